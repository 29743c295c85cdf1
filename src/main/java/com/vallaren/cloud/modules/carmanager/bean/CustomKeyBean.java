/*
 * Describes custom shortcut key settings for two keys, the wink key and the media key, parsed
 * through fastjson, with a nested PersonButtonSound for the personal button sound. The constructor
 * fixes, for each key, the list of key values this class accepts. The getters for the supported
 * lists return the parsed arrays filtered down to those accepted values, so callers see only
 * values present in both. Selections and support flags are plain fields passed through unchanged.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * @desc 自定义快捷键
 */

@Keep
public class CustomKeyBean implements Serializable {


    /**
     * 自定义快捷键声音 闪灯声音
     */
    public static final int WINK_CUSTOM_KEY_SOUND_CODE = 1;

    /**
     * 自定义快捷键声音 影音键声音
     */
    public static final int MEDIA_CUSTOM_KEY_SOUND_CODE = 2;


    /**
     * @desc 个性按键声音
     */
    @Keep
    public static class PersonButtonSound implements Serializable{

        /**
         * 音效处于正常状态
         */
        public static final int SOUND_STATE_NORMAL = 0;

        /**
         * 下载失败的状态
         */
        public static final int SOUND_STATE_OTA_FAIL = 1;

        /**
         * 过期的状态
         */
        public static final int SOUND_STATE_EXPIRED = 2;

        /**
         * 音效下载中的状态
         */
        public static final int SOUND_STATE_OTA_DOWNLOADING = 3;

        public String getSoundName() {
            return soundName;
        }

        /**
         * id has no JSONField name, unlike the other fields of this class.
         */
        private String id = "";


        /**
         * 个性按键名称
         */
        @JSONField(name = "sound_name")
        private String soundName = "";

        /**
         * 个性按键 声音状态, 取值见 SOUND_STATE_*
         */
        @JSONField(name = "sound_status")
        private int soundStatus = SOUND_STATE_NORMAL;

        /**
         * 个性按键 声音文件的索引下标
         */
        @JSONField(name = "sound_index")
        private int soundIndex = 0;

        /**
         * 声音id
         */
        @JSONField(name = "sound_id")
        private String soundId = "";

        /**
         * 个性按键 声音分类标识
         */
        @JSONField(name = "sound_type")
        private String soundType = "";

        /**
         * transient keeps soundMode out of Java serialization; it is public, has no JSON name and
         * starts at 0.
         */
        public transient int soundMode = 0;

        public int getSoundStatus() {
            return soundStatus;
        }

        public String getSoundType() {
            return soundType;
        }

        public int getSoundIndex() {
            return soundIndex;
        }

        public void setSoundStatus(int soundStatus) {
            this.soundStatus = soundStatus;
        }

        public void setSoundType(String soundType) {
            this.soundType = soundType;
        }

        public void setSoundIndex(int soundIndex) {
            this.soundIndex = soundIndex;
        }

        /**
         * True only when soundStatus is SOUND_STATE_NORMAL; any of the other three states, or an
         * unknown number, gives false. serialize = false keeps it out of fastjson output.
         */
        @JSONField(serialize = false)
        public boolean isSoundSyncStateSuccess() {
            return soundStatus == SOUND_STATE_NORMAL;
        }

        public String getId(){
            return id;
        }

        public void setId(String id){
            this.id = id;
        }

        public String getSoundId() {
            return soundId;
        }

        public void setSoundId(String soundId) {
            this.soundId = soundId;
        }

        public void setSoundName(String soundName) {
            this.soundName = soundName;
        }
    }

    /**
     * 闪灯键可用的自定义按键值
     */
    @JSONField(serialize = false)
    private final List<Integer> supWinkCustomerKeys;
    /**
     * 影音键可用的自定义按键值
     */
    @JSONField(serialize = false)
    private final List<Integer> supMediaCustomerKeys;


    /**
     * 自定义快捷按键声音
     */
    @JSONField(name = "person_button_sound")
    private PersonButtonSound personButtonSound;


