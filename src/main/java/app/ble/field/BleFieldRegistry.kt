/*
 * Resolves BLE protocol field descriptors (DataField) from either a field name or a six-character
 * hex code. Name lookups run through the private lookupField table, which pairs each *_KEY string
 * with a code and either a numeric type tag or a length plus text encoding, and sets the value
 * from a caller default or to an empty string. requireByName and requireByNameWithDefault wrap
 * that table and throw when a name has no entry. findByCode maps a smaller set of codes back to
 * names, with empty values, and passes every other code to BleFieldCatalog.parseStatusCode. The
 * GROUP_* constants are standalone masks and codes kept alongside the keys.
 */
package app.ble.field

import com.vallaren.blesdk.ble.protocol.DataField

/**
 * Kotlin object: one shared instance holding only const vals and functions whose results depend on
 * their arguments (and, for unmatched codes, on BleFieldCatalog), so callers use
 * BleFieldRegistry.requireByName(...) directly with no construction or setup step.
 */
object BleFieldRegistry {

    /**
     * GROUP_n_CODE_x constants are Strings whose text is the decimal x, unlike the Int
     * GROUP_n_VALUE_x and GROUP_n_BIT_k constants. GROUP_1_CODE_19 and GROUP_7_CODE_19 both hold
     * "19", and GROUP_1_CODE_1 and GROUP_16_CODE_1 both hold "1", so a value alone cannot tell
     * which group it came from.
     */
    const val GROUP_1_CODE_1 = "1"
    const val GROUP_1_CODE_9 = "9"
    const val GROUP_1_CODE_19 = "19"
    /**
     * GROUP_n_BIT_k constants are single-bit masks equal to 1 shl k, e.g. GROUP_2_BIT_8 = 1 shl 8
     * = 256; test a flag with (value and GROUP_2_BIT_8) != 0. Declaration order is not bit order:
     * bit 8 is listed before bits 1, 4, 7, 27 and 30.
     */
    const val GROUP_2_BIT_8 = 256
    const val GROUP_2_BIT_1 = 2
    const val GROUP_2_BIT_4 = 16
    const val GROUP_2_BIT_7 = 128
    const val GROUP_2_BIT_27 = 134217728
    /**
     * GROUP_2_BIT_30 = 1 shl 30 = 1073741824, the largest single-bit mask here that still fits a
     * positive Int; bit 31 is the Int sign bit and needs the Long form used by GROUP_5_BIT_31.
     */
    const val GROUP_2_BIT_30 = 1073741824
    /**
     * GROUP_3_BIT_0 = 1 shl 0 = 1, the lowest bit; GROUP_6_BIT_0 and GROUP_11_BIT_0 hold the same
     * value.
     */
    const val GROUP_3_BIT_0 = 1
    /**
     * GROUP_3_BIT_12 to GROUP_3_BIT_14 are adjacent bits; OR-ing all three gives 4096 + 8192 +
     * 16384 = 28672 (0x7000).
     */
    const val GROUP_3_BIT_12 = 4096
    const val GROUP_3_BIT_13 = 8192
    const val GROUP_3_BIT_14 = 16384
    /**
     * A multi-bit mask: 360448 = 0x58000 = 32768 + 65536 + 262144, i.e. bits 15, 16 and 18 set. It
     * shares no bit with GROUP_3_BIT_12 to BIT_14, so (value and GROUP_3_MASK_360448) is
     * unaffected by those three flags.
     */
    const val GROUP_3_MASK_360448 = 360448
    /**
     * GROUP_4_CODE_2 is the String "2", equal to GROUP_16_CODE_2; it matches a String compared
     * with ==, not the Int 2.
     */
    const val GROUP_4_CODE_2 = "2"
    /**
     * GROUP_5 masks cover bit 2, bit 14, bits 18 and 19, bits 23 to 25 and bits 28 to 31;
     * GROUP_5_BIT_14 = 16384 equals GROUP_3_BIT_14 and GROUP_6_BIT_14.
     */
    const val GROUP_5_BIT_2 = 4
    const val GROUP_5_BIT_14 = 16384
    const val GROUP_5_BIT_18 = 262144
    const val GROUP_5_BIT_19 = 524288
    /**
     * Bits 23, 24 and 25 together give 8388608 + 16777216 + 33554432 = 58720256 (0x03800000).
     */
    const val GROUP_5_BIT_23 = 8388608
    const val GROUP_5_BIT_24 = 16777216
    const val GROUP_5_BIT_25 = 33554432
    const val GROUP_5_BIT_28 = 268435456
    const val GROUP_5_BIT_29 = 536870912
    const val GROUP_5_BIT_30 = 1073741824
    /**
     * 1 shl 31 = 2147483648 is one more than Int.MAX_VALUE (2147483647), so this constant is a
     * Long; Kotlin does not widen implicitly, so an Int must be converted with toLong() before
     * being AND-ed with it.
     */
    const val GROUP_5_BIT_31 = 2147483648L
    /**
     * GROUP_6 defines bits 0 to 5, 7 and 11 to 18 and leaves out bits 6 and 8 to 10; bits 0 to 5
     * combined equal 1 + 2 + 4 + 8 + 16 + 32 = 63 (0x3F).
     */
    const val GROUP_6_BIT_0 = 1
    const val GROUP_6_BIT_1 = 2
    const val GROUP_6_BIT_2 = 4
    const val GROUP_6_BIT_3 = 8
    const val GROUP_6_BIT_4 = 16
    const val GROUP_6_BIT_5 = 32
    const val GROUP_6_BIT_7 = 128
    /**
     * Bits 11 through 18 form an unbroken run; their OR is 2^19 - 2^11 = 524288 - 2048 = 522240
     * (0x7F800).
     */
    const val GROUP_6_BIT_11 = 2048
    const val GROUP_6_BIT_12 = 4096
    const val GROUP_6_BIT_13 = 8192
    const val GROUP_6_BIT_14 = 16384
    const val GROUP_6_BIT_15 = 32768
    const val GROUP_6_BIT_16 = 65536
    const val GROUP_6_BIT_17 = 131072
    const val GROUP_6_BIT_18 = 262144
    /**
     * GROUP_7 mixes String CODE_* constants with Int VALUE_* constants (77, 78 and 94 to 107);
     * comparing one kind with the other needs a conversion, e.g. GROUP_7_VALUE_77.toString() ==
     * "77".
     */
    const val GROUP_7_CODE_3 = "3"
    const val GROUP_7_CODE_5 = "5"
    const val GROUP_7_CODE_6 = "6"
    const val GROUP_7_CODE_15 = "15"
    const val GROUP_7_CODE_16 = "16"
    const val GROUP_7_CODE_19 = "19"
    const val GROUP_7_CODE_41 = "41"
    const val GROUP_7_CODE_42 = "42"
    const val GROUP_7_CODE_46 = "46"
    const val GROUP_7_CODE_47 = "47"
    const val GROUP_7_CODE_54 = "54"
    const val GROUP_7_CODE_55 = "55"
    const val GROUP_7_CODE_61 = "61"
    const val GROUP_7_CODE_62 = "62"
    /**
     * CODE_64 through CODE_76 run without gaps as Strings and the sequence then continues as the
     * Ints VALUE_77 and VALUE_78, so one range over 64..78 cannot address all of them through a
     * single type.
     */
    const val GROUP_7_CODE_64 = "64"
    const val GROUP_7_CODE_65 = "65"
    const val GROUP_7_CODE_66 = "66"
    const val GROUP_7_CODE_67 = "67"
    const val GROUP_7_CODE_68 = "68"
    const val GROUP_7_CODE_69 = "69"
    const val GROUP_7_CODE_70 = "70"
    const val GROUP_7_CODE_71 = "71"
    const val GROUP_7_CODE_72 = "72"
    const val GROUP_7_CODE_73 = "73"
    const val GROUP_7_CODE_74 = "74"
    const val GROUP_7_CODE_75 = "75"
    const val GROUP_7_CODE_76 = "76"
    const val GROUP_7_VALUE_77 = 77
    const val GROUP_7_VALUE_78 = 78
    /**
     * CODE_80 to CODE_85 return to String form after the two Int values above; 79, 86 and 87 have
     * no constant.
     */
    const val GROUP_7_CODE_80 = "80"
    const val GROUP_7_CODE_81 = "81"
    const val GROUP_7_CODE_82 = "82"
    const val GROUP_7_CODE_83 = "83"
    const val GROUP_7_CODE_84 = "84"
    const val GROUP_7_CODE_85 = "85"
    const val GROUP_7_CODE_88 = "88"
    const val GROUP_7_CODE_89 = "89"
    const val GROUP_7_CODE_92 = "92"
    const val GROUP_7_CODE_93 = "93"
    /**
     * VALUE_94 through VALUE_107 are the fourteen consecutive Ints 94..107, so a range check value
     * in 94..107 covers all of them.
     */
    const val GROUP_7_VALUE_94 = 94
    const val GROUP_7_VALUE_95 = 95
    const val GROUP_7_VALUE_96 = 96
    const val GROUP_7_VALUE_97 = 97
    const val GROUP_7_VALUE_98 = 98
    const val GROUP_7_VALUE_99 = 99
    const val GROUP_7_VALUE_100 = 100
    const val GROUP_7_VALUE_101 = 101
    const val GROUP_7_VALUE_102 = 102
    const val GROUP_7_VALUE_103 = 103
    const val GROUP_7_VALUE_104 = 104
    const val GROUP_7_VALUE_105 = 105
    const val GROUP_7_VALUE_106 = 106
    const val GROUP_7_VALUE_107 = 107
    /**
     * GROUP_8 holds three runs of plain Ints, 8..12, 20..25 and 31..35; the 21..25 part repeats
     * the values of GROUP_17_VALUE_21 to VALUE_25.
     */
    const val GROUP_8_VALUE_8 = 8
    const val GROUP_8_VALUE_9 = 9
    const val GROUP_8_VALUE_10 = 10
    const val GROUP_8_VALUE_11 = 11
    const val GROUP_8_VALUE_12 = 12
    const val GROUP_8_VALUE_20 = 20
    const val GROUP_8_VALUE_21 = 21
    const val GROUP_8_VALUE_22 = 22
    const val GROUP_8_VALUE_23 = 23
    const val GROUP_8_VALUE_24 = 24
    const val GROUP_8_VALUE_25 = 25
    const val GROUP_8_VALUE_31 = 31
    const val GROUP_8_VALUE_32 = 32
    const val GROUP_8_VALUE_33 = 33
    const val GROUP_8_VALUE_34 = 34
    const val GROUP_8_VALUE_35 = 35
    /**
     * GROUP_9_VALUE_1 and GROUP_10_VALUE_1 are both the Int 1, and GROUP_10_VALUE_2 is 2; they are
     * named as values, not masks, even though 1 and 2 coincide with bits 0 and 1.
     */
    const val GROUP_9_VALUE_1 = 1
    const val GROUP_10_VALUE_1 = 1
    const val GROUP_10_VALUE_2 = 2
    /**
     * GROUP_11 masks bits 0 to 9 plus 13 and 14; bits 0 to 9 together equal 1023 (0x3FF), and
     * adding bits 13 and 14 gives 1023 + 8192 + 16384 = 25599.
     */
    const val GROUP_11_BIT_0 = 1
    const val GROUP_11_BIT_1 = 2
    const val GROUP_11_BIT_2 = 4
    const val GROUP_11_BIT_3 = 8
    const val GROUP_11_BIT_4 = 16
    const val GROUP_11_BIT_5 = 32
    const val GROUP_11_BIT_6 = 64
    const val GROUP_11_BIT_7 = 128
    const val GROUP_11_BIT_8 = 256
    const val GROUP_11_BIT_9 = 512
    const val GROUP_11_BIT_13 = 8192
    const val GROUP_11_BIT_14 = 16384
    /**
     * GROUP_12 masks bits 1, 2, 3, 8, 10 and 12; their OR is 2 + 4 + 8 + 256 + 1024 + 4096 = 5390.
     */
    const val GROUP_12_BIT_1 = 2
    const val GROUP_12_BIT_2 = 4
    const val GROUP_12_BIT_3 = 8
    const val GROUP_12_BIT_8 = 256
    const val GROUP_12_BIT_10 = 1024
    const val GROUP_12_BIT_12 = 4096
    /**
     * GROUP_13 masks bits 1 to 4, combined 2 + 4 + 8 + 16 = 30 (0x1E); bit 0 is not part of this
     * group.
     */
    const val GROUP_13_BIT_1 = 2
    const val GROUP_13_BIT_2 = 4
    const val GROUP_13_BIT_3 = 8
    const val GROUP_13_BIT_4 = 16
    /**
     * GROUP_14 values run 4..12 with no gaps; they are ordinary Ints rather than bit masks, since
     * 5, 6, 7, 9, 10, 11 and 12 are not powers of two.
     */
    const val GROUP_14_VALUE_4 = 4
    const val GROUP_14_VALUE_5 = 5
    const val GROUP_14_VALUE_6 = 6
    const val GROUP_14_VALUE_7 = 7
    const val GROUP_14_VALUE_8 = 8
    const val GROUP_14_VALUE_9 = 9
    const val GROUP_14_VALUE_10 = 10
    const val GROUP_14_VALUE_11 = 11
    const val GROUP_14_VALUE_12 = 12
    /**
     * GROUP_15 holds 2 and 4 as VALUE constants; the same numbers appear elsewhere as BIT_1 and
     * BIT_2 masks, so the constant's name, not its number, says how it is meant to be compared.
     */
    const val GROUP_15_VALUE_2 = 2
    const val GROUP_15_VALUE_4 = 4
    /**
     * GROUP_16 codes are the Strings "1" and "2", the same text as GROUP_1_CODE_1 and
     * GROUP_4_CODE_2.
     */
    const val GROUP_16_CODE_1 = "1"
    const val GROUP_16_CODE_2 = "2"
    /**
     * GROUP_17 is the consecutive Ints 21..25.
     */
    const val GROUP_17_VALUE_21 = 21
    const val GROUP_17_VALUE_22 = 22
    const val GROUP_17_VALUE_23 = 23
    const val GROUP_17_VALUE_24 = 24
    const val GROUP_17_VALUE_25 = 25
    /**
     * GROUP_18 is the consecutive Ints 53..56.
     */
    const val GROUP_18_VALUE_53 = 53
    const val GROUP_18_VALUE_54 = 54
    const val GROUP_18_VALUE_55 = 55
    const val GROUP_18_VALUE_56 = 56
    /**
     * GROUP_19 masks bits 18, 26 and 30; together 262144 + 67108864 + 1073741824 = 1140850688,
     * which still fits a positive Int.
     */
    const val GROUP_19_BIT_18 = 262144
    const val GROUP_19_BIT_26 = 67108864
    const val GROUP_19_BIT_30 = 1073741824

