package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vallaren.aero.view.AeroBikeInfoAndStatusLayoutNew
import com.vallaren.aero.view.AeroSwStatusLayoutNew
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import config.ThemeManager
import app.common.DeviceType

/**
 * Shows the vehicle state and control buttons. Each control's outcome arrives as a message:
 * success sets the state, and failure shows an error, then resets after a delay.
 */
class CarInfoAndStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), SoftHandler.MessageListener,
    ThemeManager.ColorModeListener, ConnectStateListener, View.OnClickListener, BlePairedStateListener {

    private lateinit var bgAnimView: CarStateBgAnimView2

    private lateinit var chargingParticleView: CarChargingParticleAnimView

    private lateinit var ctrlLayout: CarCtrlLayout

    private var swStatusLayout: AeroSwStatusLayoutNew? = null

    private var bikeInfoLayout: AeroBikeInfoAndStatusLayoutNew? = null

    private var carManageBean: CarManageBean? = null

    private var cushionLockSupported = false

    /**
     * Readable from outside but set only here. Success branches change it in place, and when it is
     * null those updates are skipped.
     */
    var statusUpdatedBean: StatusUpdatedBean? = null
        private set

    private var destroyed = false

    //Ui层控制状态标志位
    private var powerOn = false
    /**
     * These UI flags change only in success branches. Every reset message redraws its icon from
     * them.
     */
    private var alertOn = false
    private var lockOn = false
    private var cushionLockOn = false

    //设置车辆开关电源，请求后台或者手机端蓝牙操作
    private var accRequest: CarCmdExecutor? = null

    //静默设防、静音设防等执行器，请求后台或者手机端蓝牙操作
    private var alertCmdExecutor: CarCmdExecutor? = null

    //电子坐垫功能
    private var alarmDialog: CarCmdExecutor? = null

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread even when messages
     * are posted from other threads.
     */
    private val handler: SoftHandler<CarInfoAndStateLayout> = SoftHandler(this, Looper.getMainLooper())

    /**
     * 页面前后台切换时调用：通知dialog是否处于前台，并刷新子布局及蓝牙显示
     */
    fun refreshPowerState(isOnForeground: Boolean) {
        //通知dialog是否处于前台
        NiuStatusDialogManager.getInstance().setInForeground(isOnForeground)

        // Each child layout hears about foreground changes only for its matching product type. A
        // null product type is passed on to the DeviceType checks as is.
        if (swStatusLayout != null && DeviceType.isSmartWatchEnabled(carManageBean?.productType)) {
            swStatusLayout!!.onForegroundChanged(isOnForeground)
        }
        if (bikeInfoLayout != null && DeviceType.isUnsupported(carManageBean?.productType)) {
            bikeInfoLayout!!.onForegroundChanged(isOnForeground)
        }
        //更新蓝牙显示
        updateBleVisibility(isOnForeground)
    }

    fun getLoopView(): View {
        return bgAnimView
    }

    /**
     * Runs on the main looper. Messages that arrive after destroy, or while the layout has no
     * child views, are dropped so no view below is touched.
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
                statusUpdatedBean?.setIsAccOn(true)
                ctrlLayout.getPowerStateIconView().setState(STATE_ON)
                powerOn = true
                updateCarStateBgAnimView(statusUpdatedBean, carManageBean, true)
                val vSN = carManageBean?.sn?:""
                // In experience mode only the local share flag is updated. The return skips both
                // persisting the status and the backend sync below.
                if (LoginStore.getInstance().isTokenExperienceMode()) {
                    //更新开关电状态
                    ShareSwitchStore.getInstance().setFlag(32, powerOn)
                    return
                } else {
                    persistAndPostStatus(vSN)
                }
                //通知后台开关电成功
                if (DeviceType.isKickScooter(carManageBean?.productType) || (accRequest != null && accRequest!!.isBleMode)) {
                    statusUpdatedBean?.setByBle()
                    CarManager.setAccStatus(vSN, true)
                }
            }

            OPEN_POWER_FAIL -> {
                NiuLog.info(TAG, "handleMessage, OPEN_POWER_FAIL")
                ctrlLayout.getPowerStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_POWER_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    // Only the Triple type is checked here. Its elements are assumed to be Int,
                    // String, String, and other contents fail inside showCtrlFailDialog.
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            CLOSE_POWER_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_POWER_SUCCESS")
                statusUpdatedBean?.setIsAccOn(false)
                ctrlLayout.getPowerStateIconView().setState(STATE_OFF)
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
                if (DeviceType.isKickScooter(carManageBean?.productType) || (accRequest != null && accRequest!!.isBleMode)) {
                    statusUpdatedBean?.setByBle()
                    CarManager.setAccStatus(vSN, false)
                }
            }

            CLOSE_POWER_FAIL -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_POWER_FAIL")
                ctrlLayout.getPowerStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_POWER_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            SWITCH_POWER_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, SWITCH_POWER_FINISH_RESET_STATE")
                // powerOn changes only on a success message, so after a failure this puts the icon
                // back to its last confirmed state.
                setPowerState(powerOn, statusUpdatedBean != null && (statusUpdatedBean?.isBatteryConnect == true))
                //获取车辆的状态信息
                if (!LoginStore.getInstance().isTokenExperienceMode() && (accRequest == null || !accRequest!!.isBleMode)) {
                    fetchCarStatus()
                }
            }

            OPEN_ALERT_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, OPEN_ALERT_SUCCESS")
                statusUpdatedBean?.setAlarmSoundOn(true)
                ctrlLayout.getAlertStateIconView().setState(STATE_ON)
                alertOn = true
                // 非静音设防，非蓝牙模式(小怪兽车型除外)，不需要更新ui状态
                val productType = carManageBean?.productType
                if (DeviceType.isKickScooter(productType)) {
                    // Kick scooters get their own reset after 800 ms. For them the reset never
                    // refetches status, because of the product check in the reset branch.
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
                if (DeviceType.isKickScooter(productType) || (alertCmdExecutor != null && alertCmdExecutor!!.isBleMode)) {
                    statusUpdatedBean?.setByBle()
                    CarManager.setSilentFortificationStatus(vSN, true)
                }
            }

            OPEN_ALERT_FAIL -> {
                NiuLog.info(TAG, "handleMessage, OPEN_ALERT_FAIL")
                ctrlLayout.getAlertStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_ALERT_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            CLOSE_ALERT_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_ALERT_SUCCESS")
                statusUpdatedBean?.setAlarmSoundOn(false)
                ctrlLayout.getAlertStateIconView().setState(STATE_OFF)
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
                if (DeviceType.isKickScooter(productType) || (alertCmdExecutor != null && alertCmdExecutor!!.isBleMode)) {
                    statusUpdatedBean?.setByBle()
                    CarManager.setSilentFortificationStatus(vSN, false)
                }
            }

            CLOSE_ALERT_FAIL -> {
                NiuLog.info(TAG, "handleMessage, CLOSE_ALERT_FAIL")
                ctrlLayout.getAlertStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_ALERT_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            SWITCH_ALERT_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, SWITCH_ALERT_FINISH_RESET_STATE")
                setAlertState(alertOn)
                //获取车辆的状态信息
                val productType = carManageBean?.productType
                // Kick scooters and BLE commands skip the refetch, so the UI keeps the locally set
                // alertOn.
                if (!LoginStore.getInstance().isTokenExperienceMode() && !DeviceType.isKickScooter(productType) && (alertCmdExecutor == null || !alertCmdExecutor!!.isBleMode)) {
                    fetchCarStatus()
                }
            }

            // There is no close-cushion message here. Success schedules no reset, and the icon is
            // made active or inactive from cushionLockSupported rather than given STATE_ON.
            OPEN_CUSHION_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, OPEN_CUSHION_SUCCESS")
                statusUpdatedBean?.setCushionLockOn(true)
                //更新UI显示
                cushionLockOn = true
                ctrlLayout.getCushionStateIconView().setActive(cushionLockSupported)
                // Unlike power and alert, experience mode stores no share flag for the cushion.
                if (!LoginStore.getInstance().isTokenExperienceMode()) {
                    if (alarmDialog != null && alarmDialog!!.isBleMode) {
                        CarManager.setElectronicCushionStatus(carManageBean?.sn ?: "", true)
                    }
                }
            }

            OPEN_CUSHION_FAIL -> {
                NiuLog.info(TAG, "handleMessage, OPEN_CUSHION_FAIL")
                ctrlLayout.getCushionStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_CUSHION_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            SWITCH_CUSHION_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, SWITCH_CUSHION_FINISH_RESET_STATE")
                setCushionState(cushionLockOn)
                if (!LoginStore.getInstance().isTokenExperienceMode() && (alarmDialog == null || !alarmDialog!!.isBleMode)) {
                    fetchCarStatus()
                }
            }

            CALL_CAR_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, CALL_CAR_SUCCESS")
                // Success only deactivates the icon. No reset is scheduled, unlike the failure
                // path.
                ctrlLayout.getCallcarStateIconView().setActive(false)
            }

            CALL_CAR_FAIL -> {
                NiuLog.info(TAG, "handleMessage, CALL_CAR_FAIL")
                ctrlLayout.getCallcarStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(CALL_CAR_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            CALL_CAR_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, CALL_CAR_FINISH_RESET_STATE")
                // Both the failure path and this reset leave the icon to updateCallCarIcon.
                updateCallCarIcon()
            }

            // Lock has no experience-mode branch. It always persists and syncs to the backend,
            // whatever the login mode.
            LOCK_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, LOCK_SUCCESS")
                statusUpdatedBean?.setIsLockStatus(true)
                ctrlLayout.getLockStateIconView().setState(STATE_ON)
                lockOn = true
                if (DeviceType.isKickScooter(carManageBean?.productType)) {
                    handler.sendEmptyMessageDelayed(SWITCH_LOCK_FINISH_RESET_STATE, 800L)
                }
                //更新状态值
                val vSN = carManageBean?.sn?:""
                // An empty SN is passed on when carManageBean or its sn is null.
                persistAndPostStatus(vSN)
                //同步到后台做记录
                CarManager.setCarLock(vSN, true)
            }

            LOCK_FAIL -> {
                NiuLog.info(TAG, "handleMessage, LOCK_FAIL")
                ctrlLayout.getLockStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_LOCK_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            UNLOCK_SUCCESS -> {
                NiuLog.info(TAG, "handleMessage, UNLOCK_SUCCESS")
                statusUpdatedBean?.setIsLockStatus(false)
                ctrlLayout.getLockStateIconView().setState(STATE_OFF)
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
                ctrlLayout.getLockStateIconView().setState(STATE_ERROR)
                //发送延时重置消息
                handler.sendEmptyMessageDelayed(SWITCH_LOCK_FINISH_RESET_STATE, BTN_CHANGE_TIME.toLong())
                val obj = msg.obj
                if (obj is Triple<*, *, *>) {
                    showCtrlFailDialog(obj as Triple<Int, String, String>)
                }
            }

            SWITCH_LOCK_FINISH_RESET_STATE -> {
                NiuLog.info(TAG, "handleMessage, SWITCH_ALERT_FINISH_RESET_STATE")
                setLockState(lockOn)
            }
        }
    }

}

/**
 * 电源打开，关闭
 */
const val OPEN_POWER_SUCCESS = 0x65
/**
 * Each control uses its own block of codes. All codes in this file must stay distinct because one
 * when dispatches on msg.what.
 */
const val OPEN_POWER_FAIL = 0x66
const val CLOSE_POWER_SUCCESS = 0x67
const val CLOSE_POWER_FAIL = 0x68
private const val SWITCH_POWER_FINISH_RESET_STATE = 0x69

/**
 * 设防，撤防相关
 */
const val OPEN_ALERT_SUCCESS = 0x6F
const val OPEN_ALERT_FAIL = 0x70
private const val CLOSE_ALERT_SUCCESS = 0x71
private const val CLOSE_ALERT_FAIL = 0x72
const val SWITCH_ALERT_FINISH_RESET_STATE = 0x73

/**
 * 坐垫管理 打开关闭
 */
private const val OPEN_CUSHION_SUCCESS = 0x79
private const val OPEN_CUSHION_FAIL = 0x7a
const val SWITCH_CUSHION_FINISH_RESET_STATE = 0x7B

/**
 * 寻车
 */
const val CALL_CAR_SUCCESS = 0x83
const val CALL_CAR_FAIL = 0x84
private const val CALL_CAR_FINISH_RESET_STATE = 0x85

/**
 * 开关锁
 */
const val LOCK_SUCCESS = 0x8D
private const val LOCK_FAIL = 0x8E
const val UNLOCK_SUCCESS = 0x8F
private const val UNLOCK_FAIL = 0x90
const val SWITCH_LOCK_FINISH_RESET_STATE = 0x91

/**
 * 播放充电动画
 */
private const val PLAY_CHARGING_PARTICLE = 0x46
/**
 * Icon states passed to setState. The reset messages clear STATE_ERROR back to on or off.
 */
private const val STATE_ERROR: Short = 3
private const val STATE_ON: Short = 2
private const val STATE_OFF: Short = 1

/**
 * Milliseconds an error icon is shown before its reset message fires.
 */
private const val BTN_CHANGE_TIME = 1000

private val TAG = CarInfoAndStateLayout::class.java.simpleName
