/*
 * Drives the full wallpaper apply in the caller's scope and does nothing unless the background
 * image is valid. Each transfer is started with async and awaited at once, so the map transfer
 * never overlaps the background one. After a failed step, the view model's transfer state is reset
 * and the failure pair is posted to its result LiveData. On success, the matching forward end call
 * is made.
 */
package com.vallaren.cloud.modules.carmanager.model

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Sends the background image first and then, if it is valid, the map image.
 * Both transfers share one total size and one progress value.
 */
class WallpaperApplyCoroutine(
    private val isBgImgValid: Boolean,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val bgFile: File,
    private val isMapImgValid: Boolean,
    private val mapsFile: File,
    private val bgFiledNum: Long,
    private val mapsFileNum: Long
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!isBgImgValid) return
            // The maps file is passed only when it is valid and null otherwise, so the shared
            // total covers only files that will be sent.
            val totalSize = CarLinkSettingPersonalizedWallpaperViewModel.sumFileLengthFor(
                model,
                bgFile,
                if (isMapImgValid) mapsFile else null
            )
            // One counter is handed to both launchers, so the value written during the background
            // transfer is visible to the map transfer.
            val curPercent = Ref.IntRef()
            val mapsFileSizeCoroutine = scope.async {
                WallpaperTransferLauncher(
                    bgFile,
                    model,
                    bgFiledNum,
                    totalSize,
                    curPercent
                ).invoke()
            }.await()
            if (!mapsFileSizeCoroutine.first) {
                model.resetTransferState()
                model.getResultLiveData().value =
                    Pair(false, mapsFileSizeCoroutine.second)
            } else if (isMapImgValid) {
            model.getFileTimeLiveData().value = bgFiledNum
            val mapsFileSizeCoroutine = scope.async {
                WallpaperMapsTransferLauncher(mapsFile, model, mapsFileNum, totalSize, curPercent).invoke()
            }.await()
            if (!mapsFileSizeCoroutine.first) {
                model.resetTransferState()
                model.getResultLiveData().value =
                    Pair(false, mapsFileSizeCoroutine.second)
                return
            }
            CarLinkSettingPersonalizedWallpaperViewModel.forwardTransmitEnd(model, bgFiledNum, mapsFileNum)
        } else {
                CarLinkSettingPersonalizedWallpaperViewModel.forwardTransmitEndBgOnly(model, bgFiledNum, mapsFileNum)
    }
}
}
