package com.vallaren.cloud.cache

import com.vallaren.cloud.bean.StatusUpdatedBean

/** The current vehicle's status as [CacheManager] holds it. */
object StatusCache {

    /** The status of the selected vehicle; null before any was loaded. */
    @JvmStatic
    fun getStatusUpdated(): StatusUpdatedBean? = CacheManager.getStatusUpdatedBean()
}

/** Writes a full status of the current vehicle into [CacheManager]. */
object CarStatusCache {

    /** [bean] becomes the current status and is written to the local cache. */
    @JvmStatic
    fun update(bean: StatusUpdatedBean) = CacheManager.cacheStatus(bean)
}
