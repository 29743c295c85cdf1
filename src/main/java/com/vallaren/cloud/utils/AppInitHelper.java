package com.vallaren.cloud.utils;

/**
 * 应用启动时最先执行的初始化：崩溃处理
 */
public final class AppInitHelper {

    private static final AppInitHelper INSTANCE = new AppInitHelper();

    public static AppInitHelper getInstance() {
        return INSTANCE;
    }

    private boolean initialized;

    private AppInitHelper() {
    }

    /**
     * Installs CrashHandler once; CrashHandler.init must not run twice.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        CrashHandler.getInstance().init();
        // The launch screen compares this start with the one before.
        com.vallaren.cloud.store.AppSettingsStore.recordLaunch();
    }
}
