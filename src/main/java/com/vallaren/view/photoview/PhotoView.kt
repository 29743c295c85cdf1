/*
 * Draws the image through imageMatrix, which apply() builds from three layers in order. base fits
 * the drawable into the view, zoom holds the pinches, pans and double taps, and the drag scale and
 * offset are set by the caller. onTouchEvent first hands each event to the drag listener and then
 * to the scale and gesture detectors, which change zoom and currentScale and call apply. fitImage
 * rebuilds base when the frame or drawable changes, and setImageDrawable also clears the zoom. The
 * drag layer is cleared when the finger lifts.
 */
package com.vallaren.view.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that fits the view and can be zoomed with two fingers (1 to 4 times), moved while
 * zoomed, and zoomed in or back out with a double tap. setScaleEnable(false) turns zooming off.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    /**
     * Maps the drawable into the view with CENTER fit: as large as fits, centred, aspect kept.
     */
    private val base = Matrix()
    private val zoom = Matrix()
    /**
     * A scratch matrix that apply() fills on each call.
     */
    private val combined = Matrix()
    private var scaleEnable = true
    /**
     * The zoom factor of the zoom matrix, kept from MIN_SCALE to MAX_SCALE.
     */
    private var currentScale = 1f
    private var dragEnabled = false
    private var dragListener: ((start: MotionEvent?, last: MotionEvent?, e: MotionEvent, drag: Boolean, scale: Float) -> Unit)? = null
    private var dragStart: MotionEvent? = null
    private var dragScale = 1f
    private var dragX = 0f
    private var dragY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The step is cut to what keeps the total in range: at 3× a pinch factor of 2 would
            // give 6, which is cut to 4, so the step is 4/3.
            val factor = (currentScale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / currentScale
            currentScale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // Without zoom there is no panning; returning false leaves the scroll unhandled.
            if (currentScale <= MIN_SCALE) return false
            zoom.postTranslate(-dx, -dy)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A double tap anywhere while zoomed goes back to the fit; at 1× it zooms to 2.5×
            // around the tap point.
            val target = if (currentScale > MIN_SCALE) MIN_SCALE else DOUBLE_TAP_SCALE
            val factor = target / currentScale
            currentScale = target
            // Going back uses reset rather than an inverse scale, so the offset from panning goes
            // too.
            if (target == MIN_SCALE) zoom.reset() else zoom.postScale(factor, factor, e.x, e.y)
            apply()
            return true
        }

        // Confirmed only after the double-tap timeout, so the first tap of a double tap does not
        // click.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
    })

    init {
        // The image matrix is used only with the MATRIX scale type.
        scaleType = ScaleType.MATRIX
    }

    fun setScaleEnable(enable: Boolean) {
        scaleEnable = enable
        if (!enable) resetZoom()
    }

    /**
     * Reports every touch to [listener]: the event that began the gesture, the latest one, the event
     * itself, whether dragging is on ([enable]) and the zoom. The page moves the image with
     * [setScaleAndTranslate]; lifting the finger puts it back.
     */
    fun setDragListener(enable: Boolean, listener: ((start: MotionEvent?, last: MotionEvent?, e: MotionEvent, drag: Boolean, scale: Float) -> Unit)?) {
        dragEnabled = enable
        dragListener = listener
    }

    /** Shrinks the image by (sx, sy) around its centre, on top of the earlier steps, and moves it to (tx, ty). */
    fun setScaleAndTranslate(sx: Float, sy: Float, tx: Float, ty: Float) {
        // Each call multiplies the drag scale: two calls with 0.9 leave 0.81.
        dragScale *= minOf(sx, sy)
        dragX = tx
        dragY = ty
        apply()
    }

    private fun resetZoom() {
        zoom.reset()
        currentScale = MIN_SCALE
        apply()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        fitImage()
        return changed
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        // The super constructor can call this before zoom is assigned.
        if (zoom == null) return
        zoom.reset()
        currentScale = MIN_SCALE
        fitImage()
    }

    private fun fitImage() {
        val d = drawable ?: return
        // Skips a view not laid out yet and a drawable without an intrinsic size.
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        base.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        apply()
    }

    private fun apply() {
        combined.set(base)
        combined.postConcat(zoom)
        // The drag scale works around the view centre after the zoom, so it shrinks the whole
        // picture as seen. The drag offset is added last.
        combined.postScale(dragScale, dragScale, width / 2f, height / 2f)
        combined.postTranslate(dragX, dragY)
        imageMatrix = combined
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragListener?.let { listener ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                dragStart?.recycle()
                // A copy, because the event object passed in may be reused after this call; the
                // previous copy is recycled first.
                dragStart = MotionEvent.obtain(event)
            }
            listener(dragStart, event, event, dragEnabled, currentScale)
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                dragScale = 1f
                dragX = 0f
                dragY = 0f
                apply()
            }
        }
        if (!scaleEnable) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed, the parent is kept from taking the drags, so panning stays with this view.
        if (currentScale > MIN_SCALE) parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
        const val DOUBLE_TAP_SCALE = 2.5f
    }
}
