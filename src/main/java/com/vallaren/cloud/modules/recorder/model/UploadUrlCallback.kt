/*
 * Extracts an upload address from a command result and hands it to the lambda. It passes null when
 * the command failed or dataValue is empty. Otherwise it passes the value unchanged when P2P is
 * ready, or with its last path segment removed when it is not.
 */
package com.vallaren.cloud.modules.recorder.model

import android.text.TextUtils
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

internal class UploadUrlCallback(private val callback: (String?) -> Unit) :
    ValueCallback2<DrivingRecorderCommandResultBean> {
    override fun accept(uploadUrl: DrivingRecorderCommandResultBean) {
        if (!uploadUrl.isCmdSuccess()) {
            // 获取上传地址失败
            callback(null)
            return
        }
        var uploadPath = uploadUrl.dataValue
        if (TextUtils.isEmpty(uploadPath)) {
            // 上传路径为空
            callback(null)
            return
        }
        // Without P2P, dvr/up/file becomes dvr/up. If the value contains no slash, lastIndexOf
        // returns -1 and substring throws.
        if (DvrWifiManager.isP2pReady()) {
            // 直接使用返回的地址
            callback(uploadPath)
        } else {
            // 去掉地址最后一段路径
            uploadPath =
                uploadPath!!.substring(0, uploadPath.lastIndexOf("/"))
            callback(uploadPath)
        }
    }

}
