package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.main.niustatus.CarStatusSync
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.SoftHandler
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType

class CarInfoAndStateLayout @JvmOverloads constructor(context: Context)  : FrameLayout(context), View.OnClickListener,
    SoftHandler.MessageListener, ThemeManager.ColorModeListener, ConnectStateListener, BlePairedStateListener {
    private var callCarExecutor: CarCmdExecutor? = null
    private var carImageView: NiuStateCarImageView? = null

    // 爱车智能服务过期状态布局
    private var smartServiceExpiredLayout: SmartServiceExpiredLayout? = null

    private var carManageBean: CarManageBean? = null
    private var stateFlag = false
    private var statusUpdatedBean: StatusUpdatedBean? = null
    private var bleStateView: CarBleStateView? = null
    /**
     * 0 means the mileage or name line may be shown. Any other value (2, 4 below) means a hint is
     * shown instead, and updateMileageText ignores calls unless cmdState is set.
     */
    private var controlState: Short = 0

    private var gpsSwitchEnabled = false

    private var statusHelper: CarStatusSync? = null
    private var animation: Animation? = null
    private var alphaAnim: Animation? = null

    private var requestAttend: CarCmdExecutor? = null
    private var alertDialog: CarCmdExecutor? = null
    private var cushionDialog: CarCmdExecutor? = null
    private var alarmDialog: CarCmdExecutor? = null

    /**
     * Runs on the main looper. Pending messages 105, 115, 123, 133 and 145 mark a command still in
     * progress, and 70 drives the charging particles; the has*Message checks below rely on them.
     */
    private val handler: SoftHandler = SoftHandler(this, Looper.getMainLooper())

    private val gpsGsmView: CarStateGpsGsmView2
    private val firstInfoText: TextView
    private val messageText: TextView
    private val batteryChargeView: CarStateBatteryChargeView2
    private val bgAnimView: CarStateBgAnimView2
    private val chargingParticleView: CarChargingParticleAnimView
    private val ctrlLayout: CarCtrlLayout

    /**
     * 根据当前车辆状态更新界面
     */
    private fun updateCarState() {
        NiuLog.info("CarInfoAndStateLayout", "---updateCarState-----")
        // Both beans must be set before anything is drawn. A missing one leaves the view as it
        // was.
        val bean = carManageBean ?: run {
            NiuLog.error("CarInfoAndStateLayout", "updateCarState, mCarManageBean or mStatusUpdatedBean is null!")
            return
        }
        val status = statusUpdatedBean ?: run {
            NiuLog.error("CarInfoAndStateLayout", "updateCarState, mCarManageBean or mStatusUpdatedBean is null!")
            return
        }
        // While the expired-service layout is visible, nothing here may overwrite it, so the
        // method stops before touching any view.
        if (isSmartServiceExpiredVisible) { // 智能服务过期
            NiuLog.error("CarInfoAndStateLayout", "updateCarState, CarSmartServiceExpiredVisible is showing!")
            return
        }

        val productType: String = bean.productType
        // Lite native cars show no mileage, hint or battery. The method returns before the GPS/GSM
        // and power logic runs.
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
        val onLine = gpsSwitchEnabled && isCarSmartServiceExpired.not() //true表示车辆在线且车辆智能服务是有效的
        // The power flag is set only for non-GOVA cars that have neither a network link with valid
        // service nor BLE.
        if (isGova.not() && onLine.not() && isBleAvailable.not()) { // 车辆离线 或 智能服务过期，电源标志位显示
            setPowerState(true)
        } else {
            setPowerState(false)
        }
        if (isGova.not() && DeviceType.isGovaOrNativeLite(productType).not()) { //显示Gps、Gsm状态
            CommonUtils.setVisibilityIfChanged(gpsGsmView, VISIBLE)
            // This writes into the shared status bean, so later readers of gps/gsm also see 0
            // after expiry.
            if (isCarSmartServiceExpired) { //智能服务过期，置信号值为0
                status.gps = 0
                status.gsm = 0
            }
            gpsGsmView.updateSignal(MetricUtils.getLevel(status.gps.toLong()), MetricUtils.getGrade(status.gsm), onLine && isCarSmartServiceExpired.not())
        } else {
            CommonUtils.setVisibilityIfChanged(gpsGsmView, GONE) // 隐藏gps gsm状态
        }

        if (isGova.not() && DeviceType.isBattery(productType)) { // 有电池仓车辆
            controlState = 0
            resetCtrlLayout()
            CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
            batteryChargeView.refreshBatteryCharge(bean, status)
            // estimatedMileage must be non-null on this path, otherwise !! throws.
            updateMileageText(tempText!!)
            updateCarStateBgAnimView(status, bean)
        } else if (isGova.not() && DeviceType.isKickScooter(productType)) { // retro
            status.checkBatteries(productType) // 双电池判断
            status.batteryAChargeValue = status.getBatteryChargeValue(productType, 1)
            // This overwrites the bean's online flag with BLE availability, so later code that
            // reads isOnline sees the BLE state.
            status.isOnline = isBleAvailable //retro车型电量信息来源：BLE
            status.infoTimestamp = bean.lastUpdateTime
            CommonUtils.setVisibilityIfChanged(batteryChargeView, VISIBLE)
            batteryChargeView.refreshBatteryCharge(bean, status, isBleAvailable)
            controlState = 0
            updateMileageText(tempText!!)
            // A reported state is skipped while an executor can still handle that value or a
            // delayed message is pending. This keeps a command in progress from being redrawn with
            // stale data.
            if (bean.isShowAccSwitch && requestAttend?.canHandle(status.getIsAccOn(), status.byBle()) != true && hasAccSwitchMessage().not()) {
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
            val isBatteryConnect = status.isBatteryConnect // 电池连接状态
            // GOVA cars and the battery view use the BLE data only when BLE is ready and the BLE
            // feature is switched on.
            val isBluetoothV2 = isBleAvailable && BleManager2.getInstance().isBleFeatureOn // 蓝牙可用且蓝牙功能开启
            if (NiuLog.isPrinterSet) {
                // The state dump is built only when a log printer is set, so normal runs pay
                // nothing for the string.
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

            if (bean.isShowAccSwitch) { // 显示点火显示
                // With expired service the pending-command checks are bypassed and the reported
                // state is drawn as is.
                if (isCarSmartServiceExpired) { //smart service expired
                    setPowerState(status.isAccOn, isBatteryConnect)
                } else if (requestAttend?.canHandle(status.getIsAccOn(), status.byBle()) != true && !hasAccSwitchMessage()) {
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
            if (bean.isShowCushionLock) { // 显示坐垫锁显示
                if (isCarSmartServiceExpired) { //smart service expired
                    setCushionState(status.isCushionLockOn)
                } else if (alarmDialog?.canHandle(if (status.isCushionLockOn) 1 else 0, status.byBle()) != true && !hasCushionMessage()) {
                    setCushionState(status.isCushionLockOn)
                }
            }
            if (bean.isSupportCallCar) { // 显示寻车显示
                if (isCarSmartServiceExpired) { //smart service expired
                    updateCallCarIcon()
                } else if (callCarExecutor?.isActive() != true && !hasCallCarMessage()) {
                    updateCallCarIcon()
                }
            }
            updateCarStateBgAnimView(status, bean)

            if (isGova.not()) { //显示剩余公里数或提示文字
                if (DeviceType.isNctGovaFamily(productType)) {
                    if (bean.isNotShowEstimatedMileage) { // 草车不显示续航
                        controlState = 0
                        // A leading "#" makes updateMileageText show the text bold and without a
                        // unit.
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
                // With BLE v2 on and mileage allowed, tempText keeps estimatedMileage and GOVA
                // shows range like the others.
                if (isBluetoothV2.not() || bean.isNotShowEstimatedMileage) {
                    controlState = 0
                    tempText = "#" + bean.govaVisibleName
                }
            }
            // When a hint was shown, showMileage is false so the hint is not replaced straight
            // away.
            if (showMileage) { // 显示车信息，当不显示车信息时，需要显示固定文字
                updateMileageText(tempText!!)
            }
        }
    }

    /**
     * Returns the dialog manager's isCacheReady flag.
     */
    private fun isCarSmartServiceExpired(): Boolean = NiuStatusDialogManager.getInstance().isCacheReady

    private fun updateCarStateBgAnimView(status: StatusUpdatedBean?, bean: CarManageBean?, animate: Boolean = false) {
        val batteryConnect = status != null && status.isBatteryConnect //电池连接状态
        // An available BLE link counts as online even without network or valid service.
        val onLine = (gpsSwitchEnabled && DeviceType.isPowered(bean?.productType) && isCarSmartServiceExpired().not()) || isBleAvailable()
        val isCharging = status != null && status.isCharging //是否处于充电中

        NiuLog.debug("CarInfoAndStateLayout", "updateCarStateBgAnimView batteryConnect=$batteryConnect  onLine=$onLine  isCharging=$isCharging")
        // Charging particles are cleared whenever any of battery, link or charging is missing.
        if (!batteryConnect || !onLine || !isCharging) {//电池未连接，离线，充电结束情况处理
            hideBatteryCharging()
        }

        if (batteryConnect && onLine && isCharging) { //充电动画
            bgAnimView.setState(4)
            // On API 31 and above, message 70 is rescheduled 1000 ms later. Removing it first
            // leaves at most one pending.
            if (Build.VERSION.SDK_INT >= 31) {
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

    private val isSmartServiceExpiredVisible: Boolean
        get() = smartServiceExpiredLayout != null && smartServiceExpiredLayout!!.visibility == VISIBLE

    private fun isFortificationActive(): Boolean {
        return alertDialog?.isActive() == true || hasFortificationMessage()
    }

    private fun showSecondaryText(text: String, animate: Boolean = false) {
        // While online with controlState 0, the mileage line wins and hints are ignored.
        if (gpsSwitchEnabled && controlState.toInt() == 0) { //在线且显示车辆信息时，不显示提示文字
            return
        }

        if (isSmartServiceExpiredVisible) { //智能服务过期，不再显示控制状态
            return
        }
        // The tag holds the last text set. The same text without animation only restores
        // visibility and skips the relayout.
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
            // This is 24 dp in pixels, e.g. density 3.0 gives 72 px. The size is set only when it
            // differs, to avoid an extra layout pass.
            val px: Float = (24 * AppEnvironment.screenDensity)
            if (messageText.textSize != px) {
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
            }
            messageText.text = text
            messageText.tag = text
        }
    }

    private fun isCallCarActive(): Boolean {
        return callCarExecutor?.isActive() == true || handler.hasMessages(133)
    }

    private fun isCushionActive(): Boolean {
        return alarmDialog?.isActive() == true || hasCushionMessage()
    }

    private fun updateMileageText(text: String, force: Boolean = false, cmdState: Boolean = false) {
        // Hints (controlState != 0) block mileage updates unless the caller passes cmdState.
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

        var showText = if (isStr) text.substring(1, text.length) else text

        // Bold labels use 27 dp and numbers 40 dp.
        val textSizePx = DensityUtil.dpToPxFloat(context, if (isStr) 27f else 40f)
        if (textSizePx != firstInfoText.textSize) firstInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
        animation?.cancel()
        alphaAnim?.cancel()

        val showUnit = when {
            TextUtils.isEmpty(showText) -> {
                showText = ""
                ""
            }
            isStr                   -> {
                ""
            }
            // A zero range is shown as "-", but still with the unit.
            showText == "0" || showText == "0.0" -> {
                showText = "-"
                MetricUtils.getUnitSymbol("mileage", AppSettingsStore.isBit8Clear())
            }
            // With bit 8 set, the value is converted and truncated to a positive integer before
            // display.
            AppSettingsStore.isBit8Set() -> {
                val bitModeResult = MetricUtils.convertBitModeResult(com.vallaren.utils.CommonUtils.parseFloat(showText))
                showText = MetricUtils.toPositiveInt(bitModeResult).toString()
                MetricUtils.getUnitSymbol("mileage", false)
            }
            else                                                                              -> {
                MetricUtils.getUnitSymbol("mileage", true)
            }
        }

        if (force) {
            // The fade starts from whichever label is visible now.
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
            // Only the unit is scaled by half. For showText "12" and a 2-character unit, the
            // scaled range is 2 until 4.
            firstInfoText.text = TextStyleUtils.scaleRange(showText + showUnit, showText.length, showText.length + showUnit.length, 0.5f)
        }
        firstInfoText.tag = text
    }

    private fun isLockActive(): Boolean {
        return cushionDialog?.isActive() == true || hasLockMessage()
    }

    private fun isAccSwitchActive(): Boolean {
        return requestAttend?.isActive() == true || hasAccSwitchMessage()
    }

    private fun isBleStateVisible(): Boolean {
        return bleStateView != null && bleStateView!!.visibility != GONE && BleManager2.getInstance().isBleReady
    }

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
        // Fast polling follows the BLE view's visibility, so it also stops when visible is false.
        statusHelper?.setFastPoll(visible) // 控制蓝牙数据快速获取
        if (visible) {
            if (bleStateView != null && bleStateView!!.visibility == VISIBLE) { // 蓝牙状态显示时，立即获取车辆状态
                bleStateView?.refreshIcon()
                // With a usable BLE link, status comes over BLE and the delayed network refresh
                // below is skipped.
                if ((DeviceType.isBleKickScooterOrEBike(carManageBean?.productType) && BleManager2.getInstance().isConnectionActive) || BleManager2.getInstance().isBleReady) {
                    statusHelper?.requestCurStatus()
                    return
                }
            }
            // A network refresh is never made in token experience mode, for unpowered types, or
            // when the service is reported expired.
            if (!LoginStore.getInstance().isTokenExperienceMode && DeviceType.isPowered(carManageBean?.productType) && !isCarSmartServiceExpired()) { //车辆在线且信息超过1分钟未更新时，刷新车辆信息
                val bean = statusUpdatedBean
                if (bean != null && bean.isOnline) {
                    postDelayed({
                        // The timestamp is checked 300 ms later on the bean captured now. The car
                        // is fetched only if its data is more than 60000 ms (one minute) old.
                        if (System.currentTimeMillis() - bean.infoTimestamp > 60000) {
                            fetchCarStatus()
                        }
                    }, 300)
                }
            }
        }
    }

    private fun hideBatteryCharging() {
        handler.run {
            // Removing message 70 stops a pending charging tick from showing the particles again
            // after they are hidden.
            removeMessages(70)
        }
        CommonUtils.setVisibilityIfChanged(chargingParticleView, INVISIBLE)
        chargingParticleView.run {
            setChargingState(false)
            reset()
        }
    }

    companion object
}
