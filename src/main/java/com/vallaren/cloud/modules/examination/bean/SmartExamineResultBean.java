/*
 * Maps one examination result payload read through fastjson. Three fields take the keys
 * mileage_total, use_day and time instead of their field names. The items list holds the per-check
 * entries as the nested Item type. Scalar fields start at zero or an empty string, while the list
 * has no default and stays null unless set.
 */
package com.vallaren.cloud.modules.examination.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class SmartExamineResultBean {

    private String id = "";

    @JSONField(name = "mileage_total")
    private int totalMileage = 0;

    @JSONField(name = "use_day")
    private int usageDay = 0;

    @JSONField(name = "time")
    private long lastExamineTime = 0;

    private int score;

    /**
     * Has no default, so it stays null until setItems is called.
     */
    private List<Item> items;

    public String getId() {
        return id;
    }

    public List<Item> getItems() {
        return items;
    }

    public long getLastExamineTime() {
        return lastExamineTime;
    }

    public int getScore() {
        return score;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public int getUsageDay() {
        return usageDay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setLastExamineTime(long lastExamineTime) {
        this.lastExamineTime = lastExamineTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setUsageDay(int usageDay) {
        this.usageDay = usageDay;
    }

    /**
     * One check result as received. Unlike SmartExamineItem, it keeps its fault text as string
     * arrays and carries a code, a style and a type.
     */
    @Keep
    public static class Item {
        private String code = "";

        /**
         * Both description arrays have no default and stay null until set. The second one is
         * filled from the key additional.
         */
        private String[] faultDesc;

        @JSONField(name = "additional")
        private String[] faultDescAdditional;

        /**
         * A boxed Boolean defaulting to false. After setFaults(null), isFaults returns null, and
         * unboxing that into a boolean throws.
         */
        private Boolean isFaults = false;

        private String statusDesc = "";

        private int style = 0;

        private String system = "";

        private String title = "";

        private String type = "";

        /**
         * Transient, so Java serialization skips it. It has no accessor and is read and written
         * directly.
         */
        public transient int checkingState = 0;

        public String getCode() {
            return code;
        }

        public String[] getFaultDesc() {
            return faultDesc;
        }

        public String[] getFaultDescAdditional() {
            return faultDescAdditional;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public int getStyle() {
            return style;
        }

        public String getSystem() {
            return system;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public Boolean isFaults() {
            return isFaults;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setFaultDesc(String[] faultDesc) {
            this.faultDesc = faultDesc;
        }

        public void setFaultDescAdditional(String[] faultDescAdditional) {
            this.faultDescAdditional = faultDescAdditional;
        }

        public void setFaults(Boolean faults) {
            isFaults = faults;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
