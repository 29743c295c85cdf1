/*
 * Runs over-the-air firmware updates for up to two BLE keys of the vehicle whose sn arrives in the
 * launching intent, one key at a time. initViews marks keys as NEED_UPGRADE and starts a countdown
 * that gates the start button. Each start pass downloads one package, and every download success
 * re-enters the no-argument startOta until none is left. Then nextPendingBleKey picks a key,
 * scanTargetDevice finds it if no device is cached, and loadAndStartOta hands the firmware to the
 * OtaManager singleton with this activity as callback. The onTelinkOta* callbacks update otaInfo
 * state, report success and chain to the next key. Two receivers answer pairing and bonding
 * broadcasts for either key MAC.
 */
package com.vallaren.cloud.modules.ota

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Message
import android.view.View
import android.view.ViewGroup

import app.ble.device.BleDeviceManager
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import app.shape.ShapeDrawableFactory
import toast.ToastUtils
import com.vallaren.blesdk.ble.lib.BleManager2
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice
import com.vallaren.blesdk.ble.lib.scanner.ScanConfig
import com.vallaren.blesdk.ble.lib.scanner.ScanListener
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.BlekeyOtaActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.ota.bean.BleKeyOtaInfo
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.log.NiuLog
import com.vallaren.net.http.okhttp.callback.FileCallBack
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import config.ThemeManager

import java.io.File

class BleKeyOtaActivity : BaseBlePermissionActivity(), View.OnClickListener, OtaManager.OtaCallback {
    private lateinit var binding: BlekeyOtaActivityBinding
    private var sn = ""

    /**
     * Holds per-key validity, state1/state2 (the STATE_* constants), package info and downloaded
     * file paths; it is replaced by the intent's copy in initViews and mutated by every step of
     * the flow.
     */
    var otaInfo = BleKeyOtaInfo()

    var scanning = false
    /**
     * Set only by stopOtaAndSetResult so that onScanStopped, seeing no device, does not report a
     * user-initiated stop as a failure.
     */
    var searchCancelledByUs = false

    /**
     * Counts keys marked for upgrade in initViews; it is only logged.
     */
    private var otaCount = 0

    /**
     * Created lazily by createExitDialog and shared by the back-press and pause checks.
     */
    private var exitDialog: TwoButtonMsgDialog? = null

    /**
     * Cached once a scan finds key 1; while non-null, startOta skips scanning and loadAndStartOta
     * uses its device.
     */
    var bleKey1Device: BleDevice? = null

    var bleKey2Device: BleDevice? = null

