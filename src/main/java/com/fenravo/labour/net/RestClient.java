/*
 * Holds one configured HTTP request produced by RestClientBuilder and runs it through the Retrofit
 * service obtained from RestCreator. Each public verb method calls request with one HttpMethod.
 * That fires the optional start callback, builds the matching call (query map, form fields, JSON
 * body, multipart form or streaming download) and enqueues it asynchronously. Text responses are
 * handled by RequestCallbacks and downloads by DownloadCallbacks. getURL joins the host and path.
 * All fields are set once in the constructor.
 */
package com.fenravo.labour.net;

import android.content.Context;
import android.text.TextUtils;

import com.fenravo.labour.net.body.UploadRequestBody;
import com.fenravo.labour.net.callback.IDownload;
import com.fenravo.labour.net.callback.IFailure;
import com.fenravo.labour.net.callback.IFinish;
import com.fenravo.labour.net.callback.IProgress;
import com.fenravo.labour.net.callback.IRequest;
import com.fenravo.labour.net.callback.ISuccess;
import com.fenravo.labour.net.callback.RequestCallbacks;
import com.fenravo.labour.net.download.DownloadCallbacks;
import com.fenravo.labour.utils.GsonUtils;
import com.fenravo.labour.utils.URLUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * <p>描述：okhttp实际请求（get/put/post）</p>
 */
