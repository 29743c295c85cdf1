/*
 * Holds the selected car's details in one MmkvStore, such as its sn, product type, sku name and
 * master flag, with in-memory copies of four of them. saveCarInfo clears the store and every
 * cache, then writes the car and refills the caches. saveCar and updateCarInfo act only when the
 * car's sn matches the stored one, so they never switch the current car. Getters that have a cache
 * read storage when the cache is empty and keep what they read.
 */
package com.vallaren.cloud.store;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.storage.MmkvStore;

import app.common.DeviceType;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 车辆相关参数
 */
public final class VehicleStore extends MmkvStore {

    private final static String KEY_SN = "";
    private final static String KEY_VEHICLE_TYPE = "vehicleType";
    private final static String KEY_SCOOTER_VERSION = "scooterVersion";
    private final static String KEY_DEVICE_NAME = "deviceName";
    private final static String KEY_IS_MASTER = "isMaster";
    private final static String KEY_PRODUCT_TYPE = "productType";
    private final static String KEY_BUS_PROTOCOL = "busProtocol";

    private static final VehicleStore INSTANCE = new VehicleStore();
    public static final VehicleStore instance = INSTANCE;

    public static VehicleStore getInstance() {
        return INSTANCE;
    }

    private VehicleStore() {
    }

    /**
     * An empty or null string counts as not loaded, so an empty stored value is read again on each
     * call; masterCache uses null for the same purpose.
     */
    private String skuNameCache = "";
    private Boolean masterCache = null;
    private final AtomicReference<String> snCache = new AtomicReference<>();
    private final AtomicReference<String> productTypeCache = new AtomicReference<>();


    @NonNull
    @Override
    public String getName() {
        return "";
    }

    public String getDeviceName() {
        return getString(KEY_DEVICE_NAME, "");
    }

    /**
     * 显示车型名称需要改成调用 VehicleStore.getInstance().getVehicleType()
     */
    @Deprecated()
    public String getSkuName() {
        return getVehicleType();
    }

    public String getSn() {
        String cachedSn = snCache.get();
        // After clearCarInfo the cache holds an empty sn, which is treated as unloaded, so storage
        // is read again.
        if (cachedSn != null && cachedSn.length() != 0) return cachedSn;

        String sn = getString(KEY_SN, "");
        snCache.set(sn);
        return sn;
    }

    public boolean isSpecialProduct() {
        return DeviceType.isBattery(getProductType());
    }

    public boolean isOtherProduct() {
        return DeviceType.isUnsupported(getProductType());
    }

    public void saveCarInfo(final CarManageBean car, String tag) {
        // A null car changes nothing. Otherwise the old car's entries are cleared first, so any
        // key this method does not write is gone afterwards.
        if (car == null) return;

        if (NiuLog.isPrinterSet()) {
            // The JSON is built only when NiuLog has a printer set.
            NiuLog.debug(VehicleStore.class.getSimpleName(), tag + "" + JsonUtils2.toJsonString(car));
        }
        clearCarInfo();
        String sn = car.getSn();
        putBoolean(KEY_IS_MASTER, car.isMaster())
                .putString(KEY_SN, sn)
                .putString(KEY_VEHICLE_TYPE, car.getSkuName())
                .putString(KEY_SCOOTER_VERSION, car.getScooterVersion())
                .putString(KEY_DEVICE_NAME, car.getName())
                .putString("frameNo", car.getFrameNo())
                .putInt("battery_nums", car.getBattery_nums())
                .putString(KEY_PRODUCT_TYPE, car.getProductType())
                .putInt(KEY_BUS_PROTOCOL, car.getBusProtocolType());

        // The caches are filled after storage, from the same car values, so the next reads skip
        // storage.
        snCache.set(sn);
        productTypeCache.set(car.getProductType());
        skuNameCache = car.getSkuName();
        masterCache = car.isMaster();
    }

