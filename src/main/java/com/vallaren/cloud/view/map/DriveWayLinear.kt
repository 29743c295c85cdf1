/*
 * Draws a row of lane icons. setLanes turns each lane's background and front codes into a
 * drawable, stores the list and invalidates the view. onDraw then places the stored drawables side
 * by side in equal-width slots. A resource id of -1 means no icon, so that lane keeps its slot but
 * draws nothing.
 */
package com.vallaren.cloud.view.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import kotlin.ranges.coerceAtMost

@SuppressLint("PrivateResource")
class DriveWayLinear @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context!!, attrs, defStyleAttr) {

    private val fallbackDrawableIds = intArrayOf()
    private val laneDrawableIds = intArrayOf()
    private var drawables: MutableList<Drawable?> = mutableListOf()

    private fun setDrawables(newDrawables: List<Drawable?>) {
        this.drawables.clear()
        newDrawables.forEach { drawable -> this.drawables.add(drawable) }
        invalidate()
    }

    @DrawableRes
    private fun defaultLaneDrawable(lane: Int, direction: Int): Int {
        return -1
    }

    @DrawableRes
    private fun resolveLaneDrawable(lane: Int, direction: Int): Int {
        return when {
            isSpecialLane(lane) -> defaultLaneDrawable(lane, direction)
            // A front code of 255 counts as no direction. Any other code indexes laneDrawableIds,
            // clamped to the last entry, so code 9 on a four-entry table picks index 3.
            isValidLane(lane, direction) && laneDrawableIds.isNotEmpty() -> laneDrawableIds[direction.coerceAtMost(laneDrawableIds.size - 1)]
            else -> -1
        }
    }

    private fun isSpecialLane(lane: Int): Boolean {
        return false
    }

    private fun isValidLane(lane: Int, direction: Int): Boolean {
        return direction != 255
    }


    /**
     * Both arrays must hold at least laneCount entries. The first background code of 255 ends the
     * list, so codes [3, 1, 255, 2] with laneCount 4 give two lanes.
     */
    fun setLanes(laneCount: Int, backgroundLane: IntArray, frontLane: IntArray) {
        var count = laneCount
        for (index in 0 until laneCount) {
            if (backgroundLane[index] == 255) {
                count = index
                break
            }
        }

        val drawables = mutableListOf<Drawable?>()
        for (index in 0 until count) {
            var drawableId = resolveLaneDrawable(backgroundLane[index], frontLane[index])
            // When the direction lookup gives -1, the background code indexes the fallback table,
            // clamped the same way. If that table is empty too, the lane stores null.
            if (drawableId == -1 && fallbackDrawableIds.isNotEmpty()) {
                drawableId = fallbackDrawableIds[backgroundLane[index].coerceAtMost(fallbackDrawableIds.size - 1)]
            }
            drawables.add(if (drawableId == -1) null else ContextCompat.getDrawable(context,drawableId))
        }

        this.setDrawables(drawables)
    }

    fun hide() {
        visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width: Int = getWidth()
        val height: Int = getHeight()
        val count: Int = drawables.size
        if (count == 0) {
            return
        }

        // Slots are width/count wide, and icons are width/6 wide unless there are more than six
        // lanes. For example, width 600 with 3 lanes gives 100-pixel icons at x 50, 250 and 450.
        // The first left edge is never below 5.
        val abreast = width / count
        var slimPer: Int = width / 6
        if (count > 6) {
            slimPer = abreast
        }

        var prevLeft = Math.max((abreast - slimPer) / 2, 5)
        for (d in drawables) {
            d?.setBounds(prevLeft, 0, prevLeft + slimPer, height)
            d?.draw(canvas)
            prevLeft += abreast
        }
    }
}
