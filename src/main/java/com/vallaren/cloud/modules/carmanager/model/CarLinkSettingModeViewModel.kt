/*
 * Reads and writes a vehicle's driving-mode settings over BLE and through the cloud, and reports
 * results to observers through SingleLiveEvent fields. readDrivingModeFromBle requests four
 * fields, with separate field names for VCU and EMCU. parseDrivingMode turns the JSON reply into a
 * DrivingModeBean: it splits the cfg integer into three bit fields and the curve hex into integer
 * values. writeDrivingModeToBle goes the other way and joins the values back into a hex curve
 * forced to 20 characters. queryDrivingModeList and writeDrivingModeToCloud go through CarManager,
 * and only non-VCU cloud writes post to cloudResult.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import android.text.TextUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.DataField
import app.codec.HexUtils
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import toast.ToastUtils as ToastHelper
import api.ApiResult

class CarLinkSettingModeViewModel(mApplication: Application) :
        BaseViewModel(mApplication) {
    // Splits a hex string into byte values, two characters each
    private fun parseCmdStates(json: String?): MutableList<Int> {
        val list = mutableListOf<Int>()
        if (!TextUtils.isEmpty(json)) {
            // An odd-length string drops its last character, so "0A1F2" gives [10, 31], and a null
            // or empty string gives an empty list.
            for (i in 0 until json!!.length / 2) {
                val hex = json.substring(2 * i, 2 * (i + 1))

                list.add(HexUtils.hexToInt(hex))
            }
        }
        return list
    }

    /**
     * Appends each value's HexUtils.intToByteHex form in list order, the reverse of
     * parseCmdStates, so a list read from the device can be written back in the same order.
     */
    private fun joinCmdStates(list: List<Int>): String {
        val stringBuilder = StringBuilder()
        list.forEach {
            stringBuilder.append(HexUtils.intToByteHex(it))
        }
        return stringBuilder.toString()
    }

    // Left-pads with "0" or truncates to the given length
    private fun fixLength(str: String, len: Int): String {
        if (str.length == len) return str

        val fillBuilder = StringBuilder(len);
        if (str.length < len) {
            for (i in 0 until (len - str.length)) {
                fillBuilder.append("0")
            }
            fillBuilder.append(str)
        } else {
            // Truncation keeps the leading characters, so a 22-character string with len 20 loses
            // its last two; "0A0B" with len 6 becomes "000A0B".
            return str.substring(0, len)
        }

        return fillBuilder.toString()
    }

    private val TAG = javaClass.simpleName

    /**
     * drivingModeList is set by queryDrivingModeList, cloudResult by CloudWriteCallback,
     * drivingMode by a successful BLE read, and writeResult by both outcomes of a BLE write.
     */
    var drivingModeList = SingleLiveEvent<List<DrivingModeBean>>()
    var cloudResult = SingleLiveEvent<Boolean>()
    var drivingMode = SingleLiveEvent<DrivingModeBean>()
    var writeResult = SingleLiveEvent<Boolean>()


    /**
     * For a VCU write both methods return at once, so neither a toast nor cloudResult is posted.
     * Otherwise onError shows the message and posts false, and onResult posts true.
     */
    class CloudWriteCallback(private val isVcu: Boolean, private val model: CarLinkSettingModeViewModel) :
            ResponseCallback<Any>() {
        override fun onError(message: String, code: Int) {
            if (isVcu) return
            ToastHelper.showToast(message)
            model.cloudResult.value = false
        }

        override fun onResult(result: ApiResult<Any>) {
            if (isVcu) return
            model.cloudResult.value = true
        }
    }

    /**
     * If JsonParser2 cannot parse the reply, the bean comes back with its default values and no
     * cfg or curve lists set.
     */
    private fun parseDrivingMode(json: String, isvcu: Boolean): DrivingModeBean {
        val bean = DrivingModeBean()
        val jsonObject = JsonParser2.parseJsonObject(json)
        if (jsonObject != null) {
            val modeType: Int
            val masterName: String?
            val masterHex: String?
            val masterCfg: Int
            if (isvcu) {
                modeType = jsonObject.getIntValue("vcu_foc_usrmode_type")
                masterName = jsonObject.getString("vcu_foc_master_name")
                masterHex = jsonObject.getString("vcu_foc_master_curve")
                masterCfg = jsonObject.getIntValue("vcu_foc_master_cfg")
            } else {
                modeType = jsonObject.getIntValue("emcu_foc_usrmode_type")
                masterName = jsonObject.getString("emcu_foc_master_name")
                masterHex = jsonObject.getString("emcu_foc_master_curve")
                masterCfg = jsonObject.getIntValue("emcu_foc_master_cfg")
            }

            // Bit 0 is Regen, bits 1-2 are TCS and bits 3-4 are Launch_mode, and any higher bits
            // are ignored; for example cfg 13 (binary 01101) gives u=1, v=2 and x=1.
            val u = masterCfg and 1
            val v = (masterCfg shr 1) and 3
            val x = (masterCfg shr 3) and 3

            bean.modeValue = modeType.toString()
            bean.name = masterName

            val cfgBeanList: MutableList<DrivingModeBean.CfgBean> =
                    java.util.ArrayList<DrivingModeBean.CfgBean>()
            // The list order Regen, TCS, Launch_mode matches the bit order above, and each entry's
            // first argument is left empty.
            cfgBeanList.add(DrivingModeBean.CfgBean("", u, "Regen"))
            cfgBeanList.add(DrivingModeBean.CfgBean("", v, "TCS"))
            cfgBeanList.add(DrivingModeBean.CfgBean("", x, "Launch_mode"))
            bean.setCfgBeanList(cfgBeanList)

            // A missing curve field leaves masterHex null, which gives an empty command-state
            // list.
            val cmds = this.parseCmdStates(masterHex)
            bean.setCmdStateList(cmds)
        }
        return bean
    }


    /**
     * The VCU path looks up fields with BleFieldRegistry.requireByName and the EMCU path with
     * BleField.getField. Both request the same four fields in the same order.
     */
    fun readDrivingModeFromBle(isVcu: Boolean) {
        val dataFieldList: MutableList<DataField> = java.util.ArrayList(4)
        if (isVcu) {
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_foc_usrmode_type"))
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_foc_master_name"))
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_foc_master_curve"))
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_foc_master_cfg"))
        } else {
            dataFieldList.add(BleField.getField("emcu_foc_usrmode_type"))
            dataFieldList.add(BleField.getField("emcu_foc_master_name"))
            dataFieldList.add(BleField.getField("emcu_foc_master_curve"))
            dataFieldList.add(BleField.getField("emcu_foc_master_cfg"))
        }
        if (NiuLog.isEnabled()) {
            NiuLog.info(TAG, "getDrivingModeByBle dataFieldList=$dataFieldList")
        }

        BleDeviceCommands.sendFieldListForMac("read.drivingMode",
                dataFieldList,
                object : CommandRequest.ResultCallback {
                    override fun onSuccess(response: String) {
                        NiuLog.info(TAG, "getDrivingModeByBle response=$response")
                        // The whole response string is parsed with the isVcu flag of this call, so
                        // the JSON keys must match the field set that was requested.
                        drivingMode.value = parseDrivingMode(response, isVcu)
                    }

                    override fun onError(error: NiuBleException) {
                        // On failure the error is only logged, and drivingMode is not posted, so
                        // observers get no event.
                        NiuLog.info(TAG, "getDrivingModeByBle error=" + error.code)
                    }
                })
    }


    fun queryDrivingModeList(sn: String) {
        CarManager.getDrivingModes(sn, object : ResponseCallback<List<DrivingModeBean>>() {

            override fun onResult(result: ApiResult<List<DrivingModeBean>>) {
                // A response with no data is sent into onError with a localized message and code
                // 0, so the user sees a toast and drivingModeList is not updated.
                if (result.data == null) {
                    onError(getString2(R.string.N_247_L), 0)
                } else {
                    drivingModeList.value = result.data
                }
            }

            override fun onError(message: String, code: Int) {
                ToastHelper.showToast(message)
            }
        })
    }

    /**
     * Only modeType is always written, and name, cmdList and cfg are added only when non-null, so
     * a write carries one to four fields. An isVcu of null or false selects the EMCU fields.
     */
    fun writeDrivingModeToBle(
        modeType: String,
        name:String? = null,
        cmdList: List<Int>? = null,
        cfg: String? = null,
        isVcu: Boolean?=null
    ) {
        NiuLog.info(TAG, "${modeType} ${name} ${cmdList} ${cfg}")
        val dataFieldList: MutableList<DataField> = java.util.ArrayList(4)
        if(isVcu == true) {
            dataFieldList.add(
                BleFieldRegistry.requireByNameWithDefault(
                    "vcu_foc_usrmode_type",
                    modeType
                )
            )
            if (name != null) {
                dataFieldList.add(
                    BleFieldRegistry.requireByNameWithDefault(
                        "vcu_foc_master_name",
                        name
                    )
                )
            }
            if (cmdList != null) {
                dataFieldList.add(
                    BleFieldRegistry.requireByNameWithDefault(
                        "vcu_foc_master_curve",
                        fixLength(joinCmdStates(cmdList), 20)
                    )
                )
            }
            if (cfg != null) {
                dataFieldList.add(BleFieldRegistry.requireByNameWithDefault("vcu_foc_master_cfg", cfg))
            }
        }else{
            // The EMCU branch uses BleField.getFieldOrDefault but follows the same optional-field
            // rules as the VCU branch.
            dataFieldList.add(BleField.getFieldOrDefault("emcu_foc_usrmode_type", modeType))
            if (name != null) {
                dataFieldList.add(BleField.getFieldOrDefault("emcu_foc_master_name", name))
            }
            if (cmdList != null) {
                dataFieldList.add(
                    BleField.getFieldOrDefault(
                        "emcu_foc_master_curve",
                        fixLength(joinCmdStates(cmdList), 20)
                    )
                )
            }
            if (cfg != null) {
                dataFieldList.add(BleField.getFieldOrDefault("emcu_foc_master_cfg", cfg))
            }
        }
        if (NiuLog.isEnabled()) {
            NiuLog.info(TAG, "setDrivingModeByBle dataFieldList=$dataFieldList")
        }

        BleDeviceCommands.writeFieldListForMac("write.drivingMode",
                dataFieldList,
                object : CommandRequest.ResultCallback {
                    override fun onSuccess(response: String) {
                        NiuLog.info(TAG, "setDrivingModeByBle response=$response")
                        // Observers of writeResult get true on success and false from onError, so
                        // they receive one event for each write outcome.
                        writeResult.value = true
                    }

                    override fun onError(error: NiuBleException) {
                        NiuLog.info(TAG, "setDrivingModeByBle error=" + error.code)
                        writeResult.value = false
                        // The error message is built with the latest application from
                        // ActivityStack as its context, not with the ViewModel's application.
                        ToastHelper.showToast(
                            BleDeviceCommands.buildErrorMessage(
                                ActivityStack.latestApplication(),
                                error
                            )
                        )
                    }
                })
    }


    /**
     * modeType is an Int here, while the BLE write takes a String, and cmdList is an IntArray and
     * is not padded or joined.
     */
    fun writeDrivingModeToCloud(
        sn: String,
        modeType: Int,
        name: String? = null,
        cmdList: IntArray? = null,
        cfg: String? = null,
        motorType: String? = null,
        isVcu: Boolean = false
    ) {

        CarManager.setDrivingMode(
            sn,
            modeType,
            name,
            cmdList,
            cfg,
            motorType,
            if (isVcu) "0" else "1",
            CloudWriteCallback(isVcu, this)
        )
    }
}
