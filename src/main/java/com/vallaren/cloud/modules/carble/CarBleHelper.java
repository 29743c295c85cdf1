/*
 * Final class with an empty body that declares no members.
 */
package com.vallaren.cloud.modules.carble;

public final class CarBleHelper {
}
