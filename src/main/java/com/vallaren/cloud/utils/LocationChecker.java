package com.vallaren.cloud.utils;

/** Whether a stored position can be used; the coordinate check of {@link MetricUtils}. */
public final class LocationChecker {

    private LocationChecker() {
    }

    public static boolean isValidLocation(double lat, double lng) {
        return MetricUtils.isChinaCoordinate(lat, lng);
    }

    public static boolean isInvalid(double lat, double lng) {
        return !MetricUtils.isChinaCoordinate(lat, lng);
    }
}
