/*
 * Keeps feature switches as bits of one int, held in an AtomicInteger and saved under supportValue
 * in its own MMKV store. The singleton is created lazily with double-checked locking and loads the
 * saved int, or a built-in default. setFlag is synchronized and writes memory and then the store,
 * while hasFlag reads only memory. reset and clearCache call clear() and restore the default bits
 * in both places.
 */
package com.vallaren.cloud.store;

import androidx.annotation.NonNull;

import com.vallaren.utils.storage.MmkvStore;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能开关共享存储
 */
public class ShareSwitchStore extends MmkvStore {

    /**
     * volatile, so a thread that sees the field non-null also sees the flags loaded before it was
     * assigned.
     */
    private static volatile ShareSwitchStore instance;
    private final AtomicInteger supportFlags = new AtomicInteger(0);

    // ==================== 功能开关位掩码常量 ====================
    private static final int bit1 = 1 << 0;
    private static final int bit2 = 1 << 1;
    public static final int bit4 = 1 << 2;
    public static final int bit16 = 1 << 4;
    public static final int bit32 = 1 << 5;
    public static final int bit64 = 1 << 6;
    public static final int bit128 = 1 << 7;
    public static final int bit256 = 1 << 8;
    private static final int bit8192 = 1 << 13;
    private static final int bit16384 = 1 << 14;
    public static final int bit32768 = 1 << 15;
    public static final int bit262144 = 1 << 18;
    public static final int bit1048576 = 1 << 20;
    public static final int bit2097152 = 1 << 21;
    public static final int bit4194304 = 1 << 22;
    public static final int bit8388608 = 1 << 23;
    private static final int bit16777216 = 1 << 24;
    private static final int bit33554432 = 1 << 25;
    private static final int bit67108864 = 1 << 26;

    private static final String shareSwitchKey = "switch_share2";
    /**
     * The bits in effect until anything is saved, and again after reset.
     */
    private static final int defaultSupportValue = 254031;

    private ShareSwitchStore() {
    }

    public static void preload() {
    }

    public static ShareSwitchStore getInstance() {
        if (instance == null) {
            synchronized (ShareSwitchStore.class) {
                if (instance == null) {
                    ShareSwitchStore created = new ShareSwitchStore();
                    // Flags are loaded before the instance is published, so no caller sees the
                    // zero starting value.
                    created.supportFlags.set(created.getInt("supportValue", defaultSupportValue));
                    instance = created;
                }
            }
        }
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return shareSwitchKey;
    }

    /**
     * 重置所有支持开关
     */
    public void reset() {
        clear();
        supportFlags.set(defaultSupportValue);
        // The default is written back after clear() so the stored value matches memory.
        putInt("supportValue", defaultSupportValue);
    }

    /** On logout: every switch back to its default, as {@link #reset()}. */
    public void clearCache() {
        reset();
    }

    public int getFlags() {
        return supportFlags.get();
    }

    /** 通用位开关设置方法 */
    public synchronized void setFlag(int bit, boolean enabled) {
        int value = supportFlags.get();
        // A multi-bit mask counts as set only when all its bits are set. When that is so, the XOR
        // clears exactly those bits.
        boolean isBitSet = (value & bit) == bit;
        if (isBitSet == enabled) return;
        if (enabled) {
            value |= bit;
        } else {
            value ^= bit;
        }
        supportFlags.set(value);
        putInt("supportValue", value);
    }

    /** 通用位开关查询方法 */
    public boolean hasFlag(int bit) {
        // True only when every bit of the mask is set.
        return (supportFlags.get() & bit) == bit;
    }

    // ==================== 便捷方法 ====================

    public boolean isBit8192() { return hasFlag(bit8192); }
    public void setBit8192(boolean enabled) { setFlag(bit8192, enabled); }

    public boolean isBit16384() { return hasFlag(bit16384); }
    public void setBit16384(boolean enabled) { setFlag(bit16384, enabled); }

    public boolean isBit67108864() { return hasFlag(bit67108864); }
    public void setBit67108864(boolean enabled) { setFlag(bit67108864, enabled); }

    public boolean isBit2() { return hasFlag(bit2); }
    public void setBit2(boolean enabled) { setFlag(bit2, enabled); }

    public boolean isBit1() { return hasFlag(bit1); }
    public void setBit1(boolean enabled) { setFlag(bit1, enabled); }

    public boolean isBit16777216() { return hasFlag(bit16777216); }
    public void setBit16777216(boolean enabled) { setFlag(bit16777216, enabled); }

    public boolean isBit33554432() { return hasFlag(bit33554432); }
    public void setBit33554432(boolean enabled) { setFlag(bit33554432, enabled); }

    /** The phone is connected to the car's hotspot (the Wi-Fi config mode flag, bit 16777216). */
    public void setHotspotConnected(boolean connected) {
        setBit16777216(connected);
    }

    public boolean isHotspotConnected() {
        return isBit16777216();
    }

    /** Whether the "connect to the config Wi-Fi" dialog is still to be shown. */
    public void setWifiConfigDialogShow(boolean show) {
        putBoolean("wifiConfigDialogShow", show);
    }

    public boolean isWifiConfigDialogShow() {
        // True until false has been saved.
        return getBoolean("wifiConfigDialogShow", true);
    }
}
