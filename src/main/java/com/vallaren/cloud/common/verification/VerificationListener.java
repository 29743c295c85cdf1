/*
 * Callback for a verification host: it receives a failure with its behavior type or a success, and
 * answers whether the host has finished.
 */
package com.vallaren.cloud.common.verification;

import org.jetbrains.annotations.NotNull;

public interface VerificationListener {

    /**
     * 行为验证失败
     */
    void onBehaviorVerificationFail(@NotNull String behaviorType);

    /**
     * 行为验证成功
     */
    void onBehaviorVerificationSuccess();

    /**
     * 当前验证host是否结束验证
     */
    boolean isVerificationHostFinish();
}
