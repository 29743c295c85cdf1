/*
 * Reads and writes a vehicle's alignment settings over Bluetooth and saves them to the server over
 * HTTP. Every outcome goes out through SingleLiveEvent fields that the UI observes. A read picks
 * four register fields based on whether the car-side Bluetooth link is enabled, sends them as one
 * command, and decodes the JSON reply into a raw-register map plus a MachineAlignBean of "1"/"0"
 * strings. A Bluetooth write builds a field list from the setting type, writes it, and sends the
 * reply to focCmdEvent or bleSettingEvent based on that same type. The HTTP save compares the
 * edited bean with the old one and posts only the changed keys; isByHttp both sets the "1"/"0"
 * mode argument and decides whether the callback posts anything.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.DataField
import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils

/**
 * Extends CarLinkSettingBaseViewModel, which supplies getAppInstance for the error toast. Error
 * callbacks set null or false on their event instead of leaving it untouched, except where
 * isByHttp is false, so an observer can tell a failure apart from a success.
 */
@SuppressLint("NullSafeMutableLiveData")
open class CarLinkSettingReviseViewModel(mApplication: Application): CarLinkSettingBaseViewModel(mApplication) {
    private val logTag = "CarLinkSettingReviseViewModel"

    //访问Http重置工厂设置的返回
    var factoryResetEvent = SingleLiveEvent<Any?>()
    /**
     * Set by readMachineInfoByBle. The triple holds the raw register values keyed by field name, a
     * middle element that parseMachineInfBle always sets to 0, and the decoded bean. It is null
     * when the read fails or the reply does not parse.
     */
    var machineInfoEvent = SingleLiveEvent<Triple<Map<String, Any>, Any, MachineAlignBean>?>() //配置信息
    /**
     * true once the server accepts the changed settings, false on an HTTP error; it is only set
     * when the call was made with isByHttp true.
     */
    var machineSetEvent = SingleLiveEvent<Boolean>() //矫正设置http成功后结果
    /**
     * Carries the raw Bluetooth reply for a foc_cmd2 write, or null when that write fails; every
     * other type reports through bleSettingEvent instead.
     */
    var focCmdEvent = SingleLiveEvent<String>()
    /**
     * Result of a Bluetooth write for every type except foc_cmd2, or null on failure. The
     * MachineSetResp value is the written value, except that it is ebsFuncValue for the two ebs
     * level types and empty for ecu_cmd2.
     */
    var bleSettingEvent = SingleLiveEvent<MachineSetResp>() //设置结果


    /**
     * Posts the reset reply to factoryResetEvent. When isByHttp is false the server call is still
     * made, but both outcomes are ignored here, so no event fires and no toast appears.
     */
    class ResetFactoryCallback(private val isByHttp: Boolean, private val model: CarLinkSettingReviseViewModel): HttpCallback<Any?>() {

        override fun onResult(result: ApiResult<Any?>) {
            if (isByHttp) {
                model.factoryResetEvent.value = result.data
            }
        }

        override fun onError(msg: String, rspCode: Int) {
            if (isByHttp) {
                ToastUtils.showMessage(msg)
                // null tells the observer the reset failed; the server message has already been
                // shown as a toast.
                model.factoryResetEvent.value = null
            }
        }
    }

    /**
     * 访问Http设置矫正数据
     */
    class SetMachineCallback(private val isByHttp: Boolean, private val model: CarLinkSettingReviseViewModel): HttpCallback<Any?>() {

        /**
         * Uses the same isByHttp gating as ResetFactoryCallback; the result data is not inspected,
         * so any successful reply counts as true.
         */
        override fun onResult(result: ApiResult<Any?>) {
            if (isByHttp) {
                model.machineSetEvent.value = true
            }
        }

        override fun onError(msg: String, rspCode: Int) {
            if (isByHttp) {
                ToastUtils.showMessage(msg)
                model.machineSetEvent.value = false
            }
        }
    }


