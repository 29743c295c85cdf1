/*
 * Runs a firmware update for up to two BLE keys of one vehicle, identified by the serial number
 * and the BleKeyOtaInfo passed in by the caller. The start button runs runNextOtaStep. It first
 * downloads each pending key's firmware file, one at a time, through downloadOtaFile and
 * DownloadFileCallback. It then flashes each downloaded key in turn: scanTargetDevice finds the
 * key by MAC, startOtaUpdate hands the file and device to the OtaManager singleton, and the
 * onTelinkOta callbacks move on to the next key or finish. Per-key progress is kept in
 * otaInfo.state1 and state2, and Handler messages carry work back into handleMessage. Two
 * broadcast receivers suppress bonding and pairing for the two key MACs while the screen is open.
 */
package com.vallaren.cloud.modules.carmanager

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
import com.vallaren.blesdk.ble.lib.BleManager2 as BleManager
import com.vallaren.blesdk.ble.lib.bluetooth.BleDevice
import com.vallaren.blesdk.ble.lib.scanner.ScanListener as BleScanCallback
import com.vallaren.blesdk.ble.lib.scanner.ScanConfig as ScanOptions
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.BlekeyOtaActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import app.ota2.OtaManager as OtaUtil
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.http.NiuHttpClient as HttpManager
import com.vallaren.log.NiuLog as Logger
import com.vallaren.net.http.okhttp.callback.FileCallBack
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import config.AppConfig
import config.AppConfig2
import app.shape.ShapeDrawableFactory
import java.io.File

/**
 * Acts as the OtaManager callback while a key is being flashed. Each flash sets it as callback and
 * otaTag, and success, failure or exit clears them again.
 */
class BleKeyOtaActivity : BaseBlePermissionActivity(), View.OnClickListener, OtaUtil.OtaCallback {
    private lateinit var binding: BlekeyOtaActivityBinding

    /**
     * True from scanTargetDevice until onScanStopped. It is used to decide whether leaving the
     * screen must stop a scan and whether resuming should prompt to exit.
     */
    private var scanning = false
    /**
     * Set when the user leaves during a scan, so that onScanStopped does not report the empty scan
     * as a failure.
     */
    private var cancelSearchByUser = false
    /**
     * Number of keys marked pending in initData, 0 to 2. It is only logged.
     */
    private var otaCount = 0
    /**
     * Created lazily by showExitDialog on the first back press or resume check that needs it, and
     * reused after that.
     */
    private var confirmDialog: TwoButtonMsgDialog? = null

    /**
     * Scan results cached per key. Once one is set, startBtKeyOta skips scanning for that key and
     * flashes it directly.
     */
    private var ble1Device: BleDevice? = null
    private var ble2Device: BleDevice? = null

    private var sn = ""
    /**
     * Replaced in initData by the validated intent extra. Its state1 and state2 fields drive every
     * step of the flow.
     */
    private var otaInfo = BleKeyOtaInfo()

    companion object {
        private const val LOG_TAG = "BleKeyOtaActivityTag"

        // What codes carried by customizeHandler: countdown tick, continue the flow after a
        // download, and download failure, where obj is the key type.
        private const val MSG_COUNTDOWN = 0x01
        private const val MSG_START_OTA = 0x02
        private const val MSG_OTA_ERROR = 0x03

        // Per-key lifecycle. A key goes pending, then downloaded, then updating, then success or
        // failed. runNextOtaStep turns failed back into downloaded, or into pending if no file
        // path is known.
        private const val STATE_PENDING = 0x01      // 待升级
        private const val STATE_DOWNLOADED = 0x02   // 已下载
        private const val STATE_UPDATING = 0x03     // 升级中
        private const val STATE_SUCCESS = 0x04      // 升级成功
        private const val STATE_FAILED = 0x05       // 升级失败

        // Opens the screen for a result. The caller later gets the extras bleKeyOtaSuccess1 and
        // bleKeyOtaSuccess2 from setOtaResult. btKeyState is read in initData to skip keys.
        fun start(context: Activity, sn: String, bleKeyOtaInfo: BleKeyOtaInfo, btKeyState: Int, requestCode: Int) {
            val newIntent = Intent(context, BleKeyOtaActivity::class.java)
            newIntent.putExtra("sn", sn)
            newIntent.putExtra("data", bleKeyOtaInfo)
            newIntent.putExtra("btKeyState", btKeyState)
            context.startActivityForResult(newIntent, requestCode)
        }

        // Key type strings. They are passed as otaTag to OtaManager and returned in its callbacks
        // to tell the two keys apart.
        const val BLE_KEY1_TYPE: String = "BLEKEY1"
        const val BLE_KEY2_TYPE: String = "BLEKEY2"
    }

