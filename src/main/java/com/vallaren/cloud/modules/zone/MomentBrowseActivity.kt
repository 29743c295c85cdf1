/*
 * Shows one moment post: author header, text with clickable topics, place, date, view count, an
 * image list or a single video cover, and up to a list of comments, all filled from
 * getArticleBean() once the base activity reports the article loaded. Comment input runs through
 * one shared edit box. selectedComment decides whether sending makes a top-level comment or a
 * reply, and isCommenting blocks a second send until the server answers. Comment count changes are
 * written back to the bean and posted on EventBus. The activity also subscribes to these events,
 * so counts from other screens stay in step. Listeners and the EventBus registration are added in
 * bindListeners and removed in releaseListeners.
 */
package com.vallaren.cloud.modules.zone

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.image.ImageLoader
import base.lib.image.listener.ImageLoadListener
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.account.UserManager
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.databinding.ZoneMomentBrowseActivityBinding
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.launch.AppLaunchChecker
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.modules.user.bean.UserIdentity
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.modules.zone.view.CommentItemView
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.PayManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.MediaUtils
import com.vallaren.utils.keyboard.KeyboardUtils
import com.vallaren.view.TopicTextView
import com.vallaren.view.filter.LengthInputFilter
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.MessageFormat

/**
 *文章浏览
 *
 */
class MomentBrowseActivity : ArticleBrowseBaseActivity(), View.OnClickListener {

    /**
     * View binding. This lateinit field is assigned only in createContentView, so any access
     * before that has run throws.
     */
    private lateinit var bindView: ZoneMomentBrowseActivityBinding

    // 是否为暗黑主题
    private var isDarkTheme = false

