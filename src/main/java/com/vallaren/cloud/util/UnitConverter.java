package com.vallaren.cloud.util;

import com.vallaren.cloud.utils.MetricUtils;

/** Coordinate check of the post editor; the same as {@link MetricUtils#isChinaCoordinate}. */
public final class UnitConverter {

    private UnitConverter() {
    }

    public static boolean isValidCoordinate(double lat, double lng) {
        return MetricUtils.isChinaCoordinate(lat, lng);
    }
}
