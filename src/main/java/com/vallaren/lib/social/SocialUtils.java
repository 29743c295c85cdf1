/*
 * Holds no members; the private constructor prevents any instance.
 */
package com.vallaren.lib.social;

public final class SocialUtils {

    private SocialUtils() {
    }
}
