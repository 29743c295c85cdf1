package com.vallaren.cloud.manager;

import android.location.Location;

import com.vallaren.cloud.store.LocationStore;

/**
 * 手机的位置，同 LocationStore
 */
public final class LocationManager {

    private static final LocationManager instance = new LocationManager();

    public static LocationManager getInstance() {
        return instance;
    }

    private LocationManager() {
    }

    /** {lat, lng} of the phone, or of the vehicle when the phone's is not valid. */
    public double[] getLocation() {
        return LocationStore.getInstance().getLocation();
    }

    public double[] getCoordinates() {
        return getLocation();
    }

    public double[] getLatLng() {
        return getLocation();
    }

    public double getLat() {
        return getLocation()[0];
    }

    public double getLng() {
        return getLocation()[1];
    }

    /** The address found for the last position, "" when there is none. */
    public String getPoiName() {
        return LocationStore.getInstance().getAddress();
    }

    public void updateLocation(double lat, double lng) {
        Location location = new Location("app");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationStore.getInstance().saveLocation(location);
    }
}
