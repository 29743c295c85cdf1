/*
 * Keeps the device and the server in step on the speed unit through companion functions that need
 * no instance. sendSpeedUnit writes the Bluetooth command, and only a successful reply triggers
 * saveSpeedUnit. Errors are forwarded to the optional callback without saving.
 */
package com.vallaren.cloud.modules.skate.model

import android.app.Application
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.skate.util.SkateBleHelper

/**
 * 极控板速度单位的模型类
 *
 * @Description:  极控板速度单位的模型类
 *
 */
class SkateSpeedUnitModel(application: Application) : BaseViewModel(application) {

    companion object {

        /**
         * 保存速度单位到服务器
         */
        fun saveSpeedUnit(sn: String, imperial: Boolean) {
            // The server value is "0" for imperial and "1" otherwise, the opposite of what a
            // true/false flag might suggest.
            CarManager.setMachineParam("0", sn, "dashboard_speed_units_value", if (imperial) "0" else "1", null)
        }

        /**
         * 发送速度单位的命令
         */
        fun sendSpeedUnit(sn: String, imperial: Boolean, callback: CommandRequest.ResultCallback? = null) {
            // Command 12 is written for imperial and 13 otherwise.
            SkateBleHelper
                .writeCmdCurrentMac(if (imperial) 12 else 13, SpeedUnitCallback(sn, imperial, callback))
        }

        /**
         * 设置速度单位的回调函数
         */
        private class SpeedUnitCallback(
            private val sn: String, private val imperial: Boolean, private val callback: CommandRequest.ResultCallback?
        ) : CommandRequest.ResultCallback {

            override fun onError(e: NiuBleException) {
                callback?.onError(e)
            }

            /**
             * Saves before forwarding, so the caller's onSuccess runs after the server request has
             * been issued.
             */
            override fun onSuccess(responseData: String) {
                saveSpeedUnit(sn, imperial)
                callback?.onSuccess(responseData)
            }

        }
    }
}
