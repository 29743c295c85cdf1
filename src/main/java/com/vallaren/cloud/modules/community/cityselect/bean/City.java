/*
 * Serializable group of Hot_List entries under one initials value; initials defaults to an empty
 * string and list stays null until set, so callers check getList. @Keep keeps the members and
 * their names through code shrinking.
 */
package com.vallaren.cloud.modules.community.cityselect.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

@Keep
public class City implements Serializable {

    private String initials = "";
    private List<Hot_List> list;

    public String getInitials() {
        return initials;
    }
    @Nullable
    public List<Hot_List> getList() {
        return list;
    }
    public void setInitials(String initials) {
        this.initials = initials;
    }
    public void setList(List<Hot_List> list) {
        this.list = list;
    }

}
