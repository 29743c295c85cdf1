/*
 * Static helpers shared by the app's screens: device and brand detection from Build fields, view
 * visibility, focus and soft-keyboard calls, date and count formatting, resource lookups and
 * signal icon choice. The only state is the click-throttle time; every other method works from its
 * arguments, Build and resources. The block near the end exposes the same helpers under other
 * names by delegating to the methods above.
 */
package com.vallaren.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vallaren.cloud.R;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.DensityUtil;
import com.vallaren.utils.DeviceSettingsHelper;
import com.vallaren.utils.FastClickUtil;
import com.vallaren.utils.NumberUtils;
import com.vallaren.view.ViewUtils;

import app.common.LanguageManager;
import app.ui2.FontLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {
    /** When isValidTimestamp last let a click through (its own time, apart from FastClickUtil's). */
    private static long lastValidClickTime;

    /**
     * A second tap within [interval] ms of the last one it let through: true means "too soon,
     * ignore it". Pages call it after FastClickUtil.isFastClick() on the same click, so it keeps
     * its own time instead of sharing FastClickUtil's.
     */
    public static synchronized boolean isValidTimestamp(int interval) {
        // elapsedRealtime counts from boot, so changes to the wall clock do not move it.
        long now = android.os.SystemClock.elapsedRealtime();
        // With interval 500 and the last accepted tap at 1000 ms, a tap at 1300 returns true and
        // leaves the time at 1000, while a tap at 1600 returns false and records 1600. The zero
        // check lets the first call through.
        if (lastValidClickTime != 0 && now - lastValidClickTime < interval) {
            return true;
        }
        lastValidClickTime = now;
        return false;
    }

    public static boolean isXxhdpiScreen(Context context) {
        // True when the configuration-specific resource integer equals 1; the resource system
        // picks the value for the device.
        return context.getResources().getInteger(R.integer.isH642dpXxhdpi) == 1;
    }

    public static boolean isOriginOsDevice() {
        // Requires API 33 or newer and a Xiaomi device, then tests the prefix of the incremental
        // build string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && DeviceSettingsHelper.INSTANCE.isXiaomi()) {
            // Upper-casing with Locale.ENGLISH keeps the prefix test independent of the device
            // language.
            String ver = Build.VERSION.INCREMENTAL.toUpperCase(Locale.ENGLISH);
            return ver.startsWith("OS") || ver.startsWith("V8");
        }
        return false;
    }

    public static boolean isOriginOs2() {
        // Same test as isOriginOsDevice, but from API 34 and for the "OS2" prefix only, so every
        // match here also matches there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && DeviceSettingsHelper.INSTANCE.isXiaomi()) {
            String ver = Build.VERSION.INCREMENTAL.toUpperCase(Locale.ENGLISH);
            return ver.startsWith("OS2");
        }
        return false;
    }

    public static boolean isTallScreen() {
        DisplayMetrics displayMetrics = ActivityStack.INSTANCE.getApplication().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        // Screens up to 1400 px wide always give false. Wider ones give true when height over
        // width is under 1.4: 1600 x 2000 (1.25) gives true, and 1440 x 3200 (about 2.22) gives
        // false.
        if (widthPixels <= 1400) {
            return false;
        }
        return displayMetrics.heightPixels * 1f / widthPixels < 1.4f;
    }

    public static SpannableString highlightKeyword(@ColorInt int color, @NonNull String origin, @NonNull String keyword) {
        SpannableString spannableString = new SpannableString(origin);
        // An empty keyword, or one not found in the text, returns the text with no spans.
        if (!keyword.isEmpty() && origin.contains(keyword)) {
            // 创建一个Pattern对象，使用关键词构造正则表达式
            Pattern pattern = Pattern.compile(Pattern.quote(keyword));
            // 使用Matcher查找关键词在文本中的所有位置
            Matcher matcher = pattern.matcher(spannableString);

            // Pattern.quote makes regex characters in the keyword match literally, and find()
            // steps over matches without overlap. "abcab" with "ab" colours 0–2 and 3–5, while
            // "aaa" with "aa" colours only 0–2.
            while (matcher.find()) {
                // 获取关键词在文本中的起始和结束位置
                int start = matcher.start();
                int end = matcher.end();
                // 应用高亮样式
                spannableString.setSpan(
                        new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return spannableString;
    }

    public static boolean isGoogleBrand() {
        return "google".equalsIgnoreCase(Build.BRAND);
    }

    public static String emptyToDash(@Nullable String origin) {
        // Null and "" both give "-".
        return TextUtils.isEmpty(origin) ? "-" : origin;
    }

    public static void applyDefaultTypeface(Paint paint, @NonNull Context context) {
        Typeface typeface = FontLoader.getDinBoldItalicFont(context);
        // A null font leaves the paint's current typeface in place.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    public static void applyTypeface(Paint paint, @NonNull Context context, @FontRes int fontRes) {
        Typeface typeface = FontLoader.getFont(context, fontRes);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        // Null views are skipped, and setVisibility is called only when the value actually
        // changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisible(View view, boolean visible) {
        // false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
        setVisibilityIfChanged(view, visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isFocusableView(View view) {
        // The result is whatever ViewUtils.showKeyboardWithFlags reports for flag 0.
        return checkViewFlagDefault(view, 0);
    }

    public static boolean isViewShown(View view) {
        // The result is whatever ViewUtils.hideSoftInputWithFlags reports for flag 0.
        return checkViewFlag(view, 0);
    }

    /** Closes the soft keyboard that [view] opened. */
    public static void hideSoftInput(View view) {
        checkViewFlag(view, 0);
    }

    public static boolean checkViewFlag(View view, int flag) {
        return ViewUtils.INSTANCE.hideSoftInputWithFlags(view, flag);
    }

    public static boolean checkViewFlagDefault(View view, int flag) {
        return ViewUtils.INSTANCE.showKeyboardWithFlags(view, flag);
    }

    public static void clearViewFocus(View view) {
        // Focus is cleared first, then the keyboard is hidden with flag 16.
        view.clearFocus();
        checkViewFlag(view, 16);
    }

    public static void requestViewFocus(View view) {
        // Making the view focusable, also in touch mode, lets requestFocus succeed on a view that
        // was not focusable; the keyboard is then shown with flag 16.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        checkViewFlagDefault(view, 16);
    }

    public static String formatDateYmd(long time) {
        // Zero or negative times give an empty string instead of a date.
        if (time <= 0) {
            return "";
        }
        return DateTimeUtils.formatTime(time, "yyyy-MM-dd");
    }

    public static String formatDateTime(long time) {
        // Reads the date pattern from the top activity, or from the application when there is
        // none. The locale is the app's chosen one, whereas the licence page formats with English.
        Context context = ActivityStack.INSTANCE.getTopActivity();
        if (context == null) {
            context = ActivityStack.INSTANCE.getApplication();
        }
        SimpleDateFormat simpleDateF = new SimpleDateFormat(context.getString(R.string.date_pattern_yyyyMd), LanguageManager.getAppLocale());
        return simpleDateF.format(new Date(time));
    }

    public static String formatDeadLine(String deadLineStr) {
        long deadLine = parseDeadLine(deadLineStr);
        // When parseDeadLine gives 0 or less, the input is returned unchanged, so null and empty
        // strings pass straight through.
        if (deadLine > 0) {
            return formatDateTime(deadLine);
        }
        return deadLineStr;
    }

    public static long parseDeadLine(String deadLineStr) {
        // Null or empty input gives 0 without calling the parser.
        if (deadLineStr != null && deadLineStr.length() != 0) {
            return DateTimeUtils.parseMillis(deadLineStr, "yyyy-MM-dd");
        }
        return 0L;
    }

    public static String formatCount(int count, Context context) {
        // Zero and negative counts print "0". Counts below 10000 print as plain numbers, so 9999
        // prints "9999".
        if (count <= 0) {
            return "0";
        }
        if (count >= 10000) {
            // CJK languages count in units of 10000 with a resource suffix, and other languages in
            // thousands with "k". For 12345 that passes 1.2345 or 12.345 to
            // NumberUtils.roundDownFloat with one decimal place.
            if (LanguageManager.isCjkLanguage()) {
                return NumberUtils.roundDownFloat(count / 10000f, 1) + context.getString(R.string.E_385_C);
            }
            return NumberUtils.roundDownFloat(count / 1000f, 1) + "k";
        }
        return String.valueOf(count);
    }

    public final static String getBrandName() {
        // "other" is the result when none of the checks below match.
        String brandName = "other";
        DeviceSettingsHelper settingsHelper = DeviceSettingsHelper.INSTANCE;
        // The checks run in this order and the first match wins, so a device that several checkers
        // accept gets the earliest name.
        if (settingsHelper.isHuawei()) {
            brandName = "huawei";
        } else if (settingsHelper.isHonor()) {
            brandName = "honor";
        } else if (settingsHelper.isXiaomi()) {
            brandName = "xiaomi";
        } else if (settingsHelper.isVivo()) {
            brandName = "vivo";
        } else if (settingsHelper.isOppo()) {
            // Devices the Oppo check accepts are reported as "oneplus" when brand or manufacturer
            // is "oneplus" or "oplus", ignoring case.
            if ("oneplus".equalsIgnoreCase(Build.BRAND)
                    || "oplus".equalsIgnoreCase(Build.BRAND)
                    || "oneplus".equalsIgnoreCase(Build.MANUFACTURER)
                    || "oplus".equalsIgnoreCase(Build.MANUFACTURER)) {
                brandName = "oneplus";
            } else {
                brandName = "oppo";
            }
        } else if (settingsHelper.isMeizu()) {
            brandName = "meizu";
        } else if (settingsHelper.isSamsung()) {
            brandName = "samsung";
        } else if (settingsHelper.isZte()) {
            brandName = "ZTE";
        } else if (settingsHelper.isTecno()) {
            brandName = "Tecno";
        } else if (settingsHelper.isGoogle()) {
            brandName = "Goggle";
        } else if (settingsHelper.isAsus()) {
            brandName = "Asus";
        } else {
            // Manufacturer and brand are trimmed and lower-cased, but Build.MODEL is compared as
            // is, so its "TDT" and "miz-" tests are case-sensitive.
            String manufacturer = Build.MANUFACTURER.trim().toLowerCase(Locale.ENGLISH);
            String brand = Build.BRAND.trim().toLowerCase(Locale.ENGLISH);
            if (manufacturer.equals("td")
                    || manufacturer.equals("tdt")
                    || Build.MODEL.startsWith("TDT")
                    || brand.contains("td")
                    || brand.contains("nzone")
                    || brand.contains("maimang")
                    || brand.contains("u-magic")) {
                brandName = "TDT";
            } else if (manufacturer.contains("hinova")
                    || brand.contains("hinova")
                    || Build.MODEL.contains("miz-")) {
                brandName = "HiNova";
            }
        }
        return brandName;
    }

    public static String getAppVersion() {
        return "5.12.2";
    }

    public static String getSdkVersion() {
        return "5.12.2";
    }

    @ColorRes
    public static int getBatteryColor(int battery, @ColorRes int defColor) {
        // A level of 15 or less gives the red colour: 15 is red, and 16 uses defColor.
        return battery <= 15 ? R.color.red_text_color : defColor;
    }

    @Nullable
    public static Bitmap loadBitmap(@NonNull Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Only a BitmapDrawable holds a Bitmap to return; any other drawable type, or no drawable,
        // gives null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    @ColorInt
    public static int getColor(@NonNull Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static float getScreenScale(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int minScale = 80;

        int widthPixels = displayMetrics.widthPixels;
        // Widths of 1080 px or more choose a step by height: up to 1808 gives 0.8, up to 1920
        // gives 0.88, and anything taller gives 1.0.
        if (widthPixels >= 1080) {
            if (displayMetrics.heightPixels <= 1808) {
                minScale = 80;
            } else if (displayMetrics.heightPixels <= 1920) {
                minScale = 88;
            } else {
                minScale = 100;
            }
        } else {
            // Narrower screens scale with width but never below 0.8: 720 px gives 0.8, and 1000 px
            // gives about 0.926.
            return Math.max(0.8f, widthPixels / 1080f);
        }

        return minScale / 100f;
    }

    public static int getPopupWidth(Context context) {
        int width;
        // Portrait uses the screen width minus 80dp; landscape uses a fixed 295dp.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 80);
        } else {
            width = DensityUtil.dpToPx(context, 295);
        }
        return width;
    }

    public static int getDimenPixels(@NonNull Context context, @DimenRes int resId) {
        // The int cast truncates, so a dimension of 10.7 px gives 10.
        return (int) context.getResources().getDimension(resId);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static boolean isTablet() {
        // Returns FastClickUtil.isFastClick(), the same result as isFastClick below.
        return FastClickUtil.isFastClick();
    }

    public static int getGpsSignalIcon(int level) {
        int signalResId = 0;
        // Levels 0 to 5 map to the six icons; any other level returns 0.
        switch (level) {
            case 0:
                signalResId = R.mipmap.signal_0;
                break;
            case 1:
                signalResId = R.mipmap.signal_1;
                break;
            case 2:
                signalResId = R.mipmap.signal_2;
                break;
            case 3:
                signalResId = R.mipmap.signal_3;
                break;
            case 4:
                signalResId = R.mipmap.signal_4;
                break;
            case 5:
                signalResId = R.mipmap.signal_5;
                break;
        }
        return signalResId;
    }

    public static int getGsmSignalIcon(int level) {
        int signalResId = 0;
        // Bands: below 0 gives signal_0, 0–2 gives signal_1, 3–4 gives signal_2, 5–7 gives
        // signal_3, 8–10 gives signal_4 and 11–31 gives signal_5; above 31 returns 0. For example,
        // 7 gives signal_3.
        if (level < 0) {
            signalResId = R.mipmap.signal_0;
        } else if (level < 3) {
            signalResId = R.mipmap.signal_1;
        } else if (level < 5) {
            signalResId = R.mipmap.signal_2;
        } else if (level < 8) {
            signalResId = R.mipmap.signal_3;
        } else if (level < 11) {
            signalResId = R.mipmap.signal_4;
        } else if (level <= 31) {
            signalResId = R.mipmap.signal_5;
        }
        return signalResId;
    }

    public static int getLogoIcon() {
        // Devices of the Google brand get welcome_logo; all others get app_icon.
        return isGoogleBrand() ? R.mipmap.welcome_logo : R.mipmap.app_icon;
    }

    public static float getViewX(View view) {
        // Layout position plus translation, so the value follows translation animations.
        return view.getLeft() + view.getTranslationX();
    }

    public static float getViewY(View view) {
        return view.getTop() + view.getTranslationY();
    }

    public static void hideStatusBar(Activity activity) {
        // Delegates to ViewUtils.hideKeyboard with the activity.
        ViewUtils.INSTANCE.hideKeyboard(activity);
    }

    // ---------------------------------------------------------------------------------------
    // The helpers above under the names other screens call them by.
    // ---------------------------------------------------------------------------------------

    /** True for a second click right after the first (the click is dropped). */
    public static boolean isFastClick() {
        return FastClickUtil.isFastClick();
    }

    public static String getAppVersionName() {
        return getAppVersion();
    }

    public static Bitmap getBitmap(@NonNull Context context, @DrawableRes int resId) {
        return loadBitmap(context, resId);
    }

    public static int getDimensionPixelSize(@NonNull Context context, @DimenRes int resId) {
        // Goes through getDimenPixels, so the result is truncated rather than rounded.
        return getDimenPixels(context, resId);
    }

    /** The screen size relative to a 1080 x 2340 screen; same as getScreenScale. */
    public static float getScreenRatio(Context context) {
        return getScreenScale(context);
    }

    /** A wide (tablet) screen: the smallest screen width is 600dp or more. */
    public static boolean isWideScreen() {
        // Resources.getSystem() reads the system configuration, not a configuration the app sets
        // for its own resources.
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibilityIfChanged(view, visibility);
    }

    public static void setVisibilitySafe(@Nullable View view, int visibility) {
        if (view != null) {
            setVisibilityIfChanged(view, visibility);
        }
    }

    /** Shows the soft keyboard for the view. */
    public static boolean showSoftInput(View view) {
        return checkViewFlagDefault(view, 0);
    }
}
