/*
 * Static byte-level helpers with no shared state. They format bits and hex, shift every byte by a
 * value in place, and compute table-driven right-shifting CRC-16 and CRC-32. They also keep a
 * 16-bit wrapping byte sum, split an array into fixed-size chunks, and read big-endian short, int
 * and long values. Each CRC call rebuilds its 256-entry table from the polynomial key. No final
 * XOR is applied, so the Update variants can be chained by passing the previous result as the
 * initial value.
 */
package app.codec;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 字节处理相关
 */
public final class ByteUtils {

    /**
     * 将 8位的二进制数，转换为16进制
     * @param binaryString 8位二进制，为了兼容性，使用字符串
     * @return 单个十六进制字符（低4位）
     */
    public static String binaryStringToHex(String binaryString) {
        //二进制转换为10进制，使用 Integer.parseInt（）
        String hex = Integer.toHexString(Integer.parseInt(binaryString, 2));
        // A value up to 255 gives one or two hex digits, and only the low digit is kept. For
        // example, "10101111" becomes 175, then "af", then "f"; "00000101" stays "5".
        return hex.length() > 1 ? String.valueOf(hex.charAt(1)) : hex;
    }

    /**
     * Writes the most significant bit first. Each (x >> n) & 1 is widened to int when appended, so
     * it prints as "0" or "1". For example, (byte)-1 gives "11111111" and 5 gives "00000101".
     */
    public static String toBinaryString(byte b) {
        return new StringBuilder(8)
                .append((byte) ((b >> 7) & 1))
                .append((byte) ((b >> 6) & 1))
                .append((byte) ((b >> 5) & 1))
                .append((byte) ((b >> 4) & 1))
                .append((byte) ((b >> 3) & 1))
                .append((byte) ((b >> 2) & 1))
                .append((byte) ((b >> 1) & 1))
                .append((byte) ((b) & 1))
                .toString();
    }

    /**
     * 字节数求和
     *
     * @param data  字节数据
     * @param value 要加的数
     */
    public static void addToBytes(byte[] data, int value) {
        int n = data.length;
        for (int i = 0; i < n; ++i) {
            // The compound assignment narrows back to byte, so values wrap: 0x7F + 1 stores 0x80
            // (-128) and 0xFF + 1 stores 0x00.
            data[i] += value;
        }
    }

    /**
     * 字节数减法
     *
     * @param data  字节数据
     * @param value 要减去的数
     */
    public static void subtractFromBytes(byte[] data, int value) {
        int n = data.length;
        for (int i = 0; i < n; ++i) {
            data[i] -= value;
        }
    }
    
    // crc16 ==========================================================================================================

    /**
     * @param crc       crc 初始值
     * @param key         crc 校验秘钥
     * @param data        要计算的数据
     * @param size        数据长度
     * @return crc 值
     */
    public static int crc16Update(int crc, int key, byte[] data, int size) {
        // The table is rebuilt on every call, and only the low 16 bits of key are used as the
        // polynomial.
        int[] table = buildCrc16Table(key & 0xFFFF);
        for (int i = 0; i < size; i++) {
            int b = data[i] & 0xFF;
            // The low byte of crc XOR the input byte picks the table entry, which is then XORed
            // with crc shifted right by 8. Starting from a value within 16 bits, crc stays within
            // 16 bits.
            crc = ((crc >>> 8) ^ table[(crc ^ b) & 0xFF]);
        }
        return crc;
    }

    /**
     * 计算
     *
     * @param key  crc 校验秘钥，即除数
     * @param data  要计算的数据
     */
    public static int crc16(int key, byte[] data) {
        // Starts from 0xFFFF over the whole array and returns the raw register with no final
        // inversion.
        return crc16Update(0xFFFF, key, data, data.length);
    }

    /**
     * @param crc         crc 初始值
     * @param key           crc 校验秘钥
     * @param data        要计算的数据
     * @param size        数据长度
     */
    public static long crc32Update(long crc, long key, byte[] data, int size) {
        long[] table = buildCrc32Table(key);
        // Masking treats a negative or wider initial value as an unsigned 32-bit register.
        long result = crc & 0xffffffffL;
        for (int i = 0; i < size; i++) {
            int b = data[i] & 0xFF;
            result = (result >>> 8) ^ (table[(int) ((result ^ b) & 0xff)]);
        }
        result &= 0xffffffffL;
        return result;
    }

    /**
     * @param key 校验位秘钥
     * @param data 要计算的数据
     */
    public static long crc32(long key, byte[] data) {
        // Starts from 0 and returns the register unchanged, with no final inversion.
        return crc32Update(0, key, data, data.length);
    }

    /**
     * 对字节数据相加求和
     *
     * @param sum  加的和
     * @param data 要计算的字节数据
     * @return 返回和
     */
    public static int accumulateSum(int sum, byte[] data) {
        for (byte b : data) {
            sum += b & 0xFF;
            // Each byte adds at most 255, so one subtraction keeps the sum below 0x10000 if it
            // started below it. For example, 0xFFF0 + 0x20 = 0x10010 becomes 0x0010.
            if (sum >= 0x10000) {
                sum -= 0x10000;
            }
        }
        // Covers an initial sum of 0x10000 or more when data is empty, because the loop then never
        // reduces it.
        if (sum >= 0x10000) {
            sum -= 0x10000;
        }
        return sum;
    }

