/*
 * Exposes album and topic results as two event streams for the activity; each load method collects
 * a repository flow in the view model's scope and sets every emitted value on the matching stream.
 */
package com.vallaren.cloud.modules.community.album

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.AlbumBean
import com.vallaren.cloud.modules.community.bbs.bean.TopicAlubmListBean
import com.vallaren.cloud.modules.community.topic.TopicRepository
import repository.ArticleRepository
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

class AlbumListViewModel(app:Application): BaseViewModel(app) {
    val albumLiveData= SingleLiveEvent<AlbumBean>()
    val topicLiveData= SingleLiveEvent<TopicAlubmListBean>()

    fun loadAlbum(albumId: Int) {
        // map serves only to set the value; launchIn starts collection, and each call starts a new
        // one.
        ArticleRepository.getAlbum(albumId).map {
            albumLiveData.setValue(it)
        }.launchIn(scope)
    }

    fun loadTopic(albumId: Int) {
        TopicRepository.getTopicAlbum(albumId).map {
            topicLiveData.setValue(it)
        }.launchIn(scope)
    }
}
