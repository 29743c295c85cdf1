/*
 * Holds the supported time zone entries and a shorter list of commonly used ones. fastjson fills
 * each list from its own JSON key. Both lists start empty rather than null, but their setters
 * accept any value. Each TimezoneBean gets city, nation, sort key and time zone text from JSON,
 * and also holds UTC text, an initial letter, a selection flag and an invalidation flag.
 * getFirstChar falls back to the sort key's first character when no initial letter has been set.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class TimezoneListBean implements Serializable {
    /*
     * 表示支持的区域列表
     */
    @JSONField (name = "timezone_list")
    private ArrayList<TimezoneBean> timezoneList = new ArrayList<>();
    /*
     * 表示支持的常用区域列表
     */
    @JSONField (name = "timezone_list_in_common_use")
    private ArrayList<TimezoneBean> commonList = new ArrayList<>();

    public ArrayList<TimezoneBean> getCommonList() {
        return commonList;
    }

    public ArrayList<TimezoneBean> getTimezoneList() {
        return timezoneList;
    }

    public void setCommonList(ArrayList<TimezoneBean> commonList) {
        this.commonList = commonList;
    }

    public void setTimezoneList(ArrayList<TimezoneBean> timezoneList) {
        this.timezoneList = timezoneList;
    }

    /**
     * A static nested class, so fastjson can create entries without an enclosing TimezoneListBean.
     * It is Serializable because serializing the outer lists also writes each entry.
     */
    @Keep
    public static class TimezoneBean implements Serializable {
        @JSONField(name = "city_name")
        private String cityName = "";
        @JSONField(name = "nation_name")
        private String nationName = "";
        /*
         * 排序依据，未设置首字母时取其第一个字符
         */
        @JSONField(name = "sort_dependency")
        private String sortDependency = "";
        @JSONField(name = "time_zone")
        private String timezone = "";
        /*
         * 表示UTC时区
         */
        private String utc = "";
        /*
         * 表示首字母
         */
        private String firstChar = "";
        /*
         * 标识是否当前选择的时区信息
         */
        private boolean isSelected = false;
        /**
         * serialize = false keeps this flag out of written JSON. It stays an ordinary in-memory
         * field, set through the chaining setter.
         */
        @JSONField(serialize = false)
        private boolean invalidate = false;

        public String getCityName() {
            return cityName;
        }

        public String getFirstChar() {
            // Falls back only when firstChar is empty and sortDependency is not. For example, a
            // sortDependency of "beijing" with no firstChar returns "B".
            if (TextUtils.isEmpty(firstChar) && !TextUtils.isEmpty(sortDependency)) {
                return sortDependency.substring(0, 1).toUpperCase();
            }
            return firstChar;
        }

        public String getNationName() {
            return nationName;
        }

        public String getSortDependency() {
            return sortDependency;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getUtc() {
            return utc;
        }

        public boolean isInvalidate() {
            return invalidate;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Returns this so setFirstChar and setInvalidate can be chained in one expression. The
         * other setters return void.
         */
        public TimezoneBean setFirstChar(String firstChar) {
            this.firstChar = firstChar;
            return this;
        }

        public TimezoneBean setInvalidate(boolean invalidate) {
            this.invalidate = invalidate;
            return this;
        }

        public void setNationName(String nationName) {
            this.nationName = nationName;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setSortDependency(String sortDependency) {
            this.sortDependency = sortDependency;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setUtc(String utc) {
            this.utc = utc;
        }
    }
}
