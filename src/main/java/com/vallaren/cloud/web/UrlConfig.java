package com.vallaren.cloud.web;

/** The help documents by key; same as {@link com.vallaren.cloud.config.UrlConfig#getUrl}. */
public final class UrlConfig {

    private UrlConfig() {
    }

    public static String getUrl(String key) {
        return com.vallaren.cloud.config.UrlConfig.getUrl(key);
    }
}
