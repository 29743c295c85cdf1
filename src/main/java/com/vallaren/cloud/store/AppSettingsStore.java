/*
 * Keeps app-wide settings and per-device Bluetooth, Wi-Fi and pairing data in one MMKV-backed
 * store, reached through static methods backed by a single eagerly created instance. Most
 * per-device entries use a fixed key prefix followed by a MAC or serial number, so a prefix scan
 * over all keys can find them. A few values are packed: a small on/off bitmask mirrored in memory
 * and saved under one key, MTU and protocol version in one int, and serial and MAC lists as
 * comma-joined strings. Cached strings and the ignored update version expire after seven days. The
 * licence answer is cached in a static field once it has been read or set.
 */
package com.vallaren.cloud.store;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.utils.storage.MmkvStore;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import config.AppEnvironment;

/**
 * 通用配置存储
 */
public final class AppSettingsStore extends MmkvStore {

    /**
     * Single-bit masks into switchStatus, changed only through setFlag and read through hasFlag.
     */
    private static final int bit2 = 1 << 1;
    private static final int bit4 = 1 << 2;
    private static final int bit8 = 1 << 3;
    private static final int bit16 = 1 << 4;

    /**
     * Created when the class loads, so the constructor's read of the saved bitmask happens before
     * any static method can use the instance.
     */
    private static final AppSettingsStore instance = new AppSettingsStore();

    /**
     * In-memory copy of the bitmask stored under switchStatus_. setFlag updates both, so reads
     * never touch the store.
     */
    private int switchStatus = 0;

    private AppSettingsStore() {
        switchStatus = getInt("switchStatus_", 0);
    }

    /**
     * Prefers the stored OAID. When that is empty it falls back to getRandomId, which creates and
     * saves an id on first use, so the result is never empty.
     */
    public static String getDeviceId() {
        String deviceId = getOaid();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return getRandomId();
    }

    /**
     * 存储蓝牙版本信息
     */
    public static void setBleVersion(String mac, short version) {
        // The short is widened to int for storage. getBleVersion narrows it back.
        instance.putInt("bleVersion" + mac, version);
    }

    public static String getBleConfig(String mac) {
        return instance.getString("_bleConfig_" + mac, "");
    }

    public static void setPairedBtHash(String mac, String hash) {
        instance.putString("pairedBtHash" + mac, hash);
    }

    /**
     * Returns {mtu, version} unpacked from the int written by setBleMtuInfo; for example, 30247
     * gives {247, 3}. A missing entry reads 0 and gives {0, -1}, so -1 marks an unknown version.
     */
    public static int[] getBleMtuInfo(String mac) {
        int value = instance.getInt("bleMtuInfo" + mac, 0);
        if (value == 0) {
            return new int[]{0, -1};
        }
        return new int[]{value % 10000, value / 10000};
    }

    public static void setDvrActivateState(String sn, String status) {
        instance.putString("dvrActivateState" + sn, status);
    }

    public static short getBleVersion(String bleMac, short def) {
        // Narrows the stored int back to short. def is returned when no version was saved.
        return (short) instance.getInt("bleVersion" + bleMac, def);
    }

    public static void setPairedHidHash(String mac, String hash) {
        instance.putString("pairedHidHash" + mac, hash);
    }

    public static String getPairedBtHash(String mac) {
        return instance.getString("pairedBtHash" + mac, "");
    }

    public static void setPairedCarBleMac(String sn, String macAddr) {
        // The MAC is uppercased with Locale.ENGLISH so the result does not depend on the device
        // locale. The serial is also added to the paired list that isSnPaired checks.
        instance.putString("pairedCarBleMac" + sn, macAddr.toUpperCase(Locale.ENGLISH));
        addPairedSn(sn);
    }

    public static float getTemperature() {
        // Returns 100 when no temperature was saved.
        return instance.getFloat("Temperature", 100f);
    }

