/*
 * A singleton of view helpers: showing and hiding the soft keyboard, hit-testing a screen point,
 * resolving measure specs, throttling clicks, reading colours, drawables and dimensions, and
 * styling outlines, shadows and text. It also holds a few device and app checks. Helpers that take
 * a nullable Context fall back to the application from ActivityStack, and theme colours come from
 * the top activity when there is one. Mutable state lives in the object itself: the soft locale
 * reference, a reused location array and the last click time. Many members are aliases that
 * delegate to a single implementation, and instance and getInstance return the object itself for
 * Java callers.
 */
package com.vallaren.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.vallaren.utils.ActivityStack
import java.lang.ref.SoftReference
import java.util.Locale
import kotlin.math.min

object ViewUtils {
    @Suppress("DEPRECATION")
    private var localeRef: SoftReference<Locale>? = null

    val locale: Locale?
        @Suppress("DEPRECATION")
        get() = localeRef?.get()

    /**
     * Reused by isPointInside rather than allocating an array per call, and created on first use;
     * each call overwrites it.
     */
    private var measureLocation: IntArray? = null

    /**
     * 隐藏虚拟键盘
     *
     * @param activity activity
     */
    fun hideKeyboard(activity: Activity) {
        @Suppress("NAME_SHADOWING")
        var view = activity.currentFocus
        // Without a focused view, the window's decor view supplies the token; with no window, the
        // method returns without doing anything.
        if (view == null) {
            val window = activity.window ?: return
            view = window.decorView
        }
        if (view != null) {
            try {
                val inputMgr =
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (inputMgr != null) {
                    inputMgr.hideSoftInputFromWindow(
                        view.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    return
                }
            } catch (e: Exception) {
                // Failures while hiding are only printed; the method returns no result either way.
                e.printStackTrace()
            }
        }
    }

    fun hideSoftInput(v: View): Boolean {
        return hideSoftInputWithFlags(v, 0)
    }

    /**
     * Tries hideSoftInputFromWindow first. When that reports false, it calls
     * hideSoftInputFromInputMethod with the same token, but the value returned is still the first
     * call's result. An exception in the fallback gives false, and so does a missing input method
     * manager.
     */
    fun hideSoftInputWithFlags(v: View, flags: Int): Boolean {
        val context = v.context.applicationContext
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            val result = imm.hideSoftInputFromWindow(v.windowToken, flags)
            if (!result) {
                try {
                    imm.hideSoftInputFromInputMethod(v.windowToken, flags)
                } catch (e: Exception) {
                    return false
                }
            }
            return result
        }
        return false
    }

    /** Whether the screen point lies on the view. */
    fun isTouchInView(view: View?, x: Int, y: Int): Boolean = isPointInside(view, x, y)

    /**
     * Uses the view's measured size placed at its on-screen position, with every edge inclusive.
     * For a 100×50 view at (10, 20), the point (110, 70) counts as inside. A null view never
     * contains a point.
     */
    fun isPointInside(view: View?, x: Int, y: Int): Boolean {
        if (view != null) {
            if (measureLocation == null) {
                measureLocation = IntArray(2)
            }
            val location = measureLocation!!

            view.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val right = view.measuredWidth + left
            val bottom = view.measuredHeight + top

            return y in top..bottom && x in left..right
        }
        return false
    }

    /**
     * Resolves a size against a measure spec: EXACTLY uses the spec size,
     * AT_MOST caps the desired size, otherwise the desired size is used.
     */
    fun resolveMeasureSpec(measureSpec: Int, desiredSize: Int): Int {
        // For example, with a capping spec of size 300, a desired size of 500 resolves to 300 and
        // a desired 200 stays 200; in the remaining mode the spec size is ignored.
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        return when (specMode) {
            1073741824 -> specSize
            -2147483648 -> min(desiredSize, specSize)
            else -> desiredSize
        }
    }

    /**
     * Replaces any earlier locale; only the locale property reads it back.
     */
    @Suppress("DEPRECATION")
    fun setLocale(locale: Locale) {
        localeRef = SoftReference(locale)
    }

    /**
     * Null views are ignored, and setVisibility is only called on a real change, so overrides of
     * it are not re-run for the same value.
     */
    @JvmStatic
    fun setViewVisibility(v: View?, visibility: Int) {
        v?.run {
            if (getVisibility() != visibility) {
                setVisibility(visibility)
            }
        }
    }

    fun showKeyboard(v: View): Boolean {
        return showKeyboardWithFlags(v, 0)
    }

