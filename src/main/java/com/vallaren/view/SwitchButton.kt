/*
 * Turns one progress value, from 0 to 1, into the thumb's place. setChecked sets it, straight away
 * or through a ValueAnimator, and onDraw reads it to slide the thumb across the track. init reads
 * the styled attributes once into the size, colour and drawable fields. onMeasure and onDraw both
 * work from those fields, so a size set in the layout changes both the measured size and the
 * drawing. Drawing reads drawableState on each pass, so a change of checked or pressed state only
 * needs an invalidate, which setChecked and drawableStateChanged request.
 */
package com.vallaren.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import kotlin.math.max
import kotlin.math.min

/**
 * A switch drawn as a rounded track with a round thumb that slides to the right when checked.
 * A tap toggles it; setChecked slides the thumb, setCheckedImmediately puts it in place at once.
 * The track and thumb take the kswBack and kswThumb colours or drawables of the layout.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CompoundButton(context, attrs, defStyleAttr) {

    /**
     * Turns the dp defaults below into pixels: at density 2 the 20dp thumb default is 40px.
     */
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    /**
     * Colour lists looked up by drawableState at draw time; each is used only while the matching
     * drawable is null.
     */
    private var backColor: ColorStateList
    private var thumbColor: ColorStateList
    private var backDrawable: Drawable? = null
    private var thumbDrawable: Drawable? = null
    private var thumbWidth: Float
    private var thumbHeight: Float
    private var thumbMargin: Float
    private var backRadius: Float
    /**
     * The track's measured width is thumbWidth times this ratio, plus the margins on both sides.
     */
    private var backMeasureRatio: Float
    private var animationDuration: Long

    /** 0 with the thumb on the left (off), 1 on the right (on). */
    private var progress = 0f
    /**
     * Kept so that a later setChecked or setCheckedImmediately can cancel a slide still running
     * before it moves the thumb again.
     */
    private var animator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0)
        val tint = a.getColor(R.styleable.SwitchButton_kswTintColor, Color.parseColor("#DF001F"))
        // Without kswBackColor, the checked state gets the tint and every other state gets the
        // second colour, because the empty state set matches any state.
        backColor = a.getColorStateList(R.styleable.SwitchButton_kswBackColor) ?: ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(tint, Color.parseColor("#D6D8DD"))
        )
        thumbColor = a.getColorStateList(R.styleable.SwitchButton_kswThumbColor) ?: ColorStateList.valueOf(Color.WHITE)
        backDrawable = a.getDrawable(R.styleable.SwitchButton_kswBackDrawable)
        thumbDrawable = a.getDrawable(R.styleable.SwitchButton_kswThumbDrawable)
        thumbWidth = a.getDimension(R.styleable.SwitchButton_kswThumbWidth, 20 * density)
        thumbHeight = a.getDimension(R.styleable.SwitchButton_kswThumbHeight, 20 * density)
        thumbMargin = a.getDimension(R.styleable.SwitchButton_kswThumbMargin, 2 * density)
        // -1 means unset: onDraw then uses half the track height, which gives fully rounded ends.
        backRadius = a.getDimension(R.styleable.SwitchButton_kswBackRadius, -1f)
        backMeasureRatio = a.getFloat(R.styleable.SwitchButton_kswBackMeasureRatio, 1.8f)
        // In milliseconds; 0 or less makes setChecked put the thumb in place without animation.
        animationDuration = a.getInt(R.styleable.SwitchButton_kswAnimationDuration, 250).toLong()
        a.recycle()
        // Being clickable lets a tap reach CompoundButton's click handling, which toggles the
        // button and so calls setChecked.
        isClickable = true
        isFocusable = true
        // The constructor-time setChecked returns before it touches progress, so a checked state
        // set in the layout is copied here.
        progress = if (isChecked) 1f else 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example with a 20dp thumb, a 2dp margin and density 2: height = 40 + 8 = 48px, width =
        // 40 × 1.8 + 8 = 80px, each plus padding.
        val wantedHeight = (thumbHeight + 2 * thumbMargin).toInt() + paddingTop + paddingBottom
        val wantedWidth = (thumbWidth * backMeasureRatio + 2 * thumbMargin).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(
            ViewUtils.resolveMeasureSpec(widthMeasureSpec, wantedWidth),
            ViewUtils.resolveMeasureSpec(heightMeasureSpec, wantedHeight)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The content box inside the padding. It is set again on each draw because the thumb step
        // below writes over rect.
        rect.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        val radius = if (backRadius >= 0) backRadius else rect.height() / 2
        val back = backDrawable
        if (back != null) {
            back.state = drawableState
            back.setBounds(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
            back.draw(canvas)
        } else {
            paint.color = backColor.getColorForState(drawableState, backColor.defaultColor)
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
        // The thumb is limited to the content box less the margins, so a view smaller than
        // measured still holds it.
        val size = min(thumbHeight, rect.height() - 2 * thumbMargin)
        val w = min(thumbWidth, rect.width() - 2 * thumbMargin)
        // The thumb travels over the width left after the margins and itself: content width 80,
        // margin 4 and w 40 give 32px of travel, so progress 0.5 puts it 4 + 16px from the left.
        val left = rect.left + thumbMargin + (rect.width() - 2 * thumbMargin - w) * progress
        val top = rect.centerY() - size / 2
        val thumb = thumbDrawable
        if (thumb != null) {
            thumb.state = drawableState
            thumb.setBounds(left.toInt(), top.toInt(), (left + w).toInt(), (top + size).toInt())
            thumb.draw(canvas)
        } else {
            paint.color = thumbColor.getColorForState(drawableState, thumbColor.defaultColor)
            rect.set(left, top, left + w, top + size)
            // With a fixed backRadius the thumb's corners are that radius less the margin, so they
            // follow the track's curve; otherwise the thumb is round. The value is never below 0.
            val r = max(0f, if (backRadius >= 0) backRadius - thumbMargin else size / 2)
            canvas.drawRoundRect(rect, r, r, paint)
        }
    }

    override fun setChecked(checked: Boolean) {
        // Worked out before the super call, because afterwards isChecked already equals checked.
        val changed = checked != isChecked
        super.setChecked(checked)
        // The first call comes from CompoundButton's constructor, before the fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (!changed || paint == null) return
        // Stops any slide still running so that two animators never write progress at once.
        animator?.cancel()
        if (!isAttachedToWindow || animationDuration <= 0) {
            progress = if (checked) 1f else 0f
            invalidate()
            return
        }
        // Starts from the current progress, so reversing in the middle of a slide carries on from
        // where the thumb is.
        animator = ValueAnimator.ofFloat(progress, if (checked) 1f else 0f).apply {
            duration = animationDuration
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /** Checks or unchecks with the thumb put in place at once, without the slide. */
    fun setCheckedImmediately(checked: Boolean) {
        animator?.cancel()
        // Calls the super method directly, skipping the override and so its animation.
        super.setChecked(checked)
        progress = if (checked) 1f else 0f
        invalidate()
    }

    /** The track drawn behind the thumb (instead of the kswBack colours). */
    fun setBackDrawable(drawable: Drawable?) {
        backDrawable = drawable
        invalidate()
    }

    /**
     * From now on the thumb is drawn from this drawable instead of the kswThumb colours.
     */
    fun setThumbDrawableRes(resId: Int) {
        thumbDrawable = ContextCompat.getDrawable(context, resId)
        invalidate()
    }

    /**
     * onDraw picks colours and drawable states from drawableState, so a state change needs a
     * redraw.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }
}
