package com.vallaren.cloud.modules.community.article

import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean

class TopicListCallback(
    private val topicList: List<TopicBean>,
    private val mActivity: ArticleEditActivity
) : (List<TopicBean>?) -> Unit {
    override fun invoke(data: List<TopicBean>?) {
        // A null list only shows a message; a size mismatch only shows a message, and the returned topics
        // are still selected.
        if (data == null || data.size != topicList.size) {
            mActivity.showMessage(R.string.Text_1967_L)
        }
        data?.forEach { topic ->
            mActivity.getViewModel().selectTopic(topic, true)
        }
    }
}
