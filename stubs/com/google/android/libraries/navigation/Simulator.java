/*
 * Stand-in for the Google Navigation SDK's location Simulator (not served by any registry). The
 * stand-in simulates no user location, so there is none to unset.
 */
package com.google.android.libraries.navigation;

public class Simulator {

    public void unsetUserLocation() {
    }
}
