/*
 * Renders one question-and-answer card by inflating a view binding into itself, then filling it
 * from either a question record (bindData) or an answer record (setAnswerData). Both binders store
 * the question id in qaId and fill the content, answer-preview and time views. Each then calls
 * setClickListener, so the card and its comment controls open the detail screen for that question.
 * Category titles become flexbox chips, each opening its category screen unless it matches the
 * current category id. On attach, the caller-set source field chooses which show event is reported
 * with qaId, so a binder should run before the view is attached.
 */
package com.vallaren.cloud.modules.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.QaFeedItemViewBinding
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.cloud.modules.community.bean.QAAnswerInfo
import com.vallaren.cloud.modules.community.bean.QAInfo
import com.vallaren.cloud.modules.community.detail.MomentDetailActivity
import com.vallaren.cloud.modules.community.qa.QAMainActivity
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.widget.util.ViewClickUtils
import com.vallaren.widget.util.ViewVisibilityUtils

class QAFeedView : ConstraintLayout {

    /**
     * Chip sizes are converted from dp on first read, so the conversion uses this view's context
     * only when a chip is built; the three Int properties below read these Lazy holders.
     */
    private val typeItemHeightLazy = lazy { DensityUtils.dp2px(context, 28f) }
    private val typeItemHorPaddingLazy = lazy { DensityUtils.dp2px(context, 12f) }
    private val typeItemMarginLazy = lazy { DensityUtils.dp2px(context, 6f) }
    private val typeItemHeight: Int by typeItemHeightLazy
    private val typeItemHorPadding: Int by typeItemHorPaddingLazy
    private val typeItemMargin: Int by typeItemMarginLazy

