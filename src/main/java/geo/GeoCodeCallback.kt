package geo

import com.vallaren.cloud.bean.GeoCodeInfo

/**
 * Receives the address found for a coordinate, or null when none was found. The code names this
 * one answer in several ways; each name hands on to the next, so a callback may override any one.
 */
interface GeoCodeCallback {

    fun onResult(info: GeoCodeInfo?) = onGeoCode(info)

    fun onGeoCode(info: GeoCodeInfo?) = onAddress(info)

    fun onAddress(geoCodeInfo: GeoCodeInfo?) = onAddressResolved(geoCodeInfo)

    fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {}
}
