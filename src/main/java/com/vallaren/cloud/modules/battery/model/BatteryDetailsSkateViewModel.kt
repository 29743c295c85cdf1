/*
 * Reads battery values from a skate over BLE, reports the values that changed to the server
 * through CarManager.updateDeviceConfig, and fetches battery info from the server.
 * getBatteryInfoByBle chains two reads. The first read fills a scratch Battery with the id, cycle
 * count and rated voltage, then starts the SOH read. A shared BooleanRef records whether either
 * read parsed, and only then is the scratch copy compared with currentBatteryInfo, posted, copied
 * into it and handed to the callback. getBatteryInfoByBleK does the same with six fields in one
 * read. Every BLE path changes the caller's Battery object in place.
 */
package com.vallaren.cloud.modules.battery.model

import android.app.Application
import android.content.Context
import android.text.TextUtils
import api.ApiResult
import app.ble.field.BleField
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import kotlin.jvm.internal.Ref
import toast.ToastUtils

/**
 * Skate电池详情业务逻辑封装。
 */
class BatteryDetailsSkateViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * An empty new value never counts as a change, so a missing read never clears a value on the
     * server. For example, old "95" and new "" gives false, while old "95" and new "96" gives
     * true.
     */
    private fun isChanged(oldValue: String, newValue: String): Boolean {
        return !TextUtils.isEmpty(newValue) && newValue != oldValue
    }

    // 比较新旧电池信息，将改变的数值上报给服务器。
    private fun postDeviceConfig(sn: String, oldConfig: BatteryServiceInfoBean.Battery, newConfig: BatteryServiceInfoBean.Battery) {
        NiuLog.info(TAG, "postDeviceConfig=$sn $oldConfig")
        val values = HashMap<String, Any>()
        if (isChanged(oldConfig.bmsSohRt, newConfig.bmsSohRt)) {
            values["bms_soh_rt"] = newConfig.bmsSohRt
        }
        if (isChanged(oldConfig.bmsSelfDiscRt, newConfig.bmsSelfDiscRt)) {
            values["bms_self_disc_rt"] = newConfig.bmsSelfDiscRt
        }
        if (isChanged(oldConfig.bmsAccumulatedDcEnergy, newConfig.bmsAccumulatedDcEnergy)) {
            values["bms_accumulated_dc_energy"] = newConfig.bmsAccumulatedDcEnergy
        }
        if (isChanged(oldConfig.bmsAccumulatedCEnergy, newConfig.bmsAccumulatedCEnergy)) {
            values["bms_accumulated_c_energy"] = newConfig.bmsAccumulatedCEnergy
        }
        if (isChanged(oldConfig.bmsDoopDcCount, newConfig.bmsDoopDcCount)) {
            values["bms_doop_dc_count"] = newConfig.bmsDoopDcCount
        }
        if (isChanged(oldConfig.bmsExtremeDcTimer, newConfig.bmsExtremeDcTimer)) {
            values["bms_extreme_dc_timer"] = newConfig.bmsExtremeDcTimer
        }
        if (isChanged(oldConfig.bmsExtremeCTimer, newConfig.bmsExtremeCTimer)) {
            values["bms_extreme_c_timer"] = newConfig.bmsExtremeCTimer
        }
        // batteryCycle is compared with != and has no empty check, so it is sent whenever the two
        // values differ.
        if (oldConfig.batteryCycle != newConfig.batteryCycle) {
            values["battery_cycle"] = newConfig.batteryCycle
        }
        if (isChanged(oldConfig.bmsRatedVlt, newConfig.bmsRatedVlt)) {
            values["bms_rated_vlt"] = newConfig.bmsRatedVlt
        }
        if (isChanged(oldConfig.bmsId, newConfig.bmsId)) {
            values["bms_bms_id"] = newConfig.bmsId
        }
        if (!values.isEmpty()) {
            CarManageApi.updateDeviceConfig(sn, values)
        }
    }

    /**
     * 蓝牙获取电池信息
     * @param context 上下文
     * @param sn 车辆SN
     * @param currentBatteryInfo 当前电池信息（作为比较基准，会被修改）
     * @param callback 成功回调，返回更新后的 currentBatteryInfo
     */
    fun getBatteryInfoByBle(
        context: Context,
        sn: String,
        currentBatteryInfo: BatteryServiceInfoBean.Battery,
        callback: ValueCallback2<BatteryServiceInfoBean.Battery>?
    ) {
        NiuLog.info(TAG, "getBatteryInfoByBle")

        // Despite its name, this object collects the newly read values and is passed to
        // postDeviceConfig as the new side.
        val oldConfig = BatteryServiceInfoBean.Battery()
        // Fields that may not be read start from the current values, so they are not reported or
        // overwritten.
        oldConfig.bmsId = currentBatteryInfo.bmsId
        oldConfig.batteryCycle = currentBatteryInfo.batteryCycle
        oldConfig.bmsRatedVlt = currentBatteryInfo.bmsRatedVlt
        oldConfig.bmsBatToCap = currentBatteryInfo.bmsBatToCap
        // Both callbacks share this flag. Whichever read parses first sets it to true, and it
        // decides whether anything is posted or returned.
        val checkResultFlag = Ref.BooleanRef()
        checkResultFlag.element = false

        // The SOH read is set up in advance and handed to the first callback, which starts it once
        // the first read ends.
        val bmsSohRtDataFields = ArrayList<DataField>(1)
        bmsSohRtDataFields.add(BleField.getField("bms_soh_rt"))
        val bmsSohRtCallback = BmsSohCallback(
            checkResultFlag, this, sn, currentBatteryInfo, oldConfig, callback
        )

        val bmsDataFields: ArrayList<DataField> = ArrayList()
        bmsDataFields.add(BleField.getField("bms_sn_id"))
        bmsDataFields.add(BleField.getField("bms_c_cont"))
        bmsDataFields.add(BleField.getField("bms_rated_vlt"))
        val bmsCallback = BmsInfoCallback(bmsSohRtDataFields, bmsSohRtCallback, checkResultFlag, oldConfig, context)
        // The id, cycle and voltage read runs first, with 2000L as the delay. The SOH read always
        // runs after it, unless the BLE link has dropped.
        SkateBleHelper.sendCommandsWithDelay("read.batteryInfo", bmsDataFields, bmsCallback, 2000L)
    }

    private class BmsInfoCallback(
        private val bmsSohRtDataFields: ArrayList<DataField>,
        private val bmsSohCallback: BmsSohCallback,
        private val checkResultFlag: Ref.BooleanRef,
        private val oldConfig: BatteryServiceInfoBean.Battery,
        private val context: Context
    ) : CommandRequest.ResultCallback {
        override fun onError(exception: NiuBleException) {
            // Any error other than a disconnect still moves on to the SOH read, without the 2000L
            // argument. On a disconnect a toast is shown and the chain ends, so the callback is
            // never called.
            if (!exception.isBleDisconnect()) {
                SkateBleHelper.sendCommandsWithDelay("read.batteryInfo2", bmsSohRtDataFields, bmsSohCallback)
            } else {
                ToastUtils.showToast(BleDeviceCommands.buildErrorMessage(context, exception))
            }
        }

        override fun onSuccess(result: String) {
            val jsonObject = JsonParser2.parseJsonObject(result)
            // If the response does not parse, the flag stays unchanged and oldConfig keeps the
            // values copied from currentBatteryInfo. The SOH read still follows.
            if (jsonObject != null) {
                checkResultFlag.element = true
                // A missing string becomes "", which isChanged treats as no change.
                val bmsSNId = jsonObject.getString("bms_sn_id") ?: ""
                val bmsCCont = jsonObject.getIntValue("bms_c_cont")
                val bmsRatedVlt = jsonObject.getString("bms_rated_vlt") ?: ""
                oldConfig.bmsId = bmsSNId
                oldConfig.batteryCycle = bmsCCont
                oldConfig.bmsRatedVlt = bmsRatedVlt
            }
            SkateBleHelper.sendCommandsWithDelay("read.batteryInfo2", bmsSohRtDataFields, bmsSohCallback, 2000L)
        }

    }

    private class BmsSohCallback(
        private val checkResultFlag: Ref.BooleanRef,
        private val model: BatteryDetailsSkateViewModel,
        private val sn: String,
        private val currentBatteryInfo: BatteryServiceInfoBean.Battery,
        private val oldConfig: BatteryServiceInfoBean.Battery,
        private val callback: ValueCallback2<BatteryServiceInfoBean.Battery>?
    ) : CommandRequest.ResultCallback {
        /**
         * Ends the chain. If neither read parsed, nothing is posted and the callback is never
         * called.
         */
        override fun onError(exception: NiuBleException) {
            // The update is posted only if the first read parsed. The values from that read are
            // copied into currentBatteryInfo before it is returned.
            if (checkResultFlag.element) {
                model.postDeviceConfig(sn, currentBatteryInfo, oldConfig)
                // Only the fields from the first read are copied, because the SOH read failed.
                currentBatteryInfo.bmsId = oldConfig.bmsId
                currentBatteryInfo.batteryCycle = oldConfig.batteryCycle
                currentBatteryInfo.bmsRatedVlt = oldConfig.bmsRatedVlt
                callback?.accept(currentBatteryInfo)
            }
        }

        override fun onSuccess(result: String) {
            val jsonObject = JsonParser2.parseJsonObject(result)
            if (jsonObject != null) {
                // The SOH read alone is enough to go on. If the first read failed, oldConfig still
                // holds the current id, cycle and voltage, so the only string field that can
                // differ is bms_soh_rt.
                checkResultFlag.element = true
                val bmsSohRt = jsonObject.getString("bms_soh_rt") ?: ""
                oldConfig.bmsSohRt = bmsSohRt
            }
            if (checkResultFlag.element) {
                // The post runs before currentBatteryInfo is overwritten, because it uses
                // currentBatteryInfo as the baseline. Copying first would make every field look
                // unchanged.
                model.postDeviceConfig(sn, currentBatteryInfo, oldConfig)
                currentBatteryInfo.bmsId = oldConfig.bmsId
                // bmsBatToCap is not read over BLE. It goes back unchanged from the copy taken in
                // getBatteryInfoByBle.
                currentBatteryInfo.bmsBatToCap = oldConfig.bmsBatToCap
                currentBatteryInfo.batteryCycle = oldConfig.batteryCycle
                currentBatteryInfo.bmsRatedVlt = oldConfig.bmsRatedVlt
                currentBatteryInfo.bmsSohRt = oldConfig.bmsSohRt
                callback?.accept(currentBatteryInfo)
            }
        }
    }

    /**
     * 蓝牙读取电池自放电率、累计能量等信息
     * @param context 上下文
     * @param sn 车辆SN
     * @param currentBatteryInfo 当前电池信息（作为比较基准，会被修改）
     * @param callback 成功回调，返回更新后的 currentBatteryInfo
     */
    fun getBatteryInfoByBleK(
        context: Context,
        sn: String,
        currentBatteryInfo: BatteryServiceInfoBean.Battery,
        callback: ValueCallback2<BatteryServiceInfoBean.Battery>?
    ) {
        NiuLog.info(TAG, "getBatteryInfoByBleK")
        // All six fields are requested in one command, so they arrive in one response and lead to
        // at most one post.
        val bmsDataFields: ArrayList<DataField> = ArrayList()
        bmsDataFields.add(BleField.getField(BleField.BMS_SELF_DISC_RT))
        bmsDataFields.add(BleField.getField(BleField.BMS_ACCUMULATED_DC_ENERGY))
        bmsDataFields.add(BleField.getField(BleField.BMS_ACCUMULATED_C_ENERGY))
        bmsDataFields.add(BleField.getField(BleField.BMS_DOOP_DC_COUNT))
        bmsDataFields.add(BleField.getField(BleField.BMS_EXTREME_DC_TIMER))
        bmsDataFields.add(BleField.getField(BleField.BMS_EXTREME_C_TIMER))

        SkateBleHelper.sendCommandsWithDelay("read.batteryInfoK", bmsDataFields, object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                // An unparseable response ends the call quietly, with no toast and no callback.
                val jsonObject = JsonParser2.parseJsonObject(responseData) ?: return
                val bmsSelfDiscRt = jsonObject.getIntValue(BleField.BMS_SELF_DISC_RT)
                val bmsAccumulatedDcEnergy = jsonObject.getIntValue(BleField.BMS_ACCUMULATED_DC_ENERGY)
                val bmsAccumulatedCEnergy = jsonObject.getIntValue(BleField.BMS_ACCUMULATED_C_ENERGY)
                val bmsDoopDcCount = jsonObject.getIntValue(BleField.BMS_DOOP_DC_COUNT)
                val bmsExtremeDcTimer = jsonObject.getIntValue(BleField.BMS_EXTREME_DC_TIMER)
                val bmsExtremeCTimer = jsonObject.getIntValue(BleField.BMS_EXTREME_C_TIMER)

                val newConfig = BatteryServiceInfoBean.Battery()
                // Each value is stored as its decimal string, so isChanged compares text. For
                // example, a read of 12 against a stored "12" is not reported.
                newConfig.bmsSelfDiscRt = bmsSelfDiscRt.toString()
                newConfig.bmsAccumulatedDcEnergy = bmsAccumulatedDcEnergy.toString()
                newConfig.bmsAccumulatedCEnergy = bmsAccumulatedCEnergy.toString()
                newConfig.bmsDoopDcCount = bmsDoopDcCount.toString()
                newConfig.bmsExtremeDcTimer = bmsExtremeDcTimer.toString()
                newConfig.bmsExtremeCTimer = bmsExtremeCTimer.toString()
                // The post runs before the copy into currentBatteryInfo, because the comparison
                // needs the previous values.
                postDeviceConfig(sn, currentBatteryInfo, newConfig)
                currentBatteryInfo.bmsSelfDiscRt = newConfig.bmsSelfDiscRt
                currentBatteryInfo.bmsAccumulatedDcEnergy = newConfig.bmsAccumulatedDcEnergy
                currentBatteryInfo.bmsAccumulatedCEnergy = newConfig.bmsAccumulatedCEnergy
                currentBatteryInfo.bmsDoopDcCount = newConfig.bmsDoopDcCount
                currentBatteryInfo.bmsExtremeDcTimer = newConfig.bmsExtremeDcTimer
                currentBatteryInfo.bmsExtremeCTimer = newConfig.bmsExtremeCTimer
                callback?.accept(currentBatteryInfo)
            }

            override fun onError(exception: NiuBleException) {
                // A failed read only shows a toast. currentBatteryInfo is left as it was and the
                // callback is not called.
                ToastUtils.showToast(BleDeviceCommands.buildErrorMessage(context, exception))
            }
        }, 2000L)
    }

    /**
     * 从服务器获取电池信息
     * @param sn 车辆SN
     * @param callBack 成功回调，返回电池信息
     */
    fun getBatteryInfo(sn: String, checkAll: Boolean, callBack: ValueCallback2<BatteryServiceInfoBean.Battery?>) {
        CarManageApi.queryBatteryServiceInfo(sn, checkAll, object : HttpCallback<BatteryServiceInfoBean>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.error(TAG, "getBatteryInfo $code, $msg")
                ToastUtils.showToast(msg)
                callBack.accept(null)
            }

            override fun onResult(result: ApiResult<BatteryServiceInfoBean>) {
                // The top-level standardEstimatedMileage is copied onto batteryA, so callers get
                // it on the one object they receive.
                val batteryA = result.data?.batteryA
                if (batteryA != null) {
                    batteryA.standardEstimatedMileage = result.data?.standardEstimatedMileage
                }
                if (batteryA == null) {
                    // Null data or a missing batteryA goes through onError with the
                    // R.string.N_247_L text and code 0. Each response therefore calls callBack
                    // exactly once, with null on any failure.
                    onError(getString2(R.string.N_247_L), 0)
                } else {
                    callBack.accept(batteryA)
                }
            }
        })
    }

    companion object {
        private const val TAG = "BatteryDetailsSkateViewModel"
    }
}
