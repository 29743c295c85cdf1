/*
 * Shows one recorded ride: stats and speed and altitude charts from a LocalRideTrackBean, plus the
 * track with start and end markers on a map, and exports the page as one image to share or save.
 * The bean comes from a RuntimeHelper cache keyed by the "data" extra, or else from CarManager
 * using the "id" and "sn" extras. Map drawing runs in refreshIfReady only after both mapReady
 * (from onMapReady) and dataLoaded (from the bean path) are set, in either order. Sharing captures
 * the map, merges it with the page and title bar, saves it off the main thread, and reports
 * through handler messages 9 (timeout), 10 (failure) and 11 (saved).
 */
package com.vallaren.cloud.modules.ride

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.cloud.bean.PositionBean
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.RidingLocalRidingTrackDetailsActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.map.GoogleLocationService
import com.vallaren.cloud.map.MapContract
import com.vallaren.cloud.map.bean.MarkersBean
import com.vallaren.cloud.modules.cycling.map.CyclingMapLayer
import com.vallaren.cloud.modules.cycling.map.CyclingMapPresenter
import com.vallaren.cloud.modules.ride.bean.LocalRideTrackBean
import com.vallaren.cloud.modules.ride.bean.TrackPointOfCurveBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.AccountFormatUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.ThreadUtils
import com.vallaren.cloud.utils.UnitConverter as UnitConvertUtils
import app.ui2.FontLoader
import config.AppEnvironment
import app.common.RuntimeHelper
import geo.GeoCodeCallback
import api.ApiResult
import maplistener.MapActionListener
import maplistener.MapLifecycleListener
import toast.ToastUtils
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Calendar

class LocalRidingTrackDetailsActivity : BaseRequestPermissionActivity(), MapActionListener, MapContract.MapFinishableView, MapLifecycleListener {

    /**
     * Set in createContentView; every other use of the views assumes that has already run.
     */
    private lateinit var viewBinding: RidingLocalRidingTrackDetailsActivityBinding
    private val logTag: String = "LocalRidingTrackDetailsActivityTag"

    /**
     * Starts as an empty bean until applyTrackBean replaces it, so anything read before then, such
     * as sn in startDelayedTasks, comes from that empty bean.
     */
    private var rideTrack: LocalRideTrackBean = LocalRideTrackBean()

    /**
     * Has this activity as its action listener from onStart to onStop; ridingMap wraps it, and
     * screenshots are requested from it directly.
     */
    private val mapHelper = CyclingMapLayer()
    /**
     * Created in initData; the lifecycle forwards use safe calls, so they do nothing before then.
     */
    private var ridingMap: CyclingMapPresenter ?= null
    /**
     * Both flags must be true before refreshIfReady draws; the shown code only ever sets them to
     * true.
     */
    private var mapReady = false
    private var dataLoaded = false

    /**
     * Reused by isTouchInsideView for getLocationOnScreen, so touch events do not allocate a new
     * array each time.
     */
    private val locationBuffer = IntArray(2)
    /**
     * Empty until saveShareImage stores the saved JPEG path; once set, handleShareItem skips
     * capturing and shares this file again.
     */
    private var screenshotPath = ""

    /** True while a map screenshot has been requested and neither it nor its timeout has arrived. */
    private var awaitingMapScreenshot = false

    /** Keeps LocationStore (the map's fallback centre) current while the page is shown. */
    private var locationService: GoogleLocationService? = null

    /**
     * Reuses the existing service if there is one, so a permission grant followed by delayed tasks
     * does not create a second instance, then starts it.
     */
    private fun startLocationUpdates() {
        locationService = (locationService ?: GoogleLocationService(this)).also { it.startLocation() }
    }

    /**
     * Resumes location updates only if a service was created earlier; onStop detaches the listener
     * and stops updates again.
     */
    override fun onStart() {
        super.onStart()
        mapHelper.setMapActionListener(this)
        locationService?.startLocation()
    }

