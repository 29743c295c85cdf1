package com.vallaren.cloud.push;

import android.content.Context;

/**
 * 推送角标
 */
public final class PushHelper {

    private PushHelper() {
    }

    public static void clearBadgeNumber(Context context) {
        JPushHelper.clearBadgeNumber(context);
    }
}
