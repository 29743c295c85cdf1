/*
 * A singleton facade over LoginStore that reads the store again on every call, so each getter
 * returns the store's value at that moment. Many getters are aliases: getUid and getUserId both
 * return the uid, and four avatar getters return the head image. isGuest and isVisitor both ask
 * whether the token is missing. The two setters write straight into the store.
 */
package com.vallaren.cloud.account;

import com.vallaren.cloud.store.LoginStore;

/**
 * 当前用户的资料，同 LoginStore
 */
public final class UserManager {

    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    private UserManager() {
    }

    /**
     * The store is looked up on every call rather than held in a field.
     */
    private static LoginStore login() {
        return LoginStore.getInstance();
    }

    public String getUid() { return login().getUid(); }
    public String getUserId() { return login().getUid(); }
    public String getName() { return login().getNickname(); }
    public String getNickname() { return login().getNickname(); }
    public String getSex() { return login().getGender(); }
    public String getDesc() { return login().getPersonalSignature(); }
    public String getImg() { return login().getHeadimg(); }
    public String getAvatar() { return login().getHeadimg(); }
    public String getAvatarUrl() { return login().getHeadimg(); }
    public String getUserImg() { return login().getHeadimg(); }

    public void setImg(String avatar) {
        login().setHeadimg(avatar);
    }

    public void setBgImg(String background) {
        login().setZoneBackgroundImg(background);
    }

    /** Without a token of their own: logged out or in experience mode. */
    public boolean isGuest() {
        return login().isTokenMissing();
    }

    public boolean isVisitor() {
        return login().isTokenMissing();
    }
}
