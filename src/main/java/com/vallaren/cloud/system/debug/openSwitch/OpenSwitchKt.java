/*
 * Static entry points for the open-page list. init runs resetState, and getOpenPages returns the
 * result of loadOpenPages, which is null as written.
 */
package com.vallaren.cloud.system.debug.openSwitch;

import java.util.List;

public final class OpenSwitchKt {
    public static final void init() {
        resetState();
    }

    public static final List<OpenPageBean> getOpenPages() {
        return loadOpenPages();
    }

    private static final void onOpenPageChanged(String pageName, String pageClassName) {
    }

    private static final List<OpenPageBean> loadOpenPages() {
        return null;
    }

    private static final void resetState() {
    }
}
