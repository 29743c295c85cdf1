package com.vallaren.cloud.modules.achievement.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.achievement.bean.MedalBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.lib.image.ImageLoaderFacade

/**
 * Binds a sectioned medal grid. Header items show the group name, and a flag controls the divider
 * line. Content items show the medal image and name, with styling chosen by the medal's status.
 */
class AchievementAdapter : BaseSectionQuickAdapter<MedalBean, BaseViewHolder>(R.layout.achievement_head_view, R.layout.achievement_content_view) {

    override fun convertHeader(helper: BaseViewHolder, item: MedalBean) {
        helper.setText(R.id.achievement_head_text, item.groupName)
        // When headLine is false, the divider is gone.
        helper.setGone(R.id.achievement_head_line, !item.headLine)
    }

    override fun convert(holder: BaseViewHolder, item: MedalBean) {
        val imageView = holder.getView<ImageView>(R.id.achievement_image)
        holder.setText(R.id.achievement_text, item.name)
        // Status -1 shows the grey image and muted text. Any other status shows the full-colour
        // image with white text. Only status 1 also shows the "new" marker.
        if (item.status == -1) {
            ImageLoaderFacade.loadImageSimple(context, item.middlesizegrey, imageView)
            holder.setTextColor(R.id.achievement_text, CommonUtils.getColor(context, R.color.color_7F8790))
        } else {
            ImageLoaderFacade.loadImageSimple(context, item.middlesize, imageView)
            holder.setTextColor(R.id.achievement_text, Color.WHITE)
        }
        holder.setVisible(R.id.achievement_new, item.status == 1)
    }
}
