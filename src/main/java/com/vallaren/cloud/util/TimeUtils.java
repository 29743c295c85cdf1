package com.vallaren.cloud.util;

import android.content.Context;

import java.text.DateFormatSymbols;

import app.common.LanguageManager;

/**
 * 时间文字
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * @param dayOfWeek 0 for Sunday to 6 for Saturday (Calendar.DAY_OF_WEEK - 1)
     */
    public static String getWeekName(Context context, int dayOfWeek) {
        String[] days = DateFormatSymbols.getInstance(LanguageManager.getAppLocale()).getShortWeekdays();
        // getShortWeekdays is indexed by Calendar.SUNDAY (1) .. Calendar.SATURDAY (7).
        int index = dayOfWeek + 1;
        return index >= 1 && index < days.length ? days[index] : "";
    }
}
