/*
 * Holds a voice assistant's settings as parsed by fastjson, together with its list of voice tones,
 * and offers the comparison and copy used to track edits. getSelVoice finds the tone marked in
 * use. isChange compares two settings objects by selected tone name, weakUp, listenTime and
 * chatModeValue. copy fills a target bean with a deep copy of the editable fields, so an edited
 * copy shares no tone objects with its source.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 智能语音助手实体类
 *
 */
@Keep
public class AiVoiceAssBean {


    /**
     * One selectable voice tone mapped from JSON; isUse marks the tone in use.
     */
    public static class VoiceToneBean {
        @JSONField(name = "volice_name")
        private String voiceName = "";
        @JSONField(name = "trial_url")
        private String trialUrl = "";
        @JSONField(name = "speaker_name")
        private String speakerName = "";
        @JSONField(name = "is_use")
        private boolean isUse = false;

        /**
         * Static access to voiceName, used by isChange to compare selected tones by name only.
         */
        static String nameOf(VoiceToneBean b) {
            return b.voiceName;
        }

        /**
         * Static access to isUse, used by getSelVoice.
         */
        static boolean isInUse(VoiceToneBean b) {
            return b.isUse;
        }

        public String getSpeakerName() {
            return speakerName;
        }

        public String getTrialUrl() {
            return trialUrl;
        }

        public String getVoiceName() {
            return voiceName;
        }

        public boolean isUse() {
            return isUse;
        }

        public void setSpeakerName(String speakerName) {
            this.speakerName = speakerName;
        }

        public void setTrialUrl(String trialUrl) {
            this.trialUrl = trialUrl;
        }

        public void setUse(boolean use) {
            isUse = use;
        }

        public void setVoiceName(String voiceName) {
            this.voiceName = voiceName;
        }

        /**
         * Overwrites all four fields of voiceToneBean with those of oldBean and returns
         * voiceToneBean. Neither argument may be null, and String references are shared, since
         * String is immutable.
         */
        public static VoiceToneBean copy(VoiceToneBean oldBean, VoiceToneBean voiceToneBean) {

            voiceToneBean.voiceName = oldBean.voiceName;
            voiceToneBean.trialUrl = oldBean.trialUrl;
            voiceToneBean.speakerName = oldBean.speakerName;
            voiceToneBean.isUse = oldBean.isUse;

            return voiceToneBean;
        }

        @Override
        public String toString() {
            return "VoiceToneBean{" +
                    "voiceName='" + voiceName + '\'' +
                    ", trialUrl='" + trialUrl + '\'' +
                    ", speakerName='" + speakerName + '\'' +
                    ", isUse='" + isUse + '\'' +
                    '}';
        }
    }

    @JSONField(name = "weakup")
    private boolean weakUp = false;
    @JSONField(name = "word_key")
    private String wordKey = "";
    /**
     * Defaults to 10 when the JSON has no listen_time.
     */
    @JSONField(name = "listen_time")
    private int listenTime = 10;
    @JSONField(name = "volice_list")
    private List<VoiceToneBean> voiceList = new ArrayList<>();

    @JSONField(name = "sup_weakup")
    private boolean supWeakup = false;

    @JSONField(name = "sup_listen_time")
    private boolean supListenTime = false;

    @JSONField(name = "sup_chat_mode")
    private boolean supChatMode = false;

    @JSONField(name = "chat_mode_value")
    private String chatModeValue = "";


    public String getChatModeValue() {
        return chatModeValue;
    }

    public void setChatModeValue(String chatModeValue) {
        this.chatModeValue = chatModeValue;
    }

    public int getListenTime() {
        return listenTime;
    }

