/*
 * Drives the riding map screen: it tracks the phone and car positions, decides where the map
 * camera goes, and switches the bottom card area between no card, real-time ride data, track
 * details and a service store, all inside one scroll view. Map callbacks, location fixes,
 * car-state and riding-state callbacks, presenter results and EventBus events all read and write
 * shared fields such as mCarLat/mCurLat, currentCardType, moveReason, centerLocationType and the
 * tag on locationIv. Most of these paths end in setCurrentCard, one of the camera-move helpers, or
 * updateLocationButton. Delayed handler messages bring the camera back to the phone or the car
 * about ten seconds after the user stops touching the map, and each new touch cancels them.
 * Navigation starts in startNavi and ends in quitNaviMode, which puts back the card that was shown
 * before navigation began.
 */
package com.vallaren.cloud.modules.riding

import com.vallaren.cloud.bean.GeoCodeInfo
import geo.GeoCodeCallback
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarShareLocationBean
import com.vallaren.cloud.bean.FavoriteLocationBean
import com.vallaren.cloud.bean.LatLng
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.bean.PositionBean
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CarStatusCache
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.TriCallback
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.Converter
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.common.ValueProvider
import com.vallaren.cloud.common.share.BaseShareDialog
import com.vallaren.cloud.common.share.ShareBtnItem
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.common.share.SimpleShareDialog
import com.vallaren.cloud.databinding.LinkRidingActivityBinding
import com.vallaren.cloud.dialog.RoutePlanningDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.main.niustatus.view.RefreshCallback
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.map.bean.MapCameraPosition
import com.vallaren.cloud.map.bean.PolylineBean
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.cycling.CyclingTrackManager
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.ride.view.NestedScrollViewCustom
import com.vallaren.cloud.modules.riding.base.BaseRidingActivity
import com.vallaren.cloud.modules.riding.bean.GoPoint
import com.vallaren.cloud.modules.riding.bean.GoTrackPo
import com.vallaren.cloud.modules.riding.dialog.RidingSettingsDialog
import com.vallaren.cloud.modules.riding.util.RidingSearchPoiUtil
import com.vallaren.cloud.modules.riding.util.NavigationState
import com.vallaren.cloud.modules.riding.util.RidingDataHandler as RidingManager
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget2
import com.vallaren.cloud.modules.riding.widget.RealTimesFullModeWidget
import com.vallaren.cloud.store.AppStateStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.RidingSettingsStore
import com.vallaren.cloud.store.WidgetStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DeviceUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.PhoneUtils
import com.vallaren.view.ViewUtils as ViewTouchUtil
import car.result.CallResult
import event.TrackEvent
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import message.Message2
import message.ColorModeEvent
import message.Event
import config.AppEnvironment
import app.common.DeviceType
import api.ApiResult
import toast.ToastUtils
import maplistener.MapCameraListener
import maplistener.MapClickListener
import maplistener.MapEventListener

/**
 * 骑行功能入口页面
 */
