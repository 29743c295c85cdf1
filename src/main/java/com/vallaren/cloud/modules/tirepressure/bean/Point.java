/*
 * A serializable value that holds a long timestamp and a float reading, plus one flag marking a
 * disconnected sample and one showDate flag. @Keep keeps the class and its members from being
 * stripped or renamed when the code is shrunk.
 */
package com.vallaren.cloud.modules.tirepressure.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Point implements Serializable {
    private long date;
    private float value;
    private boolean isDisconnect;
    private boolean showDate = false;

    public Point(){

    }

    /**
     * showDate is not a parameter here, so it stays false until setShowDate is called.
     */
    public Point(long date, float value,boolean isDisconnect) {
        this.date = date;
        this.value = value;
        this.isDisconnect = isDisconnect;
    }

    public long getDate() {
        return date;
    }

    public float getValue() {
        return value;
    }

    public boolean isDisconnect() {
        return isDisconnect;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDisconnect(boolean disconnect) {
        isDisconnect = disconnect;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
