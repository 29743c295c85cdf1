/*
 * Holds the sound-theme state for one vehicle: every available SoundEffectEventBean, the sounds
 * selected for power-on, power-off and alarm, the state of the sound last sent to the vehicle as a
 * SoundOta, and the personalised sounds already set as PersonalityDefault entries. The nested
 * classes keep the JSON values as strings, apart from one int and a boolean in PersonalityDefault.
 * None of the four top-level fields has a default, so each is null when its key is missing, and
 * callers must check before reading into them.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PersonalitySoundStarThemeBean {


    /**
     * 全部音效
     */
    private List<SoundEffectEventBean> list;

    /**
     * 音效 开启 关闭 报警
     */
    @JSONField(name = "select_sound")
    private SelectSound selectSound;

    /**
     * 当前音效升级状态
     */
    @JSONField(name = "sound_ota")
    private SoundOta soundOta;

    /**
     * 已设置的个性化音效
     */
    @JSONField(name = "personality_default")
    List<PersonalityDefault> personalityDefaultList;

    /**
     * Null when the JSON had no "list" key.
     */
    public List<SoundEffectEventBean> getList() {
        return list;
    }

    /**
     * Returns the list held in the package-private field, which is null when personality_default
     * was absent.
     */
    public List<PersonalityDefault> getPersonalityDefaultList() {
        return personalityDefaultList;
    }

    public SelectSound getSelectSound() {
        return selectSound;
    }

    public SoundOta getSoundOta() {
        return soundOta;
    }

    public void setList(List<SoundEffectEventBean> list) {
        this.list = list;
    }

    public void setPersonalityDefaultList(List<PersonalityDefault> personalityDefaultList) {
        this.personalityDefaultList = personalityDefaultList;
    }

    public void setSelectSound(SelectSound selectSound) {
        this.selectSound = selectSound;
    }

    public void setSoundOta(SoundOta soundOta) {
        this.soundOta = soundOta;
    }

    /**
     * The three fields are package-private, have no defaults and bind by property name, so a
     * missing on, off or alarm key leaves null rather than "".
     */
    @Keep
    public static class SelectSound {

        /**
         * 开机音
         */
        String on;
        /**
         * 关机音
         */
        String off;
        /**
         * 报警音
         */
        String alarm;

        public String getAlarm() {
            return alarm;
        }

        public String getOff() {
            return off;
        }

        public String getOn() {
            return on;
        }

        public void setAlarm(String alarm) {
            this.alarm = alarm;
        }

        public void setOff(String off) {
            this.off = off;
        }

        public void setOn(String on) {
            this.on = on;
        }
    }

    /**
     * All five fields default to "", so a missing key reads as empty rather than null; sn binds by
     * its own name. Index and id values stay strings, so sound_index 2 is read as "2".
     */
    @Keep
    public static class SoundOta {
        private String sn = "";
        /**
         * 下发音效命令值
         */
        @JSONField(name = "sound_cfg_index")
        private String soundCfgIndex = "";
        /**
         * 下发音效事件id
         */
        @JSONField(name = "sound_id")
        private String soundId = "";

        /**
         * 下发音效下标
         */
        @JSONField(name = "sound_index")
        private String soundIndex = "";
        /**
         * 下发音效值
         */
        @JSONField(name = "sound_value")
        private String soundValue = "";

        /**
         * Returns "" when the payload has no sn.
         */
        public String getSn() {
            return sn;
        }

        public String getSoundCfgIndex() {
            return soundCfgIndex;
        }

        public String getSoundId() {
            return soundId;
        }

        public String getSoundIndex() {
            return soundIndex;
        }

        public String getSoundValue() {
            return soundValue;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSoundCfgIndex(String soundCfgIndex) {
            this.soundCfgIndex = soundCfgIndex;
        }

        public void setSoundId(String soundId) {
            this.soundId = soundId;
        }

        public void setSoundIndex(String soundIndex) {
            this.soundIndex = soundIndex;
        }

        public void setSoundValue(String soundValue) {
            this.soundValue = soundValue;
        }

        /**
         * Prints every field in quotes, so an empty value shows as '' and stays visible in logs.
         */
        @Override
        public String toString() {
            return "SoundOta{" +
                    "sn='" + sn + '\'' +
                    ", soundCfgIndex='" + soundCfgIndex + '\'' +
                    ", soundId='" + soundId + '\'' +
                    ", soundIndex='" + soundIndex + '\'' +
                    ", soundValue='" + soundValue + '\'' +
                    '}';
        }
    }

    /**
     * One personalised sound already set on the vehicle. Every field starts non-null: the strings
     * start as "", soundSet as 0, hasEvent as false and soundWeek as an empty list.
     */
    @Keep
    public static class PersonalityDefault {
        private String sn = "";

        /**车辆音效配置指令*/
        @JSONField(name = "sound_cfg_index")
        private String soundCfgIndex = "";

        /**音效卡片名称*/
        @JSONField(name = "sound_cfg_name")
        private String soundCfgName = "";

        /**功能设置模块音效事件id*/
        @JSONField(name = "sound_set")
        private int soundSet = 0;

        /**音效来源*/
        @JSONField(name = "sound_source")
        private String soundSource = "";

        /**音效类型*/
        @JSONField(name = "sound_type")
        private String soundType = "";

        /**音效星期*/
        @JSONField(name = "sound_week")
        private List<String> soundWeek = new ArrayList<>();

        /**
         * A payload without has_event reads as false.
         */
        @JSONField(name = "has_event")
        private boolean hasEvent = false;

        /**
         * operation_type is kept as free text and reads as "" when absent.
         */
        @JSONField(name = "operation_type")
        private String operationType = "";

        public String getOperationType() {
            return operationType;
        }

        public String getSn() {
            return sn;
        }

        public String getSoundCfgIndex() {
            return soundCfgIndex;
        }

        public String getSoundCfgName() {
            return soundCfgName;
        }

        /**
         * 0 is also the value when sound_set is missing, so 0 cannot tell an absent id from a real
         * id of 0.
         */
        public int getSoundSet() {
            return soundSet;
        }

        public String getSoundSource() {
            return soundSource;
        }

        public String getSoundType() {
            return soundType;
        }

        /**
         * Returns the stored list itself, so changes made by the caller change this entry. It is
         * null only if setSoundWeek(null) or a JSON null replaced the default.
         */
        public List<String> getSoundWeek() {
            return soundWeek;
        }

        public boolean isHasEvent() {
            return hasEvent;
        }

        public void setHasEvent(boolean hasEvent) {
            this.hasEvent = hasEvent;
        }

        public void setOperationType(String operationType) {
            this.operationType = operationType;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSoundCfgIndex(String soundCfgIndex) {
            this.soundCfgIndex = soundCfgIndex;
        }

        public void setSoundCfgName(String soundCfgName) {
            this.soundCfgName = soundCfgName;
        }

        public void setSoundSet(int soundSet) {
            this.soundSet = soundSet;
        }

        public void setSoundSource(String soundSource) {
            this.soundSource = soundSource;
        }

        public void setSoundType(String soundType) {
            this.soundType = soundType;
        }

        public void setSoundWeek(List<String> soundWeek) {
            // Stored without copying; a null argument replaces the default empty list.
            this.soundWeek = soundWeek;
        }

    }
}