    /**
     * 影音键选择的按键值
     */
    @JSONField(name = "media_custom_select")
    private int mediaCustomSelect;

    /**
     * 闪灯键选择的按键值
     */
    @JSONField(name = "wink_custom_select")
    private int winkCustomSelect;

    /**
     * 影音键支持的自定义按键
     */
    @JSONField(name = "sup_media_custom_list")
    private int[] supMediaCustomList;


    /**
     * 闪灯键支持的自定义按键
     */
    @JSONField(name = "sup_wink_custom_list")
    private int[] supWinkCustomList;


    /**
     * 影音键是否支持自定义按键
     */
    @JSONField(name = "sup_media_custom")
    private boolean supMediaCustom;

    /**
     * 闪灯键是否支持自定义按键
     */
    @JSONField(name = "sup_wink_custom")
    private boolean supWinkCustom;

    /**
     * Returns the parsed media list narrowed to the values 1, 3 and 4.
     */
    public int[] getSupMediaCustomList() {
        return filterOutCustomList(supMediaCustomList, supMediaCustomerKeys);
    }

    /**
     * Returns the parsed wink list narrowed to the values 1 through 12.
     */
    public int[] getSupWinkCustomList() {
        return filterOutCustomList(supWinkCustomList, supWinkCustomerKeys);
    }

    //过滤下自定义支持的列表
    @JSONField(serialize = false)
    private int[] filterOutCustomList(int[] supCustomList, List<Integer> supKeys) {
        if (supCustomList == null || supKeys == null) {
            return supCustomList;
        }

        int validCount = 0;
        for (int cr : supCustomList) {
            if (supKeys.contains(cr)) {
                validCount += 1;
            }
        }
        int[] newCustomList = new int[validCount];
        int index = 0;
        for (int crItem : supCustomList) {
            if (supKeys.contains(crItem)) {
                newCustomList[index] = crItem;
                index += 1;
            }
        }

        return newCustomList;
    }

    /**
     * Sets the accepted key values: the media key accepts 1, 3 and 4, and the wink key accepts 1
     * through 12. Arrays.asList gives fixed-size lists, and the final fields cannot be reassigned
     * after construction.
     */
    public CustomKeyBean() {
        supMediaCustomerKeys = Arrays.asList(1, 3, 4);
        supWinkCustomerKeys = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        supMediaCustom = false;
        supWinkCustom = false;
    }


    /**
     * Returns null when the JSON has no person_button_sound and nothing has set it.
     */
    public PersonButtonSound getPersonButtonSound() {
        return personButtonSound;
    }

    public int getMediaCustomSelect() {
        return mediaCustomSelect;
    }

    public int getWinkCustomSelect() {
        return winkCustomSelect;
    }

    public boolean isSupMediaCustom() {
        return supMediaCustom;
    }

    public boolean isSupWinkCustom() {
        return supWinkCustom;
    }

    public void setPersonButtonSound(PersonButtonSound personButtonSound) {
        this.personButtonSound = personButtonSound;
    }

    public void setMediaCustomSelect(int mediaCustomSelect) {
        this.mediaCustomSelect = mediaCustomSelect;
    }

    public void setWinkCustomSelect(int winkCustomSelect) {
        this.winkCustomSelect = winkCustomSelect;
    }

    public void setSupMediaCustom(boolean supMediaCustom) {
        this.supMediaCustom = supMediaCustom;
    }

    public void setSupWinkCustom(boolean supWinkCustom) {
        this.supWinkCustom = supWinkCustom;
    }

    /**
     * Stores the raw array; getSupWinkCustomList later returns it filtered, so the result can be
     * shorter than what was set.
     */
    public void setSupWinkCustomList(int[] supWinkCustomList) {
        this.supWinkCustomList = supWinkCustomList;
    }

    /**
     * Stores the raw array; getSupMediaCustomList filters it against 1, 3 and 4 on read.
     */
    public void setSupMediaCustomList(int[] supMediaCustomList) {
        this.supMediaCustomList = supMediaCustomList;
    }
}
