/*
 * Carries the request body for a verification-code action. type names the purpose, taken from
 * Type, and logonMode says whether the code goes to a mobile number or an email, taken from
 * LogonMode. The other fields are filled as the action needs them, and fastjson writes them under
 * the snake_case names in the JSONField annotations.
 */
package com.vallaren.cloud.bean.user;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UserCodeParam {

    public interface Type {
        String SIGN_UP = "signup";
        String SECURITY_VERIFY = "security_verify";
        String LOGIN = "login";
        String BIND_ACCOUNT = "bind_account";
        String RESET_PASSWORD = "reset_password";
        String UPDATE_MOBILE = "update_mobile";
        String UPDATE_EMAIL = "update_email";
        String UPDATE_PASSWORD = "update_password";
        String UNSUBSCRIBE = "unsubscribe";
        String UNBIND_DEVICE = "unbind_device";
        String TRANSFER = "transfer";
    }

    public interface LogonMode{
        /**
         * The wire value is "mail", not "email", so compare against this constant rather than a
         * literal.
         */
        String EMAIL = "mail";
        String MOBILE = "mobile";
    }

    public String type;
    @JSONField(name = "logon_mode")
    public String logonMode;
    @JSONField(name = "security_code")
    public String securityCode;

    public String mobile;

    @JSONField(name = "country_code")
    public String countryCode;

    public String email;

    @JSONField(name = "real_name")
    public String realName;

    @JSONField(name = "nick_name")
    public String nickName;

    public String password;
    public String code;

    @JSONField(name = "risk_token")
    public String riskToken = "";
}
