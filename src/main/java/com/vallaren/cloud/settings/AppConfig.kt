package com.vallaren.cloud.settings

import app.common.LanguageManager

/** The app language. */
object AppConfig {

    /** The app language value (as "fr", "de_DE", "zh_CN"); the system language when none was chosen. */
    @JvmStatic
    fun getAppDefaultLanguage(): String = LanguageManager.getAppLangValue()
}
