package com.vallaren.cloud.store;

/**
 * 本次进程内的应用状态
 */
public final class AppStateStore {

    private static final AppStateStore instance = new AppStateStore();

    public static AppStateStore getInstance() {
        return instance;
    }

    private AppStateStore() {
    }

    /** Whether the riding screen was opened from a home-screen widget. */
    private volatile boolean fromWidget;

    public boolean isFromWidget() {
        return fromWidget;
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }
}
