package com.vallaren.cloud.utils;

/**
 * The app's navigator under the name most screens use: {@link #getInstance()} is the same
 * {@link DefaultAppNavigator} as {@link AppNavigator2#getInstance()}.
 */
public final class RouterHelper {

    private RouterHelper() {
    }

    public static DefaultAppNavigator getInstance() {
        return AppNavigator2.getInstance();
    }
}
