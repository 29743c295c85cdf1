/*
 * Turns a failed wallpaper file send into an error result once the connection state is known. It
 * publishes that result to the view model's result LiveData and resumes the waiting coroutine with
 * the same pair.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import com.vallaren.log.NiuLog
import app.vehicle.setting.SkinErrorMessages
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class BooleanResumeCallback(
    private val isBgFile: Boolean,
    private val errorType: Int,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val exception: NiuBleException,
    private val continuation: Continuation<Pair<Boolean, DbSkinErrorData?>>
) {
        fun onResult(isConnected: Boolean) {
        // The first argument is the negation of isBgFile, so a background file passes false.
        val k = SkinErrorMessages.getErrorCode(!isBgFile, errorType)
        val errorData = model.buildErrorData(
            k,
            isConnected,
            exception
        )
        model.resultLiveData.value = Pair(false, errorData)
        // Resuming an already resumed continuation throws IllegalStateException. Catching and
        // logging it keeps a repeated callback from crashing.
        try {
            continuation.resume(Pair(false, errorData))
        } catch (e: IllegalStateException) {
            NiuLog.printStackTrace(e)
        }
    }
}
