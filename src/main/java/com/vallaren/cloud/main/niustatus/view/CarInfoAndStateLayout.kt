/*
 * Shows the bound vehicle's live state on the status page and turns control-button presses into
 * vehicle commands. Car details come in through bindCar or refreshScooterDeviceDetails. Status
 * comes in through refreshCarStatus, either from network queries or from the BLE dispatcher.
 * updateCarState then redraws battery, mileage or hint text, signal, animation and icons from the
 * merged statusUpdatedBean. A press goes from CarCtrlTouchHandler to checkControlAllowed, a switch
 * or open method and a CarCmdExecutor, whose result is posted as a numbered message to
 * handleMessage on the main looper. Running executors and pending reset messages keep status
 * refreshes from overwriting an icon mid-command; initView and setCarImage supply outside views.
 */
package com.vallaren.cloud.main.niustatus.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import api.ApiResult
import app.ble.device.BleDeviceManager
import app.ble.state.BleStatus
import app.common.DeviceType
import app.ui2.FontLoader
import car.control.CarManager as CarControlManager
import car.state.CarStates
import com.vallaren.aero.view.AeroBikeInfoAndStatusLayoutNew
import com.vallaren.aero.view.AeroSwStatusLayoutNew
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarStateFromBle
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.dialog.CaCtrlFailDialog
import com.vallaren.cloud.main.niustatus.CarStatusSync
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.skate.binding.SkatePairingActivity
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.provider.CarWidgetUpdater
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.SoftHandler
import com.vallaren.view.ViewUtils
import config.AppEnvironment
import config.ThemeManager
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

/**
 * 车辆信息/状态布局
 *
 * 信息有电量、里程、GPS/GSM信号、状态信息、动效、控制面板按钮.
 */
