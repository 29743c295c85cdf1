package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.vallaren.aero.view.AeroBikeInfoAndStatusLayoutNew
import com.vallaren.aero.view.AeroSwStatusLayoutNew
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.dialog.CaCtrlFailDialog
import com.vallaren.cloud.main.niustatus.StatusQueryTask
import com.vallaren.cloud.manager.CarManageApi
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.BlePairedStateListener
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import config.ColorModeListener
import config.ThemeManager
import app.common.DeviceType
import api.ApiResult

/**
 * 首页: 车辆状态图，以及操作按钮集合
 */
class CarInfoAndStateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnClickListener, SoftHandler.MessageListener,
    ColorModeListener, ConnectStateListener, BlePairedStateListener {

    private var carImageView: NiuStateCarImageView? = null
    private var bleStateView: CarBleStateView? = null
    private var carManageBean: CarManageBean? = null
    private var statusUpdatedBean: StatusUpdatedBean? = null
    private var destroyed = false

    // 控车状态标志位
    private var controlState: Short = 0
    private var gpsSwitchEnabled = false

    private var powerOn = false
    private var alertOn = false
    private var lockOn = false
    private var cushionLockOn = false

    private var statusQueryTask: StatusQueryTask? = null
    private var cushionCtrlTask: CarCtrlTask? = null

    private val handler = SoftHandler(this, Looper.getMainLooper())

    private var smartServiceExpiredLayout: SmartServiceExpiredLayout? = null
    private var swStatusLayout: AeroSwStatusLayoutNew? = null
    private var bikeInfoLayout: AeroBikeInfoAndStatusLayoutNew? = null
    // 是否支持坐垫锁功能。 用于处理坐垫锁状态是否显示使用
    private var cushionLockSupported = false

    interface NiuStateListener {
        fun onValueOverChange(`object`: Any?, flag: Int)
    }

    companion object {
        private const val TAG = "CarInfoAndStateLayout"
    }

    private var animation: Animation? = null
    private var alphaAnim: Animation? = null

    /**
     * Cancels the previous cushion task and drops its queued 122/123 results first, so a stale
     * outcome cannot land on the icon after this new request starts.
     */
    private fun openCushion(bean: CarManageBean) {
        cushionCtrlTask?.cancel()
        handler.removeMessages(123)
        handler.removeMessages(122)
        ctrlLayout.cushionStateIconView.setCtrlState(12)
        // In experience mode nothing is sent; success (121) is posted after 1 s so the UI behaves
        // as if the command ran.
        if (LoginStore.getInstance().isTokenExperienceMode) {
            NiuLog.info(TAG, "openCushion ----------ExperienceMode----------")
            handler.sendEmptyMessageDelayed(121, 1000L)
            return
        }
        // A first value of 0 means success (121). Any other value posts 122 with the whole triple,
        // so the handler gets the code and both strings.
        val callback = object : ValueCallback2<Triple<Int, String, String>> {
            override fun onValue(result: Triple<Int, String, String>) {
                NiuLog.debug(TAG, "openCushion onVoidCallback: result=" + result.first)
                if (result.first == 0) {
                    handler.sendEmptyMessage(121)
                    return
                }
                handler.obtainMessage(122, result).sendToTarget()
            }
        }
        // Bluetooth is used only when the vehicle supports the cushion switch over Bluetooth and
        // the Bluetooth link is ready for control.
        CarCtrlTask(
            bean.sn,
            bean.skuName,
            "cushion_lock_on",
            bean.isSupportCushionLockSwitchByBt && isBleCtrlReady,
            callback,
            bean.productType,
            bean.isSupportCushionLockStatus
        ).also { cushionCtrlTask = it }.start()
    }

    /**
     * The outgoing label fades 1→0 in 100 ms. The incoming label slides up from one full height
     * below over 400 ms, starting after 100 ms, when the fade ends, so the swap takes 500 ms in
     * all.
     */
    private fun crossFadeLabels(fromView: TextView, toView: TextView, text: String) {
        CommonUtils.setVisibilityIfChanged(fromView, VISIBLE)
        CommonUtils.setVisibilityIfChanged(toView, INVISIBLE)
        // Both animations are built once and reused. The listener is replaced on each call so it
        // swaps the current pair of views.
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

        // The tag records the shown text, which setSkuLabel compares to skip redundant swaps.
        toView.tag = text
    }

    private fun getCarStatusData() {
        val bean = carManageBean ?: return
        // The serial number is captured before the request. The reply is dropped if the view is
        // destroyed or the current vehicle has changed meanwhile.
        val sn = bean.sn
        CarManageApi.queryCarStatus(bean, object : ResponseCallback<StatusUpdatedBean>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.warn(TAG, "getCarStatusData, fail, msg=$msg")
            }

            override fun onResult(result: ApiResult<StatusUpdatedBean>) {
                if (!destroyed && VehicleStore.getInstance().sn == sn && result.data != null) {
                    NiuLog.debug(TAG, "getCarStatusData success")
                    val status = result.data!!
                    // Lite types always take their time from lastUpdateTime. Other types fall back
                    // to infoTimestamp only when the server sent 0.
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

    private fun setBleStateViewVisible(visible: Int) {
        // Evaluated before the visibility is applied, so it reflects whether this call actually
        // changes it.
        val changed: Boolean = bleStateView != null && bleStateView?.visibility != visible
        val isCarSmartServiceExpiredVisible = isSmartServiceExpiredVisible
        if (NiuLog.isPrinterSet) {
            NiuLog.warn(TAG, "setBleStateViewVisible visible=$visible  changed=$changed")
            NiuLog.warn(TAG, "setBleStateViewVisible isCarSmartServiceExpiredVisible=$isCarSmartServiceExpiredVisible")
        }
        // VISIBLE and INVISIBLE both keep the Bluetooth listeners. Only GONE unregisters them and
        // cancels the pending timeout.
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

    private fun setAlertState(isEnable: Boolean) {
        // Skipped while an alert command is in flight or the expired layout is shown, so a status
        // refresh cannot overwrite the pending icon.
        if (isFortificationActive || isSmartServiceExpiredVisible) {
            return
        }
        alertOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(
                TAG,
                "setAlertState, on = $alertOn , isEnable=true  isNotSupportAlarmSound = ${statusUpdatedBean?.isNotSupportAlarmSound}"
            )
        }
        ctrlLayout.setStateIcon(ctrlLayout.alertStateIconView, alertOn, true)
    }

    private fun setPowerState(isEnable: Boolean, update: Boolean) {
        if (isAccSwitchActive || isSmartServiceExpiredVisible) {
            return
        }

        powerOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(
                TAG,
                "setPowerState, on = $powerOn ,isEnable=$update"
            )
        }
        ctrlLayout.setStateIcon(ctrlLayout.powerStateIconView, isEnable, update)
    }

    private fun setCushionState(isEnable: Boolean) {
        if (isCushionActive || isSmartServiceExpiredVisible) {
            return
        }

        // The raw state is stored, but the icon shows "on" only when the cushion lock is
        // supported.
        cushionLockOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(TAG, "setPowerState, on = $cushionLockOn , isEnable=true")
        }
        ctrlLayout.setStateIcon(ctrlLayout.cushionStateIconView, isEnable && cushionLockSupported, true)
    }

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

        // Integer division truncates toward zero, so the label hides only once expiry is at least
        // a full minute past: -30000 ms gives 0 and stays visible, -60000 ms gives -1 and hides.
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

    private fun setLockState(isEnable: Boolean) {
        if (isLockActive || isSmartServiceExpiredVisible) {
            return
        }

        lockOn = isEnable
        if (NiuLog.isPrinterSet) {
            NiuLog.error(TAG, "setLockState, on = $lockOn , isEnable=true")
        }
        ctrlLayout.setStateIcon(ctrlLayout.lockStateIconView, isEnable, true)
    }

    /**
     *
     * @param visibility 中置蓝牙按钮显示
     */
    fun setIsShowBle(visibility: Int) {
        settingBanLayout.setIsShowBle(visibility)
        bottomCtrl.setBleVisibility(visibility)
    }

    /**
     *
     * @param skuTxt 车型图标下方的带电池格数的图标；
     * @param enableAnim 是否使用动画
     */
    fun setSkuLabel(skuTxt: String?, enableAnim: Boolean, showLine: Boolean) {
        if (enableAnim) {
            // 选择不在该显示的文案上进行操作，即当前在显示0的上置为1，以在这个位置展示动画效果
            val value = if (bottomCenterView1.visibility == VISIBLE) bottomCenterView2 else bottomCenterView1
            // Raised above its sibling only while this layout is visible, so the incoming text
            // draws on top.
            value.z = if (this.visibility == VISIBLE) 1f else 0f
            if (value.visibility != VISIBLE || (value.tag as String?) != skuTxt) {
                crossFadeLabels(
                    if (value === bottomCenterView1) bottomCenterView2 else bottomCenterView1,
                    value, skuTxt ?: ""
                )
            }
        } else {
            // Without animation only the first label is written.
            bottomCenterView1.text = skuTxt
        }
        if (showLine) {
            bottomCenterLine.visibility = INVISIBLE
        } else {
            bottomCenterLine.visibility = INVISIBLE
        }
    }

    private fun refreshStatusOnceAfterBleDisconnect() {
        NiuLog.warn(TAG, "-----refreshStatusOnceAfterBleDisconnect------")
        val productType = carManageBean?.productType
        // Some types need a fresh server query once Bluetooth drops. Lite types only re-render
        // from the data already held.
        if (DeviceType.isQueryStatusAfterBleDisconnect(productType)) {
            getCarStatusData()
            return
        }
        if (DeviceType.isGovaOrNativeLite(productType)) {
            updateCarState()
        }
    }

    private fun reset(bean: CarManageBean?) {
        NiuLog.debug(TAG, "----------reset-------------" + (bean != null))
        controlState = 0
        // GPS switching is re-enabled on every reset, whatever the previous vehicle allowed.
        gpsSwitchEnabled = true
        statusUpdatedBean = null
        statusQueryTask?.stop()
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
            CommonUtils.setVisibilityIfChanged(gpsGsmView, VISIBLE)
            // 重新刷新, 请回到默认显示
            gpsGsmView.updateSignal(
                3,
                3, isMoving = true, editable = true
            )
            // With no vehicle bound, the signal view is dimmed to 0.3.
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
            setSkuLabel("#" + bean.govaVisibleName, false, false)
        } else if (bean != null && DeviceType.isNctFamily(productType)) {
            setSkuLabel("#" + bean.skuName, false, false)
        }

        bgAnimView.setStateAnimated(1, isStateAnim = false)
        bgAnimView.alpha = if (ThemeManager.getInstance().isLight) 0.7f else 0.4f
        hideBatteryCharging()

        // Watch and battery types return here, so the per-icon defaults below are never applied to
        // them.
        if (isSmartWatch || DeviceType.isBattery(productType)) { // 手表、电池显示时，控车按钮不可见
            resetCtrlLayout()
            return
        }
        //控车按钮重置
        if (bean == null || bean.isLite || DeviceType.isEBike(productType) || isSmartServiceExpiredVisible) {
            resetCtrlLayout()
        } else {
            // Defaults after binding: power off, alert on, lock on, cushion off. They are applied
            // only to icons bindCar left visible.
            ctrlLayout.scrollTo(0, 0)
            ctrlLayout.bindCar(bean)
            if (ctrlLayout.powerStateIconView.visibility == View.VISIBLE) {
                setPowerState(isEnable = false, update = false)
            }
            if (ctrlLayout.alertStateIconView.visibility == View.VISIBLE) {
                setAlertState(true)
            }
            if (ctrlLayout.lockStateIconView.visibility == View.VISIBLE) {
                setLockState(true)
            }
            if (ctrlLayout.cushionStateIconView.visibility == View.VISIBLE) {
                setCushionState(false)
            }
            if (ctrlLayout.callcarStateIconView.visibility == View.VISIBLE) {
                updateCallCarIcon()
            }
        }
    }

    // 还原车辆呼叫车灯图标状态
    private fun updateCallCarIcon() {
        if (this.isCallCarBlocked || isSmartServiceExpiredVisible) {
            return
        }
        ctrlLayout.setStateIcon(ctrlLayout.callcarStateIconView, false, true)
    }

    /**
     * The settings and edit entries replace the control row except on e-bikes.
     */
    private fun resetCtrlLayout() {
        NiuLog.warn(TAG, "resetCtrlLayout")
        ctrlLayout.isVisible = false
        if (!DeviceType.isEBike(carManageBean?.productType)) {
            settingBanLayout.isVisible = true
            editCarCtrl.isVisible = true
        }
    }

    /**
     * Partial dim sets image alpha to 0x1a (26 of 255, about 10%), and undimming restores 255.
     * Alpha is written only when it differs.
     */
    private fun setImageDim(isDim: Boolean, isPartDim: Boolean = false) {
        val imageView = carImageView?.imageView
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
        // Kick scooters are controlled only over Bluetooth, so they need it available.
        if (DeviceType.isKickScooter(bean.productType)) {
            if (isBleAvailable) {
                tag = 0
            }
        } else if (DeviceType.isGovaOrNativeLite(bean.productType)) { // native lite  gova lite 仅支持蓝牙控制
            // Lite types have no network control. Without a visible Bluetooth state view the
            // control is unsupported (6), otherwise it fails with 7 until Bluetooth is available.
            if (bean.isSupportBle && bleStateView != null && bleStateView?.visibility == VISIBLE) {
                if (isBleAvailable) {
                    tag = 0
                }
            } else {
                tag = 6
            }
        } else if (DeviceType.isNative(bean.productType) || DeviceType.isSmartGova(bean.productType)) {
            var supportCurrent = true
            var ble = bean.isSupportBle && bleStateView != null && bleStateView?.visibility == VISIBLE
            when (btnId) {
                R.id.niuStateCarCtrlAlert -> {
                    supportCurrent = bean.isSupportAlarmSoundSwitchByIot || bean.isSupportFortificationSwitch
                    ble = ble && bean.isSupportAlarmSoundSwitchByBt
                }

                R.id.niuStateCarCtrlLock -> {
                    // The lock has no network path here, so it works only over Bluetooth.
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
            val iot = supportCurrent
            if (iot || ble) {
                // 仅支持蓝牙控制时，需要蓝牙可用
                if (!ble || iot || isBleAvailable) {
                    tag = 0
                }
            } else {
                tag = 6
            }
        } else {
            // All other types are always allowed here.
            tag = 0
        }

        return if (tag == 0) {
            true
        } else {
            CaCtrlFailDialog.showFailType(context, tag)
            false
        }
    }

}
