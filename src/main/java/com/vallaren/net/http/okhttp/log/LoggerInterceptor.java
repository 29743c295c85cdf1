/*
 * Logs each outgoing request at debug level with its method, url, headers and, for text types, its
 * body. It can then log the response's status, url and text body. The request is logged before
 * proceeding, so it appears even when the call fails.
 */
package com.vallaren.net.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 打印请求与（可选）响应的日志
 */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append(request.method()).append(' ').append(request.url()).append('\n').append(request.headers());
        // The body is written into a scratch buffer and read as UTF-8; non-text bodies such as
        // multipart uploads are not dumped.
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append(buffer.readUtf8());
        }
        Log.d(tag, sb.toString());
        Response response = chain.proceed(request);
        if (showResponse) {
            ResponseBody body = response.body();
            if (body != null && isText(body.contentType())) {
                // string() consumes the body, so a fresh body with the same text and content type
                // goes on a rebuilt response; otherwise the caller would receive an already-read
                // body.
                String text = body.string();
                Log.d(tag, response.code() + " " + request.url() + "\n" + text);
                return response.newBuilder().body(ResponseBody.create(text, body.contentType())).build();
            }
            Log.d(tag, response.code() + " " + request.url());
        }
        return response;
    }

    /**
     * Example: "application/json; charset=utf-8" has subtype json and counts as text, while
     * "image/png" and a null type do not.
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
