/*
 * Reads the logged-in user's id, nickname, avatar and token state from LoginStore on every call,
 * through one eagerly created instance that keeps no state of its own.
 */
package com.vallaren.cloud.user;

import com.vallaren.cloud.store.LoginStore;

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

    /**
     * getUid, getUserId and currentUserId all return the same LoginStore uid.
     */
    public String getUid() {
        return LoginStore.getInstance().getUid();
    }

    public String getUserId() {
        return LoginStore.getInstance().getUid();
    }

    public String currentUserId() {
        return LoginStore.getInstance().getUid();
    }

    public String getUserName() {
        return LoginStore.getInstance().getNickname();
    }

    public String getAvatar() {
        return LoginStore.getInstance().getHeadimg();
    }

    public String getHeadPortraitUrl() {
        return LoginStore.getInstance().getHeadimg();
    }

    /** Without a token of their own: logged out or in experience mode. */
    public boolean isVisitor() {
        return LoginStore.getInstance().isTokenMissing();
    }
}
