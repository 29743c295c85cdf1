/*
 * Maps named fields to protocol DataField descriptors, giving each name a six-hex-digit code, a
 * length and a value type. Callers use getEntry for an empty-valued field or getEntryOrDefault to
 * preset a value. Both go through buildEntry and throw NullPointerException for an unknown name.
 * getEntryByCode does the reverse lookup, but for five codes only. The SET_ constants are
 * single-bit values (powers of two) and plain numbers, and nothing in this file reads them.
 */
package com.vallaren.cloud.modules.skate.util

import com.vallaren.blesdk.ble.protocol.DataField
import java.util.Locale

/**
 *    desc   : 配置信息
 */
object ProtocolConfig {

    /**
     * buildEntry matches on these key strings, so every key must stay distinct: the first matching
     * when branch wins, and a duplicate would never reach its own branch. Keys whose strings start
     * with foc_k_ map to codes from 210002 to 21003E.
     */
    const val foc_sw_ver_key = "foc_k_s_ver"
    const val foc_hw_ver_key = "foc_k_h_ver"
    const val foc_sn_key = "foc_k_sn"

    const val focAcceleratorAdKey = "foc_k_accelerator_ad"
    const val focBrake1AdKey = "foc_k_brake1_ad"
    const val focBrake2AdKey = "foc_k_brake2_ad"

    const val focGearsKey = "foc_k_gears"

    const val focLightingControlStatusKey = "foc_k_lighting_control_status"
    const val focRtSpeedKey = "foc_k_rt_speed"
    const val focFunctionStatus1Key = "foc_k_function_status1"
    const val focRealtimeStatus1Key = "foc_k_realtime_status1"

    const val focDecorativeLightModeKey = "foc_k_decorative_light_mode"
    const val focDecorativeLightCmdKey = "foc_k_decorative_light_cmd"

    const val focCmdKey = "foc_k_cmd"

    const val focThrottleModeSetKey = "foc_k_throttle_mode_set"
    const val focNoZeroStartKey = "foc_k_no_zero_start"
    const val focAutomaticShutdownEnKey = "foc_k_automatic_shutdown_en"

    const val focMaxSpeedKey = "foc_k_max_speed"
    const val focDefMaxSpeedKey = "foc_k_def_max_speed"
    const val focAssistMaxSpeedKey = "foc_k_assist_max_speed"
    const val focAssistDefMaxSpeedKey = "foc_k_assist_def_max_speed"


    /**
     * Keys whose strings start with db_k_ map in buildEntry to codes from 110001 to 11001C, with
     * no key for 110010 to 110014.
     */
    const val db_sn_key = "db_k_sn"
    const val db_sw_ver_key = "db_k_sw_ver"
    const val db_hw_ver_key = "db_k_hw_ver"
    const val dbRealtimeStatusKey = "db_k_realtime_status"
    const val dbFunctionStatusKey = "db_k_function_status"
    const val dbFCodeKey = "db_k_f_code"
    const val navigationRateKey = "db_k_navigation_rate"
    const val navigationTurnInfoKey = "db_k_navigation_text_turn_information"
    const val navigationRemainMileageKey = "db_k_navigation_remain_mileage"
    const val navigationRemainMinKey = "db_k_navigation_remain_min"
    const val navigationDistanceKey = "db_k_navigation_distance"
    const val navigationNameKey = "db_k_navigation_name"
    const val estimatedMileageKey = "db_k_estimated_mileage"
    const val dbCmdKey = "db_k_cmd"
    const val functionCfgKey = "db_k_function_cfg"
    const val powerOnPwd1Key = "db_k_power_on_pwd_1"
    const val powerOnPwd2Key = "db_k_power_on_pwd_2"
    const val powerOnPwd3Key = "db_k_power_on_pwd_3"

    /**
     * These are plain val rather than const val. buildEntry's when still matches them, because
     * when branches compare by equality and accept any expression.
     */
    val pwd1ExpireTimestampKey = "db_k_pwd1_expire_timestamp"
    val pwd2ExpireTimestampKey = "db_k_pwd2_expire_timestamp"
    val pwd3ExpireTimestampKey = "db_k_pwd3_expire_timestamp"
    val timestampKey = "db_k_timestamp"
    val securityLogKey = "db_k_security_log"

