/*
 * Shows a cover, title, item count and list for either an album or a topic, chosen by the fromType
 * intent extra. launch builds the intent, and readIntentAndInit reads albumId and fromType,
 * registers observers on the view model's two streams, wires the collapsing header, then asks the
 * view model to load. Whichever stream delivers fills the same header views, sets its own adapter
 * and records a statistics event.
 */
package com.vallaren.cloud.modules.community.album

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsAlbumListActivityBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.topic.TopicAlbumAdapter
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.log.NiuLog as Logger
import com.vallaren.widget.util.loadImage
import kotlin.math.abs

class AlbumListActivity : BaseMVVMActivity<BbsAlbumListActivityBinding, AlbumListViewModel>(), StatisticsPage {
    private var albumId: Int = 0

    /**
     * 2专辑，其他为主题
     */
    private var fromType: Int = 2


    override fun getViewModelClass(): Class<AlbumListViewModel> {
        return AlbumListViewModel::class.java
    }

    override fun createViewBinding(): BbsAlbumListActivityBinding {
        return BbsAlbumListActivityBinding.inflate(layoutInflater)
    }

    override fun readIntentAndInit() {
        super.readIntentAndInit()
        albumId = intent.getIntExtra("key_album_id", 0)
        // The fallback here is 0, not 2, so an intent without this extra takes the topic path.
        fromType = intent.getIntExtra("fromType", 0)
        // Observers are attached before loadPageData starts a request, so a delivered result has a
        // listener.
        observeViewModel()
        setupPageViews()
        loadPageData()
    }

    private fun loadPageData() {
        if (fromType == 2) {
            viewModel.loadAlbum(albumId)
        } else {
            viewModel.loadTopic(albumId)
        }
    }

    private fun setupPageViews() {
        // Captured by the listener below: diffHeight holds the cover height once measured, and
        // isDarkMode tracks the last applied style so a style is set only when the threshold is
        // crossed.
        var diffHeight = 0
        var isDarkMode = true
        binding.statusBar.setDarkStyle()
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            Logger.debug("AppBarTest","offset --> "+abs(verticalOffset)+"   ---   "+diffHeight)
            // The cover height is measured on the first callback
            if (diffHeight == 0) {
                diffHeight = binding.ivCover.height
                return@addOnOffsetChangedListener
            }
            // Example: with a 600 px cover, an offset of -600 switches to light style, and
            // scrolling back to -300 restores dark style.
            if (abs(verticalOffset) >= diffHeight && isDarkMode) {
                isDarkMode = false
                binding.statusBar.setLightStyle()
            } else if (abs(verticalOffset) < diffHeight && !isDarkMode) {
                isDarkMode = true
                binding.statusBar.setDarkStyle()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.albumLiveData.observe(this@AlbumListActivity, Observer { data ->
            binding.ivCover.loadImage(ImageUrlUtils.getImageUrl(data.albumCoverImg))
            binding.tvTitle.text = data.albumTitle
            binding.tvCount.text = String.format(getString(R.string.Text_1968_L), data.articles.size)
            binding.recyclerView.adapter = AlbumListAdapter(data.articles)
            StatisticTracker.trackAlbumList(
                fromType,
                albumId,
                data.albumTitle
            )
        })
        viewModel.topicLiveData.observe(this@AlbumListActivity, Observer { data ->
            binding.ivCover.loadImage(ImageUrlUtils.getImageUrl(data.cover_image))
            binding.tvTitle.text = data.title
            binding.tvCount.text = String.format(getString(R.string.Text_1968_L), data.items.size)
            binding.recyclerView.adapter = TopicAlbumAdapter(data.items)
            StatisticTracker.trackAlbumList(
                fromType,
                albumId,
                data.title
            )
        })
    }

    /**
     * 启动入口
     */
    companion object {
        /**
         * from defaults to 2, so callers that omit it open the album path.
         */
        fun launch(context: Context, albumId: Int,from:Int = 2) {
            val intent = Intent(context, AlbumListActivity::class.java)
            intent.putExtra("key_album_id", albumId)
            intent.putExtra("fromType", from)
            context.startActivity(intent)
        }
    }


}
