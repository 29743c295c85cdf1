package com.vallaren.cloud.modules.niucare.bean;

import java.util.List;

/**
 * One day of the booking calendar: whether it can be booked (and why not), whether it is the
 * default day, and its time slots (grouped under morning and afternoon titles once shown).
 */
public class NiuCareReservationTime {

    private long time;
    private boolean validation = true;
    private boolean isCanAppointment;
    private String notAppointmentDesc;
    private boolean isDefaultDate;
    private List<BookTime> timesList;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getValidation() {
        return validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public boolean isCanAppointment() {
        return isCanAppointment;
    }

    public void setCanAppointment(boolean isCanAppointment) {
        this.isCanAppointment = isCanAppointment;
    }

    public String getNotAppointmentDesc() {
        return notAppointmentDesc;
    }

    public void setNotAppointmentDesc(String notAppointmentDesc) {
        this.notAppointmentDesc = notAppointmentDesc;
    }

    public boolean isDefaultDate() {
        return isDefaultDate;
    }

    public void setDefaultDate(boolean isDefaultDate) {
        this.isDefaultDate = isDefaultDate;
    }

    public List<BookTime> getTimesList() {
        return timesList;
    }

    public void setTimesList(List<BookTime> timesList) {
        this.timesList = timesList;
    }

    /**
     * A time slot of the day ("am" or "pm" part), or a group title row when titleLabel is set.
     */
    public static class BookTime {

        private String id;
        private String timeRange;
        private String dayPart;
        private String titleLabel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(String timeRange) {
            this.timeRange = timeRange;
        }

        public String getDayPart() {
            return dayPart;
        }

        public void setDayPart(String dayPart) {
            this.dayPart = dayPart;
        }

        public String getTitleLabel() {
            return titleLabel;
        }

        public void setTitleLabel(String titleLabel) {
            this.titleLabel = titleLabel;
        }
    }

}
