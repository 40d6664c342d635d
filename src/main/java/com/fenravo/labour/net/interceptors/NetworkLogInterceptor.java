/*
 * Collects the OkHttp logging lines for one exchange in a per-thread buffer and writes them to
 * Logcat as a single "HTTP" entry.
 */
package com.fenravo.labour.net.interceptors;

import android.util.Log;

import com.fenravo.labour.utils.JsonUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络日志拦截器
 */
public class NetworkLogInterceptor implements HttpLoggingInterceptor.Logger {

    // One buffer per thread: each exchange logs all its lines on the thread that runs it.
    private final ThreadLocal<StringBuilder> mBuffer = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    @Override
    public void log(String message) {
        StringBuilder buffer = mBuffer.get();

        // Only a POST start line clears the buffer; lines from other requests keep building up
        // until the end marker.
        if (message.startsWith("--> POST")) {
            buffer.setLength(0);
        }
        try {
            buffer.append(JsonUtils.decodeUnicode(message).concat("\n"));
        } catch (Exception e) {
            // 解码失败时忽略该行
        }
        // The end marker flushes the whole exchange as one log entry and empties the buffer for
        // the next one.
        if (message.startsWith("<-- END HTTP")) {
            Log.d("HTTP", buffer.toString());
            buffer.setLength(0);
        }
    }
}
