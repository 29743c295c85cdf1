package com.vallaren.cloud.product;

import app.common.DeviceType;

/** Product checks of the car link and update pages; the DeviceType rules. */
public final class ProductTypeUtils {

    private ProductTypeUtils() {
    }

    public static boolean isSkate(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    /** Cars whose launch mode is set over Bluetooth. */
    public static boolean isBleLaunchModeType(String productType) {
        return DeviceType.isNative(productType);
    }

    public static boolean isSupportMachineAlign(String productType) {
        return DeviceType.isNative(productType);
    }

    public static boolean isSpecialType(String productType) {
        return DeviceType.isBattery(productType);
    }
}
