/*
 * A fastjson-mapped holder for one speed-warning sound: its id, name, preview source and whether
 * it is the chosen one. @Keep stops code shrinking from removing or renaming the class and its
 * accessors, so reflection-based parsing still finds them.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 超速提示音: one sound of the list, its preview address and whether the vehicle uses it.
 */
@Keep
public class SpeedWarningSoundBean {
    private String id;
    private String name;
    /**
     * fastjson reads and writes this field under the JSON key sound_src; the other fields keep
     * their own names as keys.
     */
    @JSONField(name = "sound_src")
    private String soundSrc;
    /**
     * A primitive, so a sound whose JSON has no such key reads as not selected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSoundSrc() {
        return soundSrc;
    }

    public void setSoundSrc(String soundSrc) {
        this.soundSrc = soundSrc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
