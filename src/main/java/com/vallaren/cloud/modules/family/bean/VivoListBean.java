/*
 * Key lists for this account, split into the account's own keys ("list") and keys from other
 * accounts ("other_list"), plus whether more keys may be added. Both lists stay null when their
 * key is absent.
 */
package com.vallaren.cloud.modules.family.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class VivoListBean {
    @JSONField(name="list")
    private List<VivoKeyBean> list;//本账号密钥列表
    @JSONField(name="other_list")
    private List<VivoKeyBean> otherList;//其他账号密钥列表

    /**
     * Defaults to true, so a response without "can_add_new" still allows adding.
     */
    @JSONField(name = "can_add_new")
    private boolean canAddNew=true;//是否可以继续添加vivo密钥

    public List<VivoKeyBean> getList() { return list;   }
    public List<VivoKeyBean> getOtherList() { return otherList; }

    public boolean isCanAddNew() {
        return canAddNew;
    }


    public void setList(List<VivoKeyBean> list) { this.list = list;  }
    public void setOtherList(List<VivoKeyBean> otherList) { this.otherList = otherList;  }

    public void setCanAddNew(boolean canAddNew) {
        this.canAddNew = canAddNew;
    }
}
