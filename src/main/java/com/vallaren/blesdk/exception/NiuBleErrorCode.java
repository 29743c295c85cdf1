/*
 * Defines the SDK's error codes as string constants and converts raw two-character status codes
 * into them. convertBleErrCode and convertNetErrCode turn a two-character hex code into a
 * four-digit constant from this list. Other codes are handled as complete strings. NiuBleException
 * stores one of these strings and sorts it into categories by comparing it with the constants
 * here, so callers match on a code's string value, not its name.
 */
package com.vallaren.blesdk.exception;

/**
 * Fields here are implicitly public static final and methods implicitly public static. Codes are
 * compared as strings, so leading zeros matter: "0001" and "1" are different codes.
 */
public interface NiuBleErrorCode {

    /**
     * 未知错误码0000
     */
    String ble_error_unknown = "0000";

    /**
     * 校验错误0001
     */
    String ble_error_verify = "0001";

    /**
     * 地址错误0002
     */
    String ble_error_address = "0002";

    /**
     * 错误码未定义0003
     */
    String ble_error_code_undefine = "0003";

    /**
     * 无数据0004
     */
    String ble_error_no_data = "0004";

    /**
     * 帧结构错误0005
     */
    String ble_error_frame_structure = "0005";

    /**
     * 超时错误0006
     */
    String ble_error_overtime = "0006";

    /**
     * 安全错误0007
     */
    String ble_error_security = "0007";

    /**
     * 密码错误0008
     */
    String ble_error_pwd_verify = "0008";

    /**
     * 设备未激活0009
     */
    String ble_error_not_active_ble = "0009";

    /**
     * 升级文件不可用0010
     */
    String ble_error_ota_unusable = "0010";

    /**
     * 蓝牙信道占用错误
     */
    String ble_error_channel_occupancy = "0011";
    /**
     * WIFI信道占用错误
     */
    String wifi_error_channel_occupancy = "0012";

    /**
     * 宠物存在此数据0013
     */
    String pet_data_already_exists = "0013";

    /**
     * 宠物尺寸错误
     */
    String pet_size_err = "0014";

    /**
     * 程序不可用，或未初始化/激活，等待初始化/激活
     */
    String pet_unusable = "0015";

    /**
     * send frame to ecu timeout
     */
    String ecu_cmd_exe_timeout = "0301";

    /**
     * frame cmd should reply failed.
     */
    String ecu_cmd_exe_fail = "0302";

    /**
     * 未知错误
     */
    String error_unknown = "999";

    /**
     * 帧总数不相等
     */
    String error_response_frame_count_not_eq = "1000";

    /**
     * parse response frame empty.
     */
    String error_parse_response_frame_empty = "1001";

    /**
     * connect and verify bt pwd fail.
     */
    String error_ble_connect_verify_pwd_fail = "1002";

    /**
     * connect and aes format error.
     */
    String error_ble_connect_incorrect_aes_format = "1003";

    /**
     * connect fail.
     */
    String error_ble_connect_fail = "1004";

    /**
     * aes encrypt fail.
     */
    String error_aes_encrypt_fail = "1005";

    /**
     * aes decrypt fail.
     */
    String error_aes_decrypt_fail = "1006";

    /**
     * disconnect.
     */
    String error_disconnect = "1007";

    /**
     * not connect.
     */
    String error_not_connect = "1008";

    /**
     * response frame header error
     */
    String error_response_frame_header = "1009";

    /**
     * response time out.
     */
    String error_ble_device_response_timeout = "1010";

    /**
     * data send failed.
     */
    String error_data_write_fail = "1011";

    /**
     * response frame format invalid.
     */
    String error_data_format = "1012";

    /**
     * response frame field value err.
     */
    String error_data_value = "1013";

    /**
     * 数据为空
     */
    String error_param_empty = "1014";

    /**
     * 数据格式错误
     */
    String error_param_data_format = "1015";

    /**
     * 未知的数据域类型
     */
    String error_unknow_data_field_type = "1016";

    /**
     * 未知的命令数据值
     */
    String error_unknow_cmd_data_value = "1017";

    /**
     * 车辆的蓝牙密码错误
     */
    String error_ble_connect_pwd_error = "1018";

    /**
     * response frame tail error
     */
    String error_response_frame_tail = "1019";

    /**
     * response frame cmd error
     */
    String error_response_frame_cmd = "1020";

    /**
     * response frame cs error
     */
    String error_response_frame_cs = "1021";

    /**
     * response frame len error
     */
    String error_response_frame_len = "1022";

    /**
     * BT off during connecting.
     */
    String error_ble_off_during_connecting = "1023";

