package com.vallaren.cloud.config;

import app.url.ApiEndpoints;
import com.vallaren.cloud.store.LoginStore;

/**
 * The web pages the screens open, by name; the addresses come from {@link ApiEndpoints}.
 */
public final class UrlConfig {

    private UrlConfig() {
    }

    /** Nothing to prepare: ApiEndpoints builds every address when asked. */
    public static void init() {
    }

    /** A help document by its key (as "DistanceSensingHelpDoc"). */
    public static String getUrl(String key) {
        return ApiEndpoints.getHelpUrl(key);
    }

    /** The NIU Care service description. */
    public static String getCareServiceUrl() {
        return ApiEndpoints.careServiceUrl();
    }

    /** The NIU Care service terms (the same page). */
    public static String getCareServiceAgreementUrl() {
        return ApiEndpoints.careServiceUrl();
    }

    /** More about NIU Care (the same page). */
    public static String getMoreInfoUrl() {
        return ApiEndpoints.careServiceUrl();
    }

    /** The online store for the user's region. */
    public static String getProductUrl(String regionCode) {
        return ApiEndpoints.storeUrl(LoginStore.getInstance().isLoggedIn());
    }
}