    /**
     * Field-name keys. Each is both the string lookupField switches on and the name given to the
     * DataField it builds; findByCode reuses the same constants as names for code-matched fields,
     * so changing a value here changes the name on both paths and the string callers must pass.
     * Values follow the constant names in lower case.
     */
    const val VCU_FOC_MASTER_NAME_KEY = "vcu_foc_master_name"
    const val VCU_CRASH_ACC_X_THRESHOLD_KEY = "vcu_crash_acc_x_threshold"
    const val ECU_BLE_CMD_KEY = "ecu_ble_cmd"
    const val VCU_BACK_WHEEL_STATUS_KEY = "vcu_back_wheel_status"
    const val VCU_CAR_STATE_KEY = "vcu_car_state"
    /**
     * Lookups match this exact spelling, "timstamp"; a caller passing a differently spelled string
     * gets null from lookupField and an exception from the require methods.
     */
    const val VCU_BACK_WHEEL_UPDATE_TIMSTAMP_KEY = "vcu_back_wheel_update_timstamp"
    const val DB_APP_CMD_KEY = "db_app_cmd"
    const val ECU_UTC_KEY = "ecu_utc"
    const val BLE_VOLUME_LEVEL_KEY = "ble_volume_level"
    const val FOC_HARD_VERSION_KEY = "foc_hard_version"
    const val DB_LAP_TRIP_TIME_KEY = "db_lap_trip_time"
    const val VCU_FOC_MASTER_CURVE_KEY = "vcu_foc_master_curve"
    const val FOC_SERIAL_NUMBER_KEY = "foc_serial_number"
    const val ECU_BLE_STATUS_KEY = "ecu_ble_status"
    const val DB_NAVIGATION_NAME_KEY = "db_navigation_name"
    const val VCU_FOC_DEFAULT_GEAR_KEY = "vcu_foc_default_gear"
    const val DB_FUNC_LIST_KEY = "db_func_list"
    const val VCU_DB_F_CODE_KEY = "vcu_db_f_code"
    const val VCU_DB_FULL_C_T_KEY = "vcu_db_full_c_t"
    const val VCU_RCU_SET_KEY = "vcu_rcu_set"
    const val VCU_BMS_END_SOC_SET_KEY = "vcu_bms_end_soc_set"
    const val BMS_B_SERIAL_NUMBER_KEY = "bms_b_serial_number"
    const val NBC_CHARGE_OUTPOWER_MAX_KEY = "nbc_charge_outpower_max"
    const val VCU_BACK_WHEEL_TEMPERATURE_KEY = "vcu_back_wheel_temperature"
    const val DB_C10_HARD_VERSION_KEY = "db_c10_hard_version"
    const val VCU_FRONT_WHEEL_UPDATE_TIMSTAMP_KEY = "vcu_front_wheel_update_timstamp"
    const val DB_CFG_KEY = "db_cfg"
    const val DB_CMD_KEY = "db_cmd"
    const val FOC_APP_SOFT_VERSION_KEY = "foc_app_soft_version"
    const val BMS_B_APP_SOFT_VERSION_KEY = "bms_b_app_soft_version"
    const val ECU_ESTIMATED_MILEAGE_PER_SOC_KEY = "ecu_estimated_mileage_per_soc"
    const val DB_LAP_TRIP_MILEAGE_KEY = "db_lap_trip_mileage"
    const val ECU_HEADING_KEY = "ecu_heading"
    const val VCU_DB_STATUS_KEY = "vcu_db_status"
    const val ECU_DB_NAVIGATION_RATE_KEY = "ecu_db_navigation_rate"
    /**
     * Mapped to code 04000D, directly after VCU_CAR_PARAMETER_KEY at 04000C; both are U32 fields.
     */
    const val VCU_CAR_PARAMETER2_KEY = "vcu_car_parameter2"
    const val BMS_A_PACK_CYCLE_KEY = "bms_a_pack_cycle"
    const val BLE_HARD_VERSION_KEY = "ble_hard_version"
    /**
     * The three expire-timestamp keys are registered as 4-length HEX fields, not as U32 like the
     * VCU_POWER_ON_PWD* keys they sit beside in the code table, so their values are hex text
     * rather than numbers.
     */
    const val VCU_POWER_ON_PWD3_EXPIRE_TIMESTAMP_KEY = "vcu_power_on_pwd3_expire_timestamp"
    const val VCU_FRONT_WHEEL_STATUS_KEY = "vcu_front_wheel_status"
    const val BLE_APP_SIGNAL_THRESHOLD_KEY = "ble_app_signal_threshold"
    const val VCU_DB_BAT_SOC_KEY = "vcu_db_bat_soc"
    const val BMS_B_PACK_CYCLE_KEY = "bms_b_pack_cycle"
    const val VCU_FRONT_WHEEL_PRESSURE_KEY = "vcu_front_wheel_pressure"
    const val ECU_DB_NAVIGATION_REMAIN_MILEAGE_KEY = "ecu_db_navigation_remain_mileage"
    const val ECU_TIMESTAMP_KEY = "ecu_timestamp"
    const val DB_APP_SOFT_VERSION_KEY = "db_app_soft_version"
    const val BMS_C_PACK_CYCLE_KEY = "bms_c_pack_cycle"
    const val BLE_GLOBAL_STATE_KEY = "ble_global_state"
    const val ECU_LONGITUDE_KEY = "ecu_longitude"
    const val VCU_NFC_STATE_KEY = "vcu_nfc_state"
    const val FOC_CMD_KEY = "foc_cmd"
    const val VCU_NFC_CFG_KEY = "vcu_nfc_cfg"
    const val VCU_NFC_CMD_KEY = "vcu_nfc_cmd"
    const val VCU_HUB_RCU_RCW_LENGTH_KEY = "vcu_hub_rcu_rcw_length"
    const val VCU_BASICS_CMD_KEY = "vcu_basics_cmd"
    const val BLE_CAR_STATE_KEY = "ble_car_state"
    const val VCU_CAR_PARAMETER_KEY = "vcu_car_parameter"
    const val DB_TRACK_MARK_TIMESTAMP_KEY = "db_track_mark_timestamp"
    const val BLE_BLEKEY_SIGNAL_THRESHOLD_KEY = "ble_blekey_signal_threshold"
    const val VCU_FOC_FUNC_SET_KEY = "vcu_foc_func_set"
    const val VCU_NOSPEED_AUTO_ACCOFF_TIME_KEY = "vcu_nospeed_auto_accoff_time"
    const val VCU_FRONT_WHEEL_TEMPERATURE_KEY = "vcu_front_wheel_temperature"
    const val VCU_DB_BAT2_SOC_KEY = "vcu_db_bat2_soc"
    const val VCU_DB_BAT3_SOC_KEY = "vcu_db_bat3_soc"
    const val BMS_A_APP_SOFT_VERSION_KEY = "bms_a_app_soft_version"
    const val ECU_DB_NAVIGATION_TEXT_TURN_INFORMATION_KEY = "ecu_db_navigation_text_turn_information"
    const val VCU_BACK_WHEEL_PRESSURE_H_KEY = "vcu_back_wheel_pressure_h"
    const val VCU_BACK_WHEEL_PRESSURE_L_KEY = "vcu_back_wheel_pressure_l"
    const val ECU_LATITUDE_KEY = "ecu_latitude"
    const val DB_HARD_VERSION_KEY = "db_hard_version"
    const val VCU_CAR_STATE_EX_KEY = "vcu_car_state_ex"
    const val ECU_DB_NAVIGATION_REMAIN_MIN_KEY = "ecu_db_navigation_remain_min"
    const val VCU_CFG2_MASK_KEY = "vcu_cfg2_mask"
    const val BLE_CFG_KEY = "ble_cfg"
    const val BLE_CMD_KEY = "ble_cmd"
    const val VCU_POWER_ON_PWD2_EXPIRE_TIMESTAMP_KEY = "vcu_power_on_pwd2_expire_timestamp"
    const val BMS_C_HARD_VERSION_KEY = "bms_c_hard_version"
    const val DB_STATE_RT_KEY = "db_state_rt"
    const val BMS_C_SERIAL_NUMBER_KEY = "bms_c_serial_number"
    const val DB_USRDEF_SKIN_BACKGROUND_ID_KEY = "db_usrdef_skin_background_id"
    const val ECU_DB_NAVIGATION_DISTANCE_KEY = "ecu_db_navigation_distance"
    const val VCU_FOC_EBS_LEVEL_SET_KEY = "vcu_foc_ebs_level_set"
    const val VCU_BLE_FRONT_WHEEL_MAC_KEY = "vcu_ble_front_wheel_mac"
    const val FOC_PARAMETER_KEY = "foc_parameter"
    const val VCU_CFG_KEY = "vcu_cfg"
    const val VCU_CMD_KEY = "vcu_cmd"
    const val VCU_BLE_BACK_WHEEL_MAC_KEY = "vcu_ble_back_wheel_mac"
    const val VCU_VEHICLE_AUTO_OFF_TYPE_SET_KEY = "vcu_vehicle_auto_off_type_set"
    const val VCU_TOTAL_MILEAGE_KEY = "vcu_total_mileage"
    const val VCU_HUB_RCU_BSD_DEGREE_KEY = "vcu_hub_rcu_bsd_degree"
    const val VCU_POWER_ON_PWD_KEY = "vcu_power_on_pwd"
    const val VCU_CRASH_ACC_Y_THRESHOLD_KEY = "vcu_crash_acc_y_threshold"
    const val DB_USRDEF_SKIN_CIRCLE_ID_KEY = "db_usrdef_skin_circle_id"
    const val BMS_B_HARD_VERSION_KEY = "bms_b_hard_version"
    const val ECU_SHAKING_VALUE_KEY = "ecu_shaking_value"
    const val BLE_MOTOR_VOLUME_LEVEL_KEY = "ble_motor_volume_level"
    const val VCU_CFG2_KEY = "vcu_cfg2"
    const val DB_USRDEF_SKIN_FOREGROUND_ID_KEY = "db_usrdef_skin_foreground_id"
    const val DB_C10_APP_SOFT_VERSION_KEY = "db_c10_app_soft_version"
    const val BLE_APP_SOFT_VERSION_KEY = "ble_app_soft_version"
    const val VCU_FRONT_WHEEL_PRESSURE_H_KEY = "vcu_front_wheel_pressure_h"
    const val VCU_FRONT_WHEEL_PRESSURE_L_KEY = "vcu_front_wheel_pressure_l"
    const val VCU_VEHICLE_AUTO_OFF_TIME_S_KEY = "vcu_vehicle_auto_off_time_s"
    const val NBC_CHARGE_OUTPOWER_RT_KEY = "nbc_charge_outpower_rt"
    const val VCU_POWER_ON_PWD1_EXPIRE_TIMESTAMP_KEY = "vcu_power_on_pwd1_expire_timestamp"
    const val FOC_GEARS_KEY = "foc_gears"
    const val BMS_A_HARD_VERSION_KEY = "bms_a_hard_version"
    const val VCU_LOCK_STA_KEY = "vcu_lock_sta"
    const val DB_TRACK_MARK_INDEX_KEY = "db_track_mark_index"
    const val VCU_DB_GEARS_KEY = "vcu_db_gears"
    const val VCU_DB_SPEED_KEY = "vcu_db_speed"
    const val DB_DECORATIVE_LED_BRIGHTNESS_KEY = "db_decorative_led_brightness"
    const val DB_CALL_NUMBER_KEY = "db_call_number"
    const val BMS_A_SERIAL_NUMBER_KEY = "bms_a_serial_number"
    const val DB_LAP_GROUP_INDEX_KEY = "db_lap_group_index"
    const val ECU_BLE_APP_RANDOM_NUM_KEY = "ecu_ble_app_random_num"
    const val BLE_SERIAL_NUMBER_KEY = "ble_serial_number"
    const val VCU_USRDEF_MAX_NUM_KEY = "vcu_usrdef_max_num"
    const val DB_SERIAL_NUMBER_KEY = "db_serial_number"
    const val BLE_PARAMETER_KEY = "ble_parameter"
    const val VCU_FOC_MASTER_CFG_KEY = "vcu_foc_master_cfg"
    const val VCU_DB_STATUS2_KEY = "vcu_db_status2"
    const val VCU_HUB_RCU_LIGHT_PERCENT_KEY = "vcu_hub_rcu_light_percent"
    const val DB_CALL_NAME_KEY = "db_call_name"
    const val VCU_BACK_WHEEL_PRESSURE_KEY = "vcu_back_wheel_pressure"
    const val VCU_NBC_CHARGE_POWER_SET_KEY = "vcu_nbc_charge_power_set"
    const val BLE_VOLUME_LEVEL_MAX_KEY = "ble_volume_level_max"
    /**
     * "battary" is the spelling lookups match; it maps to code 01001A as a U8 field.
     */
    const val ECU_BATTARY_KEY = "ecu_battary"
    const val BMS_C_APP_SOFT_VERSION_KEY = "bms_c_app_soft_version"
    const val VCU_CRASH_FALL_TIME_THRESHOLD_KEY = "vcu_crash_fall_time_threshold"
    const val BLE_STATUS_KEY = "ble_status"
    const val VCU_FOC_USRMODE_TYPE_KEY = "vcu_foc_usrmode_type"
    const val DB_WIFI_PROJECTION_INFO_KEY = "db_wifi_projection_info"
    const val DB_STATE_KEY = "db_state"
    const val BLE_SIGNAL_THRESHOLD_DM_KEY = "ble_signal_threshold_dm"
    /**
     * The five NFC child-ID keys map to 0400E5, E6, E7, E8 and then EB; E9 and EA belong to
     * VCU_CFG2_MASK_KEY and VCU_CFG2_KEY, so the child codes are not one contiguous run.
     */
    const val VCU_NFC_ID_CHILD1_KEY = "vcu_nfc_id_child1"
    const val VCU_NFC_ID_CHILD2_KEY = "vcu_nfc_id_child2"
    const val VCU_NFC_ID_CHILD3_KEY = "vcu_nfc_id_child3"
    const val VCU_NFC_ID_CHILD4_KEY = "vcu_nfc_id_child4"
    const val VCU_NFC_ID_CHILD5_KEY = "vcu_nfc_id_child5"
    /**
     * Voice keys 1 to 15 map to consecutive codes: voice n has code 0x0400F8 + n, e.g. voice1 is
     * 0400F9, voice8 is 040100 and voice15 is 040107, each as a 4-length HEX field.
     */
    const val VCU_USRDEF_VOICE1_KEY = "vcu_usrdef_voice1"
    const val VCU_USRDEF_VOICE2_KEY = "vcu_usrdef_voice2"
    const val VCU_USRDEF_VOICE3_KEY = "vcu_usrdef_voice3"
    const val VCU_USRDEF_VOICE4_KEY = "vcu_usrdef_voice4"
    const val VCU_USRDEF_VOICE5_KEY = "vcu_usrdef_voice5"
    const val VCU_USRDEF_VOICE6_KEY = "vcu_usrdef_voice6"
    const val VCU_USRDEF_VOICE7_KEY = "vcu_usrdef_voice7"
    const val VCU_USRDEF_VOICE8_KEY = "vcu_usrdef_voice8"
    const val VCU_USRDEF_VOICE9_KEY = "vcu_usrdef_voice9"
    /**
     * BLE voice-ID keys 1 to 7 map to 0x070031 + n (070032 to 070038), each as U16.
     */
    const val BLE_USRDEF_VOICE_ID1_KEY = "ble_usrdef_voice_id1"
    const val BLE_USRDEF_VOICE_ID2_KEY = "ble_usrdef_voice_id2"
    const val BLE_USRDEF_VOICE_ID3_KEY = "ble_usrdef_voice_id3"
    const val BLE_USRDEF_VOICE_ID4_KEY = "ble_usrdef_voice_id4"
    const val BLE_USRDEF_VOICE_ID5_KEY = "ble_usrdef_voice_id5"
    const val BLE_USRDEF_VOICE_ID6_KEY = "ble_usrdef_voice_id6"
    const val BLE_USRDEF_VOICE_ID7_KEY = "ble_usrdef_voice_id7"
    /**
     * Password keys and their expire timestamps interleave in the code table: PWD 04010C, PWD1
     * expire 04010D, PWD_2 04010E, PWD2 expire 04010F, PWD_3 040110, PWD3 expire 040111.
     */
    const val VCU_POWER_ON_PWD_2_KEY = "vcu_power_on_pwd_2"
    const val VCU_POWER_ON_PWD_3_KEY = "vcu_power_on_pwd_3"
    /**
     * Voice keys 10 to 15 are declared after the password keys but continue the voice code
     * sequence at 040102 to 040107.
     */
    const val VCU_USRDEF_VOICE10_KEY = "vcu_usrdef_voice10"
    const val VCU_USRDEF_VOICE11_KEY = "vcu_usrdef_voice11"
    const val VCU_USRDEF_VOICE12_KEY = "vcu_usrdef_voice12"
    const val VCU_USRDEF_VOICE13_KEY = "vcu_usrdef_voice13"
    const val VCU_USRDEF_VOICE14_KEY = "vcu_usrdef_voice14"
    const val VCU_USRDEF_VOICE15_KEY = "vcu_usrdef_voice15"

