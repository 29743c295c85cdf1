/*
 * Returns a new, empty WifiNetworkSuggestion.Builder on every call; nothing is preset.
 */
package com.vallaren.cloud.carwifi.util;

import android.net.wifi.WifiNetworkSuggestion;

public final class WifiSuggestionFactory {

    public static WifiNetworkSuggestion.Builder newSuggestionBuilder() {
        return new WifiNetworkSuggestion.Builder();
    }
}
