package com.vallaren.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @description: 常用数字处理操作
 **/
public final class NumberUtils {

    /**
     * FLOOR rounds toward negative infinity, so -1.234f at scale 2 gives -1.24. The float is first
     * widened to double, so its binary error (1.1f is 1.100000023841858) is what gets rounded.
     */
    public static float roundDownFloat(float i, int i2) {
        return BigDecimal.valueOf((double) i).setScale(i2, RoundingMode.FLOOR).floatValue();
    }


    public static double roundHalfUp(double d, int i) {
        return BigDecimal.valueOf(d).setScale(i, RoundingMode.HALF_UP).doubleValue();
    }

    public static float roundHalfUpFloat(float f, int i) {
        return BigDecimal.valueOf((double) f).setScale(i, RoundingMode.HALF_UP).floatValue();
    }

    public static String roundToIntString(double d) {
        return "" + ((int) Math.round(d));
    }

    public static int addIntFlag(int i, int i2) {
        return changeIntFlag(i, i2, true);
    }

    /**
     * Adding sets every bit of i2 and clearing clears every bit of i2; bits already in the wanted
     * state stay as they are. Example: i=0b0101, i2=0b0100, z=false gives 0b0001.
     */
    public static int changeIntFlag(int i, int i2, boolean z) {
        boolean z2 = (i & i2) != 0;
        return z ? i | i2 : i & ~i2;
    }

    /**
     * The int is sign-extended to long, so a negative i also sets all of the upper 32 bits.
     */
    public static long addLongFlag(long j, int i) {
        return changeLongMask(j, (long) i, true);
    }

    public static long changeLongFlag(long j, int i, boolean z) {
        return changeLongMask(j, (long) i, z);
    }

    public static long addLongMask(long j, long j2) {
        return changeLongMask(j, j2, true);
    }

    public static long changeLongMask(long j, long j2, boolean z) {
        boolean z2 = (j & j2) != 0;
        return z ? j | j2 : j & ~j2;
    }

    public static double subtract(double d, double d2) {
        return add2(d, -d2);
    }

    /**
     * new BigDecimal(double) keeps each operand's exact binary value, and the result is rounded
     * back to double only once, after the add.
     */
    public static double add2(double d, double d2) {
        BigDecimal bigDecimal = new BigDecimal(d);
        BigDecimal bigDecimal2 = new BigDecimal(d2);
        return bigDecimal.add(bigDecimal2).doubleValue();
    }

    /**
     * An empty argument list returns 0.0.
     */
    public static double sum(double... dArr) {
        BigDecimal bigDecimal = new BigDecimal(0);
        for (double d : dArr) {
            bigDecimal = bigDecimal.add(new BigDecimal(d));
        }
        return bigDecimal.doubleValue();
    }

    public static float metersToCentimeters(float f) {
        // Because -0.0f == 0.0f, this guard also turns negative zero into +0.0f.
        if (f == 0.0f) {
            return 0.0f;
        }
        return f * 100.0f;
    }

    public static float barToPsi(float f) {
        if (f == 0.0f) {
            return 0.0f;
        }
        return f * 14.5f;
    }

    public static String ceilToIntString(double d) {
        return "" + ((int) Math.ceil(d));
    }

    public static float celsiusToFahrenheit(float f) {
        return (f * 1.8f) + 32.0f;
    }

    public static BigDecimal divideRounded(double d, double d2) {
        return divideWithScale(d, d2, 2);
    }

