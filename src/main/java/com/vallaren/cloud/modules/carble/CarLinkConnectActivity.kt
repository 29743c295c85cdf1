/*
 * Links the phone to the current car over Bluetooth LE and shows the progress as a series of
 * pages. It gets connection info for the current car's serial number, either from the controller's
 * cache or from a network request. It then starts or reuses a connection through the shared
 * CarBleController singleton and moves an integer state field through the search, scanning,
 * connecting, failed, error, connected, confirming and paired pages. Three kinds of input change
 * that field: BLE connection, error and pairing callbacks, delayed handler messages, and clicks.
 * After each change, refreshStateUI inflates that page's ViewStub on first use and hides the
 * others. Listeners are registered in bindListeners and removed in finish and onRelease, and
 * auto-connect is switched off in onInitData and back on in onRelease.
 */
package com.vallaren.cloud.modules.carble

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.ble.BleConnectState
import com.vallaren.blesdk.ble.lib.scanner.BleScanner
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.modules.tirepressure.data.TirePressureManager
import com.vallaren.cloud.databinding.CarLinkConnectActivityBinding
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carble.event.BleConfigChangedEvent
import com.vallaren.cloud.config.AppEnvironment
import com.vallaren.cloud.store.CurrentCarManager
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import config.ThemeManager
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
import org.greenrobot.eventbus.EventBus

/**
 * Implements three controller callback interfaces so that connection, error and pairing events
 * arrive directly here. Every callback reads and writes the same state field as the click handlers
 * and handler messages, so the field always holds whichever page was chosen last, whatever chose
 * it.
 */