    private lateinit var binding: QaFeedItemViewBinding
    /**
     * Question id reported by onAttachedToWindow; it stays 0 until bindData or setAnswerData runs.
     */
    private var qaId = 0
    /**
     * Chooses the tracking event on attach: SOURCE_FEED or SOURCE_ANSWER; the default -1 and any
     * other value report nothing.
     */
    var source = -1

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initBinding()
    }

    /**
     * Builds one chip: a centred label 28dp tall with 12dp horizontal padding and a 6dp end
     * margin, using flexbox layout params.
     */
    private fun createCategoryView(type: CategoryInfo, curId: Int): TextView {
        val label = TextView(getContext())
        label.text = type.title
        val colorState = ColorUtils.getColor(label.context, R.color.light_text_color)
        label.setTextColor(colorState)
        label.gravity = Gravity.CENTER

        val params = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, typeItemHeight)
        label.setPadding(typeItemHorPadding, 0, typeItemHorPadding, 0)
        params.marginEnd = typeItemMargin
        label.layoutParams = params
        label.setBackgroundResource(R.drawable.rect_f2f4f7_r20)
        // A tap on the chip whose id equals curId does nothing, so a category page does not reopen
        // itself; with the default curId 0, every chip opens unless a category id is also 0.
        ViewClickUtils.setOnSingleClickListener(label, listener = {
            if (curId != type.id) {
                QAMainActivity.start(it.context, type.title, type.id)
            }
        })
        return label
    }

    private fun bindCategories(list: List<CategoryInfo>, curId: Int) {
        // Earlier chips are cleared first because the view may be rebound with another question,
        // and new chips would otherwise be added after the old ones.
        binding.fblType.removeAllViews()
        for (type in list) {
            val tag = createCategoryView(type, curId)
            binding.fblType.addView(tag)
        }
    }

    private fun initBinding() {
        binding = QaFeedItemViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * curId is the category already on screen and is passed to every chip; it defaults to 0.
     */
    fun bindData(data: QAInfo,curId: Int = 0) {
        this.qaId = data.id
        binding.tvContent.text = data.content
        // A null or empty category list hides the chip row entirely instead of leaving an empty
        // one.
        if (!data.category.isNullOrEmpty()) {
            binding.fblType.visibility = View.VISIBLE
            bindCategories(data.category, curId)
        } else {
            binding.fblType.visibility = View.GONE
        }


        val hotComments = data.hotComment
        if (hotComments != null && hotComments.isNotEmpty()) {

            binding.llAnswer.visibility = View.VISIBLE
            binding.answerLabel.visibility = View.VISIBLE
            binding.tvName1.text = hotComments[0].nickName
            binding.tvAnswer1.text = hotComments[0].content

            // Only the first two hot comments are shown: with exactly one, the second name and
            // answer are hidden, and with three or more the rest are ignored.
            if (hotComments.size > 1) {
                binding.tvName2.visibility = View.VISIBLE
                binding.tvAnswer2.visibility = View.VISIBLE
                binding.tvName2.text = hotComments[1].nickName
                binding.tvAnswer2.text = hotComments[1].content
            } else {
                binding.tvName2.visibility = View.GONE
                binding.tvAnswer2.visibility = View.GONE
            }
        } else {
            binding.llAnswer.visibility = View.GONE
        }


        // The formatted time and the city are joined by a single space.
        binding.tvTime.text = DateUtils.formatTime(data.publishTime, context) + " " + data.ipCity
        // Zero or negative counts show empty text instead of a number; for example, commentsNum 5
        // shows "5" and 0 shows nothing.
        binding.tvCommentNum.text = if (data.commentsNum <= 0) "" else data.commentsNum.toString()

        // Set visible explicitly because setAnswerData makes these two invisible and the same view
        // may be rebound with a question.
        ViewVisibilityUtils.visible(binding.tvCommentNum)
        ViewVisibilityUtils.visible(binding.ivComment)

        setClickListener(data.id)
    }

    /**
     * A tap on the card opens the detail screen; taps on the comment icon or count also pass
     * showInput = true.
     */
    private fun setClickListener(id: Int) {
        // omitted arguments keep the launcher's defaults
        ViewClickUtils.setOnSingleClickListener(this, listener = {
            MomentDetailActivity.startWithOptions(context, id, isQa = true)
        })
        ViewClickUtils.setOnSingleClickListener(binding.ivComment, listener = {
            MomentDetailActivity.startWithOptions(context, id, showInput = true, isQa = true)
        })
        ViewClickUtils.setOnSingleClickListener(binding.tvCommentNum, listener = {
            MomentDetailActivity.startWithOptions(context, id, showInput = true, isQa = true)
        })
    }

    /**
     * Binds an answer: the main text is the answer, while the preview block shows the question's
     * author and text, with its label and second row hidden.
     */
    fun setAnswerData(data: QAAnswerInfo) {
        qaId = data.question_id
        binding.tvContent.text = data.content

        ViewVisibilityUtils.gone(binding.fblType)
        ViewVisibilityUtils.visible(binding.llAnswer)
        ViewVisibilityUtils.gone(binding.answerLabel)
        binding.tvName1.text = data.questionUser
        binding.tvAnswer1.text = data.questionContent
        ViewVisibilityUtils.gone(binding.tvName2)
        ViewVisibilityUtils.gone(binding.tvAnswer2)

        binding.tvTime.text = DateUtils.formatTime(data.replyTime, context) + " " + data.ipCity
        // Invisible rather than gone, so the comment controls keep their space in the layout.
        ViewVisibilityUtils.invisible(binding.tvCommentNum)
        ViewVisibilityUtils.invisible(binding.ivComment)

        // Clicks lead to the question rather than the answer, using question_id.
        setClickListener(data.question_id)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reports whichever qaId the most recent binder stored.
        when (source) {
            SOURCE_FEED -> StatisticTracker.instance.onQaFeedShow(qaId)
            SOURCE_ANSWER -> StatisticTracker.instance.onQaAnswerShow(qaId)
        }
    }

    companion object {
        const val SOURCE_FEED = 1
        const val SOURCE_ANSWER = 2
    }
}
