/*
 * Shows the vehicle's Bluetooth link state as an icon on a rounded colored background, with an
 * optional corner dot, and turns taps on it into connect, pair or guide-dialog flows. State
 * arrives through the public callbacks and refreshIcon, and each of these ends in
 * setImageResource. setImageResource records the chosen resource in the view tag, starts or stops
 * the connecting animation and calls updateBackground, which reads that tag back to pick the
 * background and the dot. Taps go from onClick to handleClick, which opens a dialog, reuses cached
 * connection info, or fetches that info from the server before connecting. The lazily built guide
 * dialog and the last tracked dialog are kept in fields so later state changes can update or
 * dismiss them.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.ble.state.BleStatus
import app.ble.device.BleDeviceManager
import app.shape.ShapeDrawableFactory
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.BluetoothStateListener
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.common.ValueProvider
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.main.MainActivityNew
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carlink.dialog.CarLinkConnectGuideDialog
import com.vallaren.cloud.modules.carlink.dialog.CarLinkNoPairedDialog
import com.vallaren.cloud.modules.carmanager.CarLinkStartActivity
import com.vallaren.cloud.modules.riding.LinkRidingActivity
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import api.ApiResult
import toast.ToastUtils

/**
 * Listens for Bluetooth on/off only while visible and outside the riding activity, and handles its
 * own clicks only while attached to a window.
 */
class CarBleStateView : AppCompatImageView, BluetoothStateListener, View.OnClickListener {

    private val TAG = "CarBleStateView"

    private var lightMode: Boolean = true
    /**
     * Paints the corner dot. Its color is white while this view draws its own background, and
     * setDrawBg switches it to the connected color when background drawing is turned off.
     */
    private val dotPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * True only when the connected icon is shown for a master user whose device supports HID, HID
     * is paired and hasBtPaired is false. It is recomputed only in updateBackground and read in
     * onDrawForeground and handleClick.
     */
    private var showDot = false
    // 上次背景颜色
    private var lastBgColor = 0

    // 指示外部View可见变化的监听器
    private var visibleChangeCallback: ValueCallback2<Boolean>? = null

    // 连接辅助弹窗
    private var connectGuideDialog: CarLinkConnectGuideDialog? = null

    /**
     * Loaded on the first connecting state and then reused, so start and stop always act on the
     * same drawable.
     */
    private var connectingAnimation: AnimationDrawable? = null

    // 外部点击事件的回调，用于在外部使用本控件时对点击事件做特殊处理
    private var outerClickCallback: ValueProvider<Boolean>? = null

    // 界面上可能存在的弹出框
    private var currentDialog: BaseDialog? = null

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    companion object {
        private fun getLogTag(x: CarBleStateView): String {
            return x.TAG
        }

        // 是否在骑行页面
        private fun checkRidingPage(x: CarBleStateView) : Boolean {
            return x.isInRidingPage()
        }

        // 延时连接状态检查
        private fun delayedConnectCheck(x: CarBleStateView) {
            val dialog = x.getConnectGuideDialog(true)
            if (dialog != null && !dialog.isShowing
                && BleManager2.getInstance().isConnecting) {
                dialog.tryShow()
            }
        }
    }

    // 停止连接动画
    private fun stopAnimation() {
        // Does nothing until the animation has been loaded at least once.
        connectingAnimation?.stop()
    }

