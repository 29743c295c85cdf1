/*
 * Defines a host that runs a behavior verification for an Activity and reports results through a
 * VerificationListener. Callers bind the activity, set or clear the listener, start a verification
 * with a behavior type and optional challenge data, forward configuration changes, and release the
 * host with onDestroy. The interface itself enforces no call order.
 */
package com.vallaren.cloud.common.verification;

import android.app.Activity;
import android.content.res.Configuration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VerificationHost {

    /**
     * 绑定activity
     */
    void bindActivity(@NotNull Activity activity);

    /**
     * 设置行为验证监听器
     */
    void setVerificationListener(@Nullable VerificationListener verificationListener);


    /**
     * 配置改变时调用
     */
    void onConfigChanged(@NotNull Configuration newConfig);

    /**
     * 开始进行验证
     */
    void startVerify(@NotNull String behaviorType, @Nullable String gtChallengeData);

    void onDestroy();

    final class DefaultImpls {
        /**
         * startVerify 的默认参数调用，mask 第 2 位置位时 gtChallengeData 取 ""
         */
        public static void startVerify(VerificationHost host, String behaviorType, String gtChallengeData,
                int mask, Object superHandler) {
            // Any non-null superHandler fails at once, so this helper only serves direct calls.
            if (superHandler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startVerify");
            }
            // When bit value 2 of mask is set, the passed gtChallengeData is ignored and an empty
            // string is sent instead. For example, mask 3 sends "", while mask 1 passes the
            // argument through unchanged.
            host.startVerify(behaviorType, (mask & 2) != 0 ? "" : gtChallengeData);
        }
    }
}
