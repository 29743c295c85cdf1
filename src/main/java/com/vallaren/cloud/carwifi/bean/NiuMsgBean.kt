/*
 * Holds one hex-framed packet as plain mutable fields, with defaults for header, length and tail,
 * so a caller only needs to fill in frame type, type, index and payload. Nothing here checks the
 * fields against each other: length and crc keep whatever is assigned and are never derived from
 * data. toString is for logging and hides long payloads.
 */
package com.vallaren.cloud.carwifi.bean

import app.codec.HexUtils

/**
 * 16进制包数据
 */
class NiuMsgBean {
    /* 包头：0x5AA5 */
    var header: String = "5AA5"

    /* 包长度：0x000A */
    var length: Int = 10

    /* 帧类型 */
    var frameType: Int = 0

    /* 类型 */
    var type: Int = 0

    /* 帧序号 */
    var frameIndex: Int = 0

    // 存放数据
    var data: ByteArray

    /*校验*/
    var crc: String = ""

    /*包尾*/
    var tail: String = "96"

    var needResp: Boolean = false

    /** The car's TCP service (its port) the message is for; the vendor session sets it. */
    var scid: Int = 0

    /**
     * Starts with an empty payload so data is never left unset; every other field keeps its
     * default.
     */
    constructor() {
        data = ByteArray(0)
    }

    constructor(data: ByteArray) {
        this.data = data
    }

    /**
     * Sets every field except needResp and scid, which stay false and 0.
     */
    constructor(
        header: String,
        length: Int,
        frameType: Int,
        type: Int,
        frameIndex: Int,
        data: ByteArray,
        crc: String,
        tail: String
    ) {
        this.header = header
        this.length = length
        this.frameType = frameType
        this.type = type
        this.frameIndex = frameIndex
        this.data = data
        this.crc = crc
        this.tail = tail
    }

    override fun toString(): String {
        var hexData = HexUtils.formatBytesToString(data)
        // The check is on the length of the formatted hex string, not the byte count, so any text
        // over 200 characters is replaced by the placeholder.
        if (hexData.length > 200) { //太长且无用的数据，不打印出来
            hexData = "more 200"
        }
        return "MsgBean(header='$header', length=$length, frameType=$frameType, type=$type, frameIndex=$frameIndex, data=$hexData, " +
                "crc='$crc', tail='$tail , needResp='$needResp')"
    }
}
