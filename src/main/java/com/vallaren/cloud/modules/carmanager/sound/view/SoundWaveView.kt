/*
 * Draws a waveform as a row of vertical round-capped bars, one per value, each scaled against the
 * largest value and centred on the view's horizontal midline. Bar width and gap are fixed at
 * construction from the screen width, and the measured width grows with the number of values.
 * setValues stores the list, refreshes the maximum and requests a new layout.
 */
package com.vallaren.cloud.modules.carmanager.sound.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil

/**
 * desc   : 音浪的view
 */
class SoundWaveView : View {
    companion object {
        private val TAG = SoundWaveView::class.simpleName
    }

    private var values =  emptyList<Float>()

    private var barWidth = 0f

    private var barSpacing = 0f

    private var maxValue = 0f

    private val linePaint: Paint
    private val verticalPadding: Int

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        verticalPadding = DensityUtil.dpToPx(context, 10f)
        // This must run before the paint is built, because the stroke width copies barWidth.
        computeBarSizes()
        linePaint = Paint()
        linePaint.strokeWidth = barWidth
        linePaint.style = Paint.Style.STROKE
        linePaint.color = ColorUtils.getColor( R.color.color_808699F)
        linePaint.strokeCap = Paint.Cap.ROUND
        linePaint.isAntiAlias = true
    }

    /**
     * 计算条形的大小和间距
     */
    private fun computeBarSizes() {
        val screenWidth = DensityUtil.getScreenWidth(context).toFloat()
        val horizontalPadding = DensityUtil.dpToPxFloat(context, 38f)
        // Sixty slots share the width left after 38dp on each side. For example, 1080px at density
        // 3 gives (1080 − 228) / 60 = 14.2px per slot, split 2:1 into bar and gap.
        val barSum = (screenWidth - 2 * horizontalPadding) / 60
        barWidth = 2 * barSum / 3
        barSpacing = 1 * barSum / 3
    }

    private fun updateMaxValue() {
        // The guard is needed because max() throws on an empty list; in that case the previous
        // maximum is kept.
        if (values.isEmpty()) {
            return
        }
        maxValue = values.max()
    }

    fun hasValues(): Boolean {
        return !values.isEmpty()
    }

    public override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (values.isEmpty()) {
            return
        }
        val height = height.toFloat()

        var prevLeft = barWidth / 2f
        canvas.save()
        canvas.translate(0f, height / 2f)
        for (v in values) {
            // The largest value spans the height minus 10dp. For example, height 200px, padding
            // 30px, max 4 and v 2 give an 85px bar from −42.5 to 42.5.
            val barH = v / maxValue * (height - verticalPadding)
            canvas.drawLine(prevLeft, -barH / 2.0f, prevLeft, barH / 2.0f, linePaint)
            prevLeft += barWidth + barSpacing
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width ignores the spec and is values.size slots, so sixty values fill the padded
        // screen width.
        setMeasuredDimension((values.size * (barWidth + barSpacing)).toInt(), getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    fun setValues(list: List<Float>?) {
        // Null is ignored and keeps the current list, while an empty list clears the bars.
        if (list == null) {
            return
        }
        values = list
        updateMaxValue()
        requestLayout()
    }

}
