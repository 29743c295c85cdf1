/*
 * Store whose values MmkvStore keeps under the name "widget_state"; clearWidgetState calls the
 * inherited MmkvStore clear on it.
 */
package com.vallaren.cloud.store;

import androidx.annotation.NonNull;

import com.vallaren.utils.storage.MmkvStore;

/**
 * 桌面小组件的状态（MMKV "widget_state"）
 */
public final class WidgetStore extends MmkvStore {

    private static final WidgetStore instance = new WidgetStore();

    public static WidgetStore getInstance() {
        return instance;
    }

    private WidgetStore() {
    }

    @NonNull
    @Override
    public String getName() {
        // This name differs from the names the other MmkvStore subclasses return, such as
        // "app_config" and "riding_settings".
        return "widget_state";
    }

    public void clearWidgetState() {
        clear();
    }
}
