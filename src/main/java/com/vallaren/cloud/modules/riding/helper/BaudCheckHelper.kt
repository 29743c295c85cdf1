/*
 * Decides whether the connected vehicle needs its baud rate switched and, if so, runs a read, set
 * and reread sequence over BLE. checkAndSetBaudnew is the entry point. It may ask for the power
 * state first, then reads a status field through checkBaudState, and each path ends in applyBaud,
 * which either stops or sends the set command and rereads. The singleton's flags are shared by
 * every step: needSetBaud and setBaudInProgress gate new runs, powerOnCheck picks the first step,
 * and lastCheckTime limits status reads to one per 50 ms.
 */
package com.vallaren.cloud.modules.riding.helper

import android.os.Handler
import android.os.Looper
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.util.callback.ResultCallback
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.ble.sendfile.NiuBleFileSender
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.NumberUtils

object BaudCheckHelper   {
    const val TAG = "BaudCheckHelper"

    /**
     * Starts true so the first run on a non-HID device goes ahead. BaudStateCallback sets it back
     * to true whenever a read finds bit 30 clear.
     */
    private var needSetBaud = true
    private var powerOnCheck = false
    private var setBaudInProgress = false

    /**
     * Time in ms when the last status read was sent. It starts at 0, so the first read is never
     * throttled.
     */
    private var lastCheckTime = 0L
     fun setNeedSetBaud(needSetBaud: Boolean) {
        this.needSetBaud = needSetBaud
    }

     fun setPowerOnCheck(powerOnCheck: Boolean) {
        this.powerOnCheck = powerOnCheck
    }

    private fun check(callback: ValueCallback2<Boolean>) {
        Logger.info(TAG, "baud--checkPowerOn")
        BleDeviceCommands.checkPowerOn(false, PowerStateCallback(callback))
    }

    // The baud rate only has to be checked when the connected device is not HID-supported
    private fun isBaudCheckNeeded(): Boolean {
        return !CarBleController.getInstance().isHidSupportedDevice
    }

    private fun setBaudCommand(sender: NiuBleFileSender, valueCallback2: ValueCallback2<Boolean>) {
        Logger.info(TAG, "baud--setBaud")
        sender.setBaudRate(SetBaudCallback(valueCallback2))
    }

     fun checkAndSetBaudnew( mNiuBleFileSender: NiuBleFileSender) {
        if (!isBaudCheckNeeded()) {
            if (Logger.isPrinterSet()) {
                Logger.info("BaudCheckHelper", "setBaud---notNeedSetBaud")
            }
            setNeedSetBaud(false)
            return
        }
        // Stops a second run from starting while one is in progress. Only applyBaud's no-set
        // branch, NeedSetResultCallback and a dropped power-on follow-up clear this flag.
        if (setBaudInProgress) return  // 正在设置波特率中
        if (!needSetBaud) return // 无需设置波特率
        // The power-on path skips this throttle because PowerOnCheckCallback checks the window
        // itself after the power reply. Example: last read at 1000 ms and a call at 1040 ms gives
        // 1050 > 1040, so the call returns; at 1050 ms it proceeds.
        if (!powerOnCheck && lastCheckTime + 50 > System.currentTimeMillis()) return
        // Set before any async step so that a repeat call during the chain stops at the
        // in-progress check.
        setBaudInProgress = true
        if (powerOnCheck){
            check(PowerOnCheckCallback(mNiuBleFileSender))
        }else{
            checkBaudState(BaudCheckDoneCallback(mNiuBleFileSender))
        }
    }
    fun getNeedSetBaud() :Boolean{
      return needSetBaud
    }
    fun getPowerOnCheck() :Boolean{
        return powerOnCheck
    }
     fun checkBaudState( callback: ValueCallback2<Boolean>) {
        Logger.info(TAG, "baud--checkBaudState")
        if (!isBaudCheckNeeded()) {
            setNeedSetBaud(false)
            Logger.info(TAG, "baud--checkBaudState not need")
            return
        }
        val currentTime = System.currentTimeMillis()
        // A read within 50 ms of the previous one returns without invoking callback, so the caller
        // gets no result for it.
        if (lastCheckTime + 50 > currentTime) {
            Logger.warn(TAG, "baud--checkBaudState, not exe")
            return
        } else {
            lastCheckTime = currentTime
        }
        // The field to read depends on BLE status mode. BaudStateCallback is given the same flag
        // so that it parses the matching JSON key.
        val isBleState: Boolean = CarBleController.getInstance().isBleEnabledStatus
        val dataField = if (isBleState) {
            BleFieldRegistry.requireByName("ble_status")
        } else {
            BleField.getField("ecu_bt_status")
        }
        val fieldsList = arrayListOf<DataField>().apply { add(dataField) }
        // 1500 is the timeout passed to sendCommand. On error, BaudStateCallback reports false,
        // which applyBaud treats as needing a set.
        BleDeviceCommands.sendCommand(
            "read.baud_status", fieldsList, 1500,
            BaudStateCallback(isBleState, callback)
        )
    }

    // 内部类

