package com.vallaren.cloud.product;

import androidx.annotation.Nullable;

import app.common.DeviceType;

/**
 * Product checks of the screens, by product type (or, where the parameter says so, by the model
 * name shown to the user). The given code holds no separate product rules for these names: each
 * check is the DeviceType family its name stands for.
 */
public final class ProductTypeUtil {

    private ProductTypeUtil() {
    }

    private static boolean contains(@Nullable String model, String part) {
        return model != null && model.toLowerCase().contains(part.toLowerCase());
    }

    // kick scooters

    public static boolean isKqi(String productType) {
        return DeviceType.isKickScooter(productType);
    }

    public static boolean isKqiVariant(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    public static boolean isKqiProduct(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    public static boolean isFullWidthType(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    public static boolean isSkuMergeable(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    public static boolean isAlternateBindRuleType(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }

    // GOVA

    public static boolean isGovaType(String productType) {
        return DeviceType.isGova(productType);
    }

    public static boolean isGovaProduct(String productType) {
        return DeviceType.isGova(productType);
    }

    public static boolean isGovaLegacyType(String productType) {
        return DeviceType.isSmartGova(productType);
    }

    public static boolean isGovaRelatedProduct(String productType) {
        return DeviceType.isGovaFamily(productType);
    }

    // scooters with the track and service features

    public static boolean isMqb(String productType) {
        return DeviceType.isNative(productType);
    }

    public static boolean isMqbOu(String productType) {
        return DeviceType.isNativeLite(productType);
    }

    public static boolean isMqbNy(String productType) {
        return DeviceType.isGovaFamily(productType);
    }

    public static boolean isPrimaryServiceType(String productType) {
        return DeviceType.isNative(productType);
    }

    public static boolean isSecondaryServiceType(String productType) {
        return DeviceType.isGovaFamily(productType);
    }

    public static boolean isExtendedServiceType(String productType) {
        return DeviceType.isNativeLite(productType);
    }

    public static boolean isWashServiceType(String productType) {
        return DeviceType.isPowered(productType);
    }

    public static boolean isSmartType(String productType) {
        return DeviceType.isPowered(productType);
    }

    public static boolean isLegacyType(String productType) {
        return DeviceType.isNativeLite(productType);
    }

    /** The main page shows the map for vehicles that report a position. */
    public static boolean hasMapView(String productType) {
        return DeviceType.isPowered(productType);
    }

    // the name shown in lists

    public static boolean isReplaceSkuNameType(String productType) {
        return DeviceType.isNative(productType);
    }

    public static boolean isAppendSkuNameType(String productType) {
        return DeviceType.isGovaFamily(productType);
    }

    public static boolean isCombinedSkuNameType(String productType) {
        return DeviceType.isNativeLite(productType);
    }

    // devices that are not vehicles

    public static boolean isNfcType(String productType) {
        return DeviceType.isNctFamily(productType);
    }

    public static boolean isSchemaType(String productType) {
        return DeviceType.isBattery(productType);
    }

    public static boolean isStackedType(String productType) {
        return DeviceType.isBattery(productType);
    }

    public static boolean isBleTirePressureDevice(String deviceType) {
        return DeviceType.isTireGaugeV3(deviceType);
    }

    public static boolean isRestrictedProduct(String productType) {
        return DeviceType.isUnsupported(productType);
    }

    /** Types whose cards are hidden on the main page. */
    public static boolean isHiddenTypeA(String productType) {
        return DeviceType.isBattery(productType);
    }

    public static boolean isHiddenTypeB(String productType) {
        return DeviceType.isSmartWatch(productType);
    }

    public static boolean isHiddenTypeC(String productType) {
        return DeviceType.isTireGauge(productType);
    }

    public static boolean isHiddenTypeD(String productType) {
        return DeviceType.isUnsupported(productType);
    }

    /** A vehicle (anything but a battery) for the bind pages. */
    public static boolean fromProductType(String productType) {
        return !DeviceType.isBattery(productType);
    }

    // by model name

    public static boolean isNqi(String model) {
        return contains(model, "NQi");
    }

    public static boolean needPressPKey(String model) {
        return contains(model, "NQi");
    }

    public static boolean isSeriesA(String model) {
        return contains(model, "MQi");
    }

    public static boolean isSeriesB(String model) {
        return contains(model, "NQi");
    }

    /** The given code names no model with automatic lamps. */
    public static boolean isAutoLampSeries(String model) {
        return false;
    }

    public static boolean isAutoLampModel(String model) {
        return false;
    }

    /** The overseas transfer of a car; the given code has no transfer page, so nothing opens. */
    public static void openTransfer(String productType) {
    }
}
