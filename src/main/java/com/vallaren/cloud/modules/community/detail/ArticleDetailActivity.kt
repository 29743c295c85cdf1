/*
 * Shows one community article on a screen with a collapsing header. The ViewModel loads the
 * article and its comments, and the observers in observeMessage fill in the cover, title, web
 * content, topic chips, group card and comment list as each LiveData emits. The title bar switches
 * between a transparent style and a white style as the app bar scrolls past the cover height, and
 * titleBarTransparent records the current style so updateCollectIcon can pick a matching bookmark
 * icon. Menu actions go to ArticleViewModel or CircleApi, and their results come back as
 * LiveEventBus events that show toasts or trigger a refetch. Time on screen is summed across
 * onStart/onStop pairs and reported once in onDestroy.
 */
package com.vallaren.cloud.modules.community.detail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import toast.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ResultCallback
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareChannelMapper
import com.vallaren.cloud.databinding.BbsArticleDetailActivityBinding
import com.vallaren.cloud.databinding.BbsArticleDetailHeaderBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.article.ArticleEditActivity
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.detail.adapter.ArticleDetailAdapter
import com.vallaren.cloud.modules.community.detail.adapter.CommentFooterItem
import com.vallaren.cloud.modules.community.detail.model.ArticleDetailViewModel
import com.vallaren.cloud.modules.community.topic.TopicDetailsActivity
import com.vallaren.cloud.modules.community.view.ArticleDetailBottomView
import com.vallaren.cloud.modules.community.view.CommentInputView
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.FloatLayout
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.keyboard.KeyboardUtils as KeyboardListenerUtils
import com.vallaren.widget.LinearTopSmoothScroller
import com.vallaren.widget.util.ViewClickUtils as ClickUtils
import com.vallaren.widget.util.ImageLoader2
import http.HttpResult
import api.CircleApi
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Implements the ArticleActionHandler menu callbacks on top of BaseCommentActivity. The intent
 * extras are read in onCreate before super.onCreate is called, so they are already set when the
 * base class starts.
 */
