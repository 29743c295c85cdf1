/*
 * Sends hotspot credentials to the car over BLE and then polls the car for its TCP host address,
 * reporting each state change to an IpStateListener. startGetIp must run first: it stores the
 * listener, creates the MessageHandler and sets state 1. sendHotsInfo sets state 2, waits for
 * projection readiness, and sends the credentials with one retry through SendHotsInfoCallback. A
 * failure sets state 3 and is reported through CarWifiHelper. MSG_TCP_HOST messages poll for the
 * host, and MSG_TIMEOUT ends the attempt with a computed error code. Subclasses pick the type
 * string that is sent by overriding getDefaultType.
 */
package com.vallaren.cloud.carwifi.ip

import android.content.Context
import android.os.Message
import android.text.TextUtils
import androidx.annotation.CallSuper
import app.codec.MessageHandler
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack

/**
 * 通过蓝牙下发热点信息并轮询获取车辆TCP主机地址，状态变化通过IpStateListener回调。
 */
@Suppress("PropertyName", "MemberVisibilityCanBePrivate")
open class IpGetter : MessageHandler.MessageCallback {

    /**
     * This is 18 000 ms, restored whenever applyTimeout receives null.
     */
    private val DEFAULT_TIMEOUT = 18 * 1000L

    /**
     * 超时时间, 单位：毫秒
     */
    var timeoutMillis: Long = DEFAULT_TIMEOUT

    var listener: IpStateListener? = null

    /**
     * 是否原厂车
     */
    var isOriginal: Boolean = false

    var ipAddress: String? = null

    var targetSsid:String =""

    /**
     * 默认
     */
    open fun getDefaultType(): String = TYPE_ONE

    /**
     * 当前状态
     */
    var state: Short = 0

    /**
     * Set in startGetIp. Until then, every handler call is skipped through a safe call, so no
     * polling or timeout can run.
     */
    var handler: MessageHandler? = null

    // 默认1秒
    var delayMillis: Long = 1000L

    fun applyTimeout(timeoutMillis: Long?) {
        if (timeoutMillis != null) {
            this.timeoutMillis = timeoutMillis
        } else {
            this.timeoutMillis = DEFAULT_TIMEOUT
        }
    }

    /**
     * The listener hears only real changes, with the new and the old state. Repeating the current
     * state is silent, so a second move to 3 does not deliver its exception.
     */
    fun updateGetState(state: Short, exception: NiuBleException? = null) {
        if (this.state != state) {
            val oldState = this.state
            this.state = state
            listener?.onIpGetStateChange(state, oldState, exception)
        }
    }

    /**
     * 开始获取IP
     */
    @CallSuper
    open fun startGetIp(context: Context, listener: IpStateListener? = null) {
        this.listener = listener
        handler = MessageHandler(this)
        updateGetState(1, null)
    }

