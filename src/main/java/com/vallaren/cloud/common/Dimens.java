/*
 * Copies density and screenWidth from the config Dimens when this class is first initialised; dp
 * holds the same value as density.
 */
package com.vallaren.cloud.common;

/** Screen measures; the same as {@link com.vallaren.cloud.config.Dimens}. */
public final class Dimens {

    public static final float density = com.vallaren.cloud.config.Dimens.density;

    public static final float dp = com.vallaren.cloud.config.Dimens.density;

    public static final int screenWidth = com.vallaren.cloud.config.Dimens.screenWidth;

    private Dimens() {
    }
}
