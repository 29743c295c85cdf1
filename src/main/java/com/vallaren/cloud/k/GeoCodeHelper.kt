package com.vallaren.cloud.k

import android.content.Context
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.cloud.j.PoiSearchCallback
import com.vallaren.cloud.manager.GeoPlaces
import geo.GeoCodeCallback

/** Place search and reverse geocoding through [GeoPlaces]. */
object GeoCodeHelper {

    /** Places matching [keyWord] within [radius] metres of [lat],[lng]: page [pageNumber] of them, 30 a page. */
    @JvmStatic
    fun searchPoi(context: Context, keyWord: String, lat: Double, lng: Double, radius: Int, pageNumber: Int, callback: PoiSearchCallback) {
        GeoPlaces.searchPoi(context, keyWord, lat, lng, radius, 30, pageNumber) { list -> callback.onResult(list ?: emptyList()) }
    }

    /** The address at [lat],[lng]; the callback gets null when none was found. */
    @JvmStatic
    fun reverseGeoCode(lat: Double, lng: Double, callback: (GeoCodeInfo?) -> Unit) {
        GeoPlaces.geocode(lat, lng, object : GeoCodeCallback {
            override fun onResult(info: GeoCodeInfo?) = callback(info)
        })
    }
}
