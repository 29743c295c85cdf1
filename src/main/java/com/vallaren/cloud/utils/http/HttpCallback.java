package com.vallaren.cloud.utils.http;

import com.vallaren.cloud.utils.http.exception.NiuException;

/**
 * Http 请求回调。
 */
public interface HttpCallback {
    /**
     * 请求返回通知。
     *
     * @param result 返回字符串
     */
    void onSuccess(String result);

    /**
     * 请求失败通知。
     *
     * @param e 网络异常，异常类型 {@link com.vallaren.cloud.utils.http.exception.NiuException }
     */
    void onError(NiuException e, String statusCode);

}
