/*
 * Shows ride routes on a Google map held in a MapView and reports route calculations to a
 * RouteChangeListener. createRoute fetches routes through GMapApiManager and stores the response
 * in routeResponse. On the main thread, prepareRoute turns each route into a NaviPathBean and
 * hands the list to onMapRouterChanger. drawRoute later reads the same stored response to paint
 * polylines and frame the selected route. Both steps derive a route's id from its token's
 * hashCode, so an id taken from a path bean can be passed back to drawRoute, while lastRouteKey
 * skips repeat requests and is cleared on failure.
 */
package com.vallaren.cloud.modules.riding

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.GMapApiManager
import com.vallaren.cloud.map.GoogleMapManager
import com.vallaren.cloud.map.MapContract
import com.vallaren.cloud.map.bean.CircleBean
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.cloud.map.bean.NaviPathBean
import com.vallaren.cloud.modules.riding.bean.GMapRouteRespBean
import com.vallaren.cloud.modules.riding.helper.NaviTravelHelper
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.NumberUtils
import listener.RouteChangeListener

class RidingRouteMapManager : GoogleMapManager(), MapContract.MapPresenterView {

    companion object {
        private const val TAG = "RidingRouteMapManagerTag"
    }

    /**
     * Picks the colour set that drawRoute uses; it stays true until setNightMode changes it.
     */
    private var nightMode = true

    /**
     * 最后一次请求算路的路线数据
     */
    private var lastRouteKey = ""

    /**
     * 最后一次请求算路的模式
     */
    private var travelMode = "DRIVE"

    /**
     * 路由响应数据
     */
    private var routeResponse: GMapRouteRespBean? = null

    // 多线路相关属性
    private var routeColors: IntArray? = null
    /**
     * Holds every polyline drawn by drawRoute, two per leg, so clearPolylines can remove them from
     * the map before the next draw.
     */
    private val polylines: ArrayList<Polyline> by lazy { createPolylineList() }

    /**
     * Copy of the bundle given to initMapView; it is kept only when that bundle was non-null.
     */
    private var mapSavedState: Bundle? = null
    private var mapView3: com.google.android.gms.maps.MapView? = null

    /**
     * The single marker placed by addMarker2; each call replaces it rather than adding another.
     */
    private var currentMarker: com.google.android.gms.maps.model.Marker? = null

    /**
     * The location layer is switched on only when DeviceUtils reports all location permissions;
     * otherwise the map runs without it.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {
        if (DeviceUtils.hasAllLocationPermissions(context3)) {
            googleMap?.isMyLocationEnabled = true
        }
    }

    fun removeMarker() {
        currentMarker?.remove()
    }

    private var routeChangeListener: RouteChangeListener? = null

    /**
     * 解析duration字符串，格式为秒数，如"19736s"
     *
     * @param durationStr duration字符串
     * @return 秒数，解析失败返回0
     */
    private fun parseDuration(durationStr: String): Int {
        // Strips every 's' and parses the rest, so "19736s" gives 19736; if parsing throws, the
        // exception is logged and 0 is returned, so a bad duration shows as zero time instead of
        // aborting prepareRoute.
        return try {
            NumberUtils.parseInt(durationStr.replace("s", ""))
        } catch (e: Exception) {
            NiuLog.logException(e)
            0
        }
    }


    private fun createPolylineList(): ArrayList<Polyline> {
        return ArrayList()
    }

    fun setTravelMode(travelMode: String) {
        this.travelMode = travelMode
    }

