/*
 * Drives the confirmation step of binding an external hub device to a vehicle: it reads the
 * vehicle serial and a JSON-encoded ExtDeviceBean from the launching intent, maps the bean to an
 * ExtDeviceInfo and connects over Bluetooth through BleConnectManager in local mode. Connection
 * and Bluetooth-state callbacks enable or dim the test button. Tapping that button sends one write
 * command, and a three-second countdown keeps the button disabled meanwhile. The bind button calls
 * the server only after that command has succeeded. A successful bind opens the success page,
 * closes this screen and PeripheryMainActivity, and posts a CarManageEvent for HUB_RCU devices.
 */
package com.vallaren.cloud.modules.hub.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.vallaren.blesdk.ble.BluetoothStateListener
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.protocol.BleRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.databinding.ExtDeviceBindConfirmActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBean
import com.vallaren.cloud.modules.periphery.PeripheryMainActivity
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.LeftDotTextView
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ColorUtils
import config.ThemeManager
import app.ble.device.BleDeviceManager
import app.ble.field2.BleFieldCatalog
import app.ble.state.BleStatus
import event.CarManageEvent
import api.ApiResult
import toast.ToastUtils as ToastHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Registers itself as Bluetooth on/off listener and connection-state listener in addListeners, and
 * removeListeners drops the same registrations, so the callbacks below only fire between those two
 * calls.
 */
