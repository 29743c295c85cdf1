/*
 * Holds the fields of a login or token request, which fastjson writes under the snake_case keys
 * named in the JSONField annotations. Which fields a request fills depends on its grantType, one
 * of the GrantType values. The app id is chosen at run time from two switches:
 * AppEnvironment.IS_DOMESTIC picks the domestic or the oversea pair, and
 * AppSettings.isFeatureDisabled() picks the debug or the release id within that pair.
 * getWatchAppId makes the same debug or release choice for the watch pair, with no region switch.
 */
package com.vallaren.cloud.bean.user;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallaren.cloud.store.AppSettings;

import config.AppEnvironment;

/**
 * 登录请求参数
 */
@Keep
public class LoginParam {
    public String account;
    public String password;
    @JSONField(name = "grant_type")
    public String grantType;
    public String code;
    public String captcha;
    /**
     * scope starts as "base", so a request that never sets it still carries a value.
     */
    public String scope = "base";
    @JSONField(name = "refresh_token")
    public String refreshToken;

    @JSONField(name = "access_token")
    public String accessToken;

    public String mobile;

    @JSONField(name = "country_code")
    public String countryCode;

    @JSONField(name = "app_id")
    private String appId;

    @JSONField(name = "wx_app_id")
    public String wxAppId;

    @JSONField(name = "wx_code")
    public String wxCode;

    /**
     * The result depends only on the two switches. For example, a domestic build with
     * isFeatureDisabled() true gets DOMESTIC_DEBUG_APP_ID, and an oversea build with it false gets
     * OVERSEA_RELEASE_APP_ID.
     */
    public String getAppId() {
        if (AppEnvironment.IS_DOMESTIC) {
            if (AppSettings.isFeatureDisabled()) {
                return AppId.DOMESTIC_DEBUG_APP_ID;
            } else {
                return AppId.DOMESTIC_RELEASE_APP_ID;
            }
        } else {
            if (AppSettings.isFeatureDisabled()) {
                return AppId.OVERSEA_DEBUG_APP_ID;
            } else {
                return AppId.OVERSEA_RELEASE_APP_ID;
            }
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Static, so callers need no LoginParam instance to get the watch id.
     */
    public static String getWatchAppId(){
        if (AppSettings.isFeatureDisabled()) {
            return AppId.WATCH_DEBUG_APP_ID;
        } else {
            return AppId.WATCH_RELEASE_APP_ID;
        }
    }

    /**
     * Private, so these ids can only be reached through getAppId and getWatchAppId.
     */
    private interface AppId {
        //国内debug版本的app_id
       String DOMESTIC_DEBUG_APP_ID = "DOMESTIC_DEBUG_APP_ID_PLACEHOLDER";
        //国内非debug版本的app_id
       String DOMESTIC_RELEASE_APP_ID = "DOMESTIC_RELEASE_APP_ID_PLACEHOLDER";
        //海外debug版本的app_id
       String OVERSEA_DEBUG_APP_ID = "OVERSEA_DEBUG_APP_ID_PLACEHOLDER";
        //海外非debug版本的app_id
        String OVERSEA_RELEASE_APP_ID = "OVERSEA_RELEASE_APP_ID_PLACEHOLDER";

        //Watch debug版本的app_id
       String WATCH_DEBUG_APP_ID = "WATCH_DEBUG_APP_ID_PLACEHOLDER";

        //Watch非debug版本的app_id
       String WATCH_RELEASE_APP_ID = "WATCH_RELEASE_APP_ID_PLACEHOLDER";
    }

    /**
     * Values meant for grantType; each one decides which of the other fields the request fills.
     */
    public interface GrantType {
        String WATCH_CODE = "watch_code"; //手表一键登录
        String ONE_BUTTON = "one_button"; //手机号一键登录
        String PASSWORD = "password"; //密码登录
        String CAPTCHA = "captcha"; //验证码登录
        String REFRESH_TOKEN = "refresh_token";
        String WX_CODE = "wx_code";
    }

}