    /**
     * 获取车辆配对连接引导弹窗
     * @param ignoreTopPage 为false时，仅当本View所在页面处于栈顶时才返回弹窗
     */
    private fun getConnectGuideDialog(ignoreTopPage: Boolean) : CarLinkConnectGuideDialog? {
        // 检查当前界面是否是需要托起本View的
        if(!ignoreTopPage && ActivityStack.getInstance().topActivity != context) {
            // Callbacks raised while another page is in front get null here, so they leave the
            // dialog untouched.
            NiuLog.info(TAG, "view is not current page")
            return null
        }
        // 获取配对连接弹框实例
        if(connectGuideDialog != null) {
            // A dialog that has already been built is returned even on the riding page; the riding
            // check below only prevents creating a new one.
            return connectGuideDialog!!
        }
        // 骑行页面，不显示框
        if(context is LinkRidingActivity) {
            return null
        }
        // 首页或是从车管进入车联车管启动页时，将上下文变为对应的页面，否则将目前页面作为上下文
        var newContext = when(context) {
            is MainActivityNew -> ActivityStack.getInstance().getActivityOf(MainActivityNew::class.java) as Context? ?: context
            is CarLinkStartActivity -> ActivityStack.getInstance().getActivityOf(CarLinkStartActivity::class.java) as Context? ?: context
            else -> context
        }
        // The dialog takes a dark flag, hence !lightMode. For the main and start pages, the
        // instance found in the activity stack is used, falling back to this view's context when
        // the lookup returns null.
        connectGuideDialog = CarLinkConnectGuideDialog(newContext, !lightMode)
        return connectGuideDialog
    }

    /**
     * 检查蓝牙可用性、权限情况
     */
    private fun checkBlePermission(isShow:Boolean) : Boolean{
        // The first value reports whether the prerequisites hold. A dialog in the second value
        // makes the check fail on its own. Tagging its message view with "ble" lets
        // onBluetoothStateChanged recognise that dialog and close it once Bluetooth turns on.
        val values = NiuStatusDialogManager.checkBlePrerequisites(context,isShow)
        values.second?.let {
            val dialog = it as TwoButtonMsgDialog
            dialog.messageView.setTag("ble")
            // 记录弹框，当需要关闭（蓝牙状态变化时）
            currentDialog = dialog
            return false
        }
        return values.first
    }

