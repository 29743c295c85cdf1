/*
 * Unit and scale helpers for riding data: distance conversion, unit labels per data key, level and
 * rank mappings, signal bars from RSSI, and a factor chosen by month and hour. Every method is
 * static and keeps no state. getMonthlyDayFactor alone reads the current time and the build-wide
 * domestic flag. The int and long overloads convert their argument and call the float or int
 * version.
 */
package com.vallaren.cloud.utils;

import java.math.BigDecimal;
import java.util.Calendar;

import com.vallaren.utils.GeoUtil;
import com.vallaren.utils.NumberUtils;

import config.AppEnvironment;

public class MetricUtils {
    public static final int FEET_PER_MILE = 5280;

    public static float roundValue(float value) {
        // The value is treated as kilometres and converted with NumberUtils.kmToMiles.
        return NumberUtils.kmToMiles(value);
    }

    public static boolean isChinaCoordinate(double lat, double lng) {
        // Answers whatever GeoUtil.isValidCoordinate answers for the pair.
        return GeoUtil.isValidCoordinate(lat, lng);
    }

    public static int clampLevel(int level) {
        // Clamps into 1..3, so 0 gives 1, 2 stays 2 and 7 gives 3.
        return Math.max(1, Math.min(level, 3));
    }

    /**
     * language 为"1"时返回true，为"2"时返回false，其它按经纬度判断
     *
     * @param language 语言标记
     * @param lat      纬度
     * @param lng      经度
     */
    public static boolean isInChina(String language, double lat, double lng) {
        if ("1".equals(language)) {
            return true;
        }
        if ("2".equals(language)) {
            return false;
        }
        // Null or any other language value falls through to GeoUtil.isDaytime on the coordinates.
        return GeoUtil.isDaytime(lat, lng);
    }

    public static int toPositiveInt(float value) {
        // Zero stays 0. Any other value is truncated toward zero and then raised to at least 1, so
        // 0.4 gives 1, 2.9 gives 2 and -3.5 gives 1.
        if (value == 0) {
            return 0;
        }
        return Math.max((int) value, 1);
    }

    //*******************************************************************//
    //                            计算类                                  //
    //*******************************************************************//

