/*
 * Handles the result of compressing a picture for the blog create screen. An error, a null file or
 * a file that does not exist all show the same toast. An existing file has its path logged and is
 * passed to the activity for cropping.
 */
package com.vallaren.cloud.modules.rideblog

import base.common.file.callback.FileLoadCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import toast.ToastUtils
import java.io.File

/**
 * @ClassName PicCompressCallback
 * @Description 图片文件回调
 */
class PicCompressCallback(private val activity: RideBlogCreateActivity?) : FileLoadCallback {
    override fun onError(throwable: Throwable?) {
        ToastUtils.showToast(R.string.E_163_L)
    }

    override fun onSuccess(file: File?) {
        if (file == null || !file.exists()) {
            Logger.log(activity!!.tag, "图片不存在")
            ToastUtils.showToast(R.string.E_163_L)
            return
        }
        Logger.log(activity!!.tag, file.absolutePath)
        activity.cropPicture(file)
    }
}
