/*
 * Holds profile and city values for the user: every method reads or writes LoginStore through
 * login(), except hasCurrentDevice, which checks VehicleStore's sn. Some names are aliases for a
 * single field. getUserId and getUid reach the same LoginStore call, getNickname and getNickName
 * do too, and so do all three usertype setters. The picked city and the located city are kept in
 * separate LoginStore fields, and clearCityCache changes only the located one.
 */
package com.vallaren.cloud.store;

import android.text.TextUtils;

/**
 * 当前用户信息
 * <p>
 * The values live in LoginStore (MMKV "niu_login_share"); the current device in VehicleStore.
 * The location city is LoginStore's "current_city_*", the city the user picked its "city_*".
 */
public final class UserStore {

    private static final UserStore instance = new UserStore();

    public static UserStore getInstance() {
        return instance;
    }

    private UserStore() {
    }

    /**
     * The instance is looked up on each call rather than held in a field.
     */
    private static LoginStore login() {
        return LoginStore.getInstance();
    }

    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    public String getRefreshToken() {
        return login().getRefreshToken();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gives false here; any other
     * sn, for example "N1", gives true.
     */
    public boolean hasCurrentDevice() {
        return !TextUtils.isEmpty(VehicleStore.getInstance().getSn());
    }

    public String getUserId() {
        return login().getUid();
    }

    public String getUid() {
        return login().getUid();
    }

    public String getMobile() {
        return login().getMobile();
    }

    public String getCountryCode() {
        return login().getCountryCode();
    }

    public String getNickname() {
        return login().getNickname();
    }

    public String getNickName() {
        return login().getNickname();
    }

    public void setNickName(String value) {
        login().setNickname(value);
    }

    public String getAvatar() {
        return login().getHeadimg();
    }

    public void setAvatar(String value) {
        login().setHeadimg(value);
    }

    public String getGender() {
        return login().getGender();
    }

    public void setGender(String value) {
        login().setGender(value);
    }

    public String getSignature() {
        return login().getPersonalSignature();
    }

    public void setSignature(String value) {
        login().setPersonalSignature(value);
    }

    /**
     * All three setters write the same LoginStore value, so whichever is called last decides what
     * is stored.
     */
    public void setUserTypeInGroup(int type) {
        login().setUsertypeInGroup(type);
    }

    public void setUsertypeInGroup(int type) {
        login().setUsertypeInGroup(type);
    }

    public void saveUsertypeInGroup(int type) {
        login().setUsertypeInGroup(type);
    }

    // ==================== 城市 ====================

    /** The city the user picked. */
    public int getCityCode() {
        return login().getCityCode();
    }

    public void setCityCode(int code) {
        login().setCityCode(code);
    }

    public String getCityName() {
        return login().getCityName();
    }

    public void setCityName(String name) {
        login().setCityName(name);
    }

    /**
     * These return the picked city under a second pair of names, using the same getters as
     * getCityName and getCityCode.
     */
    public String getUserClickCityName() {
        return login().getCityName();
    }

    public int getUserClickCityCode() {
        return login().getCityCode();
    }

    /** The city of the device's location. */
    public String getCurrentCityName() {
        return login().getCurrentCityName();
    }

    /**
     * These setters write the located-city fields that getCurrentCityName reads, not the
     * picked-city fields that setCityName and setCityCode write.
     */
    public void setLocationCityName(String name) {
        login().setCurrentCityName(name);
    }

    public void setLocationCityCode(int code) {
        login().setCurrentCityCode(code);
    }

    /** Drops the stored location city before it is looked up again. */
    public void clearCityCache() {
        // Sets the located city's name to "" and its code to -1; neither picked-city setter is
        // called.
        login().setCurrentCityName("");
        login().setCurrentCityCode(-1);
    }

    /** "date/adcode" of the last user-location lookup. */
    public String getUserLocal() {
        return login().getUserLocal();
    }

    public void setUserLocal(String value) {
        login().setUserLocal(value);
    }

    /** Without a token the user-location lookup cannot be made. */
    public boolean shouldSkipUserLocal() {
        // Returns LoginStore.isTokenMissing unchanged, so the result is true exactly when
        // LoginStore reports that there is no token.
        return login().isTokenMissing();
    }
}
