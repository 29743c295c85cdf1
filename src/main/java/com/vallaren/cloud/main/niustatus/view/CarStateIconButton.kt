/*
 * Draws a round status button whose icon, background circle, stroke arc and label follow two
 * separate values: an icon type (horn, power, alert, locked, calling, loading) and a state (off,
 * on, warning, disabled, BLE offline). State changes go through innerChangeState, which picks the
 * icon and colors in updateColors, updates the label and then starts either an arc progress
 * animation or an icon flash. onDraw renders from the shared fields progressSweep, progressAngle
 * and progressRect that those animators write. A touch down in the on or off state marks the
 * button pressed and shows a short arc, and each release schedules a shrink back to the small
 * size. setBigMode animates the view between 52dp and 80dp and rebuilds the background circle on
 * every frame.
 */
package com.vallaren.cloud.main.niustatus.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import com.vallaren.cloud.store.VehicleStore

/**
 * Type constants and state constants share numeric values (STATE_HORN and STATE_OFF are both 1,
 * STATE_ALERT and STATE_WARNING are both 3), so compare a type only with mIconType or a type
 * argument, and a state only with mState or a state argument.
 */
open class CarStateIconButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), BigModeStatusView {

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private var currentTintColor = 0

    /**
     * Icon that getIconBitmap loads lazily for iconResId; it is set to null whenever the resource
     * id changes, so the next draw reloads it.
     */
    private var cachedIconBitmap: Bitmap? = null
    /**
     * Resource id of the current icon as chosen by getIconResId; 0 means there is no icon, and
     * getIconBitmap then returns null.
     */
    private var iconResId = 0

    /**
     * Icon drawn in STATE_WARNING in place of the type icon; it is loaded on the first warning
     * draw and dropped when the state becomes on or off.
     */
    private var failBitmap: Bitmap? = null

    /**
     * Arc length in degrees; during the flash it is overwritten with the fading alpha value (255
     * down to 51).
     */
    private var progressSweep = 0f
    /**
     * Has two roles: the arc start angle in degrees while the progress animation runs, and the
     * icon scale factor during the flash. 1f means unscaled, so onDraw draws the on and warning
     * icons directly; cancelAnimations sets it back to 1f.
     */
    private var progressAngle = 0f
    /**
     * Bounds of the stroke arc; setting left to 0 tells updatePaintBounds to recompute after a
     * resize or a release.
     */
    private val progressRect = RectF()
    /**
     * True from a touch down in the on or off state until the next up or cancel; it selects the
     * short arc animation, the wider stroke and the arc branch of onDraw.
     */
    private var pressed = false
    private var sizeAnimator: ValueAnimator? = null
    private var currentAnimator: Animator? = null

    private var centerX = 0f
    private var centerY = 0f

    protected val mIconPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    /**
     * The icon's top-left corner sits 14dp up and left of the center, which centers an icon 28dp
     * across.
     */
    private val iconOffset = DensityUtils.dpToPxFloat(this.context, 14f)

    private var labelView: TextView? = null

    /**
     * One of STATE_OFF, STATE_ON, STATE_WARNING, STATE_DISABLED or STATE_BLE_OFFLINE.
     */
    protected var mState: Short = STATE_OFF

    /**
     * One of STATE_HORN, STATE_POWER, STATE_ALERT, STATE_LOCKED, STATE_CALLING or STATE_LOADING.
     */
    protected var mIconType: Short = 0

    /**
     * Changing the type drops the cached icon, resets mState to OFF and forces a recolor in that
     * state.
     */
    var iconType: Short
        get() = mIconType
        set(iconType){
            if(mIconType==iconType) return
            mIconType = iconType
            clearIconCache()
            this.mState = STATE_OFF
            // Forced because the light mode itself has not changed; without force, applyLightMode
            // would return early and the old colors and icon would stay.
            applyLightMode(mLightMode,false,true)
        }
    protected var mLightMode: Boolean = ThemeManager.getInstance().isLight

