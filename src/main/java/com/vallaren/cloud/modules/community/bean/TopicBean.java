/*
 * Topic record whose identity is its id alone: equals and hashCode ignore title, cover, counts and
 * description. The two-argument constructor sets only id and title, leaving the other strings ""
 * and the counts 0.
 */
package com.vallaren.cloud.modules.community.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;

@Keep
public class TopicBean implements Serializable {
    private int id;
    private String title = "";
    private String cover_image = "";
    private int posts_count;
    private int page_views;
    private int topic_index;
    private String desc = "";


    /**
     * Accepts any TopicBean, subclasses included, and compares only id. So new TopicBean(5, "a")
     * equals new TopicBean(5, "b"), and list contains or remove calls treat them as the same
     * topic.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TopicBean)) return false;
        TopicBean topicBean = (TopicBean) obj;
        return id == topicBean.id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getPage_views() {
        return page_views;
    }

    public int getPosts_count() {
        return posts_count;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic_index() {
        return topic_index;
    }


    /**
     * Returns id directly, consistent with equals. If setId changes the id while the object is in
     * a HashSet or is a HashMap key, it sits in the wrong bucket and later lookups miss it.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPage_views(int page_views) {
        this.page_views = page_views;
    }

    public void setPosts_count(int posts_count) {
        this.posts_count = posts_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_index(int topic_index) {
        this.topic_index = topic_index;
    }

    public TopicBean() {
    }

    public TopicBean(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
