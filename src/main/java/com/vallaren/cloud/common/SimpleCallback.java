package com.vallaren.cloud.common;

/**
 * A ValueCallback2 whose subclasses handle the value in onResult.
 */
public abstract class SimpleCallback<T> implements ValueCallback2<T> {

    public abstract void onResult(T value);

    @Override
    public void accept(T value) {
        onResult(value);
    }
}
