/*
 * Shows the detail screen for one activity-type article and lets the user comment on it or reply
 * to a comment. Once the article bean is available, onArticleLoaded always fills the author header
 * and, unless checkNotDeleted fails, calls bindArticleDetails for the cover, status, dates, place,
 * web content and first comments. refreshCommentList and addCommentView share the lazily inflated
 * comment views: the first picks the list or the empty view, and the second adds rows.
 * selectedComment and selectedCommentItemView decide whether sending posts a top-level comment or
 * a reply, and isCommentInProgress blocks overlapping posts. The comment count is kept in the
 * bean, shown in a label and broadcast through EventBus ArticlePropEvent, which this screen also
 * receives.
 */
package com.vallaren.cloud.modules.zone

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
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
import base.lib.image.listener.ImageLoadListener as ImageLoadCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.account.UserManager
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.databinding.ZoneActivityBrowseActivityBinding
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.launch.AppLaunchChecker
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.user.bean.UserIdentity
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.modules.zone.view.CommentItemView
import com.vallaren.cloud.util.DateUtils
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.keyboard.KeyboardUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import com.vallaren.view.TopicTextView
import com.vallaren.view.filter.LengthInputFilter
import toast.ToastUtils
import java.text.MessageFormat
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 活动详情页
 */
class ActivityBrowseActivity : ArticleBrowseBaseActivity(), View.OnClickListener {
    /**
     * Assigned only in createContentView. Every other method reads it, so createContentView must
     * run before setupViews, bindListeners or any callback, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ZoneActivityBrowseActivityBinding

    /**
     * Read when styling views and comment rows. Nothing shown here assigns it, so it keeps its
     * false default unless other code sets it.
     */
    private var isDarkMode: Boolean = false
    /**
     * Inflated once from its ViewStub by refreshCommentList and reused after that. It stays null
     * until a non-empty comment list has been shown.
     */
    private var articleCommentListView: View? = null
    /**
     * Same lazy pattern as the list view, for the empty state. At most one of the two views is
     * left visible after each refresh.
     */
    private var articleCommentEmptyView: View? = null

    /**
     * Row container inside the inflated list view, set only when the list stub is inflated.
     * addCommentView dereferences it with !!, so a non-empty refreshCommentList call must come
     * first.
     */
    private var commentListLayout: LinearLayout? = null
    /**
     * Row view of the comment being replied to. A successful reply appends the new reply to it.
     */
    private var selectedCommentItemView: CommentItemView? = null
    /**
     * When non-null, the send button replies to this comment instead of posting a top-level
     * comment. Its inputComment field also keeps the unsent draft for that comment.
     */
    private var selectedComment: RideBlogCommentBean? = null
    /**
     * Set just before a post request and cleared in both network callbacks. It stops a second tap
     * from sending a duplicate while a request is pending.
     */
    private var isCommentInProgress: Boolean = false
    /**
     * Layout hint captured in setupViews. It is put back when the user switches from replying to
     * writing a top-level comment.
     */
    private var defaultCommentHint: CharSequence? = null

