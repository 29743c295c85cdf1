/*
 * Holds two running totals, a day count and a mileage, and renders itself as JSON through
 * JsonUtils2 in toString.
 */
package com.vallaren.cloud.modules.cycling.bean;

import androidx.annotation.Keep;

import com.vallaren.cloud.utils.JsonUtils2;

@Keep
public class OverallTallyData {
    private int bindDaysCount;//累计骑行天数
    private float totalMileage;//总行驶里程

    public int getBindDaysCount() {
        return bindDaysCount;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public void setBindDaysCount(int bindDaysCount) {
        this.bindDaysCount = bindDaysCount;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    @Override
    public String toString() {
        return JsonUtils2.toJsonString(this);
    }


}