    override fun createContentView(): View {
        binding = BlekeyOtaActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Each of these prerequisite callbacks re-clicks the start button, so the flow resumes once
     * Bluetooth, location or permission becomes available. onClick still checks the fast-click
     * guard and checkBleCondition first.
     */
    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        binding.bleKeyOtaStartBtn.performClick()
    }

    override fun onLocationEnabled() {
        super.onLocationEnabled()
        binding.bleKeyOtaStartBtn.performClick()
    }

    override fun onBlePermissionGranted() {
        super.onBlePermissionGranted()
        binding.bleKeyOtaStartBtn.performClick()
    }

    override fun onBleReady() {
        super.onBleReady()
        binding.bleKeyOtaStartBtn.performClick()
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.N_67_C_20)
    }

    /**
     * Validates the extras and closes the screen with a toast if the serial is empty or the data
     * is missing or invalid. It then marks the keys to update, applies layout and theme tweaks,
     * and starts a 4-second countdown before the start button is enabled.
     */
    override fun initData() {
        super.initData()
        initView()
        // The _mode extra defaults to the app's current dark-mode setting.
        val mode: Boolean = intent.getBooleanExtra("_mode", AppConfig.getInstance().isDarkMode())
        if (mode) {
            binding.parentLayout.setBackgroundColor(ColorUtils.getColor(applicationContext, R.color.app_bg_dark))
        }
        sn = intent.getStringExtra("sn").orEmpty()
        val data = intent.getSerializableExtra("data")
        if (sn.isEmpty() || data !is BleKeyOtaInfo || !data.validate()) {
            ToastUtils.showResId(R.string.B44_Text_01)
            finish()
            return
        }

        val btKeyState = intent.getIntExtra("btKeyState", 0)
        Logger.d(LOG_TAG, "initViews, btKeyState=$btKeyState")
        otaInfo = data
        // btKeyState 1 or 3 skips key 1, and 2 or 3 skips key 2. For example, with both keys valid
        // and btKeyState 1, only state2 becomes pending and otaCount ends at 1. Keys that are not
        // marked keep whatever state came in the extra.
        if (otaInfo.ble1Validate() && (btKeyState != 1 && btKeyState != 3)) {
            otaInfo.state1 = STATE_PENDING
            otaCount++
        }
        if (otaInfo.ble2Validate() && (btKeyState != 2 && btKeyState != 3)) {
            otaInfo.state2 = STATE_PENDING
            otaCount++
        }
        Logger.d(LOG_TAG, "initViews, mOtaCount=$otaCount  state1=${otaInfo.state1}  state2=${otaInfo.state2}")

        // Screens 1080 px wide or narrower get a 40 dp top margin on the guide image.
        if (DensityUtils.getScreenWidth(applicationContext) <= 1080) {
            (binding.guideImg.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(applicationContext, 40f)
        }

        run {
            if (AppConfig.getInstance().isDarkMode()) {
                binding.parentLayout.setBackgroundColor(ColorUtils.getColor(applicationContext, R.color.app_bg_dark))
                binding.guideTxt.setTextColor(ColorUtils.getColor(applicationContext, R.color.dark_text_color))
                binding.progressTxt.setTextColor(Color.WHITE)
                binding.bleKeyOtaStartBtn.background =
                        ShapeDrawableFactory.createSolidDrawable(4 * AppConfig2.DENSITY, ColorUtils.getColor(applicationContext, R.color.i_white_alpha10))
            }
        }

        binding.progressTxt.text = resources.getString(R.string.N_87_L) + "...."
        // The first tick arrives after 1 s with arg1 4. Each tick shows the number and schedules
        // the next one with arg1 minus 1. At 0 the button is enabled, so it shows 4, 3, 2, 1 and
        // then the start text.
        customizeHandler.sendMessageDelayed(customizeHandler.obtainMessage(MSG_COUNTDOWN, 4, 0), 1000)
        // Stops any scan already running before this screen starts its own.
        BleManager.getInstance().stopScan()
    }

    override fun registerListeners() {
        super.registerListeners()
        binding.bleKeyOtaStartBtn.setOnClickListener(this)
        val receiverFilter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        // The bond-state receiver cancels any bonding attempt for either key MAC while the screen
        // is registered.
        registerReceiver(mBondingBroadcastReceiver, receiverFilter)
        // System-high priority lets the pairing receiver see the ordered pairing broadcast early,
        // so it can abort it before the system pairing dialog appears.
        val pairingFilter = IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST).apply {
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        }
        registerReceiver(mPairingBroadcastReceiver, pairingFilter)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
        // Drops pending countdown ticks and delayed retries, so none of them runs after the
        // listeners are gone.
        customizeHandler.removeCallbacksAndMessages(null)
        binding.bleKeyOtaStartBtn.setOnClickListener(null)
        unregisterReceiver(mPairingBroadcastReceiver)
        unregisterReceiver(mBondingBroadcastReceiver)
    }

    /**
     * Ignores every message once the activity is finishing. MSG_START_OTA re-enters runNextOtaStep
     * after each download, so the next pending key downloads or flashing begins.
     */
    override fun handleMessage(msg: Message) {
        if (isFinishing) return
        when (msg.what) {
            MSG_COUNTDOWN -> {
                val v = msg.arg1
                if (v <= 0) {
                    binding.bleKeyOtaStartBtn.alpha = 1f
                    binding.bleKeyOtaStartBtn.isEnabled = true
                    binding.bleKeyOtaStartBtn.text = resources.getString(R.string.BT_05)
                    // Stopping the scan again when the countdown ends leaves no scan running when
                    // the user presses start.
                    BleManager.getInstance().stopScan()
                } else {
                    binding.bleKeyOtaStartBtn.text = v.toString()
                    customizeHandler.sendMessageDelayed(customizeHandler.obtainMessage(MSG_COUNTDOWN, v - 1, 0), 1000)
                }
            }
            MSG_START_OTA -> {
                runNextOtaStep()
            }
            MSG_OTA_ERROR -> {
                dismissLoading()
                val reason = resources.getString(R.string.Text_1344_L)
                // For MSG_OTA_ERROR, msg.obj is the key type of the failed download, as posted by
                // DownloadFileCallback.
                handleOtaFail(msg.obj.toString(), reason)
            }
        }
    }

    /**
     * While a flash is in progress, back only shows the exit confirmation. Otherwise it stops any
     * scan and sets the result before leaving.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (OtaUtil.getInstance().isInProgress) {
            if (confirmDialog == null) {
                showExitDialog()
            }
            if (!confirmDialog!!.isShowing) {
                confirmDialog!!.show()
            }
        } else {
            stopScanAndSetResult()
            super.onBackPressed()
        }
    }

    /**
     * If a scan started by this screen is still running when the screen resumes, the exit
     * confirmation is offered.
     */
    override fun onResumeCheck() {
        if (scanning && BleManager.getInstance().isScanning) {
            if (confirmDialog == null) {
                showExitDialog()
            }
            if (!confirmDialog!!.isShowing) {
                confirmDialog!!.show()
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (ColorUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.bleKeyOtaStartBtn -> {
                // checkBleCondition must pass before any download, scan or flash starts. When it
                // fails, the prerequisite callbacks above click again later.
                if (!checkBleCondition()) {
                    return
                }
                runNextOtaStep()
            }
        }
    }

    override fun onNavBackClick(v: View?) {
        onBackPressed()
    }

    /**
     * Stops OtaManager and detaches this screen from it, marks the key as successful, and reports
     * the result with updateStatus 6. It stores the new version under the key's MAC when the
     * version is not empty. It then either flashes the next downloaded key after 500 ms or sets
     * the result and closes.
     */
    override fun onTelinkOtaSuccess(bleKeyType: String?) {
        Logger.d(LOG_TAG, "onTelinkOtaSuccess $bleKeyType")
        OtaUtil.getInstance().stop()
        OtaUtil.getInstance().callback = null
        OtaUtil.getInstance().otaTag = null

        if (BLE_KEY1_TYPE == bleKeyType) {
            otaInfo.state1 = STATE_SUCCESS
            val b = UploadOtaResultParam()
            b.updateId = otaInfo.getOtaUpdateId()
            b.updateStatus = 6
            b.deviceType = "ECU_BT_BLEKEY1"
            b.updateSoftVer = otaInfo.ota1?.version.orEmpty()
            CarManager.uploadOtaResult(sn, b)
            val otaVersion = otaInfo.ota1?.version.orEmpty()
            if (otaVersion.isNotEmpty()) {
                OtaStore.saveBleKeyVersion(otaInfo.mac1, otaInfo.ota1.version)
            }
        } else if (BLE_KEY2_TYPE == bleKeyType) {
            otaInfo.state2 = STATE_SUCCESS
            val b = UploadOtaResultParam()
            b.updateId = otaInfo.getOtaUpdateId()
            b.updateStatus = 6
            b.deviceType = "ECU_BT_BLEKEY2"
            b.updateSoftVer = otaInfo.ota2?.version.orEmpty()
            CarManager.uploadOtaResult(sn, b)
            val otaVersion = otaInfo.ota2?.version.orEmpty()
            if (otaVersion.isNotEmpty()) {
                OtaStore.saveBleKeyVersion(otaInfo.mac2, otaInfo.ota2.version)
            }
        }

        // Key 1 now has state SUCCESS, so getNextBleKey can only return key 2, and only if key 2
        // is still DOWNLOADED.
        val nextBleKey = getNextBleKey()
        if (nextBleKey != null) {
            customizeHandler.postDelayed(Runnable { startBtKeyOtaIfReady(this, nextBleKey) }, 500)
            return
        }
        confirmDialog?.dismiss()
        setOtaResult()
        finish()
    }

    /**
     * Called when flashing begins. It marks the key as updating and cancels any bond in progress
     * for that key's cached device.
     */
    override fun onTelinkOtaStart(bleKeyType: String?) {
        dismissLoading()
        Logger.d(LOG_TAG, "onTelinkOtaStart $bleKeyType")
        if (BLE_KEY1_TYPE == bleKeyType) {
            otaInfo.state1 = STATE_UPDATING
            if (ble1Device != null) {
                cancelBondProcess(ble1Device!!.device)
            }
        } else if (BLE_KEY2_TYPE == bleKeyType) {
            otaInfo.state2 = STATE_UPDATING
            if (ble2Device != null) {
                cancelBondProcess(ble2Device!!.device)
            }
        }
    }

    override fun onTelinkOtaProgress(progress: Int, bleKeyType: String?) {
        binding.progressBar.progress = progress
    }

    /**
     * Connection errors get a specific reason text. Any other fail code passes an empty reason,
     * which handleOtaFail replaces with a generic message.
     */
    override fun onTelinkOtaFail(failCode: Int, bleKeyType: String?) {
        Logger.e(LOG_TAG, "onTelinkOtaFail failCode=$failCode  $bleKeyType")
        dismissLoading()
        OtaUtil.getInstance().stop()
        OtaUtil.getInstance().callback = null
        val reason: String = if (OtaUtil.getInstance().isConnectionError(failCode)) {
            resources.getString(R.string.Text_1213_C)
        } else {
            ""
        }

        handleOtaFail(bleKeyType, reason)
    }

    /**
     * Marks the key as failed. If another key is still downloaded, it moves on to that key after
     * 500 ms. Otherwise it shows the reason, restores the guide layout, and restarts the disabled
     * 5-second countdown, so the user can retry through runNextOtaStep.
     */
    private fun handleOtaFail(bleKeyType: String?, reason: String) {
        if (BLE_KEY1_TYPE == bleKeyType) {
            otaInfo.state1 = STATE_FAILED
        } else if (BLE_KEY2_TYPE == bleKeyType) {
            otaInfo.state2 = STATE_FAILED
        }
        val nextBleKey = getNextBleKey()
        Logger.e(LOG_TAG, "bleKeyOtaFail, bleKeyType=$bleKeyType,  nextBleKey = $nextBleKey")
        if (nextBleKey != null) {
            dismissLoading()
            customizeHandler.postDelayed(Runnable { startBtKeyOtaIfReady(this, nextBleKey) }, 500)
        } else {
            ToastUtils.show(if (reason.isEmpty()) resources.getString(R.string.N_183_C_20) else reason)

            ColorUtils.setViewVisibility(binding.guideTxt, View.VISIBLE)
            ColorUtils.setViewVisibility(binding.bleKeyOtaStartBtn, View.VISIBLE)
            ColorUtils.setViewVisibility(binding.progressTxt, View.GONE)
            ColorUtils.setViewVisibility(binding.progressBar, View.GONE)
            binding.guideImg.setImageResource(R.mipmap.blekey_ota_guide)

            confirmDialog?.dismiss()
            binding.bleKeyOtaStartBtn.alpha = 0.4f
            binding.bleKeyOtaStartBtn.isEnabled = false
            // The button shows 5 at once, and the first tick sent 1 s later shows 4, continuing
            // the same countdown as in initData.
            binding.bleKeyOtaStartBtn.text = "5"
            customizeHandler.sendMessageDelayed(customizeHandler.obtainMessage(MSG_COUNTDOWN, 4, 0), 1000)
        }
    }

    /**
     * Runs only if the screen is still open and BLE prerequisites hold. Otherwise the next key is
     * left downloaded and nothing starts here.
     */
    private fun startBtKeyOtaIfReady(activity: BleKeyOtaActivity, nextBleKey: String) {
        if (!activity.isFinishing && activity.checkBleCondition()) {
            activity.startBtKeyOta(nextBleKey)
        }
    }

    /**
     * Calls the platform's hidden cancelBondProcess through reflection. It returns the method's
     * result, or false if the lookup or the call throws.
     */
    private fun cancelBondProcess(device: BluetoothDevice): Boolean {
        return try {
            val m = device.javaClass.getMethod("cancelBondProcess")
            Logger.d(LOG_TAG, "cancelBondProcess, device.cancelBondProcess() (hidden)")
            // 通过java反射取消BLE设备的绑定
            m.invoke(device) as Boolean
        } catch (e: Exception) {
            Logger.w(LOG_TAG, "cancelBondProcess, An exception occurred while removing bond", e)
            false
        }
    }

    /**
     * Builds the exit confirmation. The left button has no action. The right button stops any
     * running flash, detaches this screen from OtaManager, stops scanning, sets the result and
     * closes.
     */
    private fun showExitDialog() {
        confirmDialog = TwoButtonMsgDialog(this).apply {
            setTitle(R.string.Text_2906_L)
            hideMessage()
            setAutoDismiss(false)
            setRightText(R.string.Text_2234_L)

            setButtonClickListener(object : TwoButtonDialog.TwoButtonListener {
                override fun onLeftClick(view: View?) {
                }

                override fun onRightClick(view: View?) {
                    if (OtaUtil.getInstance().isInProgress) {
                        OtaUtil.getInstance().stop()
                        OtaUtil.getInstance().callback = null
                        OtaUtil.getInstance().otaTag = null
                    }
                    stopScanAndSetResult()
                    finish()
                }
            })
        }
    }

    /**
     * Switches the screen to progress mode. It then either scans for the key by MAC or, if that
     * key's device is already cached, flashes it at once.
     */
    private fun startBtKeyOta(targetBleKey: String) {
        Logger.d(LOG_TAG, "doStartBtKeyOta , targetBleKey = $targetBleKey")

        ColorUtils.setViewVisibility(binding.guideTxt, View.GONE)
        ColorUtils.setViewVisibility(binding.bleKeyOtaStartBtn, View.GONE)
        ColorUtils.setViewVisibility(binding.progressTxt, View.VISIBLE)
        ColorUtils.setViewVisibility(binding.progressBar, View.VISIBLE)
        binding.guideImg.setImageResource(R.mipmap.blekey_ota_progress_state)

        if (BLE_KEY1_TYPE == targetBleKey) {
            if (ble1Device == null) {
                val mac = otaInfo.mac1
                scanTargetDevice(targetBleKey, mac)
            } else {
                startOtaUpdate(targetBleKey)
            }
        } else if (BLE_KEY2_TYPE == targetBleKey) {
            if (ble2Device == null) {
                val mac = otaInfo.mac2
                scanTargetDevice(targetBleKey, mac)
            } else {
                startOtaUpdate(targetBleKey)
            }
        }
    }

    /**
     * The file name is taken from the last slash of the URL onward, slash included. For example, a
     * URL ending in a/b/fw.bin saves fw.bin in the download directory. A file already there whose
     * length equals size is reused without downloading. A file of any other length is deleted and
     * downloaded again.
     */
    private fun downloadOtaFile(bleKeyType: String, url: String, size: Long) {
        val fileName = url.substring(url.lastIndexOf("/"))
        val saveDir = ImageUrlUtils.getDownloadDir()
        val targetFile = File(saveDir, fileName)
        if (targetFile.exists()) {
            if (targetFile.length() == size) {
                if (BLE_KEY1_TYPE == bleKeyType) {
                    otaInfo.state1 = STATE_DOWNLOADED
                    otaInfo.filePath1 = targetFile.absolutePath
                } else {
                    otaInfo.state2 = STATE_DOWNLOADED
                    otaInfo.filePath2 = targetFile.absolutePath
                }
                // A reused file continues through the same MSG_START_OTA path as a finished
                // download.
                customizeHandler.sendEmptyMessage(MSG_START_OTA)
                return
            }
            targetFile.delete()
        }

        showLoadingDialog(R.string.B1_Text_02, true)
        HttpManager.getInstance().downloadFile(url, DownloadFileCallback(fileName, targetFile, this, bleKeyType, size, saveDir))
    }

    /**
     * Checks the downloaded file before use. A missing file or a length different from the
     * expected size is reported as MSG_OTA_ERROR. A good file records its path, marks the key
     * downloaded and posts MSG_START_OTA. All results go back through the activity's handler.
     */
    class DownloadFileCallback(
        fileName: String,
        private val targetFile: File,
        private val activity: BleKeyOtaActivity,
        private val bleKeyType: String, private val size: Long, absolutePath: String) : FileCallBack(absolutePath, fileName) {
        override fun onResponse(response: File?, what: Int, id: Int) {
            if (response == null || !response.exists()) {
                Logger.e(LOG_TAG, "------------downloadFile, pac file not exists------------------")
                activity.customizeHandler.sendMessage(activity.customizeHandler.obtainMessage(MSG_OTA_ERROR, bleKeyType))
                return
            }
            if (response.length() != size) {
                Logger.e(LOG_TAG, "------------downloadFile, pac file length not eq. ${response.length()} -- $size")
                activity.customizeHandler.sendMessage(activity.customizeHandler.obtainMessage(MSG_OTA_ERROR, bleKeyType))
                return
            }
            Logger.d(LOG_TAG, "----- downloadFile.onResponse :${bleKeyType} --- >" + response.absolutePath)
            if (BLE_KEY1_TYPE == bleKeyType) {
                activity.otaInfo.state1 = STATE_DOWNLOADED
                activity.otaInfo.filePath1 = targetFile.absolutePath
            } else {
                activity.otaInfo.state2 = STATE_DOWNLOADED
                activity.otaInfo.filePath2 = targetFile.absolutePath
            }
            activity.customizeHandler.sendEmptyMessage(MSG_START_OTA)
        }

        /**
         * Deletes any partial file, so a later attempt downloads it again instead of failing the
         * length check.
         */
        override fun onError(e: Exception, id: Int) {
            Logger.e(LOG_TAG, "------------downloadFile.onError------------------")
            if (targetFile.exists()) {
                targetFile.delete()
            }
            activity.customizeHandler.sendMessage(activity.customizeHandler.obtainMessage(MSG_OTA_ERROR, bleKeyType))
        }
    }

    /**
     * Returns key 1 if it is valid and downloaded, else key 2 under the same test, else null. Key
     * 1 is therefore always flashed before key 2 when both are ready.
     */
    private fun getNextBleKey(): String? {
        var nextBleKey: String? = null
        if (otaInfo.ble1Validate() && otaInfo.state1 == STATE_DOWNLOADED) {
            nextBleKey = BLE_KEY1_TYPE
        } else if (otaInfo.ble2Validate() && otaInfo.state2 == STATE_DOWNLOADED) {
            nextBleKey = BLE_KEY2_TYPE
        }
        return nextBleKey
    }

    /**
     * Each flag is true only for a valid key whose state reached SUCCESS. Failed, skipped and
     * never-started keys report false.
     */
    private fun setOtaResult() {
        val intent = Intent()
        intent.putExtra("bleKeyOtaSuccess1", otaInfo.ble1Validate() && otaInfo.state1 == STATE_SUCCESS)
        intent.putExtra("bleKeyOtaSuccess2", otaInfo.ble2Validate() && otaInfo.state2 == STATE_SUCCESS)
        setResult(RESULT_OK, intent)
    }

    /**
     * Failed keys are reset first so a retry can pick them up again. Then pending key 1 downloads,
     * else pending key 2, else flashing starts. Because each download posts MSG_START_OTA back
     * here, both pending files are downloaded before either key is flashed.
     */
    private fun runNextOtaStep() {
        if (otaInfo.ble1Validate() && otaInfo.state1 == STATE_FAILED) {
            otaInfo.state1 = if (otaInfo.filePath1.isNullOrEmpty()) STATE_PENDING else STATE_DOWNLOADED
        }
        if (otaInfo.ble2Validate() && otaInfo.state2 == STATE_FAILED) {
            otaInfo.state2 = if (otaInfo.filePath2.isNullOrEmpty()) STATE_PENDING else STATE_DOWNLOADED
        }
        if (otaInfo.state1 == STATE_PENDING) {
            downloadOtaFile(BLE_KEY1_TYPE, otaInfo.ota1.getUrl(), otaInfo.ota1.size)
        } else if (otaInfo.state2 == STATE_PENDING) {
            downloadOtaFile(BLE_KEY2_TYPE, otaInfo.ota2.getUrl(), otaInfo.ota2.size)
        } else {
            val nextBleKey = getNextBleKey()
            if (nextBleKey != null) {
                startBtKeyOta(nextBleKey)
            }
        }
    }

    /**
     * Scans for up to 15 s and reports each device immediately. The loading dialog stays up until
     * the scan ends or flashing starts.
     */
    private fun scanTargetDevice(bleKeyType: String, mac: String) {
        Logger.v(LOG_TAG, "scanTargetDevice, mac = $mac")
        cancelSearchByUser = false
        scanning = true

        showLoadingDialog(R.string.A_186_L, false)

        val scanOptions = ScanOptions().apply {
            reportDelayMillis = 0
            timeoutMillis = 15 * 1000L
        }
        BleManager.getInstance().startScan(scanOptions, ScanCallback(bleKeyType, this, mac))
    }

    /**
     * Matches scanned devices against whichever key is downloaded and not yet found, not only the
     * requested key. The first match stops the scan, and onScanStopped then flashes that key.
     */
    class ScanCallback(
        private val requestedKey: String,
        private val activity: BleKeyOtaActivity,
        private val mac: String
    ) : BleScanCallback() {

        /**
         * The first matched device. Set once, it keeps later matches in the same scan from
         * stopping the scan again.
         */
        var targetDevice: BleDevice? = null
        var bleKeyType = ""
        override fun onDevicesFound(scanResultList: List<BleDevice>) {
            Logger.d(LOG_TAG, "扫描到设备 ${scanResultList.size}")
        }

        override fun onDeviceFound(bleDevice: BleDevice) {
            if (activity.ble1Device == null && (activity.otaInfo.state1 == STATE_DOWNLOADED) && bleDevice.mac.equals(activity.otaInfo.mac1, true)) {
                activity.ble1Device = bleDevice
                Logger.i(LOG_TAG, "onScanning: 找到了--->设备1 ${bleDevice.mac}")
                bleKeyType = BLE_KEY1_TYPE
            }
            if (activity.ble2Device == null && (activity.otaInfo.state2 == STATE_DOWNLOADED) && bleDevice.mac.equals(activity.otaInfo.mac2, true)) {
                activity.ble2Device = bleDevice
                Logger.i(LOG_TAG, "onScanning: 找到了--->设备2  ${bleDevice.mac}")
                bleKeyType = BLE_KEY2_TYPE
            }
            // bleKeyType holds the type of the last key matched, so targetDevice and bleKeyType
            // describe the same key only for the first match.
            if (bleKeyType.isNotEmpty() && targetDevice == null) {
                Logger.d(LOG_TAG, "onScanning: 找到目标设备，取消扫描")
                targetDevice = bleDevice
                BleManager.getInstance().stopScan()
            }
        }

        // 扫描完成
        override fun onScanStopped(scanSuccess: Boolean) {
            Logger.i(LOG_TAG, "扫描结束 $requestedKey ,实际找到 $bleKeyType cancelSearchByUs=${activity.cancelSearchByUser}")
            activity.scanning = false
            if (targetDevice != null) {
                if (BLE_KEY1_TYPE == bleKeyType) {
                    activity.ble1Device = targetDevice
                } else if (BLE_KEY2_TYPE == bleKeyType) {
                    activity.ble2Device = targetDevice
                }
                activity.startOtaUpdate(bleKeyType)
            } else {
                activity.dismissLoading()
                if (!activity.cancelSearchByUser) {
                    val reason = activity.resources.getString(R.string.Text_1395_L)
                    activity.handleOtaFail(requestedKey, reason)
                }
            }
        }

        override fun onScanStarted(startScanSuccess: Boolean) {
            Logger.d(LOG_TAG, "开始搜索 $requestedKey")
            // When the scan cannot start, this stops scanning and tries the same scan again after
            // 500 ms. It repeats until a scan starts or the screen's handler is cleared.
            if (!startScanSuccess) {
                Logger.i(LOG_TAG, "有其它模块正在蓝牙扫描")
                BleManager.getInstance().stopScan()
                activity.customizeHandler.postDelayed({ rescanTargetDevice(activity, requestedKey, mac) }, 500)
            }
        }

        private fun rescanTargetDevice(activity: BleKeyOtaActivity, bleKeyType: String, mac: String) {
            activity.scanTargetDevice(bleKeyType, mac)
        }
    }

    /**
     * Loads the key's downloaded file into OtaManager. If loading fails, the key is failed.
     * Otherwise this screen is attached as callback with the key type as otaTag, and flashing
     * starts on the cached device. A flashed key is expected to have both a file path and a
     * scanned device at this point.
     */
    private fun startOtaUpdate(bleKeyType: String) {
        showLoadingDialog(R.string.A_124_C_24, true)
        OtaUtil.getInstance().loadFirmware((if (BLE_KEY1_TYPE == bleKeyType) otaInfo.filePath1 else otaInfo.filePath2)!!, object : ValueCallback2<Boolean> {
            override fun accept(loaded: Boolean) {
                handleResult(loaded)
            }

            fun handleResult(success: Boolean) {
                if (!success) {
                    dismissLoading()
                    handleOtaFail(bleKeyType, "")
                } else {
                    OtaUtil.getInstance().finished = true
                    OtaUtil.getInstance().callback = this@BleKeyOtaActivity
                    OtaUtil.getInstance().otaTag = bleKeyType
                    val device = if (BLE_KEY1_TYPE == bleKeyType) ble1Device else ble2Device
                    OtaUtil.getInstance().start(applicationContext, device!!.device)
                }
            }
        })
    }

    /**
     * cancelSearchByUser must be set before stopScan, so that onScanStopped treats the stop as the
     * user's choice and not as a key failure.
     */
    private fun stopScanAndSetResult() {
        if (scanning) {
            cancelSearchByUser = true
            BleManager.getInstance().stopScan()
        }
        setOtaResult()
    }

    /**
     * Reacts only to the two key MACs, compared without regard to case. As soon as either key
     * enters the bonding state, the bond is cancelled.
     */
    private val mBondingBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
            val previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
            if (device != null && (otaInfo.mac1.equals(device.address, true) || otaInfo.mac2.equals(device.address, true))) {
                Logger.d(LOG_TAG, "mBondingBroadcastReceiver, bondState = $bondState previousBondState = $previousBondState")
                if (bondState == BluetoothDevice.BOND_BONDING) {
                    Logger.d(LOG_TAG, "mBondingBroadcastReceiver, Device bonding")
                    cancelBondProcess(device)
                }
            }
        }
    }
    /**
     * For either key MAC, this aborts the ordered pairing broadcast, confirms pairing, sets a
     * fixed PIN and then cancels the bond. A failure to confirm pairing is logged and the
     * remaining steps still run.
     */
    private val mPairingBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            val intentPairingVariant = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 0)
            Logger.d(LOG_TAG, "mPairingBroadcastReceiver variant = $intentPairingVariant")
            if (device != null && (otaInfo.mac1.equals(device.address, true) || otaInfo.mac2.equals(device.address, true))) {
                // 阻止OTA设备配对弹窗出现
                abortBroadcast()

                try {
                    device.setPairingConfirmation(true)
                } catch (e: Throwable) {
                    Logger.w(LOG_TAG, "setPairingConfirmation, An exception occurred while setPairingConfirmation", e)
                }

                val bytes = BleSdkUtils.convertPinToBytes("123456")
                if (bytes != null) {
                    device.setPin(bytes)
                }
                Logger.d(LOG_TAG, "mPairingBroadcastReceiver cancelBondProcess")
                cancelBondProcess(device)
            }
        }
    }
}
