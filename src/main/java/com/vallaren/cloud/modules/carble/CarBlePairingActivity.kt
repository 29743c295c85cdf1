/*
 * Runs the Bluetooth pairing screen for the current car as a small state machine held in `state`,
 * and every change of state is followed by updateUi, which redraws the screen for that state. A
 * click on the search button loads or reuses the connection info and then calls
 * BleManager.startConnect; the click is also fired on start, on resume and after two request
 * codes. BleManager then reports back through the BleConnectListener and CarBlePairingCallback
 * methods, which move the screen through searching, connecting, waiting for confirmation and the
 * failure dialogs. Two Runnables posted on the search button give a one-second countdown and a
 * confirmation timeout. cancelledByUser lets the callbacks ignore errors that come from an attempt
 * that was deliberately stopped.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.cloud.modules.carble.CarBleController as BleManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.ble.BleStateUtil
import com.vallaren.blesdk.ble.lib.scanner.BleScanner
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.car.CurrentCarManager
import config.ThemeManager
import com.vallaren.cloud.databinding.CarBlePairingActivityBinding
import com.vallaren.cloud.modules.tirepressure.data.TirePressureManager
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.utils.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
/**
 * CAR车辆 Ble配对流程页面
 */
class CarBlePairingActivity : BaseBlePermissionActivity(), View.OnClickListener, BleConnectListener, CarBlePairingCallback {

    /**
     * Screen states. They are only compared for equality in updateUi and in the callbacks; their
     * order carries no meaning.
     */
    companion object {

        private const val TAG = "CarBlePairingActivityTag"
        /**
         * Starting state. It shows the search and later-pairing buttons and no animation.
         */
        private const val STATE_IDLE = 1
        /**
         * 搜索中
         */
        private const val STATE_SEARCHING = 2
        /**
         * 连接中
         */
        private const val STATE_CONNECTING = 3
        /**
         * 未发现车辆
         */
        private const val STATE_NOT_FOUND = 4
        /**
         * 连接失败
         */
        private const val STATE_CONNECT_FAILED = 5
        /**
         * 确认配对连接
         */
        private const val STATE_WAITING_CONFIRM = 6
        /**
         * 配对超时
         */
        private const val STATE_TIMEOUT = 7
        /**
         * 配对连接确认失败
         */
        private const val STATE_CONFIRM_FAILED = 8

        /**
         *
         * @param context Context
         * @param darkMode Boolean? true, dark mode; false, normal mode; 传null，使用当前主题颜色
         */
        fun start(context: Context, darkMode: Boolean? = null) {
            // A null darkMode falls back to the theme's current night mode, so the activity always
            // receives a concrete boolean.
            val intent = Intent(context, CarBlePairingActivity::class.java)
            intent.putExtra("extra_mode", darkMode ?: (ThemeManager.getInstance().isNightMode()))
            // The activity is launched through the application context, which is not an Activity,
            // so FLAG_ACTIVITY_NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.applicationContext.startActivity(intent)
        }
    }

    /**
     * Read from the intent in initViews. It picks the dark colours for the views, the inflated
     * stubs and the failure dialog.
     */
    private var darkMode = false
    /**
     * Cached connection info. Once it is set, later search clicks skip both the BleManager cache
     * and the network lookup.
     */
    private var connectInfo: BleConnectInfo? = null
    /**
     * Set once in initViews from the product model. It picks the other tip texts in the
     * waiting-confirm view and the timeout dialog.
     */
    private var pressPKeyTip = false

    /**
     * Inflated from their ViewStubs the first time the not-found or waiting-confirm state is
     * shown, and null until then.
     */
    private var notFoundView: View? = null
    private var waitingConfirmView: View? = null
    /**
     * Looked up from waitingConfirmView when it is inflated. They are filled on each redraw of the
     * waiting-confirm state.
     */
    private var carSkuView: TextView? = null
    private var guideImage: ImageView? = null
    private var waitingTipView: TextView? = null

    /**
     * True once the user backs out or exits, or the connect countdown runs out. startPairingScan
     * clears it, and both listener callbacks read it to drop errors from a stopped attempt.
     */
    private var cancelledByUser = false

    /**
     * Inflated lazily on first access, which happens in createContentView.
     */
    private val binding: CarBlePairingActivityBinding by lazy {
        CarBlePairingActivityBinding.inflate(layoutInflater)
    }

