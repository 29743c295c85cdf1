/*
 * Abstract list item that shows one zone article: title or moment text, author avatar and name, an
 * optional location, a relative date, like and comment counts, and an image area that subclasses
 * fill. The constructor inflates the layout, looks up the child views, wires the click listeners,
 * then calls initSubViews. bindData stores the bean and refreshes every field. onClick passes
 * clicks to the registered callback only when both a bean and a callback are present. Tapping a
 * topic inside the title opens that topic's detail screen.
 */
package com.vallaren.cloud.modules.zone.view.article

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.vallaren.image.ImageLoader
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.modules.zone.bean.ZoneArticleBean
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.view.TopicTextView

/**
 * @Description 文章item
 */
abstract class ZoneArticleBaseItem : ConstraintLayout, View.OnClickListener,
    TopicTextView.OnTopicClickListener {
    /**
     * Last bound bean. It stays null until bindData runs, and onClick ignores clicks while it is
     * null.
     */
    private var articleData: ZoneArticleBean? = null

    //-------- 内容
    private lateinit var articleTitle: TopicTextView
    private lateinit var userAvatar: SimpleDraweeViewExt
    private lateinit var userName: TextView
    private lateinit var moreAction: ImageView

    /**
     * 图片区域
     */
    protected lateinit var picLayout: FrameLayout

    //-------- 底部
    private lateinit var positionText: TextView
    private lateinit var dateText: TextView
    private lateinit var likeText: TextView
    private lateinit var commentText: TextView
    private lateinit var divider: View

    /**
     * Avatar size in pixels, converted from 30dp in initView and passed to the image loader as
     * both width and height.
     */
    private var avatarSize = 0
    private var callBack: ArticleItemCallback? = null

    /**
     * Each method receives the bound bean. onClick picks the method from the id of the clicked
     * view.
     */
    interface ArticleItemCallback {
        fun onMoreClick(articleData: ZoneArticleBean)
        fun onLikeClick(articleData: ZoneArticleBean)
        fun onItemClick(articleData: ZoneArticleBean)
    }

    constructor(context: Context) : this(context, null)
    /**
     * The one-argument constructor also reaches initView, because it delegates to this
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Only the left compound drawable changes; the count text set by bindData is kept.
     */
    private fun updateLikeIcon(isLike: Boolean) {
        if (isLike) {
            likeText.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getDrawable(context, R.mipmap.icon_like),
                null, null, null
            )
        } else {
            likeText.setCompoundDrawablesWithIntrinsicBounds(
                ViewUtils.getDrawable(context, R.mipmap.icon_unlike),
                null, null, null
            )
        }
    }

    /**
     * Only the dark case sets colors. Passing false leaves the current title, name and divider
     * colors unchanged.
     */
    private fun applyDarkTheme(isDark: Boolean) {
        if (isDark) {
            val white = ViewUtils.getColor(context, R.color.i_white_alpha80)
            articleTitle.setTextColor(white)
            userName.setTextColor(white)
            divider.setBackgroundColor(ViewUtils.getColor(context, R.color.line_dark))
        }
    }

    private fun bindViews() {
        articleTitle = findViewById(R.id.articleTitleTv)
        userAvatar = findViewById(R.id.userAvatarIv)
        userName = findViewById(R.id.userNameTv)
        moreAction = findViewById(R.id.moreActionIv)
        picLayout = findViewById(R.id.picLayout)

        positionText = findViewById(R.id.positionTv)
        dateText = findViewById(R.id.dateTv)
        likeText = findViewById(R.id.likeTv)
        commentText = findViewById(R.id.commentTv)
        divider = findViewById(R.id.diver)

        //-------- 事件
        moreAction.setOnClickListener(this)
        likeText.setOnClickListener(this)
        articleTitle.setOnTopicClickListener(this)
        articleTitle.setLightTextColor(ViewUtils.getColor(context, R.color.i_blue))
        // A click on the item itself reaches onClick with the item's own id, so it falls to the
        // else branch.
        setOnClickListener(this)
    }

    /**
     * In compact mode, 999 stays "999" and 1500 becomes formatFloat(1.5) followed by "k".
     * Otherwise the threshold is 10000: 25000 becomes formatFloat(2.5) followed by the suffix
     * string resource.
     */
    private fun formatCount(number: Int): String {
        return if (Dimens.compactCount) {
            if (number < 1000)
                number.toString()
            else
                "${ClipboardUtils.formatFloat(number / 1000.0f)}k"

        } else {
            if (number < 10000)
                number.toString()
            else
                "${ClipboardUtils.formatFloat((number / 10000.0f).toFloat())}${
                    context.getString(
                        R.string.E_385_C
                    )
                }"
        }
    }

    /**
     * The order matters: the layout must be inflated before bindViews looks up the ids, and
     * initSubViews runs last so subclasses can use picLayout. Because this runs during
     * construction, a subclass's initSubViews executes before that subclass's own property
     * initializers.
     */
    private fun initView() {
        avatarSize = DensityUtils.dp2px(context, 30f)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.zone_article_base_item, this)
        bindViews()
        initSubViews()
    }

    override fun onTopicClick(topic: String) {
        // Strips the first and last characters, so "#travel#" opens the topic "travel".
        Navigator.openTopicDetail(context, topic.substring(1, topic.length - 1))
    }

    /**
     * 设置文章数据
     * @param articleData   内容
     * @param isDark        是否为暗黑模式
     * @param isMoment      是否为动态
     */
    open fun bindData(articleData: ZoneArticleBean, isDark: Boolean, isMoment: Boolean) {
        this.articleData = articleData
        applyDarkTheme(isDark)

        // 标题
        val title = if (isMoment) articleData.content else articleData.title
        // A null or empty title hides the title view instead of showing blank space.
        if (TextUtils.isEmpty(title)) {
            articleTitle.isVisible = false
        } else {
            // 动态的内容使用默认字体
            if (isMoment && articleTitle.paint.typeface != Typeface.DEFAULT)
                articleTitle.paint.typeface = Typeface.DEFAULT

            articleTitle.isVisible = true
            articleTitle.setFormatText(title)
        }

        // 底部信息
        ImageLoader.getInstance().load(userAvatar, articleData.userImg, avatarSize, avatarSize)
        userName.text = articleData.username

        // POI
        val poi = articleData.poi
        // An empty or null location hides the location line.
        if (TextUtils.isEmpty(poi))
            positionText.isVisible = false
        else {
            positionText.isVisible = true
            positionText.text = poi
        }

        // 底部数据
        dateText.text = DateUtils.formatDate(articleData.date, System.currentTimeMillis(), context)
        likeText.text = formatCount(articleData.likeCount)
        // Any isLike value other than "0", including null, shows the liked icon.
        commentText.text = formatCount(articleData.commentCount)
        // 喜欢状态
        updateLikeIcon(articleData.isLike != "0")
    }

    abstract fun initSubViews()

    override fun onClick(v: View?) {
        // Both checks return silently, so clicks before bindData or without a callback do nothing.
        val data = articleData ?: return
        val callBack = callBack ?: return
        when (v?.id) {
            R.id.moreActionIv -> callBack.onMoreClick(data)
            R.id.likeTv -> callBack.onLikeClick(data)
            else -> callBack.onItemClick(data)
        }
    }

    /**
     * Passing null clears the callback, which turns every click into a no-op.
     */
    fun setItemCallBack(callBack: ArticleItemCallback?) {
        this.callBack = callBack
    }

}
