/*
 * Shows the current vehicle's location on the status card as two lines: an address or state
 * message, and the time since the last GPS fix. EventBus events (while attached), onHiddenChanged,
 * refresh and resetLocation all go through updateState. updateState picks a state from the ride
 * mode, product type, BLE link and cached status, then either calls setLabel directly or refreshes
 * the fix time and geocodes the coordinates. The location text view's tag holds the last status
 * passed to setLabel and is read back to force a new search and to drop late geocode replies. A
 * 30-second self-reposting runnable redraws the relative time, and visibility changes reach the
 * owner through a debounced callback.
 */
package com.vallaren.cloud.main.niustatus.cardview

import geo.GeoCodeCallback
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.main.card.CardHelper
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.spanny.ClickableColorSpan
import app.model.EventMessage
import app.url.ApiEndpoints
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager
import event.BridgeAction
import event.RideStateChangedEvent
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页-车辆开启-状态卡车辆位置信息
 *
 */
class NiuStateCardLocationView : LinearLayout,View.OnClickListener{
    private val logTag: String = "NiuStateCardLocationView"
    private val locationTextView: TextView
    private val timeTextView: TextView

    /**
     * Last address label shown; reused instead of a new geocode when the next point is the same
     * as, or within the reuse radius of, lastLatitude/lastLongitude.
     */
    private var address: String = ""
    /**
     * Set by onHiddenChanged; while true, non-forced address searches stop early.
     */
    private var hidden = false

    /**
     * GPS fix time last drawn by refreshLocationTime and compared with each new fix to throttle
     * redraws; 0 means none, which turns the throttle off.
     */
    private var gpsTimestamp = 0L
    /**
     * Wall-clock time of the last redraw of timeTextView, used by the throttle in
     * refreshLocationTime.
     */
    private var lastRefreshTimeMillis = 0L

    /**
     * refreshLocationTime reposts this every 30 s, so each run schedules the next one;
     * onDetachedFromWindow, onHiddenChanged(true) and resetLocation cancel it.
     */
    private val refreshTimeRunnable : Runnable = Runnable { run {
        refreshLocationTimeTask(this)
    } }

    /**
     * Coordinates of the last geocoded or reused point; 0.0 in both means no previous point, so
     * the distance reuse is skipped.
     */
    private var lastLatitude = 0.0
    private var lastLongitude = 0.0

