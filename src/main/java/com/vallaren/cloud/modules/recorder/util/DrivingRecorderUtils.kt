package com.vallaren.cloud.modules.recorder.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.vallaren.cloud.R

/**
 * 行车记录仪页面工具：whether a page may move on to the dash cam's main page, and the connection
 * tip it shows.
 */
object DrivingRecorderUtils {

    /**
     * Only a page that is still alive and in the foreground opens the main page, so a connection
     * that comes up while the app is in the background opens nothing.
     */
    @JvmStatic
    fun canGotoMainPage(context: Context): Boolean {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) {
            return false
        }
        val owner = context as? LifecycleOwner ?: return false
        return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /** The tip shown when the phone is not on the dash cam's Wi-Fi. */
    @JvmStatic
    fun getConnectTip(context: Context): String {
        return context.getString(R.string.Text_1619_L)
    }
}
