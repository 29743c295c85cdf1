/*
 * Holds the live state of a seat cushion and handlebar temperature control as strings and ints
 * mapped from JSON, along with helpers that interpret those codes. Status, enable and abnormal
 * fields are compared against the string constants at the top, and the is... helpers combine them
 * into the conditions callers check. One pair of methods copies the cushion's enable flag and gear
 * into transient cache fields and later copies them back, so the state can be saved before a
 * change and restored after it. Comparison helpers match this state against a requested target
 * bean field by field. equals and hashCode cover only the device-reported state fields.
 */
package com.vallaren.cloud.modules.tempCtl.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.log.NiuLog;

import java.io.Serializable;
import java.util.Objects;

/**
 * 控温座垫 - 车把
 */
@Keep
public class TempCtlBean implements Serializable {

    /**
     * Values of heatedCushionStatus; isQuickDryingStatus, isNotQuickDryingStatus and
     * setQuickDryingStatus rely on codes 3 and 4.
     */
    public static final String CUSHION_STATE_HEATING_OFF = "0"; //加热关闭
    public static final String CUSHION_STATE_HEATING = "1"; //加热中
    public static final String CUSHION_STATE_HEAT_DONE = "2"; // 加热完成
    public static final String CUSHION_STATE_DRYING = "3"; //速干中
    public static final String CUSHION_STATE_DRYING_DONE = "4"; //速干完成
    public static final String CUSHION_STATE_KEEP_WARM = "5"; //恒温中
    /**
     * Values of heatedCushionEnable and heatedHandlebarEnable; they share the strings "0" and "1"
     * with the status codes but apply only to the enable fields.
     */
    public static final String CUSHION_HEAT_OFF = "0"; //关闭
    public static final String CUSHION_HEAT_OPEN = "1"; //开启

    /**
     * Values of heatedCushionAbnormalStatus read by isOptionErrorState and
     * isBatteryProtectionState.
     */
    private static final String ABNORMAL_STATUS_NONE = "0"; //没有异常
    private static final String ABNORMAL_STATUS_SOC_LOW = "6"; //电池电量过低

    @JSONField(name = "heated_cushion_enable")
    private String heatedCushionEnable = "";

    private boolean supSeatVentilate = false;//是否支持座椅通风

    @JSONField(name = "heated_handlebar_enable")
    private String heatedHandlebarEnable = "";

    @JSONField(name = "heated_handlebar_status")
    private String heatedHandlebarStatus = "";

    @JSONField(name = "heated_cushion_status")
    private String heatedCushionStatus = "";

    @JSONField(name = "heated_handlebar_gear")
    private String heatedHandlebarGear = "";

    @JSONField(name = "heated_cushion_gear")
    private String heatedCushionGear = "";

    private int handTime = 0;
    private int seatTime = 0;

    @JSONField(name = "heated_handlebar_temperature")
    private int heatedHandlebarTemperature = 0;

    @JSONField(name = "heated_cushion_temperature")
    private int heatedCushionTemperature = 0;

    @JSONField(name = "evenment_temperature")
    private int evenmentTemperature = 0;

    @JSONField(name = "operate_name_list")
    private int[] operateNameList;

    private boolean isCaringMode = false;
    private boolean isAutoStartMode = false;
    private boolean isEnduranceMode = false;

    private String enduranceValue = "";

    @JSONField(name = "enable_cnt")
    private int enableCnt = 0;

    @JSONField(name = "heated_cushion_abnormal_status")
    private String heatedCushionAbnormalStatus = "";

    @JSONField(name = "abnormal_status_desc")
    private String abnormalStatusDesc = "";

    @JSONField(name = "abnormal_status_tip")
    private String abnormalStatusTip = "";

    /**
     * 操作类型
     * [1-车把, 2-坐垫, 3-车把+坐垫]
     */
    transient public int cmdOptionType = 0;

    /**
     * Requested quick-dry flag, read from the target bean in isQuickDryingStatusEqual: "1" asks
     * for drying and "0" asks for no drying. Being transient, this field and the two cache fields
     * below are left out of Java serialization.
     */
    transient public String heatedCushionRapidDrying = "";

    /**
     * Gear copied by cacheCurCushionState; it is empty when nothing has been cached or when the
     * cushion was off.
     */
    transient public String heatedCushionCacheGear = "";

    transient public String heatedCushionCacheEnable = "";

