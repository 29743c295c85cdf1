/*
 * Mutable holder of one connection snapshot: connected and ready flags, an int state, an attempt
 * count and whether the user ended the attempt. Each value is written and read through plain
 * accessors with no checks between them.
 */
package com.vallaren.blesdk.p2p.connect;

/**
 * 连接状态快照（[ConnectListener.onConnectResult] 的第二个参数）。
 */
public final class ConnectStatus {
    /**
     * All five fields start at false or 0 until their setter runs.
     */
    private boolean connected;
    private boolean ready;
    /**
     * Stored as an int with no range check, so any value passed to setState is kept as it is.
     */
    private int state;
    private int attemptCount;
    private boolean disconnectedByUser;

    /** Whether the attempt ended because the app or the user cancelled it. */
    public final boolean isDisconnectedByUser() {
        return this.disconnectedByUser;
    }

    public final void setDisconnectedByUser(boolean disconnectedByUser) {
        this.disconnectedByUser = disconnectedByUser;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final int getState() {
        return this.state;
    }

    public final int getAttemptCount() {
        return this.attemptCount;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }
}
