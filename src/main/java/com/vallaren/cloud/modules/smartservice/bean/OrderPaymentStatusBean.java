package com.vallaren.cloud.modules.smartservice.bean;

/**
 * A paid order's state: status "PAID" once paid, "TIMEOUT_CLOSED" when it closed unpaid (desc says why);
 * anything else is still waiting.
 */
public class OrderPaymentStatusBean {

    private String status;
    private String desc;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