    /**
     * 通过蓝牙读取电车设置信息结果
     * @param currentBean MachineAlignBean
     */
    fun readMachineInfoByBle(currentBean: MachineAlignBean) {
        // Whether the car-side controller is enabled chooses both the field names sent and,
        // through bleForCar, the keys parseMachineInfBle reads back, so the two name lists must
        // stay in step.
        val bleForCar = BleManager2.getInstance().isBleEnabledStatus
        val dataFieldList = ArrayList<DataField>(4)
        if (bleForCar) {
            // vcu names are resolved through BleFieldRegistry.requireByName, while the other set
            // uses BleField.getField; the parser expects a value under each of these names in the
            // reply.
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg"))
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg2"))
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_foc_func_set"))
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_foc_ebs_level_set"))
        } else {
            dataFieldList.add(BleField.getField("ecu_foc_func_set"))
            dataFieldList.add(BleField.getField("db_cfg_status"))
            dataFieldList.add(BleField.getField("ecu_cfg2"))
            dataFieldList.add(BleField.getField("ecu_foc_ebs_level_set"))
        }
        if (NiuLog.isLoggable()) {
            NiuLog.info(logTag, "getMachineInfoByBle dataFieldList=$dataFieldList")
        }
        // All four fields go in one read command. A reply that does not parse makes
        // parseMachineInfBle return null, which posts the same null as a Bluetooth error.
        BleDeviceCommands.sendFieldListForMac("read.machine_align", dataFieldList, object : CommandRequest.ResultCallback {
            override fun onSuccess(response: String) {
                NiuLog.info(logTag, "getMachineInfoByBle response=$response")
                machineInfoEvent.value = parseMachineInfBle(response, bleForCar)
            }

            override fun onError(e: NiuBleException) {
                NiuLog.info(logTag, "getMachineInfoByBle error=${e.code}")
                machineInfoEvent.value = null
            }
        })
    }

    /**
     * 通过Http恢复车辆出厂矫正设置
     */
    fun resetFactory(sn: String, isByHttp: Boolean) {
        NiuLog.info(logTag, "resetFactoryByHttp sn=$sn isByHttp=$isByHttp")
        // isByHttp is sent to the server as "1" or "0" and also handed to the callback, which
        // posts to factoryResetEvent only when it is true.
        CarManager.resetFactoryAlign(sn,  if (isByHttp) "1" else "0", ResetFactoryCallback(isByHttp, this))
    }

