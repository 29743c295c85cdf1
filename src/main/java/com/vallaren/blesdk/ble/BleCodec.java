package com.vallaren.blesdk.ble;

import androidx.annotation.Nullable;

import com.vallaren.blesdk.ble.protocol.CmdConstants;
import com.vallaren.blesdk.ble.protocol.CustomValue;
import com.vallaren.blesdk.ble.protocol.DataField;
import com.vallaren.blesdk.ble.protocol.EcuCmdValue;
import com.vallaren.blesdk.ble.protocol.ProtocolField;
import com.vallaren.blesdk.ble.protocol.ProtocolFrame;
import com.vallaren.blesdk.exception.NiuBleException;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import app.codec.CryptoUtils;
import app.codec.HexUtils;

/**
 * The frames of the vehicle's Bluetooth protocol, written as hex text.
 *
 * <p>Short frames (frame type below 10) are 20 bytes: 01, the command byte, a count byte, 16 bytes
 * of data encrypted with the vehicle's AES key (AES/ECB, no padding) and the byte sum of the 19
 * bytes before it. The command byte holds the command in its low five bits, 0x20 on the first
 * frame of a message, 0x80 on the vehicle's answers and 0x40 on its error answers; the count byte
 * says how many frames follow. Commands: 01 read fields, 02 write fields (also pushed by the
 * vehicle), 03 ECU command, 05 HID pairing report, 07 press report, 08 and 09 the key check, 0D
 * Bluetooth module commands, 10 status report.
 *
 * <p>Long frames (frame type 10 to 19) are 5aa5, the length of what follows (2 bytes), the
 * command, the frame type, a flag byte, the data in clear and the byte sum of all bytes before it.
 *
 * <p>The data of a field read is each field's code (3 bytes) and length (1 byte); of a field
 * write and of every answer, code, length and value. Values are big-endian numbers (U8 to U32,
 * S8 to S32, F32, F64), raw bytes (HEX) or text padded with zeros (US-ASCII, UTF-8).
 */
public final class BleCodec {
    private static final String KEY_TRANSFORMATION = "AES/ECB/NoPadding";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static final int CMD_READ = 0x01;
    public static final int CMD_WRITE = 0x02;
    public static final int CMD_ECU = 0x03;
    public static final int CMD_HID_PAIR = 0x05;
    public static final int CMD_PRESS = 0x07;
    public static final int CMD_VERIFY_FIRST = 0x08;
    public static final int CMD_VERIFY_SECOND = 0x09;
    public static final int CMD_MODULE = 0x0D;
    public static final int FLAG_RESPONSE = 0x80;
    public static final int FLAG_ERROR = 0x40;
    public static final int FLAG_FIRST = 0x20;

    private BleCodec() {
    }

    // ---------------------------------------------------------------- bytes and text

