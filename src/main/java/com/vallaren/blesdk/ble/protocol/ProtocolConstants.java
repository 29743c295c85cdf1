/*
 * Shared charset names, hex-encoding markers and numeric type names. Both hex markers hold the
 * same string, and the type names are the ones DataField uses to infer byte lengths.
 */
package com.vallaren.blesdk.ble.protocol;

public interface ProtocolConstants {
    String CHARSET_ASCII = "US-ASCII";
    String CHARSET_UTF8 = "UTF-8";

    /**
     * 十六进制编码
     */
    String ENCODING_HEX = "HEX";

    /**
     * 旧的十六进制编码
     */
    @Deprecated
    String ENCODING_HEX_LEGACY = "HEX";


    String TYPE_F32 = "F32";
    String TYPE_F64 = "F64";
    String TYPE_S8 = "S8";
    String TYPE_U8 = "U8";
    String TYPE_S16 = "S16";
    String TYPE_U16 = "U16";
    String TYPE_S32 = "S32";
    String TYPE_U32 = "U32";

}
