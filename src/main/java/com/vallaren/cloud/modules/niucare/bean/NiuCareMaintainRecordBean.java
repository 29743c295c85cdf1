/*
 * One row of the list that MaintainRecordAdapter draws: the adapter reads process, serviceType,
 * appointmentTime, serviceStation, reportId and isCanComment, and hands the whole bean back
 * through its listener on taps. Accessors only store and return; unset strings stay null, and the
 * adapter shows them as empty text, or "-" for the time.
 */
package com.vallaren.cloud.modules.niucare.bean;

/**
 * A care booking of the user's care list: the order, its state (process: 0 cancelled, 1 booked,
 * 2 in service, 3 finished, 4 and 5 booked again), the vehicle and the store.
 */
public class NiuCareMaintainRecordBean {

    private String id;
    private String serviceOrderId;
    /**
     * The adapter keys its label and buttons on this: 0 to 5 each have a label, and any other
     * value shows no state text and no buttons.
     */
    private int process;
    private String serviceType;
    private String appointmentTime;
    private String sn;
    private String scooterName;
    private String serviceStationId;
    private String serviceStation;
    /**
     * The report button needs this together with process 2 or 3; null or empty hides it.
     */
    private String reportId;
    /**
     * Only matters while process is 2; the adapter ignores it in every other state.
     */
    private boolean isCanComment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getScooterName() {
        return scooterName;
    }

    public void setScooterName(String scooterName) {
        this.scooterName = scooterName;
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

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public boolean isCanComment() {
        return isCanComment;
    }

    public void setCanComment(boolean isCanComment) {
        this.isCanComment = isCanComment;
    }

}
