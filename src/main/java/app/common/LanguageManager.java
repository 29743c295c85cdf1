/*
 * Keeps the app's chosen language as a cached string such as "en_US". It turns that string into a
 * Locale for the JVM default, the application's Resources configuration and ViewUtils. initAppLang
 * reads the stored choice at start and applies either it or a value derived from the system
 * locale. saveLanguage stores and caches a new choice, and apply switches the locale.
 * getAppLangValue falls back from the cached value to a match for the system locale in the
 * language_settings_value array, then to zh_CN on domestic builds or en_US otherwise; all this
 * state is static and shared by every caller.
 */
package app.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.view.ViewUtils;

import config.AppEnvironment;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LanguageManager {
    // 缓存当前app语言
    private static final AtomicReference<String> currentLang = new AtomicReference<>();
    /**
     * Becomes true only inside apply; initAppLang can return without calling apply, leaving it
     * false.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final String TAG = "d";
    /**
     * Loaded from resources the first time getAppLangValue needs the system-locale match, then
     * reused.
     */
    private static String[] languageValues;

    /**
     * The value is cached before the locale changes, so getters already return it. Then the JVM
     * default locale, the application's Resources configuration and ViewUtils are updated in turn.
     * The choice is not persisted here; saveLanguage does that.
     */
    public static void apply(LanguageItem langItem) {
        initialized.set(true);
        currentLang.set(langItem.getLangValue());
        final Locale targetLocale = toLocale(langItem.getLangValue());
        Locale.setDefault(targetLocale);
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "执行语言切换--->>> 目标语言：toLocale=" + targetLocale);
        }
        Resources resources = ActivityStack.INSTANCE.getApplication().getResources();
        Configuration configuration = resources.getConfiguration();
        setLocale(configuration, targetLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        ViewUtils.INSTANCE.setLocale(targetLocale);
    }

    /**
     * Returns the Locale of the cached value, or of the build default from getLangIfDefault when
     * nothing is cached; the system locale is not consulted here.
     */
    public static Locale getAppLocale() {
        String appLang = getLangIfDefault();
        if (!TextUtils.isEmpty(appLang)) {
            return toLocale(appLang);
        } else if (AppEnvironment.isDomestic) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Locale.US;
    }

    /**
     * With no cached value, the result is derived from the system locale. For example, "fr_FR" is
     * cut to "fr", and the first language_settings_value entry starting with "fr" is returned; a
     * value with no underscore, such as "en", is kept whole. Chinese keeps a region: zh_HK_#Hant
     * becomes zh_TW and zh_CN_#Hans becomes zh_CN. With no matching entry, the result is zh_CN on
     * domestic builds and en_US otherwise.
     */
    @NonNull
    public static String getAppLangValue() {
        String appValue = getLang();
        if (appValue != null && !appValue.isEmpty()) {
            return appValue;
        }
        String systemLang = getSystemLocale().toString();
        if (systemLang.indexOf("_") > 0 && !systemLang.startsWith("zh")) {
            systemLang = systemLang.substring(0, systemLang.indexOf("_"));
        } else if (systemLang.startsWith("zh")) {
            // Traditional script (zh_TW_#Hant, zh_HK_#Hant) or a Traditional region takes zh_TW, other Chinese zh_CN.
            Locale system = getSystemLocale();
            systemLang = "Hant".equals(system.getScript()) || (system.getScript().isEmpty()
                    && ("TW".equals(system.getCountry()) || "HK".equals(system.getCountry()) || "MO".equals(system.getCountry()))) ? "zh_TW" : "zh_CN";
        }
        if (languageValues == null) {
            languageValues = ActivityStack.INSTANCE.getApplication().getResources().getStringArray(R.array.language_settings_value);
        }
        for (String value : languageValues) {
            if (value.startsWith(systemLang)) {
                return value;
            }
        }
        if (AppEnvironment.isDomestic) {
            // 当用户手动切换到简体中文后，系统语言为：zh_CN_#Hans,需要保存为zh_CN，设置的时候再解析成 zh_CN_#Hans
            return toLangString(Locale.SIMPLIFIED_CHINESE);
        }
        return Locale.US.toString();
    }

    /** The app language the screens send to web pages and the cloud: the cached one, else the default for the build. */
    @NonNull
    public static String getAppDefaultLanguage() {
        return getAppLangValue();
    }

    /** Same value as {@link #getAppDefaultLanguage()} (older callers' name), e.g. "en_US" or "zh_CN". */
    @NonNull
    public static String getLanguageCode() {
        return getAppLangValue();
    }

    /** The language the user chose and the app stored, or null when none was chosen. */
    @Nullable
    public static String getStoredLang() {
        String lang = getLang();
        return TextUtils.isEmpty(lang) ? null : lang;
    }

    /**
     * Reads the first locale in the configuration's list, which is the most preferred one.
     */
    public static Locale getLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * Returns the cached value as it is, which is null until initAppLang, apply or saveLanguage
     * has set one.
     */
    @Nullable
    public static String getLang() {
        String value = currentLang.get();
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getLang=" + value);
        }
        return value;
    }

    /**
     * The result is never empty: it falls back to the build default without looking at the system
     * locale, unlike getAppLangValue.
     */
    @NonNull
    public static String getLangIfDefault() {
        String lang = currentLang.get();
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getLangIfDefault=" + lang);
        }
        if (TextUtils.isEmpty(lang)) {
            if (AppEnvironment.isDomestic) {
                // 当用户手动切换到简体中文后，系统语言为：zh_CN_#Hans,需要保存为zh_CN，设置的时候再解析成 zh_CN_#Hans
                lang = toLangString(Locale.SIMPLIFIED_CHINESE);
            } else {
                lang = Locale.US.toString();
            }
        }
        return lang;
    }

    @Nullable
    public static String getLanguage() {
        return getLang();
    }

    /**
     * Returns the first entry of the system's default locale list, which is the user's top
     * preference.
     */
    public static Locale getSystemLocale() {
        return LocaleList.getDefault().get(0);
    }

    /**
     * Turns the underscore form into a hyphen tag, so "zh_CN" becomes "zh-CN".
     */
    public static String getLangTag() {
        return getAppLangValue().replace("_", "-");
    }

    /**
     * 程序启动时的初始化
     */
    public static void initAppLang() {
        // systemLang is computed before the stored choice is cached, so it follows the system
        // locale unless currentLang was set earlier. With no stored choice, the system value is
        // applied. If the stored value starts with it (for example, stored "fr_FR" and system
        // "fr_FR"), apply is skipped and initialized stays false. Otherwise the stored choice is
        // applied.
        final String systemLang = getAppLangValue();
        String langKey = AppSettingsStore.getAppLanguage();
        if (!TextUtils.isEmpty(langKey)) {
            currentLang.set(langKey);
        }
        if (TextUtils.isEmpty(langKey)) {
            NiuLog.info(TAG, "initAppLang--->>>未设置app语言，使用手机系统语言：" + systemLang);
            apply(new LanguageItem(systemLang));
            return;
        }
        if(langKey.startsWith(systemLang)){
            NiuLog.info(TAG, "initAppLang--->>>用户设置语言与手机系统语言相同，使用手机系统语言：" + systemLang);
            return;
        }
        NiuLog.info(TAG, "initAppLang--->>>手机系统语言：" + systemLang +" ，app语言："+langKey);
        apply(new LanguageItem(langKey));
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    /**
     * These prefix checks use getAppLangValue, so when no choice is cached they follow the system
     * locale.
     */
    public static boolean isFrench() {
        final String lang = getAppLangValue();
        return lang.startsWith("fr");
    }

    /**
     * 判断app当前系统是否是韩文语言
     *
     * @return true：韩文 false：不是
     */
    public static boolean isKorean() {
        final String lang = getAppLangValue();
        return lang.startsWith("ko");
    }

    public static boolean isChinese() {
        final String lang = getAppLangValue();
        return lang.startsWith("zh");
    }

    /**
     * 判断当前使用的语言文字是否为中文、韩语
     *
     * @return true：是中韩文，false：不是中韩文
     */
    public static boolean isCjkLanguage() {
        final String lang = getAppLangValue();
        return lang.startsWith("zh") || lang.startsWith("ko");
    }

    /**
     * Only the first two underscore parts are used: "zh_CN" gives zh-CN, "en" gives a locale with
     * an empty country, and "zh_CN_#Hans" drops "#Hans".
     */
    public static Locale toLocale(String lang) {
        if (lang == null || lang.length() == 0) {
            if (AppEnvironment.isDomestic) {
                return Locale.SIMPLIFIED_CHINESE;
            }
            return Locale.US;
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "lang2Locale=" + lang);
        }
        String[] parts = lang.split("_");
        // This case is reached when the text is only underscores: "_".split("_") returns an empty
        // array, so the build default is used.
        if (parts.length < 1) {
            if (AppEnvironment.isDomestic) {
                return Locale.SIMPLIFIED_CHINESE;
            }
            return Locale.US;
        }
        if (parts.length > 1) {
            return new Locale(parts[0], parts[1]);
        } else {
            return new Locale(parts[0], "");
        }
    }

    /**
     * Any value starting with "zh_CN", such as "zh_CN_#Hans", collapses to "zh_CN"; any other
     * locale uses Locale.toString, for example en_US.
     */
    private static String toLangString(Locale locale) {
        if (locale.toString().startsWith("zh_CN")) {
            return "zh_CN";
        }
        return locale.toString();
    }

    public static void setLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    /**
     * Persists and caches the value but does not change the Locale or Resources; call apply for
     * that.
     */
    public static void saveLanguage(LanguageItem languageItem) {
        String langValue = languageItem.getLangValue();
        AppSettingsStore.setAppLanguage(langValue);
        currentLang.set(langValue);
    }
}
