/*
 * Holds the process-wide BLE connection state: connect flags and counters, plus the fail-code
 * bookkeeping that decides whether another connect attempt is made. recordFailCode feeds the
 * in-memory code and counters that shouldSkipConnect reads, and reset and refresh each clear a
 * different subset of that state. Fail codes are also kept per SN in AppDataShare, with times in
 * epoch seconds. Report throttling and loadRecentFailCode read them from there.
 */
package app.ble.state

import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DateUtils

/**
 * BLE 状态管理器
 * 管理所有BLE连接相关的状态信息
 */
object BleStatus {

    const val DISABLED = 0
    const val ENABLED = 1

    const val CONNECT_STATE_OFF = 0
    const val CONNECT_STATE_CONNECTED = 1
    const val CONNECT_STATE_CONNECTING = 2

    private var ready = false

    private var connectState = 0        // CONNECTED/CONNECTING/OFF

    private var bound = false

    // 其它
    private var retryCount = 0

    /**
     * Counts B021 records since the last code other than B021 or B025; shouldSkipConnect blocks
     * once it passes 3, that is, on the fourth.
     */
    private var otherFailCount = 0

    private var lastConnectTime = 0L

    private var lastDisconnectTime = 0L

    private var connectCount = 0

    fun setLastDisconnectTime(v: Long) { lastDisconnectTime = v }

    fun setBound(v: Boolean) { bound = v }

    fun setReady(v: Boolean) { ready = v }

    fun setConnectState(v: Int) { connectState = v }

    fun setConnecting(v: Boolean) { connecting = v }

    fun setConnectCount(v: Int) { connectCount = v }

    fun setLastConnectTime(v: Long) { lastConnectTime = v }

    fun resetRetryCount() { retryCount = 0 }

    /**
     * 重置所有故障码
     */
    fun removeFailCodes(sn: String) {
        AppDataShare.getInstance().remove("ble_fail_codes_$sn")
    }

    /**
     * 记录故障码（保持最近两次不重复）
     */
    fun tryRecordFailCode(sn: String, failCode: String): Boolean {
        var big = ""
        var bigTime = 0L
        var small = ""
        var smallTime = 0L
        val currentTime = System.currentTimeMillis() / 1000

        // Stored as "big,bigTime,small,smallTime"; missing parts give an empty code or time 0.
        val stored = AppDataShare.getInstance().getString("ble_fail_codes_$sn", "")
        if (stored.isNotEmpty()) {
            val parts = stored.split(",")
            big = parts.getOrElse(0) { "" }
            bigTime = if (parts.size > 1) CommonUtils.parseLong(parts[1]) else 0L
            small = parts.getOrElse(2) { "" }
            smallTime = if (parts.size > 3) CommonUtils.parseLong(parts[3]) else 0L
        }

        var found = true
        if (big == failCode) {
            // A repeat within 120 seconds of its slot's time writes nothing, so the window is not
            // extended by repeats; after that window the slot's time is refreshed.
            if (bigTime > 0 && bigTime + 120 > currentTime) {
                // 如果故障码和之前重复，两分钟内不再上报
                found = true
            } else {
                found = false
                bigTime = currentTime
            }
        } else if (small == failCode) {
            if (smallTime > 0 && smallTime + 120 > currentTime) {
                // 如果故障码和之前重复，两分钟内不再上报
                found = true
            } else {
                found = false
                smallTime = currentTime
            }
        } else {
            // A new code overwrites the slot with the older time, keeping the two most recent
            // distinct codes. From "B021,1000,B025,900", a new B030 at 1050 replaces B025 and
            // gives "B021,1000,B030,1050"; on equal times the big slot is replaced.
            found = false
            if (bigTime > smallTime) {
                small = failCode
                smallTime = currentTime
            } else {
                big = failCode
                bigTime = currentTime
            }
        }

        if (!found) {
            AppDataShare.getInstance().putString(
                "ble_fail_codes_$sn", "$big,$bigTime,$small,$smallTime"
            )
        }
        // True means the caller should not report this code; false means it was new or stale and
        // has been stored.
        return found
    }

    /**
     * 检查重复故障码（当天最多上报一次）
     */
    fun checkRepeatedFailCode(sn: String, failCode: String): Boolean {
        var repeated = false
        val stored = AppDataShare.getInstance().getString("ble_fail_codes_c_$sn", "")
        // This uses one slot only, "code,seconds", under a separate key, and the code is matched
        // as a prefix of the stored text.
        if (stored.startsWith(failCode)) {
            val parts = stored.split(",")
            val t = if (parts.size > 1) CommonUtils.parseLong(parts[1]) else 0L
            if (t > 0 && DateUtils.isToday(t * 1000)) {
                repeated = true
            }
        }
        // The time is written only when the code is not repeated, so the day counts from the first
        // report, and a different code replaces the stored one.
        if (!repeated) {
            AppDataShare.getInstance().putString(
                "ble_fail_codes_c_$sn", "$failCode,${System.currentTimeMillis() / 1000}"
            )
        }
        return repeated
    }

    private var waiting = false

    fun isWaiting() = waiting

    fun getConnectFailCode() = connectFailCode

    fun getLastDisconnectTime() = lastDisconnectTime

    fun isBound() = bound

    fun isReady() = ready

    fun getConnectState() = connectState

    fun isConnecting() = connecting

    fun getConnectCount() = connectCount

    fun getLastConnectTime() = lastConnectTime

