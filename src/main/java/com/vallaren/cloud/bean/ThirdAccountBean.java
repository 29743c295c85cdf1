/*
 * Holds the WeChat binding state as a nested Account, whose bind flag defaults to false; the
 * wechat field itself is null until set.
 */
package com.vallaren.cloud.bean;

import java.io.Serializable;

/**
 * 第三方账号绑定情况
 */
public class ThirdAccountBean implements Serializable {

    private Account wechat;

    public Account getWechat() { return wechat; }
    public void setWechat(Account wechat) { this.wechat = wechat; }

    public static class Account implements Serializable {
        private boolean bind;

        public boolean isBind() { return bind; }
        public void setBind(boolean bind) { this.bind = bind; }
    }
}
