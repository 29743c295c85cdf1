/*
 * Stand-in for NetEase's HTProtect SDK (com.netease.htprotect): the init callback.
 */
package com.netease.htprotect.callback;

public interface HTPCallback {
    void onReceive(int code, String msg);
}
