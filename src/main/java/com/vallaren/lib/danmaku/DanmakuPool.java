/*
 * Contract for a pool of T objects with a settable capacity; get may return null.
 */
package com.vallaren.lib.danmaku;

import org.jetbrains.annotations.Nullable;

public interface DanmakuPool<T> {

    void setCapacity(int capacity);

    @Nullable
    T get();

    int count();

    void release();

}
