/*
 * Loads speed-limit ratios from the server and over BLE, writes the high and mid ratios over BLE,
 * and saves them to the server, reporting each outcome through one-shot live events. A save with
 * the switch on continues in WriteSpeedLimitCallback, which calls applySpeedLimitValues. That
 * method parses the ratios into a SpeedLimitBean and starts a coroutine that polls the server once
 * a second through verifySpeedLimit, querySpeedLimit and SpeedLimitCheckCallback. The coroutine
 * races a 15-second main-thread timeout, and whichever finishes first posts saveResultData and
 * stops the other. A save with the switch off only dismisses the loading dialog.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.DataField
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.SpeedLimitBean
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import app.ble.field.BleField
import api.ApiResult
import toast.ToastUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class CarLinkSettingSpeedLimitViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    private val TAG = "CarLinkSettingSpeedLimitViewModel"
    /**
     * Holds the timeout most recently scheduled by applySpeedLimitValues; each call overwrites it.
     */
    private var timeoutRunnable: Runnable? = null

    companion object {
        /**
         * These status strings are passed to setEcuSpeedRatio as the switch state.
         */
        private const val STATUS_ON = "1"
        private const val STATUS_OFF = "2"
    }

    /**
     * 从服务器查询的限速值
     */
    val speedLimitData = SingleLiveEvent<SpeedLimitBean>()

    /**
     *  从 BLE 查询的限速值
     */
    val machineSpeedLimitData = SingleLiveEvent<SpeedLimitBean>()

    /**
     *  写限速值到 BLE 的结果
     *  @param Triple 是否成功，高速限速百分比、中速限速百分比
     *  */
    val writeResultData = SingleLiveEvent<Triple<Boolean, String, String>>()

    /**
     * 限速百分比保存结果通知
     * @param Pair 是否成功、限速数据json字符串 SpeedLimitBean
     */
    val saveResultData = SingleLiveEvent<Pair<Boolean, String>>()

    /**
     * 从服务器查看限速配置
     */
    fun loadSpeedLimitFromServer(sn: String) {
        showLoadingDialog()
        CarManager.getSpeedLimit(
            sn,
            object : ResponseCallback<SpeedLimitBean>() {
                override fun onResult(result: ApiResult<SpeedLimitBean>) {
                    dismissLoading()
                    val data = result.data
                    // A missing body goes through this callback's own onError with a generic
                    // message, so observers still get an empty SpeedLimitBean and a toast.
                    if (data == null) {
                        val errString = getApplication<Application>().getString(R.string.E1_2_Text_03)
                        onError(errString, -1)
                        return
                    }
                    speedLimitData.value = data
                }

                override fun onError(msg: String, code: Int) {
                    dismissLoading()
                    ToastUtils.show(msg)
                    // Observers get a default bean on failure rather than no value.
                    speedLimitData.value = SpeedLimitBean()
                }
            }
        )
    }

    /**
     * 从 BLE 查看限速配置
     */
    fun loadSpeedLimitFromBle() {
        // The three field names double as the keys read from the JSON response in onSuccess.
        val commands = arrayListOf(
            BleField.getField("ecu_foc_high_speed_ratio"),
            BleField.getField("ecu_foc_mid_speed_ratio"),
            BleField.getField("ecu_foc_low_speed_ratio")
        )

        BleDeviceCommands.sendFieldListForRead(
            "read.machine_align",
            commands,
            object : CommandRequest.ResultCallback {
                override fun onSuccess(response: String) {
                    if (NiuLog.isPrinterSet()) NiuLog.info(TAG, "getSpeedLimitByBle: $response")
                    val json = JsonUtils2.parseJsonObject(response)
                    // If the response does not parse as JSON, nothing is posted, so observers get
                    // neither data nor the null failure signal.
                    if (json != null) {
                        machineSpeedLimitData.value = SpeedLimitBean().apply {
                            highSpeedRatio = json.getIntValue("ecu_foc_high_speed_ratio")
                            midSpeedRatio = json.getIntValue("ecu_foc_mid_speed_ratio")
                            lowSpeedRatio = json.getIntValue("ecu_foc_low_speed_ratio")
                        }
                    }
                }

                override fun onError(e: NiuBleException) {
                    if (NiuLog.isPrinterSet()) NiuLog.info(TAG, "error=${e.code}")
                    // Null is the failure signal for observers of the BLE read.
                    machineSpeedLimitData.value = null
                }
            }
        )
    }

    /**
     * 通过 BLE 写入高速、中速百分比值
     */
    fun updateSpeedLimitByBle(
        highSpeedRatio: String = "",
        midSpeedRatio: String = ""
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "updateSpeedLimitByBle: highSpeedRatio $highSpeedRatio, midSpeedRatio $midSpeedRatio")
        }
        // Only non-empty ratios are written. For example, updateSpeedLimitByBle(midSpeedRatio =
        // "60") writes one field and later posts Triple(true, "", "60").
        val commands = ArrayList<DataField>(2)
        if (!TextUtils.isEmpty(highSpeedRatio)) {
            commands.add(BleField.getFieldOrDefault("ecu_foc_high_speed_ratio", highSpeedRatio))
        }
        if (!TextUtils.isEmpty(midSpeedRatio)) {
            commands.add(BleField.getFieldOrDefault("ecu_foc_mid_speed_ratio", midSpeedRatio))
        }
        // With both ratios empty, nothing is sent and writeResultData is never posted.
        if (commands.size == 0) {
            return
        }

        BleDeviceCommands.sendFieldListForWrite(
            "write.machine_align",
            commands,
            object : CommandRequest.ResultCallback {
                override fun onSuccess(response: String) {
                    if (NiuLog.isPrinterSet()) NiuLog.info(TAG, "updateSpeedLimitByBle response=$response")
                    writeResultData.value = Triple(true, highSpeedRatio, midSpeedRatio)
                }

                override fun onError(e: NiuBleException) {
                    if (NiuLog.isPrinterSet()) NiuLog.info(TAG, "updateSpeedLimitByBle error ${e.code}, ${e.message}")
                    ToastUtils.show(
                        BleDeviceCommands.getErrorMessage(
                            getApplication<Application>(),
                            e
                        )
                    )
                    // A failure carries empty ratio strings, so observers must not read values
                    // from it.
                    writeResultData.value = Triple(false, "", "")
                }
            }
        )
    }

    /**
     * 将限速开关及高速、中速百分比写入服务器，开启时再查询确认是否生效
     */
    fun saveSpeedLimitToServer(
        sn: String,
        highSpeedRatio: String = "",
        midSpeedRatio: String = "",
        lowSpeedRatio: String = "",
        isOn: Boolean = false
    ) {
        showLoadingDialog()
        // Only the high and mid ratios reach the server here. The low ratio goes only to the
        // callback, to build the bean that verification compares against.
        CarManager.setEcuSpeedRatio(
            sn,
            highSpeedRatio,
            midSpeedRatio,
            if (isOn) STATUS_ON else STATUS_OFF,
            WriteSpeedLimitCallback(isOn, this, sn, highSpeedRatio, midSpeedRatio, lowSpeedRatio)
        )
    }

    /**
     * 超时未确认保存，通知失败并取消查询
     */
    private fun onSpeedLimitTimeout(job: Job) {
        // Publishes failure first, then cancels the polling job, which stops at its pending delay
        // or its suspended query.
        saveResultData.value = Pair(false, "")
        job.cancel()
    }

    /**
     * 应用限速百分比设置，并启动延时查询是否生效，生效后通知已保存
     */
    private fun applySpeedLimitValues(
        sn: String, highSpeedRatio: String, midSpeedRatio: String, lowSpeedRatio: String
    ) {
        val newData = SpeedLimitBean()
        // An empty ratio or the text "null" becomes -1. For example, ("80", "", "null") gives 80,
        // -1, -1. Any other non-number throws, posts failure, and starts no polling or timeout.
        try {
            newData.highSpeedRatio = if (TextUtils.isEmpty(highSpeedRatio)
                || highSpeedRatio == "null"
            ) -1 else highSpeedRatio.toInt()
            newData.midSpeedRatio = if (TextUtils.isEmpty(midSpeedRatio)
                || midSpeedRatio == "null"
            ) -1 else midSpeedRatio.toInt()
            newData.lowSpeedRatio = if (TextUtils.isEmpty(lowSpeedRatio)
                || lowSpeedRatio == "null"
            ) -1 else lowSpeedRatio.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            saveResultData.value = Pair(false, "")
            return
        }

        // A main-looper handler makes the timeout run on the main thread, where setting a LiveData
        // value is allowed.
        val handler = Handler(Looper.getMainLooper())
        // This is lateinit because the coroutine refers to the timeout before it is assigned. This
        // is fine because verifySpeedLimit suspends in delay before any read, and the timeout is
        // set a few lines below.
        lateinit var timeout: Runnable

        val job = viewModelScope.launch {
            if (verifySpeedLimit(sn, newData)) {
                saveResultData.value = Pair(true, JsonUtils2.toJsonString(newData))
                // Removing the timeout stops a later false result from following the success;
                // cancelling then ends the coroutine.
                handler.removeCallbacks(timeout)
                this.cancel()
            }
        }

        timeout = Runnable { onSpeedLimitTimeout(job) }
        timeoutRunnable = timeout
        handler.removeCallbacks(timeoutRunnable!!)
        handler.postDelayed(timeoutRunnable!!, 15 * 1000L)
    }

    /**
     * 查询限速是否保存成功，若不成功再次请求
     */
    private suspend fun verifySpeedLimit(sn: String, newData: SpeedLimitBean): Boolean {
        // The delay comes before every query, so the first check happens about a second after the
        // save. If the third query succeeds, the save is confirmed after roughly three seconds
        // plus request time.
        delay(1000)
        // Each failed query recurses, so polling only ends on success, on cancellation by the
        // timeout, or when the view model scope ends.
        return querySpeedLimit(sn, newData) || verifySpeedLimit(sn, newData)
    }

    /**
     * 查询限速是否保存成功
     */
    private suspend fun querySpeedLimit(sn: String, spDta: SpeedLimitBean): Boolean =
        suspendCancellableCoroutine<Boolean> { continuation ->
            CarManager.getSpeedLimit(
                sn,
                SpeedLimitCheckCallback(continuation, spDta)
            )
        }

    /**
     * Keeps the view model and the save arguments so the server reply can go on to verification.
     */
    private class WriteSpeedLimitCallback(
        private val isOn: Boolean,
        private val model: CarLinkSettingSpeedLimitViewModel,
        private val sn: String,
        private val highSpeedRatio: String,
        private val midSpeedRatio: String,
        private val lowSpeedRatio: String
    ) : ResponseCallback<String>() {

        override fun onResult(result: ApiResult<String>) {
            // The result body is not inspected; any reply counts as written. With the switch off,
            // no saveResultData is posted.
            if (isOn) {
                model.applySpeedLimitValues(sn, highSpeedRatio, midSpeedRatio, lowSpeedRatio)
            } else {
                model.dismissLoading()
            }
        }

        /**
         * A failed server write only shows the message; saveResultData is not posted.
         */
        override fun onError(msg: String, code: Int) {
            model.dismissLoading()
            ToastUtils.show(msg)
        }
    }

    /**
     * Connects the callback-based getSpeedLimit to the suspended querySpeedLimit; every path
     * resumes the continuation exactly once.
     */
    private class SpeedLimitCheckCallback(
        private val continuation: CancellableContinuation<Boolean>,
        private val bean: SpeedLimitBean
    ) : ResponseCallback<SpeedLimitBean>() {

        override fun onResult(result: ApiResult<SpeedLimitBean>) {
            val data = result.data
            // Missing data counts as not yet saved, so verifySpeedLimit tries again after another
            // second.
            if (data == null) {
                continuation.resume(false)
                return
            }
            if (bean.isDataUpdate(result.data)) { // 服务器数据已更新，表示保存成功
                continuation.resume(true)
            } else { // 未更新，返回false，重新延时请求
                continuation.resume(false)
            }
        }

        /**
         * 查询报错作查询不到
         */
        override fun onError(msg: String, code: Int) {
            // Because errors also resume with false, a run of failing queries is ended only by the
            // 15-second timeout.
            continuation.resume(false)
        }
    }
}
