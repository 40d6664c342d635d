/*
 * Collects request settings through chained setters and hands them to a new RestClient in build.
 * Params and headers accumulate in two HashMaps, so repeated calls add entries and a later value
 * for the same key replaces the earlier one. The start callback defaults to the one in Zeus config
 * under ConfigKeys.REQUEST; other settings start null or false. The constructor is
 * package-private, so instances come from RestClient.builder().
 */
package com.fenravo.labour.net;

import android.content.Context;

import com.fenravo.labour.Zeus;
import com.fenravo.labour.config.ConfigKeys;
import com.fenravo.labour.net.callback.IDownload;
import com.fenravo.labour.net.callback.IFailure;
import com.fenravo.labour.net.callback.IFinish;
import com.fenravo.labour.net.callback.IProgress;
import com.fenravo.labour.net.callback.IRequest;
import com.fenravo.labour.net.callback.ISuccess;
import com.fenravo.labour.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * <p>描述：配置retrofit实体</p>
 */
public class RestClientBuilder {
    private String mUrl = null;
    private String mMultiHost = null;
    /**
     * build passes these maps themselves, not copies. Changing the builder after build changes
     * what that client sends.
     */
    private final HashMap<String, Object> PARAMS = new HashMap<>();
    private final HashMap<String, Object> HEADERS = new HashMap<>();
    /**
     * Read from global config when the builder is created. onRequest overrides it, and
     * onRequest(null) turns the start callback off.
     */
    private IRequest mIRequest = Zeus
            .<IRequest>getConfig(ConfigKeys.REQUEST);
    private ISuccess mISuccess = null;
    private IFailure mIFailure = null;
    private IProgress mIProgress = null;
    private RequestBody mBody = null;
    private Type mType = null;
    private IFinish mIFinish = null;
    private boolean mIsShowLog = false;

    // 上下文
    private Context mContext = null;
    private IDownload mDownload = null;
    private boolean mIsCheckNetwork = false;

    RestClientBuilder() {

    }

    /**
     * 接口 url 链接
     *
     * @param url
     * @return
     */
    public final RestClientBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * 多域名
     *
     * @param multiHost
     * @return
     */
    public final RestClientBuilder multiHost(String multiHost) {
        this.mMultiHost = multiHost;
        return this;
    }

    /**
     * 参数
     *
     * @param params
     * @return
     */
    public final RestClientBuilder params(WeakHashMap<String, Object> params) {
        // Entries are copied into the strong HashMap, and existing keys are overwritten. A null
        // argument makes putAll throw.
        this.PARAMS.putAll(params);
        return this;
    }

    /**
     * 参数
     *
     * @param key   键
     * @param value 值
     * @return
     */
    public final RestClientBuilder params(String key, Object value) {
        this.PARAMS.put(key, value);
        return this;
    }

    /**
     * 构造请求体--json
     *
     * @param raw
     * @return
     */
    public final RestClientBuilder raw(String raw) {
        // Replaces any earlier body. Once set, POST_RAW and PUT_RAW send it instead of serializing
        // PARAMS.
        this.mBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), raw);
        return this;
    }

    /**
     * 构造请求体--Object
     *
     * @param object
     * @return
     */
    public final RestClientBuilder raw(Object object) {
        // Overloads are chosen by static type, so a String variable goes to raw(String) unchanged,
        // while one typed as Object is serialized first.
        return raw(GsonUtils.Serialize(object));
    }

    /**
     * 请求开始回调
     *
     * @param request
     * @return
     */
    public final RestClientBuilder onRequest(IRequest request) {
        this.mIRequest = request;
        return this;
    }


    /**
     * 添加Header
     * @param headers
     * @return
     */
    public final RestClientBuilder headers(WeakHashMap<String, Object> headers) {
        // Merged into HEADERS, which only GET, POST and POST_RAW send.
        HEADERS.putAll(headers);
        return this;
    }

    /**
     * 添加Header
     * @param headers
     * @return
     */
    public final RestClientBuilder header(String key,Object headers) {
        HEADERS.put(key,headers);
        return this;
    }

    /**
     * 请求成功回调
     *
     * @param success
     * @return
     */
    public final RestClientBuilder success(ISuccess success) {
        this.mISuccess = success;
        return this;
    }

    /**
     * 请求失败回调
     *
     * @param failure
     * @return
     */
    public final RestClientBuilder failure(IFailure failure) {
        this.mIFailure = failure;
        return this;
    }

    /**
     * 返回值
     *
     * @param type
     * @return
     */
    public final RestClientBuilder type(Type type) {
        this.mType = type;
        return this;
    }

    /**
     * 请求完成回调
     *
     * @param iFinish
     * @return
     */
    public final RestClientBuilder finish(IFinish iFinish) {
        this.mIFinish = iFinish;
        return this;
    }

    /**
     * 是否输出返回结果
     *
     * @return
     */
    public final RestClientBuilder showLog() {
        // The flag is passed only to RequestCallbacks.
        this.mIsShowLog = true;
        return this;
    }

    /**
     * 是否检查网络
     *
     * @return
     */
    public final RestClientBuilder checkNetwork() {
        this.mIsCheckNetwork = true;
        return this;
    }

    /**
     * 请求是否显示 loading 功能
     */
    public final RestClientBuilder showLoading(Context context) {
        // Only stores the context, which RestClient passes to the start callback and to
        // RequestCallbacks and DownloadCallbacks.
        this.mContext = context;
        return this;
    }

    /**
     * 进度回调
     */
    public final RestClientBuilder progress(IProgress iprogress) {
        // Only COMMIT_IMAGE and COMMIT_VIDEO use it.
        this.mIProgress = iprogress;
        return this;
    }

    /**
     * 文件下载
     */
    public final RestClientBuilder download(IDownload download) {
        this.mDownload = download;
        return this;
    }

    /**
     * 网络请求实体
     *
     * @return
     */
    public final RestClient build() {
        // Each build makes a new RestClient that shares the same PARAMS and HEADERS maps.
        return new RestClient(mUrl,
                mMultiHost,
                PARAMS,
                HEADERS,
                mIRequest,
                mISuccess,
                mIFailure,
                mBody,
                mType,
                mIFinish,
                mIsShowLog,
                mContext,
                mIProgress,
                mDownload,
                mIsCheckNetwork);
    }
}
