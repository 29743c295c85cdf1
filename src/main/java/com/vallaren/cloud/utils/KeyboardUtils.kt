package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Intent

/** The widget entry's activity helper (the app names it so). */
object KeyboardUtils {

    /** Brings [activity] back to the front of its task, as it was (a widget tap while it is busy). */
    @JvmStatic
    fun restartActivity(activity: Activity) {
        val intent = Intent(activity, activity.javaClass)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
