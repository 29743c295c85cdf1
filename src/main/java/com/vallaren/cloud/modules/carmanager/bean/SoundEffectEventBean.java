/*
 * Holds one sound effect entry that fastjson maps to and from JSON. Each annotated field binds to
 * the snake_case key in its JSONField name, and the unannotated fields bind under their own names.
 * The sound mode is a set of bit flags, so one value can combine several SOUND_MODE_* constants.
 * starOptionTypeToSoundMode turns the star operation type under operation_type into one of those
 * flags. The derived getters marked serialize = false are kept out of written JSON, so they never
 * show up as extra keys.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SoundEffectEventBean implements Serializable {
    /**
     * Each mode constant is a separate single bit (1, 2, 4, 8). A combined mode such as power-on
     * plus alert is 1 | 4 = 5, and each flag can be tested with a bitwise AND. These static fields
     * are not final, so a write from anywhere changes the value every caller reads.
     */
    public static int SOUND_MODE_POWER_ON = 1;
    public static int SOUND_MODE_POWER_OFF = 1 << 1;
    public static int SOUND_MODE_POWER_ALERT = 1 << 2;
    public static int SOUND_MODE_POWER_EJECTION = 1 << 3;

    /**
     * Starts as an empty string rather than null, as do soundId and soundType, so these three are
     * non-null on a fresh instance.
     */
    private String id = "";
    /**
     * 声音名称
     */
    @JSONField(name = "sound_name")
    private String soundName;
    /**
     * 声音id
     */
    @JSONField(name = "sound_id")
    private String soundId = "";
    @JSONField(name = "sound_cfg_name")
    private String soundCfgName;
    /**
     * 声音表对应的索引
     */
    @JSONField(name = "sound_cfg_index")
    private int soundCfgIndex;

    @JSONField(name = "sound_index")
    private int soundIndex;
    /**
     * 声音类型
     */
    @JSONField(name = "sound_type")
    private String soundType = "";
    /**
     * 声音模式，取值为 SOUND_MODE_* 的组合
     */
    @JSONField(name = "sound_mode")
    private int soundMode;
    @JSONField(name = "sound_set")
    private int soundSet;
    /**
     * Null until set or deserialized, so callers that read it must handle null.
     */
    @JSONField(name = "sound_week")
    private List<String> soundWeek;
    @JSONField(name = "sound_time")
    private String soundTime;
    /**
     * 音效权重
     */
    @JSONField(name = "sound_weight")
    private int soundWeight;
    /**
     * 声音的值
     */
    @JSONField(name = "sound_value")
    private Long soundValue;
    /**
     * 声音下载地址
     */
    @JSONField(name = "sound_url")
    private String soundUrl;
    /**
     * Starts as the string "0", which is what serialization writes when no source has been set.
     */
    @JSONField(name = "sound_source")
    private String soundSource = "0";
    /**
     * 是否高亮显示
     */
    @JSONField(name = "sound_high_light")
    private boolean soundHighLight = false;

    /**
     * status and type have no JSONField name, so they bind under their own names.
     * isSoundSyncStateSuccess reads status 0 as a successful sync, and isCustomSound reads type 1
     * as a custom sound.
     */
    private int status = 0;
    private int type = 0;

    public String getId() {
        return id;
    }

    public int getSoundCfgIndex() {
        return soundCfgIndex;
    }

    public String getSoundCfgName() {
        return soundCfgName;
    }

    public String getSoundId() {
        return soundId;
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public int getSoundMode() {
        return soundMode;
    }

    public String getSoundName() {
        return soundName;
    }

    public int getSoundSet() {
        return soundSet;
    }

    public String getSoundSource() {
        return soundSource;
    }

    public String getSoundTime() {
        return soundTime;
    }

    public String getSoundType() {
        return soundType;
    }

    public String getSoundUrl() {
        return soundUrl;
    }

    /**
     * The value is a boxed Long, so it is null until set or deserialized. Unboxing it into a long
     * while it is null throws NullPointerException.
     */
    public Long getSoundValue() {
        return soundValue;
    }

    public List<String> getSoundWeek() {
        return soundWeek;
    }

    public int getSoundWeight() {
        return soundWeight;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    /**
     * Marked serialize = false so this derived flag is not written out as an extra JSON key. It is
     * true only when type is exactly 1.
     */
    @JSONField (serialize = false)
    public boolean isCustomSound() {
        return type == 1;
    }

    public boolean isSoundHighLight() {
        return soundHighLight;
    }

    /**
     * True only while status is still its default 0. Any other value, including a negative one,
     * counts as not synced.
     */
    @JSONField (serialize = false)
    public boolean isSoundSyncStateSuccess() {
        return status == 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSoundCfgIndex(int soundCfgIndex) {
        this.soundCfgIndex = soundCfgIndex;
    }

    public void setSoundCfgName(String soundCfgName) {
        this.soundCfgName = soundCfgName;
    }

    public void setSoundHighLight(boolean soundHighLight) {
        this.soundHighLight = soundHighLight;
    }

    public void setSoundId(String soundId) {
        this.soundId = soundId;
    }

    public void setSoundIndex(int soundIndex) {
        this.soundIndex = soundIndex;
    }

    public void setSoundMode(int soundMode) {
        this.soundMode = soundMode;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setSoundSet(int soundSet) {
        this.soundSet = soundSet;
    }

    public void setSoundSource(String soundSource) {
        this.soundSource = soundSource;
    }

    public void setSoundTime(String soundTime) {
        this.soundTime = soundTime;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

    public void setSoundValue(Long soundValue) {
        this.soundValue = soundValue;
    }

    public void setSoundWeek(List<String> soundWeek) {
        this.soundWeek = soundWeek;
    }

    public void setSoundWeight(int soundWeight) {
        this.soundWeight = soundWeight;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    @NonNull
    public String toString() {
        return "PersonalitySoundBean{" +
                "id='" + id + '\'' +
                ", soundName='" + soundName + '\'' +
                ", soundId='" + soundId + '\'' +
                ", soundCfgName='" + soundCfgName + '\'' +
                ", soundCfgIdx='" + soundCfgIndex + '\'' +
                ", soundIndex='" + soundIndex + '\'' +
                ", soundType='" + soundType + '\'' +
                ", soundMode='" + soundMode + '\'' +
                '}';
    }

    /**
     * Declared after toString, and toString leaves both this flag and the operation type out of
     * its output.
     */
    @JSONField(name = "is_star")
    private boolean isStar = false;

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }

    /**
     * Read by starOptionTypeToSoundMode. Its default 0 maps to no mode at all.
     */
    @JSONField(name = "operation_type")
    private int starSoundOperationType = 0;

    public int getStarSoundOperationType() {
        return starSoundOperationType;
    }

    public void setStarSoundOperationType(int starSoundOperationType) {
        this.starSoundOperationType = starSoundOperationType;
    }

    /**
     * Maps operation type 1, 2 and 3 to the power-on, power-off and alert flags. With the initial
     * constant values these are 1, 2 and 4. Any other type returns 0, so no operation type ever
     * yields the ejection flag. For example, an operation type of 2 returns SOUND_MODE_POWER_OFF,
     * which is 1 << 1 = 2.
     */
    @JSONField (serialize = false)
    public int starOptionTypeToSoundMode() {
        switch (starSoundOperationType) {
            case 1:
                return SOUND_MODE_POWER_ON;
            case 2:
                return SOUND_MODE_POWER_OFF;
            case 3:
                return SOUND_MODE_POWER_ALERT;
            default:
                return 0;
        }
    }
}
