package com.vallaren.cloud.manager;

import android.content.Context;

/**
 * 用户资料选项的文案
 */
public final class UserOptionHelper {

    private UserOptionHelper() {
    }

    /** The label of one car-purpose code ("0" to "6"); "" for an empty or unknown code. */
    public static String getPurposeText(Context context, String code) {
        return RouterHelper.getLevelLabel(context, code);
    }
}
