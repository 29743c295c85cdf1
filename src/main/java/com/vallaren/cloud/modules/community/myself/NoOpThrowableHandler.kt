/*
 * Singleton throwable handler that ignores every throwable passed to it.
 */
package com.vallaren.cloud.modules.community.myself

object NoOpThrowableHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        //no op
    }
}
