/*
 * Returns a new, unconfigured WifiNetworkSpecifier.Builder each call; callers set every field.
 */
package com.vallaren.cloud.carwifi.util;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiSpecifierFactory {

    public static WifiNetworkSpecifier.Builder newSpecifierBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
