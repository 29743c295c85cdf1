/*
 * Callback with no arguments and no result, invoked through run().
 */
package com.vallaren.cloud.common;

public interface Action {
    void run();
}
