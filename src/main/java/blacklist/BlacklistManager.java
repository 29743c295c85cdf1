package blacklist;

import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;

import java.util.HashMap;

import app.url.ApiEndpoints;

/**
 * The users this account has blocked, as the settings page counts them.
 */
public class BlacklistManager {

    private static final BlacklistManager INSTANCE = new BlacklistManager();

    public static BlacklistManager getInstance() {
        return INSTANCE;
    }

    /** The number of blocked users. */
    public void fetchBlacklistCount(ResponseCallback<Integer> callback) {
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.communityUrl("api/user/black_count"),
                new HashMap<>(), new FastJsonObjectParser<>(Integer.class), callback);
    }
}
