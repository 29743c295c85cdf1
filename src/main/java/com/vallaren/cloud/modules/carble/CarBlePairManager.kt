/*
 * Keeps the Bluetooth pairing state of the current vehicle in memory, mirrors it to
 * AppSettingsStore, and reports it to listeners and to event tracking. setCurrentDevice and
 * setBleVersion load the protocol version, frame type, HID support and stored pairing markers for
 * a serial number. The start, check and validate methods then send commands through
 * BleDeviceCommands or BleProtocol and pass each reply to a few private handlers.
 * internalPairingConfirmSuccess, onPairingConfirmFail and internalPairedStateCallback are where
 * most reply-driven changes to isHidPaired and isBtPaired happen, and where PairingListener and
 * BlePairedStateListener are called. Version 10 exchanges a pairing code with the ECU, versions 20
 * and above read pairing flags and 4-character hashes from the vehicle, and connection success and
 * failure become tracking events, with failures filtered by a one-second window and a per-code
 * repeat check.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import app.ble.state.BleStatus
import app.codec.HexUtils
import app.model.EventMessage
import com.vallaren.blesdk.ble.BleCodec
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.map.LocationHelper
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.NumberUtils
import app.common.DeviceType
import org.greenrobot.eventbus.EventBus
import java.security.SecureRandom

/**
 * 车辆蓝牙配对信息维护管理类
 */
class CarBlePairManager {

    /**
     * Receives the outcome of an explicitly started pairing: onStartResult once the start command
     * is acknowledged, then callbackPairingResult from the shared success or failure handlers.
     */
    interface PairingListener {

        /**
         * 开始配对命令的执行结果。
         * @param hid true表示ble hid配对，false表示ble pt配对
         */
        fun onStartResult(hid: Boolean)

        /**
         * 配对结果通知(hid和pt)。
         * @param hid true表示ble hid配对，false表示ble pt配对
         * @param e 当配对失败时，此参数有效
         */
        fun callbackPairingResult(hid: Boolean, pairSuccess: Boolean, e: NiuBleException? = null)

    }

    /**
     * Only one listener is held, so setting a new one replaces the old. It is called via
     * onCarBlePairedStateCallback(notification, hid) after each confirmation, failure, reset or
     * state check.
     */
    private var pairedStateListener: BlePairedStateListener? = null
    /**
     * Single slot as well; null silently disables the start and result notifications.
     */
    private var pairingListener: PairingListener? = null
    private val tag = CarBlePairManager::class.java.simpleName

    /**
     * Set in setCurrentDevice from product type and caState through BleDeviceCommands.isStatusOk.
     * It is passed as the isPaired argument of the version 10 ECU commands and chooses the branch
     * in validatePressedResponse.
     */
    var isPairFlag = false
        private set
    /**
     * For version 10 it is seeded from a stored pairing code above zero; for other versions it is
     * seeded from a stored HID-paired MAC.
     */
    var isHidPaired = false
        private set
    /**
     * Classic Bluetooth (pt) pairing flag. It is only kept for version 21 and above, for the
     * master user with a stored BT hash, and is forced to false below version 21.
     */
    private var isBtPaired = false

    /**
     * True only when the version is 20 or above and the store reports HID support. It gates the
     * calibration read and the BT check on connect, and it selects which branch
     * validateHidPairResponse parses.
     */
    var isSupportHid = false
        private set

    /**
     * 标识ble蓝牙是否已经校准
     */
    var isBleCalibrated = false
        /**
         * Only changed inside the class, by readBleCalibrate and by calibration replies in
         * validateHidPairResponse. Both of these also persist the value per MAC.
         */
        private set

    /**
     * 当前ble版本号
     */
    var bleVersion: Short = 20
        /**
         * 10 marks V1, and 20 and 21 are the thresholds tested by isBleV2OrAbove and
         * isBleV21OrAbove. The default of 20 is restored by resetDevice.
         */
        private set

    /**
     * 1 below version 21 and 10 from version 21 up; it is passed to syncDeviceInfo on connect.
     */
    var bleFrameType = 1
        private set

    /**
     * 配对时采用的协议帧类型
     */
    private var pairFrameType = 1

    //忽略1秒内的重复失败上报
    private var lastFailTime: Long = 0

    /**
     * 清除蓝牙校准标记
     */
    fun resetBleCalibrated() {
        // Clears memory only. The per-MAC value in AppSettingsStore stays, and setCurrentDevice
        // reloads it for HID devices.
        isBleCalibrated = false
    }

