/*
 * Turns background location on and off through the location client held by RidingDataHandler, by
 * showing or cancelling its notification. A single flag makes repeated enable calls do nothing
 * until disableBackgroundLocation clears it, so each enable must be paired with a disable. Riding
 * takes precedence over navigation when choosing the notification text, and both notifications
 * open the riding activity.
 */
package com.vallaren.cloud.modules.riding.util

import android.app.PendingIntent
import android.content.Intent
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DeviceSettingsHelper

/**
 * 后台定位管理类
 */
object BackgroundLocationManager {
    private val TAG = javaClass.simpleName
    /**
     * True from a successful enable until the next disable, so the notification is not shown
     * twice.
     */
    private var calledEnableBackground = false

    /**
     * 关闭后台定位
     */
    fun disableBackgroundLocation() {
        RidingDataHandler.getInstance().locationClient?.cancelNotification(ActivityStack.getApplication())
        calledEnableBackground = false
    }

    fun enableBackgroundLocation(navigation : Boolean = false) {
        NiuLog.debug(
            TAG,
            "enableBackgroundLocation, mIsCalledEnableBackground=" + calledEnableBackground + "  navigation=" + navigation
        )
        // Already enabled: the call is ignored, even if its navigation argument differs from the
        // earlier call.
        if (calledEnableBackground) return
        val application = ActivityStack.getApplication()
        val locationClient = RidingDataHandler.getInstance().locationClient
        // Without a location client nothing happens and the flag stays false, so a later call can
        // try again.
        if (locationClient == null) return
        // The flag is set only when riding or navigation applies. A call where neither applies
        // enables nothing and leaves later calls free to enable.
        if (!RidingDataHandler.getInstance().isRiding() && !navigation) return
        calledEnableBackground = true
        // When riding and navigation both apply, only the riding text is shown.
        if (RidingDataHandler.getInstance().isRiding()) {
            val viewIntent = Intent(application, RouterHelper.getInstance().ridingActivityClass)
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_CANCEL_CURRENT cancels any existing pending intent with request code 0 and
            // creates a new one from this intent.
            val pendingIntent = PendingIntent.getActivity(
                application, 0, viewIntent,
                DeviceSettingsHelper.withFlagMask(
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            )
            locationClient.showNotification(
                application, application.resources.getString(R.string.E6_1_Title_05_30),
                application.resources.getString(R.string.Text_2548_L) + "...",
                pendingIntent
            )
        }else if(navigation){
            val viewIntent = Intent(application, RouterHelper.getInstance().ridingActivityClass)
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(
                application, 0, viewIntent,
                DeviceSettingsHelper.withFlagMask(
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            )
            locationClient.showNotification(
                application, application.resources.getString(R.string.E6_1_Title_05_30),
                application.resources.getString(R.string.Q_2_C_12),
                pendingIntent
            )
        }
    }
}
