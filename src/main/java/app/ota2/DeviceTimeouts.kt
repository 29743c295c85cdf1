/*
 * Holds device kind and level constants and computes OTA timing values from a device type string.
 * getUploadInterval and getAiBoxInterval map a type to an interval that is always a multiple of
 * 60; for some upload types, file size and connection flags also change the result. getWindowSize
 * divides the file size by a transfer speed, reading a per-device speed saved in OtaPrefs only for
 * DB_MOUDLE.
 */
package app.ota2

import kotlin.math.max

/**
 * OTA 相关的设备类型常量与间隔计算
 */
object DeviceTimeouts {

    const val KIND_1 = "1"

    const val KIND_2 = "2"
    const val KIND_3 = "3"
    const val KIND_5 = "5"

    object TypeCodes {
        const val CODE_1 = 1
        const val CODE_2 = 2
        const val CODE_3 = 3
        const val CODE_4 = 4
        const val CODE_5 = 5
        const val CODE_6 = 6
        const val CODE_7 = 7
        const val CODE_8 = 8
        const val CODE_9 = 9
        const val CODE_10 = 10
        const val CODE_11 = 11
        const val CODE_3_ALT = 3
    }

    object LevelCodes {
        const val LEVEL_MINUS_1 = -1
        const val LEVEL_1 = 1
        const val LEVEL_2 = 2
        const val LEVEL_3 = 3
        const val LEVEL_4 = 4
        const val LEVEL_5 = 5
        const val LEVEL_6 = 6
        const val LEVEL_7 = 7
    }


    /********** 秒转换为分钟（四舍五入，至少 1 分钟） **********/

    fun toMinutesCeil(seconds: Int): Int {
        // Rounds to the nearest minute, with a remainder of 30 rounding up, and never returns less
        // than 1: 89 gives 1 + 1 = 2, 149 gives 2, and 20 gives 0, which is raised to 1.
        val baseMinutes = seconds / 60
        val remainderSeconds = seconds % 60
        val addRemainder = if (remainderSeconds >= 30) 1 else 0
        return max(baseMinutes + addRemainder, 1)
    }


    /**
     * 根据设备类型返回对应的间隔
     *
     * @param deviceType 设备类型
     * @param fileSize 文件大小
     */
    fun getUploadInterval(deviceType: String, fileSize: Long, isLteConnected: Boolean = false, isMqttConnected: Boolean = true): Int {
        // Type matching is exact and case-sensitive, and unknown types fall to the else branch
        // with 120. The defaults keep isMqttConnected true and isLteConnected false, so with
        // defaults DB_MOUDLE yields 120 and BMS yields 240.
        return when (deviceType) {
            "DB_MOUDLE" -> {
                val defaultTime: Int = 5 * 60
                val highRate: Int = 2 * 60
                // LTE takes precedence over MQTT here: above 2,097,152 bytes the interval grows to
                // 600, otherwise it is 300.
                if (isLteConnected) {
                    return if (fileSize > 2 * 1024 * 1024) {
                        10 * 60
                    } else {
                        defaultTime
                    }
                } else if (isMqttConnected) {
                    highRate
                } else {
                    defaultTime
                }
            }
            "DB" -> {
                // DB gets 180 only when both links are down; either link gives 60.
                if (!isLteConnected && !isMqttConnected) {
                    3 * 60
                } else {
                    60
                }
            }
            "ECU_BT" -> {
                val defaultTime: Int = 3 * 60
                if (isMqttConnected) {
                    defaultTime
                } else {
                    // File size matters only without MQTT: a 409,600-byte file is above 307,200,
                    // so it gets 360.
                    if (fileSize > 300 * 1024) {
                        6 * 60
                    } else {
                        defaultTime
                    }
                }
            }
            "BMS", "BMS2", "BMS3" -> {
                val defaultTime: Int = 2 * 60
                val highRate: Int = 4 * 60
                if (isMqttConnected) {
                    highRate
                } else {
                    defaultTime
                }
            }
            "FOC" -> {
                val highRate: Int = 4 * 60
                if (isMqttConnected) {
                    highRate
                } else {
                    60
                }
            }
            "ECU_EX_APP", "ECU_EX_SYS" -> 60
            "EMCU" -> {
                60
            }
            "NCT_V3" -> {
                60
            }
            else -> {
                2 * 60
            }
        }
    }

    /**
     * AI_BOX_CAT1 与 AI_BOX 设置不同间隔
     */
    fun getAiBoxInterval(deviceType: String): Int {
        return when (deviceType) {
            "AI_BOX_CAT1" -> {
                60
            }
            "AI_BOX" -> {
                240
            }
            else -> {
                2 * 60
            }
        }
    }

    /**
     * 获取窗口
     *
     * @param deviceType 设备类型
     * @param fileSize 文件大小
     */
    fun getWindowSize(sn: String, deviceType: String, fileSize: Long): Int {
        val vin = if (deviceType == "DB_MOUDLE") {
            OtaPrefs.getWifiOtaSpeed(sn, deviceType)
        } else {
            0
        }

        // Speeds of 0 or below fall back to 307,200, so the divisor is never zero. Example:
        // 3,072,000 bytes at the default speed gives 10 + 20 = 30, and the integer division drops
        // any remainder.
        var speedValue = 300 * 1024 // 300KB
        if (vin > 0) {
            speedValue = vin
        }

        return (fileSize / speedValue + 20).toInt()
    }

    /**
     * 是否为 DB_MOUDLE 类型
     */
    fun isDbModule(deviceType: String): Boolean {
        return "DB_MOUDLE" == deviceType
    }

}
