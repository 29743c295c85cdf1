/*
 * Shows each blacklist entry as a MemberInfoWidget with the entry's avatar and nickname. On each
 * bind it reads the current theme and switches the widget to dark styling when the theme is dark.
 */
package com.vallaren.cloud.modules.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.family.bean.BlackListInfo
import com.vallaren.cloud.modules.family.widget.MemberInfoWidget
import config.ThemeManager

class FamilyBlackListAdapter : BaseQuickAdapter<BlackListInfo, BaseViewHolder>(R.layout.family_black_list_item) {

    override fun convert(holder: BaseViewHolder, item: BlackListInfo) {
        val mivInfo = holder.getView<MemberInfoWidget>(R.id.miv_info)
        mivInfo.bindAvatarAndText(item.avatar, item.nickname)
        // The theme is read on every bind, so rows bound after a theme change use the new setting.
        val isDark = ThemeManager.getInstance().isDark()
        mivInfo.setLightModeEnabled(isDark)
        if (isDark) {
            mivInfo.setBackgroundResource(R.drawable.rect_303133_r10)
        }
    }
}
