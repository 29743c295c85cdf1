package common

import app.common.LanguageManager

/**
 * Questions about the app's language; LanguageManager knows the answers.
 */
object LocaleHelper {

    @JvmStatic
    fun isChinese(): Boolean = LanguageManager.isChinese()

    @JvmStatic
    fun getAppDefaultLanguage(): String = LanguageManager.getAppLangValue()

    /** Action labels stand in for a zero count in the short-worded Chinese and Korean texts. */
    @JvmStatic
    fun isLabelShown(): Boolean = LanguageManager.isCjkLanguage()
}
