package com.vallaren.cloud.common;

/**
 * Receives two values, such as a status and an index.
 */
public interface PairCallback<T1, T2> {
    void onResult(T1 first, T2 second);
}
