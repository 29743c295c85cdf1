package com.vallaren.cloud.manager;

/**
 * Token 管理
 */
public final class TokenManager {

    private TokenManager() {
    }

    /**
     * 刷新 AccessToken
     *
     * @param refreshToken 登录时返回的 refresh_token
     * @param retry        失败后是否再重试一次
     */
    public static void refreshToken(String refreshToken, boolean retry) {
        UserApi.refreshToken(refreshToken, retry);
    }
}
