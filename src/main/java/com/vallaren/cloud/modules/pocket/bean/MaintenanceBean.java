/*
 * Holds a vehicle's sn and a name as plain Serializable fields, so it can be put in an Intent
 * extra; neither field is checked or defaulted.
 */
package com.vallaren.cloud.modules.pocket.bean;

import java.io.Serializable;

/**
 * A vehicle's maintenance (warranty) card in the pocket.
 */
public class MaintenanceBean implements Serializable {

    private String sn;
    private String name;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
