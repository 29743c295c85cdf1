package com.vallaren.cloud.main.niustatus.view

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.niustatus.CarStatusSync
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.view.ViewUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import config.AppEnvironment
import config.ColorModeListener
import config.ThemeManager
import app.common.DeviceType
import toast.ToastUtils

// Excerpt: the part of the status card layout that handles the car commands
// (call car, alarm, lock and power), the mileage text, the Bluetooth
// connection, the view setup and the car-change handling. The members it uses
// from other parts are listed below, one signature per line:
//   private fun addTopMargin(view: View, statusBarHeight: Int)
//   private fun needsLocationUpdate(): Boolean
//   private fun startBleRealtimeDispatcher(bean: CarManageBean)
//   private fun showNormalLayout()
//   private fun handleSmartServiceExpired()
//   private fun resetCtrlLayout()
//   private fun updateCarState()
//   private fun isSmartServiceExpiredVisible(): Boolean
//   private fun updateMileageText(txt: String, z: Boolean = ..., isUpdate: Boolean = ...)
//   private fun isAccSwitchActive(): Boolean
//   private fun isBleStateVisible(): Boolean
//   private fun openCushion(bean: CarManageBean)
//   private fun setAlertState(o1: Boolean)
//   private fun setCushionState(q1: Boolean)
//   private fun setLockState(p1: Boolean)
//   private fun reset(bean: CarManageBean?)
//   private fun refreshStateViews(refreshMileage: Boolean, isUpdate: Boolean = ...)
//   private fun updateCallCarIcon()
//   fun refreshAeroStatusLayout(curCar: CarManageBean, z: Boolean, bean: CarManageBean?)
//   fun refreshGpsStatus(carManageBean: CarManageBean)
class CarInfoAndStateLayout : FrameLayout, View.OnClickListener, SoftHandler.MessageListener,
    ColorModeListener, ConnectStateListener, BlePairedStateListener {
    /**
     * Command results arrive on the main looper through this handler. IDs are grouped by command:
     * 10x power, 11x alert, 13x call car, 14x lock. Within a group, x1 means turned on, x3 means
     * turned off, and x2 or x4 means that request failed and carries the result Triple as obj.
     * Before each new request, the pending x2, x4 and x5 messages for that command are removed.
     */
    private val handler: SoftHandler = SoftHandler(this, Looper.getMainLooper())
    private var carManageBean: CarManageBean? = null
    private var statusUpdatedBean: StatusUpdatedBean? = null
    private var cushionLockSupported = false
    private val gpsGsmView: CarStateGpsGsmView2
    private val messageText: TextView
    private val firstInfoText: TextView
    private val batteryChargeView: CarStateBatteryChargeView2
    private val bottomTextView: TextView
    private val bgAnimView: CarStateBgAnimView2
    private var carImageView: NiuStateCarImageView? = null
    private val chargingParticleView: CarChargingParticleAnimView
    private val ctrlLayout: CarCtrlLayout

    /**
     * 电车智能服务过期
     */
    private var smartServiceExpiredLayout: SmartServiceExpiredLayout? = null

    /**
     * 蓝牙连接状态显示
     */
    private var bleStateView: CarBleStateView? = null

    // 车辆状态信息
    private var powerOn = false
    private var alertOn = false
    private var lockOn = false

    private var statusHelper: CarStatusSync? = null

    // 车辆控制面板指令请求控制
    // 电门请求
    private var accRequest: CarCmdExecutor? = null

    // 报警请求
    private var alertCmdExecutor: CarCmdExecutor? = null

    // 锁车请求
    private var cushionDialog: CarCmdExecutor? = null

    // 寻车请求
    private var alertDialog: CarCmdExecutor? = null

    private fun callCar(bean: CarManageBean) {
        // A previous call-car request is released so that only the newest request posts results.
        if (alertDialog != null) {
            alertDialog!!.release()
        }
        handler.removeMessages(133)
        handler.removeMessages(132)
        ctrlLayout.callcarStateIconView.setState(12)
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            NiuLog.verbose("CarInfoAndStateLayout", "callCar ----------ExperienceMode----------")
            // Experience mode reports success after 1 second without sending a command.
            handler.sendEmptyMessageDelayed(131, 1000L)
        } else {
            val callback = ValueCallback2<Triple<Int, String, String>> { result ->
                NiuLog.debug(
                    "CarInfoAndStateLayout",
                    "callCar onVoidCallback: result=" + result.first
                )
                // A first value of 0 means success. Any other value is posted together with the
                // whole Triple.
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

    private fun setPowerState(on: Boolean, batteryConnected: Boolean) {
        // No update while the acc switch is active or the expired-service layout is showing.
        // powerOn keeps its previous value in that case.
        if (isAccSwitchActive()) {
            return
        }
        if (isSmartServiceExpiredVisible()) {
            return
        }
        powerOn = on
        if (NiuLog.isPrinterSet()) {
            NiuLog.error("CarInfoAndStateLayout", "setPowerState, on = $on")
        }
        ctrlLayout.setIconState(ctrlLayout.powerStateIconView, on, true)
    }

    fun updateSmartService() {
        // Only acts for powered products, and only when IS_LOG_ENABLED is set.
        if (AppEnvironment.IS_LOG_ENABLED) {
            if (DeviceType.isPowered(this.carManageBean?.productType)) {
                // Until the cache is ready, the expired layout is taken down if it is showing, and
                // no decision is made.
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

                // Once the user has closed the layout, it is not shown again for this car.
                if (smartServiceExpiredLayout != null && smartServiceExpiredLayout!!.isCloseByUser) {
                    return
                }
                handleSmartServiceExpired()
            }
        }
    }

    fun createBackground(light: Boolean): Drawable {
        // Two-stop top-to-bottom gradient, light or dark.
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

    fun switchAlert(carManageBean: CarManageBean, isNotSupportAlarmSound: Boolean) {
        if (alertCmdExecutor != null) {
            alertCmdExecutor!!.release()
        }
        handler.removeMessages(115)
        handler.removeMessages(112)
        handler.removeMessages(114)
        // The direction is captured now. The callback reports against this value even if alertOn
        // changes before the reply arrives.
        val toAlertOff = alertOn
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                "CarInfoAndStateLayout",
                "switchAlert: toAlertOff=$toAlertOff isNotSupportAlarmSound=$isNotSupportAlarmSound"
            )
        }

        if (toAlertOff) {
            // State 21 marks a pending switch off and 12 a pending switch on. The icon stays in
            // this state until the handler gets the result.
            ctrlLayout.alertStateIconView.setState(21)
        } else {
            ctrlLayout.alertStateIconView.setState(12)
        }

        if (LoginStore.getInstance().isTokenExperienceMode()) {
            NiuLog.verbose("CarInfoAndStateLayout", "switchAlert ----------ExperienceMode----------")
            // Experience mode sends nothing to the car and reports success after 3 seconds.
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

            // R series always sends alarm_sound and may use Bluetooth. Other models without alarm
            // sound support fall back to fortification and never use Bluetooth. The rest use
            // Bluetooth only when the car supports it and the BLE state view is shown.
            var isSupportByBt = false
            val isRSeries = DeviceType.isRSeries(carManageBean.productType)
            if (isRSeries) {
                isSupportByBt = true
            }

            var type = ""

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

    fun setCarImage2(sn: String, carImgUrl: String, force: Boolean) {
        carImageView?.load(sn, carImgUrl, force)
    }

    fun switchLock(carManageBean: CarManageBean) {
        if (cushionDialog != null) {
            cushionDialog!!.release()
        }
        handler.removeMessages(145)
        handler.removeMessages(142)
        handler.removeMessages(144)
        // Unlock is sent when the car is currently locked and lock otherwise. Both requests allow
        // Bluetooth.
        val toUnLock = lockOn
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("CarInfoAndStateLayout", "switchLock: toUnLock=$toUnLock")
        }
        if (toUnLock) {
            ctrlLayout.lockStateIconView.setState(21)
        } else {
            ctrlLayout.lockStateIconView.setState(12)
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

    fun switchPower(carManageBean: CarManageBean) {
        handler.removeMessages(105)
        handler.removeMessages(102)
        handler.removeMessages(104)
        if (accRequest != null) {
            accRequest!!.release()
        }
        // The command toggles from the last applied state. An update skipped by setPowerState
        // therefore leaves the old direction in place.
        val toPowerOff = powerOn
        if (toPowerOff) {
            ctrlLayout.powerStateIconView.setState(21)
        } else {
            ctrlLayout.powerStateIconView.setState(12)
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

    fun refreshMileage() {
        // The mileage text is only updated while it is visible. With no car or no status, it is
        // set to an empty string.
        if (firstInfoText.visibility == VISIBLE) {
            if (carManageBean != null && statusUpdatedBean != null) {
                firstInfoText.tag = ""
                updateMileageText(statusUpdatedBean!!.estimatedMileage)
                return
            }
            updateMileageText("")
        }
    }

    fun tryConnectBle(autoConnect: Boolean) {
        NiuLog.debug("CarInfoAndStateLayout", "tryConnectBle")
        val stateView = bleStateView
        // Only when the BLE view is shown, auto connect is enabled and no link is up.
        if (stateView != null && stateView.visibility == VISIBLE && NiuStatusDialogManager.isBleAutoConnectEnabled()
            && !BleManager2.getInstance().isConnected()
        ) {
            // A connect attempt also needs Bluetooth on, no connect or scan in progress, and a
            // product that supports auto or quick connect.
            val canConnect = (autoConnect && !BleManager2.getInstance().isConnecting()
                    && BleManager2.getInstance().isBluetoothOpen() && !BleManager2.getInstance().isScanning()
                    && (DeviceType.supportsBleAutoConnect(VehicleStore.getInstance().getCurrentProductType())
                    || DeviceType.supportsBleQuickConnect(VehicleStore.getInstance().getCurrentProductType())))
            val currentView = bleStateView
            // prepareConnect is called whenever the outer check passes, even when canConnect is
            // false, so its effect on the view happens either way.
            val viewReady = currentView != null && currentView.prepareConnect(needsLocationUpdate())
            if (canConnect && viewReady) {
                CarManager.connectBle(VehicleStore.getInstance().getCurrentSn())
            }
        }
    }

    fun tryRefreshByBle() {
        NiuLog.debug(
            "CarInfoAndStateLayout",
            "----------tryRefreshByBle-------------" + carManageBean?.productType
        )
        val bean = carManageBean
        if (bean != null) {
            val productType = bean.productType
            // Aero cars are never refreshed over BLE.
            if (!DeviceType.isAero(productType)) {
                val bleManager = BleManager2.getInstance()
                // Kotlin binds && tighter than ||, so this reads as (realtime supported and
                // realtime ready) or cmd ready. A ready command channel is enough on its own.
                if (DeviceType.supportsBleRealtime(productType) && bleManager.isRealtimeReady() || bleManager.isCmdReady()) {
                    val helper = statusHelper
                    // The first call starts the dispatcher instead of refreshing.
                    if (helper == null) {
                        startBleRealtimeDispatcher(bean)
                        return
                    }
                    helper.refresh()
                }
            }
        }
    }

    fun initView(bleStateView: CarBleStateView) {
        val displayMetrics = context.resources.displayMetrics
        NiuLog.error("CarInfoAndStateLayout", "---initView-----")
        this.bleStateView = bleStateView
        val statusBarHeight = AppEnvironment.STATUS_BAR_HEIGHT
        (layoutParams as ViewGroup.MarginLayoutParams).height =
            (displayMetrics.density * 431).toInt() + statusBarHeight
        // Children are pushed down by the status bar height only when there is one.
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
            // The stubs get their margin before inflation, so the inflated views take their place
            // with it.
            addTopMargin(swStatusStub, statusBarHeight)
            addTopMargin(bikeInfoStub, statusBarHeight)
        }
        if (ThemeManager.getInstance().isDark()) {
            // -1 is opaque white (0xFFFFFFFF).
            messageText.setTextColor(-1)
            firstInfoText.setTextColor(-1)
            setBackground(createBackground(false))
            return
        }
        setBackground(createBackground(true))
    }

    fun performControl(ctrlType: Int) {
        val tips: String?
        val bean = carManageBean
        // 1 is power, 2 alert, 3 lock, 4 cushion and 6 call car. Any other value does nothing. A
        // missing car or a non-clickable icon shows a toast instead.
        if (ctrlType == 1) {
            if ((bean == null) || !ctrlLayout.powerStateIconView.isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            switchPower(bean)
            return
        }
        if (ctrlType == 2) {
            if ((bean == null) || !ctrlLayout.alertStateIconView.isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            val status = statusUpdatedBean
            // With no status known, alarm sound is treated as supported.
            switchAlert(bean, if (status != null) status.isNotSupportAlarmSound else false)
        }
        if (ctrlType == 3) {
            if ((bean == null) || !ctrlLayout.lockStateIconView.isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            switchLock(bean)
        }
        if (ctrlType == 4) {
            if ((bean == null) || !ctrlLayout.cushionStateIconView.isClickable) {
                tips = context.getString(R.string.Text_1708_L)
                ToastUtils.show(tips)
                return
            }
            openCushion(bean)
        }
        if (ctrlType == 6) {
            if ((bean == null) || !ctrlLayout.callcarStateIconView.isClickable) {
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
    fun onCurrentCarChanged(curCar: CarManageBean?) {
        NiuLog.verbose("CarInfoAndStateLayout", "----onCurrentCarChanged-----")

        // The old bean is captured before it is overwritten. It is needed for the sn comparison
        // and for refreshAeroStatusLayout.
        val oldCarBean = carManageBean
        carManageBean = curCar
        // Without a car, cushion lock status is treated as unsupported.
        cushionLockSupported = (curCar?.isSupportCushionLockStatus() ?: false)
        // If both cars are null, this counts as no change. Going from null to a car counts as a
        // change.
        val isCarChanged = oldCarBean?.sn != curCar?.sn
        if (isCarChanged) {
            if (smartServiceExpiredLayout != null) {
                // A user-closed expired layout stays closed only until the car changes.
                smartServiceExpiredLayout!!.isCloseByUser = false
            }
            ctrlLayout.reset()
        }
        // Drops every pending result and delay queued for the previous car, so a late reply cannot
        // repaint the new car's icons. This also runs when the sn is unchanged.
        handler.removeCallbacksAndMessages(null)
        reset(curCar)
        // Loaded with force true, so the image is loaded even if the same sn is shown again.
        setCarImage2(
            curCar?.sn ?: "",
            curCar?.getCarImageOfFlank(ThemeManager.getInstance().isDark()) ?: "", true
        )
        if (carImageView != null) carImageView!!.setDogtag(
            curCar?.dogtagId ?: "",
            curCar?.dogtagUrl ?: ""
        )

        // With no car, the views are only reset and the image cleared.
        if (curCar == null) {
            return
        }
        val productType = curCar.productType
        // Aero cars use only the aero layout and skip the control bar and updateCarState.
        if (DeviceType.isAero(productType)) {
            refreshAeroStatusLayout(curCar, true, oldCarBean)
            return
        }

        refreshAeroStatusLayout(curCar, false, oldCarBean)

        refreshStateViews(false)

        if (DeviceType.isNoCtrlType(productType)) {
            resetCtrlLayout()
        } else if (DeviceType.isBike(productType)) {
            resetCtrlLayout()
        } else {
            // Cached status is read only for models that have controls.
            statusUpdatedBean = CacheManager.getCurrentStatus()
            if (AppEnvironment.SHOW_GPS_STATUS && curCar.hasDetailsData() && gpsGsmView.visibility == VISIBLE) {
                refreshGpsStatus(curCar)
            }

            // Lite cars have no control bar and hide their info texts.
            if (curCar.isLite) {
                resetCtrlLayout()
                ViewUtils.setVisibility(firstInfoText, INVISIBLE)
                ViewUtils.setVisibility(messageText, INVISIBLE)
                ViewUtils.setVisibility(batteryChargeView, INVISIBLE)
            } else {
                // 控制栏
                val status: StatusUpdatedBean? = statusUpdatedBean
                // Only the icons that are visible get their state from the cached status.
                if (status != null) {
                    if (ctrlLayout.powerStateIconView.visibility == VISIBLE) {
                        setPowerState(status.isAccOn, status.isBatteryConnect)
                    }

                    if (ctrlLayout.alertStateIconView.visibility == VISIBLE) {
                        setAlertState(status.isAlarmSoundOn)
                    }

                    if (ctrlLayout.lockStateIconView.visibility == VISIBLE) {
                        setLockState(status.isLocked)
                    }

                    if (ctrlLayout.cushionStateIconView.visibility == VISIBLE) {
                        setCushionState(status.isCushionLockOn)
                    }

                    if (ctrlLayout.callcarStateIconView.visibility == VISIBLE) {
                        updateCallCarIcon()
                    }
                }
            }
        }

        NiuLog.verbose("CarInfoAndStateLayout", "----onCurrentCarChanged-----call updateCarState first")

        // Runs after the cached state is applied, for every non-null car that is not Aero.
        updateCarState()
    }

    companion object

}
