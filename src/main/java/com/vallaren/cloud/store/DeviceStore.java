package com.vallaren.cloud.store;

/**
 * 当前设备
 * <p>
 * The current device is the one VehicleStore keeps; its sn is the device id.
 */
public final class DeviceStore {

    private static final DeviceStore instance = new DeviceStore();

    public static DeviceStore getInstance() {
        return instance;
    }

    private DeviceStore() {
    }

    public String getSn() {
        return VehicleStore.getInstance().getSn();
    }

    public String getCurrentSn() {
        return getSn();
    }

    public String getCurrentDeviceId() {
        return getSn();
    }
}
