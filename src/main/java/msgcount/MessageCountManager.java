package msgcount;

import androidx.annotation.NonNull;

import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonKeyObjectParser;

import java.util.HashMap;
import java.util.Map;

import api.ApiResult;
import app.url.ApiEndpoints;

/**
 * 用户消息未读数：取回后记入消息未读标志（ShareSwitchStore 的 16）
 */
public final class MessageCountManager {

    private static final int FLAG_MESSAGE_UNREAD = 16;

    private static final MessageCountManager INSTANCE = new MessageCountManager();

    public interface IMsgCountListener {
        void onSuccess(int count);

        void onError(String errMsg);
    }

    public static MessageCountManager getInstance() {
        return INSTANCE;
    }

    public void requestCount(String uid, final IMsgCountListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        NiuHttpClient.getInstance().getWithParamsResult(ApiEndpoints.buildUrl(ApiEndpoints.APP_API_HOST, "v2/msg/redpoint"), params,
                new FastJsonKeyObjectParser<>("count", Integer.class), new ResponseCallback<Integer>() {
                    @Override
                    public void onResult(@NonNull ApiResult<Integer> result) {
                        int count = result.getData() != null ? result.getData() : 0;
                        ShareSwitchStore.getInstance().setFlag(FLAG_MESSAGE_UNREAD, count > 0);
                        if (listener != null) {
                            listener.onSuccess(count);
                        }
                    }

                    @Override
                    public void onError(@NonNull String message, int status) {
                        if (listener != null) {
                            listener.onError(message);
                        }
                    }
                });
    }
}
