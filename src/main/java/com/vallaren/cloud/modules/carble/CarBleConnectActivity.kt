/*
 * Runs the Bluetooth pairing screen for the current car as a small integer state machine: init,
 * scanning, connecting, not found, failed, pair failed and success. Button clicks, back presses
 * and the BLE controller's PairingListener callbacks each set `state` and then call
 * refreshStateUI. refreshStateUI swaps the visible views, runs the Lottie search animation and a
 * one-second countdown posted on the search button, or shows a retry dialog or hands off to
 * another activity. Connection info comes from the controller's cache, or is fetched over HTTP
 * before scanning begins. byCancelConnect marks stops the screen made itself, so callbacks that
 * arrive afterwards in the init state are ignored.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.cloud.modules.carble.CarBleController as BleManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.vallaren.blesdk.ble.BleConnectState
import com.vallaren.blesdk.ble.PairingListener
import com.vallaren.blesdk.ble.lib.scanner.BleScanner
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.car.CurrentCarManager
import config.ThemeManager
import com.vallaren.cloud.databinding.CarBlePairingActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.tirepressure.data.TirePressureManager
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.util.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
/**
 * 车辆蓝牙匹配
 */
class CarBleConnectActivity : BaseBlePermissionActivity(), View.OnClickListener, PairingListener {

    companion object {

        private const val TAG = "CarBleConnectActivityTag"

        // 开始匹配
        private const val STATE_INIT = 1

        // 正在搜索蓝牙设备
        private const val STATE_SCANNING = 2

        // 正在连接中
        private const val STATE_CONNECTING = 3

        // 未找到BLE设备
        private const val STATE_NOT_FOUND = 4

        // 蓝牙匹配失败
        private const val STATE_FAILED = 5

        // 蓝牙配对失败
        private const val STATE_PAIR_FAILED = 6

        // 蓝牙配对成功
        private const val STATE_SUCCESS = 7

        /**
         * Launches through the application context with FLAG_ACTIVITY_NEW_TASK, so any Context can
         * be passed. The flag travels as "extra_mode" and is read back in initView.
         */
        fun start(context: Context, darkMode: Boolean) {
            with(context) {
                val intent = Intent(this, CarBleConnectActivity::class.java)
                intent.putExtra("extra_mode", darkMode)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                applicationContext.startActivity(intent)
            }
        }
    }

    /**
     * Inflated on first access, which is createContentView; every later binding use shares that
     * one instance.
     */
    private val binding by lazy { CarBlePairingActivityBinding.inflate(layoutInflater) }

    /**
     * Stays null until the first successful lookup in onClick or requestCarBleConnectInfo. Once it
     * is set, later search clicks skip the lookup entirely.
     */
    private var connectInfo: BleConnectInfo? = null

    /**
     * Null until the first NOT_FOUND refresh inflates the view stub; later refreshes reuse the
     * same view.
     */
    private var notFoundHelpView: View? = null

    private var tipView: View? = null

    /**
     * Set to true whenever this screen stops a scan or connection itself (back, cancel, resume or
     * timeout), and cleared only by startScanning. While it is true, both listener callbacks
     * ignore everything in STATE_INIT, and error codes 11 and 17 no longer switch to NOT_FOUND.
     */
    private var byCancelConnect = false

    /**
     * Cached after the first asset load, so playSearchAnim parses the animation file at most once
     * per activity.
     */
    private var searchAnimComposition: LottieComposition? = null

    private var darkMode = false // true: 深色模式

    private var state = STATE_INIT

