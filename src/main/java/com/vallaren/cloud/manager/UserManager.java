/*
 * One app-wide facade over LoginStore for the current user. Nothing is cached here: every method
 * fetches LoginStore.getInstance() on each call, so it returns what the store holds at that
 * moment. Several methods are second names for the same read.
 */
package com.vallaren.cloud.manager;

import com.vallaren.cloud.store.LoginStore;

/**
 * 当前用户，同 LoginStore
 */
public final class UserManager {

    /**
     * Created eagerly when the class loads; both accessors hand out this one object.
     */
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public static UserManager instance() {
        return instance;
    }

    private UserManager() {
    }

    /**
     * Looked up per call rather than kept in a field.
     */
    private static LoginStore login() {
        return LoginStore.getInstance();
    }

    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    /**
     * Same read as isLoggedIn; likewise getUserId with getUid, getUserName with getNickname,
     * getMobile with getPhone, and getRegionCode with getCountryCode.
     */
    public boolean isLogin() {
        return login().isLoggedIn();
    }

    /** Without a token of their own: logged out or looking around in experience mode. */
    public boolean isGuestMode() {
        return login().isTokenMissing();
    }

    /** The experience account, whose cards cannot be edited. */
    public boolean isAdmin() {
        return login().isTokenExperienceMode();
    }

    public String getToken() {
        return login().getToken();
    }

    public String getUid() {
        return login().getUid();
    }

    public String getUserId() {
        return login().getUid();
    }

    public String getNickname() {
        return login().getNickname();
    }

    public String getUserName() {
        return login().getNickname();
    }

    public String getAvatar() {
        return login().getHeadimg();
    }

    public String getPhone() {
        return login().getMobile();
    }

    public String getMobile() {
        return login().getMobile();
    }

    public String getCountryCode() {
        return login().getCountryCode();
    }

    public String getRegionCode() {
        return login().getCountryCode();
    }
}
