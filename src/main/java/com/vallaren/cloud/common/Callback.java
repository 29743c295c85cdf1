package com.vallaren.cloud.common;

/**
 * Receives one result.
 */
public interface Callback<T> {
    void onResult(T value);
}
