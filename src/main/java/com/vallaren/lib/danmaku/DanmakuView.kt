package com.vallaren.lib.danmaku

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The row of one danmaku (layout danmaku_view: the sender's avatar, then the text). It spans its
 * container's width and moves its content with scrollX: from -containerWidth (just off the right
 * edge) to textLength (just off the left edge) over the manager's duration; then it leaves the
 * container and tells its recycle listener, which frees its track.
 */
class DanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface DanmakuRecycleListener {
        fun onRecycle(view: DanmakuView?)
    }

    private val scroller = Scroller(context, LinearInterpolator())
    private var recycleListener: DanmakuRecycleListener? = null
    private var running = false

    /** Told after the recycle listener; the manager uses it to forget the row. */
    internal var onRecycled: ((DanmakuView) -> Unit)? = null

    var danmaku: Danmaku? = null
        private set

    /** Width of the content (avatar and text) in px, measured when the danmaku is set. */
    var textLength: Int = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private val imageView: ImageView? get() = findViewById(R.id.danmaku_image)
    private val textView: TextView? get() = findViewById(R.id.danmaku_text)

    fun setRecycleListener(listener: DanmakuRecycleListener?) {
        recycleListener = listener
    }

    /** Shows the danmaku's text, colour and avatar, and measures the content's width. */
    fun setDanmaku(item: Danmaku) {
        danmaku = item
        val size = item.size.toFloat()
        textView?.apply {
            text = item.text
            setTextColor(item.text_color)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.6f)
            setSingleLine()
        }
        imageView?.apply {
            val avatar = (size * 0.8f).toInt()
            layoutParams = (layoutParams as? LayoutParams ?: LayoutParams(avatar, avatar)).also {
                it.width = avatar; it.height = avatar; it.rightMargin = (size * 0.15f).toInt()
            }
            if (item.mavatar_url.isNullOrEmpty()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                Glide.with(this).load(item.mavatar_url).apply(RequestOptions.circleCropTransform()).into(this)
            }
        }
        val pad = (size * 0.2f).toInt()
        background = if (item.my_msg) {
            GradientDrawable().apply {
                cornerRadius = size
                setStroke(2, item.text_color)
                setColor(Color.TRANSPARENT)
            }
        } else null
        setPadding(pad, pad / 2, pad, pad / 2)
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // The row spans the container; the content's own width is what scrolls across.
        textLength = childrenWidth()
    }

    private fun childrenWidth(): Int {
        var width = paddingLeft + paddingRight
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as? MarginLayoutParams
            width += child.measuredWidth + (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
        }
        return width
    }

    /**
     * Adds the row to [parent] at [top] and runs it across in [duration] ms. Scroll danmaku move;
     * top and bottom ones stay centred for the duration.
     */
    fun show(parent: ViewGroup, top: Int, duration: Int) {
        val containerWidth = if (parent.width > 0) parent.width else ScreenSizeUtil.screenWidth
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = top
        (this.parent as? ViewGroup)?.removeView(this)
        parent.addView(this, params)
        running = true
        if (danmaku?.type == Danmaku.DanmakuType.scroll || danmaku == null) {
            scroller.startScroll(-containerWidth, 0, containerWidth + textLength, 0, duration)
        } else {
            // Held in the middle: scrollX stays at the centring offset until the time is up.
            val centre = -(containerWidth - textLength) / 2
            scroller.startScroll(centre, 0, 0, 0, duration)
        }
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        if (!running) return
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        } else {
            post { recycle() }
        }
    }

    /** Stops the row, takes it out of its container and tells the recycle listener. */
    fun recycle() {
        if (!running) return
        running = false
        scroller.forceFinished(true)
        (parent as? ViewGroup)?.removeView(this)
        val listener = recycleListener
        recycleListener = null
        listener?.onRecycle(this)
        val done = onRecycled
        onRecycled = null
        done?.invoke(this)
    }

    val isRunning: Boolean get() = running
}
