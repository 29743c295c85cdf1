/*
 * Serializable carrier for one licence version, passed to the agreement page as the intent extra
 * "data"; @Keep keeps its members under code shrinking. The page reads updateDate as epoch
 * milliseconds and hides the update line when versionId is "-1".
 */
package com.vallaren.cloud.system.licence;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserPrivacyLicenceBean implements Serializable {
    /**
     * Defaults to "" so the getter returns a non-null id unless the setter was given null.
     */
    private String versionId = "";
    private long date;
    private long updateDate;
    private String url;
    private boolean isShow;

    public long getDate() {
        return date;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionId() {
        return versionId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