    // 是否添加评论
    private var isCommenting = false
    /**
     * Comment being replied to. Null means the send button posts a new top-level comment. It also
     * holds that comment's unsent draft in inputComment.
     */
    private var selectedComment: RideBlogCommentBean? = null
    /**
     * Item view that gets the reply added locally after a successful reply. It is cleared together
     * with selectedComment.
     */
    private var selectedCommentItemView: CommentItemView? = null
    /**
     * Hint captured from the layout in initViews, so it can be restored after the hint was
     * switched to the reply form.
     */
    private var defaultCommentHint: CharSequence? = null
    /**
     * Inflated lazily from a ViewStub the first time the comment list is empty. It stays null
     * until then, so visibility calls on it before that have nothing to act on.
     */
    private var articleCommentEmptyView: View? = null
    /**
     * Inflated lazily from a ViewStub the first time there is at least one comment. Afterwards
     * only its visibility is toggled.
     */
    private var articleCommentListView: View? = null
    /**
     * Container for CommentItemView rows inside articleCommentListView. It is non-null only after
     * that stub has been inflated, which addCommentView relies on through its non-null assertion.
     */
    private var commentListLayout: LinearLayout? = null
    /**
     * URLs of the images or video shown, set in bindContent. The image click handler reads it to
     * open the preview at the clicked index.
     */
    var mImgList: ArrayList<String>? = null
    /**
     * Adjusts the layout for a translucent status bar, applies dark-theme colours and hides the
     * interactive controls for guests.
     */
    override fun initViews() {
        super.initViews()
        Logger.debug(TAG4, "initViews")
        // Saved before anything changes the hint, so the add-comment path can put the original
        // hint back.
        defaultCommentHint = bindView.articleCommentEditText.hint
        val isStatusTranslucent = isStatusTranslucent()
        if (isStatusTranslucent) {
            val statusBarHeight = getStatusBarHeight()
            // The title bar grows by the status bar height and pads its content down by the same
            // amount. Example: a 56dp bar with a 24dp status bar becomes 80dp tall, with its
            // content starting 24dp below the top.
            bindView.titleBarLayout.layoutParams.height = bindView.titleBarLayout.layoutParams.height + statusBarHeight
            bindView.titleBarLayout.setPadding(0, statusBarHeight, 0, 0)
            val layoutParams =
                bindView.momentContentScrollView.layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the scroll view's top edge to the title bar's new height, so the content
            // starts below the enlarged bar instead of underneath it.
            layoutParams.topMargin = bindView.titleBarLayout.layoutParams.height
        }
        isDarkTheme = ThemeManager.getInstance().isDarkMode()
        if (isDarkTheme) {
            bindView.contentRootView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_292929))
            bindView.momentContentScrollView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_222222))

            val textColor = ViewUtils.getColor(applicationContext, R.color.i_white)
           bindView.momentContentTv.setTextColor(textColor)
            bindView.articleToInputCommentTv.setTextColor(textColor)
            bindView.articleCommentEditText.setTextColor(textColor)
            bindView.inputCommentLayout.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.l_black))
        }
        // Android 7.x and older render the scroll view with a software layer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            bindView.momentContentScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        bindView.momentContentTv
            .setLightTextColor(ViewUtils.getColor(applicationContext, R.color.i_blue))
        // Guests cannot follow, use the more menu or comment. The bottom bar is kept INVISIBLE so
        // it still takes up space, and the scroll view's bottom margin is zeroed so the content
        // reaches the bottom edge.
        if (UserManager.getInstance().isGuest) {
            ViewUtils.setViewVisibility(bindView.followBtn, View.GONE)
            ViewUtils.setViewVisibility(bindView.articleMoreBtn, View.GONE)
            ViewUtils.setViewVisibility(bindView.inputCommentContainer, View.GONE)
            ViewUtils.setViewVisibility(bindView.bottomLayout, View.INVISIBLE)
            val layoutParams =
                bindView.momentContentScrollView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun createContentView(): View? {
        prepareContentView()
        bindView = ZoneMomentBrowseActivityBinding
            .inflate(layoutInflater)
        return bindView.root
    }

    /**
     * Decides whether the follow button shows and which icon it uses. Guests, the author themself
     * and a blacked-out article (isBlack) get no button.
     */
    override fun onFollowStatusChanged() {
        val isGuest = UserManager.getInstance().isGuest
        if (isGuest || isOwnArticle()) {
            bindView.followBtn.visibility = View.GONE
            return
        }
        if (getArticleBean().isBlack) {
            bindView.followBtn.visibility = View.GONE
            return
        }
        bindView.followBtn.visibility = View.VISIBLE
        // An isFollow value of 1 or 2 both show the followed icon. Any other value shows the
        // follow icon.
        if (getArticleBean().isFollow == 2 || getArticleBean().isFollow == 1) {
            bindView.followBtn.setImageResource(R.mipmap.icon_followed_yellow)
        } else {
            bindView.followBtn.setImageResource(R.mipmap.icon_to_follow_white)
        }
    }

    /**
     * 用户点赞或取消点赞状态变更
     */
    override fun onLikeStatusChanged() {
        bindView.articlePraiseCountTv.text = RideBlogManager.formatCount(
            applicationContext,
            getArticleBean().likeCount, false
        )
        if (getArticleBean().isIspraised) {
            bindView.articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getDrawable(
                    applicationContext,
                    R.mipmap.icon_like
                ), null, null, null
            )
            bindView.articlePraiseCountTv.setTextColor(
                ViewUtils.getColor(
                    applicationContext,
                    R.color.color_ff2f23
                )
            )
        } else {
            bindView.articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getDrawable(
                    applicationContext,
                    R.mipmap.icon_unlike
                ), null, null, null
            )
            bindView.articlePraiseCountTv.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
        }
    }

    /**
     * Fills the author header and, only when checkNotDeleted() passes, the like and comment counts
     * and the body via bindContent. The liked style is applied only when isIspraised is true,
     * because the unliked look comes from the layout.
     */
    override fun onArticleLoaded() {
        val isNotDeleted = checkNotDeleted()
        if (isNotDeleted) {
            bindView.articlePraiseCountTv.text = RideBlogManager.formatCount(
                applicationContext, getArticleBean().likeCount,
                false
            )
            if (getArticleBean().isIspraised) {
                bindView.articlePraiseCountTv.setCompoundDrawablesWithIntrinsicBounds(
                    ViewUtils.getDrawable(
                        applicationContext,
                        R.mipmap.icon_like
                    ), null, null, null
                )
                bindView.articlePraiseCountTv.setTextColor(
                    ViewUtils.getColor(
                        applicationContext,
                        R.color.color_ff2f23
                    )
                )
            }
            bindView.rideBlogCommentCountTv.text = RideBlogManager.formatCount(
                applicationContext,
                getArticleBean().commentCount, false
            )
        }
        // An empty username falls back to a string resource.
        bindView.userTopNameTv.text = if (TextUtils.isEmpty(getArticleBean().username)) resources.getString(
            R.string.B26_Title_02_36) else getArticleBean().username
        if (!TextUtils.isEmpty(getArticleBean().userImg)) {
            // The avatar URL is resized to the head image view's layout width, which is used for
            // both width and height.
            val username_iv = bindView.userTopHeadImgView.layoutParams.width
            ImageLoader.getInstance().displayImage(
                this,
                ImageUrlUtils.getResizedUrl(
                    getArticleBean().userImg,
                    100,
                    username_iv,
                    username_iv
                ),
                bindView.userTopHeadImgView,
                R.mipmap.user_head_portrait_default_image_light
            )
        }
        if (!TextUtils.isEmpty(getArticleBean().userdesc)) {
            bindView.userTopSignatureTv.text = getArticleBean().userdesc
        }
        // Appends one 16dp icon per identity that has a non-empty icon URL to the name row. The
        // margin depends on the list index: index 0 gets 6dp, every later index gets 4dp, even
        // when earlier entries were skipped for having no icon.
        val userIdentityList = getArticleBean().getUserIdentityList()
        if (!userIdentityList.isNullOrEmpty()) {
            val userIconSize: Int = DensityUtils.dp2px(applicationContext, 16f)
            for (index in 0 until  userIdentityList.count()) {
                val identityBean: UserIdentity? =  userIdentityList[index]
                if (!TextUtils.isEmpty(identityBean?.icon)) {
                    val identityImgView = AppCompatImageView(applicationContext)
                    val layoutParams =
                        LinearLayout.LayoutParams(userIconSize, userIconSize)
                    if (index == 0) {
                        layoutParams.leftMargin = DensityUtils.dp2px(applicationContext, 6f)
                    } else {
                        layoutParams.leftMargin = DensityUtils.dp2px(applicationContext, 4f)
                    }
                    identityImgView.layoutParams = layoutParams
                    bindView.userNameAndIdLayout.addView(identityImgView)
                    ImageLoader.getInstance().displayIcon(
                        this, ImageUrlUtils.getThumbnailUrl(
                            identityBean!!.icon,
                            userIconSize,
                            userIconSize
                        ), identityImgView
                    )
                }
            }
        }
        // Runs for deleted articles too, so the follow button state is always set.
        onFollowStatusChanged()
        if (isNotDeleted) {
            bindContent()
        }
    }

    /**
     * Binds text, place, date, views, media and comments. refreshCommentViews runs before the
     * comment rows are added because it inflates the list stub that sets commentListLayout.
     */
    private fun bindContent() {
        bindView.momentContentTv.setFormatText(getArticleBean().content)
        // The place label shows only when poiId is non-empty, even though it displays poi.
        if (TextUtils.isEmpty(getArticleBean().poiId)) {
            ViewUtils.setViewVisibility(bindView.articlePoiTv, View.GONE)
        } else {
            ViewUtils.setViewVisibility(bindView.articlePoiTv, View.VISIBLE)
            bindView.articlePoiTv.text = getArticleBean().poi
        }
        // A date of 0 or below shows "-" instead of a formatted "MM-dd HH:mm" time.
        if (getArticleBean().date > 0) {
           bindView.articleDateTv.text = DateUtils.formatDate(
               getArticleBean().date,
                DateUtils.getFormat("MM-dd HH:mm")
            )
        } else {
          bindView.articleDateTv.text = "-"
        }
        val readText = resources.getString(R.string.Text_1063_L)
        bindView.articleViewsCountTv.text = readText + " " + RideBlogManager.formatCount(
            applicationContext,
            getArticleBean().getViews(), true
        )
        val imageUrlList = getArticleBean().imageUrlList
        if (imageUrlList == null || imageUrlList.isEmpty()) {
            ViewUtils.setViewVisibility(bindView.momentImageLayout, View.GONE)
        } else {
            mImgList = imageUrlList
            ViewUtils.setViewVisibility(bindView.momentImageLayout, View.VISIBLE)
            // lineHeight is 10dp in pixels and serves as the spacing unit. svWidth is the screen
            // width minus 36dp. Example: at density 3 on a 1080px screen, lineHeight is 30 and
            // svWidth is 972.
            val lineHeight: Int = (Dimens.density * 10).toInt()
            val svWidth: Int = resources.displayMetrics.widthPixels -  (Dimens.density * 36).toInt()
            val listSize = imageUrlList.size
            // Only the first URL is checked. If it is a video, the whole post is shown as one
            // video cover and the other URLs are ignored.
            if (MediaUtils.isVideoUrl(imageUrlList[0])) {
                // Video cover height is 20 spacing units, for example 600px at density 3.
                val videoHeight = lineHeight * 20
                val imgView = AppCompatImageView(this)
                imgView.scaleType = ImageView.ScaleType.CENTER_CROP
                imgView.layoutParams = FrameLayout.LayoutParams(svWidth, videoHeight)
                imgView.setBackgroundColor(
                    ViewUtils.getColor(
                        applicationContext,
                        R.color.l_black
                    )
                )
                val topFrameLayout = FrameLayout(this)
                topFrameLayout.layoutParams =
                    LinearLayout.LayoutParams(svWidth, videoHeight)
                topFrameLayout.addView(imgView)
                val playIcon = AppCompatImageView(this)
                playIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                playIcon.setImageResource(R.mipmap.video_start_play)
                // Tag 0 lets onClick treat the play icon like an image view. onClick then sees a
                // video URL at index 0 and opens the video preview.
                playIcon.tag = 0
                playIcon.setOnClickListener(this)
                val iconSize = lineHeight * 5
                val iconLayoutParams =
                    FrameLayout.LayoutParams(iconSize, iconSize)
                iconLayoutParams.gravity = Gravity.CENTER
                playIcon.layoutParams = iconLayoutParams
                topFrameLayout.addView(playIcon)
               bindView.momentImageLayout.addView(topFrameLayout)
                // Without a videoImg the cover stays a plain black background.
                if (!TextUtils.isEmpty(getArticleBean().videoImg)) {
                    ImageLoader.getInstance().displayImage(
                        this, getArticleBean().videoImg, imgView,
                        R.drawable.black_bg
                    )
                }
            } else {
                // Each image starts 15 spacing units high (450px at density 3). ImageLoadCallback
                // may enlarge it after loading.
                val imgHeight = lineHeight * 15
                for (index in imageUrlList.indices) {
                    val layoutParams =
                        LinearLayout.LayoutParams(svWidth, imgHeight)
                    // Every image except the last gets one spacing unit below it, so there is no
                    // trailing gap.
                    if (index < listSize - 1) {
                        layoutParams.bottomMargin = lineHeight
                    }
                    val imgView: ImageView = AppCompatImageView(this)
                    imgView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    imgView.layoutParams = layoutParams
                    // The tag is the image's index in imageUrlList. onClick passes it to the
                    // preview so it opens on the tapped image.
                    imgView.tag = index
                    imgView.setOnClickListener(this)
                   bindView.momentImageLayout.addView(imgView)
                    ImageLoader.getInstance().loadImageWithCallback(
                        this,
                        ImageUrlUtils.getThumbnailUrl(
                            imageUrlList[index], svWidth,
                            imgHeight * 5
                        ),
                        imgView,
                        R.drawable.d_gray100_img, R.mipmap.image_error,
                        ImageLoadCallback(imgHeight, imgView, svWidth, layoutParams)
                    )
                }
            }
        }
        val commentList = getArticleBean().comments
        refreshCommentViews(commentList)
        if (!commentList.isNullOrEmpty()) {
            for (commentBean in commentList) {
                addCommentView(commentBean, false)
            }
        }
    }

    /**
     * Shows the empty-state view or the list view, inflating each ViewStub at most once. A
     * ViewStub can be inflated only once, so later calls only change visibility.
     */
    private fun refreshCommentViews(commentList: List<RideBlogCommentBean>?) {
        if (commentList.isNullOrEmpty()) {
            ViewUtils.setViewVisibility(articleCommentListView, View.GONE)
            // Removes any leftover rows, so an empty list really shows no comments, for example
            // after the last comment is deleted.
            commentListLayout?.removeAllViews()
            if (articleCommentEmptyView == null) {
                val viewStub =
                   bindView.momentContentScrollView.findViewById<ViewStub>(R.id.articleCommentEmptyStubView)
                articleCommentEmptyView = viewStub.inflate()
                val addCommentBtn = articleCommentEmptyView!!.findViewById<TextView>(R.id.articleAddCommentBtn)
                // The empty-state button is routed through onClick like articleToInputCommentTv
                // and opens the input box.
                addCommentBtn.setOnClickListener(this)
                if (isDarkTheme) {
                    addCommentBtn.setTextColor(
                        ViewUtils.getColor(
                            applicationContext,
                            R.color.i_white
                        )
                    )
                    addCommentBtn.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }
            } else {
                ViewUtils.setViewVisibility(articleCommentEmptyView, View.VISIBLE)
            }
        } else {
            ViewUtils.setViewVisibility(articleCommentEmptyView, View.GONE)
            if (articleCommentListView == null) {
                val viewStub =
                   bindView.momentContentScrollView.findViewById<ViewStub>(R.id.articleCommentListStubView)
                articleCommentListView = viewStub.inflate()
                val titleView = articleCommentListView!!.findViewById<TextView>(R.id.articleHotCommentTitleTv)
                val moreCommentBtn = articleCommentListView!!.findViewById<View>(R.id.articleCommentMoreBtn)
                moreCommentBtn.setOnClickListener(this)
                if (isDarkTheme) {
                    titleView.setTextColor(
                        ViewUtils.getColor(
                            applicationContext,
                            R.color.i_white
                        )
                    )
                    moreCommentBtn.setBackgroundResource(R.drawable.white_alpha100_stroke_15r_bg)
                }
                commentListLayout = articleCommentListView!!.findViewById(R.id.articleCommentList)
            } else {
                ViewUtils.setViewVisibility(articleCommentListView, View.VISIBLE)
            }
        }
    }

    /**
     * Inflates one comment row and attaches it. insertAtFirst puts a newly posted comment at the
     * top, matching its position 0 in the bean's list. Requires commentListLayout to be set, which
     * means refreshCommentViews must have run with a non-empty list.
     */
    private fun addCommentView(commentBean: RideBlogCommentBean, insertAtFirst: Boolean) {
        val itemView = LayoutInflater
            .from(this).inflate(
                R.layout.article_browse_hot_comment_list_item,
                null, false
            ) as CommentItemView
        if (insertAtFirst) {
            commentListLayout!!.addView(itemView, 0)
        } else {
            commentListLayout!!.addView(itemView)
        }
        // The row reports content clicks and deletions back to onCommentContentClick and
        // onCommentDeleted.
        itemView.setCommentOperateListener(this)
        itemView.bindComment(commentBean, isDarkTheme)
    }

    override fun onClick(v: View?) {
        // A null view or a click that ViewUtils.isFastClick flags as too quick is ignored.
        if (v == null || ViewUtils.isFastClick()) {
            return
        }
        val id = v.id
        when (id) {
            R.id.articleMoreBtn -> showActionDialog()
            R.id.articleBrowseCloseBtn -> finish()
            R.id.articlePoiTv -> {
                // Null poiId and poi are passed on as empty strings.
                val poiId = if (getArticleBean().poiId != null) getArticleBean().poiId else ""
                val poi = if (getArticleBean().poi != null) getArticleBean().poi else ""
                Navigator.openPoi(this.applicationContext, poiId, poi)
            }

            R.id.userTopNameTv, R.id.userTopHeadImgView -> openAuthorZone()
            R.id.followBtn -> {
                val text: CharSequence=bindView.userTopNameTv.text
                confirmFollow(text)
            }

            R.id.articlePraiseCountTv -> likeArticle()
            // Opens the input box for a top-level comment. The text is cleared only when a reply
            // was in progress, so an unsent top-level draft survives. The reply hint and selection
            // are reset, so send will call postComment.
            R.id.articleAddCommentBtn, R.id.articleToInputCommentTv -> {
                // When AppLaunchChecker.needsLaunch is true, the action is dropped.
                if (AppLaunchChecker.needsLaunch(applicationContext)) {
                    return
                }
                if (null != selectedComment) bindView.articleCommentEditText.setText("")
                bindView.articleCommentEditText.hint = defaultCommentHint
                selectedComment = null
                selectedCommentItemView = null
                ViewUtils.setViewVisibility(bindView.inputCommentContainer, View.VISIBLE)
                // Focus and keyboard are requested 50ms later, after the container has been made
                // visible, instead of in the same pass.
                handler.postDelayed({
                    bindView.articleCommentEditText.requestFocus()
                    ViewUtils.showKeyboard(bindView.articleCommentEditText)
                }, 50)
            }

            R.id.articleCommentMoreBtn, R.id.rideBlogCommentCountTv -> {
                if (AppLaunchChecker.needsLaunch(applicationContext)) {
                    return
                }
                val articleId: String? = getArticleBean().id
                if (TextUtils.isEmpty(articleId)) {
                    return
                }
                Navigator.openCommentList(
                    applicationContext,
                    articleId
                )
            }

            // The current selection decides the path: a selected comment sends a reply to its id,
            // otherwise a new comment is posted.
            R.id.articleSendCommentBtn -> {
                val curSelectedComment = selectedComment
                if (curSelectedComment != null) {
                    replyComment(curSelectedComment.id)
                } else {
                    postComment()
                }
            }

            else -> if (v is AppCompatImageView) {
                if (v.tag is Int) {
                    val imgList: ArrayList<String>? = mImgList
                    if (!imgList.isNullOrEmpty()) {
                        val index = v.tag as Int
                        // For a video post the first URL goes to PayManager's previewImage. For
                        // images, the preview opens at the tapped index.
                        if (MediaUtils.isVideoUrl(
                                imgList[0]
                            )
                        ) {
                            PayManager.getInstance().previewImage(application, imgList[0], "")
                        } else {
                            Navigator.openImagePreview(applicationContext, imgList, index, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a top-level comment. On success it updates the count, broadcasts it, and inserts a
     * local comment at the top without reloading. isCommenting is set before the request and
     * cleared in both callbacks, so a second send while one is pending returns early.
     */
    private fun postComment() {
        val articleId = getArticleBean().id
        if (TextUtils.isEmpty(articleId)) {
            return
        }
        showLoadingDialog()
        Logger.info(TAG4, "postComment inComment = $isCommenting")
        if (isCommenting) {
            return
        }
        isCommenting = true
        val content =bindView.articleCommentEditText.text.toString()
        RideBlogManager.sendComment(
            articleId,
            content,
            null,
            object : ResponseCallback<String>() {
                override fun onFailure(errorMsg: String, status: Int) {
                    // A callback arriving after the activity started finishing does nothing, so no
                    // views are touched after finish().
                    if (isFinishing) {
                        return
                    }
                    isCommenting = false
                    dismissLoading()
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    isCommenting = false
                    dismissLoading()
                    ToastUtils.showToastRes(R.string.E_357_C_24)
                   bindView.inputCommentContainer.visibility = View.INVISIBLE
                    ViewUtils.hideKeyboard(bindView.articleCommentEditText)
                   bindView.articleToInputCommentTv.text = ""
                   bindView.articleCommentEditText.setText("")
                    // The count is raised locally by one, for example from 9 to 10, and then shown
                    // and posted.
                    getArticleBean().commentCount = getArticleBean().commentCount + 1
                   bindView.rideBlogCommentCountTv.text = RideBlogManager
                        .formatCount(
                            applicationContext,
                            getArticleBean().commentCount, false
                        )
                    // Event type 4 carries the new count to other screens. This activity is
                    // registered too, so onArticlePropUpdateEvent also receives it.
                    EventBus.getDefault().post(
                        ArticlePropEvent(
                            4,
                            getArticleBean().id?:"",
                            getArticleBean().type?:"",
                            getArticleBean().userId?:"",
                            getArticleBean().commentCount
                        )
                    )

                    //在本地新增数据
                    val comments: MutableList<RideBlogCommentBean> = getArticleBean().comments
                        ?: arrayListOf<RideBlogCommentBean>().also { getArticleBean().comments = it }
                    // Built from the local user data and the id returned by the server, so the new
                    // comment appears without refetching the article.
                    val commentBean = RideBlogCommentBean()
                    commentBean.name = UserManager.getInstance().nickname
                    commentBean.id = result.data
                    commentBean.date = System.currentTimeMillis()
                    commentBean.content = content
                    commentBean.userimg = UserManager.getInstance().avatarUrl
                    commentBean.userid = UserManager.getInstance().userId
                    comments.add(0, commentBean)
                    Logger.info(TAG4, "postComment success, comments.size = ${comments.size}")
                    // Runs before addCommentView. For a first comment it swaps the empty view for
                    // the list and inflates commentListLayout.
                    refreshCommentViews(comments)
                    addCommentView(commentBean, true)
                }
            })
    }

    /**
     * Sends a reply to replayCommentId. It uses the same isCommenting guard and finishing checks
     * as postComment. On success the reply is added to the selected row, not to the top-level
     * list.
     */
    private fun replyComment(replayCommentId: String?) {
        showLoadingDialog()
        Logger.info(TAG4, "replyComment inComment = $isCommenting")
        if (isCommenting) {
            return
        }
        isCommenting = true
        val content =bindView.articleCommentEditText.text.toString()
        val articleId = getArticleBean().id
        RideBlogManager.sendComment(
            articleId,
            content,
            replayCommentId,
            object : ResponseCallback<String>() {
                override fun onFailure(errorMsg: String, status: Int) {
                    if (isFinishing) {
                        return
                    }
                    isCommenting = false
                    dismissLoading()
                    ToastUtils.showToast(errorMsg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    isCommenting = false
                    dismissLoading()
                    ToastUtils.showToastRes(R.string.E_357_C_24)
                    // Clears the stored draft of the replied comment and drops the selection, so
                    // the next send is a top-level comment unless a comment is clicked again.
                    selectedComment?.inputComment = ""
                    selectedComment = null
                   bindView.inputCommentContainer.visibility = View.INVISIBLE
                    ViewUtils.hideKeyboard(bindView.articleCommentEditText)
                   bindView.articleToInputCommentTv.text = ""
                   bindView.articleCommentEditText.setText("")
                    // Copied to a local and cleared first, so the reply goes to the row that was
                    // selected when the request was made.
                    val curCommentItemView = selectedCommentItemView
                    selectedCommentItemView = null
                    if (curCommentItemView != null) {
                        val replyCommentBean = RideBlogCommentBean()
                        replyCommentBean.name = UserManager.getInstance().nickname
                        replyCommentBean.id = result.data
                        replyCommentBean.date = System.currentTimeMillis()
                        replyCommentBean.content = content
                        replyCommentBean.userimg = UserManager.getInstance().avatarUrl
                        replyCommentBean.replyCommentId = replayCommentId
                        replyCommentBean.userid = UserManager.getInstance().userId
                        curCommentItemView.addReplyComment(replyCommentBean)
                    }
                    // Raises the article count by one and broadcasts it with the same event type 4
                    // as postComment.
                    getArticleBean().commentCount = getArticleBean().commentCount + 1
                    EventBus.getDefault().post(
                        ArticlePropEvent(
                            4,
                            getArticleBean().id?:"",
                            getArticleBean().type?:"",
                            getArticleBean().userId?:"",
                            getArticleBean().commentCount
                        )
                    )
                }
            })
    }

    /**
     * While the input box is open, a touch outside inputCommentLayout closes it and the keyboard.
     * The typed text is copied into articleToInputCommentTv so the draft stays visible. The event
     * is still passed to super, so the touch also reaches the view under it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        if ( bindView.inputCommentContainer.visibility == View.VISIBLE) {
            // Uses raw screen coordinates, so the check does not depend on which view gets the
            // event.
            if (!isTouchInside(
                   bindView.inputCommentLayout, ev.rawX.toInt(),
                    ev.rawY.toInt()
                )
            ) {
               bindView.inputCommentContainer.visibility = View.INVISIBLE
                ViewUtils.hideKeyboard(bindView.articleCommentEditText)
               bindView.articleToInputCommentTv.text = bindView.articleCommentEditText.text
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Opens the article detail screen for the current id, unless AppLaunchChecker.needsLaunch says
     * otherwise.
     */
    override fun openArticle() {
        if (AppLaunchChecker.needsLaunch(applicationContext)) {
            return
        }
        Navigator.openArticleDetail(
            applicationContext,
            getArticleBean().id
        )
    }

    /**
     * Registers this activity on EventBus and wires every click target to onClick. It also sets up
     * the input limit, the send button state and the keyboard listener. releaseListeners undoes
     * the registration and clicks.
     */
    override fun bindListeners() {
        super.bindListeners()
        EventBus.getDefault().register(this@MomentBrowseActivity)
       bindView.articleBrowseCloseBtn.setOnClickListener(this)
       bindView.articleMoreBtn.setOnClickListener(this)
       bindView.userTopHeadImgView.setOnClickListener(this)
       bindView.userTopNameTv.setOnClickListener(this)
       bindView.followBtn.setOnClickListener(this)
       bindView.articlePoiTv.setOnClickListener(this)
       bindView.momentContentTv
            .setOnTopicClickListener(object : TopicTextView.OnTopicClickListener {
                override fun onTopicClick(topic: String) {
                    Logger.info(TAG4, "Topic: $topic")
                    Navigator.openTopic(
                        applicationContext,
                        topic.substring(1, topic.length - 1)
                    )
                }
            })
       bindView.rideBlogCommentCountTv.setOnClickListener(this)
       bindView.articlePraiseCountTv.setOnClickListener(this)
       bindView.articleToInputCommentTv.setOnClickListener(this)
       bindView.articleSendCommentBtn.setOnClickListener(this)
       // Input length is limited through LengthInputFilter(255).
       bindView.articleCommentEditText.filters = arrayOf(LengthInputFilter(255))
       bindView.articleCommentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // An empty box disables send and dims it to 40% opacity, so an empty comment
                // cannot be sent.
                if (s.isEmpty()) {
                   bindView.articleSendCommentBtn.isEnabled = false
                   bindView.articleSendCommentBtn.alpha = 0.4f
                } else {
                   bindView.articleSendCommentBtn.isEnabled = true
                   bindView.articleSendCommentBtn.alpha = 1.0f
                }
            }
        })
        KeyboardUtils.addKeyboardListener(
            this,
            object : KeyboardUtils.OnKeyboardChangeListener {
                override fun onKeyboardShown(keyboardHeight: Int) {
                    Logger.info(
                        TAG4, "键盘显示 " +
                                keyboardHeight
                    )
                   // Pads the input layout by the keyboard height so the box sits just above the
                   // keyboard.
                   bindView.inputCommentLayout.setPadding(0, 0, 0, keyboardHeight)
                }

                override fun onKeyboardHidden(keyboardHeight: Int) {
                    Logger.info(
                        TAG4, "键盘隐藏 " +
                                keyboardHeight
                    )
                   // When the keyboard hides, the box is hidden too. The current text is saved as
                   // the selected comment's draft, which onCommentContentClick restores when that
                   // comment is chosen again.
                   bindView.inputCommentLayout.setPadding(0, 0, 0, 0)
                   bindView.inputCommentContainer.visibility =View.INVISIBLE
                    selectedComment
                        ?.inputComment =
                       bindView.articleCommentEditText.text.toString()
                }
            })
    }

    override fun releaseListeners() {
        super.releaseListeners()
        // Balances the register call in bindListeners.
        EventBus.getDefault().unregister(this)
        bindView.articleBrowseCloseBtn.setOnClickListener(null)
        bindView.articleMoreBtn.setOnClickListener(null)
        bindView.userTopHeadImgView.setOnClickListener(null)
        bindView.userTopNameTv.setOnClickListener(null)
        bindView.followBtn.setOnClickListener(null)
        bindView.articlePoiTv.setOnClickListener(null)
        bindView.rideBlogCommentCountTv.setOnClickListener(null)
        bindView.articlePraiseCountTv.setOnClickListener(null)
        bindView.articleToInputCommentTv.setOnClickListener(null)
        bindView.articleSendCommentBtn.setOnClickListener(null)
        // Clears listeners only on the direct children of momentImageLayout: the image views, or
        // the video FrameLayout.
        for (index in 0 until bindView.momentImageLayout.childCount) {
           bindView.momentImageLayout.getChildAt(index).setOnClickListener(null)
        }
    }

    /**
     * Receives article property events on the main thread, including the ones this activity posts.
     * Events for other article ids, or arriving while finishing, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticlePropUpdateEvent(event: ArticlePropEvent) {
        if (isFinishing) {
            return
        }
        if (getArticleBean().id != event.articleId) {
            return
        }
        // Type 4 takes the count from an Int payload or otherwise adds one. Type 5 does the same
        // but subtracts one. Types 7 and 8 close the screen.
        if (event.propType == 4) {
            if (event.data is Int) {
                getArticleBean().commentCount = (event.data as Int?)!!
            } else {
                getArticleBean().commentCount = getArticleBean().commentCount + 1
            }
           bindView.rideBlogCommentCountTv.text = RideBlogManager
                .formatCount(
                    applicationContext,
                    getArticleBean().commentCount, false
                )
        } else if (event.propType == 5) {
            if (event.data is Int) {
                getArticleBean().commentCount = (event.data as Int?)!!
            } else {
                getArticleBean().commentCount = getArticleBean().commentCount - 1
            }
           bindView.rideBlogCommentCountTv.text = RideBlogManager
                .formatCount(
                    applicationContext,
                    getArticleBean().commentCount, false
                )
        } else if (event.propType == 7
            || event.propType == 8
        ) {
            finish()
        }
    }

    /**
     * Selects a comment for replying. Switching to a different comment loads that comment's saved
     * draft into the box. Clicking the same comment again keeps the current text. The hint is then
     * formatted with the commenter's name.
     */
    override fun onCommentContentClick(
        comment: RideBlogCommentBean,
        commentItemView: CommentItemView
    ) {
        Logger.info(TAG4, "onCommentContentClick")
        if (AppLaunchChecker.needsLaunch(applicationContext)) {
            return
        }
        val curSelectedComment = selectedComment
        // Compares by id, so a new bean with the same id counts as the same comment.
        if (curSelectedComment?.id != comment.id) {
            selectedComment = comment
           bindView.articleCommentEditText.setText(selectedComment?.inputComment ?: "")
        }
        selectedCommentItemView = commentItemView
        ViewUtils.setViewVisibility(bindView.inputCommentContainer, View.VISIBLE)
        handler.postDelayed({
            bindView.articleCommentEditText.requestFocus()
            ViewUtils.showKeyboard(bindView.articleCommentEditText)
        }, 50)
        bindView.articleCommentEditText.hint = MessageFormat.format(
            getString(R.string.B_165_C_24),
            comment.name
        )
    }

    /**
     * Removes the comment from the bean and from the list, lowers the count, broadcasts the new
     * count, and then switches to the empty view if no comments are left.
     */
    override fun onCommentDeleted(
        comment: RideBlogCommentBean,
        commentItemView: CommentItemView
    ) {
        Logger.info(TAG4, "onCommentDeleted")
        if (AppLaunchChecker.needsLaunch(applicationContext)) {
            return
        }
        getArticleBean().comments?.remove(comment)
        commentListLayout?.removeView(commentItemView)
        val replyCommentList = comment.replyCommentList
        if (replyCommentList != null) {
            // The removed replies are subtracted too, with the result clamped at zero. Example: a
            // count of 10 and a comment with 3 replies gives max(10 - 1 - 3, 0) = 6. Without
            // replies, only 1 is subtracted.
            if (!replyCommentList.isEmpty()) {
                getArticleBean().commentCount = Math.max(
                    getArticleBean().commentCount - 1 -
                            replyCommentList.size, 0
                )
            } else {
                getArticleBean().commentCount = getArticleBean().commentCount - 1
            }
        } else {
            getArticleBean().commentCount = getArticleBean().commentCount - 1
        }
       bindView.rideBlogCommentCountTv.text = RideBlogManager
            .formatCount(applicationContext, getArticleBean().commentCount, false)
        EventBus.getDefault().post(
            ArticlePropEvent(
                4,
                getArticleBean().id,
                getArticleBean().type,
                getArticleBean().userId,
                getArticleBean().commentCount
            )
        )
        // Runs last, after the bean list has shrunk, so deleting the final comment shows the empty
        // view.
        refreshCommentViews(getArticleBean().comments)
    }

    /**
     * Grows an image row to fit a tall image once it has loaded. The height is capped at five
     * times the starting height, and width stays at itemWidth.
     */
    private class ImageLoadCallback(
        private val itemHeight: Int, private val view: ImageView, private val itemWidth: Int,
        private val params: LinearLayout.LayoutParams
    ) : ImageLoadListener {
        override fun onLoadFailed(e: Exception?) {}
        override fun onResourceReady(drawable: Drawable?) {
            if (drawable != null) {
                val drawW = drawable.intrinsicWidth
                val drawH = drawable.intrinsicHeight
                if (drawW > 0 && drawH > 0) {
                    // Only images taller than the starting height change the row. Example:
                    // itemWidth 972, itemHeight 450 and a 500x1000 drawable give min(972 * 2 =
                    // 1944, 2250) = 1944px.
                    if (drawH > itemHeight) {
                        view.layoutParams
                            .height = Math.min(
                            (itemWidth * (drawH.toFloat() / drawW)).toInt(),
                            itemHeight * 5
                        )
                        // params is the same object the row was created with, so the height change
                        // is applied to it. Assigning it again asks the view to lay out with the
                        // new height.
                        view.layoutParams = params
                    }
                }
            }
        }

    }

    companion object {
        private const val TAG4 = "MomentBrowseActivityTag"
    }
}
