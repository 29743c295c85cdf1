/*
 * Turns a raw response string into an ApiResult and reacts to some server status codes along the
 * way. parseResponse checks that the body is a JSON object and hands it to fillResult, which picks
 * a message, sets the status and, on a success status, asks the subclass's parseData to convert
 * the "data" field. Error statuses can also trigger a token refresh, a logout, a message dialog or
 * toast, or a throttled vehicle-list reload. Any exception on this path is turned by
 * NiuException.handle into an error status and message on the same result. UI work is always
 * posted to the main thread through runOnMainThread.
 */
package com.vallaren.cloud.utils.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallaren.cloud.R;
import com.vallaren.cloud.dialog.OneButtonMsgDialog;
import com.vallaren.cloud.launch.LoginFlowHelper;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.manager.UserApi;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.VehicleStore;
import com.vallaren.cloud.utils.AppNavigator2;
import com.vallaren.cloud.utils.http.exception.NiuException;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.ThreadUtils;

import config.AppEnvironment;
import api.ApiResult;
import toast.ToastUtils;

public abstract class ResponseParser<T> implements ResultCodes {

    /**
     * 判断某一个请求路径是否允许发起请求，目前总是允许
     *
     * @param path 请求路径
     * @return 允许则为 true
     */
    public static boolean isAllowed(String path) {
        return true;
    }


    /**
     * 直接返回原始数据的解析器 (an instance of its own: SingletonStringParser.INSTANCE, read here, is still null
     * whenever that subclass is loaded first, as its loading sets up this class before its own field)
     */
    public static final ResponseParser<String> STRING = new ResponseParser<String>() {
        @Override
        protected String parseData(String input) {
            return input;
        }
    };

    /**
     * Another name for STRING; both fields refer to the same instance.
     */
    public static final ResponseParser<String> STRING_PARSER = STRING;

    public boolean enabled;

    /**
     * Time in milliseconds of the last vehicle-list reload that this parser instance started; each
     * instance throttles on its own.
     */
    private long lastRefreshTime;

    public ResponseParser() {
        enabled = false;
        lastRefreshTime = 0;
    }

    /**
     * 解析 json 响应数据
     *
     * @param response 接口返回响应数据
     * @param path 请求路径
     */
    @NonNull
    public ApiResult<T> parseResponse(String response, String path) {
        ApiResult<T> resultSupport = new ApiResult<>();
        Exception exception = null;
        try {
            // A null or empty body never reaches the JSON parser and is reported as an
            // IllegalArgumentException.
            if (response == null || response.length() == 0) {
                exception = new IllegalArgumentException("response body is empty");
            } else if (response.startsWith("{")) {
                final JSONObject jsonObject = JSON.parseObject(response);
                fillResult(resultSupport, jsonObject, path);
            } else {
                exception = new IllegalArgumentException("Response body is not in JSON");
            }
        } catch (Exception e) {
            exception = e;
            NiuLog.printStackTrace(e);
        }
        // Errors thrown by fillResult or by parseData land here too, so the status passed to
        // handle is whatever the result held when the exception was thrown.
        if (exception != null) {
            final NiuException niuException = NiuException.handle(resultSupport.getStatus(), path, response, exception);
            resultSupport.setMessage(niuException.getMessage());
            if (niuException.reference != null) {
                resultSupport.setTrace(niuException.reference.getMessage());
            }
            // The handled exception's status and message replace any values fillResult had already
            // set, and the data is cleared so callers never see a half-built payload.
            resultSupport.setStatus(niuException.status);
            resultSupport.setData(null);
        }
        return resultSupport;
    }

    /**
     * 同 parseResponse
     */
    @NonNull
    public ApiResult<T> buildResult(String response, String path) {
        return parseResponse(response, path);
    }

