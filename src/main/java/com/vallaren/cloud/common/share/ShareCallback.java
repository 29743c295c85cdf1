/*
 * Receives the start, success, cancel and error outcomes of one share action for a platform.
 */
package com.vallaren.cloud.common.share;

import androidx.annotation.NonNull;

public interface ShareCallback {

    void onCancel(@NonNull SharePlatform share_media);

    void onSuccess(@NonNull SharePlatform share_media);

    void onError(@NonNull SharePlatform share_media, Throwable throwable);

    void onStart(@NonNull SharePlatform share_media);
}
