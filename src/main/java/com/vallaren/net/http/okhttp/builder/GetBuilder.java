/*
 * Builds a GET RequestCall with no body. params go onto the URL as query parameters, in map order.
 */
package com.vallaren.net.http.okhttp.builder;

import android.net.Uri;

import com.vallaren.net.http.okhttp.request.RequestCall;

import java.util.Map;

/**
 * GET 请求，params 拼到 url 上
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        String requestUrl = url;
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            requestUrl = builder.build().toString();
        }
        return new RequestCall(newRequestBuilder(requestUrl), "GET", null, id);
    }
}
