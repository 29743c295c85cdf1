/*
 * Holds one prepared request: the Request.Builder, method, body and id, with the Request and the
 * OkHttp Call each created lazily and cached. getRequest builds the request once, and getCall
 * makes the Call from it once through the shared client. execute(callback) may first swap in a
 * progress-counting body and then hands itself and the callback to OkHttpUtils; execute() runs the
 * call on the calling thread.
 */
package com.vallaren.net.http.okhttp.request;

import com.vallaren.net.http.okhttp.OkHttpUtils;
import com.vallaren.net.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 构造好的一个请求，可同步或异步执行；异步执行时上传进度经 Callback.inProgress 通知
 */
public class RequestCall {
    private final Request.Builder builder;
    private final String method;
    private final RequestBody body;
    private final int id;
    /**
     * Set by getRequest or by execute(callback), whichever comes first; later calls reuse it.
     */
    private Request request;
    private Call call;

    public RequestCall(Request.Builder builder, String method, RequestBody body, int id) {
        this.builder = builder;
        this.method = method;
        this.body = body;
        this.id = id;
    }

    public Request getRequest() {
        if (request == null) {
            request = builder.method(method, body).build();
        }
        return request;
    }

    public int getId() {
        return id;
    }

    public Call getCall() {
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(getRequest());
        }
        return call;
    }

    public void execute(final Callback callback) {
        // The body is wrapped only while nothing is built yet; once getRequest or getCall has run,
        // the request already built keeps no counting body. Setting request here makes any later
        // getRequest and getCall use the counting body. Each value is posted through the delivery:
        // 400 of 1000 bytes gives 0.4, and an unknown length gives 0.
        if (call == null && request == null && body != null && callback != null) {
            request = builder.method(method, new CountingRequestBody(body, (written, total) ->
                    OkHttpUtils.getInstance().getDelivery().execute(() ->
                            callback.inProgress(total > 0 ? written * 1.0f / total : 0f, total, id)))).build();
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    /**
     * 同步执行
     */
    public Response execute() throws IOException {
        return getCall().execute();
    }

    /**
     * Only a Call already made can be cancelled; before getCall there is nothing to stop.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    /**
     * 写出请求体时统计已写字节数
     */
    static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Listener listener;

        CountingRequestBody(RequestBody delegate, Listener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once per write, and -1 when the delegate's length is unknown.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    listener.onRequestProgress(written, total);
                }
            };
            // The delegate writes into a buffer over the counting sink, and the flush pushes the
            // last buffered bytes through it before returning. Without the flush, those bytes
            // would be neither counted nor sent.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
