package app.codec;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
 * Hex 辅助
 */
public final class HexUtils {

    /**
     * 是否为Hex字符串
     */
    public static boolean isHexString(String hexString) {
        String hexPattern = "";
        // 判断长度是否为偶数
        if (hexString.length() % 2 != 0) {
            return false;
        }
        // 判断是否匹配格式
        return hexString.matches(hexPattern);
    }

    /**
     * Converts a byte array to a hexadecimal string.
     *
     * @param bytes a byte array
     * @return a hexadecimal string
     */
    @NonNull
    public static String toHex(byte[] bytes) {
        return toHexFormatted(bytes, false);
    }

    /**
     * Converts a byte array to a hexadecimal string,
     * with an ability to request a string format
     * with or without separators between octets.
     *
     * @param data the byte array to represent as hex, or null
     * @param separate set to true to separate each
     *        pair of hex digits (or octet) with a space, else set to false,
     *        for nicer formatting set to true, for greater space efficiency set to false
     * @return a hexadecimal string
     */
    @NonNull
    public static String toHexFormatted(byte[] data, boolean separate) {
        if (data == null) {
            return "";
        }
        if (data.length < 1) {
            return "";
        }
        final int digitsPerByte = 2;
        final StringBuilder result = new StringBuilder(
                data.length * (digitsPerByte + (separate ? 1 : 0)));
        for (final int octetValue : data) {
            String hex = Integer.toHexString(octetValue & 0xFF);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            result.append(hex);
            if (separate) {
                result.append(" ");
            }
        }
        return result.toString().trim();
    }

    /**
     * 浮点转为Hex
     * 如：
     * String f = HexUtils.floatToHex(255.5f);//0f -> 437f8000
     * String d = HexUtils.doubleToHex(255.5d);//0d -> 406ff00000000000
     */
    public static String doubleToHex(double f) {
        return Long.toHexString(Double.doubleToRawLongBits(f));
    }

    public static String floatToHex(float f) {
        return Integer.toHexString(Float.floatToIntBits(f));
    }

    /**
     * Hex转为浮点
     */
    public static double hexToDouble(String hex) {
        return Double.longBitsToDouble(new BigInteger(hex,16).longValue());
    }

    public static float hexToFloat(String hex) {
        return Float.intBitsToFloat(new BigInteger(hex,16).intValue());
    }

