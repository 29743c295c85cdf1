/*
 * Static calls for city circles and circle activities, each pairing an ApiEndpoints.CityGroupApi
 * path with a FastJsonObjectParser for its result type. Reads go through get, which sends a copy
 * of the caller's map as query parameters. Writes go through post, which sends the caller's own
 * map as a JSON body. Several public names forward to one request method with the same arguments,
 * so they hit the same endpoint. Signup, official signup and review results are parsed as Integer.
 */
package api;

import com.vallaren.cloud.modules.community.bbs.circle.bean.RecommendCircleBean;
import com.vallaren.cloud.modules.community.circle.bean.CircleDetailsListBean;
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleApplyBean;
import com.vallaren.cloud.modules.community.circleactivity.enrollment.bean.CircleSignBean;
import com.vallaren.cloud.modules.community.cityselect.bean.CityList;
import com.vallaren.cloud.modules.community.cityselect.bean.SearchCityBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.ResponseParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;

import java.util.HashMap;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * 同城圈子与圈子活动接口：推荐圈子、城市、活动列表、报名与审核
 */
public final class ActivityApi {

    /**
     * Private so the class is used only through its static methods.
     */
    private ActivityApi() {
    }

    /**
     * new HashMap<>(params) copies the map before the request is made, and a null map throws
     * NullPointerException here.
     */
    private static void get(String path, Map<String, Object> params, ResponseParser<?> parser, ResponseCallback<?> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl(path), new HashMap<>(params), parser, callback);
    }

    /**
     * Unlike get, this passes the caller's map itself rather than a copy.
     */
    private static void post(String path, Map<String, Object> params, ResponseParser<?> parser, ResponseCallback<?> callback) {
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl(path), params, parser, callback);
    }

    public static void getRecommendCircles(Map<String, Object> params, ResponseCallback<RecommendCircleBean> callback) {
        get(ApiEndpoints.CityGroupApi.recommendGroup, params, new FastJsonObjectParser<>(RecommendCircleBean.class), callback);
    }

    public static void getCityList(Map<String, Object> params, ResponseCallback<CityList> callback) {
        get(ApiEndpoints.CityGroupApi.cityList, params, new FastJsonObjectParser<>(CityList.class), callback);
    }

    public static void searchCities(Map<String, Object> params, ResponseCallback<SearchCityBean> callback) {
        get(ApiEndpoints.CityGroupApi.citySearch, params, new FastJsonObjectParser<>(SearchCityBean.class), callback);
    }

    public static void getActivityList(Map<String, Object> params, ResponseCallback<CircleDetailsListBean> callback) {
        get(ApiEndpoints.CityGroupApi.activityList, params, new FastJsonObjectParser<>(CircleDetailsListBean.class), callback);
    }

    /**
     * 报名条件与报名表
     */
    public static void checkSignUp(Map<String, Object> params, ResponseCallback<CircleSignBean> callback) {
        get(ApiEndpoints.CityGroupApi.officialSignupCheck, params, new FastJsonObjectParser<>(CircleSignBean.class), callback);
    }

    /**
     * checkSignUpCondition and loadForm both forward to checkSignUp, so all three read the same
     * official signup check path into CircleSignBean.
     */
    public static void checkSignUpCondition(Map<String, Object> params, ResponseCallback<CircleSignBean> callback) {
        checkSignUp(params, callback);
    }

    public static void loadForm(Map<String, Object> params, ResponseCallback<CircleSignBean> callback) {
        checkSignUp(params, callback);
    }

    /**
     * 报名圈子活动，结果为报名状态
     */
    public static void signUpActivity(Map<String, Object> params, ResponseCallback<Integer> callback) {
        // Integer.class makes the parser hand the callback the status as an Integer.
        post(ApiEndpoints.CityGroupApi.activitySignup, params, new FastJsonObjectParser<>(Integer.class), callback);
    }

    /**
     * signUp and signup both forward to signUpActivity unchanged.
     */
    public static void signUp(Map<String, Object> params, ResponseCallback<Integer> callback) {
        signUpActivity(params, callback);
    }

    public static void signup(Map<String, Object> params, ResponseCallback<Integer> callback) {
        signUpActivity(params, callback);
    }

    /**
     * 报名官方活动，结果为报名状态
     */
    public static void applyOfficialSignUp(Map<String, Object> params, ResponseCallback<Integer> callback) {
        post(ApiEndpoints.CityGroupApi.officialSignupSubmit, params, new FastJsonObjectParser<>(Integer.class), callback);
    }

    /**
     * Sends the same request as applyOfficialSignUp, which uses the official submit path rather
     * than the circle activity signup path.
     */
    public static void joinOfficialActivity(Map<String, Object> params, ResponseCallback<Integer> callback) {
        applyOfficialSignUp(params, callback);
    }

    public static void getApplyList(Map<String, Object> params, ResponseCallback<CircleApplyBean> callback) {
        get(ApiEndpoints.CityGroupApi.activitySignupList, params, new FastJsonObjectParser<>(CircleApplyBean.class), callback);
    }

    /**
     * Forwards to getApplyList, which reads the signup list into CircleApplyBean.
     */
    public static void getCircleApplyList(Map<String, Object> params, ResponseCallback<CircleApplyBean> callback) {
        getApplyList(params, callback);
    }

    /**
     * 审核报名，结果为审核后的状态
     */
    public static void updateApplyStatus(Map<String, Object> params, ResponseCallback<Integer> callback) {
        // A write, so it uses post and sends params as a JSON body; the result is the reviewed
        // status as an Integer.
        post(ApiEndpoints.CityGroupApi.activitySignupReview, params, new FastJsonObjectParser<>(Integer.class), callback);
    }
}
