/*
 * Retrofit callback for a file download. On a 2xx response it hands the body to a DownloadTask on
 * the AsyncTask thread pool. That task reads the bytes off the main thread and then itself calls
 * the download, request-end and finish hooks. On an HTTP error or a transport failure, this class
 * reports through the failure hook, or else a fixed network-error toast, and ends the request
 * here.
 */
package com.fenravo.labour.net.download;

import android.content.Context;
import android.os.AsyncTask;

import com.fenravo.labour.Zeus;
import com.fenravo.labour.net.callback.IDownload;
import com.fenravo.labour.net.callback.IFailure;
import com.fenravo.labour.net.callback.IFinish;
import com.fenravo.labour.net.callback.IRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DownloadCallbacks implements Callback<ResponseBody> {

    private final IDownload DOWNLOAD;
    private final IRequest REQUEST;
    private final IFailure FAILURE;
    private final Context CONTEXT;
    private final IFinish FINISH;


    public DownloadCallbacks(IDownload download, IRequest request,
                             IFailure failure, Context context, IFinish finish) {
        this.DOWNLOAD = download;
        this.REQUEST = request;
        this.FAILURE = failure;
        this.CONTEXT = context;
        this.FINISH = finish;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            final DownloadTask task = new DownloadTask(REQUEST, DOWNLOAD, FINISH, CONTEXT);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, response.body());
            // The end hooks are called here only if the task reports itself cancelled. Otherwise
            // DownloadTask's onPostExecute calls them, so they do not run twice.
            if (task.isCancelled()) {
                onRequestFinish();
            }
        } else {
            if (FAILURE != null) {
                FAILURE.onFailure("" + response.code(), response.message());
            } else {
                Zeus.toast("网络异常！");
            }
            onRequestFinish();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (FAILURE != null) {
            // Transport failures here use code 0, unlike the -200 used by RequestCallbacks.
            FAILURE.onFailure("0", t.getLocalizedMessage());
        } else {
            Zeus.toast("网络异常！");
        }
        onRequestFinish();
    }

    private void onRequestFinish() {
        if (REQUEST != null) {
            REQUEST.onRequestEnd(CONTEXT);
        }
        if (FINISH != null) {
            FINISH.onFinish();
        }
    }
}
