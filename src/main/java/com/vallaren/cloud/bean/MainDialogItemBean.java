package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 首页弹窗（问卷、故事、宝箱、OTA 结果……）
 */
public class MainDialogItemBean implements Serializable {

    /** the kind of dialog; the dialogs are shown in a fixed order of types */
    public int type;
    public String sn;
    public String title;
    public String content;
    public String url;
    public String thumb;
    public String buttonTitle;
    public String buttonRejectTitle;
    public String buttonIcon;
    public String pointButtonTitle;
    public String storyId;
    public int likeCount;
    public boolean liked;
}
