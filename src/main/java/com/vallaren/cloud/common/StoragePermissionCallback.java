/*
 * Callback with a single no-argument method for sending the user to storage permission settings.
 */
package com.vallaren.cloud.common;

public interface StoragePermissionCallback {
    /**
     * 点击去修改设置权限
     */
    void toRequestStoragePermission();
}
