package com.vallaren.cloud.modules.maintenance.bean;

/**
 * The service order an online repair request made (its number opens the order).
 */
public class ServiceOrderDetailInfo {

    private String no;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

}