    /**
     * These are numeric values grouped by set number. SET_8 and SET_5 hold the same numbers, 10 to
     * 12, and SET_9 jumps from 14 to 99 and 100, so a value alone does not show which set it came
     * from.
     */
    const val SET_7_VALUE_0 = 0
    const val SET_7_VALUE_1 = 1
    const val SET_7_VALUE_2 = 2
    const val SET_8_VALUE_10 = 10
    const val SET_8_VALUE_11 = 11
    const val SET_8_VALUE_12 = 12
    const val SET_9_VALUE_1 = 1
    const val SET_9_VALUE_2 = 2
    const val SET_9_VALUE_3 = 3
    const val SET_9_VALUE_4 = 4
    const val SET_9_VALUE_5 = 5
    const val SET_9_VALUE_6 = 6
    const val SET_9_VALUE_7 = 7
    const val SET_9_VALUE_8 = 8
    const val SET_9_VALUE_9 = 9
    const val SET_9_VALUE_10 = 10
    const val SET_9_VALUE_11 = 11
    const val SET_9_VALUE_12 = 12
    const val SET_9_VALUE_13 = 13
    const val SET_9_VALUE_14 = 14
    const val SET_9_VALUE_99 = 99
    const val SET_9_VALUE_100 = 100

    /**
     * Each SET_10_BIT_n equals 2 to the power n (for example BIT_7 = 128), so several can be
     * combined with or and tested with and. Bit 10 has no constant.
     */
    const val SET_10_BIT_0 = 1
    const val SET_10_BIT_1 = 2
    const val SET_10_BIT_2 = 4
    const val SET_10_BIT_3 = 8
    const val SET_10_BIT_4 = 16
    const val SET_10_BIT_5 = 32
    const val SET_10_BIT_6 = 64
    const val SET_10_BIT_7 = 128
    const val SET_10_BIT_8 = 256
    const val SET_10_BIT_9 = 512
    const val SET_10_BIT_11 = 2048
    const val SET_10_BIT_12 = 4096

    /**
     * SET_11 defines bits 0, 1, 3, 4 and 5 only; bit 2 (value 4) has no constant.
     */
    const val SET_11_BIT_0 = 1
    const val SET_11_BIT_1 = 2
    const val SET_11_BIT_3 = 8
    const val SET_11_BIT_4 = 16
    const val SET_11_BIT_5 = 32
    /**
     * The same power-of-two rule is written in hex here: 0x400 is 1024, which is bit 10.
     */
    const val SET_12_BIT_0 = 0x00000001
    const val SET_12_BIT_1 = 0x00000002
    const val SET_12_BIT_2 = 0x00000004
    const val SET_12_BIT_3 = 0x00000008
    const val SET_12_BIT_4 = 0x00000010
    const val SET_12_BIT_5 = 0x00000020
    const val SET_12_BIT_6 = 0x00000040
    const val SET_12_BIT_7 = 0x00000080
    const val SET_12_BIT_8 = 0x00000100
    const val SET_12_BIT_9 = 0x00000200
    const val SET_12_BIT_10 = 0x00000400
    const val SET_12_BIT_11 = 0x00000800

    /**
     * SET_1 defines bits 0 to 2 and 8 to 18 only; bits 3 to 7 have no constant.
     */
    const val SET_1_BIT_0 = 1
    const val SET_1_BIT_1 = 2
    const val SET_1_BIT_2 = 4
    const val SET_1_BIT_8 = 256
    const val SET_1_BIT_9 = 512
    const val SET_1_BIT_10 = 1024
    const val SET_1_BIT_11 = 2048
    const val SET_1_BIT_12 = 4096
    const val SET_1_BIT_13 = 8192
    const val SET_1_BIT_14 = 16384
    const val SET_1_BIT_15 = 32768
    const val SET_1_BIT_16 = 65536
    const val SET_1_BIT_17 = 131072
    const val SET_1_BIT_18 = 262144

    /**
     * SET_2 defines only bits 0, 11 and 12.
     */
    const val SET_2_BIT_0 = 1
    const val SET_2_BIT_11 = 2048
    const val SET_2_BIT_12 = 4096