    /**
     * Scale i with HALF_UP, so 1/3 gives 0.33 and 2/3 gives 0.67. A zero divisor throws
     * ArithmeticException, and NaN or infinite inputs throw NumberFormatException.
     */
    public static BigDecimal divideWithScale(double d, double d2, int i) {
        return new BigDecimal(d).divide(new BigDecimal(d2), i, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
     */
    public static boolean isEqual(double d, double d2) {
        return Double.compare(d, d2) == 0;
    }

    public static float fahrenheitToCelsius(float f) {
        return (f - 32.0f) / 1.8f;
    }

    /**
     * The cast truncates toward zero, so 1.239 gives 1.23 and -1.239 gives -1.23. It saturates
     * beyond about ±2.1e7. The division happens in float, so 1.23 comes back as
     * 1.2300000190734863.
     */
    public static double truncateTo2Decimals(double d) {
        return ((int) (d * 100.0d)) / 100.0f;
    }

    public static float truncateTo2DecimalsFloat(float f) {
        return ((int) (f * 100.0f)) / 100.0f;
    }

    /**
     * The first two hex digits become "major.minor". For example, 0x12 gives "1.2", 5 is padded to
     * "05" and gives "0.5", and 0x123 gives "1.2".
     */
    public static String formatHexVersion(int i) {
        String hexString = Integer.toHexString(i);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        try {
            return Integer.parseInt(hexString.substring(0, 1), 16) + "." + Integer.parseInt(hexString.substring(1, 2), 16);
        } catch (Exception e) {
            return String.valueOf(i);
        }
    }

    /** One decimal, as CommonUtils.formatFloatOneDecimal writes it. */
    public static String formatFloatOneDecimal(float num) {
        return CommonUtils.formatFloatOneDecimal(num);
    }

    public static String formatFloatOneDecimal(double num) {
        return CommonUtils.formatFloatOneDecimal((float) num);
    }

    /** Two decimals, as CommonUtils.formatFloatTwoDecimals writes it. */
    public static String formatFloatTwoDecimals(float num) {
        return CommonUtils.formatFloatTwoDecimals(num);
    }

    public static String formatFloatTwoDecimals(double num) {
        return CommonUtils.formatFloatTwoDecimals((float) num);
    }

    /** The number as text, as CommonUtils.float2Str writes it. */
    public static String float2Str(float num) {
        return CommonUtils.float2Str(num);
    }

    public static String float2Str(double num) {
        return CommonUtils.float2Str((float) num);
    }

    /** The number in [str] (CommonUtils.parseLong: 0 when it is not one). */
    public static long parseLong(String str) {
        return CommonUtils.parseLong(str);
    }

    /** parseFloat under the name some callers use. */
    public static float str2Float(String str) {
        return parseFloat(str);
    }

    /** parseInt under the names some callers use. */
    public static int str2Int(String str) {
        return parseInt(str);
    }

    public static int toInt(String str) {
        return parseInt(str);
    }

    /** The number in [str] (CommonUtils.parseFloat: 0 when it is not one). */
    public static float parseFloat(String str) {
        return CommonUtils.parseFloat(str);
    }

    /** The number in [str] (CommonUtils.parseInt: 0 when it is not one). */
    public static int parseInt(String str) {
        return CommonUtils.parseInt(str);
    }

    public static String formatVersionName(String str) {
        return formatHexVersion(CommonUtils.parseInt(str));
    }

    public static boolean hasFlag(int i, int i2) {
        return (i & i2) != 0;
    }

    /** Whether any bit of [mask] is set in [value]. */
    public static boolean hasLongFlag(long value, long mask) {
        return (value & mask) != 0;
    }

    public static boolean hasLongFlag(long j, int i) {
        // i is sign-extended before the AND, so a negative i also tests the upper 32 bits.
        return (j & i) != 0;
    }

    public static boolean hasLongMask(long j, long j2) {
        return (j & j2) != 0;
    }

    public static float kgToPounds(float f) {
        if (f == 0.0f) {
            return 0.0f;
        }
        return 2.2046225f * f;
    }

    public static float kmToMiles(float f) {
        if (f == 0.0f) {
            return 0.0f;
        }
        return 0.6213712f * f;
    }

    public static float percentToFraction(float f) {
        return f / 100.0f;
    }

    public static float poundsToKg(float f) {
        if (f == 0.0f) {
            return 0.0f;
        }
        return f / 2.2046225f;
    }

    public static  float  metersToFeet(float f) {
        if (f == 0.0f) {
            return 0.0f;
        }
        return 3.28084f * f;
    }

    /**
     * The product is exact and unrounded, built from the exact binary values of both doubles.
     */
    public static BigDecimal multiply2(double d, double d2) {
        BigDecimal bigDecimal = new BigDecimal(d);
        return bigDecimal.multiply(new BigDecimal(d2));
    }

    public static BigDecimal multiplyBy(BigDecimal bigDecimal, double d) {
        return bigDecimal.multiply(new BigDecimal(d));
    }

    public static float psiToBar(float f) {
        return f / 14.5f;
    }

    public static double roundDown(double d, int i) {
        return BigDecimal.valueOf(d).setScale(i, RoundingMode.FLOOR).doubleValue();
    }

}
