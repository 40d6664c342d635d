/*
 * Wraps another request body to report upload progress: the type and length come from the wrapped
 * body, and writeTo passes the data through a counting sink that calls IProgress after each chunk.
 */
package com.fenravo.labour.net.body;

import com.fenravo.labour.net.callback.IProgress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * <p>描述：上传请求体，写出时回调已写字节数和总字节数</p>
 */
public class UploadRequestBody extends RequestBody {
    private final RequestBody REQUEST_BODY;
    private final IProgress PROGRESS;

    public UploadRequestBody(RequestBody requestBody, IProgress progress) {
        this.REQUEST_BODY = requestBody;
        this.PROGRESS = progress;
    }

    @Override
    public MediaType contentType() {
        return REQUEST_BODY.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return REQUEST_BODY.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // This is whatever the wrapped body reports; OkHttp uses -1 for an unknown length.
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            // A new sink is made on each writeTo call, so a repeated write counts again from 0.
            private long current = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted after super.write returns. Example: 10000 bytes written in chunks of
                // 8192 and 1808 report 8192/10000, then 10000/10000.
                current += byteCount;
                if (PROGRESS != null) {
                    PROGRESS.onProgress(current, total);
                }
            }
        });
        REQUEST_BODY.writeTo(progressSink);
        // Okio.buffer holds data back; without the flush the last bytes would neither reach sink
        // nor be counted.
        progressSink.flush();
    }
}
