package com.vallaren.cloud.utils;

import com.vallaren.utils.NumberUtils;

/**
 * Mileage units and coordinate checks; the same as {@link MetricUtils}.
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    public static float kmToMile(float km) {
        return NumberUtils.kmToMiles(km);
    }

    /** Kilometres to miles, for the imperial display. */
    public static float convertMileage(float km) {
        return NumberUtils.kmToMiles(km);
    }

    /** Kilometres to miles, for the imperial display. */
    public static float convertDistance(float km) {
        return NumberUtils.kmToMiles(km);
    }

    /** Metres to feet, for the imperial display of heights (climb, descent). */
    public static float convertHeight(float metres) {
        return NumberUtils.metersToFeet(metres);
    }

    /** The unit of a value key; metric when {@code isMetric}. */
    public static String getUnit(String columnKey, boolean isMetric) {
        return MetricUtils.getUnitSymbol(columnKey, isMetric);
    }

    /**
     * The unit of a value key; metric when {@code isMetric}. (The zone adapter passes its metric
     * flag here and converts kilometres to miles when it is false.)
     */
    public static String getUnitText(String columnKey, boolean isMetric) {
        return MetricUtils.getUnitSymbol(columnKey, isMetric);
    }

    public static boolean isValidLocation(double lat, double lng) {
        return MetricUtils.isChinaCoordinate(lat, lng);
    }

    /** Whether it is day at the place: "1" day, "2" night, otherwise from the coordinates. */
    public static boolean isLightNow(String language, double lat, double lng) {
        return MetricUtils.isInChina(language, lat, lng);
    }
}
