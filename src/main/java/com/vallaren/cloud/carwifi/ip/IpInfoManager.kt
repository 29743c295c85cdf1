/*
 * Keeps one IpGetter at a time and routes every IP-acquisition request to it, with the state
 * listener shared between them. startGetInfo, sendP2pConnect and sendWifiConfig each resolve a
 * type ("1", "2" or "3"), replace the current getter with a new one from IpHandlerFactory,
 * configure it, and start it. Later calls such as sendHotsInfo, sendState, stopGetInfo and
 * stopCurrentP2p act on whichever getter was created last, and do nothing before any getter
 * exists. IPs that arrive from the car through handleWifiProjectionInfo or setCarIp go straight to
 * the listener, and handleWifiProjectionInfo first cancels any pending hotspot request.
 */
package com.vallaren.cloud.carwifi.ip

import android.content.Context
import android.net.wifi.p2p.WifiP2pInfo
import android.text.TextUtils
import com.vallaren.blesdk.p2p.P2pConnectManager
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.helper.WifiConnectHelper
import com.vallaren.cloud.carwifi.p2p.P2PManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.MapUtils
import com.vallaren.log.NiuLog
import config.AppEnvironment

class IpInfoManager private constructor() {

    private var ipGetter: IpGetter? = null
    private var type: String = "1"
    private var bleAddress: String? = null
    private var listener: IpStateListener? = null

    companion object {

        private const val tag="IpGetHelper"

        /**
         * The synchronized lazy makes concurrent first calls share a single instance.
         */
        private val instanceLazy: Lazy<IpInfoManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                IpInfoManager()
            }

        val instance: IpInfoManager by instanceLazy