    /**
     * Hex and decimal literals are mixed, but each name gives the decimal value, for example 0x1E
     * = 30 and 0x13 = 19.
     */
    const val SET_3_VALUE_1 = 1
    const val SET_3_VALUE_2 = 2
    const val SET_3_VALUE_5 = 5
    const val SET_3_VALUE_6 = 6
    const val SET_3_VALUE_7 = 7
    const val SET_3_VALUE_8 = 8
    const val SET_3_VALUE_10 = 10
    const val SET_3_VALUE_11 = 11
    const val SET_3_VALUE_12 = 0x0C
    const val SET_3_VALUE_13 = 0x0D
    const val SET_3_VALUE_16 = 0x10
    const val SET_3_VALUE_18 = 0x12
    const val SET_3_VALUE_19 = 0x13
    const val SET_3_VALUE_30 = 0x1E
    const val SET_3_VALUE_31 = 0x1F
    const val SET_4_VALUE_1 = 0x01
    const val SET_4_VALUE_2 = 0x02
    const val SET_4_VALUE_3 = 0x03
    const val SET_5_VALUE_10 = 0x0A
    const val SET_5_VALUE_11 = 0x0B
    const val SET_5_VALUE_12 = 0x0C
    const val SET_6_VALUE_1 = 0x01
    const val SET_6_VALUE_2 = 0x02

    /**
     * Lookup from a received code to a field, for five codes only. Matching ignores case by
     * uppercasing with Locale.ENGLISH, which avoids locale-specific letter mapping, so "21000b"
     * hits the 21000B branch. The DataField gets the caller's code as given, not the uppercased
     * one, and always uses the inferred form with an empty value. Any other code returns null.
     */
    fun getEntryByCode(code: String): DataField? {
        return when (code.uppercase(Locale.ENGLISH)) {
            "21000B" -> DataField.createInferredWithValue(focRtSpeedKey, code, "U16", "")
            "110004" -> DataField.createInferredWithValue(dbRealtimeStatusKey, code, "U32", "")
            "110005" -> DataField.createInferredWithValue(dbFunctionStatusKey, code, "U32", "")
            "110006" -> DataField.createInferredWithValue(dbFCodeKey, code, "U8", "")
            "210009" -> DataField.createInferredWithValue(focGearsKey, code, "U8", "")
            else -> null
        }
    }

    /**
     * Builds a field with an empty value: buildEntry is called with asEmptyValue true, so no
     * default applies. An unknown name throws NullPointerException with the message "<name> not
     * found in KConfig." instead of returning null.
     */
    fun getEntry(fieldName: String): DataField {
        return buildEntry(fieldName, true, "") ?: throw NullPointerException("$fieldName not found in KConfig.")
    }

    /**
     * 获取默认值 DataField
     *
     * @param fieldName    Field名称
     * @param defaultValue 默认值
     */
    fun getEntryOrDefault(fieldName: String, defaultValue: String?): DataField {
        // For example, getEntryOrDefault(focMaxSpeedKey, "25") builds code 21003B with length 2,
        // type U16 and value "25". A null default gives an empty value, and unknown names throw
        // the same way as in getEntry.
        return buildEntry(fieldName, false, defaultValue) ?: throw NullPointerException("$fieldName not found in KConfig.")
    }

