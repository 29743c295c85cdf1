package com.vallaren.cloud.cache

import com.vallaren.cloud.store.LoginStore

/** Account facts that the caches check before they store anything. */
object CommonCache {

    /** Without a token of their own: logged out or in the experience mode. */
    @JvmStatic
    fun isVisitorMode(): Boolean = LoginStore.getInstance().isTokenMissing
}
