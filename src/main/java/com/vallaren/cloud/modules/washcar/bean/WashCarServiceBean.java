/*
 * Plain list-row holder for a wash booking, read and written only through getters and setters with
 * no logic. Unlike WashCarDetailBean it does not implement Serializable, so it cannot go through
 * Java serialization as it stands. It carries the store's name as well as its id, and a picture,
 * which the detail bean lacks.
 */
package com.vallaren.cloud.modules.washcar.bean;

/**
 * A car wash booking in the user's service list: the order, its state, the vehicle (sn, sku,
 * picture) and the store.
 */
public class WashCarServiceBean {

    private String id;
    private String serviceNo;
    private String serviceOrderId;
    /**
     * An int, so an unset value reads as 0.
     */
    private int process;
    private String sn;
    /**
     * Named sku here where the detail bean uses scooterSku. Code that copies between the two beans
     * has to map the names by hand.
     */
    private String sku;
    private String img;
    private String couponSkuId;
    private String serviceStationId;
    /**
     * The store's display text, kept separate from serviceStationId; neither one is derived from
     * the other.
     */
    private String serviceStation;
    /**
     * As in the detail bean, the field name keeps is while the setter is setCanUpdateAppointment.
     */
    private boolean isCanUpdateAppointment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCouponSkuId() {
        return couponSkuId;
    }

    public void setCouponSkuId(String couponSkuId) {
        this.couponSkuId = couponSkuId;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public String getServiceStation() {
        return serviceStation;
    }

    public void setServiceStation(String serviceStation) {
        this.serviceStation = serviceStation;
    }

    public boolean isCanUpdateAppointment() {
        return isCanUpdateAppointment;
    }

    public void setCanUpdateAppointment(boolean isCanUpdateAppointment) {
        this.isCanUpdateAppointment = isCanUpdateAppointment;
    }

}
