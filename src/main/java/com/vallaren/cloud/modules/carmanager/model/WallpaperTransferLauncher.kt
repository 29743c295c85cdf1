/*
 * Runs the background file transfer on Dispatchers.IO, so the file length read and the send happen
 * off the caller's thread. Its (success, error) pair is returned to the caller's context.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WallpaperTransferLauncher(
    private val bgFile: File,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val bgFiledNum: Long,
    private val totalSize: Long,
    private val curPercent: Ref.IntRef
) {
        suspend operator fun invoke(): Pair<Boolean, DbSkinErrorData?> =
        withContext(Dispatchers.IO) {
            WallpaperFileTransferLambda(
                bgFile,
                model,
                bgFiledNum,
                totalSize,
                curPercent
            ).invoke()
        }
}
