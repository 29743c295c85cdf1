package com.vallaren.appwidget.impl;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WidgetServiceImpl extends IProvider {

    /**
     * Reset
     */
    default void reset() {
    }

    /**
     * 行为统计
     * @param isResetBtn 是否是重置按钮
     * @param action 事件
     * @param details 详情
     */
    default void widgetStatistic(boolean isResetBtn, @NotNull String action, @Nullable String details) {
    }

    /**
     * 处理意图
     */
    void handleIntent(@Nullable Bundle extras);

    /**
     * The widgets show the current car's state again (fetching it when there is a car).
     */
    void refreshWidgets();

    /**
     * A widget of widgetType was added (or the last one removed), for the statistics.
     */
    void trackWidgetChange(boolean add, @NotNull String widgetType, @Nullable String accountId);

    /**
     * A widget provider's first instance was added (enabled) or its last removed: size and style
     * ("comm", "honor") name the widget.
     */
    default void onWidgetStateChanged(boolean enabled, @NotNull String size, @NotNull String style) {
        trackWidgetChange(enabled, style + "_" + size, null);
    }

    /**
     * A widget button's intent (its extras say which action).
     */
    default void handleWidgetAction(@Nullable Bundle extras) {
        handleIntent(extras);
    }

    /**
     * 带默认参数的调用
     */
    final class WidgetServiceDefaults {

        public static void widgetStatistic(WidgetServiceImpl impl, boolean isResetBtn, String action, String details, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: widgetStatistic");
            }
            if ((mask & 4) != 0) {
                details = "";
            }
            impl.widgetStatistic(isResetBtn, action, details);
        }

        public static void handleIntent(WidgetServiceImpl impl, Bundle extras, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleIntent");
            }
            if ((mask & 1) != 0) {
                extras = null;
            }
            impl.handleIntent(extras);
        }
    }
}
