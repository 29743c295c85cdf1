package com.vallaren.cloud.manager;

import android.text.TextUtils;

import com.vallaren.cloud.store.VehicleStore;

/**
 * 当前选中的车辆，同 VehicleStore
 */
public final class CurrentCarManager {

    private static final CurrentCarManager instance = new CurrentCarManager();

    public static CurrentCarManager getInstance() {
        return instance;
    }

    private CurrentCarManager() {
    }

    private static VehicleStore vehicle() {
        return VehicleStore.getInstance();
    }

    public String getSn() { return vehicle().getSn(); }
    public String getCurrentSn() { return vehicle().getSn(); }
    public String getCurrentCarSn() { return vehicle().getSn(); }
    public String getCarSn() { return vehicle().getSn(); }
    public String getProductType() { return vehicle().getProductType(); }
    public String getCurrentProductType() { return vehicle().getProductType(); }
    /** The model's name, such as its sku name. */
    public String getSkuName() { return vehicle().getVehicleType(); }
    public String getCarModel() { return vehicle().getVehicleType(); }
    public String getProductModel() { return vehicle().getVehicleType(); }
    public String getDefaultName() { return vehicle().getVehicleType(); }
    /** The name the user gave the vehicle. */
    public String getName() { return vehicle().getDeviceName(); }
    public String getVin() { return vehicle().getFrameNo(); }

    public String getCarName() { return getVehicleName(); }

    /** The user's name for the vehicle, or its model's name when it has none. */
    public String getVehicleName() {
        String name = vehicle().getDeviceName();
        return TextUtils.isEmpty(name) ? vehicle().getVehicleType() : name;
    }
}