    public static float getMonthlyDayFactor() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so adding 1 makes January 1 to match the cases below.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);

        int day;
        // There is one month table for domestic builds and one for others; each default only
        // catches a month value outside the listed cases.
        if (AppEnvironment.IS_DOMESTIC) {
            switch (month) {
                case 1:
                    day = 9;
                    break;
                case 2:
                    day = 10;
                    break;
                case 3:
                    day = 16;
                    break;
                case 4:
                    day = 22;
                    break;
                case 5:
                    day = 27;
                    break;
                case 6:
                case 9:
                    day = 29;
                    break;
                case 7:
                    day = 35;
                    break;
                case 8:
                    day = 34;
                    break;
                case 10:
                    day = 24;
                    break;
                case 11:
                    day = 18;
                    break;
                case 12:
                    day = 11;
                    break;
                default:
                    day = 20;
            }
        } else {
            switch (month) {
                case 1:
                    day = 7;
                    break;
                case 2:
                case 12:
                    day = 8;
                    break;
                case 3:
                    day = 12;
                    break;
                case 4:
                    day = 15;
                    break;
                case 5:
                    day = 19;
                    break;
                case 6:
                    day = 22;
                    break;
                case 7:
                    day = 24;
                    break;
                case 8:
                    day = 25;
                    break;
                case 9:
                    day = 21;
                    break;
                case 10:
                    day = 16;
                    break;
                case 11:
                    day = 10;
                    break;
                default:
                    day = 15;
                    break;
            }
        }
        // The full value is used only for hours 11 to 16 inclusive, and 60% of it otherwise.
        // Domestic July at 20:00 gives 35 * 0.6 = 21.0, and non-domestic March at 12:00 gives 12.
        if (hour > 16 || hour < 11) {
            return day * 0.6f;
        }
        return day;
    }

    public static int scaleToInt(float value, int factor) {
        // Zero or negative input gives 0 whatever the factor is.
        if (value <= 0) {
            return 0;
        }
        BigDecimal factorBg = new BigDecimal(factor);
        // The float is multiplied through its decimal string, so the product uses the digits Java
        // prints for it. 2.5 with factor 3 gives 7.5, which toPositiveInt truncates to 7. A factor
        // of 0 gives 0, and a negative factor gives 1.
        factorBg = new BigDecimal(String.valueOf(value)).multiply(factorBg);
        return toPositiveInt(factorBg.floatValue());
    }

    /**
     * Level to rank: 0 or below gives 0, 1 gives 1, 2 gives 3, and 3 and up give 5. getLevel maps
     * these ranks back to 0..3.
     */
    public static int getRank(int level) {
        if (level <= 0) {
            return 0;
        }
        if (level >= 3) {
            return 5;
        }
        if (level == 2) {
            return 3;
        }
        return 1;
    }

    /**
     * Inverse of getRank: 4 and up give 3, 2 or 3 give 2, 1 gives 1, and below 1 gives 0.
     */
    public static int getLevel(int rank) {
        if (rank >= 4) {
            return 3;
        }
        if (rank >= 2) {
            return 2;
        }
        if (rank >= 1) {
            return 1;
        }
        return 0;
    }

    /**
     * 0 gives 0, 2 gives 6 and 3 and up give 31. Level 1 and any negative level give 3.
     */
    public static int getStage(int level) {
        if (level == 0) {
            return 0;
        }
        if (level >= 3) {
            return 31;
        }
        if (level == 2) {
            return 6;
        }
        return 3;
    }

    /**
     * Buckets: 12 and up give 3, 7 to 11 give 2, 4 to 6 give 1, and below 4 gives 0.
     */
    public static int getGrade(int level) {
        if (level >= 12) {
            return 3;
        }
        if (level >= 7) {
            return 2;
        }
        if (level >= 4) {
            return 1;
        }
        return 0;
    }

    //*******************************************************************//
    //                            辅助类                                  //
    //*******************************************************************//

    public static String getMetricUnitSymbol(String columnKey) {
        // Always the metric label, so "weight" gives "kg".
        return getUnitSymbol(columnKey, true);
    }

    /**
     * Unknown keys and null get "", and so do both duration keys. Only keys with a metric/imperial
     * pair read isMetric: "mileage" gives "km" or "mi", while "rpm" is always "rpm".
     */
    public static String getUnitSymbol(String columnKey, boolean isMetric) {
        String unitSymbol = null;
        if ("speed".equals(columnKey) || "aveSpeed".equals(columnKey) || "maxSpeed".equals(columnKey)) {
            unitSymbol = isMetric ? "km/h" : "mph";
        } else if ("rpm".equals(columnKey) || "aveRpm".equals(columnKey) || "maxRpm".equals(columnKey)) {
            unitSymbol = "rpm";
        } else if ("mileage".equals(columnKey)) {
            unitSymbol = isMetric ? "km" : "mi";
        } else if ("ridingDuration".equals(columnKey)) {
            unitSymbol = "";
        } else if ("elapsedDuration".equals(columnKey)) {
            unitSymbol = "";
        } else if ("altitude".equals(columnKey) || "climbHeight".equals(columnKey) || "declineHeight".equals(columnKey) || "distance".equals(columnKey)) {
            unitSymbol = isMetric ? "m" : "ft";
        } else if ("slope".equals(columnKey)) {
            unitSymbol = "%";
        } else if ("kcal".equals(columnKey)) {
            unitSymbol = "kcal";
        } else if ("bpm".equals(columnKey)) {
            unitSymbol = "bpm";
        } else if ("bpwr".equals(columnKey)) {
            unitSymbol = "w";
        } else if ("temperature".equals(columnKey)) {
            unitSymbol = isMetric ? "℃" : "℉";
        } else if ("electricity".equals(columnKey)) {
            unitSymbol = "%";
        } else if ("acceleration".equals(columnKey)) {
            unitSymbol = "G";
        } else if ("lateralAcceleration".equals(columnKey)) {
            unitSymbol = "G";
        } else if ("dipAngle".equals(columnKey)) {
            unitSymbol = "°";
        } else if ("weight".equals(columnKey)) {
            unitSymbol = isMetric ? "kg" : "lb";
        } else {
            unitSymbol = "";
        }
        return unitSymbol;
    }

    public static int getSignalStrength(int rssi) {
        // RSSI in dBm maps to 0..3 bars: below -90 gives 0, -90 to -71 gives 1, -70 to -51 gives
        // 2, and -50 and up give 3. For example, -75 gives 1.
        if (rssi < -90) {
            return 0;
        }
        if (rssi < -70) {
            return 1;
        }
        if (rssi < -50) {
            return 2;
        }
        return 3;
    }

    /** Kilometres to miles, for the imperial display; same as roundValue. */
    public static float convertBitModeResult(float km) {
        return roundValue(km);
    }

    /** The unit of a riding value key; same as getUnitSymbol. */
    public static String getRidingDataUnit(String columnKey, boolean isMetric) {
        return getUnitSymbol(columnKey, isMetric);
    }

    public static float roundValue(int value) {
        // The int is widened to float and converted as kilometres.
        return roundValue((float) value);
    }

    public static int getLevel(long rank) {
        // The cast keeps only the low 32 bits, so a large rank can wrap: 4294967296 becomes 0 and
        // gives level 0.
        return getLevel((int) rank);
    }

    public static int getGrade(long level) {
        // Same narrowing cast as getLevel(long).
        return getGrade((int) level);
    }
}
