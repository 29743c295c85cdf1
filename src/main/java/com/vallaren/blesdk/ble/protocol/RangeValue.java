/*
 * Value with a fixed kind and two mutable bounds, both 0 until set.
 */
package com.vallaren.blesdk.ble.protocol;

/**
 * 范围类型
 */
public class RangeValue extends  ProtocolValue{
    private final int kind;
    private int first;
    private int second;

    public RangeValue(int kind){
        super();
        this.kind = kind;
    }

    /**
     * Always 16. Nothing checks that first and second are ordered.
     */
    @Override
    public final int getLength() {
        return CmdConstants.VALUE_16;
    }

    public int getSecond() {
        return second;
    }

    public int getKind() {
        return kind;
    }

    public int getFirst() {
        return first;
    }

    public void setSecond(int second){
        this.second = second;
    }

    public void setFirst(int first){
        this.first = first;
    }
}
