/*
 * Holds the smart examination card's score: create turns a JSON object into an instance, and
 * equals and hashCode compare by score alone, so two instances with the same score count as equal.
 */
package com.vallaren.cloud.main.card.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.vallaren.cloud.utils.JsonUtils;

import java.io.Serializable;

/**
 * 智能体检卡片数据实体: the car's last smart examination score (0 when it has none).
 */
@Keep
public class NiuStateCardSmartExamineData implements Serializable {

    /**
     * A null object gives null rather than an instance with score 0.
     */
    public static @Nullable NiuStateCardSmartExamineData create(@Nullable JsonObject examineMap) {
        if (examineMap == null) {
            return null;
        }
        return JsonUtils.fromJsonObject(examineMap, NiuStateCardSmartExamineData.class);
    }

    private int score = 0;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return score == ((NiuStateCardSmartExamineData) o).score;
    }

    @Override
    public int hashCode() {
        // The score itself, so equal objects share a hash as equals requires.
        return score;
    }
}
