/*
 * Holds vehicle condition flags (battery connected, online, ACC on), a GSM signal value and two
 * download progress counters. With no JSON name annotations, property names come from the getters
 * and setters.
 */
package com.vallaren.cloud.modules.ota.bean;

import androidx.annotation.Keep;

@Keep
public class OTAUpdateConditionBean {
    private boolean isBatteryConnect;
    private boolean isOnline;
    private boolean acc_on;
    /**
     * Raw integer with no range enforced here; defaults to 0.
     */
    private int gsmSignal;
    // 下载进度
    private int downloadProcess = 0;
    // FOC 下载进度
    private int focDownloadProcess = 0;

    public int getDownloadProcess() {
        return downloadProcess;
    }

    public int getFocDownloadProcess() {
        return focDownloadProcess;
    }

    public int getGsmSignal() {
        return gsmSignal;
    }

    public boolean isAcc_on() {
        return acc_on;
    }

    public boolean isBatteryConnect() {
        return isBatteryConnect;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setAcc_on(boolean acc_on) {
        this.acc_on = acc_on;
    }

    public void setBatteryConnect(boolean batteryConnect) {
        isBatteryConnect = batteryConnect;
    }

    public void setDownloadProcess(int downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    /**
     * Tracked separately from downloadProcess, so FOC progress can be reported on its own.
     */
    public void setFocDownloadProcess(int focDownloadProcess) {
        this.focDownloadProcess = focDownloadProcess;
    }

    public void setGsmSignal(int gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
