package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Intent
import com.vallaren.cloud.push.OpenClickActivity

/**
 * Push entry points of the launch and smart service pages: a launch intent that carries a push
 * message goes to the push click page, and the online customer service switch.
 */
class PushManager private constructor() {

    /** Whether the server offers the online customer service to this user. */
    @Volatile
    var isOnlineSupportEnabled: Boolean = false
        private set

    fun enableOnlineSupport() {
        isOnlineSupportEnabled = true
    }

    fun disableOnlineSupport() {
        isOnlineSupportEnabled = false
    }

    fun openOnlineService(activity: Activity) = AppNavigator2.getInstance().showFeedback(activity)

    /**
     * A launch intent from a push notification (its message in the "JMessageExtra" extra or its
     * data address) is handed to the push click page; true when it was.
     */
    fun handleIntent(activity: Activity, intent: Intent?): Boolean {
        if (intent == null) return false
        val hasPush = intent.extras?.getString("JMessageExtra") != null || intent.data != null
        if (!hasPush) return false
        val forward = Intent(intent)
        forward.setClass(activity, OpenClickActivity::class.java)
        activity.startActivity(forward)
        return true
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}
