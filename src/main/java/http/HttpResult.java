package http;

import androidx.annotation.Nullable;

/**
 * 请求结果，回调 onSuccess / onResponse 收到的类型；实现为 {@link api.ApiResult}。
 */
public interface HttpResult<T> {

    @Nullable
    T getData();

    int getStatus();

    String getMessage();
}
