package com.vallaren.cloud.utils;

import android.content.Context;

/**
 * The app's navigator as the web page and a few lists call it: {@link #getInstance()} is the
 * {@link DefaultAppNavigator} of {@link AppNavigator2#getInstance()}.
 */
public final class PageRouter {

    /** Request code of a payment started from the web page (see PayManager.REQUEST_CODE). */
    public static final int REQUEST_CODE_PAY = PayManager.REQUEST_CODE;

    private PageRouter() {
    }

    public static DefaultAppNavigator getInstance() {
        return AppNavigator2.getInstance();
    }

    /** A user's zone home page. */
    public static void openUserPage(Context context, String uid) {
        Navigator.openUserZone(context, uid);
    }
}
