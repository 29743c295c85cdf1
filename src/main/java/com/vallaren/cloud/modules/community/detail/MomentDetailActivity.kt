/*
 * Shows one post's detail screen. It reads its launch options from the intent, fills a
 * RecyclerView with the post's items and paged comments, and keeps the title bar collect icon and
 * the bottom action bar in step with the loaded post. initView sets up the title bar, the refresh
 * layout, the observers and the scroll listener, then asks the view model for the post; after
 * that, view model LiveData and event bus messages drive every update. The cached articleDetail is
 * replaced on each moment emission and is read by all the menu handlers (edit, follow, block,
 * recommend, delete, report, share). Reading time builds up between onStart and onStop and is
 * reported in onDestroy.
 */
package com.vallaren.cloud.modules.community.detail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareChannelMapper
import com.vallaren.cloud.databinding.BbsMomentDetailActivityBinding
import com.vallaren.cloud.modules.community.bbs.bean.ArticleDetailBean
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.bbs.send.SendMomentsActivity
import com.vallaren.cloud.modules.community.bean.FollowUser
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.detail.adapter.CommentFooterItem
import com.vallaren.cloud.modules.community.detail.adapter.MomentDetailAdapter
import com.vallaren.cloud.modules.community.detail.model.MomentDetailViewModel
import com.vallaren.cloud.modules.community.video.NewVideoActivity
import com.vallaren.cloud.modules.community.view.ArticleDetailBottomView
import com.vallaren.cloud.modules.community.view.CommentInputView
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.widget.util.click
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.widget.LinearTopSmoothScroller
import toast.ToastUtils
import http.HttpResult
import api.CircleApi
import image.ImagePreviewData
import network.NetworkManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 动态/文章详情页面
 *
 * 功能：
 * - 展示帖子/文章详情（内容、图片、评论等）
 * - 支持评论列表加载
 * - 支持收藏、分享
 * - 支持关注/取消关注用户
 * - 支持作者操作（编辑、推荐、删除、举报、拉黑）
 */
