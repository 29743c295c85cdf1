/*
 * Declares an empty final class with no fields or methods.
 */
package com.vallaren.blesdk.ble.lib;

public final class BleHelper {
}
