/*
 * Holds the reply that a care booking is built from, in three parts: the vehicle's care state, the
 * coupon to apply and the list of maintenance items. Only scootorList starts non-null, as an empty
 * ScootorInfo, so reading its fields before the reply is set gives nulls and false rather than a
 * crash. couponList and maintenanceItems stay null until their setters run, so readers must check
 * them. Every accessor is a plain getter or setter with no checks or copies, so a caller that
 * keeps a list it passed in shares it with this object.
 */
package com.vallaren.cloud.modules.niucare.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a care booking starts from (v5/niu_care/reservation): the vehicle's care state and any
 * booking it has, the coupon to use, and the maintenance items of the service.
 */
public class NiuCareMaintainReservationData {

    /**
     * Starts as an empty ScootorInfo, so getScootorList() returns non-null until a setter replaces
     * it; setScootorList(null) removes that guarantee.
     */
    private ScootorInfo scootorList = new ScootorInfo();
    /**
     * Nothing here defaults this field; it stays null until setCouponList is called.
     */
    private CouponInfo couponList;
    /**
     * Typed as ArrayList rather than List, so setMaintenanceItems only accepts an ArrayList; null
     * until set.
     */
    private ArrayList<MaintenanceItem> maintenanceItems;

    public ScootorInfo getScootorList() {
        return scootorList;
    }

    public void setScootorList(ScootorInfo scootorList) {
        this.scootorList = scootorList;
    }

    public CouponInfo getCouponList() {
        return couponList;
    }

    public void setCouponList(CouponInfo couponList) {
        this.couponList = couponList;
    }

    public ArrayList<MaintenanceItem> getMaintenanceItems() {
        return maintenanceItems;
    }

    public void setMaintenanceItems(ArrayList<MaintenanceItem> maintenanceItems) {
        this.maintenanceItems = maintenanceItems;
    }

    /**
     * The vehicle's care state: the sku of its care service, whether it is booked (time, slot,
     * store), and its mileage with the service it is due for.
     */
    public static class ScootorInfo {

        private String niuCareSkuId;
        /**
         * The accessors are named isAppointment() and setAppointment(), so under bean naming the
         * property is appointment, not the field name isAppointment.
         */
        private boolean isAppointment;
        /**
         * The time, the slot and station ids and the mileage are all kept as strings, so any
         * parsing into numbers or dates is left to whoever reads them.
         */
        private String appointmentTime;
        private String timeRangeId;
        private String serviceStationId;
        private String serviceStation;
        private String mileage;
        private String supportService;

        public String getNiuCareSkuId() {
            return niuCareSkuId;
        }

        public void setNiuCareSkuId(String niuCareSkuId) {
            this.niuCareSkuId = niuCareSkuId;
        }

        public boolean isAppointment() {
            return isAppointment;
        }

        public void setAppointment(boolean isAppointment) {
            this.isAppointment = isAppointment;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getTimeRangeId() {
            return timeRangeId;
        }

        public void setTimeRangeId(String timeRangeId) {
            this.timeRangeId = timeRangeId;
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

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getSupportService() {
            return supportService;
        }

        public void setSupportService(String supportService) {
            this.supportService = supportService;
        }
    }

    /**
     * The usable care coupon the booking takes by default.
     */
    public static class CouponInfo {

        private String couponId;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }
    }

    /**
     * One maintenance item of the service.
     */
    public static class MaintenanceItem {

        private String name;
        private String desc;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

}
