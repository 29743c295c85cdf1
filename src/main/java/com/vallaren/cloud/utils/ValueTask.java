/*
 * Runnable base that holds one value, fixed at construction, for subclasses to read in run.
 */
package com.vallaren.cloud.utils;

public abstract class ValueTask<T> implements Runnable {

    private final T value;

    public ValueTask(T value) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }
}
