package com.vallaren.cloud.common;

/**
 * Tests one value and answers with a result, such as whether it passes a filter.
 */
public interface Predicate<T, R> {
    R test(T value);
}
