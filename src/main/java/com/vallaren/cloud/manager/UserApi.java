/*
 * Static wrappers around NiuHttpClient for account security, sign-up and login, token refresh,
 * profile edits, achievements, version and privacy documents, third-party binding, captcha
 * validation and ride-team endpoints. Most methods build a URL with ApiEndpoints, pack their
 * arguments into a UserCodeParam, LoginParam or map, and pass it to the client with a response
 * parser and the caller's callback. Sign-up, password reset and security update request a
 * password-grant token once their first call succeeds, and avatar upload feeds the stored file URL
 * into a profile update. The class keeps no state of its own; it reads and writes RuntimeHelper's
 * refreshing flag, the token and uid in LoginStore, and the licence flag in AppSettingsStore. In
 * the domestic build, profile updates also post a privacy-collection event describing the change.
 */
package com.vallaren.cloud.manager;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.bean.LoginBean;
import com.vallaren.cloud.bean.ThirdAccountBean;
import com.vallaren.cloud.bean.user.LoginParam;
import com.vallaren.cloud.bean.user.UserCodeParam;
import com.vallaren.cloud.bean.user.UserInfoParamBean;
import com.vallaren.cloud.modules.achievement.bean.AchievementDetailBean;
import com.vallaren.cloud.modules.achievement.bean.AchievementListBean;
import com.vallaren.cloud.modules.achievement.bean.LeaveMessageBean;
import com.vallaren.cloud.modules.achievement.bean.UserAchievement;
import com.vallaren.cloud.modules.team.bean.RideTeamCreateBean;
import com.vallaren.cloud.modules.team.bean.RideTeamDetailBean;
import com.vallaren.cloud.modules.team.bean.RideTeamIndexBean;
import com.vallaren.cloud.modules.team.bean.RideTeamIsRidingBean;
import com.vallaren.cloud.modules.team.bean.RideTeamListBean;
import com.vallaren.cloud.modules.team.bean.RideTeamMemberBean;
import com.vallaren.cloud.modules.team.bean.RideTeamShareInfoBean;
import com.vallaren.cloud.modules.team.bean.RideMitaLinDetailBean;
import com.vallaren.cloud.modules.team.bean.RideMitaLinListBean;
import com.vallaren.cloud.push.JPushHelper;
import com.vallaren.cloud.store.AppSettingsStore;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.statistic.EventTracker;
import com.vallaren.cloud.system.bean.UpdateVersionBean;
import com.vallaren.cloud.system.licence.UserPrivacyLicenceBean;
import com.vallaren.cloud.utils.AppInfo;
import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;
import com.vallaren.log.NiuLog;

import app.codec.ByteHexEncoder;
import app.url.ApiEndpoints;
import config.AppEnvironment;
import app.common.RuntimeHelper;
import event.BridgeAction;
import api.ApiResult;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用户接口
 */
public class UserApi {
    /**
     * Log tag for the NiuLog calls in refreshToken, read there directly and through getTag inside
     * the anonymous callback.
     */
    private static final String TAG = "j0";
    // update 更新
    public static final String UPDATE_TYPE = "update";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    static String getTag() {
        return TAG;
    }

    /**
     * 获取腾讯IM个人IDSig
     * @param callback
     */
    public static void getTencentUserSig(ResponseCallback<String> callback){
        // Plain GET with no parameters; the parser is built with the key "usersig" and
        // String.class, so the callback receives a String.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/im/tencent/usersig");
        NiuHttpClient.getInstance().get(url, new FastJsonKeyObjectParser<String>("usersig", String.class), callback);
    }

    /**
     * 发送修改/重置密码验证码
     * @param isPhoneMode           是否是手机模式
     * @param countryCode           手机区号
     * @param emailInfo             email
     * @param mobile                手机号
     * @param type                  修改服务位 update(修改)/reset_password(重置)/unsubscribe(注销)
     * @param verifyCode            验证码
     * @param requestDataCallback   回调
     */
    public static void sendVerifyCode(boolean isPhoneMode, String countryCode,
                                             String mobile, String emailInfo, String verifyCode, String type,
                                             ResponseCallback<String> requestDataCallback) {
        // Phone mode fills mobile, country code and logonMode "mobile"; mail mode sets only email
        // and "mail", so each request describes one kind of identity.
        UserCodeParam codeParam = new UserCodeParam();
        if (isPhoneMode) {
            codeParam.mobile = mobile;
            codeParam.countryCode = countryCode;
            codeParam.logonMode = "mobile";
        } else {
            codeParam.logonMode = "mail";
            codeParam.email = emailInfo;
        }
        codeParam.code = verifyCode;
        codeParam.type = type;
        // The param goes to verifySecurity, a JSON POST to the security verify endpoint, not to
        // requestVerifyCode; code and type are sent as given.
        verifySecurity(codeParam, requestDataCallback);
    }

    /**
     * 设置/修改 密码及修改其他关键信息的发验证码接口
     */
    public static void requestVerifyCode(UserCodeParam param, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/verify/code");
        // JsonUtils2.toMap turns the UserCodeParam into query parameters for a GET, whereas the
        // other UserCodeParam calls here POST it as a JSON string.
        NiuHttpClient.getInstance().getWithParams(url, JsonUtils2.toMap(param), new FastJsonObjectParser(String.class), callback);
    }