    /**
     * Whether the view is at the 80dp big size; it also makes getLabelText return an empty label.
     */
    protected var mBigSize: Boolean = false

    /**
     * Runs when a disabled button is tapped; set through setOnDisableClickCallback.
     */
    private var disableClickCallback: Action? = null

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        strokePaint.style = Paint.Style.STROKE
        // 3dp is the idle width; updateColors raises it to 5dp while pressed.
        strokePaint.strokeWidth = DensityUtils.dpToPxFloat(this.context, 3f)
        strokePaint.strokeCap = Paint.Cap.ROUND
    }


    /**
     * Pulse played when entering on or warning. For the first 100ms the icon fades in while the
     * alpha animator runs; then the scale animator grows the icon to 1.15x and back over another
     * 100ms. progressAngle starts at 1f, so the icon stays unscaled until the pulse begins.
     */
    private fun startFlashAnimation() {
        progressSweep = 1f
        progressAngle = 1f
        //透明度变化 0.2 1, 1-0.2
        val alphaAnimator = ValueAnimator.ofInt(255, 51).apply {
            addUpdateListener { updateFlashAlpha(it) }
            duration = 100
            repeatCount = 0
        }
        //缩放
        val scaleAnimator = ValueAnimator.ofFloat(1.0f, 1.15f, 1.0f).apply {
            addUpdateListener { updateFlashScale(it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mIconPaint.alpha = 255
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 100
            // play().with() starts both animators together, so this 100ms delay makes the scale
            // pulse follow the fade.
            startDelay = 100
            repeatCount = 0
        }

        currentAnimator = AnimatorSet().apply {
            play(alphaAnimator).with(scaleAnimator)
        }
        currentAnimator?.start()
    }

    private fun updateFlashAlpha(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Int
        progressSweep = alpha.toFloat()
        mIconPaint.alpha = 255 - alpha
        invalidate()
    }

    private fun updateFlashScale(animation: ValueAnimator) {
        progressAngle = animation.animatedValue as Float
        invalidate()
    }

    /**
     * When pressed, the start stays at -135 degrees and the sweep grows from 0 to 90 over 400ms.
     * This fills the faint 90-degree track that onDraw draws from the same start, the span from
     * -135 to -45 centered on the top. Otherwise a spinner starts at the top: the sweep opens to 5
     * degrees in 100ms, and after 110ms the start rotates from -90 to 270 every 700ms while the
     * sweep swings between 5 and 225 degrees, without end.
     */
    private fun startProgressAnimation() {
        if (pressed) {
            progressSweep = 0f
            progressAngle = -135f
            //起始点不动，长角度
            val largeAidProgressAnimator = ValueAnimator.ofInt(0, 90).apply {
                addUpdateListener { updateProgressSweepLarge(it) }
                duration = 400
                repeatCount = 0
            }
            currentAnimator = largeAidProgressAnimator
            currentAnimator?.start()
        } else {
            progressSweep = 0f
            progressAngle = START_ANGLE
            //初始扫角
            val pressProgressAnimator = ValueAnimator.ofInt(0, 5).apply {
                addUpdateListener { updatePressSweep(it) }
                duration = 100
                repeatCount = 0
            }
            //起始角度变化
            val progressAngleAnimator = ValueAnimator.ofInt(-90, 270).apply {
                addUpdateListener { updateProgressAngle(it) }
                duration = 700
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                startDelay = 110
            }
            //扫描角度变化
            val progressSweepAnimator = ValueAnimator.ofInt(5, 225).apply {
                addUpdateListener { updateProgressSweep(it) }
                duration = 700
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                startDelay = 110
            }

            currentAnimator = AnimatorSet().apply {
                play(progressAngleAnimator).with(progressSweepAnimator).with(pressProgressAnimator)
            }
            currentAnimator?.start()
        }
    }

    private fun updateProgressSweepLarge(animation: ValueAnimator) {
        progressSweep = (animation.animatedValue as Int).toFloat()
        invalidate()
    }

    private fun updatePressSweep(animation: ValueAnimator) {
        progressSweep = (animation.animatedValue as Int).toFloat()
        invalidate()
    }

    private fun updateProgressAngle(animation: ValueAnimator) {
        // No invalidate here; the sweep animator runs with the same timing and redraws on every
        // frame.
        progressAngle = (animation.animatedValue as Int).toFloat()
    }

    private fun updateProgressSweep(animation: ValueAnimator) {
        progressSweep = (animation.animatedValue as Int).toFloat()
        invalidate()
    }

    /**
     * Re-enters the current state with force so that colors, icon and label are recomputed for the
     * mode; without force, it does nothing when the mode is unchanged.
     */
    private fun applyLightMode(light: Boolean, playAnim: Boolean, force: Boolean = false) {
        if (!force && mLightMode == light) return
        mLightMode = light
        innerChangeState(mState, playAnim, true)
    }

    /**
     * Passes playAnim = true, so a theme switch in the on or warning state replays the flash.
     */
    fun setColorMode(light:Boolean, force:Boolean = false){
        applyLightMode(light, true, force)
    }

    /**
     * Derives three colors from state, mode and type. color is passed to setShadowColor, bgColor
     * fills the background circle, and filterColor is an SRC_IN tint on the icon, where 0 keeps
     * the icon's own colors. Horn and locked invert the scheme of the other types: a blue fill
     * when off or disabled, and a white or dark fill when on or offline. Example: a power button
     * turning on in light mode gets a green fill and a white icon.
     */
    private fun updateColors(state: Short, lightMode: Boolean, iconType: Short) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(LOG_TAG,"---setProgressColor---"+iconType +"  "+state+" ")
        }
        var color = 0
        var bgColor = 0
        var filterColor = 0

        if (state == STATE_OFF || state == STATE_DISABLED) {
            when (iconType) {
                STATE_HORN, STATE_LOCKED -> {
                    color = BLUE_COLOR
                    bgColor = color
                    filterColor = 0xffffffff.toInt()
                }
                else -> {
                    bgColor = if (lightMode) 0xffffffff.toInt() else DARK_COLOR
                    // Loading icons take their tint from getProgressTint, which subclasses can
                    // override.
                    if (iconType == STATE_LOADING) {
                        filterColor = getProgressTint(state, lightMode, iconType)
                    }else{
                        filterColor = if (lightMode) 0 else 0xFFFFFFFF.toInt()
                    }
                }
            }
        }else  if (state == STATE_ON || state == STATE_BLE_OFFLINE) {
            when (iconType) {
                STATE_HORN, STATE_LOCKED -> {
                    bgColor = if (lightMode) 0xffffffff.toInt() else DARK_COLOR
                    filterColor = if (lightMode) 0 else 0xffffffff.toInt()
                }
                STATE_ALERT -> {
                    color = ORANGE_COLOR
                    bgColor = color
                    filterColor = 0xffffffff.toInt()
                }
                else -> {
                    color = GREEN_COLOR
                    bgColor = color
                    if (iconType == STATE_LOADING) {
                        filterColor = getProgressTint(state, lightMode, iconType)
                    }else{
                        filterColor = 0xffffffff.toInt()
                    }
                }
            }
        } else if (state == STATE_WARNING) {
            color = ORANGE_COLOR
            bgColor = color
        }

        // A changed resource id empties the bitmap cache so the next draw loads the new icon.
        val iconRes = getIconResId(state, iconType)
        if (iconResId != iconRes) {
            iconResId = iconRes
            cachedIconBitmap = null
            NiuLog.error(LOG_TAG,"---setProgressColor--- icon changed")
        }

        if (filterColor == 0) {
            mIconPaint.colorFilter = null
        } else {
            val cf = PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN)
            if (cf != mIconPaint.colorFilter) {
                mIconPaint.colorFilter = cf
            }
        }

        // The stroke contrasts with the fill: white over the blue horn/locked fill, green or blue
        // over a white or dark fill, and white over green. The width is 5dp when pressed and 3dp
        // otherwise. Outside disabled and offline, the stroke changes only while pressed.
        if (state == STATE_DISABLED) {
            strokePaint.color = if (iconType == STATE_HORN|| iconType == STATE_LOCKED) 0xffffffff.toInt() else GREEN_COLOR
            strokePaint.strokeWidth = DensityUtils.dpToPxFloat(this.context, if (pressed) 5f else 3f)
        }else if(state == STATE_BLE_OFFLINE) {
            strokePaint.color = if ( iconType == STATE_HORN|| iconType ==STATE_LOCKED) BLUE_COLOR else 0xffffffff.toInt()
            strokePaint.strokeWidth = DensityUtils.dpToPxFloat(this.context, if (pressed) 5f else 3f)
        } else if (pressed) {
            if (state == STATE_ON) {
                strokePaint.strokeWidth = DensityUtils.dpToPxFloat(this.context, if (pressed) 5f else 3f)
                strokePaint.color = if (iconType== STATE_HORN||iconType== STATE_LOCKED) BLUE_COLOR else 0xffffffff.toInt()
            } else if (state == STATE_OFF) {
                strokePaint.strokeWidth = DensityUtils.dpToPxFloat(this.context, if (pressed) 5f else 3f)
                strokePaint.color = if (iconType== STATE_HORN||iconType== STATE_LOCKED) 0xffffffff.toInt() else GREEN_COLOR
            }
        }

        // A solid shape with radius half the layout width, which is a circle for this square view;
        // layoutParams must already be set.
        if (bgColor!=0) {
            background = ShapeDrawableFactory.createSolidDrawable((this.layoutParams.width/2f), bgColor)
        }
        // Without a type color, the shadow uses the black shade for the current mode.
        if (color==0) {
            color = TextStyleUtils.pickBlackShade(this.mLightMode)
        }
        if (currentTintColor != color) {
            TextStyleUtils.setShadowColor(this, color)
        }
    }

    /**
     * Applies the state without animation and sets enabled. The early return skips the work only
     * when state and enabled are both unchanged and force is false. A disabled button and its
     * label are shown at 30% opacity.
     */
    fun setStateEnable(state: Short, enable: Boolean, force: Boolean = false) {
        if(!force && enable == isEnabled && state==mState) return
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(LOG_TAG,"-->222 setStateEnable state="+state+"  enable="+enable)
        }
        innerChangeState(state, false, true)
        if (isEnabled != enable) {
            isEnabled = enable
            if (enable) {
                this@CarStateIconButton.alpha = 1.0f
                labelView?.alpha = 1.0f
            } else {
                this@CarStateIconButton.alpha = 0.3f
                labelView?.alpha = 0.3f
            }
        }
    }

    /**
     * Loads the icon on first use after the cache is cleared; returns null when iconResId is 0.
     */
    private fun getIconBitmap(): Bitmap? {
        var bitmap = cachedIconBitmap
        if (bitmap == null && iconResId != 0) {
            bitmap = CommonUtils.loadBitmap(context, iconResId)
            cachedIconBitmap = bitmap
        }
        return bitmap
    }

    private fun invokeDisableCallback() {
        disableClickCallback?.run()
    }

    /**
     * Animates width and height together to 80dp (big) or 52dp (small), with an overshoot. Growing
     * passes through 110% of the target (88dp) in 350ms, and shrinking dips to 90% (about 47dp) in
     * 200ms. Requires MarginLayoutParams.
     */
    private fun animateSize(big: Boolean) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        val from = params.width
        val target = DensityUtils.dpToPx(context,if (big) 80f else 52f)
        // Cancelled before the size check, so a call whose size already matches the target still
        // stops an animation in flight.
        sizeAnimator?.cancel()
        if (from == target) return

        val animator: ValueAnimator

        if (!big) {
            animator = ValueAnimator.ofInt(from, (target * 0.9).toInt(), target)
            animator.addUpdateListener { applySizeFrameSmall(params, it) }
            animator.duration = 200
            animator.start()
            sizeAnimator = animator
        } else {
            animator = ValueAnimator.ofInt(from, (target * 1.1).toInt(), target)
            animator.addUpdateListener { applySizeFrameBig(params, it) }
            animator.duration = 350
            animator.start()
            sizeAnimator = animator
        }
    }

    /**
     * Applies a frame only when the size changed. It resets progressRect so the arc bounds are
     * recomputed, and calls updateColors so the background circle is rebuilt with the new radius.
     */
    private fun applySizeFrameSmall(params: ViewGroup.MarginLayoutParams, animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        if (params.height != v) {
            progressRect.left = 0f
            params.height = v
            params.width = v
            layoutParams = params
            updateColors(mState, mLightMode, mIconType)
        }
    }

    private fun applySizeFrameBig(params: ViewGroup.MarginLayoutParams, animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        if (params.height != v) {
            progressRect.left = 0f
            params.height = v
            params.width = v
            layoutParams = params
            updateColors(mState, mLightMode, mIconType)
        }
    }


    /**
     * Recomputes the center and the arc bounds from the current size. It runs on every draw but
     * returns early once the bounds are set, unless the button is pressed or progressRect.left was
     * reset to 0.
     */
    private fun updatePaintBounds() {
        if (progressRect.left > 0 && !pressed) return

        val w = width.toFloat()
        val h = height.toFloat()

        centerX = w / 2
        centerY = h / 2
        //[progressRect]:整个大圆的范围
        val padding = DensityUtils.dpToPxFloat(context, if (pressed) 2.5f else 1.5f)
        progressRect.left = padding
        progressRect.top = padding
        progressRect.right = w - padding
        progressRect.bottom = h - padding
        NiuLog.info(LOG_TAG, "setPaint, mCenterX=$centerX  mCenterY=$centerY")
    }

    /**
     * Leaves big mode, restores the label that big mode blanked, and animates back to 52dp.
     */
    private fun ensureSmallSize() {
        NiuLog.error(LOG_TAG, "makeSureSmallSize mBigSize=$mBigSize")
        if (mBigSize) {
            mBigSize = false
            labelView?.text = getLabelText(mState, mIconType)
        }
        animateSize(false)
    }

    /**
     * While disabled, the disable-click callback is notified when the finger is lifted.
     */
    override fun dispatchTouchEvent(event: MotionEvent?) = if (!isEnabled) {
        // The disabled path still passes the event on; the callback runs 20ms after the finger
        // lifts.
        if (event?.action == MotionEvent.ACTION_UP) {
            // Invoke the disabled click callback when the user lifts their finger
            postDelayed({ invokeDisableCallback() }, 20)
        }
        super.dispatchTouchEvent(event)
    } else {
        when (event?.action) {
            // A release schedules the shrink in 400ms and clears pressed. In on, off or warning it
            // also stops the running animation and forces new bounds, while disabled or offline
            // spinners keep running.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reset to small size when released
                postDelayed(longPressRunnable, 400)
                pressed = false
                if (mState == STATE_ON || mState == STATE_OFF || mState == STATE_WARNING) {
                    progressRect.left = 0f
                    cancelAnimations()
                    invalidate()
                }
            }

            MotionEvent.ACTION_DOWN -> {
                // Cancel the pending shrink and show the pressed progress
                removeCallbacks(longPressRunnable)
                // Only on or off can be pressed. Re-entering the same state with force while
                // pressed is set starts the short arc and the 5dp stroke.
                if (mState == STATE_ON || mState == STATE_OFF) {
                    pressed = true
                    innerChangeState(mState, true, true)
                }
            }
        }
        super.dispatchTouchEvent(event)
    }

    /**
     * Posted on release and removed on the next touch down, so the button returns to the small
     * size only after 400ms without a new touch.
     */
    private val longPressRunnable: Runnable = Runnable { ensureSmallSize() }

    /**
     * Stops the flash or progress animator, drops its listeners and resets progressAngle to 1f so
     * icons are drawn unscaled; progressSweep keeps its value.
     */
    fun cancelAnimations() {
        if (currentAnimator != null && currentAnimator!!.isStarted()) {
            currentAnimator!!.cancel()
        }

        currentAnimator?.removeAllListeners()
        currentAnimator = null
        progressAngle = 1f
    }

    fun changeState(state: Short) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(LOG_TAG, "changeState state=$state")
        }
        // A big button shrinks back when the new state is on, off or warning.
        if (mBigSize && (state == STATE_ON || state == STATE_OFF || state == STATE_WARNING)) {
            mBigSize = false
            animateSize(false)
        }
        // Not forced, so repeating the current state does nothing.
        innerChangeState(state, true)
    }

    fun changeState(isOn: Boolean) {
        changeState(if (isOn) STATE_ON else STATE_OFF)
    }

    /**
     * Setting iconResId to 0 makes updateColors see a different id and pick the icon again.
     */
    protected fun clearIconCache() {
        cachedIconBitmap = null
        iconResId = 0
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            cancelAnimations()
        }
        // the label's container follows this button's visibility
        (labelView?.parent as? View)?.let {
           CommonUtils.setVisibilityIfChanged(it, visibility)
        }
    }

    /**
     * A return of 0 leaves loading icons unfiltered.
     */
    open protected fun getProgressTint(state:Short, lightMode:Boolean, type: Short):Int{
        return 0
    }
    /**
     * Horn, alert and locked have on and off icons, where BLE offline counts as on. Power and
     * calling ignore the state. Loading and unknown types return 0, which leaves no icon to draw.
     */
    open protected fun getIconResId(state:Short, type: Short):Int{
        if (type == STATE_POWER) {
            return R.mipmap.car_state_operation_power
        } else if (type == STATE_HORN) {
            if (state == STATE_ON || state == STATE_BLE_OFFLINE) {
                return R.mipmap.car_state_operation_alert_sound_on
            } else {
                return R.mipmap.car_state_operation_alert_sound_off
            }
        }else if(type == STATE_ALERT){
            if(state== STATE_ON|| state== STATE_BLE_OFFLINE){
                return R.mipmap.car_state_operation_cushion_on
            }else{
               return R.mipmap.car_state_operation_cushion
            }
        }else if(type == STATE_LOCKED){
            if(state== STATE_ON|| state== STATE_BLE_OFFLINE){
                return R.mipmap.car_state_operation_locked
            }else{
                return R.mipmap.car_state_operation_unlocked
            }
        }else if (type == STATE_CALLING) {
          return  R.mipmap.car_state_operation_callcar
        }
        return 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
    }

    /**
     * The pressed, disabled or offline branch takes priority over the state branches: it draws the
     * icon plus a full-opacity arc of progressSweep, with a 40% 90-degree track under it while
     * pressed. On and warning scale the icon by progressAngle unless it is 1f; off draws the icon
     * plainly.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updatePaintBounds()
        if (mState == STATE_DISABLED || mState == STATE_BLE_OFFLINE ||  pressed) {
            val bitmap: Bitmap? = getIconBitmap()

            if (bitmap != null) {
                canvas.drawBitmap(bitmap, centerX - iconOffset, centerY - iconOffset, mIconPaint)
            }

            if (pressed) {
                strokePaint.alpha = (0.4f * 255).toInt()
                canvas.drawArc(progressRect, progressAngle, 90f, false, strokePaint)
            }
            strokePaint.alpha = (1f * 255).toInt()
            canvas.drawArc(progressRect, progressAngle, progressSweep, false, strokePaint)
        }else if (mState == STATE_ON) {
            // 1f is the unscaled value set by cancelAnimations and by the flash before its pulse
            // begins.
            if (progressAngle == 1f) {
                val bitmap = getIconBitmap()
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, centerX - iconOffset, centerY - iconOffset, mIconPaint)
                }
            } else {
                val bitmap = getIconBitmap()
                if (bitmap != null) {
                    canvas.save()
                    canvas.scale(progressAngle, progressAngle)
                    val scaledPosition = centerX - iconOffset * progressAngle
                    canvas.drawBitmap(
                        bitmap,
                        scaledPosition,
                        scaledPosition,
                        mIconPaint
                    )
                    canvas.restore()
                }
            }
        } else if (mState == STATE_OFF) {
            val bitmap = getIconBitmap()
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, centerX - iconOffset, centerY - iconOffset, mIconPaint)
            }
        } else if (mState == STATE_WARNING) {
            // Loaded on the first warning draw and reused until the state becomes on or off.
            if (failBitmap == null) {
                failBitmap = CommonUtils.loadBitmap(context, R.mipmap.car_state_operation_fail)
            }
            val bitmap:Bitmap? = failBitmap
            if (progressAngle == 1f) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, centerX - iconOffset, centerY - iconOffset, mIconPaint)
                }
            } else {
                if (bitmap != null) {
                    canvas.save()
                    canvas.scale(progressAngle, progressAngle)
                    val scaledPosition = centerX - iconOffset * progressAngle
                    canvas.drawBitmap(
                        bitmap,
                        scaledPosition,
                        scaledPosition,
                        mIconPaint
                    )
                    canvas.restore()
                }
            }
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflated buttons start with a 10% black shadow until updateColors sets the state color.
        TextStyleUtils.setShadowColor(this, ColorUtils.getColor(R.color.black_10))
    }

    /**
     * Acts only on a change: it animates the size and blanks the label for big mode or restores
     * it.
     */
    override fun setBigMode(bigMode: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(LOG_TAG,"setBigMode mBigSize="+mBigSize+"  -> big="+bigMode)
        }
        if(mBigSize!=bigMode){
            mBigSize = bigMode
            animateSize(bigMode)
            labelView?.text = getLabelText(mState, mIconType)
        }
    }

    fun setLabelTextView(tv: TextView) {
        this.labelView = tv
    }


    fun setOnDisableClickCallback(callback: Action? = null) {
        this.disableClickCallback = callback
    }
    /**
     * Big mode always gets an empty label. Warning overrides every type, alert and calling have
     * their own texts, and the other types have only on and off texts; any other case gives an
     * empty string.
     */
    protected open fun getLabelText(state: Short, iconType: Short): String {
        if (mBigSize) return ""
        if (state == STATE_WARNING) {
            return context.getString(R.string.Text_1708_L)
        } else if(iconType == STATE_ALERT){
            if(state == STATE_ON){
                return context.getString(R.string.Text_2325_L)
            }
            if(state == STATE_DISABLED){
                return ""
            }
            return context.getString(R.string.PN_152)
        }else if (iconType == STATE_CALLING) {
            if (state == STATE_DISABLED) {
                return ""
            }
            return context.getString(R.string.Text_2788_L)
        }
        if (state == STATE_ON) {
            if (iconType == STATE_POWER) {
                return context.getString(R.string.B_7_C_12)
            } else if (iconType == STATE_HORN) {
                return context.getString(R.string.Text_1670_L)
            } else if (iconType == STATE_LOCKED) {
                return context.getString(R.string.J2_1_Title_09_12)
            }
        }
        if (state == STATE_OFF) {
            if (iconType == STATE_POWER) {
                return context.getString(R.string.B_8_C_12)
            } else if (iconType == STATE_HORN) {
                // The horn's off text depends on AppEnvironment.IS_OVERSEAS and on a DeviceType
                // check of the current VehicleStore vehicle type.
                return if (AppEnvironment.IS_OVERSEAS && DeviceType.isKqiAir(VehicleStore.getInstance().vehicleType)) context.getString(
                    R.string.Text_1671_L
                ) else context.getString(R.string.Text_2292_L)
            } else if (iconType == STATE_LOCKED) {
                return context.getString(R.string.J2_1_Title_10_12)
            }
        }
        return ""
    }

    /**
     * State transition used by changeState, setStateEnable and the color-mode path; without force,
     * a repeated state is ignored.
     */
    protected fun innerChangeState(state: Short, playAnim: Boolean, force:Boolean = false) {
        if (!force && this.mState == state) return

        // Horn, locked and alert drop the cached icon when moving between the on side (on, BLE
        // offline) and the off side (off, disabled), because their icons differ between the two.
        if( mIconType==STATE_HORN||mIconType==STATE_LOCKED||mIconType==STATE_ALERT){
            if((this.mState== STATE_ON|| this.mState== STATE_BLE_OFFLINE)&&(state==STATE_OFF||state==STATE_DISABLED)){
                clearIconCache()
            }else if((this.mState==STATE_OFF||this.mState==STATE_DISABLED)&&(state== STATE_ON|| state== STATE_BLE_OFFLINE)){
                clearIconCache()
            }
        }

        if(state== STATE_ON|| state==STATE_OFF) failBitmap = null

        // Called before mState is updated, so an override can still read the previous state.
        onStateChanged(state)

        this.mState = state

        // Any running animation stops before the new colors are applied and a new animation is
        // chosen.
        cancelAnimations()
        updateColors(this.mState, this.mLightMode, this.mIconType)

        // The label text is written only while the label view has no background.
        if(labelView?.background==null) labelView?.text = getLabelText(state, mIconType)
        // A cancelled flash may leave the icon partly transparent.
        if (mIconPaint.alpha != 255) mIconPaint.alpha = 255

        // Pressed, disabled and offline get the arc animation, while on and warning get the flash.
        // These branches return early because the animators invalidate; off and no-animation calls
        // just redraw once.
        if (playAnim) {
            if (state == STATE_DISABLED || state == STATE_BLE_OFFLINE ||pressed) {
                startProgressAnimation()
                return
            } else if (state == STATE_ON) {
                startFlashAnimation()
                return
            } else if (state == STATE_WARNING) {
                startFlashAnimation()
                return
            }
        }
        invalidate()
    }
    // Hook for subclasses to react to state change
    open protected fun onStateChanged(newState: Short) {}

    companion object {
        private const val LOG_TAG = "CarInfoAndStateCarStateIcon"
        const val STATE_HORN: Short = 1
        const val STATE_POWER: Short = 2
        const val STATE_ALERT: Short = 3
        const val STATE_LOCKED: Short = 4
        const val STATE_CALLING: Short = 5
        const val STATE_LOADING: Short = 6

        private const val START_ANGLE = -90f
        const val STATE_OFF: Short = 1
        const val STATE_ON: Short = 2

        private val BLUE_COLOR =  ColorUtils.getColor( R.color.color_47A3ED)
        private val GREEN_COLOR = ColorUtils.getColor(R.color.color_2bda62)
        private val ORANGE_COLOR = ColorUtils.getColor( R.color.color_FFED6F2F)
        private val DARK_COLOR = ColorUtils.getColor( R.color.niu_dark_btn_color)

        const val STATE_BLE_OFFLINE: Short = 21
        const val STATE_WARNING: Short = 3
        const val STATE_DISABLED: Short = 12
    }

}