    /**
     * Kept after the first asset load, so later calls to playSearchAnim only resume playback.
     */
    private var animComposition: LottieComposition? = null

    /**
     * Current screen state. Every assignment elsewhere is followed by updateUi.
     */
    private var state = STATE_IDLE

    /**
     * 停止动画
     */
    private fun stopSearchAnim() {
        // Cancels playback and also clears any view animation on the Lottie view.
        binding.animPairingView.cancelAnimation()
        binding.animPairingView.clearAnimation()
    }

    /**
     * 退出配对
     */
    private fun exitPairing() {
        // Set before the BleManager calls so that callbacks raised by the cancellation can see the
        // stop was intended.
        cancelledByUser = true
        stopSearchAnim()
        BleManager.getInstance().release()
        TirePressureManager.getInstance().stop(applicationContext)
        BleManager.getInstance().cancelConnect()
        finish()
    }

    /**
     * 开始搜索动画
     */
    private fun playSearchAnim() {
        // The composition loads asynchronously, and only the first time. By the time it arrives
        // the user may have moved on, so playback starts only if the state is still searching or
        // connecting.
        if (animComposition == null) {
            LottieCompositionFactory.fromAsset(applicationContext, "anim/car_ble_pairing_anim.json").addListener(object : LottieListener<LottieComposition> {
                override fun onResult(result: LottieComposition?) {
                    Logger.i(TAG, "--------playSearchAnim--------onResult: ${result != null}")
                    if (result != null) {
                        animComposition = result
                        // Loops until stopSearchAnim cancels it.
                        binding.animPairingView.setRepeatCount(LottieDrawable.INFINITE)
                        binding.animPairingView.setComposition(result)
                        Logger.i(TAG, "--------playSearchAnim--------onResult, mState = $state")
                        if (state == STATE_SEARCHING || state == STATE_CONNECTING) {
                            binding.animPairingView.playAnimation()
                        }
                    }
                }
            })
        } else {
            // updateUi calls this on every searching or connecting redraw, so an animation that is
            // already running is not restarted.
            if (!binding.animPairingView.isAnimating) {
                binding.animPairingView.playAnimation()
            }
        }
    }

