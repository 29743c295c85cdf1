package com.vallaren.cloud.modules.maintenance.bean;

import java.io.Serializable;

/**
 * The service part of an order (care, wash or repair): the order's service record and the
 * user's comment on it.
 */
public class RepairServiceOrderDetailBean implements Serializable {

    private Detail detail;
    private ServiceOrderComment comment;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public ServiceOrderComment getComment() {
        return comment;
    }

    public void setComment(ServiceOrderComment comment) {
        this.comment = comment;
    }

    /**
     * The service record: its number and whether the user may comment on it now.
     */
    public static class Detail implements Serializable {

        private String no;
        private boolean isCanComment;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public boolean isCanComment() {
            return isCanComment;
        }

        public void setCanComment(boolean isCanComment) {
            this.isCanComment = isCanComment;
        }
    }

}
