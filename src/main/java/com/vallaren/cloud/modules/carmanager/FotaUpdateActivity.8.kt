package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleErrorUtils
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.store.DeviceStore
import com.vallaren.cloud.utils.DialogHolder
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import config.AppConfig
import com.vallaren.cloud.product.TextHelper
import http.HttpResult
import java.util.LinkedList
import kotlin.jvm.JvmStatic
import toast.ToastUtils

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaUtil.OtaCallback,
    BleCallback.OtaListener, BleConnectListener, View.OnClickListener {

    /**
     * 是否自动升级
     */
    private var autoStart: Boolean = false
    private var carManageBean: CarManageBean? = null
    /**
     * Read once when the activity is created; a later theme change does not update it.
     */
    private val darkMode: Boolean = AppConfig.getInstance().isDarkMode()
    private var failDialogHolder: DialogHolder<OTAUpdateFailDialog.Callback>? = null

    private lateinit var binding: FotaUpdateSettingActivityBinding
    private var carMac = ""
    private var progressStep: Int = 0
    private var bleOtaInProgress = false
    private var bleKeyOtaChecked = false
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    private var currentItem: DeviceOtaBean.Item? = null
    private var bleOtaDelayMillis: Long = 0L
    private var hasMainItem = false

    // 车辆总线上的外接设备类型
    private var deviceId: String = ""
    private var vin: String = ""
    private var networkUpgrading: Boolean = false
    // 当前升级通道：1 为蓝牙，2 为网络
    private var iotOtaState = 0
    private var autoOtaEnabled: Boolean = false
    // 记录开始升级的时间
    private var startTime: Long = 0
    private val mainItem = DeviceOtaBean.Item()

    private val ecuItem = DeviceOtaBean.Item()
    private var delayedBleOtaTask: Runnable? = null

    /**同步设备版本的开始时间  */
    private var lastPollTime: Long = 0
    private val pendingViews = LinkedList<View>()

    override fun onConnectStateChanged(
        mac: String,
        status: Short,
        realStatus: Short,
        extra: BleConnectListener.ConnectExtra
    ) {
        Logger.info(
            "FotaUpdateActivityTag",
            "onConnectStateChanged, state=" + status + " extra.reason=" + extra.reason
        )
        // Events for other devices are ignored; the MAC comparison ignores case.
        if (!carMac.equals(mac, ignoreCase = true)) {
            return
        }

        if (Logger.isDebugEnabled()) {
            Logger.info(
                "FotaUpdateActivityTag",
                "onConnectStateChanged, isUpdating=" + networkUpgrading + " updatingChannel=" + iotOtaState
                        + " mWillbeBleOta=" + bleOtaInProgress + "  " + currentItem?.devicetype
            )
        }

        // While upgrading over the network (channel 2), BLE connection changes must not touch
        // upgrade state.
        if (networkUpgrading && iotOtaState == 2) {
            Logger.warn("FotaUpdateActivityTag", "onConnectStateChanged 正在网络升级中不处理蓝牙连接事件")
            return
        }
        // For state 8, auto-connect is switched off and BLE is finished; if an item is pending BLE
        // upgrade, its BLE state is reloaded 2000 ms later.
        if (status.toInt() == 8) {
            val manager = CarBleManager.getInstance().getBleClient()
            manager?.setAutoConnect(false)
            finishBle()
            if (currentItem != null && bleOtaInProgress) {
                handler?.postDelayed({
                    loadBleState(
                        this,
                        mac
                    )
                }, 2000)
            }
        } else if (status.toInt() == 6) {
            progressStep = 0
            // 蓝牙升级中连接断开，按升级失败处理
            if (networkUpgrading && bleOtaInProgress && currentItem != null && currentItem!!.isSupportBle() && delayedBleOtaTask == null) {
                Logger.warn("FotaUpdateActivityTag", "连接断开，当前准备蓝牙途径升级的设备，停止升级")
                bleOtaDelayMillis = 0
                networkUpgrading = false
                val reason = extra.reason
                // Error code mapping: reason 2 gives "1032"; real state 8 with reason 0 or 1 while
                // Bluetooth is off gives "1037"; anything else gives "1007".
                val cloudErrorCode = if (reason.toInt() == 2) {
                    "1032"
                } else if (realStatus.toInt() == 8 && (reason.toInt() == 1 || reason.toInt() == 0) && !BleSdkUtils.isBlueEnable()) {
                    "1037"
                } else {
                    "1007"
                }
                // Failure step is 10 for code "1032" or reason 3, otherwise 3.
                failOtaItem(
                    currentItem!!,
                    if (cloudErrorCode == "1032" || extra.reason.toInt() == 3) 10 else 3,
                    e = NiuBleException(
                        "Bluetooth disconnect",
                        cloudErrorCode
                    )
                )
            }
        }
    }

    override fun onDestroy() {
        // Pending callbacks are removed first, so the delayed loadBleState posted in
        // onConnectStateChanged never runs after the activity is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        pendingViews.clear()
        val manager = CarBleManager.getInstance().getBleClient()
        // OTA mode is cleared and auto-connect restored, undoing the setAutoConnect(false) done
        // for connect state 8.
        manager?.setOtaMode(false, null)
        val manager2 = CarBleManager.getInstance().getBleClient()
        manager2?.setAutoConnect(true)
    }

    /**
     * The failure step is offset from the file index, e.g. fileIndex 0 gives step 3, fileIndex 2
     * gives step 5.
     */
    override fun onOtaFail(deviceAddress: String, exception: NiuBleException, fileIndex: Int) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)
        if (Logger.isDebugEnabled()) {
            Logger.warn("FotaUpdateActivityTag", "onOtaFail $deviceAddress -> $type   $fileIndex")
        }
        // OTA is stopped and the listener detached before the item is failed, so no further
        // progress or success callbacks arrive.
        BleCallback.getInstance().stopOta()
        BleCallback.getInstance().setOtaListener(null)
        // If the address maps to no known item, the failure is logged only and no item is marked
        // failed.
        val item = findItemByType(type)
        if (item != null) {
            failOtaItem(item, fileIndex + 3, e = exception)
        }
    }

    override fun onOtaProgress(deviceAddress: String, progress: Int) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)
        if (Logger.isDebugEnabled()) {
            Logger.debug("FotaUpdateActivityTag", "onOtaProgress $deviceAddress -> $type  $progress")
        }
        // Progress during transfer is reported as step 5; success jumps to step 6 with value 1000.
        updateProgress(5, true, progress)
    }

    override fun onOtaStart(deviceAddress: String) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)
        Logger.notice("FotaUpdateActivityTag", "onOtaStart $deviceAddress -> $type")
        currentItem = findItemByType(type)
        iotOtaState = 1
        startTime = System.currentTimeMillis()
        showBleOtaProgress()
        updateProgress(5, true, 0)
        if (currentItem != null) {
            updateOtaItem(currentItem!!, 5)
        }
    }

    override fun onOtaSuccess(deviceAddress: String) {
        val type = BleErrorUtils.getDeviceType(deviceAddress, bleKeyOtaChecked)

        // ECU_BT and DB wait 12000 ms after a successful BLE upgrade; every other type waits 6000
        // ms.
        bleOtaDelayMillis = if (type == "ECU_BT" || type == "DB") 12000L else 6000L
        if (Logger.isDebugEnabled()) {
            Logger.notice("FotaUpdateActivityTag", "onOtaSuccess $deviceAddress -> $type")
        }
        BleCallback.getInstance().stopOta()
        BleCallback.getInstance().setOtaListener(null)
        updateProgress(6, true, 1000)
        handleBleOtaSuccess(type)
    }

    override fun onTelinkOtaFail(errorCode: Int, msg: String?) {
        Logger.warn("FotaUpdateActivityTag", "onTelinkOtaFail failCode=$errorCode")
        dismissLoading()
        // The running flag and callback are cleared first, so later Telink events do not reach
        // this activity.
        OtaUtil.getInstance().setOtaRunning(false)
        OtaUtil.getInstance().setOtaCallback(null)
        // A verification failure maps to step 3, any other Telink error to step 9.
        val step = if (OtaUtil.getInstance()
                .isVerifyFail(errorCode)
        ) 3 else 9
        failOtaItem(
            mainItem,
            step,
            e = NiuBleException(
                "Telink-" + OtaUtil.getInstance().getErrorMessage(errorCode),
                errorCode.toString()
            )
        )
    }

    override fun onTelinkOtaProgress(progress: Int, msg: String?) {
        if (Logger.isDebugEnabled()) {
            Logger.debug("FotaUpdateActivityTag", "onTelinkOtaProgress progress=$progress")
        }
        updateProgress(5, true, progress)
    }

    override fun onTelinkOtaStart(msg: String?) {
        Logger.debug("FotaUpdateActivityTag", "onTelinkOtaStart")
        // Telink upgrades always apply to the main item, regardless of device address.
        currentItem = mainItem
        iotOtaState = 1
        startTime = System.currentTimeMillis()
        showBleOtaProgress()
        updateProgress(5, true, 0)
        if (currentItem != null) {
            updateOtaItem(currentItem!!, 5)
        }
    }

    override fun onTelinkOtaSuccess(msg: String?) {
        Logger.notice("FotaUpdateActivityTag", "onTelinkOtaSuccess")
        // Telink success uses the same 6000 ms wait as non-ECU BLE devices.
        bleOtaDelayMillis = 6000

        OtaUtil.getInstance().setOtaRunning(false)
        OtaUtil.getInstance().setOtaCallback(null)
        updateProgress(6, true, 1000)
        handleBleOtaSuccess(mainItem.devicetype)
    }

    override fun otaLogForDebug(str: String) {}

    override fun initViews() {
        super.initViews()
        // vin is filled in restoreState; when it is empty, setup stops here and the screen closes.
        if (TextUtils.isEmpty(vin)) {
            ToastUtils.showToast(R.string.N_247_L)
            finish()
            return
        }

        carManageBean = CarManager.getInstance().getCarBySn(vin)

        // Recomputed in startRefresh once vehicle details are fetched, since the bean may be
        // replaced.
        bleKeyOtaChecked = BleErrorUtils.isNewBusProtocol(carManageBean?.busProtocolType)
        deviceId = CarManager.getInstance().getOnBusExtDeviceTypes(vin)
        Logger.debug("FotaUpdateActivityTag", "initViews mIncludeExtDevice=$deviceId")
        initTitleBar()
        setTitleBarText(getString(R.string.PN_124))
        showRightTitle()
        hideTitleBarLine()

        setDarkMode(darkMode)
        binding.deviceListLayout.setVisibility(View.GONE)
        binding.startUpdateButton.setVisibility(View.GONE)
        binding.progressLayout.setVisibility(View.INVISIBLE)

        binding.progressRing.setRingPadding(DensityUtils.dp2px(this, 12.5f))
        binding.progressRing.progressBorder = DensityUtils.dp2pxRound(this, 5f).toFloat()
        binding.progressRing.duration = 1000
        applyDarkTheme()
        setBackgroundAlpha(0.8f)
    }

    override fun onLeftClick(v: View?) {
        onBackPressed()
    }

    override fun onRightClick(v: TextView?) {
        OTAUpdateHistoryActivity.start(this, vin, carManageBean?.productType ?: "")
    }

    /**
     * 获取相关数据
     */
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // A missing or blank "sn" extra falls back to the stored device sn.
        vin = bundle.getString("sn", "").trim()
        if (TextUtils.isEmpty(vin)) {
            vin = DeviceStore.getInstance().sn
        }
        // startForResult never puts "autoStart", so that path always reads false.
        autoStart = bundle.getBoolean("autoStart", false)
    }

    /**
     * 获取升级信息
     */
    override fun startRefresh() {
        super.startRefresh()
        Logger.info("FotaUpdateActivityTag", "refresh")
        // Refresh is skipped once the activity is finishing.
        if (isFinishing) {
            return
        }
        setLoadingState(true)
        // Stays 0 unless version sync is supported, so 0 means no sync was requested.
        lastPollTime = 0

        if (TextHelper.isSupportSyncVersion(carManageBean?.productType)) {
            CarManager.syncDeviceVersion(carManageBean!!.sn)
            lastPollTime = System.currentTimeMillis()
        }
        Logger.info(
            "FotaUpdateActivityTag",
            "refresh SyncDeviceVersion mSyncDeviceVersionStartTime=$lastPollTime"
        )

        // Cached details are used directly; otherwise they are requested. Both paths, including
        // the error path, end in checkBleModuleOta.
        if (carManageBean?.hasDetails() == true) {
            // 获取车辆详情信息，特性决定是否显示自动升级功能
            val featuresBean: ScooterDeviceFeatures? = carManageBean?.autoOtaUpdate
            if (featuresBean?.isSupport == true) {
                autoOtaEnabled = featuresBean.isStatusOn
                binding.autoUpdateLayout.setVisibility(View.VISIBLE)
                binding.autoUpdateLine.setVisibility(View.VISIBLE)
                binding.autoUpdateSwitch.setChecked(featuresBean.isStatusOn)
            }
            checkBleModuleOta()
        } else {
            // 请求车辆详情
            CarManager.requestScooterDeviceDetails(vin, true, object : HttpCallback<CarManageBean?>() {
                override fun onError(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    Logger.warn("FotaUpdateActivityTag", "requestScooterDeviceDetails onError=$msg, status=$status")
                    checkBleModuleOta()
                }

                override fun onSuccess(result: HttpResult<CarManageBean?>) {
                    if (isFinishing) {
                        return
                    }
                    Logger.info("FotaUpdateActivityTag", "requestScooterDeviceDetails success")
                    // A null result keeps the existing bean rather than clearing it.
                    if (result.getData() != null) {
                        carManageBean = result.getData()
                    }
                    // 获取车辆详情信息，特性决定是否显示自动升级功能
                    val featuresBean: ScooterDeviceFeatures? = carManageBean?.autoOtaUpdate
                    if (featuresBean?.isSupport == true) {
                        autoOtaEnabled = featuresBean.isStatusOn
                        binding.autoUpdateLayout.setVisibility(View.VISIBLE)
                        binding.autoUpdateLine.setVisibility(View.VISIBLE)
                        binding.autoUpdateSwitch.setChecked(featuresBean.isStatusOn)
                    }
                    // The fetched bean may carry a different bus protocol, so the BLE key OTA flag
                    // is derived again.
                    bleKeyOtaChecked = BleErrorUtils.isNewBusProtocol(carManageBean?.busProtocolType)
                    checkBleModuleOta()
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, sn: String?, autoStart: Boolean) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("autoStart", autoStart)
            val intent = IntentUtils.buildIntent(
                context,
                FotaUpdateActivity::class.java,
                bundle
            )
            context.startActivity(intent)
        }

        /**
         * for java
         * 固件升级结果，需要在onActivityResult中接收
         */
        @JvmStatic
        fun startForResult(activity: Activity, sn: String?, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            val intent = IntentUtils.buildIntent(
                activity,
                FotaUpdateActivity::class.java,
                bundle
            )
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Ble key type.
         *
         * @param type the type
         * @return the boolean
         */
        private fun isBleHardKeyType(type: String?): Boolean= type == "ECU_BT_BLEKEY1" || type == "ECU_BT_BLEKEY2"
    }
}
