package com.vallaren.cloud.modules.community.detail

import android.app.Activity
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.SelectItemDialog

/**
 * The more-menu of an activity detail page: share and report for everyone; an owner or manager of
 * the activity's circle (usertypeInGroup 1 or 2) also recommends it there or withdraws that
 * (isRecommendInGroup 2 = recommended) and deletes it; a member of the circle may leave it.
 */
object SharePanelHelper {

    fun showMore(activity: Activity, listener: ArticleActionListener, usertypeInGroup: Int, joined: Boolean, isRecommendInGroup: Int) {
        val items = mutableListOf<Pair<Int, () -> Unit>>(R.string.BT_40 to { listener.share() })
        if (usertypeInGroup == 1 || usertypeInGroup == 2) {
            items.add(R.string.Text_1795_L to { listener.recomment(if (isRecommendInGroup == 2) 1 else 2) })
            items.add(R.string.BT_19 to { listener.remove() })
        }
        items.add(R.string.E_367_C_24 to { CommentMenuHelper.pickReportReason(activity) { listener.report(it) } })
        if (joined) items.add(R.string.Text_2663_L to { listener.joined(true) })
        SelectItemDialog(activity, "", items.map { SelectItemDialog.Item(it, activity.getString(it.first)) },
            object : SelectItemDialog.ItemClickListener {
                override fun onItemSelected(extra: Any) {
                    @Suppress("UNCHECKED_CAST")
                    (extra as Pair<Int, () -> Unit>).second()
                }
            }).show()
    }
}