    /**
     * BT off during scan.
     */
    String error_ble_off_during_scanning = "1024";

    /**
     * GPS off during scan.
     */
    String error_gps_off_during_scanning = "1025";

    /**
     * cached BT connect fail.
     */
    String error_cache_ble_connect_fail = "1026";

    /**
     * BT connect timeout
     */
    String error_cache_ble_connect_timeout = "1027";

    /**
     * GPS off during connecting.
     */
    String error_cache_ble_gps_off_during_connecting = "1028";

    /**
     * too many open connections.
     */
    String error_too_many_open_connections = "1029";

    /**
     * Connection congested.
     */
    String error_connect_fail_gatt_congested = "1030";

    /**
     * Connection time out.
     */
    String error_ble_connect_timeout = "1031";

    /**
     * 需要激活
     */
    String error_ble_need_active = "1032";

    /**
     * bluetoothDevice discover service failed.
     */
    String error_discover_service = "1033";

    /**
     * 未找到设备
     */
    String error_not_found_device = "1034";

    /**
     * 随机数1、2验证失败
     */
    String error_ble_connect_verify_pwd_fail_random1 = "1035";

    /**
     * 随机数3验证失败
     */
    String error_ble_connect_verify_pwd_fail_random3 = "1036";

    /**
     * 蓝牙关闭导致断开
     */
    String error_disconnect_by_ble_off = "1037";

    /**
     * 此命令已被取消
     */
    String error_canceled_cmd = "1038";

    /**
     * connection error: device out of range
     */
    String error_device_out_of_range = "1039";

    /**
     * 特征值超出范围,即超长
     */
    String error_gatt_value_out_of_range = "1040";

    /**
     * enable characteristic notify fail
     */
    String error_enable_characteristic_notify_fail = "1041";

    /**
     * AES encrypt fail: invalid key length.
     */
    String error_aes_encrypt_fail_by_key_length = "1042";

    /**
     * AES encrypt fail: invalid data length.
     */
    String error_aes_encrypt_fail_by_data_length = "1043";

    /**
     * AES decrypt fail: invalid key length.
     */
    String error_aes_decrypt_fail_by_key_length = "1044";

    /**
     * AES decrypt fail: invalid data length.
     */
    String error_aes_decrypt_fail_by_data_length = "1045";


    /**
     * profile service not bound.
     */
    String error_profile_service_not_bound = "1048";

    /**
     * Write to characteristic not allowed
     */
    String error_gatt_write_not_allowed = "1046";

    /**
     * Bluetooth Requests Busy
     */
    String error_gatt_write_request_busy = "1047";

    /**
     * characteristic is null
     */
    String error_gatt_write_fail_characteristic_null = "1054";

    /**
     * write failed because of disconnect
     */
    String error_gatt_write_fail_with_disconnect = "1053";

    /**
     * disconnected because pairing was lost
     */
    String error_disconnect_because_of_lose_pair = "1057";


    /**
     * Device unconnectable
     */
    String error_device_unconnectable = "1058";

    /**
     * Received password is invalid
     */
    String error_received_pwd_invalidate = "1055";
    /**
     * Service discovery timeout
     */
    String error_discover_service_timeout = "1056";

    /**
     * establish connect failed
     */
    String error_connect_fail_establish = "1049";

    /**
     * please update mcu firmware
     */
    String error_ota_firmware_empty = "1100";

    /**
     * 数据帧索引错误
     */
    String error_ota_send_pac_index_error = "1101";

    /**
     * OTA文件的设备地址不对
     */
    String error_ota_device_address_fail = "1102";

    /**
     * 所有数据包发送完成后,终端返回校验失败
     */
    String error_ota_crc_result_fail = "1103";

    /**
     * OTA codes take 1100 through 1105 and file-send codes 1200 through 1213; none of the
     * NiuBleException predicates checks either range.
     */
    String error_ota_terminated = "1104";

    /**
     * 子指令码错误
     */
    String error_ota_child_cmd_code = "1105";

    /**
     * 不支持的功能码
     */
    String error_file_send_unsupport_func_code = "1200";

    /**
     * 文件数据为空
     */
    String error_file_send_file_data_empty = "1202";

    /**
     * File-send codes are declared out of numeric order (1203 before 1205 and 1204, and 1201 after
     * 1208), so search the whole block for a value before reusing it.
     */
    String error_file_send_file_param_inv = "1203";

    /**
     * 文件发送的设备地址错误
     */
    String error_file_send_device_address_error = "1205";

    String error_file_send_pac_index_error = "1204";

