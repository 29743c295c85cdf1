/*
 * Shows one community topic: it reads the topic id and title from the launching intent, asks
 * TopicViewModel for the first page of the topic's feed, and fills the header and the feed list
 * from the view model's LiveData. Pull-to-refresh refetches the first page, and load-more requests
 * the next page. The load-more spinner stops when the event bus posts the view model's
 * loadEventCode. The share button uses the cover and link that the details observer stored last.
 * An app bar offset listener switches the title bar between a transparent overlay and a white bar
 * with the title once the cover image has scrolled out of view.
 */
package com.vallaren.cloud.modules.community.topic

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareChannelMapper
import com.vallaren.cloud.common.share.ShareContent
import com.vallaren.cloud.common.share.ShareHelper
import com.vallaren.cloud.databinding.BbsTopicDetailsActivityBinding
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.dialog.ParticipationTopicDialog
import com.vallaren.cloud.modules.community.topic.model.TopicViewModel
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ClickUtils
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils
import kotlin.jvm.internal.Ref
import recycler.RecyclerAdapterUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshLayout2

class TopicDetailsActivity : BaseMVVMActivity<BbsTopicDetailsActivityBinding, TopicViewModel>(), StatisticsPage {

    private var recommendFragment: TopicRecommendFragment? = null
    private var newestFragment: TopicNewestFragment? = null
    /**
     * Stays 0 when the intent has no "id" extra.
     */
    private var topicId: Int = 0
    private var tabTitles: Array<String> = arrayOf()

    /**
     * The list reads topicId when it is first accessed, so it must not be touched before
     * setupPageViews sets the id.
     */
    private val fragmentsLazy = lazy {
        mutableListOf<Fragment>().apply {
            add(TopicRecommendFragment.newInstance(2, topicId))
            add(TopicNewestFragment.newInstance(1, topicId))
        }
    }

    //主题详情Fragment
    private val fragments: List<Fragment> by fragmentsLazy
    private val shareHelperLazy = lazy { ShareHelper() }

    private val shareHelper: ShareHelper by shareHelperLazy
    /**
     * Comes from the intent, and is filled from the details data only when the intent gave none.
     */
    private var title: String = ""
    /**
     * Never reassigned in this class, so every fetch sends an empty sort type.
     */
    private var sortType: String = ""
    private val pageType = 2 //(话题)页面类型（1 --> 最新回复 2 --> 推荐）
    /**
     * Empty until the first details update arrives; the share button reads whatever value is
     * current.
     */
    private var coverImage: String = ""
    private var shareLink = ""

    /**
     * True while the title bar is the transparent overlay with no title. It stops the offset
     * listener from restyling the bar on every scroll callback.
     */
    private var isTitleCollapsed = true

