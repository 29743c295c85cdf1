/*
 * Request body that pairs a vehicle sn with a string map of sign data and the VivoKeyBean entries
 * to prepare. The only constructor takes all three values and keeps the given map and list
 * references, so later changes to them show up in the request.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class VivoPrepareReq {
    private String sn;
    private Map<String,String> sign_data;
    private List<VivoKeyBean> key_list;

    public VivoPrepareReq(String sn, Map<String, String> sign_data, List<VivoKeyBean> key_list) {
        this.sn=sn;
        this.sign_data=sign_data;
        this.key_list=key_list;
    }

    public List<VivoKeyBean> getKey_list() {
        return key_list;
    }

    public Map<String, String> getSign_data() {
        return sign_data;
    }

    public String getSn() {
        return sn;
    }

    public void setKey_list(List<VivoKeyBean> key_list) {
        this.key_list = key_list;
    }

    public void setSign_data(Map<String, String> sign_data) {
        this.sign_data = sign_data;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
