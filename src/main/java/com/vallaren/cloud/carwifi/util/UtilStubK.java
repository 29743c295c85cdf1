/*
 * Declares nothing: a final class without fields or methods.
 */
package com.vallaren.cloud.carwifi.util;

public final class UtilStubK {
}
