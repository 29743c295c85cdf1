/*
 * Checks the response to the OTA precondition request. Any data it receives is ignored once the
 * activity is finishing. Errors and empty data dismiss the loading view, show a toast and call
 * onConditionFailed. Otherwise it checks signal strength, battery connection and online state.
 * Every failing check adds a line to a single dialog, and then onConditionFailed is called. If all
 * checks pass, isFirstCheck is cleared and the IoT OTA starts, passing the flag given to the
 * constructor.
 */
package com.vallaren.cloud.modules.ota

import android.text.TextUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.modules.ota.bean.OTAUpdateConditionBean
import com.vallaren.cloud.utils.http.ResponseCallback
import toast.ToastUtils as ToastHelper
import api.ApiResult

class OtaConditionCallback(private val activity: FotaUpdateActivity, private val startIotOta: Boolean) : ResponseCallback<OTAUpdateConditionBean>() {
    override fun onError(msg: String, code: Int) {
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoading()
        ToastHelper.showToast(msg)
        activity.onConditionFailed()
    }

    override fun onResult(result: ApiResult<OTAUpdateConditionBean>) {
        if (activity.isFinishing) {
            return
        }
        val data = result.data
        if (data == null) {
            val msg = activity.getString(R.string.N_247_L)
            // Empty data goes down the same path as a network error, with code 0.
            onError(msg, 0)
            return
        }

        //判断网络、电量、在线状态
        val stringBuilder = StringBuilder()
        // A gsmSignal of 2 or less counts as weak. For example, a signal of 2 adds the signal
        // message.
        if (data.gsmSignal < 3) {
            stringBuilder.append(activity.getString(R.string.E_56_C_30) + "\n")
        }
        if (!data.isBatteryConnect) {
            stringBuilder.append(activity.getString(R.string.E_204_C_30) + "\n")
        }
        if (!data.isOnline) {
            stringBuilder.append(activity.getString(R.string.E_58_C_30) + "\n")
        }
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            activity.dismissLoading()

            //弹框提示 描述 + "\n" 最后一个字符不要
            val desc = stringBuilder.substring(0, stringBuilder.length - 1).toString()
            val dialog = OneButtonMsgDialog(activity)
            dialog.setTitle(activity.getString(R.string.N_183_C_20))
            dialog.setMessage(desc)
            // Dark mode is set only when autoStart2 is true. Otherwise the dialog keeps its
            // default.
            if (activity.autoStart2) {
                dialog.setDarkMode(activity.autoStart2)
            }
            dialog.show()
            activity.onConditionFailed()
        } else {
            activity.isFirstCheck = false
            activity.startIotOta(startIotOta)
        }
    }
}
