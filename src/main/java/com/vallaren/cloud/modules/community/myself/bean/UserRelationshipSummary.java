/*
 * A fastjson-mapped holder for a user's follow, fan and article counts and follow state. Fields
 * are private and reached through getter and setter pairs; the followState field is read from and
 * written to the JSON key isfollow. @Keep preserves the class for reflection. equals treats two
 * summaries as equal only when all four int fields match, which lets callers detect unchanged
 * data, for example before refreshing a display.
 */
package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 社区-个人-粉丝/关注/文章 数量
 */
@Keep
public class UserRelationshipSummary {
    private int followcount;
    private int fanscount;
    private int articlecount;
    /**
     * Maps the JSON key isfollow onto this field.
     */
    @JSONField(name = "isfollow")
    private int followState;

    public int getFollowcount(){
        return followcount;
    }

    public void setFollowcount(int followcount) {
        this.followcount = followcount;
    }

    public int getFanscount() {
        return fanscount;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public int getArticlecount() {
        return articlecount;
    }

    public void setArticlecount(int articlecount) {
        this.articlecount = articlecount;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Any non-summary object, including null, fails the instanceof check and yields false.
        if (obj instanceof UserRelationshipSummary){
            UserRelationshipSummary temp = (UserRelationshipSummary)obj;
            if (temp.followcount == followcount &&
                    temp.fanscount == fanscount &&
                    temp.articlecount == articlecount &&
                    temp.followState == followState){
                return true;
            }
        }
        return false;
    }
}