    /**
     * 通过蓝牙设置车辆信息
     * @param type String 标字
     * @param value String 值
     * @param supHeadLock Boolean 是否支持车头锁
     * @param ebsFuncValue 标志
     */
    fun setMachineByBle(
        type: String,
        value: String,
        supHeadLock: Boolean? = false,
        supLcu: Boolean? = false,
        ebsFuncValue: String? = null,
        eventKey: String = "",
        eventValue: String = ""
    ) {
        if (NiuLog.isLoggable()) {
            NiuLog.info(logTag, "setMachineByBle type=$type value=$value supHeadLock$supHeadLock ebsFuncValue=$ebsFuncValue")
        }
        val dataFieldList = ArrayList<DataField>(3)
        // The vcu path runs only when the car-side controller is enabled and eventKey passes
        // isSwitchEventKey. Otherwise the when below recognises only ecu-side and command type
        // names, so a vcu type arriving there leaves the list empty.
        val isByBle = BleManager2.getInstance().isBleEnabledStatus
        val isByEvent = CarLinkSettingUtil.isSwitchEventKey(eventKey)
        if (isByBle && isByEvent) {
            // An ebs level write also carries vcu_foc_func_set set to ebsFuncValue, so the
            // function bits and the level are written in the same command, function bits first.
            if (type == "vcu_foc_ebs_level_set") {
                dataFieldList.add(BleFieldRegistry.requireByNameWithDefault("vcu_foc_func_set", ebsFuncValue))
            }
            dataFieldList.add(BleFieldRegistry.requireByNameWithDefault(type, value))
        } else {
            when (type) {
                "ecu_foc_ebs_level_set" -> {
                    // Function bits are added before the level, the same order as on the vcu path.
                    dataFieldList.add(BleField.getFieldOrDefault("ecu_foc_func_set", ebsFuncValue))
                    dataFieldList.add(BleField.getFieldOrDefault(type, value))
                }
                "db_dbcmd", "ecu_foc_func_set", "ecu_cmd2", "lcu_cmd" -> {
                    dataFieldList.add(BleField.getFieldOrDefault(type, value))
                }
                "foc_cmd2" -> {
                    // foc_cmd2 ignores the passed value and always writes "6". The ecu_cmd2 and
                    // lcu_cmd fields are added only when their support flag is true and
                    // CarLinkSettingUtil.isBleConnectedForCar() holds.
                    dataFieldList.add(BleField.getFieldOrDefault(type, "6"))
                    if (supHeadLock == true && CarLinkSettingUtil.isBleConnectedForCar()) {
                        dataFieldList.add(BleField.getFieldOrDefault("ecu_cmd2", "35"))
                    }
                    if (supLcu == true && CarLinkSettingUtil.isBleConnectedForCar()) {
                        dataFieldList.add(BleField.getFieldOrDefault("lcu_cmd", "4"))
                    }
                }
            }
        }
        if (NiuLog.isLoggable()) {
            NiuLog.info(logTag, "dataFieldList=$dataFieldList")
        }
        // An unmatched type leaves the list empty. Returning here sends nothing and posts no
        // event, so an observer waiting on bleSettingEvent or focCmdEvent receives nothing.
        if (dataFieldList.size==0) {
            return
        }
        BleDeviceCommands.writeFieldList("write.machine_align", dataFieldList, object : CommandRequest.ResultCallback {
            override fun onSuccess(response: String) {
                NiuLog.info(logTag, "setMachineByBle response=$response")
                when (type) {
                    "ecu_foc_ebs_level_set", "vcu_foc_ebs_level_set" -> {
                        // ebsFuncValue is asserted non-null here, so callers must pass it for both
                        // ebs level types or the success callback throws.
                        bleSettingEvent.value = MachineSetResp(type, ebsFuncValue!!, eventKey, eventValue)
                    }
                    "foc_cmd2" -> {
                        // The raw reply string is forwarded instead of a MachineSetResp.
                        focCmdEvent.value = response
                    }
                    "ecu_cmd2" -> {
                        // ecu_cmd2 reports an empty value, so the observer learns only that the
                        // command went through.
                        bleSettingEvent.value = MachineSetResp(type, "", eventKey, eventValue)
                    }
                    else -> {
                        bleSettingEvent.value = MachineSetResp(type, value, eventKey, eventValue)
                    }
                }
            }
            override fun onError(e: NiuBleException) {
                // reportBleError turns the exception into a user message, which is shown as a
                // toast before null is posted on the same stream the success path would have used
                // for this type.
                ToastUtils.showMessage(BleDeviceCommands.reportBleError(getAppInstance(), e))
                NiuLog.info(logTag, "setMachineByBle error=${e.code}")
                when (type) {
                    "foc_cmd2" -> {
                        focCmdEvent.value = null
                    }
                    else -> {
                        bleSettingEvent.value = null
                    }
                }
            }
        })
    }

    /**
     * 通过Http设置车辆信息
     * @param bean MachineAlignBean 新值
     * @param oldBean MachineAlignBean 老值
     */
    fun setMachineByHttp(isByHttp: Boolean, sn: String, bean: MachineAlignBean, oldBean: MachineAlignBean) {
        NiuLog.info(logTag, "setMachineByHttp isByHttp=$isByHttp $bean")
        // Only changed fields are sent; see diffParams for how a change is detected.
        val params = diffParams(bean, oldBean)
        // An empty diff returns without a server call and without setting machineSetEvent, so the
        // observer gets no result for it.
        if (params.isEmpty()) {
            return
        }
        // The mode flag comes before sn here, the reverse of the order in resetFactory's call.
        CarManager.postMachineAlign( if (isByHttp) "1" else "0", sn, params, SetMachineCallback(isByHttp, this))
    }

