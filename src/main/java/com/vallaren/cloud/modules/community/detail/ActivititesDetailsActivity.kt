/*
 * Shows the detail page of a community activity post: it reads the intent extras, asks
 * ActivitiesDetailsViewModel to load the activity and its comments, and draws the result into a
 * collapsing cover header, a WebView body and a comment list. Each LiveData observer in
 * observeMessage writes into activitiesDetail, and the title bar, bottom sign-up bar, share panel
 * and ArticleActionListener callbacks all read that field afterwards. LiveEventBus keys bring in
 * results produced elsewhere, such as collect, block, report, posted or removed comments, log-off
 * and activity refresh, and turn them into toasts, tracking events or reloads. Signing up starts
 * at the bottom button, passes a login check and then takes the official path or the
 * server-checked path, which ends in an enrollment form, a conditions dialog or a direct join.
 * Reading time is summed from each onStart/onStop span and reported once in onDestroy.
 */
package com.vallaren.cloud.modules.community.detail

import api.ActivityApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.CircleApi
import com.google.android.material.appbar.AppBarLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.SharePlatformMapper
import com.vallaren.cloud.databinding.BbsAcitivitiesDetailActivityBinding
import com.vallaren.cloud.databinding.BbsArticleDetailHeaderBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.ActivitiesDetailsBean
import com.vallaren.cloud.modules.community.bbs.bean.ChildCommentBean
import com.vallaren.cloud.modules.community.bbs.bean.CommentBean
import com.vallaren.cloud.modules.community.bean.PostStatus
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean
import com.vallaren.cloud.modules.community.circleactivity.enrollment.EnrollmentActivity
import com.vallaren.cloud.modules.community.circleactivity.enrollment.HaveSignUpActivity
import com.vallaren.cloud.modules.community.circleactivity.enrollment.PublicationOfActivity
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleSignBean
import com.vallaren.cloud.modules.community.circleactivity.enrollment.dialog.CondiDialog
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.modules.community.detail.adapter.ActivitiesDetailAdapter
import com.vallaren.cloud.modules.community.detail.adapter.CommentFooterItem
import com.vallaren.cloud.modules.community.detail.model.ActivitiesDetailsViewModel
import com.vallaren.cloud.modules.community.view.ArticleDetailBottomView
import com.vallaren.cloud.modules.community.view.CommentInputView
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.widget.util.click
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DateUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.keyboard.KeyboardUtils as KeyboardListenerUtils
import com.vallaren.widget.LinearTopSmoothScroller
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewVisibilityUtils
import com.vallaren.widget.util.clickWithDelay
import http.HttpResult
import kotlin.math.abs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * Implements ArticleActionListener through recomment, remove, report, share and joined; the
 * View.OnClickListener part only handles bottomBtn, which bindListeners attaches.
 */
class ActivititesDetailsActivity : BaseCommentActivity<BbsAcitivitiesDetailActivityBinding, ActivitiesDetailsViewModel>(), ArticleActionListener, View.OnClickListener, StatisticsPage {

    /**
     * Filled in onCreate from the "key_activities_id" extra, the same extra that later fills
     * activityId. It is the id used for collecting, for browse/share/duration tracking and as the
     * default parent type.
     */
    private var articleId:Int = 0
    /**
     * Filled in initViews. Every activity reload, comment load, refresh and report uses this id.
     */
    private var activityId:Int = 0
    /**
     * Set to true by the "LOGOFF_USER" event. From then on handleBlockUser shows a single message
     * instead of the block result toast.
     */
    private var loggedOff = false
    /**
     * True while the cover is still showing under the title bar. The app bar offset listener flips
     * it, and updateCollectIcon uses it to pick the white or the dark collect icon.
     */
    private var titleTransparent:Boolean = true
    /**
     * Cleared on the first listEvent delivery, so the scroll-to-comments and show-input options
     * act only once per screen.
     */
    private var firstLoad = true
    /**
     * Inflated the first time it is touched. It is either touched by webViewHelper or added as the
     * adapter header in setupPageViews, and it holds the WebView, the group card and the header
     * action bar.
     */
    private val headerBinding by lazy {
        BbsArticleDetailHeaderBinding.inflate(layoutInflater)
    }
    private val articleViewModel by lazy {
        ViewModelProvider(this).get(ArticleViewModel::class.java)
    }
    /**
     * Starts as an empty bean, so anything that reads it before activityEvent fires sees default
     * values. Each activityEvent replaces it as a whole.
     */
    var activitiesDetail:ActivitiesDetailsBean = ActivitiesDetailsBean()

    /**
     * Receives previewImages as a function reference. Creating this helper also inflates
     * headerBinding, because it reads wvContent.
     */
    private val webViewHelper by lazy {
        ArticleContentHelper(this, headerBinding.wvContent, ::previewImages)
    }
    /**
     * Copied from the "key_scroll_to_comment" extra. It only matters on the first listEvent
     * delivery.
     */
    private var scrollToComment = false
    /**
     * Copied from the "key_detail_show_input" extra. When it is true, the bottom input bar is
     * shown 450 ms after the first list arrives.
     */
    private var showInputOnOpen = false
    private var startTimeMillis: Long = 0
    /**
     * Whole seconds added up over every visible span. onDestroy reports the total.
     */
    private var readingSeconds: Int = 0
    /**
     * Holds the "isShowGroupInfo" extra. When it is true, the header group card is hidden, even if
     * the activity has group_info.
     */
    private var showGroupInfo = false


    override fun getViewModelClass(): Class<ActivitiesDetailsViewModel> = ActivitiesDetailsViewModel::class.java

