/*
 * Keeps app-wide values in the MmkvStore named by getName, mostly under a prefix plus a car sn,
 * imei or user id, so each car or user gets its own entry. Each uid has one integer of switch
 * bits: readSwitchStatus loads it with FLAG_ALL as the default, hasFlag tests bits, setSwitchFlag
 * writes only on change, and the named flag methods wrap these two. The tip checks share one rule:
 * a saved close time hides the tip for the rest of that day, and the first check on a later day
 * removes the key and shows the tip again. Static methods all go through the single INSTANCE.
 */
package com.vallaren.cloud.store;

import androidx.annotation.NonNull;

import com.vallaren.utils.DateUtils;
import com.vallaren.utils.storage.MmkvStore;

import kotlin.Pair;

/**
 * 应用数据存储
 * AppDataShare
 */
public final class AppDataShare extends MmkvStore {

    /**
     * Single-bit masks into the per-uid switch word. FLAG_ALL (0x3f) covers the six lowest bits,
     * so for a uid with nothing stored FLAG_2 and FLAG_4 read as set, while FLAG_64 and every
     * higher flag read as clear.
     */
    private final static int FLAG_64 = 0x40;
    private final static int FLAG_4 = 0x04;
    private final static int FLAG_2 = 0x02;
    private final static int FLAG_1024 = 0x400;
    private final static int FLAG_512 = 0x200;
    public final static int FLAG_2048 = 0x800;
    private final static int FLAG_128 = 0x80;
    public final static int FLAG_4096 = 0x1000;
    private final static int FLAG_ALL = 0x3f;

    // switchStatus key
    private final static String KEY_SWITCH_STATUS = "switchStatus_";

    private AppDataShare() {
    }

    private final static AppDataShare INSTANCE = new AppDataShare();
    public static final AppDataShare instance = INSTANCE;

    @Override
    @NonNull
    public String getName() {
        return "AppDataShare";
    }

    public void setQaCategory(int categoryId, String categoryName) {
        putInt("key_qa_category_id", categoryId);
        putString("key_qa_category_name", categoryName);
    }

    public Pair<Integer, String> getQaCategory() {
        // -1 marks a category that was never set; the name is then not read and the pair is (-1,
        // "").
        int id = getInt("key_qa_category_id", -1);
        if (id == -1) {
            return new Pair<>(-1, "");
        }
        String categoryName = getString("key_qa_category_name", "");
        return new Pair<>(id, categoryName);
    }

    public String getPetDownloadResource(String sn) {
        return getString("pet_download_resource_" + sn, "");
    }

    public void setPetDownloadResource(String sn, String url) {
        putString("pet_download_resource_" + sn, url);
    }

    public int getPetPauseUp() {
        return getInt("pet_pause_up", 0);
    }

    public void setPetPauseUp(int up) {
        putInt("pet_pause_up", up);
    }

    public void setTeamIds(int teamId, int mitaLinId) {
        putInt("teamId", teamId);
        putInt("mitaLinId", mitaLinId);
    }


    public int[] getTeamIds() {
        // Index 0 is teamId and index 1 is mitaLinId, each 0 when unset; a new array is built on
        // each call.
        int[] ids = {getInt("teamId", 0), getInt("mitaLinId", 0)};
        return ids;
    }

    public String getDvrVersion(String imei) {
        return INSTANCE.getString("dvrVersion" + imei, "");
    }

    public void setDvrVersion(String imei, String version) {
        INSTANCE.putString("dvrVersion" + imei, version);
    }

    public void setNavMoto(String sn, int isNavMoto) {
        putInt("isSetNavMoto_" + sn, isNavMoto);
    }

    public int getIsSetNavMoto(String sn) {
        return getInt("isSetNavMoto_" + sn, 0);
    }

    public int getGoogleNavFailCount(String sn) {
        return getInt("googleNavFailCount_" + sn, 0);
    }

    public void setGoogleNavFailCount(String sn, int count) {
        putInt("googleNavFailCount_" + sn, count);
    }

    /**
     * Defaults to true, so a car with no stored choice avoids highways.
     */
    public Boolean isGoogleNavAvoidHighways(String sn) {
        return getBoolean("googleNavAvoidHighways_" + sn, true);
    }

    public void setGoogleNavAvoidHighways(String sn, boolean avoid) {
        putBoolean("googleNavAvoidHighways_" + sn, avoid);
    }

    public void setEstimatedMileageRatio(String sn, int ratio) {
        putInt("EstimatedMileageRatio" + sn, ratio);
    }

    public int getEstimatedMileageRatio(String sn) {
        return getInt("EstimatedMileageRatio" + sn, 0);
    }

