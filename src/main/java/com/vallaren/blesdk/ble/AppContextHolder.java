/*
 * Holds one process-wide Context in a static singleton; setContext replaces it and getContext
 * returns null until something has set it.
 */
package com.vallaren.blesdk.ble;

import android.content.Context;

/**
 * 上下文Holder
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context appContext;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return appContext;
    }

    public void setContext(Context context) {
        this.appContext = context;
    }
}