class CarInfoAndStateLayout @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
): FrameLayout(ctx, attrs), View.OnClickListener, SoftHandler.MessageListener,
    ThemeManager.ColorModeListener, ConnectStateListener, BlePairedStateListener {

    /**
     * MSG_POLL_STATUS and the MSG_1xx values are the same what-codes as the top-level message
     * constants, written in decimal. 70 is PLAY_CHARGING_PARTICLE (0x46), 101 to 105 are the power
     * messages 0x65 to 0x69, 111 to 115 the alert ones, 121 to 123 cushion, 131 to 133 call car
     * and 141 to 145 lock. The code below mixes these names, bare numbers and the top-level
     * constants, so all three must stay in step when one changes.
     */
    companion object {
        private const val TAG = "CarInfoAndStateLayout"

        /**
         * controlState starts at STATE_NONE but is otherwise assigned bare numbers 0, 2, 4 and 6.
         * Only 0 lets updateMileageText draw mileage, and only 0 makes showSecondaryText stay
         * quiet while online. A non-zero value therefore keeps a hint or an aero layout in place.
         */
        private const val STATE_NONE: Short = 0
        private const val STATE_ONLINE: Short = 2
        private const val STATE_MOVING: Short = 3
        private const val STATE_PARKED: Short = 4
        private const val STATE_OFFLINE: Short = 6

        private const val MSG_POLL_STATUS = 70
        private const val MSG_101 = 101
        private const val MSG_102 = 102
        private const val MSG_103 = 103
        private const val MSG_104 = 104
        private const val MSG_105 = 105
        private const val MSG_111 = 111
        private const val MSG_112 = 112
        private const val MSG_113 = 113
        private const val MSG_114 = 114
        private const val MSG_115 = 115
        private const val MSG_121 = 121
        private const val MSG_122 = 122
        private const val MSG_123 = 123
        private const val MSG_131 = 131
        private const val MSG_132 = 132
        private const val MSG_133 = 133
        private const val MSG_141 = 141
        private const val MSG_142 = 142
        private const val MSG_143 = 143
        private const val MSG_144 = 144
        private const val MSG_145 = 145
        private const val MSG_ILG = 141
        /**
         * No branch of handleMessage handles 146. The message is only queued by bindIlgStateIcon
         * and tested with hasMessages, so for the second it stays pending the ILG button ignores
         * touches.
         */
        private const val MSG_CAR_ILG_ON_OFF = 146
        private const val MESSAGE_CODE = 0x8d // 141
        private const val ICON_SIZE = 144
    }

    private val gpsGsmView: CarStateGpsGsmView2
    /**
     * Shows the estimated mileage, or a bold label when the text starts with '#'. Its tag keeps
     * the last applied text so updateMileageText can skip identical redraws.
     */
    private val firstInfoText: TextView
    /**
     * Alternative to firstInfoText for hint strings; the two are switched between VISIBLE and
     * INVISIBLE. Its tag holds the last hint for showSecondaryText's duplicate check.
     */
    private val messageText: TextView
    /**
     * Battery display; a click on it opens the battery detail screen through onClick once
     * attached.
     */
    private val batteryChargeView: CarStateBatteryChargeView2
    /**
     * Guest access expiry text, set and hidden only by setGuestExpireTimeLabel.
     */
    private val bottomTextView: TextView
    /**
     * Background state animation; updateCarStateBgAnimView picks its state from the charging, ACC
     * and online flags.
     */
    private val bgAnimView: CarStateBgAnimView2

    /**
     * The car state's looping animation (the status page slides it with the car image).
     */
    @get:JvmName("loopViewProperty")
    val loopView: View
        get() = bgAnimView
    /**
     * Particle effect, shown only when the delayed PLAY_CHARGING_PARTICLE message arrives and
     * hidden again by hideBatteryCharging.
     */
    private val chargingParticleView: CarChargingParticleAnimView
    /**
     * Control button bar. Its icon views are looked up on every use and carry both touch handling
     * and command progress states.
     */
    private val ctrlLayout: CarCtrlLayout
    /**
     * Supplied by setCarImage; while it is null, image loading, overlays and dimming do nothing.
     */
    private var carImageView: NiuStateCarImageView? = null
    /**
     * Inflated from a ViewStub the first time the smart service is treated as expired. Its
     * visibility is the flag read by isSmartServiceExpiredVisible, which many setters use to stop
     * drawing.
     */
    private var smartServiceExpiredLayout: SmartServiceExpiredLayout? = null
    /**
     * Aero status layouts, each inflated on first use by refreshAeroStatusLayout, which hides one
     * whenever it shows the other.
     */
    private var swStatusLayout: AeroSwStatusLayoutNew? = null
    private var bikeInfoLayout: AeroBikeInfoAndStatusLayoutNew? = null
    /**
     * Runs one network status query. It is used when a button is touched before any status is
     * known, and it is handed to ctrlLayout.setOnDisableClickCallback on attach.
     */
    private val callback: Action
    /**
     * The bound car. Asynchronous callbacks compare its sn with their own and drop results that
     * belong to any other car.
     */
    private var carManageBean: CarManageBean? = null
    /**
     * Copied from the bean in bindCar and refreshScooterDeviceDetails; the cushion icon can show
     * as on only while this is true.
     */
    private var cushionLockSupported = false
    /**
     * Latest merged status, either from the network or built from BLE frames (byBle).
     * refreshCarStatus decides which source wins, and reset clears it to null on every bind.
     */
    private var statusUpdatedBean: StatusUpdatedBean? = null                // 实时数据
    /**
     * Supplied by initView. Besides showing the connection, its visibility tells whether BLE is
     * offered for this car, which checkControlAllowed and the BLE checks below depend on.
     */
    private var bleStateView: CarBleStateView? = null            // 蓝牙连接状态view
    private val carCtrlStateListener = CarCtrlTouchHandler()    // 处理按钮点击状态的逻辑

    /**
     * Set on detach and cleared on attach; handleMessage and the status query callback drop their
     * work while it is true.
     */
    private var destroyed = false
    private var controlState = STATE_NONE                   // 当前车辆状态
    /**
     * Holds the online flag copied from status by updateCarState, and is forced to true by reset.
     */
    private var gpsSwitchEnabled = false
    /**
     * Last icon states for power, alert, seat lock and cushion. The switch methods read them to
     * pick the command direction, so a value of on means the next press sends the off command.
     */
    private var powerOn = false
    private var alertOn = false
    private var lockOn = false
    private var cushionLockOn = false
    private var statusHelper: CarStatusSync? = null
    private var animation: Animation? = null
    private var alphaAnim: Animation? = null
    /**
     * Command executors, one per control, whose names do not match their use. alertDialog runs
     * call_car, accRequest the ACC commands, alertCmdExecutor alarm sound or fortification,
     * cushionDialog lock and unlock, and alarmDialog cushion_lock_on. Each is released before a
     * new one is made for the same control. While one canHandle or isActive, its icon is not
     * redrawn from status.
     */
    private var alertDialog: CarCmdExecutor? = null
    private var accRequest: CarCmdExecutor? = null
    private var alertCmdExecutor: CarCmdExecutor? = null
    private var cushionDialog: CarCmdExecutor? = null
    private var alarmDialog: CarCmdExecutor? = null

    /**
     * Main-looper handler that calls back handleMessage. Command results, reset timers and the
     * charging-particle start all run through it, in posting order on the UI thread.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())
    /**
     * Posted for 10 seconds after a BLE state-1 callback on an online powered car. It is cancelled
     * on state 3 or on a connect error; if it runs, it asks for a fresh phone location.
     */
    private val bleTimeoutRunnable = Runnable { refreshLocation() }

    // The model label under the car (two labels for the cross-fade) and its line, made in code.
    private val bottomCenterView1 = TextView(ctx)
    private val bottomCenterView2 = TextView(ctx)
    private val bottomCenterLine = View(ctx)

    /**
     * Inflates the layout into this view first, then adds the two model labels and their line
     * above it. The second label starts INVISIBLE, so setSkuLabel can cross-fade by always
     * animating into the hidden one.
     */
    init {
        val contentView = LayoutInflater.from(ctx).inflate(R.layout.niu_state_car_info_and_state_layout, this)
        bottomCenterView2.visibility = INVISIBLE
        for (label in arrayOf(bottomCenterView1, bottomCenterView2)) {
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL))
        }
        bottomCenterLine.visibility = INVISIBLE
        // The line is one pixel high, spans the full width at the bottom, and is switched only by
        // setSkuLabel.
        addView(bottomCenterLine, LayoutParams(LayoutParams.MATCH_PARENT, 1, android.view.Gravity.BOTTOM))
        gpsGsmView = contentView.findViewById(R.id.carStateGpsGsmView)
        firstInfoText = contentView.findViewById(R.id.estimatedMileageValueTv)
        messageText = contentView.findViewById(R.id.carStateMessageTv)
        batteryChargeView = contentView.findViewById(R.id.carStateBatteryChargeView)
        bottomTextView = contentView.findViewById(R.id.guestExpireTimeLabel)
        bgAnimView = contentView.findViewById(R.id.carStateBgAnimView)
        chargingParticleView = contentView.findViewById(R.id.carChargingParticleAnimView)
        ctrlLayout = contentView.findViewById(R.id.carCtrlLayout)
        // 车辆里程设置字体
        FontLoader.getDinBoldItalicFont(ctx)?.also { typeface -> firstInfoText.typeface = typeface }
        // getCarStatusData reads carManageBean when the action runs, so the action does nothing
        // while no car is bound.
        callback = object : Action {
            override fun run() {
                // 做一次查询
                NiuLog.warn(TAG, "未获取到实时数据，做一次查询")
                getCarStatusData()
            }
        }
    }

    // 停止动画
    private fun releaseAnimations() {
        // Stops every animation this view owns and removes a pending charging-particle start (70),
        // so nothing restarts afterwards. It is called when the expired page shows, when an
        // offline car has no BLE, and from reset.
        animation?.cancel()
        alphaAnim?.cancel()
        ctrlLayout.cancelAnimations()

        bgAnimView.resetAnimation()
        handler.removeMessages(MSG_POLL_STATUS)
        chargingParticleView.stopAnimations()
    }

    /**
     * Removes the pending power, alert, cushion and call-car reset messages plus what 141. It then
     * releases and nulls all five executors, so the isXActive checks become false and setters can
     * draw icons from status again. reset calls it on every bind.
     */
    private fun cancelDialogs() {
        handler.removeMessages(MSG_105)
        handler.removeMessages(MSG_115)
        handler.removeMessages(MSG_123)
        handler.removeMessages(MSG_133)
        handler.removeMessages(MSG_141)

        accRequest?.let {
            it.release()
            accRequest = null
        }

        alertCmdExecutor?.let {
            it.release()
            alertCmdExecutor = null
        }

        alarmDialog?.let {
            it.release()
            alarmDialog = null
        }

        alertDialog?.let {
            it.release()
            alertDialog = null
        }

        cushionDialog?.let {
            it.release()
            cushionDialog = null
        }
    }

    /**
     * Adds to the view's existing top margin in place; the params must be MarginLayoutParams or
     * the cast throws. initView uses it to push views below the status bar, and each call adds
     * again.
     */
    private fun addTopMargin(view: View, px: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin += px
    }

    // 条件满足时请求一次定位，超时30秒
    private fun refreshLocation() {
        // Asks for a location only when location services are on and permission is granted, with a
        // 30000 ms timeout; otherwise it does nothing.
        if (DeviceUtils.isLocationEnabled(context)) {
            if (DeviceUtils.hasLocationPermission(context)) {
                LocationHelper.requestLocation(context.applicationContext, 30000L)
            }
        }
    }

    /**
     * Maps a failed command's Triple to a dialog: first is the result code, second an error code
     * string, third a message. String codes win first, with 1304 giving fail type 4 and 3014 to
     * 3016 giving types 1 to 3. Otherwise a result code of 2 gives type 5, and anything else tries
     * showBleError and falls back to a toast of the message. Example: (2, "3015", msg) shows type
     * 2, not 5.
     */
    private fun showCtrlFailDialog(errMsgText: Triple<Int, String, String>) {
        when {
            "1304" == errMsgText.second -> {
                CaCtrlFailDialog.showFailType(context, 4)
            }
            "3014" == errMsgText.second -> {
                CaCtrlFailDialog.showFailType(context, 1)
            }
            "3015" == errMsgText.second -> {
                CaCtrlFailDialog.showFailType(context, 2)
            }
            "3016" == errMsgText.second -> {
                CaCtrlFailDialog.showFailType(context, 3)
            }
            2 == errMsgText.first -> {
                CaCtrlFailDialog.showFailType(context, 5)
            }
            else -> {
                if (!CaCtrlFailDialog.showBleError(context, errMsgText.second)) {
                    ToastUtils.showError(errMsgText.third)
                }
            }
        }
    }

    /**
     * Returns false only for a powered car that is online, whose status and last location are both
     * under 600000 ms (10 minutes) old, whose car and phone coordinates are both valid, and which
     * is more than 200 m away. Every other case returns true. Example: fresh data with 350 m
     * between car and phone gives false. tryConnectBle passes the result to bleStateView.connect.
     */
    private fun needsLocationUpdate(): Boolean {
        if (DeviceType.isPoweredWithFlag(VehicleStore.getInstance().getProductType(), true)) {
            val statusBean = CacheManager.getCurrentStatus()
            val nowTime = System.currentTimeMillis()
            val gpsUpdateTime = LocationStore.getInstance().updateTime

            // 车辆在线，且位置与状态数据都在10分钟内
            if (statusBean != null
                && statusBean.isOnline
                && (nowTime - gpsUpdateTime) < 600_000
                && (nowTime - statusBean.infoTimestamp) < 600_000) {
                val carPosition = statusBean.postion
                val latLng = LocationHelper.getLastCoordinates(context)
                // 坐标都有有效时
                if (GeoUtil.isValidCoordinate(carPosition.lat, carPosition.lng) && GeoUtil.isValidCoordinate(latLng[0], latLng[1])) {
                    // 距离在200米以上时返回false
                    val diff = GeoUtil.distanceMeters(carPosition.lat, carPosition.lng, latLng[0], latLng[1])
                    if (diff > 200) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Runs the action on the left button. showControlConfirm highlights that button and swaps the
     * texts, so the left button acts as confirm.
     */
    private class ConfirmRunnableListener(private val action: Runnable) :
        TwoButtonMsgDialog.SimpleButtonClickListener() {
        override fun onLeftButtonClick(v: View, dialog: TwoButtonMsgDialog) {
            action.run()
        }
    }

    /**
     * Touch listener for the control icons; handleTouch and shouldVibrate only delegate to
     * PressScaleListener's defaults.
     */
    private inner class CarCtrlTouchHandler : PressScaleListener {

        @SuppressLint("ClickableViewAccessibility")
        override fun handleTouch(v: View, event: MotionEvent?): Boolean {
            return super.handleTouch(v, event)
        }

        override fun shouldVibrate(): Boolean {
            return super.shouldVibrate()
        }

        /**
         * Each button first ignores the touch while its control is busy. If handleTouch returns
         * false, a confirmation dialog shows on ACTION_UP. Otherwise status and
         * checkControlAllowed are checked and the command is posted 210 ms later on the handler.
         * bindCar's removeCallbacksAndMessages drops such a post if the car changes first.
         * Returning true consumes the event.
         */
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            if (v !is CarStateIconButton) return false
            // With no car bound, every touch on an icon is consumed and nothing runs.
            val currentBean = carManageBean ?: return true
            when (v.id) {
                R.id.niuStateCarCtrlAlert -> {
                    // Busy means the alert executor is active or the alert reset message (115) is
                    // still pending.
                    if (isFortificationActive()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    val statusBean = statusUpdatedBean
                    // Without status the command direction cannot be read, so a status query runs
                    // instead of a command.
                    if (statusBean == null) {
                        callback.run()
                        return true
                    }
                    if (!checkControlAllowed(currentBean, v.id)) return true
                    // The status bean is captured now, so applyAlarmSound uses its
                    // isNotSupportAlarmSound even if newer status arrives during the 210 ms.
                    handler.postDelayed({ applyAlarmSound(currentBean, statusBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlCushion -> {
                    // Unlike alert and lock, the cushion path needs no status before sending.
                    if (isCushionActive()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (!checkControlAllowed(currentBean, v.id)) return true
                    handler.postDelayed({ handleCushion(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlLock -> {
                    if (isLockActive()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (statusUpdatedBean == null) {
                        callback.run()
                        return true
                    }
                    if (!checkControlAllowed(currentBean, v.id)) return true
                    handler.postDelayed({ handleLock(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlPower -> {
                    if (isAccSwitchActive()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (!checkControlAllowed(currentBean, v.id)) return true
                    handler.postDelayed({ handlePower(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlCallCar -> {
                    if (isCallCarActive()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (!checkControlAllowed(currentBean, v.id)) return true
                    handler.postDelayed({ handleCallCar(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlIlg -> {
                    val ilgView = ctrlLayout.getIlgStateIconView()
                    // Blocked while the icon is switching or while the delayed ILG check is still
                    // pending. This branch goes straight to applyCar and has no matchesBean check.
                    if (ilgView != null && ilgView.isSwitching
                        || handler.hasMessages(MSG_CAR_ILG_ON_OFF)) return false
                    if (!handleTouch(v, event)) {
                        // On release the ILG toggle runs at once, with no confirmation dialog and
                        // no checkControlAllowed.
                        if (event?.action == MotionEvent.ACTION_UP) bindIlgStateIcon(currentBean)
                        return false
                    }
                    handler.postDelayed({ handleIlg(currentBean) }, 210L)
                    return true
                }
            }
            return false
        }

        private fun handlePower(carBean: CarManageBean) {
            switchPower(carBean)
        }

        private fun handleLock(carBean: CarManageBean) {
            switchLock(carBean)
        }

        private fun handleCushion(carBean: CarManageBean) {
            openCushion(carBean)
        }

        private fun handleCallCar(carBean: CarManageBean) {
            callCar(carBean)
        }

        private fun handleIlg(carBean: CarManageBean) {
            bindIlgStateIcon(carBean)
        }

        /**
         * Uses the alarm-sound support flag from the status captured at touch time.
         */
        private fun applyAlarmSound(carBean: CarManageBean, status: StatusUpdatedBean) {
            switchAlert(carBean, status.isNotSupportAlarmSound)
        }

        /**
         * 显示 操作确认 弹窗
         *
         * @param carManageBean 当前车辆信息bean
         */
        private fun showControlConfirm(carManageBean: CarManageBean, id: Int) {
            // The texts depend on the current powerOn, lockOn or alertOn, so they describe the
            // action the next command will take; cushion and call car have a single text each. An
            // unknown id returns before anything is shown. checkControlAllowed runs before the
            // dialog and shows its own failure dialog when it refuses; it is not checked again on
            // confirm.
            val title: Int
            val message: Int
            val runnable = when(id) {
                R.id.niuStateCarCtrlPower -> {      // 启动
                    if (powerOn) {
                        title = R.string.Text_1783_L
                        message = R.string.Text_2583_L
                    } else {
                        title = R.string.Text_2581_L
                        message = R.string.Text_2582_L
                    }
                    Runnable { powerAction(carManageBean) }
                }
                R.id.niuStateCarCtrlLock -> {       // 座锁
                    if (lockOn) {
                        title = R.string.C8_16_Title_01_12
                        message = R.string.Text_2592_L
                    } else {
                        title = R.string.Text_2590_L
                        message = R.string.Text_2591_L
                    }
                    Runnable { lockAction(carManageBean) }
                }
                R.id.niuStateCarCtrlAlert -> {      // 设防
                    if (alertOn) {
                        title = R.string.Text_2584_L
                        message = R.string.Text_2585_L
                    } else {
                        title = R.string.Text_2586_L
                        message = R.string.Text_2587_L
                    }
                    Runnable { alarmAction(carManageBean) }
                }
                R.id.niuStateCarCtrlCushion -> {        // 坐垫
                    title = R.string.Text_2588_L
                    message = R.string.Text_2589_L
                    Runnable { cushionAction(carManageBean) }
                }
                R.id.niuStateCarCtrlCallCar -> {         // 寻车
                    title = R.string.Text_2789_L
                    message = R.string.Text_2790_L
                    Runnable { callCarAction(carManageBean) }
                }
                else -> return
            }
            if (!checkControlAllowed(carManageBean, id)) return
            TwoButtonMsgDialog(context).apply {
                setTitle(title)
                setMessageText(message)
                highlightLeftButton()
                swapButtonTexts()
                setConfirmListener(ConfirmRunnableListener(runnable))
            }.show()
        }

        // 点击 启动/关闭 按钮
        private fun powerAction(carManageBean: CarManageBean) {
            switchPower(carManageBean)
        }

        // 点击 设防/撤防 按钮
        private fun alarmAction(carManageBean: CarManageBean) {
            // With no status, the alert is switched as if alarm sound were supported.
            val statusBean = statusUpdatedBean
            switchAlert(carManageBean, statusBean != null && statusBean.isNotSupportAlarmSound)
        }

        // 点击 座锁 按钮
        private fun lockAction(carManageBean: CarManageBean) {
            switchLock(carManageBean)
        }

        // 点击 坐垫 按钮
        private fun cushionAction(carManageBean: CarManageBean) {
            openCushion(carManageBean)
        }

        // 点击 寻车 按钮
        private fun callCarAction(carManageBean: CarManageBean) {
            callCar(carManageBean)
        }
    }

    /**
     * True only after handleSmartServiceExpired has inflated and shown the expired layout; most
     * setters and updateCarState return early while it holds.
     */
    private val isSmartServiceExpiredVisible: Boolean
        get() = smartServiceExpiredLayout != null && smartServiceExpiredLayout!!.visibility == VISIBLE


    /**
     * Starts or restarts BLE status streaming for the car. A frame is dropped unless this view is
     * visible and the car is still current. Otherwise every non-null BLE field is copied onto a
     * new bean and counted, battery 2 and 3 only when battery_nums is at least 2 or 3, and
     * refreshCarStatus gets force = count > 0. Example: a frame with only accStatus and gps counts
     * 2, so it is applied even if the view would see no change.
     */
    private fun startBleRealtimeDispatcher(carData: CarManageBean) {
        NiuLog.trace(TAG, "-----startBleRealtimeDispatcher------")
        // When no helper exists, the elvis branch assigns the CarStatusSync object. When one
        // exists, it is stopped here and started again below with the new car.
        statusHelper?.stop() ?: let {
            statusHelper = CarStatusSync
        }
        // Fast polling is switched on here; updateBleVisibility later makes it follow the page's
        // foreground state.
        statusHelper?.setFastPoll(true)

        // sn, battery count and product type are captured for the callback, so later frames keep
        // using this car's values.
        val carSn = carData.sn
        val batteryNums = carData.battery_nums
        val productType = carData.productType
        statusHelper?.start(carData, statusUpdatedBean, object : ValueCallback2<CarStateFromBle> {
            override fun accept(stateFromBle: CarStateFromBle) {
                if (visibility != View.VISIBLE || carSn != VehicleStore.getInstance().sn) {
                    return
                }
                NiuLog.e(TAG, "=======================mBleRealtimeDispatcher callback, ${statusUpdatedBean != null}")
                var changeNum = 0
                // Starts from clone() of the current status, or a new bean when none exists, then
                // marks it as BLE data and runs checkBatteries before any BLE fields are applied.
                val parsingH5Bean = statusUpdatedBean?.clone() ?: StatusUpdatedBean()
                parsingH5Bean.setByBle()
                parsingH5Bean.checkBatteries(productType)

                stateFromBle.accStatus?.let {
                    parsingH5Bean.setIsAccOn(it)
                    changeNum++
                }

                stateFromBle.alarmOn?.let {
                    parsingH5Bean.setAlarmSoundOn(it)
                    changeNum++
                }

                stateFromBle.lock?.let {
                    parsingH5Bean.setIsLockStatus(it)
                    changeNum++
                }

                stateFromBle.cushionLock?.let {
                    parsingH5Bean.setCushionLockOn(it)
                    changeNum++
                }

                stateFromBle.isCharging?.let {
                    parsingH5Bean.setIsCharging(if(it) 1 else 0)
                    changeNum++
                }

                stateFromBle.battery1Connect?.let {
                    parsingH5Bean.batteries.compartmentA.isConnected = it
                    changeNum++
                }
                stateFromBle.battery1Level?.let {
                    parsingH5Bean.setBatteryAChargeValue(it)
                    changeNum++
                }
                if (batteryNums >= 2) {
                    stateFromBle.battery2Connect?.let {
                        parsingH5Bean.batteries.compartmentB.isConnected = it
                        changeNum++
                    }
                    stateFromBle.battery2Level?.let {
                        parsingH5Bean.batteries.compartmentB.batteryCharging = it
                        changeNum++
                    }
                }
                if (batteryNums >= 3) {
                    stateFromBle.battery3Connect?.let {
                        parsingH5Bean.batteries.compartmentC.isConnected = it
                        changeNum++
                    }
                    stateFromBle.battery3Level?.let {
                        parsingH5Bean.batteries.compartmentC.batteryCharging = it
                        changeNum++
                    }
                }

                stateFromBle.estimatedMileage?.let {
                    parsingH5Bean.estimatedMileage = it
                    changeNum++
                }

                stateFromBle.gsm?.let {
                    parsingH5Bean.gsm = it
                    changeNum++
                }
                stateFromBle.gps?.let {
                    parsingH5Bean.gps = it
                    changeNum++
                }

                stateFromBle.leftTime?.let {
                    parsingH5Bean.leftTime = it
                    changeNum++
                }
                // This BLE timestamp is what refreshCarStatus compares with the network
                // infoTimestamp in its 8 second rule.
                parsingH5Bean.infoTimestampByBle = System.currentTimeMillis()
                refreshCarStatus(
                    carSn,
                    parsingH5Bean,
                    changeNum > 0
                )
            }
        })
    }

    /**
     * Returns from the expired page to the normal one. It hides the expired layout, shows the
     * control icons, animation and car image, and redraws the guest label. If the BLE view was
     * INVISIBLE it becomes VISIBLE, which may run updateCarState through setBleStateViewVisible.
     * Otherwise refreshStateViews shows the standard views without touching mileage.
     */
    private fun showNormalLayout() {
        val carData = carManageBean
        CommonUtils.setVisibilityIfChanged(smartServiceExpiredLayout, View.GONE)
        if (carData != null) {
            ctrlLayout.showCarStateIcons(carData)
        }
        CommonUtils.setVisibilityIfChanged(bgAnimView, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(carImageView, View.VISIBLE)
        setGuestExpireTimeLabel(carData)

        // Restore the BLE state view if it was hidden
        if (bleStateView != null && bleStateView?.visibility == View.INVISIBLE) {
            setBleStateViewVisible(View.VISIBLE)
        } else {
            refreshStateViews(false)
        }
    }

    /**
     * Stops and drops the helper, so the next tryRefreshByBle starts a new dispatcher instead of
     * asking the old one for status.
     */
    private fun stopBleRealtimeDispatcher() {
        NiuLog.trace(TAG, "-----stopBleRealtimeDispatcher------")
        statusHelper?.stop()
        statusHelper = null
        SkateBleHelper.onBtVersion("", "")
    }

    // Handle ILG from CarCtrlLayout
    private fun bindIlgStateIcon(carData: CarManageBean) {
        // Clears any pending ILG check, then toggles the icon. When the toggle reports off, the
        // ILG check message is queued for 1000 ms, and onTouch refuses ILG touches while it is
        // pending.
        handler.removeMessages(MSG_CAR_ILG_ON_OFF)
        val iconView = ctrlLayout.getIlgStateIconView()
        iconView?.toggleNext(object : ValueCallback2<Boolean> {
            override fun accept(isOn: Boolean) {
                if (!isOn) {
                    // Check the ILG state again after 1 second
                    handler.sendEmptyMessageDelayed(MSG_CAR_ILG_ON_OFF, 1000)
                }
            }
        })
    }

    // Update status
    private fun persistAndPostStatus(carSn: String, sendE6: Boolean = true) {
        // Nothing is stored or broadcast without a token or in experience mode. Otherwise network
        // status is cached (BLE status is not). Domestic builds with sendE6 push ACC as lightState
        // and alarm sound as doorState to CarControlManager for native or Gova family cars. Riding
        // data, EventBus subscribers and widgets are then refreshed, and the widgets refresh even
        // when no status exists.
        if (LoginStore.getInstance().isTokenMissing || LoginStore.getInstance().isTokenExperienceMode) {
            return
        }
        val carData = carManageBean
        val status = statusUpdatedBean
        status?.let {
            if (!it.byBle()) {
                // Cache data
                CacheManager.cacheStatus(it)
            }
            if (AppEnvironment.IS_DOMESTIC && sendE6 && DeviceType.isNativeOrGovaFamily(carData?.productType)) {
                val carStates = CarStates()
                carStates.lightState = it.isAccOn
                carStates.doorState = it.isAlarmSoundOn
                CarControlManager.updateCarStates(carSn, carStates)
            }
            RidingDataHandler.getInstance().refreshStatus(it)
            EventBus.getDefault().post(it)
        }
        CarWidgetUpdater.refreshAllWidgets(null, statusUpdatedBean, null)
    }

    /**
     * Switches to the expired page once; a second call while it is shown returns at once.
     * Animations stop, control icons reset and the state views hide before the expired layout
     * shows, so nothing underneath keeps updating.
     */
    private fun handleSmartServiceExpired() {
        NiuLog.i(TAG, "---handleSmartServiceExpired-----")
        if (smartServiceExpiredLayout?.visibility == View.VISIBLE) {
            return
        }
        releaseAnimations()

        resetCtrlLayout()
        CommonUtils.setVisibilityIfChanged(gpsGsmView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(batteryChargeView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(messageText, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(firstInfoText, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(bgAnimView, View.INVISIBLE)
        CommonUtils.setVisibilityIfChanged(carImageView, View.INVISIBLE)

        // Create if it doesn't exist, and refresh content every time it is shown
        if (smartServiceExpiredLayout == null) {
            val viewStub = findViewById<ViewStub>(R.id.smartServiceExpiredStubView)
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so the
            // null check limits this to the first time.
            smartServiceExpiredLayout = viewStub.inflate() as SmartServiceExpiredLayout
            smartServiceExpiredLayout?.setOnClickListener(this)
        } else {
            // Because of the early return above, the layout is never visible here, so the colour
            // mode is always reapplied when the page shows again.
            if (smartServiceExpiredLayout?.visibility != View.VISIBLE) {
                smartServiceExpiredLayout?.setColorMode(ThemeManager.getInstance().isLight)
            }
        }
        CommonUtils.setVisibilityIfChanged(smartServiceExpiredLayout, View.VISIBLE)

        // Update the data every time the data is loaded.
        smartServiceExpiredLayout?.updateExpiredDate()
        // set image gray and pause breath
        setImageDim(true, true)
        // State 5 is the state updateCarStateBgAnimView uses when offline. Here it is set without
        // animation and at 0.1 alpha, and reset restores the alpha.
        bgAnimView.setStateAnimated(5.toShort(), false)
        bgAnimView.setAlpha(0.1f)
        hideBatteryCharging()
        // Runs last, so the label sees the expired layout as visible and hides itself.
        setGuestExpireTimeLabel(carManageBean)
    }

    /**
     * Every path that hides or clears the buttons goes through this single call.
     */
    private fun resetCtrlLayout() {
        ctrlLayout.onCurrentCarChanged()
    }

    /**
     * BLE counts as usable for display and for BLE-only control when the BLE view exists, is not
     * GONE, and the controller reports an active connection. isBleStateVisible checks isBleReady
     * instead and decides whether executors try BLE.
     */
    private fun isBleAvailable(): Boolean {
        return bleStateView != null && (bleStateView?.visibility != View.GONE)
                && BleManager2.getInstance().isConnectionActive()
    }

    /**
     * 根据当前车辆状态更新界面
     */
    private fun updateCarState() {
        // Redraws everything from carManageBean and statusUpdatedBean, returning early when either
        // is null or the expired page shows. Lite native cars only hide the state texts. Other
        // cars get the power icon and GPS/GSM, then one of three paths: battery products, kick
        // scooters, or everything else. The last path handles the battery view, each control icon
        // and the mileage-or-hint text.
        NiuLog.info("CarInfoAndStateLayout", "---updateCarState-----")
        val bean = carManageBean ?: run {
            NiuLog.error("CarInfoAndStateLayout", "updateCarState, mCarManageBean or mStatusUpdatedBean is null!")
            return
        }
        val status = statusUpdatedBean ?: run {
            NiuLog.error("CarInfoAndStateLayout", "updateCarState, mCarManageBean or mStatusUpdatedBean is null!")
            return
        }
        if (isSmartServiceExpiredVisible) { // 智能服务过期
            NiuLog.error("CarInfoAndStateLayout", "updateCarState, CarSmartServiceExpiredVisible is showing!")
            return
        }

        val productType: String = bean.productType
        if (DeviceType.isNative(productType) && bean.isLite) { // 阉割版
            resetCtrlLayout()
            CommonUtils.setVisibilityIfChanged(firstInfoText, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(messageText, View.INVISIBLE)
            CommonUtils.setVisibilityIfChanged(batteryChargeView, View.INVISIBLE)
            return
        }

        var tempText = status.estimatedMileage
        var showMileage = true
        val isGova = DeviceType.isGova(productType)
        val isBleAvailable = isBleAvailable() // 是否蓝牙连接可用
        gpsSwitchEnabled = status.isOnline // 车辆是否在线
        val isCarSmartServiceExpired = isCarSmartServiceExpired() //true表示智能服务过期
        if (NiuLog.isPrinterSet) NiuLog.verbose("CarInfoAndStateLayout", "updateCarState, productType=$productType isCarSmartServiceExpired=$isCarSmartServiceExpired")
        // onLine needs both the online flag and a non-expired smart service; it feeds the power
        // fallback and the signal view.
        val onLine = gpsSwitchEnabled && isCarSmartServiceExpired.not() //true表示车辆在线且车辆智能服务是有效的
        // Non-Gova cars that are offline with no BLE get setPowerState(true); all others get false
        // here. The branches below may set the power icon again from status.
        if (isGova.not() && onLine.not() && isBleAvailable.not()) { // 车辆离线 或 智能服务过期，电源标志位显示
            setPowerState(true)
        } else {
            setPowerState(false)
        }
        if (isGova.not() && DeviceType.isGovaOrNativeLite(productType).not()) { //显示Gps、Gsm状态
            CommonUtils.setVisibilityIfChanged(gpsGsmView, VISIBLE)
            // Zeroes the signals on the shared status bean itself, so later readers of
            // statusUpdatedBean also see 0.
            if (isCarSmartServiceExpired) { //智能服务过期，置信号值为0
                status.gps = 0
                status.gsm = 0
            }
            gpsGsmView.updateSignal(MetricUtils.getLevel(status.gps.toLong()), MetricUtils.getGrade(status.gsm), onLine && isCarSmartServiceExpired.not())
        } else {
            CommonUtils.setVisibilityIfChanged(gpsGsmView, GONE) // 隐藏gps gsm状态
        }

        if (isGova.not() && DeviceType.isBattery(productType)) { // 有电池仓车辆
            // Battery products show only the battery view and mileage. Their control bar is reset
            // and controlState returns to 0 so the mileage is drawn.
            controlState = 0
            resetCtrlLayout()
            CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
            batteryChargeView.refreshBatteryCharge(bean, status)
            updateMileageText(tempText!!)
            updateCarStateBgAnimView(status, bean)
        } else if (isGova.not() && DeviceType.isKickScooter(productType)) { // retro
            // Kick scooters take battery values from compartment 1, count as online only while BLE
            // is available, and use the bean's lastUpdateTime as the info time. Each icon is
            // updated only when its executor cannot already handle the reported value and its
            // reset message is not pending. Example: an ACC executor that canHandle the new ACC
            // value leaves the power icon as it is.
            status.checkBatteries(productType) // 双电池判断
            status.setBatteryAChargeValue(status.getBatteryChargeValue(productType, 1))
            status.isOnline = isBleAvailable //retro车型电量信息来源：BLE
            status.infoTimestamp = bean.lastUpdateTime
            CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
            batteryChargeView.refreshBatteryCharge(bean, status, isBleAvailable)
            controlState = 0
            updateMileageText(tempText!!)
            if (bean.isShowAccSwitch && accRequest?.canHandle(status.getIsAccOnValue(), status.byBle()) != true && hasAccSwitchMessage().not()) {
                setPowerState(status.isAccOn, true)
            }
            if (bean.isSupportLock && cushionDialog?.canHandle(status.getLockStatus(), status.byBle()) != true && hasLockMessage().not()) {
                setLockState(status.isLocked)
            }
            if (bean.isShowFortification && alertDialog?.canHandle(if (status.isAlarmSoundOn) 1 else 0, status.byBle()) != true && hasFortificationMessage().not()) {
                setAlertState(status.isAlarmSoundOn)
            }
            updateCarStateBgAnimView(status, bean)
        } else { //非NOVA，非草车和retro车系
            // Other products, including Gova. isBluetoothV2 requires BLE to be available and the
            // controller's BLE feature to be on, and the battery refreshes pass it along.
            val isBatteryConnect = status.isBatteryConnect // 电池连接状态
            val isBluetoothV2 = isBleAvailable && BleManager2.getInstance().isBleFeatureOn // 蓝牙可用且蓝牙功能开启
            if (NiuLog.isPrinterSet) {
                var temp = ""
                temp += "source=${status.source}\n" +
                        "isOnline=${status.isOnline}\n" +
                        "isBluetoothReady=${isBleAvailable}\n" +
                        "isBluetoothV2=$isBluetoothV2\n" +
                        "batteryConnect=$isBatteryConnect\n" +
                        "isShowEcuBattery=${bean.isShowEcuBattery}\n" +
                        "isCharging=${status.isCharging}\n" +
                        "isNotSupportAlarmSound=${status.isNotSupportAlarmSound}\n" +
                        "isAccOn=${status.isAccOn}\n" +
                        "isAlarmSoundOn=${status.isAlarmSoundOn}\n" +
                        "isFortificationOn=${status.isFortificationOn}\n" +
                        "isLocked=${status.isLocked}\n" +
                        "isCushionLockOn=${status.isCushionLockOn}\n" +
                        "estimatedMileage=${tempText}\n" +
                        "leftTime=${status.leftTime}\n"
                NiuLog.info("CarInfoAndStateLayout", "updateCarState: $temp")
            }

            // Battery view order: Gova always shows it, then a connected battery, then the ECU
            // battery for powered cars that show it; otherwise it is hidden.
            if (isGova) { // GOVA草车处理
                CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
                batteryChargeView.refreshBatteryCharge(bean, status, isBluetoothV2)
            } else if (isBatteryConnect) { //电池连接正常
                CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
                batteryChargeView.refreshBatteryCharge(bean, status, isBluetoothV2)
            } else if (bean.isShowEcuBattery && DeviceType.isPowered(productType)) { //显示中控电量
                CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
                batteryChargeView.refreshCentreCtrlBattery(status.centreCtrlBattery)
            } else {
                CommonUtils.setVisibilityIfChanged(batteryChargeView, INVISIBLE)
            }

            // While the smart service counts as expired, icons are set straight from status.
            // Otherwise they are set only when no executor handles the value and no reset message
            // is pending. The power update argument is true for Gova or a connected battery.
            if (bean.isShowAccSwitch) { // 显示点火显示
                if (isCarSmartServiceExpired) { //smart service expired
                    setPowerState(status.isAccOn, isBatteryConnect)
                } else if (accRequest?.canHandle(status.getIsAccOnValue(), status.byBle()) != true && !hasAccSwitchMessage()) {
                    setPowerState(status.isAccOn, isGova || isBatteryConnect)
                }
            }
            if (bean.isShowFortification) { // 显示防盗显示
                if (isCarSmartServiceExpired) { //smart service expired
                    setAlertState(status.isAlarmSoundOn)
                } else if (alertDialog?.canHandle(if (status.isAlarmSoundOn) 1 else 0, status.byBle()) != true && !hasFortificationMessage()) {
                    setAlertState(status.isAlarmSoundOn)
                }
            }
            // The cushion guard uses alarmDialog, which is the cushion executor, and cushion reset
            // message 123.
            if (bean.isShowCushionLock) { // 显示坐垫锁显示
                if (isCarSmartServiceExpired) { //smart service expired
                    setCushionState(status.isCushionLockOn)
                } else if (alarmDialog?.canHandle(if (status.isCushionLockOn) 1 else 0, status.byBle()) != true && !hasCushionMessage()) {
                    setCushionState(status.isCushionLockOn)
                }
            }
            // The call-car guard uses alertDialog, which is the call_car executor, and its reset
            // message 133.
            if (bean.isSupportCallCar) { // 显示寻车显示
                if (isCarSmartServiceExpired) { //smart service expired
                    updateCallCarIcon()
                } else if (alertDialog?.isActive() != true && !hasCallCarMessage()) {
                    updateCallCarIcon()
                }
            }
            updateCarStateBgAnimView(status, bean)

            // Chooses between mileage and a hint. NCT Gova family shows its label when mileage is
            // hidden, else hint PN_66 when no battery is connected. An offline car without BLE
            // stops animations and shows PN_66 when no battery is connected. Otherwise NCT family
            // shows the SKU label, a missing battery shows PN_66, and an open battery compartment
            // shows Text_1474_L with controlState 4. Example: online, battery disconnected, not
            // NCT gives controlState 2 and PN_66.
            if (isGova.not()) { //显示剩余公里数或提示文字
                if (DeviceType.isNctGovaFamily(productType)) {
                    if (bean.isNotShowEstimatedMileage) { // 草车不显示续航
                        controlState = 0
                        tempText = "#" + bean.govaVisibleName
                    } else {
                        when {
                            isBatteryConnect -> {
                                controlState = 0
                            }
                            else             -> {
                                controlState = 2
                                showMileage = false
                                showSecondaryText(resources.getString(R.string.PN_66))
                            }
                        }
                    }
                } else if (!gpsSwitchEnabled && !isBleAvailable) { //车辆离线且蓝牙不可用
                    releaseAnimations()
                    when {
                        isBatteryConnect -> {
                            controlState = 0
                        }
                        else             -> {
                            controlState = 2
                            showMileage = false
                            showSecondaryText(resources.getString(R.string.PN_66))
                        }
                    }
                } else {
                    when {
                        DeviceType.isNctFamily(productType) -> { //草车族显示
                            controlState = 0
                            tempText = "#" + bean.skuName
                        }
                        isBatteryConnect.not()              -> {
                            controlState = 2
                            showMileage = false
                            showSecondaryText(resources.getString(R.string.PN_66))
                        }
                        bean.isSupportBatteryCompartmentState && status.isBattCompartmentOn -> { // 电池仓开启，需要显示电池仓开启
                            controlState = 4
                            showMileage = false
                            showSecondaryText(resources.getString(R.string.Text_1474_L))
                        }
                        else -> {
                            controlState = 0
                        }
                    }
                }
            } else { // GOVA 显示固定信息
                // Gova shows its visible name unless BLE v2 is usable and mileage is allowed, in
                // which case tempText stays the mileage.
                if (isBluetoothV2.not() || bean.isNotShowEstimatedMileage) {
                    controlState = 0
                    tempText = "#" + bean.govaVisibleName
                }
            }
            // When a hint was shown above, showMileage is false and the mileage text is left
            // alone.
            if (showMileage) { // 显示车信息，当不显示车信息时，需要显示固定文字
                updateMileageText(tempText!!)
            }
        }
    }

    /**
     * Throughout this class, NiuStatusDialogManager's isCacheReady flag is what counts as the
     * smart service being expired.
     */
    private fun isCarSmartServiceExpired(): Boolean = NiuStatusDialogManager.getInstance().isCacheReady

    /**
     * Picks one background state, and the first match wins. Charging with a battery connected
     * while online gives 4; ACC on with a battery while online gives 2; offline gives 5; otherwise
     * 1. Online here means online, powered and not expired, or BLE available. Every case other
     * than charging hides the particles. Example: battery connected, online, not charging and ACC
     * on gives 2.
     */
    private fun updateCarStateBgAnimView(status: StatusUpdatedBean?, bean: CarManageBean?, animate: Boolean = false) {
        val batteryConnect = status != null && status.isBatteryConnect //电池连接状态
        val onLine = (gpsSwitchEnabled && DeviceType.isPowered(bean?.productType) && isCarSmartServiceExpired().not()) || isBleAvailable()
        val isCharging = status != null && status.isCharging //是否处于充电中

        NiuLog.debug("CarInfoAndStateLayout", "updateCarStateBgAnimView batteryConnect=$batteryConnect  onLine=$onLine  isCharging=$isCharging")
        if (!batteryConnect || !onLine || !isCharging) {//电池未连接，离线，充电结束情况处理
            hideBatteryCharging()
        }

        if (batteryConnect && onLine && isCharging) { //充电动画
            bgAnimView.setState(4)
            // The particle effect is only scheduled on Android 12 (API 31) and later. Each call
            // removes and requeues message 70, so the one-second wait restarts on every refresh.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                handler.run {
                    removeMessages(70)
                    sendEmptyMessageDelayed(70, 1000)
                }
            }
        } else if (batteryConnect && onLine && status != null && status.isAccOn) { //发动动画
            bgAnimView.setState(2)
        } else if (!onLine) { //未上线
            bgAnimView.setStateAnimated(5, animate)
        } else { //上线动画
            bgAnimView.setStateAnimated(1, animate)
        }
    }

    /**
     * Busy while the alert executor is active or the alert reset message is pending.
     */
    private fun isFortificationActive(): Boolean {
        return alertCmdExecutor?.isActive() == true || hasFortificationMessage()
    }

    /**
     * Shows a hint instead of mileage, except while online with controlState 0 or while the
     * expired page shows. The same text without animation only swaps visibility. A new text either
     * cross-fades or is set at 24 × screenDensity px (72 px at density 3) and stored in the tag.
     */
    private fun showSecondaryText(text: String, animate: Boolean = false) {
        if (gpsSwitchEnabled && controlState.toInt() == 0) { //在线且显示车辆信息时，不显示提示文字
            return
        }

        if (isSmartServiceExpiredVisible) { //智能服务过期，不再显示控制状态
            return
        }
        if (text == messageText.tag && !animate) {
            CommonUtils.setVisibilityIfChanged(firstInfoText, INVISIBLE)
            CommonUtils.setVisibilityIfChanged(messageText, VISIBLE)
            return
        }
        animation?.cancel()
        alphaAnim?.cancel()
        if (animate) {
            val hideText: TextView = if ((firstInfoText.visibility == VISIBLE)) firstInfoText else messageText
            crossFadeLabels(hideText, messageText, text)
        } else {
            CommonUtils.setVisibilityIfChanged(firstInfoText, INVISIBLE)
            CommonUtils.setVisibilityIfChanged(messageText, VISIBLE)
            val px: Float = (24 * AppEnvironment.screenDensity)
            if (messageText.textSize != px) {
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
            }
            messageText.text = text
            messageText.tag = text
        }
    }

    /**
     * 133 is CALL_CAR_FINISH_RESET_STATE (0x85), so the call-car button stays busy while a failure
     * result is still shown.
     */
    private fun isCallCarActive(): Boolean {
        return alertDialog?.isActive() == true || handler.hasMessages(133)
    }

    /**
     * Busy while the cushion executor (alarmDialog) is active or cushion reset 123 is pending.
     */
    private fun isCushionActive(): Boolean {
        return alarmDialog?.isActive() == true || hasCushionMessage()
    }

    /**
     * Draws mileage into firstInfoText. It is skipped when controlState is not 0 (unless cmdState)
     * or on the expired page, and an unchanged tag only restores visibility unless force is set.
     * Text starting with '#' is shown bold at 27 dp without a unit; other text uses 40 dp with the
     * unit scaled to half size. Example: "12.5" with bit 8 clear shows 12.5 followed by the
     * mileage unit at 0.5 scale.
     */
    private fun updateMileageText(text: String, force: Boolean = false, cmdState: Boolean = false) {
        if (controlState.toInt() != 0 && !cmdState) {
            return
        }

        if (isSmartServiceExpiredVisible) { // 智能过期车辆
            return
        }

        // 防止重复刷新
        if (text == firstInfoText.tag && !force) {
            CommonUtils.setVisibilityIfChanged(firstInfoText, VISIBLE)
            CommonUtils.setVisibilityIfChanged(messageText, INVISIBLE)
            return
        }

        // 以#开头的文字加粗显示，不带单位
        val FLAG_CHAR = "#"
        val isStr: Boolean = text.startsWith(FLAG_CHAR)

        // The '#' is dropped from the shown text but kept in the tag, so the duplicate check
        // compares the raw input.
        var showText = if (isStr) text.substring(1, text.length) else text

        val textSizePx = DensityUtil.dpToPxFloat(context, if (isStr) 27f else 40f)
        if (textSizePx != firstInfoText.textSize) firstInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        animation?.cancel()
        alphaAnim?.cancel()

        val showUnit = when {
            // Empty text clears the label and gets no unit.
            TextUtils.isEmpty(showText) -> {
                showText = ""
                ""
            }
            isStr                   -> {
                ""
            }
            // A zero reading is shown as a dash, still followed by a unit.
            showText == "0" || showText == "0.0" -> {
                showText = "-"
                MetricUtils.getUnitSymbol("mileage", AppSettingsStore.isBit8Clear())
            }
            // With bit 8 set, the number is parsed, converted by convertBitModeResult and turned
            // into a positive integer before display, and the other unit symbol is used.
            AppSettingsStore.isBit8Set() -> {
                val bitModeResult = MetricUtils.convertBitModeResult(com.vallaren.utils.CommonUtils.parseFloat(showText))
                showText = MetricUtils.toPositiveInt(bitModeResult).toString()
                MetricUtils.getUnitSymbol("mileage", false)
            }
            else                                                                              -> {
                MetricUtils.getUnitSymbol("mileage", true)
            }
        }

        // The forced path cross-fades and stores the displayed text (without '#') in the tag,
        // while the path below stores the raw text.
        if (force) {
            val hideText: TextView = if (messageText.visibility == VISIBLE) messageText else firstInfoText
            crossFadeLabels(hideText, firstInfoText, showText)
            return
        }

        CommonUtils.setVisibilityIfChanged(firstInfoText, VISIBLE)
        CommonUtils.setVisibilityIfChanged(messageText, INVISIBLE)
        if (showText.isEmpty()) {
            firstInfoText.text = ""
        } else if (isStr) {
            firstInfoText.text = TextStyleUtils.setTypefaceRange(showText, 0, showText.length, Typeface.DEFAULT_BOLD)
        } else {
            // Only the unit span, from showText.length to the end, is scaled to half size.
            firstInfoText.text = TextStyleUtils.scaleRange(showText + showUnit, showText.length, showText.length + showUnit.length, 0.5f)
        }
        firstInfoText.tag = text
    }

    /**
     * Busy while the lock executor (cushionDialog) is active or the lock reset message is pending.
     */
    private fun isLockActive(): Boolean {
        return cushionDialog?.isActive() == true || hasLockMessage()
    }

    /**
     * Busy while the ACC executor is active or power reset 105 is pending.
     */
    private fun isAccSwitchActive(): Boolean {
        return accRequest?.isActive() == true || hasAccSwitchMessage()
    }

    /**
     * Decides whether commands try BLE: the BLE view must not be GONE and the controller must
     * report isBleReady.
     */
    private fun isBleStateVisible(): Boolean {
        return bleStateView != null && bleStateView!!.visibility != GONE && BleManager2.getInstance().isBleReady
    }

    /**
     * Each hasXMessage tests one reset message: 115 is SWITCH_ALERT_FINISH_RESET_STATE (0x73), 133
     * CALL_CAR_FINISH_RESET_STATE, 123 SWITCH_CUSHION_FINISH_RESET_STATE, 145
     * SWITCH_LOCK_FINISH_RESET_STATE and 105 SWITCH_POWER_FINISH_RESET_STATE. A pending reset
     * means a result icon is still on screen, so status updates leave that icon alone.
     */
    private fun hasFortificationMessage(): Boolean {
        return handler.hasMessages(115)
    }

    private fun hasCallCarMessage(): Boolean {
        return handler.hasMessages(133)
    }

    private fun hasCushionMessage(): Boolean {
        return handler.hasMessages(123)
    }

    private fun hasLockMessage(): Boolean {
        return handler.hasMessages(145)
    }

    private fun hasAccSwitchMessage(): Boolean {
        return handler.hasMessages(105)
    }

    /**
     * 更新蓝牙显示状态
     * [visible] 表示 要显示蓝牙状态
     */
    private fun updateBleVisibility(visible: Boolean) {
        // Fast polling follows visibility. When visible and the BLE view shows, its icon
        // refreshes. If the link is usable (an active kick scooter or e-bike connection, or BLE
        // ready), current status is requested over BLE and the method returns.
        statusHelper?.setFastPoll(visible) // 控制蓝牙数据快速获取
        if (visible) {
            if (bleStateView != null && bleStateView!!.visibility == VISIBLE) { // 蓝牙状态显示时，立即获取车辆状态
                bleStateView?.refreshIcon()
                if ((DeviceType.isBleKickScooterOrEBike(carManageBean?.productType) && BleManager2.getInstance().isConnectionActive) || BleManager2.getInstance().isBleReady) {
                    statusHelper?.requestCurStatus()
                    return
                }
            }
            // Otherwise, for a logged-in powered car with valid smart service and online status, a
            // network query runs 300 ms later if the status is over 60000 ms old. Example: status
            // stamped 90 s ago triggers the query; status stamped 30 s ago does not.
            if (!LoginStore.getInstance().isTokenExperienceMode && DeviceType.isPowered(carManageBean?.productType) && !isCarSmartServiceExpired()) { //车辆在线且信息超过1分钟未更新时，刷新车辆信息
                val bean = statusUpdatedBean
                if (bean != null && bean.isOnline) {
                    postDelayed({
                        // The bean is captured now, but its timestamp is read when the post runs.
                        if (System.currentTimeMillis() - bean.infoTimestamp > 60000) {
                            getCarStatusData()
                        }
                    }, 300)
                }
            }
        }
    }

    /**
     * Removes the pending particle start (70), hides the particles and resets their effect.
     */
    private fun hideBatteryCharging() {
        handler.run {
            removeMessages(70)
        }
        CommonUtils.setVisibilityIfChanged(chargingParticleView, INVISIBLE)
        chargingParticleView.run {
            setChargingState(false)
            reset()
        }
    }

    interface NiuStateListener {
        fun onValueOverChange(`object`: Any?, flag: Int)
    }

    /**
     * Opens the cushion. It releases any earlier cushion executor, clears pending cushion messages
     * 123 and 122, and puts the icon into progress state 12. In experience mode no command is sent
     * and success (121) follows after 1000 ms. Otherwise the executor reports through the handler:
     * result 0 sends 121 (OPEN_CUSHION_SUCCESS), and anything else sends 122 carrying the Triple.
     */
    private fun openCushion(bean: CarManageBean) {
        alarmDialog?.release()
        handler.removeMessages(123)
        handler.removeMessages(122)
        ctrlLayout.getCushionStateIconView().changeState(12)
        if (LoginStore.getInstance().isTokenExperienceMode) {
            NiuLog.info(TAG, "openCushion ----------ExperienceMode----------")
            handler.sendEmptyMessageDelayed(121, 1000L)
            return
        }
        val callback = object : ValueCallback2<Triple<Int, String, String>> {
            override fun accept(result: Triple<Int, String, String>) {
                NiuLog.debug(TAG, "openCushion onVoidCallback: result=" + result.first)
                if (result.first == 0) {
                    handler.sendEmptyMessage(121)
                    return
                }
                handler.obtainMessage(122, result).sendToTarget()
            }
        }
        // BLE is tried only when the bean allows cushion over BLE and isBleStateVisible holds. The
        // executor is stored in alarmDialog before execute runs.
        CarCmdExecutor(
            bean.sn,
            bean.skuName,
            "cushion_lock_on",
            bean.isSupportCushionLockSwitchByBt && isBleStateVisible(),
            callback,
            bean.productType
        ).also { alarmDialog = it }.execute()
    }

    /**
     * Cross-fades two labels. fromView fades out over 100 ms, while toView, after a 100 ms delay,
     * slides up from one own height below over 400 ms. The listener sets the text when the slide
     * starts and hides fromView when it ends. Both animation objects are made once and reused,
     * each call with a new listener.
     */
    private fun crossFadeLabels(fromView: TextView, toView: TextView, text: String) {
        CommonUtils.setVisibilityIfChanged(fromView, VISIBLE)
        CommonUtils.setVisibilityIfChanged(toView, INVISIBLE)
        val alpha = alphaAnim ?: AlphaAnimation(1.0f, 0.0f).apply {
            duration = 100
        }
        alphaAnim = alpha
        fromView.startAnimation(alpha)

        val translate = animation ?: TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF,
            1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 400
            startOffset = 100
            interpolator = AccelerateDecelerateInterpolator()
        }
        translate.setAnimationListener(SwapTextAnimationListener(fromView, toView, text))
        animation = translate
        toView.startAnimation(translate)

        // The tag records the shown text, which callers compare to skip redundant swaps.
        toView.tag = text
    }

    /**
     * Queries status for the bound car over the network. Results are dropped after detach, after a
     * car change or when empty. Gova and native lite cars take the bean's lastUpdateTime as info
     * time; other cars fall back to the bean's infoTimestamp when the result has 0. The status
     * then goes through refreshCarStatus without force, and errors are only logged.
     */
    private fun getCarStatusData() {
        val bean = carManageBean ?: return
        val sn = bean.sn
        CarManager.refreshCarStatus(bean, object : ResponseCallback<StatusUpdatedBean>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG, "getCarStatusData, fail, msg=$msg")
            }

            override fun onResult(result: ApiResult<StatusUpdatedBean>) {
                if (!destroyed && VehicleStore.getInstance().sn == sn && result.data != null) {
                    NiuLog.debug(TAG, "getCarStatusData success")
                    val status = result.data!!
                    if (DeviceType.isGovaOrNativeLite(bean.productType)) {
                        status.infoTimestamp = bean.lastUpdateTime
                    } else if (status.infoTimestamp == 0L) {
                        status.infoTimestamp = bean.infoTimestamp
                    }
                    refreshCarStatus(sn, status)
                }
            }
        })
    }

    /**
     * VISIBLE and INVISIBLE register this view for BLE connect and pairing callbacks. GONE
     * unregisters it and cancels the location timer. If the visibility really changed and the
     * expired page is not shown, updateCarState redraws, since BLE availability affects many
     * choices.
     */
    private fun setBleStateViewVisible(visible: Int) {
        // changed is false when no BLE view exists, so nothing redraws then.
        val changed: Boolean = bleStateView != null && bleStateView?.visibility != visible
        val isCarSmartServiceExpiredVisible = isSmartServiceExpiredVisible
        if (NiuLog.isPrinterSet) {
            NiuLog.warn(TAG, "setBleStateViewVisible visible=$visible  changed=$changed")
            NiuLog.warn(TAG, "setBleStateViewVisible isCarSmartServiceExpiredVisible=$isCarSmartServiceExpiredVisible")
        }
        if (visible == VISIBLE || visible == INVISIBLE) {
            BleManager2.getInstance().addConnectListener(this)
            BleManager2.getInstance().addPairedStateListener(this)
        } else {
            BleManager2.getInstance().removeConnectListener(this)
            BleManager2.getInstance().removePairedStateListener(this)
            this.removeCallbacks(bleTimeoutRunnable)
        }
        CommonUtils.setVisibilityIfChanged(bleStateView, visible)
        if (changed && !isCarSmartServiceExpiredVisible) {
            NiuLog.warn(TAG, "setBleStateViewVisible, 蓝牙支持变更，刷新页面")
            updateCarState()
        }
    }

    /**
     * Records and draws the alert icon unless an alert command is busy or the expired page shows;
     * in those cases alertOn also keeps its old value.
     */
    private fun setAlertState(isEnable: Boolean) {
        if (isFortificationActive() || isSmartServiceExpiredVisible) {
            return
        }
        alertOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(
                TAG,
                "setAlertState, on = $alertOn , isEnable=true  isNotSupportAlarmSound = ${statusUpdatedBean?.isNotSupportAlarmSound}"
            )
        }
        ctrlLayout.setIconState(ctrlLayout.getAlertStateIconView(), alertOn, true)
    }

    /**
     * Same guard for power. update is passed to setIconState as its third argument, and most
     * callers pass battery connection there.
     */
    private fun setPowerState(isEnable: Boolean, update: Boolean = true) {
        if (isAccSwitchActive() || isSmartServiceExpiredVisible) {
            return
        }

        powerOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(
                TAG,
                "setPowerState, on = $powerOn ,isEnable=$update"
            )
        }
        ctrlLayout.setIconState(ctrlLayout.getPowerStateIconView(), isEnable, update)
    }

    /**
     * Records cushionLockOn, but the icon shows as on only when cushionLockSupported is also true.
     */
    private fun setCushionState(isEnable: Boolean) {
        if (isCushionActive() || isSmartServiceExpiredVisible) {
            return
        }

        cushionLockOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(TAG, "setPowerState, on = $cushionLockOn , isEnable=true")
        }
        ctrlLayout.setIconState(ctrlLayout.getCushionStateIconView(), isEnable && cushionLockSupported, true)
    }

    /**
     * Shows guest expiry only when all of these hold: not experience mode, a non-master car,
     * native or Gova family or BLE kick scooter V2, an expiry above 0, no expired page, and whole
     * minutes remaining not negative. The division truncates toward zero, so 30 s past expiry
     * gives 0 and still shows, while 61 s past gives -1 and hides.
     */
    private fun setGuestExpireTimeLabel(bean: CarManageBean?) {
        // 体验用户不显示
        if (LoginStore.getInstance().isTokenExperienceMode) {
            CommonUtils.setVisibilityIfChanged(bottomTextView, GONE)
            return
        }
        // 主犀牛用户，不显示
        if (bean == null || bean.isMaster) {
            CommonUtils.setVisibilityIfChanged(bottomTextView, GONE)
            return
        }
        // 分时车型所有的用户都显示
        // 家助共享的用户显示
        val isVisible =
            (DeviceType.isNativeOrGovaFamily(bean.productType) || DeviceType.isBleKickScooterV2(bean.productType))
        if (!isVisible) {
            CommonUtils.setVisibilityIfChanged(bottomTextView, GONE)
            return
        }

        val guestExpireTime = bean.guestExpireTime
        if (guestExpireTime <= 0) {
            CommonUtils.setVisibilityIfChanged(bottomTextView, GONE)
            return
        }

        // 确保界面不是智能服务到期才显示
        if (isSmartServiceExpiredVisible) {
            CommonUtils.setVisibilityIfChanged(bottomTextView, GONE)
            return
        }

        val timeLeft = guestExpireTime - System.currentTimeMillis()
        if (timeLeft / 60000 < 0) {
            CommonUtils.setVisibilityIfChanged(bottomTextView, GONE)
            return
        } else {
            CommonUtils.setVisibilityIfChanged(bottomTextView, VISIBLE)
        }
        val str = FamilyHelper.formatRemainTime(context, guestExpireTime)
        bottomTextView.text = resources.getString(R.string.Text_2371_L) + "\n" + str

    }

    /**
     * Records and draws the lock state unless a lock command is busy or the expired page shows.
     */
    private fun setLockState(isEnable: Boolean) {
        if (isLockActive() || isSmartServiceExpiredVisible) {
            return
        }

        lockOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(TAG, "setLockState, on = $lockOn , isEnable=true")
        }
        ctrlLayout.setIconState(ctrlLayout.getLockStateIconView(), isEnable, true)
    }

    /**
     *
     * @param skuTxt 车型图标下方的带电池格数的图标；
     * @param enableAnim 是否使用动画
     */
    fun setSkuLabel(skuTxt: String?, enableAnim: Boolean, showLine: Boolean) {
        // With animation, the hidden label is the target, and it cross-fades in only when it is
        // hidden or shows other text; its z is raised to 1 while this view is visible. Without
        // animation only the first label's text changes, and its visibility is left as is.
        if (enableAnim) {
            // 选择不在该显示的文案上进行操作，即当前在显示0的上置为1，以在这个位置展示动画效果
            val value = if (bottomCenterView1.visibility == VISIBLE) bottomCenterView2 else bottomCenterView1
            value.z = if (this.visibility == VISIBLE) 1f else 0f
            if (value.visibility != VISIBLE || (value.tag as String?) != skuTxt) {
                crossFadeLabels(
                    if (value === bottomCenterView1) bottomCenterView2 else bottomCenterView1,
                    value, skuTxt ?: ""
                )
            }
        } else {
            bottomCenterView1.text = skuTxt
        }
        if (showLine) {
            bottomCenterLine.visibility = VISIBLE
        } else {
            bottomCenterLine.visibility = INVISIBLE
        }
    }

    /**
     * After BLE disconnects, product types flagged for it fetch status from the network. Gova and
     * native lite cars only redraw, and other cars do nothing.
     */
    private fun refreshStatusOnceAfterBleDisconnect() {
        NiuLog.warn(TAG, "-----refreshStatusOnceAfterBleDisconnect------")
        val productType = carManageBean?.productType
        if (DeviceType.isQueryStatusAfterBleDisconnect(productType)) {
            getCarStatusData()
            return
        }
        if (DeviceType.isGovaOrNativeLite(productType)) {
            updateCarState()
        }
    }

    /**
     * Shows the standard state views (battery, signal, texts) and the control bar of the current
     * vehicle, which the aero layouts hide.
     */
    private fun refreshStateViews(refreshMileage: Boolean) {
        // Needs a bound car. It makes all standard state views visible and redraws the icons
        // unless the expired page shows; mileage is redrawn only when asked.
        val bean = carManageBean ?: return
        CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
        CommonUtils.setVisibilityIfChanged(gpsGsmView, VISIBLE)
        CommonUtils.setVisibilityIfChanged(firstInfoText, VISIBLE)
        CommonUtils.setVisibilityIfChanged(messageText, VISIBLE)
        if (!isSmartServiceExpiredVisible) {
            ctrlLayout.showCarStateIcons(bean)
        }
        if (refreshMileage) {
            refreshMileage()
        }
    }

    /**
     * Clears everything tied to the previous car before a bind: status, BLE helper, executors,
     * reset messages and animations. It then undims the image and hides the expired page.
     * controlState becomes 0 and the online flag true, so default visuals show until real status
     * arrives.
     */
    private fun reset(bean: CarManageBean?) {
        NiuLog.debug(TAG, "----------reset-------------" + (bean != null))
        controlState = 0
        gpsSwitchEnabled = true
        statusUpdatedBean = null
        // The helper is stopped but kept, so a later tryRefreshByBle asks it for status instead of
        // starting a new dispatcher.
        statusHelper?.stop()
        cancelDialogs()
        releaseAnimations()
        setImageDim(false)
        CommonUtils.setVisibilityIfChanged(smartServiceExpiredLayout, GONE)
        CommonUtils.setVisibilityIfChanged(bgAnimView, VISIBLE)
        CommonUtils.setVisibilityIfChanged(carImageView, VISIBLE)

        setGuestExpireTimeLabel(bean)

        // 初始化车辆信息
        val productType = bean?.productType ?: ""

        val isSmartWatch = DeviceType.isSmartWatchAllowed(productType)
        val isHideStateIcon = isSmartWatch
                || DeviceType.isGovaOrNativeLite(productType)
        if (isHideStateIcon) {
            CommonUtils.setVisibilityIfChanged(gpsGsmView, INVISIBLE)
        } else {
            // The signal view defaults to level 3 and grade 3. With no car it is dimmed to 0.3
            // alpha, which refreshScooterDeviceDetails sets back to 1.
            CommonUtils.setVisibilityIfChanged(gpsGsmView, VISIBLE)
            // 重新刷新, 请回到默认显示
            gpsGsmView.updateSignal(
                3,
                3, true, true
            )
            if (bean == null && gpsGsmView.alpha != 0.3f) {
                gpsGsmView.alpha = 0.3f
            }
        }

        // 电池充电状态
        if (isSmartWatch) {
            CommonUtils.setVisibilityIfChanged(batteryChargeView, INVISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
            val connected: Boolean = BleManager2.getInstance().isBleReady
            batteryChargeView.reset(bean, connected)
        }

        // 底部文字
        if (bean != null && DeviceType.isGovaFamily(productType)) {
            // Gova family shows its visible name, and NCT family its SKU name, as a '#' label
            // without animation; other cars keep the current label.
            setSkuLabel("#" + bean.govaVisibleName, false, false)
        } else if (bean != null && DeviceType.isNctFamily(productType)) {
            setSkuLabel("#" + bean.skuName, false, false)
        }

        bgAnimView.setStateAnimated(1, false)
        // Background animation alpha depends on theme: 0.7 in light mode, 0.4 in dark mode.
        bgAnimView.alpha = if (ThemeManager.getInstance().isLight) 0.7f else 0.4f
        hideBatteryCharging()

        // Smart watches and battery products have no control buttons.
        if (isSmartWatch || DeviceType.isBattery(productType)) { // 手表、电池显示时，控车按钮不可见
            resetCtrlLayout()
            return
        }
        //控车按钮重置
        if (bean == null || bean.isLite || DeviceType.isEBike(productType) || isSmartServiceExpiredVisible) {
            resetCtrlLayout()
        } else {
            // The bar scrolls back to the start, then gets default icons: power off without
            // update, alert on, lock on, cushion off, call car off. The setter guards see no busy
            // command, because bindCar cleared all messages and cancelDialogs released the
            // executors.
            ctrlLayout.scrollTo(0, 0)
            ctrlLayout.showCarStateIcons(bean)
            if (ctrlLayout.getPowerStateIconView().visibility == View.VISIBLE) {
                setPowerState(isEnable = false, update = false)
            }
            if (ctrlLayout.getAlertStateIconView().visibility == View.VISIBLE) {
                setAlertState(true)
            }
            if (ctrlLayout.getLockStateIconView().visibility == View.VISIBLE) {
                setLockState(true)
            }
            if (ctrlLayout.getCushionStateIconView().visibility == View.VISIBLE) {
                setCushionState(false)
            }
            if (ctrlLayout.getCallcarStateIconView().visibility == View.VISIBLE) {
                updateCallCarIcon()
            }
        }
    }

    // 还原车辆呼叫车灯图标状态
    private fun updateCallCarIcon() {
        // Puts the call-car icon back to off unless a call-car command is busy or the expired page
        // shows.
        if (isCallCarActive() || isSmartServiceExpiredVisible) {
            return
        }
        ctrlLayout.setIconState(ctrlLayout.getCallcarStateIconView(), false, true)
    }

    /**
     * Has only two effects. Dim with isPartDim sets image alpha to 0x1a (26 of 255), and not dim
     * restores 255; dim without isPartDim changes nothing. Alpha is written only when it differs.
     */
    private fun setImageDim(isDim: Boolean, isPartDim: Boolean = false) {
        val imageView = carImageView?.getImageView()
        if (imageView != null) {
            if (isPartDim) {
                if (isDim) {
                    if (imageView.imageAlpha != 0x1a) {
                        imageView.imageAlpha = 0x1a
                    }
                    return
                }
            }
            if (!isDim) {
                if (imageView.imageAlpha != 255) {
                    imageView.imageAlpha = 255
                }
            }
        }
    }

    // 蓝牙与IOT 梯度降级，蓝牙优先
    private fun checkControlAllowed(bean: CarManageBean, btnId: Int): Boolean {
        // 0 表示可以控车，其它值为控车失败弹窗的类型
        var tag = 7
        // Returns whether a command may run; otherwise it shows a fail dialog of the type in tag
        // (7 by default, 6 when the control cannot be used at all). Kick scooters need BLE
        // available. Gova and native lite need a visible BLE view and then BLE available. Native
        // and smart Gova check per button whether IoT or BLE supports it. Other products are
        // always allowed.
        if (DeviceType.isKickScooter(bean.productType)) {
            if (isBleAvailable()) {
                tag = 0
            }
        } else if (DeviceType.isGovaOrNativeLite(bean.productType)) { // native lite  gova lite 仅支持蓝牙控制
            if (bean.isSupportBle && bleStateView != null && bleStateView?.visibility == VISIBLE) {
                if (isBleAvailable()) {
                    tag = 0
                }
            } else {
                tag = 6
            }
        } else if (DeviceType.isNative(bean.productType) || DeviceType.isSmartGova(bean.productType)) {
            var supportCurrent = true
            // ble here means the car supports BLE and its view is visible; each button then
            // narrows it by its own BLE flag. Lock never counts as IoT.
            var ble = bean.isSupportBle && bleStateView != null && bleStateView?.visibility == VISIBLE
            when (btnId) {
                R.id.niuStateCarCtrlAlert -> {
                    supportCurrent = bean.isSupportAlarmSoundSwitchByIot || bean.isSupportFortificationSwitch
                    ble = ble && bean.isSupportAlarmSoundSwitchByBt
                }

                R.id.niuStateCarCtrlLock -> {
                    supportCurrent = false
                    ble = ble && bean.isSupportLock
                }

                R.id.niuStateCarCtrlCushion -> {
                    supportCurrent = bean.isSupportCushionLockSwitchByIot
                    ble = ble && bean.isSupportCushionLockSwitchByBt
                }

                R.id.niuStateCarCtrlPower -> {
                    supportCurrent = bean.isSupportAccSwitchByIot
                    ble = ble && bean.isSupportAccSwitchByBt
                }

                R.id.niuStateCarCtrlCallCar -> {
                    supportCurrent = bean.isSupportCallCar
                    ble = ble && supportCurrent
                }

                else -> {}
            }
            // Passes when IoT supports the button, or when only BLE does and BLE is available.
            // Example: power on a native car with no IoT ACC support, BLE ACC support and no
            // connection gives tag 7.
            val iot = supportCurrent
            if (iot || ble) {
                // 仅支持蓝牙控制时，需要蓝牙可用
                if (!ble || iot || isBleAvailable()) {
                    tag = 0
                }
            } else {
                tag = 6
            }
        } else {
            tag = 0
        }

        return if (tag == 0) {
            true
        } else {
            CaCtrlFailDialog.showFailType(context, tag)
            false
        }
    }

    /**
     * Sends call_car. It releases the earlier call-car executor, clears messages 133 and 132,
     * shows progress 12, and fakes success after 1000 ms in experience mode. Result 0 sends 131
     * (CALL_CAR_SUCCESS); any other result sends 132 with the Triple. BLE is tried whenever
     * isBleStateVisible holds, with no bean flag check.
     */
    private fun callCar(bean: CarManageBean) {
        if (alertDialog != null) {
            alertDialog!!.release()
        }
        handler.removeMessages(133)
        handler.removeMessages(132)
        ctrlLayout.getCallcarStateIconView().changeState(12)
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            NiuLog.verbose("CarInfoAndStateLayout", "callCar ----------ExperienceMode----------")
            handler.sendEmptyMessageDelayed(131, 1000L)
        } else {
            val callback = ValueCallback2<Triple<Int, String, String>> { result ->
                NiuLog.debug(
                    "CarInfoAndStateLayout",
                    "callCar onVoidCallback: result=" + result.first
                )
                if (result.first == 0) {
                    handler.sendEmptyMessage(131)
                } else {
                    handler.obtainMessage(132, result).sendToTarget()
                }
            }
            alertDialog = CarCmdExecutor(
                bean.sn,
                bean.skuName,
                "call_car",
                isBleStateVisible(),
                callback,
                bean.productType
            )
            alertDialog!!.execute()
        }
    }

    /**
     * Acts only when AppEnvironment.IS_LOG_ENABLED and the car is powered. Before the flag counts
     * as expired, it leaves the expired page if that is shown. Once the flag counts as expired, it
     * shows the page unless the user closed it for this car; bindCar resets that on a car change.
     */
    fun updateSmartService() {
        if (AppEnvironment.IS_LOG_ENABLED) {
            if (DeviceType.isPowered(this.carManageBean?.productType)) {
                if (!NiuStatusDialogManager.getInstance().isCacheReady) {
                    //尚未查询到智能服务缓存数据
                    if (smartServiceExpiredLayout != null) {
                        if (smartServiceExpiredLayout!!.visibility == VISIBLE) {
                            //当前已展示智能服务过期布局,需切换回到展示正常布局
                            showNormalLayout()
                        }
                    }
                    return
                }

                if (smartServiceExpiredLayout != null && smartServiceExpiredLayout!!.isCloseByUser()) {
                    return
                }
                handleSmartServiceExpired()
            }
        }
    }

    /**
     * Vertical two-colour gradient, made new on every call; onColorModeChanged carries the old
     * alpha over.
     */
    fun createBackground(light: Boolean): Drawable {
        if (light) {
            //浅色背景
            return GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    Color.parseColor("#FFC8D4EC"),
                    Color.parseColor("#FFD9E7FA")
                )
            )
        } else {
            //深色背景
            return GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    Color.parseColor("#FF1C2235"),
                    Color.parseColor("#FF0F141C")
                )
            )
        }
    }

    /**
     * Toggles the alert; alertOn picks the direction, so on means off is sent, with progress 21
     * instead of 12. R-series cars send alarm_sound_on or off and always allow BLE. Other cars
     * without alarm-sound support send fortification_on or off over IoT only. The rest send alarm
     * sound, with BLE when supported and ready. Success sends 113 or 111; failure sends 114 or 112
     * with the Triple.
     */
    fun switchAlert(carManageBean: CarManageBean, isNotSupportAlarmSound: Boolean) {
        if (alertCmdExecutor != null) {
            alertCmdExecutor!!.release()
        }
        handler.removeMessages(115)
        handler.removeMessages(112)
        handler.removeMessages(114)
        // Direction is fixed at call time; the callback uses this copy even if alertOn changes
        // before the result arrives.
        val toAlertOff = alertOn
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                "CarInfoAndStateLayout",
                "switchAlert: toAlertOff=$toAlertOff isNotSupportAlarmSound=$isNotSupportAlarmSound"
            )
        }

        if (toAlertOff) {
            ctrlLayout.getAlertStateIconView().changeState(21)
        } else {
            ctrlLayout.getAlertStateIconView().changeState(12)
        }

        if (LoginStore.getInstance().isTokenExperienceMode()) {
            NiuLog.verbose("CarInfoAndStateLayout", "switchAlert ----------ExperienceMode----------")
            // Experience mode fakes success after 3000 ms without sending anything.
            handler.sendEmptyMessageDelayed(if (toAlertOff) 113 else 111, 3000L)
        } else {
            val callback =
                ValueCallback2<Triple<Int, String, String>> { result ->
                    NiuLog.debug(
                        "CarInfoAndStateLayout",
                        "switchAlert onVoidCallback: result=" + result.first
                    )
                    if (result.first == 0) {
                        handler.sendEmptyMessage(if (toAlertOff) 113 else 111)
                    } else {
                        handler.obtainMessage((if (toAlertOff) 114 else 112), result).sendToTarget()
                    }
                }

            var isSupportByBt = false
            val isRSeries = DeviceType.isRSeries(carManageBean.productType)
            if (isRSeries) {
                isSupportByBt = true
            }

            var type = ""

            // Example: alertOn true on a non-R car without alarm-sound support gives
            // fortification_off over IoT, and success arrives as 113, CLOSE_ALERT_SUCCESS.
            if (isRSeries) {
                if (toAlertOff) {
                    type = "alarm_sound_off"
                } else {
                    type = "alarm_sound_on"
                }
            } else {
                if (isNotSupportAlarmSound) {
                    if (toAlertOff) {
                        type = "fortification_off"
                    } else {
                        type = "fortification_on"
                    }
                    isSupportByBt = false
                } else {
                    if (toAlertOff) {
                        type = "alarm_sound_off"
                    } else {
                        type = "alarm_sound_on"
                    }
                    isSupportByBt = carManageBean.isSupportAlarmSoundSwitchByBt && isBleStateVisible()
                }
            }
            alertCmdExecutor = CarCmdExecutor(
                carManageBean.sn,
                carManageBean.skuName,
                type,
                isSupportByBt,
                callback,
                carManageBean.productType
            )
            alertCmdExecutor!!.execute()
        }
    }

    /**
     * Forwards to the car image view; nothing happens before setCarImage.
     */
    fun setCarImage2(sn: String, carImgUrl: String, force: Boolean) {
        carImageView?.loadCarImage(sn, carImgUrl, force)
    }

    /**
     * Toggles the seat lock: lockOn picks unlock or lock, with progress 21 or 12. Pending 145, 142
     * and 144 are cleared first, BLE is always allowed, and there is no experience-mode branch.
     * Success sends 143 (UNLOCK_SUCCESS) or 141 (LOCK_SUCCESS); failure sends 144 or 142 with the
     * Triple.
     */
    fun switchLock(carManageBean: CarManageBean) {
        if (cushionDialog != null) {
            cushionDialog!!.release()
        }
        handler.removeMessages(145)
        handler.removeMessages(142)
        handler.removeMessages(144)
        val toUnLock = lockOn
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("CarInfoAndStateLayout", "switchLock: toUnLock=$toUnLock")
        }
        if (toUnLock) {
            ctrlLayout.getLockStateIconView().changeState(21)
        } else {
            ctrlLayout.getLockStateIconView().changeState(12)
        }
        val callback =
            ValueCallback2<Triple<Int, String, String>> { result ->
                NiuLog.debug(
                    "CarInfoAndStateLayout",
                    "switchLock onVoidCallback: result=" + result.first
                )
                if (result.first == 0) {
                    handler.sendEmptyMessage(if (toUnLock) 143 else 141)
                } else {
                    handler.obtainMessage((if (toUnLock) 144 else 142), result).sendToTarget()
                }
            }
        if (toUnLock) {
            cushionDialog = CarCmdExecutor(
                carManageBean.sn,
                carManageBean.skuName,
                "unlock",
                true,
                callback,
                carManageBean.productType
            )
        } else {
            cushionDialog = CarCmdExecutor(
                carManageBean.sn,
                carManageBean.skuName,
                "lock",
                true,
                callback,
                carManageBean.productType
            )
        }
        cushionDialog!!.execute()
    }

    /**
     * Toggles ACC: powerOn picks acc_off or acc_on, with progress 21 or 12, and experience mode
     * fakes success after 3000 ms. Success sends 103 (CLOSE_POWER_SUCCESS) or 101
     * (OPEN_POWER_SUCCESS); failure sends 104 or 102. BLE is tried when the car supports ACC over
     * BLE and isBleStateVisible holds.
     */
    fun switchPower(carManageBean: CarManageBean) {
        handler.removeMessages(105)
        handler.removeMessages(102)
        handler.removeMessages(104)
        if (accRequest != null) {
            accRequest!!.release()
        }
        val toPowerOff = powerOn
        if (toPowerOff) {
            ctrlLayout.getPowerStateIconView().changeState(21)
        } else {
            ctrlLayout.getPowerStateIconView().changeState(12)
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("CarInfoAndStateLayout", "switchPower: toPowerOff=$toPowerOff")
        }
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            NiuLog.verbose("CarInfoAndStateLayout", "switchPower ----------ExperienceMode----------")
            handler.sendEmptyMessageDelayed(if (toPowerOff) 103 else 101, 3000L)
        } else {
            val callback = ValueCallback2<Triple<Int, String, String>> { result ->
                NiuLog.debug(
                    "CarInfoAndStateLayout",
                    "switchPower onVoidCallback: result=" + result.first
                )
                if (result.first == 0) {
                    handler.sendEmptyMessage(if (toPowerOff) 103 else 101)
                } else {
                    handler.obtainMessage((if (toPowerOff) 104 else 102), result).sendToTarget()
                }
            }
            accRequest = CarCmdExecutor(
                carManageBean.sn,
                carManageBean.skuName,
                if (toPowerOff) "acc_off" else "acc_on",
                carManageBean.isSupportAccSwitchByBt && isBleStateVisible(),
                callback,
                carManageBean.productType
            )
            accRequest!!.execute()
        }
    }

    /**
     * Redraws mileage while the label is visible. The tag is cleared first so the duplicate check
     * cannot skip it, but updateMileageText still honours controlState and the expired page.
     */
    fun refreshMileage() {
        if (firstInfoText.visibility == VISIBLE) {
            if (carManageBean != null && statusUpdatedBean != null) {
                firstInfoText.tag = ""
                updateMileageText(statusUpdatedBean!!.estimatedMileage)
                return
            }
            updateMileageText("")
        }
    }

    fun tryConnectBle(autoConnect: Boolean = true) {
        NiuLog.debug("CarInfoAndStateLayout", "tryConnectBle")
        val stateView = bleStateView
        // A connection is considered only while the BLE view is visible, auto connect is enabled
        // and the controller is not connected.
        if (stateView != null && stateView.visibility == VISIBLE && NiuStatusDialogManager.isBleAutoConnectEnabled()
            && !BleManager2.getInstance().isConnected()
        ) {
            val canConnect = (autoConnect && !BleManager2.getInstance().isConnecting()
                    && BleManager2.getInstance().isBluetoothOpen() && !BleManager2.getInstance().isScanning()
                    && (DeviceType.supportsBleAutoConnect(VehicleStore.getInstance().getCurrentProductType())
                    || DeviceType.supportsBleQuickConnect(VehicleStore.getInstance().getCurrentProductType())))
            val currentView = bleStateView
            // bleStateView.connect runs whenever the outer check passes, even when canConnect is
            // false; connectBle runs only when both are true.
            val viewReady = currentView != null && currentView.connect(needsLocationUpdate())
            if (canConnect && viewReady) {
                CarManager.connectBle(VehicleStore.getInstance().getCurrentSn())
            }
        }
    }

    /**
     * For non-aero cars, it starts the dispatcher if none exists, or else asks the existing helper
     * for current status. This happens when realtime BLE is supported and ready, or when commands
     * over BLE are ready. Without a bound car nothing happens.
     */
    fun tryRefreshByBle() {
        NiuLog.debug(
            "CarInfoAndStateLayout",
            "----------tryRefreshByBle-------------" + carManageBean?.productType
        )
        val bean = carManageBean
        if (bean != null) {
            val productType = bean.productType
            if (!DeviceType.isAero(productType)) {
                val bleManager = BleManager2.getInstance()
                // Operator precedence makes this (realtime supported and ready) or command ready.
                if (DeviceType.supportsBleRealtime(productType) && bleManager.isRealtimeReady() || bleManager.isCmdReady()) {
                    val helper = statusHelper
                    if (helper == null) {
                        startBleRealtimeDispatcher(bean)
                        return
                    }
                    helper.requestCurStatus()
                }
            }
        }
    }

    fun initView(bleStateView: CarBleStateView) {
        // Must run after this view has MarginLayoutParams. It stores the BLE view and sets this
        // view's height to 431 dp plus the status bar.
        val displayMetrics = context.resources.displayMetrics
        NiuLog.error("CarInfoAndStateLayout", "---initView-----")
        this.bleStateView = bleStateView
        val statusBarHeight = AppEnvironment.STATUS_BAR_HEIGHT
        (layoutParams as ViewGroup.MarginLayoutParams).height =
            (displayMetrics.density * 431).toInt() + statusBarHeight
        // With a status bar, each top-anchored child, the ViewStubs included, moves down by its
        // height. An inflated stub takes over the stub's layout params, so layouts inflated later
        // keep the margin.
        if (statusBarHeight > 0) {
            addTopMargin(gpsGsmView, statusBarHeight)
            addTopMargin(findViewById<View>(R.id.carStateMessageLayout), statusBarHeight)
            addTopMargin(batteryChargeView, statusBarHeight)
            addTopMargin(bottomTextView, statusBarHeight)
            addTopMargin(findViewById<View>(R.id.smartServiceExpiredStubView), statusBarHeight)
            addTopMargin(ctrlLayout, statusBarHeight)
            addTopMargin(bgAnimView, statusBarHeight)
            addTopMargin(chargingParticleView, statusBarHeight)
            val swStatusStub = findViewById<View>(R.id.aeroSwStatusStubView) as ViewStub
            val bikeInfoStub = findViewById<View>(R.id.aeroBikeInfoAndStatusStubView) as ViewStub
            addTopMargin(swStatusStub, statusBarHeight)
            addTopMargin(bikeInfoStub, statusBarHeight)
        }
        // In dark theme both texts become white (-1) over the dark background; otherwise the light
        // background is used and the text colours stay as inflated.
        if (ThemeManager.getInstance().isDark()) {
            messageText.setTextColor(-1)
            firstInfoText.setTextColor(-1)
            setBackground(createBackground(false))
            return
        }
        setBackground(createBackground(true))
    }

    /**
     * Runs a control for a widget request: 1 power, 2 alert, 3 lock, 4 cushion, 6 call car; other
     * values do nothing. A missing car or an unclickable icon shows toast Text_1708_L instead.
     * Unlike touches, there is no confirmation and no checkControlAllowed.
     */
    fun handleWidgetOpt(ctrlType: Int) {
        val tips: String?
        val bean = carManageBean
        if (ctrlType == 1) {
            if ((bean == null) || !ctrlLayout.getPowerStateIconView().isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            switchPower(bean)
            return
        }
        if (ctrlType == 2) {
            if ((bean == null) || !ctrlLayout.getAlertStateIconView().isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            val status = statusUpdatedBean
            switchAlert(bean, if (status != null) status.isNotSupportAlarmSound else false)
        }
        if (ctrlType == 3) {
            if ((bean == null) || !ctrlLayout.getLockStateIconView().isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            switchLock(bean)
        }
        if (ctrlType == 4) {
            if ((bean == null) || !ctrlLayout.getCushionStateIconView().isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            openCushion(bean)
        }
        if (ctrlType == 6) {
            if ((bean == null) || !ctrlLayout.getCallcarStateIconView().isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            callCar(bean)
        }
    }

    /**
     * 车辆切换，刷新car 相关状态显示
     */
    fun bindCar(curCar: CarManageBean?) {
        // Binds a car, or null, in an order that matters. The new bean is stored, and a changed sn
        // resets both the user's close of the expired page and the bar. Every pending handler
        // message and post is then dropped and reset clears the old state. Only after that are the
        // image, overlays and views set up for the new car.
        NiuLog.verbose("CarInfoAndStateLayout", "----bindCar-----")

        val oldCarBean = carManageBean
        carManageBean = curCar
        cushionLockSupported = (curCar?.isSupportCushionLockStatus() ?: false)
        // Two nulls count as unchanged; a null and a car count as changed.
        val isCarChanged = oldCarBean?.sn != curCar?.sn
        if (isCarChanged) {
            if (smartServiceExpiredLayout != null) {
                smartServiceExpiredLayout!!.setCloseByUser(false)
            }
            ctrlLayout.onCurrentCarChanged()
        }
        // Also drops pending command results and reset timers for the old car, so they cannot
        // update the new car's icons.
        handler.removeCallbacksAndMessages(null)
        reset(curCar)
        setCarImage2(
            curCar?.sn ?: "",
            curCar?.getCarImageOfFlank(ThemeManager.getInstance().isDark()) ?: "", true
        )
        if (carImageView != null) carImageView!!.updateOverlays(
            curCar?.dogtagId ?: "",
            curCar?.dogtagUrl ?: ""
        )

        if (curCar == null) {
            return
        }
        val productType = curCar.productType
        // Aero cars show only their aero layout and skip updateCarState.
        if (DeviceType.isAero(productType)) {
            refreshAeroStatusLayout(curCar, true, oldCarBean)
            return
        }

        refreshAeroStatusLayout(curCar, false, oldCarBean)

        refreshStateViews(false)

        // No-control types and bikes keep an empty bar. With statusUpdatedBean still null after
        // reset, updateCarState returns early for them.
        if (DeviceType.isNoCtrlType(productType)) {
            resetCtrlLayout()
        } else if (DeviceType.isBike(productType)) {
            resetCtrlLayout()
        } else {
            // Cached status seeds the icons until fresh data arrives.
            statusUpdatedBean = CacheManager.getCurrentStatus()
            if (AppEnvironment.SHOW_GPS_STATUS && curCar.hasDetailsData() && gpsGsmView.visibility == VISIBLE) {
                refreshGpsStatus(curCar)
            }

            if (curCar.isLite) {
                resetCtrlLayout()
                ViewUtils.setVisibility(firstInfoText, INVISIBLE)
                ViewUtils.setVisibility(messageText, INVISIBLE)
                ViewUtils.setVisibility(batteryChargeView, INVISIBLE)
            } else {
                // 控制栏
                val status: StatusUpdatedBean? = statusUpdatedBean
                // Icons are drawn only when cached status exists and the icon is visible in the
                // bar.
                if (status != null) {
                    if (ctrlLayout.getPowerStateIconView().visibility == VISIBLE) {
                        setPowerState(status.isAccOn, status.isBatteryConnect)
                    }

                    if (ctrlLayout.getAlertStateIconView().visibility == VISIBLE) {
                        setAlertState(status.isAlarmSoundOn)
                    }

                    if (ctrlLayout.getLockStateIconView().visibility == VISIBLE) {
                        setLockState(status.isLocked)
                    }

                    if (ctrlLayout.getCushionStateIconView().visibility == VISIBLE) {
                        setCushionState(status.isCushionLockOn)
                    }

                    if (ctrlLayout.getCallcarStateIconView().visibility == VISIBLE) {
                        updateCallCarIcon()
                    }
                }
            }
        }

        NiuLog.verbose("CarInfoAndStateLayout", "----bindCar-----call updateCarState first")

        updateCarState()
    }

    /**
     * 页面前后台切换时调用：通知dialog是否处于前台，并刷新子布局及蓝牙显示
     */
    fun refreshPowerState(isOnForeground: Boolean) {
        //通知dialog是否处于前台
        NiuStatusDialogManager.getInstance().setInForeground(isOnForeground)

        // Called on foreground changes. After the dialog manager is told, the aero layout matching
        // the product is told too, then BLE visibility and polling follow.
        if (swStatusLayout != null && DeviceType.isSmartWatchEnabled(carManageBean?.productType)) {
            swStatusLayout!!.onForegroundChanged(isOnForeground)
        }
        if (bikeInfoLayout != null && DeviceType.isUnsupported(carManageBean?.productType)) {
            bikeInfoLayout!!.onForegroundChanged(isOnForeground)
        }
        //更新蓝牙显示
        updateBleVisibility(isOnForeground)
    }

    /**
     * Returns the same view as the loopView property, whose getter is renamed for JVM callers so
     * this method keeps its name.
     */
    fun getLoopView(): View {
        return bgAnimView
    }

    /**
     * Results of commands and timers; messages are dropped after detach or when this view has no
     * children. Success cases update statusUpdatedBean, the icon and the field, then persist and
     * report. Failure cases show the error state, queue a reset after BTN_CHANGE_TIME (1000 ms)
     * and show a fail dialog. Reset cases redraw from the field and may query status.
     */
    override fun handleMessage(msg: Message) {
        if (destroyed) {
            return
        }
        if (childCount == 0) {
            return
        }
        when (msg.what) {
            PLAY_CHARGING_PARTICLE -> {
                NiuLog.info(TAG, "handleMessage, PLAY_CHARGING_PARTICLE")
                CommonUtils.setVisibilityIfChanged(chargingParticleView, VISIBLE)
                chargingParticleView.setChargingState(true)
            }

            OPEN_POWER_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, OPEN_POWER_SUCCESS")
                // No power reset message follows a success, so the icon stays in STATE_ON until
                // status redraws it.
                statusUpdatedBean?.setIsAccOn(true)
                ctrlLayout.getPowerStateIconView().changeState(STATE_ON)
                powerOn = true
                updateCarStateBgAnimView(statusUpdatedBean, carManageBean, true)
                val vSN = carManageBean?.sn?:""
                // Experience mode keeps the state in ShareSwitchStore flag 32 and stops here, with
                // no persist and no server call.
                if (LoginStore.getInstance().isTokenExperienceMode()) {
                    //更新开关电状态
                    ShareSwitchStore.getInstance().setFlag(32, powerOn)
                    return
                } else {
                    persistAndPostStatus(vSN)
                }
                //通知后台开关电成功
                if (DeviceType.isKickScooter(carManageBean?.productType) || (accRequest != null && accRequest!!.isBleMode())) {
                    // For kick scooters or a BLE-run command, the status is marked as BLE data and
                    // the new ACC state is sent to the server.
                    statusUpdatedBean?.setByBle()
                    CarManager.setAccStatus(vSN, true)
                }
            }

            OPEN_POWER_FAIL -> {
                NiuLog.info(TAG, "handleMessage, OPEN_POWER_FAIL")
                ctrlLayout.getPowerStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_POWER_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                // obj is the executor's Triple; anything else skips the dialog.
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            CLOSE_POWER_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_POWER_SUCCESS")
                statusUpdatedBean?.setIsAccOn(false)
                ctrlLayout.getPowerStateIconView().changeState(STATE_OFF)
                powerOn = false
                updateCarStateBgAnimView(statusUpdatedBean, carManageBean, true)
                //更新状态值
                val vSN = carManageBean?.sn?:""
                if (LoginStore.getInstance().isTokenExperienceMode()) {
                    //更新开关电状态
                    ShareSwitchStore.getInstance().setFlag(32, powerOn)
                    return
                } else {
                    persistAndPostStatus(vSN)
                }
                //通知后台开关电成功
                if (DeviceType.isKickScooter(carManageBean?.productType) || (accRequest != null && accRequest!!.isBleMode())) {
                    statusUpdatedBean?.setByBle()
                    CarManager.setAccStatus(vSN, false)
                }
            }

            CLOSE_POWER_FAIL -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_POWER_FAIL")
                ctrlLayout.getPowerStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_POWER_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            SWITCH_POWER_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, SWITCH_POWER_FINISH_RESET_STATE")
                // Redraws power from powerOn with battery connection as the update argument. It
                // then queries status unless in experience mode or the command ran over BLE.
                setPowerState(powerOn, statusUpdatedBean != null && (statusUpdatedBean?.isBatteryConnect == true))
                //获取车辆的状态信息
                if (!LoginStore.getInstance().isTokenExperienceMode() && (accRequest == null || !accRequest!!.isBleMode())) {
                    getCarStatusData()
                }
            }

            OPEN_ALERT_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, OPEN_ALERT_SUCCESS")
                statusUpdatedBean?.setAlarmSoundOn(true)
                ctrlLayout.getAlertStateIconView().changeState(STATE_ON)
                alertOn = true
                // 非静音设防，非蓝牙模式(小怪兽车型除外)，不需要更新ui状态
                val productType = carManageBean?.productType
                // Only kick scooters schedule an alert reset (800 ms) after success.
                if (DeviceType.isKickScooter(productType)) {
                    handler.sendEmptyMessageDelayed(SWITCH_ALERT_FINISH_RESET_STATE, 800L)
                }
                //更新状态值
                val vSN = carManageBean?.sn?:""
                // Experience mode stores the alert state in flag 64 and stops.
                if (LoginStore.getInstance().isTokenExperienceMode()) {
                    //更新设防状态
                    ShareSwitchStore.getInstance().setFlag(64, alertOn)
                    return
                } else {
                    persistAndPostStatus(vSN)
                }
                //通知后台设防状态
                if (DeviceType.isKickScooter(productType) || (alertCmdExecutor != null && alertCmdExecutor!!.isBleMode())) {
                    // Kick scooters and BLE-run commands report silent fortification state to the
                    // server.
                    statusUpdatedBean?.setByBle()
                    CarManager.setSilentFortificationStatus(vSN, true)
                }
            }

            OPEN_ALERT_FAIL -> {
                NiuLog.info(TAG, "handleMessage, OPEN_ALERT_FAIL")
                ctrlLayout.getAlertStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_ALERT_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            CLOSE_ALERT_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_ALERT_SUCCESS")
                statusUpdatedBean?.setAlarmSoundOn(false)
                ctrlLayout.getAlertStateIconView().changeState(STATE_OFF)
                alertOn = false
                // 非静音设防，非蓝牙模式(小怪兽车型除外)，不需要更新ui状态
                val productType = carManageBean?.productType
                if (DeviceType.isKickScooter(productType)) {
                    handler.sendEmptyMessageDelayed(SWITCH_ALERT_FINISH_RESET_STATE, 800L)
                }
                //更新状态值
                val vSN = carManageBean?.sn?:""
                if (LoginStore.getInstance().isTokenExperienceMode()) {
                    //更新设防状态
                    ShareSwitchStore.getInstance().setFlag(64, alertOn)
                    return
                } else {
                    persistAndPostStatus(vSN)
                }
                //通知后台设防状态
                if (DeviceType.isKickScooter(productType) || (alertCmdExecutor != null && alertCmdExecutor!!.isBleMode())) {
                    statusUpdatedBean?.setByBle()
                    CarManager.setSilentFortificationStatus(vSN, false)
                }
            }

            CLOSE_ALERT_FAIL -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_ALERT_FAIL")
                ctrlLayout.getAlertStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_ALERT_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            SWITCH_ALERT_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, SWITCH_ALERT_FINISH_RESET_STATE")
                setAlertState(alertOn)
                //获取车辆的状态信息
                val productType = carManageBean?.productType
                // Queries the network only when not in experience mode, not a kick scooter, and
                // the command did not run over BLE.
                if (!LoginStore.getInstance().isTokenExperienceMode() && !DeviceType.isKickScooter(productType) && (alertCmdExecutor == null || !alertCmdExecutor!!.isBleMode())) {
                    getCarStatusData()
                }
            }

            OPEN_CUSHION_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, OPEN_CUSHION_SUCCESS")
                statusUpdatedBean?.setCushionLockOn(true)
                //更新UI显示
                cushionLockOn = true
                // Cushion success enables the icon only when cushion status is supported. It is
                // not persisted, and only BLE-run commands are reported to the server.
                ctrlLayout.getCushionStateIconView().setEnabled(cushionLockSupported)
                if (!LoginStore.getInstance().isTokenExperienceMode()) {
                    if (alarmDialog != null && alarmDialog!!.isBleMode()) {
                        CarManager.setElectronicCushionStatus(carManageBean?.sn ?: "", true)
                    }
                }
            }

            OPEN_CUSHION_FAIL -> {
                NiuLog.info(TAG, "handleMessage, OPEN_CUSHION_FAIL")
                ctrlLayout.getCushionStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_CUSHION_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            SWITCH_CUSHION_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, SWITCH_CUSHION_FINISH_RESET_STATE")
                // Cushion reset redraws from cushionLockOn and queries status unless in experience
                // mode or the command ran over BLE.
                setCushionState(cushionLockOn)
                if (!LoginStore.getInstance().isTokenExperienceMode() && (alarmDialog == null || !alarmDialog!!.isBleMode())) {
                    getCarStatusData()
                }
            }

            CALL_CAR_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, CALL_CAR_SUCCESS")
                // Call-car success disables the icon, and no reset message is queued after it.
                ctrlLayout.getCallcarStateIconView().setEnabled(false)
            }

            CALL_CAR_FAIL -> {
                NiuLog.info(TAG, "handleMessage, CALL_CAR_FAIL")
                ctrlLayout.getCallcarStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(CALL_CAR_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            CALL_CAR_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, CALL_CAR_FINISH_RESET_STATE")
                updateCallCarIcon()
            }

            LOCK_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, LOCK_SUCCESS")
                statusUpdatedBean?.setIsLockStatus(true)
                ctrlLayout.getLockStateIconView().changeState(STATE_ON)
                lockOn = true
                // Lock results persist and report to the server in every mode; only kick scooters
                // queue an 800 ms lock reset.
                if (DeviceType.isKickScooter(carManageBean?.productType)) {
                    handler.sendEmptyMessageDelayed(SWITCH_LOCK_FINISH_RESET_STATE, 800L)
                }
                //更新状态值
                val vSN = carManageBean?.sn?:""
                persistAndPostStatus(vSN)
                //同步到后台做记录
                CarManager.setCarLock(vSN, true)
            }

            LOCK_FAIL -> {
                NiuLog.info(TAG, "handleMessage, LOCK_FAIL")
                ctrlLayout.getLockStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_LOCK_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            UNLOCK_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, UNLOCK_SUCCESS")
                statusUpdatedBean?.setIsLockStatus(false)
                ctrlLayout.getLockStateIconView().changeState(STATE_OFF)
                lockOn = false
                //小怪兽重新计算车辆的锁状态
                if (DeviceType.isKickScooter(carManageBean?.productType)) {
                    handler.sendEmptyMessageDelayed(SWITCH_LOCK_FINISH_RESET_STATE, 800L)
                }
                //更新状态值
                val vSN = carManageBean?.sn?:""
                persistAndPostStatus(vSN)
                //同步到后台做记录
                CarManager.setCarLock(vSN, false)
            }

            UNLOCK_FAIL -> {
                NiuLog.info(TAG, "handleMessage, UNLOCK_FAIL")
                ctrlLayout.getLockStateIconView().changeState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_LOCK_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val failInfo = msg.obj
                if (failInfo is Triple<*, *, *>) {
                    showCtrlFailDialog(failInfo as Triple<Int, String, String>)
                }
            }

            SWITCH_LOCK_FINISH_RESET_STATE -> {
                // The log text names the alert reset, but this branch redraws the lock icon from
                // lockOn.
                NiuLog.info(TAG, "handleMessage, SWITCH_ALERT_FINISH_RESET_STATE")
                setLockState(lockOn)
            }
        }
    }

    /**
     * 显示或隐藏踏板车/电助力车状态布局
     */
    fun refreshAeroStatusLayout(curCar: CarManageBean, visible: Boolean, bean: CarManageBean?) {
        // bean is the previous car. Scanning stops when an aero car replaces a BLE car, or when
        // leaving a smart-watch device for a different sn.
        NiuLog.info("CarInfoAndStateLayout", "----refreshAeroStatusLayout---visible = $visible")
        bean?.let { _bean ->
            if (visible) {
                if (_bean.isSupportBle) {
                    BleDeviceManager.getInstance().stopScanning()
                }
            } else {
                if (curCar.sn != _bean.sn && DeviceType.isSmartWatchAllowed(_bean.productType)) {
                    BleDeviceManager.getInstance().stopScanning()
                }
            }
        }
        // When hiding, each aero layout that is shown becomes INVISIBLE and hides its status;
        // nothing else changes.
        if (!visible) {
            swStatusLayout?.let {
                if (it.visibility == VISIBLE) {
                    it.visibility = INVISIBLE
                    it.hideStatus()
                }
            }
            bikeInfoLayout?.let {
                if (it.visibility == VISIBLE) {
                    it.visibility = INVISIBLE
                    it.hideStatus()
                }
            }
            return
        }

        // When showing, the standard views and bar are hidden, and controlState 6 keeps mileage
        // from drawing over the aero layout.
        CommonUtils.setVisibilityIfChanged(batteryChargeView, INVISIBLE)
        CommonUtils.setVisibilityIfChanged(gpsGsmView, INVISIBLE)
        resetCtrlLayout()
        controlState = 6
        CommonUtils.setVisibilityIfChanged(firstInfoText, INVISIBLE)
        CommonUtils.setVisibilityIfChanged(messageText, INVISIBLE)

        var isRunnable = false
        // Smart-watch products use the sw layout and others the bike layout. If the other layout
        // was showing, it is hidden and the new one fills in 500 ms later; otherwise its status
        // shows at once.
        if (DeviceType.isSmartWatchEnabled(curCar.productType) && !isRunnable) {
            if (bikeInfoLayout?.visibility == View.VISIBLE) {
                isRunnable = true
                bikeInfoLayout?.visibility = View.INVISIBLE
                bikeInfoLayout?.hideStatus()
            }

            if (swStatusLayout == null) {
                swStatusLayout = (findViewById<View>(R.id.aeroSwStatusStubView) as ViewStub).inflate() as AeroSwStatusLayoutNew
                carImageView?.let {
                    swStatusLayout?.setDeviceImageView(it.getImageView())
                }
            }
            swStatusLayout?.visibility = View.VISIBLE
            if (isRunnable) {
                // resetSwStatus reads carManageBean when it runs, while the bike path below keeps
                // curCar.
                handler.postDelayed({ resetSwStatus(this@CarInfoAndStateLayout) }, 500L)
            } else {
                swStatusLayout?.showStatus(curCar)
            }

        } else {
            if (swStatusLayout?.visibility == View.VISIBLE) {
                isRunnable = true
                swStatusLayout?.visibility = View.INVISIBLE
                swStatusLayout?.hideStatus()
            }

            if (bikeInfoLayout == null) {
                bikeInfoLayout = (findViewById<View>(R.id.aeroBikeInfoAndStatusStubView) as ViewStub).inflate() as AeroBikeInfoAndStatusLayoutNew
                carImageView?.let {
                    bikeInfoLayout?.setDeviceImageView(it.getImageView())
                }
            }
            bikeInfoLayout?.visibility = View.VISIBLE
            if (isRunnable) {
                handler.postDelayed({ updateBikeInfo(this@CarInfoAndStateLayout, curCar) }, 500L)
            } else {
                bikeInfoLayout?.showStatus(curCar)
            }
        }
    }

    /**
     * 是否支持蓝牙（一边更新对应的UI）
     */
    fun shouldRequestCarState(carManageBean: CarManageBean): Boolean {
        // Decides whether BLE applies to this car and shows or hides the BLE view to match.
        // Logged-out or experience users get GONE and false. Otherwise BLE counts when the bean
        // says so, or from AppDataShare's cache when details are missing; it is false when details
        // exist without support.
        val loginStore = LoginStore.getInstance()
        val isLogin = loginStore.isLoggedIn && !loginStore.isTokenExperienceMode
        var isConnectBle = false

        val sn = carManageBean.sn
        val connectedSN = CarBleController.getInstance().currentSn
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("CarInfoAndStateLayout", "shouldRequestCarState $connectedSN--->$sn  ${carManageBean.productType} $isLogin")
        }
        if (!isLogin) {
            bleStateView?.setCurrentCar(sn, false)
            setBleStateViewVisible(View.GONE)
            return false
        }

        //=========================以上直接显示隐藏=========================
        isConnectBle = if (carManageBean.isSupportBle) {
            //若支持，则直接赋值
            true
        } else if (!carManageBean.hasDetailsData()) {
            //若没有详情数据，则取缓存
            AppDataShare.getInstance().isCarSupportBle(carManageBean.sn)
        } else {
            //以上情况都不是，则赋值为false
            false
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("CarInfoAndStateLayout", "refreshAndCheckIsSupportBle2 isSupportBle=$isConnectBle")
        }

        if (!isConnectBle) {
            setBleStateViewVisible(View.GONE)
        } else {
            setBleStateViewVisible(View.VISIBLE)
        }

        bleStateView?.setCurrentCar(sn, isConnectBle)
        return isConnectBle
    }


    /**
     * 更新控制按钮
     */
    fun refreshCarControlBtn(sn: String, cmdId: String) {
        // Maps a finished command for the current car to its success message: cushion_lock_on 121,
        // call_car 131, acc_on 101, acc_off 103, alarm_sound_off 113, alarm_sound_on 111. Other
        // ids, including lock and unlock, leave code 0 and nothing is sent. Example: acc_off runs
        // the CLOSE_POWER_SUCCESS branch.
        if (sn == carManageBean?.sn) {
            var code = 0
            when (cmdId) {
                "cushion_lock_on" -> {
                    // 座椅锁升起
                    code = 121
                }
                "call_car" -> {
                    //寻车
                    code = 131
                }
                "acc_on" -> {
                    //钥匙启动
                    code = 101
                }
                "acc_off" -> {
                    //钥匙熄火
                    code = 103
                }
                "alarm_sound_off" -> {
                    //警报声关闭
                    code = 113
                }
                "alarm_sound_on" -> {
                    //警报声打开
                    code = 111
                }
            }

            if (NiuLog.isPrinterSet()) {
                NiuLog.error("CarInfoAndStateLayout", "refreshCarControlBtn: $code")
            }
            if (code != 0) {
                handler.sendEmptyMessage(code)
            }
        }
    }


    /**
     * Applies the vehicle's current status again (after its details changed).
     */
    private fun refreshCarStatus(sn: String) {
        // Reapplies the held status with force, so redraw and persistence run even though old and
        // new are the same object.
        statusUpdatedBean?.let { refreshCarStatus(sn, it, true) }
    }

    fun refreshCarStatus(sn: String, statusUpdatedBean: StatusUpdatedBean, force: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("CarInfoAndStateLayout", "---refreshCarStatus----- source=${statusUpdatedBean.source} force=$force")
        }
        // Status for another car, or with no car bound, is ignored. Otherwise: unchanged data is
        // skipped unless forced, batteries are normalised, and held BLE data outranks network
        // data. Then bean flags are synced, the new bean is stored, the view redraws, status is
        // persisted, and the car cache is updated on change.
        val bean = carManageBean
        if (null != bean && sn == bean.sn) {
            val oldStatusUpdatedBean = this.statusUpdatedBean
            var dataChange = false

            // Unchanged means an old status exists and isChangedInCarStateView reports no
            // difference. A BLE copy of unchanged data still marks an old network bean as BLE,
            // with the new timestamp, so later network data is treated as arriving after BLE data.
            if ((null == oldStatusUpdatedBean || oldStatusUpdatedBean.isChangedInCarStateView(statusUpdatedBean, bean.battery_nums)).not()) {
                NiuLog.warn("CarInfoAndStateLayout", "---refreshCarStatus----- 数据一致")

                if (statusUpdatedBean.byBle()) {
                    if (null==oldStatusUpdatedBean || !oldStatusUpdatedBean.byBle()) {
                        oldStatusUpdatedBean?.infoTimestampByBle= statusUpdatedBean.infoTimestampByBle
                        oldStatusUpdatedBean?.setByBle()
                    }
                }
                if (!force) {
                    return
                }
            }
            val isKickScooter = DeviceType.isKickScooter(bean.productType)
            val isGova = !isKickScooter && DeviceType.isGova(bean.productType)
            if (isKickScooter || isGova) {
                statusUpdatedBean.checkBatteries(bean.productType)
            }

            // Network data arriving while BLE data is held: kick scooters and Gova with an active
            // BLE connection copy only IoT state into the old bean and drop the rest. With BLE
            // ready, the same copy happens. Processing continues only for narrow-powered cars
            // whose network time is more than 8000 ms after the BLE time and under 8000 ms old.
            // Example: BLE at 100000, network at 109000, now 112000 passes.
            if (null != oldStatusUpdatedBean && oldStatusUpdatedBean.byBle() && !statusUpdatedBean.byBle()) {
                //已有蓝牙数据时，网络数据只同步IoT状态
                if ((isKickScooter || isGova) && CarBleController.getInstance().isConnectionActive) {
                    oldStatusUpdatedBean.copyIotState(statusUpdatedBean)
                    NiuLog.warn("CarInfoAndStateLayout", "---refreshCarStatus----- 网络来的数据丢弃")
                    return
                } else  if(CarBleController.getInstance().isBleReady) {
                    //蓝牙已就绪时，同步网络数据的IoT状态
                    oldStatusUpdatedBean.copyIotState(statusUpdatedBean)
                    var needFresh = false
                    if (DeviceType.isNarrowPowered(bean.productType)
                        //网络数据时间比蓝牙新8s以上，且网络数据是刚刷新的
                        && statusUpdatedBean.infoTimestamp - oldStatusUpdatedBean.infoTimestampByBle> 8000L
                        && System.currentTimeMillis() - statusUpdatedBean.infoTimestamp < 8000L
                    ) {
                        needFresh = true
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn("CarInfoAndStateLayout", "---refreshCarStatus----- 网络来的数据丢弃 needFresh=$needFresh")
                    }
                    if (!needFresh) {
                        return
                    }
                }
            }
            // Kick scooters always count as battery connected. The bean's flag flips when it
            // differs, which marks the data as changed.
            if (bean.batteryConnect != (isKickScooter || statusUpdatedBean.isBatteryConnect)) {
                bean.batteryConnect = !bean.batteryConnect
                dataChange = true
            }
            // The alarm-sound support flag always comes from the bean and overrides the status.
            statusUpdatedBean.isNotSupportAlarmSound = bean.isNotSupportAlarmSound
            // BLE status replaces the held one, and its mileage and battery text are copied into
            // the bean for compatible displays.
            if (statusUpdatedBean.byBle()) {
                this.statusUpdatedBean = statusUpdatedBean
                val oldEstM = bean.compatibleEstMileage
                val oldBattery = bean.compatibleBatteryCharge
                val newEstM = statusUpdatedBean.estimatedMileage
                val newBattery = statusUpdatedBean.getBatteryChargeValue(bean.productType, bean.battery_nums).toString()
                if (oldEstM != newEstM) {
                    bean.compatibleEstMileage = newEstM
                    dataChange = true
                }
                if (oldBattery != newBattery) {
                    bean.compatibleBatteryCharge = newBattery
                    dataChange = true
                }
            } else {
                // Gova network status always reports alarm sound as on.
                if (isGova) {
                    statusUpdatedBean.setAlarmSoundOn(true)
                }
                // Network status that got past the checks above while BLE data is held keeps every
                // BLE-derived value from the old bean; only its other fields and its source
                // change.
                if (null != oldStatusUpdatedBean && oldStatusUpdatedBean.byBle()) {
                    //已有蓝牙数据，且新数据为iot，则延用。
                    NiuLog.warn("CarInfoAndStateLayout", "---refreshCarStatus----- copy old---")
                    statusUpdatedBean.setIsAccOn(oldStatusUpdatedBean.getIsAccOnValue())
                    statusUpdatedBean.setAlarmSoundOn(oldStatusUpdatedBean.isAlarmSoundOn())
                    statusUpdatedBean.lockStatus = oldStatusUpdatedBean.lockStatus
                    statusUpdatedBean.setCushionLockOn(oldStatusUpdatedBean.isCushionLockOn())
                    statusUpdatedBean.setIsCharging(oldStatusUpdatedBean.getIsChargingValue())
                    statusUpdatedBean.batteries = oldStatusUpdatedBean.batteries
                    statusUpdatedBean.battery_level = oldStatusUpdatedBean.battery_level
                    statusUpdatedBean.estimatedMileage = oldStatusUpdatedBean.estimatedMileage
                    statusUpdatedBean.gsm = oldStatusUpdatedBean.gsm
                    statusUpdatedBean.gps = oldStatusUpdatedBean.gps
                    statusUpdatedBean.leftTime = oldStatusUpdatedBean.leftTime
                    statusUpdatedBean.infoTimestampByBle= oldStatusUpdatedBean.infoTimestampByBle
                }
                this.statusUpdatedBean = statusUpdatedBean
            }
            if (!isSmartServiceExpiredVisible) {
                updateCarState()
            }
            // infoChange is true for the first status, or when ACC or alarm sound changed; it
            // tells persistAndPostStatus whether to push car states.
            val infoChange = oldStatusUpdatedBean == null
                || (null != oldStatusUpdatedBean && statusUpdatedBean.isAccOn() != oldStatusUpdatedBean.isAccOn()
                || statusUpdatedBean.isAlarmSoundOn() != oldStatusUpdatedBean.isAlarmSoundOn())
            persistAndPostStatus(sn, infoChange)
            // Bean fields changed above, so the car info cache is rewritten.
            if (dataChange) {
                // 数据变化后更新缓存
                CacheManager.updateCarInfo(bean, false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are installed on attach and removed on detach. destroyed is cleared here, so
        // handler messages and callbacks work again.
        ctrlLayout.setListeners(this, carCtrlStateListener)
        ctrlLayout.setOnDisableClickCallback(callback)
        batteryChargeView.setOnClickListener(this)
        destroyed = false
        ThemeManager.getInstance().addColorModeListener(this)
    }

    /**
     * Only pairing news for the current BLE car counts. On a HID-paired report from the initial
     * state with the BLE feature on, realtime status starts. In the same case, BLE kick scooters
     * or e-bikes still not HID paired open the pairing screen, using the link page's theme mode
     * when on that page. Any HID-paired kick scooter or e-bike then runs afterBleReady and starts
     * the dispatcher.
     */
    override fun onCarBlePairedStateCallback(byInitState: Boolean, hidPaired: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("CarInfoAndStateLayout", "onCarBlePairedStateCallback byInitState = $byInitState hid=$hidPaired")
        }
        val bean = carManageBean ?: return
        if (bean.sn != CarBleController.getInstance().currentSn) {
            NiuLog.warn("CarInfoAndStateLayout", "onCarBlePairedStateCallback 非当前车")
            return
        }
        bleStateView?.onPairedStateChanged(byInitState, hidPaired)
        //蓝牙配对成功
        if (hidPaired) {
            if (byInitState) {
                if (CarBleController.getInstance().isBleFeatureOn) {
                    if (DeviceType.isBleKickScooterV2(bean.productType)) {
                        SkateBleHelper.afterBleReady(context, bean.sn, bean.productType)
                    }
                    startBleRealtimeDispatcher(bean)
                }
                //还未进行蓝牙配对
                if (DeviceType.isBleKickScooterOrEBike(bean.productType) && !CarBleController.getInstance().isHidPaired) {
                    //跳转至对码界面
                    NiuLog.debug("CarInfoAndStateLayout", "==================K进入配对页面==================")
                    //是否为link页面
                    val isLinkPage = NiuStatusDialogManager.getInstance().isOnLinkRidingPage
                    val currentMode = if (isLinkPage) {
                        ThemeManager.getInstance().toModeName(ThemeManager.getInstance().isAutoDarkActive)
                    } else {
                        ""
                    }
                    // A failure to start the pairing screen is logged and ignored.
                    try {
                        SkatePairingActivity.start(VehicleStore.getInstance().sn, carManageBean?.productType, context.applicationContext, currentMode)
                    } catch (e: Exception) {
                        NiuLog.printStackTrace(e)
                    }
                }
            }
            // This can run right after the block above, starting the dispatcher a second time,
            // which stops and restarts the helper.
            if (DeviceType.isBleKickScooterOrEBike(bean.productType) && CarBleController.getInstance().isHidPaired) {
                SkateBleHelper.afterBleReady(context, bean.sn, bean.productType)
                startBleRealtimeDispatcher(bean)
            }
        }
    }

    override fun onClick(v: View?) {
        // On tablets every click handled here is ignored.
        if (v == null) return
        if (CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.carStateBatteryChargeView -> {
                // A hidden or fully transparent battery view ignores clicks.
                if (v.visibility != View.VISIBLE || v.alpha == 0F) {
                    return
                }

                val ctx = context
                if (LoginFlowHelper.checkLoginOrPrivacy(ctx)) {
                    return
                }
                if (LoginFlowHelper.isLoginBlocked()) {
                    return
                }
                // Battery detail opens only for cars that are not Gova or native lite, and only
                // when showSmartServiceExpireDialog returns false.
                if (!DeviceType.isGovaOrNativeLite(carManageBean?.productType) && !NiuStatusDialogManager.getInstance()
                        .showSmartServiceExpireDialog()
                ) {
                    // 电池详情页
                    val sn = carManageBean?.sn ?: ""
                    IntentUtils.openBatteryDetail(ctx.applicationContext, sn)
                    EventTracker.trackBatteryDetailClick(carManageBean?.skuName ?: "", sn)
                }
            }
            R.id.closeTipsBtn -> {
                // The expired page's close and buy buttons act only when
                // AppEnvironment.IS_LOG_ENABLED. Closing marks the page as closed by the user and
                // shows the normal layout, so updateSmartService leaves it until the next car
                // change.
                if (AppEnvironment.IS_LOG_ENABLED) {
                    if (DeviceType.isPowered(carManageBean?.productType)) {
                        smartServiceExpiredLayout?.setCloseByUser(true)
                        showNormalLayout()
                    }
                }
            }
            R.id.toBuySmartServiceBtn -> {
                if (AppEnvironment.IS_LOG_ENABLED) {
                    val productType: String? = carManageBean?.productType
                    // Smart watches, Gova and native lite cars get no smart service purchase
                    // screen.
                    if (DeviceType.isSmartWatchAllowed(productType) || DeviceType.isGovaOrNativeLite(
                            productType
                        )
                    ) {
                        return
                    }
                    val sn = carManageBean?.sn
                    if (sn != null) {
                        val ctx = context.applicationContext
                        IntentUtils.openSmartServiceBuy(ctx, sn)
                    }
                }
            }
        }
    }

    /**
     * 主题变化回调
     *
     * @param colorMode
     * @param isLightMode   false（深色模式），true（浅色模式）
     */
    override fun onColorModeChanged(colorMode: String, isLightMode: Boolean) {
        NiuLog.debug("CarInfoAndStateLayout", "onColorModeChanged isLightMode＝$isLightMode")
        if (isLightMode) {
            // Light mode uses the label colour resource; dark mode uses white.
            val textColor = CommonUtils.getColor(context, R.color.main_color_v2_label)
            messageText.setTextColor(textColor)
            firstInfoText.setTextColor(textColor)
        } else {
            messageText.setTextColor(Color.WHITE)
            firstInfoText.setTextColor(Color.WHITE)
        }

        // The new background keeps the old one's alpha.
        val alpha = background?.alpha
        background = createBackground(isLightMode)
        if (alpha != null) {
            background.alpha = alpha
        }

        // The expired layout is recoloured only while visible; handleSmartServiceExpired recolours
        // it when it shows again.
        smartServiceExpiredLayout?.takeIf { it.visibility == View.VISIBLE }?.setColorMode(isLightMode)
        bleStateView?.setLightMode(isLightMode)
        gpsGsmView.setColor(isLightMode)
        batteryChargeView.applyTheme(isLightMode)
        ctrlLayout.setColorMode(isLightMode)
        bgAnimView.setColorMode(isLightMode)
        carImageView?.setColorMode(isLightMode)
        swStatusLayout?.setColorMode(isLightMode)
        bikeInfoLayout?.setColorMode(isLightMode)
    }

    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, extra: ConnectStateListener.ConnectStateInfo) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose("CarInfoAndStateLayout", "--------onConnectStateChanged--------, oldState=${oldState.toInt()},state = ${state.toInt()}, reason=${extra.code}, mac$mac")
        }
        // Only events for the bound car's BLE sn count. State 1 may start the location timer, 3
        // cancels it unless disconnecting, 6 stops BLE streaming and aborts a BLE-run command, and
        // 8 redraws.
        val carSn = carManageBean?.sn
        val connectSn = BleManager2.getInstance().carSn
        if (carSn == connectSn) {
            bleStateView?.onConnectStateChanged(state, oldState, extra)
            if (state.toInt() == 1) {
                // No timer is started when bound, when B037 is pending, or when the car is not
                // powered.
                if (BleStatus.isBound() || BleStatus.isPendingB037() || !DeviceType.isPoweredWithFlag(carManageBean?.productType, true)) {
                    return
                }
                if (statusUpdatedBean?.isOnline == true) {
                    postDelayed(bleTimeoutRunnable, 10000)
                }
            } else if (state.toInt() == 3) {
                if (!extra.disconnecting) {
                    removeCallbacks(bleTimeoutRunnable)
                }
            } else if (state.toInt() == 6) {
                stopBleRealtimeDispatcher()
                // Only the first BLE-active executor in this order is released: power, alert,
                // lock, cushion, call car. Its icon returns to the state held in
                // statusUpdatedBean.
                if (accRequest?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mPowerCmdExecutor running  getIsAccOn = ${statusUpdatedBean?.getIsAccOnValue()}")
                    accRequest?.release()
                    accRequest = null
                    ctrlLayout.getPowerStateIconView().changeState(statusUpdatedBean?.isAccOn() == true)
                } else if (alertCmdExecutor?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mAlertCmdExecutor running  isAlarmSoundOn = ${statusUpdatedBean?.isAlarmSoundOn}")
                    alertCmdExecutor?.release()
                    alertCmdExecutor = null
                    ctrlLayout.getAlertStateIconView().changeState(statusUpdatedBean?.isAlarmSoundOn == true)
                } else if (cushionDialog?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mLockCmdExecutor running  isLocked = ${statusUpdatedBean?.isLocked}")
                    cushionDialog?.release()
                    cushionDialog = null
                    ctrlLayout.getLockStateIconView().changeState(statusUpdatedBean?.isLocked == true)
                } else if (alarmDialog?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mCushionCmdExecutor running")
                    alarmDialog?.release()
                    alarmDialog = null
                    ctrlLayout.getCushionStateIconView()
                        .changeState(cushionLockSupported && statusUpdatedBean?.isCushionLockOn == true)
                } else if (alertDialog?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mWhistleCmdExecutor running")
                    alertDialog?.release()
                    alertDialog = null
                    ctrlLayout.getCallcarStateIconView().changeState(false)
                }
                // Moving from 8 to 6 also triggers the one-off refresh after disconnect.
                if (oldState.toInt() == 8) {
                    refreshStatusOnceAfterBleDisconnect()
                }
            } else if (state.toInt() == 8) {
                updateCarState()
            }
        }
    }


    override fun onConnectErrorStateCallback(mac: String, errorState: Short, exception: NiuBleException?, errorInfo: ConnectStateListener.ConnectErrorInfo?) {
        val carSn = carManageBean?.sn
        val connectSn = BleManager2.getInstance().carSn
        if (carSn == connectSn) {
            if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "onConnectErrorStateCallback, errorState=$errorState")
            // A connect error for the current car cancels the location timer and passes the error
            // to the BLE view.
            removeCallbacks(bleTimeoutRunnable)
            bleStateView?.onConnectError(errorState, exception, errorInfo)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Handler messages are not removed here. handleMessage ignores them while destroyed, and
        // messages still queued when this view is attached again are handled normally.
        ctrlLayout.setListeners(null, null)
        ctrlLayout.setOnDisableClickCallback(null)
        batteryChargeView.setOnClickListener(null)
        smartServiceExpiredLayout?.setOnClickListener(null)
        destroyed = true
        ThemeManager.getInstance().removeListener(this)
        BleManager2.getInstance().removeConnectListener(this)
        BleManager2.getInstance().removePairedStateListener(this)
    }


    fun refreshGpsStatus(carManageBean: CarManageBean) {
        // Domestic builds never update the GPS switch state here. Only the bound car with a
        // visible signal view counts, and the car must report gpsSwitchFeatures support.
        if (AppEnvironment.IS_DOMESTIC) {
            return
        }
        if (!TextUtils.equals(carManageBean.sn, this.carManageBean?.sn) || gpsGsmView.visibility != View.VISIBLE) {
            return
        }
        val gpsSwitchFeatures = carManageBean.gpsSwitchFeatures
        NiuLog.debug("CarInfoAndStateLayout", "refreshGpsStatus, gpsFeature=$gpsSwitchFeatures")
        if (gpsSwitchFeatures == null || !gpsSwitchFeatures.isSupport) {
            return
        }
        val isOn = gpsSwitchEnabled && !isCarSmartServiceExpired()
        // GPS switched off shows the GPS state view; otherwise levels come from status, or 2 and 2
        // when no status exists.
        if (gpsSwitchFeatures.isStatusOff) {
            gpsGsmView.setGpsState(true, isOn)
        } else {
            val gpsLevel: Int = if (statusUpdatedBean == null) 2 else MetricUtils.getLevel(statusUpdatedBean!!.gps)
            val gsmGrade: Int = if (statusUpdatedBean == null) 2 else MetricUtils.getGrade(statusUpdatedBean!!.gsm)
            gpsGsmView.updateSignal(gpsLevel, gsmGrade, isOn, true)
        }
    }

    fun refreshBatteryState(sn: String) {
        val bean = carManageBean ?: return
        // Needs a bound car and status, and the sn must match. The battery view is left alone
        // while it shows the central-control battery.
        val statusUpdatedBean = statusUpdatedBean ?: return
        //不是当前的车辆，则不更新
        if (!TextUtils.equals(sn, bean.sn)) {
            return
        }
        if (!batteryChargeView.isCentreCtrlBattery) {
            //No middle control battery
            batteryChargeView.refreshBatteryCharge(bean, statusUpdatedBean)
        }
    }


    fun refreshScooterDeviceDetails(carManageBean: CarManageBean) {
        NiuLog.verbose("CarInfoAndStateLayout", "----refreshScooterDeviceDetails-----")
        // Replaces the car's details without a reset, unlike bindCar, then refreshes image,
        // overlays, control icons and BLE. Smart-watch products stop after the image. Signal alpha
        // returns to 1, undoing reset's 0.3 for no car.
        this.carManageBean = carManageBean
        cushionLockSupported = carManageBean.isSupportCushionLockStatus
        var url = carManageBean.getCarImageOfFlank(ThemeManager.getInstance().isDark())
        if (url.isNotEmpty()) {
            setCarImage2(carManageBean.sn, url, true)
        }
        carImageView?.updateOverlays(carManageBean.dogtagId, carManageBean.dogtagUrl)
        val productType = carManageBean.productType
        if (DeviceType.isSmartWatchAllowed(productType)) {
            return
        }
        if (DeviceType.isNativeOrGovaFamily(productType)
            || DeviceType.isKickScooterAny(productType)
        ) {
            if (!isSmartServiceExpiredVisible) {
                ctrlLayout.showCarStateIcons(carManageBean)
            }
        }
        tryRefreshByBle()
        if (gpsGsmView.alpha != 1F) gpsGsmView.alpha = 1F

        if (NiuLog.isPrinterSet()) {
            NiuLog.error(
                "CarInfoAndStateLayout", "refreshScooterDeviceDetails\n" +
                        "isMaster=${carManageBean.isMaster}\n" +
                        "supportBle=${carManageBean.isSupportBle}\n" +
                        "isShowEcuBattery=${carManageBean.isShowEcuBattery}\n" +
                        "isRemoteStart=${carManageBean.permission?.isRemoteStart}\n" +
                        "isShowFortification=${carManageBean.isShowFortification}\n" +
                        "isSupportAlarmSoundSwitchByIot=${carManageBean.isSupportAlarmSoundSwitchByIot}\n" +
                        "isSupportAlarmSoundSwitchByBt=${carManageBean.isSupportAlarmSoundSwitchByBt}\n" +
                        "isSupportFortificationSwitch=${carManageBean.isSupportFortificationSwitch}\n" +
                        "isShowAccSwitch=${carManageBean.isShowAccSwitch}\n" +
                        "isSupportAccSwitchByIot=${carManageBean.isSupportAccSwitchByIot}\n" +
                        "isSupportAccSwitchByBt=${carManageBean.isSupportAccSwitchByBt}\n" +
                        "isShowCushionLock=${carManageBean.isShowCushionLock}\n" +
                        "isSupportCushionLockSwitchByIot=${carManageBean.isSupportCushionLockSwitchByIot}\n" +
                        "isSupportCushionLockSwitchByBt=${carManageBean.isSupportCushionLockSwitchByBt}\n" +
                        "isSupportCushionLockStatus=${cushionLockSupported}\n" +
                        "isSupportCallCar=${carManageBean.isSupportCallCar}\n" +
                        "isSupportLock=${carManageBean.isSupportLock}\n"
            )
        }
        // With status held, the alarm-sound flag is rewritten only while it is true, then the
        // status is reapplied with force. Without status, cached status is loaded without a redraw
        // here.
        if (statusUpdatedBean != null) {
            NiuLog.debug("CarInfoAndStateLayout", "refreshScooterDeviceDetails mStatusUpdatedBean not null")
            if (statusUpdatedBean!!.isNotSupportAlarmSound) {
                statusUpdatedBean!!.isNotSupportAlarmSound = carManageBean.isNotSupportAlarmSound
            }
            refreshCarStatus(carManageBean.sn)
        } else {
            NiuLog.debug("CarInfoAndStateLayout", "refreshScooterDeviceDetails mStatusUpdatedBean is null")
            statusUpdatedBean = CacheManager.getCurrentStatus()
        }
        // handleSmartServiceExpired returns at once while the page is visible, so this branch only
        // skips the rest.
        if (isSmartServiceExpiredVisible) {
            handleSmartServiceExpired()
            return
        }
        if (statusUpdatedBean != null) {
            updateCarState()
        }
        // Overseas builds refresh the GPS state when the signal view is visible.
        if (AppEnvironment.IS_OVERSEAS && gpsGsmView.visibility == View.VISIBLE) {
            refreshGpsStatus(carManageBean)
        }
        setGuestExpireTimeLabel(carManageBean)
    }


    fun setCarImage(carImageView: NiuStateCarImageView) {
        this.carImageView = carImageView
    }

    //region BLE设备相关处理逻辑
    fun setBleConnectInfo(sn: String, info: BleConnectInfo?) {
        // BLE setup for the bound car only. Cars without BLE get the view GONE, a disconnect and
        // streaming stopped. Other cars show the view. Valid info is passed on with the bus
        // protocol from details, or from the store when details are missing, and a connection
        // attempt follows. Invalid info disconnects and stops streaming.
        NiuLog.debug("CarInfoAndStateLayout", "setBleConnectInfo")
        val bean = carManageBean
        if (bean == null || !TextUtils.equals(bean.sn, sn)) {
            NiuLog.warn("CarInfoAndStateLayout", "setBleConnectInfo , 不同车辆")
            return
        }
        if (!bean.isSupportBle) {
            //不支持蓝牙
            setBleStateViewVisible(View.GONE)
            bleStateView?.disconnect()
            stopBleRealtimeDispatcher()
            return
        }
        setBleStateViewVisible(View.VISIBLE)
        if (info != null && info.verify()) {
            // 有绑定信息
            val busProtocolType: Int = if (bean.hasDetailsData()) {
                // 详情接口里面已经有了数据
                bean.busProtocolType
            } else {
                VehicleStore.getInstance().busProtocol
            }
            bleStateView?.setBleConnectInfo(sn, bean.productType, busProtocolType, info)
            tryConnectBle(true)
        } else {
            // 连接信息无效
            bleStateView?.disconnect()
            stopBleRealtimeDispatcher()
        }
    }

    /**
     * Run from a delayed post; it reads the car when it runs.
     */
    private fun resetSwStatus(layout: CarInfoAndStateLayout) {
        layout.swStatusLayout?.showStatus(layout.carManageBean)
    }

    /**
     * Run from a delayed post, with the car captured when it was posted.
     */
    private fun updateBikeInfo(layout: CarInfoAndStateLayout, car: CarManageBean) {
        layout.bikeInfoLayout?.showStatus(car)
    }

    /**
     * Ends a label swap: the outgoing label hides and the incoming one shows the text.
     */
    private class SwapTextAnimationListener(
        private val fromView: TextView,
        private val toView: TextView,
        private val text: String
    ) : Animation.AnimationListener {
        /**
         * The text is set when the slide starts, after the 100 ms start offset, so the old text
         * stays until the incoming label moves.
         */
        override fun onAnimationStart(animation: Animation?) {
            toView.text = text
            toView.visibility = VISIBLE
        }

        /**
         * fromView is hidden only when the slide ends.
         */
        override fun onAnimationEnd(animation: Animation?) {
            fromView.visibility = INVISIBLE
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }
}

/**
 * 电源打开，关闭
 */
const val OPEN_POWER_SUCCESS = 0x65
/**
 * 0x66 is 102, the failure message switchPower sends with the error Triple when switching ACC on.
 */
const val OPEN_POWER_FAIL = 0x66
const val CLOSE_POWER_SUCCESS = 0x67
const val CLOSE_POWER_FAIL = 0x68
private const val SWITCH_POWER_FINISH_RESET_STATE = 0x69

/**
 * 设防，撤防相关
 */
const val OPEN_ALERT_SUCCESS = 0x6F
/**
 * 0x70 is 112, the failure message switchAlert sends when switching the alert on.
 */
const val OPEN_ALERT_FAIL = 0x70
private const val CLOSE_ALERT_SUCCESS = 0x71
private const val CLOSE_ALERT_FAIL = 0x72
const val SWITCH_ALERT_FINISH_RESET_STATE = 0x73

/**
 * 坐垫管理 打开关闭
 */
private const val OPEN_CUSHION_SUCCESS = 0x79
/**
 * 0x7a is 122, the value openCushion sends on failure. The reset 0x7B is 123, tested by
 * hasCushionMessage.
 */
private const val OPEN_CUSHION_FAIL = 0x7a
const val SWITCH_CUSHION_FINISH_RESET_STATE = 0x7B

/**
 * 寻车
 */
const val CALL_CAR_SUCCESS = 0x83
/**
 * 0x84 is 132, sent by callCar on failure. The reset 0x85 is 133, tested by hasCallCarMessage.
 */
const val CALL_CAR_FAIL = 0x84
private const val CALL_CAR_FINISH_RESET_STATE = 0x85

/**
 * 开关锁
 */
const val LOCK_SUCCESS = 0x8D
/**
 * 0x8E is 142, sent by switchLock when locking fails.
 */
private const val LOCK_FAIL = 0x8E
const val UNLOCK_SUCCESS = 0x8F
private const val UNLOCK_FAIL = 0x90
/**
 * 0x91 is 145, the value hasLockMessage tests.
 */
const val SWITCH_LOCK_FINISH_RESET_STATE = 0x91

/**
 * 播放充电动画
 */
private const val PLAY_CHARGING_PARTICLE = 0x46
/**
 * Icon states passed to changeState. The reset messages clear STATE_ERROR back to on or off.
 */
private const val STATE_ERROR: Short = 3
/**
 * STATE_ON and STATE_OFF are the settled icon states; while a command runs, the icon gets 12 or 21
 * instead.
 */
private const val STATE_ON: Short = 2
private const val STATE_OFF: Short = 1

/**
 * Milliseconds an error icon stays before its reset message redraws it.
 */
private const val BTN_CHANGE_TIME = 1000

private val TAG = CarInfoAndStateLayout::class.java.simpleName
