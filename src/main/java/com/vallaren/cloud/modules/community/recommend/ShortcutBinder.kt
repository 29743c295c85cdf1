/*
 * Binds a ShortcutBean to a title and a horizontal list of shortcuts. The inner RecyclerView gets
 * its adapter once and keeps it across rebinds, and each bind replaces the shortcuts.
 */
package com.vallaren.cloud.modules.community.recommend

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.recommend.bean.ShortcutBean

/**
 * The shortcut card at the top of the recommended feed: its title and a row of shortcuts.
 */
class ShortcutBinder : QuickItemBinder<ShortcutBean>() {

    override fun getLayoutId() = R.layout.bbs_recommend_shortcut_layout

    override fun convert(holder: BaseViewHolder, data: ShortcutBean) {
        holder.getView<TextView>(R.id.tv_shortcut_title).text = data.title
        val list = holder.getView<RecyclerView>(R.id.rv_shortcut)
        // A recycled row already holds a ShortcutAdapter, so the horizontal layout manager and a
        // new adapter are set only the first time this list is bound.
        val adapter = list.adapter as? ShortcutAdapter ?: ShortcutAdapter().also {
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = it
        }
        // setList replaces every shortcut shown with this bean's items on each bind.
        adapter.setList(data.items)
    }
}
