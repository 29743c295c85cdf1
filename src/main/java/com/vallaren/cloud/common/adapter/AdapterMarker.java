/*
 * Declares an empty final class that has no fields or methods.
 */
package com.vallaren.cloud.common.adapter;

public final class AdapterMarker {
}
