/*
 * Holds a membership card's level, name and card number, plus a list of key-value benefit lines.
 * The class and its nested Desc are both Serializable, so the whole card, lines included, can be
 * passed between screens. desc is an ArrayList, which is itself Serializable, and it stays null
 * until set.
 */
package com.vallaren.cloud.modules.pocket.bean;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

/**
 * A membership card of the pocket; level 2 is the VIP card.
 */
public class NiuCardBean implements Serializable {

    /**
     * A plain int, so a card whose level is never set reads as 0.
     */
    private int level;
    private String name;
    private String niuyouCardNo;
    private ArrayList<Desc> desc;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNiuyouCardNo() {
        return niuyouCardNo;
    }

    public void setNiuyouCardNo(String niuyouCardNo) {
        this.niuyouCardNo = niuyouCardNo;
    }

    public ArrayList<Desc> getDesc() {
        return desc;
    }

    public void setDesc(ArrayList<Desc> desc) {
        this.desc = desc;
    }

    /**
     * One line of the card's benefits: a title and its text.
     */
    public static class Desc implements Serializable {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
