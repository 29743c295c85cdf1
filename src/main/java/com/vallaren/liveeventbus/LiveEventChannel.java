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
}
