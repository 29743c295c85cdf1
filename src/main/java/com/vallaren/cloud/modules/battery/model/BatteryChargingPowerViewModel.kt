/*
 * Tracks the battery charging state of one vehicle and runs smart-charger commands, publishing
 * results through one-shot live events. Socket status events from EventBus, or loadChargingState
 * using cached status, feed refreshChargingState. That method cancels any earlier polling job,
 * fetches charging info once, and while charging fetches it again every 60 seconds until the
 * shared charging flag turns false. setSmartCharger creates a command, then checks its status
 * every second under a 20-second timeout, resending the command once at 10 seconds. Callback-based
 * CarManager requests become suspending calls through suspendCancellableCoroutine and the private
 * callback classes; onCleared unregisters the view model and cancels every job and the pending
 * executor.
 */
package com.vallaren.cloud.modules.battery.model

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.main.niustatus.view.CarCmdExecutor
import com.vallaren.cloud.main.socket.SocketEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.battery.bean.BatteryServiceChargingInfoBean
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import api.ApiResult
import kotlin.coroutines.resume

class BatteryChargingPowerViewModel(context: Application) : BaseViewModel(context) {
    private val chargingInfoLiveData_ = SingleLiveEvent<BatteryServiceChargingInfoBean>()
    /**
     * In each pair, the first value is whether the vehicle counts as charging and the second is
     * whether the charging-info query succeeded.
     */
    private val chargerResultLiveData_ = SingleLiveEvent<Pair<Boolean, Boolean>>()
    private val statusLiveData_ = SingleLiveEvent<StatusUpdatedBean>()
    val chargingInfoLiveData: SingleLiveEvent<BatteryServiceChargingInfoBean> = chargingInfoLiveData_
    val chargerResultLiveData: SingleLiveEvent<Pair<Boolean, Boolean>> = chargerResultLiveData_
    val statusLiveData: SingleLiveEvent<StatusUpdatedBean> = statusLiveData_
    /**
     * Set by each refresh and read by the polling loop after every fetch. It is cleared when the
     * first query of a refresh fails.
     */
    private var charging = false

    private var stateJob: Job? = null //状态job
    /**
     * While this job is active, setSmartCharger ignores new requests.
     */
    private var commandJob: Job? = null
    init {
        // Registration is needed for onNiuStatusUpdateEvent and is undone in onCleared.
        EventBus.getDefault().register(this)
    }

    /**
     * Holds only the latest call_car executor. It is released before it is replaced and again in
     * onCleared.
     */
    private var pendingRequest: CarCmdExecutor? = null


    private fun refreshChargingState(sn: String, bean: StatusUpdatedBean) {
        NiuLog.debug(TAG, "queryBatteryChargingState")
        // Declared var because a failed first query overrides it, which also ends the job before
        // polling starts.
        var powerCharging = isPowerCharging(bean)
        charging = powerCharging
        // Cancelling first keeps at most one query loop per view model, because every status event
        // starts a new one.
        stateJob?.cancel()

        this.stateJob = viewModelScope.launch {
            //获取一次充电信息，更新UI
            val chargingInfo = queryChargingInfo(sn)
            if (chargingInfo != null) {
                chargerResultLiveData_.postValue(Pair(powerCharging, true))
                chargingInfoLiveData_.postValue(chargingInfo)
            } else {
                //查询失败
                powerCharging = false
                charging = false
                chargerResultLiveData_.postValue(Pair(false, false))
            }

            // When not charging, the UI gets a single snapshot and no polling runs.
            if (!powerCharging) {
                return@launch
            }

            //延迟60秒
            delay(POLLING_INTERVAL_MS)
            //轮询获取充电数据
            loopQueryChargingInfo(sn)
        }
    }

    //查询当前充电信息
    private suspend fun queryChargingInfo(sn: String): BatteryServiceChargingInfoBean? {
        // Suspends until ChargingInfoCallback resumes, with null on an HTTP error. Cancelling
        // stateJob cancels this wait.
        return suspendCancellableCoroutine { cont ->
            CarManager.queryChargingInfo(sn, ChargingInfoCallback(cont))
        }
    }

