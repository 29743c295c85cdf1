/*
 * Immutable record of one protocol field, holding its key, length, type name and raw value string,
 * with toString for logging.
 */
package com.vallaren.blesdk.ble.protocol;

import androidx.annotation.NonNull;

/**
 * <p>
 * 原始数据及翻译
 * </p>
 */

public class FieldData {


    /**
     * 该字段在协议中的key
     */
    public final int id;

    /**
     * 该字段的L
     */
    public final int length;

    /**
     * 该字段的V原始数据
     */
    public final String value;

    /**
     * 该字段的数据类型
     */
    public final String type;

    public FieldData(int id, int length, @NonNull String type, @NonNull String value) {
        if (type.length() < 0) {
            throw new IllegalArgumentException("The field length must not be less than 0.");
        }
        this.id = id;
        // A negative length is stored as 0. The @NonNull annotations are not checked at run time.
        this.length = Math.max(length, 0);
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "NormalVarLenCmdDataField:{id:" + id + ", length:" + length + ", type:" + type + ", value:" + value + "}";
    }

}
