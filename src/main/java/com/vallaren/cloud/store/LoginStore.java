/*
 * Holds the signed-in user's token, ids and profile fields in an MMKV-backed store with a single
 * eager instance. The token, uid, experience-mode flag and refresh time also sit in
 * AtomicReference caches, so frequent reads skip the store. saveToken, saveLogin, setUid and
 * clearSession write store and cache together. The key string tokenExperienceMode doubles as a
 * marker token value: getToken returns it when the licence is not agreed or no token is saved, and
 * the login checks treat it as having no token.
 */
package com.vallaren.cloud.store;

import android.text.TextUtils;

import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.utils.storage.MmkvStore;

import java.util.concurrent.atomic.AtomicReference;

import config.AppEnvironment;

/**
 * 登录用户信息存储
 */
public class LoginStore extends MmkvStore {


    // ==================== Keys ====================
    private static final String currentCityName = "current_city_name";
    private static final String currentCityCode = "current_city_code";
    private static final String cityName = "city_name";
    private static final String cityCode = "city_code";
    private static final String userLocal = "user_local";
    /**
     * Used both as a key name and as the marker token value that getToken returns and the login
     * checks reject.
     */
    private static final String tokenExperienceMode = "tokenExperienceMode";
    private static final String niuToken = "niu_token";
    private static final String uid = "uid";
    private static final String tokenRefreshTime = "token_refresh_time";
    private static final String nickname = "nickname";
    private static final String realname = "realname";
    private static final String lastname = "lastname";

    private static final String headimg = "headimg";
    private static final String mobile = "mobile";
    private static final String countrycode = "countrycode";
    private static final String email = "email";
    private static final String gender = "gender";
    private static final String birthday = "birthday";
    private static final String height = "HEIGHT";
    private static final String weight = "WEIGHT";
    private static final String zoneBackgroundImg = "zoneBackgroundImg";
    private static final String personalSignature = "personalSignature";
    private static final String profession = "profession";
    private static final String income = "income";
    private static final String hasCar = "hasCar";
    private static final String carPurpose = "carPurpose";
    private static final String refreshToken = "refreshToken";
    private static final String usertypeInGroup = "usertype_in_group";

    // ==================== Instance ====================
    public static final LoginStore instance = new LoginStore();

    public static LoginStore getInstance() {
        return instance;
    }

    private LoginStore() {
    }

    @Override
    public String getName() {
        // The name this store reports to its MmkvStore base.
        return "niu_login_share";
    }

    // ==================== Token缓存 ====================
    /**
     * Token内存缓存
     */
    private final AtomicReference<String> tokenCache = new AtomicReference<>();
    /**
     * An empty value counts as not cached, so getUid rereads the store.
     */
    private final AtomicReference<String> uidCache = new AtomicReference<>();
    /** Token体验模式缓存 */
    private final AtomicReference<String> tokenModeCache = new AtomicReference<>();
    /** Token刷新时间缓存 */
    private final AtomicReference<Long> refreshTimeCache = new AtomicReference<>();

