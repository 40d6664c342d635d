/*
 * Retrofit callback for string responses that routes each outcome to hooks supplied by the caller.
 * On a 2xx response the body goes to the success hook, deserialized with Gson when a target Type
 * is given. On an HTTP error or a transport failure, the error goes to the failure hook if there
 * is one, otherwise to the app-wide error task from Zeus, otherwise to a toast. Either way,
 * onRequestFinish then fires the request-end and finish hooks, in that order.
 */
package com.fenravo.labour.net.callback;

import android.content.Context;

import com.fenravo.labour.R;
import com.fenravo.labour.Zeus;
import com.fenravo.labour.toast.SmartToast;
import com.fenravo.labour.utils.GsonUtils;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RequestCallbacks implements Callback<String> {

    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    /**
     * Target type for Gson; null means the success hook receives the raw body string.
     */
    private final Type TYPE;
    private final IFinish FINISH;
    private final boolean ISSHOWLOG;
    private final Context CONTEXT;

    public RequestCallbacks(IRequest request, ISuccess success, IFailure failure, Type type, IFinish finish
            , boolean isShowLog, Context context) {
        this.REQUEST = request;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.TYPE = type;
        this.FINISH = finish;
        this.ISSHOWLOG = isShowLog;
        this.CONTEXT = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            if (call.isExecuted()) {
                if (SUCCESS != null) {
                    if (TYPE != null) {
                        // A null result, such as from unparseable JSON, shows an error toast and
                        // skips the success hook, though the end hooks still run.
                        Object s = GsonUtils.Deserialize(response.body(), TYPE);
                        if (s == null) {
                            Zeus.toast(R.string.zeus_json_error);
                        } else {
                            SUCCESS.onSuccess(s);
                        }
                    } else {
                        SUCCESS.onSuccess(response.body());
                    }
                }
                if(ISSHOWLOG){
                }
            }
        } else {
            if (FAILURE != null) {
                // The HTTP status becomes the string code, so a 404 response is reported as "404".
                FAILURE.onFailure("" + response.code(), response.message());
            } else {
                if (Zeus.getErrorTask() != null) {
                    Zeus.getErrorTask().onHandleError("" + response.code()
                            , response.message());
                } else {
                    Zeus.toast(response.message());
                }
            }
        }
        onRequestFinish();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        //请求失败
        if (FAILURE != null) {
            // Transport errors such as timeouts or refused connections carry no HTTP status, so
            // the fixed code -200 marks them.
            FAILURE.onFailure("-200", t.getLocalizedMessage());
        } else {
            //统一处理一下
            if (Zeus.getErrorTask() != null) {
                Zeus.getErrorTask().onHandleError("-200", t.getLocalizedMessage());
            } else {
                SmartToast.show(t.getLocalizedMessage());
            }
        }
        onRequestFinish();
    }

    /**
     * Runs once per response, whether it succeeded or failed; REQUEST is ended before FINISH is
     * notified.
     */
    private void onRequestFinish() {
        if (REQUEST != null) {
            REQUEST.onRequestEnd(CONTEXT);
        }
        if (FINISH != null) {
            FINISH.onFinish();
        }
    }
}
