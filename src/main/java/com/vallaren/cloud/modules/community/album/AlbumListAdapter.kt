/*
 * Binds each album article into a bbs_album_list_item row: its title, its cover image resolved
 * through ImageUrlUtils, and a click that opens ArticleDetailActivity with the article's id.
 */
package com.vallaren.cloud.modules.community.album

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.AlbumItemBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.widget.util.loadImage
import com.vallaren.widget.util.setOnSingleClickListener

/**
 * The incoming list is copied with toMutableList, so the adapter keeps its own list.
 */
class AlbumListAdapter(dataList:List<AlbumItemBean>) :
    BaseQuickAdapter<AlbumItemBean, BaseViewHolder>(R.layout.bbs_album_list_item, dataList.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: AlbumItemBean) {
        holder.setText(R.id.tv_album_item_title,item.title)
        holder.getView<android.widget.ImageView>(R.id.iv_album_item).loadImage(ImageUrlUtils.getImageUrl(item.coverImg))
        holder.itemView.setOnSingleClickListener {
            ArticleDetailActivity.open(context,item.id)
        }
    }

}
