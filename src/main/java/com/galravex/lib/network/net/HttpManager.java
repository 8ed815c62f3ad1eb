/*
 * Sets up the shared network layer: it marks itself initialised, starts the network library with a
 * context, then configures the request manager with HttpConstant.baseURL and a default device
 * header.
 */
package com.galravex.lib.network.net;

import android.content.Context;

import com.galravex.lib.network.NetworkLibraryManager;
import com.galravex.lib.network.common.HttpRequestManager;

import java.util.HashMap;
import java.util.Map;

public class HttpManager {
    /**
     * BaseHttpRequest checks this before every send so that init runs on first use; init itself
     * does not check it.
     */
    public static boolean isInit = false;

    public static void init(Context context) {
        isInit =true;
        NetworkLibraryManager.init(context);
        HttpRequestManager.init(HttpConstant.baseURL, getHeader());
    }

    private static Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("device", "android");
        return header;
    }

    public static void addHeaders(Map<String, String> headers) {
        HttpRequestManager.addHeaders(headers);
    }

    public static void clearToken() {
        HttpRequestManager.getHttpInterceptor().getHeaders();
    }
}