    /**
     * Acts only on broadcasts whose device address matches mac1 or mac2 ignoring case; on entering
     * BOND_BONDING it cancels the bond, and other bond states are only logged.
     */
    private val mBondingBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
            val previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
            if (device != null && (otaInfo.mac1.equals(
                    device.address, ignoreCase = true
                ) || otaInfo.mac2.equals(device.address, ignoreCase = true))
            ) {
                NiuLog.debug(
                    TAG,
                    "mBondingBroadcastReceiver, bondState = $bondState previousBondState = $previousBondState"
                )
                if (bondState == BluetoothDevice.BOND_BONDING) {
                    NiuLog.debug(TAG, "mBondingBroadcastReceiver, Device bonding")
                    cancelBond(device)
                }
            }
        }
    }

    /**
     * Registered at SYSTEM_HIGH_PRIORITY in bindListeners. For a matching key it aborts the
     * ordered broadcast so lower-priority receivers do not get the request, confirms pairing,
     * supplies a fixed PIN and then cancels the bond process.
     */
    private val mPairingBroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            NiuLog.debug(
                TAG,
                "mPairingBroadcastReceiver variant = " + intent.getIntExtra(
                    BluetoothDevice.EXTRA_PAIRING_VARIANT,
                    0
                )
            )
            if (device != null && (otaInfo.mac1.equals(
                    device.address, ignoreCase = true
                ) || otaInfo.mac2.equals(device.address, ignoreCase = true))
            ) {
                abortBroadcast()
                try {
                    // Caught so that a throw here, for example a SecurityException, still lets the
                    // PIN and the bond cancellation run.
                    device.setPairingConfirmation(true)
                } catch (t: Throwable) {
                    NiuLog.warnWithThrowable(
                        TAG,
                        "setPairingConfirmation, An exception occurred while setPairingConfirmation",
                        t
                    )
                }
                val pinBytes =
                    BleSdkUtils.convertPinToBytes("123456")
                pinBytes?.let { device.setPin(it) }
                NiuLog.debug(TAG, "mPairingBroadcastReceiver cancelBondProcess")
                cancelBond(device)
            }
        }
    }

    /**
     * Calls BluetoothDevice's cancelBondProcess by reflection and returns its Boolean; returns
     * false if the method is absent or the call throws. No caller here uses the return value.
     */
    private fun cancelBond(device: BluetoothDevice): Boolean {
        return try {
            val rm = device.javaClass.getMethod("cancelBondProcess")
            NiuLog.debug(TAG, "cancelBondProcess, device.cancelBondProcess() (hidden)")
            rm.invoke(device) as Boolean
        } catch (e: Exception) {
            NiuLog.warnWithThrowable(
                TAG,
                "cancelBondProcess, An exception occurred while removing bond",
                e
            )
            false
        }
    }

    /**
     * Marks the named key FAILED; any other tag, including the string "null" from
     * MSG_DOWNLOAD_FAIL, changes no state. If another key is still WAITING it is tried after 500
     * ms instead of showing a failure. Example: key 1 fails while state2 is WAITING, so
     * nextPendingBleKey returns BLEKEY2 and startOta("BLEKEY2") runs.
     */
    fun onBleKeyOtaFailed(bleKeyType: String?, failMsg: String = "") {
        if (bleKeyType == BLE_KEY_1) {
            otaInfo.state1 = STATE_FAILED
        } else if (bleKeyType == BLE_KEY_2) {
            otaInfo.state2 = STATE_FAILED
        }
        val ota = nextPendingBleKey()
        NiuLog.warn(TAG, "bleKeyOtaFail, bleKeyType=$bleKeyType,  nextBleKey = $ota")
        if (ota != null) {
            dismissLoading()
            customizeHandler.postDelayed({
                // The activity may finish, or Bluetooth or permission conditions may change,
                // during the 500 ms delay.
                if (!isFinishing && checkBleCondition()) {
                    startOta(ota)
                }
            }, 500)
            return
        }
        // With nothing pending, the UI returns to its start layout and the button is disabled
        // behind a countdown. It shows "5", then MSG_COUNT_FINISH with arg1 = 4 counts down once
        // per second until handleMessage re-enables it.
        ToastUtils.showToast(
            if (failMsg.isEmpty()) resources.getString(R.string.N_183_C_20) else failMsg
        )
        CommonUtils.setVisibilityIfChanged(binding.stateHint, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.startButton, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.progressText, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.progressBar, View.GONE)
        binding.guideImage.setImageResource(R.mipmap.blekey_ota_guide)
        exitDialog?.dismiss()
        binding.startButton.setAlpha(0.4f)
        binding.startButton.setEnabled(false)
        binding.startButton.setText("5")
        customizeHandler.sendMessageDelayed(customizeHandler.obtainMessage(MSG_COUNT_FINISH, 4, 0), 1000)
    }

    /**
     * The left button has no action of its own. The right button stops a running OTA and clears
     * the singleton's callback and tag, so later events do not reach this finishing activity, then
     * stores the result and finishes.
     */
    private fun createExitDialog() {
        exitDialog = TwoButtonMsgDialog(this)
        exitDialog!!.setTitle(R.string.Text_2906_L)
        exitDialog!!.swapButtonTexts()
        exitDialog!!.selectButton(false)
        exitDialog!!.setMessageText(R.string.Text_2234_L)
        exitDialog!!.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View) {
            }

            override fun onRightClick(view: View) {
                if (OtaManager.getInstance().isInProgress) {
                    OtaManager.getInstance().stop()
                    OtaManager.getInstance().callback = null
                    OtaManager.getInstance().otaTag = null
                }
                stopOtaAndSetResult()
                finish()
            }
        })
    }

    /**
     * Switches the screen to the progress layout, then scans only when no device is cached for the
     * key. A tag that is neither key changes the layout and nothing else.
     */
    private fun startOta(targetBleKey: String) {
        NiuLog.debug(TAG, "doStartBtKeyOta , targetBleKey = $targetBleKey")
        CommonUtils.setVisibilityIfChanged(binding.stateHint, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.startButton, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.progressText, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.progressBar, View.VISIBLE)
        binding.guideImage.setImageResource(R.mipmap.blekey_ota_progress_state)
        if (targetBleKey == BLE_KEY_1) {
            if (bleKey1Device == null) {
                scanTargetDevice(targetBleKey, otaInfo.mac1)
            } else {
                loadAndStartOta(targetBleKey)
            }
        } else if (targetBleKey == BLE_KEY_2) {
            if (bleKey2Device == null) {
                scanTargetDevice(targetBleKey, otaInfo.mac2)
            } else {
                loadAndStartOta(targetBleKey)
            }
        }
    }

    /**
     * Saves under the part of the URL from its last "/" in the record directory. An existing file
     * is reused only if its length equals fileSize; otherwise it is deleted and downloaded again.
     * Both paths end with the key WAITING and MSG_DOWNLOAD_SUCCESS. Example: an existing 1000-byte
     * file with fileSize 1000 skips the network entirely.
     */
    private fun downloadPackage(bleKey: String, filePath: String, fileSize: Long) {
        val saveName = filePath.substring(filePath.lastIndexOf("/"))
        val folder = ImageMediaUtils.getRecordDirectory()
        val target = File(folder, saveName)
        if (target.exists()) {
            if (target.length() == fileSize) {
                if (bleKey == BLE_KEY_1) {
                    otaInfo.state1 = STATE_WAITING
                    otaInfo.filePath1 = target.absolutePath
                } else {
                    otaInfo.state2 = STATE_WAITING
                    otaInfo.filePath2 = target.absolutePath
                }
                customizeHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS)
                return
            } else {
                target.delete()
            }
        }
        showLoadingDialog(R.string.B1_Text_02, true)
        NiuHttpClient.getInstance()
            .download(filePath, object : FileCallBack(folder, saveName) {
                override fun onError(e: Exception, id: Int) {
                    NiuLog.warn(TAG, "------------downloadFile.onError------------------")
                    if (target.exists()) {
                        target.delete()
                    }
                    // Failures go through the handler with bleKey as msg.obj so handleMessage can
                    // pass it to onBleKeyOtaFailed.
                    customizeHandler.sendMessage(customizeHandler.obtainMessage(MSG_DOWNLOAD_FAIL, bleKey))
                }

                override fun onResponse(file: File?, id: Int, total: Int) {
                    if (file == null || !file.exists()) {
                        NiuLog.warn(TAG, "------------downloadFile, pac file not exists------------------")
                        customizeHandler.sendMessage(customizeHandler.obtainMessage(MSG_DOWNLOAD_FAIL, bleKey))
                        return
                    }
                    // A completed download whose length differs from the expected size is treated
                    // as a failure.
                    if (file.length() != fileSize) {
                        NiuLog.warn(TAG, "------------downloadFile, pac file length not eq. ${file.length()} -- ${fileSize}")
                        customizeHandler.sendMessage(customizeHandler.obtainMessage(MSG_DOWNLOAD_FAIL, bleKey))
                        return
                    }
                    NiuLog.debug(
                        TAG,
                        "----- downloadFile.onResponse :$bleKey --- >" + file.absolutePath
                    )
                    if (bleKey == BLE_KEY_1) {
                        otaInfo.state1 = STATE_WAITING
                        otaInfo.filePath1 = target.absolutePath
                    } else {
                        otaInfo.state2 = STATE_WAITING
                        otaInfo.filePath2 = target.absolutePath
                    }
                    customizeHandler.sendEmptyMessage(MSG_DOWNLOAD_SUCCESS)
                }
            })
    }

    /**
     * Scans for up to 15 s with results reported immediately (reportDelayMillis 0) and keeps a
     * loading dialog up meanwhile. If the scan cannot start, it stops BleDeviceManager scanning
     * and calls itself again after 500 ms, repeating each time starting fails.
     */
    fun scanTargetDevice(bleKey: String, mac: String) {
        NiuLog.info(TAG, "scanTargetDevice, mac = $mac")
        searchCancelledByUs = false
        scanning = true
        showLoadingDialog(R.string.A_186_L, false)
        val scanConfig = ScanConfig()
        scanConfig.reportDelayMillis = 0
        scanConfig.timeoutMillis = 15000
        BleManager2.getInstance().startScan(scanConfig, object : ScanListener() {
            // Per-scan state: the matched device and which key it matched, read in onScanStopped.
            var scanDevice: BleDevice? = null
            var foundKeyType = ""
            override fun onScanStarted(success: Boolean) {
                NiuLog.debug(TAG, "开始搜索 $bleKey")
                if (!success) {
                    NiuLog.error(TAG, "有其它模块正在蓝牙扫描")
                    BleDeviceManager.getInstance().stopScanning()
                    customizeHandler.postDelayed({
                        scanTargetDevice(
                            bleKey,
                            mac
                        )
                    }, 500)
                }
            }

            override fun onScanStopped(success: Boolean) {
                NiuLog.error(
                    TAG,
                    "扫描结束 $bleKey ,实际找到 $foundKeyType cancelSearchByUs=$searchCancelledByUs"
                )
                scanning = false
                // Starts OTA for the key actually found, which can differ from the requested
                // bleKey, because onDeviceFound accepts either key in WAITING state.
                if (null != scanDevice) {
                    if (foundKeyType == BLE_KEY_1) {
                        bleKey1Device = scanDevice
                    } else if (foundKeyType == BLE_KEY_2) {
                        bleKey2Device = scanDevice
                    }
                    loadAndStartOta(foundKeyType)
                } else {
                    dismissLoading()
                    // Scan ended without a match: report failure for the requested key with a
                    // scan-specific message, unless stopOtaAndSetResult stopped it.
                    if (!searchCancelledByUs) {
                        val failMsg = resources.getString(R.string.Text_1395_L)
                        onBleKeyOtaFailed(
                            bleKey, failMsg
                        )
                    }
                }
            }

            override fun onDeviceFound(bleDevice: BleDevice) {
                // A device matches a key only when that key has no cached device, is WAITING and
                // has the same MAC ignoring case. A match caches it at once and requests a scan
                // stop; the device is then used in onScanStopped.
                if (bleKey1Device == null && otaInfo.state1 == STATE_WAITING
                    && bleDevice.mac.equals(otaInfo.mac1, ignoreCase = true)
                ) {
                    bleKey1Device = bleDevice
                    NiuLog.error(TAG, "onScanning: 找到了--->设备1 " + bleDevice.mac)
                    foundKeyType = BLE_KEY_1
                }
                if (bleKey2Device == null && otaInfo.state2 == STATE_WAITING
                    && bleDevice.mac.equals(otaInfo.mac2, ignoreCase = true)
                ) {
                    bleKey2Device = bleDevice
                    NiuLog.error(TAG, "onScanning: 找到了--->设备2  " + bleDevice.mac)
                    foundKeyType = BLE_KEY_2
                }
                if (foundKeyType.isEmpty()) {
                    return
                }
                NiuLog.debug(TAG, "onScanning: 找到目标设备，取消扫描")
                this.scanDevice = bleDevice
                BleDeviceManager.getInstance().stopScanning()
            }

            override fun onDevicesFound(scanResultList: List<BleDevice>) {
                NiuLog.debug(TAG, "扫描到设备 " + scanResultList.size)
            }
        })
    }

    /**
     * Key 1 takes precedence; a key counts only when it is valid and WAITING, so null means
     * nothing is left to flash.
     */
    private fun nextPendingBleKey(): String? {
        if (otaInfo.ble1Validate() && otaInfo.state1 == STATE_WAITING) {
            return BLE_KEY_1
        }
        if (otaInfo.ble2Validate() && otaInfo.state2 == STATE_WAITING) {
            return BLE_KEY_2
        }
        return null
    }

    /**
     * Needs the key's downloaded file path and a cached device; both are dereferenced with !!. On
     * a failed load the key is marked failed. Otherwise this activity becomes the OTA callback and
     * bleKey becomes otaTag, which later callbacks use to tell which key they refer to.
     */
    fun loadAndStartOta(bleKey: String) {
        showLoadingDialog(R.string.A_124_C_24, true)
        val otaManager: OtaManager = OtaManager.getInstance()
        val filePath = if (bleKey == BLE_KEY_1)
            otaInfo.filePath1
        else
            otaInfo.filePath2
        otaManager.loadFirmware(filePath!!, object : ValueCallback2<Boolean> {
            override fun accept(success: Boolean) {
                if (!success) {
                    dismissLoading()
                    this@BleKeyOtaActivity.onBleKeyOtaFailed(bleKey)
                    return
                }
                OtaManager.getInstance().finished = true
                OtaManager.getInstance().callback = this@BleKeyOtaActivity
                OtaManager.getInstance().otaTag = bleKey
                OtaManager.getInstance().start(
                    applicationContext,
                    (if (bleKey == BLE_KEY_1) bleKey1Device else bleKey2Device)!!.device!!
                )
            }
        })
    }

    /**
     * A FAILED key returns to WAITING if its package is already downloaded, otherwise to
     * NEED_UPGRADE, so a retry skips a finished download. Each call downloads at most one package,
     * key 1 first. Example: both NEED_UPGRADE gives download 1, success, download 2, success, then
     * startOta("BLEKEY1").
     */
    private fun startOta() {
        if (otaInfo.ble1Validate() && otaInfo.state1 == STATE_FAILED) {
            otaInfo.state1 = if (otaInfo.filePath1.isNullOrEmpty()) STATE_NEED_UPGRADE else STATE_WAITING
        }
        if (otaInfo.ble2Validate() && otaInfo.state2 == STATE_FAILED) {
            otaInfo.state2 = if (otaInfo.filePath2.isNullOrEmpty()) STATE_NEED_UPGRADE else STATE_WAITING
        }
        if (otaInfo.state1 == STATE_NEED_UPGRADE) {
            downloadPackage(BLE_KEY_1, otaInfo.ota1.url, otaInfo.ota1.size)
            return
        }
        if (otaInfo.state2 == STATE_NEED_UPGRADE) {
            downloadPackage(BLE_KEY_2, otaInfo.ota2.url, otaInfo.ota2.size)
            return
        }
        nextPendingBleKey()?.let { startOta(it) }
    }

    /**
     * Each extra is true only for a valid key whose state is SUCCESS; it is read by the activity
     * that called start.
     */
    private fun setOtaResult() {
        val intent = Intent()
        intent.putExtra(
            "bleKeyOtaSuccess1",
            otaInfo.ble1Validate() && otaInfo.state1 == STATE_SUCCESS
        )
        intent.putExtra(
            "bleKeyOtaSuccess2",
            otaInfo.ble2Validate() && otaInfo.state2 == STATE_SUCCESS
        )
        setResult(RESULT_OK, intent)
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.N_67_C_20)
    }

    override fun createContentView(): View {
        binding = BlekeyOtaActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.startButton.setOnClickListener(this)
        // Both receivers are unregistered in unbindListeners, so the two methods must stay paired.
        var intentFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        registerReceiver(mBondingBroadcastReceiver, intentFilter)
        intentFilter = IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
        intentFilter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        registerReceiver(mPairingBroadcastReceiver, intentFilter)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        // Drops pending countdown messages and delayed retries so none of them run after
        // unbinding.
        customizeHandler.removeCallbacksAndMessages(null)
        binding.startButton.setOnClickListener(null)
        unregisterReceiver(mPairingBroadcastReceiver)
        unregisterReceiver(mBondingBroadcastReceiver)
    }

    override fun onBlePermissionRequestGranted() {
        super.onBlePermissionRequestGranted()
        // All four permission and enablement callbacks simulate a start click so the flow resumes;
        // onClick checks checkBleCondition again before starting.
        binding.startButton.performClick()
    }

    override fun onBlePermissionGranted() {
        super.onBlePermissionGranted()
        binding.startButton.performClick()
    }

    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        binding.startButton.performClick()
    }

    override fun onLocationEnabled() {
        super.onLocationEnabled()
        binding.startButton.performClick()
    }

    override fun handleMessage(msg: Message) {
        // Messages that arrive after finish() are ignored, which also stops the countdown.
        if (isFinishing) {
            return
        }
        when (msg.what) {
            MSG_COUNT_FINISH -> {
                val count = msg.arg1
                // arg1 is the value still to display: a countdown started at "5" shows 4, 3, 2, 1
                // one second apart, and the message with arg1 = 0 enables the button and stops any
                // BleDeviceManager scan.
                if (count <= 0) {
                    binding.startButton.setAlpha(1f)
                    binding.startButton.setEnabled(true)
                    val message = resources.getString(R.string.BT_05)
                    binding.startButton.setText(message)
                    BleDeviceManager.getInstance().stopScanning()
                } else {
                    binding.startButton.setText(count.toString())
                    customizeHandler.sendMessageDelayed(customizeHandler.obtainMessage(MSG_COUNT_FINISH, count - 1, 0), 1000)
                }
            }

            // Re-enters the start pass to download the next package or, when none is left, flash
            // the first WAITING key.
            MSG_DOWNLOAD_SUCCESS -> startOta()
            MSG_DOWNLOAD_FAIL -> {
                dismissLoading()
                val failMsg = resources.getString(R.string.Text_1344_L)
                // msg.obj holds the key tag; a null obj becomes "null", which matches neither key.
                onBleKeyOtaFailed("${msg.obj}", failMsg)
            }
        }
    }

    /**
     * During an OTA, back is consumed and the exit dialog shown instead. Otherwise any running
     * scan is stopped and the result stored before the base handles back.
     */
    override fun interceptBackPress(): Boolean {
        if (OtaManager.getInstance().isInProgress) {
            if (exitDialog == null) {
                createExitDialog()
            }
            if (!exitDialog!!.isShowing) {
                exitDialog!!.show()
            }
            return true
        }
        stopOtaAndSetResult()
        return super.interceptBackPress()
    }

    private fun stopOtaAndSetResult() {
        // Marks the stop as ours before stopping, so onScanStopped does not report a failure.
        if (scanning) {
            searchCancelledByUs = true
            BleDeviceManager.getInstance().stopScanning()
        }
        setOtaResult()
    }

    /**
     * Requires a non-empty "sn" and a valid BleKeyOtaInfo in "data", otherwise it toasts and
     * finishes. btKeyState 1 or 3 leaves key 1 unmarked, and 2 or 3 leaves key 2 unmarked.
     * Example: btKeyState = 1 with both keys valid marks only state2 NEED_UPGRADE, so otaCount
     * becomes 1.
     */
    override fun initViews() {
        super.initViews()
        setupWindow()
        val intent = intent
        val dark = intent.getBooleanExtra(
            "_mode",
            ThemeManager.getInstance().isDark
        )
        if (dark) {
            binding.rootLayout.setBackgroundColor(
                CommonUtils.getColor(
                    applicationContext,
                    R.color.app_bg_dark
                )
            )
        }
        sn = intent.getStringExtra("sn") ?: ""
        val serializableExtra = intent.getSerializableExtra("data")

        if (sn.isNotEmpty() && serializableExtra is BleKeyOtaInfo && serializableExtra.validate()) {
            val btKeyState = intent.getIntExtra("btKeyState", 0)
            NiuLog.debug(TAG, "initViews, btKeyState=$btKeyState")
            otaInfo = serializableExtra
            if (otaInfo.ble1Validate() && btKeyState != 1 && btKeyState != 3) {
                otaInfo.state1 = STATE_NEED_UPGRADE
                otaCount++
            }
            if (otaInfo.ble2Validate() && btKeyState != 2 && btKeyState != 3) {
                otaInfo.state2 = STATE_NEED_UPGRADE
                otaCount++
            }
            NiuLog.debug(
                TAG, "initViews, mOtaCount=" + otaCount
                    + "  state1=" + otaInfo.state1 + "  state2=" + otaInfo.state2
            )
            // On displays at most 1080 px tall the guide image gets a 40 dp top margin.
            if (DensityUtil.getDisplayHeight(applicationContext) <= 1080) {
                val layoutParams = binding.guideImage.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = DensityUtil.dpToPx(applicationContext, 40f)
            }
            if (ThemeManager.getInstance().isDark) {
                binding.rootLayout.setBackgroundColor(
                    CommonUtils.getColor(
                        applicationContext,
                        R.color.app_bg_dark
                    )
                )
                binding.stateHint.setTextColor(
                    CommonUtils.getColor(
                        applicationContext,
                        R.color.dark_text_color
                    )
                )
                binding.progressText.setTextColor(Color.WHITE)
                binding.startButton.setBackground(
                    ShapeDrawableFactory.instance.createSolidDrawable(
                        4 * AppEnvironment.screenDensity,
                        CommonUtils.getColor(
                            applicationContext,
                            R.color.i_white_alpha10
                        )
                    )
                )
            }
            binding.progressText.setText(
                resources.getString(R.string.N_87_L) + "...."
            )
            // The same five-second countdown as after a failure gates the first start; any BLE
            // scan is stopped meanwhile.
            customizeHandler.sendMessageDelayed(customizeHandler.obtainMessage(MSG_COUNT_FINISH, 4, 0), 1000)
            BleDeviceManager.getInstance().stopScanning()
        } else {
            ToastUtils.showToast(R.string.B44_Text_01)
            finish()
        }
    }

    override fun onClick(v: View?) {
        // Clicks are ignored on tablets and when no view is given.
        if (null == v || CommonUtils.isTablet()) {
            return
        }
        when (v.id) {
            R.id.bleKeyOtaStartBtn -> if (checkBleCondition()) {
                startOta()
            }
        }
    }

    override fun onPauseCheck() {
        // Shows the exit dialog when the activity pauses while a key scan is running.
        if (scanning && BleDeviceManager.getInstance().isScanningBle) {
            if (exitDialog == null) {
                createExitDialog()
            }
            if (!exitDialog!!.isShowing) {
                exitDialog!!.show()
            }
        }
    }

    /**
     * Marks the tagged key UPGRADING and cancels any bond process on its cached device.
     */
    override fun onTelinkOtaStart(otaTag: String?) {
        dismissLoading()
        NiuLog.debug(TAG, "onTelinkOtaStart $otaTag")
        if (otaTag == BLE_KEY_1) {
            otaInfo.state1 = STATE_UPGRADING
            if (null != bleKey1Device) {
                cancelBond(bleKey1Device!!.device)
            }
        } else if (otaTag == BLE_KEY_2) {
            otaInfo.state2 = STATE_UPGRADING
            if (null != bleKey2Device) {
                cancelBond(bleKey2Device!!.device)
            }
        }
    }

    override fun onTelinkOtaProgress(progress: Int, otaTag: String?) {
        binding.progressBar.setProgress(progress)
    }

    /**
     * Stops the manager and detaches the callback, then fails the tagged key. Connection-error
     * codes get their own message; other codes pass an empty message, so onBleKeyOtaFailed shows
     * its default text.
     */
    override fun onTelinkOtaFail(failCode: Int, otaTag: String?) {
        NiuLog.warn(TAG, "onTelinkOtaFail failCode=$failCode  $otaTag")
        dismissLoading()
        OtaManager.getInstance().stop()
        OtaManager.getInstance().callback = null
        val failMsg =
            if (OtaManager.getInstance().isConnectionError(failCode))
                resources.getString(R.string.Text_1213_C)
            else
                ""
        onBleKeyOtaFailed(
            otaTag,
            failMsg
        )
    }

    /**
     * Stops the manager and clears callback and tag, marks the key SUCCESS, and reports it for sn
     * with updateStatus 6 and a per-key deviceType. A non-empty version is also saved in OtaPrefs
     * under the key's MAC. The next pending key starts after 500 ms; otherwise the result is set
     * and the activity finishes.
     */
    override fun onTelinkOtaSuccess(otaTag: String?) {
        NiuLog.debug(TAG, "onTelinkOtaSuccess $otaTag")
        OtaManager.getInstance().stop()
        OtaManager.getInstance().callback = null
        OtaManager.getInstance().otaTag = null
        if (otaTag == BLE_KEY_1) {
            otaInfo.state1 = STATE_SUCCESS
            val param = UploadOtaResultParam()
            param.updateId = otaInfo.otaUpdateId
            param.updateStatus = 6
            param.deviceType = "ECU_BT_BLEKEY1"
            param.updateSoftVer = if(otaInfo.ota1?.version==null) "" else otaInfo.ota1.version
            CarManageApi.uploadOtaResult(sn, param)
            if (otaInfo.ota1?.version?.length?:0 > 0) {
                OtaPrefs.setBleKey(otaInfo.mac1, otaInfo.ota1.version)
            }
        } else if (otaTag == BLE_KEY_2) {
            otaInfo.state2 = STATE_SUCCESS
            val param = UploadOtaResultParam()
            param.updateId = otaInfo.otaUpdateId
            param.updateStatus = 6
            param.deviceType = "ECU_BT_BLEKEY2"
            param.updateSoftVer = if(otaInfo.ota2?.version == null) "" else otaInfo.ota2.version
            CarManageApi.uploadOtaResult(sn, param)
            if (otaInfo.ota2?.version?.length?:0 > 0) {
                OtaPrefs.setBleKey(otaInfo.mac2, otaInfo.ota2.version)
            }
        }
        val ota = nextPendingBleKey()
        if (ota != null) {
            customizeHandler.postDelayed({
                if (!isFinishing && checkBleCondition()) {
                    startOta(ota)
                }
            }, 500)
            return
        }
        exitDialog?.dismiss()
        setOtaResult()
        finish()
    }

    override fun onBackButtonClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    companion object {
        private const val TAG = "BleKeyOtaActivityTag"
        /**
         * Handler message codes, handled in handleMessage.
         */
        private const val MSG_COUNT_FINISH = 1
        private const val MSG_DOWNLOAD_SUCCESS = 2
        private const val MSG_DOWNLOAD_FAIL = 3

        /** 需要升级  */
        private const val STATE_NEED_UPGRADE = 1

        /** 等待中  */
        private const val STATE_WAITING = 2

        /** 正在进行ota升级  */
        private const val STATE_UPGRADING = 3

        /** 升级完成  */
        private const val STATE_SUCCESS = 4

        /** 升级失败  */
        private const val STATE_FAILED = 5

        /**
         * Values for otaTag and bleKey parameters; also the tags the OtaManager callbacks report
         * back.
         */
        internal val BLE_KEY_1 = "BLEKEY1"

        internal val BLE_KEY_2 = "BLEKEY2"

        /**
         * Launches the activity for a result under requestCode; btKeyState decides in initViews
         * which keys are marked for upgrade.
         */
        fun start(context: Activity, sn: String, bleKeyOtaInfo: BleKeyOtaInfo, btKeyState: Int, requestCode: Int) {
            val intent = Intent(context, BleKeyOtaActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", bleKeyOtaInfo)
            intent.putExtra("btKeyState", btKeyState)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
