/*
 * Data holder for one badge that doubles as a row of a sectioned list through SectionEntity. The
 * row kind comes from groupType alone: isHeader tests it and getItemType turns that into one of
 * the interface's two type constants. The pictures come in normal and grey pairs at big and middle
 * size. MedalAdapter shows middlesizegrey when status is -1 and middlesize otherwise.
 */
package com.vallaren.cloud.modules.achievement.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import java.io.Serializable;

/**
 * A badge (medal) of the achievement pages, as v5/badge answers it. Status -1: not obtained yet,
 * 1: obtained and not seen, 0: seen. A row with groupType 1 is a group header of the achievement list.
 */
public class MedalBean implements SectionEntity, Serializable {

    /**
     * typeid and name start as empty strings, so their getters return non-null until a setter
     * passes null; the other strings start null.
     */
    private String typeid = "";
    private String name = "";
    private String desc;
    /**
     * Unset, status reads 0, the seen value.
     */
    private int status;
    private int exchangeStatus;
    private String exchangeUrl;
    private String videoUrl;
    private String bigsize;
    private String bigsizegrey;
    private String middlesize;
    private String middlesizegrey;
    private long date;
    private int no;
    /**
     * Unset, groupType reads 0, so the bean is an ordinary row.
     */
    private int groupType;
    private String groupName;
    private boolean headLine;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(int exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }

    public String getExchangeUrl() {
        return exchangeUrl;
    }

    public void setExchangeUrl(String exchangeUrl) {
        this.exchangeUrl = exchangeUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBigsize() {
        return bigsize;
    }

    public void setBigsize(String bigsize) {
        this.bigsize = bigsize;
    }

    public String getBigsizegrey() {
        return bigsizegrey;
    }

    public void setBigsizegrey(String bigsizegrey) {
        this.bigsizegrey = bigsizegrey;
    }

    public String getMiddlesize() {
        return middlesize;
    }

    public void setMiddlesize(String middlesize) {
        this.middlesize = middlesize;
    }

    public String getMiddlesizegrey() {
        return middlesizegrey;
    }

    public void setMiddlesizegrey(String middlesizegrey) {
        this.middlesizegrey = middlesizegrey;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean getHeadLine() {
        return headLine;
    }

    public void setHeadLine(boolean headLine) {
        this.headLine = headLine;
    }

    @Override
    public boolean isHeader() {
        // Only exactly 1 makes a header; 0, 2 or any other value gives a normal row.
        return groupType == 1;
    }

    @Override
    public int getItemType() {
        // Uses isHeader so the item type and the header test cannot disagree; both constants come
        // from SectionEntity.
        return isHeader() ? HEADER_TYPE : NORMAL_TYPE;
    }

}
