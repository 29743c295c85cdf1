/*
 * Obtains a car's IP address over a Wi-Fi P2P connection, acting as an IpGetter and as the
 * listener for P2pConnectManager. startGetIp first sends empty hotspot info, and only when
 * onHotsInfoSend reports success does startConnect open the P2P connection to ipAddress.
 * Connection callbacks then go to the shared listener, either as an IP change or as a state change
 * carrying a remapped error code. stop drops every P2P connection and moves the getter to state 3.
 */
package com.vallaren.cloud.carwifi.ip

import android.content.Context
import android.text.TextUtils
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.p2p.P2pConnectManager
import com.vallaren.blesdk.p2p.connect.ConnectListener
import com.vallaren.blesdk.p2p.connect.ConnectParams
import com.vallaren.blesdk.p2p.connect.ConnectResult
import com.vallaren.blesdk.p2p.connect.ConnectStatus
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack

class IPGetP2PNew: IpGetter(), ConnectListener {

    companion object {
        var tag = "IPGetP2PNew"
    }

    fun stop(){
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "stopP2p")
        }
        // All connections are dropped, not only the one this getter opened.
        P2pConnectManager.disconnectAll()
        updateGetState(3)
    }

    override fun onConnectError(groupOwnerAddress: String, e: NiuBleException?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                tag,
                if (e != null) "获取IP地址失败：e=$e" else "获取IP地址成功：address=$groupOwnerAddress"
            )
        }
        // A null exception is the success case, and groupOwnerAddress is then passed on as the IP.
        if (e == null) {
            listener?.onTcpIpChange(groupOwnerAddress)
        } else {
            listener?.onP2pConnectStateChange(0, 0, e)
        }
    }

    override fun onStateChanged(state: Short, state1: Short, extra: ConnectResult?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                tag,
                "P2P连接状态变化：state=$state oldState=$state1,extra=$extra"
            )
        }
        var ex: NiuBleException? = null
        // The raw errorCode is wrapped only so mapErrorCode can read it, and the mapped value goes
        // in the same constructor slot; an empty or missing code leaves ex null.
        if (!TextUtils.isEmpty(extra?.errorCode)) {
            ex = NiuBleException("",mapErrorCode(NiuBleException("",extra?.errorCode!!)).toString())
        }
        listener?.onP2pConnectStateChange(state, state1, ex)
    }

    override fun onConnectResult(e: NiuBleException, result: ConnectStatus?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "P2P连接失败：e=$e")
        }
        // This callback is always treated as a failure, so the getter ends in state 3 with the
        // mapped code.
        val ex = NiuBleException("",mapErrorCode(e).toString())
        updateGetState(state = 3, exception = ex)
        listener?.onP2pConnectStateChange(0, 0, ex)
    }

    private fun startConnect(context: Context,isOverSea: Boolean){
        // Existing connections are dropped before connecting only when the flag is true.
        if (isOverSea) {
            P2pConnectManager.disconnectAll()
        }
        // A null ipAddress becomes an empty string, not a skipped connect.
        val params = ConnectParams(ipAddress ?: "")
        params.setConnectTimeout(18000)
        params.setListener(this)
        P2pConnectManager.connect(context,params)
    }

    private fun mapErrorCode(e: NiuBleException?): Short {
        // A null exception or null code maps to 1021, the same value as any unlisted code; for
        // example "3649" gives 1023 and "3700" gives 1021.
        val code = e?.code?: return 1021
        val errorCode: Short = when (code) {
            "3646", "3647" -> {
                1020

            }
            "3648", "3649" -> {
                1023
            }

            "3650", "3654", "3655" -> {
                1024

            }
            "3651" -> {
                1025

            }
            "3641", "3642", "3643", "3644", "3645" -> {
                1022

            }
            else -> {
                1021
            }
        }
        return errorCode
    }

    override fun startGetIp(context: Context, stateListener: IpStateListener?) {
        super.startGetIp(context, stateListener)
        // The P2P connect waits for this send to complete with success in onHotsInfoSend.
        sendHotsInfo("", "")
    }

    override fun getDefaultType(): String {
        return "3"
    }

    override fun isAvailable(): Boolean {
        return false
    }

    override fun onHotsInfoSend(
        tag: String?,
        target: String?,
        success: Boolean,
        bleFailCode: String,
        e: NiuBleException?,
    ) {
        super.onHotsInfoSend(tag, target, success, bleFailCode, e)
        if (success) {
            // The flag passed to startConnect is true whenever the screen is not the size480X192
            // size.
            startConnect(ActivityStack.getInstance().application, !CarWifiHelper.isScreenSize(CarWifiHelper.size480X192))
        }
    }
}
