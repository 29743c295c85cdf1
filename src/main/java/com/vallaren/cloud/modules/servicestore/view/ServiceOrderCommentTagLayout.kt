/*
 * Builds one fixed-size TextView per CommentTag and places them in two columns through constraint
 * margins. Each view is styled as selected or normal from the tag's own flag. Views are also kept
 * by index in tagViews, so setTagSelected can restyle one later without a rebuild. Taps only reach
 * the TagClickListener with the tag and its index; the layout itself does not restyle a tag on
 * tap, so the listener has to call setTagSelected.
 */
package com.vallaren.cloud.modules.servicestore.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.servicestore.bean.ServiceOrderCommentTag.CommentTag
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import java.util.HashMap

/**
 * <p>Content: 评论标签.</p>
 */
class ServiceOrderCommentTagLayout : ConstraintLayout {

    /**
     * Tag的默认背景.
     */
    private val normalBgRes: Int

    /**
     * Tag的被选中背景.
     */
    private val selectedBgRes: Int

    /**
     * 选中字体颜色.
     */
    private val selectedTextColor: Int

    /**
     * 默认字体颜色.
     */
    private val normalTextColor: Int

    /**
     * 数值转化.
     */
    private val dpUnit: Int

    /**
     * 每一个Tag标签视图.
     */
    private val tagViews: MutableMap<Int, TextView> = HashMap(10)

    /**
     * 点击回调.
     */
    private var tagClickListener: TagClickListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        normalBgRes = R.drawable.rect_7c828c_r2
        selectedBgRes = R.drawable.rect_e0192c_r2
        // dpUnit holds whole pixels for one dp, and the sizes below are multiples of it, so they
        // can differ slightly from converting the full dp value at once.
        dpUnit = DensityUtil.dpToPx(context, 1f)

        // 字体颜色
        selectedTextColor = CommonUtils.getColor(context, R.color.red_text_color)
        normalTextColor = CommonUtils.getColor(context, R.color.d_gray_100)
    }

    /**
     * 设置标签.
     *
     * @param tags     标签
     */
    fun setTags(tags: ArrayList<CommentTag>?) {
        //清空视图
        removeAllViews()
        // Old views are removed first, so null or empty input leaves the layout empty.
        if (tags.isNullOrEmpty()) return
        var topMargin = 0
        var index = 0
        for (tag in tags) {
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.text = tag.tagName
            textView.textSize = 12f
            textView.setBackgroundResource(if (tag.isSelected) selectedBgRes else normalBgRes)
            textView.setTextColor(if (tag.isSelected) selectedTextColor else normalTextColor)
            tagViews[index] = textView
            // Each tag is 114dp wide and 30dp tall.
            val layoutParams = LayoutParams(
                114 * dpUnit,
                30 * dpUnit
            )
            layoutParams.topToTop = LayoutParams.PARENT_ID
            layoutParams.topMargin = topMargin
            // Example: index 0 gets top 0 and left 0; index 1 gets top 0 and left 135dp, and
            // topMargin then rises to 42dp; index 2 starts the next row at top 42dp. This leaves a
            // 21dp gap between columns and a 12dp gap between rows.
            if (index % 2 == 0) {
                layoutParams.leftToLeft = LayoutParams.PARENT_ID
            } else {
                layoutParams.leftToLeft = LayoutParams.PARENT_ID
                layoutParams.leftMargin = 135 * dpUnit
                topMargin += 42 * dpUnit
            }
            // The lambda would capture the var index by reference, so without this copy every
            // listener would see its final value.
            val position = index
            textView.setOnClickListener { tagClickListener?.onTagClicked(tag, position) }
            textView.layoutParams = layoutParams
            addView(textView)
            index++
        }
    }

    /**
     * Uses the same drawables and colors as setTags but changes only the view, not the tag's
     * isSelected; a position with no stored view is ignored.
     */
    fun setTagSelected(position: Int, selected: Boolean) {
        val textView = tagViews[position]
        if (textView != null) {
            if (selected) {
                textView.setBackgroundResource(R.drawable.rect_e0192c_r2)
                textView.setTextColor(CommonUtils.getColor(context, R.color.red_text_color))
            } else {
                textView.setBackgroundResource(R.drawable.rect_7c828c_r2)
                textView.setTextColor(CommonUtils.getColor(context, R.color.d_gray_100))
            }
        }
    }

    fun setTagClickListener(listener: TagClickListener?) {
        tagClickListener = listener
    }

    interface TagClickListener {
        fun onTagClicked(tag: CommentTag, position: Int)
    }
}
