/*
 * Base class for one endpoint: a subclass supplies the URL, an optional base URL and optional
 * fixed headers, then calls a send method, and the outcome arrives through onResponseSuccess or
 * onResponseDefeat. Each instance owns its own HttpRequestManager, whose listener forwards to
 * those two abstract callbacks. Send methods either pass the subclass headers, use the header map
 * returned by a signing helper, or build a protobuf LogGroup that is signed over its serialized
 * bytes. Every send method returns with no callback when the URL is empty.
 */
package com.galravex.lib.network.common;

import android.text.TextUtils;
import android.util.Log;

import com.galravex.lib.bean.LogOuterClass;
import com.galravex.lib.constant.SDKConstant;
import com.galravex.lib.network.SignUtils;
import com.galravex.lib.network.utils.JsonUtils;
import com.galravex.lib.network.utils.SignUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HttpRequest {

    private final String mUrl;
    private final HttpRequestManager mHttpManager;
    private final Map<String, String> mHeaders;

    /**
     * The three overridable hooks run inside this constructor, before subclass field initializers
     * and constructor bodies, so overrides must return values that do not depend on subclass
     * instance state.
     */
    public HttpRequest() {
        mHttpManager = new HttpRequestManager();
        mHttpManager.setCallback(new HttpRequestManager.OnResponseListener() {
            @Override
            public void onResponse(int code, String response) {
                onResponseSuccess(code, response);
            }

            @Override
            public void onFailure() {
                onResponseDefeat();
            }
        });
        // A non-null value is stored in the manager and used only by the first request this
        // instance sends; later requests go through the shared Retrofit set up by
        // HttpRequestManager.init.
        setBaseUrl(setBaseUrl());
        mUrl = setUrl();
        mHeaders = addRequestHeaders();
    }

    public void setBaseUrl(String baseUrl) {
        mHttpManager.setBaseUrl(baseUrl);
    }

    protected abstract String setUrl();

    /**
     * Null keeps the shared base URL.
     */
    protected String setBaseUrl() {
        return null;
    }


    /**
     * 添加请求头
     *
     * @return Map
     */
    protected Map<String, String> addRequestHeaders() {
        // Null selects the manager methods that add no per-call headers; any map, even an empty
        // one, is sent as per-call headers by the methods that use mHeaders.
        return null;
    }

    public void sendGetRequest() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mHeaders == null) {
            mHttpManager.sendGetRequest(mUrl);
        } else {
            mHttpManager.sendGetRequestHeaders(mUrl, mHeaders);
        }
    }

    public void sendGetRequest(Map<String, Object> map) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mHeaders == null) {
            mHttpManager.sendGetRequestObject(mUrl, map);
        } else {
            mHttpManager.sendGetRequestObject(mUrl, map, mHeaders);
        }
    }

    /**
     * Ignores mHeaders: the headers sent are exactly what SignUtils.xSign returns for GET, this
     * URL, an empty body string and an empty starting map.
     */
    public void sendGetTwoRequest() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        Map<String, String> header = new HashMap<>();
        Map<String, String> signedHeaders = SignUtils.xSign("GET", mUrl, "", header);
        mHttpManager.sendGetRequestHeaders(mUrl, signedHeaders);
    }

    public void sendGetTwoRequest(Map<String, Object> map) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        Map<String, String> header = new HashMap<>();
        // The query map is turned into JSON only to compute the signature; the request itself
        // still carries the map as query parameters.
        String jsonString = JsonUtils.ObjectToJson(map);
        Map<String, String> signedHeaders = SignUtils.xSign("GET", mUrl, jsonString, header);
        mHttpManager.sendGetRequestObject(mUrl, map, signedHeaders);
    }

    /**
     * Packs one map into a LogGroup holding a single Log and posts it as protobuf. Map values
     * become JSON text; every other value uses toString.
     */
    public void sendAliYunPostRequest(Map<String, Object> aliyunData) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        Log.i(SDKConstant.INSTANCE.getSDK_TAG(), "Data: " + aliyunData.toString());
        Map<String, String> header = new HashMap<>();
        LogOuterClass.Log.Builder log = LogOuterClass.Log.newBuilder();
        // Whole seconds: 12,345 ms becomes 12.
        log.setTime(System.currentTimeMillis() / 1000);

        LogOuterClass.Content.Builder content = LogOuterClass.Content.newBuilder();
        for (Map.Entry<String, Object> entry : aliyunData.entrySet()) {
            content.setKey(entry.getKey());
            //Map转Json
            if (entry.getValue() instanceof Map){
                content.setValue(JsonUtils.ObjectToJson(entry.getValue()));
            } else {
                content.setValue(entry.getValue().toString());
            }
            // addContents snapshots the builder's current key and value, so reusing one Content
            // builder still yields one entry per map item.
            log.addContents(content);
        }

        LogOuterClass.LogTag.Builder logTags = LogOuterClass.LogTag.newBuilder();

        LogOuterClass.LogGroup.Builder builder = LogOuterClass.LogGroup.newBuilder();
        builder.addLogTags(logTags);
        builder.addLogs(log);
        try {
            // The signature covers the serialized bytes, and the body is serialized again from the
            // same unchanged builder, so both byte arrays match. If signing or sending throws, the
            // error is only printed and neither callback runs.
            Map<String, String> signedHeaders = SignUtil.sign("POST", mUrl, header, builder.build().toByteArray());
            mHttpManager.sendAliYunPostRequest(mUrl, builder.build().toByteArray(), signedHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same packing as sendAliYunPostRequest, but each JSON string in the list becomes one Log in a
     * shared LogGroup. A NullPointerException while building, such as from a null value, is
     * reported through onResponseDefeat instead of escaping.
     */
    public void sendPostJsonRequest(List<String> paraList) {
        try {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            Log.i(SDKConstant.INSTANCE.getSDK_TAG(), "Data: " + paraList.toString());
            Map<String, String> header = new HashMap<>();
            LogOuterClass.LogTag.Builder logTags = LogOuterClass.LogTag.newBuilder();

            LogOuterClass.LogGroup.Builder builder = LogOuterClass.LogGroup.newBuilder();
            builder.addLogTags(logTags);
            for (int i = 0; i < paraList.size(); i++) {
                Map<String, Object> aliyunData = JsonUtils.getMap(paraList.get(i));
                LogOuterClass.Log.Builder log = LogOuterClass.Log.newBuilder();
                log.setTime(System.currentTimeMillis() / 1000);

                LogOuterClass.Content.Builder content = LogOuterClass.Content.newBuilder();
                for (Map.Entry<String, Object> entry : aliyunData.entrySet()) {
                    content.setKey(entry.getKey());
                    // Unlike the single-map variant, nested map values here go through toString,
                    // not JSON.
                    content.setValue(entry.getValue().toString());
                    log.addContents(content);
                }

                builder.addLogs(log);
            }

            try {
                Map<String, String> signedHeaders = SignUtil.sign("POST", mUrl, header, builder.build().toByteArray());
                mHttpManager.sendAliYunPostRequest(mUrl, builder.build().toByteArray(), signedHeaders);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            onResponseDefeat();
        }
    }

    /**
     * Bodiless POST whose only per-call headers come from xSign with an empty body string;
     * mHeaders is not used.
     */
    public void sendPostRequest() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        Map<String, String> header = new HashMap<>();
        Map<String, String> signedHeaders = SignUtils.xSign("POST", mUrl, "", header);
        mHttpManager.sendPostRequestHeaders(mUrl, signedHeaders);
    }

    /**
     * Chosen only when the argument's static type is neither Map nor List. Unlike the Map
     * overload, it sends mHeaders rather than signed headers.
     */
    public void sendPostJsonRequest(Object object) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mHeaders == null) {
            mHttpManager.sendPostJsonRequest(mUrl, object);
        } else {
            mHttpManager.sendPostJsonRequestHeaders(mUrl, object, mHeaders);
        }
    }

    /**
     * Form-encoded POST. A NullPointerException thrown while dispatching is turned into
     * onResponseDefeat.
     */
    public void sendPostRequest(Map<String, Object> fields) {
        try {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            if (mHeaders == null) {
                mHttpManager.sendPostRequest(mUrl, fields);
            } else {
                mHttpManager.sendPostRequestHeaders(mUrl, fields, mHeaders);
            }
        } catch (NullPointerException e) {
            onResponseDefeat();
        }
    }

    /**
     * Signs the JSON form of fields and sends the map itself; the manager serialises it again with
     * the same JsonUtils.ObjectToJson call to build the body. mHeaders is not used.
     */
    public void sendPostJsonRequest(Map<String, Object> fields) {
        try {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }

            Map<String, String> header = new HashMap<>();
            String jsonString = JsonUtils.ObjectToJson(fields);
            Map<String, String> signedHeaders = SignUtils.xSign("POST", mUrl, jsonString, header);

            mHttpManager.sendPostJsonRequestHeaders(mUrl, fields, signedHeaders);
        } catch (NullPointerException e) {
            onResponseDefeat();
        }
    }

    /**
     * Multipart upload. How each value becomes a part differs between the manager's header and
     * no-header paths.
     */
    public void sendPostImageRequest(Map<String, Object> fields) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mHeaders == null) {
            mHttpManager.sendPostImageRequest(mUrl, fields);
        } else {
            mHttpManager.sendPostImageRequestHeaders(mUrl, fields, mHeaders);
        }
    }

    /**
     * Multipart upload in which file parts keep their own file names.
     */
    public void sendPostFileRequest(Map<String, Object> fields) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mHeaders == null) {
            mHttpManager.sendPostFileRequest(mUrl, fields);
        } else {
            mHttpManager.sendPostFileRequestHeaders(mUrl, fields, mHeaders);
        }
    }

    /**
     * 请求成功回调
     *
     * @param code code
     * @param json json
     */
    protected abstract void onResponseSuccess(int code, String json);

    /**
     * 请求失败回调
     */
    protected abstract void onResponseDefeat();

}
