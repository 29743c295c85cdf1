package com.vallaren.cloud.modules.community.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean
import recycler.RecyclerAdapterUtils

class SearchAddTopicItemAdapter(
    etText: String,
    dataList: MutableList<TopicBean>
) : BaseQuickAdapter<TopicBean, BaseViewHolder>(
    R.layout.bbs_topic_search_list_item,
    dataList
) {
    /**
     * Starts as the text passed in. The three methods below only read or replace it, and convert
     * never uses it.
     */
    private var searchText: String? = etText

    override fun convert(holder: BaseViewHolder, item: TopicBean) {
        // Titles starting with "#" have every "#" stripped before formatting, so "#ride#" shows as
        // "#ride". Other titles are formatted as they are, which adds the leading "#".
        if (item.title.startsWith("#")) {
            holder.setText(R.id.tv_text, RecyclerAdapterUtils.formatTopicTitle(item.title.replace("#", "")))
        } else {
            holder.setText(R.id.tv_text, RecyclerAdapterUtils.formatTopicTitle(item.title))
        }
    }

    fun getSearchText(): String? {
        return searchText
    }

    fun setSearchText(searchText: String?) {
        this.searchText = searchText
    }

    fun updateSearchText(updateText: String) {
        this.searchText = updateText
    }

}
