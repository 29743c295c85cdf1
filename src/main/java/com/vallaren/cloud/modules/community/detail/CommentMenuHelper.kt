package com.vallaren.cloud.modules.community.detail

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import api.ActivitiesApi
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.SelectItemDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.bean.ReportReasonBean
import com.vallaren.cloud.utils.http.HttpCallback
import http.HttpResult
import toast.ToastUtils

/**
 * The more-menus of posts and comments, the report-reason picker, and the confirmations before a
 * block or a delete. Each menu lists only what the viewer may do.
 */
object CommentMenuHelper {

    private fun menu(context: Context, items: List<Pair<Int, () -> Unit>>) {
        SelectItemDialog(context, "", items.map { SelectItemDialog.Item(it, context.getString(it.first)) },
            object : SelectItemDialog.ItemClickListener {
                override fun onItemSelected(extra: Any) {
                    @Suppress("UNCHECKED_CAST")
                    (extra as Pair<Int, () -> Unit>).second()
                }
            }).show()
    }

    private fun confirm(context: Context, message: String, @StringRes action: Int, onConfirm: () -> Unit) {
        val dialog = TwoButtonMsgDialog(context)
        dialog.setTitleVisibility(View.GONE)
        dialog.setMessage(message)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(action)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(button: View) {
                onConfirm()
            }
        })
        dialog.show()
    }

    /**
     * Loads the report reasons and lets one be picked; onPicked gets its id.
     */
    fun pickReportReason(context: Context, onPicked: (Int) -> Unit) {
        ActivitiesApi.getInstance().getReportReasons(object : HttpCallback<List<ReportReasonBean>>() {
            override fun onSuccess(result: HttpResult<List<ReportReasonBean>>) {
                val reasons = result.data.orEmpty()
                SelectItemDialog(context, context.getString(R.string.E_367_C_24), reasons.map { SelectItemDialog.Item(it.id, it.name) },
                    object : SelectItemDialog.ItemClickListener {
                        override fun onItemSelected(extra: Any) = onPicked(extra as Int)
                    }).show()
            }

            override fun onError(msg: String, code: Int) {
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * A comment's menu: copy it; then delete it if it is the viewer's own, else report it.
     */
    fun showCommentMenu(context: Context, actions: CommentActions, isAuthor: Boolean) {
        val items = mutableListOf<Pair<Int, () -> Unit>>(android.R.string.copy to { actions.copy() })
        if (isAuthor) {
            items.add(R.string.BT_19 to { actions.remove() })
        } else {
            items.add(R.string.E_367_C_24 to { pickReportReason(context) { actions.report(it) } })
        }
        menu(context, items)
    }

    /**
     * A post's menu. The author may edit (when the post was made in the app) and delete it; anyone
     * else may follow its author, block or unblock them, and report the post. An owner or manager
     * of the post's circle (usertypeInGroup 1 or 2) may also recommend it there or withdraw that
     * (isRecommendInGroup 2 = recommended).
     */
    fun showMenu(
        context: Context, handler: ArticleActionHandler, isAuthor: Boolean, isOfficial: Boolean, isFollow: Boolean,
        isBlack: Int, canEdit: Boolean, userId: String?, usertypeInGroup: Int, isRecommendInGroup: Int
    ) {
        val items = mutableListOf<Pair<Int, () -> Unit>>(R.string.BT_40 to { handler.share() })
        if (isAuthor) {
            if (canEdit) items.add(R.string.E_352_C_8 to { handler.edit() })
            items.add(R.string.BT_19 to { handler.remove() })
        } else {
            if (!isFollow && !isOfficial) items.add(R.string.Text_1956_L to { handler.follow() })
            items.add((if (isBlack == 2) R.string.Text_1184_L else R.string.Text_1022_L) to { handler.block(isBlack) })
            items.add(R.string.E_367_C_24 to { pickReportReason(context) { handler.report(it) } })
        }
        if (usertypeInGroup == 1 || usertypeInGroup == 2) {
            items.add(R.string.Text_1795_L to { handler.recomment(if (isRecommendInGroup == 2) 1 else 2) })
        }
        menu(context, items)
    }

    /**
     * Asks before blocking a user (isBlack 2: unblocking); onConfirm runs on confirmation.
     */
    fun showBlockDialog(context: Context, nickName: String?, isBlack: Int, onConfirm: () -> Unit) {
        val unblock = isBlack == 2
        confirm(context, context.getString(if (unblock) R.string.Text_1121_L else R.string.Text_1123_L, nickName ?: ""),
            if (unblock) R.string.Text_1184_L else R.string.Text_1022_L, onConfirm)
    }

    fun showDeleteDialog(context: Context, isArticle: Boolean, onDelete: () -> Unit) {
        confirm(context, context.getString(if (isArticle) R.string.Text_1073_L else R.string.E_365_L), R.string.BT_19, onDelete)
    }
}