    /**
     * Saves the cushion's on/off flag and gear into the cache fields. When the cushion is on, both
     * are copied. When it is off, the cache holds "0" and an empty gear, so a later restore
     * switches the cushion off but keeps whatever gear is current.
     */
    @JSONField(serialize = false)
    public void cacheCurCushionState(){
        if(isCushionEnable()){
            heatedCushionCacheEnable = CUSHION_HEAT_OPEN;
            heatedCushionCacheGear = heatedCushionGear;
        }else{
            heatedCushionCacheEnable = CUSHION_HEAT_OFF;
            heatedCushionCacheGear = "";
        }
    }

    /**
     * Copies back only the cache fields that are non-empty, so calling this before any
     * cacheCurCushionState leaves the state unchanged. Example: a cache of "1"/"2" restores enable
     * "1" and gear "2", while a cache of "0"/"" only resets enable to "0".
     */
    @JSONField(serialize = false)
    public void restoreCushionCacheStatus(){
        if(!TextUtils.isEmpty(heatedCushionCacheEnable)){
            heatedCushionEnable = heatedCushionCacheEnable;
        }

        if(!TextUtils.isEmpty(heatedCushionCacheGear)){
            heatedCushionGear = heatedCushionCacheGear;
        }

    }
    /**
     * Returns false in every case, so handlebar heating is reported as unsupported whatever the
     * device data holds.
     */
    @JSONField(serialize = false)
    public boolean isSupportHeatedHand(){
        return false;
    }

    public int[] getOperateNameList() {
        return operateNameList;
    }

    public void setOperateNameList(int[] operateNameList) {
        this.operateNameList = operateNameList;
    }

    public int getHandTime() {
        return handTime;
    }

    public void setHandTime(int handTime) {
        this.handTime = handTime;
    }

    public int getSeatTime() {
        return seatTime;
    }

    public void setSeatTime(int seatTime) {
        this.seatTime = seatTime;
    }

    public boolean isCaringMode() {
        return isCaringMode;
    }

    public void setCaringMode(boolean caringMode) {
        isCaringMode = caringMode;
    }

    public boolean isAutoStartMode() {
        return isAutoStartMode;
    }

    public void setAutoStartMode(boolean autoStartMode) {
        isAutoStartMode = autoStartMode;
    }

    public boolean isEnduranceMode() {
        return isEnduranceMode;
    }

    public void setEnduranceMode(boolean enduranceMode) {
        isEnduranceMode = enduranceMode;
    }

    public String getEnduranceValue() {
        return enduranceValue;
    }

    public void setEnduranceValue(String enduranceValue) {
        this.enduranceValue = enduranceValue;
    }

    public int getEnableCnt() {
        return enableCnt;
    }

    public void setEnableCnt(int enableCnt) {
        this.enableCnt = enableCnt;
    }

    public String getHeatedCushionAbnormalStatus() {
        return heatedCushionAbnormalStatus;
    }

    public void setHeatedCushionAbnormalStatus(String heatedCushionAbnormalStatus) {
        this.heatedCushionAbnormalStatus = heatedCushionAbnormalStatus;
    }

    public String getAbnormalStatusDesc() {
        return abnormalStatusDesc;
    }

    public void setAbnormalStatusDesc(String abnormalStatusDesc) {
        this.abnormalStatusDesc = abnormalStatusDesc;
    }

    public String getAbnormalStatusTip() {
        return abnormalStatusTip;
    }

    public void setAbnormalStatusTip(String abnormalStatusTip) {
        this.abnormalStatusTip = abnormalStatusTip;
    }

    public String getHeatedHandlebarEnable() {
        return heatedHandlebarEnable;
    }

    public void setHeatedHandlebarEnable(String heatedHandlebarEnable) {
        this.heatedHandlebarEnable = heatedHandlebarEnable;
    }

    public String getHeatedHandlebarStatus() {
        return heatedHandlebarStatus;
    }

    public void setHeatedHandlebarStatus(String heatedHandlebarStatus) {
        this.heatedHandlebarStatus = heatedHandlebarStatus;
    }

    public String getHeatedCushionStatus() {
        return heatedCushionStatus;
    }

    /**
     * Reports gear "0" whenever the cushion is off or its enable flag is empty, and the stored
     * gear otherwise. equals and isSeatHeatingEqual read the raw field, not this getter.
     */
    public String getHeatedCushionGear() {
        if (heatedCushionEnable.isEmpty() || heatedCushionEnable.equals("0")) {
            return "0";
        }
        return heatedCushionGear;
    }