    /**
     * Mirrors hideSoftInputWithFlags: it calls showSoftInput first, then
     * showSoftInputFromInputMethod with the window token when that returns false. The first call's
     * result is returned, and an exception in the fallback gives false.
     */
    fun showKeyboardWithFlags(v: View, flags: Int): Boolean {
        val context = v.context.applicationContext
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            val result = imm.showSoftInput(v, flags)
            if (!result) {
                try {
                    imm.showSoftInputFromInputMethod(v.windowToken, flags)
                } catch (e: Exception) {
                    return false
                }
            }
            return result
        }
        return false
    }
    /** For callers that write ViewUtils.instance or ViewUtils.getInstance(). */
    @JvmField
    val instance: ViewUtils = this

    @JvmStatic
    fun getInstance(): ViewUtils = this

    /**
     * Minimum gap, in milliseconds, for two clicks to count as separate.
     */
    private const val FAST_CLICK_MS = 500L
    /**
     * Elapsed-realtime stamp of the last click that was counted; every fast-click check reads and
     * updates this one value.
     */
    private var lastClickTime = 0L

    /**
     * Uses the application from ActivityStack when no context is given.
     */
    private fun app(context: Context?): Context = context ?: ActivityStack.getApplication()

    /** True when this click follows the last one within half a second; the click is not counted then. */
    @JvmStatic
    fun isFastClick(): Boolean = isFastClickWithin(FAST_CLICK_MS)

    /**
     * True when this click follows the last one within the interval; the click is not counted then.
     * A second check at the same instant is the same click, so it is not fast.
     */
    @JvmStatic
    fun isFastClickWithin(intervalMs: Long): Boolean {
        // With lastClickTime 1000 and an interval of 500, a check at 1300 is fast and leaves 1000
        // in place. A check at 1600 is then 600 after 1000, so it is not fast and stores 1600. The
        // very first check is measured against 0.
        val now = SystemClock.elapsedRealtime()
        if (now != lastClickTime && now - lastClickTime < intervalMs) {
            return true
        }
        lastClickTime = now
        return false
    }

    /**
     * These aliases, like isFastClick itself, use the half-second window and the shared
     * lastClickTime, so a call through one affects what the others return.
     */
    @JvmStatic
    fun isFastDoubleClick(): Boolean = isFastClick()

    @JvmStatic
    fun isDoubleClick(): Boolean = isFastClick()

    @JvmStatic
    fun fastClick(): Boolean = isFastClick()

    /** Feedback for a tapped row. */
    @JvmStatic
    fun onViewClick(v: View?) {
        // Null views are ignored; whether the feedback is felt still depends on the view and the
        // system settings.
        v?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    @JvmStatic
    fun setVisibility(v: View?, visibility: Int) = setViewVisibility(v, visibility)

    @JvmStatic
    fun getColor(context: Context?, colorRes: Int): Int = ContextCompat.getColor(app(context), colorRes)

    @JvmStatic
    fun resolveColor(context: Context?, colorRes: Int): Int = getColor(context, colorRes)

    @JvmStatic
    fun getDrawable(context: Context?, drawableRes: Int): Drawable? = ContextCompat.getDrawable(app(context), drawableRes)

    @JvmStatic
    fun getDimensionPixelSize(context: Context?, dimenRes: Int): Int = app(context).resources.getDimensionPixelSize(dimenRes)

    @JvmStatic
    fun getDimen(context: Context?, dimenRes: Int): Int = getDimensionPixelSize(context, dimenRes)

    @JvmStatic
    fun getDimensionPixel(context: Context?, dimenRes: Int): Int = getDimensionPixelSize(context, dimenRes)

    /**
     * Resolves the attribute on the top activity's theme, or on the application's when there is no
     * top activity. A reference to a colour resource is loaded through ContextCompat, a direct
     * value is used as it is, and an attribute that doesn't resolve gives black.
     */
    private fun themeColor(attr: Int): Int {
        val value = TypedValue()
        val context = ActivityStack.getTopActivity() ?: ActivityStack.getApplication()
        return if (context.theme.resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
        } else Color.BLACK
    }

    /** The theme's primary text colour. */
    @JvmStatic
    fun getPrimaryTextColor(): Int = themeColor(android.R.attr.textColorPrimary)

    /** The colour of units beside a value: the theme's secondary text colour. */
    @JvmStatic
    fun getUnitTextColor(): Int = themeColor(android.R.attr.textColorSecondary)

    /**
     * SRC_IN keeps the drawable's alpha and replaces its colour with the given colour.
     */
    @JvmStatic
    fun createTintFilter(color: Int): ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)

    /** A shadow shade of black: light on a light theme, deeper on a dark one. */
    @JvmStatic
    fun pickBlackShade(isLight: Boolean): Int = if (isLight) 0x1A000000 else 0x66000000

    /**
     * Shadow colours can only be set from Android P on; on earlier versions, or for a null view,
     * nothing changes.
     */
    @JvmStatic
    fun setShadowColor(view: View?, color: Int) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.outlineAmbientShadowColor = color
            view.outlineSpotShadowColor = color
        }
    }

    /** Clips the view to rounded corners; with elevated, it casts a shadow of the same size. */
    @JvmStatic
    fun setRoundOutline(view: View?, elevated: Boolean, radius: Int) {
        view ?: return
        // The rectangle is taken from the view's size at the time the outline is requested, with
        // the radius in pixels.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        view.clipToOutline = true
        // The elevation equals the corner radius in pixels, so a radius of 12 gives an elevation
        // of 12px; without elevated, the elevation is set to 0.
        view.elevation = if (elevated) radius.toFloat() else 0f
    }

    /** Text that shrinks from maxSp down to minSp to fit the view. */
    @JvmStatic
    fun setAutoSizeText(view: TextView?, minSp: Int, maxSp: Int) {
        view ?: return
        // Sizes step by 1sp between the two bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minSp, maxSp, 1, TypedValue.COMPLEX_UNIT_SP)
    }

    /** Like resolveMeasureSpec: the spec's size when exact, at most it when bounded, else the default. */
    @JvmStatic
    fun measureSize(measureSpec: Int, defaultSize: Int): Int = resolveMeasureSpec(measureSpec, defaultSize)

    /** The text with every occurrence of part in the colour given. */
    @JvmStatic
    fun colorPart(text: String?, part: String?, ignoreCase: Boolean, color: Int): CharSequence {
        // A null text gives an empty span, and an empty part returns the text uncoloured. Each
        // search resumes after the previous match, so matches never overlap: colouring "aa" in
        // "aaa" colours only the first two characters.
        val span = SpannableString(text ?: "")
        if (text.isNullOrEmpty() || part.isNullOrEmpty()) return span
        var i = text.indexOf(part, 0, ignoreCase)
        while (i >= 0) {
            span.setSpan(ForegroundColorSpan(color), i, i + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            i = text.indexOf(part, i + part.length, ignoreCase)
        }
        return span
    }

    /**
     * safeText and nullToEmpty only replace null with an empty string; they do not trim.
     */
    @JvmStatic
    fun safeText(text: String?): String = text ?: ""

    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    /**
     * Null gives an empty string; otherwise surrounding whitespace is trimmed. toDisplayText and
     * formatSkuName do the same.
     */
    @JvmStatic
    fun formatText(text: String?): String = text?.trim() ?: ""

    @JvmStatic
    fun toDisplayText(text: String?): String = text?.trim() ?: ""

    @JvmStatic
    fun formatSkuName(skuName: String?): String = skuName?.trim() ?: ""

    @JvmStatic
    fun getAndroidVersion(): String = Build.VERSION.RELEASE

    /**
     * Gives an empty string when the package info is not found or has no version name.
     */
    @JvmStatic
    fun getAppVersionName(): String {
        val app = ActivityStack.getApplication()
        return try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * True when the smallest width is at least 600dp or the screen layout size is large or bigger;
     * a device failing both checks is not a pad.
     */
    @JvmStatic
    fun isPad(context: Context?): Boolean =
        app(context).resources.configuration.smallestScreenWidthDp >= 600 ||
            (app(context).resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isTablet(context: Context?): Boolean = isPad(context)

    /** Whether the app may write pictures to shared storage (always, from Android 10 on). */
    @JvmStatic
    fun isStoragePermitted(context: Context?): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(app(context), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /**
     * A null view gives false without touching the input method.
     */
    @JvmStatic
    fun hideKeyboard(view: View?): Boolean = view != null && hideSoftInput(view)

    /**
     * Returns no result, unlike the View overloads, which report the outcome of the hide call.
     */
    @JvmStatic
    fun hideSoftInput(activity: Activity) = hideKeyboard(activity)

    @JvmStatic
    fun hideSoftKeyboard(view: View?): Boolean = hideKeyboard(view)

    @JvmStatic
    fun showSoftInput(view: View?): Boolean = view != null && showKeyboard(view)

    @JvmStatic
    fun showSoftKeyboard(view: View?): Boolean = showSoftInput(view)
}
