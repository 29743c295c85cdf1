package http;

/**
 * 请求结果，回调 onSuccess / onResponse 收到的类型；实现为 {@link api.ApiResult}。
 */
public interface HttpResult<T> {

    T getData();

    /**
     * data，为空时抛出异常
     */
    T requireData();

    int getStatus();

    String getMessage();
}
