/*
 * Manages BLE connections to hub units in one of two modes: through the SDK's per-MAC
 * BleConnectionManager (local mode, the default) or through the single controller imported as
 * BleManager2. Connection outcomes are reported to EventTracker. In local mode, connect builds a
 * ConnectConfig that names this object as the SDK listener. SDK state and error callbacks
 * therefore arrive here, are posted on EventBus as MacPayload and are passed on to every listener
 * registered through addListener. In the other mode, connecting, listener registration and status
 * queries go straight to BleManager2, and the local listener list is bypassed.
 * handleConnectFailure maps SDK error states to report types and passes them to
 * reportConnectFailure, which drops repeats before sending. The AES secret last used for each MAC
 * is also kept, so callers can look a key up by MAC or a MAC up by key.
 */
package com.vallaren.cloud.modules.hub

import app.common.DeviceType
import app.device.ble.BleDeviceStub
import app.device.command.MacPayload
import app.ble.state.BleStatus
import com.vallaren.blesdk.ble.BleCodec
import com.vallaren.blesdk.ble.BleConnectionManager
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.ConnectConfig
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LocationStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.GeoUtil
import org.greenrobot.eventbus.EventBus
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

object BleConnectManager: ConnectStateListener {
    private val tag = "" + BleConnectManager::class.java.simpleName
    
    /**
     * Chooses between the two connection back ends for every method below; it is read on each
     * call, so switching it redirects later calls but does not move listeners already registered
     * with the other back end.
     */
    private var localMode : Boolean = true
    /**
     * A copy-on-write list, so the forEach dispatch loops iterate a snapshot and a listener may
     * add or remove listeners during a callback without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<ConnectStateListener>()
    /** The AES key each hub unit was last connected with, by MAC. */
    private val encryptKeys = HashMap<String, String?>()

    fun init() {
    }

    /**
     * Outside local mode the argument is ignored entirely and BleManager2 connects to its own
     * current device.
     */
    fun connect(bleConnectInfo: BleConnectInfo) {
        if (!localMode) {
            val controller = BleManager2.getInstance()
            controller.connect()
            return
        }
        // Without Bluetooth readiness the call only logs and returns, so no listener hears of the
        // failed attempt.
        if (!BleDeviceCommands.isBluetoothReady(ActivityStack.getApplication()))
        {
            NiuLog.warn(tag, "connect 无蓝牙连接权限")
            return
        }
        val mac: String = bleConnectInfo.getMac()
        val controller: BleDeviceController? = BleConnectionManager.getInstance().getController(mac)
        // An already connected controller ends the call early, so neither a new attempt is made
        // nor the stored encrypt key for this MAC replaced.
        if (controller != null && controller.isConnectReady() ) {
            NiuLog.debug(tag, "")
            return
        }
        // When no first key was supplied, a 16-character secret is split by BleCodec into the
        // first key and random1 values, which then feed the config below; secrets of any other
        // length leave both unset.
        if (bleConnectInfo.getFirstKey().isNullOrEmpty() && !bleConnectInfo.getSecret().isNullOrEmpty() && bleConnectInfo.getSecret().length == 16) {
            val split = BleCodec.splitSecret(bleConnectInfo.getSecret())
            bleConnectInfo.setFirstKey(split.get(0))
            bleConnectInfo.setRandom1(split.get(1))
        }
        // The key is recorded before the attempt starts, so it stays in the map even if the
        // connection then fails.
        encryptKeys[mac] = bleConnectInfo.getAesSecret()
        // mode 21: the hub unit's GATT service family, the one the vehicle's link names version 21
        ConnectConfig(mac, "8ec94e30-f315-4f60-9fb8-838830daea52", "8ec94e31-f315-4f60-9fb8-838830daea52",
            "8ec94e32-f315-4f60-9fb8-838830daea52").setSecret(bleConnectInfo.getSecret())
            .setCharacteristicUuid(bleConnectInfo.getFirstKey())
            .setNameFilter(bleConnectInfo.getRandom1())
            .setPassword(bleConnectInfo.getAesSecret())
            .setMode(21.toShort())
            .setTimeout(4000L)
            .setWriteInterval(5L)
            .setReadInterval(5L)
            .setScanTimeout(10_000L)
            .setMaxAttempts(2)
            .setTag(BleDeviceCommands.getEmptyString())
            .setConnectListener(this) // 全局连接监听
            .let {
                // The config carries this object as its connect listener, which is how SDK
                // callbacks for this MAC reach onConnectStateChanged and
                // onConnectErrorStateCallback.
                BleConnectionManager.getInstance().connect(ActivityStack.getApplication(), it)
            }
    }

