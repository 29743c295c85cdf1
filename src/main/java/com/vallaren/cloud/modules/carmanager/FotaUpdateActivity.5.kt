package com.vallaren.cloud.modules.carmanager

import android.view.View
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleErrorUtils
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.carmanager.bean.BleKeyInfoBean
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.carmanager.bean.OtaDeviceType
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.store.CarStorage
import com.vallaren.cloud.store.EcuVersionStore
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.DialogHolder
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import com.vallaren.log.NiuLog as Logger

/**
 * @Description: 车辆固件升级设置页面
 */
class FotaUpdateActivity :
    BaseBlePermissionActivity(),
    OtaUtil.OtaCallback,
    BleCallback.BleEventListener,
    BleConnectListener,
    View.OnClickListener {
    private val TAG = "FotaUpdateActivityTag"

    /**
     * This decides whether polling continues or the no-upgrade state is shown once a progress
     * check returns.
     */
    private var hasNew = false
    private var carManageBean: CarManageBean? = null
    private var vin: String = ""
    private var carMac: String = ""

    // ota升级中
    private var networkUpgrading = false
    private var currentItem: DeviceOtaBean.Item? = null
    private var bleKeyOtaChecked = false
    private var bleOtaInProgress = false

    private var hasMainItem: Boolean = false

    // 车电主控mtu版本号
    var mtuVersion: Short = 0

    private var forceUpdate: Boolean = false

    private var bleOtaDelayMillis: Long = 0
    private lateinit var binding: FotaUpdateSettingActivityBinding
    private val mainItem = DeviceOtaBean.Item()
    private val dbOta = DeviceOtaBean.Item()
    private val ecuItem = DeviceOtaBean.Item()
    private val bmsOta = DeviceOtaBean.Item()
    private val bms2Ota = DeviceOtaBean.Item()
    private val bleDeviceItemSecond = DeviceOtaBean.Item()
    private var updateId = "" // 升级ID
    /**
     * This is refilled from the failure list on each completed poll. A 3018 start-command failure
     * appends to it without clearing.
     */
    private val statusList = mutableListOf<OTAUpdateStatusBean>() // 升级状态集合
    private val errorInfoList = mutableListOf<OTAUpdateFailDialog.BleFailDevice>() // 蓝牙升级失败集合
    var failDialogHolder: DialogHolder<OTAUpdateFailDialog.BleFailDevice>? = null

    /**
     * Device types matching none of the five items are ignored. The first matching branch wins, so
     * items sharing a devicetype only update the first one.
     */
    private fun updateCurrentVersions(list: List<OtaDeviceType>) {
        for (type in list) {
            if (type.devicetype == mainItem.devicetype) {
                mainItem.curVersion = type.soft_version
            } else if (type.devicetype == dbOta.devicetype) {
                dbOta.curVersion = type.soft_version
            } else if (type.devicetype == ecuItem.devicetype) {
                ecuItem.curVersion = type.soft_version
            } else if (type.devicetype == bmsOta.devicetype) {
                bmsOta.curVersion = type.soft_version
            } else if (type.devicetype == bms2Ota.devicetype) {
                bms2Ota.curVersion = type.soft_version
            }
        }
    }

    /*
     * 检测蓝牙升级状态
     */
    private fun checkBleModuleOta() {
        val isBleSupport = carManageBean?.isSupportBle == true
        Logger.i(TAG, "checkBleModuleOta  isSupportBle=$isBleSupport")
        if (isBleSupport) {
            mtuVersion = EcuVersionStore
                .parseVersion(CarBleManager.getInstance().versionInfo)[1]
                .toShort()
            hasMainItem = BleErrorUtils.isSupportBigMtu(vin, carManageBean?.productType ?: "")
            Logger.i(TAG, "checkBleModuleOta  isSupportBigMtu=$hasMainItem  mMtuVer=$mtuVersion")
            CarBleManager.getInstance().addBleEventListener(this)
            carMac = CarStorage.getCarMac(vin)
            // The MAC comes from CarStorage first. When it is empty it is fetched asynchronously,
            // so carMac may still be empty after this method returns. It is set only when
            // info.verify() passes.
            if (carMac.isEmpty()) {
                CarManager.getCarBleConnectInfo(
                    vin,
                    object : HttpCallback<BleConnectInfo>() {
                        override fun onSuccess(result: HttpResult<BleConnectInfo>) {
                            Logger.d(TAG, "getCarBleConnectInfo, success")
                            result.data?.let { info ->
                                if (info.verify()) {
                                    carMac = info.mac
                                }
                            }
                        }

                        override fun onFailure(
                            msg: String,
                            code: Int
                        ) {
                            Logger.e(TAG, "getCarBleConnectInfo fail: $msg")
                        }
                    }
                )
            }
        }

        // check ble key device ota, if support, then config ble status
        if (!bleKeyOtaChecked && carManageBean?.isSupportBleKeyOta == true) {
            CarManager.getCarBleKeyInfo(
                vin,
                object : HttpCallback<BleKeyInfoBean>() {
                    override fun onSuccess(result: HttpResult<BleKeyInfoBean>) {
                        // Callbacks that arrive after the activity is finishing are dropped, so no
                        // UI is touched.
                        if (isFinishing) return
                        Logger.d(TAG, "getCarBleKeyInfo success")
                        result.data?.let {
                            if (it.validate()) {
                                onBleKeyInfo(it)
                                return
                            }
                        }
                        // Missing data and data that fails validate() are handled like a failed
                        // request.
                        onBleKeyInfo(BleKeyInfoBean())
                    }

                    override fun onFailure(
                        msg: String,
                        code: Int
                    ) {
                        if (isFinishing) return
                        Logger.e(TAG, "getCarBleKeyInfo fail, $msg")
                        onBleKeyInfo(BleKeyInfoBean())
                    }
                }
            )
        } else {
            onBleKeyInfo(BleKeyInfoBean())
        }
    }

    /* 蓝牙已连接时，按当前设备检查蓝牙升级。*/
    private fun resumeBleOtaIfConnected() {
        // This does nothing unless BLE is connected and a BLE OTA is marked in progress for a
        // current item. Items without BLE support only get their BLE state refreshed.
        if (!CarBleManager.getInstance().isBleConnected) {
            return
        }
        val item = currentItem
        if (item != null && bleOtaInProgress) {
            if (item.isSupportBle) {
                startBleOta(item)
            } else {
                refreshBleOtaState(false)
            }
        }
    }

    /* 重置待升级任务。*/
    fun resetPendingTask() {
        // This acts only during a network upgrade. Clearing networkUpgrading also makes pending
        // progress checks return early.
        if (networkUpgrading) {
            networkUpgrading = false
            currentItem = null
            refreshDeviceVersions()
        }
    }

    /*
     * 检查在线OTA升级的进度
     * @param taskId 升级任务ID
     * @param isFirst 是否首次检查
     * @param retryCount 重试次数
     */
    private fun checkOnlineOtaUpdateProgress(
        taskId: String,
        isFirst: Boolean,
        retryCount: Int
    ) {
        if (isFinishing) return
        // Follow-up checks stop as soon as networkUpgrading is cleared, for example by
        // resetPendingTask or showNoUpgradeState.
        if (!isFirst && !networkUpgrading) {
            return
        }
        if (Logger.isDebug()) {
            Logger.d(TAG, "checkOnlineOtaUpdateProgress  isFirst=$isFirst retry=$retryCount")
        }
        CarManager.getOtaUpdateStatus(
            vin,
            taskId,
            object : HttpCallback<MutableList<OTAUpdateStatusBean>>() {
                override fun onSuccess(result: HttpResult<MutableList<OTAUpdateStatusBean>>) {
                    if (isFinishing) return
                    // The loading dialog belongs only to the first check. Later polls never
                    // dismiss it.
                    if (isFirst && isLoadingDialogShowing()) {
                        dismissLoading()
                    }
                    val otaUpdateStatusList = result.data
                    // An empty result on the first check just drops the stored task. On later
                    // checks it is retried every 3 s while retryCount > 0. After that the upgrade
                    // is treated as finished without success.
                    if (otaUpdateStatusList.isNullOrEmpty()) {
                        if (isFirst) {
                            OtaStore.clearOtaTask(vin, "")
                        } else {
                            if (retryCount > 0) {
                                scheduleProgressCheck(taskId, 3 * 1000, retryCount - 1)
                            } else {
                                OtaStore.clearOtaTask(vin, "")
                                currentItem = null
                                networkUpgrading = false
                                refreshDeviceVersions()
                                handleOtaComplete(false)
                            }
                        }
                        return
                    }

                    // Only on the first check after entering the page, and only when taskId
                    // differs from the remembered updateId: the task is resumed if any known
                    // device reports 2, 3 or 5. Otherwise the stored task is cleared and polling
                    // stops here.
                    if (isFirst && taskId != updateId) {
                        // 首次进入页面且从未检测过当前升级任务
                        if (Logger.isDebug()) {
                            Logger.d(TAG, "checkOnlineOtaUpdateProgress  上一次升级的任务 $updateId")
                        }
                        var hasTask = false
                        val size2 = otaUpdateStatusList.size
                        for (i in 0 until size2) {
                            val otaUpdateStatus = otaUpdateStatusList[i]
                            val updateStatus = otaUpdateStatus.updateStatus
                            val devicetype = otaUpdateStatus.deviceType
                            val upperDeviceType = findItemByType(devicetype)
                            if (upperDeviceType != null && (updateStatus == 2 || updateStatus == 3 || updateStatus == 5)) {
                                hasTask = true
                                updateId = taskId
                                Logger.e(TAG, "进入页面，有未结束任务，重新开始")
                                networkUpgrading = true
                                break
                            }
                        }
                        if (!hasTask) {
                            OtaStore.clearOtaTask(vin, "")
                            return
                        }
                    }
                    val failItemList = mutableListOf<OTAUpdateStatusBean?>() // 升级失败设备
                    var currentOtaUpdateStatus = 0
                    var currentOta: DeviceOtaBean.Item? = null
                    var readyOta: DeviceOtaBean.Item? = null
                    var hasSuccess = false
                    val size = otaUpdateStatusList.size
                    for (i in 0 until size) {
                        val otaUpdateStatus = otaUpdateStatusList[i]
                        var updateStatus = otaUpdateStatus.updateStatus
                        val devicetype = otaUpdateStatus.deviceType
                        var upperDeviceType = findItemByType(devicetype)
                        if (Logger.isDebug()) {
                            Logger.v(
                                TAG,
                                "----->devicetype=${upperDeviceType?.devicetype} state=${upperDeviceType?.state} transType=${upperDeviceType?.transType}"
                            )
                        }
                        if (upperDeviceType == null) {
                            continue
                        }
                        if (upperDeviceType.isSupportIot) {
                            // For IoT devices the local state can be ahead of the server. A local
                            // 6 overrides a non-6 server status and is uploaded. Otherwise a local
                            // failure record turns any non-7 status into 7 and uploads its reason
                            // code.
                            if (updateStatus != 6 && upperDeviceType.state == 6) {
                                // 当前设备升级状态，服务端与本地蓝牙状态不一致
                                Logger.d(
                                    TAG,
                                    "服务端返回状态与本地蓝牙升级状态不一致，同步成功状态给服务端"
                                )
                                uploadUpgradeState(upperDeviceType, 6)
                                updateStatus = 6 // 顺势同步为升级完成
                            } else if (updateStatus != 7) {
                                val failBle = findFailRecordByType(upperDeviceType.devicetype)
                                failBle?.let {
                                    Logger.d(
                                        TAG,
                                        "服务端返回状态与本地蓝牙升级状态不一致，同步失败状态给服务端"
                                    )
                                    uploadUpgradeState(
                                        upperDeviceType,
                                        7,
                                        it.failReasonCode
                                    )
                                    updateStatus = 7
                                }
                            }
                            // Only statuses 1..7 are copied into the item state. Any other value
                            // leaves the previous local state untouched.
                            if (updateStatus in 1..7) {
                                upperDeviceType.state = updateStatus
                                if (updateStatus == 6) {
                                    markItemState(upperDeviceType, true)
                                }
                            }
                            // The list order decides: the first in-progress device (2, 3, 5) and
                            // the first ready device (1) are kept, and later ones are ignored.
                            when (updateStatus) {
                                1 -> { // 升级准备中
                                    if (readyOta == null) readyOta = upperDeviceType
                                }

                                2, 3, 5 -> { // 升级中
                                    if (currentOta == null) {
                                        currentOta = upperDeviceType
                                        currentOtaUpdateStatus = updateStatus
                                    }
                                }

                                4, 7 -> { // 升级失败
                                    if (otaUpdateStatus.fail_reason_msg.isNotEmpty()) {
                                        failItemList.add(otaUpdateStatus)
                                    }
                                }

                                6 -> { // 升级成功
                                    // 移除升级成功的蓝牙记录
                                    for (error in errorInfoList) {
                                        if (error.deviceItem.devicetype == upperDeviceType.devicetype) {
                                            errorInfoList.remove(error)
                                            break
                                        }
                                    }
                                    hasSuccess = true
                                }
                            }
                        }
                    }
                    if (Logger.isDebug()) {
                        Logger.w(
                            TAG,
                            "checkOnlineOtaUpdateProgress. after loop currentOta=${currentOta?.devicetype} readyOta=${readyOta?.devicetype} currentOtaUpdateStatus=${currentOtaUpdateStatus}"
                        )
                    }
                    var isComplete = false
                    // In-progress wins over ready. "Complete" means no device reported 1, 2, 3 or
                    // 5, whether it succeeded or failed.
                    if (currentOta != null) {
                        // 升级中，工作做为当前任务
                        currentItem = currentOta
                        setCurrentOtaStatus(currentOtaUpdateStatus, false)
                    } else if (readyOta != null) {
                        // 发现准备升级的任务
                        currentItem = readyOta
                        setCurrentOtaStatus(1, false)
                    } else {
                        // 升级全部完成
                        isComplete = true
                    }
                    if (Logger.isDebug()) {
                        Logger.d(
                            TAG,
                            "checkOnlineOtaUpdateProgress. after items checked. hasNew=$hasNew isFirstIn=$isFirst complete=$isComplete failItemSize=${failItemList.size} hasSuccess=$hasSuccess"
                        )
                    }
                    if (isComplete) {
                        OtaStore.clearOtaTask(vin, "")
                    }

                    // The fail dialog is shown only when every device has finished and at least
                    // one failure carries a message. Failures with an empty message never reach
                    // failItemList.
                    if (!isComplete || failItemList.isEmpty()) {
                        if (isComplete && hasSuccess) {
                            setCurrentOtaStatus(6, false)
                        }
                        refreshDeviceVersions(false)
                        if (hasNew) {
                            if (isComplete) {
                                // On the first check a completed task gets one more scheduled
                                // check. Later checks finish only if networkUpgrading is still
                                // set, so a reset in between suppresses handleOtaComplete.
                                if (isFirst) {
                                    scheduleProgressCheck(taskId)
                                } else if (networkUpgrading) {
                                    networkUpgrading = false
                                    currentItem = null
                                    refreshDeviceVersions(false)
                                    handleOtaComplete(false)
                                }
                            } else {
                                // Slow devices and devices still preparing (state 1) are polled
                                // every 5 s, all others every 3 s.
                                val delay = if (currentItem?.isSlowDevice(!bleKeyOtaChecked) == true) {
                                    5 * 1000
                                } else if (currentItem?.state == 1) {
                                    5 * 1000
                                } else {
                                    3 * 1000
                                }
                                scheduleProgressCheck(taskId, delay.toLong())
                            }
                        } else {
                            // 已经为最新版本
                            showNoUpgradeState()
                            if (!isFirst) {
                                handleOtaComplete(false)
                            }
                        }
                    } else {
                        // 有升级失败的任务，弹框提示
                        statusList.clear()
                        failItemList.forEach {
                            it?.let { item -> statusList.add(item) } // 添加失败任务
                        }
                        failItemList.clear()
                        // statusList was cleared and refilled from a non-empty failItemList, so
                        // index 0 exists. Only the first failure is shown.
                        showStartCmdFailDialog(statusList[0])
                    }
                }

                override fun onFailure(
                    msg: String,
                    code: Int
                ) {
                    if (isFinishing) return
                    if (isFirst && isLoadingDialogShowing()) {
                        dismissLoading()
                    }
                    // 3018—开始OTA升级命令失败
                    if (code == 3018) {
                        val bean = OTAUpdateStatusBean()
                        bean.startCmdStatus = code
                        bean.fail_reason_msg = msg
                        statusList.add(bean) // 添加失败任务
                        showStartCmdFailDialog(bean)
                        return
                    }
                    scheduleProgressCheck(taskId, 5 * 1000)
                }
            }
        )
    }

    /* 显示升级状态：无固件升级任务。*/
    private fun showNoUpgradeState() {
        // This resets the task and the flags, so any progress check already scheduled returns
        // without effect.
        OtaStore.clearOtaTask(vin, "")
        networkUpgrading = false
        hasNew = false
        currentItem = null
        binding.l.setImageResource(R.drawable.ic_ota_no_upgrade_svg)
        binding.j.visibility = View.VISIBLE
        binding.g.visibility = View.GONE
        binding.r.visibility = View.GONE
        binding.v.visibility = View.GONE
        binding.u.visibility = View.GONE
    }
}
