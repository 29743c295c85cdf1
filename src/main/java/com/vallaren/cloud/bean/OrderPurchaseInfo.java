/*
 * Holds the payment parameters of a placed order as a plain Object, which the caller casts before
 * use.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 下单结果：交给支付的参数
 */
public class OrderPurchaseInfo implements Serializable {

    private Object payInfo;

    public Object getPayInfo() { return payInfo; }
    public void setPayInfo(Object payInfo) { this.payInfo = payInfo; }
}