    // ==================== Getters / Setters ====================
    public void setCityName(String value) { putString(cityName, value); }
    public void setEmail(String value) { putString(email, value); }
    public void setCityCode(int value) { putInt(cityCode, value); }
    public void setHasCar(String value) { putString(hasCar, value); }
    public void setCurrentCityName(String value) { putString(currentCityName, value); }
    public float getWeight() { return getFloat(weight, 60.0f); }
    public String getBirthday() { return getString(birthday, ""); }
    public String getBirthday(String defaultValue) { return getString(birthday, defaultValue); }
    public String getCityName() { return getString(cityName, ""); }
    public String getNickname() { return getString(nickname, ""); }
    public void setProfession(String value) { putString(profession, value); }
    public String getRealname() { return getString(realname, ""); }
    public void setCountryCode(String value) { putString(countrycode, value); }
    public String getPersonalSignature() { return getString(personalSignature, ""); }
    public String getPersonalSignature(String defaultValue) { return getString(personalSignature, defaultValue); }
    public String getProfession() { return getString(profession, ""); }
    public int getCurrentCityCode() { return getInt(currentCityCode, -1); }
    public void setRealname(String value) { putString(realname, value); }
    public String getCarPurpose() { return getString(carPurpose, ""); }
    public void setHeadimg(String value) { putString(headimg, value); }
    public void setGender(String value) { putString(gender, value); }
    public void setLastname(String value) { putString(lastname, value); }
    public void setZoneBackgroundImg(String value) { putString(zoneBackgroundImg, value); }
    public void setMobile(String value) { putString(mobile, value); }
    public void setWeight(float weight) { putFloat(LoginStore.weight, weight); }
    public void setIncome(String value) { putString(income, value); }
    public int getUsertypeInGroup(int defaultValue) { return getInt(usertypeInGroup, defaultValue); }
    public String getLastname() { return getString(lastname, ""); }
    /**
     * Returns the cached uid when it is non-empty. Otherwise it reads the store and caches that
     * value, even "", so an empty uid is reread on every call.
     */
    public String getUid() {
        String cached = uidCache.get();
        if (cached != null && cached.length() != 0) return cached;
        String value = getString(uid, "");
        uidCache.set(value);
        return value;
    }
    public String getCountryCode() { return getString(countrycode, ""); }
    public String getEmail() { return getString(email, ""); }
    public void setCurrentCityCode(int value) { putInt(currentCityCode, value); }
    /**
     * Male is stored as "1" and anything else as "2", under the same key that setGender writes.
     */
    public void setGenderFlag(boolean isMale) { putString(gender, isMale ? "1" : "2"); }
    public void setNickname(String value) { putString(nickname, value); }
    public void setHeight(int value) { putInt(height, value); }
    public void setPersonalSignature(String value) { putString(personalSignature, value); }
    public String getRefreshToken() { return getString(refreshToken, ""); }
    public String getZoneBackgroundImg() { return getString(zoneBackgroundImg, ""); }
    public String getHeadimg() { return getString(headimg, ""); }
    public void setUsertypeInGroup(int usertypeInGroup) { putInt(LoginStore.usertypeInGroup, usertypeInGroup); }
    public String getMobile() { return getString(mobile, ""); }
    public void setCarPurpose(String value) { putString(carPurpose, value); }
    public String getIncome() { return getString(income, ""); }
    public String getHasCar() { return getString(hasCar, ""); }
    public void setUid(String value) {
        putString(uid, value);
        uidCache.set(value);
    }
    public void setBirthday(String value) { putString(birthday, value); }
    public void setUserLocal(String value) { putString(userLocal, value); }
    public String getGender() { return getString(gender, ""); }
    public String getGender(String defaultValue) { return getString(gender, defaultValue); }
    public String getCurrentCityName() { return getString(currentCityName, ""); }
    public int getCityCode() { return getInt(cityCode, 0); }
    public int getHeight() { return getInt(height, 175); }

    public String getUserLocal() {
        return getString(userLocal, "");
    }

    /**
     * Goes through getToken, so an unagreed licence or a missing token yields the marker value and
     * returns false.
     */
    public boolean isLoggedIn() {
        String uid = getToken();
        return !TextUtils.isEmpty(uid) && !uid.equals(tokenExperienceMode);
    }

    /** Not signed in. */
    public boolean isLoggedOut() {
        return !isLoggedIn();
    }

    /** Without a token of their own: logged out or in the experience mode. */
    public boolean isGuestMode() {
        return isTokenMissing();
    }

    /** Token是否未获取（包含体验模式） */
    public boolean isTokenMissing() {
        // Exact negation of isLoggedIn.
        String uid = getToken();
        return TextUtils.isEmpty(uid) || uid.equals(tokenExperienceMode);
    }

    /** 是否处于Token体验模式 */
    public boolean isTokenExperienceMode() {
        // Reads only the in-memory cache, which starts null and is never loaded from the store.
        // Each new process therefore starts outside the experience mode until
        // setTokenExperienceMode(true) is called.
        return TextUtils.equals(tokenExperienceMode, tokenModeCache.get());
    }

    /** 设置Token体验模式 */
    public void setTokenExperienceMode(boolean enabled) {
        // Not persisted; saveLogin and clearSession reset it to "".
        tokenModeCache.set(enabled ? tokenExperienceMode : "");
    }

