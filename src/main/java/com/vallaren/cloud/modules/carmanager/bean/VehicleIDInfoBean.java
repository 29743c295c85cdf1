/*
 * Holds the result of a vehicle identity lookup as plain getter and setter beans. It covers
 * production data (SKU, serial number, frame and motor ids, batteries), battery usage records, two
 * lists of binding records, and purchase data. The outer class only gathers the nested types, and
 * nothing anywhere is computed or validated, so every value is exactly what was last set. Most
 * String fields start as "", so an object filled only partly still returns non-null strings for
 * values never set; list fields and a few strings start as null. VehicleIdInfoChild holds the
 * fields of a usage record and of a binding record side by side, plus title, type and idType.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class VehicleIDInfoBean {

    /**
     * 生产基础信息
     */
    private ProductionInfo productionInfo;

    /**
     * 电池使用记录
     */
    private List<BatteryUsageRecord> batteryUsageRecord;

    /**
     * 车辆绑定记录
     */
    private List<BindHistory> bindHistory;

    /**
     * Uses the same BindHistory element type as bindHistory, so each entry in either list carries
     * realname, master, phone, countryCode, email, date and bindType; like the other lists it
     * starts as null.
     */
    private List<BindHistory> masterRecord;

    /**
     * PurchaseHistory is the only type in this file that implements Serializable; the outer bean
     * does not, so Java serialization cannot write this whole object.
     */
    private PurchaseHistory purchaseHistory;


    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean;
     * null until set.
     */
    public List<BatteryUsageRecord> getBatteryUsageRecord() {
        return batteryUsageRecord;
    }

    public List<BindHistory> getBindHistory() {
        return bindHistory;
    }

    public List<BindHistory> getMasterRecord() {
        return masterRecord;
    }

    public ProductionInfo getProductionInfo() {
        return productionInfo;
    }

    public PurchaseHistory getPurchaseHistory() {
        return purchaseHistory;
    }

    public void setBatteryUsageRecord(List<BatteryUsageRecord> batteryUsageRecord) {
        this.batteryUsageRecord = batteryUsageRecord;
    }

    public void setBindHistory(List<BindHistory> bindHistory) {
        this.bindHistory = bindHistory;
    }

    public void setMasterRecord(List<BindHistory> masterRecord) {
        this.masterRecord = masterRecord;
    }

    public void setProductionInfo(ProductionInfo productionInfo) {
        this.productionInfo = productionInfo;
    }

    public void setPurchaseHistory(PurchaseHistory purchaseHistory) {
        this.purchaseHistory = purchaseHistory;
    }

    @Override
    public String toString() {
        // Each nested value is rendered through its own toString, and a null field or list prints
        // as the text null rather than failing.
        return "VehicleIDInfoBean{" +
                "productionInfo=" + productionInfo +
                ", batteryUsageRecord=" + batteryUsageRecord +
                ", bindHistory=" + bindHistory +
                ", purchaseHistory=" + purchaseHistory +
                '}';
    }

    /**
     * 生产基础信息
     */
    @Keep
    public static class ProductionInfo {
        /**
         * sku
         */
        private String sku = "";
        /**
         * sn
         */
        private String sn = "";
        /**
         * 车架id
         */
        private String carframe_id = "";
        /**
         * 马达id
         */
        private String dynamo_id = "";
        /**
         * 生产电池
         */
        private List<Battery> batteries;
        /**
         * 型号
         */
        private String motoType = "";
        private String version = "";
        /**
         * Unlike the other strings in this class, batteryInfo has no "" default, so getBatteryInfo
         * returns null until it is set.
         */
        private String batteryInfo;
        /**
         * A single bmsId held next to the batteries list, whose Battery entries each carry their
         * own bms_id; the two are stored separately and nothing here keeps them in step.
         */
        private String bmsId = "";

        /**
         * Null until set; the list is returned by reference, not copied.
         */
        public List<Battery> getBatteries() {
            return batteries;
        }

        public String getBatteryInfo() {
            return batteryInfo;
        }

        public String getBmsId() {
            return bmsId;
        }

        public String getCarframe_id() {
            return carframe_id;
        }

        public String getDynamo_id() {
            return dynamo_id;
        }

        public String getMotoType() {
            return motoType;
        }

        public String getSku() {
            return sku;
        }

        public String getSn() {
            return sn;
        }

        public String getVersion() {
            return version;
        }

        public void setBatteries(List<Battery> batteries) {
            this.batteries = batteries;
        }

        public void setBatteryInfo(String batteryInfo) {
            this.batteryInfo = batteryInfo;
        }

        public void setBmsId(String bmsId) {
            this.bmsId = bmsId;
        }

        public void setCarframe_id(String carframe_id) {
            this.carframe_id = carframe_id;
        }

        public void setDynamo_id(String dynamo_id) {
            this.dynamo_id = dynamo_id;
        }

        public void setMotoType(String motoType) {
            this.motoType = motoType;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Builds a debug string from sku, sn, the frame and motor ids and the batteries list,
            // printing each battery through Battery.toString.
            return "ProductionInfo{" +
                    "sku='" + sku + '\'' +
                    ", sn='" + sn + '\'' +
                    ", carframe_id='" + carframe_id + '\'' +
                    ", dynamo_id='" + dynamo_id + '\'' +
                    ", batteries=" + batteries +
                    '}';
        }
    }

    /**
     * 生产电池
     */
    @Keep
    public static class Battery {

        /**
         * Defaults to "", so getBms_id returns null only if null is set explicitly.
         */
        private String bms_id = "";

        /**
         * 此电池是否有故障
         */
        private boolean isFault;


        public String getBms_id() {
            return bms_id;
        }

        /**
         * Bean introspection derives the property name isFault from this getIsFault/setIsFault
         * pair, which matches the field name; a boolean getter named isFault() would yield the
         * property name fault instead.
         */
        public boolean getIsFault() {
            return isFault;
        }

        public void setBms_id(String bms_id) {
            this.bms_id = bms_id;
        }

        public void setIsFault(boolean fault) {
            isFault = fault;
        }

        @Override
        public String toString() {
            return "Battery{" +
                    "bms_id='" + bms_id + '\'' +
                    ", isFault='" + isFault + '\'' +
                    '}';
        }
    }

    /**
     * 电池使用记录
     */
    @Keep
    public static class BatteryUsageRecord {
        /**
         * sku
         */
        private String sku;
        /**
         * bms_id
         */
        private String bms_id;
        /**
         * 领用时间
         */
        private  long firstUseDate;
        /**
         * 最后使用时间
         */
        private long lastUseDate;

        /**
         * sku and bms_id have no default here, unlike in Battery and ProductionInfo, so both
         * getters return null until set; the two dates are long values that read 0 when never set.
         */
        public String getBms_id() {
            return bms_id;
        }

        /**
         * The value is stored and returned exactly as given; this class applies no unit or
         * time-zone conversion.
         */
        public long getFirstUseDate() {
            return firstUseDate;
        }

        public long getLastUseDate() {
            return lastUseDate;
        }

        public String getSku() {
            return sku;
        }

        public void setBms_id(String bms_id) {
            this.bms_id = bms_id;
        }

        public void setFirstUseDate(long firstUseDate) {
            this.firstUseDate = firstUseDate;
        }

        public void setLastUseDate(long lastUseDate) {
            this.lastUseDate = lastUseDate;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        @Override
        public String toString() {
            return "BatteryUsageRecord{" +
                    "sku='" + sku + '\'' +
                    ", bms_id='" + bms_id + '\'' +
                    ", firstUseDate='" + firstUseDate + '\'' +
                    ", lastUseDate='" + lastUseDate + '\'' +
                    '}';
        }
    }

    /**
     * 车辆绑定记录
     */
    @Keep
    public static class BindHistory  {
        /**
         * Every field of a binding record defaults to "", so a getter returns an empty string for
         * any value never set unless null is stored explicitly; the date is kept as text, not as a
         * long as in BatteryUsageRecord.
         */
        private String realname = "";
        private String master = "";

        private String phone = "";

        private String countryCode = "";

        private String email = "";

        private String date = "";

        private String bindType = "";

        public String getBindType() {
            return bindType;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getDate() {
            return date;
        }

        public String getEmail() {
            return email;
        }

        public String getMaster() {
            return master;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealname() {
            return realname;
        }

        public void setBindType(String bindType) {
            this.bindType = bindType;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }


    }


    /**
     * Holds in one flat object the usage fields of BatteryUsageRecord (sku, bms_id, both dates)
     * and the binding fields of BindHistory except realname, plus title, type and idType; nothing
     * in this file converts between these types, so each field is filled through its setter.
     */
    @Keep
    public static class VehicleIdInfoChild {
        /**
         * sku
         */
        private String sku = "";
        /**
         * bms_id
         */
        private String bms_id = "";
        /**
         * 领用时间
         */
        private  long firstUseDate;
        /**
         * 最后使用时间
         */
        private long lastUseDate;
        /**
         * date is text, like BindHistory.date, while firstUseDate and lastUseDate above are longs,
         * so the two kinds of date need separate handling.
         */
        private String date = "";
        private String master = "";

        private String phone = "";

        private String countryCode = "";

        private String email = "";

        private String bindType = "";

        private String title = "";

        /**
         * type and idType are ints with no constants defined in this file; they read 0 until set,
         * so a stored 0 cannot be told apart from an unset value.
         */
        private int type;

        private int idType;


        public String getBindType() {
            return bindType;
        }

        public String getBms_id() {
            return bms_id;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getDate() {
            return date;
        }

        public String getEmail() {
            return email;
        }

        public long getFirstUseDate() {
            return firstUseDate;
        }

        public int getIdType() {
            return idType;
        }

        public long getLastUseDate() {
            return lastUseDate;
        }

        public String getMaster() {
            return master;
        }

        public String getPhone() {
            return phone;
        }

        public String getSku() {
            return sku;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }


        public void setBindType(String bindType) {
            this.bindType = bindType;
        }

        public void setBms_id(String bms_id) {
            this.bms_id = bms_id;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstUseDate(long firstUseDate) {
            this.firstUseDate = firstUseDate;
        }

        public void setIdType(int idType) {
            this.idType = idType;
        }

        public void setLastUseDate(long lastUseDate) {
            this.lastUseDate = lastUseDate;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints all thirteen fields, with the two longs and two ints unquoted and the strings
            // in single quotes.
            return "VehicleIdInfoChild{" +
                    "sku='" + sku + '\'' +
                    ", bms_id='" + bms_id + '\'' +
                    ", firstUseDate=" + firstUseDate +
                    ", lastUseDate=" + lastUseDate +
                    ", date='" + date + '\'' +
                    ", master='" + master + '\'' +
                    ", phone='" + phone + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", email='" + email + '\'' +
                    ", bindType='" + bindType + '\'' +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", idType=" + idType +
                    '}';
        }
    }

    /**
     * Purchase record whose date and from both start as null, unlike most strings in this file;
     * the date is kept as text.
     */
    @Keep
    public static class PurchaseHistory implements Serializable {
        private String date;

        private String from;

        public String getDate() {
            return date;
        }

        public String getFrom() {
            return from;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        @Override
        public String toString() {
            // Prints from before date; a null field shows as 'null' inside the quotes.
            return "PurchaseHistory{" +
                    "from='" + from + '\'' +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