class CarLinkConnectActivity : BaseBlePermissionActivity(), BleConnectListener, BlePairedStateListener,
    CarBlePairingCallback {

    /**
     * The binding is inflated on first access and reused afterwards, so every ViewStub used by
     * refreshStateUI belongs to the single layout returned from createContentView.
     */
    private val bindingLazy = lazy { CarLinkConnectActivityBinding.inflate(layoutInflater) }

    /**
     * Set only when the search stub is first inflated in refreshStateUI, so it stays null until
     * the search page has been shown. Safe-call uses of it do nothing before then.
     */
    private var searchButton: TextView? = null
    /**
     * The connect-failed and connect-error pages inflate the same failStub. These fields therefore
     * point at one shared pair of views, whose description text is rewritten by whichever of the
     * two states is refreshed.
     */
    private var failSubtitleView: TextView? = null
    private var failDescView: TextView? = null
    /**
     * Holds the inflated connected page. Null here, not the stub's parent, decides whether that
     * page still needs inflating. The view's tag records whether the device name has already been
     * filled in.
     */
    private var connectedView: View? = null

    /**
     * True only when started with the "from" extra (start with isFirst = true). Such sessions
     * return to home when leaving and may end on the completion page instead of simply finishing.
     */
    private var fromIntent = false
    /**
     * Colours are applied only while each stub is first inflated, so this value must be fixed
     * before the first refreshStateUI call.
     */
    private var darkMode = false

    // 当前状态
    private var state = STATE_SEARCH

    // 已显示完成页
    private var pageCompleted = false

    /* ---------- BLE ---------- */
    private var connectInfo: BleConnectInfo? = null
    /**
     * Set whenever this page cancels or abandons a connection itself (entering while connecting, a
     * back press, exitPage), and cleared only in startPairing. While it is set and state is
     * STATE_SEARCH, both BLE callbacks return early, so the disconnect caused by the cancel does
     * not pop up a failure page.
     */
    private var cancelledByUser = false

    /* ---------- 动画 ---------- */
    private var searchAnimView: LottieAnimationView? = null
    /**
     * Kept after the first successful asset load, so later playSearchAnim calls only restart the
     * view instead of loading the asset again.
     */
    private var searchComposition: LottieComposition? = null

    private fun getViewBinding() = bindingLazy.value

    /**
     * Undoes what bindListeners and onInitData set up. It clears the click listener, detaches all
     * three controller callbacks, drops pending handler work and turns auto-connect back on.
     */
    override fun onRelease() {
        super.onRelease()
        searchButton?.setOnClickListener(null)
        BleManager.getInstance().apply {
            removePairedStateListener(this@CarLinkConnectActivity)
            setPairingCallback(null)
            removeListener(this@CarLinkConnectActivity)
        }
        // A null token removes every message and posted runnable on this handler. That covers the
        // MSG_* steps and the 5 s retry runnables, so none of them fires after teardown.
        handler?.removeCallbacksAndMessages(null)
        BleManager.getInstance().setAutoConnectEnable(true)
    }

    override fun createContentView(): View {
        setupBaseLayout()
        return getViewBinding().root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1667_L)
    }

    /**
     * Request codes 4 and 5 both lead to startScan; any other code is ignored here.
     */
    override fun onRequestResult(reqCode: Int) {
        when (reqCode) {
            4, 5 -> startScan()
        }
    }

    /**
     * Brings the controller into a known starting point. A connection still in progress is
     * cancelled and marked as user-cancelled, so the error that follows is ignored on the search
     * page. An existing connection jumps straight to the confirming page (V1) or the connected
     * page (others) and asks the controller to begin pairing confirmation.
     */
    override fun onInitData(savedInstanceState: Bundle?) {
        super.onInitData(savedInstanceState)
        // Auto-connect is switched off for the life of this page so only this flow drives the
        // connection. onRelease switches it back on.
        BleManager.getInstance().resetState()
        BleManager.getInstance().setAutoConnectEnable(false)//进入不自动连接
        if (BleManager.getInstance().isConnecting()) {
            cancelledByUser = true
            BleManager.getInstance().cancelConnect()
        } else if (BleManager.getInstance().isConnected()) {//已连接
            state = if (isBleV1()) {
                STATE_CONFIRMING
            } else STATE_CONNECTED
            refreshStateUI()
            BleManager.getInstance().startPairingConfirm()
            Logger.d(TAG, "connected, entryPairingConfirm")
        }
    }

    /**
     * Both the retry and the Bluetooth-enabled paths go through startScan. It ignores the call
     * unless the BLE permission is granted, and it only starts from the search or connect-failed
     * pages.
     */
    override fun onRetry() {
        super.onRetry()
        startScan()
    }

    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        startScan()
    }

    override fun onInitView() {
        super.onInitView()
        setupTitleBar()
        fromIntent = intent.getBooleanExtra("from", false)
        contentLayout?.visibility = View.INVISIBLE
        getContentGroup()?.setBackgroundColor(Color.TRANSPARENT)

        // An explicit extra wins; without one, the current theme setting decides.
        darkMode =
            intent.getBooleanExtra("darkMode", ThemeManager.get().isDarkMode())
        setDarkTitleBar(darkMode)
        if (darkMode) {
            //底层背景色
            getViewBinding().rootLayout.setBackgroundColor(
                ViewUtils.getColor(this, R.color.color_222222)
            )
            //返回icon颜色变白
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
        } else {
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        }
        setTitleBarTitle(getString(R.string.Text_1383_L))
        //标题颜色
        val titleColorRes = if (darkMode) R.color.i_white else R.color.l_black
        setTitleBarTitleColor(titleColorRes)
        applyTitleBarStyle()
        // Showing the search page here is also what inflates the search stub and creates
        // searchButton.
        state = STATE_SEARCH
        refreshStateUI()
    }

    /**
     * Back steps backwards through the flow rather than always leaving. From connect-failed it
     * returns to search. While scanning or connecting it cancels the work and returns to search.
     * On the connected, paired or confirming pages with no pairing yet, it restarts the connection
     * wait. Every other case, including the search page, the connect-error page and any paired
     * state, exits through exitPage.
     */
    override fun onTitleBackClick(view: View?) {
        Logger.d(
            TAG,
            "onTitleBarBackIconClick  $state, scanning ${BleScanner.getInstance().isScanning()}"
        )
        when (state) {
            STATE_CONNECT_FAILED -> {
                state = STATE_SEARCH
                refreshStateUI()
                return
            }

            STATE_SCANNING, STATE_CONNECTING -> {
                // The listener is removed now and put back 600 ms later by restoreSearchButton;
                // until then, taps on the search button do nothing.
                searchButton?.setOnClickListener(null)
                // Clears any pending confirm or delay message and any posted 5 s retry, so none of
                // them can move the page away from search after this cancel.
                handler?.removeCallbacksAndMessages(null)
                // While the scanner runs, the tire pressure manager is stopped as well. Either
                // branch marks the cancel as user-initiated, so the resulting error or disconnect
                // callbacks are dropped once state is STATE_SEARCH.
                if (BleScanner.getInstance().isScanning()) {
                    Logger.i(TAG, "back click, stop scanning")
                    cancelledByUser = true
                    TirePressureManager.getInstance().stop(applicationContext)
                    BleManager.getInstance().cancelConnect()
                } else if (BleManager.getInstance().isConnecting()) {
                    Logger.i(TAG, "back click, stop connecting")
                    cancelledByUser = true
                    BleManager.getInstance().cancelConnect()
                }
                searchButton?.let { button ->
                    button.postDelayed({
                        restoreSearchButton(this, button)
                    }, 600)
                }
                state = STATE_SEARCH
                refreshStateUI()
                return
            }

            STATE_CONNECTED, STATE_PAIRED, STATE_CONFIRMING -> {
                // Without pairing, startConnecting puts the page back on scanning and re-checks
                // the link 2 s later via MSG_CONFIRM instead of leaving. Once paired, back falls
                // through to exitPage.
                if (!BleManager.getInstance().isPaired()) {
                    startConnecting()
                    return
                }
            }

            else -> {}
        }
        exitPage()
    }

    /**
     * On the search page this leaves, going home first when launched with "from". On a paired
     * connected page or the paired page, it shows the completion page, but only when
     * isPairedCarReady is true and the page was launched with "from". Every other case exits
     * through exitPage, which also cancels pairing when not paired.
     */
    override fun onTitleRightClick(rightTitle: TextView?) {
        when {
            state == STATE_SEARCH -> {
                if (fromIntent) {
                    Navigator.backToHome(getApplicationContext())
                }
                finish()
            }

            (state == STATE_CONNECTED && isPairingDone() || state == STATE_PAIRED) && isPairedCarReady() && fromIntent -> {
                showCompletePage()
            }

            else -> exitPage()
        }
    }

    override fun finish() {
        // Detached here as well, so state callbacks stop as soon as finishing starts, before
        // onRelease runs.
        BleManager.getInstance().removeListener(this)
        super.finish()
    }

    /**
     * Registers the search click and all three controller callbacks. onRelease removes the same
     * set, and finish removes the connection listener early.
     */
    override fun bindListeners() {
        super.bindListeners()
        searchButton?.setOnClickListener { onSearchClick(this, it) }
        BleManager.getInstance().apply {
            addPairedStateListener(this@CarLinkConnectActivity)
            setPairingCallback(this@CarLinkConnectActivity)
            addListener(this@CarLinkConnectActivity)
        }
    }

    /**
     * Each of the three delayed messages re-checks the live connection first, because the link may
     * have dropped while the message was waiting.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Sent 2 s after startConnecting; with no connection it does nothing and the page
            // stays on scanning. V1 controllers show the paired page if paired, or else start
            // confirmation. Other controllers show the connected page and start confirmation only
            // when not yet paired.
            MSG_CONFIRM -> {
                if (!BleManager.getInstance().isConnected()) {
                    return
                }
                //这里需要判断是否已配对，如果已配对，则更新状态为已配对
                if (isBleV1()) {
                    if (isPairingDone()) {//已配对
                        state = STATE_PAIRED
                        refreshStateUI()
                    } else {
                        //未配对，则开始配对确认
                        BleManager.getInstance().startPairingConfirm()
                    }
                } else {
                    state = STATE_CONNECTED
                    refreshStateUI()
                    if (!isPairingDone()) {
                        BleManager.getInstance().startPairingConfirm()
                    }
                }
            }

            // Sent 2 s after connection state 8 when pairing is needed. State was already set to
            // STATE_CONNECTED then, without a refresh, so this message is what draws the connected
            // page, provided state did not change meanwhile and the link is still up.
            MSG_SCAN_DELAY -> {
                Logger.e(TAG, "=======延迟进入连接成功状态========")
                if (!isFinishing && state == STATE_CONNECTED && BleManager.getInstance()
                        .isConnected()
                ) {
                    refreshStateUI()
                }
            }

            // Sent 2.5 s after an initial-state pairing callback that reported no pairing and
            // isNeedPairing true. It starts confirmation only if the link is still up and the page
            // is not finishing.
            MSG_PAIR_DELAY -> {
                if (!isFinishing && BleManager.getInstance().isConnected()) {
                    Logger.e(TAG, "=======延迟进入配对状态========")
                    BleManager.getInstance().startPairingConfirm()
                }
            }

            else -> {}
        }
    }

    /**
     * Once the completion page is shown, system back is swallowed. showCompletePage also hides
     * both title buttons, so the completion button is the way out.
     */
    override fun onBackPressed() {
        if (pageCompleted) return
        onTitleBackClick(null)
    }

    /**
     * 配对状态回调
     */
    override fun onCarBlePairedStateCallback(byInitState: Boolean, hid: Boolean) {
        // When paired, the controller's pairing is cancelled, and V1 controllers move to the
        // paired page, which finishes or shows completion. When not paired and the callback comes
        // from the initial state, confirmation starts after 2.5 s when isNeedPairing is true, or
        // at once otherwise. A later not-paired callback only redraws the connected page, so its
        // state label can switch back to the unpaired look.
        Logger.i(
            TAG, "--------onCarBlePairedStateCallback--------byInitState = $byInitState"
        )
        if (BleManager.getInstance().isPaired()) {
            BleManager.getInstance().cancelPairing()
            if (BleManager.getInstance().isBleV1() && state != STATE_PAIRED) {
                state = STATE_PAIRED
                refreshStateUI()
            }
        } else {
            if (byInitState) {
                //判断是否需要配对
                if (BleManager.getInstance().isNeedPairing()) {
                    Logger.e(TAG, "=======等待2.5s进入配对状态========")
                    handler.sendEmptyMessageDelayed(MSG_PAIR_DELAY, 2500)
                } else {
                    BleManager.getInstance().startPairingConfirm()
                }
            } else {
                if (BleManager.getInstance().isNeedPairing() && state == STATE_CONNECTED) {
                    refreshStateUI()
                }
            }
        }
    }

    /**
     * Only V1 controllers show the failure dialog; for other versions a failed confirmation leaves
     * the page as it is.
     */
    override fun onCarBlePairingConfirmFail() {
        Logger.w(TAG, "--------onPairingConfirmFail--------")
        if (BleManager.getInstance().isBleV1()) {
            showConnectFailDialog()
        }
    }

    /**
     * V1 controllers move to the confirming page when confirmation starts. The state check avoids
     * a redundant refresh when the page is already there.
     */
    override fun onCarBlePairingConfirmStart() {
        Logger.w(TAG, "--------onCarBlePairingConfirmStart--------")
        Logger.d(TAG, "isBleV1 ${BleManager.getInstance().isBleV1()}")
        if (BleManager.getInstance().isBleV1() && state != STATE_CONFIRMING) {
            state = STATE_CONFIRMING
            refreshStateUI()
        }
    }

    /**
     * V1 moves to the paired page. Other versions keep their current state and only redraw, which
     * on the connected page switches the device label to its paired text.
     */
    override fun onCarBlePairingConfirmSuccess() {
        Logger.w(TAG, "--------onCarBlePairingConfirmSuccess--------")
        if (BleManager.getInstance().isBleV1()) {
            if (state != STATE_PAIRED) {
                state = STATE_PAIRED
                refreshStateUI()
            }
        } else {
            refreshStateUI()
        }
    }

    /**
     * Maps controller error codes to pages: 11 and 17 show connect-failed, 12 to 16 show
     * connect-error, and 18 shows scanning and retries the connection 5 s later. Any other code is
     * ignored. Nothing happens once the page is finishing, or on the search page after a user
     * cancel.
     */
    override fun onConnectErrorStateCallback(mac: String, errorState: Short) {
        if (isFinishing) return
        if (Logger.isEnabled()) {
            Logger.w(
                TAG,
                "--------onConnectErrorStateCallback---------errorState = $errorState , mac$mac"
            )
            Logger.d(
                TAG,
                "--------onConnectErrorStateCallback---------byCancelConnect=$cancelledByUser"
            )
        }
        val errorInt = errorState.toInt()
        if (state == STATE_SEARCH && cancelledByUser) return
        when (errorInt) {
            11, 17 -> {
                // Here cancelledByUser is checked again, so after a cancel on a non-search page
                // (for example scanning), codes 11 and 17 leave the page where it is.
                if (state != STATE_CONNECT_FAILED && !cancelledByUser) {
                    state = STATE_CONNECT_FAILED
                    refreshStateUI()
                }
            }

            12, 13, 14, 15, 16 -> {
                // This branch does not look at cancelledByUser. refreshStateUI draws the error
                // page only while the link is down, so a connected link keeps the previous view
                // even though state now reads STATE_CONNECT_ERROR.
                if (state != STATE_CONNECT_ERROR) {
                    state = STATE_CONNECT_ERROR
                    refreshStateUI()
                }
            }

            18 -> {
                // P键三击，等5s，开始扫描
                handler.removeMessages(MSG_SCAN_DELAY)
                handler.removeMessages(MSG_PAIR_DELAY)
                Logger.e(TAG, "=======连接失败，需要三击P键，等待5s继续开始搜索========")
                if (state != STATE_SCANNING) {
                    state = STATE_SCANNING
                    refreshStateUI()
                }
                handler.postDelayed({
                    retryScanAfterError(this@CarLinkConnectActivity)
                }, 5000)
            }
        }
    }

    /**
     * The parameter named state shadows the field, so the field is read through this.state. Code 6
     * with reason 2 or a previous state of 5 triggers a 5 s rescan. Any other code 6 shows
     * connect-error only when the link was coming up and the reason was not 1. Code 8 marks the
     * page connected, showing it after 2 s when pairing is needed or at once otherwise. Code 1
     * shows scanning, and any other code shows connecting.
     */
    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, reason: Short) {
        if (isFinishing) return
        if (Logger.isEnabled()) {
            Logger.v(
                TAG,
                "--------onConnectStateChanged--------, oldState=${oldState.toInt()} ,state = ${state.toInt()} ,reason = ${reason.toInt()} , mac$mac"
            )
            Logger.d(
                TAG,
                "--------onConnectStateChanged---------byCancelConnect=$cancelledByUser"
            )
            Logger.d(
                TAG,
                "--------onConnectStateChanged---------current sn ${BleManager.getInstance().currentSn}"
            )
        }

        // The page state is captured before any branch changes it. The early return and the code 1
        // and default branches compare against this copy.
        val uiState = this.state
        if (uiState == STATE_SEARCH && cancelledByUser) return
        when (state.toInt()) {
            6 -> {
                // Any pending delayed step is dropped on code 6, so it cannot redraw the connected
                // page or start pairing after the link went down.
                handler.removeMessages(MSG_SCAN_DELAY)
                handler.removeMessages(MSG_PAIR_DELAY)
                if (reason.toInt() == 2 || oldState.toInt() == 5) {
                    // P键三击，等5s，开始扫描
                    Logger.e(
                        TAG,
                        "=======断连，需要三击P键，等待5s继续开始搜索========"
                    )
                    if (this.state != STATE_SCANNING) {
                        this.state = STATE_SCANNING
                        refreshStateUI()
                    }
                    handler.postDelayed({
                        retryScanAfterDisconnect(this@CarLinkConnectActivity)
                    }, 5000)
                } else if (reason.toInt() != 1 && (BleConnectState.isConnecting(oldState) || oldState.toInt() == 8)) {
                    // Only the scanning, connecting or connected pages switch to the error page;
                    // failed, confirming, paired and search pages are left alone.
                    if ((this.state == STATE_SCANNING || this.state == STATE_CONNECTING || this.state == STATE_CONNECTED) && this.state != STATE_CONNECT_ERROR) {
                        this.state = STATE_CONNECT_ERROR
                        refreshStateUI()
                    }
                }
            }

            8 -> {//密码校验成功
                // State is set before the refresh decision. When pairing is needed, the previous
                // view stays on screen until MSG_SCAN_DELAY fires 2 s later and finds state still
                // connected.
                this.state = STATE_CONNECTED
                if (BleManager.getInstance().isNeedPairing()) {
                    Logger.e(TAG, "=======密码校验成，等待2s========")
                    handler.sendEmptyMessageDelayed(
                        MSG_SCAN_DELAY,
                        2000
                    )
                } else {
                    refreshStateUI()//直接更新状态UI
                }
            }

            1 -> {
                // Refreshing only on a real page change keeps repeated state 1 callbacks from
                // redoing the page setup.
                if (uiState != STATE_SCANNING) {
                    this.state = STATE_SCANNING
                    refreshStateUI()
                }
            }

            else -> {
                // Every code other than 6, 8 and 1 is treated as still connecting.
                if (uiState != STATE_CONNECTING) {
                    this.state = STATE_CONNECTING
                    refreshStateUI()
                }
            }
        }
    }

    /**
     * Starts only from the search or connect-failed pages; anywhere else it just redraws the
     * current page. Connection info comes from the field, or else the controller's cache for the
     * current serial number, or else a network request whose success calls startScan again. The
     * page then goes to scanning, and startPairing either reuses an existing connection or starts
     * a new one.
     */
    private fun startScan() {
        if (!isBlePermissionGranted()) return
        Logger.d(TAG, "start scan, mState = $state")
        if (state == STATE_SEARCH || state == STATE_CONNECT_FAILED) {
            if (connectInfo == null) {
                val sn: String = CurrentCarManager.getInstance().sn
                Logger.d(TAG, "scan sn $sn")
                val cachedInfo = BleManager.getInstance().getConnectInfo(sn)
                if (cachedInfo == null) {
                    // Returns without changing state; the request's success path re-enters
                    // startScan, which by then finds connectInfo set.
                    requestBleConnectInfo(sn)
                    return
                }
                connectInfo = cachedInfo
                // The cached info is stored back in the controller under the same serial number
                // before connecting.
                BleManager.getInstance().saveConnectInfo(sn, cachedInfo)
            }
            state = STATE_SCANNING   //直接去连接吧
            // When a link already exists, startPairing overwrites state with confirming or
            // connected, and the refresh below shows whichever it picked.
            startPairing()
            refreshStateUI()
        } else {
            refreshStateUI()
        }
    }

    /**
     * Fetches connection info behind a loading dialog. Both callbacks return early while the page
     * is finishing. Verified info is stored on the page and in the controller and, with
     * isAutoStart true (the default, and the value every call here uses), leads back into
     * startScan. Null or unverified info shows a toast and leaves the page on its current state.
     */
    private fun requestBleConnectInfo(sn: String, isAutoStart: Boolean = true) {
        Logger.i(TAG, "requestCarBleConnectInfo, sn=$sn")
        showLoadingDialog()
        CarManager.fetchBleInfo(sn, null, object : ResponseCallback<BleConnectInfo?>() {
            override fun onFail(msg: String, status: Int) {
                Logger.w(TAG, "requestCarBleConnectInfo fail: $msg")
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onSuccess(result: ApiResult<BleConnectInfo?>) {
                Logger.i(TAG, "requestCarBleConnectInfo, success")
                if (isFinishing) return
                dismissLoading()
                val info = result.data
                if (info != null && info.verify()) {
                    connectInfo = info
                    BleManager.getInstance().saveConnectInfo(sn, info)
                    if (isAutoStart) startScan()
                } else {
                    ToastUtils.showToastRes(R.string.Text_1398_L)
                }
            }
        })
    }

    /**
     * Used by back on a connected but unpaired page. It shows scanning and defers the actual
     * decision to MSG_CONFIRM 2 s later.
     */
    private fun startConnecting() {
        Logger.d(TAG, "performConnecting")
        state = STATE_SCANNING
        refreshStateUI()
        handler.sendEmptyMessageDelayed(
            MSG_CONFIRM,
            2000
        )
    }

    /**
     * Clears cancelledByUser, so callbacks from this attempt are handled again. Called from
     * startScan and both 5 s retry helpers.
     */
    private fun startPairing() {
        cancelledByUser = false
        //如果已连接，则不会继续发送
        if (BleManager.getInstance().isConnected()) {
            Logger.d(TAG, "startParing 已连接")
            // With a link already up, no new connection is made: V1 goes to confirming, others to
            // connected, and pairing confirmation starts.
            state = if (isBleV1()) STATE_CONFIRMING else STATE_CONNECTED
            refreshStateUI()
            BleManager.getInstance().startPairingConfirm()
            Logger.d(TAG, "connected, entryPairingConfirm")
        } else {
            // A new connection gets a 120000 ms (two minute) timeout.
            BleManager.getInstance().setConnectTimeout(120000L)
            BleManager.getInstance().startConnect()
        }
        Logger.d(TAG, "startParing")
    }

    /**
     * Thin readers of controller state. isPairedCarReady returns the controller's isNeedPairing
     * flag, while isPairingDone returns its isPaired flag.
     */
    private fun isBleV1() = BleManager.getInstance().isBleV1()
    private fun isPairedCarReady() = BleManager.getInstance().isNeedPairing()
    private fun isPairingDone() = BleManager.getInstance().isPaired()

    /**
     * 页面退出逻辑
     */
    private fun exitPage() {
        //如果未配对，断连
        if (!BleManager.getInstance().isPaired()) {
            // Leaving without pairing cancels pairing on the controller. cancelledByUser is then
            // set, so error or disconnect callbacks that arrive before finish are dropped while on
            // the search page; on other pages they are still handled until finish removes the
            // listener.
            BleManager.getInstance().cancelPairing()
        }
        cancelledByUser = true
        stopSearchAnim()
        // Tire pressure work is stopped on every exit, not only when leaving during a scan.
        TirePressureManager.getInstance().stop(applicationContext)
        // Sessions launched with "from" return to home before finishing.
        if (fromIntent) {
            Navigator.backToHome(getApplicationContext())
        }
        finish()
    }

    /**
     * Does nothing until the searching stub has been inflated and searchAnimView set. The asset
     * loads only once and asynchronously, so the result may arrive after state has moved on.
     */
    private fun playSearchAnim() {
        val anim = searchAnimView ?: return
        if (searchComposition == null) {
            LottieCompositionFactory.fromAsset(applicationContext, "anim/car_link_search_anim.json").addListener(object :
                LottieListener<LottieComposition> {
                override fun onResult(result: LottieComposition?) {
                    Logger.v(TAG, "--------playSearchAnim--------onResult: ${result != null}")
                    if (result != null) {
                        searchComposition = result
                        searchAnimView?.repeatCount = LottieDrawable.INFINITE
                        searchAnimView?.setComposition(result)
                        Logger.v(
                            TAG,
                            "--------playSearchAnim--------onResult, mState = $state"
                        )
                        // Plays only if the page is still scanning or connecting when the
                        // composition arrives; otherwise the composition is just kept for later.
                        if (state == STATE_SCANNING || state == STATE_CONNECTING) {
                            searchAnimView?.playAnimation()
                        }
                    }
                }
            })
        } else if (!anim.isAnimating) {
            // Later calls restart the cached composition, unless it is already running.
            anim.playAnimation()
        }
    }

    /**
     * Does nothing before the searching stub has been inflated, since searchAnimView is still null
     * then.
     */
    private fun stopSearchAnim() {
        searchAnimView?.apply {
            cancelAnimation()
            clearAnimation()
        }
    }

    /**
     * Marks the page completed, which disables system back, and hides both title buttons together
     * with the search, connected and searching pages. The completion stub is inflated and styled
     * on first use; later calls only make it visible again.
     */
    private fun showCompletePage() {
        pageCompleted = true
        setTitleBarLeftIconVisibility(View.GONE)
        setTitleBarRightVisibility(View.GONE)
        getViewBinding().searchStub.visibility = View.GONE
        connectedView?.visibility = View.GONE
        getViewBinding().searchingStub.visibility = View.GONE
        // A ViewStub is removed from its parent once it has been inflated, so a non-null parent
        // means this is the first use. The same test is used for every stub below.
        if (getViewBinding().completeStub.parent != null) {
            val inflatedView = getViewBinding().completeStub.inflate()
            // The finish button gets a 10 dp rounded background and leads to onCompleteClick.
            inflatedView.findViewById<TextView>(R.id.car_link_complete_btn)
                .run {
                    background = ShapeDrawables.roundRect(
                        DensityUtils.dpToPx(
                            this@CarLinkConnectActivity, 10f
                        ), ViewUtils.getColor(
                            this@CarLinkConnectActivity, R.color.niu_main_color_red
                        )
                    )
                    findViewById<TextView>(R.id.car_link_complete_btn).setOnClickListener {
                        onCompleteClick(this@CarLinkConnectActivity, it)
                    }
                }
            // All three info cards get the same 10 dp rounded background, picked by darkMode. The
            // third card writes the condition inverted but selects the same colours.
            inflatedView.findViewById<View>(R.id.car_link_ble_bg)
                .setBackground(
                    ShapeDrawables.roundRect(
                        DensityUtils.dpToPx(
                            this@CarLinkConnectActivity, 10f
                        ), ViewUtils.getColor(
                            this@CarLinkConnectActivity,
                            if (darkMode) R.color.color_272829 else R.color.color_FAFAFA
                        )
                    )
                )
            inflatedView.findViewById<View>(R.id.car_link_OkGO_bg)
                .setBackground(
                    ShapeDrawables.roundRect(
                        DensityUtils.dpToPx(
                            this@CarLinkConnectActivity, 10f
                        ), ViewUtils.getColor(
                            this@CarLinkConnectActivity,
                            if (darkMode) R.color.color_272829 else R.color.color_FAFAFA
                        )
                    )
                )
            inflatedView.findViewById<View>(R.id.car_link_transmission_bg)
                .setBackground(
                    ShapeDrawables.roundRect(
                        DensityUtils.dpToPx(
                            this@CarLinkConnectActivity, 10f
                        ), ViewUtils.getColor(
                            this@CarLinkConnectActivity,
                            if (!darkMode) R.color.color_FAFAFA else R.color.color_272829
                        )
                    )
                )
            // Only dark mode recolours the texts; light mode keeps the layout's own colours.
            if (darkMode) {
                val mainColor = ViewUtils.getColor(
                    this@CarLinkConnectActivity,
                    R.color.i_white
                )
                inflatedView.findViewById<TextView>(R.id.car_link_subtitle_tv)
                    .setTextColor(mainColor)
                val subColor = ViewUtils.getColor(
                    this@CarLinkConnectActivity,
                    R.color.white_80
                )
                inflatedView.findViewById<TextView>(R.id.car_link_mobile_ble_tv)
                    .setTextColor(subColor)
                inflatedView.findViewById<TextView>(R.id.car_link_OkGo_tv)
                    .setTextColor(subColor)
                inflatedView.findViewById<TextView>(R.id.car_link_transmission_tv)
                    .setTextColor(subColor)
            }
        } else {
            getViewBinding().completeStub.visibility = View.VISIBLE
        }
    }

    /**
     * A non-cancelable dialog, so the user must choose. The left button exits the page. The right
     * one calls startScan, which restarts only from the search or connect-failed pages and
     * otherwise just redraws.
     */
    private fun showConnectFailDialog() {
        if (isFinishing) return
        ConfirmDialog(this).apply {
            setTitle(R.string.A_192_C_20)
            setContent(R.string.Text_1370_L)
            setLeftText(R.string.BT_44)
            setRightText(R.string.BT_45)
            setCancelable(false)
            setButtonListener(object : BaseDialog2.DialogButtonListener {
                override fun onLeftClick(leftBtn: View?) {
                    exitPage()
                }

                override fun onRightClick(rightBtn: View?) {
                    startScan()
                }
            })
        }.show()
    }

    /**
     * Draws the page for the current state by hiding the other pages and showing this one. Each
     * ViewStub is inflated on first use, and dark-mode colours are applied only at that moment.
     * Each branch hides its own subset of pages, so a page not named in a branch keeps its current
     * visibility.
     */
    private fun refreshStateUI() {
        Logger.d(TAG, "refreshStateUI mState $state")
        when (state) {
            STATE_SEARCH -> {
                stopSearchAnim()
                setTitleBarRightVisibility(View.VISIBLE)
                setTitleBarLeftIconVisibility(View.VISIBLE)
                getViewBinding().failStub.visibility = View.GONE
                connectedView?.visibility = View.GONE
                getViewBinding().completeStub.visibility = View.GONE
                getViewBinding().searchingStub.visibility = View.GONE
                getViewBinding().confirmStub.visibility = View.GONE
                // The first visit inflates the search page and captures searchButton; the click
                // listener itself is attached by bindListeners or restoreSearchButton.
                if (getViewBinding().searchStub.parent != null) {
                    val rootView = getViewBinding().searchStub.inflate()
                    searchButton = rootView.findViewById(R.id.car_link_search_btn)
                    rootView.findViewById<View>(R.id.car_link_ble_bg).setBackground(
                        ShapeDrawables.roundRect(
                            DensityUtils.dpToPx(
                                this@CarLinkConnectActivity, 10f
                            ), ViewUtils.getColor(
                                this@CarLinkConnectActivity,
                                if (darkMode) R.color.color_272829 else R.color.color_FAFAFA
                            )
                        )
                    )
                    rootView.findViewById<View>(R.id.car_link_OkGO_bg).setBackground(
                        ShapeDrawables.roundRect(
                            DensityUtils.dpToPx(
                                this@CarLinkConnectActivity, 10f
                            ), ViewUtils.getColor(
                                this@CarLinkConnectActivity,
                                if (darkMode) R.color.color_272829 else R.color.color_FAFAFA
                            )
                        )
                    )
                    rootView.findViewById<View>(R.id.car_link_transmission_bg).setBackground(
                        ShapeDrawables.roundRect(
                            DensityUtils.dpToPx(
                                this@CarLinkConnectActivity, 10f
                            ), ViewUtils.getColor(
                                this@CarLinkConnectActivity,
                                if (!darkMode) R.color.color_FAFAFA else R.color.color_272829
                            )
                        )
                    )
                    if (darkMode) {
                        val mainColor =
                            ViewUtils.getColor(this@CarLinkConnectActivity, R.color.i_white)
                        rootView.findViewById<TextView>(R.id.car_link_subtitle_tv)
                            .setTextColor(
                                mainColor
                            )
                        val subColor =
                            ViewUtils.getColor(this@CarLinkConnectActivity, R.color.white_80)
                        rootView.findViewById<TextView>(R.id.car_link_mobile_ble_tv)
                            .setTextColor(
                                subColor
                            )
                        rootView.findViewById<TextView>(R.id.car_link_OkGo_tv)
                            .setTextColor(
                                subColor
                            )
                        rootView.findViewById<TextView>(R.id.car_link_transmission_tv)
                            .setTextColor(
                                subColor
                            )
                        searchButton?.setTextColor(mainColor)
                        searchButton?.background = ShapeDrawables.roundRect(
                            DensityUtils.dpToPx(
                                this@CarLinkConnectActivity, 10f
                            ), ViewUtils.getColor(
                                this@CarLinkConnectActivity,
                                R.color.color_303133
                            )
                        )
                    }
                } else {
                    getViewBinding().searchStub.visibility = View.VISIBLE
                }
            }

            // Scanning and connecting share the searching page and its animation. playSearchAnim
            // runs on every refresh but only starts playback when it is not already running.
            STATE_SCANNING, STATE_CONNECTING -> {
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.GONE)
                getViewBinding().failStub.visibility = View.GONE
                connectedView?.visibility = View.GONE
                getViewBinding().searchStub.visibility = View.GONE
                getViewBinding().confirmStub.visibility = View.GONE
                if (getViewBinding().searchingStub.parent != null) {
                    val rootView = getViewBinding().searchingStub.inflate()
                    // Captured on first inflation; until then the play and stop calls do nothing.
                    searchAnimView = rootView.findViewById(R.id.car_link_device_anim_view)
                    if (darkMode) {
                        rootView.findViewById<View>(R.id.car_link_scan_desc_layout)
                            .setBackground(
                                ShapeDrawables.roundRect(
                                    DensityUtils.dpToPx(
                                        this@CarLinkConnectActivity, 10f
                                    ), ViewUtils.getColor(
                                        this@CarLinkConnectActivity,
                                        R.color.color_272829
                                    )
                                )
                            )

                        val mainColor =
                            ViewUtils.getColor(this@CarLinkConnectActivity, R.color.i_white)
                        rootView.findViewById<TextView>(R.id.car_link_subtitle_tv)
                            .setTextColor(
                                mainColor
                            )
                        rootView.findViewById<TextView>(R.id.car_link_scan_desc_tv)
                            .setTextColor(
                                mainColor
                            )
                        rootView.findViewById<TextView>(R.id.ridingLineScanTv)
                            .setTextColor(
                                mainColor
                            )
                    }
                } else {
                    getViewBinding().searchingStub.visibility = View.VISIBLE
                }
                playSearchAnim()
            }

            // Connect-failed and connect-error share failStub, so whichever state inflates it
            // first decides the retry handler (onFailRetryClick or onRetryClick). Both handlers
            // lead back to the search page.
            STATE_CONNECT_FAILED -> {
                stopSearchAnim()
                setTitleBarLeftIconVisibility(View.GONE)
                setTitleBarRightVisibility(View.GONE)
                getViewBinding().searchStub.visibility = View.GONE
                connectedView?.visibility = View.GONE
                getViewBinding().searchingStub.visibility = View.GONE
                getViewBinding().confirmStub.visibility = View.GONE
                if (getViewBinding().failStub.parent != null) {
                    val rootView = getViewBinding().failStub.inflate()
                    rootView.findViewById<View>(R.id.statusBar).visibility = View.GONE
                    failSubtitleView = rootView.findViewById(R.id.layout_fail_subtitle)
                    failSubtitleView?.text = getString(R.string.Text_1688_L)
                    failDescView = rootView.findViewById(R.id.layout_fail_desc)
                    rootView.findViewById<TextView>(R.id.layout_fail_back_btn)
                        .setOnClickListener { onFailRetryClick(this@CarLinkConnectActivity, it) }
                    if (darkMode) {
                        val mainColor =
                            ViewUtils.getColor(this@CarLinkConnectActivity, R.color.i_white)
                        failSubtitleView?.setTextColor(mainColor)
                        rootView.findViewById<TextView>(R.id.layout_fail_back_btn)
                            .apply {
                                setTextColor(mainColor)
                                background = ShapeDrawables.roundRect(
                                    DensityUtils.dpToPx(
                                        this@CarLinkConnectActivity, 10f
                                    ), ViewUtils.getColor(
                                        this@CarLinkConnectActivity,
                                        R.color.color_303133
                                    )
                                )
                            }
                        rootView.findViewById<View>(R.id.parent_root).setBackgroundColor(
                            ViewUtils.getColor(
                                this@CarLinkConnectActivity, R.color.color_222222
                            )
                        )
                    }
                } else {
                    getViewBinding().failStub.visibility = View.VISIBLE
                }
                // Reset on every refresh, because the error state may have written its own text
                // into the same shared view.
                failDescView?.text = getString(R.string.Text_1689_L)
            }

            STATE_CONNECT_ERROR -> {
                // Nothing is drawn while finishing or while the link is actually up; in those
                // cases the field still holds STATE_CONNECT_ERROR. Unlike the failed branch, this
                // one does not hide the confirm page or stop the animation.
                if (isFinishing) {
                    return
                }
                if (BleManager.getInstance().isConnected()) {
                    Logger.w(TAG, "show CONNECTING_FAIL, but connection ready")
                    return
                }
                setTitleBarLeftIconVisibility(View.GONE)
                setTitleBarRightVisibility(View.GONE)
                getViewBinding().searchStub.visibility = View.GONE
                connectedView?.visibility = View.GONE
                getViewBinding().searchingStub.visibility = View.GONE
                if (getViewBinding().failStub.parent != null) {
                    val rootView = getViewBinding().failStub.inflate()
                    rootView.findViewById<View>(R.id.statusBar).visibility = View.GONE
                    failSubtitleView = rootView.findViewById(R.id.layout_fail_subtitle)
                    failSubtitleView?.text = getString(R.string.Text_1688_L)
                    failDescView = rootView.findViewById(R.id.layout_fail_desc)
                    rootView.findViewById<TextView>(R.id.layout_fail_back_btn)
                        .setOnClickListener {
                            onRetryClick(
                                this@CarLinkConnectActivity, it
                            )
                        }
                    if (darkMode) {
                        val mainColor =
                            ViewUtils.getColor(this@CarLinkConnectActivity, R.color.i_white)
                        failSubtitleView?.setTextColor(mainColor)
                        rootView.findViewById<TextView>(R.id.layout_fail_back_btn)
                            .apply {
                                setTextColor(mainColor)
                                background = ShapeDrawables.roundRect(
                                    DensityUtils.dpToPx(
                                        this@CarLinkConnectActivity, 10f
                                    ), ViewUtils.getColor(
                                        this@CarLinkConnectActivity,
                                        R.color.color_303133
                                    )
                                )
                            }
                        rootView.findViewById<View>(R.id.parent_root).setBackgroundColor(
                            ViewUtils.getColor(
                                this@CarLinkConnectActivity, R.color.color_222222
                            )
                        )
                    }
                } else {
                    getViewBinding().failStub.visibility = View.VISIBLE
                }
                // Reset on every refresh, because the failed state may have written its own text
                // into the same shared view.
                failDescView?.text = getString(R.string.Text_1690_L)
            }

            // The connected page is drawn only when isPairedCarReady is true; otherwise no view
            // changes. In both cases, every refresh of this state posts a config-changed event
            // with value 1 for the current serial number.
            STATE_CONNECTED -> {
                Logger.d(TAG, "show CONNECTED Page " + isPairedCarReady())
                if (isPairedCarReady()) {
                    setTitleBarLeftIconVisibility(View.VISIBLE)
                    setTitleBarRightVisibility(View.VISIBLE)
                    stopSearchAnim()
                    getViewBinding().searchStub.visibility = View.GONE
                    getViewBinding().failStub.visibility = View.GONE
                    getViewBinding().searchingStub.visibility = View.GONE
                    getViewBinding().confirmStub.visibility = View.GONE
                    // The first visit inflates the connected page, styles its cards for the theme,
                    // and wires the Bluetooth settings and confirm buttons.
                    if (connectedView == null) {
                        val inflated = getViewBinding().connectedStub.inflate()
                        connectedView = inflated
                        inflated.apply {
                            val ctx = applicationContext
                            val pColor = ViewUtils.getColor(ctx, R.color.dark_text_color)
                            findViewById<View>(R.id.car_link_paired_connect_state_layout).setBackground(
                                ShapeDrawables.roundRect(
                                    DensityUtils.dpToPx(
                                        ctx, 10f
                                    ), ViewUtils.getColor(
                                        ctx,
                                        if (darkMode) R.color.color_303133 else R.color.color_E6EAEF
                                    )
                                )
                            )
                            findViewById<View>(R.id.car_link_ble_list).setBackground(
                                ShapeDrawables.roundRect(
                                    DensityUtils.dpToPx(
                                        ctx, 10f
                                    ), if (darkMode) Color.parseColor("#1C1C1E") else Color.WHITE
                                )
                            )
                            val connectedHint =
                                findViewById<TextView>(R.id.carLinkConnectedHint)
                            val bleTitle =
                                findViewById<TextView>(R.id.car_link_ble_list_ble1_title)
                            val bleLine = findViewById<View>(R.id.car_link_ble_list_ble1_line)
                            findViewById<View>(R.id.car_link_ble_setting_bg).setOnClickListener {
                                onSettingClick(this@CarLinkConnectActivity, it)
                            }
                            findViewById<TextView>(R.id.car_link_connected_confirm_tv)
                                .setOnClickListener {
                                    onConfirmClick(
                                        this@CarLinkConnectActivity, it
                                    )
                                }
                            if (darkMode) {
                                findViewById<TextView>(R.id.car_link_subtitle_tv)
                                    .setTextColor(pColor)
                                bleTitle.setTextColor(pColor)
                                bleLine.setBackgroundColor(Color.parseColor("#1C1C1E"))
                                connectedHint.setTextColor(pColor)
                                findViewById<TextView>(R.id.car_link_connected_confirm_tv).apply {
                                    background = ShapeDrawables.roundRect(
                                        DensityUtils.dpToPx(
                                            this@CarLinkConnectActivity, 10f
                                        ), ViewUtils.getColor(
                                            this@CarLinkConnectActivity,
                                            R.color.color_303133
                                        )
                                    )
                                }
                                findViewById<View>(R.id.car_link_ble_setting_bg).setBackground(
                                    ShapeDrawables.roundRect(
                                        DensityUtils.dpToPx(
                                            this@CarLinkConnectActivity, 10f
                                        ), ViewUtils.getColor(
                                            this@CarLinkConnectActivity,
                                            R.color.color_303133
                                        )
                                    )
                                )
                                findViewById<TextView>(R.id.car_link_connected_confirm_tv).setTextColor(
                                    pColor
                                )
                            }
                        }
                    }
                    // The tag marks that the device name has been filled in: the first visit
                    // writes the name and the unpaired label, and later visits only make the page
                    // visible again.
                    if (connectedView!!.tag == null) {
                        connectedView!!.tag = "1"
                        val contentColor = ViewUtils.getColor(
                            applicationContext, R.color.dark_text_color
                        )
                        val rootView = connectedView!!
                        val connectedHint =
                            rootView.findViewById<TextView>(R.id.carLinkConnectedHint)
                        val bleTitle =
                            rootView.findViewById<TextView>(R.id.car_link_ble_list_ble1_title)
                        val bleState =
                            rootView.findViewById<TextView>(R.id.car_link_ble_list_ble1_state)
                        val connectDevice: BluetoothDevice? = BleManager.getInstance().getBleDeviceController()?.bleDevice?.device
                        // The name falls back in order: the connected device's name, then the
                        // cached name for the current MAC, then a name built from the MAC.
                        var bleName = if (connectDevice != null) connectDevice.name ?: "" else ""
                        val bleMac: String = BleManager.getInstance().currentMac
                        if (bleName.isEmpty()) {
                            bleName = AppEnvironment.getCachedBleName(bleMac)
                        }
                        // 设备名和缓存名都为空时，用MAC地址后两段拼出名称
                        if (bleName.isEmpty() && BleSdkUtils.checkBluetoothAddress(bleMac)) {
                            // For a MAC of AA:BB:CC:DD:EE:FF the split gives six parts, and the
                            // name ends in EEFF.
                            val splitsMac = bleMac.split(":").toTypedArray()
                            bleName =
                                "Niu Link " + splitsMac[splitsMac.size - 2] + splitsMac[splitsMac.size - 1]
                        }
                        bleTitle.text = bleName
                        bleState.text = getString(R.string.N_14_C_20)
                    } else {
                        connectedView?.visibility = View.VISIBLE
                    }
                    // The state label's tag "1" means it currently shows the paired look. Each
                    // refresh compares it with isPaired and restyles only when they disagree, so a
                    // pairing change after the page was built shows up on the next refresh in
                    // either direction.
                    run {
                        val rootView = connectedView!!
                        val bleState =
                            rootView.findViewById<TextView>(R.id.car_link_ble_list_ble1_state)
                        if (BleManager.getInstance()
                                .isPaired() && bleState.tag != "1"
                        ) {//paired的时候也直接设定ui
                            bleState.tag = "1"
                            bleState.background = null
                            bleState.setTextColor(
                                ViewUtils.getColor(
                                    applicationContext, R.color.main_grey_txt_color
                                )
                            )
                            bleState.text = getString(R.string.N_293_C_20)
                        } else if (!BleManager.getInstance().isPaired() && bleState.tag == "1") {
                            bleState.tag = null
                            bleState.setBackgroundResource(
                                R.drawable.rect_df001f_r10
                            )
                            bleState.setTextColor(
                                ViewUtils.getColor(applicationContext, R.color.white)
                            )
                            bleState.text = getString(R.string.N_14_C_20)
                        }
                    }
                }
                // Posted even when isPairedCarReady was false and nothing was drawn.
                val sn: String = CurrentCarManager.getInstance().sn
                EventBus.getDefault().post(BleConfigChangedEvent(sn, 1))
            }

            // The confirming page is reached only by V1 paths. The title shows the display car
            // name. The hint follows the car series: series A and series B each get their own
            // hint, series B also its own guide image, and all other models get a generic hint.
            STATE_CONFIRMING -> {
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.VISIBLE)
                stopSearchAnim()
                getViewBinding().searchStub.visibility = View.GONE
                getViewBinding().failStub.visibility = View.GONE
                getViewBinding().searchingStub.visibility = View.GONE
                connectedView?.visibility = View.GONE
                if (getViewBinding().confirmStub.parent != null) {
                    getViewBinding().confirmStub.inflate().apply {
                        findViewById<TextView>(R.id.waitingConfirmCarSkuTv).text =
                            getDisplayCarName()
                        val hintTV = findViewById<TextView>(R.id.waitingConfirmTipTv)
                        val imgView = findViewById<ImageView>(R.id.waitingConfirmGuideImg)
                        val carModel: String = CurrentCarManager.getInstance().carModel
                        if (ProductTypeUtil.isSeriesA(CurrentCarManager.getInstance().carModel)) {
                            hintTV?.setText(R.string.Text_1369_L)
                        } else if (ProductTypeUtil.isSeriesB(carModel)) {
                            imgView?.setImageResource(R.mipmap.nqi_ble_pairing_waiting_confirm)
                            hintTV?.setText(R.string.Text_1553_L)
                        } else {
                            hintTV?.setText(R.string.Text_1524_L)
                        }
                        if (darkMode) {
                            val darkColor =
                                ViewUtils.getColor(this@CarLinkConnectActivity, R.color.i_white)
                            hintTV?.setTextColor(darkColor)
                            imgView?.setBackgroundColor(Color.WHITE)
                            findViewById<TextView>(R.id.car_link_subtitle_tv).setTextColor(
                                darkColor
                            )
                        }
                    }
                } else {
                    getViewBinding().confirmStub.visibility = View.VISIBLE
                }
            }

            STATE_PAIRED -> {
                setTitleBarLeftIconVisibility(View.VISIBLE)
                setTitleBarRightVisibility(View.GONE)
                stopSearchAnim()
                getViewBinding().searchStub.visibility = View.GONE
                getViewBinding().failStub.visibility = View.GONE
                getViewBinding().searchingStub.visibility = View.GONE
                getViewBinding().confirmStub.visibility = View.GONE
                // Paired ends the flow: launched with "from" it shows the completion page,
                // otherwise the activity finishes at once.
                if (fromIntent) {
                    showCompletePage()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Returns the vehicle name when it is non-empty, and the car model otherwise. For example, an
     * empty vehicle name with model "X" returns "X".
     */
    private fun getDisplayCarName(): String {
        var carName: String = CurrentCarManager.getInstance().carModel
        val vehicleName: String =
            CurrentCarManager.getInstance().vehicleName
        if (vehicleName.isNotEmpty()) {
            carName = if (vehicleName.isEmpty()) {
                CurrentCarManager.getInstance().sn
            } else {
                vehicleName
            }
        }
        return carName
    }

    companion object {
        /**
         * Page states kept in state. Code here only compares them for equality and logs them, so
         * any distinct values would do.
         */
        private const val STATE_SEARCH = 1          // 搜索
        private const val STATE_SCANNING = 2        // 搜索中
        private const val STATE_CONNECTING = 3      // 连接中
        private const val STATE_CONNECT_FAILED = 4  // 连接失败
        private const val STATE_CONNECT_ERROR = 5   // 连接异常
        private const val STATE_CONNECTED = 6       // 已连接
        private const val STATE_CONFIRMING = 7      // 等待车辆确认，V1使用
        private const val STATE_PAIRED = 8          // 已配对

        /**
         * Codes for handleMessage. They share the handler with the 5 s retry runnables, which is
         * why removeCallbacksAndMessages(null) clears both.
         */
        private const val MSG_CONFIRM = 1
        private const val MSG_SCAN_DELAY = 2
        private const val MSG_PAIR_DELAY = 3
        private const val TAG = "CarLinkConnectActivity"

        /**
         * isFirst adds the "from" extra, which turns on the return to home and the completion
         * page. darkMode is put in only when given, so null lets the current theme decide in
         * onInitView.
         */
        fun start(context: Context, isFirst: Boolean = false, darkMode: Boolean? = null) {
            val intent: Intent = Navigator.createIntent(
                context,
                CarLinkConnectActivity::class.java
            )
            if (isFirst) {
                intent.putExtra("from", true)
            }
            darkMode?.let { intent.putExtra("darkMode", it) }
            context.startActivity(intent)
        }
    }

    /**
     * 搜索按钮
     */
    private fun onSearchClick(activity: CarLinkConnectActivity, view: View) {
        // Search taps go through startScan, so they are ignored without the BLE permission or
        // outside the search and connect-failed pages.
        activity.startScan()
    }

    /**
     * 连接异常页面重试
     */
    private fun onRetryClick(activity: CarLinkConnectActivity, view: View) {
        // Retry from the error page only returns to search; the user must tap search again to
        // reconnect.
        activity.state = STATE_SEARCH
        activity.refreshStateUI()
    }

    /**
     * completeBtn 点击事件
     */
    private fun onCompleteClick(activity: CarLinkConnectActivity, view: View) {
        // Every shown path to the completion page requires fromIntent, so home navigation normally
        // runs before finishing.
        if (activity.fromIntent) {
            Navigator.backToHome(activity.applicationContext)
        }
        activity.finish()
    }

    /**
     * 连接失败页面重试
     */
    private fun onFailRetryClick(activity: CarLinkConnectActivity, view: View) {
        // Same effect as onRetryClick; which of the two is wired depends on the state that
        // inflated failStub first.
        activity.state = STATE_SEARCH
        activity.refreshStateUI()
    }

    /**
     * 点击蓝牙设置
     */
    private fun onSettingClick(activity: CarLinkConnectActivity, view: View) {
        // Opens the system Bluetooth settings; the page itself stays in its current state.
        Navigator.openBleSettings(activity)
    }

    /**
     * 已连接页面的确认按钮
     */
    private fun onConfirmClick(activity: CarLinkConnectActivity, view: View) {
        // Sessions launched with "from" get the completion page, others finish. Pairing is not
        // checked here.
        if (activity.fromIntent) {
            activity.showCompletePage()
        } else {
            activity.finish()
        }
    }

    /**
     * 连接失败后延迟重新连接
     */
    private fun retryScanAfterError(activity: CarLinkConnectActivity) {
        // Runs 5 s after error 18. It is skipped if the page is finishing or has left scanning in
        // the meantime, for example after back set STATE_SEARCH.
        if (activity.isFinishing || activity.state != STATE_SCANNING) return
        activity.startPairing()
    }

    /**
     * 断连后延迟重新连接
     */
    private fun retryScanAfterDisconnect(activity: CarLinkConnectActivity) {
        // Runs 5 s after a code 6 disconnect with reason 2 or a previous state of 5, with the same
        // guard as retryScanAfterError.
        if (activity.isFinishing || activity.state != STATE_SCANNING) return
        activity.startPairing()
    }

    /**
     * 解决手动点击取消搜索，按钮失效现象
     */
    private fun restoreSearchButton(activity: CarLinkConnectActivity, searchButton: TextView) {
        // Called 600 ms after a back-click cancel. It restores a search listener that behaves like
        // onSearchClick, unless the page is already finishing.
        if (!activity.isFinishing) {
            searchButton.setOnClickListener { v: View? -> onRestoreSearchClick(activity, v!!) }
        }
    }

    /**
     * 重新监听一次搜索按钮事件
     */
    private fun onRestoreSearchClick(activity: CarLinkConnectActivity, v: View) {
        // Same action as onSearchClick, so the same permission and state checks in startScan
        // apply.
        activity.startScan()
    }
}
