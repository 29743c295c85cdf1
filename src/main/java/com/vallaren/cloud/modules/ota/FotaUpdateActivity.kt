package com.vallaren.cloud.modules.ota

import android.view.View
import android.widget.CompoundButton
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.ota.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.ota.dialog.OtaConfirmDialog
import com.vallaren.cloud.utils.ValueTask
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import config.ThemeManager
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import api.ApiResult
import java.util.LinkedList

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback,
    BleManager2.Listener, ConnectStateListener, View.OnClickListener {

    private var defaultItemState: Int = 0
    internal val logTag = "FotaUpdateActivityTag_Ble"

    private val stateUnknown = -1
    private val stateUpdatable = 1
    private val statusDownloading = 2
    internal val failStatus = 3
    internal val statusFailed = 4
    private val statusUpdating = 5
    private val statusSuccess = 6
    internal val statusUpdateFailed = 7
    private var deviceSn = ""
    private var carManageBean: CarManageBean? = null
    private var bleKeyInfoLoaded = false
    private var carSkuName = ""
    private var isAutoOtaOn = false
    private var isBleKeyMode = false
    private var bleMac = ""
    private lateinit var binding: FotaUpdateSettingActivityBinding
    private var bleConnectedFlag = false
    private var lastCheckTime = 0L
    private var isNewProtocol = false
    internal var mtuVersion: Short = 0

    private var isDialogShown = false
    private var confirmDialog: OtaConfirmDialog? = null//版本确认更新弹窗
    internal var isFirstResume = true
    private var confirmDialog2: TwoButtonMsgDialog? = null
    private var startTime = 0L
    private var checkProgressRunnable: Runnable? = null
    private var bleOtaStartTime = 0L
    private var bleRetryCount = 0
    internal var failDialogHolder: ValueTask<OTAUpdateFailDialog.FailInfo>? = null
    private var isCheckingVersion = false
    internal val autoStart2: Boolean = ThemeManager.getInstance().isDark
    // 初始化固件类型
    private val ecuBtItem = DeviceOtaBean.Item().apply {
        devicetype = "ECU_BT"
        state = stateUnknown
        setSupportBle()
    }

    /**
     * defaultItemState is still 0 here because it is declared above. This differs from the -1 used
     * for the BLE and AI box items.
     */
    private val dbItem = DeviceOtaBean.Item().apply {
        devicetype = "DB"
        state = defaultItemState
    }

    private val focItem = DeviceOtaBean.Item().apply {
        devicetype = "FOC"
        state = defaultItemState
    }

    private val bmsItem = DeviceOtaBean.Item().apply {
        devicetype = "BMS"
        state = defaultItemState
    }

    private val bms2Item = DeviceOtaBean.Item().apply {
        devicetype = "BMS2"
        state = defaultItemState
    }
    private val ble1Item = DeviceOtaBean.Item().apply {
        devicetype = "ECU_BT_BLEKEY1"
        state = stateUnknown
        setSupportBle()
    }

    private val ble2Item = DeviceOtaBean.Item().apply {
        devicetype = "ECU_BT_BLEKEY2"
        state = stateUnknown
        setSupportBle()
    }
    private val aiBoxCat1Item = DeviceOtaBean.Item().apply {
        devicetype = "AI_BOX_CAT1"
        state = stateUnknown
        setTransType("5")
    }
    private val aiBoxItem = DeviceOtaBean.Item().apply {
        devicetype = "AI_BOX"
        state = stateUnknown
        setTransType("5")
    }

    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    private var ecuBtVersion = ""
    private var otaVersionMap: Map<String, String>? = null
    private var hasNewVersion = false
    private var isUpdating = false
    private var bleOtaProgress = 0
    private val deviceList = ArrayList<DeviceOtaBean.Item>()
    private var currentItem: DeviceOtaBean.Item? = null
    private var isBleOtaRunning = false
    private var updateId = ""
    private val itemViews = LinkedList<View>()
    private val statusList: MutableList<OTAUpdateStatusBean> = ArrayList()
    private var isBleOtaPending = false
    private val failDialogList: MutableList<OTAUpdateFailDialog.FailInfo> = ArrayList()
    private val bleOtaItems: MutableList<DeviceOtaBean.Item> = ArrayList()
    private var isFailDialogShowing = false
    private var failDialog: OTAUpdateFailDialog? = null
    companion object {
        private const val MODE_ONE = 0x01
        private const val MODE_TWO = 0x02
        private const val MODE_THREE = 0x03

        private const val DEFAULT_STATE_VALUE = 0x01
        private const val STEP_TWO = 0x02
        private const val REASON_SKIP = 0x03

        private const val PHASE_ONE = 0x01
        private const val MSG_CHECK_DONE = 0x02
        private const val PHASE_THREE = 0x03
    }

    /**
     * 检查及时更新情况
     */
    private fun checkOnlineOtaUpdateProgress(item: String, isFirstIn: Boolean, index: Int = 0) {
        // After the first entry, a check runs only while an update is in progress. A poll posted
        // before isUpdating was cleared stops here.
        if (isFinishing || (!isFirstIn && !isUpdating)) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "checkOnlineOtaUpdateProgress  isFirst=$isFirstIn retry=$index")
        }
        CarManager.queryOtaUpdateStatus(deviceSn, item, object : HttpCallback() {
            override fun onResult(result: ApiResult) {
                if (isFinishing) {
                    return
                }
                // Only the first check opened the loading dialog, so only it closes it.
                if (isFirstIn && isLoadingDialogShowing()) {
                    dismissLoading()
                }
                // A null data field is handled the same as an empty list.
                val otaUpdateStatusBeanList = result.data as List<OTAUpdateStatusBean>?
                if (otaUpdateStatusBeanList.isNullOrEmpty()) {
                    if (isFirstIn) {
                        // 第一次检测且数据为空时，直接清空taskId
                        OtaPrefs.setFotaTaskId(deviceSn, "")
                    } else {
                        // This is the retry countdown for an empty reply. For example, index 2
                        // allows two more polls 3000 ms apart. When it reaches 0, the task id is
                        // cleared and the page returns to idle.
                        var currentIndex = index
                        if (currentIndex > 0) {
                            currentIndex--
                            postCheckUpdateProgress(item, 3000, currentIndex)
                        } else {
                            // 递归结束时清空taskId
                            OtaPrefs.setFotaTaskId(deviceSn, "")
                            currentItem = null
                            isUpdating = false
                            refreshItemViews()
                            resetOtaState(MODE_TWO)
                        }
                    }
                    return
                }
                // On first entry the stored task may be an older one. It is resumed only if a
                // known device is still downloading, in status 3, or updating. Otherwise the task
                // id is cleared and nothing is shown.
                if (isFirstIn && item != updateId) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(logTag, "checkOnlineOtaUpdateProgress  上一次升级的任务 $updateId")
                    }
                    // 任务id不同时，有未结束的任务才继续处理，否则清空taskId
                    var unFinishTask = false
                    for (bean in otaUpdateStatusBeanList) {
                        val status: Int = bean.getUpdateStatus()
                        val tag = bean.getDeviceType()
                        val taskItem = findItemByDeviceType(tag)
                        if (taskItem != null && (status == statusDownloading || status == failStatus || status == statusUpdating)) {
                            // Adopt this task id so later polls are treated as the current task.
                            updateId = item
                            NiuLog.warn(logTag, "进入页面，有未结束任务，重新开始")
                            isUpdating = true
                            unFinishTask = true
                            break
                        }
                    }
                    if (!unFinishTask) {
                        OtaPrefs.setFotaTaskId(deviceSn, "")
                        return
                    }
                }

                var currentOtaStatus = 0
                var canOta: DeviceOtaBean.Item? = null
                var curOta: DeviceOtaBean.Item? = null
                var hasUpdateSuc = false
                val failReasonList = mutableListOf<OTAUpdateStatusBean>()
                val size = otaUpdateStatusBeanList!!.size
                for (i in 0 until size) {
                    val ota = otaUpdateStatusBeanList[i]
                    var upStatus = ota.getUpdateStatus()
                    val tag = ota.getDeviceType()
                    val itemOta = findItemByDeviceType(tag)
                    if(NiuLog.isPrinterSet()) NiuLog.error(logTag,"----->devicetype=${itemOta?.devicetype} state=${itemOta?.state} transType=${itemOta?.getTransType()}")
                    if (itemOta != null && itemOta.isSupportIot()) {
                        // 本地已升级成功而服务端状态不一致时，同步成功状态给服务端
                        if (upStatus != statusSuccess && itemOta.state == statusSuccess) {
                            upStatus = statusSuccess
                            NiuLog.debug(logTag,"服务端返回状态与本地蓝牙升级状态不一致，同步成功状态给服务端")
                            uploadUpdateStatus(itemOta, statusSuccess)
                        } else if (upStatus != statusUpdateFailed){
                            val failItem = findFailInfo(itemOta.devicetype)//是否有失败弹窗
                            if (failItem != null) {
                                NiuLog.debug(logTag,"服务端返回状态与本地蓝牙升级状态不一致，同步失败状态给服务端")
                                upStatus = statusUpdateFailed
                                uploadUpdateStatus(
                                    itemOta,
                                    statusUpdateFailed,
                                    failItem.failReasonCode
                                )
                            }
                        }
                        // Only statuses 1 to 7 are written to the item. Any other value leaves the
                        // item's state unchanged, whether that is -1 or the default 0.
                        if (upStatus in stateUpdatable..statusUpdateFailed) {
                            itemOta.state = upStatus//更新状态
                            if(upStatus == statusSuccess){
                                markItemUpdated(itemOta,true)
                            }
                        }
                        if (upStatus == stateUpdatable) {
                            // 等待更新
                            if (canOta == null) {//下一个可升级的item
                                canOta = itemOta
                            }
                        } else if (upStatus == statusDownloading || upStatus == failStatus || upStatus == statusUpdating) {
                            // 更新中，只记录第一个正在升级的item
                            if (curOta == null) {
                                curOta = itemOta
                                currentOtaStatus = upStatus
                            }
                        } else if (upStatus == statusFailed || upStatus == statusUpdateFailed) {
                            // 更新失败
                            val errorMsg = ota.getFail_reason_msg()
                            // Failures without a message are not collected, so they never open a
                            // fail dialog.
                            if (errorMsg.isNotEmpty()) {
                                failReasonList.add(ota)
                            }
                        } else if (upStatus == statusSuccess) {
                            // A success drops the pending fail record for the same device type.
                            // Only the first match is removed.
                            val iterator = failDialogList.iterator()
                            while (iterator.hasNext()) {
                                val item1 = iterator.next()
                                if (item1.deviceItem.devicetype == itemOta.devicetype) {
                                    iterator.remove()
                                    break
                                }
                            }
                            hasUpdateSuc = true
                        }
                    }
                }
                if(NiuLog.isPrinterSet()) NiuLog.verbose(logTag,"checkOnlineOtaUpdateProgress. after loop currentOta=${curOta?.devicetype} readyOta=${canOta?.devicetype} currentOtaUpdateStatus=$currentOtaStatus")
                var hasContinueCheck = false//是否持续检测
                // An in-progress item takes priority over one that is only waiting to update.
                // Either case keeps polling.
                if (curOta != null) {
                    currentItem = curOta
                    applyOtaStatus(currentOtaStatus, false)
                    hasContinueCheck = true
                } else if (canOta != null) {
                    // 可升级
                    currentItem = canOta
                    applyOtaStatus(stateUpdatable, false)
                    hasContinueCheck = true
                }

                if(NiuLog.isPrinterSet()) {
                    val logMsg = "hasNew=${hasNewVersion} isFirstIn=${isFirstIn} complete=${!hasContinueCheck} failItemSize=${failReasonList.size} hasSuccess=${hasUpdateSuc}"
                    NiuLog.debug(logTag, "checkOnlineOtaUpdateProgress. after items checked. $logMsg")
                }

                // Nothing left to poll, so the stored task id is cleared. Otherwise the next entry
                // would resume it.
                if (!hasContinueCheck) {
                    // 递归结束时清空taskId
                    OtaPrefs.setFotaTaskId(deviceSn, "")
                }
                // When polling is finished and failures are collected, statusList is replaced by
                // them and only the first is shown. Success handling and view refresh are skipped
                // in this branch.
                if (!hasContinueCheck && failReasonList.isNotEmpty()) {
                    statusList.clear()
                    statusList.addAll(failReasonList)
                    failReasonList.clear()
                    showUpdateFailDialog(statusList[0])
                } else {
                    // 检测结束且有升级成功的设备
                    if(!hasContinueCheck && hasUpdateSuc){
                        // The overall success state is applied only once polling has ended and at
                        // least one device succeeded.
                        applyOtaStatus(statusSuccess, false)
                    }
                    refreshItemViews(false)
                    if(hasNewVersion){
                        if (hasContinueCheck) {
                            // Slow devices and items still waiting to start are polled every 5000
                            // ms. Everything else is polled every 3000 ms.
                            val time = if (currentItem != null && currentItem!!.isSlowDevice(!bleKeyInfoLoaded)) {
                                5000L
                            } else if (currentItem?.state == stateUpdatable){
                                5000L
                            } else {
                                3000L
                            }
                            postCheckUpdateProgress(item, time)
                        } else {
                            if (isFirstIn) {
                                // On first entry with nothing pending, one more check is still
                                // scheduled with the default delay.
                                postCheckUpdateProgress(item)
                            } else if (isUpdating) {
                                isUpdating = false
                                currentItem = null
                                refreshItemViews(false)
                                resetOtaState(MODE_TWO)
                            }
                        }
                    }else{
                        onNoNewVersion()
                        // Leaving a running check with no new version resets the OTA state. On
                        // first entry the state is left as it is.
                        if(!isFirstIn){
                            resetOtaState(MODE_TWO)
                        }
                    }
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                if (isFirstIn && isLoadingDialogShowing()) {
                    dismissLoading()
                }
                // Error 3018 shows the fail dialog and stops polling. Every other error schedules
                // another poll after 5000 ms.
                if (code == 3018) {
                    val bean = OTAUpdateStatusBean()
                    bean.startCmdStatus = code
                    bean.setFail_reason_msg(msg)
                    statusList.add(bean)
                    showUpdateFailDialog(bean)
                } else {
                    postCheckUpdateProgress(item, 5000)
                }
            }
        })
    }

    /**
     * A successful update clears the new-version flag and makes the target version the current
     * one. A failed update also clears the flag and marks the item failed.
     */
    private fun markItemUpdated(item: DeviceOtaBean.Item, updated: Boolean) {
        item.setHasnew(!updated)
        if (updated) {
            item.state = statusSuccess
            item.setCurVersion(item.getVersion())
        } else {
            item.state = statusUpdateFailed
        }
    }

    private fun onAutoUpgradeSwitchChanged(
        activity: FotaUpdateActivity,
        buttonView: CompoundButton,
        z1: Boolean
    ) {
        // 状态未变化时不处理
        if (activity.isAutoOtaOn == z1) {
            return
        }
        activity.changeAutoOta(z1)
    }
}
