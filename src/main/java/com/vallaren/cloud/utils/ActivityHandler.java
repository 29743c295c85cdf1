package com.vallaren.cloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.vallaren.cloud.base.BaseActivityNew;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that passes its messages to the activity's handleMessage. It holds the
 * activity weakly, and drops messages once the activity is finishing or gone.
 */
public class ActivityHandler extends Handler {

    private final WeakReference<BaseActivityNew> activityRef;

    public ActivityHandler(BaseActivityNew activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        BaseActivityNew activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.handleMessage(msg);
    }
}
