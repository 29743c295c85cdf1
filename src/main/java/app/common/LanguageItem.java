/*
 * Holds one language choice: a display name in langKey, a value such as "zh_CN" in langValue, and
 * a selected flag. getName/setName and getValue/setValue read and write the same two fields as the
 * langKey and langValue accessors.
 */
package app.common;

public class LanguageItem {
    private boolean selected = false;
    //语言
    private String langKey;
    //语言标识
    private String langValue;

    public LanguageItem() {

    }

    public LanguageItem(String langValue) {
        this.langValue = langValue;
    }

    /**
     * Returns the part after the first underscore, so "zh_CN" gives "CN". langValue must be
     * non-null and contain "_", or the split or the index-1 lookup throws.
     */
    public String getCountryCode() {
        return getLangValue().split("_")[1];
    }

    /**
     * Returns the part before the first underscore, so "zh_CN" gives "zh"; a value without "_" is
     * returned whole.
     */
    public String getLanguageCode() {
        return getLangValue().split("_")[0];
    }

    public String getLangKey() {
        return langKey;
    }

    public String getLangValue() {
        return langValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLangValue(String lang) {
        this.langValue = lang;
    }

    /** The language's display name (the langKey). */
    public String getName() {
        return langKey;
    }

    public void setName(String name) {
        this.langKey = name;
    }

    /** The language value, for example "zh_CN" (the langValue). */
    public String getValue() {
        return langValue;
    }

    public void setValue(String value) {
        this.langValue = value;
    }
}