    public void setHeatedCushionGear(String heatedCushionGear) {
        this.heatedCushionGear = heatedCushionGear;
    }

    public void setHeatedCushionStatus(String heatedCushionStatus) {
        this.heatedCushionStatus = heatedCushionStatus;
    }

    public String getHeatedCushionEnable() {
        return heatedCushionEnable;
    }

    public void setHeatedCushionEnable(String heatedCushionEnable) {
        this.heatedCushionEnable = heatedCushionEnable;
    }

    public String getHeatedHandlebarGear() {
        return heatedHandlebarGear;
    }

    public void setHeatedHandlebarGear(String heatedHandlebarGear) {
        this.heatedHandlebarGear = heatedHandlebarGear;
    }

    public int getHeatedHandlebarTemperature() {
        return heatedHandlebarTemperature;
    }

    public void setHeatedHandlebarTemperature(int heatedHandlebarTemperature) {
        this.heatedHandlebarTemperature = heatedHandlebarTemperature;
    }

    public int getHeatedCushionTemperature() {
        return heatedCushionTemperature;
    }

    public void setHeatedCushionTemperature(int heatedCushionTemperature) {
        this.heatedCushionTemperature = heatedCushionTemperature;
    }

    public int getEvenmentTemperature() {
        return evenmentTemperature;
    }

    public void setEvenmentTemperature(int evenmentTemperature) {
        this.evenmentTemperature = evenmentTemperature;
    }

    public boolean isSupSeatVentilate() {
        return supSeatVentilate;
    }

    public void setSupSeatVentilate(boolean supSeatVentilate) {
        this.supSeatVentilate = supSeatVentilate;
    }

    public int getCmdOptionType() {
        return cmdOptionType;
    }

    public void setCmdOptionType(int cmdOptionType) {
        this.cmdOptionType = cmdOptionType;
    }

    /**
     * Exact match on "1"; an empty string or any other value counts as off.
     */
    @JSONField(serialize = false)
    public boolean isCushionEnable() {
        return heatedCushionEnable.equals(CUSHION_HEAT_OPEN);
    }

    @JSONField(serialize = false)
    public boolean isHandleHeatingEnable() {
        return heatedHandlebarEnable.equals(CUSHION_HEAT_OPEN);
    }

    /**
     * True only for status "4" (drying finished); an empty status or any other code, including
     * "0", gives false.
     */
    @JSONField(serialize = false)
    public boolean isNotQuickDryingStatus() {
        return heatedCushionStatus.equals(CUSHION_STATE_DRYING_DONE);
    }

    /**
     * 是否有异常状态
     */
    @JSONField(serialize = false)
    public boolean isOptionErrorState() {
        // Any non-null value other than "0" counts as an error, including the initial empty
        // string, so a bean whose JSON lacked this key reports an error state.
        return heatedCushionAbnormalStatus != null && !heatedCushionAbnormalStatus.equals(ABNORMAL_STATUS_NONE);
    }

    /**
     * 是否速干状态
     */
    @JSONField(serialize = false)
    public boolean isQuickDryingStatus() {
        return heatedCushionStatus.equals(CUSHION_STATE_DRYING);
    }

    @JSONField(serialize = false)
    public boolean isBatteryProtectionState() {
        // Only code "6" is treated as low-battery protection.
        return heatedCushionAbnormalStatus.equals(ABNORMAL_STATUS_SOC_LOW);
    }

    @JSONField(serialize = false)
    public boolean isAnyOperationEnabled() {
        // True if either heater is on or the cushion is quick-drying. isAllOperationEnabled below
        // ignores drying and needs both heaters on.
        return heatedHandlebarEnable.equals(CUSHION_HEAT_OPEN) || heatedCushionEnable.equals(CUSHION_HEAT_OPEN) || heatedCushionStatus.equals(CUSHION_STATE_DRYING);
    }

    @JSONField(serialize = false)
    public boolean isAllOperationEnabled() {
        return heatedHandlebarEnable.equals(CUSHION_HEAT_OPEN) && heatedCushionEnable.equals(CUSHION_HEAT_OPEN);
    }

