/*
 * Supplier that yields a value of type R whenever provide() is called.
 */
package com.vallaren.cloud.common;

public interface ValueProvider<R> {
    R provide();
}
