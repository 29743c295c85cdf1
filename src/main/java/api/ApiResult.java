/*
 * Holds one parsed server response: status, message, trace and a nullable data payload, where
 * status 0 means success. The code and msg accessors read and write the same fields as status and
 * message.
 */
package api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import http.HttpResult;

/**
 * 接口返回结果：业务状态码、描述、trace 及解析后的 data。
 * ResponseParser 由服务器返回的 json 填充它；status 为 0 表示成功。
 */
public class ApiResult<T> implements HttpResult<T> {

    private int status;

    private String message;

    private String trace;

    @Nullable
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public T getData() {
        return data;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    /**
     * @return data，为空时抛出异常
     */
    @NonNull
    public T requireData() {
        // Throws instead of returning null, and puts the status in the message so the failing code
        // shows, for example "data is null, status 1001".
        if (data == null) {
            throw new IllegalStateException("data is null, status " + status);
        }
        return data;
    }

    public boolean isSuccess() {
        return status == 0;
    }

    /**
     * 与 getStatus 相同
     */
    public int getCode() {
        return status;
    }

    /**
     * Writes status, so getStatus and getCode both see the new value.
     */
    public void setCode(int code) {
        this.status = code;
    }

    /**
     * 与 getMessage 相同
     */
    public String getMsg() {
        return message;
    }

    /**
     * 状态码、描述与 trace（不含 data）
     */
    @NonNull
    public ApiResult<T> getMeta() {
        return this;
    }

    /**
     * 复制另一结果的状态码、描述与 trace
     */
    public void setMeta(@Nullable ApiResult<?> meta) {
        // A null meta leaves this result unchanged. data is never copied, so only status, message
        // and trace change.
        if (meta != null) {
            status = meta.status;
            message = meta.message;
            trace = meta.trace;
        }
    }
}
