/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no registry serves:
 * there is no push service here, so the device never registers (the registration id stays empty)
 * and no notification arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setGeofenceEnable(Context context, boolean enable) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setBadgeNumber(Context context, int number) {
    }

    /**
     * 1 when the app may show notifications, 0 when not
     */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        NotificationManagerCompat.from(context).cancel((int) notificationId);
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
