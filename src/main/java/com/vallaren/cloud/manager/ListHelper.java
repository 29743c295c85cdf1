/*
 * Wraps six arguments, including nulls, in a fixed-size list from Arrays.asList.
 */
package com.vallaren.cloud.manager;

import java.util.List;

public final class ListHelper {
    public static List listOf(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return java.util.Arrays.asList(first, second, third, fourth, fifth, sixth);
    }
}
