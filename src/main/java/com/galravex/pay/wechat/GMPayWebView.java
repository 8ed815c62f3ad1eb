/*
 * A WebView whose constructors all pass the context through getFixedContext first. On API 21 and
 * 22 only, that method returns a configuration context made from a new empty Configuration. On
 * every other version the context passes through unchanged.
 */
package com.galravex.pay.wechat;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class GMPayWebView extends WebView {
    public GMPayWebView(Context context) {
        super(getFixedContext(context));
    }

    public GMPayWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public GMPayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public GMPayWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * It is static so it can run inside the super call, before the instance exists.
     */
    public static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
