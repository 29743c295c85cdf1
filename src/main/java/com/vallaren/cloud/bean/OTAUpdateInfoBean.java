/*
 * Plain mutable holder of two int readings, centreCtrlBattery and csq, both 0 until set.
 */
package com.vallaren.cloud.bean;

/**
 * description: 车辆升级时上送的信息
 */
public class OTAUpdateInfoBean {
    private int centreCtrlBattery;
    private int csq;

    public int getCentreCtrlBattery() {
        return centreCtrlBattery;
    }

    public int getCsq() {
        return csq;
    }

    public void setCentreCtrlBattery(int centreCtrlBattery) {
        this.centreCtrlBattery = centreCtrlBattery;
    }

    public void setCsq(int csq) {
        this.csq = csq;
    }

    @Override
    public String toString() {
        // With centreCtrlBattery 80 and csq 20, this renders as
        // OTAUpdateInfoBean{centreCtrlBattery=80, csq=20}.
        return "OTAUpdateInfoBean{" +
                "centreCtrlBattery=" + centreCtrlBattery +
                ", csq=" + csq +
                '}';
    }
}