    /**
     * Start padding is 120 dp for French and 70 dp otherwise. LinkMovementMethod is what lets the
     * clickable spans in the time line respond to taps. The other two constructors repeat this
     * setup.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        val paddingStart = if (LanguageManager.isFrench()){
            DensityUtil.dpToPx(context, 120f)
        } else{
            DensityUtil.dpToPx(context, 70f)
        }
        setPadding(paddingStart, 0, CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_content_vertical_padding), 0)
        gravity = Gravity.CENTER_VERTICAL
        val layoutInflater = LayoutInflater.from(context)
        val rootView = layoutInflater.inflate(R.layout.niu_state_card_location_view, this)
        locationTextView = rootView.findViewById(R.id.niuStateCardCarLocationTv)
        timeTextView = rootView.findViewById(R.id.niuStateCardCarLocationTimeTv)
        timeTextView.setMovementMethod(LinkMovementMethod.getInstance())
        address = ""
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        val paddingStart = if (LanguageManager.isFrench()){
            DensityUtil.dpToPx(context, 120f)
        } else{
            DensityUtil.dpToPx(context, 70f)
        }
        setPadding(paddingStart, 0, CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_content_vertical_padding), 0)
        gravity = Gravity.CENTER_VERTICAL
        val layoutInflater = LayoutInflater.from(context)
        val rootView = layoutInflater.inflate(R.layout.niu_state_card_location_view, this)
        locationTextView = rootView.findViewById(R.id.niuStateCardCarLocationTv)
        timeTextView = rootView.findViewById(R.id.niuStateCardCarLocationTimeTv)
        timeTextView.setMovementMethod(LinkMovementMethod.getInstance())
        address = ""
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        val paddingStart = if (LanguageManager.isFrench()) {
            DensityUtil.dpToPx(context, 120f)
        } else{
            DensityUtil.dpToPx(context, 70f)
        }
        setPadding(paddingStart, 0, CommonUtils.getDimenPixels(context, R.dimen.niu_state_card_content_vertical_padding), 0)
        gravity = Gravity.CENTER_VERTICAL

        val layoutInflater = LayoutInflater.from(context)
        val rootView = layoutInflater.inflate(R.layout.niu_state_card_location_view, this)
        locationTextView = rootView.findViewById(R.id.niuStateCardCarLocationTv)
        timeTextView = rootView.findViewById(R.id.niuStateCardCarLocationTimeTv)
        timeTextView.setMovementMethod(LinkMovementMethod.getInstance())
        address = ""
    }

    /**
     * Only rideType 1 triggers a rebuild; other ride types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalRideStateChangedEvent(event: RideStateChangedEvent) {
        NiuLog.debug(logTag, "onLocalRideStateChangedEvent rideType=${event.rideType}")
        if (event.rideType == 1) {
            updateState()
            notifyInfoVisibleChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusUpdatedBeanEvent(event: StatusUpdatedBean) {
        NiuLog.debug(logTag, "onStatusUpdatedBean")
        updateState()
        notifyInfoVisibleChanged()
    }

    /**
     * Only code 10 for the currently selected sn passes; it then forces a time redraw with the
     * stored fix time, bypassing the throttle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevicePropChangedEvent(event: SnMessage) {
        NiuLog.debug(logTag, "onDevicePropChangedEvent")
        if (event.code != 10 || event.sn != VehicleStore.getInstance().sn) {
            return
        }
        updateState()
        refreshLocationTime(gpsTimestamp, true, false)
        notifyInfoVisibleChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleOperateEvent(event: EventMessage) {
        NiuLog.debug(logTag, "onCarBleOperateEvent  event.type=${event.type}")
        // Types other than 1 and 2, and messages for another sn, are ignored.
        if (event.type != 1 && event.type != 2) {
            return
        }
        if (event.sn == VehicleStore.getInstance().sn) {
            updateState()
            notifyInfoVisibleChanged()
        }
    }

    private fun updateState() {
        // Riding mode is checked first, so it wins over every other state; setLabel returns early
        // if the tag is already STATE_RIDING.
        if (RouterHelper.getInstance().isRidingEnabled) {
            setLabel("", STATE_RIDING)
            return
        }
        // Despite its name, this is true when the previous state was STATE_RIDING; clearing the
        // tag and fix time then unthrottles the next time refresh and forces the address search
        // below.
        val isFromGpsOff = locationTextView.tag == STATE_RIDING
        if (isFromGpsOff) {
            locationTextView.setTag(null)
            gpsTimestamp = 0L
        }
        val bean = CacheManager.getCurrentStatus()
        val productType = VehicleStore.getInstance().productType
        // Kick scooters and smart-watch-allowed products never show an address: the time is
        // cleared and the label shows the last-location text when BLE is not connected, or an
        // empty STATE_ERROR label when it is.
        if (DeviceType.isKickScooter(productType) || DeviceType.isSmartWatchAllowed(productType)) {
            timeTextView.setText("")
            if (!BleManager2.getInstance().isConnectionActive) {
                setLabel("", STATE_GET_LAST_LOCATION)
            } else {
                setLabel("", STATE_ERROR)
            }
        } else if (DeviceType.isGova(productType) || DeviceType.isNativeLite(productType)) {
            timeTextView.setText("")
            // Gova and NativeLite follow the same rule only when the car is found and supports
            // BLE; otherwise the label is the empty error state.
            val bike = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
            if (bike != null && bike.isSupportBle) {
                if (!BleManager2.getInstance().isConnectionActive) {
                    setLabel("", STATE_GET_LAST_LOCATION)
                } else {
                    setLabel("", STATE_ERROR)
                }
            } else {
                setLabel("", STATE_ERROR)
            }
        } else if (bean == null) {
            // A null cached status leaves both lines as they are.
            NiuLog.warn(logTag, "update statusBean is null")
        } else if (isGpsOff()) {
            //GPS已关闭
            setLabel("" , STATE_GPS_OFF)
            // With GPS off the time line is still refreshed, and refreshLocationTime turns it into
            // the clickable GPS-settings hint.
            refreshLocationTime(bean.getGpsTimestamp(), false, bean.byCache())
        } else {
            val lat = bean.getPositionLat()
            val lng = bean.getPositionLng()
            // With invalid coordinates, an online car or an active BLE link gets the empty error
            // state, while an offline car gets the last-location text.
            if (!GeoUtil.isValidCoordinate(lat, lng)) {
                //经纬度信息无效
                if (bean.isOnline || BleManager2.getInstance().isConnectionActive) {
                    setLabel("", STATE_ERROR)
                } else {
                    //车辆脱网展示上次位置信息
                    setLabel("", STATE_GET_LAST_LOCATION)
                }
            } else {
                refreshLocationTime(bean.getGpsTimestamp(), false, bean.byCache())
                // The search is forced when the previous state was riding, GPS off or last
                // location, so an unchanged point still gets its address redrawn; the tag is
                // cleared first so onAddress does not drop the reply.
                val forceSearch = isFromGpsOff || locationTextView.tag == STATE_GPS_OFF ||
                    locationTextView.tag == STATE_GET_LAST_LOCATION
                locationTextView.setTag(null)
                searchLocationAddress(lat, lng, forceSearch)
            }
        }
    }

    /**
     * True only outside the domestic environment, outside experience mode, and when the current
     * car is found and reports isGpsOff; a missing car gives false.
     */
    private fun isGpsOff(): Boolean {
        if (!AppEnvironment.IS_DOMESTIC && !LoginStore.getInstance().isTokenExperienceMode) {
            val car = CarManager.getInstance().getCarBySn(VehicleStore.getInstance().sn)
            if (car != null && car.isGpsOff) {
                return true
            }
        }
        return false
    }

