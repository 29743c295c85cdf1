package com.vallaren.cloud.modules.niucare.bean;

/**
 * The answer to a purchase: the order to pay and what the payment app needs.
 */
public class NiucarePurchaseInfo {

    private String orderId;
    private Object payInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Object getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(Object payInfo) {
        this.payInfo = payInfo;
    }

}
