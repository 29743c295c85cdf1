/*
 * Manages a vehicle's NFC cards and family keys by sending Bluetooth field commands to the vehicle
 * or remote requests through FamilyManager, then reporting each outcome on a one-shot
 * SingleLiveEvent. Each public method starts one asynchronous operation. Its callback logs the
 * outcome, sometimes shows a toast, and sets one event value, so each event holds only the latest
 * result. The Bluetooth calls choose between two field naming schemes: writeNfcCmd uses its isVcu1
 * flag and queryNfcInfo uses CarLinkSettingUtil.isSupportedByBle(). Some events are shared:
 * carPowerEvent receives both the Bluetooth and the remote power check, and nfcSendEvent carries a
 * Boolean second value on success but an Int status on failure.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import toast.ToastUtils
import app.util.callback.ResultCallback
import api.ApiResult
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.family.bean.KeyListBean
import com.vallaren.cloud.modules.family.bean.SyncKeyReqBean
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog

class FamilyNfcViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Tag used by every log call in this class, including the remote request callbacks.
     */
    private val logTag = "NfcAndPwdViewModel"
    //钥匙列表
    var keyListEvent = SingleLiveEvent<KeyListBean>()

    //远程蓝牙开关状态
    var bleSwitchEvent = SingleLiveEvent<Boolean>()

    //远程NFC卡状态修改结果
    var nfcSendEvent = SingleLiveEvent<Pair<Boolean, Any?>>()

    //车辆是否上电
    var carPowerEvent = SingleLiveEvent<Boolean>()

    //NFC卡绑定结果
    var nfcBindEvent = SingleLiveEvent<Boolean>()

    //远程NFC卡信息
    var nfcWriteEvent = SingleLiveEvent<Pair<Boolean, Any?>>()

    //添加NFC卡结果
    var cardAddEvent = SingleLiveEvent<Boolean>()

    //删除NFC卡结果
    var cardDeleteEvent = SingleLiveEvent<Boolean>()

    var readCmdEvent = SingleLiveEvent<String>()

    //NFC蓝牙指令结果
    var cmdErrorEvent = SingleLiveEvent<String>()

    //NFC蓝牙指令结果
    var cmdResultEvent = SingleLiveEvent<String>()

    //NFC蓝牙指令结果
    var infoErrorEvent = SingleLiveEvent<String>()

    //远程NFC蓝牙获取
    var nfcInfoEvent = SingleLiveEvent<MutableMap<String,String>>()

    //钥匙同步结果
    val syncEvent = SingleLiveEvent<Boolean>()

    /**
     * Turns cmd into its string form and finds a matching field, either the registry's
     * "vcu_nfc_cmd" or the legacy "nfc_cmd", then sends it as a single-field write. The result is
     * routed to one of three events by the set of codes that cmd belongs to.
     */
    fun writeNfcCmd(cmd: Int, isVcu1: Boolean = false){
        val fieldValue = cmd.toString()
        val element = if (isVcu1) {
            BleFieldRegistry.requireByNameWithDefault("vcu_nfc_cmd", fieldValue)
        } else {
            BleField.getFieldOrDefault("nfc_cmd", fieldValue)
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "setNfcCmdByBle fieldValue=$cmd element=$element")
        }
        // Routing is the same in both callbacks, so an observer sees a string on success and null
        // on failure on the same event.
        BleDeviceCommands.sendSingleField("write.nfc_cmd", element, object : CommandRequest.ResultCallback {
            override fun onError(bleError: NiuBleException) {

                // Only the error path shows a toast, and it does so for every cmd, even one that
                // matches no routing set.
                ToastUtils.showToast(BleDeviceCommands.buildBleErrorMessage(appInstance, bleError))
                NiuLog.info(logTag, "setNfcCmdByBle error=${bleError.code}")
                // The checks run in order: VCU slot codes first, then DB slot codes, then the
                // max-count value. A cmd found in both sets goes only to cmdResultEvent. A cmd
                // that matches none posts no event.
                if (FamilyHelper.getVcuSlotCodes(isVcu1).contains(cmd)){
                    cmdResultEvent.value = null
                } else if (FamilyHelper.getDbSlotCodes(isVcu1).contains(cmd)){
                    cmdErrorEvent.value = null
                } else if (FamilyHelper.getMaxNfcCount(isVcu1) == cmd){
                    infoErrorEvent.value = null
                }
            }

            override fun onSuccess(retValue: String) {
                NiuLog.info(logTag, "setNfcCmdByBle response=$retValue")
                if (FamilyHelper.getVcuSlotCodes(isVcu1).contains(cmd)){
                    cmdResultEvent.value = retValue
                } else if (FamilyHelper.getDbSlotCodes(isVcu1).contains(cmd)){
                    cmdErrorEvent.value = retValue
                } else if (FamilyHelper.getMaxNfcCount(isVcu1) == cmd){
                    infoErrorEvent.value = retValue
                }
            }
        })
    }

    // 远程蓝牙开关
    fun updateNfcState(sn: String, isFirstLevel: Boolean, isUseToast : Boolean = true) {
        // Maps to the remote status code: "1" when isFirstLevel is true, "2" otherwise.
        val status = if (isFirstLevel) "1" else "2"
        // The view-status flag goes to the server as "1" or "0".
        val viewStatus = if (isUseToast) "1" else "0"
        FamilyManager.switchKeyStatus(sn, "1", status, viewStatus, object : ResponseCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                // When isUseToast is false the call runs silently: no event, toast or log on
                // either path.
                if (isUseToast) bleSwitchEvent.value = true
            }
            override fun onError(msg: String, status: Int) {
                if (isUseToast) {
                    ToastUtils.showToast(msg)
                    bleSwitchEvent.value = false
                    NiuLog.error(logTag, "msg=$msg status=$status")
                }
            }
        })
    }

    // 同步钥匙
    fun syncKeys(req: SyncKeyReqBean) {
        FamilyManager.syncKey(req, object : ResponseCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                syncEvent.value = true
            }
            override fun onError(msg: String, status: Int) {
                syncEvent.value = false
            }
        })
    }

    // 远程NFC卡状态
    fun updateCardState(sn: String, id: String, isFirstLevel: Boolean = true) {
        // Unlike updateNfcState, the "off" value here is "0", not "2".
        val status = if (isFirstLevel) "1" else "0"
        FamilyManager.deleteKey(sn, id, status, object : ResponseCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                // isFirstLevel is echoed back so the observer knows which state was applied.
                nfcSendEvent.value = Pair(true, isFirstLevel)
            }

            override fun onError(msg: String, status: Int) {
                // Failures are only reported when isFirstLevel is true. Otherwise the observer
                // gets no event.
                if (isFirstLevel) {
                    ToastUtils.showToast(msg)
                    nfcSendEvent.value = Pair(false, status)
                    NiuLog.error(logTag, "msg=$msg status=$status")
                }
            }
        })
    }

    fun queryCarPowerOn(doWhenPowerOff: Boolean) {
        NiuLog.info(logTag, "getCarPowerOnByBle")
        BleDeviceCommands.checkPowerOn(doWhenPowerOff, object : ResultCallback<Any?> {
            override fun accept(entry: Any) {
                // A status of 1 means powered on, and any other number posts false. For example, 0
                // gives false.
                val status = (entry as Number).toInt()
                carPowerEvent.value = status == 1
            }
        })
    }
    // 远程查询车辆上电状态
    fun queryCardBinding(sn: String) {
        // Despite its name, this fetches the remote power status and shares carPowerEvent with the
        // Bluetooth check in queryCarPowerOn.
        FamilyManager.getPowerStatus(sn, object : ResponseCallback<Boolean>() {
            override fun onResult(result: ApiResult<Boolean>) {
                carPowerEvent.value = result.data
            }

            override fun onError(msg: String, status: Int) {
                ToastUtils.showToast(msg)
                NiuLog.error(logTag, "status $status, msg $msg")
                // A failed request is posted as false, so observers cannot tell it apart from a
                // powered-off vehicle.
                carPowerEvent.value = false
            }
        })
    }

    // 远程绑定NFC卡
    fun bindNfcCard(sn: String, id: String? = null, name: String? = null, isBind: Boolean) {
        // type "2" is sent when binding and "1" when unbinding. The fourth argument is always "1".
        val type = if (isBind) "2" else "1"
        FamilyManager.getKeySyncResult(sn, id, type, "1", name, object : ResponseCallback<Boolean>() {
            override fun onResult(result: ApiResult<Boolean>) {
                nfcBindEvent.value = result.data
            }

            override fun onError(msg: String, status: Int) {
                ToastUtils.showToast(msg)
                nfcBindEvent.value = false
                NiuLog.error(logTag, "status $status, msg $msg")
            }
        })
    }

    fun queryNfcInfo() {
        NiuLog.info(logTag, "getNfcInfoByBle")
        val isBleSupported = CarLinkSettingUtil.isSupportedByBle()
        // Capacity 6 matches the fields added in either branch: one state field plus five card-id
        // fields.
        val fields = ArrayList<DataField>(6)
        if (isBleSupported) {
            fields.add(BleFieldRegistry.requireByName("vcu_nfc_state"))
            fields.add(BleFieldRegistry.requireByName("vcu_nfc_id_child1"))
            fields.add(BleFieldRegistry.requireByName("vcu_nfc_id_child2"))
            fields.add(BleFieldRegistry.requireByName("vcu_nfc_id_child3"))
            fields.add(BleFieldRegistry.requireByName("vcu_nfc_id_child4"))
            fields.add(BleFieldRegistry.requireByName("vcu_nfc_id_child5"))
        } else {
            fields.add(BleField.getField("nfc_state"))
            fields.add(BleField.getField("nfc_card_id_1"))
            fields.add(BleField.getField("nfc_card_id_2"))
            fields.add(BleField.getField("nfc_card_id_3"))
            fields.add(BleField.getField("nfc_card_id_4"))
            fields.add(BleField.getField("nfc_card_id_5"))
        }
        // Both field sets are read in one request, and the reply string is parsed into a
        // name-to-value map.
        BleDeviceCommands.sendFieldListForMac("read.nfc_cmd", fields, object : CommandRequest.ResultCallback {
            override fun onError(bleError: NiuBleException) {
                NiuLog.info(logTag, "getNfcInfoByBle error=${bleError.code}")
                // null tells observers the read failed, as opposed to an empty map.
                nfcInfoEvent.value = null
            }

            override fun onSuccess(retValue: String) {
                NiuLog.info(logTag,"getNfcInfoByBle response=$retValue")
                nfcInfoEvent.value = JsonUtils2.parseStringMap(retValue)
            }
        })
    }

    // 远程查询NFC卡信息
    fun queryCardInfo(sn: String,id: String?=null) {
        FamilyManager.getCarNfcInfo(sn, id, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                // With no data the method shows a toast and returns without posting, so observers
                // receive nothing for this call.
                if (result.data == null){
                    ToastUtils.showMessage(getString(R.string.E1_2_Text_03))
                    return
                }
                nfcWriteEvent.value = Pair(true, result.data ?:"")
            }
            override fun onError(msg: String, status: Int) {
                // Status 1808 skips the toast but still posts Pair(false, 1808), so the observer
                // can handle that case itself.
                if (status != 1808 ) ToastUtils.showMessage(msg)
                NiuLog.info(logTag, "msg=$msg status=$status")
                nfcWriteEvent.value = Pair(false, status)
            }
        })
    }

    // 远程钥匙列表
    fun queryKeyList(sn : String) {
        FamilyManager.getKeyList(sn, "1", object : ResponseCallback<KeyListBean>() {
            override fun onResult(result: ApiResult<KeyListBean>) {
                // Same as queryCardInfo: no data means a toast and no event.
                if (result.data == null){
                    ToastUtils.showMessage(getString(R.string.E1_2_Text_03))
                    return
                }
                keyListEvent.value = result.data
            }
            override fun onError(msg: String, status: Int) {
                // On failure null is posted, unlike the missing-data case above, which posts
                // nothing.
                keyListEvent.value = null
                ToastUtils.showToast(msg)
                NiuLog.error(logTag, "msg=$msg status=$status")
            }
        })
    }

    // 远程添加或删除NFC卡
    fun removeCard(sn : String, cardId :String, type : String) {
        // type selects the operation: "1" reports on cardAddEvent, and any other value, such as
        // "2", reports on cardDeleteEvent.
        FamilyManager.sendNfcCommand(sn, cardId, type, object : ResponseCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                if (type == "1") {
                    cardAddEvent.value = true
                } else {
                    cardDeleteEvent.value = true
                }
            }

            override fun onError(msg: String, status: Int) {
                // The error path uses showMessage rather than showToast, and it logs at info
                // level.
                ToastUtils.showMessage(msg)
                if (type == "1") {
                    cardAddEvent.value = false
                } else {
                    cardDeleteEvent.value = false
                }
                NiuLog.info(logTag, "msg=$msg status=$status")
            }
        })
    }

}
