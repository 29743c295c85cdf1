/*
 * Stand-in for the Google Navigation SDK's RoutingOptions (not served by any registry): the
 * travel mode the app asks the route for.
 */
package com.google.android.libraries.navigation;

public class RoutingOptions {

    private int travelMode;

    public RoutingOptions travelMode(int travelMode) {
        this.travelMode = travelMode;
        return this;
    }
}
