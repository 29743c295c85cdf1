/*
 * Pairs a version string with a list of SoundEffectEventBean entries, both bound by property name.
 * version defaults to "", while list stays null until it is set or parsed.
 */
package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PersonalitySoundListInfoBean {

    /**
     * 版本号
     */
    private String version = "";

    /**
     * 音效列表
     */
    private List<SoundEffectEventBean> list;

    public List<SoundEffectEventBean> getList() {
        return list;
    }

    public String getVersion() {
        return version;
    }

    public void setList(List<SoundEffectEventBean> list) {
        this.list = list;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
