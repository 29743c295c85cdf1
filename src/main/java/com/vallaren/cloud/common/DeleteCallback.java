package com.vallaren.cloud.common;

/**
 * Receives the result of a delete or report choice, such as the chosen reason.
 */
public interface DeleteCallback<T> {
    void onResult(T value);
}
