package com.vallaren.cloud;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * The activity stack as the bind pages call it; every call goes to
 * {@link com.vallaren.utils.ActivityStack}.
 */
public final class AppActivityTracker {

    public static final AppActivityTracker instance = new AppActivityTracker();

    private AppActivityTracker() {
    }

    /** Finishes every open instance of the activity class. */
    public void closeActivity(Class<?> clz) {
        com.vallaren.utils.ActivityStack.INSTANCE.finishClass(clz);
    }

    @Nullable
    public static Activity getTopActivity() {
        return com.vallaren.utils.ActivityStack.INSTANCE.getTopActivity();
    }
}
