/*
 * Empty final class with no members, so it carries no behavior.
 */
package com.vallaren.cloud.modules.battery.view;

public final class BatteryViewUtil {
}
