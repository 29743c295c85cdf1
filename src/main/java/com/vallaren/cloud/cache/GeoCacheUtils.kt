package com.vallaren.cloud.cache

import android.content.Context
import com.vallaren.cloud.db.LocationCacheHelper

/** Addresses cached by coordinates, in the location cache database. */
object GeoCacheUtils {

    /** The cached address near [lat],[lng]; null or empty when none is cached. */
    @JvmStatic
    fun getCachedAddress(context: Context, lat: Double, lng: Double): String? =
        LocationCacheHelper.getAddress2(context, lat, lng)

    @JvmStatic
    fun saveAddress(context: Context, lat: Double, lng: Double, address: String) =
        LocationCacheHelper.saveAddress(context, lat, lng, address)
}
