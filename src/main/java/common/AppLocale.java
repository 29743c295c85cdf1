package common;

import app.common.LanguageItem;

/**
 * A language the app can be switched to, given by its value such as "zh_CN" or "en_US".
 */
public class AppLocale extends LanguageItem {

    public AppLocale(String langValue) {
        super(langValue);
    }
}
