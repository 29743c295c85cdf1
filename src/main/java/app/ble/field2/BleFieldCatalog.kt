/*
 * Maps string field names to protocol field descriptors and fills in a value for each. The name
 * constants match the keys in createField, which picks either an explicit byte length and encoding
 * or a type name for each key. requireField, getFieldWithValue and buildWriteCommand all go
 * through createField and throw NullPointerException when a name has no branch. parseStatusCode
 * and createCustomData build their fields directly instead. No state is kept between calls, so any
 * method may be called at any time and in any order.
 */
package app.ble.field2

import com.vallaren.blesdk.ble.protocol.DataField
import java.util.Locale

/**
 * The object holds only constants and pure builders, so every call builds a new DataField from its
 * arguments alone.
 */
object BleFieldCatalog {
    /**
     * These integer codes are compared by value, and many of them are equal. CODE_A, CODE_I,
     * CODE_Q and CODE_U are all 1. CODE_B_2, CODE_C, CODE_K and CODE_W are all 3. A `when` over
     * these constants therefore cannot tell equal ones apart, and it takes the first branch that
     * matches.
     */
    const val CODE_A = 1
    const val CODE_B = 2
    const val CODE_B_2 = 3
    const val CODE_C = 3
    const val CODE_D = 4
    const val CODE_E = 7
    const val CODE_F = 8
    const val CODE_G = 16
    const val CODE_H = 64
    /**
     * The hex literal 0x01 is the same Int as CODE_A, so the two are interchangeable wherever a
     * code is compared.
     */
    const val CODE_I = 0x01
    /**
     * These are aliases that copy another constant's value rather than adding a new one. For
     * example, CODE_J, CODE_R and CODE_V all equal CODE_B, which is 2. Changing CODE_B changes
     * every alias with it.
     */
    const val CODE_J = CODE_B
    const val CODE_K = CODE_B_2
    const val CODE_L = 0x04
    const val CODE_M = 0x05
    const val CODE_N = 0x06
    const val CODE_O = CODE_E
    const val CODE_P = CODE_F
    const val CODE_Q = CODE_A
    const val CODE_R = CODE_B
    const val CODE_S = CODE_D
    const val CODE_T = CODE_F
    const val CODE_U = CODE_A
    const val CODE_V = CODE_B
    const val CODE_W = CODE_B_2
    const val CODE_X = CODE_D
    const val CODE_Y = 0x05
    const val CODE_Z = 0x06
    /**
     * Each string here is the exact key that createField matches, so passing the constant selects
     * its branch. A misspelled literal passed instead falls to the else branch and makes the
     * public getters throw.
     */
    const val BLE_SOFT_VERSION = "ble_soft_version"
    const val BLE_HARD_VERSION = "ble_hard_version"
    const val BLE_PROTOCOL_VERSION = "ble_protocol_version"
    const val BLE_TERMINAL_TYPE = "ble_terminal_type"
    const val BLE_TERMINAL_SUB_TYPE = "ble_terminal_sub_type"
    const val BLE_TERMINAL_INTERFACE = "ble_terminal_interface"
    const val BLE_TERMINAL_SOFT_VERSION = "ble_terminal_soft_version"
    const val BLE_TERMINAL_HARD_VERSION = "ble_terminal_hard_version"
    const val BLE_PARAMETER = "ble_parameter"
    const val BLE_CMD = "ble_cmd"
    const val BLE_VOICE_CMD = "ble_voice_cmd"
    const val BLE_CFG = "ble_cfg"
    const val BLE_STATUS = "ble_status"
    const val BLE_VOLUME_LEVEL = "ble_volume_level"
    const val BLE_VOLUME_MAX = "ble_volume_max"
    const val HUB_RCU_APP_SOFT_VERSION = "hub_rcu_app_soft_version"
    const val HUB_RCU_HARD_VERSION = "hub_rcu_hard_version"
    const val HUB_RCU_SERIAL_NUMBER = "hub_rcu_serial_number"
    const val HUB_RCU_BASIC_CMD = "hub_rcu_basic_cmd"
    const val HUB_RCU_COMMAND = "hub_rcu_command"
    const val HUB_RCU_BASIC_STATUS = "hub_rcu_basic_status"
    const val HUB_RCU_BASIC_ERR_STATUS = "hub_rcu_basic_err_status"
    const val HUB_RCU_ALARM_FLAG = "hub_rcu_alarm_flag"
    const val HUB_RCU_ALIVE_VALUE = "hub_rcu_alive_value"
    const val HUB_RCU_STATE = "hub_rcu_state"
    const val HUB_RCU_REAR_ALARMTYPE = "hub_rcu_rear_alarmtype"
    const val HUB_RCU_LEFT_ALARMTYPE = "hub_rcu_left_alarmtype"
    const val HUB_RCU_RIGHT_ALARMTYPE = "hub_rcu_right_alarmtype"
    const val HUB_RCU_REAR_DISTANCE = "hub_rcu_rear_distance"
    const val HUB_RCU_REAR_SPEED = "hub_rcu_rear_speed"
    const val HUB_RCU_REAR_ANGLE = "hub_rcu_rear_angle"
    const val HUB_RCU_RIGHT_DISTANCE = "hub_rcu_right_distance"
    const val HUB_RCU_RIGHT_SPEED = "hub_rcu_right_speed"
    const val HUB_RCU_RIGHT_ANGLE = "hub_rcu_right_angle"
    const val HUB_RCU_LEFT_DISTANCE = "hub_rcu_left_distance"
    const val HUB_RCU_LEFT_SPEED = "hub_rcu_left_speed"
    const val HUB_RCU_LEFT_ANGLE = "hub_rcu_left_angle"
    const val HUB_RCU_TIME_TTC1 = "hub_rcu_time_ttc1"
    const val HUB_RCU_TIME_TTC2 = "hub_rcu_time_ttc2"
    const val HUB_RCU_ALARM_SELF_SPEED = "hub_rcu_alarm_self_speed"
    const val HUB_RCU_ALARM_TARGET_SPEED = "hub_rcu_alarm_target_speed"
    const val HUB_RCU_BSD_LENGTH = "hub_rcu_bsd_length"
    const val HUB_RCU_LCA_LENGTH = "hub_rcu_lca_length"
    const val HUB_RCU_LANE_WIDTH = "hub_rcu_lane_width"
    const val HUB_RCU_REARCENTER_WIDTH = "hub_rcu_rearcenter_width"
    const val HUB_RCU_RCW_LENGTH = "hub_rcu_rcw_length"
    const val HUB_RCU_BSD_DEGREE = "hub_rcu_bsd_degree"
    const val HUB_RCU_LIGHT_PERCENT = "hub_rcu_light_percent"
    const val HUB_ILG_PARAMETER = "hub_ilg_parameter"
    const val HUB_ILG_CFG = "hub_ilg_cfg"
    const val HUB_ILG_CMD = "hub_ilg_cmd"
    const val HUB_ILG_STATUS = "hub_ilg_status"
    const val HUB_ILG_RGB_NUM = "hub_ilg_rgb_num"
    /**
     * This name has no branch in createField, so requireField and getFieldWithValue throw for it.
     * Only createCustomData builds a field under this name.
     */
    const val HUB_ILG_CUSTOM_DATA = "hub_ilg_custom_data"
    const val HUB_HM_SOFT_VERSION = "hub_hm_soft_version"
    const val HUB_HM_HARD_VERSION = "hub_hm_hard_version"
    const val HUB_HM_PARAMETER = "hub_hm_parameter"
    const val HUB_HM_CFG = "hub_hm_cfg"
    const val HUB_HM_CMD = "hub_hm_cmd"
    const val HUB_HM_STATUS = "hub_hm_status"
    const val HUB_HM_CAR_MAC = "hub_hm_car_mac"
    const val HUB_ADR_SOFT_VERSION = "hub_adr_soft_version"
    const val HUB_ADR_HARD_VERSION = "hub_adr_hard_version"
    const val HUB_ADR_VERSION_CODE = "hub_adr_version_code"
    const val HUB_ADR_PARAMETER = "hub_adr_parameter"
    const val HUB_ADR_CFG = "hub_adr_cfg"
    const val HUB_ADR_CMD = "hub_adr_cmd"
    const val HUB_ADR_STATUS = "hub_adr_status"
    const val HUB_ADR_HOTSPOT_SSID = "hub_adr_hotspot_ssid"
    const val HUB_ADR_HOTSPOT_PWD = "hub_adr_hotspot_pwd"
    const val HUB_ADR_LENSES_COUNT = "hub_adr_lenses_count"
    /**
     * These two ILG version keys are declared after the ADR group, but createField matches them
     * like any other key. The order of declaration has no effect on lookup.
     */
    const val HUB_ILG_SOFT_VERSION = "hub_ilg_soft_version"
    const val HUB_ILG_HARD_VERSION = "hub_ilg_hard_version"

