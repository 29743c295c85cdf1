package app.common;

import java.util.Locale;

import config.AppEnvironment;

/**
 * Enum representing different types of devices.
 */
public enum DeviceType {
    /**
     * Native device type.
     */
    NATIVE("native"),
    /**
     * Lightweight Native device type.
     */
    NATIVE_LITE("native_lite"),
    /**
     * GOVA device type.
     */
    GOVA("gova"),
    /**
     * NCT version 1 device type.
     */
    NCTV1("nct"),
    /**
     * NCT version 3 device type.
     */
    NCTV3("nctv3"),
    /**
     * NCT version 1 GOVA variant.
     */
    NCTV1_GOVA("nct_gova"),
    /**
     * NCT version 3 GOVA variant.
     */
    NCTV3_GOVA("nctv3_gova"),
    /**
     * Smart GOVA variant.
     */
    SMART_GOVA("SMART_GOVA"),
    /**
     * Smart watch device type.
     */
    SMART_WATCH("smart_watch"),
    /**
     * Bike device type.
     */
    BIKE("nscs"),
    /**
     * Battery device type.
     */
    BATTERY("batt"),
    /**
     * BLE Kick Scooter device type.
     */
    bleKickScooter("ble_kick_scooter"),
    /**
     * BLE Kick Scooter version 2 device type.
     */
    bleKickScooterV2("ble_kick_scooter_v2"),
    /**
     * Electric bike device type.
     */
    E_BIKE("ebike");

    /**
     * Device type key.
     */
    public final String typeKey;

    /**
     * Device type for non-smart battery.
     */
    public static final String NON_SMART_BATTERY = "non_smart_battery";
    /**
     * Device type for tire gauge.
     */
    public static final String TIRE_GAUGE = "tire_gauge";
    /**
     * Device type for tire gauge version 2.
     */
    public static final String TIRE_GAUGE_V2 = "tire_gauge_v2";
    /**
     * Device type for tire gauge version 3.
     */
    public static final String TIRE_GAUGE_V3 = "tire_gauge_v3";
    /**
     * Device type for smartphone shelf.
     */
    public static final String SMARTPHONE_SHELF = "smartphone_shelf";
    /**
     * Device type for HUB_ADR.
     */
    public static final String HUB_ADR = "HUB_ADR";
    /**
     * Device type for HUB_RCU.
     */
    public static final String HUB_RCU = "HUB_RCU";
    /**
     * Device type for HUB_ILG.
     */
    public static final String HUB_ILG = "HUB_ILG";
    /**
     * Device type for HUB_HM.
     */
    public static final String HUB_HM = "HUB_HM";

    /**
     * Prefix for NGT device.
     */
    private static final String NGT_PREFIX = "N-GT";
    /**
     * Marker for M+ device.
     */
    private static final String M_PLUS_PREFIX = "M+";

    /**
     * Constructor for DeviceType enum.
     *
     * @param typeKey The device type key.
     */
    DeviceType(String typeKey) {
        // Keys are mostly compared with equalsIgnoreCase, so SMART_GOVA's upper-case key still
        // matches "smart_gova"; the tire gauge strings use case-sensitive equals.
        this.typeKey = typeKey;
    }

    /**
     * Checks whether the specified device type is an electric bike (E_BIKE).
     *
     * @param type The string representation of the device type.
     * @return True if the device type is an electric bike, false otherwise.
     */
    public static boolean isEBike(String type) {
        // equalsIgnoreCase returns false for null, so a null type yields false without a separate
        // check.
        return E_BIKE.typeKey.equalsIgnoreCase(type);
    }

    /**
     * Checks whether the specified device is a 'KQi' model whose features contain "200", "100" or "90".
     *
     * @param type     The type of the device.
     * @param features The features of the device.
     * @return True if the type starts with "kqi" and the features contain "200", "100" or "90", false otherwise.
     */
    public static boolean isKqiLegacy(String type, String features) {
        // A null or empty type returns false before features is read; otherwise a null features
        // string throws NullPointerException.
        if (type != null && !type.isEmpty()) {
            // Locale.ENGLISH keeps lowering independent of the device locale; under a Turkish
            // locale "KQI" would become "kqı" and miss the prefix.
            String typeL = type.toLowerCase(Locale.ENGLISH);
            if (typeL.startsWith("kqi")) {
                // These are substring tests: features "1000" contains "100" and "190" contains
                // "90", so both count.
                return features.contains("200") || features.contains("100") || features.contains("90");
            }
        }
        return false;
    }

