package com.vallaren.cloud.modules.smartservice.bean;

/**
 * The order made for a smart service purchase: its id and the product bought.
 */
public class OrderCreatedOrderBean {

    private String orderId;
    private String productName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
