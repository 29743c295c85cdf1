package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.vallaren.cloud.utils.JsonUtils;

import app.vehicle.setting.FeatureSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Parsed options payload. The option list may be filtered per card in create.
 */
@Keep
public class NiuStateCardOptionsData implements Serializable {


    @SerializedName(value = "show_flag")
    private boolean showFlag = false;

    @SerializedName(value = "setting_options")
    @Nullable
    private List<OptionStatus> optionStatusList;


    /**
     * A null JSON gives null. Card ids other than card_004 and card_014 keep the list as parsed. A
     * null or empty list is never filtered.
     */
    @Nullable
    public static NiuStateCardOptionsData create(@Nullable JsonObject dataJson, final String cardId) {
        if (dataJson == null) {
            return null;
        }

        final NiuStateCardOptionsData data = JsonUtils.fromJsonObject(dataJson, NiuStateCardOptionsData.class);
        if (data != null && data.optionStatusList != null && data.optionStatusList.size() > 0) {
            // card_004 keeps only the keys FeatureSetting recognises. The filtered list may end up
            // empty.
            if ("card_004".equals(cardId)) {
                final ArrayList<OptionStatus> filterList = new ArrayList<>(data.optionStatusList.size());
                for (OptionStatus item : data.optionStatusList) {
                    if (FeatureSetting.Companion.matchesKey(OptionStatus.keyOf(item))) {
                        filterList.add(item);
                    }
                }

                data.optionStatusList = filterList;
            } else if ("card_014".equals(cardId)) {
                // only the "bsd" and "rcw" options belong to this card
                final ArrayList<OptionStatus> filterList = new ArrayList<>(data.optionStatusList.size());
                for (OptionStatus item : data.optionStatusList) {
                    if ("bsd".equalsIgnoreCase(OptionStatus.keyOf(item))
                            || "rcw".equalsIgnoreCase(OptionStatus.keyOf(item))) {
                        filterList.add(item);
                    }
                }

                data.optionStatusList = filterList;
            }
        }

        return data;
    }

    public NiuStateCardOptionsData() {

    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(final boolean showFlag) {
        this.showFlag = showFlag;
    }

    @Nullable
    public List<OptionStatus> getOptionStatusList() {
        return optionStatusList;
    }

    public void setOptionStatusList(@Nullable List<OptionStatus> optionStatusList) {
        this.optionStatusList = optionStatusList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardOptionsData that = (NiuStateCardOptionsData) o;

        return showFlag == that.showFlag && Objects.equals(optionStatusList, that.optionStatusList);
    }

    @Override
    public int hashCode() {
        return optionStatusList != null ? optionStatusList.hashCode() : 0;
    }

    /**
     * A key/value pair. Whether it is on is decided by FeatureSetting.
     */
    @Keep
    public static class OptionStatus implements Serializable {

        private String key = "";
        private String value = "";

        public OptionStatus() {
        }

        public OptionStatus(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Static accessor the filter in create uses to read the key.
         */
        static String keyOf(final OptionStatus o) {
            return o.key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * A new FeatureSetting is built on every call, so the result follows the current key and
         * value.
         */
        public boolean isOn() {
            return new FeatureSetting(key, value).isEnabled();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OptionStatus that = (OptionStatus) o;

            if (!key.equals(that.key)) return false;
            return Objects.equals(value, that.value);
        }

        @Override
        public int hashCode() {
            int result = key.hashCode();
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}
