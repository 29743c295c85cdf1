package com.vallaren.cloud.base;

/**
 * Lets asynchronous work check whether its UI owner has finished.
 */
public interface ViewFinishable {
    /**
     * @return 判断当前持有 UI 是否停止
     */
    boolean isViewFinished();
}