    /**
     * Moves to state 2 before sending. It sends with one retry allowed, or reports failure with
     * code "B009" when no BLE controller exists.
     */
    fun sendHotsInfo(ssid: String, pwd: String, timeoutMillis: Long? = null) {
        applyTimeout(timeoutMillis)
        updateGetState(2, null)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG_IP_GET, "sendHotsInfo ssid=$ssid pwd=***")
        }
        val bleDevice = CarBleController.getInstance().getBleDeviceController()
        if (bleDevice != null) {
            sendHotsInfo(bleDevice, ssid, pwd, true)
        } else {
            onHotsInfoSend(ssid, pwd, false, "B009", null)
        }
    }

    /**
     * Sends only after CarWifiHelper reports projection readiness. The credentials go out when
     * both are non-empty, or in TYPE_THREE mode even when they are empty. targetSsid is filled
     * from getIpType only while it is empty, so later sends reuse the first value.
     */
    private fun sendHotsInfo(
        bleDevice: BleDeviceController,
        ssid: String,
        pwd: String,
        needRetry: Boolean
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG_IP_GET, "sendHotsInfo $ssid,*** needRetry=$needRetry")
        }
        val callback = SendHotsInfoCallback(needRetry, this, bleDevice, ssid, pwd)
        CarWifiHelper.waitWifiProjectionReady(bleDevice, ValueCallback2 {
            if (isErrorState() || !hotPotsIsError(ssid, pwd)) {
                if(TextUtils.isEmpty(targetSsid)){
                    targetSsid=getIpType()
                }
                CarWifiHelper.setWifiInfoByBle(
                    ssid,
                    pwd,
                    targetSsid,
                    callback
                )
            } else {
                onHotsInfoSend(ssid, pwd, false, "", NiuBleException("ssid/pwd is null", ""))
            }
        })
        return
    }

    /**
     * ssid或pwd为空时返回true
     */
    fun hotPotsIsError(
        ssid: String? = null,
        pwd: String? = null
    ) = ssid == null || pwd == null || ssid.isEmpty() || pwd.isEmpty()

    fun isErrorState() =  TYPE_THREE == getDefaultType()

    /**
     * The listener is told first, and only then does the state change. Example: exception code
     * "0012" maps to 1026, and any other code, or no exception, maps to 1004. That number becomes
     * the state-3 exception code and the reported code.
     */
    open fun onHotsInfoSend(
        ssid: String?,
        pwd: String?,
        isSuccess: Boolean,
        bleFailCode: String = "",
        exception: NiuBleException? = null
    ) {
        listener?.onHotsInfoSend(ssid, pwd, isSuccess, bleFailCode, exception)
        val success = isSuccess
        if (!success) {
            val errorCode =
                if (exception?.code == "0012") 1026 else 1004
            updateGetState(
                3, NiuBleException(
                    "", errorCode.toString()
                )
            )
            CarWifiHelper.reportBleFailure(errorCode.toShort(), ssid ?: "", pwd ?: "", bleFailCode, exception)
        }
    }

    open fun isAvailable(): Boolean {
        return true
    }

    /**
     * 中止获取，清理消息, onlyRemoveMsg为true时，只清理消息
     */
    fun removeGetIpMsg(exception: NiuBleException? = null, onlyRemoveMsg: Boolean = false) {
        if (!onlyRemoveMsg) {
            updateGetState(3, exception)
        }
        NiuLog.info(TAG_IP_GET, "removeGetIpMsg onlyRemoveMsg=$onlyRemoveMsg")
        // Removing both message types stops any further polling or timeout for this attempt.
        handler?.let {
            if (it.hasMessages(MSG_TCP_HOST)) {
                it.removeMessages(MSG_TCP_HOST)
            }
            if (it.hasMessages(MSG_TIMEOUT)) {
                it.removeMessages(MSG_TIMEOUT)
            }
        }
    }

    override fun handleMessage(msg: Message) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG_IP_GET, "handleMessage ${msg.what}")
        }
        when (msg.what) {
            // The error code depends on ACC state from the cached status, and a missing status
            // counts as ACC off.
            MSG_TIMEOUT -> {
                // 时间到了，但是还没有接入
                val statusUpdatedBean = CacheManager.getCurrentStatus()
                val isAccOn = statusUpdatedBean?.isAccOn == true
                val errorCode =
                    CarWifiHelper.getNoWifiErrorCode(ActivityStack.instance.getApplication(), isAccOn)
                        .toString()
                removeGetIpMsg(NiuBleException("", errorCode), false)
            }

            MSG_TCP_HOST -> {
                getTcpHostByBle()
            }
        }
    }

    /**
     * hasEnd is read before the async query and is true while a timeout is still pending. Every
     * result, empty or not, goes to the listener. An empty result re-polls after delayMillis only
     * if the timeout was pending. A host ends the attempt in state 3 with a null exception, so
     * state 3 marks both success and failure.
     */
    private fun getTcpHostByBle() {
        val hasEnd = handler?.hasMessages(MSG_TIMEOUT) == true
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG_IP_GET, "getTcpHostByBle hasEnd=$hasEnd isOriginal=$isOriginal")
        }
        val isBleEnabled = CarBleController.getInstance().isBleEnabledStatus()
        CarWifiHelper.getTcpHostByBle(isBleEnabled, isOriginal) {
            listener?.onTcpIpChange(it, "")
            if (it.isNullOrEmpty() && hasEnd) {
                handler?.sendEmptyMessageDelayed(MSG_TCP_HOST, delayMillis)
            }
            if (!it.isNullOrEmpty()) {
                removeGetIpMsg(null, false)
            }
        }
    }

    fun isRetryable(): Boolean {
        return false
    }

    /**
     * TYPE_TWO gives "4", TYPE_THREE gives "6", and any other type, including TYPE_ONE, gives "1".
     * The value is stored in targetSsid and sent as the third argument to setWifiInfoByBle.
     */
    open fun getIpType(): String {
        val type = getDefaultType()
        if (TYPE_TWO == type) {
            return "4"
        } else if (TYPE_THREE == type) {
            return "6"
        } else {
            return "1"
        }
    }

    /**
     * The first failure with needRetry resends with needRetry false, so there are at most two
     * attempts. On the final result, a failure code is mapped through BleDeviceCommands, while
     * success passes "".
     */
    class SendHotsInfoCallback(
        private val needRetry: Boolean,
        private val ipGetter: IpGetter,
        private val bleDevice: BleDeviceController,
        private val ssid: String,
        private val pwd: String
    ) : BiCallback<Boolean, NiuBleException> {
        override fun accept(t1: Boolean, t2: NiuBleException?) {
            onSendResult(t1, t2)
        }

        private fun onSendResult(t1: Boolean, t2: NiuBleException?) {
            NiuLog.info(TAG_IP_GET, "sendHotsInfo result t1=$t1 t2=$t2 needRetry=$needRetry")
            if (!t1 && needRetry) {
                ipGetter.sendHotsInfo(bleDevice, ssid, pwd, false)
                return
            }
            val bleFailCode = if (t1) {
                ""
            } else BleDeviceCommands.mapErrorCode(t2?.code ?: "")
            ipGetter.onHotsInfoSend(ssid, pwd, t1, bleFailCode, t2)
        }
    }

    companion object {
        const val TAG_IP_GET = "IPGet"
        const val TYPE_ONE = "1"
        const val TYPE_TWO = "2"
        const val TYPE_THREE = "3"

        /**
         * Message what-values for the handler; handleMessage acts only on these two.
         */
        const val MSG_TCP_HOST = 10000
        const val MSG_TIMEOUT = 10001

        const val MSG_RESERVED_10002 = 10002
        const val MSG_RESERVED_10003 = 10003
        const val MSG_RESERVED_10004 = 10004
        const val MSG_RESERVED_10005 = 10005
    }


}
