/*
 * Command made of DataField entries; both constructors set the length to 1. The list may be null
 * until setFields is called, and it is kept by reference.
 */
package com.vallaren.blesdk.ble.protocol;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 由多个域数据组成的指令
 */
public class ProtocolFrame extends ProtocolValue {
    /**
     * 域数据
     */
    private List<DataField> fields;

    public ProtocolFrame(){
        this.length = CmdConstants.VALUE_1;
    }

    public ProtocolFrame(List<DataField> fields){
        this.fields = fields;
        this.length = CmdConstants.VALUE_1;
    }

    public List<DataField> getFields(){
        return fields;
    }

    public void setFields(List<DataField> fields) {
        this.fields = fields;
    }

    @Nullable
    public DataField findField(String code) {
        // A null or empty list simply means no match, so callers get null rather than an
        // exception.
        if (fields == null || fields.isEmpty()) {
            return null;
        }
        for (DataField field : fields) {
            // The first field in list order with an equal code wins. code must be non-null because
            // equals is called on it.
            if (code.equals(field.code)) {
                return field;
            }
        }
        return null;
    }
}
