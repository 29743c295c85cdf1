/*
 * Groups integer command codes and string keys as static constants; each int constant's name gives
 * the decimal value of its hex literal.
 */
package app.ble.field;

import org.jetbrains.annotations.NotNull;

public final class CommandCodes {
    private CommandCodes() {}

    @NotNull
    public static final String dataHexKey = "dataHex";
    @NotNull
    public static final String cmdStateKey = "cmdState";

    public static final int code14 = 0x0E;
    /**
     * 0x0E01 puts 0x0E in the high byte and 0x01 in the low byte, so 14 * 256 + 1 = 3585.
     */
    public static final int code3585 = 0x0E01;
    public static final int code15 = 0x0F;
    public static final int code16 = 0x10;
    /**
     * These keys are lowercase hex text such as "1a"; being strings, they never equal an int code
     * unless they are parsed first.
     */
    @NotNull
    public static final String codeKey11 = "11";
    @NotNull
    public static final String codeKey12 = "12";
    public static final int code23 = 0x17;
    public static final int code19 = 0x13;
    public static final int code21 = 0x15;
    public static final int code22 = 0x16;
    public static final int code24 = 0x18;
    @NotNull
    public static final String codeKey14 = "14";
    public static final int code25 = 0x19;
    public static final int code32 = 0x20;
    @NotNull
    public static final String codeKey1a = "1a";
    @NotNull
    public static final String codeKey1b = "1b";
    public static final int code28 = 0x1C;
    public static final int code29 = 0x1D;
    @NotNull
    public static final String codeKey1e = "1e";

    /**
     * Every member is static, so this shared instance carries no state; the private constructor
     * prevents any other instances.
     */
    @NotNull
    public static final CommandCodes INSTANCE = new CommandCodes();
}