    fun getRouteIndex(routeId: Int): Int {
        return -1
    }

    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
    }

    fun isNightMode(): Boolean {
        return nightMode
    }

    fun getTravelMode(): String {
        return travelMode;
    }


    fun getLastRouteKey(): String {
        return lastRouteKey
    }

    fun setLastRouteKey(lastRouteKey: String) {
        this.lastRouteKey = lastRouteKey
    }

    /** The token of the route the user picked; empty when none is picked (the first route is taken). */
    private var selectedRoute = ""

    fun setSelectedRoute(routeToken: String) {
        selectedRoute = routeToken
    }

    fun getSelectedRoute(): String = selectedRoute

    fun setRouteChangeListener(onMapRouterChangerListener: RouteChangeListener) {
        this.routeChangeListener = onMapRouterChangerListener
    }

    /**
     * Copies the saved bundle, then finds the map view and applies settings and events in that
     * order; the cast throws if findMapView returns anything but a MapView.
     */
    override fun initMapView(view: View?, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mapSavedState = Bundle(savedInstanceState)
        }
        mapView3 = findMapView(view, savedInstanceState) as MapView
        initMapSettings()
        setupEvents()
    }

    /**
     * Runs the base settings first, then enables scroll, zoom and rotate gestures and hides the
     * zoom buttons; when googleMap is null, only the location step runs, and it changes nothing
     * without a map.
     */
    override fun initMapSettings() {
        super.initMapSettings()
        googleMap?.let {
            val uiSettings = it.uiSettings
            uiSettings.isScrollGesturesEnabled = true
            uiSettings.isZoomGesturesEnabled = true
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = true
        }
        enableMyLocation()
    }


    override fun animateMoveCamera(lat: Double, lng: Double) {
        NiuLog.info(TAG, "animateMoveCamera")
        super.animateMoveCamera(lat, lng)
    }

    override fun moveCamera(lat: Double, lng: Double): Boolean {
        return super.moveCamera(lat, lng)
    }

    /**
     * A null bean is ignored; otherwise the previous marker is removed before the new one is
     * added, and the camera moves to its position.
     */
    override fun addMarker2(bean: MarkersBean?) {
        NiuLog.info(TAG, "addMarkersToMap")
        bean?.let {
            removeMarker()
            currentMarker = addMarker(it)

            moveCamera(it.lat, it.lng);

        }
    }

    override fun setMapStyle(night: Boolean, style: String?) {
        NiuLog.info(TAG, "customMapStyle")
        super.setMapStyle(night, style)
    }

    override fun addCircle2(bean: CircleBean?) {
        NiuLog.info(TAG, "addCircleToMap")
    }

    override fun setLightMode(lightMode: Boolean) {
        super.setMapStyle(lightMode, "amap_style_normal")
    }

    override fun clearOverlays() {
        NiuLog.info(TAG, "hideMapView")
    }

    fun onLocationUpdate(lat: Double, lng: Double) {
    }

    /**
     * 创建路线
     *
     * @param startLat 起点纬度
     * @param startLng 起点经度
     * @param endLat 终点纬度
     * @param endLng 终点经度
     */
    fun createRoute(
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double
    ) {

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "createRoute: start ${startLat} $startLng, end ${endLat} $endLng"
            )
        }
        // The four coordinates are joined with no separator, so start (1.5, 2.0) and end (3.0,
        // 4.25) give "1.52.03.04.25"; a key equal to the stored one ends the call with no fetch
        // and no listener event.
        val routeKey = "${startLat}${startLng}${endLat}${endLng}"
        // 算路信息是否有变化
        if (lastRouteKey == routeKey) {
            NiuLog.verbose(
                TAG,
                "创建路线：算路信息与上次相同"
            )
            return
        }
        // The key is stored before the fetch only when none is stored, so an identical call made
        // while the first is in flight is also skipped; an already stored key is replaced only
        // when a new fetch succeeds.
        if (lastRouteKey.isEmpty()) {
            lastRouteKey = routeKey
        }
        // The listener gets onMapRouterStart before the fetch, then either onMapRouterCalcError or
        // onMapRouterChanger once the result is handled.
        routeChangeListener?.onMapRouterStart()
        GMapApiManager.fetchRoute(
            startLat,
            startLng,
            endLat,
            endLng,
            true,
            object : ValueCallback2<GMapRouteRespBean> {
                override fun accept(bean: GMapRouteRespBean) {
                    // The response is stored before the main-thread post, so drawRoute can read it
                    // even before prepareRoute has run.
                    routeResponse = bean

                    // 解析数据
                    Handler(Looper.getMainLooper()).post {
                        if (bean == null) {
                            lastRouteKey = ""
                            routeChangeListener?.onMapRouterCalcError()
                        } else {
                            // On success, the travel mode from the response replaces the one set
                            // by setTravelMode, and the key is recorded so the same coordinates
                            // are not fetched again.
                            travelMode = bean.getTravelMode()
                            lastRouteKey = routeKey
                            prepareRoute()
                        }
                    }
                }
            })
    }

    /**
     * Reports an error and clears lastRouteKey when the response has no routes, so the same
     * coordinates can be requested again; otherwise it builds one NaviPathBean per route, in
     * response order.
     */
    private fun prepareRoute() {
        val routes = routeResponse?.routes
        if (routes.isNullOrEmpty()) {
            lastRouteKey = ""
            NiuLog.error(TAG, "prepareRoute: routes is null or empty")
            routeChangeListener?.onMapRouterCalcError()
            return
        }
        val pathBeans = ArrayList<NaviPathBean>(routes.size)
        for (route in routes) {
            val path = NaviPathBean()

            // Routes without a token fall back to the vehicle's serial number, so two such routes
            // get the same token and the same id.
            val routeToken = if (TextUtils.isEmpty(route.routeToken)) {
                VehicleStore.getInstance().sn
            } else {
                route.routeToken
            }
            // The id is the token's hashCode widened to Long; drawRoute computes it the same way,
            // so ids sent to the listener match selectedRouteId there.
            val id = routeToken.hashCode()
            path.id = id.toLong()
            path.time = parseDuration(route.duration)
            path.distance = route.distanceMeters
            // trafficLightCount is filled with the number of legs in the route.
            path.trafficLightCount = route.legs.size

            path.routeToken = routeToken
            pathBeans.add(path)
        }

        routeChangeListener?.onMapRouterChanger(pathBeans)
    }

    override fun start() {
    }

    override fun onMapHidden() {
        NiuLog.info(
            TAG,
            "showMapView"
        )
    }


    /**
     * Redraws every stored route. With no selectedRouteId, the first route is the selected one;
     * otherwise only routes whose id equals it are selected, so an id that matches no route leaves
     * every route unselected and nothing framed. When no routes are stored, it only logs.
     */
    fun drawRoute(selectedRouteId: Long? = null) {
        val routes = routeResponse?.routes
        if (routes.isNullOrEmpty()) {
            NiuLog.error(TAG, "drawRoute: routes is null or empty");
            return;
        }
        // 当用户选择了路线时，选择的路线是活动路线

        clearPolylines()
        // clearPolylines runs before this loop, so each call replaces the drawn routes instead of
        // adding to them.
        for ((index, route) in routes.withIndex()) {
            val routeToken = if (TextUtils.isEmpty(route.routeToken)) {
                VehicleStore.getInstance().sn
            } else {
                route.routeToken
            }
            val currentRouteId = routeToken.hashCode().toLong()
            val isSelected = selectedRouteId?.let { it == currentRouteId }
                ?: (index == 0) // 默认选中第一条

            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(
                    TAG,
                    "drawRoute isSelected=$isSelected,$routeToken",
                )
            }
            val legs = route.legs
            // 获取路线点
            val points: MutableList<LatLng> = ArrayList()
            // start and end only record whether some leg supplied locations; the framing below
            // uses the step points, not these two.
            var start: LatLng? = null
            var end: LatLng? = null
            // A route with null legs adds no polylines and is never framed.
            if (legs != null) {
                for (leg in legs) {
                    start = LatLng(
                        leg.startLocation.latLng.latitude,
                        leg.startLocation.latLng.longitude
                    )
                    end = LatLng(
                        leg.endLocation.latLng.latitude,
                        leg.endLocation.latLng.longitude
                    )
                    if (leg.steps != null) {
                        for (step in leg.steps) {
                            // Each step adds its start and end, and points is shared by all legs
                            // of the route, so a leg's polylines cover that leg's steps and those
                            // of every earlier leg.
                            points.add(
                                LatLng(
                                    step.startLocation.latLng.latitude,
                                    step.startLocation.latLng.longitude
                                )
                            )
                            points.add(
                                LatLng(
                                    step.endLocation.latLng.latitude,
                                    step.endLocation.latLng.longitude
                                )
                            )
                        }
                    }

                    // 创建路线线条
                    val mainColor: Int
                    val singleColor: Int
                    val zIndex: Float
                    // 根据多路线布局修改优先级
                    if (isSelected) {
                        // Selected routes use their own colour pair and zIndex 0.1, which places
                        // them above unselected routes at 0; nightMode chooses between the two
                        // colour sets.
                        mainColor = CommonUtils.getColor(context3, if (nightMode) R.color.color_004999 else R.color.color_6590ff)
                        singleColor = CommonUtils.getColor(context3, R.color.color_426bf2)
                        zIndex = 0.1f // 选中路线优先级最高
                    } else {
                        mainColor = CommonUtils.getColor(context3, if (nightMode) R.color.color_93a7cd else R.color.color_46609f)
                        singleColor = CommonUtils.getColor(context3, if (nightMode) R.color.color_a6b6e9 else R.color.color_344d99)
                        zIndex = 0f // 非选中路线优先级较低
                    }
                    // Each leg gets two polylines over the same points: a 10dp line in mainColor
                    // and a 6dp line in singleColor, both at the same zIndex.
                    val widthPx1 = DensityUtil.dpToPxFloat(context3, 10f)
                    val polylineOptions1 = PolylineOptions()
                        .addAll(points)
                        .width(widthPx1)
                        .color(mainColor)
                    // googleMap is dereferenced with !!, so drawRoute throws if it is called
                    // before the map is set.
                    val leftPolyline = googleMap!!.addPolyline(polylineOptions1)
                    leftPolyline.zIndex = zIndex

                    val widthPx2 = DensityUtil.dpToPxFloat(context3, 6f)
                    val polylineOptions2 = PolylineOptions()
                        .addAll(points)
                        .width(widthPx2)
                        .color(singleColor)
                    val rightPolyline = googleMap!!.addPolyline(polylineOptions2)
                    rightPolyline.zIndex = zIndex

                    // 设置点击监听器（如果需要）
                    googleMap!!.setOnPolylineClickListener { polyline ->
                        // 根据点击获取路线Index
                        polylines.indexOf(polyline)
                    }
                    // Both lines are tracked so that clearPolylines can remove them on the next
                    // draw.
                    polylines.add(leftPolyline)
                    polylines.add(rightPolyline)
                }
            }

            // The selected route is framed only when at least one leg set both start and end.
            if (isSelected) start?.let {
                // Bottom padding of half the display height keeps the route clear of the lower
                // half, and the route's collected step points are passed to
                // NaviTravelHelper.zoomToBounds.
                end?.let { end ->
                    googleMap?.setPadding(
                        0,
                        0,
                        0,
                        DensityUtil.getDisplayHeight(context3) / 2
                    )
                    NaviTravelHelper.zoomToBounds(context3, googleMap, points)
                }
            }
        }
    }

    /**
     * Removes each polyline from the map, then empties the list, so the next draw starts from
     * none; an empty list is left as it is.
     */
    fun clearPolylines() {
        if (!polylines.isEmpty()) {
            val iterator: Iterator<*> = polylines.iterator()
            while (iterator.hasNext()) {
                val polyline = iterator.next() as Polyline
                polyline.remove()
            }
            polylines.clear()
        }
    }

    /**
     * MapView needs the host's lifecycle calls forwarded to it; each of these forwarders does
     * nothing while mapView3 is null, that is, before initMapView.
     */
    override fun onStart() {
        mapView3?.onStart()

    }

    override fun onStop() {
        mapView3?.onStop()

    }

    override fun onDestroy() {
        mapView3?.onDestroy()
    }

    override fun onLowMemory() {
        mapView3?.onLowMemory()
    }

    override fun onPause() {
        mapView3?.onPause()
    }

    override fun onResume() {
        mapView3?.onResume()
    }

    /**
     * A null outState is ignored, so nothing is saved for the map view in that case.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            mapView3?.onSaveInstanceState(outState)
        }
    }
}