    private var connectFailCode = ""
    fun reset(initSn: String = "") {
        connectState = 0
        bound = false
        lastConnectTime = 0
        lastDisconnectTime = 0
        connectCount = 0
        connecting = false
        waiting = false
        otherFailCount = 0
        // Only B024, B037 and B038 survive a reset, which keeps isPendingB024 and isPendingB037
        // true across reconnect cycles; ready, retryCount and the pending flags are not touched
        // here.
        if (connectFailCode.isNotEmpty()) {
            if (connectFailCode != "B037" && connectFailCode != "B038" && connectFailCode != "B024") {
                connectFailCode = ""
            }
        }
        // With no kept code, a stored code from the last 48 hours is adopted only if it is B023,
        // B039 or B060, the codes shouldSkipConnect checks directly.
        if (initSn.isNotEmpty() && connectFailCode.isEmpty()) {
            val c = loadRecentFailCode(initSn)
            NiuLog.error("BleLogManager", "reset c=$c")
            if (c == "B023" || c == "B039" || c == "B060") {
                connectFailCode = c
            }
        }
    }

    /** 从本地存储读取最近一次故障码（48h 内有效，较新一条为 B021 时优先取另一条）。 */
    private fun loadRecentFailCode(sn: String): String {
        val stored = AppDataShare.getInstance().getString("ble_fail_codes_$sn", "")
        if (stored.isEmpty()) return ""
        val parts = stored.split(",")
        val big = parts.getOrElse(0) { "" }
        val bigTime = if (parts.size > 1) CommonUtils.parseLong(parts[1]) else 0L
        val small = parts.getOrElse(2) { "" }
        val smallTime = if (parts.size > 3) CommonUtils.parseLong(parts[3]) else 0L
        val now = System.currentTimeMillis() / 1000
        val RECENT_THRESHOLD = 2 * 24 * 60 * 60
        return when {
            // bigTime >= smallTime means big is the newer entry, and a newer B021 is passed over
            // for the other entry. Example: "B021,2000,B039,1500" read at 3000 skips B021 and
            // returns B039, since 3000-1500 is within 172800 seconds.
            bigTime >= smallTime -> {
                when {
                    big.isNotEmpty() && big != "B021" && (now - bigTime) <= RECENT_THRESHOLD -> big
                    small.isNotEmpty() && (now - smallTime) <= RECENT_THRESHOLD -> small
                    else -> ""
                }
            }

            small.isNotEmpty() && small != "B021" && (now - smallTime) <= RECENT_THRESHOLD -> small
            big.isNotEmpty() && (now - bigTime) <= RECENT_THRESHOLD -> big
            else -> ""
        }
    }

    fun setWaiting(v: Boolean) { waiting = v }

    /**
     * 获取是否已连接
     */
    fun isConnected(): Boolean = connectState == CONNECT_STATE_CONNECTED

    /**
     * This only ever sets CONNECTED or OFF; CONNECTING is set through setConnectState.
     */
    fun setConnectedFlag(v: Boolean) { connectState = if (v) CONNECT_STATE_CONNECTED else CONNECT_STATE_OFF }

    /**
     * 连接过程中的故障码
     */
    fun setConnectFailCode(v: String) { connectFailCode = v }

    /** 命中 B024/B038 后保持置位，直到 clearPendingB024() */
    private var pendingB024 = false

    /** 命中 B037 后保持置位 */
    private var pendingB037 = false

    private var connecting = false

    /**
     * Latches: once connectFailCode has been B037, this stays true after the code changes, until
     * refresh() clears pendingB037. isPendingB024 latches the same way.
     */
    fun isPendingB037(): Boolean {
        if (pendingB037 || connectFailCode == "B037") {
            pendingB037 = true
            return true
        }
        return false
    }

    fun isPendingB024(): Boolean {
        if (pendingB024 || connectFailCode == "B024" || connectFailCode == "B038") {
            pendingB024 = true
            return true
        }
        return false
    }

    /**
     * The code is cleared as well, or the next isPendingB024 call would set the flag again at
     * once.
     */
    fun clearPendingB024() {
        pendingB024 = false
        if (connectFailCode == "B024" || connectFailCode == "B038") {
            connectFailCode = ""
        }
    }

    /** 重试是否已超限 */
    fun isRetryExceeded(): Boolean = retryCount >= 3

    /** A pairing screen is running. */
    var isPairing = false

    fun isSuccess(status: Int): Boolean = status == 0

    /** A firmware update is running. */
    fun isUpgrading(): Boolean = app.ota2.OtaManager.getInstance().isInProgress

    /** A kick scooter's ride records are being read. */
    fun isSyncing(): Boolean = com.vallaren.cloud.modules.skate.util.BleRecordSyncer.instance.isSyncing

    /** The vehicle dropped the phone's bond (the link fell during the key check). */
    fun isBondRemoved(): Boolean = connectFailCode == "B057"

    /** Drops the stored fail codes that only held until the next try. */
    fun refresh() {
        retryCount = 0
        otherFailCount = 0
        clearPendingB024()
        pendingB037 = false
    }

    /**
     * 根据故障码与失败计数判断是否跳过连接
     */
    fun shouldSkipConnect(): Boolean =
        isPendingB037() || isPendingB024() || isRetryExceeded() ||
                otherFailCount > 3 ||
                connectFailCode == "B039" || connectFailCode == "B060" ||
                (CarBleController.getInstance().isHidSupportedDevice() && connectFailCode == "B023")

    /**
     * 记录故障码到内存（处理连接尝试和重试计数）
     */
    fun recordFailCode(failCode: String) {
        connectFailCode = failCode
        // B025 and B021 each bump their own counter without resetting the other, and any other
        // code zeroes both. shouldSkipConnect then blocks after three B025 records (retryCount 3)
        // or four B021 records (otherFailCount 4).
        when (failCode) {
            "B025" -> retryCount++
            "B021" -> otherFailCount++
            else -> {
                otherFailCount = 0
                retryCount = 0
            }
        }
    }
}
