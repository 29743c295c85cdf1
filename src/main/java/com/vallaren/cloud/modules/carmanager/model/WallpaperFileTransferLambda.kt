/*
 * Sends the background file through the view model and turns the send's progress callbacks into a
 * percentage of the combined transfer. The CRC is computed before the send starts. Each callback
 * updates the shared percent counter and then forwards it to the view model.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import java.io.File
import kotlin.jvm.internal.Ref

class WallpaperFileTransferLambda(
    private val bgFile: File,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val bgFiledNum: Long,
    private val totalSize: Long,
    private val curPercent: Ref.IntRef
) {
        suspend operator fun invoke(): Pair<Boolean, DbSkinErrorData?> {
        val bgFileSize = bgFile.length()
        val bgCRC = CarLinkSettingPersonalizedWallpaperViewModel.forwardCrc(model, true, bgFiledNum)
        return CarLinkSettingPersonalizedWallpaperViewModel.forwardSendFileToDb(
            model,
            true,
            bgFiledNum,
            bgCRC,
            bgFile
        ) {
            updateProgress(model, bgFileSize, totalSize, curPercent, it)
        }
    }

        private fun updateProgress(
            model: CarLinkSettingPersonalizedWallpaperViewModel,
            bgFileSize: Long,
            totalSize: Long,
            curPercent: Ref.IntRef,
            second: Int
        ) {
            // The callback value is integer-divided by 10 and then scaled by this file's share of
            // totalSize. The result replaces curPercent rather than adding to it.
            val forward =
                CarLinkSettingPersonalizedWallpaperViewModel.calcProgressPercentFor(
                    model,
                    second / 10,
                    bgFileSize,
                    totalSize
                )
            curPercent.element = forward
            CarLinkSettingPersonalizedWallpaperViewModel.forwardStartPercent(model, curPercent.element)
        }
}
