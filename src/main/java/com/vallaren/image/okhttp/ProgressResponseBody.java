/*
 * Reads go through a counting source wrapped around the body's own source, while contentType and
 * contentLength are passed straight through from the wrapped body. source() builds that buffered,
 * counting source on first call and returns the same one after. Each read adds its bytes to a
 * running total and reports the total with the wrapped body's length. A read that hits the end
 * reports done with the total unchanged.
 */
package com.vallaren.image.okhttp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.image.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that reports to the listener, under the request's URL, how many of its bytes
 * have been read, as they are read.
 */
class ProgressResponseBody extends ResponseBody {

    private final String url;
    private final ResponseBody body;
    private final ProgressListener listener;
    /**
     * Built once by source(). The byte total lives inside this one wrapper, so wrapping again
     * would start counting from zero.
     */
    private BufferedSource source;

    ProgressResponseBody(String url, ResponseBody body, ProgressListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @NonNull
    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(counting(body.source()));
        }
        return source;
    }

    private Source counting(Source delegate) {
        return new ForwardingSource(delegate) {
            private long bytesRead;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                // With a 1000-byte body read as 600 and then 400, the listener sees 600 and then
                // 1000. The final -1 read reports 1000 with done true. The length is -1 when the
                // body's length is unknown.
                long read = super.read(sink, byteCount);
                boolean done = read == -1;
                if (!done) {
                    bytesRead += read;
                }
                // Bytes are still counted when there is no listener.
                if (listener != null) {
                    listener.onProgress(url, bytesRead, contentLength(), done, null);
                }
                return read;
            }
        };
    }
}
