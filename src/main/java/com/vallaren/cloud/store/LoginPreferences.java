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

    public String getProfession() {
        return LoginStore.getInstance().getProfession();
    }

    public String getIncome() {
        return LoginStore.getInstance().getIncome();
    }

    /** Whether the user owns a car (the code the profile stores). */
    public String getCarOwners() {
        return LoginStore.getInstance().getHasCar();
    }

    /** The car purposes, comma-separated codes. */
    public String getPurpose() {
        return LoginStore.getInstance().getCarPurpose();
    }

    /** When the app was started the time before this one (ms); 0 on the first start. */
    public long getLastLaunchTime() {
        return AppSettingsStore.getPreviousLaunchTime();
    }

    /** The address of the launch ad cached for the next start; "" when none is due. */
    public String getCachedAdUrl() {
        return com.vallaren.cloud.manager.LaunchAdsManager.getCachedAdUrl();
    }
}