    public int getFromDeviceMileageRatio(String sn) {
        return getInt("fromDeviceMileageRatio" + sn, 0);
    }

    public void setFromDeviceMileageRatio(String sn, int ratio) {
        putInt("fromDeviceMileageRatio" + sn, ratio);
    }

    public void setFlag64(String uid, boolean value) {
        INSTANCE.setSwitchFlag(uid, FLAG_64, value);
    }

    public static void setFlag2(String uid, boolean value) {
        INSTANCE.setSwitchFlag(uid, FLAG_2, value);
    }

    public static void setFlag4(String uid, boolean value) {
        INSTANCE.setSwitchFlag(uid, FLAG_4, value);
    }

    public boolean isFlag64Set(String uid) {
        // The literal 0x40 equals FLAG_64.
        return INSTANCE.hasFlag(uid, 0x40);
    }

    public static boolean isFlag4Set(String uid) {
        return INSTANCE.hasFlag(uid, FLAG_4);
    }

    public static boolean isFlag2048Set(String uid) {
        return INSTANCE.hasFlag(uid, FLAG_2048);
    }

    public static void setFlag2048(String uid, boolean value) {
        // Returns early when the bit already matches value; setSwitchFlag would also skip an
        // unchanged bit.
        if (isFlag2048Set(uid) == value) return;
        INSTANCE.setSwitchFlag(uid, FLAG_2048, value);
    }

    public boolean isFlag128Set(String uid) {
        return INSTANCE.hasFlag(uid, FLAG_128);
    }

    public boolean updateFlag128(String uid, boolean value) {
        // Returns true only when the stored bit was changed, and false when it already matched
        // value.
        if (isFlag128Set(uid) == value) return false;
        INSTANCE.setSwitchFlag(uid, FLAG_128, value);
        return true;
    }

    public boolean isFlag1024Set(String uid) {
        return INSTANCE.hasFlag(uid, FLAG_1024);
    }

    public boolean isFlag512Set(String uid) {
        return INSTANCE.hasFlag(uid, FLAG_512);
    }

    public static boolean isFlag2Set(String uid) {
        return INSTANCE.hasFlag(uid, FLAG_2);
    }

    /**
     * Compares against the whole mask, so a mask of several bits is true only when all of them are
     * set. For example, status 0x3f with flag 0x06 gives true, and with flag 0x46 gives false.
     */
    public boolean hasFlag(String uid, int flag) {
        int oldStatus = readSwitchStatus(uid);
        return (oldStatus & flag) == flag;
    }

    /**
     * Writes only when the bit differs from set. Setting ORs the bit in. Clearing XORs it, which
     * removes a single-bit flag because this branch runs only while the bit is set. From the
     * default 0x3f, setting FLAG_64 gives 0x7f and clearing FLAG_4 gives 0x3b.
     */
    public void setSwitchFlag(String uid, int flag, boolean set) {
        int oldStatus = readSwitchStatus(uid);
        boolean current = (oldStatus & flag) == flag;
        if (current != set) {
            int newStatus = set ? (oldStatus | flag) : (flag ^ oldStatus);
            putInt(KEY_SWITCH_STATUS + uid, newStatus);
        }
    }

    private int readSwitchStatus(String uid) {
        // FLAG_ALL applies until the first write for that uid, so that write stores the default's
        // bits together with the change.
        return getInt(KEY_SWITCH_STATUS + uid, FLAG_ALL);
    }

    public void setBatteryState(String uid, int battNums, boolean isCharging, boolean showCustomSkin) {
        // The count is stored as given; getBattNum clamps it when it is read.
        putInt("battNum" + uid, battNums);

        if (isFlag1024Set(uid) != isCharging) {
            // isCharging maps to FLAG_1024 and showCustomSkin to FLAG_512. Each is written only
            // when it differs from the stored bit, and the two writes are independent.
            INSTANCE.setSwitchFlag(uid, FLAG_1024, isCharging);
        }

        if (isFlag512Set(uid) != showCustomSkin) {
            INSTANCE.setSwitchFlag(uid, FLAG_512, showCustomSkin);
        }
    }

    public int getBattNum(String uid) {
        // Any stored value below 1, including 0 or a negative, reads as 1; 1 is also the default.
        return Math.max(1, getInt("battNum" + uid, 1));
    }

    public static boolean isContactServiceBusy() {
        long lastFailureTime = INSTANCE.getLong("contactServiceBusyTime", 0);
        // True for 600000 ms (10 minutes) after the stored time. With nothing stored (0), the
        // difference is the whole current epoch time, so the answer is false. A stored time in the
        // future gives a negative difference and reads as busy.
        if (System.currentTimeMillis() - lastFailureTime < 600000L) { // 10 分钟
            return true;
        }
        return false;
    }

