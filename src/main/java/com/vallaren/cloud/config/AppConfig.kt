package com.vallaren.cloud.config

import android.content.res.Resources
import app.common.LanguageManager
import com.vallaren.cloud.utils.CommonUtils
import config.AppEnvironment
import config.ThemeManager

/**
 * Build and display settings the screens read: the region of the build, the app language, the
 * theme and the screen class.
 */
object AppConfig {

    @JvmField
    val instance: AppConfig = this

    @JvmStatic
    fun getInstance(): AppConfig = this

    /** Screen density and height of the device (pixels), as the launch and empty pages size by them. */
    @JvmField
    val density: Float = Resources.getSystem().displayMetrics.density

    @JvmField
    val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels

    // The flags below are read once, when AppConfig is first used: after the application has set
    // the build's region (AppEnvironment).

    /** The smart customer service (assistant) is a mainland feature. */
    @JvmField
    val enableSmartService: Boolean = AppEnvironment.IS_DOMESTIC

    /** The online support status is asked for in every build. */
    @JvmField
    val onlineSupportDisabled: Boolean = false

    /**
     * The NIU Cover introduction after the battery setup is a mainland page; other builds go on to
     * the main page.
     */
    @JvmField
    val coverIntroduceShown: Boolean = !AppEnvironment.IS_DOMESTIC

    /** The service points come from the nearby-branches request (lat, lng, page). */
    @JvmField
    val useNewApi: Boolean = true

    /** The mainland China build. */
    @JvmStatic
    val IS_MAINLAND: Boolean
        get() = AppEnvironment.IS_DOMESTIC

    @JvmStatic
    val isChinaVersion: Boolean
        get() = AppEnvironment.IS_DOMESTIC

    /** The phone call reminders of the alarm exist only in the mainland build. */
    @JvmStatic
    val hidePhoneFeatures: Boolean
        get() = !AppEnvironment.IS_DOMESTIC

    /** The medal page always fetches the medal again. */
    @JvmStatic
    val skipRemoteRefresh: Boolean
        get() = false

    /** True during the short lock after a click (a second click right after is dropped). */
    @JvmStatic
    val isClickLocked: Boolean
        get() = CommonUtils.isTablet()

    @JvmStatic
    fun isChineseLanguage(): Boolean = LanguageManager.isChinese()

    /** A tablet: the smallest screen width is 600dp or more. */
    @JvmStatic
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

    fun isDarkMode(): Boolean = ThemeManager.getInstance().isDark()

    /** Light theme: the pages keep their layout colours. */
    val isSpecialModel: Boolean
        get() = !ThemeManager.getInstance().isDark()

    /** The name of the current colour mode, as the pages take it. */
    val themeMode: String
        get() = ThemeManager.getInstance().getCurrentModeName()
}
