/*
 * Stand-in for the Google Navigation SDK's Waypoint (not served by any registry): a destination
 * the app gives the Navigator.
 */
package com.google.android.libraries.navigation;

import com.google.android.gms.maps.model.LatLng;

public final class Waypoint {

    private final LatLng position;

    private Waypoint(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LatLng position;

        public Builder setLatLng(double latitude, double longitude) {
            this.position = new LatLng(latitude, longitude);
            return this;
        }

        /** A waypoint needs a position. */
        public Waypoint build() {
            if (position == null) {
                throw new IllegalStateException("A waypoint needs a position");
            }
            return new Waypoint(position);
        }
    }
}
