/*
 * Stores an address for a latitude and longitude by passing all four arguments unchanged to
 * LocationCacheHelper.saveAddress.
 */
package com.vallaren.cloud.g;

import android.content.Context;

import com.vallaren.cloud.db.LocationCacheHelper;

/**
 * 地点缓存，同 LocationCacheHelper
 */
public final class LocationCache {

    private LocationCache() {
    }

    public static void saveAddress(Context context, double lat, double lng, String address) {
        LocationCacheHelper.saveAddress(context, lat, lng, address);
    }
}
