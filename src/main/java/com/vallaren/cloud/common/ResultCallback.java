package com.vallaren.cloud.common;

/**
 * Receives a result made of two values.
 */
public interface ResultCallback<T1, T2> {
    void onResult(T1 first, T2 second);
}
