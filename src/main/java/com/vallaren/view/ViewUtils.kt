package com.vallaren.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.lang.ref.SoftReference
import java.util.Locale
import kotlin.math.min

object ViewUtils {
    /**
     * Held softly, so locale can return null after memory pressure even after setLocale.
     */
    @Suppress("DEPRECATION")
    private var localeRef: SoftReference<Locale>? = null

    val locale: Locale?
        @Suppress("DEPRECATION")
        get() = localeRef?.get()

    /**
     * Allocated on first use and reused by every isPointInside call, so no new array is made each
     * time.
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
        // Without a focused view the decor view's token is used; a missing window returns early.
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
                e.printStackTrace()
            }
        }
    }

    fun hideSoftInput(v: View): Boolean {
        return hideSoftInputWithFlags(v, 0)
    }

    fun hideSoftInputWithFlags(v: View, flags: Int): Boolean {
        val context = v.context.applicationContext
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            val result = imm.hideSoftInputFromWindow(v.windowToken, flags)
            // The fallback's result is ignored; the first call's result is returned unless the
            // fallback throws.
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

            // Bounds are inclusive and use the measured size: a view at left 10 with width 100
            // matches x from 10 to 110.
            return y in top..bottom && x in left..right
        }
        return false
    }

    /**
     * Resolves a size against a measure spec: EXACTLY uses the spec size,
     * AT_MOST caps the desired size, otherwise the desired size is used.
     */
    fun resolveMeasureSpec(measureSpec: Int, desiredSize: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        return when (specMode) {
            1073741824 -> specSize
            -2147483648 -> min(desiredSize, specSize)
            else -> desiredSize
        }
    }

    @Suppress("DEPRECATION")
    fun setLocale(locale: Locale) {
        localeRef = SoftReference(locale)
    }

    fun setViewVisibility(v: View?, visibility: Int) {
        v?.run {
            // Calls setVisibility only on a change, so overrides such as RotateAnimImageView do
            // not rerun.
            if (getVisibility() != visibility) {
                setVisibility(visibility)
            }
        }
    }

    fun showKeyboard(v: View): Boolean {
        return showKeyboardWithFlags(v, 0)
    }

    fun showKeyboardWithFlags(v: View, flags: Int): Boolean {
        val context = v.context.applicationContext
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            val result = imm.showSoftInput(v, flags)
            // As in hideSoftInputWithFlags, only the first call's result is returned unless the
            // fallback throws.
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
}
