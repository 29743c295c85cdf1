package com.vallaren.cloud.utils;

import android.app.Application;

import com.vallaren.cloud.manager.ServiceApi;

import config.AppEnvironment;

/**
 * 应用配置
 */
public final class AppConfigHelper {

    private static final AppConfigHelper INSTANCE = new AppConfigHelper();

    public static AppConfigHelper getInstance() {
        return INSTANCE;
    }

    private AppConfigHelper() {
    }

    /**
     * Before the licence is agreed: the local paths and screen values of AppEnvironment.
     */
    public void preInit(Application application) {
        AppEnvironment.init(application);
    }

    /**
     * After the licence is agreed: the service config from the server.
     */
    public void init(Application application) {
        ServiceApi.fetchServiceAppConfig();
    }
}
