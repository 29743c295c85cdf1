/*
 * Backs a radar settings screen: it reads radar settings either over BLE or from the server, and
 * it writes them back either field by field over BLE or as a diff to the server. It also checks
 * for radar firmware updates and reads radar versions. BLE reads decode their JSON through
 * buildRcuSettingsBean into the string codes of RcuSettingsBean. The server read falls back to
 * cached settings when it fails. Every result reaches the UI through one of the SingleLiveEvent
 * fields, set inside the async callbacks. Nothing here returns a value directly.
 */
package com.vallaren.cloud.modules.hubrcu.model

import android.app.Application
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.ble.field2.BleFieldCatalog
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.hub.HubDeviceHelper
import com.vallaren.cloud.modules.hubrcu.bean.RcuSettingsBean
import com.vallaren.cloud.modules.ota.bean.OtaCheckHasNew
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils
import api.ApiResult

class RadarManagerViewModel(
    mApplication: Application
) : BaseViewModel(mApplication) {

    private val logTag="RadarManagerViewModel"
    /**
     * Filled by updateRcuSettings, either from the server response or, on failure, from the cached
     * copy.
     */
    val rcuSettingsLiveData = SingleLiveEvent<RcuSettingsBean>()

    /**
     * Filled only by a successful BLE read in readExtRcuSettingsByBle; BLE errors and unparseable
     * responses leave it untouched.
     */
    val bleRcuSettingsLiveData =  SingleLiveEvent<RcuSettingsBean>()
    /**
     * Receives true or false for each postRcuFieldDefault write, so it also reports writes made
     * through postRcuSetByBle.
     */
    val rcuSetResultLiveData =  SingleLiveEvent<Boolean>()

    /**
     * An empty map means the device was not connected; otherwise it holds whatever
     * HubDeviceHelper.readVersions returned.
     */
    val rcuStatusLiveData=SingleLiveEvent<Map<String,String>>()
    /**
     * Set only when the OTA check returns a non-null list.
     */
    val hasNewLiveData=SingleLiveEvent<Boolean>()


    /**
     * Converts raw field values into UI codes, and the key names must match the fields that were
     * read, so callers pass the same isHubName. The two schemes use different bits. In the hub
     * scheme, a set 0x10 means BSD off and 0x40 means noise reduction on, so hub_rcu_state 0x50
     * gives bsdValue "0" and noiseReductionValue "1". In the vcu scheme, 0x01 means BSD on and
     * 0x02 means noise on. fastjson getIntValue yields 0 for a missing key.
     */
    private fun buildRcuSettingsBean(json: JSONObject, rcuDevice: ExtDeviceInfo, isHubName: Boolean = true): RcuSettingsBean {
        val rcuSet: Int
        val rcw: Int
        val bsd: Int
        val light: Int
        val bsdOn: Boolean
        val noiseOn: Boolean

        if (isHubName) {
            rcuSet = json.getIntValue("hub_rcu_state")
            rcw = json.getIntValue("hub_rcu_rcw_length")
            bsd = json.getIntValue("hub_rcu_bsd_degree")
            light = json.getIntValue("hub_rcu_light_percent")
            bsdOn = !NumberUtils.hasFlag(rcuSet, 0x10)
            noiseOn = NumberUtils.hasFlag(rcuSet, 0x40)
        } else {
            rcuSet = json.getIntValue("vcu_rcu_set")
            rcw = json.getIntValue("vcu_hub_rcu_rcw_length")
            bsd = json.getIntValue("vcu_hub_rcu_bsd_degree")
            light = json.getIntValue("vcu_hub_rcu_light_percent")
            bsdOn = NumberUtils.hasFlag(rcuSet, 0x01)
            noiseOn = NumberUtils.hasFlag(rcuSet, 0x02)
        }

        val rcuSetting = RcuSettingsBean()
        rcuSetting.bsdValue = if (bsdOn) "1" else "0"
        rcuSetting.rcwValue = when {
            // 200 always maps to "2", and 150 maps to "2" only on a UWB radar. So 150 on another
            // radar falls through to "1", and 0 or a missing value gives "0".
            rcw == 200 || (rcuDevice.isUwbRadar && rcw == 150) -> "2"
            rcw == 0 -> "0"
            else -> "1"
        }

        // Only 15 and 45 are mapped explicitly; every other degree, including a missing one read
        // as 0, becomes "2".
        rcuSetting.monitoringWidthValue = when (bsd) {
            15 -> "1"
            45 -> "3"
            else -> "2"
        }

        // 60 maps to "1" and 100 to "3"; every other percentage becomes "2".
        rcuSetting.warningBrightnessValue = when (light) {
            60 -> "1"
            100 -> "3"
            else -> "2"
        }
        rcuSetting.noiseReductionValue = if (noiseOn) "1" else "0"
        return rcuSetting
    }

    /**
     * 走Ble获取雷达设置情况
     * @param rcuDevice 雷达设备信息
     *
     */
    fun readExtRcuSettingsByBle(rcuDevice: ExtDeviceInfo,isHubName:Boolean=true) {

        val mac=rcuDevice.mac
        // Capacity four matches the four fields added in either branch.
        val fieldList= ArrayList<DataField>(4)

        // Hub-named fields come from BleFieldCatalog and vcu-named ones from BleFieldRegistry; the
        // isHubName chosen here is reused when decoding at 125.
        if (isHubName){
           fieldList.add(BleFieldCatalog.requireField("hub_rcu_state"))
           fieldList.add(BleFieldCatalog.requireField("hub_rcu_rcw_length"))
           fieldList.add(BleFieldCatalog.requireField("hub_rcu_bsd_degree"))
           fieldList.add(BleFieldCatalog.requireField("hub_rcu_light_percent"))
        }else{
           fieldList.add(BleFieldRegistry.requireByName("vcu_rcu_set"))
           fieldList.add(BleFieldRegistry.requireByName("vcu_hub_rcu_rcw_length"))
           fieldList.add(BleFieldRegistry.requireByName("vcu_hub_rcu_bsd_degree"))
           fieldList.add(BleFieldRegistry.requireByName("vcu_hub_rcu_light_percent"))
        }

        if(NiuLog.isPrinterSet) NiuLog.info(logTag,"getExtRcuSettingsByBle mac=$mac fieldList=$fieldList")
        val callback= object: CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                // Errors are only toasted, so observers of bleRcuSettingsLiveData receive nothing
                // on failure.
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e))
            }
            override fun onSuccess(responseData: String) {
                NiuLog.info(logTag,"get responseData=$responseData")
                val json=JsonParser2.parseJsonObject(responseData)
                if (json!=null){
                    bleRcuSettingsLiveData.value=buildRcuSettingsBean(json,rcuDevice,isHubName)
                }
            }
        }
        val retryCount=BleConnectManager.getSecondaryRetryCount()
       // rcuDevice.mac must be non-null here, because the !! throws otherwise.
       BleDeviceCommands.sendFieldListForMac("read.rcuSetting",fieldList,callback,retryCount,BleConnectManager.resolveMac(mac!!))
    }

    /**
     * 加载雷达设置方法
     * @param sn 车辆sn
     * @param deviceId 设备id
     */
    fun updateRcuSettings(sn: String, deviceId: String,isCache: Boolean=false) {
        CarManager.getRcuSettings(sn, deviceId, object : HttpCallback<RcuSettingsBean>() {
            override fun onResult(result: ApiResult<RcuSettingsBean>) {
                // A null body is routed into this callback's own onError, so it takes the same
                // cached-settings fallback as a failed request.
                if (result.data == null) {
                    onError(getString2(R.string.N_247_L), 0)
                    return
                }
                // Stamps the requested deviceId onto the bean before it is published.
                result.data?.deviceId = deviceId
                rcuSettingsLiveData.value = result.data
                result.data?.let {
                    // Saves the response to the per-car cache only when isCache is set; that cache
                    // is what onError reads back.
                    if (isCache){
                        CarLinkSettingUtil.saveCarSettingInfo(sn,it)
                    }
                }
            }

            override fun onError(msg: String, code: Int) {
                // A cached bean for this sn and deviceId replaces the error entirely; the message
                // is toasted only when no cache exists.
                val rcuSettingBean = CarLinkSettingUtil.getRadarSettingInfo(sn, deviceId)
                if (rcuSettingBean != null) {
                    rcuSettingsLiveData.value = rcuSettingBean
                } else {
                    ToastUtils.showToast(msg)
                }
            }

        })
    }

    /**
     * 保存雷达设置，不关心结果
     */
    fun saveRcuSettings(sn: String, deviceId: String, map: Map<String, Any>) {
        // A null callback means the outcome, success or failure, is never reported.
        CarManager.saveRcuSettings(sn, deviceId, map, null)
    }

    /**
     * 走ble发送指令.
     * @param mac Ble设备的mac地址.
     * @param fName  Ble对应输入参数名
     * @param fValue  Ble对应输入参数的值
     * @param isExtDevice  是否是外设设备，true：走Hub的设置方法。false:是调用直接和设备进行交互的方法.
     *
     */
    fun postRcuFieldDefault(mac:String,fName:String, fValue: String,isExtDevice:Boolean=true){

        if(NiuLog.isPrinterSet) NiuLog.info(logTag,"post mac=$mac fName=$fName fValue=$fValue isExtDevice=$isExtDevice")
        // Both outcomes are published to rcuSetResultLiveData, so the UI can roll back a toggle on
        // false.
        val callback= object: CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e))
                rcuSetResultLiveData.value=false
            }
            override fun onSuccess(responseData: String) {
                NiuLog.info(logTag,"post responseData=$responseData")
                rcuSetResultLiveData.value=true
            }
        }

        // isExtDevice picks the hub field catalog; false uses the registry's default-value lookup
        // for the device's own fields.
        val field=if (isExtDevice) BleFieldCatalog.getFieldWithValue(fName,fValue) else  BleFieldRegistry.requireByNameWithDefault(fName, fValue)
        BleDeviceCommands.sendSingleFieldAsync("write.rcuSetting",field,callback,BleConnectManager.getSecondaryRetryCount(),BleConnectManager.resolveMac(mac))
    }

    /**
     * 仅保存雷达设置变更内容
     */
    fun saveRcuSettingsDiff(
        sn: String,
        deviceId: String,
        current: RcuSettingsBean,
        old: RcuSettingsBean,
        isDbCmd:Boolean=false,
        callback: ValueCallback2<Boolean>?=null
    ) {
        // Only fields whose codes differ are sent, under server key names. For example, rcwValue
        // changing from "1" to "2" with isDbCmd false gives {rcw_value:"2", db_cmd_type:"1"}.
        val changeSettings = HashMap<String, Any>()
        if (current.bsdValue != old.bsdValue) {
            changeSettings["bsd_value"] = current.bsdValue
        }
        if (current.rcwValue != old.rcwValue) {
            changeSettings["rcw_value"] = current.rcwValue
        }
        if (current.monitoringWidthValue != old.monitoringWidthValue) {
            changeSettings["monitoring_width_value"] = current.monitoringWidthValue
        }
        if (current.warningBrightnessValue != old.warningBrightnessValue) {
            changeSettings["warning_brightness_value"] = current.warningBrightnessValue
        }
        if (current.noiseReductionValue != old.noiseReductionValue) {
            changeSettings["noise_reduction_value"] = current.noiseReductionValue
        }
        // With no differences, no request is made and callback receives false, the same value a
        // failed request reports.
        if (changeSettings.size <= 0) {
            callback?.accept(false)
            return
        }

        // db_cmd_type is "0" when isDbCmd is set, otherwise "1".
        changeSettings["db_cmd_type"]=if (isDbCmd) "0" else "1"
        CarManager.setRcuSettings(sn, deviceId, changeSettings, WriteCallback(callback))
    }

    /**
     * 走ble发送指令.
     * @param value  值
     * @param isOff  是否打开
     *
     */
    fun postRcuSetByBle(value:Int,isOff:Boolean){

        if(NiuLog.isPrinterSet) NiuLog.info(logTag,"postRcuSetByBle value=$value open=$isOff")

        // Read-modify-write: the current vcu_rcu_set word is read first, and the new word is
        // derived from it.
        val field=BleFieldRegistry.requireByName("vcu_rcu_set")

        BleDeviceCommands.sendSingleField("read.vcu_rcu_set",field,object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e))
            }
            override fun onSuccess(responseData: String) {
                NiuLog.info(logTag,"postRcuSetByBle responseData=$responseData")
                val json=JsonParser2.parseJsonObject(responseData)
                if (json!=null) {
                    // The word just read is passed with value and isOff through
                    // NumberUtils.changeLongFlag, and the result is written back as a decimal
                    // string.
                    val rcuSet=NumberUtils.changeLongFlag(json.getLongValue("vcu_rcu_set"),value,isOff)
                    // Writes through the registry path (isExtDevice false) with an empty mac, so
                    // the result lands in rcuSetResultLiveData.
                    postRcuFieldDefault("","vcu_rcu_set",rcuSet.toString(),false)
                }
            }

        })
    }

    /**
     * Maps the HTTP outcome to the optional callback: any onResult counts as true, whatever its
     * data; errors give false plus a toast.
     */
    private class WriteCallback(private val callback: ValueCallback2<Boolean>?): HttpCallback<String>() {
        override fun onError(msg: String, code: Int) {
            callback?.accept(false)
            ToastUtils.showToast(msg)
        }
        override fun onResult(result: ApiResult<String>) {
            callback?.accept(true)
        }
    }

    /**
     * 判断雷达是否有更新
     */
    fun checkFirmwareUpdate(sn:String,isRadarOnly:Boolean,verMap:Map<String,String>){
        // With no versions the check is skipped unless isRadarOnly is set, which still proceeds
        // with empty versions.
        if (verMap.isEmpty()&&!isRadarOnly) return
        val dcuBleVer=verMap["ble_ver"]?:""
        val dcuSVer=verMap["s_ver"]?:""
        // The loading dialog is shown only past the early return, and both callbacks below dismiss
        // it.
        showLoadingDialog()
        val deviceList=ArrayList<OtaDeviceType>(2)

        // The Bluetooth package is queried only in combined mode and only when its version is
        // known.
        if (!isRadarOnly&&dcuBleVer.isNotEmpty()){
            deviceList.add(OtaDeviceType("HUB_RCU_BT",dcuBleVer,""))
        }

        // The radar package is added whenever s_ver is known, with h_ver (or empty) as the third
        // argument.
        if (dcuSVer.isNotEmpty()){
            deviceList.add(OtaDeviceType("HUB_RCU",dcuSVer,verMap["h_ver"]?:""))
        }
        // The fourth argument is "" for radar-only checks and "2" otherwise; the request is sent
        // even when deviceList is empty.
        CarManager.checkHasOtaUpgrade(sn, deviceList,  if(isRadarOnly) "" else "2" ,object :HttpCallback<OtaCheckHasNew>(){
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastUtils.showToast(msg)
            }

            override fun onResult(result: ApiResult<OtaCheckHasNew>) {
                dismissLoading()
                val ochn = result.data
                if (ochn != null) {
                    val list=ochn.getHasNewList()
                    if (list!=null){
                        // True if either radar package type appears in the list.
                        hasNewLiveData.value=list.contains("HUB_RCU")||list.contains("HUB_RCU_BT")
                    }
                }
            }
        })

    }

    /**
     * 查询雷达的当前版本
     */
    fun queryRcuStatus(mac:String,isHub: Boolean){
        // When not connected, an empty map is published instead of attempting a BLE read.
        if (!BleConnectManager.isConnected(mac)){
            rcuStatusLiveData.value=HashMap()
            return
        }
        HubDeviceHelper.readVersions(object :BiCallback<Map<String,String>,NiuBleException?>{
            override fun accept(t1: Map<String, String>, t2: NiuBleException?) {
                // The exception argument is ignored; t1 is published as is, whether or not an
                // error occurred.
                rcuStatusLiveData.value=t1
            }

        },"HUB_RCU",mac,isHub)
    }

    /**
     * 通过ble写入emcu_rcu_set，0x04为BSD开关，0x08为RCW开关
     */
    fun setRcuSet(currentBean:RcuSettingsBean){

        NiuLog.info(logTag,"setRcuSet bsdValue=${currentBean.bsdValue} rcwValue=${currentBean.rcwValue}")

        // Any code other than "0" counts as on, so rcwValue "1" and "2" both enable RCW.
        val isBsdOn= currentBean.bsdValue!="0"
        val isRcwOn= currentBean.rcwValue!="0"

        // The word is built from the constant 3, not read from the device, and only bits 0x04 and
        // 0x08 are adjusted from the two switches.
        var rcuSet= NumberUtils.changeIntFlag(3,0x04,isBsdOn)
        rcuSet= NumberUtils.changeIntFlag(rcuSet,0x08,isRcwOn)
       val field=BleField.getFieldOrDefault("emcu_rcu_set",rcuSet.toString())
        NiuLog.info(logTag,"setRcuSet rcuSet=$rcuSet dataField=$field")

        // Sent without a callback, so neither rcuSetResultLiveData nor any toast reports the
        // outcome.
        BleDeviceCommands.sendSingleFieldAsync("write.rcu_set",field)
    }
}
