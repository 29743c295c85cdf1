/*
 * Binds the result of a new-version check: a nullable list of strings from has_new and a
 * recommendation flag from has_recommend.
 */
package com.vallaren.cloud.modules.ota.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class OtaCheckHasNew {

    @Nullable
    @JSONField(name = "has_new")
    private List<String> hasNewList;
    @JSONField(name = "has_recommend")
    private boolean hasRecommend;

    @Nullable
    public List<String> getHasNewList() {
        // Null when has_new is absent, as the annotation marks.
        return hasNewList;
    }

    public boolean isHasRecommend() {
        return hasRecommend;
    }

    public void setHasNewList(@Nullable List<String> hasNewList) {
        this.hasNewList = hasNewList;
    }

    public void setHasRecommend(boolean hasRecommend) {
        this.hasRecommend = hasRecommend;
    }
}
