package com.vallaren.cloud.utils

import android.app.ActivityManager
import android.content.Context

/** What the device can afford, for choosing heavier effects. */
object DeviceUtils {

    private const val HIGH_END_MEMORY_BYTES = 4L * 1024 * 1024 * 1024
    private const val HIGH_END_CORES = 6

    /**
     * A device with at least 4 GB of memory and 6 CPU cores that the system does not mark as a
     * low-memory device.
     */
    @JvmStatic
    fun isHighEndDevice(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        if (am.isLowRamDevice) return false
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        return info.totalMem >= HIGH_END_MEMORY_BYTES && Runtime.getRuntime().availableProcessors() >= HIGH_END_CORES
    }
}
