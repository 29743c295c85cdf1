/*
 * Receives one value through accept and returns nothing to the caller.
 */
package com.vallaren.cloud.common;

public interface ValueCallback<T> {
    void accept(T value);
}
