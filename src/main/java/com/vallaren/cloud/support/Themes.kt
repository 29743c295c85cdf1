package com.vallaren.cloud.support

import android.view.View
import androidx.annotation.ColorInt
import com.vallaren.cloud.utils.ViewColorHelper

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
            ViewColorHelper.applyDarkTheme(root, views.filterNotNull().toTypedArray(), rootColor, itemColor, textColor)
        }
    }
}
