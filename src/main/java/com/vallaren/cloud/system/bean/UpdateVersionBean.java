/*
 * Serializable bean for an available app version, holding its version, update type, description,
 * image and link. Each value is a String that is kept exactly as given and stays null until it is
 * set.
 */
package com.vallaren.cloud.system.bean;

import java.io.Serializable;

/**
 * 应用新版本
 */
public class UpdateVersionBean implements Serializable {

    private String version;
    /** empty for an optional update */
    private String versionType;
    private String description;
    private String img;
    /**
     * Stored and returned as plain text; nothing here checks its form.
     */
    private String link;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getVersionType() { return versionType; }
    public void setVersionType(String versionType) { this.versionType = versionType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
