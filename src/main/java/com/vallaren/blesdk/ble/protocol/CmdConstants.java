/*
 * Holds the hex-string codes used to build and match Bluetooth command frames, grouped by
 * function, plus static helpers that read fields out of a received frame string. The helpers in
 * EcuCmdHex slice the frame at fixed character offsets: chars 0-3 are where HEADER sits, 4-7 the
 * length, 8-9 the command, 10-11 the type, 12-13 the flag, 14-17 the data (the status is its first
 * byte), and 18-19 the checksum. All readers except parseLength return "" when the string is too
 * short for their field.
 */
package com.vallaren.blesdk.ble.protocol;

import java.util.Locale;

/**
 * 蓝牙指令
 */
public interface CmdConstants{

    /**
     * Plain counters. isExtended uses 10 and 19 as its bounds. The value classes use VALUE_1,
     * VALUE_3, VALUE_15 and VALUE_16 as their lengths.
     */
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_10 = 10;
    int VALUE_11 = 11;
    int VALUE_12 = 12;
    int VALUE_13 = 13;
    int VALUE_14 = 14;
    int VALUE_15 = 15;
    int VALUE_16 = 16;
    int VALUE_17 = 17;
    int VALUE_18 = 18;
    int VALUE_19 = 19;
    int VALUE_20 = 20;

    interface LightCmd{
        /**
         * Codes are lowercase hex, so matching them against frame text needs the same case or
         * equalsIgnoreCase.
         */
        String CMD_011F = "011f";
        String CMD_01BF = "01bf";
        String CMD_019F = "019f";
        String CMD_01DF = "01df";

        String SUB_01 = "01";
    }

    interface SeatCmd{
        String CMD_0105 = "0105";
        String CMD_0185 = "0185";
        String CMD_01C5 = "01c5";
        String CMD_0125 = "0125";
        String CMD_01A5 = "01a5";
        String CMD_01E5 = "01e5";
    }

    /**
     * 锁控相关
     */
    interface LockCmd{
        /**
         * Some lock codes are six characters rather than four, so they match a longer prefix of
         * the frame text.
         */
        String CMD_012301 = "012301";
        String CMD_010300 = "010300";
        String CMD_01A3 = "01a3";
        String CMD_0183 = "0183";
        String CMD_01C3 = "01c3";
        String CMD_013401 = "013401";
        String CMD_011400 = "011400";
        String CMD_01B4 = "01b4";
        String CMD_0194 = "0194";
        String CMD_01F4 = "01f4";
        String CMD_01D4 = "01d4";
    }

    /**
     * 设防控制指令
     */
    interface AlarmCmd{

        String CMD_0127 = "0127";
        String CMD_0107 = "0107";
        String CMD_01A7 = "01a7";
        String CMD_0187 = "0187";
        String CMD_01C7 = "01c7";
    }

    /**
     * 模式控制类相关
     */
    interface ModeCmd{
        /**
         * This holds the same string as SpeedCmd.CMD_01F0, so a received code equal to it cannot
         * tell the two groups apart.
         */
        String CMD_0133 = "0133";
        String CMD_01B3 = "01b3";
        String CMD_01F0 = "01f0";
    }

    /**
     * 速度控制类
     */
    interface SpeedCmd{
        String CMD_012F = "012f";
        String CMD_010F = "010f";
        String CMD_01AF = "01af";
        String CMD_018F = "018f";
        String CMD_01EF = "01ef";
        String CMD_01CF = "01cf";

        String CMD_0130 = "0130";
        String CMD_0110 = "0110";
        String CMD_01B0 = "01b0";
        String CMD_0190 = "0190";
        String CMD_01F0 = "01f0";
        String CMD_01D0 = "01d0";
    }

    /**
     * 电池控制类
     */
    interface BatteryCmd{
        String CMD_0121 = "0121";
        String CMD_0101 = "0101";
        String CMD_01A1 = "01a1";
        String CMD_0181 = "0181";
        String CMD_01E1 = "01e1";
        String CMD_01C1 = "01c1";

        String CMD_0122 = "0122";
        String CMD_0102 = "0102";
        String CMD_01A2 = "01a2";
        String CMD_0182 = "0182";
        String CMD_01E2 = "01e2";
        String CMD_01C2 = "01c2";
    }

    /**
     * 控制状态详情相关
     */
    interface StatusCmd{
        String CMD_010A = "010a";
        String CMD_018A = "018a";
        String CMD_01CA = "01ca";
        String SUB_02 = "02";
        String SUB_03 = "03";