    private class PowerOnCheckCallback(val sender: NiuBleFileSender) :
        ValueCallback2<Boolean> {
        override fun accept(t: Boolean) {
            this.onPowerOnResult(t)
        }

        /**
         * The power result t is not used here. The callback only marks power-on checking as done
         * and moves on to the status read.
         */
        private fun onPowerOnResult(t: Boolean) {
            setPowerOnCheck(false)
            // checkBaudState would drop a read within 50 ms of the last one without calling back,
            // so the run ends here and a later call starts it again.
            if (lastCheckTime + 50 > System.currentTimeMillis()) {
                setBaudInProgress = false
                return
            }
            checkBaudState( RetryBaudCallback(sender))
        }

        private class RetryBaudCallback(val sender: NiuBleFileSender) :
            ValueCallback2<Boolean> {
            override fun accept(t: Boolean) {
                this.onRetryResult(t)
            }

            private fun onRetryResult(t: Boolean) {
                applyBaud(sender, !t)
            }
        }
    }

    private class BaudCheckDoneCallback(val sender: NiuBleFileSender) :
        ValueCallback2<Boolean> {
        override fun accept(t: Boolean) {
            this.onBaudDone(t)
        }

        private fun onBaudDone(t: Boolean) {
            applyBaud(sender, !t)
        }
    }

    /**
     * needSet is the inverse of the status read. False means bit 30 was already set, so the run
     * ends without sending anything.
     */
    private fun applyBaud( sender: NiuBleFileSender, needSet: Boolean) {
        if (needSet) {
            setBaudCommand(sender, NeedSetResultCallback(needSet))
        } else {
            setBaudInProgress = false
            setNeedSetBaud(false)
            Logger.info(TAG, "baud--" + "needSet=false");
        }
    }

    /**
     * Ends the set sequence whatever t is. Because this runs after BaudStateCallback has written
     * needSetBaud, needSetBaud ends false even when the reread still finds bit 30 clear.
     */
    private class NeedSetResultCallback(val needSet: Boolean) :ValueCallback2<Boolean>{
        override fun accept(t: Boolean) {
            this.onNeedSetResult(t)
        }

        private fun onNeedSetResult(t: Boolean) {
            setBaudInProgress = false
            setNeedSetBaud(false)
            Logger.info(TAG,"baud--needSet=" + needSet + " -t=" + t + " ");
        }
    }

    private class BaudStateCallback(
        private val isBleState: Boolean, private val callback: ValueCallback2<Boolean>,
    ) : CommandRequest.ResultCallback{

        override fun onError(e: NiuBleException) {
            Logger.error(TAG, "baud--checkBaudState fail, $e")
            callback.accept(false)
        }

        /**
         * Bit 30 (1 shl 30 = 1073741824) in the returned status value means the baud rate is
         * already set. needSetBaud is updated before the callback runs, so the next gate sees the
         * new value.
         */
        override fun onSuccess(responseData: String) {
            Logger.info(TAG, "baud--checkBaudState responseData=$responseData")
            var isBaudBang = false
            if (isBleState) {
                val l = JsonUtils2.getLong(responseData, "ble_status")
                isBaudBang = NumberUtils.hasLongFlag(l, 1 shl 30)
            } else {
                val l = JsonUtils2.getLong(responseData, "ecu_bt_status")
                isBaudBang = NumberUtils.hasLongFlag(l, 1 shl 30)
            }
            setNeedSetBaud(!isBaudBang)
            if (Logger.isPrinterSet()) {
                Logger.info(TAG, "baud--checkBaudState 开启" + (if (isBaudBang) "成功" else "失败"))
            }
            callback.accept(isBaudBang)
        }
    }

    private class PowerStateCallback(
        private val callback: ValueCallback2<Boolean>,
    ) : ResultCallback<Int> {
        override fun accept(t: Int) {
            onPowerState(t)
        }
        fun onPowerState(t: Int) {
            // Only a reported 1 counts as powered on; any other value is passed on as false.
            var on = t == 1
            callback.accept(on)
        }
    }

    private class SetBaudCallback(
        private val callback: ValueCallback2<Boolean>,
    ) : ValueCallback2<Pair<Boolean, NiuBleException?>> , ResultCallback<Pair<Boolean, NiuBleException?>>{
        /**
         * A successful send waits 2000 ms and then rereads the status. A failure with code "1010"
         * rereads after 1200 ms. Any other failure reports false at once, without a reread.
         */
        override fun accept(t: Pair<Boolean, NiuBleException?>) {
            var needRetryCheck = true
            var longDelay = false
            if (!t.first) {
                Logger.warn(TAG, "baud--setBaud send fail. ${t.second}")
                if (t.second?.code == "1010") {
                    longDelay = true
                    needRetryCheck = true
                } else {
                    longDelay = false
                    needRetryCheck = false
                }
            } else {
                Logger.info(TAG, "baud--setBaud send success")
            }
            if (needRetryCheck) {
                // Looper.myLooper() is forced non-null, so this result must arrive on a thread
                // that has a Looper. The delayed reread then runs on that same thread.
                Handler(Looper.myLooper()!!).postDelayed(Runnable { retryCheck(callback) }, if (longDelay) 1200L else 2000L)
            } else {
                callback.accept(false)
            }
        }
        /**
         * The callback goes straight to checkBaudState, so its HID check and 50 ms throttle apply
         * again to the reread.
         */
        private fun retryCheck( callback: ValueCallback2<Boolean>) {
            BaudCheckHelper.checkBaudState(callback)
        }
    }
}