    private void fillResult(@NonNull ApiResult<T> result, @NonNull JSONObject jsonObject, String path) throws Exception {
        // The message is taken from the first non-empty source, in this order: "desc", "message",
        // a string "trace", or the "message" inside an object "trace", then a fixed string
        // resource.
        String desc = jsonObject.getString("desc");
        if (TextUtils.isEmpty(desc)) {
            desc = jsonObject.getString("message");
        }
        final Object trace = jsonObject.get("trace");
        if (TextUtils.isEmpty(desc)) {
            if (trace instanceof String) {
                desc = trace.toString();
            } else if (trace instanceof JSONObject) {
                desc = ((JSONObject) trace).getString("message");
            }
        }
        if (TextUtils.isEmpty(desc)) {
            // For the image upload path, the failure reason is read from res.statusMessage, with
            // its own resource string if that is empty.
            if (path.contains("upload/oss/img")) {//获取OSS上传失败原因
                Object obj = jsonObject.get("res");
                if (obj instanceof JSONObject) {
                    desc = ((JSONObject) obj).getString("statusMessage");
                }
                if (TextUtils.isEmpty(desc)) {
                    desc = ActivityStack.instance.getApplication().getString(R.string.Text_1979_L);
                }
            } else {
                desc = ActivityStack.instance.getApplication().getString(R.string.Text_2876_L);
            }
        }
        // getIntValue gives 0 when "status" is missing, so a body with no status is treated as
        // success.
        int status = jsonObject.getIntValue("status");
        T data = null;
        // Statuses 0, 200 and CODE_20024 count as success; "data" is parsed only if it is a
        // non-empty string, otherwise the data stays null.
        if (status == 0 || status == 200 || status == CODE_20024) {
            final String dataStr = jsonObject.getString("data");
            if (!TextUtils.isEmpty(dataStr)) {
                data = parseData(dataStr);
            }
            result.setMessage(desc);
            result.setTrace(trace != null ? trace.toString() : "");
            // CODE_20024 keeps its own status; 0 and 200 are both normalized to 0, so a body with
            // status 200 yields a result with status 0.
            if (status == CODE_20024) {
                result.setStatus(status);
            } else {
                result.setStatus(0);
            }

            result.setData(data);
        } else {
            result.setMessage(desc);
            result.setTrace(trace != null ? trace.toString() : "");
            result.setStatus(status);
            // On any error status the data is always null, because parseData is only called in the
            // success branch.
            result.setData(data);
            if (status == 1401) {
                // For 1401 the message is replaced by the raw "desc" field, overriding the
                // fallback chain above, so it can be empty or null.
                result.setMessage(jsonObject.getString("desc"));
            } else if (status == 1130 || status == CODE_1131 || status == 1132 || status == CODE_CAR_NOT_ONLINE || status == CODE_NOT_ALLOWED) {
                // With a refresh token present, a refresh is started instead of logging out; the
                // logout happens only when there is no refresh token.
                final String refreshToken = LoginStore.getInstance().getRefreshToken();
                if (!TextUtils.isEmpty(refreshToken)) {
                    NiuLog.warn(getClass().getSimpleName(), "to refresh token");
                    UserApi.refreshToken(refreshToken, false);
                } else {
                    // Logout is skipped when the user is not logged in, when there is no path, or
                    // when the path is one of the paths listed in isAdvertisementPath.
                    if (LoginStore.getInstance().isLoggedIn() &&
                            path != null &&
                            path.length() > 0 &&
                            !isAdvertisementPath(path)) {
                        runOnMainThread(() -> {
                            ToastUtils.showToast(R.string.Text_2255_L);
                            LoginFlowHelper.logout(ActivityStack.instance.getApplication());
                        });
                    }
                }
            } else if (status == CODE_ACCOUNT_LOCKED || status == CODE_PERMISSION_LIMIT || status == CODE_OPERATION_BLOCKED) {
                // These account-level codes log the user out directly, with no token refresh
                // attempt, under the same logged-in and path checks.
                if (LoginStore.getInstance().isLoggedIn() &&
                        path != null &&
                        path.length() > 0 &&
                        !isAdvertisementPath(path)) {
                    runOnMainThread(() -> {
                        ToastUtils.showToast(R.string.Text_2255_L);
                        LoginFlowHelper.logout(ActivityStack.instance.getApplication());
                    });
                }
            } else if (status == CODE_DEBUG) {
                final String message = desc;
                runOnMainThread(() -> {
                    Activity activity = ActivityStack.instance.getTopActivity();
                    // The dialog needs a live AppCompatActivity on top of the stack; when there is
                    // none, or it is finishing, the same message is shown as a toast.
                    if (activity instanceof AppCompatActivity && !activity.isFinishing()) {
                        final OneButtonMsgDialog msgDialog = new OneButtonMsgDialog(activity);
                        msgDialog.setTitleVisibility(View.GONE);
                        msgDialog.setMessage(message);
                        msgDialog.setConfirmButtonText(R.string.N_40_C);
                        msgDialog.show();
                        return;
                    }
                    ToastUtils.showText(message);
                });
            } else if (status == 10007) {
                // 10007 shows a toast only when AppEnvironment.IS_DOMESTIC is set and the path is
                // not one of the community paths listed in isCommunityPath.
                if (AppEnvironment.IS_DOMESTIC && path != null && !path.isEmpty() && !isCommunityPath(path)) {
                    final String message = desc;
                    runOnMainThread(() -> {
                        AppNavigator2.getInstance().showToast(message);
                    });
                }
            }

            // 设备相关接口返回 1306，或车主身份下返回 1304 时，限频刷新车辆列表
            if (path != null && !path.isEmpty() &&
                    (status == 1306 || (status == CODE_1304 && VehicleStore.getInstance().isMaster()))) {
                if (isDevicePath(path)) {
                    // Reloads at most once per 4000 ms: with lastRefreshTime 10000, a 1306 at
                    // 12000 gives 2000, which is not over 4000, so it is skipped, while one at
                    // 14500 reloads and stores 14500.
                    if (System.currentTimeMillis() - lastRefreshTime > 4000) {
                        lastRefreshTime = System.currentTimeMillis();
                        CarManager.getInstance().requestCarList(true);
                    }
                }
            }
        }
    }


