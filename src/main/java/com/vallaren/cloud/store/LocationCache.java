package com.vallaren.cloud.store;

/**
 * 手机最近的位置，同 LocationStore
 */
public final class LocationCache {

    private static final LocationCache instance = new LocationCache();

    public static LocationCache getInstance() {
        return instance;
    }

    private LocationCache() {
    }

    /**
     * {lat, lng}
     *
     * @param check true to fall back to the vehicle's position when the phone's is not valid
     */
    public double[] getLocation(boolean check) {
        return LocationStore.getInstance().getLocationChecked(check);
    }
}
