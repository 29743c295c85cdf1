/*
 * Runs the firmware update page for one vehicle. It asks the server which modules have newer
 * firmware, lists current and target versions, and updates modules over three routes: Bluetooth, a
 * cloud command whose progress is polled, and Wi-Fi through a separate page. Loading runs
 * refreshData, then checkBleModuleOta, otaCheckUpdate and doOtaCheckUpdate, which fills deviceList
 * and ends in refreshDeviceVersions. A confirmed click goes through sendConfirmOta to
 * prepareOtaStart, which picks a route; each route ends in checkOtaComplete, the fail dialog or a
 * reset, which start the next route or report. Every step reads and writes the numeric state on
 * the items in deviceList, alongside shared flags such as isUpdating and updatingChannel, the
 * failure lists and a task id kept in OtaPrefs so a cloud update can be resumed on the next visit.
 */
package com.vallaren.cloud.modules.ota

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import api.ApiResult
import app.common.DeviceType
import app.common.LanguageManager
import app.ota2.DeviceTimeouts
import app.ota2.OtaManager
import app.ota2.OtaManager.OtaCallback
import app.ota2.OtaPrefs
import app.util.callback.ResultCallback
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.BleManager2.OtaListener
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean
import com.vallaren.cloud.modules.ota.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean.Item
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateSuccessDialog
import com.vallaren.cloud.modules.ota.dialog.OtaConfirmDialog
import com.vallaren.cloud.modules.pet.helper.PetDataHandler
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.ValueTask
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils as UtilsCommonUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager
import event.BridgeAction
import java.io.File
import java.util.ArrayList
import java.util.LinkedList
import kotlin.jvm.internal.Ref
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

/**
 * Acts as its own listener for the Telink updater, the generic Bluetooth updater, Bluetooth link
 * changes and the two clickable views. The Telink callback is attached in startOtaManager, the
 * link listener in checkBleModuleOta and handleBleConnectResult, and the click listeners in
 * bindListeners.
 */
class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback, BleManager2.OtaListener, ConnectStateListener, View.OnClickListener {


    /**
     * Starting state of the DB, FOC, BMS and BMS2 items. It has the same value 0 as STATE_NORMAL,
     * so these items stay out of the upgradable list until the update check assigns them a state.
     */
    private var defaultItemState: Int = 0
    internal val otaLogTag = "FotaUpdateActivityTag_Ble"

    /** The page's handler, for the download callback (handleMessage serves its messages). */
    internal val downloadHandler: Handler
        get() = customizeHandler

    /**
     * State codes used for the items and for the server's status list. In the poll, stateUpdatable
     * (1) means waiting; 2, 3 and 5 mean in progress; 4 and 7 mean failed; 6 means success. A
     * value of -1 marks an item with no known state.
     */
    private val stateUnknown = -1
    private val stateUpdatable = 1
    private val statusDownloading = 2
    internal val failStatus = 3
    internal val statusFailed = 4
    private val statusUpdating = 5
    private val statusSuccess = 6
    internal val statusUpdateFailed = 7
    /**
     * Vehicle serial number from the "sn" argument, or the current vehicle's when that is blank;
     * every server call and every OtaPrefs key uses it.
     */
    private var deviceSn = ""
    private var carManageBean: CarManageBean? = null
    /**
     * True when the car's bus protocol type is one (isIntegerOne). It is passed to every
     * BleDeviceCommands lookup and to the duration estimates, and inverted for isSlowDevice.
     */
    private var bleKeyInfoLoaded = false
    private var carSkuName = ""
    /**
     * Last auto-update setting the server accepted; the switch is put back to it when a change
     * fails.
     */
    private var isAutoOtaOn = false
    private var isBleKeyMode = false
    private var bleMac = ""
    private lateinit var binding: FotaUpdateSettingActivityBinding
    /**
     * Set when the Bluetooth link is active as the page loads, after a link error, or on link
     * state 6; onDestroy then reconnects if the link is down.
     */
    private var bleConnectedFlag = false
    /**
     * Time at which refreshData asked the server to sync versions, or 0; otaCheckUpdate waits
     * until enough time has passed since it.
     */
    private var lastCheckTime = 0L
    /**
     * Whether the car supports the newer Bluetooth transfer. It selects the transfer rates in
     * estimateSeconds and the flag passed to BleManager2.
     */
    private var isNewProtocol = false
    /**
     * MTU version taken from the per-MAC cache, the link or a device query. A value of 1 or more
     * enables the fastest rate and the extra parameter; 0 or more enables the new-protocol flag.
     */
    internal var mtuVersion: Short = 0

