/*
 * Applies dark-theme colors to views. applyDarkTheme and applyColors both forward to
 * applyColorsWithRefresh. That method colors one container, gives TextView entries a text color
 * and the other entries a background, and can then run a caller-supplied refresh on extra views.
 * applyTheme reads three colors from resources and hands them, with a rounded drawable, to
 * applyLayoutColors. applyLayoutColors walks a LinearLayout's children and the children of any
 * nested LinearLayout.
 */
package com.vallaren.cloud.utils

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.view.ButtonLayout
import com.vallaren.log.NiuLog

class ViewColorHelper {
    companion object {
        /**
         * Used only for the warning about a null child.
         */
        private val TAG = ViewColorHelper::class.simpleName
        /** [view]'s background [viewColor]; of [views], text views get [textColor], the others [backgroundColor]. */
        fun applyDarkTheme(view: View?, views: Array<out View>, viewColor: Int, backgroundColor: Int, textColor: Int) {
            // The spread operator passes the array as the vararg. The remaining arguments must be
            // named because they come after a vararg.
            applyColors(view, *views, viewColor = viewColor, backgroundColor = backgroundColor, textColor = textColor)
        }

        /**
         * The defaults are fixed gray hex colors, parsed again on every call that omits them.
         */
        fun applyColors(
            view: View?,
            vararg views: View,
            viewColor: Int = Color.parseColor("#222222"),
            backgroundColor: Int = Color.parseColor("#292929"),
            textColor: Int = Color.parseColor("#d4d4d4")) {
            applyColorsWithRefresh(view, *views, viewColor = viewColor, backgroundColor = backgroundColor, textColor = textColor)
        }
        fun applyColorsWithRefresh(
            view: View?,
            vararg views: View,
            viewColor: Int = Color.parseColor("#222222"),
            backgroundColor: Int = Color.parseColor("#292929"),
            textColor: Int = Color.parseColor("#d4d4d4"),
            manualRefresh: (Array<out View>, Int) -> Unit = { manualViews, color ->
                for (manualView in manualViews) {
                    manualView.setBackgroundColor(color)
                }
            },
            manualViews: Array<out View>? = null,
            refreshArg: Int? = null
        ) {
            // A null container is skipped, but the listed views are still colored.
            view?.setBackgroundColor(viewColor)
            for (coloredView in views) {
                // Button and EditText are TextView subclasses, so they get the text color rather
                // than a background.
                if (coloredView is TextView) {
                    coloredView.setTextColor(textColor)
                } else {
                    coloredView.setBackgroundColor(backgroundColor)
                }
            }
            // The refresh runs only when both values are passed. If manualViews is given without
            // refreshArg, nothing extra happens.
            if (manualViews != null && refreshArg != null) {
                manualRefresh(manualViews, refreshArg)
            }
        }

        fun applyTheme(layout: LinearLayout) {
            // Colors come from the layout's own context, so they follow that context's
            // configuration.
            val lineColor: Int =
                CommonUtils.getColor(layout.context, R.color.color_222222)
            val leftTextColor: Int =
                CommonUtils.getColor(layout.context, R.color.dark_text_color)
            val rightTextColor: Int =
                CommonUtils.getColor(layout.context, R.color.main_grey_txt_color)
            applyLayoutColors(layout,
                lineColor,
                R.drawable.rect_303133_r10,
                rightTextColor,
                leftTextColor)
        }

        // Colors the ButtonLayout rows and texts of the layout, one level of nested LinearLayouts included
        private fun applyLayoutColors(
            layout: LinearLayout,
            lineColor: Int,
            backgroundRes: Int,
            rightTextColor: Int,
            leftTextColor: Int,
        ) {
            val childCount = layout.childCount
            for (childCount4 in 0 until childCount) {
                val child: View? = layout.getChildAt(childCount4)
                // The branches are checked in order, so a child that matches more than one type
                // takes the first match.
                if (child is ButtonLayout) {
                    child.setLeftTextColor(leftTextColor)
                    child.setRightTextColor(rightTextColor)
                    child.setBackgroundResource(backgroundRes)
                    child.getBottomLine().setBackgroundColor(lineColor)
                    // The outer layout gets the same background each time a ButtonLayout child is
                    // found.
                    layout.setBackgroundResource(backgroundRes)
                    // Only a ButtonLayout in the last position hides its bottom line. With 4
                    // children, the one at index 3 hides it.
                    if (childCount4 == layout.childCount - 1) {
                        child.getBottomLine().setVisibility(View.GONE)
                    }
                    child.setRightIconRes(R.drawable.ic_arrow_right_dark)
                } else if (child is TextView) {
                    child.setTextColor(leftTextColor)
                } else if (child is LinearLayout) {
                    child.setBackgroundResource(backgroundRes)
                    val childCount2 = child.childCount
                    // The range includes childCount2. At that index getChildAt returns null, which
                    // matches neither branch.
                    for (childCount3 in 0..childCount2) {
                        val childAt = child.getChildAt(childCount3)
                        if (childAt is TextView) {
                            childAt.setTextColor(leftTextColor)
                        } else if (childAt is ButtonLayout) {
                            childAt.setLeftTextColor(leftTextColor)
                            childAt.setRightTextColor(rightTextColor)
                            childAt.getBottomLine().setBackgroundColor(lineColor)
                            childAt.setBackgroundResource(backgroundRes)
                            childAt.setRightIconRes(R.drawable.ic_arrow_right_dark)
                            // Compared with the nested layout's own count, so its last
                            // ButtonLayout hides its line.
                            if (childCount3 == child.childCount - 1) {
                                childAt.getBottomLine().setVisibility(View.GONE)
                            }
                        }
                    }
                } else if (child != null) {
                    // Logs the index, then gives any other non-null child the line color as its
                    // background.
                    NiuLog.error("tag_aaa", "childCount4: $childCount4")
                    child.setBackgroundColor(lineColor)
                } else {
                    // getChildAt can return null; that child is logged and skipped.
                    NiuLog.warn(TAG, "view is null")
                }
            }
        }
    }
}
