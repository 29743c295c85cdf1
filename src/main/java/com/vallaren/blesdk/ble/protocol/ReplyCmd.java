/*
 * Codec whose encode and decode both return the request's label unchanged.
 */
package com.vallaren.blesdk.ble.protocol;

/**
 * 编码与解码均直接使用请求的标签
 */
public class ReplyCmd extends ProtocolCodec {

    @Override
    public String encode(CommandRequest request) {
        return request.getLabel();
    }

    @Override
    public String decode(CommandRequest request) {
        return request.getLabel();
    }
}
