/*
 * Translates between protocol field names and DataField descriptors that carry a hex code, a size,
 * a type tag and a value. Name lookups enter through getField or getFieldOrDefault. Both call the
 * private buildField switch and throw NullPointerException when it yields null. Code lookups enter
 * through fromCode, whose own switch covers fewer codes and passes every other code first to
 * ProtocolConfig and then to SpeBleField. Nothing is cached: buildField and each fromCode branch
 * call a DataField factory again on every call. The Int and digit-string constants at the top take
 * no part in either lookup.
 */
package app.ble.field

import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import java.util.Locale

/**
 * 蓝牙协议字段名与字段编码的对应表
 */
object BleField {
    /**
     * CODE_ values are Strings of decimal digits, so an Int never equals them; 13 must become "13"
     * before it can match CODE_13. CODE_13 and TYPE_13 hold the same text, and so do CODE_31 and
     * TYPE_31, so equality alone cannot show which group a value was taken from.
     */
    const val CODE_2 = "2"
    const val CODE_13 = "13"
    const val CODE_31 = "31"
    const val CODE_32 = "32"
    const val CODE_35 = "35"
    const val CODE_36 = "36"
    const val CODE_37 = "37"
    const val CODE_38 = "38"
    const val CODE_43 = "43"
    /**
     * Each TYPE_ value is the decimal text of its own suffix, TYPE_54 being "54"; like the CODE_
     * group, none of them is read by buildField or fromCode.
     */
    const val TYPE_1 = "1"
    const val TYPE_7 = "7"
    const val TYPE_8 = "8"
    const val TYPE_9 = "9"
    const val TYPE_12 = "12"
    const val TYPE_13 = "13"
    const val TYPE_14 = "14"
    const val TYPE_15 = "15"
    const val TYPE_16 = "16"
    const val TYPE_18 = "18"
    const val TYPE_19 = "19"
    const val TYPE_20 = "20"
    const val TYPE_30 = "30"
    const val TYPE_31 = "31"
    const val TYPE_33 = "33"
    const val TYPE_34 = "34"
    const val TYPE_53 = "53"
    const val TYPE_54 = "54"
    /**
     * Each *_BIT_n constant in this object is the single-bit mask 1 shl n: STATUS_BIT_4 is 16 = 1
     * shl 4, and STATUS_BIT_30 is 1073741824 = 1 shl 30, the highest bit that still gives a
     * positive Int. Anding a value with STATUS_BIT_8 yields 256 when bit 8 is set and 0 when it is
     * clear; for a value of 300 (256 + 32 + 8 + 4), both STATUS_BIT_8 and STATUS_BIT_5 test
     * non-zero.
     */
    const val STATUS_BIT_4 = 16
    const val STATUS_BIT_5 = 32
    const val STATUS_BIT_8 = 256
    const val STATUS_BIT_14 = 16384
    const val STATUS_BIT_15 = 32768
    const val STATUS_BIT_18 = 262144
    const val STATUS_BIT_19 = 524288
    const val STATUS_BIT_26 = 67108864
    const val STATUS_BIT_30 = 1073741824
    /**
     * The numbered families repeat bit positions with equal masks, STATUS_BIT_14 and
     * STATUS2_BIT_14 both being 16384. A mask therefore only has a meaning together with the value
     * it is applied to, and since all are Int, the compiler cannot catch a mask from the wrong
     * family.
     */
    const val STATUS2_BIT_13 = 8192
    const val STATUS2_BIT_14 = 16384
    /**
     * STATUS3_BIT_1 or STATUS3_BIT_2 gives 6, a combined mask that is non-zero after and-ing when
     * either bit 1 or bit 2 is set.
     */
    const val STATUS3_BIT_1 = 2
    const val STATUS3_BIT_2 = 4
    /**
     * MODE_ values are Strings like the CODE_ group, not Int masks, even though they sit between
     * mask families; MODE_8 is "8", the same text as TYPE_8.
     */
    const val MODE_4 = "4"
    const val MODE_8 = "8"
    const val MODE_9 = "9"
    /**
     * STATUS4_BIT_12 through STATUS4_BIT_15 are four adjacent bits. Or-ed together they make 61440
     * (4096 + 8192 + 16384 + 32768), and (value and 61440) shr 12 yields those four bits as a
     * number from 0 to 15.
     */
    const val STATUS4_BIT_6 = 64
    const val STATUS4_BIT_12 = 4096
    const val STATUS4_BIT_13 = 8192
    const val STATUS4_BIT_14 = 16384
    const val STATUS4_BIT_15 = 32768
    /**
     * STATUS5_BIT_0 is 1 because 1 shl 0 is 1; together with STATUS5_BIT_1 it covers the two
     * lowest bits, so value and 3 lies between 0 and 3.
     */
    const val STATUS5_BIT_0 = 1
    const val STATUS5_BIT_1 = 2
    /**
     * LENGTH_14 is a plain Int equal to its suffix, not a single-bit mask; or-ing it into a mask
     * would set bits 1, 2 and 3 at once (14 = 8 + 4 + 2).
     */
    const val LENGTH_14 = 14
    /**
     * Each RESULT_ constant is the Int of its suffix, RESULT_604 being 604. None is a power of
     * two, RESULT_60 for instance being 32 + 16 + 8 + 4, and neither lookup method reads them.
     */
    const val RESULT_60 = 60
    const val RESULT_61 = 61
    const val RESULT_62 = 62
    const val RESULT_63 = 63
    const val RESULT_101 = 101
    const val RESULT_102 = 102
    const val RESULT_103 = 103
    const val RESULT_183 = 183
    const val RESULT_184 = 184
    const val RESULT_187 = 187
    const val RESULT_188 = 188
    const val RESULT_189 = 189
    const val RESULT_190 = 190
    const val RESULT_201 = 201
    const val RESULT_400 = 400
    const val RESULT_401 = 401
    const val RESULT_402 = 402
    const val RESULT_403 = 403
    const val RESULT_604 = 604
    const val RESULT_605 = 605
    const val RESULT_611 = 611
    /**
     * FUNC_BIT_16 is 65536, one past the largest U16 value 65535, so it can only be non-zero in a
     * value wider than 16 bits, such as one read from a U32 field.
     */
    const val FUNC_BIT_0 = 1
    const val FUNC_BIT_1 = 2
    const val FUNC_BIT_2 = 4
    const val FUNC_BIT_3 = 8
    const val FUNC_BIT_6 = 64
    const val FUNC_BIT_7 = 128
    const val FUNC_BIT_8 = 256
    const val FUNC_BIT_9 = 512
    const val FUNC_BIT_10 = 1024
    const val FUNC_BIT_13 = 8192
    const val FUNC_BIT_15 = 32768
    const val FUNC_BIT_16 = 65536
    /**
     * FLAG_ values are digit Strings like CODE_; FLAG_1 is "1", the same text as TYPE_1, and
     * FLAG_2 equals CODE_2.
     */
    const val FLAG_1 = "1"
    const val FLAG_2 = "2"
    /**
     * OPTION_BIT_0 or OPTION_BIT_5 gives 33 (1 + 32), the mask that tests bits 0 and 5 together.
     */
    const val OPTION_BIT_0 = 1
    const val OPTION_BIT_5 = 32
    /**
     * LEVEL_1 to LEVEL_12 are the consecutive Ints 1 to 12 with no gap, so the range
     * LEVEL_1..LEVEL_12 holds exactly these twelve values.
     */
    const val LEVEL_1 = 1
    const val LEVEL_2 = 2
    const val LEVEL_3 = 3
    const val LEVEL_4 = 4
    const val LEVEL_5 = 5
    const val LEVEL_6 = 6
    const val LEVEL_7 = 7
    const val LEVEL_8 = 8
    const val LEVEL_9 = 9
    const val LEVEL_10 = 10
    const val LEVEL_11 = 11
    const val LEVEL_12 = 12
    /**
     * STEP_1 to STEP_5 are the consecutive Ints 1 to 5, equal in value to LEVEL_1 to LEVEL_5, so
     * the two groups cannot be told apart by value.
     */
    const val STEP_1 = 1
    const val STEP_2 = 2
    const val STEP_3 = 3
    const val STEP_4 = 4
    const val STEP_5 = 5
    /**
     * INDEX_ constants equal their suffix but have gaps: there is no INDEX_5, none from 13 to 19
     * and none from 26 to 30, so stepping from INDEX_4 to INDEX_35 passes numbers that have no
     * constant here.
     */
    const val INDEX_4 = 4
    const val INDEX_6 = 6
    const val INDEX_7 = 7
    const val INDEX_8 = 8
    const val INDEX_9 = 9
    const val INDEX_10 = 10
    const val INDEX_11 = 11
    const val INDEX_12 = 12
    const val INDEX_20 = 20
    const val INDEX_21 = 21
    const val INDEX_22 = 22
    const val INDEX_23 = 23
    const val INDEX_24 = 24
    const val INDEX_25 = 25
    const val INDEX_31 = 31
    const val INDEX_32 = 32
    const val INDEX_33 = 33
    const val INDEX_34 = 34
    const val INDEX_35 = 35
    /**
     * CFG_BIT_12 to CFG_BIT_14 are adjacent and together make 28672 (4096 + 8192 + 16384);
     * CFG_BIT_24 is 16777216, the lowest bit beyond a 24-bit range.
     */
    const val CFG_BIT_12 = 4096
    const val CFG_BIT_13 = 8192
    const val CFG_BIT_14 = 16384
    const val CFG_BIT_24 = 16777216
    /**
     * CFG2_BIT_23 to CFG2_BIT_25 are adjacent and together make 58720256 (8388608 + 16777216 +
     * 33554432), while bit 22 has no CFG2 mask between them and CFG2_BIT_21.
     */
    const val CFG2_BIT_0 = 1
    const val CFG2_BIT_2 = 4
    const val CFG2_BIT_21 = 2097152
    const val CFG2_BIT_23 = 8388608
    const val CFG2_BIT_24 = 16777216
    const val CFG2_BIT_25 = 33554432
    /**
     * CFG3 masks cover bits 0 to 24 except 6 and 15. Bits 0 to 5 together make 63, and CFG3_BIT_24
     * equals CFG_BIT_24 and CFG2_BIT_24 at 16777216.
     */
    const val CFG3_BIT_0 = 1
    const val CFG3_BIT_1 = 2
    const val CFG3_BIT_2 = 4
    const val CFG3_BIT_3 = 8
    const val CFG3_BIT_4 = 16
    const val CFG3_BIT_5 = 32
    const val CFG3_BIT_7 = 128
    const val CFG3_BIT_8 = 256
    const val CFG3_BIT_9 = 512
    const val CFG3_BIT_10 = 1024
    const val CFG3_BIT_11 = 2048
    const val CFG3_BIT_12 = 4096
    const val CFG3_BIT_13 = 8192
    const val CFG3_BIT_14 = 16384
    const val CFG3_BIT_16 = 65536
    const val CFG3_BIT_17 = 131072
    const val CFG3_BIT_18 = 262144
    const val CFG3_BIT_19 = 524288
    const val CFG3_BIT_20 = 1048576
    const val CFG3_BIT_21 = 2097152
    const val CFG3_BIT_22 = 4194304
    const val CFG3_BIT_23 = 8388608
    const val CFG3_BIT_24 = 16777216
    /**
     * CMD to CMD4 are separate families with overlapping masks: CMD_BIT_2, CMD2_BIT_2, CMD3_BIT_2
     * and CMD4_BIT_2 are all 4, so only the prefix, not the value, tells the families apart.
     */
    const val CMD_BIT_2 = 4
    const val CMD_BIT_4 = 16
    const val CMD_BIT_13 = 8192
    const val CMD_BIT_14 = 16384
    const val CMD_BIT_15 = 32768
    const val CMD2_BIT_2 = 4
    const val CMD2_BIT_3 = 8
    const val CMD3_BIT_0 = 1
    const val CMD3_BIT_1 = 2
    const val CMD3_BIT_2 = 4
    const val CMD3_BIT_3 = 8
    /**
     * CMD4 covers bits 0 to 8 plus 10 and 11, with no mask for bit 9; all of them or-ed give 3583
     * (511 + 1024 + 2048).
     */
    const val CMD4_BIT_0 = 1
    const val CMD4_BIT_1 = 2
    const val CMD4_BIT_2 = 4
    const val CMD4_BIT_3 = 8
    const val CMD4_BIT_4 = 16
    const val CMD4_BIT_5 = 32
    const val CMD4_BIT_6 = 64
    const val CMD4_BIT_7 = 128
    const val CMD4_BIT_8 = 256
    const val CMD4_BIT_10 = 1024
    const val CMD4_BIT_11 = 2048
    /**
     * SIZE_16 equals the 16 written as size for UTF-8 fields such as DB_SN and FOC_SN in
     * buildField, but those branches use the literal, so changing this constant changes no field.
     */
    const val SIZE_6 = 6
    const val SIZE_16 = 16

