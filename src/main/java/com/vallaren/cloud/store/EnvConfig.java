package com.vallaren.cloud.store;

/** The server environment: the test (feature-disabled) environment counts as debug. */
public final class EnvConfig {

    private EnvConfig() {
    }

    public static boolean isDebugEnv() {
        return AppSettings.isFeatureDisabled();
    }
}
