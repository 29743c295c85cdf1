/*
 * Holds one scheduled temperature-control task for the handlebar, the seat or both, read from and
 * written to JSON by fastjson under the keys named in @JSONField. The int codes in
 * deviceOperateName and deviceOperateType take the constants declared below. deviceOperateType
 * also decides which of the two temperature strings getTemperatureLimit and setTemperatureLimit
 * use. Derived getters are marked serialize = false, so they are not written out as extra JSON
 * keys. equals and hashCode compare only the schedule content, so a matching task is found
 * whatever its name, timestamp or enabled flag.
 */
package com.vallaren.cloud.modules.tempCtl.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * 坐垫、车把预约数据
 */
@Keep
public class TempCtlAppointmentBean implements Serializable {


    @JSONField(name = "reserve_name")
    private String reserveName = "";

    /**
     * 执行时间 08:00
     */
    @JSONField(name = "execute_time")
    private String executeTime = "";
    /**
     * 日期
     */
    @JSONField(name = "day_time")
    private String dayTime = "";

    /**
     * 任务时间戳（秒或毫秒）
     */
    @JSONField(name = "task_timetmp")
    private long taskTimeTmp = 0;

    /**
     * 设备操作名：1-车把, 2-坐垫, 3-车把+坐垫
     */
    @JSONField(name = "device_operate_name")
    private int deviceOperateName = 0;

    /**
     * 加热时使用的温度档位
     */
    @JSONField(name = "temperature_low_limit")
    private String temperatureLowLimit = "";

    /**
     * 通风时使用的温度档位
     */
    @JSONField(name = "temperature_high_limit")
    private String temperatureHighLimit = "";

    /**
     * 设备操作类型： 0-通风, 1-加热
     */
    @JSONField(name = "device_operate_type")
    private int deviceOperateType = 0;

    /**
     * true为开，false为关
     */
    @JSONField(name = "is_enabled")
    private boolean isEnable = false;

    /**
     * 一组数据集
     */
    @JSONField(name = "weekdays")
    private int[] weekdays;

    @JSONField(name = "operate_name_list")
    private int[] operateNameList = null;

    @JSONField(name = "operate_type_list")
    private int[] operateTypeList = null;

    public int[] getOperateNameList() {
        return operateNameList;
    }

    public void setOperateNameList(int[] operateNameList) {
        this.operateNameList = operateNameList;
    }

    public int[] getOperateTypeList() {
        return operateTypeList;
    }

    public void setOperateTypeList(int[] operateTypeList) {
        this.operateTypeList = operateTypeList;
    }

    /**
     * Values stored in deviceOperateType; the temperature-limit accessors treat any value other
     * than 1 the same way as ventilation.
     */
    public static final int DEVICE_OPERATION_TYPE_VENTILATE = 0;//通风
    public static final int DEVICE_OPERATION_TYPE_HEAT = 1;//加热

    /**
     * Values stored in deviceOperateName; TempCtlBean.isSupportHeatedCushion and
     * TempCtlPersonalityCfgBean.getCareDeviceOperateName use the seat code 2 from here.
     */
    public static final int  DEVICE_OPERATION_NAME_HAND = 1;//车把
    public static final int  DEVICE_OPERATION_NAME_SEAT = 2;//坐垫
    public static final int  DEVICE_OPERATION_NAME_BOTH = 3;//车把和坐垫

    public long getTaskTimeTmp() {
        return taskTimeTmp;
    }

    public void setTaskTimeTmp(long taskTimeTmp) {
        this.taskTimeTmp = taskTimeTmp;
    }

    /**
     * Normalizes taskTimeTmp to milliseconds by counting its decimal digits: exactly 13 digits is
     * taken as milliseconds and returned as is, and any other length is taken as seconds and
     * multiplied by 1000. For example, 1234567890 has 10 digits and becomes 1234567890000, while 0
     * stays 0.
     */
    @JSONField(serialize = false)
    public long getTaskTimeTmpMillisecond(){
        String temp = String.valueOf(taskTimeTmp);
        if (temp.length() == 13) {
            return taskTimeTmp;
        } else {
            return taskTimeTmp * 1000;
        }
    }

    public String getReserveName() {
        return reserveName;
    }

    public void setReserveName(String reserveName) {
        this.reserveName = reserveName;
    }

    public int getDeviceOperateName() {
        return deviceOperateName;
    }

    public void setDeviceOperateName(int deviceOperateName) {
        this.deviceOperateName = deviceOperateName;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public int[] getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(int[] weekdays) {
        this.weekdays = weekdays;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getTemperatureLowLimit() {
        return temperatureLowLimit;
    }

    public void setTemperatureLowLimit(String temperatureLowLimit) {
        this.temperatureLowLimit = temperatureLowLimit;
    }

    public String getTemperatureHighLimit() {
        return temperatureHighLimit;
    }

    public void setTemperatureHighLimit(String temperatureHighLimit) {
        this.temperatureHighLimit = temperatureHighLimit;
    }

    /**
     * Heating (type 1) reads temperatureLowLimit; every other type, including ventilation 0, reads
     * temperatureHighLimit.
     */
    @JSONField(serialize = false)
    public String getTemperatureLimit(){
        return deviceOperateType==DEVICE_OPERATION_TYPE_HEAT?temperatureLowLimit:temperatureHighLimit;
    }

    /**
     * Writes to the same field the getter reads, so deviceOperateType must be set before this
     * call. If the type changes afterwards, the getter returns the other field and the written
     * value stays behind.
     */
    @JSONField(serialize = false)
    public void setTemperatureLimit(String temperature){
        if(deviceOperateType == DEVICE_OPERATION_TYPE_HEAT){
            temperatureLowLimit = temperature;
        }else{
            temperatureHighLimit = temperature;
        }
    }


    public int getDeviceOperateType() {
        return deviceOperateType;
    }

    public void setDeviceOperateType(int deviceOperateType) {
        this.deviceOperateType = deviceOperateType;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Two tasks are equal when execute time, day, device name, heating level, operation type and
     * weekdays all match. reserveName, taskTimeTmp, isEnable, temperatureHighLimit and the two
     * lists are ignored, so two ventilation tasks that differ only in their high limit still
     * compare equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof TempCtlAppointmentBean) {
            TempCtlAppointmentBean temp = (TempCtlAppointmentBean) obj;
            if (executeTime.equals(temp.executeTime) && dayTime.equals(temp.dayTime)
                    && deviceOperateName == temp.deviceOperateName && temperatureLowLimit.equals(temp.temperatureLowLimit)
                    && deviceOperateType == temp.deviceOperateType
                    && Arrays.equals(weekdays, temp.weekdays)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(executeTime, dayTime, deviceOperateName, temperatureLowLimit, deviceOperateType);
        // Arrays.hashCode hashes weekdays by content, matching Arrays.equals above, so equal tasks
        // give equal hashes; a null array hashes to 0.
        return 31 * result + Arrays.hashCode(weekdays);
    }

    @Override
    public String toString() {
        return "TempCtlAppointmentBean{" +
                "executeTime='" + executeTime + '\'' +
                ", weekdays=" + Arrays.toString(weekdays) +
                ", deviceOperateType=" + deviceOperateType +
                ", temperatureLowLimit='" + temperatureLowLimit + '\'' +
                ", temperatureHighLimit='" + temperatureHighLimit + '\'' +
                ", deviceOperateName=" + deviceOperateName +
                ", dayTime='" + dayTime + '\'' +
                '}';
    }
}
