package com.vallaren.cloud.modules.ota

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.common.DeviceType
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.ota.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean.Item
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.ValueTask
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import api.ApiResult

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback, BleManager2.Listener,
    ConnectStateListener, View.OnClickListener {
    private val aiBoxCat1Item = Item()
    private val aiBoxItem = Item()
    private var autoStart = false

    private var bleKeyInfoLoaded = false
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    private var bleOtaRunning = false
    private var carBean: CarManageBean? = null
    private var confirmDialog2: TwoButtonMsgDialog? = null
    private var currentItem: Item? = null
    private var deviceSn = ""

    private var deviceTypeMap: Map<String, String>? = null
    private var ecuBtVersion = ""
    private var failDialogHolder: ValueTask<OTAUpdateFailDialog.BleFailDevice>? = null
    private val failDialogList: MutableList<OTAUpdateFailDialog.BleFailDevice> = mutableListOf()

    private var hasNewVersion = false
    private var isAutoOtaOn = false
    private var isBleOtaStarting = false
    private var isChecking = false
    private var isChecking2 = false
    private val isDarkMode = false
    private val itemList: MutableList<Item> = mutableListOf()
    private var lastCheckTime: Long = 0
    private lateinit var logTag: String
    private val statusDownloading = 0
    private val statusList: MutableList<OTAUpdateStatusBean> = mutableListOf()
    private val statusWaiting = 0
    private var updatingChannel = 0

    private lateinit var binding: FotaUpdateSettingActivityBinding

    companion object {
        private const val MSG_CHECK_DONE = 2
    }

    // Shows the VCB entry only while one of its items is valid, with a red dot when either has a new version.
    private fun finishVcbOta() {
        if (!aiBoxCat1Item.validateState() && !aiBoxItem.validateState()) {
            binding.speVcbHasNew.visibility = View.GONE
            return
        }
        // Visibility and dark styling are applied once, on the first transition to visible.
        if (binding.speVcbHasNew.visibility != View.VISIBLE) {
            binding.speVcbHasNew.visibility = View.VISIBLE
            if (isDarkMode) {
                binding.speVcbHasNew.setBackgroundResource(R.drawable.rect_303133_r10)
                binding.speVcbHasNew.setLightMode(false)
            }
        }
        if (aiBoxCat1Item.isHasnew() || aiBoxItem.isHasnew()) {
            // Tag "1" marks that the red dot is drawn, so the drawable is only swapped when the
            // state actually changes.
            if (binding.speVcbHasNew.tag != "1") {
                binding.speVcbHasNew.tag = "1"
                binding.speVcbHasNew.rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, CommonUtils.getDrawable(application, R.drawable.round_red), null
                )
            }
        } else if (binding.speVcbHasNew.tag == "1") {
            binding.speVcbHasNew.tag = null
            binding.speVcbHasNew.rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                null, null, null, null
            )
        }
    }

    private fun startBleOtaIfNeeded() {
        val controller = CarBleController.getInstance()
        // Without an active BLE connection nothing starts; a later trigger must call this again.
        if (!controller.isConnectionActive) {
            return
        }
        val item = currentItem
        // Both a selected item and the starting flag are required; items without BLE support fall
        // back to a regular OTA check.
        if (item != null && isBleOtaStarting) {
            if (item.isSupportBle) {
                startBleUpdate(item)
            } else {
                startOtaCheck(false)
            }
        }
    }

    /**
     * Clears flags, lists and channel so a new check starts from an empty state.
     */
    private fun resetState() {
        isChecking2 = false
        bleOtaRunning = false
        isChecking = false
        failDialogList.clear()
        statusList.clear()
        itemList.clear()
        updatingChannel = 0
    }

    override fun openHistory(view: TextView?) {
        OTAUpdateHistoryActivity.start(this, deviceSn, carBean?.productType ?: "")
    }

    override fun restoreArguments(args: Bundle) {
        super.restoreArguments(args)
        // A blank serial from the arguments falls back to the vehicle currently held in
        // VehicleStore.
        deviceSn = args.getString("sn", "").trim()
        if (deviceSn.isEmpty()) {
            deviceSn = VehicleStore.getInstance().sn
        }
        autoStart = args.getBoolean("autoStart", false)
    }

    override fun refreshData() {
        super.refreshData()
        NiuLog.info(logTag, "refresh")
        if (isFinishing) {
            return
        }
        setLoading(true)
        // Reset to 0 so the logged value is nonzero only when a sync was requested for a powered
        // product type.
        lastCheckTime = 0
        if (DeviceType.isPowered(carBean?.productType)) {
            CarManageApi.syncSn(carBean!!.sn)
            lastCheckTime = System.currentTimeMillis()
        }
        NiuLog.info(
            logTag,
            "refresh SyncDeviceVersion mSyncDeviceVersionStartTime=" + lastCheckTime
        )
        // Cached details are reused; otherwise they are fetched. Success and error both end in
        // checkBleModuleOta, so the check runs even when details fail to load.
        if (carBean?.hasDetails() == true) {
            val myScooterInfo = carBean?.getAutoOtaUpdate()
            val swicher = myScooterInfo
            if (swicher != null && swicher.isSupport) {
                isAutoOtaOn = swicher.isStatusOn
                binding.autoOtaStateLayout.visibility = View.VISIBLE
                binding.autoOtaTipTv.visibility = View.VISIBLE
                binding.switchAutoUpdate.isChecked = swicher.isStatusOn
            }
            checkBleModuleOta()
        } else {
            CarManageApi.requestCarDetail(deviceSn, true,
                object : ResponseCallback<CarManageBean>() {
                    public override fun onResult(apiResult: ApiResult<CarManageBean>) {
                        // The request can finish after the page is closed; its result is then
                        // dropped.
                        if (this@FotaUpdateActivity.isFinishing) {
                            return
                        }
                        NiuLog.info(logTag, "requestScooterDeviceDetails success")
                        val bean = apiResult.getData()
                        // Null data keeps the previously known carBean.
                        if (bean != null) {
                            carBean = bean
                        }
                        val myScooterInfo = carBean?.getAutoOtaUpdate()
                        val swicher = myScooterInfo
                        if (swicher != null && swicher.isSupport) {
                            isAutoOtaOn = swicher.isStatusOn
                            binding.autoOtaStateLayout.visibility = View.VISIBLE
                            binding.autoOtaTipTv.visibility = View.VISIBLE
                            binding.switchAutoUpdate.isChecked = swicher.isStatusOn
                        }
                        // bleKeyInfoLoaded is only set on this fetched path, never from cached
                        // details.
                        bleKeyInfoLoaded =
                            BleDeviceCommands.isIntegerOne(carBean?.getBusProtocolType())
                        checkBleModuleOta()
                    }

                    public override fun onError(message: String, code: Int) {
                        if (this@FotaUpdateActivity.isFinishing) {
                            return
                        }
                        NiuLog.warn(
                            logTag,
                            "requestScooterDeviceDetails onError=" + message + ", status=" + code
                        )
                        checkBleModuleOta()
                    }
                })
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.updateNowTv.setOnClickListener(this)
        binding.speVcbHasNew.setOnClickListener(this)
        binding.switchAutoUpdate.setOnCheckedChangeListener { compoundButton: CompoundButton, z: Boolean ->
            onAutoUpgradeSwitchChanged(
                this,
                compoundButton,
                z
            )
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.updateNowTv.setOnClickListener(null)
        binding.speVcbHasNew.setOnClickListener(null)
        binding.switchAutoUpdate.setOnCheckedChangeListener(null)
        // Leaving the page clears the BLE OTA flag for this serial and stops connection callbacks.
        OtaPrefs.setBleOta(deviceSn, false)
        CarBleController.getInstance().removeConnectListener(this)
    }

    override fun createContentView(): View? {
        binding = FotaUpdateSettingActivityBinding.inflate(layoutInflater)
        return binding.getRoot()
    }

    override fun onBlePermissionGranted() {
        super.onBlePermissionGranted()
        showOtaConfirmDialog()
    }

    protected override fun onBluetoothEnabled() {
        NiuLog.error(logTag, "onBluetoothEnable")
        if (isFront) {
            // Resumes after a 100 ms delay, and only while the page is in front.
            handler.postDelayed({ resumeCheck(this@FotaUpdateActivity) }, 100)
        }
    }

    override fun onLocationEnabled() {
        NiuLog.error(logTag, "onGpsOpened")
        showOtaConfirmDialog()
    }

    override fun onBlePermissionRequestGranted() {
        super.onBlePermissionRequestGranted()
        showOtaConfirmDialog()
    }

    public override fun handleMessage(msg: Message) {
        // what 1 reports download progress in arg1, what 2 starts the BLE update for a downloaded
        // item, and what 3 reports a download failure with its code in arg1.
        when (msg.what) {
            1 -> {
                if (msg.obj is Item) {
                    updateItemState(msg.obj as Item, statusDownloading)
                }
                updateProgress(statusDownloading, true, msg.arg1)
            }

            2 -> {
                val item = msg.obj as Item?

                if (item != null) {
                    updateItemState(item, statusWaiting)
                    startBleUpdate(item)
                }
            }

            3 -> {
                val item = msg.obj as Item?

                if (item != null) {
                    NiuLog.warn(logTag, "下载失败 " + msg.arg1 + " --> " + item)
                    updateItemFailure(item, 1, null, null, msg.arg1)
                }
            }
        }
    }

    protected override fun getPageTitle(): String {
        return getString(R.string.N_67_C_20)
    }

    override fun saveInstanceState(outState: Bundle) {
        super.saveInstanceState(outState)
        // Stored under the same keys restoreArguments reads back.
        outState.putString("sn", deviceSn)
        outState.putBoolean("autoStart", autoStart)
    }

    override fun onBackIntercept(): Boolean {
        // The result is set before the busy check, so the caller gets the switch state and the
        // new-version flag even when leaving is blocked.
        val result = Intent()
        result.putExtra("isAutoOtaOpen", binding.switchAutoUpdate.isChecked)
        result.putExtra(
            "hasNew",
            hasNewVersion || aiBoxCat1Item.isHasnew() || aiBoxItem.isHasnew()
        )
        setResult(Activity.RESULT_OK, result)
        // Leaving is allowed only when neither the OTA download nor the BLE link is busy;
        // otherwise the back press is consumed and a confirmation is shown.
        if (!OtaManager.Companion.getInstance().isInProgress && !BleManager2.getInstance().isBusy) {
            return super.onBackIntercept()
        }
        if (confirmDialog2 == null) {
            createConfirmDialog()
        }
        // The dialog is created once and reused, and a second back press never stacks another
        // copy.
        if (!confirmDialog2!!.isShowing()) {
            confirmDialog2!!.show()
        }
        return true
    }
}
