/*
 * Stand-in for NetEase's HTProtect security SDK (com.netease.htprotect), which no registry serves:
 * it is not rebuilt, so init reports failure and every token, encryption and signature call
 * answers that it failed; the app then sends its requests unencrypted to its own hosts.
 */
package com.netease.htprotect;

import android.content.Context;

import com.netease.htprotect.callback.HTPCallback;

public class HTProtect {

    private static final int UNAVAILABLE = -1;

    public static void init(Context context, String appId, HTPCallback callback, Object config) {
        if (callback != null) {
            callback.onReceive(UNAVAILABLE, "HTProtect unavailable");
        }
    }

    public static TokenResult getToken(int timeoutMillis, String businessId) {
        return new TokenResult();
    }

    public static EncryptResult safeCommToServerV30(int bizId, int serviceId, byte[] data, boolean end16) {
        return new EncryptResult();
    }

    public static DecryptResult safeCommFromServer(int bizId, int serviceId, String data) {
        return new DecryptResult();
    }

    public static SignResult htpSign(int appId, int serviceId, byte[] data) {
        return new SignResult();
    }

    public static class TokenResult {
        public int code = UNAVAILABLE;
        public String codeStr = "unavailable";
        public String token;
    }

    public static class EncryptResult {
        public int ret = UNAVAILABLE;
        public String encResult;
    }

    public static class DecryptResult {
        public int ret = UNAVAILABLE;
        public byte[] decResult;
    }

    public static class SignResult {
        public int ret = UNAVAILABLE;
        public String signResult;
    }
}