    public static void setContactServiceBusyTime(long time) {
        INSTANCE.putLong("contactServiceBusyTime", time);
    }

    public String getPlainString(String key) {
        return getString("" + key, "");
    }

    public String getDvrVideoStates(String uid) {
        return getString("dvrVideoStates" + uid, "");
    }

    public void setDvrVideoStates(String uid, String state) {
        putString("dvrVideoStates" + uid, state);
    }

    public void setPlainString(String key, String value) {
        putString("" + key, value);
    }

    public float getFloat2(String sn) {
        return getFloat("" + sn, 0);
    }

    public void setFloat(String key, float f) {
        putFloat("" + key, f);
    }

    public String getDvrWifiInfo(String sn) {
        return getString("dvrWifiInfo" + sn, "");
    }

    public void setDvrWifiInfo(String sn, String info) {
        putString("dvrWifiInfo" + sn, info);
    }

    public static String getRawStringByKey(String key) {
        return INSTANCE.getString("" + key, "");
    }

    public static String getRawStringByKeyAlt(String key) {
        return INSTANCE.getString("" + key, "");
    }

    public static void setKeyedStringBackup(String key, String value) {
        INSTANCE.putString("" + key, value);
    }

    public static void setKeyedString(String uid, String code) {
        INSTANCE.putString("" + uid, code);
    }

    public static String getBlePairedRecord(String sn) {
        return INSTANCE.getString("blePairedRecord" + sn, "");
    }

    public static void saveBlePairedRecord(String sn, String code) {
        INSTANCE.putString("blePairedRecord" + sn, code);
    }

    public static boolean shouldShowTips(String sn) {
        // Shows the tip when no close time is stored, and hides it when DateUtils.isSameDay puts
        // the close time on today. On any other day it removes the key, so later calls take the
        // first branch without a date check.
        MmkvStore store = INSTANCE;
        long closeTime = store.getLong("tipsCloseTime-" + sn, 0);
        if (closeTime == 0) return true;
        if (DateUtils.isSameDay(closeTime, System.currentTimeMillis())) return false;

        store.remove("tipsCloseTime-" + sn);
        return true;
    }

    public static void saveTipsCloseTime(String sn) {
        // Records now, which makes shouldShowTips answer false until the date changes.
        AppDataShare.getInstance().putLong("tipsCloseTime-" + sn, System.currentTimeMillis());
    }

    public static void saveOtaNewVersionCloseTime(String sn) {
        AppDataShare.getInstance().putLong("otaNewVersionCloseTime-" + sn, System.currentTimeMillis());
    }

    public static boolean shouldShowOtaNewVersionTip(String sn) {
        MmkvStore store = INSTANCE;
        // Same rule as shouldShowTips, on its own key.
        long closeTime = store.getLong("otaNewVersionCloseTime-" + sn, 0);
        if (closeTime == 0) return true;
        if (DateUtils.isSameDay(closeTime, System.currentTimeMillis())) return false;

        store.remove("otaNewVersionCloseTime-" + sn);
        return true;
    }

    public static boolean shouldShowBatteryBindTip(String sn) {
        MmkvStore store = INSTANCE;
        // Same rule as shouldShowTips, on its own key.
        long closeTime = store.getLong("batteryBindTipCloseTime-" + sn, 0);
        if (closeTime == 0) return true;
        if (DateUtils.isSameDay(closeTime, System.currentTimeMillis())) return false;

        store.remove("batteryBindTipCloseTime-" + sn);
        return true;
    }

    public static void saveBatteryBindTipCloseTime(String sn) {
        AppDataShare.getInstance().putLong("batteryBindTipCloseTime-" + sn, System.currentTimeMillis());
    }

    public static int getCarMessageCount(String key) {
        return getInstance().getInt(key + "_carMessageCount", 0);
    }

    public static void setCarMessageCount(String key, int count) {
        getInstance().putInt(key + "_carMessageCount", count);
    }

    public static int getBindRequestCount(String sn) {
        // A null or empty sn is never looked up and gives 0.
        if (sn == null || sn.length() == 0) return 0;
        return getInstance().getInt("BindRequestCount-" + sn, 0);
    }

    public static void setBindRequestCount(String sn, int count) {
        if (sn == null || sn.length() == 0) return;
        // A count of zero or less removes the key instead of storing it. getBindRequestCount then
        // reads the default 0, so storing 0 and removing the key read back the same.
        if (count <= 0) {
            getInstance().remove("BindRequestCount-" + sn);
            return;
        }
        getInstance().putInt("BindRequestCount-" + sn, count);
    }

    public static AppDataShare getInstance() {
        return INSTANCE;
    }

