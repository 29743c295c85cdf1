package com.vallaren.cloud.cache

import com.vallaren.cloud.store.VehicleStore
import app.common.DeviceType

/**
 * 当前设备缓存
 */
object DeviceCache {

    /**
     * Loads the selected device and its cached status into CacheManager at start-up.
     */
    fun initCurrentDevice() {
        CacheManager.restoreCurrentDevice()
    }

    /**
     * Only powered vehicles push their state over the status socket (CacheManager keeps the
     * socket location for these alone); for every other device the socket is not connected.
     */
    fun skipSocketConnect(): Boolean {
        return !DeviceType.isPowered(VehicleStore.getInstance().productType)
    }
}
