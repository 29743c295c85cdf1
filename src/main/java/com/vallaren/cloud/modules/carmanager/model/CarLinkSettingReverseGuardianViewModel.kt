/*
 * Reads and writes the guardian driving-mode settings over BLE through BleDeviceCommands, and
 * sends or fetches driving-mode settings over HTTP through CarManager. The guardian parameter is
 * one integer that writeGuardianMode packs from a DrivingModeBean and buildDrivingModeBean unpacks
 * for readGuardianMode. The user-mode field is addressed by a vcu_ or emcu_ name, chosen by a
 * BLE-enabled check that is cached once per instance. All results come back through callbacks
 * rather than return values.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import android.text.TextUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.JsonParser2
import api.ApiResult
import com.vallaren.log.NiuLog as Logger2

/**
 * 防倒车
 */
class CarLinkSettingReverseGuardianViewModel(mApplication: Application) : CarLinkSettingReviseViewModel(mApplication) {
    private val logTag3 = CarLinkSettingReverseGuardianViewModel::class.java.simpleName

    /**
     * Lazy, so the BLE status is checked on first use only; later calls on the same instance reuse
     * that answer even if the status changes.
     */
    private val vcuSupported: Boolean by lazy { checkVcuSupported() }

    private fun isVcuSupported(): Boolean = vcuSupported

    private fun checkVcuSupported(): Boolean {
        return CarBleController.getInstance().isBleEnabledStatus()
    }

    // 低 2 位为加速度，bit2-3 为限速
    private fun buildDrivingModeBean(drivingMode: Int): DrivingModeBean {
        return DrivingModeBean().apply {
            acceleration = (drivingMode and 0x03).toString()
            speedLimit = ((drivingMode shr 2) and 0x03).toString()
        }
    }

    fun writeGuardianMode(
        optionDrivingModeBean: DrivingModeBean,
        callback: ((Boolean, String) -> Unit)
    ) {
        // An empty acceleration, or one that fails to parse, is logged and left at 0 rather than
        // aborting the write.
        var acceleration = 0
        if (!TextUtils.isEmpty(optionDrivingModeBean.acceleration)) {
            try {
                acceleration = optionDrivingModeBean.acceleration!!.toInt()
            } catch (e: NumberFormatException) {
                Logger2.printStackTrace(e)
            }
        }
        var speedLimit = 0
        try {
            speedLimit = optionDrivingModeBean.speedLimit?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            Logger2.printStackTrace(e)
        }
        // Infix and/or evaluate left to right, so this is (acceleration and 3) or ((speedLimit and
        // 3) shl 2); acceleration 1 and speedLimit 2 give "9". Values above 3 are truncated to
        // their low two bits.
        val guardian = (acceleration and 0x03 or ((speedLimit and 0x03) shl 2)).toString()
        val guardianField = BleField.getFieldOrDefault("emcu_guard_param", guardian)
        val modeType = optionDrivingModeBean.modeValue
        // The user-mode field is added only when modeValue is non-empty, so a bean without it
        // writes just the guardian parameter.
        val dataFields: ArrayList<DataField> =
            if (TextUtils.isEmpty(modeType)) {
                arrayListOf(guardianField)
            } else {
                arrayListOf(
                    guardianField,
                    BleField.getFieldOrDefault("emcu_foc_usrmode_type", modeType!!)
                )
            }

        BleDeviceCommands.writeFields(
            "write.guardianMode", dataFields,
            GuardianModeWriteCallback(callback, this@CarLinkSettingReverseGuardianViewModel)
        )
    }

    fun submitDrivingMode(
        sn: String,
        drivingModeBean: DrivingModeBean,
        isWrite: Boolean,
        httpCallback: HttpCallback<String>?
    ) {
        // Empty bean fields are left out of the request; db_cmd_type is "0" for a write and "1"
        // otherwise.
        val params = HashMap<String, Any>().apply {
            this["sn"] = sn
            if (!TextUtils.isEmpty(drivingModeBean.modeValue)) {
                // Sent as an Int when modeValue parses, otherwise as the string "0".
                var dModeValue: Any = "0"
                try {
                    dModeValue = drivingModeBean.modeValue!!.toInt()
                } catch (e: NumberFormatException) {
                    Logger2.printStackTrace(e)
                }
                this["driving_mode_type"] = dModeValue
            }
            if (!TextUtils.isEmpty(drivingModeBean.speedLimit)) {
                this["speed_limit"] = drivingModeBean.speedLimit!!
            }
            if (!TextUtils.isEmpty(drivingModeBean.acceleration)) {
                this["acceleration"] = drivingModeBean.acceleration!!
            }
            this["db_cmd_type"] = if (isWrite) "0" else "1"
        }
        CarManager.setDrivingMode(params, httpCallback)
    }

