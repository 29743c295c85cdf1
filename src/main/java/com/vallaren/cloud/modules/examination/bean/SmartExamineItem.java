/*
 * Holds one examination row, which serves as a result entry or as a heading or closing row
 * depending on visibleType. The text fields default to empty strings, so their getters return
 * non-null values unless a setter was given null. visibleType, systemStr and checkingState are
 * marked not to be written by fastjson. checkingState is also transient, so Java serialization
 * skips it too.
 */
package com.vallaren.cloud.modules.examination.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class SmartExamineItem implements Serializable {

    private String title = "";

    private String statusDesc = "";

    private String faultDesc = "";

    private int graded;

    private String system = "";

    @JSONField(serialize = false)
    private int visibleType;

    private boolean isFaults;

    @JSONField(serialize = false)
    private String systemStr = "";

    private boolean isResultUrgent = false;

    private String feature = "";

    /**
     * Progress marker read by SmartExamineListItemView: 1 means the item is being checked, 2 means
     * finished, and any other value means pending.
     */
    @JSONField(serialize = false)
    public transient int checkingState;

    public String getFaultDesc() {
        return faultDesc;
    }

    public String getFeature() {
        return feature;
    }

    public int getGraded() {
        return graded;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getSystem() {
        return system;
    }

    public String getSystemStr() {
        return systemStr;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 0 means heading, 1 result row and 2 closing row, as mapped by ExamineReportAdapter.
     */
    public int getVisibleType() {
        return visibleType;
    }

    /**
     * The four system tests match case-sensitively on the start of the system code, so an empty
     * code matches none of them.
     */
    public boolean isBatterySystem() {
        return system.startsWith("battery");
    }

    public boolean isElectSystem() {
        return system.startsWith("elec");
    }

    public boolean isFaults() {
        return isFaults;
    }

    public boolean isPowerSystem() {
        return system.startsWith("power");
    }

    public boolean isResultUrgent() {
        return isResultUrgent;
    }

    public boolean isSmartSystem() {
        return system.startsWith("intel");
    }

    /**
     * True for a feature of "OTA" in any letter case; a null feature gives false.
     */
    public boolean otaUpgrade() {
        return "OTA".equalsIgnoreCase(feature);
    }

    public void setCheckingState(int checkingState) {
        this.checkingState = checkingState;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public void setFaults(boolean faults) {
        isFaults = faults;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setGraded(int graded) {
        this.graded = graded;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setSystemStr(String systemStr) {
        this.systemStr = systemStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
    }
}
