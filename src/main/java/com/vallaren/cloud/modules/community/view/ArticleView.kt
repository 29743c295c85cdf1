/*
 * Renders one community post in a feed. bind() stores the ArticleBean and position, then fills the
 * header, picks title or content text by post kind, builds the cover through bindCover, and shows
 * an optional hot comment, bottom bar, group row and topic chips. It finishes by wiring the click
 * listeners. Those handlers and the exposure hook read the stored bean and position, so they act
 * on whatever bind last set. Articles open ArticleDetailActivity, other posts open
 * MomentDetailActivity, and release() forwards to the header.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsArticleViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.detail.ArticleDetailActivity
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.modules.community.topic.TopicFloatAdapter
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.click
import recycler.RecyclerAdapterUtils
import image.ImageSizeCallback

class ArticleView : ConstraintLayout {

    /**
     * Assigned by initBinding from both constructors, so it exists before any bind call.
     */
    private lateinit var binding:BbsArticleViewBinding
    private var bean: ArticleBean? = null

    /**
     * Checked against the position passed to bind, not against a post type; only these positions
     * report an exposure.
     */
    private val validTypes= listOf<Int>(1,2,3)
    /**
     * When above zero, bind reorders the bean's topic list with RecyclerAdapterUtils.sortTopics
     * and writes the result back into the bean, so set it before bind.
     */
    var topicId=0
    private var position=0



    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    /**
     * Clears old children first so a recycled view never shows the previous post's cover. With no
     * videos, images or coverImage the whole area is hidden.
     */
    fun bindCover(bean: ArticleBean) {
        if (binding.flCover.childCount != 0) binding.flCover.removeAllViews()
        if (bean.videos.isNullOrEmpty() && bean.images.isNullOrEmpty() && bean.coverImage.isNullOrEmpty()) {
            binding.flCover.visibility = GONE
            return
        }
        binding.flCover.visibility = VISIBLE

        // No video, and either not an article or an article without coverImage, so the image grid
        // is used. An article that has only a coverImage falls through to the single image below.
        if (bean.videos.isNullOrEmpty() && (!bean.isArticle() || bean.coverImage.isNullOrEmpty())) {
            if (!bean.images.isNullOrEmpty()) {
                val squaredPaperLayout = SquaredPaperView(context!!)
                squaredPaperLayout.layoutParams = FrameLayout.LayoutParams(-1, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.flCover.addView(squaredPaperLayout)
                squaredPaperLayout.setImageList(bean.images!!)
            } else {
                binding.flCover.visibility = GONE
            }
            return
        }
        val maxImageWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,36f)

        // Width is screen width minus 36dp; e.g. 1000 px wide gives 589 px for this height.
        val maxImageHeight = (maxImageWidth * 0.5899705f).toInt()

        var imageWidth = maxImageWidth
        var imageHeight = maxImageHeight
        // Articles get the shorter height, while moments and other posts get a square of the full
        // width.
        if (bean.isArticle()) {
            imageHeight = maxImageHeight
        } else {
            imageHeight = maxImageWidth
        }

        val imageView = ImageFilterView(context)
        imageView.layoutParams = FrameLayout.LayoutParams(imageWidth, imageHeight)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.round = DensityUtils.dp2pxFloat(context,4f)
        binding.flCover.addView(imageView)
        // The same width and height go to the resize URL and to this callback, so the request
        // matches the view's layout size.
        val callback = ImageSizeCallback(imageWidth, imageHeight)
        if (!bean.videos.isNullOrEmpty()) {
            val playImage = ImageFilterView(context)
            playImage.round = DensityUtils.dp2pxFloat(context,4f)
            val playImageSize=DensityUtils.dp2px(context,60f)
            val playImageLp=FrameLayout.LayoutParams(playImageSize, playImageSize)
            playImageLp.gravity=Gravity.CENTER
            playImage.layoutParams=playImageLp
            playImage.setImageResource(R.mipmap.ic_video_play)
            binding.flCover.addView(playImage)
            // Only the first video's coverImage is used. The play icon was added after the image,
            // so the FrameLayout draws it on top.
            ImageLoader2.loadWithSize(
                imageView,
                ImageUrlUtils.getResizeUrl(bean.videos!![0].coverImage, 75, imageWidth, imageHeight, true),
                callback
            )
        } else {
            ImageLoader2.loadWithSize(
                imageView,
                ImageUrlUtils.getResizeUrl(bean.coverImage, 75, imageWidth, imageHeight, true),
                callback
            )

        }
    }

    /**
     * 初始化xml
     */
    private fun initBinding(){
        binding= BbsArticleViewBinding.inflate(LayoutInflater.from(context),this)
    }

    /**
     * 设置点击事件
     */
    private fun bindClickListeners() {
        // Title, content and cover share one handler. It reads bean at click time, so it does
        // nothing before the first bind.
        val onArticleClick: (View) -> Unit = { _: View ->
            bean?.let {
                if (it.isArticle()) {
                    ArticleDetailActivity.open(context, it.id)
                } else {
                    MomentDetailActivity.start(context, it.id)
                }
            }
        }
        binding.tvTitle.click(clickListener = onArticleClick)
        binding.tvContent.click(clickListener = onArticleClick)
        binding.flCover.click(clickListener = onArticleClick)

        // Opens the same detail screen as the main click but asks it to scroll to the comments.
        binding.tvHotCommentContent.click {
            bean?.let {
                if (it.isArticle()) {
                    ArticleDetailActivity.openWithOptions(context, it.id, scrollToComment = true)
                } else {
                    MomentDetailActivity.startWithOptions(context, it.id, scrollToComment = true)

                }
            }
        }

        // 设置评论区域点击事件
        val onCommentAreaClick: (View) -> Unit = { _: View ->
            bean?.hotComment?.let { comment ->
                IntentUtils.openUserHomepage(context, comment.userId)
            }
        }

        // Avatar and nickname lead to the commenter's homepage instead of the post; with no hot
        // comment these taps do nothing.
        binding.ivHotCommentAvatar.click(clickListener = onCommentAreaClick)
        binding.tvHotCommentNickname.click(clickListener = onCommentAreaClick)

    }

    fun release(){
        binding.articleHeader.release()
    }

    /**
     * Runs for every item, including recycled views, so each optional part is explicitly shown or
     * hidden rather than left as it was. position is passed to the header, group row and topic
     * adapter, and it gates exposure tracking.
     */
    fun bind(data: ArticleBean, showMomentTime:Boolean=true, position: Int =0){
        this.position=position
        this.bean=data
        binding.articleHeader.bind(data,showMomentTime, position)

        // Moments and Q&A posts show content and hide the title; every other post shows the title
        // and hides the content. An empty value hides its view.
        if (data.isMoment() || data.isQA()) {
            binding.tvTitle.visibility= GONE
            if (!data.content.isNullOrEmpty()) {
                binding.tvContent.visibility= VISIBLE
                binding.tvContent.text=data.content
                Logger.debug("ArticeView：Moment","content："+binding.tvContent.text)
            } else {
                binding.tvContent.visibility= GONE
            }
        } else {
            binding.tvContent.visibility= GONE
            if (!data.title.isNullOrEmpty()) {
                binding.tvTitle.visibility= VISIBLE
                binding.tvTitle.text=data.title
                Logger.debug("ArticeView：Artice","title："+binding.tvTitle.text)
            } else {
                binding.tvTitle.visibility= GONE
            }
        }
        bindCover(data)
        data.hotComment?.let {
            // The label is a string resource followed by a full-width colon.
            binding.tvHotCommentLabel.text=context.getString(R.string.Text_1926_L)+"："
            binding.layoutHotComment.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(it.userAvatar)) {
                binding.ivHotCommentAvatar.apply {
                    // The avatar is requested as a square sized to the view's layout height in
                    // pixels.
                    val size = binding.ivHotCommentAvatar.layoutParams.height
                    ImageLoader2.loadWithPlaceholder(this, ImageUrlUtils.getSquareUrl(it.userAvatar, size), R.mipmap.ic_default_avatar)
                }
            } else {
                binding.ivHotCommentAvatar.setImageResource(R.mipmap.ic_default_avatar)
            }
            binding.tvHotCommentNickname.text = it.getUserNickName(context)
            binding.tvHotCommentContent.text = it.content
        } ?: run {
            binding.layoutHotComment.visibility = View.GONE
        }

        binding.atvBottom.bind(data, showTime=false)

        // Sorting happens before TopicFloatAdapter is built, so the chips use the reordered list.
        if(topicId>0){
            data.topic=RecyclerAdapterUtils.sortTopics(topicId,data.topic)
        }

        data.group_info?.let {
            binding.bottomCircle.visibility=VISIBLE
            binding.bottomCircle.bind(it, source = position)
        }?:run {
            binding.bottomCircle.visibility=GONE
        }
        data.topic.let {
            if(!it.isNullOrEmpty()){
                binding.rvTopic.visibility= VISIBLE
                // A new adapter is created on each bind.
                binding.rvTopic.adapter= TopicFloatAdapter(it,position)
            }else{
                binding.rvTopic.visibility= GONE
            }
        }

        // Listeners are set again on each bind.
        bindClickListeners()

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Fires on every attach, using id 0 when no bean is bound.
        if(validTypes.contains(position)){
            StatisticTracker.trackArticleExposure(bean?.id?:0,position)
        }
    }
}
