package com.vallaren.cloud.utils;

/**
 * A posted task that carries the value it was made for (the failure a dialog will show), so a
 * later task for the same value can find and cancel it. {@link #getTag()} is that value.
 */
public abstract class DialogHolder<T> extends ValueTask<T> {

    public DialogHolder(T tag) {
        super(tag);
    }

    public final T getTag() {
        return getValue();
    }
}
