/*
 * Coordinates a pet feature for a vehicle. Server calls through PetApi adopt, fetch and save pets,
 * and on failure fall back to PetHelper's local cache, while BleDeviceCommands reads and writes
 * pet and background ids on the device. The main entry, updatePetAndBg, reads the device's current
 * and finished ids, and PetBgAndPetUpdateCallback then picks one of three paths: switch both ids,
 * set one id and upload the other's files, or upload both. An upload combines a downloaded and
 * unzipped action archive and a background bitmap into a PetUploadTask that goes to
 * PetDataHandler. Failures along these paths reach showErrorHint as short codes such as "N0105".
 */
package com.vallaren.cloud.modules.pet.model

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import api.PetApi
import api.ApiResult
import app.ble.field.BleField
import app.codec.HexUtils
import com.vallaren.blesdk.ble.protocol.CommandRequest.ResultCallback
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.ble.sendfile.BgSelection
import com.vallaren.blesdk.ble.sendfile.BleSendFileInfo
import com.vallaren.blesdk.ble.sendfile.PetCacheData
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.bean.pet.PetObtainBean
import com.vallaren.cloud.bean.pet.PetStatusBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.pet.helper.PetAction
import com.vallaren.cloud.modules.pet.helper.PetDataHandler
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.modules.pet.service.PetActionTask
import com.vallaren.cloud.modules.pet.service.PetBgTask
import com.vallaren.cloud.modules.pet.service.PetUploadTask
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.ZipUtils
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.net.http.okhttp.callback.FileCallBack
import com.vallaren.utils.ThreadUtils
import event.PetChangeEvent
import event.PetUpErrorEvent
import java.io.File
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

/**
 * Declares no fields of its own besides logTag, and every public method returns Unit, so each
 * outcome reaches the caller only through the callback it passes in.
 */
class PetViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    /**
     * Shared with the nested callback classes, which log under the same tag through model.logTag.
     */
    private val logTag = "PetViewModel"

    //领养宠物
    fun obtainPet(sn: String, petId: Int = 0, callback: ValueCallback2<PetObtainBean?>?) {
        // Adopts a pet on the server for sn. A response without data is routed into this
        // callback's own onError with the N_247_L string and status 0, so the caller gets null and
        // a toast, just as for a network failure.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "petObtain petId=$petId sn=$sn")
        }
        PetApi.requestObtainPet(sn, petId, object : ResponseCallback<PetObtainBean>() {
            override fun onResult(result: ApiResult<PetObtainBean>) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "petObtain success")
                }
                val item = result.getData()
                if (null == item) {
                    this.onError(getString2(R.string.N_247_L), 0)
                    return
                }
                callback?.accept(item)
                // Posted only on success, and only after the caller's callback has run with the
                // adopted pet.
                EventBus.getDefault().post(PetChangeEvent(2))
            }

            override fun onError(msg: String, status: Int) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "petObtain error msg=$msg status=$status")
                }
                callback?.accept(null)
                ToastUtils.showToast(msg)
            }
        })
    }

    //设置宠物
    fun savePet(petId: Int? = null, petBgId: Int? = null, callback: ValueCallback2<PetStatusBean?>? = null) {
        // Saves the chosen pet and background on the server for the vehicle in VehicleStore, and
        // either id may be null. Unlike obtainPet, a failure shows no toast and only hands null to
        // the callback. applyCachedPetIds calls this without a callback to push the ids it read
        // from the device.
        val sn = VehicleStore.getInstance().getSn()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "petSave sn=$sn,petId=$petId,petBgId=$petBgId")
        }
        PetApi.requestSavePet(sn!!, petId, petBgId, object : ResponseCallback<PetStatusBean>() {
            override fun onResult(result: ApiResult<PetStatusBean>) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "petSave success")
                }
                val item = result.getData()
                if (null == item) {
                    this.onError(getString2(R.string.N_247_L), 0)
                    return
                }
                callback?.accept(item)
            }

            override fun onError(msg: String, status: Int) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "petSave error msg=$msg status=$status")
                }
                callback?.accept(null)
            }
        })
    }

    //获取宠物状态
    fun getPetStatus(sn: String, needCache: Boolean = false, needHint: Boolean = false, callback: ValueCallback2<PetStatusBean?>?) {
        // The cache is written only when needCache is true, but it is read on any failure
        // regardless. A status cached by an earlier call can therefore answer a later call that
        // passed needCache=false.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "petStatus sn=$sn,needCache=$needCache needHint=$needHint")
        }
        PetApi.requestPetStatus(sn, object : ResponseCallback<PetStatusBean>() {
            override fun onResult(result: ApiResult<PetStatusBean>) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "petStatus success")
                }
                val item = result.getData()
                if (null == item) {
                    // An empty success response also lands in onError below, so it too is served
                    // from the cache when one exists.
                    this.onError(getString2(R.string.N_247_L), 0)
                    return
                }
                if (needCache) {
                    PetHelper.savePetStatusCache(sn, item)
                }
                callback?.accept(item)
            }

            override fun onError(msg: String, status: Int) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "petStatus error msg=$msg status=$status")
                }
                val cacheItem = PetHelper.getPetStatusCache(sn)
                if (cacheItem != null) {
                    callback?.accept(cacheItem)
                    return
                }
                callback?.accept(null)
                // The toast appears only when no cached status exists and needHint is set; on a
                // cache hit the failure stays silent.
                if (needHint) {
                    ToastUtils.showToast(msg)
                }
            }
        })
    }


    //蓝牙-回收宠物
    fun recyclePetByBle(callback: ValueCallback2<Boolean>? = null) {
        // On success the callback runs first and then PetHelper's stored pet and background ids
        // are reset to 0 and 0. On failure a toast built from the exception is shown and the
        // callback gets false.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "recyclePetByBle")
        }
        val dataFields = BleField.getFieldOrDefault("db_dbcmd", "611")
        BleDeviceCommands.sendSingleField("write.recyclePet", dataFields, object : ResultCallback {
            override fun onSuccess(response: String) {
                NiuLog.info(logTag, "recyclePetByBle response=$response")
                callback?.accept(true)
                PetHelper.savePetIds(0, 0)
            }

            override fun onError(e: NiuBleException) {
                NiuLog.info(logTag, "recyclePetByBle error=" + e.code)
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getAppInstance(), e))
                callback?.accept(false)
            }
        })
    }

    //蓝牙-设置宠物背背景
    fun setPetBgByBle(petBgId: Int, callback: ValueCallback2<Boolean>? = null) {
        // Writes the single field db_pet_backgrond_id with the id as text. It does not touch
        // PetHelper's stored ids; PetBgAndPetUpdateCallback saves the background id itself after a
        // confirmed write.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "setPetBgByBle petBgId=$petBgId")
        }
        val dataFields = BleField.getFieldOrDefault("db_pet_backgrond_id", petBgId.toString())
        BleDeviceCommands.sendSingleField("write.petBgId", dataFields, object : ResultCallback {
            override fun onSuccess(response: String) {
                NiuLog.info(logTag, "setPetBgByBle response=$response")
                callback?.accept(true)
            }

            override fun onError(e: NiuBleException) {
                NiuLog.info(logTag, "setPetBgByBle error=" + e.code)
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getAppInstance(), e))
                callback?.accept(false)
            }
        })
    }

    //蓝牙-设置宠物
    fun setPetByBle(petId: Int, callback: ValueCallback2<Boolean>? = null) {
        // Writes only db_pet_id. As with setPetBgByBle, storing the id locally is left to the
        // caller.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "setPetByBle petId=$petId")
        }
        val dataFields = BleField.getFieldOrDefault("db_pet_id", petId.toString())
        BleDeviceCommands.sendSingleField("write.petId", dataFields, object : ResultCallback {
            override fun onSuccess(response: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "setPetByBle response=$response")
                }
                callback?.accept(true)
            }

            override fun onError(e: NiuBleException) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "setPetByBle error=" + e.code)
                }
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getAppInstance(), e))
                callback?.accept(false)
            }
        })
    }

    //蓝牙-设置宠物和背景
    fun setPetIdAndBgIdByBle(petId: Int, petBgId: Int, callback: ValueCallback2<Boolean>? = null) {
        // Both ids go in one list through sendFieldListWithMode, so they travel as a single
        // request instead of two separate writes. switchPetAndBg uses this when both ids already
        // sit on the device.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "setPetIdAndBgIdByBle petId=$petId,petBgId=$petBgId")
        }
        val dataFields = ArrayList<DataField>()
        dataFields.add(BleField.getFieldOrDefault("db_pet_id", petId.toString()))
        dataFields.add(BleField.getFieldOrDefault("db_pet_backgrond_id", petBgId.toString()))
        BleDeviceCommands.sendFieldListWithMode("write.PetIdAndBgId", dataFields, object : ResultCallback {
            override fun onSuccess(response: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "setPetIdAndBgIdByBle response=$response")
                }
                callback?.accept(true)
            }

            override fun onError(e: NiuBleException) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "setPetIdAndBgIdByBle error=" + e.code)
                }
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getAppInstance(), e))
                callback?.accept(false)
            }
        })
    }

    //停止升级
    fun stopUpPet(callback: ValueCallback2<Boolean>? = null) {
        // Unlike the other BLE writes here, an error shows no toast, and the caller learns of it
        // only through false.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "stopUpPet")
        }
        val dataFields = BleField.getFieldOrDefault("db_dbcmd", "605")
        BleDeviceCommands.sendSingleField("write.stopUpPet", dataFields, object : ResultCallback {
            override fun onSuccess(response: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "stopUpPet response=$response")
                }
                callback?.accept(true)
            }

            override fun onError(e: NiuBleException) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "stopUpPet error=" + e.code)
                }

                callback?.accept(false)
            }
        })
    }


    //获取宠物数据
    fun getPetData(sn: String, needCache: Boolean = false, needHint: Boolean = false, callback: ValueCallback2<PetDataBean?>? = null) {
        // Mirrors getPetStatus for the pet data cache. The cache is written only when needCache is
        // set and read on every failure, including an empty success response. The hint toast shows
        // only when no cache exists and needHint is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getPetData sn=$sn needCache=$needCache")
        }
        PetApi.requestPetData(sn, object : ResponseCallback<PetDataBean>() {
            override fun onResult(result: ApiResult<PetDataBean>) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "getPetData success")
                }
                val item = result.getData()
                if (null == item) {
                    this.onError(getString2(R.string.N_247_L), 0)
                    return
                }
                if (needCache) {
                    PetHelper.savePetDataCache(sn, item)
                }
                callback?.accept(item)
            }

            override fun onError(msg: String, status: Int) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(logTag, "getPetData fail: $msg")
                }
                val cacheItem = PetHelper.getPetDataCache(sn)
                if (cacheItem != null) {
                    callback?.accept(cacheItem)
                    return
                }
                callback?.accept(null)
                if (needHint) {
                    ToastUtils.showToast(msg)
                }
            }
        })
    }

    //获取蓝牙宠物ID和背景id
    fun readPetIdAndBgIdByBle(callback: BiCallback<BleSendFileInfo?, BgSelection?>? = null) {
        // Reads ten fields in one request: the current pet id with four finished pet ids, then the
        // current background id with four finished background ids. A BLE error yields (null,
        // null), which PetBgAndPetUpdateCallback treats as nothing being on the device, so both
        // files get uploaded.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getPetIdAndPetBgIdByBle")
        }
        // The capacity of 10 matches the ten fields added below.
        val dataFields = ArrayList<DataField>(10)
        dataFields.add(BleField.getField("db_pet_id"))
        dataFields.add(BleField.getField("db_pet_finish_id1"))
        dataFields.add(BleField.getField("db_pet_finish_id2"))
        dataFields.add(BleField.getField("db_pet_finish_id3"))
        dataFields.add(BleField.getField("db_pet_finish_id4"))
        dataFields.add(BleField.getField("db_pet_backgrond_id"))
        dataFields.add(BleField.getField("db_pet_finish_backgrond_id1"))
        dataFields.add(BleField.getField("db_pet_finish_backgrond_id2"))
        dataFields.add(BleField.getField("db_pet_finish_backgrond_id3"))
        dataFields.add(BleField.getField("db_pet_finish_backgrond_id4"))
        BleDeviceCommands.readFieldList("read.petIdAndPetBgId", dataFields, object : ResultCallback {
            override fun onSuccess(response: String) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "getPetIdAndPetBgIdByBle response=$response")
                }
                applyCachedPetIds(response, callback)
            }

            override fun onError(e: NiuBleException) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "getPetIdAndPetBgIdByBle error=" + e.code)
                }
                callback?.accept(null, null)
            }
        })
    }

    private fun applyCachedPetIds(response: String, callback: BiCallback<BleSendFileInfo?, BgSelection?>? = null) {
        // If the response is not valid JSON, this returns without invoking callback.
        val jsonObject = JsonUtils2.parseJsonObject(response) ?: return
        val storedPetId = jsonObject.getIntValue("db_pet_id")
        val finishPet1 = jsonObject.getIntValue("db_pet_finish_id1")
        val finishPet2 = jsonObject.getIntValue("db_pet_finish_id2")
        val finishPet3 = jsonObject.getIntValue("db_pet_finish_id3")
        val finishPet4 = jsonObject.getIntValue("db_pet_finish_id4")
        // The four finished pet ids fill the first constructor slots and the current pet id goes
        // fifth.
        val storedInfo = BleSendFileInfo(finishPet1, finishPet2, finishPet3, finishPet4, storedPetId, 0)

        val storedPetBgId = jsonObject.getIntValue("db_pet_backgrond_id")
        val finishPetBg1 = jsonObject.getIntValue("db_pet_finish_backgrond_id1")
        val finishPetBg2 = jsonObject.getIntValue("db_pet_finish_backgrond_id2")
        val finishPetBg3 = jsonObject.getIntValue("db_pet_finish_backgrond_id3")
        val finishPetBg4 = jsonObject.getIntValue("db_pet_finish_backgrond_id4")
        // BgSelection takes the four finished background ids first and the current background id
        // last.
        val sendInfo = BgSelection(finishPetBg1, finishPetBg2, finishPetBg3, finishPetBg4, storedPetBgId)
        callback?.accept(storedInfo, sendInfo)
        // Runs after the caller has received both objects and sends the ids read from the device
        // to the server without a callback. The server is thus updated with the ids the device
        // held before any switch, and a failure there is only logged.
        savePet(storedPetId, storedPetBgId)
    }


    //解压宠物文件
    fun unZipPetFile(context: Context, dirName: String, callback: ValueCallback2<Boolean>? = null) {
        // Expects the archive that downloadPetSource wrote, named dirName.zip in the pet root
        // directory, and extracts it into that same root directory.
        var destFileDir = PetHelper.getPetRootDir(context)
        val destFileName = "$dirName.zip"
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "unZipPet destFileDir=$destFileDir destFileName=$destFileName")
        }
        // Unzipping runs inside ThreadUtils.executeAsync. The boolean from ZipUtils.unzip is
        // posted to the main looper, so the callback can touch UI, as loadPetActions does when it
        // dismisses its loading dialog.
        ThreadUtils.executeAsync {
            val unzipSrcPath = "$destFileDir/$destFileName"
            val isUnzipSuccess = ZipUtils.unzip(unzipSrcPath, "$destFileDir/")

            if (NiuLog.isPrinterSet()) {
                NiuLog.info(logTag, "unZipPet unzipResult=$isUnzipSuccess")
            }
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                callback?.accept(isUnzipSuccess)
            }
        }
    }

    /**
     * Used when both ids are already on the device, so no file is uploaded and only the ids are
     * switched. PetHelper's copy is updated only after the device confirms. On failure hint N0111
     * is shown and the stored ids stay as they were.
     */
    private fun switchPetAndBg(petItem: PetDataBean.PetItemData, petBg: PetDataBean.PetBgData) {
        val petIdAndBgIdCallback = object : ValueCallback2<Boolean> {
            override fun accept(result: Boolean) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(logTag, "switchPetAndBg result=$result")
                }
                if (result) {
                    PetHelper.savePetIds(petItem.petId, petBg.bgId)
                } else {
                    showErrorHint("N0111")
                }
            }
        }
        setPetIdAndBgIdByBle(petItem.petId, petBg.bgId, petIdAndBgIdCallback)
    }

    /**
     * 更新宠物数据(读取设备中已获取 完成和待机宠物)
     */
    private fun updatePet(petItem: PetDataBean.PetItemData, storedPet: BleSendFileInfo?, function: (Boolean, String?) -> Unit) {
        // The checks run in order. If the pet is already the device's current one, nothing is
        // written and function gets (true, null). If it is only among the finished ones, one id
        // write follows and PetUpdateResultCallback turns its outcome into (true, null) or (false,
        // "N0108"). Otherwise, including a null storedPet, function gets (false, null), so the
        // caller's showErrorHint receives a null code.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "updatePet petItem=$petItem,storedPet=$storedPet")
        }
        val isPetIdAlreadySaved = storedPet?.isCurrentPet(petItem.petId) ?: false
        val isPetAlreadyFinished = storedPet?.isInPetIds(petItem.petId) ?: false
        if (isPetIdAlreadySaved) {
            function(true, null)
            return
        }

        if (isPetAlreadyFinished) {
            setPetByBle(petItem.petId, PetUpdateResultCallback(function))
            return
        }

        function(false, null)
    }

    private fun updatePetBg(petBg: PetDataBean.PetBgData, storedPetBg: BgSelection?, function: (Boolean, String?) -> Unit) {
        // Follows the same order as updatePet for backgrounds: isBgSaved is checked before
        // isBgFinished, and a failed write is reported as N0102 through PetBgUpdateResultCallback.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "updatePetBg petBg=$petBg,storedPetBg=$storedPetBg")
        }
        val isPetBgIdAlreadySaved = storedPetBg?.isBgSaved(petBg.bgId) ?: false
        val isPetBgAlreadyFinished = storedPetBg?.isBgFinished(petBg.bgId) ?: false
        if (isPetBgIdAlreadySaved) {
            function(true, null)
            return
        }
        if (isPetBgAlreadyFinished) {
            setPetBgByBle(petBg.bgId, PetBgUpdateResultCallback(function))
            return
        }
        function(false, null)
    }

    private fun updatePetFile(context: Context, petItem: PetDataBean.PetItemData, petBg: PetDataBean.PetBgData, type: Int) {
        // type selects what is uploaded. 0 sends pet actions with no background image, 2 sends
        // only the background, and any other value (1 from PetBgAndPetUpdateCallback) sends both.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "updatePetFile petItem=${petItem.petId},petBg=${petBg.bgId},type=$type")
        }
        if (2 == type) {
            // For type 2 the pet cache is not read; a fresh PetCacheData is built from petId and
            // sizeId with two zeros.
            updatePetFileWithCache(context, petItem, petBg, type, PetCacheData(petItem.petId, petItem.sizeId, 0, 0))
            return
        }
        PetDataHandler.getInstance().readPetCache(petItem.petId) { cacheData, ex ->
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(logTag, "updatePetFile readPetCache cacheData=$cacheData,ex=$ex")
            }
            // Codes 0011 and 0015 end the flow by posting PetUpErrorEvent 1 or 2, with no upload.
            // Any other code, and a null exception, continue with the read cache, or with a fresh
            // PetCacheData when the cache is null.
            when (ex?.code) {
                "0011" -> {
                    EventBus.getDefault().post(PetUpErrorEvent(1))
                }

                "0015" -> {
                    EventBus.getDefault().post(PetUpErrorEvent(2))
                }

                else -> {
                    var finalCacheData = cacheData
                    if (null == finalCacheData) {
                        finalCacheData = PetCacheData(petItem.petId, petItem.sizeId, 0, 0)
                    }
                    updatePetFileWithCache(context, petItem, petBg, type, finalCacheData)
                }
            }
        }
    }

    private fun updatePetFileWithCache(context: Context, petItem: PetDataBean.PetItemData, petBg: PetDataBean.PetBgData, type: Int, sizeData: PetCacheData?) {
        // loadPetBgBitmap invokes its callback from inside the block passed to
        // ThreadUtils.executeAsync, not posted to the main looper. The bitmap branches below, and
        // the uploads they start, run from there.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "updatePetFile petItem=${petItem.petId},petBg=${petBg.bgId},type=$type,cacheData=$sizeData")
        }
        if (0 == type) {
            updatePetFileWithBitmap(context, petItem, petBg, sizeData)
            return
        }

        if (2 == type) {
            // Type 2 loads only the background bitmap, and its PetActionTask carries the size data
            // without any action list.
            loadPetBgBitmap(context, petBg) { bitmap, resultCode ->
                if (bitmap == null) {
                    showErrorHint(resultCode)
                } else {
                    // sizeData is non-null when it comes from updatePetFile; the elvis only
                    // rebuilds the same default PetCacheData if it is not.
                    val request = PetUploadTask(petActionTask = PetActionTask(sizeData ?: PetCacheData(petItem.petId, petItem.sizeId, 0, 0)), petBgTask = PetBgTask(petBg, bitmap))
                    PetDataHandler.getInstance().uploadPet(context, request)
                }
            }
            return
        }

        // The remaining types load the bitmap before the actions, so a failed image fetch (N0100)
        // stops the flow before any action archive is downloaded.
        loadPetBgBitmap(context, petBg) { bitmap, resultCode ->
            if (bitmap == null) {
                showErrorHint(resultCode)
            } else {
                updatePetFileWithBitmap(context, petItem, petBg, sizeData, bitmap)
            }
        }
    }

    private fun updatePetFileWithBitmap(context: Context, petItem: PetDataBean.PetItemData, petBg: PetDataBean.PetBgData, sizeData: PetCacheData?, petBgBitmap: Bitmap? = null) {
        // petBgBitmap stays null for type 0, so the PetBgTask is built without an image. A
        // non-null resultCode from loadPetActions marks failure and is shown as a hint. Otherwise
        // null entries are dropped from the action list before the task goes to PetDataHandler.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "updatePetFile petItem=${petItem.petId},petBg=${petBg.bgId},cacheData=$sizeData,bgBitmap=$petBgBitmap")
        }
        val logicCallback = { actionData: List<PetAction?>?, resultCode: String? ->
            if (resultCode != null) {
                showErrorHint(resultCode)
            } else {
                val request = PetUploadTask(petActionTask = PetActionTask(sizeData ?: PetCacheData(petItem.petId, petItem.sizeId, 0, 0), actionData?.filterNotNull()), petBgTask = PetBgTask(petBg, petBgBitmap))
                PetDataHandler.getInstance().uploadPet(context, request)
            }
        }
        loadPetActions(context, petItem, logicCallback)
    }

    fun updatePetAndBg(context: Context, petItem: PetDataBean.PetItemData, petBg: PetDataBean.PetBgData) {
        // Reads the device's ids first, and PetBgAndPetUpdateCallback then chooses between
        // switching, a partial upload and a full upload. When the device's response is not valid
        // JSON, no path runs at all.
        val petAndBgCallback: BiCallback<BleSendFileInfo?, BgSelection?> = PetBgAndPetUpdateCallback(petBg, petItem, this, context)
        readPetIdAndBgIdByBle(petAndBgCallback)
    }

    private fun checkPetActionCache(showError: Boolean, petItem: PetDataBean.PetItemData, data: List<PetAction?>?): Boolean {
        // The key joins the pet and size ids; for example, petId 12 with sizeId 3 gives "12-3". It
        // maps to the updateTime string saved after the last good download.
        val petKey = petItem.petId.toString() + "-" + petItem.sizeId
        val updateTime = petItem.updateTime
        val cacheTime = AppDataShare.getInstance().getPetDownloadResource(petKey)

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "checkCachePetAction petKey=$petKey,updateTime=$updateTime,cacheTime=$cacheTime,showError=$showError,petActionData=${data?.size},petItem.actionCount=${petItem.actionCount}")
        }

        // On the pre-download check, a time mismatch forces a fresh download even when files
        // exist. After a download (showError true) the time is not checked, because loadPetActions
        // stores the new time only once this returns true.
        if (!showError && updateTime.toString() != cacheTime) {
            NiuLog.info(logTag, "checkCachePetAction time update")
            return false
        }
        // The count must match exactly: with actionCount 8, seven loaded actions fail, and so do
        // none. Null entries still count toward data.size.
        val isCached = !data.isNullOrEmpty() && data.size == petItem.actionCount
        if (showError && !isCached) {
            showErrorHint("N0105")
        }
        return isCached
    }

    fun showErrorHint(code: String?, errMsg: String? = null) {
        // Every failure code in this class passes through here to PetHelper.reportUploadError. The
        // code can be null, as when updatePet or updatePetBg find nothing matching on the device.
        PetHelper.reportUploadError(code, errMsg, true)
    }

    /**
     * Adapts a BLE write result to the (result, code) pair that updatePetBg's function expects,
     * adding N0102 only on failure.
     */
    class PetBgUpdateResultCallback(private val function: (Boolean, String?) -> Unit) : ValueCallback2<Boolean> {
        override fun accept(result: Boolean) {
            function(result, if (result) null else "N0102")
        }
    }

    /**
     * Does the same for pet id writes, with N0108 as the failure code.
     */
    class PetUpdateResultCallback(private val function: (Boolean, String?) -> Unit) : ValueCallback2<Boolean> {
        override fun accept(result: Boolean) {
            function(result, if (result) null else "N0108")
        }
    }

    /**
     * Receives the pet source archive download. Success reports true with the code and then unzips
     * only when autoUnzip is exactly true, so null or false leave the archive zipped. An error
     * reports false with the code and never unzips, so unzipCallback is not called.
     */
    class PetSourceDownloadCallback(destFileDir: String, destFileName: String, private val model: PetViewModel,
                                    private val callback: BiCallback<Boolean, Any?>?,
                                    private val autoUnzip: Boolean?,
                                    private val context: Context,
                                    private val dirName: String,
                                    private val unzipCallback: ValueCallback2<Boolean>?) : FileCallBack(destFileDir, destFileName, true) {
        override fun onResponse(response: File?, id: Int, code: Int) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(model.logTag, "onResponse id=$id,code=$code,file=${response?.path}")
            }
            // Runs before unzipping starts, so true only means the file arrived. loadPetActions
            // ignores true and waits for unzipCallback.
            callback?.accept(true, code)
            if (autoUnzip == true) {
                model.unZipPetFile(context, dirName, unzipCallback)
            }
        }

        override fun inProgress(progress: Float, total: Long, id: Int) {
            // The parent's progress handling runs first; this override only adds logging.
            super.inProgress(progress, total, id)
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(model.logTag, "inProgress progress=$progress,total=$total,id=$id")
            }
        }

        override fun onError(e: Exception, code: Int) {
            // The parent's error handling runs before the callback is told of the failure.
            super.onError(e, code)
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(model.logTag, "onError code=$code,e=$e")
            }
            callback?.accept(false, code)
        }
    }

    /**
     * Chooses the update path from the ids read off the device. With both present, switchPetAndBg
     * writes both ids and uploads nothing. With only the background present, updatePetBg sets it,
     * the background id is saved locally, and the pet's actions are uploaded (type 0). With only
     * the pet present, updatePet sets it, the pet id is saved, and the background is uploaded
     * (type 2). With neither, including after a failed read, both are uploaded (type 1).
     */
    class PetBgAndPetUpdateCallback(
            private val petBg: PetDataBean.PetBgData,
            private val petItem: PetDataBean.PetItemData,
            private val model: PetViewModel,
            private val context: Context) : BiCallback<BleSendFileInfo?, BgSelection?> {
        override fun accept(t: BleSendFileInfo?, u: BgSelection?) {
            val isBgIdAlreadySaved = u?.containsBg(petBg.bgId) ?: false
            val isPetIdAlreadySaved = t?.hasPet(petItem.petId) ?: false


            if (NiuLog.isPrinterSet()) {
                NiuLog.info(model.logTag, "updatePetBgAndAction ${petItem.petId},${petBg.bgId},$isBgIdAlreadySaved,$isPetIdAlreadySaved,\n$t,$u")
            }


            if (isBgIdAlreadySaved && isPetIdAlreadySaved) {
                model.switchPetAndBg(petItem, petBg)
                return
            }

            if (isBgIdAlreadySaved) {//背景id已经下发完成
                model.updatePetBg(petBg, u) { result, errorCode ->
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(model.logTag, "updatePetBg result=$result,$errorCode")
                    }
                    if (!result) {
                        model.showErrorHint(errorCode)
                        return@updatePetBg
                    }
                    PetHelper.savePetIds(petBgId = petBg.bgId)
                    model.updatePetFile(context, petItem, petBg, 0)
                }
            } else if (isPetIdAlreadySaved) {//宠物id已经下发完成
                model.updatePet(petItem, t) { result, errorCode ->
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(model.logTag, "updatePet result=$result,$errorCode")
                    }
                    if (!result) {
                        model.showErrorHint(errorCode)
                        return@updatePet
                    }
                    PetHelper.savePetIds(petId = petItem.petId)
                    model.updatePetFile(context, petItem, petBg, 2)
                }
            } else {//宠物id 和背景id都没保存过，都需要下发
                model.updatePetFile(context, petItem, petBg, 1)
            }

        }
    }

    //加载宠物动作数据
    private fun loadPetActions(context: Context, petItem: PetDataBean.PetItemData, function: ((List<PetAction?>?, String?) -> Unit)? = null) {
        // Returns actions through function as (list, null) or (null, code). Cached files are used
        // only when checkPetActionCache accepts them without showing errors. Otherwise the archive
        // at singleSource is downloaded, unzipped into the pet root directory, and read again.
        val cacheData: List<PetAction?>? = PetHelper.getActionsForPet(context, petItem)
        if (checkPetActionCache(false, petItem, cacheData)) {
            function?.invoke(cacheData, null)
            return
        }

        val mainHandler = Handler(Looper.getMainLooper())
        val startDownloadCallback = object : BiCallback<Boolean, Any?> {
            override fun accept(success: Boolean, code: Any?) {
                // Only failure is handled here, with N0103. On success the flow continues in
                // downloadFinishedCallback after unzipping, and that callback also dismisses the
                // loading dialog.
                if (!success) {
                    dismissLoading()
                    ToastUtils.showToast(getString2(R.string.Text_1344_L))
                    function?.invoke(null, "N0103")
                }
            }
        }
        val downloadFinishedCallback = object : ValueCallback2<Boolean> {
            override fun accept(unZipResult: Boolean) {
                dismissLoading()
                if (!unZipResult) {//解压没成功
                    ToastUtils.showToast(getString2(R.string.Text_1344_L))
                    function?.invoke(null, "N0104")
                    return
                }
                //重新读取
                val cacheData: List<PetAction?>? = PetHelper.getActionsForPet(context, petItem)
                // showError is true here, so the time check is skipped and a count mismatch shows
                // N0105. On success the new updateTime is stored under the same petId-sizeId key,
                // so the next pre-download check passes without downloading.
                if (checkPetActionCache(true, petItem, cacheData)) {
                    AppDataShare.getInstance().setPetDownloadResource(petItem.petId.toString() + "-" + petItem.sizeId, petItem.updateTime.toString())
                    function?.invoke(cacheData, null)
                } else {
                    function?.invoke(null, "N0105")
                }
            }
        }

        // Shown before the download begins; each of the two callbacks above calls dismissLoading
        // when it finishes the flow.
        mainHandler.post { showLoadingWithText(getString2(R.string.Text_4118_L), false) }
        downloadPetSource(context, petItem.singleSource, petItem.dirName, startDownloadCallback, true, downloadFinishedCallback)
    }

    //加载宠物背景大图
    private fun loadPetBgBitmap(context: Context, petBg: PetDataBean.PetBgData, function: ((Bitmap?, String?) -> Unit)? = null) {
        // Fetches the background from bgUrl through ImageLoader inside executeAsync. A null bitmap
        // is reported as N0100, and a non-null one with a null code.
        ThreadUtils.executeAsync {
            val petBgBitmap = ImageLoader.getInstance().getBitmap(context, petBg.bgUrl)
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(logTag, "getPetBgData petBgBitmap=$petBgBitmap")
            }
            function?.invoke(petBgBitmap, if (petBgBitmap == null) "N0100" else null)
        }
    }

    //下载宠物动作文件
    fun downloadPetActionMp4(dirActionPath: String, targetName: String, actionUrl: String, callback: BiCallback<String?, Any?>?) {
        // Downloads one action video straight to dirActionPath/targetName;
        // ActionMp4DownloadCallback reports either that path or an empty string.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "downLoadPetActionMp4 dirActionPath=$dirActionPath,targetName=$targetName,actionUrl=$actionUrl")
        }
        val downloadCallback = ActionMp4DownloadCallback(dirActionPath, targetName, this, callback)
        NiuHttpClient.getInstance().download(actionUrl, downloadCallback)
    }

    //获取宠物动作视频
    fun getPetActionMp4(context: Context, petItem: PetDataBean.PetItemData, actionIndex: Int, callback: BiCallback<String?, Any?>? = null) {
        // Hands the callback a local video path for action number actionIndex of petItem. The path
        // is a file already in the action directory, a fresh download, or an empty string when no
        // usable URL exists. The file name is HexUtils.intToHex(actionIndex, 4) followed by the
        // extension from PetHelper.getVideoExtension.
        val dirPath = petItem.dirName
        val dirActionPath = PetHelper.getActionDir(context, dirPath)
        val mp4Name = PetHelper.getVideoExtension()
        val targetName = HexUtils.intToHex(actionIndex, 4) + mp4Name
        var dirAllFiles = ZipUtils.listFilesRecursively(dirActionPath)
        dirAllFiles = dirAllFiles.sorted()
        // Sorting has no effect on the contains check below; the filter keeps only names that end
        // with the video extension.
        dirAllFiles = dirAllFiles.filter { it.endsWith(mp4Name) }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "getPetActionMp4 dirActionPath=$dirActionPath,targetName=$targetName,dirAllFiles=$dirAllFiles")
        }

        // Matches only when listFilesRecursively returns entries in the same dirActionPath/name
        // form built here.
        if (dirAllFiles.contains("$dirActionPath/${targetName}")) {//存在缓存
            callback?.accept("$dirActionPath/$targetName", null)
            return
        }
        var actionUrl = ""
        // If several actions share the number, the last one wins, since forEach keeps overwriting
        // actionUrl.
        petItem.actions.forEach {
            if (it.number == actionIndex) {
                actionUrl = it.appActionPreview
            }
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getPetActionMp4 actionUrl=$actionUrl")
        }
        // An empty URL, or one not ending with the video extension, gives an empty path with a
        // null code. The download error path uses the same empty string but adds a status code.
        if (TextUtils.isEmpty(actionUrl) || !actionUrl.endsWith(mp4Name)) {
            callback?.accept("", null)
            return
        }
        downloadPetActionMp4(dirActionPath, targetName, actionUrl, callback)
    }

    /**
     * Reports the path it was told to write, dirActionPath/targetName, rather than the path of the
     * returned File. On error it reports an empty path with the code, so callers recognise failure
     * by the empty string.
     */
    class ActionMp4DownloadCallback(private val dirActionPath: String, private val targetName: String, private val model: PetViewModel,
                                    private val callback: BiCallback<String?, Any?>?) : FileCallBack(dirActionPath, targetName, true) {
        override fun onResponse(response: File?, id: Int, code: Int) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(model.logTag, "downLoadPetActionMp4 onResponse id=$id,code=$code,file=${response?.path}")
            }
            callback?.accept("$dirActionPath/$targetName", null)
        }

        override fun onError(e: Exception, code: Int) {
            // The parent's error handling runs before the callback receives the empty path.
            super.onError(e, code)
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(model.logTag, "downLoadPetActionMp4 onError code=$code,e=$e")
            }
            callback?.accept("", code)
        }
    }

    /**
     * 下载宠物源文件
     */
    fun downloadPetSource(context: Context, url: String, dirName: String, callback: BiCallback<Boolean, Any?>? = null, autoUnzip: Boolean? = null, unzipCallback: ValueCallback2<Boolean>? = null) {
        // Saves the archive as dirName.zip in the pet root directory, which is exactly where
        // unZipPetFile looks. This shared name is what lets autoUnzip find the right file.
        var destFileDir = PetHelper.getPetRootDir(context)
        val destFileName = "$dirName.zip"
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "downLoadPetSource url=$url,destFileDir=$destFileDir,dirName=$dirName")
        }
        // With an empty url, the N0112 hint is shown and callback gets false, posted to the main
        // looper so it runs after a loading dialog the caller has just posted; unzipCallback is
        // never invoked.
        if (TextUtils.isEmpty(url)) {
            showErrorHint("N0112")
            Handler(Looper.getMainLooper()).post { callback?.accept(false, null) }
            return
        }
        // autoUnzip, context, dirName and unzipCallback pass through unchanged, so the unzip
        // starts from PetSourceDownloadCallback only after the file has arrived.
        val downloadCallback = PetSourceDownloadCallback(destFileDir, destFileName, this, callback, autoUnzip, context, dirName, unzipCallback)
        NiuHttpClient.getInstance().download(url, downloadCallback)
    }
}
