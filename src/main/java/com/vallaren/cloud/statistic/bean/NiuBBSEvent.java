/*
 * Holds a user's visit counters and converts them to and from JSON through a plain map. fromJson
 * reads each value as text and parses it, so a value stored as a JSON number or as a JSON string
 * both load. toJsonString writes five of the six fields and leaves lastVisitTime out, so that
 * field is 0 after every fromJson and is set only through its setter.
 */
package com.vallaren.cloud.statistic.bean;

import androidx.annotation.Nullable;

import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class NiuBBSEvent {

    public String uid;
    public long lastVisitTime;
    public long reportTimeOfDay;
    public long startRecordTime;
    public boolean reportedOfMonth;
    public int countOfMonth;

    @Nullable
    public static NiuBBSEvent fromJson(String value) {
        // A null or empty map gives null. Past that point each missing key falls back: uid to a
        // blank string rather than null, the numbers to 0 and the flag to false.
        Map<String, Object> data = JsonUtils2.parseMap(value);
        if (data == null || data.isEmpty()) return null;

        NiuBBSEvent event = new NiuBBSEvent();

        Object uid = data.get("uid");
        Object reportTimeOfDay = data.get("reportTimeOfDay");
        Object startRecordTime = data.get("startRecordTime");
        Object countOfMonth = data.get("countOfMonth");
        Object reportedOfMonth = data.get("reportedOfMonth");

        event.setUid(uid != null ? uid.toString() : "");
        event.setReportTimeOfDay(reportTimeOfDay != null ? CommonUtils.parseLong(reportTimeOfDay.toString()) : 0);
        event.setStartRecordTime(startRecordTime != null ? CommonUtils.parseLong(startRecordTime.toString()) : 0);
        event.setCountOfMonth(countOfMonth != null ? CommonUtils.parseInt(countOfMonth.toString()) : 0);
        // The && skips toBoolean when the key is missing, so a missing flag reads as false.
        event.setReportedOfMonth(reportedOfMonth != null && CommonUtils.toBoolean(reportedOfMonth.toString()));
        return event;
    }

    public String toJsonString() {
        // uid goes in as held, so a null uid is handed to JsonUtils2 as a null map value; the
        // numbers and the flag stay typed here rather than being turned into text.
        Map<String, Object> value = new HashMap<>();
        value.put("uid", uid);
        value.put("reportTimeOfDay", reportTimeOfDay);
        value.put("startRecordTime", startRecordTime);
        value.put("countOfMonth", countOfMonth);
        value.put("reportedOfMonth", reportedOfMonth);
        return JsonUtils2.toJsonString(value);
    }

    public long getLastVisitTime() {
        return lastVisitTime;
    }

    public String getUid() {
        return uid;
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

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    public void setReportedOfMonth(boolean reportedOfMonth) {
        this.reportedOfMonth = reportedOfMonth;
    }

    public void setReportTimeOfDay(long reportTimeOfDay) {
        this.reportTimeOfDay = reportTimeOfDay;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
