package me.nereo.video_cover.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activities of the cover picker that hold frames. When one is destroyed it is released
 * here: it leaves the registry, and when none is left the frames VideoCoverManager loaded are
 * let go (the next picker loads its own).
 */
public final class ActivityRegistry {
    private static volatile ActivityRegistry instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                if (instance == null) {
                    instance = new ActivityRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        if (activity != null && !contains(activity)) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public synchronized boolean contains(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return true;
            }
        }
        return false;
    }

    /** Removes the activity (and any already collected); frees the loaded frames when none is left. */
    public synchronized void release(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
        if (activities.isEmpty()) {
            VideoCoverManager.getInstance().release();
        }
    }
}
