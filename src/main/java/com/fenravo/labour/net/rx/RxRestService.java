/*
 * Retrofit service that declares RxJava Observable endpoints for GET, form POST, raw-body POST,
 * multipart upload and streamed download. Each endpoint takes a full URL through @Url, which
 * overrides the Retrofit base URL.
 */
package com.fenravo.labour.net.rx;

import io.reactivex.Observable;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RxRestService {

    /**
     * get请求
     * 全路径请求 不使用restClient的baseUrl
     */
    @GET
    Observable<String> get(@Url String url, @QueryMap WeakHashMap<String, Object> param);

    /**
     * post请求
     * 全路径请求 不使用restClient的baseUrl
     */
    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap WeakHashMap<String, Object> param);

    /**
     * post 请求
     * 直接传文本字符串
     */
    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody param);

    /**
     * Sends a single multipart part in the request body.
     */
    @Multipart
    @POST
    Observable<String> upload(@Url String url, @Part MultipartBody.Part file);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url() String url, @QueryMap() WeakHashMap<String, Object> params);
}
