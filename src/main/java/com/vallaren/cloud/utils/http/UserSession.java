package com.vallaren.cloud.utils.http;

/**
 * 应用启动时建立网络会话：创建共用的 OkHttpClient（cookie 持久化、DNS、超时）并交给 OkHttpUtils
 */
public final class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void init() {
        NiuHttpClient.getInstance().getHttpClient();
    }
}
