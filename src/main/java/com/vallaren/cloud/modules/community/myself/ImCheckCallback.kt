/*
 * HTTP callback for an IM check. A failure shows its message as a toast. A success is logged, then
 * calls the activity's checkPermissionAndOpenPicker when is_ok is true, or shows data.msg as a
 * toast otherwise. Both paths return early if the activity is finishing, and null data does
 * nothing.
 */
package com.vallaren.cloud.modules.community.myself

import toast.ToastUtils
import com.vallaren.cloud.modules.community.bean.ImCheckBean
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import com.vallaren.log.NiuLog as Logger

class ImCheckCallback(private val activity: NiutronZoneMainActivity) : HttpCallback<ImCheckBean>() {
    override fun onFailure(msg: String, code: Int) {
        if (activity.isFinishing) {
            return
        }
        ToastUtils.showToast(msg)
    }

    override fun onSuccess(result: HttpResult<ImCheckBean>) {
        if (activity.isFinishing) {
            return
        }
        Logger.debug(
            activity.logTag,
            "imCheck success"
        )
        val data = result.getData()
        if (data != null) {
            if (data.is_ok) {
                activity.checkPermissionAndOpenPicker()
            } else {
                ToastUtils.showToast(data.msg)
            }
        }
    }
}
