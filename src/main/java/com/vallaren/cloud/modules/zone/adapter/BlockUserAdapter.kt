/*
 * Renders a paged list of blocked users, each row showing an avatar, a name and a divider. The
 * theme is fixed by isDark at construction. Dark colors are applied once when a row's holder is
 * created, while convert refreshes the avatar, name and divider visibility on every bind. setItems
 * replaces the list and addItems appends a further page.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.zone.bean.BlockUserBean
import com.vallaren.view.ViewUtils
import com.vallaren.image.ImageLoader
class BlockUserAdapter(private val isDark: Boolean) :
    BaseQuickAdapter<BlockUserBean, BaseViewHolder>(R.layout.block_user_item), LoadMoreModule {

    /**
     * Placeholder avatar, used while loading and as the initial image on dark rows.
     */
    private val defaultAvatarRes =
        if (isDark) R.mipmap.user_head_portrait_default_image_dark else R.mipmap.user_head_portrait_default_image_light
    /**
     * 45 dp converted to pixels; for example, density 3 gives 135. This is the requested width and
     * height of the resized avatar URL.
     */
    private val avatarSize = (45 * Dimens.density).toInt()

    override fun convert(holder: BaseViewHolder, item: BlockUserBean) {
        val avatarImgUrl = ImageUrlUtils.getResizedUrl(item.img, 100, avatarSize, avatarSize)
        val shareIv = holder.getView<SimpleDraweeViewExt>(R.id.userIv)
        ImageLoader.getInstance().load(shareIv.context, avatarImgUrl, shareIv, defaultAvatarRes)
        val userNameTv = holder.getView<TextView>(R.id.userNameTv)
        // A null name falls back to a string resource.
        userNameTv.text = item.name ?: userNameTv.context.getString(R.string.B26_Title_02_36)
        // The divider is hidden only under the final row; for example, with 5 items, position 4
        // gets no line.
        holder.setVisible(R.id.bottomLine, holder.adapterPosition != data.size - 1)
    }

    fun setItems(items: List<BlockUserBean>) {
        setList(items)
        notifyDataSetChanged()
    }

    fun addItems(items: List<BlockUserBean>) {
        addData(items)
    }

    override fun onItemViewHolderCreated(holder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(holder, viewType)
        if (isDark) {
            holder.itemView
                .setBackgroundColor(ViewUtils.getColor(holder.itemView.context, R.color.color_292929))
            holder.setImageResource(R.id.userIv, defaultAvatarRes)
            holder.setTextColor(
                R.id.userNameTv,
                ViewUtils.getColor(holder.itemView.context, R.color.dark_text_color)
            )
            holder.setBackgroundColor(
                R.id.bottomLine,
                ViewUtils.getColor(holder.itemView.context, R.color.line_dark)
            )
        }
    }
}
