/*
 * Stand-in for the Google Navigation SDK's RouteSegment (not served by any registry): the part of
 * the route up to the next destination. The stand-in computes no route, so its points are the
 * destinations the app gave.
 */
package com.google.android.libraries.navigation;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class RouteSegment {

    private final List<LatLng> latLngs;

    RouteSegment(List<LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }
}
