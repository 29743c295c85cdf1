/*
 * Runs one vehicle command, named by cmdId, over one of three paths (kick-scooter Bluetooth,
 * regular Bluetooth, or the network API) and then confirms it by reading the vehicle's state until
 * the expected value appears. execute picks the path, posts a reissue message and a timeout
 * message on the handler, and sends the command. A successful send posts MSG_RETRY, which
 * handleMessage turns into pollCmdStatus, which reposts MSG_RETRY until the state matches. The run
 * ends through release, which sets finished and clears pending messages, so later callbacks and
 * messages are ignored. State values pushed from outside can also end a run early through
 * canHandle.
 */
package com.vallaren.cloud.main.niustatus.view

import android.os.Looper
import android.os.Message
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.SoftHandler
import app.common.DeviceType
import toast.ToastUtils

/**
 * 车辆指令执行器：通过蓝牙、滑板车蓝牙或网络下发指令，并查询车辆状态确认执行结果
 */
class CarCmdExecutor(
    private val sn: String,
    private val skuName: String,
    private val cmdId: String,
    private val isBle: Boolean,
    private val callback: ValueCallback2<Triple<Int, String, String>>,
    private val productType: String,
    private val waitForCarState: Boolean = false // 是否需要等待车的状态返回
) : SoftHandler.MessageListener {
    /**
     * The CODE_ values become the first element of the Triple passed to callback, and the string
     * constants below become its second element, the failure code, for unknown commands and
     * timeouts.
     */
    companion object {
        const val CODE_SUCCESS = 0   // 成功
        const val CODE_FAILURE = 1       // 失败
        const val CODE_TIMEOUT = 2       // 超时

        /**
         * MSG_TIMEOUT carries its failure code in the message obj, MSG_RETRY means check the
         * result now, and MSG_QUERY_STATUS resends the command once on the same path.
         */
        private const val MSG_TIMEOUT = 1     // 执行超时
        private const val MSG_RETRY = 2       // 重试
        private const val MSG_QUERY_STATUS = 3 // 补发指令

        private const val UNKNOWN_CMD = "unknow_cmd"   //未知命令
        private const val TIMEOUT_BY_BLE = "timeout_by_ble"  //蓝牙命令超时
        private const val TIMEOUT_BY_IOT = "timeout_by_iot"  //互联命令超时
    }

    /**
     * Set only by release; once true, handleMessage and the send and read callbacks drop their
     * work, which is what stops the retry loop.
     */
    private var finished = false
    /**
     * Includes cmdId so log lines from executors running different commands can be told apart.
     */
    private val logTag = "CarCmdExecutor$cmdId"

    /**
     * Evaluated once at construction: true when the product is not a kick scooter and the
     * Bluetooth controller reports its enabled status. It then selects the vcu_ fields from
     * BleFieldRegistry instead of the BleField ones, both for sending and for reading state.
     */
    private val useVcu = !DeviceType.isKickScooter(productType) && BleManager2.getInstance().isBleEnabledStatus()
    /**
     * Created with the main looper; the timeout, retry and reissue messages all go through it to
     * handleMessage, and release clears them in one call.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())

    /**
     * 上报统计指令发送
     */
    private fun reportCmdStat() {
        // Called once from execute after the support check; commands not listed, such as lock and
        // unlock, are not tracked.
        when (cmdId) {
            "fortification_on" -> {
                // 设防
                EventTracker.trackFortificationSwitch(skuName, sn, true)
            }
            "cushion_lock_on" -> {
                // 上锁
                EventTracker.trackCushionSwitch(skuName, sn, isBle)
            }
            "acc_on" -> {
                // 开启点火
                EventTracker.trackAccSwitch(skuName, sn, true, isBle)
            }
            "acc_off" -> {
                // 关闭点火
                EventTracker.trackAccSwitch(skuName, sn, false, isBle)
            }
            "alarm_sound_off" -> {
                // 关闭喇叭
                EventTracker.trackAlarmSoundSwitch(skuName, sn, false, isBle)
            }
            "alarm_sound_on" -> {
                // 开启喇叭
                EventTracker.trackAlarmSoundSwitch(skuName, sn, true, isBle)
            }
            "call_car" -> {
                //找车
                EventTracker.trackCallCarClick(skuName, sn, isBle)
            }
            "fortification_off" -> {
                // 撤销设防
                EventTracker.trackFortificationSwitch(skuName, sn, false)
            }
        }
    }

    /**
     * 上报统计指令发执行结果
     */
    private fun reportCmdResult(succeeded: Boolean, code: String, msg: String = "") {
        // Mirrors reportCmdStat with the outcome; code is the failure code string, empty on
        // success, and commands not listed report nothing.
        when (cmdId) {
            "fortification_on" -> {// 设防
                EventTracker.trackFortificationSwitchResult(skuName, sn, true, succeeded, code, msg)
            }
            "cushion_lock_on" -> {// 上锁
                EventTracker.trackCushionSwitchResult(skuName, sn, succeeded, isBle, code, msg)
            }
            "acc_on" -> {// 开启点火
                EventTracker.trackAccSwitchResult(skuName, sn, true, succeeded, isBle, code, msg)
            }
            "acc_off" -> {// 关闭点火
                EventTracker.trackAccSwitchResult(skuName, sn, false, succeeded, isBle, code, msg)
            }
            "alarm_sound_off" -> {// 关闭喇叭
                EventTracker.trackAlarmSoundSwitchResult(skuName, sn, false, succeeded, isBle, code, msg)
            }
            "alarm_sound_on" -> { // 开启喇叭
                EventTracker.trackAlarmSoundSwitchResult(skuName, sn, true, succeeded, isBle, code, msg)
            }
            "call_car" -> { //找车
                EventTracker.trackCallCarResult(skuName, sn, succeeded, isBle, code, msg)
            }
            "fortification_off" -> { // 撤销设防
                EventTracker.trackFortificationSwitchResult(skuName, sn, false, succeeded, code, msg)
            }
        }
    }

    /**
     * 主动查询状态
     */
    private fun pollCmdStatus() {
        // Bluetooth mode reads a state field directly from the vehicle; network mode asks the
        // server for the command status instead.
        if (isBle) {
            // Picks the state field to read: ProtocolConfig entries for kick scooters, vcu_ fields
            // when useVcu, otherwise BleField fields. Commands without a readable field, such as
            // call_car or the fortification commands, give null.
            val field: DataField? = when (cmdId) {
                "acc_off", "acc_on" -> when {
                    DeviceType.isKickScooterAny(productType) -> ProtocolConfig.getEntry("db_k_realtime_status")
                    useVcu -> BleFieldRegistry.requireByName("vcu_car_state")
                    else -> BleField.getField("ecu_state")
                }
                "alarm_sound_on", "alarm_sound_off" -> when {
                    DeviceType.isKickScooterAny(productType) -> ProtocolConfig.getEntry("db_k_function_status")
                    useVcu -> BleFieldRegistry.requireByName("vcu_cfg")
                    else -> BleField.getField("ecu_cfg2")
                }
                "cushion_lock_on" -> if (useVcu) BleFieldRegistry.requireByName("vcu_lock_sta") else BleField.getField("emcu_exdevice_state")
                else -> null
            }
            // With no field nothing is read and no retry is posted, so the run then ends only by
            // MSG_TIMEOUT or through canHandle.
            if (field == null) {
                return
            }
            val readCallback = object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    // Drops the result if release already ran or if VehicleStore's selected
                    // vehicle is no longer this sn.
                    if (finished || VehicleStore.getInstance().sn != sn) {
                        return  //发现已经关闭或则sn变化，不在处理
                    }
                    // A disconnect ends the run as a failure at once, since further reads cannot
                    // succeed; any other read error just reads again after 500 ms.
                    if (e.isBleDisconnect) {
                        // 命令执行中发现蓝牙断开
                        callOuterFail(CODE_FAILURE,  /*错误码*/
                                BleDeviceCommands.mapErrorCode(e.code),
                                BleDeviceCommands.buildBleErrorText(ActivityStack.application, e) /*错误内容*/)
                        ToastUtils.show(R.string.Text_1301_L)
                        return
                    }
                    handler.sendEmptyMessageDelayed(MSG_RETRY, 500L)
                }

                override fun onSuccess(data: String) {
                    if (finished || VehicleStore.getInstance().sn != sn) {
                        return  //发现已经关闭或则sn变化，不在处理
                    }
                    // The response is JSON keyed by the field name, and the value is tested as a
                    // bit mask whose bit depends on device kind and command.
                    val value = JsonUtils2.getLong(data, field.name)
                    var r = false
                    // r is true when the tested bit shows the requested state. For example, with
                    // useVcu a value of 0x40000001 passes acc_on (bit 30 set) and fails acc_off,
                    // which needs bit 30 clear. For the alarm commands a set bit passes
                    // alarm_sound_off, so alarm_sound_on passes only when that bit is clear.
                    when (cmdId) {
                        "acc_on" -> {
                            r = when {
                                DeviceType.isKickScooterAny(productType) -> NumberUtils.hasLongFlag(value, 0x1)
                                useVcu -> NumberUtils.hasLongFlag(value, 1 shl 30)
                                else -> NumberUtils.hasLongFlag(value, 1 shl 12)
                            }
                        }
                        "acc_off" -> {
                            r = when {
                                DeviceType.isKickScooterAny(productType) -> NumberUtils.hasLongFlag(value, 0x2)
                                useVcu -> !NumberUtils.hasLongFlag(value, 1 shl 30)
                                else -> NumberUtils.hasLongFlag(value, 1 shl 13)
                            }
                        }
                        "alarm_sound_off" -> {
                            r = when {
                                DeviceType.isKickScooterAny(productType) -> NumberUtils.hasLongFlag(value, 0x2)
                                useVcu -> NumberUtils.hasLongFlag(value, 1 shl 28)
                                else -> NumberUtils.hasLongFlag(value, 1 shl 21)
                            }
                        }
                        "alarm_sound_on" -> {
                            r = when {
                                DeviceType.isKickScooterAny(productType) -> !NumberUtils.hasLongFlag(value, 0x2)
                                useVcu -> !NumberUtils.hasLongFlag(value, 1 shl 28)
                                else -> !NumberUtils.hasLongFlag(value, 1 shl 21)
                            }
                        }
                        "cushion_lock_on" -> {
                            r = if (useVcu) NumberUtils.hasLongFlag(value, 1 shl 10) else NumberUtils.hasLongFlag(value, 1 shl 2)
                        }
                    }
                    if (r) {
                        // 操作后满足了期望的返回值则成功
                        callOuterSuccess()
                        return
                    }
                    // State not reached yet: read again after 500 ms. This loop runs until
                    // success, a disconnect or the timeout.
                    handler.sendEmptyMessageDelayed(MSG_RETRY, 500L)
                }
            }
            BleDeviceCommands.readSingleField("read.$cmdId", field, readCallback)
            return
        }
        // Network status query; both errors and unfinished states query again after 1000 ms, twice
        // the Bluetooth interval.
        CarManageApi.getCmdStatus(sn, cmdId, object : ResponseCallback<Int?>() {
            override fun onError(msg: String, status: Int) {
                if (finished || VehicleStore.getInstance().sn != sn) {
                    return  //发现已经关闭或则sn变化，不在处理
                }
                handler.sendEmptyMessageDelayed(MSG_RETRY, 1000L)
            }

            override fun onResult(result: ApiResult<Int?>) {
                if (finished || VehicleStore.getInstance().sn != sn) {
                    return //发现已经关闭或则sn变化，不在处理
                }
                // A null data value becomes -1, which matches no expected 0 or 1, so only call_car
                // can finish on it.
                if (canFinishLocally(result.data ?: -1)) {
                    return
                }
                handler.sendEmptyMessageDelayed(MSG_RETRY, 1000L)
            }
        })
    }

    /**
     * 失败回调
     */
    private fun callOuterFail(code: Int, failCode: String/*错误码*/, msg: String/*错误内容*/) {
        // Order matters: release sets finished before the callback runs, so whatever the callback
        // triggers, and any late response, sees the run as over.
        NiuLog.w(logTag, "callOuterFail failCode=$failCode")
        // 资源释放和状态维护
        release()
        // 失败回调
        callback.accept(Triple(code, failCode, msg))
        // 执行指令结果上报
        reportCmdResult(false, failCode, msg)
    }

    /**
     * 成功回调
     */
    private fun callOuterSuccess() {
        // Same release step as callOuterFail, then CODE_SUCCESS with an empty code and message.
        NiuLog.i(logTag, "callOuterSuccess")
        // 资源释放和状态维护
        release()
        // 成功回调
        callback.accept(Triple(CODE_SUCCESS, "", ""))
        // 执行指令结果上报
        reportCmdResult(true, "", "")
    }

    /**
     * 蓝牙指令执行
     */
    private fun doExecuteByBle(retry: Boolean, onlyReissue: Boolean = false) {
        // retry is true only for the first send from execute. A failed first send that is not a
        // disconnect resends once with retry false, and a second failure ends the run. onlyReissue
        // marks the resend from MSG_QUERY_STATUS, whose outcome is only logged.
        NiuLog.d(logTag, "doExecuteByBle. retry=$retry")

        val commandCallback = object : CommandRequest.ResultCallback {
            override fun onSuccess(data: String) {
                // 蓝牙指令发送成功
                NiuLog.d(logTag, "doExecuteByBle send cmd by ble success, onlyReissue=$onlyReissue")
                if (onlyReissue) {
                    return //只补发指令，不做重试
                }
                // A successful send does not prove the state changed. After 1 s, MSG_RETRY either
                // ends call_car and unwaited cushion_lock_on as success or starts polling.
                if (!finished && VehicleStore.getInstance().sn == sn) {
                    // 1秒后去取车的最新状态
                    handler.sendEmptyMessageDelayed(MSG_RETRY, 1000L)
                }
            }

            override fun onError(e: NiuBleException) {
                // 蓝牙指令发送失败
                NiuLog.w(logTag, "doExecuteByBle send cmd by ble fail. e.code=${e.code}, retry=$retry onlyReissue=$onlyReissue")
                if (onlyReissue) {
                    return //只补发指令，不做重试
                }
                if (finished || VehicleStore.getInstance().sn != sn) {
                    return  //发现已经关闭或则sn变化，不在处理
                }
                if (retry && !e.isBleDisconnect) {
                    // 再次重试发送蓝牙命令
                    doExecuteByBle(false)
                    return
                }
                val bleCode = e.code
                callOuterFail(CODE_FAILURE,  /*错误码*/
                        BleDeviceCommands.mapErrorCode(bleCode),
                        BleDeviceCommands.buildBleErrorText(ActivityStack.application, e) /*错误内容*/)
            }
        }
        // Maps cmdId to the write field and its value, choosing vcu_cmd when useVcu. Commands with
        // no entry here, such as the fortification commands, return without sending, and the
        // timeout posted in execute then ends the run.
        val dataField: DataField = when (cmdId) {
            "acc_off" -> {
                if (useVcu) BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "6")
                else BleField.getFieldOrDefault("alarm_cmd", "8")
            }
            "acc_on" -> {
                if (useVcu) BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "5")
                else BleField.getFieldOrDefault("alarm_cmd", "9")
            }
            "alarm_sound_off" -> {
                if (useVcu) BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "61")
                else BleField.getFieldOrDefault("ecu_cmd2", "31")
            }
            "alarm_sound_on" -> {
                if (useVcu) BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "62")
                else BleField.getFieldOrDefault("ecu_cmd2", "32")
            }
            "cushion_lock_on" -> {
                if (useVcu) BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "3")
                else BleField.getFieldOrDefault("emcu_cmd", "2")
            }
            "call_car" -> {
                if (useVcu) BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "19")
                else BleField.getFieldOrDefault("alarm_cmd", "4")
            }
            else -> return
        }
        BleDeviceCommands.sendSingleField("$cmdId.write.${dataField.name}.${dataField.value}", dataField, commandCallback)
    }

    /**
     * 执行网络命令
     */
    private fun doExecuteByHttp(retry: Boolean, onlyReissue: Boolean = false) {
        NiuLog.d(logTag, "doExecuteByHttp. retry=$retry")
        // The server accepting the command does not confirm that the vehicle acted, so success
        // posts MSG_RETRY, which leads to the getCmdStatus polling.
        CarManageApi.createCommand(sn, cmdId, object : ResponseCallback<String?>() {
            override fun onResult(result: ApiResult<String?>) {
                NiuLog.d(logTag, "doExecuteByHttp send cmd by iot success, onlyReissue=$onlyReissue")
                if (onlyReissue) {
                    return //只补发指令，不做重试
                }
                if (finished || VehicleStore.getInstance().sn != sn) {
                    return  //发现已经关闭或则sn变化，不在处理
                }
                // 找车及无需等待状态的上锁1秒后查询状态，其他3秒后查询
                val delay = if (cmdId == "call_car" ||
                        (cmdId == "cushion_lock_on" && !waitForCarState)
                ) 1000L else 3000L
                // For example, call_car, or cushion_lock_on without waitForCarState, waits 1000
                // ms, and then MSG_RETRY reports success directly; every other command waits 3000
                // ms before its first status query.
                handler.sendEmptyMessageDelayed(MSG_RETRY, delay)
            }

            override fun onError(msg: String, status: Int) {
                NiuLog.w(logTag, "doExecuteByHttp send cmd by iot fail. status=$status, retry=$retry onlyReissue=$onlyReissue")
                if (onlyReissue) {
                    return //只补发指令，不做重试
                }
                if (finished || VehicleStore.getInstance().sn != sn) {
                    return  //发现已经关闭或则sn变化，不在处理
                }
                //不需要重试的错误返回
                var xRetry = retry && status != 1304 && status != 1306
                xRetry = xRetry && status != 3014
                xRetry = xRetry && status != 3015
                // xRetry is already true here, so this only adds the 3016 check for acc_on.
                if (xRetry && cmdId == "acc_on") {
                    xRetry = status != 3016
                }
                if (xRetry) {
                    // 再次重试
                    doExecuteByHttp(false)
                    return
                }
                callOuterFail(CODE_FAILURE,  /*错误码*/status.toString(),  /*错误内容*/msg)
            }
        })
    }

    /**
     * 执行滑板车命令
     */
    private fun doExecuteByKCmd(retry: Boolean, onlyReissue: Boolean = false) {
        // Unlike the other paths, this one posts its own timeout and reissue messages. They are
        // posted before the command check below, so a command without a mapping returns without
        // sending and ends by MSG_TIMEOUT.
        NiuLog.d(logTag, "doExecuteK. retry=$retry onlyReissue=$onlyReissue")

        // 异常状态超时：10.5s超时
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, TIMEOUT_BY_BLE), 10500L)
        // 5.5
        handler.sendEmptyMessageDelayed(MSG_QUERY_STATUS, 5500L)

        // xValue is the value written to the command field: lock and unlock go to foc_k_cmd, and
        // every other listed command goes to db_k_cmd.
        val xValue: Int = when (cmdId) {
            "acc_on" -> 1
            "acc_off" -> 2
            "lock" -> 1
            "unlock" -> 2
            "alarm_sound_on" -> 6
            "alarm_sound_off" -> 5
            else -> return
        }
        val field: DataField = if (cmdId == "lock" || cmdId == "unlock") {
            ProtocolConfig.getEntryOrDefault("foc_k_cmd", xValue.toString())
        } else {
            ProtocolConfig.getEntryOrDefault("db_k_cmd", xValue.toString())
        }

        val commandCallback: CommandRequest.ResultCallback = object : CommandRequest.ResultCallback {
            override fun onSuccess(data: String) {
                NiuLog.d(logTag, "doExecuteK. send cmd by ble success, onlyReissue=$onlyReissue")
                // For devices matching isBleKickScooterOrEBike, a successful send ends the run as
                // success without polling. This check comes before the onlyReissue check, so a
                // successful reissue can also end the run.
                if (DeviceType.isBleKickScooterOrEBike(productType) && !finished && VehicleStore.getInstance().sn == sn) {
                    // 不再通过轮询状态判断结果，直接返回
                    release()
                    callback.accept(Triple(CODE_SUCCESS, "", ""))
                    return
                }
                if (onlyReissue) {
                    return //只补发指令，不做重试
                }
                // 1秒后去取车的最新状态
                if (!finished && VehicleStore.getInstance().sn == sn) {
                    handler.sendEmptyMessageDelayed(MSG_RETRY, 1000L)
                }
            }

            override fun onError(e: NiuBleException) {
                NiuLog.w(logTag, "doExecuteK. send cmd by ble fail. e.code=${e.code}, retry=$retry onlyReissue=$onlyReissue")
                if (onlyReissue) {
                    return //只补发指令，不做重试
                }
                if (finished || VehicleStore.getInstance().sn != sn) {
                    return  //发现已经关闭或则sn变化，不在处理
                }
                // Same single-resend rule as doExecuteByBle: one more attempt unless the link
                // dropped.
                if (retry && !e.isBleDisconnect) {
                    doExecuteByKCmd(false)
                    return
                }
                val bleCode = e.code
                callOuterFail(CODE_FAILURE,  /*错误码*/
                        BleDeviceCommands.mapErrorCode(bleCode),
                        BleDeviceCommands.buildBleErrorText(ActivityStack.application, e) /*错误内容*/)
            }
        }
        BleDeviceCommands.sendFieldListAsync("$cmdId.write.${field.name}.$xValue", listOf(field), 2000L, commandCallback)
    }


    /**
     * true表示当前可以本地结束
     */
    private fun canFinishLocally(status: Int): Boolean {
        // status is the command-state value from the server or from canHandle. For example,
        // acc_off counts as reached at status 0, acc_on at 1, and call_car whatever the value.
        val reached = when (cmdId) {
            "fortification_on", "cushion_lock_on" -> status == 1
            "acc_on" -> status == 1
            "acc_off" -> status == 0
            "unlock" -> status == 0
            "alarm_sound_off" -> status == 0
            "alarm_sound_on" -> status == 1
            "call_car" -> true
            "lock" -> status == 1
            "fortification_off" -> status == 0
            else -> false
        }
        if (!reached) {
            // 需要去请求车的状态最新值
            return false
        }
        // A true return means callOuterSuccess has already run, so the executor is finished.
        callOuterSuccess()
        return true
    }

    /**
     * 资源释放和状态维护
     */
    fun release() {
        // Setting finished first makes handleMessage and in-flight callbacks ignore anything that
        // arrives after this point; calling release again repeats the same steps.
        finished = true
        // 移除消息
        handler.removeCallbacksAndMessages(null)
        // 移除commandCallback回调
        if (BleManager2.getInstance().isConnectionActive) {
            BleDeviceCommands.sendCmdAction(BleManager2.getInstance().mac, "read.$cmdId", true)
            BleDeviceCommands.sendCmdAction(BleManager2.getInstance().mac, "write.$cmdId", false)
        }
    }

    override fun handleMessage(msg: Message) {
        // 已经执行完了就不要再次执行了
        if (finished) return

        when (msg.what) {
            // The failure code comes from the message obj: the timeout posts put timeout_by_ble or
            // timeout_by_iot there, and a missing obj falls back to timeout_by_iot. The message
            // text is a fixed string resource.
            MSG_TIMEOUT -> {  // 执行超时
                // 移除其它指令，包括查询
                handler.removeCallbacksAndMessages(null)
                // obj:是超时的错误码
                val commandFailCode = msg.obj?.toString() ?: TIMEOUT_BY_IOT
                val string = ActivityStack.application.getString(R.string.Text_2839_L)
                callOuterFail(CODE_TIMEOUT,  /*错误码*/commandFailCode,  /*错误内容*/string)
            }
            MSG_RETRY -> {
                // call_car never polls: the first MSG_RETRY after a successful send counts as
                // success.
                if (cmdId == "call_car") {// 找车命令成功
                    callOuterSuccess()
                    return
                }
                // 上锁指令发出即可，不需要等车的状态返回
                if (cmdId == "cushion_lock_on" && !waitForCarState) {
                    callOuterSuccess()
                    return
                }

                //查询车辆状态
                pollCmdStatus()
            }
            // Resends on the same path with onlyReissue, so the send result does not start a
            // second retry chain, while the polling already scheduled keeps running.
            MSG_QUERY_STATUS -> {
                if (DeviceType.isKickScooter(productType)) { //滑板车
                    doExecuteByKCmd(false, true)
                } else if (isBle) {  //蓝牙补发指令
                    doExecuteByBle(false, true)
                } else {
                    doExecuteByHttp(false, true) //网络补发指令
                }
            }
        }
    }

    // 根据车辆状态值判断能否本地结束（成功），结束后会调用 release 使其无效
    fun canHandle(code: Int, bleContect: Boolean): Boolean {
        // Takes state values pushed from outside. A Bluetooth run ignores them while bleContect is
        // false, and a finished run returns false.
        if (isBle && !bleContect) {
            // 如果是蓝牙指令且没有连接蓝牙，则不处理
            return false
        }
        // True means this call ended the run as success.
        return isActive() && canFinishLocally(code)
    }

    fun execute() {
        // Unsupported commands fail at once with UNKNOWN_CMD, before any tracking or message
        // posting.
        if (cmdId != "acc_off" && cmdId != "acc_on"
                && cmdId != "alarm_sound_on" && cmdId != "alarm_sound_off"
                && cmdId != "fortification_on" && cmdId != "fortification_off"
                && cmdId != "lock" && cmdId != "unlock"
                && cmdId != "cushion_lock_on"
                && cmdId != "call_car") {
            // 当前版本不支持该指令
            callOuterFail(CODE_FAILURE,  /*错误码*/UNKNOWN_CMD,  /*错误内容*/"unsupportd cmd=$cmdId")
            return
        }
        // 执行指令统计
        reportCmdStat()

        // Kick-scooter products take the first branch whatever isBle is; then Bluetooth, then
        // network. The reissue fires about halfway to the timeout: 5.5 s of 10.5 s for Bluetooth
        // and 10.5 s of 20.5 s for network.
        when {
            DeviceType.isKickScooter(productType) -> { //滑板车
                doExecuteByKCmd(true)
            }
            isBle -> { //蓝牙
                // 异常状态超时：10.5s超时
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, TIMEOUT_BY_BLE), 10500L)
                // 5.5
                handler.sendEmptyMessageDelayed(MSG_QUERY_STATUS, 5500L)
                doExecuteByBle(true)
            }
            else -> { //网络
                // 异常状态超时：20.5s超时
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, TIMEOUT_BY_IOT), 20500L)
                // 10.5
                handler.sendEmptyMessageDelayed(MSG_QUERY_STATUS, 10500L)
                doExecuteByHttp(true)
            }
        }
    }

    fun isBleMode(): Boolean {
        return isBle
    }

    // 判断是在执行中：没有finished
    fun isActive(): Boolean {
        return !finished
    }

    /**
     * True only while a Bluetooth command is still running.
     */
    fun isBleActive(): Boolean {
        return !finished && isBle
    }
}