    public static byte[] hexToBytes(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    /**
     * n random bytes as hex.
     */
    public static String randomHex(int byteCount) {
        byte[] b = new byte[byteCount];
        RANDOM.nextBytes(b);
        return HexUtils.toHex(b);
    }

    /**
     * Cuts hex to length characters or fills it with zeros up to it.
     */
    public static String padOrTruncate(String hex, int length) {
        if (hex == null) hex = "";
        if (hex.length() >= length) return hex.substring(0, length);
        StringBuilder b = new StringBuilder(length).append(hex);
        while (b.length() < length) b.append('0');
        return b.toString();
    }

    /**
     * The byte sum of the hex text, as one byte of hex.
     */
    public static String checksumOf(String hex) {
        int sum = 0;
        for (byte b : HexUtils.hexToBytes(hex)) sum += b & 0xFF;
        return HexUtils.intToByteHex(sum);
    }

    /**
     * True when the last byte of the frame is the byte sum of the bytes before it.
     */
    public static boolean verifyChecksum(String frameHex) {
        if (frameHex == null || frameHex.length() < 4 || frameHex.length() % 2 != 0) return false;
        int end = frameHex.length() - 2;
        return checksumOf(frameHex.substring(0, end)).equalsIgnoreCase(frameHex.substring(end));
    }

    /**
     * The 16-character secret split into the two 8-character halves of the key check.
     */
    public static String[] splitSecret(String secret) {
        int half = secret.length() / 2;
        return new String[]{secret.substring(0, half), secret.substring(half)};
    }

    // ---------------------------------------------------------------- encryption

    private static byte[] aes(boolean encrypt, String key, byte[] data) throws NiuBleException {
        if (key == null || key.length() != 16) {
            throw new NiuBleException("AES key must be 16 characters", encrypt ? "1042" : "1044");
        }
        if (data.length % 16 != 0) {
            throw new NiuBleException("AES data must be whole blocks", encrypt ? "1043" : "1045");
        }
        try {
            byte[] k = key.getBytes(CryptoUtils.UTF8);
            return encrypt ? CryptoUtils.aesEncryptWithTransform(k, data, KEY_TRANSFORMATION)
                    : CryptoUtils.aesDecryptWithTransform(k, data, KEY_TRANSFORMATION);
        } catch (Exception e) {
            throw new NiuBleException(e, encrypt ? "1005" : "1006");
        }
    }

    public static String encrypt(String plainHex, String key) throws NiuBleException {
        return HexUtils.toHex(aes(true, key, HexUtils.hexToBytes(plainHex)));
    }

    /**
     * Decrypts hex data (whole 16-byte blocks) with the key.
     */
    public static String decrypt(String cipherHex, String key) throws NiuBleException {
        return HexUtils.toHex(aes(false, key, HexUtils.hexToBytes(cipherHex)));
    }

    /**
     * Decrypts the data of one short frame.
     */
    public static String decrypt(byte[] frame, String key) throws NiuBleException {
        return decrypt(extractPayload(HexUtils.toHex(frame)), key);
    }

    // ---------------------------------------------------------------- short frames

    public static String getCommandCode(String frameHex) {
        return frameHex.length() >= 4 ? frameHex.substring(0, 4) : "";
    }

    public static String getDataByte(String frameHex) {
        return frameHex.length() >= 6 ? frameHex.substring(4, 6) : "";
    }

    public static String extractPayload(String frameHex) {
        return frameHex.length() >= 38 ? frameHex.substring(6, 38) : "";
    }

    public static String extractHeader(String frameHex) {
        return frameHex.length() >= 4 ? frameHex.substring(0, 4) : frameHex;
    }

    public static String getFrameHeader(String frameHex) {
        return extractHeader(frameHex);
    }

    /**
     * The action of a received frame: its first two bytes, or 5aa5 for a long frame.
     */
    public static String parseCmdAction(String frameHex) {
        return extractHeader(frameHex).toLowerCase(Locale.ENGLISH);
    }

    private static int commandByte(String frameHex) {
        return Integer.parseInt(frameHex.substring(2, 4), 16);
    }

    /**
     * The error code carried by an error frame (the first byte of its data).
     */
    public static String getErrorCode(String frameHex, String key) throws NiuBleException {
        return decrypt(extractPayload(frameHex), key).substring(0, 2).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Splits the data into frames of 16 bytes: the first frame takes firstCode, the others
     * nextCode, each with the count of frames after it.
     */
    public static String encodeFrame(String firstCode, String nextCode, String plainHex, String key) throws NiuBleException {
        byte[] plain = HexUtils.hexToBytes(plainHex);
        int blocks = Math.max(1, (plain.length + 15) / 16);
        if (blocks > 256) {
            throw new NiuBleException("Command data too long: " + plain.length, "1022");
        }
        byte[] padded = Arrays.copyOf(plain, blocks * 16);
        StringBuilder out = new StringBuilder(blocks * 40);
        for (int i = 0; i < blocks; i++) {
            String block = HexUtils.toHex(Arrays.copyOfRange(padded, i * 16, i * 16 + 16));
            String frame = (i == 0 ? firstCode : nextCode) + HexUtils.intToByteHex(blocks - 1 - i) + encrypt(block, key);
            out.append(frame).append(checksumOf(frame));
        }
        return out.toString();
    }

    private static String code(int cmd, int flags) {
        return "01" + HexUtils.intToByteHex(cmd | flags);
    }

    /**
     * A message of one command as short frames (or one long frame for frame types 10 to 19).
     */
    public static String encodeMessage(int cmd, int frameType, String plainHex, String key) throws NiuBleException {
        if (CmdConstants.isExtended(frameType)) {
            return encodeLongFrame(cmd, frameType, plainHex);
        }
        return encodeFrame(code(cmd, FLAG_FIRST), code(cmd, 0), plainHex, key);
    }

    /**
     * True when this frame ends its message: a short frame with no frame after it, or a whole long
     * frame.
     */
    public static boolean isLastFrame(String frameHex) {
        if (frameHex == null) return false;
        if (frameHex.toLowerCase(Locale.ENGLISH).startsWith(CmdConstants.EcuCmdHex.HEADER)) {
            return isCompletePacket(frameHex);
        }
        if (frameHex.length() < 40) return true;
        String last = frameHex.substring(frameHex.length() - 40);
        return "00".equals(getDataByte(last));
    }

    /**
     * Splits received hex into its 20-byte frames.
     */
    static List<String> splitFrames(List<String> received) {
        List<String> frames = new ArrayList<>();
        for (String r : received) {
            for (int i = 0; i + 40 <= r.length(); i += 40) frames.add(r.substring(i, i + 40));
        }
        return frames;
    }

    /**
     * Checks and decrypts the frames of one answer to cmd and returns its data, first frame first.
     */
    public static String openMessage(int cmd, List<String> received, String key) throws NiuBleException {
        if (received == null || received.isEmpty()) {
            throw new NiuBleException("responseDataList is empty!", "1001");
        }
        if (received.get(0).toLowerCase(Locale.ENGLISH).startsWith(CmdConstants.EcuCmdHex.HEADER)) {
            return openLongFrame(cmd, joinFrames(received).replace(" ", ""));
        }
        List<String> frames = splitFrames(received);
        if (frames.isEmpty()) throw new NiuBleException("Frame length error", "1022");
        String[] ordered = new String[frames.size()];
        for (String f : frames) {
            if (!verifyChecksum(f)) throw new NiuBleException("verify response failure with cs!", "1021");
            int c = commandByte(f);
            if ((c & 0x1F) != cmd) throw new NiuBleException("Response of another command: " + getCommandCode(f), "1020");
            if ((c & FLAG_ERROR) != 0) {
                String err = getErrorCode(f, key);
                throw new NiuBleException("Header error in response frame! errorCode=" + err, err);
            }
            if ((c & FLAG_RESPONSE) == 0) throw new NiuBleException("Not a response frame", "1009");
            int remaining = Integer.parseInt(getDataByte(f), 16);
            int index = ordered.length - 1 - remaining;
            if (index < 0 || ((c & FLAG_FIRST) != 0) != (index == 0)) {
                throw new NiuBleException("Frame count error", "1000");
            }
            ordered[index] = decrypt(extractPayload(f), key);
        }
        StringBuilder b = new StringBuilder();
        for (String o : ordered) {
            if (o == null) throw new NiuBleException("Frame missing", "1000");
            b.append(o);
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- long frames

    public static String encodeLongFrame(int cmd, int frameType, String dataHex) {
        String body = HexUtils.intToByteHex(cmd) + HexUtils.intToByteHex(frameType) + "00" + dataHex;
        String frame = CmdConstants.EcuCmdHex.HEADER + HexUtils.shortToHex(body.length() / 2 + 1) + body;
        return frame + checksumOf(frame);
    }

    /**
     * True when the hex holds a whole long frame (5aa5, length, and that many bytes).
     */
    public static boolean isCompletePacket(String hex) {
        if (hex == null || hex.length() < 8) return false;
        int len = Integer.parseInt(hex.substring(4, 8), 16);
        return hex.length() >= (4 + len) * 2;
    }

    /**
     * The data of a long frame in clear.
     */
    public static String decodePlain(String frameHex) throws NiuBleException {
        if (!isCompletePacket(frameHex)) throw new NiuBleException("Frame length error", "1022");
        if (!verifyChecksum(frameHex)) throw new NiuBleException("verify frame failure with cs!", "1021");
        return frameHex.substring(14, frameHex.length() - 2);
    }

    static String openLongFrame(int cmd, String frameHex) throws NiuBleException {
        if (!isCompletePacket(frameHex)) throw new NiuBleException("Frame length error", "1022");
        if (!verifyChecksum(frameHex)) throw new NiuBleException("verify response failure with cs!", "1021");
        int c = Integer.parseInt(CmdConstants.EcuCmdHex.readCmdField(frameHex), 16);
        if ((c & 0x1F) != cmd) throw new NiuBleException("Response of another command", "1020");
        if ((c & FLAG_ERROR) != 0) {
            String err = CmdConstants.EcuCmdHex.readStatusField(frameHex);
            throw new NiuBleException("Header error in response frame! errorCode=" + err, err);
        }
        return frameHex.substring(14, frameHex.length() - 2);
    }

    // ---------------------------------------------------------------- fields

    /**
     * The value of a field as its bytes.
     */
    public static String encodeValue(String value, String type, int length) throws NiuBleException {
        try {
            switch (type) {
                case "U8":
                case "S8":
                case "U16":
                case "S16":
                case "U32":
                case "S32":
                    long v = value == null || value.isEmpty() ? 0 : new BigDecimal(value.trim()).longValue();
                    return lastBytes(v, length);
                case "F32":
                    return HexUtils.toHex(ByteBuffer.allocate(4).putFloat(Float.parseFloat(value)).array());
                case "F64":
                    return HexUtils.toHex(ByteBuffer.allocate(8).putDouble(Double.parseDouble(value)).array());
                case "HEX":
                    return padOrTruncate(value, length * 2);
                default:
                    byte[] text = value == null ? new byte[0] : value.getBytes(Charset.forName(type));
                    return HexUtils.toHex(Arrays.copyOf(text, length));
            }
        } catch (NumberFormatException | java.nio.charset.UnsupportedCharsetException e) {
            throw new NiuBleException("Field value " + value + " is not " + type, "1015");
        }
    }

    private static String lastBytes(long v, int length) {
        StringBuilder b = new StringBuilder(length * 2);
        for (int i = length - 1; i >= 0; i--) b.append(HexUtils.intToByteHex((int) (v >>> (8 * i))));
        return b.toString();
    }

    /**
     * The value of a field's bytes as text: a decimal number, hex, or the text without its zeros.
     */
    public static String decodeHex(String hex, String type) {
        byte[] b = HexUtils.hexToBytes(hex);
        switch (type) {
            case "U8":
            case "U16":
            case "U32": {
                long v = 0;
                for (byte x : b) v = (v << 8) | (x & 0xFF);
                return String.valueOf(v);
            }
            case "S8":
            case "S16":
            case "S32": {
                long v = b.length > 0 && b[0] < 0 ? -1 : 0;
                for (byte x : b) v = (v << 8) | (x & 0xFF);
                return String.valueOf(v);
            }
            case "F32":
                return b.length >= 4 ? String.valueOf(ByteBuffer.wrap(b).getFloat()) : "0";
            case "F64":
                return b.length >= 8 ? String.valueOf(ByteBuffer.wrap(b).getDouble()) : "0";
            case "HEX":
                return hex.toLowerCase(Locale.ENGLISH);
            default:
                int end = b.length;
                while (end > 0 && b[end - 1] == 0) end--;
                return new String(b, 0, end, Charset.forName(type));
        }
    }

    public static String decodeHexValue(String hex, String type) {
        return decodeHex(hex, type);
    }

    private static Object jsonValue(String text, String type) {
        switch (type) {
            case "U8":
            case "U16":
            case "U32":
            case "S8":
            case "S16":
            case "S32":
                return Long.parseLong(text);
            case "F32":
            case "F64":
                return Double.parseDouble(text);
            default:
                return text;
        }
    }

    /**
     * The read request of the fields: code and length of each.
     */
    static String readData(List<DataField> fields) {
        StringBuilder b = new StringBuilder();
        for (DataField f : fields) b.append(f.code).append(HexUtils.intToByteHex(f.length));
        return b.toString();
    }

    /**
     * The write request of the fields: code, length and value of each.
     */
    static String writeData(List<DataField> fields) throws NiuBleException {
        StringBuilder b = new StringBuilder();
        for (DataField f : fields) {
            b.append(f.code).append(HexUtils.intToByteHex(f.length)).append(encodeValue(f.value, f.type, f.length));
        }
        return b.toString();
    }

    /**
     * Splits answer data into code and value hex, up to the zero padding.
     */
    public static Map<String, String> splitFields(String dataHex) throws NiuBleException {
        Map<String, String> out = new LinkedHashMap<>();
        int i = 0;
        while (i + 8 <= dataHex.length()) {
            String code = dataHex.substring(i, i + 6).toUpperCase(Locale.ENGLISH);
            if ("000000".equals(code)) break;
            int len = Integer.parseInt(dataHex.substring(i + 6, i + 8), 16);
            if (i + 8 + len * 2 > dataHex.length()) {
                throw new NiuBleException("Field " + code + " is cut short", "1022");
            }
            out.put(code, dataHex.substring(i + 8, i + 8 + len * 2));
            i += 8 + len * 2;
        }
        return out;
    }

    /**
     * Names and values of answer data, each field looked up by its code.
     */
    public static Map<String, String> parseFields(String dataHex, Function<String, DataField> lookup) throws NiuBleException {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : splitFields(dataHex).entrySet()) {
            DataField f = lookup.apply(e.getKey());
            if (f != null) out.put(f.name, decodeHex(e.getValue(), f.type));
        }
        return out;
    }

    private static String fieldsToJson(List<DataField> fields, String dataHex) throws NiuBleException {
        Map<String, String> values = splitFields(dataHex);
        JSONObject json = new JSONObject();
        try {
            for (DataField f : fields) {
                String hex = values.get(f.code.toUpperCase(Locale.ENGLISH));
                if (hex == null) continue;
                json.put(f.name, jsonValue(decodeHex(hex, f.type), f.type));
            }
        } catch (JSONException | NumberFormatException e) {
            throw new NiuBleException(e, "1012");
        }
        return json.toString();
    }

    // ---------------------------------------------------------------- requests (CmdCodec)

    /**
     * A field read.
     */
    public static String encodeFrame(ProtocolFrame frame, String key) throws NiuBleException {
        return encodeMessage(CMD_READ, frame.getLength(), readData(frame.getFields()), key);
    }

    /**
     * A field write.
     */
    public static String decodeFrame(ProtocolFrame frame, String key) throws NiuBleException {
        return encodeMessage(CMD_WRITE, frame.getLength(), writeData(frame.getFields()), key);
    }

    /**
     * A field read (encode) or write as one long frame.
     */
    public static String fromLongFrame(ProtocolFrame frame, boolean read) throws NiuBleException {
        return read ? encodeLongFrame(CMD_READ, frame.getLength(), readData(frame.getFields()))
                : encodeLongFrame(CMD_WRITE, frame.getLength(), writeData(frame.getFields()));
    }

    /**
     * An ECU command: id, send time, expiry time and command code, 4 bytes each.
     */
    public static String fromEcuCmd(EcuCmdValue value, String key) throws NiuBleException {
        String data = padOrTruncate(value.idField.value, 8)
                + encodeValue(value.sendTimestampField.value, "U32", 4)
                + encodeValue(value.expireTimeField.value, "U32", 4)
                + padOrTruncate(value.cmdCodeField.value, 8);
        return encodeMessage(CMD_ECU, value.getLength(), data, key);
    }

    /**
     * A Bluetooth module command: its code (1 or 2 bytes, length first) and its data.
     */
    public static String fromCustom(CustomValue value, String key) throws NiuBleException {
        String data = HexUtils.intToByteHex(value.cmdCode.length() / 2) + value.cmdCode + (value.deviceAddress == null ? "" : value.deviceAddress);
        return encodeMessage(CMD_MODULE, value.getLength(), data, key);
    }

    public static String fromString(com.vallaren.blesdk.ble.protocol.StringValue value) {
        return HexUtils.stringToHex(value.text);
    }

    public static String fromLongString(com.vallaren.blesdk.ble.protocol.StringValue value) {
        return encodeLongFrame(CMD_WRITE, value.getLength(), HexUtils.stringToHex(value.text));
    }

    public static String fromText(com.vallaren.blesdk.ble.protocol.TextValue value) {
        return HexUtils.stringToHex(value.text);
    }

    public static String fromBinary(com.vallaren.blesdk.ble.protocol.BinaryValue value) {
        return HexUtils.toHex(value.data);
    }

    // ---------------------------------------------------------------- answers (BleConnection)

    public static String parseReadResponse(ProtocolFrame request, List<String> frames, String key) throws NiuBleException {
        return fieldsToJson(request.getFields(), openMessage(CMD_READ, frames, key));
    }

    public static String parseWriteResponse(ProtocolFrame request, List<String> frames, String key) throws NiuBleException {
        return fieldsToJson(request.getFields(), openMessage(CMD_WRITE, frames, key));
    }

    /**
     * The result of an ECU command: its status byte and data as hex.
     */
    public static String parseEcuResponse(EcuCmdValue request, List<String> frames, String key) throws NiuBleException {
        return openMessage(CMD_ECU, frames, key);
    }

    /**
     * The answer of a module command, read field by field as the request lists them.
     */
    public static String parseCustomResponse(CustomValue request, List<String> frames, String key) throws NiuBleException {
        String data = openMessage(CMD_MODULE, frames, key);
        JSONObject json = new JSONObject();
        int i = 0;
        try {
            for (ProtocolField f : request.respDataTypes) {
                int len = f.length > 0 ? f.length * 2 : data.length() - i;
                if (i + len > data.length()) break;
                String hex = data.substring(i, i + len);
                if (f.length == 0) hex = trimZeros(hex);
                json.put(f.name, jsonValue(decodeHex(hex, f.type), f.type));
                i += len;
            }
        } catch (JSONException e) {
            throw new NiuBleException(e, "1012");
        }
        return json.toString();
    }

    private static String trimZeros(String hex) {
        int end = hex.length();
        while (end >= 2 && hex.startsWith("00", end - 2)) end -= 2;
        return hex.substring(0, end);
    }

    public static String joinFrames(List<String> frames) {
        StringBuilder b = new StringBuilder();
        for (String f : frames) {
            if (b.length() > 0) b.append(' ');
            b.append(f);
        }
        return b.toString();
    }

    /**
     * The data of several decrypted frames in order.
     */
    public static String mergeFrames(List<String> data) {
        StringBuilder b = new StringBuilder();
        for (String d : data) b.append(d);
        return b.toString();
    }

    /**
     * The app's acknowledgement of a frame the vehicle sent on its own.
     */
    public static String buildReplyData(String receivedHex, String cmdAction, String key) {
        int cmd = Integer.parseInt(cmdAction.substring(2, 4), 16) & 0x1F;
        String data = padOrTruncate("", 32);
        try {
            data = encrypt(data, key);
        } catch (NiuBleException e) {
            // without a usable key the acknowledgement goes out with clear data
        }
        String frame = code(cmd, FLAG_RESPONSE | FLAG_FIRST) + "00" + data;
        return frame + checksumOf(frame);
    }

    // ---------------------------------------------------------------- key check

    /**
     * First step: the app's random bytes under the first key.
     */
    public static String encodeVerifyFirst(String randomHex, String key) throws NiuBleException {
        return encodeFrame(code(CMD_VERIFY_FIRST, FLAG_FIRST), code(CMD_VERIFY_FIRST, 0), randomHex, key);
    }

    /**
     * The vehicle's random bytes from its answer to the first step.
     */
    public static String decodeVerifyFirst(String receiveHex, String key) throws NiuBleException {
        return openMessage(CMD_VERIFY_FIRST, listOf(receiveHex), key);
    }

    /**
     * Second step: both random values combined, under the second key.
     */
    public static String encodeVerifySecond(String randomHex, String vehicleRandomHex, String secondKey, String firstKey) throws NiuBleException {
        return encodeFrame(code(CMD_VERIFY_SECOND, FLAG_FIRST), code(CMD_VERIFY_SECOND, 0), xor(randomHex, vehicleRandomHex), secondKey);
    }

    /**
     * The vehicle's verdict: data starting with 00 when the keys matched.
     */
    public static String decodeVerifySecond(String receiveHex, String key) throws NiuBleException {
        return openMessage(CMD_VERIFY_SECOND, listOf(receiveHex), key);
    }

    public static String xor(String aHex, String bHex) {
        byte[] a = HexUtils.hexToBytes(aHex);
        byte[] b = HexUtils.hexToBytes(bHex);
        byte[] r = new byte[Math.max(a.length, b.length)];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) ((i < a.length ? a[i] : 0) ^ (i < b.length ? b[i] : 0));
        }
        return HexUtils.toHex(r);
    }

    private static List<String> listOf(@Nullable String s) {
        List<String> l = new ArrayList<>(1);
        if (s != null) l.add(s);
        return l;
    }
}