    @Nullable
    public static ArrayList<String> getAllPairedCarBleMacs() {
        // Reads every key of the underlying MMKV to collect all car pairings. Returns null when
        // getProtectedMmkv gives null or there are no keys, but an empty list when keys exist and
        // none match.
        MMKV mmkv = instance.getProtectedMmkv();
        if (mmkv == null) return null;
        String[] keys = mmkv.allKeys();
        if (keys == null || keys.length == 0) return null;
        ArrayList<String> collector = new ArrayList<>();
        for (String k : keys) {
            // Prefix match on the key written by setPairedCarBleMac, whatever serial follows it.
            // Empty values are skipped.
            if (k.startsWith("pairedCarBleMac")) {
                String v = mmkv.getString(k, "");
                if (v.length() > 0) {
                    collector.add(v);
                }
            }
        }
        return collector;
    }

    public static void setCacheValue(String key, String value) {
        // A null or empty value deletes both the entry and its timestamp. Otherwise the value is
        // saved with the current time under key + "-time", which getCachedValue uses for its
        // seven-day expiry.
        if (TextUtils.isEmpty(value)) {
            instance.remove(key);
            instance.remove(key + "-time");
        } else {
            instance.putString(key, value).putLong(key + "-time", System.currentTimeMillis());
        }
    }

    public static int getCarBlePairingCode(String sn) {
        return instance.getInt("carBlePairingCode" + sn, 0);
    }

    public static void setWifiConfigInfo(String ssid) {
        instance.putString("_wifiConfig_info", ssid);
    }

    public static String getAppColorMode() {
        // Returns "0" when no mode was saved.
        return instance.getString("app_color_mode", "0");
    }

    public static void setNaviTriggerCount(int count) {
        instance.putInt("_naviTriggerCount_", count);
    }

    public static String getStringValue(String key) {
        return instance.getString(key, "");
    }

    public static void setPublicWifiConfigInfo(String sn, String ssid) {
        instance.putString("_public_wifiConfig_info_" + sn, ssid);
    }

    public static String getStringOrDefault(String key, String defaultVal) {
        return instance.getString(key, defaultVal);
    }

    public static void setNotificationTime(long time) {
        instance.putLong("setting_notification_time", time);
    }

    public static String getDvrActivateState(String sn) {
        return instance.getString("dvrActivateState" + sn, "");
    }

    public static void setSupportHid(String macAddr, boolean support) {
        instance.putBoolean("supportHid" + macAddr, support);
    }

    /** Whether closing the status page's ads card asks first; true until confirmed once. */
    public static boolean isShowCloseAdsConfirm() {
        return instance.getBoolean("closeAdsConfirm", true);
    }

    public static void setShowCloseAdsConfirm(boolean show) {
        instance.putBoolean("closeAdsConfirm", show);
    }

    public static String getGuideVersion() {
        return instance.getString("guideVersion", "");
    }

    public static void setWifiAutoConfigFailCount(int count) {
        instance.putInt("_wifiAutoConfig_failCount", count);
    }

    public static String getPairedHidHash(String mac) {
        return instance.getString("pairedHidHash" + mac, "");
    }

    public static void setAgreedSoftwareLicence(@NonNull String licence) {
        // An empty licence is stored as "-1", which counts as agreed; only "#" sets the cache to
        // not agreed. The cache is updated here so isLicenceAgreed never has to reread the store.
        if (licence.isEmpty()) licence = "-1";
        instance.putString("agreedSoftwareLicence", licence);
        if ("#".equals(licence)) {
            agreedLicenceCache = false;
        } else if ("-1".equals(licence)) {
            agreedLicenceCache = true;
        } else {
            agreedLicenceCache = true;
        }
    }

    public static String getPairedCarBleMac(String sn) {
        return instance.getString("pairedCarBleMac" + sn, "");
    }

    public static void setServerConfig(String json) {
        // Null or empty removes the stored config instead of saving an empty string, so
        // getServerConfig then returns "".
        if (json == null || json.length() == 0) {
            instance.remove("serverConfig");
        } else {
            instance.putString("serverConfig", json);
        }
    }

