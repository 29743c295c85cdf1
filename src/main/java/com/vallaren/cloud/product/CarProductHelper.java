package com.vallaren.cloud.product;

import app.common.DeviceType;

/** Whether a car type takes the Wi-Fi P2P (casting) configuration: the native family. */
public final class CarProductHelper {

    private CarProductHelper() {
    }

    public static boolean isWifiP2pProduct(String productType) {
        return DeviceType.isNative(productType);
    }
}
