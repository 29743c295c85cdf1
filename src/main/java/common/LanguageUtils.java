package common;

import android.content.res.Configuration;

import java.util.Locale;

import app.common.LanguageManager;

/**
 * The app-language calls that the application makes at start and on a configuration change;
 * LanguageManager does the work.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    /** Restores the language the user chose, or follows the system's. */
    public static void init() {
        LanguageManager.initAppLang();
    }

    /** The language in use, e.g. "zh_CN" or "en_US". */
    public static String getLanguage() {
        return LanguageManager.getAppLangValue();
    }

    /** The language the user chose in the app, or null when it follows the system. */
    public static String getUserLanguage() {
        return LanguageManager.getLang();
    }

    public static void applyLocale(Configuration config, Locale locale) {
        LanguageManager.setLocale(config, locale);
    }

    public static void switchLanguage(AppLocale locale) {
        LanguageManager.apply(locale);
    }

    /** The language as a tag such as "zh-CN"; the app's language when none is given. */
    public static String mapLanguage(String lang) {
        String value = lang == null || lang.isEmpty() ? LanguageManager.getAppLangValue() : lang;
        return value.replace('_', '-');
    }
}
