/*
 * Wraps a Retrofit service built over one shared OkHttpClient and turns each send call into an
 * asynchronous request whose outcome is relayed to a single OnResponseListener. The static init
 * must run first: it builds the client, the header interceptor and the default Retrofit, and the
 * static header helpers act on that interceptor. Each instance may hold a one-shot base URL that
 * getService uses for the next request only. Every send method fetches a service, returns without
 * any callback when none is available or the URL is empty, builds the body it needs and enqueues
 * with mCallback.
 */
package com.galravex.lib.network.common;

import android.text.TextUtils;
import android.util.Log;

import com.galravex.lib.constant.SDKConstant;
import com.galravex.lib.network.utils.JsonUtils;
import com.galravex.lib.util.log.GMLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRequestManager {
    /**
     * Seconds, applied separately to connect, read and write.
     */
    private static final int TIME_OUT = 10;
    private static Retrofit mRetrofit;
    /**
     * Set only by init; addHeaders and clearToken need init to have run first.
     */
    private static HttpInterceptor mIntercepter;
    private static OkHttpClient okHttpClient;

    private OnResponseListener mResponseListener;

    private String mBaseUrl;

    /**
     * Calling init again builds a new client, interceptor and default Retrofit from the given
     * arguments, and all later requests use them.
     */
    public static void init(String baseUrl, Map<String, String> headers) {
        //日志显示级別
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器（开启日志模式时才输出）
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> GMLogUtils.INSTANCE.d("OkHttp", message));
        loggingInterceptor.setLevel(level);

        mIntercepter = new HttpInterceptor(headers);

        // Interceptors run in the order added, so the shared headers are already on the request
        // when the logging interceptor prints it at BODY level.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(mIntercepter)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new StatisInterceptor())
                .addInterceptor(new AppInterceptor())
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        okHttpClient = builder.build();
        // createRetrofit reads okHttpClient, so the client must be built before this line.
        mRetrofit = createRetrofit(baseUrl);
    }

    public static HttpInterceptor getHttpInterceptor() {
        return mIntercepter;
    }

    /**
     * 添加请求头
     *
     * @param map 请求头
     */
    public static void addHeaders(Map<String, String> map) {
        mIntercepter.addHeaders(map);
    }

    /**
     * 移除Token
     */
    public static void clearToken() {
        // Works because getHeaders returns the live map the interceptor reads, so the next request
        // goes out without X-Token.
        mIntercepter.getHeaders().remove("X-Token");
    }

    /**
     * No converter factory is added, so service methods can only take RequestBody bodies and
     * return ResponseBody; JSON and part building are done by hand in this class.
     */
    private static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
    }

    /**
     * Consumed and cleared by the next getService call.
     */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void sendGetRequest(String mUrl) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executGet(mUrl);
        call.enqueue(mCallback);
    }

    public void sendGetRequestHeaders(String mUrl, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executGetHeaders(mUrl, headers);
        call.enqueue(mCallback);
    }

    /**
     * Query values are already strings here; the Object variants below leave conversion to
     * Retrofit, which calls toString on each value.
     */
    public void sendGetRequest(String mUrl, Map<String, String> fields) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executGet(mUrl, fields);
        call.enqueue(mCallback);
    }

    public void sendGetRequestHeaders(String mUrl, Map<String, String> fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executGet(mUrl, fields, headers);
        call.enqueue(mCallback);
    }

    public void sendGetRequestObject(String mUrl, Map<String, Object> fields) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executGetObject(mUrl, fields);
        call.enqueue(mCallback);
    }

    public void sendGetRequestObject(String mUrl, Map<String, Object> fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executGetObject(mUrl, fields, headers);
        call.enqueue(mCallback);
    }

    public void sendAliYunPostRequest(String mUrl, byte[] data, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/x-protobuf"), data);

        Call<ResponseBody> call = service.executePost(mUrl, body, headers);
        call.enqueue(mCallback);
    }

    public void sendPostRequest(String mUrl) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executePost(mUrl);
        call.enqueue(mCallback);
    }

    public void sendPostRequestHeaders(String mUrl, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executePostHeaders(mUrl, headers);
        call.enqueue(mCallback);
    }

    public void sendPostRequest(String mUrl, Map<String, Object> fields) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executePost(mUrl, fields);
        call.enqueue(mCallback);
    }

    public void sendPostRequestHeaders(String mUrl, Map<String, Object> fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Call<ResponseBody> call = service.executePost(mUrl, fields, headers);
        call.enqueue(mCallback);
    }

    /**
     * JSON POST with no per-call headers; the interceptor's shared headers still apply.
     */
    public void sendPostJsonRequest(String mUrl, Map<String, Object> fields) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        String jsonString = JsonUtils.ObjectToJson(fields);
        // The charset in the media type decides how the JSON string is encoded, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        Call<ResponseBody> call = service.executePost(mUrl, body);
        call.enqueue(mCallback);
    }

    public void sendPostJsonRequestHeaders(String mUrl, Map<String, Object> fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        String jsonString = JsonUtils.ObjectToJson(fields);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        Call<ResponseBody> call = service.executePost(mUrl, body, headers);
        call.enqueue(mCallback);
    }


    public void sendPostJsonRequest(String mUrl, Object fields) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        String jsonString = JsonUtils.ObjectToJson(fields);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        Call<ResponseBody> call = service.executePost(mUrl, body);
        call.enqueue(mCallback);
    }

    public void sendPostJsonRequestHeaders(String mUrl, Object fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        String jsonString = JsonUtils.ObjectToJson(fields);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        Call<ResponseBody> call = service.executePost(mUrl, body, headers);
        call.enqueue(mCallback);
    }

    /**
     * The string is posted unchanged, so the caller supplies ready JSON.
     */
    public void sendPostJsonRequestHeaders(String mUrl, String fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), fields);
        Call<ResponseBody> call = service.executePost(mUrl, body, headers);
        call.enqueue(mCallback);
    }

    /**
     * Every non-File value becomes a text part through String.valueOf, so a null value becomes the
     * text null; File values become JPEG parts.
     */
    public void sendPostImageRequest(String mUrl, Map<String, Object> fields) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Map<String, RequestBody> body = new HashMap<>();
        for (Map.Entry<String, Object> entity : fields.entrySet()) {
            if (entity.getValue() instanceof File) {
                File file = (File) entity.getValue();
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // Retrofit writes the part key into form-data; name="...", so embedding ";
                // filename=" in the key adds a filename: key avatar at 1000 ms gives
                // name="avatar"; filename="1000.jpg".
                body.put(String.format("%s\"; filename=\"%s", entity.getKey(),
                        System.currentTimeMillis() + ".jpg"), requestBody);
            } else {
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"),
                        String.valueOf(entity.getValue()));
                body.put(entity.getKey(), requestBody);
            }
        }

        Call<ResponseBody> call = service.executeFilePost(mUrl, body);
        call.enqueue(mCallback);
    }

    /**
     * Unlike the no-header variant, only String and File values become parts, any other value is
     * dropped, and file parts are typed image/png.
     */
    public void sendPostImageRequestHeaders(String mUrl, Map<String, Object> fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Map<String, RequestBody> body = new HashMap<>();
        for (Map.Entry<String, Object> entity : fields.entrySet()) {
            if (entity.getValue() instanceof String) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"),
                        (String) entity.getValue());
                body.put(entity.getKey(), requestBody);
            } else if (entity.getValue() instanceof File) {
                File file = (File) entity.getValue();
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                // The filename is the current millisecond count with no extension.
                body.put(String.format("%s\"; filename=\"%s", entity.getKey(),
                        System.currentTimeMillis()), requestBody);
            }
        }

        Call<ResponseBody> call = service.executeFilePost(mUrl, body, headers);
        call.enqueue(mCallback);
    }

    /**
     * Files become octet-stream parts named after the file itself; values that are neither String
     * nor File are skipped.
     */
    public void sendPostFileRequest(String mUrl, Map<String, Object> fields) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Map<String, RequestBody> body = new HashMap<>();
        for (Map.Entry<String, Object> entity : fields.entrySet()) {
            if (entity.getValue() instanceof String) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"),
                        (String) entity.getValue());
                body.put(entity.getKey(), requestBody);
            } else if (entity.getValue() instanceof File) {
                File file = (File) entity.getValue();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                body.put(String.format("%s\"; filename=\"%s", entity.getKey(),
                        file.getName()), requestBody);
            }
        }

        Call<ResponseBody> call = service.executeFilePost(mUrl, body);
        call.enqueue(mCallback);
    }

    /**
     * Same part rules as sendPostFileRequest, with per-call headers added.
     */
    public void sendPostFileRequestHeaders(String mUrl, Map<String, Object> fields, Map<String, String> headers) {
        IRetrofitService service = getService();
        if (service == null || TextUtils.isEmpty(mUrl)) {
            return;
        }
        Map<String, RequestBody> body = new HashMap<>();
        for (Map.Entry<String, Object> entity : fields.entrySet()) {
            if (entity.getValue() instanceof String) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"),
                        (String) entity.getValue());
                body.put(entity.getKey(), requestBody);
            } else if (entity.getValue() instanceof File) {
                File file = (File) entity.getValue();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                body.put(String.format("%s\"; filename=\"%s", entity.getKey(),
                        file.getName()), requestBody);
            }
        }

        Call<ResponseBody> call = service.executeFilePost(mUrl, body, headers);
        call.enqueue(mCallback);
    }

    /**
     * With no one-shot base URL it reuses the default Retrofit, or returns null before init. With
     * one, it builds a fresh Retrofit over the shared client and clears the URL, so only this
     * request uses it. A new service proxy is created on every call.
     */
    private IRetrofitService getService() {
        if (TextUtils.isEmpty(mBaseUrl)) {
            if (mRetrofit == null) {
                return null;
            }
            return mRetrofit.create(IRetrofitService.class);
        }
        IRetrofitService retrofitService = createRetrofit(mBaseUrl)
                .create(IRetrofitService.class);
        mBaseUrl = null;
        return retrofitService;
    }

    /**
     * Retrofit on Android runs these callbacks on the main thread. Every HTTP status, success or
     * not, goes to onResponse with its code and the body or error body as text, empty when absent.
     * onFailure fires only on transport errors or when reading the body throws.
     */
    Callback<ResponseBody> mCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                if (mResponseListener != null) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // bytes() reads and closes the body; the String uses the platform
                            // default charset.
                            mResponseListener.onResponse(response.code(), new String(response.body().bytes()));
                        } else {
                            mResponseListener.onResponse(response.code(), "");
                        }
                    }
                    else {
                        if (response.errorBody() != null) {
                            mResponseListener.onResponse(response.code(), new String(response.errorBody().bytes()));
                        } else {
                            mResponseListener.onResponse(response.code(), "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mResponseListener != null) {
                    mResponseListener.onFailure();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // The listener gets no detail; the cause is only logged.
            Log.e(SDKConstant.INSTANCE.getSDK_TAG(), "" + t.getMessage());
            if (mResponseListener != null) {
                mResponseListener.onFailure();
            }
        }
    };

    /**
     * One listener per manager, and mCallback is shared by all of this instance's requests, so
     * replacing the listener also redirects requests already in flight.
     */
    public void setCallback(OnResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
    }

    public interface OnResponseListener {
        void onResponse(int code, String json);

        void onFailure();
    }
}