    /**
     * 读取蓝牙校准状态
     */
    fun readBleCalibrate(sn: String, mac: String, callback: BiCallback<Boolean, NiuBleException>? = null) {
        NiuLog.debug(tag, "readBleCalibrate")
        // When HID is unsupported nothing is sent and the callback is never called.
        if (!isSupportHid) {
            NiuLog.warn(tag, "readBleCalibrate, unsupport hid.")
            return
        }
        // 0x1d is turned into the hex command string passed to BleProtocol.sendCommand.
        val cmd = HexUtils.formatIntToHexStr(0x1d, 8)
        BleProtocol.sendCommand(mac, cmd, object : CommandRequest.ResultCallback {

            override fun onSuccess(responseData: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(tag, "readBleCalibrate, $responseData")
                }
                // Only cmdState 1 counts as calibrated; any other value counts as not calibrated.
                val state = JsonUtils2.getInt(responseData, "cmdState")
                val calibrated = state == 1
                // The callback receives the read value every time. The store write and event type
                // 8 only happen when the value differs from memory, so repeated reads post no
                // duplicate events.
                callback?.accept(calibrated, null)
                if (isBleCalibrated != calibrated) {
                    isBleCalibrated = calibrated
                    AppSettingsStore.setBleCalibrated(mac, calibrated)
                    EventBus.getDefault().post(EventMessage(sn, 8, ""))
                }
            }

            // Errors leave isBleCalibrated untouched and report false together with the exception.
            override fun onError(e: NiuBleException) {
                callback?.accept(false, e)
            }

        })
    }

    val isBleV1: Boolean
        get() = bleVersion == 10.toShort()

    /**
     * Compared as Short values. Version 21 makes both isBleV2OrAbove and isBleV21OrAbove true;
     * version 10 makes only isBleV1 true.
     */
    val isBleV2OrAbove: Boolean
        get() = bleVersion >= 20

    val isBleV21OrAbove: Boolean
        get() = bleVersion >= 21

    /**
     * 设置蓝牙版本
     */
    fun setBleVersion(sn: String, version: Short, supportHID: Boolean) {
        // When the version is unchanged in memory, the stored copy is still read (default 0) and
        // rewritten if it differs, so memory and store end up equal either way.
        if (bleVersion != version) {
            bleVersion = version
            AppSettingsStore.setBleVersion(sn, version)
        } else {
            val oldVersion = AppSettingsStore.getBleVersion(sn, 0.toShort())
            if (oldVersion != version) {
                AppSettingsStore.setBleVersion(sn, version)
            }
        }
        if (isSupportHid != supportHID) {
            isSupportHid = supportHID
            AppSettingsStore.setSupportHid(sn, supportHID)
        }
        // This method only ever raises isHidPaired, by OR-ing it with the stored marker, and never
        // clears it. Clearing happens in resetDevice, resetPairingState and the reply handlers.
        if (bleVersion == 10.toShort()) {
            isHidPaired = isHidPaired || AppSettingsStore.getCarBlePairingCode(sn) > 0
        } else {
            isHidPaired = isHidPaired || AppSettingsStore.getHidPairedCarBleMac(sn).isNotEmpty()
        }

        // Version 21 and above switches to frame type 10 and allows BT pairing for the master user
        // with a stored hash; lower versions drop BT pairing entirely.
        if (bleVersion >= 21) {
            bleFrameType = 10
            isBtPaired = isBtPaired || VehicleStore.getInstance().isMaster && AppSettingsStore.getBtHash(sn).isNotEmpty()
        } else {
            bleFrameType = 1
            isBtPaired = false
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "setBleVersion, mBleFrameType:" + bleFrameType + "  version:" + version + " mSupportHid:" + isSupportHid)
        }
        // The version is forwarded to CarManager only after local state is settled.
        CarManageApi.setBleVersion(sn, version)
    }

    /**
     * Unlike setBleVersion, this assigns the pairing flags directly from AppSettingsStore instead
     * of OR-ing them, so flags left over from another vehicle are replaced.
     */
    fun setCurrentDevice(sn: String, productType: String, caState: Int, mac: String) {
        pairFrameType = BleDeviceCommands.getProtocolLevel(productType)
        isPairFlag = BleDeviceCommands.isStatusOk(productType, caState)
        // When nothing is stored for the serial number, kick scooters and e-bikes fall back to
        // version 10 and all other products to 20.
        if (DeviceType.isBleKickScooterOrEBike(productType)) {
            bleVersion = AppSettingsStore.getBleVersion(sn, 10)
        } else {
            bleVersion = AppSettingsStore.getBleVersion(sn, 20)
        }
        if (bleVersion == 10.toShort()) {
            isHidPaired = AppSettingsStore.getCarBlePairingCode(sn) > 0
        } else {
            isHidPaired = AppSettingsStore.getHidPairedCarBleMac(sn).isNotEmpty()
        }
        if (bleVersion >= 21) {
            bleFrameType = 10
            isBtPaired = VehicleStore.getInstance().isMaster && AppSettingsStore.getBtHash(sn).isNotEmpty()
        } else {
            bleFrameType = 1
            isBtPaired = false
        }
        // isBleCalibrated is only reloaded when HID is supported; otherwise it keeps its earlier
        // value.
        isSupportHid = bleVersion >= 20 && AppSettingsStore.isHidSupported(sn)
        if (isSupportHid) {
            isBleCalibrated = AppSettingsStore.isBleCalibrated(mac)
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "setCurrentDevice, mBleVersion:" + bleVersion +
                    " mIsPaired:" + isHidPaired + " mSupportHid:" + isSupportHid+" mBleFrameType:"+ bleFrameType+
                    "  mPairFrameType:"+pairFrameType+" mCAN:"+ isPairFlag+" mIsBleCalibrated="+isBleCalibrated
            )
        }
        // Paired records are refreshed from CarManager without a completion callback.
        if (isSupportHid) {
            CarManageApi.loadBlePairedRecords(sn, null)
        }
    }

    fun setPairFlag(state: Boolean) {
        this.isPairFlag = state
    }

    fun isBtPaired(): Boolean {
        return isBtPaired
    }

    /**
     * 注册新的回调
     */
    fun setPairedStateListener(listener: BlePairedStateListener?) {
        pairedStateListener = listener
    }

    fun setPairingListener(listener: PairingListener?) {
        pairingListener = listener
    }

    /**
     * 启动蓝牙经典配对
     */
    fun startBtPair(macAddress: String, callback: CommandRequest.ResultCallback? = null) {
        // The info command starts BT pairing, and success calls onStartResult(false). Failure goes
        // through onPairingConfirmFail with onlyCallback true and hid false, so no flag is cleared
        // but both listeners hear of the failure.
        val due = object : CommandRequest.ResultCallback {

            override fun onError(e: NiuBleException) {
                NiuLog.printStackTrace(e)
                NiuLog.warn(tag, "startHidPair, fail")
                onPairingConfirmFail(true, false, e)
                callback?.onError(e)
            }

            override fun onSuccess(response: String) {
                NiuLog.debug(tag, "startBtPair, response : $response")
                pairingListener?.onStartResult(false)
                callback?.onSuccess(response)
            }

        }
        NiuLog.debug(tag, "startBtPair")
        BleDeviceCommands.sendInfoCommand(macAddress, due)
    }

    /**
     * 启动BLE HID配对
     */
    fun startHidPair(macAddress: String, callback: CommandRequest.ResultCallback? = null) {
        val bleV1 = isBleV1
        NiuLog.debug(tag, "startHidPair  isBleV1=$bleV1")
        val due = object : CommandRequest.ResultCallback {

            override fun onError(e: NiuBleException) {
                NiuLog.printStackTrace(e)
                NiuLog.warn(tag, "startHidPair, fail")
                // With onlyCallback true, a failed start keeps isHidPaired and only notifies
                // listeners.
                onPairingConfirmFail(true, true, e)
                callback?.onError(e)
            }

            override fun onSuccess(response: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(tag, "startHidPair, response : $response")
                }
                pairingListener?.onStartResult(true)
                callback?.onSuccess(response)
            }

        }
        // Version 10 starts with an ECU command carrying isPairFlag, value "1" and pairFrameType.
        // Other versions call BleDeviceCommands.pairDevice with the application context.
        if (bleV1) {
            BleDeviceCommands.sendEcuCommand(macAddress, isPairFlag, "1", due, pairFrameType)
        } else {
            BleDeviceCommands.pairDevice(ActivityStack.getApplication(), macAddress, due)
        }
    }

    /**
     * 处理V1车机的配对回包
     */
    fun handlePairingResponseV1(sn: String, macAddress: String, isPaired: Boolean, responseData: String): Boolean {
        // The bit 0x10 check is used only when neither isPairFlag nor the caller's isPaired is
        // set; otherwise the decoded value must equal "19".
        val pressState = validatePressedResponse(responseData, !isPairFlag && !isPaired)
        if (!pressState) {
            return false
        }
        // The random pairing code is only sent after a matching press reply. A false return means
        // nothing was sent.
        sendPairingComplete(sn, macAddress, isPairFlag)
        return true
    }

    /**
     * 校验BleV20配对响应
     */
    fun validateHidPairResponse(sn: String, macAddress: String, responseData: String): Boolean {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "v2ValidateHidPair, mBleVersion=$bleVersion responseData=$responseData")
        }
        val len = responseData.length
        // Only 32-character replies are parsed, and the reply type is read at fixed positions
        // counted from the end. For example, a reply ending in "12ab3f" means HID paired with hash
        // "ab3f", and one ending in "14ab3f" means BT paired with hash "ab3f".
        if (len != 32) {
            return false
        }
        if (isSupportHid) {
            if (responseData.getOrNull(len - 6) == '1') {
                if (responseData.getOrNull(len - 5) == '2') {
                    val receivedHash = responseData.substring(len - 4)
                    // HID success stores this MAC as the HID-paired MAC before saving the hash,
                    // then sets isHidPaired through internalPairingConfirmSuccess.
                    AppSettingsStore.setPairedCarBleMac(sn, macAddress)
                    updatePairHash(sn, receivedHash, true, true)
                    internalPairingConfirmSuccess(true)
                    return true
                }
            }
            if (responseData.getOrNull(len - 6) == '1') {
                if (responseData.getOrNull(len - 5) == '4') {
                    val receivedHash = responseData.substring(len - 4)
                    // BT success saves the hash with hidPair false and sets isBtPaired to true; no
                    // MAC is stored for BT.
                    updatePairHash(sn, receivedHash, false, true)
                    internalPairingConfirmSuccess(false)
                    return true
                }
            }
            // The remaining cases read the last four characters as a two-character type and a
            // two-character value. For example, "1a01" posts EventMessage type 7 with "1" and
            // "1a00" posts it with "0"; other values are still reported as handled, without an
            // event.
            if (responseData.getOrNull(len - 4) == '1') {
                val c = responseData.getOrNull(len - 3)
                if (c == 'a' || c == 'A') {
                    if (responseData.endsWith("01") || responseData.endsWith("00")) {
                        val state = responseData.endsWith("01")
                        EventBus.getDefault().post(EventMessage(sn, 7, if (state) "1" else "0"))
                    }
                    return true
                }
            }
            if (responseData.getOrNull(len - 4) == '1') {
                val c = responseData.getOrNull(len - 3)
                // "1b" is the BT pairing result. It goes through setOrCheckPairedState with hid
                // null, which for the master user re-reads BT state from the vehicle only when the
                // result differs from memory.
                if (c == 'b' || c == 'B') {
                    //蓝牙配对结果
                    if (responseData.endsWith("01")) {
                        if (!isBtPaired) {
                            setOrCheckPairedState(sn, macAddress, null, true)
                        }
                    } else if (responseData.endsWith("00")) {
                        if (isBtPaired) {
                            setOrCheckPairedState(sn, macAddress, null, false)
                        }
                    }
                    return true
                }
            }
            if (responseData.getOrNull(len - 4) == '1') {
                val c = responseData.getOrNull(len - 3)
                // "1e" is the calibration result. It is stored per MAC only on change, but event
                // type 8 is posted for every 01 or 00 value.
                if (c == 'e' || c == 'E') {
                    //自动校准结果
                    if (responseData.endsWith("01") || responseData.endsWith("00")) {
                        val calibrated = responseData.endsWith("01")
                        if (isBleCalibrated != calibrated) {
                            isBleCalibrated = calibrated
                            AppSettingsStore.setBleCalibrated(macAddress, calibrated);
                        }
                        EventBus.getDefault().post(EventMessage(sn, 8, ""))
                    }
                    return true
                }
            }
            if (responseData.getOrNull(len - 4) == '1') {
                val c = responseData.getOrNull(len - 3)
                // "11" with value 01 posts event type 9; any other value is still reported as
                // handled.
                if (c == '1') {
                    if (responseData.endsWith("01")) {
                        EventBus.getDefault().post(EventMessage(sn, 9, ""))
                    }
                    return true
                }
            }
        } else {
            // Without HID support only "11" is understood. 01 confirms HID pairing and stores the
            // MAC; anything else fails with code 1013 and clears isHidPaired, because onlyCallback
            // is false.
            if (responseData.getOrNull(len - 4) == '1') {
                if (responseData.getOrNull(len - 3) == '1') {
                    if (responseData.endsWith("01")) {
                        AppSettingsStore.setPairedCarBleMac(sn, macAddress)
                        internalPairingConfirmSuccess(true)
                    } else {
                        val e = NiuBleException("Received pair fail. $responseData", "1013")
                        onPairingConfirmFail(false, true, e)
                    }
                    return true
                }
            }
        }
        // Returns false for every reply that is not 32 characters and for any type not matched
        // above.
        return false
    }

    /**
     * 重置设备状态
     */
    fun resetDevice() {
        // Resets only the version and two flags. isBtPaired, isSupportHid, the frame types and
        // calibration keep their values until the next setCurrentDevice.
        bleVersion = 20
        isHidPaired = false
        isPairFlag = false
    }

    /**
     * 重置配对状态
     */
    fun resetPairingState(btPaired: Boolean) {
        // Flags are cleared before any listener is called, so a listener reading them already sees
        // false. BT is cleared only when the caller asks and it was set. The local isBtPaired
        // shadows the field, which is why the assignment uses this.isBtPaired.
        val hidPaired = isHidPaired
        if (hidPaired) {
            isHidPaired = false
        }
        val isBtPaired = btPaired && isBtPaired
        if (isBtPaired) {
            this.isBtPaired = false
        }
        if (hidPaired) {
            pairedStateListener?.onCarBlePairedStateCallback(false, true)
        }
        if (isBtPaired) {
            pairedStateListener?.onCarBlePairedStateCallback(false, false)
        }
    }

    fun checkHidPairState(sn: String, mac: String) {
        // Silent check with notification false, so no pairState event is tracked even if the state
        // changes.
        readHidPairState(sn, mac, false)
    }

    fun checkBtPairState(sn: String, mac: String) {
        readBtPairState(sn, mac, false)
    }

    /**
     * 蓝牙连接就绪时检查配对状态
     */
    fun checkPairedStateOnConnect(sn: String, mac: String, productType: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "checkPairedStateWhenBleConnectReady, mIsPaired : $isHidPaired   mBleVersion=$bleVersion")
        }

        // Version 10 validates the stored pairing code with the ECU. Higher versions query the HID
        // pair flag with notification true and then sync device info using the current flag,
        // version and frame type.
        if (bleVersion == 10.toShort()) {
            validateEcuPairingCode(sn, mac)
        } else {
            //读取蓝牙配对标记
            readHidPairState(sn, mac, true)
            BleDeviceCommands.syncDeviceInfo(isPairFlag, sn, productType, bleVersion, bleFrameType)
        }
        // BT state is checked only for HID-capable devices and the master user. With a stored BT
        // hash the vehicle is asked directly; without one, paired records are loaded first and
        // BtHashCheckCallback repeats the check when they arrive.
        if (isSupportHid && VehicleStore.getInstance().isMaster) {
            if (!isBtPaired) {
                isBtPaired = AppSettingsStore.getBtHash(sn).isNotEmpty()
            }
            if (isBtPaired) {
                readBtPairState(sn, mac, true)
            } else {
                CarManageApi.loadBlePairedRecords(sn, BtHashCheckCallback(sn, this, mac))
            }
        }

        // 上报指标
        reportConnectSuccess()
    }

    /**
     * 上报蓝牙连接失败事件
     *
     * @param errorType  错误类型编码
     * @param msgCode     错误码
     * @param extData
     */
    fun reportConnectFail(sn: String, errorType: Int, info: BleConnectInfo?, msgCode: String, extData: Map<String, Any?>?) {
        // Two filters drop a report: a failure within 1000 ms of the last one sent, or a code that
        // BleStatus.tryRecordFailCode flags as repeated for this serial number. lastFailTime is
        // updated only for reports that pass, so failures at 0, 600 and 1100 ms send the first and
        // the third.
        if (System.currentTimeMillis() - lastFailTime < 1000) {
            return
        }
        if (BleStatus.tryRecordFailCode(sn, msgCode)) {
            NiuLog.warn(tag, "eventCarBleConnectionFail, Repeated error")
            return
        }
        lastFailTime = System.currentTimeMillis()
        val paramMap = HashMap<String, Any?>()
        paramMap["value"] = errorType
        extData?.let {
            paramMap["extra"] = it
        }
        if (msgCode.isNotEmpty()) {
            paramMap["msgCode"] = msgCode
        }
        if (info != null) {
            paramMap["bleInfo"] = info.toString()
        }
        // auto reflects whether BleStatus reports a connection at the moment of the report.
        paramMap["auto"] = if (BleStatus.isConnected()) "1" else "0"
        paramMap["os"] = EventTracker.getDeviceInfo()
        paramMap["sn"] = sn
        paramMap["bleV"] = BleProtocol.formatBleVersion(bleVersion)
        paramMap["hid"] = if (isSupportHid) "1" else "0"
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(tag, "eventCarBleConnectionFail : " + JsonUtils2.toJsonString(paramMap))
        }

        EventTracker.trackEvent("CarBleConnect", "connectFailed", paramMap)
    }

    fun reportBleError(statusCode: Short, e: NiuBleException?, info: BleConnectInfo?, errorInfo: ConnectStateListener.ConnectErrorInfo?) {
        // Returns without reporting for connect state 2 and for errors with bonded set, the two
        // cases the log lines name.
        if (BleStatus.getConnectState() == 2) {
            NiuLog.warn(tag, "系统钥匙唤醒")
            return
        }
        if (errorInfo?.bonded == true) {
            NiuLog.warn(tag, "自动重连触发的连接失败")
            return
        }
        // An exception code of 1007 with error count 0 or -98 on status 14 or 16 is never
        // reported. A null exception or null errorInfo never matches this filter.
        val status = statusCode.toInt()
        // 满足以下条件时不上报
        if (e?.code == "1007"
            && (errorInfo?.errorCount == 0 || errorInfo?.errorCount == -98)
            && (status == 14 || status == 16)
        ) {
            return
        }
        val sn = BleManager2.getInstance().currentSn
        val connectErrorType: Int
        val paramMap = HashMap<String, Any?>()
        // These fields are added for every status whenever errorInfo is present.
        if (errorInfo != null) {
            //信号强度
            paramMap["rssi"] = errorInfo.maxRetries
            paramMap["deviceSrc"] = errorInfo.timeoutMillis
            paramMap["err_status"] = errorInfo.errorCount
            //重试次数
            paramMap["tryCount"] = errorInfo.retryCount
        }
        // Only statuses 11, 12, 14, 15 and 16 are reported; any other status returns without a
        // report. The mapping is 11 to type 1, 12 to 2, 15 to 3, 16 to 4 or 6, and 14 to 6, 7 or 2
        // depending on the exception code.
        when (status) {
            11 -> {
                if (errorInfo != null) {
                    paramMap["near"] = errorInfo.status
                    paramMap["byCancelScan"] = errorInfo.retryable
                    //信号强度
                    val rssi = errorInfo.maxRetries
                    if (rssi < 0) {
                        paramMap["rssi"] = rssi
                    }
                    // For powered products whose cached status is online, and where both
                    // coordinates are valid, the car-to-user distance and the car GPS time are
                    // added.
                    val columnModel = VehicleStore.getInstance().productType
                    if (DeviceType.isPoweredWithFlag(columnModel, true)) {
                        val bean = CacheManager.getCurrentStatus()
                        if (bean != null && bean.isOnline) {
                            val carGpsPosition = bean.postion
                            val userGpsLoc = LocationHelper.getLastCoordinates(ActivityStack.getApplication())
                            if (GeoUtil.isValidCoordinate(carGpsPosition.lat, carGpsPosition.lng)
                                && GeoUtil.isValidCoordinate(userGpsLoc[0], userGpsLoc[1])
                            ) {
                                val distance = GeoUtil.distanceMeters(
                                    carGpsPosition.lat,
                                    carGpsPosition.lng,
                                    userGpsLoc[0],
                                    userGpsLoc[1]
                                )
                                paramMap["distance"] = distance
                                paramMap["carGpsTime"] = bean.gpsTimestamp
                            }
                        }
                    }
                }
                connectErrorType = 1
            }
            12 -> {
                connectErrorType = 2
            }
            14 -> {
                // For example, status 14 with code "1032" gives type 6, "1018" gives type 7, and a
                // null exception gives type 2.
                connectErrorType = when (e?.code) {
                    "0009", "1032" -> 6
                    "1003", "1018" -> 7
                    else -> 2
                }
            }
            15 -> {
                connectErrorType = 3
            }
            16 -> {
                // Type 6 applies only when isNeedActiveError is true; false or a null exception
                // gives type 4.
                connectErrorType = if (e?.isNeedActiveError != true) 4 else 6
                if (errorInfo != null) {
                    paramMap["trans1"] = errorInfo.address
                    paramMap["trans2"] = errorInfo.message
                }
            }
            else -> {
                return
            }
        }

        // Type 1 carries no paired field; every other type records the current HID flag as 1 or 0.
        if (connectErrorType != 1) {
            paramMap["paired"] = if (isHidPaired) 1 else 0
        }
        // Types 1 to 6 on powered products also get the low-power flag. When the cached
        // ecuBtStatus is positive, they also get whether bit 0x04000000 is set.
        if (connectErrorType < 7 && DeviceType.isPoweredWithFlag(
                VehicleStore.getInstance().productType,
                true
            )
        ) {
            paramMap["lowPowerMode"] = if (AppDataShare.getInstance()
                    .isFlag128Set(sn)
            ) "1" else "0"
            val bean = CacheManager.getCurrentStatus()
            if (bean != null && bean.ecuBtStatus > 0) {
                val isPeripheral = NumberUtils.hasLongFlag(bean.ecuBtStatus, 0x04000000)
                paramMap["peripheral"] = isPeripheral
            }
        }
        e?.let {
            paramMap["err"] = it.message
        }
        paramMap["timestamp"] = System.currentTimeMillis()

        val extData: Map<String, Any?> = paramMap
        // The message code comes from the status and exception via BleDeviceCommands. The whole
        // map is then nested under extra by reportConnectFail.
        val errCode = BleDeviceCommands.resolveErrorCode(statusCode, e)
        reportConnectFail(sn, connectErrorType, info, errCode, extData)
    }

    /**
     * 更新配对记录的合法性
     *
     * @param hashCode hash值
     * @param hidPair  true表示ble hid配对，false表示ble pt配对
     * @param exist    标识此条记录是否需要保存为新的配对记录
     */
    fun updatePairHash(sn: String, hashCode: String, hidPair: Boolean, exist: Boolean) {
        // Removal (exist false) only acts when a hash was stored: it drops the local hash and asks
        // CarManager to delete that previous hash. Saving ignores an empty hash and writes only on
        // change, but always requests pairing info; saving "ab12" twice writes once and requests
        // twice.
        val previousHash = if (hidPair) {
            AppSettingsStore.getHidHash(sn)
        } else {
            AppSettingsStore.getBtHash(sn)
        }
        if (!exist) {//删除配对记录
            if (previousHash.isEmpty()) {
                return
            }
            if (hidPair) {
                AppSettingsStore.removePairedHidHash(sn)
            } else {
                AppSettingsStore.removePairedBtHash(sn)
            }
            CarManageApi.deleteBlePairing(sn, previousHash, null)
            return
        }

        //保存配对记录
        if (hashCode.isEmpty()) {
            return
        }
        if (previousHash != hashCode) {
            if (hidPair) {
                AppSettingsStore.setPairedHidHash(sn, hashCode)
            } else {
                AppSettingsStore.setPairedBtHash(sn, hashCode)
            }
        }
        CarManageApi.getBlePairingInfo(sn, hashCode, hidPair, null)
    }

    /**
     * Runs after loadBlePairedRecords and does nothing if the current vehicle's sn no longer
     * matches. Otherwise it sets isBtPaired from the stored BT hash and, if one exists, queries
     * the vehicle with notification true.
     */
    private class BtHashCheckCallback(private val sn: String, private val owner: CarBlePairManager, private val mac: String) : Action {
        override fun run() {
            if (VehicleStore.getInstance().sn == sn) {
                owner.isBtPaired = AppSettingsStore.getBtHash(sn).isNotEmpty()
                if (owner.isBtPaired) {
                    owner.readBtPairState(sn, mac, true)
                }
            }
        }
    }

    /**
     * 尝试解析车回包状态
     */
    private fun validatePressedResponse(responseData: String, exDeviceState: Boolean): Boolean {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "v1DoValidatePressedP, responseData = $responseData  exDeviceState $exDeviceState")
        }
        // Both branches decode hex characters 6 to 13 as U32, so the reply needs at least 14
        // characters. With exDeviceState the parsed number must have bit 0x10 set; otherwise the
        // decoded text must equal "19".
        if (exDeviceState) {
            val statusCode = responseData.substring(6, 14)
            val ecuStatus = BleCodec.decodeHex(statusCode, "U32")
            val caState = CommonUtils.parseInt(ecuStatus)
            return NumberUtils.hasFlag(caState, 0x10)
        } else {
            val statusCode = responseData.substring(6, 14)
            val ecuStatus = BleCodec.decodeHex(statusCode, "U32")
            return "19" == ecuStatus
        }
    }

    /**
     * 发送配对完成通知
     */
    private fun sendPairingComplete(sn: String, macAddress: String, isPaired: Boolean) {
        NiuLog.debug(tag, "v1SendPairingComplete")
        val sendEcuCode = pairFrameType

        // The random code is saved locally only after the follow-up read shows bit 0x100, so a
        // failed exchange leaves the previously stored code in place.
        val code = Math.abs(SecureRandom().nextInt())
        val callback = object : BiCallback<Long, NiuBleException> {
            override fun accept(value: Long, error: NiuBleException?) {
                if (error != null) {
                    onPairingConfirmFail(false, true, error)
                    return
                }
                val responseData: Long = value
                val isOpen = NumberUtils.hasLongFlag(responseData, 0x100)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(tag, "v1SendPairingComplete, responseData : $responseData isOpen : $isOpen")
                }
                if (isOpen) {
                    //发送验证命令成功后, 保存验证码
                    AppSettingsStore.setCarBlePairingCode(sn, code)
                    internalPairingConfirmSuccess()
                } else {
                    onPairingConfirmFail(false, true, NiuBleException("Send pari complete fail. ecuBtStatus=$responseData", "1013"))
                }
            }
        }
        // The set command goes out first. Only on its success does PairingResultCallback send the
        // result read that delivers the Long to callback.
        BleDeviceCommands.sendSetEcuCommand(macAddress, isPaired, code, PairingResultCallback(macAddress, isPaired, callback, sendEcuCode, this), sendEcuCode)
    }

    /**
     * Errors at the set step fail HID pairing with onlyCallback false, which clears isHidPaired.
     */
    private class PairingResultCallback(
        private val mac: String,
        private val hid: Boolean,
        private val callback: BiCallback<Long, NiuBleException>,
        private val frameType: Int,
        private val owner: CarBlePairManager
    ) : CommandRequest.ResultCallback {
        override fun onSuccess(responseData: String) {
            BleDeviceCommands.sendCommandWithResult(mac, hid, callback, frameType)
        }

        override fun onError(e: NiuBleException) {
            NiuLog.printStackTrace(e)
            owner.onPairingConfirmFail(false, true, e)
        }
    }

    /**
     * 校验本地保存的配对记录可用性
     */
    private fun validateEcuPairingCode(sn: String, macAddress: String) {
        val localCode = AppSettingsStore.getCarBlePairingCode(sn)
        NiuLog.debug(tag, "v1ValidateEcuPairingCode, localCode = $localCode")
        // A code of 0 or below means no version 10 pairing. Listeners hear unpaired with
        // notification true, and because sn is passed, the stored code is reset to 0.
        if (localCode <= 0) {
            internalPairedStateCallback(false, sn, true, true)
            return
        }
        val isPaired = isPairFlag
        val sendEcuCode = pairFrameType
        // Errors at either step are only logged, so no listener is called and isHidPaired keeps
        // its value.
        val callback = object : BiCallback<Long, NiuBleException> {
            override fun accept(value: Long, error: NiuBleException?) {
                if (error != null) {
                    NiuLog.printStackTrace(error)
                    return
                }
                val responseData: Long = value
                // Bit 0x100 of the read value decides the paired state. Because sn is passed, a
                // failed check also zeroes the stored code.
                val confirmed: Boolean = NumberUtils.hasLongFlag(responseData, 0x100)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(tag, "v1ReadEcuValidatePairingCodeResult, responseData : $responseData")
                    NiuLog.info(tag, "v1ReadEcuValidatePairingCodeResult, isOpen : $confirmed")
                }
                internalPairedStateCallback(confirmed, sn, true, true)
            }
        }
        // The stored code is sent first; the result is then read with the isPaired and frame type
        // captured above.
        BleDeviceCommands.sendRandomNumber(macAddress, isPaired, localCode, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                NiuLog.printStackTrace(e)
            }

            override fun onSuccess(responseData: String) {
                NiuLog.debug(tag, "v1ValidateEcuPairingCode, responseData : $responseData")
                BleDeviceCommands.sendCommandWithResult(macAddress, isPaired, callback, sendEcuCode)
            }
        }, sendEcuCode)
    }

    private fun readBtPairState(sn: String, macAddress: String, notification: Boolean) {
        val hid = false
        // A query is only possible when a 4-character hash is stored. Otherwise nothing is
        // sent and no callback fires.
        val hashCode = AppSettingsStore.getBtHash(sn)
        NiuLog.debug(tag, "doReadBTPairState to query. hash=$hashCode")
        if (hashCode.length != 4) {
            NiuLog.warn(tag, "doReadBTPairState, invalidate hash id.")
            return
        }
        BleDeviceCommands.sendWithDeviceHash(macAddress, hashCode, object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(tag, "doReadBTPairState, $responseData")
                }
                val json = JsonUtils2.parseJsonObject(responseData)
                var state = 0
                var dataHex = ""
                if (json != null) {
                    state = json.getIntValue("cmdState")
                    dataHex = json.getString("dataHex").orEmpty()
                }
                // With cmdState 1, the hash is taken from the first four dataHex characters, and a
                // shorter dataHex gives an empty hash that updatePairHash skips. When unpaired,
                // the stored hash is removed only if memory says BT was paired.
                val paired = state == 1
                if (paired) {
                    val hash = if (dataHex.length < 4) "" else dataHex.substring(0, 4)
                    updatePairHash(sn, hash, hid, true)
                } else if (isBtPaired) {
                    updatePairHash(sn, "", hid, false)
                }
                internalPairedStateCallback(paired, "", notification, hid)
            }

            override fun onError(e: NiuBleException) {
                NiuLog.printStackTrace(e)
                // On error the current isBtPaired is reported back unchanged, so the listener
                // still gets one call per query.
                internalPairedStateCallback(isBtPaired, "", notification, hid)
            }
        })
    }

    private fun readHidPairState(sn: String, macAddress: String, notification: Boolean) {
        val hid = true
        NiuLog.debug(tag, "doReadHidPairState to query")
        // Read before sending, so the reply can tell whether HID pairing now belongs to a
        // different MAC.
        val previousMac = AppSettingsStore.getHidPairedCarBleMac(sn)
        BleDeviceCommands.sendUnpairCommand(macAddress, object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(tag, "doReadHidPairState, $responseData")
                }
                val json = JsonUtils2.parseJsonObject(responseData)
                var state = 0
                var dataHex = ""
                if (json != null) {
                    state = json.getIntValue("cmdState")
                    dataHex = json.getString("dataHex").orEmpty()
                }
                val paired = state == 1
                if (paired) {
                    // The MAC comparison ignores case. A new MAC is stored and, for notified
                    // checks, flag 2048 is set; a matching MAC clears that flag.
                    if (!macAddress.equals(previousMac, ignoreCase = true)) {
                        AppSettingsStore.setPairedCarBleMac(sn, macAddress)
                        if (notification) {
                            AppDataShare.setFlag2048(sn, true)
                        }
                    } else {
                        AppDataShare.setFlag2048(sn, false)
                    }
                    if (isSupportHid) {
                        val hash = if (dataHex.length < 4) "" else dataHex.substring(0, 4)
                        updatePairHash(sn, hash, hid, true)
                    }
                } else {
                    // When unpaired, the stored MAC is removed only if memory said paired, the HID
                    // hash is deleted on HID-capable devices, and flag 2048 is cleared.
                    if (isHidPaired) {
                        AppSettingsStore.removePairedCarBleMac(sn)
                    }
                    if (isSupportHid) {
                        updatePairHash(sn, "", hid, false)
                    }
                    AppDataShare.setFlag2048(sn, false)
                }
                internalPairedStateCallback(paired, "", notification, hid)
            }

            override fun onError(e: NiuBleException) {
                NiuLog.printStackTrace(e)
                // As with BT, an error re-reports the current flag rather than changing it.
                internalPairedStateCallback(isHidPaired, "", notification, hid)
            }
        })
    }

    private fun reportConnectSuccess() {
        val paramMap = HashMap<String, Any?>()
        paramMap["sn"] = BleManager2.getInstance().currentSn
        paramMap["auto"] = if (BleStatus.isConnected()) "1" else "0"
        val mManager = BleManager2.getInstance().bleDeviceController
        // rssi falls back to 0 when there is no controller or no device.
        val rssi = if (mManager == null) 0 else mManager.bleDevice?.getRssi() ?: 0
        paramMap["rssi"] = rssi
        paramMap["os"] = EventTracker.getDeviceInfo()
        paramMap["bleV"] = BleProtocol.formatBleVersion(bleVersion)
        paramMap["hid"] = if (isSupportHid) "1" else "0"
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(tag, "eventCarBleConnectionSuccess : " + JsonUtils2.toJsonString(paramMap))
        }
        EventTracker.trackEvent("CarBleConnect", "connectSuccess", paramMap)
    }

    private fun reportPairedState(hid: Boolean) {
        val paramMap = HashMap<String, Any?>()
        // value is the argument: the new paired state from internalPairedStateCallback, or true
        // from HID confirmation.
        paramMap["value"] = if (hid) "1" else "0"
        paramMap["sn"] = BleManager2.getInstance().currentSn
        paramMap["type"] = BleStatus.getConnectCount().toString()
        paramMap["bleV"] = BleProtocol.formatBleVersion(bleVersion)
        paramMap["hid"] = if (isSupportHid) "1" else "0"

        if (NiuLog.isPrinterSet()) {
            NiuLog.error(tag, "eventCarBlePairedState : " + JsonUtils2.toJsonString(paramMap))
        }
        EventTracker.trackEvent("CarBleConnect", "pairState", paramMap)
    }

    private fun onPairingConfirmFail(onlyCallback: Boolean, hid: Boolean, e: NiuBleException? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(tag, "***********onCarBlePairingConfirmFail onlyCallback=$onlyCallback hid=$hid  e.code=${e?.code}")
        }
        // onlyCallback true notifies without touching flags, while false first clears the HID or
        // BT flag. Both listeners are always called, the state listener with notification false.
        if (!onlyCallback) {
            if (hid) {
                isHidPaired = false
            } else {
                isBtPaired = false
            }
        }
        pairingListener?.callbackPairingResult(hid, false, e)
        pairedStateListener?.onCarBlePairedStateCallback(false, hid)
    }

    /**
     * 配对确认流程处理。
     */
    private fun internalPairingConfirmSuccess(hid: Boolean = true) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "***********internalCarBlePairingConfirmSuccess hid=$hid")
        }
        // Only HID success is tracked as a pairState event; BT success just sets isBtPaired.
        // Listeners are called after the flag is set, with notification false.
        if (hid) {
            isHidPaired = true
            reportPairedState(hid)
        } else {
            isBtPaired = true
        }
        pairingListener?.callbackPairingResult(hid, true)
        pairedStateListener?.onCarBlePairedStateCallback(false, hid)
    }

    private fun internalPairedStateCallback(paired: Boolean, sn: String, notification: Boolean, hid: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "**********internalCarBlePairedStateCallback paired=$paired hid=$hid")
        }
        // For HID, an unpaired result with a non-empty sn also zeroes the stored version 10
        // pairing code. The pairState event fires only for notified checks that changed the flag.
        // For BT, only the flag is updated.
        if (hid) {
            if (!paired && sn.isNotEmpty()) {
                AppSettingsStore.setCarBlePairingCode(sn, 0)
            }
            val changed = isHidPaired != paired
            this.isHidPaired = paired
            if (notification && changed) {
                reportPairedState(paired)
            }
        } else {
            this.isBtPaired = paired
        }
        // The state listener is called for every result, changed or not.
        pairedStateListener?.onCarBlePairedStateCallback(notification, hid)
    }

    fun setOrCheckPairedState(sn: String, macAddress: String, hid: Boolean?, pt: Boolean?) {
        // A null argument leaves that pairing kind untouched. A true HID value that memory lacks
        // is accepted directly and the MAC stored; a false value that memory holds is checked
        // against the vehicle rather than cleared. BT is handled only for the master user and is
        // re-read whenever it differs from memory.
        NiuLog.info(tag, "setOrCheckPairedState hidPair=$hid btPair=$pt")
        //hid
        if (hid != null) {
            if (hid && !isHidPaired) {
                AppSettingsStore.setPairedCarBleMac(sn, macAddress)
                internalPairingConfirmSuccess()
            } else if (!hid && isHidPaired) {
                readHidPairState(sn, macAddress, false)
            }
        }
        //bt
        if (pt != null && VehicleStore.getInstance().isMaster) {
            if (pt != isBtPaired) {
                readBtPairState(sn, macAddress, false)
            }
        }
    }
}
