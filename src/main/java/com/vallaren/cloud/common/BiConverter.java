/*
 * Function that combines two values of different types into one result.
 */
package com.vallaren.cloud.common;

public interface BiConverter<T1, T2, R> {

    R combine(T1 r1, T2 r2);
}