    /**
     * The String constants from here on are the names the lookups work with. buildField uses them
     * both as when keys and as the name handed to DataField, and fromCode passes them as the name.
     * Editing one string therefore changes both the name callers must pass to getField and the
     * name the resulting DataField carries.
     */
    const val ECU_SOFT_VER = "ecu_soft_ver"
    const val ECU_HARD_VER = "ecu_hard_ver"
    /**
     * UTC is the only S32 field: buildField gives it code 40000B with size 4, where most other
     * 4-byte numbers are U32.
     */
    const val UTC = "utc"
    const val SHAKING_VALUE = "shaking_value"
    /**
     * LCU_CMD and DB_CMD are both 2-byte U16 fields with codes 40001C and 40001B, among the 40
     * codes rather than the 70 or 10 codes of the other LCU_ and DB_ names.
     */
    const val LCU_CMD = "lcu_cmd"
    const val DB_CMD = "db_cmd"
    const val ECU_BATTERY = "ecu_battery"
    const val ALARM_CMD = "alarm_cmd"
    /**
     * ECU_STATE and ECU_STATE2 are distinct fields, 40004D and 40009E, and both are 4-byte U32 in
     * buildField and in fromCode, so either lookup yields the same name, code, size and type.
     */
    const val ECU_STATE = "ecu_state"
    const val ECU_STATE2 = "ecu_state2"
    /**
     * BLE_MAC is an 8-byte field with type tag HEX instead of a numeric tag; ECU_BT_SLAVE_MAC_1,
     * ECU_BT_SLAVE_MAC_2 and ECU_BT_T_MAC have the same size and type.
     */
    const val BLE_MAC = "ble_mac"
    const val CAR_STA = "car_sta"
    const val TIMESTAMP = "timestamp"
    /**
     * V35_ALARM_STATE maps to 4000BB as a 4-byte U32 in both lookups.
     */
    const val V35_ALARM_STATE = "v35_alarm_state"
    const val ECU_CMD2 = "ecu_cmd2"
    const val ECU_CFG2 = "ecu_cfg2"
    /**
     * ECU_NOSPEED_AUTO_CLOSE_TIME (40010E) is U32 in buildField only; fromCode has no branch for
     * 40010E, so a code lookup for it depends on ProtocolConfig or SpeBleField.
     */
    const val ECU_NOSPEED_AUTO_CLOSE_TIME = "ecu_nospeed_auto_close_time"
    const val FOC_CMD2 = "foc_cmd2"
    const val ECU_CAR_PARAMETER = "ecu_car_parameter"
    const val ECU_FOC_EBS_LEVEL_SET = "ecu_foc_ebs_level_set"
    const val ECU_FOC_SPORT_PLUS_RESPONSE_TIME_SET = "ecu_foc_sport_plus_response_time_set"
    const val ECU_FOC_FUNC_SET = "ecu_foc_func_set"
    /**
     * The three speed ratio fields, 40012D to 40012F, are built by createWithValue with size 1 in
     * buildField, while fromCode builds them with createInferredWithValue, so the two paths use
     * different factories for the same codes.
     */
    const val ECU_FOC_HIGH_SPEED_RATIO = "ecu_foc_high_speed_ratio"
    const val ECU_FOC_MID_SPEED_RATIO = "ecu_foc_mid_speed_ratio"
    const val ECU_FOC_LOW_SPEED_RATIO = "ecu_foc_low_speed_ratio"
    const val ECU_TOTAL_POWER_CONSUMPTION = "ecu_total_power_consumption"
    /**
     * Names are matched exactly as these strings spell them, ecu_gps_catche_flag included; any
     * other spelling is an unknown name, and getField throws for it.
     */
    const val ECU_GPS_CATCHE_FLAG = "ecu_gps_catche_flag"
    const val ECU_GPS_CATCHE_ID = "ecu_gps_catche_id"
    const val ECU_STATE3 = "ecu_state3"
    const val EMCU_CMD = "emcu_cmd"
    const val EMCU_EXDEVICE_STATE = "emcu_exdevice_state"
    const val EMCU_FUNC_LIST = "emcu_func_list"
    /**
     * Front and back wheel groups use the same types: pressure U16, temperature S8, status U16,
     * the _H and _L values U16 and the update timestamp U32. Front codes run 41000F to 410011 and
     * 410017 to 410018; back codes run 410013 to 410015 and 410019 to 41001A.
     */
    const val EMCU_FRONT_WHEEL_PRESSURE = "emcu_front_wheel_pressure"
    const val EMCU_FRONT_WHEEL_TEMPERATURE = "emcu_front_wheel_temperature"
    const val EMCU_FRONT_WHEEL_STATUS = "emcu_front_wheel_status"
    const val EMCU_FRONT_WHEEL_PRESSURE_H = "emcu_front_wheel_pressure_h"
    const val EMCU_FRONT_WHEEL_PRESSURE_L = "emcu_front_wheel_pressure_l"
    /**
     * The two UPDATE_TIMSTAMP names map to 41001E for front and 41001F for back, both 4-byte U32
     * and present in both lookups.
     */
    const val EMCU_FRONT_WHEEL_UPDATE_TIMSTAMP = "emcu_front_wheel_update_timstamp"
    const val EMCU_BACK_WHEEL_PRESSURE = "emcu_back_wheel_pressure"
    const val EMCU_BACK_WHEEL_TEMPERATURE = "emcu_back_wheel_temperature"
    const val EMCU_BACK_WHEEL_STATUS = "emcu_back_wheel_status"
    const val EMCU_BACK_WHEEL_PRESSURE_H = "emcu_back_wheel_pressure_h"
    const val EMCU_BACK_WHEEL_PRESSURE_L = "emcu_back_wheel_pressure_l"
    const val EMCU_BACK_WHEEL_UPDATE_TIMSTAMP = "emcu_back_wheel_update_timstamp"
    const val EMCU_CAR_STATE = "emcu_car_state"
    const val EMCU_QC_CHARGE_POWER_SET = "emcu_qc_charge_power_set"
    const val EMCU_BMS_END_SOC_SET = "emcu_bms_end_soc_set"
    /**
     * EMCU_CFG is the reverse of the speed ratios: buildField uses createInferredWithValue U32 for
     * 410027, while fromCode uses createWithValue with size 4.
     */
    const val EMCU_CFG = "emcu_cfg"
    const val EMCU_FOC_USRMODE_TYPE = "emcu_foc_usrmode_type"
    const val EMCU_FOC_MASTER_NAME = "emcu_foc_master_name"
    /**
     * EMCU_FOC_MASTER_CURVE is a 10-byte HEX field and EMCU_FOC_MASTER_NAME a 20-byte UTF-8 field;
     * neither has a branch in fromCode, which of this group only handles 41002B.
     */
    const val EMCU_FOC_MASTER_CURVE = "emcu_foc_master_curve"
    const val EMCU_FOC_MASTER_CFG = "emcu_foc_master_cfg"
    const val EMCU_RCU_SET = "emcu_rcu_set"
    const val EMCU_BMS_CHARGE_POWER_MAX = "emcu_bms_charge_power_max"
    const val EMCU_LEARN_TO_RIDE_MILEAGE = "emcu_learn_to_ride_mileage"
    const val EMCU_LEARN_TO_RIDE_TIME = "emcu_learn_to_ride_time"
    const val EMCU_LEARN_TO_RIDE_MAX_SPEED = "emcu_learn_to_ride_max_speed"
    const val EMCU_CFG2_CMD1 = "emcu_cfg2_cmd1"
    const val EMCU_CFG2 = "emcu_cfg2"
    const val EMCU_VEHICLE_AUTO_OFF_TYPE_SET = "emcu_vehicle_auto_off_type_set"
    const val EMCU_VEHICLE_AUTO_OFF_TIME_S = "emcu_vehicle_auto_off_time_s"
    const val EMCU_FUNC_LIST2 = "emcu_func_list2"
    const val EMCU_GUARD_PARAM = "emcu_guard_param"
    /**
     * QC_CHARGE_OUTPOWER_MAX maps to 35001B, the only 35 code in buildField, and has no fromCode
     * branch.
     */
    const val QC_CHARGE_OUTPOWER_MAX = "qc_charge_outpower_max"
    const val FOC_ID = "foc_id"
    const val FOC_MODE = "foc_mode"
    const val FOC_SN = "foc_sn"
    const val FOC_FUNC_LIST = "foc_func_list"
    /**
     * BMS names map to 31 codes, except the six counters from BMS_SELF_DISC_RT on, which use
     * 330000 to 330005.
     */
    const val BMS_BMS_ID = "bms_bms_id"
    const val BMS_SN_ID = "bms_sn_id"
    const val BMS_S_VER = "bms_s_ver"
    const val BMS_H_VER = "bms_h_ver"
    const val BMS_P_PWRD = "bms_p_pwrd"
    const val BMS_C_CONT = "bms_c_cont"
    const val BMS_RATED_VLT = "bms_rated_vlt"
    const val BMS_BAT_TO_CAP = "bms_bat_to_cap"
    const val BMS_SOC_RT = "bms_soc_rt"
    const val BMS_BAT_STA_RT = "bms_bat_sta_rt"
    const val BMS_DC_FL_T_RT = "bms_dc_fl_t_rt"
    const val BMS_S_VER_N = "bms_s_ver_n"
    const val BMS_H_VER_N = "bms_h_ver_n"
    const val BMS_C_CUR_RT = "bms_c_cur_rt"
    const val BMS_SOH_RT = "bms_soh_rt"
    const val BMS_LONG_LIFE_SOC = "bms_long_life_soc"
    /**
     * These six are plain val, not const val, so they are not compile-time constants and are read
     * through a getter. when still matches them because branch conditions are compared by
     * equality, so buildField resolves them like the rest.
     */
    val BMS_SELF_DISC_RT = "bms_self_disc_rt"
    val BMS_ACCUMULATED_DC_ENERGY = "bms_accumulated_dc_energy"
    val BMS_ACCUMULATED_C_ENERGY = "bms_accumulated_c_energy"
    val BMS_DOOP_DC_COUNT = "bms_doop_dc_count"
    val BMS_EXTREME_DC_TIMER = "bms_extreme_dc_timer"
    val BMS_EXTREME_C_TIMER = "bms_extreme_c_timer"
    /**
     * DB_STATUS (100000, U16) is the first branch of both buildField and fromCode.
     */
    const val DB_STATUS = "db_status"
    const val DB_GEARS = "db_gears"
    const val DB_SPEED = "db_speed"
    const val DB_MILEAGE = "db_mileage"
    const val DB_DC_CUR = "db_dc_cur"
    /**
     * DB_BAT_SOC and DB_BAT2_SOC are 1-byte U8 fields at 100006 and 10000B; DB_TOTAL_SOC at 10000D
     * is also U8.
     */
    const val DB_BAT_SOC = "db_bat_soc"
    const val DB_FULL_C_T = "db_full_c_t"
    const val DB_F_CODE = "db_f_code"
    const val DB_BAT2_SOC = "db_bat2_soc"
    const val DB_STATUS2 = "db_status2"
    const val DB_TOTAL_SOC = "db_total_soc"
    /**
     * Long names are matched whole; db_avg_energy_consumption_per_kilometer_trip must be passed in
     * full, since no prefix matching is done.
     */
    const val DB_AVG_ENERGY_CONSUMPTION_PER_KILOMETER_TRIP = "db_avg_energy_consumption_per_kilometer_trip"
    const val DB_THIS_TRIP_MILEAGE = "db_this_trip_mileage"
    const val DB_THIS_TRIP_TIME = "db_this_trip_time"
    const val DB_THIS_TRIP_AVG_SPEED = "db_this_trip_avg_speed"
    /**
     * The navigation fields occupy 100025 to 10002A: a signed S8 rate, four U16 numbers and a
     * 32-byte UTF-8 name, none of which fromCode lists.
     */
    const val DB_NAVIGATION_RATE = "db_navigation_rate"
    const val DB_NAVIGATION_TEXT_TURN_INFORMATION = "db_navigation_text_turn_information"
    const val DB_NAVIGATION_REMAIN_MILEAGE = "db_navigation_remain_mileage"
    const val DB_NAVIGATION_REMAIN_MIN = "db_navigation_remain_min"
    const val DB_NAVIGATION_DISTANCE = "db_navigation_distance"
    const val DB_NAVIGATION_NAME = "db_navigation_name"
    const val DB_STATUS3 = "db_status3"
    const val DB_HEADING = "db_heading"
    const val DB_PASSWORD_DISPLAY = "db_password_display"
    const val DB_BRIGHTNESS_PRECENT = "db_brightness_precent"
    const val DB_DECORATIVE_LED_RED = "db_decorative_led_red"
    const val DB_DECORATIVE_LED_GREEN = "db_decorative_led_green"
    const val DB_DECORATIVE_LED_BLUE = "db_decorative_led_blue"
    const val DB_DECORATIVE_LED_BRIGHTNESS = "db_decorative_led_brightness"
    /**
     * DB_SN, DB_SW_VER and DB_HW_VER are UTF-8 fields with sizes 16, 8 and 8.
     */
    const val DB_SN = "db_sn"
    const val DB_DBCMD2 = "db_dbcmd2"
    const val DB_ENTER_SAFE_MODE = "db_enter_safe_mode"
    const val DB_SW_VER = "db_sw_ver"
    const val DB_HW_VER = "db_hw_ver"
    const val BD_MODULE_VER = "bd_module_ver"
    const val DB_FUNC_CONF = "db_func_conf"
    const val DB_PROTCOL_VER = "db_protcol_ver"
    const val DB_DBCMD = "db_dbcmd"
    const val DB_CFG_STATUS = "db_cfg_status"
    const val DB_VOLUME_LEVEL_MAX = "db_volume_level_max"
    const val DB_VOLUME_LEVEL = "db_volume_level"
    const val DB_WIFI_PROJECTION_INFO = "db_wifi_projection_info"
    const val DB_OVERSPEED_ALARM_VOLUME_LEVEL = "db_overspeed_alarm_volume_level"
    /**
     * DB_POWER_ON_PWD to DB_POWER_ON_PWD_5 are 4-byte U32 fields at 100057, 100059, 10005A, 10005B
     * and 10005C, skipping 100058, which belongs to DB_OVERSPEED_ALARM_VOLUME_LEVEL.
     */
    const val DB_POWER_ON_PWD = "db_power_on_pwd"
    const val DB_POWER_ON_PWD_2 = "db_power_on_pwd_2"
    const val DB_POWER_ON_PWD_3 = "db_power_on_pwd_3"
    const val DB_POWER_ON_PWD_4 = "db_power_on_pwd_4"
    const val DB_POWER_ON_PWD_5 = "db_power_on_pwd_5"
    const val DB_POWER_ON_PWD_EXPIRE_TIMESTAMP = "db_power_on_pwd_expire_timestamp"
    const val DB_POWER_ON_PWD2_EXPIRE_TIMESTAMP = "db_power_on_pwd2_expire_timestamp"
    const val DB_POWER_ON_PWD3_EXPIRE_TIMESTAMP = "db_power_on_pwd3_expire_timestamp"
    /**
     * The fifteen DB_USRDEF_VOICE names take consecutive codes 10005D to 10006B in numeric order,
     * each a 4-byte HEX field, and appear in buildField only.
     */
    const val DB_USRDEF_VOICE1 = "db_usrdef_voice1"
    const val DB_USRDEF_VOICE2 = "db_usrdef_voice2"
    const val DB_USRDEF_VOICE3 = "db_usrdef_voice3"
    const val DB_USRDEF_VOICE4 = "db_usrdef_voice4"
    const val DB_USRDEF_VOICE5 = "db_usrdef_voice5"
    const val DB_USRDEF_VOICE6 = "db_usrdef_voice6"
    const val DB_USRDEF_VOICE7 = "db_usrdef_voice7"
    const val DB_USRDEF_VOICE8 = "db_usrdef_voice8"
    const val DB_USRDEF_VOICE9 = "db_usrdef_voice9"
    const val DB_USRDEF_VOICE10 = "db_usrdef_voice10"
    const val DB_USRDEF_VOICE11 = "db_usrdef_voice11"
    const val DB_USRDEF_VOICE12 = "db_usrdef_voice12"
    const val DB_USRDEF_VOICE13 = "db_usrdef_voice13"
    const val DB_USRDEF_VOICE14 = "db_usrdef_voice14"
    const val DB_USRDEF_VOICE15 = "db_usrdef_voice15"
    /**
     * DB_USRDEF_MAX_NUM takes 10006C, the code right after the last voice slot, as a 1-byte U8.
     */
    const val DB_USRDEF_MAX_NUM = "db_usrdef_max_num"
    /**
     * The two acceleration thresholds are the only F32 fields, 4 bytes each at 100070 and 100071,
     * while the fall time threshold at 100072 is an inferred U16.
     */
    const val DB_CRASH_ACC_X_THRESHOLD = "db_crash_acc_x_threshold"
    const val DB_CRASH_ACC_Y_THRESHOLD = "db_crash_acc_y_threshold"
    const val DB_CRASH_FALL_TIME_THRESHOLD = "db_crash_fall_time_threshold"
    /**
     * DB_STATUS4, DB_STATUS5 and DB_STATUS6 are inferred U32 fields at 100076, 10008F and 1000D9,
     * and fromCode knows all three, also as inferred U32.
     */
    const val DB_STATUS4 = "db_status4"
    const val DB_LCD_CMD = "db_lcd_cmd"
    const val DB_LAP_GROUP_STATUS = "db_lap_group_status"
    const val DB_LAP_GROUP_INDEX = "db_lap_group_index"
    const val DB_LAP_TRIP_MILEAGE = "db_lap_trip_mileage"
    const val DB_LAP_TRIP_TIME = "db_lap_trip_time"
    /**
     * DB_TRACK_STATUS (10007C) has no fromCode branch, though its neighbours 10007B and 10007D do,
     * so fromCode("10007C") goes on to the fallback lookup.
     */
    const val DB_TRACK_STATUS = "db_track_status"
    const val DB_TRACK_MARK_INDEX = "db_track_mark_index"
    const val DB_TRACK_MARK_TIMESTAMP = "db_track_mark_timestamp"
    const val DB_APP_CMD = "db_app_cmd"
    const val DB_FUNC_CONF2 = "db_func_conf2"
    const val DB_CFG_STATUS2 = "db_cfg_status2"
    const val DB_USRDEF_SKIN_CIRCLE_ID = "db_usrdef_skin_circle_id"
    const val DB_USRDEF_SKIN_FOREGROUND_ID = "db_usrdef_skin_foreground_id"
    const val DB_USRDEF_SKIN_BACKGROUND_ID = "db_usrdef_skin_background_id"
    const val DB_REBOOT_CNT = "db_reboot_cnt"
    const val DB_MODULE_REBOOT_CNT = "db_module_reboot_cnt"
    const val DB_AGING_TEST_TIME_SUM_S = "db_aging_test_time_sum_s"
    const val DB_AGING_TEST_ACCON_TIME_SUM_S = "db_aging_test_accon_time_sum_s"
    const val DB_THIS_ACCON_TIME_S = "db_this_accon_time_s"
    const val DB_MODULE_ACCON_TIME_S = "db_module_accon_time_s"
    const val DB_SMT_RESULT1 = "db_smt_result1"
    const val DB_SMT_RESULT2 = "db_smt_result2"
    const val DB_UI_SIZE = "db_ui_size"
    const val DB_STATUS5 = "db_status5"
    const val DB_CAM_ERRCODE = "db_cam_errcode"
    /**
     * DB_WIFI_RSSI is one of two signed 1-byte DB_ fields, S8 at 100091; the other is
     * DB_NAVIGATION_RATE.
     */
    const val DB_WIFI_RSSI = "db_wifi_rssi"
    const val DB_CONSUMPTION_THIS_DAY = "db_consumption_this_day"
    const val DB_LAST_CHARGE_TIME = "db_last_charge_time"
    const val DB_REGEN = "db_regen"
    const val DB_ENERGY_CONSUMPTION_PERC = "db_energy_consumption_perc"
    const val DB_ENERGY_CONSUMPTION_WH = "db_energy_consumption_wh"
    const val DB_SCOOTER_HEALTH_SCORE = "db_scooter_health_score"
    const val DB_SENTRY_MODE = "db_sentry_mode"
    const val DB_DECORATIVE_LED_BRIGHTNESS2 = "db_decorative_led_brightness2"
    const val DB_ROT_DISP_SET = "db_rot_disp_set"
    const val DB_WINK_DISP_SET = "db_wink_disp_set"
    const val DB_RCU_COMMAND = "db_rcu_command"
    const val DB_RCU_STATE = "db_rcu_state"
    const val DB_RCU_RCW_LENGTH = "db_rcu_rcw_length"
    const val DB_RCU_BSD_DEGREE = "db_rcu_bsd_degree"
    const val DB_RCU_LIGHT_PERCENT = "db_rcu_light_percent"
    /**
     * DB_SENTRY_MODE_NOTICE_TEXT holds 48 bytes of UTF-8 at 1000BB.
     */
    const val DB_SENTRY_MODE_NOTICE_TEXT = "db_sentry_mode_notice_text"
    const val DB_PET_BACKGROND_ID = "db_pet_backgrond_id"
    const val DB_PET_ID = "db_pet_id"
    const val DB_PET_BACKGROND_OTA_RATE = "db_pet_backgrond_ota_rate"
    const val DB_PET_OTA_RATE = "db_pet_ota_rate"
    /**
     * The finish ids take consecutive codes: background ids 1000D0 to 1000D3 and pet ids 1000D4 to
     * 1000D7, all inferred U16.
     */
    const val DB_PET_FINISH_BACKGROND_ID1 = "db_pet_finish_backgrond_id1"
    const val DB_PET_FINISH_BACKGROND_ID2 = "db_pet_finish_backgrond_id2"
    const val DB_PET_FINISH_BACKGROND_ID3 = "db_pet_finish_backgrond_id3"
    const val DB_PET_FINISH_BACKGROND_ID4 = "db_pet_finish_backgrond_id4"
    const val DB_PET_FINISH_ID1 = "db_pet_finish_id1"
    const val DB_PET_FINISH_ID2 = "db_pet_finish_id2"
    const val DB_PET_FINISH_ID3 = "db_pet_finish_id3"
    const val DB_PET_FINISH_ID4 = "db_pet_finish_id4"
    const val DB_WINK_KEY_FUNC_SET = "db_wink_key_func_set"
    const val DB_MEDIA_KEY_FUNC_SET = "db_media_key_func_set"
    const val DB_BADGE_ID = "db_badge_id"
    const val DB_STATUS6 = "db_status6"
    const val DB_SPE_VCB_STATE2 = "db_spe_vcb_state2"
    const val DB_ECU_CMD = "db_ecu_cmd"
    const val DB_FILE_CAM_ID = "db_file_cam_id"
    const val DB_CAM_REMOTE_CMD = "db_cam_remote_cmd"
    const val DB_LEFT_MENU_LIST = "db_left_menu_list"
    const val DB_LEFT_MENU_SET = "db_left_menu_set"
    /**
     * The three traffic light arrays are inferred U32 at 1000E7 to 1000E9, while
     * DB_TRAFFIC_LIGHT_DISTANCE uses 1000CA, well apart from them.
     */
    const val DB_TRAFFIC_LIGHT_LEFT_ARRAY = "db_traffic_light_left_array"
    const val DB_TRAFFIC_LIGHT_RIGHT_ARRAY = "db_traffic_light_right_array"
    const val DB_TRAFFIC_LIGHT_GO_STRAIGHT_ARRAY = "db_traffic_light_go_straight_array"
    const val DB_TRAFFIC_LIGHT_DISTANCE = "db_traffic_light_distance"
    /**
     * DB_ISLAND_NOTIFICATION is the largest field in buildField, at 128 bytes of HEX.
     */
    const val DB_ISLAND_NOTIFICATION = "db_island_notification"
    /**
     * DB_FACE_NAME1 to DB_FACE_NAME5 are 24-byte UTF-8 fields at 1000EB to 1000EF.
     */
    const val DB_FACE_NAME1 = "db_face_name1"
    const val DB_FACE_NAME2 = "db_face_name2"
    const val DB_FACE_NAME3 = "db_face_name3"
    const val DB_FACE_NAME4 = "db_face_name4"
    const val DB_FACE_NAME5 = "db_face_name5"
    /**
     * NFC names map to 47 codes; only NFC_CFG, NFC_STATE and NFC_CHILD_BOND_STATE have fromCode
     * branches.
     */
    const val NFC_CFG = "nfc_cfg"
    const val NFC_CMD = "nfc_cmd"
    const val NFC_STATE = "nfc_state"
    const val NFC_CHILD_BOND_STATE = "nfc_child_bond_state"
    /**
     * The five card ids are 4-byte HEX fields at 47000A to 47000E.
     */
    const val NFC_CARD_ID_1 = "nfc_card_id_1"
    const val NFC_CARD_ID_2 = "nfc_card_id_2"
    const val NFC_CARD_ID_3 = "nfc_card_id_3"
    const val NFC_CARD_ID_4 = "nfc_card_id_4"
    const val NFC_CARD_ID_5 = "nfc_card_id_5"
    /**
     * ECU_BT names map to 44 codes. The signal and the two BLE key thresholds are signed S16,
     * while the DM threshold is U16.
     */
    const val ECU_BT_VER = "ecu_bt_ver"
    const val ECU_BT_SIGNAL = "ecu_bt_signal"
    const val ECU_BT_CMD = "ecu_bt_cmd"
    const val ECU_BT_STATUS = "ecu_bt_status"
    const val ECU_BT_SLAVE_MAC_1 = "ecu_bt_slave_mac_1"
    const val ECU_BT_SLAVE_MAC_2 = "ecu_bt_slave_mac_2"
    const val ECU_BT_BLEKEY_SIGNAL_THRESHOLD = "ecu_bt_blekey_signal_threshold"
    const val ECU_APP_RANDOM_NUM = "ecu_app_random_num"
    const val ECU_BT_BLEKEY_SIGNAL_THRESHOLD2 = "ecu_bt_blekey_signal_threshold2"
    const val ECU_BT_T_MAC = "ecu_bt_t_mac"
    /**
     * The seven voice id slots are U16 at 440021 to 440027, in numeric order.
     */
    const val ECU_BT_USRDEF_VOICE_ID1 = "ecu_bt_usrdef_voice_id1"
    const val ECU_BT_USRDEF_VOICE_ID2 = "ecu_bt_usrdef_voice_id2"
    const val ECU_BT_USRDEF_VOICE_ID3 = "ecu_bt_usrdef_voice_id3"
    const val ECU_BT_USRDEF_VOICE_ID4 = "ecu_bt_usrdef_voice_id4"
    const val ECU_BT_USRDEF_VOICE_ID5 = "ecu_bt_usrdef_voice_id5"
    const val ECU_BT_USRDEF_VOICE_ID6 = "ecu_bt_usrdef_voice_id6"
    const val ECU_BT_USRDEF_VOICE_ID7 = "ecu_bt_usrdef_voice_id7"
    const val ECU_BT_REBOOT_COUNT = "ecu_bt_reboot_count"
    /**
     * ECU_BT_DELECT_DEVICE_HASH (440029) and ECU_BT_CURRENT_DEVICE_HASH (44002A) are both U16, but
     * only 44002A has a fromCode branch.
     */
    const val ECU_BT_DELECT_DEVICE_HASH = "ecu_bt_delect_device_hash"
    const val ECU_BT_CURRENT_DEVICE_HASH = "ecu_bt_current_device_hash"
    const val ECU_BT_STATUS2 = "ecu_bt_status2"
    const val ECU_BT_CAR_STATE = "ecu_bt_car_state"
    const val ECU_BT_SIGNAL_THRESHOLD_DM = "ecu_bt_signal_threshold_dm"
    /**
     * LCU_SOFT_VER and LCU_HARD_VER take the two 70 codes, 700000 and 700001, as 8-byte UTF-8, and
     * are the last branches before else in buildField.
     */
    const val LCU_SOFT_VER = "lcu_soft_ver"
    const val LCU_HARD_VER = "lcu_hard_ver"

