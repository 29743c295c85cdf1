/*
 * Answers product and model questions by handing each product-type or SKU check to DeviceType, and
 * re-exports two DeviceType constants so callers of this class can name them. The three series
 * checks are the only local logic, and they share one null-safe prefix test.
 */
package com.vallaren.cloud.product;

import androidx.annotation.Nullable;

import app.common.DeviceType;

/** Product and model checks by product type or model (SKU) name; the DeviceType rules. */
public final class SkuUtils {

    public static final DeviceType NCTV1_GOVA = DeviceType.NCTV1_GOVA;

    public static final DeviceType NCTV3_GOVA = DeviceType.NCTV3_GOVA;

    private SkuUtils() {
    }

    public static boolean isGova(String productType) {
        return DeviceType.isGova(productType);
    }

    public static boolean isGovaVariant(String productType) {
        return DeviceType.isGovaVariant(productType, false);
    }

    /** A plain e-scooter (not GOVA, not a kick scooter, not an accessory). */
    public static boolean isNormalProduct(String productType) {
        return DeviceType.isNative(productType);
    }

    public static boolean supportsSmartService(String productType) {
        return DeviceType.isPowered(productType);
    }

    public static boolean isNctV1(String deviceType) {
        return DeviceType.isNctV1(deviceType);
    }

    public static boolean isNctV3(String deviceType) {
        return DeviceType.isNctV3(deviceType);
    }

    public static boolean isSmartWatchEnabled(String sku) {
        return DeviceType.isSmartWatchEnabled(sku);
    }

    public static boolean containsMPlus(String sku) {
        return DeviceType.containsMPlus(sku);
    }

    /**
     * Null gives false. Otherwise the SKU is trimmed and upper-cased first, so " m1s" becomes
     * "M1S" and matches the prefix "M". The prefix itself must be upper case for any match.
     */
    private static boolean startsWith(@Nullable String sku, String prefix) {
        return sku != null && sku.trim().toUpperCase().startsWith(prefix);
    }

    /**
     * Any SKU starting with N counts, so "NGT" and "N1S" both give true.
     */
    public static boolean isNSeries(String sku) {
        return startsWith(sku, "N");
    }

    public static boolean isUSeries(String sku) {
        return startsWith(sku, "U");
    }

    public static boolean isMSeries(String sku) {
        return startsWith(sku, "M");
    }
}
