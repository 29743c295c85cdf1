/*
 * Static label lookups for profile and route option codes: each method passes context and code
 * unchanged to the RouterHelper method of the same name and returns its string as is.
 */
package com.vallaren.cloud.manager;

import android.content.Context;

/**
 * The display labels of the profile and route option codes; the labels of {@link RouterHelper}.
 */
public final class TextLookup {

    /**
     * No instances; the class only forwards.
     */
    private TextLookup() {
    }

    public static String getLevelLabel(Context context, String code) {
        return RouterHelper.getLevelLabel(context, code);
    }

    public static String getShortOptionLabel(Context context, String code) {
        return RouterHelper.getShortOptionLabel(context, code);
    }

    public static String getLongOptionLabel(Context context, String code) {
        return RouterHelper.getLongOptionLabel(context, code);
    }

    public static String getRangeLabel(Context context, String code) {
        return RouterHelper.getRangeLabel(context, code);
    }

    public static String getCategoryLabel(Context context, String code) {
        return RouterHelper.getCategoryLabel(context, code);
    }
}
