/*
 * Holds one vehicle's configurable feature settings as strings mapped to snake_case JSON keys.
 * Nine features each have a support flag and a current value, and the auto-off duration and
 * riding-detection level have no flag of their own. copy and copyBean duplicate a bean field by
 * field, isChanged compares the value fields of two beans, and isMatch checks one bean against two
 * others. Every field starts as "" and afterwards holds only what a setter, copyBean or fastjson
 * parsing put there.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

@Keep
public class VehicleLinkBean {

    /**
     * 远程上锁解锁 是否支持
     */
    @JSONField(name = "sup_niu_link_unlock")
    private String supNiuLinkUnLock = "";
    /**
     * 远程上锁解锁开关
     */
    @JSONField(name = "niu_link_unlock_value")
    private String niuLinkUnLockValue = "";

    /**
     * 脚踩启动 是否支持
     */
    @JSONField(name = "sup_foc_temple_start")
    private String supFocTempleStart = "";
    /**
     * 脚踩启动 开关
     */
    @JSONField(name = "foc_temple_start_value")
    private String focTempleStartValue = "";


    /**
     * 侧撑检测开锁 是否支持
     */
    @JSONField(name = "sup_side_stand_start")
    private String supSideStandStart = "";
    /**
     * 侧撑检测开锁 开关
     */
    @JSONField(name = "side_stand_start_value")
    private String sideStandStartValue = "";

    /**
     * 坐垫感应开锁 是否支持
     */
    @JSONField(name = "sup_cushion_induction_start")
    private String supCushionInductionStart = "";
    /**
     * 坐垫感应开锁 开关
     */
    @JSONField(name = "cushion_induction_start_value")
    private String cushionInductionStartValue = "";


    /**
     * 触感点亮 是否支持
     */
    @JSONField(name = "sup_tactile_activation")
    private String supTactileActivation = "";
    /**
     * 触感点亮 开关
     */
    @JSONField(name = "tactile_activation_value")
    private String tactileActivationValue = "";

    /**
     * 自动断电时间
     */
    @JSONField(name = "auto_off_duration")
    private String autoOffDuration = "";


    /**
     * 脚踩启动模式 是否支持
     */
    @JSONField(name = "sup_foc_temple")
    private String supFocTemple = "";
    /**
     * 脚踩启动模式
     */
    @JSONField(name = "foc_temple_value")
    private String focTempleValue = "";

    /**
     * 骑行防盗 是否支持
     */
    @JSONField(name = "sup_riding_detection")
    private String supRidingDetection = "";

    /**
     * 骑行防盗 开关
     */
    @JSONField(name = "riding_detection_switch")
    private String ridingDetectionSwitch = "";

    /**
     * 骑行防盗 等级
     */
    @JSONField(name = "riding_detection_level")
    private String ridingDetectionLevel = "";

    /**
     * Ready 是否支持
     */
    @JSONField(name = "sup_ready")
    private String supReady = "";
    /**
     * Ready 设置值
     */
    @JSONField(name = "ready_value")
    private String readyValue = "";

    /**
     * 自动关闭类型支持
     */
    @JSONField(name = "sup_auto_close_type")
    private String supAutoCloseType = "";

    /**
     * 自动关闭类型
     */
    @JSONField(name = "auto_close_type_value")
    private String autoCloseTypeValue = "";

    /**
     * Returns a new bean holding every field of bean; bean must not be null because its fields are
     * read directly.
     */
    public static VehicleLinkBean copy(VehicleLinkBean bean) {
        // A fresh instance starts with every field set to "", but copyBean overwrites all twenty,
        // so none of these defaults survives.
        VehicleLinkBean vehicleLinkBean = new VehicleLinkBean();
        return copyBean(bean, vehicleLinkBean);
    }

    /**
     * Copies all twenty fields from bean into vehicleLinkBean, overwriting whatever the target
     * held, and returns the target so the call can be chained. Strings are immutable, so sharing
     * the references leaves the two beans independent: a later setter call on one does not change
     * the other. Any field added to the class must also be added here, or the target keeps its old
     * value for it.
     */
    public static VehicleLinkBean copyBean(VehicleLinkBean bean, VehicleLinkBean vehicleLinkBean) {
        // The eleven value fields come first; these are the same fields that isChanged and isMatch
        // compare.
        vehicleLinkBean.niuLinkUnLockValue = bean.niuLinkUnLockValue;
        vehicleLinkBean.focTempleStartValue = bean.focTempleStartValue;
        vehicleLinkBean.sideStandStartValue = bean.sideStandStartValue;
        vehicleLinkBean.cushionInductionStartValue = bean.cushionInductionStartValue;
        vehicleLinkBean.tactileActivationValue = bean.tactileActivationValue;
        vehicleLinkBean.autoOffDuration = bean.autoOffDuration;
        vehicleLinkBean.focTempleValue = bean.focTempleValue;

        vehicleLinkBean.ridingDetectionSwitch = bean.ridingDetectionSwitch;
        vehicleLinkBean.ridingDetectionLevel = bean.ridingDetectionLevel;
        vehicleLinkBean.readyValue = bean.readyValue;
        vehicleLinkBean.autoCloseTypeValue = bean.autoCloseTypeValue;

        // The nine support flags are copied as well, although neither comparison method looks at
        // them.
        vehicleLinkBean.supNiuLinkUnLock = bean.supNiuLinkUnLock;
        vehicleLinkBean.supFocTempleStart = bean.supFocTempleStart;
        vehicleLinkBean.supSideStandStart = bean.supSideStandStart;
        vehicleLinkBean.supCushionInductionStart = bean.supCushionInductionStart;
        vehicleLinkBean.supTactileActivation = bean.supTactileActivation;
        vehicleLinkBean.supFocTemple = bean.supFocTemple;
        vehicleLinkBean.supRidingDetection = bean.supRidingDetection;
        vehicleLinkBean.supReady = bean.supReady;
        vehicleLinkBean.supAutoCloseType = bean.supAutoCloseType;
        return vehicleLinkBean;
    }

    public static final String STATE_OFF = "0";


    /**
     * isSupRidingDetection compares against the literal "1", which is the same text as this
     * constant; because the fields are strings, compare them with equals, not ==.
     */
    public static final String STATE_ON = "1";

    public String getAutoCloseTypeValue() {
        return autoCloseTypeValue;
    }

    /**
     * The duration is held as text, so any number must be parsed by the caller; an empty string
     * means no value was set.
     */
    public String getAutoOffDuration() {
        return autoOffDuration;
    }

    public String getCushionInductionStartValue() {
        return cushionInductionStartValue;
    }

    public String getFocTempleStartValue() {
        return focTempleStartValue;
    }

    public String getFocTempleValue() {
        return focTempleValue;
    }

    public String getNiuLinkUnLockValue() {
        return niuLinkUnLockValue;
    }

    public String getReadyValue() {
        return readyValue;
    }

    public String getRidingDetectionLevel() {
        return ridingDetectionLevel;
    }

    public String getRidingDetectionSwitch() {
        return ridingDetectionSwitch;
    }

    public String getSideStandStartValue() {
        return sideStandStartValue;
    }

    public String getSupAutoCloseType() {
        return supAutoCloseType;
    }

    public String getSupCushionInductionStart() {
        return supCushionInductionStart;
    }

    public String getSupFocTemple() {
        return supFocTemple;
    }

    public String getSupFocTempleStart() {
        return supFocTempleStart;
    }

    public String getSupNiuLinkUnLock() {
        return supNiuLinkUnLock;
    }

    public String getSupReady() {
        return supReady;
    }

    public String getSupRidingDetection() {
        return supRidingDetection;
    }

    public String getSupSideStandStart() {
        return supSideStandStart;
    }

    public String getSupTactileActivation() {
        return supTactileActivation;
    }

    public String getTactileActivationValue() {
        return tactileActivationValue;
    }

    /**
     * Returns true as soon as any of the eleven value fields differs from the same field in bean
     * under String.equals. The nine support flags are ignored, so two beans that differ only in a
     * support flag count as unchanged. For example, readyValue "1" here against "0" in bean gives
     * true, and all-equal values give false.
     */
    public boolean isChanged(VehicleLinkBean bean) {
        // equals is called on this bean's fields, so they must be non-null; a null in the
        // argument's field simply compares unequal.
        if (!niuLinkUnLockValue.equals(bean.niuLinkUnLockValue) ||
                !focTempleStartValue.equals(bean.focTempleStartValue) ||
                !sideStandStartValue.equals(bean.sideStandStartValue) ||
                !cushionInductionStartValue.equals(bean.cushionInductionStartValue) ||
                !tactileActivationValue.equals(bean.tactileActivationValue) ||
                !autoOffDuration.equals(bean.autoOffDuration) ||
                !focTempleValue.equals(bean.focTempleValue) ||
                !ridingDetectionSwitch.equals(bean.ridingDetectionSwitch) ||
                !ridingDetectionLevel.equals(bean.ridingDetectionLevel) ||
                !readyValue.equals(bean.readyValue) ||
                !autoCloseTypeValue.equals(bean.autoCloseTypeValue)
        )
            return true;

        return false;
    }


    /**
     * 判断 current 的各设置值是否与 old 或本对象一致
     *
     * @param old         老数据
     * @param current     当前数据
     * @return 每一项都与 old 或本对象相同时为 true，否则 false
     */
    public boolean isMatch(VehicleLinkBean old, VehicleLinkBean current) {
        // A field fails only when current's value differs from old's and also from this bean's;
        // matching either one is enough. For example, with readyValue old "0", this "1" and
        // current "1", the first test fails but the second passes, so the field matches. If
        // current is "2", it differs from both and the method returns false. The old side uses
        // Objects.equals, which tolerates nulls, while this bean's own fields must be non-null.
        // Support flags are not checked.
        if (
                (
                        !Objects.equals(old.niuLinkUnLockValue, current.niuLinkUnLockValue)
                                && !niuLinkUnLockValue.equals(current.niuLinkUnLockValue)
                ) ||
                        (
                                !Objects.equals(old.focTempleStartValue, current.focTempleStartValue)
                                        && !focTempleStartValue.equals(current.focTempleStartValue)
                        ) ||
                        (
                                !Objects.equals(old.sideStandStartValue, current.sideStandStartValue)
                                        && !sideStandStartValue.equals(current.sideStandStartValue)
                        ) ||
                        (
                                !Objects.equals(old.cushionInductionStartValue, current.cushionInductionStartValue)
                                        && !cushionInductionStartValue.equals(current.cushionInductionStartValue)
                        ) ||
                        (
                                !Objects.equals(old.tactileActivationValue, current.tactileActivationValue)
                                        && !tactileActivationValue.equals(current.tactileActivationValue)
                        ) ||
                        (
                                !Objects.equals(old.autoOffDuration, current.autoOffDuration)
                                        && !autoOffDuration.equals(current.autoOffDuration)
                        ) ||
                        (
                                !Objects.equals(old.focTempleValue, current.focTempleValue)
                                        && !focTempleValue.equals(current.focTempleValue)
                        ) ||
                        (
                                !Objects.equals(old.ridingDetectionSwitch, current.ridingDetectionSwitch)
                                        && !ridingDetectionSwitch.equals(current.ridingDetectionSwitch)
                        ) ||
                        (
                                !Objects.equals(old.ridingDetectionLevel, current.ridingDetectionLevel)
                                        && !ridingDetectionLevel.equals(current.ridingDetectionLevel)
                        ) ||
                        (
                                !Objects.equals(old.readyValue, current.readyValue)
                                        && !readyValue.equals(current.readyValue)
                        ) ||
                        (
                                !Objects.equals(old.autoCloseTypeValue, current.autoCloseTypeValue)
                                        && !autoCloseTypeValue.equals(current.autoCloseTypeValue)
                        )
        ) return false;


        // Reached only when each of the eleven value fields in current equals either the old value
        // or this bean's value.
        return true;
    }

    public boolean isSupRidingDetection() {
        // Calls "1".equals so that a null supRidingDetection gives false instead of throwing;
        // since isSupRidingDetectionNo returns false, the result is true only when the flag is
        // exactly "1".
        return "1".equals(supRidingDetection) || isSupRidingDetectionNo();
    }

    public boolean isSupRidingDetectionNo() {
        return false;
    }

    /**
     * Setters store the argument as given, including null; a null value field makes isChanged or
     * isMatch throw when this bean is the one whose equals is called.
     */
    public void setAutoCloseTypeValue(String autoCloseTypeValue) {
        this.autoCloseTypeValue = autoCloseTypeValue;
    }

    public void setAutoOffDuration(String autoOffDuration) {
        this.autoOffDuration = autoOffDuration;
    }

    public void setCushionInductionStartValue(String cushionInductionStartValue) {
        this.cushionInductionStartValue = cushionInductionStartValue;
    }

    public void setFocTempleStartValue(String focTempleStartValue) {
        this.focTempleStartValue = focTempleStartValue;
    }

    public void setFocTempleValue(String focTempleValue) {
        this.focTempleValue = focTempleValue;
    }

    public void setNiuLinkUnLockValue(String niuLinkUnLockValue) {
        this.niuLinkUnLockValue = niuLinkUnLockValue;
    }

    public void setReadyValue(String readyValue) {
        this.readyValue = readyValue;
    }

    public void setRidingDetectionLevel(String ridingDetectionLevel) {
        this.ridingDetectionLevel = ridingDetectionLevel;
    }

    public void setRidingDetectionSwitch(String ridingDetectionSwitch) {
        this.ridingDetectionSwitch = ridingDetectionSwitch;
    }

    public void setSideStandStartValue(String sideStandStartValue) {
        this.sideStandStartValue = sideStandStartValue;
    }

    public void setSupAutoCloseType(String supAutoCloseType) {
        this.supAutoCloseType = supAutoCloseType;
    }

    public void setSupCushionInductionStart(String supCushionInductionStart) {
        this.supCushionInductionStart = supCushionInductionStart;
    }

    public void setSupFocTemple(String supFocTemple) {
        this.supFocTemple = supFocTemple;
    }

    public void setSupFocTempleStart(String supFocTempleStart) {
        this.supFocTempleStart = supFocTempleStart;
    }

    public void setSupNiuLinkUnLock(String supNiuLinkUnLock) {
        this.supNiuLinkUnLock = supNiuLinkUnLock;
    }

    public void setSupReady(String supReady) {
        this.supReady = supReady;
    }

    public void setSupRidingDetection(String supRidingDetection) {
        this.supRidingDetection = supRidingDetection;
    }

    public void setSupSideStandStart(String supSideStandStart) {
        this.supSideStandStart = supSideStandStart;
    }

    public void setSupTactileActivation(String supTactileActivation) {
        this.supTactileActivation = supTactileActivation;
    }

    public void setTactileActivationValue(String tactileActivationValue) {
        this.tactileActivationValue = tactileActivationValue;
    }

    @Override
    public String toString() {
        // Lists all twenty fields; autoOffDuration is labelled with its JSON key
        // auto_off_duration, while the others use their Java field names.
        return "VehicleLinkBean{" +
                "supNiuLinkUnLock='" + supNiuLinkUnLock + '\'' +
                ", niuLinkUnLockValue='" + niuLinkUnLockValue + '\'' +
                ", supFocTempleStart='" + supFocTempleStart + '\'' +
                ", focTempleStartValue='" + focTempleStartValue + '\'' +
                ", supSideStandStart='" + supSideStandStart + '\'' +
                ", sideStandStartValue='" + sideStandStartValue + '\'' +
                ", supCushionInductionStart='" + supCushionInductionStart + '\'' +
                ", cushionInductionStartValue='" + cushionInductionStartValue + '\'' +
                ", supTactileActivation='" + supTactileActivation + '\'' +
                ", tactileActivationValue='" + tactileActivationValue + '\'' +
                ", auto_off_duration='" + autoOffDuration + '\'' +
                ", supFocTemple='" + supFocTemple + '\'' +
                ", focTempleValue='" + focTempleValue + '\'' +
                ", supRidingDetection='" + supRidingDetection + '\'' +
                ", ridingDetectionSwitch='" + ridingDetectionSwitch + '\'' +
                ", ridingDetectionLevel='" + ridingDetectionLevel + '\'' +
                ", supReady='" + supReady + '\'' +
                ", readyValue='" + readyValue + '\'' +
                ", supAutoCloseType='" + supAutoCloseType + '\'' +
                ", autoCloseTypeValue='" + autoCloseTypeValue + '\'' +
                '}';
    }
}
