/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.vallaren.cloud.modules.carmanager;

public final class CarManagerHelper {
}
