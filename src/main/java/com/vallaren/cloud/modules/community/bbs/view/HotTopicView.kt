/*
 * Shows a titled list of hot topics from a TopicAlbumBean and links its more button to the album
 * list. initView installs an empty HotTopicAdapter whose row taps record a tracking event and then
 * open that topic's detail screen. setData replaces the rows and binds the more button again.
 */
package com.vallaren.cloud.modules.community.bbs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.databinding.BbsHotTopicAlbumViewBinding
import com.vallaren.cloud.modules.community.album.AlbumListActivity
import com.vallaren.cloud.modules.community.bbs.HotTopicAdapter
import com.vallaren.cloud.modules.community.bbs.bean.TopicAlbumBean
import com.vallaren.cloud.modules.community.topic.TopicDetailsActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.widget.util.singleClick

class HotTopicView : ConstraintLayout {

    private lateinit var binding: BbsHotTopicAlbumViewBinding

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        binding = BbsHotTopicAlbumViewBinding.inflate(LayoutInflater.from(context), this)
        // Inside apply, this is the HotTopicAdapter; onTopicItemClick reads its data and context
        // directly.
        val adapter = HotTopicAdapter(ArrayList()).apply {
            setOnItemClickListener { adapter, view, position ->
                onTopicItemClick(this, adapter, view, position)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun onTopicItemClick(hotTopicAdapter: HotTopicAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter.data
        // Id and title come from the adapter's list at the tapped position, and tracking runs
        // before the detail screen starts.
        StatisticTracker.tracker.trackHotTopicClick(hotTopicAdapter.data[position].id, hotTopicAdapter.data[position].title)
        TopicDetailsActivity.start(hotTopicAdapter.context, hotTopicAdapter.data[position].id, hotTopicAdapter.data[position].title)
    }

    fun setData(itemData: TopicAlbumBean) {
        binding.tvTitle.text = itemData.title
        val adapter = binding.recyclerView.adapter as HotTopicAdapter
        // setList replaces the previous topics rather than appending to them.
        adapter.setList(itemData.topic)
        // Passes the album id with an extra argument of 1, which the launch from AlbumView does
        // not pass.
        binding.tvMore.singleClick {
            //跳转到专辑列表
            AlbumListActivity.launch(this@HotTopicView.context, itemData.id, 1)
            //统计
            StatisticTracker.tracker.trackAlbumMoreClick(itemData.title)
        }
    }
}
