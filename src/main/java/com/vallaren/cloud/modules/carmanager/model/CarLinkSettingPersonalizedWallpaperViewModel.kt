package com.vallaren.cloud.modules.carmanager.model

import androidx.lifecycle.MutableLiveData
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.log.NiuLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.j1_2
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

class CarLinkSettingPersonalizedWallpaperViewModel {
    val resultLiveData = MutableLiveData<Pair<Boolean, DbSkinErrorData?>>()

    class ResetDbSkinCallback(
        private val callback: ((Boolean, DbSkinErrorData?) -> Unit)?,
        private val useDefault: Boolean,
        private val model: CarLinkSettingPersonalizedWallpaperViewModel
    ) : CommandRequest.ResultCallback {
        override fun onSuccess(responseData: String) {
            callback?.invoke(true, null)
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                val errorMsg = BleDeviceCommands.buildErrorMessage(e)
                NiuLog.warn(TAG, "resetDbSkin fail $errorMsg")
            }
            // The first failure retries once through resetDefaultDbSkin with false, so a second
            // failure takes the error path below.
            if (useDefault) {
                model.resetDefaultDbSkin(false, callback)
            } else {
                // The ACC check result is passed on as isConnected in the error data.
                model.forwardCheckAccOn {
                    notifyResetDbSkinError(model, e, callback, it)
                }
            }
        }

