/*
 * A single selectable start-setting choice with a display label, an int value and a check flag,
 * filled by fastjson through tag_name and value or built directly with the two-argument
 * constructor.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @ClassName CarLinkStartSettingBean
 * @Description 车辆连接启动设置实体
 *
 */

@Keep
public class CarLinkStartSettingBean {

    @JSONField(name = "tag_name")
    private String tagName = ""; // 显示标签
    @JSONField(name = "value")
    private int value; // 数值
    private boolean check = false; // 是否选中

    public CarLinkStartSettingBean() {
    }

    /**
     * Takes value first and tagName second; check stays false.
     */
    public CarLinkStartSettingBean(int value, String tagName) {
        this.value = value;
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public int getValue() {
        return value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
