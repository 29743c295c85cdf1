package com.vallaren.cloud.main.niustatus.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.aero.view.AeroBikeInfoAndStatusLayoutNew
import com.vallaren.aero.view.AeroSwStatusLayoutNew
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.dialog.CaCtrlFailDialog
import com.vallaren.cloud.main.niustatus.CarStatusSync
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.log.NiuLog
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.SoftHandler
import app.common.DeviceType
import app.ui2.FontLoader
import config.ThemeManager
import toast.ToastUtils

/**
 * 车辆信息/状态布局
 *
 * 信息有电量、里程、GPS/GSM信号、状态信息、动效、控制面板按钮.
 */
class CarInfoAndStateLayout @JvmOverloads constructor(
    ctx: Context,
): FrameLayout(ctx), View.OnClickListener, SoftHandler.MessageListener,
    ThemeManager.ColorModeListener, ConnectStateListener, BlePairedStateListener {

    companion object {
        private const val TAG = "CarInfoAndStateLayout"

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
        /**
         * MSG_ILG has the same value as MSG_141, so removing or checking either one affects
         * messages posted under both names.
         */
        private const val MSG_ILG = 141
    }

    private val gpsGsmView: CarStateGpsGsmView2
    private val firstInfoText: TextView
    private val messageText: TextView
    private val batteryChargeView: CarStateBatteryChargeView2
    private val bottomTextView: TextView
    private val bgAnimView: CarStateBgAnimView2
    private val chargingParticleView: CarChargingParticleAnimView
    private val ctrlLayout: CarCtrlLayout
    private var carImageView: NiuStateCarImageView? = null
    private var smartServiceExpiredLayout: SmartServiceExpiredLayout? = null
    private var swStatusLayout: AeroSwStatusLayoutNew? = null
    private var bikeInfoLayout: AeroBikeInfoAndStatusLayoutNew? = null
    private val callback: Action
    private var carManageBean: CarManageBean? = null
    private var cushionLockSupported = false
    private var statusUpdatedBean: StatusUpdatedBean? = null                // 实时数据
    private var bleStateView: CarBleStateView? = null            // 蓝牙连接状态view
    private val carCtrlStateListener = CarCtrlTouchHandler()    // 处理按钮点击状态的逻辑

    private var destroyed = false
    /**
     * Starts as STATE_NONE until a status is applied.
     */
    private var controlState = STATE_NONE                   // 当前车辆状态
    private var gpsSwitchEnabled = false
    private var powerOn = false
    private var alertOn = false
    private var lockOn = false
    private var cushionLockOn = false
    private var statusHelper: CarStatusSync? = null
    private var animation: Animation? = null
    private var alphaAnim: Animation? = null
    private var alertDialog: CarCmdExecutor? = null
    private var accRequest: CarCmdExecutor? = null
    private var alertCmdExecutor: CarCmdExecutor? = null
    private var cushionDialog: CarCmdExecutor? = null
    private var alarmDialog: CarCmdExecutor? = null

    /**
     * Bound to the main looper, so postDelayed actions and messages run on the UI thread.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())
    private val bleTimeoutRunnable = Runnable { refreshLocation() }

    init {
        val contentView = LayoutInflater.from(ctx).inflate(R.layout.niu_state_car_info_and_state_layout, this)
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
        // Used when a control needs real-time data that has not arrived yet. It triggers a fresh
        // status query instead of acting on stale or absent state.
        callback = object : Action {
            override fun run() {
                // 做一次查询
                NiuLog.warn(TAG, "未获取到实时数据，做一次查询")
                refreshStatus()
            }
        }
    }

    // 停止动画
    private fun releaseAnimations() {
        animation?.cancel()
        alphaAnim?.cancel()
        ctrlLayout.releaseAnimations()

        bgAnimView.resetAnimation()
        // Status polling stops together with the animations, so no refresh arrives after they are
        // reset.
        handler.removeMessages(MSG_POLL_STATUS)
        chargingParticleView.stopAnimations()
    }

    private fun cancelDialogs() {
        // Pending messages are removed before the executors are released, so none of them fire
        // against an executor that is already gone.
        handler.removeMessages(MSG_105)
        handler.removeMessages(MSG_115)
        handler.removeMessages(MSG_123)
        handler.removeMessages(MSG_133)
        handler.removeMessages(MSG_141)

        // Each executor is set to null after release, so a repeated call does nothing for it.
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
    }

    private fun addTopMargin(view: View, px: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is added to the current value, so each call adds again. The view's layout
        // params must be MarginLayoutParams, or the cast throws.
        layoutParams.topMargin += px
    }

    // 条件满足时请求一次定位，超时30秒
    private fun refreshLocation() {
        // A request is made only when location services are on and permission is granted.
        // Otherwise the method does nothing.
        if (DeviceUtils.isLocationEnabled(context)) {
            if (DeviceUtils.hasLocationPermission(context)) {
                // The 30000 ms value is the timeout for this single location request.
                LocationHelper.requestLocation(context.applicationContext, 30000L)
            }
        }
    }

    private fun showCtrlFailDialog(errMsgText: Triple<Int, String, String>) {
        // The specific error codes in the second field are checked before the category in the
        // first field. A first field of 2 only applies when none of those codes match. If
        // showBleError does not handle the code, the third field is shown as a toast.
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
     * Returns false only when all of these hold: the product type passes the powered check, the
     * cached status is online, both the phone's location and the status are under 10 minutes old,
     * both coordinates are valid, and they are more than 200 m apart. Otherwise it returns true,
     * including when either coordinate is invalid. For example, a location 5 minutes old (300_000
     * ms) passes the age check, and one 11 minutes old (660_000 ms) does not, so the method
     * returns true.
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

    private inner class CarCtrlTouchHandler : PressScaleListener {

        @SuppressLint("ClickableViewAccessibility")
        override fun handleTouch(v: View, event: MotionEvent?): Boolean {
            return super.handleTouch(v, event)
        }

        override fun shouldVibrate(): Boolean {
            return super.shouldVibrate()
        }

        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            if (v !is CarStateIconButton) return false
            // With no vehicle bean the touch is still consumed (true), so the button ignores the
            // gesture instead of passing it on.
            val currentBean = carManageBean ?: return true
            when (v.id) {
                R.id.niuStateCarCtrlAlert -> {
                    if (isAlertBlocked()) return false
                    // When handleTouch does not take the event, a finished tap (ACTION_UP) opens a
                    // confirmation dialog instead of running the command directly.
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    val statusBean = statusUpdatedBean
                    // Without real-time data the alarm-sound flag cannot be read, so a status
                    // query is started and this touch is consumed without sending a command.
                    if (statusBean == null) {
                        callback.run()
                        return true
                    }
                    if (!matchesBean(currentBean, v.id)) return true
                    // The command runs 210 ms later on the main looper. The status bean is
                    // captured now, so later status updates do not change the flag used.
                    handler.postDelayed({ applyAlarmSound(currentBean, statusBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlCushion -> {
                    if (isCushionBlocked()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (!matchesBean(currentBean, v.id)) return true
                    handler.postDelayed({ handleCushion(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlLock -> {
                    if (isLockBlocked()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (statusUpdatedBean == null) {
                        callback.run()
                        return true
                    }
                    if (!matchesBean(currentBean, v.id)) return true
                    handler.postDelayed({ handleLock(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlPower -> {
                    if (isPowerBlocked()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (!matchesBean(currentBean, v.id)) return true
                    handler.postDelayed({ handlePower(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlCallCar -> {
                    if (isCallCarBlocked()) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) showControlConfirm(currentBean, v.id)
                        return false
                    }
                    if (!matchesBean(currentBean, v.id)) return true
                    handler.postDelayed({ handleCallCar(currentBean) }, 210L)
                    return true
                }
                R.id.niuStateCarCtrlIlg -> {
                    val ilgView = ctrlLayout.getIlgStateIconView()
                    // Blocked while the icon is switching or while a MSG_141 message is still
                    // pending. This branch goes straight to applyCar and has no matchesBean check.
                    if (ilgView != null && ilgView.isSwitching()
                        || handler.hasMessages(MSG_141)) return false
                    if (!handleTouch(v, event)) {
                        if (event?.action == MotionEvent.ACTION_UP) applyCar(currentBean)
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
            startOpenCushion(carBean)
        }

        private fun handleCallCar(carBean: CarManageBean) {
            bindCar(carBean)
        }

        private fun handleIlg(carBean: CarManageBean) {
            applyCar(carBean)
        }

        private fun applyAlarmSound(carBean: CarManageBean, status: StatusUpdatedBean) {
            switchAlert(carBean, status.isNotSupportAlarmSound)
        }

        /**
         * 显示 操作确认 弹窗
         *
         * @param carManageBean 当前车辆信息bean
         */
        private fun showControlConfirm(carManageBean: CarManageBean, id: Int) {
            val title: Int
            val message: Int
            // Title and message follow the current on/off state, so the dialog describes the
            // change the user is about to make. IDs not listed here return without showing a
            // dialog.
            val runnable = when(id) {
                R.id.niuStateCarCtrlPower -> {      // 启动
                    if (isPowerOn()) {
                        title = R.string.Text_1783_L
                        message = R.string.Text_2583_L
                    } else {
                        title = R.string.Text_2581_L
                        message = R.string.Text_2582_L
                    }
                    Runnable { powerAction(carManageBean) }
                }
                R.id.niuStateCarCtrlLock -> {       // 座锁
                    if (isLockOn()) {
                        title = R.string.C8_16_Title_01_12
                        message = R.string.Text_2592_L
                    } else {
                        title = R.string.Text_2590_L
                        message = R.string.Text_2591_L
                    }
                    Runnable { lockAction(carManageBean) }
                }
                R.id.niuStateCarCtrlAlert -> {      // 设防
                    if (isAlertOn()) {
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
            // The confirm action is built first but only shown if the bean still matches this
            // button.
            if (!matchesBean(carManageBean, id)) return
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
            val statusBean = statusUpdatedBean
            // A missing status is treated as alarm sound supported (false).
            switchAlert(carManageBean, statusBean != null && statusBean.isNotSupportAlarmSound)
        }

        // 点击 座锁 按钮
        private fun lockAction(carManageBean: CarManageBean) {
            switchLock(carManageBean)
        }

        // 点击 坐垫 按钮
        private fun cushionAction(carManageBean: CarManageBean) {
            startOpenCushion(carManageBean)
        }

        // 点击 寻车 按钮
        private fun callCarAction(carManageBean: CarManageBean) {
            bindCar(carManageBean)
        }
    }
}
