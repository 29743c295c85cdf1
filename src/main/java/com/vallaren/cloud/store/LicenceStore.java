package com.vallaren.cloud.store;

/**
 * 隐私协议与相关配置
 * <p>
 * The agreement itself is kept by AppSettingsStore ("agreedSoftwareLicence"); only the consent
 * screens set it.
 */
public final class LicenceStore {

    private LicenceStore() {
    }

    public static boolean isPrivacyAgreed() {
        return AppSettingsStore.isLicenceAgreed();
    }

    public static String getUuid() {
        return AppSettingsStore.getRandomId();
    }

    public static String getCarWifiConfig() {
        return AppSettingsStore.getWifiConfigInfo();
    }

    public static void setCarWifiConfig(String json) {
        AppSettingsStore.setWifiConfigInfo(json);
    }
}
