/*
 * Forwards the smart-mode tip calls to the store package's BindRequestCounter, so callers of this
 * manager class and of that store share one record per sn.
 */
package com.vallaren.cloud.manager;

/**
 * 一次性提示，同 com.vallaren.cloud.store.BindRequestCounter
 */
public final class BindRequestCounter {

    private static final BindRequestCounter instance = new BindRequestCounter();

    public static BindRequestCounter getInstance() {
        return instance;
    }

    private BindRequestCounter() {
    }

    /**
     * Static, like the store's reset, which it calls directly.
     */
    public static void reset() {
        com.vallaren.cloud.store.BindRequestCounter.reset();
    }

    public boolean shouldShowSmartModeTip(String sn) {
        return com.vallaren.cloud.store.BindRequestCounter.getInstance().shouldShowSmartModeTip(sn);
    }

    public void setSmartModeTipShown(String sn) {
        com.vallaren.cloud.store.BindRequestCounter.getInstance().setSmartModeTipShown(sn);
    }
}
