/*
 * Runs the skate-specific BLE work that follows a connection: it reads status flags, syncs ride
 * and fault records, reads and uploads the security log, checks firmware versions against the
 * server, and runs an optional heartbeat. afterBleReady is the entry point: it reads
 * foc_k_realtime_status1 and foc_k_function_status1, then syncConfig schedules the security log
 * read, the record sync and, after the page checks, the chain checkAndSyncVersion →
 * readDeviceVersions → uploadDeviceVersions that may show the OTA dialog. Every command goes
 * through BleDeviceCommands, mostly by way of sendCommandsWithDelay. The only mutable state is
 * syncJob, the heartbeat coroutine. Async callbacks compare their sn with VehicleStore's current
 * sn, so results for a vehicle the user has left are dropped.
 */
package com.vallaren.cloud.modules.skate.util

import android.app.Activity
import android.content.Context
import api.ApiResult
import app.codec.ByteUtils
import app.codec.HexUtils
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.modules.skate.SkateOtaActivity
import com.vallaren.cloud.modules.skate.binding.SkateNoviceCourseActivity
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.NumberUtils
import app.common.DeviceType
import app.ble.field.BleField
import app.ota2.OtaManager
import app.ble.state.SnMessageHandler
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 滑板车业务特有的BLE协议方法
 */
object SkateBleHelper {

    /**
     * The running heartbeat coroutine, or null. startHeartbeatLoop cancels any previous job before
     * it stores a new one, so at most one loop is kept here at a time.
     */
    private var syncJob: Job? = null
    private val logTag = javaClass.simpleName

