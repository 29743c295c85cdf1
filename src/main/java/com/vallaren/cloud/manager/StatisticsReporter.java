package com.vallaren.cloud.manager;

import com.vallaren.cloud.modules.community.myself.bean.UserRelationshipSummary;
import com.vallaren.cloud.modules.zone.bean.UserFollowBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonListParser;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * The relations between riders: following a user (the answer is the follow state afterwards) and
 * blocking or unblocking one, on the community host as the other user relations; and the name a
 * vehicle's owner gives a member who shares it.
 */
public class StatisticsReporter {

    /**
     * Follows the user, or stops following when already following; the answer is the new follow state.
     */
    public static void followUser(String userId, ResponseCallback<Integer> callback) {
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl("api/user/follow"), userParams(userId),
                new FastJsonObjectParser<>(Integer.class), callback);
    }

    public static void changeFollowState(String userId, ResponseCallback<Integer> callback) {
        followUser(userId, callback);
    }

    public static void toggleFollow(String userId, ResponseCallback<Integer> callback) {
        followUser(userId, callback);
    }

    /** One page of the user's fans, after the one with id lastFollowId (0 for the first page). */
    public static void getFansList(String userId, int lastFollowId, int pageSize, ResponseCallback<List<UserFollowBean>> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl("api/user/fans"),
                pageParams(userId, lastFollowId, pageSize), new FastJsonListParser<>(UserFollowBean.class), callback);
    }

    /** One page of the users the user follows. */
    public static void getFollowList(String userId, int lastFollowId, int pageSize, ResponseCallback<List<UserFollowBean>> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl("api/user/follows"),
                pageParams(userId, lastFollowId, pageSize), new FastJsonListParser<>(UserFollowBean.class), callback);
    }

    /** The numbers of the user's follows and fans. */
    public static void getRelationshipSummary(String userId, ResponseCallback<UserRelationshipSummary> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl("api/user/relation_summary"),
                userParams(userId), new FastJsonObjectParser<>(UserRelationshipSummary.class), callback);
    }

    public static void blockUser(String userId, ResponseCallback<String> callback) {
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl("api/user/black"), userParams(userId),
                SingletonStringParser.INSTANCE, callback);
    }

    public static void unblockUser(String userId, ResponseCallback<String> callback) {
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl("api/user/unblack"), userParams(userId),
                SingletonStringParser.INSTANCE, callback);
    }

    /** The owner of vehicle sn renames the member userId. */
    public static void renameBinder(String sn, String userId, String nickName, ResponseCallback<String> callback) {
        Map<String, Object> params = userParams(userId);
        params.put("sn", sn);
        params.put("nick_name", nickName);
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.buildUrl(ApiEndpoints.currentAppApiHost, ApiEndpoints.renameMember),
                params, SingletonStringParser.INSTANCE, callback);
    }

    private static Map<String, Object> pageParams(String userId, int lastId, int pageSize) {
        Map<String, Object> params = userParams(userId);
        params.put("last_id", lastId);
        params.put("page_size", pageSize);
        return params;
    }

    private static Map<String, Object> userParams(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return params;
    }
}