        private fun notifyGroupOwner(callback: ValueCallback2<String>, t: Any) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(tag, "getP2pGOAddress t=$t")
            }
            var groupOwner = ""
            // The callback always runs and gets an empty string unless a group is formed, this
            // device is not the owner and the owner address is known.
            if (t is WifiP2pInfo && t.groupFormed) {
                if (!t.isGroupOwner && t.groupOwnerAddress != null) {
                    groupOwner = t.groupOwnerAddress.hostAddress ?: ""
                }
            }
            callback.accept(groupOwner)
        }
    }

    private fun getIpInfo(
        context: Context,
        type: String?,
        bleAddress: String?,
        account: String?,
        pwd: String?,
    ){
        this.type = resolveType(type)
        this.bleAddress = resolveBleAddress(bleAddress)
        // This reads the previous getter's state, because the new getter is created below; it is
        // only logged.
        val state = isStateConnected
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "getIpInfo type=" + this.type + "," + this.bleAddress + "," + state)
        }
        ipGetter = IpHandlerFactory.createHandler(this.type)
        // Type "2" needs the factory to return a HotsConfigIpHandler or null, otherwise the cast
        // throws.
        if ("3" == this.type) {
            ipGetter?.ipAddress = this.bleAddress
        } else if ("2" == this.type) {
            (ipGetter as HotsConfigIpHandler?)?.setWifiConfig(false, account, pwd)
        }
        ipGetter?.startGetIp(context, listener)
    }


    fun startGetInfo(
        context: Context,
        create: Boolean,
        account: String? = null,
        pwd: String? = null,
        isNewP2p: Boolean? = false,
        callback: IpStateListener? = null,
    ){
        if(callback != null){
            // A null callback keeps the listener set earlier.
            listener = callback
        }
        val type = if (create) "2" else "1"
        // isNewP2p wins over create, and the null address makes getIpInfo derive it from the
        // vehicle's BLE connection.
        getIpInfo(context, if(isNewP2p == true) "3" else type, null, account, pwd)
    }


    fun getP2pGroupOwnerAddress(
        context: Context,
        callback: ValueCallback2<String>
    ){
        if (AppEnvironment.IS_OVERSEAS) {
            // Overseas the callback is never called, so callers must not wait on it.
            return
        }
        P2pConnectManager.requestConnectionInfo(context) {
            notifyGroupOwner(callback, it)
        }

    }


    fun stopGetInfo(){
        if(NiuLog.isPrinterSet()){
            NiuLog.info(tag,"stopGetInfo")
        }
        // Only the two hotspot handlers have pending requests removed; other getters keep running.
        if (ipGetter is HotspotCreateIpHandler) {
            (ipGetter as HotspotCreateIpHandler).removeGetIpMsg(
                null,
                true
            )
        } else if (ipGetter is HotsConfigIpHandler) {
            (ipGetter as HotsConfigIpHandler).removeGetIpMsg(
                null,
                true
            )
        }
    }

    fun handleWifiProjectionInfo(value: Any?){
        if(NiuLog.isPrinterSet()){
            NiuLog.info(tag,"handleDbWifiProjectionInfo cmdEvent.vale=$value")
        }
        if (value != null) {
            // With a P2P getter a non-null value is dropped without notifying the listener.
            if (ipGetter is P2pIpHandler || ipGetter is IPGetP2PNew)
                //P2P方式不处理此处下发的IP
                return
            val map = MapUtils.toIntStringMap(value)
            if (map != null) {
                val host = CarWifiHelper.formatHost(map)
                if (!TextUtils.isEmpty(host)) {
                    // A non-empty host means the IP is already known, so the pending hotspot
                    // request is removed with the flag false, unlike the true passed in
                    // stopGetInfo.
                    if (ipGetter is HotspotCreateIpHandler) {
                        (ipGetter as HotspotCreateIpHandler).removeGetIpMsg(
                            null,
                            false
                        )
                    } else if (ipGetter is HotsConfigIpHandler) {
                        (ipGetter as HotsConfigIpHandler).removeGetIpMsg(
                            null,
                            false
                        )
                    }
                }
                // The listener is notified whenever the map converts, even with an empty host.
                listener?.onTcpIpChange(host)
            }
        }
    }

    fun setListener(stateListener: IpStateListener? = null){
        listener = stateListener
        // The running getter gets the new listener too, so it reports to the same place.
        ipGetter?.listener = listener
    }


    val isStateConnected: Boolean
        get() = ipGetter?.state == 2.toShort()

    fun sendHotsInfo(ssid: String,pwd: String,timeOut: Long? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "sendHotsInfo ssid=$ssid pwd=*** timeOut=$timeOut")
        }
        // With no getter the send is skipped and nothing is reported.
        ipGetter?.sendHotsInfo(ssid, pwd, timeOut)
    }

    fun sendP2pConnect(
        context: Context,
        connectModeCmd: String,
        bleAddress: String? = null,
        stateListener: IpStateListener? = null,
    ){
        if(stateListener != null){
            listener = stateListener
        }
        type = "3"
        this.bleAddress = resolveBleAddress(bleAddress)
        if(NiuLog.isPrinterSet()){
            NiuLog.info(tag,"sendP2PConnect type=" + type + "," + this.bleAddress)
        }
        // A new type "3" getter replaces any running one without stopping it; connectModeCmd is
        // carried in targetSsid.
        ipGetter = IpHandlerFactory.createHandler(type)
        ipGetter?.ipAddress = this.bleAddress
        ipGetter?.targetSsid = connectModeCmd
        ipGetter?.startGetIp(context,listener)
    }


    fun sendWifiConfig(
        context: Context,
        ssid: String? = null,
        password: String? = null
    ){
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "sendWifiConfig ssid=$ssid pwd=***")
        }
        type = "2"
        ipGetter = IpHandlerFactory.createHandler("2")
        (ipGetter as HotsConfigIpHandler?)?.setWifiConfig(true, ssid, password)
        ipGetter?.isOriginal = true
        ipGetter?.startGetIp(context, listener)
    }

    /** State 3 ends a run; with an exception it ended in error. */
    fun isErrorState(state: Short) = state == 3.toShort()

    /** The car's IP became known (from its hotspot report). */
    fun setCarIp(ip: String, deviceId: String?) {
        // deviceId is passed through unchanged and may be null.
        listener?.onTcpIpChange(ip, deviceId)
    }

    fun sendState(state: Short){
        // Setting 2 here makes isStateConnected true.
        ipGetter?.state = state
    }

    /**
     * 是否是P2P连接。
     */
    fun isP2pState(state: Short): Boolean {
        // This is the same test as isErrorState, so the two cannot be told apart by state alone.
        return state == 3.toShort()
    }

    fun stopCurrentP2p() {
        // When P2PManager is enabled, only IPGetP2PNew is stopped. Otherwise only P2pIpHandler is
        // stopped.
        if (P2PManager.isEnabled()) {
            if (ipGetter is IPGetP2PNew) {
                (ipGetter as IPGetP2PNew).stop()
            }
        } else if (ipGetter is P2pIpHandler) {
            (ipGetter as P2pIpHandler).stopP2p()
        }
    }


    private fun resolveType(type: String?): String {
        // Null or empty falls back to "1".
        return if (type.isNullOrEmpty()) "1" else type
    }

    private fun resolveBleAddress(address: String?): String? {
        if (address.isNullOrEmpty()) {
            // The address is built from the BLE connection of the current vehicle SN; with no
            // connection the empty or null input is returned as is.
            val connectInfo = BleManager2.getInstance().getConnectInfo(VehicleStore.getInstance().sn)
            if (connectInfo != null) {
                return WifiConnectHelper.buildP2pName(connectInfo)
            }
        }
        return address
    }


}