class MomentDetailActivity : BaseCommentActivity<BbsMomentDetailActivityBinding, MomentDetailViewModel>(),
    ArticleActionHandler,
    StatisticsPage {
    companion object {
        private const val KEY_ARTICLE_ID = "key_article_id"                        // 文章ID
        private const val KEY_SCROLL_TO_COMMENT = "key_scroll_to_comment"          // 是否滚动到评论
        private const val KEY_DETAIL_SHOW_INPUT = "key_detail_show_input"          // 是否显示输入框
        private const val KEY_GROUP_INFO = "isShowGroupInfo"                       // 是否显示圈子信息
        /**
         * Extra name for the QA flag, written by startWithOptions and read back in onCreate;
         * unlike its siblings it is a plain val rather than a const.
         */
        private val keyIsQa = "key_is_qa"                                          // 是否为问答模式

        /**
         * 启动详情页面
         * @param context 上下文
         * @param articleId 文章ID
         */
        fun start(context: Context, articleId: Int) {
            // Passes false for every option, which matches the defaults of startWithOptions.
            startWithOptions(context, articleId, false, false, false, false)
        }

        /**
         * 带选项启动详情页面
         * @param context 上下文
         * @param articleId 文章ID
         * @param scrollToComment 是否滚动到评论
         * @param showInput 是否显示输入框
         * @param showGroupInfo 是否显示圈子信息
         * @param isQa 是否为问答模式
         */
        fun startWithOptions(
            context: Context,
            articleId: Int,
            scrollToComment: Boolean = false,
            showInput: Boolean = false,
            showGroupInfo: Boolean = false,
            isQa: Boolean = false
        ) {
            // onCreate reads each extra back with a false or 0 default, so an intent without these
            // extras opens article 0 with every option off.
            val intent = IntentUtils.newIntent(context, MomentDetailActivity::class.java)
            intent.putExtra(KEY_ARTICLE_ID, articleId)
            intent.putExtra(KEY_SCROLL_TO_COMMENT, scrollToComment)
            intent.putExtra(KEY_DETAIL_SHOW_INPUT, showInput)
            intent.putExtra(KEY_GROUP_INFO, showGroupInfo)
            intent.putExtra(keyIsQa, isQa)
            context.startActivity(intent)
        }
    }

    /** 页面创建时间戳 */
    private var createTime: Long = 0

    /** 文章ID */
    private var articleId = 0

    /**
     * 父内容类型（实现 BaseCommentActivity.getParentType）
     */
    override fun getParentType(): Int = 2002

    /**
     * 默认的父内容ID（实现 BaseCommentActivity.getDefaultParentType）
     */
    override fun getDefaultParentType(): Int = articleId

    /** 是否滚动到评论区域 */
    private var scrollToComment = false

    /** 是否在启动时显示输入框 */
    private var showInput = false

    /** 用户是否已注销 */
    private var logoff = false

    /** 是否滚动到RecyclerView底部 */
    private var scrollReachBottom = false

    /** 是否为问答模式 */
    private var isQa = false

    /** 进入页面的时间戳 */
    private var startTime: Long = 0

    /** 阅读时长（秒） */
    private var inSeconds: Int = 0

    /** 是否显示圈子信息 */
    private var showGroupInfo = false

    /** 是否首次加载 */
    private var firstLoad: Boolean = true

    /** 文章详情数据 */
    private var articleDetail = ArticleDetailBean()

    /** 文章ViewModel（用于收藏、分享等操作） */
    private val articleViewModel by lazy {
        // Scoped to this activity and created on first use, for example on the first collect
        // click; it is separate from the screen's own viewModel.
        ViewModelProvider(this)[ArticleViewModel::class.java]
    }

    /**
     * 添加屏幕滚动监听器
     * 监听滚动到底部的事件，上报统计
     */
    private fun addScrollListener() {
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager ?: return
                // The child at childCount - 1 is the last attached view; if there is none, the
                // null check ends the callback.
                val lastView = layoutManager.getChildAt(layoutManager.childCount - 1) ?: return
                val bottom = lastView.bottom
                // Compares the last child's bottom with the list's bottom minus its bottom
                // padding; both must match, together with the adapter position, before reading
                // counts as finished.
                val padding = recyclerView.bottom - recyclerView.paddingBottom
                val position = layoutManager.getPosition(lastView)

                // 当滚动到底部且未上报时
                if (bottom == padding && position == layoutManager.itemCount - 1) {
                    // The flag makes finishReading fire at most once per activity instance;
                    // nothing in this class clears it.
                    if (!scrollReachBottom) {
                        Logger.d("recyclerListener", "滑动到底了")
                        scrollReachBottom = true
                        StatisticTracker.trackEvent("finishReading", articleId, 2)
                    }
                }
            }
        })
    }

    /**
     * 删除文章
     * 删除成功后发送 REMOVE_CONTENT 事件，提示并关闭页面
     * @param articleId 文章ID
     */
    private fun deleteArticle(articleId: Int) {
        // Each value the delete flow emits posts REMOVE_CONTENT, shows the success toast and
        // finishes; an exception instead shows its message and leaves the page open. The flow runs
        // in the activity's coroutine scope.
        articleViewModel.getContentFlow(articleId).map {
            LiveEventBus.get<Boolean>("REMOVE_CONTENT").post(true)
            LiveEventBus.get<Boolean>("REMOVE_CONTENT")
            Logger.i(logTag, "report-content refresh page")
            ToastUtils.showToast(resources.getString(R.string.Text_1630_L))
            finish()
        }.catch { e ->
            ToastUtils.showToast(e.message.toString())
        }.launchIn(this)
    }

    /**
     * 滚动到第一条评论
     */
    private fun scrollToFirstComment(items: List<Any>) {
        // The items argument is not used. The scroll is posted to the list with a 100 ms delay, so
        // it runs after the current message instead of inside the observer that just changed the
        // data.
        binding.rvList.postDelayed({
            smoothScrollToTop(this)
        }, 100)
    }

    /**
     * 平滑滚动，使位置 1 的项置顶（评论区域）
     */
    private fun smoothScrollToTop(activity: MomentDetailActivity) {
        val smoothScroller: RecyclerView.SmoothScroller =
            LinearTopSmoothScroller(activity)
        // The target is always adapter position 1, the row after the first, whatever the list
        // holds; if the layout manager is null, nothing scrolls.
        smoothScroller.targetPosition = 1
        binding.rvList.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * 更新收藏图标
     * 根据收藏状态显示不同的图标
     */
    private fun updateCollectIcon() {
        // Called when the post loads and after each collect event, so the icon always follows the
        // cached post's collect flag.
        val resId =
            if (articleDetail.isCollect()) R.mipmap.ic_title_collected_xx else R.mipmap.ic_title_collect_def_xx
        binding.titleBar.rightSecondImageView?.setImageResource(resId)
    }

    /**
     * 加载更多评论
     */
    private fun onLoadMore() {
        viewModel.loadComments()
    }

    /**
     * 观察 ViewModel 的数据和事件总线上的消息
     */
    private fun observeMessage() {
        // 加载错误
        viewModel.errorLiveData.observe(this) {
            // The error pair holds an optional entity and a message. If the entity is an activity
            // or an article, this screen hands off to that detail screen and closes at once;
            // otherwise it falls through to the toast and a delayed close.
            when {
                it.first?.isActive() == true -> {
                    ActivititesDetailsActivity.start(applicationContext, it.first!!.id)
                    finish()
                    return@observe
                }

                it.first?.isArticle() == true -> {
                    ArticleDetailActivity.open(applicationContext, it.first!!.id)
                    finish()
                    return@observe
                }
            }
            // A null or empty message skips the toast, but the page still closes after 2000 ms.
            if ((it.second?.length ?: 0) > 0) {
                ToastUtils.showToast(it.second)
            }
            launch {
                delay(2000)
                finish()
            }
        }

        // 动态/文章详情数据更新
        viewModel.momentLiveData.observe(this) { moment ->
            articleDetail = moment!!
            // Copies the viewer's role in the group into the shared user store.
            UserStore.getInstance().setUsertypeInGroup(moment.usertype_in_group)
            updateCollectIcon()
            binding.bottomView.articleActionView.setData(moment)
            // 设置评论点击事件，滚动到第一条评论
            binding.bottomView.articleActionView.setCommentClick {
                val adapter = binding.rvList.adapter as MomentDetailAdapter
                scrollToFirstComment(adapter.data)
            }
        }

        // 详情项数据更新
        viewModel.itemsLiveData.observe(this) { items ->
            binding.refreshLayout.finishRefresh()
            val adapter = binding.rvList.adapter as MomentDetailAdapter
            adapter.setList(items)
            // 首次加载完成后处理滚动和显示输入框
            if (firstLoad) {
                firstLoad = false
                if (scrollToComment) {
                    scrollToFirstComment(items!!)
                }
                if (showInput) {
                    // The bottom bar opens 500 ms after the first list arrives; the isFinishing
                    // check stops this from touching views once the page is closing.
                    binding.bottomView.inputView.postDelayed({
                        if (isFinishing) return@postDelayed
                        binding.bottomView.visibility = View.VISIBLE
                        binding.bottomView.showActionBar()
                    }, 500)
                }
            }
        }

        // 评论列表更新
        viewModel.commentsLiveData.observe(this) { comments ->
            binding.refreshLayout.finishLoadMore()
            // An empty page still ends the load-more animation but leaves the list as it is.
            if (comments.isNullOrEmpty()) return@observe
            val adapter = binding.rvList.adapter as MomentDetailAdapter
            // Footer placeholders are removed before the new page is added, so they don't end up
            // between two pages of comments.
            val footers = adapter.data.filterIsInstance<CommentFooterItem>()
            // 移除加载更多的占位项
            if (footers.isNotEmpty()) {
                adapter.data.removeAll(footers)
            }
            // 修复分割线：将上一条评论标记为非最后一条
            if (adapter.data.isNotEmpty()) {
                // The previous last row loses its last-row flag. For a child comment, the flag is
                // cleared on its parent comment. For example, if page one ends with comment A
                // marked last and page two is appended, A is no longer marked last.
                val item = adapter.data.last()
                if (item is ChildCommentBean) {
                    item.parent?.isLast = false
                } else if (item is CommentBean) {
                    item.isLast = false
                }
            }
            // 添加新评论到列表
            adapter.data.addAll(comments)
            // The rows were added straight into adapter.data, so a full refresh is needed for them
            // to show.
            adapter.notifyDataSetChanged()
        }

        // 发布评论成功
        LiveEventBus.get<Boolean>("POST_COMMENT").observe(this) { isRootParent ->
            if (isRootParent) {
                // Only a root-level comment reloads the whole list; a false value is ignored.
                viewModel.refreshList()
            }
        }

        // 查看图片
        LiveEventBus.get<ImagePreviewData>("LOOK_IMG").observe(this) {
            StatisticTracker.trackEvent("viewPicture", articleDetail?.id ?: 0, 2)
            IntentUtils.openImagePreview(this, it.images, it.position, true)
        }

        // 播放视频
        LiveEventBus.get<String>("VIDEO_PLAY").observe(this) {
            StatisticTracker.trackEvent("playVideo", articleDetail?.id ?: 0, 2)
            NewVideoActivity.start(this, it, "", articleDetail?.id ?: 0)
        }

        // 加入圈子事件
        LiveEventBus.get<JoinCircleBean>("KEY_ADD_CIRCLE").observe(this) {
            // Only a join event with current_status 2 re-fetches the detail.
            if (it.current_status == 2) {
                viewModel.observeDetail()
            }
        }

        // 重新加载完成
        viewModel.refreshCompleteLiveData.observe(this) {
            // Every completed reload ends with a scroll to position 1.
            val adapter = binding.rvList.adapter as MomentDetailAdapter
            scrollToFirstComment(adapter.data)
        }

        // 详情实体更新
        viewModel.detailLiveData.observe(this) {
            // Only the comment, agree and share counts are copied into the cached post; every row
            // is then redrawn so the counts update.
            articleDetail.commentsNum = it.commentsNum
            articleDetail.agrees = it.agrees
            articleDetail.shares = it.shares
            binding.rvList.adapter?.notifyDataSetChanged()
        }

        // 收藏事件
        LiveEventBus.get<Pair<Int, PostStatus?>>("KEY_COLLECT_ARTICLE").observe(this) { pair ->
            if (articleId == pair.first && pair.second != null) {
                if (pair.second?.currentStatus == 2) {
                    StatisticTracker.trackInteraction("favorite", articleDetail?.id ?: 0, 2)
                } else {
                    StatisticTracker.trackInteraction("unfavorite", articleDetail?.id ?: 0, 2)
                }
                // 显示收藏/取消收藏提示
                ToastUtils.showToastRes(if (pair.second?.currentStatus == 2) R.string.C_50_L else R.string.C_51_L)
                // The local flag is flipped rather than set from the event's status, so the icon
                // changes on every matching event.
                articleDetail.toggleCollect()
                updateCollectIcon()
            }
        }

        // 用户注销事件
        LiveEventBus.get<Boolean>("LOGOFF_USER")
            .observe(this) {
                if (it) {
                    // Only ever set to true here; nothing in this class resets it.
                    this.logoff = true
                }
            }

        // 用户拉黑事件
        LiveEventBus.get<Boolean>("BLOCK_USER")
            .observe(this) { success ->
                Logger.i(logTag, "block user refresh page")
                // 更新拉黑状态
                if (success) {
                    // On success the state flips within its pair, 1 and 2 or 3 and 4; any other
                    // value stays the same. For example, 1 becomes 2, and the when below then
                    // takes branch 2, tracking addBlackList and showing Text_1120_L.
                    when (articleDetail.isBlack) {
                        1 -> articleDetail.isBlack = 2
                        2 -> articleDetail.isBlack = 1
                        3 -> articleDetail.isBlack = 4
                        4 -> articleDetail.isBlack = 3
                    }
                }
                // 用户已注销
                if (logoff) {
                    showMessage(getString(R.string.Text_1937_L))
                    return@observe
                }
                // The branch reads the value after the flip. A failed request leaves the state as
                // it was and shows Text_1708_L whatever the value is.
                when (articleDetail.isBlack) {
                    1 -> {
                        if (success) StatisticTracker.trackBlackList("removeBlackList", articleDetail.userId)
                        ToastUtils.showToast(if (success) resources.getString(R.string.Text_1935_L) else resources.getString(R.string.Text_1708_L))
                    }

                    2 -> {
                        if (success) StatisticTracker.trackBlackList("addBlackList", articleDetail.userId)
                        ToastUtils.showToast(if (success) resources.getString(R.string.Text_1120_L) else resources.getString(R.string.Text_1708_L))
                    }

                    3 -> {
                        if (success) StatisticTracker.trackBlackList("removeBlackList", articleDetail.userId)
                        ToastUtils.showToast(if (success) resources.getString(R.string.Text_1935_L) else resources.getString(R.string.Text_1708_L))
                    }

                    4 -> {
                        if (success) StatisticTracker.trackBlackList("addBlackList", articleDetail.userId)
                        ToastUtils.showToast(if (success) resources.getString(R.string.Text_1120_L) else resources.getString(R.string.Text_1708_L))
                    }
                }
            }

        // 用户关注事件
        LiveEventBus.get<Pair<String, FollowUser?>>("KEY_FOLLOW_USER").observe(this) { pair ->
            if (articleDetail.userId != pair.first) return@observe
            if (pair.second != null) {
                // The status in the event is kept first, so the toast and the menu show it.
                articleDetail.setIsFollow(pair.second!!.followType)
                val follow = articleDetail.isFollow()
                // Followed shows Text_1028_L; not followed shows E_310_C_12.
                ToastUtils.showToast(if (follow) resources.getString(R.string.Text_1028_L) else resources.getString(
                    R.string.E_310_C_12
                ))
            }
        }

        // 举报结果事件
        LiveEventBus.get<Boolean>("REPORT_CONTENT").observe(this) {
            Logger.i(logTag, "report-content refresh page")
            // true shows E_374_L and false shows E_375_L; the page itself is not reloaded.
            ToastUtils.showToast(if (it) resources.getString(R.string.E_374_L) else resources.getString(R.string.E_375_L))
        }

        // 评论点击事件：聚焦到输入框
        LiveEventBus.get<String>("key_detail_comment_click").observe(this) {
            binding.bottomView.inputView.showKeyboard()
        }

        // 删除评论事件：刷新详情
        LiveEventBus.get<CommentBean>("REMOVE_COMMENT").observe(this) {
            // A deleted comment re-fetches the detail, which updates the counts through
            // detailLiveData.
            viewModel.observeDetail()
        }

        // 刷新用户区域事件
        LiveEventBus.get<Any>("REFRESH_USER_ZONE").observe(this) {
            // Same arguments as pull to refresh, so the group header stays hidden unless
            // showGroupInfo was passed.
            viewModel.reloadMoment(articleId, !showGroupInfo)
        }
    }

    /**
     * 页面使用的 ViewModel 类型
     */
    override fun getViewModelClass(): Class<MomentDetailViewModel> {
        return MomentDetailViewModel::class.java
    }

    /** 是否启用滑动返回（此页面不支持） */
    override fun isSwipeBackEnabled(): Boolean = false

    /**
     * 当前用户是否为动态作者
     */
    override fun isCommentEnabled(): Boolean {
        // Returns whether the viewer wrote the cached post; before the first load this reads the
        // default, empty ArticleDetailBean.
        return articleDetail.isAuthor()
    }

    /**
     * 获取标题文本：作者昵称
     */
    override fun getTitleText(): String {
        return articleDetail.getUserNickName(this)
    }

    /**
     * 处理拉黑/取消拉黑用户操作
     * 显示拉黑确认对话框
     * @param black 传给拉黑对话框的状态值
     */
    override fun block(black: Int) {
        // The block request is sent only from the dialog's confirm callback, for the cached post's
        // author.
        CommentMenuHelper.showBlockDialog(this, articleDetail.getUserNickName(this), black) {
            articleViewModel.blockUser(articleDetail.userId)
        }
    }

    /**
     * 编辑动态内容
     * 跳转到编辑页面（文章除外）
     */
    override fun edit() {
        val entity = articleDetail ?: return
        StatisticTracker.trackEvent("edit", entity.id, 2)
        // Tracking always runs, but only non-article posts open the editor; articles do nothing
        // more here.
        if (!entity.isArticle()) {
            // On a limited network a toast is shown instead of opening the editor.
            if (NetworkManager.getNetworkState().isLimited) {
                ToastUtils.showToastRes(R.string.Text_1960_L)
            } else {
                SendMomentsActivity.start(this, PublishBean(artDetId = entity.id, content = entity.content, articleDetailBean = entity))
            }
        }
    }

    /**
     * 关注/取消关注用户
     */
    override fun follow() {
        // Sends the request for the cached author; the toast comes from the KEY_FOLLOW_USER
        // observer.
        articleViewModel.followUser(articleDetail.userId)
    }

    /**
     * 创建 ViewBinding
     * 用于 Activity 初始化
     */
    override fun createViewBinding(): BbsMomentDetailActivityBinding {
        return BbsMomentDetailActivityBinding.inflate(layoutInflater)
    }

    /**
     * Activity 创建时的初始化
     * 解析 Intent 参数并调用父类初始化
     * @param savedInstanceState 保存的状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 解析 Intent 参数
        articleId = intent.getIntExtra(KEY_ARTICLE_ID, 0)
        scrollToComment = intent.getBooleanExtra(KEY_SCROLL_TO_COMMENT, false)
        showInput = intent.getBooleanExtra(KEY_DETAIL_SHOW_INPUT, false)
        showGroupInfo = intent.getBooleanExtra(KEY_GROUP_INFO, false)
        isQa =intent.getBooleanExtra(keyIsQa, false)
        createTime = System.currentTimeMillis()

        // The extras are read before super.onCreate, so they are already set by the time the base
        // class setup runs.
        super.onCreate(savedInstanceState)
    }

    /**
     * 页面销毁时的清理工作
     * 上报阅读时长统计
     */
    override fun onDestroy() {
        // inSeconds holds the sum of every start-to-stop span. onStop runs before onDestroy, so
        // the last visible span is already counted.
        super.onDestroy()

        // 上报页面停留时长
        StatisticTracker.trackDuration(
            "duration",
            inSeconds,
            articleId,
            2
        )
    }

    /**
     * 页面启动时调用
     * 记录进入时间，用于计算阅读时长
     */
    override fun onStart() {
        super.onStart()
        // Marks the start of a visible span; each span is closed by onStop.
        startTime = System.currentTimeMillis()
    }

    /**
     * 页面停止时调用
     * 累加阅读时长
     */
    override fun onStop() {
        super.onStop()
        // Each span is rounded down on its own, so two visits of 2.9 s add 2 + 2 = 4 seconds, not
        // 5.
        inSeconds += ((System.currentTimeMillis() - startTime) / 1000).toInt()
    }

    /**
     * 初始化视图：标题栏、列表、刷新控件、事件观察和页面数据
     */
    override fun initView() {
        super.initView()
        isKeyboardManagerEnable = false
        binding.root.background = ColorDrawable(Color.WHITE)

        // 配置标题栏
        binding.titleBar.apply {
            setBackgroundColor(Color.TRANSPARENT)
            leftView.setImageResource(R.mipmap.ic_back_gary)
            rightImageView?.setImageResource(R.mipmap.ic_title_more_gray)
            // The menu reads the cached post at click time, so it shows the latest follow and
            // blacklist states after the events above.
            rightImageView?.click {
                val entity = articleDetail
                // 打开更多操作菜单
                entity.let { bbsEntity ->
                    CommentMenuHelper.showMenu(
                        this@MomentDetailActivity,
                        this@MomentDetailActivity,
                        bbsEntity.isAuthor(),     // 是否为作者
                        bbsEntity.isOfficial(),   // 是否为官方
                        bbsEntity.isFollow(),     // 是否已关注
                        bbsEntity.isBlack,      // 黑名单状态
                        false,
                        bbsEntity.userId,
                        bbsEntity.usertype_in_group,        // 用户圈子内角色
                        bbsEntity.is_recommend_in_group     // 是否推荐
                    )
                }
            }
            // Default icon until the first moment emission calls updateCollectIcon.
            rightSecondImageView?.setImageResource(R.mipmap.ic_title_collect_def_xx)

            // 点击收藏按钮
            rightSecondImageView?.click {
                // The click only sends the request; the icon and the toast change in the
                // KEY_COLLECT_ARTICLE observer.
                articleViewModel.collectArticle(articleId)
            }
        }

        // 配置 RecyclerView
        binding.rvList.adapter = MomentDetailAdapter(hideCircle = !showGroupInfo)
        binding.rvList.layoutManager = LinearLayoutManager(this)

        // 下拉刷新监听
        binding.refreshLayout.setOnRefreshListener {
            // The spinner stops when itemsLiveData emits again.
            viewModel.reloadMoment(articleId, !showGroupInfo)
        }

        // 上拉加载更多监听
        binding.refreshLayout.setOnLoadMoreListener {
            // The load-more animation stops in the commentsLiveData observer, including when the
            // page comes back empty.
            onLoadMore()
        }

        // 观察各个数据更新事件
        observeMessage()

        // 添加滚动监听
        addScrollListener()

        // 初始化页面数据
        viewModel.loadMoment(articleId, hideGroupInfo = !showGroupInfo)

        // A QA launch records an external-entry event instead of the usual browse event.
        if (isQa) {
            StatisticTracker.trackFromExternal(articleId)
        } else {
            StatisticTracker.trackEvent("browse", articleId, 2)
        }
    }

    /**
     * 推荐/取消推荐动态
     * @param recommendStatus 推荐状态
     */
    override fun recomment(recommendStatus: Int) {
        StatisticTracker.trackInteraction("recommend", articleDetail?.id ?: 0, 2)
        // The flag sent is the reverse of the current status: 1 sends is_recommend 2, and any
        // other value sends 1. The toasts follow the same test, so status 1 shows Text_2194_L.
        val jsonMap = HashMap<String, Any>().apply {
            this["post_id"] = articleDetail.id
            this["is_recommend"] = if (recommendStatus == 1) {
                2
            } else {
                1
            }
        }
        CircleApi.recommend(jsonMap, object : HttpCallback<String>() {
            override fun onFailure(message: String, code: Int) {
                // Callbacks can arrive after the page has started closing; both skip their toasts
                // then.
                if (this@MomentDetailActivity.isFinishing) return
                ToastUtils.showToast(message)
            }

            override fun onSuccess(result: HttpResult<String>) {
                if (this@MomentDetailActivity.isFinishing) return
                if (recommendStatus == 1) {
                    ToastUtils.showToast(getString(R.string.Text_2194_L))
                } else {
                    ToastUtils.showToast(getString(R.string.Text_2195_L))
                }
                // A successful change reloads the post with the same group setting as pull to
                // refresh.
                viewModel.reloadMoment(articleId,!showGroupInfo)
            }
        })
    }

    /**
     * 删除动态
     * 显示删除确认对话框
     */
    override fun remove() {
        val entity = articleDetail
        StatisticTracker.trackEvent("delete", entity.id, 2)
        // The delete event is tracked before the dialog opens, even if the user cancels; the
        // delete runs only from onDelete.
        CommentMenuHelper.showDeleteDialog(this@MomentDetailActivity,entity.isArticle(), onDelete = {
            deleteArticle(entity.id)
        })
    }

    /**
     * 举报动态
     * @param reportType 举报类型
     */
    override fun report(reportType: Int) {
        val entity = articleDetail
        // Tracks the report with its type, then sends it; the result comes back as a
        // REPORT_CONTENT toast.
        StatisticTracker.trackReport(this, entity.id, 2, reportType)
        articleViewModel.reportContent(entity.id, 1, reportType)
    }

    /**
     * 分享动态
     * 分享到指定平台，并上报分享结果
     */
    override fun share() {
        StatisticTracker.trackInteraction("share", articleId, 2)
        val entity = articleDetail
        val title = entity.getShareTitle(this)
        // A missing share image or URL is passed as an empty string, not as null.
        val image = entity.shareImg ?: ""
        val description = entity.getShareDesc(this)
        val url = entity.sharesUrl ?: ""
        share(this, title, image, description, url) { success, channel ->
            // 显示分享结果提示
            if (channel != ShareChannel.COPY) {
                if (success) {
                    ToastUtils.showToast(resources.getString(R.string.B2_8_Text_01))
                } else {
                    ToastUtils.showToast(resources.getString(R.string.B2_8_Text_02))
                }
            }
            // 上报分享结果
            if (success) {
                // The server share count goes up only on success, while trackShareResult records
                // both outcomes with the mapped channel.
                articleViewModel.shareArticle(entity.id)
            }
            StatisticTracker.trackShareResult(
                entity.id,
                2,
                success,
                ShareChannelMapper.map(channel)
            )
        }
    }

    override fun createBottomView(): ArticleDetailBottomView? {
        // The base comment activity uses this bottom view for its action bar.
        return binding.bottomView
    }

    override fun createInputView(): CommentInputView {
        // The input field inside the bottom view is the comment input the base class drives.
        return binding.bottomView.inputView
    }

    override fun createRecyclerView(): RecyclerView {
        // The same list that holds the post and comments is handed to the base class.
        return binding.rvList
    }
}
