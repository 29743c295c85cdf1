/*
 * Fetches tire pressure readings for one selected vehicle from two sources and turns each reading
 * into a TirePressureData handed to a single listener. One source is a single realtime HTTP
 * request; the other is socket status events that arrive through EventBus. The selected sn and the
 * front and rear sensor ids are shared state set by switchCurrentCar. Both paths emit only for a
 * wheel whose id is non-empty, and socket events are received only between start and stop or
 * reset. The socket path also writes both wheels' temperature and validity to the cache.
 */
package com.vallaren.cloud.modules.tirepressure.data

import android.content.Context
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.main.socket.SocketEvent
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.tirepressure.bean.V2TirePressureData
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import api.ApiResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 胎压数据管理
 */
class TirePressureDataManager {

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first accesses still create a
         * single instance.
         */
        val instance: TirePressureDataManager by lazy {
            TirePressureDataManager()
        }
    }

    private val tag = TirePressureDataManager::class.java.simpleName
    private var listener: TirePressureDataListener? = null

    /**
     * An empty sn means no vehicle is selected, and socket events are then ignored.
     */
    private var sn: String = ""
    private var frontDeviceId: String = ""
    private var rearDeviceId: String = ""

    // 是否已注册eventbus
    private var registered = false

    /**
     * Clears only the slot whose id equals deviceId, or both slots if both hold that id; a null
     * argument matches neither non-null field, so nothing changes.
     */
    fun clearDeviceIdIfMatches(deviceId: String?) {
        if (frontDeviceId == deviceId) {
            frontDeviceId = ""
        }
        if (rearDeviceId == deviceId) {
            rearDeviceId = ""
        }
    }

    /**
     * Acts only when sn is the selected vehicle, and also clears both sensor ids so neither path
     * emits anything for that vehicle afterwards.
     */
    fun clearSnIfMatches(sn: String) {
        if (sn.isNotEmpty() && sn == this.sn) {
            this.sn = ""
            this.frontDeviceId = ""
            this.rearDeviceId = ""
        }
    }

    /**
     * Returns every field to its initial value; the registered flag makes this safe to call
     * whether or not start was called.
     */
    fun reset() {
        listener = null
        sn = ""
        frontDeviceId = ""
        rearDeviceId = ""
        if (registered) {
            registered = false
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 主动获取胎压数据
     */
    fun peekTirePressureData(sn: String?, frontDeviceId: String?, rearDeviceId: String?) {
        // With a null or empty sn no request is made.
        if (sn.isNullOrEmpty()) {
            return
        }
        NiuLog.debug(tag, "peekTirePressureData, call getV2TirePressureRealtimeData")
        // The sensor ids stamped on each reading are read from the fields when the response
        // arrives, not taken from the arguments.
        ServiceApi.getTirePressureRealtime(sn, object : HttpCallback<V2TirePressureData>() {

            override fun onResult(result: ApiResult<V2TirePressureData>) {
                // Drops a stale response: if the user switched from car A to car B before A's
                // reply came back, this.sn is B and A's data is ignored.
                if (this@TirePressureDataManager.sn == sn && result.data != null) {
                    val returnData = result.data
                    returnData?.run {
                        NiuLog.debug(tag, "peekTirePressureData-----onSuccess-----")
                        // 处理前胎胎压
                        if (this@TirePressureDataManager.frontDeviceId.length > 0) {
                            front?.run {
                                val data = TirePressureData().apply {
                                    this.sn = sn
                                    this.deviceId = this@TirePressureDataManager.frontDeviceId
                                    this.pressure = this@run.pressure
                                    // The server's lastupdate value is converted to milliseconds
                                    // so both paths fill timestamp the same way.
                                    this.timestamp = DateUtils.toMillis(this@run.lastupdate)
                                    this.temperature = this@run.temperature
                                    // A missing status object is treated as disconnected, unpaired
                                    // and not low on power.
                                    this.isConnected = this@run.status?.isConnected ?: false
                                    this.isPaired = this@run.status?.isPaired ?: false
                                    this.isPowerLow = this@run.status?.isPower_low ?: false
                                }
                                listener?.onTirePressureDataChanged(data)
                            }
                        }
                        // 处理后胎胎压
                        if (this@TirePressureDataManager.rearDeviceId.length > 0) {
                            rear?.run {
                                val data = TirePressureData().apply {
                                    this.sn = sn
                                    this.deviceId = this@TirePressureDataManager.rearDeviceId
                                    this.pressure = this@run.pressure
                                    this.timestamp = DateUtils.toMillis(this@run.lastupdate)
                                    this.temperature = this@run.temperature
                                    this.isConnected = this@run.status?.isConnected ?: false
                                    this.isPaired = this@run.status?.isPaired ?: false
                                    this.isPowerLow = this@run.status?.isPower_low ?: false
                                }
                                listener?.onTirePressureDataChanged(data)
                            }
                        }
                    }
                }
            }

            // Failures are only logged; the listener receives nothing.
            override fun onError(error: String, code: Int) {
                NiuLog.warn(tag, "peekTirePressureData-----onError-----")
            }
        })
    }

    /**
     * 设置胎压数据监听
     */
    fun setListener(listener: TirePressureDataListener?) {
        // Holds one listener only; passing null stops delivery but leaves the EventBus
        // registration in place.
        this.listener = listener
    }

    /**
     * 开始
     */
    fun start(context: Context) {
        NiuLog.debug(tag, "-----start-----")
        // The flag keeps repeated start calls from registering this subscriber with EventBus more
        // than once.
        if (!registered) {
            registered = true
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 停止
     */
    fun stop(context: Context) {
        NiuLog.debug(tag, "-----stop-----")
        // Unregisters only if start registered it.
        if (registered) {
            registered = false
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 胎压数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuStatusUpdateEvent(event: SocketEvent) {
        // Called on the main thread because of ThreadMode.MAIN, and only while registered; events
        // are ignored until a vehicle is selected.
        if (sn.isEmpty()) {
            return
        }
        val bean: StatusUpdatedBean = event.bean
        // These defaults are what gets cached for a wheel without a sensor: temperature 0 and not
        // valid.
        var frontTemperature = 0f
        var isFrontTirePressureValid = false
        var backTemperature = 0f
        var isRearTirePressureValid = false
        // 处理前胎胎压
        if (frontDeviceId.length > 0) {
            val data = TirePressureData().apply {
                this.sn = this@TirePressureDataManager.sn
                this.deviceId = frontDeviceId
                this.pressure = bean.frontWheelPressure
                this.temperature = bean.frontWheelTemperature
                // The numeric timestamp is turned into a string and passed through the same
                // conversion used for the HTTP path.
                this.timestamp = DateUtils.toMillis(bean.frontWheelUpdateTimestamp.toString())
                this.isConnected = bean.frontWheelStatus?.isConnected ?: false
                this.isPaired = bean.frontWheelStatus?.isPaired ?: false
                this.isPowerLow = bean.frontWheelStatus?.isPower_low ?: false
            }
            listener?.onTirePressureDataChanged(data)
            frontTemperature = data.temperature
            // Whether the reading is valid is read back from the built data object so that the
            // cache stores the same flag the listener saw.
            isFrontTirePressureValid = data.isValid
        }

        // 处理后胎胎压
        if (rearDeviceId.length > 0) {
            val data = TirePressureData().apply {
                this.sn = this@TirePressureDataManager.sn
                this.deviceId = rearDeviceId
                this.pressure = bean.backWheelPressure
                this.temperature = bean.backWheelTemperature
                this.timestamp = DateUtils.toMillis(bean.backWheelUpdateTimestamp.toString())
                this.isConnected = bean.backWheelStatus?.isConnected ?: false
                this.isPaired = bean.backWheelStatus?.isPaired ?: false
                this.isPowerLow = bean.backWheelStatus?.isPower_low ?: false
            }
            listener?.onTirePressureDataChanged(data)
            backTemperature = data.temperature
            // After both wheels are handled, the cache is updated once per event, even when
            // neither wheel has a sensor.
            isRearTirePressureValid = data.isValid
        }
        // 更新缓存中的胎压温度
        CacheManager.instance.updateTirePressure(
            sn,
            frontTemperature,
            isFrontTirePressureValid,
            backTemperature,
            isRearTirePressureValid
        )
    }

    /**
     * Stores the new selection before calling peek so the sn check in the response matches. An
     * empty sn clears everything, and peek then returns without making a request.
     */
    fun switchCurrentCar(sn: String, frontDeviceId: String, rearDeviceId: String) {
        NiuLog.debug(tag, "-----switchCurrentCar-----")
        this.sn = sn
        this.frontDeviceId = frontDeviceId
        this.rearDeviceId = rearDeviceId
        peekTirePressureData(sn, frontDeviceId, rearDeviceId)
    }

}