    companion object {
        /**
         * Opens the page without scrolling to comments and without showing the input bar.
         */
        fun start(context: Context, activityId: Int, goneGroupInfo: Boolean = false) {
            startWithOptions(context, activityId, false, false, goneGroupInfo)
        }

        /**
         * The goneGroupInfo argument is written under "isShowGroupInfo". Passing true hides the
         * group card.
         */
        fun startWithOptions(
            context: Context,
            activityId: Int,
            scrollToComment: Boolean = false,
            showInputOnOpen: Boolean = false,
            goneGroupInfo: Boolean = false
        ) {
            val intent: Intent = IntentUtils.createIntent(
                context,
                ActivititesDetailsActivity::class.java
            )
            intent.putExtra("key_activities_id", activityId)
            intent.putExtra("key_scroll_to_comment", scrollToComment)
            intent.putExtra("key_detail_show_input", showInputOnOpen)
            intent.putExtra("isShowGroupInfo", goneGroupInfo)
            context.startActivity(intent)
        }
    }

    /**
     * On success the block state flips within its pair (1↔2, 3↔4); on failure it stays as it was.
     * The toast and tracking below then follow the resulting state: 1 and 3 track
     * "removeBlackList", 2 and 4 track "addBlackList". Tracking runs only when the call
     * succeeded.
     */
    private fun handleBlockUser(activity: ActivititesDetailsActivity, success: Boolean) {
        Logger.i(activity.logTagSelf, "block user refresh page")
        if (success) {
            when (activity.activitiesDetail.isBlack) {
                1 -> activity.activitiesDetail.isBlack = 2
                2 -> activity.activitiesDetail.isBlack = 1
                3 -> activity.activitiesDetail.isBlack = 4
                4 -> activity.activitiesDetail.isBlack = 3
            }
        }
        // This check comes after the state flip, so a successful call still toggles isBlack even
        // when only the log-off message is shown.
        if (activity.loggedOff) {
            activity.showMessage(activity.resources.getString(R.string.Text_1937_L))
            return
        }
        when (activity.activitiesDetail.isBlack) {
            1 -> {
                val userId = activity.activitiesDetail.userId
                if (success) StatisticTracker.tracker.trackUserAction("removeBlackList", userId)
                ToastUtils.show(
                    if (success) activity.resources.getString(R.string.Text_1935_L)
                    else activity.resources.getString(R.string.Text_1708_L)
                )
            }

            2 -> {
                val userId = activity.activitiesDetail.userId
                if (success) StatisticTracker.tracker.trackUserAction("addBlackList", userId)
                ToastUtils.show(
                    if (success) activity.resources.getString(R.string.Text_1120_L)
                    else activity.resources.getString(R.string.Text_1708_L)
                )
            }

            3 -> {
                val userId = activity.activitiesDetail.userId
                if (success) StatisticTracker.tracker.trackUserAction("removeBlackList", userId)
                ToastUtils.show(
                    if (success) activity.resources.getString(R.string.Text_1935_L)
                    else activity.resources.getString(R.string.Text_1708_L)
                )
            }

            4 -> {
                val userId = activity.activitiesDetail.userId
                if (success) StatisticTracker.tracker.trackUserAction("addBlackList", userId)
                ToastUtils.show(
                    if (success) activity.resources.getString(R.string.Text_1120_L)
                    else activity.resources.getString(R.string.Text_1708_L)
                )
            }
        }
    }

    /**
     * Handles the "REPORT_CONTENT" event. Success and failure each show their own toast, and
     * nothing else changes.
     */
    private fun handleReportResult(activity: ActivititesDetailsActivity, success: Boolean) {
        Logger.i(activity.logTagSelf, "report-content refresh page")
        ToastUtils.show(
            if (success) activity.resources.getString(R.string.E_374_L)
            else activity.resources.getString(R.string.E_375_L)
        )
    }

    /**
     * Handles the "POST_COMMENT" event. The comment list is reloaded only when posting succeeded.
     */
    private fun handlePostCommentResult(activity: ActivititesDetailsActivity, success: Boolean) {
        if (success) {
            activity.viewModel.refreshList()
        }
    }

    /**
     * Server-checked sign-up path. If data.pass is 0, a CondiDialog is built with the returned
     * items. Otherwise, a non-empty signup_form opens EnrollmentActivity, and anything else joins
     * directly. When data is null, pass == 0 is false and signup_form counts as empty, so the
     * request falls through to joinActivity.
     */
    private fun checkSignUp(cityCode: Int) {
        val callback: HttpCallback<CircleSignBean> =
            object : HttpCallback<CircleSignBean>() {
                override fun onError(msg: String, code: Int) {
                    // The reply can arrive after the page has started closing. In that case the
                    // guard drops it, and the same guard appears in every callback in this class.
                    if (isFinishing) {
                        return
                    }
                    Logger.e("getData", "onError: " + msg + "错误码：" + code)
                    ToastUtils.show(msg)
                }

                override fun onSuccess(result: HttpResult<CircleSignBean>) {
                    if (isFinishing) {
                        return
                    }
                    if (result.data?.pass == 0) {
                        CondiDialog(
                            this@ActivititesDetailsActivity,
                            result.data?.items ?: ArrayList(),
                            2
                        )
                    } else {
                        if (!result.data?.signup_form.isNullOrEmpty()) {
                            // Passes the activity's post_id and the detail id, so the form is
                            // filled in on EnrollmentActivity instead of here.
                            EnrollmentActivity.start(this@ActivititesDetailsActivity,activitiesDetail.activity_info.post_id,activitiesDetail.id)
                        } else {
                            // joinActivity's callbacks dismiss this loading dialog on both success
                            // and error.
                            showLoadingDialog()
                            joinActivity()
                        }
                    }
                }
            }
        // The city code passed in is the user's city from UserStore, supplied by onClick.
        ActivityApi.checkSignUp(HashMap<String, Any>().apply {
            put("post_id", activitiesDetail.activity_info.post_id)
            put("city_code", cityCode)
        }, callback)
    }





