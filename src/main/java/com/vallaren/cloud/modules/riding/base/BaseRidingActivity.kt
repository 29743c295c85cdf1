package com.vallaren.cloud.modules.riding.base

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.main.niustatus.view.GoButtonView
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.riding.RidingMapSearchActivity
import com.vallaren.cloud.modules.riding.bean.GoPoint
import com.vallaren.cloud.modules.riding.bean.GoTrackPo
import com.vallaren.cloud.modules.riding.util.NavigationState
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget2
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.RidingSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DeviceUtils
import maplistener.LocationChangeListener
import maplistener.MapStateListener
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
import java.util.Calendar

/**
 * Base of the riding page: holds the current car, the day/night look, the navigation panels and
 * the car links (BLE turn info, BLE map images, car Wi-Fi map video) that navigation is sent over.
 * It takes the rider's data from RidingDataHandler, the route guidance from the map manager
 * (MapStateListener), and hands the page lifecycle on to the riding map manager.
 */
abstract class BaseRidingActivity : BaseBlePermissionActivity(), RidingDataHandler.RidingListener,
    LocationChangeListener, MapStateListener {

    /** The car the page rides with: the selected vehicle, read in initValues. */
    lateinit var mCarManageBean: CarManageBean
    var isDayLightMode = lightTheme
    var lightStatusBar = lightTheme

    /** False while the car's screen shows the map (the phone's map is hidden or small). */
    var showMapScreenIng = true
    var ridingMapManager: BaseRidingMapManager? = null
    var navigationInfosWidget: NavigationInfosWidget? = null
    var navigationInfosWidget2: NavigationInfosWidget2? = null
    var mHideRidingCompassIvTask: Runnable? = null

    /** The last turn info that guidance reported (resent to the car while BLE navigation runs). */
    var mPathIconType = -1
    var mCurStepRetainDistance = 0
    var mPathRetainDistance = 0
    var mPathRetainTime = 0
    var mNextRoadName: String? = null

    private var naviPathLength = 0
    private var bleNaviMode = false
    private var checkStateForBle = false
    private var goButtonView: GoButtonView? = null

    /**
     * Reads the car and applies the keep-screen-on setting; subclasses set ridingMapManager first.
     */
    open fun initValues() {
        mCarManageBean = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn) ?: CarManageBean()
        ridingMapManager?.handler = handler
        if (RidingSettingsStore.getInstance().isScreenOn()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    open fun onPrepareData() {
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        super.readIntentExtras(savedInstanceState)
        initValues()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        onPrepareData()
    }

    override fun bindListeners() {
        super.bindListeners()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        ridingMapManager?.onStart()
    }

    override fun onResume() {
        super.onResume()
        ridingMapManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        ridingMapManager?.onPause()
    }

    override fun onStop() {
        super.onStop()
        ridingMapManager?.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ridingMapManager?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        ridingMapManager?.onLowMemory()
    }

    override fun onDestroy() {
        RidingDataHandler.getInstance().setLocationListener(null)
        ridingMapManager?.releaseSensor()
        ridingMapManager?.stopSendFile()
        ridingMapManager?.stopMediaHelper()
        super.onDestroy()
        RidingDataHandler.getInstance().onRidingPageExit(applicationContext)
    }

    /** Phone locations reach onLocationChanged while needed. */
    fun setNeedLocationUpdates(need: Boolean) {
        val dataHandler = RidingDataHandler.getInstance()
        dataHandler.setLocationListener(if (need) this else null)
        if (need && dataHandler.hasLocationPermission(applicationContext)) {
            dataHandler.startLocation(applicationContext)
        }
    }

    override fun onLocationChanged(isLocationByBaidu: Boolean, location: Location?) {
    }

    override fun onCarStateChanged(state: NavigationState, changed: Boolean, turnsChanged: Boolean) {
        refreshGoBtn()
    }

    override fun onRidingRealTimeDataChanged(point: GoPoint, trackPo: GoTrackPo) {
    }

    override fun onRidingRealTimeDataChanged(px: Float, py: Float) {
    }

    override fun onRidingStateChanged(stateRiding: Int, savePo: Boolean) {
    }

    override fun onBaudStateChange(carState: NavigationState, selected: Boolean) {
        ridingMapManager?.needCheckBaud = selected
    }

    override fun onBleConnectStateChanged(
        state: Short, errorState: Short, errorInfo: ConnectStateListener.ConnectStateInfo
    ) {
        refreshGoBtn()
    }

    override fun onBleConnectErrorStateCallback(
        errorState: Short, e: NiuBleException?, errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        refreshGoBtn()
    }

    override fun onCarLocationUpdate(latitude: Double, longitude: Double, gpsTimestamp: Long) {
    }

    // ------------------------------------------------------------------ navigation

    override fun onNaviStart() {
        naviPathLength = 0
        navigationInfosWidget?.show(ridingMapManager?.isAudioGuidanceEnabled() == true)
    }

    override fun onNaviCalculateRouteFailure(errorCode: Int) {
        NiuLog.warn(TAG, "onNaviCalculateRouteFailure $errorCode")
        ToastUtils.showShort(R.string.Q_20_L)
        quitNaviMode()
    }

    /**
     * Shows the turn info on both panels and, while BLE navigation runs, sends it to the car with
     * the arrival time and the share of the route already covered.
     */
    override fun onNaviInfoUpdate(
        iconType: Int, curStepRetainDistance: Int, pathRetainDistance: Int, pathRetainTime: Int,
        nextRoadName: String?
    ) {
        mPathIconType = iconType
        mCurStepRetainDistance = curStepRetainDistance
        mPathRetainDistance = pathRetainDistance
        mPathRetainTime = pathRetainTime
        mNextRoadName = nextRoadName
        naviPathLength = maxOf(naviPathLength, pathRetainDistance)
        val arrival = Calendar.getInstance()
        arrival.add(Calendar.SECOND, pathRetainTime)
        val arriveHour = arrival.get(Calendar.HOUR_OF_DAY)
        val arriveMin = arrival.get(Calendar.MINUTE)
        val iconRes = BaseRidingMapManager.getNaviIcon(iconType)
        navigationInfosWidget?.updateNaviInfo(
            iconRes, curStepRetainDistance, pathRetainTime, pathRetainDistance,
            BaseRidingMapManager.formatNaviText(this, iconType, curStepRetainDistance, nextRoadName),
            arriveHour, arriveMin
        )
        navigationInfosWidget2?.updateNaviInfo(
            iconRes, curStepRetainDistance, pathRetainTime, pathRetainDistance, arriveHour, arriveMin, nextRoadName
        )
        val bleController = CarBleController.getInstance()
        if (bleNaviMode && bleController.isBleNaviConnected()) {
            bleController.sendNavigationInfo(
                BaseRidingMapManager.computeNaviValue(iconType, 0), curStepRetainDistance, nextRoadName,
                pathRetainDistance, arriveHour, arriveMin, naviPathLength
            )
        }
    }

    override fun onArriveDestination() {
        navigationInfosWidget?.updateNaviState(true, true, false, false, false, false)
        quitNaviMode()
    }

    open fun quitNaviMode() {
    }

    open fun refreshGoBtn() {
    }

    open fun moveCameraNavZoom(navDone: Boolean) {
    }

    open fun changeNavMapStyle(hideMapScreen: Boolean, smallMapScreen: Boolean) {
    }

    /** Hands the car-screen panel to the map manager and wires the phone panel's quit and screen buttons. */
    fun setNaviInfosWidget() {
        ridingMapManager?.navigationWidget = navigationInfosWidget2
        navigationInfosWidget?.setExitConfirmCallback(object : ValueCallback2<Boolean> {
            override fun accept(quit: Boolean) {
                if (quit) {
                    quitNaviMode()
                }
            }
        })
        // The panel's screen button moves the map between the phone and the car's screen.
        navigationInfosWidget?.setNaviScreenStateClickListener(object : Action {
            override fun run() {
                changeNavMapStyle(showMapScreenIng, false)
            }
        })
    }

    /** The map goes to the car's screen (and off the phone's) when the car takes map images. */
    fun naviScreenStateChange() {
        val manager = ridingMapManager ?: return
        changeNavMapStyle(manager.supportsWifi || manager.supportsBle, false)
    }

    fun startWifiNaviMode() {
        val manager = ridingMapManager ?: return
        if (mCarManageBean.isSupportWifiNavi() && CarWifiManager.instance.isConnected) {
            manager.supportsWifi = true
            manager.initMediaHelper()
        }
    }

    fun quitWifiNaviMode() {
        val manager = ridingMapManager ?: return
        manager.stopSendFile()
        manager.stopMediaHelper()
        manager.supportsWifi = false
    }

    fun startBleNaviMode() {
        bleNaviMode = mCarManageBean.isSupportBleNavi() && CarBleController.getInstance().isBleNaviConnected()
        if (!mCarManageBean.isSupportBleImgNavi() || !CarBleController.getInstance().isConnectionActive()) {
            return
        }
        ridingMapManager?.supportsBle = true
        naviScreenStateChange()
    }

    fun quitBleNaviMode() {
        bleNaviMode = false
    }

    fun quitBleImgNaviMode() {
        val manager = ridingMapManager ?: return
        manager.stopSendFile()
        manager.supportsBle = false
    }

    fun startNaviModeStatistic() {
        val manager = ridingMapManager
        val mode = when {
            manager?.supportsWifi == true -> "wifi"
            manager?.supportsBle == true -> "bleImg"
            bleNaviMode -> "ble"
            else -> "phone"
        }
        EventTracker.trackNaviEvent(mode, mCarManageBean.sn ?: "")
    }

    /** Before a chosen route starts: links the car when it can show navigation. */
    fun prepareNaviRoute() {
        if (mCarManageBean.isSupportWifiNavi() || mCarManageBean.isSupportBleNavi() || mCarManageBean.isSupportBleImgNavi()) {
            setCheckStateForBle(true)
            prepareLocationAndBle()
        }
    }

    /** At a ride's start, offers the car-link guide when the car can show navigation but is not linked. */
    fun showNaviNeedOptDialog() {
        if ((mCarManageBean.isSupportWifiNavi() || mCarManageBean.isSupportBleNavi() || mCarManageBean.isSupportBleImgNavi())
            && !CarBleController.getInstance().isConnectionActive()
        ) {
            goButtonView?.showBleGuide()
        }
    }

    fun setGoButtonView(goButton: GoButtonView) {
        goButtonView = goButton
    }

    /** Whether the BLE and location checks go on to link the car once they pass. */
    fun setCheckStateForBle(check: Boolean) {
        checkStateForBle = check
    }

    /**
     * Checks BLE, location and GPS (asking for what is missing); when they are in place and
     * linking was asked for, connects the car. False when a check failed.
     */
    fun prepareLocationAndBle(): Boolean {
        if (!checkBleCondition(true, !isDayLightMode)) {
            return false
        }
        val bleController = CarBleController.getInstance()
        if (checkStateForBle && !bleController.isConnectionActive() && !bleController.isConnecting()) {
            bleController.connect()
        }
        return true
    }

    override fun onBleReady() {
        super.onBleReady()
        prepareLocationAndBle()
    }

    /** Location and GPS must be on to ride; asks for what is missing. */
    fun checkRidingCondition(darkMode: Boolean): Boolean {
        if (!DeviceUtils.hasAllLocationPermissions(applicationContext)) {
            showPermissionRequest(createDefaultLocationParams())
            return false
        }
        if (!DeviceUtils.isGpsEnabled(applicationContext)) {
            NiuLog.info(TAG, "checkRidingCondition gps off, darkMode=$darkMode")
            IntentUtils.openLocationSettingsForResult(this)
            return false
        }
        return true
    }

    /** The phone's position is missing: asks for location, then takes phone locations again. */
    fun setCarLocationMode(darkMode: Boolean) {
        if (checkRidingCondition(darkMode)) {
            setNeedLocationUpdates(true)
        }
    }

    fun openRidingMapSearchActivity() {
        RidingMapSearchActivity.start(this, "riding")
    }

    fun shareCarLocation() {
        showShareDialog()
    }

    fun share(info: ShareInfo) {
        startShare(info)
    }

    /** A round button face that follows the day/night look. */
    fun setIconButtonBackground(view: View) {
        val background = GradientDrawable()
        background.shape = GradientDrawable.OVAL
        background.setColor(if (isDayLightMode) Color.WHITE else ColorUtils.getColor(R.color.color_303133))
        view.background = background
    }

    /** The lock button shows following the rider (locked) or the route overview. */
    fun switchNaviViewLockMode(view: ImageView, lockMode: Boolean) {
        view.setImageResource(
            if (lockMode) R.drawable.ic_link_riding_location_phone else R.drawable.ic_link_riding_location_non
        )
        setIconButtonBackground(view)
    }

    companion object {
        private const val TAG = "BaseRidingActivity"

        /** Handler messages of the riding page (its own codes stay distinct from these). */
        const val MOVE_TO_CUR_LOCATION = 1
        const val NAVI_MAP_TO_CAR_MODE = 3
    }
}
