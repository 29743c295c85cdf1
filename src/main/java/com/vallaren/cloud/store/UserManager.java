/*
 * Singleton that reads the sign-in token, the phone number and the country code from LoginStore on
 * each call, keeping no copies of its own.
 */
package com.vallaren.cloud.store;

/**
 * 当前用户，同 LoginStore
 */
public final class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private UserManager() {
    }

    public String getToken() {
        return LoginStore.getInstance().getToken();
    }

    /**
     * Reads LoginStore.getMobile, which is the same value UserStore.getMobile returns.
     */
    public String getPhone() {
        return LoginStore.getInstance().getMobile();
    }

    public String getCountryCode() {
        return LoginStore.getInstance().getCountryCode();
    }
}
