/*
 * Lists users with an avatar, a nickname and a divider line, and supports a light or a dark theme.
 * The theme is fixed by isDark at construction. Dark colours are applied once, when a holder is
 * created, while convert fills in the data for each row, so a recycled row keeps its theme
 * colours.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.myself.bean.ItemsBean
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.image.ImageLoader
import config.AppConfig2

class BlockUserAdapter(private val isDark: Boolean) :
    BaseQuickAdapter<ItemsBean, BaseViewHolder>(R.layout.bbs_block_user_item), k_2 {
    /**
     * The placeholder avatar for the chosen theme, used both as the dark initial image and as the
     * load fallback.
     */
    private val defaultHeadId = if (isDark) R.mipmap.user_head_portrait_default_image_dark
    else R.mipmap.user_head_portrait_default_image_light
    /**
     * The avatar size is 45 density-independent units turned into pixels, for example 135 px at a
     * density of 3.0.
     */
    private val headSize = (45 * AppConfig2.density).toInt()

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Only dark mode changes colours here, so light mode uses the colours set in the layout.
        if (isDark) {
            viewHolder.itemView.setBackgroundColor(ColorUtils.getColor(viewHolder.itemView.context, R.color.color_292929))
            viewHolder.setImageResource(R.id.userIv, defaultHeadId)
            viewHolder.setTextColor(R.id.userNameTv, ColorUtils.getColor(viewHolder.itemView.context, R.color.dark_text_color))
            viewHolder.setBackgroundColor(R.id.bottomLine, ColorUtils.getColor(viewHolder.itemView.context, R.color.line_dark))
        }
    }

    override fun convert(holder: BaseViewHolder, item: ItemsBean) {
        // 设置头像
        val url = ImageUrlUtils.getResizedUrl(item.user_profile_photo, 100, headSize, headSize)
        val iv: SimpleDraweeViewExt = holder.getView(R.id.userIv)
        ImageLoader.getInstance()
            .load(iv.context, url, iv, defaultHeadId)
        // 设置名字
        holder.getView<TextView>(R.id.userNameTv).apply {
            // A null nickname shows a fixed string resource instead of an empty label.
            text = item.user_nick_name ?: this.context.getString(R.string.B26_Title_02_36)
        }
        // 底部分割线，最后一行不显示
        holder.setVisible(R.id.bottomLine, holder.adapterPosition != data.size - 1)
    }

    fun setData(data: List<ItemsBean>) {
        // Replaces the whole list with the given items.
        setList(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<ItemsBean>) {
        // Appends the items after the current rows.
        super.addData(data)
    }
}
