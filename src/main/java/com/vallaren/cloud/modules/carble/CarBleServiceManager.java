package com.vallaren.cloud.modules.carble;

import com.vallaren.blesdk.ble.BleConnectStateListener;

/**
 * What screens outside the car pages (the skate course) need from the car's Bluetooth link:
 * whether it is up, and its state changes. The link itself is {@link CarBleController}'s.
 */
public final class CarBleServiceManager {
    private static final CarBleServiceManager INSTANCE = new CarBleServiceManager();

    private CarBleServiceManager() {
    }

    public static CarBleServiceManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return CarBleController.getInstance().isConnected();
    }

    public void addConnectStateListener(BleConnectStateListener listener) {
        CarBleController.getInstance().addConnectListener(listener);
    }

    public void removeConnectStateListener(BleConnectStateListener listener) {
        CarBleController.getInstance().removeConnectListener(listener);
    }
}
