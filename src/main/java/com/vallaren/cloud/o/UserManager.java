/*
 * Eager singleton with no state of its own. getToken reads LoginStore again on every call.
 */
package com.vallaren.cloud.o;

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

    public String getToken() {
        return LoginStore.getInstance().getToken();
    }
}
