/*
 * Holds one page of store comments as fastjson parses them: page counters, the list of comment
 * items and a score summary. The @JSONField annotations map the server's snake_case keys
 * (page_size, add_comment, ave_star and so on) onto camelCase fields. Unannotated fields use their
 * own names. Item, Score and Star are plain nested holders reached through the outer getters, so
 * callers walk getItem() for comments and getScore().getStar() for the rating breakdown. Nothing
 * is computed locally: absent numbers stay 0, and absent objects or lists stay null.
 */
package com.vallaren.cloud.modules.servicestore.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class BranchesCommentsListBean implements Serializable {
    /**
     * Counters are doubles, so a JSON integer such as 35 arrives as 35.0, and callers that need an
     * int must convert it themselves.
     */
    private double count;
    private List<Item> item;
    private double page;
    @JSONField(name = "page_size")
    private double pageSize;
    private Score score;

    /**
     * One comment entry. The add_ fields (addComment, addPhoto, addStar) form a second, follow-up
     * comment with its own text, photos and star value alongside comment, photo and star.
     */
    public static class Item {
        @JSONField(name = "add_comment")
        private String addComment;
        @JSONField(name = "add_photo")
        private List<String> addPhoto;
        @JSONField(name = "add_star")
        private double addStar;
        private String avatar;
        private String comment;
        private String date;
        @JSONField(name = "is_auto")
        private String isAuto;
        private String name;
        private List<String> photo;
        /**
         * This field is package-private, unlike its siblings, but it is still read and written
         * through getReplyComment and setReplyComment.
         */
        @JSONField(name = "reply_comment")
        String replyComment;
        private double star;

        public String getAddComment() {
            return addComment;
        }

        public List<String> getAddPhoto() {
            return addPhoto;
        }

        public double getAddStar() {
            return addStar;
        }

        public String getAvatar() {
            return avatar;
        }


        public String getComment() {
            return comment;
        }

        public String getDate() {
            return date;
        }

        public String getIsAuto() {
            return isAuto;
        }

        public String getName() {
            return name;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public String getReplyComment() {
            return replyComment;
        }

        public double getStar() {
            return star;
        }

        public void setAddComment(String addComment) {
            this.addComment = addComment;
        }

        public void setAddPhoto(List<String> addPhoto) {
            this.addPhoto = addPhoto;
        }

        public void setAddStar(double addStar) {
            this.addStar = addStar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }


        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setIsAuto(String isAuto) {
            this.isAuto = isAuto;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }

        public void setReplyComment(String replyComment) {
            this.replyComment = replyComment;
        }

        public void setStar(double star) {
            this.star = star;
        }
    }

    /**
     * Aggregate rating. aveStar is the numeric average and aveStarShow is a separate string sent
     * with it; neither is derived from the other or from the star list here.
     */
    public static class Score {
        @JSONField(name = "ave_star")
        private double aveStar;
        @JSONField(name = "ave_star_show")
        private String aveStarShow;
        private double number;
        private List<Star> star;

        public double getAveStar() {
            return aveStar;
        }

        public String getAveStarShow() {
            return aveStarShow;
        }

        public double getNumber() {
            return number;
        }

        public List<Star> getStar() {
            return star;
        }

        public void setAveStar(double aveStar) {
            this.aveStar = aveStar;
        }

        public void setAveStarShow(String aveStarShow) {
            this.aveStarShow = aveStarShow;
        }

        public void setNumber(double number) {
            this.number = number;
        }

        public void setStar(List<Star> star) {
            this.star = star;
        }
    }

    /**
     * One bucket of the rating breakdown, pairing a star value with its count.
     */
    public static class Star {
        private double count;
        private double star;

        public double getCount() {
            return count;
        }

        public double getStar() {
            return star;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public void setStar(double star) {
            this.star = star;
        }
    }

    public double getCount() {
        return count;
    }

    /**
     * Null when the JSON has no item key, so check before iterating.
     */
    public @Nullable List<Item> getItem() {
        return item;
    }

    public double getPage() {
        return page;
    }

    public double getPageSize() {
        return pageSize;
    }

    public Score getScore() {
        return score;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }

    public void setPage(double page) {
        this.page = page;
    }

    public void setPageSize(double pageSize) {
        this.pageSize = pageSize;
    }

    public void setScore(Score score) {
        this.score = score;
    }
}