    public static void setDbFuncList(String imei, long setting) {
        getInstance().putLong("db_func_list" + imei, setting);
    }

    public static long getDbFuncList(String imei) {
        return getInstance().getLong("db_func_list" + imei, 0);
    }

    public static void setEmcuFuncList(String imei, long setting) {
        getInstance().putLong("emcu_func_list" + imei, setting);
    }

    public static long getEmcuFuncList(String imei) {
        return getInstance().getLong("emcu_func_list" + imei, 0);
    }

    public static void setDbKFunctionCfg(String imei, long setting) {
        getInstance().putLong("db_k_function_cfg" + imei, setting);
    }

    public static long getDbKFunctionCfg(String imei) {
        return getInstance().getLong("db_k_function_cfg" + imei, 0);
    }

    public static void setVerifyTime(String sn, long verifyTime) {
        // 0 removes the key, and getVerifyTime then reports 0, the same as never set.
        if (verifyTime == 0) {
            getInstance().remove("verifyTime_" + sn);
            return;
        }
        getInstance().putLong("verifyTime_" + sn, verifyTime);
    }

    public static long getVerifyTime(String sn) {
        return getInstance().getLong("verifyTime_" + sn, 0);
    }

    public static boolean isSupported() {
        return true;
    }

    public static void clearAll() {
        // Removes a fixed set of keys rather than the whole store, as clearCache does, and then
        // calls ShareSwitchStore.preload.
        MmkvStore store = getInstance();
        store.removeKey("");
        store.remove("adsCloseTime");
        store.remove("contactServiceBusyTime");
        store.remove("dvrWifiInfo");
        store.remove("googleNavTwoWheelerFailCount");

        ShareSwitchStore.preload();
    }

    /** When the renewal dialog last showed for the car [sn] (ms); 0 when never. */
    public static long getRenewalDialogTime(String sn) {
        return getInstance().getLong("renewalDialogTime" + sn, 0);
    }

    public static void setRenewalDialogTime(String sn, long time) {
        getInstance().putLong("renewalDialogTime" + sn, time);
    }

    /**
     * Whether the car [sn] is due for a FOTA update check: at most once a day per car. A true
     * answer records today, so the next call on the same day says false.
     */
    public static boolean needsFotaCheck(String sn) {
        // A car with no stored time is always due. The new time is written before true is
        // returned, so a caller that gets true but does not run the check waits until another day.
        // This uses the DateUtils in com.vallaren.cloud.utils, not the imported one that the tip
        // checks use.
        long last = getInstance().getLong("fotaCheckTime" + sn, 0);
        long now = System.currentTimeMillis();
        if (last != 0 && com.vallaren.cloud.utils.DateUtils.isSameDay(last, now)) {
            return false;
        }
        getInstance().putLong("fotaCheckTime" + sn, now);
        return true;
    }

    public static void clearCache() {
        getInstance().clear();
    }

    public static void setSmartServiceWillExpiredTipsCloseDate(String sn, long date) {
        getInstance().putLong("SmartServiceWillExpiredTipsCloseDate" + sn, date);
    }

    public static long getSmartServiceWillExpiredTipsCloseDate(String sn) {
        return getInstance().getLong("SmartServiceWillExpiredTipsCloseDate" + sn, 0);
    }

    public static void clearDataOf(String userId) {
        AppDataShare dataShare = AppDataShare.getInstance();
        // Besides this store's removeKey for the user, the user's paired sn is dropped from
        // AppSettingsStore.
        dataShare.removeKey(userId);
        AppSettingsStore.removePairedSn(userId);
    }

    public static void init() {
    }

    /** Whether Google navigation avoids highways for the car; same as isGoogleNavAvoidHighways. */
    public Boolean getGoogleNavAvoidHighways(String sn) {
        return isGoogleNavAvoidHighways(sn);
    }

    /**
     * Whether the car supports Bluetooth, from the car list that CarManager keeps (used when the
     * caller's copy of the car has no details yet).
     */
    public boolean isCarSupportBle(String sn) {
        com.vallaren.cloud.bean.CarManageBean car = com.vallaren.cloud.manager.CarManager.getInstance().getCarBySn(sn);
        if (car != null) {
            return car.isSupportBle();
        }
        // Not in the car list (yet): the flag stored when the car's details last came in.
        return getBoolean("supportBle_" + sn, false);
    }

    /** Stores whether the car [sn] supports Bluetooth, as its details say. */
    public void setSupportBle(String sn, boolean support) {
        putBoolean("supportBle_" + sn, support);
    }

    /** The flag 4 of the current car (VehicleStore's sn). */
    public static boolean isFlag4Set() {
        return isFlag4Set(VehicleStore.getInstance().getSn());
    }
}
