package com.vallaren.cloud.carwifi.ip;

import org.jetbrains.annotations.NotNull;

/**
 * 重试机制流水步骤为 STATE_0 > STATE_1 > STATE_2 > STATE_3 <br>
 */
public final class IpRetryConfig {

    /**
     * 重试流程 步骤 状态 0: 默认状态
     */
    public static final short STATE_0 = 0;

    /**
     * 重试流程 步骤 状态 1
     */
    public static final short STATE_1 = 1;

    /**
     * 重试流程 步骤 状态 2
     */
    public static final short STATE_2 = 2;

    /**
     * 重试流程 步骤 状态 3,重新开启发现功能
     */
    public static final short STATE_3 = 3;

    /**
     * 重试计数
     */
    private static int retryCount = 5;


    @NotNull
    public static final IpRetryConfig INSTANCE = new IpRetryConfig();

    private IpRetryConfig() {
    }

    /**
     * 获取 重试计数
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 设置 重试计数
     */
    public void setRetryCount(int count) {
        retryCount = count;
    }
}