    /**
     * 根据字段名获取对应的 `DataField`
     *
     * @param fieldName 字段名
     * @return 如果找到字段，则返回对应的 `DataField`，否则抛出异常
     */
    fun getField(fieldName: String): DataField =
        buildField(
            fieldName = fieldName,
            forceEmpty = true,
            value = ""
        ) ?: throw NullPointerException("$fieldName not found in BleField.")

    /**
     * 根据字段名获取指定的 `DataField`
     *
     * @param fieldName 字段名
     * @param defaultValue 字段值，为空时使用空字符串
     * @return 如果找到字段，则返回对应的 `DataField`，否则抛出异常
     */
    fun getFieldOrDefault(fieldName: String, defaultValue: String?): DataField =
        buildField(
            fieldName = fieldName,
            forceEmpty = false,
            value = defaultValue ?: ""
        ) ?: throw NullPointerException("$fieldName not found in BleField.")

    /**
     * 根据字段名构建 `DataField`，未知字段返回 `null`
     *
     * @param forceEmpty 为 true 时忽略传入的字段值
     */
    private fun buildField(fieldName: String, forceEmpty: Boolean, value: String?): DataField? {
        // Kotlin parameters cannot be reassigned, so a local var with the same name shadows value
        // and lets the next step replace it.
        var value = value
        // Either condition blanks the value. getField always sets forceEmpty, and
        // getFieldOrDefault has already turned null into "", so the factories never receive null
        // from this function.
        if (forceEmpty || value == null) {
            // For example, getFieldOrDefault(DB_GEARS, "3") keeps "3", while getField(DB_GEARS)
            // hands "" to the factory.
            value = ""
        }
        // Branches compare the whole name with equals, so matching is case-sensitive and the first
        // equal branch wins. For example, getField("db_speed") builds (db_speed, 100002, 1, U8,
        // ""), while getField("DB_SPEED") reaches else; the calling function turns that null into
        // a NullPointerException reading "DB_SPEED not found in BleField.". If two name constants
        // ever held the same text, only the earlier branch could match.
        return when (fieldName) {
            // createWithValue takes name, hex code text, size, type tag and value. In this table
            // the size tracks the type: 1 for U8 and S8, 2 for U16 and S16, and 4 for U32, S32 and
            // F32, while UTF-8 and HEX fields carry sizes of their own.
            BleField.DB_STATUS -> DataField.createWithValue(
                fieldName, "100000", 2, "U16", value
            )
            BleField.DB_GEARS -> DataField.createWithValue(
                fieldName, "100001", 1, "U8", value
            )
            BleField.DB_SPEED -> DataField.createWithValue(
                fieldName, "100002", 1, "U8", value
            )
            // DB_MILEAGE is a 4-byte U32 at 100003; no branch uses 100004 between it and DB_DC_CUR
            // at 100005.
            BleField.DB_MILEAGE -> DataField.createWithValue(
                fieldName, "100003", 4, "U32", value
            )
            BleField.DB_DC_CUR -> DataField.createWithValue(
                fieldName, "100005", 1, "U8", value
            )
            BleField.DB_BAT_SOC -> DataField.createWithValue(
                fieldName, "100006", 1, "U8", value
            )
            BleField.DB_FULL_C_T -> DataField.createWithValue(
                fieldName, "100007", 1, "U8", value
            )
            BleField.DB_F_CODE -> DataField.createWithValue(
                fieldName, "10000A", 1, "U8", value
            )
            BleField.DB_BAT2_SOC -> DataField.createWithValue(
                fieldName, "10000B", 1, "U8", value
            )
            BleField.DB_STATUS2 -> DataField.createWithValue(
                fieldName, "10000C", 2, "U16", value
            )
            BleField.DB_TOTAL_SOC -> DataField.createWithValue(
                fieldName, "10000D", 1, "U8", value
            )

            // Codes do not follow list order everywhere, so a new branch can go at any place. What
            // matters is that its name is not already a branch above; otherwise the new branch
            // would never be reached.
            BleField.DB_AVG_ENERGY_CONSUMPTION_PER_KILOMETER_TRIP -> DataField.createWithValue(
                fieldName, "100012", 4, "U32", value
            )
            BleField.DB_THIS_TRIP_MILEAGE -> DataField.createWithValue(
                fieldName, "100018", 4, "U32", value
            )
            BleField.DB_THIS_TRIP_TIME -> DataField.createWithValue(
                fieldName, "100031", 4, "U32", value
            )
            // DB_THIS_TRIP_AVG_SPEED is a 2-byte U16, while the trip mileage and trip time are
            // 4-byte U32.
            BleField.DB_THIS_TRIP_AVG_SPEED -> DataField.createWithValue(
                fieldName, "100032", 2, "U16", value
            )
            // 导航
            BleField.DB_NAVIGATION_RATE -> DataField.createWithValue(
                fieldName, "100025", 1, "S8", value
            )
            BleField.DB_NAVIGATION_TEXT_TURN_INFORMATION -> DataField.createWithValue(
                fieldName, "100026", 2, "U16", value
            )
            BleField.DB_NAVIGATION_REMAIN_MILEAGE -> DataField.createWithValue(
                fieldName, "100027", 2, "U16", value
            )
            BleField.DB_NAVIGATION_REMAIN_MIN -> DataField.createWithValue(
                fieldName, "100028", 2, "U16", value
            )
            BleField.DB_NAVIGATION_DISTANCE -> DataField.createWithValue(
                fieldName, "100029", 2, "U16", value
            )
            // Text fields carry an explicit size not derived from the type tag, 32 here for the
            // navigation name, since UTF-8 has no fixed width per character.
            BleField.DB_NAVIGATION_NAME -> DataField.createWithValue(
                fieldName, "10002A", 32, "UTF-8", value
            )

            BleField.DB_STATUS3 -> DataField.createWithValue(
                fieldName, "100035", 4, "U32", value
            )
            // createInferredWithValue takes no size argument, so for these fields the size comes
            // from the DataField factory, not from this table; both factories take the same name,
            // code, type and value.
            BleField.DB_HEADING -> DataField.createInferredWithValue(
                fieldName, "100036", "U8", value
            )

            BleField.DB_PASSWORD_DISPLAY -> DataField.createInferredWithValue(
                fieldName, "10003A", "U8", value
            )

            BleField.DB_BRIGHTNESS_PRECENT -> DataField.createInferredWithValue(
                fieldName, "10003B", "U8", value
            )

            BleField.DB_DECORATIVE_LED_RED -> DataField.createInferredWithValue(
                fieldName, "10003D", "U8", value
            )

            BleField.DB_DECORATIVE_LED_GREEN -> DataField.createInferredWithValue(
                fieldName, "10003E", "U8", value
            )

            BleField.DB_DECORATIVE_LED_BLUE -> DataField.createInferredWithValue(
                fieldName, "10003F", "U8", value
            )

            BleField.DB_DECORATIVE_LED_BRIGHTNESS -> DataField.createInferredWithValue(
                fieldName, "100040", "U8", value
            )

            // DB_SN (100046) exists in buildField only; fromCode("100046") has no branch and falls
            // through to ProtocolConfig and SpeBleField.
            BleField.DB_SN -> DataField.createWithValue(
                fieldName, "100046", 16, "UTF-8", value
            )
            BleField.DB_DBCMD2 -> DataField.createWithValue(
                fieldName, "100048", 2, "U16", value
            )
            BleField.DB_ENTER_SAFE_MODE -> DataField.createWithValue(
                fieldName, "100049", 2, "U16", value
            )
            BleField.DB_SW_VER -> DataField.createWithValue(
                fieldName, "10004C", 8, "UTF-8", value
            )
            BleField.DB_HW_VER -> DataField.createWithValue(
                fieldName, "10004D", 8, "UTF-8", value
            )
            BleField.BD_MODULE_VER -> DataField.createWithValue(
                fieldName, "10004E", 8, "UTF-8", value
            )
            // DB_FUNC_CONF (100050) and DB_CFG_STATUS (100053) are U32 and known to fromCode, but
            // DB_PROTCOL_VER (100051) and DB_DBCMD (100052) are not.
            BleField.DB_FUNC_CONF -> DataField.createWithValue(
                fieldName, "100050", 4, "U32", value
            )
            BleField.DB_PROTCOL_VER -> DataField.createWithValue(
                fieldName, "100051", 4, "U32", value
            )

            BleField.DB_DBCMD -> DataField.createWithValue(
                fieldName, "100052", 2, "U16", value
            )

            BleField.DB_CFG_STATUS -> DataField.createWithValue(
                fieldName, "100053", 4, "U32", value
            )

            // Volume max and volume level are 1-byte U8 fields at 100054 and 100055.
            BleField.DB_VOLUME_LEVEL_MAX -> DataField.createWithValue(
                fieldName, "100054", 1, "U8", value
            )

            BleField.DB_VOLUME_LEVEL -> DataField.createWithValue(
                fieldName, "100055", 1, "U8", value
            )
            // HEX fields take sizes of their own: 40 here, 8 for the MAC fields, 4 for voice and
            // card ids, 10 for the master curve, 12 for DB_LEFT_MENU_SET and 128 for
            // DB_ISLAND_NOTIFICATION.
            BleField.DB_WIFI_PROJECTION_INFO -> DataField.createWithValue(
                fieldName, "100056", 40, "HEX", value
            )

            // This branch for 100058 comes before the one for 100057; lookup here is by name, so
            // the order of branches with different names changes no result.
            BleField.DB_OVERSPEED_ALARM_VOLUME_LEVEL -> DataField.createWithValue(
                fieldName, "100058", 1, "U8", value
            )

            BleField.DB_POWER_ON_PWD -> DataField.createWithValue(
                fieldName, "100057", 4, "U32", value
            )

            BleField.DB_POWER_ON_PWD_2 -> DataField.createWithValue(
                fieldName, "100059", 4, "U32", value
            )
            // 密码3
            BleField.DB_POWER_ON_PWD_3 -> DataField.createWithValue(
                fieldName, "10005A", 4, "U32", value
            )
            // 密码4
            BleField.DB_POWER_ON_PWD_4 -> DataField.createWithValue(
                fieldName, "10005B", 4, "U32", value
            )
            // 密码5
            BleField.DB_POWER_ON_PWD_5 -> DataField.createWithValue(
                fieldName, "10005C", 4, "U32", value
            )
            // 密码到期时间戳
            BleField.DB_POWER_ON_PWD_EXPIRE_TIMESTAMP -> DataField.createWithValue(
                fieldName, "100073", 4, "HEX", value
            )
            // The expiry timestamps are typed HEX with size 4, unlike TIMESTAMP, which is a 4-byte
            // U32.
            BleField.DB_POWER_ON_PWD2_EXPIRE_TIMESTAMP -> DataField.createWithValue(
                fieldName, "100074", 4, "HEX", value
            )
            BleField.DB_POWER_ON_PWD3_EXPIRE_TIMESTAMP -> DataField.createWithValue(
                fieldName, "100075", 4, "HEX", value
            )

            //自定义语音
            BleField.DB_USRDEF_VOICE1 -> DataField.createWithValue(
                fieldName, "10005D", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE2 -> DataField.createWithValue(
                fieldName, "10005E", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE3 -> DataField.createWithValue(
                fieldName, "10005F", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE4 -> DataField.createWithValue(
                fieldName, "100060", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE5 -> DataField.createWithValue(
                fieldName, "100061", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE6 -> DataField.createWithValue(
                fieldName, "100062", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE7 -> DataField.createWithValue(
                fieldName, "100063", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE8 -> DataField.createWithValue(
                fieldName, "100064", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE9 -> DataField.createWithValue(
                fieldName, "100065", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE10 -> DataField.createWithValue(
                fieldName, "100066", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE11 -> DataField.createWithValue(
                fieldName, "100067", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE12 -> DataField.createWithValue(
                fieldName, "100068", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE13 -> DataField.createWithValue(
                fieldName, "100069", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE14 -> DataField.createWithValue(
                fieldName, "10006A", 4, "HEX", value
            )

            BleField.DB_USRDEF_VOICE15 -> DataField.createWithValue(
                fieldName, "10006B", 4, "HEX", value
            )

            BleField.DB_USRDEF_MAX_NUM -> DataField.createWithValue(
                fieldName, "10006C", 1, "U8", value
            )

            //碰撞告警
            BleField.DB_CRASH_ACC_X_THRESHOLD -> DataField.createWithValue(
                fieldName, "100070", 4, "F32", value
            )

            BleField.DB_CRASH_ACC_Y_THRESHOLD -> DataField.createWithValue(
                fieldName, "100071", 4, "F32", value
            )

            BleField.DB_CRASH_FALL_TIME_THRESHOLD -> DataField.createInferredWithValue(
                fieldName, "100072", "U16", value
            )

            // From DB_STATUS4 on, most display branches use createInferredWithValue. Those that
            // fromCode also knows, such as 100076 and 100078, are built there with the same
            // factory and type.
            BleField.DB_STATUS4 -> DataField.createInferredWithValue(
                fieldName, "100076", "U32", value
            )

            BleField.DB_LCD_CMD -> DataField.createInferredWithValue(
                fieldName, "100077", "U8", value
            )

            BleField.DB_LAP_GROUP_STATUS -> DataField.createInferredWithValue(
                fieldName, "100078", "U8", value
            )

            // DB_LAP_GROUP_INDEX and DB_LAP_TRIP_MILEAGE are inferred U16, and the lap trip time
            // is inferred U32; fromCode uses the same types for 100079 to 10007B.
            BleField.DB_LAP_GROUP_INDEX -> DataField.createInferredWithValue(
                fieldName, "100079", "U16", value
            )

            BleField.DB_LAP_TRIP_MILEAGE -> DataField.createInferredWithValue(
                fieldName, "10007A", "U16", value
            )

            BleField.DB_LAP_TRIP_TIME -> DataField.createInferredWithValue(
                fieldName, "10007B", "U32", value
            )

            BleField.DB_TRACK_STATUS -> DataField.createInferredWithValue(
                fieldName, "10007C", "U8", value
            )

            BleField.DB_TRACK_MARK_INDEX -> DataField.createInferredWithValue(
                fieldName, "10007D", "U16", value
            )

            BleField.DB_TRACK_MARK_TIMESTAMP -> DataField.createInferredWithValue(
                fieldName, "10007E", "U32", value
            )

            BleField.DB_APP_CMD -> DataField.createInferredWithValue(
                fieldName, "10007F", "U16", value
            )

            BleField.DB_FUNC_CONF2 -> DataField.createInferredWithValue(
                fieldName, "100080", "U32", value
            )

            // DB_CFG_STATUS2 at 100081 is in fromCode, while DB_FUNC_CONF2 at 100080 is not.
            BleField.DB_CFG_STATUS2 -> DataField.createInferredWithValue(
                fieldName, "100081", "U32", value
            )

            BleField.DB_USRDEF_SKIN_CIRCLE_ID -> DataField.createInferredWithValue(
                fieldName, "100082", "U16", value
            )

            BleField.DB_USRDEF_SKIN_FOREGROUND_ID -> DataField.createInferredWithValue(
                fieldName, "100083", "U16", value
            )

            BleField.DB_USRDEF_SKIN_BACKGROUND_ID -> DataField.createInferredWithValue(
                fieldName, "100084", "U16", value
            )

            // The reboot counters and the time sums from 100085 to 10008C are all inferred U32.
            BleField.DB_REBOOT_CNT -> DataField.createInferredWithValue(
                fieldName, "100085", "U32", value
            )

            BleField.DB_MODULE_REBOOT_CNT -> DataField.createInferredWithValue(
                fieldName, "100086", "U32", value
            )

            BleField.DB_AGING_TEST_TIME_SUM_S -> DataField.createInferredWithValue(
                fieldName, "100087", "U32", value
            )

            BleField.DB_AGING_TEST_ACCON_TIME_SUM_S -> DataField.createInferredWithValue(
                fieldName, "100088", "U32", value
            )

            BleField.DB_THIS_ACCON_TIME_S -> DataField.createInferredWithValue(
                fieldName, "100089", "U32", value
            )

            BleField.DB_MODULE_ACCON_TIME_S -> DataField.createInferredWithValue(
                fieldName, "10008A", "U32", value
            )

            BleField.DB_SMT_RESULT1 -> DataField.createInferredWithValue(
                fieldName, "10008B", "U32", value
            )

            BleField.DB_SMT_RESULT2 -> DataField.createInferredWithValue(
                fieldName, "10008C", "U32", value
            )

            BleField.DB_UI_SIZE -> DataField.createInferredWithValue(
                fieldName, "10008E", "U8", value
            )

            // DB_STATUS5 at 10008F also has a fromCode branch, with the same factory and U32 type.
            BleField.DB_STATUS5 -> DataField.createInferredWithValue(
                fieldName, "10008F", "U32", value
            )

            BleField.DB_CAM_ERRCODE -> DataField.createInferredWithValue(
                fieldName, "100090", "U8", value
            )

            // The RSSI uses the signed S8 type, unlike the unsigned U8 fields around it.
            BleField.DB_WIFI_RSSI -> DataField.createInferredWithValue(
                fieldName, "100091", "S8", value
            )

            BleField.DB_CONSUMPTION_THIS_DAY -> DataField.createInferredWithValue(
                fieldName, "100093", "U8", value
            )

            BleField.DB_LAST_CHARGE_TIME -> DataField.createInferredWithValue(
                fieldName, "100094", "U32", value
            )

            // DB_REGEN at 100095 is an inferred U8; the next branch jumps to 1000A5.
            BleField.DB_REGEN -> DataField.createInferredWithValue(
                fieldName, "100095", "U8", value
            )
            //能耗百分比
            BleField.DB_ENERGY_CONSUMPTION_PERC -> DataField.createInferredWithValue(
                fieldName, "1000A5", "U8", value
            )
            //能耗（Wh）
            BleField.DB_ENERGY_CONSUMPTION_WH -> DataField.createInferredWithValue(
                fieldName, "1000A6", "U32", value
            )
            //健康度评分
            BleField.DB_SCOOTER_HEALTH_SCORE -> DataField.createInferredWithValue(
                fieldName, "1000A8", "U8", value
            )
            //哨兵模式
            BleField.DB_SENTRY_MODE -> DataField.createInferredWithValue(
                fieldName, "1000A9", "U8", value
            )
            BleField.DB_DECORATIVE_LED_BRIGHTNESS2 -> DataField.createInferredWithValue(
                fieldName, "1000AA", "U8", value
            )
            BleField.DB_ROT_DISP_SET -> DataField.createInferredWithValue(
                fieldName, "1000AB", "U8", value
            )
            BleField.DB_WINK_DISP_SET -> DataField.createInferredWithValue(
                fieldName, "1000AC", "U8", value
            )
            // DB_RCU_COMMAND is an inferred U32 at 1000B5, while the other RCU fields up to 1000B9
            // are U8 or U16.
            BleField.DB_RCU_COMMAND -> DataField.createInferredWithValue(
                fieldName, "1000B5", "U32", value
            )
            BleField.DB_RCU_STATE -> DataField.createInferredWithValue(
                fieldName, "1000B6", "U8", value
            )
            BleField.DB_RCU_RCW_LENGTH -> DataField.createInferredWithValue(
                fieldName, "1000B7", "U16", value
            )
            BleField.DB_RCU_BSD_DEGREE -> DataField.createInferredWithValue(
                fieldName, "1000B8", "U8", value
            )
            BleField.DB_RCU_LIGHT_PERCENT -> DataField.createInferredWithValue(
                fieldName, "1000B9", "U8", value
            )

            // Even in this run of inferred fields, the text field keeps createWithValue, with size
            // 48.
            BleField.DB_SENTRY_MODE_NOTICE_TEXT -> DataField.createWithValue(
                fieldName, "1000BB", 48, "UTF-8", value
            )
            // The pet background id and pet id are inferred U16. Their OTA rates at 1000C1 and
            // 1000C2 are U8 and are also in fromCode.
            BleField.DB_PET_BACKGROND_ID -> DataField.createInferredWithValue(
                fieldName, "1000BF", "U16", value
            )

            BleField.DB_PET_ID -> DataField.createInferredWithValue(
                fieldName, "1000C0", "U16", value
            )

            BleField.DB_PET_BACKGROND_OTA_RATE -> DataField.createInferredWithValue(
                fieldName, "1000C1", "U8", value
            )

            BleField.DB_PET_OTA_RATE -> DataField.createInferredWithValue(
                fieldName, "1000C2", "U8", value
            )

            BleField.DB_PET_FINISH_BACKGROND_ID1 -> DataField.createInferredWithValue(
                fieldName, "1000D0", "U16", value
            )

            BleField.DB_PET_FINISH_BACKGROND_ID2 -> DataField.createInferredWithValue(
                fieldName, "1000D1", "U16", value
            )

            BleField.DB_PET_FINISH_BACKGROND_ID3 -> DataField.createInferredWithValue(
                fieldName, "1000D2", "U16", value
            )

            BleField.DB_PET_FINISH_BACKGROND_ID4 -> DataField.createInferredWithValue(
                fieldName, "1000D3", "U16", value
            )


            BleField.DB_PET_FINISH_ID1 -> DataField.createInferredWithValue(
                fieldName, "1000D4", "U16", value
            )

            BleField.DB_PET_FINISH_ID2 -> DataField.createInferredWithValue(
                fieldName, "1000D5", "U16", value
            )

            BleField.DB_PET_FINISH_ID3 -> DataField.createInferredWithValue(
                fieldName, "1000D6", "U16", value
            )

            BleField.DB_PET_FINISH_ID4 -> DataField.createInferredWithValue(
                fieldName, "1000D7", "U16", value
            )

            BleField.DB_WINK_KEY_FUNC_SET -> DataField.createInferredWithValue(
                fieldName, "1000CB", "U8", value
            )

            BleField.DB_MEDIA_KEY_FUNC_SET -> DataField.createInferredWithValue(
                fieldName, "1000CC", "U8", value
            )

            BleField.DB_BADGE_ID -> DataField.createInferredWithValue(
                fieldName, "1000D8", "U16", value
            )

            BleField.DB_STATUS6 -> DataField.createInferredWithValue(
                fieldName, "1000D9", "U32", value
            )

            BleField.DB_SPE_VCB_STATE2 -> DataField.createInferredWithValue(
                fieldName, "1000DC", "U32", value
            )

            // DB_ECU_CMD is a separate field at 1000E2, distinct from DB_CMD at 40001B and
            // ECU_CMD2 at 400108.
            BleField.DB_ECU_CMD -> DataField.createInferredWithValue(
                fieldName, "1000E2", "U8", value
            )

            BleField.DB_FILE_CAM_ID -> DataField.createInferredWithValue(
                fieldName, "1000E3", "U32", value
            )

            BleField.DB_CAM_REMOTE_CMD -> DataField.createInferredWithValue(
                fieldName, "1000E4", "U8", value
            )

            BleField.DB_LEFT_MENU_LIST -> DataField.createInferredWithValue(
                fieldName, "1000E5", "U32", value
            )

            // DB_LEFT_MENU_SET is a 12-byte HEX field, unlike DB_LEFT_MENU_LIST just above, which
            // is an inferred U32.
            BleField.DB_LEFT_MENU_SET -> DataField.createWithValue(
                fieldName, "1000E6", 12, "HEX", value
            )

            BleField.DB_TRAFFIC_LIGHT_LEFT_ARRAY -> DataField.createInferredWithValue(
                fieldName, "1000E7", "U32", value
            )

            BleField.DB_TRAFFIC_LIGHT_RIGHT_ARRAY -> DataField.createInferredWithValue(
                fieldName, "1000E8", "U32", value
            )

            BleField.DB_TRAFFIC_LIGHT_GO_STRAIGHT_ARRAY -> DataField.createInferredWithValue(
                fieldName, "1000E9", "U32", value
            )

            // 1000CA sits among the 1000E codes here; by code, it comes just before
            // DB_WINK_KEY_FUNC_SET at 1000CB.
            BleField.DB_TRAFFIC_LIGHT_DISTANCE -> DataField.createInferredWithValue(
                fieldName, "1000CA", "U16", value
            )

            BleField.DB_ISLAND_NOTIFICATION -> DataField.createWithValue(
                fieldName, "1000EA", 128, "HEX", value
            )

            BleField.DB_FACE_NAME1 -> DataField.createWithValue(
                fieldName, "1000EB", 24, "UTF-8", value
            )

            BleField.DB_FACE_NAME2 -> DataField.createWithValue(
                fieldName, "1000EC", 24, "UTF-8", value
            )

            BleField.DB_FACE_NAME3 -> DataField.createWithValue(
                fieldName, "1000ED", 24, "UTF-8", value
            )

            BleField.DB_FACE_NAME4 -> DataField.createWithValue(
                fieldName, "1000EE", 24, "UTF-8", value
            )

            BleField.DB_FACE_NAME5 -> DataField.createWithValue(
                fieldName, "1000EF", 24, "UTF-8", value
            )

            // FOC names use 20 codes: FOC_ID is a U8, and FOC_MODE and FOC_SN are 16-byte UTF-8.
            BleField.FOC_ID -> DataField.createWithValue(
                fieldName, "200001", 1, "U8", value
            )

            BleField.FOC_MODE -> DataField.createWithValue(
                fieldName, "200002", 16, "UTF-8", value
            )

            BleField.FOC_SN -> DataField.createWithValue(
                fieldName, "200003", 16, "UTF-8", value
            )
            // FOC_FUNC_LIST is built here by createWithValue with size 4, while fromCode("200037")
            // uses createInferredWithValue U32. The two switches are separate, so a type or size
            // change in one is not seen by the other.
            BleField.FOC_FUNC_LIST -> DataField.createWithValue(
                fieldName, "200037", 4, "U32", value
            )

            BleField.BMS_BMS_ID -> DataField.createWithValue(
                fieldName, "310001", 1, "U8", value
            )
            // BMS_SN_ID is 16 bytes of UTF-8 at 310006, listed before the version fields at 310002
            // and 310003.
            BleField.BMS_SN_ID -> DataField.createWithValue(
                fieldName, "310006", 16, "UTF-8", value
            )

            BleField.BMS_S_VER -> DataField.createWithValue(
                fieldName, "310002", 1, "U8", value
            )

            BleField.BMS_H_VER -> DataField.createWithValue(
                fieldName, "310003", 1, "U8", value
            )

            // BMS_P_PWRD is text, 4 bytes of UTF-8, although most other 4-byte fields are U32.
            BleField.BMS_P_PWRD -> DataField.createWithValue(
                fieldName, "310004", 4, "UTF-8", value
            )

            BleField.BMS_C_CONT -> DataField.createWithValue(
                fieldName, "310018", 2, "U16", value
            )

            BleField.BMS_RATED_VLT -> DataField.createWithValue(
                fieldName, "310016", 1, "U8", value
            )

            BleField.BMS_BAT_TO_CAP -> DataField.createWithValue(
                fieldName, "310017", 2, "U16", value
            )

            // BMS_SOC_RT and BMS_DC_FL_T_RT are explicit 1-byte U8 here but inferred U8 in
            // fromCode; BMS_BAT_STA_RT uses createWithValue with size 2 in both.
            BleField.BMS_SOC_RT -> DataField.createWithValue(
                fieldName, "31001C", 1, "U8", value
            )

            BleField.BMS_BAT_STA_RT -> DataField.createWithValue(
                fieldName, "31001D", 2, "U16", value
            )

            BleField.BMS_DC_FL_T_RT -> DataField.createWithValue(
                fieldName, "31001E", 1, "U8", value
            )

            BleField.BMS_S_VER_N -> DataField.createWithValue(
                fieldName, "31003C", 8, "UTF-8", value
            )

            BleField.BMS_H_VER_N -> DataField.createWithValue(
                fieldName, "31003D", 8, "UTF-8", value
            )

            BleField.BMS_C_CUR_RT -> DataField.createWithValue(
                fieldName, "31001A", 2, "U16", value
            )

            BleField.BMS_SOH_RT -> DataField.createWithValue(
                fieldName, "31004C", 1, "U8", value
            )

            // 长续航SOC
            BleField.BMS_LONG_LIFE_SOC -> DataField.createWithValue(
                fieldName, "31005F", 1, "U8", value
            )
            // 自放电率
            BleField.BMS_SELF_DISC_RT -> DataField.createWithValue(
                fieldName, "330000", 2, "U16", value
            )
            //累计放电量
            BleField.BMS_ACCUMULATED_DC_ENERGY -> DataField.createWithValue(
                fieldName, "330001", 2, "U16", value
            )
            //累计充电量
            BleField.BMS_ACCUMULATED_C_ENERGY -> DataField.createWithValue(
                fieldName, "330002", 2, "U16", value
            )
            // These 33 code counters match on plain val names, which when compares by equality,
            // just as for the const names.
            BleField.BMS_DOOP_DC_COUNT -> DataField.createWithValue(
                fieldName, "330003", 2, "U16", value
            )
            BleField.BMS_EXTREME_DC_TIMER -> DataField.createWithValue(
                fieldName, "330004", 2, "U16", value
            )
            BleField.BMS_EXTREME_C_TIMER -> DataField.createWithValue(
                fieldName, "330005", 2, "U16", value
            )
            //快充最大输出功率
            BleField.QC_CHARGE_OUTPOWER_MAX -> DataField.createWithValue(
                fieldName, "35001B", 2, "U16", value
            )
            // ECU names use 40 codes; the software and hardware versions are 8-byte UTF-8 at
            // 400003 and 400004.
            BleField.ECU_SOFT_VER -> DataField.createWithValue(
                fieldName, "400003", 8, "UTF-8", value
            )

            BleField.ECU_HARD_VER -> DataField.createWithValue(
                fieldName, "400004", 8, "UTF-8", value
            )

            BleField.UTC -> DataField.createWithValue(
                fieldName, "40000B", 4, "S32", value
            )

            BleField.SHAKING_VALUE -> DataField.createWithValue(
                fieldName, "400016", 1, "U8", value
            )

            // DB_CMD is placed by its code, 40001B, among the 40 branches, not among the 10 codes
            // of the other DB_ names.
            BleField.DB_CMD -> DataField.createWithValue(
                fieldName, "40001B", 2, "U16", value
            )

            // ECU_BATTERY (400039) is listed before LCU_CMD (40001C); branch order here follows no
            // code order.
            BleField.ECU_BATTERY -> DataField.createWithValue(
                fieldName, "400039", 2, "U16", value
            )

            BleField.LCU_CMD -> DataField.createWithValue(
                fieldName, "40001C", 2, "U16", value
            )

            BleField.ALARM_CMD -> DataField.createWithValue(
                fieldName, "40001D", 4, "U32", value
            )

            // ECU_STATE (40004D) is one of the 40 codes that fromCode handles itself, as U32 with
            // size 4.
            BleField.ECU_STATE -> DataField.createWithValue(
                fieldName, "40004D", 4, "U32", value
            )

            BleField.ECU_STATE2 -> DataField.createWithValue(
                fieldName, "40009E", 4, "U32", value
            )

            BleField.BLE_MAC -> DataField.createWithValue(
                fieldName, "4000A9", 8, "HEX", value
            )

            BleField.CAR_STA -> DataField.createWithValue(
                fieldName, "40004E", 4, "U32", value
            )

            // TIMESTAMP (40004F) is a 4-byte U32 and has no fromCode branch, unlike its neighbours
            // 40004D and 40004E.
            BleField.TIMESTAMP -> DataField.createWithValue(
                fieldName, "40004F", 4, "U32", value
            )

            //v35
            BleField.V35_ALARM_STATE -> DataField.createWithValue(
                fieldName, "4000BB", 4, "U32", value
            )

            BleField.ECU_CMD2 -> DataField.createWithValue(
                fieldName, "400108", 4, "U32", value
            )

            BleField.ECU_CFG2 -> DataField.createWithValue(
                fieldName, "400109", 4, "U32", value
            )

            BleField.ECU_NOSPEED_AUTO_CLOSE_TIME -> DataField.createWithValue(
                fieldName, "40010E", 4, "U32", value
            )

            BleField.FOC_CMD2 -> DataField.createWithValue(
                fieldName, "400112", 1, "U8", value
            )

            // ECU_CAR_PARAMETER is a 2-byte U16 at 400118 and is also in fromCode.
            BleField.ECU_CAR_PARAMETER -> DataField.createWithValue(
                fieldName, "400118", 2, "U16", value
            )

            BleField.ECU_FOC_EBS_LEVEL_SET -> DataField.createWithValue(
                fieldName, "400123", 1, "U8", value
            )

            BleField.ECU_FOC_SPORT_PLUS_RESPONSE_TIME_SET -> DataField.createWithValue(
                fieldName, "400124", 1, "U8", value
            )

            BleField.ECU_FOC_FUNC_SET -> DataField.createWithValue(
                fieldName, "400125", 4, "U32", value
            )

            BleField.ECU_FOC_HIGH_SPEED_RATIO -> DataField.createWithValue(
                fieldName, "40012D", 1, "U8", value
            )

            BleField.ECU_FOC_MID_SPEED_RATIO -> DataField.createWithValue(
                fieldName, "40012E", 1, "U8", value
            )

            BleField.ECU_FOC_LOW_SPEED_RATIO -> DataField.createWithValue(
                fieldName, "40012F", 1, "U8", value
            )

            BleField.ECU_TOTAL_POWER_CONSUMPTION -> DataField.createWithValue(
                fieldName, "400130", 4, "U32", value
            )

            // The GPS cache flag is a U8 and the cache id a U32, at codes 400131 and 400132;
            // neither is known to fromCode.
            BleField.ECU_GPS_CATCHE_FLAG -> DataField.createWithValue(
                fieldName, "400131", 1, "U8", value
            )

            BleField.ECU_GPS_CATCHE_ID -> DataField.createWithValue(
                fieldName, "400132", 4, "U32", value
            )

            // ECU_STATE3 (400133) is a 4-byte U32 in both lookups.
            BleField.ECU_STATE3 -> DataField.createWithValue(
                fieldName, "400133", 4, "U32", value
            )

            //emcu
            BleField.EMCU_CMD -> DataField.createWithValue(
                fieldName, "410004", 4, "U32", value
            )

            BleField.EMCU_EXDEVICE_STATE -> DataField.createWithValue(
                fieldName, "410008", 4, "U32", value
            )

            BleField.EMCU_FUNC_LIST -> DataField.createWithValue(
                fieldName, "41001D", 4, "U32", value
            )

            // 前轮胎压
            BleField.EMCU_FRONT_WHEEL_PRESSURE -> DataField.createWithValue(
                fieldName, "41000F", 2, "U16", value
            )

            BleField.EMCU_FRONT_WHEEL_TEMPERATURE -> DataField.createWithValue(
                fieldName, "410010", 1, "S8", value
            )

            BleField.EMCU_FRONT_WHEEL_STATUS -> DataField.createWithValue(
                fieldName, "410011", 2, "U16", value
            )
            // 前轮胎压阈值
            BleField.EMCU_FRONT_WHEEL_PRESSURE_H -> DataField.createWithValue(
                fieldName, "410017", 2, "U16", value
            )

            BleField.EMCU_FRONT_WHEEL_PRESSURE_L -> DataField.createWithValue(
                fieldName, "410018", 2, "U16", value
            )

            BleField.EMCU_FRONT_WHEEL_UPDATE_TIMSTAMP -> DataField.createWithValue(
                fieldName, "41001E", 4, "U32", value
            )
            // 后轮胎压
            BleField.EMCU_BACK_WHEEL_PRESSURE -> DataField.createWithValue(
                fieldName, "410013", 2, "U16", value
            )

            BleField.EMCU_BACK_WHEEL_TEMPERATURE -> DataField.createWithValue(
                fieldName, "410014", 1, "S8", value
            )

            BleField.EMCU_BACK_WHEEL_STATUS -> DataField.createWithValue(
                fieldName, "410015", 2, "U16", value
            )
            // 后轮胎压阈值
            BleField.EMCU_BACK_WHEEL_PRESSURE_H -> DataField.createWithValue(
                fieldName, "410019", 2, "U16", value
            )

            BleField.EMCU_BACK_WHEEL_PRESSURE_L -> DataField.createWithValue(
                fieldName, "41001A", 2, "U16", value
            )

            BleField.EMCU_BACK_WHEEL_UPDATE_TIMSTAMP -> DataField.createWithValue(
                fieldName, "41001F", 4, "U32", value
            )

            BleField.EMCU_CAR_STATE -> DataField.createWithValue(
                fieldName, "410024", 4, "U32", value
            )

            // The charge power setting is a 2-byte U16, and the end SOC setting is a 1-byte U8.
            BleField.EMCU_QC_CHARGE_POWER_SET -> DataField.createWithValue(
                fieldName, "410025", 2, "U16", value
            )

            BleField.EMCU_BMS_END_SOC_SET -> DataField.createWithValue(
                fieldName, "410026", 1, "U8", value
            )

            // EMCU_CFG is inferred U32 here, while fromCode("410027") passes size 4 to
            // createWithValue; the two calls agree only on name, code and type.
            BleField.EMCU_CFG -> DataField.createInferredWithValue(
                fieldName, "410027", "U32", value
            )

            BleField.EMCU_FOC_USRMODE_TYPE -> DataField.createWithValue(
                fieldName, "410029", 1, "U8", value
            )

            // The master curve is a 10-byte HEX field, the only size 10 in buildField.
            BleField.EMCU_FOC_MASTER_CURVE -> DataField.createWithValue(
                fieldName, "41002A", 10, "HEX", value
            )

            BleField.EMCU_FOC_MASTER_CFG -> DataField.createWithValue(
                fieldName, "41002B", 1, "U8", value
            )

            // EMCU_FOC_MASTER_NAME at 41002C is 20 bytes of UTF-8.
            BleField.EMCU_FOC_MASTER_NAME -> DataField.createWithValue(
                fieldName, "41002C", 20, "UTF-8", value
            )

            BleField.EMCU_RCU_SET -> DataField.createWithValue(
                fieldName, "41002D", 1, "U8", value
            )

            BleField.EMCU_BMS_CHARGE_POWER_MAX -> DataField.createWithValue(
                fieldName, "41002E", 2, "U16", value
            )

            BleField.EMCU_LEARN_TO_RIDE_MILEAGE -> DataField.createWithValue(
                fieldName, "41002F", 4, "U32", value
            )
            BleField.EMCU_LEARN_TO_RIDE_TIME -> DataField.createWithValue(
                fieldName, "410030", 4, "U32", value
            )

            BleField.EMCU_LEARN_TO_RIDE_MAX_SPEED -> DataField.createWithValue(
                fieldName, "410031", 1, "U8", value
            )
            // EMCU_CFG2_CMD1 (410033) and EMCU_CFG2 (410035) are both 4-byte U32.
            BleField.EMCU_CFG2_CMD1 -> DataField.createWithValue(
                fieldName, "410033", 4, "U32", value
            )

            BleField.EMCU_CFG2 -> DataField.createWithValue(
                fieldName, "410035", 4, "U32", value
            )

            // The auto off type is a U8, and the auto off time is a 2-byte U16.
            BleField.EMCU_VEHICLE_AUTO_OFF_TYPE_SET -> DataField.createWithValue(
                fieldName, "410036", 1, "U8", value
            )
            BleField.EMCU_VEHICLE_AUTO_OFF_TIME_S -> DataField.createWithValue(
                fieldName, "410037", 2, "U16", value
            )
            BleField.EMCU_FUNC_LIST2 -> DataField.createWithValue(
                fieldName, "410038", 4, "U32", value
            )
            BleField.EMCU_GUARD_PARAM -> DataField.createWithValue(
                fieldName, "410039", 1, "U8", value
            )
            //ecu
            BleField.ECU_BT_VER -> DataField.createWithValue(
                fieldName, "440000", 8, "UTF-8", value
            )

            // ECU_BT_SIGNAL is a signed 2-byte S16 field at 440003 and is one of the 44 codes that
            // fromCode handles itself.
            BleField.ECU_BT_SIGNAL -> DataField.createWithValue(
                fieldName, "440003", 2, "S16", value
            )

            BleField.ECU_BT_CMD -> DataField.createWithValue(
                fieldName, "440004", 4, "U32", value
            )

            BleField.ECU_BT_STATUS -> DataField.createWithValue(
                fieldName, "440005", 4, "U32", value
            )

            // The slave MAC fields are 8-byte HEX in both lookups.
            BleField.ECU_BT_SLAVE_MAC_1 -> DataField.createWithValue(
                fieldName, "440006", 8, "HEX", value
            )

            BleField.ECU_BT_SLAVE_MAC_2 -> DataField.createWithValue(
                fieldName, "440007", 8, "HEX", value
            )

            BleField.ECU_BT_BLEKEY_SIGNAL_THRESHOLD -> DataField.createWithValue(
                fieldName, "440016", 2, "S16", value
            )

            // ECU_APP_RANDOM_NUM is a 4-byte U32 at 440017 with no fromCode branch.
            BleField.ECU_APP_RANDOM_NUM -> DataField.createWithValue(
                fieldName, "440017", 4, "U32", value
            )

            BleField.ECU_BT_BLEKEY_SIGNAL_THRESHOLD2 -> DataField.createWithValue(
                fieldName, "44001F", 2, "S16", value
            )

            BleField.ECU_BT_T_MAC -> DataField.createWithValue(
                fieldName, "440020", 8, "HEX", value
            )

            BleField.ECU_BT_USRDEF_VOICE_ID1 -> DataField.createWithValue(
                fieldName, "440021", 2, "U16", value
            )

            BleField.ECU_BT_USRDEF_VOICE_ID2 -> DataField.createWithValue(
                fieldName, "440022", 2, "U16", value
            )

            BleField.ECU_BT_USRDEF_VOICE_ID3 -> DataField.createWithValue(
                fieldName, "440023", 2, "U16", value
            )

            BleField.ECU_BT_USRDEF_VOICE_ID4 -> DataField.createWithValue(
                fieldName, "440024", 2, "U16", value
            )

            BleField.ECU_BT_USRDEF_VOICE_ID5 -> DataField.createWithValue(
                fieldName, "440025", 2, "U16", value
            )

            BleField.ECU_BT_USRDEF_VOICE_ID6 -> DataField.createWithValue(
                fieldName, "440026", 2, "U16", value
            )

            BleField.ECU_BT_USRDEF_VOICE_ID7 -> DataField.createWithValue(
                fieldName, "440027", 2, "U16", value
            )

            BleField.ECU_BT_REBOOT_COUNT -> DataField.createWithValue(
                fieldName, "440028", 4, "U32", value
            )

            BleField.ECU_BT_DELECT_DEVICE_HASH -> DataField.createWithValue(
                fieldName, "440029", 2, "U16", value
            )
            BleField.ECU_BT_CURRENT_DEVICE_HASH -> DataField.createWithValue(
                fieldName, "44002A", 2, "U16", value
            )

            // ECU_BT_STATUS2 and ECU_BT_CAR_STATE are U32 at 44002C and 44002D, and both are in
            // fromCode.
            BleField.ECU_BT_STATUS2 -> DataField.createWithValue(
                fieldName, "44002C", 4, "U32", value
            )
            BleField.ECU_BT_CAR_STATE -> DataField.createWithValue(
                fieldName, "44002D", 4, "U32", value
            )

            // ECU_BT_SIGNAL_THRESHOLD_DM is unsigned U16, unlike the two S16 BLE key thresholds.
            BleField.ECU_BT_SIGNAL_THRESHOLD_DM -> DataField.createWithValue(
                fieldName, "44002E", 2, "U16", value
            )

            //nfc
            BleField.NFC_CFG -> DataField.createWithValue(
                fieldName, "470003", 4, "U32", value
            )
            // NFC_CMD is the only 2-byte NFC number; the other NFC numbers are U32.
            BleField.NFC_CMD -> DataField.createWithValue(
                fieldName, "470004", 2, "U16", value
            )
            BleField.NFC_STATE -> DataField.createWithValue(
                fieldName, "470005", 4, "U32", value
            )
            BleField.NFC_CHILD_BOND_STATE -> DataField.createWithValue(
                fieldName, "470007", 4, "U32", value
            )
            // Card id slots 1 to 5 take consecutive codes, 47000A to 47000E.
            BleField.NFC_CARD_ID_1 -> DataField.createWithValue(
                fieldName, "47000A", 4, "HEX", value
            )
            BleField.NFC_CARD_ID_2 -> DataField.createWithValue(
                fieldName, "47000B", 4, "HEX", value
            )
            BleField.NFC_CARD_ID_3 -> DataField.createWithValue(
                fieldName, "47000C", 4, "HEX", value
            )
            BleField.NFC_CARD_ID_4 -> DataField.createWithValue(
                fieldName, "47000D", 4, "HEX", value
            )
            BleField.NFC_CARD_ID_5 -> DataField.createWithValue(
                fieldName, "47000E", 4, "HEX", value
            )
            //lcu
            BleField.LCU_SOFT_VER -> DataField.createWithValue(
                fieldName, "700000", 8, "UTF-8", value
            )

            // LCU_HARD_VER is the last named branch; any name not matched above reaches else and
            // gives null.
            BleField.LCU_HARD_VER -> DataField.createWithValue(
                fieldName, "700001", 8, "UTF-8", value
            )

            else -> null
        }
    }

    /**
     * 根据字段编码获取对应的字段
     *
     * @param code 十六进制字段编码
     * @return 如果找到字段，则返回对应的 `DataField`，否则返回 `null`
     */
    fun fromCode(code: String): DataField? {
        // The code is upper-cased with Locale.ENGLISH only to pick a branch, so "1000c1" and
        // "1000C1" both match whatever the device locale, while the DataField and the fallback
        // lookups still receive the code exactly as given. Each branch returns at once with value
        // "". A code with no branch leaves the when and goes to ProtocolConfig, then SpeBleField;
        // "100046" does so even though buildField knows it as DB_SN. If both return null, fromCode
        // returns null.
        when (code.uppercase(Locale.ENGLISH)) {
            "100000" -> return DataField.createWithValue(BleField.DB_STATUS, code, 2, "U16", "")
            "100001" -> return DataField.createWithValue(BleField.DB_GEARS, code, 1, "U8", "")
            "100002" -> return DataField.createWithValue(BleField.DB_SPEED, code, 1, "U8", "")
            "100003" -> return DataField.createWithValue(BleField.DB_MILEAGE, code, 4, "U32", "")
            "100005" -> return DataField.createWithValue(BleField.DB_DC_CUR, code, 1, "U8", "")
            "100006" -> return DataField.createWithValue(BleField.DB_BAT_SOC, code, 1, "U8", "")
            "100007" -> return DataField.createWithValue(BleField.DB_FULL_C_T, code, 1, "U8", "")
            "10000A" -> return DataField.createWithValue(BleField.DB_F_CODE, code, 1, "U8", "")
            "10000B" -> return DataField.createWithValue(BleField.DB_BAT2_SOC, code, 1, "U8", "")
            "10000C" -> return DataField.createWithValue(BleField.DB_STATUS2, code, 2, "U16", "")
            "10000D" -> return DataField.createWithValue(BleField.DB_TOTAL_SOC, code, 1, "U8", "")
            "100012" -> return DataField.createWithValue(
                BleField.DB_AVG_ENERGY_CONSUMPTION_PER_KILOMETER_TRIP, code, 4, "U32", ""
            )
            "100018" -> return DataField.createWithValue(BleField.DB_THIS_TRIP_MILEAGE, code, 4, "U32", "")

            "100031" -> return DataField.createWithValue(BleField.DB_THIS_TRIP_TIME, code, 4, "U32", "")
            "100032" -> return DataField.createWithValue(BleField.DB_THIS_TRIP_AVG_SPEED, code, 2, "U16", "")
            "100035" -> return DataField.createWithValue(BleField.DB_STATUS3, code, 4, "U32", "")
            "100048" -> return DataField.createWithValue(BleField.DB_DBCMD2, code, 2, "U16", "")
            "10004E" -> return DataField.createWithValue(BleField.BD_MODULE_VER, code, 8, "UTF-8", "")
            "100050" -> return DataField.createWithValue(BleField.DB_FUNC_CONF, code, 4, "U32", "")

            "100053" -> return DataField.createWithValue(BleField.DB_CFG_STATUS, code, 4, "U32", "")

            "100056" -> return DataField.createWithValue(BleField.DB_WIFI_PROJECTION_INFO, code, 40, "HEX", "")

            "100076" -> return DataField.createInferredWithValue(BleField.DB_STATUS4, code, "U32", "")

            "100078" -> return DataField.createInferredWithValue(BleField.DB_LAP_GROUP_STATUS, code, "U8", "")

            "100079" -> return DataField.createInferredWithValue(BleField.DB_LAP_GROUP_INDEX, code, "U16", "")

            "10007A" -> return DataField.createInferredWithValue(BleField.DB_LAP_TRIP_MILEAGE, code, "U16", "")

            "10007B" -> return DataField.createInferredWithValue(BleField.DB_LAP_TRIP_TIME, code, "U32", "")

            "10007D" -> return DataField.createInferredWithValue(BleField.DB_TRACK_MARK_INDEX, code, "U16", "")

            "10007E" -> return DataField.createInferredWithValue(BleField.DB_TRACK_MARK_TIMESTAMP, code, "U32", "")

            "10007F" -> return DataField.createInferredWithValue(BleField.DB_APP_CMD, code, "U16", "")

            "100081" -> return DataField.createInferredWithValue(BleField.DB_CFG_STATUS2, code, "U32", "")

            "100082" -> return DataField.createInferredWithValue(BleField.DB_USRDEF_SKIN_CIRCLE_ID, code, "U16", "")

            "100083" -> return DataField.createInferredWithValue(BleField.DB_USRDEF_SKIN_FOREGROUND_ID, code, "U16", "")

            "100084" -> return DataField.createInferredWithValue(BleField.DB_USRDEF_SKIN_BACKGROUND_ID, code, "U16", "")

            "10008F" -> return DataField.createInferredWithValue(BleField.DB_STATUS5, code, "U32", "")

            "1000C1" -> return DataField.createInferredWithValue(BleField.DB_PET_BACKGROND_OTA_RATE, code, "U8", "")

            "1000C2" -> return DataField.createInferredWithValue(BleField.DB_PET_OTA_RATE, code, "U8", "")
            "1000D9" -> return DataField.createInferredWithValue(BleField.DB_STATUS6, code, "U32", "")
            "200037" -> return DataField.createInferredWithValue(BleField.FOC_FUNC_LIST, code, "U32", "")
            // 电池
            "31001C" -> return DataField.createInferredWithValue(BleField.BMS_SOC_RT, code, "U8", "")
            "31001D" -> return DataField.createWithValue(BleField.BMS_BAT_STA_RT, code, 2, "U16", "")
            "31001E" -> return DataField.createInferredWithValue(BleField.BMS_DC_FL_T_RT, code, "U8", "")
            // ecu
            "40004D" -> return DataField.createWithValue(BleField.ECU_STATE, code, 4, "U32", "")
            "40004E" -> return DataField.createWithValue(BleField.CAR_STA, code, 4, "U32", "")
            "40009E" -> return DataField.createWithValue(BleField.ECU_STATE2, code, 4, "U32", "")
            "4000BB" -> return DataField.createWithValue(BleField.V35_ALARM_STATE, code, 4, "U32", "")

            "400109" -> return DataField.createWithValue(BleField.ECU_CFG2, code, 4, "U32", "")

            "400118" -> return DataField.createWithValue(BleField.ECU_CAR_PARAMETER, code, 2, "U16", "")
            "400125" -> return DataField.createWithValue(BleField.ECU_FOC_FUNC_SET, code, 4, "U32", "")

            "40012D" -> return DataField.createInferredWithValue(BleField.ECU_FOC_HIGH_SPEED_RATIO, code, "U8", "")

            "40012E" -> return DataField.createInferredWithValue(BleField.ECU_FOC_MID_SPEED_RATIO, code, "U8", "")

            "40012F" -> return DataField.createInferredWithValue(BleField.ECU_FOC_LOW_SPEED_RATIO, code, "U8", "")

            "400133" -> return DataField.createWithValue(BleField.ECU_STATE3, code, 4, "U32", "")

            "410008" -> return DataField.createWithValue(BleField.EMCU_EXDEVICE_STATE, code, 4, "U32", "")
            "41000F" -> return DataField.createWithValue(BleField.EMCU_FRONT_WHEEL_PRESSURE, code, 2, "U16", "")

            "410010" -> return DataField.createWithValue(BleField.EMCU_FRONT_WHEEL_TEMPERATURE, code, 1, "S8", "")

            "410011" -> return DataField.createWithValue(BleField.EMCU_FRONT_WHEEL_STATUS, code, 2, "U16", "")
            "410013" -> return DataField.createWithValue(BleField.EMCU_BACK_WHEEL_PRESSURE, code, 2, "U16", "")

            "410014" -> return DataField.createWithValue(BleField.EMCU_BACK_WHEEL_TEMPERATURE, code, 1, "S8", "")

            "410015" -> return DataField.createWithValue(BleField.EMCU_BACK_WHEEL_STATUS, code, 2, "U16", "")
            "410017" -> return DataField.createWithValue(BleField.EMCU_FRONT_WHEEL_PRESSURE_H, code, 2, "U16", "")

            "410018" -> return DataField.createWithValue(BleField.EMCU_FRONT_WHEEL_PRESSURE_L, code, 2, "U16", "")

            "410019" -> return DataField.createWithValue(BleField.EMCU_BACK_WHEEL_PRESSURE_H, code, 2, "U16", "")

            "41001A" -> return DataField.createWithValue(BleField.EMCU_BACK_WHEEL_PRESSURE_L, code, 2, "U16", "")

            "41001D" -> return DataField.createWithValue(BleField.EMCU_FUNC_LIST, code, 4, "U32", "")
            "41001E" -> return DataField.createWithValue(BleField.EMCU_FRONT_WHEEL_UPDATE_TIMSTAMP, code, 4, "U32", "")
            "41001F" -> return DataField.createWithValue(BleField.EMCU_BACK_WHEEL_UPDATE_TIMSTAMP, code, 4, "U32", "")

            "410024" -> return DataField.createWithValue(BleField.EMCU_CAR_STATE, code, 4, "U32", "")

            "410027" -> return DataField.createWithValue(BleField.EMCU_CFG, code, 4, "U32", "")

            "41002B" -> return DataField.createWithValue(BleField.EMCU_FOC_MASTER_CFG, code, 1, "U8", "")
            //ecu
            "440003" -> return DataField.createWithValue(BleField.ECU_BT_SIGNAL, code, 2, "S16", "")
            "440005" -> return DataField.createWithValue(BleField.ECU_BT_STATUS, code, 4, "U32", "")

            "440006" -> return DataField.createWithValue(BleField.ECU_BT_SLAVE_MAC_1, code, 8, "HEX", "")
            "440007" -> return DataField.createWithValue(BleField.ECU_BT_SLAVE_MAC_2, code, 8, "HEX", "")
            "44002A" -> return DataField.createWithValue(BleField.ECU_BT_CURRENT_DEVICE_HASH, code, 2, "U16", "")

            "44002C" -> return DataField.createWithValue(BleField.ECU_BT_STATUS2, code, 4, "U32", "")

            "44002D" -> return DataField.createWithValue(BleField.ECU_BT_CAR_STATE, code, 4, "U32", "")

            //nfc
            "470003" -> return DataField.createWithValue(BleField.NFC_CFG, code, 4, "U32", "")
            "470005" -> return DataField.createWithValue(BleField.NFC_STATE, code, 4, "U32", "")

            "470007" -> return DataField.createWithValue(BleField.NFC_CHILD_BOND_STATE, code, 4, "U32", "")
        }
        // 未在本表中的编码依次交给其它字段表查找
        return ProtocolConfig.getEntryByCode(code) ?: SpeBleField.fromCode(code)
    }
}
