package com.vallaren.cloud.utils.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.http.exception.NiuException;

import model.ApiResult;

public abstract class ResponseCallback<T> {

    /**
     * 原始返回数据
     */
    protected String rawResponse;


    /**
     * 请求返回通知
     * @param apiResult 返回结果
     */
    public abstract void onResult(@NonNull ApiResult<T> apiResult);

    /**
     * 请求失败通知。
     * @param e 异常
     */
    public void onFailure(@NonNull NiuException e) {
        String message = e.getMessage();
        onError(message != null ? message : "", e.status);
    }

    /**
     * @param status 业务状态码
     */
    public abstract void onError(@NonNull String message,int status);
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
