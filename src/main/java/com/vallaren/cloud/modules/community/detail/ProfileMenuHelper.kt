package com.vallaren.cloud.modules.community.detail

import android.app.Activity
import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.SelectItemDialog
import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean
import com.vallaren.cloud.modules.community.circle.eventbus.CircleUserStatusBean
import com.vallaren.liveeventbus.LiveEventBus

/**
 * The more-menus of a circle page and of a member in a circle's member list.
 */
object ProfileMenuHelper {

    private fun menu(context: Context, items: List<Pair<Int, () -> Unit>>) {
        SelectItemDialog(context, "", items.map { SelectItemDialog.Item(it, context.getString(it.first)) },
            object : SelectItemDialog.ItemClickListener {
                override fun onItemSelected(extra: Any) {
                    @Suppress("UNCHECKED_CAST")
                    (extra as Pair<Int, () -> Unit>).second()
                }
            }).show()
    }

    /**
     * A circle page's menu: share; the owner (user type 1) edits the circle; owner and managers
     * (type 2) manage its members; a member may leave it.
     */
    fun show(activity: Activity, callback: CircleMenuCallback, currentUserType: Int, joined: Boolean, isOfficial: Int) {
        val items = mutableListOf<Pair<Int, () -> Unit>>(R.string.BT_40 to { callback.share() })
        if (currentUserType == 1) items.add(R.string.Text_2153_L to { callback.editCircle() })
        if (currentUserType == 1 || currentUserType == 2) items.add(R.string.Text_2137_L to { callback.startManage() })
        if (joined) items.add(R.string.Text_2663_L to { callback.joined(true) })
        menu(activity, items)
    }

    /**
     * A member's menu as seen by the circle's owner (isOwner) or a manager: the owner makes a member
     * an admin or removes an admin (type 2); both mute members, or unmute one whose isBlack is 2. The
     * choice is posted as a CircleUserStatusBean on "manage_member" or "circle_mute", which the
     * member list handles.
     */
    fun showProfileMenu(context: Context, isOwner: Boolean, type: Int, isBlack: Int, isFollow: Int, user: CircleUserBean) {
        val items = mutableListOf<Pair<Int, () -> Unit>>()
        if (isOwner) {
            if (type == 2) {
                items.add(R.string.Text_2166_L to { LiveEventBus.get<CircleUserStatusBean>("manage_member").post(CircleUserStatusBean(user, false)) })
            } else {
                items.add(R.string.Text_2168_L to { LiveEventBus.get<CircleUserStatusBean>("manage_member").post(CircleUserStatusBean(user, true)) })
            }
        }
        if (isBlack == 2) {
            items.add(R.string.Text_2164_L to { LiveEventBus.get<CircleUserStatusBean>("circle_mute").post(CircleUserStatusBean(user, false)) })
        } else {
            items.add(R.string.Text_2162_L to { LiveEventBus.get<CircleUserStatusBean>("circle_mute").post(CircleUserStatusBean(user, true)) })
        }
        menu(context, items)
    }
}
