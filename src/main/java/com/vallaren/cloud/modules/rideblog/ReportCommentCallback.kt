/*
 * Passes the report reason picked in a dialog to the comment detail screen, which reports this
 * callback's comment by its id.
 */
package com.vallaren.cloud.modules.rideblog

import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean

class ReportCommentCallback(private val activity: RideBlogCommentDetailActivity, private val bean: RideBlogCommentBean) :DeleteCallback<String> {
    override fun onResult(reason: String) {
        activity.reportComment(bean.id, reason)
    }


}
