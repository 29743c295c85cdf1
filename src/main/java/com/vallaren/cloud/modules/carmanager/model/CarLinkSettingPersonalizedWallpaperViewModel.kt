/*
 * Sets up a custom dashboard wallpaper on a vehicle. It reads the size limits and settings from
 * the server, downloads the background and map images or reuses cached copies, can draw a mask
 * over an image, and sends the files over BLE. In saveDbSkinByBle, sendFileToDb sends the
 * background first and then the maps. Each send suspends until the file sender reports success and
 * the applied skin id has been read back; after that a transmit-end command is written. Progress
 * goes to percentLiveData, failures go to resultLiveData as error codes, and a finished send goes
 * to progressLiveData. Most BLE writes pick a field from BleFieldRegistry or BleField according to
 * isBleEnabledStatus. cancelJobs stops the sender and both jobs, and onCleared also deletes the
 * cached images.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Size
import androidx.lifecycle.viewModelScope
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.codec.HexUtils
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.ble.sendfile.FileData
import com.vallaren.blesdk.ble.sendfile.FileRangeData
import com.vallaren.blesdk.ble.sendfile.FileSendListener
import com.vallaren.blesdk.ble.sendfile.FuncRequest
import com.vallaren.blesdk.ble.sendfile.NiuBleFileSender
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import com.vallaren.cloud.modules.carmanager.bean.SkinPersonalityBean
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import toast.ToastUtils
import com.vallaren.utils.BitmapUtils
import config.AppEnvironment
import app.common.DeviceType
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import kotlinx.coroutines.CoroutineScope

/**
 * Shared state: the server size limits, the prepare and save jobs, and one lazily created file
 * sender that is reused by every send and by cancelJobs.
 */
