/*
 * Static helpers for an Android app: UTF-8 URL encoding and decoding, clipboard access through the
 * system ClipboardManager, MAC address and number formatting, UUID strings, lenient parsing of
 * text into numbers and booleans, and string clean-up. The class holds no state. Methods call each
 * other only where a thin wrapper delegates, such as float2Str to formatFloatOneDecimal, toBoolean
 * to parseBooleanOrNull and parseInt to parseFloat. The parse methods don't throw on unparsable
 * text; they fall back to 0, false or null.
 */
package com.vallaren.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;

public final class CommonUtils {
    /**
     * decode URL string
     *
     * @param encodeStr original string
     * @return decoded string
     */
    public static String urlDecode(String encodeStr) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch returns the
            // input unchanged only if that lookup fails; "+" decodes to a space.
            return URLDecoder.decode(encodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return encodeStr;
        }
    }

    /**
     * encode URL string
     *
     * @param str original string
     * @return encoded string
     */
    public static String urlEncode(String str) {
        try {
            // Spaces become "+" and every character other than letters, digits and ".-*_" becomes
            // %XX escapes of its UTF-8 bytes, e.g. "a b/c" gives "a+b%2Fc".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * 功能：将12位mac地址每两个字符以":"分隔 如：AABBCCDDEEFF 得到AA:BB:CC:DD:EE:FF
     *
     * @param mac 不带:的12位mac
     * @return 带：的格式化mac
     */
    public static String formatMacAddress(String mac) {
        // Input of any other length, such as text that already has colons, comes back as given and
        // is not upper-cased.
        if (mac.length() != 12) {
            return mac;
        }
        StringBuilder sBuilder = new StringBuilder(17);
        sBuilder.append(mac);
        // Each index counts the colons already inserted: after the one at 2, the third pair starts
        // at 5, and so on, so "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff" before upper-casing.
        sBuilder.insert(2, ':');
        sBuilder.insert(5, ':');
        sBuilder.insert(8, ':');
        sBuilder.insert(11, ':');
        sBuilder.insert(14, ':');
        return sBuilder.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * copy string into clipboard
     *
     * @param sTex string to copy
     */
    public static boolean copyToClipboard(String sTex, Context context) {
        ClipboardManager mana = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (mana == null) {
            return false;
        }
        try {
            // The clip label is "text"; any Throwable from the service becomes false instead of
            // reaching the caller.
            mana.setPrimaryClip(ClipData.newPlainText("text", sTex));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 计算srt字符串的字节长度
     */
    public static int getByteLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // Chars 1 to 126 count one and every other char, including 0, 127 and each half of a
            // surrogate pair, counts two: "ab中" gives 1+1+2 = 4.
            if (charAt > 0 && charAt < 127) {
                length++;
            } else {
                length += 2;
            }
        }
        return length;
    }

    /* 去除Unicode辅助平面 */
    public static final String removeSupplementaryCharacters(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // The counts are equal only when no surrogate pair is present, so such strings return
        // without copying.
        if (s.codePointCount(0, s.length()) == s.length()) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        // The step is Character.charCount(point), 2 for a supplementary code point, so both halves
        // of a pair are skipped together: "a", U+1F600, "b" gives "ab". Unpaired surrogates are
        // kept.
        for (int point, i = 0; i < s.length(); i += Character.charCount(point)) {
            point = s.codePointAt(i);
            if (!Character.isSupplementaryCodePoint(point)) {
                sb.appendCodePoint(point);
            }
        }
        return sb.toString();
    }

    /**
     * @param num 保留一位小数
     */
    public static String formatFloatOneDecimal(float num) {
        // Float.compare matches only +0.0; -0.0 goes through the rounding and also ends as "0".
        if (Float.compare(num, 0) == 0) {
            return "0";
        }
        // Math.round on a float returns an int rounded half up, so 3.14f gives 31 and 3.1f, while
        // 2.96f gives 30 and 3.0f, printed below as "3".
        num = Math.round(num * 10) / 10.0f;
        String s = num + "";
        // Float.toString writes the shortest decimal, so only a bare ".0" can trail; values of
        // 10^7 or more print in E notation and keep it.
        if (s.endsWith(".0")) {
            s = s.substring(0, s.lastIndexOf(".0"));
        }
        return s;
    }

    /** The number with at most one decimal, as formatFloatOneDecimal gives it. */
    public static String float2Str(float num) {
        return formatFloatOneDecimal(num);
    }

    /**
     * @param num 保留两位小数
     */
    public static String formatFloatTwoDecimals(float num) {
        if (Float.compare(num, 0) == 0) {
            return "0";
        }
        // Same scheme at hundredths: 2.499f gives 250 and "2.5", 1.999f gives 200 and "2".
        num = Math.round(num * 100) / 100.0f;
        String s = num + "";
        if (s.endsWith(".0")) {
            s = s.substring(0, s.lastIndexOf(".0"));
        }
        return s;
    }

    /**
     * @param num 保留三位位小数
     */
    public static String formatFloatThreeDecimals(float num) {
        if (Float.compare(num, 0) == 0) {
            return "0";
        }
        num = Math.round(num * 1000) / 1000.0f;
        String s = num + "";
        if (s.endsWith(".0")) {
            s = s.substring(0, s.lastIndexOf(".0"));
        }
        return s;
    }

    /**
     * float类型点不显示小数点后的0值
     */
    public static String floatToPlainString(float num) {
        if (Float.compare(num, 0) == 0 || Float.isNaN(num)) {
            return "0";
        }
        // new BigDecimal(float) widens to double and keeps the exact binary value, so 0.5f gives
        // "0.5" but 0.1f gives "0.100000001490116119384765625"; infinite input throws
        // NumberFormatException.
        BigDecimal temp = new BigDecimal(num);
        // Stripping can leave a negative scale, e.g. 100 becomes 1E+2, which toPlainString writes
        // back as "100".
        temp = temp.stripTrailingZeros();
        return temp.toPlainString();
    }

    public static String formatFloatGroupedOneDecimal(float num) {
        if (Float.compare(num, 0) == 0) {
            return "0";
        }
        // A DecimalFormat built from a pattern takes the default locale's grouping and decimal
        // symbols, so separators vary by device; "#" digits drop trailing zeros.
        DecimalFormat df = new DecimalFormat("#,###.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Going through String.valueOf makes the double the float's shortest decimal, e.g.
        // 1234.56f becomes 1234.56 and prints "1,234.6" in an English locale; NaN or infinite
        // input makes the BigDecimal constructor throw NumberFormatException.
        return df.format(new BigDecimal(String.valueOf(num)).doubleValue());
    }

    public static String formatFloatGroupedTwoDecimals(float num) {
        if (Float.compare(num, 0) == 0) {
            return "0";
        }
        DecimalFormat df = new DecimalFormat("#,###.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // With up to two decimals, 1234.567f gives "1,234.57" and 2.5f gives "2.5" in an English
        // locale.
        return df.format(new BigDecimal(String.valueOf(num)).doubleValue());
    }

    public static String formatLongGrouped(long num) {
        DecimalFormat df = new DecimalFormat("#,###");
        // 1234567 gives "1,234,567" with the default locale's grouping symbol.
        return df.format(num);
    }

    public static String generateCompactUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String formatPercent(float value) {
        // The int cast truncates toward zero, so 0.256f gives "25%" and -0.019f gives "-1%";
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d%%", (int) (value * 100));
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isZeroString(String value) {
        // Only these exact strings match; null, "0.00" and " 0" give false.
        return "".equals(value) || "0".equals(value) || "0.0".equals(value);
    }

    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    @Nullable
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) {
            return null;
        }
        int itemCount = clip.getItemCount();
        StringBuilder sb = new StringBuilder();
        // Items are joined with no separator, and a clip with no items gives an empty string, not
        // null.
        for (int i = 0; i < itemCount; ++i) {
            CharSequence text = clip.getItemAt(i).coerceToText(context);
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * @param sourceStr 字符串
     * @return 将字符串中的空格和换行符删除
     */
    public static String removeWhitespace(String sourceStr) {
        if (sourceStr == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(sourceStr);
        // Walking from the end means each deleteCharAt shifts only chars already visited; only
        // space, newline, tab and carriage return are removed.
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (' ' == sb.charAt(i)) {
                sb.deleteCharAt(i);
            } else if ('\n' == sb.charAt(i)) {
                sb.deleteCharAt(i);
            } else if ('\t' == sb.charAt(i)) {
                sb.deleteCharAt(i);
            } else if ('\r' == sb.charAt(i)) {
                sb.deleteCharAt(i);
            }
        }
        return sb.toString();
    }

    public static boolean toBoolean(String str) {
        Boolean b = parseBooleanOrNull(str);
        // TRUE gives true; null and FALSE both give false.
        return b != null && b;
    }

    @Nullable
    public static Boolean parseBooleanOrNull(String str) {
        // Only null, "", "null" and "NULL" give null; "Null" and any unknown text fall through to
        // FALSE. "Y" and "F" match in any case, "T" and "N" only in upper case, so "y" gives TRUE
        // but "t" gives FALSE.
        if (str == null || str.length() == 0 || "null".equals(str) || "NULL".equals(str)) {
            return null;
        } else if ("true".equalsIgnoreCase(str) || "1".equals(str)) {
            return Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(str) || "0".equals(str)) {
            return Boolean.FALSE;
        } else if ("Y".equalsIgnoreCase(str) || "T".equals(str)) {
            return Boolean.TRUE;
        } else if ("F".equalsIgnoreCase(str) || "N".equals(str)) {
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * 转成double
     *
     * @param str 待转换的字符串
     * @return 转换后的值
     */
    public static double parseDouble(String str) {
        double ret = 0;
        if (str == null || str.length() == 0) {
            return ret;
        }
        // Whitespace-only text gives 0, as does text Double.parseDouble rejects, so a result of 0
        // may also mean the input was unparsable.
        str = str.trim();
        if (str.length() <= 0) {
            return ret;
        }
        try {
            ret = Double.parseDouble(str);
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    /**
     * 转成float
     *
     * @param str 待转换的字符串
     * @return 转换后的值
     */
    public static float parseFloat(String str) {
        float ret = 0;
        if (str == null || str.length() == 0) {
            return ret;
        }
        str = str.trim();
        if (str.length() <= 0) {
            return ret;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3" (1000) and "NaN"; rejected text
            // leaves 0.
            ret = Float.parseFloat(str);
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    /**
     * 转成int
     *
     * @param str 待转换的字符串
     * @return 转换后的值
     */
    public static int parseInt(String str) {
        int ret = 0;
        if (str == null || str.length() == 0) {
            return ret;
        }
        str = str.trim();
        if (str.length() <= 0) {
            return ret;
        }
        try {
            // On failure the text is parsed as a float and cast: "3.7" gives 3, "-3.7" gives -3,
            // and "3000000000" saturates to 2147483647.
            ret = Integer.parseInt(str);
        } catch (Exception e) {
            // 转成float，再转成int
            ret = (int) parseFloat(str);
        }
        return ret;
    }

    /** A vehicle VIN has 17 characters; true when [vin] is missing or of another length. */
    public static boolean isVinLengthError(String vin) {
        return vin == null || vin.trim().length() != 17;
    }

    /** Kilometres in miles (NumberUtils.kmToMiles). */
    public static float kmToMiles(float km) {
        return NumberUtils.kmToMiles(km);
    }

    /**
     * 转成long
     *
     * @param str 待转换的字符串
     * @return 转换后的值
     */
    public static long parseLong(String str) {
        long ret = 0;
        if (str == null || str.length() == 0) {
            return ret;
        }
        str = str.trim();
        if (str.length() <= 0) {
            return ret;
        }
        try {
            // There is no float fallback here, so "3.7" or "1e3" gives 0.
            ret = Long.parseLong(str);
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

    public static String trimTrailingZeros(String for_trim) {
        // "" and "0" come back unchanged; ".0" is tested before ".00", so "10.0" and "10.00" both
        // give "10".
        if (!"".equals(for_trim) && !"0".equals(for_trim)) {
            if (for_trim.endsWith(".0")) {
                for_trim = for_trim.substring(0, for_trim.lastIndexOf(".0"));
            } else if (for_trim.endsWith(".00")) {
                for_trim = for_trim.substring(0, for_trim.lastIndexOf(".00"));
            } else if (for_trim.contains(".") && for_trim.endsWith("0")) {
                StringBuilder stringBuilder = new StringBuilder(for_trim);

                while (stringBuilder.charAt(stringBuilder.length() - 1) == '0') {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                if (stringBuilder.charAt(stringBuilder.length() - 1) == '.') {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                for_trim = stringBuilder.toString();
            }
        }
        return for_trim;
    }

}
