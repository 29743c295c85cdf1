/*
 * Declares an empty final class that has no members of its own.
 */
package com.vallaren.cloud.main.niustatus.garage.view;

public final class GarageViewConstants {
}
