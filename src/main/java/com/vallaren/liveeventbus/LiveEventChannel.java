package com.vallaren.liveeventbus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import org.jetbrains.annotations.NotNull;

public interface LiveEventChannel<T> {
    void post(T value);

    /**
     * observe2 takes a non-null lifecycle owner and observer, per its annotations.
     */
    void observe2(@NotNull LifecycleOwner owner, @NotNull Observer<T> observer);

    /** Observes the channel for as long as [owner] is active (observe2 under its usual name). */
    default void observe(@NotNull LifecycleOwner owner, @NotNull Observer<T> observer) {
        observe2(owner, observer);
    }
}