    // Builds the field for a name; the value is cleared when force is set or no value is given
    private fun createField(name: String, force: Boolean, value: String?): DataField? {
        // Two cases, traced. With force false and value "12", actualValue is "12". With force
        // true, the result is "" whatever value holds, so requireField's "" argument is never
        // used. A null value also becomes "", so DataField is never handed null.
        val actualValue = if (force || value == null) "" else value
        // The branches use two factories. createWithValue gets an explicit length and encoding,
        // for example 8 with "US-ASCII" for versions and 32 for the hotspot SSID.
        // createInferredWithValue gets only a type name such as U8, U16, S16 or U32. Within each
        // group, the id strings share their first two characters. Any name without a branch yields
        // null, which the public callers turn into an exception.
        return when (name) {
            "ble_terminal_soft_version" -> DataField.createWithValue(name, "490007", 8, "US-ASCII", actualValue)
            "ble_terminal_sub_type" -> DataField.createInferredWithValue(name, "490005", "U8", actualValue)
            "ble_volume_level" -> DataField.createInferredWithValue(name, "490012", "U8", actualValue)
            "hub_rcu_basic_cmd" -> DataField.createInferredWithValue(name, "0D0006", "U32", actualValue)
            "hub_rcu_left_angle" -> DataField.createInferredWithValue(name, "0D001B", "S16", actualValue)
            "hub_rcu_left_speed" -> DataField.createInferredWithValue(name, "0D001A", "S16", actualValue)
            "ble_protocol_version" -> DataField.createInferredWithValue(name, "490002", "U8", actualValue)
            "hub_rcu_rearcenter_width" -> DataField.createInferredWithValue(name, "0D0024", "U16", actualValue)
            "ble_voice_cmd" -> DataField.createInferredWithValue(name, "49000F", "U32", actualValue)
            "hub_rcu_basic_status" -> DataField.createInferredWithValue(name, "0D0008", "U32", actualValue)
            "ble_terminal_interface" -> DataField.createInferredWithValue(name, "490006", "U8", actualValue)
            "ble_hard_version" -> DataField.createWithValue(name, "490001", 8, "US-ASCII", actualValue)
            "hub_rcu_alarm_target_speed" -> DataField.createInferredWithValue(name, "0D0020", "U16", actualValue)
            "hub_rcu_serial_number" -> DataField.createWithValue(name, "0D0005", 16, "US-ASCII", actualValue)
            "hub_rcu_alarm_flag" -> DataField.createInferredWithValue(name, "0D000A", "U16", actualValue)
            "hub_rcu_rcw_length" -> DataField.createInferredWithValue(name, "0D0025", "U16", actualValue)
            "hub_adr_hard_version" -> DataField.createWithValue(name, "4D0001", 8, "US-ASCII", actualValue)
            "hub_rcu_rear_angle" -> DataField.createInferredWithValue(name, "0D0013", "S16", actualValue)
            "hub_rcu_rear_speed" -> DataField.createInferredWithValue(name, "0D0012", "S16", actualValue)
            "hub_adr_parameter" -> DataField.createInferredWithValue(name, "4D0003", "U32", actualValue)
            "hub_ilg_cfg" -> DataField.createInferredWithValue(name, "4B0003", "U32", actualValue)
            "hub_ilg_cmd" -> DataField.createInferredWithValue(name, "4B0004", "U32", actualValue)
            "hub_rcu_alive_value" -> DataField.createInferredWithValue(name, "0D000B", "U8", actualValue)
            "hub_adr_lenses_count" -> DataField.createWithValue(name, "4D0009", 1, "U8", actualValue)
            "hub_adr_version_code" -> DataField.createInferredWithValue(name, "4D0002", "U8", actualValue)
            "hub_rcu_basic_err_status" -> DataField.createInferredWithValue(name, "0D0009", "U32", actualValue)
            "hub_ilg_status" -> DataField.createInferredWithValue(name, "4B0005", "U32", actualValue)
            "hub_hm_status" -> DataField.createInferredWithValue(name, "4C0005", "U32", actualValue)
            "hub_rcu_rear_alarmtype" -> DataField.createInferredWithValue(name, "0D000D", "U8", actualValue)
            "hub_ilg_hard_version" -> DataField.createWithValue(name, "4B0001", 8, "US-ASCII", actualValue)
            "ble_terminal_type" -> DataField.createInferredWithValue(name, "490004", "U8", actualValue)
            "hub_rcu_left_alarmtype" -> DataField.createInferredWithValue(name, "0D000E", "U8", actualValue)
            "hub_rcu_time_ttc1" -> DataField.createInferredWithValue(name, "0D001D", "U16", actualValue)
            "hub_rcu_time_ttc2" -> DataField.createInferredWithValue(name, "0D001E", "U16", actualValue)
            "ble_cfg" -> DataField.createInferredWithValue(name, "490010", "U32", actualValue)
            "ble_cmd" -> DataField.createInferredWithValue(name, "49000E", "U32", actualValue)
            "hub_hm_car_mac" -> DataField.createWithValue(name, "4C0006", 8, "HEX", actualValue)
            "ble_volume_max" -> DataField.createInferredWithValue(name, "490013", "U8", actualValue)
            "hub_rcu_bsd_degree" -> DataField.createInferredWithValue(name, "0D0026", "U8", actualValue)
            "hub_hm_hard_version" -> DataField.createWithValue(name, "4C0001", 8, "US-ASCII", actualValue)
            "ble_soft_version" -> DataField.createWithValue(name, "490000", 8, "US-ASCII", actualValue)
            "hub_rcu_bsd_length" -> DataField.createInferredWithValue(name, "0D0021", "U16", actualValue)
            "hub_rcu_hard_version" -> DataField.createWithValue(name, "0D0004", 8, "US-ASCII", actualValue)
            "hub_rcu_state" -> DataField.createInferredWithValue(name, "0D000C", "U8", actualValue)
            "hub_adr_hotspot_ssid" -> DataField.createWithValue(name, "4D0007", 32, "US-ASCII", actualValue)
            "hub_adr_soft_version" -> DataField.createWithValue(name, "4D0000", 8, "US-ASCII", actualValue)
            "hub_hm_cfg" -> DataField.createInferredWithValue(name, "4C0003", "U32", actualValue)
            "hub_hm_cmd" -> DataField.createInferredWithValue(name, "4C0004", "U32", actualValue)
            "hub_adr_status" -> DataField.createInferredWithValue(name, "4D0006", "U32", actualValue)
            "hub_rcu_lca_length" -> DataField.createInferredWithValue(name, "0D0022", "U16", actualValue)
            "hub_ilg_parameter" -> DataField.createInferredWithValue(name, "4B0002", "U32", actualValue)
            "hub_adr_cfg" -> DataField.createInferredWithValue(name, "4D0004", "U32", actualValue)
            "hub_adr_cmd" -> DataField.createInferredWithValue(name, "4D0005", "U32", actualValue)
            "hub_rcu_right_angle" -> DataField.createInferredWithValue(name, "0D0017", "S16", actualValue)
            "hub_rcu_right_speed" -> DataField.createInferredWithValue(name, "0D0016", "S16", actualValue)
            "hub_rcu_app_soft_version" -> DataField.createWithValue(name, "0D0002", 8, "US-ASCII", actualValue)
            "hub_rcu_light_percent" -> DataField.createInferredWithValue(name, "0D0027", "U8", actualValue)
            "hub_rcu_command" -> DataField.createInferredWithValue(name, "0D0007", "U32", actualValue)
            "ble_terminal_hard_version" -> DataField.createWithValue(name, "490008", 8, "US-ASCII", actualValue)
            "hub_rcu_rear_distance" -> DataField.createInferredWithValue(name, "0D0011", "U16", actualValue)
            "hub_ilg_soft_version" -> DataField.createWithValue(name, "4B0000", 8, "US-ASCII", actualValue)
            "hub_rcu_right_alarmtype" -> DataField.createInferredWithValue(name, "0D000F", "U8", actualValue)
            "hub_hm_parameter" -> DataField.createInferredWithValue(name, "4C0002", "U32", actualValue)
            "hub_hm_soft_version" -> DataField.createWithValue(name, "4C0000", 8, "US-ASCII", actualValue)
            "hub_rcu_right_distance" -> DataField.createInferredWithValue(name, "0D0015", "U16", actualValue)
            "ble_parameter" -> DataField.createInferredWithValue(name, "49000D", "U32", actualValue)
            "hub_rcu_lane_width" -> DataField.createInferredWithValue(name, "0D0023", "U16", actualValue)
            "hub_rcu_alarm_self_speed" -> DataField.createInferredWithValue(name, "0D001F", "U16", actualValue)
            "hub_rcu_left_distance" -> DataField.createInferredWithValue(name, "0D0019", "U16", actualValue)
            "ble_status" -> DataField.createInferredWithValue(name, "490011", "U8", actualValue)
            "hub_adr_hotspot_pwd" -> DataField.createWithValue(name, "4D0008", 16, "US-ASCII", actualValue)
            "hub_ilg_rgb_num" -> DataField.createInferredWithValue(name, "4B0006", "U16", actualValue)
            else -> null
        }
    }

