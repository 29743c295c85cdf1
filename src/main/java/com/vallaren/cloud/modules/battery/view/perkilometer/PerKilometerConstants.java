/*
 * Holds the per-kilometer display constants: meters per kilometer and the maximum percent as int
 * and float, plus a shared INSTANCE.
 */
package com.vallaren.cloud.modules.battery.view.perkilometer;

import org.jetbrains.annotations.NotNull;

/**
 * Constants related to per-kilometer battery display
 */
public final class PerKilometerConstants {
    // 无法实例化的常量类
    private PerKilometerConstants() {}

    public static final int METERS_PER_KM = 1000;
    public static final int MAX_PERCENT = 100;
    public static final float MAX_PERCENT_FLOAT = 100.0f;
    @NotNull
    public static final PerKilometerConstants INSTANCE = new PerKilometerConstants();

}
