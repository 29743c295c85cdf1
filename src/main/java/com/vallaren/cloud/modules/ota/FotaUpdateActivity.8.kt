package com.vallaren.cloud.modules.ota

import android.view.View
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean
import com.vallaren.cloud.modules.ota.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.ota.dialog.OtaConfirmDialog
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.ValueTask
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import app.ota2.DeviceTimeouts
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import api.ApiResult

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback, BleManager2.ResultListener,
    ConnectStateListener, View.OnClickListener {

    companion object {
        private const val DEFAULT_STATE_VALUE = 1
    }

    private lateinit var binding: FotaUpdateSettingActivityBinding

    private var confirmDialog: OtaConfirmDialog? = null

    private var confirmDialog2: TwoButtonMsgDialog? = null

    private var pendingRunnable: Runnable? = null

    private var failDialog: OTAUpdateFailDialog? = null

    private val logTag: String = "FotaUpdateActivity"

    private lateinit var deviceSn: String

    /**
     * 蓝牙mac地址
     */
    private lateinit var bleAddress: String

    /**
     * 动力和仪表 ecu_bt_ver 属性值
     */
    private var ecuBtVersion: String = ""

    private var startTime: Long = 0

    /**
     * 车辆ota升级项
     */
    private val deviceList = ArrayList<DeviceOtaBean.Item>()

    /**
     * 车辆信息
     */
    private var carBean: CarManageBean? = null

    private var currentItem: DeviceOtaBean.Item? = null

    private val statusList: MutableList<OTAUpdateStatusBean> = ArrayList()

    private var isFirstCheck2 = false

    private var refreshBleStatus2 = true

    /**
     * 是否需要自动开始
     */
    private var autoStart: Boolean = false

    private val autoStart2: Boolean = false

    private var isUpdating = false

    private var hasNewVersion = false

    /**
     * 可升级条目的 state 需大于此值
     */
    private var minSelectableState = DEFAULT_STATE_VALUE

    private val ble1Item = DeviceOtaBean.Item()
    private val ble2Item = DeviceOtaBean.Item()

    private var deviceTypeMap: Map<String, String>? = null

    /**
     * MTU 版本
     */
    private var mtuVersion: Short = -1

    private val channelType: Int = -1

    /**
     * 是否支持大包协议
     */
    private var isNewProtocol = false

    /**
     * 蓝牙连接是否活跃
     */
    private var bleConnectedFlag = false

    private var isDialogShown = false

    var failDialogHolder: ValueTask<OTAUpdateFailDialog.BleFailDevice>? = null

    /**
     * 是否已经获取 BLE Key OTA 信息
     */
    private var bleKeyInfoLoaded = false

    /**
     * BLE Key OTA 信息
     */
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null

    private fun showOtaConfirmDialog() {
        if (carBean?.isSupWiFiOta == true) {
            // The confirmation is skipped when the car supports Wi-Fi OTA and no item with a new
            // version lacks Wi-Fi support. That includes the case where nothing has a new version.
            // return@forEach only moves to the next item, but the result is the same because the
            // flag is only ever cleared.
            var isEmpty = true
            deviceList.forEach { item ->
                if (item.isHasnew && !item.isSupportWiFi) {
                    isEmpty = false
                    return@forEach
                }
            }
            if (isEmpty) {
                completeOta(true)
                return
            }
        }

        // Once the user has confirmed, later calls start the update directly without asking again.
        if (isDialogShown) {
            startWifiOta()
            return
        }

        // --- 升级预计耗时：动态累加 每个条目的耗时
        var time = 0
        // The estimate is a sum of seconds per item, and non-upgradable items add 0. For example,
        // a BLE item estimated at 120 and a Wi-Fi item at 45 give 165 before conversion to
        // minutes.
        deviceList.forEach { item ->
            val estm = if (!isUpgradable(item)) {
                0   // 0秒，不需要升级的设备
            } else if (item.isSupportBle) {
                estimateSeconds(item.devicetype, item.size)
            } else if (item.isSupportWiFi) {
                DeviceTimeouts.getWindowSize(deviceSn, item.devicetype, item.size)
            } else {
                estimateDuration(item.devicetype, item.size)
            }
            time += estm
        }

        // One dialog instance is reused, and the click listener is set again on every show.
        var tmp = confirmDialog
        if (null == tmp) {
            tmp = OtaConfirmDialog(this)
            confirmDialog = tmp
        }
        val productType = carBean?.productType ?: ""
        tmp.showUpdateConfirm(productType, DeviceTimeouts.toMinutesCeil(time))
        if (autoStart2) {
            tmp.setDarkMode(true)
        }
        tmp.setClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View?) {
                isDialogShown = true
                startWifiOta()
            }
        })
        tmp.show()
    }

    /**
     * 升级中且页面未关闭时查询在线升级进度
     */
    private fun resumeUpdateIfActive(activity: FotaUpdateActivity, acc: String, tableId: Int) {
        // The progress query runs only while an update is in progress and the page is not closing.
        if (activity.isUpdating && !activity.isFinishing) {
            activity.checkOnlineOtaUpdateProgress(acc, false, tableId)
        }
    }

    /**
     * 是否可升级的条目：有新版本，state 大于 minSelectableState 且不等于 channelType
     */
    private fun isUpgradable(item: DeviceOtaBean.Item): Boolean {
        // An item counts only if it has a new version and its state is strictly above
        // minSelectableState. With the default of 1, a state of 1 is excluded.
        return item.isHasnew && (item.state > minSelectableState && item.state != channelType)
    }

    /**
     * 获取 `ecu_bt_ver`，完成后回调 b
     *
     * @see queryEcuBtVersion
     * @see checkEcuBtTelink
     */
    private fun fetchEcuVersion(b: Action? = null) {
        // A cached non-empty version skips the BLE query. Every branch runs b exactly once, so
        // callers continue even when no version could be read.
        if (ecuBtVersion.isNotEmpty()) {
            b?.run() // 已有蓝牙版本信息
            return
        }
        if (CarBleController.getInstance().isConnectedTo(deviceSn)) {
            if (CarBleController.getInstance().isBleV1()) {  //TELink协议
                // The result is stored even when error is non-null.
                BleDeviceCommands.checkEcuBtTelink(object : BiCallback<String, NiuBleException?> {
                    override fun accept(result: String, error: NiuBleException?) {
                        NiuLog.info(logTag, "checkEcuBtTelink $result")
                        ecuBtVersion = result
                        b?.run()
                    }
                })

            } else if (CarBleController.getInstance().isBleFeatureOn()) {  //特征值协议
                val productType = carBean?.productType ?: ""
                // The battery count falls back to 1 when there is no car info.
                val batNum = carBean?.battery_nums ?: 1
                BleDeviceCommands.queryEcuBtVersion(object : BiCallback<MutableMap<String, String>, NiuBleException?> {
                    override fun accept(result: MutableMap<String, String>, error: NiuBleException?) {
                        // An empty map leaves the previous version and deviceTypeMap untouched.
                        if (!result.isEmpty()) {
                            ecuBtVersion = result["ecu_bt_ver"] ?: ""
                            deviceTypeMap = result
                        }
                        b?.run()
                    }
                }, productType, batteryNums = batNum)

            } else {
                b?.run()
            }
        } else {
            b?.run()
        }
    }

    /**
     * BLE Key OTA 类型且已有 OTA 信息时返回 true；refreshStatus 为 true 时打开 BleKeyOtaActivity
     */
    private fun tryBleKeyOta(item: DeviceOtaBean.Item?, refreshStatus: Boolean): Boolean {
        val devicetype = item?.devicetype ?: ""
        if (isBleKeyType(devicetype) && bleKeyOtaInfo != null) {
            if (refreshStatus) {
                val state = when {
                    // 3 means both BLE items are in channelType state, 1 only the first, 2 only
                    // the second, and 0 neither.
                    ble1Item.state == channelType && ble2Item.state == channelType -> 3
                    ble1Item.state == channelType -> 1
                    ble2Item.state == channelType -> 2
                    else -> 0
                }
                BleKeyOtaActivity.start(this@FotaUpdateActivity, deviceSn, bleKeyOtaInfo!!, state, 1)
            }
            return true
        }
        return false
    }

    private fun scheduleVersionRefresh(z: Boolean = false) {
        startIotOta(z)
    }

    /**
     * 刷新可升级列表与当前版本列表
     */
    private fun refreshDeviceVersions(refreshStatus: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "refreshDeviceVersions firstCall=$refreshStatus mAutoStart=$autoStart isUpdating=$isUpdating")
        }
        val upgradableList = ArrayList<DeviceOtaBean.Item>()
        val displayList = ArrayList<DeviceOtaBean.Item>()
        var hasBleV2 = false
        var total = 0
        // Only upgradable items feed the count and the duration, but every item goes into the
        // current-version list.
        for (item in deviceList) {
            if (isUpgradable(item)) {
                upgradableList.add(item)
                if (item.isSupportBle) {
                    total += estimateSeconds(item.devicetype, item.size)
                    hasBleV2 = true
                } else if (item.isSupportWiFi) { // 支持联网的情况
                    total += DeviceTimeouts.getWindowSize(deviceSn, item.devicetype, item.size)
                } else {
                    total += estimateDuration(item.devicetype, item.size)
                }
            }
            displayList.add(item)
        }
        // Stores whether any upgradable item goes over BLE, and is written on every refresh.
        OtaPrefs.setBleOta(deviceSn, hasBleV2)
        hasNewVersion = upgradableList.isNotEmpty()

        finishVcbOta()

        if (upgradableList.isEmpty()) {
            scheduleOtaStart()
        } else {
            binding.otaStateImage.setImageResource(R.drawable.ic_ota_upgrading)
            binding.noUpdateLayout.visibility = View.GONE

            // During an update the progress view is reset instead of showing the count and
            // duration summary.
            if (isUpdating) {
                resetProgress()
            } else {
                val min = DeviceTimeouts.toMinutesCeil(total)
                binding.updateInfoLayout.visibility = View.VISIBLE
                binding.updatingLayout.visibility = View.GONE
                binding.updateCountText.text = String.format(
                    resources.getString(R.string.Text_1864_L),
                    upgradableList.size.toString()
                )
                binding.updateDurationText.text = String.format(
                    resources.getString(R.string.Text_2242_L),
                    min.toString()
                )
            }
            binding.willUpgradeLayout.visibility = View.VISIBLE
            populateVersionList(binding.willUpgradeVersionLayout, upgradableList, false)

            // Auto start fires only on the first refresh and when no update is running.
            // performClick sends it through the same path as a user tap.
            if (refreshStatus && autoStart && !isUpdating) {
                binding.startUpdateBtn.performClick()
            }
        }
        populateVersionList(binding.currentVersionLayout, displayList, true)

        if (deviceList.isEmpty()) {
            binding.currentVersionTitle.visibility = View.INVISIBLE
        } else {
            binding.currentVersionTitle.visibility = View.VISIBLE
        }

        // 主动刷新蓝牙连接信号状态
        if (hasBleV2 && refreshStatus) {
            CarBleController.getInstance().getBleDeviceController()?.readRssi(true, null)
        }
    }

    /**
     * 读取蓝牙 OTA 相关信息，并获取蓝牙钥匙信息
     */
    private fun checkBleModuleOta() {
        val isSupportBle = carBean?.isSupportBle ?: false
        NiuLog.info(logTag, "checkBleModuleOta  isSupportBle=$isSupportBle")
        if (isSupportBle) { // 支持通过蓝牙OTA
            // The second element of the stored MTU info is taken as the MTU version.
            mtuVersion = AppSettings.getBleMtuInfo(CarBleController.getInstance().getMac())[1].toShort()

            val productType = carBean?.productType ?: ""
            isNewProtocol = BleDeviceCommands.isSupportFeature(deviceSn, productType)
            NiuLog.info(logTag, "checkBleModuleOta  isSupportBigMtu=$isNewProtocol  mMtuVer=$mtuVersion")

            // 监听蓝牙连接状态变化
            CarBleController.getInstance().addConnectListener(this)
            // bleAddress is assigned only when the controlled car is this one. Otherwise it stays
            // uninitialized, and reading it throws.
            if (CarBleController.getInstance().getCarSn() == deviceSn) { // 是当前控制的车
                bleAddress = CarBleController.getInstance().getMac()
            }
            bleConnectedFlag = CarBleController.getInstance().isConnectionActive()
        }

        // Every path ends in syncAndCheck. A request error or invalid data falls back to an empty
        // BleKeyInfoBean, so the check still continues.
        if (!bleKeyInfoLoaded && (carBean?.isSupportBleKeyOta == true)) {  // 支持蓝牙钥匙 OTA
            CarManager.getBleKeyInfo(deviceSn, object : HttpCallback<BleKeyInfoBean>() {
                override fun onError(msg: String, code: Int) {
                    // Results that arrive after the page starts closing are dropped.
                    if (isFinishing) return
                    NiuLog.warn(logTag, "getCarBleKeyInfo fail, $msg")
                    syncAndCheck(BleKeyInfoBean())
                }

                override fun onResult(result: ApiResult<BleKeyInfoBean>) {
                    if (isFinishing) return
                    NiuLog.debug(logTag, "getCarBleKeyInfo success")
                    val data = result.getData()
                    if (data?.validate() == true) {
                        syncAndCheck(result.getData()!!)
                    } else {
                        syncAndCheck(BleKeyInfoBean())
                    }
                }
            })
        } else {
            syncAndCheck(BleKeyInfoBean())
        }
    }


}