public class RestClient {
    /**
     * Content types for file parts: image for UPLOAD and COMMIT_IMAGE, video for COMMIT_VIDEO.
     */
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    private static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/*");
    // 请求详情URL
    private final String URL;
    // 请求参数
    private final Map<String, Object> PARAMS;
    // 请求头部参数
    private final Map<String, Object> HEADERS;
    // 请求体
    private final RequestBody BODY;
    // 返回值类型
    private final Type TYPE;
    // 请求开始回调
    private final IRequest REQUEST;
    // 请求成功回调
    private final ISuccess SUCCESS;
    // 请求失败回调
    private final IFailure FAILURE;
    // 请求完成回调
    private final IFinish FINISH;
    private final boolean ISSHOWLOG;
    // 上下文
    private final Context CONTEXT;
    /**
     * Used only by COMMIT_IMAGE and COMMIT_VIDEO, where UploadRequestBody wraps the multipart body
     * with it.
     */
    private final IProgress IPROGRESS;
    /**
     * Used only by DOWNLOAD, where it is handed to DownloadCallbacks.
     */
    private final IDownload DOWNLOAD;
    private final boolean ISCHECKNETWORK;
    // 域名，拼在请求URL前
    private final String HOST;
    /**
     * Stores references as given; PARAMS and HEADERS are the builder's own maps, not copies.
     */
    public RestClient(String url, String host,
                      Map<String, Object> params,
                      Map<String, Object> headers,
                      IRequest request,
                      ISuccess success,
                      IFailure failure,
                      RequestBody body,
                      Type type,
                      IFinish finish,
                      boolean isShowLog,
                      Context context,
                      IProgress progress,
                      IDownload download,
                      boolean isCheckNetwork) {
        this.URL = url;
        this.HOST = host;
        this.PARAMS = params;
        this.HEADERS = headers;
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.BODY = body;
        this.TYPE = type;
        this.FINISH = finish;
        this.ISSHOWLOG = isShowLog;
        this.CONTEXT = context;
        this.IPROGRESS = progress;
        this.DOWNLOAD = download;
        this.ISCHECKNETWORK = isCheckNetwork;
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    /**
     * The start callback runs on the caller's thread before any call is created or enqueued.
     */
    private void request(HttpMethod method) {
        final RestService service = RestCreator.getRestService();
        // The switch sets exactly one of these two. Download uses ResponseBody because its body is
        // streamed rather than converted to a String.
        Call<String> call = null;
        Call<ResponseBody> call_download = null;
        if (REQUEST != null) {
            REQUEST.onRequestStart(CONTEXT);
        }
        switch (method) {
            case GET:
                // PARAMS become query parameters and HEADERS are sent.
                call = service.get(getURL(), PARAMS, HEADERS);
                break;
            case GET_PATH:
                // PARAMS are merged into the URL by URLUtils, and HEADERS are not sent.
                call = service.get(URLUtils.setParams(getURL(), PARAMS));
                break;
            case POST:
                // PARAMS are sent as form-encoded fields, along with HEADERS.
                call = service.post(getURL(), PARAMS, HEADERS);
                break;
            case POST_RAW:
                // Without a body set through raw(), PARAMS are turned into a JSON body by
                // GsonUtils. A body from raw() takes precedence and PARAMS are then ignored.
                if (BODY == null) {
                    call = service.postRaw(getURL(), RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtils.Serialize(PARAMS)), HEADERS);
                } else {
                    call = service.postRaw(getURL(), BODY, HEADERS);
                }
                break;
            case UPLOAD:
                // Multipart without progress reporting or HEADERS.
                call = service.upload(getURL(), getMultipartBody(MEDIA_TYPE_IMAGE));
                break;
            case COMMIT_IMAGE:
                // UploadRequestBody wraps the multipart form so upload progress reaches IPROGRESS.
                call = service.commitImage(getURL(), new UploadRequestBody(getMultipartBody(MEDIA_TYPE_IMAGE), IPROGRESS));
                break;
            case COMMIT_VIDEO:
                call = service.commitVideo(getURL(), new UploadRequestBody(getMultipartBody(MEDIA_TYPE_VIDEO), IPROGRESS));
                break;
            case DOWNLOAD:
                // Streaming GET with PARAMS as the query; HEADERS are not sent.
                call_download = service.download(getURL(), PARAMS);
                break;
            case PUT:
                // PARAMS are sent as form fields; HEADERS are not sent.
                call = service.put(getURL(), PARAMS);
                break;
            case PUT_RAW:
                // Same body choice as POST_RAW, but HEADERS are not sent.
                if (BODY == null) {
                    call = service.putRaw(getURL(), RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtils.Serialize(PARAMS)));
                } else {
                    call = service.putRaw(getURL(), BODY);
                }
                break;
        }
        // enqueue returns at once; success, failure and finish callbacks run later.
        if (call != null) {
            call.enqueue(getRequestCallback());
        }
        if (call_download != null) {
            call_download.enqueue(new DownloadCallbacks(DOWNLOAD, REQUEST, FAILURE, CONTEXT, FINISH));
        }
    }

    /**
     * 拼成的请求URL
     *
     * @return 有域名时为域名+请求URL，否则为请求URL
     */
    private String getURL() {
        // TextUtils.isEmpty treats null and "" alike. No separator is inserted, e.g. host "H" and
        // url "/p" give "H/p".
        if (!TextUtils.isEmpty(HOST)) {
            return HOST + URL;
        } else {
            return URL;
        }
    }

    /**
     * Turns every non-null PARAMS entry into one or more form parts, with files typed by the given
     * media type.
     */
    private MultipartBody getMultipartBody(MediaType type) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (PARAMS != null) {
            for (Map.Entry<String, Object> entry : PARAMS.entrySet()) {
                // Null values are skipped rather than sent as empty parts.
                if (entry.getValue() != null) {
                    // Each file in an array becomes its own part under the same key, named by the
                    // file's name.
                    if (entry.getValue() instanceof File[]) {
                        for (File file : (File[]) entry.getValue()) {
                            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(type, file));
                        }
                    } else if (entry.getValue() instanceof File) {
                        File file = (File) entry.getValue();
                        builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(type, file));
                    } else if (entry.getValue() instanceof String[]) {
                        for (String str : (String[]) entry.getValue()) {
                            builder.addFormDataPart(entry.getKey(), str);
                        }
                    } else {
                        // Any other value is sent as its toString text.
                        builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
        }
        return builder.build();
    }

    /**
     * 配置请求监听
     *
     * @return
     */
    private Callback getRequestCallback() {
        // A new RequestCallbacks is created for each call, carrying the callbacks, result type,
        // log flag and context.
        return new RequestCallbacks(
                REQUEST,
                SUCCESS,
                FAILURE,
                TYPE,
                FINISH,
                ISSHOWLOG,
                CONTEXT);
    }

    public final void get() {
        request(HttpMethod.GET);
    }

    public final void getPath() {
        request(HttpMethod.GET_PATH);
    }

    public final void put() {
        request(HttpMethod.PUT);
    }

    public final void putRaw() {
        request(HttpMethod.PUT_RAW);
    }

    public final void post() {
        request(HttpMethod.POST);
    }

    public final void postRaw() {
        request(HttpMethod.POST_RAW);
    }

    public final void upload() {
        request(HttpMethod.UPLOAD);
    }

    public final void commitImage() {
        request(HttpMethod.COMMIT_IMAGE);
    }

    public final void commitVideo() {
        request(HttpMethod.COMMIT_VIDEO);
    }

    public final void downLoad() {
        request(HttpMethod.DOWNLOAD);
    }
}
