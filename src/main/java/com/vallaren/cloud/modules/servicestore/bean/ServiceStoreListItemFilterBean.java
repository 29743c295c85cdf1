package com.vallaren.cloud.modules.servicestore.bean;

import java.util.List;

/**
 * One filter group of the store list (its title and the values it offers).
 */
public class ServiceStoreListItemFilterBean {

    private String key;
    private String title;
    private List<String> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
