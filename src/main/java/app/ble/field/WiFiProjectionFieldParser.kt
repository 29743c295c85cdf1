/*
 * Walks a hex string as a run of type-tagged records and collects their decoded values into a map.
 * After checking length and header, it reads one type byte at a time and gets that type's byte
 * width and format from lookupFieldType. It passes the value chars that follow to
 * BleCodec.decodeHexValue. An unknown type or a value running past the end stops the walk, and
 * what was read so far is kept.
 */
package app.ble.field

import com.vallaren.blesdk.ble.BleCodec
import com.vallaren.blesdk.ble.protocol.FieldData
import com.vallaren.log.NiuLog

/**
 * WiFi投影字段解析器
 * 负责解析 WiFi 投影的 HEX 数据为字段 Map
 */
object WiFiProjectionFieldParser {

    // 字段类型
    const val FIELD_TYPE_HEX = 1     // HEX 类型（4字节）
    const val FIELD_TYPE_U8_A = 2    // U8 类型（1字节）
    const val FIELD_TYPE_U8_B = 3
    const val FIELD_TYPE_U8_C = 4
    const val FIELD_TYPE_U8_D = 5
    const val FIELD_TYPE_U8_E = 6

    /**
     * 解析 WiFi投影功能数据
     * 数据开头会有 NW 标识（4E57）
     *
     * @param hex 原始 HEX 字符串
     * @return 解析后的字段 Map
     */
    fun parseWiFiProjectionHex(hex: String): HashMap<Int, String> {
        val dataMap = HashMap<Int, String>()
        if (hex.length < 80) {
            NiuLog.warn("WiFiProjectionField", "length is not enough")
            return dataMap
        }

        val pass = hex.startsWith("4e57") || hex.startsWith("4E57")
        if (!pass) {
            NiuLog.warn("WiFiProjectionField", "db_wifi_projection_info header is not 'NW'")
            return dataMap
        }

        // Reading starts at hex char 6, so the first three bytes are skipped: the two header bytes
        // and one more.
        var index = 6
        do {
            if (index + 2 > hex.length) {
                break
            }
            val typeHex = hex.substring(index, index + 2)
            val fieldType = typeHex.toInt(16)
            val fieldData = lookupFieldType(fieldType)
            if (fieldData == null) {
                break
            }

            if (index + 2 + (fieldData.length * 2) > hex.length) {
                break
            }
            dataMap[fieldData.id] = BleCodec.decodeHexValue(hex.substring(index + 2, index + 2 + (fieldData.length * 2)), fieldData.type)

            // Each record takes 2 chars for the type plus twice its byte width. A type-1 record at
            // index 6 is 4 bytes wide, which moves index to 16; a following type-2 record moves it
            // to 20.
            index += 2 + (fieldData.length * 2)
        } while (index < hex.length)

        if (NiuLog.isPrinterSet()) {
            NiuLog.warn("WiFiProjectionField", "parseWiFiProjectionField dataMap=$dataMap")
        }
        return dataMap
    }

    /**
     * 查找字段类型
     */
    fun lookupFieldType(fieldType: Int): FieldData? {
        when (fieldType) {
            FIELD_TYPE_HEX -> {
                return FieldData(fieldType, 4, "HEX", "")
            }
            FIELD_TYPE_U8_A, FIELD_TYPE_U8_B, FIELD_TYPE_U8_C, FIELD_TYPE_U8_D, FIELD_TYPE_U8_E -> {
                return FieldData(fieldType, 1, "U8", "")
            }
            else -> return null
        }
    }
}