    /**
     * 按字段名构建 DataField, asEmptyValue 为 true 或 defaultValue 为 null 时取空值
     */
    private fun buildEntry(fieldName: String, asEmptyValue: Boolean, defaultValue: String?): DataField? {
        // This parses as if (asEmptyValue) "" else (defaultValue ?: ""), so the value is never
        // null: it is empty when asked for, and otherwise the default or empty.
        val value = if (asEmptyValue) "" else defaultValue ?: ""
        // Each branch fixes the code, length and type for one key. For numeric types the length
        // equals the byte width (U8 1, U16 2, U32 4); UTF-8 and HEX fields take a fixed length
        // such as 6, 8, 16, 32 or 64.
        return when (fieldName) {
            foc_sw_ver_key -> DataField.createWithValue(fieldName, "210002", 8, "UTF-8", value)
            foc_hw_ver_key -> DataField.createWithValue(fieldName, "210003", 8, "UTF-8", value)
            foc_sn_key -> DataField.createWithValue(fieldName, "210004", 16, "UTF-8", value)

            focAcceleratorAdKey -> DataField.createWithValue(fieldName, "210006", 2, "U16", value)
            focBrake1AdKey -> DataField.createWithValue(fieldName, "210007", 2, "U16", value)
            focBrake2AdKey -> DataField.createWithValue(fieldName, "210008", 2, "U16", value)

            focGearsKey -> DataField.createWithValue(fieldName, "210009", 1, "U8", value)

            focLightingControlStatusKey -> DataField.createWithValue(fieldName, "21000A", 4, "U32", value)
            focRtSpeedKey -> DataField.createWithValue(fieldName, "21000B", 2, "U16", value)
            focFunctionStatus1Key -> DataField.createWithValue(fieldName, "21000F", 4, "U32", value)
            focRealtimeStatus1Key -> DataField.createWithValue(fieldName, "210010", 4, "U32", value)
            focDecorativeLightModeKey -> DataField.createWithValue(fieldName, "210012", 1, "U8", value)
            focDecorativeLightCmdKey -> DataField.createWithValue(fieldName, "210013", 6, "HEX", value)
            focCmdKey -> DataField.createWithValue(fieldName, "210016", 2, "U16", value)
            focThrottleModeSetKey -> DataField.createWithValue(fieldName, "210029", 1, "U8", value)
            focNoZeroStartKey -> DataField.createWithValue(fieldName, "21002B", 2, "U16", value)
            focAutomaticShutdownEnKey -> DataField.createWithValue(fieldName, "21002C", 1, "U8", value)
            focMaxSpeedKey -> DataField.createWithValue(fieldName, "21003B", 2, "U16", value)
            focDefMaxSpeedKey -> DataField.createWithValue(fieldName, "21003C", 2, "U16", value)
            focAssistMaxSpeedKey -> DataField.createWithValue(fieldName, "21003D", 2, "U16", value)
            focAssistDefMaxSpeedKey -> DataField.createWithValue(fieldName, "21003E", 2, "U16", value)
            // db_sn_key takes length 16 and the two version keys take 8, the same lengths as the
            // matching foc keys.
            db_sn_key -> DataField.createWithValue(fieldName, "110001", 16, "UTF-8", value)
            db_sw_ver_key -> DataField.createWithValue(fieldName, "110002", 8, "UTF-8", value)
            db_hw_ver_key -> DataField.createWithValue(fieldName, "110003", 8, "UTF-8", value)

            // These two use createInferredWithValue, which takes no length argument, unlike
            // dbFCodeKey below, which passes length 1 explicitly.
            dbRealtimeStatusKey -> DataField.createInferredWithValue(dbRealtimeStatusKey, "110004", "U32", value)
            dbFunctionStatusKey -> DataField.createInferredWithValue(dbFunctionStatusKey, "110005", "U32", value)
            dbFCodeKey -> DataField.createWithValue(dbFCodeKey, "110006", 1, "U8", value)

            navigationRateKey -> DataField.createWithValue(navigationRateKey, "110007", 1, "U8", value)
            navigationTurnInfoKey -> DataField.createWithValue(navigationTurnInfoKey, "110008", 2, "U16", value)
            navigationRemainMileageKey -> DataField.createWithValue(navigationRemainMileageKey, "110009", 2, "U16", value)
            navigationRemainMinKey -> DataField.createWithValue(navigationRemainMinKey, "11000A", 2, "U16", value)
            navigationDistanceKey -> DataField.createWithValue(navigationDistanceKey, "11000B", 2, "U16", value)
            navigationNameKey -> DataField.createWithValue(navigationNameKey, "11000C", 32, "UTF-8", value)

            estimatedMileageKey -> DataField.createWithValue(estimatedMileageKey, "11000D", 2, "U16", value)
            functionCfgKey -> DataField.createWithValue(functionCfgKey, "11000E", 4, "U32", value)
            dbCmdKey -> DataField.createWithValue(dbCmdKey, "11000F", 1, "U8", value)

            // The three power-on keys take consecutive codes 110015 to 110017 as U32. Their
            // expire-timestamp keys follow at 110018 to 11001A as HEX with length 4.
            powerOnPwd1Key -> DataField.createWithValue(powerOnPwd1Key, "110015", 4, "U32", value)
            powerOnPwd2Key -> DataField.createWithValue(powerOnPwd2Key, "110016", 4, "U32", value)
            powerOnPwd3Key -> DataField.createWithValue(powerOnPwd3Key, "110017", 4, "U32", value)

            pwd1ExpireTimestampKey -> DataField.createWithValue(pwd1ExpireTimestampKey, "110018", 4, "HEX", value)
            pwd2ExpireTimestampKey -> DataField.createWithValue(pwd2ExpireTimestampKey, "110019", 4, "HEX", value)
            pwd3ExpireTimestampKey -> DataField.createWithValue(pwd3ExpireTimestampKey, "11001A", 4, "HEX", value)
            // timestampKey is the only plain-val key built with the inferred form. securityLogKey
            // below has the largest length, 64.
            timestampKey -> DataField.createInferredWithValue(timestampKey, "11001B", "U32", value)
            securityLogKey -> DataField.createWithValue(securityLogKey, "11001C", 64, "HEX", value)

            else -> null
        }
    }
}
