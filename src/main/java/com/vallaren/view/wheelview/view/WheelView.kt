/*
 * Draws the items from one float, position, counted in items. onDraw puts item i at centerY + (i −
 * position) × itemHeight. Dragging changes position directly. Lifting the finger turns the fling
 * speed into extra items, and settle animates position to a whole index. When that animation ends
 * without being cancelled, the listener gets getCurrentItem. In cyclic mode indices wrap with
 * floorMod; otherwise position stays within 0 to count − 1. The measured height is itemHeight
 * times visibleCount, and itemHeight comes from an explicit pixel height or from the text size
 * times the spacing multiplier.
 */
package com.vallaren.view.wheelview.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import adapter.ArrayWheelAdapter
import listener.OnItemSelectedCallback
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A picker wheel: the adapter's items in a column, the selected one in the middle between two
 * divider lines. Dragging or flinging turns the wheel; it settles on the nearest item and tells
 * the listener that item's index.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * onDraw tells apart only FILL, which spans the full width; WRAP and CIRCLE both draw the
     * lines from 15% to 85% of the width.
     */
    enum class DividerType { FILL, WRAP, CIRCLE }

    private val density = resources.displayMetrics.density
    private val outPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The divider lines are one dp thick.
     */
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = density }

    var adapter: ArrayWheelAdapter<*>? = null
        private set
    private var listener: OnItemSelectedCallback? = null
    private var cyclic = false
    private var dividerType = DividerType.FILL
    private var lineSpacingMultiplier = 1.6f
    /**
     * 0 or less means unset, and itemHeight then comes from the text size.
     */
    private var itemHeightPx = 0f
    /**
     * Kept odd so that one row sits in the middle.
     */
    private var visibleCount = 7
    private var gravity = Gravity.CENTER
    private var textXOffset = 0
    private var label: String? = null
    private var centerLabel = true
    private var isOptions = false

    /** The scroll in items: 2.5 has the middle halfway between items 2 and 3. */
    private var position = 0f
    private var lastY = 0f
    private var velocityTracker: VelocityTracker? = null
    private var animator: ValueAnimator? = null

    init {
        setTextSize(18f)
        outPaint.color = 0xFFA8A8A8.toInt()
        centerPaint.color = Color.BLACK
        dividerPaint.color = 0xFFD5D5D5.toInt()
    }

    private val count get() = adapter?.itemsCount ?: 0

    /**
     * Example: 18sp at density 2 is 36px, and 36 × 1.6 = 57.6px per item.
     */
    private val itemHeight get() = if (itemHeightPx > 0) itemHeightPx else centerPaint.textSize * lineSpacingMultiplier

    fun setAdapter(adapter: ArrayWheelAdapter<*>?) {
        this.adapter = adapter
        // Brings the position into the new items' range: 9 with 5 items becomes 4, and no items
        // gives 0.
        position = position.coerceIn(0f, (count - 1).coerceAtLeast(0).toFloat())
        requestLayout()
        invalidate()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedCallback?) {
        this.listener = listener
    }

    fun setCurrentItem(index: Int) {
        animator?.cancel()
        // without items yet the index is kept; setAdapter brings it into the new items' range
        position = if (count == 0) index.coerceAtLeast(0).toFloat() else index.coerceIn(0, count - 1).toFloat()
        invalidate()
    }

    fun getCurrentItem(): Int {
        if (count == 0) return 0
        // Rounds to the nearest item. Cyclic mode wraps it: with 5 items, -1 gives 4 and 7 gives
        // 2.
        val i = position.roundToInt()
        return if (cyclic) Math.floorMod(i, count) else i.coerceIn(0, count - 1)
    }

    fun getSeletedIndex(): Int = getCurrentItem()

    fun getSeletedItem(): String? = adapter?.getItem(getCurrentItem())?.toString()

    /** The item list of the option dialogs, with [offset] rows shown above and below the selected one. */
    fun setOffset(offset: Int) = setVisibleCount(offset * 2 + 1)

    fun setItems(items: List<String>) = setAdapter(ArrayWheelAdapter(items))

    fun setSeletion(index: Int) = setCurrentItem(index)

    fun interface OnWheelViewListener {
        fun onSelected(selectedIndex: Int, item: String?)
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener?) =
        setOnItemSelectedListener(listener?.let { l -> OnItemSelectedCallback { i -> l.onSelected(i, adapter?.getItem(i)?.toString()) } })

    fun reset() = setCurrentItem(0)

    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
        invalidate()
    }

    fun setTextSize(sp: Float) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
        outPaint.textSize = px
        centerPaint.textSize = px
        // Relayout is needed because itemHeight, and so the measured height, follows the text
        // size.
        requestLayout()
        invalidate()
    }

    fun setTextSize(sp: Int) = setTextSize(sp.toFloat())

    fun setTextColorOut(color: Int) {
        outPaint.color = color
        invalidate()
    }

    fun setTextColorCenter(color: Int) {
        centerPaint.color = color
        invalidate()
    }

    fun setDividerColor(color: Int) {
        dividerPaint.color = color
        invalidate()
    }

    fun setDividerType(type: DividerType?) {
        dividerType = type ?: DividerType.FILL
        invalidate()
    }

    fun setLineSpacingMultiplier(multiplier: Float) {
        // A multiplier of 0 or less is ignored.
        if (multiplier > 0) lineSpacingMultiplier = multiplier
        requestLayout()
    }

    /** The height of one item, in pixels. */
    fun setItemHeight(height: Float) {
        itemHeightPx = height
        requestLayout()
    }

    fun setVisibleCount(count: Int) {
        // An even count is raised by one: 4 becomes 5. setOffset(3) gives 7.
        if (count > 0) visibleCount = if (count % 2 == 0) count + 1 else count
        requestLayout()
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        invalidate()
    }

    fun setTextXOffset(offset: Int) {
        // The offset is given in dp and kept in pixels.
        textXOffset = (offset * density).toInt()
        invalidate()
    }

    /** The unit written after the selected item (or after every item, see setCenterLabel). */
    fun setLabel(label: String?) {
        this.label = label
        invalidate()
    }

    /** With true, only the selected item carries the label. */
    fun setCenterLabel(centerOnly: Boolean) {
        centerLabel = centerOnly
        invalidate()
    }

    /** Part of a picker of several wheels, side by side. */
    fun setIsOptions(options: Boolean) {
        isOptions = options
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 57.6px × 7 rows = 403px plus padding; the width is whatever getDefaultSize
        // takes from the parent's spec.
        val height = (itemHeight * visibleCount).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    private fun itemText(index: Int, selected: Boolean): String {
        val item = adapter?.getItem(index) ?: return ""
        val text = item.toString()
        val l = label
        // The label is added only when it is set, and only to the selected item while centerLabel
        // is on.
        return if (l.isNullOrEmpty() || (centerLabel && !selected)) text else text + l
    }

    override fun onDraw(canvas: Canvas) {
        val n = count
        val h = itemHeight
        val centerY = height / 2f
        val top = centerY - h / 2
        val bottom = centerY + h / 2
        val left = if (dividerType == DividerType.FILL) 0f else width * 0.15f
        val right = if (dividerType == DividerType.FILL) width.toFloat() else width * 0.85f
        canvas.drawLine(left, top, right, top, dividerPaint)
        canvas.drawLine(left, bottom, right, bottom, dividerPaint)
        // The dividers are drawn even when there are no items.
        if (n == 0) return
        // One extra row on each side covers rows partly in view while scrolling. visibleCount / 2
        // is integer division: at position 3.4 with 7 rows, first = (−0.6).toInt() = 0 and last =
        // 7.
        val first = (position - visibleCount / 2 - 1).toInt()
        val last = (position + visibleCount / 2 + 1).toInt()
        for (i in first..last) {
            val index = if (cyclic) Math.floorMod(i, n) else i
            // Outside cyclic mode, indices before the first item or past the last one are left
            // blank.
            if (index < 0 || index >= n) continue
            val y = centerY + (i - position) * h
            // Only the row within half an item of the middle counts as selected, so at most one
            // row uses centerPaint.
            val selected = abs(i - position) < 0.5f
            val paint = if (selected) centerPaint else outPaint
            val text = itemText(index, selected)
            val textWidth = paint.measureText(text)
            val x = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT, Gravity.START -> paddingLeft.toFloat()
                Gravity.RIGHT, Gravity.END -> width - paddingRight - textWidth
                else -> (width - textWidth) / 2
            } + textXOffset
            // ascent is negative, so subtracting the mean of descent and ascent puts the text's
            // vertical middle on y.
            val baseline = y - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, x, baseline, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no items the touch is not used, so the parent can have it.
        if (count == 0) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                animator?.cancel()
                lastY = event.y
                // Stops the parent from taking vertical drags away from the wheel.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // A finger moving up by one item height adds 1 to position, bringing later items
                // to the middle.
                scrollBy((lastY - event.y) / itemHeight)
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000)
                // Pixels per second divided by item height gives items per second; the 0.25 factor
                // adds a quarter second of that travel. For example, −2000 px/s with 50px rows
                // adds 10 items.
                val fling = -tracker.yVelocity / itemHeight * 0.25f
                tracker.recycle()
                // Cleared so the next gesture obtains a new tracker.
                velocityTracker = null
                settle(position + fling)
            }
        }
        return true
    }

    private fun scrollBy(items: Float) {
        position += items
        if (!cyclic) position = position.coerceIn(0f, (count - 1).toFloat())
        invalidate()
    }

    private fun settle(target: Float) {
        var end = target.roundToInt().toFloat()
        // The wheel settles on the nearest whole item, kept within the items unless cyclic.
        if (!cyclic) end = end.coerceIn(0f, (count - 1).toFloat())
        animator = ValueAnimator.ofFloat(position, end).apply {
            // 150 ms plus 60 ms per item to travel, capped at 600 ms: 3 items take 330 ms.
            duration = (150 + 60 * abs(end - position)).toLong().coerceAtMost(600)
            addUpdateListener {
                position = it.animatedValue as Float
                invalidate()
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                // onAnimationEnd runs after a cancel as well. The flag keeps a new touch or
                // setCurrentItem, both of which cancel the animation, from reporting a selection.
                private var cancelled = false
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    cancelled = true
                }

                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (!cancelled) listener?.onItemSelected(getCurrentItem())
                }
            })
            start()
        }
    }
}
