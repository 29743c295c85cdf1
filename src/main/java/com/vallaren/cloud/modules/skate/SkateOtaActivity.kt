/*
 * Runs a Bluetooth firmware upgrade screen for up to five modules of one vehicle: ECU_BT, DB, FOC,
 * BMS and LCU, which is only queried and listed for the V2 kick-scooter product type. Installed
 * versions are read over BLE and sent to CarManager, and the server's answer is folded into five
 * DeviceInfo records whose status field drives both the version lists and the choice of the next
 * module to upgrade. A run confirms with the server, downloads each image to a local file, then
 * flashes it through BleManager2 or, for ECU_BT on V1 BLE kick scooters, through OtaManager. Their
 * callbacks end in handleOtaSuccess or handleOtaFail, which either start the next pending module
 * after a delay or end the run. Delayed work goes through customizeHandler, which onDestroy clears
 * before turning automatic reconnection back on.
 */
package com.vallaren.cloud.modules.skate

import com.vallaren.blesdk.ble.protocol.DataField
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.ota.OTAUpdateHistoryActivity
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateSuccessDialog
import com.vallaren.cloud.modules.skate.util.BleRecordSyncer
import com.vallaren.cloud.modules.skate.util.DeviceInfo
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.ValueTask
import com.vallaren.net.http.okhttp.callback.FileCallBack as FileDownloadCallback
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import app.ble.field.BleField
import app.ota2.OtaManager
import app.util.callback.ResultCallback
import config.ThemeManager
import app.common.DeviceType
import api.ApiResult
import toast.ToastUtils
import java.io.File
import java.util.LinkedHashMap
import java.util.LinkedList

