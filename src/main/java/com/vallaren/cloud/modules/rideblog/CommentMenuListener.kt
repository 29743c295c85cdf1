/*
 * Routes the comment menu actions for one comment to the comment detail screen. Copy puts the
 * comment text on the clipboard. The delete prompt opens a confirmation dialog. Delete asks the
 * activity to remove the comment by its id and list position.
 */
package com.vallaren.cloud.modules.rideblog

import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.utils.ClipboardUtils

/**
 * @ClassName CommentMenuListener
 * @Description 评论菜单回调
 */
class CommentMenuListener(private val bean: RideBlogCommentBean?, private val activity: RideBlogCommentDetailActivity?, private val position: Int) : CommentMenuDialog.CommentMenuCallback {
    override fun showDeleteDialog() {
        // Every action expects the bean and activity given to the constructor to be non-null; the
        // !! operators throw if either one is null.
        val dialog = RideBlogConfirmDialog(activity!!)
        dialog.setCallback(ReportCommentCallback(activity, bean!!))
        dialog.show()
    }

    override fun copyContent() {
        ClipboardUtils.copyText(bean!!.content, activity!!.applicationContext)
    }

    override fun deleteComment() {
        val id = bean!!.id
        activity!!.confirmDelete(id, position)
    }
}
