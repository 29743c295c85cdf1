/*
 * Requests directions from the Google Maps Routes API and hands the parsed routes back through a
 * callback. fetchRoute builds the request body from the coordinates, the travel mode chosen by
 * NaviTravelHelper and the per-vehicle avoid-highways setting, then posts it asynchronously with
 * headers from buildHeaders. RouteCallback reports each outcome to EventTracker. When a useNavi
 * request fails or returns no routes, RouteCallback records the failure and calls fetchRoute again
 * with useNavi false. Because that retry passes false, one call makes at most two requests.
 */
package com.vallaren.cloud.manager

import android.content.pm.PackageManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.riding.bean.GLocation
import com.vallaren.cloud.modules.riding.bean.GMapRouteReqBean
import com.vallaren.cloud.modules.riding.bean.GMapRouteRespBean
import com.vallaren.cloud.modules.riding.bean.GRouteModifiers
import com.vallaren.cloud.modules.riding.helper.NaviTravelHelper
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.exception.NiuException
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack

/**
 * Google Maps Platform API 集中管理
 */
object GMapApiManager {

    /**
     * Google Maps Routes API v2 - Compute Routes
     */
    private const val DIRECTIONS_URL = "https://routes.googleapis.com/directions/v2:computeRoutes"

    /**
     * Keeps the original coordinates so the failure paths can rebuild the request for the retry.
     * travelMode is the mode that was requested, and the fail count is updated with it.
     */
    private class RouteCallback(
        private val requestBean: GMapRouteReqBean,
        private val callback: ValueCallback2<GMapRouteRespBean>?,
        private val useNavi: Boolean,
        private val travelMode: String,
        private val originLat: Double,
        private val originLng: Double,
        private val destLat: Double,
        private val destLng: Double,
    ) : HttpCallback<String>() {

        /**
         * On a useNavi request, the callback is not called here; the retry's own RouteCallback
         * reports the result.
         */
        override fun onError(error: NiuException, msg: String) {
            NiuLog.printStackTrace(error)
            val sn = VehicleStore.instance.sn
            EventTracker.trackGoogleNavi(sn, "1", requestBean.travelMode, false, msg)

            if (useNavi) {
                NaviTravelHelper.instance.updateFailCount(false, travelMode)
                fetchRoute(originLat, originLng, destLat, destLng, false, callback)
            } else {
                callback?.accept(null)
            }
        }

        override fun onSuccess(responseInfo: String) {
            val responseBean = JsonUtils2.parseObjectOf(responseInfo, GMapRouteRespBean::class.java)
            // A missing body or an empty route list is handled like an error, including the retry.
            if (responseBean == null || responseBean.routes.isNullOrEmpty()) {
                // 没有返回路线
                val sn = VehicleStore.instance.sn
                EventTracker.trackGoogleNavi(sn, "1", requestBean.travelMode, false, "data is null")
                if (useNavi) {
                    NaviTravelHelper.instance.updateFailCount(false, travelMode)
                    fetchRoute(originLat, originLng, destLat, destLng, false, callback)
                } else {
                    callback?.accept(null)
                }
                return
            }

            // The field mask does not request travelMode, so the requested mode is copied onto the
            // response before the caller sees it.
            responseBean.travelMode = requestBean.travelMode
            callback?.accept(responseBean)

            // Success is counted only for useNavi requests, and only after the callback has run.
            if (useNavi) {
                NaviTravelHelper.instance.updateFailCount(true, travelMode)
            }

            val sn = VehicleStore.instance.sn
            EventTracker.trackGoogleNavi(sn, "1", requestBean.travelMode, true)
        }
    }

    /**
     * 获取 Google Maps API Key
     */
    private fun getApiKey(): String {
        // Reads the key from the app's manifest meta-data on every call. An empty string comes
        // back when the key is absent or when any exception is thrown; exceptions are also logged.
        try {
            val context = ActivityStack.instance.application
            val packageManager = context.packageManager
            val packageName = context.packageName
            val applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val metaData = applicationInfo.metaData
            return metaData.getString("com.google.android.geo.API_KEY", "")
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        return ""
    }

    /**
     * The field mask limits the response to duration, legs, distance, encoded polyline and route
     * token. The key is looked up again each time the headers are built.
     */
    private fun buildHeaders(): Map<String, String> = mapOf(
        "Content-Type" to "application/json",
        "X-Goog-Api-Key" to getApiKey(),
        "X-Goog-FieldMask" to "routes.duration,routes.legs,routes.distanceMeters,routes.polyline.encodedPolyline,routes.routeToken"
    )

    /**
     * 请求方向规划
     */
    fun fetchRoute(
        originLat: Double, originLng: Double,
        destLat: Double, destLng: Double,
        useNavi: Boolean,
        callback: ValueCallback2<GMapRouteRespBean>?
    ) {
        val travelMode = NaviTravelHelper.instance.getTravelMode(useNavi)
        NiuLog.info("GMapApiManager", "$originLat,$originLng->$destLat,$destLng->$useNavi,$travelMode")

        val requestBean = GMapRouteReqBean()
        requestBean.origin = GLocation(GLocation.Location(GLocation.LatLng(originLat, originLng)))
        requestBean.destination = GLocation(GLocation.Location(GLocation.LatLng(destLat, destLng)))

        // Bicycle requests send no routing preference, no alternatives and no route modifiers.
        // Other modes ask for traffic-aware routing, alternative routes and the vehicle's
        // avoid-highways choice.
        val isBicycle = travelMode == "BICYCLE"
        requestBean.routingPreference = if (isBicycle) null else "TRAFFIC_AWARE_OPTIMAL"
        requestBean.setComputeAlternativeRoutes(!isBicycle)

        requestBean.travelMode = travelMode

        if (isBicycle) {
            requestBean.routeModifiers = null
        } else {
            val avoidHighway = AppDataShare.getInstance().getGoogleNavAvoidHighways(VehicleStore.instance.sn)!!
            requestBean.routeModifiers = GRouteModifiers(avoidHighway)
        }

        val request = JsonUtils2.toJsonString(requestBean)
        // The full request body is logged only when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("GMapApiManager", "request=$request")
        }

        NiuHttpClient.postJsonAsync(
            DIRECTIONS_URL,
            request,
            buildHeaders(),
            RouteCallback(requestBean, callback, useNavi, travelMode, originLat, originLng, destLat, destLng)
        )
    }

}
