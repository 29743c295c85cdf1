/*
 * Singleton whose one action, clear, forwards to VehicleStore.clearCarInfo. DeviceStore and
 * UserStore read the selected vehicle's sn from that same VehicleStore.
 */
package com.vallaren.cloud.store;

/**
 * 当前车辆数据，同 VehicleStore
 */
public final class CarDataStore {

    private static final CarDataStore instance = new CarDataStore();

    public static CarDataStore getInstance() {
        return instance;
    }

    private CarDataStore() {
    }

    /** Forgets the selected vehicle. */
    public void clear() {
        VehicleStore.getInstance().clearCarInfo();
    }
}