    // 对比参数
    private fun diffParams(newItemBean: MachineAlignBean, oldItemBean: MachineAlignBean): HashMap<String, Any> {
        // Each MachineAlignBean property maps to one server key, which is added only when
        // changedValue returns non-empty text. Example: old ebsLevelValue "2" and new "3" give
        // params["foc_ebs_level_value"] = "3", while equal values add nothing. Because an empty
        // new value also gives "", changing a field to empty text never produces a key.
        val params = HashMap<String, Any>()
        var changedValue = changedValue(newItemBean.ebsLevelValue, oldItemBean.ebsLevelValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["foc_ebs_level_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.templeValue, oldItemBean.templeValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["foc_temple_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.gearMemoryValue, oldItemBean.gearMemoryValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["foc_gear_memory_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.reverseSwitchValue, oldItemBean.reverseSwitchValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["foc_reverse_switch_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.headLockValue, oldItemBean.headLockValue)
        if (!TextUtils.isEmpty(changedValue)) {
            // Bean names and server keys differ here and below: headLockValue goes out as
            // ele_tap_lock_value, navValue as auto_cruise_ctrl_on and lowLedValue as
            // auto_headlights_on. Renaming must keep these pairs.
            params["ele_tap_lock_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.navValue, oldItemBean.navValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["auto_cruise_ctrl_on"] = changedValue
        }
        changedValue = changedValue(newItemBean.lowLedValue, oldItemBean.lowLedValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["auto_headlights_on"] = changedValue
        }
        changedValue = changedValue(newItemBean.limitSpeedSwitch, oldItemBean.limitSpeedSwitch)
        if (!TextUtils.isEmpty(changedValue)) {
            params["limit_speed_switch"] = changedValue
        }
        changedValue = changedValue(newItemBean.focTempleStartValue, oldItemBean.focTempleStartValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["foc_temple_start_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.autoParkingValue, oldItemBean.autoParkingValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["auto_parking_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.powerCartValue, oldItemBean.powerCartValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["power_cart_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.crashFuncValue, oldItemBean.crashFuncValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["crash_func_switch"] = changedValue
        }
        changedValue = changedValue(newItemBean.ambienceLampValue, oldItemBean.ambienceLampValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["ambience_lamp_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.limitSpeedSwitchMode, oldItemBean.limitSpeedSwitchMode)
        if (!TextUtils.isEmpty(changedValue)) {
            // limitSpeedSwitchMode is sent as safe_speed_limit, while limitSpeedSwitch above is a
            // separate property sent under its own name.
            params["safe_speed_limit"] = changedValue
        }
        changedValue = changedValue(newItemBean.sceneModeValue, oldItemBean.sceneModeValue)
        if (!TextUtils.isEmpty(changedValue)) {
            // sceneModeValue is sent under the key driving_mode_value.
            params["driving_mode_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.absValue, oldItemBean.absValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["abs_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.tcsValue, oldItemBean.tcsValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["tcs_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.boostValue, oldItemBean.boostValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["boost_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.accelerationModeValue, oldItemBean.accelerationModeValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["acceleration_mode_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.readyValue, oldItemBean.readyValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["ready_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.safetyLanyard, oldItemBean.safetyLanyard)
        if (!TextUtils.isEmpty(changedValue)) {
            params["safety_lanyard"] = changedValue
        }
        changedValue = changedValue(newItemBean.reverseThrottleGripBrake, oldItemBean.reverseThrottleGripBrake)
        if (!TextUtils.isEmpty(changedValue)) {
            params["reverse_throttle_grip_brake"] = changedValue
        }
        changedValue = changedValue(newItemBean.reverseThrottleGripBack, oldItemBean.reverseThrottleGripBack)
        if (!TextUtils.isEmpty(changedValue)) {
            params["reverse_throttle_grip_back"] = changedValue
        }
        changedValue = changedValue(newItemBean.oneClickReverse, oldItemBean.oneClickReverse)
        if (!TextUtils.isEmpty(changedValue)) {
            params["one_click_reverse"] = changedValue
        }
        changedValue = changedValue(newItemBean.hdcValue, oldItemBean.hdcValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["hdc_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.ebwlValue, oldItemBean.ebwlValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["ebwl_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.energyRecoveryLevel, oldItemBean.energyRecoveryLevel)
        if (!TextUtils.isEmpty(changedValue)) {
            params["energy_recovery_level"] = changedValue
        }
        changedValue = changedValue(newItemBean.energyRecoverySwitch, oldItemBean.energyRecoverySwitch)
        if (!TextUtils.isEmpty(changedValue)) {
            params["energy_recovery_switch"] = changedValue
        }
        changedValue =
            changedValue(newItemBean.reverseThrottleGripBrakeLevel, oldItemBean.reverseThrottleGripBrakeLevel)
        if (!TextUtils.isEmpty(changedValue)) {
            params["reverse_throttle_grip_brake_level"] = changedValue
        }
        changedValue =
            changedValue(newItemBean.reverseThrottleGripBrakeSwitch, oldItemBean.reverseThrottleGripBrakeSwitch)
        if (!TextUtils.isEmpty(changedValue)) {
            params["reverse_throttle_grip_brake_switch"] = changedValue
        }
        changedValue = changedValue(newItemBean.guardianModeValue, oldItemBean.guardianModeValue)
        if (!TextUtils.isEmpty(changedValue)) {
            params["guardian_mode_value"] = changedValue
        }
        changedValue = changedValue(newItemBean.convenientMoveCar, oldItemBean.convenientMoveCar)
        if (!TextUtils.isEmpty(changedValue)) {
            params["convenient_move_car"] = changedValue
        }
        // An empty map means no compared property changed, which makes setMachineByHttp skip the
        // request.
        return params
    }

    /**
     * Compares by string content, so "1" against "01" counts as a change and returns "1", while
     * "1" against "1" returns empty text.
     */
    private fun changedValue(newValue: String, oldValue: String): String {
        return if (newValue != oldValue) {
            newValue
        } else {
            ""
        }
    }

    //解析蓝牙返回的设置字段，组装成设置信息
    private fun parseMachineInfBle(
        responseText: String?,
        bleForCar: Boolean = false
    ): Triple<Map<String, Any>, Any, MachineAlignBean>? {
        // A reply that JsonUtils2 cannot turn into an object gives null, which
        // readMachineInfoByBle posts as a failed read.
        val jsonObject = JsonUtils2.parseJsonObject(responseText) ?: return null
        if (bleForCar) {
            val vcuCfg = jsonObject.getLongValue("vcu_cfg")
            val vcuCfg2 = jsonObject.getLongValue("vcu_cfg2")
            val vcuFocEbsLevelSet = jsonObject.getLongValue("vcu_foc_ebs_level_set")
            val vcuFocFuncSet = jsonObject.getLongValue("vcu_foc_func_set")
            // befores keeps the raw register numbers under their field names, giving the caller
            // the values as read. The vcu branch leaves the ebs level register out of this map.
            val befores = HashMap<String, Any>().apply {
                put("vcu_cfg", vcuCfg)
                put("vcu_foc_func_set", vcuFocFuncSet)
                put("vcu_cfg2", vcuCfg2)
            }

            // templeValue is tested with hasLongMask, while all the other tests in this method use
            // hasLongFlag; each result is turned into text in the bean below.
            val templeValue = NumberUtils.hasLongMask(vcuCfg, 0x80000000L)                         //定速巡航    BIT31
            val limitSpeedSwitch = NumberUtils.hasLongFlag(vcuFocFuncSet, 16)            //是否限速车辆  BIT4
            val tcsValue = NumberUtils.hasLongFlag(vcuCfg2, 8)                           //牵引力控制  BIT3
            val powerCartValue = NumberUtils.hasLongFlag(vcuCfg, 0x40000000)               //电车模式   BIT30
            val absValue = NumberUtils.hasLongFlag(vcuCfg2, 16)                          //防抱死制动 BIT4
            val gearMemoryValue = NumberUtils.hasLongFlag(vcuCfg2, 32)                   //CVT记忆存储 BIT5
            val sceneModeValue = NumberUtils.hasLongFlag(vcuFocFuncSet, 32)              //行车模式 BIT5
            val navValue = NumberUtils.hasLongFlag(vcuFocFuncSet, 128)                   //巡航一键导航 BIT7
            val parkingValue = NumberUtils.hasLongFlag(vcuFocFuncSet, 256)               //自动泊车    BIT8
            val boostValue = NumberUtils.hasLongFlag(vcuFocFuncSet, 512)                 //Boost     BIT9
            val headLockValue = NumberUtils.hasLongFlag(vcuCfg2, 1)                      //车头锁 BIT0
            val crashFuncValue = NumberUtils.hasLongFlag(vcuCfg, 262144)                   //碰撞检测 BIT18
            val lowLedValue = NumberUtils.hasLongFlag(vcuCfg, 524288)                      //车头灯  BIT19
            val safetyLanyardValue = NumberUtils.hasLongFlag(vcuFocFuncSet, 8192)        //安全系绳 BIT13
            val hdcValue = NumberUtils.hasLongFlag(vcuFocFuncSet, 8)                     //HDC BIT3
            // Results become "1"/"0" strings, but gearMemoryValue, headLockValue, absValue and
            // tcsValue are inverted here, so a passing check maps to "0". Example: if the check on
            // vcu_cfg2 with 16 passes, absValue becomes "0".
            val alignBean = MachineAlignBean().apply {
                this.templeValue = if (templeValue) "1" else "0"
                // accelerationModeValue takes "2" or "1" instead of "1"/"0".
                accelerationModeValue = if (NumberUtils.hasLongFlag(vcuCfg, 0x1000000)) "2" else "1"
                // The level is reported only when the check with 4 on vcu_foc_func_set passes. For
                // example, a passing check with vcu_foc_ebs_level_set 3 gives "3", and a failing
                // check gives "0" whatever the level.
                ebsLevelValue = if (NumberUtils.hasLongFlag(vcuFocFuncSet, 4)) "${vcuFocEbsLevelSet}" else "0"
                this.gearMemoryValue = if (gearMemoryValue) "0" else "1"
                this.navValue = if (navValue) "1" else "0"
                this.headLockValue = if (headLockValue) "0" else "1"
                this.powerCartValue = if (powerCartValue) "1" else "0"
                this.autoParkingValue = if (parkingValue) "1" else "0"
                this.crashFuncValue = if (crashFuncValue) "1" else "0"
                this.limitSpeedSwitchMode = if (limitSpeedSwitch) "1" else "0"
                this.absValue = if (absValue) "0" else "1"
                this.tcsValue = if (tcsValue) "0" else "1"
                this.boostValue = if (boostValue) "1" else "0"
                this.sceneModeValue = if (sceneModeValue) "1" else "0"
                this.lowLedValue = if (lowLedValue) "1" else "0"
                this.safetyLanyard = if (safetyLanyardValue) "1" else "0"
                this.hdcValue = if (hdcValue) "1" else "0"
            }
            // This branch never sets reverseSwitchValue, limitSpeedSwitch, focTempleStartValue or
            // readyValue, so those keep the values a new MachineAlignBean starts with. The middle
            // element of the triple is 0.
            return Triple(befores, 0, alignBean)
        } else {
            // The level is read as an int here but as a long in the vcu branch; both end up as
            // decimal text in ebsLevelValue.
            val ecuFocEbsLevelSet = jsonObject.getIntValue("ecu_foc_ebs_level_set")
            val ecuCfg2 = jsonObject.getLongValue("ecu_cfg2")
            val ecuFocFocFuncSet = jsonObject.getLongValue("ecu_foc_func_set")
            val ecuDbCfgStatus = jsonObject.getLongValue("db_cfg_status")
            val befores = HashMap<String, Any>().apply {
                put("ecu_cfg2", ecuCfg2)
                put("ecu_foc_func_set", ecuFocFocFuncSet)
                put("db_cfg_status", ecuDbCfgStatus)
            }

            val templeValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 8)                         //定速巡航 BIT3
            val gearMemoryValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 16)          //CVT记忆存储 BIT4
            val reverseSwitchValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 128)      //倒车开关 BIT7
            val cruiseControlOnValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 512)    //巡航一键导航 BIT9
            val eleTapLockValue = NumberUtils.hasLongFlag(ecuCfg2, 0x800000)               //车头锁 BIT23
            val autoHeadlightsOnValue = NumberUtils.hasLongFlag(ecuCfg2, 0x1000000)        //车头灯 BIT24
            val powerCartValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 2048)         //电车模式 BIT11
            val parkingValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 1024)    //自动泊车 BIT10
            val limitSpeedSwitchValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 4096)  //是否限速车辆 BIT12
            val focTempleStartValue = NumberUtils.hasLongFlag(ecuCfg2, 0x2000000)         //BIT25
            val crashFuncSwitch = NumberUtils.hasLongFlag(ecuDbCfgStatus, 1024)            //碰撞检测 BIT10
            val limitSpeedSwitchMode = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 4)      //安全限速 BIT2
            val absValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 8192)               //防抱死制动 BIT13
            val tcsValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 32)                 //牵引力控制 BIT5
            val boostValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 16384)            //Boost BIT14
            val sceneModeValue =
                NumberUtils.hasLongFlag(ecuFocFocFuncSet, 256)                 //行车模式 BIT8
            val readyValue = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 131072)           //Ready一键启动 BIT17
            val oneClickReverse = NumberUtils.hasLongFlag(ecuFocFocFuncSet, 0x200000)      //一键反转 BIT21
            // HDC counts as on when either check passes; for example, only the 0x400000 check
            // passing still gives "1".
            val hdcValue =
                (NumberUtils.hasLongFlag(ecuFocFocFuncSet, 2) || NumberUtils.hasLongFlag(
                    ecuFocFocFuncSet,
                    0x400000
                ))           //HDC BIT1 BIT22
            // Here only lowLedValue and headLockValue are inverted. gearMemoryValue, absValue and
            // tcsValue map a passing check to "1", the opposite of the vcu branch.
            val bleParams = MachineAlignBean().apply {
                // The level is reported only when the check with 1 on ecu_foc_func_set passes,
                // otherwise "0".
                ebsLevelValue = if (NumberUtils.hasLongFlag(ecuFocFocFuncSet, 1)) "$ecuFocEbsLevelSet" else "0"
                this.templeValue = if (templeValue) "1" else "0"
                this.gearMemoryValue = if (gearMemoryValue) "1" else "0"
                this.reverseSwitchValue = if (reverseSwitchValue) "1" else "0"
                navValue = if (cruiseControlOnValue) "1" else "0"
                lowLedValue = if (autoHeadlightsOnValue) "0" else "1" //值反过来了
                headLockValue = if (eleTapLockValue) "0" else "1" //车头锁
                this.powerCartValue = if (powerCartValue) "1" else "0"
                autoParkingValue = if (parkingValue) "1" else "0"  //自动泊车功能
                limitSpeedSwitch = if (limitSpeedSwitchValue) "1" else "0"
                this.focTempleStartValue = if (focTempleStartValue) "1" else "0"
                this.crashFuncValue = if (crashFuncSwitch) "1" else "0"
                this.limitSpeedSwitchMode = if (limitSpeedSwitchMode) "1" else "0"
                this.absValue = if (absValue) "1" else "0"
                this.tcsValue = if (tcsValue) "1" else "0"
                this.boostValue = if (boostValue) "1" else "0"
                this.sceneModeValue = if (sceneModeValue) "1" else "0"
                this.readyValue = if (readyValue) "1" else "0"
                this.oneClickReverse = if (oneClickReverse) "1" else "0"
                this.hdcValue = if (hdcValue) "1" else "0"
            }
            // The middle element is 0, as in the vcu branch. This branch sets readyValue,
            // oneClickReverse and reverseSwitchValue but not safetyLanyard or
            // accelerationModeValue.
            return  Triple(befores, 0, bleParams)
        }
    }
}