    /**
     * 根据一个Hex字符串转为版本号，首字节为0时返回空串
     * @param hex 至少需要8位
     * @return 返回版本号
     */
    public static String hexToVersion(String hex) {
        if (hex != null && hex.length() >= 8) {
            int v1 = hexToInt(hex.substring(0, 2));
            int v2 = hexToInt(hex.substring(2, 4));
            int v3 = hexToInt(hex.substring(4, 6));
            int v4 = hexToInt(hex.substring(6, 8));
            if (v1 != 0) {
                return v1 + "." + v2 + "." + v3 + "." + v4;
            }
        }
        return "";
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static long hexToLong(String hex) {
        return Long.parseLong(hex, 16);
    }

    public static int hexToShort(String hex) {
        return new BigInteger(hex,16).shortValue();
    }

    public static int hexToBigInt(String hex) {
        return new BigInteger(hex,16).intValue();
    }

    public static String byteToHex(int value) {
        String s = Integer.toHexString(value);
        if (s.length() == 1) {
            return "0" + s;
        }
        return s;
    }

    public static String intToHex(int value, int len) {
        String hex = Integer.toHexString(value);
        if (hex.length() == len) {
            return hex;
        }
        final StringBuilder ans = new StringBuilder(len);
        if (hex.length() < len) {
            for (int i = 0, round = len - hex.length(); i < round; i++) {
                ans.append("0");
            }
        }
        ans.append(hex);
        if (ans.length() > len) {
            ans.delete(0, ans.length() - len);
        }
        return ans.toString();
    }

    /**
     * 已废弃，请用 {@link HexUtils#unsignedLongToHex(long, int)}
     */
    @Deprecated
    public static String longToHex(long value, int len) {
        return unsignedLongToHex(value, len);
    }


    public static byte[] hexToBytes(final String hexString) {
        if (null == hexString || hexString.isEmpty()) {
            return new byte[0];
        }
        final int len = hexString.length();
        final byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public static String shortToHex(int value) {
        return intToHex(value & 0xFFFF, 4);
    }

    /**
     * 将32位Int，转换为无符号类型输出（无符号int）
     * @param number 当前数值，可大于 32位
     * @param len 输出hex的最小长度，不足时前补0
     */
    public static String unsignedLongToHex(long number, int len) {
        long preMarker = 0xFFFFFFFFL;//0xFFFFFFFF   无符号类型举例
        long value = number & preMarker;
        String hex = Long.toHexString(value);
        if (hex.length() == len) {
            return hex;
        }
        final StringBuilder ans = new StringBuilder(len);
        if (hex.length() < len) {
            for (int j=0, round = len - hex.length(); j < round; j++){
                ans.append("0");
            }
        }
        ans.append(hex);
        return ans.toString();
    }

    public static String intToByteHex(int value) {
        String hex = Integer.toHexString((value) & 0xFF);
        if (hex.length() == 1) {
            return "0" + hex;
        } else {
            return hex;
        }
    }

    public static byte[] stringToUtf8Bytes(@NonNull String str) {
        if (str.isEmpty()) {
            return new byte[0];
        }
        byte[] text;
        try {
            text = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = str.getBytes();
        }
        return text;
    }

    public static String stringToHex(String str){
        byte[] data = stringToUtf8Bytes(str);
        return toHex(data);
    }

    /** The UTF-8 text of hex (the reverse of stringToHex). */
    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * hex 加
     * @param hex hex
     * @param value 需要加算的，不可超过 Byte 最大范围（255 - 0）
     * @return 加和后的原始长度 Hex（原数组长度不变）
     */
    public static String addToHex(String hex, int value) {
        byte[] data = HexUtils.hexToBytes(hex);
        ByteUtils.addToBytes(data, value);
        return toHex(data);
    }

    /**
     * hex 减
     * @param hex hex
     * @param value 需要差算的，不可超过 Byte 最大范围（255 - 0）
     * @return 相减后的原始长度 Hex（原数组长度不变）
     */
    public static String subtractFromHex(String hex, int value) {
        byte[] data = HexUtils.hexToBytes(hex);
        ByteUtils.subtractFromBytes(data, value);
        return toHex(data);
    }

    /**
     * 将hex字符串以每2位为一组倒序排列
     * @param hex
     * @return 换位后的字符串，如：123456，返回：563412
     */
    public static String swapHexPairs(String hex) {
        int len = hex.length();
        if (len <= 2) {
            return hex;
        }
        StringBuilder sb = new StringBuilder(len);
        // 是否为单数
        boolean isOdd = len % 2 != 0;
        if (isOdd) {
            sb.append(hex.charAt(len - 1));
        }
        for (int i = isOdd ? len - 2 : len - 1; i >= 0; i -= 2) {
            if (i - 1 >= 0) {
                sb.append(hex.charAt(i - 1));
            }
            if (i >= 0) {
                sb.append(hex.charAt(i));
            }
        }
        return sb.toString();
    }

    /** The bytes as lower-case hex with no separators (the socket links' form). */
    @NonNull
    public static String formatBytesToString(byte[] bytes) {
        return toHex(bytes);
    }

    /** The bytes of a hex string; spaces between octets are allowed. */
    @NonNull
    public static byte[] formatStringToBytes(String hex) {
        return hexToBytes(hex == null ? "" : hex.replace(" ", ""));
    }

    /** A 16-bit value as 4 hex digits. */
    @NonNull
    public static String formatU16ToHexStr(int value) {
        return intToHex(value & 0xFFFF, 4);
    }

    /** An unsigned 32-bit value as [len] hex digits. */
    @NonNull
    public static String formatU32ToHexStr(long value, int len) {
        return unsignedLongToHex(value & 0xFFFFFFFFL, len);
    }

    /** An int as [len] hex digits, zero-padded on the left. */
    @NonNull
    public static String formatIntToHexStr(int value, int len) {
        return intToHex(value, len);
    }
}
