/*
 * Reads and writes a vehicle's function switches over BLE, and saves changed settings over HTTP.
 * getMachineInfoByBle chooses one of two field sets from CarLinkSettingUtil.isSupportedByBle and
 * sends the read. parseMachineInfo then turns the JSON reply into raw register values plus a
 * MachineAlignBean of "1"/"0" flags for machineInfoEvent. setMachineByBle writes a single field
 * and echoes its arguments through writeResultEvent. setMachineByHttp posts only the settings that
 * differ from the old bean, and SettingCallback reports to saveResultEvent only when the post was
 * made with is4G true.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.DataField
import android.app.Application
import android.text.TextUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import api.ApiResult
import toast.ToastUtils

class CarLinkSettingBetaViewModel(mApplication: Application) : CarLinkSettingBaseViewModel(mApplication) {
    private val tag = "CarLinkSettingBetaViewModel"

    /**
     * Set only by SettingCallback, and only for posts made with is4G true: true on success, false
     * on error.
     */
    var saveResultEvent = SingleLiveEvent<Boolean>()

    /**
     * Pairs the raw register values, keyed by field name, with the decoded bean; null on a BLE
     * error or unparseable JSON.
     */
    var machineInfoEvent = SingleLiveEvent<Pair<Map<String, Any>, MachineAlignBean>?>()

    /**
     * On success, carries the write's arguments back so observers can tell which switch changed;
     * null on failure.
     */
    var writeResultEvent: SingleLiveEvent<MachineSetResp?> = SingleLiveEvent()

    // 对比内容的不同，返回有参数变化的部分
    private fun diffParams(newBean: MachineAlignBean, oldBean: MachineAlignBean): HashMap<String, Any> {
        // Each of the five settings goes into the map only when its new string differs from the
        // old one. For example, navValue "1" against "0" adds auto_cruise_ctrl_on=1. A value that
        // changed to an empty string is also left out, since isEmpty rejects it.
        val params = HashMap<String, Any>()
        if (!TextUtils.isEmpty(newBean.navValue.valueIfChanged(oldBean.navValue))) {
            params["auto_cruise_ctrl_on"] = newBean.navValue
        }
        if (!TextUtils.isEmpty(newBean.crashFuncValue.valueIfChanged(oldBean.crashFuncValue))) {
            params["crash_func_switch"] = newBean.crashFuncValue
        }
        if (!TextUtils.isEmpty(newBean.tactileActivationValue.valueIfChanged(oldBean.tactileActivationValue))) {
            params["tactile_activation_value"] = newBean.tactileActivationValue
        }
        if (!TextUtils.isEmpty(newBean.brakingNoPowerValue.valueIfChanged(oldBean.brakingNoPowerValue))) {
            params["braking_no_power_value"] = newBean.brakingNoPowerValue
        }
        if (!TextUtils.isEmpty(newBean.convenientMoveCar.valueIfChanged(oldBean.convenientMoveCar))) {
            params["convenient_move_car"] = newBean.convenientMoveCar
        }
        return params
    }

    /**
     * Returns the receiver when it differs from dstVale, otherwise an empty string, which
     * diffParams treats as unchanged.
     */
    private fun String.valueIfChanged(dstVale: String): String = if (this != dstVale) this else ""

    // 解析蓝牙里的机车信息
    private fun parseMachineInfo(jsonStr: String, apkSupported: Boolean): Pair<Map<String, Any>, MachineAlignBean>? {
        // Unparseable JSON returns null, which getMachineInfoByBle publishes unchanged.
        val realObj = JsonParser2.parseJsonObject(jsonStr) ?: return null
        var navValue: String
        var crashValue: String
        var tactileValue: String

        // Each branch decodes its own keys; getMachineInfoByBle passes in the same apkSupported it
        // used to choose the requested fields.
        if (apkSupported) {
            val vcuCfg = realObj.getLongValue("vcu_cfg")
            val vcuCfg2 = realObj.getLongValue("vcu_cfg2")
            val vcuFocFuncSet = realObj.getLongValue("vcu_foc_func_set")

            // The raw register values are returned next to the decoded flags, keyed by the same
            // names used to read them.
            val maps = HashMap<String, Any>()
            maps["vcu_cfg"] = vcuCfg
            maps["vcu_foc_func_set"] = vcuFocFuncSet
            maps["vcu_cfg2"] = vcuCfg2

            //自动巡航(定速巡航)
            navValue = if (NumberUtils.hasLongMask(vcuFocFuncSet, 1L shl 7)) "1" else "0"
            // 是否监测碰撞
            crashValue = if (NumberUtils.hasLongMask(vcuCfg, 1L shl 18)) "1" else "0"
            // 是否启用触发便行功能
            tactileValue = if (NumberUtils.hasLongMask(vcuCfg2, 1L shl 11)) "1" else "0"

            // A flag is "1" when hasLongMask reports its bit, e.g. vcu_foc_func_set = 0x80 has bit
            // 7, giving navValue "1"; convenientMoveCar keeps the bean's default in this branch.
            return Pair(maps, MachineAlignBean().apply {
                this.navValue = navValue
                crashFuncValue = crashValue
                tactileActivationValue = tactileValue
            })
        } else {
            val ecuCfg2 = realObj.getLongValue("ecu_cfg2")
            val ecuFocFuncSet = realObj.getLongValue("ecu_foc_func_set")
            val dbCfgStatus = realObj.getLongValue("db_cfg_status")
            val maps = HashMap<String, Any>()
            maps["ecu_cfg2"] = ecuCfg2
            maps["ecu_foc_func_set"] = ecuFocFuncSet
            maps["db_cfg_status"] = dbCfgStatus

            // 定速巡航开关
            navValue = if (NumberUtils.hasLongMask(ecuFocFuncSet, 1L shl 9)) "1" else "0"
            // 是否启用挪车功能 convenient_move_car
            val moveValue = if (NumberUtils.hasLongMask(ecuFocFuncSet, 1L shl 24)) "1" else "0"
            // crash_func_switch, 碰撞开关是否开启 b10
            crashValue = if (NumberUtils.hasLongMask(dbCfgStatus, 1L shl 10)) "1" else "0"
            // tactile_activation_value, 触发遍行开关是否开启 b16
            tactileValue = if (NumberUtils.hasLongMask(dbCfgStatus, 1L shl 16)) "1" else "0"
            // In this branch bit 24 of ecu_foc_func_set also sets convenientMoveCar, and
            // db_cfg_status holds crash at bit 10 and tactile at bit 16, e.g. 0x400 gives crash
            // "1" and tactile "0".
            return Pair(maps, MachineAlignBean().apply {
                this.navValue = navValue
                convenientMoveCar = moveValue
                crashFuncValue = crashValue
                tactileActivationValue = tactileValue
            })
        }
    }

    fun getMachineInfoByBle() {
        NiuLog.info(tag, "getMachineInfoByBle")
        val fields = ArrayList<DataField>(4)
        // The flag is read once and captured by the callback, so parsing takes the same branch as
        // the request that produced the reply.
        val apkSupported = CarLinkSettingUtil.isSupportedByBle()
        if (apkSupported) {
            fields.add(BleFieldRegistry.requireByName("vcu_cfg"))
            fields.add(BleFieldRegistry.requireByName("vcu_cfg2"))
            fields.add(BleFieldRegistry.requireByName("vcu_foc_func_set"))
            fields.add(BleFieldRegistry.requireByName("vcu_foc_ebs_level_set"))
        } else {
            fields.add(BleField.getField("foc_func_list"))
            fields.add(BleField.getField("db_cfg_status"))
            fields.add(BleField.getField("db_func_conf"))
            fields.add(BleField.getField("ecu_foc_func_set"))
        }
        BleDeviceCommands.sendFieldListForMac("read.machine_align", fields, object : CommandRequest.ResultCallback {
            // Read failures publish null without a toast, unlike write failures.
            override fun onError(bleException: NiuBleException) {
                NiuLog.info(tag, "error=${bleException.code}")
                machineInfoEvent.value = null
            }

            override fun onSuccess(result: String) {
                NiuLog.info(tag, "response=$result")
                machineInfoEvent.value = parseMachineInfo(result, apkSupported)
            }
        })
    }

    fun setMachineByBle(type: String, value: String, eventKey: String = "", eventValue: String = "") {
        if (NiuLog.isLoggable()) {
            NiuLog.info(tag, "setMachineByBle type=$type value=$value")
        }
        val apkSupported = CarLinkSettingUtil.isSupportedByBle()
        val switchType = CarLinkSettingUtil.isSwitchEventKey(eventKey)
        val fields = ArrayList<DataField>(1)
        // The registry lookup is used only when BLE support and a switch event key coincide; every
        // other write uses BleField, with value as the default.
        if (apkSupported && switchType) {
            fields.add(BleFieldRegistry.requireByNameWithDefault(type, value))
        } else {
            fields.add(BleField.getFieldOrDefault(type, value))
        }
        BleDeviceCommands.writeFieldList("write.machine_align",fields , object : CommandRequest.ResultCallback {
            override fun onError(bleException: NiuBleException) {
                // Write failures are shown to the user before null is published.
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getApplication(), bleException))
                NiuLog.info(tag, "setMachineByBle error=${bleException.code}")
                writeResultEvent.value = null
            }

            override fun onSuccess(result: String) {
                NiuLog.info(tag, "setMachineByBle response=$result")
                // eventKey and eventValue are never sent to the device; they are only echoed back
                // to observers.
                writeResultEvent.value = MachineSetResp(type, value, eventKey, eventValue)
            }
        })
    }

    fun setMachineByHttp(is4G: Boolean, sn: String, bean: MachineAlignBean, oldBean: MachineAlignBean) {
        NiuLog.info(tag, "setMachineByHttp isByHttp=$is4G")
        // Even an empty diff is still posted. is4G is sent as "1" or "0" and also decides whether
        // SettingCallback reports anything.
        val params = diffParams(bean, oldBean)
        CarManager.postMachineAlign(if (is4G) "1" else "0", sn, params, SettingCallback(is4G, this))
    }

    /**
     * When isByHttp is false, both outcomes are silent: no toast and no saveResultEvent update.
     */
    class SettingCallback internal constructor(
        private val isByHttp: Boolean,
        private val model: CarLinkSettingBetaViewModel,
        ) : HttpCallback<Any>() {
        override fun onError(msg: String, code: Int) {
            if (isByHttp) {
                ToastUtils.showToast(msg)
                model.saveResultEvent.value = false
            }
        }

        override fun onResult(result: ApiResult<Any>) {
            if (isByHttp) {
                model.saveResultEvent.value = true
            }
        }
    }
}
