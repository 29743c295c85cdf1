/*
 * Backs the vehicle link settings screen: it reads link switches from the server over HTTP or from
 * the vehicle over Bluetooth, writes single fields back to the vehicle, and reports changed
 * switches to the server. A Bluetooth read first builds a field list from the bean's sup* support
 * flags, then applyVehicleLinkData folds the returned JSON flags into that same VehicleLinkBean
 * before handing it to the caller. HTTP reads of the sensing config and link config store good
 * results through CarLinkSettingUtil and fall back to that stored copy on error. Saves go through
 * diffVehicleLink, so only switches that differ from an earlier bean are sent. The launch mode
 * section at the end reports through SingleLiveEvent fields instead of callbacks, with null
 * standing for a failed call.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import android.text.TextUtils
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils
import java.util.ArrayList
import java.util.HashMap

/**
 * Apart from tag and the five event fields near the end, the view model keeps no state; the
 * methods above them report only through the callback each caller passes in.
 */
class CarLinkSettingViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    private val tag: String = "CarLinkSettingViewModel"

    /**
     * 获取静止感应距离
     */
    fun getBleSensingConfig(
        mSn: String,
        callback: ValueCallback2<BleSensingConfig>
    ) {
        NiuLog.debug(tag, "getBleSensingConfig")
        // The fetch goes through BleSensingConfigCallback, which both answers the caller and keeps
        // a per-sn copy for later failures.
        CarManager.getDistanceSensingConfig(
            mSn,
            BleSensingConfigCallback(callback, mSn)
        )
    }

    /**
     * Caches each good server answer under sn and replays that cached copy when a later request
     * for the same sn fails.
     */
    class BleSensingConfigCallback(
        private val callBack: ValueCallback2<BleSensingConfig>,
        private val sn: String
    ) : HttpCallback<BleSensingConfig>() {

        /**
         * If nothing was cached for this sn, callBack is not invoked at all, so a caller cannot
         * rely on hearing back after a failure.
         */
        override fun onError(msg: String, code: Int) {
            val bleSensingConfig: BleSensingConfig? =
                CarLinkSettingUtil.getSensingConfigInfo(sn)
            if (bleSensingConfig != null) {
                callBack.accept(bleSensingConfig)
            }
        }

        override fun onResult(result: ApiResult<BleSensingConfig>) {
            if (result.data != null) {
                val bleSensingConfig: BleSensingConfig? = result.data
                if (bleSensingConfig != null) {
                    callBack.accept(bleSensingConfig)
                    // The copy is stored after the caller is answered; it is the one
                    // getSensingConfigInfo returns in onError on a later call.
                    CarLinkSettingUtil.saveCarSettingInfo(sn, bleSensingConfig)
                }
            }

        }
    }


    /**
     * 1.通过蓝牙读取 ecu_foc_func_set，失败时回调 -1
     */
    fun getEcuFocFunc(
        callBack: ValueCallback2<Long>
    ) {
        // The non-VCU field lookup (BleField) is used here, not BleFieldRegistry, so this read
        // targets the ECU field set.
        val dataField = BleField.getField("ecu_foc_func_set")
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "getEcuFocFuncByBle dataField=$dataField")
        }
        BleDeviceCommands.sendSingleField(
                "read.EcuFocFunc",
                dataField,
                object : CommandRequest.ResultCallback {
                    override fun onSuccess(response: String) {
                        NiuLog.info(tag, "getEcuFocFuncByBle response=$response")
                        // -1L is the default given to getLongOrDefault, so a response that lacks
                        // the field reaches the caller the same way a Bluetooth error does.
                        val ecuFocFuncSet =
                            JsonParser2.getLongOrDefault(response, dataField.name, -1L)
                        callBack.accept(ecuFocFuncSet)
                    }

                    override fun onError(e: NiuBleException) {
                        NiuLog.info(tag, "getEcuFocFuncByBle error=" + e.code)
                        callBack.accept(-1L)
                    }

                })
    }

        /**
         * 2.获取车辆联动基本配置
         */
        fun readVehicleLinkByBle(
            isVcu: Boolean,
            currentBean: VehicleLinkBean,
            callBack: BiCallback<VehicleLinkBean, Long>,
            netBean: Boolean = true
        ) {
            // Capacity 7 is the most the ECU branch can add: ecu_bt_status, ecu_cfg2,
            // ecu_foc_func_set, db_cfg_status, emcu_cfg2 and the two auto-off fields.
            val dataFieldList: MutableList<DataField> = ArrayList(7)
            if (isVcu) {
                dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg"))
                // vcu_cfg2 carries the flags for all five of these features in
                // applyVehicleLinkData, so it is requested whenever any one of them is supported.
                // Example: a bean with only supReady "1" asks for vcu_cfg and vcu_cfg2.
                if ("1" == currentBean.supTactileActivation
                    || "1" == currentBean.supReady
                    || currentBean.isSupRidingDetection
                    || "1" == currentBean.supCushionInductionStart
                    || "1" == currentBean.supSideStandStart
                ) {
                    dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg2"))
                }

                if (!currentBean.supAutoCloseType.isNullOrEmpty()) {
                    // split on a non-empty string returns at least one element, so any non-empty
                    // supAutoCloseType adds both auto-off fields.
                    val supAutoCloseTypes = currentBean.supAutoCloseType.split(',')
                    if (supAutoCloseTypes.isNotEmpty()) {
                        dataFieldList.add(BleFieldRegistry.requireByName("vcu_vehicle_auto_off_type_set"))
                        dataFieldList.add(BleFieldRegistry.requireByName("vcu_vehicle_auto_off_time_s"))
                    }
                }
            } else {
                // ecu_bt_status is always requested; every other ECU field is added only when a
                // support flag needs a bit held in it. Example: supFocTemple "1" alone gives
                // ecu_bt_status and ecu_foc_func_set.
                dataFieldList.add(BleField.getField("ecu_bt_status"))
                if ("1" == currentBean.supFocTempleStart) {
                    dataFieldList.add(BleField.getField("ecu_cfg2"))
                }
                if ("1" == currentBean.supFocTemple || "1" == currentBean.supReady) {
                    dataFieldList.add(BleField.getField("ecu_foc_func_set"))
                }
                if ("1" == currentBean.supTactileActivation) {
                    dataFieldList.add(BleField.getField("db_cfg_status"))
                }
                if ("1" == currentBean.supSideStandStart || "1" == currentBean.supCushionInductionStart || currentBean.isSupRidingDetection) {
                    dataFieldList.add(BleField.getField("emcu_cfg2"))
                }

                if (!currentBean.supAutoCloseType.isNullOrEmpty()) {
                    val supAutoCloseTypes = currentBean.supAutoCloseType.split(',')
                    if (supAutoCloseTypes.isNotEmpty()) {
                        dataFieldList.add(BleField.getField("emcu_vehicle_auto_off_type_set"))
                        dataFieldList.add(BleField.getField("emcu_vehicle_auto_off_time_s"))
                    }
                }
            }
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(tag, "getVehicleLinkByBle dataFieldList=$dataFieldList")
            }

            // On error only a log line is written and callBack is not invoked; on success the
            // reply is parsed against the same isVcu and bean used to build the list.
            BleDeviceCommands.sendFieldListForMac(
                    "read.VehicleLink",
                    dataFieldList,
                    object : CommandRequest.ResultCallback {
                        override fun onSuccess(response: String) {
                            NiuLog.info(tag, "getVehicleLinkByBle response=$response")
                            applyVehicleLinkData(
                                currentBean,
                                response,
                                isVcu,
                                callBack,
                                netBean
                            )
                        }

                        override fun onError(e: NiuBleException) {
                            NiuLog.info(tag, "getVehicleLinkByBle error=" + e.code)
                        }

                    })
        }

        /**
         * ble数据更新到bean
         */
        private fun applyVehicleLinkData(
            bean: VehicleLinkBean,
            result: String,
            isVcu: Boolean,
            callBack: BiCallback<VehicleLinkBean, Long>,
            netBean: Boolean
        ) {
            // If the reply does not parse into a JSON object, nothing is written to the bean and
            // callBack is not invoked.
            val jsonObject = JsonParser2.parseJsonObject(result)
            if (jsonObject != null) {
                // Stays -1 on the VCU path, so VCU callers always receive -1 as the second
                // callback value.
                var ecu_foc_func_set = -1L
                if (isVcu) {
                    val vcu_cfg_getLongValue = jsonObject.getLongValue("vcu_cfg")
                    val vcu_cfg2_getLongValue = jsonObject.getLongValue("vcu_cfg2")
                    val isNiuLinkUnlock =
                        NumberUtils.hasLongFlag(
                            vcu_cfg_getLongValue,
                            16384
                        )
                    val tempProtect =
                        NumberUtils.hasLongMask(
                            vcu_cfg_getLongValue,
                            2147483648L
                        )
                    val antiLiftOnce =
                        NumberUtils.hasLongFlag(
                            vcu_cfg_getLongValue,
                            536870912
                        )
                    val tactileActivation =
                        NumberUtils.hasLongFlag(
                            vcu_cfg2_getLongValue,
                            2048
                        )
                    val readyUnlock =
                        NumberUtils.hasLongFlag(
                            vcu_cfg2_getLongValue,
                            262144
                        )
                    val sidestandUnlock =
                        NumberUtils.hasLongFlag(
                            vcu_cfg2_getLongValue,
                            16384
                        )
                    val cushionInductionStart =
                        NumberUtils.hasLongFlag(
                            vcu_cfg2_getLongValue,
                            32768
                        )
                    val ridingDetectionEnable =
                        NumberUtils.hasLongFlag(
                            vcu_cfg2_getLongValue,
                            65536
                        )
                    val ridingDetectionLevel =
                        NumberUtils.hasLongFlag(
                            vcu_cfg2_getLongValue,
                            131072
                        )
                    // With netBean false the bean keeps its niuLinkUnLockValue from before the
                    // read; when set, the unlock flag maps to "2" and its absence to "1".
                    if (netBean) {
                        bean.niuLinkUnLockValue = if (isNiuLinkUnlock) "2" else "1"
                    }
                    // Each switch is overwritten only when its sup* flag is "1"; unsupported
                    // switches keep their earlier value, so diffVehicleLink later finds no change
                    // for them.
                    if ("1" == bean.supFocTemple) {
                        bean.focTempleValue = if (tempProtect) "1" else "0"
                    }
                    if ("1" == bean.supFocTempleStart) {
                        bean.focTempleStartValue = if (antiLiftOnce) "1" else "0"
                    }
                    if ("1" == bean.supTactileActivation) {
                        bean.tactileActivationValue = if (tactileActivation) "1" else "0"
                    }
                    if ("1" == bean.supReady) {
                        bean.readyValue = if (readyUnlock) "1" else "0"
                    }
                    // 以下开关位为 1 时表示关闭
                    if ("1" == bean.supSideStandStart) {
                        // Inverted mapping: when sidestandUnlock is true the stored value is "0",
                        // when false it is "1". The cushion and riding detection switches below
                        // follow the same rule.
                        bean.sideStandStartValue = if (sidestandUnlock) "0" else "1"
                    }
                    if ("1" == bean.supCushionInductionStart) {
                        bean.cushionInductionStartValue = if (cushionInductionStart) "0" else "1"
                    }
                    if (bean.isSupRidingDetection) {
                        bean.ridingDetectionSwitch = if (ridingDetectionEnable) "0" else "1"

                        // Unlike the switch above it, the level is not inverted: flag present
                        // gives "1", absent gives "0".
                        bean.ridingDetectionLevel = if (ridingDetectionLevel) "1" else "0"
                    }

                    if (!bean.supAutoCloseType.isNullOrEmpty()) {
                        val supAutoCloseTypes = bean.supAutoCloseType.split(',')
                        if (supAutoCloseTypes.isNotEmpty()) {
                            val vcu_vehicle_auto_off_type_set_getValue =
                                jsonObject.getLongValue("vcu_vehicle_auto_off_type_set")
                            val vcu_vehicle_auto_off_time_s_getValue =
                                jsonObject.getLongValue("vcu_vehicle_auto_off_time_s")
                            // Both auto-off readings are stored as decimal strings, so a reply
                            // value of 300 becomes "300", which diffVehicleLink compares as text.
                            bean.autoOffDuration = vcu_vehicle_auto_off_time_s_getValue.toString()
                            bean.autoCloseTypeValue =
                                vcu_vehicle_auto_off_type_set_getValue.toString()
                        }
                    }
                } else {
                    val ecu_bt_status_getLongValue = jsonObject.getLongValue("ecu_bt_status")
                    val ecu_cfg2_getLongValue = jsonObject.getLongValue("ecu_cfg2")
                    // Assigned to the outer variable so it reaches callBack; tempProtect and
                    // readyUnlock below are both taken from this one value.
                    ecu_foc_func_set = jsonObject.getLongValue("ecu_foc_func_set")
                    val db_cfg_status_getLongValue = jsonObject.getLongValue("db_cfg_status")
                    val emcu_cfg2_getLongValue = jsonObject.getLongValue("emcu_cfg2")

                    val supAutoCloseTypeSetLongDefault = jsonObject.getLongValue(
                        "emcu_vehicle_auto_off_type_set")
                    val supAutoCloseTimeLongDefault = jsonObject.getLongValue(
                        "emcu_vehicle_auto_off_time_s")

                    val isNiuLinkUnlockOld =
                        NumberUtils.hasLongFlag(
                            ecu_bt_status_getLongValue,
                            32
                        )
                    val isNiuLinkUnlockNew =
                        NumberUtils.hasLongFlag(
                            ecu_bt_status_getLongValue,
                            32768
                        )
                    // Which ecu_bt_status flag counts as unlock depends on
                    // CarLinkSettingUtil.isBleConnectedForCar(): true reads 32768, false reads 32.
                    val isNiuLinkUnlock =
                        if (CarLinkSettingUtil.isBleConnectedForCar()) isNiuLinkUnlockNew else isNiuLinkUnlockOld

                    val tempProtect = NumberUtils.hasLongFlag(
                        ecu_foc_func_set, 8
                    )
                    val antiLiftOnce = NumberUtils.hasLongFlag(
                        ecu_cfg2_getLongValue, 33554432
                    )
                    val tactileActivation = NumberUtils.hasLongFlag(
                        db_cfg_status_getLongValue, 65536
                    )

                    val readyUnlock = NumberUtils.hasLongFlag(
                        ecu_foc_func_set, 131072
                    )
                    val sidestandUnlock =
                        NumberUtils.hasLongFlag(emcu_cfg2_getLongValue, 1)
                    val cushionInductionStart =
                        NumberUtils.hasLongFlag(emcu_cfg2_getLongValue, 2)
                    val ridingDetectionEnable =
                        NumberUtils.hasLongFlag(emcu_cfg2_getLongValue, 4)
                    val ridingDetectionLevel =
                        NumberUtils.hasLongFlag(emcu_cfg2_getLongValue, 8)
                    if (netBean) {
                        bean.niuLinkUnLockValue = if (isNiuLinkUnlock) "2" else "1"
                    }
                    if ("1" == bean.supFocTemple) {
                        bean.focTempleValue = if (tempProtect) "1" else "0"
                    }
                    if ("1" == bean.supFocTempleStart) {
                        bean.focTempleStartValue = if (antiLiftOnce) "1" else "0"
                    }
                    if ("1" == bean.supTactileActivation) {
                        bean.tactileActivationValue = if (tactileActivation) "1" else "0"
                    }
                    if ("1" == bean.supReady) {
                        bean.readyValue = if (readyUnlock) "1" else "0"
                    }
                    // 以下开关位为 1 时表示关闭
                    if ("1" == bean.supSideStandStart) {
                        bean.sideStandStartValue = if (sidestandUnlock) "0" else "1"
                    }
                    if ("1" == bean.supCushionInductionStart) {
                        bean.cushionInductionStartValue = if (cushionInductionStart) "0" else "1"
                    }
                    if (bean.isSupRidingDetection) {
                        bean.ridingDetectionSwitch = if (ridingDetectionEnable) "0" else "1"
                        bean.ridingDetectionLevel = if (ridingDetectionLevel) "1" else "0"
                    }

                    if (!bean.supAutoCloseType.isNullOrEmpty()) {
                        val supAutoCloseTypes = bean.supAutoCloseType.split(',')
                        if (supAutoCloseTypes.isNotEmpty()) {
                            bean.autoOffDuration = supAutoCloseTimeLongDefault.toString()
                            bean.autoCloseTypeValue = supAutoCloseTypeSetLongDefault.toString()
                        }
                    }
                }
                // The bean passed in is the one mutated and returned, so the caller's currentBean
                // already holds the Bluetooth values.
                callBack.accept(bean, ecu_foc_func_set)
            }
        }

    /**
     * 3.获取车辆联动配置 http
     */
    fun getVehicleLinkByHttp(
        mSn: String,
        isRefresh: Boolean = false,
        callBack: ValueCallback2<VehicleLinkBean>
    ) {
        NiuLog.info(tag, "getVehicleLinkByHttp")
        CarManager.getVehicleLink(
            mSn,
            object : HttpCallback<VehicleLinkBean>() {
                override fun onResult(result: ApiResult<VehicleLinkBean>) {
                    val vehicleLinkBean: VehicleLinkBean? = result.data
                    // A reply with no data is routed to onError with a localized message, so it
                    // takes the same cache-or-toast path as a network error.
                    if (null == vehicleLinkBean) {
                        onError(
                            getString2(R.string.N_247_L),
                            0
                        )
                        return
                    }
                    callBack.accept(vehicleLinkBean)
                    // The server answer is cached only on refresh calls; otherwise the stored copy
                    // used by onError stays as it was.
                    if (isRefresh) {
                        CarLinkSettingUtil.saveCarSettingInfo(mSn, vehicleLinkBean)
                    }
                }

                override fun onError(
                    msg: String,
                    i: Int
                ) {
                    // A stored copy for mSn is delivered as if it were fresh; only when none
                    // exists does the user see msg as a toast and the caller hear nothing.
                    val localVehicleLinkBean: VehicleLinkBean? =
                        CarLinkSettingUtil.getVehicleLinkInfo(mSn)
                    if (localVehicleLinkBean != null) {
                        callBack.accept(localVehicleLinkBean)
                    } else {
                        ToastUtils.showToast(msg)
                    }
                }
            }
        )
    }


    /**
     * 4.保存车辆联动配置byBLE
     */
    fun saveVehicleLinkField(
        isVcu: Boolean,
        fieldName: String,
        filedValue: String,
        callBack: ValueCallback2<Boolean>
    ) {
        // The written field carries filedValue as its value; VCU names are looked up through
        // BleFieldRegistry and others through BleField, matching the split used by the reads.
        val dataFieldList: MutableList<DataField> = ArrayList(1)
        if (isVcu) {
            dataFieldList.add(BleFieldRegistry.requireByNameWithDefault(fieldName,filedValue))
        } else {
            dataFieldList.add(BleField.getFieldOrDefault(fieldName, filedValue))
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "saveVehicleLinkByBle $fieldName,$filedValue,$dataFieldList")
        }

        BleDeviceCommands.writeFieldList(
                "write.VehicleLink",
                dataFieldList,
                object : CommandRequest.ResultCallback {
                    override fun onSuccess(response: String) {
                        NiuLog.info(tag, "saveVehicleLinkByBle response=$response")
                        // true means the vehicle acknowledged the write; the server is not told
                        // here, which is updateVehicleLink's job.
                        callBack.accept(true)
                    }

                    override fun onError(e: NiuBleException) {
                        ToastUtils.showError(
                            BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e)
                        )
                        NiuLog.info(tag, "saveVehicleLinkByBle error=" + e.code)
                        // The user has already seen the Bluetooth error text by the time the
                        // caller receives false.
                        callBack.accept(false)
                    }

                })
    }


    /**
     * 5.更新车辆联动配置
     */
    fun updateVehicleLink(
        isByHttp: Boolean,
        sn: String,
        bean: VehicleLinkBean,
        oldBean: VehicleLinkBean,
        callBack: ValueCallback2<Boolean>? = null
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "setVehicleLinkByHttp isByHttp=$isByHttp $bean")
        }
        // The map holds only switches whose values differ between bean and oldBean; when nothing
        // differs the method returns without any server call and without invoking callBack.
        val map = diffVehicleLink(bean, oldBean)
        if (map.isEmpty()) {
            NiuLog.info(tag, "setVehicleLinkByHttp not change")
            return
        }
        // isByHttp is sent to the server as "1" or "0", and it also decides in
        // SetVehicleLinkCallback whether the caller and the user hear the outcome.
        CarManager.setVehicleLink(
            if (isByHttp) "1" else "0",
            sn, map,
            SetVehicleLinkCallback(isByHttp, callBack)
        )
    }

    /**
     * 车联网配置有变化的设置
     */
    private fun diffVehicleLink(
        newBean: VehicleLinkBean,
        bean: VehicleLinkBean
    ): HashMap<String, Any> {
        // Keys are the server field names; each value is taken from the first argument, which
        // updateVehicleLink passes as its edited bean.
        val map = HashMap<String, Any>()

        // niu解锁开关
        val niuLinkUnLockValueOld: String = newBean.niuLinkUnLockValue
        val niuLinkUnLockValueNew: String = bean.niuLinkUnLockValue
        val niuLinkUnLockValue =
            diffValue(niuLinkUnLockValueOld, niuLinkUnLockValueNew)

        // Example: first bean "2" and second bean "1" give diffValue("2", "1") = "2", so
        // niu_link_unlock_value is sent as "2"; equal values give "" and the key is left out.
        if (!TextUtils.isEmpty(niuLinkUnLockValue)) {
            map["niu_link_unlock_value"] = niuLinkUnLockValue
        }


        // 防抬保护开关
        val focTempleStartOld: String = newBean.focTempleStartValue
        val focTempleStartNew: String = bean.focTempleStartValue

        val focTempleStartValue =
            diffValue(focTempleStartOld, focTempleStartNew)

        if (!TextUtils.isEmpty(focTempleStartValue)) {
            map["foc_temple_start_value"] = focTempleStartValue
        }


        // 侧撑启动保护开关
        val sideStandStartOld: String = newBean.sideStandStartValue
        val sideStandStartNew: String = bean.sideStandStartValue
        val sideStandStartValue =
            diffValue(sideStandStartOld, sideStandStartNew)

        if (!TextUtils.isEmpty(sideStandStartValue)) {
            map["side_stand_start_value"] = sideStandStartValue
        }

        //坐垫感应启动开关
        val cushionInductionStartOld: String = newBean.cushionInductionStartValue
        val cushionInductionStartNew: String =
            bean.cushionInductionStartValue
        val cushionInductionStartValue =
            diffValue(cushionInductionStartOld, cushionInductionStartNew)

        if (!TextUtils.isEmpty(cushionInductionStartValue)) {
            map["cushion_induction_start_value"] = cushionInductionStartValue
        }


        // 触乐激活开关
        val tactileActivationOld: String = newBean.tactileActivationValue
        val tactileActivationNew: String = bean.tactileActivationValue
        val tactileActivationValue =
            diffValue(tactileActivationOld, tactileActivationNew)
        if (!TextUtils.isEmpty(tactileActivationValue)) {
            map["tactile_activation_value"] = tactileActivationValue
        }

        // 自动关闭时间开关
        val autoOffDurationOld: String = newBean.autoOffDuration
        val autoOffDurationNew: String = bean.autoOffDuration
        val autoOffDurationValue = diffValue(autoOffDurationOld, autoOffDurationNew)

        if (!TextUtils.isEmpty(autoOffDurationValue)) {
            // Sent as the decimal string from the bean, e.g. "300", not converted to a number.
            map["auto_off_duration"] = autoOffDurationValue
        }


        // 防盗模式开关
        val focTempleOld: String = newBean.focTempleValue
        val focTempleNew: String = bean.focTempleValue
        val focTempleValue =
            diffValue(focTempleOld, focTempleNew)

        if (!TextUtils.isEmpty(focTempleValue)) {
            map["foc_temple_value"] = focTempleValue
        }


        //一键推车是否启用
        val ridingDetectionSwitchOld: String = newBean.ridingDetectionSwitch
        val ridingDetectionSwitchNew: String = bean.ridingDetectionSwitch
        val ridingDetectionSwitchValue =
            diffValue(ridingDetectionSwitchOld, ridingDetectionSwitchNew)

        if (!TextUtils.isEmpty(ridingDetectionSwitchValue)) {
            map["riding_detection_switch"] = ridingDetectionSwitchValue
        }

        //一键推车识别等级
        val ridingDetectionLevelOld: String = newBean.ridingDetectionLevel
        val ridingDetectionLevelNew: String = bean.ridingDetectionLevel
        val ridingDetectionLevelValue =
            diffValue(ridingDetectionLevelOld, ridingDetectionLevelNew)

        if (!TextUtils.isEmpty(ridingDetectionLevelValue)) {
            map["riding_detection_level"] = ridingDetectionLevelValue
        }


        //ready 档解锁
        val readyValueOld: String = newBean.readyValue
        val readyValueNew: String = bean.readyValue
        val readyValue =
            diffValue(readyValueOld, readyValueNew)

        if (!TextUtils.isEmpty(readyValue)) {
            map["ready_value"] = readyValue
        }


        //自动关车
        val autoCloseTypeValueOld: String = newBean.autoCloseTypeValue
        val autoCloseTypeValueNew: String = bean.autoCloseTypeValue
        val autoCloseTypeValue =
            diffValue(autoCloseTypeValueOld, autoCloseTypeValueNew)


        if (!TextUtils.isEmpty(autoCloseTypeValue)) {
            map["auto_close_type_value"] = autoCloseTypeValue
        }


        // Every entry is a non-empty string from the first bean; a change to an empty string is
        // also left out, since it is filtered the same way as no change.
        return map
    }

    private fun diffValue(
        oldValue: String,
        newValue: String
    ): String {
        // Returns its first argument when the two differ and "" when they match. Example: ("1",
        // "0") gives "1", ("1", "1") gives "".
        if (oldValue != newValue) {
            return oldValue
        }
        return ""
    }


    /**
     * When isByHttp is false both success and failure are dropped silently, so callBack is invoked
     * only for HTTP saves.
     */
    class SetVehicleLinkCallback(
        private val isByHttp: Boolean,
        private val callBack: ValueCallback2<Boolean>?
    ) : HttpCallback<Any>() {
        override fun onResult(result: ApiResult<Any>) {
            if (isByHttp) {
                callBack?.accept(true)
            }
        }

        override fun onError(msg: String, code: Int) {
            if (isByHttp) {
                ToastUtils.showError(msg)
                callBack?.accept(false)
            }
        }
    }

    // ---- the car-link settings page: the smart launch mode (phone-key unlock) and its rows ----

    private val launchModeSet = SingleLiveEvent<String?>()
    /**
     * Each of these events is set from a callback completion; null or Pair(false, false) is what
     * the failure paths publish.
     */
    private val launchModeState = SingleLiveEvent<Pair<Boolean, Boolean>?>()
    private val saveLock = SingleLiveEvent<String?>()
    private val sensingConfig = SingleLiveEvent<BleSensingConfig?>()
    private val machineAlign = SingleLiveEvent<MachineAlignBean?>()

    /** The vehicle's answer to a launch mode written over Bluetooth; null when it failed. */
    fun launchModeSetEvent(): SingleLiveEvent<String?> = launchModeSet

    /** (read, smart mode on) of the launch mode read over Bluetooth. */
    fun launchModeStateEvent(): SingleLiveEvent<Pair<Boolean, Boolean>?> = launchModeState

    /** The server's answer to a saved launch mode; null when it failed. */
    fun saveLockEvent(): SingleLiveEvent<String?> = saveLock

    /** The vehicle's sensing config from the server; its curModeId is the launch mode. */
    fun sensingConfigEvent(): SingleLiveEvent<BleSensingConfig?> = sensingConfig

    fun machineAlignEvent(): SingleLiveEvent<MachineAlignBean?> = machineAlign

    /**
     * Writes the niu_link_unlock switch to the vehicle: command 41 turns the smart launch on, 42
     * off. productFlag is the page's "launch mode set over Bluetooth" product check; the command
     * is the same for each of them.
     */
    fun setLaunchModeByBle(on: Boolean, productFlag: Boolean) {
        // Only name and value from the mapping are used; the two empty strings and the leading
        // true are inputs to mapEventToCommand.
        val (name, value) = CarLinkSettingUtil.mapEventToCommand(true, on, "", "", "niu_link_unlock")
        NiuLog.info(tag, "setLaunchModeByBle on=$on productFlag=$productFlag $name=$value")
        BleDeviceCommands.writeSingleField(
            "write.launchMode",
            BleFieldRegistry.requireByNameWithDefault(name, value),
            object : CommandRequest.ResultCallback {
                override fun onSuccess(response: String) {
                    // The raw vehicle reply is published as it is; the failure path publishes
                    // null, so a null value is the failure signal.
                    launchModeSet.value = response
                }

                override fun onError(e: NiuBleException) {
                    ToastUtils.showError(BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e))
                    launchModeSet.value = null
                }
            })
    }

    /** Reads vcu_cfg: bit 14 set means the smart launch is on (as readVehicleLinkByBle reads it). */
    fun queryLaunchModeByBle() {
        val field = BleFieldRegistry.requireByName("vcu_cfg")
        BleDeviceCommands.readSingleField("read.launchMode", field, object : CommandRequest.ResultCallback {
            override fun onSuccess(response: String) {
                val cfg = JsonParser2.getLongOrDefault(response, field.name, -1L)
                // A value below 0 means the -1L default came back, so the field was not read and
                // the pair is (false, false); any read value gives (true, whether the 16384 flag
                // is present).
                launchModeState.value = if (cfg < 0) Pair(false, false) else Pair(true, NumberUtils.hasLongFlag(cfg, 16384))
            }

            override fun onError(e: NiuBleException) {
                NiuLog.info(tag, "queryLaunchModeByBle error=" + e.code)
                launchModeState.value = Pair(false, false)
            }
        })
    }

    /** The launch mode the server knows, through the vehicle's sensing config. */
    fun queryLaunchMode(sn: String, bean: CarManageBean?) {
        NiuLog.info(tag, "queryLaunchMode sn=$sn mode=${bean?.carLaunchMode}")
        // sensingConfig is set only when getBleSensingConfig calls back, so a server failure with
        // no cached config for sn publishes nothing.
        getBleSensingConfig(sn, object : ValueCallback2<BleSensingConfig> {
            override fun accept(value: BleSensingConfig) {
                sensingConfig.value = value
            }
        })
    }

    /** Saves the launch mode (2 smart, 1 normal); byHttp asks the server to send it to the vehicle. */
    fun saveLaunchMode(byHttp: Boolean, mode: Short, sn: String) {
        CarManager.setLaunchMode(sn, mode, byHttp, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                // A success with no data publishes "" instead of null, keeping null for the error
                // path.
                saveLock.value = result.data ?: ""
            }

            override fun onError(msg: String, code: Int) {
                if (byHttp) {
                    // The error text is shown only for HTTP saves, but null is published in both
                    // cases.
                    ToastUtils.showError(msg)
                }
                saveLock.value = null
            }
        })
    }

    fun queryMachineAlign(sn: String) {
        CarManager.getMachineAlign(sn, object : HttpCallback<MachineAlignBean>() {
            override fun onResult(result: ApiResult<MachineAlignBean>) {
                // result.data can be null, which the observer receives the same way as the failure
                // below.
                machineAlign.value = result.data
            }

            override fun onError(msg: String, code: Int) {
                NiuLog.info(tag, "queryMachineAlign error=$code $msg")
                machineAlign.value = null
            }
        })
    }
}
