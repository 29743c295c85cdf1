/*
 * Holds fault codes as string constants, reached statically as FaultCodes.FAULT_CODE_Dxxx. Each
 * value repeats the four-character suffix of its field name. The private constructor and the
 * INSTANCE field keep it to one instance.
 */
package com.vallaren.cloud.carwifi.util;

public final class FaultCodes {
    /**
     * Private, so no code outside this class can create another instance.
     */
    private FaultCodes() {
    }

    /**
     * FAULT_CODE_D005 holds "D005", and the same pattern holds for every field here. The numbers
     * are not contiguous, so treat each code as an exact string rather than a range. Compare
     * values with equals, since they are Strings.
     */
    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D000 = "D000";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D003 = "D003";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D004 = "D004";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D005 = "D005";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D006 = "D006";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D007 = "D007";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D008 = "D008";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D009 = "D009";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D010 = "D010";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D011 = "D011";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D013 = "D013";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D014 = "D014";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D015 = "D015";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D016 = "D016";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D017 = "D017";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D018 = "D018";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D020 = "D020";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D021 = "D021";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D022 = "D022";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D023 = "D023";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D024 = "D024";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D025 = "D025";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D026 = "D026";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D030 = "D030";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D031 = "D031";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D032 = "D032";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D033 = "D033";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D034 = "D034";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D035 = "D035";

    @org.jetbrains.annotations.NotNull
    public static final String FAULT_CODE_D036 = "D036";

    /**
     * Created once when the class loads. The constants are static, so reading them needs no
     * instance.
     */
    @org.jetbrains.annotations.NotNull
    public static final FaultCodes INSTANCE = new FaultCodes();
}
