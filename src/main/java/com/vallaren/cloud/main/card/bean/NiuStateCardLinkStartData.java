package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Parsed link-start payload. The status defaults to "1" when the JSON has no status key.
 */
@Keep
public class NiuStateCardLinkStartData implements Serializable {

    private String status = "1";

    /**
     * A null input gives null without parsing.
     */
    @Nullable
    public static NiuStateCardLinkStartData create(@Nullable JsonObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        return JsonUtils.fromJsonObject(dataJson, NiuStateCardLinkStartData.class);
    }

    public NiuStateCardLinkStartData() {

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Both equals and hashCode accept a null status.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardLinkStartData that = (NiuStateCardLinkStartData) o;

        return Objects.equals(status, that.status);
    }

    @Override
    public int hashCode() {
        return status != null ? status.hashCode() : 0;
    }
}
