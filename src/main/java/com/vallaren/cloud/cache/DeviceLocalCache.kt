/*
 * Stores per-device strings, mostly JSON, in a named key-value store. Each key is built from fixed
 * text plus the device serial sn, so every device gets its own entry for align info, device info,
 * status, card list, extension device list and pet data. Each save method writes under its key,
 * and the matching get method reads it back with an empty string as the default, so callers cannot
 * tell a missing entry from an empty one.
 */
package com.vallaren.cloud.cache

import com.vallaren.cloud.store.LoginStore
import com.vallaren.utils.storage.MmkvStore

object DeviceLocalCache : MmkvStore() {

    /**
     * Lets Java callers reach the object as DeviceLocalCache.instance instead of
     * DeviceLocalCache.INSTANCE.
     */
    @JvmField
    val instance: DeviceLocalCache = this

    override fun getName(): String {
        return "device_local_cache_share"
    }

    /** Every key in this store; null when the store is not open. */
    val allKeys: Array<String>?
        get() = protectedMmkv?.allKeys()

    /**
     * The key is type, then '_align_info', then sn, with no separator; for example, type 'x' and
     * sn 'A1' give 'x_align_infoA1', and getAlignInfo must build it the same way. An empty info
     * deletes that key.
     */
    fun saveAlignInfo(sn: String, info: String, type: String) {
        if (info.isEmpty()) {
            remove(type + "_align_info" + sn)
            return
        }
        putString(type + "_align_info" + sn, info)
    }

    fun saveExtDeviceList(sn: String, listJson: String) {
        putString("ext_device_list_" + sn, listJson)
    }

    fun saveCardInfoList(sn: String, cardListJson: String) {
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            return
        }
        // Unlike device info and status, an empty card list is ignored and the previous entry is
        // kept.
        if (cardListJson.isEmpty()) {
            return
        }
        putString("card_info_list$sn", cardListJson)
    }

    fun saveDeviceInfo(sn: String, localDeviceInfo: String) {
        if (localDeviceInfo.isEmpty()) {
            remove("device_info$sn")
            return
        }
        putString("device_info$sn", localDeviceInfo)
    }

    /**
     * This is one shared key, not a per-device key.
     */
    fun saveDeviceSnList(snArray: String) {
        putString("device_sn_list", snArray)
    }

    fun saveDeviceStatus(sn: String, localDeviceStatus: String) {
        if (localDeviceStatus.isEmpty()) {
            remove("device_status$sn")
            return
        }
        putString("device_status$sn", localDeviceStatus)
    }

    fun savePetDataList(sn: String, listJson: String) {
        putString("pet_data_list_" + sn, listJson)
    }

    fun savePetStatus(sn: String, json: String) {
        putString("pet_status_" + sn, json)
    }

    fun savePetUpData(sn: String, json: String) {
        putString("pet_up_data_" + sn, json)
    }

    fun getAlignInfo(sn: String, type: String): String {
        return getString(type + "_align_info" + sn, "")
    }

    fun getExtDeviceList(sn: String): String {
        return getString("ext_device_list_" + sn, "")
    }

    fun getCardInfoList(sn: String): String {
        // Nothing is served in experience mode, matching saveCardInfoList, which never writes in
        // that mode.
        if (LoginStore.getInstance().isTokenExperienceMode()) {
            return ""
        }
        return getString("card_info_list$sn", "")
    }

    fun getDeviceInfo(sn: String): String {
        return getString("device_info$sn", "")
    }

    fun getDeviceSnList(): String {
        return getString("device_sn_list", "")
    }

    fun getDeviceStatus(sn: String): String {
        return getString("device_status$sn", "")
    }

    fun getPetDataList(sn: String): String {
        return getString("pet_data_list_" + sn, "")
    }

    fun getPetStatus(sn: String): String {
        return getString("pet_status_" + sn, "")
    }

    fun getPetUpData(sn: String): String {
        return getString("pet_up_data_" + sn, "")
    }

    /**
     * 清除某项设备本地数据
     * @param sn
     */
    fun clearDevice(sn: String) {
        removeKey(sn)
    }
}
