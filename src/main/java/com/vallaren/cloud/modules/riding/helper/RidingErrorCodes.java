/*
 * Holds thirteen fixed riding error code strings, "N0200" through "N0212", as public constants.
 * The private constructor means the single INSTANCE field is the only object of this class that
 * can exist.
 */
package com.vallaren.cloud.modules.riding.helper;

import org.jetbrains.annotations.NotNull;

/**
 * 骑行公共错误码
 * <p>
 * Common error code for riding
 */
public final class RidingErrorCodes {
    @NotNull
    public static final String code0200 = "N0200";

    @NotNull
    public static final String code0201 = "N0201";

    @NotNull
    public static final String code0202 = "N0202";

    @NotNull
    public static final String code0203 = "N0203";

    @NotNull
    public static final String code0204 = "N0204";

    @NotNull
    public static final String code0205 = "N0205";

    @NotNull
    public static final String code0206 = "N0206";

    @NotNull
    public static final String code0207 = "N0207";

    @NotNull
    public static final String code0208 = "N0208";

    @NotNull
    public static final String code0209 = "N0209";

    @NotNull
    public static final String code0210 = "N0210";

    @NotNull
    public static final String code0211 = "N0211";

    @NotNull
    public static final String code0212 = "N0212";

    /**
     * Shared instance for callers that need an object rather than static access; it has no state
     * of its own.
     */
    @NotNull
    public static final RidingErrorCodes INSTANCE = new RidingErrorCodes();

    private RidingErrorCodes(){
    }
}
