/*
 * Reads and changes which function is assigned to a vehicle's two customisable keys, which the
 * code calls the wink key and the media key, and maps function codes to display text. A read
 * starts with the server configuration and, when the BLE check passes, overlays the values read
 * from the vehicle onto that same bean. A write goes over BLE first and then reports to the
 * server, or goes only to the server when BLE is not usable. Every server call shows the loading
 * dialog and dismisses it on both success and error.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import android.text.TextUtils
import app.ble.field.BleField
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.CustomKeyBean
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import com.vallaren.log.NiuLog as Logger2
import toast.ToastUtils

/**
 * Holds no state of its own: each request carries its bean and callbacks through to the result, so
 * separate calls do not share data.
 */
class CarLinkSettingCustomKeyViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    // Merges the key functions read over BLE into the bean and hands it on
    private class SettingResponseCallback(
        private val bean: CustomKeyBean?,
        private val function: (CustomKeyBean) -> Unit
    ) : CommandRequest.ResultCallback {
        /**
         * An empty or unparsable response returns early, so the caller's function is never called
         * and the bean keeps its earlier values.
         */
        override fun onSuccess(response: String) {
            if (TextUtils.isEmpty(response)) return
            val jsonObject = JsonUtils2.parseJsonObject(response) ?: return
            // The bean given here is the object already handed to the caller from the server, so
            // the assignments below change it in place before it is passed on again.
            var keyBean = bean
            val winkKeyFunc = jsonObject.getInteger("db_wink_key_func_set")
            val mediaKeyFunc = jsonObject.getInteger("db_media_key_func_set")
            // When the server sent no body, a fresh bean holds only the two BLE values.
            if (keyBean == null) {
                keyBean = CustomKeyBean()
            }
            keyBean.winkCustomSelect = winkKeyFunc
            keyBean.mediaCustomSelect = mediaKeyFunc
            function(keyBean)
        }

        /**
         * Read failures are shown only as debug text when a log printer is set, and the caller is
         * not notified.
         */
        override fun onError(e: NiuBleException) {
            if (Logger2.isPrinterSet()) {
                ToastUtils.showDebugMessage(BleDeviceCommands.getErrorMessage(e))
            }
        }
    }

    private class VoidResponseCallback(private val function: () -> Unit) :
        CommandRequest.ResultCallback {
        /**
         * The response content is ignored; any success counts as the write having been applied.
         */
        override fun onSuccess(response: String) {
            function()
        }

        /**
         * On failure the function is not run, so for key updates neither the UI callback nor the
         * server upload happens.
         */
        override fun onError(e: NiuBleException) {
            if (Logger2.isPrinterSet()) {
                ToastUtils.showDebugMessage(BleDeviceCommands.getErrorMessage(e))
            }
        }
    }

    private fun isBleConnected(): Boolean {
        val carBleController = CarBleController.getInstance()
        // True only when the controller reports an active connection and isBleEnabledStatus is
        // false; both key reads and key writes branch on this.
        return carBleController.isConnectionActive && !carBleController.isBleEnabledStatus
    }

    private fun fetchCustomKeySettings(
        bean: CustomKeyBean?,
        function: (CustomKeyBean) -> Unit
    ) {
        // Both fields go in one read request, so one response carries both values for
        // SettingResponseCallback.
        val fields = ArrayList<DataField>(2)
        val winkKeyFunc = BleField.getField("db_wink_key_func_set")
        val mediaKeyFunc = BleField.getField("db_media_key_func_set")
        fields.add(winkKeyFunc)
        fields.add(mediaKeyFunc)
        BleDeviceCommands.readFields(
            "getWinkKey", fields, SettingResponseCallback(
                bean,
                function
            )
        )
    }

    fun requestCustomKeyBean(sn: String, callback: (data: CustomKeyBean) -> Unit) {
        showLoadingDialog()
        CarManager.getCustomKeyConfig(sn, object : HttpCallback<CustomKeyBean>() {
            override fun onResult(result: ApiResult<CustomKeyBean>) {
                // The dialog is dismissed before the callback runs, and BLE values arrive later
                // without a dialog.
                dismissLoading()
                val body = result.data
                if (body != null) {
                    // The callback can run twice: first with the server bean, then again with the
                    // same bean after the BLE read merges in its values. If the body is null, only
                    // the BLE result, if any, reaches the callback.
                    callback(body)
                }
                if (isBleConnected())
                    fetchCustomKeySettings(body, callback)
            }

            // On error the callback is not called and no BLE read is started.
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastUtils.showMessage(msg)
            }
        });
    }

    // Value written to the BLE wink key field for a function code
    private fun winkKeyCodeString(key: Int): String = when (key) {
        // Codes 1 to 12 become their decimal text, for example 7 gives "7". Any other code yields
        // an empty string as the default value for the field.
        1 -> "1"
        2 -> "2"
        3 -> "3"
        4 -> "4"
        5 -> "5"
        6 -> "6"
        7 -> "7"
        8 -> "8"
        9 -> "9"
        10 -> "10"
        11 -> "11"
        12 -> "12"
        else -> ""
    }

    // Value written to the BLE media key field for a function code
    private fun mediaKeyCodeString(key: Int): String = when (key) {
        // Only codes 1 to 5 are mapped for the media key. For example, 6 yields an empty string,
        // unlike the wink mapping.
        1 -> "1"
        2 -> "2"
        3 -> "3"
        4 -> "4"
        5 -> "5"
        else -> ""
    }

    fun getWinkLabel(index: Int): String = when (index) {
        1 -> getAppInstance().getString(R.string.Text_3823_L)
        2 -> getAppInstance().getString(R.string.Text_3835_L)
        3 -> getAppInstance().getString(R.string.Text_3837_L)
        4 -> getAppInstance().getString(R.string.Text_3838_L)
        5 -> getAppInstance().getString(R.string.Text_3840_L)
        6 -> getAppInstance().getString(R.string.Text_3842_L)
        7 -> getAppInstance().getString(R.string.Text_3843_L)
        8 -> getAppInstance().getString(R.string.Text_3844_L)
        9 -> getAppInstance().getString(R.string.Text_3827_L)
        10 -> getAppInstance().getString(R.string.Text_3829_L)
        11 -> getAppInstance().getString(R.string.Text_3825_L)
        12 -> getAppInstance().getString(R.string.Text_3830_L)
        else -> ""
    }

    fun getWinkKeyLabel(index: Int): String = when (index) {
        1 -> getAppInstance().getString(R.string.Text_3822_L)
        2 -> getAppInstance().getString(R.string.Text_3834_L)
        3 -> getAppInstance().getString(R.string.Text_3836_L)
        4 -> getAppInstance().getString(R.string.Text_1888_L)
        5 -> getAppInstance().getString(R.string.Text_3839_L)
        6 -> getAppInstance().getString(R.string.Text_3841_L)
        7 -> getAppInstance().getString(R.string.E1_4_Title_02_38)
        8 -> getAppInstance().getString(R.string.Text_3856_L)
        9 -> getAppInstance().getString(R.string.Text_3826_L)
        10 -> getAppInstance().getString(R.string.Text_3828_L)
        11 -> getAppInstance().getString(R.string.Text_3824_L)
        12 -> getAppInstance().getString(R.string.Text_3812_L)
        else -> ""
    }

    /**
     * Returns a label only when the supported list is present, non-empty and contains the
     * selection. For example, with list [1, 3], selection 3 gives the label for 3 and selection 2
     * gives "".
     */
    fun getWinkKeyDisplay(data: CustomKeyBean): String {
        val supWinkCustom = data.supWinkCustomList
        val winkCustomSelect = data.winkCustomSelect
        return if (supWinkCustom != null && supWinkCustom.isNotEmpty()) {
            if (supWinkCustom.indexOf(winkCustomSelect) == -1) "" else getWinkKeyLabel(winkCustomSelect)
        } else ""
    }

    fun getWinkSummary(index: Int): String = when (index) {
        1 -> getAppInstance().getString(R.string.Text_3821_L)
        2 -> getAppInstance().getString(R.string.Text_3823_L)
        3 -> getAppInstance().getString(R.string.Text_3825_L)
        4 -> getAppInstance().getString(R.string.Text_3827_L)
        5 -> getAppInstance().getString(R.string.Text_3830_L)
        else -> ""
    }

    fun getMediaKeyLabel(index: Int): String = when (index) {
        1 -> getAppInstance().getString(R.string.Text_3820_L)
        2 -> getAppInstance().getString(R.string.Text_3823_L)
        3 -> getAppInstance().getString(R.string.Text_3824_L)
        4 -> getAppInstance().getString(R.string.Text_3826_L)
        5 -> getAppInstance().getString(R.string.Text_3812_L)
        else -> ""
    }

    /**
     * Same rule as the wink key, using the media list and the media labels for 1 to 5.
     */
    fun getMediaKeyDisplay(data: CustomKeyBean): String {
        val supMediaCustom = data.supMediaCustomList
        return if (supMediaCustom != null && supMediaCustom.isNotEmpty()) {
            val mediaCustomSelect = data.mediaCustomSelect
            if (supMediaCustom.indexOf(mediaCustomSelect) == -1) ""
            else getMediaKeyLabel(mediaCustomSelect)
        } else ""
    }

    private fun sendKeySetting(command: String, field: DataField, function: () -> Unit) {
        BleDeviceCommands.writeField(command, field, VoidResponseCallback(function))
    }

    private fun sendWinkKeyFunc(winkFunc: Int, function: () -> Unit) {
        val field = BleField.getFieldOrDefault("db_wink_key_func_set", winkKeyCodeString(winkFunc))
        sendKeySetting("setWinkKey", field, function)
    }

    fun updateWinkKey(sn:String,winkFunc: Int, callback: (isInvalid: Boolean) -> Unit) {
        // Over BLE, the caller hears true as soon as the vehicle accepts the write. The upload
        // then runs with a null callback, so a server error shows only a toast.
        if (isBleConnected()) {
            sendWinkKeyFunc(winkFunc) {
                callback(true)
                uploadWinkKeySetting(sn,winkFunc,true, null)
            }
        } else {
            // Without BLE, the caller receives the server outcome, true or false.
            uploadWinkKeySetting(sn,winkFunc,false, callback)
        }
    }

    private fun uploadWinkKeySetting(
        sn: String,
        winkFunc: Int,
        isBleEnabled: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        showLoadingDialog()
        // The flag sent is the negation of isBleEnabled: false after a BLE write and true for a
        // server-only change.
        CarManager.setWinkCustomCfg(sn, winkFunc, !isBleEnabled, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                dismissLoading()
                callback?.invoke(true)
            }

            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastUtils.showMessage(msg)
                callback?.invoke(false)
            }
        })
    }

    private fun uploadMediaKeySetting(
        sn: String,
        mediaFunc: Int,
        isBleEnabled: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        showLoadingDialog()
        CarManager.setMediaCustomCfg(sn, mediaFunc, !isBleEnabled, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                dismissLoading()
                callback?.invoke(true)
            }

            override fun onError(msg: String, code: Int) {
                dismissLoading()
                ToastUtils.showMessage(msg)
                callback?.invoke(false)
            }
        })
    }

    private fun sendMediaKeyFunc(mediaFunc: Int, function: () -> Unit) {
        val field = BleField.getFieldOrDefault("db_media_key_func_set", mediaKeyCodeString(mediaFunc))
        sendKeySetting("setMultiKey", field, function)
    }

    /**
     * Mirrors updateWinkKey for the media key, including the callback order and the missing
     * callback when the BLE write fails.
     */
    fun updateMediaKey(sn:String,mode: Int, callback: (isInvalid: Boolean) -> Unit) {
        if (isBleConnected()) {
            sendMediaKeyFunc(mode) {
                callback(true)
                uploadMediaKeySetting(sn,mode,true, null)
            }
        } else {
            uploadMediaKeySetting(sn, mode, false, callback)
        }

    }
}
