/*
 * Builds and checks hex-string frames laid out as header 5aa5, a two-byte Len, one-byte type,
 * one-byte message type, one-byte seq, data_area, a two-byte CRC16 and the tail 96. buildFrame
 * assembles one frame, and formatNetStrCmd wraps UTF-8 text; content over 1024 bytes is split into
 * several frames joined by spaces. On the way back, parseNetStrCmdResponse passes every frame
 * through preParseNetFrameResponse and orders the data areas by their remaining-frame count. It
 * then joins them and checks the length and digest before decoding the text. All methods are
 * static and share no state.
 */
package com.vallaren.blesdk.socket;

import com.vallaren.blesdk.ble.BleCodec;
import com.vallaren.blesdk.exception.NiuBleErrorCode;
import com.vallaren.blesdk.exception.NiuBleException;

import com.vallaren.log.NiuLog;

import org.jetbrains.annotations.NotNull;

import com.vallaren.blesdk.socket.protocol.FrameParser;
import com.vallaren.blesdk.socket.protocol.NetCtrlCmdDataValue;
import com.vallaren.blesdk.socket.protocol.NetStrCmdDataValue;
import com.vallaren.blesdk.socket.protocol.NetStrPayload;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import app.codec.ByteHexEncoder;
import app.codec.ByteUtils;
import app.codec.HexUtils;

/**
 * \u5e26\u6709\u7269\u8054\u534f\u8bae\u6307\u4ee4\u76f8\u5173\u7684\u5de5\u5177\u7c7b\uff0c\u5982\uff1a\u683c\u5f0f\u5316\u6587\u672c\u7c7b\u6307\u4ee4\u3001\u89e3\u6790\u6587\u672c\u7c7b\u6307\u4ee4\u54cd\u5e94\u6570\u636e\u7b49\u7684\u65b9\u6cd5
 */
public final class NetStrProtocolUtil {

    /**
     * Private constructor, since the class is used only through its static methods.
     */
    private NetStrProtocolUtil() {}

    /**
     * preParseNetFrameResponse uses this to check received frames; for example, for a 24-character
     * frame the CRC runs over the first 18 characters, header included, starting from 0xE32A.
     */
    static int calcCrc16(final String str) {
        final int init = 0xE32A;
        // 不含末尾的 CRC16 与帧尾
        return ByteUtils.crc16(init, HexUtils.hexToBytes(str.substring(0, str.length() - 6)));
    }

    /**
     * 将数据区封装为完整的帧数据
     */
    public static String formatCmd(@NotNull final NetCtrlCmdDataValue model) throws NiuBleException {
        // The data area goes in unchanged, so it must already be hex of even length, because Len
        // counts it as dataArea.length() / 2 bytes.
        return buildFrame(model.getType(), model.getMsgType(), model.getSeq(), model.getDataArea());
    }