    /**
     * Example: after the fetch at refresh, fetches run at 60 s, 120 s and so on. A null result
     * skips the UI update but the loop continues; the loop exits only after a fetch made while
     * charging is false.
     */
    private suspend fun loopQueryChargingInfo(sn: String) {
        while (true) {
            NiuLog.debug(TAG, "loopQueryBatteryChargingInfo")
            //查询最新的充电信息
            val chargingInfo = queryChargingInfo(sn)
            if (chargingInfo != null) {
                //更新最新的充电数据
                chargingInfoLiveData_.postValue(chargingInfo)
            }

            if (!charging) {
                break
            }

            delay(POLLING_INTERVAL_MS)
        }
    }

    //查询智能充电命令的执行状态
    private suspend fun queryChargerState(sn: String, cmdType: String): Boolean {
        return suspendCancellableCoroutine { cont ->
            CarManager.fetchCmdStatus(sn, cmdType, ChargerStateCallback(cmdType, cont))
        }
    }

    //轮询查询充电器状态
    private suspend fun pollingQuerySmartChargerCmdState(sn: String, cmdType: String): Boolean {
        // Never returns false. It leaves only when a status query reports true, and the caller's
        // withTimeout bounds it. The first query runs after 1 second, and errors count as false
        // and are retried.
        while (true) {
            NiuLog.debug(TAG, "pollingQuerySmartChargerCmdState")
            delay(1000L)

            val result = queryChargerState(sn, cmdType)
            if (!result) {
                continue
            }
            break
        }

        return true
    }

    /**
     * Requires both a connected battery and a charging flag before the online and Bluetooth checks
     * apply.
     */
    private fun isPowerCharging(bean: StatusUpdatedBean): Boolean {
        if (!bean.isBatteryConnect) {
            //电池未插入
            return false
        }

        if (!bean.isCharging) {
            return false
        }

        //车辆在线且状态未就绪，或蓝牙已连接时视为充电中
        val gears = NiuStatusDialogManager.getInstance().isCacheReady()
        val bleConnect = CarBleController.getInstance().isConnectionActive()
        // Example: online, cache not ready, no BLE link gives true. Online with the cache ready
        // and no BLE link gives false. An active BLE link gives true whatever the online state.
        return (bean.isOnline && !gears) || bleConnect
    }

    //蓝牙是否可用
    private fun isSmartChargerOn(): Boolean {
        return CarBleController.getInstance().isBleReady()
    }



    /**
     * Any earlier executor is released first, so only the newest request can report through its
     * callback.
     */
    fun sendChargingRequest(
        sn: String,
        skuName: String,
        productType: String,
        callback: BiCallback<Boolean, String?>
    ) {
        //释放之前的请求
        pendingRequest?.release()
        val cb = CommandCallback(callback)
        val request =
            CarCmdExecutor(sn, skuName, "call_car", isSmartChargerOn(), cb, productType)
        pendingRequest = request
        request.execute()
    }

    fun loadChargingState(sn: String) {
        // Does nothing for an empty sn or when no status is cached.
        if (sn.isNotEmpty()) {
            val data = CacheManager.getCurrentStatus() ?: return
            refreshChargingState(sn, data)
        }
    }

    fun setSmartCharger(sn: String, isOpen: Boolean, callback: BiCallback<Boolean, String?>) {
        // Returning here means the callback is never invoked for the ignored request.
        if (commandJob?.isActive == true) {
            return
        }
        val cmdType =
            if (isOpen) "smart_charger_on" else "smart_charger_off"
        CarManager.createCommand(sn, cmdType, object : HttpCallback<String>() {
            // The response body is ignored; success only starts the status polling.
            override fun onResult(result: ApiResult<String>) {
                awaitSmartChargerCommand(sn, cmdType, callback)
            }

            override fun onError(msg: String, code: Int) {
                val completeRun = Runnable {
                    callback.accept(false, msg)
                }
                // Failure is reported on the main thread after a 1-second delay, the same as
                // CommandCallback.
                Handler(Looper.getMainLooper()).postDelayed(completeRun, 1000L)
            }
        })
    }