    /**
     * Stores [car] as the current car when it is the current car (same sn); VehicleStore holds only
     * the selected car, so another car is not written.
     */
    public void saveCar(final CarManageBean car) {
        // A car whose sn is null never matches, because equals is called on the stored sn.
        if (car == null || !getSn().equals(car.getSn())) return;
        saveCarInfo(car, "saveCar ");
    }

    public void setDeviceName(String name) {
        putString(KEY_DEVICE_NAME, name);
    }

    public void clearCarInfo() {
        snCache.set("");
        productTypeCache.set("");
        skuNameCache = "";
        masterCache = null;
        clear();
    }

    public void updateCarInfo(final CarManageBean car) {
        if (!getSn().equals(car.getSn())) return;

        // Only these four entries change. The sn, master flag, name, frame number and product type
        // keep their stored values, and skuNameCache is the only cache updated.
        putString(KEY_VEHICLE_TYPE, car.getSkuName())
                .putString(KEY_SCOOTER_VERSION, car.getScooterVersion())
                .putInt("battery_nums", car.getBattery_nums())
                .putInt(KEY_BUS_PROTOCOL, car.getBusProtocolType());
        skuNameCache = car.getSkuName();
    }

    public int getBatteryCount() {
        // Products in DeviceType's Gova family always count one battery. Others read the stored
        // count clamped to 1..3, so 0 gives 1, 2 gives 2, 5 gives 3, and an unset count gives 1.
        if (DeviceType.isGovaFamily(getProductType())) return 1;
        int storedCount = getInt("battery_nums", 1);
        return Math.max(1, Math.min(storedCount, 3));
    }

    public String getFrameNo() {
        return getString("frameNo", "");
    }

    public boolean isMaster() {
        Boolean master = masterCache;
        // Read from storage once, false when never saved; saveCarInfo and clearCarInfo replace the
        // cached value.
        if (master == null) {
            master = getBoolean(KEY_IS_MASTER, false);
            masterCache = master;
        }
        return master;
    }

    public String getProductType() {
        String string = productTypeCache.get();
        if (string == null || string.length() == 0) {
            string = getString(KEY_PRODUCT_TYPE, "");
            productTypeCache.set(string);
        }
        return string;
    }

    public String getScooterVersion() {
        return getString(KEY_SCOOTER_VERSION, "");
    }

    public String getVehicleType() {
        if (skuNameCache == null || skuNameCache.length() == 0) {
            skuNameCache = getString(KEY_VEHICLE_TYPE, "");
        }
        return skuNameCache;
    }

    public int getBusProtocol() {
        return getInt(KEY_BUS_PROTOCOL, 0);
    }

    /** The sn of the current car, under the other names the callers use. */
    public String getCurrentSn() {
        return getSn();
    }

    public String getSelectedCarSn() {
        return getSn();
    }

    /** The car's identifier as the car pages take it (its sn). */
    public String getChassisNo() {
        return getSn();
    }

    public String getCurrentProductType() {
        return getProductType();
    }

    /** The current car supports navigation cast to its screen (P2P). */
    public boolean checkP2PNavi() {
        // Looks up the current sn in CarManager on each call; the answer is false when the car is
        // not in its list.
        com.vallaren.cloud.bean.CarManageBean car = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(getSn());
        return car != null && car.isSupP2PNavi();
    }

    /** The current car can be switched to Wi-Fi by hand (it supports the network configuration). */
    public boolean checkClickToSwitchWifi() {
        com.vallaren.cloud.bean.CarManageBean car = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(getSn());
        return car != null && car.isSupConfNetwork();
    }

    public String getSelectedSn() {
        return getSn();
    }

    /** The car Wi-Fi link's last result (connected, its code) and the Wi-Fi it used; initConnect: the first try. */
    public void setCarConnectWifiState(boolean connected, short code, java.util.Map<String, ? extends CharSequence> wifi, boolean initConnect) {
        // String.valueOf turns a missing ssid into the text "null", and that text is what gets
        // stored.
        putBoolean("carWifiConnected", connected).putInt("carWifiCode", code);
        putString("carWifiSsid", String.valueOf(wifi.get("ssid")));
    }
}
