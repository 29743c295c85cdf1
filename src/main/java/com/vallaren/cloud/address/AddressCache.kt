package com.vallaren.cloud.address

import android.content.Context
import java.util.Locale

/**
 * Addresses already looked up for points (a track's start and end), kept on the device so a page
 * shows them again without asking the geocoder. Points are matched to about 11 m (4 decimals).
 */
object AddressCache {

    private const val PREFS = "address_cache"

    private fun key(lat: Double, lng: Double): String =
        String.format(Locale.ENGLISH, "%.4f,%.4f", lat, lng)

    /** The address saved for the point, or null. */
    @JvmStatic
    fun getCachedAddress(context: Context, lat: Double, lng: Double): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key(lat, lng), null)

    /** Keeps address for the point (an empty one is not kept). */
    @JvmStatic
    fun save(context: Context, lat: Double, lng: Double, address: String?) {
        if (address.isNullOrEmpty()) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(key(lat, lng), address).apply()
    }
}
