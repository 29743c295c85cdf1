package com.vallaren.cloud.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.bean.NavTipsBean
import com.vallaren.image.ImageLoader

/**
 * The tips bar of the status screen: shows the first of its tips (icon and text) with a close
 * button. Tapping the tip or the close button reports it to the listener; the close button also
 * hides the bar.
 */
class NavTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnTipActionListener {
        /**
         * @param close true for the close button, false for a tap on the tip
         */
        fun onTipAction(bean: NavTipsBean, close: Boolean)
    }

    private val tips = ArrayList<NavTipsBean>()
    private var listener: OnTipActionListener? = null
    private val iconView = ImageView(context)
    private val contentView = TextView(context)
    private val closeView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dp(12f)
        setPadding(padding, dp(8f), padding, dp(8f))
        val iconSize = dp(20f)
        addView(iconView, LayoutParams(iconSize, iconSize).apply { rightMargin = dp(8f) })
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        contentView.maxLines = 2
        contentView.ellipsize = TextUtils.TruncateAt.END
        addView(contentView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        closeView.text = "\u00D7"
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        closeView.setPadding(dp(8f), 0, 0, 0)
        addView(closeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { tips.firstOrNull()?.let { listener?.onTipAction(it, false) } }
        closeView.setOnClickListener {
            tips.firstOrNull()?.let { listener?.onTipAction(it, true) }
            visibility = View.GONE
        }
        setColorMode(false)
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    fun setColorMode(dark: Boolean) {
        setBackgroundColor(if (dark) Color.parseColor("#2A2C30") else Color.parseColor("#FFF4E5"))
        val textColor = if (dark) Color.WHITE else Color.parseColor("#333333")
        contentView.setTextColor(textColor)
        closeView.setTextColor(textColor)
    }

    /**
     * Shows the tips, or hides the bar when there are none.
     */
    fun showTips(list: List<NavTipsBean>, listener: OnTipActionListener?) {
        this.listener = listener
        tips.clear()
        tips.addAll(list)
        bindFirst()
    }

    fun removeTip(bean: NavTipsBean) {
        tips.remove(bean)
        bindFirst()
    }

    private fun bindFirst() {
        val tip = tips.firstOrNull()
        if (tip == null) {
            visibility = View.GONE
            return
        }
        contentView.text = tip.content
        if (TextUtils.isEmpty(tip.iconUrl)) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            ImageLoader.getInstance().loadViewSimple(iconView, tip.iconUrl)
        }
        visibility = View.VISIBLE
    }
}
