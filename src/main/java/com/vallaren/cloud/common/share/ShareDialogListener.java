/*
 * Lets a share dialog report that it closed and which platform item the user tapped.
 */
package com.vallaren.cloud.common.share;

import org.jetbrains.annotations.NotNull;

public interface ShareDialogListener {

    /**
     * 分享弹窗关闭事件
     */
    void onCloseShareDialog();

    /**
     * 分享弹窗子项点击事件
     */
    void onShareItemClick(@NotNull SharePlatform platform);
}
