/*
 * Singleton over ShareSwitchStore's feature bits: checkFlag reads one bit with hasFlag, and
 * putBoolean sets or clears it with setFlag.
 */
package com.vallaren.cloud.store;

/**
 * 功能开关位，同 ShareSwitchStore
 */
public final class SettingsStore {

    private static final SettingsStore instance = new SettingsStore();

    public static SettingsStore getInstance() {
        return instance;
    }

    private SettingsStore() {
    }

    public boolean checkFlag(int bit) {
        return ShareSwitchStore.getInstance().hasFlag(bit);
    }

    /**
     * Unlike the putBoolean(String, boolean) that the MmkvStore subclasses inherit, this one takes
     * an int bit and stores nothing itself.
     */
    public void putBoolean(int bit, boolean enabled) {
        ShareSwitchStore.getInstance().setFlag(bit, enabled);
    }
}