    /**
     * 只处理本View响应的点击事件
     */
    private fun handleClick() {
        NiuLog.debug(TAG, "handleClick")
        // With an active connection, only dialogs are opened. Otherwise the connect path runs: a
        // matching current car connects directly, cached info connects through
        // tryConnectCachedBle, and with neither, the info is fetched from the server.
        val manager = BleManager2.getInstance()
        // 1. 已经处于连接状态
        if(manager.isConnectionActive) {
            NiuLog.info(TAG, "handleClick ConnectionStateReady")
            // 当UI显示错误时，刷新界面为正确状态
            if (tag != R.mipmap.icon_ble_connected && tag != R.mipmap.icon_ble_notpaired) {
                // tag holds the last resource passed to setImageResource, so any other value means
                // the shown icon is stale.
                refreshIcon()
            }
            // 未配对
            if(!manager.isHidPaired) {
                CarLinkNoPairedDialog(context, !lightMode).apply {
                    show()
                    // 记录弹框，当需要关闭（蓝牙状态变化时）
                    currentDialog = this
                }
                return
            }
            // 已配对
            // 显示小圆点（蓝牙只连接了HID）
            if (showDot) {
                getConnectGuideDialog(true)?.showMediaPairedTip(true)
            } else {
                // 显示辅助连接页
                getConnectGuideDialog(true)?.showBleNotReady()
            }
            return
        }
        // 2. 走未连接流程
        if(!checkBlePermission(true)) {
            return
        }
        // For product types outside the skip-unbind set, a stored bound flag is consumed once. It
        // is cleared, and outside the riding page the user is sent to the pairing guide instead of
        // connecting.
        val driverSkip = BleStatus.isBound() && !DeviceType.isSkipUnbindType(VehicleStore.getInstance().productType)
        if(driverSkip) {
            BleStatus.setBound(false)
            // 非骑行页面时打开车联车管引导，骑行页面继续走连接流程
            if(!isInRidingPage()) {
                getConnectGuideDialog(true)?.showToPair()
                return
            }
        }
        // 为辅助弹窗的逻辑提供标识，代表的是：本Activity触发的连接（至于之后是连上了还是失败了，由设备状态决定）
        BleStatus.setConnectedFlag(true)
        // 如果已经在连接中，不再走连接流程
        val inConnecting = BleManager2.getInstance().isConnecting
        NiuLog.debug(TAG, "handleClick, inConnecting=$inConnecting")
        if(inConnecting) {
            // 确保UI是“连接中”的正确状态
            refreshIcon()
        }
        // Evaluation order matters: tryConnectCachedBle runs only when the current device belongs
        // to another car. Example: the current device is car A and the selected car is B with
        // cached info, so the cached connect starts and only the delayed check below runs. If B
        // has no cache, the server request is made.
        if(!inConnecting && (manager.isCurrentSn(VehicleStore.getInstance().sn) || !tryConnectCachedBle())) {
            val sn = VehicleStore.getInstance().sn
            val productType = VehicleStore.getInstance().productType
            if(!manager.isCurrentSn(sn)) {
                // 请求最新ble连接信息
                val activity = context as BaseActivityNew
                // 获取连接信息，需要loading
                activity.showLoadingDialog("", false)
                NiuLog.debug(TAG, "requestSmartKeyBleInfo, sn=$sn")
                // The callback captures sn and productType as they were at tap time. sn is
                // compared with the store again inside because the selected car may change while
                // the request is pending.
                CarManageApi.fetchBleInfo(sn, object : ResponseCallback<BleConnectInfo>() {
                    override fun onResult(result: ApiResult<BleConnectInfo>) {
                        NiuLog.debug(TAG, "requestSmartKeyBleInfo, success")
                        TAG.let {
                            // The loading dialog is dismissed before the visibility and car
                            // checks, so it closes even when the result is then dropped.
                            activity.dismissLoading()
                            // 过程中关闭了，或者界面切走了，就终止
                            if(visibility != View.VISIBLE) {
                                return
                            }
                            // 延迟回调后，有可能被切换到其它车辆了
                            if(!TextUtils.equals(sn, VehicleStore.getInstance().sn)) {
                                NiuLog.debug(TAG, "requestSmartKeyBleInfo, success, 已切换到了其它车辆")
                                return
                            }
                            // 获取蓝牙信息成功，验证有效
                            if (result.data?.verify() == true) {
                                // 设置、开启连接。
                                BleManager2.getInstance().setCurrentDeviceAuto(sn, productType, result.data!!)
                                BleManager2.getInstance().connect()
                            } else {
                                // 获取蓝牙连接信息失败
                                if(checkRidingPage(this@CarBleStateView)) {
                                    // checkRidingPage is false whenever BleStatus reports not
                                    // connected, so this toast appears only on the riding page
                                    // while that status is set.
                                    ToastUtils.show(BleDeviceCommands.buildConnectMessage(context, result.data))
                                }
                                // 显示错误页面
                                getConnectGuideDialog(true)?.showBleInfoError(BleDeviceCommands.getConnectErrorCode(result.data))
                            }
                        }
                    }

                    override fun onError(msg: String, code: Int) {
                        val tag = getLogTag(this@CarBleStateView)
                        NiuLog.warn(tag, "requestSmartKeyBleInfo fail: $msg")
                        activity.dismissLoading()
                        // 过程中关闭了，或者界面切走了，就终止
                        if(visibility != View.VISIBLE) {
                            return
                        }
                        // 延迟回调后，有可能被切换到其它车辆了
                        if(!TextUtils.equals(sn, VehicleStore.getInstance().sn)) {
                            NiuLog.warn(tag, "requestSmartKeyBleInfo, fail, 已切换到了其它车辆")
                            return
                        }
                        if(checkRidingPage(this@CarBleStateView)) {
                            // 获取蓝牙连接信息失败, 显示错误信息
                            ToastUtils.show(msg)
                        }
                        // 显示错误页面
                        getConnectGuideDialog(true)?.showBleInfoError(BleDeviceCommands.getConnectErrorCode(null), msg)
                    }
                })
            } else {
                // HID未配对时，特定车型需调接口告知
                if(!manager.isHidPaired && manager.isBleFeatureOn && !manager.isHidSupportedDevice &&
                    (DeviceType.isPairReportSeries(productType) || DeviceType.isPairReportModel(productType))) {
                    // The connect is reported to the server only for listed product types whose
                    // device has the BLE feature on, but has no HID support and no HID pairing.
                    CarManageApi.connectBle(sn)
                }
                BleManager2.getInstance().connect()
                // This branch returns right after scheduling, so the shared delayed check at the
                // end is never posted twice.
                postDelayed({ delayedConnectCheck(this) }, 100L)
            }
            return
        }
        // 等待一定延迟后判断，省去“连接”到“配对成功”过程会因频繁切换UI的不美观
        postDelayed({ delayedConnectCheck(this) }, 100L)
    }

