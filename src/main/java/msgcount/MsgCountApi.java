package msgcount;

import com.vallaren.cloud.modules.community.message.bean.MsgCountBean;
import com.vallaren.cloud.utils.http.NiuHttpClient;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser;

import app.url.ApiEndpoints;

/**
 * 社区消息未读数
 */
public final class MsgCountApi {

    private MsgCountApi() {
    }

    public static void getUnreadCount(ResponseCallback<MsgCountBean> callback) {
        NiuHttpClient.getInstance().getWithResult(ApiEndpoints.communityUrl("api/message/count"),
                new FastJsonObjectParser<>(MsgCountBean.class), callback);
    }
}
