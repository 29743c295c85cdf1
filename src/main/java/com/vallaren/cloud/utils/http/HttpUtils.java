/*
 * Declares an empty final utility class with no members.
 */
package com.vallaren.cloud.utils.http;

public final class HttpUtils {
}