    /**
     * Scans the whole list and overwrites the result at each match, so with tones A (in use), B
     * and C (in use) it returns C. Returns null for a null or empty list, or when no tone is in
     * use.
     */
    public VoiceToneBean getSelVoice() {
        VoiceToneBean selectedTone = null;
        if (voiceList != null && !voiceList.isEmpty()) {
            // 取最后一个正在使用的音色
            for (VoiceToneBean bean : voiceList) {
                if (VoiceToneBean.isInUse(bean)) {
                    selectedTone = bean;
                }
            }
        }
        return selectedTone;
    }

    public List<VoiceToneBean> getVoiceList() {
        return voiceList;
    }

    public String getWordKey() {
        return wordKey;
    }

    /**
     * Reports whether these settings differ from aiVoiceAssBean. The tone counts only when both
     * sides have a selected tone: if this side has none and the other has tone X, the tone part is
     * false. wordKey, the sup flags and the rest of the tone list are not compared. This bean's
     * chatModeValue must not be null, since equals is called on it; the other side's may be null.
     */
    public boolean isChange(AiVoiceAssBean aiVoiceAssBean) {
        boolean isSelVoiceChanged = false;
        //需要选中音色不为空
        VoiceToneBean selVoice = getSelVoice();
        VoiceToneBean data_selVoice = aiVoiceAssBean.getSelVoice();

        if (selVoice != null && data_selVoice != null) {
            isSelVoiceChanged = !Objects.equals(VoiceToneBean.nameOf(selVoice), VoiceToneBean.nameOf(data_selVoice));
        }

        return isSelVoiceChanged || weakUp != aiVoiceAssBean.weakUp
                || listenTime != aiVoiceAssBean.listenTime
                || !chatModeValue.equals(aiVoiceAssBean.chatModeValue);

    }

    public boolean isSupChatMode() {
        return supChatMode;
    }

    public boolean isSupListenTime() {
        return supListenTime;
    }

    public boolean isSupWeakup() {
        return supWeakup;
    }

    public boolean isWeakUp() {
        return weakUp;
    }

    public void setListenTime(int listenTime) {
        this.listenTime = listenTime;
    }

    public void setSupChatMode(boolean supChatMode) {
        this.supChatMode = supChatMode;
    }

    public void setSupListenTime(boolean supListenTime) {
        this.supListenTime = supListenTime;
    }

    public void setSupWeakup(boolean supWeakup) {
        this.supWeakup = supWeakup;
    }

    public void setVoiceList(List<VoiceToneBean> voiceList) {
        this.voiceList = voiceList;
    }

    public void setWeakUp(boolean weakUp) {
        this.weakUp = weakUp;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    /**
     * Fills aiVoiceAssBean from oldBean and returns it. weakUp, wordKey, listenTime and
     * chatModeValue are copied, and the tone list is rebuilt with a fresh VoiceToneBean per entry;
     * a null source list becomes an empty one. The three sup flags are not copied, so the target
     * keeps its own values.
     */
    public static AiVoiceAssBean copy(AiVoiceAssBean oldBean, AiVoiceAssBean aiVoiceAssBean) {
        aiVoiceAssBean.weakUp = oldBean.weakUp;
        aiVoiceAssBean.wordKey = oldBean.wordKey;
        aiVoiceAssBean.listenTime = oldBean.listenTime;
        aiVoiceAssBean.chatModeValue = oldBean.chatModeValue;

        List<VoiceToneBean> voiceList = new ArrayList<>();
        if (oldBean.voiceList != null) {
            for (VoiceToneBean bean : oldBean.voiceList) {
                voiceList.add(VoiceToneBean.copy(bean, new VoiceToneBean()));
            }
        }
        aiVoiceAssBean.voiceList = voiceList;

        return aiVoiceAssBean;
    }


    /**
     * Leaves out the three sup flags.
     */
    @Override
    public String toString() {
        return "AiVoiceAssBean{" +
                "weakUp=" + weakUp +
                ", wordKey='" + wordKey + '\'' +
                ", listenTime=" + listenTime +
                ", chatModeValue=" + chatModeValue +
                ", voiceList=" + voiceList +
                '}';
    }
}
