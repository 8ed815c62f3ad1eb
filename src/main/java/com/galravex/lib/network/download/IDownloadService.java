/*
 * Declares the two streamed GET calls a task uses: a full download and a resume that sends a RANGE
 * header.
 */
package com.galravex.lib.network.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownloadService {

    /**
     * Streaming lets saveFile read the body as it arrives.
     */
    @Streaming()
    @GET
    Call<ResponseBody> download(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url, @Header("RANGE") String fileSize);
}
