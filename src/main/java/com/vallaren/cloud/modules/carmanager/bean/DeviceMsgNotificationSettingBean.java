package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备消息通知设置: one kind of vehicle message (msg_type, sent back as the setting's type), its
 * title and description, and whether it is pushed.
 */
@Keep
public class DeviceMsgNotificationSettingBean {
    @JSONField(name = "msg_type")
    private String msgType;
    @JSONField(name = "title")
    private String titleTxt;
    private String desc;
    @JSONField(name = "value")
    private boolean open;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
