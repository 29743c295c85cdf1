package app.ota;

/**
 * The states that a BLE firmware upgrade reports: a success, the device rebooting into the new
 * firmware, or the reason it failed. Each has a numeric code and a short description.
 */
public enum OtaStatus {

    SUCCESS(0, "ota success"),
    REBOOTING(2, "device rebooting"),
    FAIL_PARAMS_ERR(16, "ota parameters error"),
    FAIL_CONNECTION_INTERRUPT(17, "connection interrupted"),
    FAIL_BATTERY_CHECK_ERR(18, "battery check failed"),
    FAIL_VERSION_COMPARE_ERR(19, "firmware version not newer"),
    FAIL_PACKET_SENT_ERR(20, "packet send error"),
    FAIL_PACKET_SENT_TIMEOUT(21, "packet send timeout"),
    FAIL_FLOW_TIMEOUT(22, "ota flow timeout"),
    FAIL_RECONNECT_ERR(23, "reconnect failed"),
    FAIL_UNCONNECTED(24, "device not connected"),
    FAIL_SERVICE_NOT_FOUND(25, "ota service not found"),
    FAIL_CHARACTERISTIC_NOT_FOUND(26, "ota characteristic not found");

    private final int code;

    private final String info;

    OtaStatus(int code, String info) {
        this.code = code;
        this.info = info;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public boolean isFailed() {
        return name().startsWith("FAIL_");
    }
}
