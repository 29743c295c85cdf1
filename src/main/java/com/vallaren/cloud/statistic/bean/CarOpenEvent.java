/*
 * Holds one car's counters and converts them to and from a fastjson object: an sn, two timestamps,
 * a monthly count and a monthly reported flag. fromJson reads the same five keys that toJsonString
 * writes, so a string from toJsonString reads back into equal fields.
 */
package com.vallaren.cloud.statistic.bean;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.utils.JsonUtils2;

public class CarOpenEvent {
    public String sn;
    public long reportTimeOfDay;
    public long startRecordTime;
    public boolean reportedOfMonth;
    public int countOfMonth;

    @Nullable
    public static CarOpenEvent fromJson(String value) {
        JSONObject jsonObject = JsonUtils2.parseJsonObject(value);
        if (jsonObject == null || jsonObject.isEmpty()) return null;
        CarOpenEvent event = new CarOpenEvent();
        event.setSn(jsonObject.getString(""));
        event.setReportTimeOfDay(jsonObject.getLongValue("reportTimeOfDay"));
        event.setStartRecordTime(jsonObject.getLongValue("startRecordTime"));
        event.setCountOfMonth(jsonObject.getIntValue("countOfMonth"));
        event.setReportedOfMonth(jsonObject.getBooleanValue("reportedOfMonth"));
        return event;
    }

    public String toJsonString() {
        // The fields go in as typed JSON values, numbers and a boolean, which the typed getters in
        // fromJson read back directly.
        JSONObject object = new JSONObject();
        object.put("", sn);
        object.put("reportTimeOfDay", reportTimeOfDay);
        object.put("startRecordTime", startRecordTime);
        object.put("countOfMonth", countOfMonth);
        object.put("reportedOfMonth", reportedOfMonth);
        return object.toJSONString();
    }

    public String getSn() {
        return sn;
    }

    public long getReportTimeOfDay() {
        return reportTimeOfDay;
    }

    public int getCountOfMonth() {
        return countOfMonth;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public boolean isReportedOfMonth() {
        return reportedOfMonth;
    }

    public void setCountOfMonth(int countOfMonth) {
        this.countOfMonth = countOfMonth;
    }

    public void setReportTimeOfDay(long reportTimeOfDay) {
        this.reportTimeOfDay = reportTimeOfDay;
    }

    public void setReportedOfMonth(boolean reportedOfMonth) {
        this.reportedOfMonth = reportedOfMonth;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }
}
