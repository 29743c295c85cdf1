/*
 * Holds the auto-off time setting read through fastjson: the current value, whether the setting is
 * supported, and a list of selectable time tags, each with a label, an int value and a check flag.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class AutoCloseSettingSafetyBean implements Serializable {
    /**
     * One choice in the list: tag_name is its label and value its number. check starts false and
     * has no JSON name of its own.
     */
    public static class TimeTagBean implements Serializable{
        @JSONField(name = "tag_name")
        private String tagName = "";
        public String getTagName() {
            return tagName;
        }
        public int getValue() {
            return value;
        }
        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
        public void setValue(int value) {
            this.value = value;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        @JSONField(name = "value")
        private int value;
        private boolean check = false;
    }


    /**
     * 设置自动关闭时间值
     */
    @JSONField(name = "auto_off_time_value")
    private long autoOffTimeValue = 0L;

    /**
     * 是否支持自动关闭设置
     */
    @JSONField(name = "sup_auto_off_setting")
    private boolean supAutoOffSetting;

    /**
     * Returns auto_off_time_value, 0 by default; it is a long, while each TimeTagBean value is an
     * int.
     */
    public long getAutoOffTimeValue() {
        return autoOffTimeValue;
    }

    public void setAutoOffTimeValue(long autoOffTimeValue) {
        this.autoOffTimeValue = autoOffTimeValue;
    }

    /**
     * Starts as an empty list; setList can replace it with any list, null included.
     */
    @JSONField(name = "list")
    private List<TimeTagBean> list = new ArrayList<>();

    public List<TimeTagBean> getList() {
        return list;
    }

    public void setList(List<TimeTagBean> list) {
        this.list = list;
    }

    /**
     * Named with get rather than is; supAutoOffSetting is false unless the JSON or the setter sets
     * it.
     */
    public boolean getSupAutoOffSetting() {
        return supAutoOffSetting;
    }

    public void setSupAutoOffSetting(boolean supAutoOffSetting) {
        this.supAutoOffSetting = supAutoOffSetting;
    }
}
