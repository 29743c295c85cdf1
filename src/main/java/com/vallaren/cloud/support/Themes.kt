package com.vallaren.cloud.support

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/** Dark-theme colouring of a page's views. */
object Themes {

    object ThemeHelper {

        /**
         * [root] gets [rootColor] as background. Each of [views] that is a TextView (an EditText
         * too) gets [textColor] as text colour; every other view gets [itemColor] as background.
         * Null entries are skipped.
         */
        @JvmStatic
        fun applyBackground(
            root: View?,
            views: Array<View?>,
            @ColorInt rootColor: Int,
            @ColorInt itemColor: Int,
            @ColorInt textColor: Int,
        ) {
            root?.setBackgroundColor(rootColor)
            for (view in views) {
                when (view) {
                    null -> Unit
                    is TextView -> view.setTextColor(textColor)
                    else -> view.setBackgroundColor(itemColor)
                }
            }
        }
    }
}