    /**
     * \u5c06 \u6587\u672c\u7c7b\u6307\u4ee4 \u8f6c\u6362\u4e3a \u53d1\u9001\u7ed9\u7269\u8054\u6a21\u7ec4 \u7684\u6307\u4ee4
     *
     * @return \u5341\u516d\u8fdb\u5236\u7684\u5b57\u7b26\u4e32\uff08HexString\uff09
     */
    public static String formatNetStrCmd(@NotNull final NetStrCmdDataValue model) throws NiuBleException {
        final NetStrPayload payload = model.getPayload();
        // Ext info is hex, so 128 characters is the 64-byte field it is later padded or truncated
        // to.
        if (payload.getExtInfo().length() > 64 * 2) {
            throw new NiuBleException("The maximum length of the string extension information that can be sent is 64 bytes.", "3722");
        }
        final byte[] netStrBytes = HexUtils.stringToUtf8Bytes(payload.getContent());
        if (NiuLog.isPrinterSet()) logDebug("formatNetStrCmd, netStrBytes.length = " + netStrBytes.length);
        // Empty content sends 32 zero hex characters in the digest field. Otherwise the field
        // holds ByteHexEncoder output over the content, the same encoding parseNetStrCmdResponse
        // checks answers against.
        final String md5 = netStrBytes.length == 0 ? "00000000000000000000000000000000" : ByteHexEncoder.encode(netStrBytes);
        // Content of at most 1024 bytes goes out as one frame, so its remaining-frame count is
        // zero.
        if (netStrBytes.length <= 1024) {
            // Data area order: count, frame number, encrypt type, data type, 128-character ext
            // info, 4-byte total content length, digest, then the content.
            final StringBuilder dataAreaBuilder = new StringBuilder((90 + netStrBytes.length) * 2)
                    .append("00") // 剩余帧数
                    .append("01") // 帧号码：第一帧
                    .append(HexUtils.intToByteHex(payload.getEncryptType()))
                    .append(HexUtils.shortToHex(payload.getDataType()))
                    .append(BleCodec.padOrTruncate(payload.getExtInfo(), 64 * 2))
                    .append(HexUtils.unsignedLongToHex(netStrBytes.length, 8))
                    .append(md5)
                    .append(HexUtils.toHex(netStrBytes));
            return buildFrame(model.getType(), model.getMsgType(), model.getSeq(), dataAreaBuilder.toString());
        }
        final Queue<byte[]> byteQueue = ByteUtils.splitIntoChunks(netStrBytes, 1024);
        if (NiuLog.isPrinterSet()) logDebug("formatNetStrCmd, byteQueue.size = " + byteQueue.size());
        // Each chunk is a frame of its own, with the command's type, message type and seq; the
        // frames are joined by single spaces, and the sender writes them one by one.
        final List<String> frames = new ArrayList<>();
        final byte[] firstBytes = byteQueue.poll();
        // Polling first leaves only the later chunks in the queue, so this frame's count is their
        // number; with three chunks it is 02, and 01 and 00 follow. The length field carries the
        // full content length, not this chunk's.
        frames.add(buildFrame(model.getType(), model.getMsgType(), model.getSeq(), new StringBuilder((90 + firstBytes.length) * 2)
                .append(HexUtils.intToByteHex(byteQueue.size()))
                .append("01") // 帧号码：第一帧
                .append(HexUtils.intToByteHex(payload.getEncryptType()))
                .append(HexUtils.shortToHex(payload.getDataType()))
                .append(BleCodec.padOrTruncate(payload.getExtInfo(), 64 * 2))
                .append(HexUtils.unsignedLongToHex(netStrBytes.length, 8))
                .append(md5)
                .append(HexUtils.toHex(firstBytes)).toString()));

        // Draining the queue in order, byteQueue.size() read after each poll gives how many frames
        // still follow.
        while (true) {
            final byte[] polledBytes = byteQueue.poll();
            if (polledBytes == null) break;

            // Later frames carry only the count, frame number 00 and the raw chunk, with no ext
            // info, length or digest.
            frames.add(buildFrame(model.getType(), model.getMsgType(), model.getSeq(), new StringBuilder((4 + polledBytes.length) * 2)
                    .append(HexUtils.intToByteHex(byteQueue.size()))
                    .append("00") // 不是第一帧数据
                    .append(HexUtils.toHex(polledBytes)).toString()));
        }
        return joinFrames(frames);
    }

    /**
     * The frame of a file-transfer command: file kind as frame type, step as message type.
     */
    public static String packagingNetFrame(@NotNull String type, @NotNull String msgType, @NotNull String dataArea, int seq) {
        // Argument order differs from buildFrame, with dataArea before seq. Only the low byte of
        // seq is kept, so 300 becomes 44 (0x2C).
        return buildFrame(type, msgType, seq & 0xFF, dataArea);
    }

    /**
     * The frames of an answer as they came, space-separated, for callers that read them
     * whole.
     */
    public static String getRespHexPacket(@NotNull List<String> responseDataList) {
        return joinFrames(responseDataList);
    }