    /**
     * 所有数据包发送完成后,终端返回校验失败
     */
    String error_file_send_crc_result_fail = "1206";

    String error_file_send_pac_index_noteq = "1207";

    /**
     * 文件发送已终止
     */
    String error_file_send_terminated = "1208";


    String error_file_send_file_type_err = "1201";

    /**
     * 子指令码不相等
     */
    String error_file_send_child_code_noteq = "1209";

    String error_file_send_instability = "1210";

    /**
     * 重发数据包索引错误
     */
    String error_file_send_re_pac_seq_error = "1211";

    String error_file_send_re_pac_zero = "1212";

    String error_file_send_func_code_noteq = "1213";

    /**
     * 绑定失败 message
     */
    String error_req_bond_fail = "1300";

    /**
     * 绑定失败 status
     */
    String error_bond_fail_state = "1301";

    /**
     * 网络服务的异常信息错误码开始------------------------------------------------------------------------------------------.
     */
    String net_error_unknown = "3000";

    /**
     * wifi disabled.
     */
    String p2p_wifi_disabled = "3641";

    /**
     * the AP is enabled.
     */
    String p2p_the_ap_is_enabled = "3642";

    /**
     * can't obtain p2p manager.
     */
    String p2p_obtain_p2p_manager_fail = "3643";

    /**
     * can't obtain p2p channel.
     */
    String p2p_obtain_p2p_channel_fail = "3644";

    /**
     * p2p discover fail.
     */
    String p2p_start_discover_fail = "3645";

    /**
     * p2p can't find Device.
     */
    String p2p_not_found_device = "3646";

    /**
     * device status unusable.
     */
    String p2p_device_status_unuseable = "3647";

    /**
     * The p2p block runs from 3641 through 3655 with no gaps. Neither isTcpDisconnect nor
     * isUdpDisconnect counts any of these codes, even 3650 and 3655.
     */
    String p2p_connect_fail = "3648";

    String p2p_connect_timeout = "3649";

    String p2p_channel_disconnected = "3650";

    String p2p_go_negotiate_fail = "3651";

    String p2p_go_address_is_null = "3652";

    String p2p_req_connection_info_fail = "3653";

    String p2p_not_connect = "3654";

    String p2p_disconnected = "3655";

    /**
     * convertNetErrCode maps F0 through F6 in order to 3001 through 3007, and FF to 3016. Here the
     * len code 3002 is declared before the header code 3001.
     */
    String net_frame_len_error = "3002";

    String net_frame_header_error = "3001";

    String net_frame_type_error = "3003";

    String net_msg_type_error = "3004";

    String net_frame_seq_error = "3005";

    String net_frame_cs_fail = "3006";

    String net_frame_tail_error = "3007";

    /**
     * isTcpDisconnect counts 3601, 3602, 3603, 3604 and 3607. The remaining TCP codes, 3605, 3606
     * and 3608, are not treated as a lost connection.
     */
    String tcp_not_connect = "3603";

    String tcp_disconnect = "3604";

    String tcp_write_fail = "3605";

    String tcp_response_timeout = "3606";

    String tcp_connection_refused = "3607";

    String tcp_connect_fail_unknow = "3608";

    /**
     * isUdpDisconnect counts all five UDP codes, 3621 through 3625, including a failed write and a
     * response timeout.
     */
    String udp_not_open = "3622";

    String udp_write_fail = "3624";

    String udp_response_timeout = "3625";

    /**
     * Returned by convertNetErrCode for "FF" in either case. Any other unmatched raw code gives
     * net_error_unknown, 3000, instead.
     */
    String net_frame_other_error = "3016";

    /**
     * convertNetErrCode returns 3021 through 3026 for the raw codes "01" through "06".
     * convertBleErrCode maps the same raw codes to unrelated four-digit codes, so the caller must
     * pick the converter that matches where the code came from.
     */
    String net_pet_id_already_exists = "3021";

    String net_db_size_neq = "3022";

    String net_space_not_enough = "3023";

    String net_data_instability = "3024";

    String net_timeout = "3025";

    String net_md5_fail = "3026";

    /**
     * The codes 3720 to 3723 are declared out of order, with 3721 last, and neither converter
     * produces them.
     */
    String net_data_area_length_err = "3720";

    String net_data_length_exceeds_define = "3722";

    String net_failed_md5_verification = "3723";

    String net_remainder_frame_count_verify_fail = "3721";

    /**
     * Network file-sender codes take 3700 through 3706, with the file-type code 3701 declared
     * after 3705.
     */
    String net_filesender_controller_is_null = "3700";

    String net_filesender_file_data_empty = "3702";

    String net_filesender_file_param_inv = "3703";

