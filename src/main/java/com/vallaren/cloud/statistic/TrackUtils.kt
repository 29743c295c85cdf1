/*
 * Forwards each device-management action straight to the EventTracker method of the same name,
 * adding nothing.
 */
package com.vallaren.cloud.statistic

/**
 * 设备管理页的埋点，同 EventTracker
 */
object TrackUtils {

    fun trackUpdateDeviceName() = EventTracker.trackUpdateDeviceName()

    fun trackUnbindDialogChooseUnbind() = EventTracker.trackUnbindDialogChooseUnbind()

    fun trackCarUnbind(sku: String, sn: String) = EventTracker.trackCarUnbind(sku, sn)
}