class ExtDeviceBindConfirmActivity : BaseBlePermissionActivity(), View.OnClickListener, BluetoothStateListener,
    ConnectStateListener {
    private lateinit var binding: ExtDeviceBindConfirmActivityBinding

    /**
     * Parsed from the intent extra; its mac is the address every connection check in this screen
     * uses.
     */
    private var deviceBean: ExtDeviceBean? = null
    /**
     * Connection credentials derived from deviceBean in onInitData; while null, connectRcuBle only
     * shows a message.
     */
    private var deviceInfo: ExtDeviceInfo? = null
    /**
     * Countdown started by startTestCountdown, kept so a repeated test tap can cancel the previous
     * one.
     */
    private var countdownJob: Job? = null
    /**
     * Vehicle serial from the intent; while empty, bindDevice and onBindSuccess return without
     * doing anything.
     */
    private var carSn: String = ""

    override fun createContentView(): View {
        binding = ExtDeviceBindConfirmActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun applyTheme() {
        binding.root.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        val whiteColor = ColorUtils.getColor(R.color.i_white)
        binding.bindConfirmTitle.setTextColor(whiteColor)
        binding.bindConfirmSubtitle.setTextColor(whiteColor)
        binding.bindConfirmRetryBtn.setTextColor(whiteColor)
        binding.bindConfirmTestBtnBg.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    override fun addListeners() {
        BleDeviceManager.getInstance().addBluetoothListener(this)
        BleConnectManager.addListener(this)
        binding.bindConfirmTestBleIv.setOnClickListener(this)
        binding.bindConfirmTestTv.setOnClickListener(this)
        binding.bindConfirmDeviceIv.setOnClickListener(this)
        binding.bindConfirmBtn.setOnClickListener(this)
        binding.bindConfirmRetryBtn.setOnClickListener(this)
    }

    override fun removeListeners() {
        BleDeviceManager.getInstance().removeBluetoothListener(this)
        BleConnectManager.removeListener(this)
        binding.bindConfirmTestBleIv.setOnClickListener(null)
        binding.bindConfirmTestTv.setOnClickListener(null)
        binding.bindConfirmDeviceIv.setOnClickListener(null)
        binding.bindConfirmBtn.setOnClickListener(null)
        binding.bindConfirmRetryBtn.setOnClickListener(null)
    }

    override fun readIntentAndInit() {
        val intent = intent
        // Both the serial and the device JSON are required; if either is empty or the JSON does
        // not parse, a toast is shown and exitPage sends the user to the main activity.
        val sn = intent.getStringExtra(EXTRA_CAR_SN) ?: ""
        if (TextUtils.isEmpty(sn)) {
            ToastHelper.showToast(R.string.B44_Text_01)
            exitPage()
            return
        }
        val dataJson = intent.getStringExtra(EXTRA_DEVICE_DATA) ?: ""
        val bean = if (!TextUtils.isEmpty(dataJson)) JsonParser2.parseObjectOf(dataJson, ExtDeviceBean::class.java) else null
        if (bean == null) {
            ToastHelper.showToast(R.string.B44_Text_01)
            exitPage()
            return
        }
        // The three bind-car fields come from their own extras and overwrite whatever the JSON
        // held, becoming "" when an extra is absent.
        bean.bindCarName = intent.getStringExtra(EXTRA_BIND_CAR_NAME) ?: ""
        bean.bindCarSkuInfo = intent.getStringExtra(EXTRA_BIND_CAR_SKU) ?: ""
        bean.bindCarImg = intent.getStringExtra(EXTRA_BIND_CAR_IMG) ?: ""
        // Fields are assigned before the base call and before populateTips and refreshTitleBar,
        // which reads deviceBean for its mac.
        carSn = sn
        deviceBean = bean
        initTitleBar()
        setDarkMode(ThemeManager.getInstance().isDarkMode())
        super.readIntentAndInit()
        populateTips()
        refreshTitleBar()
        // The test button starts dimmed and is enabled only by a connected state, an already-open
        // connection or the end of a countdown.
        setConfirmEnabled(false)
    }

    override fun onInitData(savedInstanceState: Bundle?) {
        // Maps the bean's deviceid, mac, blepassword and bleaes plus the vehicle serial into the
        // structure BleConnectManager connects with.
        deviceInfo = deviceBean?.let { bean ->
            ExtDeviceInfo().apply {
                sn = carSn
                deviceId = bean.deviceid
                mac = bean.mac
                secret = bean.blepassword
                aesSecret = bean.bleaes
            }
        }
        BleConnectManager.setLocalMode(true)
        connectRcuBle()
    }

    override fun onClick(view: View?) {
        // CommonUtils.isTablet() is the app's fast-click check (FastClickUtil.isFastClick), so a
        // tap that follows the previous one too quickly is dropped.
        if (CommonUtils.isTablet()) return
        when (view?.id) {
            R.id.bindConfirmTestBleIv -> connectRcuBle(false)
            R.id.bindConfirmTestTv -> sendTestCommand()
            R.id.bindConfirmBtn -> bindDevice()
            R.id.bindConfirmRetryBtn -> exitPage()
        }
    }

    /**
     * Turning Bluetooth on triggers a connect attempt right away; turning it off dims the test
     * button since no command can be sent.
     */
    override fun onBluetoothStateChanged() {
        val isEnabled = BleSdkUtils.isBlueEnable()
        NiuLog.i(TAG, "onBluetoothStateChanged $isEnabled")
        binding.bindConfirmTestBleIv.refreshBleState()
        if (isEnabled) {
            connectRcuBle()
        } else {
            setConfirmEnabled(false)
        }
    }

    override fun onBlePermissionGranted() {
        connectRcuBle()
    }

    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        reason: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        NiuLog.i(TAG, "onConnectStateChanged $mac $state $reason")
        // state 8: connected and ready for commands
        val connected = state.toInt() == 8
        // Any state other than 8 dims the test button, so leaving the connected state disables it
        // again; only the connected case reports success with deviceInfo.
        setConfirmEnabled(connected)
        binding.bindConfirmTestBleIv.showBleState(state)
        if (connected) {
            (deviceInfo)?.let { BleConnectManager.reportConnectSuccess(it) }
        }
    }

    override fun onConnectErrorStateCallback(
        mac: String,
        reason: Short,
        cause: NiuBleException?,
        translated: ConnectStateListener.ConnectErrorInfo?
    ) {
        // The failure goes to BleConnectManager with the raw reason and exception, the icon shows
        // the reason, the test button is dimmed and a link-state dialog built from the same reason
        // and cause is shown.
        NiuLog.i(TAG, "onConnectErrorStateCallback $mac $reason ${cause?.message}")
        (deviceInfo)?.let { BleConnectManager.handleConnectFailure(it, reason, cause, translated) }
        binding.bindConfirmTestBleIv.showNotConnected(reason)
        setConfirmEnabled(false)
        CarLinkStateDialog(this, "3", BleDeviceCommands.buildErrorMessage(this, reason, cause)).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
    }

    /**
     * Splits the tips string on bullet markers and adds one LeftDotTextView per nonempty piece;
     * for "• A\n• B" the split gives "", "A\n" and "B", the empty piece is skipped and the rows
     * read "A" and "B".
     */
    private fun populateTips() {
        binding.bindConfirmDescLayout.removeAllViews()
        val tips = getString(R.string.Text_3269_L)
        tips.split("• ").forEach { tip ->
            if (tip.isNotEmpty()) {
                val tv = LeftDotTextView(this)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                tv.layoutParams = LinearLayout.LayoutParams(-1, -2)
                tv.setTextAppearance(R.style.textBody4)
                tv.text = tip.replace("\n", "").trim()
                tv.gravity = Gravity.CENTER_VERTICAL
                binding.bindConfirmDescLayout.addView(tv)
            }
        }
    }

    /**
     * Returns true only when the device is already connected, after enabling the test button; it
     * returns false both when a precondition fails and when a new connection is started, whose
     * outcome arrives later through onConnectStateChanged or onConnectErrorStateCallback.
     */
    private fun connectRcuBle(isPre: Boolean = true): Boolean {
        NiuLog.i(TAG, "connRcuBle")
        val info = deviceInfo
        if (info == null) {
            ToastHelper.showToastText(BleDeviceCommands.buildConnectMessage(this, null))
            return false
        }
        // When checkBleCondition fails nothing is attempted; onBlePermissionGranted and
        // onBluetoothStateChanged call back in here once conditions change.
        if (!checkBleCondition()) return false

        val bleInfo = BleConnectManager.toBleConnectInfo(info)
        if (!bleInfo.verify()) {
            ToastHelper.showToastText(BleDeviceCommands.buildConnectMessage(this, bleInfo))
            return false
        }

        val mac = info.mac
        if (BleConnectManager.isConnected(mac)) {
            setConfirmEnabled(true)
            return true
        }
        // Lifecycle and state callbacks use the default isPre = true, so setConnecting gets false;
        // only a tap on the Bluetooth icon passes isPre = false, so setConnecting gets true.
        BleStatus.setConnecting(!isPre)
        BleConnectManager.connect(bleInfo)
        return false
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        binding.bindConfirmTestTv.isEnabled = enabled
        if (enabled) {
            binding.bindConfirmTestBtnBg.alpha = 1.0f
            binding.bindConfirmTestTv.alpha = 1.0f
        } else {
            binding.bindConfirmTestBtnBg.alpha = 0.5f
            binding.bindConfirmTestTv.alpha = 0.5f
        }
    }

    /**
     * The test runs only with a live connection to deviceBean's mac; otherwise the button is
     * dimmed and nothing is sent.
     */
    private fun sendTestCommand() {
        NiuLog.record(TAG, "sendTestCmd")
        val mac = deviceBean?.mac ?: ""
        if (!BleConnectManager.isConnected(mac)) {
            setConfirmEnabled(false)
            return
        }
        // The countdown starts before the write, so the test button stays disabled for three
        // seconds whatever the response time.
        startTestCountdown()
        val command = BleFieldCatalog.buildWriteCommand("hub_rcu_basic_cmd", "3")
        val protocolType = BleConnectManager.getPrimaryRetryCount()
        val encryptKey = BleConnectManager.getEncryptKey(mac)
        // The outcome is kept only in the bind button's alpha, 1.0f after success and 0.5f after
        // an error, which bindDevice reads as the pass or fail flag.
        BleDeviceCommands.sendCommand("write.rcuBasicCmd", command, object : BleRequest.Callback {
            override fun onError(e: NiuBleException) {
                // Skips view updates once the screen has begun finishing.
                if (isFinishing) return
                binding.bindConfirmBtn.alpha = 0.5f
                ToastHelper.showToastText(BleDeviceCommands.getBleErrorMessage(e))
            }

            override fun onSuccess(responseData: String) {
                if (isFinishing) return
                binding.bindConfirmBtn.alpha = 1.0f
            }
        }, protocolType, encryptKey)
    }

    private fun startTestCountdown() {
        NiuLog.record(TAG, "showTestCountdown")
        setConfirmEnabled(false)
        // A countdown still running is cancelled first so two coroutines never write the label at
        // once.
        countdownJob?.takeIf { it.isActive }?.cancel()
        countdownJob = lifecycleScope.launch {
            // it runs 0, 1, 2, so the label shows (3s), (2s) then (1s), each for one second,
            // before the plain label returns and the button is enabled.
            repeat(3) {
                binding.bindConfirmTestTv.text = "${getString(R.string.Text_3270_L)}(${3 - it}s)"
                delay(1000L)
            }
            binding.bindConfirmTestTv.text = getString(R.string.Text_3270_L)
            setConfirmEnabled(true)
        }
    }

    private fun bindDevice() {
        if (carSn.isEmpty() || deviceBean == null) return
        // Binding needs a successful test command recorded as full opacity on the bind button; any
        // other alpha shows a toast and stops.
        if (binding.bindConfirmBtn.alpha != 1.0f) {
            ToastHelper.showToast(R.string.Text_3272_L)
            return
        }
        val bean = deviceBean!!
        showLoadingDialog()
        // onResult counts as success without reading the result body, while onError opens the
        // common result page with the server message.
        CarManager.bindHubDeviceToSn(carSn, bean.deviceid, bean.mac, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                onBindSuccess()
            }

            override fun onError(errMsg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                showBindError(errMsg)
            }
        })
    }

    /**
     * Opens the success page, closes every PeripheryMainActivity instance and this screen, then
     * posts the bind event.
     */
    private fun onBindSuccess() {
        NiuLog.record(TAG, "onBindHubDeviceSuccess")
        if (carSn.isEmpty()) return
        val bean = deviceBean ?: return
        val sn = carSn
        ExtDeviceBindSuccessActivity.start(this, sn, bean)
        ActivityStack.finishClass(PeripheryMainActivity::class.java)
        finish()
        postBindEvent(sn)
    }

    private fun postBindEvent(sn: String) {
        val bean = deviceBean
        // Only a type of exactly "HUB_RCU" posts the event, carrying the cached vehicle for this
        // serial or a fresh bean holding only the serial.
        if (bean != null && bean.type == "HUB_RCU") {
            val hubCar by lazy { loadCarManageBean(sn) }
            EventBus.getDefault().post(CarManageEvent(109, hubCar))
        }
    }

    /**
     * Points the Bluetooth icon at the device mac, or at "" without a bean, and redraws its state.
     */
    private fun refreshTitleBar() {
        binding.bindConfirmTestBleIv.setMac(deviceBean?.mac ?: "")
        binding.bindConfirmTestBleIv.refreshBleState()
    }

    private fun showBindError(msg: String) {
        CommonRequestResultActivity.start(
            this, getString(R.string.A_39_C_20), msg,
            0, getString(R.string.BT_17)
        )
    }

    /**
     * Resets AppNavigator, opens the main activity and closes this screen; used both for bad
     * intent data and for the retry button.
     */
    private fun exitPage() {
        AppNavigator.reset()
        AppNavigator.toMainActivity(this)
        finish()
    }

    companion object {
        private val TAG = ExtDeviceBindConfirmActivity::class.java.simpleName
        private const val EXTRA_CAR_SN = "sn"
        private const val EXTRA_DEVICE_DATA = "data"
        private const val EXTRA_BIND_CAR_NAME = "bind_car_name"
        private const val EXTRA_BIND_CAR_SKU = "bind_car_sku"
        private const val EXTRA_BIND_CAR_IMG = "bind_car_img"

        /**
         * The bean travels as JSON, with bind-car name, SKU and image also sent as separate extras
         * that readIntentAndInit copies back onto the parsed bean.
         */
        fun start(activity: Activity, selectCarSn: String, extDeviceBean: ExtDeviceBean) {
            val intent = Intent(activity, ExtDeviceBindConfirmActivity::class.java)
            intent.putExtra(EXTRA_CAR_SN, selectCarSn)
            intent.putExtra(EXTRA_DEVICE_DATA, JsonParser2.toJsonString(extDeviceBean))
            intent.putExtra(EXTRA_BIND_CAR_NAME, extDeviceBean.bindCarName)
            intent.putExtra(EXTRA_BIND_CAR_SKU, extDeviceBean.bindCarSkuInfo)
            intent.putExtra(EXTRA_BIND_CAR_IMG, extDeviceBean.bindCarImg)
            activity.startActivity(intent)
        }

        /**
         * Falls back to a new CarManageBean with only sn set when CarManager has no vehicle for
         * the serial, so the result is never null.
         */
        private fun loadCarManageBean(sn: String): CarManageBean {
            return CarManager.getInstance().getCarBySn(sn) ?: CarManageBean().apply {
                this.sn = sn
            }
        }
    }
}