    /**
     * Covers the path where startDelayedTasks asked for permission instead of starting updates.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        mapHelper.setMapActionListener(null)
        locationService?.stopLocation()
    }

    override fun createContentView(): View {
        viewBinding = RidingLocalRidingTrackDetailsActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun getShareChannels() = ShareBtnItem.createShareItems(this)

    /**
     * Keeps the scroll view from taking gestures that land on the map: for any action other than
     * ACTION_UP inside the map container's screen bounds, interception is disallowed so the map
     * can pan; outside it, or on ACTION_UP, the scroll view may intercept again.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.dispatchTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_UP -> viewBinding.contentScrollView.requestDisallowInterceptTouchEvent(false)

            else -> {
                if (isTouchInsideView(viewBinding.mapContainer,event.rawX.toInt(), event.rawY.toInt())) {
                    viewBinding.contentScrollView.requestDisallowInterceptTouchEvent(true)
                } else {
                    viewBinding.contentScrollView.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        ridingMap?.refreshMap()
        super.finish()
    }

    /**
     * Every message first dismisses the loading dialog shown by handleShareItem, so success,
     * failure and timeout all close it.
     */
    override fun handleMessage(msg: Message) {
        dismissLoading()
        when(msg.what) {
            // 地图截图超时
            9 -> {
                NiuLog.warn(logTag, "---地图截图超时")
                // awaitingMapScreenshot is still true here, so onMapScreenShot clears it and sends
                // message 10, which turns the timeout into the normal failure toast.
                onMapScreenShot(null)
            }
            // 截图失败
            10 -> {
                // The failure text depends on whether the target was saving to the album or a
                // share platform.
                if (sharePlatform == SharePlatform.SAVE_ALBUM) {
                    ToastUtils.showResIdLong(R.string.E2_1_Text_03)
                } else {
                    ToastUtils.showResIdLong(R.string.B2_8_Text_02)
                }
            }
            // 截图已保存
            11 -> {
                //拿到图片绝对路径后分享
                if (sharePlatform == SharePlatform.SAVE_ALBUM) {
                    ToastUtils.showResIdShort(R.string.E2_1_Text_02)
                } else {
                    // For non-album targets, sharePlatform must already be set when message 11
                    // arrives, or this throws.
                    val shareInfo = ShareInfo(sharePlatform!!)
                    // screenshotPath is set before saveShareImage sends 11 and stays set, so later
                    // shares reach this branch straight from handleShareItem.
                    shareInfo.shareUrl = screenshotPath
                    shareWithHandler(shareInfo, handler)
                }
            }
        }
    }

    override fun isViewFinished() = isFinishing

    override fun getTitleText(): String {
        return resources.getString(R.string.Q_6_C_24)
    }

