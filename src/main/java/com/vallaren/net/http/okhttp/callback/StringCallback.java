/*
 * Reads the whole response body as a String; a missing body gives an empty string.
 */
package com.vallaren.net.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 响应体作为字符串返回
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body() != null ? response.body().string() : "";
    }
}
