/*
 * Declares a public final class that has no members.
 */
package com.vallaren.image.okhttp;

public final class OkHttpHolder {
}
