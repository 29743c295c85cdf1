package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import config.AppEnvironment
import config.ColorModeListener
import config.ThemeManager
import app.ble.state.BleStatus
import com.vallaren.aero.view.AeroBikeInfoAndStatusLayoutNew
import com.vallaren.aero.view.AeroSwStatusLayoutNew
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import app.common.DeviceType

/**
 *
 * <p>车信息、车状态、蓝牙连接控制控件</p>
 */
class CarInfoAndStateLayout(context: Context) : FrameLayout(context),
    View.OnClickListener, SoftHandler.MessageListener, ColorModeListener,
    ConnectStateListener, BlePairedStateListener {

    companion object {
        private const val ICON_SIZE = 144
    }

    private val ctrlLayout: CarCtrlLayout
    private val gpsGsmView: CarStateGpsGsmView2
    private val bgAnimView: CarStateBgAnimView2
    private val bleTimeoutRunnable: Runnable
    private val batteryChargeView: CarStateBatteryChargeView2
    private var carImageView: NiuStateCarImageView? = null
    private var smartServiceExpiredLayout: SmartServiceExpiredLayout? = null
    private var swStatusLayout: AeroSwStatusLayoutNew? = null
    private var bikeInfoLayout: AeroBikeInfoAndStatusLayoutNew? = null

    private var carManageBean: CarManageBean? = null
    private var cushionLockSupported = false     //坐垫锁是否支持获取状态
    private var statusUpdatedBean: StatusUpdatedBean? = null

    private val messageText: TextView
    private val firstInfoText: TextView

    private var bleStateView: CarBleStateView? = null
    private var animation: Animation? = null

    private var gpsSwitchEnabled = false    //设置gps开关
    /**
     * Readable from outside, but only this class writes it.
     */
    var controlState: Short = 0
        private set

    private var accRequest: CarCmdExecutor? = null // ACC 点火开 关 指令执行器
    private var alertCmdExecutor: CarCmdExecutor? = null // 打开/关闭警报 指令执行器
    private var cushionDialog: CarCmdExecutor? = null // 锁车/解锁 指令执行器
    private var alarmDialog: CarCmdExecutor? = null // 打开/关闭坐垫锁 指令执行器
    private var alertDialog: CarCmdExecutor? = null // 打开/关闭鸣笛 指令执行器

    private var destroyed = false

    override fun onClick(v: View?) {
        if (v == null) return
        // On tablets every click in this layout is ignored.
        if (CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.carStateBatteryChargeView -> {
                // A view with alpha 0 still receives clicks, so hidden or fully transparent views
                // are filtered out here.
                if (v.visibility != View.VISIBLE || v.alpha == 0F) {
                    return
                }

                val ctx = context
                // A true result means login or privacy handling took over, so the click stops
                // here.
                if (LoginFlowHelper.checkLoginOrPrivacy(ctx)) {
                    return
                }
                if (LoginFlowHelper.isLoginBlocked()) {
                    return
                }
                // Short-circuit: the expiry dialog is only considered for other product types. The
                // detail page opens only when that dialog was not shown.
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
                // Both tip buttons act only when IS_LOG_ENABLED is set.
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
                    // These product types never open the purchase page.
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
            val textColor = CommonUtils.getColor(context, R.color.main_color_v2_label)
            messageText.setTextColor(textColor)
            firstInfoText.setTextColor(textColor)
        } else {
            messageText.setTextColor(Color.WHITE)
            firstInfoText.setTextColor(Color.WHITE)
        }

        // Keep the current background alpha, so that a theme switch does not reset any fade
        // applied to the old drawable.
        val alpha = background?.alpha
        background = createBackground(isLightMode)
        if (alpha != null) {
            background.alpha = alpha
        }

        // The expired layout is recoloured only while visible, so a hidden one keeps its old
        // colours until it is shown again.
        smartServiceExpiredLayout?.takeIf { it.visibility == View.VISIBLE }?.setColorMode(isLightMode)
        bleStateView?.setLightMode(isLightMode)
        gpsGsmView.setColor(isLightMode)
        batteryChargeView.setLightTheme(isLightMode)
        ctrlLayout.setColorMode(isLightMode)
        bgAnimView.setColorMode(isLightMode)
        carImageView?.setColorMode(isLightMode)
        swStatusLayout?.setColorMode(isLightMode)
        bikeInfoLayout?.setColorMode(isLightMode)
    }

    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, extra: ConnectStateListener.ConnectStateInfo) {
        // The log string is built only when a printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose("CarInfoAndStateLayout", "--------onConnectStateChanged--------, oldState=${oldState.toInt()},state = ${state.toInt()}, reason=${extra.code}, mac$mac")
        }
        val carSn = carManageBean?.sn
        val connectSn = BleManager2.getInstance().carSn
        // Events for other vehicles are ignored. If both serial numbers are null they compare
        // equal and the event is handled.
        if (carSn == connectSn) {
            bleStateView?.onConnectStateChanged(state, oldState, extra)
            if (state.toInt() == 1) {
                // The 10 s timeout is never armed when the device is already bound, pending, or
                // not a powered type with the flag set.
                if (BleStatus.isBound() || BleStatus.isPendingB037() || !DeviceType.isPoweredWithFlag(carManageBean?.productType, true)) {
                    return
                }
                // The timeout is armed only when the last status says the vehicle is online.
                // bleTimeoutRunnable then fires after 10000 ms unless it is cancelled.
                if (statusUpdatedBean?.isOnline == true) {
                    postDelayed(bleTimeoutRunnable, 10000)
                }
            } else if (state.toInt() == 3) {
                // While disconnecting, a pending timeout is kept rather than cancelled.
                if (!extra.disconnecting) {
                    removeCallbacks(bleTimeoutRunnable)
                }
            } else if (state.toInt() == 6) {
                // Only the first executor found active, in this order, is released and its icon
                // reset from the last known status. Any others stay untouched until a later
                // state-6 callback.
                stopBleRealtimeDispatcher()
                if (accRequest?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mPowerCmdExecutor running  getIsAccOn = ${statusUpdatedBean?.getIsAccOn()}")
                    accRequest?.release()
                    accRequest = null
                    ctrlLayout.getPowerStateIconView().setOn(statusUpdatedBean?.isAccOn() == true)
                } else if (alertCmdExecutor?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mAlertCmdExecutor running  isAlarmSoundOn = ${statusUpdatedBean?.isAlarmSoundOn}")
                    alertCmdExecutor?.release()
                    alertCmdExecutor = null
                    ctrlLayout.getAlertStateIconView().setOn(statusUpdatedBean?.isAlarmSoundOn == true)
                } else if (cushionDialog?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mLockCmdExecutor running  isLocked = ${statusUpdatedBean?.isLocked}")
                    cushionDialog?.release()
                    cushionDialog = null
                    ctrlLayout.getLockStateIconView().setOn(statusUpdatedBean?.isLocked == true)
                } else if (alarmDialog?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mCushionCmdExecutor running")
                    alarmDialog?.release()
                    alarmDialog = null
                    ctrlLayout.getCushionStateIconView()
                        .setOn(cushionLockSupported && statusUpdatedBean?.isCushionLockOn == true)
                } else if (alertDialog?.isBleActive() == true) {
                    if (NiuLog.isPrinterSet()) NiuLog.warn("CarInfoAndStateLayout", "------mWhistleCmdExecutor running")
                    alertDialog?.release()
                    alertDialog = null
                    ctrlLayout.getCushionStateIconView().setOn(false)
                }
                // A full refresh after disconnect happens only when the previous state was 8.
                if (oldState.toInt() == 8) {
                    refreshAfterBleDisconnect()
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
            // Any connect error cancels the pending timeout before the state view shows the error.
            removeCallbacks(bleTimeoutRunnable)
            bleStateView?.onConnectError(errorState, exception, errorInfo)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unbind and drop callbacks so nothing reaches this view after it is detached.
        ctrlLayout.bindCar(null, null)
        ctrlLayout.setOnDisableClickCallback(null)
        batteryChargeView.setOnClickListener(null)
        smartServiceExpiredLayout?.setOnClickListener(null)
        destroyed = true
        ThemeManager.getInstance().removeListener(this)
        BleManager2.getInstance().removeConnectListener(this)
        BleManager2.getInstance().removePairedStateListener(this)
    }


    fun refreshGpsStatus(carManageBean: CarManageBean) {
        if (AppEnvironment.IS_DOMESTIC) {
            return
        }
        // Updates apply only to the current car and only while the GPS/GSM view is visible.
        if (!TextUtils.equals(carManageBean.sn, this.carManageBean?.sn) || gpsGsmView.visibility != View.VISIBLE) {
            return
        }
        val gpsSwitchFeatures = carManageBean.gpsSwitchFeatures
        NiuLog.debug("CarInfoAndStateLayout", "refreshGpsStatus, gpsFeature=$gpsSwitchFeatures")
        if (gpsSwitchFeatures == null || !gpsSwitchFeatures.isSupport) {
            return
        }
        // GPS is shown as on only when the switch is enabled and smart service has not expired.
        val isOn = gpsSwitchEnabled && !isCarSmartServiceExpired()
        if (gpsSwitchFeatures.isStatusOff) {
            gpsGsmView.setGpsState(true, isOn)
        } else {
            // Without a status, both signal values default to 2.
            val gpsLevel: Int = if (statusUpdatedBean == null) 2 else MetricUtils.getLevel(statusUpdatedBean!!.gps)
            val gsmGrade: Int = if (statusUpdatedBean == null) 2 else MetricUtils.getGrade(statusUpdatedBean!!.gsm)
            gpsGsmView.updateSignal(gpsLevel, gsmGrade, isOn, true)
        }
    }

    fun refreshBatteryState(sn: String) {
        // This does nothing until both the car and its status are known.
        val bean = carManageBean ?: return
        val statusUpdatedBean = statusUpdatedBean ?: return
        //不是当前的车辆，则不更新
        if (!TextUtils.equals(sn, bean.sn)) {
            return
        }
        // A centre-controlled battery is not refreshed through this path.
        if (!batteryChargeView.isCentreCtrlBattery()) {
            //No middle control battery
            batteryChargeView.refreshBatteryCharge(bean, statusUpdatedBean)
        }
    }


    fun refreshScooterDeviceDetails(carManageBean: CarManageBean) {
        NiuLog.verbose("CarInfoAndStateLayout", "----refreshScooterDeviceDetails-----")
        // Store the bean first so every later call in this method sees the new car.
        this.carManageBean = carManageBean
        cushionLockSupported = carManageBean.isSupportCushionLockStatus
        var url = carManageBean.getCarImageOfFlank(ThemeManager.getInstance().isDark())
        // An empty URL keeps whatever image is already shown.
        if (url.isNotEmpty()) {
            setCarImage2(carManageBean.sn, url, true)
        }
        carImageView?.updateOverlays(carManageBean.dogtagId, carManageBean.dogtagUrl)
        val productType = carManageBean.productType
        // Smart-watch types stop after the image and overlays are set.
        if (DeviceType.isSmartWatchAllowed(productType)) {
            return
        }
        if (DeviceType.isNativeOrGovaFamily(productType)
            || DeviceType.isKickScooterAny(productType)
        ) {
            // The control layout is left alone while the expired layout is visible.
            if (!isSmartServiceExpiredVisible()) {
                ctrlLayout.updateCar(carManageBean)
            }
        }
        tryRefreshByBle()
        // Restore full opacity in case the view was faded earlier.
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
        if (statusUpdatedBean != null) {
            NiuLog.debug("CarInfoAndStateLayout", "refreshScooterDeviceDetails mStatusUpdatedBean not null")
            // The flag is only ever overwritten while it is true. A status that already reports
            // support is left unchanged here.
            if (statusUpdatedBean!!.isNotSupportAlarmSound) {
                statusUpdatedBean!!.isNotSupportAlarmSound = carManageBean.isNotSupportAlarmSound
            }
            refreshCarStatus(carManageBean.sn)
        } else {
            NiuLog.debug("CarInfoAndStateLayout", "refreshScooterDeviceDetails mStatusUpdatedBean is null")
            // With no live status, the cached one is used and no status refresh is requested.
            statusUpdatedBean = CacheManager.getCurrentStatus()
        }
        // When the expired layout shows, it takes over. State, GPS and guest-label updates are
        // skipped.
        if (isSmartServiceExpiredVisible()) {
            handleSmartServiceExpired()
            return
        }
        if (statusUpdatedBean != null) {
            updateCarState()
        }
        // refreshGpsStatus repeats the visibility check and also returns early on domestic builds.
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
        NiuLog.debug("CarInfoAndStateLayout", "setBleConnectInfo")
        val bean = carManageBean
        // Info for another car, or info arriving before any car is set, is dropped.
        if (bean == null || !TextUtils.equals(bean.sn, sn)) {
            NiuLog.warn("CarInfoAndStateLayout", "setBleConnectInfo , 不同车辆")
            return
        }
        // Without BLE support, the state view is hidden and any connection and realtime dispatch
        // are stopped.
        if (!bean.isSupportBle) {
            //不支持蓝牙
            setBleStateViewVisible(View.GONE)
            bleStateView?.disconnect()
            stopBleRealtimeDispatcher()
            return
        }
        setBleStateViewVisible(View.VISIBLE)
        // Only verified info leads to a connection attempt. Anything else disconnects.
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

    //endregion
}
