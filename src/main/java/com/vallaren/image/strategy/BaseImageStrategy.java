/*
 * Holds the Glide-backed parts shared by image strategies: a process-wide debug flag and log tag,
 * per-instance priority and thumbnail size, and lifecycle calls. The flag and tag are read
 * directly by the networking classes. Lifecycle calls go to the request manager that GlideApp
 * returns for a context. Each lifecycle method first checks isActivityDead and returns without
 * touching Glide when the context is a finishing or destroyed Activity. Loading methods of the
 * interface are left to subclasses.
 */
package com.vallaren.image.strategy;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.vallaren.image.okhttp.GlideApp;

public abstract class BaseImageStrategy implements ImageStrategy {
    /**
     * 是否开启debug
     */
    public static boolean debugEnabled = false;
    public static String logTag = "NiuGlide--------";
    private int priority;
    private int thumbnailSize;
    @Override
    public void setDebug(boolean debug, String tag) {
        // These are static fields, so the change applies to every strategy instance and to
        // HttpClient and TLSSocketFactory, which read them directly.
        BaseImageStrategy.debugEnabled = debug;
        BaseImageStrategy.logTag = tag;
    }

    @Override
    public void onStop2(@NonNull Context context) {
        if (isActivityDead(context)) return;
        GlideApp.with(context).onStop();
    }

    /**
     * 暂停所有请求
     */
    @Override
    public void pause(@NonNull Context context) {
        if (isActivityDead(context)) return;
        GlideApp.with(context).pauseRequests();
    }

    @Override
    public void onDestroy2(@NonNull Context context) {
        if (isActivityDead(context)) return;
        GlideApp.with(context).onDestroy();
    }

    /**
     * 查询是否已经暂停所有请求
     */
    @Override
    public boolean queryPaused(@NonNull Context context) {
        // A dead Activity reports false instead of querying Glide.
        if (isActivityDead(context)) return false;
        return GlideApp.with(context).isPaused();
    }

    /**
     * 恢复所有请求，并重启失败的请求
     */
    @Override
    public void resume(@NonNull Context context) {
        if (isActivityDead(context)) return;
        GlideApp.with(context).resumeRequests();
    }

    /**
     * Any context that is not an Activity, such as the application context, counts as alive. This
     * guard keeps GlideApp.with from being called on a destroyed Activity, which Glide rejects.
     */
    protected boolean isActivityDead(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    protected boolean isFragmentDead(Fragment fragment) {
        // A fragment counts as dead when it is detached or getContext returns null.
        return !fragment.isAdded() || fragment.getContext() == null;
    }

    public int getPriority() {
        return priority;
    }

    public int getThumbnailSize() {
        return thumbnailSize;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    @Override
    public void start(@NonNull Context context) {
        if (isActivityDead(context)) return;
        GlideApp.with(context).onStart();
    }

    @Override
    public void trimMemory(@NonNull Context context, int level) {
        if (isActivityDead(context)) return;
        GlideApp.with(context).onTrimMemory(level);
    }

    @Override
    public void lowMemory(@NonNull Context context) {
        if (isActivityDead(context)) return;
        // Unlike the other lifecycle calls, this goes to the Glide singleton rather than a request
        // manager, so it acts on Glide's shared memory caches.
        GlideApp.get(context).onLowMemory();
    }
}
