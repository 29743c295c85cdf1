/*
 * Shows zone articles in a load-more list with three row layouts, picked by image count.
 * ItemTypeResolver maps each item to a view type, and onCreateDefViewHolder builds the matching
 * article view and hands it the current callback. convert then binds the item with the isDark and
 * isMoment flags.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.text.TextUtils
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.modules.zone.bean.ZoneArticleBean
import com.vallaren.cloud.modules.zone.view.article.ZoneArticleBaseItem
import com.vallaren.cloud.modules.zone.view.article.ZoneArticleMorePicItem
import com.vallaren.cloud.modules.zone.view.article.ZoneArticleSinglePicItem
import com.vallaren.cloud.modules.zone.view.article.ZoneArticleTwoPicItem

class ZoneArticleAdapter(private val isDark: Boolean, private val isMoment: Boolean) :
    BaseDelegateMultiAdapter<ZoneArticleBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * View types returned by ItemTypeResolver. EMPTY has no layout of its own and is built as a
     * single-picture row.
     */
    companion object {
        private val EMPTY = 0
        private val SINGLE_PIC = 1
        private val TWO_PIC = 2
        private val MORE_PIC = 3
    }

    private var callBack: ZoneArticleBaseItem.ArticleItemCallback? = null

    init {
        setMultiTypeDelegate(ItemTypeResolver(isMoment))
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView: ZoneArticleBaseItem = when (viewType) {
            SINGLE_PIC -> ZoneArticleSinglePicItem(parent.context)
            TWO_PIC -> ZoneArticleTwoPicItem(parent.context)
            MORE_PIC -> ZoneArticleMorePicItem(parent.context)
            else -> ZoneArticleSinglePicItem(parent.context)
        }
        // The callback is copied into each holder at creation, so setItemCallBack must be called
        // before rows are created; later calls don't reach existing holders.
        return ItemHolder(itemView).also {
            it.articleItem.setItemCallBack(callBack)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ZoneArticleBean) {
        if (holder is ItemHolder) {
            holder.articleItem.bindData(item, isDark, isMoment)
        }
    }

    fun setItems(items: List<ZoneArticleBean>) {
        setList(items)
    }

    fun addItems(items: List<ZoneArticleBean>) {
        addData(items)
    }

    fun setItemCallBack(callBack: ZoneArticleBaseItem.ArticleItemCallback?) {
        this.callBack = callBack
    }

    private class ItemHolder(itemView: ZoneArticleBaseItem) : BaseViewHolder(itemView) {
        val articleItem: ZoneArticleBaseItem = this.itemView as ZoneArticleBaseItem
    }

    class ItemTypeResolver(private val isMoment: Boolean) :
        BaseMultiTypeDelegate<ZoneArticleBean>() {
        /**
         * Order of precedence: a video image (counted only when isMoment), then a cover image,
         * then the imgs count (1 gives SINGLE_PIC, 2 gives TWO_PIC, 3 or more gives MORE_PIC). For
         * example, an article with a cover and 4 imgs is SINGLE_PIC. Out-of-range positions and
         * items with none of these give EMPTY.
         */
        override fun getItemType(data: List<ZoneArticleBean>, position: Int): Int {
            if (position < 0 || position >= data.size) return EMPTY
            val item = data[position]

            val coverImg = item.coverImg
            val imgs = item.imgs
            val videoImg = item.videoImg


            if (isMoment && !TextUtils.isEmpty(videoImg)) { // 动态封面图样式
                return SINGLE_PIC
            } else if (!TextUtils.isEmpty(coverImg)) { // 文章封面图样式
                return SINGLE_PIC
            } else if (imgs != null && imgs.isNotEmpty()) { // 含多副图片
                if (imgs.size == 1) return SINGLE_PIC
                if (imgs.size == 2) return TWO_PIC
                return MORE_PIC
            }

            return EMPTY
        }
    }
}
