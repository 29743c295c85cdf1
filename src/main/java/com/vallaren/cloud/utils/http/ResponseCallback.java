/*
 * Base callback that sends results and failures through chains of overridable methods. onResult
 * goes to onSuccess(ApiResult), which casts to HttpResult, then to onSuccess(HttpResult) and
 * finally onResponse. onFailure(NiuException) passes its message and status down through onError
 * and onFailure(String, int) to onFail. A subclass overrides whichever step it needs, and the
 * steps after it run only if that override calls super. The raw response string is stored apart
 * from the result, through setRawResponse.
 */
package com.vallaren.cloud.utils.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.exception.NiuException;

import api.ApiResult;
import http.HttpResult;

public abstract class ResponseCallback<T> {

    /**
     * 原始返回数据
     */
    protected String rawResponse;


    /**
     * 请求返回通知
     * @param apiResult 返回结果
     */
    public void onResult(@NonNull ApiResult<T> apiResult) {
        onSuccess(apiResult);
    }

    /**
     * 同 onResult，子类按需重写
     */
    public void onSuccess(@NonNull ApiResult<T> apiResult) {
        // The cast needs the runtime object to be an HttpResult; any other ApiResult throws
        // ClassCastException here, before any subclass hook runs.
        onSuccess((HttpResult<T>) apiResult);
    }

    public void onSuccess(@NonNull HttpResult<T> result) {
        onResponse(result);
    }

    public void onResponse(@NonNull HttpResult<T> result) {
    }

    /**
     * 请求失败通知。
     * @param e 异常
     */
    public void onFailure(@NonNull NiuException e) {
        String message = e.getMessage();
        // A null exception message becomes an empty string so the @NonNull contract of the later
        // steps holds.
        onError(message != null ? message : "", e.status);
    }

    /**
     * @param status 业务状态码
     */
    public void onError(@NonNull String message,int status) {
        onFailure(message, status);
    }

    /**
     * 同 onError，子类按需重写
     */
    public void onFailure(@NonNull String message, int status) {
        onFail(message, status);
    }

    public void onFail(@NonNull String message, int status) {
    }
    /**
     * 进度通知，子类按需重写
     */
    public void onProgress(float progress, long total) {

    }

    /**
     * @param oriRespData 原始返回数据
     */
    public void setRawResponse(String oriRespData) {
        this.rawResponse = oriRespData;
    }
    /**
     * 获取原始返回数据
     * @return 原始返回数据
     */
    @Nullable
    public String getRawResponse(){
        return rawResponse;
    }
}
