/*
 * Carries what a failure view should show after a family operation: title and description text
 * plus flags that pick a toast, a fail layout, the fail icon and an extra button. It is built with
 * one of two constructors, adjusted through setters, and then read back through the getters.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

@Keep
public class FamilyOptFailMsg {
    private String title ;
    private String desc ;
    // 是否显示提示窗
    private boolean isShowToast = false ;
    // 是否显示fail layout
    private boolean showLayout = false ;
    private int code = 0 ;
    private boolean showFailIcon = true ;
    private boolean needExtraBtn = false ;  //是否额外显示一个按钮
    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedExtraBtn() {
        return needExtraBtn;
    }

    public boolean isShowFailIcon() {
        return showFailIcon;
    }

    public boolean isShowLayout() {
        return showLayout;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNeedExtraBtn(boolean needExtraBtn) {
        this.needExtraBtn = needExtraBtn;
    }

    public void setShowFailIcon(boolean showFailIcon) {
        this.showFailIcon = showFailIcon;
    }

    public void setShowLayout(boolean showLayout) {
        this.showLayout = showLayout;
    }

    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Sets title and desc to "" so readers never get null text; the flags repeat the field
     * defaults.
     */
    public FamilyOptFailMsg() {
        this.title = "";
        this.desc = "";
        this.isShowToast = false;
        this.showLayout = false;
        this.showFailIcon = true;
        this.needExtraBtn = false;
    }

    /**
     * Only these three values change; the toast stays off, the fail icon on and the extra button
     * off, all from the field initializers. Title and desc are null here if null is passed.
     */
    public FamilyOptFailMsg(String title, String desc, boolean showLayout) {
        this.title = title;
        this.desc = desc;
        this.showLayout = showLayout;
    }
}
