package com.vallaren.cloud.utils.http;

import com.vallaren.cloud.utils.http.exception.NiuException;

/**
 * Http 请求回调。解析后的结果经 {@link ResponseCallback} 通知；
 * NiuHttpClient 的原始请求（get / postForm / postJsonAsync）通知返回字符串。
 */
public abstract class HttpCallback<T> extends ResponseCallback<T> {
    /**
     * 请求返回通知。
     *
     * @param result 返回字符串
     */
    public void onSuccess(String result) {
    }

    /**
     * 请求失败通知，默认转给 onFailure(NiuException)。
     *
     * @param e 网络异常，异常类型 {@link com.vallaren.cloud.utils.http.exception.NiuException }
     */
    public void onError(NiuException e, String statusCode) {
        onFailure(e);
    }

}
