package com.vallaren.cloud.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vallaren.cloud.utils.IntentUtils

/**
 * Moving between the app's pages.
 */
object Navigator {

    /**
     * An intent for cls; from a context that is not an activity it opens a new task.
     */
    @JvmStatic
    fun createIntent(context: Context, cls: Class<*>): Intent {
        val intent = Intent(context, cls)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }

    /**
     * Leaves the page (back to the one before).
     */
    @JvmStatic
    fun back(activity: Activity) {
        activity.finish()
    }

    /**
     * The main screen (its status tab).
     */
    @JvmStatic
    fun startMainActivity(context: Context) {
        IntentUtils.openMain(context)
    }

    /**
     * Leaves the novice course for the main screen.
     */
    @JvmStatic
    fun exitNoviceCourse(activity: Activity) {
        IntentUtils.openMain(activity)
        activity.finish()
    }
}
