/*
 * Result of a new-version check. "has_new" maps to a list of strings that may be null, and
 * "has_recommend" maps to a flag. Callers must null-check getHasNewList before using it.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class OtaCheckHasNew {

    @JSONField(name = "has_new")
    @Nullable
    private List<String> hasNewList;

    @JSONField(name = "has_recommend")
    private boolean hasRecommend;

    @Nullable
    public List<String> getHasNewList() {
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
