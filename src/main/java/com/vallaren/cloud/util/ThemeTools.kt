package com.vallaren.cloud.util

import android.graphics.Color
import android.view.View
import com.vallaren.cloud.support.Themes

/** The dark theme's colours for a page: page background, card background and text. */
object ThemeTools {

    private val DARK_ROOT = Color.parseColor("#222222")
    private val DARK_ITEM = Color.parseColor("#292929")
    private val DARK_TEXT = Color.parseColor("#d4d4d4")

    /** [root] dark grey; of [views], text views get light text and the others the card grey. */
    @JvmStatic
    fun applyDarkMode(root: View?, views: Array<View>) {
        Themes.ThemeHelper.applyBackground(root, arrayOf<View?>(*views), DARK_ROOT, DARK_ITEM, DARK_TEXT)
    }
}
