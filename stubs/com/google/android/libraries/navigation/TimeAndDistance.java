/*
 * Stand-in for the Google Navigation SDK's TimeAndDistance (not served by any registry): what is
 * left of the route. The stand-in Navigator computes no route and hands out none.
 */
package com.google.android.libraries.navigation;

public class TimeAndDistance {

    private final int meters;

    TimeAndDistance(int meters) {
        this.meters = meters;
    }

    public int getMeters() {
        return meters;
    }
}
