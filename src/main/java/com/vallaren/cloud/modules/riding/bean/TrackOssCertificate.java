/*
 * Carries the answer to a track upload request for object storage: bucket, path, track id and URL,
 * plus a nested Sec holding temporary access credentials and their expiration. fastjson maps the
 * JSON keys onto fields through the @JSONField names, and validate() checks that everything an
 * upload needs is present before the object is used.
 */
package com.vallaren.cloud.modules.riding.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 行车轨迹上传OSS临时证书
 */
@Keep
public class TrackOssCertificate {
    private String bucket;
    private String path;
    private Sec token;

    /**
     * Read from and written to JSON under the key "track_id".
     */
    @JSONField(name = "track_id")
    private String trackId;
    private String url;

    @Keep
    public static class Sec {
        @JSONField(name = "AccessKeyId")
        private String accessKeyId;

        @JSONField(name = "AccessKeySecret")
        private String accessKeySecret;

        @JSONField(name = "Expiration")
        private String expiration;

        @JSONField(name = "SecurityToken")
        private String securityToken;

        /**
         * Package-private static accessors that validate() uses to read the credential fields.
         */
        static String accessKeyIdOf(Sec sec) {
            return sec.accessKeyId;
        }

        static String accessKeySecretOf(Sec sec) {
            return sec.accessKeySecret;
        }

        static String securityTokenOf(Sec sec) {
            return sec.securityToken;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }

    public Sec getToken() {
        return token;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getUrl() {
        return url;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setToken(Sec token) {
        this.token = token;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns true only when token exists, its access key id, key secret and security token are
     * all non-empty, and bucket, trackId and path are non-empty; url is not checked and expiration
     * is not compared with the current time.
     */
    public boolean validate() {
        if (token != null) {
            if (TextUtils.isEmpty(Sec.accessKeyIdOf(token))
                    || TextUtils.isEmpty(Sec.accessKeySecretOf(token))
                    || TextUtils.isEmpty(Sec.securityTokenOf(token))) {
                return false;
            }
        } else {
            return false;
        }

        return !TextUtils.isEmpty(bucket) && !TextUtils.isEmpty(trackId) && !TextUtils.isEmpty(path);
    }
}
