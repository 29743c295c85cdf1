/*
 * Serializable city record holding numeric codes, display names, initials and pinyin, and deriving
 * from the pinyin the index letter that the city list uses to jump to a section. Two static
 * instances act as row markers for the list adapter.
 */
package com.vallaren.cloud.modules.community.cityselect.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.regex.Pattern;

@Keep
public class Hot_List implements Serializable {

    /**
     * Markers are recognised by reference, not by fields; their empty pinyin gives section "#".
     */
    public final static Hot_List locationCity = new Hot_List();
    public final static Hot_List hotCity = new Hot_List();

    private int code;
    private int id;
    private int level;
    private int parent_code;

    /**
     * Defaults keep the getters from returning null unless a setter is given null.
     */
    private String name = "";
    private String full_name = "";
    private String initials = "";
    private String pinyin = "";

    public int getCode() {
        return code;
    }

    public String getFull_name() {
        return full_name;
    }

    public int getId() {
        return id;
    }

    public String getInitials() {
        return initials;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getParent_code() {
        return parent_code;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Null or empty pinyin gives "#"; otherwise the first character, upper-cased if it is an ASCII
     * letter. For example "shanghai" gives "S", "Zhuhai" gives "Z" and "3city" gives "#".
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }

        String sort = pinyin.substring(0, 1);
        String regex = "[a-zA-Z]";
        if (Pattern.compile(regex).matcher(sort).matches()) {
            return sort.toUpperCase();
        } else {
            return "#";
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_code(int parent_code) {
        this.parent_code = parent_code;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

}
