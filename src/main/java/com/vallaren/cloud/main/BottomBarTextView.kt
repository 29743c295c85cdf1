/*
 * Draws a bottom-bar tab (icon, label, optional badge text or red dot) entirely as the view's
 * background, with no child views. The view keeps the label, the icon resource, the badge text,
 * the red-dot flag and the light/dark mode. Each effective change rebuilds a StateListDrawable
 * holding two BottomBarDrawable instances, one for the selected state and one for the default
 * state, with styles picked by the colour mode. The view's selected state then chooses which
 * drawable is shown. Each drawable paints in a fixed order: highlight pill, tinted icon, then
 * badge text or red dot, then the label below the icon.
 */
package com.vallaren.cloud.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import config.ThemeManager
import kotlin.math.max

class BottomBarTextView : View {

    private var text: String
    /**
     * True means light theme. It starts from ThemeManager and selects the style pair: THREE/ONE
     * for light, FOUR/TWO for dark.
     */
    private var colorMode: Boolean
    /**
     * Read from styleable index 1. If the resource decodes to a null bitmap, the drawable skips
     * the pill, icon, badge and dot and draws only the label.
     */
    private var iconResId: Int = 0
    private var subText: String = ""
    private var redDotVisible: Boolean = false

    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initAttributes(attributeSet)
    }

    /**
     * Init blocks run before the secondary constructor bodies, so text and colorMode already hold
     * values when initAttributes reads them.
     */
    init {
        text = ""
        colorMode = ThemeManager.getInstance().isLight()
    }

    /**
     * Index 0 is the label and index 1 is the icon; a missing label becomes "". The method ends by
     * building the drawables, so the view has a background as soon as it is constructed.
     */
    private fun initAttributes(attributeSet: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BottomBarTextView)
        iconResId = typedArray.getResourceId(1, 0)
        text = typedArray.getString(0) ?: ""
        typedArray.recycle()
        setStateListDrawable(colorMode)
    }

    /**
     * The selected entry must be added before the empty state set, because StateListDrawable uses
     * the first matching entry and an empty set matches every state. Each call creates new
     * drawables, and each drawable decodes the icon bitmap again.
     */
    private fun setStateListDrawable(colorMode: Boolean) {
        val stateListDrawable = StateListDrawable()

        if (colorMode) {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), BottomBarDrawable(context, text, iconResId, BottomBarDrawable.TYPE_THREE, redDotVisible, subText))
            stateListDrawable.addState(intArrayOf(), BottomBarDrawable(context, text, iconResId, BottomBarDrawable.TYPE_ONE, redDotVisible, subText))
        } else {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), BottomBarDrawable(context, text, iconResId, BottomBarDrawable.TYPE_FOUR, redDotVisible, subText))
            stateListDrawable.addState(intArrayOf(), BottomBarDrawable(context, text, iconResId, BottomBarDrawable.TYPE_TWO, redDotVisible, subText))
        }
        background = stateListDrawable
    }

    /**
     * Returns early when there is already no badge, which avoids a rebuild.
     */
    fun clearSubText(){
        if (subText.isEmpty()) return
        subText = ""
        setStateListDrawable(colorMode)
    }

    fun setIconText(color: Int, text: String){
    }

    /**
     * Empty text is ignored, so the badge can only be removed through clearSubText. Setting the
     * same text again also skips the rebuild.
     */
    fun setSubText(text: String) {
        if (TextUtils.isEmpty(text)) return
        if (this.subText == text) return

        this.subText = text
        setStateListDrawable(colorMode)
    }

    /**
     * Unlike the other setters, this always rebuilds, even when the mode is unchanged.
     */
    fun setColorMode(colorMode: Boolean) {
        this.colorMode = colorMode
        setStateListDrawable(colorMode)
    }

    fun setRedDotVisible(redDotVisible: Boolean) {
        if (this.redDotVisible == redDotVisible) return

        this.redDotVisible = redDotVisible
        setStateListDrawable(colorMode)
    }

    fun setText(text: String) {
        if (text == this.text) return

        this.text = text
        setStateListDrawable(colorMode)
    }

    /**
     * Renders one state of the tab. Horizontal positions come from the bounds width, and vertical
     * positions use fixed dp offsets from the top multiplied by density. showIconText is the badge
     * string.
     */
    class BottomBarDrawable(val context: Context, text: String, iconResId: Int, style: Short, showRedDot: Boolean, showIconText:String) :
        Drawable() {
        val density: Float
        /**
         * A single paint is shared by every draw step, so each step sets the colour and filter it
         * needs. drawRedDot and drawIconText save and then restore the colour and filter.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        private var iconBitmap: Bitmap? = null
        private var iconSize: Int = 0
        private var text: String = ""
        private var iconText: String = ""
        private var textWidth: Int = 0
        private var textHeight: Int = 0
        private var showRedDot: Boolean = false
        private var style: Short = TYPE_ONE
        /**
         * Values below 255 make draw use an offscreen alpha layer instead of a plain save.
         */
        private var drawAlpha: Int = 255

        /**
         * measureText runs after the paint gets its 12sp fake-bold text size, so label sizes are
         * always measured in bold. iconSize is a nominal 32dp box, and the icon is centred
         * vertically inside it by (iconSize - height) / 2.
         */
        init {
            density = AppEnvironment.screenDensity
            paint.textSize = DensityUtil.spToPx(context, 12f)
            paint.isFakeBoldText = true

            iconBitmap = BitmapFactory.decodeResource(context.resources, iconResId)
            iconSize = DensityUtil.dpToPx(context, 32f)
            this.text = text
            measureText()
            this.showRedDot = showRedDot
            this.iconText = showIconText
            this.style = style
        }

        /**
         * 绘制小圆点
         */
        private fun drawRedDot(colorWidth: Int, iconBitmap: Bitmap, canvas: Canvas) {
            paint.colorFilter = null
            if (showRedDot) {
                val filter = paint.colorFilter
                val color = paint.color

                paint.color = ContextCompat.getColor(context, R.color.niu_main_color_red)
                paint.colorFilter = null
                val centerRadius: Float = DensityUtil.dpToPxFloat(context, 4f)
                // The dot centre sits on the icon's right edge, and its top touches the icon's
                // top. Example: width 200 and icon width 96 give (200 + 96) / 2 = 148.
                val centerX: Float = ((colorWidth + iconBitmap.width) / 2f)
                val centerY: Float = (6f * density + (iconSize - iconBitmap.height) / 2f + centerRadius)
                canvas.drawCircle(centerX, centerY, centerRadius, paint)
                paint.color = color
                paint.colorFilter = filter
            }
        }


        @SuppressLint("ResourceType")
        private fun drawBackground(iconBitmap: Bitmap, colorWidth: Int, canvas: Canvas) {
            paint.colorFilter = null
            val color = paint.color
            // Only the selected styles get a visible pill. Unselected styles still draw it, but in
            // a transparent colour.
            val colorResId = when (style) {
                TYPE_THREE.toShort() -> R.color.color_E6EAEF
                TYPE_FOUR.toShort() -> R.color.color_131313
                else -> R.color.transparent
            }
            paint.color = ContextCompat.getColor(context, colorResId)

            val rx = DensityUtil.dpToPxFloat(context, 16f)
            val ry = rx
            val spread = DensityUtil.dpToPxFloat(context, 2f)
            // The pill extends rx (16dp) beyond the icon on each side and mirrors around the
            // centre. Example: width 200, icon 96, density 3 gives rx 48, left = 52 - 48 = 4 and
            // right = 196. Vertically it runs from 1.5dp above the icon top to 0.5dp below the
            // icon bottom.
            val left = ((colorWidth - iconBitmap.width) / 2f) - rx + 0
            val top = 6.5f * density + (iconSize - iconBitmap.height) / 2f - spread
            val right = colorWidth - left
            val bottom = iconBitmap.height + top + spread
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint)
            paint.color = color
        }

        private fun drawIcon(colorWidth: Int, iconBitmap: Bitmap, canvas: Canvas) {
            paint.color = ContextCompat.getColor(context, R.color.main_color_cool_grey)
            // SRC_IN keeps only the icon's alpha shape and fills it with black for light styles or
            // white for dark styles.
            paint.colorFilter = when (style) {
                TYPE_THREE.toShort() -> {
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.l_black), PorterDuff.Mode.SRC_IN)
                }
                TYPE_FOUR.toShort() -> {
                    PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                }
                TYPE_ONE.toShort() -> {
                    PorterDuffColorFilter(ContextCompat.getColor(context, R.color.l_black), PorterDuff.Mode.SRC_IN)
                }
                TYPE_TWO.toShort() -> {
                    PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                }
                else -> {
                    null
                }
            }
            canvas.drawBitmap(iconBitmap, (colorWidth - iconBitmap.width) / 2f, 6f * density + (iconSize - iconBitmap.height) / 2f, paint)
        }

        @SuppressLint("ResourceType")
        private fun drawIconText(colorWidth: Int, iconBitmap: Bitmap, canvas: Canvas) {
            NiuLog.debug("BottomBarTextView", "drawIconText")
            paint.colorFilter = null
            val filter = paint.colorFilter
            val color = paint.color
            paint.color = ContextCompat.getColor(context, R.color.niu_main_color_red)
            paint.colorFilter = null
            // top is the icon's top edge. The badge pill starts at the horizontal centre of the
            // bounds and is text width plus 2 × 5dp wide. Its height is the text height plus 5dp.
            // It is shifted up by half its height, then down by 4dp, relative to the icon top.
            val top: Float = 6f * density + (iconSize - iconBitmap.height) / 2f
            val paddingHorizon:Int = DensityUtil.dpToPx(context, 4f)
            val paddingVertical:Float = DensityUtil.dpToPx(context,5f).toFloat()
            val halfPadding = paddingVertical / 2f

            // Returns [width, height], each at least the size of "0". It returns zeros for empty
            // badge text.
            val sizeArray:FloatArray = measureIconText()
            val width = sizeArray[0]
            val height = sizeArray[1]
            val radius = DensityUtil.dpToPxFloat(context, 20f)
            val left = (colorWidth) / 2f
            val right = left + width + paddingVertical*2
            val top1 = top - height / 2f - halfPadding + paddingHorizon
            val bottom = top1 + height + halfPadding*2
            canvas.drawRoundRect(left, top1, right, bottom, radius, radius, paint)

            paint.color = ContextCompat.getColor(context, R.color.i_white)
            paint.colorFilter = null

            val fontMetrics = paint.fontMetrics
            val textBottom = fontMetrics.bottom
            val textTop = fontMetrics.top
            val rectHeight = bottom - top1
            val x = left + paddingVertical
            // Centres the font's top-to-bottom box inside the pill. Example: font top -30 and
            // bottom 8 give a baseline of centre + 19 - 8 = centre + 11.
            val y = top1 + rectHeight / 2f + (textBottom - textTop) / 2f - textBottom
            canvas.drawText(iconText, x, y, paint)

            paint.color = color
            paint.colorFilter = filter
        }

        /**
         * Fake bold is reset on every draw, so only the selected styles render bold. Centring
         * still uses textWidth measured in bold during init.
         */
        private fun drawText(colorWidth: Int, canvas: Canvas) {
            if (text.isNotEmpty()) {
                val colorId = when (style) {
                    TYPE_THREE.toShort() -> R.color.l_black
                    TYPE_FOUR.toShort() -> R.color.i_white
                    TYPE_ONE.toShort() -> R.color.l_black
                    TYPE_TWO.toShort() -> R.color.i_white
                    else -> R.color.i_white
                }

                paint.isFakeBoldText = (style == TYPE_THREE.toShort() || style == TYPE_FOUR.toShort())
                paint.color = ContextCompat.getColor(context, colorId)
                val x = (colorWidth - textWidth).toFloat() / 2

                // The baseline is placed textHeight below a point 7.5dp under the icon box, so the
                // label always sits below the icon area.
                val y = iconSize + 7.5f * density + textHeight
                canvas.drawText(text, x, y, paint)
            }
        }

        /**
         * left holds the bounds width, not a coordinate. The label is drawn even when there is no
         * bitmap. restoreToCount undoes either the layer or the plain save.
         */
        override fun draw(canvas: Canvas) {
            val left = bounds.right - bounds.left
            val saveCount = if (drawAlpha < 255) canvas.saveLayerAlpha(null, drawAlpha) else canvas.save()
            iconBitmap?.let {
                drawBackground(it, left, canvas)
                drawIcon(left, it, canvas)
                // Badge text takes precedence, so the badge and the red dot are never drawn
                // together.
                if (!TextUtils.isEmpty(iconText)){
                    drawIconText(left, it, canvas)
                }else if (showRedDot) {
                    drawRedDot(left, it, canvas)
                }
            }
            drawText(left, canvas)
            canvas.restoreToCount(saveCount)
        }

        /**
         * Every draw step later sets paint.color, and setting a colour replaces the paint's alpha.
         * The visible fade therefore comes from the layer alpha in draw.
         */
        override fun setAlpha(alpha: Int) {
            drawAlpha = alpha
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
        }

        /**
         * Reported as translucent because the pill may be transparent and has rounded corners.
         */
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }

        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            logBounds()
        }

        private fun logBounds() {
            NiuLog.error("BottomBarDrawable", "$text ,left = ${bounds.left}")
        }

        private fun measureIconText():FloatArray{
            if (TextUtils.isEmpty(iconText)) return floatArrayOf(0f,0f)
            val bounds = Rect()
            paint.getTextBounds("0",0,1, bounds)
            val nNumberHeight = bounds.height()
            val nNumberWidth = bounds.width()
            paint.getTextBounds(iconText,0,iconText.length, bounds)
            return floatArrayOf(max(nNumberWidth, bounds.width()).toFloat(), max(nNumberHeight, bounds.height()).toFloat())
        }

        /**
         * getTextBounds returns tight ink bounds, so a label such as "1" is widened to the width
         * of "0". The 5 × 5 fallback is never used for drawing, because drawText skips an empty
         * label.
         */
        private fun measureText() {
            if (text.isEmpty()) {
                textWidth = 5
                textHeight = 5
                return
            }
            // 文字宽高至少为单个数字"0"的宽高
            val bounds = Rect()
            paint.getTextBounds("0",0,1, bounds)
            val nNumberHeight = bounds.height()
            val nNumberWidth = bounds.width()
            paint.getTextBounds(text, 0, text.length, bounds)
            textWidth = max(nNumberWidth, bounds.width())
            textHeight = max(nNumberHeight, bounds.height())
        }

        companion object {
            const val TYPE_ONE: Short = 1 // 浅色，未选中
            const val TYPE_TWO: Short = 2 // 深色，未选中
            const val TYPE_THREE: Short = 3 // 浅色，选中
            const val TYPE_FOUR: Short = 4  // 深色，选中
        }
    }
}
