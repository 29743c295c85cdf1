/*
 * Static view, resource, screen and app-info helpers behind a private constructor. Every method
 * forwards its arguments unchanged to CommonUtils, except isFastClick, which asks FastClickUtil,
 * so behaviour and state live in those classes.
 */
package com.vallaren.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.utils.FastClickUtil;

/**
 * View, resource and app helpers. The shared ones are CommonUtils' and keep its meanings: isTablet
 * and isValidTimestamp are its fast-click checks, isViewShown hides and isFocusableView shows the
 * soft keyboard of a view, hideStatusBar hides the keyboard of an activity.
 */
public final class AppInfo {

    private AppInfo() {
    }

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int resId) {
        return CommonUtils.getColor(context, resId);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return CommonUtils.getDrawable(context, resId);
    }

    public static int getDimenPixels(@NonNull Context context, @DimenRes int resId) {
        return CommonUtils.getDimenPixels(context, resId);
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        CommonUtils.setVisibilityIfChanged(view, visibility);
    }

    /**
     * setVisibility and setVisibilityIfChanged both reach CommonUtils.setVisibilityIfChanged, so
     * either name behaves the same.
     */
    public static void setVisibility(View view, int visibility) {
        CommonUtils.setVisibilityIfChanged(view, visibility);
    }

    public static void setVisible(View view, boolean visible) {
        CommonUtils.setVisible(view, visible);
    }

    public static boolean isTablet() {
        return CommonUtils.isTablet();
    }

    /**
     * Unlike isTablet above, this goes to FastClickUtil rather than CommonUtils.
     */
    public static boolean isFastClick() {
        return FastClickUtil.isFastClick();
    }

    public static boolean isValidTimestamp(int interval) {
        return CommonUtils.isValidTimestamp(interval);
    }

    /**
     * Accepts null, as its annotation states; what replaces empty text is decided by CommonUtils.
     */
    public static String emptyToDash(@Nullable String origin) {
        return CommonUtils.emptyToDash(origin);
    }

    public static boolean isViewShown(View view) {
        return CommonUtils.isViewShown(view);
    }

    public static boolean isFocusableView(View view) {
        return CommonUtils.isFocusableView(view);
    }

    /**
     * Makes the same CommonUtils.isViewShown call as isViewShown, so the two methods are
     * interchangeable.
     */
    public static boolean hideSoftInput(View view) {
        return CommonUtils.isViewShown(view);
    }

    public static void hideStatusBar(Activity activity) {
        CommonUtils.hideStatusBar(activity);
    }

    public static boolean isTallScreen() {
        return CommonUtils.isTallScreen();
    }

    public static boolean isXxhdpiScreen(Context context) {
        return CommonUtils.isXxhdpiScreen(context);
    }

    public static boolean isOriginOs2() {
        return CommonUtils.isOriginOs2();
    }

    public static float getScreenScale(Context context) {
        return CommonUtils.getScreenScale(context);
    }

    public static String formatDateTime(long time) {
        return CommonUtils.formatDateTime(time);
    }

    public static long parseDeadLine(String deadLineStr) {
        return CommonUtils.parseDeadLine(deadLineStr);
    }

    public static int getLogoIcon() {
        return CommonUtils.getLogoIcon();
    }

    /**
     * The version name comes from CommonUtils.getAppVersion, and no other lookup happens here.
     */
    public static String getVersionName() {
        return CommonUtils.getAppVersion();
    }
}