    /**
     * Looks for the seat code 2 in operateNameList; a null list, or one holding only 1 or 3, gives
     * false.
     */
    @JSONField(serialize = false)
    public boolean isSupportHeatedCushion(){
        if(operateNameList == null){
            return false;
        }
        for (int info : operateNameList){
            if(info == TempCtlAppointmentBean.DEVICE_OPERATION_NAME_SEAT){
                return true;
            }
        }
        return false;
    }


    /**
     * true sets status "3" (drying) and false sets "4" (drying done) rather than "0", so after a
     * false call isNotQuickDryingStatus returns true.
     */
    @JSONField(serialize = false)
    public void setQuickDryingStatus(boolean isEnable) {
        if (isEnable) {
            heatedCushionStatus = CUSHION_STATE_DRYING;
        } else {
            heatedCushionStatus = CUSHION_STATE_DRYING_DONE;
        }
    }

    /**
     * Compares the cushion with a requested target. The enable strings must match first. If both
     * are "0", the cushions are equal whatever their gears; any other shared enable value also
     * needs equal raw gears. Example: "1"/"2" against "1"/"3" is false, while "0"/"2" against
     * "0"/"3" is true.
     */
    @JSONField(serialize = false)
    public boolean isSeatHeatingEqual(TempCtlBean target){
        //对比 开关
        if(!heatedCushionEnable.equals(target.heatedCushionEnable)){
            return false;
        }

        if("0".equals(this.heatedCushionEnable)){
            //都关
            return true;
        }else {
            //对比档位
            return this.heatedCushionGear.equals(target.heatedCushionGear);
        }

    }

    @JSONField(serialize = false)
    public boolean isHandHeatingEqual(TempCtlBean target){
        // Unlike the cushion check, the gears are compared even when both handlebars are off.
        return this.heatedHandlebarEnable.equals(target.heatedHandlebarEnable)
                && this.heatedHandlebarGear.equals(target.heatedHandlebarGear);
    }

    @JSONField(serialize = false)
    public boolean isQuickDryingStatusEqual(TempCtlBean target){
        // The log string is only built when a log printer is set.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("TempCtlBean", "isQuickDryingStatusEqual: target: " +
                    target.heatedCushionRapidDrying + " - status " + this.getHeatedCushionStatus());
        }

        // && binds tighter than ||, so this reads as two pairs: the target wants "1" and this bean
        // is drying, or the target wants "0" and this bean is not drying. Any other target value,
        // including an empty one, returns false.
        if (target.heatedCushionRapidDrying.equals("1") && this.isQuickDryingStatus()
                || target.heatedCushionRapidDrying.equals("0") && !this.isQuickDryingStatus()) {
            return true;
        }
        return false;
    }

    /**
     * Compares nine device-state fields with null-tolerant Objects.equals. Mode flags, timers,
     * operateNameList, descriptive texts and the transient fields are ignored.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof TempCtlBean) {
            TempCtlBean temp = (TempCtlBean) obj;
            if (Objects.equals(this.heatedCushionStatus, temp.heatedCushionStatus) && Objects.equals(this.heatedHandlebarStatus, temp.heatedHandlebarStatus)
                    && Objects.equals(this.heatedCushionEnable, temp.heatedCushionEnable) && Objects.equals(this.heatedHandlebarEnable, temp.heatedHandlebarEnable)
                    && Objects.equals(this.heatedCushionGear, temp.heatedCushionGear) && Objects.equals(this.heatedHandlebarGear, temp.heatedHandlebarGear)
                    && this.heatedCushionTemperature == temp.getHeatedCushionTemperature() && this.heatedHandlebarTemperature == temp.getHeatedHandlebarTemperature()
                    && Objects.equals(this.heatedCushionAbnormalStatus, temp.heatedCushionAbnormalStatus)
            ) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal beans give equal hashes.
        return Objects.hash(heatedCushionStatus, heatedHandlebarStatus, heatedCushionEnable, heatedHandlebarEnable,
                heatedCushionGear, heatedHandlebarGear, heatedCushionTemperature, heatedHandlebarTemperature,
                heatedCushionAbnormalStatus);
    }


    @Override
    public String toString() {
        // Prints only the three cushion fields; handlebar and mode values do not appear.
        return "TempCtlBean {" +
                "heatedCushionStatus='" + heatedCushionStatus + '\'' +
                ", heatedCushionGear='" + heatedCushionGear + '\'' +
                ", heatedCushionEnable='" + heatedCushionEnable + '\'' +
                '}';
    }
}
