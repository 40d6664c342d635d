/*
 * AsyncTask that reads a whole response body into a byte array on a background thread. Then, on
 * the main thread, it passes the bytes to the download hook and fires the request-end and finish
 * hooks.
 */
package com.fenravo.labour.net.download;

import android.content.Context;
import android.os.AsyncTask;

import com.fenravo.labour.net.callback.IDownload;
import com.fenravo.labour.net.callback.IFinish;
import com.fenravo.labour.net.callback.IRequest;

import java.io.IOException;

import okhttp3.ResponseBody;

final class DownloadTask extends AsyncTask<Object, Void, byte[]> {

    private final IRequest REQUEST;
    private final IDownload DOWNLOAD;
    private final IFinish FINISH;
    private final Context CONTEXT;

    DownloadTask(IRequest request, IDownload download, IFinish finish, Context context) {
        this.REQUEST = request;
        this.DOWNLOAD = download;
        this.FINISH = finish;
        this.CONTEXT = context;
    }

    /**
     * Expects the ResponseBody as the first argument. An IOException while reading leaves the
     * result null, and that null is still handed to onDownload.
     */
    @Override
    protected byte[] doInBackground(Object... params) {
        byte[] file = null;
        //读取响应体的全部字节
        final ResponseBody body = (ResponseBody) params[0];
        try {
            file = body.bytes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    protected void onPostExecute(byte[] file) {
        super.onPostExecute(file);
        if (DOWNLOAD != null) {
            DOWNLOAD.onDownload(file);
        }
        if (REQUEST != null) {
            REQUEST.onRequestEnd(CONTEXT);
        }
        if (FINISH != null) {
            FINISH.onFinish();
        }
    }
}
