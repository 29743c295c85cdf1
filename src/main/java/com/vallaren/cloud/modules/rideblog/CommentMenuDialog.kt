package com.vallaren.cloud.modules.rideblog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.RideBlogCommentOperateDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew

/**
 * 评论操作菜单：copy the comment, and delete it (its author) or report it (anyone else). The
 * chosen action closes the menu and goes to the [CommentMenuCallback].
 */
class CommentMenuDialog(context: Context) : BaseBottomDialogNew(context), View.OnClickListener {

    /**
     * The menu's actions. The pages name them differently (onCopyClick / onCopy / copyContent,
     * onDeleteClick / onDelete / deleteComment, onReportClick / onReport / showDeleteDialog, which
     * opens the report dialog); each page overrides its own set, the others do nothing.
     */
    interface CommentMenuCallback {
        fun onCopyClick() {}
        fun onCopy() {}
        fun copyContent() {}
        fun onDeleteClick() {}
        fun onDelete() {}
        fun deleteComment() {}
        fun onReportClick() {}
        fun onReport() {}
        fun showDeleteDialog() {}
    }

    private val binding = RideBlogCommentOperateDialogBinding.inflate(LayoutInflater.from(context))
    private var callback: CommentMenuCallback? = null
    private var owner = false

    init {
        binding.copyTv.setText(R.string.B2_8_Title_11_10)
        binding.deleteTv.setText(R.string.BT_19)
        binding.reportTv.setText(R.string.E_367_C_24)
        binding.copyTv.setOnClickListener(this)
        binding.deleteTv.setOnClickListener(this)
        binding.reportTv.setOnClickListener(this)
        setContent(binding.root)
        applyOwner()
    }

    fun setIsOwner(isOwner: Boolean) {
        owner = isOwner
        applyOwner()
    }

    fun setOwner(isOwner: Boolean) = setIsOwner(isOwner)

    fun setMenuCallback(callback: CommentMenuCallback?) {
        this.callback = callback
    }

    fun setCallback(callback: CommentMenuCallback?) = setMenuCallback(callback)

    fun setMenuListener(callback: CommentMenuCallback?) = setMenuCallback(callback)

    /** The author may delete the comment; anyone else may report it. */
    private fun applyOwner() {
        binding.deleteTv.visibility = if (owner) View.VISIBLE else View.GONE
        binding.reportTv.visibility = if (owner) View.GONE else View.VISIBLE
        binding.reportLine.visibility = if (owner) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        dismiss()
        val cb = callback ?: return
        when (v?.id) {
            R.id.copyTv -> {
                cb.onCopyClick()
                cb.onCopy()
                cb.copyContent()
            }
            R.id.deleteTv -> {
                cb.onDeleteClick()
                cb.onDelete()
                cb.deleteComment()
            }
            R.id.reportTv -> {
                cb.onReportClick()
                cb.onReport()
                cb.showDeleteDialog()
            }
        }
    }
}
