/*
 * Hosts a payment web page in a GMPayWebView and passes payment links on to native apps. initData
 * reads the URL and an optional referer from the launching intent, loads the page and only then
 * sets the content view. During browsing, the WebViewClient sorts each navigation three ways.
 * Links on the mclient.alipay.com host go to the Alipay SDK's H5 interceptor, other http and https
 * pages load in place, and any other scheme goes to startWechat, which opens the matching app and
 * closes this activity.
 */
package com.galravex.pay.wechat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.galravex.lib.base.view.BaseActivity;
import com.galravex.pay.utils.ApkUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WechatPayWebActivity extends BaseActivity {
    private final String TAG = WechatPayWebActivity.class.getSimpleName();
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init and initData, which both use it.
        mWebview = new GMPayWebView(this);
        init();
        initData();
    }


    private final boolean isShowDialog = false;


    private boolean isAli = false;
    private void init() {
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
        webSettings.setJavaScriptEnabled(true);
        // Both shouldOverrideUrlLoading overloads hold the same routing. Older WebViews call the
        // String version, and API 24 and later call the WebResourceRequest version.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if(url.startsWith("http://mclient.alipay.com") || url.startsWith("https://mclient.alipay.com")){
                    PayTask task = new PayTask(WechatPayWebActivity.this);
                    // payInterceptorWithUrl returns whether the SDK took the URL. If it did, the
                    // callback finishes this activity after the H5 payment; if not, the URL is
                    // loaded here by hand.
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            //H5支付之后的回调
                            finish();
                        }
                    });
                    if(!isIntercepted){
                        view.loadUrl(url);
                    }
                }else if(url.startsWith("http://") || url.startsWith("https://")){
                    //普通网页由WebView自己加载
                    return false;
                }else{
                    // Non-web schemes are never loaded in the WebView. startWechat drops any it
                    // does not match.
                    startWechat(url);
                }
                // Returning true stops the WebView from loading the URL itself, since the branches
                // above have already handled it.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = "";
                // Below Lollipop url stays empty, so no prefix matches and it falls to
                // startWechat, which ignores it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                }
                if(url.startsWith("http://mclient.alipay.com") || url.startsWith("https://mclient.alipay.com")){
                    PayTask task = new PayTask(WechatPayWebActivity.this);
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            //H5支付之后的回调
                            finish();
                        }
                    });
                    if(!isIntercepted){
                        view.loadUrl(url);
                    }
                }else if(url.startsWith("http://") || url.startsWith("https://")){
                    //普通网页由WebView自己加载
                    return false;
                }else{
                    startWechat(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and only leaves the activity when there is
        // none.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     *  一般支付都动本地支付进行
     * 以Intent 的方式来处理 这样外部的APP 就会受到相应的通知 如果有的话
     */
    private void startWechat(String url) {
        // Each branch sends an ACTION_VIEW intent with the raw URL so the system routes it to the
        // app that handles that scheme, then finishes this activity. The branch is skipped unless
        // checkIsInstall returns true for the given package.
        if(url.startsWith("weixin://wap/pay?") && ApkUtils.Companion.checkIsInstall(WechatPayWebActivity.this, "com.tencent.mm")){
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            startActivity(action);
            finish();
            return;
        }
        // Same handling for alipays: links, checked against a different package. A URL that
        // matches neither branch does nothing.
        if(url.startsWith("alipays:") && ApkUtils.Companion.checkIsInstall(WechatPayWebActivity.this, "com.eg.android.AlipayGphone")){
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            startActivity(action);
            finish();
            return;
        }
    }

    private void initData(){
      Intent intent = getIntent();
      String url = intent.getStringExtra("URL");
      String referer = intent.getStringExtra("referer");
        // With a referer, only protocol + "://" + host is sent, so the port, path and query of the
        // referer are dropped from the header.
        if (!TextUtils.isEmpty(referer)) {
            String RefererHost = null;
            try {
                URL refererUrl = new URL(referer);
                RefererHost = refererUrl.getProtocol() + "://" + refererUrl.getHost();
            } catch (Exception e) {
                // A malformed referer finishes the activity with a failure toast. RefererHost is
                // then still null, so the check below returns without loading anything.
                finish();
                Toast.makeText(WechatPayWebActivity.this ,"支付失败" ,Toast.LENGTH_SHORT ).show();
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(RefererHost)) return;
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", RefererHost);
            mWebview.loadUrl(url, extraHeaders);
            // The content view is set only after loading starts, so the early return above leaves
            // the activity with no content view.
            setContentView(mWebview);
        } else {
            mWebview.loadUrl(url);
            setContentView(mWebview);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