    /**
     * \u5c06\u4e00\u7ec4\u5b57\u7b26\u4e32\uff0c\u4ee5\u7a7a\u683c\u4e3a\u5206\u9694\u8fde\u63a5\u4e3a\u5355\u4e2a\u5b57\u7b26\u4e32\uff0c\u5e76\u53bb\u6389\u672b\u5c3e\u7684\u7a7a\u683c
     *
     * @param list \u5176\u4e2d\u7684\u6bcf\u4e00\u4e2a\u5143\u7d20\u5747\u975e NULL
     */
    public static String joinFrames(@NotNull List<String> list) {
        // A null or empty list gives an empty string, and a single element is returned as it is,
        // with no separator.
        if (list == null || list.isEmpty()) {
            return "";
        } else if (list.size() == 1) {
            return list.get(0);
        }
        // For example, frames of 24 and 30 characters give a capacity of 56, and the result is 55
        // characters once the trailing space is deleted.
        int capacity = 0;
        for (String element : list) {
            // +1 为分隔空格
            capacity += element.length() + 1;
        }

        final StringBuilder builder = new StringBuilder(capacity);
        for (String element : list) {
            builder.append(element).append(" ");
        }
        // \u5220\u9664\u6700\u540e\u4e00\u4e2a\u5b57\u7b26\uff08\u7a7a\u683c\uff09
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * \u5224\u65ad\u662f\u5426\u662f ACK \u5e27
     */
    public static boolean isAckFrame(@NotNull String frameStr) {
        // 获取 data_area 中的 byte1 数据
        final String byte1String = frameStr.substring(14, 16);
        // 当 byte1 是 00 或者 FF 时，认为是 ACK 帧
        return "00".equals(byte1String) || "ff".equalsIgnoreCase(byte1String);
    }

    /**
     * Callers check NiuLog.isPrinterSet() first, so message strings are built only when a printer
     * is set.
     */
    private static void logDebug(String msg) {
        NiuLog.debug("NiuNetProtocolUtil", msg);
    }

    /**
     * Len counts data_area plus type, message type, seq, CRC and tail, so a frame is Len + 4 bytes
     * long; a 2-byte data area gives Len 8 and a 24-character frame.
     */
    @NotNull
    public static String buildFrame(@NotNull String type, @NotNull String msgType, int seq, @NotNull String dataArea) {
        final StringBuilder builder = new StringBuilder((dataArea.length() / 2 + 8) * 2);
        // header
        builder.append("5aa5");
        // Len：data_area 字节数 + 6
        builder.append(HexUtils.shortToHex(6 + dataArea.length() / 2));
        // type
        builder.append(type);
        // msgType
        builder.append(msgType);
        // seq
        builder.append(HexUtils.intToByteHex(seq));
        // data_area
        if (dataArea.length() > 0) builder.append(dataArea);
        // CRC16
        final String crc16Hex = SocketCommandSender.INSTANCE.encodeU16Hex(builder.toString());
        // The CRC covers everything appended so far, from the header through data_area, and is
        // placed before the tail.
        builder.append(crc16Hex);
        // tail
        builder.append("96");

        return builder.toString();
    }

    /**
     * \u89e3\u6790 NetStrCmd \u7c7b\u578b\u6307\u4ee4\u7684\u54cd\u5e94\u5e27\u6570\u636e\uff0c\u8f6c\u6362\u4e3a \u6587\u672c\u7c7b\u6307\u4ee4\u7684\u54cd\u5e94\u6570\u636e
     *
     * @param responseDataList \u6240\u6709\u7684 NetFrame \u6570\u636e
     */
    public static String parseNetStrCmdResponse(@NotNull NetStrCmdDataValue model, @NotNull List<String> responseDataList) throws NiuBleException {
        // 检查是否为空
        if (responseDataList.isEmpty()) {
            throw new NiuBleException("responseDataList is empty!", "1001");
        }
        // 剩余帧数
        int remainderFrame;
        // 帧号码 01：第一帧
        String frameIndex;
        // 当前帧的数据区域
        String frameStr;
        int totalFrameCount = responseDataList.size();
        if (NiuLog.isPrinterSet()) logDebug("parseNetStrCmdResponse, totalFrameCount: " + totalFrameCount);

        // One empty slot per frame; each is filled at the position its count gives, and a slot
        // still empty afterwards means a count was missing or repeated.
        final List<String> dataAreaList = new ArrayList<>(totalFrameCount);
        for (int index = 0; index < totalFrameCount; index++) {
            dataAreaList.add("");
        }
        for (int index = 0; index < totalFrameCount; index++) {
            // Each frame must pass every header, length, seq and CRC check against the request's
            // type, message type and seq before its data area is used.
            frameStr = preParseNetFrameResponse(model.getType(), model.getMsgType(), model.getSeq(), responseDataList.get(index));
            if (NiuLog.isPrinterSet()) logDebug("parseNetStrCmdResponse, frameStr: " + index + " | " + frameStr);

            if (frameStr.length() < 4) {
                throw new NiuBleException("NetStrCmdResponse data area length check failed. The data area length is at least 2 bytes! data=" + frameStr, "3720");
            }
            // 剩余帧数
            remainderFrame = Integer.parseInt(frameStr.substring(0, 2), 16);
            // 帧号码
            frameIndex = frameStr.substring(2, 4);
            if (NiuLog.isPrinterSet()) logDebug("parseNetStrCmdResponse, remainderFrame=" + remainderFrame + " frameIndex=" + frameIndex);
            // A count of ff marks an error answer; the byte where the frame number would sit is
            // mapped to an SDK error code.
            if (0xff == remainderFrame) {
                final String errCode = frameStr.substring(2, 4);
                throw new NiuBleException("Header error in read response frame! errCode=" + errCode, NiuBleErrorCode.convertNetErrCode(errCode));
            }
            // A count can't point past the frames received; with 3 frames the largest allowed
            // count is 2.
            if ((remainderFrame + 1) > totalFrameCount) {
                throw new NiuBleException("Verification of the remaining frames failed. remainderFrame=" + remainderFrame + ", received totalFrameCount=" + totalFrameCount, "3721");
            } else {
                // Frame 01 must announce exactly the frames received (count 2 with 3 frames) and
                // always takes slot 0.
                if ("01".equals(frameIndex)) {
                    if (totalFrameCount != (remainderFrame + 1)) {
                        throw new NiuBleException("The number of frames received does not match the number of frames that should be sent. remainderFrame=" + remainderFrame + ", received totalFrameCount=" + totalFrameCount, "3721");
                    } else {
                        dataAreaList.set(0, frameStr);
                        if (remainderFrame == 0) break;
                    }
                } else {
                    // Other frames are placed by falling count: with 3 frames, count 1 lands in
                    // slot 1 and count 0 in slot 2, whatever order they arrived in.
                    dataAreaList.set(totalFrameCount - remainderFrame - 1, frameStr);
                }
            }
        }

        for (int i = 0; i < dataAreaList.size(); i++) {
            frameStr = dataAreaList.get(i);
            if (NiuLog.isPrinterSet()) logDebug("parseNetStrCmdResponse, after analyzing.  index=" + i + " dataArea=" + frameStr);
            if (frameStr.isEmpty()) {
                throw new NiuBleException("After analyzing each frame of data, an anomaly was detected. This might be due to an incorrect 'remaining frames' identification.", "3721");
            }
        }
        // 最终的数据拼接
        final StringBuilder builder = new StringBuilder();
        for (int index = 0; index < dataAreaList.size(); index++) {
            frameStr = dataAreaList.get(index);
            if (index == 0) {
                if (frameStr.length() < 44) {
                    // 剩余帧数(1Byte) 帧号码(1Byte) 扩展数据的长度(4Byte) MD5(16Byte)
                    throw new NiuBleException("NetStrCmdResponse data area length check failed. The data area length is at least 22 bytes! data=" + frameStr, "3720");
                }
                // 删除剩余帧数与帧号码
                builder.append(frameStr.substring(4));
            } else if (frameStr.length() > 4) {
                // A later frame of just 4 characters adds nothing; longer ones contribute
                // everything after their count and frame number.
                builder.append(frameStr.substring(4));
            }
        }
        String contentValue = builder.toString();
        if (NiuLog.isPrinterSet()) logDebug("parseNetStrCmdResponse, response contentValue: " + contentValue);
        // 00000000(扩展数据的长度值)
        // 00000000000000000000000000000000(md5)
        // XXXX..XXXX(扩展数据内容的字节数据)
        if (contentValue.length() < 40) {
            throw new NiuBleException("NetStrCmdResponse data area length check failed.! contentValue=" + contentValue, "3720");
        }
        // Integer.parseInt throws NumberFormatException, not NiuBleException, when these 8 hex
        // digits are 80000000 or more.
        final int responseTextLength = Integer.parseInt(contentValue.substring(0, 8), 16);
        // For example, a length of 5 requires exactly 50 hex characters: 8 for the length, 32 for
        // the digest and 10 for the text.
        if (contentValue.length() != (20 + responseTextLength) * 2) {
            // 扩展数据的字节数 + 4（扩展数据长度值）+ 16（MD5）
            throw new NiuBleException("The length of the NetStrCmdResponse str content is incorrect. respStrLength=" + responseTextLength, "3720");
        }
        // MD5
        final String md5Value = contentValue.substring(8, 40);
        // Exactly 40 characters means a length of 0, which returns an empty string without any
        // digest check.
        if (contentValue.length() > 40) {
            // 去除 00000000 00000000000000000000000000000000, 即只保留实际的内容
            contentValue = contentValue.substring(40);
            byte[] contentBytes = HexUtils.hexToBytes(contentValue);
            if (contentBytes.length == 0) {
                // 内容为空字符串
                return "";
            }
            // 校验 MD5
            if (!md5Value.equals(ByteHexEncoder.encode(contentBytes))) {
                // String.equals is case-sensitive, so the digest in the answer must match the
                // encoder's output letter for letter.
                throw new NiuBleException("The returned string content failed the MD5 verification.", "3723");
            }
            // 转为 UTF-8 字符串
            try {
                // This String constructor replaces malformed UTF-8 sequences with the replacement
                // character instead of throwing.
                return new String(contentBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Ignore
            }
            // 转为 UTF-8 字符串失败，则直接返回原始的文本十六进制字符串
            return contentValue;
        } else {
            // 内容为空字符串
            return "";
        }
    }

    /**
     * 预解析物联协议响应帧：依次校验帧长度、帧头、帧尾、帧类型、消息类型、Len、帧序号与 CRC16，
     * 通过后返回 data_area
     */
    public static String preParseNetFrameResponse(String expectFrameType, String expectMsgType, int expectSeq, String frameStr) throws NiuBleException {
        // 22 hex characters is the 10 fixed bytes plus at least one data_area byte, so a frame
        // with an empty data area fails here.
        if (frameStr.length() < 11 * 2) {
            throw new NiuBleException("Description The frame length check failed. The frame length is at least 11 bytes! data=" + frameStr, "3002");
        }
        final String frameHeader = BleCodec.extractHeader(frameStr);
        if (!frameHeader.equalsIgnoreCase("5aa5")) {
            throw new NiuBleException("Header error in response frame! frameHeader=" + frameHeader, "3001");
        }
        if (!frameStr.endsWith("96")) {
            throw new NiuBleException("Frame tail structure error!", "3007");
        }
        if (!FrameParser.checkNetType(expectFrameType, FrameParser.extractType(frameStr))) {
            throw new NiuBleException("Net Frame type error!", "3003");
        }
        if (!FrameParser.extractMsgType(frameStr).equalsIgnoreCase(expectMsgType)) {
            throw new NiuBleException("Net Frame msg type error!", "3004");
        }
        // 帧总字节数 = Len + 4
        final int frameLen = FrameParser.extractLength(frameStr);
        // For example, Len 8 requires exactly 24 hex characters; extra or missing characters fail
        // with 3002.
        if (frameStr.length() != (4 + frameLen) * 2) {
            throw new NiuBleException("Frame length error!", "3002");
        }
        if (FrameParser.extractSeq(frameStr) != expectSeq) {
            throw new NiuBleException("Frame seq error!", "3005");
        }
        // The received CRC is compared with calcCrc16 over the frame minus its last three bytes.
        if (FrameParser.extractCrc(frameStr) != calcCrc16(frameStr)) {
            throw new NiuBleException("Verify crc16 error!", "3006");
        }
        final String dataAreaStr = FrameParser.extractDataArea(frameStr);
        if (NiuLog.isPrinterSet()) logDebug("preParseNetFrameResponse dataArea=" + dataAreaStr);

        return dataAreaStr;
    }

    /**
     * 只预解析响应数据中的第一帧
     *
     * @param responseDataList \u6240\u6709\u7684 NetFrame \u6570\u636e
     */
    public static String preParseFirstFrame(String expectFrameType, String expectMsgType, int expectSeq, List<String> responseDataList) throws NiuBleException {
        if (responseDataList.isEmpty()) {
            throw new NiuBleException("responseDataList is empty!", "1001");
        }
        // Later frames in the list are not checked at all.
        String firstHexStr = responseDataList.get(0);
        return preParseNetFrameResponse(expectFrameType, expectMsgType, expectSeq, firstHexStr);
    }
}