    /**
     * Returns the value only while it is younger than seven days (604,800,000 ms) by its saved
     * time. A value with no saved time counts as time 0 and is already expired. Expired entries
     * are removed on read, so later calls return "" at once.
     */
    public static String getCachedValue(String key) {
        String v = instance.getString(key, "");
        if (TextUtils.isEmpty(v)) return "";
        long time = instance.getLong(key + "-time", 0L);
        if (time + 7 * 24 * 3600 * 1000L > System.currentTimeMillis()) {
            return v;
        }
        instance.remove(key);
        instance.remove(key + "-time");
        return "";
    }

    public static void setTemperature(float t) {
        instance.putFloat("Temperature", t);
    }

    public static String getIgnoreVersion() {
        return instance.getString("ignoreVersion", "");
    }

    public static void setCarBlePairingCode(String sn, int code) {
        // A code of 0 removes the entry, which matches the 0 default of getCarBlePairingCode.
        if (code == 0) {
            instance.remove("carBlePairingCode" + sn);
        } else {
            instance.putInt("carBlePairingCode" + sn, code);
        }
    }

    public static String getWifiConfigInfo() {
        return instance.getString("_wifiConfig_info", "");
    }

    public static void setAppColorMode(String mode) {
        instance.putString("app_color_mode", mode);
    }

    public static int getNaviTriggerCount() {
        return instance.getInt("_naviTriggerCount_", 0);
    }

    public static void setGuideVersion(String v) {
        instance.putString("guideVersion", v);
    }

    public static String getOaid() {
        return instance.getString("oaid", "");
    }

    public static void setSupportFlag(boolean support) {
        // Turning the bit2 flag on or off also drops the stored server config.
        instance.setFlag(bit2, support);
        setServerConfig("");
    }

    public static String getPublicWifiConfigInfo(String sn) {
        return instance.getString("_public_wifiConfig_info_" + sn, "");
    }

    public static void setOaid(String oaid) {
        instance.putString("oaid", oaid);
    }

    public static String getPushInboxItems() {
        // Stored text is trimmed. A blank value falls back to a built-in JSON array of three
        // message categories, each with desc, title and type.
        String v = instance.getString("pushInboxItems", "").trim();
        if (v.isEmpty()) {
            v = "[{\"desc\":\"工单进度、服务到期提醒等服务类消息\",\"title\":\"服务消息\",\"type\":\"service_msg\"},{\"desc\":\"官方活动、优惠促销等消息\",\"title\":\"活动消息\",\"type\":\"activity_msg\"},{\"desc\":\"来自牛油社区的私信、互动、公告等\",\"title\":\"牛油消息\",\"type\":\"niuyou_msg\"}]";
        }
        return v;
    }

    public static void setRidingColorMode(String mode) {
        instance.putString("riding_color_mode", mode);
    }

    public static long getNotificationTime() {
        return instance.getLong("setting_notification_time", 0L);
    }

    public static void setRidingTileOverlayMode(String mode) {
        instance.putString("riding_tile_overlay_mode", mode);
    }

    public static String getRidingColorMode() {
        return instance.getString("riding_color_mode", "");
    }

    public static String getRidingTileOverlayMode() {
        // Outside the domestic build the stored mode is ignored and "" is returned.
        return AppEnvironment.IS_DOMESTIC ? instance.getString("riding_tile_overlay_mode", "") : "";
    }

    public static AppSettingsStore getSettings() {
        return instance;
    }

    public static void disableGsmSupport() {
        instance.putBoolean("supportGsm", false);
    }

    public static int getWifiAutoConfigFailCount() {
        return instance.getInt("_wifiAutoConfig_failCount", 0);
    }

    /** License 协议同意状态缓存 */
    private static Boolean agreedLicenceCache = null;

    /**
     * Does nothing, and writes nothing, when the bit already has the wanted state. Clearing only
     * runs when the bit is set, so the XOR turns it off; for example, switchStatus 6 with bit 4
     * gives 2. The new mask is then saved under switchStatus_.
     */
    private void setFlag(int bit, boolean on) {
        if ((switchStatus & bit) != 0 == on) return;
        if (on) {
            switchStatus = switchStatus | bit;
        } else {
            switchStatus = switchStatus ^ bit;
        }
        putInt("switchStatus_", switchStatus);
    }

