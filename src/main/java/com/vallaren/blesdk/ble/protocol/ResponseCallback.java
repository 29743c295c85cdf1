package com.vallaren.blesdk.ble.protocol;

/**
 * 自定义的结果处理
 */
public abstract class ResponseCallback<T> implements CommandRequest.ResultCallback {

    /**
     * Public and mutable; carries caller state into the result callback.
     */
    public T value;
    public ResponseCallback(T value){
        this.value = value;
    }

    /** The caller state, read as the sequence number of the request it belongs to. */
    public T getSeq() {
        return value;
    }
}
