/*
 * Has no members and only a private constructor, so it cannot be instantiated.
 */
package com.vallaren.log;

public final class LogEmpty {
    private LogEmpty() {
    }
}
