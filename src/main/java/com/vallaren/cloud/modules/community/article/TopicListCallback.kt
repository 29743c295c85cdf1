package com.vallaren.cloud.modules.community.article

import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean

class TopicListCallback(
    private val topicList: List<TopicBean>,
    private val mActivity: ArticleEditActivity
) : (List<TopicBean>?) -> Unit {
    override fun invoke(data: List<TopicBean>?) {
        // A null list throws here; a size mismatch only shows a message, and the returned topics
        // are still selected.
        if (data!!.size != topicList.size) {
            mActivity.showMessage(R.string.Text_1967_L)
        }
        data.forEach { topic ->
            mActivity.getViewModel().selectTopic(topic, true)
        }
    }
}