    /**
     * 同 requestVerifyCode
     */
    public static void sendUserCode(UserCodeParam param, ResponseCallback<String> callback) {
        requestVerifyCode(param, callback);
    }

    /**
     * 邮箱/手机修改 邮箱验证，发送验证码
     */
    public static void sendSecurityCode(boolean isPhoneMode, String account,
                                               String countryCode, String verifyCode, String type,
                                               ResponseCallback<String> requestDataCallback) {
        UserCodeParam param = new UserCodeParam();
        if (isPhoneMode) {
            param.countryCode = countryCode;
            param.logonMode = "mobile";
            param.mobile = account;
        } else {
            param.logonMode = "mail";
            param.email = account;
        }

        param.type = type;
        param.code = verifyCode;
        // Unlike sendVerifyCode, which posts to the verify endpoint, this goes to updateSecurity,
        // the same update URL that updateSecurityAndLogin uses, but with no login afterwards.
        updateSecurity(param, requestDataCallback);
    }

    /**
     * 同理：同【修改 密码、绑定邮箱、注销 发验证码接口】
     * @param param
     * @param callback
     */
    public static void verifySecurity(UserCodeParam param, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/security/verify");
        // The body is the JSON string from toJson, and the result is parsed as a String and handed
        // to the callback.
        NiuHttpClient.getInstance().postJson(url, toJson(param), new FastJsonObjectParser(String.class), callback);
    }

