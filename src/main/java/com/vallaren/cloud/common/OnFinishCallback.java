package com.vallaren.cloud.common;

/**
 * Told when a task has finished.
 */
public interface OnFinishCallback {
    void onFinish();
}
