package com.vallaren.cloud.store;

import androidx.annotation.NonNull;

import com.vallaren.utils.storage.MmkvStore;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 绑定申请数与各车辆的一次性提示
 * <p>
 * The pending request count is AppDataShare's. Each one-time tip is a flag per sn, kept in the
 * MMKV file "bind_request_counter" under the tip's prefix joined to the sn and cached in memory.
 */
public final class BindRequestCounter extends MmkvStore {

    /** the tip of the launch settings for a smart key */
    private static final String LAUNCH_TIP = "launchTip_";
    /** the beta notice of the sensing card */
    private static final String SENSING_PROMPT = "sensingPrompt_";
    /** the smart mode tip of the novice course */
    private static final String SMART_MODE_TIP = "smartModeTip_";

    private static final BindRequestCounter instance = new BindRequestCounter();

    private final ConcurrentHashMap<String, Boolean> cache = new ConcurrentHashMap<>();

    public static BindRequestCounter getInstance() {
        return instance;
    }

    private BindRequestCounter() {
    }

    @NonNull
    @Override
    public String getName() {
        return "bind_request_counter";
    }

    public static int getCount(String sn) {
        return AppDataShare.getBindRequestCount(sn);
    }

    public static void setRequestCount(String sn, int count) {
        AppDataShare.setBindRequestCount(sn, count);
    }

    /** Drops the cached flags; the next reads take them from storage again. */
    public static void reset() {
        instance.cache.clear();
    }

    private boolean isShown(String prefix, String sn) {
        String key = prefix + sn;
        Boolean shown = cache.get(key);
        if (shown == null) {
            shown = getBoolean(key, false);
            cache.put(key, shown);
        }
        return shown;
    }

    private void setShown(String prefix, String sn) {
        cache.put(prefix + sn, true);
        putBoolean(prefix + sn, true);
    }

    public boolean shouldShowTip(String sn) {
        return !isShown(LAUNCH_TIP, sn);
    }

    public void disableTip(String sn) {
        setShown(LAUNCH_TIP, sn);
    }

    public boolean needPrompt(String sn) {
        return !isShown(SENSING_PROMPT, sn);
    }

    public void markPrompted(String sn) {
        setShown(SENSING_PROMPT, sn);
    }

    public boolean shouldShowSmartModeTip(String sn) {
        return !isShown(SMART_MODE_TIP, sn);
    }

    public void setSmartModeTipShown(String sn) {
        setShown(SMART_MODE_TIP, sn);
    }
}