    fun disconnect(mac : String)
    {
        // Always goes to the SDK manager, whatever localMode is.
        BleConnectionManager.getInstance().disconnect2(mac)
    }

    private fun reportConnectFailure(
        info: ExtDeviceInfo,
        errorType: Int,
        msgCode: String,
        extra: Map<String, Any?>?
    ) {
        // Units flagged by isSupSwitchOnBus are never reported.
        if (info.isSupSwitchOnBus()) return@reportConnectFailure

        // --- 去重判断 ---
        val deviceId = info.getDeviceId()
        // tryRecordFailCode returning true means this device already has this code recorded, so
        // the event is dropped; a null device id throws here, since it is forced non-null.
        if (BleStatus.tryRecordFailCode(deviceId!!, msgCode)) {
            NiuLog.warn(tag, "eventBleConnectionFail, Repeated error")
            return@reportConnectFailure
        }

        // --- 打点上报 ---
        val customMap = HashMap<String, Any?>()
        customMap["value"] = errorType
        if (extra != null) {
            customMap["extra"] = extra
        }
        if (msgCode.isNotEmpty()) {
            customMap["msgCode"] = msgCode
        }
        customMap[""] = info.toBleInfoString()
        // isConnecting() is compared with true so that a null result counts as "0".
        customMap["auto"] = if (BleStatus.isConnecting() == true) "1" else "0"
        customMap[""] = EventTracker.getDeviceInfo()
        customMap[""] = info.getSn()
        customMap["deviceType"] = info.getProductType()
        customMap[""] = deviceId

        // The JSON form is built only when a log printer is set, so the serialization cost is
        // skipped otherwise.
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(tag, "eventBleConnectionFail : " + JsonUtils2.toJsonString(customMap))
        }
        EventTracker.trackEvent("", "connectFailed", customMap)
    }

    /**
     * 处理连接成功事件 - 打点
     */
    fun reportConnectSuccess(extDeviceInfo: ExtDeviceInfo) {
        // Same exclusion as for failures: these units send no success event.
        if (extDeviceInfo.isSupSwitchOnBus())
        {
            return
        }

        val customMap = HashMap<String, Any?>()
        customMap[""] = extDeviceInfo.getSn()
        customMap["deviceType"] = extDeviceInfo.getProductType()
        customMap[""] = extDeviceInfo.getDeviceId()

        customMap["auto"] = if (BleStatus.isConnecting() == true) "1" else "0"

        val mac = extDeviceInfo.getMac()
        val controller = getBleDevice(mac)
        val bleDevice = controller?.getBleDevice()
        // The rssi is 0 whenever no controller or BLE device is found for the MAC.
        val rssi = if (bleDevice != null) { bleDevice.getRssi() } else { 0 }
        customMap["rssi"] = rssi

        if (NiuLog.isPrinterSet()) {
            NiuLog.error(tag, "eventBleConnectionSuccess : " + JsonUtils2.toJsonString(customMap))
        }
        EventTracker.trackEvent("", "connectSuccess", customMap)
    }


    // -------------------------------------连接监听处理start-----------------------------
    /**
     * 处理BLE连接失败事件 - 仅在 localMode 下处理
     */
    fun handleConnectFailure(
            extDeviceInfo: ExtDeviceInfo,
            errorState: Short,
            error: NiuBleException?,
            connectErrorInfo: ConnectStateListener.ConnectErrorInfo? = null
    ) {
        // Outside local mode nothing is reported from here at all.
        if (!localMode) return

        // 错误码 1007 且状态为 0 或 -98 时，14/16 状态不上报
        if (error?.code == "1007" && connectErrorInfo != null
            && (connectErrorInfo.errorCount == 0 || connectErrorInfo.errorCount == -98)
            && (errorState.toInt() == 14 || errorState.toInt() == 16)
        ) return

        val customMap: MutableMap<String, Any> = HashMap()
        if (connectErrorInfo != null) {
            customMap["rssi"] = connectErrorInfo.maxRetries
            customMap["err_status"] = connectErrorInfo.errorCount
        }

        // Maps the SDK error state to a report type; for example, state 14 with error code "1018"
        // gives 7, while state 14 with an unlisted code gives 2.
        val errType = when (errorState.toInt()) {
            11 -> {
                connectErrorInfo?.let {
                    customMap["near"] = it.status
                    // Distance is added only for these product families, and only when both the
                    // vehicle's cached position and the phone location pass the coordinate check.
                    if (DeviceType.isNative(VehicleStore.getInstance().productType) || DeviceType.isNctGovaFamily(VehicleStore.getInstance().productType)) {
                        val bean = CacheManager.getCurrentStatus()
                        bean?.let { dash ->
                            val pos = dash.postion
                            // Indexes 0 and 1 of the returned pair are used as latitude and
                            // longitude in the order GeoUtil expects.
                            val locationPair = LocationStore.getInstance().getLocationChecked(false)

                            if (GeoUtil.isValidCoordinate(
                                            pos.getLat(),
                                            pos.getLng()
                                    ) && GeoUtil.isValidCoordinate(locationPair[0], locationPair[1])
                            ) {
                                customMap["distance"] = GeoUtil.distanceMeters(
                                        pos.getLat(),
                                        pos.getLng(),
                                        locationPair[0],
                                        locationPair[1]
                                )
                                customMap["carGpsTime"] = dash.gpsTimestamp
                            }
                        }
                    }
                }
                1
            }

            12 -> 2

            14 -> when (error?.code) {
                "0009" -> 6
                "1003" -> 7
                "1018" -> 7
                "1032" -> 6
                else                -> 2
            }

            15 -> 3

            16 -> {
                connectErrorInfo?.let {
                    customMap["trans1"] = it.address
                    customMap["trans2"] = it.message
                }
                // State 16 gives 6 when the exception flags isNeedActiveError, otherwise 4; a null
                // error gives 4.
                if (error?.isNeedActiveError == true) 6 else 4
            }


            // 其他情况忽略
            else -> return
        }

        // The message code comes from BleDeviceCommands.resolveErrorCode, and reportConnectFailure
        // uses it both as the repeat key and as the msgCode field.
        reportConnectFailure(
            extDeviceInfo, errType,BleDeviceCommands.resolveErrorCode(errorState, error) ,
            customMap
        )
    }

    /**
     * 将ExtDeviceInfo转换为BleConnectInfo
     */
    fun toBleConnectInfo(extDeviceInfo: ExtDeviceInfo): BleConnectInfo {
        // Only the MAC, secret, AES secret and BLE name are copied; first key and random1 stay
        // unset, so connect derives them from a 16-character secret.
        val bleConnectInfo = BleConnectInfo()
        bleConnectInfo.setMac(extDeviceInfo.getMac());
        bleConnectInfo.setSecret(extDeviceInfo.getSecret());
        bleConnectInfo.setAesSecret(extDeviceInfo.getAesSecret());
        bleConnectInfo.setBleName(extDeviceInfo.getBleName());
        return bleConnectInfo
    }

    fun getBleDevice(mac: String): BleDeviceController? {
        if (localMode)
        {
            return BleConnectionManager.getInstance().getController(mac)
        }
        else
        {
            // In this mode the MAC is ignored and the single BleManager2 controller is returned.
            return BleManager2.getInstance().getBleDeviceController()
        }
    }

    /**
     * 解析 MAC：
     * - localMode：直接用传入值
     * - 非 localMode：用当前的 mac
     */
    fun resolveMac(mac: String): String {
        // Lets callers use one MAC value for both modes, since BleManager2 tracks only one current
        // device.
        return if (localMode) mac
               else BleManager2.getInstance().getCurrentMac()
    }

    /**
     * Returns null for a MAC that connect has never been called for in local mode.
     */
    fun getEncryptKey(mac: String): String? = encryptKeys[mac]

    /** The hub unit last connected with [encryptKey], as [resolveMac] names its link; null when none was. */
    fun macOfKey(encryptKey: String?): String? =
        encryptKeys.entries.firstOrNull { !encryptKey.isNullOrEmpty() && it.value == encryptKey }?.let { resolveMac(it.key) }

    /**
     * Returns the fixed value 14 in local mode; otherwise it returns BleManager2's
     * getProtocolVersion.
     */
    fun getPrimaryRetryCount(): Int = if (localMode) 14
    else BleManager2.getInstance().getProtocolVersion()

    /**
     * Returns the fixed value 10 in local mode, and otherwise the same BleManager2 value as above.
     */
    fun getSecondaryRetryCount(): Int = if (localMode) 10
    else BleManager2.getInstance().getProtocolVersion()


    fun isConnecting(mac: String): Boolean {
        if (localMode)
        {
            val controller: BleDeviceController? = BleConnectionManager.getInstance().getController(mac)
            // True if either the controller's own flag or the manager's per-MAC check reports
            // connecting, so an attempt is seen even if no controller is registered yet.
            return controller != null && controller.isConnecting
                    || BleConnectionManager.getInstance().isConnecting(mac)
        }
        else
        {
            return BleManager2.getInstance().isConnecting
        }
    }

    fun isConnected(mac: String): Boolean {
        if (localMode)
        {
            val controller: BleDeviceController? = BleConnectionManager.getInstance().getController(mac)
            return controller != null && controller.isConnectReady
        }
        else
        {
            return BleManager2.getInstance().isConnectionActive
        }
    }

    /**
     * Used to tell whether a link is either up or in progress, for example before starting another
     * connect.
     */
    fun isActive(mac: String): Boolean {
        return isConnected(mac) || isConnecting(mac)
    }

    fun addListener(listener: ConnectStateListener)
    {
        if (localMode)
        {
            // The contains check keeps each listener registered once, so it receives each event
            // once.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
        else
        {
           BleManager2.getInstance().addConnectListener(listener)
        }
    }

    fun clearListeners()
    {
        // Clears the stub connection even when the list is already empty; listeners registered
        // with BleManager2 are not removed here.
        BleDeviceStub.clearConnection()
        if (listeners.isEmpty()) {
            return
        }
        listeners.clear()
    }

    fun setLocalMode(localMode: Boolean) {
        this.localMode = localMode
    }

    fun removeListener(listener: ConnectStateListener) {
        // The early return applies only in local mode; outside it the removal always goes to
        // BleManager2.
        if (localMode && listeners.isEmpty()) {
            return
        }
        if (localMode) {
            listeners.remove(listener)
        } else {
            BleManager2.getInstance().removeConnectListener(listener)
        }
    }

    override fun onConnectStateChanged(
        mac: String,
        connectionState: Short,
        oldState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                tag, "--------onConnectStateChanged--------" +
                        ", oldState=" + oldState.toInt() +
                        " state=" + connectionState.toInt() +
                        " reason=" + extra.code + " mac=" + mac
            )
        }

        // 状态 5 不处理也不分发
        if (connectionState.toInt() != 5) {
            if (connectionState.toInt() == 8) {
                EventBus.getDefault().post(MacPayload(mac, true))

                // 更新 mtu 到 512
                val controller: BleDeviceController? = BleConnectionManager.getInstance().getController(mac)
                controller?.let {
                    // Requests an MTU of 512 through BleDeviceCommands right after state 8, using
                    // the controller looked up for this MAC; nothing happens if no controller is
                    // found.
                    BleDeviceCommands.customAndSetMtu(it, "49", 512)
                }
            } else if (connectionState.toInt() == 6) {
                EventBus.getDefault().post(MacPayload(mac, false))
            }

            // 将事件分发到所有监听器
            listeners.forEach { listener ->
                listener.onConnectStateChanged(
                    mac,
                    connectionState,
                    oldState,
                    extra
                )
            }
        }
    }
    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        error: NiuBleException?,
        extra: ConnectStateListener.ConnectErrorInfo?
    )
    {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                tag,
                "onConnectErrorStateCallback, "+"errorState=" + errorState.toInt() + " mac=" + mac
            )
        }

        // Every error callback posts MacPayload false before the listeners run, whatever the error
        // state.
        EventBus.getDefault().post(MacPayload(mac, false))
        // 将事件分发到所有监听器
        listeners.forEach { listener ->
            listener.onConnectErrorStateCallback(
                mac,
                errorState,
                error,
                extra
            )
        }
    }

}
