/*
 * Abstract handler that keeps one nullable value of type M beside its handle(T) method. Subclasses
 * and callers can read or replace that value between calls through the final getter and setter.
 */
package com.vallaren.cloud.common;

import org.jetbrains.annotations.Nullable;

public abstract class StatefulHandler<M, T> {

    @Nullable
    private M value;

    @Nullable
    public final M getValue() {
        return this.value;
    }

    public final void setValue(@Nullable M value) {
        this.value = value;
    }

    public abstract void handle(T input);
}
