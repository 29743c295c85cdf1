/*
 * Handles the server reply after the blog pictures are uploaded. On failure it hides loading and
 * shows the server message. On success it writes each returned path into the blog's picture list
 * and then publishes the blog.
 */
package com.vallaren.cloud.modules.rideblog

import com.vallaren.cloud.R
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
/**
 * @ClassName UploadCallback
 * @Description 图片上传回调
 */
class UploadCallback(
    private val picPaths: List<String>,
    private val activity: RideBlogCreateActivity?,
    private val resultIndex: ArrayList<Int>
) : ResponseCallback() {
    override fun onUploadFailed(msg: String, status: Int) {
        // Nothing is done if the activity is already closing.
        if (activity!!.isFinishing) {
            return
        }
        activity.dismissLoading()
        ToastUtils.showToast(msg)
    }

    override fun onUploadSuccess(result: ApiResult) {
        if (activity!!.isFinishing) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        val resultPaths = result.data as List<String>?
        if (resultPaths == null || resultPaths.size != picPaths.size) {
            // The reply is rejected unless it holds exactly one path for each uploaded file.
            ToastUtils.showToast(R.string.E1_2_Text_03)
            activity!!.dismissLoading()
            return
        }
        val pics = activity!!.rideBlog.pics
        for (i in resultPaths.indices) {
            // resultIndex maps the i-th upload to its slot in pics. For example, [1, 3] writes the
            // two returned paths into pics[1] and pics[3] and leaves the other slots unchanged.
            val index = resultIndex[i]
            val path = resultPaths[i]
            pics[index] = path
        }
        activity.publishBlog()
    }

}
