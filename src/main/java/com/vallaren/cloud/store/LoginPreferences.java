package com.vallaren.cloud.store;

/**
 * 登录用户资料，同 LoginStore
 */
public final class LoginPreferences {

    private static final LoginPreferences instance = new LoginPreferences();

    public static LoginPreferences getInstance() {
        return instance;
    }

    private LoginPreferences() {
    }

    public boolean isLoggedIn() {
        return LoginStore.getInstance().isLoggedIn();
    }

    public boolean isFirstLaunch() {
        return AppSettingsStore.isFirstLaunch();
    }

    public void setProfession(String value) {
        LoginStore.getInstance().setProfession(value);
    }

    public void setIncome(String value) {
        LoginStore.getInstance().setIncome(value);
    }

    public void setCarOwners(String value) {
        LoginStore.getInstance().setHasCar(value);
    }

    public void setPurpose(String value) {
        LoginStore.getInstance().setCarPurpose(value);
    }
}
