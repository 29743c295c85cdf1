package com.coder.vincent.smart_toast.callback

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.coder.vincent.series.common_lib.lifecycle.ActivityStack

/**
 * Keeps the common library's activity stack in step with the app's activities, so toasts can find
 * the page they are shown on.
 */
class ToastCallback : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = ActivityStack.push(activity)

    override fun onActivityDestroyed(activity: Activity) = ActivityStack.pop(activity)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