    override fun getParentType(): Int {
        return 2001
    }

    /**
     * Returns articleId, the id from the intent extra, as the default parent.
     */
    override fun getDefaultParentType(): Int {
        return articleId
    }

    override fun getTitleText(): String {
        return activitiesDetail.getUserNickName(this)
    }

    /**
     * Delegates to the loaded detail. Before the first activityEvent, it answers from the empty
     * default bean.
     */
    override fun isCommentEnabled(): Boolean {
        return activitiesDetail.isAuthor()
    }

    /**
     * Each message the flow emits is shown as a toast and closes the screen. catch swallows
     * errors, so a failed delete leaves the page open with no message.
     */
    private fun deleteActivity(id: Int) {
        articleViewModel.getContentFlow(id)
            .onEach { message ->
                ToastUtils.show(message)
                finish()
            }
            .catch { }
            .launchIn(this)
    }

    /**
     * The delay lets the app bar and list finish laying out before scrollToCommentsNow compares
     * their heights.
     */
    private fun scrollToComments(list: List<Any>) {
        val appBarLayout = binding.appBarLayout
        appBarLayout.postDelayed({ scrollToCommentsNow(this, appBarLayout) }, 100)
    }

    /**
     * Scrolls only when the app bar, input view and comment list together are taller than the
     * screen. Example: screen 2000, bar 800, input 150, list 1200 gives 2150 > 2000, so the bar
     * collapses with animation and the list smooth-scrolls to position 1, the first row after the
     * header.
     */
    private fun scrollToCommentsNow(activity: ActivititesDetailsActivity, thisRun: AppBarLayout) {
        if (activity.isFinishing) {
            return
        }
        val screenHeight = DensityUtils.getScreenHeight(activity)
        if (screenHeight < activity.binding.appBarLayout.height + activity.binding.detailBottomView.inputView.height + activity.binding.rvArticleComments.height) {
            thisRun.setExpanded(false, true)
            val smoothTop = LinearTopSmoothScroller(activity)
            smoothTop.targetPosition = 1
            val layoutManager = activity.binding.rvArticleComments.layoutManager
            layoutManager?.startSmoothScroll(smoothTop)
        }
    }

    /**
     * A collected post always shows the collected icon. Otherwise the icon follows the title bar
     * state: white while transparent, dark once the bar is opaque.
     */
    private fun updateCollectIcon() {
        //设置收藏
        val collectInockId = when {
            activitiesDetail.isCollect() -> R.mipmap.ic_title_collected_xx
            titleTransparent -> R.mipmap.ic_title_collect_def_white_xx
            else -> R.mipmap.ic_title_collect_def_xx
        }
        binding.titleBar.rightSecondImageView?.setImageResource(collectInockId)
        // INVISIBLE keeps the icon's space in the title bar while hiding it when usertype_in_group
        // is 1.
        binding.titleBar.rightSecondImageView?.visibility = if (activitiesDetail.usertype_in_group == 1) View.INVISIBLE else View.VISIBLE
    }

    private fun loadPageData() {
        viewModel.loadActivity(activityId)
    }

