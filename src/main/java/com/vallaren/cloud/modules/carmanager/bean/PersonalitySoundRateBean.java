package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

/**
 * Progress of a sound sent to the vehicle: rate runs from 0 to 200, where 200 means the vehicle
 * holds the sound. isTimeOut is set by the app when the server answers 3043 (the OTA timed out).
 */
@Keep
public class PersonalitySoundRateBean {
    private int rate;
    private boolean timeOut;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /** Percent for a progress bar: half the rate, at most 100. */
    public int getProgress() {
        return Math.min(rate / 2, 100);
    }

    public boolean isOtaDone() {
        return rate >= 200;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }
}
