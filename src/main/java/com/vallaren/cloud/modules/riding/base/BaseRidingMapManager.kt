/*
 * Runs the riding screen's maps. A base map comes from the parent screen manager as googleMap, and
 * a navigation map, googleMap2, sits inside a NavigationView. Setup runs in the order initMapView,
 * then setGoogleMap, then setCameraListeners. Camera, click and long-click events from both maps
 * go out to the page's listeners. While the navigation view is shown, a timer takes snapshots of
 * the navigation map and hands them to sendMapBitmap. The stopped flag, mapMode, isLockMode and
 * the timer are shared by the navigation, zoom and snapshot methods. The same class draws ridden
 * tracks with their markers and passes the Android lifecycle calls on to the MapView.
 */
package com.vallaren.cloud.modules.riding.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.libraries.navigation.NavigationView
import com.google.android.libraries.navigation.Navigator
import com.vallaren.cloud.bean.PositionBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.map.MapContract
import com.vallaren.cloud.map.bean.CircleBean
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.cloud.modules.cycling.map.CyclingMapLayer
import com.vallaren.cloud.modules.riding.helper.NaviTravelHelper
import com.vallaren.cloud.modules.riding.util.BackgroundLocationManager
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.team.helper.HeadMarkerHelper
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import maplistener.MapCameraListener
import maplistener.MapClickListener
import maplistener.MapStateListener
import maplistener.CameraChangeListener as OnMapCameraListener
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.pow
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean
import com.vallaren.cloud.modules.cycling.map.RoutePolylineLayer
import maplistener.MapEventListener

/**
 * Acts as the map's LocationSource and handles its marker and long-click events. Location updates
 * come from RidingDataHandler, not from the map's own location layer.
 */
