package com.vallaren.cloud.modules.riding.util;

import android.location.Location;

import org.jetbrains.annotations.NotNull;

/**
 * 和骑行相关的一些监听
 * A few listening that’s relevant to riding
 */
public interface RidingListener {
    /**
     * 监听定位变化
     * <p>
     * Listen for location changes
     *
     * @param isCacheLocation 是否是缓存的 location
     * @param location        location 数据
     */
    void onLocationChanged(boolean isCacheLocation, @NotNull Location location);

    /**
     * 骑行状态变化
     *
     * @param lastState           上一次的骑行状态
     * @param isRestoredAfterCrash 是否由于未正常退出App而恢复再次骑行
     */
    void onRidingStateChanged(int lastState, boolean isRestoredAfterCrash);

    /**
     * Supplies the default for an omitted isRestoredAfterCrash. Bit 2 of mask marks that argument as
     * omitted, so it becomes false. lastState is always passed on unchanged. A non-null handler is
     * rejected with UnsupportedOperationException.
     */
    final class RidingListenerDefaults {
        public static void onRidingStateChangedDefault(RidingListener ridingListener, int lastState, boolean isRestoredAfterCrash, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 2) != 0) {
                    isRestoredAfterCrash = false;
                }
                ridingListener.onRidingStateChanged(lastState, isRestoredAfterCrash);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onRidingStateChanged");
        }
    }
}
