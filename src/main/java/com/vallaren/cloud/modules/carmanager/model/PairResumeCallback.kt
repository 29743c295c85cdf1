/*
 * Resumes a waiting coroutine with a connection check result. A connected result gives (true,
 * null) and drops errorData; otherwise it gives (false, errorData).
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class PairResumeCallback(
    private val continuation: Continuation<Pair<Boolean, DbSkinErrorData?>>
) {
        fun onResult(isConnected: Boolean, errorData: DbSkinErrorData?) {
        if (isConnected) {
            continuation.resume(Pair(true, null))
            return
        }
        continuation.resume(Pair(false, errorData))
    }
}
