/*
 * Builds and parses the framed byte messages for the car unit, and prepares the hex payloads for
 * the image, video, heartbeat and end messages. Each payload helper returns a hex string that a
 * caller places in NiuMsgBean.data before formatMsgData adds the frame fields and checksum.
 * parseMsgData reverses the framing. The mutable chunkSize is shared by getChunk, chunkCount,
 * chunkCountOf and getImageStartDataHex, so it should be set before a transfer starts and left
 * unchanged until the transfer ends.
 */
package com.vallaren.cloud.carwifi.util

import app.codec.ByteUtils
import app.codec.HexUtils
import com.vallaren.cloud.carwifi.bean.NiuMsgBean
import com.vallaren.log.NiuLog
import kotlin.math.ceil
import kotlin.math.min

/**
 * 车机消息编解码类，负责消息的编解码处理
 *
 * 消息格式：
 * Header(2字节)，Length(2字节)，FrameType(1字节)，Type(1字节)，FrameIndex(1字节)，Data(变长)，CheckSum(2字节)，Tail(1字节)
 * Header：消息头，固定为0x5AA5
 * CheckSum：Header、Length、FrameType、Type、FrameIndex、Data的校验值，种子值=0xE32A
 * Tail：消息尾，固定为0x96
 */
object NiuMessageCodec {
    private val logTag = NiuMessageCodec::class.java.simpleName
    private const val checksumSeed = 0xE32A
    private const val crc32Seed = 0xEDB88320
    /**
     * Shared mutable chunk length in bytes, 4096 by default. A value of zero makes the chunk-count
     * division produce Infinity or NaN.
     */
    private var chunkSize = 4096


    /**
     * 创建一个默认的消息体对象
     * @param frameType 帧类型
     * @param type 类型
     * @return NiuMsgBean
     */
    fun createMsgBean(frameType: Int, type: Int): NiuMsgBean {
        // Only the header, frame type, type and tail are filled in. The length, frame index and
        // data keep whatever defaults NiuMsgBean gives them.
        return NiuMsgBean().apply {
            header = "5aa5"
            this.frameType = frameType
            this.type = type
            tail = "96"
        }
    }

