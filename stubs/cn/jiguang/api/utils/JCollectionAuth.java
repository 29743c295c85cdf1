/*
 * Stand-in for the JiGuang SDK's consent switches (cn.jiguang.api.utils): no SDK runs here.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean enable) {
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