    /**
     * Keeps the remaining seconds as an Int in countdownText.tag. Each run shows that number, then
     * decrements it and reposts itself after 1000 ms on searchBleDeviceBtn. Starting from 15, the
     * text reads 15s, 14s … 0s, so the timeout fires on the sixteenth run, about 15 seconds in. If
     * the tag is not an Int, the task only reposts itself.
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            if (binding.countdownText.tag is Int) {
                if (state == STATE_SCANNING) {
                    binding.countdownText.text = "${resources.getString(R.string.Text_1240_L)} (${binding.countdownText.tag}s)..."
                } else if (state == STATE_CONNECTING) {
                    binding.countdownText.text = "${resources.getString(R.string.Text_1266_C)} (${binding.countdownText.tag}s)..."
                }
                // At zero the task returns without reposting, which ends the loop. A scan times
                // out into NOT_FOUND; a connection is stopped and becomes FAILED.
                if (binding.countdownText.tag == 0) { // 倒计时为0？
                    Logger.warn(TAG, "mCountdownTask 0!!!")
                    if (state == STATE_SCANNING) {
                        if (state != STATE_NOT_FOUND) {
                            state = STATE_NOT_FOUND
                            refreshStateUI()
                        }
                    } else if (state == STATE_CONNECTING) {
                        // Setting the flag first means an error callback with code 11 or 17 that
                        // arrives after this stop cannot replace the failure dialog with the
                        // not-found view.
                        byCancelConnect = true
                        TirePressureManager.getInstance().stop(applicationContext)
                        BleManager.getInstance().stopConnect()
                        if (state != STATE_FAILED) {
                            state = STATE_FAILED
                            refreshStateUI()
                        }
                    }
                    return
                }
                binding.countdownText.tag = binding.countdownText.tag as Int - 1
            }
            binding.searchBleDeviceBtn.postDelayed(this, 1000L)
        }
    }

    /**
     * Detaches all three click listeners and the controller listener, so no further callbacks
     * reach this activity.
     */
    override fun unregisterListeners() {
        super.unregisterListeners()
        binding.searchBleDeviceBtn.setOnClickListener(null)
        binding.laterPairingBtn.setOnClickListener(null)
        binding.callOnlineServiceBtn.setOnClickListener(null)
        BleManager.getInstance().removeListener(this)
    }