    /**
     * A cached image is shared at once through message 11. Otherwise, if the header was never
     * filled (nickname text empty), bindRideHeader fills it and the map screenshot follows 300 ms
     * later; if it was filled, the screenshot starts now. Both capture paths arm
     * awaitingMapScreenshot and a 10-second message 9 timeout, and the result arrives in
     * onMapScreenShot.
     */
    override fun handleShareItem(shareMedia: SharePlatform, shareUrl: Any?) {
        NiuLog.debug(logTag, "handleShareItem, screenshotPath = $screenshotPath")
        if (TextUtils.isEmpty(screenshotPath)) {
            showLoadingDialog(getString(R.string.C4_8_Text_01), false)
            if (TextUtils.isEmpty(viewBinding.nicknameText.text)) {
                viewBinding.shareContentLayout.drawingCache
                bindRideHeader()
                handler.postDelayed({ prepareMapScreenshot(this) }, 300L)
            } else {
                awaitingMapScreenshot = true
                mapHelper.takeScreenShot()
                handler.sendEmptyMessageDelayed(9, 10 * 1000L)
            }
        } else {
            handler.sendEmptyMessage(11)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ridingMap?.onDestroy()
    }

    /**
     * Sets the map half of the gate; if the bean was already applied, this call draws the track.
     */
    override fun onMapReady() {
        NiuLog.debug(logTag, "---onMapReady")
        mapReady = true
        refreshIfReady()
    }

    /**
     * Ignores callbacks with no pending request, so a screenshot arriving after the timeout does
     * nothing. Otherwise it cancels the timeout and either reports failure through message 10 or
     * merges the image.
     */
    override fun onMapScreenShot(bitmap: Bitmap?) {
        NiuLog.debug(logTag, "onMapScreenShot")
        if (!awaitingMapScreenshot) {
            return
        }
        awaitingMapScreenshot = false
        handler.removeMessages(9)
        if (bitmap == null) {
            handler.sendEmptyMessage(10)
        } else {
            mergeScreenshot(bitmap)
        }
    }

    override fun onPause() {
        super.onPause()
        ridingMap?.onPause()
    }

    override fun onResume() {
        super.onResume()
        ridingMap?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ridingMap?.onSaveInstanceState(outState)
    }

    /**
     * Synchronized so calls from onMapReady and the data path run one at a time. Example: if
     * onMapReady comes first, mapReady is true but dataLoaded is false and nothing happens; when
     * markDataReady later sets dataLoaded, that call centres the camera and draws. Stops once the
     * activity is finishing.
     */
    @Synchronized
    private fun refreshIfReady() {
        if (isFinishing) {
            return
        }
        if (mapReady && dataLoaded) {
            moveMapToCenter()
            refreshUI()
        }
    }

    /**
     * Builds the map presenter before either data path so that refreshUI has a map to draw on. A
     * cached bean takes the showCurve=true path; anything else, including a missing or non-bean
     * cache entry, falls back to the server request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        ridingMap = CyclingMapPresenter(mapHelper)
        ridingMap?.initMapView(viewBinding.mapContainer, savedInstanceState)
        val cached = RuntimeHelper.takeCached<Any>(intent.getStringExtra("data"))
        if (cached is LocalRideTrackBean) {
            applyTrackBean(cached, showCurve = true)
        } else {
            loadTrackFromServer()
        }

        // On the server path this logs the empty initial bean, because the request has not
        // returned yet.
        if (NiuLog.isPrinterSet()) {
            NiuLog.e(logTag, "mLocalRideTrackBean = ${JSON.toJSON(rideTrack)}")
        }
    }

    /**
     * Both extras are required; without either one the page shows a toast and closes. A successful
     * response with null data shows the same toast but leaves the page open with dataLoaded false,
     * so the track is never drawn.
     */
    private fun loadTrackFromServer() {
        val id = intent.getStringExtra("id")
        val sn = intent.getStringExtra("sn")
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sn)) {
            ToastUtils.showResId(R.string.N_247_L)
            finish()
            return
        }
        showLoadingDialog()
        CarManager.getRideTrackDetail(sn, id, object : HttpCallback<LocalRideTrackBean>() {
            override fun onError(errMsg: String, errCode: Int) {
                // Callbacks that arrive after the page has begun finishing are dropped, so no
                // toast or view update reaches a closing activity.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(errMsg)
            }

            override fun onResult(result: ApiResult<LocalRideTrackBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val track = result.data
                if (track == null) {
                    ToastUtils.showResId(R.string.N_247_L)
                    return
                }
                applyTrackBean(track, showCurve = false)
            }
        })
    }

    /**
     * Fills every figure and chart from the bean, then marks the data half of the gate. When
     * isBit8Set is true, mileage, speeds and heights go through the unit converters, and the
     * charts and unit symbol get isLightTheme=false; otherwise raw bean values are shown.
     */
    private fun applyTrackBean(track: LocalRideTrackBean?, showCurve: Boolean) {
        if (track == null) {
            ToastUtils.showResId(R.string.N_247_L)
            return
        }
        rideTrack = track

        val dinFont = FontLoader.getDinBoldItalicFont(this)
        viewBinding.mileageValue.typeface = dinFont
        viewBinding.durationValue.typeface = dinFont
        viewBinding.maxDipAngleValue.typeface = dinFont
        viewBinding.maxSlopeValue.typeface = dinFont
        val isBit8Set = AppSettings.isBit8Set()
        val isLightTheme = !isBit8Set
        viewBinding.speedChart.updateType(1.toShort(), false, isLightTheme)
        viewBinding.speedChart.setRidingDataTitleColor(CommonUtils.getColor(this, R.color.black))
        viewBinding.altitudeChart.updateType(3.toShort(), false, isLightTheme)
        viewBinding.altitudeChart.setRidingDataTitleColor(CommonUtils.getColor(this, R.color.black))

        // 秒级时间戳转为毫秒
        val startTime = if (rideTrack.start_time < 1000000000000L) {
            rideTrack.start_time * 1000
        } else {
            rideTrack.start_time
        }
        // Uses the same threshold as startTime: a value below 10^12 is taken as seconds, so
        // 1,600,000,000 becomes 1,600,000,000,000, while a value at or above 10^12 is kept as
        // milliseconds.
        val stopTime = if (rideTrack.stop_time < 1000000000000L) {
            rideTrack.stop_time * 1000
        } else {
            rideTrack.stop_time
        }
        // Only the start shows the date; the stop shows just HH:mm.
        viewBinding.rideTimeText.text = "${DateUtils.formatTime(startTime, resources.getString(R.string.date_pattern_yyyyMdHHmm))}-${DateUtils.formatTime(stopTime, "HH:mm")}"
        var mileage = rideTrack.mileage
        if (isBit8Set) {
            mileage = UnitConvertUtils.convertMileage(mileage)
        }
        viewBinding.mileageValue.text = "${NumberUtils.formatFloatOneDecimal(mileage)}${SpeedUnitUtils.getUnitSymbol("mileage", isLightTheme)}"
        viewBinding.durationValue.text = "${DateUtils.formatSecondsDuration(rideTrack.duration.toLong())}"

        var averageSpeed = rideTrack.v_ave
        if (isBit8Set) {
            averageSpeed = SpeedUnitUtils.convertSpeedToCurrentUnit(averageSpeed)
        }
        var maxSpeed = rideTrack.v_max
        if (isBit8Set) {
            maxSpeed = SpeedUnitUtils.convertSpeedToCurrentUnit(maxSpeed)
        }
        viewBinding.speedChart.setValues(NumberUtils.formatFloatOneDecimal(averageSpeed), NumberUtils.formatFloatOneDecimal(maxSpeed))
        var risingDistance = rideTrack.rising_distance
        if (isBit8Set) {
            risingDistance = UnitConvertUtils.convertHeight(risingDistance)
        }
        // Same conversion rule as risingDistance, written as a single expression.
        val declineDistance = if (!isBit8Set) rideTrack.decline_distance else UnitConvertUtils.convertHeight(rideTrack.decline_distance)
        viewBinding.altitudeChart.setValues(NumberUtils.formatFloatOneDecimal(risingDistance), NumberUtils.formatFloatOneDecimal(declineDistance))
        // Appends the suffix to whatever title text the layout already holds.
        viewBinding.maxDipAngleTitle.text = "${viewBinding.maxDipAngleTitle.text}·°"
        viewBinding.maxDipAngleValue.text = "${rideTrack.maxDipAngle}"
        viewBinding.maxSlopeTitle.text="${viewBinding.maxSlopeTitle.text}·°"
        viewBinding.maxSlopeValue.text="${rideTrack.max_slope}"

        // A missing or failing endpoint gets the fallback address text at once; a valid one keeps
        // the placeholder until addStartMarker or addEndMarker geocodes it.
        val startPoint = rideTrack.startPoint
        if (startPoint == null || !SpeedUnitUtils.isChinaCoordinate(startPoint.lat, startPoint.lng)) {
            viewBinding.startAddressText.setText(R.string.B33_Title_02_44)
        }
        val lastPoint = rideTrack.lastPoint
        if (lastPoint == null || !SpeedUnitUtils.isChinaCoordinate(lastPoint.lat, lastPoint.lng)) {
            viewBinding.endAddressText.setText(R.string.B33_Title_02_44)
        }
        val curveList = rideTrack.curve
        // The curve reaches both charts 300 ms later through setCurveData; a null or empty curve
        // leaves the charts without points.
        if (curveList != null && curveList.isNotEmpty()) {
            handler.postDelayed({ setCurveData(this, curveList) }, 300)
        }
        // Cached beans set dataLoaded after 500 ms when AppEnvironment.IS_OVERSEAS, else after 200
        // ms; server results set it at once and draw right away if the map is ready.
        if (showCurve) {
            handler.postDelayed({ markDataReady(this) }, if (AppEnvironment.IS_OVERSEAS) 500L else 200L)
        } else {
            dataLoaded = true
            refreshIfReady()
        }
        loadAvatar()
    }

    /**
     * Picks the camera target in this order: start point, then last point, then the device
     * location from LocationStore, moving on whenever the current pair fails isChinaCoordinate. A
     * null start leaves 0.0, 0.0 for that check to judge.
     */
    private fun moveMapToCenter() {
        var lat = 0.0
        var lng = 0.0
        val start = rideTrack.startPoint
        if (start != null) {
            lat = start.lat
            lng = start.lng
        }
        if (!SpeedUnitUtils.isChinaCoordinate(lat, lng)) {
            val end = rideTrack.lastPoint
            if (end != null) {
                lat = end.lat
                lng = end.lng
            }
            if (!SpeedUnitUtils.isChinaCoordinate(lat, lng)) {
                val location = LocationStore.getInstance().getLocation()
                lat = location[0]
                lng = location[1]
            }
        }
        ridingMap?.moveCamera(lat, lng)
    }

    /**
     * Draws nothing unless the bean has points and the presenter exists. Markers use startPoint
     * and lastPoint when present, else the first and last track point, while the polyline keeps
     * only points that pass isChinaCoordinate. Example: 5 points with one failing draw a 4-point
     * line, though a marker may still sit on the failing point.
     */
    internal fun refreshUI(){
        val points = rideTrack.points
        NiuLog.e(logTag, "refreshUI: ${JsonUtils2.toJsonString(points)}")
        if (points.isNullOrEmpty() || ridingMap == null) {
            return
        }
        var startLat: Double
        var startLng: Double
        var endLat: Double
        var endLng: Double
        if(rideTrack.startPoint != null){
            startLat = rideTrack.startPoint.lat
            startLng = rideTrack.startPoint.lng
        }else{
            startLat = points[0].latitude
            startLng = points[0].longitude
        }
        if(rideTrack.lastPoint != null){
            endLat = rideTrack.lastPoint.lat
            endLng = rideTrack.lastPoint.lng
        }else{
            endLat = points[points.size-1].latitude
            endLng = points[points.size-1].longitude
        }
        //绘制起点和终点标签
        addStartMarker(startLat, startLng, R.mipmap.ic_line_start_blue_new)
        addEndMarker(endLat, endLng, R.mipmap.ic_line_stop_red_new)

        //绘制轨迹线路
        val polypoints = ArrayList<PositionBean>(points.size)
        for (pointBean in points) {
            if (SpeedUnitUtils.isChinaCoordinate(pointBean.latitude, pointBean.longitude)) {
                val positionBean = PositionBean()
                positionBean.lat = pointBean.latitude
                positionBean.lng = pointBean.longitude
                polypoints.add(positionBean)
            }
        }
        ridingMap!!.showTrack(polypoints)
    }

    /**
     * Adds the marker when the map exists, then resolves the start address. Coordinates that fail
     * isChinaCoordinate get the fallback text without geocoding; otherwise GeoPlaces answers
     * asynchronously, and an empty or missing label also falls back. Answers that arrive once the
     * page is finishing are dropped.
     */
    private fun addStartMarker(lat: Double, lng: Double, resId: Int) {
        if (ridingMap != null) {
            NiuLog.i(logTag, "addStartMarkersToMap")
            ridingMap?.addStartMarker(MarkersBean(0.5f, 1.0f, lat, lng, resId))
        }
        if (!SpeedUnitUtils.isChinaCoordinate(lat, lng)) {
            viewBinding.startAddressText.setText(R.string.B33_Title_02_44)
            return
        }
        GeoPlaces.geocode(lat, lng, object : GeoCodeCallback{
            override fun onGeoCode(info: GeoCodeInfo?) {
                if (isFinishing) return
                val label = info?.visibleLabel
                if (TextUtils.isEmpty(label)) {
                    viewBinding.startAddressText.setText(R.string.B33_Title_02_44)
                } else {
                    viewBinding.startAddressText.setText(label)
                }
            }
        })
    }

    /**
     * Mirror of addStartMarker for the end point and endAddressText.
     */
    private fun addEndMarker(lat: Double, lng: Double, resId: Int) {
        if (ridingMap != null) {
            NiuLog.i(logTag, "addEndMarkersToMap")
            ridingMap?.addEndMarker(MarkersBean(0.5f, 1.0f, lat, lng, resId))
        }
        if (!SpeedUnitUtils.isChinaCoordinate(lat, lng)) {
            viewBinding.endAddressText.setText(R.string.B33_Title_02_44)
            return
        }
        GeoPlaces.geocode(lat, lng, object : GeoCodeCallback {
            override fun onGeoCode(info: GeoCodeInfo?) {
                if (isFinishing) return
                val label = info?.visibleLabel
                if (TextUtils.isEmpty(label)) {
                    viewBinding.endAddressText.setText(R.string.B33_Title_02_44)
                } else {
                    viewBinding.endAddressText.setText(label)
                }
            }
        })
    }

    /**
     * Both the scroll view and the title layout are pushed below the status bar: the scroll view's
     * top margin grows by its height, and the title's is set to it. Address fields start with a
     * placeholder that the geocoding path later replaces.
     */
    override fun setupViews() {
        super.setupViews()
        setupTitleBar()
        val scrollLp = viewBinding.contentScrollView.layoutParams as ViewGroup.MarginLayoutParams
        scrollLp.topMargin += statusBarHeight
        val titleLp = viewBinding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams
        titleLp.topMargin = statusBarHeight
        viewBinding.startAddressText.text = getString(R.string.PN_146)
        viewBinding.endAddressText.text = getString(R.string.PN_146)
        titleBarView?.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.color_141D26))
        setTitleBarRightIcon(R.mipmap.icon_share_white)
        setTitleBarLeftIcon(R.mipmap.icon_close_white)
        applyTitleBarStyle()
    }

    /**
     * Does nothing while the bean's sn is empty, so neither location updates nor the tracking
     * event run then. With location enabled, updates start at once; otherwise a permission request
     * is shown, and onPermissionGranted starts them.
     */
    override fun startDelayedTasks() {
        super.startDelayedTasks()
        if (TextUtils.isEmpty(rideTrack.sn)) {
            return
        }
        if (isLocationEnabled()) {
            startLocationUpdates()
        } else {
            showPermissionRequest(createDefaultMediaImageParams())
        }
        EventTracker.shareGoRidingTrackDetail(rideTrack.sn)
    }

    /**
     * Arms the same state as the direct branch of handleShareItem: the flag must be set before
     * takeScreenShot so that onMapScreenShot accepts the result, and message 9 fires after 10
     * seconds if no result arrives.
     */
    private fun prepareMapScreenshot(activity: LocalRidingTrackDetailsActivity) {
        activity.viewBinding.titleLayout.drawingCache
        awaitingMapScreenshot = true
        mapHelper.takeScreenShot()
        handler.sendEmptyMessageDelayed(9, 10 * 1000L)
    }

    /**
     * Compares raw screen coordinates against the view's on-screen origin and measured size,
     * inclusive at both edges. Example: a view at (0, 400) that is 1080 by 600 contains y from 400
     * to 1000. A null view contains nothing.
     */
    private fun isTouchInsideView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        view.getLocationOnScreen(locationBuffer)
        val viewX = locationBuffer[0]
        val viewY = locationBuffer[1]
        return y in (viewY..(viewY + view.measuredHeight)) && x in (viewX..(viewX + view.measuredWidth))
    }

    /**
     * Posted from applyTrackBean; both charts receive the same curve list.
     */
    private fun setCurveData(activity: LocalRidingTrackDetailsActivity, curveList: List<TrackPointOfCurveBean>) {
        activity.viewBinding.speedChart.setTrackPoints(curveList)
        activity.viewBinding.altitudeChart.setTrackPoints(curveList)
    }

    /**
     * Posted from applyTrackBean on the cached path; it sets the data half of the gate and tries
     * drawing again.
     */
    private fun markDataReady(activity: LocalRidingTrackDetailsActivity) {
        activity.dataLoaded = true
        activity.refreshIfReady()
    }

    /**
     * The nickname falls back to the formatted phone number, then to the formatted email, each
     * time the previous one is empty. The date uses the start time under the same 10^12 seconds
     * rule. Calendar months count from 0, hence the +1, and the year is passed as a string so that
     * MessageFormat adds no grouping separator to it.
     */
    private fun bindRideHeader() {
        loadAvatar()
        val loginStore = LoginStore.getInstance()
        var nickname = loginStore.nickname
        if (TextUtils.isEmpty(nickname)) {
            nickname = AccountFormatUtils.formatPhone(loginStore.mobile, loginStore.countryCode)
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = AccountFormatUtils.formatEmail(loginStore.email)
        }
        viewBinding.nicknameText.text = nickname
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = if (rideTrack.start_time < 1000000000000L) rideTrack.start_time * 1000 else rideTrack.start_time
        viewBinding.rideDateText.text = MessageFormat.format(resources.getString(R.string.Q_7_C_40), calendar.get(Calendar.YEAR).toString(), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Without a stored avatar URL, the default image is set directly. Otherwise the image is
     * requested at 60 dp in pixels when AppEnvironment.IS_DOMESTIC, else at 64 dp, with the
     * default image as placeholder.
     */
    private fun loadAvatar() {
        val avatar = LoginStore.getInstance().headimg
        if (TextUtils.isEmpty(avatar)) {
            viewBinding.avatarImage.setImageResource(R.mipmap.user_head_portrait_default_image_light)
            return
        }
        val pxSize = DensityUtils.dpToPx(this, if (AppEnvironment.IS_DOMESTIC) 60f else 64f)
        val url = ImageMediaUtils.buildImageQualityUrl(avatar, 100, pxSize, pxSize)
        ImageLoader.getInstance().loadImage(this, url, viewBinding.avatarImage, R.mipmap.user_head_portrait_default_image_light)
    }

    /** 拼接整张图*/
    private fun mergeScreenshot(mapScreenshot: Bitmap) {
        // Any null capture sends message 10 and stops. The map image is painted straight into
        // statsBitmap, which Canvas requires to be mutable, at the map container's left and top;
        // those offsets are measured in its parent. The title capture is then stacked above the
        // result, and saving moves to a background thread.
        NiuLog.debug(logTag, "screenShootLayoutBmp")
        //拿到统计页布局截图
        val statsBitmap = ScreenshotUtils.captureView(viewBinding.shareContentLayout)
        NiuLog.debug(logTag, "screenShootLayoutBmp end")
        if (statsBitmap == null) {
            handler.sendEmptyMessage(10)
            return
        }
        //合并地图截图和统计页图片
        val canvas = Canvas(statsBitmap)
        canvas.drawBitmap(mapScreenshot, viewBinding.mapContainer.left.toFloat(), viewBinding.mapContainer.top.toFloat(), null)
        NiuLog.debug(logTag, "merge map bmp end")

        //获取标题栏部分截图
        val titleBitmap = ScreenshotUtils.captureView(viewBinding.titleLayout) ?: run {
            handler.sendEmptyMessage(10)
            return
        }
        //合并标题栏和其他布局部分的图
        val shootBitmap = ScreenshotUtils.concatBitmapsVertically(titleBitmap, statsBitmap)
        NiuLog.debug(logTag, "merge title bmp end")

        ThreadUtils.executeAsync { saveShareImage(shootBitmap, this) }
    }

    /** 保存图片并写入相册*/
    private fun saveShareImage(shootBitmap: Bitmap, activity: LocalRidingTrackDetailsActivity) {
        // The millisecond suffix gives each save a distinct file name.
        val fileName = "aero_riding_share_img_" + System.currentTimeMillis()
        val fullPath = ImageMediaUtils.getPictureFilePath(fileName)
        // Writes the same bitmap twice: a JPEG at fullPath, whose path is what gets shared, and a
        // copy in the gallery.
        BitmapUtils.saveJpeg(shootBitmap, fullPath)
        ImageMediaUtils.saveBitmapToGallery(activity.applicationContext, shootBitmap, fileName)
        // Assigned on the background thread before message 11 is sent, so the handler sees the new
        // path when it processes 11.
        activity.screenshotPath = fullPath
        NiuLog.debug(activity.logTag, "---save success")
        activity.handler.sendEmptyMessage(11)
    }
}
