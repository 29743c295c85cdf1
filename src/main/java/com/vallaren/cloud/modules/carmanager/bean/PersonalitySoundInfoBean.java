/*
 * Carries the sound-effect info for a vehicle: a version, a notice text, the list of
 * SoundEffectEventBean events and three support flags for alarm, eject and festival sounds, parsed
 * from snake_case keys. version and notice bind by property name and default to "". The eject flag
 * is reported through a getter that ignores the stored value.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class PersonalitySoundInfoBean implements Serializable {

    /**
     * 版本号
     */
    private String version = "";

    /**
     * 提示
     */
    private String notice = "";

    /**
     * 音效事件对象
     */
    @JSONField(name = "sound_list")
    private List<SoundEffectEventBean> soundList;

    /**
     * 是否支持报警音
     */
    @JSONField(name = "sup_alarm_sound")
    private boolean supAlarmSound;

    /**
     * 是否支持弹射音
     */
    @JSONField(name = "sup_eject_sound")
    private boolean supEjectSound;

    /**
     * 是否支持节假日音效
     */
    @JSONField(name = "festival_sound")
    private boolean festivalSound;

    public String getNotice() {
        return notice;
    }

    /**
     * 获取音效事件对象
     */
    public List<SoundEffectEventBean> getSoundList() {
        // Returns null when sound_list was missing, since the field has no default.
        return soundList;
    }

    public String getVersion() {
        return version;
    }

    public boolean isFestivalSound() {
        return festivalSound;
    }

    public boolean isSupAlarmSound() {
        return supAlarmSound;
    }

    /**
     * Ignores the supEjectSound field: whatever setSupEjectSound or the sup_eject_sound key
     * stored, this returns false.
     */
    public boolean isSupEjectSound() {
        /* 始终不支持 */
        return false;
    }

    public void setFestivalSound(boolean festivalSound) {
        this.festivalSound = festivalSound;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * 设置音效事件对象
     */
    public void setSoundList(List<SoundEffectEventBean> soundList) {
        this.soundList = soundList;
    }

    public void setSupAlarmSound(boolean supAlarmSound) {
        this.supAlarmSound = supAlarmSound;
    }

    public void setSupEjectSound(boolean supEjectSound) {
        // The stored value is not read by isSupEjectSound.
        this.supEjectSound = supEjectSound;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