    String net_filesender_pac_index_error = "3704";

    String net_filesender_terminated = "3705";

    String net_filesender_file_type_err = "3701";

    String net_filesender_instability = "3706";

    /**
     * Video codes use 3101 to 3104 and image codes 3121 to 3125, in the same order: format, size,
     * too big, too small. Each image code is therefore its video counterpart plus 20, for example
     * 3103 and 3123. The image repeat code 3125 has no video counterpart.
     */
    String net_file_video_format_err = "3101";

    String net_file_video_size_err = "3102";

    String net_file_video_too_big = "3103";

    String net_file_video_too_small = "3104";

    String net_file_img_format_err = "3121";

    String net_file_img_size_err = "3122";

    String net_file_img_too_big = "3123";

    String net_file_img_too_small = "3124";

    String net_file_img_repeat = "3125";

    /**
     * Declared apart from the other TCP codes, but isTcpDisconnect counts both of them.
     */
    String tcp_connect_fail = "3601";

    String tcp_connect_timeout = "3602";

    /**
     * isUdpDisconnect counts both of these together with the other three UDP codes.
     */
    String udp_open_fail = "3621";

    String udp_closed = "3623";

    /**
     * Converts a two-character raw Bluetooth error code into a four-digit constant: for example
     * "80" returns "0001" and "05" returns "0008". NiuBleException calls it only when the raw code
     * is exactly two characters long.
     */
    static String convertBleErrCode(String errCode) {
        // Each test is an exact string match, so the order of the tests does not matter but
        // padding does: "8" or "080" falls through to ble_error_unknown. Numeric codes are tested
        // with equals, so only the lettered codes further down accept lower case.
        if ("80".equals(errCode))
            return ble_error_verify;
        if ("40".equals(errCode))
            return ble_error_address;
        if ("20".equals(errCode))
            return ble_error_code_undefine;
        if ("10".equals(errCode))
            return ble_error_no_data;
        if ("08".equals(errCode))
            return ble_error_frame_structure;
        // A combined value such as "C0" matches no branch and yields "0000".
        if ("06".equals(errCode))
            return ble_error_channel_occupancy;
        if ("04".equals(errCode))
            return ble_error_overtime;
        if ("02".equals(errCode))
            return ble_error_security;
        if ("05".equals(errCode))
            return ble_error_pwd_verify;
        if ("03".equals(errCode))
            return ble_error_not_active_ble;
        // equalsIgnoreCase maps both "a0" and "A0" to 0010. The same holds for 0A, 0C and 0D
        // below.
        if ("A0".equalsIgnoreCase(errCode))
            return ble_error_ota_unusable;
        if ("09".equals(errCode))
            return wifi_error_channel_occupancy;

        if ("0A".equalsIgnoreCase(errCode))
            return pet_data_already_exists;
        if ("0C".equalsIgnoreCase(errCode))
            return pet_size_err;
        if ("0D".equalsIgnoreCase(errCode))
            return pet_unusable;

        // Reached for null, for any unlisted two-character value such as "00", "01" or "0B", and
        // for strings of any other length.
        return ble_error_unknown;
    }

    /**
     * Maps a raw network status code to its 3000-range constant. The F-prefixed frame codes and
     * "FF" are matched ignoring case, and "01" to "06" exactly, so "f5" returns 3006 and "04"
     * returns 3024.
     */
    static String convertNetErrCode(String errCode) {
        if ("F0".equalsIgnoreCase(errCode))
            return net_frame_header_error;
        if ("F1".equalsIgnoreCase(errCode))
            return net_frame_len_error;
        if ("F2".equalsIgnoreCase(errCode))
            return net_frame_type_error;
        if ("F3".equalsIgnoreCase(errCode))
            return net_msg_type_error;
        if ("F4".equalsIgnoreCase(errCode))
            return net_frame_seq_error;
        if ("F5".equalsIgnoreCase(errCode))
            return net_frame_cs_fail;
        if ("F6".equalsIgnoreCase(errCode))
            return net_frame_tail_error;
        if ("FF".equalsIgnoreCase(errCode))
            return net_frame_other_error;
        if ("01".equals(errCode))
            return net_pet_id_already_exists;
        if ("02".equals(errCode))
            return net_db_size_neq;
        if ("03".equals(errCode))
            return net_space_not_enough;
        if ("04".equals(errCode))
            return net_data_instability;
        if ("05".equals(errCode))
            return net_timeout;
        if ("06".equals(errCode))
            return net_md5_fail;

        // Null, "07", "F7" and every other unmatched input return 3000.
        return net_error_unknown;
    }
}
