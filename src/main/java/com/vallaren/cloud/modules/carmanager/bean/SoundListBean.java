/*
 * Carries the vehicle's sound settings as deserialized by fastjson: the active sound type, the
 * volume and its upper limit, the voice box values, the supported sound types, the star sound
 * links, and the dynamic driving sound value and level. copy and copyBean duplicate the fields
 * that isChanged and isRemoteChanged compare, plus volumeMax, the info list and containSound4.
 * This lets a saved snapshot be compared later against fresh data. isChanged reports any
 * difference from one earlier snapshot. isRemoteChanged accepts each field if it matches either
 * the remote data or the earlier snapshot.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 音效列表信息
 */
@Keep
public class SoundListBean implements Serializable {
    /**
     * 当前使用的音效类型
     */
    @JSONField (name = "cur_sound_type")
    private String curType = "";
    /**
     * 当前使用的音量大小
     */
    @JSONField (name = "cur_sound_volume")
    private int curVolume;
    /**
     * 音量上限值
     */
    @JSONField (name = "sup_sound_volume_max")
    private int volumeMax;
    // 当前的语音播报值
    @JSONField (name = "cur_voice_box")
    private String curVoiceBox = "";
    /**
     * Holds the supported voice box values as a single string, not a list. copyBean does not copy
     * it.
     */
    @JSONField (name = "sup_bt_voice_box")
    private String supVoiceBox = "";
    /**
     * copyBean gives the copy this same list object, so any change to the list or its elements
     * shows through both beans.
     */
    @JSONField (name = "sup_sound_type_infos")
    private List<SoundBean> infoList;
    /**
     * copyBean does not copy this, so a bean made by copy has a null starSound.
     */
    @JSONField (name = "star_sound")
    private StartSoundBean starSound;
    /**
     * Neither copied by copyBean nor compared by isChanged, so a copy always holds false here.
     */
    @JSONField (name = "sup_personality_sound")
    private boolean supPersonalitySound;
    // 是否支持动力音
    @JSONField (name = "sup_dynamic_driving_sound")
    private boolean supDynamicDrivingSound;
    // 当前的动力音值
    @JSONField (name = "dynamic_driving_sound_value")
    private String dynamicDrivingSoundValue = "";
    // 当前的动力音大小
    @JSONField (name = "dynamic_driving_sound_level")
    private int dynamicDrivingSoundLevel;

    /**
     * Two configuration status words held as longs with no JSONField name. copyBean skips both, so
     * a copy has them at 0.
     */
    private long cfgStatus = 0;
    private long cfgStatus2 = 0;
    /**
     * 是否包含第四组铃声
     */
    private boolean containSound4 = false;

    /**
     * Builds a fresh bean and fills it through copyBean. Every field that copyBean skips keeps its
     * default: an empty supVoiceBox, a null starSound, false for both support flags, and 0 for
     * cfgStatus and cfgStatus2.
     */
    public static SoundListBean copy(SoundListBean bean) {
        return copyBean(bean, new SoundListBean());
    }

    /**
     * Overwrites the listed fields of newDest from source and returns newDest itself. The strings
     * and the list are assigned by reference. Fields not listed keep whatever newDest already
     * held. Both arguments must be non-null.
     */
    public static SoundListBean copyBean(SoundListBean source, SoundListBean newDest) {
        newDest.curType = source.curType;
        newDest.curVolume = source.curVolume;
        newDest.volumeMax = source.volumeMax;
        newDest.curVoiceBox = source.curVoiceBox;
        newDest.infoList = source.infoList;
        newDest.containSound4 = source.containSound4;
        newDest.dynamicDrivingSoundValue = source.dynamicDrivingSoundValue;
        newDest.dynamicDrivingSoundLevel = source.dynamicDrivingSoundLevel;
        return newDest;
    }

    public long getCfgStatus() {
        return cfgStatus;
    }

    public void setCfgStatus(long cfgStatus) {
        this.cfgStatus = cfgStatus;
    }

    public long getCfgStatus2() {
        return cfgStatus2;
    }

    public void setCfgStatus2(long cfgStatus2) {
        this.cfgStatus2 = cfgStatus2;
    }

    public String getCurType() {
        return curType;
    }

    public String getCurVoiceBox() {
        return curVoiceBox;
    }

    public int getCurVolume() {
        return curVolume;
    }

    /**
     * @param lastData 上次保存的数据
     * @return true == 与上次保存的信息不一致，false == 信息未变
     */
    public boolean isChanged(SoundListBean lastData) {
        // Compares five fields and returns true on the first mismatch. For example, changing only
        // curVolume from 10 to 12 returns true. This bean's strings are dereferenced for equals,
        // so they must be non-null, and lastData must be non-null too.
        return !curType.equals(lastData.curType)
                || curVolume != lastData.curVolume
                || !curVoiceBox.equals(lastData.curVoiceBox)
                || !dynamicDrivingSoundValue.equals(lastData.dynamicDrivingSoundValue)
                || dynamicDrivingSoundLevel != lastData.dynamicDrivingSoundLevel;
    }