class LinkRidingActivity : BaseRidingActivity(), RidingPresenter.RidingView,
    View.OnClickListener,
    NestedScrollViewCustom.OnScrollChangeListener,
    MapCameraListener,
    MapEventListener,
    MapClickListener {

    /**
     * Inflated on first access. getContentRootView hands this root to the base class, so every
     * binding field used below belongs to this single inflation.
     */
    private val binding: LinkRidingActivityBinding by lazy { LinkRidingActivityBinding.inflate(layoutInflater) }

    /**
     * 实时卡片的全屏模式控件，首次使用时才 inflate
     */
    private val fullModeWidget: RealTimesFullModeWidget by lazy {
        // Lazy, so the stub is inflated once, the first time setCurrentCard shows the real-times
        // card. Later reads return the same widget.
        val widget = binding.realTimesFullModeStub.inflate() as RealTimesFullModeWidget
        widget.setOnClickListener(this)
        // The colour follows isDayLightMode as it stands when the stub is first inflated.
        widget.setLightColor(isDayLightMode)
        // Links the full-mode view to the real-times card, which switchFullMode and
        // setFullModeProgress then act on.
        binding.realTimesWidget.setRealTimesFullModeWidget(widget)
        widget
    }

    /**
     * Built with the application context, not the activity. initValues also stores it in
     * ridingMapManager. It is destroyed 300 ms after onDestroy through destroyMap.
     */
    private val mapManager = RidingNaviMap(ActivityStack.getInstance().application)
    /**
     * Attached to this view in initValues and detached in onDestroy. Its callbacks, such as
     * onCarStatusDataCallback and onQueryFavoriteLocationCallback, land back in this class.
     */
    private val mPresenter = RidingPresenter()

    /**
     * These three values serve both as the reason for a camera move and as the tag stored on
     * locationIv: 0 means no particular target, 1 means car and 2 means phone.
     */
    private val defaultLocationType = 0
    private val moveReasonCar = 1
    private val moveReasonPhone = 2
    /**
     * Holds the "from" extra, read in initValues and again in onNewIntent. The code compares it
     * with "holder", "serviceStore", "RidingMapRoute" and "main".
     */
    private var mFrom = ""

    /**
     * 实时卡片展开的高度
     */
    private var cardFullHeight = 0
    /**
     * cardNormalHeight - cardMinHeight is the scroll offset the real-times card snaps back to when
     * it does not switch to full mode.
     */
    private var cardNormalHeight = 0

    /**
     * 实时卡片收缩的高度
     */
    private var cardMinHeight = 0

    /**
     * 模式 内容区域高度
     */
    private var cardModeContentHeight = 0

    /**
     * 实时卡片 开始切换到全屏模式 的 ScrollY 位置
     */
    private var switchStartScrollY = 0
    /**
     * The largest scroll offset for the current card, set in setCurrentCard. For the real-times
     * card it is cardFullHeight - cardMinHeight. It also sets the height of swipeTouchArea.
     */
    private var maxScrollY = 0
    /**
     * False until onMapReady. Until then, track positions wait in trackPositions and the light
     * mode is not pushed to the map.
     */
    private var mapReady = false
    /**
     * One of the CARD_* constants. Almost every callback branches on it, so change it only through
     * setCurrentCard.
     */
    private var currentCardType = CARD_REAL_TIMES
    /**
     * The card to restore when navigation ends. startNavi and a riding start record it, a riding
     * stop overwrites it, and quitNaviMode reads it.
     */
    private var cardTypeBeforeNavi = 0
    /**
     * What the camera was last centred on, using the same 0/1/2 values as moveReason. The
     * locationIv click handler compares it with the button tag to decide the next target.
     */
    private var centerLocationType = defaultLocationType

    /**
     * 移动摄像头原因
     */
    private var moveReason = defaultLocationType
    /**
     * Kept so onDestroy can dismiss it and onWifiConfigChangeEvent can refresh its description.
     */
    private var settingsDialog: RidingSettingsDialog? = null
    /**
     * Set when a fling starts. The next scroll completion then only clears it and does not snap.
     */
    private var scrollFlinging = false

    /**
     * Car and phone coordinates start at 0.0. Every move to one of them is guarded by
     * GeoUtil.isValidCoordinate, either here or at the call site.
     */
    private var mCarLat = 0.0
    private var mCarLng = 0.0
    private var mCurLat = 0.0
    private var mCurLng = 0.0

    /**
     * 初次启动时为 true，收到第一次定位后为 false
     */
    private var mFirstLocation = true

    /**
     * 默认自动移动摄像头
     */
    private var mAutoMoveCamera = true
    /**
     * The phone position recorded at the last camera finish, or at the last navigation-map follow.
     * Auto-follow moves the camera only after the phone has moved more than
     * mapManager.getAutoMoveDistance() from here.
     */
    private var mLastQueryLat = 0.0
    private var mLastQueryLng = 0.0
    /**
     * True once a map touch counts as a drag: ACTION_MOVE in normal mode, ACTION_DOWN in mode 1.
     * It is used up on ACTION_UP or ACTION_CANCEL to schedule a delayed re-centre.
     */
    private var mapClick = false
    /**
     * The centre from the last onMapCameraChangeFinish. The compass button moves the camera back
     * here.
     */
    private var cameraLat = 0.0
    private var cameraLng = 0.0

    /**
     * Message codes dispatched in handleMessage, alongside MOVE_TO_CUR_LOCATION and
     * NAVI_MAP_TO_CAR_MODE.
     */
    private val MSG_SWITCH_TO_CARD = 2
    private val MSG_MOVE_TO_CAR = 4
    private val MSG_TICK_NAVI = 5
    private val MSG_REFRESH_LOCATION = 6
    private val MSG_HOLD_SCREEN = 7

    /**
     * Set when a service-store marker is selected, so the camera move that follows does not start
     * another store search.
     */
    private var skipNextCameraChange = false
    /**
     * Set together with skipNextCameraChange, but only when getMapMode() is 0. It makes
     * onMapCameraChangeFinish return early once.
     */
    private var showInfoFromMarker = false
    /**
     * The destination passed to mapManager.startNavigation. With USE_GOOGLE_NAVI it is filled from
     * the launch intent or the route result, and otherwise it keeps whatever it held before.
     */
    private var routeDestLat = 0.0
    private var routeDestLng = 0.0
    private var routeToken = ""
    private var travelMode = "DRIVE"
    private var trackId = ""
    /**
     * Track points buffered while the map is not ready. onMapReady draws them through
     * applyTrackPositions.
     */
    private var trackPositions: List<PositionBean>? = null
    /**
     * When true, the next store search is posted 1500 ms later instead of at once. The first phone
     * fix and a cached car location at map-ready clear it. Every camera finish that reaches the
     * search sets it back to true.
     */
    private var searchDelay = true
    /**
     * The last queued store search. searchPoiIfMoved cancels it if it has not started yet.
     */
    private var mSearchTask: RidingPresenter.MapSiteQueryTask? = null
    /**
     * The camera position of the last store search that returned. Searches within 2 km of it are
     * skipped.
     */
    private var lastParam: MapCameraPosition? = null

    /**
     * Snaps the real-times card after a drag or fling. Worked example: cardFullHeight 1000,
     * cardMinHeight 200 and cardModeContentHeight 600 give maxScrollY 800 and switchStartScrollY
     * 400, so the midpoint is 600. A stop at 500 scrolls back to cardNormalHeight - cardMinHeight,
     * a stop at 700 scrolls up to 800 and enters full mode, and a stop at 800 enters full mode
     * without scrolling.
     */
    private val scrollCompleteCallback: NestedScrollViewCustom.OnScrollCompleteCallback =
        object : NestedScrollViewCustom.OnScrollCompleteCallback {
            // The delayed task that stops a fling 200 ms after it starts. At most one is pending
            // at a time.
            private var mScrollFlingRunnable: Runnable? = null

            // Removes the pending fling-stop task from the activity handler and forgets it, so a
            // new fling cannot leave an older stop queued.
            private fun cancelScrollFlingRunnable() {
                val runnable = mScrollFlingRunnable
                if (runnable != null) {
                    mScrollFlingRunnable = null
                    handler.removeCallbacks(runnable)
                }
            }

            // Only the real-times card has snapping. Other cards just keep wherever the scroll
            // stopped.
            override fun onScrollComplete() {
                if (currentCardType != CARD_REAL_TIMES) {
                    return
                }
                val scrollY = binding.cardScrollView.scrollY
                NiuLog.warn(
                    TAG,
                    "OnScrollCompleteCallback.scrollCompleteCallback scrollY=" + scrollY + "  " + scrollFlinging
                )
                // Within 20 dp of the top the card counts as expanded, so there is nothing to
                // snap. On a density of 3 that is 60 px.
                if (scrollY <= AppEnvironment.SCREEN_DENSITY * 20) {
                    scrollFlinging = false
                    return
                }
                // A completion that arrives while a fling is flagged only clears the flag. The
                // snap decision is left to the fling path, which calls onScrollComplete
                // itself after aborting the scroll.
                if (scrollFlinging) {
                    scrollFlinging = false
                    return
                }
                // Not past the point where full mode begins, so the card scrolls back to its
                // normal offset and full mode is turned off.
                if (scrollY <= switchStartScrollY) {
                    NiuLog.debug(TAG, "OnScrollCompleteCallback.scrollCompleteCallback 没超过 退回")
                    binding.cardScrollView.smoothScrollToPosition(0, cardNormalHeight - cardMinHeight)
                    binding.realTimesWidget.switchFullMode(false)
                    return
                }
                // Already at the top, so full mode is switched on without any scroll.
                if (scrollY >= maxScrollY) {
                    NiuLog.debug(TAG, "OnScrollCompleteCallback.scrollCompleteCallback 滑到顶，切换")
                    binding.realTimesWidget.switchFullMode(true)
                    return
                }
                // Past the midpoint between switchStartScrollY and maxScrollY, so the card
                // finishes the move to the top and enters full mode.
                if (scrollY > switchStartScrollY + (maxScrollY - switchStartScrollY) / 2) {
                    NiuLog.debug(TAG, "OnScrollCompleteCallback.scrollCompleteCallback 超过一半，切换")
                    binding.cardScrollView.smoothScrollToPosition(0, maxScrollY)
                    binding.realTimesWidget.switchFullMode(true)
                    return
                }
                // Between the switch start and the midpoint, so the card falls back to its normal
                // offset.
                NiuLog.debug(TAG, "OnScrollCompleteCallback.scrollCompleteCallback 不足一半 退回")
                binding.cardScrollView.smoothScrollToPosition(0, cardNormalHeight - cardMinHeight)
                binding.realTimesWidget.switchFullMode(false)
            }

            // Called when a fling begins. It either cuts the fling short and snaps at once, or
            // lets the fling run for 200 ms before snapping.
            override fun onScrollStart() {
                NiuLog.error(
                    TAG,
                    "OnScrollCompleteCallback.scrollFlingStartCallback  isInSwitching=" + binding.realTimesWidget.isSwitching()
                )
                // Set first, so any completion that arrives while the fling runs only clears the
                // flag. Each early exit below clears it again before calling onScrollComplete, so
                // that call does the snapping.
                scrollFlinging = true
                // While the widget is animating a mode switch, the fling is stopped straight away
                // and the position is resolved at once.
                if (binding.realTimesWidget.isSwitching()) {
                    binding.cardScrollView.abortScroll()
                    scrollFlinging = false
                    onScrollComplete()
                    return
                }
                // Already past the midpoint, so the fling is stopped and the completion logic
                // snaps the card into full mode.
                if (binding.cardScrollView.scrollY > switchStartScrollY + (maxScrollY - switchStartScrollY) / 2) {
                    binding.cardScrollView.abortScroll()
                    scrollFlinging = false
                    onScrollComplete()
                    return
                }
                cancelScrollFlingRunnable()
                // 惯性滑动开始后延迟一段时间，停止滑动并按当前位置处理
                val runnable = Runnable {
                    mScrollFlingRunnable = null
                    binding.cardScrollView.abortScroll()
                    onScrollComplete()
                }
                mScrollFlingRunnable = runnable
                // Posted on the shared activity handler, so the removeCallbacksAndMessages(null)
                // calls in finish and onDestroy also drop it.
                handler.postDelayed(runnable, 200L)
            }
        }

    /**
     * Run 100 ms after navigation starts successfully. Like the other one-line helpers below, it
     * takes the activity as an argument, and callers always pass this.
     */
    private fun setMapBasicMode(activity: LinkRidingActivity) {
        activity.mapManager.setMapBasicMode()
    }

    /**
     * 开始骑行 或者 停止骑行
     *
     * @param routeDialog 是否先弹窗确认
     */
    private fun confirmModeSwitch(isRiding: Boolean, routeDialog: Boolean = true) {
        // The left dialog button runs the job and the right one does nothing (RunOnConfirmClick).
        // With routeDialog false the job runs at once; the go button's confirm callback and
        // startDirectly use this.
        val job: Runnable
        val strTitle: Int
        val strMsg: Int
        if (isRiding) {
            // Starting checks checkRidingCondition first. Stopping cancels map navigation before
            // force-stopping the riding data handler.
            job = Runnable { confirmStartNavi(this@LinkRidingActivity) }
            strTitle = R.string.Text_2593_L
            strMsg = R.string.Text_2594_L
        } else {
            job = Runnable { cancelNavi(this@LinkRidingActivity) }
            strTitle = R.string.Text_2595_L
            strMsg = R.string.Text_2596_L
        }
        if (!routeDialog) {
            job.run()
            return
        }
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(strTitle)
        dialog.setMessageText(strMsg)
        dialog.highlightLeftButton()
        dialog.swapButtonTexts()
        // Automatic theme updates are turned off, and the dark state is copied from this screen's
        // own mode. The dialog therefore matches the map theme, which the settings dialog can
        // change on its own.
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(!isDayLightMode)
        dialog.setButtonListener(RunOnConfirmClick(job))
        dialog.show()
    }

    /**
     * Nothing starts when checkRidingCondition returns false. It receives whether the screen is in
     * dark mode.
     */
    private fun confirmStartNavi(activity: LinkRidingActivity) {
        if (activity.checkRidingCondition(!activity.isDayLightMode)) {
            RidingManager.getInstance().startTeamRiding()
            activity.mapManager.onRidingStart()
        }
    }

    /**
     * Navigation on the map is cancelled before the riding data handler is force-stopped.
     */
    private fun cancelNavi(activity: LinkRidingActivity) {
        activity.mapManager.cancelNavigation()
        RidingManager.getInstance().forceStop()
    }

    /**
     * Redraws the lock/free icon on navigationShowModeIv. The log line is only built when a log
     * printer is set.
     */
    private fun updateNaviViewLockMode(lockMode: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "switchNaviViewLockMode lockMode=$lockMode")
        }
        switchNaviViewLockMode(binding.navigationShowModeIv, lockMode)
    }

    /**
     * The two schedule helpers remove each other's pending message, so only the most recently
     * requested target, car or phone, fires 200 ms later.
     */
    private fun scheduleMoveToCarLocation() {
        handler.removeMessages(MOVE_TO_CUR_LOCATION)
        handler.sendDelayedMessage(MSG_MOVE_TO_CAR, 200L)
    }

    private fun scheduleMoveToCurLocation() {
        handler.removeMessages(MSG_MOVE_TO_CAR)
        handler.sendDelayedMessage(MOVE_TO_CUR_LOCATION, 200L)
    }

    /**
     * Records a new car position and updates the car marker. It recentres only when forced, or
     * when auto-follow applies. Coordinates count as changed only if they are not exactly equal to
     * the stored ones.
     */
    private fun updateCarLocation(lat: Double, lng: Double, force: Boolean) {
        val changed: Boolean
        if (lat.compareTo(mCarLat) == 0 && lng.compareTo(mCarLng) == 0) {
            changed = false
        } else {
            mCarLat = lat
            mCarLng = lng
            changed = true
        }
        // In mode 1 or while riding, neither the car marker nor the camera is touched here, but
        // the stored coordinates are still updated above.
        if (mapManager.getMapMode() != 1 && !RidingManager.getInstance().isRiding()) {
            mapManager.updateCarMarker(lat, lng)
            // 进入车辆模式
            if (force || mAutoMoveCamera && changed
                && (binding.locationIv.tag == moveReasonCar
                        || binding.locationIv.tag == defaultLocationType && currentCardType == CARD_NONE)
                && DeviceUtils.getDistanceMeters(mLastQueryLat, mLastQueryLng, lat, lng) > mapManager.getAutoMoveDistance()
            ) {
                // Reached when force is true, or when all of these hold: auto-move is on, the car
                // moved, the button shows car (or shows nothing while no card is open), and the
                // car is farther than getAutoMoveDistance() from mLastQueryLat/mLastQueryLng.
                // Because && binds tighter than ||, force alone is enough.
                moveReason = moveReasonCar
                centerLocationType = moveReasonCar
                moveCameraToTarget(lat, lng)
                updateLocationButton(moveReasonCar, false)
            }
            // A forced car centring on the real-times card is temporary: ten seconds later
            // MOVE_TO_CUR_LOCATION brings the camera back to the phone.
            if (force && currentCardType == CARD_REAL_TIMES) {
                handler.sendEmptyMessageDelayed(MOVE_TO_CUR_LOCATION, 10000L)
            }
        }
    }

    /**
     * Clears the buffer first, so positions are drawn once. An empty or null list draws nothing
     * and leaves the meet callback unchanged.
     */
    private fun applyTrackPositions(list: List<PositionBean>?) {
        trackPositions = null
        if (list != null && list.isNotEmpty()) {
            mapManager.drawTrack(
                list,
                currentCardType == CARD_TRACK && !GeoUtil.isValidCoordinate(mCarLat, mCarLng)
            )
            // Meet markers appear only when the pass-by setting is on and the track carries a
            // non-empty meet list. They stay hidden while riding or while the car is ready.
            if (RidingSettingsStore.getInstance().isShowPassBy()) {
                val meetList = binding.trackDetailsWidget.carTrackDetailsBean?.meetList
                if (meetList != null && meetList.isNotEmpty()) {
                    mapManager.showMeetMarkers(meetList)
                    val manager = RidingManager.getInstance()
                    mapManager.setMeetMarkersVisible(!manager.isRiding() && !manager.isCarReady())
                }
            }
            // Replaces any earlier callback. Showing again applies the same visibility rule as
            // above; hiding clears the markers.
            binding.trackDetailsWidget.setMeetShowCallback(object : ValueCallback2<Boolean> {
                override fun accept(show: Boolean) {
                    if (show) {
                        val meetList = binding.trackDetailsWidget.carTrackDetailsBean?.meetList
                        if (meetList != null && meetList.isNotEmpty()) {
                            mapManager.showMeetMarkers(meetList)
                            val manager = RidingManager.getInstance()
                            mapManager.setMeetMarkersVisible(!(manager.isRiding() || manager.isCarReady()))
                        }
                        return
                    }
                    mapManager.clearMeetMarkers()
                }
            })
        }
    }

    /**
     * While riding, any other card is temporary. Ten seconds after the last call,
     * MSG_SWITCH_TO_CARD recentres on the phone and restores the real-times card. Removing the
     * message first restarts that window.
     */
    private fun scheduleSwitchToCard() {
        if (RidingManager.getInstance().isRiding()) {
            handler.removeMessages(MSG_SWITCH_TO_CARD)
            handler.sendEmptyMessageDelayed(MSG_SWITCH_TO_CARD, 10000L)
        }
    }

    private fun checkLaunchedByHolder() {
        // Acts only for launches with from == "holder". It is called from initViews (directly, or
        // after device details arrive) and from onNewIntent.
        if (mFrom != "holder") {
            NiuLog.debug(TAG, "checkLaunchedByHolder not by holder")
            return
        }
        if (mCarManageBean.hasDetailsData()
            && (DeviceType.isBleKickScooterV2(mCarManageBean.productType) || DeviceType.isKickScooter(mCarManageBean.productType))
        ) {
            // The owner needs both the show flag and the support flag for the ACC switch. Anyone
            // else needs a permission object with remote start enabled.
            var hasAccPermission = false
            if (mCarManageBean.isMaster) {
                if (mCarManageBean.isShowAccSwitch && mCarManageBean.isSupportAccSwitch) {
                    hasAccPermission = true
                }
            } else {
                val permission = mCarManageBean.permission
                if (permission != null && permission.isRemoteStart) {
                    hasAccPermission = true
                }
            }
            NiuLog.error(TAG, "checkLaunchedByHolder hasAccPermission=$hasAccPermission")
            if (hasAccPermission) {
                // Powers the car on 500 ms later through the presenter, using the car's sn,
                // skuName and productType.
                handler.postDelayed({ remoteStartCar(this@LinkRidingActivity) }, 500L)
            }
        }
    }

    private fun remoteStartCar(activity: LinkRidingActivity) {
        activity.mPresenter.powerOn(
            activity.mCarManageBean.sn,
            activity.mCarManageBean.skuName,
            activity.mCarManageBean.productType
        )
    }

    /**
     * 从桌面小组件启动时，回到桌面
     */
    private fun goHomeIfFormWidget(): Boolean {
        // The extra is read as a nullable Boolean, so a missing extra or bundle counts as false.
        val formWidget = intent.extras?.getBoolean("formWidget")
        if (formWidget == true) {
            NiuLog.info(TAG, "formWidget=$formWidget")
            try {
                // Opens the launcher in a new task, then clears the store flags if the launch was
                // marked as coming from a widget. A failure is only logged, and the method still
                // reports true.
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.addCategory(Intent.CATEGORY_HOME)
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(homeIntent)
                if (AppStateStore.getInstance().isFromWidget()) {
                    AppStateStore.getInstance().setFromWidget(false)
                    WidgetStore.getInstance().clearWidgetState()
                }
            } catch (e: Exception) {
                NiuLog.printException(e)
            }
            return true
        }
        return false
    }

    private fun handleLaunchFrom() {
        // Launches from a service store open the route page. A "data" extra that parses as a
        // branch is used as is; otherwise a point is built from toLat/toLng, which default to 0.0.
        if (isFromServiceStore()) {
            val bean = JsonUtils.fromJson(intent.getStringExtra("data"), BranchesListBean::class.java)
            if (bean != null) {
                RidingMapRouteActivity.launchFromStore(this, bean)
            } else {
                val poi = NiuPoi()
                poi.setLat(intent.getDoubleExtra("toLat", 0.0))
                poi.setLng(intent.getDoubleExtra("toLng", 0.0))
                RidingMapRouteActivity.launchFromPoi(this, poi)
            }
        }
        // Launches from the route page start navigation straight away. Under USE_GOOGLE_NAVI the
        // destination comes from the extras, and "data" holds token and mode separated by a comma.
        // For example "abc,WALK" sets routeToken "abc" and travelMode "WALK"; anything after a
        // second comma is ignored. Without a comma both keep their previous values.
        if (isFromRidingMapRoute()) {
            if (AppEnvironment.USE_GOOGLE_NAVI) {
                routeDestLat = intent.getDoubleExtra("toLat", 0.0)
                routeDestLng = intent.getDoubleExtra("toLng", 0.0)
                val data = intent.getStringExtra("data")
                if (!TextUtils.isEmpty(data) && data != null && data.contains(",")) {
                    val list = data.split(",")
                    if (list.size >= 2) {
                        routeToken = list[0]
                        travelMode = list[1]
                    }
                }
                NiuLog.info(TAG, "isRidingMapRoute $routeDestLat,$routeDestLng,$routeToken,$travelMode")
            }
            // Runs whether or not USE_GOOGLE_NAVI is set, using the destination fields as they
            // stand.
            startNavi()
        }
    }

    /**
     * 处理实时卡片滚动的进度
     *
     * @param scrollY   当前的scrollY
     * @param oldScroll 老的scrollY
     */
    private fun onScrollProgress(scrollY: Int, oldScroll: Int) {
        // Keeps the real-times widget in step with the drag and turns the scroll offset into a
        // full-mode progress between 0 and 1.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "OnScrollCompleteCallback.onScrollChange scrollY=$scrollY")
        }
        // 20dp 以内视为完全展开状态
        if (scrollY.toFloat() <= AppEnvironment.SCREEN_DENSITY * 20) {
            binding.realTimesWidget.setCardExpanded(true, !showMapScreenIng)
            binding.ridingMapView.setMapBottomPadding(0)
            binding.realTimesWidget.setFullModeProgress(0f)
            return
        }
        binding.realTimesWidget.setCardExpanded(false, !showMapScreenIng)
        // Once the card leaves its top band, the map gets 70 dp of bottom padding. Back in the
        // band, the padding is set to 0.
        binding.ridingMapView.setMapBottomPadding((AppEnvironment.SCREEN_DENSITY * 70).toInt())
        var switchProgress = 0f
        // Linear between the switch start and the top. For example, switchStartScrollY 400,
        // maxScrollY 800 and scrollY 600 give 0.5. At or below the switch start the progress stays
        // 0.
        if (scrollY > switchStartScrollY) {
            switchProgress = if (scrollY >= maxScrollY) {
                1.0f
            } else {
                (scrollY - switchStartScrollY).toFloat() / (maxScrollY - switchStartScrollY)
            }
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "OnScrollCompleteCallback.onScrollChange switchProgress=$switchProgress")
        }
        binding.realTimesWidget.setFullModeProgress(switchProgress)
        // A finger drag (not a fling) moving upward that reaches the top switches to full mode at
        // once, without waiting for the scroll-complete callback.
        if (!scrollFlinging && oldScroll < scrollY && scrollY >= maxScrollY) {
            NiuLog.error(TAG, "OnScrollCompleteCallback.handleRealTimesCardScroll 滑到顶，直接切换")
            binding.realTimesWidget.switchFullMode(true)
        }
    }

    /**
     * Posted 300 ms after initViews. finish shows the mask again.
     */
    private fun hideLaunchMask(activity: LinkRidingActivity) {
        CommonUtils.setVisibilityIfChanged(activity.binding.launchMaskView, View.INVISIBLE)
    }

    /**
     * Posted 500 ms after initViews. A "startDirectly" launch starts riding without the
     * confirmation dialog, unless the activity is finishing or riding is already on.
     */
    private fun startDirectlyIfNeeded(activity: LinkRidingActivity) {
        if (!activity.isFinishing && activity.intent.getBooleanExtra("startDirectly", false)
            && !RidingManager.getInstance().isRiding()
        ) {
            activity.confirmModeSwitch(true, false)
        }
    }

    private fun isFromServiceStore(): Boolean {
        return mFrom == "serviceStore"
    }

    private fun isFromRidingMapRoute(): Boolean {
        return mFrom == "RidingMapRoute"
    }

    /**
     * Sets both reason and centre to phone before moving. The coordinates are not checked here, so
     * callers check them first.
     */
    private fun moveCameraToCenter() {
        NiuLog.verbose(TAG, "moveCameraToCenter  mapMode =" + mapManager.getMapMode())
        moveReason = moveReasonPhone
        centerLocationType = moveReasonPhone
        moveCameraToTarget(mCurLat, mCurLng)
        updateLocationButton(moveReasonPhone, false)
    }

    /**
     * Removes both delayed re-centre messages, so a pending one cannot override this explicit
     * move. It also turns auto-follow back on, which a map touch had turned off.
     */
    private fun moveCameraToTarget(lat: Double, lng: Double) {
        NiuLog.verbose(TAG, "moveCameraToTarget")
        handler.removeMessages(MOVE_TO_CUR_LOCATION)
        handler.removeMessages(MSG_MOVE_TO_CAR)
        mapManager.animateMoveCamera(lat, lng)
        mAutoMoveCamera = true
    }

    /**
     * The car counterpart of moveCameraToCenter. Callers check the car coordinates before calling.
     */
    private fun moveToCarCenter() {
        NiuLog.verbose(TAG, "moveToCarCenter  mapMode =" + mapManager.getMapMode())
        centerLocationType = moveReasonCar
        moveReason = moveReasonCar
        moveCameraToTarget(mCarLat, mCarLng)
        updateLocationButton(moveReasonCar, false)
    }

    /**
     * Posted 20 ms after a car-state change that ends rerouting while navigating.
     */
    private fun quitNavi(activity: LinkRidingActivity) {
        activity.quitNaviMode()
    }

    /**
     * Moves the card back to its normal offset. It is used after the full-mode arrow closes full
     * mode.
     */
    private fun scrollToSwitchPoint(activity: LinkRidingActivity) {
        activity.binding.cardScrollView.smoothScrollToPosition(
            0,
            activity.cardNormalHeight - activity.cardMinHeight
        )
    }

    /**
     * Posted on the map container view, not on the handler. onDestroy clears the handler first, so
     * this task still runs 300 ms later.
     */
    private fun destroyMap(activity: LinkRidingActivity) {
        activity.mapManager.onDestroy()
    }

    /**
     * Clears the task reference first, so the rotation callback and quitNaviMode do not try to
     * remove a task that has already run.
     */
    private fun hideRidingCompass(activity: LinkRidingActivity) {
        activity.mHideRidingCompassIvTask = null
        CommonUtils.setVisibilityIfChanged(activity.binding.ridingCompassIv, View.GONE)
    }

    /**
     * Runs 600 ms after map-ready and stops navigation display on the map, unless the activity is
     * finishing.
     */
    private fun refreshMapState(activity: LinkRidingActivity) {
        if (!activity.isFinishing) {
            activity.mapManager.stopNav()
        }
    }

    /**
     * Posted 300 ms after a store marker is chosen, so the store card appears after the camera has
     * begun moving to it.
     */
    private fun selectServiceStore(activity: LinkRidingActivity, sb: BranchesListBean) {
        activity.showServiceStore(sb)
    }

    /**
     * The buttons' tags hold the two favourites set by onQueryFavoriteLocationCallback. A null tag
     * hides its button. Icon and background are reapplied on each call, so applyDayLightMode also
     * uses this to recolour.
     */
    private fun refreshFavoriteButtons() {
        val home = binding.favoriteLocationIv1.tag as FavoriteLocationBean?
        val company = binding.favoriteLocationIv2.tag as FavoriteLocationBean?
        if (home != null) {
            CommonUtils.setVisibilityIfChanged(binding.favoriteLocationIv1, View.VISIBLE)
            binding.favoriteLocationIv1.setImageResource(RidingSearchPoiUtil.getIconResId(home.locationType))
            setIconButtonBackground(binding.favoriteLocationIv1)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.favoriteLocationIv1, View.GONE)
        }
        if (company != null) {
            CommonUtils.setVisibilityIfChanged(binding.favoriteLocationIv2, View.VISIBLE)
            binding.favoriteLocationIv2.setImageResource(RidingSearchPoiUtil.getIconResId(company.locationType))
            setIconButtonBackground(binding.favoriteLocationIv2)
            return
        }
        CommonUtils.setVisibilityIfChanged(binding.favoriteLocationIv2, View.GONE)
    }

    /**
     * With riding enabled, the left back icon is hidden and the stop button moves to the start
     * edge; otherwise it sits at the end edge.
     */
    private fun updateSearchBoxLayout() {
        val ridingEnabled = AppNavigator2.getInstance().isRidingEnabled()
        binding.ridingSearchBoxLeftIcon.visibility = if (ridingEnabled) View.GONE else View.VISIBLE
        val params = binding.ridingStopGoBtn.layoutParams as FrameLayout.LayoutParams
        if (ridingEnabled) {
            params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        binding.ridingStopGoBtn.layoutParams = params
    }

    private fun updateCardHeights() {
        // showMapScreenIng false means the map is hidden or small, so the card fills the screen
        // height minus the navigation info widget. For example, contentHeight 2000 at density 3
        // gives full 2150, normal 2060, min 2060 and mode content 2300. setCurrentCard then
        // derives maxScrollY 90 and a switch start of -150.
        if (!showMapScreenIng) {
            val contentHeight = DensityUtil.getRealScreenHeight(this) - (navigationInfosWidget?.height ?: 0)
            cardFullHeight = DensityUtil.dpToPx(this, 50.0f) + contentHeight
            binding.realTimesWidget.layoutParams.height = cardFullHeight
            cardNormalHeight = DensityUtil.dpToPx(this, 20.0f) + contentHeight
            cardMinHeight = contentHeight + DensityUtil.dpToPx(this, 20.0f)
            cardModeContentHeight = cardFullHeight + DensityUtil.dpToPx(this, 50.0f)
            binding.realTimesWidget.setRadius(0.0f)
            return
        }
        // With the map on screen, the full height is half of the area below the status bar and
        // title, plus 20 dp, but never less than the max-height dimension. For example, (2400 - 80
        // - 150) / 2 + 60 = 1145 px at density 3.
        cardFullHeight = max(
            (DensityUtil.getScreenHeight(applicationContext) - getStatusBarHeight()
                    - CommonUtils.getDimenPixels(applicationContext, R.dimen.title_height)) / 2
                    + DensityUtil.dpToPx(applicationContext, 20.0f),
            CommonUtils.getDimenPixels(this, R.dimen.linkRidingRealTimesCardMaxHeight)
        )
        binding.realTimesWidget.layoutParams.height = cardFullHeight
        cardNormalHeight = CommonUtils.getDimenPixels(this, R.dimen.linkRidingRealTimesCardNormalHeight)
        cardMinHeight = CommonUtils.getDimenPixels(this, R.dimen.linkRidingRealTimesCardMinHeight)
        cardModeContentHeight = CommonUtils.getDimenPixels(this, R.dimen.linkRidingRealTimesCardMaxModeContentHeight)
        binding.realTimesWidget.setRadius(DensityUtil.dpToPx(this, 16.0f).toFloat())
    }

    /**
     * Fetches the same track again by id, type and date. It does nothing when no track is shown.
     * SettingsDismissCallback calls it after the meet setting changes.
     */
    internal fun requeryTrackDetails() {
        NiuLog.debug(TAG, "重新查询轨迹详情")
        val carTrackDetailsBean = binding.trackDetailsWidget.carTrackDetailsBean
        if (carTrackDetailsBean != null) {
            mPresenter.queryTrackDetails(
                mCarManageBean.sn,
                carTrackDetailsBean.trackId,
                carTrackDetailsBean.trackType,
                carTrackDetailsBean.date
            )
        }
    }

    /**
     * Queues a store search for the camera position unless the camera is less than 2 km from the
     * last answered search. For example, 1500 m is skipped and 2500 m is searched. lastParam is
     * only set when results arrive, so until the first answer every camera finish queues a search.
     */
    private fun searchPoiIfMoved(position: MapCameraPosition) {
        // 移动距离相差2公里以内，无需更新
        val last = lastParam
        if (last != null) {
            val distance = DeviceUtils.getDistanceMeters(
                last.latitude, last.longitude,
                position.latitude, position.longitude
            )
            NiuLog.debug(TAG, "searchPOI, move distance = $distance")
            if (distance < 2000.0f) {
                return
            }
        }
        NiuLog.info(TAG, "to searchPOI  mSearchPOIDelay=$searchDelay")
        val oldTask = mSearchTask
        // A task that has not started is marked invalid and taken off the handler. A task already
        // running is left to finish.
        if (oldTask != null && !oldTask.running) {
            oldTask.invalidated = true
            handler.removeCallbacks(oldTask)
        }
        // The very first task is marked running at once, so a quick second camera move cannot
        // cancel it.
        val firstQuery = mSearchTask == null
        val task = RidingPresenter.MapSiteQueryTask(position, object : RidingPresenter.MapSitesCallback {
            override fun onSitesLoaded(
                mapCameraPosition: MapCameraPosition,
                list: List<BranchesListBean>?
            ) {
                // Results that arrive after finish are dropped and do not touch the map.
                if (isFinishing) {
                    return
                }
                NiuLog.debug(TAG, "to searchPOI  onQueryServiceStoreCallback")
                lastParam = mapCameraPosition
                mapManager.showBranches(list)
            }
        })
        mSearchTask = task
        task.running = firstQuery
        // Posted with a 1500 ms delay, or with none when searchDelay was cleared, as after the
        // first phone fix.
        handler.postDelayed(task, if (searchDelay) 1500L else 0L)
    }

    private fun applyDayLightMode(lightMode: Boolean) {
        // Stores the mode and updates the status bar. The map is only told when ready; otherwise
        // onMapReady applies the mode itself.
        isDayLightMode = lightMode
        lightStatusBar = lightMode
        setStatusBarDarkMode(!lightMode)
        if (mapReady) {
            mapManager.setLightMode(lightMode)
        }
        if (lightMode) {
            binding.ridingSearchBoxCard.setCardBackgroundColor(Color.WHITE)
            binding.ridingSearchBoxLeftIcon.setColorFilter(null)
        } else {
            binding.ridingSearchBoxCard.setCardBackgroundColor(
                CommonUtils.getColor(applicationContext, R.color.color_303133)
            )
            binding.ridingSearchBoxLeftIcon.setColorFilter(Color.WHITE)
        }
        binding.ridingStatusWidget.setLightColor(lightMode)
        refreshFavoriteButtons()
        binding.ridingNonCardWidget.setLightColor(lightMode)
        binding.realTimesWidget.setLightColor(lightMode)
        binding.trackDetailsWidget.setLightColor(lightMode)
        binding.serviceStoreWidget.setLightColor(lightMode)
        // Forced so the current icon gets the new tint even though its type has not changed.
        updateLocationButton(binding.locationIv.tag, true)
        binding.ridingCompassIv.setImageResource(
            if (lightMode) R.mipmap.riding_compass_icon_light else R.mipmap.riding_compass_icon_dark
        )
        setIconButtonBackground(binding.ridingCompassIv)
        binding.navigationCompassIv.setImageResource(
            if (lightMode) R.mipmap.riding_compass_icon_light else R.mipmap.riding_compass_icon_dark
        )
        setIconButtonBackground(binding.navigationCompassIv)
        // The launch mask takes the theme's background colour, so it matches when finish shows it
        // again.
        binding.launchMaskView.setBackgroundColor(
            ColorUtils.getColor(if (lightMode) R.color.color_EDF1F7 else R.color.color_1C222E)
        )
    }

    private fun setCurrentCard(cardType: Int) {
        // The only method that changes cards. It sets the card type, works out the card height and
        // maxScrollY, shows only the matching widget, resizes the scroll view and swipe area, and
        // scrolls back to the top.
        NiuLog.debug(TAG, "setCurrentCardChanged, cardType=$cardType")
        currentCardType = cardType
        var cardHeight: Int
        when (cardType) {
            CARD_REAL_TIMES -> {
                // Reading fullModeWidget here inflates the full-mode stub the first time the
                // real-times card is shown.
                val fullModeVisible = fullModeWidget.visibility == View.VISIBLE
                // Already in full mode and visible, so nothing is resized. currentCardType is
                // already updated, but the go button and scroll view are left as they are.
                if (binding.realTimesWidget.isFullMode() && fullModeVisible) {
                    NiuLog.info(TAG, "setCurrentCardChanged  in full mode")
                    return
                }
                // Heights are worked out again on each real-times switch, because
                // changeNavMapStyle can flip showMapScreenIng. For example, 1000 full, 200 min and
                // 600 mode content give maxScrollY 800 and switchStartScrollY 400.
                updateCardHeights()
                cardHeight = cardFullHeight
                maxScrollY = cardHeight - cardMinHeight
                switchStartScrollY = cardHeight - cardModeContentHeight
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "setCurrentCardChanged mScrollMax = $maxScrollY")
                    NiuLog.info(
                        TAG,
                        "setCurrentCardChanged linkRidingRealTimesCardMaxModeContentHeight = $cardModeContentHeight"
                    )
                    NiuLog.info(
                        TAG,
                        "setCurrentCardChanged mLinkRidingRealTimesCardStartToFullModeScrollY = $switchStartScrollY"
                    )
                }
                binding.realTimesWidget.layoutParams.height = cardHeight
                // Assigning the same params object again makes the view run layout with the new
                // height.
                binding.realTimesWidget.layoutParams = binding.realTimesWidget.layoutParams
                binding.realTimesWidget.setVisible(true)
                CommonUtils.setVisibilityIfChanged(binding.ridingNonCardWidget, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.trackDetailsWidget, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.serviceStoreWidget, View.GONE)
            }

            CARD_TRACK -> {
                // The track card is taller or shorter depending on whether the widget holds a
                // track or a record. It gains 60 dp for the share-location row when the build is
                // domestic, the user is the owner and the device is powered.
                cardHeight = if (binding.trackDetailsWidget.isTrackType()) {
                    CommonUtils.getDimenPixels(applicationContext, R.dimen.linkRidingTrackCardHeight)
                } else {
                    CommonUtils.getDimenPixels(applicationContext, R.dimen.linkKRidingRecordCardHeight)
                }
                val showCarLocationFunc = AppEnvironment.IS_DOMESTIC && mCarManageBean.isMaster
                        && DeviceType.isPowered(mCarManageBean.productType)
                if (showCarLocationFunc) {
                    cardHeight += DensityUtil.dpToPx(this, 60.0f)
                }
                maxScrollY = CommonUtils.getDimenPixels(applicationContext, R.dimen.linkRidingTrackCardMaxScroll)
                binding.trackDetailsWidget.setSupportShareCarLocation(showCarLocationFunc)
                binding.trackDetailsWidget.setWidgetHeight(cardHeight)
                CommonUtils.setVisibilityIfChanged(binding.ridingNonCardWidget, View.GONE)
                binding.realTimesWidget.setVisible(false)
                CommonUtils.setVisibilityIfChanged(binding.trackDetailsWidget, View.VISIBLE)
                CommonUtils.setVisibilityIfChanged(binding.serviceStoreWidget, View.GONE)
                mapManager.resetNavi()
            }

            CARD_STORE -> {
                cardHeight = CommonUtils.getDimenPixels(applicationContext, R.dimen.linkRidingServiceStoreCardHeight)
                // The store card has no scroll range.
                maxScrollY = 0
                CommonUtils.setVisibilityIfChanged(binding.ridingNonCardWidget, View.GONE)
                binding.realTimesWidget.setVisible(false)
                CommonUtils.setVisibilityIfChanged(binding.trackDetailsWidget, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.serviceStoreWidget, View.VISIBLE)
            }

            else -> {
                // The card shown when no other card applies. Powered devices add 178 dp for the
                // car-location section and can scroll 150 dp (with the share row) or 90 dp. Other
                // devices cannot scroll.
                cardHeight = CommonUtils.getDimenPixels(applicationContext, R.dimen.linkRidingNonCardHeight)
                val showCarLocationFunc = AppEnvironment.IS_DOMESTIC && mCarManageBean.isMaster
                        && DeviceType.isPowered(mCarManageBean.productType)
                if (showCarLocationFunc) {
                    cardHeight += DensityUtil.dpToPx(this, 60.0f)
                }
                if (DeviceType.isPowered(mCarManageBean.productType)) {
                    // 显示车辆位置卡片
                    cardHeight += DensityUtil.dpToPx(this, 178.0f)
                    binding.ridingNonCardWidget.setShowCarLocation(true)
                    maxScrollY = DensityUtil.dpToPx(this, if (showCarLocationFunc) 150.0f else 90.0f)
                } else {
                    binding.ridingNonCardWidget.setShowCarLocation(false)
                    maxScrollY = 0
                }
                binding.ridingNonCardWidget.setSupportShareCarLocation(showCarLocationFunc)
                binding.ridingNonCardWidget.setLayoutHeight(cardHeight)
                CommonUtils.setVisibilityIfChanged(binding.ridingNonCardWidget, View.VISIBLE)
                binding.realTimesWidget.setVisible(false)
                CommonUtils.setVisibilityIfChanged(binding.trackDetailsWidget, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.serviceStoreWidget, View.GONE)
                binding.ridingNonCardWidget.updateDistanceToCar(mCurLat, mCurLng)
                mapManager.resetNavi()
            }
        }
        // The go-button state is refreshed before its visibility is decided below.
        refreshGoBtn()
        if (cardType == CARD_REAL_TIMES) {
            CommonUtils.setVisibilityIfChanged(binding.ridingGoButton, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.ridingGoButton, View.VISIBLE)
        }
        // While the go button is visible, the scroll view is 70 dp taller than the card.
        val scrollHeight = if (binding.ridingGoButton.visibility == View.VISIBLE) {
            cardHeight + DensityUtil.dpToPx(this, 70.0f)
        } else {
            cardHeight
        }
        // The car marker is drawn as selected only while no card is shown.
        mapManager.setCarSelected(cardType == CARD_NONE)
        val layoutParams = binding.cardScrollView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = scrollHeight
        binding.cardScrollView.layoutParams = layoutParams
        // The swipe area is exactly maxScrollY tall. dispatchTouchEvent turns scrolling off while
        // a touch lands inside it.
        binding.swipeTouchArea.layoutParams.height = maxScrollY
        binding.swipeTouchArea.layoutParams = binding.swipeTouchArea.layoutParams
        // Every card switch starts from the top. For the real-times card, progress is reset and
        // the latest ride point and track are drawn again.
        binding.cardScrollView.scrollTo(0, 0)
        if (currentCardType == CARD_REAL_TIMES) {
            onScrollProgress(0, 0)
            val manager = RidingManager.getInstance()
            binding.realTimesWidget.updateRideData(manager.getCurrentPoint(), manager.getTrackPo)
        }
        // Runs last, so the search-box layout reflects the current riding setting after any card
        // change.
        updateSearchBoxLayout()
    }

    private fun updateLocationButton(locationType: Any?, force: Boolean = false) {
        // Skips work when the type is unchanged, unless forced. A null type always goes through
        // and shows the no-target icon.
        if (locationType != null && locationType == binding.locationIv.tag && !force) {
            return
        }
        binding.locationIv.tag = locationType
        // The car and no-target icons are tinted white in dark mode. The phone icon never gets a
        // tint.
        if (locationType == moveReasonCar) {
            binding.locationIv.setImageResource(R.drawable.ic_link_riding_location_car)
            binding.locationIv.setColorFilter(
                TextStyleUtils.createTintFilter(if (!isDayLightMode) Color.WHITE else null)
            )
        } else if (locationType == moveReasonPhone) {
            binding.locationIv.setImageResource(R.drawable.ic_link_riding_location_phone)
            binding.locationIv.setColorFilter(null)
        } else {
            binding.locationIv.setImageResource(R.drawable.ic_link_riding_location_non)
            binding.locationIv.setColorFilter(
                TextStyleUtils.createTintFilter(if (!isDayLightMode) Color.WHITE else null)
            )
        }
        setIconButtonBackground(binding.locationIv)
    }

    /**
     * Shows the store card with the distance from the current phone position. While riding, it
     * returns to the real-times card after ten seconds.
     */
    private fun showServiceStore(sb: BranchesListBean) {
        scheduleSwitchToCard()
        setCurrentCard(CARD_STORE)
        updateLocationButton(defaultLocationType, false)
        binding.serviceStoreWidget.bindStore(mCurLat, mCurLng, sb)
    }

    private fun startNavi() {
        // Recorded before anything changes, so quitNaviMode can restore this card.
        cardTypeBeforeNavi = currentCardType
        // The two navigation info views are inflated on the first start only. The second is sized
        // to CarWifiHelper.currentScreenSize.
        if (navigationInfosWidget == null) {
            navigationInfosWidget = binding.navigationInfosStub.inflate() as NavigationInfosWidget
            navigationInfosWidget?.setOnClickListener(this)
            navigationInfosWidget2 = binding.navigationInfos2Stub.inflate() as NavigationInfosWidget2
            val naviInfoSize = CarWifiHelper.currentScreenSize
            val layoutParams: ViewGroup.LayoutParams? = navigationInfosWidget2?.layoutParams
            if (layoutParams != null) {
                layoutParams.width = naviInfoSize.width
            }
            if (layoutParams != null) {
                layoutParams.height = naviInfoSize.height
            }
            navigationInfosWidget2?.layoutParams = layoutParams
            setNaviInfosWidget()
            navigationInfosWidget?.setSizeChangeCallback(object : ValueCallback2<Int> {
                // Keeps the show-mode and compass buttons 10 dp below the info content. For
                // example, content 300 px at density 3 gives a top margin of 330 px. Layout is
                // only requested when a margin actually changes.
                override fun accept(contentHeight: Int) {
                    val mapPaddingTop = DensityUtil.dpToPx(applicationContext, 10f)
                    val topMargin = contentHeight + mapPaddingTop
                    val showModeParams = binding.navigationShowModeIv.layoutParams as ViewGroup.MarginLayoutParams
                    if (showModeParams.topMargin != topMargin) {
                        showModeParams.topMargin = topMargin
                        binding.navigationShowModeIv.layoutParams = showModeParams
                    }
                    val compassParams = binding.navigationCompassIv.layoutParams as ViewGroup.MarginLayoutParams
                    if (compassParams.topMargin != topMargin) {
                        compassParams.topMargin = topMargin
                        binding.navigationCompassIv.layoutParams = compassParams
                    }
                }
            })
        }
        // The steps from here on put the screen into navigation. If mapManager.startNav() fails, a
        // toast is shown and quitNaviMode undoes them.
        mapManager.setNaviMode(1)
        binding.ridingGoButton.setNaviMode(true)
        mapManager.setNaviStateListener(this)
        mapManager.attachNaviView(binding.ridingMapView)
        mapManager.startNavigation(this, routeDestLat, routeDestLng, routeToken, travelMode)
        mPathIconType = -1
        if (!mapManager.startNav()) {
            ToastUtils.showShort(R.string.Q_20_L)
            quitNaviMode()
            return
        }
        // On success the map goes to basic mode 100 ms later, the real-times card is shown, and
        // RSSI is read when BLE navigation is supported. Wifi navigation, the riding handler's
        // navigation flag and the navigation session then start in that order.
        handler.postDelayed({ setMapBasicMode(this@LinkRidingActivity) }, 100L)
        setCurrentCard(CARD_REAL_TIMES)
        if (mapManager.isBleNaviSupported()) {
            CarBleController.getInstance().bleDeviceController?.readRssi(true, null)
        }
        startWifiNaviMode()
        RidingManager.getInstance().setNavigation(applicationContext, true)
        mapManager.startNaviSession()
        naviScreenStateChange()
    }

    override fun onPrepareData() {
        // The car status is refreshed first. A track the cycling manager already holds is shown at
        // once, before the latest track is requested.
        super.onPrepareData()
        mPresenter.refreshCarStatus(mCarManageBean, false)
        if (CyclingTrackManager.getCurrentTrack() != null) {
            onCarTrackDetailsCallback(CyclingTrackManager.getCurrentTrack())
        }
        CyclingTrackManager.requestLastTrack(mCarManageBean.sn)
    }

    override fun bindListeners() {
        // Every listener set here is cleared again in unbindListeners, except the scroll-change
        // listener, which onDestroy clears.
        super.bindListeners()
        binding.cardScrollView.setOnScrollChangeListener(this)
        binding.trackDetailsWidget.setOnClickListener(this)
        binding.ridingNonCardWidget.setOnClickListener(this)
        binding.serviceStoreWidget.setOnClickListener(this)
        binding.ridingSearchBoxLeftIcon.setOnClickListener(this)
        binding.ridingSearchBoxTextView.setOnClickListener(this)
        binding.ridingSettingsBtn.setOnClickListener(this)
        binding.ridingStopGoBtn.setOnClickListener(this)
        binding.favoriteLocationIv1.setOnClickListener(this)
        binding.favoriteLocationIv2.setOnClickListener(this)
        binding.ridingCompassIv.setOnClickListener(this)
        binding.locationIv.setOnClickListener(this)
        binding.navigationShowModeIv.setOnClickListener(this)
        binding.navigationCompassIv.setOnClickListener(this)
        binding.cardScrollView.setOnScrollCompleteCallback(scrollCompleteCallback)
        // 蓝牙状态文字点击
        binding.ridingStatusWidget.setBleOuterClickCallback(object : ValueProvider<Boolean> {
            // Returns true when the tap was handled. Over a connected and authorised BLE link it
            // toggles the light mode on the car. Connected but not authorised, it toggles through
            // the BLE route. Not connected, it starts the location and BLE checks and returns
            // whether they failed.
            override fun provide(): Boolean {
                val bleController = CarBleController.getInstance()
                if (bleController.isBleConnected()) {
                    if (bleController.isBleAuthed()) {
                        AppNavigator.toggleLightMode(this@LinkRidingActivity, !isDayLightMode)
                        return true
                    }
                    AppNavigator.toggleLightModeByBle(this@LinkRidingActivity, !isDayLightMode)
                    return true
                }
                setCheckStateForBle(true)
                // 定位与蓝牙初始化 任何一个失败，都不会进行扫描连接
                return !prepareLocationAndBle()
            }
        })
        binding.ridingGoButton.setConfirmCallBack(object : RefreshCallback {
            // The go button's own confirmation starts riding without a second dialog.
            override fun onCompleted() {
                confirmModeSwitch(true, false)
            }
        })
    }

    override fun unbindListeners() {
        // Also detaches the navigation callback and map-click listener from the map manager. The
        // riding listener is only cleared in onDestroy.
        super.unbindListeners()
        mapManager.setNaviCallback(null)
        mapManager.withMapClickListener(null)
        binding.trackDetailsWidget.setOnClickListener(null)
        binding.ridingNonCardWidget.setOnClickListener(null)
        binding.serviceStoreWidget.setOnClickListener(null)
        binding.ridingSearchBoxLeftIcon.setOnClickListener(null)
        binding.ridingSearchBoxTextView.setOnClickListener(null)
        binding.ridingSettingsBtn.setOnClickListener(null)
        binding.ridingStopGoBtn.setOnClickListener(null)
        binding.favoriteLocationIv1.setOnClickListener(null)
        binding.favoriteLocationIv2.setOnClickListener(null)
        binding.ridingCompassIv.setOnClickListener(null)
        binding.locationIv.setOnClickListener(null)
        binding.navigationShowModeIv.setOnClickListener(null)
        binding.navigationCompassIv.setOnClickListener(null)
        binding.cardScrollView.setOnScrollCompleteCallback(null)
        binding.ridingStatusWidget.setBleOuterClickCallback(null)
        navigationInfosWidget?.setOnClickListener(null)
        navigationInfosWidget?.setSizeChangeCallback(null)
        binding.ridingGoButton.setConfirmCallBack(null)
    }

    override fun getContentRootView(): View? {
        return binding.root
    }

    override fun createShareDialog(): BaseShareDialog {
        return SimpleShareDialog(this, !isDayLightMode)
    }

    override fun getShareChannels(): List<ShareBtnItem> {
        return ShareBtnItem.defaultItems(this)
    }

    override fun changeNavMapStyle(hideMapScreen: Boolean, smallMapScreen: Boolean) {
        // Only acts on the real-times card. The map counts as shown unless it is hidden or small.
        // Calling setCurrentCard again makes updateCardHeights pick the matching layout.
        if (currentCardType == CARD_REAL_TIMES) {
            showMapScreenIng = !(hideMapScreen || smallMapScreen)
            ridingMapManager?.changeNavMapStyle(this, hideMapScreen, smallMapScreen)
            setCurrentCard(currentCardType)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.dispatchTouchEvent(event)
        }
        // A press outside the visible navigation info widget hides its controls.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val widget: View? = navigationInfosWidget
            if (widget != null && widget.visibility == View.VISIBLE
                && !ViewTouchUtil.isTouchInView(navigationInfosWidget, event.x.toInt(), event.y.toInt())
            ) {
                navigationInfosWidget?.hideControls()
            }
        }
        // In full mode while riding, the card cannot scroll at all.
        if (binding.realTimesWidget.isFullMode() && RidingManager.getInstance().isRiding()) {
            binding.cardScrollView.setScrollEnable(false)
            return super.dispatchTouchEvent(event)
        }
        // Lifting a finger turns scrolling back on. Any other event turns it off while the touch,
        // or the second pointer in a multi-touch, lies inside swipeTouchArea.
        if (event.action == MotionEvent.ACTION_UP) {
            binding.cardScrollView.setScrollEnable(true)
        } else {
            val touchX: Int
            val touchY: Float
            if (event.pointerCount <= 1) {
                touchX = event.x.toInt()
                touchY = event.y
            } else {
                touchX = event.getX(1).toInt()
                touchY = event.getY(1)
            }
            val inSwipeArea = ViewTouchUtil.isTouchInView(binding.swipeTouchArea, touchX, touchY.toInt())
            binding.cardScrollView.setScrollEnable(!inSwipeArea)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        // Clearing the handler before the base finish stops delayed camera moves, card switches
        // and launch tasks from running during the exit. The launch mask is shown again, and the
        // status dialog manager is stopped only for launches from "main".
        goHomeIfFormWidget()
        NiuLog.info(TAG, "finish")
        handler.removeCallbacksAndMessages(null)
        CommonUtils.setVisibilityIfChanged(binding.launchMaskView, View.VISIBLE)
        if (mFrom == "main") {
            NiuStatusDialogManager.getInstance().notifyStop()
        }
        super.finish()
        mapManager.onFinish()
        overridePendingTransition(0, R.anim.link_riding_exit_amin)
    }

    /**
     * Handles the delayed messages. MSG_HOLD_SCREEN schedules itself again every 2 s until it is
     * removed.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val what = msg.what
        if (what == MSG_HOLD_SCREEN) {
            handler?.sendDelayedMessage(MSG_HOLD_SCREEN, 2000L)
        } else if (what == MOVE_TO_CUR_LOCATION) {
            NiuLog.debug(TAG, "handleMessage MOVE_TO_CUR_LOCATION")
            moveCameraToCenter()
        } else if (what == MSG_MOVE_TO_CAR) {
            NiuLog.debug(TAG, "handleMessage MOVE_TO_CAR_LOCATION")
            moveToCarCenter()
        } else if (what == MSG_SWITCH_TO_CARD) {
            NiuLog.debug(TAG, "handleMessage SWITCH_TO_CARD_REAL_TIMES")
            // Only acts while riding: it recentres on the phone, restores the real-times card if
            // another card is shown, and deselects the car.
            if (RidingManager.getInstance().isRiding()) {
                moveCameraToCenter()
                if (currentCardType != CARD_REAL_TIMES) {
                    setCurrentCard(CARD_REAL_TIMES)
                }
                mapManager.resetNavi()
                mapManager.setCarSelected(false)
            }
        } else if (what == NAVI_MAP_TO_CAR_MODE) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(TAG, "handleMessage NAVI_MAP_TO_CAR_MODE")
            }
            // Fifteen seconds after the user takes the navigation map elsewhere, it follows the
            // phone again and the lock icon is refreshed.
            mapManager.moveNaviMap(mCurLat, mCurLng)
            updateNaviViewLockMode(mapManager.getLockMode())
        } else if (what == MSG_TICK_NAVI) {
            NiuLog.debug(TAG, "handleMessage TICK_NAVI_INFO")
            // Replays the last navigation instruction while in mode 1. onNaviInfoUpdate schedules
            // this again every 16 s while BLE navigation is connected.
            if (mapManager.getMapMode() == 1) {
                onNaviInfoUpdate(
                    mPathIconType,
                    mCurStepRetainDistance,
                    mPathRetainDistance,
                    mPathRetainTime,
                    mNextRoadName
                )
            }
        } else if (what == MSG_REFRESH_LOCATION && !isFinishing) {
            // Sent 5 s after a successful GPS sync request. It stops the refresh spinner and asks
            // for the car status with the second flag true, where onPrepareData passes false.
            binding.ridingNonCardWidget.getRidingRefreshLocationBtn().stop()
            ToastUtils.showShort(R.string.Text_3019_L)
            mPresenter.refreshCarStatus(mCarManageBean, true)
        }
    }

    override fun isViewFinished(): Boolean {
        return isFinishing
    }

    override fun handleBackPressed(): Boolean {
        // In mode 1, back first tries to show the navigation controls. If they were not shown, it
        // quits navigation and defers to the base class.
        if (mapManager.getMapMode() == 1) {
            if (navigationInfosWidget?.showControls() == true) {
                return true
            }
            quitNaviMode()
            return super.handleBackPressed()
        }
        // With riding enabled, back asks whether to stop riding and is consumed instead of closing
        // the screen.
        if (AppNavigator2.getInstance().isRidingEnabled()) {
            confirmModeSwitch(false)
            return true
        }
        return super.handleBackPressed()
    }

    override fun onShareMediaSelected(shareMedia: SharePlatform, sn: Any?) {
        // Asks the server for a share link to the car's location, passing sn as a string (empty
        // when null). The loading dialog is dismissed on both paths, and results are ignored once
        // finishing.
        showLoadingDialog()
        val extra = sn?.toString() ?: ""
        CarManageApi.setPositionTimeSetting(
            extra,
            mCarManageBean.sn,
            "location",
            object : HttpCallback<CarShareLocationBean>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onResult(result: ApiResult<CarShareLocationBean>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    val data = result.getData()
                    if (data != null) {
                        val url: CharSequence? = data.url
                        if (url != null && url.length != 0) {
                            var platform = shareMedia
                            // Copy puts the link on the clipboard and stops. WeChat is sent as a
                            // mini-program share, using wx_mini_url as the description when it is
                            // not empty.
                            if (platform == SharePlatform.COPY) {
                                ClipboardUtils.copy(data.url, applicationContext)
                                ToastUtils.showShort(R.string.C_3_L)
                                return
                            }
                            if (platform == SharePlatform.WEIXIN) {
                                platform = SharePlatform.WX_MINI_PROGRAM
                            }
                            var hasMiniUrl = false
                            if (platform == SharePlatform.WX_MINI_PROGRAM) {
                                hasMiniUrl = data.wx_mini_url.length > 0
                            }
                            val info = ShareInfo(platform)
                            info.title = data.shareTitle
                            info.subtitle = data.shareDesc
                            info.iconUrl = data.titleImg
                            if (hasMiniUrl) {
                                info.description = data.wx_mini_url
                            }
                            info.shareUrl = data.url
                            share(info)
                            return
                        }
                    }
                    // A missing result or empty URL goes through onError with a generic message
                    // and code 100.
                    val errMsg = resources.getString(R.string.B44_Text_01)
                    onError(errMsg, 100)
                }
            })
    }

    override fun moveCameraNavZoom(navDone: Boolean) {
        // The zoom callback gives the lock state. The show-mode icon's tag becomes "" when locked
        // and "1" when free. A free or unknown state schedules the return to following after 15 s.
        mapManager.zoomMap(navDone, object : ValueCallback2<Boolean> {
            override fun accept(lockMode: Boolean?) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(TAG, "moveCameraNavZoom t=$lockMode")
                }
                if (lockMode != null) {
                    binding.navigationShowModeIv.tag = if (lockMode) "" else "1"
                    updateNaviViewLockMode(lockMode)
                }
                if (lockMode != true) {
                    handler.sendEmptyMessageDelayed(NAVI_MAP_TO_CAR_MODE, 15000L)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NiuLog.debug(TAG, "onActivityResult, requestCode=$requestCode , resultCode=$resultCode")
        // For request codes 10 and 12 only: cancelling finishes the activity when it was launched
        // from a service store, and OK prepares the route and starts navigation.
        if (resultCode != Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_CANCELED && mFrom == "serviceStore"
                && (requestCode == 10 || requestCode == 12)
            ) {
                finish()
            }
        } else if (requestCode == 10 || requestCode == 12) {
            prepareNaviRoute()
            // With USE_GOOGLE_NAVI the destination and token default to 0.0 and "", but the travel
            // mode keeps its current value when the result has none.
            if (AppEnvironment.USE_GOOGLE_NAVI) {
                routeDestLat = data?.getDoubleExtra("googleNavDestLat", 0.0) ?: 0.0
                routeDestLng = data?.getDoubleExtra("googleNavDestLng", 0.0) ?: 0.0
                routeToken = data?.getStringExtra("googleNavSelRouteToken") ?: ""
                val selTravelMode = data?.getStringExtra("googleNavSelTravelMode") ?: travelMode
                travelMode = selTravelMode
                NiuLog.info(TAG, "onActivityResult $routeDestLat,$routeDestLng,$routeToken,$selTravelMode")
            }
            startNavi()
        }
    }

    override fun onBleConnectErrorStateCallback(
        macErrorCode: Short, e: NiuBleException?,
        errorInf: ConnectStateListener.ConnectErrorInfo?
    ) {
        // The status widget reacts before the base class handles the BLE error.
        binding.ridingStatusWidget.onBleConnectError(macErrorCode, e, errorInf)
        super.onBleConnectErrorStateCallback(macErrorCode, e, errorInf)
    }

    override fun onBleConnectStateChanged(
        fromState: Short, toState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        // As with errors, the status widget is updated before the base class.
        binding.ridingStatusWidget.onBleConnectStateChanged(fromState, toState, extra)
        super.onBleConnectStateChanged(fromState, toState, extra)
    }

    /**
     * 计算路线成功后的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalculateRouteSuccess(calculateRouteEvent: Message2) {
        // Only events with what == 1 count. A connected BLE link that is not CAN, on a car that
        // supports BLE image navigation, gets the route as images. Every other case connects to
        // the car's wifi.
        NiuLog.info(TAG, "onCalculateRouteSuccess")
        if (!isFinishing && calculateRouteEvent.what == 1) {
            val bleConnected = CarBleController.getInstance().isBleConnected()
            val isCan = CarBleController.getInstance().isCanBus()
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(
                    TAG,
                    "bleReady=" + bleConnected + " isCan=" + isCan + " supBleImg=" + mCarManageBean.isSupportBleImgNavi
                )
            }
            if (bleConnected && !isCan && mCarManageBean.isSupportBleImgNavi) {
                mapManager.startBleImgNavi(true, true)
                mapManager.sendBleImgRoute()
                return
            }
            CarWifiHelper.connectCarWifi(this, mCarManageBean)
        }
    }

    override fun onCarLocationUpdate(lat: Double, lng: Double, time: Long) {
        NiuLog.verbose(TAG, "-----onCarLocationUpdate----")
        // Invalid coordinates are dropped. Valid ones update the car without forcing the camera,
        // so auto-follow rules decide.
        if (!GeoUtil.isValidCoordinate(lat, lng)) {
            return
        }
        updateCarLocation(lat, lng, false)
        binding.ridingNonCardWidget.updateCarLocation(lat, lng, time, mCurLat, mCurLng)
    }

    override fun onCarStateChanged(
        carState: NavigationState,
        accStateChanged: Boolean,
        complexAccOnChanged: Boolean
    ) {
        // Updates all three widgets first. Then it reacts to a combined ACC change (camera and
        // card) and to an ACC change (navigation).
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG,
                "-----onCarStateChanged---- accStateChanged=$accStateChanged  complexAccOnChanged=$complexAccOnChanged"
            )
        }
        binding.ridingStatusWidget.refreshCarState(carState)
        binding.ridingNonCardWidget.updateCarState(carState)
        binding.realTimesWidget.updateCarState(carState)
        if (complexAccOnChanged) {
            val manager = RidingManager.getInstance()
            // Only when not riding. A ready car leaves the track card and centres on the car, or
            // on the phone when there is no car position. Otherwise it centres on the car if
            // known, and opens the track card from the no-card state, focusing on the track when
            // the car was not centred.
            if (!manager.isRiding()) {
                if (manager.isCarReady()) {
                    if (currentCardType == CARD_TRACK) {
                        setCurrentCard(CARD_NONE)
                    }
                    if (GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                        scheduleMoveToCarLocation()
                    } else if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                        moveCameraToCenter()
                    }
                } else {
                    var movedToCar = false
                    if (GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                        scheduleMoveToCarLocation()
                        movedToCar = true
                    }
                    if (currentCardType == CARD_NONE && binding.trackDetailsWidget.carTrackDetailsBean != null) {
                        setCurrentCard(CARD_TRACK)
                        if (!movedToCar) {
                            mapManager.focusTrackCenter()
                        }
                    }
                }
                mapManager.updateTrackVisibility()
            }
        }
        if (accStateChanged) {
            // On a BLE kick scooter V2 that is rerouting, the real-times card is rebuilt so its
            // heights are worked out again.
            if (DeviceType.isBleKickScooterV2(mCarManageBean.productType) && carState.isRerouting()
                && currentCardType == CARD_REAL_TIMES
            ) {
                setCurrentCard(CARD_REAL_TIMES)
            }
            super.onCarStateChanged(carState, accStateChanged, complexAccOnChanged)
            // When rerouting ends while in mode 1, navigation is quit 20 ms later.
            if (!carState.isRerouting() && mapManager.getMapMode() == 1) {
                handler.postDelayed({ quitNavi(this@LinkRidingActivity) }, 20L)
            }
        }
    }

    override fun onCarStatusDataCallback(backSn: String, bean: StatusUpdatedBean?, onlyLocation: Boolean) {
        NiuLog.debug(TAG, "onCarStatusDataCallback, onlyLocation=$onlyLocation")
        // Ignored after finish, for a null bean, or for a different car's serial number.
        if (!isFinishing && bean != null && backSn == mCarManageBean.sn) {
            val positionLat = bean.positionLat
            val positionLng = bean.positionLng
            bean.isNotSupportAlarmSound = mCarManageBean.isNotSupportAlarmSound
            CarStatusCache.update(bean)
            // A location-only refresh resets the widget's GPS timestamp and forces the camera onto
            // the car.
            if (onlyLocation) {
                binding.ridingNonCardWidget.mRefreshGpsTimestamp = 0L
            }
            binding.ridingNonCardWidget.updateCarLocation(positionLat, positionLng, bean.gpsTimestamp, mCurLat, mCurLng)
            if (onlyLocation) {
                updateCarLocation(positionLat, positionLng, true)
            }
            EventBus.getDefault().post(bean)
            // The riding handler takes this server status only on a full refresh when BLE is not
            // connected, or when the device is not a BLE-status device and BLE status is
            // unsupported, unauthorised, or the status manager is not connected.
            if (!onlyLocation && (!CarBleController.getInstance().isBleConnected()
                        || !DeviceType.isBleStatusDevice(mCarManageBean.productType)
                        && (!CarBleController.getInstance().isBleStatusSupported()
                        || !CarBleController.getInstance().isBleAuthed()
                        || !NiuStatusDialogManager.getInstance().isConnected()))
            ) {
                RidingManager.getInstance().refreshStatus(bean)
            }
        }
    }

    override fun onCarTrackDetailsCallback(bean: CarTrackDetailsBean?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "onCarTrackDetailsCallback  mMapReady=$mapReady $currentCardType")
            NiuLog.debug(TAG, "onCarTrackDetailsCallback  mTrackId=$trackId")
        }
        // Track results are ignored in mode 1.
        if (mapManager.getMapMode() == 1) {
            return
        }
        var carTrackDetailsBean = bean
        // 没有新的轨迹时，使用临时保存的轨迹并切换到轨迹卡片
        var switchToTrackCard = true
        // A null result falls back to the track saved when riding stopped on reload, and then
        // opens the track card. With no saved track either, no card is shown and the camera goes
        // to the car, or else to the phone.
        if (carTrackDetailsBean == null) {
            NiuLog.warn(TAG, "onCarTrackDetailsCallback  空")
            binding.trackDetailsWidget.setLoadingState(false)
            carTrackDetailsBean = binding.trackDetailsWidget.getMTempCarTrackDetailsBean()
            if (carTrackDetailsBean == null) {
                setCurrentCard(CARD_NONE)
                if (GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                    scheduleMoveToCarLocation()
                    return
                }
                if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                    scheduleMoveToCurLocation()
                }
                return
            }
        } else {
            // A fresh track keeps the current card, so it does not pull the user off another card.
            switchToTrackCard = false
        }
        if (binding.trackDetailsWidget.carTrackDetailsBean != null) {
            NiuLog.debug(TAG, "onCarTrackDetailsCallback 清除原来的")
            // The old overlay is removed before the widget gets the new details, so two tracks are
            // never drawn at once.
            mapManager.clearTrackOverlay()
        }
        trackId = carTrackDetailsBean.trackId ?: ""
        binding.trackDetailsWidget.setTrackDetails(carTrackDetailsBean)
        if (switchToTrackCard && currentCardType != CARD_TRACK) {
            setCurrentCard(CARD_TRACK)
        }
        // On the track card, the camera goes to the car if known, otherwise to the phone. With
        // neither, the location button shows no target.
        if (currentCardType == CARD_TRACK) {
            if (GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                scheduleMoveToCarLocation()
            } else if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                scheduleMoveToCurLocation()
            } else {
                centerLocationType = defaultLocationType
                moveReason = defaultLocationType
                updateLocationButton(defaultLocationType, false)
            }
        }
        binding.trackDetailsWidget.bindSerialNumber(mCarManageBean.sn)
        // Points are drawn now if the map is ready, otherwise buffered for onMapReady.
        if (mapReady) {
            applyTrackPositions(carTrackDetailsBean.trackItems)
        } else {
            trackPositions = carTrackDetailsBean.trackItems
        }
        // Confirming pass-by for a track has the presenter confirm and then query that track for
        // this car.
        binding.trackDetailsWidget.setOpenPassByCallback(object : TriCallback<String, Int, String> {
            override fun accept(trackId: String, type: Int, date: String) {
                mPresenter.confirmAndQueryTrack(mCarManageBean.sn, trackId, type, date)
            }
        })
    }

    override fun onClick(view: View?) {
        // On tablets only the full-mode close button is handled; other devices handle every id
        // below.
        if (view != null && view.id == R.id.fullModeCloseBtn || !CommonUtils.isTablet()) {
            when (view?.id) {
                R.id.locationIv -> {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(
                            TAG,
                            "click locationType = " + binding.locationIv.tag + "  mCenterLocationType=" + centerLocationType
                        )
                        NiuLog.debug(TAG, "click carLat=$mCarLat  carLng=$mCarLng")
                        NiuLog.debug(TAG, "click mCurLat=$mCurLat  mCurLng=$mCurLng")
                    }
                    // While riding, the button only recentres on the phone, unless both tag and
                    // centre already say phone.
                    if (RidingManager.getInstance().isRiding()) {
                        if ((binding.locationIv.tag != moveReasonPhone || centerLocationType != moveReasonPhone)
                            && GeoUtil.isValidCoordinate(mCurLat, mCurLng)
                        ) {
                            moveCameraToCenter()
                        }
                    } else if (binding.locationIv.tag == moveReasonCar) {
                        if (centerLocationType != moveReasonCar && GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                            updateCarLocation(mCarLat, mCarLng, true)
                            return
                        }
                        if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                            moveCameraToCenter()
                            return
                        }
                        setCheckStateForBle(false)
                        // 定位与蓝牙初始化 任何一个失败，都不会进行扫描连接
                        if (!prepareLocationAndBle()) {
                            NiuLog.warn(TAG, "click no location permission")
                        }
                    } else if (binding.locationIv.tag == moveReasonPhone) {
                        if (centerLocationType != moveReasonCar && GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                            updateCarLocation(mCarLat, mCarLng, true)
                            return
                        }
                        if (centerLocationType != moveReasonPhone) {
                            if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                                moveCameraToCenter()
                                return
                            }
                            setCarLocationMode(!isDayLightMode)
                        }
                    } else {
                        // With no target shown, the centre is reset when the tag is empty, so the
                        // car is tried first, then the phone, and then the location and BLE
                        // checks.
                        if (binding.locationIv.tag == null || binding.locationIv.tag == defaultLocationType) {
                            centerLocationType = defaultLocationType
                        }
                        if (centerLocationType != moveReasonCar && GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                            updateCarLocation(mCarLat, mCarLng, true)
                            return
                        }
                        if (centerLocationType != moveReasonPhone && GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                            moveCameraToCenter()
                            return
                        }
                        setCheckStateForBle(false)
                        // 定位与蓝牙初始化 任何一个失败，都不会进行扫描连接
                        if (!prepareLocationAndBle()) {
                            NiuLog.warn(TAG, "click no location permission")
                        }
                    }
                }

                R.id.ridingCompassIv -> {
                    // Resets the compass mode and returns to the last camera centre. With no valid
                    // centre yet, it returns to the phone.
                    mapManager.setCompassMode(0)
                    if (GeoUtil.isValidCoordinate(cameraLat, cameraLng)) {
                        moveCameraToTarget(cameraLat, cameraLng)
                        return
                    }
                    moveCameraToCenter()
                }

                R.id.ridingSearchBoxLeftIcon -> finish()

                R.id.ridingSearchBoxTextView -> openRidingMapSearchActivity()

                R.id.ridingStartGoBtn -> confirmModeSwitch(true)

                R.id.ridingStopGoBtn -> confirmModeSwitch(false)

                R.id.trackDetailsWidget -> {
                    // Tapping the track card behaves like tapping the track line on the map.
                    if (binding.trackDetailsWidget.carTrackDetailsBean != null) {
                        onMapPolylineClick(PolylineBean(""))
                    }
                }

                R.id.moreTrackListTv -> {
                    AppNavigator.openTrackHistory(applicationContext, mCarManageBean.sn, false, "Riding")
                }

                R.id.shareTrackBtn -> {
                    val trackDetail = binding.trackDetailsWidget.carTrackDetailsBean
                    if (trackDetail != null) {
                        AppNavigator.shareTrack(applicationContext, mCarManageBean.sn, trackDetail, true)
                    }
                }

                R.id.ridingShareCarLocationBtn -> shareCarLocation()

                R.id.ridingNavToCarLocation -> {
                    // The name and address start from the widget. The geocode callback may
                    // overwrite these local variables later. destinationName is read once when the
                    // dialog is built, while the route callback reads the variables when the
                    // option is picked.
                    val locationLat = mCarLat
                    val locationLng = mCarLng
                    var locationName: String? = binding.ridingNonCardWidget.getLocationName()
                    var locationAddress: String? = binding.ridingNonCardWidget.getLocationAddress()
                    GeoPlaces.geocodeWithOptions(
                        GeoPlaces.GeoOptions(locationLat, locationLng).setCallNative(true)
                            .setSimpleAddress(false).setUseCache(false)
                    , object : GeoCodeCallback {
            override fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {
                val info = geoCodeInfo
                        if (info != null) {
                            locationName = info.aoiOrPoiName
                            locationAddress = info.address
                        }
                    }
        })
                    val routerParams = RoutePlanningDialog.Companion.RouterParams(locationLat, locationLng)
                    routerParams.mapEnabled = isDayLightMode
                    routerParams.fromBranch = true
                    routerParams.destinationName = locationName ?: ""
                    // The route option ("0") opens the route page; the other apps are left to the dialog.
                    routerParams.callback = object : Converter<String, Boolean> {
                        // Key "0" opens the route page for the car's position and reports the key
                        // as handled. Every other key returns false.
                        override fun convert(key: String): Boolean {
                            if (key != "0") return false
                            val poi = NiuPoi()
                            poi.setLat(locationLat)
                            poi.setLng(locationLng)
                            poi.setName(locationName)
                            poi.setAddress(locationAddress)
                            RidingMapRouteActivity.launchFromPoi(this@LinkRidingActivity, poi)
                            return true
                        }
                    }
                    RoutePlanningDialog(this, routerParams).show()
                }

                R.id.ridingRefreshLocationBtn -> {
                    // Ignored while the spinner is already running. A non-empty message from the
                    // sync stops the spinner and is shown. Success waits 5 s for
                    // MSG_REFRESH_LOCATION.
                    if (!binding.ridingNonCardWidget.getRidingRefreshLocationBtn().isPlaying()) {
                        binding.ridingNonCardWidget.getRidingRefreshLocationBtn().start()
                        mPresenter.syncGps(mCarManageBean.sn, object : ValueCallback2<String> {
                            override fun accept(msg: String?) {
                                if (msg != null && msg.length > 0) {
                                    binding.ridingNonCardWidget.getRidingRefreshLocationBtn().stop()
                                    ToastUtils.showText(msg)
                                    return
                                }
                                handler.sendDelayedMessage(MSG_REFRESH_LOCATION, 5000L)
                            }
                        })
                    }
                }

                R.id.ridingSettingsBtn, R.id.fullModeSettingsBtn -> {
                    // The screen-on setting and the meet status are captured before the dialog
                    // opens, so SettingsDismissCallback can compare them on dismiss.
                    val screenOn = RidingSettingsStore.getInstance().isScreenOn()
                    val meetFeature: ScooterDeviceFeatures? = mCarManageBean.meetFeature
                    val meetStatusOn: Boolean? = meetFeature?.isStatusOn
                    val dialog = RidingSettingsDialog(
                        this,
                        isDayLightMode,
                        mCarManageBean.sn,
                        SettingsDismissCallback(screenOn, this, meetStatusOn),
                        object : ValueCallback2<Boolean> {
                            override fun accept(lightMode: Boolean) {
                                if (isDayLightMode != lightMode) {
                                    applyDayLightMode(lightMode)
                                }
                            }
                        },
                        object : ValueCallback2<Boolean> {
                            override fun accept(show: Boolean) {
                                // Turning pass-by on stops navigation at once if a stop is
                                // pending. Otherwise it refocuses the track card when the track is
                                // centred, and stops navigation 600 ms later. Turning it off
                                // clears the pass-by display.
                                if (show) {
                                    if (mapManager.isPendingNaviStop()) {
                                        mapManager.stopNav()
                                        return
                                    }
                                    if (currentCardType == CARD_TRACK
                                        && binding.trackDetailsWidget.carTrackDetailsBean != null
                                        && mapManager.isTrackCentered()
                                    ) {
                                        onMapPolylineClick(PolylineBean(""))
                                    }
                                    handler.postDelayed({ mapManager.stopNav() }, 600L)
                                    return
                                }
                                mapManager.clearPassBy(true)
                            }
                        })
                    dialog.setBottomPadding(getNavigationBarsHeight())
                    dialog.show()
                    // Kept so onDestroy can dismiss it and the wifi config event can refresh it.
                    settingsDialog = dialog
                    dialog.setLoadingCallback(object : RidingSettingsDialog.LoadingCallback {
                        override fun dismissLoading() {
                            this@LinkRidingActivity.dismissLoading()
                        }

                        override fun showLoadingDialog() {
                            this@LinkRidingActivity.showLoadingDialog()
                        }
                    })
                }

                R.id.moreServiceStoreListTv -> AppNavigator.openServiceStoreList(applicationContext)

                R.id.serviceStoreInfoLayout -> {
                    val storeId = binding.serviceStoreWidget.getStoreId()
                    if (storeId != null) {
                        AppNavigator.openStoreDetail(applicationContext, storeId.toInt(), "all", false)
                    }
                }

                R.id.storeRouteIv, R.id.storeDistanceTv -> {
                    val storeBean = binding.serviceStoreWidget.getStoreBean()
                    if (storeBean != null) {
                        RidingMapRouteActivity.launchFromStore(this, storeBean)
                    }
                }

                R.id.favoriteLocationIv1 -> {
                    val poi1 = binding.favoriteLocationIv1.tag as FavoriteLocationBean?
                    if (poi1 != null) {
                        RidingMapRouteActivity.launchFromFavorite(this, poi1)
                    }
                }

                R.id.favoriteLocationIv2 -> {
                    val poi2 = binding.favoriteLocationIv2.tag as FavoriteLocationBean?
                    if (poi2 != null) {
                        RidingMapRouteActivity.launchFromFavorite(this, poi2)
                    }
                }

                R.id.naviQuitButtonTv -> navigationInfosWidget?.showControls()

                R.id.naviVoiceIv -> {
                    // The toggle reads the current state, and the info widget shows the state read
                    // back afterwards.
                    mapManager.setAudioGuidance(!mapManager.isAudioGuidanceEnabled())
                    navigationInfosWidget?.setUseNaviVoice(mapManager.isAudioGuidanceEnabled())
                }

                R.id.navigationShowModeIv -> {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(TAG, "navigationShowModeIv " + mapManager.getLockMode())
                    }
                    // Toggles lock mode and schedules the usual return to following after 15 s.
                    navigationInfosWidget?.hideControls()
                    val lockMode = mapManager.getLockMode()
                    mapManager.setNaviLockMode(!lockMode)
                    updateNaviViewLockMode(!lockMode)
                    handler.sendEmptyMessageDelayed(NAVI_MAP_TO_CAR_MODE, 15000L)
                }

                R.id.navigationCompassIv -> {
                    // Only switches following on; pressing it while already following does
                    // nothing.
                    if (!mapManager.isFollowLocation()) {
                        mapManager.toggleFollowLocation()
                    }
                }

                R.id.fullModeArrowDown -> {
                    val arrowView = view!!
                    NiuLog.info(TAG, "fullModeArrowDown click, tag=" + arrowView.tag)
                    // A tag on the arrow marks a manual close, which waits 150 ms instead of 50 ms
                    // before scrolling back. The tag is cleared afterwards.
                    val fromManual = arrowView.tag != null
                    binding.realTimesWidget.switchFullMode(false, fromManual, !showMapScreenIng)
                    handler.postDelayed(
                        { scrollToSwitchPoint(this@LinkRidingActivity) },
                        if (fromManual) 150L else 50L
                    )
                    arrowView.tag = null
                }

                // Closing full mode asks to stop riding.
                R.id.fullModeCloseBtn -> confirmModeSwitch(false)
            }
        }
    }

    /**
     * Applies the system dark-mode change by inverting it into the light-mode flag, unless the
     * activity is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorModeChange(event: ColorModeEvent) {
        NiuLog.info(TAG, "onColorModeChange event=" + event.isDarkMode())
        if (isFinishing) {
            return
        }
        applyDayLightMode(!event.isDarkMode())
    }

    override fun onDestroy() {
        NiuLog.info(TAG, "onDestroy")
        // The handler is cleared before the base teardown, so no delayed camera or card task runs
        // on a destroyed screen. The settings dialog is dismissed so it does not outlive the
        // window.
        handler.removeCallbacksAndMessages(null)
        binding.cardScrollView.setOnScrollChangeListener(null as NestedScrollViewCustom.OnScrollChangeListener?)
        val dialog = settingsDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        super.onDestroy()
        binding.mapContainer.postDelayed({ destroyMap(this@LinkRidingActivity) }, 300L)
        mPresenter.detachView()
        mapManager.setRidingListener(null)
    }

    /**
     * Event type 3 is ignored. Every other favourite-location change reloads the two favourite
     * buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFavoriteLocationStateChangedEvent(favoriteLocationChangedEvent: Event) {
        if (!isFinishing) {
            NiuLog.info(
                TAG,
                "onFavoriteLocationStateChangedEvent, eventType = " + favoriteLocationChangedEvent.type
            )
            if (favoriteLocationChangedEvent.type != 3) {
                mPresenter.queryFavoriteLocations()
            }
        }
    }

    override fun onLocationChanged(isMock: Boolean, location: Location?) {
        // A null location is dropped. positionUpdated is false when the new fix equals the old one
        // exactly, and the distance and map updates below depend on it.
        location ?: return
        val oldLat = mCurLat
        val oldLng = mCurLng
        mCurLat = location.latitude
        mCurLng = location.longitude
        val positionUpdated = !(mCurLat.compareTo(oldLat) == 0 && mCurLng.compareTo(oldLng) == 0)
        // On the first fix the camera jumps to the phone, unless the button shows car or the track
        // is centred. searchDelay is cleared so the first store search runs at once.
        if (mFirstLocation) {
            mFirstLocation = false
            if (binding.locationIv.tag != moveReasonCar && !mapManager.isTrackCentered()) {
                searchDelay = false
                moveReason = moveReasonPhone
                mapManager.moveCamera(mCurLat, mCurLng)
                centerLocationType = moveReasonPhone
            }
        } else if (mAutoMoveCamera
            && DeviceUtils.getDistanceMeters(mLastQueryLat, mLastQueryLng, mCurLat, mCurLng) > mapManager.getAutoMoveDistance()
        ) {
            // In mode 0 the camera follows only while riding or when the button shows phone. In
            // mode 1 the navigation map follows and the reference point moves along with it.
            if (mapManager.getMapMode() == 0) {
                if (RidingManager.getInstance().isRiding() || binding.locationIv.tag == moveReasonPhone) {
                    moveReason = moveReasonPhone
                    moveCameraToTarget(mCurLat, mCurLng)
                    centerLocationType = moveReasonPhone
                }
            } else if (mapManager.getMapMode() == 1) {
                mLastQueryLat = mCurLat
                mLastQueryLng = mCurLng
                mapManager.moveNaviMap(mLastQueryLat, mLastQueryLng)
            }
        }
        // Outside mode 1 the person marker follows every fix once the map is ready.
        if (mapReady && mapManager.getMapMode() != 1) {
            mapManager.updatePersonMarker(mCurLat, mCurLng, false)
        }
        val nonCardWidget: View = binding.ridingNonCardWidget
        if (nonCardWidget.visibility == View.VISIBLE && positionUpdated) {
            binding.ridingNonCardWidget.updateDistanceToCar(mCurLat, mCurLng)
        }
        if (positionUpdated) {
            mapManager.onLocationChanged(mCurLat, mCurLng)
        }
    }

    override fun onMapCameraChangeFinish(mapCameraPosition: MapCameraPosition) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG,
                "--------------->onMapCameraChangeFinish, mShowLocationInfoViewByClickMarker=$showInfoFromMarker"
            )
        }
        // Ignored in mode 1. Otherwise the current phone position becomes the reference for
        // auto-follow distances.
        if (mapManager.getMapMode() == 1) {
            return
        }
        mLastQueryLat = mCurLat
        mLastQueryLng = mCurLng
        mapManager.setMapZoom(mapCameraPosition.zoom)
        cameraLat = mapCameraPosition.latitude
        cameraLng = mapCameraPosition.longitude
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "onMapCameraChangeFinish mMoveCameraReason = $moveReason")
        }
        // A move this class started sets the button from its reason, and the reason is used up. A
        // user pan counts as phone only when the centre equals the phone exactly; otherwise the
        // button shows no target.
        if (moveReason != defaultLocationType) {
            if (binding.locationIv.tag != moveReason) {
                centerLocationType = moveReason
                updateLocationButton(centerLocationType, false)
            }
            moveReason = defaultLocationType
        } else if (mCurLat == cameraLat && mCurLng == cameraLng) {
            centerLocationType = moveReasonPhone
            updateLocationButton(centerLocationType, false)
        } else {
            centerLocationType = defaultLocationType
            updateLocationButton(defaultLocationType, false)
        }
        // Used up once after a store marker is selected, so the marker's own camera move does not
        // search stores again.
        if (skipNextCameraChange) {
            skipNextCameraChange = false
            return
        }
        if (showInfoFromMarker) {
            // 点击 marker 触发的 cameraChange，不查询门店
            showInfoFromMarker = false
            return
        }
        // Panning the map resets the track card's scroll.
        if (currentCardType == CARD_TRACK && binding.cardScrollView.scrollY > 0) {
            binding.cardScrollView.scrollTo(0, 0)
        }
        searchPoiIfMoved(mapCameraPosition)
        // The search above has already read the flag, so from now on every later search is
        // delayed.
        searchDelay = true
    }

    override fun onMapCameraChangeRotation(rotate: Boolean, degree: Float) {
        // A rotation reported with rotate true turns the navigation compass and cancels any
        // pending hide of the riding compass. For example, 30 degrees gives a rotation of 330.
        if (rotate) {
            val hideTask = mHideRidingCompassIvTask
            if (hideTask != null) {
                handler.removeCallbacks(hideTask)
            }
            binding.navigationCompassIv.rotation = 360 - degree
            return
        }
        // Back at north, the riding compass is hidden 500 ms later. Any other angle shows it at
        // once.
        if (degree == 0f) {
            binding.ridingCompassIv.rotation = 0f
            // 延迟隐藏指南针
            val hideTask = Runnable { hideRidingCompass(this@LinkRidingActivity) }
            mHideRidingCompassIvTask = hideTask
            handler.postDelayed(hideTask, 500L)
            return
        }
        CommonUtils.setVisibilityIfChanged(binding.ridingCompassIv, View.VISIBLE)
        binding.ridingCompassIv.rotation = 360 - degree
    }

    override fun onMapClick(latLng: LatLng) {
        // Only matters on the store card. While riding, the real-times card returns after 100 ms.
        // Otherwise it goes back to the track when the track is centred.
        if (currentCardType == CARD_STORE) {
            if (RidingManager.getInstance().isRiding()) {
                handler.sendEmptyMessageDelayed(MSG_SWITCH_TO_CARD, 100L)
                return
            }
            if (binding.trackDetailsWidget.carTrackDetailsBean != null && mapManager.isTrackCentered()) {
                onMapPolylineClick(PolylineBean(""))
            }
        }
    }

    override fun onMapLongClick(latLng: LatLng) {
        // A long press vibrates and opens the route page for the pressed point.
        PhoneUtils.vibrateShort(applicationContext)
        RidingMapRouteActivity.launchFromLatLng(this, latLng.lat, latLng.lng)
    }

    override fun onMapPolylineClick(polyline: PolylineBean?) {
        // Focuses the track and opens its card. While riding, scheduleSwitchToCard brings the
        // real-times card back after ten seconds.
        scheduleSwitchToCard()
        mapManager.focusTrackCenter()
        setCurrentCard(CARD_TRACK)
        updateLocationButton(defaultLocationType, false)
    }

    override fun onMapReady() {
        NiuLog.info(TAG, "----onMapReady-----  locationType = " + binding.locationIv.tag)
        // Nothing is set up if the map reports ready after finish.
        if (isFinishing) {
            return
        }
        mapManager.setLightMode(isDayLightMode)
        mapReady = true
        // A cached car location overrides mCarLat/mCarLng and makes the first store search run at
        // once. With no car but a phone fix, the button tag becomes phone.
        val carLocation = LocationStore.getInstance().getSocketLocation()
        NiuLog.debug(TAG, "onMapReady car location: " + carLocation[0] + "  " + carLocation[1])
        if (GeoUtil.isValidCoordinate(carLocation[0], carLocation[1])) {
            searchDelay = false
            mCarLat = carLocation[0]
            mCarLng = carLocation[1]
            mapManager.updateCarMarker(mCarLat, mCarLng)
        } else if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
            binding.locationIv.tag = moveReasonPhone
        }
        // While riding the camera goes to the phone. Otherwise it goes to the car first and the
        // phone second. In both cases the marker is placed and the button updated.
        if (RidingManager.getInstance().isRiding()) {
            mapManager.updateTrackVisibility()
            if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                mapManager.updatePersonMarker(mCurLat, mCurLng, true)
                moveReason = moveReasonPhone
                centerLocationType = moveReasonPhone
                mapManager.moveCamera(mCurLat, mCurLng)
                updateLocationButton(moveReasonPhone, false)
            }
        } else {
            val hasCur = GeoUtil.isValidCoordinate(mCurLat, mCurLng)
            if (hasCur) {
                mapManager.updatePersonMarker(mCurLat, mCurLng, true)
            }
            if (GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                centerLocationType = moveReasonCar
                moveReason = moveReasonCar
                mapManager.moveCamera(mCarLat, mCarLng)
                updateLocationButton(moveReasonCar, false)
            } else if (hasCur) {
                moveReason = moveReasonPhone
                centerLocationType = moveReasonPhone
                mapManager.moveCamera(mCurLat, mCurLng)
                updateLocationButton(moveReasonPhone, false)
            }
        }
        // Draws any track buffered before the map was ready, stops navigation on the map 600 ms
        // later, and loads the favourites.
        applyTrackPositions(trackPositions)
        handler.postDelayed({ refreshMapState(this@LinkRidingActivity) }, 600L)
        mPresenter.queryFavoriteLocations()
    }

    override fun onMapTouchEvent(event: MotionEvent?) {
        if (event != null) {
            // A gesture counts as a drag from the first ACTION_DOWN in mode 1, or from the first
            // ACTION_MOVE otherwise, until it is used up on release.
            if (!mapClick) {
                mapClick = if (mapManager.getMapMode() == 1) {
                    event.action == MotionEvent.ACTION_DOWN
                } else {
                    event.action == MotionEvent.ACTION_MOVE
                }
            }
            // A new press cancels every pending re-centre, and any press or move turns auto-follow
            // off.
            if (event.action == MotionEvent.ACTION_DOWN) {
                handler.removeMessages(NAVI_MAP_TO_CAR_MODE)
                handler.removeMessages(MOVE_TO_CUR_LOCATION)
                handler.removeMessages(MSG_MOVE_TO_CAR)
            }
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                mAutoMoveCamera = false
                return
            }
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && mapClick) {
                mapClick = false
                // After a drag on the real-times card, or with no card while the button shows
                // phone, the navigation map returns after 15 s in mode 1, and the phone is
                // recentred after 10 s otherwise.
                if (currentCardType == CARD_REAL_TIMES
                    || currentCardType == CARD_NONE && binding.locationIv.tag == moveReasonPhone
                ) {
                    if (mapManager.getMapMode() == 1) {
                        handler.sendEmptyMessageDelayed(NAVI_MAP_TO_CAR_MODE, 15000L)
                        return
                    }
                    handler.sendEmptyMessageDelayed(MOVE_TO_CUR_LOCATION, 10000L)
                    return
                }
                // With no card, a car or no-target button and a known car position, the camera
                // returns to the car ten seconds after the drag.
                if (currentCardType == CARD_NONE
                    && (binding.locationIv.tag == defaultLocationType || binding.locationIv.tag == moveReasonCar)
                    && GeoUtil.isValidCoordinate(mCarLat, mCarLng)
                ) {
                    handler.sendEmptyMessageDelayed(MSG_MOVE_TO_CAR, 10000L)
                }
            }
        }
    }

    override fun onMarkerClicked(lat: Double, lng: Double, isCarMarker: Boolean) {
        // The car marker centres on the car when its position is known and always closes any card.
        // Any other marker centres on the phone.
        if (isCarMarker) {
            if (GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                moveToCarCenter()
            }
            setCurrentCard(CARD_NONE)
            return
        }
        if (GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
            moveCameraToCenter()
        }
    }

    override fun onNaviInfoUpdate(
        iconType: Int,
        curStepRetainDistance: Int,
        pathRetainDistance: Int,
        pathRetainTime: Int,
        nextRoadName: String?
    ) {
        // After the base handling, the instruction replay is scheduled again 16 s later while BLE
        // navigation is supported and connected.
        super.onNaviInfoUpdate(iconType, curStepRetainDistance, pathRetainDistance, pathRetainTime, nextRoadName)
        if (mCarManageBean.isSupportBleNavi && CarBleController.getInstance().isBleNaviConnected()) {
            handler.sendDelayedMessage(MSG_TICK_NAVI, 16000L)
        }
    }

    override fun onNaviStart() {
        // The phone recentre is scheduled before BLE navigation starts. The status bar goes dark,
        // the navigation buttons appear, and the top bar is hidden before the base class runs.
        NiuLog.info(TAG, "onNaviStart")
        scheduleMoveToCurLocation()
        startBleNaviMode()
        startNaviModeStatistic()
        setStatusBarDarkMode(true)
        binding.navigationShowModeIv.visibility = View.VISIBLE
        binding.navigationCompassIv.visibility = View.VISIBLE
        updateNaviViewLockMode(mapManager.getLockMode())
        CommonUtils.setVisibilityIfChanged(binding.ridingTopLayout, View.INVISIBLE)
        super.onNaviStart()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the later reads of "from" and the other extras see the new launch.
        setIntent(intent)
        NiuLog.info(TAG, "onNewIntent")
        mFrom = intent.getStringExtra("from") ?: ""
        checkLaunchedByHolder()
        handleLaunchFrom()
    }

    override fun onQueryFavoriteLocationCallback(favoriteLocationList: List<FavoriteLocationBean>) {
        // The first favourite goes to button 1 and the second to button 2. Any further entries are
        // ignored, and an empty list hides both.
        val home: FavoriteLocationBean? = if (favoriteLocationList.size > 0) favoriteLocationList[0] else null
        val company: FavoriteLocationBean? = if (favoriteLocationList.size > 1) favoriteLocationList[1] else null
        binding.favoriteLocationIv1.tag = home
        binding.favoriteLocationIv2.tag = company
        refreshFavoriteButtons()
    }

    override fun onRidingRealTimeDataChanged(ridePoint: GoPoint, goTrack: GoTrackPo) {
        // Each ride point also moves the navigation position on the map.
        binding.realTimesWidget.updateRideData(ridePoint, goTrack)
        mapManager.onMoveNavi(ridePoint.lat, ridePoint.lng)
    }

    /**
     * 骑行状态通知，1：开始骑行，3：停止骑行
     */
    override fun onRidingStateChanged(state: Int, fromReload: Boolean) {
        // On stop, the markers are restored and navigation reset. The next card is then chosen: a
        // reload keeps the old track as a temporary one and shows a loading track card, otherwise
        // the track card is shown if a track exists, and no card if not.
        NiuLog.debug(TAG, "----onRidingStateChanged----$state  $fromReload")
        if (state != 1) {
            if (state != 3) {
                return
            }
            dismissLoading()
            mapManager.updateCarMarker(mCarLat, mCarLng)
            mapManager.updatePersonMarker(mCurLat, mCurLng, true)
            NiuLog.debug(TAG, "----onRidingStateChanged----card=$cardTypeBeforeNavi")
            mapManager.resetNavi()
            var cardType: Int
            if (fromReload) {
                NiuLog.debug(TAG, "onRidingStateChanged 清理上次轨迹数据")
                binding.trackDetailsWidget.setMTempCarTrackDetailsBean(binding.trackDetailsWidget.carTrackDetailsBean)
                binding.trackDetailsWidget.setTrackDetails(null)
                mapManager.clearTrackOverlay()
                binding.trackDetailsWidget.setLoadingState(true)
                cardType = CARD_TRACK
            } else if (binding.trackDetailsWidget.carTrackDetailsBean == null) {
                cardType = CARD_NONE
            } else {
                cardType = CARD_TRACK
            }
            binding.realTimesWidget.resetFullMode()
            mapManager.updateTrackVisibility()
            if (mapManager.getMapMode() == 1) {
                quitNaviMode()
            }
            // A centred track keeps the focus and cancels the phone recentre. Otherwise a known
            // car wins, and a ready car means no card. Failing that, the phone is used when no
            // card is shown.
            if (cardType == CARD_TRACK && mapManager.isTrackCentered()) {
                NiuLog.debug(TAG, "onRidingStateChanged 轨迹中心")
                handler.removeMessages(MOVE_TO_CUR_LOCATION)
                mapManager.focusTrackCenter()
            } else if (GeoUtil.isValidCoordinate(mCarLat, mCarLng)) {
                NiuLog.debug(TAG, "onRidingStateChanged 车辆位置中心")
                mapManager.updateCarMarker(mCarLat, mCarLng)
                if (RidingManager.getInstance().isCarReady()) {
                    cardType = CARD_NONE
                }
                if (cardType == CARD_NONE) {
                    scheduleMoveToCarLocation()
                }
            } else if (cardType == CARD_NONE && GeoUtil.isValidCoordinate(mCurLat, mCurLng)) {
                NiuLog.debug(TAG, "onRidingStateChanged 手机位置中心")
                moveCameraToCenter()
            }
            CommonUtils.setVisibilityIfChanged(binding.ridingGoButton, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(binding.ridingStopGoBtn, View.GONE)
            // The chosen card also becomes the card to restore after navigation, so a later
            // quitNaviMode does not bring back the real-times card.
            cardTypeBeforeNavi = cardType
            setCurrentCard(cardType)
            return
        }
        // On start the previous card is remembered, the real-times card opens, the go and stop
        // buttons swap, and the camera returns to the phone after 200 ms.
        cardTypeBeforeNavi = currentCardType
        mapManager.updatePersonMarker(mCurLat, mCurLng, true)
        mapManager.updateCarMarker(mCarLat, mCarLng)
        binding.realTimesWidget.resetFullMode()
        mapManager.resetNavi()
        setCurrentCard(CARD_REAL_TIMES)
        mapManager.updateTrackVisibility()
        CommonUtils.setVisibilityIfChanged(binding.ridingGoButton, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.ridingStopGoBtn, View.VISIBLE)
        scheduleMoveToCurLocation()
        showNaviNeedOptDialog()
    }

    override fun onScrollChange(
        v: NestedScrollViewCustom?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Only the real-times card tracks scroll progress. Scrolling any other card clears the
        // map's bottom padding.
        if (currentCardType == CARD_REAL_TIMES) {
            onScrollProgress(scrollY, oldScrollY)
            return
        }
        binding.ridingMapView.setMapBottomPadding(0)
    }

    override fun onServiceStoreMarkerSelected(serviceStoreBean: BranchesListBean) {
        NiuLog.debug(TAG, "--onServiceStoreMarkerSelected--" + serviceStoreBean.name)
        // Both flags stop the marker's own camera move from triggering a store search. The second
        // is set only in mode 0, and the store card opens 300 ms later.
        skipNextCameraChange = true
        if (mapManager.getMapMode() == 0) {
            showInfoFromMarker = true
        }
        moveCameraToTarget(serviceStoreBean.lat, serviceStoreBean.lng)
        handler.postDelayed({ selectServiceStore(this@LinkRidingActivity, serviceStoreBean) }, 300L)
    }

    /**
     * Type 1 for the shown track clears it and leaves the track card. Type 3 shows the manager's
     * current track. Type 4 runs the empty-result fallback. Events are ignored after finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackHistoryEvent(event: TrackEvent) {
        if (!isFinishing) {
            NiuLog.info(TAG, "onTrackHistoryEvent,  trackId=" + event.getTrackId() + "  opType=" + event.getOpType())
            if (event.getOpType() == 1 && trackId == event.getTrackId()) {
                trackId = ""
                binding.trackDetailsWidget.setTrackDetails(null)
                if (currentCardType == CARD_TRACK) {
                    setCurrentCard(CARD_NONE)
                }
                mapManager.clearTrackOverlay()
                return
            }
            if (event.getOpType() == 3) {
                onCarTrackDetailsCallback(CyclingTrackManager.getCurrentTrack())
                return
            }
            if (event.getOpType() == 4) {
                onCarTrackDetailsCallback(null)
            }
        }
    }

    /**
     * Code 1 refreshes the open settings dialog's description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWifiConfigChangeEvent(event: CallResult) {
        if (!isFinishing) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "onWifiConfigChangeEvent, event=$event")
            }
            if (event.code == 1) {
                settingsDialog?.updateDescription()
            }
        }
    }

    override fun quitNaviMode() {
        // Undoes startNavi: pending navigation messages and the compass hide are cancelled, the
        // status bar and map mode are restored, and the top bar is shown again. The phone recentre
        // is scheduled, and the card from before navigation comes back if it differs.
        handler.removeMessages(NAVI_MAP_TO_CAR_MODE)
        handler.removeMessages(MSG_TICK_NAVI)
        val hideTask = mHideRidingCompassIvTask
        if (hideTask != null) {
            handler.removeCallbacks(hideTask)
        }
        setStatusBarDarkMode(!isDayLightMode)
        mapManager.setNaviStateListener(null)
        mapManager.resetNaviMap()
        mPathIconType = -1
        binding.navigationShowModeIv.visibility = View.GONE
        binding.navigationCompassIv.visibility = View.GONE
        mapManager.setNaviMode(0)
        binding.ridingGoButton.setNaviMode(false)
        mapManager.stopNavigation()
        binding.navigationShowModeIv.tag = null
        navigationInfosWidget?.hide()
        navigationInfosWidget2?.hide()
        CommonUtils.setVisibilityIfChanged(binding.ridingTopLayout, View.VISIBLE)
        scheduleMoveToCurLocation()
        if (currentCardType != cardTypeBeforeNavi) {
            setCurrentCard(cardTypeBeforeNavi)
        }
        quitBleNaviMode()
        quitWifiNaviMode()
        quitBleImgNaviMode()
        RidingManager.getInstance().setNavigation(applicationContext, false)
        // A service-store launch exists only for navigation, so leaving navigation closes the
        // screen.
        if (isFromServiceStore()) {
            finish()
        }
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        // The map is not ready until onMapReady, even when initViews runs again on a recreated
        // screen.
        mapReady = false
        setNeedLocationUpdates(true)
        val carLocation = LocationStore.getInstance().getSocketLocation()
        NiuLog.debug(TAG, "initValue car location: " + carLocation[0] + "  " + carLocation[1])
        val hasCar = GeoUtil.isValidCoordinate(carLocation[0], carLocation[1])
        if (hasCar) {
            mCarLat = carLocation[0]
            mCarLng = carLocation[1]
        }
        val phoneLocation = LocationStore.getInstance().getLocationChecked(false)
        val hasPhone = GeoUtil.isValidCoordinate(phoneLocation[0], phoneLocation[1])
        if (hasPhone) {
            mCurLat = phoneLocation[0]
            mCurLng = phoneLocation[1]
        }
        // The button starts as phone while riding with location on. Otherwise it shows car when
        // the car location is cached, no target when a track exists, phone when only a phone fix
        // exists, and no target otherwise.
        val riding = RidingManager.getInstance().isRiding()
        val locationEnabled = PhoneUtils.isLocationEnabled(applicationContext)
        if (riding && locationEnabled) {
            binding.locationIv.tag = moveReasonPhone
        } else if (hasCar) {
            binding.locationIv.tag = moveReasonCar
        } else if (CyclingTrackManager.getCurrentTrack() != null) {
            binding.locationIv.tag = defaultLocationType
        } else if (hasPhone) {
            binding.locationIv.tag = moveReasonPhone
        } else {
            binding.locationIv.tag = defaultLocationType
        }
        // While riding, the riding handler's current point replaces the cached phone fix when it
        // is valid.
        if (riding) {
            CommonUtils.setVisibilityIfChanged(binding.ridingStopGoBtn, View.VISIBLE)
            val point = RidingManager.getInstance().getCurrentPoint()
            if (GeoUtil.isValidCoordinate(point.lat, point.lng)) {
                mCurLat = point.lat
                mCurLng = point.lng
            }
        } else {
            CommonUtils.setVisibilityIfChanged(binding.ridingStopGoBtn, View.GONE)
        }
        val cardType = if (riding) CARD_REAL_TIMES else CARD_NONE
        currentCardType = cardType
        setCurrentCard(cardType)
        // Reapplies the stored mode so every widget gets its colours before the map view is set
        // up.
        applyDayLightMode(isDayLightMode)
        mapManager.initMapView(binding.ridingMapView, bundle)
        val carState = RidingManager.getInstance().getCarState()
        binding.ridingStatusWidget.refreshCarState(carState)
        binding.ridingNonCardWidget.updateCarState(carState)
        binding.realTimesWidget.updateCarState(carState)
        // Without device details they are fetched first. A BLE kick scooter V2 then rebuilds the
        // real-times card and checks for a holder launch. Other devices skip that check on this
        // path.
        if (!mCarManageBean.hasDetailsData()) {
            mPresenter.requestScooterDeviceDetails(mCarManageBean.sn, object : ValueCallback2<CarManageBean> {
                override fun accept(t: CarManageBean) {
                    NiuLog.error(TAG, "initView requestScooterDeviceDetails callback")
                    mCarManageBean = t
                    val isKickScooterV2 = DeviceType.isBleKickScooterV2(mCarManageBean.productType)
                    if (isKickScooterV2 && currentCardType == CARD_REAL_TIMES) {
                        setCurrentCard(CARD_REAL_TIMES)
                    }
                    if (isKickScooterV2) {
                        checkLaunchedByHolder()
                    }
                }
            })
        } else {
            checkLaunchedByHolder()
        }
        // The launch mask hides after 300 ms, the direct start is checked after 500 ms, and the
        // launch source is handled right away.
        handler.postDelayed({ hideLaunchMask(this@LinkRidingActivity) }, 300L)
        handler.postDelayed({ startDirectlyIfNeeded(this@LinkRidingActivity) }, 500L)
        handleLaunchFrom()
    }

    override fun refreshGoBtn() {
        // The go button state depends on wifi and BLE-image navigation support and on this car's
        // navigation authority.
        binding.ridingGoButton.refresh(
            mCarManageBean.isSupportWifiNavi,
            mCarManageBean.isSupportBleImgNavi,
            CarManageApi.hasNaviAuthority(mCarManageBean.sn)
        )
    }

    override fun initValues() {
        // The base class's ridingMapManager is pointed at this activity's map manager before
        // super.initValues runs.
        ridingMapManager = mapManager
        super.initValues()
        mFrom = intent.getStringExtra("from") ?: ""
        mPresenter.attachView(this)
        mapManager.setRidingListener(this)
        mapManager.setNaviCallback(this)
        mapManager.withMapClickListener(this)
        mapManager.withCameraListener(this)
        mapManager.setMapEventListener(this)
        // 顶部控件下移，至少留出 40dp
        val topOffset = getStatusBarHeight().coerceAtLeast(DensityUtil.dpToPx(applicationContext, 40.0f))
        (binding.ridingTopLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin += topOffset
        (binding.ridingSearchBoxCard.layoutParams as ViewGroup.MarginLayoutParams).topMargin += topOffset
        // Heights are computed here and again on every real-times switch. For example, a 24 px
        // status bar at density 3 still gives the top views a 120 px offset.
        updateCardHeights()
        setGoButtonView(binding.ridingGoButton)
    }

    /**
     * The HUD variant only updates the real-times widget's acceleration display.
     */
    override fun onRidingRealTimeDataChanged(hudSpeed: Float, hudDuration: Float) {
        binding.realTimesWidget.updateAcceleration(hudSpeed, hudDuration)
    }

    /**
     * 确认弹窗点击后执行任务
     */
    private class RunOnConfirmClick(private val job: Runnable) : TwoButtonDialog.OnButtonClickListener {
        /**
         * Only the left button, highlighted and with swapped texts, runs the job.
         */
        override fun onLeftClick(view: View) {
            job.run()
        }

        override fun onRightClick(view: View) {
        }
    }

    /**
     * 设置弹窗关闭后，处理常亮屏幕和擦肩而过设置的变化
     */
    private class SettingsDismissCallback(
        private val screenOnBefore: Boolean,
        private val activity: LinkRidingActivity,
        private val meetStatusBefore: Boolean?
    ) : Action {
        /**
         * Compares the settings when the dialog closes with those captured when it opened. A
         * screen-on change adds or clears the keep-screen-on window flag. A change in meet status,
         * including to or from null, fetches the shown track again.
         */
        override fun run() {
            val screenOnNow = RidingSettingsStore.getInstance().isScreenOn()
            if (screenOnNow != screenOnBefore) {
                if (screenOnNow) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            val meetStatusNow: Boolean? = activity.mCarManageBean.meetFeature?.isStatusOn
            if (meetStatusNow != meetStatusBefore) {
                activity.requeryTrackDetails()
            }
        }
    }

    /**
     * The card constants are the values of currentCardType. TAG is used for every log line in this
     * class.
     */
    companion object {
        private const val CARD_NONE = 0
        private const val CARD_REAL_TIMES = 1
        private const val CARD_TRACK = 2
        private const val CARD_STORE = 3
        private const val TAG = "LinkRidingActivity"

        /**
         * Starts the screen without a destination.
         */
        fun start(activity: Context, from: String = "", startDirectly: Boolean = false) {
            startWithDestination(activity, from, startDirectly, null, null)
        }

        /**
         * Uses the application context and a new task, so any Context can launch it. Extras are
         * added only when given, so the readers see their defaults, such as 0.0 for toLat. The
         * enter animation applies only when the caller is an Activity.
         */
        fun startWithDestination(
            activity: Context,
            from: String = "",
            startDirectly: Boolean = false,
            toLat: Double?,
            toLng: Double?,
            data: String? = null
        ) {
            val intent = Intent(activity.applicationContext, LinkRidingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (from.length > 0) {
                intent.putExtra("from", from)
            }
            if (startDirectly) {
                intent.putExtra("startDirectly", true)
            }
            if (toLat != null) {
                intent.putExtra("toLat", toLat)
            }
            if (toLng != null) {
                intent.putExtra("toLng", toLng)
            }
            if (data != null) {
                intent.putExtra("data", data)
            }
            activity.startActivity(intent)
            if (activity is Activity) {
                activity.overridePendingTransition(R.anim.link_riding_enter_anim, 0)
            }
        }
    }
}