    public static int checksum(byte[] data) {
        return accumulateSum(0,data);
    }

    /**
     * 构建 crc16表
     * @param key 校验位秘钥
     * @return 返回crc表
     */
    private static int[] buildCrc16Table(int key) {
        key &= 0xFFFF;
        int[] table = new int[256];
        int temp = 0;
        for (int i = 0; i < 256; i++) {
            temp = i;
            for (int j = 0; j < 8; j++) {
                // For each of the 8 bits, if the low bit is set, shift right and XOR in the
                // polynomial; otherwise just shift. This is the LSB-first form that crc16Update's
                // right shift expects.
                if ((temp & 0x01) != 0) {
                    temp = ((temp >>> 1) ^ key);
                } else {
                    temp = temp >>> 1;
                }
            }
            table[i] = temp & 0xFFFF;
        }
        return table;
    }

    /**
     * 构建 crc32表
     * @param key 校验位秘钥
     * @return 返回crc表
     */
    private static long[] buildCrc32Table(long key) {
        key &= 0xffffffffL;
        long[] table = new long[256];
        long temp = 0;
        for (int i = 0; i < 256; i++) {
            temp = i;
            for (int j = 0; j < 8; j++) {
                if ((1 & temp) != 0) {
                    temp = ((temp >>> 1) ^ key);
                } else {
                    temp = temp >>> 1;
                }
            }
            table[i] = temp & 0xffffffffL;
        }
        return table;
    }

    /**
     * 切割数据片段
     *
     * @param byteArray       要切割的数据
     * @param subpackageSize 分包Size
     * @return 拆分后的数据
     */
    public static Queue<byte[]> splitIntoChunks(byte[] byteArray, int subpackageSize) {
        Queue<byte[]> queue = new LinkedList<>();
        byte[] data;
        //分包数
        int number;
        // number is the ceiling of length / subpackageSize; for example, 10 bytes in chunks of 4
        // give 3 chunks of 4, 4 and 2. An empty array gives 0 chunks and an empty queue. A
        // subpackageSize of 0 throws ArithmeticException from the %.
        if (byteArray.length % subpackageSize == 0) {
            number = byteArray.length / subpackageSize;
        } else {
            number = byteArray.length / subpackageSize + 1;
        }
        for (int i = 0; i < number; i++) {
            // A single chunk uses the same sizing as the last chunk, so 3 bytes with chunk size 4
            // give one 3-byte array.
            if (number == 1) {
                //如果可以整除，则大小为分包最大，否则为余数大小
                data = new byte[byteArray.length % subpackageSize == 0 ? subpackageSize : (byteArray.length % subpackageSize)];
                System.arraycopy(byteArray, i * subpackageSize, data, 0, data.length);
                queue.offer(data);
                continue;
            }
            // Every chunk but the last is full size, copied from offset i * subpackageSize.
            if (i != number - 1) {
                data = new byte[subpackageSize];
                System.arraycopy(byteArray, i * subpackageSize, data, 0, data.length);
                queue.offer(data);
            } else {
                //如果可以整除，则大小为分包最大，否则为余数大小
                data = new byte[byteArray.length % subpackageSize == 0 ? subpackageSize : (byteArray.length % subpackageSize)];
                System.arraycopy(byteArray, i * subpackageSize, data, 0, data.length);
                queue.offer(data);
            }
        }
        return queue;
    }
    public static char byteAsChar(byte[] bytes,int offset) {
        // Masking maps the signed byte to 0..255 before the cast, so (byte)-1 becomes char 255
        // rather than 0xFFFF.
        return (char) (bytes[offset] & 0xff);
    }
    public static int readInt(final byte[] data, final int offset) {
        // Big-endian: data[offset] is the most significant byte, so {0x00,0x00,0x01,0x02} gives
        // 258. At least 4 bytes must exist from offset, or the array access throws.
        return ((data[offset] & 0xFF) << 24) |
                ((data[offset + 1] & 0xFF) << 16) |
                ((data[offset + 2] & 0xFF) << 8) |
                (data[offset + 3] & 0xFF);
    }
    /**
     * Reads a Long from the given array.
     *
     * @param data the byte array to read from, not null.
     * @param offset the offset at which to read.
     * @return a Long
     */
    public static long readLong(final byte[] data, final int offset)
    {
        // Masking with 0xFFL widens each byte to long before shifting, so shifts of 32 or more are
        // not taken modulo 32 as they would be for an int.
        return ((data[offset] & 0xFFL) << 56) |
                ((data[offset + 1] & 0xFFL) << 48) |
                ((data[offset + 2] & 0xFFL) << 40) |
                ((data[offset + 3] & 0xFFL) << 32) |
                ((data[offset + 4] & 0xFFL) << 24) |
                ((data[offset + 5] & 0xFFL) << 16) |
                ((data[offset + 6] & 0xFFL) << 8) |
                (data[offset + 7] & 0xFFL);
    }
    public static short readShort(final byte[] data, final int offset) {
        // The cast restores the sign: {0xFF,0xFE} forms 0xFFFE, which becomes -2.
        return (short) (((data[offset] & 0xFF) << 8) |
                (data[offset + 1] & 0xFF));
    }
}