    //轮询等待充电器状态
    private fun awaitSmartChargerCommand(
        sn: String,
        cmdType: String,
        callback: BiCallback<Boolean, String?>
    ) {
        this.commandJob = viewModelScope.launch { ->
            val timeoutJob = launch {
                delay(10000L)
                //10秒后重新发送命令
                CarManager.createCommand(sn, cmdType, null)
            }
            var result = false
            try {
                // A timeout throws TimeoutCancellationException, which the catch below turns into
                // false. Example: status confirmed at 3 s gives true with no resend; never
                // confirmed gives a resend at 10 s and failure at 20 s.
                withTimeout(20000L) {
                    //等待状态更新
                    pollingQuerySmartChargerCmdState(sn, cmdType)
                    timeoutJob.cancel()  // 操作完成，取消重新发送
                    result = true
                }
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
                timeoutJob.cancel()
                result = false
            }
            // Success reports an empty message; failure reports a localized string resource.
            val errorMsg = if (result) "" else getString2(R.string.Text_1708_L)
            callback.accept(result, errorMsg)
        }
    }


    override fun onCleared() {
        super.onCleared()
        NiuLog.debug(TAG, "onCleared")
        EventBus.getDefault().unregister(this)
        stateJob?.cancel()
        commandJob?.cancel()
        // Releasing the executor stops a pending call_car request from reporting after the view
        // model is gone.
        pendingRequest?.release()
        pendingRequest = null
    }

    /**
     * Delivered on the main thread, so value is set directly instead of posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuStatusUpdateEvent(niuStatusUpdateEvent: SocketEvent) {
        NiuLog.debug(TAG, "onNiuStatusUpdateEvent")
        val data = niuStatusUpdateEvent.bean
        val sn = VehicleStore.getInstance().getSn()
        if (!TextUtils.isEmpty(sn) && data != null) {
            statusLiveData_.value = data
            // sn is non-null here because TextUtils.isEmpty was checked above.
            refreshChargingState(sn!!, data)
        }
    }


    companion object {
        private val TAG: String = BatteryChargingPowerViewModel::class.java.simpleName
        /**
         * Delay between charging-info fetches, and also before the first repeat fetch.
         */
        private const val POLLING_INTERVAL_MS = 60000L
    }


    /**
     * A first element of 0 means success, reported at once with an empty message. Any other code
     * reports the third element as the message after 1 second on the main thread.
     */
    private class CommandCallback(private val callback: BiCallback<Boolean, String?>) :
        ValueCallback2<Triple<Int, String, String>> {
        override fun accept(t: Triple<Int, String, String>) {
            if (t.first == 0) {
                callback.accept(true, "")
            } else {
                val completeRun = Runnable {
                    reportFailure(callback,t)
                }
                Handler(Looper.getMainLooper()).postDelayed(completeRun, 1000L)
            }
        }

        private fun reportFailure(
            callback: BiCallback<Boolean, String?>,
            it: Triple<Int, String, String>
        ) {
            callback.accept(false, it.third)
        }
    }


    /**
     * Errors resume with null, so callers treat a failed request the same as missing data.
     */
    private class ChargingInfoCallback(private val cont: CancellableContinuation<BatteryServiceChargingInfoBean?>) :
        HttpCallback<BatteryServiceChargingInfoBean>() {
        override fun onError(msg: String, code: Int) {
            if(NiuLog.isPrinterSet()) NiuLog.warn(TAG, "getBatteryChargingInfo status = " + code + ", msg = " + msg)
            cont.resume(null)
        }

        override fun onResult(result: ApiResult<BatteryServiceChargingInfoBean>) {
            cont.resume(result.data)
        }
    }


    /**
     * Turns a command status into a Boolean for the polling loop. Errors, a null status (mapped to
     * -1) and unknown command types all give false, so polling keeps trying.
     */
    private class ChargerStateCallback(
        private val cmdType: String,
        private val cont: CancellableContinuation<Boolean>
    ) :
        HttpCallback<Int>() {
        override fun onError(msg: String, code: Int) {
            cont.resume(false)
        }

        override fun onResult(result: ApiResult<Int>) {
            val state = result.data ?: -1
            if (cmdType == "smart_charger_on") {
                cont.resume(state == 1)
            } else if (cmdType == "smart_charger_off") {
                cont.resume(state == 1)
            } else {
                cont.resume(false)
            }
        }
    }

}