    companion object {
        /**
         * The extras keys "id" and "title" must match the ones read in setupPageViews.
         */
        fun start(context: Context, topicId: Int, title: String) {
            val intent = IntentUtils.newIntent(context, TopicDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("id", topicId)
            bundle.putString("title", title)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<TopicViewModel> {
        return TopicViewModel::class.java
    }

    override fun createViewBinding(): BbsTopicDetailsActivityBinding {
        return BbsTopicDetailsActivityBinding.inflate(layoutInflater)
    }

    /**
     * setupPageViews must run before loadPageData, because the fetch reads topicId, which
     * setupPageViews takes from the intent.
     */
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        tabTitles = arrayOf(resources.getString(R.string.C_171_C_12), resources.getString(R.string.Text_1951_L))
        setupPageViews()
        loadPageData()
        observeMessage()
        setTitleBarVisible(false)
    }

    //下拉刷新
    private fun onRefresh(it: RefreshLayout2) {
        // The spinner is closed right away instead of waiting for the reload; the new data arrives
        // later through detailsLiveData.
        binding.refreshLayout.finishRefresh()
        loadPageData()
    }

    //上拉加载更多
    private fun onLoadMore(it: RefreshLayout2) {
        // The load-more spinner is closed only in observeMessage, when the event bus posts
        // loadEventCode.
        viewModel.loadNextPage(topicId, pageType, sortType)
    }

    //允许拖动AppBarLayout
    private fun setAppBarDragCallback() {
        // The cast assumes the app bar sits in a CoordinatorLayout. The behavior can still be null
        // before layout, which is why this runs from a posted callback.
        val layoutParams = binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior as AppBarLayout.Behavior?
        behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return true
            }
        })
    }

    private fun onFeedEvent(topicId: Int) {
        // Events carrying another topic's id are ignored; a matching id starts an automatic
        // refresh, which reloads the first page.
        if (topicId == this.topicId) {
            binding.refreshLayout.autoRefresh()
        }
    }

    private fun loadPageData() {
        //查询话题详情数据
        viewModel.fetchFirstPage(topicId, pageType, sortType)
    }

    private fun setupPageViews() {
        this.topicId = intent.getIntExtra("id", 0)
        this.title = intent.getStringExtra("title") ?: ""
        // With no title from the intent, the click event is sent later by the details observer,
        // once the title is known.
        if (title.isNotEmpty()) {
            StatisticTracker.topicEvent("click", this.topicId, this.title)
        }
        setupTopicTitleBar()

        recommendFragment = TopicRecommendFragment()
        newestFragment = TopicNewestFragment()
        binding.titleText.text = this.title

        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }

        // Posted so it runs after layout, when the CoordinatorLayout behavior is attached.
        binding.appBarLayout.post {
            setAppBarDragCallback()
        }

        //添加列表
        val adapter = TopicFeedAdapter(this.topicId)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TopicDetailsActivity)
            setAdapter(adapter)
            addItemDecoration(
                TopicReItemDecoration(
                    DensityUtils.dp2px(
                        this.context,
                        41.0f
                    )
                )
            )
        }
        RecyclerAdapterUtils.initAdapter(adapter, this)
        // Shown by the adapter whenever the list it holds is empty.
        adapter.setEmptyView(R.layout.empty_search_result)

        //标题栏“分享”按钮
        binding.titleBar.rightImageView?.run {
            ViewClickUtils.setThrottleClickListener(this) {
                // When needLogin returns true, sharing is skipped entirely.
                if (ActivityUtils.needLogin(applicationContext)) {
                    return@setThrottleClickListener
                }
                StatisticTracker.topicEvent("clickShare", topicId, title)

                // Before any details arrive, coverImage is empty, so the share card is built
                // without a cover.
                val coverUrl: String = ImageUrlUtils.appendQuality(this@TopicDetailsActivity.coverImage)
                val desc: String = binding.descText.text.toString()
                val shareContent = ShareContent(this@TopicDetailsActivity.title, coverUrl, desc, this@TopicDetailsActivity.shareLink)
                shareHelper.share(this@TopicDetailsActivity, "ArticleBottom", shareContent) { channel, result, customViewClick ->
                    if (channel == ShareChannel.COPY) {
                        // The copy channel is handled here by putting the link on the clipboard.
                        ClipboardUtils.copy(shareLink, this@TopicDetailsActivity)
                        showToast(R.string.E2_1_Text_01)
                    }

                    // A copy counts as a successful share even when result is false, because the
                    // copy is done locally above.
                    StatisticTracker.topicShareEvent(this@TopicDetailsActivity.topicId, this@TopicDetailsActivity.title,
                            result || channel == ShareChannel.COPY, ShareChannelMapper.toPlatform(channel))
                }
            }
        }

        //“参与话题”按钮
        ClickUtils.setClickListener(binding.participateButton) {
            // The topic passed to the dialog uses the current title, which is empty if neither the
            // intent nor the details have supplied one yet.
            val topic = TopicBean(topicId, title)
            val dialog = ParticipationTopicDialog(this@TopicDetailsActivity, topic)
            dialog.show()
        }
    }

    /**
     * 处理ViewModel消息通知
     */
    private fun observeMessage() {
        //话题数据
        viewModel.detailsLiveData.observe(this) {
            // A null or empty description removes the text view from layout instead of leaving a
            // blank line.
            if (it.desc.isNullOrEmpty()) {
                ViewVisibilityUtils.gone(binding.descText)
            } else {
                ViewVisibilityUtils.visible(binding.descText)
                binding.descText.text = it.desc
            }
            if (it.button_text.isNullOrEmpty()) {
                // Falls back to the default label when the server sends no button text.
                binding.participateButton.text = getString(R.string.Text_1949_L)
            } else {
                binding.participateButton.text = it.button_text
            }

            binding.postsCountText.text = getString(R.string.Text_1934_L) + " " + ColorUtils.formatCount(it.posts_count, applicationContext)
            binding.pageViewsText.text = getString(R.string.Text_1063_L) + " " + ColorUtils.formatCount(it.page_views, applicationContext)

            coverImage = it.cover_image
            // Passes the view's measured size, which is 0 by 0 if details arrive before the first
            // layout pass.
            ImageLoader2.loadImage(binding.topicImg, ImageUrlUtils.appendSize(coverImage, binding.topicImg.measuredWidth, binding.topicImg.measuredHeight))
            shareLink = it.share_link
            // The share button is hidden whenever the details carry no share link.
            binding.titleBar.rightImageView?.visibility = if (it.share_link.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A title from the intent always wins. After this branch fills it, later updates skip
            // it unless the details title was empty too.
            if (this@TopicDetailsActivity.title.isNullOrEmpty()) {
                this@TopicDetailsActivity.title = it.title
                binding.titleText.text = this@TopicDetailsActivity.title
                StatisticTracker.topicEvent("click", this@TopicDetailsActivity.topicId, title)
            }
            val adapter = binding.recyclerView.adapter as TopicFeedAdapter
            // Each details update replaces the whole list; later pages come through
            // articleListLiveData and are appended.
            adapter.setList(it.items)
        }
        viewModel.articleListLiveData.observe(this) {
            val adapter = binding.recyclerView.adapter as TopicFeedAdapter
            adapter.addData(it)
        }
        LiveEventBus.get(viewModel.eventBusKey).observe(this) {
            // loadNextPage posts loadEventCode once a page has come back or failed.
            if (it == viewModel.loadEventCode) {
                binding.refreshLayout.finishLoadMore()
            }
            // Every bus message is cast to Int and also checked against topicId, so one message
            // can both stop the load-more spinner and start a refresh.
            onFeedEvent(it as Int)
        }
    }

    private fun setupTopicTitleBar() {
        binding.titleBar.apply {
            // Starts in the transparent state to match isTitleCollapsed being true.
            setBackgroundColor(Color.TRANSPARENT)
            showWhiteBackIcon()
            rightImageView?.setImageResource(R.mipmap.bbs_reply_share_update)
        }

        //滑动超过封面图高度后切换为白色标题栏并显示标题
        val diffHeight = Ref.IntRef()
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            Logger.d("AppBarTest", "offset --> ${Math.abs(offset)}   ---   ${diffHeight.element}")
            // The first callback only records the cover height as the threshold. If that height is
            // still 0, the next callback measures it again.
            if (diffHeight.element == 0) {
                diffHeight.element = binding.topicImg.height
            } else {
                // For example, with a 600 px cover, an offset of -620 gives 620 ≥ 600, so the bar
                // turns white and shows the title. Scrolling back to -300 then restores the
                // transparent bar.
                if (Math.abs(offset) >= diffHeight.element && isTitleCollapsed) {
                    binding.titleBar.apply {
                        setBackgroundColor(Color.WHITE)
                        showDefaultBackIcon()
                        rightImageView?.setImageResource(R.mipmap.bbs_reply_share_update)
                        setTitleText(this@TopicDetailsActivity.title)
                        titleTextView?.typeface = Typeface.DEFAULT_BOLD
                    }
                    isTitleCollapsed = false
                } else if (Math.abs(offset) < diffHeight.element && !isTitleCollapsed) {
                    binding.titleBar.apply {
                        setBackgroundColor(Color.TRANSPARENT)
                        showWhiteBackIcon()
                        rightImageView?.setImageResource(R.mipmap.bbs_reply_share_update)
                        // The title is cleared so it does not show over the cover image.
                        setTitleText("")
                    }
                    isTitleCollapsed = true
                }
            }
        })
    }

}
