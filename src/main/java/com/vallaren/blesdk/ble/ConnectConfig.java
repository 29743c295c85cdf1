/*
 * Carries the per-device connection settings: four identity values fixed at construction, plus
 * timing, retry, priority, callback and flag options set through chainable setters. Some setters
 * clamp their input (timeout, read and write intervals, priority, retry count); the rest store
 * values unchanged, and every getter returns exactly what was stored. Some field names differ from
 * their accessors: setDataCallback fills the field read by getDataCallback, setConnecting and
 * isConnecting share one flag, setSecure and isSecure share another, and setSecret and
 * setServiceUuid write the same value.
 */
package com.vallaren.blesdk.ble;

import androidx.annotation.NonNull;

public final class ConnectConfig {
    private final String macAddress;
    private final String deviceName;
    private final String uuid;
    private final String key;
    private boolean enabled = false;
    /**
     * Integer.MAX_VALUE is both the default and what setPriority stores for out-of-range input, so
     * the two cannot be told apart.
     */
    private int priority = Integer.MAX_VALUE;
    private int retryCount = 0;
    private String tag = "";
    private long writeInterval = 10L;
    private long readInterval = 10L;
    /**
     * Starts at 4000 and, once set through setTimeout, is never below 1000.
     */
    private long timeout = 4000L;
    private String serviceUuid = "";
    private String characteristicUuid = "";
    private ConnectStateListener connectListener;
    /**
     * Holds the DataCallback given to setDataCallback and returned by getDataCallback.
     */
    private DataCallback connecting;
    private String nameFilter = "";
    private GattOperation gattOperation;
    private String password = "";
    private long connectTimeout = 15000L;
    private int maxAttempts = 1;
    private boolean autoReconnect = true;
    private short mode = 10;
    private long scanTimeout = 10000L;
    private boolean notifyEnabled = false;
    /**
     * Defaults to true and is changed only through setReady.
     */
    private boolean ready = true;
    private boolean silent = false;
    /**
     * Flag written by setConnecting and read back by isConnecting.
     */
    private boolean secure = false;
    /**
     * Flag written by setSecure and read back by isSecure.
     */
    private boolean forceBond = false;

    public ConnectConfig(@NonNull String macAddress, @NonNull String deviceName, @NonNull String uuid, @NonNull String key) {
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.uuid = uuid;
        this.key = key;
    }

    public boolean isConnecting() {
        return this.secure;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ConnectConfig setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        return this;
    }

    public ConnectConfig setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    public ConnectConfig setTimeout(long timeout) {
        // Values below 1000 become 1000, e.g. 250 is stored as 1000; larger values are kept as
        // given.
        if (timeout < 1000L) {
            timeout = 1000L;
        }
        this.timeout = timeout;
        return this;
    }

    public ConnectConfig setMode(short mode) {
        this.mode = mode;
        return this;
    }

    public ConnectConfig setDataCallback(DataCallback dataCallback) {
        this.connecting = dataCallback;
        return this;
    }

    public ConnectConfig setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public ConnectConfig setPassword(String password) {
        this.password = password;
        return this;
    }

    public ConnectConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ConnectConfig setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public ConnectConfig setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
        return this;
    }

    public ConnectConfig setReadInterval(long interval) {
        // Negative intervals become 0, e.g. -20 is stored as 0; zero and positive values are kept.
        if (interval < 0L) {
            interval = 0L;
        }
        this.readInterval = interval;
        return this;
    }

    public ConnectConfig setWriteInterval(long interval) {
        // The write interval never drops below 5: 2 becomes 5, while 10 stays 10.
        if (interval < 5L) {
            interval = 5L;
        }
        this.writeInterval = interval;
        return this;
    }

    public ConnectConfig setPriority(int priority) {
        // Only -127 through 126 are kept; e.g. 200 or -128 is replaced by Integer.MAX_VALUE, the
        // same value an unset priority has.
        if (priority < -127 || priority > 126) {
            priority = Integer.MAX_VALUE;
        }
        this.priority = priority;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot sit inside a setter chain.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ConnectConfig setConnectListener(ConnectStateListener connectListener) {
        this.connectListener = connectListener;
        return this;
    }

    /**
     * The vehicle's 16-character key of the key check; BleConnection reads it as getServiceUuid.
     */
    public ConnectConfig setSecret(String secret) {
        this.serviceUuid = secret;
        return this;
    }

    /**
     * Writes the same field as setSecret, so whichever of the two runs last decides what
     * getServiceUuid returns.
     */
    public ConnectConfig setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
        return this;
    }

    public ConnectConfig setCharacteristicUuid(String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
        return this;
    }

    public ConnectConfig setGattOperation(GattOperation gattOperation) {
        this.gattOperation = gattOperation;
        return this;
    }

    /**
     * Stored without any range check, unlike setTimeout or setRetryCount; zero or negative values
     * pass through, as they also do for setConnectTimeout and setScanTimeout.
     */
    public ConnectConfig setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }

    public ConnectConfig setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ConnectConfig setSecure(boolean forceBond) {
        this.forceBond = forceBond;
        return this;
    }

    public ConnectConfig setConnecting(boolean connecting) {
        this.secure = connecting;
        return this;
    }

    public ConnectConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ConnectConfig setRetryCount(int retryCount) {
        // Values outside -127 to 126 fall back to the default 0; e.g. 300 is stored as 0, while -5
        // is kept.
        if (retryCount < -127 || retryCount > 126) {
            retryCount = 0;
        }
        this.retryCount = retryCount;
        return this;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public short getMode() {
        return this.mode;
    }

    public DataCallback getDataCallback() {
        return this.connecting;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getKey() {
        return this.key;
    }

    public long getScanTimeout() {
        return this.scanTimeout;
    }

    public String getPassword() {
        return this.password;
    }

    public String getTag() {
        return this.tag;
    }

    public String getNameFilter() {
        return this.nameFilter;
    }

    public long getReadInterval() {
        return this.readInterval;
    }

    public long getWriteInterval() {
        return this.writeInterval;
    }

    @NonNull
    public String getMacAddress() {
        return this.macAddress;
    }

    public int getPriority() {
        return this.priority;
    }

    public ConnectStateListener getConnectListener() {
        return this.connectListener;
    }

    public String getServiceUuid() {
        return this.serviceUuid;
    }

    public String getCharacteristicUuid() {
        return this.characteristicUuid;
    }

    public GattOperation getGattOperation() {
        return this.gattOperation;
    }

    public int getMaxAttempts() {
        return this.maxAttempts;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public boolean isNotifyEnabled() {
        return this.notifyEnabled;
    }

    public boolean isAutoReconnect() {
        return this.autoReconnect;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isSecure() {
        return this.forceBond;
    }
}