    /**
     * Checks whether the specified device is a 'KQi' model or 'Alpha X5' model based on its type and features.
     *
     * @param type     The type of the device.
     * @param features The features of the device.
     * @return True if the device is a 'KQi' model or 'Alpha X5' model, false otherwise.
     */
    public static boolean isKqiOrAlphaX5(String type, String features) {
        if (type != null && !type.isEmpty()) {
            String typeL = type.toLowerCase(Locale.ENGLISH);
            // Alpha X5 is decided before features is touched, so features may be null for it; the
            // text may sit anywhere in the type and needs the single space.
            if (typeL.contains("alpha x5")) {
                return true;
            }
            if (typeL.startsWith("kqi")) {
                // Unlike isKqiLegacy, "300" also counts here.
                return features.contains("300") || features.contains("200")
                        || features.contains("100") || features.contains("90");
            }
        }
        return false;
    }

    /**
     * Checks whether a given device type or its environment matches a known Gova family code.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device type or environment type matches a known Gova family code, false otherwise.
     */
    public static boolean isGovaFamily(String deviceCodeOrEnvType) {
        // Includes plain GOVA; isNctGovaFamily checks the same keys without it.
        return GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NCTV1_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NCTV3_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || SMART_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks whether the specified device is a 'KQi1' model based on its type.
     *
     * @param typeStr The string representation of the device type.
     * @return True if the device is a 'KQi1' model, false otherwise.
     */
    public static boolean isKqi1(String typeStr) {
        if (typeStr != null && !typeStr.isEmpty()) {
            String typeStrL = typeStr.toLowerCase(Locale.ENGLISH);
            // Prefix only, so "KQi1 Pro" and "kqi10" both match.
            return typeStrL.startsWith("kqi1");
        }
        return false;
    }

    /**
     * Checks whether the specified device is a 'KQi' model whose features contain "100".
     *
     * @param typeStr     The string representation of the device type.
     * @param featuresStr The features string of the device.
     * @return True if the type starts with "kqi" and the features contain "100", false otherwise.
     */
    public static boolean isKqiWith100(String typeStr, String featuresStr) {
        if (typeStr != null && !typeStr.isEmpty()) {
            // Features is tested before the type prefix, so a null features string throws for any
            // non-empty type, KQi or not.
            if (!featuresStr.contains("100")) {
                return false;
            }
            String typeStrL = typeStr.toLowerCase(Locale.ENGLISH);
            return typeStrL.startsWith("kqi");
        }
        return false;
    }

    /**
     * Checks whether the specified device is a 'KQi2' model based on its type.
     *
     * @param typeStr The string representation of the device type.
     * @return True if the device is a 'KQi2' model, false otherwise.
     */
    public static boolean isKqi2(String typeStr) {
        if (typeStr != null && !typeStr.isEmpty()) {
            String typeStrL = typeStr.toLowerCase(Locale.ENGLISH);
            // Prefix match after lowering, so "KQi2Pro" returns true.
            return typeStrL.startsWith("kqi2");
        }
        return false;
    }

    /**
     * Checks if a given type string represents a KQi device and a feature string contains "200".
     *
     * @param type    The type string to check.
     * @param feature The feature string to check.
     * @return True if the type string starts with "kqi" (ignoring case) and the feature string contains "200",
     *         false otherwise.
     */
    public static boolean isKqiWith200(String type, String feature) {
        if (type != null && !type.isEmpty()) {
            // As in isKqiWith100, feature is read for every non-empty type and must not be null
            // then.
            if (!feature.contains("200")) {
                return false;
            }
            String typeL = type.toLowerCase(Locale.ENGLISH);
            return typeL.startsWith("kqi");
        }
        return false;
    }

    /**
     * Checks if a given type string represents an Alpha X5 device, or a KQi device
     * whose feature string contains "300".
     *
     * @param type    The type string to check.
     * @param feature The feature string to check.
     * @return True if the type string contains "alpha x5", or starts with "kqi" and the feature string contains "300",
     *         false otherwise.
     */
    public static boolean isKqiWith300OrAlphaX5(String type, String feature) {
        if (type != null && !type.isEmpty()) {
            String typeL = type.toLowerCase(Locale.ENGLISH);
            // Alpha X5 returns before feature is read, as in isKqiOrAlphaX5.
            if (typeL.contains("alpha x5")) {
                return true;
            }
            // Only "300" counts here, as a substring, so "3000" also passes.
            if (!feature.contains("300")) {
                return false;
            }
            String typeL2 = typeL.toLowerCase(Locale.ENGLISH);
            return typeL2.startsWith("kqi");
        }
        return false;
    }

    /**
     * Checks if a given type string represents a specific KQi3 Sport device,
     * based on the type and feature strings provided.
     *
     * @param type    The type string to check (e.g., "kqi3", "KQi3Sport").
     * @param feature The feature string to check (e.g., "sport feature").
     * @return True if the type string starts with "kqi3" and the feature string contains "sport",
     *         false otherwise.
     */
    public static boolean isKqi3Sport(String type, String feature) {
        if (type != null && !type.isEmpty()) {
            String typeL = type.toLowerCase(Locale.ENGLISH);
            if (typeL.startsWith("kqi3")) {
                // Feature is lowered too, so "Sport" and "SPORT" match; it is read only when the
                // type starts with "kqi3".
                String featureL = feature.toLowerCase(Locale.ENGLISH);
                return featureL.contains("sport");
            }
        }
        return false;
    }

    /**
     * Checks if a given type string represents a specific KQi device with the term "air".
     *
     * @param type The type string to check (e.g., "kqi-air").
     * @return True if the type string starts with "kqi" and contains "air", false otherwise.
     */
    public static boolean isKqiAir(String type) {
        if (type != null && !type.isEmpty()) {
            String typeL = type.toLowerCase(Locale.ENGLISH);
            // "air" may appear anywhere after lowering, e.g. "KQi Air" and "kqiair" both match.
            return typeL.startsWith("kqi") && typeL.contains("air");
        }
        return false;
    }

    /**
     * Checks if a given device type or environment type matches a known kick scooter or e-bike code.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device type or environment type matches a known kick scooter or e-bike code,
     *         false otherwise.
     */
    public static boolean isKickScooter(String deviceCodeOrEnvType) {
        // E_BIKE counts as a kick scooter here; isKickScooterAny leaves it out.
        return bleKickScooter.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || bleKickScooterV2.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || E_BIKE.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks if the provided device type code or environment type matches the
     * specific type indicating a native lite device.
     *
     * @param typeCodeOrEnvType The device type code or environment type to check.
     * @return True if the provided type code or environment type matches the
     *         specific type indicating a native lite device, false otherwise.
     */
    public static boolean isNativeLite(String typeCodeOrEnvType) {
        // Exact key ignoring case; plain NATIVE returns false.
        return NATIVE_LITE.typeKey.equalsIgnoreCase(typeCodeOrEnvType);
    }

    /**
     * Checks if the given device type or environment type starts with the specific MQi2s type.
     *
     * @param deviceTypeOrEnvType The device type or environment type to check.
     * @return True if the device type or environment type starts with MQi2s type, false otherwise.
     */
    public static boolean isMQi2s(String deviceTypeOrEnvType) {
        if (deviceTypeOrEnvType != null && !deviceTypeOrEnvType.isEmpty()) {
            // Case-sensitive, unlike the key checks: "mqi2s" returns false.
            return deviceTypeOrEnvType.startsWith("MQi2s");
        }
        return false;
    }

    /**
     * Checks if the provided typeOrEnvType contains M_PLUS_PREFIX.
     *
     * @param typeOrEnvType The typeOrEnvType to check.
     * @return True if the typeOrEnvType contains M_PLUS_PREFIX, false otherwise.
     */
    public static boolean containsMPlus(String typeOrEnvType) {
        if (typeOrEnvType != null && !typeOrEnvType.isEmpty()) {
            // Matches "M+" anywhere in the string, not only at its start, and "m+" does not match.
            return typeOrEnvType.contains(M_PLUS_PREFIX);
        }
        return false;
    }

    /**
     * Checks if the provided typeOrEnvType starts with the letter 'N'.
     *
     * @param typeOrEnvType The typeOrEnvType to check.
     * @return True if typeOrEnvType starts with the letter 'N', false otherwise.
     */
    public static boolean startsWithN(String typeOrEnvType) {
        if (typeOrEnvType != null && !typeOrEnvType.isEmpty()) {
            // Case-sensitive single-letter prefix; every string isNgt accepts also passes here.
            return typeOrEnvType.startsWith("N");
        }
        return false;
    }

    /**
     * Checks whether the specified device type is NCT V1 based on its type key.
     *
     * @param deviceCodeOrEnvType The string representation of the device type.
     * @return True if the device type is NCT V1, false otherwise.
     */
    public static boolean isNctV1(String deviceCodeOrEnvType) {
        // Only the key "nct", ignoring case; "nct_gova" returns false.
        return NCTV1.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks whether the specified device type is NCT V3 based on its type key.
     *
     * @param deviceCodeOrEnvType The string representation of the device type.
     * @return True if the device type is NCT V3, false otherwise.
     */
    public static boolean isNctV3(String deviceCodeOrEnvType) {
        // Only "nctv3"; the GOVA variant "nctv3_gova" returns false.
        return NCTV3.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks whether the specified type or environment type string starts with "N-GT", "NGT" or "NQi-GT".
     *
     * @param deviceCodeOrEnvType The string representing the type or environment type.
     * @return True if the type or environment type starts with one of these prefixes, False otherwise.
     */
    public static boolean isNgt(String deviceCodeOrEnvType) {
        if (deviceCodeOrEnvType != null && !deviceCodeOrEnvType.isEmpty()) {
            // Case-sensitive prefixes, so "ngt" in lower case does not match.
            return deviceCodeOrEnvType.startsWith(NGT_PREFIX)
                    || deviceCodeOrEnvType.startsWith("NGT")
                    || deviceCodeOrEnvType.startsWith("NQi-GT");
        }
        return false;
    }

    /**
     * Checks if a given device code or environment type corresponds to a known NCT family code.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the provided code or type matches the known NCT family codes, false otherwise.
     */
    public static boolean isNctFamily(String deviceCodeOrEnvType) {
        // GOVA variants are excluded; isNctGovaFamily covers those.
        return NCTV1.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NCTV3.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * The vehicles of the first line: native scooters (with the lite ones) and the NCT family.
     */
    public static boolean isPrimaryType(String deviceCodeOrEnvType) {
        return isNativeOrNativeLite(deviceCodeOrEnvType, true) || isNctFamily(deviceCodeOrEnvType);
    }

    /**
     * The vehicles of the second line: the GOVA family (plain, NCT and smart GOVA).
     */
    public static boolean isSecondaryType(String deviceCodeOrEnvType) {
        return isGovaFamily(deviceCodeOrEnvType);
    }

    /**
     * Checks if the given device code or environment type corresponds to a known NCT GOVA family code.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device code or environment type matches a known NCT GOVA family codes,
     *         false otherwise.
     */
    public static boolean isNctGovaFamily(String deviceCodeOrEnvType) {
        // SMART_GOVA counts as a member here, while plain GOVA does not.
        return NCTV1_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NCTV3_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || SMART_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Determines whether a given device type or environment variable matches a specific Gova variant,
     * optionally considering the case of Smart Gova.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @param encSmartGova          A flag indicating whether to consider the case of Smart GOVA in the evaluation.
     * @return True if the device type or environment variable matches the specified Gova variant,
     *         considering the provided flag, false otherwise.
     */
    public static boolean isGovaVariant(String deviceCodeOrEnvType, boolean encSmartGova) {
        // The NCT GOVA keys always match; SMART_GOVA counts only when encSmartGova is true, and
        // plain GOVA never does.
        if (!NCTV1_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                && !NCTV3_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)) {
            return encSmartGova && SMART_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
        }
        return true;
    }

    /**
     * Checks if the device with the specified type code or environment type is a kick scooter,
     * an e-bike, a GOVA or a native lite device.
     *
     * @param deviceCodeOrEnvType The device type code or environment type to check.
     * @return True if the device is a kick scooter, an e-bike, GOVA or native lite, otherwise false.
     */
    public static boolean isGovaOrNativeLite(String deviceCodeOrEnvType) {
        // Same result as isKickScooterGovaOrNativeLite; the NCT and SMART GOVA variants are not
        // included.
        return isKickScooter(deviceCodeOrEnvType)
                || GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NATIVE_LITE.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks if the device with the specified type code or environment type is not a tire gauge version 1.
     *
     * @param deviceCodeOrEnvType The device type code or environment type to check.
     * @return True if the device is not a tire gauge version 1, otherwise false.
     */
    public static boolean isNotTireGaugeV1(String deviceCodeOrEnvType) {
        // Null, empty, unknown and the v2 and v3 gauge keys all return true.
        return !isTireGaugeV1(deviceCodeOrEnvType);
    }

    /**
     * Checks if the device with the specified type code or environment type is a kick scooter,
     * an e-bike, a GOVA or a native lite device.
     *
     * @param deviceCodeOrEnvType The device type code or environment type to check.
     * @return True if the device is a kick scooter, an e-bike, GOVA or native lite, otherwise false.
     */
    public static boolean isKickScooterGovaOrNativeLite(String deviceCodeOrEnvType) {
        // Only plain GOVA counts; "nct_gova", "nctv3_gova" and SMART_GOVA return false.
        return isKickScooter(deviceCodeOrEnvType)
                || GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NATIVE_LITE.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Determines whether a given string represents a GOVA device code or environment type.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device code or environment type matches GOVA, false otherwise.
     */
    public static boolean isGova(String deviceCodeOrEnvType) {
        return GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks if the provided device type or environment type is starts with SQi prefix or not.
     *
     * @param deviceTypeOrEnvType The device type or environment type to be checked.
     *
     * @return True if the device type or environment type is SQI device, otherwise false.
     */
    public static boolean isSqi(String deviceTypeOrEnvType) {
        if (deviceTypeOrEnvType != null && !deviceTypeOrEnvType.isEmpty()) {
            // Case-sensitive prefix: "SQi" matches, "sqi" does not.
            return deviceTypeOrEnvType.startsWith("SQi");
        }
        return false;
    }

    /**
     * Checks if the specified device type is set to gova SMART device type.
     *
     * @param deviceTypeOrEnvType The device type to check.
     * @return True if the device type is "smart_gova", false otherwise.
     */
    public static boolean isSmartGova(String deviceTypeOrEnvType) {
        return SMART_GOVA.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
    }

    /**
     * Always returns false.
     *
     * @param deviceTypeOrEnvType The device type or environment variable to check.
     * @return False always.
     */
    public static boolean isUnsupported(String deviceTypeOrEnvType) {
        // The argument is ignored, null included.
        return false;
    }

    /**
     * Checks whether the provided typeStr represents a smart watch device and whether
     * the country setting is domestic in the AppEnvironment.
     *
     * @param typeStr The string representing the type of device.
     *
     * @return True if the typeStr matches the smart watch device type and
     *         the country is domestic, otherwise false.
     */
    public static boolean isSmartWatchEnabled(String typeStr) {
        // IS_DOMESTIC stays false until setFlavor runs with "domestic", so before then this
        // returns false for every type.
        return AppEnvironment.IS_DOMESTIC &&
                SMART_WATCH.typeKey.equalsIgnoreCase(typeStr);
    }

    /**
     * Checks if a given device or environment type is enabled for smartwatch support.
     *
     * This method verifies that the specified device type is a smartwatch and that support
     * for smartwatches is enabled in the current domestic environment.
     *
     * @param typeStr The string representing the type of device or environment.
     * @return True if smartwatch availability is enabled for the given type, false otherwise.
     */
    public static boolean isSmartWatchAvailable(String typeStr) {
        // Same check as isSmartWatchEnabled; both return false for every type outside the domestic
        // flavor.
        return AppEnvironment.IS_DOMESTIC &&
                SMART_WATCH.typeKey.equalsIgnoreCase(typeStr);
    }

    /**
     * A smart watch type; with domesticOnly (the default) only where the domestic flavour has
     * smart-watch support (as isSmartWatchEnabled).
     */
    public static boolean isSmartWatchAllowed(String typeStr) {
        return isSmartWatchAllowed(typeStr, true);
    }

    public static boolean isSmartWatchAllowed(String typeStr, boolean domesticOnly) {
        return (!domesticOnly || AppEnvironment.IS_DOMESTIC) && isSmartWatch(typeStr);
    }

    /**
     * Determines if the specified device or environment type is a bike.
     *
     * @param deviceTypeOrEnvType The device type or environment variable to check.
     * @return True if the provided type indicates a bike, false otherwise.
     */
    public static boolean isBike(String deviceTypeOrEnvType) {
        // BIKE's key is "nscs", so the string "bike" returns false.
        return BIKE.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
    }

    /**
     * Checks if the provided device code or environment type corresponds to a smart watch.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device code or environment type represents a smart watch, otherwise false.
     */
    public static boolean isSmartWatch(String deviceCodeOrEnvType) {
        return SMART_WATCH.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks whether the specified device type is a tire gauge, including v2 & v3.
     *
     * @param deviceCodeOrEnvType The device type to check.
     *
     * @return True if the device type is a tire gauge, false otherwise.
     */
    public static boolean isTireGauge(String deviceCodeOrEnvType) {
        // Case-sensitive equals on the string constants: "TIRE_GAUGE" or "Tire_Gauge" return
        // false, and so does null.
        return TIRE_GAUGE.equals(deviceCodeOrEnvType)
                || TIRE_GAUGE_V2.equals(deviceCodeOrEnvType)
                || TIRE_GAUGE_V3.equals(deviceCodeOrEnvType);
    }

    /**
     * Checks if the provided device code or environment type corresponds to a tire gauge V1.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device code or environment type matches tire gauge v1, false otherwise.
     */
    public static boolean isTireGaugeV1(String deviceCodeOrEnvType) {
        // Only the v1 key; v2 and v3 gauges return false.
        return TIRE_GAUGE.equals(deviceCodeOrEnvType);
    }

    /**
     * Checks whether the specified device code or environment type corresponds to a tire gauge version 3.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device code or environment type corresponds to a tire gauge version 3,
     *         false otherwise.
     */
    public static boolean isTireGaugeV3(String deviceCodeOrEnvType) {
        return TIRE_GAUGE_V3.equals(deviceCodeOrEnvType);
    }


    /**
     * Checks if the specified device type is a Bluetooth Low Energy (BLE) kick scooter.
     *
     * @param deviceTypeOrEnvType The device type to be checked.
     * @return True if the device type corresponds to a BLE KICK scooter, otherwise false.
     */
    public static boolean isBleKickScooter(String deviceTypeOrEnvType) {
        // The v2 scooter key and e-bikes return false here.
        return bleKickScooter.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
    }

    /**
     * Determines whether a given device or environment type is a BLE kick scooter or an e-bike.
     *
     * This method checks if the given type string matches the BLE kick scooter or e-bike identifiers,
     * ignoring case differences.
     *
     * @param deviceTypeOrEnvType The string representing the type of device or environment.
     * @return True if the type corresponds to a BLE kick scooter or e-bike, false otherwise.
     */
    public static boolean isBleKickScooterOrEBike(String deviceTypeOrEnvType) {
        // The v2 scooter key is excluded; isKickScooter adds it.
        return bleKickScooter.typeKey.equalsIgnoreCase(deviceTypeOrEnvType)
                || E_BIKE.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
    }

    /**
     * Checks if the specified device type is a Bluetooth Low Energy (BLE) KICK scooter version 2.
     *
     * @param deviceTypeOrEnvType The device type to be checked.
     * @return True if the device type corresponds to a BLE KICK scooter version 2, otherwise false.
     */
    public static boolean isBleKickScooterV2(String deviceTypeOrEnvType) {
        return bleKickScooterV2.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
    }

    /**
     * True for either BLE kick scooter key, ignoring case; e-bikes are excluded, unlike in
     * isKickScooter.
     */
    public static boolean isKickScooterAny(String deviceTypeOrEnvType) {
        return bleKickScooter.typeKey.equalsIgnoreCase(deviceTypeOrEnvType)
                || bleKickScooterV2.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
    }

    /**
     * Checks if the provided device code or environment type corresponds to a Native or Gova family device.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the device code or environment type corresponds to a Native or Gova family device,
     *         false otherwise.
     */
    public static boolean isNativeOrGovaFamily(String deviceCodeOrEnvType) {
        // Covers NATIVE, NATIVE_LITE and every GOVA key; NCT, battery and kick scooter keys return
        // false.
        return NATIVE.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NATIVE_LITE.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NCTV1_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || NCTV3_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType)
                || SMART_GOVA.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    /**
     * Checks if the specified device type is a native device.
     *
     * @param deviceTypeOrEnvType The device type to check.
     *
     * @return True if the device type is "native", otherwise false.
     */
    public static boolean isNative(String deviceTypeOrEnvType) {
        // Exact match ignoring case; NATIVE_LITE returns false.
        return NATIVE.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
    }

    /**
     * True for NATIVE; NATIVE_LITE counts only when allowLite is true, and null returns false.
     */
    public static boolean isNativeOrNativeLite(String typeOrEnvType, boolean allowLite) {
        if (NATIVE.typeKey.equalsIgnoreCase(typeOrEnvType)) {
            return true;
        }
        return allowLite && isNativeLite(typeOrEnvType);
    }
    /**
     * Same as {@link #isPoweredWithFlag(String, boolean)} with the flag off.
     *
     * @param deviceTypeOrEnvType The device type to check.
     * @return True if the device type is powered, otherwise false.
     */
    public static boolean isPowered(String deviceTypeOrEnvType) {
        // Passing false lets NCT and battery keys count as powered too.
        return isPoweredWithFlag(deviceTypeOrEnvType, false);
    }

    /**
     * Checks if a given device type is a native or GOVA variant and, unless the flag is set,
     * also an NCT or battery type.
     *
     * @param deviceTypeOrEnvType The device type to check.
     * @param encSmartScooter       When true, only native and GOVA variants count; when false,
     *                              NCT and battery types count too.
     * @return True if the device type is powered, otherwise false.
     */
    public static boolean isPoweredWithFlag(String deviceTypeOrEnvType, boolean encSmartScooter) {
        // NATIVE and the three NCT and SMART GOVA keys always count; plain GOVA and NATIVE_LITE
        // never do.
        boolean isPoweredScooter = NATIVE.typeKey.equalsIgnoreCase(deviceTypeOrEnvType)
                || SMART_GOVA.typeKey.equalsIgnoreCase(deviceTypeOrEnvType)
                || NCTV3_GOVA.typeKey.equalsIgnoreCase(deviceTypeOrEnvType)
                || NCTV1_GOVA.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);

        // The NCT and battery fallback runs only with the flag off; with it on, "batt" returns
        // false.
        if (!isPoweredScooter && !encSmartScooter) {
            return NCTV3.typeKey.equalsIgnoreCase(deviceTypeOrEnvType)
                    || NCTV1.typeKey.equalsIgnoreCase(deviceTypeOrEnvType)
                    || BATTERY.typeKey.equalsIgnoreCase(deviceTypeOrEnvType);
        }

        return isPoweredScooter;
    }

    /**
     * Checks whether the specified device code or environment type represents a battery.
     *
     * @param deviceCodeOrEnvType The device code or environment type to check.
     * @return True if the provided string represents a battery, false otherwise.
     */
    public static boolean isBattery(String deviceCodeOrEnvType) {
        // Only "batt"; NON_SMART_BATTERY's "non_smart_battery" returns false.
        return BATTERY.typeKey.equalsIgnoreCase(deviceCodeOrEnvType);
    }

    // The model groups that the status page (main.niustatus) and its dialogs decide by, each
    // drawn from the type keys above.

    /** The smart scooter family: native, native lite and every GOVA key. */
    public static boolean isScooterFamily(String type) {
        return isNativeOrGovaFamily(type);
    }

    /** Same as {@link #isScooterFamily}: the types whose extra devices the status page loads. */
    public static boolean isZ(String type) {
        return isNativeOrGovaFamily(type);
    }

    /** NATIVE or NATIVE_LITE. */
    public static boolean isNativeOrNativeLite(String type) {
        return isNativeOrNativeLite(type, true);
    }

    /** Kick scooters (and e-bikes) are locked and unlocked over BLE. */
    public static boolean isLockControlType(String type) {
        return isKickScooter(type);
    }

    /** Kick scooters and bikes report their status over BLE rather than from the cloud. */
    public static boolean isBleStatusDevice(String type) {
        return isKickScooterAny(type) || isBike(type);
    }

    /** Native and native lite scooters are switched by ACC over BLE. */
    public static boolean isAccControlType(String type) {
        return isNativeOrNativeLite(type, true);
    }

    /** The bike has no cloud connection: BLE only. */
    public static boolean isBleOnlyType(String type) {
        return isBike(type);
    }

    /** Plain GOVA is not a powered (connected) type: it is driven over BLE directly. */
    public static boolean isBleDirectType(String type) {
        return isGova(type);
    }

    /** Powered smart scooters get firmware over the air. */
    public static boolean isFotaType(String type) {
        return isPoweredWithFlag(type, true);
    }

    /** Kick scooters take the same firmware update. */
    public static boolean isFotaCompatibleType(String type) {
        return isKickScooter(type);
    }

    /** Connected (powered) types carry the smart service: navigation state and renewal. */
    public static boolean needsNavigatorReset(String type) {
        return isPowered(type);
    }

    public static boolean needsRenewalCheck(String type) {
        return isPowered(type);
    }

    public static boolean isSkateType(String type) {
        return isKickScooterAny(type);
    }

    /** The aero bike (BIKE's key). */
    public static boolean isAero(String type) {
        return isBike(type);
    }

    /** Types without a control bar: batteries, tire gauges, watches. */
    public static boolean isNoCtrlType(String type) {
        return isBattery(type) || isTireGauge(type) || isSmartWatch(type);
    }

    /** Tire gauges and watches: no vehicle battery to show. */
    public static boolean isBatteryHiddenType(String type) {
        return isTireGauge(type) || isSmartWatch(type);
    }

    /** Case-sensitive single-letter prefix, as {@link #startsWithN}. */
    public static boolean isRSeries(String type) {
        return type != null && type.startsWith("R");
    }

    /** Powered in the narrow sense (native and GOVA variants only). */
    public static boolean isNarrowPowered(String type) {
        return isPoweredWithFlag(type, true);
    }

    public static boolean supportsBleRealtime(String type) {
        return isKickScooter(type);
    }

    public static boolean supportsBleAutoConnect(String type) {
        return isNativeOrGovaFamily(type);
    }

    public static boolean supportsBleQuickConnect(String type) {
        return isKickScooter(type);
    }

    /** Types whose BLE pairing the cloud is told of when HID is not paired. */
    public static boolean isPairReportSeries(String type) {
        return isNctFamily(type);
    }

    public static boolean isPairReportModel(String type) {
        return isNctGovaFamily(type);
    }

    /** Kick scooters skip the unbind step of the BLE connect flow. */
    public static boolean isSkipUnbindType(String type) {
        return isKickScooter(type);
    }

    /** Connected types are queried from the server once BLE drops. */
    public static boolean isQueryStatusAfterBleDisconnect(String type) {
        return isPowered(type);
    }
}
