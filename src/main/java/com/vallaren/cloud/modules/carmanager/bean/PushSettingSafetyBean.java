/*
 * Holds three push-notification switches, for safety reminders, anti-theft pushes and
 * service-status pushes, each false by default, plus changeType naming the switch that changed.
 * The text of each type constant equals the name of one boolean field, so a changeType value
 * matches the switch of the same name. All fields bind by property name and the class implements
 * Serializable.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PushSettingSafetyBean implements Serializable {

    /**
     * "safety_remind" matches the field safety_remind and its property name.
     */
    public static final String TYPE_REMIND_SAFETY = "safety_remind"; /* 安全提醒 */

    public static final String TYPE_REMIND_STEAL = "steal_remind"; /* 防盗推送 */

    public static final String TYPE_REMIND_MONITOR = "status_monitor"; /* 服务状态推送 */

    /**
     * 安全提醒
     */
    private boolean safety_remind = false;

    /**
     * 防盗推送 是否开启
     */
    private boolean steal_remind = false;

    /**
     * 服务状态推送 是否开启
     */
    private boolean status_monitor = false;

    /**
     * 事件改变的类型 {@link PushSettingSafetyBean#TYPE_REMIND_SAFETY} {@link PushSettingSafetyBean#TYPE_REMIND_STEAL} {@link PushSettingSafetyBean#TYPE_REMIND_MONITOR}
     */
    private String changeType = "";

    public String getChangeType() {
        return changeType;
    }

    public boolean isSafety_remind() {
        return safety_remind;
    }

    public boolean isStatus_monitor() {
        return status_monitor;
    }

    public boolean isSteal_remind() {
        return steal_remind;
    }

    /**
     * Free text: any value other than the three constants, including the default "", matches no
     * switch.
     */
    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public void setSafety_remind(boolean safety_remind) {
        this.safety_remind = safety_remind;
    }

    public void setStatus_monitor(boolean status_monitor) {
        this.status_monitor = status_monitor;
    }

    public void setSteal_remind(boolean steal_remind) {
        this.steal_remind = steal_remind;
    }
}
