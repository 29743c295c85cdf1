package com.vallaren.cloud.manager;

import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;
import com.vallaren.cloud.utils.http.parser.SingletonStringParser;

import java.util.HashMap;
import java.util.Map;

import app.url.ApiEndpoints;

/**
 * The relations between riders: following a user (the answer is the follow state afterwards) and
 * blocking or unblocking one. Requests go to the community host, as the other user relations do.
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

    public static void blockUser(String userId, ResponseCallback<String> callback) {
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl("api/user/black"), userParams(userId),
                SingletonStringParser.INSTANCE, callback);
    }

    public static void unblockUser(String userId, ResponseCallback<String> callback) {
        NiuHttpClient.getInstance().postJsonMap(ApiEndpoints.communityUrl("api/user/unblack"), userParams(userId),
                SingletonStringParser.INSTANCE, callback);
    }

    private static Map<String, Object> userParams(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        return params;
    }
}
