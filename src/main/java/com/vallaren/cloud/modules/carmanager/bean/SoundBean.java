/*
 * Describes one sound entry read from JSON: its command status, a command string, a name, a
 * picture, a resource URL and a type. Two further flags, check and isPlay, carry no JSON name and
 * change only through setCheck and setPlay. JSON fields that are absent stay null, or 0 for
 * cmdStatus.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class SoundBean implements Serializable {

    /**
     * cmd_status arrives as a number, while the command, name, picture, URL and type arrive as
     * text and are stored without any parsing or checking.
     */
    @JSONField(name = "cmd_status")
    private int cmdStatus;
    @JSONField(name = "db_cmd")
    private String dbCmd;
    @JSONField(name = "sound_name")
    private String soundName;
    @JSONField(name = "sound_pic")
    private String soundPic;
    @JSONField(name = "sound_resource_url")
    private String soundResourceUrl;
    @JSONField(name = "sound_type")
    private String soundType;

    /**
     * Both flags default to false and are not filled from any JSON field name in this class.
     */
    private boolean check;
    private boolean isPlay;

    public int getCmdStatus() {
        return cmdStatus;
    }

    public String getDbCmd() {
        return dbCmd;
    }

    public String getSoundName() {
        return soundName;
    }

    public String getSoundPic() {
        return soundPic;
    }

    public String getSoundResourceUrl() {
        return soundResourceUrl;
    }

    public String getSoundType() {
        return soundType;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setCmdStatus(int cmdStatus) {
        this.cmdStatus = cmdStatus;
    }

    public void setDbCmd(String dbCmd) {
        this.dbCmd = dbCmd;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setSoundPic(String soundPic) {
        this.soundPic = soundPic;
    }

    public void setSoundResourceUrl(String soundResourceUrl) {
        this.soundResourceUrl = soundResourceUrl;
    }

    public void setSoundType(String soundType) {
        this.soundType = soundType;
    }
}
