/*
 * Holds one booking order as a plain serializable value whose accessors only store and return,
 * with no checks and no derived values. The whole instance can be written out only if serviceData
 * can be too, and RepairServiceOrderDetailBean, its Detail and ServiceOrderComment all implement
 * Serializable. Every field left unset stays null, or 0 for process and the two times.
 */
package com.vallaren.cloud.modules.niucare.bean;

import com.vallaren.cloud.modules.maintenance.bean.RepairServiceOrderDetailBean;

import java.io.Serializable;

/**
 * A care (maintenance) booking order: its number, state (process: 0 cancelled, 1 booked,
 * 2 in service, 3 finished, 4 and 5 booked again), the vehicle, the booked time and the service record.
 */
public class NiuCareMaintainOrderDetails implements Serializable {

    private String id;
    private String serviceNo;
    /**
     * 0 when unset, which reads the same as the cancelled state, so this field alone cannot tell
     * the two apart.
     */
    private int process;
    private String serviceType;
    /**
     * Kept as text, unlike createTime and updateTime, which are longs; nothing here parses it.
     */
    private String appointmentTime;
    /**
     * A number with no unit given here; 0 when the value was never set.
     */
    private long createTime;
    private long updateTime;
    /**
     * payment and mileage are text, so their format is whatever the data carried; nothing here
     * parses them.
     */
    private String payment;
    private String sn;
    private String scooterSku;
    private String scooterName;
    private String mileage;
    private String reportId;
    private String serviceStationId;
    /**
     * The nested service record and comment; may be null, so check it before calling getDetail or
     * getComment.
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

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getServiceStationId() {
        return serviceStationId;
    }

    public void setServiceStationId(String serviceStationId) {
        this.serviceStationId = serviceStationId;
    }

    public RepairServiceOrderDetailBean getServiceData() {
        return serviceData;
    }

    public void setServiceData(RepairServiceOrderDetailBean serviceData) {
        this.serviceData = serviceData;
    }

}
