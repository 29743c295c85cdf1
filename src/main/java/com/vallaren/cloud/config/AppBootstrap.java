package com.vallaren.cloud.config;

import com.vallaren.cloud.utils.AppInitHelper;

/**
 * 启动页的初始化入口
 */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    /** The launch screen's start-up work: the first init of {@link AppInitHelper}, run once. */
    public static final class BootstrapHelper {

        private static final BootstrapHelper INSTANCE = new BootstrapHelper();

        public static BootstrapHelper getInstance() {
            return INSTANCE;
        }

        private BootstrapHelper() {
        }

        /** Safe to call again: AppInitHelper installs its handlers only once per process. */
        public void init() {
            AppInitHelper.getInstance().init();
        }
    }
}
