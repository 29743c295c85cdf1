/*
 * Holds one comment as a plain serializable value whose accessors only store and return, with no
 * checks and no derived values. A list getter hands back the very list its setter received, so a
 * caller that changes that list changes the bean too. Every float reads 0 and every object field
 * null until set, so a comment without a follow-up has null addComment, addPhoto and addTags and
 * an addStar of 0.
 */
package com.vallaren.cloud.modules.maintenance.bean;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

/**
 * The user's comment on a finished service order: stars for the service and the vehicle, text,
 * tags and photos, the store's reply, and a follow-up comment (add*) once one was written.
 */
public class ServiceOrderComment implements Serializable {

    /**
     * Read through isCanUpdate and written through setCanUpdate, so the accessor pair names the
     * property canUpdate rather than isCanUpdate.
     */
    private boolean isCanUpdate;
    /**
     * A float, so a fractional rating such as 4.5 is kept as it is; 0 means no value was set.
     */
    private float star;
    /**
     * The vehicle's rating, stored the same way as star.
     */
    private float carQuality;
    private String text;
    private ArrayList<String> tags;
    private ArrayList<String> photos;
    /**
     * The store's reply; stays null until a reply is set.
     */
    private String replyComment;
    /**
     * The fields from here on belong to the follow-up comment and stay null, or 0 for addStar,
     * while there is none.
     */
    private String addComment;
    private float addStar;
    private ArrayList<String> addPhoto;
    private ArrayList<String> addTags;

    public boolean isCanUpdate() {
        return isCanUpdate;
    }

    public void setCanUpdate(boolean isCanUpdate) {
        this.isCanUpdate = isCanUpdate;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public float getCarQuality() {
        return carQuality;
    }

    public void setCarQuality(float carQuality) {
        this.carQuality = carQuality;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public String getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(String replyComment) {
        this.replyComment = replyComment;
    }

    public String getAddComment() {
        return addComment;
    }

    public void setAddComment(String addComment) {
        this.addComment = addComment;
    }

    public float getAddStar() {
        return addStar;
    }

    public void setAddStar(float addStar) {
        this.addStar = addStar;
    }

    public ArrayList<String> getAddPhoto() {
        return addPhoto;
    }

    public void setAddPhoto(ArrayList<String> addPhoto) {
        this.addPhoto = addPhoto;
    }

    public ArrayList<String> getAddTags() {
        return addTags;
    }

    public void setAddTags(ArrayList<String> addTags) {
        this.addTags = addTags;
    }

}
