/*
 * Declares the generic Retrofit endpoints that the request manager calls. Every method takes its
 * target through @Url, so one interface serves any path, and the variants differ only in how query
 * values, form fields, bodies, multipart parts and per-call headers are attached. Each returns a
 * raw ResponseBody call.
 */
package com.galravex.lib.network.common;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IRetrofitService {
    @GET
    Call<ResponseBody> executGet(@Url String url);

    @GET
    Call<ResponseBody> executGet(@Url String url, @QueryMap Map<String, String> fields);

    @GET
    Call<ResponseBody> executGet(@Url String url, @QueryMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> executGetHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Query values are converted with toString; Retrofit rejects null keys or values in the map.
     */
    @GET
    Call<ResponseBody> executGetObject(@Url String url, @QueryMap Map<String, Object> fields);

    @GET
    Call<ResponseBody> executGetObject(@Url String url, @QueryMap Map<String, Object> fields, @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> executePost(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> executePost(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    /**
     * POST with no body, carrying only per-call headers.
     */
    @POST
    Call<ResponseBody> executePostHeaders(@Url String url, @HeaderMap Map<String, String> headers);
    @POST
    Call<ResponseBody> executePost(@Url String url);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> executePost(@Url String url, @FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> executePost(@Url String url, @FieldMap Map<String, Object> fields, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Call<ResponseBody> executeFilePost(@Url String url, @PartMap Map<String, RequestBody> fields);

    @Multipart
    @POST
    Call<ResponseBody> executeFilePost(@Url String url, @PartMap Map<String, RequestBody> fields, @HeaderMap Map<String, String> headers);

}
