/*
 * Carries an SDK error code along with the usual message or cause, and reports which kind of
 * failure it stands for. Each constructor normalizes the code it receives: a two-character code is
 * converted through NiuBleErrorCode.convertBleErrCode and also kept raw, while any other string is
 * stored unchanged. The is predicates compare the stored code with NiuBleErrorCode constants, so
 * one code can fall into several categories. For example, 1010 satisfies both isFieldError and
 * isSendFail.
 */
package com.vallaren.blesdk.exception;

import androidx.annotation.NonNull;

/**
 * 项目中使用的蓝牙通信过程异常类
 */
public class NiuBleException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * The normalized code that every predicate reads, fixed at construction.
     */
    private final String code;
    /**
     * The raw two-character code. It stays empty when the code was stored unchanged, and
     * getMessage prints it only when it is not empty.
     */
    private String retErrCode = "";
    /**
     * Stays 0 until setErrStatus is called, and no predicate reads it.
     */
    private int errStatus;

    /**
     * retErrCode must not be null, because length() is called on it. "80" gives code "0001" and
     * retErrCode "80"; "1008" is kept as the code and retErrCode stays empty; an unlisted pair
     * such as "01" gives "0000".
     */
    public NiuBleException(String message, @NonNull String retErrCode) {
        super(message);
        if (retErrCode.length() == 2) {
            code = NiuBleErrorCode.convertBleErrCode(retErrCode);
            this.retErrCode = retErrCode;
        } else {
            code = retErrCode;
        }
    }

    /**
     * Handles the code the same way as the message constructor. The detail message becomes
     * cause.toString(), or null when cause is null.
     */
    public NiuBleException(Throwable cause, @NonNull String retErrCode) {
        super(cause);
        if (retErrCode.length() == 2) {
            code = NiuBleErrorCode.convertBleErrCode(retErrCode);
            this.retErrCode = retErrCode;
        } else {
            code = retErrCode;
        }
    }

    public String getCode() {
        return code;
    }

    public boolean isSocketDisconnect(boolean isTcp) {
        return isTcp ? isTcpDisconnect() : isUdpDisconnect();
    }

    public boolean isTcpDisconnect() {
        return NiuBleErrorCode.tcp_not_connect.equals(code) || NiuBleErrorCode.tcp_connect_fail.equals(code) || NiuBleErrorCode.tcp_connect_timeout.equals(code)
                || NiuBleErrorCode.tcp_disconnect.equals(code) || NiuBleErrorCode.tcp_connection_refused.equals(code);
    }

    public boolean isUdpDisconnect() {
        return NiuBleErrorCode.udp_open_fail.equals(code) || NiuBleErrorCode.udp_not_open.equals(code) || NiuBleErrorCode.udp_closed.equals(code)
                || NiuBleErrorCode.udp_write_fail.equals(code) || NiuBleErrorCode.udp_response_timeout.equals(code);
    }

    /**
     * True when code parses to a number below 999: "0001" gives 1, so true. "999" and "1008" give
     * false, and a non-numeric code makes parseInt throw, which also returns false.
     */
    public boolean isBleRetErrorCode() {
        try {
            return Integer.parseInt(code) < 999;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isBleDisconnect() {
        return NiuBleErrorCode.error_disconnect.equals(code) || NiuBleErrorCode.error_not_connect.equals(code) || NiuBleErrorCode.error_disconnect_by_ble_off.equals(code) || NiuBleErrorCode.error_gatt_write_fail_with_disconnect.equals(code);
    }

    public boolean isBleCongested() {
        return NiuBleErrorCode.error_too_many_open_connections.equals(code) || NiuBleErrorCode.error_connect_fail_gatt_congested.equals(code);
    }

    public boolean isConnectTimeout() {
        return NiuBleErrorCode.error_ble_connect_timeout.equals(code) || NiuBleErrorCode.error_cache_ble_connect_timeout.equals(code);
    }

    public boolean isFieldError() {
        return NiuBleErrorCode.error_ble_device_response_timeout.equals(code) ||
                NiuBleErrorCode.ble_error_address.equals(code) ||
                NiuBleErrorCode.ble_error_code_undefine.equals(code) ||
                NiuBleErrorCode.ble_error_no_data.equals(code);
    }

    public boolean isNeedActiveError() {
        return (NiuBleErrorCode.ble_error_not_active_ble.equals(code)
                || NiuBleErrorCode.error_ble_need_active.equals(code));
    }

    public boolean isSendFail() {
        return NiuBleErrorCode.error_ble_device_response_timeout.equals(code) ||
                NiuBleErrorCode.error_data_write_fail.equals(code) ||

                NiuBleErrorCode.error_response_frame_cmd.equals(code) ||
                NiuBleErrorCode.error_response_frame_cs.equals(code) ||
                NiuBleErrorCode.error_response_frame_len.equals(code) ||

                NiuBleErrorCode.error_gatt_write_not_allowed.equals(code) ||
                NiuBleErrorCode.error_gatt_write_request_busy.equals(code);
    }

    public void setErrStatus(int errStatus) {
        this.errStatus = errStatus;
    }

    public int getErrStatus() {
        return errStatus;
    }
    
    /**
     * Produces, for example, "code:0001, retErrCode:80, message:bad". The retErrCode part is left
     * out when it is empty.
     */
    @NonNull
    @Override
    public String getMessage() {
        String result = "code:" + code;
        if (retErrCode.length() > 0) {
            result += ", retErrCode:" + retErrCode;
        }
        result += ", message:" + super.getMessage();
        return result;
    }

    public String getSuperMessage() {
        return super.getMessage();
    }

}
