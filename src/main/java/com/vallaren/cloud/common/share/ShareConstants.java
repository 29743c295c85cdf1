/*
 * Declares an empty final class with no members in the share package.
 */
package com.vallaren.cloud.common.share;

public final class ShareConstants {
}
