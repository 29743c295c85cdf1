/*
 * Shows one album as a title over a list of its articles, plus a label row when the album has more
 * articles than were sent. Both constructors run initView, which installs an empty AlbumAdapter;
 * setData then fills it, stores the album and wires the more button. A "more" event on the shared
 * bus opens the album list only when it comes from this view's own list, after setData has stored
 * the album.
 */
package com.vallaren.cloud.modules.community.bbs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import toast.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsInformationAlbumViewBinding
import com.vallaren.cloud.modules.community.album.AlbumListActivity
import com.vallaren.cloud.modules.community.bbs.AlbumAdapter
import com.vallaren.cloud.modules.community.bbs.bean.AlbumBean
import com.vallaren.cloud.modules.community.bbs.bean.AlbumItemBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.widget.util.singleClick

class AlbumView : ConstraintLayout {

    /**
     * Assigned in initView, which both constructors call, so it is ready before any other member
     * runs.
     */
    private lateinit var binding: BbsInformationAlbumViewBinding
    /**
     * Album from the latest setData call; while it is null, bus events do nothing.
     */
    private var albumBean: AlbumBean? = null
    /**
     * Stops a second bus observer being registered when the view is detached and attached again.
     */
    private var observing = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Passing this as the parent attaches the inflated layout directly under this
        // ConstraintLayout.
        binding = BbsInformationAlbumViewBinding.inflate(LayoutInflater.from(context), this)
        binding.tvMore.setOnClickListener { onReadMoreClick(it) }
        val adapter = AlbumAdapter(ArrayList()).apply {
            // Inside apply, this is the AlbumAdapter, which is passed on so its context can start
            // the detail screen.
            setOnItemClickListener { adapter, view, position ->
                onAlbumItemClick(this, adapter, view, position)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observed once, on the first attach, under the view tree's owner (the hosting fragment's
        // view), so the observer and this view are dropped with that view. Without one it falls
        // back to the host activity, which must be a FragmentActivity or the cast throws.
        if (observing) return
        (findViewTreeLifecycleOwner() ?: ViewVisibilityUtils.findActivity(this) as FragmentActivity?)?.let { owner ->
            observing = true
            LiveEventBus.get<Any>("key_album_more_click")
                    .observe(owner) {
                        onAlbumMoreClick(it)
                    }
        }
    }

    private fun onReadMoreClick(view: View) {
        ToastUtils.show("Read more ----->")
    }

    private fun onAlbumItemClick(repeatBbsAdapter: AlbumAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as AlbumItemBean
        ArticleDetailActivity.open(repeatBbsAdapter.context, item.id)
        //统计
        StatisticTracker.tracker.trackAlbumArticleClick(item.id, item.title)
    }

    // 点击专辑列表中的“更多”项时，打开专辑列表
    private fun onAlbumMoreClick(sender: Any) {
        // Every attached AlbumView observes the same key, so only the view whose own list sent the
        // event reacts.
        if (sender == binding.recyclerView) {
            albumBean?.let {
                AlbumListActivity.launch(this@AlbumView.context, it.albumId)
            }
        }
    }

    fun setData(itemData: AlbumBean) {
        albumBean = itemData
        binding.tvTitle.text = itemData.albumTitle
        val datas = ArrayList<Any>()
        datas.addAll(itemData.articles)
        // Example: total 12 with 5 articles gives 6 rows, the last being the label string; total 5
        // with 5 articles adds no row.
        if (itemData.total > itemData.articles.size) {
            datas.add(resources.getString(R.string.E1_2_Title_05_20))
        }
        // The cast relies on initView having installed an AlbumAdapter.
        val adapter = binding.recyclerView.adapter as AlbumAdapter
        adapter.setList(datas)
        // Set again on each bind, so the handler captures the current album's id and title.
        binding.tvMore.singleClick {
            //跳转到专辑列表
            AlbumListActivity.launch(this@AlbumView.context, itemData.albumId)
            //统计
            StatisticTracker.tracker.trackAlbumMoreClick(itemData.albumTitle)
        }
    }
}