    /**
     * Calls prepareContentView before inflating the binding, then returns the binding root as the
     * screen content.
     */
    override fun createContentView(): View? {
        prepareContentView()

        viewBinding = ZoneActivityBrowseActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * The result of checkNotDeleted gates the praise state and bindArticleDetails. The comment
     * count, author name, avatar, signature, identity icons and follow button are filled even when
     * the check fails.
     */
    override fun onArticleLoaded() {
        val loaded = checkNotDeleted()

        if (loaded) {
            // This only sets the liked look when the bean says praised. The unliked look comes
            // from the layout here, while onLikeStatusChanged handles both states on later
            // changes.
            viewBinding.articlePraiseCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().likeCount, false)

            if (getArticleBean().isIspraised) {
                viewBinding.articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(applicationContext, R.mipmap.icon_like), null, null, null)
                viewBinding.articlePraiseCountTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.color_ff2f23))
            }
        }

        viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
        // An empty or null username shows a fixed resource string instead.
        viewBinding.userTopNameTv.text = if (TextUtils.isEmpty(getArticleBean().username)) resources.getString(R.string.B26_Title_02_36) else getArticleBean().username
        if (!TextUtils.isEmpty(getArticleBean().userImg)) {
            // The avatar view's layout width is used for both dimensions of the resized image
            // request, so the server returns a square image sized for the view.
            val headSize = viewBinding.userTopHeadImgView.layoutParams.width
            val headImgUrl = ImageUrlUtils.getResizedUrl(getArticleBean().userImg, 100, headSize, headSize)

            ImageLoader.getInstance().displayImage(this, headImgUrl, viewBinding.userTopHeadImgView, R.mipmap.user_head_portrait_default_image_light)
        }

        if (!TextUtils.isEmpty(getArticleBean().userdesc)) viewBinding.userTopSignatureTv.text = getArticleBean().userdesc

        // 加载用户身份
        val userIdentityList = getArticleBean().userIdentityList
        // Each identity with a non-empty icon URL becomes a 16dp square image appended after the
        // name. The margin test uses the list index, not the count of icons added: if item 0 has
        // no icon, the first icon shown gets the 4dp margin, not 6dp.
        if (userIdentityList != null && userIdentityList.isNotEmpty()) {
            val iconSize = DensityUtils.dp2px(applicationContext, 16f) // 16dp
            var userIdentity: UserIdentity?
            var imageResourceItem: AppCompatImageView
            var lp: LinearLayout.LayoutParams

            for ((index, item) in userIdentityList.withIndex()) {
                userIdentity = item

                if (!TextUtils.isEmpty(userIdentity?.icon)) {
                    // 添加缩略图
                    imageResourceItem = AppCompatImageView(applicationContext)
                    lp = LinearLayout.LayoutParams(iconSize, iconSize)

                    if (0 == index) lp.leftMargin = DensityUtils.dp2px(applicationContext, 6f)
                    else lp.leftMargin = DensityUtils.dp2px(applicationContext, 4f)
                    imageResourceItem.layoutParams = lp

                    viewBinding.userNameAndIdLayout.addView(imageResourceItem)
                    // The !! holds here because TextUtils.isEmpty returns true for a null icon, so
                    // a null item never reaches this branch.
                    ImageLoader.getInstance().displayIcon(this, ImageUrlUtils.getThumbnailUrl(userIdentity!!.icon, iconSize, iconSize), imageResourceItem)
                }
            }
        }

        // Shares the follow-button logic with the override that runs when the follow status
        // changes later.
        onFollowStatusChanged()

        if (loaded) bindArticleDetails()
    }

    /**
     * Fills the body of the page from the article bean. It ends by building the comment section,
     * calling refreshCommentList before addCommentView so the row container exists.
     */
    private fun bindArticleDetails() {
        // 封面图
        val coverImg = if (TextUtils.isEmpty(getArticleBean().coverImg)) "" else ImageUrlUtils.getImageUrl(getArticleBean().coverImg)
        ImageLoader.getInstance().loadImage(this, coverImg, viewBinding.coverImage, R.drawable.d_gray100_img, R.mipmap.image_error, object : ImageLoadCallback {
            override fun onLoadFailed(e: Exception?) {
                viewBinding.coverImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }

            override fun onResourceReady(resource: Drawable?) {
            }
        })

        // The status is chosen from the current time in milliseconds. For example, with startDate
        // 1000 and endDate 2000, time 500 gives Text_1066_L, 2500 gives Text_1068_L, and 1500
        // falls to the last branch, Text_1067_L.
        val currentTime = System.currentTimeMillis()
        if (currentTime < getArticleBean().startDate) {
            viewBinding.activityProgressStateTv.setText(R.string.Text_1066_L)
        } else if (currentTime > getArticleBean().endDate) {
            viewBinding.activityProgressStateTv.setText(R.string.Text_1068_L)
        } else if (currentTime <= getArticleBean().endDate) {
            viewBinding.activityProgressStateTv.setText(R.string.Text_1067_L)
        }

        // 文章标题
        viewBinding.articleTitleTv.setFormatText(getArticleBean().title)

        // 开始、结束时间
        val pattern = if (AppConfig.isChineseLanguage()) "yyyy年MM月dd日 HH:mm" else "yyyy-MM-dd HH:mm"
        // A non-positive timestamp shows a single "-" instead of a date.
        val startTime = if (getArticleBean().startDate > 0) DateUtils.formatDate(getArticleBean().startDate, pattern) else "-"
        val endTime = if (getArticleBean().endDate > 0) DateUtils.formatDate(getArticleBean().endDate, pattern) else "-"
        // Start and end dates go on two lines of one TextView, so the end date occupies the tail
        // of dateFull.
        val dateFull = "$startTime\n$endTime"
        val dateSsb = SpannableString(dateFull)

        // The last five characters of each formatted date are the HH:mm part, styled with the
        // default typeface and gray. For the pattern yyyy-MM-dd HH:mm the start text has 16
        // characters, so the span covers 11 to 16. A "-" placeholder has length 1 and is skipped.
        if (startTime.length > 5) {
            dateSsb.setSpan(CustomTypefaceSpan(Typeface.DEFAULT), startTime.length - 5, startTime.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            dateSsb.setSpan(ForegroundColorSpan(ViewUtils.getColor(applicationContext, R.color.d_gray_100)), startTime.length - 5, startTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (endTime.length > 5) {
            // The end time's span is measured from the end of dateFull, because the end date is
            // the last line.
            dateSsb.setSpan(CustomTypefaceSpan(Typeface.DEFAULT), dateFull.length - 5, dateFull.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            dateSsb.setSpan(ForegroundColorSpan(ViewUtils.getColor(applicationContext, R.color.d_gray_100)), dateFull.length - 5, dateFull.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        viewBinding.activityDateTv.text = dateSsb

        // 地点
        val address = getArticleBean().address ?: getArticleBean().city

        if (TextUtils.isEmpty(address)) {
            ViewUtils.setViewVisibility(viewBinding.activityAddressTv, View.GONE)
        } else {
            viewBinding.activityAddressTv.text = address
        }

        // The city is also shown in its own row, independent of the address row above.
        if (TextUtils.isEmpty(getArticleBean().city)) {
            ViewUtils.setViewVisibility(viewBinding.activityCityTv, View.GONE)
        } else {
            viewBinding.activityCityTv.text = getArticleBean().city
        }

        // 发布时间
        if (getArticleBean().date > 0) {
            viewBinding.articleDateTv.text = DateUtils.formatDate(getArticleBean().date, DateUtils.getFormatter("MM-dd HH:mm"))
        } else {
            viewBinding.articleDateTv.text = "-"
        }

        // 浏览量
        viewBinding.articleViewsCountTv.text = resources.getString(R.string.Text_1063_L) + " " + RideBlogManager.formatCount(applicationContext, getArticleBean().views, true)

        // 内容
        setupWebView(viewBinding.activityIntroduceWebView, getArticleBean().content ?: "")

        // 须知
        setupWebView(viewBinding.activityNoticeWebView, getArticleBean().desc ?: "")

        // refreshCommentList runs even for an empty list, so the empty-state view is inflated and
        // shown.
        val comments = getArticleBean().comments
        refreshCommentList(comments)

        if (!comments.isNullOrEmpty()) {
            for (commentBean in comments) {
                addCommentView(commentBean)
            }
        }
    }

    /**
     * Only switches visibility between the list and the empty view and inflates whichever is
     * needed. It never adds rows itself. A ViewStub can be inflated only once, because it leaves
     * the hierarchy, so the inflated views are cached in fields and only toggled on later calls.
     */
    private fun refreshCommentList(comments: List<RideBlogCommentBean>?) {
        if (comments.isNullOrEmpty()) {
            ViewUtils.setViewVisibility(articleCommentListView, View.GONE)
            // Clears rows left from earlier, so the list is empty if it is shown again after the
            // last comment was deleted.
            commentListLayout?.removeAllViews()

            if (articleCommentEmptyView == null) {
                val vs = viewBinding.activityContentScrollView.findViewById<ViewStub>(R.id.articleCommentEmptyStubView)
                articleCommentEmptyView = vs.inflate()

                // The add-comment button in the empty view routes to onClick. Dark styling is
                // applied once at inflation.
                val addCommentBtn = (articleCommentEmptyView!!.findViewById<View>(R.id.articleAddCommentBtn) as TextView).apply {
                    setOnClickListener(this@ActivityBrowseActivity)
                }
                if (isDarkMode) {
                    addCommentBtn.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                    addCommentBtn.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }
            } else {
                ViewUtils.setViewVisibility(articleCommentEmptyView, View.VISIBLE)
            }
        } else {
            ViewUtils.setViewVisibility(articleCommentEmptyView, View.GONE)

            if (articleCommentListView == null) {
                val vs = viewBinding.activityContentScrollView.findViewById<ViewStub>(R.id.articleCommentListStubView)
                articleCommentListView = vs.inflate()

                val recentTitleTv = articleCommentListView!!.findViewById<View>(R.id.articleHotCommentTitleTv) as TextView
                // The more button and the count label both open the full comment list in onClick.
                val commentMoreBtn = articleCommentListView!!.findViewById<View>(R.id.articleCommentMoreBtn).apply {
                    setOnClickListener(this@ActivityBrowseActivity)
                }
                if (isDarkMode) {
                    recentTitleTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.i_white))
                    commentMoreBtn.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }

                // commentListLayout is set only here, on the first inflation of the list stub.
                commentListLayout = articleCommentListView!!.findViewById(R.id.articleCommentList)
            } else {
                ViewUtils.setViewVisibility(articleCommentListView, View.VISIBLE)
            }
        }
    }

    /**
     * Inflates a row with no parent, so its layout params come from the container on addView. With
     * first true the row goes to index 0, which matches sendComment adding the new comment at the
     * head of the bean list. The row reports deletes and content taps back to this activity.
     */
    private fun addCommentView(commentBean: RideBlogCommentBean, first: Boolean = false) {
        val commentItemView = LayoutInflater.from(this).inflate(R.layout.article_browse_hot_comment_list_item, null, false) as CommentItemView
        if (first) commentListLayout!!.addView(commentItemView, 0)
        else commentListLayout!!.addView(commentItemView)
        commentItemView.setCommentOperateListener(this)
        commentItemView.bindComment(commentBean, isDarkMode)
    }

    /**
     * The follow button is hidden for guests, for the user's own article and for a blocked author.
     * Otherwise isFollow equal to 1 or 2 shows the followed icon, and any other value shows the
     * follow icon.
     */
    override fun onFollowStatusChanged() {
        val isGuest = UserManager.getInstance().isGuest

        if (isGuest || isOwnArticle()) {
            viewBinding.followBtn.visibility = View.GONE
        } else {
            if (getArticleBean().isBlack) viewBinding.followBtn.visibility = View.GONE
            else {
                viewBinding.followBtn.visibility = View.VISIBLE

                // 检查关注状态并修改UI
                val isFollowed = getArticleBean().isFollow == 2 || getArticleBean().isFollow == 1
                if (isFollowed) viewBinding.followBtn.setImageResource(R.mipmap.icon_followed_yellow)
                else viewBinding.followBtn.setImageResource(R.mipmap.icon_to_follow_white)
            }
        }
    }

    /**
     * Unlike onArticleLoaded, this sets both the liked and unliked icon and color, so toggling in
     * either direction updates the label.
     */
    override fun onLikeStatusChanged() {
        viewBinding.articlePraiseCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().likeCount, false)

        if (getArticleBean().isIspraised) {
            viewBinding.articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(applicationContext, R.mipmap.icon_like), null, null, null)
            viewBinding.articlePraiseCountTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.color_ff2f23))
        } else {
            viewBinding.articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getDrawable(applicationContext, R.mipmap.icon_unlike), null, null, null)
            viewBinding.articlePraiseCountTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
        }
    }

    /**
     * Reverses bindListeners: it unregisters from EventBus and clears the click listeners that
     * bindListeners set.
     */
    override fun unbindListeners() {
        super.unbindListeners()
        EventBus.getDefault().unregister(this)
        viewBinding.articleBrowseCloseBtn.setOnClickListener(null)
        viewBinding.articleMoreBtn.setOnClickListener(null)
        viewBinding.userTopHeadImgView.setOnClickListener(null)
        viewBinding.userTopNameTv.setOnClickListener(null)
        viewBinding.followBtn.setOnClickListener(null)
        viewBinding.coverImage.setOnClickListener(null)
        viewBinding.rideBlogCommentCountTv.setOnClickListener(null)
        viewBinding.articlePraiseCountTv.setOnClickListener(null)
        viewBinding.articleToInputCommentTv.setOnClickListener(null)
        viewBinding.articleSendCommentBtn.setOnClickListener(null)
    }

    /**
     * Reads viewBinding, so it must run after createContentView. It saves the layout's comment
     * hint before any reply hint replaces it.
     */
    override fun setupViews() {
        super.setupViews()
        Logger.info(TAG2, "initViews")
        defaultCommentHint = viewBinding.articleCommentEditText.hint

        val isStatusTranslucent = isStatusTranslucent
        // With a translucent status bar, the title bar grows by the status bar height and is
        // padded at the top so its content stays below the bar. The scroll view's top margin is
        // set to the new height. For example, 48px plus 24px gives a height of 72, top padding of
        // 24 and a top margin of 72.
        if (isStatusTranslucent) {
            val statusHeight = statusBarHeight
            val topBarLp = viewBinding.titleBarLayout.layoutParams
            topBarLp.height += statusHeight

            viewBinding.titleBarLayout.setPadding(0, statusHeight, 0, 0)

            val contentParentLp = viewBinding.activityContentScrollView.layoutParams as ViewGroup.MarginLayoutParams
            contentParentLp.topMargin = viewBinding.titleBarLayout.layoutParams.height
        }

        if (isDarkMode) {
            viewBinding.contentRootView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_292929))
            viewBinding.lineView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_222222))
            viewBinding.lineView2.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_222222))

            val textColor = ViewUtils.getColor(applicationContext, R.color.i_white)
            viewBinding.articleTitleTv.setTextColor(textColor)
            viewBinding.activityDateTv.setTextColor(textColor)
            viewBinding.activityAddressTv.setTextColor(textColor)
            viewBinding.activityIntroduceTv.setTextColor(textColor)
            viewBinding.activityNoticeTv.setTextColor(textColor)
            viewBinding.articleToInputCommentTv.setTextColor(textColor)
            viewBinding.articleCommentEditText.setTextColor(textColor)
            viewBinding.inputCommentContainer.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.l_black))
            viewBinding.bottomLayout.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.l_black))
            viewBinding.activityIntroduceWebView.setBackgroundColor(textColor)
            viewBinding.activityNoticeWebView.setBackgroundColor(textColor)
        } else {
            viewBinding.activityIntroduceWebView.setBackgroundColor(Color.TRANSPARENT)
            viewBinding.activityNoticeWebView.setBackgroundColor(Color.TRANSPARENT)
        }

        // 竖屏时封面按16:9显示
        val dm = resources.displayMetrics
        // In portrait, the cover height is set to width × 9 / 16 with integer division. For
        // example, a width of 1080 gives 9720 / 16 = 607.
        if (dm.heightPixels > dm.widthPixels) {
            val coverLp = viewBinding.coverImage.layoutParams as ViewGroup.MarginLayoutParams
            coverLp.height = dm.widthPixels * 9 / 16
        }

        // 低版本系统使用软件绘制
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            viewBinding.activityContentScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // Sets the highlight color that the title view uses for its topic text.
        viewBinding.articleTitleTv.setLightTextColor(ViewUtils.getColor(applicationContext, R.color.i_blue))

        val isGuest = UserManager.getInstance().isGuest
        // Guests get no follow, more or comment input. The bottom bar becomes INVISIBLE and the
        // scroll view's bottom margin is set to 0, so content reaches the bottom edge.
        if (isGuest) {
            ViewUtils.setViewVisibility(viewBinding.followBtn, View.GONE)
            ViewUtils.setViewVisibility(viewBinding.articleMoreBtn, View.GONE)
            ViewUtils.setViewVisibility(viewBinding.inputCommentLayout, View.GONE)
            ViewUtils.setViewVisibility(viewBinding.bottomLayout, View.INVISIBLE)

            val bottomBarLp = viewBinding.activityContentScrollView.layoutParams as ViewGroup.MarginLayoutParams
            bottomBarLp.bottomMargin = 0
        }
    }

    /**
     * Runs before any child sees the touch. While the comment input is visible, a touch outside
     * its container, tested in raw screen coordinates, hides the input and keyboard. The typed
     * text is copied into the placeholder TextView as a preview. The event is still dispatched, so
     * the touched view also gets it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.dispatchTouchEvent(ev)

        if (viewBinding.inputCommentLayout.visibility == View.VISIBLE) {
            val inside = isTouchInside(viewBinding.inputCommentContainer, ev.rawX.toInt(), ev.rawY.toInt())
            if (!inside) {
                viewBinding.inputCommentLayout.visibility = View.INVISIBLE
                ViewUtils.hideKeyboard(viewBinding.articleCommentEditText)

                viewBinding.articleToInputCommentTv.text = viewBinding.articleCommentEditText.text
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun bindListeners() {
        super.bindListeners()
        // Registration is needed for onArticlePropUpdateEvent to receive events. unbindListeners
        // undoes it.
        EventBus.getDefault().register(this)
        viewBinding.articleBrowseCloseBtn.setOnClickListener(this)
        viewBinding.articleMoreBtn.setOnClickListener(this)
        viewBinding.userTopHeadImgView.setOnClickListener(this)
        viewBinding.userTopNameTv.setOnClickListener(this)
        viewBinding.followBtn.setOnClickListener(this)
        viewBinding.coverImage.setOnClickListener(this)
        viewBinding.articleTitleTv.setOnTopicClickListener(object : TopicTextView.OnTopicClickListener {
            override fun onTopicClick(topic: String) {
                Logger.debug(TAG2, "Topic: $topic")
                // The first and last characters of the clicked topic are removed before opening
                // it. For example, "#abc#" opens "abc".
                Navigator.openTopic(applicationContext, topic.substring(1, topic.length - 1))
            }
        })
        viewBinding.rideBlogCommentCountTv.setOnClickListener(this)
        viewBinding.articlePraiseCountTv.setOnClickListener(this)
        viewBinding.articleToInputCommentTv.setOnClickListener(this)
        viewBinding.articleSendCommentBtn.setOnClickListener(this)
        // Limits input to 255 through LengthInputFilter. The watcher below enables the send button
        // only when the text is non-empty, at full opacity, and dims it to 0.4 otherwise.
        viewBinding.articleCommentEditText.filters = arrayOf<InputFilter>(LengthInputFilter(255))
        viewBinding.articleCommentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    viewBinding.articleSendCommentBtn.isEnabled = false
                    viewBinding.articleSendCommentBtn.alpha = 0.4f
                } else {
                    viewBinding.articleSendCommentBtn.isEnabled = true
                    viewBinding.articleSendCommentBtn.alpha = 1f
                }
            }
        })
        KeyboardUtils.setOnKeyboardChangeListener(this, object : KeyboardUtils.OnKeyboardChangeListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                Logger.debug(TAG2, "键盘显示 $keyboardHeight")
                // Pads the input container by the keyboard height so the input sits above the
                // keyboard.
                viewBinding.inputCommentContainer.setPadding(0, 0, 0, keyboardHeight)
            }

            override fun onKeyboardHidden(statusHeight: Int) {
                Logger.debug(TAG2, "键盘隐藏 $statusHeight")
                viewBinding.inputCommentContainer.setPadding(0, 0, 0, 0)
                // Hiding the keyboard also hides the input. The current text is saved as the
                // selected comment's draft, which onCommentContentClick restores when the same
                // comment is tapped again.
                viewBinding.inputCommentLayout.visibility = View.INVISIBLE

                val commentText = viewBinding.articleCommentEditText.text.toString()
                if (null != selectedComment) {
                    selectedComment?.inputComment = commentText
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view or a click too soon after the last one is ignored, and each id below maps to
        // one action.
        if (null == v || ViewUtils.isFastClick()) return

        when (v.id) {
            R.id.articleBrowseCloseBtn -> {
                finish()
            }

            R.id.coverImage -> {
                showImagePreview(getArticleBean().coverImg)
            }

            R.id.articleCommentMoreBtn, R.id.rideBlogCommentCountTv -> {
                // Opening the full comment list needs a logged-in user and a non-empty article id.
                if (AppLaunchChecker.isLoginRequired(applicationContext)) return

                if (TextUtils.isEmpty(getArticleBean().id)) return
                Navigator.openCommentList(applicationContext, getArticleBean().id)
            }

            R.id.articleAddCommentBtn, R.id.articleToInputCommentTv -> {
                if (AppLaunchChecker.isLoginRequired(applicationContext)) return

                // Switching from a reply to a top-level comment clears the editor. The reply draft
                // stays in the bean, where the keyboard-hidden handler saved it. Clearing the
                // selection makes the send button post a top-level comment.
                if (null != selectedComment) viewBinding.articleCommentEditText.setText("")
                viewBinding.articleCommentEditText.hint = defaultCommentHint
                selectedComment = null
                selectedCommentItemView = null
                ViewUtils.setViewVisibility(viewBinding.inputCommentLayout, View.VISIBLE)

                val activity = this
                // Focus and keyboard are requested 50 ms later, after the input layout has been
                // made visible.
                handler.postDelayed({
                    activity.viewBinding.articleCommentEditText.requestFocus()
                    ViewUtils.showKeyboard(activity.viewBinding.articleCommentEditText)
                }, 50)
            }

            R.id.articleSendCommentBtn -> {
                // A selected comment means the text is sent as a reply to it.
                if (null != selectedComment) {
                    replyToComment(selectedComment!!.id)
                } else {
                    sendComment()
                }
            }

            R.id.userTopHeadImgView, R.id.userTopNameTv -> {
                openAuthorZone()
            }

            R.id.followBtn -> {
                confirmFollow(viewBinding.userTopNameTv.text)
            }

            R.id.articleMoreBtn -> {
                showActionDialog()
            }

            R.id.articlePraiseCountTv -> {
                likeArticle()
            }

            else -> {}
        }
    }

    /**
     * Removes the comment from the bean list and its row from the layout, then lowers the count.
     * With n replies it subtracts 1 + n, floored at 0: a count of 10 with 3 replies gives 6, and 2
     * with 5 replies gives 0. Without replies it subtracts 1 with no floor. The new count is shown
     * and posted as event type 4, and refreshCommentList shows the empty view if none are left.
     */
    override fun onCommentDeleted(commentBean: RideBlogCommentBean, commentItemView: CommentItemView) {
        Logger.debug(TAG2, "onCommentDeleted")
        if (AppLaunchChecker.isLoginRequired(applicationContext)) return

        getArticleBean().comments?.remove(commentBean)
        commentListLayout?.removeView(commentItemView)

        // 刷新展示评论总数
        val replyCommentList = commentBean.replyCommentList
        if (null != replyCommentList) {
            if (replyCommentList.isNotEmpty()) {
                // 删除带回复的评论，评论总数同时减去其所有回复
                getArticleBean().commentCount = (getArticleBean().commentCount - 1 - replyCommentList.size).coerceAtLeast(0)
            } else {
                // 没有回复，评论总数减1
                getArticleBean().commentCount--
            }
        } else {
            // 没有回复，评论总数减1
            getArticleBean().commentCount--
        }

        viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)

        EventBus.getDefault().post(ArticlePropEvent(4,
                getArticleBean().id,
                getArticleBean().type,
                getArticleBean().userId,
                getArticleBean().commentCount))

        refreshCommentList(getArticleBean().comments)
    }

    /**
     * Runs on the main thread for each ArticlePropEvent, including those this screen posts. Events
     * for another article, or arriving while finishing, are dropped. For types 4 and 5, Int data
     * replaces the count. Otherwise type 4 adds one and type 5 subtracts one, so a count of 7 with
     * no Int data becomes 8 for type 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticlePropUpdateEvent(event: ArticlePropEvent) {
        if (isFinishing) return
        if (getArticleBean().id != event.articleId) return

        if (event.propType == 4) {
            if (event.data is Int) {
                getArticleBean().commentCount = event.data as Int
            } else {
                getArticleBean().commentCount++
            }
            viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
        } else if (event.propType == 5) {
            if (event.data is Int) {
                getArticleBean().commentCount = event.data as Int
            } else {
                getArticleBean().commentCount--
            }
            viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)
        }
    }

    /**
     * Posts the editor text as a reply to commentId. On success it clears the saved draft, the
     * selection, the editor and the preview, then appends a locally built reply to the selected
     * row. The id comes from the result data, and the author fields come from UserManager. It adds
     * one to the bean count and posts event type 4. Failures only reset the flag, close the
     * loading dialog and show the message.
     */
    private fun replyToComment(commentId: String) {
        showLoadingDialog()

        // The loading dialog is shown before this check, so a second tap while a request is
        // pending returns here with the dialog already shown.
        Logger.debug(TAG2, "replyComment inComment = $isCommentInProgress")
        if (isCommentInProgress) return

        isCommentInProgress = true
        val comment = viewBinding.articleCommentEditText.text.toString()

        RideBlogManager
                .postComment(getArticleBean().id, comment, commentId, object : ResponseCallback<String>() {
                    override fun onFailure(msg: String, status: Int) {
                        // If the screen is finishing when the response arrives, the callback
                        // returns before touching any views.
                        if (isFinishing) return
                        isCommentInProgress = false

                        dismissLoading()
                        ToastUtils.showText(msg)
                    }

                    override fun onSuccess(result: ApiResult<String>) {
                        if (isFinishing) return
                        isCommentInProgress = false

                        dismissLoading()
                        ToastUtils.showTextRes(R.string.E_357_C_24)

                        if (null != selectedComment) {
                            selectedComment!!.inputComment = ""
                            selectedComment = null
                        }

                        viewBinding.inputCommentLayout.visibility = View.INVISIBLE
                        ViewUtils.hideKeyboard(viewBinding.articleCommentEditText)

                        viewBinding.articleToInputCommentTv.text = ""
                        viewBinding.articleCommentEditText.setText("")

                        // The row is copied to a local before the field is cleared, so the reply
                        // still goes to the row that was selected when the request was sent.
                        val finalCommentItemView = selectedCommentItemView
                        selectedCommentItemView = null

                        // 刷新
                        if (null != finalCommentItemView) {
                            val commentBean = RideBlogCommentBean()
                            commentBean.name = UserManager.getInstance().nickname
                            commentBean.id = result.data
                            commentBean.date = System.currentTimeMillis()
                            commentBean.content = comment
                            commentBean.userimg = UserManager.getInstance().avatar
                            commentBean.replyCommentId = commentId
                            commentBean.userid = UserManager.getInstance().userId
                            finalCommentItemView.addReplyComment(commentBean)
                        }

                        getArticleBean().commentCount++

                        EventBus.getDefault().post(ArticlePropEvent(4,
                                getArticleBean().id ?: "",
                                getArticleBean().type ?: "",
                                getArticleBean().userId ?: "",
                                getArticleBean().commentCount))
                    }
                })
    }

    /**
     * Does nothing without an article id. Otherwise it follows the same guard and loading pattern
     * as replyToComment, but passes a null parent id, so the server stores a top-level comment.
     */
    private fun sendComment() {
        if (TextUtils.isEmpty(getArticleBean().id)) return

        showLoadingDialog()

        Logger.debug(TAG2, "postComment inComment = $isCommentInProgress")
        if (isCommentInProgress) return

        isCommentInProgress = true
        val comment = viewBinding.articleCommentEditText.text.toString()

        RideBlogManager
                .postComment(getArticleBean().id, comment, null, object : ResponseCallback<String>() {
                    override fun onFailure(msg: String, status: Int) {
                        if (isFinishing) return
                        isCommentInProgress = false

                        dismissLoading()
                        ToastUtils.showText(msg)
                    }

                    override fun onSuccess(result: ApiResult<String>) {
                        if (isFinishing) return
                        isCommentInProgress = false

                        dismissLoading()
                        ToastUtils.showTextRes(R.string.E_357_C_24)

                        viewBinding.inputCommentLayout.visibility = View.INVISIBLE
                        ViewUtils.hideKeyboard(viewBinding.articleCommentEditText)

                        viewBinding.articleToInputCommentTv.text = ""
                        viewBinding.articleCommentEditText.setText("")

                        // 刷新
                        getArticleBean().commentCount++
                        viewBinding.rideBlogCommentCountTv.text = RideBlogManager.formatCount(applicationContext, getArticleBean().commentCount, false)

                        EventBus.getDefault().post(ArticlePropEvent(4,
                                getArticleBean().id ?: "",
                                getArticleBean().type ?: "",
                                getArticleBean().userId ?: "",
                                getArticleBean().commentCount))

                        // 模拟添加一条评论到缓存数组中并展示
                        var localComments = getArticleBean().comments
                        if (null == localComments) {
                            localComments = ArrayList()
                            getArticleBean().comments = localComments
                        }

                        val commentBean = RideBlogCommentBean()
                        commentBean.name = UserManager.getInstance().nickname
                        commentBean.id = result.data
                        commentBean.date = System.currentTimeMillis()
                        commentBean.content = comment
                        commentBean.userimg = UserManager.getInstance().avatar
                        commentBean.userid = UserManager.getInstance().userId
                        localComments.add(0, commentBean)

                        Logger.debug(TAG2, "postComment success, comments.size = " + localComments.size)

                        // 刷新列表
                        refreshCommentList(localComments)

                        addCommentView(commentBean, true)
                    }
                })
    }

    /**
     * Tapping a comment selects it for reply. Choosing a different comment loads that comment's
     * saved draft into the editor. Tapping the already selected one keeps the current text. The
     * row is stored every time, the input is shown, focus and keyboard follow after 50 ms, and the
     * hint is formatted with the commenter's name.
     */
    override fun onCommentContentClick(commentBean: RideBlogCommentBean, commentItemView: CommentItemView) {
        Logger.debug(TAG2, "onCommentContentClick")
        if (AppLaunchChecker.isLoginRequired(applicationContext)) return

        if (selectedComment?.id != commentBean.id) {
            selectedComment = commentBean
            // selectedComment was just assigned, so the left branch is taken, and a null draft
            // becomes an empty string.
            viewBinding.articleCommentEditText.setText(if (null != selectedComment) selectedComment!!.inputComment ?: "" else "")
        }
        selectedCommentItemView = commentItemView

        ViewUtils.setViewVisibility(viewBinding.inputCommentLayout, View.VISIBLE)

        val activity = this
        handler.postDelayed({
            activity.viewBinding.articleCommentEditText.requestFocus()
            ViewUtils.showKeyboard(activity.viewBinding.articleCommentEditText)
        }, 50)

        viewBinding.articleCommentEditText.hint = MessageFormat.format(getString(R.string.B_165_C_24), commentBean.name)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Log tag for every Logger call in this class.
         */
        private const val TAG2 = "ActivityBrowseActivityTag"
    }
}
