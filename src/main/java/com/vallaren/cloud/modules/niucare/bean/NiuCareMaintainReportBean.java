/*
 * Holds a report as nested plain types: the report has a list of Maintenance groups, each group a
 * list of Item checks, plus one Feedback with text and image links. Item carries the same four
 * texts a check row of ReportAdapter shows: name, result, colour and note. Accessors only store
 * and return, and lists stay null when unset, so loops over maintenanceList, itmes or images need
 * a null check first.
 */
package com.vallaren.cloud.modules.niucare.bean;

import java.util.List;

/**
 * A care service's report: the vehicle and service, the checks done in groups, and the
 * technician's feedback with photos.
 */
public class NiuCareMaintainReportBean {

    private String sku;
    private String mileage;
    /**
     * Named with an underscore, unlike its neighbours, and so are getCarframe_id and
     * setCarframe_id; renaming the field alone leaves the accessors on the old name.
     */
    private String carframe_id;
    private String serviceType;
    private String serviceStationName;
    /**
     * A number with no unit given here; 0 when not set.
     */
    private long endTime;
    /**
     * Groups in list order; null if never set.
     */
    private List<Maintenance> maintenanceList;
    private Feedback feedback;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCarframe_id() {
        return carframe_id;
    }

    public void setCarframe_id(String carframe_id) {
        this.carframe_id = carframe_id;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceStationName() {
        return serviceStationName;
    }

    public void setServiceStationName(String serviceStationName) {
        this.serviceStationName = serviceStationName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Maintenance> getMaintenanceList() {
        return maintenanceList;
    }

    public void setMaintenanceList(List<Maintenance> maintenanceList) {
        this.maintenanceList = maintenanceList;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    /**
     * One group of checks under its title.
     */
    public static class Maintenance {

        private String mainName;
        /**
         * Read and written through getItmes and setItmes under the same spelling, which a
         * name-based mapper matches exactly.
         */
        private List<Item> itmes;

        public String getMainName() {
            return mainName;
        }

        public void setMainName(String mainName) {
            this.mainName = mainName;
        }

        public List<Item> getItmes() {
            return itmes;
        }

        public void setItmes(List<Item> itmes) {
            this.itmes = itmes;
        }
    }

    /**
     * One check: its name, result, the colour the result is shown in, and a note.
     */
    public static class Item {

        private String itemName;
        private String result;
        /**
         * Colour as text; ReportAdapter's check row reads such text with or without a leading #,
         * and falls back to its default colour when the text cannot be read.
         */
        private String color;
        /**
         * A note that may be empty; ReportAdapter hides a check row's note when its desc is empty.
         */
        private String desc;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * The technician's words and photos.
     */
    public static class Feedback {

        private String desc;
        /**
         * Image links, one per photo; null when never set.
         */
        private List<String> images;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }

}
