package app.util;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

/**
 * 有关 {@code byte} 的工具类
 *
 */
public final class ByteUtils {
    private ByteUtils() {
    }


    public static String toSeparatedHex(byte[] bytes, String separator) {

        final StringBuilder buf = new StringBuilder();
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        Formatter fmt = new Formatter(buf);
        fmt.format("", bytes[0]);
        for (int i = 1; i < bytes.length; ++i) {
            if (!StringUtils.isBlank(separator)) {
                buf.append(separator);
            }
            fmt.format("", bytes[i]);
        }
        fmt.flush();
        fmt.close();
        return buf.toString();
    }


    /**
     * 从 {@code offset} 起按小端序读取 int，数组长度须为 4
     *
     * @param str    原始字节数组
     * @param offset 偏移量
     * @return 对应 int 值，长度不为 4 时返回 0
     */
    public static int readIntLE(byte[] str, int offset) {
        if (str.length != 4) {
            return 0;
        }
        return ((((int) str[offset]) & 0xff) | (((int) str[offset + 1] & 0xff) << 8)
                | ((((int) str[offset + 2]) & 0xff) << 16) | ((((int) str[offset + 3]) & 0xff) << 24));
    }

    public static String arrayToString(byte[] array) {
        if (array == null) {
            return "null";
        }
        if (array.length == 0) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder(6 * array.length);
        builder.append('[').append(array[0]);
        for (int i = 1; i < array.length; i++) {
            builder.append(", ").append(array[i]);
        }
        builder.append(']');
        return builder.toString();
    }

    /**
     * 解码字符串
     *
     * @param bytes   原始字节数组
     * @param charset 字符集
     * @return 解码后了字符串
     * @throws UnsupportedEncodingException java.lang.String#String(byte[], java.lang.String) 已说明异常
     */
    public static String decodeString(byte[] bytes, String charset) throws UnsupportedEncodingException {
        return new String(bytes, charset);
    }

    /**
     * 判断两个字节数组是否相等
     */
    public static boolean equalBytes(byte[] a, byte[] b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.length != b.length) {
            return false;
        }

        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 16 进制字符串转换为字节数组
     *
     * @param hex 原始字符串
     * @return 对应字节数组
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() == 1) {
            hex = "" + hex;
        }
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }


    /**
     * 翻转所给定数组 {@code bytes} ， 并返回新对象。
     *
     * @param bytes 原始字节数组
     * @return {@code bytes} 的翻转数组
     */
    public static byte[] reverseCopy(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int i = 0, j = bytes.length;
        byte[] result = new byte[j];
        while (--j >= 0) {
            result[j] = bytes[i++];
        }
        return result;
    }

    /**
     * 翻转范围 {@code start} . . {@code end} 内字节数组
     *
     * @param bytes 原始字节数组
     * @param start 起始位置
     * @param end   结束位置
     * @return 原 {@code bytes} 对象
     */
    public static byte[] reverseRange(byte[] bytes, int start, int end) {
        byte tmp;
        while (start < end) {
            tmp = bytes[end];
            bytes[end--] = bytes[start];
            bytes[start++] = tmp;
        }
        return bytes;
    }
}
