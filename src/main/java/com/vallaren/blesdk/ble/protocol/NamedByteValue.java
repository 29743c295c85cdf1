/*
 * Pairs a name with a value held in one byte: values above 0xFF are clamped, so 300 becomes 255.
 */
package com.vallaren.blesdk.ble.protocol;

import androidx.annotation.NonNull;

/**
 * 自定义名称及单独字段
 */
public class NamedByteValue extends ProtocolValue {
    private final int value;
    private final String name;
    public NamedByteValue(@NonNull String name, int value){
        this.name = name;
        // 取值限制在一个字节内，负数按 1 处理
        if(value < 0){
            value = 0x01;
        }else if(value > 0xFF){
            value = 0xFF;
        }
        this.value = value;
    }

    /**
     * Fixed at 15 no matter what the inherited length field holds.
     */
    @Override
    public final int getLength() {
        return CmdConstants.VALUE_15;
    }

    public int getValue(){
        return value;
    }

    public String getName() {
        return name;
    }
}
