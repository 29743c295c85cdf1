package com.vallaren.appwidget

import android.os.Build

/**
 * How the widgets' buttons open the app.
 */
object ColorUtils {

    /**
     * From Android 12 on, a tap that opens a screen goes to an activity PendingIntent (the app's
     * WIDGET_CLICK screen): an activity started from the widget's broadcast is blocked there as a
     * background start.
     */
    fun shouldUseActivityClick(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}
