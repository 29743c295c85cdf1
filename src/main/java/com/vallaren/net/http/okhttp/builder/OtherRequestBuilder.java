/*
 * Builds a RequestCall for an HTTP method given by name, with a body the caller may set through
 * requestBody before build.
 */
package com.vallaren.net.http.okhttp.builder;

import com.vallaren.net.http.okhttp.request.RequestCall;

import okhttp3.RequestBody;

/**
 * PUT、DELETE 等请求，请求体由调用方给出
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = requestBody;
        // A DELETE without a body is sent with none, and any other method gets an empty body,
        // since OkHttp refuses PUT, PATCH or POST without one. The check is case-sensitive, so
        // "delete" also gets the empty body.
        if (body == null && !"DELETE".equals(method)) {
            body = RequestBody.create(new byte[0], null);
        }
        return newCall(method, body);
    }
}
