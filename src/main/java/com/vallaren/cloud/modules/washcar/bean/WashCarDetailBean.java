/*
 * Plain Serializable holder for one wash order's detail. Each field is set and read only through
 * its own getter and setter, with no checks, defaults or derived values, so a field holds whatever
 * the caller or the deserializer put there. Serializing an instance also serializes the nested
 * serviceData, which then has to be Serializable itself unless it is null.
 */
package com.vallaren.cloud.modules.washcar.bean;

import com.vallaren.cloud.modules.maintenance.bean.RepairServiceOrderDetailBean;

import java.io.Serializable;

/**
 * A car wash booking order: its number, state (process: 0 cancelled, 1 booked, 2 washed, 3
 * finished, 4 and 5 booked again), the vehicle, the store, the booked time and the service record.
 */
public class WashCarDetailBean implements Serializable {

    private String id;
    private String serviceNo;
    private String serviceOrderId;
    /**
     * An int, so an instance whose process was never set reports 0, which the class comment reads
     * as cancelled rather than as unknown.
     */
    private int process;
    private String serviceType;
    /**
     * Kept as text and never parsed here, unlike createTime and updateTime, which are longs.
     */
    private String appointmentTime;
    /**
     * A long that defaults to 0 when the source gives no value; this class fixes no unit for it.
     */
    private long createTime;
    private long updateTime;
    private String payment;
    private String sn;
    private String scooterSku;
    private String scooterName;
    private String couponSkuId;
    private String serviceStationId;
    /**
     * The field keeps the is prefix while the setter drops it (setCanUpdateAppointment). Code that
     * binds by field name and code that binds by bean accessors therefore see different property
     * names for the same flag.
     */
    private boolean isCanUpdateAppointment;
    /**
     * May be null. getServiceData returns the stored reference itself, so changes made through it
     * show up in this order.
     */
    private RepairServiceOrderDetailBean serviceData;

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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getScooterSku() {
        return scooterSku;
    }

    public void setScooterSku(String scooterSku) {
        this.scooterSku = scooterSku;
    }

    public String getScooterName() {
        return scooterName;
    }

    public void setScooterName(String scooterName) {
        this.scooterName = scooterName;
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

    public boolean isCanUpdateAppointment() {
        return isCanUpdateAppointment;
    }

    public void setCanUpdateAppointment(boolean isCanUpdateAppointment) {
        this.isCanUpdateAppointment = isCanUpdateAppointment;
    }

    public RepairServiceOrderDetailBean getServiceData() {
        return serviceData;
    }

    public void setServiceData(RepairServiceOrderDetailBean serviceData) {
        this.serviceData = serviceData;
    }

}