    /**
     * Any pending countdown is removed first. Only the searching and connecting branches post it
     * again, through startCountdown, so every other state leaves the countdown stopped.
     */
    private fun updateUi() {
        binding.searchBleDeviceBtn.removeCallbacks(mCountdownTask)
        var mode = darkMode
        // 深色模式，不主动改变状态颜色

        if (state != STATE_NOT_FOUND && state != STATE_SEARCHING && state != STATE_CONNECTING) {
            if(titleView?.getVisibility() != View.VISIBLE){
                titleView?.setVisibility(View.VISIBLE)
                getTitleBarView()?.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.actionbar_bg_dark))
                setTitleBarLeftIcon(R.mipmap.icon_back_white)
                // The status bar colour is adjusted only in light mode and only on API 23 or
                // later.
                if(!mode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(window?.getStatusBarColor()!=Color.TRANSPARENT){
                        window?.setStatusBarColor(Color.TRANSPARENT)
                    }
                }
            }
        } else {
            if(titleView?.getVisibility() == View.VISIBLE){
                titleView?.setVisibility(View.INVISIBLE)
                getTitleBarView()?.setBackgroundColor(Color.TRANSPARENT)
                setTitleBarLeftIcon(R.mipmap.icon_back_gray)
                if(!mode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(window?.getStatusBarColor()==Color.TRANSPARENT || window?.getStatusBarColor()==Color.WHITE){
                        window?.setStatusBarColor(ViewUtils.getColor(applicationContext, R.color.l_black_alpha10))
                    }
                }
            }
        }
        when (state) {
            STATE_IDLE -> {
                // 搜索车辆
                ViewUtils.setVisibility(binding.searchBleDeviceBtn, View.VISIBLE)
                binding.searchBleDeviceBtn.setText(R.string.BT_43)
                ViewUtils.setVisibility(binding.laterPairingBtn, View.VISIBLE)
                ViewUtils.setVisibility(binding.onlineServiceLayout, View.GONE)
                ViewUtils.setVisibility(binding.concernView, View.VISIBLE)
                ViewUtils.setVisibility(binding.labelStateView, View.INVISIBLE)
                stopSearchAnim()
                ViewUtils.setVisibility(notFoundView, View.GONE)
                ViewUtils.setVisibility(waitingConfirmView, View.GONE)
            }
            // Searching resets the countdown to 15 s, while connecting keeps the seconds left. For
            // example, if the search reaches 9 s and a connecting state arrives, the count goes on
            // from 9 instead of restarting.
            STATE_SEARCHING, STATE_CONNECTING -> {
                // 连接中
                ViewUtils.setVisibility(binding.searchBleDeviceBtn, View.GONE)
                ViewUtils.setVisibility(binding.laterPairingBtn, View.GONE)
                ViewUtils.setVisibility(binding.onlineServiceLayout, View.GONE)
                ViewUtils.setVisibility(binding.concernView, View.VISIBLE)
                ViewUtils.setVisibility(binding.labelStateView, View.VISIBLE)
                playSearchAnim()
                ViewUtils.setVisibility(notFoundView, View.GONE)
                ViewUtils.setVisibility(waitingConfirmView, View.GONE)
                startCountdown(state == STATE_CONNECTING)
            }
            STATE_NOT_FOUND -> {
                // 未发现车辆
                ViewUtils.setVisibility(binding.searchBleDeviceBtn, View.VISIBLE)
                binding.searchBleDeviceBtn.setText(R.string.BT_45)
                ViewUtils.setVisibility(binding.laterPairingBtn, View.GONE)
                ViewUtils.setVisibility(binding.onlineServiceLayout, View.VISIBLE)
                ViewUtils.setVisibility(binding.concernView, View.INVISIBLE)
                stopSearchAnim()
                ViewUtils.setVisibility(waitingConfirmView, View.GONE)
                // The stub is inflated once, and the dark text colours are applied only at that
                // first inflation.
                if (notFoundView == null) {
                    notFoundView = binding.stubCarBleParingNotFoundDeviceHelp.inflate()
                    if (mode) {
                        val titleTv = notFoundView?.findViewById<TextView>(R.id.carBleParingNotFoundDeviceHelpTitle)
                        val descTv = notFoundView?.findViewById<TextView>(R.id.carBleParingNotFoundDeviceHelpDesc)
                        val textColor = ViewUtils.getColor(this@CarBlePairingActivity, R.color.dark_text_color)
                        titleTv?.setTextColor(textColor)
                        descTv?.setTextColor(textColor)
                    }
                }
                ViewUtils.setVisibility(notFoundView, View.VISIBLE)
            }
            // Failure and timeout states show a modal dialog. The left button exits pairing and
            // the right one retries from searching. Each call builds a new dialog, which is why
            // the callers check that the state really changed before calling updateUi.
            STATE_CONNECT_FAILED, STATE_TIMEOUT, STATE_CONFIRM_FAILED -> {
                // 连接失败
                if (isFinishing) {
                    return
                }
                val confirmDialog = ConfirmDialog(this)
                confirmDialog.setTitle(R.string.A_192_C_20)
                // Connect failure and confirm failure share one message. A timeout picks its
                // message from pressPKeyTip.
                if (state == STATE_CONNECT_FAILED || state == STATE_CONFIRM_FAILED) {
                    // 连接失败
                    confirmDialog.setMessage(R.string.A_199_L)
                } else {
                    if (pressPKeyTip) {
                        confirmDialog.setMessage(R.string.Text_1370_L)
                    } else {
                        confirmDialog.setMessage(R.string.Text_1525_L)
                    }
                }
                confirmDialog.setLeftText(R.string.BT_44)
                confirmDialog.setRightText(R.string.BT_45)
                confirmDialog.setCancelable(false)
                confirmDialog.setOutsideCancelable(false)
                if (mode) {
                    confirmDialog.setDarkMode(mode)
                }
                confirmDialog.setOnButtonClickListener(object : BaseDialog2.DialogButtonListener {
                    override fun onLeftClick(leftBtn: View?) {
                        exitPairing()
                    }

                    override fun onRightClick(rightBtn: View?) {
                        // The state is set and redrawn before the scan restarts, so the countdown
                        // resets to 15 s. The cached connectInfo is reused.
                        state = STATE_SEARCHING
                        updateUi()
                        startPairingScan()
                    }
                })
                confirmDialog.show()
            }
            STATE_WAITING_CONFIRM -> {
                ViewUtils.setVisibility(binding.searchBleDeviceBtn, View.GONE)
                ViewUtils.setVisibility(binding.laterPairingBtn, View.GONE)
                ViewUtils.setVisibility(binding.onlineServiceLayout, View.GONE)
                ViewUtils.setVisibility(binding.concernView, View.INVISIBLE)
                stopSearchAnim()
                ViewUtils.setVisibility(notFoundView, View.GONE)
                if (waitingConfirmView == null) {
                    waitingConfirmView = binding.waitingConfirmView.inflate()
                    carSkuView = waitingConfirmView?.findViewById(R.id.waitingConfirmCarSkuTv)
                    waitingTipView = waitingConfirmView?.findViewById(R.id.waitingConfirmTipTv)
                    guideImage = waitingConfirmView?.findViewById(R.id.waitingConfirmGuideImg)
                    if (mode) {
                        waitingTipView?.setTextColor(Color.WHITE)
                        guideImage?.setBackgroundColor(Color.WHITE)
                    }
                }
                ViewUtils.setVisibility(waitingConfirmView, View.VISIBLE)
                // The name shown falls back in order: vehicle name, then product model, then
                // serial number. Each fallback applies only when the value before it is empty.
                val productModel = CurrentCarManager.getInstance().getProductModel()
                var vehicleName: CharSequence = CurrentCarManager.getInstance().getVehicleName()
                if (vehicleName.isEmpty()) {
                    vehicleName = productModel
                }
                if (vehicleName.isEmpty()) {
                    vehicleName = CurrentCarManager.getInstance().getSn()
                }
                carSkuView?.setText(vehicleName)
                if (pressPKeyTip) {
                    waitingTipView?.setText(R.string.Text_1369_L)
                } else {
                    // Only the Nqi product changes the guide image. Other products keep the image
                    // from the layout.
                    if (ProductTypeUtil.isNqi(productModel)) {
                        guideImage?.setImageResource(R.mipmap.nqi_ble_pairing_waiting_confirm)
                        waitingTipView?.setText(R.string.Text_1553_L)
                    } else {
                        waitingTipView?.setText(R.string.Text_1524_L)
                    }
                }
            }
        }
    }

    /**
     * The seconds left are stored as an Int in countDownTv's tag. Each run shows the label with
     * that value; at 0 it changes state and stops, otherwise it decrements and posts itself again
     * after 1 s. Starting at 15, "(15s)" shows at once and 0 is reached about 15 s later.
     */
    private var mCountdownTask = object : Runnable {
        override fun run() {
            // If the tag is not an Int, the text is not updated, but the task still posts itself
            // again.
            if (binding.countDownTv.getTag() is Int) {
                if (state == STATE_SEARCHING) {
                    binding.countDownTv.setText("${resources.getString(R.string.Text_1240_L)} (${binding.countDownTv.getTag()}s)...")
                } else if (state == STATE_CONNECTING) {
                    binding.countDownTv.setText("${resources.getString(R.string.Text_1266_C)} (${binding.countDownTv.getTag()}s)...")
                }

                if ((binding.countDownTv.getTag() as Int) == 0) {
                    Logger.w(TAG, "mCountdownTask 0!!!")
                    if (state == STATE_SEARCHING) {
                        if (state != STATE_NOT_FOUND) {
                            state = STATE_NOT_FOUND
                            updateUi()
                        }
                    } else if (state == STATE_CONNECTING) {
                        if (state != STATE_CONNECT_FAILED) {
                            // The connecting attempt is cancelled and marked as user-initiated, so
                            // later error callbacks do not replace the failure dialog with a
                            // not-found redraw.
                            cancelledByUser = true
                            TirePressureManager.getInstance().stop(applicationContext)
                            BleManager.getInstance().cancelConnect()
                            state = STATE_CONNECT_FAILED
                            updateUi()
                        }
                    }
                    return
                }

                val count = (binding.countDownTv.getTag() as Int) - 1
                binding.countDownTv.setTag(count)
            }
            // Posting on the search button's handler lets removeCallbacks on that same view cancel
            // the task.
            binding.searchBleDeviceBtn.postDelayed(this, 1000)
        }
    }

    /**
     * 开始倒计时
     * @param keep Boolean true, 保持倒计时当前状态; false, 重置为15s
     */
    private fun startCountdown(keep: Boolean) {
        // Removing any queued copy first keeps at most one countdown pending.
        binding.searchBleDeviceBtn.removeCallbacks(mCountdownTask)
        if (keep) {
            // keep leaves the tag untouched, and the first tick shows the current value after 500
            // ms.
            binding.searchBleDeviceBtn.postDelayed(mCountdownTask, 500)
        } else {
            binding.countDownTv.setTag(15)
            binding.searchBleDeviceBtn.post(mCountdownTask)
        }
    }

    /**
     * Posted by onCarBlePairingConfirmStart to fire 16 s later. It is removed when the connection
     * reports state 6 and in releaseResources. It shows the timeout dialog unless the activity is
     * finishing or already in that state.
     */
    private val timeoutTask = object : Runnable {
        override fun run() {
            if (isFinishing) {
                return
            }
            if (state != STATE_TIMEOUT) {
                state = STATE_TIMEOUT
                updateUi()
            }
        }
    }

    /**
     * 开始配对
     */
    private fun startPairingScan() {
        // Cleared so that callbacks from this new attempt are handled again.
        cancelledByUser = false
        BleManager.getInstance().startConnect()
    }

    override fun releaseResources() {
        super.releaseResources()
        // Both Runnables are removed and the listener and callback are unregistered, undoing
        // registerListeners so BleManager no longer calls into this activity.
        binding.searchBleDeviceBtn.removeCallbacks(timeoutTask)
        binding.searchBleDeviceBtn.removeCallbacks(mCountdownTask)
        BleManager.getInstance().removeConnectListener(this)
        BleManager.getInstance().setPairingCallback(null)
        binding.searchBleDeviceBtn.setOnClickListener(null)
        binding.laterPairingBtn.setOnClickListener(null)
        binding.callOnlineServiceBtn.setOnClickListener(null)
    }

    override fun createContentView(): View {
        // The status bar is set up before the binding is first touched, which is when it gets
        // inflated.
        initStatusBar()
        return binding.root
    }

    override fun getTitleText() = resources.getString(R.string.A_181_Header_01_32)

    override fun onReqCodeResult(reqCode: Int) {
        // Both request codes retry the search click, which checks again that Bluetooth is enabled.
        when (reqCode) {
            4 -> {
                binding.searchBleDeviceBtn.performClick()
            }
            5 -> {
                binding.searchBleDeviceBtn.performClick()
            }
        }
    }

    /**
     * Start and resume both fire the search click. While a search or connection is already
     * running, onClick only redraws, so the second click does not restart the scan.
     */
    override fun onResumeAction() {
        super.onResumeAction()
        // 进入配对默认开始配对
        binding.searchBleDeviceBtn.performClick()
    }

    override fun onStartAction() {
        super.onStartAction()
        binding.searchBleDeviceBtn.performClick()
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        // Uses the same night-mode fallback as start when the extra is missing.
        darkMode = intent.getBooleanExtra("extra_mode", ThemeManager.getInstance().isNightMode())
        if (darkMode) {
            binding.contentView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_222222))
            // 按钮、文字颜色
            binding.laterPairingBtn.setTextColor(Color.WHITE)
            binding.laterPairingBtn.setBackgroundResource(R.drawable.corner_transfer_white10_btn_bg)

            binding.pairingTitleTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.dark_text_color))
            binding.pairingTipTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.dark_text_color))

            binding.callOnlineServiceBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_blue_80))
        }
        val productModel = CurrentCarManager.getInstance().getProductModel()
        // Decided once per activity instance from the current car's product model.
        pressPKeyTip = ProductTypeUtil.needPressPKey(productModel)
        Logger.d(TAG, "initViews, mTipPressPKey=$pressPKeyTip")
    }

    /**
     * From not found, back returns to idle. From searching or connecting, it stops whichever phase
     * is active and returns to idle. From any other state it leaves the screen.
     */
    override fun handleBackClick(v: View?) {
        if (state == STATE_NOT_FOUND) {
            // 返回重新搜索
            state = STATE_IDLE
            updateUi()
            return
        }
        if (state == STATE_SEARCHING || state == STATE_CONNECTING) {
            // The search listener is detached for 1 s so that a quick tap right after backing out
            // does not start a new scan. It is re-attached only if the activity is not finishing.
            binding.searchBleDeviceBtn.setOnClickListener(null)
            // The checks run in order: scanning, then connecting, then not yet paired. Only the
            // scanning branch also stops TirePressureManager. If none of them match, nothing is
            // cancelled, but the state still goes back to idle.
            if (BleScanner.getInstance().isScanning()) {
                Logger.d(TAG, "back click, stop scanning")
                cancelledByUser = true
                TirePressureManager.getInstance().stop(applicationContext)
                BleManager.getInstance().cancelConnect()
            } else if (BleManager.getInstance().isConnecting()) {
                Logger.d(TAG, "back click, stop connecting")
                cancelledByUser = true
                BleManager.getInstance().cancelConnect()
            } else if (!BleManager.getInstance().isPaired()) {
                Logger.d(TAG, "back click, stop pairing")
                cancelledByUser = true
                BleManager.getInstance().cancelConnect()
            }
            binding.searchBleDeviceBtn.postDelayed({
                if (!isFinishing) {
                    binding.searchBleDeviceBtn.setOnClickListener(this)
                }
            }, 1000)
            // Idle together with cancelledByUser makes both listener callbacks return early for
            // the stopped attempt.
            state = STATE_IDLE
            updateUi()
            return
        }
        exitPairing()
    }

    override fun onStopCleanup() {
        super.onStopCleanup()
        // A connection that is still open is dropped when the activity stops.
        if (BleManager.getInstance().isConnected()) {
            BleManager.getInstance().disconnect()
        }
    }

    override fun registerListeners() {
        super.registerListeners()
        binding.searchBleDeviceBtn.setOnClickListener(this)
        binding.laterPairingBtn.setOnClickListener(this)
        binding.callOnlineServiceBtn.setOnClickListener(this)
        // Registered together here and removed together in releaseResources.
        BleManager.getInstance().addConnectListener(this)
        BleManager.getInstance().setPairingCallback(this)
    }

    override fun onBackPressed() {
        // The system back key takes the same path as the title bar's back button.
        handleBackClick(null)
    }

    override fun onCarBlePairingConfirmFail() {
        Logger.w(TAG, "--------onPairingConfirmFail--------")
        // The check keeps a repeated failure report from stacking a second dialog.
        if (state != STATE_CONFIRM_FAILED) {
            state = STATE_CONFIRM_FAILED
            updateUi()
        }
    }

    override fun onCarBlePairingConfirmStart() {
        // The previous timeout is removed before posting, so every confirmation start gets a full
        // window of (15 + 1) × 1000 = 16000 ms.
        state = STATE_WAITING_CONFIRM
        updateUi()
        binding.searchBleDeviceBtn.removeCallbacks(timeoutTask)
        binding.searchBleDeviceBtn.postDelayed(timeoutTask, 1000 * (15 + 1L))
    }

    override fun onCarBlePairingConfirmSuccess() {
        // The success screen opens with the same darkMode, and this screen closes.
        CarBlePairingSuccessActivity.start(this, darkMode = darkMode)
        finish()
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (ViewUtils.isFastClick()) {
            return
        }
        when (v.getId()) {
            R.id.callOnlineServiceBtn -> {
                PayManager.getInstance().startOnlineService(this)
                Analytics.trackCallOnlineService()
            }
            R.id.laterPairingBtn -> {
                // 稍后配对
                exitPairing()
            }
            R.id.searchBleDeviceBtn -> {
                // Returns without changing state when Bluetooth is not enabled.
                if(!checkBleEnabled()){//未打开蓝牙
                    return
                }
                Logger.d(TAG, "mState = $state")
                // Only idle and not-found start a search. Any other state just redraws, which can
                // restart the countdown.
                if (state == STATE_IDLE || state == STATE_NOT_FOUND) {
                    // Connection info is looked up in order: the field, then BleManager's cache by
                    // serial number, then the network. After a successful fetch,
                    // requestConnectInfo clicks the button again to continue.
                    if (connectInfo == null) {
                        val sn = CurrentCarManager.getInstance().getSn()
                        val connectInfo = BleManager.getInstance().getConnectInfo(sn)
                        if (connectInfo == null) {
                            // 蓝牙连接信息为空，重新请求
                            requestConnectInfo(sn)
                            return
                        }
                        this.connectInfo = connectInfo
                        BleManager.getInstance().putConnectInfo(sn, connectInfo)
                    }
                    // The state is set before updateUi, so the redraw resets the countdown to 15 s
                    // and starts the animation.
                    state = STATE_SEARCHING
                    startPairingScan()
                    updateUi()
                } else {
                    updateUi()
                }
            }
        }
    }

    /**
     * Error codes 11 and 17 move to not found, unless the state is already not found or the
     * attempt was cancelled. Codes 12 to 16 and 18 move to connect failed once. Any other code is
     * ignored.
     */
    override fun onConnectErrorStateCallback(mac: String, errorState: Short) {
        if (isFinishing) {
            return
        }
        if (Logger.isDebug()) {
            Logger.w(TAG, "--------onConnectErrorStateCallback---------errorState = $errorState , mac$mac")
            Logger.v(TAG, "--------onConnectErrorStateCallback---------byCancelConnect=$cancelledByUser")
        }
        // After the user backs out to idle, errors from the cancelled attempt are dropped.
        if (state == STATE_IDLE && cancelledByUser) {
            // 已经点击【返回】
            return
        }
        if (errorState == 11.toShort() || errorState == 17.toShort()) {
            // 未发现车辆
            if (state == STATE_NOT_FOUND || cancelledByUser) {
                return
            }
            state = STATE_NOT_FOUND
            updateUi()
        } else if (errorState == 15.toShort()) {
            if (state != STATE_CONNECT_FAILED) {
                state = STATE_CONNECT_FAILED
                updateUi()
            }
        } else if (errorState == 14.toShort() || errorState == 18.toShort()) {
            if (state != STATE_CONNECT_FAILED) {
                state = STATE_CONNECT_FAILED
                updateUi()
            }
        } else if (errorState == 12.toShort() || errorState == 13.toShort()) {
            if (state != STATE_CONNECT_FAILED) {
                state = STATE_CONNECT_FAILED
                updateUi()
            }
        } else if (errorState == 16.toShort()) {
            if (state != STATE_CONNECT_FAILED) {
                state = STATE_CONNECT_FAILED
                updateUi()
            }
        }
    }

    /**
     * The `state` parameter shadows the field, so the field is reached as this.state. Code 6
     * removes the timeout and may fail the attempt, code 8 is ignored, code 1 means searching, and
     * every other code means connecting.
     */
    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, reason: Short) {
        if (isFinishing) {
            return
        }
        if (Logger.isDebug()) {
            Logger.i(TAG, "--------onConnectStateChanged--------, oldState=$oldState ,state = $state ,reason = $reason , mac$mac")
            Logger.v(TAG, "--------onConnectStateChanged---------byCancelConnect=$cancelledByUser")
        }
        if (this.state == STATE_IDLE && cancelledByUser) {
            // 已经点击【返回】
            return
        }
        if (state == 6.toShort()) {
            binding.searchBleDeviceBtn.removeCallbacks(timeoutTask)
            // A failure is shown only when the old state is active per BleStateUtil, the reason is
            // not 1, and the screen was searching, connecting or waiting for confirmation.
            if (BleStateUtil.isActiveState(oldState)) {
                // 更新状态为连接失败
                if (1.toShort() != reason) {
                    if (this.state == STATE_SEARCHING || this.state == STATE_CONNECTING || this.state == STATE_WAITING_CONFIRM) {
                        if (this.state != STATE_CONNECT_FAILED) {
                            this.state = STATE_CONNECT_FAILED
                            updateUi()
                        }
                    }
                }

            }
        } else if (state != 8.toShort()) {
            if (state == 1.toShort()) {
                if (this.state != STATE_SEARCHING) {
                    this.state = STATE_SEARCHING
                    updateUi()
                }
            } else {
                if (this.state != STATE_CONNECTING) {
                    this.state = STATE_CONNECTING
                    updateUi()
                }
            }
        }
    }


    /**
     * 获取配对信息
     * @param productSn String
     */
    private fun requestConnectInfo(productSn: String) {
        Logger.d(TAG, "requestCarBleConnectInfo, sn=$productSn")
        showLoadingDialog()
        CarManager.fetchBleInfo(productSn, object : ResponseCallback<BleConnectInfo>() {
            override fun onSuccess(result: ApiResult<BleConnectInfo>) {
                Logger.d(TAG, "requestCarBleConnectInfo, success")
                // If the activity is already finishing, nothing is done, including dismissing the
                // loading dialog.
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val connectInfo = result.getData()
                if (connectInfo != null && connectInfo.verify()) {
                    this@CarBlePairingActivity.connectInfo = connectInfo
                    BleManager.getInstance().putConnectInfo(productSn, connectInfo)
                    binding.searchBleDeviceBtn.performClick()
                } else {
                    ToastUtils.showRes(R.string.Text_1398_L)
                }
            }

            override fun onFailure(msg: String, status: Int) {
                Logger.w(TAG, "requestCarBleConnectInfo fail: $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(msg)
            }
        })
    }
}
