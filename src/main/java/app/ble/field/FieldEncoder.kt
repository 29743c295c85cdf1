/*
 * Maps a numeric field type and its string value to a FieldData. The four text types carry their
 * UTF-8 byte length and a "UTF-8" tag, three others carry a fixed length of 1 and a "U8" tag, and
 * any other type gives null.
 */
package app.ble.field

import com.vallaren.blesdk.ble.protocol.FieldData

/**
 * 字段编码器
 * 将字段值编码为 FieldData
 */
object FieldEncoder {

    fun encodeField(type: Int, fieldValue: String): FieldData? {
        when (type) {
            TYPE_STRING_A,
            TYPE_STRING_B,
            TYPE_UTF8_LONG,
            TYPE_UTF8_SHORT -> {
                // Length counts bytes, not characters: "héllo" gives 6, since é takes two UTF-8
                // bytes.
                return FieldData(type, 
                    if (fieldValue.isEmpty()) 0 else fieldValue.toByteArray(Charsets.UTF_8).size, 
                    "UTF-8", fieldValue)
            }
            TYPE_BYTES_A,
            TYPE_BYTES_B,
            TYPE_U8_STRING -> {
                return FieldData(type, 1, "U8", fieldValue)
            }
        }
        return null
    }

    // 字段类型常量
    const val TYPE_FLAG = 1
    const val TYPE_U16 = 2
    const val TYPE_U24 = 3
    const val TYPE_U32 = 4
    const val TYPE_U40 = 5
    const val TYPE_U48 = 6
    const val TYPE_STRING_ARRAY = 10

    const val TYPE_HEX_PREFIX = 1
    const val TYPE_U8_STRING = 9
    const val TYPE_STRING_A = 10
    const val TYPE_STRING_B = 11
    const val TYPE_BYTES_A = 12
    const val TYPE_BYTES_B = 13
    const val TYPE_UTF8_LONG = 20
    const val TYPE_UTF8_SHORT = 21
}
