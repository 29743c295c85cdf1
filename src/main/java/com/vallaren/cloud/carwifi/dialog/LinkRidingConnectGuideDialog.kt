/*
 * Drives a bottom-sheet dialog that walks the user through linking the phone to the vehicle's
 * screen over Wi-Fi and then TCP, and shows the outcome. updateConnectState is the hub: every
 * state (connecting, preparing, TCP IP received, success, failure, error, Wi-Fi enable required)
 * passes through it, and it redraws only when the state differs from the one stored in titleText's
 * tag. Callbacks from CarWifiManager, IpInfoManager and EventBus feed it, and socket results reach
 * it as messages on a main-looper SoftHandler. show() and dismiss() register and remove those
 * listeners. Timers for preparing tips, timeouts and delayed TCP connects live in the handler and
 * are cleared by cancelPendingMessages.
 */
package com.vallaren.cloud.carwifi.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import callback.ConnectFailureCallback
import listener.WifiStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.socket.SocketStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.cloud.carwifi.helper.CarMessageSender
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.ip.IpStateListener
import com.vallaren.cloud.carwifi.util.NiuMessageCodec
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.LinkRidingConnectGuideDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.modules.riding.base.BaseRidingActivity
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.SoftHandler
import app.model.ConfigEntry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.SocketAddress

/**
 * 车机连接引导弹窗
 */
