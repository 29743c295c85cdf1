/*
 * Wraps a list of FieldData as a ProtocolValue with length 3. The list is kept by reference, so
 * the caller's later changes show through getFields.
 */
package com.vallaren.blesdk.ble.protocol;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 多个字段类型
 */
public class FieldListValue extends  ProtocolValue{

    private final List<FieldData> fields;
    public FieldListValue(@NonNull List<FieldData> fields){
        this.fields = fields;
        this.length = CmdConstants.VALUE_3;
    }

    public List<FieldData> getFields(){
        return fields;
    }
}
