package com.vallaren.cloud.store;

import android.text.TextUtils;

/**
 * 登录用户资料，同 LoginStore
 */
public final class LoginShare {

    private static final LoginShare instance = new LoginShare();

    public static LoginShare getInstance() {
        return instance;
    }

    private LoginShare() {
    }

    public String getAvatar() {
        return LoginStore.getInstance().getHeadimg();
    }

    public String getNickName() {
        return LoginStore.getInstance().getNickname();
    }

    public String getUserName() {
        return LoginStore.getInstance().getRealname();
    }

    /** The phone number the user signed in with, or the email when there is none. */
    public String getAccount() {
        String mobile = LoginStore.getInstance().getMobile();
        return TextUtils.isEmpty(mobile) ? LoginStore.getInstance().getEmail() : mobile;
    }
}
