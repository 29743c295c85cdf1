/*
 * Connects the topic feed to TopicRepository: its events use the key "community_topic_posts", and
 * each page comes from fetchTopics with the shared page size of 10.
 */
package com.vallaren.cloud.modules.community.topic.model

import android.app.Application

import com.vallaren.cloud.modules.community.bean.TopicDetailsListBean
import com.vallaren.cloud.modules.community.topic.TopicRepository

import kotlinx.coroutines.flow.Flow

class TopicViewModel(mApplication: Application) : TopicFeedBaseViewModel(mApplication) {

    override val eventBusKey: String
        get() = "community_topic_posts"

    override fun requestPage(
        page: Int,
        type: Int,
        mode: Int,
        ver: String
    ): Flow<TopicDetailsListBean> {
        return TopicRepository.api.fetchTopics(page, PAGE_SIZE, type, mode, ver)
    }
}
