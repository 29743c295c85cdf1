/*
 * Carries a vehicle's safety settings: an alarm sensitivity plus nested push-reminder and
 * auto-close setting objects. copyBean carries the values of an older instance into a newer one,
 * and isChanged reports whether an instance differs from an older one. Both work item by item and
 * skip any item that is null on either side, so an item missing from one bean is neither copied
 * nor counted as a change.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 车系安全
 */
@Keep
public class SafetyBean implements Serializable {

    /**
     * Boxed so that null can mean the value is absent; copyBean and isChanged both skip it in that
     * case.
     */
    private Integer alarmSensitivity;
    private PushSettingSafetyBean pushSetting;
    private AutoCloseSettingSafetyBean autoCloseSetting;

    /**
     * 将oldBean的值复制到bean中（仅在两者都有该项时）
     */
    public static SafetyBean copyBean(SafetyBean oldBean, SafetyBean bean) {
        // Writes into bean's existing nested object rather than replacing it, so bean keeps its
        // own object and only the three flags take the old values; bean is changed in place and is
        // also the return value.
        if (bean.pushSetting != null && oldBean.pushSetting != null) {
            bean.pushSetting.setSafety_remind(oldBean.pushSetting.isSafety_remind());
            bean.pushSetting.setSteal_remind(oldBean.pushSetting.isSteal_remind());
            bean.pushSetting.setStatus_monitor(oldBean.pushSetting.isStatus_monitor());
        }

        if (bean.autoCloseSetting != null && oldBean.autoCloseSetting != null) {
            bean.autoCloseSetting.setAutoOffTimeValue(oldBean.autoCloseSetting.getAutoOffTimeValue());
        }

        if (bean.alarmSensitivity != null && oldBean.alarmSensitivity != null) {
            bean.alarmSensitivity = oldBean.alarmSensitivity;
        }

        return bean;
    }

    public Integer getAlarmSensitivity() {
        return alarmSensitivity;
    }

    public AutoCloseSettingSafetyBean getAutoCloseSetting() {
        return autoCloseSetting;
    }

    public PushSettingSafetyBean getPushSetting() {
        return pushSetting;
    }

    /**
     * 是否进行过修改
     */
    public boolean isChanged(SafetyBean oldBean) {
        boolean isPushSettingChange = pushSetting != null && oldBean.pushSetting != null
                && (pushSetting.isSafety_remind() != oldBean.pushSetting.isSafety_remind()
                || pushSetting.isSteal_remind() != oldBean.pushSetting.isSteal_remind()
                || pushSetting.isStatus_monitor() != oldBean.pushSetting.isStatus_monitor()
        );

        boolean isAutoCloseSettingChange = autoCloseSetting != null && oldBean.autoCloseSetting != null
                && autoCloseSetting.getAutoOffTimeValue() != oldBean.autoCloseSetting.getAutoOffTimeValue() ;

        // Compares unboxed values, since != on two Integer objects compares references; two
        // separate Integer objects both holding 500 count as unchanged here.
        boolean isAlarmSensitivityChange = alarmSensitivity != null
                && oldBean.alarmSensitivity != null
                && alarmSensitivity.intValue() != oldBean.alarmSensitivity.intValue();

        // One differing item is enough; if every item is null on one side or the other, the result
        // is false.
        return isAlarmSensitivityChange || isPushSettingChange || isAutoCloseSettingChange;
    }

    public void setAlarmSensitivity(Integer alarmSensitivity) {
        this.alarmSensitivity = alarmSensitivity;
    }

    public void setAutoCloseSetting(AutoCloseSettingSafetyBean autoCloseSetting) {
        this.autoCloseSetting = autoCloseSetting;
    }

    public void setPushSetting(PushSettingSafetyBean pushSetting) {
        this.pushSetting = pushSetting;
    }
}
