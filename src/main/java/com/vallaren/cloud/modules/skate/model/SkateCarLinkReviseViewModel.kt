/*
 * A view model that reads the scooter's function-status word and a few related settings over BLE,
 * decodes them into a map for the screen, writes single settings back, and posts changed values to
 * the server. readValueByBle sends a batched read, and buildStatusPair turns the reply into the
 * raw word plus a map keyed by the companion constants, published through settingsLiveData. For
 * EBS, setSeekValueByBle rewrites bits 8 and 9 of a status word the caller hands back, then writes
 * the whole word. setValueByBle sends a foc_k_cmd write, sometimes after first reading
 * foc_k_def_max_speed. Every write result is reported through writeResultLiveData.
 */
package com.vallaren.cloud.modules.skate.model

import android.app.Application
import android.text.TextUtils
import app.ble.field.BleField
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingBaseViewModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils

/**
 * 滑板车车联校准界面 ViewModel
 */
class SkateCarLinkReviseViewModel(mApplication: Application) : CarLinkSettingBaseViewModel(mApplication) {

    /**
     * First is the raw foc_k_function_status1 word. Second is the decoded settings, keyed by the
     * companion constants.
     */
    val settingsLiveData = SingleLiveEvent<Pair<Long, Map<String, Any?>>>()
    /**
     * Holds the item key, whether the write succeeded, and the status word that was written. It is
     * 0L for foc_k_cmd writes, which do not touch the word.
     */
    val writeResultLiveData = SingleLiveEvent<Triple<String, Boolean, Long>>()
    /**
     * Raw status word from readFunctionStatus, emitted only when the reply parses.
     */
    val functionStatusLiveData = SingleLiveEvent<Long>()

    companion object {
        private val TAG: String = SkateCarLinkReviseViewModel::class.java.simpleName
        // These keys name entries in the settings map and are also the item identifiers passed to
        // setSeekValueByBle and setValueByBle.
        const val SUP_FAST_LOCK_KEY = "SUP_FAST_LOCK"
        const val FAST_LOCK_KEY = "FAST_LOCK"
        const val LAUNCH_SPEED_KEY = "LAUNCH_SPEED"
        const val POWER_LIMIT_KEY = "POWER_LIMIT"
        const val ZERO_LAUNCH_KEY="ZERO_LAUNCH"
        const val EBS_KEY="EBS"
        const val CRUISE_KEY="CRUISE"
        const val MODE_DY_KEY="MODE_DY"

    }

    private fun diffValue(a: String, b: String): String {
        // An empty result means "unchanged" to saveMachineByHttp, so a new value that is itself
        // empty is also dropped.
        return if (a != b) a else ""
    }

    /**
     * FOC能力位中的EBS等级：BIT9为1时加2，BIT8为1时加1，取值0-3
     */
    private fun levelOf(functionStatusValue: Long): Int {
        val isCharge512 = NumberUtils.hasLongFlag(functionStatusValue, 1 shl 9)
        val isCharge256 = NumberUtils.hasLongFlag(functionStatusValue, 1 shl 8)
        // For example, 0x300 (both bits set) gives 3, 0x200 gives 2 and 0x100 gives 1.
        return (if (isCharge512) 2 else 0) + (if (isCharge256) 1 else 0)
    }

