package com.fenravo.labour.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * <p>描述：okhttp的接口定义</p>
 */
public interface RestService {
    /**
     * get 请求
     *
     * @param url
     * @return
     */
    @GET
    Call<String> get(@Url String url);

    /**
     * get 请求
     *
     * @param url
     * @param params
     * @return
     */
    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    /**
     * put 请求
     *
     * @param url
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT
    Call<String> put(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * put 原始数据请求
     *
     * @param url
     * @param body
     * @return
     */
    @PUT
    Call<String> putRaw(@Url String url, @Body RequestBody body);

    /**
     * post 请求
     *
     * @param url
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    /**
     * post 原始数据请求
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Call<String> postRaw(@Url String url, @Body RequestBody body, @HeaderMap Map<String, Object> headers);

    /**
     * 文件上传
     * @param url
     * @param body
     * @return
     */
    @POST
    Call<String> upload(@Url String url, @Body RequestBody body);

    @POST
    Call<String> commitImage(@Url String url, @Body RequestBody body);

    @POST
    Call<String> commitVideo(@Url String url, @Body RequestBody body);

    /**
     * 文件下载
     *
     * @param url
     * @param params
     * @return
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> params);
}