    /**
     * Returns the field with its value always cleared, because force is true. For example,
     * requireField(BLE_VOLUME_MAX) gives id "490013", type U8 and value "". An unknown name throws
     * instead of returning null.
     */
    fun requireField(fieldName: String): DataField {
        // The explicit throw makes the return type non-null. The message is the name followed by "
        // not found.", so callers catching the exception can see which key was missing.
        return createField(fieldName, true, "") ?: throw NullPointerException("$fieldName not found.")
    }

    /** The field [fieldName] carrying [value], ready to be written. */
    fun buildWriteCommand(fieldName: String, value: String?): DataField = getFieldWithValue(fieldName, value)

    /**
     * Passes value through unchanged, turning only null into "". For example,
     * getFieldWithValue(BLE_VOLUME_LEVEL, "10") gives id "490012", type U8 and value "10". Nothing
     * here checks that the value fits the field's type or length, and unknown names throw as in
     * requireField.
     */
    fun getFieldWithValue(fieldName: String, value: String?): DataField {
        // Unlike requireField, force is false here, so a non-null value survives into the field.
        return createField(fieldName, false, value) ?: throw NullPointerException("$fieldName not found.")
    }

    /**
     * Only the id "490011" matches; any other code returns null. The comparison uses
     * Locale.ENGLISH so the device's locale cannot change how letters are uppercased. The returned
     * field keeps code exactly as passed, not the uppercased form. It is built as U8 with an
     * empty value, not through createField.
     */
    fun parseStatusCode(code: String): DataField? {
        // Letters in code are uppercased before the comparison. A lowercase hex id such as
        // "49000f" becomes "49000F", which still fails the check below. Because the comparison
        // runs on the uppercased form, input that differs from "490011" only in letter case would
        // also match.
        val normalized = code.uppercase(Locale.ENGLISH)
        // For the input "490011", the result has the same name, id, type and empty value as
        // requireField(BLE_STATUS). A mismatch returns null rather than throwing, unlike the
        // name-based getters.
        return if (normalized == "490011") DataField.createInferredWithValue(BLE_STATUS, code, "U8", "") else null
    }

    /**
     * Builds the field without going through createField. The length is the number of hex
     * characters divided by two, at two characters per byte. For example, "FF00A1" gives 3.
     * Integer division rounds an odd length down, so "ABC" gives 1. An empty string gives 0.
     */
    fun createCustomData(hexValue: String): DataField {
        // The id "490000" is the same string that the ble_soft_version branch uses, but the name
        // here is HUB_ILG_CUSTOM_DATA. The encoding is "HEX" rather than "US-ASCII".
        return DataField.createWithValue(HUB_ILG_CUSTOM_DATA, "490000", hexValue.length / 2, "HEX", hexValue)
    }

}