    override fun createContentView(): View {
        initStatusBar()
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1264_C)
    }

    /**
     * Request codes 4 and 5 both replay the search click once the base class reports a result; any
     * other code is ignored.
     */
    override fun onRequestResult(reqCode: Int) {
        when(reqCode) {
            5 -> {
                binding.searchBleDeviceBtn.performClick()
            }
            4 -> {
                binding.searchBleDeviceBtn.performClick()
            }
        }
    }

    /**
     * Re-clicking the search button continues the flow once Bluetooth is on; onClick checks
     * permissions again before doing anything.
     */
    override fun onBluetoothOn() {
        super.onBluetoothOn()
        binding.searchBleDeviceBtn.performClick()
    }

    override fun onLocationOn() {
        super.onLocationOn()
        binding.searchBleDeviceBtn.performClick()
    }

    /**
     * darkMode falls back to the current theme when no extra was passed. The controller is
     * prepared here, before any search click can call startConnect.
     */
    override fun initView() {
        super.initView()
        initTitleBar()
        darkMode = intent.getBooleanExtra("extra_mode", ThemeManager.Companion.getInstance().isDarkMode())
        binding.searchBleDeviceBtn.setText(R.string.N_190_C)
        BleManager.getInstance().prepare()
        if (darkMode) {
            val context = applicationContext
            binding.contentLayout.setBackgroundColor(ViewUtils.getColor(context, R.color.color_222222))
            binding.laterPairingBtn.setTextColor(Color.WHITE)
            binding.laterPairingBtn.setBackgroundResource(R.drawable.corner_transfer_white10_btn_bg)
            binding.pairingTitleText.setTextColor(ViewUtils.getColor(context, R.color.dark_text_color))
            binding.pairingDescText.setTextColor(ViewUtils.getColor(context, R.color.dark_text_color))
            binding.callOnlineServiceBtn.setTextColor(ViewUtils.getColor(context, R.color.i_blue_80))
        }
    }

    /**
     * Back works in three levels: NOT_FOUND returns to INIT, scanning or connecting stops the BLE
     * work and returns to INIT, and any other state leaves the screen through cancelPairing.
     */
    override fun onBackClick(titleBar: View?) {
        // 点击了"车辆未找到"界面的"返回"按钮
        if (state == STATE_NOT_FOUND) {
            state = STATE_INIT
            refreshStateUI()
            return
        }
        // 点击了"查找车辆"按钮之后界面的"返回"按钮
        if (state == STATE_SCANNING || state == STATE_CONNECTING) {
            // The search button has no click listener for 600 ms, so a quick tap cannot restart a
            // scan while the stop is still under way. restoreClickListener reattaches it unless
            // the activity is finishing.
            binding.searchBleDeviceBtn.setOnClickListener(null)
            // The tire pressure manager is stopped only while the scanner is still scanning. A
            // pending connection only gets stopConnect.
            if (BleScanner.getInstance().isScanning()) {
                Logger.info(TAG, "back click, stop scanning")
                byCancelConnect = true
                TirePressureManager.getInstance().stop(applicationContext)
                BleManager.getInstance().stopConnect()
            } else if (BleManager.getInstance().isConnecting()) {
                Logger.info(TAG, "back click, stop connecting")
                byCancelConnect = true
                BleManager.getInstance().stopConnect()
            }
            binding.searchBleDeviceBtn.postDelayed({
                restoreClickListener(this@CarBleConnectActivity)
            }, 600)
            // byCancelConnect is already true when state becomes INIT, so state and error
            // callbacks caused by this stop are dropped.
            state = STATE_INIT
            refreshStateUI()
            return
        }
        // 初始时界面的"返回"按钮
        cancelPairing()
    }

    /**
     * Removes the listener right away rather than waiting for unregisterListeners, so a late
     * callback cannot reach a finishing screen.
     */
    override fun finish() {
        super.finish()
        BleManager.getInstance().removeListener(this)
    }

    /**
     * Returning to the screen while not connected but still scanning cancels that scan and shows
     * INIT. The listener is then re-added after 300 ms, and only if the activity is not finishing.
     */
    override fun onResumeAction() {
        super.onResumeAction()
        if (!BleManager.getInstance().isConnected()) {
            if (BleScanner.getInstance().isScanning()) {
                Logger.info(TAG, "stop scanning first")
                byCancelConnect = true
                TirePressureManager.getInstance().stop(applicationContext)
                BleManager.getInstance().stopConnect()
                state = STATE_INIT
                refreshStateUI()
            }
        }
        binding.searchBleDeviceBtn.postDelayed({
            resumeBleCallback(this@CarBleConnectActivity)
        }, 300)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.searchBleDeviceBtn.setOnClickListener(this)
        binding.laterPairingBtn.setOnClickListener(this)
        binding.callOnlineServiceBtn.setOnClickListener(this)
    }

    override fun onBackPressed() {
        onBackClick(null)
    }

    /**
     * isFastClick filters rapid repeat taps before any branch runs. A search click restarts
     * scanning only from INIT, NOT_FOUND or FAILED; in any other state it just redraws the current
     * state.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (ViewUtils.isFastClick()) return
            when(v.id) {
                R.id.searchBleDeviceBtn -> { // 查找车辆
                    if (!checkBlePermissions()) {
                        return
                    }
                    Logger.info(TAG, "mState = $state")
                    if (state == STATE_INIT || state == STATE_NOT_FOUND || state == STATE_FAILED) {
                        // With no cached info, the click ends after starting the network request.
                        // A valid response calls performClick, which comes back here with
                        // connectInfo already set.
                        if (connectInfo == null) { // 蓝牙信息还没请求？
                            val carSn = CurrentCarManager.getInstance().getCurrentSn()
                            val info = BleManager.getInstance().getConnectInfo(carSn)
                            if (info == null) {
                                requestCarBleConnectInfo(carSn)
                                return
                            }
                            connectInfo = info
                            BleManager.getInstance().saveConnectInfo(carSn, info)
                        }
                        // The state is set before refreshStateUI, which sees SCANNING and restarts
                        // the countdown at 15 seconds.
                        state = STATE_SCANNING

                        startScanning() // 开始扫描
                        refreshStateUI()
                    } else {
                        refreshStateUI()
                    }
                }
                R.id.callOnlineServiceBtn -> { // 联系在线客服
                    PayManager.getInstance().openOnlineService(this)
                    Analytics.CrashReporter.trackOnlineServiceClick()
                }
                R.id.laterPairingBtn -> cancelPairing() // 稍后配对
            }
        }
    }

    /**
     * Error codes 11 and 17 lead to NOT_FOUND unless the stop was the screen's own. Codes 12 to 16
     * and 18 lead to FAILED, and other codes are ignored. Each switch happens only if the state
     * actually changes, because every FAILED refresh opens a new ConfirmDialog.
     */
    override fun onConnectErrorStateCallback(mac: String, errorState: Short) {
        if (isFinishing) return
        if (Logger.isDebug()) {
            Logger.warn(TAG, "--------onConnectErrorStateCallback---------errorState = $errorState , mac$mac")
            Logger.debug(TAG, "--------onConnectErrorStateCallback---------byCancelConnect=$byCancelConnect")
        }
        val oldConnectState: Int = state
        // After a cancel, once the screen is back in INIT, every error code is dropped.
        if (oldConnectState == STATE_INIT) {
            if (byCancelConnect) return
        }
        if (errorState.toInt() == 11 || errorState.toInt() == 17) {
            if (oldConnectState != STATE_NOT_FOUND && !byCancelConnect) {
                state = STATE_NOT_FOUND
                refreshStateUI()
            }
        } else if (errorState.toInt() == 15) {
            if (oldConnectState != STATE_FAILED) {
                state = STATE_FAILED
                refreshStateUI()
            }
        } else if (errorState.toInt() == 14 || errorState.toInt() == 18) {
            if (oldConnectState != STATE_FAILED) {
                state = STATE_FAILED
                refreshStateUI()
            }
        } else if (errorState.toInt() == 12 || errorState.toInt() == 13) {
            if (oldConnectState != STATE_FAILED) {
                state = STATE_FAILED
                refreshStateUI()
            }
        } else if (errorState.toInt() == 16) {
            if (oldConnectState != STATE_FAILED) {
                state = STATE_FAILED
                refreshStateUI()
            }
        }
    }

    /**
     * The `state` parameter is the controller's code and hides the field, so the screen's own
     * state is read and written as this.state.
     */
    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, reason: Short) {
        if (isFinishing) return
        if (Logger.isDebug()) {
            Logger.verbose(TAG, "--------onConnectStateChanged--------, oldState=$oldState ,state = $state ,reason = $reason , mac$mac")
            Logger.debug(TAG, "--------onConnectStateChanged---------byCancelConnect=$byCancelConnect")
        }
        val oldConnectState: Int = this.state
        if (oldConnectState == STATE_INIT) {
            if (byCancelConnect) return
        }
        // For code 6 following a connecting code: reason 1 leads to PAIR_FAILED if the controller
        // is not paired. Any other reason leads to FAILED, but only while SCANNING or CONNECTING.
        // For example, code 6 with reason 2 during CONNECTING shows the failure dialog.
        if (state.toInt() == 6) {
            if (BleConnectState.isConnecting(oldState)) {
                if (1 != reason.toInt()) {
                    if ((oldConnectState == STATE_SCANNING || oldConnectState == STATE_CONNECTING) && oldConnectState != STATE_FAILED) {
                        this.state = STATE_FAILED
                        refreshStateUI()
                    }
                } else {
                    if (BleManager.getInstance().isPaired().not()) {
                        this.state = STATE_PAIR_FAILED
                        refreshStateUI()
                    }
                }
            }
        } else if (state.toInt() == 8) {
            if (BleManager.getInstance().isPaired()) {
                this.state = STATE_SUCCESS
                refreshStateUI()
            } else {
                this.state = STATE_PAIR_FAILED
                refreshStateUI()
            }
        } else if (state.toInt() == 1) {
            if (oldConnectState != STATE_SCANNING) {
                this.state = STATE_SCANNING
                refreshStateUI()
            }
        } else {
            // Any unlisted code moves the screen to CONNECTING. That refresh keeps the running
            // countdown instead of resetting it.
            if (oldConnectState != STATE_CONNECTING) {
                this.state = STATE_CONNECTING
                refreshStateUI()
            }
        }
    }

    private fun stopAnim() {
        binding.searchAnimView.cancelAnimation()
        binding.searchAnimView.clearAnimation()
    }

    /**
     * Shared exit path for the later-pairing button, back from INIT and the failure dialog's left
     * button. It marks the stop as the screen's own, halts the animation and the BLE work, and
     * then finishes.
     */
    private fun cancelPairing() {
        byCancelConnect = true
        stopAnim()
        TirePressureManager.getInstance().stop(applicationContext)
        BleManager.getInstance().stopConnect()
        finish()
    }

    /**
     * The first call loads the asset asynchronously and caches it. The animation starts on load
     * only if the state is still SCANNING or CONNECTING, because it may have changed while
     * loading. Later calls only resume playback if it is not already running.
     */
    private fun playSearchAnim() {
        if (searchAnimComposition == null) {
            LottieCompositionFactory.fromAsset(applicationContext, "anim/car_ble_pairing_anim.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(result: LottieComposition?) {
                    Logger.verbose(TAG, "--------playSearchAnim--------onResult: ${result != null}")
                    if (result != null) {
                        searchAnimComposition = result
                        binding.searchAnimView.setRepeatCount(LottieDrawable.INFINITE)
                        binding.searchAnimView.setComposition(result)
                        Logger.verbose(TAG, "--------playSearchAnim--------onResult, mState = $state")
                        if (state == STATE_SCANNING || state == STATE_CONNECTING) {
                            binding.searchAnimView.playAnimation()
                        }
                    }
                }
            })
        } else {
            if (!binding.searchAnimView.isAnimating) {
                binding.searchAnimView.playAnimation()
            }
        }
    }

    /**
     * 更新UI
     */
    private fun refreshStateUI() {
        // Any pending countdown tick is removed first, so a stale tick cannot fire after a state
        // change. Scanning and connecting post it again below.
        Logger.warn(TAG, "refreshStateUI $state")
        // 移除倒计时任务
        binding.searchBleDeviceBtn.removeCallbacks(countdownTask)
        // The title bar is hidden only on the switch from visible, so repeated refreshes skip this
        // work. In light mode on API 23 and above, a transparent or white status bar is tinted
        // semi-transparent black.
        if (state == STATE_NOT_FOUND || state == STATE_SCANNING || state == STATE_CONNECTING) {
            if (titleTextView != null && titleTextView.visibility == View.VISIBLE) { // 隐藏标题
                titleTextView.visibility = View.INVISIBLE
                getTitleBarView()?.let {
                    it.setBackgroundColor(Color.TRANSPARENT)
                }
                setTitleBarLeftIcon(R.mipmap.icon_back_gray)
                if (!darkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 状态栏为透明或白色时改为半透明黑色
                    if (window != null && (window.statusBarColor == Color.TRANSPARENT || window.statusBarColor == Color.WHITE)) {
                        window?.statusBarColor = ViewUtils.getColor(applicationContext, R.color.l_black_alpha10)
                    }
                }
            }
        } else { // 显示标题
            // Showing the title is the reverse: it runs only when the title is not already
            // visible. It restores the dark bar and white back icon, and clears the status bar
            // color in light mode.
            if (titleTextView != null && titleTextView.visibility == View.VISIBLE) {
            } else {
                titleTextView.visibility = View.VISIBLE
                getTitleBarView()?.let {
                    it.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.actionbar_bg_dark))
                }
                setTitleBarLeftIcon(R.mipmap.icon_back_white)
                if (!darkMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (window == null || window.statusBarColor != Color.TRANSPARENT) {
                        window?.statusBarColor = Color.TRANSPARENT
                    }
                }
            }
        }
        when(state) {
            STATE_INIT -> {
                ViewUtils.setVisibility(binding.searchBleDeviceBtn, View.VISIBLE)
                binding.searchBleDeviceBtn.setText(R.string.N_190_C)
                ViewUtils.setVisibility(binding.laterPairingBtn, View.VISIBLE)
                ViewUtils.setVisibility(binding.callOnlineServiceLayout, View.GONE)
                ViewUtils.setVisibility(binding.pairingAnimLayout, View.VISIBLE)
                ViewUtils.setVisibility(binding.searchingLayout, View.INVISIBLE)
                stopAnim()
                ViewUtils.setVisibility(notFoundHelpView, View.GONE)
                ViewUtils.setVisibility(tipView, View.GONE)
            }
            // Suppose scanning has just shown 9s, leaving the tag at 8, and a connecting callback
            // arrives. This refresh cancels the pending tick, and startCountdown(true) reposts it
            // after 500 ms, so the text reads "(8s)" with the connecting label and keeps counting
            // down.
            STATE_SCANNING, STATE_CONNECTING -> {
                ViewUtils.setVisibility(binding.searchBleDeviceBtn, View.GONE)
                ViewUtils.setVisibility(binding.laterPairingBtn, View.GONE)
                ViewUtils.setVisibility(binding.callOnlineServiceLayout, View.GONE)
                ViewUtils.setVisibility(binding.pairingAnimLayout, View.VISIBLE)
                ViewUtils.setVisibility(binding.searchingLayout, View.VISIBLE)
                playSearchAnim()
                ViewUtils.setVisibility(notFoundHelpView, View.GONE)
                ViewUtils.setVisibility(tipView, View.GONE)
                // 连接时沿用当前倒计时，扫描时重新开始倒计时
                if (state == STATE_CONNECTING) {
                    startCountdown(true)
                } else {
                    startCountdown(false)
                }
            }
            STATE_NOT_FOUND -> {
                ViewUtils.setVisibility(binding.searchBleDeviceBtn, View.VISIBLE)
                binding.searchBleDeviceBtn.setText(R.string.Text_1171_L)
                ViewUtils.setVisibility(binding.laterPairingBtn, View.GONE)
                ViewUtils.setVisibility(binding.callOnlineServiceLayout, View.VISIBLE)
                ViewUtils.setVisibility(binding.pairingAnimLayout, View.INVISIBLE)
                stopAnim()
                ViewUtils.setVisibility(tipView, View.GONE)
                // The stub can be inflated only once, so the view is kept and the dark colors are
                // applied at that moment.
                if (notFoundHelpView == null) {
                    notFoundHelpView = binding.notFoundHelpStub.inflate()
                    if (darkMode) {
                        val titleView = notFoundHelpView?.findViewById<TextView>(R.id.carBleParingNotFoundDeviceHelpTitle)
                        val descView = notFoundHelpView?.findViewById<TextView>(R.id.carBleParingNotFoundDeviceHelpDesc)
                        val col = ViewUtils.getColor(this@CarBleConnectActivity, R.color.dark_text_color)
                        titleView?.setTextColor(col)
                        descView?.setTextColor(col)
                    }
                }
                ViewUtils.setVisibility(notFoundHelpView, View.VISIBLE)
            }
            // The dialog can be dismissed only with its buttons. Right sets SCANNING, refreshes
            // the UI so the animation and countdown restart at 15, and then startScanning clears
            // byCancelConnect and reconnects.
            STATE_FAILED -> {
                if (isFinishing) return
                val dialog = ConfirmDialog(this)
                dialog.setTitle(R.string.A_192_C_20)
                dialog.setMessage(R.string.A_199_L)
                dialog.setLeftText(R.string.BT_44)
                dialog.setRightText(R.string.Text_1171_L)
                dialog.setCancelable(false)
                dialog.setOutsideDismiss(false)
                if (darkMode) {
                    dialog.setDarkMode(darkMode)
                }
                dialog.setOnButtonClickListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        cancelPairing()
                    }

                    override fun onRightClick(rightBtn: View?) {
                        state = STATE_SCANNING
                        refreshStateUI()
                        startScanning()
                    }
                })
                dialog.show()
            }
            // Hands off to the manual pairing screen and closes this one; isFinishing stops a
            // second refresh from launching it twice.
            STATE_PAIR_FAILED -> {  // 车辆配对失败
                if (isFinishing) return
                CarBlePairingActivity.start(applicationContext, darkMode)
                finish()
            }
            // Unlike the pair-failed case, there is no isFinishing check here, and `this` is
            // passed as the context.
            STATE_SUCCESS -> {
                CarBlePairingSuccessActivity.start(this, true, darkMode)
                finish()
            }
        }
    }

    /**
     * 开始扫描车辆蓝牙
     */
    private fun startScanning() {
        // Clearing the flag here lets later callbacks change the state again. Scanning and
        // connecting are both started through the controller's startConnect.
        byCancelConnect = false
        BleManager.getInstance().startConnect()
    }

    /**
     * 每秒更新一次倒计时，keep为true时沿用当前倒计时，否则从15秒重新开始
     */
    private fun startCountdown(keep: Boolean) {
        Logger.debug(TAG, "scanningOrConnectingCountdown")
        // Removing the task first ensures only one copy of it is ever queued. Passing keep=false
        // resets the tag to 15 and runs the first tick at once.
        binding.searchBleDeviceBtn.removeCallbacks(countdownTask)
        if (keep) {
            binding.searchBleDeviceBtn.postDelayed(countdownTask, 500)
        } else {
            binding.countdownText.tag = 15
            binding.searchBleDeviceBtn.post(countdownTask)
        }
    }

    /**
     * 延时恢复点击事件
     */
    private fun restoreClickListener(activity: CarBleConnectActivity) {
        // The check avoids reattaching the click listener to a screen that has started finishing
        // during the 600 ms delay.
        if (!activity.isFinishing) {
            activity.binding.searchBleDeviceBtn.setOnClickListener(activity)
        }
    }

    /**
     * 延时注册蓝牙连接回调
     */
    private fun resumeBleCallback(activity: CarBleConnectActivity) {
        if (!activity.isFinishing) {
            BleManager.getInstance().addListener(activity)
        }
    }

    /**
     * A loading dialog stays up until either callback returns. An error only shows its message. A
     * response passes only if it is non-null and verify() accepts it; it is then stored, and the
     * search click is replayed. Otherwise a toast is shown and the state stays unchanged.
     */
    private fun requestCarBleConnectInfo(sn: String) {
        Logger.info(TAG, "requestCarBleConnectInfo, sn=$sn")
        showLoadingDialog()
        CarManager.fetchBleInfo(sn, object : ResponseCallback<BleConnectInfo>() {

            override fun onError(errMsg: String, errCode: Int) {
                Logger.warn(TAG, "requestCarBleConnectInfo fail: $errMsg")
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(errMsg)
            }

            override fun onSuccess(result: ApiResult<BleConnectInfo>) {
                Logger.info(TAG, "requestCarBleConnectInfo, success")
                if (isFinishing) return
                dismissLoading()
                val info = result.getData()
                if (info != null && info.verify()) { // 蓝牙信息数据有效
                    connectInfo = info
                    BleManager.getInstance().saveConnectInfo(sn, info)
                    binding.searchBleDeviceBtn.performClick()
                } else {
                    ToastUtils.showToastRes(R.string.Text_1398_L)
                }
            }
        })
    }
}