/** 滑板车蓝牙OTA固件升级页面 */
class SkateOtaActivity : BaseBlePermissionActivity(), View.OnClickListener,
    BleManager2.OtaMessageListener, ConnectStateListener, OtaManager.OtaCallback {

    private val logTag = "SkateOtaActivityTag"

    /**
     * Lazily inflated so that getContentRootView can hand the root view to the base class on its
     * first call.
     */
    private val binding: FotaUpdateSettingActivityBinding by lazy {
        FotaUpdateSettingActivityBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Set once in initViews from the "_mode" extra, falling back to the global theme; row
     * rendering, dialogs and applyDarkTheme all read it.
     */
    private var darkMode = false

    /**
     * Read once when the activity is constructed, so every query, upload and connection check on
     * this screen refers to the vehicle selected at that moment.
     */
    private val deviceSn: String = VehicleStore.getInstance().getSn()
    private val modelCode = VehicleStore.getInstance().getVehicleType()
    private val productType = VehicleStore.getInstance().getProductType()

    /**
     * Each module's DeviceInfo stores OTA data in its own fields: sn holds the module type key,
     * token the display name, address the installed version, hwVersion the offered version,
     * timestamp the firmware size in bytes, swVersion the download URL, mac the release
     * description, and model the local firmware file path.
     */
    private val ecuBtDevice: DeviceInfo = DeviceInfo()
    private val dbDevice: DeviceInfo = DeviceInfo()
    private val focDevice: DeviceInfo = DeviceInfo()
    private val bmsDevice: DeviceInfo = DeviceInfo()
    private val lcuDevice: DeviceInfo = DeviceInfo()

    /**
     * Must stay below the five DeviceInfo declarations, because Kotlin runs property initializers
     * and init blocks in source order and these fields would still be null otherwise. The
     * application context is used because the activity's own resources are not available while it
     * is being constructed.
     */
    init {
        val resources = ActivityStack.getAppContext().resources
        ecuBtDevice.sn = "ECU_BT"
        ecuBtDevice.status = STATUS_IDLE
        ecuBtDevice.token = resources.getString(R.string.PN_149)
        dbDevice.sn = "DB"
        dbDevice.status = STATUS_IDLE
        dbDevice.token = resources.getString(R.string.Text_1505_C)
        focDevice.sn = "FOC"
        focDevice.status = STATUS_IDLE
        focDevice.token = resources.getString(R.string.PN_150)
        bmsDevice.sn = "BMS"
        bmsDevice.status = STATUS_IDLE
        bmsDevice.token = resources.getString(R.string.PN_151)
        lcuDevice.sn = "LCU"
        lcuDevice.status = STATUS_IDLE
        lcuDevice.token = resources.getString(R.string.PN_153)
    }

    /**
     * True when BleDeviceCommands reports the feature for this vehicle; it selects the 6000
     * divisor in the time estimates and the MTU-restoring path in startUpgrade. Once set, later
     * checks only OR into it, so it never goes back to false.
     */
    private var isNewModel = false

    /**
     * Id of the server's update batch; confirmOtaUpgrade and every result upload send it, and it
     * stays empty if the query failed.
     */
    private var updateId = ""
    /**
     * Module whose upgrade is running, so that connection-error callbacks know which record to
     * fail; cleared when the run ends.
     */
    private var currentDevice: DeviceInfo? = null
    /**
     * True from the first startUpgrade (or onOtaStart) until the run ends; it decides whether
     * refreshDeviceVersions shows the progress panel or the summary panel.
     */
    private var upgrading = false

    /**
     * Pool of row views shared by both version lists; rows removed from one container may be
     * refilled into the other.
     */
    private val recycledViews: LinkedList<View> = LinkedList()

    private var deviceItems: List<DeviceOtaBean.Item>? = null

    override fun getContentRootView(): View? =
        binding.root

    /**
     * Intentionally empty: debug log lines from the OTA manager are dropped on this screen.
     */
    override fun otaLogForDebug(str: String) {}

    override fun initViews() {
        super.initViews()
        initBaseViews()
        // The caller may force a theme through the "_mode" extra; the base class then gets the
        // opposite value as lightTheme before the status bar is set up.
        darkMode = intent.getBooleanExtra(
            "_mode",
            ThemeManager.getInstance().isDark()
        )
        lightTheme = !darkMode
        initPermissions()
        initStatusBar()
        setDimAmount(0.8f)

        // All three state panels start hidden, and loadDevices and refreshDeviceVersions decide
        // which one to show.
        binding.autoOtaStateLayout.visibility = View.GONE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE

        binding.otaCheckingLoadingView.setRingPadding(
            DensityUtil.dpToPx(
                this,
                12.5f
            )
        )
        binding.otaCheckingLoadingView.setProgressBorder(
            DensityUtil.dpToPxFloat(
                this,
                5f
            )
        )
        binding.otaCheckingLoadingView.setDuration(1000)
        // applyDarkTheme returns at once unless darkMode is true, so calling it unconditionally is
        // harmless in light mode.
        setDarkModeEnabled(darkMode)
        applyDarkTheme()
    }

    override fun loadDevices() {
        super.loadDevices()
        // Starts the spinner and stamps loadingStartMillis, which applyDeviceItems uses to keep
        // the spinner up for at least 500 ms.
        setLoadingState(true)
        // Without a connection the server query still runs, with an empty version map, so the
        // screen can still show what the server offers.
        if (!isBleConnected()) {
            onVersionsLoaded(LinkedHashMap<String, String>())
            return
        }
        SkateBleHelper.readDeviceVersions(
            productType,
            object : BiCallback<Map<String, String>, NiuBleException> {
                override fun accept(
                    data: Map<String, String>,
                    e: NiuBleException?
                ) {
                    // The BLE read can complete after the user leaves; skipping it avoids toasts
                    // and view updates on a finishing activity.
                    if (isFinishing()) {
                        return
                    }
                    // An error is only shown when nothing at all was read; a partial map with an
                    // exception still goes on to the server query.
                    if (data.isEmpty() && e != null) {
                        ToastUtils.showError(
                            BleDeviceCommands.buildExceptionMessage(
                                getApplicationContext(),
                                e
                            )
                        )
                    }
                    onVersionsLoaded(data)
                }
            })
    }

    /**
     * Turns the BLE version map into the installed versions of the five modules, then asks the
     * server which modules have updates. Both the error and the success callback end in
     * applyDeviceItems with autoStart true.
     */
    private fun onVersionsLoaded(versionMap: Map<String, String>) {
        isNewModel = BleDeviceCommands.isSupportFeature(deviceSn, productType)
        // Missing keys become empty strings rather than null, so later TextUtils.isEmpty checks
        // treat "not reported" and "blank" alike.
        val ecuVersion = versionMap.get("ecu_bt_ver") ?: ""
        val dbVersion = versionMap.get("db_sw_ver") ?: ""
        ecuBtDevice.address = if (TextUtils.isEmpty(ecuVersion)) "" else ecuVersion
        dbDevice.address = if (TextUtils.isEmpty(dbVersion)) "" else dbVersion
        focDevice.address = versionMap.get("foc_s_ver") ?: ""
        bmsDevice.address = versionMap.get("bms_s_ver") ?: ""
        lcuDevice.address = versionMap.get("lcu_soft_ver") ?: ""
        // For V2 kick scooters, e-bikes and the model matched by isKqi1, a missing ECU_BT version
        // is filled from the DB version; for example ecu_bt_ver absent and db_sw_ver "1.2" makes
        // both rows show "1.2".
        if (TextUtils.isEmpty(ecuBtDevice.address) && !TextUtils.isEmpty(dbDevice.address)) {
            if (DeviceType.isBleKickScooterV2(productType) || DeviceType.isEBike(productType) || DeviceType.isKqi1(
                    modelCode
                )
            ) {
                ecuBtDevice.address = dbDevice.address
            }
        }
        /** 设备固件版本 */
        val deviceList = SkateBleHelper.buildOtaDeviceList(versionMap)
        // Only when a log printer is set, the list sent to the server is shown as JSON in a dialog
        // as a debug aid.
        if (NiuLog.isPrinterSet() && !deviceList.isEmpty()) {
            val listJson: MutableList<Any> =
                ArrayList<Any>()
            for (`object` in deviceList) {
                listJson.add(`object`.toMap())
            }
            val dialog = OneButtonMsgDialog(this)
            dialog.setTitleVisibility(View.GONE)
            dialog.setMessage(JsonUtils.toJsonString(listJson))
            dialog.show()
        }
        var deviceTypes: String
        // The module-type list sent to the server gets LCU appended only for the V2 kick-scooter
        // product type, matching which rows refreshDeviceVersions lists.
        deviceTypes = if (DeviceType.isBleKickScooterV2(productType)) {
            "ECU_BT,DB,FOC,BMS" + ",LCU"
        } else {
            "ECU_BT,DB,FOC,BMS"
        }
        val responseCallback: ResponseCallback<DeviceOtaBean> =
            object : ResponseCallback<DeviceOtaBean>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing()) {
                        return
                    }
                    ToastUtils.showToast(msg)
                    // On a failed query no server items are applied, so the lists show only the
                    // installed versions and every module keeps its current status.
                    applyDeviceItems(true)
                }

                override fun onResult(result: ApiResult<DeviceOtaBean>) {
                    if (isFinishing()) {
                        return
                    }
                    val data = result.data
                    // A missing body leaves updateId empty; later confirm and upload calls are
                    // still made with that empty id.
                    updateId = data?.getId() ?: ""
                    val items = data?.getItems()
                    // Server items for module types that SkateBleHelper does not support on this
                    // product are dropped before they can change any DeviceInfo.
                    deviceItems = if (items != null) {
                        items.filter { item ->
                            SkateBleHelper.isOtaDeviceSupported(
                                item.getDevicetype(),
                                productType
                            )
                        }
                    } else {
                        null
                    }
                    applyDeviceItems(true, deviceItems)
                }
            }
        // The "2" argument and the comma-joined type list are passed to CarManager unchanged.
        CarManager.queryDeviceOtaUpdates(deviceSn, deviceList, "2", deviceTypes, responseCallback)
    }

    override fun onClick(v: View?) {
        // Clicks are ignored altogether on tablets, which also blocks the auto-start performed
        // through performClick in refreshDeviceVersions.
        if (v == null || CommonUtils.isTablet()) {
            return
        }
        when (v.getId()) {
            R.id.updateNowTv -> {
                if (!isBleConnected()) {
                    ToastUtils.showError(resources.getString(R.string.Text_1301_L))
                    return
                }
                // The start button does not upgrade directly: checkBeforeUpgrade first checks
                // speed and battery state over BLE.
                checkBeforeUpgrade()
            }

            else -> {}
        }
    }

    /**
     * While either OTA engine is active, back opens the abort dialog and is consumed, so the user
     * can only leave through that dialog's confirm button.
     */
    override fun handleBackPressed(): Boolean {
        if (OtaManager.getInstance().isInProgress || BleManager2.getInstance()
                .isOtaActive()
        ) {
            // showAbortDialog creates and assigns exitDialog, which is why the non-null assertions
            // just below are reached with a value.
            if (exitDialog == null) {
                showAbortDialog()
            }
            if (!exitDialog!!.isShowing) {
                exitDialog!!.show()
            }
            return true
        }
        val data = Intent()
        // The caller learns whether any module still has a pending, non-failed update; failed
        // modules are excluded because allowFailed defaults to false.
        data.putExtra("needUpdate", findNextUpgradeDevice() != null)
        setResult(RESULT_OK, data)
        return super.handleBackPressed()
    }

    override fun registerListeners() {
        super.registerListeners()
        binding.updateNowTv.setOnClickListener(this)
        // Registers this activity for connection events so that disconnects during a run can be
        // turned into failures or reconnects; unregisterListeners undoes both registrations.
        CarBleController.getInstance().addConnectListener(this)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
        binding.updateNowTv.setOnClickListener(null)
        CarBleController.getInstance().removeConnectListener(this)
    }

    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        NiuLog.error(logTag, "onBluetoothEnable")
        // Turning Bluetooth or location on from the permission flow retries prepareOtaStart, which
        // itself rechecks the BLE conditions before doing anything.
        prepareOtaStart(true)
    }

    override fun onLocationEnabled() {
        super.onLocationEnabled()
        NiuLog.error(logTag, "onGpsOpened")
        prepareOtaStart(true)
    }

    /**
     * Download events are posted by downloadFirmware from the HTTP callbacks and handled here on
     * the handler's thread, where views can be touched.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_DOWNLOADING -> {
                val obj = msg.obj as DeviceInfo?
                if (obj != null) {
                    // arg2 == 1 marks the first message of a download; it reports status 2 to the
                    // server instead of updating the progress bar.
                    if (msg.arg2 == 1) {
                        uploadUpgradeResult(obj, 2)
                        return
                    }
                    updateUpgradeProgress(2, obj.sn, msg.arg1)
                }
            }

            // A finished download sets status READY and a local path, so the repeated startUpgrade
            // call skips the download branch and goes on to flashing.
            MSG_DOWNLOAD_COMPLETE -> {
                val obj = msg.obj as DeviceInfo?
                if (obj != null) {
                    NiuLog.debug(logTag, "下载成功 " + obj.sn)
                    uploadUpgradeResult(obj, 3)
                    startUpgrade(obj)
                }
            }

            MSG_DOWNLOAD_FAIL -> {
                val obj = msg.obj as DeviceInfo?
                if (obj != null) {
                    NiuLog.warn(logTag, "下载失败 " + msg.arg1 + " --> " + obj.sn)
                    // arg1 carries either the HTTP error code or 1 for an unusable URL, and
                    // becomes the cRc part of the failure code, e.g. "1_1".
                    handleOtaFail(obj, 1, null, null, msg.arg1)
                }
            }

            else -> {}
        }
    }

    /**
     * Entry point of a user-started or permission-retried run; byClick is only logged.
     */
    private fun prepareOtaStart(byClick: Boolean) {
        NiuLog.debug(logTag, "prepareOtaStart byClick=" + byClick)
        // Clearing the failure list here means the failure dialog at the end lists only failures
        // of this run.
        failRecords.clear()
        if (!checkBleCondition()) {
            return
        }
        // allowFailed is true here so a manual start retries modules left FAILED by an earlier
        // run; automatic continuation within a run does not.
        val otaDevice = findNextUpgradeDevice(allowFailed = true)
        if (otaDevice == null) {
            return
        }
        // The server must accept the batch before anything is flashed; on error only a toast is
        // shown and no module status changes.
        CarManager.confirmOtaUpgrade(deviceSn, updateId, object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.showToast(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }

                startUpgrade(otaDevice)
            }
        })
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.PN_124)
    }

    override fun getRightTitle(): String {
        return getString(R.string.N_67_C_20)
    }

    /**
     * Applies server items to the DeviceInfo records and redraws the screen, but never hides the
     * loading spinner sooner than 500 ms after setLoadingState(true).
     */
    private fun applyDeviceItems(
        autoStart: Boolean,
        items: List<DeviceOtaBean.Item>? = null,
        waitMinLoading: Boolean = true
    ) {
        val now = System.currentTimeMillis()
        val elapsed = now - loadingStartMillis
        val minMs: Long = 500
        // keep the loading animation visible for at least minMs
        if (waitMinLoading && elapsed < minMs) {
            // Example: a response 200 ms after loading started is re-posted 300 ms later with
            // waitMinLoading false, so the second pass cannot wait again.
            val delay = minMs - elapsed
            customizeHandler.postDelayed(Runnable {
                if (!isFinishing()) {
                    applyDeviceItems(autoStart, items, false)
                }
            }, delay)
            return
        }
        // Stops the spinner before the lists render, because refreshDeviceVersions may change the
        // same image and title views.
        setLoadingState(false)
        // Items whose type matches no module are skipped through the elvis continue; a null or
        // empty list leaves every record untouched.
        if (items != null && !items.isEmpty()) {
            for (item in items) {
                val target = findDeviceByType(item.getDevicetype()) ?: continue
                applyItemToDevice(target, item)
            }
            // The ECU_BT fallback is repeated because applyItemToDevice may have just filled the
            // DB version from the server's current version.
            if (TextUtils.isEmpty(ecuBtDevice.address) && !TextUtils.isEmpty(dbDevice.address)) {
                if (DeviceType.isBleKickScooterV2(productType) || DeviceType.isEBike(productType) || DeviceType.isKqi1(
                        modelCode
                    )
                ) {
                    ecuBtDevice.address = dbDevice.address
                }
            }
        }
        // Auto-start needs both the caller's autoStart and the "flag" intent extra, so opening the
        // screen without that extra never starts a run.
        refreshDeviceVersions(autoStart && getIntent().getBooleanExtra("flag", false))
        // RSSI reading is enabled only while something is pending, so a failure report can include
        // the last signal strength.
        if (findNextUpgradeDevice() != null) {
            CarBleController.getInstance().getBleDeviceController()?.readRssi(true, null)
        }
    }

    /**
     * Maps a module type key to its DeviceInfo; any other value, including null, gives null, which
     * callers treat as "ignore this event".
     */
    private fun findDeviceByType(type: String?): DeviceInfo? {
        when (type) {
            "ECU_BT" -> return ecuBtDevice
            "DB" -> return dbDevice
            "LCU" -> return lcuDevice
            "FOC" -> return focDevice
            "BMS" -> return bmsDevice
            else -> return null
        }
    }

    /**
     * Folds one server item into a module record. When an update exists, IDLE becomes
     * DOWNLOAD_WAIT and FAILED becomes READY, other statuses stay as they are, and size, URL,
     * description and target version are copied in; otherwise the module goes back to IDLE.
     */
    private fun applyItemToDevice(target: DeviceInfo, item: DeviceOtaBean.Item) {
        if (item.isHasnew()) {
            if (target.status == STATUS_IDLE) {
                target.status = STATUS_DOWNLOAD_WAIT
            } else if (target.status == STATUS_FAILED) {
                target.status = STATUS_READY
            }
            target.timestamp = (item.getSize())
            target.swVersion = (item.getUrl())
            target.mac = (item.getDescLabel())
            target.hwVersion = (item.getVersion())
        } else {
            target.status = STATUS_IDLE
        }
        // The server's display name overrides the built-in string only when non-empty.
        if (item.getDeviceTypeName().length > 0) {
            target.token = (item.getDeviceTypeName())
        }
        // The server's current version is only a fallback; a version read over BLE always wins.
        if (TextUtils.isEmpty(target.address)) {
            target.address = (item.getCurVersion())
        }
    }

    /**
     * Rebuilds both version lists from module statuses and toggles the summary or progress panel;
     * with autoStart it also presses the start button.
     */
    private fun refreshDeviceVersions(autoStart: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "refreshDeviceVersions autoStart=" + autoStart)
        }
        // Firmware sizes are summed separately for ECU_BT and the other modules because
        // estimateTotalMinutes uses different divisors for each.
        var totalSize: Long = 0
        var ecuSize: Long = 0
        val allDevices: MutableList<DeviceInfo> = ArrayList<DeviceInfo>()
        val currentDevices: MutableList<DeviceInfo> = ArrayList<DeviceInfo>()
        currentDevices.add(ecuBtDevice)
        currentDevices.add(dbDevice)
        currentDevices.add(focDevice)
        currentDevices.add(bmsDevice)
        // LCU is listed only for the V2 kick-scooter product type, although findNextUpgradeDevice
        // still considers it whenever its status is pending.
        if (DeviceType.isBleKickScooterV2(productType)) {
            currentDevices.add(lcuDevice)
        }
        // A module counts as pending unless it is IDLE or SUCCESS, so FAILED and UPGRADING modules
        // stay in the "will upgrade" list.
        for (device in currentDevices) {
            if (device.status != STATUS_IDLE && device.status != STATUS_SUCCESS) {
                allDevices.add(device)
                if (device.sn == "ECU_BT") {
                    ecuSize = device.timestamp
                } else {
                    totalSize += device.timestamp
                }
            }
        }
        NiuLog.error(logTag, "refreshDeviceVersions pacSize: " + ecuSize + "   " + totalSize)
        // With nothing pending, showNoUpgradeState also resets upgrading and currentDevice.
        if (allDevices.isEmpty()) {
            showNoUpgradeState()
        } else {
            binding.otaStateImageView.setImageResource(R.drawable.ic_ota_upgrading)
            binding.newestVersionTitleTv.visibility = View.GONE
            if (upgrading) {
                showUpgradingState()
            } else {
                binding.canUpdateLayout.visibility = View.VISIBLE
                binding.updatingLayout.visibility = View.GONE
                val pattern = resources.getString(R.string.Text_1864_L)
                // The count and minute estimate are formatted as strings into localized patterns.
                binding.canUpdateCountTv.text = String.format(pattern, allDevices.size.toString())
                val desc = resources.getString(R.string.Text_2242_L)
                binding.canUpdateDescTv.text = String.format(
                    desc,
                    estimateTotalMinutes(ecuSize, totalSize).toString()
                )
            }
            binding.willUpgradeVersionTitle.visibility = View.VISIBLE
            renderVersionRows(binding.willUpgradeVersionLayout, allDevices, false)
            // performClick goes through onClick, so auto-start still passes the connection check
            // and checkBeforeUpgrade.
            if (autoStart) {
                binding.updateNowTv.performClick()
            }
        }
        // The installed-version list is always redrawn, including the LCU row where it applies,
        // even when nothing is pending.
        renderVersionRows(binding.currentVersionLayout, currentDevices, true)
    }

    /** @param size ECU_BT 固件大小
     *
     * @param other 模块固件大小 */
    private fun estimateTotalMinutes(size: Long, other: Long): Int {
        // Minutes come from bytes divided by a fixed rate: ECU_BT by 2800 and other modules by
        // 350, or both by 6000 on new models. Results under 90 minutes show as 1 hour; otherwise
        // whole hours, rounding half up. Example: old model, ECU_BT 280000 bytes gives 100, 100 /
        // 60 = 1 with remainder 40, which is at least 30, so 2 is shown.
        var etaMinutes = 0
        if (size > 0) {
            etaMinutes = (if (isNewModel) size / 6000 else size / 2800).toInt()
        }
        if (other > 0) {
            etaMinutes += (if (isNewModel) other / 6000 else other / 350).toInt()
        }
        val displayMinutes: Int
        if (etaMinutes < 90) {
            displayMinutes = 1
        } else {
            var remainder = if (etaMinutes % 60 >= 30) 1 else 0
            displayMinutes = etaMinutes / 60 + remainder
        }
        return displayMinutes
    }

    private fun estimateDeviceMinutes(type: String, size: Long): Int {
        // Same rates as estimateTotalMinutes but for one module, chosen by its type key; float
        // division then truncation, so 5999 bytes on a new model is 0 minutes.
        val divisor = if (isNewModel) 6000f else (if (type == "ECU_BT") 2800f else 350f)
        val etaMinutes = (size.toFloat() / divisor).toInt()
        val displayMinutes: Int
        // Anything under 90 minutes is shown as 1, which also covers the 0 produced near the end
        // of a transfer.
        if (etaMinutes < 90) {
            displayMinutes = 1
        } else {
            var remainder = if (etaMinutes % 60 < 30) 0 else 1
            displayMinutes = etaMinutes / 60 + remainder
        }
        return displayMinutes
    }

    /**
     * Fills a container with one row per module, reusing rows from recycledViews; includeVersion
     * true shows installed versions, false shows offered versions with their release notes.
     */
    private fun renderVersionRows(
        container: LinearLayout,
        devices: List<DeviceInfo>?,
        includeVersion: Boolean
    ) {
        // An empty or null list hides the container and leaves its old rows in place.
        if (devices == null || devices.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        CommonUtils.setVisibilityIfChanged(container, View.VISIBLE)
        // Existing rows go into the shared pool before removeAllViews, so the loop below can reuse
        // them instead of inflating new ones.
        if (container.getChildCount() > 0) {
            for (i in 0..<container.getChildCount()) {
                val child = container.getChildAt(i)
                if (child != null) {
                    recycledViews.add(child)
                }
            }
            container.removeAllViews()
        }
        var index = 0
        for (device in devices) {
            var row = recycledViews.poll()
            // A pooled row that still has a parent is not reused, because adding a view that
            // already has a parent would throw.
            if (row == null || row.getParent() != null) {
                row = LayoutInflater.from(this).inflate(R.layout.fota_update_version_item_view, null)
            }

            val line = row.findViewById<View>(R.id.itemLine)
            val nameText = row.findViewById<TextView>(R.id.versionNameTv)
            val versionText = row.findViewById<TextView>(R.id.versionValueTv)
            val descText = row.findViewById<TextView>(R.id.versionDescTv)

            // Dark colors are only applied, never reset, which works because darkMode does not
            // change after initViews.
            if (darkMode) {
                line.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
                nameText.setTextColor(CommonUtils.getColor(this, R.color.dark_text_color))
            }
            // The divider above the first row is made INVISIBLE rather than GONE, keeping row
            // heights equal.
            line.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
            index++
            nameText.text = device.token
            versionText.text = (if (includeVersion) device.address else device.hwVersion)
            // The description line appears only in the offered-version list and only when the
            // server sent a non-empty description.
            if (!includeVersion && device.mac.length > 0) {
                descText.visibility = View.VISIBLE
                descText.text = device.mac
            } else {
                descText.visibility = View.GONE
            }

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            val params = LinearLayout.LayoutParams(-1, -2)
            container.addView(row, params)
        }
    }

    /**
     * Set in setLoadingState(true); applyDeviceItems measures the minimum spinner time from it.
     */
    private var loadingStartMillis: Long = 0
    private var upgradeStartMillis: Long = 0 // 记录开始升级时间

    /**
     * Toggles between the checking spinner and the state image, and sets the title text each state
     * needs.
     */
    private fun setLoadingState(loading: Boolean) {
        if (loading) {
            this.loadingStartMillis = System.currentTimeMillis()
            binding.otaCheckingLoadingView.visibility = View.VISIBLE
            binding.otaCheckingLoadingView.start()
            binding.otaStateImageView.visibility = View.GONE
            binding.newestVersionTitleTv.visibility = View.VISIBLE
            binding.newestVersionTitleTv.setText(R.string.B1_Text_01)
        } else {
            binding.otaCheckingLoadingView.visibility = View.GONE
            binding.otaCheckingLoadingView.stop()
            binding.otaStateImageView.visibility = View.VISIBLE
            binding.newestVersionTitleTv.visibility = View.GONE
            binding.newestVersionTitleTv.setText(R.string.Text_1860_L)
        }
    }

    /**
     * Shown when no module is pending; it also ends any run state so that later connection events
     * are not treated as an upgrade in progress.
     */
    private fun showNoUpgradeState() {
        upgrading = false
        currentDevice = null
        binding.otaStateImageView.setImageResource(R.drawable.ic_ota_no_upgrade_svg)
        binding.newestVersionTitleTv.visibility = View.VISIBLE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE
        binding.willUpgradeVersionTitle.visibility = View.GONE
        binding.willUpgradeVersionLayout.visibility = View.GONE
    }

    /**
     * Sets upgrading to true as a side effect, which connection callbacks read to decide whether a
     * disconnect fails the current module.
     */
    private fun showUpgradingState() {
        upgrading = true
        binding.newestVersionTitleTv.visibility = View.GONE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.VISIBLE
    }

    /**
     * Only a connection to this vehicle's serial number counts, not any connected device.
     */
    private fun isBleConnected(): Boolean {
        return CarBleController.getInstance().isConnectedTo(deviceSn)
    }

    /**
     * Returns the first module that still needs work, checked in the order ECU_BT, DB, LCU, FOC,
     * BMS, which is also the flashing order. exclude skips one module by type key, and allowFailed
     * lets FAILED modules qualify.
     */
    private fun findNextUpgradeDevice(
        exclude: String = "",
        allowFailed: Boolean = false
    ): DeviceInfo? {
        val devices = listOf(ecuBtDevice, dbDevice, lcuDevice, focDevice, bmsDevice)
        for (candidate in devices) {
            if (candidate.sn != exclude && SkateOtaActivity.Companion.shouldUpgrade(
                    candidate,
                    allowFailed
                )
            ) {
                return candidate
            }
        }
        return null
    }

    /**
     * Single entry for starting or resuming a module. It records the module and shows the progress
     * panel, then picks exactly one route in this order: a delayed reconnect, a delayed retry, a
     * download, a connect, the OtaManager path, or BleManager2, possibly after restoring MTU
     * settings.
     */
    private fun startUpgrade(device: DeviceInfo, delayMs: Long = 0, afterBleConnect: Boolean = false) {
        NiuLog.error(
            logTag,
            "startUpgrade，开始升级=" + device.sn + "  delay=" + delayMs + " executeAfterBleConnect=" + afterBleConnect
        )
        // Stored before any early return so that a connection error during the delayed or download
        // stages still fails the right module.
        currentDevice = device
        val bleDeviceController = CarBleController.getInstance().getBleDeviceController()
        // Automatic reconnection is turned off for the whole run so that reconnects happen only on
        // this screen's schedule; onDestroy turns it back on.
        bleDeviceController?.setAutoReconnect(false)
        SkateBleHelper.readCurrentStatus()
        // Record syncing is cancelled so it does not compete with the firmware transfer on the BLE
        // link.
        BleRecordSyncer.instance.cancelSync()
        showUpgradingState()
        binding.updatingTitleTv.setText(getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L))
        val estimatedMinutes = estimateDeviceMinutes(device.sn, device.timestamp)
        binding.updatingDescTv.text = String.format(
            resources.getString(R.string.Text_1869_L),
            estimatedMinutes.toString()
        )
        // The bar stays indeterminate until updateUpgradeProgress receives the first real progress
        // value.
        binding.updatingProgressBar.setProgress(0)
        binding.updatingProgressBar.setIndeterminate(true)

        // After ECU_BT or DB succeeds, a reconnect is scheduled in 7 s and the method returns; the
        // next module is then started from recoverUpgradeAfterConnect once the connect callback
        // sees preparation in progress. If a connect is already queued, this branch is skipped and
        // the delay branch below runs.
        if (afterBleConnect && !CarBleController.getInstance().hasConnectingTask()) {
            customizeHandler.postDelayed({
                if (!isFinishing() && !CarBleController.getInstance().hasConnectingTask()) {
                    CarBleController.getInstance().connect()
                }
            }, 7000)
            return
        }

        // The delayed call passes only the device, so the re-entry runs with delay 0 and
        // afterBleConnect false and cannot loop.
        if (delayMs > 0) {
            customizeHandler.postDelayed({
                if (!this.isFinishing()) {
                    this.startUpgrade(device)
                }
            }, delayMs)
            return
        }

        // A module still waiting for its file, or without a local path, is downloaded first;
        // MSG_DOWNLOAD_COMPLETE calls startUpgrade again with the path set.
        if (device.status == SkateOtaActivity.Companion.STATUS_DOWNLOAD_WAIT || TextUtils.isEmpty(device.model)) {
            downloadFirmware(device)
            return
        }

        // 连接蓝牙
        if (CarBleController.getInstance().isConnecting()) {
            // While a connection is already being made this only logs and goes on, leaving
            // readiness to be checked in startCustomBleOta.
            NiuLog.warn(logTag, "startUpgrade 蓝牙连接中")
        } else if (!CarBleController.getInstance().isConnectionActive()) {
            // When the link is down, this connects and returns; the connect-state callback is what
            // resumes the module afterwards.
            NiuLog.warn(logTag, "startUpgrade 去连接蓝牙")
            val isPreparerUpgrade =
                OtaManager.getInstance().isInProgress || BleManager2.getInstance().isPreparing()
            NiuLog.error(logTag, "startUpgrade, isPreparerUpgrade=" + isPreparerUpgrade)
            CarBleController.getInstance().connect()
            return
        }

        // 自定义蓝牙升级
        val isV1Kick = DeviceType.isBleKickScooter(productType)
        // Only ECU_BT on a V1 BLE kick scooter goes through OtaManager; every other module or
        // product uses BleManager2.
        if ("ECU_BT" == device.sn
            && isV1Kick
            && CarBleController.getInstance()
                .isBleV1()
        ) {
            startTelinkOta(device)
            return
        }
        // Rechecked here because the feature check may only succeed once the device is connected.
        isNewModel = isNewModel || BleDeviceCommands.isSupportFeature(deviceSn, productType)
        val bleController = CarBleController.getInstance()
            .getBleDeviceController()
        if (bleController != null && isNewModel) {
            // getRetryCount and getConnectState are used as the MTU and client type; the value 23
            // or a negative client type makes this path restore the settings saved for this MAC
            // before flashing.
            var mtu = bleController.getRetryCount()
            var clientType = bleController.getConnectState()
            if (mtu == 23 || clientType < 0) {
                val currentMac = CarBleController.getInstance().getMac()
                // The saved pair holds the client type at index 0 and the MTU at index 1; both
                // must be valid and the client type must be a version BleProtocol supports before
                // they are sent.
                val mtuInfo = AppSettings.getBleMtuInfo(currentMac)
                val clientTypeInfo = mtuInfo[0]
                val savedMtu = mtuInfo[1].toShort()
                if (savedMtu > -1 && clientTypeInfo > 23 && BleProtocol.isSupportedVersion(
                        clientTypeInfo
                    )
                ) {
                    // The flash starts from the completion callback, so it always waits for this
                    // exchange, whatever status comes back.
                    bleController.sendTimed(
                        clientTypeInfo,
                        savedMtu
                    ) { integer ->
                        val mtuSetStatus = integer
                        NiuLog.error(
                            logTag,
                            "1customMtu mtuSetStatus=" + mtuSetStatus
                        )
                        this.startCustomBleOta(bleController, device, delayMs)
                    }
                } else {
                    // Without usable saved settings, a device-info request for the DB type is sent
                    // instead, and the flash starts when it answers, whatever the answer is.
                    val ota_type = BleDeviceCommands.getDeviceTypeCodeNoBt("DB")
                    BleDeviceCommands.requestDeviceInfo(
                        currentMac,
                        ota_type,
                        object : ValueCallback2<Any?> {
                            override fun accept(t: Any?) {
                                startCustomBleOta(bleController, device, delayMs)
                            }
                        }
                    )
                }
                return
            }
        }
        // delayMs is always 0 from here on, because positive delays returned earlier and
        // re-entered startUpgrade without one.
        this.startCustomBleOta(bleController, device, delayMs)
    }

    /**
     * Hands one module's firmware file to BleManager2. If the link is not ready, the module fails
     * with reason 3 when a controller exists, or reason 10 when it is null.
     */
    private fun startCustomBleOta(
        bleController: BleDeviceController?,
        device: DeviceInfo,
        delayMs: Long
    ) {
        // Asynchronous paths from startUpgrade can arrive after the screen closed; no OTA is
        // started then.
        if (isFinishing()) {
            return
        }
        if (bleController != null && bleController.isConnectReady()) {
            val mtu = bleController.getRetryCount()
            rssi = bleController.getBleDevice().getRssi()
            NiuLog.debug(
                logTag,
                "doStartCustomBleOta " + device.sn + "  mtu=" + mtu
            )
            // The running flag is set before startOta and cleared on each failure path here;
            // onOtaStart clears it once the transfer is under way.
            BleManager2.getInstance().setOtaRunning(true)
            val typeCode = BleDeviceCommands.getDeviceTypeCodeNoBt(device.sn)
            // The per-packet send delay depends on the module type code and on whether this is a
            // V2 kick scooter.
            val sendDelay = BleDeviceCommands.getCommandDelay(
                typeCode,
                DeviceType.isBleKickScooterV2(productType)
            )
            val otaParam = BleManager2.OtaParam(
                typeCode,
                Uri.fromFile(File(device.model)),
                sendDelay
            )
            // isSpecialModel is true only for type code "31" on the two model checks below.
            otaParam.setSpecialModel(isSpecialModel(typeCode))
            otaParam.setPreparerUpgrade(isNewModel)
            BleManager2.getInstance().startOta(
                getApplicationContext(), otaParam, bleController,
                object : ResultCallback<Boolean> {
                    override fun accept(success: Boolean) {
                        // A false result means the firmware could not be prepared, and it is
                        // reported as reason 2, the same code used when OtaManager cannot load a
                        // file.
                        if (!success) {
                            BleManager2.getInstance().setOtaRunning(false)
                            handleOtaFail(device, 2)
                        } else {
                            // Registering as the OTA activity just before startOtaFlow routes
                            // onOtaStart, onOtaProgress, onOtaSuccess and onOtaFail to this
                            // screen.
                            customizeHandler.postDelayed({
                                BleManager2.getInstance().setOtaActivity(this@SkateOtaActivity)
                                BleManager2.getInstance().startOtaFlow()
                            }, delayMs)
                        }
                    }
                })
        } else {
            BleManager2.getInstance().setOtaRunning(false)
            handleOtaFail(
                device,
                if (bleController != null) 3 else 10
            )
        }
    }

    /**
     * Runs 3 s after a reconnect while an OTA is being prepared: it turns RSSI reading back on,
     * rechecks the model, and restarts the first pending module that has not failed.
     */
    private fun recoverUpgradeAfterConnect() {
        if (isFinishing()) {
            return
        }
        val bleDeviceController = CarBleController.getInstance().getBleDeviceController()
        bleDeviceController?.readRssi(true, null)

        isNewModel = isNewModel || BleDeviceCommands.isSupportFeature(deviceSn, productType)
        val nextDevice = findNextUpgradeDevice()
        nextDevice?.let { this.startUpgrade(it) }
    }

    /**
     * Flashes ECU_BT through OtaManager: it loads the file from device.model, registers this
     * activity as callback, then starts on the connected BluetoothDevice. The flag in the first
     * line is a fixed false, so the disconnect and delayed-start branches that test it are not
     * taken.
     */
    private fun startTelinkOta(device: DeviceInfo, startCmd: Boolean = true) {
        val isK3s = false
        NiuLog.debug(logTag, "doStartTelinkOta isK3s=" + isK3s + " startCmd=" + startCmd)
        if (isK3s && startCmd) {
            SkateBleHelper.writeKCmd(99, object : CommandRequest.ResultCallback {
                override fun onSuccess(responseData: String) {
                    this@SkateOtaActivity.startTelinkOta(device, false)
                }

                override fun onError(e: NiuBleException) {
                    handleOtaFail(device, 4, null, e)
                }
            })
            return
        }
        // Each failure inside the load callback ends the module: reason 2 if the file could not be
        // loaded, reason 10 if no BluetoothDevice is available.
        OtaManager.getInstance().loadFirmware(device.model, object : ValueCallback2<Boolean> {
            override fun accept(success: Boolean) {
                if (!success) {
                    handleOtaFail(device, 2)
                    return
                }
                val bleDevice = CarBleController.getInstance().getBluetoothDevice()
                if (bleDevice == null) {
                    handleOtaFail(device, 10)
                    return
                }
                val otaManager = OtaManager.getInstance()
                // finished is set to true before start; onTelinkOtaStart sets it to false once the
                // transfer has begun.
                otaManager.finished = true
                if (isK3s) {
                    CarBleController.getInstance().disconnect(true)
                }
                // The callback must be set before start so that the start, progress, success and
                // failure events reach this activity.
                otaManager.callback = this@SkateOtaActivity
                if (isK3s) {
                    customizeHandler.postDelayed({
                        if (!this@SkateOtaActivity.isFinishing()) {
                            if (OtaManager.getInstance().finished) {
                                OtaManager.getInstance().start(
                                    getApplicationContext(),
                                    bleDevice
                                )
                            }
                        }
                    }, 2500)
                } else {
                    otaManager.start(getApplicationContext(), bleDevice)
                }
            }
        })
    }

    /**
     * Called by BleManager2 when flashing begins, and by the OtaManager start callback with a type
     * code; the address is mapped to a module type key before use.
     */
    override fun onOtaStart(macAddress: String) {
        val deviceType = BleDeviceCommands.mapDeviceTypeToCode(macAddress)
        NiuLog.verbose(logTag, "onOtaStart $macAddress -> $deviceType")
        upgrading = true
        upgradeStartMillis = System.currentTimeMillis()
        // Preparation is over once bytes flow, so the running flag is cleared; connection
        // callbacks then treat a disconnect as a failure of the current module rather than a
        // reason to reconnect.
        BleManager2.getInstance().setOtaRunning(false)
        val target = findDeviceByType(deviceType)
        if (target != null) {
            // Status 4 (UPGRADING) lets finishUpgradeFlow reset this module to READY if the link
            // drops.
            target.status = STATUS_UPGRADING
        }
        // Step 4 switches the title to the flashing text and sets the bar to 0.
        updateUpgradeProgress(4, deviceType, 0)
        if (target != null) {
            uploadUpgradeResult(target, 5)
        }
    }

    /**
     * Pre-flight checks before a run: it reads live speed and battery status, refuses with a
     * dialog if either blocks the upgrade, otherwise sends a type-specific setup command and calls
     * prepareOtaStart.
     */
    private fun checkBeforeUpgrade() {
        showLoadingDialog()
        // Both fields are requested together in one call; the response is a JSON object keyed by
        // field name.
        val commands: MutableList<DataField> = ArrayList<DataField>(2)
        commands.add(ProtocolConfig.getEntry("foc_k_rt_speed"))
        commands.add(BleField.getField("bms_bat_sta_rt"))
        SkateBleHelper.sendCommandsWithDelay(
            "read.speed&realtimeStatus",
            commands,
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    if (isFinishing()) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showToast(
                        BleDeviceCommands.buildExceptionMessage(
                            getApplicationContext(),
                            e
                        )
                    )
                }

                override fun onSuccess(responseData: String) {
                    if (isFinishing()) {
                        return
                    }
                    dismissLoading()
                    val data: JSONObject? = JsonUtils.parseJsonObject(responseData)
                    // Missing JSON or a missing key reads as 0, which passes both checks.
                    val status: Long = data?.getLongValue("bms_bat_sta_rt") ?: 0L
                    // When NumberUtils.hasLongFlag reports flag 2 in the battery status, a dialog
                    // is shown and the run does not start.
                    if (NumberUtils.hasLongFlag(status, 2)) {
                        val title = resources.getString(R.string.Text_2064_L)
                        val message = resources.getString(R.string.Text_2824_L)
                        showInfoDialog(title, message)
                        return
                    }
                    // Any positive speed blocks the upgrade; the vehicle must be standing still.
                    val speed = data?.getIntValue("foc_k_rt_speed") ?: 0
                    if (speed > 0) {
                        val title = resources.getString(R.string.Text_2908_L)
                        val message = resources.getString(R.string.Text_1368_L)
                        showInfoDialog(title, message)
                        return
                    }
                    // The setup write is sent and not awaited, and both of its callbacks are
                    // empty, so a failed write does not stop the upgrade.
                    if (DeviceType.isKickScooterAny(productType)) {
                        SkateBleHelper.sendSingleCommandNow(
                            "write.foc_k_automatic_shutdown_en",
                            ProtocolConfig.getEntryOrDefault(
                                "foc_k_automatic_shutdown_en",
                                "2"
                            ),
                            object : CommandRequest.ResultCallback {
                                // the upgrade is prepared right after, without waiting for this write
                                override fun onError(e: NiuBleException) {}

                                override fun onSuccess(responseData: String) {}
                            }
                        )
                    } else if (DeviceType.isEBike(productType)) {
                        SkateBleHelper.sendSingleCommandNow(
                            "write.foc_k_cmd20",
                            ProtocolConfig.getEntryOrDefault(
                                "foc_k_cmd",
                                "20"
                            ),
                            object : CommandRequest.ResultCallback {
                                // the upgrade is prepared right after, without waiting for this write
                                override fun onError(e: NiuBleException) {}

                                override fun onSuccess(responseData: String) {}
                            }
                        )
                    }
                    // Reached for every product type, including those that match neither branch
                    // above and send no setup command.
                    prepareOtaStart(true)
                }
            })
    }

    /**
     * True only for type code "31" when the model is the one matched by isKqi2, or the one matched
     * by isKqi3Sport with the stored scooter version.
     */
    private fun isSpecialModel(typeCode: String): Boolean {
        var special = false
        if ("31" == typeCode) {
            if (DeviceType.isKqi2(modelCode)) {
                special = true
            } else if (DeviceType.isKqi3Sport(modelCode, VehicleStore.getInstance().getScooterVersion())) {
                special = true
            }
        }
        return special
    }

    /**
     * Handles a failed module. It marks the module FAILED, records one entry for the failure
     * dialog, schedules a server report, and reconnects after ECU_BT or DB. It then continues with
     * the next module, or ends the run when no module is left, when the link dropped, or when the
     * error code is "0010".
     */
    private fun handleOtaFail(
        target: DeviceInfo, reason: Int,
        errorCode: Short? = null,
        e: NiuBleException? = null,
        cRc: Int = 0
    ) {
        val devType = target.sn
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                logTag,
                "-------handleOtaFail $devType reason=$reason errorState=$errorCode"
            )
        }
        // A minimal server-style item is built only so the failure dialog can show the module
        // type, target version and name.
        val deviceItem = DeviceOtaBean.Item()
        deviceItem.setDevicetype(target.sn)
        deviceItem.setVersion(target.hwVersion)
        deviceItem.setDeviceTypeName(target.token)
        // Reason 9, used for OtaManager errors that are not connection errors, keeps the exception
        // out of the dialog and out of the report code.
        val skipException = reason == 9
        val bleDeviceInfo = OTAUpdateFailDialog.BleFailDevice(deviceItem, reason)
        if (skipException) {
            bleDeviceInfo.bleException = null
        } else {
            bleDeviceInfo.bleException = e
        }
        bleDeviceInfo.subCode = cRc
        // A null error state is stored as 0.
        bleDeviceInfo.errorCode = errorCode ?: 0.toShort()

        // The FAILED status is set first, so findNextUpgradeDevice below no longer returns this
        // module.
        updateDeviceState(target, false)

        // Matching uses List.contains, so it relies on BleFailDevice's equality. An existing
        // matching entry is replaced unless the new reason is 3, so a reason-3 failure never
        // overwrites an earlier record.
        if (failRecords.contains(bleDeviceInfo)) {
            if (reason != 3) {
                failRecords.remove(bleDeviceInfo)
            }
        }
        val isAdded = failRecords.contains(bleDeviceInfo)
        if (!isAdded) {
            failRecords.add(bleDeviceInfo)
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                logTag,
                "handleOtaFail deviceItem=" + target.sn + "  alreadyFailed=" + isAdded
            )
        }

        // 记录升级结果
        var failReasonCode = reason.toString() + "_000"
        // The report code is "<reason>_<detail>", with detail "000" unless a branch sets it.
        // Examples: reason 1 with cRc 404 gives "1_404"; reason 3 with an error state uses
        // resolveErrorCode; reason 5 with an exception gives "5_" plus the mapped exception code;
        // reason 2 stays "2_000".
        if (reason == 1) {
            failReasonCode = reason.toString() + "_" + cRc
        } else if (reason == 3 || reason == 10) {
            if (errorCode != null) {
                failReasonCode =
                    reason.toString() + "_" + BleDeviceCommands.resolveErrorCode(errorCode, e)
            }
        } else if (reason > 3 && e != null) {
            if (!skipException) {
                failReasonCode = reason.toString() + "_" + BleDeviceCommands.mapErrorCode(
                    e.getCode()
                )
            }
        }
        // A newer non-3 failure for the same entry cancels the report still waiting, so one
        // failure event is uploaded rather than two.
        if (reason != 3) {
            pendingFailTask?.let {
                if (bleDeviceInfo == it.value) {
                    NiuLog.warn(
                        logTag,
                        "handleBleOtaFail，已经有一个失败记录，移除旧的old.reason = " + it.value.failType
                    )
                    pendingFailTask = null
                    customizeHandler.removeCallbacks(it)
                }
            }
        }

        // The report runs through the handler so that it can still be cancelled by the check
        // above.
        val failTask = object : ValueTask<OTAUpdateFailDialog.BleFailDevice>(bleDeviceInfo) {
            override fun run() {
                uploadUpgradeResult(target, 7, failReasonCode)
            }
        }
        pendingFailTask = failTask
        // Reason 3 is reported after 500 ms, leaving time for a more specific failure of the same
        // module to replace it; every other reason is posted with no delay.
        var timerDelay = if (reason != 3) 0L else 500L
        customizeHandler.postDelayed(failTask, timerDelay)
        // After ECU_BT or DB fails, a reconnect is scheduled in 6 s unless a connect is already
        // queued or the screen is closing.
        if (devType == "ECU_BT" || devType == "DB") {
            // 失败则重连蓝牙
            NiuLog.error(logTag, "ECU_BT/DB失败，延迟6s连接蓝牙")
            customizeHandler.postDelayed({
                if (!isFinishing() && !CarBleController.getInstance().hasConnectingTask()) {
                    CarBleController.getInstance().connect()
                }
            }, 6000)
        }
        // A dropped link is assumed for reasons 3 and 10 or when the exception says so; in that
        // case the run stops rather than trying the next module without a connection.
        val bleDisconnected =
            (reason == 3 || reason == 10 || (e != null && e.isBleDisconnect()))
        val nextDevice = findNextUpgradeDevice(devType)
        // The next module is started 3 s later with the running flag set, so connection callbacks
        // during that gap count as preparation.
        if (nextDevice != null && !bleDisconnected && e?.getCode() != "0010") {
            refreshDeviceVersions()
            BleManager2.getInstance().setOtaRunning(true)
            startUpgrade(nextDevice, DELAY_RETRY)
            return
        }
        // OTA state in BleManager2 is cleared only when the link is still up; after a disconnect
        // it is kept.
        if (!bleDisconnected) {
            BleManager2.getInstance().clearOta()
        }
        // The exit dialog is dismissed because no upgrade is active any more.
        finishUpgradeFlow(reason, e)
        exitDialog?.dismiss()
    }

    /**
     * On success the offered version becomes the installed version, so the installed list shows
     * the new firmware without reading it again.
     */
    private fun updateDeviceState(target: DeviceInfo, success: Boolean) {
        if (success) {
            target.status =
                SkateOtaActivity.Companion.STATUS_SUCCESS
            target.address = target.hwVersion
        } else {
            target.status =
                SkateOtaActivity.Companion.STATUS_FAILED
        }
    }

    /**
     * BleManager2 success callback: the listener registration and OTA activity are released before
     * handleOtaSuccess, which may start the next module and register again.
     */
    override fun onOtaSuccess(macAddress: String) {
        val deviceType = BleDeviceCommands.mapDeviceTypeToCode(macAddress)
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(logTag, "onOtaSuccess $macAddress -> $deviceType")
        }
        // Releasing here prevents a late callback from this finished transfer from reaching the
        // next module's flow.
        BleManager2.getInstance().releaseCallback()
        val manager = BleManager2.getInstance()
        manager.setOtaActivity(null)
        handleOtaSuccess(deviceType)
    }

    /**
     * Progress arrives on a 0–1000 scale and is shown with step 4, which also recomputes the
     * remaining time from the bytes left.
     */
    override fun onOtaProgress(macAddress: String, progress: Int) {
        val deviceType = BleDeviceCommands.mapDeviceTypeToCode(macAddress)
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                logTag,
                "onOtaProgress $macAddress -> $deviceType  $progress"
            )
        }
        updateUpgradeProgress(4, deviceType, progress)
    }

    /**
     * BleManager2 failure callback. The failure reason is cRc + 3, so cRc 0 gives 3, which is
     * treated as a dropped link, and cRc 1 gives 4, which is reported with the exception's mapped
     * code.
     */
    override fun onOtaFail(macAddress: String, e: NiuBleException, cRc: Int) {
        val deviceType = BleDeviceCommands.mapDeviceTypeToCode(macAddress)
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                logTag,
                "onOtaFail $macAddress -> $deviceType     $cRc"
            )
        }
        BleManager2.getInstance().releaseCallback()
        BleManager2.getInstance().setOtaActivity(null)
        val target = findDeviceByType(deviceType)
        if (target != null) {
            // Events for addresses that map to no module are dropped, and the run is left as it
            // is.
            handleOtaFail(target, cRc + 3, null, e)
        }
    }

    /**
     * Start callback from OtaManager: it stamps the start time and clears finished, then passes
     * ECU_BT's type code into onOtaStart so both engines share one path.
     */
    override fun onTelinkOtaStart(macAddress: String?) {
        dismissLoading()
        upgradeStartMillis = System.currentTimeMillis()
        OtaManager.getInstance().finished = false
        NiuLog.debug(logTag, "onTelinkOtaStart")
        // onOtaStart maps its argument again through mapDeviceTypeToCode, the same path used for
        // BleManager2 addresses.
        onOtaStart(BleDeviceCommands.getDeviceTypeCodeNoBt(ecuBtDevice.sn))
    }

    override fun onTelinkOtaProgress(progress: Int, macAddress: String?) {
        onOtaProgress(BleDeviceCommands.getDeviceTypeCodeNoBt(ecuBtDevice.sn), progress)
    }

    /**
     * OtaManager is stopped and its callback cleared before moving on, so no further events from
     * this transfer reach the screen.
     */
    override fun onTelinkOtaSuccess(macAddress: String?) {
        NiuLog.debug(logTag, "onTelinkOtaSuccess")
        OtaManager.getInstance().stop(true)
        OtaManager.getInstance().callback = null
        handleOtaSuccess(ecuBtDevice.sn)
    }

    /**
     * Failure callback from OtaManager: connection errors become reason 3, which counts as a
     * dropped link and ends the run; all other errors become reason 9.
     */
    override fun onTelinkOtaFail(errorCode: Int, macAddress: String?) {
        NiuLog.warn(logTag, "onTelinkOtaFail failCode=$errorCode")
        val otaManager = OtaManager.getInstance()
        otaManager.stop(false)
        otaManager.callback = null
        // The numeric failure code is kept as the exception's code, and the message gets a
        // readable description with a fixed prefix.
        val reason: Int =
            if (otaManager.isConnectionError(errorCode)) 3 else 9
        val exception =
            NiuBleException("Telink-" + otaManager.describeFailure(errorCode), errorCode.toString())
        handleOtaFail(ecuBtDevice, reason, null, exception)
    }

    /**
     * A connection error fails the current module with reason 10 only while an upgrade is both
     * marked active and being prepared; at other times it is only logged.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        state: Short,
        e: NiuBleException?,
        extra: ConnectStateListener.ConnectErrorInfo?
    ) {
        val isPreparerUpgrade =
            OtaManager.getInstance().isInProgress || BleManager2.getInstance().isPreparing()
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                logTag,
                "onConnectErrorStateCallback, 连接失败  isUpdating=" + upgrading + " isPreparerUpgrade=" + isPreparerUpgrade
            )
        }
        if (isPreparerUpgrade && upgrading) {
            val device = currentDevice
            if (device != null) {
                handleOtaFail(device, 10, state, e)
            }
        }
    }

    /**
     * Reacts to link changes. For state 6 it either ignores the change, reconnects to resume
     * preparation, or fails the module that is flashing. For state 8 it resumes a prepared run or
     * clears leftover OTA state.
     */
    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                logTag,
                "onConnectStateChanged, oldState=" + oldState.toInt() + " state=" + state.toInt() + " reason=" + extra.code.toInt()
            )
        }
        // The flags are sampled at the moment of the event; preparation includes the gap between
        // modules, when setOtaRunning(true) has been called.
        if (state.toInt() == 6) {
            val telinkUpgrade = OtaManager.getInstance().isInProgress
            val isPreparerUpgrade = telinkUpgrade || BleManager2.getInstance().isPreparing()
            if (NiuLog.isPrinterSet()) {
                NiuLog.error(
                    logTag,
                    "onConnectStateChanged, 连接断开 isUpdating=" + upgrading + " telinkUpgrade=" + telinkUpgrade + " isPreparerUpgrade=" + isPreparerUpgrade
                )
            }
            // The cases: idle and not preparing, or an OtaManager transfer in progress, only reset
            // the RSSI; preparing in BleManager2 reconnects in 8 s; marked upgrading and not
            // preparing fails the current module below.
            if (isPreparerUpgrade || !upgrading) {
                if (!isPreparerUpgrade && !upgrading || telinkUpgrade) {
                    rssi = 0
                    return
                }
                // The reconnect rechecks both conditions when it runs, because 8 s later a connect
                // may already be queued or OtaManager may have taken over.
                customizeHandler.postDelayed({
                    if (!isFinishing()) {
                        NiuLog.error(logTag, "onConnectStateChanged, 去连接蓝牙")
                        if (!CarBleController.getInstance().hasConnectingTask() && !OtaManager.getInstance().isInProgress) {
                            CarBleController.getInstance().connect()
                        }
                    }
                }, 8000)
                return
            }
            val device = currentDevice
            if (device != null) {
                // The numeric code comes from extra.code: 2 gives "1032"; a drop from state 8 with
                // code 0 or 1 while Bluetooth is off gives "1037"; everything else gives "1007".
                val reason = extra.code.toInt()
                val code: String = if (reason == 2) {
                    "1032"
                } else if (oldState.toInt() == 8 && (reason == 1 || reason == 0) && !BleSdkUtils.isBlueEnable()) {
                    "1037"
                } else {
                    "1007"
                }
                // Example: extra.code 2 gives "1032" and reason 10; extra.code 3 gives "1007" but
                // still reason 10; extra.code 0 gives reason 3.
                val failType = if (code == "1032" || reason == 3) 10 else 3
                handleOtaFail(device, failType, null, NiuBleException("Bluetooth disconnect", code))
                return
            }
        } else if (state.toInt() == 8) {
            // Automatic reconnection is turned off again on each connect, because the run manages
            // reconnection itself.
            CarBleController.getInstance().getBleDeviceController()?.setAutoReconnect(false)
            val isPreparerUpgrade =
                OtaManager.getInstance().isInProgress || BleManager2.getInstance().isPreparing()
            NiuLog.error(logTag, "onConnectStateChanged, 连接成功，isPreparerUpgrade=" + isPreparerUpgrade)
            // The 3 s wait before resuming gives the new connection time to settle before another
            // transfer starts.
            if (isPreparerUpgrade) {
                customizeHandler.postDelayed({ recoverUpgradeAfterConnect() }, 3000)
                return
            }
            // With nothing left to upgrade, leftover OTA state in BleManager2 is cleared on
            // connect.
            if (findNextUpgradeDevice() == null) {
                BleManager2.getInstance().clearOta()
            }
        }
    }

    override fun onDestroy() {
        // Pending reconnects, retries and report uploads are dropped first, so none of them run
        // against a destroyed activity.
        customizeHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        val controller = CarBleController.getInstance()
        controller.getBleDeviceController()?.readRssi(false, null)
        // Automatic reconnection, turned off during the run, is turned back on and a connect is
        // started unless one is already queued.
        controller.getBleDeviceController()?.setAutoReconnect(true)
        if (!controller.hasConnectingTask()) {
            controller.connect()
        }
    }

    /**
     * Marks a module as done, reports status 6 with its duration, redraws the lists, and either
     * shows the success dialog or starts the next module.
     */
    private fun handleOtaSuccess(deviceType: String) {
        // Step 5 fills the bar to 1000 and clears the title.
        updateUpgradeProgress(5, deviceType, 1000)
        val target = findDeviceByType(deviceType)
        if (target != null) {
            updateDeviceState(target, true)
            uploadUpgradeResult(target, 6)
        }
        // ECU_BT and DB are singled out because the link needs to be rebuilt after they are
        // flashed.
        val retryEcu = deviceType == "ECU_BT" || deviceType == "DB"
        refreshDeviceVersions()
        val nextDevice = findNextUpgradeDevice()
        // When no module is left, all BleManager2 OTA state is released before the success dialog;
        // modules left FAILED earlier in the run are not counted.
        if (nextDevice == null) {
            val bleManager = BleManager2.getInstance()
            bleManager.clearOta()
            bleManager.releaseCallback()
            bleManager.setOtaActivity(null)
            val successDialog = OTAUpdateSuccessDialog(this)
            // Dialog result 0 opens the upgrade history page.
            successDialog.setCallback(object : ValueCallback2<Int> {
                override fun accept(value: Int) {
                    if (value == 0) {
                        onTitleBarRightClick(null as TextView?)
                    }
                }
            })
            val car = CarManager.getInstance().getCarBySn(deviceSn)
            successDialog.setCarInfo(
                car?.getDeviceVisibleName() ?: "",
                deviceSn,
                DeviceType.bleKickScooter.typeKey
            )
            successDialog.show()
            upgrading = false
            currentDevice = null
            exitDialog?.dismiss()
            return
        }
        // The running flag bridges the wait before the next module, so a disconnect in that gap
        // leads to a reconnect rather than a failure.
        BleManager2.getInstance().setOtaRunning(true)
        // ECU_BT or DB: wait 6 s and reconnect (see startUpgrade); other modules: the next one
        // starts 3 s later on the same link.
        if (retryEcu) {
            NiuLog.error(logTag, "ECU_BT/DB成功，延迟6s连接蓝牙")
            startUpgrade(nextDevice, DELAY_RECONNECT, true)
        } else {
            startUpgrade(nextDevice, DELAY_POST_SUCCESS)
        }
    }

    /**
     * Reports one module's status to the server for the current batch; the target version is
     * always sent, and status 6 or 7 adds extra fields.
     */
    private fun uploadUpgradeResult(
        target: DeviceInfo,
        status: Int,
        failReasonCode: String = ""
    ) {
        NiuLog.warn(
            logTag,
            "upload upgrade state: " + target.sn + " status=" + status + " failReasonCode=" + failReasonCode
        )
        val param = UploadOtaResultParam()
        param.updateId = updateId
        param.updateStatus = status
        param.failReasonCode = failReasonCode
        param.deviceType = target.sn
        param.updateSoftVer = target.hwVersion

        // Duration is whole seconds since the last start callback, e.g. 125400 ms gives 125.
        if (status == 6) {
            val duration = (System.currentTimeMillis() - upgradeStartMillis) / 1000
            param.duration = duration
        }
        // Failure reports carry the last recorded RSSI, which a disconnect while idle resets to 0.
        if (status == 7) {
            param.rssi = rssi
        }

        CarManager.uploadOtaResult(deviceSn, param)
    }

    /**
     * Updates the progress panel for one step: step 2 is downloading, steps 3 and 4 are flashing,
     * step 5 is done. It then re-estimates the remaining minutes from the module's size.
     */
    private fun updateUpgradeProgress(step: Int, deviceType: String, progress: Int) {
        // Events for unknown modules leave the panel unchanged.
        val target = findDeviceByType(deviceType) ?: return
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                logTag,
                "refreshUpgradingProgress " + deviceType + "  " + step + "  " + progress
            )
        }
        binding.updatingProgressBar.setIndeterminate(false)
        var fraction = 0f
        // While downloading, the estimate uses the full firmware size, since flashing has not
        // begun.
        if (step == 2) {
            val title = resources.getString(R.string.Text_2017_L)
            binding.updatingTitleTv.text = String.format(title, target.token)
            binding.updatingProgressBar.setProgress(progress)
            fraction = 1f
        } else if (step == 3 || step == 4) {
            val title = resources.getString(R.string.Text_2018_L)
            binding.updatingTitleTv.text = String.format(title, target.token)
            binding.updatingProgressBar.setProgress(progress)
            // While flashing, only the remaining share counts: progress 250 gives (1000 − 250) /
            // 1000 = 0.75 of the size.
            fraction = (1000 - progress) / 1000f
        } else if (step == 5) {
            binding.updatingTitleTv.setText("")
            binding.updatingProgressBar.setProgress(1000)
        }
        // Step 5 keeps a fraction of 0, so the estimate becomes 0 minutes, which is shown as 1.
        val etaMinutes = estimateDeviceMinutes(deviceType, (target.timestamp * fraction).toLong())
        val desc = resources.getString(R.string.Text_2244_L)
        binding.updatingDescTv.text = String.format(desc, etaMinutes.toString())
    }

    /**
     * Ends a run after a failure. It stops OtaManager, clears the run state, sets failed modules
     * (and, after a disconnect, the module that was flashing) back to READY for the next manual
     * start, then shows or updates the failure dialog.
     */
    private fun finishUpgradeFlow(reason: Int, exception: NiuBleException?) {
        val disconnected =
            (reason == 3 || reason == 10 || (exception != null && exception.isBleDisconnect()))
        val otaManager = OtaManager.getInstance()
        otaManager.stop(false)
        upgrading = false
        currentDevice = null
        refreshDeviceVersions()
        // The reset runs after refreshDeviceVersions; both FAILED and READY count as pending
        // there, so the displayed lists are the same either way.
        if (ecuBtDevice.status == STATUS_FAILED || (disconnected && ecuBtDevice.status == STATUS_UPGRADING)) {
            ecuBtDevice.status = STATUS_READY
        }
        if (dbDevice.status == STATUS_FAILED || (disconnected && dbDevice.status == STATUS_UPGRADING)) {
            dbDevice.status = STATUS_READY
        }
        if (focDevice.status == STATUS_FAILED || (disconnected && focDevice.status == STATUS_UPGRADING)) {
            focDevice.status = STATUS_READY
        }
        if (bmsDevice.status == STATUS_FAILED || (disconnected && bmsDevice.status == STATUS_UPGRADING)) {
            bmsDevice.status = STATUS_READY
        }
        if (lcuDevice.status == STATUS_FAILED || (disconnected && lcuDevice.status == STATUS_UPGRADING)) {
            lcuDevice.status = STATUS_READY
        }

        if (!failRecords.isEmpty()) {
            // 拼装失败列表
            if (failDialog == null || !failDialog!!.isShowing()) {
                // A new dialog is created only when none is showing; otherwise the visible one is
                // updated with the full list.
                failDialog = OTAUpdateFailDialog(this)
                failDialog!!.setAutoUpdateTheme(false)
                if (darkMode) {
                    failDialog!!.setDarkMode(true)
                }
                failDialog!!.showFailures(failRecords)
                if (!isFinishing()) {
                    failDialog!!.show()
                }
            } else {
                failDialog!!.showFailures(failRecords)
            }
        }
    }

    /**
     * Applies dark colors and drawables to the static views; the dynamic rows and dialogs check
     * darkMode themselves.
     */
    private fun applyDarkTheme() {
        if (!darkMode) {
            return
        }
        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
        binding.rootLayout.setBackgroundColor(bgColor)
        binding.autoOtaStateLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.autoUpdateTitle.setTextColor(textColor)
        binding.newestVersionTitleTv.setTextColor(textColor)
        binding.updatingProgressBar.setProgressDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.ota_progressbar_dark
            )
        )
        binding.updatingProgressBar.setIndeterminateDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ota_progressbar_indeterminate
            )
        )
        binding.canUpdateCountTv.setTextColor(textColor)
        binding.updateNowTv.setTextColor(textColor)
        binding.updateNowTv.setBackgroundResource(R.drawable.rect_45484d_r10)
        binding.updatingTitleTv.setTextColor(textColor)
        binding.currentVersionTitle.setTextColor(textColor)
        binding.willUpgradeVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.currentVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * Routes the title-bar back arrow through the dispatcher, so handleBackPressed still blocks
     * leaving during an active OTA.
     */
    override fun onNavigateBack(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Opens the upgrade history for this vehicle; the success dialog also uses this.
     */
    override fun onTitleBarRightClick(action: TextView?) {
        OTAUpdateHistoryActivity.start(this, deviceSn, productType)
    }

    /**
     * One-button message dialog used when the pre-flight checks refuse to start; it follows
     * darkMode instead of the global theme.
     */
    private fun showInfoDialog(title: String, message: String) {
        val dialog = OneButtonMsgDialog(this)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setAutoUpdateTheme(false)
        if (darkMode) {
            dialog.setDarkMode(true)
        }
        dialog.show()
    }

    /**
     * Builds the abort confirmation. Confirming stops whichever engine is active, reports status 7
     * with code "8_000" for the affected module, and closes the screen; the left button does
     * nothing here.
     */
    private fun showAbortDialog() {
        exitDialog = TwoButtonMsgDialog(this)
        exitDialog!!.setTitle(R.string.Text_2906_L)
        // The button texts are swapped so that the confirming action is on the right, where
        // onRightClick aborts.
        exitDialog!!.swapButtonTexts()
        exitDialog!!.selectButton(false)
        exitDialog!!.setMessageText(R.string.Text_2234_L)
        if (darkMode) {
            exitDialog!!.setDarkMode(true)
        }
        exitDialog!!.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                val otaManager = OtaManager.getInstance()
                // The OtaManager path is only used for ECU_BT, so that module is reported
                // directly.
                if (otaManager.isInProgress) {
                    otaManager.callback = null
                    otaManager.stop(false)
                    otaManager.otaTag = null
                    NiuLog.warn(logTag, "abort ota ecubt")
                    uploadUpgradeResult(ecuBtDevice, 7, "8_000")
                } else {
                    val bleManager = BleManager2.getInstance()
                    // For BleManager2 the module is found from the transfer's address; if it maps
                    // to no module, the screen still closes but nothing is reported.
                    if (bleManager.isOtaActive()) {
                        val mac = bleManager.getMacAddress()
                        val type = BleDeviceCommands.mapDeviceTypeToCode(mac)
                        val target = findDeviceByType(type)
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.warn(
                                logTag, "abort ota " + mac + " -> " + type
                                        + "  otaDevice=" + (target?.sn)
                            )
                        }
                        bleManager.setOtaActivity(null)
                        bleManager.clearOta()
                        bleManager.releaseCallback()
                        if (target != null) {
                            uploadUpgradeResult(target, 7, "8_000")
                        }
                    }
                }
                // Reached on both branches, so the screen closes even when neither engine turned
                // out to be active.
                finish()
            }
        })
    }

    /**
     * Gets the firmware file for a module, reusing a cached file only when its size matches the
     * expected size; all results come back as handler messages so that handleMessage drives the
     * next step.
     */
    private fun downloadFirmware(device: DeviceInfo) {
        val url = device.swVersion
        // An unusable URL is reported as a download failure with code 1, which handleOtaFail turns
        // into "1_1".
        if (!ImageMediaUtils.isDownloadable(url)) {
            device.status = STATUS_DOWNLOAD_WAIT
            val message = customizeHandler.obtainMessage(MSG_DOWNLOAD_FAIL, 1, 0, device)
            customizeHandler.sendMessage(message)
            return
        }
        // The file name keeps everything from the last slash on, so different URLs ending in the
        // same name share one cache file.
        val fileName = url.substring(url.lastIndexOf("/"))
        val downloadDir = ImageMediaUtils.getRecordDirectory()
        val destFile = File(downloadDir, fileName)
        if (destFile.exists()) {
            // The expected size is the server's size, stored in timestamp; a file of any other
            // length is deleted and downloaded again.
            if (destFile.length() == device.timestamp) {
                device.status = STATUS_READY
                device.model = destFile.absolutePath
                customizeHandler.obtainMessage(
                    MSG_DOWNLOAD_COMPLETE,
                    device
                ).sendToTarget()
                return
            }
            destFile.delete()
        }
        // arg2 = 1 makes handleMessage report the download start instead of progress.
        customizeHandler.obtainMessage(MSG_DOWNLOADING, 0, 1, device).sendToTarget()
        val httpClient = NiuHttpClient.getInstance()
        httpClient.download(
            url,
            object : FileDownloadCallback(downloadDir, fileName) {
                override fun inProgress(progress: Float, total: Long, id: Int) {
                    // Progress arrives as a 0–1 fraction and is scaled to the 0–1000 range used by
                    // the progress bar.
                    customizeHandler.obtainMessage(MSG_DOWNLOADING, (progress * 1000).toInt(), 0, device).sendToTarget()
                }

                // The path recorded is destFile's, not the callback's file argument.
                override fun onResponse(file: File?, id: Int, code: Int) {
                    device.status = STATUS_READY
                    device.model = destFile.absolutePath
                    customizeHandler.obtainMessage(MSG_DOWNLOAD_COMPLETE, device).sendToTarget()
                }

                // The callback's error code becomes the cRc of the failure, e.g. 500 gives
                // "1_500".
                override fun onError(e: Exception, code: Int) {
                    customizeHandler.obtainMessage(MSG_DOWNLOAD_FAIL, code, 0, device).sendToTarget()
                }
            }
        )
    }

    /**
     * Reused while showing, so several failures in one run update a single dialog instead of
     * stacking dialogs.
     */
    private var failDialog: OTAUpdateFailDialog? = null

    /**
     * Created on the first blocked back press and kept; handleOtaFail and handleOtaSuccess dismiss
     * it when the run ends.
     */
    private var exitDialog: TwoButtonMsgDialog? = null

    /**
     * Captured from the BLE device when a BleManager2 transfer starts and sent with failure
     * reports; reset to 0 on an idle disconnect.
     */
    private var rssi = 0

    /**
     * The failure report that is waiting to be posted, kept so a later failure of the same entry
     * can cancel it.
     */
    private var pendingFailTask: ValueTask<OTAUpdateFailDialog.BleFailDevice>? = null

    /**
     * Failures of the current run, shown in the failure dialog; prepareOtaStart clears it at the
     * start of each run.
     */
    private val failRecords: MutableList<OTAUpdateFailDialog.BleFailDevice> =
        ArrayList<OTAUpdateFailDialog.BleFailDevice>()

    /**
     * Handler message codes, module statuses and inter-module delays are kept here.
     */
    companion object {
        private const val MSG_DOWNLOADING = 1
        private const val MSG_DOWNLOAD_COMPLETE = 2
        private const val MSG_DOWNLOAD_FAIL = 3

        // The status numbers are ordered: shouldUpgrade treats anything at or below IDLE as
        // "nothing to do", so new statuses must not be numbered below it.
        private const val STATUS_IDLE = 0

        private const val STATUS_DOWNLOAD_WAIT = 1
        private const val STATUS_DOWNLOADING = 2
        private const val STATUS_READY = 3
        private const val STATUS_UPGRADING = 4
        private const val STATUS_SUCCESS = 5
        private const val STATUS_FAILED = 6

        // 6 s after an ECU_BT or DB success when a reconnect is already queued; 3 s before the
        // next module after a failure or after another module's success.
        private const val DELAY_RECONNECT = 6000L
        private const val DELAY_RETRY = 3000L
        private const val DELAY_POST_SUCCESS = 3000L

        // A module needs work when its status lies between IDLE and SUCCESS or equals FAILED;
        // FAILED counts only when allowFailed is true. Example: READY gives true, SUCCESS false,
        // FAILED true only for a manual start.
        private fun shouldUpgrade(device: DeviceInfo, allowFailed: Boolean): Boolean {
            if (device.status <= STATUS_IDLE || device.status == STATUS_SUCCESS) {
                return false
            }
            return allowFailed || device.status != STATUS_FAILED
        }

        // Opens the screen for a result; the caller receives the "needUpdate" extra set in
        // handleBackPressed.
        fun launchForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SkateOtaActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        fun launch(context: Context) {
            val intent = Intent(context, SkateOtaActivity::class.java)
            // NEW_TASK lets this be started from a context that is not an activity, which Android
            // requires for such starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
