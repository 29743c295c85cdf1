package com.vallaren.cloud.push;

import android.content.Context;

import androidx.annotation.Nullable;

import com.vallaren.cloud.AppActivityTracker;
import com.vallaren.cloud.modules.message.bean.MessageBean;
import com.vallaren.log.NiuLog;

/**
 * 推送：注册、到达、点击与角标，经 {@link JPushHelper}
 */
public final class PushHelper {

    private static final String TAG = "PushHelper";

    private PushHelper() {
    }

    public static void clearBadgeNumber(Context context) {
        JPushHelper.clearBadgeNumber(context);
    }

    /** The push registration is known: the server gets it (signed-in users only). */
    public static void onRegistered(Context context) {
        JPushHelper.updateRegistrationId(context);
    }

    /** After registering: the app's notification style (icon, sound, auto cancel). */
    public static void afterRegistered(Context context) {
        JPushHelper.setNotificationBuilder(context);
    }

    /** A notification arrived; the push service shows it, this only logs it. */
    public static void onNotificationArrived(@Nullable MessageBean message) {
        NiuLog.debug(TAG, "notification arrived, msgNo=" + (message != null ? message.msgNo : null));
    }

    /** The user opened a notification: the page its message names. */
    public static void openMessage(Context context, @Nullable MessageBean message) {
        JPushHelper.handleJumpMessage(context, message);
    }

    /** After any push event: with the app in front the badge is cleared (the user is in the app). */
    public static void refreshState(Context context) {
        if (AppActivityTracker.getTopActivity() != null) {
            JPushHelper.clearBadgeNumber(context);
        }
    }
}
