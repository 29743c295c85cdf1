package theme

import config.ThemeManager

/**
 * Whether the app shows its dark theme, as ThemeManager decides it.
 */
class ThemeHolder private constructor() {

    fun isDarkMode(): Boolean = ThemeManager.getInstance().isDark()

    companion object {
        val instance = ThemeHolder()
    }
}
