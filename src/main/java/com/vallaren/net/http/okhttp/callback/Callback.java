/*
 * Base for request callbacks: a subclass turns the response into T in parseNetworkResponse and
 * receives it in onResponse, with onBefore, onAfter, inProgress and onError as optional hooks. id
 * is the request's id, passed through to each of them.
 */
package com.vallaren.net.http.okhttp.callback;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在后台线程把响应解析为 T，其余方法在主线程调用。
 * code 为 HTTP 状态码；请求被取消时为 -4，其他网络错误为 -1。
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * 上传或下载进度，progress 为 0 到 1
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Forwards to the two-argument onError, so a subclass can override either form; overriding
     * this one without calling super skips the other.
     */
    public void onError(@NonNull Call call, @NonNull Exception e, int id, int code) {
        onError(e, code);
    }

    /**
     * @param status 状态码（同 onError(Call, Exception, int, int) 的 code）
     */
    public void onError(@NonNull Exception e, int status) {
    }

    public abstract void onResponse(T response, int id, int code);

    /**
     * Raw-typed callback that parses every response to null and ignores the result, for callers
     * that need no reply.
     */
    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onResponse(Object response, int id, int code) {
        }
    };
}