    public static void addMac(String mac) {
        // The list is one comma-joined string that starts with a comma: adding "A" then "B" to an
        // empty list gives ",A,B". Membership is a plain substring test, as in isMacInList.
        String macs = instance.getString("mac_list", "");
        if (macs.contains(mac)) return;
        instance.putString("mac_list", macs + "," + mac);
    }

    public void clearBit16() {
        setFlag(bit16, false);
    }

    public static void setBit8Flag(int value) {
        instance.setFlag(bit8, value == 1);
    }

    private static void addPairedSn(String sn) {
        // Same comma-first, comma-joined format as mac_list. isSnPaired and removePairedSn read
        // the same key.
        String sns = instance.getString("allPariedDeviceSnList", "");
        if (sns.contains(sn)) return;
        instance.putString("allPariedDeviceSnList", sns + "," + sn);
    }

    public static void removeMac(String mac) {
        String macs = instance.getString("mac_list", "");
        if (!macs.contains(mac)) return;
        // Removes every occurrence of the MAC text, then folds the doubled comma left behind.
        macs = macs.replace(mac, "").replace(",,", ",");
        instance.putString("mac_list", macs);
    }

    public static void setPushInboxItems(String json) {
        instance.putString("pushInboxItems", json);
    }

    static void removePairedSn(String sn) {
        String sns = instance.getString("allPariedDeviceSnList", "");
        if (!sns.contains(sn)) return;
        // Only the whole comma-separated entry is removed, then ",," is collapsed.
        sns = (sns + ",").replace("," + sn + ",", ",").replace(",,", ",");
        // Drops the comma that was appended before the replace. For example, removing "A" from
        // ",A,B" goes ",A,B," then ",B," then ",B".
        sns = sns.substring(0, sns.length() - 1);
        instance.putString("allPariedDeviceSnList", sns);
    }

    public static void clearMacList() {
        // Clearing the MAC list also clears the ignored update version and its time.
        setIgnoreVersion("");
        instance.remove("mac_list");
    }

    public static void removePairedBtHash(String mac) {
        instance.remove("pairedBtHash" + mac);
    }

    public static void setBit4(boolean on) {
        instance.setFlag(bit4, on);
    }

    public boolean isBit16Clear() {
        return !hasFlag(bit16);
    }

    public static void removePairedHidHash(String mac) {
        instance.remove("pairedHidHash" + mac);
    }

    public static void setBleConfig(String mac, String key) {
        if (TextUtils.isEmpty(key)) {
            instance.remove("_bleConfig_" + mac);
            return;
        }
        instance.putString("_bleConfig_" + mac, key);
    }

    public static String getAgreedSoftwareLicence() {
        return instance.getString("agreedSoftwareLicence", "");
    }

    public static String getServerConfig() {
        return instance.getString("serverConfig", "");
    }

    public static void setBleMtuInfo(String macAddr, int mtu, short version) {
        // Packs both into one int as mtu + version * 10000, so mtu must stay below 10000 for
        // getBleMtuInfo to split it back. For example, mtu 247 with version 3 is stored as 30247.
        instance.putInt("bleMtuInfo" + macAddr, mtu + version * 10000);
    }

    private boolean hasFlag(int bit) {
        return (bit & switchStatus) != 0;
    }

    public static void removePairedCarBleMac(String sn) {
        instance.remove("pairedCarBleMac" + sn);
        removePairedSn(sn);
    }

    public static void setStringValue(String key, String value) {
        instance.putString(key, value);
    }

    public static void setIgnoreVersion(String ver) {
        if (TextUtils.isEmpty(ver)) {
            instance.remove("ignoreVersion");
            instance.remove("ignoreVersionTime");
        } else {
            // In this branch ver is non-empty, so t is always the current time, which
            // isIgnoreVersionActive measures from.
            long t = ver.length() > 0 ? System.currentTimeMillis() : 0L;
            instance.putString("ignoreVersion", ver).putLong("ignoreVersionTime", t);
        }
    }

