package com.vallaren.utils;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in Latin letters (pinyin without tones), so that names sort and index
 * by their first letter; other text passes through. Uses the platform's ICU transliterator.
 */
public class ImageDataSource {

    private Transliterator transliterator;

    public String convert(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }
}
