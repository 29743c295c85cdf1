/*
 * Checks the server's OTA preconditions for a vehicle and either explains why the update cannot
 * start or starts it. Errors and unmet conditions both dismiss the loading state and call
 * resetPendingTask. When all conditions pass, canStartOta is cleared and startIotOta runs with the
 * iotOta flag given at construction. Both callbacks return at once if the activity is finishing.
 */
package com.vallaren.cloud.modules.carmanager

import android.text.TextUtils
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.modules.ota.bean.OTAUpdateConditionBean
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult

/**
 * OTA相关条件回调
 */
internal class OtaConditionCallback(private val activity: FotaUpdateActivity, private val iotOta: Boolean) : HttpCallback<OTAUpdateConditionBean>() {

    /**
     * 网络请求异常错误回调
     *
     * @param msg  出错异常文本信息
     * @param code 出错异常code
     */
    override fun onError(msg: String, code: Int) {
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoading()
        ToastUtils.show(msg)
        activity.resetPendingTask()
    }

    override fun onSuccess(result: HttpResult<OTAUpdateConditionBean>) {
        if (activity.isFinishing) {
            return
        }
        val data = result.getData()
        // Null data is sent through onError with code 0 and a localized message, which toasts it
        // and resets the pending task.
        if (data == null) {
            val error = activity.getString(R.string.N_247_L)
            onError(error, 0)
            return
        }

        // A gsmSignal below 3 counts as a failed condition, so 2 fails and 3 passes.
        val isGsmBad = data.gsmSignal < 3
        val isBatteryDischarge = !data.isBatteryConnect
        // An offline vehicle is reported with the E_58_C_30 text, the same string CarOfflineDialog
        // uses as its title.
        val isLocked = !data.isOnline
        val msg = StringBuilder()
        if (isGsmBad) {
            msg.append(
                activity.getString(R.string.E_56_C_30) + "\n"
            )
        }
        if (isBatteryDischarge) {
            msg.append(
                activity.getString(R.string.E_204_C_30) + "\n"
            )
        }
        if (isLocked) {
            msg.append(
                activity.getString(R.string.E_58_C_30) + "\n"
            )
        }

        // Each failed condition adds one line ending in a newline, and the last newline is cut
        // before display, so two failures show as two lines with no trailing break.
        if (!TextUtils.isEmpty(msg.toString())) {
            activity.dismissLoading()
            val text = msg.substring(0, msg.length - 1).toString()
            val dialog = OneButtonMsgDialog(activity)
            dialog.setTitle(activity.getString(R.string.N_183_C_20))
            dialog.setMessage(text)
            if (activity.darkMode) {
                dialog.setDarkMode(true)
            }
            dialog.show()
            activity.resetPendingTask()
        } else {
            activity.canStartOta = false
            activity.startIotOta(iotOta)
        }
    }
}
