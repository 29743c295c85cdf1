package com.vallaren.appwidget.impl;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WidgetServiceImpl extends IProvider {

    /**
     * Reset
     */
    void reset();

    /**
     * 行为统计
     * @param isResetBtn 是否是重置按钮
     * @param action 事件
     * @param details 详情
     */
    void widgetStatistic(boolean isResetBtn, @NotNull String action, @Nullable String details);

    /**
     * 处理意图
     */
    void handleIntent(@Nullable Bundle extras);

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
