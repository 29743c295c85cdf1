/*
 * Holds a user's push notification switches as public booleans, plus a nested group of safeguard
 * options, in a shape fastjson can read and write through the fields or the getters and setters.
 * Every switch starts enabled, and each safeguard item starts open but hidden, so a key absent
 * from parsed JSON keeps that default. changeStatus flips one switch chosen by a numeric code.
 * @Keep on each class keeps it and its members from being removed or renamed by code shrinking,
 * which reflection-based JSON binding relies on.
 */
package com.vallaren.cloud.system.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description : 推送设置数据对象
 */
@Keep
public class PushSettingsBean {
    /**
     * Codes accepted by changeStatus; 2 has no constant, and antiTheft and safeguard have no code,
     * so they change only through setters or direct field writes.
     */
    public final static int PUSH_SETTING_FAULT_CODE = 1;                    //故障设置
    public final static int PUSH_SETTING_CONCERN_CODE = 3;                  //关注通知
    public final static int PUSH_SETTING_GENERIC_NOTIFICATION_CODE = 4;     //通用通知
    public final static int PUSH_SETTING_SERVICE_PROGRESS_CODE = 5;         //服务进度
    public final static int PUSH_SETTING_FEEDBACK_CODE = 6;                 //反馈设置
    public final static int PUSH_SETTING_ACTIVITY_CODE = 7;                 //活动设置
    public final static int PUSH_SETTING_MAINSWITCH_CODE = 8;               //主开关设置


    public boolean fault;
    public boolean antiTheft;
    public boolean genericNotification;
    public boolean concern;
    public boolean serviceProgress;
    public boolean feedback;
    public boolean activity;
    public boolean mainSwitch;
    public Safeguard safeguard;

    /**
     * All switches default to true, and safeguard is non-null on a fresh object, though
     * setSafeguard can replace it with any value.
     */
    public PushSettingsBean() {
        fault = true;
        antiTheft = true;
        genericNotification = true;
        concern = true;
        serviceProgress = true;
        feedback = true;
        activity = true;
        mainSwitch = true;
        safeguard = new Safeguard();
    }

    /**
     * Flips the switch for the given code in place; a code without a case, such as 2, is ignored,
     * and calling twice with the same code restores the original value.
     */
    public void changeStatus(int code) {
        switch (code) {
            case PUSH_SETTING_FAULT_CODE:
                fault = !fault;
                break;
            case PUSH_SETTING_CONCERN_CODE:
                concern = !concern;
                break;
            case PUSH_SETTING_GENERIC_NOTIFICATION_CODE:
                genericNotification = !genericNotification;
                break;
            case PUSH_SETTING_SERVICE_PROGRESS_CODE:
                serviceProgress = !serviceProgress;
                break;
            case PUSH_SETTING_FEEDBACK_CODE:
                feedback = !feedback;
                break;
            case PUSH_SETTING_ACTIVITY_CODE:
                activity = !activity;
                break;
            case PUSH_SETTING_MAINSWITCH_CODE:
                mainSwitch = !mainSwitch;
                break;
            default:
                break;
        }
    }

    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public boolean isFault() {
        return fault;
    }

    public void setFault(boolean fault) {
        this.fault = fault;
    }


    public void setAntiTheft(boolean antiTheft) {
        this.antiTheft = antiTheft;
    }


    public boolean isGenericNotification() {
        return genericNotification;
    }

    public void setGenericNotification(boolean genericNotification) {
        this.genericNotification = genericNotification;
    }


    public boolean isServiceProgress() {
        return serviceProgress;
    }

    public void setServiceProgress(boolean serviceProgress) {
        this.serviceProgress = serviceProgress;
    }


    public boolean isAntiTheft() {
        return antiTheft;
    }

    public Safeguard getSafeguard() {
        return safeguard;
    }

    public void setSafeguard(Safeguard safeguard) {
        this.safeguard = safeguard;
    }

    public boolean isFeedback() {
        return feedback;
    }

    public void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }


    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    @Keep
    public static class Safeguard {
        public SafeguardItem shock;              //震动
        public SafeguardItem tipper;            //翻倒
        public SafeguardItem gyro;              //陀螺仪
        public SafeguardItem umd;

        public Safeguard() {
            shock = new SafeguardItem();
            tipper = new SafeguardItem();
            gyro = new SafeguardItem();
            umd = new SafeguardItem();
        }

        public SafeguardItem getGyro() {
            return gyro;
        }

        public void setGyro(SafeguardItem gyro) {
            this.gyro = gyro;
        }

        public SafeguardItem getShock() {
            return shock;
        }

        public void setShock(SafeguardItem shock) {
            this.shock = shock;
        }

        public SafeguardItem getTipper() {
            return tipper;
        }

        public void setTipper(SafeguardItem tipper) {
            this.tipper = tipper;
        }

        public SafeguardItem getUmd() {
            return umd;
        }

        public void setUmd(SafeguardItem umd) {
            this.umd = umd;
        }
    }

    @Keep
    public static class SafeguardItem {
        /**
         * isOpen defaults to true and isShow to false; support starts as an empty string rather
         * than null.
         */
        public boolean isOpen;     //是否开启选项
        public String support;
        public boolean isShow;     //是否显示

        public SafeguardItem() {
            isOpen = true;
            support = "";
            isShow = false;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        /**
         * Without the explicit name, bean naming would map isOpen() and setOpen to a JSON key of
         * open; pinning it to isOpen keeps reads and writes on the same key as the field.
         */
        @JSONField(name = "isOpen")
        public boolean isOpen() {
            return isOpen;
        }

        /**
         * Same pinning as for isOpen, so the key stays isShow when serialising and when parsing.
         */
        @JSONField(name = "isShow")
        public boolean isShow() {
            return isShow;
        }

        @JSONField(name = "isOpen")
        public void setOpen(boolean open) {
            isOpen = open;
        }

        @JSONField(name = "isShow")
        public void setShow(boolean show) {
            isShow = show;
        }
    }
}
