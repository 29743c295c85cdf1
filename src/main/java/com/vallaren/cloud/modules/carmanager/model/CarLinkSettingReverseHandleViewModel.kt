/*
 * Reads and writes two ECU words over BLE that hold energy-recovery and reverse-throttle-brake
 * settings. ecu_foc_ebs_level_set holds two 4-bit strength levels, and ecu_foc_func_set holds
 * on/off flags. readEbsInfo requests both fields and hands the response to parseEbsInfo, which
 * splits them into a MachineAlignBean. writeEbsInfo takes values the caller has already encoded as
 * strings and writes only the non-empty ones.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import android.text.TextUtils
import app.ble.field.BleField
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog as Logger2
import com.vallaren.utils.NumberUtils

/**
 * 能量回收和反转油门刹车
 */
class CarLinkSettingReverseHandleViewModel(mApplication: Application) : CarLinkSettingReviseViewModel(
    mApplication
) {

    private val logTag4 = CarLinkSettingReverseHandleViewModel::class.java.simpleName

    /**
     * Does nothing when the response is not a JSON object. Otherwise it passes the raw
     * ecu_foc_func_set value along with the bean, so the caller also gets the flag bits the bean
     * leaves out.
     */
    private fun parseEbsInfo(response: String, callback: ValueCallback2<Pair<Long, MachineAlignBean>>?): Unit {
        val jsonObject = JsonParser2.parseJsonObject(response)
        if (jsonObject != null) {
            val ebsLevelSet: Long = jsonObject.getLongValue("ecu_foc_ebs_level_set")
            val focFuncSet = jsonObject.getLongValue("ecu_foc_func_set")
            val bean = MachineAlignBean().apply {
                val brakeSwitch =
                    NumberUtils.hasLongFlag(focFuncSet, 524288)
                val slideSwitch =
                    NumberUtils.hasLongFlag(focFuncSet, 1)
                // For ebsLevelSet 0x35 (53), the slide level is 5 (low nibble) and the brake level
                // is 3 (high nibble, shifted down by 4).
                val onlySlideEbsLevel = 0x0FL and ebsLevelSet
                val onlyBrakeEbsLevel = (0xF0L and ebsLevelSet) shr 4
                Logger2.info(
                    logTag4,
                    "brakeOpen=$brakeSwitch slideOpen=$slideSwitch " + "slideEbs=$onlySlideEbsLevel brakeEbs=$onlyBrakeEbsLevel"
                )

                // 能量回收开关（滑行）：ecu_foc_func_set bit0
                energyRecoverySwitch = if (slideSwitch) "1" else "0"
                // 反转油门刹车开关：ecu_foc_func_set bit19
                reverseThrottleGripBrakeSwitch = if (brakeSwitch) "1" else "0"
                // 能量回收强度：ecu_foc_ebs_level_set 低 4 位
                energyRecoveryLevel = onlySlideEbsLevel.toString()
                // 反转油门刹车强度：ecu_foc_ebs_level_set bit4-7
                reverseThrottleGripBrakeLevel = onlyBrakeEbsLevel.toString()
            }
            callback?.accept(Pair(focFuncSet, bean))
        }
    }

    /**
     * 获取能量回收和刹车的配置
     */
    fun readEbsInfo(callback: ValueCallback2<Pair<Long, MachineAlignBean>>? = null) {
        val dataFieldList = arrayListOf<DataField>(
            BleField.getField("ecu_foc_ebs_level_set"),
            BleField.getField("ecu_foc_func_set")
        )
        // Building the list's string form is skipped unless a log printer is set.
        if(Logger2.isPrinterSet()){
            Logger2.info(logTag4, "getEbsInfoByBle dataFieldList=$dataFieldList")
        }
        BleDeviceCommands.readFields("read.ebs_info", dataFieldList,
            object : CommandRequest.ResultCallback {
                // A read error is only logged and the optional callback is not called.
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag4, "getEbsInfoByBle error=${e.code}")
                }

                override fun onSuccess(response: String) {
                    Logger2.info(logTag4, "getEbsInfoByBle response=$response")
                    parseEbsInfo(response, callback)
                }
            })
    }

    /**
     * 设置能量回收和刹车的配置
     */
    fun writeEbsInfo(
        ebsValue: String,
        focFunList: String = "",
        callback: ValueCallback2<Boolean>? = null
    ) {
        if(Logger2.isPrinterSet()){
            Logger2.info(logTag4, "setEbsInfoByBle ebsValue=$ebsValue focFunList=$focFunList")
        }
        // Each field is added only when its string is non-empty, so callers can update just the
        // levels or just the flags.
        val dataFieldList = ArrayList<DataField>(2)
        if (!TextUtils.isEmpty(ebsValue)) {
            dataFieldList.add(BleField.getFieldOrDefault("ecu_foc_ebs_level_set", ebsValue))
        }
        if (!TextUtils.isEmpty(focFunList)) {
            dataFieldList.add(BleField.getFieldOrDefault("ecu_foc_func_set", focFunList))
        }
        if(Logger2.isPrinterSet()){
            Logger2.info(logTag4, "setEbsInfoByBle dataFieldList=$dataFieldList")
        }
        BleDeviceCommands.writeFields(
            "write.ebs_info",
            dataFieldList,
            object : CommandRequest.ResultCallback {
                // The callback is optional; when present it gets false on error and true on
                // success, and the response content is only logged.
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag4, "setEbsInfoByBle error=${e.code}")
                    callback?.accept(false)
                }

                override fun onSuccess(response: String) {
                    Logger2.info(logTag4, "setEbsInfoByBle response=$response")
                    callback?.accept(true)
                }

            })
    }

}
