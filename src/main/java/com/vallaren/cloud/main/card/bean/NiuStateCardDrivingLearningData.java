package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;

/**
 * Parsed driving-learning payload. The single limit value defaults to 0 when the JSON lacks it.
 */
@Keep
public class NiuStateCardDrivingLearningData  implements Serializable {

    private int learn_driving_limit_value = 0;

    /**
     * A null input gives null without parsing.
     */
    @Nullable
    public static NiuStateCardDrivingLearningData create(@Nullable JsonObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        return JsonUtils.fromJsonObject(dataJson, NiuStateCardDrivingLearningData.class);
    }

    public NiuStateCardDrivingLearningData() {

    }

    public int getLearn_driving_limit_value() {
        return learn_driving_limit_value;
    }

    public void setLearn_driving_limit_value(int learn_driving_limit_value) {
        this.learn_driving_limit_value = learn_driving_limit_value;
    }

    /**
     * Equal limits mean the card data is unchanged, so no refresh is needed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NiuStateCardDrivingLearningData that = (NiuStateCardDrivingLearningData) o;

        return learn_driving_limit_value == that.learn_driving_limit_value;
    }

    @Override
    public int hashCode() {
        // The value itself serves as the hash, so equal values always hash alike.
        return learn_driving_limit_value;
    }
}
