/*
 * Shared fluent state for request builders. Each setter stores a value and returns this as T, so a
 * chain keeps the subclass's methods. Subclasses implement build and turn url, tag and headers
 * into a RequestCall through newRequestBuilder or newCall. Each subclass decides how params are
 * sent.
 */
package com.vallaren.net.http.okhttp.builder;

import com.vallaren.net.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求构造器的公共部分：url、tag、headers、params、id
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    /**
     * Defaults to 0 and travels with the RequestCall; execute passes it to every callback.
     */
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        // The given map itself is stored, so a later addHeader writes into the caller's map.
        this.headers = headers;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        // LinkedHashMap keeps insertion order. Adding the same key again replaces its value.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public T addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return (T) this;
    }

    /**
     * url、tag 与 headers 已填好的 Request.Builder；值为 null 的 header 以空串发送
     */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl).tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers.Builder checks each name and value and throws on characters it does not
                // allow.
                headerBuilder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
            }
        }
        return builder.headers(headerBuilder.build());
    }

    protected RequestCall newCall(String method, RequestBody body) {
        // Uses url exactly as set. Nothing from params is added here.
        return new RequestCall(newRequestBuilder(url), method, body, id);
    }

    public abstract RequestCall build();
}