    /**
     * Matches by substring, so any path that contains one of these fragments, including with a
     * prefix or query, counts.
     */
    private static boolean isAdvertisementPath(String path) {
        return path.contains("v5/advertisement/get_advertisement_cards") ||
                path.contains("v5/advertisement/get_advertisements") ||
                path.contains("v5/version/get_version") ||
                path.contains("v5/service_appconfig") ||
                path.contains("v5/privacy/user_privacy_collect");
    }

    /**
     * 描述：社区接口不提示
     */
    private static boolean isCommunityPath(String path) {
        return path.contains("community/api/new_act") ||
                path.contains("community/api/index") ||
                path.contains("community/api/message/count") ||
                path.contains("community/api/user/achievement") ||
                path.contains("community/api/user/profile");
    }
    
    /**
     * Substring match; "v5/scooter/detail/" covers every path under that prefix.
     */
    private static boolean isDevicePath(String path) {
        return path.contains("v5/scooter/motor_data/index_info") ||
                path.contains("v5/device/config") ||
                path.contains("v5/cmd/creat") ||
                path.contains("v5/scooter/detail/");
    }

    private static final int CODE_OPERATION_BLOCKED = 20021;

    private static final int CODE_PERMISSION_LIMIT = 20020;
    private static final int CODE_ACCOUNT_LOCKED = 20017;
    private static final int CODE_NOT_ALLOWED = 20016;

    private static final int CODE_CAR_NOT_ONLINE = 20019;

    private static final int CODE_DEBUG = 9999;

    private static void runOnMainThread(Runnable r) {
        if (ThreadUtils.isMainThread()) {
            r.run();
        } else {
            // Off the main thread the runnable is posted, so it runs after parseResponse has
            // already returned its result.
            new Handler(Looper.getMainLooper()).post(r);
        }

    }


    /**
     * Converts the JSON "data" string into T; it may return null, and anything it throws turns the
     * whole result into an error result in parseResponse.
     */
    @Nullable
    protected abstract T parseData(String input) throws Exception;
}
