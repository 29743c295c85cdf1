package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

/**
 * Answer of binding an installed device (v5/nct/bind, v5/nct/bind_gova): the vehicle's sn and product type.
 */
@Keep
public class NctBindSuccessBean {
    private String sn;
    private String prodtype;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getProdtype() {
        return prodtype;
    }

    public void setProdtype(String prodtype) {
        this.prodtype = prodtype;
    }
}
