/*
 * Static calls for community circles, each pairing an ApiEndpoints.GroupApi path with one of three
 * private helpers. get copies the caller's map into query parameters and parses the data into the
 * given class. post sends the caller's map as a JSON body and always parses with
 * SingletonStringParser. postGroup builds a body holding only group_id, for join and leave. Many
 * public names forward to another method with the same arguments, so they share its endpoint and
 * result type.
 */
package api;

import com.vallaren.cloud.modules.community.bbs.bean.CircleDetailsBean;
import com.vallaren.cloud.modules.community.bbs.bean.CircleListBean;
import com.vallaren.cloud.modules.community.bean.CreateCheckListBean;
import com.vallaren.cloud.modules.community.circle.bean.CircleDetailsListBean;
import com.vallaren.cloud.modules.community.circle.bean.CircleUserListBean;
import com.vallaren.cloud.modules.community.circle.bean.JoinCircleBean;
import com.vallaren.cloud.modules.community.circle.bean.OwnerPactListBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.HashMap;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * 圈子（社区 group）相关接口
 */
public final class CircleApi {

    private CircleApi() {
    }

    /**
     * Builds a fresh FastJsonObjectParser for dataClass on each call. The callback's type has to
     * match that class, because the compiler does not check the Class<?> and ResponseCallback<?>
     * parameters against each other.
     */
    private static void get(String path, Map<String, Object> params, Class<?> dataClass, ResponseCallback<?> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl(path), new HashMap<>(params), new FastJsonObjectParser<>(dataClass), callback);
    }

    /**
     * All posts here share the string parser, so setRecommend, setManager, setMute, applyOwner,
     * createCircle and editCircle report their results as String.
     */
    private static void post(String path, Map<String, Object> params, ResponseCallback<?> callback) {
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl(path), params, SingletonStringParser.INSTANCE, callback);
    }

    /**
     * The int groupId is boxed into a one-entry map, for example group_id 42, and the reply is
     * parsed as JoinCircleBean for both join and leave.
     */
    private static void postGroup(String path, int groupId, ResponseCallback<JoinCircleBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_id", groupId);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl(path), params, new FastJsonObjectParser<>(JoinCircleBean.class), callback);
    }

    /**
     * 设置/取消圈子内动态的推荐（post_id、is_recommend）
     */
    public static void setRecommend(Map<String, Object> params, ResponseCallback<String> callback) {
        post(ApiEndpoints.GroupApi.recommendFeed, params, callback);
    }

    public static void recommend(Map<String, Object> params, ResponseCallback<String> callback) {
        setRecommend(params, callback);
    }

    public static void joinCircle(int groupId, ResponseCallback<JoinCircleBean> callback) {
        postGroup(ApiEndpoints.GroupApi.joinGroup, groupId, callback);
    }

    /**
     * applyJoin and applyJoinCircle send the same join request as joinCircle.
     */
    public static void applyJoin(int groupId, ResponseCallback<JoinCircleBean> callback) {
        joinCircle(groupId, callback);
    }

    public static void applyJoinCircle(int groupId, ResponseCallback<JoinCircleBean> callback) {
        joinCircle(groupId, callback);
    }

    public static void exitCircle(int groupId, ResponseCallback<JoinCircleBean> callback) {
        postGroup(ApiEndpoints.GroupApi.leaveGroup, groupId, callback);
    }

    /**
     * Sends the same leave request as exitCircle.
     */
    public static void quitCircle(int groupId, ResponseCallback<JoinCircleBean> callback) {
        exitCircle(groupId, callback);
    }

    public static void searchCircleList(Map<String, Object> params, ResponseCallback<CircleListBean> callback) {
        get(ApiEndpoints.GroupApi.searchGroup, params, CircleListBean.class, callback);
    }

    /**
     * 用户加入的圈子（可带 user_id）
     */
    public static void getCircleList(Map<String, Object> params, ResponseCallback<CircleListBean> callback) {
        // Forwards to requestMyCircles, which reads the myCityGroups path; requestAllCircles reads
        // allCityGroups with the same result type.
        requestMyCircles(params, callback);
    }

    public static void requestMyCircles(Map<String, Object> params, ResponseCallback<CircleListBean> callback) {
        get(ApiEndpoints.GroupApi.myCityGroups, params, CircleListBean.class, callback);
    }

    public static void requestAllCircles(Map<String, Object> params, ResponseCallback<CircleListBean> callback) {
        get(ApiEndpoints.GroupApi.allCityGroups, params, CircleListBean.class, callback);
    }

    /**
     * The detail request and the latest and recommended post lists all go through get, and differ
     * only in path and result class.
     */
    public static void getCircleDetails(Map<String, Object> params, ResponseCallback<CircleDetailsBean> callback) {
        get(ApiEndpoints.GroupApi.groupDetail, params, CircleDetailsBean.class, callback);
    }

    /**
     * 圈子内最新的动态
     */
    public static void getLatestPosts(Map<String, Object> params, ResponseCallback<CircleDetailsListBean> callback) {
        get(ApiEndpoints.GroupApi.newestList, params, CircleDetailsListBean.class, callback);
    }

    /**
     * 圈子内推荐的动态
     */
    public static void getOlderPosts(Map<String, Object> params, ResponseCallback<CircleDetailsListBean> callback) {
        get(ApiEndpoints.GroupApi.recommendList, params, CircleDetailsListBean.class, callback);
    }

    public static void setManager(Map<String, Object> params, ResponseCallback<String> callback) {
        post(ApiEndpoints.GroupApi.appointManager, params, callback);
    }

    /**
     * Posts to the blackUser path of GroupApi, with whatever fields the caller put in params.
     */
    public static void setMute(Map<String, Object> params, ResponseCallback<String> callback) {
        post(ApiEndpoints.GroupApi.blackUser, params, callback);
    }

    /**
     * Managers and members share CircleUserListBean and differ only in path.
     */
    public static void getManagerList(Map<String, Object> params, ResponseCallback<CircleUserListBean> callback) {
        get(ApiEndpoints.GroupApi.managerList, params, CircleUserListBean.class, callback);
    }

    public static void getMemberList(Map<String, Object> params, ResponseCallback<CircleUserListBean> callback) {
        get(ApiEndpoints.GroupApi.userList, params, CircleUserListBean.class, callback);
    }

    /**
     * 申请成为圈主
     */
    public static void applyOwner(Map<String, Object> params, ResponseCallback<String> callback) {
        post(ApiEndpoints.GroupApi.applyMaster, params, callback);
    }

    /**
     * Create and edit post to different paths, createSubmit and editApply, with the caller's map
     * as the body.
     */
    public static void createCircle(Map<String, Object> params, ResponseCallback<String> callback) {
        post(ApiEndpoints.GroupApi.createSubmit, params, callback);
    }

    public static void editCircle(Map<String, Object> params, ResponseCallback<String> callback) {
        post(ApiEndpoints.GroupApi.editApply, params, callback);
    }

    /**
     * Takes no input; an empty HashMap is passed as the parameters.
     */
    public static void checkCreateCondition(ResponseCallback<CreateCheckListBean> callback) {
        get(ApiEndpoints.GroupApi.createCheck, new HashMap<>(), CreateCheckListBean.class, callback);
    }

    public static void getOwnerPactList(ResponseCallback<OwnerPactListBean> callback) {
        get(ApiEndpoints.GroupApi.masterPact, new HashMap<>(), OwnerPactListBean.class, callback);
    }
}