    /**
     * 检测设备版本
     */
    private fun checkAndSyncVersion(sn: String, productType: String) {
        // Read before the opt-out check but used only after it. A null top activity passes the
        // page check, so the version read still goes ahead.
        val activity: Activity? = ActivityStack.topActivity
        if (!AppDataShare.shouldShowOtaNewVersionTip(sn)) {
            //用户已经不提示了,不需要检测最新固件版本
            return
        }
        // The OTA and novice-course pages are excluded here and again in uploadDeviceVersions,
        // because the top activity can change while the BLE read and the HTTP request are in
        // flight.
        if ((activity is SkateOtaActivity) || (activity is SkateNoviceCourseActivity)) {
            // 已经在升级页面，不需要再检测最新固件版本
            return
        }
        // The callback always gets a map, possibly empty, even when error is set. So a partial
        // read still refreshes the cache and still goes on to the upload step.
        readDeviceVersions(productType, BiCallback { versionRes: Map<String, String>, error: NiuBleException? ->
            if (sn != VehicleStore.getInstance().sn) {
                //SN不一致, 已经切换到其他车辆了, 最新固件版本检测 数据直接丢弃
                return@BiCallback
            }
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(logTag, "readDeviceVer: " + JsonUtils2.toJsonString(versionRes))
            }
            //设备版本更新到车辆缓存
            if (versionRes.isNotEmpty()) {
                // Only non-empty maps are written, so a failed read never wipes versions that were
                // cached earlier.
                CarManager.updateDeviceConfig(sn, versionRes)
            }
            //检测最新固件版本
            uploadDeviceVersions(sn, versionRes, productType)
        })
    }

    /**
     * 已连接时每12秒发送一次心跳(读取 foc_k_accelerator_ad)
     */
    private fun startHeartbeatLoop(sn: String) {
        // Stops any earlier loop first. Calling this twice for the same or another sn leaves a
        // single loop running.
        cancelHeartbeat()
        // Runs on IO so the 12 s wait never blocks the UI. The loop ends only when cancelHeartbeat
        // cancels the job, which takes effect at the delay suspension point.
        syncJob = CoroutineScope(Dispatchers.IO).launch {
            repeat(Int.MAX_VALUE) {
                // Connection is checked on every pass. Disconnecting pauses the heartbeat rather
                // than ending the loop, and it resumes on its own after a reconnect to the same
                // sn.
                if (CarBleController.getInstance().isConnectedTo(sn)) {
                    // 记录同步、固件升级或OTA进行中 不发心跳
                    if (!BleRecordSyncer.instance.isSyncing
                        && !BleManager2.getInstance().isUpgrading()
                        && !OtaManager.getInstance().isInProgress
                    ) {
                        // The command is sent from the main dispatcher. No callback is passed, so
                        // a failed heartbeat is neither reported nor retried before the next pass.
                        withContext(Dispatchers.Main) {
                            sendSingleCommand("heartbeat.foc_k_accelerator_ad",
                                ProtocolConfig.getEntry("foc_k_accelerator_ad"), null)
                        }
                    }
                }
                // The 12 s pause also applies when the heartbeat was skipped because a sync,
                // firmware upgrade or OTA was running, or the vehicle was not connected.
                delay(12_000)
            }
        }
    }

    /**
     * 读取状态后同步里程数据、检测固件版本
     */
    private fun syncConfig(
        context: Context,
        sn: String,
        productType: String,
        focFuncStatus: Long,
        focRealtimeStatus: Long
    ) {
        // focFuncStatus and focRealtimeStatus come from the readKConfig response in afterBleReady.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "syncConfig, focFuncStatus=$focFuncStatus  focRealtimeStatus=$focRealtimeStatus")
        }
        // Checked before anything is scheduled, so no delayed tasks are posted while an upgrade
        // runs.
        if (BleManager2.getInstance().isUpgrading()) {
            NiuLog.warn(logTag, "syncConfig , 正在升级")
            //固件升级中不需要同步
            return
        }
        // Both values at zero count as a failed status read. If only one is zero, the method
        // carries on: for example, realtime 0 with function 8192 still schedules the security log
        // and the version check.
        if (focFuncStatus == 0L && focRealtimeStatus == 0L) {
            //读取状态失败
            return
        }
        // Computed once and reused for the record sync and the novice-course gate below.
        val scooterVersion = DeviceType.isKickScooterAny(productType)
        // The two tasks below are posted through a handler bound to this sn.
        val handler = SnMessageHandler(sn)
        // 读取安全日志
        handler.postDelayed({
            readSecurityLog(sn, productType)
            //同步里程数据
            syncKRideData(sn, scooterVersion, focRealtimeStatus)
        }, 1500)
        //检测最新固件版本
        val activityStack = ActivityStack
        // While the pairing page is anywhere in the stack, the version check is skipped; only the
        // 1500 ms task above still runs.
        if (activityStack.hasActivity(CarLinkConnectActivity::class.java)) {// 在连接配对页面
            NiuLog.error(logTag, "syncConfig 在连接配对页面")
            return
        }
        // 8192 is 0x2000. Example: a scooter with focFuncStatus 0x2001 carries the flag and moves
        // on to the version check, while 0x0001 opens the course and the version check never runs.
        if (scooterVersion && !NumberUtils.hasLongFlag(focFuncStatus, 8192)) { // 功能状态未带 0x2000 标志时进入新手教学
            NiuLog.error(logTag, "syncConfig 进入新手教学")
            // Guards against opening a second course page when syncConfig runs again while one is
            // already in the stack.
            if (!activityStack.hasActivity(SkateNoviceCourseActivity::class.java)) {
                SkateNoviceCourseActivity.start(false, sn, productType, context)
            }
            return
        }
        // Posted 2000 ms after the call, so it runs about 500 ms after the security log and record
        // sync task.
        handler.postDelayed({
            checkAndSyncVersion(sn, productType)
        }, 2000)
    }

    /**
     * 连接安全后同步里程数据
     */
    private fun syncKRideData(sn: String, isBleKickScooter: Boolean, focRealtimeStatus: Long) {
        // The raw status value is uploaded before any check, so it is sent even when the value is
        // zero or negative.
        val errLog: MutableMap<String, Any> = HashMap()
        errLog["foc_k_realtime_status1"] = focRealtimeStatus
        CarManager.uploadBleErrLog(sn, errLog, null)
        // A value of zero or less means there is nothing to sync, and this also keeps the flag
        // tests off negative values.
        if (focRealtimeStatus <= 0) {
            return
        }
        // 是否需要同步里程
        val syncRide = NumberUtils.hasLongFlag(focRealtimeStatus, 2048)
        // 是否需要同步故障
        val syncFault = NumberUtils.hasLongFlag(focRealtimeStatus, 4096)
        NiuLog.error(logTag, "syncKRideData syncRide=$syncRide syncFault=$syncFault")
        // The syncer is started only if at least one flag is set.
        if (syncRide || syncFault) {
            BleRecordSyncer.instance.startSync(sn, isBleKickScooter, syncRide, syncFault)
        }
    }

    /**
     * Turns one 8-hex-character security log entry into an upload map, or returns null when the
     * entry is empty or cannot be parsed.
     */
    private fun parseSecurityLog(data: String): HashMap<String, Any?>? {
        //值转换为二进制编码
        val bytes = HexUtils.hexToBytes(data)
        try {
            // The code reads string positions 4 to 31 of the joined binary text. Positions 0 to 3
            // are never used.
            val bitString: String = ByteUtils.toBinaryString(bytes[0]) +
                    ByteUtils.toBinaryString(bytes[1]) +
                    ByteUtils.toBinaryString(bytes[2]) +
                    ByteUtils.toBinaryString(bytes[3])
            // Field widths in bits: year 5, month 4, day 5, hour 5, minute 6, error 3. Example:
            // year bits 00010 give 2, and month bits 0011 give 3.
            val year = bitString.substring(4, 9).toInt(2)
            val month = bitString.substring(9, 13).toInt(2)
            val day = bitString.substring(13, 18).toInt(2)
            val hour = bitString.substring(18, 23).toInt(2)
            val minute = bitString.substring(23, 29).toInt(2)
            val errCode = bitString.substring(29, 32).toInt(2)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(logTag, "parseSecurityLog " + bitString + " " + year + "-" + month + "-"
                        + day + " " + hour + ":" + minute + " " + errCode)
            }
            // An all-zero date marks an unused slot. errCode is not part of this test, so a zero
            // date with a non-zero code still counts as empty.
            if (year == 0 && month == 0 && day == 0 && hour == 0 && minute == 0) {
                //数据为空 年月日 时分都是0
                return null
            }
            val calendar = Calendar.getInstance()
            // The year is stored as an offset from 2023 and the month is 1-based, while Calendar
            // months start at 0. Example: year 2 and month 3 give 2025 and Calendar index 2.
            // Seconds are set to 0 and milliseconds keep their current value.
            calendar[year + 2023, month - 1, day, hour, minute] = 0
            val errMap = HashMap<String, Any?>()
            errMap["date"] = calendar.timeInMillis
            // errCode takes 3 bits, so fault_code_1 always falls in the range 1000 to 1007.
            errMap["fault_code_1"] = errCode + 1000
            return errMap
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        return null
    }

    private fun cancelHeartbeat() {
        // Cancelling an already finished or null job does nothing, so this can be called at any
        // time.
        syncJob?.cancel()
        syncJob = null
    }

    /**
     * 上传设备版本并检测新固件
     */
    private fun uploadDeviceVersions(
        sn: String,
        versionRes: Map<String, String>,
        productType: String,
    ) {
        // An empty map means nothing was read, so no server request is made.
        if (versionRes.isEmpty()) {
            return
        }
        val deviceList: List<OtaDeviceType> = buildOtaDeviceList(versionRes)
        // The request is made only when versionRes is non-empty. On error nothing happens and no
        // dialog is shown.
        CarManager.checkHasOtaUpgrade(sn, deviceList, "2",
            object : ResponseCallback<OtaCheckHasNew>() {
                override fun onError(msg: String, code: Int) {}
                override fun onResult(result: ApiResult<OtaCheckHasNew>) {
                    // This response arrives asynchronously, so the sn is checked again here after
                    // the HTTP round trip.
                    if (sn != VehicleStore.getInstance().sn) {
                        //滑板车SN已经切换 不处理
                        return
                    }
                    val activity: Activity? = ActivityStack.topActivity
                    if ((activity is SkateOtaActivity)
                        || (activity is SkateNoviceCourseActivity)
                    ) {
                        // 已经在升级页面(不需要再检测最新固件版本)
                        return
                    }
                    val ochn: OtaCheckHasNew? = result.data
                    var hasNew = false
                    // One supported type is enough to prompt. Example: hasNewList ["LCU"] for a
                    // product that is not BleKickScooterV2 shows no dialog, while ["LCU", "FOC"]
                    // does.
                    ochn?.hasNewList?.forEach { type ->
                        if (isOtaDeviceSupported(type, productType)) {
                            hasNew = true
                        }
                    }
                    if (hasNew) {
                        //有新固件版本 提示升级
                        val latest: OtaCheckHasNew? = result.data
                        // The second argument is true only when data is present and flagged as
                        // recommended. The action opens the OTA page from the application context.
                        NiuStatusDialogManager.getInstance().showOtaNewVersionDialog(
                            sn, latest != null && latest.isHasRecommend(), object : Action {
                                override fun run() {
                                    SkateOtaActivity.launch(ActivityStack.application)
                                }
                            })
                    }
                }
            })
    }

    /**
     * Reads the board, FOC, BMS and, on V2 kick scooters, LCU versions in one request, then the
     * ECU Bluetooth version. It renames the keys to the names buildOtaDeviceList expects and
     * always calls back with the map, which may be partial.
     */
    fun readDeviceVersions(
        productType: String,
        callback: BiCallback<Map<String, String>, NiuBleException>
    ) {
        // One map is filled by both the field read and the later ECU read, and the same map object
        // is handed to the callback.
        val resultMap: MutableMap<String, String> = HashMap()
        val keys: ArrayList<DataField> = ArrayList(8)
        keys.add(ProtocolConfig.getEntry("db_k_sw_ver"))
        keys.add(ProtocolConfig.getEntry("db_k_hw_ver"))
        keys.add(ProtocolConfig.getEntry("foc_k_s_ver"))
        keys.add(ProtocolConfig.getEntry("foc_k_h_ver"))
        // Chooses between the _n BMS fields and the older BMS fields. The same flag decides which
        // keys onSuccess parses, so the request and the parsing always agree.
        var bmsField = DeviceType.isBleKickScooterV2(productType) || DeviceType.isEBike(productType)
        if (!bmsField && DeviceType.isBleKickScooter(productType)) {
            bmsField = DeviceType.isKqiOrAlphaX5(VehicleStore.getInstance().vehicleType, VehicleStore.getInstance().scooterVersion)
        }
        if (bmsField) {
            keys.add(BleField.getField("bms_s_ver_n"))
            // For e-bikes only bms_s_ver_n is requested. bms_h_ver is then filled only if the
            // response happens to contain bms_h_ver_n.
            if (!DeviceType.isEBike(productType)) {
                keys.add(BleField.getField("bms_h_ver_n"))
            }
        } else {
            keys.add(BleField.getField("bms_s_ver"))
            keys.add(BleField.getField("bms_h_ver"))
        }
        if (DeviceType.isBleKickScooterV2(productType)) {
            // LCU 软件 / 硬件版本
            keys.add(BleField.getField("lcu_soft_ver"))
            keys.add(BleField.getField("lcu_hard_ver"))
        }
        // The 500 is passed in the same position as delayedMs in sendCommandsWithDelay.
        BleDeviceCommands.sendFieldListAsync("read.deviceSW", keys, 500, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                // After a disconnect the ECU read is skipped and the callback gets whatever the
                // map holds at that point (empty on this path), together with the error.
                if (e.isBleDisconnect) {
                    callback.accept(resultMap, e)
                    return
                }
                // 非断连错误时仍读取 ECU 蓝牙版本
                readEcuBtVersion(productType, BiCallback { versionStr: String, exception: NiuBleException? ->
                    if (versionStr.isNotEmpty()) {
                        // Only non-empty ECU versions are kept. The callback then reports the
                        // original field-read error, not the ECU read's own exception.
                        resultMap["ecu_bt_ver"] = versionStr
                    }
                    callback.accept(resultMap, e)
                })
            }

            override fun onSuccess(responseData: String) {
                // A response that cannot be parsed skips all field keys but still goes on to the
                // ECU read.
                val jsonObject: JSONObject? = JsonUtils2.parseJsonObject(responseData)
                if (jsonObject != null) {
                    var value: String? = jsonObject.getString("db_k_sw_ver")
                    if (!value.isNullOrEmpty()) {
                        // Keys are renamed here from db_k_sw_ver to db_sw_ver, and likewise for
                        // the other fields, to match buildOtaDeviceList.
                        resultMap["db_sw_ver"] = value
                    }
                    value = jsonObject.getString("db_k_hw_ver")
                    if (!value.isNullOrEmpty()) {
                        resultMap["db_hw_ver"] = value
                    }
                    value = jsonObject.getString("foc_k_s_ver")
                    if (!value.isNullOrEmpty()) {
                        resultMap["foc_s_ver"] = value
                    }
                    value = jsonObject.getString("foc_k_h_ver")
                    if (!value.isNullOrEmpty()) {
                        resultMap["foc_h_ver"] = value
                    }
                    if (bmsField) {
                        value = jsonObject.getString("bms_s_ver_n")
                        if (!value.isNullOrEmpty()) {
                            // The _n values are stored as they are under the plain BMS keys, so
                            // later steps do not need to know which field was read.
                            resultMap["bms_s_ver"] = value
                        }
                        value = jsonObject.getString("bms_h_ver_n")
                        if (!value.isNullOrEmpty()) {
                            resultMap["bms_h_ver"] = value
                        }
                    } else {
                        value = jsonObject.getString("bms_s_ver")
                        if (!value.isNullOrEmpty()) {
                            // Only the older BMS fields go through NumberUtils.formatVersionName
                            // before storing.
                            resultMap["bms_s_ver"] = NumberUtils.formatVersionName(value)
                        }
                        value = jsonObject.getString("bms_h_ver")
                        if (!value.isNullOrEmpty()) {
                            resultMap["bms_h_ver"] = NumberUtils.formatVersionName(value)
                        }
                    }
                    // LCU 版本
                    value = jsonObject.getString("lcu_soft_ver")
                    // These keys are parsed for every product type but are only requested for
                    // BleKickScooterV2, so on other types they are simply absent.
                    if (!value.isNullOrEmpty()) {
                        resultMap["lcu_soft_ver"] = value
                    }
                    value = jsonObject.getString("lcu_hard_ver")
                    if (!value.isNullOrEmpty()) {
                        resultMap["lcu_hard_ver"] = value
                    }
                }
                // 再读取 ECU 蓝牙版本
                readEcuBtVersion(productType, BiCallback { versionStr: String, exception: NiuBleException? ->
                    if (versionStr.isNotEmpty()) {
                        resultMap["ecu_bt_ver"] = versionStr
                    }
                    // On this path the callback gets the ECU read's exception, which can be null
                    // when both reads succeed.
                    callback.accept(resultMap, exception)
                })
            }
        }, 1)
    }

    /**
     * 请求车辆状态
     */
    fun requestStatus(forced: Boolean) {
        // Always sends FOC command 16 to the current MAC with no callback, whatever the value of
        // forced.
        writeCmdCurrentMac(16, null)
    }

    fun readEcuBtVersion(productType: String, callback1: BiCallback<String, NiuBleException>) {
        // The unchecked cast lets a callback with non-null types be passed where nullable
        // parameters are expected. The last argument is 2 for kick scooters and e-bikes, otherwise
        // 1.
        BleDeviceCommands.readSoftwareVersion(@Suppress("UNCHECKED_CAST") (callback1 as BiCallback<in String?, in NiuBleException?>), if (DeviceType.isBleKickScooterOrEBike(productType)) 2 else 1)
    }

    /**
     * 读取当前实时状态
     */
    fun readCurrentStatus() {
        // Uses whatever MAC is currently controlled rather than one looked up by sn.
        val strMac: String = CarBleController.getInstance().currentMac
        BleDeviceCommands.sendCmdAction(strMac, "readCurStatusByBle", true)
    }

    /**
     * 清除该车辆的缓存记录
     */
    fun clearCache(sn: String) {
        // Deletes cached records stored under the given key.
        SkateRecordCache.deleteRecords(sn)
    }

    //======================================= BLE命令封装 =======================================

    /**
     * 主动读取 foc_k_realtime_status1 并同步里程/故障数据
     */
    fun readRealtimeStatus(sn: String, productType: String) {
        // Pending uploads are retried first, even when the vehicle is not connected or a sync is
        // running.
        uploadPendingCache()
        if (!CarBleController.getInstance().isConnectedTo(sn)) return
        // The same busy checks as the heartbeat loop, so a status read never overlaps record sync,
        // firmware upgrade or OTA.
        if (BleRecordSyncer.instance.isSyncing
            || BleManager2.getInstance().isUpgrading()
            || OtaManager.getInstance().isInProgress
        ) return

        sendSingleCommand("read.foc_k_realtime_status1",
                ProtocolConfig.getEntry("foc_k_realtime_status1"),
                object : CommandRequest.ResultCallback {
                    override fun onError(e: NiuBleException) {
                        NiuLog.printStackTrace(e)
                    }

                    override fun onSuccess(responseData: String) {
                        val focRealtimeStatus: Long = JsonUtils2.getLong(responseData,
                            "foc_k_realtime_status1")
                        // Same path as the status read in afterBleReady. A missing or zero value
                        // only uploads the error log entry and starts no sync.
                        SkateBleHelper.syncKRideData(sn,
                            DeviceType.isKickScooterAny(productType),
                            focRealtimeStatus)
                    }
                })
    }

    /**
     * 读取安全日志并上传，上传成功后清空安全日志
     */
    fun readSecurityLog(sn: String, productType: String) {
        // Unlike readRealtimeStatus, only the firmware upgrade state is checked here.
        if (BleManager2.getInstance().isUpgrading()) {
            //固件升级中不读取安全日志
            return
        }
        val isBleKickScooterV2 = DeviceType.isBleKickScooterV2(productType)
        // Only V2 kick scooters, or BLE kick scooters that isKqiOrAlphaX5 accepts, have the log.
        // Every other product returns without any BLE traffic.
        var useNByte = isBleKickScooterV2
        if (!useNByte && DeviceType.isBleKickScooter(productType)) {
            useNByte = DeviceType.isKqiOrAlphaX5(VehicleStore.getInstance().vehicleType,
                VehicleStore.getInstance().scooterVersion)
        }
        if (!useNByte) {
            return
        }
        val config = ProtocolConfig
        sendSingleCommand("read.db_k_security_log",
            config.getEntry(config.securityLogKey),
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    NiuLog.printStackTrace(e)
                }

                override fun onSuccess(responseData: String) {
                    //值转换为二进制编码
                    val errLog: String = JsonUtils2.getString(responseData,
                        ProtocolConfig.securityLogKey)
                    // Exactly 128 hex characters are accepted, which is 16 entries of 8. Any other
                    // length is ignored without a log message.
                    if (errLog.length == 16 * 8) {
                        val errDatas: MutableList<Any> = mutableListOf()
                        var start = 0
                        // Entries are parsed in order and parsing stops at the first empty or
                        // unparseable one. Example: if entry 3 is all zero, only entries 1 and 2
                        // are uploaded.
                        while (start + 8 <= errLog.length) {
                            val data: String = errLog.substring(start, start + 8)
                            val errItem = parseSecurityLog(data)
                            if (errItem != null) {
                                errDatas.add(errItem)
                            } else {
                                break
                            }
                            start += 8
                        }
                        // Nothing is uploaded, and the log is not cleared, when even the first
                        // entry is empty.
                        if (errDatas.isEmpty()) {
                            return
                        }
                        // The device log is cleared only after the upload succeeds, so a failed
                        // upload keeps the entries for the next read.
                        CarManager.uploadBatteryErrorLogs(sn, errDatas, object :
                            ResponseCallback<String>() {
                            override fun onError(msg: String, code: Int) {}
                            override fun onResult(result: ApiResult<String>) {
                                // 上传安全日志成功 清空安全日志
                                writeKCmd(14)
                            }
                        })
                    }
                }
            })
    }

    /**
     * 上传缓存的记录，上传成功后清除缓存
     */
    fun uploadPendingCache() {
        val allCache = SkateRecordCache.getAllRecords()
        // Each cache key is sent as the upload's method argument and deleted under the same key. A
        // null cache means nothing to do.
        allCache?.forEach { (method, datas) ->
            //上报记录
            CarManager.uploadTrackRecords(method, datas, object : ResponseCallback<String>() {
                override fun onError(msg: String, code: Int) {
                    // Only these three error codes discard the cached batch. Any other error keeps
                    // it for the next retry.
                    if (code == 1301 || code == 1302 || code == 1306) {
                        // 这些错误码下直接清除缓存
                        SkateRecordCache.deleteRecords(method)
                    }
                }

                override fun onResult(result: ApiResult<String>) {
                    // Success removes every record stored under this key.
                    SkateRecordCache.deleteRecords(method)
                }
            })
        }
    }

    // ======================================= 封装公共命令 =======================================

    /**
     * 使用当前控制车辆MAC 写入 db_k_cmd 指令
     */
    fun writeKCmd(cmd: Int, callback: CommandRequest.ResultCallback? = null) {
        // The action tag carries the command number. Example: cmd 14 gives "write.db_k_cmd-14".
        val action = "write.db_k_cmd-$cmd"
        // The field is built with cmd as its value, not read from the vehicle.
        val fields = listOf(ProtocolConfig.getEntryOrDefault("db_k_cmd", cmd.toString()))
        val strMac: String = CarBleController.getInstance().currentMac
        // The 2000 ms delay is passed in the delay position, and the MAC is pinned to the
        // controlled vehicle at call time.
        BleDeviceCommands.sendFieldListAsync(action, fields, 2000L, callback, 1, strMac)
    }

    /**
     * 使用当前控制车辆MAC  发送FOC指令
     */
    fun writeCmdCurrentMac(cmd: Int, callback: CommandRequest.ResultCallback?) {
        // Resolves the MAC when called, so a later change of vehicle does not redirect this
        // command.
        val strMac: String = CarBleController.getInstance().currentMac
        writeFocCmd(strMac, cmd, callback)
    }

    /**
     * Builds a foc_k_cmd write with the command as its string value and tags the action with it.
     * Example: cmd 16 gives "write.foc_k_cmd-16".
     */
    fun writeFocCmd(mac: String, cmd: Int, callback: CommandRequest.ResultCallback?) {
        val action = "write.foc_k_cmd-$cmd"
        val value = cmd.toString()
        val fields: List<DataField> = listOf(ProtocolConfig.getEntryOrDefault("foc_k_cmd", value))
        BleDeviceCommands.sendFieldListAsync(action, fields, 2000L, callback, 1, mac)
    }

    // ======================================= 生命周期 & 配置 =======================================

    /**
     * BLE初始化完成后 执行一次
     */
    fun afterBleReady(context: Context, sn: String, productType: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "afterBleReady")
        }
        //设置车辆蓝牙模块时间
        if (DeviceType.isBleKickScooterOrEBike(productType)) {
            val handler = SnMessageHandler(sn)
            // The 600 ms delay puts the clock write and ECU read ahead of syncConfig's 1500 and
            // 2000 ms tasks, but the status read below is queued straight away.
            handler.postDelayed({
                BleRecordSyncer.instance.setBmsCalendar()
                if (DeviceType.isBleKickScooter(productType)) {
                    readEcuBtVersion(productType,
                        BiCallback { btVer: String, error: NiuBleException? ->
                            onBtVersion(sn, btVer)
                        })
                }
            }, 600)
        }
        // Capacity 2 covers the common case, and the list grows when the e-bike mileage field is
        // added.
        val fields: MutableList<DataField> = ArrayList(2)
        fields.add(ProtocolConfig.getEntry("foc_k_realtime_status1"))
        fields.add(ProtocolConfig.getEntry("foc_k_function_status1"))
        if (DeviceType.isEBike(productType)) {
            fields.add(ProtocolConfig.getEntry("db_k_estimated_mileage"))
        }
        // The default delay of 0 is used. On error, syncConfig never runs, so nothing is synced or
        // checked on this connection.
        sendCommandsWithDelay("readKConfig", fields, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                NiuLog.printStackTrace(e)
            }

            override fun onSuccess(responseData: String) {
                val jsonObject = JsonUtils2.parseJsonObject(responseData)
                if (jsonObject != null) {
                    val focFuncStatus =
                        JsonUtils2.getLongValue(jsonObject, "foc_k_function_status1")
                    val focRealtimeStatus =
                        JsonUtils2.getLongValue(jsonObject, "foc_k_realtime_status1")
                    // Called before the mileage handling, so the e-bike mileage below is stored
                    // even when syncConfig returns early.
                    syncConfig(context, sn, productType, focFuncStatus, focRealtimeStatus)
                    if (DeviceType.isEBike(productType)) {
                        val estimatedMileage: Int =
                            JsonUtils2.getIntValue(jsonObject, "db_k_estimated_mileage") / 100
                        if (estimatedMileage > 0) {
                            AppDataShare.getInstance()
                                .setFromDeviceMileageRatio(sn, estimatedMileage)
                            CacheManager.setBatteryNum(estimatedMileage)
                        }
                    }
                }
            }
        })
    }

    /**
     * 蓝牙版本为 K1Q32V07 时启动心跳，否则取消心跳
     */
    fun onBtVersion(sn: String, btVer: String) {
        // The check is an exact string match. Any other value, including an empty string from a
        // failed read, stops the heartbeat.
        if ("K1Q32V07" == btVer) {
            startHeartbeatLoop(sn)
        } else {
            cancelHeartbeat()
        }
    }

    /**
     * Maps the renamed version keys to OTA device entries in the order ECU_BT, DB, FOC, BMS, LCU.
     * An entry is added only when its software version is non-empty, and a missing hardware
     * version becomes "".
     */
    fun buildOtaDeviceList(verMap: Map<String, String>): MutableList<OtaDeviceType> {
        val deviceList: MutableList<OtaDeviceType> = ArrayList(5)
        val ecuBtVer = verMap["ecu_bt_ver"]
        if (!ecuBtVer.isNullOrEmpty()) {
            deviceList.add(OtaDeviceType("ECU_BT", ecuBtVer, ""))
        }
        val dbSwVer = verMap["db_sw_ver"]
        if (!dbSwVer.isNullOrEmpty()) {
            // Example: {db_sw_ver: "1.2"} with no db_hw_ver gives OtaDeviceType("DB", "1.2", ""),
            // while a db_hw_ver on its own adds nothing.
            deviceList.add(OtaDeviceType("DB", dbSwVer, verMap["db_hw_ver"].orEmpty()))
        }
        val focSVer = verMap["foc_s_ver"]
        if (!focSVer.isNullOrEmpty()) {
            deviceList.add(OtaDeviceType("FOC", focSVer, verMap["foc_h_ver"].orEmpty()))
        }
        val bmsSVer = verMap["bms_s_ver"]
        if (!bmsSVer.isNullOrEmpty()) {
            deviceList.add(OtaDeviceType("BMS", bmsSVer, verMap["bms_h_ver"].orEmpty()))
        }
        // LCU 仅 BleKickScooterV2 设备读取 lcu_soft_ver / lcu_hard_ver
        val lcuSVer = verMap["lcu_soft_ver"]
        if (!lcuSVer.isNullOrEmpty()) {
            deviceList.add(OtaDeviceType("LCU", lcuSVer, verMap["lcu_hard_ver"].orEmpty()))
        }
        return deviceList
    }

    /**
     * Filters the server's hasNewList in uploadDeviceVersions. Unknown types never trigger the
     * dialog.
     */
    fun isOtaDeviceSupported(deviceType: String, productType: String): Boolean {
        return when (deviceType) {
            "DB", "BMS", "FOC", "ECU_BT" -> true
            // LCU 仅 BleKickScooterV2 支持
            "LCU" -> DeviceType.isBleKickScooterV2(productType)
            else -> false
        }
    }

    //======================================= 封装通用接口 =======================================

    /**
     * 发送单个命令
     */
    fun sendSingleCommand(cmdAction: String, dataField: DataField,
                           callback: CommandRequest.ResultCallback? = null) {
        // Goes through sendCommandsWithDelay with its default delay of 0.
        sendCommandsWithDelay(cmdAction, listOf(dataField), callback)
    }

    /**
     * 发送多个命令
     * @param cmdAction 命令标记
     * @param dataFieldList 数据字段
     * @param delayedMs 延迟发送时间
     * @param callback 回调
     */
    fun sendCommandsWithDelay(cmdAction: String, dataFieldList: List<DataField>,
                       callback: CommandRequest.ResultCallback? = null, delayedMs: Long = 0L) {
        // Unlike writeKCmd and writeFocCmd, no MAC is passed here, so the target is left to
        // BleDeviceCommands.
        BleDeviceCommands.sendFieldListAsync(cmdAction, dataFieldList, delayedMs, callback, 1)
    }

    /**
     * 主动发送某条命令 立即发送
     */
    fun sendSingleCommandNow(cmdAction: String, dataField: DataField,
                             callback: CommandRequest.ResultCallback? = null) {
        // Wraps one field in a list and hands it to sendCommandsNow.
        sendCommandsNow(cmdAction, listOf(dataField), callback)
    }

    /**
     * 主动发送多条命令 立即发送
     */
    fun sendCommandsNow(cmdAction: String, dataFieldList: List<DataField>,
                        callback: CommandRequest.ResultCallback? = null) {
        // Uses sendFieldListNow instead of sendFieldListAsync and takes no delay argument.
        BleDeviceCommands.sendFieldListNow(cmdAction, dataFieldList, callback, 1)
    }
}