    /**
     * 判断是否处于骑行页
     */
    private fun isInRidingPage() : Boolean {
        // 蓝牙未连接，肯定不是
        if(!BleStatus.isConnected()) {
            // Both conditions are required: the riding activity still counts as outside the riding
            // page while BleStatus is not connected.
            return false
        }
        // 当前Activity为骑行页，即为真
        if(context is LinkRidingActivity) {
            return true
        }
        // 否则为false
        return false
    }

    /**
     * 取出缓存的连接信息(即上次配对用户的)
     */
    private fun tryConnectCachedBle() :Boolean {
        val sn = VehicleStore.getInstance().sn
        val manager = BleManager2.getInstance()
        // Returns true when a connect was started, either on the already selected device or from
        // cached info for the selected sn. False means the caller must obtain connection info some
        // other way.
        if (manager.isCurrentSn(sn)) {
            manager.connect()
            return true
        }
        val bleConnectInfo = manager.getConnectInfo(sn)
        if (bleConnectInfo != null) {
            manager.setCurrentDeviceAuto(
                sn,
                VehicleStore.getInstance().productType,
                bleConnectInfo
            )
            manager.connect()
            return true
        }
        return false
    }

    /**
     * 根据业务需求更新背景底色
     */
    private fun updateBackground() {
        // 展示小圆点
        val oldShowDot = showDot
        // showDot is cleared before the branch, so any icon other than the connected one removes
        // the dot.
        showDot = false
        // 已连接时的背景色，同时作为图标阴影颜色；其它状态为0
        var connectedColor = 0
        // 背景颜色
        val color: Int = if(tag == R.mipmap.icon_ble_connected) {
            // 对于已连接的图标，展示背景纯色
            val color = Color.parseColor("#FF47A3ED")
            val manager = BleManager2.getInstance()
            showDot = VehicleStore.getInstance().isMaster &&
                    manager.isHidPaired && manager.isHidSupportedDevice && !manager.hasBtPaired()
            connectedColor = color
            color
        } else {
            // Every other icon, including the connecting animation whose tag is 0, gets the
            // theme's plain background.
            if (lightMode) 0xFFFFFFFF.toInt() else 0xFF2A2E3D.toInt()
        }
        // 设置背景纯色
        if(lastBgColor != Int.MAX_VALUE && lastBgColor != color) {
            lastBgColor = color
            // 设置圆角纯色背景
            background = ShapeDrawableFactory.getInstance().createSolidDrawable(
                DensityUtils.dpToPxFloat(context, 8f), color)
            // 设置图标阴影颜色与背景协调颜色
            TextStyleUtils.getInstance().setShadowColor(this,
                if(connectedColor != 0) connectedColor else TextStyleUtils.getInstance().pickBlackShade(lightMode))
            return
        }
        // 小圆点状态变化时，重绘前景
        if(oldShowDot != showDot) {
            // Only the foreground dot changed, so a redraw is requested without rebuilding the
            // background.
            invalidate()
        }
    }

