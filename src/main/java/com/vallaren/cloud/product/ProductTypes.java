package com.vallaren.cloud.product;

import androidx.annotation.Nullable;

import app.common.DeviceType;

/**
 * The scooter models by model name (as "NGT", "N1S", "M+", "M1", "UM", "U+", "US", "U1"), and
 * the product family checks of the bind pages.
 */
public enum ProductTypes {
    NGT("NGT"),
    N1("N1"),
    M_PLUS("M+"),
    M1("M1"),
    UM("UM"),
    UP("U+"),
    US("US"),
    U1("U1");

    public final String modelName;

    ProductTypes(String modelName) {
        this.modelName = modelName;
    }

    /** The model name starts with this model's name (case ignored). */
    public boolean matches(@Nullable String model) {
        if (model == null) {
            return false;
        }
        if (this == M_PLUS) {
            return DeviceType.containsMPlus(model);
        }
        String m = model.trim().toUpperCase();
        return m.startsWith(modelName) || m.replace("QI", "").startsWith(modelName);
    }

    public static boolean isNgt(String model) {
        return NGT.matches(model) || DeviceType.isNgt(model);
    }

    public static boolean isN1(String model) {
        return N1.matches(model);
    }

    public static boolean isM1(String model) {
        return M1.matches(model);
    }

    public static boolean isU1(String model) {
        return U1.matches(model);
    }

    public static boolean isM2s(String type) {
        return DeviceType.isMQi2s(type);
    }

    /** A powered e-scooter (the native and GOVA families). */
    public static boolean isScooter(String productType) {
        return DeviceType.isNativeOrGovaFamily(productType);
    }

    /** A battery, bound on its own. */
    public static boolean isSpecialProduct(String productType) {
        return DeviceType.isBattery(productType);
    }

    /** Kick scooters have the novice course after the first bind. */
    public static boolean hasNoviceCourse(String productType) {
        return DeviceType.isKickScooterAny(productType);
    }
}
