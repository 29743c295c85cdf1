/*
 * Connects the family password screen to two channels: server requests through FamilyManager with
 * ResponseCallback, and BLE reads and writes through BleDeviceCommands. Each result goes to its
 * own SingleLiveEvent for the UI to observe. readPwdInfo chooses one of three field sets from
 * isKv2 and isVcu and sends a read. parsePwdResponse turns the JSON reply into an enabled flag
 * plus three KeyBean entries whose passwords are encrypted, in the shape syncKeys sends inside a
 * SyncKeyReqBean. writePwdCmd writes a password field, and its expiry field when isSheetSeal is
 * set, and routes the reply to one of two LiveData fields by that same flag.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import app.codec.HexUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.family.bean.KeyListBean
import com.vallaren.cloud.modules.family.bean.SyncKeyReqBean
import com.vallaren.cloud.modules.family.manager.FamilyHelper
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.modules.family.manager.PwdCipher
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils
import api.ApiResult

class FamilyPwdViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    companion object {
        private const val TAG = "NfcAndPwdViewModel"
    }

    /**
     * 获取钥匙列表结果回调
     */
    var keyListLiveData: SingleLiveEvent<KeyListBean> = SingleLiveEvent()

    /**
     * 开关授权结果回调 true 成功 false 失败
     */
    var switchResultLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * 设置的结果回调（与开关授权不同，开关授权接口要参考switchResultLiveData）
     * true 成功 false 失败
     */
    var setResultLiveData : SingleLiveEvent<Pair<Boolean,Any?>> = SingleLiveEvent()

    /**
     * 绑定卡片结果回调
     */
    var bindResultLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * 写密码命令的通信结果回调（非接口回调）
     */
    var writeResponseLiveData: SingleLiveEvent<String?> = SingleLiveEvent()

    /**
     * 读取密码信息的通信结果回调（非接口回调）
     */
    var keyInfoLiveData: SingleLiveEvent<Pair<Boolean, List<SyncKeyReqBean.KeyBean>>?> = SingleLiveEvent()

    /**
     * 写密码命令的通信结果回调（非接口回调）
     */
    var altWriteResponseLiveData: SingleLiveEvent<String?> = SingleLiveEvent()

    /**
     * 钥匙string
     */
    var keyStringLiveData: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 同步钥匙结果回调
     */
    val syncResultLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()


    /**
     * 开启/关闭 密码
     */
    fun toggleKeyPwd(sn: String, keyId: String, isEnable: Boolean = true) {
        // The method code is "1" when enabling and "0" otherwise. Success posts Pair(true,
        // isEnable), so an observer can tell which action succeeded. Failure posts Pair(false,
        // code) instead, so the second value's type depends on the outcome.
        val method = if (isEnable) "1" else "0"
        FamilyManager.deleteKey(sn, keyId, method, object : ResponseCallback<Any>() {
            override fun onError(msg: String, code: Int) {
                // A failed disable shows no toast, writes no log and posts no event. Only failures
                // while enabling reach setResultLiveData.
                if (isEnable) {
                    ToastUtils.showError(msg)
                    setResultLiveData.value = Pair(false, code)
                    NiuLog.info(TAG, "msg=$msg status=$code")
                }
            }

            override fun onResult(result: ApiResult<Any>) {
                setResultLiveData.value = Pair(true, isEnable)
            }
        })
    }

    /**
     * 绑定卡片
     */
    fun bindCard(sn: String, cardId: String, remark: String? = null, isEnable: Boolean) {
        // The sync status is "2" when enabling and "3" otherwise. The fourth argument "2" is the
        // same literal that getKeyList, getShareUrl and switchKeyStatus pass.
        val syncStatus: String = if (isEnable) "2" else "3"
        FamilyManager.getKeySyncResult(sn, cardId, syncStatus, "2", remark, object : ResponseCallback<Boolean>() {
            override fun onError(msg: String, code: Int) {
                ToastUtils.showError(msg)
                NiuLog.error(TAG, "status $code, msg $msg")
                bindResultLiveData.value = false
            }

            override fun onResult(result: ApiResult<Boolean>) {
                // Null data shows a message and posts nothing, so observers of bindResultLiveData
                // get no event here. onError, by contrast, posts false.
                if (result.data == null) {
                    ToastUtils.showMessage(getString(com.vallaren.cloud.R.string.E1_2_Text_03))
                    return
                }
                bindResultLiveData.value = result.data
            }
        })
    }

    fun readPwdInfo(isKv2: Boolean = false, isVcu: Boolean = false) {
        NiuLog.info(TAG, "getPwdInfoByBl isKV2="+isKv2)
        // A capacity of 8 fits the largest set: the default branch adds 8 fields, and the kv2 and
        // vcu branches add 7 each.
        val fieldOrEntryList = ArrayList<DataField>(8)
        // isKv2 is tested before isVcu, so the kv2 field set wins when both are true.
        // parsePwdResponse uses the same order, so it looks up the names that were requested.
        if (isKv2) {
            fieldOrEntryList.add(ProtocolConfig.getEntry("db_k_function_status"))
            fieldOrEntryList.add(ProtocolConfig.getEntry("db_k_power_on_pwd_1"))
            fieldOrEntryList.add(ProtocolConfig.getEntry("db_k_power_on_pwd_2"))
            fieldOrEntryList.add(ProtocolConfig.getEntry("db_k_power_on_pwd_3"))
            fieldOrEntryList.add(ProtocolConfig.getEntry(ProtocolConfig.pwd1ExpireTimestampKey))
            fieldOrEntryList.add(ProtocolConfig.getEntry(ProtocolConfig.pwd2ExpireTimestampKey))
            fieldOrEntryList.add(ProtocolConfig.getEntry(ProtocolConfig.pwd3ExpireTimestampKey))
        } else if (isVcu) {
            fieldOrEntryList.add(BleFieldRegistry.requireByName("vcu_cfg2"))
            fieldOrEntryList.add(BleFieldRegistry.requireByName("vcu_power_on_pwd"))
            fieldOrEntryList.add(BleFieldRegistry.requireByName("vcu_power_on_pwd_2"))
            fieldOrEntryList.add(BleFieldRegistry.requireByName("vcu_power_on_pwd_3"))
            fieldOrEntryList.add(BleFieldRegistry.requireByName("vcu_power_on_pwd1_expire_timestamp"))
            fieldOrEntryList.add(BleFieldRegistry.requireByName("vcu_power_on_pwd2_expire_timestamp"))
            fieldOrEntryList.add(BleFieldRegistry.requireByName("vcu_power_on_pwd3_expire_timestamp"))
        } else {
            // db_func_conf is requested, but parsePwdResponse reads only db_cfg_status from this
            // branch's status fields.
            fieldOrEntryList.add(BleField.getField("db_func_conf"))
            fieldOrEntryList.add(BleField.getField("db_cfg_status"))

            fieldOrEntryList.add(BleField.getField("db_power_on_pwd"))
            fieldOrEntryList.add(BleField.getField("db_power_on_pwd_2"))
            fieldOrEntryList.add(BleField.getField("db_power_on_pwd_3"))

            fieldOrEntryList.add(BleField.getField("db_power_on_pwd_expire_timestamp"))
            fieldOrEntryList.add(BleField.getField("db_power_on_pwd2_expire_timestamp"))
            fieldOrEntryList.add(BleField.getField("db_power_on_pwd3_expire_timestamp"))
        }

        BleDeviceCommands.sendFieldListWithCallback(
            "read.pwd_cmd",
            fieldOrEntryList,
            object : CommandRequest.ResultCallback{
                override fun onSuccess(response: String) {
                    // the response carries the plain power-on passwords, so only its length is logged
                    NiuLog.info(TAG, "getPwdInfoByBle response length=" + response.length)
                    // parsePwdResponse can return null, so keyInfoLiveData also receives null for
                    // an unparseable reply or a missing password, not only on BLE errors.
                    keyInfoLiveData.value = parsePwdResponse(response,isKv2,isVcu)
                }
                // A BLE failure is logged and posts null to keyInfoLiveData, so observers waiting
                // on it are told.
                override fun onError(e: NiuBleException) {
                    NiuLog.info(TAG, "getPwdInfoByBle error="+e.code)
                    keyInfoLiveData.value = null
                }
            })

    }

    /**
     * Returns null if the reply is not a JSON object or if any of the three password values is
     * absent. Otherwise it returns the enabled flag and exactly three KeyBean entries, in password
     * 1, 2, 3 order. The enabled flag comes from a status field tested with hasLongFlag against a
     * mask that depends on the branch.
     */
    private fun parsePwdResponse(result:String?,isKv2: Boolean, isVcu: Boolean): kotlin.Pair<Boolean, List<SyncKeyReqBean.KeyBean>>? {
        val responseObj = JsonUtils2.parseJsonObject(result)
        if (responseObj == null) {
            return null
        }
        val keyBeans = ArrayList<SyncKeyReqBean.KeyBean>()
        val isEnable: Boolean
        val valueKeys: MutableList<String>
        val expireKeys: MutableList<String>
        // The branch order and key names must match those in readPwdInfo, because each key here is
        // looked up by the name of a field that was requested there.
        if (isKv2) {
            // kv2 tests db_k_function_status with mask 1, vcu tests vcu_cfg2 with 0x4, and the
            // default branch tests db_cfg_status with 0x200.
            isEnable = NumberUtils.hasLongFlag(
                responseObj.getLongValue("db_k_function_status"), 1
            )
            valueKeys = mutableListOf(
                "db_k_power_on_pwd_1",
                "db_k_power_on_pwd_2",
                "db_k_power_on_pwd_3"
            )
            expireKeys = mutableListOf(
                ProtocolConfig.pwd1ExpireTimestampKey,
                ProtocolConfig.pwd2ExpireTimestampKey,
                ProtocolConfig.pwd3ExpireTimestampKey
            )
        } else if (isVcu) {
            isEnable = NumberUtils.hasLongFlag(
                responseObj.getLongValue("vcu_cfg2"), 0x4
            )
            valueKeys = mutableListOf(
                "vcu_power_on_pwd",
                "vcu_power_on_pwd_2",
                "vcu_power_on_pwd_3"
            )
            expireKeys = mutableListOf(
                "vcu_power_on_pwd1_expire_timestamp",
                "vcu_power_on_pwd2_expire_timestamp",
                "vcu_power_on_pwd3_expire_timestamp"
            )
        } else {
            isEnable = NumberUtils.hasLongFlag(
                responseObj.getLongValue("db_cfg_status"), 0x200
            )
            valueKeys = mutableListOf(
                "db_power_on_pwd",
                "db_power_on_pwd_2",
                "db_power_on_pwd_3"
            )
            expireKeys = mutableListOf(
                "db_power_on_pwd_expire_timestamp",
                "db_power_on_pwd2_expire_timestamp",
                "db_power_on_pwd3_expire_timestamp"
            )
        }
        // valueKeys and expireKeys are parallel lists: the password at index i is paired with the
        // expiry at index i, so reordering one list without the other mismatches the expiries.
        // forEachIndexed is inline, so the return null below exits parsePwdResponse itself and
        // drops any beans already built.
        valueKeys.forEachIndexed { index, key ->
            val originKey = responseObj.getString(key) ?: return null
            // The expiry is read as a hex string and converted to a Long by hexToLong.
            val originExpire = responseObj.getString(expireKeys[index])
            // The plain password is encrypted before it leaves this method, and newlines are
            // stripped from the encrypted text so each KeyBean holds a single-line value. The
            // KeyBean's second argument is the device field name.
            val encryKey = PwdCipher.encrypt(originKey).replace("\n", "")
            val expireTime: Long = HexUtils.hexToLong(originExpire)
            keyBeans.add(
                SyncKeyReqBean.KeyBean(encryKey, key, expireTime)
            )
        }
        return kotlin.Pair(isEnable, keyBeans)
    }
    /**
     * 加载钥匙列表
     */
    fun loadKeyList(sn: String) {
        // On failure this only toasts and logs. keyListLiveData receives no value on error or on
        // null data.
        FamilyManager.getKeyList(sn, "2", object : ResponseCallback<KeyListBean>() {
            override fun onError(msg: String, code: Int) {
                ToastUtils.showError(msg)
                NiuLog.info(TAG, "msg=$msg status=$code")
            }

            override fun onResult(result: ApiResult<KeyListBean>) {
                if (result.data == null) {
                    ToastUtils.showMessage(getString(com.vallaren.cloud.R.string.E1_2_Text_03))
                    return
                }
                keyListLiveData.value = result.data
            }
        })
    }

    /**
     * 加载钥匙string（字符串）
     */
    fun loadKeyString(sn: String) {
        // showLoading is paired with hideLoading in both callbacks, so every completed request
        // clears the loading state.
        showLoading()
        FamilyManager.getShareUrl(sn, "2", object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                hideLoading()
                ToastUtils.showError(msg)
                NiuLog.error(TAG, "status $code, msg $msg")
            }

            override fun onResult(result: ApiResult<String>) {
                hideLoading()
                // With null data the loading state is already cleared, but keyStringLiveData
                // receives nothing.
                if (result.data == null) return
                keyStringLiveData.value = result.data
            }
        })
    }

    /**
     * 设置密码开关
     */
    fun setPwdSwitch(sn: String, isEnable: Boolean, isShowLoading: Boolean = true) {
        // The status is "1" to enable and "2" to disable. The fourth argument is "1" when
        // isShowLoading is set and "0" otherwise. With isShowLoading false, neither callback shows
        // anything or posts to switchResultLiveData.
        FamilyManager.switchKeyStatus(
            sn,
            "2",
            if (isEnable) "1" else "2",
            if (!isShowLoading) "0" else "1",
            object : ResponseCallback<Any>() {
                override fun onError(msg: String, code: Int) {
                    if (isShowLoading) {
                        ToastUtils.showError(msg)
                        switchResultLiveData.value = false
                        NiuLog.info(TAG, "msg=$msg status=$code")
                    }
                }

                override fun onResult(result: ApiResult<Any>) {
                    if (isShowLoading) {
                        switchResultLiveData.value = true
                    }
                }
            })
    }

    /**
     * 同步钥匙
     */
    fun syncKeys(req: SyncKeyReqBean) {
        // Any error posts false, with msg and code ignored and no toast. Success posts true
        // regardless of the response body.
        FamilyManager.syncKey(req, object : ResponseCallback<Any>() {
            override fun onError(msg: String, code: Int) {
                syncResultLiveData.value = false
            }

            override fun onResult(result: ApiResult<Any>) {
                syncResultLiveData.value = true
            }
        })
    }

    /**
     * 蓝牙写密码
     */
    fun writePwdCmd(
        fieldLabel: String, fieldValue: String,
        isSheetSeal: Boolean = true,
        isV2Kv2: Boolean = false,
        isVcu: Boolean = false
    ) {
        // The list holds at most two fields: the password field and, optionally, its expiry field.
        val fieldOrEntryList = ArrayList<DataField>(2)
        // Each branch builds a field named by fieldLabel that carries fieldValue. isV2Kv2 is
        // tested before isVcu, matching the precedence used in readPwdInfo.
        val keyField: DataField = if (isV2Kv2) {
            ProtocolConfig.getEntryOrDefault(fieldLabel, fieldValue)
        } else if (isVcu) {
            BleFieldRegistry.requireByNameWithDefault(fieldLabel, fieldValue)
        } else {
            BleField.getFieldOrDefault(fieldLabel, fieldValue)
        }
        fieldOrEntryList.add(keyField)
        if (isSheetSeal) {
            // When getExpireKey returns null, only the password field is written. Otherwise the
            // expiry field is written with the same fieldValue as the password.
            val expireFieldKey: String? = FamilyHelper.getExpireKey(fieldLabel)
            if (expireFieldKey != null) {
                val expireField: DataField = if (isV2Kv2) {
                    ProtocolConfig.getEntryOrDefault(expireFieldKey , fieldValue)
                } else if (isVcu) {
                    BleFieldRegistry.requireByNameWithDefault(expireFieldKey, fieldValue)
                } else {
                    BleField.getFieldOrDefault(expireFieldKey, fieldValue)
                }
                fieldOrEntryList.add(expireField)
            }
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG, "writeCmdByBle fieldLabel=" + fieldLabel
                        + " del=" + isSheetSeal + " dataFieldList=" + keyField
            )
        }

        BleDeviceCommands.sendFieldListForWrite("write.pwd_cmd",
            fieldOrEntryList,
            object : CommandRequest.ResultCallback{
        // The reply is routed by isSheetSeal, the same flag that decided whether the expiry field
        // was included. Callers that write without the expiry must therefore observe
        // altWriteResponseLiveData.
        override fun onSuccess(response: String) {
            NiuLog.info(
                TAG, "writeCmdByBle response=" + response
            )
            if (isSheetSeal) {
                writeResponseLiveData.value = response
            } else {
                altWriteResponseLiveData.value = response
            }
        }

        // The error text is built from the application instance and shown as a toast. Null is then
        // posted to whichever LiveData isSheetSeal selects, so the observer waiting on that write
        // learns it failed.
        override fun onError(e: NiuBleException) {
            val msg = BleDeviceCommands.buildErrorMessage(getAppInstance(), e)
            ToastUtils.showError(msg)
            NiuLog.info(TAG, "writeCmdByBle error=" + e.code)
            if (isSheetSeal) {
                writeResponseLiveData.value = null
            } else {
                altWriteResponseLiveData.value = null
            }
        }
            })
    }
}
