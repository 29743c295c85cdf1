/*
 * Builds a POST whose body is a raw byte array and moves any params into the url's query string
 * instead of the body.
 */
package com.vallaren.net.http.okhttp.builder;

import android.net.Uri;

import com.vallaren.net.http.okhttp.OkHttpUtils;
import com.vallaren.net.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * POST 二进制数据；params 拼到 url 上
 */
public class PostBinaryBuilder extends OkHttpRequestBuilder<PostBinaryBuilder> {
    /**
     * Stays empty until addBufferData is called, so a bare build posts a zero-length body.
     */
    private byte[] data = new byte[0];

    public PostBinaryBuilder addBufferData(byte[] data) {
        this.data = data;
        return this;
    }

    @Override
    public RequestCall build() {
        String requestUrl = url;
        // With no params the url is used as given. Otherwise each pair is appended after any query
        // the url already has, encoded by Uri.Builder: params {b=2} on "/p?a=1" give "/p?a=1&b=2".
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            requestUrl = builder.build().toString();
        }
        // The request builder is made from requestUrl, so the query added above is sent; the
        // body's media type comes from OkHttpUtils.createMediaStream.
        return new RequestCall(newRequestBuilder(requestUrl), "POST", RequestBody.create(data, OkHttpUtils.createMediaStream()), id);
    }
}
