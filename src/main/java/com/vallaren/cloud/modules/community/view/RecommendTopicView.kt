/*
 * Shows a recommended topic card. bindTopic stores the topic and writes its title into two text
 * views, colouring the first character in the name view. It then loads the cover image using the
 * image view's measured size. Finally it wires taps on the name and the image to open that topic's
 * detail screen.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BbsRecommendTopicViewBinding
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.bean.TopicListBean
import com.vallaren.cloud.modules.community.topic.TopicDetailsActivity
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils

/**
 * Topic推荐
 */
class RecommendTopicView : ConstraintLayout {

    private lateinit var binding: BbsRecommendTopicViewBinding
    /**
     * Set by bindTopic; the click action does nothing while it is still null.
     */
    private var topic: TopicListBean? = null

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    private fun initBinding() {
        binding = BbsRecommendTopicViewBinding.inflate(LayoutInflater.from(context), this)
    }

    fun bindTopic(data: TopicListBean, filter: Boolean = true) {
        topic = data
        val title = data.title
        binding.tvTopicName.let {
            ViewVisibilityUtils.visible(it)
            it.maxLines = 1
            // An empty title is set as it is, because the span below covers index 0 to 1 and needs
            // at least one character.
            if (title.isEmpty()) {
                it.text = title
            } else { // 给首字符添加色值
                val content = SpannableStringBuilder(title)
                // Only the first character is coloured, over the range 0 until 1 with exclusive
                // ends; for a title "Travel", only "T" takes R.color.color_DF001F.
                content.setSpan(
                    ForegroundColorSpan(
                        it.resources.getColor(
                            R.color.color_DF001F
                        )
                    ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                it.text = content
            }
        }
        binding.tvTopicTitle.text = title
        binding.ivTopicItem.let {
            // The resized URL is requested with the image view's current measured width and
            // height.
            ImageLoader2.load(
                it,
                ImageUrlUtils.getResizedUrl(
                    data.coverImage,
                    binding.ivTopicItem.measuredWidth,
                    binding.ivTopicItem.measuredHeight
                )
            )
        }

        setListener(data)
    }

    private fun setListener(bean: TopicListBean) {
        // One action is shared by both views; it captures the bean passed in, so the id and title
        // come from the topic bound at this call.
        val action: (View) -> Unit = {
            if (topic != null)
                TopicDetailsActivity.start(context, bean.id, bean.title)
        }
        ViewClickUtils.setOnSingleClickListener(binding.tvTopicName, listener = action)
        ViewClickUtils.setOnSingleClickListener(binding.ivTopicItem, listener = action)
    }
}