    /**
     * 【重置密码】
     * @param param
     * @param callback
     */
    public static void resetPasswordAndLogin(UserCodeParam param, ResponseCallback<LoginBean> callback) {
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/resetpwd");
        // The reset response is parsed only as a raw string and then dropped. Success triggers the
        // next step; an error goes straight to the caller and no login is attempted.
        NiuHttpClient.getInstance().postJson(url, toJson(param), SingletonStringParser.INSTANCE, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int errorCode) {
                callback.onError(msg, errorCode);
            }
            // The caller's callback is handed to requestToken, so it receives the LoginBean from a
            // password-grant login built from the same param's account and password.
            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                // 重置密码后再进行登录操作
                requestToken(toLoginParam(param), callback);
            }
        });
    }

    /**
     * 【修改 邮箱/手机 + 验证码的接口】
     * @param param
     * @param callback
     */
    public static void updateSecurityAndLogin(UserCodeParam param, ResponseCallback<LoginBean> callback) {
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/security/update");
        // Same URL as updateSecurity, but success leads to a password-grant login, and the
        // update's own String result is not passed on.
        NiuHttpClient.getInstance().postJson(url, toJson(param), new FastJsonObjectParser<String>(String.class), new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int errorCode) {
                callback.onError(msg, errorCode);
            }
            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                // 【修改 邮箱/手机 + 验证码的接口】
                // 成功之后 再进行登录操作
                requestToken(toLoginParam(param), callback);
            }
        });
    }

    /**
     * Builds one UserCodeParam and routes on type: exactly "reset_password" goes to
     * resetPasswordAndLogin, and any other value, null included, goes to updateSecurityAndLogin.
     * isPhoneMode is a boxed Boolean that the if unboxes, so it must not be null.
     */
    public static void submitSecurityUpdate(Boolean isPhoneMode, String countryCode,
                                            String mobile, String emailInfo, String password, String verifyCode,
                                            String token, String type,
                                            ResponseCallback<LoginBean> requestDataCallback) {
        UserCodeParam param = new UserCodeParam();
        if(isPhoneMode) {
            param.mobile = mobile;
            param.countryCode = countryCode;
            param.logonMode = "mobile";
        } else {
            param.email = emailInfo;
            param.logonMode = "mail";
        }
        // The password is hex-encoded with ByteHexEncoder. toLoginParam copies this encoded value,
        // so the follow-up token request sends the same encoded form.
        param.password = ByteHexEncoder.encode(password);
        // The code goes into securityCode here, whereas sendVerifyCode and sendSecurityCode put it
        // in code.
        param.securityCode = verifyCode;
        param.type = type;
        if ("reset_password".equals(type)) {
            resetPasswordAndLogin(param, requestDataCallback);
        } else {
            updateSecurityAndLogin(param, requestDataCallback);
        }
    }

    /**
     * 注册用户
     * @param isPhoneMode
     * @param realName 名字
     * @param lastName 姓氏
     * @param nickName 昵称
     * @param passWord 密码
     * @param mobile
     * @param countryCode
     * @param emailInfo
     * @param verifyCode 验证码
     * @param callback
     */
    public static void signUpAccount(boolean isPhoneMode, final String realName, String lastName, String nickName,
                                     String passWord, String mobile, String countryCode, String emailInfo,
                                     String verifyCode, ResponseCallback<LoginBean> callback) {

        // Declared final so the anonymous callback below can reuse it to build the login request.
        final UserCodeParam param = new UserCodeParam();
        if (isPhoneMode) {
            param.mobile = mobile;
            param.countryCode = countryCode;
            param.logonMode = "mobile";
        } else {
            param.logonMode = "mail";
            param.email = emailInfo;
        }
        param.securityCode = verifyCode;
        param.type = "signup";
        param.password = ByteHexEncoder.encode(passWord);
        param.nickName = nickName;
        // The two name parts are joined with no separator, and a null lastName adds nothing: "Ann"
        // and "Lee" give "AnnLee", while "Ann" with null gives "Ann".
        String name = realName + (lastName == null ? "" : lastName);
        param.realName = name;
        // Registration and login run in order. Only a successful sign-up calls requestToken with
        // the caller's callback, and a sign-up error goes to that same callback's onError, so the
        // caller sees a single outcome.
        signUp(param, new HttpCallback<String>() {
            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                // 【注册接口】成功了 调用【授权接口】得token
                requestToken(toLoginParam(param), callback);
            }
            @Override
            public void onError(@NonNull String msg, int errorCode) {
                callback.onError(msg, errorCode);
            }
        });
    }

    public static void signUp(UserCodeParam param, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/signup");
        // Returns only the raw String result; signUpAccount wraps this call to add the login step.
        NiuHttpClient.getInstance().postJson(url, toJson(param), new FastJsonObjectParser<String>(String.class), callback);
    }

    public static void requestToken(LoginParam param, ResponseCallback<LoginBean> callback) {
        // Form-encoded POST: JsonUtils2.toStringMap flattens the LoginParam, and the response is
        // parsed into a LoginBean. refreshToken posts to this same token endpoint with a different
        // grant type.
        String url = ApiEndpoints.buildAuthUrl("v3/api/oauth2/token");
        NiuHttpClient.getInstance().postForm(url, JsonUtils2.toStringMap(param), new FastJsonObjectParser<LoginBean>(LoginBean.class), callback);
    }

    /**
     * Package-visible entry point used by the three post-success login steps; it always builds a
     * password grant.
     */
    static LoginParam toLoginParam(UserCodeParam param) {
        LoginParam lp = buildPasswordLoginParam(param);
        return lp;
    }

    private static LoginParam buildPasswordLoginParam(UserCodeParam param) {
        LoginParam lp = new LoginParam();
        lp.grantType = "password";
        // The account is mobile when that field is non-null, and email otherwise. The country code
        // is not carried into the login request.
        lp.account = param.mobile != null ? param.mobile : param.email;
        lp.password = param.password;
        return lp;
    }

    /**
     * Serializer shared by the postJson calls. The string is built at call time, so later changes
     * to the source object do not reach the sent body.
     */
    private static String toJson(Object object) {
        return JsonUtils2.toJsonString(object);
    }

    /**
     * APP-刷新AccessToken接口 (刷新Token)
     * @param token 是jstToken 中refrash_token 传的值
     * @param retry 失败后是否再重试一次
     */
    public static void refreshToken(String token, boolean retry) {
        // RuntimeHelper holds a process-wide refreshing flag. While it is set, further calls log a
        // warning and return without queuing, so only one refresh runs at a time.
        if(RuntimeHelper.getInstance().isRefreshingToken()) {
            NiuLog.warn(TAG, "refresh token， refreshing");
            return;
        }
        NiuLog.info(TAG, "do refresh token");
        final String refreshToken = token;
        // The flag is set before the request goes out and is cleared on each callback path below:
        // error, empty data and success.
        RuntimeHelper.getInstance().setRefreshingToken(true);
        LoginParam param = new LoginParam();
        param.grantType = "refresh_token";
        param.refreshToken = refreshToken;
        String refreshTokenUrl = ApiEndpoints.buildAuthUrl("v3/api/oauth2/token");
        NiuHttpClient.getInstance().postForm(refreshTokenUrl,  JsonUtils2.toStringMap(param), new FastJsonObjectParser<LoginBean>(LoginBean.class), new HttpCallback<LoginBean>() {
            @Override
            public void onError(@NonNull String msg, int errorCode) {
                // Cleared before the retry so the recursive refreshToken call passes the guard at
                // the top.
                RuntimeHelper.getInstance().setRefreshingToken(false);
                // Error code -2 is neither tracked nor retried. Any other code records a failed
                // refresh and, if retry is true, calls once more with retry false, so there are at
                // most two attempts.
                if (errorCode != -2){
                    EventTracker.INSTANCE.trackRefreshToken("v3/api/oauth2/token",false);
                    if (retry) {
                        NiuLog.warn(getTag(),"retry refresh token");
                        refreshToken(refreshToken, false);
                    }
                }
            }
            @Override
            public void onSuccess(@NonNull ApiResult<LoginBean> result) {
                LoginBean loginBean = result.getData();
                // A success without a LoginBean only releases the flag; nothing is saved, tracked
                // or posted.
                if (loginBean == null){
                    RuntimeHelper.getInstance().setRefreshingToken(false);
                    return;
                }
                NiuLog.info(getTag(), "refresh token success");
                // Token, refresh token and expiry are stored before the flag is released and
                // before the eventRefreshTokenSuccess BridgeAction is posted on the default
                // EventBus.
                LoginStore.getInstance().saveToken(loginBean.getToken(), loginBean.getRefreshToken(), loginBean.getTokenExpiresIn());
                RuntimeHelper.getInstance().setRefreshingToken(false);
                EventBus.getDefault().post(new BridgeAction("eventRefreshTokenSuccess"));
                EventTracker.INSTANCE.trackRefreshToken("v3/api/oauth2/token",true);
            }
        });
    }

    /**
     * 同 unsubscribe
     */
    public static void unsubscribeAccount(String code, String mobile, String countryCode, String email, boolean phone, ResponseCallback<String> callBack) {
        unsubscribe(code, mobile, countryCode, email, phone, callBack);
    }

    /**
     * 【注销用户】
     * @param code        验证码
     * @param mobile      手机
     * @param countryCode 国际区号
     * @param email       邮箱
     * @param phone       true-手机号登录，false-邮箱登录
     */
    public static void unsubscribe(String code, String mobile, String countryCode, String email, boolean phone, ResponseCallback<String> callBack) {
        // The code goes into securityCode with the fixed type "unsubscribe". Phone mode sends
        // mobile and country code; mail mode sends only email.
        UserCodeParam param = new UserCodeParam();
        param.securityCode = code;
        param.type = "unsubscribe";
        if (phone) {
            param.mobile = mobile;
            param.logonMode = "mobile";
            param.countryCode = countryCode;
        } else {
            param.email = email;
            param.logonMode = "mail";
        }
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/unsubscribe");
        NiuHttpClient.getInstance().postJson(url, toJson(param), new FastJsonObjectParser<String>(String.class), callBack);
    }

    /**
     * APP-用户退出登录接口
     * @param callback 回调
     */
    public static void logout(ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/logout");
        // The push registration id from JPushHelper is the only form field sent with the logout.
        Map<String, String> map = new ArrayMap<>();
        map.put("regId", JPushHelper.getRegistrationId());
        NiuHttpClient.getInstance().postForm(url, map, new FastJsonObjectParser<>(String.class), callback);
    }


    /**
     * 修改昵称
     *
     * @param nickName 昵称
     * @param callBack
     */
    public static void updateNickname(String nickName, ResponseCallback<String> callBack) {
        // Each single-field setter wraps one key and value with UserInfoParamBean.getInnerMap and
        // goes through updateUserInfo, which also drives the domestic privacy report.
        updateUserInfo(UserInfoParamBean.getInnerMap("nick_name",nickName), callBack);
    }


    /**
     * 修改真实名称
     *
     * @param realName 真实姓名
     * @param callBack
     */
    public static void updateRealName(String realName, ResponseCallback<String> callBack) {
        updateUserInfo(UserInfoParamBean.getInnerMap("real_name",realName),callBack);
    }

    public static void updateRealNameWithLastName(String countryCode, String lastName, String realName, ResponseCallback<String> callBack) {
        // real_name and last_name go in one map. In the domestic build, reportUserInfoChange then
        // reports real_name as user_name and last_name under other_user_identity_info.
        Map<String,Object> infoMap = UserInfoParamBean.getInnerMap("real_name",realName);
        infoMap.put("last_name",lastName);
        updateUserInfo(infoMap, callBack);
    }

    /**
     * 修改个性签名
     *
     */
    public static void updateSignature(String sign, ResponseCallback<String> callBack) {
        // 如果是空，传固定的 uuid
        if (TextUtils.isEmpty(sign)) {
            // An empty or null signature is replaced by this fixed UUID string, so the request
            // always carries a non-empty sign value.
            sign = "355ca2ac-e289-4afe-8556-c0c4e0796e31";
        }
        updateUserInfo(UserInfoParamBean.getInnerMap("sign", sign), callBack);
    }

    /**
     * 修改生日
     *
     */
    public static void updateBirthday(@Nullable String birthday) {
        // The callback is null, so the caller does not observe the result; updateGender works the
        // same way.
        updateUserInfo(UserInfoParamBean.getInnerMap("birthdate", birthday), null);
    }


    /**
     * 修改性别
     *
     */
    public static void updateGender(int gender) {
        // Gender goes into the map as a boxed int, not a string.
        updateUserInfo(UserInfoParamBean.getInnerMap("gender", gender), null);
    }

    /**
     * 修改背景图片Url
     *
     */
    public static void updateBackground(String url, ResponseCallback<String> callBack) {
        updateUserInfo(UserInfoParamBean.getInnerMap("background", url), callBack);
    }

    /**
     * 修改用户信息
     * @param user 是由 UserInfoParamBean.getInnerMap() 得来的接口所需参数
     * @param callback
     */
    public static void updateUserInfo(Map<String, Object> user, ResponseCallback<String> callback) {
        // Order matters here: toJson serializes the map before reportUserInfoChange runs, because
        // that report removes real_name from this same map object, which belongs to the caller.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/update");
        NiuHttpClient.getInstance().postJson(url, toJson(user), new FastJsonObjectParser<String>(String.class), callback);
        // Reports only in the domestic build; collectPrivacyEvent checks IS_DOMESTIC again,
        // together with login and licence state.
        if (AppEnvironment.IS_DOMESTIC) {
            reportUserInfoChange(user);
        }
    }

    /**
     * 获取个人成就
     * @param callback 回调
     */
    public static void getUserAchievement(final String uid, final ResponseCallback<UserAchievement> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        // Domestic and overseas builds use different URL builders and paths; both send user_id as
        // a query parameter and parse a UserAchievement.
        String url = AppEnvironment.IS_DOMESTIC ?
                ApiEndpoints.buildDomesticUrl("api/user/achievement") :
                ApiEndpoints.buildOverseasUrl("v5/badge/user_achievement");
        NiuHttpClient.getInstance().getWithParams(url, params, new FastJsonObjectParser<>(UserAchievement.class), callback);
    }

    /**
     * 获取成就列表
     * @param callback 回调
     */
    public static void getAchievementList(ResponseCallback<AchievementListBean> callback) {
        // No parameters are sent; the response is parsed into one AchievementListBean.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/user_badge_list");
        NiuHttpClient.getInstance().get(url, new FastJsonObjectParser<>(AchievementListBean.class), callback);
    }

    /**
     * 获取版本更新信息
     */
    public static void getAppVersion(ResponseCallback<UpdateVersionBean> requestCallback) {
        String API_USER_VERSION = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/version/get_version");
        Map<String, Object> params = new HashMap<>();
        // type and build are fixed strings "1"; only version changes, taken from
        // AppInfo.getVersionName.
        params.put("type", "1");
        params.put("version", AppInfo.getVersionName());
        params.put("build", "1");
        NiuHttpClient.getInstance().getWithParams(API_USER_VERSION, params, new FastJsonObjectParser<>(UpdateVersionBean.class), requestCallback);
    }

    /**
     * 隐私文档
     *
     * @param requestCallback
     */
    public static void getPrivacyDocument(ResponseCallback<UserPrivacyLicenceBean> requestCallback) {
        // Plain GET on the privacy path, parsed into a UserPrivacyLicenceBean.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v3/documents/privacy");
        NiuHttpClient.getInstance().get(url, new FastJsonObjectParser<>(UserPrivacyLicenceBean.class), requestCallback);
    }

    /**
     * 隐私版本号
     *
     * @param requestCallback
     */
    public static void getPrivacyVersion(String model, ResponseCallback<String> requestCallback) {
        // Same path as getPrivacyDocument, but sent as a form POST carrying versionId and
        // returning the raw string.
        Map<String, String> map = new HashMap<>();
        map.put("versionId", model);
        NiuHttpClient.getInstance().postForm(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v3/documents/privacy"), map, SingletonStringParser.INSTANCE, requestCallback);
    }


    /**
     * 上传头像
     */
    public static void uploadAvatar(String filePath, final ResponseCallback<String> callback) {
        // 上传图片后，去掉返回 url 的查询参数，再保存为用户头像
        FileManager.uploadFile(filePath, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int errorCode) {
                callback.onError(msg, errorCode);
            }
            @Override
            public void onSuccess(@NonNull ApiResult<String> result) {
                // The upload result is a JSON string, and JsonUtils2.getString reads its url
                // field.
                String resultData = result.getData();
                String urlParam = JsonUtils2.getString(resultData, "url");
                // Anything from the first "?" on is cut off, so "a/b.png?x=1" becomes "a/b.png"; a
                // value with no "?" is kept as is.
                if (urlParam.contains("?")) {
                    String[] rs = urlParam.split("\\?");
                    urlParam = rs[0];
                }
                final String userPortraitUrl = urlParam;
                Map<String, Object> map = UserInfoParamBean.getInnerMap("avatar", userPortraitUrl);
                // The caller's success result is this new ApiResult holding the trimmed URL, not
                // the profile update's response.
                final ApiResult<String> copy = new ApiResult<>();
                copy.setData(userPortraitUrl);
                // Upload and profile update run one after the other. An error in either step
                // reaches the caller's onError, and onResult runs only after both succeed; in the
                // domestic build the update also sends an upload_avatar event.
                updateUserInfo(map, new HttpCallback<String>() {
                    @Override
                    public void onError(@NonNull String msg, int errorCode) {
                        callback.onError(msg, errorCode);
                    }

                    @Override
                    public void onSuccess(@NonNull ApiResult<String> result) {
                        callback.onResult(copy);
                    }
                });
            }
        });
    }

    /**
     * 获取第三方账号绑定列表
     * @param httpCallback
     */
    public static void getThirdBindList(ResponseCallback<ThirdAccountBean> httpCallback) {
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/third/bind-list");
        // GET with no parameters, parsed into one ThirdAccountBean.
        NiuHttpClient.getInstance().get(url, new FastJsonObjectParser<>(ThirdAccountBean.class), httpCallback);

    }

    public static void unbindThirdAccount(String unbindType, ResponseCallback<Object> callback) {
        // Unbinds by third_user_type alone; the response body is passed on as a raw string.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/third/unbind");
        Map<String, Object> params = new HashMap<>();
        params.put("third_user_type", unbindType);
        NiuHttpClient.getInstance().postMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * 手机号 与第三方关联接口
     */
    public static void bindAccount(String account, String countryCode,
                                          String email, String phoneCode, String type,
                                          String sessionToken,
                                          String thridType,
                                   ResponseCallback<LoginBean> requestDataCallback) {
        // Each optional field (mobile, country_code, email, code, session_token) is added only
        // when non-empty, so missing values are left out rather than sent empty. type is fixed to
        // "bind_account", while logon_mode and third_type are always put, even when null.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/bind");
        HashMap<String, Object> param = new HashMap<>();
        if (!TextUtils.isEmpty(account)) {
            param.put("mobile", account);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            param.put("country_code", countryCode);
        }
        if (!TextUtils.isEmpty(email)) {
            param.put("email", email);
        }
        if (!TextUtils.isEmpty(phoneCode)) {
            param.put("code", phoneCode);
        }
        param.put("type", "bind_account");
        param.put("logon_mode", type);
        if (!TextUtils.isEmpty(sessionToken)) {
            param.put("session_token", sessionToken);
        }
        param.put("third_type", thridType);
        NiuHttpClient.getInstance().postMap(url, param, new FastJsonObjectParser<>(LoginBean.class), requestDataCallback);
    }

    public static void bindThirdAccount(String type, String id, String code, String redirectUri, ResponseCallback<Object> callback) {
        // redirect_uri is optional and added only when non-empty; third_type, third_app_id and
        // code are always sent.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/third/bind");
        HashMap<String, Object> params = new HashMap<>();
        params.put("third_type", type);
        params.put("third_app_id", id);
        params.put("code", code);
        if(!TextUtils.isEmpty(redirectUri)){
            params.put("redirect_uri", redirectUri);
        }
        NiuHttpClient.getInstance().postMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    // 验证 geetest4 行为验证
    public static void validateGeetest(String account, String lotNumber, String captchaOutput, String passToken, String genTime, String captchaId, ResponseCallback<String> callBack) {
        // All six captcha result fields are sent as given, without empty checks, and the raw
        // response string is returned.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/geetest4/validate");
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("lot_number", lotNumber);
        params.put("captcha_output", captchaOutput);
        params.put("pass_token", passToken);
        params.put("gen_time", genTime);
        params.put("captcha_id", captchaId);

        NiuHttpClient.getInstance().postMap(url, params, SingletonStringParser.INSTANCE, callBack);
    }

    // 验证 Yidun 行为验证
    public static void validateYidun(String captchaId, String validate, String account, String hash, ResponseCallback<String> callBack) {
        // Same pattern as validateGeetest, with the four fields this check takes.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/yidun/validate");
        HashMap<String, Object> params = new HashMap<>();
        params.put("captcha_id", captchaId);
        params.put("validate", validate);
        params.put("account", account);
        params.put("hash", hash);

        NiuHttpClient.getInstance().postMap(url, params, SingletonStringParser.INSTANCE, callBack);
    }

    /**
     * 邮箱/手机修改 邮箱验证，发送验证码
     */
    public static void updateSecurity(UserCodeParam param,
                                          ResponseCallback<String> requestDataCallback) {
        // JSON POST that returns only the String result; updateSecurityAndLogin uses the same URL
        // and adds a login after success.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/security/update");
        NiuHttpClient.getInstance().postJson(url, toJson(param), new FastJsonObjectParser<String>(String.class), requestDataCallback);
    }

    public static void reportBadgeStatus(@NonNull String badgeId) {
        // Fire-and-forget, since the callback is null. The uid is read from LoginStore when the
        // call is made.
        Map<String, Object> params = new ArrayMap<>();
        params.put("badgeid", badgeId);
        params.put("userid", LoginStore.getInstance().getUid());
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/user_status");
        NiuHttpClient.getInstance().postMap(url, params, SingletonStringParser.INSTANCE, null);
    }

    public static void getLeaveMessages(@NonNull String badgeId, ResponseCallback<List<LeaveMessageBean>> callback) {
        // Reads the messages for one badge; FastJsonListParser gives the callback a List of
        // LeaveMessageBean.
        Map<String, Object> params = new ArrayMap<>();
        params.put("badgeid", badgeId);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/leave_msg");
        NiuHttpClient.getInstance().getWithParams(url, params, new FastJsonListParser<>(LeaveMessageBean.class), callback);
    }

    /**
     * The list must be non-empty, because the badge id comes from its first element; every id is
     * sent under that single badge id.
     */
    public static void deleteLeaveMessages(@NonNull List<LeaveMessageBean> messages, ResponseCallback<String> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("userid", LoginStore.getInstance().getUid());
        params.put("badgeid", messages.get(0).badgeId);
        int size = messages.size();
        String[] messageIds = new String[size];
        // Message ids are copied into a String array in list order: messages with ids "7" and "9"
        // give ids ["7", "9"].
        for (int i = 0; i < size; ++i) {
            messageIds[i] = messages.get(i).id;
        }
        params.put("ids", messageIds);
        // Same path as getLeaveMessages, but sent as a POST.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/leave_msg");
        NiuHttpClient.getInstance().postMap(url, params, SingletonStringParser.INSTANCE, callback);
    }

    public static void getAchievementDetail(@NonNull String id, ResponseCallback<AchievementDetailBean> callback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("badgeid", id);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/badge/detail");
        NiuHttpClient.getInstance().getWithParams(url, params, new FastJsonObjectParser<>(AchievementDetailBean.class), callback);
    }

    public static void getWechatLinkStatus(String sn, ResponseCallback<String> httpCallback) {
        // The device serial is added as the last path segment, and the raw response string is
        // returned.
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/iot_wechat/wechat_link_status/" + sn);
        NiuHttpClient.getInstance().get(url, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void openWechatLink(String sn, ResponseCallback<String> callback) {
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/iot_wechat/open_wechat_link/" + sn);
        // The parser is given the key "ilink_device_ticket" and String.class, so the callback
        // receives a String.
        NiuHttpClient.getInstance().get(url, new FastJsonKeyObjectParser<>("ilink_device_ticket", String.class), callback);
    }

    /**
     * 同 collectPrivacyEvent
     */
    public static void reportEvent(@NonNull String type, @NonNull HashMap<String, Object> content) {
        collectPrivacyEvent(type, content);
    }

    /**
     * Sends only when three conditions hold: domestic build, a token present in LoginStore, and
     * the licence agreed; otherwise the event is dropped without notice. The content map is nested
     * under collect_content, and no callback is given.
     */
    public static void collectPrivacyEvent(@NonNull String type, @NonNull HashMap<String, Object> content) {
        if (AppEnvironment.IS_DOMESTIC && !LoginStore.getInstance().isTokenMissing() && AppSettingsStore.isLicenceAgreed()) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("event_name", type);
            map.put("collect_content", content);
            String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/privacy/user_privacy_collect");
            NiuHttpClient.getInstance().postMap(url, map, SingletonStringParser.INSTANCE, null);
        }
    }

    /**
     * The checks form one chain: avatar takes precedence over background, and either one ends the
     * report with a one-element image array. An avatar or background key mapped to null reports
     * nothing, since the else branch is never reached.
     */
    private static void reportUserInfoChange(Map<String, Object> map) {
        HashMap<String, Object> content = new HashMap<>();
        Set<String> keySet = map.keySet();
        if (keySet.contains("avatar")) {
            Object avatar = map.get("avatar");
            if (avatar != null) {
                content.put("image", new String[]{avatar.toString()});
                collectPrivacyEvent("upload_avatar", content);
                return;
            }
        } else if (keySet.contains("background")) {
            Object background = map.get("background");
            if (background != null) {
                content.put("image", new String[]{background.toString()});
                collectPrivacyEvent("upload_background", content);
                return;
            }
        } else {
            // Example: {real_name: "Ann", last_name: "Lee"} yields user_name "Ann" and
            // other_user_identity_info ["Lee"]. real_name is removed so it is not reported twice.
            if (keySet.contains("real_name")) {
                content.put("user_name", map.get("real_name"));
                // 把 real_name 字段删除了
                map.remove("real_name");
            }
            // If nothing is left, no key is added, but modify_user_info is still sent with
            // whatever content holds.
            if (map.size() > 0) {
                content.put("other_user_identity_info", map.values().toArray(new Object[map.size()]));
            }
            collectPrivacyEvent("modify_user_info", content);
        }
    }

    /// 以下是骑行队接口

    public static void removeRideTeamMembers(int id, List<String> userIds, ResponseCallback<String> httpCallback) {
        // user_id carries the whole list, so one request removes several members.
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        params.put("user_id", userIds);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/member/remove"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void removeRideTrack(int id, int trackId, ResponseCallback<Object> httpCallback) {
        // Removes one track from the team; both ids are sent as ints.
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        params.put("track_id", trackId);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/track/remove"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void deleteRideTeam(int id, ResponseCallback<String> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        // Same request shape as disbandRideTeam, with id as the only field but a different path.
        params.put("id", id);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/del"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void disbandRideTeam(int id, ResponseCallback<String> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/disband"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void getRidingStatus(ResponseCallback<RideTeamIsRidingBean> httpCallback) {
        // GET with no parameters, parsed into a RideTeamIsRidingBean.
        NiuHttpClient.getInstance().get(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/is_riding"), new FastJsonObjectParser<>(RideTeamIsRidingBean.class), httpCallback);
    }

    public static void setRidingDestination(int id, double lat, double lng, String address, String street, ResponseCallback<Object> httpCallback) {
        // Coordinates are put as doubles; address and street are sent as given.
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("address", address);
        params.put("street", street);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/riding/set_dest"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void getRideTeamShareInfo(int id, ResponseCallback<RideTeamShareInfoBean> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        // The team id goes as a query parameter, and the result is parsed into a
        // RideTeamShareInfoBean.
        params.put("id", id);
        NiuHttpClient.getInstance().getWithParams(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/share"), params, new FastJsonObjectParser<>(RideTeamShareInfoBean.class), httpCallback);
    }

    public static void getWatchToken(String qrCodeString, String appId, ResponseCallback<String> httpCallback) {
        // GET with qr_code and app_id as query parameters; the parser is given the key "code" and
        // String.class.
        String url = ApiEndpoints.buildAuthUrl("v3/api/auth/user/watch/token");
        HashMap<String, Object> map = new HashMap<>();
        map.put("qr_code", qrCodeString);
        map.put("app_id", appId);
        NiuHttpClient.getInstance().getWithParams(url, map, new FastJsonKeyObjectParser<>("code", String.class), httpCallback);
    }

    public static void getRideMitaLinList(int id, int trackId, int pageSize, ResponseCallback<RideMitaLinListBean> httpCallback) {
        // Sends team, track and page_size; no page number is included.
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        params.put("track_id", trackId);
        params.put("page_size", pageSize);
        NiuHttpClient.getInstance().getWithParams(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/track/list"), params, new FastJsonObjectParser<>(RideMitaLinListBean.class), httpCallback);
    }

    public static void getRideMitaLinDetail(int id, int trackId, int isShare, ResponseCallback<RideMitaLinDetailBean> httpCallback) {
        // is_share is sent as the int it is given, alongside team and track ids.
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        params.put("track_id", trackId);
        params.put("is_share", isShare);
        NiuHttpClient.getInstance().getWithParams(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/track/detail"), params, new FastJsonObjectParser<>(RideMitaLinDetailBean.class), httpCallback);
    }

    public static void endRiding(int id, double lat, double lng, ResponseCallback<Object> httpCallback) {
        // Ends the ride with the final coordinates; the raw response string is returned.
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        params.put("lat", lat);
        params.put("lng", lng);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/riding/end"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void startRiding(String deviceSn, int id, double lat, double lng, ResponseCallback<Integer> httpCallback) {
        // The parser is given the key "track_id" and Integer.class, so the callback receives an
        // Integer; sn is the device serial passed in.
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("sn", deviceSn);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/riding/start");
        NiuHttpClient.getInstance().postMap(url, params, new FastJsonKeyObjectParser<>("track_id", Integer.class), httpCallback);
    }

    /**
     * page and page_size go as query parameters, and the list parser yields a List of
     * RideTeamListBean.
     */
    @SuppressWarnings("unchecked")
    public static void getRideTeamList(int page, int pageSize, ResponseCallback<List<RideTeamListBean>> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        NiuHttpClient.getInstance().getWithParams(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/list"), params, new FastJsonListParser<>(RideTeamListBean.class), httpCallback);
    }

    public static void editRideTeam(int id, String name, String value, ResponseCallback<String> httpCallback) {
        // Each call edits one field: key names the field and value holds its new string.
        Map<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        params.put("key", name);
        params.put("value", value);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/edit"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void getRideTeamDetail(int id, ResponseCallback<RideTeamDetailBean> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        // The team id goes as a query parameter, and the result is parsed into a
        // RideTeamDetailBean.
        params.put("id", id);
        NiuHttpClient.getInstance().getWithParams(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/detail"), params, new FastJsonObjectParser<>(RideTeamDetailBean.class), httpCallback);
    }

    public static void exitRideTeam(int id, ResponseCallback<String> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        // Leaves the team by team_id; the raw response string is returned.
        params.put("team_id", id);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/member/exit"), params, SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void joinRideTeam(int id, @Nullable String password, ResponseCallback<RideTeamCreateBean> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("team_id", id);
        // The password is optional and added only when non-empty.
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/member/join"), params, new FastJsonObjectParser<>(RideTeamCreateBean.class), httpCallback);
    }

    public static void getRideTeamIndex(ResponseCallback<RideTeamIndexBean> httpCallback) {
        // Called with a null params map, so no query parameters are added here.
        NiuHttpClient.getInstance().getWithParams(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/index"), null, new FastJsonObjectParser<>(RideTeamIndexBean.class), httpCallback);
    }

    public static void getRideTeamMembers(int id, ResponseCallback<List<RideTeamMemberBean>> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("id", id);
        // Returns the members as a List of RideTeamMemberBean.
        NiuHttpClient.getInstance().getWithParams(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/members"), params, new FastJsonListParser<>(RideTeamMemberBean.class), httpCallback);
    }

    public static void renameTeamMember(String sn, String memberUId, String nickname, ResponseCallback<String> httpCallback) {
        // Unlike the ride-team calls, this builds a HashMap and sends it as a JSON string through
        // postJson.
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("renameuserid", memberUId);
        map.put("nickname", nickname);
        String url = ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/users_bind/rename_member");
        NiuHttpClient.getInstance().postJson(url, JsonUtils2.toJsonString(map), SingletonStringParser.INSTANCE, httpCallback);
    }

    public static void createRideTeam(String teamName, ResponseCallback<RideTeamCreateBean> httpCallback) {
        Map<String, Object> params = new ArrayMap<>();
        // The team name is the only field; the result type RideTeamCreateBean is the same one
        // joinRideTeam returns.
        params.put("name", teamName);
        NiuHttpClient.getInstance().postMap(ApiEndpoints.buildUrl(ApiEndpoints.DEFAULT_HOST, "v5/ride_team/create"), params, new FastJsonObjectParser<>(RideTeamCreateBean.class), httpCallback);
    }
}