    /**
     * Direct sign-up with post_id only. On success it opens the shared result screen and posts
     * "refreshactivities". This activity observes that key itself, so the detail reloads and the
     * bottom bar reflects the new sign-up state.
     */
    private fun joinActivity() {
        val callback: HttpCallback<Int> = object : HttpCallback<Int>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: HttpResult<Int>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                CommonRequestResultActivity.start(this@ActivititesDetailsActivity,getString(R.string.E_81_C_24),getString(R.string.Text_2212_L),1,getString(R.string.BT_03))
                LiveEventBus.get("refreshactivities").post(true)
            }
        }
        ActivityApi.signUpActivity(HashMap<String, Any>().apply {
            put("post_id", activitiesDetail.activity_info.post_id)
        }, callback)
    }

    /**
     * The title bar starts transparent with white icons and a dark status bar. This matches the
     * initial titleTransparent = true.
     */
    private fun setupPageViews() {
        setStatusBarDark(true)
        binding.root.background = ColorDrawable(Color.WHITE)
        binding.titleBar.let {
            it.setBackgroundColor(Color.TRANSPARENT)
            it.leftView.setImageResource(R.mipmap.icon_back_white)
            it.rightImageView?.setImageResource(R.mipmap.ic_title_more_white)
            it.rightImageView?.click {
                // Hands the share panel the user's group role, whether group_info.is_join is 2,
                // and the recommend flag. The panel's choices come back through the
                // ArticleActionListener methods.
                SharePanelHelper.showMore(
                    this,
                    this,
                    activitiesDetail.usertype_in_group,
                    activitiesDetail.group_info?.is_join == 2,
                    activitiesDetail.is_recommend_in_group
                )
            }
            it.rightSecondImageView?.setImageResource(R.mipmap.ic_title_collect_def_white_xx)
            it.rightSecondImageView?.click {
                // The outcome arrives later as a "KEY_COLLECT_ARTICLE" event.
                // onCollectArticleResult then updates the icon.
                articleViewModel.collectArticle(articleId)
            }
        }
        binding.ivCover.clickWithDelay(){
            // Passes the content images and the cover URL. previewImages puts the cover at index
            // 0, so the viewer opens on the cover.
            previewImages(webViewHelper.getImages(),activitiesDetail.coverImage)
        }
        binding.moreFriendView.click {
            // Any usertype_in_group other than 0 and 3 opens PublicationOfActivity. Types 0 and 3
            // open HaveSignUpActivity. signUpUsersLayout below uses the same rule.
            if (activitiesDetail.usertype_in_group != 3 && activitiesDetail.usertype_in_group != 0) {
                PublicationOfActivity.start(this,activitiesDetail.id)
            } else {
                HaveSignUpActivity.start(this,activitiesDetail.id)
            }
        }
        binding.signUpUsersLayout.click {
            if (activitiesDetail.usertype_in_group != 3 && activitiesDetail.usertype_in_group != 0) {
                PublicationOfActivity.start(this,activitiesDetail.id)
            } else {
                HaveSignUpActivity.start(this,activitiesDetail.id)
            }
        }
        // Held in an array so the listener lambda can write to it. The first callback only records
        // the cover height. Later callbacks compare |offset| with that height, so with a cover of
        // 600 an offset of -650 turns the bar white and a later -500 turns it transparent again.
        val diffHeight = intArrayOf(0)
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            Logger.d("AppBarTest", "offset --> " + abs(offset) + "   ---   " + diffHeight[0])
            // If the cover has not been measured yet, the recorded height stays 0, and the next
            // callback reads it again.
            if (diffHeight[0] == 0) {
                diffHeight[0] = binding.ivCover.height
            } else {
                // The titleTransparent checks make each direction's restyle run once per crossing
                // instead of on every offset change.
                if (abs(offset) >= diffHeight[0] && titleTransparent) {
                    binding.titleBar.let {
                        it.setBackgroundColor(Color.WHITE)
                        it.leftView.setImageResource(R.mipmap.ic_back_gary)
                        it.rightImageView?.setImageResource(R.mipmap.ic_title_more_gray)
                        it.rightSecondImageView?.setImageResource(
                            if (activitiesDetail.isCollect()) R.mipmap.ic_title_collected_xx
                            else R.mipmap.ic_title_collect_def_xx
                        )
                    }
                    titleTransparent = false
                    setStatusBarDark(false)
                } else if (abs(offset) < diffHeight[0] && !titleTransparent) {
                    binding.titleBar.let {
                        it.setBackgroundColor(Color.TRANSPARENT)
                        it.leftView.setImageResource(R.mipmap.icon_back_white)
                        it.rightImageView?.setImageResource(R.mipmap.ic_title_more_white)
                        it.rightSecondImageView?.setImageResource(
                            if (activitiesDetail.isCollect()) R.mipmap.ic_title_collected_xx
                            else R.mipmap.ic_title_collect_def_white_xx
                        )
                    }
                    titleTransparent = true
                    setStatusBarDark(true)
                }
            }
        })
        binding.refreshLayout.let {
            // Pull-to-refresh reloads the whole activity. Load-more requests comments for the same
            // id, and commentEvent handles the result.
            it.setOnRefreshListener { refreshLayout ->
                viewModel.loadActivity(activityId)
            }
            it.setOnLoadMoreListener { refreshLayout ->
                viewModel.loadComments(activityId)
            }
        }
        // The header view takes adapter position 0, which is why scrollToCommentsNow targets
        // position 1.
        val adapter = ActivitiesDetailAdapter()
        adapter.addHeaderView(headerBinding.root)
        binding.rvArticleComments.adapter = adapter
        binding.rvArticleComments.layoutManager = LinearLayoutManager(this)

        // Runs before any activityEvent, so the WebView is set up before render supplies content
        // and css.
        webViewHelper.loadContent()

        // Recorded once per page setup under articleId, with the same type argument 3 used by
        // every tracking call in this class.
        StatisticTracker.tracker.trackEvent(
            "browse",
            articleId,
            3
        )
    }

    /**
     * The extras are copied into fields before super.onCreate, so they are already set when the
     * base class's setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        articleId = intent.getIntExtra("key_activities_id", 0)
        scrollToComment = intent.getBooleanExtra("key_scroll_to_comment", false)
        showInputOnOpen = intent.getBooleanExtra("key_detail_show_input", false)
        showGroupInfo = intent.getBooleanExtra("isShowGroupInfo", false)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Restarted on every onStart, so the time spent in the background between onStop and the
        // next onStart is not counted.
        startTimeMillis = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Integer division truncates, so 95 400 ms adds 95 seconds.
        var time = (System.currentTimeMillis() - startTimeMillis) / 1000
        readingSeconds += time.toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends the accumulated reading seconds once, keyed by articleId.
        StatisticTracker.tracker.trackDuration(
            "duration",
            readingSeconds,
            articleId,
            3
        )
    }

    override fun bindListeners() {
        super.bindListeners()
        // Tied to the base class's bind/unbind hooks. unbindListeners clears the same click
        // listener.
        binding.bottomBtn.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.bottomBtn.setOnClickListener(null)
    }


    override fun initViews() {
        super.initViews()
        activityId = intent.getIntExtra("key_activities_id", 0)
        // The observers are registered before loadPageData, so they are in place when the view
        // model posts the first results.
        observeMessage()
        setupPageViews()
        loadPageData()
        setStatusBarDark(false)
        // Also posted by joinActivity after a successful sign-up. Any delivery reloads the detail.
        LiveEventBus.get("refreshactivities").observe(this, Observer { item->
            onActivityRefreshed(item as Boolean)
        })
        binding.detailBottomView.updateBottomState(false)
    }

    private fun observeMessage() {
        // If the failed id belongs to a moment or an article, the matching screen opens instead
        // and this one finishes. Otherwise a non-empty message is shown, and the page closes after
        // 1200 ms so the toast can be seen first.
        viewModel.loadErrorEvent.observe(this) {
            val first = it.first
            if (first != null) {
                if (first.isMoment) {
                    MomentDetailActivity.start(
                        applicationContext,
                        first.id
                    )
                    finish()
                    return@observe
                }
                if (first.isArticle) {
                    ArticleDetailActivity.open(applicationContext, first.id)
                    finish()
                    return@observe
                }
            }
            if (!it.second.isNullOrEmpty()) {
                ToastUtils.show(it.second)
            }
            // Runs in the activity's coroutine scope and does not block the observer.
            launch {
                delay(1200)
                Logger.d(logTagSelf, "delay finish ${this@ActivititesDetailsActivity}")
                finish()
            }
        }
        viewModel.activityEvent.observe(this, Observer {
            // A null value throws here. Every UI step below reads the newly assigned detail.
            activitiesDetail = it!!

            updateCollectIcon()
            binding.ivCover.let { img ->
                ImageLoader2.load(img, ImageUrlUtils.getSizedUrl(it.coverImage, binding.ivCover.measuredWidth))
            }
            binding.tvTitle.text = it.title

            webViewHelper.render(it.content, it.css)
            // The card is hidden when the caller asked for that or when there is no group_info.
            // Only then is it skipped, so bind always gets a non-null group.
            if (showGroupInfo || it.group_info==null) {
                headerBinding.cbvBottom.visibility = View.GONE
            }else {
                headerBinding.cbvBottom.visibility = View.VISIBLE
                headerBinding.cbvBottom.bind(it.group_info!!,true)
            }

            //状态
            when (it.activity_info.status) {
                1 -> {
                    binding.tvActivityStatus.text = getString(R.string.Text_2199_L)
                    binding.tvActivityStatus.setBackgroundResource(R.drawable.rect_iblue_r3)
                }
                2 -> {
                    binding.tvActivityStatus.text = getString(R.string.Text_1067_L)
                    binding.tvActivityStatus.setBackgroundResource(R.drawable.rect_df001f_r3)
                }
                3 -> {
                    binding.tvActivityStatus.text = getString(R.string.Text_1068_L)
                    binding.tvActivityStatus.setBackgroundResource(R.drawable.rect_2c2d2e_r3)
                }
                else -> {
                    binding.tvActivityStatus.text = getString(R.string.Text_1066_L)
                    binding.tvActivityStatus.setBackgroundResource(R.drawable.rect_7c828c_r3)
                }
            }

            headerBinding.abvBottom.bind(it, true, true)

            binding.detailBottomView.articleActionView.setData(it)
            // Tapping the comment action acts like the empty-list button: it shows the bottom view
            // and its action bar.
            binding.detailBottomView.articleActionView.setCommentClick {
                onEmptyButtonClick(CommentFooterItem())
            }

            // Saved to UserStore on every detail load, so the stored value follows the last
            // activity opened.
            UserStore.getInstance().saveUsertypeInGroup(it.usertype_in_group)
            //话题
            if (!activitiesDetail.topic.isNullOrEmpty()) {
                binding.topicFlowLayout.visibility = View.VISIBLE
                binding.topicFlowLayout.setFloatData(TopicFlowAdapter(this))
            }else {
                binding.topicFlowLayout.visibility = View.GONE
            }
            //时间
            val isSameDay = DateUtils.isSameDay(
                activitiesDetail.activity_info.startTime * 1000,
                activitiesDetail.activity_info.end_time * 1000
            )
            val startTime: String = com.vallaren.cloud.utils.DateUtils.format(activitiesDetail.activity_info.startTime * 1000,getString(R.string.date_pattern_yyyyMdHHmm))
            val endTime: String = if (isSameDay)
                com.vallaren.cloud.utils.DateUtils.format(
                    activitiesDetail.activity_info.end_time * 1000,
                    "HH:mm"
                )
            else
                com.vallaren.cloud.utils.DateUtils.format(
                    activitiesDetail.activity_info.end_time * 1000,
                    getString(R.string.date_pattern_yyyyMdHHmm)
                )
            binding.tvTime.text = "$startTime - $endTime"

            //地点
            if (activitiesDetail.activity_info.address.isNullOrEmpty()) {
                binding.addressLayout.visibility = View.GONE
            }else {
                binding.addressLayout.visibility = View.VISIBLE
                binding.tvAddress.text = activitiesDetail.activity_info.address
            }

            //城市
            if(activitiesDetail.activity_info.city_list.isNullOrEmpty()){
                binding.cityLayout.visibility = View.GONE
            }else{
                binding.cityLayout.visibility = View.VISIBLE
                val stringBuilder = StringBuilder()
                activitiesDetail.activity_info.city_list!!.forEach { cityBean->
                    stringBuilder.append(cityBean.name).append(" ")
                }
                binding.tvCity.text = stringBuilder.toString()
            }

            //人员
            if (activitiesDetail.activity_signup_list.isNullOrEmpty()){
                binding.moreFriendView.visibility = View.GONE
                binding.noSignUpView.visibility = View.VISIBLE
            }else {
                binding.noSignUpView.visibility = View.GONE
                binding.moreFriendView.setData(activitiesDetail.activity_signup_list.orEmpty())
            }

            //限制
            if (activitiesDetail.activity_info.signup_conditions.isNullOrEmpty()){
                binding.conditionsLayout.visibility = View.GONE
            } else {
                val stringBuilder = StringBuilder()
                activitiesDetail.activity_info.signup_conditions!!.forEachIndexed{index, condition ->
                    stringBuilder.append(condition).append(if (index < activitiesDetail.activity_info.signup_conditions!!.size - 1) " | " else "")
                }
                binding.tvConditions.text = stringBuilder.toString()
                binding.tvConditions.setTextColor(ColorUtils.getColor(this,R.color.color_7C828C))
                binding.tvConditions.setLineSpacing(0f, 1f)
            }

            //人数
            binding.tvPeopleCount.text = String.format(getString(R.string.Text_2189_L),activitiesDetail.activity_info.users_num.toString(),activitiesDetail.activity_info.users_limit.toString())
            //底部状态
            if (activitiesDetail.activity_info.can_signup == 1 || activitiesDetail.activity_info.status == 3) {
                binding.bottomLayout.visibility = View.GONE
            } else  {
                if (activitiesDetail.usertype_in_group == 1 || activitiesDetail.usertype_in_group == 2) {
                    binding.bottomLayout.visibility = View.GONE
                }else {
                    binding.bottomLayout.visibility = View.VISIBLE
                    if (activitiesDetail.signup_status == 0 && (activitiesDetail.activity_info.status == 1 || activitiesDetail.activity_info.status == 2)) {
                        binding.bottomBtn.setBackgroundResource(R.drawable.rect_2c2d2e_r10)
                        binding.bottomBtn.text = getString(R.string.Text_2190_L)
                        binding.bottomBtn.isEnabled = true
                    } else if (activitiesDetail.signup_status == 1) {
                        binding.bottomBtn.setBackgroundResource(R.drawable.rect_7c828c_r10)
                        binding.bottomBtn.text = getString(R.string.Text_2203_L)
                        binding.bottomBtn.isEnabled = false
                    } else if (activitiesDetail.signup_status == 3) {
                        binding.bottomBtn.setBackgroundResource(R.drawable.rect_7c828c_r10)
                        binding.bottomBtn.text = getString(R.string.Text_2202_L)
                        binding.bottomBtn.isEnabled = false
                    }
                }

            }
        })
        // Each delivery replaces the adapter data after the header. Only the first delivery
        // applies the scroll and input options taken from the intent.
        viewModel.listEvent.observe(this) { value ->
            if (isFinishing) {
                return@observe
            }
            binding.refreshLayout.finishRefresh()
            val adapter = binding.rvArticleComments.adapter as ActivitiesDetailAdapter
            adapter.setNewInstance(value as MutableList<Any>?)
            if (firstLoad) {
                firstLoad = false
                if (scrollToComment) {
                    scrollToComments(value!!)
                }
                if (showInputOnOpen) {
                    // The 450 ms delay lets the list settle before the input bar appears, and the
                    // isFinishing check skips it if the page is closing.
                    binding.detailBottomView.postDelayed(Runnable {
                        if (isFinishing) {
                            return@Runnable
                        }
                        binding.detailBottomView.visibility = View.VISIBLE
                        binding.detailBottomView.showActionBar()
                    }, 450)
                }
            }
        }

        // Only the counters and the recommend flag are merged into the current detail, instead of
        // replacing it. The header action bar is then rebound with the merged values.
        viewModel.detailLiveData.observe(this) { value ->
            binding.refreshLayout.finishRefresh()
            activitiesDetail.commentsNum = value!!.commentsNum
            activitiesDetail.agrees = value.agrees
            activitiesDetail.shares = value.shares
            activitiesDetail.setis_recommend_group(value.is_recommend_in_group)
            headerBinding.abvBottom.bind(activitiesDetail, true, true)
        }

        // Every delivery marks load-more as having no more data. A null or empty page leaves the
        // list untouched.
        viewModel.commentEvent.observe(this) { value ->
            if (isFinishing) {
                return@observe
            }
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
            if (value != null && value.isNotEmpty()) {
                val adapter = binding.rvArticleComments.adapter as ActivitiesDetailAdapter
                val oldList = adapter.data
                // Footer items are removed before new comments are appended, so a footer is never
                // left in the middle of the list.
                val footers = oldList.filterIsInstance<CommentFooterItem>()
                if (footers.isNotEmpty()) {
                    oldList.removeAll(footers)
                }
                if (oldList.isNotEmpty()) {
                    // The old last row loses its isLast flag, either on the comment itself or, for
                    // a child comment, on its parent, so that only the appended rows can end the
                    // list.
                    val last = oldList.last()
                    Logger.d(logTagSelf, "last=" + last)
                    if (last is ChildCommentBean) {
                        last.parent?.isLast = false
                    } else if (last is CommentBean) {
                        last.isLast = false
                    }
                }
                oldList.addAll(value.filterNotNull())
                adapter.notifyDataSetChanged()
            }
        }



        //观察者
        LiveEventBus.get("key_detail_empty_btn_click").observe(this, Observer { item->
            onEmptyButtonClick(item as CommentFooterItem)
        })
        LiveEventBus.get("KEY_COLLECT_ARTICLE").observe(this, Observer { item->
            onCollectArticleResult(item as Pair<*, *>)
        })
        LiveEventBus.get("LOGOFF_USER").observe(this, Observer { item->
            onLogoffUser(item as Boolean)
        })
        LiveEventBus.get("isFinishReading").observe(this, Observer { item->
            onReadingFinished(item as Boolean)
        })
        LiveEventBus.get("BLOCK_USER").observe(this, Observer { item->
            handleBlockUser(this,item as Boolean)
        })
        LiveEventBus.get("REPORT_CONTENT").observe(this, Observer { item->
            handleReportResult(this,item as Boolean)
        })
        // The value itself is ignored. Each delivery runs the delayed scroll check on the current
        // list.
        viewModel.loadingLiveData.observe(this) { value ->
            if (isFinishing) {
                return@observe
            }
            val adapter = binding.rvArticleComments.adapter as ActivitiesDetailAdapter
            scrollToComments(adapter.data)
        }
        LiveEventBus.get("POST_COMMENT").observe(this, Observer { item->
            handlePostCommentResult(this,item as Boolean)
        })
        LiveEventBus.get("REMOVE_COMMENT").observe(this, Observer { item->
            onRemoveComment(item as CommentBean)
        })
        LiveEventBus.get("key_comment_click").observe(this, Observer { item->
            onCommentClick(item as Pair<*,*>)
        })

        // While the keyboard is shown, the input view gets bottom padding equal to the keyboard
        // height so it stays above it. Hiding the keyboard resets the padding to 0.
        KeyboardListenerUtils.register(this,object : KeyboardListenerUtils.KeyboardListener{
            override fun onKeyboardHide(height: Int) {
                Logger.d(logTagSelf, "键盘隐藏 $height")
                binding.detailBottomView.inputView.setPadding(0, 0, 0, 0)
            }

            override fun onKeyboardShow(height: Int) {
                Logger.d(logTagSelf, "键盘显示 $height")
                binding.detailBottomView.inputView.setPadding(0, 0, 0, height)
            }

        })
    }

    private fun onCommentClick(pair: Pair<*, *>) {
        // Any "key_comment_click" event makes the bottom view visible.
        binding.detailBottomView.visibility = View.VISIBLE
    }

    private fun onRemoveComment(it: CommentBean) {
        // A removed comment triggers refreshActivity for this activity instead of removing the row
        // locally.
        viewModel.refreshActivity(activityId)
    }

    /**
     * Tracks finishReading only when the event carries true.
     */
    private fun onReadingFinished(success : Boolean) {
        if (success) {
            StatisticTracker.tracker.trackEvent(
                "finishReading",
                activityId,
                3
            )
        }
    }

    /**
     * A false payload leaves loggedOff unchanged. Once it is set, nothing here sets it back.
     */
    private fun onLogoffUser(success:Boolean) {
        if (success){
            loggedOff = true
        }
    }

    /**
     * Acts only when the event's id equals articleId and a status is present. Status 2 is tracked
     * as favorite, and any other status as unfavorite. The local flag is flipped with
     * toggleCollect instead of being read from the status. Example: (123, status 2) with articleId
     * 123 tracks favorite, shows C_50_L, and flips the icon to collected.
     */
    private fun onCollectArticleResult(pair:Pair<*,*>) {
        if (pair.second != null && articleId == (pair.first as Number).toInt() ) {
            if ((pair.second as PostStatus?)?.currentStatus == 2) {
                StatisticTracker.tracker.trackContentAction(
                    "favorite",
                    activityId,
                    3
                )
            } else {
                StatisticTracker.tracker.trackContentAction(
                    "unfavorite",
                    activityId,
                    3
                )
            }
            ToastUtils.showRes(
                if ((pair.second as PostStatus?)?.currentStatus == 2) R.string.C_50_L else R.string.C_51_L
            )
            activitiesDetail.toggleCollect()
            updateCollectIcon()
        }
    }
    /**
     * Shows the bottom view and opens its action bar so the user can start a comment.
     */
    private fun onEmptyButtonClick(it: CommentFooterItem) {
        ViewVisibilityUtils.visible(binding.detailBottomView)
        binding.detailBottomView.showActionBar()
    }


    /**
     * The payload is ignored. Any "refreshactivities" event reloads the activity.
     */
    private fun onActivityRefreshed(success: Boolean) {
        viewModel.loadActivity(activityId)
    }

    /**
     * c == 1 sends is_recommend 2, and any other value sends 1. Each case has its own toast, and a
     * success refreshes the detail so the new flag is read back.
     */
    override fun recomment(c: Int) {
        //推荐
        StatisticTracker.tracker.trackContentAction(
            "recommend",
            activityId,
            3
        )
        val map = HashMap<String, Any>()
        map["post_id"] = activitiesDetail.id
        map["is_recommend"] = if (c == 1) 2 else 1
        CircleApi.setRecommend(map, object : HttpCallback<String>() {
            override fun onSuccess(result: HttpResult<String>) {
                if (isFinishing) {
                    return
                }
                if (c == 1) {
                    ToastUtils.show(getString(R.string.Text_2194_L))
                } else {
                    ToastUtils.show(getString(R.string.Text_2195_L))
                }
                viewModel.refreshActivity(activityId)
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                showMessage(msg)
            }
        })
    }

    /**
     * The delete event is tracked before confirmation, so it is recorded even if the user cancels.
     * The confirm callback runs deleteActivity.
     */
    override fun remove() {
        //删除
        StatisticTracker.tracker.trackEvent(
            "delete",
            activitiesDetail.id,
            3
        )
        ArticleActionHandler.confirmDelete(
            this,
            activitiesDetail.isArticle
        ) {
            deleteActivity(activitiesDetail.id)
        }
    }

    /**
     * The outcome returns through the "REPORT_CONTENT" event, which handleReportResult shows.
     */
    override fun report(reasonId: Int) {
        StatisticTracker.tracker.trackReport(this, activityId, 3, reasonId)
        articleViewModel.reportContent(
            activityId,
            1,
            reasonId
        )
    }

    override fun share() {
        StatisticTracker.tracker.trackContentAction(
            "share",
            articleId,
            3
        )
        // The result toast is skipped for the copy channel. shareArticle and trackShare run on
        // every callback, whether it succeeded or failed.
        share(this,activitiesDetail.title, ImageUrlUtils.appendQuality(activitiesDetail.coverImage), activitiesDetail.getShareDesc(this), activitiesDetail.sharesUrl) { success, platform ->
            if (platform != ShareChannel.COPY) {
                if (success) {
                    ToastUtils.show(resources.getString(R.string.B2_8_Text_01))
                } else {
                    ToastUtils.show(resources.getString(R.string.B2_8_Text_02))
                }
            }
            articleViewModel.shareArticle(activityId)
            StatisticTracker.tracker.trackShare(
                activityId,
                3,
                success,
                SharePlatformMapper.map(platform)
            )
        }
    }

    /**
     * These create-methods hand the base comment class the input view, bottom bar and list that
     * live in this layout.
     */
    override fun createInputView(): CommentInputView {
        return binding.detailBottomView.inputView
    }
    override fun createBottomView(): ArticleDetailBottomView? {
        return binding.detailBottomView
    }

    override fun createRecyclerView(): RecyclerView {
        return binding.rvArticleComments
    }

    override fun createViewBinding(): BbsAcitivitiesDetailActivityBinding {
        return BbsAcitivitiesDetailActivityBinding.inflate(layoutInflater)
    }

    /**
     * When group_info.is_join is 2, an exit confirmation is shown. Otherwise a join is requested.
     * Both paths share one callback, which reloads the page on success.
     */
    override fun joined(isJoined: Boolean) {
        val callback: HttpCallback<JoinCircleBean> = object : HttpCallback<JoinCircleBean>() {
            override fun onError(msg: String, code: Int) {
                Logger.d("JoinedRequest：", msg)
            }

            override fun onSuccess(result: HttpResult<JoinCircleBean>) {
                if (isFinishing) {
                    return
                }
                // applyJoin is tracked when the join request is sent (applyJoin and
                // JoinCircleConfirmListener), so only an exit is tracked here.
                if (result.data?.current_status == 2) {
                    ToastUtils.showRes(R.string.Text_2170_L)
                } else {
                    ToastUtils.showRes(R.string.Text_2176_L)
                    StatisticTracker.tracker.trackGroupAction(
                        "exit",
                        activitiesDetail.group_info?.id ?: 0
                    )
                }
                loadPageData()
            }
        }
        if (activitiesDetail.group_info?.is_join == 2) {
            showJoinCircleDialog(callback)
        } else {
            applyJoin(activitiesDetail.group_info?.id ?: 0, callback)
        }
    }

    /**
     * The left button only dismisses. The right button sends the exit request with the group id,
     * or 0, and then dismisses.
     */
    private fun showJoinCircleDialog(callback: HttpCallback<JoinCircleBean>) {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(getString(R.string.Text_2193_L))
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.A_169_C_12)
        dialog.setButtonListener(object : TwoButtonDialog.TwoButtonListener {
            override fun onLeftClick(view: View) {
                dialog.dismiss()
            }

            override fun onRightClick(view: View) {
                CircleApi.exitCircle(activitiesDetail.group_info?.id ?: 0, callback)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * If the group's city is unknown or differs from the user's city, a confirmation dialog
     * appears and JoinCircleConfirmListener sends the request after the user agrees. If the cities
     * match, the request is sent at once and applyJoin is tracked.
     */
    private fun applyJoin(groupId: Int, callback: HttpCallback<JoinCircleBean>) {
        val city_code = activitiesDetail.group_info?.city_code
        val currentCityCode = UserStore.getInstance().cityCode
        if (city_code == null || city_code != currentCityCode) {
            val dialog = TwoButtonMsgDialog(this)
            dialog.titleView.text = getString(R.string.B_151_C_12)
            dialog.messageView.text = getString(R.string.Text_2237_L)
            dialog.getMessageView().visibility = View.VISIBLE
            dialog.setButtonListener(JoinCircleConfirmListener(groupId, callback))
            dialog.show()
            return
        }
        CircleApi.applyJoin(groupId, callback)
        StatisticTracker.tracker.trackGroupAction("applyJoin", groupId)
    }

    /**
     * Valid content images are shown with the cover inserted at index 0, and the viewer opens on
     * currentUrl. If currentUrl is not in that list, indexOf gives -1. With no content images,
     * only currentUrl is shown.
     */
    private fun previewImages(contentImages: Array<String>?, currentUrl: String) {
        if (contentImages != null && contentImages.isNotEmpty()) {
            val list:ArrayList<String> = ArrayList()
            contentImages.forEach {
                // Drops content URLs that ImageUrlUtils rejects.
                if(ImageUrlUtils.isValid(it)){
                    list.add(it)
                }
            }
            // The cover goes in after filtering, so it skips the validity check. Example: [a, bad,
            // b] with bad rejected becomes [cover, a, b], and currentUrl b opens at index 2.
            list.add(0,activitiesDetail.coverImage)
            IntentUtils.previewImages(this, list, list.indexOf(currentUrl), true)
        } else {
            val images = arrayListOf(currentUrl)
            IntentUtils.previewImages(this, images, 0, true)
        }
        // Tracked for both branches, keyed by activityId.
        StatisticTracker.tracker.trackEvent("viewPicture",
            activityId,
            3)
    }

    /**
     * Official sign-up path. On success the button's text and background are updated in place
     * without reloading the detail. On error only the server message is shown.
     */
    private fun applyOfficialSignUp(postId: Int) {
        val callback: HttpCallback<Int> = object : HttpCallback<Int>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: HttpResult<Int>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.show(getString(R.string.Text_2202_L))
                binding.bottomBtn.text = getString(R.string.Text_2203_L)
                binding.bottomBtn.setBackgroundResource(R.drawable.rect_7c828c_r10)
            }
        }
        ActivityApi.applyOfficialSignUp(HashMap<String, Any>().apply {
            put("post_id", postId)
            put("city_code", UserStore.getInstance().cityCode)
        }, callback)
    }

    /**
     * Returns early when ActivityUtils.isLoginRequired reports that a login is needed. Official
     * posts (1) show a loading dialog and sign up directly, server-checked posts (2) go through
     * checkSignUp with the user's city, and any other value does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bottomBtn -> {
                if(ActivityUtils.isLoginRequired(this)){
                    return
                }
                when (activitiesDetail.getIsOfficial()) {
                    1 -> {
                        showLoadingDialog()
                        applyOfficialSignUp(activitiesDetail.activity_info.post_id)
                    }

                    2 -> checkSignUp(UserStore.getInstance().cityCode)
                }
            }
        }
    }

    /**
     * Holds the group id and callback while the city-mismatch dialog is open. The left button does
     * nothing here, and the right button sends the join request.
     */
    class JoinCircleConfirmListener(private val mCircleId: Int,private val listener:HttpCallback<JoinCircleBean>) : TwoButtonDialog.TwoButtonListener{
        override fun onLeftClick(view: View) {

        }

        override fun onRightClick(view: View) {
            CircleApi.applyJoin(mCircleId,listener)
        }

    }
}
