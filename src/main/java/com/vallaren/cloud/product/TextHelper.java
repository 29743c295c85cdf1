package com.vallaren.cloud.product;

import app.common.DeviceType;

/** Product checks of the update pages; the DeviceType rules. */
public final class TextHelper {

    public static final DeviceType bleKickScooter = DeviceType.bleKickScooter;

    public static final DeviceType bleKickScooterV2 = DeviceType.bleKickScooterV2;

    private TextHelper() {
    }

    public static boolean isBleKickScooter(String productType) {
        return DeviceType.isBleKickScooter(productType);
    }

    public static boolean isBleKickScooterV2(String productType) {
        return DeviceType.isBleKickScooterV2(productType);
    }

    public static boolean isScooterType(String productType) {
        return DeviceType.isNativeOrGovaFamily(productType);
    }

    public static boolean isKickScooterType(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    /** Kick scooters update over Bluetooth ("2" in the update request). */
    public static boolean isMatchedProduct(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    /** The installed devices (NCT and its GOVA kinds) that a scanned code binds by their type. */
    public static boolean isInstallDeviceType(String productType) {
        return DeviceType.isNctFamily(productType) || DeviceType.NCTV1_GOVA.typeKey.equalsIgnoreCase(productType)
                || DeviceType.NCTV3_GOVA.typeKey.equalsIgnoreCase(productType);
    }

    public static boolean isSpecialProductType(String productType) {
        return DeviceType.isBattery(productType);
    }

    /** Cars that report their versions to sync after an update. */
    public static boolean isSupportSyncVersion(String productType) {
        return DeviceType.isNative(productType);
    }
}
