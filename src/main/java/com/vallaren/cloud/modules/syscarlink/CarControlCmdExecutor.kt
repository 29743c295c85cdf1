/*
 * Runs one vehicle control command (ignition on or off, alarm sound, fortification, seat lock,
 * call car) over BLE or through the cloud command API, confirms that it took effect, and reports
 * one outcome to the TriCallback. execute() sends the command and arms a main-looper handler with
 * a timeout and a mid-way reissue. After a successful send, MSG_RETRY runs verifyStatus(), which
 * reads a status bit over BLE or polls the server, and queues itself again until the state
 * matches. Whichever of succeed(), fail() or the timeout comes first calls release(), which sets
 * `released` and clears the handler, so later callbacks return early. Kick scooters use the
 * BLE-only doExecuteK() path, and acceptResult() lets status reported elsewhere complete the
 * command.
 */
package com.vallaren.cloud.modules.syscarlink

import android.os.Looper
import android.os.Message
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.TriCallback
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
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
 * One instance handles one command for one vehicle and cannot be restarted after release(); viaBle
 * is fixed at construction and picks the channel for sending and for verifying.
 */
class CarControlCmdExecutor(
    carBean: CarManageBean,
    private val mac: String, private val cmdId: String,
    private val viaBle: Boolean, private val callback: TriCallback<Int, String, String>,
) : SoftHandler.MessageListener {

    /**
     * The command id is appended so that log lines from several executors running at once can be
     * told apart.
     */
    private val logTag = "CarControlCmdExecutor${cmdId}"
    /**
     * When false, cushion_lock_on is treated as done once it has been sent, because no seat-lock
     * status is checked.
     */
    private val supportCushionLock = carBean.isSupportCushionLockStatus
    private val sn = carBean.sn
    private val skuName = carBean.skuName
    private val productType = carBean.productType
    /**
     * True only for non-kick-scooter products while the BLE controller reports BLE enabled. It
     * chooses between the vcu_* fields from BleFieldRegistry and the older ecu/emcu/alarm fields
     * from BleField, for both writing and reading.
     */
    private val useVcu = !DeviceType.isKickScooter(productType) && BleManager2.getInstance().isBleEnabledStatus
    /**
     * Set once by release() and never cleared; every asynchronous callback checks it, so nothing
     * reaches the caller after completion.
     */
    private var released = false
    /**
     * Uses the main looper, so the timeout, retry and poll messages and the state they touch all
     * run on the main thread.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())

    override fun handleMessage(msg: Message) {
        // Messages already being dispatched when release() ran are dropped here.
        if (released) return
        when (msg.what) {
            MSG_TIMEOUT -> {
                handler.removeCallbacksAndMessages(null)
                // msg.obj names the channel that timed out (TIMEOUT_BY_BLE or TIMEOUT_BY_IOT); a
                // message without obj is reported as an IoT timeout.
                val status = msg.obj?.toString() ?: TIMEOUT_BY_IOT
                fail(STATUS_TIMEOUT, status, ActivityStack.application.getString(R.string.Text_2839_L))
            }
            // Runs after each successful send and after each failed or unmatched check, so
            // verification repeats until it matches or the timeout fires.
            MSG_RETRY -> {
                //call_car 无法校验, 所以仅发送一次指令就认为成功
                if (cmdId == "call_car") {
                    succeed()
                } else if (cmdId == "cushion_lock_on" && !supportCushionLock) {
                    succeed()
                } else {
                    verifyStatus()
                }
            }
            // Fires about halfway to the timeout (5.5 s of 10.5 s over BLE, 11 s of 21 s over IoT)
            // and sends the command once more. onlyReissue=true makes that send's callbacks do
            // nothing, and the verification loop already running decides the result.
            MSG_POLL -> {
                // K 系车只通过 BLE 发送指令
                if (DeviceType.isKickScooter(productType)) {
                    doExecuteK(false, true)
                } else if (viaBle) {
                    doExecuteByBle(false, true)
                } else {
                    doExecuteByHttp(false, true)
                }
            }
        }
    }

    /**
     * Only ignition, alarm sound and seat lock have a status field to read over BLE. For any other
     * command the field is null, the method returns without queuing a retry, and only the timeout
     * can end the command.
     */
    private fun verifyStatus() {
        if (viaBle) {
            val field = when (cmdId) {
                "acc_on",
                "acc_off" -> {
                    if (DeviceType.isKickScooterAny(productType)) {
                        ProtocolConfig.getEntry("db_k_realtime_status")
                    } else {
                        when (useVcu) {
                            true -> BleFieldRegistry.requireByName("vcu_car_state")
                            false -> BleField.getField("ecu_state")
                        }
                    }
                }
                "alarm_sound_on",
                "alarm_sound_off" -> {
                    if (DeviceType.isKickScooterAny(productType)) {
                        ProtocolConfig.getEntry("db_k_function_status")
                    } else {
                        when (useVcu) {
                            true -> BleFieldRegistry.requireByName("vcu_cfg")
                            false -> BleField.getField("ecu_cfg2")
                        }
                    }
                }
                "cushion_lock_on" -> {
                    when (useVcu) {
                        true -> BleFieldRegistry.requireByName("vcu_lock_sta")
                        false -> BleField.getField("emcu_exdevice_state")
                    }
                }
                else -> null
            } ?: return

            // The read key "read.$cmdId" is the same key that release() passes to sendCmdAction.
            BleDeviceCommands.sendReadCommand("read.$cmdId", field, object : CommandRequest.ResultCallback {
                override fun onSuccess(data: String) {
                    if (released) return
                    // The reply is JSON keyed by the field name, and its value is treated as a bit
                    // mask.
                    val bit = JsonUtils2.getLong(data, field.name)

                    // Each command checks one bit, and which bit depends on the protocol. For
                    // example, acc_on on a VCU vehicle passes when bit 30 (1 shl 30 = 1073741824)
                    // is set, and acc_off passes when that bit is clear. Alarm sound on is
                    // confirmed by a cleared bit and off by a set bit.
                    val verified = when (cmdId) {
                        "acc_on" -> {
                            if (DeviceType.isKickScooterAny(productType)) {
                                NumberUtils.hasLongFlag(bit, 1 shl 0)
                            } else if (useVcu) {
                                NumberUtils.hasLongFlag(bit, 1 shl 30)
                            } else {
                                NumberUtils.hasLongFlag(bit, 1 shl 12)
                            }
                        }
                        "acc_off" -> {
                            if (DeviceType.isKickScooterAny(productType)) {
                                NumberUtils.hasLongFlag(bit, 1 shl 1)
                            } else if (useVcu) {
                                !NumberUtils.hasLongFlag(bit, 1 shl 30)
                            } else {
                                NumberUtils.hasLongFlag(bit, 1 shl 13)
                            }
                        }
                        "alarm_sound_on" -> {
                            if (DeviceType.isKickScooterAny(productType)) {
                                !NumberUtils.hasLongFlag(bit, 1 shl 1)
                            } else if (useVcu) {
                                !NumberUtils.hasLongFlag(bit, 1 shl 28)
                            } else {
                                !NumberUtils.hasLongFlag(bit, 1 shl 21)
                            }
                        }
                        "alarm_sound_off" -> {
                            if (DeviceType.isKickScooterAny(productType)) {
                                NumberUtils.hasLongFlag(bit, 1 shl 1)
                            } else if (useVcu) {
                                NumberUtils.hasLongFlag(bit, 1 shl 28)
                            } else {
                                NumberUtils.hasLongFlag(bit, 1 shl 21)
                            }
                        }
                        "cushion_lock_on" -> {
                            if (useVcu) {
                                NumberUtils.hasLongFlag(bit, 1 shl 10)
                            } else {
                                NumberUtils.hasLongFlag(bit, 1 shl 2)
                            }
                        }
                        else -> false
                    }

                    if (verified) {
                        succeed()
                    } else {
                        // Checks again every 500 ms until the bit matches or the BLE timeout
                        // fires.
                        handler.sendEmptyMessageDelayed(MSG_RETRY, 500)
                    }
                }

                override fun onError(e: NiuBleException) {
                    if (released) return
                    // On a disconnect the executor releases and shows a toast without calling the
                    // callback, so the caller gets no result in this case.
                    if (e.isBleDisconnect()) {
                        release()
                        ToastUtils.show(R.string.Text_1301_L)
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_RETRY, 500)
                    }
                }
            }, mac = mac)
            return
        }

        // iot 校验
        CarManager.fetchCmdStatus(sn, cmdId, object : ResponseCallback<Int>() {
            override fun onResult(result: ApiResult<Int>) {
                if (released) return
                // Missing data becomes -1, which matches no on/off state, so only call_car
                // completes with it.
                val status = (result.data ?: -1)
                if (completeIfMatched(status)) {
                    return
                }
                // Polls the server every second until it matches or the 21 s timeout fires.
                handler.sendEmptyMessageDelayed(MSG_RETRY, 1000)
            }

            override fun onError(msg: String, status: Int) {
                if (released) return
                handler.sendEmptyMessageDelayed(MSG_RETRY, 1000)
            }
        })
    }

    /**
     * Can be called more than once; after the first call, messages and callbacks are already
     * ignored. While a BLE connection is active, the command's read and write keys are also passed
     * to sendCmdAction.
     */
    fun release() {
        released = true
        handler.removeCallbacksAndMessages(null)
        if (BleManager2.getInstance().isConnectionActive) {
            BleDeviceCommands.sendCmdAction(mac, "read.$cmdId", true)
            BleDeviceCommands.sendCmdAction(mac, "write.$cmdId", false)
        }
    }

    fun isActive(): Boolean {
        return !released
    }

    fun isViaBle(): Boolean {
        return viaBle
    }

    /**
     * Commands outside these eight fail at once with UNKNOWN_CMD, before any statistic is recorded
     * or any timer is armed.
     */
    fun execute() {
        if (cmdId != "acc_off" && cmdId != "acc_on" && cmdId != "alarm_sound_on" && cmdId != "alarm_sound_off"
            && cmdId != "fortification_on" && cmdId != "fortification_off" && cmdId != "cushion_lock_on"
            && cmdId != "call_car") {
            fail(STATUS_FAILED, UNKNOWN_CMD, "unsupportd cmd=$cmdId")
            return
        }

        reportStatistic()

        // K 系车只通过 BLE 发送指令
        if (DeviceType.isKickScooter(productType)) {
            doExecuteK(true, false)
            return
        }

        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, if (viaBle) TIMEOUT_BY_BLE else TIMEOUT_BY_IOT), if (viaBle) 10500L else 21000L)
        handler.sendEmptyMessageDelayed(MSG_POLL, if (viaBle) 5500L else 11000L)

        // retry allows one resend after a failed send. It is off for a seat lock without status
        // support, which is never verified anyway.
        val retry = !(cmdId == "cushion_lock_on" && !supportCushionLock)
        if (viaBle) {
            doExecuteByBle(retry, false)
        } else {
            doExecuteByHttp(retry, false)
        }
    }

    /**
     * Takes a status reported outside this executor. A BLE executor ignores non-BLE results, and
     * the return value is true only if this call completed the command.
     */
    fun acceptResult(status: Int, viaBleResult: Boolean): Boolean {
        if (viaBle && !viaBleResult) return false
        return isActive() && completeIfMatched(status)
    }

    /**
     * retry allows one recursive resend with retry=false. onlyReissue turns both callbacks into
     * no-ops for the mid-way reissue.
     */
    private fun doExecuteByBle(retry: Boolean, onlyReissue: Boolean) {
        NiuLog.debug(logTag, "doExecuteByBle. retry=$retry onlyReissue=$onlyReissue")
        val callback = object : CommandRequest.ResultCallback {
            override fun onSuccess(result: String) {
                NiuLog.debug(logTag, "doExecuteByBle send cmd by ble success, onlyReissue=$onlyReissue")
                if (onlyReissue || released) return
                // Waits one second before the first verification, so the vehicle has time to apply
                // the command.
                handler.sendEmptyMessageDelayed(MSG_RETRY, 1000)
            }

            override fun onError(error: NiuBleException) {
                NiuLog.warn(logTag, "doExecuteByBle send cmd by ble fail. e.code=${error.code}, retry=$retry onlyReissue=$onlyReissue")
                if (onlyReissue || released) return
                // Disconnects are not retried and fail straight away with the mapped BLE error
                // code.
                if (retry && !error.isBleDisconnect()) {
                    doExecuteByBle(false, false)
                    return
                }
                fail(STATUS_FAILED, (BleDeviceCommands.mapErrorCode(error.code)), BleDeviceCommands.buildBleErrorMessage(ActivityStack.application, error)
                )
            }
        }

        // Each field carries the command code as its default value. For example, acc_on on a VCU
        // vehicle writes "5" to vcu_cmd, and on other vehicles writes "9" to alarm_cmd.
        val field = when (cmdId) {
            "acc_off" -> {
                if (useVcu) {
                    BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "6")
                } else {
                    BleField.getFieldOrDefault("alarm_cmd", "8")
                }
            }
            "acc_on" -> {
                if (useVcu) {
                    BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "5")
                } else {
                    BleField.getFieldOrDefault("alarm_cmd", "9")
                }
            }
            "alarm_sound_off" -> {
                if (useVcu) {
                    BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "61")
                } else {
                    BleField.getFieldOrDefault("ecu_cmd2", "31")
                }
            }
            "alarm_sound_on" -> {
                if (useVcu) {
                    BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "62")
                } else {
                    BleField.getFieldOrDefault("ecu_cmd2", "32")
                }
            }
            "cushion_lock_on" -> {
                if (useVcu) {
                    BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "3")
                } else {
                    BleField.getFieldOrDefault("emcu_cmd", "2")
                }
            }
            "call_car" -> {
                if (useVcu) {
                    BleFieldRegistry.requireByNameWithDefault("vcu_cmd", "19")
                } else {
                    BleField.getFieldOrDefault("alarm_cmd", "4")
                }
            }
            else -> return
        }
        // The request key includes the field name and value, so each distinct write has its own
        // key.
        BleDeviceCommands.sendWriteCommand("$cmdId.write.${field.name}.${field.value}", field, callback, mac = mac)
    }

    /**
     * K 系协议
     */
    private fun doExecuteK(retry: Boolean, onlyReissue: Boolean) {
        NiuLog.debug(logTag, "doExecuteK. retry=$retry onlyReissue=$onlyReissue")
        // Each call in this branch queues its own timeout and poll message, including the reissue
        // and the retry calls.
        if (DeviceType.isBleKickScooterV2(productType)) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, TIMEOUT_BY_BLE), 10500L)
            handler.sendEmptyMessageDelayed(MSG_POLL, 5500L)

            // V2 kick scooters support only ignition and alarm sound. Other commands return after
            // the timers are armed and end by timeout.
            val value = when (cmdId) {
                "acc_on" -> 1
                "acc_off" -> 2
                "alarm_sound_on" -> 6
                "alarm_sound_off" -> 5
                else -> return
            }
            val field = ProtocolConfig.getEntryOrDefault("db_k_cmd", value.toString())
            BleDeviceCommands.sendWriteCommand("$cmdId.write.${field.name}.$value", field, object : CommandRequest.ResultCallback {
                override fun onSuccess(response: String) {
                    NiuLog.debug(logTag, "doExecuteK V2. send cmd by ble success, onlyReissue=$onlyReissue")
                    // Callbacks are also dropped once the selected vehicle in VehicleStore is no
                    // longer this one.
                    if (onlyReissue || released || VehicleStore.getInstance().sn != sn) return
                    handler.sendEmptyMessageDelayed(MSG_RETRY, 1000)
                }

                override fun onError(error: NiuBleException) {
                    NiuLog.warn(logTag, "doExecuteK V2. send cmd by ble fail. e.code=${error.code}, retry=$retry onlyReissue=$onlyReissue")
                    if (onlyReissue || released || VehicleStore.getInstance().sn != sn) return
                    if (retry && !error.isBleDisconnect()) {
                        doExecuteK(false, false)
                        return
                    }
                    fail(STATUS_FAILED, BleDeviceCommands.mapErrorCode(error.code), BleDeviceCommands.buildBleErrorMessage(ActivityStack.application, error)
                    )
                }

            })

        } else {
            // V1 kick scooters support only alarm sound. Other commands return with no timer armed
            // and no callback.
            val value = when (cmdId) {
                "alarm_sound_on" -> 1
                "alarm_sound_off" -> 2
                else -> return
            }
            // V1 has no verification step: the result of the write alone decides success or
            // failure.
            SkateBleHelper.writeFocCmd(mac, value, object : CommandRequest.ResultCallback {
                override fun onSuccess(result: String) {
                    NiuLog.debug(logTag, "doExecuteK V1. send cmd by ble success")
                    if (onlyReissue) return
                    // Completes directly rather than through succeed() or fail(), so no result
                    // statistic is recorded for V1.
                    release()
                    callback.accept(STATUS_SUCCESS, "", "0")
                }

                override fun onError(error: NiuBleException) {
                    NiuLog.debug(logTag, "doExecuteK V1. send cmd by ble success. e.code=${error.code}, retry=$retry")
                    if (onlyReissue) return
                    if (retry && !error.isBleDisconnect()) {
                        doExecuteK(false, false)
                        return
                    }
                    release()
                    callback.accept(STATUS_FAILED, BleDeviceCommands.buildBleErrorMessage(ActivityStack.application, error), error.code)
                }
            })
        }
    }

    private fun doExecuteByHttp(retry: Boolean, onlyReissue: Boolean) {
        NiuLog.debug(logTag, "doExecuteByHttp. retry=$retry onlyReissue=$onlyReissue")
        CarManager.createCommand(sn, cmdId, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                NiuLog.debug(logTag, "doExecuteByHttp send cmd by iot success, onlyReissue=$onlyReissue")
                if (onlyReissue || released) return
                // A seat lock without status support is checked after 1 s, and MSG_RETRY then
                // succeeds without a read. Every other command waits 3 s for the server to deliver
                // it.
                val delay = if (cmdId == "cushion_lock_on" && !supportCushionLock) 1000L else 3000L
                handler.sendEmptyMessageDelayed(MSG_RETRY, delay)
            }

            override fun onError(msg: String, status: Int) {
                NiuLog.warn(logTag, "doExecuteByHttp send cmd by iot fail. status=$status, retry=$retry onlyReissue=$onlyReissue")
                if (onlyReissue || released) return
                // Server statuses 1304, 1306, 3014 and 3015, and 3016 for acc_on only, fail
                // straight away. Any other error is resent once. For example, 3016 on acc_off is
                // retried, while on acc_on it fails at once.
                val retryable = retry && status != 1304 && status != 1306 && status != 3014 && status != 3015
                if (retry && retryable && !(cmdId == "acc_on" && status == 3016)) {
                    doExecuteByHttp(false, false)
                    return
                }
                // The server status goes to the caller as a string code, and its message goes as
                // the text.
                fail(STATUS_FAILED, status.toString(), msg)
            }
        })
    }

    /**
     * Status 1 means the "on" state and 0 the "off" state. call_car matches any value, including
     * the -1 used for missing data.
     */
    private fun completeIfMatched(status: Int): Boolean {
        val matched = when (cmdId) {
            "acc_on" -> status == 1
            "acc_off" -> status == 0
            "alarm_sound_on" -> status == 1
            "alarm_sound_off" -> status == 0
            "fortification_on" -> status == 1
            "fortification_off" -> status == 0
            "cushion_lock_on" -> status == 1
            "call_car" -> true
            else -> false
        }
        if (!matched) return false
        succeed()
        return true
    }

    /**
     * Records that the command was started; the outcome is recorded by the overload below.
     */
    private fun reportStatistic() {
        when (cmdId) {
            "acc_on" -> EventTracker.trackAccSwitch(skuName, sn, true, viaBle)
            "acc_off" -> EventTracker.trackAccSwitch(skuName, sn, false, viaBle)
            "alarm_sound_on" -> EventTracker.trackAlarmSoundSwitch(skuName, sn, true, viaBle)
            "alarm_sound_off" -> EventTracker.trackAlarmSoundSwitch(skuName, sn, false, viaBle)
            "fortification_on" -> EventTracker.trackFortificationSwitch(skuName, sn, true)
            "fortification_off" -> EventTracker.trackFortificationSwitch(skuName, sn, false)
            "cushion_lock_on" -> EventTracker.trackCushionSwitch(skuName, sn, viaBle)
            "call_car" -> EventTracker.trackCallCarClick(skuName, sn, viaBle)
        }
    }

    /**
     * Fortification events take no viaBle argument, unlike the other commands.
     */
    private fun reportStatistic(success: Boolean, status: String, msg: String) {
        when (cmdId) {
            "acc_on" -> EventTracker.trackAccSwitchResult(skuName, sn, true, success, viaBle, status, msg)
            "acc_off" -> EventTracker.trackAccSwitchResult(skuName, sn, false, success, viaBle, status, msg)
            "alarm_sound_on" -> EventTracker.trackAlarmSoundSwitchResult(skuName, sn, true, success, viaBle, status, msg)
            "alarm_sound_off" -> EventTracker.trackAlarmSoundSwitchResult(skuName, sn, false, success, viaBle, status, msg)
            "fortification_on" -> EventTracker.trackFortificationSwitchResult(skuName, sn, true, success, status, msg)
            "fortification_off" -> EventTracker.trackFortificationSwitchResult(skuName, sn, false, success, status, msg)
            "cushion_lock_on" -> EventTracker.trackCushionSwitchResult(skuName, sn, success, viaBle, status, msg)
            "call_car" -> EventTracker.trackCallCarResult(skuName, sn, success, viaBle, status, msg)
        }
    }

    /**
     * Releases before calling back, so any callback that arrives during or after the caller's
     * handling sees `released` and stops.
     */
    private fun succeed() {
        release()
        callback.accept(STATUS_SUCCESS, "", "0")
        reportStatistic(true, "", "")
    }

    /**
     * The callback receives (status, msg, statusStr), so the text comes before the code, which is
     * the opposite of this method's parameters.
     */
    private fun fail(status: Int, statusStr: String, msg: String) {
        release()
        callback.accept(status, msg, statusStr)
        reportStatistic(false, statusStr, msg)
    }

    /**
     * STATUS_* values are the first callback argument; MSG_* values are the handler message types.
     */
    companion object {
        const val STATUS_SUCCESS = 0
        const val STATUS_FAILED = 1
        const val STATUS_TIMEOUT = 2

        private const val MSG_TIMEOUT = 1
        private const val MSG_RETRY = 2
        private const val MSG_POLL = 3

        private const val UNKNOWN_CMD = "unknow_cmd"
        private const val TIMEOUT_BY_BLE = "timeout_by_ble"
        private const val TIMEOUT_BY_IOT = "timeout_by_iot"
    }

}
