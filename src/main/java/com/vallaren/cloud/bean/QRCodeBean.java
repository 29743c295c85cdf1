/*
 * Holds the result of looking up a scanned code's content as two strings, qrType and value, both
 * null until set or parsed in.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 二维码内容的查询结果
 */
public class QRCodeBean implements Serializable {

    private String qrType;
    private String value;

    public String getQrType() { return qrType; }
    public void setQrType(String qrType) { this.qrType = qrType; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