    /**
     * 是否包含第四组铃声
     * @return true == 包含，反之亦然
     */
    public boolean isContainSound4() {
        return containSound4;
    }

    /**
     * @param oldData 上次保存的数据
     * @param newData 远端的数据
     * @return true == 每一项都与上次保存的数据或远端的数据一致
     */
    public boolean isRemoteChanged(SoundListBean oldData, SoundListBean newData) {
        // Each of the five fields passes if it equals newData's value, or failing that oldData's
        // value. The result is true only when all five pass. For example, curVolume 5 against
        // newData 7 and oldData 5 passes, while curVolume 6 against the same values fails and
        // makes the whole result false.
        boolean curTypeValid = curType.equals(newData.curType);
        if (!curTypeValid) {
            curTypeValid = curType.equals(oldData.curType);
        }

        boolean curVolumeValid = curVolume == newData.curVolume;
        if (!curVolumeValid) {
            curVolumeValid = curVolume == oldData.curVolume;
        }

        boolean curVoiceBoxValid = curVoiceBox.equals(newData.curVoiceBox);
        if (!curVoiceBoxValid) {
            curVoiceBoxValid = curVoiceBox.equals(oldData.curVoiceBox);
        }

        boolean dynamicDrivingSoundValueValid = dynamicDrivingSoundValue.equals(newData.dynamicDrivingSoundValue);
        if (!dynamicDrivingSoundValueValid) {
            dynamicDrivingSoundValueValid = dynamicDrivingSoundValue.equals(oldData.dynamicDrivingSoundValue);
        }

        boolean dynamicDrivingSoundLevelValid = dynamicDrivingSoundLevel == newData.dynamicDrivingSoundLevel;
        if (!dynamicDrivingSoundLevelValid) {
            dynamicDrivingSoundLevelValid = dynamicDrivingSoundLevel == oldData.dynamicDrivingSoundLevel;
        }

        return curTypeValid && curVolumeValid
                && curVoiceBoxValid
                && dynamicDrivingSoundValueValid
                && dynamicDrivingSoundLevelValid;
    }

    public List<SoundBean> getInfoList() {
        return infoList;
    }

    public StartSoundBean getStarSound() {
        return starSound;
    }

    public String getSupVoiceBox() {
        return supVoiceBox;
    }

    public int getVolumeMax() {
        return volumeMax;
    }

    public boolean isSupDynamicDrivingSound() {
        return supDynamicDrivingSound;
    }

    public boolean isSupPersonalitySound() {
        return supPersonalitySound;
    }

    public String getDynamicDrivingSoundValue() {
        return dynamicDrivingSoundValue;
    }

    public int getDynamicDrivingSoundLevel() {
        return dynamicDrivingSoundLevel;
    }

    public void setContainSound4(boolean containSound4) {
        this.containSound4 = containSound4;
    }

    public void setCurType(String cur_sound_type) {
        this.curType = cur_sound_type;
    }

    public void setCurVoiceBox(String cur_voice_box) {
        this.curVoiceBox = cur_voice_box;
    }

    public void setCurVolume(int cur_sound_volume) {
        this.curVolume = cur_sound_volume;
    }

    public void setInfoList(List<SoundBean> info_list) {
        this.infoList = info_list;
    }

    public void setStarSound(StartSoundBean starSound) {
        this.starSound = starSound;
    }

    public void setSupDynamicDrivingSound(boolean supDynamicDrivingSound) {
        this.supDynamicDrivingSound = supDynamicDrivingSound;
    }

    public void setSupPersonalitySound(boolean supPersonalitySound) {
        this.supPersonalitySound = supPersonalitySound;
    }

    public void setSupVoiceBox(String supVoiceBox) {
        this.supVoiceBox = supVoiceBox;
    }

    public void setVolumeMax(int volumeMax) {
        this.volumeMax = volumeMax;
    }

    public void setDynamicDrivingSoundValue(String dynamicDrivingSoundValue) {
        this.dynamicDrivingSoundValue = dynamicDrivingSoundValue;
    }

    public void setDynamicDrivingSoundLevel(int dynamicDrivingSoundLevel) {
        this.dynamicDrivingSoundLevel = dynamicDrivingSoundLevel;
    }

    @Override
    public String toString() {
        return "SoundListBean{" +
                "curType='" + curType + '\'' +
                ", curVolume=" + curVolume +
                ", volumeMax=" + volumeMax +
                ", curVoiceBox='" + curVoiceBox + '\'' +
                ", supVoiceBox='" + supVoiceBox + '\'' +
                ", infoList=" + infoList +
                ", supPersonalitySound=" + supPersonalitySound +
                ", supDynamicDrivingSound=" + supDynamicDrivingSound +
                ", dynamicDrivingSoundValue='" + dynamicDrivingSoundValue + '\'' +
                ", dynamicDrivingSoundLevel=" + dynamicDrivingSoundLevel +
                ", cfgStatus=" + cfgStatus +
                ", cfgStatus2=" + cfgStatus2 +
                ", containSound4=" + containSound4 +
                '}';
    }
}