        companion object {
            private fun notifyResetDbSkinError(
                model: CarLinkSettingPersonalizedWallpaperViewModel,
                e: NiuBleException,
                callback: ((isSuccess: Boolean, error: DbSkinErrorData?) -> Unit)?,
                isConnected: Boolean
            ) {
                val skinErrorData =
                    model.forwardBuildErrorData("N0019", isConnected, e)
                callback?.invoke(false, skinErrorData)
            }
        }
    }

    class ResetDbSkinToLastTimeCallback(
        private val fromLastTime: Boolean,
        private val model: CarLinkSettingPersonalizedWallpaperViewModel,
        private val isMaster: Boolean
    ) : CommandRequest.ResultCallback {
        /**
         * Success needs no action; only failures are handled.
         */
        override fun onSuccess(responseData: String) {
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                val errorMsg = BleDeviceCommands.buildErrorMessage(e)
                NiuLog.warn(TAG, "resetDbSkinToLastTime fail $errorMsg")
            }
            // While fromLastTime is true, the reset is retried once with false. The second failure
            // is tracked instead.
            if (fromLastTime) {
                model.resetDbSkinToLastTime(isMaster, false)
            } else {
                // Master reports 1 and any other vehicle reports 2. A null superMessage is sent as
                // an empty string.
                EventTracker.trackWallpaperSet(
                    VehicleStore.getInstance().sn,
                    if (isMaster) 1 else 2,
                    false,
                    "N0020_${BleDeviceCommands.mapErrorCode(e.code)}",
                    e.superMessage ?: ""
                )
            }
        }
    }

    class SaveDbRingColorCallback(
        private val callback: () -> Unit,
        private val model: CarLinkSettingPersonalizedWallpaperViewModel,
        private val isRetry: Boolean,
        private val ringColor: Int
    ) : CommandRequest.ResultCallback {
        override fun onSuccess(responseData: String) {
            callback()
        }

        override fun onError(e: NiuBleException) {
            val errorMsg = BleDeviceCommands.buildErrorMessage(e)
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "saveDbRingColor fail $errorMsg")
                model.showDebugMessage("saveDbRingColor $errorMsg")
            }
            // One retry with isRetry false; the next failure reports an error.
            if (isRetry) {
                model.saveDbRingColor(ringColor, false, callback)
            } else {
                model.forwardCheckAccOn {
                    notifySaveDbRingColorError(model, e, it)
                }
            }
        }

        companion object {
            private fun notifySaveDbRingColorError(
                model: CarLinkSettingPersonalizedWallpaperViewModel,
                e: NiuBleException,
                isConnected: Boolean
            ) {
                val skinErrorData =
                    model.forwardBuildErrorData(
                        "N0004",
                        isConnected,
                        e
                    )
                // The ring-color error is published to resultLiveData, not to the success-only
                // callback.
                model.resultLiveData.value = Pair(false, skinErrorData)
            }
        }
    }

    private suspend fun runPrepareDbImage(
        scope: CoroutineScope,
        needBgImg: Boolean,
        isBgImgValid: Ref.BooleanRef,
        bgDownloadJob: Ref.ObjectRef<Deferred<Boolean>?>,
        needMapImg: Boolean,
        isMapIMgValid: Ref.BooleanRef,
        mapDownloadJob: Ref.ObjectRef<Deferred<Boolean>?>,
        callback: (bgImgFilePath: String, mapImgFilePath: String) -> Unit,
        bgImgFilePath: String,
        mapImgFilePath: String,
        backGroundSkin: String?,
        backGroundMaps: String?
    ) {
        // Download only when the image is needed and not already valid. The Refs carry the job and
        // validity back to the caller, so a later run skips work that already succeeded.
        // Background and map are awaited one after another, not in parallel.
        if (needBgImg && !isBgImgValid.element) {
            bgDownloadJob.element =
                scope.async { checkSkinImage(backGroundSkin, bgImgFilePath) }
            // A null job counts as invalid.
            isBgImgValid.element = bgDownloadJob.element?.await() ?: false
        }

        if (needMapImg && !isMapIMgValid.element) {
            mapDownloadJob.element = scope.async { checkMapImage(backGroundMaps, mapImgFilePath) }
            isMapIMgValid.element = mapDownloadJob.element?.await() ?: false
        }

        var statusCode = ""
        val prepareReady = when {
            needBgImg && needMapImg -> {
                val bgReady = isBgImgValid.element
                val mapReady = isMapIMgValid.element
                // When both images are needed and both fail, the background code N0002 wins
                // because the map code is set only while statusCode is still empty.
                if (!bgReady && statusCode.isEmpty()) statusCode = "N0002"
                if (!mapReady && statusCode.isEmpty()) statusCode = "N0003"
                bgReady && mapReady
            }

            needBgImg -> {
                val bgReady = isBgImgValid.element
                if (!bgReady) statusCode = "N0002"
                bgReady
            }

            needMapImg -> {
                statusCode = "N0003"
                false
            }

            else -> false
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG, "prepareDbImage result: " +
                        "needBgImg ${needBgImg}, isBgImgValid ${isBgImgValid.element}, " +
                        "needMapImg ${needMapImg}, isMapIMgValid ${isMapIMgValid.element}, " +
                        "prepareReady = ${prepareReady}"
            )
        }

        // Failures go to resultLiveData and never to the callback.
        if (prepareReady) {
            callback(bgImgFilePath, mapImgFilePath)
        } else {
            val skinErrorData = DbSkinErrorData(statusCode, "")
            resultLiveData.value = Pair(false, skinErrorData)
        }
    }

    private suspend fun runMapsFileSize(
        mapsFile: File,
        mapsFileNum: Long,
        totalSize: Long,
        curPercent: Ref.IntRef
    ): Pair<Boolean, DbSkinErrorData?> {
        // The size is read before switching context and feeds progress scaling. File.length()
        // gives 0 for a missing file.
        val fgFileSize = mapsFile.length()
        return withContext(j1_2.c()) {
            return@withContext runMapsFileCopy(
                mapsFileNum,
                mapsFile,
                fgFileSize,
                totalSize,
                curPercent
            )
        }
    }

    private suspend fun runMapsFileCopy(
        mapsFileNum: Long,
        mapsFile: File,
        fgFileSize: Long,
        totalSize: Long,
        curPercent: Ref.IntRef
    ): Pair<Boolean, DbSkinErrorData?> {
        // The CRC is computed before sending so it can go along with the file.
        val crcResult = crc(false, mapsFileNum)
        val callbackSendProgress: (Int) -> Unit = {
            updateMapsProgress(this, fgFileSize, totalSize, curPercent, it)
        }
        val resultPair = sendFileToDb(
            false,
            mapsFileNum,
            crcResult,
            mapsFile,
            callbackSendProgress
        )
        return resultPair
    }

    private fun updateMapsProgress(
        model: CarLinkSettingPersonalizedWallpaperViewModel,
        fgFileSize: Long,
        totalSize: Long,
        curPercent: Ref.IntRef,
        progress: Int
    ) {
        // Integer division drops the last digit, so progress 57 passes 5.
        val percent = model.calcProgressPercentFor(progress / 10, fgFileSize, totalSize)
        // Map progress is added on top of the percentage already reached in curPercent, so the
        // overall value keeps rising across stages.
        model.startPercent = curPercent.element + percent
    }
}
