package com.vallaren.cloud.config;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import config.AppEnvironment;

/**
 * Screen measures and the display switches that go with the build region.
 */
public final class Dimens {

    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    /** Pixels per dp. */
    public static final float density = METRICS.density;

    public static final float dp1 = METRICS.density;

    public static final float oneDp = METRICS.density;

    /** Screen width in pixels. */
    public static final int screenWidth = METRICS.widthPixels;

    /** A tablet: the smallest screen width is 600dp or more. */
    public static final boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;

    /** A screen narrower than 360dp. */
    public static final boolean isNarrowScreen = Resources.getSystem().getConfiguration().screenWidthDp < 360;

    /** The overseas build. */
    public static final boolean isOverseas = AppEnvironment.IS_OVERSEAS;

    /** Overseas counts use "k" for thousands; the mainland build uses units of ten thousand. */
    public static final boolean compactCount = AppEnvironment.IS_OVERSEAS;

    /** The overseas build localises some margins by language. */
    public static final boolean useLocalizedMargin = AppEnvironment.IS_OVERSEAS;

    /** Published posts are reported to the statistics of the mainland build. */
    public static final boolean reportEnabled = AppEnvironment.IS_DOMESTIC;

    /** Cards always react to clicks. */
    public static final boolean CARD_CLICK_DISABLED = false;

    public static final boolean DEBUG_MODE = AppEnvironment.IS_LOG_ENABLED;

    private Dimens() {
    }
}
