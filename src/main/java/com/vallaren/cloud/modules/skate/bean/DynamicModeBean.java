/*
 * Holds a mode configuration read from JSON by fastjson, with each field mapped to a snake_case
 * key and kept as a string. copy takes a snapshot of four of the values, and isChanged later
 * compares the live bean against such a snapshot to tell whether any of those four differ. The
 * sup-prefixed fields and nonCustomMode are used only through their accessors and play no part in
 * copying, comparing or printing. The class is Serializable and marked @Keep, so code shrinking
 * leaves its names intact for reflection-based JSON mapping.
 */
package com.vallaren.cloud.modules.skate.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class DynamicModeBean implements Serializable {
    @JSONField(name = "sup_mode_constraint")
    private String supModeConstraint = "";

    @JSONField(name = "mode_constraint")
    private String modeConstraint = "";

    @JSONField(name = "sup_acceleration_more")
    private String supAccelerationMore = "0";

    /**
     * Unlike most fields this one has no default, so it stays null until JSON or the setter fills
     * it.
     */
    @JSONField(name = "sup_acceleration")
    private String supAcceleration;

    @JSONField(name = "acceleration")
    private String acceleration = "";

    @JSONField(name = "max_speed")
    private String maxSpeedCar = "";

    @JSONField(name = "max_speed_limit")
    private String maxSpeedDef = "";

    @JSONField(name = "non_custom_mode")
    private String nonCustomMode;

    /**
     * Copies only modeConstraint, acceleration, maxSpeedDef and maxSpeedCar; in the result, the
     * sup fields and nonCustomMode keep their initial values, which isChanged never reads.
     */
    public static DynamicModeBean copy(DynamicModeBean old){
        DynamicModeBean bean = new DynamicModeBean();
        bean.modeConstraint = old.modeConstraint;
        bean.acceleration = old.acceleration;
        bean.maxSpeedDef = old.maxSpeedDef;
        bean.maxSpeedCar = old.maxSpeedCar;
        return bean;
    }

    public String getAcceleration() {
        return acceleration;
    }

    public String getMaxSpeedCar() {
        return maxSpeedCar;
    }

    public String getMaxSpeedDef() {
        return maxSpeedDef;
    }

    public String getModeConstraint() {
        return modeConstraint;
    }

    public String getNonCustomMode() {
        return nonCustomMode;
    }

    public String getSupAcceleration() {
        return supAcceleration;
    }

    public String getSupAccelerationMore() {
        return supAccelerationMore;
    }

    public String getSupModeConstraint() {
        return supModeConstraint;
    }

    public void setAcceleration(String acceleration) {
        this.acceleration = acceleration;
    }

    public void setMaxSpeedCar(String maxSpeedCar) {
        this.maxSpeedCar = maxSpeedCar;
    }

    public void setMaxSpeedDef(String maxSpeedDef) {
        this.maxSpeedDef = maxSpeedDef;
    }

    public void setModeConstraint(String modeConstraint) {
        this.modeConstraint = modeConstraint;
    }

    public void setNonCustomMode(String nonCustomMode) {
        this.nonCustomMode = nonCustomMode;
    }

    public void setSupAcceleration(String supAcceleration) {
        this.supAcceleration = supAcceleration;
    }

    public void setSupAccelerationMore(String supAccelerationMore) {
        this.supAccelerationMore = supAccelerationMore;
    }

    public void setSupModeConstraint(String supModeConstraint) {
        this.supModeConstraint = supModeConstraint;
    }

    /**
     * Calls equals on this bean's four values, so none of them may be null, while a null in oldBea
     * simply counts as a change. Example: modeConstraint "a" vs "a" and acceleration "1" vs "2"
     * make accParameter false, so the method returns true.
     */
    public boolean isChanged(DynamicModeBean oldBea){
        boolean modeParameter = modeConstraint.equals(oldBea.modeConstraint);
        boolean accParameter = acceleration.equals(oldBea.acceleration);
        boolean offroadMaxSpeed= maxSpeedDef.equals(oldBea.maxSpeedDef);
        boolean walkMaxSpeed = maxSpeedCar.equals(oldBea.maxSpeedCar);
        return !modeParameter || !accParameter || !offroadMaxSpeed || !walkMaxSpeed;
    }

    /**
     * 复写打印
     */
    @NonNull
    @Override
    public String toString() {
        return "DynamicModeBean{" +
                "modeConstraint='" + modeConstraint + '\'' +
                ", acceleration='" + acceleration + '\'' +
                ", maxSpeedDef='" + maxSpeedDef + '\'' +
                ", maxSpeedCar='" + maxSpeedCar + '\'' +
                '}';
    }
}
