package com.vallaren.cloud.main.niustatus

import com.vallaren.cloud.cache.CacheManager

/**
 * The status screen's view of the selected vehicle, which its cards read: whether a vehicle is
 * selected, and whether its smart service has expired (remaining time -1 with a deadline), in
 * which case the cards lock their data: the battery, the riding data and the descriptions of
 * unavailable cards are hidden and unavailable cards do not open.
 */
class StatusManager private constructor() {

    companion object {
        private val instance = StatusManager()

        @JvmStatic
        fun getInstance(): StatusManager = instance
    }

    val isNoCarSelected: Boolean
        get() = CacheManager.getSelectedSn().isEmpty()

    fun isSmartServiceExpired(): Boolean {
        val sn = CacheManager.getSelectedSn()
        if (sn.isEmpty()) return false
        val car = CacheManager.loadCarBean(sn) ?: return false
        return car.smartServiceRemainingTime <= -1 && !car.smartServiceDeadline.isNullOrEmpty()
    }

    fun isLocked(): Boolean = isSmartServiceExpired()

    fun isRestricted(): Boolean = isSmartServiceExpired()

    fun isBatteryHidden(): Boolean = isSmartServiceExpired()

    fun isHideUnavailableDesc(): Boolean = isSmartServiceExpired()
}