open class BaseRidingMapManager : BaseScreenManager(), MapContract.MapPresenterView,
    LocationSource, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnMapLongClickListener {
    var navigationView: NavigationView? = null
    /**
     * The navigation map handed in through setGoogleMap. The follow, zoom, snapshot and
     * camera-listener code reads this map, while the setup, track and compass code uses the
     * parent's googleMap.
     */
    var googleMap2: GoogleMap? = null
    var navigator: Navigator? = null

    var routeListener: MapStateListener? = null
    var guidanceListener: MapClickListener? = null
    var locationListener: MapCameraListener? = null
    var currentMarker: Marker? = null
    var locationMarker: Marker? = null
    private var cameraUpdate: CameraUpdate? = null
    private var polylineOptions: PolylineOptions? = null
    var savedBundle: Bundle? = null
    private var mapView2: MapView? = null
    var routePolyline: Polyline? = null
    private var previewPolyline: Polyline? = null
    private var targetLatitude = 0.0
    private var targetLongitude = 0.0
    var cameraListener: OnMapCameraListener? = null

    var started = false
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Bound to the main looper so that work queued from the Timer's background thread runs on the
     * UI thread. stopCameraTimer also empties this handler's whole queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var isLightMode = false
    private var followLocation = false

    private var updateTimestamp: Long = 0

    /**
     * zoomMap gives mode 2 and modes other than 1 their own handling. This starts at 3 and becomes
     * 0 only when resetNaviMap calls setNaviMode(0).
     */
    private var mapMode = 3

    private var topMargin = CyclingMapLayer.defaultIndex + 3
    private val bottomMargin = CyclingMapLayer.defaultIndex + 4
    private val mapRadius = CyclingMapLayer.defaultIndex + 5.0f

    /**
     * -1 means nothing is cached. getRemainingMeters fills the cache from the navigator, and
     * resetNavi clears it.
     */
    var remainMeters = -1

    /**
     * Starts true. startNav and startNaviSession clear it, and stopNav sets it again.
     * isPendingNaviStop reports its negation.
     */
    private var stopped = true
    var isLockMode = true

    protected fun invokeParentResume() {
        refreshScreenSize()
    }

    protected fun invokeParentStop() {
        registerFileCallback()
    }

    /**
     * The saved state is copied into a new Bundle, so later changes to the caller's bundle do not
     * reach savedBundle. Settings and events are applied only after the map view has been found.
     */
    override fun initMapView(view: View?, savedInstanceState: Bundle?) {
        NiuLog.info(TAG4, "mapViewLocation")
        if (savedInstanceState != null) {
            savedBundle = Bundle(savedInstanceState)
        }
        // The cast throws if findMapView returns null or a view that is not a MapView, so the
        // layout must contain a MapView.
        mapView2 = findMapView(view, savedInstanceState) as MapView

        initMapSettings()
        setupEvents()
    }

    override fun initMapSettings() {
        super.initMapSettings()
        // Without a base map the whole setup is skipped, including the click and camera-idle
        // listeners.
        val map = googleMap ?: return
        // Zoom is set to 16 first because moveCamera below keeps the current zoom and tilt. It
        // also lies inside the 5 to 20 limits set afterwards.
        map.moveCamera(CameraUpdateFactory.zoomTo(16f))
        val uiSettings = map.uiSettings
        uiSettings.isCompassEnabled = false
        uiSettings.isScrollGesturesEnabled = true
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isZoomGesturesEnabled = true

        map.setOnMarkerClickListener(this)
        //设置地图缩放比例最大值和最小值（可选）
        map.setMaxZoomPreference(20f)
        map.setMinZoomPreference(5f)
        //开启室内地图（可选）
        map.setIndoorEnabled(true)
        //开启楼块地图
        map.isBuildingsEnabled = true
        //开启路况
        map.isTrafficEnabled = true

        val loc = LocationStore.getInstance().getLocation()
        // Centres on the last stored location. If isChinaCoordinate rejects that point, the camera
        // stays where it is.
        this.moveCamera(loc[0], loc[1])

        map.setOnMapClickListener(this)

        map.setOnMapLongClickListener(this)
        map.setOnCameraIdleListener(this)
    }

    /** The page's camera listener hears where the camera stopped and how far the map is turned from north. */
    override fun onCameraIdle() {
        super.onCameraIdle()
        val position = googleMap?.cameraPosition ?: return
        locationListener?.onMapCameraChangeFinish(updateCameraPosition(position))
        locationListener?.onMapCameraChangeRotation(false, position.bearing)
    }

    override fun onMapClick(latLng: LatLng) {
        super.onMapClick(latLng)
        guidanceListener?.onMapClick(com.vallaren.cloud.bean.LatLng(latLng.latitude, latLng.longitude))
    }

    @SuppressLint("MissingPermission")
    override fun setupEvents() {
        super.setupEvents()
        // The map gets this class as its LocationSource only when every location permission is
        // granted. The built-in my-location layer stays off either way.
        if (DeviceUtils.hasAllLocationPermissions(context3)) {
            val map = googleMap
            if (map != null) {
                map.setLocationSource(this)
                map.isMyLocationEnabled = false
            }
        }
    }

    /**
     * The listener from the map is never kept. Positions come from RidingDataHandler instead,
     * which is started here only when permissions allow.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener) {
        NiuLog.debug(TAG4, "activate")
        if (!DeviceUtils.hasAllLocationPermissions(context3)) {
            NiuLog.warn(TAG4, "activate no location permission")
            return
        }
        RidingDataHandler.getInstance().startLocation(context3, true)
    }

    override fun deactivate() {

    }

    /**
     * Background location is switched off while the screen is in the foreground. onStop switches
     * it on again, based on isStopped.
     */
    override fun onStart() {
        NiuLog.info(TAG4, "onStart")
        mapView2?.onStart()
        refreshLocationSupport()
        BackgroundLocationManager.disableBackgroundLocation()
    }

    override fun onStop() {
        NiuLog.info(TAG4, "onStop")
        mapView2?.onStop()
        val flag = isStopped
        BackgroundLocationManager.enableBackgroundLocation(flag)
    }

    override fun onMapLongClick(latLng: LatLng) {
        guidanceListener?.onMapLongClick(com.vallaren.cloud.bean.LatLng(latLng.latitude, latLng.longitude))
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }

    fun onFinish() {
        NiuLog.info(TAG4, "onFinish")
        BackgroundLocationManager.enableBackgroundLocation(false)
    }

    fun onNaviInit() {

    }

    open fun onNaviUpdate() {

    }

    /**
     * Does nothing until setGoogleMap has supplied the navigation map. Calling it again replaces
     * the earlier listeners.
     */
    fun setCameraListeners() {
        googleMap2?.setOnCameraMoveListener { notifyCameraMove() }
        googleMap2?.setOnCameraIdleListener { notifyCameraIdle() }
    }

    private fun notifyCameraMove() {
        // The navigation map's turn reaches the page's compass.
        googleMap2?.let { locationListener?.onMapCameraChangeRotation(true, it.cameraPosition.bearing) }
        // The rotation callback above runs even when cameraListener is null. The position callback
        // needs both the listener and the navigation map.
        val listener = cameraListener
        if (listener != null) {
            val map = googleMap2
            if (map != null) {
                listener.onMapCameraChange(updateCameraPosition(map.cameraPosition))
            }
        }
    }

    private fun notifyCameraIdle() {
        val listener = cameraListener
        if (listener != null) {
            val map = googleMap2
            if (map != null) {
                listener.onMapCameraChangeFinish(updateCameraPosition(map.cameraPosition))
            }
        }
    }

    fun isAudioGuidanceEnabled() =
        ShareSwitchStore.getInstance().hasFlag(32768)


    /**
     * When the navigator is null, nothing happens at all: the stored flag is not changed either,
     * so isAudioGuidanceEnabled keeps its old value.
     */
    fun setAudioGuidance(enable: Boolean) {
        navigator?.let {
            if (enable) {
                it.setAudioGuidance(12)
            } else {
                it.setAudioGuidance(0)
            }
            ShareSwitchStore.getInstance().setFlag(32768, enable)
        }
    }

    fun startNav(): Boolean {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG4, "startNav NaviPath")
        }

        // Always returns true after marking navigation as running and allowing the next map image
        // to be sent.
        readyToSend = true;
        stopped = false;
        return true;
    }

    /**
     * The snapshot timer is stopped before the view is hidden and guidance ends, so no further map
     * images are taken. The style is then reset as for a non-light map, and BLE sending stops only
     * when BLE is supported.
     */
    fun stopNav() {
        stopped = true;
        readyToSend = true;
        stopCameraTimer();
        navigationView?.visibility = View.GONE;
        navigator?.stopGuidance();

        refreshMapStyle(false)

        if (supportsBle) {
            fileSender.stopSend();
        }
    }

    open fun updatePositions(infoBeans: List<PositionBean>, clear: Boolean) {

    }

    fun setPositions(infoBeans: List<PositionBean>) {
    }

    fun isNavigating(): Boolean {
        return false
    }

    fun changeNavMapStyle(context: Context, isShow: Boolean, isLightMode: Boolean, compass:Boolean = false) {
        NiuLog.info(TAG4, "changeNavMapStyle=$isShow,$isLightMode")
        if (navigationView == null) return
        // Light mode alone also counts as visible. For example, isShow false and isLightMode true
        // still gives the sized layout and starts the snapshot timer, but after a 1000 ms delay
        // instead of 0.
        val isVisible = isShow || isLightMode
        val integers = getNaviMargin(isVisible, isShow, compass)
        navigationView?.layoutParams = updateNavLayoutParams(isVisible, integers)
        refreshMapStyle(isLightMode)

        val delay = if (isLightMode) 1000L else 0L

        if (isVisible) {
            startCameraTimer(delay);
        } else {
            stopCameraTimer();
        }
    }

    private fun refreshMapStyle(lightMode: Boolean){
        if (supportsBle) {
            // Passing true switches the device light mode off; false makes it follow
            // featureEnabled. Neither happens without BLE support.
            if(lightMode){
                setLightMode(false)
            }else{
                setLightMode(featureEnabled)
            }
        }
    }

    /**
     * Returns [topMargin, bottomMargin, height] in pixels. Visible gives a 270 dp top and no
     * bottom. Compass gives a 114 dp top and no bottom. Otherwise it is 190 dp top and 100 dp
     * bottom. Height stays 0 unless the view is visible.
     */
    private fun getNaviMargin(isVisible: Boolean, isShow: Boolean,compass:Boolean = false): Array<Int> {
        var topMargin = 0
        var bottomMargin = 0
        var height = 0
        if (isVisible) {
            val zoomHeight = DensityUtil.dpToPx(context3, 100.0f)
            val mapParams = mapCompositor.params
            val ratio: Float
            if (isShow) {
                // isShow picks the second compositor size, otherwise the first. For example,
                // height2 200 over width2 400 gives a ratio of 0.5, and a 1080 px wide screen then
                // gives an imageHeight of 540.
                ratio = mapParams.height2 * 1.0f / mapParams.width2
            } else {
                ratio = mapParams.height1 * 1.0f / mapParams.width1
            }
            val imageHeight = (DensityUtil.getScreenWidth(context3) * ratio).toInt()
            topMargin = DensityUtil.dpToPx(context3, 270.0f)
            height = imageHeight + zoomHeight

        } else if (compass) {
            topMargin = DensityUtil.dpToPx(context3, 114.0f)
        } else {
            topMargin = DensityUtil.dpToPx(context3, 190.0f)
            bottomMargin = DensityUtil.dpToPx(context3, 100.0f)
        }
        return arrayOf(topMargin, bottomMargin, height)
    }

    private fun updateNavLayoutParams(isVisible: Boolean, integers: Array<Int>): FrameLayout.LayoutParams {
        // The non-null assertion depends on changeNavMapStyle having returned early when
        // navigationView is null, which is the only caller.
        val lp = navigationView!!.layoutParams as FrameLayout.LayoutParams
        if (isVisible) {

            // needCheckBaud picks the first compositor size with no extra space. Otherwise the
            // second size is used plus 100 dp. For example, on a 1080 px screen with w 400 and h
            // 300, that is 810 px (plus 100 dp in the second case). A zero width makes the float
            // division infinite.
            if (needCheckBaud) {

                val w = mapCompositor.params.width1
                val h = mapCompositor.params.height1
                lp.height = (DensityUtil.getScreenWidth(context3) * h * 1.0f / w).roundToInt()
            } else {

                val w = mapCompositor.params.width2
                val h = mapCompositor.params.height2
                lp.height = (DensityUtil.getScreenWidth(context3) * h * 1.0f / w).roundToInt() +
                        DensityUtil.dpToPx(context3, 100.0f)
            }
        } else {
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT
        }
        lp.topMargin = integers[0]
        lp.bottomMargin = integers[1]
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG4, "lp.height=${lp.height} lp.topMargin=${lp.topMargin} lp.bottomMargin=${lp.bottomMargin}")
        }
        return lp
    }

    private fun startCameraTimer(period: Long) {
        // Cancelling first means at most one timer is running, even when changeNavMapStyle is
        // called many times.
        stopCameraTimer()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // The snapshot is posted to the main thread because GoogleMap must be called from
                // the UI thread and run() executes on the Timer's own thread.
                mainHandler.post { requestScreenShot() }
            }
        }
        timerTask = task
        // The first snapshot comes after the delay (1000 ms in light mode, 0 otherwise), then one
        // every 300 ms, posted from the timer thread to the main thread until the timer is stopped.
        timer?.schedule(task, period, 300L)
    }

    private fun stopCameraTimer() {
        timerTask?.cancel()
        timer?.cancel()
        // Snapshots already posted to the main thread are dropped too.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun requestScreenShot() {
        // The snapshot arrives later through the callback, and its bitmap can be null. Nothing
        // happens if the navigation map has not been set.
        googleMap2?.snapshot { handleScreenShot(it) }
    }

    private fun handleScreenShot(bitmap: Bitmap?) {
        NiuLog.info(TAG4, "-----onMapScreenShot bitmap=${bitmap}")
        if (bitmap != null) {
            // When the navigation view is missing, the width and height passed on are 0.
            val w = navigationView?.width ?: 0
            val h = navigationView?.height ?: 0

            val isLight = isStopped
            sendMapBitmap(bitmap, isLight, w, h)
        }
    }

    /**
     * A cached positive value wins. For example, if the navigator once reported 1200, later calls
     * return 1200 until resetNavi sets -1 again. A cached 0 is not kept, so the navigator is asked
     * again next time. With no navigator, the result is 0.
     */
    fun getRemainingMeters(): Int {
        if (remainMeters > 0) {
            return remainMeters
        }
        val timeAndDistance = navigator?.currentTimeAndDistance

        timeAndDistance?.let {
            remainMeters = it.meters
            return remainMeters
        }

        return 0
    }

    private fun startTravel(): Boolean {
        return true
    }

    protected fun isUserNaviLocation(): Boolean {
        val isOpen = false
        NiuLog.info(TAG4, "isUserNaviLocation=$isOpen")
        return isOpen
    }

    fun moveNaviMap(latitude: Double, longitude: Double) {
        NiuLog.debug(TAG4, "moveNaviMap")
        val view = navigationView
        if (view != null && view.visibility == View.VISIBLE) {
            NiuLog.debug(TAG4, "moveNaviMap execute")
            setNaviLockMode(true)
        }
    }

    fun onMoveNavi(latitude: Double, longitude: Double) {

    }

    /**
     * Same camera build as moveCamera, but animated and with no result. It keeps zoom and tilt and
     * sets the bearing to headingOffset.
     */
    override fun animateMoveCamera(latitude: Double, longitude: Double) {
        val map = googleMap ?: return
        if (MetricUtils.isChinaCoordinate(latitude, longitude)) {
            NiuLog.error(TAG4, "animateCamera")
            //当前经纬度
            val latLng = LatLng(latitude, longitude)
            val cameraPosition = CameraPosition(latLng, map.cameraPosition.zoom,
                map.cameraPosition.tilt, headingOffset.toFloat())
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
    }

    /**
     * Returns true only when the base map exists and isChinaCoordinate accepts the point.
     * Otherwise the camera does not move.
     */
    override fun moveCamera(latitude: Double, longitude: Double): Boolean {
        val map = googleMap ?: return false
        val isChinaCoordinate = MetricUtils.isChinaCoordinate(latitude, longitude)
        if (isChinaCoordinate) {
            NiuLog.error(TAG4, "moveCamera")
            //当前经纬度
            val latLng = LatLng(latitude, longitude)
            val cameraPosition = CameraPosition(latLng, map.cameraPosition.zoom,
                map.cameraPosition.tilt, headingOffset.toFloat())
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
            return true
        }
        return false
    }

    override fun addCircle2(bean: CircleBean?) {

    }

    override fun addMarker2(bean: MarkersBean?) {

    }

    /**
     * Without a navigation view, isLockMode is left unchanged. Unlocking shows the whole route.
     * Locking re-centres the navigation map on the rider with north up.
     */
    @SuppressLint("MissingPermission")
    fun setNaviLockMode(boolean: Boolean) {
        if (navigationView == null) return
        NiuLog.info(TAG4, "setNaviViewLockMode lockMode=$boolean")
        isLockMode = boolean
        if (!boolean) {
            navigationView?.showRouteOverview()
        } else {
            followMyLocation(2)
        }
    }

    fun isStarted(): Boolean = started

    fun setGoogleMap(map: GoogleMap?) {
        googleMap2 = map
    }

    fun getMapContext(): Context = context3

    /** Removes everything drawn on the map. */
    fun clearMapOverlays() {
        clearTrackOverlay()
        googleMap?.clear()
    }

    override fun start() {
    }

    override fun onMapHidden() {
        showOverlays()
    }

    /** The camera follows the rider: perspective 1 keeps the current bearing, 2 turns north up. */
    private fun followMyLocation(perspective: Int) {
        val map = googleMap2 ?: return
        // The point comes from RidingDataHandler, not from the map. When isChinaCoordinate rejects
        // it, the camera is left alone. Zoom and tilt are copied from the current position.
        val point = RidingDataHandler.getInstance().getCurrentPoint()
        if (!MetricUtils.isChinaCoordinate(point.lat, point.lng)) return
        val bearing = if (perspective == 1) map.cameraPosition.bearing else 0f
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
            CameraPosition.Builder(map.cameraPosition).target(LatLng(point.lat, point.lng)).bearing(bearing).build()))
    }

    fun onNaviPause() {

    }

    fun onNaviResume() {

    }

    fun onNaviStop() {

    }

    fun onNaviReset() {

    }

    @SuppressLint("MissingPermission")
    fun toggleFollowLocation() {
        // The current state picks the view before the flag flips. When following, the map turns
        // north up; otherwise it keeps the current bearing. Then the flag is inverted.
        if (followLocation) {
            followMyLocation(2)
        } else {
            followMyLocation(1)
        }
        // 取反
        followLocation = !followLocation
    }

    private fun onMarkerStop() {

    }

    fun toPixels(zoom: Float): Int {
        return HeadMarkerHelper.getMarkerSizeForZoom(zoom)
    }

    override fun clearOverlays() {
        mapView2?.visibility = View.INVISIBLE
    }

    fun showOverlays() {
        mapView2?.visibility = View.VISIBLE
    }

    override fun onResume() {

        mapView2?.onResume()

        registerSensor()
    }

    override fun onDestroy() {
        stopCameraTimer()
        mapView2?.onDestroy()
    }

    override fun onPause() {
        mapView2?.onPause()
        pauseSensor()
    }

    override fun onSaveInstanceState(outState: Bundle?) {

        if (outState != null) {
            mapView2?.onSaveInstanceState(outState)
        }
    }

    override fun onLowMemory() {

        mapView2?.onLowMemory()
    }

    override fun setLightMode(lightMode: Boolean) {
        isLightMode = lightMode
        super.setMapStyle(lightMode, "amap_style_normal")
        updateNightMode()
    }

    fun updateNightMode() {
        if (isLightMode) {
            navigationView?.setForceNightMode(1)
        } else {
            navigationView?.setForceNightMode(2)
        }
    }

    /**
     * Returns false when there is no navigation view, navigation map or camera position. Otherwise
     * it returns true. The callback gets true for lock, false for overview, or null when the map
     * only zooms one step.
     */
    fun zoomMap(isZoomOut: Boolean, call: ValueCallback2<Boolean>): Boolean {
        if (navigationView == null) return false
        return googleMap2?.cameraPosition?.let {
            val zoomLevel = if (isZoomOut) -1 else 1
            val zoom = it.zoom + zoomLevel

            // In mode 2, zooming in never zooms. It only re-locks onto the rider.
            if (mapMode == 2 && !isZoomOut) {
                setNaviLockMode(true)
                call.accept(true)
                return@let true
            }

            // For example, zooming in from 17.5 gives 18.5, which is within 1 of 18, so in any
            // mode but 1 the map locks instead of zooming. Zooming out from 16 gives 15, which is
            // 15 or less, so the route overview is shown and the return leaves zoomMap directly.
            if (abs((zoom - 18f).toDouble()) < 1.0 && mapMode != 1) {
                setNaviLockMode(true)
                call.accept(true)
                return@let true
            } else if (zoom <= 15f && isZoomOut) {
                //显示俯视
                setNaviLockMode(false)
                //刷新缩放动作
                call.accept(false)
                return true
            }

            // The callback is told first, then the camera changes by one level without animation.
            call.accept(null)
            if (isZoomOut) {

                googleMap2?.moveCamera(CameraUpdateFactory.zoomOut());
            } else {
                googleMap2?.moveCamera(CameraUpdateFactory.zoomIn());
            }
            true
        } ?: false
    }

    private val meetMarkers = ArrayList<Marker>()
    private var trackCentered = false

    fun getMapMode(): Int = mapMode

    /** 1 while navigating, 0 on the plain map. */
    fun setNaviMode(mode: Int) {
        mapMode = mode
    }

    fun getLockMode(): Boolean = isLockMode

    fun isFollowLocation(): Boolean = followLocation

    /** The phone moves this far (about 30 px at the current zoom) before the camera follows it. */
    fun getAutoMoveDistance(): Float {
        // With no base map, zoom 16 is used. For example, 156543.03 / 2^16 ≈ 2.389, times 30 gives
        // about 71.7.
        val zoom = googleMap?.cameraPosition?.zoom ?: 16f
        return (156543.03 / 2.0.pow(zoom.toDouble()) * 30).toFloat()
    }

    /** Draws a ridden track with its segment marks; focus moves the camera onto it. */
    fun drawTrack(positions: List<PositionBean>, focus: Boolean) {
        // The old track is cleared before the map check, so a missing map or a failed drawRoute
        // leaves no track shown.
        clearTrackOverlay()
        val map = googleMap ?: return
        // drawRoute returns the polyline together with a camera update that frames it. The update
        // is kept so focusTrackCenter can move there later.
        val route = RoutePolylineLayer.drawRoute(context3, map, positions, focus, DensityUtil.dpToPx(context3, 50f)) ?: return
        routePolyline = route.first
        cameraUpdate = route.second
        addSegmentMarkers(positions)
        trackCentered = focus
    }

    fun focusTrackCenter() {
        val update = cameraUpdate ?: return
        googleMap?.animateCamera(update)
        trackCentered = true
    }

    /**
     * Becomes false again whenever clearTrackOverlay removes the polyline.
     */
    fun isTrackCentered(): Boolean = trackCentered && routePolyline != null

    /**
     * Clears the polyline, its framing update, the segment markers and the meet markers together,
     * so isTrackCentered and focusTrackCenter see no track.
     */
    fun clearTrackOverlay() {
        routePolyline?.remove()
        routePolyline = null
        cameraUpdate = null
        trackCentered = false
        clearMarkers()
        clearMeetMarkers()
    }

    fun setTrackLayerVisible(visible: Boolean) {
        routePolyline?.isVisible = visible
    }

    fun setTrackMarkersVisible(visible: Boolean) {
        setMarkersVisible(visible)
    }

    /** Marks where the rider passed other riders on the track. */
    fun showMeetMarkers(meetList: List<CarTrackBrushPastBean>) {
        clearMeetMarkers()
        for (meet in meetList) {
            // Each new marker is kept so it can be hidden or removed later. A null from addMarker
            // is skipped.
            addMarker(MarkersBean(meet.lat, meet.lng, R.mipmap.riding_team_car_default, CyclingMapLayer.defaultIndex + 4))
                ?.let { meetMarkers.add(it) }
        }
    }

    fun setMeetMarkersVisible(visible: Boolean) {
        meetMarkers.forEach { it.isVisible = visible }
    }

    fun clearMeetMarkers() {
        meetMarkers.forEach { it.remove() }
        meetMarkers.clear()
    }

    /** Pass-by display turned off: its markers go. */
    fun clearPassBy(clear: Boolean) {
        if (clear) {
            clearMeetMarkers()
        }
    }

    fun setMapEventListener(listener: MapEventListener?) {
        setMapReadyListener(listener)
        setPolylineClickListener(listener)
    }

    fun setRidingListener(listener: RidingDataHandler.RidingListener?) {
        RidingDataHandler.getInstance().setRidingListener(listener)
    }

    fun setNaviStateListener(listener: MapStateListener?) {
        routeListener = listener
    }

    fun setMapBasicMode() {
        googleMap2?.mapType = GoogleMap.MAP_TYPE_NORMAL
    }

    /** Mode 0 turns the map north up. */
    fun setCompassMode(mode: Int) {
        val map = googleMap ?: return
        val bearing = if (mode == 0) 0f else headingOffset.toFloat()
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder(map.cameraPosition).bearing(bearing).build()))
    }

    /** Navigation was started and not yet stopped. */
    fun isPendingNaviStop(): Boolean = !stopped

    /**
     * The track stays on the map but is hidden with its markers, and it is no longer counted as
     * centred.
     */
    fun onRidingStart() {
        trackCentered = false
        if (routePolyline != null) {
            setTrackLayerVisible(false)
            setTrackMarkersVisible(false)
            setMeetMarkersVisible(false)
        }
    }

    /** Back to the plain map after navigation or a ride: no route data, free camera. */
    fun resetNavi() {
        remainMeters = -1
        onNaviReset()
    }

    /**
     * Order: the cached distance is dropped first, then the view is hidden and the mode is set to
     * 0.
     */
    fun resetNaviMap() {
        resetNavi()
        navigationView?.visibility = View.GONE
        setNaviMode(0)
    }

    /**
     * Stops guidance, the timer and BLE sending first, then resets the cached distance, the view
     * and the mode.
     */
    fun cancelNavigation() {
        stopNav()
        resetNaviMap()
    }

    /**
     * Unlike startNav, this does not set readyToSend.
     */
    fun startNaviSession() {
        stopped = false
        onNaviInit()
    }

    fun isBleNaviSupported(): Boolean = RidingDataHandler.getInstance().isSupportBle()

    /** Map images go to the car over BLE (when it takes them); send starts the sending at once. */
    fun startBleImgNavi(enable: Boolean, send: Boolean) {
        // supportsBle is overwritten on every call. readyToSend is only ever set here, never
        // cleared.
        supportsBle = enable
        if (enable && send) {
            readyToSend = true
        }
    }

    fun sendBleImgRoute() {
        if (supportsBle) {
            requestScreenShot()
        }
    }

    companion object {
        const val TAG4 = "BaseRidingMapManager"

        /**
         * These helpers only pass their arguments to NaviTravelHelper and return its result.
         */
        fun computeNaviValue(value: Int, naviType: Int): Int {
            return NaviTravelHelper.mapTurnType(value, naviType)
        }

        fun getNaviText(context: Context, turnType: Int): String {
            return NaviTravelHelper.turnText(context, turnType)
        }

        fun getNaviIcon(naviType: Int): Int {
            return NaviTravelHelper.turnIcon(naviType)
        }

        fun formatNaviText(context: Context, turnType: Int, distance: Int, text: String?): CharSequence {
            return NaviTravelHelper.buildInstruction(context, turnType, distance, text)
        }
    }
}
