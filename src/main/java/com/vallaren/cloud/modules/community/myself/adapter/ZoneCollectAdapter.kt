/*
 * Lists collected items with load-more support, using three layouts chosen from ArticleBean.type.
 * ItemTypeProvider picks the layout: raw type 1 gets the single-cover layout, 3 the event layout,
 * and any other value the article layout. convert switches on the same raw values to decide which
 * view to bind, so the two mappings must change together or a holder will lack the view convert
 * looks up. The delegate and its layouts are registered in init, before any binding. Article and
 * single-cover rows pass a flag that is true when the item's author is not the logged-in user.
 */
package com.vallaren.cloud.modules.community.myself.adapter

import android.view.View
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as k_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailActive
import com.vallaren.cloud.modules.community.view.ArticleView
import com.vallaren.cloud.modules.community.view.ZoneSingleCoverView
import com.vallaren.cloud.store.UserStore
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate as ItemTypeConfig

class ZoneCollectAdapter(dataList: MutableList<ArticleBean>) :
    BaseDelegateMultiAdapter<ArticleBean, BaseViewHolder>(dataList),
    k_2 {

    /**
     * These are adapter view types; convert and ItemTypeProvider match the raw ArticleBean.type
     * values 1 and 3, which equal TYPE_SINGLE_COVER and TYPE_EVENT.
     */
    companion object {
        const val TYPE_SINGLE_COVER = 1

        const val TYPE_ARTICLE = 2

        const val TYPE_EVENT = 3

        const val TYPE_ARTICLE_SHARE = 4
    }

    init {
        // The delegate must be set before the calls below, which add the layouts to it through
        // getMultiTypeDelegate().
        setMultiTypeDelegate(ItemTypeProvider())

        getMultiTypeDelegate()?.let {
            it.addItemType(TYPE_SINGLE_COVER, R.layout.zone_single_img_view_item)
            it.addItemType(TYPE_ARTICLE, R.layout.zone_collect_article_item)
            it.addItemType(TYPE_EVENT, R.layout.bbs_city_hot_activites_layout)
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: ArticleBean
    ) {
        when (item.type) {
            1 -> {
                // the flag is false for the current user's own articles
                holder.getView<ZoneSingleCoverView>(R.id.item_single_img_view).bindArticle(
                    item, item.userId != UserStore.getInstance().getUserId()
                )
                val bottomLine = holder.getView<View>(R.id.bottom_line)
                if (holder.layoutPosition != data.size - 1) {
                    bottomLine.visibility = View.VISIBLE
                } else {
                    bottomLine.visibility = View.GONE
                }
            }
            3 -> {
                // Clears group info on the bean held in the adapter's data list itself, so the
                // event view binds without it and the field stays null afterwards.
                item.group_info = null
                holder.getView<EventDetailActive>(R.id.active_item).bindArticle(item)
            }
            // Type 4 and any other type share the article layout, because ItemTypeProvider maps them to TYPE_ARTICLE.
            else -> {
                holder.getView<ArticleView>(R.id.atc_view).let { articleView ->
                    articleView.bind(
                        item,
                        item.userId != UserStore.getInstance().getUserId()
                    )
                    articleView.release()
                    // Hides the active_item view inside the article layout for rows of this kind.
                    holder.setGone(R.id.active_item, true)

                    val bottomLine = holder.getView<View>(R.id.bottom_line)
                    if (holder.layoutPosition != data.size - 1) {
                        bottomLine.visibility = View.VISIBLE
                    } else {
                        bottomLine.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Maps each item's raw type to a layout key; it has no TYPE_ARTICLE_SHARE branch, so type 4
     * falls under TYPE_ARTICLE.
     */
    class ItemTypeProvider : ItemTypeConfig<ArticleBean>() {

        override fun getItemType(
            data: List<ArticleBean>,
            position: Int
        ): Int {
            return data[position].type.let {
                when (it) {
                    1 -> TYPE_SINGLE_COVER
                    3 -> TYPE_EVENT
                    else -> TYPE_ARTICLE
                }
            }
        }
    }
}