    fun writeDrivingMode(isGuardian: Boolean, callback: ((Boolean, String) -> Unit)) {
        // "2" selects guardian mode and "1" the other mode; fetchGuardianMode treats modeValue "2"
        // the same way.
        val value = if (isGuardian) "2" else "1"
        val focModeField = if (isVcuSupported()) {
            BleFieldRegistry.requireByNameWithDefault("vcu_foc_usrmode_type", value)
        } else {
            BleField.getFieldOrDefault("emcu_foc_usrmode_type", value)
        }
        BleDeviceCommands.writeField(
            "write.drivingMode", focModeField,
            DrivingModeWriteCallback(callback)
        )
    }

    /**
     * Needs the view model to reach the application instance, which getErrorMessage uses to build
     * the error text; success always reports an empty message.
     */
    class GuardianModeWriteCallback(
        private val callback: ((Boolean, String) -> Unit),
        private val model: CarLinkSettingReverseGuardianViewModel
    ) : CommandRequest.ResultCallback {
        override fun onError(e: NiuBleException) {
            callback(false, BleDeviceCommands.getErrorMessage(model.getAppInstance(), e))
        }

        override fun onSuccess(responseData: String) {
            callback(true, "")
        }
    }

    /**
     * Unlike GuardianModeWriteCallback, builds its error text with getErrorText, which takes no
     * application context.
     */
    class DrivingModeWriteCallback(private val callback: ((Boolean, String) -> Unit)) :
        CommandRequest.ResultCallback {
        override fun onError(e: NiuBleException) {
            callback(false, BleDeviceCommands.getErrorText(e))
        }

        override fun onSuccess(responseData: String) {
            callback(true, "")
        }
    }

    fun readGuardianMode(callback: ((DrivingModeBean) -> Unit)) {
        val focModeField = if (isVcuSupported()) {
            BleFieldRegistry.requireByName("vcu_foc_usrmode_type")
        } else {
            BleField.getField("emcu_foc_usrmode_type")
        }
        val guardianField = BleField.getField("emcu_guard_param")
        // Both fields go in one read request, so the mode and the guardian parameter come from the
        // same response.
        val dataFields = arrayListOf(focModeField, guardianField)
        BleDeviceCommands.readFields(
            "read.guardianMode", dataFields, object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    Logger2.warn(logTag3, "getGuardianSettingByBle error=${e.code}, ${e.message}")
                }

                override fun onSuccess(responseData: String) {
                    JsonParser2.parseJsonObject(responseData)?.run {
                        // Looked up by focModeField.name so that the key matches whichever of the
                        // vcu or emcu fields was requested.
                        val drivingModeType = getIntValue(focModeField.name)
                        val drivingMode = getIntValue("emcu_guard_param")
                        // If the response does not parse to a JSON object, run is skipped and the
                        // callback is not invoked.
                        callback.invoke(buildDrivingModeBean(drivingMode).apply {
                            modeValue = drivingModeType.toString()
                        })
                    }
                }
            })
    }

    fun fetchGuardianMode(sn: String, callback: ((DrivingModeBean?, String) -> Unit)) {
        CarManager.getDrivingModes(sn, object : HttpCallback<List<DrivingModeBean>>() {
            override fun onError(msg: String, errorCode: Int) {
                callback(null, msg)
            }

            override fun onResult(result: ApiResult<List<DrivingModeBean>>) {
                // A null or empty list goes through this object's own onError with a localized
                // message and error code 0.
                val drivingModeBeanList = result.getData()
                if (drivingModeBeanList.isNullOrEmpty()) {
                    onError(getString2(R.string.N_247_L), 0)
                } else {
                    var checkedDrivingMode: DrivingModeBean? = null
                    // The first bean whose modeValue is "2" is taken; later matches are ignored.
                    for (drivingModeBean: DrivingModeBean in drivingModeBeanList) {
                        if ("2" == drivingModeBean.modeValue) {
                            checkedDrivingMode = drivingModeBean
                            break
                        }
                    }
                    if (checkedDrivingMode != null) {
                        callback(checkedDrivingMode, "")
                    }
                }
            }
        })
    }

}
