/*
 * Loads and saves a vehicle's learn-to-ride settings by combining a server record with values read
 * over BLE from the connected vehicle. Loading sends a server request and a BLE field read
 * together. Whichever reply arrives second reconciles with the other through the shared
 * drivingLearningInfo and infoLiveData, and any BLE-side differences are posted back to the
 * server. Saving goes over BLE when the gate in readLearningFromBle passes, chaining three steps:
 * read ecu_foc_func_set, write the flag and max speed, then update the server. Otherwise it posts
 * straight to the server.
 */
package com.vallaren.cloud.modules.drivinglearning.model

import android.app.Application
import api.ApiResult
import app.ble.field.BleField
import com.vallaren.blesdk.ble.protocol.CommandRequest.ResultCallback
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.common.StatefulHandler
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.drivinglearning.data.DrivingLearningInfoBean
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils as ToastHelper
class DrivingLearningViewModel(
    mApplication: Application,
) : BaseViewModel(mApplication) {
    private val tag = "DrivingLearningViewModel"

    /**
     * Record published to the UI. readLearningFromBle also reads its current value to diff
     * against, and mutates that same object in place.
     */
    var infoLiveData = SingleLiveEvent<DrivingLearningInfoBean>()

    /**
     * Last values parsed from a BLE read. It is null until a read parses, and this class only ever
     * assigns it a new bean, so every later server reply in loadDrivingLearning is overridden by
     * it.
     */
    var drivingLearningInfo: DrivingLearningInfoBean? = null

    fun loadDrivingLearning(sn: String) {
        CarManager.getDrivingLearningInfo(sn, object : ResponseCallback<DrivingLearningInfoBean>() {
            override fun onResult(result: ApiResult<DrivingLearningInfoBean>) {
                val data = result.data
                // A missing body only shows a toast and leaves infoLiveData as it was, so the BLE
                // path can still publish a record built from BLE values alone.
                if (data == null) {
                    ToastHelper.showToast(getString(R.string.E1_2_Text_03))
                    return
                }
                // The BLE read runs alongside this request. If its reply came first, the BLE
                // enabled flag, limit, mileage and ride time replace the server values.
                drivingLearningInfo?.let {
                    data.learn_driving_value = it.learn_driving_value
                    data.learn_driving_limit_value = it.learn_driving_limit_value
                    data.learn_driving_mileage = it.learn_driving_mileage
                    data.learn_driving_ride_time = it.learn_driving_ride_time
                }
                infoLiveData.value = data
            }

            override fun onError(msg: String, code: Int) {
                ToastHelper.showError(msg)
            }
        })
        // Starts right after the request is queued rather than after it returns, so the two
        // replies can arrive in either order.
        readLearningFromBle(sn)
    }

    private fun readLearningFromBle(sn: String) {
        val controller = CarBleController.getInstance()
        // Returns without reading unless the controller's car is this sn, its connection is active
        // and isBleEnabledStatus() is false. saveLearnLimit uses the same test to choose its path.
        if (sn != controller.carSn || !controller.isConnectionActive() || controller.isBleEnabledStatus()) {
            return
        }
        val fields = ArrayList<DataField>(4).apply {
            add(BleField.getField("ecu_foc_func_set"))
            add(BleField.getField("emcu_learn_to_ride_max_speed"))
            add(BleField.getField("emcu_learn_to_ride_mileage"))
            add(BleField.getField("emcu_learn_to_ride_time"))
        }
        BleDeviceCommands.sendFieldListAsync("read.learn", fields, object : ResultCallback {
            override fun onSuccess(responseData: String) {
                NiuLog.info(tag, "readDrivingLearningByBle response=${responseData}")
                // If parsing yields null, drivingLearningInfo keeps any earlier BLE value, and the
                // diff below still runs with that older value.
                JsonUtils2.parseJsonObject(responseData)?.let {
                    drivingLearningInfo = DrivingLearningInfoBean().also { bean ->
                        // bit 0x40000 of ecu_foc_func_set marks learn-to-ride mode as enabled
                        bean.learn_driving_value = if (NumberUtils.hasLongFlag(it.getLongValue("ecu_foc_func_set"), 0x40000)) "1" else "0"
                        bean.learn_driving_limit_value = it.getIntValue("emcu_learn_to_ride_max_speed")
                        // Mileage is read as a Long and narrowed with toInt(), so values above
                        // Int.MAX_VALUE wrap.
                        bean.learn_driving_mileage = it.getLongValue("emcu_learn_to_ride_mileage").toInt()
                        bean.learn_driving_ride_time = it.getLongValue("emcu_learn_to_ride_time")
                    }
                }
                // When a server record is already published, each field that differs is copied
                // onto it and recorded in map. For example, server limit 20 and BLE limit 25 give
                // map {learn_driving_limit_value="25"}. The same object is then reassigned so
                // observers fire again.
                drivingLearningInfo?.let { bean ->
                    val map = HashMap<String, Any>()
                    infoLiveData.value?.let {
                        if (it.learn_driving_value != bean.learn_driving_value) {
                            it.learn_driving_value = bean.learn_driving_value
                            map["learn_driving_value"] = bean.learn_driving_value
                        }
                        if (it.learn_driving_limit_value != bean.learn_driving_limit_value) {
                            it.learn_driving_limit_value = bean.learn_driving_limit_value
                            map["learn_driving_limit_value"] = bean.learn_driving_limit_value.toString()
                        }
                        if (it.learn_driving_mileage != bean.learn_driving_mileage) {
                            it.learn_driving_mileage = bean.learn_driving_mileage
                            map["learn_driving_mileage"] = bean.learn_driving_mileage.toString()
                        }
                        if (it.learn_driving_ride_time != bean.learn_driving_ride_time) {
                            it.learn_driving_ride_time = bean.learn_driving_ride_time
                            map["learn_driving_ride_time"] = bean.learn_driving_ride_time.toString()
                        }
                        if (map.isNotEmpty()) {
                            infoLiveData.value = it
                        }
                    } ?: kotlin.run {
                        val newInfo = DrivingLearningInfoBean().also {
                            it.learn_driving_value = bean.learn_driving_value
                            it.learn_driving_limit_value = bean.learn_driving_limit_value
                            it.learn_driving_mileage = bean.learn_driving_mileage
                            it.learn_driving_ride_time = bean.learn_driving_ride_time
                        }
                        infoLiveData.value = newInfo
                        map["learn_driving_value"] = bean.learn_driving_value
                        map["learn_driving_limit_value"] = bean.learn_driving_limit_value.toString()
                        map["learn_driving_mileage"] = bean.learn_driving_mileage.toString()
                        map["learn_driving_ride_time"] = bean.learn_driving_ride_time.toString()
                    }
                    // Only the differing fields are sent, with isBle=true, so no toast is shown
                    // and no callback is run.
                    if (map.isNotEmpty()) {
                        postRequest(sn, map, true)
                    }
                }
            }

            override fun onError(e: NiuBleException) {
                NiuLog.info(tag, "readDrivingLearningByBle error=${e.code}")
            }
        })
    }

    /**
     * A limitSpeed above 0 enables learn-to-ride with that max speed; 0 or below disables it. The
     * server-only branch sends both values with isBle=false, so the user sees a toast and callBack
     * gets the result.
     */
    fun saveLearnLimit(sn: String, limitSpeed: Int, callBack: StatefulHandler<String?, Boolean>) {
        val bleController = CarBleController.getInstance()
        if (sn != bleController.carSn || !bleController.isConnectionActive() || bleController.isBleEnabledStatus()) {
            val map = HashMap<String, Any>()
            map["learn_driving_value"] = if (limitSpeed > 0) "1" else "0"
            map["learn_driving_limit_value"] = limitSpeed.toString()
            postRequest(sn, map, false, callBack)
            return
        }
        // The callbacks are built innermost first. speedWriteCallback handles the read reply and
        // hands learnWriteCallback to the write that follows.
        val learnWriteCallback = LearnWriteCallback(callBack, limitSpeed, this, sn)
        val speedWriteCallback = LearnSpeedWriteCallback(limitSpeed, learnWriteCallback, callBack, this)
        BleDeviceCommands.sendSingleField("read.ecu_foc_func_set", BleField.getField("ecu_foc_func_set"), speedWriteCallback)
    }

    /**
     * isBle marks values that came from or were written to the vehicle and suppresses both toasts.
     * callBack, when given, receives true on a result and false on an error.
     */
    internal fun postRequest(sn: String, map: HashMap<String, Any>, isBle: Boolean, callBack: StatefulHandler<String?, Boolean>? = null) {
        CarManager.setDrivingLearnInfo(sn, map, isBle, object : ResponseCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                callBack?.handle(true)
                if (!isBle) {
                    ToastHelper.showToast(R.string.PN_109)
                }
            }

            override fun onError(msg: String, code: Int) {
                if (!isBle) {
                    ToastHelper.showToast(msg)
                }
                callBack?.handle(false)
            }
        })
    }

    /**
     * Second step of a BLE save: receives the reply to the ecu_foc_func_set read and builds the
     * write.
     */
    class LearnSpeedWriteCallback(
        private val speedLimit: Int,
        private val writeCallback: LearnWriteCallback,
        private val callBack: StatefulHandler<String?, Boolean>,
        private val model: DrivingLearningViewModel
    ) : ResultCallback {
        override fun onSuccess(responseData: String) {
            val curLimit = JsonUtils2.getLong(responseData, "ecu_foc_func_set")
            val enableLimit = NumberUtils.hasLongFlag(curLimit, 0x40000)
            val list = ArrayList<DataField>(2)
            // The function-set field is written only when bit 0x40000 disagrees with the requested
            // state. For example, speedLimit 0 while the bit is set sends changeLongFlag(curLimit,
            // 0x40000, false); speedLimit 30 with the bit already set sends only the max speed.
            if (speedLimit > 0 != enableLimit) {
                val newLimit =
                    NumberUtils.changeLongFlag(curLimit, 0x40000, speedLimit > 0)
                list.add(
                    BleField.getFieldOrDefault(
                        "ecu_foc_func_set",
                        newLimit.toString()
                    )
                )
            }
            // The max speed is always written, including 0 when disabling.
            list.add(
                BleField.getFieldOrDefault("emcu_learn_to_ride_max_speed", speedLimit.toString())
            )
            BleDeviceCommands.sendFieldListWithCallback(
                "write.emcu_learn_to_ride_max_speed",
                list,
                writeCallback
            )
        }

        /**
         * If the read fails, the caller gets false and an error toast; nothing is written and the
         * server is not updated.
         */
        override fun onError(e: NiuBleException) {
            callBack.handle(false)
            ToastHelper.showToast(
                BleDeviceCommands.buildErrorMessage(
                    model.getApplication(),
                    e
                )
            )
        }

    }

    /**
     * Final step of a BLE save: runs after the vehicle accepts the write and then mirrors the new
     * values to the server.
     */
    class LearnWriteCallback(
        private val callBack: StatefulHandler<String?, Boolean>,
        private val speedLimit: Int,
        private val model: DrivingLearningViewModel,
        private val sn: String,
    ) : ResultCallback {
        override fun onSuccess(responseData: String) {
            // The caller is told of success and the toast is shown before the server sync. That
            // sync uses isBle=true with no callback, so its failure never reaches the caller.
            callBack.handle(true)
            ToastHelper.showToast(R.string.PN_109)
            val map = HashMap<String, Any>()
            map["learn_driving_value"] = if (speedLimit > 0) "1" else "0"
            map["learn_driving_limit_value"] = speedLimit.toString()
            model.postRequest(sn, map, true)
        }

        /**
         * If the write fails, the caller gets false and an error toast, and the server is not
         * updated.
         */
        override fun onError(e: NiuBleException) {
            callBack.handle(false)
            ToastHelper.showToast(
                BleDeviceCommands.buildErrorMessage(
                    model.getApplication(),
                    e
                )
            )
        }

    }

}
