/*
 * Adds a shared set of headers to every request passing through an OkHttp client. The map is held
 * by reference, so entries added through addHeaders or changed through getHeaders take effect on
 * the next request.
 */
package com.galravex.lib.network.common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpInterceptor implements Interceptor {

    private Map<String, String> mHeaders;

    public HttpInterceptor(Map<String, String> map) {
        if (map == null) {
            mHeaders = new HashMap<>();
        } else {
            mHeaders = map;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request build;
        if (mHeaders != null) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                // header() replaces rather than appends, so a per-call header with the same name
                // is overwritten by the shared value.
                builder.header(entry.getKey(), entry.getValue());
            }
            build = builder.build();
        } else {
            build = request.newBuilder().build();
        }
        return chain.proceed(build);
    }

    public void addHeaders(Map<String, String> headers) {
        mHeaders.putAll(headers);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