    public static void setAppLanguage(String language) {
        instance.putString("app_language", language);
    }

    public static String getAppLanguage() {
        return instance.getString("app_language", "");
    }

    public static void setBleCalibrated(String mac, boolean calibrated) {
        instance.putBoolean("bleCalibrated" + mac, calibrated);
    }

    public static String getRandomId() {
        // Generated once and saved, so later calls and getDeviceId return the same id.
        String id = instance.getString("randomId", "");
        if (id.isEmpty()) {
            Random r = new Random();
            StringBuilder sb = new StringBuilder(32);
            String charSet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            for (int i = 0; i < 32; i++) {
                // 62 is the length of charSet, so every index is valid; the id is 32 letters or
                // digits.
                sb.append(charSet.charAt(r.nextInt(62)));
            }
            id = sb.toString();
            instance.putString("randomId", id);
        }
        return id;
    }

    /**
     * 是否支持gsm
     * 仅在 API 31、32、34 上可能支持，列表中的机型不支持
     */
    public static boolean isGsmSupported() {
        // SDK levels other than 31, 32 and 34 return false without reading the store.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE && Build.VERSION.SDK_INT != Build.VERSION_CODES.S && Build.VERSION.SDK_INT != Build.VERSION_CODES.S_V2) {
            return false;
        }
        // Build.MODEL is uppercased and compared, ignoring case, against each entry.
        String upModel = Build.MODEL == null ? "" : Build.MODEL.toUpperCase(Locale.ENGLISH);
        String[] array = "ALT-AL10,NOH-AN00,ALN-AL10,LIO-AN00m,SDY-AN00,LEM-AL00,DCO-AL00,JAD-AL50,TET-AN50,LIO-AN00,FNE-AN00,ALN-AL00,MIZ-BD00,BRA-AL00,TAS-AN00,NOP-AN00,LNA-AL00,HBN-AL80,NOH-AN01,TET-AN00,ADT-AN00,ELS-AN00,CLK-AN00,CET-AL00,ALN-AL80,ALI-AN00,OCE-AN10,HBP-AL00,GFY-AL00,LIO-AL00,ANA-AN00,TAS-AL00,PAL-LX9,JER-AN10,NTH-AN00,ELS-AN10,ADA-AL00U,MNA-AL00".split(",");
        for (String s : array) {
            if (upModel.equalsIgnoreCase(s)) {
                return false;
            }
        }
        // Listed models return before this point. On any other model the stored answer applies,
        // which is true until disableGsmSupport saves false.
        return instance.getBoolean("supportGsm", true);
    }

    public static boolean isIgnoreVersionActive() {
        // A time of 0, which is what setIgnoreVersion leaves when it clears the version, is never
        // active. Any other time is active for seven days after it was set.
        long t = instance.getLong("ignoreVersionTime", 0L);
        return t > 0 && System.currentTimeMillis() - t < 7 * 24 * 3600 * 1000L;
    }

    public static boolean isBleCalibrated(String sn) {
        return instance.getBoolean("bleCalibrated" + sn, false);
    }

    public static boolean isMacInList(String mac) {
        return instance.getString("mac_list", "").contains(mac);
    }

    public static boolean isSnPaired(String sn) {
        return instance.getString("allPariedDeviceSnList", "").contains(sn);
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    public static boolean isPrivacyAgreed() {
        return isLicenceAgreed();
    }

    public static boolean isLicenceAgreed() {
        // The first call decides the answer and caches it for the process.
        // setAgreedSoftwareLicence keeps the cache in step.
        if (agreedLicenceCache != null) return agreedLicenceCache;
        String licence = getAgreedSoftwareLicence();
        if ("#".equals(licence)) {
            agreedLicenceCache = false;
        } else if ("-1".equals(licence)) {
            agreedLicenceCache = true;
        } else {
            agreedLicenceCache = licence.length() > 0;
            // An empty stored licence on a launch that is not the first counts as agreed. "-1" is
            // then saved so later reads take the "-1" branch.
            if (licence.length() == 0 && !isFirstLaunch()) {
                agreedLicenceCache = true;
                setAgreedSoftwareLicence("-1");
            }
        }
        return agreedLicenceCache;
    }

    public static boolean isBit4() {
        return instance.hasFlag(bit4);
    }

    /** The start before this one (ms), read once per process by {@link #recordLaunch()}. */
    private static volatile long previousLaunchTime = -1;

    /**
     * Called once when the app starts: keeps the stored start time as the previous one and stores
     * now. Later calls in the same process change nothing.
     */
    public static synchronized void recordLaunch() {
        // previousLaunchTime starts at -1, so a value of 0 or more means this process has already
        // run the method.
        if (previousLaunchTime >= 0) {
            return;
        }
        previousLaunchTime = instance.getLong("lastLaunchTime", 0L);
        instance.putLong("lastLaunchTime", System.currentTimeMillis());
    }

    /** When the app was started the time before this one (ms); 0 on the first start. */
    public static long getPreviousLaunchTime() {
        recordLaunch();
        return previousLaunchTime;
    }

    /**
     * The mainland build checks the location before listing service points: a stored position
     * outside China makes the page ask for location once.
     */
    public static boolean isLocationCheckEnabled() {
        return AppEnvironment.IS_DOMESTIC;
    }

    public static boolean isFirstLaunch() {
        // Overseas and domestic builds read different keys; both default to true when never
        // written.
        return instance.getBoolean(AppEnvironment.IS_OVERSEAS ? "isFirstInApp" : "isFirstIn", true);
    }

    public static boolean isBit8Clear() {
        return !instance.hasFlag(bit8);
    }

    public static boolean isBit8Set() {
        return !isBit8Clear();
    }

    public static boolean isHidSupported(String sn) {
        return instance.getBoolean("supportHid" + sn, false);
    }

    @NonNull
    @Override
    public String getName() {
        // The name this store reports to its MmkvStore base.
        return "SystemShare";
    }

    /** The Bluetooth protocol version stored for the car; same as getBleVersion. */
    public static short getBikeHardwareVersion(String sn, short def) {
        return getBleVersion(sn, def);
    }

    /** The stored Bluetooth pairing hash of the car; same as getPairedBtHash. */
    public static String getBtHash(String sn) {
        return getPairedBtHash(sn);
    }

    /** The stored HID pairing hash of the car; same as getPairedHidHash. */
    public static String getHidHash(String sn) {
        return getPairedHidHash(sn);
    }

    /** The Bluetooth MAC of the car the phone is paired with; "" when not paired. */
    public static String getHidPairedCarBleMac(String sn) {
        return getPairedCarBleMac(sn);
    }

    /**
     * The numbers of a dotted version ("1.21.3" gives {1, 21, 3}); parts that are not numbers
     * count as 0.
     */
    public static int[] parseVersion(String version) {
        if (version == null || version.isEmpty()) {
            return new int[0];
        }
        // Non-digit characters are stripped from each part, so "2b" reads as 2. A part left with
        // no digits makes parseInt throw and becomes 0. Null or empty input gives an empty array.
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                numbers[i] = Integer.parseInt(parts[i].replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
                numbers[i] = 0;
            }
        }
        return numbers;
    }

    /** A per-car flag saved before connecting to a car the car list does not know yet. */
    public static void saveSnFlag(String sn, int flag) {
        instance.putInt("snFlag" + sn, flag);
    }

    public static int getSnFlag(String sn) {
        return instance.getInt("snFlag" + sn, 0);
    }

    /** The name last seen for the Bluetooth device with this MAC; "" when none was saved. */
    public static String getBleName(String mac) {
        return instance.getString("bleName" + mac, "");
    }

    public static void setBleName(String mac, String name) {
        instance.putString("bleName" + mac, name);
    }
}
