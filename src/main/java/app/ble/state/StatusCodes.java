/*
 * Holds fixed four-character status code strings, each a letter followed by three digits, plus one
 * check that sorts Bluetooth GATT status numbers into retryable or not. Every member is static:
 * the constants are compile-time strings, and isRetryableStatus is a pure switch with no shared
 * state, so calls may come in any order from any thread. A single INSTANCE exists because the
 * constructor is private, yet no member reads or needs it.
 */
package app.ble.state;

import org.jetbrains.annotations.NotNull;

public final class StatusCodes {

    /**
     * Each constant's value is its name's suffix, and this run covers B010 to B036 in unbroken
     * order. Being static final String literals, these values are inlined into callers at compile
     * time, so a changed value only reaches classes rebuilt against it.
     */
    @NotNull public static final String CODE_B010 = "B010";
    @NotNull public static final String CODE_B011 = "B011";
    @NotNull public static final String CODE_B012 = "B012";
    @NotNull public static final String CODE_B013 = "B013";
    @NotNull public static final String CODE_B014 = "B014";
    @NotNull public static final String CODE_B015 = "B015";
    @NotNull public static final String CODE_B016 = "B016";
    @NotNull public static final String CODE_B017 = "B017";
    @NotNull public static final String CODE_B018 = "B018";
    @NotNull public static final String CODE_B019 = "B019";
    @NotNull public static final String CODE_B020 = "B020";
    @NotNull public static final String CODE_B021 = "B021";
    @NotNull public static final String CODE_B022 = "B022";
    @NotNull public static final String CODE_B023 = "B023";
    @NotNull public static final String CODE_B024 = "B024";
    @NotNull public static final String CODE_B025 = "B025";
    @NotNull public static final String CODE_B026 = "B026";
    @NotNull public static final String CODE_B027 = "B027";
    @NotNull public static final String CODE_B028 = "B028";
    @NotNull public static final String CODE_B029 = "B029";
    @NotNull public static final String CODE_B030 = "B030";
    @NotNull public static final String CODE_B031 = "B031";
    @NotNull public static final String CODE_B032 = "B032";
    @NotNull public static final String CODE_B033 = "B033";
    @NotNull public static final String CODE_B034 = "B034";
    @NotNull public static final String CODE_B035 = "B035";
    @NotNull public static final String CODE_B036 = "B036";
    /**
     * CODE_B000_1 and CODE_B000_2 (below) carry the same text "B000", so a string compare against
     * either one matches both.
     */
    @NotNull public static final String CODE_B000_1 = "B000";
    /**
     * From here on, B codes alternate with A001 to A010 and C001 to C004; the order of declaration
     * has no effect on any value.
     */
    @NotNull public static final String CODE_B037 = "B037";
    @NotNull public static final String CODE_A001 = "A001";
    @NotNull public static final String CODE_B038 = "B038";
    @NotNull public static final String CODE_A002 = "A002";
    @NotNull public static final String CODE_B039 = "B039";
    @NotNull public static final String CODE_A003 = "A003";
    @NotNull public static final String CODE_B045 = "B045";
    @NotNull public static final String CODE_A004 = "A004";
    @NotNull public static final String CODE_B054 = "B054";
    @NotNull public static final String CODE_A005 = "A005";
    @NotNull public static final String CODE_B058 = "B058";
    @NotNull public static final String CODE_A006 = "A006";
    @NotNull public static final String CODE_B060 = "B060";
    @NotNull public static final String CODE_A007 = "A007";
    @NotNull public static final String CODE_B061 = "B061";
    @NotNull public static final String CODE_A008 = "A008";
    @NotNull public static final String CODE_C001 = "C001";
    @NotNull public static final String CODE_A009 = "A009";
    @NotNull public static final String CODE_C002 = "C002";
    @NotNull public static final String CODE_A010 = "A010";
    @NotNull public static final String CODE_C003 = "C003";
    @NotNull public static final String CODE_B000_2 = "B000";
    @NotNull public static final String CODE_C004 = "C004";


    /**
     * B001 to B009 and B047 to B050 are declared apart from the main run; nothing here depends on
     * this grouping.
     */
    @NotNull public static final String CODE_B001 = "B001";
    @NotNull public static final String CODE_B002 = "B002";
    @NotNull public static final String CODE_B003 = "B003";
    @NotNull public static final String CODE_B004 = "B004";
    @NotNull public static final String CODE_B005 = "B005";
    @NotNull public static final String CODE_B006 = "B006";
    @NotNull public static final String CODE_B007 = "B007";

    @NotNull public static final String CODE_B047 = "B047";
    @NotNull public static final String CODE_B048 = "B048";

    @NotNull public static final String CODE_B008 = "B008";
    @NotNull public static final String CODE_B049 = "B049";
    @NotNull public static final String CODE_B050 = "B050";

    @NotNull public static final String CODE_B009 = "B009";


    /**
     * Eagerly built sole instance. The class has no instance fields, so it carries no state, and
     * the static members can be used without it.
     */
    @NotNull public static final StatusCodes INSTANCE = new StatusCodes();

    private StatusCodes() { }

    /**
     * GATT statuses after which a new connect attempt may work: 8 (link timeout), 19 (ended by
     * the peer), 22 (ended by the phone), 34 (LMP timeout), 62 (link not established) and 133
     * (the stack's generic error).
     */
    public static boolean isRetryableStatus(int gattStatus) {
        // Fall-through groups the six listed values onto one true result; any other int, including
        // 0 or a negative number, takes the default branch and yields false. Example: 133 returns
        // true, 132 returns false.
        switch (gattStatus) {
            case 8:
            case 19:
            case 22:
            case 34:
            case 62:
            case 133:
                return true;
            default:
                return false;
        }
    }

}