class CarLinkSettingPersonalizedWallpaperViewModel(mApplication: Application) :
    BaseViewModel(mApplication) {

    companion object {
        /**
         * The nested callback classes use this tag as well; they are not inner classes, so they
         * reach it through the companion.
         */
        internal val TAG: String? = CarLinkSettingPersonalizedWallpaperViewModel::class.simpleName

        // 个性化皮肤资源文件夹
        private val skinDirName = "dbSkin"

    }

    // DB background or maps image size
    var skinSize = Size(0, 0)
    /**
     * Both sizes stay 0x0 until fetchSkinPersonality receives the matching array; a missing array
     * keeps the previous value.
     */
    var bigSkinSize = Size(0, 0)

    // DB background or maps upload progress
    val percentLiveData = SingleLiveEvent<Int>()
    // result: Pair<success, error data>
    val resultLiveData = SingleLiveEvent<Pair<Boolean, DbSkinErrorData?>>()
    /**
     * Holds the background and maps file numbers after transmit-end succeeds; the maps number is 0
     * when only a background was sent.
     */
    val progressLiveData = SingleLiveEvent<Pair<Long, Long>>()
    val fileTimeLiveData = SingleLiveEvent<Long>()

    /**
     * prepareDbImage assigns this job and saveDbSkinByBle assigns saveJob; cancelJobs cancels
     * both.
     */
    private var prepareJob: Job? = null
    private var saveJob: Job? = null

    /**
     * Evaluated once, on first access. isNewProtocol therefore keeps its first answer, while the
     * other methods call isBleEnabledStatus again on every use.
     */
    private val newProtocolLazy by lazy {
        BleManager2.getInstance().isBleEnabledStatus()
    }

    /**
     * 获取皮肤个性化信息
     */
    fun fetchSkinPersonality(sn: String, callback: ValueCallback2<SkinPersonalityBean>) {
        // hideLoading runs in both the result and error paths, so the loading state is always
        // cleared.
        showLoading()
        CarManager.getPersonalitySkin(sn, object : HttpCallback<SkinPersonalityBean>() {

            override fun onResult(result: ApiResult<SkinPersonalityBean>) {
                hideLoading()
                // If the response has no data, the loading is hidden and the callback is never
                // invoked.
                result.data?.let {

                    // The first array element becomes the width and the second the height; an
                    // array with fewer than two elements throws on indexing.
                    it.dbSkinSize?.let { size ->
                        skinSize = Size(size[0], size[1])
                    }
                    it.dbSkinBigSize?.let { bigSize ->
                        bigSkinSize = Size(bigSize[0], bigSize[1])
                    }

                    callback.accept(it)
                }
            }

            // On error only a toast is shown; the caller's callback is not invoked.
            override fun onError(msg: String, code: Int) {
                hideLoading()
                showToast(msg)
            }

        })
    }

    /**
     * 处理 dbskin and dbmap
     */
    fun prepareDbImage(
        backGroundSkin: String,
        backGroundMaps: String,
        callback: (pathSkin: String, pathMaps: String) -> Unit
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG, "prepareDbImage: \n " +
                        "backGroundSkin $backGroundSkin" +
                        " \n backGroundMaps $backGroundMaps"
            )
        }

        val uploadSkin = !TextUtils.isEmpty(backGroundSkin)
        val uploadMaps = !TextUtils.isEmpty(backGroundMaps)

        // If neither URL is given, the method returns without starting a job or calling the
        // callback.
        if (!uploadSkin && !uploadMaps) return

        var pathSkin = ""
        var pathMap = ""

        if (uploadSkin) {
            pathSkin = buildRemotePath(backGroundSkin)
        }
        if (uploadMaps) {
            pathMap = buildRemotePath(backGroundMaps)
        }

        // A cached file that already decodes as a valid image skips the download. The refs let the
        // coroutine below replace the flag with the download result.
        val checkSkin = Ref.BooleanRef()
        checkSkin.element = (!TextUtils.isEmpty(pathSkin) && BitmapUtils.isValidImage(pathSkin))

        val checkMap = Ref.BooleanRef()
        checkMap.element = (!TextUtils.isEmpty(pathMap) && BitmapUtils.isValidImage(pathMap))

        // A ref stays null when no download is needed, so the await lines below skip it.
        val download1 = Ref.ObjectRef<Deferred<Boolean>>()
        val download2 = Ref.ObjectRef<Deferred<Boolean>>()

        prepareJob = viewModelScope.launch {

            // 本地没有有效图片时，下载远程图片
            if (uploadSkin && !checkSkin.element) {
                // Both downloads are started before either is awaited, so they run at the same
                // time on the IO dispatcher.
                download1.element =
                    async(Dispatchers.IO) { requestSkinCheck(backGroundSkin, pathSkin) }
            }
            if (uploadMaps && !checkMap.element) {
                download2.element =
                    async(Dispatchers.IO) { requestSkinCheck(backGroundMaps, pathMap) }
            }

            // A download's result overrides the earlier check. Example: the skin is cached and
            // valid, and the map download fails, so the callback receives (pathSkin, "").
            download1.element?.let { checkSkin.element = it.await() }
            download2.element?.let { checkMap.element = it.await() }

            // Runs on viewModelScope's main dispatcher after both awaits; any image that is not
            // valid is passed as an empty string.
            callback.invoke(
                if (checkSkin.element) pathSkin else "",
                if (checkMap.element) pathMap else ""
            )
        }

    }

    /**
     * 保存个性化信息
     */
    fun uploadDbSkin(
        sn: String,
        bgNum: Long,
        backGroundSkin: String,
        mpNum: Long,
        backGroundMaps: String,
        fullscreen: Boolean
    ) {
        // Passes a null callback, so the result of the server save is not observed here.
        CarManager.setPersonalitySkin(
            sn,
            bgNum,
            backGroundSkin,
            mpNum,
            backGroundMaps,
            fullscreen,
            null
        )
    }

    /**
     * 发送皮肤背景
     * @param bgFilePath 背景图片文件
     * @param mapsFilePath 导航图文件
     */
    fun saveDbSkinByBle(
        bgFileNum: Long,
        bgFilePath: String,
        mapsFileNum: Long,
        mapsFilePath: String
    ) {

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                TAG, "saveDbSkinByBle: " +
                        "bgFiledNum $bgFileNum" +
                        " \n bgFilePath $bgFilePath" +
                        " \n mapsFileNum $mapsFileNum" +
                        " \n mapsFilePath $mapsFilePath"
            )
        }

        // Returns before cancelJobs when both paths are empty, so a send that is already running
        // continues.
        if (TextUtils.isEmpty(bgFilePath)
            && TextUtils.isEmpty(mapsFilePath)
        ) {
            return
        }

        // Stops any earlier send and both jobs before a new session begins, because the single
        // file sender can run one transfer at a time.
        cancelJobs()

        // An empty path gives a File that does not exist, so that half of the transfer is skipped.
        val skinFile = File(bgFilePath)
        val mapsFie = File(mapsFilePath)

        val uploadSkin = skinFile.exists()
        val uploadMaps = mapsFie.exists()

        saveJob = viewModelScope.launch {

            // Checked inside the job, so saveJob is still assigned; nothing is posted when neither
            // file exists.
            if (!uploadSkin && !uploadMaps) {
                return@launch
            }

            // The combined size of the files that will be sent; every progress share is computed
            // against it.
            val totalLength = getTotalFileLength(
                if (uploadSkin) skinFile else null,
                if (uploadMaps) mapsFie else null
            )

            // The background goes first. A failure posts the error and returns, so the maps are
            // not sent.
            if (uploadSkin) {
                // background
                val result = sendFileToDb(true, bgFileNum, buildFileId(true, bgFileNum), skinFile) { percent ->
                    postPercent(computeProgress(percent, skinFile.length(), totalLength))
                }
                if (!result.first) {
                    resultLiveData.value = result
                    return@launch
                }
            }

            if (uploadMaps) {
                // maps
                val sentLength = if (uploadSkin) skinFile.length() else 0L
                val result = sendFileToDb(false, mapsFileNum, buildFileId(false, mapsFileNum), mapsFie) { percent ->
                    postPercent(
                        computeProgress(100, sentLength, totalLength)
                                + computeProgress(percent, mapsFie.length(), totalLength)
                    )
                }
                if (!result.first) {
                    resultLiveData.value = result
                    return@launch
                }
                // Reached when the maps were sent, with or without a background; the end command
                // is written directly.
                onTransmitEnd(bgFileNum, mapsFileNum)
            } else {
                // 只传了背景
                onTransmitEndBgOnly(bgFileNum, 0L)
            }
        }
    }

    /**
     * 仅发送背景Over
     */
    private fun onTransmitEndBgOnly(bgFileNum: Long, mapsFileNum: Long) {
        // If clearing fails, the device is asked to restore its last skin and the error is posted
        // instead of ending the transfer.
        NiuLog.verbose(TAG, "doDbSkinTransmitEndOnlyBg")
        // clear the foreground
        clearDbForegroundId { result, errorData ->
            if (result) {
                // Goes on to the same transmit-end path that the two-file send uses.
                onTransmitEnd(bgFileNum, mapsFileNum)
            } else {
                resetDbSkinToLastTime()
                resultLiveData.value = Pair(false, errorData)
            }
        }
    }

    /**
     * Writes the end command; success reports both file numbers through progressLiveData, and
     * failure restores the last skin.
     */
    private fun onTransmitEnd(bgFileNum: Long, mapsFileNum: Long) {
        NiuLog.verbose(TAG, "doDbSkinTransmitEnd")
        sendTransmitEnd { result, errorData ->
            if (result) {
                progressLiveData.value = Pair(bgFileNum, mapsFileNum)
            } else {
                resetDbSkinToLastTime()
                resultLiveData.value = Pair(false, errorData)
            }
        }
    }

    private fun readDbSkinState(
        isBgSkin: Boolean, skinId: Long, notifyResult: Boolean = true,
        callback: (result: Boolean, errorData: DbSkinErrorData?) -> Unit
    ) {
        // Reads the background or the foreground id field, choosing the registry by the current
        // protocol flag.
        val dataField = if (BleManager2.getInstance().isBleEnabledStatus()) BleFieldRegistry.requireByName(
            if (isBgSkin) "db_usrdef_skin_background_id" else "db_usrdef_skin_foreground_id"
        ) else BleField.getField(if (isBgSkin) "db_usrdef_skin_background_id" else "db_usrdef_skin_foreground_id")
        // SkinIdCheckCallback receives the field, the expected skinId and the caller's callback,
        // and decides the outcome from what it reads back.
        BleDeviceCommands.readSingleField(
            "read.checkDbSkinState",
            dataField,
            SkinIdCheckCallback(dataField, skinId, notifyResult, this, isBgSkin, callback)
        )
    }

    /**
     * 延时后读取皮肤状态
     */
    internal fun applyDbSkinDelayed(
        isBgSkin: Boolean, skinId: Long, notifyResult: Boolean = true,
        callback: (result: Boolean, errorData: DbSkinErrorData?) -> Unit
    ) {
        // Posted on the main looper. The delay is 500 ms when notifyResult is set and 200 ms
        // otherwise. sendFileToDb calls this after a successful transfer.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                readDbSkinState(isBgSkin, skinId, notifyResult, callback)
            },
            if (notifyResult) 500L else 200L
        )
    }

    /**
     * 清空前景设置
     */
    fun clearDbForegroundId(retry: Boolean = true, callback: (Boolean, DbSkinErrorData?) -> Unit) {
        NiuLog.verbose(TAG, "clearDbForegroundId")
        // Writes "0" to the foreground id field; ClearForegroundCallback receives the retry flag
        // and the caller's callback.
        val dataField = if (BleManager2.getInstance().isBleEnabledStatus()) {
            BleFieldRegistry.requireByNameWithDefault(
                "db_usrdef_skin_foreground_id",
                "0"
            )
        } else {
            BleField.getFieldOrDefault("db_usrdef_skin_foreground_id", "0")
        }
        BleDeviceCommands.writeSingleField(
            "write.clearDbSkinForegroundId",
            dataField,
            ClearForegroundCallback(callback, retry, this)
        )
    }

    /**
     * 调用dbList内设置好的壁纸
     */
    fun setBuildInDbSkin(dbId: Long, callback: (result: Boolean, alertMessage: String) -> Unit) {
        NiuLog.verbose(TAG, "setBuildInDbSkin: $dbId")
        // Writes dbId as the background id; BleWallpaperListener passes the result on to the
        // callback.
        val last: DataField = if (BleManager2.getInstance().isBleEnabledStatus()) {
            BleFieldRegistry.requireByNameWithDefault(
                "db_usrdef_skin_background_id",
                dbId.toString()
            )
        } else {
            BleField.getFieldOrDefault("db_usrdef_skin_background_id", dbId.toString())
        }
        BleDeviceCommands.writeSingleField(
            "write.dbSkinBuildIn",
            last,
            BleWallpaperListener(callback, this)
        )
    }

    fun sendTransmitStart(
        retry: Boolean = true,
        callback: () -> Unit
    ) {
        NiuLog.verbose(TAG, "dbSkinTransmitStart")
        // The command value differs between the registry field and the older field, so both
        // branches must stay in step with sendTransmitEnd and the reset commands.
        val op = if (BleManager2.getInstance().isBleEnabledStatus()) {
            BleFieldRegistry.requireByNameWithDefault("db_cmd", "8")
        } else {
            BleField.getFieldOrDefault("db_dbcmd", "402")
        }
        BleDeviceCommands.writeSingleField(
            "write.dbSkinTransmitStart",
            op,
            DbSkinTransmitStartCallback(callback, retry, this)
        )
    }

    /**
     * write the status field after the transfer is over
     */
    fun sendTransmitEnd(
        retry: Boolean = true,
        callback: (result: Boolean, errorData: DbSkinErrorData?) -> Unit
    ) {
        NiuLog.verbose(TAG, "dBSkinTransmitEnd")
        // Uses the same command field as sendTransmitStart but with the end value;
        // SkinRequestCallback gets the retry flag.
        val op = if (BleManager2.getInstance().isBleEnabledStatus()) {
            BleFieldRegistry.requireByNameWithDefault(
                "db_cmd",
                "9"
            )
        } else {
            BleField.getFieldOrDefault(
                "db_dbcmd",
                "403"
            )
        }
        BleDeviceCommands.writeSingleField(
            "write.dbSkinTransmitEnd",
            op,
            SkinRequestCallback(callback, retry, this)
        )
    }

    /**
     * DB Ring color setting
     */
    fun saveDbRingColor(colorIndex: Int, retry: Boolean = true, callback: () -> Unit) {
        NiuLog.info(TAG, "saveDbRingColor: colorIndex $colorIndex")
        // Writes the colour index as a decimal string; SaveDbRingColorCallback retries once with
        // retry set to false.
        val operator = if (BleManager2.getInstance().isBleEnabledStatus()) {
            BleFieldRegistry.requireByNameWithDefault(
                "db_usrdef_skin_circle_id",
                colorIndex.toString()
            )
        } else {
            BleField.getFieldOrDefault("db_usrdef_skin_circle_id", colorIndex.toString())
        }
        BleDeviceCommands.writeSingleField(
            "write.dbSkinUiCircleId",
            operator,
            SaveDbRingColorCallback(callback, this, retry, colorIndex)
        )
    }

    /**
     * 重置默认皮肤
     *
     * 皮肤复位
     */
    fun resetDefaultDbSkin(
        retry: Boolean = true,
        function: ((Boolean, DbSkinErrorData?) -> Unit)? = null
    ) {
        NiuLog.verbose(TAG, "resetDefaultDbSkin")
        // ResetDbSkinCallback retries once and then reports failure through the optional function,
        // which may be null.
        val op: DataField =
            if (BleManager2.getInstance().isBleEnabledStatus()) {
                BleFieldRegistry.requireByNameWithDefault(
                    "db_cmd",
                    "6"
                )
            } else {
                BleField.getFieldOrDefault("db_dbcmd", "400")
            }
        BleDeviceCommands.writeSingleField(
            "write.dbSkinUiReset",
            op,
            ResetDbSkinCallback(function, retry, this)
        )
    }

    /**
     * 重置最后一次背景
     */
    fun resetDbSkinToLastTime(
        notifyResult: Boolean = true,
        restoreBackground: Boolean = true
    ) {
        NiuLog.verbose(TAG, "resetDbSkinToLastTime")
        // The arguments go into ResetDbSkinToLastTimeCallback in the order (restoreBackground,
        // model, notifyResult), where the callback names them fromLastTime and isMaster.
        val fieldData: DataField =
            if (BleManager2.getInstance().isBleEnabledStatus()) {
                BleFieldRegistry.requireByNameWithDefault(
                    "db_cmd",
                    "7"
                )
            } else {
                BleField.getFieldOrDefault("db_dbcmd", "401")
            }
        BleDeviceCommands.writeSingleField(
            "write.dbSkinUiResetToLastTime",
            fieldData,
            ResetDbSkinToLastTimeCallback(restoreBackground, this, notifyResult)
        )
    }

    /**
     * 下载远程图片到 savePath
     */
    private suspend fun requestSkinCheck(url: String, savePath: String): Boolean =
        suspendCoroutine { c ->

            val builder = ImageManager.DownloadBuilder()
                .setUrl(url)
                .setSavePath(savePath)
                .setCallback(ImageSizeCheckCallback(savePath, c))

            // ImageSizeCheckCallback gets the continuation and supplies the Boolean result. The
            // coroutine stays suspended until that callback resumes it.
            ImageManager.downloadFile(getApplication<Application>(), builder)

        }

    /**
     * 在皮肤图片上叠加遮罩，返回合成图片的路径
     */
    fun composeSkinBitmap(skinPath: String, width: Int, height: Int): String? {

        // Returns null when the file is missing or cannot be decoded, and nothing is written.
        if (!File(skinPath).exists()) return null

        val bitmap = BitmapFactory.decodeFile(skinPath)
        if (bitmap == null) return null

        var bitmapMask = BitmapFactory.decodeResource(
            getApplication<Application>().resources, R.mipmap.db_skin_mask
        )

        // 调整尺寸适配
        val width1: Int
        val height1: Int
        // A zero width or height means the mask is scaled to the source image's own size. Example:
        // (0, 480) makes the mask the full image size.
        if (width == 0 || height == 0) {
            width1 = bitmap.width
            height1 = bitmap.height
        } else {
            width1 = width
            height1 = height
        }
        // createScaledBitmap returns a new bitmap when the size changes; the variable is
        // reassigned so the scaled mask is the one drawn and later recycled.
        bitmapMask = Bitmap.createScaledBitmap(
            bitmapMask,
            width1,
            height1,
            true
        )

        //合成拼接图片
        val newBitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(
            bitmap,
            0f,
            0f,
            null
        ) //原图作为底色，先画上
        // The mask is drawn over the source, so the source shows through wherever the mask is
        // transparent.
        canvas.drawBitmap(
            bitmapMask,
            0f,
            0f,
            null
        ) //遮罩画上去，对齐左上角开始画图

        // Saved as JPEG, so the composite keeps no alpha channel.
        val saveFile = ImageManager.createTempImagePath()
        BitmapUtils.saveJpeg(newBitmap, saveFile)

        // recycle
        bitmap.recycle()
        bitmapMask.recycle()
        newBitmap.recycle()

        return saveFile
    }

    /**
     * 蓝牙连接时通过蓝牙查询是否上电，否则使用缓存的车辆状态
     */
    internal fun checkCarAccOn(callback: (Boolean) -> Unit) {
        // Without an active BLE connection the cached vehicle status decides; no cached status
        // counts as powered off.
        if (!BleManager2.getInstance().isConnectionActive()) {
            // get current status bean
            val carStatusBean = CacheManager.getCurrentStatus()
            callback.invoke(carStatusBean != null && carStatusBean.isAccOn())
            return
        }
        queryPowerOnByBle { callback.invoke(it) }

    }

    /**
     * 蓝牙获取状态
     */
    fun queryPowerOnByBle(callback: (Boolean) -> Unit) {
        NiuLog.debug(TAG, "getCarPowerOnByBle")
        BleDeviceCommands.checkPowerOn { powerOn ->
            NiuLog.debug(TAG, "powerOnState $powerOn")
            // Any nonzero power state counts as on.
            callback.invoke(powerOn != 0)
        }
    }

    private fun isNewProtocol(): Boolean {

        return newProtocolLazy

    }

    /**
     * Reading the property creates the lazy sender if it does not yet exist.
     */
    fun isSendFileBusy(): Boolean {
        return sendFileController.isSending
    }

    // 基于session的文件收发能力
    // 保存文件的特征
    private val sendFileInfo: FuncRequest by lazy {
        // read crc or crc type
        val pair = computeCrcAndType()
        FuncRequest("02", pair.first, pair.second)
    }
    private val sendFileController by lazy {
        NiuBleFileSender()
    }

    // 顺推下一个文件id
    fun nextFileId(lastId: Long): Long {
        // File ids cycle through 50001..65535. Example: 49999 gives 50001, 50000 gives 50001,
        // 65534 gives 65535, and 65535 wraps to 50001.
        return when {
            lastId < 50000 -> 50001L
            (50000 <= lastId && lastId < 65535) ->
                lastId + 1L

            else -> 50001L
        }
    }

    /**
     * for send file
     */
    private fun computeCrcAndType(): Pair<Long, Short> {
        val productType = BleManager2.getInstance().productType

        NiuLog.verbose(TAG, "updateCrcOrCrcType $productType")

        val crc: Long

        val crcType: Short

        // The old protocol on a kick scooter takes its value from getCommandDelay with type 0.
        // Every other case reads it with readCrcWithFlag.
        if (!isNewProtocol() && DeviceType.isKickScooter(productType)) {
            crc = BleDeviceCommands.getCommandDelay(
                "12",
                DeviceType.isBleKickScooterV2(productType)
            )
            crcType = 0
        } else {
            crc = BleDeviceCommands.readCrcWithFlag(
                "12",
                isNewProtocol()
            )
            // A read value of 1 gives type 1; any other value gives 2 under the new protocol and 0
            // under the old one.
            crcType = when (crc) {
                1L -> {
                    1
                }
                else -> {
                    (if (isNewProtocol()) {
                        2
                    } else {
                        0
                    })
                }
            }.toShort()
        }

        return Pair(crc, crcType)
    }

    /**
     * 读取文件并生成发送数据
     */
    private fun createSendFileData(fileId: Long, file: File): FileData? {

        // A missing or empty file returns null, which sendFileToDb reports as a parsing failure.
        val byteArray = readFileBytes(file)
        if (byteArray == null || byteArray.isEmpty()) {
            return null
        }

        // lastModified is in milliseconds and the sent value is in seconds. Example: 12345 ms
        // becomes 12.
        val lastUpdateTime = file.lastModified() / 1000 // second not mill

        NiuLog.verbose(TAG, "id: $fileId, lastUpdateTime: $lastUpdateTime\n")

        return FileRangeData(byteArray, fileId, lastUpdateTime)
    }

    private fun transformFileId(fileId: Long): String {
        val idHexMixed = fileId.toString(16)
        val length = idHexMixed.length

        return if (length < 4) {
            idHexMixed
        } else {
            idHexMixed.substring(length - 5, length - 1)
        }
    }

    /**
     * 确认文件名
     */
    private fun resolveFileName(path: String): String {

        // getCachePath must return non-null here; the result is force-unwrapped below.
        val fileName = ImageManager.getCachePath(path)
        // Drops the query and any directories. Example: ".../a/bg.png?x=1" gives "bg.png".
        val name = path.substringBefore('?').substringAfterLast('/')
        val index = name.lastIndexOf('.')
        // A name with no dot, or with only a leading dot, keeps the cache path unchanged.
        if (index <= 0) {
            return fileName!!
        }
        var suffix = name.substring(index + 1)
        // If the cache path lacks the URL's extension, that extension replaces its own. Example:
        // ".../abc.tmp" with "bg.png" gives ".../abc.png". A cache path with no dot is returned
        // unchanged.
        if (!fileName!!.endsWith(suffix, true)) {
            // adapt source path
            val last = fileName.lastIndexOf(".")
            if (last > 0) {
                suffix = fileName.substring(0, last) + "." + suffix
                return suffix
            }
        }

        return fileName
    }

    /**
     * 根据远程地址计算本地皮肤缓存路径
     */
    fun buildRemotePath(path: String): String {
        val fileName = resolveFileName(path)
        // 创建固有的 处理目录
        val fileDir = fileName.replaceAfterLast("/", "$skinDirName/")

        return fileDir + fileName.substringAfterLast("/")
    }

    fun buildSkinUrl(
        url: String,
        filePath: String
    ): String {
        // The result of addImageFormat is force-unwrapped and must not be null.
        var fileUrl = ImageMediaUtils.addImageFormat(url, "jpg")!!
        // Quality is appended only when the URL already carries an image-processing query.
        // Example: a 250 KB local file adds "/quality,q_75".
        if (fileUrl.contains("x-oss-process=image")) {
            // 图片质量
            fileUrl += "/quality,q_" + getImageQuality(filePath)
        }
        return fileUrl
    }

    /**
     * 根据本地路径进行判断
     */
    private fun getImageQuality(path: String): Int {
        // A missing path or file means full quality, 100.
        if (TextUtils.isEmpty(path)) return 100

        val file = File(path)
        if (!file.exists()) return 100

        // Integer division, so 1023 bytes counts as 0 KB. The thresholds are checked from largest
        // down. Example: 120 KB fails the 400, 300, 200 and 150 checks and returns 85.
        val kb = file.length() / 1024
        if (kb > 400L) {
            return 65
        }
        if (kb > 300L) {
            return 70
        }
        if (kb > 200L) {
            return 75
        }
        if (kb > 150L) {
            return 80
        }
        if (kb > 100L) {
            return 85
        }
        if (kb > 80L) {
            return 90
        }
        if (kb > 50L) {
            return 95
        }
        return 100
    }

    private fun readFileBytes(file: File): ByteArray? {
        if (!file.exists()) {
            return null
        }
        //读取文件内容
        val fileStream = FileInputStream(file)
        try {
            val available = fileStream.available().coerceAtLeast(0)
            val bytes = ByteArray(available)
            fileStream.read(bytes)
            return bytes
        } finally {
            // 关闭文件流
            try {
                fileStream.close()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
        }
    }

    /**
     * 清除皮肤临时文件
     */
    private fun clearSkinCache() {
        // Only files directly inside the skin folder are deleted and subfolders are skipped. The
        // final delete of the folder succeeds only if nothing is left in it.
        val dir = File(AppEnvironment.tmpCachePath + skinDirName)
        if (!dir.exists() || !dir.isDirectory) return
        val files = dir.listFiles()
        if (files.isNullOrEmpty()) return
        for (file in files) {
            if (file.isDirectory) continue
            file.delete()
        }
        dir.delete()
    }

    override fun onCleared() {
        // Cancelled first so no transfer continues after clearing. The heartbeat goes back to 5
        // after sendFileToDb raised it to 30.
        cancelJobs()
        // reset heartbeat
        BleManager2.getInstance().bleDeviceController?.onHeartbeat(5)
        clearSkinCache()

        super.onCleared()
    }

    fun cancelJobs() {
        // Calling cancelSend creates the lazy sender if no send has happened yet.
        sendFileController.cancelSend()
        prepareJob?.cancel()
        saveJob?.cancel()
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // transform file util method
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * 在主线程更新发送进度
     */
    private fun postPercent(percent: Int): Job {
        // Progress callbacks may arrive from the sender's thread, so each update starts a
        // coroutine that sets the LiveData on the main dispatcher.
        return viewModelScope.launch {
            withContext(Dispatchers.Main) {
                percentLiveData.value = percent
            }
        }
    }

    /**
     * 单个文件的发送进度换算为总进度
     */
    private fun computeProgress(percent: Int, fileLength: Long, totalLength: Long): Int {
        // Float arithmetic rounded to the nearest int; totalLength is expected to be positive.
        // Example: 100, 150, 300 gives 50.
        return (fileLength * percent / 100f / totalLength * 100).roundToInt()
    }

    private fun getTotalFileLength(skinFile: File?, mapsFile: File?): Long {
        // A null or missing file adds 0 to the total.
        val length = if (skinFile != null && skinFile.exists()) {
            skinFile.length()
        } else {
            0L
        }
        return if (mapsFile != null && mapsFile.exists()) length + mapsFile.length() else length
    }

    /**
     * 背景文件以 0000 开头，maps 文件以 0100 开头，后接4位十六进制的文件编号
     */
    private fun buildFileId(isBgSkin: Boolean, fileNum: Long): Long {
        // The id is the hex string "00" or "01", then "00", then fileNum as four hex digits.
        // Example: background 50001 (C351) gives 0x0000C351; maps 50001 gives 0x0100C351 =
        // 16827217.
        val builder = StringBuilder().append(if (isBgSkin) "00" else "01").append("00")
        // "%04X" pads but does not truncate, so fileNum must stay at or below 0xFFFF. nextFileId
        // keeps ids within that range.
        val hex = String.format("%04X", fileNum)
        return HexUtils.hexToLong(builder.append(hex).toString())
    }

    internal fun buildErrorData(code: String, powerOn: Boolean, e: NiuBleException): DbSkinErrorData {
        // When powered on, the error keeps the caller's code, the mapped BLE code and the message.
        // When powered off, a fixed code with no details is returned.
        if (powerOn) {
            val bleCode = BleDeviceCommands.mapErrorCode(e.code)
            return DbSkinErrorData(code, bleCode, e.superMessage ?: "")
        }
        return DbSkinErrorData("N0028")
    }

    /**
     * @param bgFile 是否是背景类型的文件，不是则为 maps文件
     * @param useAsync 发送进度回调
     * @return 文件发送结果
     */
    private suspend fun sendFileToDb(
        bgFile: Boolean,
        fileNum: Long,
        fileId: Long,
        file: File,
        useAsync: (Int) -> Unit
    ): Pair<Boolean, DbSkinErrorData?> =
        suspendCoroutine { c ->
            NiuLog.verbose(TAG, "sendFileToDb, $bgFile, $fileNum, $fileId")

            // Without a ready controller the coroutine resumes at once with a failure, using a
            // different code for background and maps.
            val bleDeviceController = BleManager2.getInstance().bleDeviceController
            if (bleDeviceController == null || !bleDeviceController.isConnectReady) {
                val errorData = DbSkinErrorData(
                    if (bgFile) "N0025" else "N0022",
                    null,
                    "BleDeviceController is null or Bluetooth is not connected"
                )
                c.resume(Pair(false, errorData))
                return@suspendCoroutine
            }

            // Binds the sender to this controller only once, raising the heartbeat to 30 before
            // the session starts. onCleared lowers it again.
            if (!sendFileController.isBound(bleDeviceController)) {
                // 设置心跳包
                bleDeviceController.onHeartbeat(30)
                // 用于绑定远端
                sendFileController.startSession(
                    "12",
                    bleDeviceController,
                    5000L
                )
            }

            // An unfinished earlier transfer is cancelled, because the sender handles one file at
            // a time.
            if (sendFileController.isSending) {
                // 先取消之前的发送流程
                sendFileController.cancelSend()
            }

            // 发送文件回调
            val fileListener = object : FileSendListener {

                override fun onLog(logInfo: String) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.verbose(TAG, "logForDebug $logInfo")
                    }
                }

                override fun onStart(deviceAddress: String) {
                    NiuLog.verbose(TAG, "onSendFileStart $deviceAddress")
                }

                // Success does not resume the coroutine directly. The applied skin id is read back
                // after a delay, and PairResumeCallback resumes with that check's result.
                override fun onSuccess(deviceAddress: String, callbackRespHex: String) {
                    NiuLog.verbose(TAG, "onSendFileSuccess $deviceAddress")
                    // 图片传输成功，延时设定皮肤
                    applyDbSkinDelayed(bgFile, fileNum, callback = PairResumeCallback(c)::onResult)
                }

                override fun onProgress(deviceAddress: String, progress: Int) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.verbose(TAG, "onSendFileProgress $progress")
                    }
                    // Raw progress is handed to the caller, which turns it into an overall
                    // percent.
                    useAsync.invoke(progress)
                }

                override fun onError(
                    deviceAddress: String,
                    exception: NiuBleException,
                    requestItem: Int
                ) {
                    NiuLog.warn(TAG, "onSendFileFail")
                    // The error code depends on whether the vehicle is powered on;
                    // BooleanResumeCallback builds the result and resumes the coroutine.
                    checkCarAccOn(
                        BooleanResumeCallback(
                            bgFile, requestItem, this@CarLinkSettingPersonalizedWallpaperViewModel,
                            exception, c
                        )::onResult
                    )
                }
            }

            var ret = false
            val listener = fileListener

            // Each early failure path resumes exactly once and then returns, because a
            // continuation throws if resumed twice.
            val fileData: FileData? = try {
                createSendFileData(fileId, file)
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
                val errorData = DbSkinErrorData(
                    if (bgFile) "N0024" else "N0021",
                    null,
                    e.message ?: ""
                )
                c.resume(Pair(false, errorData))
                return@suspendCoroutine
            }
            if (fileData == null) {
                val errorData = DbSkinErrorData(
                    if (bgFile) "N0024" else "N0021",
                    null,
                    "File parsing returned null"
                )
                c.resume(Pair(false, errorData))
                return@suspendCoroutine
            }

            // sendFile may throw synchronously. In that case the listener is never set and
            // startSend is not reached, so only the failure pair resumes the coroutine.
            try {
                // 进行异常捕获
                sendFileController.sendFile(sendFileInfo, fileData)
                ret = true
            } catch (e: NiuBleException) {
                NiuLog.error(TAG, "sendFileToDb File error: ${BleDeviceCommands.buildExceptionMessage(e)}")
                val errorData = DbSkinErrorData(
                    if (bgFile) "N0026" else "N0023",
                    BleDeviceCommands.mapErrorCode(e.code),
                    e.superMessage
                )
                c.resume(Pair(false, errorData))
            }

            // send file controller register callback and start sending
            if (ret) {
                // The listener is attached only after sendFile has accepted the data, and sending
                // then starts.
                sendFileController.setListener(listener)
                sendFileController.startSend()
            }
        }

    /**
     * Resets the skin to default. The first failure retries once with retry false; the second
     * checks power and reports N0019 through the optional callback.
     */
    class ResetDbSkinCallback(
        private val callback: ((Boolean, DbSkinErrorData?) -> Unit)?,
        private val retry: Boolean,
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
            if (retry) {
                model.resetDefaultDbSkin(false, callback)
            } else {
                model.checkCarAccOn {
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
                    model.buildErrorData("N0019", isConnected, e)
                callback?.invoke(false, skinErrorData)
            }
        }
    }

    /**
     * Handles the restore command. The first failure retries with fromLastTime false, passing
     * isMaster on as notifyResult; the second failure records a tracking event.
     */
    class ResetDbSkinToLastTimeCallback(
        private val fromLastTime: Boolean,
        private val model: CarLinkSettingPersonalizedWallpaperViewModel,
        private val isMaster: Boolean
    ) : CommandRequest.ResultCallback {
        /**
         * Success needs no action, so nothing is reported.
         */
        override fun onSuccess(responseData: String) {
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                val errorMsg = BleDeviceCommands.buildErrorMessage(e)
                NiuLog.warn(TAG, "resetDbSkinToLastTime fail $errorMsg")
            }
            if (fromLastTime) {
                model.resetDbSkinToLastTime(isMaster, false)
            } else {
                // isMaster is sent as 1 for true and 2 for false, together with the mapped BLE
                // error code.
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

    /**
     * A ring-colour write that calls back on success. Its final failure is posted to
     * resultLiveData through setValue.
     */
    class SaveDbRingColorCallback(
        private val callback: () -> Unit,
        private val model: CarLinkSettingPersonalizedWallpaperViewModel,
        private val retry: Boolean,
        private val ringColor: Int
    ) : CommandRequest.ResultCallback {
        override fun onSuccess(responseData: String) {
            callback()
        }

        override fun onError(e: NiuBleException) {
            val errorMsg = BleDeviceCommands.buildErrorMessage(e)
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "saveDbRingColor fail $errorMsg")
                ToastUtils.showDebugMessage("saveDbRingColor $errorMsg")
            }
            // One retry, passing false; the next failure reports an error.
            if (retry) {
                model.saveDbRingColor(ringColor, false, callback)
            } else {
                model.checkCarAccOn {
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
                    model.buildErrorData(
                        "N0004",
                        isConnected,
                        e
                    )
                // Posts the failure with a code that depends on the vehicle's power state.
                model.resultLiveData.value = Pair(false, skinErrorData)
            }
        }
    }

    /**
     * Unlike prepareDbImage, each download is awaited before the next starts. Failures are
     * reported to resultLiveData with a status code instead of empty paths.
     */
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
        // The async inherits the scope's dispatcher. The await makes the background download
        // finish before the map check begins.
        if (needBgImg && !isBgImgValid.element) {
            bgDownloadJob.element =
                scope.async { requestSkinCheck(backGroundSkin ?: "", bgImgFilePath) }
            isBgImgValid.element = bgDownloadJob.element?.await() ?: false
        }

        if (needMapImg && !isMapIMgValid.element) {
            mapDownloadJob.element = scope.async { requestSkinCheck(backGroundMaps ?: "", mapImgFilePath) }
            isMapIMgValid.element = mapDownloadJob.element?.await() ?: false
        }

        var statusCode = ""
        val prepareReady = when {
            // When both images are needed, the background code takes priority. Example: both
            // invalid gives N0002, and only the map invalid gives N0003.
            needBgImg && needMapImg -> {
                val bgReady = isBgImgValid.element
                val mapReady = isMapIMgValid.element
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

        // On success the callback receives both paths unchanged.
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
        // The length is read before switching to IO, and the send then runs on the IO dispatcher.
        val fgFileSize = mapsFile.length()
        return withContext(Dispatchers.IO) {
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
        // crcResult holds the maps file id from buildFileId, which is passed to sendFileToDb as
        // fileId.
        val crcResult = buildFileId(false, mapsFileNum)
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
        // The raw progress is divided by 10 before scaling, and the result is added to the offset
        // in curPercent. Example: 500 with 100 of 400 bytes gives 13, and an offset of 75 gives
        // 88.
        val percent = model.computeProgress(progress / 10, fgFileSize, totalSize)
        model.postPercent(curPercent.element + percent)
    }
}