    /** Token是否需要刷新（>48h或>12h） */
    public boolean needsTokenRefresh() {
        long now = System.currentTimeMillis();
        // The refresh time is read from the store once and then served from memory. saveToken and
        // clearSession update the cache.
        Long refreshTime = refreshTimeCache.get();
        if (refreshTime == null) {
            refreshTime = getLong(tokenRefreshTime, 0L);
            refreshTimeCache.set(refreshTime);
        }
        int thresholdHours;
        // isFeatureDisabled as shown always returns false, so the threshold is 48 hours
        // (172,800,000 ms). With no saved time the stored 0 makes this true at once.
        if (AppSettingsStore.isFeatureDisabled()) {
            thresholdHours = 12;
        } else {
            thresholdHours = 48;
        }
        // thresholdHours * 3600 fits in an int, and the 1000L makes the product a long.
        return now - refreshTime >= thresholdHours * 3600 * 1000L;
    }

    /** 获取Token（使用内存缓存） */
    public String getToken() {
        // Until the licence is agreed, the marker value is returned whatever the cache holds.
        // After that a non-empty cached token wins. Otherwise the store is read and cached, and an
        // empty stored token is returned as the marker while the cache keeps "", so the next call
        // reads the store again.
        String cached = tokenCache.get();
        // 获取本地的licence信息
        if (!AppSettingsStore.isLicenceAgreed()) {
            return tokenExperienceMode;
        }
        if (cached == null || cached.length() == 0) {
            String value = getString(niuToken, "");
            tokenCache.set(value);
            if (value.length() == 0) {
                value = tokenExperienceMode;
            }
            return value;
        }
        return cached;
    }

    /** 保存Token到缓存和MMKV */
    public void saveToken(String token, String refreshToken, long refreshTime) {
        // The refresh time saved is the current time, in both cache and store, so
        // needsTokenRefresh counts from this call.
        tokenCache.set(token);
        long currentTime = System.currentTimeMillis();
        refreshTimeCache.set(currentTime);
        putString(niuToken, token)
                .putString(LoginStore.refreshToken, refreshToken)
                .putLong(tokenRefreshTime, currentTime);
    }


    /** 保存完整登录信息 */
    public void saveLogin(LoginBean bean) {
        // bean.getUser() must be non-null. Its fields are written in one chain together with the
        // token and refresh token.
        LoginBean.UserInfo user = bean.getUser();
        String token = bean.getToken();
        putString(niuToken, token)
                .putString(realname, user.getRealName())
                .putString(nickname, user.getNickName())
                .putString(headimg, user.getAvatar())
                .putString(gender, user.getGender())
                .putString(uid, user.getUserId())
                .putString(mobile, user.getMobile())
                .putString(countrycode, user.getCountryCode())
                .putString(personalSignature, user.getSign())
                .putString(email, user.getEmail())
                .putString(refreshToken, bean.getRefreshToken());
        // Domestic builds save the extended profile; other builds save only the last name.
        if (AppEnvironment.IS_DOMESTIC) {
            putString(birthday, user.getBirthDate())
                    .putInt(height, user.getHeight())
                    .putFloat(weight, user.getWeight())
                    .putString(zoneBackgroundImg, user.getBackground())
                    .putString(profession, user.getProfession())
                    .putString(income, user.getIncome())
                    .putString(hasCar, user.getCarOwners())
                    .putString(carPurpose, user.getPurpose());
        } else {
            putString(lastname, user.getLastname());
        }
        // 同步到内存缓存
        tokenCache.set(token);
        uidCache.set(user.getUserId());
        // Leaves the experience mode, so a fresh login is never treated as a trial session.
        tokenModeCache.set("");
    }

    /** 清除登录会话 */
    public void clearSession() {
        // After clear(), the caches are set to empty values rather than null. getToken and getUid
        // treat empty as not cached, so their next reads go back to the store. The refresh time of
        // 0 makes needsTokenRefresh return true.
        clear();
        tokenCache.set("");
        uidCache.set("");
        tokenModeCache.set("");
        refreshTimeCache.set(0L);
    }
}
