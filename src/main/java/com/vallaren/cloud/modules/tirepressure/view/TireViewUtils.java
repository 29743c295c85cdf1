/*
 * Declares an empty final class with no members.
 */
package com.vallaren.cloud.modules.tirepressure.view;

public final class TireViewUtils {
}