    /**
     * 连接蓝牙
     * @param noConnectedBle 是否尝试使用缓存的连接信息发起连接
     */
    fun connect(noConnectedBle: Boolean = true): Boolean {
        // Unlike handleClick, this passes false to the prerequisite check and never contacts the
        // server. It returns true only when tryConnectCachedBle started a connection, and every
        // false path refreshes the icon.
        NiuLog.info(TAG, "connect  $noConnectedBle")
        if(!checkBlePermission(false)) {
            refreshIcon()
            return false
        }
        val manager = BleManager2.getInstance()
        // 如果已经在连接中，不再走连接流程
        if(manager.isConnecting) {
            NiuLog.debug(TAG, "connecting")
            refreshIcon()
            return false
        }
        if(manager.isConnectionActive) {
            NiuLog.debug(TAG, "connect already connected")
            refreshIcon()
            return false
        }
        // A cached connect is tried only when no bound flag is stored, BleStatus does not ask to
        // skip, and the caller allows it.
        if(!BleStatus.isBound() && !BleStatus.shouldSkipConnect() && noConnectedBle) {
            if(tryConnectCachedBle()) {
                return true
            }
        }
        refreshIcon()
        return false
    }

    /**
     * 断开蓝牙
     */
    fun disconnect() {
        NiuLog.debug(TAG, "disconnect")
        BleManager2.getInstance().stopBle()
        // 确保UI是“断连”的正确状态
        if(visibility == VISIBLE) {
            refreshIcon()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attached here and removed on detach, so a detached view ignores clicks.
        setOnClickListener(this)
    }

    // 蓝牙开启状态发生变化
    override fun onBluetoothStateChanged() {
        // On turning on, a tracked prerequisite dialog tagged "ble" is closed, and the connected
        // flag is set to whether it was that dialog. Its tag is cleared so a later event cannot
        // match it again. The auto connect that follows resets the flag when connect returns
        // false.
        val isOpen = BleSdkUtils.isBlueEnable()
        NiuLog.info(TAG, "onBluetoothStatusChanged, isOpen=$isOpen")
        if(isOpen) {
            //蓝牙开启时，自动关闭页面添加的弹框（如果弹框还开着）
            currentDialog?.takeIf { it is TwoButtonMsgDialog }?.let {
                val dialog = it as TwoButtonMsgDialog
                // 判断是否为蓝牙引导弹框
                BleStatus.setConnectedFlag("ble" == dialog.messageView.tag)

                if ("ble" == dialog.messageView.tag) {
                    dialog.messageView.tag = ""
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }
            }

            // 允许连接时自动连接
            if(BleManager2.getInstance().isEnableConnectBle) {
                if (!connect()) {
                    BleStatus.setConnectedFlag(false)
                }
            }
        } else {
            // On turning off, the guide dialog is closed only if this page is on top and the
            // dialog reports isTagConnected.
            BleManager2.getInstance().disconnect(true)
            if(visibility == VISIBLE) {
                refreshIcon()
            }
            // 关闭辅助连接弹框
            getConnectGuideDialog(false)?.apply {
                if(isShowing && isTagConnected()) {
                    dismiss()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // When this check returns true, the click is dropped before setBleIconClicked or any
        // lookup runs.
        if(CommonUtils.isValidTimestamp(600)) {
            // 点击过快，不做处理
            return
        }
        NiuStatusDialogManager.getInstance().setBleIconClicked(true)
        val car: CarManageBean? = CarManageApi.getInstance().getCarBySn(VehicleStore.getInstance().sn)
        // Taps do nothing for a car the manager does not know or that lacks BLE. Past that point,
        // the outer callback may consume the tap by returning true.
        if(car != null && car.isSupportBle) {
            // 外部自定义点击事件有消费此点击事件的权力
            if(outerClickCallback?.provide() == true) {
                return
            }
            // 处理点击
            handleClick()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Undoes the attach and visibility setup. Setting a non-Int tag means the next
        // setImageResource applies its resource even if it equals the old one.
        BleDeviceManager.getInstance().removeBluetoothListener(this)
        setOnClickListener(null)
        tag = ""
        stopAnimation()
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        if(showDot) {
            // Sizes scale with density. With density 3, xy is 6 px, so the dot has a radius of 6
            // and its center is 18 px in from the right edge and 18 px down from the top.
            val xy = AppEnvironment.screenDensity * 2f
            canvas.drawCircle(width.toFloat() - xy * 3, xy * 3, xy, dotPaint)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Called only when the view is inflated from XML. A view built in code keeps the default
        // light mode and the paint's default color until setLightMode or setDrawBg is called.
        lightMode = ThemeManager.getInstance().isLight
        dotPaint.color = Color.WHITE
        dotPaint.strokeCap = Paint.Cap.ROUND
        dotPaint.strokeWidth = 1f
    }

    /**
     * 车辆Ble配对结果的回调
     * @param success 是否配对成功
     * @param isPairAction 是否是手动触发的配对
     */
    fun onPairedStateChanged(success: Boolean, isPairAction: Boolean) {
        if(NiuLog.isPrinterSet()) {
            val isInHomePage = NiuStatusDialogManager.getInstance().isOnMainPage
            val isInHomeStatusPage = NiuStatusDialogManager.getInstance().isInHomeStatusPage
            val isNeedTipBleRePair = AppDataShare.isFlag2048Set(VehicleStore.getInstance().sn)

            NiuLog.error(TAG,
                "onCarBlePairedStateCallback isInHomePage=" + isInHomePage
                    + " isInHomeStatusPage=" + isInHomeStatusPage
                    + " isNeedTipBleRePair=" + isNeedTipBleRePair
            )
        }

        // 小圆点状态需要变化时，刷新背景
        if(!isPairAction && tag == R.mipmap.icon_ble_connected && VehicleStore.getInstance().isMaster) {
            // Only spontaneous changes on the connected icon for master users are checked here.
            // refreshIcon alone would not recompute the dot, because setImageResource returns
            // early for an unchanged resource, so updateBackground is called when the expected dot
            // state differs from showDot.
            val manager = BleManager2.getInstance()
            if (manager.isHidSupportedDevice && showDot
                    != (manager.isHidPaired && !manager.hasBtPaired())) {
                // 切换蓝牙小圆点 UI
                updateBackground()
            }
        }

        // 刷新前景
        refreshIcon()

        // A successful manual pairing opens the no-paired dialog variant (third argument true),
        // but only while the main status page is showing, HID is paired and isFlag2048Set holds
        // for the car. Any earlier one is dismissed first, so only one is tracked.
        if(success && isPairAction
            && NiuStatusDialogManager.getInstance().isOnMainPage
            && NiuStatusDialogManager.getInstance().isInHomeStatusPage
            && BleManager2.getInstance().isHidPaired
            && AppDataShare.isFlag2048Set(VehicleStore.getInstance().sn)) {
            if(currentDialog is CarLinkNoPairedDialog) {
                currentDialog?.dismiss()
            }
            CarLinkNoPairedDialog(context, !lightMode, true).apply {
                show()
                // 记录弹框，当需要关闭（蓝牙状态变化时）
                currentDialog = this
            }
        }
    }

    /**
     * 车辆Ble连接失败的回调
     * @param errorState 连接错误状态码
     * @param exception 连接异常
     * @param info 连接错误信息
     */
    fun onConnectError(errorState: Short, exception: NiuBleException?, info: ConnectStateListener.ConnectErrorInfo?) {
        if(NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "onConnectErrorStateCallback, errorState=$errorState, e=$exception")
        }
        // 清理蓝牙图标
        setImageResource(R.mipmap.icon_ble_notconnect)
        // 显示蓝牙连接失败的提示
        if(isInRidingPage()) {
            // The toast depends on isInRidingPage. The error reaches the guide dialog only while
            // this page is on top.
            ToastUtils.show(BleDeviceCommands.buildErrorMessage(context, errorState, exception))
        }
        // 通知弹窗错误码
        getConnectGuideDialog(false)?.onConnectError(errorState, exception, info)
    }

    /**
     * 车辆Ble连接状态发生变更
     */
    fun onConnectStateChanged(state: Short, errorState: Short, extra: ConnectStateListener.ConnectStateInfo) {
        // 通知弹窗当前状态和错误码
        if(NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "onConnectStateChanged, state=$state")
        }
        // 已断开连接
        if(state.toInt() == 6) {
            // 清理蓝牙图标
            setImageResource(R.mipmap.icon_ble_notconnect)
            // The re-pair prompt uses only the top page's dialog. It needs BleStatus not waiting,
            // errorState 8, an extra code of 0, a previous state the protocol accepts and an
            // HID-capable device. Returning here also skips forwarding the state to the dialog.
            var dialog = getConnectGuideDialog(false)
            // 满足条件时，弹窗提示去重新配对
            if (BleStatus.isWaiting().not() && dialog != null && errorState.toInt() == 8
                && extra.code.toInt() == 0 && BleProtocol.getInstance().isPreviousStateValid(extra.previousState)
                && BleManager2.getInstance().isHidSupportedDevice) {
                dialog.showToPair()
                return
            }
            // 断开连接时，关闭连接弹框
            dialog = dialog ?: connectGuideDialog
            // Falls back to the cached dialog, so one opened while another page was on top is
            // still closed. A dialog in pairing mode is left open.
            if (dialog != null && !dialog.isPairingMode()) {
                dialog.dismiss()
            }
        } else if(state.toInt() == 8) {
            // 让图标刷新到已连接
            if(BleManager2.getInstance().isHidPaired) {
                // State 8 maps to the same two icons refreshIcon uses for an active connection,
                // chosen by HID pairing.
                setImageResource(R.mipmap.icon_ble_connected)
            } else {
                setImageResource(R.mipmap.icon_ble_notpaired)
            }
        } else {
            // 刷新连接中图标
            setImageResource(0)
        }
        // Every state except the re-pair case reaches the dialog, but only while this page is on
        // top.
        getConnectGuideDialog(false)?.onConnectStateChanged(state)
    }

    /**
     * 刷新蓝牙图标
     */
    fun refreshIcon() {
        // Resource 0 means the connecting animation. Without BLE support or with Bluetooth off,
        // the icon is not-connected. Otherwise, connecting wins over an active connection, an
        // active connection picks connected or not-paired by HID pairing, and anything else is
        // not-connected.
        when {
            BleSdkUtils.isSupportBle(context) && BleSdkUtils.isBlueEnable() -> {
                when {
                    BleManager2.getInstance().isConnecting -> {
                        setImageResource(0)
                    }
                    BleManager2.getInstance().isConnectionActive -> {
                        when {
                            BleManager2.getInstance().isHidPaired -> {
                                setImageResource(R.mipmap.icon_ble_connected)
                            }
                            else -> {
                                setImageResource(R.mipmap.icon_ble_notpaired)
                            }
                        }
                    }
                    else -> {
                        setImageResource(R.mipmap.icon_ble_notconnect)
                    }
                }
            }
            else -> {
                setImageResource(R.mipmap.icon_ble_notconnect)
            }
        }
    }

    /**
     * 是否主动控制背景绘制
     */
    fun setDrawBg(enabled: Boolean) {
        // Enabling resets lastBgColor to 0, so updateBackground repaints at once for the current
        // icon. Disabling stores the sentinel, removes the background and recolors the dot so it
        // shows without a background.
        if(enabled) {
            // 还原背景绘制
            lastBgColor = 0
            dotPaint.color = Color.WHITE
            updateBackground()
        } else {
            lastBgColor = Int.MAX_VALUE
            dotPaint.color = 0xFF47A3ED.toInt()
            background = null
        }
    }

    override fun setImageResource(resId: Int) {
        val oldTag = tag
        // A repeated resource returns before any work, so the animation is not restarted and the
        // background is not recomputed.
        if (oldTag is Int && resId == oldTag) {
            return
        }
        tag = resId
        if (resId == 0) {
            if (connectingAnimation == null) {
                connectingAnimation = ContextCompat.getDrawable(context, R.drawable.ble_connecting_animation_list) as AnimationDrawable?
            }
            super.setImageDrawable(connectingAnimation)
        } else {
            // With background drawing disabled, the connected state shows an alternate image. tag
            // still records icon_ble_connected, so updateBackground and handleClick keep comparing
            // against the usual id.
            if(lastBgColor == Int.MAX_VALUE && resId == R.mipmap.icon_ble_connected) {
                super.setImageResource(R.mipmap.icon_ble_connected_blue)
            } else {
                super.setImageResource(resId)
            }
        }
        // Must follow the tag update, because updateBackground reads the tag.
        updateBackground()

        // The animation starts only after its drawable is installed, and any real icon stops it.
        if (resId != 0) {
            stopAnimation()
        } else {
            connectingAnimation?.start()
        }
    }

    /**
     * 设置当前主题模式（暗色/亮色）
     */
    fun setLightMode(lightMode: Boolean) {
        // Nothing happens when the mode is unchanged. Resetting lastBgColor to 0 forces the new
        // theme color to be painted, unless background drawing is disabled.
        if (this.lightMode != lightMode) {
            this.lightMode = lightMode
            if (lastBgColor != Int.MAX_VALUE) {
                lastBgColor = 0
                updateBackground()
            }
            // 刷新图标
            refreshIcon()
            // 通知弹窗相关View改变
            connectGuideDialog?.applyTheme(!lightMode)
        }
    }

    /**
     * 设置外部点击事件的回调，可用于截断默认的点击事件
     */
    fun setOuterClickCallback(callback: ValueProvider<Boolean>?) {
        outerClickCallback = callback
    }

    /**
     * 设置本组件的可见属性
     */
    override fun setVisibility(visibility: Int) {
        // VISIBLE registers the listener outside the riding activity. Any other value unregisters
        // it and dismisses the tracked dialog, and GONE also stops the animation while INVISIBLE
        // leaves it running. The callback is notified on every call, even when visibility did not
        // change.
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            // 骑行页面，不需要进行连接与监听
            if(context !is LinkRidingActivity) {
                BleDeviceManager.getInstance().addBluetoothListener(this)
            }
        } else {
            BleDeviceManager.getInstance().removeBluetoothListener(this)
            if(visibility != INVISIBLE) {
                // 不可见时需要停止动画运行
                stopAnimation()
            }
            // 关闭添加的弹框
            currentDialog?.dismiss()
            currentDialog = null
        }
        // 可见度变化时，需要通知
        visibleChangeCallback?.accept(visibility == VISIBLE)
    }

    /**
     * 车辆可见变化的监听器
     */
    fun setVisibleChangeCallback(callback: ValueCallback2<Boolean>?) {
        visibleChangeCallback = callback
    }

    /**
     * 设置指定车辆的蓝牙连接信息
     */
    fun setBleConnectInfo(sn: String, productType: String, type: Int, bleConnectInfo: BleConnectInfo) {
        NiuLog.debug(TAG, "setBleConnectInfo $sn")
        // Passes the explicit type to setCurrentDevice, unlike the Auto variant used by the click
        // and cache paths.
        BleManager2.getInstance().setCurrentDevice(sn, productType, type, bleConnectInfo)
    }

    /**
     * 切换当前车辆
     * @param isSupportBle 新车辆是否支持蓝牙，不支持时断开当前蓝牙
     */
    fun setCurrentCar(sn: String, isSupportBle: Boolean) {
        // BLE for the previous car is stopped only when a car was already set and its sn differs
        // from the new one. For a car without BLE, disconnect stops BLE regardless.
        val currentSn = BleManager2.getInstance().carSn
        if(NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "setCurrentCar ${currentSn}--->$sn" + " ,isSupportBle = $isSupportBle")
        }
        if(isSupportBle) {
            // 给新车设置蓝牙设备
            if(currentSn.isNotEmpty() && !TextUtils.equals(sn, currentSn)) {
                // 切换车辆要先终止上一辆车的蓝牙
                BleManager2.getInstance().stopBle()
            }
            // 切换图片
            refreshIcon()
        } else {
            // 断连当前车
            disconnect()
        }
    }
}
