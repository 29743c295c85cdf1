package com.vallaren.utils

import android.app.PendingIntent
import android.os.Build

/**
 * PendingIntent flags for the notifications of the riding and Bluetooth services: Android 12
 * refuses a PendingIntent that does not say whether it is mutable, so these are immutable.
 */
object BleManager2 {
    fun withFlagMask(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
