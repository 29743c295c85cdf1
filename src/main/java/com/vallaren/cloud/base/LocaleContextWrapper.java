/*
 * Builds a context wrapper whose resources use a requested locale. applyLocale reads the current
 * configuration locale through LanguageManager. When LanguageManager reports it is initialized, or
 * when both language and country differ, it writes the locale into that configuration and creates
 * a configuration context. The result, changed or not, is wrapped in a new LocaleContextWrapper.
 */
package com.vallaren.cloud.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

import app.common.LanguageManager;

/**
 * Wraps a context whose configuration carries the given locale.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(final Context base) {
        super(base);
    }

    /**
     * Always returns true.
     */
    public static boolean isLocaleSupported() {
        return true;
    }

    public static ContextWrapper applyLocale(Context context, final Locale locale) {
        final Configuration configuration = context.getResources().getConfiguration();
        final Locale systemLocale = LanguageManager.getLocale(configuration);
        // Example: current en-US and requested fr-FR differ in both parts, so the locale is
        // applied; requested en-GB with LanguageManager not initialized shares the language, so
        // the original context is wrapped unchanged.
        if (LanguageManager.isInitialized() || (!systemLocale.getLanguage().equals(locale.getLanguage())
                && !systemLocale.getCountry().equals(locale.getCountry()))) {
            LanguageManager.setLocale(configuration, locale);
            context = context.createConfigurationContext(configuration);
        }
        return new LocaleContextWrapper(context);
    }
}
