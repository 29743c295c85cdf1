package com.vallaren.cloud.store

import app.ota2.OtaPrefs

/**
 * OTA 状态记录，存于 OtaPrefs（MMKV "ota_share"）
 */
object OtaStore {

    /** 升级任务 id */
    fun getCachedUpdateId(sn: String): String = OtaPrefs.getFotaTaskId(sn)

    fun saveCachedUpdateId(sn: String, taskId: String) = OtaPrefs.setFotaTaskId(sn, taskId)

    /** An empty task id ends the task. */
    fun clearOtaTask(sn: String, taskId: String) = OtaPrefs.setFotaTaskId(sn, taskId)

    fun setOtaState(sn: String, taskId: String) = OtaPrefs.setFotaTaskId(sn, taskId)

    /** 升级确认 id */
    fun getConfirmId(sn: String): String = OtaPrefs.getOtaUpdateId(sn)

    fun setConfirmId(sn: String, id: String) = OtaPrefs.setOtaUpdateId(sn, id)

    /** 升级开始时间 */
    fun getUpgradeStartTime(sn: String): Long = OtaPrefs.getOtaUpdateTime(sn)

    fun setUpgradeStartTime(sn: String, time: Long) = OtaPrefs.setOtaUpdateTime(sn, time)

    fun getOtaStartTime(sn: String): Long = OtaPrefs.getOtaUpdateTime(sn)

    fun saveOtaStartTime(sn: String, time: Long) = OtaPrefs.setOtaUpdateTime(sn, time)

    /** The time the upgrade page was left without a network, 0 when it was not. */
    fun getLeaveTime(sn: String): Long = OtaPrefs.getNoNetworkTime(sn)

    fun setLeaveTime(sn: String, time: Long) = OtaPrefs.setNoNetworkTime(sn, time)

    fun clearLeaveTime(sn: String) = OtaPrefs.setNoNetworkTime(sn, 0L)

    /** The last known signal and battery while upgrading. */
    fun getCsq(sn: String): Int = OtaPrefs.getCsq(sn)

    fun setCsq(sn: String, value: Int) = OtaPrefs.setCsq(sn, value)

    fun getBattery(sn: String): Int = OtaPrefs.getBattery(sn)

    fun setBattery(sn: String, value: Int) = OtaPrefs.setBattery(sn, value)

    /** Whether the vehicle is upgraded over Bluetooth. */
    fun saveBleOtaState(sn: String, byBle: Boolean) = OtaPrefs.setBleOta(sn, byBle)

    fun setUpdateFlag(sn: String, byBle: Boolean) = OtaPrefs.setBleOta(sn, byBle)

    /** The version a device was upgraded to over Bluetooth. */
    fun saveOtaVersion(sn: String, deviceType: String, version: String) = OtaPrefs.setByBle(sn, deviceType, version)

    fun saveBleKeyVersion(mac: String, version: String) = OtaPrefs.setBleKey(mac, version)

    /** The driving recorder's upgrade record. */
    fun getUpgradeInfo(sn: String): Map<String, Any>? = OtaPrefs.getDvrOtaLog(sn)

    fun clearUpgradeInfo(sn: String) = OtaPrefs.removeDvrOtaLog(sn)
}
