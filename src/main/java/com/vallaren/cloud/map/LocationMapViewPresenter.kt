/*
 * Keeps the map centred on each new fix. It enables gestures on the map view manager, passes every
 * fix to LocationMapPresenter first and then calls moveToCurrentLocation.
 */
package com.vallaren.cloud.map

import android.location.Location
import com.vallaren.log.NiuLog

/**
 *  基于地图定位 - 外部定位点，地图中间不动
 */
class LocationMapViewPresenter(mapViewManager: LocationMapViewManager) :
    LocationMapPresenter(mapViewManager) {
    private val tag = LocationMapViewPresenter::class.java.simpleName

    init {
        mapViewManager.setGesturesEnabled(true)
    }

    override fun onLocationChanged(isFirst: Boolean, location: Location) {
        super.onLocationChanged(isFirst, location)
        NiuLog.debug(tag, "onLocationChanged= lat: $latitude ,lng: $longitude")
        //移动到定位坐标
        moveToCurrentLocation()
    }
}
