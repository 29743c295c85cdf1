/*
 * Static facade with no state and no instances: each method passes its arguments unchanged to the
 * AppSettingsStore static method of the same name and returns that method's result. Per-vehicle
 * values are keyed by sn, and Bluetooth link values by mac. EnvConfig.isDebugEnv returns
 * isFeatureDisabled as it is.
 */
package com.vallaren.cloud.store;

/**
 * 通用配置，同 AppSettingsStore（MMKV "SystemShare"）
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static boolean isBit4() {
        return AppSettingsStore.isBit4();
    }

    public static void setBit4(boolean on) {
        AppSettingsStore.setBit4(on);
    }

    /**
     * The two bit-8 reads are separate AppSettingsStore calls; neither result is derived from the
     * other here.
     */
    public static boolean isBit8Clear() {
        return AppSettingsStore.isBit8Clear();
    }

    public static boolean isBit8Set() {
        return AppSettingsStore.isBit8Set();
    }

    /**
     * The int is passed on as given; nothing here checks it or narrows it.
     */
    public static void setBit8Flag(int value) {
        AppSettingsStore.setBit8Flag(value);
    }

    public static boolean isFeatureDisabled() {
        return AppSettingsStore.isFeatureDisabled();
    }

    /**
     * LicenceStore.isPrivacyAgreed and EcuVersionStore.isHistoryEnabled call the same
     * AppSettingsStore method, so all three return the same answer.
     */
    public static boolean isLicenceAgreed() {
        return AppSettingsStore.isLicenceAgreed();
    }

    public static void setAppColorMode(String mode) {
        AppSettingsStore.setAppColorMode(mode);
    }

    public static String getBleConfig(String sn) {
        return AppSettingsStore.getBleConfig(sn);
    }

    public static void setBleConfig(String sn, String config) {
        AppSettingsStore.setBleConfig(sn, config);
    }

    public static int[] getBleMtuInfo(String mac) {
        return AppSettingsStore.getBleMtuInfo(mac);
    }

    public static short getBleVersion(String mac, short def) {
        return AppSettingsStore.getBleVersion(mac, def);
    }

    public static int getCarBlePairingCode(String sn) {
        return AppSettingsStore.getCarBlePairingCode(sn);
    }

    /**
     * CarStore.getCarMac and CarStorage.getCarMac call this same AppSettingsStore method with the
     * sn.
     */
    public static String getPairedCarBleMac(String sn) {
        return AppSettingsStore.getPairedCarBleMac(sn);
    }

    public static boolean isSnPaired(String sn) {
        return AppSettingsStore.isSnPaired(sn);
    }

    public static String getDvrActivateState(String sn) {
        return AppSettingsStore.getDvrActivateState(sn);
    }

    public static void setDvrActivateState(String sn, String state) {
        AppSettingsStore.setDvrActivateState(sn, state);
    }

    /**
     * The count is only read or written whole; no increment exists here, so a caller that counts a
     * failure adds to it itself and then writes the sum back.
     */
    public static int getWifiAutoConfigFailCount() {
        return AppSettingsStore.getWifiAutoConfigFailCount();
    }

    public static void setWifiAutoConfigFailCount(int count) {
        AppSettingsStore.setWifiAutoConfigFailCount(count);
    }
}