    private fun buildStatusPair(
        jsonObject: JSONObject,
        isNewDolL: Boolean = true,
        isNewEbs: Boolean = false
    ):
            Pair<Long, Map<String, Any?>> {
        val map = HashMap<String, Any?>()
        // Fields that were not requested in readValueByBle are missing from the reply, so fastjson
        // reads them as 0.
        val functionStatusValue = jsonObject.getLongValue("foc_k_function_status1")
        val launchSpeed = jsonObject.getIntValue("foc_k_no_zero_start")
        val powerLimit = jsonObject.getIntValue("bms_long_life_soc")
        map[LAUNCH_SPEED_KEY] = launchSpeed
        map[POWER_LIMIT_KEY] = powerLimit
        //超霸开关
        val supFastLock = if (isNewDolL) false else NumberUtils.hasLongFlag(
            functionStatusValue,
            1 shl 15
        )
        //快速开关
        val fastLock = if (isNewDolL) false else NumberUtils.hasLongFlag(
            functionStatusValue,
            1 shl 16
        )
        map[SUP_FAST_LOCK_KEY] = supFastLock
        map[FAST_LOCK_KEY] = fastLock
        val levelVal = levelOf(functionStatusValue)
        //巡航
        val cruise = NumberUtils.hasLongFlag(functionStatusValue, 1 shl 2)
        // The flag is inverted: zero launch counts as on when bit 1 is clear.
        val zeroLaunch = !NumberUtils.hasLongFlag(functionStatusValue, 1 shl 1)
        //智能模式：新D4或新EBS取BIT17，否则取BIT11
        val modeDy = if (isNewDolL || isNewEbs) NumberUtils.hasLongFlag(
            functionStatusValue,
            1 shl 17
        ) else NumberUtils.hasLongFlag(functionStatusValue, 1 shl 11)
        map[EBS_KEY] = levelVal
        map[CRUISE_KEY] = cruise
        map[ZERO_LAUNCH_KEY] = zeroLaunch
        map[MODE_DY_KEY] = modeDy
        // The raw word is returned alongside the map so the screen can pass it back to
        // setSeekValueByBle as the base for EBS writes.
        return Pair(functionStatusValue, map)
    }

    /**
     * Encodes the EBS level into bits 9 (worth 2) and 8 (worth 1) and leaves every other bit as it
     * was. For example, 0x204 at level 1 clears bit 9 to give 0x004, then sets bit 8 to give
     * 0x104. A positive level above 3 changes nothing, while zero or a negative level clears both
     * bits.
     */
    private fun applyLevelToStatus(level: Int, statusValue: Long): Long {
        var nextValue = statusValue
        if (level > 0) {
            when (level) {
                1 -> {
                    // XOR runs only after the bit is confirmed set, so it always clears and never
                    // toggles a clear bit on.
                    if (NumberUtils.hasLongFlag(
                            nextValue,
                            1 shl 9
                        )
                    ) nextValue = nextValue xor (1L shl 9)
                    nextValue = nextValue or (1L shl 8)
                }

                2 -> {
                    nextValue = nextValue or (1L shl 9)
                    if (NumberUtils.hasLongFlag(nextValue, 1 shl 8)) {
                        nextValue = nextValue xor (1L shl 8)
                    }
                }

                3 -> {
                    nextValue = nextValue or (1L shl 9) or (1L shl 8)
                }

                else -> {

                }
            }
        } else {
            // Level 0 or below clears both EBS bits.
            if (NumberUtils.hasLongFlag(
                    nextValue,
                    1 shl 9
                )
            ) nextValue = nextValue xor (1L shl 9)
            if (NumberUtils.hasLongFlag(
                    nextValue,
                    1 shl 8
                )
            ) nextValue = nextValue xor (1L shl 8)
        }
        NiuLog.debug(TAG, "level=$level funStatusValue=$statusValue statusValue=$nextValue")
        return nextValue
    }


