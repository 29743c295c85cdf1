package com.vallaren.cloud.common;

/**
 * Callback that receives a pair of values. Implementers override onResult or onPicturesPicked
 * (the article pages' name for it); each hands on to the other, so callers may call either.
 */
public interface ResultCallback<T1, T2> {

    default void onResult(T1 first, T2 second) {
        onPicturesPicked(first, second);
    }

    default void onPicturesPicked(T1 first, T2 second) {
        onResult(first, second);
    }
}
