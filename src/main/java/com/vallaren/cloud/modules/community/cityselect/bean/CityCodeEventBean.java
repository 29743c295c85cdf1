package com.vallaren.cloud.modules.community.cityselect.bean;

/**
 * EventBus event of a chosen city: its name and code.
 */
public class CityCodeEventBean {
    private final String name;
    private final int code;

    public CityCodeEventBean(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
