package com.vallaren.cloud.store;

/**
 * 蓝牙 MTU 缓存与几项用户设置，同 AppSettingsStore
 */
public final class EcuVersionStore {

    private EcuVersionStore() {
    }

    /** {mtu, version} cached for the mac, {0, -1} when none is. */
    public static int[] getMtuCache(String mac) {
        return AppSettingsStore.getBleMtuInfo(mac);
    }

    /** Imperial units are chosen when AppSettingsStore's bit 8 is set. */
    public static boolean isImperial() {
        return AppSettingsStore.isBit8Set();
    }

    /** Search keywords are kept on the device only once the privacy licence is agreed. */
    public static boolean isHistoryEnabled() {
        return AppSettingsStore.isLicenceAgreed();
    }
}
