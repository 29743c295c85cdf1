/*
 * Holds a personality sound setting read through fastjson: a reminder flag under is_remind and a
 * nested OtaSound object under ota_sound. OtaSound identifies one sound by its configuration
 * index, sound id, index and integer value. Both classes list all of their fields in toString.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Keep stops the build from stripping the class and its members when it shrinks code, so fastjson
 * can still find the fields and accessors by name.
 */
@Keep
public class SoundPersonalitySettingBean {
    @JSONField (name = "is_remind")
    private boolean isRemind;
    @JSONField (name = "ota_sound")
    private OtaSound otaSound;

    public OtaSound getOtaSound() {
        return otaSound;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setOtaSound(OtaSound otaSound) {
        this.otaSound = otaSound;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    @Override
    public String toString() {
        return "SoundPersonalitySettingBean{" +
                "isRemind=" + isRemind +
                ", otaSound=" + otaSound +
                '}';
    }

    /**
     * A static nested class, so fastjson can create it without an enclosing
     * SoundPersonalitySettingBean instance.
     */
    @Keep
    public static class OtaSound {
        @JSONField (name = "sound_cfg_index")
        private int soundCfgIndex; // 声音配置的索引
        @JSONField (name = "sound_id")
        private String soundId; // 声音ID
        @JSONField (name = "sound_index")
        private int soundIndex;
        /**
         * Here sound_value is a primitive int that stays 0 when the key is absent.
         * SoundEffectEventBean uses a boxed Long under the same key.
         */
        @JSONField (name = "sound_value")
        private int soundValue;

        public int getSoundCfgIndex() {
            return soundCfgIndex;
        }

        public String getSoundId() {
            return soundId;
        }

        public int getSoundIndex() {
            return soundIndex;
        }

        public int getSoundValue() {
            return soundValue;
        }

        public void setSoundCfgIndex(int soundCfgIndex) {
            this.soundCfgIndex = soundCfgIndex;
        }

        public void setSoundId(String soundId) {
            this.soundId = soundId;
        }

        public void setSoundIndex(int soundIndex) {
            this.soundIndex = soundIndex;
        }

        public void setSoundValue(int soundValue) {
            this.soundValue = soundValue;
        }

        @Override
        public String toString() {
            return "OtaSound{" +
                    "soundCfgIndex=" + soundCfgIndex +
                    ", soundId='" + soundId + '\'' +
                    ", soundIndex=" + soundIndex +
                    ", soundValue=" + soundValue +
                    '}';
        }
    }
}
