package com.vallaren.cloud.main.niustatus.view

import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import app.ble.device.BleDeviceManager
import com.vallaren.aero.view.AeroBikeInfoAndStatusLayoutNew
import com.vallaren.aero.view.AeroSwStatusLayoutNew
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.skate.binding.SkatePairingActivity
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import config.ThemeManager
import app.common.DeviceType

class CarInfoAndStateLayout : FrameLayout, View.OnClickListener, SoftHandler.MessageListener, ThemeManager.ColorModeListener,
    ConnectStateListener, BlePairedStateListener {

    companion object {
        /**
         * Kept apart from the control codes 101–131 that refreshCarControlBtn sends through the
         * same handler.
         */
        private const val MESSAGE_CODE = 0x8d // 141
    }

    /**
     * Posted work runs on the main looper, so delayed callbacks may touch views directly.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())

    private lateinit var gpsGsmView: CarStateGpsGsmView2
    private lateinit var batteryChargeView: CarStateBatteryChargeView2
    private lateinit var messageText: TextView
    private lateinit var firstInfoText: TextView
    private lateinit var ctrlLayout: CarCtrlLayout
    private var carImageView: NiuStateCarImageView? = null

    private var swStatusLayout: AeroSwStatusLayoutNew? = null
    private var bikeInfoLayout: AeroBikeInfoAndStatusLayoutNew? = null

    private var smartServiceExpiredLayout: SmartServiceExpiredLayout? = null
    private var carManageBean: CarManageBean? = null

    private var cushionLockSupported = false

    /**
     * 车辆状态
     */
    private var statusUpdatedBean: StatusUpdatedBean? = null
    private var bleStateView: CarBleStateView? = null

    var destroyed = false
        private set
    private var controlState: Short = 0
    private var gpsSwitchEnabled = false

    private var cmdDialog: CarCmdExecutor? = null
    private lateinit var callback: OnDisableClickCallback
    private lateinit var carCtrlStateListener: CarCtrlStateListener
    private var animation: Animation? = null

    /**
     * 显示或隐藏踏板车/电助力车状态布局
     */
    fun refreshAeroStatusLayout(curCar: CarManageBean, visible: Boolean, bean: CarManageBean?) {
        NiuLog.info("CarInfoAndStateLayout", "----refreshAeroStatusLayout---visible = $visible")
        // Scanning stops when a BLE-capable car is shown, or on hide when the bean is a different
        // smart-watch-allowed car.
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
        // Hiding only touches the aero layouts and returns, leaving the standard state views as
        // they are.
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

        // Showing an aero layout hides every standard state view.
        CommonUtils.setVisibilityIfChanged(batteryChargeView, INVISIBLE)
        CommonUtils.setVisibilityIfChanged(gpsGsmView, INVISIBLE)
        resetCtrlLayout()
        controlState = 6
        CommonUtils.setVisibilityIfChanged(firstInfoText, INVISIBLE)
        CommonUtils.setVisibilityIfChanged(messageText, INVISIBLE)

        var isRunnable = false
        if (DeviceType.isSmartWatchEnabled(curCar.productType) && !isRunnable) {
            // When switching from the other layout, showing the new one is delayed 500 ms after
            // hiding the old one.
            if (bikeInfoLayout?.visibility == View.VISIBLE) {
                isRunnable = true
                bikeInfoLayout?.visibility = View.INVISIBLE
                bikeInfoLayout?.hideStatus()
            }

            if (swStatusLayout == null) {
                // The stub id only resolves before inflation, so this runs once, guarded by the
                // null check.
                swStatusLayout = (findViewById<View>(R.id.aeroSwStatusStubView) as ViewStub).inflate() as AeroSwStatusLayoutNew
                carImageView?.let {
                    swStatusLayout?.setDeviceImageView(it.imageView)
                }
            }
            swStatusLayout?.visibility = View.VISIBLE
            if (isRunnable) {
                handler.postDelayed({ resetSwStatus(this@CarInfoAndStateLayout) }, 500L)
            } else {
                swStatusLayout?.showStatus()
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
                    bikeInfoLayout?.setDeviceImageView(it.imageView)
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
    fun refreshAndCheckIsSupportBle(carManageBean: CarManageBean): Boolean {
        val loginStore = LoginStore.getInstance()
        // Token experience mode counts as logged out for BLE.
        val isLogin = loginStore.isLoggedIn && !loginStore.isTokenExperienceMode
        var isConnectBle = false

        val sn = carManageBean.sn
        val connectedSN = CarBleController.getInstance().currentSn
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("CarInfoAndStateLayout", "refreshAndCheckIsSupportBle $connectedSN--->$sn  ${carManageBean.productType} $isLogin")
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
        // Also false when no car is set, so commands for other or absent cars are ignored.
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
            // An unknown cmdId leaves code at 0 and nothing is sent.
            if (code != 0) {
                handler.sendEmptyMessage(code)
            }
        }
    }


    fun refreshCarStatus(sn: String, statusUpdatedBean: StatusUpdatedBean, force: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("CarInfoAndStateLayout", "---refreshCarStatus----- source=${statusUpdatedBean.source} force=$force")
        }
        val bean = carManageBean
        if (null != bean && sn == bean.sn) {
            val oldStatusUpdatedBean = this.statusUpdatedBean
            var dataChange = false

            // A null old status always counts as changed. Unchanged data only upgrades the stored
            // bean's BLE marker and timestamp, then stops unless force is set.
            if ((null == oldStatusUpdatedBean || oldStatusUpdatedBean.isChangedInCarStateView(statusUpdatedBean, bean.battery_nums)).not()) {
                NiuLog.warn("CarInfoAndStateLayout", "---refreshCarStatus----- 数据一致")

                if (statusUpdatedBean.byBle()) {
                    // With no old status the safe calls below do nothing.
                    if (null==oldStatusUpdatedBean || !oldStatusUpdatedBean.byBle()) {
                        oldStatusUpdatedBean?.infoTimestampByBle= statusUpdatedBean.infoTimestampByBle
                        oldStatusUpdatedBean?.setByBle()
                    }
                }
                if (!force) {
                    return
                }
            }
            // isGova is evaluated only for non-kick-scooters, so the two flags never both hold.
            val isKickScooter = DeviceType.isKickScooter(bean.productType)
            val isGova = !isKickScooter && DeviceType.isGova(bean.productType)
            if (isKickScooter || isGova) {
                statusUpdatedBean.checkBatteries(bean.productType)
            }

            // Once BLE data is held, network data goes no further than here for a kick scooter or
            // Gova with an active connection. When BLE is only ready, it goes further only if the
            // narrow-powered freshness test passes. If neither holds, network data falls through
            // and is merged below.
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
                    // Example: BLE timestamp 100000, network timestamp 110000, now 115000. The gap
                    // is 10000 > 8000 and the age is 5000 < 8000, so the update proceeds.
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
            // Kick scooters always count as battery connected. Flipping is equivalent to assigning
            // the target, since the two values differ here.
            if (bean.batteryConnect != (isKickScooter || statusUpdatedBean.isBatteryConnect)) {
                bean.batteryConnect = !bean.batteryConnect
                dataChange = true
            }
            statusUpdatedBean.isNotSupportAlarmSound = bean.isNotSupportAlarmSound
            if (statusUpdatedBean.byBle()) {
                this.statusUpdatedBean = statusUpdatedBean
                val oldEstM = bean.compatibleEstMileage
                val oldBattery = bean.compatibleBatteryCharge
                val newEstM = statusUpdatedBean.estimatedMileage
                // Stringified so it compares with compatibleBatteryCharge, which holds a string.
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
                if (isGova) {
                    // For a Gova, network data turns alarm sound on, but a stored BLE status
                    // overrides it just below.
                    statusUpdatedBean.setAlarmSoundOn(true)
                }
                // Network data keeps every field BLE measured, including the BLE timestamp. Only
                // the remaining fields come from the network.
                if (null != oldStatusUpdatedBean && oldStatusUpdatedBean.byBle()) {
                    //已有蓝牙数据，且新数据为iot，则延用。
                    NiuLog.warn("CarInfoAndStateLayout", "---refreshCarStatus----- copy old---")
                    statusUpdatedBean.setIsAccOn(oldStatusUpdatedBean.getIsAccOn())
                    statusUpdatedBean.setAlarmSoundOn(oldStatusUpdatedBean.isAlarmSoundOn())
                    statusUpdatedBean.lockStatus = oldStatusUpdatedBean.lockStatus
                    statusUpdatedBean.setCushionLockOn(oldStatusUpdatedBean.isCushionLockOn())
                    statusUpdatedBean.setIsCharging(oldStatusUpdatedBean.getIsCharging())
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
            // While the expired-service layout shows, state views stay untouched, but the status
            // is still stored and posted.
            if (!isSmartServiceExpiredVisible()) {
                updateCarState()
            }
            // Precedence reads as a || (b && c) || d. When there is no old status, the first term
            // short-circuits, so the last term never reads a null old status.
            val infoChange = oldStatusUpdatedBean == null
                || (null != oldStatusUpdatedBean && statusUpdatedBean.isAccOn() != oldStatusUpdatedBean.isAccOn()
                || statusUpdatedBean.isAlarmSoundOn() != oldStatusUpdatedBean.isAlarmSoundOn())
            persistAndPostStatus(sn, infoChange)
            // The cache is written only when a field of bean changed, not on every status.
            if (dataChange) {
                // 数据变化后更新缓存
                CacheManager.updateCarInfo(bean, false)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are rebound on every attach, and destroyed is cleared so a reattached view
        // counts as live.
        ctrlLayout.bindListeners(this, carCtrlStateListener)
        ctrlLayout.setOnDisableClickCallback(callback)
        batteryChargeView.setOnClickListener(this)
        destroyed = false
        ThemeManager.getInstance().addColorModeListener(this)
    }

    override fun onCarBlePairedStateCallback(byInitState: Boolean, hidPaired: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("CarInfoAndStateLayout", "onCarBlePairedStateCallback byInitState = $byInitState hid=$hidPaired")
        }
        val bean = carManageBean ?: return
        // Callbacks for a car other than the one BLE is bound to are ignored.
        if (bean.sn != CarBleController.getInstance().currentSn) {
            NiuLog.warn("CarInfoAndStateLayout", "onCarBlePairedStateCallback 非当前车")
            return
        }
        bleStateView?.onPairedStateChanged(byInitState, hidPaired)
        //蓝牙配对成功
        if (hidPaired) {
            // Initial-state path: the realtime dispatcher starts only when the BLE feature is on.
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
                    // The theme mode is passed only on the link riding page; otherwise the mode is
                    // empty.
                    val currentMode = if (isLinkPage) {
                        ThemeManager.getInstance().toModeName(ThemeManager.getInstance().isAutoDarkActive)
                    } else {
                        ""
                    }
                    // A failed launch is logged, not rethrown.
                    try {
                        SkatePairingActivity.start(VehicleStore.getInstance().sn, carManageBean?.productType, context.applicationContext, currentMode)
                    } catch (e: Exception) {
                        NiuLog.printStackTrace(e)
                    }
                }
            }
            // For a V2 kick scooter on the initial-state path, this can repeat the afterBleReady
            // and dispatcher calls made above.
            if (DeviceType.isBleKickScooterOrEBike(bean.productType) && CarBleController.getInstance().isHidPaired) {
                SkateBleHelper.afterBleReady(context, bean.sn, bean.productType)
                startBleRealtimeDispatcher(bean)
            }
        }
    }
}