class LinkRidingConnectGuideDialog(context: Context, darkTheme: Boolean) : BaseBottomDialogNew(context), View.OnClickListener,
    SoftHandler.MessageListener, WifiStateListener, IpStateListener, SocketStateListener {

    /**
     * Inflated once at construction and reused for every state, so each panel method must set
     * visibility for all views it cares about.
     */
    private val binding: LinkRidingConnectGuideDialogBinding = LinkRidingConnectGuideDialogBinding.inflate(LayoutInflater.from(getContext()))
    /**
     * Bound to the main looper, so handleMessage and every delayed tip, timeout and TCP connect
     * run on the UI thread.
     */
    private val handler: SoftHandler = SoftHandler(this, Looper.getMainLooper())

    /**
     * 为 true 时隐藏跳过按钮
     */
    private var skipWifiStep = false
    /**
     * 点击跳过后的回调
     */
    private var actionListener: Action? = null
    /**
     * 连接失败重试或连接成功时的回调
     */
    private var connectListener: ConnectFailureCallback? = null
    /**
     * 配置结果回调
     */
    private var resultCallback: ValueCallback2<Boolean>? = null
    /**
     * 是否暗黑模式
     */
    private var isDarkTheme: Boolean = false
    /**
     * 热点名称
     */
    private var wifiSsid: String = ""
    /**
     * 热点密码
     */
    private var wifiPassword: String = ""
    /**
     * tcp的Ip
     */
    private var tcpIp: String = ""
    /**
     * tcp的端口
     */
    private var tcpPort: Int = 11119
    /**
     * Shown as the success description instead of the hotspot SSID when P2P navigation is
     * supported; set only through setCarWifiName.
     */
    private var carWifiName: String = ""
    /**
     * 连接重试次数
     */
    private var retryCount: Int = 3
    /**
     * 当前连接状态
     */
    private var connectState: Int = STATE_CONNECTING
    /**
     * 首次超时且车辆 ACC 上电时，重新下发一次热点信息
     */
    private var isFirstAttempt: Boolean = true
    /**
     * 确认连接时车辆是否 ACC 上电
     */
    private var wasAccOn: Boolean = false
    /**
     * 失败时点击按钮是否重新发起连接
     */
    private var retryWifiOnFail: Boolean = false

    /**
     * Layout size, content and theme are fixed here; connectState is still STATE_CONNECTING, so
     * applyTheme gives the action button the connecting style.
     */
    init {
        isDarkTheme = darkTheme
        val layoutParams = FrameLayout.LayoutParams(-1, AppInfo.getDimenPixels(context, R.dimen.car_link_guide_dialog_height))
        binding.root.layoutParams = layoutParams
        setContent(binding.root)
        applyTheme(isDarkTheme)
        binding.carlinkGuideQaIv.setOnClickListener(this)
        binding.carlinkGuideCloseIv.setOnClickListener(this)
    }

    /**
     * Reports the stored flag, which setDarkMode2 can change without a redraw.
     */
    fun isDarkThemeEnabled(): Boolean {
        return isDarkTheme
    }

    /**
     * Listeners are registered only after the dialog is shown, so state changes pushed by
     * updateConnectState before show() (as in showWithStatus) do not come from these sources.
     */
    override fun show() {
        super.show()
        CarWifiManager.instance.addStateListener(this)
        CarWifiManager.instance.addSocketListener(this)
        IpInfoManager.instance.setListener(this)
    }

    /**
     * Resetting the tag to an empty string means the next updateConnectState call redraws whatever
     * state it gets, because the tag no longer equals any state Int. Removing the listeners and
     * pending messages stops stale timeouts or TCP retries from acting on a closed dialog.
     */
    override fun dismiss() {
        binding.titleText.tag = ""
        binding.carlinkGuideAnimView.cancelAnimation()
        super.dismiss()
        CarWifiManager.instance.removeStateListener(this)
        CarWifiManager.instance.removeSocketListener(this)
        IpInfoManager.instance.setListener(null)
        cancelPendingMessages()
    }

    /**
     * @param isDarkTheme 是否切换为暗黑模式,同时修改了父布局背景与图标色调
     */
    fun applyTheme(isDarkTheme: Boolean) {
        // The stored flag also decides which success, failure and error icons later panels pick,
        // and the action button's non-connecting background.
        this.isDarkTheme = isDarkTheme
        val textColor = if (isDarkTheme) {
            context.getColor(R.color.dark_text_color)
        } else {
            context.getColor(R.color.light_text_color)
        }

        binding.titleText.setTextColor(textColor)
        binding.detailText.setTextColor(textColor)
        binding.headerTitle.setTextColor(textColor)

        // In dark mode the close icon's tint is cleared. In light mode it is tinted with the text
        // color. The question-mark icon below is tinted in both modes.
        if (isDarkTheme) {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg_dark)
            // 深色模式下移除图标着色，直接使用原始资源
            binding.carlinkGuideCloseIv.colorFilter = null
        } else {
            contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg)
            // 浅色模式下使用文字颜色着色
            val filter = TextStyleUtils.createTintFilter(textColor)
            binding.carlinkGuideCloseIv.colorFilter = filter
        }

        // 更新按钮样式以反映明暗主题变化
        updateButtonStyle(connectState == STATE_CONNECTING)

        // 同步更新问号图标颜色以跟随主题
        val filter = TextStyleUtils.createTintFilter(textColor)
        binding.carlinkGuideQaIv.colorFilter = filter
        binding.skipButton.setTextColor(textColor)
    }

    /**
     * 只记录明暗模式，不刷新界面
     */
    fun setDarkMode2(isDarkMode: Boolean) {
        this.isDarkTheme = isDarkMode
    }

    /**
     * 设置提示文字
     */
    fun setHint(hint: String) {
        binding.hintText.text = hint
    }

    fun setGuideImage(resId: Int) {
        binding.carlinkGuideImg.setImageResource(resId)
    }

    /**
     * Clicks are ignored on tablets; the action button's handler in updateActionButton has the
     * same check.
     */
    override fun onClick(v: View?) {
        if (AppInfo.isTablet()) {
            return
        }
        when (v?.id) {
            R.id.carlinkGuideQaIv -> {
                AppNavigator.openQaPage(context, false, true)
            }

            R.id.carlinkGuideCloseIv -> {
                closeDialog()
            }
        }
    }

    fun closeDialog() {
        dismiss()
    }

    /**
     * Routes handler messages. Tip messages only swap the text of the waiting panel. MSG_TIMEOUT
     * clears the other timers before choosing a resend or a failure. MSG_STATE_CHANGE carries
     * either a state Int or an exception from the socket callbacks.
     */
    override fun handleMessage(msg: Message) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "handleMessage=${msg.what}")
        }
        when (msg.what) {
            MSG_SHOW_PREPARING_TIP_1 -> {
                val title = context.getString(R.string.Text1_3584_L)
                showTip(title)
            }

            MSG_SHOW_PREPARING_TIP_2 -> {
                val title = context.getString(R.string.Text_3109_L)
                showTip(title)
            }

            MSG_TIMEOUT -> {
                cancelPendingMessages() // 已超时
                connectByAccState()
            }

            MSG_CONNECT_TCP -> {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "connectTcp $tcpIp $tcpPort")
                }
                // Checks run just before connecting, because tcpIp may be empty if no IP callback
                // arrived. An invalid value goes through the same error path as a socket failure,
                // so it also uses up a retry in reconnectTcp.
                if (TextUtils.isEmpty(tcpIp) || NiuMessageCodec.isInvalidIp(tcpIp) || NiuMessageCodec.isInvalidPort(tcpPort)) {
                    // ip 或者 port 无效，按连接错误处理
                    onConnectErrorStateCallback(NiuWifiException(2001, "invalid ip address/invalid port $tcpIp,$tcpPort"), null)
                } else {
                    CarWifiManager.instance.startClient(tcpIp, tcpPort)
                }
            }

            MSG_STATE_CHANGE -> {
                val state = msg.obj
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "stateChange $state,$tcpIp $tcpPort")
                }
                handleStateChange(state)
            }
        }
    }

    /**
     * Turns a message payload into a state. A plain STATE_FAILED gets the fixed code 1005 and is
     * reported; other Ints, such as STATE_SUCCESS or STATE_ERROR from reconnectTcp, are applied
     * with code 0 and are not reported here. Wi-Fi exceptions become STATE_ERROR with a converted
     * code. BLE exceptions count only when isTcpDisconnect is set. Any other payload is ignored.
     */
    private fun handleStateChange(state: Any?) {
        if (state is Int) {
            if (state == STATE_FAILED) {
                val errorCode: Short = 1005
                updateConnectState(state, errorCode)
                reportConnectResult(false, errorCode, null)
            } else {
                updateConnectState(state, 0)
            }
        } else if (state is NiuWifiException) {
            val code = CarWifiHelper.convertWifiErrorCode(state)
            updateConnectState(STATE_ERROR, code)
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "stateChange=${code.toInt()}")
            }
            reportConnectResult(false, code, state)
        } else if (state is NiuBleException) {
            if (state.isTcpDisconnect) {
                val code = CarWifiHelper.convertBleErrorCode(state)
                updateConnectState(STATE_ERROR, code)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "stateChange=${code.toInt()}")
                }
                reportConnectResult(false, code)
            }
        }
    }

    /**
     * 超时后根据车辆 ACC 状态决定重发热点信息或提示失败
     */
    private fun connectByAccState() {
        val currentStatus = CacheManager.getCurrentStatus()
        if (currentStatus != null && currentStatus.isAccOn) {
            if (isFirstAttempt) {
                // The new timer is armed before the resend, and isFirstAttempt is cleared so the
                // next timeout takes the failure branch.
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 12000)
                IpInfoManager.instance.sendHotsInfo(wifiSsid, wifiPassword, 12000)
                isFirstAttempt = false
            } else {
                val code = CarWifiHelper.getNoWifiErrorCode(context, true)
                updateConnectState(STATE_FAILED, code)
                // isFirstAttempt is already false at this point, so the report marks the failure
                // as coming after the resend.
                reportConnectResult(false, code, null, isFirstAttempt)
            }
        } else {
            val code = CarWifiHelper.getNoWifiErrorCode(context, false)
            updateConnectState(STATE_FAILED, code)
            reportConnectResult(false, code, null, isFirstAttempt)
        }
    }

    /**
     * skipWifiStep takes effect the next time the connecting panel is drawn, where it hides the
     * skip button. actionListener runs when that skip button is pressed.
     */
    fun setOptions(
        skipWifiStep: Boolean,
        actionListener: Action? = null
    ) {
        this.skipWifiStep = skipWifiStep
        this.actionListener = actionListener
    }

    fun setResultCallback(callback: ValueCallback2<Boolean>?) {
        this.resultCallback = callback
    }

    fun setCarWifiName(carWifiName: String) {
        this.carWifiName = carWifiName
    }

    fun setConnectListener(connectListener: ConnectFailureCallback? = null) {
        this.connectListener = connectListener
    }

    /**
     * showTip plays the animation only while the dialog is showing, and this runs before show(),
     * so playback is started here as well.
     */
    fun showPreparing() {
        val title = context.getString(R.string.Text1_3583_L)
        showTip(title)
        if (binding.carlinkGuideAnimView.visibility == View.VISIBLE) {
            binding.carlinkGuideAnimView.playAnimation()
        }
        show()
    }

    /**
     * A config error is drawn as STATE_ERROR and anything else as STATE_FAILED, before show()
     * registers the listeners.
     */
    fun showWithStatus(
        wifiConfigError: Boolean,
        errorCode: Short = 0
    ) {
        updateConnectState(
            if (wifiConfigError) STATE_ERROR else STATE_FAILED, errorCode
        )
        show()
    }

    /**
     * 更新连接状态并刷新界面
     * @param state 连接状态
     * @param errorCode 错误码
     * @param bleFailCode 蓝牙失败码
     */
    fun updateConnectState(state: Int, errorCode: Short = 0, bleFailCode: String = "") {
        connectState = state
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onConnectStateChanged $state,${errorCode.toInt()},${bleFailCode}")
        }
        if (binding.titleText.tag != state) {
            binding.titleText.tag = state
            when (connectState) {
                STATE_CONNECTING -> {
                    // 连接中页面
                    showConnectingPanel()
                    // Entering the connecting panel refills the TCP retry budget.
                    retryCount = MAX_RETRY_COUNT
                }

                STATE_PREPARING -> {
                    val title = context.getString(R.string.Text1_3583_L)
                    showTip(title)
                    if (binding.carlinkGuideAnimView.visibility == View.VISIBLE) {
                        binding.carlinkGuideAnimView.playAnimation()
                    }

                    // 依次显示两条等待提示，最后超时
                    handler.sendEmptyMessageDelayed(MSG_SHOW_PREPARING_TIP_1, 4000)
                    handler.sendEmptyMessageDelayed(MSG_SHOW_PREPARING_TIP_2, 14000)
                    handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 24000)
                }

                STATE_FAILED -> {
                    // Clears waiting tips and timeouts so they cannot overwrite the failure panel.
                    cancelPendingMessages()
                    val isWifiConfigError = CarWifiHelper.isWifiErrorCode(errorCode)
                    val otherErrorCode = CarMessageSender.toDiagnosticCode(errorCode)
                    val content = CarWifiHelper.getConnectFailTip(context, errorCode, isWifiConfigError, bleFailCode, otherErrorCode)
                    val iconRes = if (isDarkTheme) {
                        R.mipmap.icon_screen_wifi_fail_dark
                    } else {
                        R.mipmap.icon_screen_wifi_fail
                    }
                    // Code 1026 alone gets its own title; all other failure codes share one title.
                    val title = if (errorCode.toInt() == 1026) {
                        context.getString(R.string.Text_3761_L)
                    } else {
                        context.getString(R.string.Text_1213_C)
                    }
                    // The retryable flag from CarWifiHelper picks the wording and layout of the
                    // error area in showStatusPanel.
                    showStatusPanel(title, content, iconRes, connectState, errorCode, isWifiConfigError, CarWifiHelper.isRetryableCode(errorCode))
                }

                STATE_TCP_IP -> {
                    // The 1 s delay defers the TCP connect to handleMessage. Because the tag now
                    // holds STATE_TCP_IP, a second IP callback does not schedule another connect
                    // until the state changes.
                    cancelPendingMessages()
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_TCP, 1000)
                }

                STATE_ERROR -> {
                    cancelPendingMessages()
                    val title = context.getString(R.string.Text_3107_L)
                    val content: String
                    // A non-zero code is added in brackets after the title as a diagnostic code.
                    // Code 0, as sent by reconnectTcp once its retries run out, shows the title
                    // alone.
                    if (errorCode.toInt() != 0) {
                        val diagnosticCode = CarMessageSender.toDiagnosticCode(errorCode)
                        content = "$title[$diagnosticCode]"
                    } else {
                        content = title
                    }
                    val iconRes = if (isDarkTheme) {
                        R.mipmap.icon_screen_no_communicate_dark
                    } else {
                        R.mipmap.icon_screen_no_communicate
                    }
                    val detail = context.getString(R.string.Text1_3587_L)
                    showStatusPanel(detail, content, iconRes, connectState, errorCode)
                }

                // The three success-like states share one panel and differ only in the button text
                // and what a click does. Only STATE_SUCCESS is reported to CarWifiHelper here.
                STATE_SUCCESS, STATE_NO_NETWORK, STATE_CONNECTED -> {
                    // 配网成功
                    cancelPendingMessages()
                    val iconRes = if (isDarkTheme) {
                        R.mipmap.icon_screen_wifi_success_dark
                    } else {
                        R.mipmap.icon_screen_wifi_success
                    }
                    val ssid = CarWifiHelper.getTargetSsid(this.wifiSsid)
                    val desc = if (CarWifiHelper.isSupportP2PNavi()) this.carWifiName else ssid
                    showStatusPanel(context.getString(R.string.Text_3085_L), desc, iconRes, connectState)
                    if (state == STATE_SUCCESS) {
                        reportConnectResult(true, 0, null)
                    }
                }

                // 配置后再连接
                STATE_READY -> {
                    startWifiConnectTask()
                }

                STATE_WIFI_ENABLE_REQUIRED -> {
                    val title = context.getString(R.string.Text_3699_L)
                    val desc = context.getString(R.string.Text_3614_L)
                    val iconRes: Int = R.mipmap.icon_wifi_rssi_logo
                    showStatusPanel(
                        title, desc,
                        iconRes, connectState, errorCode
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * 开始 wifi 连接流程
     */
    private fun startWifiConnectTask() {
        CarWifiHelper.createScreenTaskId()
        val isSupportSswifi = ShareSwitchStore.getInstance().isBit16777216()
        val autoConnectFailCount = AppSettingsStore.getWifiAutoConfigFailCount()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "startWifiConnectTask $isSupportSswifi,$autoConnectFailCount")
        }
        // 不支持且自动配网已失败多次时，改为引导用户处理
        if (isSupportSswifi || autoConnectFailCount < 2 || CarWifiHelper.isSupportP2PNavi()) {
            updateConnectState(STATE_PREPARING)
            val ipInfo = IpInfoManager.instance
            //  发送热点信息给车机
            ipInfo.startGetInfo(context, isSupportSswifi, null, null, CarWifiHelper.isSupportP2PNavi(), this)
        } else {
            updateConnectState(STATE_WIFI_ENABLE_REQUIRED)
        }
    }

    /**
     * 上报连接结果
     * @param success 连接成功
     * @param errorCode 错误码
     * @param e wifi异常对象
     * @param isFirstAttempt 是否首次尝试
     */
    private fun reportConnectResult(
        success: Boolean,
        errorCode: Short,
        e: NiuWifiException? = null,
        isFirstAttempt: Boolean = true
    ) {
        // wasAccOn is the ACC state captured when the confirm button was pressed; it is false
        // until then.
        CarWifiHelper.reportWifiFailure(
            context,
            this.wifiSsid,
            this.wifiPassword,
            this.wasAccOn,
            success,
            errorCode,
            e,
            isFirstAttempt
        )
    }

    /**
     * 连接失败时显示可跳转车辆详情的配网错误提示
     * @param wifiConfigError 是否wifi配网错误
     * @param status 连接状态
     */
    @SuppressLint("SetTextI18n")
    private fun showWifiConfigError(
        wifiConfigError: Boolean,
        status: Int
    ) {
        val isSupportSsWifi = ShareSwitchStore.getInstance().isBit16777216()
        val isFailed = status == STATE_FAILED
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "wifiConfigError $isSupportSsWifi,$wifiConfigError,$status")
        }
        if (isFailed && isSupportSsWifi) {
            if (wifiConfigError || CarWifiHelper.isWifiConfigApNotOpen(context)) {
                binding.wifiErrorLayout.visibility = View.VISIBLE
                binding.errorText.visibility = View.GONE
                binding.wifiErrorMessage.movementMethod = LinkMovementMethod.getInstance()
                val keyword = context.getString(R.string.Text_3662_L)
                val template =
                    context.getString(R.string.Text_3651_L)
                val text = String.format(template, keyword)
                // The keyword string is formatted into the template and then made clickable, so
                // only that keyword inside the message opens the page.
                binding.wifiErrorMessage.text = TextStyleUtils.makeClickable(keyword, text = text) {
                    AppNavigator.openCarDetail(context, VehicleStore.getInstance().chassisNo)
                }
                binding.wifiErrorAction.text =
                    context.getString(R.string.Text_3650_L) + "[D025]"
            }
        }
    }

    /**
     * Clears every delayed message that is timer-driven. MSG_STATE_CHANGE is left alone, so a
     * result already queued by a socket callback still arrives.
     */
    private fun cancelPendingMessages() {
        if (handler.hasMessages(MSG_SHOW_PREPARING_TIP_1)) {
            handler.removeMessages(MSG_SHOW_PREPARING_TIP_1)
        }
        if (handler.hasMessages(MSG_SHOW_PREPARING_TIP_2)) {
            handler.removeMessages(MSG_SHOW_PREPARING_TIP_2)
        }
        if (handler.hasMessages(MSG_TIMEOUT)) {
            handler.removeMessages(MSG_TIMEOUT)
        }
        if (handler.hasMessages(MSG_CONNECT_TCP)) {
            handler.removeMessages(MSG_CONNECT_TCP)
        }
    }

    /**
     * A plain Message with a payload; the handler reads it in MSG_STATE_CHANGE.
     */
    private fun obtainMessage(what: Int, obj: Any?): Message {
        val message = Message()
        message.what = what
        message.obj = obj
        return message
    }

    /**
     * Rebuilt on every panel redraw. The click handler captures this call's state and isRetryable,
     * so a click acts on the state that was drawn, not on a later connectState.
     */
    private fun updateActionButton(state: Int, errorCode: Short = 0) {
        // 更新按钮样式
        updateButtonStyle(STATE_CONNECTING == state)
        val isWifiConfigError = CarWifiHelper.isWifiErrorCode(errorCode)
        val isRetryable = CarWifiHelper.isRetryableCode(errorCode)
        // A retry on failure is chosen for Wi-Fi config errors. Otherwise it depends on whether the
        // config AP is not open.
        retryWifiOnFail = if (isWifiConfigError) {
            true
        } else {
            CarWifiHelper.isWifiConfigApNotOpen(context)
        }
        // retryWifiOnFail goes into getStatusText's isWifiConfigError parameter, so the retry
        // label appears whenever a click would restart the Wi-Fi task, including when the AP is
        // not open.
        val statusText = getStatusText(state, retryWifiOnFail, isRetryable)
        binding.actionButton.text = statusText
        // 设置按钮点击事件
        binding.actionButton.setOnClickListener {
            if (!AppInfo.isTablet()) {
                // From the connecting panel a click starts the Wi-Fi task and logs the click with
                // the current ACC state.
                if (state == STATE_CONNECTING) {
                    startWifiConnectTask()
                    val currentStatus = CacheManager.getCurrentStatus()
                    val isAccOn = currentStatus != null && currentStatus.isAccOn
                    EventTracker.trackNiuPlayClick(isAccOn)
                } else if (state == STATE_FAILED || state == STATE_ERROR) {
                    // On failure the listener is told first. The click then either restarts the
                    // Wi-Fi task, or, for a retryable code, offers a dialog whose right button
                    // restarts the instrument and closes this one. Otherwise it just closes.
                    connectListener?.onConnectFailed()
                    if (retryWifiOnFail) {
                        startWifiConnectTask()
                    } else {
                        if (isRetryable) {
                            val topActivity = ActivityStack.getInstance().topActivity
                            if (topActivity != null) {
                                CarWifiHelper.showNetErrorDialog(
                                    topActivity,
                                    isDarkTheme,
                                    object : TwoButtonDialog.OnButtonClickListener {
                                        override fun onRightClick(v: View?) {
                                            CarWifiHelper.restartInstrument()
                                            closeDialog()
                                        }
                                    }
                                )
                            } else {
                                closeDialog()
                            }
                        } else {
                            closeDialog()
                        }
                    }
                } else if (state == STATE_SUCCESS) {
                    closeDialog()
                    connectListener?.onConnectSuccess()
                } else if (state == STATE_NO_NETWORK) {
                    closeDialog()
                    resultCallback?.accept(false)
                } else if (state == STATE_CONNECTED) {
                    closeDialog()
                    resultCallback?.accept(true)
                } else if (state == STATE_WIFI_ENABLE_REQUIRED) {
                    closeDialog()
                    // The flag is set before opening the vehicle detail page.
                    CarWifiHelper.autoConnectFlag = true
                    AppNavigator.openCarDetail(context, VehicleStore.getInstance().chassisNo)
                }
            }
        }
    }

    /**
     * 根据连接状态和错误类型获取按钮文案
     * @param state 连接状态
     * @param isWifiConfigError 失败时是否重新发起连接
     * @param isRetryable 是否可重试
     * @return 按钮文案
     */
    private fun getStatusText(
        state: Int,
        isWifiConfigError: Boolean,
        isRetryable: Boolean = false
    ): String {
        return when (state) {
            STATE_CONNECTING -> {
                context.getString(R.string.Text_3115_L)
            }

            STATE_FAILED, STATE_ERROR -> {
                if (isWifiConfigError) {
                    context.getString(R.string.Text_1171_L)
                } else if (isRetryable) {
                    context.getString(R.string.Text_3670_L)
                } else {
                    context.getString(R.string.N_40_C)
                }
            }

            STATE_SUCCESS, STATE_CONNECTED -> {
                context.getString(R.string.Text_3095_L)
            }

            STATE_NO_NETWORK -> {
                context.getString(R.string.Text_3072_L)
            }

            STATE_WIFI_ENABLE_REQUIRED -> {
                context.getString(R.string.Text_3698_L)
            }

            else -> {
                context.getString(R.string.Text_3084_L)
            }
        }
    }

    /**
     * 显示确认连接界面
     */
    fun showConfirmUi(callback: ValueCallback2<Boolean>? = null) {
        AppInfo.setVisible(binding.headerText, true)
        AppInfo.setVisible(binding.carlinkGuideQaIv, false)
        AppInfo.setVisible(binding.titleText, false)
        AppInfo.setVisible(binding.descText, false)
        AppInfo.setVisible(binding.subText, false)
        AppInfo.setVisible(binding.actionButton, true)
        AppInfo.setVisible(binding.skipButton, true)
        updateButtonStyle(true)
        binding.actionButton.text = context.getString(R.string.Text_3115_L)
        binding.skipButton.setOnClickListener {
            callback?.accept(true)
            closeDialog()
            EventTracker.trackNiuGoClick()
        }
        binding.actionButton.setOnClickListener {
            callback?.accept(false)
            val currentStatus = CacheManager.getCurrentStatus()
            wasAccOn = currentStatus != null && currentStatus.isAccOn
            EventTracker.trackNiuPlayClick(wasAccOn)
            // Resetting it lets the next timeout with ACC on resend the credentials once again.
            isFirstAttempt = true
            //还原默认值
            retryCount = MAX_RETRY_COUNT
        }
    }

    /**
     * 根据连接状态和错误码更新界面展示
     * @param title 标题
     * @param content 描述信息
     * @param iconRes 图标资源ID
     * @param state 连接状态
     * @param errorCode 错误码
     * @param isWifiConfigError 是否为WiFi配置错误
     * @param isRetryable 是否可重试
     */
    private fun showStatusPanel(
        title: String,
        content: String,
        iconRes: Int,
        state: Int,
        errorCode: Short = 0,
        isWifiConfigError: Boolean = false,
        isRetryable: Boolean = false
    ) {
        // Needed because showTip hides this image while waiting.
        if (binding.carlinkGuideTipImg.visibility != View.VISIBLE) {
            binding.carlinkGuideTipImg.visibility = View.VISIBLE
        }
        binding.carlinkGuideTipImg.setImageResource(iconRes)

        AppInfo.setVisible(binding.headerText, false)
        AppInfo.setVisible(binding.carlinkGuideQaIv, true)
        AppInfo.setVisible(binding.titleText, true)
        AppInfo.setVisible(binding.carlinkGuideAnimView, false)
        AppInfo.setVisible(binding.actionButton, true)
        AppInfo.setVisible(binding.descText, true)
        AppInfo.setVisible(binding.subText, true)

        // 更新文本信息
        binding.detailText.text = title

        if (isWifiConfigError || isRetryable) {
            binding.wifiErrorLayout.visibility = View.VISIBLE
            binding.errorText.visibility = View.GONE
            binding.wifiErrorMessage.text = content
            if (isRetryable) {
                binding.wifiErrorAction.text = context.getString(R.string.Text_3764_L)
            } else {
                binding.wifiErrorAction.text = context.getString(R.string.Text1_3586_L)
            }
        } else {
            binding.wifiErrorLayout.visibility = View.GONE
            binding.errorText.visibility = View.VISIBLE
            binding.errorText.text = content
        }

        if (!CarWifiHelper.isSupportP2PNavi()) {
            showWifiConfigError(isWifiConfigError, state)
        }
        updateActionButton(state, errorCode)
    }

    /**
     * 连接中
     */
    private fun showConnectingPanel() {
        AppInfo.setVisible(binding.headerText, true)
        AppInfo.setVisible(binding.carlinkGuideQaIv, false)
        AppInfo.setVisible(binding.titleText, false)
        AppInfo.setVisible(binding.descText, false)
        AppInfo.setVisible(binding.subText, false)
        AppInfo.setVisible(binding.actionButton, true)
        updateActionButton(STATE_CONNECTING)
        AppInfo.setVisible(binding.skipButton, !skipWifiStep)
        // The skip handler here replaces any handler set by showConfirmUi and runs actionListener
        // instead of the result callback.
        binding.skipButton.setOnClickListener {
            actionListener?.run()
            closeDialog()
            EventTracker.trackNiuGoClick()
        }
    }

    /**
     * 根据连接状态更新按钮样式
     * @param isConnecting 是否正在连接中
     */
    private fun updateButtonStyle(isConnecting: Boolean) {
        // The connecting style ignores the theme; other states pick a dark or light background and
        // text color from isDarkTheme.
        if (isConnecting) {
            // 连接中时使用红色背景
            binding.actionButton.setBackgroundResource(R.drawable.rect_df001f_r10)
            binding.actionButton.setTextColor(context.getColor(R.color.dark_text_color))
        } else {
            // 其他状态使用主题相关背景
            if (isDarkTheme) {
                binding.actionButton.setBackgroundResource(R.drawable.rect_303133_r10)
                binding.actionButton.setTextColor(context.getColor(R.color.dark_text_color))
            } else {
                binding.actionButton.setBackgroundResource(R.drawable.rect_fff_r10)
                binding.actionButton.setTextColor(context.getColor(R.color.light_text_color))
            }
        }
    }

    /**
     * The waiting view hides the action button and the error layout, so no click is possible while
     * preparing. The tip goes into errorText, and the title text is cleared.
     */
    private fun showTip(tip: String) {
        AppInfo.setVisible(binding.headerText, false)
        AppInfo.setVisible(binding.carlinkGuideTipImg, false)
        AppInfo.setVisible(binding.titleText, true)
        AppInfo.setVisible(binding.carlinkGuideQaIv, true)
        AppInfo.setVisible(binding.carlinkGuideAnimView, true)
        AppInfo.setVisible(binding.descText, true)
        AppInfo.setVisible(binding.subText, true)
        AppInfo.setVisible(binding.actionButton, false)
        AppInfo.setVisible(binding.wifiErrorLayout, false)
        AppInfo.setVisible(binding.errorText, true)
        if (isShowing) {
            binding.carlinkGuideAnimView.playAnimation()
        }
        if (binding.detailText.text.isNotEmpty()) {
            binding.detailText.text = ""
        }
        binding.errorText.text = tip
    }

    /**
     * A state value of 2000 is handled as success and refills the retry budget. Any other value
     * counts as a failed attempt and goes through reconnectTcp.
     */
    override fun onConnectStateChanged(info: NiuWifiStateChange, socketAddress: SocketAddress?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onConnectStateChanged $info")
        }
        if (info.state.toInt() == 2000) {
            handler.sendMessage(obtainMessage(MSG_STATE_CHANGE, STATE_SUCCESS))
            retryCount = MAX_RETRY_COUNT
        } else {
            reconnectTcp()
        }
    }

    override fun onConnectErrorStateCallback(
        e: NiuWifiException,
        socketAddress: SocketAddress?
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onConnectErrorStateCallback $e")
        }
        // Errors from the client also use up a retry, and the exception is kept so it becomes the
        // final message payload if the retries run out.
        reconnectTcp(e)
    }

    override fun onSocketConnectStateChange(
        connecting: Boolean,
        state: Short,
        oldState: Short,
        e: NiuBleException?,
        type: SocketStateListener.SocketStateListenerTypes?
    ) {
        val isConnecting = CarWifiManager.instance.isConnecting()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onTcpConnectStateChange isConnecting=$isConnecting state=$state oldState=$oldState e=$e")
        }
        // A connected client wins over any error passed in. An attempt still in progress with no
        // exception is ignored, so only real failures use up a retry.
        if (CarWifiManager.instance.isConnected) {
            handler.sendMessage(obtainMessage(MSG_STATE_CHANGE, STATE_SUCCESS))
            retryCount = MAX_RETRY_COUNT
            return
        }
        if (isConnecting && e == null) {
            return
        }
        reconnectTcp(null, e)
    }

    /**
     * 处理获取ip状态变化
     */
    override fun onIpGetStateChange(state: Short, oldState: Short, e: NiuBleException?) {
        super.onIpGetStateChange(state, oldState, e)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onIpGetStateChange state=${state.toInt()} oldState=${oldState.toInt()} e=$e")
        }
        if (IpInfoManager.instance.isP2pState(state) && !CarWifiManager.instance.isConnected) {
            if (e != null) {
                val code = CommonUtils.parseInt(e.code).toShort()
                updateConnectState(STATE_FAILED, code)
                reportConnectResult(false, code, null)
            }
        }
    }

    /**
     * No behavior beyond the interface's default.
     */
    override fun onP2PScanResult(found: Boolean) {
        super.onP2PScanResult(found)
    }

    /**
     * 车机与app p2p连接状态变化
     */
    override fun onP2pConnectStateChange(state: Short, oldState: Short, e: NiuBleException?) {
        super.onP2pConnectStateChange(state, oldState, e)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onP2pConnectStateChange state=${state.toInt()},oldState=${oldState.toInt()},e=$e")
        }
        if (state.toInt() == 1) {
            handler.sendDelayedMessage(MSG_TIMEOUT, 18000)
        } else if (state.toInt() == 4) {
            cancelPendingMessages()
        }
        if (e != null) {
            val fwCode = e.code
            updateConnectState(STATE_FAILED, state, fwCode)
            reportConnectResult(false, state, null)
        }
    }

    /**
     * TCP 重连，次数用尽或没有 ip 时回报失败
     */
    private fun reconnectTcp(e: NiuWifiException? = null, be: NiuBleException? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "reConnectTcp $retryCount,$e,$be,${tcpIp}")
        }
        retryCount--
        if (retryCount < 0 || TextUtils.isEmpty(tcpIp)) {
            handler.sendMessage(obtainMessage(MSG_STATE_CHANGE, e ?: be ?: STATE_ERROR))
        } else {
            handler.sendEmptyMessageDelayed(MSG_CONNECT_TCP, 2000)
        }
    }

    override fun onHotsInfoSend(
        ssid: String?,
        password: String?,
        success: Boolean,
        errorCode: String,
        e: NiuBleException?
    ) {
        super.onHotsInfoSend(ssid, password, success, errorCode, e)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onHotsInfoSend e=$e")
        }
        if (!success) {
            if (e != null) {
                // Only this code closes the flow here. The top activity is captured now, and after
                // 10 ms on the main thread this dialog is dismissed and a one-button dialog is
                // shown on that activity if one existed.
                if (e.code == "0012") {
                    val topActivity = ActivityStack.getInstance().topActivity
                    Handler(Looper.getMainLooper()).postDelayed({
                        dismiss()
                        val isRidingPage = topActivity is BaseRidingActivity
                        if (topActivity != null) {
                            CarWifiHelper.showOneButtonDialog(topActivity, isDarkTheme)
                        }
                    }, 10)
                }
            }
        }
    }

    /**
     * Both values must be non-empty to be stored; they are used for the resend on first timeout,
     * the success SSID and the reports. Otherwise the flow fails with a code mapped from
     * errorCode.
     */
    override fun onHotsInfoChange(ssid: String?, password: String?, extra: String?, errorCode: Int?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onHotsInfoChange $ssid,$password,$extra,$errorCode")
        }
        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(password)) {
            this.wifiSsid = ssid!!
            this.wifiPassword = password!!
        } else {
            updateConnectState(STATE_FAILED, CarWifiHelper.getWifiErrorCode(context, errorCode))
        }
    }

    /**
     * Empty IPs are ignored, so the STATE_TCP_IP path and its delayed connect start only with a
     * usable address.
     */
    override fun onTcpIpChange(tcpIp: String, manufacturerName: String?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onTcpIpChange $tcpIp,$manufacturerName")
        }
        if (!TextUtils.isEmpty(tcpIp)) {
            this.tcpIp = tcpIp
            updateConnectState(STATE_TCP_IP, 0)
        }
    }

    /**
     * EventBus registration is tied to the window, not to show(), and is removed in
     * onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Only events whose field matches this key are handled, and only
     * while a screen task id exists; their value goes to IpInfoManager, which may in turn raise
     * the IP and hotspot callbacks above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleCmdEvent(event: ConfigEntry) {
        if (NiuLog.isPrinterSet()) {
            val taskId = CarWifiHelper.screenTaskId
            NiuLog.info(TAG, "onCarBleCmdEvent ${event.field},${event.value}，$taskId")
        }
        if (!TextUtils.isEmpty(CarWifiHelper.screenTaskId) && event.field == "db_wifi_projection_info") {
            val manager = IpInfoManager.instance
            manager.handleWifiProjectionInfo(event.value)
        }
    }

    companion object {

        /**
         * State values must stay distinct, because updateConnectState compares them with the tag
         * to decide whether to redraw.
         */
        private const val STATE_WIFI_ENABLE_REQUIRED = 12

        // 连接中页面
        const val STATE_CONNECTING = 1
        // 准备中
        private const val STATE_PREPARING = 2
        // 连接失败
        private const val STATE_FAILED = 5
        // 获取到tcp ip
        private const val STATE_TCP_IP = 6
        // 建立通讯失败
        private const val STATE_ERROR = 7
        const val STATE_CONNECTED = 11
        // 连接成功
        const val STATE_SUCCESS = 8
        // 开始连接
        const val STATE_READY = 9
        const val STATE_NO_NETWORK = 10

        /**
         * Message ids must be distinct, because cancelPendingMessages removes them by id.
         */
        private const val MSG_SHOW_PREPARING_TIP_1 = 1002
        private const val MSG_SHOW_PREPARING_TIP_2 = 1003
        // 准备中超时
        private const val MSG_TIMEOUT = 1004
        private const val MSG_CONNECT_TCP = 1005
        private const val MSG_STATE_CHANGE = 1006
        // tcp 自动重连次数
        private const val MAX_RETRY_COUNT = 3
        private const val TAG: String = "LinkRidingConnectGuideDialog"
    }

}
