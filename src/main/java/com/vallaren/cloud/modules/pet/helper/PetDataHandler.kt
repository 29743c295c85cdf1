/*
 * Sends pet animation and background files over BLE through one shared NiuBleFileSender, reads the
 * pet cache back from the device, and hands upload tasks to PetUploadService. Every send follows
 * the same order: release a sender that is still ready, pass isConnectReady (which also binds the
 * sender to the current device controller), get the cached FuncRequest from prepareSender, then
 * call sendFileSegments and finish. The FuncRequest is built once, so its timeout and block mode
 * come from the product type and Bluetooth state at first use, while its funcCode is rewritten on
 * every send ("04" for background, "05" for action). The service helpers act only when
 * PetUploadService.instance exists, and they log and swallow IllegalStateException.
 */
package com.vallaren.cloud.modules.pet.helper

import android.content.Context
import android.graphics.Bitmap
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.ble.sendfile.FileSegmentInfo
import com.vallaren.blesdk.ble.sendfile.FileTypedData
import com.vallaren.blesdk.ble.sendfile.FuncRequest
import com.vallaren.blesdk.ble.sendfile.NiuBleFileSender
import com.vallaren.blesdk.ble.sendfile.PetCacheData
import com.vallaren.utils.BitmapUtils
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.pet.service.PetUploadService
import com.vallaren.cloud.modules.pet.service.PetUploadTask
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import app.common.DeviceType
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PetDataHandler {

    /**
     * Shared by every send, by readPetCache and by isUploadAvailable. isConnectReady
     * re-initialises it whenever it is not tied to the current controller.
     */
    var fileSender: NiuBleFileSender = NiuBleFileSender()

    // 保存发送的头文件信息
    private var cachedSender: FuncRequest? = null

    // 准备文件发送信息
    private fun prepareSender(isBg: Boolean = false): FuncRequest {
        // Created only on the first call, so later calls reuse the timeout and block mode computed
        // then, even if the product or Bluetooth state has changed since.
        if (cachedSender == null) {
            cachedSender = createSenderInfo(isBg)
        }
        // Overwritten on every call because the one cached object serves both background ("04")
        // and action ("05") sends, whatever isBg it was first created with.
        cachedSender!!.funcCode = if (isBg) "04" else "05"
        return cachedSender!!
    }

    private fun createSenderInfo(isBg: Boolean): FuncRequest {
        val productType = CarBleController.getInstance().productType
        val isBluetoothOpen = CarBleController.getInstance().isBleEnabledStatus
        val blockMode: Int
        val timeout: Long
        val baseCode = "12"
        // Kick scooters take their timeout from getCommandDelay for base code "12" and always use
        // block mode 0. Other products take it from getTypeCode and choose the mode below.
        if (DeviceType.isKickScooter(productType)) {
            val isBleKickScooterV2 = DeviceType.isBleKickScooterV2(productType)
            timeout = BleDeviceCommands.getCommandDelay(baseCode, isBleKickScooterV2)
            blockMode = 0
        } else {
            timeout = BleDeviceCommands.getTypeCode(baseCode, isBluetoothOpen)
            // A result of 1 forces mode 1 whatever the Bluetooth state. Otherwise Bluetooth on
            // gives 2 and off gives 0. For example, a non-scooter with Bluetooth on and
            // getTypeCode returning 3000 gets timeout 3000 and mode 2.
            if (timeout == 1L) {
                blockMode = 1
            } else if (isBluetoothOpen) { // 开启蓝牙
                blockMode = 2
            } else {
                blockMode = 0
            }
        }
        return FuncRequest(if (isBg) "04" else "05", timeout, blockMode.toShort())
    }

    /**
     * The getter has side effects: besides checking readiness it binds fileSender to the current
     * controller, so callers go through it before using fileSender.
     */
    private val isConnectReady: Boolean
        // 检查蓝牙连接
        get() {
            val bleDeviceController = CarBleController.getInstance().bleDeviceController
            if (bleDeviceController == null || !bleDeviceController.isConnectReady) {
                NiuLog.info(TAG, "ble is not connect")
                return false
            }

            // A sender that belongs to another controller, or to none, is re-initialised with an
            // empty first argument and 5000 as its last argument.
            if (!fileSender.isSenderFor(bleDeviceController)) {
                fileSender.initSender("", bleDeviceController, 5000)
            } else if (fileSender.mtu <= 23 && fileSender.mtu != (bleDeviceController.retryCount)
            ) {
                // The mtu is replaced by the controller's retryCount only while it is still 23 or
                // less and differs from it. An mtu above 23 is left as it is.
                fileSender.setMtu(bleDeviceController.retryCount)
            }
            return true
        }

    companion object {
        private const val TAG = "PetDataHandler"

        /**
         * Created eagerly. The constructor is still public, and any other instance would hold its
         * own sender and cached FuncRequest.
         */
        private val instance = PetDataHandler()

        @JvmStatic
        fun getInstance(): PetDataHandler = instance
    }

    /**
     * 获取宠物缓存文件,只回调petId相同的缓存数据
     */
    fun readPetCache(petId: Int, callback: ((PetCacheData?, NiuBleException?) -> Unit)?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "readPetCache")
        }
        // 检查BLE连接
        if (!this.isConnectReady) {
            // Without a ready connection the callback gets (null, null), the same as an empty
            // cache with no error.
            callback?.invoke(null, null)
            return
        }
        fileSender.readCache { data ->
            var cacheData= data.first
            // A null cache, or a cache for another pet, becomes null, while the exception half of
            // the pair is still forwarded. For example, asking for pet 7 when the device holds pet
            // 3 yields (null, whatever error readCache gave).
            if (cacheData?.petId != petId) {
                cacheData = null
            }
            callback?.invoke(cacheData, data.second)
        }
    }

    /**
     * 发送宠物动画文件
     * petId 宠物ID
     * curPetAction 当前宠物动画信息
     */
    fun sendPetAction(
        petId: Int,
        petSize: Int,
        actionCount: Int,
        curPetAction: PetAction,
        callback: ((Boolean, Boolean, String?) -> Unit)? = null
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "sendPetAction curPetAction=$curPetAction")
        }
        val file = curPetAction.imgTarPath
        // A null or empty path fails at once with actionFileReadFailed, before any BLE work. Local
        // failures report (true, false, code), while failures from the send path report (false,
        // true, code).
        if (CommonUtils.isEmpty(file)) {
            NiuLog.info(TAG, "sendPetAction path is null")
            callback?.invoke(true, false, PetErrorCodes.actionFileReadFailed)
            return
        }
        // 读取文件
        var fis: FileInputStream? = null
        var tarData: ByteArray? = null
        try {
            fis = FileInputStream(file)
            // The buffer is sized from available() and filled by a single read. Exceptions here
            // are only logged, and the emptiness check below decides whether to go on.
            val size = fis.available()
            // A negative size is clamped to 0, which the empty check below then rejects.
            tarData = ByteArray(if (size < 0) 0 else size)
            fis.read(tarData)
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
                callback?.invoke(true, false, PetErrorCodes.actionFileReadFailed)
            }
        }
        if (tarData == null || tarData.isEmpty()) {
            NiuLog.info(TAG, "file data is null")
            callback?.invoke(true, false, PetErrorCodes.actionFileReadFailed)
            return
        }

        // The state argument is fixed at 1. The inner callback fires only when sendPetActionFile
        // fails, so a successful send invokes nothing on the caller's callback.
        sendPetActionFile(
            tarData,
            petId,
            petSize,
            actionCount,
            curPetAction.actionIndex,
            curPetAction.imgCount,
            1
        ) { error ->
            callback?.invoke(false, true, error)
        }
    }

    /**
     * 发送宠物动画文件(完整数据)
     * @param fileData 文件数据
     * @param petId 宠物ID
     * @param petSize 宠物大小
     * @param allActions 总动作索引
     * @param actionIndex 动作索引
     * @param actionFileCount 动作文件总数
     * @param state 发送状态
     */
    private fun sendPetActionFile(
        fileData: ByteArray,
        petId: Int,
        petSize: Int,
        allActions: Int,
        actionIndex: Int,
        actionFileCount: Int,
        state: Int,
        callback: ((String) -> Unit)? = null
    ) {
        if (NiuLog.isPrinterSet()) {
            val params = "petId=$petId,petSize=$petSize,allActions=$allActions,actionIndex=$actionIndex,actionFileCount=$actionFileCount,upState=$state"
            NiuLog.info(TAG, "sendPetActionData $params")
        }
        // A sender left ready by an earlier send is released first, and isConnectReady then binds
        // it again to the current controller.
        if (fileSender.isSenderReady) {
            fileSender.release()
        }
        // 检查BLE连接
        if (!this.isConnectReady) {
            // The connection failure is reported with the same code as a failure inside
            // sendFileSegments, bleFileSenderInitFailed.
            NiuLog.error(TAG, "sendPetActionData initNiuBleFileSender fail")
            callback?.invoke(PetErrorCodes.bleFileSenderInitFailed)
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "sendPetActionData fileSize=" + (fileData.size / 1024f) + "kb")
        }
        // The argument order differs from this method's parameters: state comes before petSize,
        // and actionIndex before allActions.
        val fileSegmentInfo = FileSegmentInfo(
            fileData, petId, state, petSize, actionIndex, allActions, actionFileCount
        )
        try {
            // An exception reports bleFileSenderInitFailed and skips finish(). On success finish()
            // runs at once and no callback is invoked.
            fileSender.sendFileSegments(prepareSender(), fileSegmentInfo)
        } catch (e: Exception) {
            // 捕获异常
            NiuLog.error(TAG, "sendPetActionData e=$e")
            callback?.invoke(PetErrorCodes.bleFileSenderInitFailed)
            return
        }
        fileSender.finish()
    }

    /**
     * 发送宠物背景文件
     */
    fun sendPetBgData(
        bgBitmap: Bitmap,
        petBgId: Int,
        callback: ((String?) -> Unit)? = null
    ) {
        // The bitmap is turned into bytes with 100 as the second argument, and the whole result is
        // sent as one file.
        val fileData = BitmapUtils.bitmapToBytes(bgBitmap, 100)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "sendPetBgData fileSize=" + (fileData.size / 1024f) + "kb")
        }
        // sendPetBgFile calls back only on failure, with a non-null code, so the caller never
        // receives null from this path.
        sendPetBgFile(fileData, petBgId) { callback?.invoke(it) }
    }

    /**
     * 发送宠物背景文件(完整数据)
     * @param fileData 宠物背景文件数据
     * @param petBgId 宠物背景ID
     */
    private fun sendPetBgFile(fileData: ByteArray, petBgId: Int, callback: ((String) -> Unit)? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "sendPetBgData petBgId=" + petBgId + ",fileData=" + fileData.size)
        }
        if (fileSender.isSenderReady) {
            fileSender.release()
        }
        // 检查BLE连接
        if (!this.isConnectReady) {
            NiuLog.error(TAG, "sendPetBgData initNiuBleFileSender fail")
            callback?.invoke(PetErrorCodes.bleFileSenderInitFailed)
            return
        }
        // Background data goes as FileTypedData with type "01", and prepareSender(true) sets
        // funcCode "04".
        val fileTypedData = FileTypedData(fileData, petBgId, "01")
        try {
            fileSender.sendFileSegments(prepareSender(true), fileTypedData)
        } catch (e: Exception) {
            // 捕获异常
            NiuLog.error(TAG, "sendPetActionData e=$e")
            callback?.invoke(PetErrorCodes.bleFileSenderInitFailed)
            return
        }
        fileSender.finish()
    }

    /**
     * 上传宠物动画任务
     */
    fun uploadPet(context: Context, task: PetUploadTask) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "uploadPet task=$task")
        }
        try {
            val service = PetUploadService.instance
            // A running service takes the task directly. Otherwise the service is started and the
            // task is passed on after 500 ms on the main thread, and nothing is uploaded if the
            // instance is still null by then.
            if (service != null) {
                service.uploadPetTask(task)
            } else {
                PetUploadService.startService(context)
                CoroutineScope(Dispatchers.Main).launch {
                    delay(500L)  // 等待 500ms
                    val uploadService = PetUploadService.instance
                    uploadService?.uploadPetTask(task)
                }
            }
        } catch (e: IllegalStateException) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "uploadPet e=$e")
            }
        }
    }

    /**
     * 启动显示前台的通知
     */
    fun startForegroundNotify(petId: Int) {
        try {
            val service = PetUploadService.instance
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "startForegroundNotify petId=$petId")
            }
            // Nothing happens when the service instance is null.
            if (service != null) {
                service.startForegroundNotify(petId)
            }
        } catch (e: IllegalStateException) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "stopSelfService e=$e")
            }
        }
    }

    /**
     * 停止上传服务
     */
    fun stopSelfService(onlyRemoveNotification: Boolean) {
        try {
            val service = PetUploadService.instance
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(
                    TAG,
                    "stopSelfService onlyRemoveNotification=$onlyRemoveNotification"
                )
            }
            // Passes the flag straight to the service and does nothing when no instance exists.
            if (service != null) {
                service.stopUploadService(onlyRemoveNotification)
            }
        } catch (e: IllegalStateException) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "stopSelfService e=$e")
            }
        }
    }

    /**
     * 停止上传任务
     */
    fun stopUploadPet(onlyRemoveNotification: Boolean = false) {
        try {
            val service = PetUploadService.instance
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "stopUploadPet uploadService is null=" + (service == null))
            }
            // Stops only the task, through stopUploadPetTask; nothing happens when no instance
            // exists.
            if (service != null) {
                service.stopUploadPetTask(onlyRemoveNotification)
            }
        } catch (e: IllegalStateException) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "uploadPet e=$e")
            }
        }
    }

    /**
     * 文件发送器就绪且Service在运行
     */
    fun isUploadAvailable(context: Context): Boolean {
        // Both conditions must hold. Because each send releases a ready sender before it starts,
        // the first part reflects the sender's state after the most recent send.
        return fileSender.isSenderReady && PetUploadService.isServiceRunning(context)
    }
}