    /**
     * Builds the field registered under [fieldName]; the value is [defaultValue] unless
     * [ignoreDefault] is set or it is null, in which case it is empty. Returns null for unknown names.
     */
    private fun lookupField(fieldName: String, ignoreDefault: Boolean, defaultValue: String?): DataField? {
        // This local shadows the parameter of the same name, so every branch below reads the
        // resolved non-null string. Example: ignoreDefault = false with "7" yields "7";
        // ignoreDefault = true with "7", or false with null, yields "".
        val defaultValue = if(!ignoreDefault && defaultValue != null) {
            defaultValue
        } else {
            ""
        }

        // A when on a String compares with equals, so matching is exact and case-sensitive:
        // "VCU_CFG" or " vcu_cfg" falls through to the null return. Each branch passes the key it
        // matched as the field name, and the first two code characters follow the name prefix: 01
        // ecu_, 04 vcu_, 05 db_, 07 ble_, 0F nbc_, 10 foc_, 11 bms_a_, 12 bms_b_, 13 bms_c_.
        when (fieldName) {
            // Two factories are used: createInferredWithValue takes a type tag (U8, S8, U16, S16,
            // U32, F32 or F64 in this table) instead of a length, while createWithValue takes an
            // explicit length and an encoding ("HEX", "US-ASCII" or "UTF-8").
            VCU_CRASH_ACC_X_THRESHOLD_KEY -> return DataField.createInferredWithValue(VCU_CRASH_ACC_X_THRESHOLD_KEY, "0400F7", "F32", defaultValue)
            // Front and back wheel fields follow one layout offset by 5: front pressure,
            // temperature and status at 040079, 7A, 7B; back at 04007E, 7F, 80. The H/L pressure
            // pairs sit at 83/84 (front) and 85/86 (back).
            VCU_BACK_WHEEL_STATUS_KEY -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_STATUS_KEY, "040080", "U16", defaultValue)
            VCU_CAR_STATE_KEY -> return DataField.createInferredWithValue(VCU_CAR_STATE_KEY, "04002F", "U32", defaultValue)
            DB_APP_CMD_KEY -> return DataField.createInferredWithValue(DB_APP_CMD_KEY, "050038", "U16", defaultValue)
            // S16 is one of the signed tags in this table, alongside S8 used for temperatures and
            // gear fields.
            ECU_UTC_KEY -> return DataField.createInferredWithValue(ECU_UTC_KEY, "010006", "S16", defaultValue)
            BLE_VOLUME_LEVEL_KEY -> return DataField.createInferredWithValue(BLE_VOLUME_LEVEL_KEY, "07001A", "U8", defaultValue)
            DB_LAP_TRIP_TIME_KEY -> return DataField.createInferredWithValue(DB_LAP_TRIP_TIME_KEY, "050032", "U32", defaultValue)
            ECU_BLE_STATUS_KEY -> return DataField.createInferredWithValue(ECU_BLE_STATUS_KEY, "010085", "U32", defaultValue)
            VCU_FOC_DEFAULT_GEAR_KEY -> return DataField.createInferredWithValue(VCU_FOC_DEFAULT_GEAR_KEY, "04008E", "S8", defaultValue)
            VCU_DB_F_CODE_KEY -> return DataField.createInferredWithValue(VCU_DB_F_CODE_KEY, "040042", "U32", defaultValue)
            VCU_BMS_END_SOC_SET_KEY -> return DataField.createInferredWithValue(VCU_BMS_END_SOC_SET_KEY, "04008F", "U8", defaultValue)
            VCU_BACK_WHEEL_TEMPERATURE_KEY -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_TEMPERATURE_KEY, "04007F", "S8", defaultValue)
            DB_CFG_KEY -> return DataField.createInferredWithValue(DB_CFG_KEY, "050010", "U32", defaultValue)
            DB_CMD_KEY -> return DataField.createInferredWithValue(DB_CMD_KEY, "05000B", "U32", defaultValue)
            // The code is written in lower case ("01002d") and passed to the factory unchanged;
            // findByCode upper-cases only the code it is given before matching, so any
            // case-sensitive comparison of this field's code will see the lower-case form.
            ECU_ESTIMATED_MILEAGE_PER_SOC_KEY -> return DataField.createInferredWithValue(ECU_ESTIMATED_MILEAGE_PER_SOC_KEY, "01002d", "U16", defaultValue)
            DB_LAP_TRIP_MILEAGE_KEY -> return DataField.createInferredWithValue(DB_LAP_TRIP_MILEAGE_KEY, "050031", "U16", defaultValue)
            // Heading and the two crash-threshold fields use F32, while latitude and longitude use
            // F64.
            ECU_HEADING_KEY -> return DataField.createInferredWithValue(ECU_HEADING_KEY, "010057", "F32", defaultValue)
            VCU_DB_STATUS_KEY -> return DataField.createInferredWithValue(VCU_DB_STATUS_KEY, "040043", "U32", defaultValue)
            ECU_DB_NAVIGATION_RATE_KEY -> return DataField.createInferredWithValue(ECU_DB_NAVIGATION_RATE_KEY, "01007E", "S8", defaultValue)
            VCU_CAR_PARAMETER2_KEY -> return DataField.createInferredWithValue(VCU_CAR_PARAMETER2_KEY, "04000D", "U32", defaultValue)
            // The three pack-cycle keys share the low code 009A under prefixes 11, 12 and 13; the
            // same pattern holds for app software version (0002), hard version (0004) and serial
            // number (0005).
            BMS_A_PACK_CYCLE_KEY -> return DataField.createInferredWithValue(BMS_A_PACK_CYCLE_KEY, "11009A", "U16", defaultValue)
            // Registered as a 4-length HEX field with createWithValue, so the default string is
            // handed over as hex text rather than as a numeric U32 value.
            VCU_POWER_ON_PWD3_EXPIRE_TIMESTAMP_KEY -> return DataField.createWithValue(VCU_POWER_ON_PWD3_EXPIRE_TIMESTAMP_KEY, "040111", 4, "HEX", defaultValue)
            VCU_FRONT_WHEEL_STATUS_KEY -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_STATUS_KEY, "04007B", "U16", defaultValue)
            BLE_APP_SIGNAL_THRESHOLD_KEY -> return DataField.createInferredWithValue(BLE_APP_SIGNAL_THRESHOLD_KEY, "070019", "S16", defaultValue)
            VCU_DB_BAT_SOC_KEY -> return DataField.createInferredWithValue(VCU_DB_BAT_SOC_KEY, "040048", "U16", defaultValue)
            BMS_B_PACK_CYCLE_KEY -> return DataField.createInferredWithValue(BMS_B_PACK_CYCLE_KEY, "12009A", "U16", defaultValue)
            VCU_FRONT_WHEEL_PRESSURE_KEY -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_PRESSURE_KEY, "040079", "U16", defaultValue)
            ECU_DB_NAVIGATION_REMAIN_MILEAGE_KEY -> return DataField.createInferredWithValue(ECU_DB_NAVIGATION_REMAIN_MILEAGE_KEY, "010076", "U16", defaultValue)
            ECU_TIMESTAMP_KEY -> return DataField.createInferredWithValue(ECU_TIMESTAMP_KEY, "010007", "U32", defaultValue)
            BMS_C_PACK_CYCLE_KEY -> return DataField.createInferredWithValue(BMS_C_PACK_CYCLE_KEY, "13009A", "U16", defaultValue)
            // Longitude and latitude sit at adjacent codes 010050 and 010051, both F64.
            ECU_LONGITUDE_KEY -> return DataField.createInferredWithValue(ECU_LONGITUDE_KEY, "010050", "F64", defaultValue)
            VCU_NFC_STATE_KEY -> return DataField.createInferredWithValue(VCU_NFC_STATE_KEY, "0400ED", "U32", defaultValue)
            // FOC_CMD_KEY uses low code 000B, the same low code as DB_CMD_KEY (05000B); only the
            // prefix tells them apart.
            FOC_CMD_KEY -> return DataField.createInferredWithValue(FOC_CMD_KEY, "10000B", "U32", defaultValue)
            VCU_NFC_CFG_KEY -> return DataField.createInferredWithValue(VCU_NFC_CFG_KEY, "0400E0", "U32", defaultValue)
            VCU_NFC_CMD_KEY -> return DataField.createInferredWithValue(VCU_NFC_CMD_KEY, "0400E1", "U16", defaultValue)
            VCU_HUB_RCU_RCW_LENGTH_KEY -> return DataField.createInferredWithValue(VCU_HUB_RCU_RCW_LENGTH_KEY, "04011F", "U16", defaultValue)
            // VCU_BASICS_CMD_KEY at 04000A has no case in findByCode, so from this object it is
            // reachable by name only; findByCode("04000A") goes to BleFieldCatalog.
            VCU_BASICS_CMD_KEY -> return DataField.createInferredWithValue(VCU_BASICS_CMD_KEY, "04000A", "U32", defaultValue)
            BLE_CAR_STATE_KEY -> return DataField.createInferredWithValue(BLE_CAR_STATE_KEY, "07003B", "U32", defaultValue)
            VCU_CAR_PARAMETER_KEY -> return DataField.createInferredWithValue(VCU_CAR_PARAMETER_KEY, "04000C", "U32", defaultValue)
            BLE_BLEKEY_SIGNAL_THRESHOLD_KEY -> return DataField.createInferredWithValue(BLE_BLEKEY_SIGNAL_THRESHOLD_KEY, "070018", "S16", defaultValue)
            VCU_NOSPEED_AUTO_ACCOFF_TIME_KEY -> return DataField.createInferredWithValue(VCU_NOSPEED_AUTO_ACCOFF_TIME_KEY, "04006F", "U32", defaultValue)
            VCU_FRONT_WHEEL_TEMPERATURE_KEY -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_TEMPERATURE_KEY, "04007A", "S8", defaultValue)
            VCU_DB_BAT2_SOC_KEY -> return DataField.createInferredWithValue(VCU_DB_BAT2_SOC_KEY, "040049", "U16", defaultValue)
            VCU_DB_BAT3_SOC_KEY -> return DataField.createInferredWithValue(VCU_DB_BAT3_SOC_KEY, "040063", "U16", defaultValue)
            VCU_BACK_WHEEL_PRESSURE_H_KEY -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_PRESSURE_H_KEY, "040085", "U16", defaultValue)
            VCU_BACK_WHEEL_PRESSURE_L_KEY -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_PRESSURE_L_KEY, "040086", "U16", defaultValue)
            ECU_LATITUDE_KEY -> return DataField.createInferredWithValue(ECU_LATITUDE_KEY, "010051", "F64", defaultValue)
            VCU_CAR_STATE_EX_KEY -> return DataField.createInferredWithValue(VCU_CAR_STATE_EX_KEY, "040030", "U32", defaultValue)
            ECU_DB_NAVIGATION_REMAIN_MIN_KEY -> return DataField.createInferredWithValue(ECU_DB_NAVIGATION_REMAIN_MIN_KEY, "010077", "U16", defaultValue)
            VCU_CFG2_MASK_KEY -> return DataField.createInferredWithValue(VCU_CFG2_MASK_KEY, "0400E9", "U32", defaultValue)
            // BLE config, command and status sit at 07000D, 07000F and 070010, all U32.
            BLE_CFG_KEY -> return DataField.createInferredWithValue(BLE_CFG_KEY, "07000D", "U32", defaultValue)
            BLE_CMD_KEY -> return DataField.createInferredWithValue(BLE_CMD_KEY, "07000F", "U32", defaultValue)
            VCU_POWER_ON_PWD2_EXPIRE_TIMESTAMP_KEY -> return DataField.createWithValue(VCU_POWER_ON_PWD2_EXPIRE_TIMESTAMP_KEY, "04010F", 4, "HEX", defaultValue)
            // Version and serial-number strings use US-ASCII with length 8, except the BMS and DB
            // serial numbers and DB_CALL_NUMBER_KEY, which use 16.
            BMS_C_HARD_VERSION_KEY -> return DataField.createWithValue(BMS_C_HARD_VERSION_KEY, "130004", 8, "US-ASCII", defaultValue)
            DB_STATE_RT_KEY -> return DataField.createInferredWithValue(DB_STATE_RT_KEY, "05001B", "U32", defaultValue)
            BMS_C_SERIAL_NUMBER_KEY -> return DataField.createWithValue(BMS_C_SERIAL_NUMBER_KEY, "130005", 16, "US-ASCII", defaultValue)
            DB_USRDEF_SKIN_BACKGROUND_ID_KEY -> return DataField.createInferredWithValue(DB_USRDEF_SKIN_BACKGROUND_ID_KEY, "05003f", "U16", defaultValue)
            ECU_DB_NAVIGATION_DISTANCE_KEY -> return DataField.createInferredWithValue(ECU_DB_NAVIGATION_DISTANCE_KEY, "010078", "U16", defaultValue)
            VCU_FOC_EBS_LEVEL_SET_KEY -> return DataField.createInferredWithValue(VCU_FOC_EBS_LEVEL_SET_KEY, "0400F2", "U8", defaultValue)
            // The wheel MAC fields are 8-length HEX, twice the length of the NFC ID and voice HEX
            // fields.
            VCU_BLE_FRONT_WHEEL_MAC_KEY -> return DataField.createWithValue(VCU_BLE_FRONT_WHEEL_MAC_KEY, "0400EF", 8, "HEX", defaultValue)
            FOC_PARAMETER_KEY -> return DataField.createInferredWithValue(FOC_PARAMETER_KEY, "100028", "U32", defaultValue)
            VCU_CFG_KEY -> return DataField.createInferredWithValue(VCU_CFG_KEY, "04006E", "U32", defaultValue)
            VCU_CMD_KEY -> return DataField.createInferredWithValue(VCU_CMD_KEY, "040072", "U16", defaultValue)
            VCU_BLE_BACK_WHEEL_MAC_KEY -> return DataField.createWithValue(VCU_BLE_BACK_WHEEL_MAC_KEY, "0400F0", 8, "HEX", defaultValue)
            VCU_VEHICLE_AUTO_OFF_TYPE_SET_KEY -> return DataField.createInferredWithValue(VCU_VEHICLE_AUTO_OFF_TYPE_SET_KEY, "040125", "U8", defaultValue)
            VCU_TOTAL_MILEAGE_KEY -> return DataField.createInferredWithValue(VCU_TOTAL_MILEAGE_KEY, "040069", "U32", defaultValue)
            VCU_HUB_RCU_BSD_DEGREE_KEY -> return DataField.createInferredWithValue(VCU_HUB_RCU_BSD_DEGREE_KEY, "040120", "U8", defaultValue)
            // The power-on password itself is a U32 field, unlike its expire timestamps registered
            // as HEX.
            VCU_POWER_ON_PWD_KEY -> return DataField.createInferredWithValue(VCU_POWER_ON_PWD_KEY, "04010C", "U32", defaultValue)
            VCU_CRASH_ACC_Y_THRESHOLD_KEY -> return DataField.createInferredWithValue(VCU_CRASH_ACC_Y_THRESHOLD_KEY, "0400F8", "F32", defaultValue)
            DB_USRDEF_SKIN_CIRCLE_ID_KEY -> return DataField.createInferredWithValue(DB_USRDEF_SKIN_CIRCLE_ID_KEY, "050040", "U16", defaultValue)
            BMS_B_HARD_VERSION_KEY -> return DataField.createWithValue(BMS_B_HARD_VERSION_KEY, "120004", 8, "US-ASCII", defaultValue)
            ECU_SHAKING_VALUE_KEY -> return DataField.createInferredWithValue(ECU_SHAKING_VALUE_KEY, "010028", "U8", defaultValue)
            BLE_MOTOR_VOLUME_LEVEL_KEY -> return DataField.createInferredWithValue(BLE_MOTOR_VOLUME_LEVEL_KEY, "07001B", "U8", defaultValue)
            VCU_CFG2_KEY -> return DataField.createInferredWithValue(VCU_CFG2_KEY, "0400EA", "U32", defaultValue)
            DB_USRDEF_SKIN_FOREGROUND_ID_KEY -> return DataField.createInferredWithValue(DB_USRDEF_SKIN_FOREGROUND_ID_KEY, "05003e", "U16", defaultValue)
            // The DB_C10 keys use low codes 001F and 0021, separate from the plain DB version
            // codes 050002 and 050004.
            DB_C10_APP_SOFT_VERSION_KEY -> return DataField.createWithValue(DB_C10_APP_SOFT_VERSION_KEY, "05001F", 8, "US-ASCII", defaultValue)
            BLE_APP_SOFT_VERSION_KEY -> return DataField.createWithValue(BLE_APP_SOFT_VERSION_KEY, "070002", 8, "US-ASCII", defaultValue)
            VCU_FRONT_WHEEL_PRESSURE_H_KEY -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_PRESSURE_H_KEY, "040083", "U16", defaultValue)
            VCU_FRONT_WHEEL_PRESSURE_L_KEY -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_PRESSURE_L_KEY, "040084", "U16", defaultValue)
            VCU_VEHICLE_AUTO_OFF_TIME_S_KEY -> return DataField.createInferredWithValue(VCU_VEHICLE_AUTO_OFF_TIME_S_KEY, "040132", "U16", defaultValue)
            // The NBC charge output power fields use prefix 0F, realtime at 0F000D and max at
            // 0F000C, both U32.
            NBC_CHARGE_OUTPOWER_RT_KEY -> return DataField.createInferredWithValue(NBC_CHARGE_OUTPOWER_RT_KEY, "0F000D", "U32", defaultValue)
            VCU_POWER_ON_PWD1_EXPIRE_TIMESTAMP_KEY -> return DataField.createWithValue(VCU_POWER_ON_PWD1_EXPIRE_TIMESTAMP_KEY, "04010D", 4, "HEX", defaultValue)
            FOC_GEARS_KEY -> return DataField.createInferredWithValue(FOC_GEARS_KEY, "10001D", "S8", defaultValue)
            BMS_A_HARD_VERSION_KEY -> return DataField.createWithValue(BMS_A_HARD_VERSION_KEY, "110004", 8, "US-ASCII", defaultValue)
            VCU_LOCK_STA_KEY -> return DataField.createInferredWithValue(VCU_LOCK_STA_KEY, "04006C", "U32", defaultValue)
            DB_TRACK_MARK_INDEX_KEY -> return DataField.createInferredWithValue(DB_TRACK_MARK_INDEX_KEY, "050033", "U16", defaultValue)
            VCU_DB_GEARS_KEY -> return DataField.createInferredWithValue(VCU_DB_GEARS_KEY, "04004B", "S8", defaultValue)
            VCU_DB_SPEED_KEY -> return DataField.createInferredWithValue(VCU_DB_SPEED_KEY, "040045", "U16", defaultValue)
            DB_DECORATIVE_LED_BRIGHTNESS_KEY -> return DataField.createInferredWithValue(DB_DECORATIVE_LED_BRIGHTNESS_KEY, "050039", "U8", defaultValue)
            BMS_A_SERIAL_NUMBER_KEY -> return DataField.createWithValue(BMS_A_SERIAL_NUMBER_KEY, "110005", 16, "US-ASCII", defaultValue)
            DB_LAP_GROUP_INDEX_KEY -> return DataField.createInferredWithValue(DB_LAP_GROUP_INDEX_KEY, "050030", "U16", defaultValue)
            // The only code in this table whose middle byte is not 00 (01089E); it still carries
            // the 01 prefix of the other ecu_ keys.
            ECU_BLE_APP_RANDOM_NUM_KEY -> return DataField.createInferredWithValue(ECU_BLE_APP_RANDOM_NUM_KEY, "01089E", "U32", defaultValue)
            BLE_SERIAL_NUMBER_KEY -> return DataField.createWithValue(BLE_SERIAL_NUMBER_KEY, "070005", 8, "US-ASCII", defaultValue)
            VCU_USRDEF_MAX_NUM_KEY -> return DataField.createInferredWithValue(VCU_USRDEF_MAX_NUM_KEY, "040108", "U8", defaultValue)
            BLE_PARAMETER_KEY -> return DataField.createInferredWithValue(BLE_PARAMETER_KEY, "070008", "U32", defaultValue)
            VCU_FOC_MASTER_CFG_KEY -> return DataField.createInferredWithValue(VCU_FOC_MASTER_CFG_KEY, "0400F4", "U8", defaultValue)
            VCU_DB_STATUS2_KEY -> return DataField.createInferredWithValue(VCU_DB_STATUS2_KEY, "040044", "U32", defaultValue)
            VCU_HUB_RCU_LIGHT_PERCENT_KEY -> return DataField.createInferredWithValue(VCU_HUB_RCU_LIGHT_PERCENT_KEY, "040121", "U8", defaultValue)
            VCU_BACK_WHEEL_PRESSURE_KEY -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_PRESSURE_KEY, "04007E", "U16", defaultValue)
            VCU_NBC_CHARGE_POWER_SET_KEY -> return DataField.createInferredWithValue(VCU_NBC_CHARGE_POWER_SET_KEY, "040092", "U16", defaultValue)
            BLE_VOLUME_LEVEL_MAX_KEY -> return DataField.createInferredWithValue(BLE_VOLUME_LEVEL_MAX_KEY, "07002C", "U8", defaultValue)
            ECU_BATTARY_KEY -> return DataField.createInferredWithValue(ECU_BATTARY_KEY, "01001A", "U8", defaultValue)
            BMS_C_APP_SOFT_VERSION_KEY -> return DataField.createWithValue(BMS_C_APP_SOFT_VERSION_KEY, "130002", 8, "US-ASCII", defaultValue)
            VCU_CRASH_FALL_TIME_THRESHOLD_KEY -> return DataField.createInferredWithValue(VCU_CRASH_FALL_TIME_THRESHOLD_KEY, "040093", "U16", defaultValue)
            BLE_STATUS_KEY -> return DataField.createInferredWithValue(BLE_STATUS_KEY, "070010", "U32", defaultValue)
            VCU_FOC_USRMODE_TYPE_KEY -> return DataField.createInferredWithValue(VCU_FOC_USRMODE_TYPE_KEY, "0400F3", "U8", defaultValue)
            BLE_SIGNAL_THRESHOLD_DM_KEY -> return DataField.createInferredWithValue(BLE_SIGNAL_THRESHOLD_DM_KEY, "07003D", "U16", defaultValue)
            // NFC child IDs are 4-length HEX fields; see the key declarations for the E9/EA gap
            // before child 5.
            VCU_NFC_ID_CHILD1_KEY -> return DataField.createWithValue(VCU_NFC_ID_CHILD1_KEY, "0400E5", 4, "HEX", defaultValue)
            VCU_NFC_ID_CHILD2_KEY -> return DataField.createWithValue(VCU_NFC_ID_CHILD2_KEY, "0400E6", 4, "HEX", defaultValue)
            VCU_NFC_ID_CHILD3_KEY -> return DataField.createWithValue(VCU_NFC_ID_CHILD3_KEY, "0400E7", 4, "HEX", defaultValue)
            VCU_NFC_ID_CHILD4_KEY -> return DataField.createWithValue(VCU_NFC_ID_CHILD4_KEY, "0400E8", 4, "HEX", defaultValue)
            VCU_NFC_ID_CHILD5_KEY -> return DataField.createWithValue(VCU_NFC_ID_CHILD5_KEY, "0400EB", 4, "HEX", defaultValue)
            // Voice slots 1 to 9 use codes 0400F9 through 040101 as 4-length HEX; slots 10 to 15
            // continue at 040102 below.
            VCU_USRDEF_VOICE1_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE1_KEY, "0400F9", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE2_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE2_KEY, "0400FA", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE3_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE3_KEY, "0400FB", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE4_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE4_KEY, "0400FC", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE5_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE5_KEY, "0400FD", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE6_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE6_KEY, "0400FE", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE7_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE7_KEY, "0400FF", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE8_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE8_KEY, "040100", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE9_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE9_KEY, "040101", 4, "HEX", defaultValue)
            // BLE voice IDs are U16 numbers, while the VCU voice slots above are HEX text.
            BLE_USRDEF_VOICE_ID1_KEY -> return DataField.createInferredWithValue(BLE_USRDEF_VOICE_ID1_KEY, "070032", "U16", defaultValue)
            BLE_USRDEF_VOICE_ID2_KEY -> return DataField.createInferredWithValue(BLE_USRDEF_VOICE_ID2_KEY, "070033", "U16", defaultValue)
            BLE_USRDEF_VOICE_ID3_KEY -> return DataField.createInferredWithValue(BLE_USRDEF_VOICE_ID3_KEY, "070034", "U16", defaultValue)
            BLE_USRDEF_VOICE_ID4_KEY -> return DataField.createInferredWithValue(BLE_USRDEF_VOICE_ID4_KEY, "070035", "U16", defaultValue)
            BLE_USRDEF_VOICE_ID5_KEY -> return DataField.createInferredWithValue(BLE_USRDEF_VOICE_ID5_KEY, "070036", "U16", defaultValue)
            BLE_USRDEF_VOICE_ID6_KEY -> return DataField.createInferredWithValue(BLE_USRDEF_VOICE_ID6_KEY, "070037", "U16", defaultValue)
            BLE_USRDEF_VOICE_ID7_KEY -> return DataField.createInferredWithValue(BLE_USRDEF_VOICE_ID7_KEY, "070038", "U16", defaultValue)
            // PWD_2 and PWD_3 are U32 like VCU_POWER_ON_PWD_KEY, at 04010E and 040110.
            VCU_POWER_ON_PWD_2_KEY -> return DataField.createInferredWithValue(VCU_POWER_ON_PWD_2_KEY, "04010E", "U32", defaultValue)
            VCU_POWER_ON_PWD_3_KEY -> return DataField.createInferredWithValue(VCU_POWER_ON_PWD_3_KEY, "040110", "U32", defaultValue)
            VCU_USRDEF_VOICE10_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE10_KEY, "040102", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE11_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE11_KEY, "040103", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE12_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE12_KEY, "040104", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE13_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE13_KEY, "040105", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE14_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE14_KEY, "040106", 4, "HEX", defaultValue)
            VCU_USRDEF_VOICE15_KEY -> return DataField.createWithValue(VCU_USRDEF_VOICE15_KEY, "040107", 4, "HEX", defaultValue)
            // UTF-8 is used only for names (this key, DB_NAVIGATION_NAME_KEY and
            // DB_CALL_NAME_KEY), the only text fields here whose encoding allows multi-byte
            // characters.
            VCU_FOC_MASTER_NAME_KEY -> return DataField.createWithValue(VCU_FOC_MASTER_NAME_KEY, "040112", 24, "UTF-8", defaultValue)
            // The master-curve field is 16-length HEX, the second largest HEX field after the
            // 40-length Wi-Fi projection info.
            VCU_FOC_MASTER_CURVE_KEY -> return DataField.createWithValue(VCU_FOC_MASTER_CURVE_KEY, "0400F6", 16, "HEX", defaultValue)
            VCU_DB_FULL_C_T_KEY -> return DataField.createInferredWithValue(VCU_DB_FULL_C_T_KEY, "040047", "U16", defaultValue)
            VCU_RCU_SET_KEY -> return DataField.createInferredWithValue(VCU_RCU_SET_KEY, "040090", "U8", defaultValue)
            NBC_CHARGE_OUTPOWER_MAX_KEY -> return DataField.createInferredWithValue(NBC_CHARGE_OUTPOWER_MAX_KEY, "0F000C", "U32", defaultValue)
            VCU_FRONT_WHEEL_UPDATE_TIMSTAMP_KEY -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_UPDATE_TIMSTAMP_KEY, "040087", "U32", defaultValue)
            VCU_BACK_WHEEL_UPDATE_TIMSTAMP_KEY -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_UPDATE_TIMSTAMP_KEY, "040088", "U32", defaultValue)
            ECU_BLE_CMD_KEY -> return DataField.createInferredWithValue(ECU_BLE_CMD_KEY, "010083", "U32", defaultValue)
            FOC_HARD_VERSION_KEY -> return DataField.createWithValue(FOC_HARD_VERSION_KEY, "100004", 8, "US-ASCII", defaultValue)
            FOC_SERIAL_NUMBER_KEY -> return DataField.createWithValue(FOC_SERIAL_NUMBER_KEY, "100005", 8, "US-ASCII", defaultValue)
            // The navigation name has length 32, the longest UTF-8 field in this table.
            DB_NAVIGATION_NAME_KEY -> return DataField.createWithValue(DB_NAVIGATION_NAME_KEY, "050025", 32, "UTF-8", defaultValue)
            DB_FUNC_LIST_KEY -> return DataField.createInferredWithValue(DB_FUNC_LIST_KEY, "05000E", "U32", defaultValue)
            BMS_B_SERIAL_NUMBER_KEY -> return DataField.createWithValue(BMS_B_SERIAL_NUMBER_KEY, "120005", 16, "US-ASCII", defaultValue)
            DB_C10_HARD_VERSION_KEY -> return DataField.createWithValue(DB_C10_HARD_VERSION_KEY, "050021", 8, "US-ASCII", defaultValue)
            FOC_APP_SOFT_VERSION_KEY -> return DataField.createWithValue(FOC_APP_SOFT_VERSION_KEY, "100002", 8, "US-ASCII", defaultValue)
            BMS_B_APP_SOFT_VERSION_KEY -> return DataField.createWithValue(BMS_B_APP_SOFT_VERSION_KEY, "120002", 8, "US-ASCII", defaultValue)
            BLE_HARD_VERSION_KEY -> return DataField.createWithValue(BLE_HARD_VERSION_KEY, "070004", 8, "US-ASCII", defaultValue)
            DB_APP_SOFT_VERSION_KEY -> return DataField.createWithValue(DB_APP_SOFT_VERSION_KEY, "050002", 8, "US-ASCII", defaultValue)
            BLE_GLOBAL_STATE_KEY -> return DataField.createInferredWithValue(BLE_GLOBAL_STATE_KEY, "070006", "U32", defaultValue)
            DB_TRACK_MARK_TIMESTAMP_KEY -> return DataField.createInferredWithValue(DB_TRACK_MARK_TIMESTAMP_KEY, "050035", "U32", defaultValue)
            VCU_FOC_FUNC_SET_KEY -> return DataField.createInferredWithValue(VCU_FOC_FUNC_SET_KEY, "0400F1", "U32", defaultValue)
            BMS_A_APP_SOFT_VERSION_KEY -> return DataField.createWithValue(BMS_A_APP_SOFT_VERSION_KEY, "110002", 8, "US-ASCII", defaultValue)
            ECU_DB_NAVIGATION_TEXT_TURN_INFORMATION_KEY -> return DataField.createInferredWithValue(ECU_DB_NAVIGATION_TEXT_TURN_INFORMATION_KEY, "010081", "U16", defaultValue)
            DB_HARD_VERSION_KEY -> return DataField.createWithValue(DB_HARD_VERSION_KEY, "050004", 8, "US-ASCII", defaultValue)
            DB_CALL_NUMBER_KEY -> return DataField.createWithValue(DB_CALL_NUMBER_KEY, "05002E", 16, "US-ASCII", defaultValue)
            DB_SERIAL_NUMBER_KEY -> return DataField.createWithValue(DB_SERIAL_NUMBER_KEY, "050005", 16, "US-ASCII", defaultValue)
            // DB_CALL_NAME_KEY is UTF-8 while DB_CALL_NUMBER_KEY, also length 16, is US-ASCII.
            DB_CALL_NAME_KEY -> return DataField.createWithValue(DB_CALL_NAME_KEY, "05002D", 16, "UTF-8", defaultValue)
            // The longest field in the table at length 40, registered as HEX text.
            DB_WIFI_PROJECTION_INFO_KEY -> return DataField.createWithValue(DB_WIFI_PROJECTION_INFO_KEY, "05002F", 40, "HEX", defaultValue)
            // Last case; any name not matched above reaches the null return below.
            DB_STATE_KEY -> return DataField.createInferredWithValue(DB_STATE_KEY, "05001C", "U32", defaultValue)
        }

        // Reached only when no branch matched; the require methods turn this null into a
        // NullPointerException, while the private helper itself never throws for an unknown name.
        return null
    }

    /**
     * Looks up a field by its hex [code]; codes not listed here are resolved by [ImageDataSource].
     */
    fun findByCode(code: String): DataField? {
        // Upper-cases with Locale.ENGLISH so matching does not depend on the device locale;
        // "04000c" and "04000C" both hit the same case, but the field keeps the caller's original
        // casing because code, not the upper-cased copy, is passed on. Listed cases always build
        // with an empty value and a name and type matching the lookupField entry for that code.
        // Any other code, including ones lookupField knows such as "04000A", is passed unchanged
        // to BleFieldCatalog.parseStatusCode, whose result, null or not, is returned directly.
        when (code.uppercase(java.util.Locale.ENGLISH)) {
            "04000C" -> return DataField.createInferredWithValue(VCU_CAR_PARAMETER_KEY, code, "U32", "")
            "04002F" -> return DataField.createInferredWithValue(VCU_CAR_STATE_KEY, code, "U32", "")
            "040042" -> return DataField.createInferredWithValue(VCU_DB_F_CODE_KEY, code, "U32", "")
            "040043" -> return DataField.createInferredWithValue(VCU_DB_STATUS_KEY, code, "U32", "")
            "040044" -> return DataField.createInferredWithValue(VCU_DB_STATUS2_KEY, code, "U32", "")
            "040045" -> return DataField.createInferredWithValue(VCU_DB_SPEED_KEY, code, "U16", "")
            "040047" -> return DataField.createInferredWithValue(VCU_DB_FULL_C_T_KEY, code, "U16", "")
            "040048" -> return DataField.createInferredWithValue(VCU_DB_BAT_SOC_KEY, code, "U16", "")
            "040049" -> return DataField.createInferredWithValue(VCU_DB_BAT2_SOC_KEY, code, "U16", "")
            "04004B" -> return DataField.createInferredWithValue(VCU_DB_GEARS_KEY, code, "S8", "")
            "040063" -> return DataField.createInferredWithValue(VCU_DB_BAT3_SOC_KEY, code, "U16", "")
            "04006C" -> return DataField.createInferredWithValue(VCU_LOCK_STA_KEY, code, "U32", "")
            "04006E" -> return DataField.createInferredWithValue(VCU_CFG_KEY, code, "U32", "")
            "040079" -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_PRESSURE_KEY, code, "U16", "")
            "04007A" -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_TEMPERATURE_KEY, code, "S8", "")
            "04007B" -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_STATUS_KEY, code, "U16", "")
            "04007E" -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_PRESSURE_KEY, code, "U16", "")
            "04007F" -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_TEMPERATURE_KEY, code, "S8", "")
            "040080" -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_STATUS_KEY, code, "U16", "")
            "040083" -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_PRESSURE_H_KEY, code, "U16", "")
            "040084" -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_PRESSURE_L_KEY, code, "U16", "")
            "040085" -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_PRESSURE_H_KEY, code, "U16", "")
            "040086" -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_PRESSURE_L_KEY, code, "U16", "")
            "040087" -> return DataField.createInferredWithValue(VCU_FRONT_WHEEL_UPDATE_TIMSTAMP_KEY, code, "U32", "")
            "040088" -> return DataField.createInferredWithValue(VCU_BACK_WHEEL_UPDATE_TIMSTAMP_KEY, code, "U32", "")
            "0400E0" -> return DataField.createInferredWithValue(VCU_NFC_CFG_KEY, code, "U32", "")
            "0400ED" -> return DataField.createInferredWithValue(VCU_NFC_STATE_KEY, code, "U32", "")
            "0400EF" -> return DataField.createWithValue(VCU_BLE_FRONT_WHEEL_MAC_KEY, code, 8, "HEX", "")
            "0400F0" -> return DataField.createWithValue(VCU_BLE_BACK_WHEEL_MAC_KEY, code, 8, "HEX", "")
            "05002F" -> return DataField.createWithValue(DB_WIFI_PROJECTION_INFO_KEY, code, 40, "HEX", "")
            "050030" -> return DataField.createInferredWithValue(DB_LAP_GROUP_INDEX_KEY, code, "U16", "")
            "050031" -> return DataField.createInferredWithValue(DB_LAP_TRIP_MILEAGE_KEY, code, "U16", "")
            "050032" -> return DataField.createInferredWithValue(DB_LAP_TRIP_TIME_KEY, code, "U32", "")
            "050033" -> return DataField.createInferredWithValue(DB_TRACK_MARK_INDEX_KEY, code, "U16", "")
            "050035" -> return DataField.createInferredWithValue(DB_TRACK_MARK_TIMESTAMP_KEY, code, "U32", "")
            "050038" -> return DataField.createInferredWithValue(DB_APP_CMD_KEY, code, "U16", "")
            "070010" -> return DataField.createInferredWithValue(BLE_STATUS_KEY, code, "U32", "")
            "07003B" -> return DataField.createInferredWithValue(BLE_CAR_STATE_KEY, code, "U32", "")
            else -> return app.ble.field2.BleFieldCatalog.parseStatusCode(code)
        }
    }

    /**
     * Returns the field registered under [fieldName] with an empty value.
     */
    fun requireByName(fieldName: String): DataField {
        // Passes ignoreDefault = true, so the "" argument is never used and the returned field's
        // value is always empty. An unknown name throws NullPointerException rather than returning
        // null, e.g. requireByName("vcu_cfgx") fails with "vcu_cfgx not found in BleFieldCan.", so
        // callers that want a fallback must catch that type.
        return lookupField(fieldName, true, "") ?: throw NullPointerException("$fieldName not found in BleFieldCan.")
    }

    /**
     * Returns the field registered under [fieldName] with [defaultValue] as its value (empty when null).
     */
    fun requireByNameWithDefault(fieldName: String, defaultValue: String?): DataField {
        // Passes ignoreDefault = false, so the default is used when non-null:
        // requireByNameWithDefault(VCU_CFG_KEY, "3") gives the 04006E U32 field with value "3",
        // and a null default gives the same field with "". Unknown names throw
        // NullPointerException with the same message as requireByName.
        return lookupField(fieldName, false, defaultValue) ?: throw NullPointerException("$fieldName not found in BleFieldCan.")
    }
}
