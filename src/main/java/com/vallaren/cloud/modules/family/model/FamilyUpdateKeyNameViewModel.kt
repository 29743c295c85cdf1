/*
 * Creates, renames and syncs family keys on the server, and writes NFC-card or password keys to
 * the vehicle over BLE. Server calls go through FamilyManager, and each result is posted to its
 * own SingleLiveEvent. The BLE path starts in createKeyCmdByBle, which builds up to two data
 * fields and sends them as one "write.pwd_cmd" command. For a password, success posts writeResult
 * true at once. For an NFC card, the card is read back one second later and CardReadCallback posts
 * whether the stored value matches.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import android.os.Handler
import android.os.Looper
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import toast.ToastUtils as ToastHelper
/**
 * @Desc:修改或新增钥匙名
 */
class FamilyUpdateKeyNameViewModel internal constructor(mApplication: Application) :
    BaseViewModel(mApplication) {
    /**
     * CardReadCallback logs under this same tag through its model reference.
     */
    private val logTag = "NfcAndPwdViewModel"
    var keyUpdateResult = SingleLiveEvent<Boolean>()
    /**
     * The first value is success. The second is the HTTP status on failure, or the requested
     * isEnabled flag on success.
     */
    var pairResult = SingleLiveEvent<Pair<Boolean, Any>>()//创建钥匙结果
    var keyQueryResult = SingleLiveEvent<Boolean>()
    var writeResult = SingleLiveEvent<Boolean>()

    /**
     * 创建钥匙，结果通过 pairResult 通知
     */
    fun addFamilyKey(
        sn: String,
        isEnabled: Boolean = true,
        type: String,
        keyValue: String? = null,
        validFrom: String? = null,
        validTo: String? = null,
        keyNumber: Int = -1,
        remark: String? = null
    ) {
        // The enabled flag is sent as the string "1" or "0". keyNumber -1 and null strings are
        // passed through unchanged to createKey.
        FamilyManager.createKey(sn, if (isEnabled) "1" else "0", type, keyValue, validFrom, validTo, keyNumber, remark, object : HttpCallback<Any>() {
            override fun onError(msg: String, status: Int) {
                ToastHelper.showError(msg)
                pairResult.value = Pair(false,status)
                NiuLog.error(logTag, "status $status, msg $msg")
            }

            override fun onResult(result: ApiResult<Any>) {
                pairResult.value = Pair(true,isEnabled)

            }
        })
    }

    /**
     * 发送指令创建钥匙
     * @param keyId NFC卡id、密码id
     * @param value NFC卡值、密码值
     * @param isCardWrite 直接写入钥匙值；否则先发送钥匙位置指令
     * @param oldKeyId 离线钥匙卡id/旧密码id
     * @param oldValue 离线钥匙卡值/密码值
     * @param isNfc 成功后是否读卡校验
     */
    fun createKeyCmdByBle(
        keyId: String,
        value: String,
        isCardWrite: Boolean = true,
        oldKeyId: String? = null,
        oldValue: String? = null,
        isNfc: Boolean = true,
        isProtocolConfig: Boolean = false,
        useVcuCmd: Boolean = false
    ) {
        // The list holds at most two fields. It is either an optional old or expiry field followed
        // by the new key field, or a slot command followed by the key field.
        val dataFieldList = ArrayList<DataField>(2)
        if (isCardWrite) {
            // The old field is added only when both its id and value are present, and always
            // before the new field.
            if (oldKeyId != null && oldValue != null) {

                // isProtocolConfig takes precedence over useVcuCmd. The same three-way choice is
                // used for the new field below.
                val oldDataField = if (isProtocolConfig) {
                    ProtocolConfig.getEntryOrDefault(oldKeyId, oldValue)
                } else if (useVcuCmd) {
                    BleFieldRegistry.requireByNameWithDefault(oldKeyId, oldValue)
                } else {
                    BleField.getFieldOrDefault(oldKeyId, oldValue)
                }
                dataFieldList.add(oldDataField)
            }
            val newDataField = if (isProtocolConfig) {
                ProtocolConfig.getEntryOrDefault(keyId, value)
            } else if (useVcuCmd) {
                BleFieldRegistry.requireByNameWithDefault(keyId, value)
            } else {
                BleField.getFieldOrDefault(keyId, value)
            }
            dataFieldList.add(newDataField)
        }else{
            // The slot lookup returns -1 when no slot matches. In that case nothing is added and
            // the command is still sent with an empty list.
            val oldIndex =if(isNfc) FamilyHelper.findNfcSlot(keyId, useVcuCmd)else FamilyHelper.findPwdSlot(keyId, useVcuCmd)
            if (oldIndex != -1) {
                // For example, slot 3 gives a "nfc_cmd" (or "vcu_nfc_cmd") field with value "3",
                // sent ahead of the key field itself.
                val nfcCmdField =if (useVcuCmd) {
                    BleFieldRegistry.requireByNameWithDefault("vcu_nfc_cmd", oldIndex.toString())
                } else {
                    BleField.getFieldOrDefault("nfc_cmd", oldIndex.toString())
                }
                val oldDataField = if (useVcuCmd) {
                    BleFieldRegistry.requireByNameWithDefault(keyId, value)
                } else {
                    BleField.getFieldOrDefault(keyId, value)
                }
                dataFieldList.add(nfcCmdField)
                dataFieldList.add(oldDataField)
            }
        }
        // The log line is built only when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag,"createKeyCmdByBle $keyId $value $oldKeyId $oldValue dataFieldList=$dataFieldList")
        }
        BleDeviceCommands.sendFieldListForMac("write.pwd_cmd", dataFieldList, object : CommandRequest.ResultCallback{
            // A failed write only shows a toast and logs. writeResult receives no value in this
            // case.
            override fun onError(e: NiuBleException) {
                ToastHelper.showError(BleDeviceCommands.buildErrorMessage(getAppInstance(), e))
                NiuLog.info(logTag, "createKeyCmdByBle error=${e.code}")
            }

            override fun onSuccess(response: String) {
                NiuLog.info(logTag, "createKeyCmdByBle response=$response")
                if (isNfc) {
                    // The read-back is scheduled on the main looper after 1000 ms, so
                    // readCardInfoByBle and the callbacks it triggers start from the main thread.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        readCardInfoByBle(keyId, value, useVcuCmd)
                    }, 1000)
                }else{
                    writeResult.value = true
                }
            }
        })
    }

    /**
     * Writes a new key to the vehicle with its expiry field in the same command (expiry first), then,
     * for an NFC card, reads it back as createKeyCmdByBle does.
     */
    fun readCardInfo(
        keyId: String,
        value: String,
        isPwd: Boolean,
        expireKey: String?,
        expireValue: String,
        isProtocolConfig: Boolean,
        isSupportBle: Boolean
    ) {
        // The expiry key and value are passed as oldKeyId and oldValue, so the expiry field is
        // written first in the same command. isNfc is the inverse of isPwd, and isSupportBle
        // selects the VCU field registry. If expireKey is null, only the key field is written.
        createKeyCmdByBle(keyId, value, true, expireKey, expireValue, !isPwd, isProtocolConfig, isSupportBle)
    }

    /**
     * This uses the lookups without a default value, so the field carries only its name for
     * reading. The command tag is "read.nfc_card" plus the card id.
     */
    private fun readCardInfoByBle(nfcId: String, nfcValue: String, useVcuCmd: Boolean) {
        NiuLog.info(logTag, "readCardInfoByBle cardId=$nfcId cardValue=$nfcValue isCan=$useVcuCmd")
        val dataField = if (useVcuCmd) {
            BleFieldRegistry.requireByName(nfcId)
        } else {
            BleField.getField(nfcId)
        }
        BleDeviceCommands.readSingleField("read.nfc_card"+nfcId, dataField, CardReadCallback(nfcId, this, nfcValue))
    }
    /**
     * Sends the fixed value 20 on the NFC command field, under the tag "write.nfc_cmd20". No
     * callback is given, so no result is posted.
     */
    fun exitReadCard(useVcuCmd: Boolean) {
        val nfcCmdConst=20
        NiuLog.info(logTag, "exitReadCard isCan=$useVcuCmd")
        val dataField = if (useVcuCmd) {
            BleFieldRegistry.requireByNameWithDefault("vcu_nfc_cmd","$nfcCmdConst")
        } else {
            BleField.getFieldOrDefault("nfc_cmd", "$nfcCmdConst")
        }
        BleDeviceCommands.sendSingleField("write.nfc_cmd"+nfcCmdConst, dataField)
    }

    fun updateKeyName(
        sn: String,
        keyId:String,
        keyName: String
    ) {
        // Posts true to keyUpdateResult on success. On error it posts false after showing the
        // message.
        FamilyManager.updateKey(sn, keyId,keyName, object : HttpCallback<Any>() {
            override fun onError(msg: String, status: Int) {
                ToastHelper.showError(msg)
                keyUpdateResult.value = false
                NiuLog.error(logTag, "status $status, msg $msg")
            }
            override fun onResult(result: ApiResult<Any>){
                keyUpdateResult.value = true
            }
        })
    }

    fun updateKeyType(
        sn: String,
        keyId:String?=null,
        keyName: String?=null,
        keyType: String
    ) {
        // The third argument is always "1". keyId and keyName may be null.
        FamilyManager.getKeySyncResult(sn, keyId,"1",keyType,keyName, object : HttpCallback<Boolean>() {
            override fun onError(msg: String, status: Int) {
                ToastHelper.showError(msg)
                NiuLog.error(logTag, "status $status, msg $msg")
                keyQueryResult.value = false
            }
            override fun onResult(result: ApiResult<Boolean>){
                // When the server returns no data, a toast is shown and keyQueryResult receives
                // nothing, so observers get no event.
                if (result.data==null){
                    ToastHelper.show(getString(R.string.E1_2_Text_03))
                    return
                }
                keyQueryResult.value = result.data
            }
        })
    }

    /**
     * Holds the view model so it can post the comparison result to writeResult.
     */
    class CardReadCallback(
        private val cardId: String,
        private val model: FamilyUpdateKeyNameViewModel,
        private val cardValue: String
    ) : CommandRequest.ResultCallback {
        override fun onError(e: NiuBleException) {
            // A read failure is only logged, and writeResult receives no value.
            NiuLog.info(model.logTag, "createKeyCmdByBle error=${e.code}")
        }

        override fun onSuccess(responseData: String) {
            // The response is parsed as a JSON string map, and the entry under the card id is the
            // value stored on the card.
            val data = JsonParser2.parseStringMap(responseData)
            val cardInfo = data?.get(cardId)
            NiuLog.info(model.logTag, "responseData=$responseData value=$cardInfo")
            // cardValue is non-null, so a null map or a missing entry yields false. For example,
            // writing "A1" and reading back "A1" posts true, while reading nothing posts false.
            model.writeResult.value= cardValue == cardInfo
        }

    }
}
