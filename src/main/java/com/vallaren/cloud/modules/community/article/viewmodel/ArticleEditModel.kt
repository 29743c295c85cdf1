/*
 * ViewModel behind the article and moment editor. It keeps three pieces of observable state: the
 * selected topics, the id of the last inserted draft, and the progress of a file upload.
 * Publishing, topic refresh and image upload each return a new LiveData that carries only that
 * call's result. Draft insert, update and delete run as coroutines on `scope` against the Room
 * DAO, and their errors are logged but never reported to the caller. Callbacks deliver results
 * through postValue, which accepts calls from any thread.
 */
package com.vallaren.cloud.modules.community.article.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import upload.MediaUploader
import upload.UploadCallback
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.room.NiuRoomDatabase
import com.vallaren.cloud.modules.community.article.bean.UploadFileBean
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.bbs.bean.SendActivited
import com.vallaren.cloud.modules.community.bbs.bean.SendMomentBean
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.room.DraftDao
import com.vallaren.cloud.modules.community.topic.TopicRepository
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.NiuHttpClient as HttpManager
import com.vallaren.cloud.utils.http.ResponseParser
import com.vallaren.log.NiuLog as Logger
import toast.ToastUtils
import http.HttpResult
import app.url.ApiEndpoints
import network.NetworkManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * @description: 文章发布、编辑
 */
class ArticleEditModel(app: Application) : BaseViewModel(app) {

    companion object{
        private val TAG = ArticleEditModel::class.java.simpleName
    }
    private val draftDao: DraftDao = NiuRoomDatabase.getDatabase(app).draftDao()
    // 选择添加的话题
    private val topicsLiveData = SingleLiveEvent<MutableList<TopicBean>>(mutableListOf())

    // 文件状态
    private val editStateLiveData = MutableLiveData<UploadStateData>()

    /**
     * Set only by insertDraft, to the value the DAO's insert returns; updateDraft and deleteDraft
     * leave it unchanged.
     */
    private val draftIdLiveData = MutableLiveData<Long>()

    // 便捷 get
    val topics:SingleLiveEvent<MutableList<TopicBean>>
        get() = topicsLiveData

    val draftId: MutableLiveData<Long>
        get() = draftIdLiveData

    val editState: MutableLiveData<UploadStateData>
    get() = editStateLiveData

    /**
     * Goes through MediaUploader.cancelAll, so it is not limited to uploads started from this
     * instance.
     */
    fun cancelUploads(){
        MediaUploader.cancelAll()
    }


    /**
     * 刷新话题信息
     */
    fun refreshTopics(topics: List<TopicBean>): MutableLiveData<List<TopicBean>> {
        // This local shadows the topicsLiveData field, so refreshed topics reach only the caller
        // that observes the returned object, not the topics property.
        val topicsLiveData = MutableLiveData<List<TopicBean>>()
        // When offline, no request is made: the caller gets back the topics it passed in, and a
        // toast is shown.
        if (!NetworkManager.getInstance().isConnected) {
            // 显示本地的话题名称
            topicsLiveData.value = topics
            ToastUtils.show(R.string.B80_Text_02)
            return topicsLiveData
        }

        val ids = StringBuilder()
        // Joins ids with commas and no trailing comma: ids 3, 8 and 12 become "3,8,12". An empty
        // list gives an empty parameter.
        topics.forEachIndexed { index, topicBean ->
            ids.append(topicBean.id.toString())
            if (index < topics.size - 1) {
                ids.append(",")
            }
        }
        val param = ids.toString()
        val flow = TopicRepository.fetchTopics(param)
        // On success the fetched list is posted, or an empty list if it is null. On failure an
        // empty list is posted, which replaces the local topic names rather than keeping them.
        collectFlow(flow.map {
            // 此次请求成功，更新
            dismissLoading()
            topicsLiveData.postValue(it ?: mutableListOf())
        }.catch {
            // 此次请求失败
            // 替换
            topicsLiveData.postValue(mutableListOf())
        })

        return topicsLiveData
    }

    /**
     * 删除草稿箱
     *
     */
    fun deleteDraft(id: Long) {
        // A failed delete is only logged, and nothing tells the UI.
        scope.launch {
            try {
                draftDao.deleteById(id)
                Logger.log(TAG,"删除草稿成功")
                Logger.log(TAG,"删除草稿操作成功")
            } catch (e: Throwable) {
                Logger.log(TAG,"删除草稿操作失败：${e.message}")
            }
        }
    }

    /**
     * 插入草稿箱数据
     */
    fun insertDraft(publish: PublishBean) {
        scope.launch {
            try {
                val result = draftDao.insert(publish)
                // Posted with postValue because this runs inside the coroutine, so observers learn
                // the new row's id.
                draftId.postValue(result)
                Logger.log(TAG,"插入草稿成功：$result")
                Logger.log(TAG,"插入草稿操作成功")
            } catch (e: Throwable) {
                Logger.log(TAG,"插入草稿操作失败：${e.message}")
            }
        }
    }


