package com.vallaren.cloud.modules.carmanager.bean;

import androidx.annotation.Keep;

/**
 * 远程锁车状态: status "0" normal, "1" abnormal (refresh needed), "2" command succeeded; type
 * "lock" or "unlock".
 */
@Keep
public class RemoteLockControlStatus {
    private String status;
    private String type;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
