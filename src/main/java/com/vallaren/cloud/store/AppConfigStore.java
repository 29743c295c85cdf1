package com.vallaren.cloud.store;

import androidx.annotation.NonNull;

import com.vallaren.utils.storage.MmkvStore;

/**
 * 车机 Wi-Fi 连接配置（MMKV "app_config"）
 */
public final class AppConfigStore extends MmkvStore {

    private static final AppConfigStore instance = new AppConfigStore();

    public static AppConfigStore getInstance() {
        return instance;
    }

    private AppConfigStore() {
    }

    @NonNull
    @Override
    public String getName() {
        return "app_config";
    }

    /** Whether the vehicle's Wi-Fi has been connected once, so it is connected automatically. */
    public boolean isCarWifiEnabled() {
        return getBoolean("carWifiConnected", false);
    }

    public void setCarWifiConnected(boolean connected) {
        putBoolean("carWifiConnected", connected);
    }
}