    /**
     * 格式化消息体为可发送的数据包
     * @param msgBean 根据消息体生成需要发送的数据
     * @return ByteArray
     */
    fun formatMsgData(msgBean: NiuMsgBean): ByteArray {
        val header = msgBean.header
        // The length is written exactly as stored in the bean and is not computed from the data
        // here, so the caller must set it.
        val reLength = HexUtils.intToHex(msgBean.length, 4)
        val reFrameType = HexUtils.intToHex(msgBean.frameType, 2)
        val reType = HexUtils.intToHex(msgBean.type, 2)
        val reFrameIndex = HexUtils.intToHex(msgBean.frameIndex, 2)
        val reData = HexUtils.formatBytesToString(msgBean.data)
        // The checksum is computed over the bytes of everything before it (header through data)
        // with the fixed seed. It is then written as 4 hex digits just before the tail.
        val reCheckSum = HexUtils.intToHex(
            ByteUtils.crc16(
                checksumSeed, HexUtils.formatStringToBytes(
                    header + reLength + reFrameType + reType + reFrameIndex + reData
                )
            ), 4
        )

        val reTail = msgBean.tail
        val sb = StringBuilder()
        sb.append(header)
        sb.append(reLength)
        sb.append(reFrameType)
        sb.append(reType)
        sb.append(reFrameIndex)
        sb.append(reData)
        sb.append(reCheckSum)
        sb.append(reTail)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "formatMsgData sb=${sb.length} msgBean=$msgBean")
        }
        return HexUtils.formatStringToBytes(sb.toString())
    }

    /**
     * 获取数据块,分片传输时，主要用于切割文件流时候使用
     * @param fileBytes 文件Byte数据
     * @param chunkIndex 进行分片的下标 类似切割第一次传递0，第二次传1
     */
    fun getChunk(fileBytes: ByteArray, chunkIndex: Int): ByteArray {
        // For example, with 10000 bytes and a chunk size of 4096, index 2 starts at 8192 and takes
        // min(4096, 1808) = 1808 bytes. An index past the last chunk gives a negative size, and
        // copyOfRange then throws.
        val start = chunkIndex * getChunkSize()
        val size = min(getChunkSize(), fileBytes.size - start)
        return fileBytes.copyOfRange(start, start + size)
    }

    /**
     * 获取分片的大小
     */
    fun getChunkSize(): Int {
        return chunkSize
    }

    /**
     * 设置分片的大小
     */
    fun setChunkSize(mChunkSize: Int) {
        chunkSize = mChunkSize
    }

    /**
     * 获取分片的数量
     * @param byteLength 一般为数据的大小
     * @return
     */
    fun chunkCount(byteLength: Int): Int {
        // Rounds up so that a partial final chunk is counted. For example, 10000 / 4096 ≈ 2.44,
        // which becomes 3, and 0 bytes gives 0 chunks.
        return (ceil(byteLength.toDouble() / getChunkSize()).toInt())
    }

    /**
     * 获取总的分片数
     * @param byteArray byte数组
     * @return
     */
    fun chunkCountOf(byteArray: ByteArray): Int {
        return (ceil(byteArray.size.toDouble() / getChunkSize()).toInt())
    }

    /**
     * 解析消息体
     * @param msgData 一个完整消息的数据
     * @return NiuMsgBean
     */
    fun parseMsgData(msgData: ByteArray): NiuMsgBean {
        // Fields are sliced by fixed hex-character offsets, two characters per byte. The data is
        // whatever lies between offset 14 and the last 6 characters (checksum plus tail). The
        // parsed length is not used for slicing, and the header, checksum and tail are stored
        // without being verified. A message shorter than 9 bytes makes substring throw, and
        // exactly 9 bytes gives empty data.
        val msgHex = HexUtils.formatBytesToString(msgData)
        val reHeader = msgHex.substring(0, 4)
        val reLength = msgHex.substring(4, 8)
        val reFrameType = msgHex.substring(8, 10)
        val reType = msgHex.substring(10, 12)
        val reFrameIndex = msgHex.substring(12, 14)
        val reData = msgHex.substring(14, msgHex.length - 4 - 2)
        val reCheckSum = msgHex.substring(msgHex.length - 4 - 2, msgHex.length - 2)
        val reTail = msgHex.substring(msgHex.length - 2)

        val msgBean = NiuMsgBean(
            reHeader,
            HexUtils.hexToInt(reLength),
            HexUtils.hexToInt(reFrameType),
            HexUtils.hexToInt(reType),
            HexUtils.hexToInt(reFrameIndex),
            HexUtils.formatStringToBytes(reData),
            reCheckSum,
            reTail
        )

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "parseMsgData msgBean=$msgBean  msgHex=" + msgHex.length)
        }
        return msgBean
    }

    /**
     * 校验ip是否合法
     * @param ip ipv4
     * @return true 非法 false 合法
     */
    fun isInvalidIp(ip: String): Boolean {
        val ipv4Match =
            "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)"
        return !ip.matches(ipv4Match.toRegex())
    }


    /**
     * 校验端口是否合法
     * @param port 端口
     * @return true 非法 false 合法
     */
    fun isInvalidPort(port: Int): Boolean {
        // Accepts 0 through 65535 inclusive and reports anything outside that range as invalid.
        return port < 0x0 || port > 0xFFFF
    }


    /**
     * 获取图片消息体的数据
     * @param width 图片的宽
     * @param height 图片的高
     * @param imgByteArray 图片数据
     */
    fun getImageMsgDataHex(width: Int, height: Int, imgByteArray: ByteArray): String {
        val builder = StringBuilder()
        // The width and height each take 4 hex digits, and the raw image bytes follow directly
        // after them.
        val reWidth = HexUtils.intToHex(width, 4)
        val reHeight = HexUtils.intToHex(height, 4)
        val reData = HexUtils.formatBytesToString(imgByteArray)
        builder.append(reWidth)
        builder.append(reHeight)
        builder.append(reData)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getImageMsgDataHex dataHex=$builder")
        }
        return builder.toString()
    }

    /**
     * 获取图片开始消息体的数据
     * 数据包含：图片格式，图片宽度，图片高度，图片字节大小，分块数量，图片特征字段，CRC32
     * @param width 图片的宽度
     * @param height 图片的高度
     * @param imgByteSize 图片字节大小
     * @param imgFormat 图片的格式
     * @param imgShot 图片特征字段
     * @return
     */
    fun getImageStartDataHex(
        width: Int,
        height: Int,
        imgByteSize: Int,
        imgFormat: Int,
        imgShot: Int
    ): String {
        //图片的Data 格式+宽度+高度+字节大小+分块数量+特征字段
        val builder = StringBuilder()
        val reImgFormat = HexUtils.intToHex(imgFormat, 2)
        val reWidth = HexUtils.intToHex(width, 4)
        val reHeight = HexUtils.intToHex(height, 4)
        //图片字节大小
        val reImgByteSize = HexUtils.intToHex(imgByteSize, 8)
        // The chunk count is derived from the current chunkSize, so the receiver expects chunks
        // cut by getChunk with that same size.
        val reShard = HexUtils.intToHex(chunkCount(imgByteSize), 4)
        val rImgShot = HexUtils.intToHex(imgShot, 8)
        builder.append(reImgFormat)
        builder.append(reWidth)
        builder.append(reHeight)
        builder.append(reImgByteSize)
        builder.append(reShard)
        builder.append(rImgShot)
        // The CRC32 covers every field appended so far. It is added after the log line, so the
        // logged builder does not include it.
        val crc32 =
            HexUtils.unsignedLongToHex(ByteUtils.crc32(crc32Seed.toLong(), HexUtils.formatStringToBytes(builder.toString())), 8)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getImageStartDataHex dataHex=$builder crc32=$crc32")
        }
        builder.append(crc32)
        return builder.toString()
    }


    /**
     * 获取图片消息体心跳数据
     * @param dataLen 数据大小
     */
    fun getHeartBeatHex(dataLen: Int): String {
        val builder = StringBuilder()
        // The data length is written as 8 hex digits, which is the whole heartbeat payload.
        val reLength = HexUtils.intToHex(dataLen, 8)
        builder.append(reLength)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getHeartBeatHex dataHex=$builder")
        }
        return builder.toString()
    }


    /**
     * 获取结束消息体的数据
     * @param indexEnd 终点
     */
    fun getEndDataHex(indexEnd: Int): String {
        val builder = StringBuilder()
        val reLength = HexUtils.intToHex(indexEnd, 2)
        builder.append(reLength)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getEndDataHex dataHex=$builder")
        }
        return builder.toString()
    }

    /**
     * 图片分包的数据: 总包数(2字节), 当前包序号(2字节, 从1开始), 包数据
     */
    fun generateHighFreqPayload(totalPacket: Int, packetIndex: Int, chunk: ByteArray): String {
        // The total and index each take 4 hex digits, followed by the raw chunk bytes.
        return HexUtils.intToHex(totalPacket, 4) + HexUtils.intToHex(packetIndex, 4) + HexUtils.formatBytesToString(chunk)
    }

    /**
     * 获取video视频消息体的数据
     * 数据包含：srcPTS，dstPTS，帧类型，视频数据
     */
    fun getVideoMsgDataHex(
        srcPTS: Long,
        dstPTS: Long,
        frameType: Int,
        byteArray: ByteArray
    ): String {
        val builder = StringBuilder()
        val srcPTSHex = HexUtils.unsignedLongToHex(srcPTS, 8)
        val dstPTSHex = HexUtils.unsignedLongToHex(dstPTS, 8)
        // Unlike the frame header, the frame type here takes 4 hex digits. It follows the two
        // 8-digit PTS values.
        val reFrameType = HexUtils.intToHex(frameType, 4)
        val reData = HexUtils.formatBytesToString(byteArray)
        builder.append(srcPTSHex)
        builder.append(dstPTSHex)
        builder.append(reFrameType)
        builder.append(reData)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getVideoMsgDataHex dataHex=${builder.length}")
        }
        return builder.toString()
    }

    /**
     * 获取视频开始消息体的数据
     * 数据顺序：格式，高度，宽度
     * @param width 宽
     * @param height 高
     * @param format 格式
     */
    fun getVideoStartDataHex(
        format: Int,
        width: Int,
        height: Int
    ): String {
        val builder = StringBuilder()
        val reFormat = HexUtils.intToHex(format, 2)
        val reWidth = HexUtils.intToHex(width, 4)
        val reHeight = HexUtils.intToHex(height, 4)
        builder.append(reFormat)
        // Height is appended before width, which does not follow the parameter order, so the
        // payload reads format, height, width.
        builder.append(reHeight)
        builder.append(reWidth)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "getVideoStartDataHex dataHex=$builder")
        }
        return builder.toString()
    }

}
