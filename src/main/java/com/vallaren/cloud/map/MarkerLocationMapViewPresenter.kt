/*
 * Shows the user's fix as a marker with an accuracy circle around it, and separately draws a car
 * marker and a range circle around a given point. onLocationChanged copies the fix into latitude
 * and longitude, then moves or creates the location marker and the accuracy circle. The location
 * marker and accuracy circle are created once and then repositioned. The car marker and range
 * circle are removed and redrawn on every call. withIcon must be called before the first fix,
 * since the icon is read only when the marker is created.
 */
package com.vallaren.cloud.map

import android.location.Location
import androidx.annotation.DrawableRes
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.vallaren.cloud.R
import com.vallaren.cloud.map.bean.CircleBean
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.log.NiuLog

/**
 *  基于地图定位 - 以marker形式标记的定位点
 */
class MarkerLocationMapViewPresenter(mapViewManager: LocationMapViewManager) :
    LocationMapPresenter(mapViewManager) {

    private var carMarker: Marker? = null
    private var accuracyCircle: Circle? = null
    private var radiusCircle: Circle? = null
    /**
     * Used as-is for the range circle and with 50 added for the accuracy circle, so 100 gives 150.
     */
    private var radius = 100
    @DrawableRes
    private var iconRes = R.mipmap.me_location

    init {
        mapViewManager.setGesturesEnabled(true)
    }

    /**
     * 更新精度圆圈
     */
    private fun updateAccuracyCircle() {
        mapViewManager?.run {
            if (accuracyCircle != null) {
                accuracyCircle!!.center = LatLng(latitude, longitude)
            } else {
                // The colours and radius of the accuracy circle are fixed when it is created;
                // later fixes only move its centre.
                accuracyCircle = addCircle(
                    CircleBean(
                        latitude,
                        longitude,
                        R.color.color_140976de,
                        R.color.color_3D0976de,
                        1,
                        radius + 50
                    )
                )
            }
        }

    }

    /**
     * 更新定位坐标点
     */
    private fun updateLocationMarker() {
        mapViewManager?.run {
            // The camera moves only for the first placement; after that the marker moves and the
            // camera stays where it is.
            if (locationMarker == null) {
                moveCamera(latitude, longitude)
            }
            if (locationMarker != null) {
                locationMarker!!.position = LatLng(latitude, longitude)
            } else {
                locationMarker =
                    addMarker(MarkersBean(latitude, longitude, iconRes))
            }
        }

    }

    /**
     * 绘制范围的圆圈
     * @param lat 车辆当前的纬度
     * @param lng 车辆当前的经度
     */
    fun drawRadiusCircle(lat: Double, lng: Double) {
        mapViewManager?.run {
            if (radiusCircle != null) {
                // The previous circle is hidden and removed before the new one is added, so only
                // one range circle is on the map at a time.
                radiusCircle!!.isVisible = false
                radiusCircle!!.remove()
            }
            radiusCircle = addCircle(
                CircleBean(
                    lat,
                    lng,
                    R.color.color_14df001f,
                    R.color.color_3Ddf001f,
                    1,
                    radius
                )
            )
        }
    }

    /**
     * 更新车辆Marker
     * @param lat 车辆当前的纬度
     * @param lng 车辆当前的经度
     */
    fun updateCarMarker(lat: Double, lng: Double) {
        mapViewManager?.run {
            if (carMarker != null) {
                // The previous car marker is removed first, so repeated calls leave a single car
                // marker on the map.
                carMarker!!.isVisible = false
                carMarker!!.remove()
            }
            carMarker = addMarker(
                MarkersBean(
                    0.5F, 0.7F, lat, lng, R.mipmap.riding_marker_car_location
                )
            )
        }
    }

    /**
     * 地图以及Map初始化完毕时，调用本方法
     */
    fun notifyMapReady() {
        // Requires mapViewManager to be set; throws otherwise.
        mapViewManager!!.onMapViewReady()
    }

    /**
     * 自定义定位Marker样式
     * @param resId
     */
    fun withIcon(@DrawableRes resId: Int): MarkerLocationMapViewPresenter {
        // Returns this, so it can be chained directly after construction.
        this.iconRes = resId
        return this
    }

    override fun onLocationChanged(isFirst: Boolean, location: Location) {
        latitude = location.latitude;
        longitude = location.longitude;
        NiuLog.debug("MarkerLocationMapViewPresenter", "onLocationChanged= lat: $latitude ,lng: $longitude")
        updateLocationMarker()
        updateAccuracyCircle();
    }
}
