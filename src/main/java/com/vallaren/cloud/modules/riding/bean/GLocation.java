/*
 * Models one geographic point as three nested beans: a GLocation holds a Location, which holds a
 * LatLng. Each bean has a no-argument constructor, setters, and a constructor that takes the inner
 * value. The toString methods chain, so a GLocation for 30.1,120.2 prints
 * GLocation{location=Location{latLng=30.1,120.2}}.
 */
package com.vallaren.cloud.modules.riding.bean;

import androidx.annotation.Keep;

/**
 * A place as the Google Routes API writes it: {"location": {"latLng": {"latitude", "longitude"}}}
 * (the route request's origin and destination; a leg's or step's start and end are its Location).
 */
@Keep
public class GLocation {
    /**
     * The no-argument constructor leaves this null, so getLocation returns null and toString
     * prints location=null until it is set.
     */
    private Location location;

    public GLocation() {
    }

    public GLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Keep
    public static class Location {
        private LatLng latLng;

        public Location() {
        }

        public Location(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public String toString() {
            return "Location{latLng=" + latLng + '}';
        }
    }

    @Keep
    public static class LatLng {
        /**
         * With the no-argument constructor and no setter calls, both coordinates stay at 0.0.
         */
        private double latitude;
        private double longitude;

        public LatLng() {
        }

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            // Prints latitude first, then a comma with no space, then longitude, in Java's default
            // double formatting; for example, 30.1 and 120.2 give 30.1,120.2.
            return latitude + "," + longitude;
        }
    }

    @Override
    public String toString() {
        return "GLocation{location=" + location + '}';
    }
}
