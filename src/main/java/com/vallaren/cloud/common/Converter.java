/*
 * Function that maps one value of type T to a result of type R.
 */
package com.vallaren.cloud.common;

public interface Converter<T, R> {

    R convert(T result);
}
