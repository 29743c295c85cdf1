package com.vallaren.cloud.modules.examination.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One smart examination (check-up) of the vehicle: its id and time, the score (100 when nothing
 * is wrong) with its grade title and text, how many faults it found, and the checked items.
 */
public class SmartExamineBean implements Serializable {

    private String id;
    private long time;
    private int score;
    private String gradeTitle;
    private String gradeDesc;
    private int faultsCount;
    private List<SmartExamineItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getGradeTitle() {
        return gradeTitle;
    }

    public void setGradeTitle(String gradeTitle) {
        this.gradeTitle = gradeTitle;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public int getFaultsCount() {
        return faultsCount;
    }

    public void setFaultsCount(int faultsCount) {
        this.faultsCount = faultsCount;
    }

    public List<SmartExamineItem> getItems() {
        return items;
    }

    public void setItems(List<SmartExamineItem> items) {
        this.items = items;
    }

}