        String SUB_01 = "01";
        /**
         * The _B names repeat the values of SUB_02 and SUB_03, so a switch using both names would
         * have duplicate case labels.
         */
        String SUB_02_B = "02";
        String SUB_03_B = "03";
        String SUB_04 = "04";
        String SUB_05 = "05";
    }

    /**
     * 控制相关
     */
    interface ControlCmd{
        String CMD_010D = "010d";
        String CMD_018D = "018d";
        String CMD_01CD = "01cd";
        String SUB_04 = "04";
        String SUB_05 = "05";
        String SUB_01 = "01";
        String SUB_02 = "02";
        String SUB_05_B = "05";
    }

    /**
     * 帧头、指令码及帧内各字段的读取
     */
    interface EcuCmdHex {

        int MODE_2 = 0x02;

        String HEADER = "5aa5";
        String CMD_01 = "01";
        String CMD_02 = "02";
        String CMD_03 = "03";
        String CMD_04 = "04";
        String CMD_05 = "05";
        String CMD_06 = "06";
        String CMD_07 = "07";
        String CMD_08 = "08";
        String CMD_09 = "09";
        String CMD_0A = "0a";
        String CMD_0D = "0d";
        String CMD_10 = "10";
        String CMD_11 = "11";
        String CMD_13 = "13";

        /**
         * The _B and _C suffixes hold the same strings as the plain CMD_ codes of the same number.
         */
        String CMD_01_B = "01";
        String CMD_02_B = "02";
        String CMD_03_B = "03";
        String CMD_04_B = "04";
        String CMD_06_B = "06";
        String CMD_07_B = "07";
        String CMD_08_B = "08";

        String CMD_01_C = "01";
        String CMD_02_C = "02";
        String CMD_03_C = "03";
        String CMD_04_C = "04";

        String CMD_81 = "81";
        String CMD_82 = "82";
        String CMD_83 = "83";
        String CMD_84 = "84";
        String CMD_86 = "86";
        String CMD_87 = "87";
        String CMD_88 = "88";
        String CMD_89 = "89";
        String CMD_8A = "8a";
        String CMD_8D = "8d";
        String CMD_90 = "90";
        String CMD_91 = "91";
        String CMD_93 = "93";
        String CMD_96 = "96";

        String CMD_C1 = "c1";
        String CMD_C2 = "c2";
        String CMD_C3 = "c3";
        String CMD_C4 = "c4";
        String CMD_C6 = "c6";
        String CMD_C7 = "c7";
        String CMD_C8 = "c8";
        String CMD_C9 = "c9";
        String CMD_CA = "ca";
        String CMD_CD = "cd";
        String CMD_D0 = "d0";
        String CMD_D1 = "d1";
        String CMD_D3 = "d3";

        int MODE_1 = 0x01;

        /**
         * Parses chars 4-7 as hex; for example "5aa5000a" gives 10. Strings under 8 chars throw
         * StringIndexOutOfBoundsException, and non-hex text throws NumberFormatException.
         */
        static int parseLength(String hexString) {
            String lenHex = hexString.substring(4, 8);
            return Integer.parseInt(lenHex, 16);
        }

        /**
         * Matches "ff" in either case; a null code gives false.
         */
        static boolean isFailure(String code) {
            return "ff".equalsIgnoreCase(code);
        }

        /**
         * Two bytes at chars 14-17, case kept as received.
         */
        static String readDataField(String hexString) {
            return hexString.length() >= 18 ? hexString.substring(14, 18) : "";
        }

        /**
         * Upper-cased, so compare it with an upper-case expected checksum.
         */
        static String readChecksum(String hexString) {
            return hexString.length() >= 20 ? hexString.substring(18, 20).toUpperCase(Locale.ENGLISH) : "";
        }

        static String readFlagField(String hexString) {
            return hexString.length() >= 14 ? hexString.substring(12, 14) : "";
        }

        static String readTypeField(String hexString) {
            return hexString.length() >= 12 ? hexString.substring(10, 12) : "";
        }

        /**
         * Same chars as the first byte of readDataField, but upper-cased.
         */
        static String readStatusField(String hexString) {
            return hexString.length() >= 16 ? hexString.substring(14, 16).toUpperCase(Locale.ENGLISH) : "";
        }

        static String readCmdField(String hexString) {
            return hexString.length() >= 10 ? hexString.substring(8, 10) : "";
        }
    }

    /**
     * Inclusive range: 10 and 19 give true, while 9 and 20 give false.
     */
    static boolean isExtended(int value) {
        return value >= VALUE_10 && value <= VALUE_19;
    }

}
