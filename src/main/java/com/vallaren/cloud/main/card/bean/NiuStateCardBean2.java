package com.vallaren.cloud.main.card.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.vallaren.cloud.utils.ListUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Card entry from the server. `data` holds the raw "datas" JSON, and niuStateCardData holds its
 * parsed, typed form.
 */
@Keep
public class NiuStateCardBean2 {

    @SerializedName(value = "id")
    private String cardId = "";

    private String url = "";

    private String desc = "";

    private boolean support = true;

    @SerializedName(value = "child_card")
    @Nullable
    private List<NiuStateCardBean2> childCard;

    @SerializedName(value = "datas")
    @Nullable
    private JsonObject data;

    /**
     * This field is transient, so Gson neither reads nor writes it and it must be set separately
     * from `data`.
     */
    @Nullable
    private transient Serializable niuStateCardData;

    public NiuStateCardBean2() {
    }

    public NiuStateCardBean2(final String cardId) {
        this.cardId = cardId;
    }

    /**
     * Copies the fields of another card into this one.
     *
     * @param copyCard copyCard
     * @return whether the displayed card needs a refresh
     */
    public boolean copyAndNeedRefresh(final NiuStateCardBean2 copyCard) {
        if (this == copyCard) {
            return false;
        }

        boolean needUpdateDate = false;
        if (!TextUtils.equals(url, copyCard.url)) {
            url = copyCard.url; // a changed url alone does not require a refresh
        }

        if (!TextUtils.equals(desc, copyCard.desc)) {
            desc = copyCard.desc;
            needUpdateDate = true;
        }

        if (support != copyCard.support) {
            support = copyCard.support;
            needUpdateDate = true;
        }

        // A list appearing or disappearing counts as a change. If both lists are null, nothing
        // changes.
        if ((childCard == null && copyCard.childCard != null) || (childCard != null && copyCard.childCard == null)) {
            needUpdateDate = true;
            childCard = copyCard.childCard;
        } else if (childCard != null && !ListUtils.instance.areListsEqual(childCard, copyCard.childCard)) {
            childCard = copyCard.childCard;
            needUpdateDate = true;
        }

        data = copyCard.data; // the raw JSON alone does not decide a refresh

        if (!Objects.equals(niuStateCardData, copyCard.niuStateCardData)) {
            niuStateCardData = copyCard.niuStateCardData;
            needUpdateDate = true;
        }

        return needUpdateDate;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(final String cardId) {
        this.cardId = cardId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(final boolean support) {
        this.support = support;
    }

    @Nullable
    public List<NiuStateCardBean2> getChildCard() {
        return childCard;
    }

    public void setChildCard(@Nullable final List<NiuStateCardBean2> childCard) {
        this.childCard = childCard;
    }

    @Nullable
    public JsonObject getData() {
        return data;
    }

    public void setData(@Nullable final JsonObject data) {
        this.data = data;
    }

    @Nullable
    public Serializable getNiuStateCardData() {
        return niuStateCardData;
    }

    public void setNiuStateCardData(@Nullable Serializable niuStateCardData) {
        this.niuStateCardData = niuStateCardData;
    }

    /**
     * cardId survives the reset, so the card keeps its identity while its content returns to the
     * defaults.
     */
    public void reset() {
        url = "";
        desc = "";
        support = true;
        childCard = null;
        data = null;
        niuStateCardData = null;
    }

    /**
     * The raw `data` JSON takes no part in equality. Only the parsed niuStateCardData is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardBean2 that = (NiuStateCardBean2) o;

        if (support != that.support) return false;
        if (!Objects.equals(cardId, that.cardId)) return false;
        if (!Objects.equals(url, that.url)) return false;
        if (!Objects.equals(desc, that.desc)) return false;

        if (childCard == null && that.childCard != null || childCard != null && that.childCard == null) {
            return false;
        } else if (childCard != null && !ListUtils.instance.areListsEqual(childCard, that.childCard)) {
            return false;
        }

        return Objects.equals(niuStateCardData, that.niuStateCardData);
    }

    @Override
    public int hashCode() {
        int result = cardId != null ? cardId.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (support ? 1 : 0);
        result = 31 * result + (childCard != null ? childCard.hashCode() : 0);
        result = 31 * result + (niuStateCardData != null ? niuStateCardData.hashCode() : 0);
        return result;
    }
}
