package com.vallaren.utils

/** Which maker's system the phone runs: hands on to [DeviceSettingsHelper]. */
object RomUtils {

    fun isHuawei(): Boolean = DeviceSettingsHelper.isHuawei()

    fun isHarmonyOs(): Boolean = DeviceSettingsHelper.isHarmonyOs()
}
