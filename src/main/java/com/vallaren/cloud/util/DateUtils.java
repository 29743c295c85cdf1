/*
 * Formats dates by handing each pattern or DateFormat unchanged to
 * com.vallaren.cloud.utils.DateUtils.
 */
package com.vallaren.cloud.util;

import java.text.DateFormat;

/**
 * 日期格式化，同 com.vallaren.cloud.utils.DateUtils
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static DateFormat getFormatter(String pattern) {
        return com.vallaren.cloud.utils.DateUtils.getFormat(pattern);
    }

    /**
     * The pattern overload goes to format and the DateFormat overload to formatDate.
     */
    public static String formatDate(long time, String pattern) {
        return com.vallaren.cloud.utils.DateUtils.format(time, pattern);
    }

    public static String formatDate(long time, DateFormat format) {
        return com.vallaren.cloud.utils.DateUtils.formatDate(time, format);
    }
}
