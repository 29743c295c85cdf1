/*
 * Persists per-device OTA state in a key-value store named ota_share, building each key by
 * concatenating a fixed prefix with sn or a MAC, plus deviceType for some records. Getters return
 * a default when a key is absent. Several setters remove the key instead of storing an empty
 * string or false, so reading it back yields the same default. DeviceTimeouts.getWindowSize reads
 * the speed saved by setWifiOtaSpeed.
 */
package app.ota2

import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.utils.storage.MmkvStore

/**
 * OTA 状态记录
 */
object OtaPrefs : MmkvStore() {

    override fun getName(): String {
        return "ota_share"
    }

    /**
     * BLE Key 对应的版本记录
     */
    fun getBleKey(bleKeyMac: String): String {
        // An empty MAC short-circuits to an empty string without a store lookup.
        if (bleKeyMac.isEmpty()) return ""
        return getString("bleKey$bleKeyMac", "")
    }
    fun setBleKey(bleKeyMac: String, version: String) {
        putString("bleKey$bleKeyMac", version)
    }

    /**
     * BLE 方式的版本记录
     */
    fun getByBle(sn: String, deviceType: String): String {
        return getString("byBle" + sn + deviceType, "")
    }
    fun setByBle(sn: String, deviceType: String, version: String) {
        // An empty version deletes the key, so getByBle then returns its empty-string default.
        if (version.isEmpty()) {
            remove("byBle" + sn + deviceType)
        } else {
            putString("byBle" + sn + deviceType, version)
        }
    }
    fun clearByBle() {
        removeEntry("byBle")
    }


    /**
     * WiFi 方式的版本记录
     */
    fun getByWiFi(sn: String, deviceType: String): String {
        return getString("byWiFi" + sn + deviceType, "")
    }
    fun setByWiFi(sn: String, deviceType: String, version: String) {
        if (version.isEmpty()) {
            remove("byWiFi" + sn + deviceType)
        } else {
            putString("byWiFi" + sn + deviceType, version)
        }
    }

    /********** 网络状态 **********/

    fun getNoNetworkTime(sn: String): Long {
        return getLong("no_network_time$sn", 0)
    }
    fun setNoNetworkTime(sn: String, value: Long) {
        putLong("no_network_time$sn", value)
    }


    fun getLastUpdateTime(sn: String): Long {
        return getLong("last_update_time$sn", 0)
    }
    fun setLastUpdateTime(sn: String, value: Long) {
        putLong("last_update_time$sn", value)
    }

    fun getCsq(sn: String): Int {
        // With no stored value, CSQ reads as 5 and battery as 60.
        return getInt("CSQ$sn", 5)
    }
    fun setCsq(sn: String, value: Int) {
        putInt("CSQ$sn", value)
    }

    fun getBattery(sn: String): Int {
        return getInt("BATTERY$sn", 60)
    }
    /**
     * The parameter named defaultValue is the value written, not a fallback.
     */
    fun setBattery(sn: String, defaultValue: Int) {
        putInt("BATTERY$sn", defaultValue)
    }



    /**
     * OTA 升级记录时间
     */
    fun getOtaUpdateTime(sn: String): Long {
        return getLong("otaUpdateTime" + sn, 0L)
    }
    fun setOtaUpdateTime(sn: String, value: Long) {
        putLong("otaUpdateTime" + sn, value)
    }

    /**
     * OTA 升级记录 id
     */
    fun getOtaUpdateId(sn: String): String {
        return getString("OTAUPDATEID_$sn", "")
    }
    fun setOtaUpdateId(sn: String, id: String) {
        putString("OTAUPDATEID_$sn", id)
    }

    /**
     * OTA BLE 升级标记
     */
    fun isBleOta(sn: String): Boolean {
        return getBoolean("bleOta" + sn, false)
    }
    fun setBleOta(sn: String, value: Boolean) {
        // Passing false removes the key, so isBleOta reads false either way through its default.
        if (value) {
            putBoolean("bleOta" + sn, value)
        } else {
            remove("bleOta" + sn)
        }
    }
    fun clearOtaState(sn: String) {
        removeKey(sn)
    }


    // fota 升级任务id
    fun getFotaTaskId(sn: String): String {
        return getString("fotaTaskId" + sn, "")
    }
    fun setFotaTaskId(sn: String, taskId: String) {
        if (taskId.isEmpty()) {
            remove("fotaTaskId" + sn)
        } else {
            putString("fotaTaskId" + sn, taskId)
        }
    }


    /**
     * 数据速率记录
     */
    fun getWifiOtaSpeed(sn: String, deviceType: String): Int {
        return getInt("wifiOtaSpeed" + sn + deviceType, 0)
    }
    fun setWifiOtaSpeed(sn: String, deviceType: String, speed: Int) {
        putInt("wifiOtaSpeed" + sn + deviceType, speed)
    }



    fun setDvrOtaLog(sn: String, otaInfoJson: Map<String, String>) {
        // A null result from JsonUtils.toJsonString is stored as an empty string.
        putString("dvrOtaLog_$sn", JsonUtils.toJsonString(otaInfoJson) ?: "")
    }
    fun getDvrOtaLog(sn: String): Map<String, Any>? {
        // Reads the JSON written by setDvrOtaLog; values come back typed as Any even though a
        // Map<String, String> was saved.
        return JsonUtils.parseMap(getString("dvrOtaLog_$sn", ""))
    }
    fun removeDvrOtaLog(sn: String) {
        remove("dvrOtaLog_$sn")
    }
}