    /**
     * 上传文章到服务器
     */
    fun publishArticle(moment: SendActivited): MutableLiveData<Pair<Boolean, String>> {
        dismissLoading()
        val data = MutableLiveData<Pair<Boolean, String>>()
        val json = JsonUtils.toJson(moment) ?: ""
        Logger.log(TAG, "发布文章参数:$json")

        // An id of 0 is treated as a new post and sent to the create path. Any other id goes to
        // the update path.
        val url: String = ApiEndpoints.communityUrl(if (moment.id == 0) {
            "api/posts/create"
        } else {
            "api/posts/update"
        })
        // The response body is ignored. Failure yields (false, server message), and success yields
        // (true, a fixed localized string).
        HttpManager.getInstance().post(url, json, ResponseParser.STRING, object : HttpCallback<String>() {
            override fun onFailure(msg: String, code: Int) {
                dismissLoading()
                data.postValue(Pair(false, msg))
            }

            override fun onSuccess(result: HttpResult<String>) {
                dismissLoading()
                data.postValue(Pair(true, getString(R.string.E_357_C_24)))
            }

        })

        return data
    }

    /**
     * 上传文字及图片到服务器
     */
    fun publishMoment(moment: SendMomentBean): MutableLiveData<Pair<Boolean, String>> {
        // Uses the same create/update choice and the same result pair as publishArticle, but
        // serializes a SendMomentBean instead.
        dismissLoading()
        val data = MutableLiveData<Pair<Boolean, String>>()
        val json = JsonUtils.toJson(moment) ?: ""
        Logger.log(TAG, "发布文章参数:$json")

        val url: String = ApiEndpoints.communityUrl(if (moment.id == 0) {
            "api/posts/create"
        } else {
            "api/posts/update"
        })
        HttpManager.getInstance().post(url, json, ResponseParser.STRING, object : HttpCallback<String>() {
            override fun onFailure(msg: String, code: Int) {
                dismissLoading()
                data.postValue(Pair(false, msg))
            }

            override fun onSuccess(result: HttpResult<String>) {
                dismissLoading()
                data.postValue(Pair(true, getString(R.string.E_357_C_24)))
            }

        })

        return data
    }

    /**
     * 选择/取消话题
     */
    fun selectTopic(bean: TopicBean?, isSelected:Boolean) {
        // Edits the current list in place, then reassigns it so observers are notified. An add is
        // skipped when the list already holds exactly 5 topics or already contains an equal bean.
        // With 5 topics selected, selecting a sixth changes nothing but still re-emits the list. A
        // null bean only re-emits.
        val list = topicsLiveData.value
        if (list != null){
            bean?.let {
                if (isSelected){
                    if (list.size!=5&&!list.contains(it)) {
                        list.add(bean)
                    }
                }else{
                    if (list.contains(it)) {
                        list.remove(bean)
                    }
                }
            }
            topicsLiveData.value = list
        }
    }

    /**
     * 更新草稿箱数据
     */
    fun updateDraft(publish: PublishBean) {
        scope.launch {
            try {
                // Failures are only logged, just as in insert and delete.
                draftDao.update(publish)
                Logger.log(TAG,"更新草稿操作成功")
            } catch (e: Throwable) {
                Logger.log(TAG,"更新草稿操作失败：${e.message}")
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    fun uploadImage(image: UploadFileBean): MutableLiveData<UploadFileBean> {
        val data = MutableLiveData<UploadFileBean>()
        // Mutates and posts the caller's own UploadFileBean. Only the final success or failure
        // state is posted; progress is stored on the bean and never emitted.
        MediaUploader.upload(image.path, object : UploadCallback {
            override fun onFailure(code: String?, errorMsg: String?) {
                image.msg = errorMsg ?: ""
                image.state = false
                data.postValue(image)
            }

            override fun onSpeed(speed: Float, remainingTime: Long) {}

            override fun onProgress(current: Long, total: Long) {
                // 上传进度
                image.progress = current * 1.0f / total * 100
            }

            override fun onCompressed(resultPath: String, width: Int, height: Int) {}

            override fun onSuccess(url: String) {
                image.url = url
                image.state = true
                data.postValue(image)
            }

        })
        return data
    }

    /**
     * 上传文件到服务器
     */
    fun uploadFile(path: String) {
        // One state object is created per call and reused by every callback, so each post sends
        // the same instance. Every upload writes to the shared editState, so overlapping uploads
        // interleave their updates there.
        val state = UploadStateData(0f,"","progress")
        MediaUploader.upload(path, object : UploadCallback {
            override fun onFailure(code: String?, errorMsg: String?) {
                state.updateStatus("fail")
                editState.postValue(state)
            }

            override fun onSpeed(speed: Float, remainingTime: Long) {}

            override fun onProgress(current: Long, total: Long) {
                // 上传进度
                state.updateProgress(current * 1.0f / total * 100)
                // Every progress tick is posted. Since postValue keeps only the latest pending
                // value, observers may skip intermediate percentages.
                editState.postValue(state)
            }

            override fun onCompressed(resultPath: String, width: Int, height: Int) {}

            override fun onSuccess(url: String) {
                // The URL is set before the status, so an observer that sees "success" also finds
                // the URL.
                state.updateUrl(url)
                state.updateStatus("success")
                editState.postValue(state)
            }

        })
    }



}
