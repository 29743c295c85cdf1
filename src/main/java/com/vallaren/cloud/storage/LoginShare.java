/*
 * Singleton whose one method reads the avatar from com.vallaren.cloud.store.LoginStore.getHeadimg,
 * which is also where UserStore.getAvatar reads it.
 */
package com.vallaren.cloud.storage;

/**
 * 登录用户资料，同 com.vallaren.cloud.store.LoginStore
 */
public final class LoginShare {

    private static final LoginShare instance = new LoginShare();

    public static LoginShare getInstance() {
        return instance;
    }

    private LoginShare() {
    }

    public String getAvatar() {
        return com.vallaren.cloud.store.LoginStore.getInstance().getHeadimg();
    }
}
