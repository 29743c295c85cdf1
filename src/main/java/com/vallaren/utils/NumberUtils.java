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
    public static float roundDownFloat(float value, int scale) {
        return BigDecimal.valueOf((double) value).setScale(scale, RoundingMode.FLOOR).floatValue();
    }


    public static double roundHalfUp(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static float roundHalfUpFloat(float value, int scale) {
        return BigDecimal.valueOf((double) value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static String roundToIntString(double value) {
        return "" + ((int) Math.round(value));
    }

    public static int addIntFlag(int flags, int flag) {
        return changeIntFlag(flags, flag, true);
    }

    /**
     * Adding sets every bit of flag and clearing clears every bit of flag; bits already in the wanted
     * state stay as they are. Example: flags=0b0101, flag=0b0100, set=false gives 0b0001.
     */
    public static int changeIntFlag(int flags, int flag, boolean set) {
        boolean wasSet = (flags & flag) != 0;
        return set ? flags | flag : flags & ~flag;
    }

    /**
     * The int is sign-extended to long, so a negative flag also sets all of the upper 32 bits.
     */
    public static long addLongFlag(long flags, int flag) {
        return changeLongMask(flags, (long) flag, true);
    }

    public static long changeLongFlag(long flags, int flag, boolean set) {
        return changeLongMask(flags, (long) flag, set);
    }

    public static long addLongMask(long flags, long mask) {
        return changeLongMask(flags, mask, true);
    }

    public static long changeLongMask(long flags, long mask, boolean set) {
        boolean wasSet = (flags & mask) != 0;
        return set ? flags | mask : flags & ~mask;
    }

    public static double subtract(double a, double b) {
        return add2(a, -b);
    }

    /**
     * new BigDecimal(double) keeps each operand's exact binary value, and the result is rounded
     * back to double only once, after the add.
     */
    public static double add2(double a, double b) {
        BigDecimal bigDecimal = new BigDecimal(a);
        BigDecimal bigDecimal2 = new BigDecimal(b);
        return bigDecimal.add(bigDecimal2).doubleValue();
    }

    /**
     * An empty argument list returns 0.0.
     */
    public static double sum(double... values) {
        BigDecimal bigDecimal = new BigDecimal(0);
        for (double value : values) {
            bigDecimal = bigDecimal.add(new BigDecimal(value));
        }
        return bigDecimal.doubleValue();
    }

    public static float metersToCentimeters(float value) {
        // Because -0.0f == 0.0f, this guard also turns negative zero into +0.0f.
        if (value == 0.0f) {
            return 0.0f;
        }
        return value * 100.0f;
    }

    public static float barToPsi(float value) {
        if (value == 0.0f) {
            return 0.0f;
        }
        return value * 14.5f;
    }

    public static String ceilToIntString(double value) {
        return "" + ((int) Math.ceil(value));
    }

    public static float celsiusToFahrenheit(float value) {
        return (value * 1.8f) + 32.0f;
    }

    public static BigDecimal divideRounded(double dividend, double divisor) {
        return divideWithScale(dividend, divisor, 2);
    }

    /**
     * Rounds to scale decimals with HALF_UP, so 1/3 gives 0.33 and 2/3 gives 0.67. A zero divisor throws
     * ArithmeticException, and NaN or infinite inputs throw NumberFormatException.
     */
    public static BigDecimal divideWithScale(double dividend, double divisor, int scale) {
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0.
     */
    public static boolean isEqual(double a, double b) {
        return Double.compare(a, b) == 0;
    }

    public static float fahrenheitToCelsius(float value) {
        return (value - 32.0f) / 1.8f;
    }

    /**
     * The cast truncates toward zero, so 1.239 gives 1.23 and -1.239 gives -1.23. It saturates
     * beyond about ±2.1e7. The division happens in float, so 1.23 comes back as
     * 1.2300000190734863.
     */
    public static double truncateTo2Decimals(double value) {
        return ((int) (value * 100.0d)) / 100.0f;
    }

    public static float truncateTo2DecimalsFloat(float value) {
        return ((int) (value * 100.0f)) / 100.0f;
    }

    /**
     * The first two hex digits become "major.minor". For example, 0x12 gives "1.2", 5 is padded to
     * "05" and gives "0.5", and 0x123 gives "1.2".
     */
    public static String formatHexVersion(int version) {
        String hexString = Integer.toHexString(version);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        try {
            return Integer.parseInt(hexString.substring(0, 1), 16) + "." + Integer.parseInt(hexString.substring(1, 2), 16);
        } catch (Exception e) {
            return String.valueOf(version);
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

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /** Whether any bit of [mask] is set in [value]. */
    public static boolean hasLongFlag(long value, long mask) {
        return (value & mask) != 0;
    }

    public static boolean hasLongFlag(long value, int mask) {
        // mask is sign-extended before the AND, so a negative mask also tests the upper 32 bits.
        return (value & mask) != 0;
    }

    public static boolean hasLongMask(long value, long mask) {
        return (value & mask) != 0;
    }

    public static float kgToPounds(float value) {
        if (value == 0.0f) {
            return 0.0f;
        }
        return 2.2046225f * value;
    }

    public static float kmToMiles(float value) {
        if (value == 0.0f) {
            return 0.0f;
        }
        return 0.6213712f * value;
    }

    public static float percentToFraction(float value) {
        return value / 100.0f;
    }

    public static float poundsToKg(float value) {
        if (value == 0.0f) {
            return 0.0f;
        }
        return value / 2.2046225f;
    }

    public static  float  metersToFeet(float value) {
        if (value == 0.0f) {
            return 0.0f;
        }
        return 3.28084f * value;
    }

    /**
     * The product is exact and unrounded, built from the exact binary values of both doubles.
     */
    public static BigDecimal multiply2(double a, double b) {
        BigDecimal bigDecimal = new BigDecimal(a);
        return bigDecimal.multiply(new BigDecimal(b));
    }

    public static BigDecimal multiplyBy(BigDecimal bigDecimal, double value) {
        return bigDecimal.multiply(new BigDecimal(value));
    }

    public static float psiToBar(float value) {
        return value / 14.5f;
    }

    public static double roundDown(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.FLOOR).doubleValue();
    }

}
