/*
 * An immutable description of one protocol data field: name, code, type string, byte length and an
 * optional value. The factories either take the length directly or infer it from the type. The
 * constructor rejects an empty name, code or type and any length that is not positive, and stores
 * a null value as an empty string.
 */
package com.vallaren.blesdk.ble.protocol;

public final class DataField {
    public final String name;
    public final String code;
    public final String type;
    public final String value;
    public final int length;

    public static DataField create(String name, String code, int length, String type) {
        return new DataField(name, code, length, type);
    }

    public static DataField createWithValue(String name, String code, int length, String type, String value) {
        return new DataField(name, code, length, type, value);
    }

    /**
     * The length comes from the type, so U16 gives 2 and F64 gives 8. A type without a fixed size
     * throws.
     */
    public static DataField createInferred(String name, String code, String type) {
        return new DataField(name, code, inferLength(type), type);
    }


    public static DataField createInferredWithValue(String name, String code, String type, String value) {
        return new DataField(name, code, inferLength(type), type, value);
    }


    public DataField(String name, String code, int length, String type){
        this(name, code, length, type, "");
    }

    public DataField(String name, String code, int length, String type, String value) {
        // Null and empty strings are both rejected, each with its own message.
        if (name == null || name.length() == 0)
            throw new IllegalArgumentException("Name is null/empty");
        if (code == null || code.length() == 0)
            throw new IllegalArgumentException("Code is null/empty");
        if (type == null || type.length() == 0)
            throw new IllegalArgumentException("Type is null/empty");
        // Zero is rejected as well as negative lengths.
        if (length <= 0)
            throw new IllegalArgumentException("Length should not be less than 0");
        // A null value becomes an empty string, so value is never null.
        if (value == null) value = "";

        this.name = name;
        this.code = code;
        this.length = length;
        this.type = type;
        this.value = value;
    }

    private static int inferLength(String type){
        // A null type throws NullPointerException from this switch, before the constructor's own
        // check is reached. Unlisted types such as HEX throw IllegalArgumentException.
        switch (type){
            case ProtocolConstants.TYPE_S8:
            case ProtocolConstants.TYPE_U8: return 1;
            case ProtocolConstants.TYPE_S16:
            case ProtocolConstants.TYPE_U16: return 2;
            case ProtocolConstants.TYPE_F32:
            case ProtocolConstants.TYPE_S32:
            case ProtocolConstants.TYPE_U32: return 4;
            case ProtocolConstants.TYPE_F64: return 8;

            default:
                throw new IllegalArgumentException("Unable to infer the length of " + type);
        }
    }

    @Override
    public String toString() {
        return "DataField:" +
                "{name:" + name +
                ", code:" + code +
                ", type:" + type +
                ", length:" + length +
                ", value:" + value +
                '}';
    }
}
