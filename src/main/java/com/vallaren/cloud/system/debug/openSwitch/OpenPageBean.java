/*
 * Pairs a page's display name with its class name. The no-argument constructor leaves both fields
 * null, and the setters can fill them afterwards. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.vallaren.cloud.system.debug.openSwitch;

import androidx.annotation.Keep;

@Keep
public class OpenPageBean {
    private String pageName;
    private String pageClassName;

    public String getPageClassName() {
        return pageClassName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public OpenPageBean(String pageName, String pageClassName) {
        this.pageName = pageName;
        this.pageClassName = pageClassName;
    }

    public OpenPageBean() {
    }
}
