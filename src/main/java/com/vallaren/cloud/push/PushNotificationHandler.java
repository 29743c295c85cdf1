package com.vallaren.cloud.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 推送初始化与通知栏
 */
public final class PushNotificationHandler {

    private PushNotificationHandler() {
    }

    /**
     * Starts the push SDK. BaseApplication calls this from delayInit, which runs only once the
     * privacy licence is agreed.
     */
    public static void register(Application application) {
        JPushHelper.initJPush(application);
        JPushHelper.setNotificationBuilder(application);
    }

    public static boolean isPushEnabled(Context context) {
        return JPushHelper.getNotificationStatus(context) == 1;
    }

    /**
     * The app's default channel: its id is the package name, as the app's services use it.
     */
    public static void initNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        manager.createNotificationChannel(new NotificationChannel(context.getPackageName(), name, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
