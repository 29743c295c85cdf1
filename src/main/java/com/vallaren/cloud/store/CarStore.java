package com.vallaren.cloud.store;

/** Per-car flags and the paired Bluetooth MAC, as the car link settings use them. */
public final class CarStore {

    private static final CarStore instance = new CarStore();

    private CarStore() {
    }

    public static CarStore getInstance() {
        return instance;
    }

    /** A per-car flag (as 512, "the car key guide was shown"); unset until set. */
    public boolean isFlagSet(String sn, int flag) {
        return AppDataShare.getInstance().getBoolean("carFlag" + flag + "_" + sn, false);
    }

    public void setFlag(String sn, int flag, boolean set) {
        AppDataShare.getInstance().putBoolean("carFlag" + flag + "_" + sn, set);
    }

    /** The Bluetooth MAC of the paired car; "" when not paired. */
    public static String getCarMac(String sn) {
        return AppSettingsStore.getPairedCarBleMac(sn);
    }
}