    /**
     * Set by the owner through setInfoVisibleChangedCallback; when null, notifications are
     * dropped.
     */
    private var infoVisibleChangedCallback: Action? = null

    private fun invokeInfoVisibleCallback(view: NiuStateCardLocationView) {
        view.infoVisibleChangedCallback?.run()
    }

    /**
     * Last visibility reported; it starts true, so a first check that finds an empty label counts
     * as a change.
     */
    private var infoVisible = true
    private val notifyInfoVisibleRunnable: Runnable = Runnable { run {
        invokeInfoVisibleCallback(this)
    } }

    /**
     * Info counts as visible only when the location text is VISIBLE and non-empty. Any pending
     * post is removed before a new one is posted 20 ms later, so several flips within that window
     * run the callback once, after infoVisible holds its final value.
     */
    private fun notifyInfoVisibleChanged() {
        val visible = (locationTextView.visibility == VISIBLE) && locationTextView.text.isNotEmpty()
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "notifyInfoVisible mHasInfoVisible=${this.infoVisible} show=$visible")
        }
        if (this.infoVisible == visible) {
            return
        }
        infoVisible = visible
        removeCallbacks(notifyInfoVisibleRunnable)
        postDelayed(notifyInfoVisibleRunnable, 20L)
    }

    fun isInfoVisible(): Boolean {
        return infoVisible
    }

    /**
     * 获取地址信息
     */
    private fun searchLocationAddress(lat: Double, lng: Double, force: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "searchLocationAddress, mHidden=${this.hidden} force=$force  $lat $lng")
        }
        // Without force, a hidden view and a repeat of the last point both stop here; force skips
        // both checks but can still reuse a cached address below.
        if (!force && hidden) {
            return
        }
        if (!force && lastLatitude == lat && lastLongitude == lng) {
            NiuLog.warn(logTag, "searchLocationAddress, 有同点已在做查询")
            return
        }
        val current = CacheManager.getCurrentStatus()
        // Reuse radius is 20 when the cached status is online with ACC on, otherwise 10, compared
        // with GeoUtil.distanceMeters. Example: a new point 15 away with ACC off gives 15 > 10, so
        // a new geocode is sent; online with ACC on, 15 <= 20 and the old address is reused.
        val maxDistance = if (current != null && current.isOnline && current.isAccOn) 20 else 10
        var useAddr = ""
        if (lastLatitude == lat && lastLongitude == lng) {
            //坐标相同，复用当前地址
            NiuLog.warn(logTag, "searchLocationAddress, 复用")
            useAddr = address
        } else if (lastLatitude != 0.0 && lastLongitude != 0.0 &&
            GeoUtil.distanceMeters(lat, lng, lastLatitude, lastLongitude) <= maxDistance) {
            //判断满足缓存条件，复用
            NiuLog.warn(logTag, "searchLocationAddress, 复用")
            useAddr = address
        } else {
            // Outside the radius, the new point becomes the reference.
            lastLatitude = lat
            lastLongitude = lng
        }
        // An empty reused address, such as before any geocode has returned, falls through to a new
        // geocode; a non-empty one is shown at once as STATE_NOMAL.
        if (!TextUtils.isEmpty(useAddr)) {
            address = useAddr
            setLabel(useAddr, 0)
            return
        } else {
            lastLatitude = lat
            lastLongitude = lng
            val options = GeoPlaces.GeoOptions(lat, lng)
            // The flag passed to GeoPlaces uses the same online-and-ACC-on test as the radius.
            val useFlag =  current != null && current.isOnline && current.isAccOn
            options.setUseFlag(useFlag)
            // onAddress handles the reply and checks the state current when it arrives, not the
            // state when the search started.
            GeoPlaces.geocodeWithOptions(options, object : GeoCodeCallback {
                override fun onAddress(geoCodeInfo: GeoCodeInfo?) {
                    onAddress(this@NiuStateCardLocationView, geoCodeInfo)
                }
            })
        }
    }

    private fun onAddress(view: NiuStateCardLocationView, info: GeoCodeInfo?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "searchLocationAddress. onAddress, info=$info")
            NiuLog.debug(logTag, "searchLocationAddress. onAddress, LocationTv.tag=${this.locationTextView.getTag()}")
        }
        // Replies are dropped if the view has since moved to last-location or riding; a null or
        // empty result leaves the label unchanged.
        if (locationTextView.tag == STATE_GET_LAST_LOCATION || locationTextView.tag == STATE_RIDING) {
            return
        }
        val infoAddr = info?.getVisibleLabel() ?: ""
        if (!TextUtils.isEmpty(infoAddr)) {
            address = infoAddr
            setLabel(infoAddr, 0)
            notifyInfoVisibleChanged()
        }
    }

    /**
     * Draws the relative fix time or a hint into timeTextView. The parameter shadows the field:
     * plain gpsTimestamp below is the new value, and this.gpsTimestamp is the one last drawn.
     */
    private fun refreshLocationTime(gpsTimestamp2: Long, force: Boolean, dataFromCache: Boolean) {
        var forceLocationTs = force
        var gpsTimestamp = gpsTimestamp2
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "refreshLocationTime gpsTimestamp=$gpsTimestamp dataFromCache=$dataFromCache")
        }
        // Rescheduling happens before the throttle check, so the 30 s tick keeps running even when
        // this call draws nothing.
        removeCallbacks(refreshTimeRunnable)
        postDelayed(refreshTimeRunnable, 30000)
        val nowTimeMillis = System.currentTimeMillis()
        // A non-forced call is skipped when either the new fix is over an hour old and the last
        // redraw was within 60 s, or the fix moved by at most 20 s and the last redraw was within
        // 20 s (&& binds tighter than ||). Example: timer calls pass the stored fix, so the shift
        // is 0. With a recent fix, each 30 s tick redraws because 30 s > 20 s. With a fix over an
        // hour old, the ticks at about 30 s and 60 s are skipped and the one at about 90 s
        // redraws.
        if (!forceLocationTs && this.gpsTimestamp > 0) {
            val duration = nowTimeMillis - gpsTimestamp
            val durationFromLastRefresh = nowTimeMillis - lastRefreshTimeMillis
            if (duration > 60 * 60 * 1000L && durationFromLastRefresh <= 60 * 1000
               || gpsTimestamp - this.gpsTimestamp <= 20*1000 && durationFromLastRefresh <= 20*1000) {
                //定位信息时间在一小时之外 && 数据刷新在60s之内
                //定位时间相比上次变化在20s以内 && 数据刷新在20s之内
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(logTag, "refreshLocationTime 没变")
                }
                // A skipped call with a zero fix time still clears the line.
                if (gpsTimestamp == 0L) {
                    timeTextView.setText("")
                }
                return
            }
        }
        lastRefreshTimeMillis = nowTimeMillis
        this.gpsTimestamp = gpsTimestamp
        CommonUtils.setViewVisibility(timeTextView, View.VISIBLE)
        val isGpsOff: Boolean = isGpsOff()
        // With GPS off, the whole line becomes a red clickable hint that opens the GPS settings
        // for the current sn.
        if (isGpsOff) {
            val call = ClickableColorSpan(
                { view: View? -> openCarLocation(this, view) },
                ColorUtils.getColor(R.color.niu_red)
            )
            val hint = context.getString(R.string.B_84_L_12)
            val hintS = SpannableString(hint)
            hintS.setSpan(call, 0, hint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            timeTextView.setText(hintS)
        } else if (gpsTimestamp <= 0L) {
            timeTextView.setText("")
        } else {
            val s = DateUtils.formatDurationMinutes(gpsTimestamp, nowTimeMillis, context)
            // For a fix that is not from cache, over an hour old and outside experience mode, a
            // red tips link is appended; the span starts at s.length, so it covers the two spaces,
            // the tip text and the question mark.
            if (!dataFromCache && nowTimeMillis - gpsTimestamp > 60 * 60 * 1000 &&
                !LoginStore.getInstance().isTokenExperienceMode
            ) {
                val call = ClickableColorSpan(
                    { view: View? -> showPositioningTips(this, view) },
                    ColorUtils.getColor(R.color.niu_red)
                )
                val span = SpannableString("$s  " + context.getString(R.string.Text_2315_L) + "?")
                span.setSpan(call, s.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                timeTextView.setText(span)
            } else {
                timeTextView.setText(s)
            }
        }
    }

    private fun openCarLocation(view: NiuStateCardLocationView, v: View?) {
        IntentUtils.openGpsSettings(view.context, VehicleStore.getInstance().sn)
    }

    private fun showPositioningTips(view: NiuStateCardLocationView, v: View?) {
        IntentUtils.openWebPage(view.context, ApiEndpoints.documentsUrl("CarPositioningTips"), view.context.getString(R.string.Text_1106_L))
    }

    private fun refreshLocationTimeTask(view: NiuStateCardLocationView) {
        // Timer path: passes the stored fix, so it redraws only the elapsed time under the
        // throttle rules.
        view.refreshLocationTime(gpsTimestamp, false, false)
    }

    private fun refreshLocationTimeFromBean(
        locationView: NiuStateCardLocationView,
        statusUpdatedBean: StatusUpdatedBean?
    ) {
        // Forced redraw from a status snapshot; a null snapshot gives 0 with the cache flag false,
        // which clears the time line unless GPS is off.
        locationView.refreshLocationTime(statusUpdatedBean?.getGpsTimestamp() ?: 0L, true,
            statusUpdatedBean?.byCache() ?: false)
    }

    private fun searchLocationAddressTask(locationView: NiuStateCardLocationView, values: DoubleArray) {
        // values holds latitude at index 0 and longitude at index 1.
        locationView.searchLocationAddress(values[0], values[1], false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
        // This registration pairs with the unregister in onDetachedFromWindow; the text color is
        // reapplied from the current theme on each attach.
        EventBus.getDefault().register(this)

        updateLabelColor(ThemeManager.getInstance().isLight)
    }

    /**
     *
     * @param label
     * @param status STATE_NOMAL        显示地址及定位时间
     * STATE_RIDING       骑行中
     * STATE_GPS_OFF      GPS已关闭
     * STATE_GET_LAST_LOCATION  车辆脱网
     * 其他               只显示label
     */
    private fun setLabel(label : String,  status : Int){
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "setLabel status=$status label=$label")
        }
        // The three special states return early if already shown, so repeated events do not redraw
        // them. STATE_NOMAL always writes the label and shows the time line. Any other status,
        // such as STATE_ERROR, writes the label without touching time visibility. Every path that
        // does not return ends by storing the status in the tag.
        when(status){
            STATE_GET_LAST_LOCATION -> {
                if (locationTextView.tag == status) {
                    return
                }
                locationTextView.setText(resources.getString(R.string.Text_2301_L))
                timeTextView.visibility = GONE

            }
            STATE_GPS_OFF -> {
                if (locationTextView.tag == status) {
                    return
                }
                locationTextView.setText(resources.getString(R.string.W_2_L))
                timeTextView.visibility = VISIBLE
            }
            STATE_RIDING -> {
                if (locationTextView.tag == status) {
                    return
                }
                locationTextView.setText(resources.getString(R.string.Text_2548_L))
                timeTextView.visibility = GONE
            }
            STATE_NOMAL -> {
                //设置状态
                locationTextView.setText(label)
                timeTextView.visibility = VISIBLE
            }
            else -> {
                locationTextView.setText(label)
            }
        }
        locationTextView.setTag(status)
    }


    /**
     * Values that setLabel stores in locationTextView's tag; updateState, searchLocationAddress
     * and onAddress compare the tag with them.
     */
    private val STATE_RIDING = 2
    private val STATE_GPS_OFF = 3
    private val STATE_ERROR = -1
    private val STATE_GET_LAST_LOCATION = 1
    private val STATE_NOMAL = 0

    override fun onClick(v: View?) {
        // Tablets ignore taps; otherwise a BridgeAction is posted on the default EventBus and the
        // tap is tracked.
        if (CommonUtils.isTablet()) {
            return
        }
        EventBus.getDefault().post(BridgeAction("goLinkRiding"))
        EventTracker.trackNiuStateLocationClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnClickListener(null)
        // Unregistering stops event-driven updates while detached, and removing the runnable stops
        // the 30 s tick.
        EventBus.getDefault().unregister(this)
        removeCallbacks(refreshTimeRunnable)

    }

    fun onHiddenChanged(hidden: Boolean) {
        // Only a real change acts. Showing again resets a fix time older than 10 minutes to 0, so
        // the next time refresh is not throttled, and then rebuilds the state; hiding stops the 30
        // s tick.
        if (this.hidden != hidden) {
            this.hidden = hidden
            NiuLog.debug(logTag, "onHiddenChanged. hidden=$hidden")
            if (!hidden) {
                if (gpsTimestamp > 0 && System.currentTimeMillis() - gpsTimestamp > 10 * 60 * 1000L) {
                    //定位已经超过10分钟，重置gps时间
                    gpsTimestamp = 0L
                }
                updateState()
            } else {
                removeCallbacks(refreshTimeRunnable)
            }
        }
    }

    fun refresh() {
        // Rebuilds the state, then forces a time redraw with the stored fix time, bypassing the
        // throttle.
        updateState()
        refreshLocationTime(gpsTimestamp, true, false)
    }

    /**
     * 刷新地址
     */
    fun resetLocation(refreshLocation: Boolean) {
        NiuLog.debug(logTag, "resetLocation $refreshLocation")
        // Clearing the tag and the fix time lets the next setLabel redraw even a special state and
        // keeps the next time refresh from being throttled.
        locationTextView.setTag(null)
        timeTextView.setText("")
        gpsTimestamp = 0L
        removeCallbacks(refreshTimeRunnable)

        if (refreshLocation) {
            // Clearing the last point makes the later search geocode afresh instead of reusing the
            // old address; the time redraw runs 200 ms later from the status snapshot taken now.
            lastLatitude = 0.0
            lastLongitude = 0.0
            val statusUpdatedBean = CacheManager.getCurrentStatus()
            //延迟刷新
            postDelayed(Runnable { refreshLocationTimeFromBean(this, statusUpdatedBean) }, 200)
            // GPS off shows its label at once, and coordinates that GeoUtil accepts schedule a
            // non-forced search 300 ms later; both return. A null status (checked as 0.0, 0.0),
            // rejected coordinates, or refreshLocation false end in the empty error state.
            val isSetLabel = if (isGpsOff()) {
                setLabel("", STATE_GPS_OFF)
                notifyInfoVisibleChanged()
                true
            } else {
                val lat: Double = if (statusUpdatedBean == null) 0.0 else statusUpdatedBean.getPositionLat()
                val lng: Double = if (statusUpdatedBean == null) 0.0 else statusUpdatedBean.getPositionLng()
                val values = doubleArrayOf(lat, lng)
                if (GeoUtil.isValidCoordinate(values[0], values[1])) {
                    //延迟刷新
                    postDelayed(Runnable { searchLocationAddressTask(this, values) }, 300)
                    notifyInfoVisibleChanged()
                    true
                } else {
                    false
                }
            }
            if (isSetLabel) {
                return
            }
        }
        setLabel("", STATE_ERROR)
        notifyInfoVisibleChanged()
    }

    fun setInfoVisibleChangedCallback(callback: Action?) {
        infoVisibleChangedCallback = callback
    }

    fun updateLabelColor(isLight: Boolean){
        // CardHelper supplies the text color for the light or dark theme; onAttachedToWindow also
        // calls this.
        locationTextView.setTextColor(CardHelper.getCardTextColor(isLight))
    }
}
