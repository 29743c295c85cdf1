package com.vallaren.cloud.config;

import android.os.Build;

import config.AppEnvironment;

/** Switches of the Bluetooth pairing and bind screens. */
public final class BleConfig {

    /** From Android 12 the Bluetooth scan needs no location permission, so its row is hidden. */
    public static final boolean hideLocationPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;

    /** The novice course follows the first bind of a kick scooter. */
    public static final boolean noviceCourseEnabled = true;

    /** The NCT tracker steps of the bind flow (mainland build). */
    public static final boolean nctEnabled = AppEnvironment.IS_DOMESTIC;

    private BleConfig() {
    }
}
