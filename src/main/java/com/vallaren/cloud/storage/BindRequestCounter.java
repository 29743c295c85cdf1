/*
 * Singleton for the launch-settings tip of com.vallaren.cloud.store.BindRequestCounter. Both read
 * methods return that class's shouldShowTip, and both write methods call its disableTip, which
 * stores a true flag for the sn so that shouldShowTip returns false afterwards.
 */
package com.vallaren.cloud.storage;

/**
 * 启动设置的一次性提示，同 com.vallaren.cloud.store.BindRequestCounter
 */
public final class BindRequestCounter {

    private static final BindRequestCounter instance = new BindRequestCounter();

    public static BindRequestCounter getInstance() {
        return instance;
    }

    private BindRequestCounter() {
    }

    private static com.vallaren.cloud.store.BindRequestCounter counter() {
        return com.vallaren.cloud.store.BindRequestCounter.getInstance();
    }

    public boolean shouldShowTip(String sn) {
        return counter().shouldShowTip(sn);
    }

    public boolean shouldShow(String sn) {
        return counter().shouldShowTip(sn);
    }

    public void markTipShown(String sn) {
        counter().disableTip(sn);
    }

    public void record(String sn) {
        counter().disableTip(sn);
    }
}
