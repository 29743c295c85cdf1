package config

import android.content.Context

/**
 * Re-applies the colour mode when the system's night mode changed while the app follows it.
 */
class ConfigManager private constructor() {

    fun shouldApply(context: Context): Boolean = ThemeManager.getInstance().isSystemModeChanged(context)

    fun apply(context: Context, force: Boolean) = ThemeManager.getInstance().refresh(context, force)

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
