package com.vallaren.cloud.push;

import android.app.Application;

/** Push start-up of the launch page; the calls of {@link PushNotificationHandler}. */
public final class PushRegistry {

    private PushRegistry() {
    }

    /** Creates the notification channels. */
    public static void init(Application application) {
        PushNotificationHandler.initNotificationChannels(application);
    }

    /** Starts the push SDK and registers this device. */
    public static void register(Application application) {
        PushNotificationHandler.register(application);
    }
}
