/*
 * Obtains hotspot credentials by starting HotspotService as a foreground service and waiting for a
 * "HOT_SPOT_CHANGE" broadcast that carries the ssid and password. startGetIp calls
 * startHotspotService, which registers the receiver first. The receiver's callback passes each
 * report to the listener. When hotPotsIsError rejects the pair, it stops the service and sets get
 * state 3. Otherwise it hands the pair to sendHotsInfo and unregisters itself. After a successful
 * send, onHotsInfoSend queues two delayed handler messages. hotspotReceiver and serviceIntent are
 * created on first use and shared by register, unregister, start and stop.
 */
package com.vallaren.cloud.carwifi.ip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.carwifi.broadcast.HotSpotBroadcastReceiver
import com.vallaren.cloud.carwifi.service.HotspotService
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.log.NiuLog

/**
 * 使用安卓系统API创建热点 获取IP
 */
class HotspotCreateIpHandler : IpGetter() {
    /**
     * Set when registering and reset to null on unregister, so each new registration builds a
     * fresh receiver.
     */
    private var hotspotReceiver: HotSpotBroadcastReceiver? = null

    /**
     * 热点服务的Intent
     */
    private var serviceIntent: Intent? = null

    /**
     * 注册热点信息
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerHotspotReceiver(context: Context) {
        if (null == hotspotReceiver) {
            hotspotReceiver = HotSpotBroadcastReceiver(object : HotSpotBroadcastReceiver.HotSpotListener {
                override fun onReceive(ssid: String?, pwd: String?, error: Int?) {
                    NiuLog.info(logTag, "ssid=$ssid pwd=*** error=$error")
                    // Every report reaches the listener before the pair is checked, including
                    // rejected ones.
                    listener?.onHotsInfoChange(ssid, pwd, getDefaultType(), error)
                    if (hotPotsIsError(ssid, pwd)) {
                        stopHotspotService(context)
                        updateGetState(3)
                    } else {
                        sendHotsInfo(ssid!!, pwd!!)
                        // The receiver is dropped after the first valid pair, so later broadcasts
                        // go unheard until startHotspotService registers it again.
                        setReceiverActive(context, false)
                    }
                }
            })
        }

        val intentFilter = IntentFilter("HOT_SPOT_CHANGE")
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // cannot reach it; older releases use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                hotspotReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(hotspotReceiver, intentFilter)
        }
    }

    /**
     * 是否启用广播
     *
     * @param enable true 启用
     */
    private fun setReceiverActive(context: Context, enable: Boolean) {
        if (enable) {
            registerHotspotReceiver(context)
        } else {
            unregisterHotspotReceiver(context)
        }
    }

    /**
     * 开启服务
     */
    private fun startHotspotService(context: Context) {
        try {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(logTag, "startHostServer")
            }
            // The receiver is registered before the service starts, so a broadcast sent as soon as
            // the service runs already has a receiver.
            setReceiverActive(context, true)
            AppDataShare.getInstance().putBoolean("userStartHots", true)
            if (serviceIntent == null) {
                serviceIntent = Intent(context, HotspotService::class.java)
            }
            // Any exception from the start is caught and logged; the receiver is dropped and the
            // failure state is set.
            context.startForegroundService(serviceIntent)
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
            // Unregistering here means a failed start leaves no receiver behind, so a later
            // attempt registers cleanly.
            setReceiverActive(context, false)
            updateGetState(3)
        }
    }

    /**
     * 停止服务
     */
    private fun stopHotspotService(context: Context) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "stopHostServer")
        }
        setReceiverActive(context, false)
        context.stopService(serviceIntent)
    }

    /**
     * 注销 热点广播
     */
    private fun unregisterHotspotReceiver(context: Context) {
        if (hotspotReceiver != null) {
            // The null check stops a second unregister from reaching Context.unregisterReceiver,
            // which throws IllegalArgumentException for a receiver that is not registered.
            context.unregisterReceiver(hotspotReceiver)
            hotspotReceiver = null
        }
    }

    /**
     * 启动获取方案
     */
    override fun startGetIp(context: Context, listener: IpStateListener?) {
        super.startGetIp(context, listener)
        // The service start follows the inherited setup, so the listener passed in is in place
        // before any broadcast can arrive.
        startHotspotService(context)
    }

    /**
     * 热点信息发送
     *
     * @param ssid 热点名称
     * @param pwd  热点密码
     * @param success 是否成功
     * @param bleFailCode 失败错误码
     * @param error 错误码
     */
    override fun onHotsInfoSend(
        ssid: String?,
        pwd: String?,
        success: Boolean,
        bleFailCode: String,
        error: NiuBleException?,
    ) {
        super.onHotsInfoSend(ssid, pwd, success, bleFailCode, error)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                logTag,
                "onHotsInfoSend $ssid,***,$success,$bleFailCode,$error"
            )
        }
        // As with the configured getter, the delayed messages are queued only after a successful
        // send on an available getter.
        if (success && this.isAvailable()) {
            handler?.sendEmptyMessageDelayed(10001, timeoutMillis)
            handler?.sendEmptyMessageDelayed(10000, delayMillis)
        }
    }

    companion object {
        var logTag: String = "IPGetHotsCreate"
    }
}
