package com.vallaren.cloud.utils;

import com.vallaren.utils.NumberUtils;

/**
 * Unit helpers for speed, mileage and distance values; the same as {@link MetricUtils}.
 */
public final class SpeedUnitUtils {

    private SpeedUnitUtils() {
    }

    /** Kilometres to miles. */
    public static float roundValue(float value) {
        return MetricUtils.roundValue(value);
    }

    /** A speed in km/h in the imperial unit (mph); callers convert only when imperial is set. */
    public static float convertSpeedToCurrentUnit(float kmPerHour) {
        return NumberUtils.kmToMiles(kmPerHour);
    }

    public static boolean isChinaCoordinate(double lat, double lng) {
        return MetricUtils.isChinaCoordinate(lat, lng);
    }

    public static int toPositiveInt(float value) {
        return MetricUtils.toPositiveInt(value);
    }

    public static String getMetricUnitSymbol(String columnKey) {
        return MetricUtils.getMetricUnitSymbol(columnKey);
    }

    public static String getUnitSymbol(String columnKey, boolean isMetric) {
        return MetricUtils.getUnitSymbol(columnKey, isMetric);
    }
}