    /**
     * Reads only the status word. On error it shows a toast and emits nothing.
     */
    fun readFunctionStatus() {
        val list = ArrayList<DataField>(1)
        list.add(ProtocolConfig.getEntry("foc_k_function_status1"))

        SkateBleHelper.sendCommandsWithDelay("read.readFunctionStatus", list, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastUtils.show(BleDeviceCommands.formatErrorMessage(applicationOf(), e))
            }

            override fun onSuccess(responseData: String) {
                NiuLog.debug(TAG, "readFunctionStatus response=$responseData")
                JsonUtils2.parseJsonObject(responseData)?.let {
                    functionStatusLiveData.value = it.getLongValue("foc_k_function_status1")
                }
            }
        })
    }

    /**
     * The status word is always requested. Launch speed and power limit are requested only when
     * the bean flags equal "1". On error it shows a toast and settingsLiveData stays untouched.
     */
    fun readValueByBle(
        isNewDolL: Boolean = true,
        currentBean: MachineAlignBean,
        isNewEbs: Boolean = false
    ) {
        NiuLog.info(TAG, "readValueByBle")
        val list = ArrayList<DataField>(3)
        list.add(ProtocolConfig.getEntry("foc_k_function_status1"))
        if (currentBean.supStartingSpeed == "1") {
            list.add(ProtocolConfig.getEntry("foc_k_no_zero_start"))
        }
        if (currentBean.supPowerLimit == "1") {
            list.add(BleField.getField("bms_long_life_soc"))
        }
        SkateBleHelper.sendCommandsWithDelay("read.k_revise", list, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastUtils.show(BleDeviceCommands.formatErrorMessage(applicationOf(), e))
            }

            override fun onSuccess(responseData: String) {
                NiuLog.debug(TAG, "readValueByBle response=$responseData")
                JsonUtils2.parseJsonObject(responseData)?.let {
                    settingsLiveData.value = buildStatusPair(it, isNewDolL, isNewEbs)
                }
            }
        })
    }


    private fun applicationOf(): Application {
        return getApplication<Application>()
    }

    /**
     * Sends only the fields whose new value differs from oldBean. postMachineAlign is still called
     * when nothing changed, with an empty map.
     */
    fun saveMachineByHttp(sn: String, bean: MachineAlignBean, oldBean: MachineAlignBean) {
        val strTag = ("setMachineByHttp bean=" + bean + " oldBean=" + oldBean
                )
        val data: MutableMap<String, Any> = HashMap()
        var value = diffValue(
            bean.launchSpeed,
            oldBean.launchSpeed
        )
        if (!TextUtils.isEmpty(value)) {
            data["starting_speed_value"] = value
        }

        value = diffValue(
            bean.nonZeroStartValue,
            oldBean.nonZeroStartValue
        )
        if (!TextUtils.isEmpty(value)) {
            data["non_zero_start_value"] = value
        }

        value = diffValue(
            bean.ebsLevelValue,
            oldBean.ebsLevelValue
        )
        if (!TextUtils.isEmpty(value)) {
            data["foc_ebs_level_value"] = value
        }
        value = diffValue(
            bean.powerLimit,
            oldBean.powerLimit
        )
        if (!TextUtils.isEmpty(value)) {
            data["charging_limit_value"] = value
        }

        value = diffValue(
            bean.modeDy,
            oldBean.modeDy
        )
        if (!TextUtils.isEmpty(value)) {
            data["dynamic_mode_value"] = value
        }

        value = diffValue(
            bean.navValue,
            oldBean.navValue
        )
        if (!TextUtils.isEmpty(value)) {
            data["auto_cruise_ctrl_on"] = value
        }
        NiuLog.info(TAG, "strTag=$strTag map=$data")
        CarManager.postMachineAlign("0", sn, data, null)
    }

    /**
     * Maps a slider level to a device value and writes it. Launch speed is 30 + 10 × level, so
     * level 2 gives 50. Power limit is 80 + 5 × level, so level 3 gives 95. For EBS the whole
     * status word is written, so builtFunctionStatusValue must be the current word or its other
     * bits will be overwritten.
     */
    fun setSeekValueByBle(item: String, level: Int, builtFunctionStatusValue: Long) {
        NiuLog.debug(TAG, "setSeekValueByBle funStatusValue = $builtFunctionStatusValue level=$level item=$item")
        var statusValue = builtFunctionStatusValue
        var entry: DataField? = null
        when (item) {
            "LAUNCH_SPEED" -> { // 脱离慢起
                val value = (30 + level * 10).toString()
                entry = ProtocolConfig.getEntryOrDefault("foc_k_no_zero_start", value)
            }

            POWER_LIMIT_KEY -> {
                val value = (80 + level * 5).toString()
                entry = BleField.getFieldOrDefault("bms_long_life_soc", value)
            }

            EBS_KEY -> { // EBS 0-3
                statusValue = applyLevelToStatus(level, builtFunctionStatusValue)
                entry = ProtocolConfig.getEntryOrDefault("foc_k_function_status1", statusValue.toString())
            }
        }
        // An unknown item writes nothing and emits no result.
        if (entry == null) return

        SkateBleHelper.sendSingleCommandNow("write.k_revise", entry, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastUtils.show(BleDeviceCommands.formatErrorMessage(applicationOf(), e))
                // For items other than EBS, statusValue is just the input word unchanged.
                writeResultLiveData.value = Triple(item, false, statusValue)
            }

            override fun onSuccess(responseData: String) {
                NiuLog.debug(TAG, "setSeekValueByBle responseData=$responseData")
                writeResultLiveData.value = Triple(item, true, statusValue)
            }
        })
    }

    /**
     * Writes cmdValue to foc_k_cmd. Only when MODE_DY is switched on with 0x0A or 0x1E does it
     * first read foc_k_def_max_speed, so that the value read can go out in the same write.
     * isChecked matters only for that case.
     */
    fun setValueByBle(item: String, cmdValue: Int, isChecked: Boolean) {
        NiuLog.info(TAG, "setValueByBle item=$item cmd=$cmdValue")
        val list: MutableList<DataField> = ArrayList()
        list.add(ProtocolConfig.getEntryOrDefault("foc_k_cmd", cmdValue.toString()))
        if ((cmdValue == 0x0A || cmdValue == 0x1E) && item == MODE_DY_KEY && isChecked) {
            val dynamicModeEntry = ProtocolConfig.getEntry("foc_k_def_max_speed")
            val callback = DefaultMaxSpeedCallback(list, this, item)
            SkateBleHelper.sendSingleCommand("read.def_max_speed", dynamicModeEntry, callback)
        } else {
            writeValuesByBle(item, list)
        }
    }

    /**
     * Continues setValueByBle after the max-speed read by appending the current value to the
     * pending list and handing it to writeValuesByBle.
     */
    private class DefaultMaxSpeedCallback(
        private val list: MutableList<DataField>,
        private val viewModel: SkateCarLinkReviseViewModel,
        private val key: String
    ) : CommandRequest.ResultCallback {
        override fun onError(e: NiuBleException) {
           // Unlike the other callbacks, this reports the failure without showing a toast.
           viewModel.writeResultLiveData.value = Triple(key, false, 0L)
        }

        override fun onSuccess(responseData: String) {
            NiuLog.info(TAG, "setValueByBle read_def_max_speed=$responseData")
            // If the reply does not parse, nothing is written and no result is emitted.
            JsonUtils2.parseJsonObject(responseData)?.let {
                val value: Int = it.getIntValue("foc_k_def_max_speed")
                val entry = ProtocolConfig.getEntryOrDefault(
                    "foc_k_def_max_speed",
                    value.toString()
                )
                list.add(entry)
                viewModel.writeValuesByBle(key, list)
            }


        }
    }

    /**
     * Sends all entries in one immediate write. The status slot of the result is always 0L because
     * this path does not change the word.
     */
    private fun writeValuesByBle(key: String, list: MutableList<DataField>) {
        SkateBleHelper.sendCommandsNow("write.foc_k_cmd", list, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastUtils.show(BleDeviceCommands.formatErrorMessage(applicationOf(), e))
                writeResultLiveData.value = Triple(key, false, 0L)
            }

            override fun onSuccess(responseData: String) {
                NiuLog.info(TAG, "setValueByBle responseData=$responseData")
                writeResultLiveData.value = Triple(key, true, 0L)
            }
        })
    }

}
