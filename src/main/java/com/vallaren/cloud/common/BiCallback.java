/*
 * Callback that receives two values of independent types and returns nothing.
 */
package com.vallaren.cloud.common;

public interface BiCallback<T1, T2> {
    void accept(T1 t1, T2 t2);
}
