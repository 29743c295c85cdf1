/*
 * Binds AlbumBean items of a multi-type feed adapter to the album item layout, handing each bean
 * on to that row's AlbumView.
 */
package com.vallaren.cloud.modules.community.recommend

import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.AlbumBean
import com.vallaren.cloud.modules.community.bbs.view.AlbumView

/**
 * An album placed among the recommended posts.
 */
class AlbumBinder : QuickItemBinder<AlbumBean>() {

    override fun getLayoutId() = R.layout.bbs_recommend_album_item

    override fun convert(holder: BaseViewHolder, data: AlbumBean) {
        // All drawing of the album is left to AlbumView.setData; the binder only finds the view
        // and passes the bean.
        holder.getView<AlbumView>(R.id.item_album_view).setData(data)
    }
}