class ArticleDetailActivity : BaseCommentActivity<BbsArticleDetailActivityBinding, ArticleDetailViewModel>(),
    ArticleActionHandler, StatisticsPage {
    /**
     * Read from the same "key_article_id" extra as intentArticleId, but only in initViews. Both
     * fields therefore hold the same id, and the methods below use them interchangeably.
     */
    private var articleId: Int = 0
    private lateinit var headerBinding: BbsArticleDetailHeaderBinding
    private var intentArticleId: Int = 0
    /**
     * Set by a true LOGOFF_USER event and never cleared in this class. Once it is set, onBlockUser
     * shows one fixed message instead of the block or unblock result.
     */
    private var userLoggedOff = false
    /**
     * Starts as true to match the transparent bar set up in setupPageViews. The offset listener
     * flips it, and updateCollectIcon reads it to choose between the white and gray outline icons.
     */
    private var titleBarTransparent = true
    /**
     * An empty bean until the first detail emission, so a menu action used before loading sees
     * default values. The detail observer replaces the whole object, while the articleLiveData and
     * collect handlers change only some of its fields.
     */
    var article = ArticleDetailBean()

    /**
     * The JVM getter name is changed because the private function getArticleViewModel() below
     * would otherwise have the same JVM signature as this property's getter.
     */
    @get:JvmName("articleViewModelProperty")
    private val articleViewModel by lazy {
        ViewModelProvider(this).get(ArticleViewModel::class.java)
    }

    private var statusBarHeight = 0

    /**
     * These two flags come from intent extras and are only acted on when the comment list arrives
     * for the first time, which firstLoad detects.
     */
    private var scrollToComment = false
    private var showInputOnOpen = false
    private var firstLoad = true
    /**
     * Ensures the finishReading event is tracked at most once per screen instance.
     */
    private var readingFinished = false

    private var showGroupInfo = false
    /**
     * startTimeMillis marks the latest onStart. durationSeconds adds up every visible stretch that
     * has ended.
     */
    private var startTimeMillis = 0L
    private var durationSeconds = 0

    /**
     * Lazy because headerBinding is lateinit. The first access, contentView.setup() in
     * setupPageViews, happens after the header is inflated, and an earlier access would throw.
     */
    private val contentView by lazy {
        ArticleContentHelper(this, headerBinding.wvContent, object : ResultCallback<Array<String>, String> {
            override fun onPicturesPicked(item: Array<String>, currentUrl: String) {
                showPictures(item, currentUrl)
            }
        })
    }

    override fun getDefaultParentType(): Int {
        return intentArticleId
    }

    /**
     * Reads the author nickname from the current article, so it gives the empty bean's value until
     * the detail has loaded.
     */
    override fun getTitleText(): String {
        return article.getUserNickName(this)
    }

    override fun getParentType(): Int {
        return 2001
    }

    /**
     * Follows article.isAuthor(), so the result can change once the loaded detail replaces the
     * empty bean.
     */
    override fun isCommentEnabled(): Boolean {
        return article.isAuthor()
    }

    override fun getViewModelClass(): Class<ArticleDetailViewModel> {
        return ArticleDetailViewModel::class.java
    }

    override fun createBottomView(): ArticleDetailBottomView? {
        return binding.bottomView
    }

    override fun createInputView(): CommentInputView {
        return binding.bottomView.inputView
    }

    override fun createRecyclerView(): RecyclerView {
        return binding.rvArticleComments
    }

    /**
     * Asks for confirmation, then blocks through ArticleViewModel. The outcome comes back as a
     * BLOCK_USER event that onBlockUser handles.
     */
    override fun block(isBlock: Int) {
        CommentMenuHelper.showBlockDialog(this, article.getUserNickName(this), isBlock) {
            getArticleViewModel().blockUser(article.userId)
        }
    }

    override fun edit() {
        // Only items flagged as articles can be edited. For other kinds this does nothing,
        // including no tracking.
        if (article.isArticle) {
            StatisticTracker.tracker.trackArticleEvent("edit", articleId, 1)
            ArticleEditActivity.startWithDetail(this@ArticleDetailActivity, article)
        }
    }

    override fun follow() {
        // The result comes back as a KEY_FOLLOW_USER event that onFollowUser handles.
        getArticleViewModel().followUser(article.userId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intentArticleId = intent.getIntExtra("key_article_id", 0)
        scrollToComment = intent.getBooleanExtra("key_scroll_to_comment", false)
        showInputOnOpen = intent.getBooleanExtra("key_detail_show_input", false)
        showGroupInfo = intent.getBooleanExtra("isShowGroupInfo", false)
        // Every flag is assigned before super.onCreate, so it is already set when the base class
        // builds the page.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStop comes before onDestroy, so the last visible stretch has already been added to
        // durationSeconds when this is reported.
        StatisticTracker.tracker.trackDuration("duration", durationSeconds, intentArticleId, 1)
    }

    override fun onStart() {
        super.onStart()
        startTimeMillis = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Each stretch is cut down to whole seconds on its own. For example, two visits of 2.9 s
        // add 2 + 2 = 4, not 5.
        durationSeconds += (System.currentTimeMillis() - startTimeMillis).div(1000).toInt()
    }

    override fun initViews() {
        super.initViews()
        articleId = intent.getIntExtra("key_article_id", 0)
        // Observers are registered before the views exist. This is fine because they only touch
        // views when data arrives, and loadPageData runs last, after headerBinding and the adapter
        // are in place.
        observeMessage()
        setupPageViews()
        loadPageData()
        // Turns off the pull-to-refresh gesture on loadMore after the listeners are attached in
        // setupPageViews. Load-more is not changed.
        binding.loadMore.setEnableRefresh(false)
    }

    override fun createViewBinding(): BbsArticleDetailActivityBinding {
        return BbsArticleDetailActivityBinding.inflate(layoutInflater)
    }

    private fun loadPageData() {
        viewModel.loadArticle(articleId)
    }

    private fun setupPageViews() {
        binding.root.background = ColorDrawable(Color.WHITE)
        // Only stored here.
        statusBarHeight = DensityUtils.getStatusBarHeight(this@ArticleDetailActivity)
        //初始化title
        binding.titleBar.setBackgroundColor(Color.TRANSPARENT)
        // Starts in the transparent style with white icons over the cover. The offset listener
        // below switches to the white bar with gray icons.
        binding.titleBar.leftView.setImageResource(R.mipmap.icon_back_white)
        binding.titleBar.rightImageView?.setImageResource(R.mipmap.ic_title_more_white)
        binding.titleBar.rightImageView?.let {
            ViewClickUtils.setOnClick(it) {
                // The menu flags are read from the current article at the moment of the click, not
                // when the listener is set, so they reflect the loaded detail.
                CommentMenuHelper.showMenu(this, this@ArticleDetailActivity, article.isAuthor(), article.isOfficial(), article.isFollow(), article.isBlack, article.createdSide != 1,
                    article.userId, article.usertype_in_group, article.is_recommend_in_group)
            }
        }

        binding.titleBar.rightSecondImageView?.setImageResource(R.mipmap.ic_title_collect_def_white_xx)
        binding.titleBar.rightSecondImageView?.let {
            ViewClickUtils.setOnClick(it) {
                // The toggle result comes back as a KEY_COLLECT_ARTICLE event, which
                // onCollectToggled turns into a toast and a new icon.
                articleViewModel.collectArticle(intentArticleId)
            }
        }

        ClickUtils.setOnThrottleClick(binding.ivCover) {
            // Opens the image viewer with the content images and the cover image, starting at the
            // cover.
            showPictures(contentView.getImageUrls(), article.coverImage)
        }

        // The cover height is captured lazily on the first offset callback, which only records it.
        // If the cover has no height yet, it stays 0 and the next callback tries again.
        var diffHeight = 0
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            Logger.debug("AppBarTest", "offset --> ${abs(offset)}   ---   $diffHeight")
            if (diffHeight == 0) {
                diffHeight = binding.ivCover.height
            } else {
                // For example, with a 600 px cover, an offset of -600 switches to the white bar,
                // and scrolling back to -599 restores the transparent bar. The titleBarTransparent
                // check makes the icons change once per crossing instead of on every callback.
                if (abs(offset) >= diffHeight && titleBarTransparent) {
                    binding.titleBar.setBackgroundColor(Color.WHITE)

                    binding.titleBar.leftView.setImageResource(R.mipmap.ic_back_gary)
                    binding.titleBar.rightImageView?.setImageResource(R.mipmap.ic_title_more_gray)
                    val icon =
                        if (article.isCollect()) {
                            R.mipmap.ic_title_collected_xx
                        } else {
                            R.mipmap.ic_title_collect_def_xx
                        }
                    binding.titleBar.rightSecondImageView?.setImageResource(icon)
                    titleBarTransparent = false

                } else if (abs(offset) < diffHeight && !titleBarTransparent) {
                    binding.titleBar.setBackgroundColor(Color.TRANSPARENT)

                    binding.titleBar.leftView.setImageResource(R.mipmap.icon_back_white)
                    binding.titleBar.rightImageView?.setImageResource(R.mipmap.ic_title_more_white)

                    val icon =
                        if (article.isCollect()) {
                            R.mipmap.ic_title_collected_xx
                        } else {
                            R.mipmap.ic_title_collect_def_white_xx
                        }

                    binding.titleBar.rightSecondImageView?.setImageResource(icon)

                    titleBarTransparent = true
                }
            }
        })

        binding.loadMore.setOnRefreshListener {
            // Reloads by articleId. Refresh is disabled at the end of initViews.
            viewModel.reload(articleId)
        }

        binding.loadMore.setOnLoadMoreListener {
            // The load-more result is handled in the getRecommendLiveData observer, which calls
            // finishLoadMore.
            viewModel.loadComments(intentArticleId)
        }

        // Must be inflated before contentView is first used two statements below, because the lazy
        // helper reads headerBinding.wvContent.
        headerBinding = BbsArticleDetailHeaderBinding.inflate(layoutInflater)

        val adapter = ArticleDetailAdapter()
        // The header occupies adapter position 0, so comment rows start at position 1.
        // scrollToCommentsDelayed scrolls to that position.
        adapter.addHeaderView(headerBinding.root)
        binding.rvArticleComments.adapter = adapter
        binding.rvArticleComments.layoutManager = LinearLayoutManager(this)
        contentView.setup()
        setupScrollListener()
        // Tracked once each time the page is set up, before any data has loaded.
        StatisticTracker.tracker.trackArticleEvent("browse", intentArticleId, 1)
    }


    private fun observeMessage() {
        // Takes a pair of an optional article and a message. A moment or an activity is sent to
        // its own detail screen, and this screen closes at once. Any other error shows the message
        // and closes the screen two seconds later.
        viewModel.getErrorLiveData().observe(this) {
            binding.loadMore.finishRefresh()
            val (article, msg) = it
            if (article != null) {
                if (article.isMoment) {
                    MomentDetailActivity.start(applicationContext, article.id)
                    finish()
                    return@observe
                }

                if (article.isActive) {
                    ActivititesDetailsActivity.start(applicationContext, article.id)
                    finish()
                    return@observe
                }
            }
            ToastUtils.show(msg)
            launch {
                delay(2000)
                finish()
            }
        }
        // Replaces the whole article before anything else, so updateCollectIcon and the bindings
        // below read the new state.
        viewModel.getDetailLiveData().observe(this) {
            article = it

            updateCollectIcon()
            //文章主体
            ImageLoader2.loadImage(binding.ivCover, ImageUrlUtils.resizeUrl(it.coverImage, binding.ivCover.measuredWidth))
            binding.tvTitle.text = it.title

            binding.atvTitle.bind(it)

            //点赞数
            binding.bottomView.articleActionView.setData(it)
            // Tapping the comment count in the bottom bar scrolls down to the comments.
            binding.bottomView.articleActionView.setCommentClick {
                val adapter = binding.rvArticleComments.adapter as ArticleDetailAdapter
                scrollToComments(adapter.data)
            }

            contentView.loadContent(it.content, it.css)
            // The group card is bound only when the screen was opened with isShowGroupInfo and the
            // article has group_info.
            val group_info = it.group_info
            // The group card is hidden when the screen was opened with isShowGroupInfo false, or
            // when the article has no group_info.
            if (!showGroupInfo || group_info == null) {
                headerBinding.cbvBottom.visibility = View.GONE
            } else {
                headerBinding.cbvBottom.visibility = View.VISIBLE
                headerBinding.cbvBottom.bind(group_info, true)
            }
            headerBinding.abvBottom.bind(it, false, true, false)
            headerBinding.abvBottom.setCommentClick {
                StatisticTracker.tracker.trackPostAction("comment", articleId, 1)
            }

            // Stores the reader's group role from this article in UserStore.
            UserStore.getInstance().setUserTypeInGroup(it.usertype_in_group)

            // Topic chips are shown only when the article has at least one topic. Otherwise the
            // float layout is hidden.
            if (!article.topic.isNullOrEmpty()) {
                binding.floatLayout.visibility = View.VISIBLE
                binding.floatLayout.setFloatData(object : FloatLayout.FloatLayoutAdapter() {

                    override fun getLayoutId(): Int {
                        return R.layout.bbs_flow_item
                    }

                    override fun getCount(): Int {
                        return article.topic.size
                    }

                    override fun bindTopic(view: View, index: Int) {
                        val builder = SpannableStringBuilder(article.topic[index].title)
                        // Only the first character of each topic title is coloured, so a title
                        // must have at least one character for the span range 0..1.
                        builder.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.color_DF001F)),
                            0, 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        view.findViewById<TextView>(R.id.flow_text).text = builder
                        view.setOnClickListener {
                            TopicDetailsActivity.start(
                                this@ArticleDetailActivity,
                                article.topic[index].id,
                                article.topic[index].title
                            )
                        }
                    }
                })
            } else {
                binding.floatLayout.visibility = View.GONE
            }

        }

        // Each emission replaces the whole comment list. Emissions are ignored while the screen is
        // finishing.
        viewModel.getCommentsLiveData().observe(this) {
            if (isFinishing) return@observe
            binding.loadMore.finishRefresh()
            val adapter = binding.rvArticleComments.adapter as ArticleDetailAdapter
            adapter.setList(it)

            // The intent flags for scrolling and showing input are handled only for the first
            // list. Later refreshes leave the scroll position and keyboard as they are.
            if (firstLoad) {
                firstLoad = false
                if (scrollToComment) {
                    scrollToComments(it)
                }
                if (showInputOnOpen) {
                    // The keyboard is opened 450 ms later, posted on the input view.
                    binding.bottomView.inputView.postDelayed({
                        binding.bottomView.inputView.showKeyboard()
                    }, 450)
                }
            }
        }


        // Adds more items to the end of the list. Every emission ends the load-more spinner, but a
        // null or empty list leaves the data unchanged.
        viewModel.getRecommendLiveData().observe(this) {
            if (isFinishing) return@observe
            binding.loadMore.finishLoadMore()
            if (it.isNullOrEmpty()) return@observe

            val adapter = binding.rvArticleComments.adapter as ArticleDetailAdapter

            // Existing footer items are removed before appending, so the list ends with at most
            // the footers from the latest batch, if that batch has any.
            val list = adapter.data.filterIsInstance<CommentFooterItem>()
            if (list.isNotEmpty()) {
                adapter.data.removeAll(list)
            }

            // The current last comment loses its last-row flag because new items follow it. For
            // example, if the data ends with a ChildCommentBean whose parent is comment A,
            // A.setLast(false) is called.
            if (adapter.data.isNotEmpty()) {
                val last = adapter.data.last()
                Logger.debug(logTag, "last=$last")
                if (last is ChildCommentBean) {
                    last.parent?.setLast(false)
                } else if (last is CommentBean) {
                    last.setLast(false)
                }
            }

            adapter.data.addAll(it)
            adapter.notifyDataSetChanged()
        }

        LiveEventBus.get<Boolean>("POST_COMMENT").observe(this) {
            onPostComment(it)
        }


        LiveEventBus.get<JoinCircleBean>("KEY_ADD_CIRCLE").observe(this) {
            onCircleJoined(it)
        }

        // Any emission scrolls to the comments. The emitted value is not read.
        viewModel.loadingLiveData.observe(this) {
            if (isFinishing) return@observe
            val adapter = binding.rvArticleComments.adapter as ArticleDetailAdapter
            scrollToComments(adapter.data)
        }

        // A partial refresh that copies only the comment, agree and share counts into the current
        // article and rebinds the header action bar. The emitted value must be non-null.
        viewModel.articleLiveData.observe(this) {
            article.commentsNum = it!!.commentsNum
            article.agrees = it.agrees
            article.shares = it.shares
            headerBinding.abvBottom.bind(article, false, true, false)
        }

        LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_COLLECT_ARTICLE").observe(this) {
            onCollectToggled(it)
        }

        LiveEventBus.get<Boolean>("LOGOFF_USER").observe(this) {
            onLogoffUser(it)
        }

        LiveEventBus.get<Boolean>("BLOCK_USER").observe(this) {
            onBlockUser(it)
        }

        LiveEventBus.get<Pair<String, FollowUser?>>("KEY_FOLLOW_USER").observe(this) {
            onFollowUser(it)
        }
        LiveEventBus.get<Boolean>("REPORT_CONTENT").observe(this) {
            onReportContent(it)
        }

        LiveEventBus.get<CommentBean>("REMOVE_COMMENT").observe(this) {
            onRemoveComment(it)
        }

        // Pads the bottom of the input view by the keyboard height so it sits above the keyboard,
        // and removes the padding when the keyboard hides.
        KeyboardListenerUtils.register(this@ArticleDetailActivity, object : KeyboardListenerUtils.KeyboardListener {

            override fun keyboardShown(height: Int) {
                Logger.debug(logTag, "键盘显示 $height")
                binding.bottomView.inputView.setPadding(0, 0, 0, height)
            }

            override fun keyboardHidden(height: Int) {
                Logger.debug(logTag, "键盘隐藏 $height")
                binding.bottomView.inputView.setPadding(0, 0, 0, 0)
            }

        })
    }

    /**
     * When isBlock is true, isBlack is swapped in pairs: 1 with 2, and 3 with 4. Other values are
     * left unchanged. For example, 1 becomes 2, which tracks addBlackList and shows the
     * Text_1120_L toast.
     */
    private fun onBlockUser(isBlock: Boolean) {
        Logger.info(logTag, "block user refresh page")
        if (isBlock) {
            when (article.isBlack) {
                1 -> article.setIsBlack(2)
                2 -> article.setIsBlack(1)
                3 -> article.setIsBlack(4)
                4 -> article.setIsBlack(3)
            }
        }

        // The swap above still happens for a logged-off user, but that user sees only the
        // Text_1937_L message, with no tracking.
        if (userLoggedOff) {
            showToast(resources.getString(R.string.Text_1937_L))
            return
        }
        // Values 1 and 3 track removeBlackList, and 2 and 4 track addBlackList, only when isBlock
        // is true. When isBlock is false, every case shows the same message.
        when (article.isBlack) {
            1 -> {
                if (isBlock) StatisticTracker.tracker.trackUserEvent("removeBlackList", article.userId)
                ToastUtils.show(if (isBlock) resources.getString(R.string.Text_1935_L) else resources.getString(R.string.Text_1708_L))
            }
            2 -> {
                if (isBlock) StatisticTracker.tracker.trackUserEvent("addBlackList", article.userId)
                ToastUtils.show(if (isBlock) resources.getString(R.string.Text_1120_L) else resources.getString(R.string.Text_1708_L))
            }
            3 -> {
                if (isBlock) StatisticTracker.tracker.trackUserEvent("removeBlackList", article.userId)
                ToastUtils.show(if (isBlock) resources.getString(R.string.Text_1935_L) else resources.getString(R.string.Text_1708_L))
            }
            4 -> {
                if (isBlock) StatisticTracker.tracker.trackUserEvent("addBlackList", article.userId)
                ToastUtils.show(if (isBlock) resources.getString(R.string.Text_1120_L) else resources.getString(R.string.Text_1708_L))
            }
        }
    }

    private fun onFollowUser(it: Pair<String, FollowUser?>) {
        // Reacts only when the event is about this article's author and carries a FollowUser. The
        // message depends on article.isFollow() as it is at this point.
        if (article.userId == it.first && it.second != null) {
            ToastUtils.show(resources.getString(if (article.isFollow()) R.string.Text_1028_L else R.string.E_310_C_12))
        }
    }

    private fun onReportContent(isReported: Boolean) {
        Logger.info(logTag, "report-content refresh page")
        // A true value shows E_374_L, and a false value shows E_375_L.
        ToastUtils.show(resources.getString(if (isReported) R.string.E_374_L else R.string.E_375_L))
    }

    private fun onRemoveComment(it: CommentBean) {
        // Refetches the article by articleId.
        viewModel.fetchArticle(articleId)
    }

    private fun onPostComment(it: Boolean) {
        if (it) {
            viewModel.refreshList()
        }
    }

    private fun onCircleJoined(it: JoinCircleBean) {
        // Refetches the article only when the join event reports status 2.
        if (it.current_status == 2) {
            viewModel.fetchArticle(articleId)
        }
    }

    private fun setupScrollListener() {
        binding.rvArticleComments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Treats the end as reached when the last attached child's bottom lines up with
                // the list's padded bottom and that child is the final adapter item.
                // readingFinished makes sure the event is tracked only once.
                val lastView = recyclerView.layoutManager!!.getChildAt(recyclerView.layoutManager!!.childCount - 1)
                val bottom = lastView!!.bottom
                val listBottom = recyclerView.bottom - recyclerView.paddingBottom
                val position = recyclerView.layoutManager!!.getPosition(lastView)
                if (bottom == listBottom && position == recyclerView.layoutManager!!.itemCount - 1) {
                    //滑动到底部了
                    if (readingFinished) return
                    Logger.debug("recyclerListener", "滑动到底了")
                    readingFinished = true
                    StatisticTracker.tracker.trackArticleEvent("finishReading", intentArticleId, 1)
                }
            }
        })
    }

    /**
     * The map step runs for each value the flow emits: it tells other screens through
     * REMOVE_CONTENT, shows a toast and closes the screen. launchIn collects the flow in this
     * activity's scope, and an error shows its message instead.
     */
    private fun deleteArticle(articleId: Int) {
        getArticleViewModel().getContentFlow(articleId).map {
            LiveEventBus.get<Boolean>("REMOVE_CONTENT").post(true)
            Logger.info(logTag, "report-content refresh page")
            ToastUtils.show(resources.getString(R.string.Text_1630_L))
            finish()
        }.catch {
            ToastUtils.show(it.message.toString())
        }.launchIn(this)
    }

    private fun scrollToComments(list: List<Any>) {
        // Waits 100 ms on the app bar before measuring heights. The list argument is not read.
        binding.appBar.postDelayed({
            scrollToCommentsDelayed(binding.appBar)
        }, 100)
    }

    private fun scrollToCommentsDelayed(appBar: AppBarLayout) {
        // Runs only when the combined heights exceed the screen height. For example, a 2000 px
        // screen with an 800 px app bar, a 150 px bottom view and a 1200 px list (2150 in total)
        // collapses the app bar and smooth-scrolls position 1, the first row after the header, to
        // the top.
        if (isFinishing) return
        val screenHeight = DensityUtils.getScreenHeight(this@ArticleDetailActivity)
        if (screenHeight < (binding.appBar.height + binding.bottomView.height + binding.rvArticleComments.height)) {
            appBar.setExpanded(false, true)
            val smoothScroller = LinearTopSmoothScroller(this@ArticleDetailActivity)
            smoothScroller.targetPosition = 1
            binding.rvArticleComments.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    private fun getArticleViewModel(): ArticleViewModel {
        return articleViewModel
    }

    private fun updateCollectIcon() {
        // The filled icon is used in both bar styles. The outline icon follows titleBarTransparent
        // so it matches the current bar colour.
        val res = if (article.isCollect()) {
            R.mipmap.ic_title_collected_xx
        } else {
            if (titleBarTransparent) {
                R.mipmap.ic_title_collect_def_white_xx
            } else {
                R.mipmap.ic_title_collect_def_xx
            }
        }
        binding.titleBar.rightSecondImageView?.setImageResource(res)
    }

    private fun onCollectToggled(it: Pair<Int, PostStatus?>) {
        // Ignores events for other article ids and events with no status. Status 2 is tracked and
        // shown as a favorite, and any other status as an unfavorite.
        if (intentArticleId == it.first) {
            if (it.second != null) {
                if (it.second?.currentStatus == 2) {
                    StatisticTracker.tracker.trackPostAction("favorite", article.id, 1)
                } else {
                    StatisticTracker.tracker.trackPostAction("unfavorite", article.id, 1)
                }
                ToastUtils.showRes(if (it.second?.currentStatus == 2) {
                    R.string.C_50_L
                } else {
                    R.string.C_51_L
                })
                // Flips the local collect flag rather than reading it from the status, then
                // redraws the icon.
                article.toggleCollect()
                updateCollectIcon()
            }
        }
    }

    private fun onLogoffUser(isLoggedOff: Boolean) {
        // Only a true value is acted on, so the flag never goes back to false.
        if (isLoggedOff) {
            this.userLoggedOff = true;
        }
    }

    private fun showPictures(item: Array<String>, currentUrl: String) {
        // With no content images, only currentUrl is previewed. Otherwise the image URLs are
        // filtered, the cover is put first and the viewer starts at currentUrl's index. For
        // example, if content [a, b, c] keeps a and c and the cover is k, the list is [k, a, c],
        // and currentUrl c opens at index 2. indexOf gives -1 when currentUrl is not in the list.
        if (item.isNullOrEmpty()) {
            val list = arrayListOf<String>()
            list.add(currentUrl)
            IntentUtils.previewImages(this, list, 0, true)
        } else {
            val list = item.filter {
                return@filter ImageUrlUtils.isImageUrl(it)
            }.toCollection(ArrayList())
            list.add(0, article.coverImage)
            IntentUtils.previewImages(this, list, list.indexOf(currentUrl), true)
        }
        StatisticTracker.tracker.trackArticleEvent("viewPicture", articleId, 1)
    }

    override fun share() {
        StatisticTracker.tracker.trackPostAction("share", intentArticleId, 1)
        // Null share image and URL values are passed as empty strings.
        share(this,
            article.getShareTitle(this),
            article.shareImg ?: "",
            article.getShareDesc(this),
            article.sharesUrl ?: "") { success, platform ->
            if (platform != ShareChannel.COPY) {
                if (success) {
                    ToastUtils.show(resources.getString(R.string.B2_8_Text_01))
                } else {
                    ToastUtils.show(resources.getString(R.string.B2_8_Text_02))
                }
            }
            getArticleViewModel().shareArticle(articleId)
            StatisticTracker.tracker.trackShare(articleId, 1, success, ShareChannelMapper.toStatisticChannel(platform))
        }
    }

    override fun recomment(is_recommend: Int) {
        StatisticTracker.tracker.trackPostAction("recommend", articleId, 1)
        val params = HashMap<String, Any>()
        params["post_id"] = article.id
        // Sends the opposite flag: a current value of 1 sends 2, and any other value sends 1. The
        // success toast is chosen from the value before the change, and the article is then
        // refetched to show the new state.
        params["is_recommend"] = if (is_recommend == 1) 2 else 1
        CircleApi.setRecommend(params, object : HttpCallback<String>() {
            override fun onSuccess(result: HttpResult<String>) {
                if (isFinishing) return
                if (is_recommend == 1) {
                    ToastUtils.show(getString(R.string.Text_2194_L))
                } else {
                    ToastUtils.show(getString(R.string.Text_2195_L))
                }
                viewModel.fetchArticle(articleId)
            }

            override fun onError(msg: String, errorCode: Int) {
                if (isFinishing) return
                ToastUtils.show(msg)
            }
        })
    }

    override fun remove() {
        // Tracked before the confirmation dialog, so it is recorded even if the user cancels.
        StatisticTracker.tracker.trackArticleEvent("delete", article.id, 1)
        CommentMenuHelper.showDeleteDialog(this, article.isArticle) {
            deleteArticle(article.id)
        }
    }

    override fun report(types: Int) {
        // The outcome comes back as a REPORT_CONTENT event, which onReportContent shows as a
        // toast.
        StatisticTracker.tracker.trackReport(this, articleId, 1, types)
        getArticleViewModel().reportContent(articleId, 1, types)
    }

    companion object {
        fun open(context: Context, id: Int) {
            // Opens with all three flags false.
            openWithOptions(context, id, false, false, false)
        }

        fun openWithOptions(
            context: Context,
            id: Int,
            scrollToComment: Boolean = false,
            showInput: Boolean = false,
            showGroupInfo: Boolean = false
        ) {
            val intent = IntentUtils.createIntent(context, ArticleDetailActivity::class.java)
            // These extra keys must match the ones read in onCreate. A missing id is read there as
            // 0.
            intent.putExtra("key_article_id", id)
            intent.putExtra("key_scroll_to_comment", scrollToComment)
            intent.putExtra("key_detail_show_input", showInput)
            intent.putExtra("isShowGroupInfo", showGroupInfo)
            context.startActivity(intent)
        }
    }
}