    /**
     * Set once the user confirms the update dialog; later clicks skip the dialog and go straight
     * to startIotOta.
     */
    private var isDialogShown = false
    /**
     * Created on first use and then reused by both showOtaConfirmDialog and checkWifiOta.
     */
    private var confirmDialog: OtaConfirmDialog? = null//版本确认更新弹窗
    internal var isFirstResume = true
    /**
     * The cancel dialog from showCancelDialog. onBackIntercept builds it lazily, and it is
     * dismissed whenever a fail or success dialog appears.
     */
    private var confirmDialog2: TwoButtonMsgDialog? = null
    /**
     * Set when a Bluetooth transfer starts; uploadUpgradeState turns it into the duration in
     * seconds for status 6.
     */
    private var startTime = 0L
    private var checkProgressRunnable: Runnable? = null
    private var bleOtaStartTime = 0L
    private var bleRetryCount = 0
    /**
     * The fail-dialog task still waiting on customizeHandler; handleOtaFail cancels it when an
     * equal failure arrives with a reason other than 3.
     */
    internal var failDialogHolder: ValueTask<OTAUpdateFailDialog.BleFailDevice>? = null
    private var isCheckingVersion = false
    /**
     * Whether the app theme is dark; it switches the page and each dialog to dark colours.
     */
    internal val autoStart2: Boolean = ThemeManager.getInstance().isDark
    // 初始化固件类型
    private val ecuBtItem = DeviceOtaBean.Item().apply {
        // The fixed items keep their identity through every check: doOtaCheckUpdate calls
        // copy(item) on them rather than replacing them, so references held in currentItem or
        // bleKeyOtaInfo keep pointing at the listed objects.
        devicetype = "ECU_BT"
        state = stateUnknown
        setSupportBle()
    }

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
        // The AI_BOX items take transport type "5", the same code doOtaCheckUpdate adds to its
        // channel list for AI-capable cars.
        setTransType("5")
    }
    private val aiBoxItem = DeviceOtaBean.Item().apply {
        devicetype = "AI_BOX"
        state = stateUnknown
        setTransType("5")
    }

    /**
     * Set only when doOtaCheckUpdate builds key-update info that validates; while it is null,
     * tryBleKeyOta never opens the key update page.
     */
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    /**
     * ECU_BT version read over Bluetooth by fetchEcuVersion. A non-empty value skips a second read
     * and is added to the version list sent to the server.
     */
    private var ecuBtVersion = ""
    private var otaVersionMap: Map<String, String>? = null
    /**
     * True while any item is upgradable. refreshDeviceVersions recomputes it, resetProgress forces
     * it true and scheduleOtaStart forces it false.
     */
    private var hasNewVersion = false
    /**
     * True while an update runs on this page. The poll, reCheckProgress and the delayed Bluetooth
     * start all stop once it is false.
     */
    private var isUpdating = false
    private var bleOtaProgress = 0
    /**
     * Items shown on the page, in server order except that ECU_BT is moved last when it supports
     * Bluetooth. Every lookup and every channel choice scans it in this order.
     */
    private val deviceList = ArrayList<DeviceOtaBean.Item>()
    /**
     * The item whose progress the page shows; updateProgress does nothing while it is null.
     */
    private var currentItem: DeviceOtaBean.Item? = null
    private var isBleOtaRunning = false
    /**
     * Update task id from the server. It is sent with the confirm, the command and the status
     * uploads, and it is saved as the resumable task id.
     */
    private var updateId = ""
    private val itemViews = LinkedList<View>()
    /**
     * Failure entries from the server poll or from a failed start command; OTAUpdateFailDialog
     * shows them together with failDialogList.
     */
    private val statusList: MutableList<OTAUpdateStatusBean> = ArrayList()
    private var isBleOtaPending = false
    /**
     * Bluetooth failures recorded by handleOtaFail; an entry is removed again when the poll
     * reports that device as updated.
     */
    private val failDialogList: MutableList<OTAUpdateFailDialog.BleFailDevice> = ArrayList()
    private val bleOtaItems: MutableList<DeviceOtaBean.Item> = ArrayList()
    private var isFailDialogShowing = false
    private var failDialog: OTAUpdateFailDialog? = null

    /**
     * 检查及时更新情况
     */
    private fun checkOnlineOtaUpdateProgress(item: String, isFirstIn: Boolean, index: Int = 0) {
        // Polls the server for each device's state in the task. isFirstIn marks the call made when
        // the page opens with a saved task id; later calls come through reCheckProgress, and index
        // counts how many empty answers may still be retried. A later call is dropped once
        // isUpdating is false.
        if (isFinishing || (!isFirstIn && !isUpdating)) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(otaLogTag, "checkOnlineOtaUpdateProgress  isFirst=$isFirstIn retry=$index")
        }
        CarManager.queryOtaUpdateStatus(deviceSn, item, object : HttpCallback<List<OTAUpdateStatusBean>>() {
            override fun onResult(result: ApiResult<List<OTAUpdateStatusBean>>) {
                if (isFinishing) {
                    return
                }
                if (isFirstIn && isLoadingDialogShowing()) {
                    dismissLoading()
                }
                val otaUpdateStatusBeanList = result.data as List<OTAUpdateStatusBean>?
                if (otaUpdateStatusBeanList.isNullOrEmpty()) {
                    // When nothing is reported, the first call treats the saved task as stale and
                    // drops it. Later calls retry every 3000 ms while index is above zero. For
                    // example, startIotOta begins with index 2, so the third empty answer in a row
                    // ends the update and resets the page.
                    if (isFirstIn) {
                        // 第一次检测且数据为空时，直接清空taskId
                        OtaPrefs.setFotaTaskId(deviceSn, "")
                    } else {
                        var currentIndex = index
                        if (currentIndex > 0) {
                            currentIndex--
                            reCheckProgress(item, 3000, currentIndex)
                        } else {
                            // 递归结束时清空taskId
                            OtaPrefs.setFotaTaskId(deviceSn, "")
                            currentItem = null
                            isUpdating = false
                            refreshDeviceVersions()
                            resetState()
                        }
                    }
                    return
                }
                // On opening, a saved task id that differs from updateId (the id from the update
                // check) is taken over only if some listed device is at state 2, 3 or 5. updateId
                // then becomes that task's id, and isUpdating is set so the following polls are
                // not dropped.
                if (isFirstIn && item != updateId) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(otaLogTag, "checkOnlineOtaUpdateProgress  上一次升级的任务 $updateId")
                    }
                    // 任务id不同时，有未结束的任务才继续处理，否则清空taskId
                    var unFinishTask = false
                    for (bean in otaUpdateStatusBeanList) {
                        val status: Int = bean.getUpdateStatus()
                        val tag = bean.getDeviceType()
                        val taskItem = findItemByType(tag)
                        if (taskItem != null && (status == statusDownloading || status == failStatus || status == statusUpdating)) {
                            updateId = item
                            NiuLog.warn(otaLogTag, "进入页面，有未结束任务，重新开始")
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
                // The loop brings the server states into the items. For IoT-capable items the
                // local Bluetooth result wins: a local success is reported to the server as 6, and
                // a recorded local failure as 7 with its code, before the state is copied. The
                // loop also finds the first waiting item, the first in-progress item, the failures
                // that carry a message, and whether any item succeeded.
                val size = otaUpdateStatusBeanList!!.size
                for (i in 0 until size) {
                    val ota = otaUpdateStatusBeanList[i]
                    var upStatus = ota.getUpdateStatus()
                    val tag = ota.getDeviceType()
                    val itemOta = findItemByType(tag)
                    if(NiuLog.isPrinterSet()) NiuLog.error(otaLogTag,"----->devicetype=${itemOta?.devicetype} state=${itemOta?.state} transType=${itemOta?.getTransType()}")
                    if (itemOta != null && itemOta.isSupportIot()) {
                        // 本地已升级成功而服务端状态不一致时，同步成功状态给服务端
                        if (upStatus != statusSuccess && itemOta.state == statusSuccess) {
                            upStatus = statusSuccess
                            NiuLog.debug(otaLogTag,"服务端返回状态与本地蓝牙升级状态不一致，同步成功状态给服务端")
                            uploadUpgradeState(itemOta, statusSuccess)
                        } else if (upStatus != statusUpdateFailed){
                            val failItem = findFailDevice(itemOta.devicetype)//是否有失败弹窗
                            if (failItem != null) {
                                NiuLog.debug(otaLogTag,"服务端返回状态与本地蓝牙升级状态不一致，同步失败状态给服务端")
                                upStatus = statusUpdateFailed
                                uploadUpgradeState(
                                    itemOta,
                                    statusUpdateFailed,
                                    failItem.buildCodeTag()
                                )
                            }
                        }
                        // Only codes 1 to 7 are copied into the item; a success also clears
                        // isHasnew and moves the target version into curVersion.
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
                            if (errorMsg.isNotEmpty()) {
                                failReasonList.add(ota)
                            }
                        } else if (upStatus == statusSuccess) {
                            // A success removes that device's recorded Bluetooth failure (at most
                            // one entry), so the fail dialog no longer lists it.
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
                if(NiuLog.isPrinterSet()) NiuLog.verbose(otaLogTag,"checkOnlineOtaUpdateProgress. after loop currentOta=${curOta?.devicetype} readyOta=${canOta?.devicetype} currentOtaUpdateStatus=$currentOtaStatus")
                var hasContinueCheck = false//是否持续检测
                // An in-progress item takes precedence over a waiting one for the progress bar,
                // and either one keeps the poll going.
                if (curOta != null) {
                    currentItem = curOta
                    updateProgress(currentOtaStatus, false)
                    hasContinueCheck = true
                } else if (canOta != null) {
                    // 可升级
                    currentItem = canOta
                    updateProgress(stateUpdatable, false)
                    hasContinueCheck = true
                }

                if(NiuLog.isPrinterSet()) {
                    val logMsg = "hasNew=${hasNewVersion} isFirstIn=${isFirstIn} complete=${!hasContinueCheck} failItemSize=${failReasonList.size} hasSuccess=${hasUpdateSuc}"
                    NiuLog.debug(otaLogTag, "checkOnlineOtaUpdateProgress. after items checked. $logMsg")
                }

                if (!hasContinueCheck) {
                    // 递归结束时清空taskId
                    OtaPrefs.setFotaTaskId(deviceSn, "")
                }
                // When the poll ends with failure messages, they replace statusList and the fail
                // dialog opens. Otherwise any success fills the bar to 1000 before the lists are
                // redrawn.
                if (!hasContinueCheck && failReasonList.isNotEmpty()) {
                    statusList.clear()
                    statusList.addAll(failReasonList)
                    failReasonList.clear()
                    showOtaFailDialog()
                } else {
                    // 检测结束且有升级成功的设备
                    if(!hasContinueCheck && hasUpdateSuc){
                        updateProgress(statusSuccess, false)
                    }
                    // refreshDeviceVersions recomputes hasNewVersion from the states just written,
                    // so the branch below sees this answer's result.
                    refreshDeviceVersions(false)
                    if(hasNewVersion){
                        if (hasContinueCheck) {
                            // Slow devices and a waiting item are polled every 5000 ms; all others
                            // every 3000 ms.
                            val time = if (currentItem != null && currentItem!!.isSlowDevice(!bleKeyInfoLoaded)) {
                                5000L
                            } else if (currentItem?.state == stateUpdatable){
                                5000L
                            } else {
                                3000L
                            }
                            reCheckProgress(item, time)
                        } else {
                            // A first call schedules one more poll, but reCheckProgress drops it
                            // unless isUpdating is already set.
                            if (isFirstIn) {
                                reCheckProgress(item)
                            } else if (isUpdating) {
                                isUpdating = false
                                currentItem = null
                                refreshDeviceVersions(false)
                                resetState()
                            }
                        }
                    }else{
                        // No upgradable item is left, so scheduleOtaStart clears the task and
                        // shows the up-to-date view.
                        scheduleOtaStart()
                        if(!isFirstIn){
                            resetState()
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
                // Code 3018 ends polling with a fail dialog built from the message. Any other
                // error retries after 5000 ms with index 0, so the next empty answer ends the
                // update.
                if (code == 3018) {
                    val bean = OTAUpdateStatusBean()
                    bean.startCmdStatus = code
                    bean.setFail_reason_msg(msg)
                    statusList.add(bean)
                    showOtaFailDialog()
                } else {
                    reCheckProgress(item, 5000)
                }
            }
        })
    }

    /**
     * A failed item keeps isHasnew and gets state 7, which isUpgradable still accepts, so it stays
     * offered for another try. An updated item gets state 6, which isUpgradable rejects.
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

    /**
     * Called for every switch change, including ones the code makes itself. refreshData and
     * setAutoOtaEnabled set or keep isAutoOtaOn equal to the switch they set, so such a change
     * sends no request.
     */
    private fun onAutoUpgradeSwitchChanged(
        activity: FotaUpdateActivity,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // 状态未变化时不处理
        if (activity.isAutoOtaOn == isChecked) {
            return
        }
        activity.setAutoOtaEnabled(isChecked)
    }

    private val presetFlag: Boolean = false

    private var carBean: CarManageBean? = null
    /**
     * Set once the Wi-Fi step has run or been declined; checkOtaComplete then stops offering the
     * Wi-Fi route.
     */
    private var isChecking = false
    /**
     * Set when the cloud update command is sent; resetState clears it.
     */
    private var isChecking2 = false

    /**
     * Item states read by doBleOta and checkOtaComplete. Their values equal stateUpdatable,
     * failStatus, statusFailed, statusUpdating and statusCancelled.
     */
    private val STATUS_UPDATABLE: Int = 1
    private val STATUS_READY: Int = 3
    private val STATUS_FAILED: Int = 4
    private val STATUS_UPDATING: Int = 5
    private val STATUS_CANCELLED: Int = 8

    /**
     * Decides what follows a finished step. formReason tells who called: handleOtaSuccess and
     * handleOtaFail pass 1, the start-result and Bluetooth-condition paths pass 2, and the Wi-Fi
     * paths pass 3. With nothing left to update it shows the success dialog. Otherwise it tries,
     * in turn, a Bluetooth start for an IoT-capable item after a Bluetooth result, the next
     * Bluetooth device, the Bluetooth channel after a cloud command, and the Wi-Fi step. Only when
     * none applies does it show the fail list.
     */
    private fun checkOtaComplete(formReason: Int, cloudResult: Boolean = true) {
        NiuLog.error(otaLogTag, "checkOtaComplete hasNew=" + hasNewVersion + "  mIotTaskExecuted=" + isChecking2 + "  mBleTaskExecuted=" + isBleTaskExecuted + " formChannel=" + formReason)
        if (!hasNewVersion) {
            scheduleOtaStart()
            showUpgradeSuccessDialog()
            return
        }
        // iotCompleted is false only for formReason 1 with cloudResult false while Bluetooth is
        // disconnected; no IoT item is then looked up, and the branches that need one are skipped.
        val iotCompleted = if (formReason == 1 && !cloudResult) CarBleController.getInstance().isConnected() else true
        val item = if (iotCompleted) findIotDevice() else null
        if (formReason == 1 && iotCompleted && item != null) {
            startBleOta(item, false)
            return
        }
        val doingBle = isBleTaskExecuted && !isChecking2
        if (doingBle && (getNextBleOtaDevice() != null)) {
            prepareOtaStart(false, 2)
            return
        }
        // A cloud command was sent but no Bluetooth task ran, so the Bluetooth route is tried
        // through prepareOtaStart with channel 1.
        if (!isBleTaskExecuted && isChecking2 && item != null) {
            prepareOtaStart(false, 1)
            return
        }
        // The Wi-Fi route is tried only while isChecking is false, that is, before the Wi-Fi step
        // has run or been declined.
        val doingEcu = !isChecking
        if (doingEcu && hasWifiUpgradable()) {
            prepareOtaStart(false, 3)
            return
        }
        // 提示升级失败列表
        showOtaFailDialog()
        // 重置升级中
        for (device in deviceList) {
            if (device.isHasnew && device.state != STATUS_UPDATING) {
                device.state = STATUS_UPDATABLE
            }
        }
    }

    /**
     * Copies soft_version into the five fixed module items by type. Other types, including the key
     * and AI items, are ignored.
     */
    private fun updateCurrentVersions(ota: List<OtaDeviceType>) {
        for (item in ota) {
            when (item.devicetype) {
                ecuBtItem.devicetype -> {
                    ecuBtItem.curVersion = item.soft_version
                }
                dbItem.devicetype -> {
                    dbItem.curVersion = item.soft_version
                }
                focItem.devicetype -> {
                    focItem.curVersion = item.soft_version
                }
                bmsItem.devicetype -> {
                    bmsItem.curVersion = item.soft_version
                }
                bms2Item.devicetype -> {
                    bms2Item.curVersion = item.soft_version
                }
            }
        }
    }

    /**
     * Ends the running update and clears the failure lists through resetState, but only while
     * isUpdating is set.
     */
    internal fun clearUpdatingState() {
        if (isUpdating) {
            isUpdating = false
            currentItem = null
            resetState()
        }
    }

    /**
     * Applies the dark colours and drawables when the theme is dark; the light look comes from the
     * layout itself.
     */
    private fun loadOtaState() {
        if (!autoStart2) {
            return
        }
        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
        binding.rootLayout.setBackgroundColor(bgColor)
        binding.autoOtaStateLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.autoUpdateTitle.setTextColor(textColor)
        binding.newestVersionTitleTv.setTextColor(textColor)
        binding.updatingProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_dark)
        binding.updatingProgressBar.indeterminateDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_indeterminate)
        binding.canUpdateCountTv.setTextColor(textColor)
        binding.updateNowTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        binding.updateNowTv.setBackgroundResource(R.drawable.rect_45484d_r10)
        binding.updatingTitleTv.setTextColor(textColor)
        binding.currentVersionTitle.setTextColor(textColor)
        binding.willUpgradeVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.currentVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * Clears the saved task and the update flags, then shows the no-update view.
     * refreshDeviceVersions and the poll call it whenever no item is upgradable.
     */
    private fun scheduleOtaStart() {
        // 清除升级任务ID
        val taskId = ""
        OtaPrefs.setFotaTaskId(deviceSn, taskId)
        isUpdating = false
        hasNewVersion = false
        currentItem = null
        binding.otaStateImageView.setImageResource(R.drawable.ic_ota_no_upgrade_svg)
        binding.newestVersionTitleTv.visibility = View.VISIBLE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE
        binding.willUpgradeVersionTitle.visibility = View.GONE
        binding.willUpgradeVersionLayout.visibility = View.GONE
    }

    /**
     * Tells the server that the user confirmed task updateId. Only on success does prepareOtaStart
     * begin, with byClick true, which also resets the route flags.
     */
    private fun sendConfirmOta() {
        CarManager.confirmOtaUpgrade(deviceSn, updateId, object : HttpCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.show(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                prepareOtaStart(true)
            }
        })
    }

    /**
     * Reuses a fail dialog that is already showing by passing it the new lists; otherwise it
     * builds a new one. clearUpdatingState runs first, so the page leaves the updating state even
     * when nothing is shown.
     */
    private fun showOtaFailDialog() {
        NiuLog.debug(otaLogTag, "showOtaFailDialog")
        clearUpdatingState()
        confirmDialog2?.dismiss()
        if (failDialogList.isEmpty() && statusList.isEmpty()) {
            NiuLog.error(otaLogTag, "showOtaFailDialog no error info")
            return
        }
        var dialog = failDialog
        if (dialog?.isShowing == true) {
            dialog?.showFailures(failDialogList, statusList)
        } else {
            dialog = OTAUpdateFailDialog(this)
            failDialog = dialog
            dialog.setAutoUpdateTheme(false)
            if (autoStart2) {
                dialog.setDarkMode(true)
            }
            dialog.showFailures(failDialogList, statusList)
            if (!isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * The right button aborts the update. A running Telink update is stopped and reported as state
     * 7 with code "8_000". A Bluetooth update is aborted by disconnecting every link, with its
     * device found from the connected MAC. Either way the page closes. This method only stores the
     * dialog; onBackIntercept shows it.
     */
    private fun showCancelDialog() {
        val confirmDialog = TwoButtonMsgDialog(this)
        confirmDialog.setTitle(R.string.Text_2906_L)
        confirmDialog.swapButtonTexts()
        confirmDialog.selectButton(false)
        confirmDialog.setMessageText(R.string.Text_2234_L)
        if (autoStart2) {
            confirmDialog.setDarkMode(true)
        }
        confirmDialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {}

            override fun onRightClick(view: View?) {
                // 取消ota升级
                if (OtaManager.getInstance().isInProgress) {
                    OtaManager.getInstance().callback = null
                    OtaManager.getInstance().otaTag = null
                    OtaManager.getInstance().stop(false)
                    NiuLog.warn(otaLogTag, "abort ota ecubt")
                    uploadUpgradeState(ecuBtItem, 7, "8_000")
                } else if (BleManager2.getInstance().isConnected) {
                    // 取消蓝牙升级
                    val bleHolder: BleManager2 = BleManager2.getInstance()
                    val mac = bleHolder.getMacAddress()
                    val type = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
                    val item = findItemByType(type)
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(otaLogTag, "abort ota " + mac + " -> " + type + "  deviceItem=" + item?.devicetype)
                    }
                    bleHolder.setCurrentMac(null)
                    bleHolder.disconnectAll()
                    if (item != null) {
                        uploadUpgradeState(item, 7, "8_000")
                    }
                }
                finish()
            }
        })
        confirmDialog2 = confirmDialog
    }

    /**
     * Toggles the spinning checker against the state image. The title shows the checking text
     * while the checker is visible and is hidden afterwards.
     */
    private fun setCheckingVisible(isVisible: Boolean) {
        if (isVisible) {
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

    private var isBleTaskExecuted: Boolean = false

    private val MSG_DOWNLOAD_DONE = 1
    private val MSG_CHECK_DONE = 2
    private val MSG_UPDATE_DONE = 3

    private val PHASE_ONE = 1
    private val PHASE_TWO = 2
    private val PHASE_THREE = 3

    /**
     * Runs the Bluetooth update of one item according to its state. States 1, 4 and 8 fetch the
     * file first; downloadFile comes back through handleMessage with the item at state 3, and
     * state 3 sends it. The ECU_BT on a V1 link goes through OtaManager. Every other item first
     * gets a large MTU if one can be set, from the link, the per-MAC cache or a device query, and
     * then goes to handleBleConnectResult.
     */
    private fun doBleOta(item: DeviceOtaBean.Item) {
        NiuLog.debug(otaLogTag, "doBleOta " + item.devicetype + " " + item.state)
        resetProgress()
        when (item.state) {
            STATUS_UPDATABLE, STATUS_FAILED, STATUS_CANCELLED -> {
                downloadFile(item)
            }
            STATUS_READY -> {
                if (item == ecuBtItem && CarBleController.getInstance().isBleV1()) {
                    var device = CarBleController.getInstance().bluetoothDevice
                    if (device != null) {
                        startOtaManager(device)
                    } else {
                        handleOtaFail(ecuBtItem, 10)
                    }
                    return
                }
                // Once true, isNewProtocol stays true; otherwise it is read again for this car.
                isNewProtocol = if (isNewProtocol) true else BleDeviceCommands.isSupportFeature(deviceSn, carBean?.productType ?: "")
                NiuLog.info(otaLogTag, "doBleOta  isSupportBigMtu=" + isNewProtocol)
                val controller: BleDeviceController? = CarBleController.getInstance().getBleDeviceController()
                if (isNewProtocol && controller != null) {
                    val mtu = controller.getRetryCount()
                    val mtuVer = controller.getConnectState()
                    NiuLog.info(otaLogTag, "doBleOta  mtu=" + mtu + " mtuVer=" + mtuVer.toInt())
                    // The link already has an MTU above 23 together with a version, so nothing is
                    // negotiated and control reaches handleBleConnectResult below.
                    if (mtu > 23 && mtuVer >= 0x00) {
                        // 调用 handleBleConnectResult()
                    } else {
                        val mac = CarBleController.getInstance().getCurrentMac()
                        // 获取缓存的mtu信息
                        val mtuInfo = AppSettingsStore.getBleMtuInfo(mac)
                        // The cache holds the MTU and the MTU version for the MAC. A cached
                        // version of 0 or more with a large supported MTU is applied with
                        // sendTimed, whose callback goes to onMtuSetStatus and then
                        // handleBleConnectResult.
                        val cacheMtu = mtuInfo[0]
                        val cacheMtuVer = mtuInfo[1].toShort()
                        NiuLog.info(otaLogTag, "doBleOta  cacheMtu=" + cacheMtu + " cacheMtuVer=" + cacheMtuVer.toInt())
                        if (cacheMtuVer > -1 && cacheMtu > 23 && BleProtocol.isBigMtuSupported(cacheMtu)) {
                            mtuVersion = cacheMtuVer
                            controller.sendTimed(cacheMtu, cacheMtuVer) { mtuSetStatus: Int -> onMtuSetStatus(this, controller, item, mtuSetStatus) }
                            return
                        }
                        // Without a usable cache the device is queried. A supported large MTU it
                        // reports is applied first; otherwise the transfer starts at the current
                        // MTU.
                        BleDeviceCommands.requestDeviceInfo(mac, BleDeviceCommands.getDeviceTypeCode("DB", bleKeyInfoLoaded), object : BiCallback<Any?, Any?> {
                            override fun accept(mtu: Any?, mtuVer: Any?) {
                                nextMtu((mtu as Number).toInt(), (mtuVer as Number).toShort())
                            }

                            fun nextMtu(mtu: Int, mtuVer: Short) {
                                if (BleProtocol.isBigMtuSupported(mtu)) {
                                    mtuVersion = mtuVer
                                    controller.sendTimed(mtu, mtuVer) { mtuSetStatus: Int -> onCustomMtuResult(this@FotaUpdateActivity, controller, item, mtuSetStatus) }
                                } else {
                                    handleBleConnectResult(controller, item)
                                }
                            }

                            private fun onCustomMtuResult(activity: FotaUpdateActivity, bleController: BleDeviceController, otaItem: DeviceOtaBean.Item, mtuSetStatus: Int) {
                                NiuLog.error(activity.otaLogTag, "doBleOta 2customMtu mtuSetStatus=$mtuSetStatus")
                                activity.handleBleConnectResult(bleController, otaItem)
                            }
                        })
                        return
                    }
                }
                handleBleConnectResult(controller, item)
            }
        }
    }


    /**
     * Pause before the next Bluetooth start. onOtaSuccess sets it to 6000 ms, or 12000 ms after
     * ECU_BT and DB; startBleOta uses it once.
     */
    private var bleOtaDelayMillis = 0L
    /**
     * Marks that the Bluetooth route has run in this round; checkWifiOta and onActivityResult use
     * it to decide whether to go on with checkOtaComplete.
     */
    private var bleOtaRunning = false
    /**
     * Which route is running: 1 Bluetooth (set when the transfer starts), 2 cloud command, 3 Wi-Fi
     * page, 0 none. While it is 2 or 3 and isUpdating is set, Bluetooth failures and link events
     * are ignored.
     */
    private var updatingChannel = 0
    /**
     * The delayed Bluetooth start posted by startBleOta. runPendingAction runs it early when the
     * link comes back, and a link loss does not fail the update while it is set.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * MAC of the car's Bluetooth link; onConnectStateChanged ignores events for any other address.
     */
    private var bleAddress = ""
    /**
     * True from startBleOta until the next prepareOtaStart or an ECU_BT or DB success. Link events
     * fail or resume an update only while it is set.
     */
    private var isBleOtaStarting = false


    /**
     * 弹升级成功弹窗
     */
    private fun showUpgradeSuccessDialog() {
        // Needs carBean for the car name, serial and type; without it no dialog is shown. Choosing
        // value 0 in the dialog opens the update history.
        confirmDialog2?.dismiss()
        val nowBean = carBean ?: return
        val dialog = OTAUpdateSuccessDialog(this@FotaUpdateActivity)
        dialog.setCarInfo(nowBean.deviceVisibleName, nowBean.sn, nowBean.productType)
        dialog.show()
        dialog.setCallback(object : ValueCallback2<Int> {
            override fun accept(value: Int) {
                if (value == 0) { //升级历史
                    openHistory()
                }
            }
        })
    }

    /**
     * 重置升级进度样式
     */
    private fun resetProgress() {
        // Switches to the progress layout and sets isUpdating and hasNewVersion, so the poll and
        // any delayed starts keep running.
        isUpdating = true
        hasNewVersion = true
        binding.apply {
            newestVersionTitleTv.visibility = View.GONE
            canUpdateLayout.visibility = View.GONE
            updatingLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 开始IOT升级
     */
    fun startIotOta(byClick: Boolean = false) {
        // Sends the update command for the whole task and shows an indeterminate bar with an
        // estimate for the first IoT-capable upgradable item, or 120 s if there is none. On
        // success the returned id replaces updateId and is saved as the resumable task, and
        // polling starts after 5 s with two retries for empty answers. On failure the error goes
        // to handleOtaStartResult.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(otaLogTag, "doIotOtaStart byClick=$byClick")
        }
        if (byClick) {
            showLoadingDialog("", false)
        }
        updatingChannel = 2
        // 显示升级进度
        resetProgress()
        binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
        val item = findIotDevice()
        val totalSeconds = item?.let {
            estimateDuration(it.devicetype, it.size)
        } ?: 120
        binding.updatingDescTv.text = String.format(
            resources.getString(R.string.Text_1869_L),
            DeviceTimeouts.toMinutesCeil(totalSeconds).toString()
        )
        binding.updatingDescTv.tag = ""
        binding.updatingProgressBar.progress = 0
        binding.updatingProgressBar.isIndeterminate = true
        //发送升级指令
        isChecking2 = true
        CarManager.sendOtaCmd(deviceSn, updateId, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                updateId = result.data ?: updateId
                currentItem = findIotDevice()
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(otaLogTag, "doIotOtaStart 下发ota升级成功，updateId=${updateId}  延迟5s开始轮询升级进度")
                }
                OtaPrefs.setFotaTaskId(deviceSn, updateId)
                resetProgress()
                reCheckProgress(updateId, 5000L, 2)
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                val statusBean = OTAUpdateStatusBean()
                statusBean.startCmdStatus = code
                statusBean.fail_reason_msg = msg
                statusList.clear()
                handleOtaStartResult(statusBean)
            }
        })
    }

    /**
     * Ble升级总入口
     */
    private fun startBleOta(item: DeviceOtaBean.Item, byClick: Boolean = false) {
        // Before starting, it turns off auto-reconnect and makes sure the link is to this car. If
        // another car is linked, it disconnects, asks listeners to switch to this car after 100
        // ms, and tries again after 1000 ms. The start then checks the Bluetooth conditions, shows
        // the estimate, honours bleOtaDelayMillis, and either connects (the link callback resumes
        // the start) or calls doBleOta.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(otaLogTag, "startBleOta ${item.devicetype} mBleOtaDelayMillis=${bleOtaDelayMillis} byClick=${byClick}")
        }
        this.currentItem = item
        this.isBleOtaStarting = true
        //关闭自动重连
        CarBleController.getInstance().bleDeviceController?.setAutoReconnect(false)
        //判断车辆连接是否相同，相同直接开始OTA，不相同切换车辆
        val connectedCarSN = CarBleController.getInstance().currentSn
        if (connectedCarSN.isNotEmpty() && connectedCarSN != deviceSn) {
            if (CarBleController.getInstance().isConnectionActive
                || CarBleController.getInstance().isConnecting
            ) {
                CarBleController.getInstance().disconnect(true)
            }
            handler?.postDelayed({ postSwitchTargetDevice() }, 100)
            showLoadingDialog()
            handler?.postDelayed({ startBleOtaAfterLoading(item, byClick) }, 1000)
            return
        }
        if (!byClick) {
            //如果不是手动点的蓝牙升级，还会判断一下条件，不符合弹出来
            if (!checkBleCondition(false)) {
                // With no failures collected the user gets a tip. With failures, the Bluetooth
                // route counts as done and checkOtaComplete(2) goes on.
                if (statusList.isEmpty() && failDialogList.isEmpty()) {
                    val dialog = OneButtonMsgDialog(this@FotaUpdateActivity)
                    dialog.setTitle(getString(R.string.Text_2907_L))
                    dialog.setMessage(getString(R.string.Text_1301_L))
                    if (autoStart2) {
                        dialog.setDarkMode(autoStart2)
                    }
                    dialog.show()
                    clearUpdatingState()
                } else {
                    bleOtaRunning = true
                    checkOtaComplete(2)
                }
                return
            }
        } else {
            if (!checkBleCondition()) {
                isUpdating = false
                clearUpdatingState()
                return
            }
        }
        bleOtaRunning = true
        //显示升级进度
        resetProgress()
        binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
        val totalSeconds = estimateSeconds(item.devicetype, item.size)
        // Rounds to the nearest minute, with a minimum of 1. For example, 200 s gives 3 minutes
        // with 20 s left over, so 3; 210 s gives 3 plus 1 for the remaining 30 s, so 4.
        val minutes = totalSeconds / 60 + if (totalSeconds % 60 >= 30) 1 else 0
        binding.updatingDescTv.text = String.format(
            resources.getString(R.string.Text_1869_L),
            max(minutes, 1).toString()
        )
        binding.updatingDescTv.tag = ""
        binding.updatingProgressBar.progress = 0
        binding.updatingProgressBar.isIndeterminate = true

        if (bleOtaDelayMillis > 0L) { //需要延迟一下再开始
            val runnable = Runnable {
                onBleOtaDelayFinished(item, byClick)
            }
            // The runnable is kept so a returning link can run it early. The delay is cleared so
            // that the retry from onBleOtaDelayFinished starts at once.
            pendingRunnable = runnable
            handler?.postDelayed(runnable, bleOtaDelayMillis)
            bleOtaDelayMillis = 0L
            return
        }

        if (bleAddress.isEmpty()) {
            bleAddress = CarBleController.getInstance().mac
        }
        // While a connection is in progress nothing happens here. Once connected, the link
        // callback reaches startBleOtaIfNeeded, which calls startBleOta again with currentItem.
        if (CarBleController.getInstance().isConnecting) {
            NiuLog.warn(otaLogTag, "startBleOta 蓝牙连接中")
        } else if (!CarBleController.getInstance().isConnectionActive) {
            NiuLog.warn(otaLogTag, "startBleOta 去连接蓝牙")
            CarBleController.getInstance().connect()
        } else {
            doBleOta(item)
        }
    }

    /**
     * State of a listed item that has no new version; its value 0 is below minSelectableState.
     */
    private var STATE_NORMAL: Int = 0
    /**
     * Versions read over Bluetooth by fetchEcuVersion, which doOtaCheckUpdate turns into the
     * version list sent with the update check.
     */
    private var deviceTypeMap: Map<String, String>? = null
    private var currentDownloadDevice: DeviceOtaBean.Item? = null
    private val STATE_UNKNOWN: Int = -1
    private val STATE_UPDATABLE: Int = 1
    /**
     * Comma-separated hub types this car may show; hub items outside it are left off the list.
     */
    private var includeExtDevice: String = ""
    var isFirstCheck = false

    /**
     * Sends the versions known over Bluetooth, plus the channel list, to the server and rebuilds
     * deviceList from the answer. Hub items are kept only if includeExtDevice lists them, AI items
     * feed the VCB entry, and other unknown types are added as returned. Afterwards it builds the
     * key-update info, resumes a saved task, redraws the lists and, if a Bluetooth update is
     * pending, sets a large MTU ahead of time.
     */
    private fun doOtaCheckUpdate(localBleKeyBean: BleKeyInfoBean) {
        val isSupportBle: Boolean = carBean?.isSupportBle ?: false
        val bleInfoValidate: Boolean = localBleKeyBean.validate()

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(otaLogTag, "doOtaCheckUpdate, isSupportBle= $isSupportBle  bleInfoValidate=$bleInfoValidate")
            NiuLog.verbose(otaLogTag, "doOtaCheckUpdate, bleKeyInfoBean= $" + JsonUtils2.toJsonString(localBleKeyBean))
        }
        val deviceTypeList: MutableList<OtaDeviceType> = OtaDeviceType.toDeviceTypeList(deviceTypeMap)
        if (localBleKeyBean.ble1Validate()) {
            deviceTypeList.add(OtaDeviceType("ECU_BT_BLEKEY1", localBleKeyBean.version1))
        }
        if (localBleKeyBean.ble2Validate()) {
            deviceTypeList.add(OtaDeviceType("ECU_BT_BLEKEY2", localBleKeyBean.version2))
        }

        // 必须要有 ECU_BT
        if (ecuBtVersion.length > 0 && !deviceTypeList.contains(OtaDeviceType("ECU_BT", ""))) {
            deviceTypeList.add(OtaDeviceType("ECU_BT", ecuBtVersion))
        }
        // Debug aid: with logging enabled and a link active, a dialog shows the version list
        // before it is sent.
        if (NiuLog.isPrinterSet() && CarBleController.getInstance().isConnectionActive) {
            val deviceList = ArrayList<Any?>()
            for (tmp in deviceTypeList) {
                deviceList.add(tmp.toMap())
            }
            val msgDialog = OneButtonMsgDialog(this)
            msgDialog.setTitleVisibility(View.GONE)
            msgDialog.setMessage(if (deviceList.isEmpty()) "蓝牙未读取到设备版本信息" else JsonUtils2.toJsonString(deviceList))
            msgDialog.show()
        }
        val hasWiFi = carBean?.isSupWiFiOta ?: false
        val hasAi = carBean?.isSupAi ?: false
        // Channel codes sent to the server. Kick scooters of these types ask only for "2". Other
        // cars ask for "1,2", plus "3" with Wi-Fi and "5" with AI, so a car with both sends
        // "1,2,3,5".
        var include = StringBuilder()
        if (DeviceType.isKickScooterGovaOrNativeLite(carBean?.productType)) {
            include.append("2")
        } else {
            include.append("1")
            include.append(",").append("2")
            if (hasWiFi) {
                include.append(",").append("3")
            }
            if (hasAi) {
                include.append(",").append("5")
            }
        }

        CarManager.checkOtaUpdateForDevices(deviceSn, deviceTypeList, include.toString(), object : ResponseCallback<DeviceOtaBean>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                NiuLog.warn(otaLogTag, "doOtaCheckUpdate fail")
                setCheckingVisible(false)

                // The error text is shown only when no Bluetooth-channel item (ECU_BT or a key)
                // has a new version.
                if (!ecuBtItem.isHasnew && !ble1Item.isHasnew && !ble2Item.isHasnew) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg)
                    }
                }
                refreshDeviceVersions(true)
            }

            override fun onResult(result: ApiResult<DeviceOtaBean>) {
                if (isFinishing) return
                NiuLog.debug(otaLogTag, "doOtaCheckUpdate success")
                val devices = result.data
                // An empty answer still lists the modules known over Bluetooth, none with a new
                // version, then finishes through onError with an empty message so no toast
                // appears.
                if (devices == null || devices.items == null || devices.items.isEmpty()) {
                    if (!deviceTypeList.isEmpty()) {
                        // 无版本返回时，使用蓝牙读取到的版本信息
                        NiuLog.debug(otaLogTag, "doOtaCheckUpdate success 使用蓝牙读取到的版本信息")
                        deviceList.clear()
                        for (tCode in deviceTypeList) {
                            val typeCode = tCode.devicetype
                            if (typeCode == ecuBtItem.devicetype) {
                                ecuBtItem.isHasnew = false
                                ecuBtItem.curVersion = tCode.soft_version
                                if (UtilsCommonUtils.isEmpty(ecuBtItem.deviceTypeName)) {
                                    ecuBtItem.deviceTypeName = resources.getString(R.string.PN_149)
                                }
                                deviceList.add(ecuBtItem)
                            } else if (typeCode == dbItem.devicetype) {
                                dbItem.isHasnew = false
                                dbItem.curVersion = tCode.soft_version
                                if (UtilsCommonUtils.isEmpty(dbItem.deviceTypeName)) {
                                    dbItem.deviceTypeName = resources.getString(R.string.Text_1505_C)
                                }
                                deviceList.add(dbItem)
                            } else if (typeCode == focItem.devicetype) {
                                focItem.isHasnew = false
                                focItem.curVersion = tCode.soft_version
                                if (UtilsCommonUtils.isEmpty(focItem.deviceTypeName)) {
                                    focItem.deviceTypeName = resources.getString(R.string.PN_150)
                                }
                                deviceList.add(focItem)
                            } else if (typeCode == bmsItem.devicetype) {
                                bmsItem.isHasnew = false
                                bmsItem.curVersion = tCode.soft_version
                                if (UtilsCommonUtils.isEmpty(bmsItem.deviceTypeName)) {
                                    bmsItem.deviceTypeName = resources.getString(R.string.PN_151)
                                }
                                deviceList.add(bmsItem)
                            } else if (typeCode == bms2Item.devicetype) {
                                bms2Item.isHasnew = false
                                bms2Item.curVersion = tCode.soft_version
                                if (UtilsCommonUtils.isEmpty(bms2Item.deviceTypeName)) {
                                    bms2Item.deviceTypeName = resources.getString(R.string.PN_151)
                                }
                                deviceList.add(bms2Item)
                            } else if (typeCode == ble1Item.devicetype) {
                                ble1Item.isHasnew = false
                                ble1Item.curVersion = tCode.soft_version
                                if (UtilsCommonUtils.isEmpty(ble1Item.deviceTypeName)) {
                                    ble1Item.deviceTypeName = if (LanguageManager.isChinese()) "遥控器" else "Remote control"
                                }
                                deviceList.add(ble1Item)
                            } else if (typeCode == ble2Item.devicetype) {
                                ble2Item.isHasnew = false
                                ble2Item.curVersion = tCode.soft_version
                                if (UtilsCommonUtils.isEmpty(ble2Item.deviceTypeName)) {
                                    ble2Item.deviceTypeName = if (LanguageManager.isChinese()) "遥控器" else "Remote control"
                                }
                                deviceList.add(ble2Item)
                            }
                        }
                    }
                    onError("", 0)
                    return
                }
                setCheckingVisible(false)
                updateId = devices.id ?: ""
                var ecuBtHasUpdate = false
                deviceList.clear()
                // The key item states are reset to -1 so only the first server entry for each key
                // type is taken; the startsWith match also accepts type names with a suffix.
                ble1Item.state = STATE_UNKNOWN
                ble2Item.state = STATE_UNKNOWN
                val extDevices = includeExtDevice.split(",")
                var hasBleChannel = false
                val bleOtaSupport = isSupportBle
                val hasWiFiSupport = hasWiFi
                val hasAiSupport = hasAi
                for (item in devices.items) {
                    val typeCode = item.devicetype
                    if (typeCode == ecuBtItem.devicetype) {
                        ecuBtItem.copy(item)
                        deviceList.add(ecuBtItem)
                        // Without Bluetooth support on the car, the ECU_BT entry stays listed but
                        // at -1, so it never counts as upgradable.
                        if (!bleOtaSupport) {
                            ecuBtItem.state = STATE_UNKNOWN
                        } else if (item.isHasnew) {
                            ecuBtItem.state = STATE_UPDATABLE
                        } else {
                            ecuBtItem.state = STATE_NORMAL
                        }
                        ecuBtHasUpdate = true
                    } else if (typeCode == dbItem.devicetype) {
                        dbItem.copy(item)
                        deviceList.add(dbItem)
                        dbItem.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode == focItem.devicetype) {
                        focItem.copy(item)
                        deviceList.add(focItem)
                        focItem.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode == bmsItem.devicetype) {
                        bmsItem.copy(item)
                        deviceList.add(bmsItem)
                        bmsItem.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode == bms2Item.devicetype) {
                        bms2Item.copy(item)
                        deviceList.add(bms2Item)
                        bms2Item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                    } else if (typeCode.startsWith("ECU_BT_BLEKEY1")) {
                        if (ble1Item.state == STATE_UNKNOWN) {
                            ble1Item.copy(item)
                            deviceList.add(ble1Item)
                            ble1Item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    } else if (typeCode.startsWith("ECU_BT_BLEKEY2")) {
                        if (ble2Item.state == STATE_UNKNOWN) {
                            ble2Item.copy(item)
                            deviceList.add(ble2Item)
                            ble2Item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    } else if (HubDeviceHelper.isKnownHubType(typeCode)) {
                        if (extDevices.contains(typeCode)) {
                            deviceList.add(item)
                            item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    } else {
                        // The AI items update their fixed items but never join deviceList;
                        // finishVcbOta shows them only through the VCB entry. Without AI support,
                        // both are set to -1.
                        if (hasAiSupport) {
                            if (typeCode == aiBoxCat1Item.devicetype) {
                                aiBoxCat1Item.copy(item)
                                aiBoxCat1Item.isHasnew = item.isHasnew
                                aiBoxCat1Item.state =
                                    if (aiBoxCat1Item.isHasnew)
                                        STATE_UPDATABLE
                                    else
                                        STATE_NORMAL
                            } else if (typeCode == aiBoxItem.devicetype) {
                                aiBoxItem.copy(item)
                                aiBoxItem.isHasnew = item.isHasnew
                                aiBoxItem.state =
                                    if (aiBoxItem.isHasnew)
                                        STATE_UPDATABLE
                                    else
                                        STATE_NORMAL
                            }
                        } else {
                            aiBoxCat1Item.state = STATE_UNKNOWN
                            aiBoxItem.state = STATE_UNKNOWN
                        }

                        if (typeCode != aiBoxCat1Item.devicetype && typeCode != aiBoxItem.devicetype) {
                            deviceList.add(item)
                            item.state = if (item.isHasnew) STATE_UPDATABLE else STATE_NORMAL
                        }
                    }
                    // hasBleChannel later decides whether the MTU is prepared. A Wi-Fi item loses
                    // isHasnew on the returned item when the car lacks Wi-Fi OTA or the item is
                    // not a Wi-Fi channel device.
                    if (item.isHasnew && item.isSupportBle) {
                        hasBleChannel = true
                    }
                    if (item.isHasnew && item.isSupportWiFi && (!hasWiFiSupport || !item.isSupportWiFiChannelDevice)) {
                        item.isHasnew = false
                    }
                }
                // ECU_BT is moved to the end of the list so that getNextBleOtaDevice, which
                // returns the first match, updates the other Bluetooth modules before it.
                if (ecuBtHasUpdate && ecuBtItem.isSupportBle) {
                    deviceList.remove(ecuBtItem)
                    deviceList.add(ecuBtItem)
                }

                if (NiuLog.isPrinterSet() && !deviceTypeList.isEmpty()) {
                    otaLogForDebug(deviceTypeList.toString())
                }

                // Key info is kept only if validate() passes. Otherwise waiting key items drop to
                // STATE_NORMAL so they are not offered for update.
                if (bleInfoValidate) {
                    val otaInfo = BleKeyOtaInfo()
                    otaInfo.otaUpdateId = updateId
                    if (ble1Item.validateState() && localBleKeyBean.ble1Validate()) {
                        otaInfo.mac1 = localBleKeyBean.mac1
                        otaInfo.version1 = localBleKeyBean.version1
                        otaInfo.ota1 = ble1Item
                    }
                    if (ble2Item.validateState() && localBleKeyBean.ble2Validate()) {
                        otaInfo.mac2 = localBleKeyBean.mac2
                        otaInfo.version2 = localBleKeyBean.version2
                        otaInfo.ota2 = ble2Item
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.debug(otaLogTag, "doOtaCheckUpdate mac1=" + otaInfo.mac1 + "    mac2=" + otaInfo.mac2)
                    }
                    if (otaInfo.validate()) {
                        bleKeyOtaInfo = otaInfo
                    } else {
                        if (ble1Item.state == STATE_UPDATABLE) {
                            ble1Item.state = STATE_NORMAL
                        }
                        if (ble2Item.state == STATE_UPDATABLE) {
                            ble2Item.state = STATE_NORMAL
                        }
                    }
                }
                // A saved task id means a cloud update may still be running; the first poll
                // decides whether to resume it.
                if (!deviceList.isEmpty()) {
                    val taskId = OtaPrefs.getFotaTaskId(deviceSn)
                    if (!TextUtils.isEmpty(taskId)) {
                        checkOnlineOtaUpdateProgress(taskId, true)
                    }
                } else {
                    OtaPrefs.setFotaTaskId(deviceSn, "")
                }
                refreshDeviceVersions(true)

                NiuLog.debug(otaLogTag, "doOtaCheckUpdate hasBbeChannel=$hasBleChannel")
                // 如果没有蓝牙通道升级，则不请求蓝牙版本信息
                if (!hasBleChannel) {
                    return
                }
                val ctrl = CarBleController.getInstance().bleDeviceController
                // The controller's retryCount and connectState are read as the MTU and the MTU
                // version, defaulting to 23 and -1 when there is no controller.
                val mtu = ctrl?.retryCount ?: 23
                val mtuVer: Short = ctrl?.connectState ?: -1
                NiuLog.debug(otaLogTag, "doOtaCheckUpdate mtu=" + mtu + " mtuVer=" + mtuVer.toInt())
                // An MTU version of 0 or more with an MTU other than 23 is already set up, so
                // nothing is prepared; the same happens when the link is not ready.
                if (mtuVer >= 0 && mtu != 23) {
                    return
                }

                if (ctrl == null || !ctrl.isConnectReady) {
                    return
                }
                val connectMac: String = CarBleController.getInstance().currentMac
                val mtuInfo = AppSettings.getBleMtuInfo(connectMac)
                val cacheMtu = mtuInfo[0]
                val cacheMtuVer = mtuInfo[1].toShort()
                NiuLog.debug(otaLogTag, "doOtaCheckUpdate cacheMtu=" + cacheMtu + "  cacheMtuVer=" + cacheMtuVer.toInt())
                //先做mtu判定，有缓存mtu的话就缓存取缓存的值，没有则走ble请求
                if (cacheMtuVer >= 0 && BleProtocol.isValidMtu(cacheMtu)) {
                    val finalMtuVer = cacheMtuVer

                    mtuVersion = finalMtuVer
                    ctrl.sendTimed(cacheMtu, finalMtuVer, { mtuSetStatus ->
                        NiuLog.error(otaLogTag, "doOtaCheckUpdate 1customMtu mtuSetStatus=$mtuSetStatus")
                    })
                } else {
                    BleDeviceCommands.requestDeviceInfo(connectMac, BleDeviceCommands.getDeviceTypeCode("DB", bleKeyInfoLoaded), MtuCallback(this@FotaUpdateActivity, ctrl))
                }
            }
        })
    }
    private var bleOtaDelayRunnable: Runnable? = null
    /**
     * Connection type of the last Bluetooth device. It is sent as rssi when the cancelled status
     * (8) is uploaded and is reset to 0 on link state 6.
     */
    private var retryCount: Int = 0
    internal val statusError: Int = 4
    /**
     * Pool of version rows detached by renderVersionList, shared by both version lists.
     */
    private val viewStack: LinkedList<View> = LinkedList()
    internal var otaRequested: Boolean = false

    // Runs once the delayed BLE OTA start fires
    private fun onBleOtaDelayFinished(item: DeviceOtaBean.Item, isRetry: Boolean) {
        // Clears both references so runPendingAction cannot run this start a second time. The
        // start goes on only while an update is running.
        bleOtaDelayRunnable = null
        pendingRunnable = null
        NiuLog.warn(otaLogTag, "startBleOta delay\u5b8c\u6bd5 isUpdating=" + isUpdating)
        if (isUpdating && !isFinishing) {
            startBleOta(item, isRetry)
        }
    }

    /**
     * Starts the BleManager2 transfer of the item's local file once the controller link is ready.
     * It marks BleManager2 busy, which makes the back key ask before leaving, and clears that mark
     * on any failure. A missing controller fails with reason 10, a link that is not ready with
     * reason 3, and a refused connect with reason 2.
     */
    private fun handleBleConnectResult(bleDevice: BleDeviceController?, currentItem: DeviceOtaBean.Item) {
        if (isFinishing) return

        // Handle connection success or failure
        if (bleDevice != null && bleDevice.isConnectReady()) {
            val retry = bleDevice.getRetryCount()
            val connectState = bleDevice.getConnectState()
            this.retryCount = bleDevice.getBleDevice().getConnectType()
            NiuLog.debug(otaLogTag, "" + currentItem.devicetype + "" + retry + "" + connectState + "" + mtuVersion)
            this.mtuVersion = connectState
            BleManager2.getInstance().setOtaBusy(true)
            val table = BleDeviceCommands.getDeviceTypeCode(
                currentItem.devicetype,
                bleKeyInfoLoaded
            )
            val protocolVer = BleDeviceCommands.getProtocolVersion(table, bleKeyInfoLoaded)
            // priType is 1 for protocol version 1; otherwise it is 2 when the bus protocol is one
            // and 0 when it is not.
            val priType = if (protocolVer.toInt().toShort() == 1.toShort()) {
                1
            } else {
                if (bleKeyInfoLoaded) {
                    2
                } else {
                    0
                }
            }

            val params = BleManager2.ConnectParams(table, Uri.fromFile(File(currentItem.localFilePath)), protocolVer, priType.toShort())
            // mtuVersion here is the link's value just read. The extra flag is set only for
            // version 1 or more, and the new-protocol flag needs version 0 or more.
            if (mtuVersion >= 1) {
                val extra = BleDeviceCommands.isDeviceSupported(deviceSn, bleKeyInfoLoaded, currentItem.devicetype)
                params.setExtra(extra)
            }
            params.setFlag(isNewProtocol && mtuVersion >= 0)

            BleManager2.getInstance().startConnect(
                applicationContext,
                params,
                bleDevice,
                object : ResultCallback<Boolean> {
                    override fun accept(result: Boolean) {

                        if (result == false) {
                            BleManager2.getInstance().setOtaBusy(false)
                            handleOtaFail(currentItem, 2)
                        }
                        else{
                            BleManager2.getInstance().setConnectStateListener(this@FotaUpdateActivity)
                            BleManager2.getInstance().startSend()
                        }
                    }
                }
            )

        } else {
            BleManager2.getInstance().setOtaBusy(false)
            handleOtaFail(currentItem, if (bleDevice != null) 3 else 10)
        }
    }

    // Tells listeners to switch to this activity's device
    private fun postSwitchTargetDevice() {
        EventBus.getDefault().post(BridgeAction("switchTargetDevice", deviceSn))
    }

    /**
     * Loads the firmware into the Telink updater and starts it on the given device. A load failure
     * is reason 2; once callback is set, progress comes back through the onTelink methods.
     */
    private fun startOtaManager(bluetoothDevice: BluetoothDevice) {
        NiuLog.debug(otaLogTag, "")
        OtaManager.getInstance().loadFirmware(ecuBtItem.localFilePath, object : ValueCallback2<Boolean> {
            override fun accept(result: Boolean) {
                if (result == false) {
                    handleOtaFail(ecuBtItem, 2)
                }
                else{
                    OtaManager.getInstance().callback = this@FotaUpdateActivity
                    OtaManager.getInstance().start(applicationContext, bluetoothDevice)
                }

            }
        })
    }

    // Starts the BLE OTA after hiding the loading dialog
    private fun startBleOtaAfterLoading(item: DeviceOtaBean.Item, isRetry: Boolean) {
        if (isFinishing) return
        dismissLoading()
        startBleOta(item, isRetry)
    }

    /**
     * Gets the firmware for an item and reports through the handler: 1 for progress, 2 when the
     * file is ready, and 3 with a sub-code on failure. A non-http url, a size below 1, or a file
     * that FileManager does not report as cached fails after 300 ms with sub-code 1. A local file
     * of exactly the expected size is reused; a file of the wrong size is deleted and downloaded
     * again.
     */
    private fun downloadFile(otaItem: DeviceOtaBean.Item) {
        NiuLog.warn(otaLogTag, "-----" + otaItem.devicetype + "--downloadFile----------------")
        if (!otaItem.url.startsWith("http") || otaItem.size < 1) {
            otaItem.state = statusDownloading
            handler.obtainMessage(MSG_DOWNLOADING, 0, 0, otaItem).sendToTarget()
            handler.postDelayed({
                otaItem.state = statusError
                handler.obtainMessage(MSG_DOWNLOAD_RESULT, 1, 0, otaItem).sendToTarget()
            }, 300)
            return
        }
        if (!FileManager.isCached(otaItem.getUrl())) {
            otaItem.state = statusDownloading
            handler.obtainMessage(MSG_DOWNLOADING, 0, 0, otaItem).sendToTarget()
            handler.postDelayed({
                otaItem.state = statusError
                handler.obtainMessage(MSG_DOWNLOAD_RESULT, 1, 0, otaItem).sendToTarget()
            }, 300)
            return
        }

        // fileName keeps the leading slash, so a url ending in /fw.bin gives "/fw.bin", which
        // File(otaDir, fileName) places inside otaDir.
        val fileName = otaItem.getUrl()
            .substring(otaItem.getUrl().lastIndexOf("/"))
        val otaDir = FileManager.getRecordDirectory()
        var otaFile = File(otaDir, fileName)
        if (otaFile.exists()) {
            if (otaFile.length() == otaItem.getSize()) {
                otaItem.localFilePath = otaFile.absolutePath
                // State 3 equals STATUS_READY, the state from which doBleOta sends the file.
                otaItem.state = failStatus
                handler.obtainMessage(MSG_UP_PROGRESS, otaItem)
                    .sendToTarget()
                return
            } else {
                otaFile.delete()
            }
        }
        otaItem.state = statusDownloading
        handler.obtainMessage(MSG_DOWNLOADING, 0, 0, otaItem)
            .sendToTarget()
        NiuHttpClient.getInstance().download(
            otaItem.getUrl(), OtaFileDownloadCallback(
                fileName,
                this@FotaUpdateActivity,
                otaItem, otaFile, otaDir
            )
        )
    }


    /**
     * Sends the new auto-update setting. On error the switch reverts to isAutoOtaOn; on success
     * the flag and the cached car bean are updated.
     */
    private fun setAutoOtaEnabled(enabled: Boolean) {
        showLoadingDialog()
        CarManager.setAutoOta(deviceSn, enabled, object : HttpCallback<String>() {
            override fun onError(message: String, errorCode: Int) {
                if (isFinishing) return
                dismissLoading()
                binding.switchAutoUpdate.setCheckedImmediately(isAutoOtaOn)
                ToastUtils.showToast(message)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                isAutoOtaOn = enabled
                carBean?.autoOtaUpdate?.setStatus(enabled)
                dismissLoading()
            }
        })
    }

    /**
     * Offers the Wi-Fi update for the first upgradable item that supports Wi-Fi and is a Wi-Fi
     * channel device. If there is none, or the user declines, the Wi-Fi step is marked done and
     * checkOtaComplete(3) continues, but only if the Bluetooth or cloud route has run. Accepting
     * sets channel 3 and opens WiFiOtaActivity with request code 2, whose result arrives in
     * onActivityResult.
     */
    private fun checkWifiOta(isUpdate: Boolean = false) {
        NiuLog.info(otaLogTag, "")
        var wifiOta: DeviceOtaBean.Item? = null
        var wifiSupportFlag = 0
        var duration = 0
        for (item in deviceList) {
            if (!isUpgradable(item) || !item.isSupportWiFi()) continue
            if (item.isSupportWiFiChannelDevice()) {
                wifiOta = item
                wifiSupportFlag = 1
               duration = DeviceTimeouts.getWindowSize(deviceSn, item.devicetype, item.size)

                break
            }
        }
        if (wifiOta == null) {
            if (bleOtaRunning || isChecking2) {
                isChecking = true
                checkOtaComplete(3)
            }

            return
        }
        val m = DeviceTimeouts.toMinutesCeil(duration)
        if (confirmDialog == null) confirmDialog = OtaConfirmDialog(this)
        val productType: String = carBean?.productType ?: ""
        confirmDialog!!.updateConfirmContent(productType, true, wifiSupportFlag, m)
        if (autoStart2) confirmDialog!!.setDarkMode(true)

        confirmDialog!!.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                if (bleOtaRunning || isChecking2) {
                    isChecking = true
                    checkOtaComplete(3)
                }
            }

            override fun onRightClick(v: View?) {
                updatingChannel = 0x03
                WiFiOtaActivity.start(
                    this@FotaUpdateActivity,
                    deviceSn,
                    updateId,
                    wifiOta,
                    2
                )
            }
        })
        confirmDialog!!.setCancelable(false)
        confirmDialog!!.show()
    }


    /**
     * Redraws a list layout with one row per item and hides the layout when the list is empty.
     * Existing rows go to viewStack and are reused before any new row is inflated; a pooled row
     * that still has a parent is dropped. isCurVersion shows the current version without a
     * description; otherwise the target version and any descLabel are shown.
     */
    private fun renderVersionList(layout: LinearLayout, list: List<DeviceOtaBean.Item>?, isCurVersion: Boolean) {
        if (list == null || list.isEmpty()) {
            layout.visibility = View.GONE
            return
        }

        CommonUtils.setVisibilityIfChanged(layout, View.VISIBLE)
        val childCount = layout.childCount
        if (childCount > 0) {
            for (i in 0..<childCount) {
                val recycleView = layout.getChildAt(i)
                if (recycleView != null) viewStack.add(recycleView)
            }
            layout.removeAllViews()
        }

        for ((index, item) in list.withIndex()) {
            val itemRoot =
                viewStack.poll()?.takeIf { child -> child.parent == null }
                    ?: LayoutInflater.from(this)
                        .inflate(R.layout.fota_update_version_item_view, null)

            val itemLine = itemRoot.findViewById<View>(R.id.itemLine)
            val itemName = itemRoot.findViewById<TextView>(R.id.versionNameTv)
            val itemValue = itemRoot.findViewById<TextView>(R.id.versionValueTv)
            val itemDesc = itemRoot.findViewById<TextView>(R.id.versionDescTv)

            if (autoStart2) {
                itemLine.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
                itemName.setTextColor(CommonUtils.getColor(this, R.color.dark_text_color))
            }
            // The first row keeps the space of its divider but hides it.
            itemLine.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
            itemName.text = item.deviceTypeName
            itemValue.text = if (isCurVersion) item.curVersion else item.version
            if (isCurVersion) {
                itemDesc.visibility = View.GONE
            } else if (item.descLabel.isNotEmpty()) {
                itemDesc.visibility = View.VISIBLE
                itemDesc.text = item.descLabel
            } else {
                itemDesc.visibility = View.GONE
            }

            itemRoot.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layout.addView(itemRoot)
        }
    }

    /**
     * Code for an active transfer, the same value as statusUpdating. channelType below is 6, the
     * same value as statusSuccess, and marks a finished transfer.
     */
    private val progressCode: Int = 5

    private val channelType: Int = 6

    internal val statusCancelled: Int = 8

    /**
     * Draws progress for currentItem on a bar that runs from 0 to 1000 and shows the remaining
     * time. With isIndeterminate true, the caller's progress from the download or transfer
     * callbacks is shown as given; with false, the bar moves in fixed steps on each server poll.
     */
    private fun updateProgress(state: Int, isIndeterminate: Boolean = false, progress: Int = 0) {
        val currentItem = currentItem ?: return

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(otaLogTag, "updateProgress " + currentItem.devicetype + "  " + state + "  " + isIndeterminate + "  " + progress)
        }

        binding.updatingProgressBar.isIndeterminate = false

        var seconds = 0

        // Remaining time is the time for the part of the file still to go. At progress 250 the
        // ratio is 0.75, so a 600000-byte non-ECU_BT file on the old protocol (4000 B/s) leaves
        // 450000 bytes, which is 112 s, shown as 2 minutes.
        if (isIndeterminate) {
            // ---------- 确定本阶段“剩余”数据比例 remainRatio ----------
            val remainRatio = when {
                // ① 传输固件包
                state == statusDownloading -> {
                    binding.updatingTitleTv.text = String.format(
                        getString(R.string.Text_2017_L),
                        currentItem.deviceTypeName
                    )
                    binding.updatingProgressBar.progress = progress
                    1f   // 下载阶段数据全量
                }
                // ② 下载或准备阶段
                state == failStatus || state == progressCode -> {

                    binding.updatingTitleTv.text = String.format(
                        getString(R.string.Text_2018_L),
                        currentItem.deviceTypeName
                    )
                    binding.updatingProgressBar.progress = progress

                    // 映射到 0‒1 区间：进度越高，剩余越少
                    (1000 - progress) / 1000f
                }
                // ③ 升级结束
                state == channelType -> {
                    binding.updatingTitleTv.text = ""
                    binding.updatingProgressBar.progress = 1000
                    0f
                }

                else -> 0f
            }

            // ---------- 估算剩余时间 ----------
            seconds = estimateSeconds(
                currentItem.devicetype,
                (currentItem.size * remainRatio).toLong()
            )

            // ---------- 更新 UI ----------
            val minutes = max(
                seconds / 60 + if (seconds % 60 >= 30) 1 else 0,
                1
            ).toString()

            // The tag holds the minutes last shown, so the text is reset only when the value
            // changes.
            if (binding.updatingDescTv.tag != minutes) {
                binding.updatingDescTv.tag = minutes
                binding.updatingDescTv.text =
                    String.format(getString(R.string.Text_2244_L), minutes)
            }
            return
        }

        // On the poll path the bar has no real progress, so it moves in steps and the estimate
        // shrinks along with it.
        seconds = estimateDuration(currentItem.devicetype, currentItem.size)

        if (state == stateUpdatable) {
            binding.updatingProgressBar.progress = 0
            binding.updatingProgressBar.isIndeterminate = true
            binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(
                R.string.Text_1868_L
            )

            // ---------- 更新 UI ----------
            if (binding.updatingDescTv.tag != seconds) {
                binding.updatingDescTv.tag = seconds
                binding.updatingDescTv.text = String.format(
                    getString(R.string.Text_1869_L),
                    DeviceTimeouts.toMinutesCeil(seconds).toString()
                )
            }
            return
        }

        // While downloading, the bar goes 50, 100, 150, 200 and then holds at 200.
        if (state == statusDownloading) {
            val current = binding.updatingProgressBar.progress

            // 每次叠加 5%，至少为 5%
            var p = 50
            if (current >= 50) p = current + 50
            // 最大到 20%
            if (p > 200) p = 200

            binding.updatingProgressBar.progress = p
        } else if (state == failStatus) {
            binding.updatingProgressBar.progress = 200

        } else if (state == progressCode) {
            // Each poll adds a step sized by device speed: 25 for a slow ECU_BT, 80 or 35 for a
            // slow DB, 35 for other slow items, 200 for fast devices and 150 for non-BMS items. A
            // BMS gets 120 without a link and 60 with one. The bar is capped at 980 so only a
            // finished transfer shows 1000, and a bar below 200 jumps to 200 first.
            var current = binding.updatingProgressBar.progress

            if (current >= 200) {
                var add = 60

                if (currentItem.isSlowDevice(!bleKeyInfoLoaded)) {
                    if (currentItem.devicetype == "ECU_BT") {
                        add = 25
                    } else if (currentItem.devicetype == "DB") {
                        if (!bleKeyInfoLoaded && (isHidMode() || CarBleController.getInstance().isConnectionActive)) {
                            add = 80
                        } else {
                            add = 35
                        }
                    } else {
                        add = 35
                    }

                } else if (currentItem.isFastDevice()) {
                    add = 200
                } else if (currentItem.devicetype != "BMS" &&
                    currentItem.devicetype != "BMS2" &&
                    currentItem.devicetype != "BMS3"
                ) {
                    add = 150
                } else if (!(isHidMode() || CarBleController.getInstance().isConnectionActive)) {
                    add = 120
                }

                current += add
            } else {
                current = 200
            }

            if (current > 980) current = 980

            binding.updatingProgressBar.progress = current
        } else if (state == channelType) {
            binding.updatingProgressBar.progress = 1000
            // 升级完成后不再有剩余时间
            seconds = 0
        }

        if (state != channelType) {
            binding.updatingTitleTv.text = String.format(
                getString(R.string.Text_2019_L),
                currentItem.deviceTypeName
            )
        }

        val curProgress = binding.updatingProgressBar.progress
        var showSeconds = seconds

        // Remaining seconds scale with what is left: an estimate of 300 s at bar position 400
        // shows 180 s.
        if (seconds > 0 && curProgress > 0 && curProgress < 1000) {
            // 计算剩余秒数（按进度比例缩减）
            showSeconds = (seconds * (1000 - curProgress) / 1000f).toInt()
        }

        val tag = DeviceTimeouts.toMinutesCeil(showSeconds)

        if (binding.updatingDescTv.tag != tag) {
            binding.updatingDescTv.tag = tag
            binding.updatingDescTv.text =
                String.format(getString(R.string.Text_2243_L), tag.toString())
        }
    }

    /**
     * Returns the first item in deviceList with the type, or null; items never put on the list,
     * such as the AI items, are never found.
     */
    private fun findItemByType(type: String): DeviceOtaBean.Item? = deviceList.find { it.devicetype == type }

    /**
     * 按文件大小估算 OTA 升级时长
     */
    private fun estimateDuration(deviceType: String, fileSize: Long): Int {
        // Cloud-route estimate from DeviceTimeouts for the type and size; the last argument says
        // whether the car is in HID mode or linked over Bluetooth.
        return DeviceTimeouts.getUploadInterval(
            deviceType,
            fileSize,
            bleKeyInfoLoaded,
            (isHidMode() || CarBleController.getInstance().isConnectionActive)
        )
    }

    /**
     * Reports one device's state for task updateId. Only status 6 adds the duration in seconds
     * since startTime (95400 ms later gives 95), and only status 8 adds retryCount as rssi.
     * Failure codes passed in include "8_000" and a fail record's buildCodeTag().
     */
    internal fun uploadUpgradeState(currentItem: DeviceOtaBean.Item, status: Int, failReasonCode: String = "") {
        NiuLog.warn(
            otaLogTag,
            "upload upgrade state: ${currentItem.devicetype} status=$status failReasonCode=${failReasonCode}"
        )

        val params = UploadOtaResultParam().apply {
            this.updateId = this@FotaUpdateActivity.updateId
            this.updateStatus = status
            this.failReasonCode = failReasonCode
            this.deviceType = currentItem.devicetype
            this.updateSoftVer = currentItem.version
            if (status == channelType) {
                val endTime = System.currentTimeMillis()
                this.duration = (endTime - startTime) / 1000
            }
            if (status == statusCancelled) {
                rssi = retryCount
            }

        }

        CarManageApi.uploadOtaResult(deviceSn, params)
    }

    /**
     * 按数据大小估算传输所需秒数
     */
    private fun estimateSeconds(deviceType: String, sizeB: Long): Int {
        // Transfer time is the byte count divided by an assumed rate. On the new protocol: 24000
        // B/s with MTU version 1 or more on a supported device, 2000 for DB_MOUDLE, 3000 for QC,
        // otherwise 6000. On the old protocol: ECU_BT at 1000 B/s up to 307200 bytes and 6000
        // above, others at 4000. A 200000-byte ECU_BT on the old protocol takes 200 s; the
        // division truncates.
        val bps = if (isNewProtocol) {
            if (mtuVersion >= 1 && BleDeviceCommands.isDeviceSupported(deviceSn, bleKeyInfoLoaded, deviceType)) {
                24000f
            } else if (deviceType == "DB_MOUDLE") {
                2000f
            } else if (deviceType == "QC") {
                3000f
            } else 6000f
        } else {
            if (deviceType == "ECU_BT") {
                if (sizeB <= 307200) {
                    1000f
                } else {
                    6000f
                }
            } else 4000f
        }
        return (sizeB / bps).toInt()
    }


    /**
     * 获取下一个升级设备
     */
    private fun getNextBleOtaDevice(isAll: Boolean = false): DeviceOtaBean.Item? {
        // Returns the first upgradable Bluetooth item that is not a key; failing that, the last
        // key item found, so keys go last. Items at state 8 are skipped unless isAll is true.
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(otaLogTag, "getNextBleOtaDevice: includeFail=$isAll")
        }

        var retryItem: DeviceOtaBean.Item? = null

        for (item in deviceList) {
            if (item.isSupportBle() && isUpgradable(item)) {
                if (isAll || (item.state != statusCancelled)) {// 不包含失败设备时跳过已失败的设备
                    if (isBleKeyType(item.devicetype)) {// 钥匙类设备放到最后
                        retryItem = item
                    } else {
                        return item
                    }
                }
            }
        }

        return retryItem
    }

    /**
     * 查找并返回第一个支持 IoT 且可升级的设备项。
     * 如果没有这样的设备，则返回 null。
     */
    private fun findIotDevice(): DeviceOtaBean.Item? {
        fun isIotDevice(item: DeviceOtaBean.Item) = item.isSupportIot()
        val iotItem = deviceList.find { item ->
            isIotDevice(item) && isUpgradable(item)
        }
        if (iotItem != null) return iotItem

        return null
    }
    /**
     * 仅查找并返回第一个可升级（即 isUpgradable == true）的设备项。
     * 如果列表都没有可升级设备，则返回 null。
     */
    private fun findFirstPendingDevice(): DeviceOtaBean.Item? {
        return deviceList.find { isUpgradable(it) }
    }
    private var wifiOtaRunning: Boolean = false
    private var pendingTask: Runnable? = null
    /**
     * Status value 1, which handleOtaSuccess sends to the server after a Bluetooth success.
     */
    private val successState: Int = 1

    /**
     * Items updated over Bluetooth in this round; resetState clears the list.
     */
    private val itemList: MutableList<DeviceOtaBean.Item> = ArrayList()

    /**
     * Records a failed update, marks the item failed (state 7), builds a failure code, shows the
     * fail dialog through a posted task and, unless a cloud or Wi-Fi update is running, moves on
     * with checkOtaComplete(1). The callers pass reason 1 for a download failure (with subCode), 2
     * for a refused start, 3 or 10 for link problems, 9 for a Telink failure that is not a
     * connection error, and code + 3 from onOtaFail.
     */
    private fun handleOtaFail(
        deviceItem: DeviceOtaBean.Item,
        reason: Int,
        errorState: Short? = null,
        e: NiuBleException? = null,
        subCode: Int = 0
    ) {
        val deviceType: String = deviceItem.devicetype
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                otaLogTag, "-------handleBleOtaFail " + deviceType
                        + "  reason=" + reason + "  errorState=" + errorState + "  e.code=" + e?.code
            )
        }

        val sendCmdFailed = reason == 9
        val failDevice = OTAUpdateFailDialog.BleFailDevice(deviceItem, reason)
        failDevice.bleException = if (sendCmdFailed) null else e
        failDevice.subCode = subCode
        if (errorState != null) {
            failDevice.errorCode = errorState
        } else {
            failDevice.errorCode = 0.toShort()
        }
        // For a reason other than 3, an equal earlier record is replaced by this one. For reason
        // 3, the earlier record is kept and this one is not added.
        var alreadyFailed = failDialogList.contains(failDevice)
        if (alreadyFailed && reason != 3) {
            failDialogList.remove(failDevice)
            alreadyFailed = false
        }
        if (!alreadyFailed) failDialogList.add(failDevice)
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(otaLogTag, "handleBleOtaFail deviceItem=" + deviceItem.toShortString() + "  alreadyFailed=" + alreadyFailed)
        }
        markItemUpdated(deviceItem, false)

        // Example codes: download sub-code 1 gives "1_001", and reason 2 gives "2_000". Reason 10
        // without errorState stays "10_000" even with an exception, because 10 matches the 3-or-10
        // branch first.
        val tmpMsg = Ref.ObjectRef<String>()
        tmpMsg.element = reason.toString() + "_000"
        if (reason == 1) {
            tmpMsg.element = reason.toString() + "_00" + subCode
        } else if (reason == 3 || reason == 10) {
            if (errorState != null) {
                tmpMsg.element = reason.toString() + "_" + BleDeviceCommands.resolveErrorCode(
                    errorState,
                    e
                )
            }
        } else if (reason > 3 && e != null && !sendCmdFailed) {
            val code: String = e.code
            tmpMsg.element = reason.toString() + "_" + BleDeviceCommands.mapErrorCode(code)
        }
        // A newer failure other than reason 3 cancels an equal fail task that is still waiting.
        // Reason 3 is posted 500 ms later; every other reason is posted at once.
        if (reason != 3) {
            failDialogHolder?.let { holder ->
                if (failDevice == holder.value) {
                    NiuLog.warn(
                        otaLogTag, "handleBleOtaFail，已经有一个失败记录，移除旧的old.reason = "
                                + holder.value.failType
                    )
                    failDialogHolder = null
                    customizeHandler.removeCallbacks(holder)
                }
            }
        }
        val task = OtaFailDialogTask(
            failDevice, this@FotaUpdateActivity,
            deviceItem, reason, tmpMsg
        )
        failDialogHolder = task
        customizeHandler.postDelayed(task, if (reason == 3) 500L else 0L)

        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(otaLogTag, "handleBleOtaFail isUpdating=" + isUpdating + "  updatingChannel=" + updatingChannel)
        }
        // A cloud or Wi-Fi update in progress owns the flow, so the Bluetooth failure is recorded
        // but not acted on.
        if (isUpdating && (updatingChannel == 2 || updatingChannel == 3)) {
            NiuLog.warn(otaLogTag, "handleBleOtaFail 正在网络升级中不处理蓝牙升级失败")
            return
        }
        refreshDeviceVersions(false)
        checkOtaComplete(1)
    }

    /**
     * Marks the type updated. It stores the version installed over Bluetooth in OtaPrefs when the
     * smart service is available or the car is not a Native type, and uploads the success. For
     * ECU_BT and DB the link is dropped and isBleOtaStarting is cleared, so the resulting
     * disconnect does not fail the next step.
     */
    private fun handleOtaSuccess(type: String) {
        val deviceItem = findItemByType(type)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(otaLogTag, "handleBleOtaSuccess deviceItem=" + (deviceItem?.toShortString()))
        }
        if (deviceItem != null) {
            itemList.add(deviceItem)
            if (CacheManager.isSmartServiceAvailable
                || (!DeviceType.isNative(carBean?.productType)
                        && !DeviceType.isNativeOrNativeLite(carBean?.productType))
            ) {
                val version: String = deviceItem.version
                OtaPrefs.setByBle(deviceSn, type, version)
            }
            markItemUpdated(deviceItem, true)

            uploadUpgradeState(deviceItem, successState)
        }
        refreshDeviceVersions(false)
        if ("ECU_BT" == type || "DB" == type) {
            isBleOtaStarting = false
            CarBleController.getInstance().disconnect(true)
        }
        NiuLog.info(otaLogTag, "handleBleOtaSuccess hasNew=" + hasNewVersion)
        checkOtaComplete(1, true)
    }

    /**
     * True if any upgradable item supports IoT; items at state 8 count only when bleYes is true.
     * hasWifiUpgradable below does the same for Wi-Fi.
     */
    private fun hasIotUpgradable(bleYes: Boolean = false): Boolean {
        for (item in deviceList) {
            if (!item.isSupportIot || !isUpgradable(item)) continue
            if (!bleYes && item.state == statusCancelled) continue
            return true
        }
        return false
    }

    private fun hasWifiUpgradable(bleYes: Boolean = false): Boolean {
        for (item in deviceList) {
            if (!item.isSupportWiFi || !isUpgradable(item)) continue
            if (!bleYes && item.state == statusCancelled) continue
            return true
        }
        return false
    }

    private fun handleOtaStartResult(bean: OTAUpdateStatusBean?) {
        // Any start result ends the saved task and the checking view before the decision below.
        OtaPrefs.setFotaTaskId(deviceSn, "")
        setCheckingVisible(false)
        val startCmdStatus = bean?.startCmdStatus ?: 0
        // The dialog appears only with no recorded failures, a non-null bean, and a status other
        // than 0 or 3018. Every other case goes straight to checkOtaComplete(2).
        if (failDialogList.isEmpty() && bean != null && startCmdStatus != 0 && startCmdStatus != 3018) {
            val dialog = OneButtonMsgDialog(this)
            val titleRes = when (startCmdStatus) {
                1702 -> R.string.Text_2905_L
                1705, 1713 -> R.string.Text_2904_L
                1712 -> R.string.PN_66
                1714 -> R.string.Text_2908_L
                else -> R.string.N_183_C_20
            }
            dialog.setTitle(titleRes)
            dialog.setMessage(bean.fail_reason_msg)
            dialog.setAutoUpdateTheme(false)
            if (autoStart2) {
                dialog.setDarkMode(true)
            }
            dialog.show()
            // For 1705 and 1713 the button finishes the check while another channel still has work
            val retryable = startCmdStatus == 1713 || startCmdStatus == 1705
            if (retryable && ((!bleOtaRunning && getNextBleOtaDevice() != null)
                        || (!wifiOtaRunning && hasWifiUpgradable()))
            ) {
                dialog.setConfirmCallback { checkOtaComplete(2) }
            }
            return
        }
        checkOtaComplete(2)
    }

    /**
     * Returns the first recorded Bluetooth failure for the type; the poll uses it to report that
     * failure to the server.
     */
    private fun findFailDevice(type: String): OTAUpdateFailDialog.BleFailDevice? {
        for (failDevice in failDialogList) {
            if (failDevice.deviceItem.devicetype == type) {
                return failDevice
            }
        }
        return null
    }

    /**
     * True when the car is marked HID or the controller reports an HID pairing; it feeds the cloud
     * estimate and the DB and BMS progress steps.
     */
    private fun isHidMode(): Boolean {
        return carBean?.isHid == true || CarBleController.getInstance().isHidPaired()
    }

    /**
     * Turns auto-reconnect back on, takes the MTU version from index 1 of the parsed version,
     * refreshes the protocol flag and resumes any Bluetooth start that was waiting.
     */
    private fun onBleVersionLoaded(version: String) {
        if (!isFinishing) {
            CarBleController.getInstance().bleDeviceController?.setAutoReconnect(true)
            mtuVersion = AppSettingsStore.parseVersion(version)[1].toShort()
            isNewProtocol = BleDeviceCommands.checkNewProtocol(deviceSn, carBean?.productType ?: "")
            startBleOtaIfNeeded()
        }
    }

    /**
     * For a Bluetooth car, it first reads the ECU_BT version and then calls itself again with
     * syncVersion false, so the read happens only once per check. The check then runs, possibly
     * after the delay computed below.
     */
    private fun otaCheckUpdate(bean: BleKeyInfoBean, syncVersion: Boolean = true) {
        if (syncVersion && carBean?.isSupportBle == true) {
            fetchEcuVersion(object : Action {
                override fun run() {
                    if (!isFinishing) {
                        otaCheckUpdate(bean, false)
                    }
                }
            })
            return
        }
        // Keeps at least 5.2 s between lastCheckTime and the check
        val delayTime = if (lastCheckTime > 0L) {
            // If lastCheckTime was 2000 ms ago, the delay is 3200 ms. If it was 6000 ms ago, the delay
            // is 0. A zero lastCheckTime never delays.
            Math.max(0L, 5200 - (System.currentTimeMillis() - lastCheckTime))
        } else {
            0L
        }
        NiuLog.info(otaLogTag, "otaCheckUpdate SyncDeviceVersion delayTime=$delayTime")
        if (delayTime > 0L) {
            customizeHandler.postDelayed({
                if (!isFinishing) {
                    doOtaCheckUpdate(bean)
                }
            }, delayTime)
            return
        }
        doOtaCheckUpdate(bean)
    }

    /**
     * Chooses and starts the next route. toExeChannel 2 or 3 starts the cloud command; 1 starts
     * the Bluetooth route or shows the Bluetooth tip, and falls through to the default choice if
     * no Bluetooth device is found. The default prefers Bluetooth when linked to this car, then
     * key updates, the cloud route, the remaining Bluetooth devices and finally the Wi-Fi-capable
     * cloud command. byClick resets the flags and lets items at state 8 be chosen.
     */
    private fun prepareOtaStart(byClick: Boolean, toExeChannel: Int? = null) {
        NiuLog.debug(otaLogTag, "prepareOtaStart byClick=$byClick toExeChannel=$toExeChannel")
        currentItem = null

        isBleOtaStarting = false

        if (byClick) {
            resetState()
        }

        if (toExeChannel != null && toExeChannel == 2) {
            updatingChannel = 0
            scheduleVersionRefresh(true)
            return
        } else if (toExeChannel != null && toExeChannel == 1) {
            // 检查蓝牙是否可用
            updatingChannel = 0
            if (!checkBleCondition(false)) {
                // With pending status results, BLE is marked running before checkOtaComplete(2). With
                // none, only the tip dialog is shown and the view is reset.
                if (statusList.isNotEmpty()) {
                    bleOtaRunning = true
                    checkOtaComplete(2)
                } else {
                    //蓝牙OTA提示
                    val bleOtaTipDialog = OneButtonMsgDialog(this@FotaUpdateActivity)
                    bleOtaTipDialog.setTitle(getString(R.string.Text_2907_L))
                    bleOtaTipDialog.setMessage(getString(R.string.Text_1301_L))
                    if (autoStart2) {
                        bleOtaTipDialog.setDarkMode(autoStart2)
                    }
                    bleOtaTipDialog.show()
                    setCheckingVisible(false)
                }
                return
            }
            val nextBleDevice: DeviceOtaBean.Item? = getNextBleOtaDevice(true)
            if (nextBleDevice != null) {
                startBleOta(nextBleDevice, byClick)
                return
            }
            NiuLog.warn(otaLogTag, "prepareOtaStart no ble channel device.")
        }
        if (toExeChannel != null && toExeChannel == 3) {
            updatingChannel = 0
            startIotOta(byClick)
            return
        }

        if (CarBleController.getInstance().isConnectedTo(deviceSn)) {
            var nextBleDevice: DeviceOtaBean.Item? = getNextBleOtaDevice(byClick)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(otaLogTag, "prepareOtaStart nextBleDevice = " + (nextBleDevice?.toShortString()))
            }
            // Key devices wait while a cloud item is upgradable, so the cloud route goes first.
            if (isBleKeyType(nextBleDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasIotUpgradable(byClick)) {
                NiuLog.debug(otaLogTag, "prepareOtaStart 先走IOT升级")
                nextBleDevice = null
            }
            // tryBleKeyOta opens the key page only when byClick is true; otherwise it still
            // returns true, and only the checking view is hidden.
            if (tryBleKeyOta(nextBleDevice, byClick)) {
                setCheckingVisible(false)
                return
            } else if (nextBleDevice != null) {
                startBleOta(nextBleDevice, byClick)
                return
            }
        }

        NiuLog.debug(otaLogTag, "prepareOtaStart 蓝牙未连接 或 无蓝牙通道升级的设备")
        // Not linked to this car, or no Bluetooth device was chosen, so the first upgradable item
        // of any route decides.
        var nextDevice: DeviceOtaBean.Item? = findFirstPendingDevice()
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(otaLogTag, "prepareOtaStart nextDevice = " + (nextDevice?.toShortString()))
        }
        if (isBleKeyType(nextDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasIotUpgradable(byClick)) {
            NiuLog.debug(otaLogTag, "prepareOtaStart 先走IOT升级")
            nextDevice = null
        }

        if (tryBleKeyOta(nextDevice, byClick)) {
            setCheckingVisible(false)
        } else if (hasIotUpgradable(byClick)) {
            scheduleVersionRefresh(byClick)
        } else {
            // Only Bluetooth items remain to try; if there are none, a Wi-Fi-capable item still
            // goes through startIotOta.
            nextDevice = getNextBleOtaDevice(byClick)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(otaLogTag, "prepareOtaStart onlyBle, nextDevice = " + (nextDevice?.toShortString()))
            }
            if (tryBleKeyOta(nextDevice, byClick)) {
                setCheckingVisible(false)
            } else if (nextDevice != null) {
                startBleOta(nextDevice, byClick)
            } else if (hasWifiUpgradable(byClick)) {
                // 当前没有可升级的蓝牙通道，尝试升级wifi
                startIotOta(byClick)
            } else {
                setCheckingVisible(false)
            }
        }
    }

    /**
     * Posts the next poll after the delay; errCode becomes the poll's retry count for empty
     * answers. Nothing is posted once the page is finishing or isUpdating is false, and
     * resumeUpdateIfActive checks both again when the post fires.
     */
    private fun reCheckProgress(handleDevice: String, delay: Long = 3000L, errCode: Int = 0) {
        if (isFinishing || !isUpdating) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(otaLogTag, "reCheckProgress $delay")
        }
        val handler: Handler? = customizeHandler
        if (handler != null) {
            handler.postDelayed({ resumeUpdateIfActive(this, handleDevice, errCode) }, delay)
        }
    }

    private var isFirstCheck2 = false

    private var refreshBleStatus2 = true

    /**
     * 是否需要自动开始
     */
    private var autoStart: Boolean = false

    /**
     * 可升级条目的 state 需大于此值
     */
    private var minSelectableState = DEFAULT_STATE_VALUE

    /**
     * Entry point of a user-started update. A Wi-Fi-capable car whose new versions all support
     * Wi-Fi goes straight to the Wi-Fi offer, and after one confirmation later calls go straight
     * to startIotOta. Otherwise the dialog shows the summed estimate, and confirming sends the
     * confirmation to the server.
     */
    private fun showOtaConfirmDialog() {
        if (carBean?.isSupWiFiOta == true) {
            var isEmpty = true
            // isEmpty stays true only if every item with a new version supports Wi-Fi;
            // return@forEach only moves on to the next item.
            deviceList.forEach { item ->
                if (item.isHasnew && !item.isSupportWiFi) {
                    isEmpty = false
                    return@forEach
                }
            }
            if (isEmpty) {
                checkWifiOta(true)
                return
            }
        }

        if (isDialogShown) {
            startIotOta()
            return
        }

        // --- 升级预计耗时：动态累加 每个条目的耗时
        var time = 0
        // Each upgradable item adds the estimate for its own route; for example, 200 s over
        // Bluetooth plus 300 s by Wi-Fi gives 500, which is passed to toMinutesCeil.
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
        tmp.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View?) {
                isDialogShown = true
                sendConfirmOta()
            }
        })
        tmp.show()
    }

    /**
     * 升级中且页面未关闭时查询在线升级进度
     */
    private fun resumeUpdateIfActive(activity: FotaUpdateActivity, acc: String, tableId: Int) {
        if (activity.isUpdating && !activity.isFinishing) {
            activity.checkOnlineOtaUpdateProgress(acc, false, tableId)
        }
    }

    /**
     * 是否可升级的条目：有新版本，state 不小于 minSelectableState 且不等于 channelType
     */
    private fun isUpgradable(item: DeviceOtaBean.Item): Boolean {
        // An item counts only if it has a new version and its state is at least
        // minSelectableState (1, the state the update check gives an updatable item).
        return item.isHasnew && (item.state >= minSelectableState && item.state != channelType)
    }

    /**
     * 获取 `ecu_bt_ver`，完成后回调 b
     *
     * @see queryEcuBtVersion
     * @see checkEcuBtTelink
     */
    private fun fetchEcuVersion(onDone: Action? = null) {
        // A cached non-empty version skips the BLE query. Every branch runs onDone exactly once, so
        // callers continue even when no version could be read.
        if (ecuBtVersion.isNotEmpty()) {
            onDone?.run() // 已有蓝牙版本信息
            return
        }
        if (CarBleController.getInstance().isConnectedTo(deviceSn)) {
            // The Telink link returns the version string alone. The feature link returns a map
            // whose "ecu_bt_ver" value is kept and whose whole content becomes deviceTypeMap for
            // the check; an empty map leaves both unchanged.
            if (CarBleController.getInstance().isBleV1()) {  //TELink协议
                BleDeviceCommands.checkEcuBtTelink(object : BiCallback<String, NiuBleException?> {
                    override fun accept(result: String, error: NiuBleException?) {
                        NiuLog.info(otaLogTag, "checkEcuBtTelink $result")
                        ecuBtVersion = result
                        onDone?.run()
                    }
                })

            } else if (CarBleController.getInstance().isBleFeatureOn()) {  //特征值协议
                val productType = carBean?.productType ?: ""
                val batNum = carBean?.battery_nums ?: 1
                BleDeviceCommands.queryEcuBtVersion(object : BiCallback<MutableMap<String, String>, NiuBleException?> {
                    override fun accept(result: MutableMap<String, String>, error: NiuBleException?) {
                        if (!result.isEmpty()) {
                            ecuBtVersion = result["ecu_bt_ver"] ?: ""
                            deviceTypeMap = result
                        }
                        onDone?.run()
                    }
                }, productType, batteryNums = batNum)

            } else {
                onDone?.run()
            }
        } else {
            onDone?.run()
        }
    }

    /**
     * BLE Key OTA 类型且已有 OTA 信息时返回 true；refreshStatus 为 true 时打开 BleKeyOtaActivity
     */
    private fun tryBleKeyOta(item: DeviceOtaBean.Item?, refreshStatus: Boolean): Boolean {
        val devicetype = item?.devicetype ?: ""
        if (isBleKeyType(devicetype) && bleKeyOtaInfo != null) {
            if (refreshStatus) {
                // Tells the key page which keys are already done: 3 both, 1 the first, 2 the
                // second, 0 none. Its result returns with request code 1.
                val state = when {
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

    /**
     * Starts the cloud command through startIotOta.
     */
    private fun scheduleVersionRefresh(byClick: Boolean = false) {
        startIotOta(byClick)
    }

    /**
     * 刷新可升级列表与当前版本列表
     */
    private fun refreshDeviceVersions(refreshStatus: Boolean = false) {
        // Splits deviceList into upgradable items and all items, sums the upgradable items'
        // estimates by route, records in OtaPrefs whether a Bluetooth update is pending, and sets
        // hasNewVersion. The header shows the count and the time, or the progress layout while
        // updating. With refreshStatus and the launch autoStart flag set, it clicks the update
        // button once the page is idle; it also asks for a signal reading when a Bluetooth update
        // is pending.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(otaLogTag, "refreshDeviceVersions firstCall=$refreshStatus mAutoStart=$autoStart isUpdating=$isUpdating")
        }
        val upgradableList = ArrayList<DeviceOtaBean.Item>()
        val displayList = ArrayList<DeviceOtaBean.Item>()
        var hasBleV2 = false
        var total = 0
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
        OtaPrefs.setBleOta(deviceSn, hasBleV2)
        hasNewVersion = upgradableList.isNotEmpty()

        finishVcbOta()

        if (upgradableList.isEmpty()) {
            scheduleOtaStart()
        } else {
            binding.otaStateImageView.setImageResource(R.drawable.ic_ota_upgrading)
            binding.newestVersionTitleTv.visibility = View.GONE

            if (isUpdating) {
                resetProgress()
            } else {
                val min = DeviceTimeouts.toMinutesCeil(total)
                binding.canUpdateLayout.visibility = View.VISIBLE
                binding.updatingLayout.visibility = View.GONE
                binding.canUpdateCountTv.text = String.format(
                    resources.getString(R.string.Text_1864_L),
                    upgradableList.size.toString()
                )
                binding.canUpdateDescTv.text = String.format(
                    resources.getString(R.string.Text_2242_L),
                    min.toString()
                )
            }
            binding.willUpgradeVersionTitle.visibility = View.VISIBLE
            renderVersionList(binding.willUpgradeVersionLayout, upgradableList, false)

            if (refreshStatus && autoStart && !isUpdating) {
                binding.updateNowTv.performClick()
            }
        }
        renderVersionList(binding.currentVersionLayout, displayList, true)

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
        // Prepares Bluetooth state for a Bluetooth-capable car (cached MTU version, protocol flag,
        // link listener, this car's MAC) and then runs the update check, fetching key info first
        // when the car supports key updates. A failed or invalid key answer still runs the check,
        // with an empty BleKeyInfoBean.
        val isSupportBle = carBean?.isSupportBle ?: false
        NiuLog.info(otaLogTag, "checkBleModuleOta  isSupportBle=$isSupportBle")
        if (isSupportBle) { // 支持通过蓝牙OTA
            // Index 1 of the cached MTU info for the current MAC is the MTU version.
            mtuVersion = AppSettings.getBleMtuInfo(CarBleController.getInstance().getMac())[1].toShort()

            val productType = carBean?.productType ?: ""
            isNewProtocol = BleDeviceCommands.isSupportFeature(deviceSn, productType)
            NiuLog.info(otaLogTag, "checkBleModuleOta  isSupportBigMtu=$isNewProtocol  mMtuVer=$mtuVersion")

            // 监听蓝牙连接状态变化
            CarBleController.getInstance().addConnectListener(this)
            if (CarBleController.getInstance().getCarSn() == deviceSn) { // 是当前控制的车
                bleAddress = CarBleController.getInstance().getMac()
            }
            bleConnectedFlag = CarBleController.getInstance().isConnectionActive()
        }

        if (!bleKeyInfoLoaded && (carBean?.isSupportBleKeyOta == true)) {  // 支持蓝牙钥匙 OTA
            CarManager.getBleKeyInfo(deviceSn, object : HttpCallback<BleKeyInfoBean>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) return
                    NiuLog.warn(otaLogTag, "getCarBleKeyInfo fail, $msg")
                    otaCheckUpdate(BleKeyInfoBean())
                }

                override fun onResult(result: ApiResult<BleKeyInfoBean>) {
                    if (isFinishing) return
                    NiuLog.debug(otaLogTag, "getCarBleKeyInfo success")
                    val data = result.getData()
                    if (data?.validate() == true) {
                        otaCheckUpdate(result.getData()!!)
                    } else {
                        otaCheckUpdate(BleKeyInfoBean())
                    }
                }
            })
        } else {
            otaCheckUpdate(BleKeyInfoBean())
        }
    }
    private val isDarkMode = false
    private val statusWaiting = 0

    // Shows the VCB entry only while one of its items is valid, with a red dot when either has a new version.
    private fun finishVcbOta() {
        if (!aiBoxCat1Item.validateState() && !aiBoxItem.validateState()) {
            binding.speVcbHasNew.visibility = View.GONE
            return
        }
        if (binding.speVcbHasNew.visibility != View.VISIBLE) {
            binding.speVcbHasNew.visibility = View.VISIBLE
            if (isDarkMode) {
                binding.speVcbHasNew.setBackgroundResource(R.drawable.rect_303133_r10)
                binding.speVcbHasNew.setLightMode(false)
            }
        }
        if (aiBoxCat1Item.isHasnew() || aiBoxItem.isHasnew()) {
            // The tag "1" records that the red dot is drawn, so the drawable is replaced only when
            // that changes.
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

    /**
     * Resumes a Bluetooth start that was waiting for the link, only when linked and
     * isBleOtaStarting is set. A current item without Bluetooth support sends the flow back to
     * prepareOtaStart.
     */
    private fun startBleOtaIfNeeded() {
        val controller = CarBleController.getInstance()
        if (!controller.isConnectionActive) {
            return
        }
        val item = currentItem
        if (item != null && isBleOtaStarting) {
            if (item.isSupportBle) {
                startBleOta(item)
            } else {
                prepareOtaStart(false)
            }
        }
    }

    /** The car's SKU name, kept for the version lists. */
    private fun initDeviceInfo() {
        carSkuName = carBean?.skuName ?: ""
    }

    private fun setAutoStart(start: Boolean) {
        autoStart = start
    }

    /** Runs the Bluetooth start that waited for the link, once. */
    private fun runPendingAction() {
        // The field is cleared before the run so the start it triggers can store a new delayed
        // runnable.
        pendingRunnable?.let {
            pendingRunnable = null
            handler?.removeCallbacks(it)
            it.run()
        }
    }

    /**
     * Clears the route flags, failure lists and channel for the round; it leaves isUpdating and
     * the item states alone.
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

    override fun onTitleRightClick(rightTitle: TextView?) {
        openHistory()
    }

    private fun openHistory() {
        OTAUpdateHistoryActivity.start(this, deviceSn, carBean?.productType ?: "")
    }

    /**
     * The serial is trimmed and falls back to the current vehicle; autoStart comes from the same
     * bundle keys that saveStateData writes.
     */
    override fun restoreArguments(args: Bundle) {
        super.restoreArguments(args)
        deviceSn = args.getString("sn", "").trim()
        if (deviceSn.isEmpty()) {
            deviceSn = VehicleStore.getInstance().sn
        }
        autoStart = args.getBoolean("autoStart", false)
    }

    /**
     * Starts a load. For powered car types it asks the server to sync the serial and stamps
     * lastCheckTime, which delays the update check. With car details cached, the auto-update
     * switch is set from them at once; otherwise the details are requested first, and the check
     * runs after either outcome.
     */
    override fun refreshData() {
        super.refreshData()
        NiuLog.info(otaLogTag, "refresh")
        if (isFinishing) {
            return
        }
        setCheckingVisible(true)
        lastCheckTime = 0
        if (DeviceType.isPowered(carBean?.productType)) {
            CarManageApi.syncSn(carBean!!.sn)
            lastCheckTime = System.currentTimeMillis()
        }
        NiuLog.info(
            otaLogTag,
            "refresh SyncDeviceVersion mSyncDeviceVersionStartTime=" + lastCheckTime
        )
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
                        if (this@FotaUpdateActivity.isFinishing) {
                            return
                        }
                        NiuLog.info(otaLogTag, "requestScooterDeviceDetails success")
                        val bean = apiResult.getData()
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
                        // The bus protocol type is read again from the fresh details, since it
                        // switches the key-related lookups.
                        bleKeyInfoLoaded =
                            BleDeviceCommands.isIntegerOne(carBean?.getBusProtocolType())
                        checkBleModuleOta()
                    }

                    public override fun onError(message: String, code: Int) {
                        if (this@FotaUpdateActivity.isFinishing) {
                            return
                        }
                        NiuLog.warn(
                            otaLogTag,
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
        binding.switchAutoUpdate.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            onAutoUpgradeSwitchChanged(
                this,
                compoundButton,
                isChecked
            )
        }
    }

    /**
     * Also clears the pending-Bluetooth flag in OtaPrefs and stops listening to the link.
     */
    override fun unbindListeners() {
        super.unbindListeners()
        binding.updateNowTv.setOnClickListener(null)
        binding.speVcbHasNew.setOnClickListener(null)
        binding.switchAutoUpdate.setOnCheckedChangeListener(null)
        OtaPrefs.setBleOta(deviceSn, false)
        CarBleController.getInstance().removeConnectListener(this)
    }

    override fun createContentView(): View? {
        binding = FotaUpdateSettingActivityBinding.inflate(layoutInflater)
        return binding.getRoot()
    }

    /**
     * A granted Bluetooth permission, an enabled location and a granted request all lead back to
     * the confirm dialog.
     */
    override fun onBlePermissionGranted() {
        super.onBlePermissionGranted()
        showOtaConfirmDialog()
    }

    /**
     * Only when the page is in front does it resume a waiting Bluetooth start, 100 ms after
     * Bluetooth is turned on.
     */
    protected override fun onBluetoothEnabled() {
        NiuLog.error(otaLogTag, "onBluetoothEnable")
        if (isFront) {
            handler.postDelayed({ startBleOtaIfNeeded() }, 100)
        }
    }

    override fun onLocationEnabled() {
        NiuLog.error(otaLogTag, "onGpsOpened")
        showOtaConfirmDialog()
    }

    override fun onBlePermissionRequestGranted() {
        super.onBlePermissionRequestGranted()
        showOtaConfirmDialog()
    }

    /**
     * Message 2 sets the item to STATUS_READY and calls startBleOta again, whose doBleOta now
     * sends the file; message 3 fails the item with reason 1 and arg1 as the sub-code.
     */
    public override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                if (msg.obj is Item) {
                    (msg.obj as Item).state = statusDownloading
                }
                updateProgress(statusDownloading, true, msg.arg1)
            }

            2 -> {
                val item = msg.obj as Item?

                if (item != null) {
                    item.state = STATUS_READY
                    startBleOta(item)
                }
            }

            3 -> {
                val item = msg.obj as Item?

                if (item != null) {
                    NiuLog.warn(otaLogTag, "下载失败 " + msg.arg1 + " --> " + item)
                    handleOtaFail(item, 1, null, null, msg.arg1)
                }
            }
        }
    }

    protected override fun getPageTitle(): String {
        return getString(R.string.N_67_C_20)
    }

    override fun saveStateData(outState: Bundle) {
        super.saveStateData(outState)
        outState.putString("sn", deviceSn)
        outState.putBoolean("autoStart", autoStart)
    }

    /**
     * Always returns the auto-update setting and whether anything, including the AI items, still
     * has a new version. While a Telink or Bluetooth transfer is busy, back shows the cancel
     * dialog instead of leaving.
     */
    override fun onBackIntercept(): Boolean {
        val result = Intent()
        result.putExtra("isAutoOtaOpen", binding.switchAutoUpdate.isChecked)
        result.putExtra(
            "hasNew",
            hasNewVersion || aiBoxCat1Item.isHasnew() || aiBoxItem.isHasnew()
        )
        setResult(Activity.RESULT_OK, result)
        if (!OtaManager.Companion.getInstance().isInProgress && !BleManager2.getInstance().isBusy) {
            return super.onBackIntercept()
        }
        if (confirmDialog2 == null) {
            showCancelDialog()
        }
        if (!confirmDialog2!!.isShowing()) {
            confirmDialog2!!.show()
        }
        return true
    }

    /**
     * Closes at once without a serial. Otherwise it reads the cached car, the bus protocol and the
     * hub types used by the first check.
     */
    override fun initViews() {
        super.initViews()
        if (TextUtils.isEmpty(deviceSn)) {
            ToastUtils.show(R.string.N_247_L)
            finish()
            return
        }

        carBean = CarManager.getInstance().getCarBySn(deviceSn)
        bleKeyInfoLoaded = BleDeviceCommands.isIntegerOne(carBean?.busProtocolType)
        includeExtDevice = CarManager.getInstance().getSupSwitchOnBusTypes(deviceSn)
        NiuLog.debug(otaLogTag, "initViews mIncludeExtDevice=$includeExtDevice")
        setupTitleBar()
        setTitleText(getString(R.string.PN_124))
        initListeners()
        initDeviceInfo()
        setAutoStart(autoStart)
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE
        binding.currentVersionTitle.visibility = View.INVISIBLE
        //检测升级中loading view配置
        binding.otaCheckingLoadingView.setRingPadding(DensityUtil.dpToPx(this, 12.5f))
        binding.otaCheckingLoadingView.setProgressBorder(DensityUtil.dpToPxFloat(this, 5f))
        binding.otaCheckingLoadingView.setDuration(1000L)
        loadOtaState()
        setBackgroundAlpha(0.8f)
    }

    override fun onBackButtonClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Collects results from the pages this one opens: 1 for the key update, 2 for the Wi-Fi
     * update, 3 for the VCB update. Updated items are marked done, and a key result can finish the
     * whole round with the success dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            var otaSuccess = false
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess1", false)) {
                markItemUpdated(ble1Item, true)
                otaSuccess = true
            }
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess2", false)) {
                markItemUpdated(ble2Item, true)
                otaSuccess = true
            }
            if (otaSuccess) {
                refreshDeviceVersions(false)
                if (!hasNewVersion) {
                    scheduleOtaStart()
                    showUpgradeSuccessDialog()
                }
            }
        } else if (requestCode == 2) {
            // The Wi-Fi page returns the updated types comma-separated; "DB,FOC" marks both. The
            // round goes on when another route ran or the page reported OK, with the Wi-Fi step
            // marked done.
            val wifiUpdateItemIds = if (resultCode == Activity.RESULT_OK && data != null) {
                data.getStringExtra("wifiOtaSuccessDevice")?.split(",")
            } else {
                null
            }
            var otaSuccess = false
            wifiUpdateItemIds?.let {
                if (it.isNotEmpty()) {
                    it.forEach { itemId ->
                        for (item in deviceList) {
                            if (itemId == item.devicetype) {
                                markItemUpdated(item, true)
                                otaSuccess = true
                                break
                            }
                        }
                    }
                }
            }
            if (isChecking2 || bleOtaRunning || resultCode == Activity.RESULT_OK) {
                isChecking = true
                if (otaSuccess) {
                    refreshDeviceVersions()
                }
                checkOtaComplete(3)
                return
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            var isVcb = false
            val otaUpdateItemIds = data?.getStringExtra("otaSuccessDevice")?.split(",")
            if (!otaUpdateItemIds.isNullOrEmpty()) {
                otaUpdateItemIds.forEach { itemId ->
                    if (aiBoxCat1Item.devicetype == itemId) {
                        isVcb = true
                        markItemUpdated(aiBoxCat1Item, true)
                    } else if (aiBoxItem.devicetype == itemId) {
                        isVcb = true
                        markItemUpdated(aiBoxItem, true)
                    }
                }
                if (isVcb) {
                    finishVcbOta()
                }
            }
        }
    }

    /**
     * The update button may first ask to stop an active pet upload. The VCB entry opens its page
     * with both AI items for request code 3.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.updateNowTv -> {
                // 检查宠物是否在转运中，如果在转运中，需要先提示用户
                if (PetDataHandler.getInstance().isUploadAvailable(this)) {
                    NiuLog.info(otaLogTag, "pet isInTransit")
                    PetHelper.showTwoButtonDialog(this, autoStart, 2, object : TwoButtonDialog.OnButtonClickListener{
                        override fun onRightClick(v: View) {
                            super.onRightClick(v)
                            PetDataHandler.getInstance().stopUploadPet()
                            showOtaConfirmDialog()
                        }
                    })
                    return
                }
                showOtaConfirmDialog()
            }

            R.id.speVcbHasNew -> {
                SpeVcbOtaActivity.start(this, deviceSn, updateId, aiBoxCat1Item, aiBoxItem, 3)
            }
        }
    }

    /**
     * A link error fails the item that was waiting for Bluetooth, with reason 10 and the error
     * state, unless a cloud or Wi-Fi update is running. bleConnectedFlag is set so onDestroy
     * reconnects.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        error: NiuBleException?,
        errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        NiuLog.warn(otaLogTag, "onConnectErrorStateCallback errorState=$errorState")
        bleConnectedFlag = true
        if (isUpdating && (updatingChannel == 2 || updatingChannel == 3)) {
            NiuLog.warn(otaLogTag, "onConnectErrorStateCallback 正在网络升级或WiFi升级中，不处理蓝牙连接事件")
            return
        }
        val item = currentItem
        if (isUpdating && isBleOtaStarting && item != null && item.isSupportBle) {
            NiuLog.warn(otaLogTag, "连接失败，当前准备蓝牙途径升级的设备，停止升级")
            isUpdating = false
            handleOtaFail(item, 10, errorState, error)
        }
    }

    /**
     * Only events for bleAddress count. State 8 turns off auto-reconnect, runs a waiting delayed
     * start at once and, 2000 ms later, resumes a pending start. State 6, with a Bluetooth start
     * pending and no delayed start, fails it with a code: info code 2 gives "1032"; coming from
     * state 8 with info code 0 or 1 gives "1037" when Bluetooth is off and "1007" otherwise;
     * anything else gives "1007". "1032" or info code 3 use reason 10; the rest use reason 3.
     */
    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        info: ConnectStateListener.ConnectStateInfo
    ) {
        NiuLog.info(otaLogTag, "onConnectStateChanged, state=$state extra.reason=${info.code}")
        if (bleAddress.equals(mac, ignoreCase = true)) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(otaLogTag, "onConnectStateChanged, isUpdating=$isUpdating updatingChannel=$updatingChannel isBleOtaStarting=$isBleOtaStarting  ${currentItem?.devicetype}")
            }
            if (isUpdating && (updatingChannel == 2 || updatingChannel == 3)) {
                NiuLog.warn(otaLogTag, "onConnectStateChanged 正在网络升级或WiFi升级中，本页面不处理蓝牙连接事件")
                return
            }
            if (state.toInt() == 8) {
                CarBleController.getInstance().bleDeviceController?.setAutoReconnect(false)
                runPendingAction()

                if (currentItem != null && isBleOtaStarting) {
                    handler?.postDelayed({
                        startBleOtaIfNeeded()
                    }, 2000)
                }
            } else if (state.toInt() == 6) {
                bleConnectedFlag = true
                retryCount = 0
                val item: DeviceOtaBean.Item? = currentItem
                if (isUpdating && isBleOtaStarting && item != null && item.isSupportBle && pendingRunnable == null) {
                    NiuLog.warn(otaLogTag, "连接断开，当前准备蓝牙途径升级的设备，停止升级")
                    bleOtaDelayMillis = 0
                    isUpdating = false
                    val failCode: String =
                        if (info.code.toInt() == 2) {
                            "1032"
                        } else {
                            if (oldState.toInt() == 8 &&
                                (info.code.toInt() == 1 ||
                                        info.code.toInt() == 0)
                            ) {
                                if (!BleSdkUtils.isBlueEnable()) {
                                    "1037"
                                } else {
                                    "1007"
                                }
                            } else {
                                "1007"
                            }
                        }
                    handleOtaFail(
                        item, if (failCode == "1032" ||
                            info.code.toInt() == 3
                        ) 10 else 3,
                        e = NiuBleException("Bluetooth disconnect", failCode)
                    )
                }
            }
        }
    }

    /**
     * Removes pending posts before teardown, frees the Bluetooth updater and turns auto-reconnect
     * back on. It reconnects if the page saw the link at some point and the link is now down.
     */
    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        itemViews.clear()
        val bleController = CarBleController.getInstance()
        BleManager2.getInstance().setOtaBusy(false)
        bleController.bleDeviceController?.setAutoReconnect(true)
        if (bleConnectedFlag && !bleController.isConnected() && !bleController.isConnecting()) {
            bleController.connect()
        }
    }

    /**
     * Maps the MAC to a device type, resets BleManager2 and fails that item with reason code + 3,
     * so code 1 gives reason 4.
     */
    override fun onOtaFail(mac: String, error: NiuBleException, code: Int) {
        val deviceType = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(otaLogTag, "onOtaFail $mac -> $deviceType   $code")
        }
        BleManager2.getInstance().reset()
        BleManager2.getInstance().callback = null

        val item = findItemByType(deviceType)
        if (item != null) { handleOtaFail(item, code + 3, e = error) }
    }

    override fun onOtaProgress(mac: String, progress: Int) {
        val deviceType = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(otaLogTag, "onOtaProgress $mac -> $deviceType  $progress")
        }
        updateProgress(progressCode, true, progress)
    }

    /**
     * Takes the item from the MAC, marks channel 1, starts the duration clock and reports status 5
     * to the server.
     */
    override fun onOtaStart(mac: String) {
        val deviceType = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
        NiuLog.verbose(otaLogTag, "onOtaStart $mac -> $deviceType")
        currentItem = findItemByType(deviceType)
        updatingChannel = 1
        startTime = System.currentTimeMillis()
        resetProgress()
        updateProgress(progressCode, true, 0)
        currentItem?.let { uploadUpgradeState(it, progressCode) }
    }

    override fun onOtaSuccess(macAndCode: String) {
        val deviceType: String = BleDeviceCommands.mapCodeToDeviceType(macAndCode, bleKeyInfoLoaded)
        // The next Bluetooth start waits 12000 ms after ECU_BT or DB and 6000 ms after any other
        // module.
        bleOtaDelayMillis =
            if ("ECU_BT" != deviceType && "DB" != deviceType) 6000L else 12000L
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(otaLogTag, "onOtaSuccess $macAndCode -> $deviceType")
        }
        BleManager2.getInstance().reset()
        BleManager2.getInstance().callback = null
        updateProgress(channelType, true, 1000)
        handleOtaSuccess(deviceType)
    }

    override fun onTelinkOtaFail(failCode: Int, tag: String?) {
        NiuLog.warn(otaLogTag,"onTelinkOtaFail failCode=$failCode")
        dismissLoading()
        OtaManager.getInstance().stop(false)
        OtaManager.getInstance().callback = null
        // A connection error counts as reason 3 and anything else as reason 9, whose exception
        // handleOtaFail drops.
        val failedCode = if (OtaManager.getInstance().isConnectionError(failCode)) {
            3
        } else {
            9
        }
        handleOtaFail(ecuBtItem, failedCode, e = NiuBleException("Telink-" + OtaManager.getInstance().describeFailure(failCode), failCode.toString()))
    }

    override fun onTelinkOtaProgress(progress: Int, tag: String?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(otaLogTag,"onTelinkOtaProgress progress=$progress")
        }
        updateProgress(progressCode, true, progress)
    }

    override fun onTelinkOtaStart(tag: String?) {
        NiuLog.debug(otaLogTag, "onTelinkOtaStart")
        currentItem = ecuBtItem
        updatingChannel = 1
        startTime = System.currentTimeMillis()
        resetProgress()
        updateProgress(progressCode, true, 0)
        currentItem?.let { uploadUpgradeState(it, progressCode) }
    }

    override fun onTelinkOtaSuccess(tag: String?) {
        NiuLog.verbose(otaLogTag, "onTelinkOtaSuccess")
        // A Telink success always refers to the ECU_BT item, and the next Bluetooth start waits
        // 6000 ms.
        bleOtaDelayMillis = 6000L
        OtaManager.getInstance().stop(false)
        OtaManager.getInstance().callback = null
        updateProgress(channelType, true, 1000)
        handleOtaSuccess(ecuBtItem.devicetype)
    }

    override fun otaLogForDebug(str: String) {
        // not in use
    }

    companion object {

        /**
         * 是否属于ble key 升级类型
         */
        private fun isBleKeyType(devicetype: String?): Boolean {
            return devicetype == "ECU_BT_BLEKEY1" || devicetype == "ECU_BT_BLEKEY2"
        }

        /**
         * Opens the page for a result with only the serial, so autoStart defaults to false.
         */
        @JvmStatic
        fun startForResult(activity: Activity, sn: String?, requestCode: Int) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            activity.startActivityForResult(
                IntentUtils.createIntent(activity, FotaUpdateActivity::class.java, bundle),
                requestCode
            )
        }

        /**
         * Opens the page for a result (the ext-device OTA link and the recorder settings page use
         * it); the same as startForResult.
         */
        @JvmStatic
        fun start(activity: Activity, sn: String?, requestCode: Int) {
            startForResult(activity, sn, requestCode)
        }

        /**
         * 兼容java
         * @param context
         * @param sn
         * @param autoStart
         */
        @JvmStatic
        fun start(context: Context, sn: String?, autoStart: Boolean) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("autoStart", autoStart)
            context.startActivity(
                IntentUtils.createIntent(
                    context,
                    FotaUpdateActivity::class.java,
                    bundle
                )
            )
        }

        //设置MTU结果，可以直接升级
        private fun onMtuSetStatus(
            activity: FotaUpdateActivity,
            bleDevice: BleDeviceController,
            item: DeviceOtaBean.Item,
            mtuSetStatus: Int
        ) {
            // The status is only logged; the transfer starts whatever sendTimed reported.
            NiuLog.error(activity.otaLogTag, "doBleOta 1customMtu mtuSetStatus=$mtuSetStatus")
            activity.handleBleConnectResult(bleDevice, item)
        }

        private const val MODE_ONE = 0x01
        private const val MODE_TWO = 0x02
        private const val MODE_THREE = 0x03

        private const val DEFAULT_STATE_VALUE = 0x01
        private const val STEP_TWO = 0x02
        private const val REASON_SKIP = 0x03

        private const val PHASE_ONE = 0x01
        private const val MSG_CHECK_DONE = 0x02
        private const val PHASE_THREE = 0x03

        // The handler's messages (handleMessage): 1 download progress, 2 a downloaded item is
        // ready for the Bluetooth update, 3 a download failed (its code in arg1).
        private const val MSG_DOWNLOADING = 1
        private const val MSG_UP_PROGRESS = 2
        private const val MSG_DOWNLOAD_RESULT = 3
    }

}
