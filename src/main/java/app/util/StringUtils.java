/*
 * Converts between strings and bytes with the platform default charset and offers null-tolerant
 * emptiness checks.
 */
package app.util;

import java.nio.charset.Charset;

/**
 * 有关 {@link String} 的工具类
 *
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String decodeUtf8(byte[] bytes) {
        // Decodes with the platform default charset and trims the result; null or empty input
        // gives null.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        return new String(bytes, Charset.defaultCharset()).trim();
    }

    public static boolean isBlank(String str) {
        // Unlike isNotEmpty, whitespace-only strings count here, since the text is trimmed first.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }

    public static byte[] toBytes(String chunk) {
        return toBytesPadded(chunk, 0);
    }

    /**
     * Example: "abc" with len 5 gives a, b, c, 0, 0, while len 0 or less returns the encoded bytes
     * unpadded; chunk must not be null.
     */
    public static byte[] toBytesPadded(String chunk, int len) {
        if (len <= 0) {
            return chunk.getBytes(Charset.defaultCharset());
        }
        // 不够 len 位以 0 填充，若超出则保留其前 len 位
        byte[] bytes = new byte[len];
        byte[] content = chunk.getBytes(Charset.defaultCharset());
        if (content.length <= len) {
            System.arraycopy(content, 0, bytes, 0, content.length);
        } else {
            System.arraycopy(content, 0, bytes, 0, len);
        }
        return bytes;
    }

}
