package notice

import api.ApiResult
import com.vallaren.cloud.manager.MessageApi
import com.vallaren.cloud.modules.message.bean.MsgReadStatus
import com.vallaren.cloud.utils.http.ResponseCallback

/**
 * The app's notices: whether the signed-in user has unread messages (the red dot of the my-info
 * tab), read from the message red-point request.
 */
object NoticeApi {

    /** True when activity or notification messages are unread. */
    fun checkUnreadMessage(callback: ResponseCallback<Boolean>) {
        MessageApi.getMsgReadStatus(object : ResponseCallback<MsgReadStatus>() {
            override fun onError(msg: String, code: Int) {
                callback.onError(msg, code)
            }

            override fun onResult(result: ApiResult<MsgReadStatus>) {
                val status = result.data
                val unread = ApiResult<Boolean>()
                unread.status = result.status
                unread.message = result.message
                unread.data = status != null && (status.activity || status.notification)
                callback.onResult(unread)
            }
        })
    }
}
