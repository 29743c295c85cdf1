/*
 * Pairs a CircleUserBean with a boolean status and an int circle_id; no rule ties the three fields
 * together.
 */
package com.vallaren.cloud.modules.community.circle.eventbus;

import androidx.annotation.Keep;

import com.vallaren.cloud.modules.community.circle.bean.CircleUserBean;

@Keep
public class CircleUserStatusBean {
    private boolean status;

    private CircleUserBean circleUserBean;

    private int circle_id;

    public CircleUserStatusBean() {
    }

    /**
     * Sets only the user bean and status; circle_id stays 0 until setCircle_id is called, so call
     * it afterwards whenever a circle id is needed.
     */
    public CircleUserStatusBean(CircleUserBean circleUserBean, boolean status) {
        this.circleUserBean = circleUserBean;
        this.status = status;
    }

    public CircleUserBean getCircleUserBean() {
        return circleUserBean;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCircleUserBean(CircleUserBean circleUserBean) {
        this.circleUserBean = circleUserBean;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
