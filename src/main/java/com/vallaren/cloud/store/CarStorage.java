package com.vallaren.cloud.store;

import kotlin.Pair;

/**
 * 车辆相关的本地记录，存于 AppSettingsStore 与 AppDataShare
 */
public final class CarStorage {

    private static final CarStorage instance = new CarStorage();

    public static CarStorage getInstance() {
        return instance;
    }

    private CarStorage() {
    }

    /** The Bluetooth MAC paired for the sn, "" when none is. */
    public static String getCarMac(String sn) {
        return AppSettingsStore.getPairedCarBleMac(sn);
    }

    /** The new-version notice was shown; it stays away for the rest of the day. */
    public static void markOtaDialogShown(String sn) {
        AppDataShare.saveOtaNewVersionCloseTime(sn);
    }

    /** The driving recorder's Wi-Fi info as JSON. */
    public String getDvrInfo(String sn) {
        return AppDataShare.getInstance().getDvrWifiInfo(sn);
    }

    public Pair<Integer, String> getQaCategory() {
        return AppDataShare.getInstance().getQaCategory();
    }

    public void saveQaCategory(int categoryId, String categoryName) {
        AppDataShare.getInstance().setQaCategory(categoryId, categoryName);
    }
}
