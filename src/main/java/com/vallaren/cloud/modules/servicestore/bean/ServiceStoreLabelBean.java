package com.vallaren.cloud.modules.servicestore.bean;

/**
 * A label (service tag) that stores can carry, as the store list's label request answers it.
 */
public class ServiceStoreLabelBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
