/*
 * Shows one ride-blog article with its author header, follow and like state, cover, title, place,
 * date, view count, web content and a short list of top comments, and lets the reader post
 * comments or reply to one. The base activity supplies the article bean and drives the flow:
 * createContentView inflates the binding, initViews and bindListeners style and wire it, and
 * onArticleLoaded fills the page once data arrives. Comment input uses one shared edit box whose
 * target, selectedComment, decides whether send posts a top-level comment or a reply.
 * Comment-count changes are mirrored into the bean, the count label and an EventBus event, and
 * incoming events for the same article id update the count or close the page.
 */
package com.vallaren.cloud.modules.zone

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.image.ImageLoader
import base.lib.image.listener.ImageLoadListener
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.account.UserManager
import com.vallaren.cloud.databinding.ZoneArticleBrowseActivityBinding
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.launch.AppLaunchChecker
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.user.bean.UserIdentity
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.modules.zone.view.CommentItemView
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.keyboard.KeyboardUtils
import com.vallaren.view.TopicTextView
import com.vallaren.view.filter.LengthInputFilter
import toast.ToastUtils
import java.text.MessageFormat
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleBrowseActivity : ArticleBrowseBaseActivity(), View.OnClickListener {
    private lateinit var viewBinding: ZoneArticleBrowseActivityBinding
    /**
     * Target of the shared input box; null means the next send posts a top-level comment,
     * otherwise a reply to this comment, and its inputComment field holds the unsent draft for it.
     */
    private var selectedComment: RideBlogCommentBean? = null
    /**
     * Item view of the comment being replied to; replyComment appends the new reply to it on
     * success and then clears it.
     */
    private var selectedCommentItemView: CommentItemView? = null
    /**
     * Hint read from the layout in initViews, restored whenever the box switches back from a reply
     * to a top-level comment.
     */
    private var defaultCommentHint: CharSequence? = null
    /**
     * Set while a send request is in flight and cleared in both callbacks, so a second tap on send
     * cannot start another request.
     */
    private var isCommentPending = false
    /**
     * Never assigned in this class, so it stays false unless changed elsewhere; when true,
     * initViews, comment items and the lazily inflated comment views switch to dark colours.
     */
    private var isDarkTheme = false
    // 评论列表控件
    private var articleCommentListView: View? = null
    /**
     * Item container inside the inflated comment-list stub; it stays null until updateCommentList
     * first sees a non-empty list, and addCommentItem relies on it being set.
     */
    private var commentListLayout: LinearLayout?= null
    // 评论空列表控件(评论为空状态)
    private var articleCommentEmptyView:View? = null

    /**
     * prepareContentView runs before the binding is inflated, and viewBinding is only usable after
     * this method returns.
     */
    override fun createContentView(): View? {
        prepareContentView()
        viewBinding = ZoneArticleBrowseActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun initViews() {
        super.initViews()
        Logger.i(TAG3, "initViews")
        // Hint captured before anything replaces it with a "reply to" hint.
        defaultCommentHint = viewBinding.articleCommentEditText.hint
        // With a translucent status bar, the title bar grows by the status-bar height and pads its
        // content down by the same amount; for example a 48px bar with a 24px status bar becomes
        // 72px tall with 24px top padding.
        if (isStatusTranslucent) {
            val statusBarHeight = statusBarHeight
            var params = viewBinding.titleBarLayout.layoutParams
            params.height += statusBarHeight
            viewBinding.titleBarLayout.setPadding(0, statusBarHeight, 0, 0)

            params = viewBinding.rideBlogImageLayout.layoutParams
            val marginParams = params as ViewGroup.MarginLayoutParams
            // Reads the already enlarged height, so the image area starts exactly below the taller
            // title bar (72px in the example above).
            marginParams.topMargin = viewBinding.titleBarLayout.layoutParams.height
        }
        if (isDarkTheme) {
            val whiteColor = ViewUtils.getColor(applicationContext, R.color.i_white)
            viewBinding.apply {
                contentRootView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_292929))
                lineView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_222222))
                articleTitleTv.setTextColor(whiteColor)
                articleToInputCommentTv.setTextColor(whiteColor)
                articleCommentEditText.setTextColor(whiteColor)
                inputCommentLayout.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.l_black))
                articleContentWebView.setBackgroundColor(whiteColor)
            }
        } else {
            // Colour 0 is fully transparent, so the light theme lets the page background show
            // through the web view.
            viewBinding.articleContentWebView.setBackgroundColor(0)
        }
        val displayMetrics = resources.displayMetrics
        // Only in portrait, the cover keeps a 16:9 shape from the screen width; integer maths
        // truncates, so a 1080px width gives 1080*9/16 = 607px.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            val layoutParams = viewBinding.coverImage.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = displayMetrics.widthPixels * 9 / 16
        }
        val sdk = Build.VERSION.SDK_INT
        if (sdk <= 24) {
            // API 24 及以下使用软件渲染
            viewBinding.articleContentScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // 文章标题高亮文字颜色
        viewBinding.articleTitleTv.setLightTextColor(ViewUtils.getColor(applicationContext, R.color.i_blue))
        // Visitors cannot follow, open the menu or comment; the bottom bar is INVISIBLE rather
        // than GONE, so it still keeps its space, and the image area's bottom margin is removed.
        val isVisitor = UserManager.getInstance().isVisitor
        if (isVisitor) {
            // 如果是访客
            ViewUtils.setVisibility(viewBinding.followBtn, View.GONE)
            ViewUtils.setVisibility(viewBinding.articleMoreBtn, View.GONE)
            ViewUtils.setVisibility(viewBinding.inputCommentContainer, View.GONE)
            ViewUtils.setVisibility(viewBinding.bottomLayout, View.INVISIBLE)
            val layoutParams = viewBinding.rideBlogImageLayout.layoutParams
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            marginParams.bottomMargin = 0
        }
    }

    /**
     * While the input panel is shown, any touch outside inputCommentLayout (compared in raw screen
     * coordinates) closes the panel and keyboard and copies the typed text into the placeholder
     * line, so the draft stays visible; the event is still dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        if (viewBinding.inputCommentContainer.visibility == View.VISIBLE) {
            if (!isTouchInside(viewBinding.inputCommentLayout, ev.rawX.toInt(), ev.rawY.toInt())) {
                viewBinding.inputCommentContainer.visibility = View.INVISIBLE
                ViewUtils.hideSoftKeyboard(viewBinding.articleCommentEditText)
                viewBinding.articleToInputCommentTv.text = viewBinding.articleCommentEditText.text
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun bindListeners() {
        super.bindListeners()
        // Registration here is paired with unregister in unbindListeners; between them
        // onArticlePropUpdateEvent receives article events.
        EventBus.getDefault().register(this)
        viewBinding.apply {
            articleBrowseCloseBtn.setOnClickListener(this@ArticleBrowseActivity)
            articleMoreBtn.setOnClickListener(this@ArticleBrowseActivity)

            userTopHeadImgView.setOnClickListener(this@ArticleBrowseActivity)
            userTopNameTv.setOnClickListener(this@ArticleBrowseActivity)
            followBtn.setOnClickListener(this@ArticleBrowseActivity)
            coverImage.setOnClickListener(this@ArticleBrowseActivity)

            articlePoiTv.setOnClickListener(this@ArticleBrowseActivity)
            articleTitleTv.setOnTopicClickListener(object : TopicTextView.OnTopicClickListener {
                override fun onTopicClick(topic: String) {
                    Logger.d(TAG3, "Topic: $topic")
                    // 去掉首尾字符得到话题名称
                    val topicName = topic.substring(1, topic.length - 1)
                    Navigator.openTopic(applicationContext, topicName)
                }
            })

            rideBlogCommentCountTv.setOnClickListener(this@ArticleBrowseActivity)
            articlePraiseCountTv.setOnClickListener(this@ArticleBrowseActivity)

            articleToInputCommentTv.setOnClickListener(this@ArticleBrowseActivity)
            articleSendCommentBtn.setOnClickListener(this@ArticleBrowseActivity)
            // Caps the comment text at 255 units of whatever LengthInputFilter counts.
            articleCommentEditText.filters = arrayOf(LengthInputFilter(255))
        }
        viewBinding.articleCommentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Send is enabled for any non-empty text, including whitespace only, and dimmed to 40%
            // opacity when the box is empty.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    viewBinding.articleSendCommentBtn.isEnabled = false
                    viewBinding.articleSendCommentBtn.alpha = 0.4f
                } else {
                    viewBinding.articleSendCommentBtn.isEnabled = true
                    viewBinding.articleSendCommentBtn.alpha = 1.0f
                }
            }
        })
        KeyboardUtils.setOnKeyboardChangeListener(this, object : KeyboardUtils.OnKeyboardChangeListener {
            override fun onKeyboardShow(height: Int) {
                Logger.d(TAG3, "键盘显示 $height")
                val inputCommentLayout = viewBinding.inputCommentLayout
                // Bottom padding equal to the keyboard height lifts the input row above the
                // keyboard; onKeyboardHide resets it to 0.
                inputCommentLayout.setPadding(0, 0, 0, height)
            }

            override fun onKeyboardHide(height: Int) {
                Logger.d(TAG3, "键盘隐藏 $height")

                viewBinding.inputCommentLayout.setPadding(0, 0, 0, 0)
                // Closing the keyboard also closes the panel, and when a reply target exists its
                // draft is saved into the bean so reopening that same comment restores the text.
                viewBinding.inputCommentContainer.visibility = View.INVISIBLE
                val inputComment = viewBinding.articleCommentEditText.text.toString()
                if (selectedComment != null) {
                    selectedComment?.inputComment = inputComment
                }
            }
        })
    }

    /**
     * Undoes the EventBus registration and click listeners set in bindListeners; the topic
     * listener, text watcher, keyboard listener and input filter are left in place.
     */
    override fun unbindListeners() {
        super.unbindListeners()
        EventBus.getDefault().unregister(this)
        viewBinding.apply {
            articleBrowseCloseBtn.setOnClickListener(null)
            articleMoreBtn.setOnClickListener(null)

            userTopHeadImgView.setOnClickListener(null)
            userTopNameTv.setOnClickListener(null)
            followBtn.setOnClickListener(null)
            coverImage.setOnClickListener(null)

            articlePoiTv.setOnClickListener(null)

            rideBlogCommentCountTv.setOnClickListener(null)
            articlePraiseCountTv.setOnClickListener(null)

            articleToInputCommentTv.setOnClickListener(null)
            articleSendCommentBtn.setOnClickListener(null)
        }
    }

    /**
     * checkNotDeleted gates the counts and the article body, while the author header, identity
     * icons and follow button are filled in either case.
     */
    override fun onArticleLoaded() {
        val isSuccess = checkNotDeleted()
        if (isSuccess) {
            viewBinding.apply {
                articlePraiseCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().likeCount, false)
                // Only the liked state is set here; the unliked icon and colour come from the
                // layout, while onLikeStatusChanged sets both states.
                if (getArticleBean().isIspraised) {
                    // 已点赞用不同的图标
                    articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                        ViewUtils.getDrawable(applicationContext, R.mipmap.icon_like),
                        null, null, null
                    )
                    articlePraiseCountTv.setTextColor(
                        ViewUtils.getColor(applicationContext, R.color.color_ff2f23)
                    )
                }
                rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
            }
        }

        viewBinding.apply {
            // 作者名称
            val authorName = if (TextUtils.isEmpty(getArticleBean().username))
                // An empty or null username falls back to a fixed string resource.
                resources.getString(R.string.B26_Title_02_36) else getArticleBean().username
            userTopNameTv.text = authorName
            // 作者头像
            if (!TextUtils.isEmpty(getArticleBean().userImg)) {
                // 图片大小
                val width = userTopHeadImgView.layoutParams.width
                // The avatar URL is resized to a square of the view's layout width, with the
                // default portrait as placeholder; an empty userImg leaves the layout's image
                // untouched.
                ImageLoader.getInstance().load(
                    this@ArticleBrowseActivity,
                    ImageUrlUtils.getResizedUrl(getArticleBean().userImg, 100, width, width),
                    userTopHeadImgView,
                    R.mipmap.user_head_portrait_default_image_light)
            }
            // 作者简介
            if (!TextUtils.isEmpty(getArticleBean().userdesc)) {
                userTopSignatureTv.text = getArticleBean().userdesc
            }
        }

        // 用户身份
        if (!getArticleBean().userIdentityList.isNullOrEmpty()) {
            val iconSize = DensityUtils.dp2px(applicationContext, 16f)
            // Each identity with a non-empty icon adds a 16dp square image to the name row; index
            // counts skipped entries too, so the 6dp left margin applies only if the first entry
            // has an icon, and every later one gets 4dp.
            getArticleBean().userIdentityList.forEachIndexed { index, item: UserIdentity? ->
                if (!TextUtils.isEmpty(item?.icon)) {
                    val imageView = AppCompatImageView(applicationContext)
                    val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
                    if (index == 0) {
                        layoutParams.leftMargin = DensityUtils.dp2px(applicationContext, 6f)
                    } else {
                        layoutParams.leftMargin = DensityUtils.dp2px(applicationContext, 4f)
                    }
                    imageView.layoutParams = layoutParams
                    viewBinding.userNameAndIdLayout.addView(imageView)
                    ImageLoader.getInstance().load(this@ArticleBrowseActivity,
                        ImageUrlUtils.getSizedUrl(item!!.icon, iconSize, iconSize),
                        imageView)
                }
            }
        }

        // Follow state is refreshed even for a deleted article, so the button's visibility always
        // matches the current user.
        onFollowStatusChanged()

        if (isSuccess) {
            bindArticleContent()
        }
    }

    /**
     * Checked in order: visitor, then the reader's own article, then a blacklisted author all hide
     * the button; otherwise it shows the followed icon for isFollow 1 or 2 and the to-follow icon
     * for any other value.
     */
    override fun onFollowStatusChanged() {
        val isVisitor = UserManager.getInstance().isVisitor
        if (isVisitor) {
            // 如果是未登录，则不显示关注按钮
            viewBinding.followBtn.visibility = View.GONE
        } else {
            // 需要处理关注按钮
            val isOwner = isOwnArticle()
            if (isOwner) {
                // 作者自己不能关注自己
                viewBinding.followBtn.visibility = View.GONE
            } else {
                if (getArticleBean().isBlack) {
                    // 如果已经将用户拉黑，就直接将关注按钮隐藏
                    viewBinding.followBtn.visibility = View.GONE
                } else {
                    viewBinding.followBtn.visibility = View.VISIBLE
                    // 如果已关注，显示已关注图标
                    if (getArticleBean().isFollow == 2 || getArticleBean().isFollow == 1) {
                        viewBinding.followBtn.setImageResource(R.mipmap.icon_followed_yellow)
                    } else {
                        viewBinding.followBtn.setImageResource(R.mipmap.icon_to_follow_white)
                    }
                }
            }
        }
    }

    /**
     * Redraws the like count and sets both icon states, so it can be called after each like
     * toggle.
     */
    override fun onLikeStatusChanged() {
        viewBinding.apply {
            articlePraiseCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().likeCount, false)
            if (getArticleBean().isIspraised) {
                // 已点赞用不同的图标
                articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                    ViewUtils.getDrawable(applicationContext, R.mipmap.icon_like),
                    null, null, null)
                articlePraiseCountTv.setTextColor(
                    ViewUtils.getColor(applicationContext, R.color.color_ff2f23))
            } else {
                // 恢复普通图标
                articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                    ViewUtils.getDrawable(applicationContext, R.mipmap.icon_unlike),
                    null, null, null)
                articlePraiseCountTv.setTextColor(
                    ViewUtils.getColor(applicationContext, R.color.d_gray_100))
            }
        }
    }


    /**
     * Called only after checkNotDeleted passes; updateCommentList must run before the loop below,
     * since it inflates the list stub and sets commentListLayout, which addCommentItem then uses.
     */
    private fun bindArticleContent() {
        // 文章封面图
        if (TextUtils.isEmpty(getArticleBean().coverImg)) {
            ViewUtils.setVisibility(viewBinding.coverImage, View.GONE)
        } else {
            ImageLoader.getInstance().load(
                this,
                ImageUrlUtils.getImageUrl(getArticleBean().coverImg),
                viewBinding.coverImage,
                R.drawable.d_gray100_img,
                R.mipmap.image_error,
                object : ImageLoadListener {
                    override fun onResourceReady(resource: Drawable?) {
                    }

                    override fun onLoadFailed(e: Exception?) {
                        // On failure the cover switches to CENTER_INSIDE, so the error image is
                        // shown scaled down to fit, not cropped.
                        viewBinding.coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }

                })
        }
        // 文章标题
        viewBinding.articleTitleTv.setFormatText(getArticleBean().title)
        // 文章POI
        if (TextUtils.isEmpty(getArticleBean().poiId)) {
            ViewUtils.setVisibility(viewBinding.articlePoiTv, View.GONE)
        } else {
            ViewUtils.setVisibility(viewBinding.articlePoiTv, View.VISIBLE)
            viewBinding.articlePoiTv.text = getArticleBean().poi
        }
        // 文章发布日期
        if (getArticleBean().date > 0) {
            viewBinding.articleDateTv.text = DateUtils.formatDate(getArticleBean().date, DateUtils.getFormat("MM-dd HH:mm"))
        } else {
            viewBinding.articleDateTv.text = "-"
        }
        // View count is the label string, a space, then the count formatted with the flag set to
        // true, unlike the like and comment counts.
        viewBinding.articleViewsCountTv.text =  resources.getString(R.string.Text_1063_L) +
                " " + RideBlogManager.formatCount(applicationContext, getArticleBean().views, true)

        // 文章内容
        setupWebView(viewBinding.articleContentWebView, getArticleBean().content ?: "")

        // 绑定评论列表
        updateCommentList(getArticleBean().comments)
        if (!getArticleBean().comments.isNullOrEmpty()) {
            for (commentBean in getArticleBean().comments) {
                addCommentItem(commentBean)
            }
        }
    }

    override fun onClick(v: View?) {
        // Null views and clicks rejected by ViewUtils.isFastClick are ignored, so a quick double
        // tap runs a handler only once.
        if (v == null || ViewUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.articleBrowseCloseBtn -> {
                finish()
            }
            R.id.articleMoreBtn -> {
                // 显示操作菜单
                showActionDialog()
            }
            R.id.userTopHeadImgView, R.id.userTopNameTv -> {
                // 进入作者的个人中心
                openAuthorZone()
            }
            R.id.followBtn -> {
                // 关注事件
                confirmFollow(viewBinding.userTopNameTv.text)
            }
            R.id.coverImage -> {
                showImagePreview(getArticleBean().coverImg)
            }
            R.id.articlePoiTv -> {
                Navigator.openPoi(applicationContext,
                    getArticleBean().poiId ?: "", getArticleBean().poi ?: "")
            }

            // articleCommentMoreBtn gets this listener in updateCommentList, not bindListeners;
            // navigation is skipped when AppLaunchChecker blocks or the article id is empty.
            R.id.articleCommentMoreBtn, R.id.rideBlogCommentCountTv -> {
                // 更多评论，或点击评论数量，都进入评论列表页
                if (AppLaunchChecker.isBlocked(applicationContext)) {
                    return
                }
                if (TextUtils.isEmpty(getArticleBean().id)) {
                    return
                }
                Navigator.openCommentList(applicationContext, getArticleBean().id)
            }
            R.id.articlePraiseCountTv -> {
                // 点赞事件
                likeArticle()
            }
            // articleAddCommentBtn is the empty-state button wired in updateCommentList; both
            // entries open the box for a top-level comment.
            R.id.articleToInputCommentTv, R.id.articleAddCommentBtn -> {
                // 弹出输入键盘
                if (AppLaunchChecker.isBlocked(applicationContext)) {
                    return
                }
                // Text is cleared only when switching away from a reply target, so an unsent
                // top-level draft stays in the box between openings.
                if (null != selectedComment) viewBinding.articleCommentEditText.setText("")
                viewBinding.articleCommentEditText.hint = defaultCommentHint
                selectedComment = null
                selectedCommentItemView = null
                ViewUtils.setVisibility(viewBinding.inputCommentContainer, View.VISIBLE)
                // 延时弹出键盘
                handler.postDelayed({ focusCommentInput(this@ArticleBrowseActivity) }, 50)
            }
            R.id.articleSendCommentBtn -> {
                // The target chosen by the last onCommentContentClick or top-level opening decides
                // which request is sent.
                if (selectedComment != null) {
                    // 回复选中的评论
                    replyComment(selectedComment!!.id)
                } else {
                    postComment()
                }
            }
        }
    }

    /**
     * Callback from a CommentItemView when its content is tapped; it makes that comment the reply
     * target.
     */
    override fun onCommentContentClick(comment: RideBlogCommentBean, commentItemView: CommentItemView) {
        Logger.d(TAG3, "onCommentContentClick")
        if (AppLaunchChecker.isBlocked(applicationContext)) {
            return
        }
        // Only when the target changes is the box refilled from that comment's saved draft;
        // tapping the same comment again keeps the current text.
        if (selectedComment?.id != comment.id) {
            selectedComment = comment
            viewBinding.articleCommentEditText.setText(selectedComment?.inputComment ?:"")
        }
        selectedCommentItemView = commentItemView
        ViewUtils.setVisibility(viewBinding.inputCommentContainer, View.VISIBLE)
        // 延时弹出键盘
        handler.postDelayed({ focusCommentInputAfterClick(this@ArticleBrowseActivity) }, 50)
        // The hint becomes the formatted reply string with the comment author's name inserted.
        viewBinding.articleCommentEditText.hint = MessageFormat.format(getString(R.string.B_165_C_24), comment.name)
    }

    /**
     * 评论被删除事件
     */
    override fun onCommentDeleted(comment: RideBlogCommentBean, commentItemView: CommentItemView) {
        Logger.d(TAG3, "onCommentDeleted")
        if (AppLaunchChecker.isBlocked(applicationContext)) {
            return
        }
        // The comment is removed from both the bean's list and the layout before the count is
        // recomputed.
        getArticleBean().comments?.remove(comment)
        commentListLayout?.removeView(commentItemView)
        // A deleted comment takes its replies with it; for example a count of 10 and a comment
        // with 3 replies gives max(10 - 1 - 3, 0) = 6, while the branches without replies subtract
        // 1 with no lower bound.
        if (comment.replyCommentList != null) {
            if (comment.replyCommentList!!.isNotEmpty()) {
                // 处理评论数量
                getArticleBean().commentCount =
                    max((getArticleBean().commentCount - 1 - comment.replyCommentList!!.size), 0)
            } else {
                getArticleBean().commentCount -= 1
            }
        } else {
            getArticleBean().commentCount -= 1
        }
        viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
        // Broadcasts event code 4 with the new count for the article id, type and author id.
        EventBus.getDefault().post(ArticlePropEvent(
            4, getArticleBean().id, getArticleBean().type, getArticleBean().userId, getArticleBean().commentCount))
        // If that was the last comment, this hides the list and shows the empty-state view.
        updateCommentList(getArticleBean().comments)
    }

    /**
     * 添加评论item
     */
    private fun addCommentItem(commentBean: RideBlogCommentBean, addToHead: Boolean = false) {
        // Inflated without a parent, and the layout's root must be a CommentItemView or the cast
        // fails; commentListLayout must already be set by updateCommentList or the !! throws.
        val view = LayoutInflater.from(this).inflate(R.layout.article_browse_hot_comment_list_item, null, false)
        val commentItemView = view as CommentItemView
        // New comments go to index 0, matching their position at the head of
        // getArticleBean().comments.
        if (addToHead) {
            commentListLayout!!.addView(commentItemView, 0)
        } else {
            commentListLayout!!.addView(commentItemView)
        }
        commentItemView.setCommentOperateListener(this)
        // This activity is the item's operate listener, which is how onCommentContentClick and
        // onCommentDeleted get called.
        commentItemView.bindComment(commentBean, isDarkTheme)
    }

    /**
     * 更新评论列表，如果评论为空，显示添加评论控件，否则显示评论列表
     */
    private fun updateCommentList(commentList: List<RideBlogCommentBean>?) {
        // Each ViewStub can be inflated only once, so each stub is inflated on first need and its
        // result kept in a field, and later calls only toggle visibility.
        if (commentList.isNullOrEmpty()) {
            // 评论列表为空时，显示添加评论控件
            ViewUtils.setVisibility(articleCommentListView, View.GONE)
            // Clearing the item views when the list becomes empty means a later list starts from
            // an empty container.
            commentListLayout?.removeAllViews()
            if (articleCommentEmptyView == null) {
                articleCommentEmptyView = (viewBinding.articleContentScrollView.findViewById<View>(R.id.articleCommentEmptyStubView) as ViewStub).inflate()
                val addCommentBtn = articleCommentEmptyView!!.findViewById<TextView>(R.id.articleAddCommentBtn)
                addCommentBtn.setOnClickListener(this)
                // 适配深色模式
                if (isDarkTheme) {
                    addCommentBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                    addCommentBtn.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }
            } else {
                ViewUtils.setVisibility(articleCommentEmptyView, View.VISIBLE)
            }
        } else {
            // 评论列表不为空时，显示评论列表
            ViewUtils.setVisibility(articleCommentEmptyView, View.GONE)
            if (articleCommentListView == null) {
                articleCommentListView = (viewBinding.articleContentScrollView.findViewById<View>(R.id.articleCommentListStubView) as ViewStub).inflate()
                val title = articleCommentListView!!.findViewById<TextView>(R.id.articleHotCommentTitleTv)
                val moreBtn = articleCommentListView!!.findViewById<View>(R.id.articleCommentMoreBtn)
                moreBtn.setOnClickListener(this)
                if (isDarkTheme) {
                    title.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                    moreBtn.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }
                // commentListLayout is assigned only here, after the list stub is first inflated.
                commentListLayout = articleCommentListView!!.findViewById<LinearLayout>(R.id.articleCommentList)
            } else {
                ViewUtils.setVisibility(articleCommentListView, View.VISIBLE)
            }
        }
    }

    /**
     * 发表评论
     */
    private fun postComment() {
        // An empty article id ends the call before any request starts.
        if (TextUtils.isEmpty(getArticleBean().id)) {
            return
        }
        showLoadingDialog()
        Logger.d(TAG3, "postComment inComment = $isCommentPending")
        // While a request is in flight a second send returns here, and the pending flag is cleared
        // in both callbacks unless the activity is finishing.
        if (isCommentPending) {
            return
        }
        isCommentPending = true
        // Text is read once before the request, so the local copy added on success matches what
        // was sent even if the box changes meanwhile.
        val comment = viewBinding.articleCommentEditText.text.toString()
        RideBlogManager.sendComment(getArticleBean().id, comment, null,
            object : ResponseCallback<String>() {
                override fun onFailure(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    isCommentPending = false
                    dismissLoading()
                    ToastUtils.showToast(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    isCommentPending = false
                    dismissLoading()
                    ToastUtils.showToast(R.string.E_357_C_24)
                    // 隐藏评论框
                    viewBinding.inputCommentContainer.visibility = View.INVISIBLE
                    ViewUtils.hideSoftKeyboard(viewBinding.articleCommentEditText)
                    viewBinding.articleToInputCommentTv.text = ""
                    viewBinding.articleCommentEditText.setText("")
                    // 评论数量+1
                    getArticleBean().commentCount += 1
                    viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
                    // 通知更新评论数
                    EventBus.getDefault().post(ArticlePropEvent(
                        4, getArticleBean().id ?: "", getArticleBean().type ?: "",
                        getArticleBean().userId ?: "", getArticleBean().commentCount))
                    // A local comment built from the current user's profile stands in for the new
                    // comment, with its id taken from the response data and its time set to now.
                    val commentBean = RideBlogCommentBean().also {
                        it.name = UserManager.getInstance().name
                        it.id = result.data
                        it.date = System.currentTimeMillis()
                        it.content = comment
                        it.userimg = UserManager.getInstance().userImg
                        it.userid = UserManager.getInstance().userId
                    }
                    // A null list is replaced by a new one stored back on the bean, so later
                    // deletions and the count check in updateCommentList see the same list.
                    val commentList = getArticleBean().comments ?: ArrayList<RideBlogCommentBean>()
                    getArticleBean().comments = commentList
                     // 将自己刚发表的评论放在最前
                    commentList.add(0, commentBean)
                    Logger.d(TAG3, "postComment success, comments.size = ${commentList.size}")
                    // When this is the first comment, updateCommentList inflates the list and sets
                    // commentListLayout before the item is added at the head.
                    updateCommentList(commentList)
                    addCommentItem(commentBean, true)
                }

            })
    }

    /**
     * 回复评论
     */
    private fun replyComment(commentId: String) {
        showLoadingDialog()
        Logger.d(TAG3, "replyComment inComment = $isCommentPending")
        if (isCommentPending) {
            return
        }
        isCommentPending = true
        val comment = viewBinding.articleCommentEditText.text.toString()
        RideBlogManager.sendComment(getArticleBean().id, comment, commentId,
            object : ResponseCallback<String>() {
                override fun onFailure(msg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    isCommentPending = false
                    dismissLoading()
                   ToastUtils.showToast(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    isCommentPending = false
                    dismissLoading()
                    ToastUtils.showToast(R.string.E_357_C_24)
                    // The reply target's saved draft and the target itself are cleared, so the
                    // next send posts a top-level comment unless another comment is tapped.
                    selectedComment?.inputComment = ""
                    selectedComment = null
                    // 隐藏评论框
                    viewBinding.inputCommentContainer.visibility = View.INVISIBLE
                    ViewUtils.hideSoftKeyboard(viewBinding.articleCommentEditText)
                    viewBinding.articleToInputCommentTv.text = ""
                    viewBinding.articleCommentEditText.setText("")
                    // 处理列表显示
                    val commentItemView = selectedCommentItemView
                    selectedCommentItemView = null
                    commentItemView?.addReplyComment(RideBlogCommentBean().also {
                        it.name = UserManager.getInstance().name
                        it.id = result.data
                        it.date = System.currentTimeMillis()
                        it.content = comment
                        it.userimg = UserManager.getInstance().userImg
                        it.replyCommentId = commentId
                        it.userid = UserManager.getInstance().userId
                    })
                    // The total count includes replies, so it is increased by 1 here as well.
                    getArticleBean().commentCount += 1
                    // 通知更新评论数
                    EventBus.getDefault().post(ArticlePropEvent(
                        4, getArticleBean().id ?: "", getArticleBean().type ?: "",
                        getArticleBean().userId ?: "", getArticleBean().commentCount))
                }

            })
    }

    /**
     * 文章属性更新事件，处理评论数变化或关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticlePropUpdateEvent(event: ArticlePropEvent) {
        if (isFinishing) {
            return
        }
        if (getArticleBean().id != event.articleId) {
            // 不是当前文章
            return
        }
        // For propType 4 and 5 an Int data value replaces the count; any other data adds 1 for 4
        // or subtracts 1 for 5, with no lower bound.
        if (event.propType == 4) {
            // 评论事件，评论数增加1
            if (event.data is Int) {
                getArticleBean().commentCount = event.data as Int
            } else {
                getArticleBean().commentCount += 1
            }
            viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
        } else if (event.propType == 5) {
            // 评论数减少1
            if (event.data is Int) {
                getArticleBean().commentCount = event.data as Int
            } else {
                getArticleBean().commentCount -= 1
            }
            viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
        } else if (event.propType == 7 || event.propType == 8) {
            // 关闭页面
            finish()
        }
    }

    /**
     * Only delegates to the base activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private const val TAG3 = "ArticleBrowseActivityTag"

        /**
         * Runs 50ms after the top-level input panel is shown; it focuses the box and opens the
         * keyboard.
         */
        private fun focusCommentInput(activity: ArticleBrowseActivity) {
            activity.viewBinding.articleCommentEditText.requestFocus()
            ViewUtils.showSoftKeyboard(activity.viewBinding.articleCommentEditText)
        }

        /**
         * Reached after a comment tap, doing the same steps as focusCommentInput through a
         * separate entry point.
         */
        private fun focusCommentInputAfterClick(activity: ArticleBrowseActivity) {
            activity.viewBinding.articleCommentEditText.requestFocus()
            ViewUtils.showSoftKeyboard(activity.viewBinding.articleCommentEditText)
        }
    }
}
