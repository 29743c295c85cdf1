/*
 * Collects the settings for one socket link to a fixed host and port: TCP or UDP, timeouts, retry
 * and reconnect values, the pause between queued commands, and three listeners. Host and port are
 * fixed at construction, and every setter returns this, so settings chain after new
 * SocketConfig(host, port).
 */
package com.vallaren.blesdk.socket;

public class SocketConfig {
    /**
     * Defaults that apply until the matching setter is called: 10000, 5 and 3000.
     */
    private int timeout = 10 * 1000;
    private long retryCount = 5;
    private long reconnectInterval = 3 * 1000;
    /**
     * Final and set only by the constructor, so a config keeps one address for its whole life.
     */
    private final String host;
    private final int port;
    /**
     * 内部状态监听
     */
    private SocketStateListener statusListener;
    /**
     * 标志位变化监听
     */
    private SocketFlagsListener dataListener;
    /**
     * Returned by both getDataHandler and getDataListener, which hand back this same object.
     */
    private SocketCallback callback;
    /**
     * Auto-reconnect and TCP both default to true; pollDelay 5 and responseTimeout 3000 also hold
     * until set.
     */
    private boolean autoReconnect = true;
    private boolean tcp = true;
    private long pollDelay = 5;
    private long responseTimeout = 3000;

    public SocketConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getReconnectInterval() {
        return reconnectInterval;
    }

    public long getRetryCount() {
        return retryCount;
    }

    /** The vehicle's address, the same as {@link #getHost()}. */
    public String getIp() {
        return this.host;
    }

    /** TCP (true, the default) or UDP. */
    public boolean isTcp() {
        return tcp;
    }

    public SocketConfig setTcp(boolean tcp) {
        this.tcp = tcp;
        return this;
    }

    /** The pause between two queued commands, in ms (0: none). */
    public long getPollDelay() {
        return pollDelay;
    }

    public SocketConfig setPollDelay(long pollDelay) {
        this.pollDelay = pollDelay;
        return this;
    }

    /** How long an answer is waited for when the command sets no timeout, in ms. */
    public long getResponseTimeout() {
        return responseTimeout;
    }

    public SocketConfig setResponseTimeout(long responseTimeout) {
        this.responseTimeout = responseTimeout;
        return this;
    }

    /** The handler of frames the vehicle sends by itself and of custom answers. */
    public SocketCallback getDataHandler() {
        return this.callback;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    /**
     * getListener returns the SocketStateListener stored by setListener, while getStatusListener
     * returns the SocketFlagsListener stored by setStatusListener.
     */
    public SocketStateListener getListener() {
        return this.statusListener;
    }

    public SocketFlagsListener getStatusListener() {
        return this.dataListener;
    }
    public SocketCallback getDataListener() {
        return this.callback;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /**
     * No range check, so a zero or negative timeout is stored as given.
     */
    public SocketConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SocketConfig setReconnectInterval(long reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
        return this;
    }

    public SocketConfig setRetryCount(long retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public SocketConfig setListener(SocketStateListener listener) {
        this.statusListener = listener;
        return this;
    }

    public SocketConfig setStatusListener(SocketFlagsListener listener) {
        this.dataListener = listener;
        return this;
    }
    public SocketConfig setDataListener(SocketCallback listener) {
        this.callback = listener;
        return this;
    }

    public SocketConfig setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }
}
