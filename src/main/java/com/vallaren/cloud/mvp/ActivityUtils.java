package com.vallaren.cloud.mvp;

import android.app.Activity;

/**
 * Whether a page is gone.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** True when the activity is missing, finishing or destroyed. */
    public static boolean isActivityFinished(Activity activity) {
        return com.vallaren.cloud.launch.ActivityUtils.isFinishingOrDestroyed(activity);
    }
}
