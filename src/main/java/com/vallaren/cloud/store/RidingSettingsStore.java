package com.vallaren.cloud.store;

import androidx.annotation.NonNull;

import com.vallaren.utils.storage.MmkvStore;

/**
 * 骑行页设置（MMKV "riding_settings"）
 */
public final class RidingSettingsStore extends MmkvStore {

    private static final RidingSettingsStore instance = new RidingSettingsStore();

    public static RidingSettingsStore getInstance() {
        return instance;
    }

    private RidingSettingsStore() {
    }

    @NonNull
    @Override
    public String getName() {
        return "riding_settings";
    }

    /** Keep the screen on while riding; on unless the user turned it off. */
    public boolean isScreenOn() {
        return getBoolean("screenOn", true);
    }

    /** Show the riders passed by on the track; on unless the user turned it off. */
    public boolean isShowPassBy() {
        return getBoolean("showPassBy", true);
    }
}
