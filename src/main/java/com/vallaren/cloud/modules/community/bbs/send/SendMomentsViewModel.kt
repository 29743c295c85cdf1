/*
 * Publishes a community post or Q&A from a PublishBean, uploading any attached media first.
 * publish records the bean as the current draft, and startPublish picks a path by the first media
 * item. A video has its cover uploaded (prepareVideo) and then the video itself
 * (handleSingleMedia). Images are uploaded one at a time by recursive uploadImages, and a post
 * without media is sent as is. Every path ends in sendMomentRequest, which hands Q&A posts to
 * sendQARequest. Progress goes to progressState through ProgressController, using the shared
 * counters; upload or request failures go through onPublishFailed, which saves a draft, while a
 * successful request deletes it.
 */
package com.vallaren.cloud.modules.community.bbs.send

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import upload.MediaUploader
import upload.UploadCallback
import upload.UploadType
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.room.NiuRoomDatabase
import com.vallaren.cloud.modules.community.bbs.bean.ImageBean
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.modules.community.bbs.bean.SendMomentBean
import com.vallaren.cloud.modules.community.bbs.bean.SendQABean
import com.vallaren.cloud.modules.community.bbs.bean.VideoBean
import com.vallaren.cloud.modules.community.bean.CategoryInfo
import com.vallaren.cloud.modules.community.bean.TopicBean
import com.vallaren.cloud.modules.community.room.DraftDao
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.NiuHttpClient as HttpManager
import com.vallaren.cloud.utils.http.ResponseParser
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import d1.ProgressController
import d1.ProgressInfo
import http.HttpResult
import kotlinx.coroutines.launch
import app.url.ApiEndpoints
import me.nereo.multi_image_selector.bean.Image
import network.NetworkManager
import kotlin.Pair

class SendMomentsViewModel(app: Application) : BaseViewModel(app) {

    /**
     * The post being published. Its id is the draft row id, and 0 means no saved draft:
     * deleteDraft returns on 0 and saveDraft inserts on null or 0. publish sets it; reset and a
     * successful draft deletion clear it.
     */
    private var publishBean: PublishBean? = null
    private val draftDao: DraftDao = NiuRoomDatabase.getDatabase(app).draftDao()
    /**
     * Set to the number of images when an image publish starts; otherwise it changes only through
     * setImageCount.
     */
    private var imageCount = 0
    /**
     * Images whose upload finished in the current publish. startPublish resets it to 0 when media
     * exist. Images that already had a URL are not counted.
     */
    private var uploadedCount = 0
    /**
     * Divisor for progress: 200 for a video, or the image count for images.
     */
    private var progressTotal = 0

    /**
     * Only (false, message) pairs are posted here, on request failures and video upload failures.
     * Image upload failures do not post to it.
     */
    val submitResult = MutableLiveData<Pair<Boolean, String?>>()
    val progressState = MutableLiveData<ProgressInfo>()
    /**
     * Starts as an empty mutable list that is changed in place and then reassigned so observers
     * are notified.
     */
    val topicList = SingleLiveEvent<MutableList<TopicBean>>(mutableListOf())

    companion object{
        const val TAG = "SendMomentsViewModel"
    }

    /**
     * Q&A posts are rebuilt as SendQABean with category ids, an empty list when category is null.
     * Other posts are serialized, and a null JSON result is sent as an empty body. An id of 0
     * selects the create endpoint, any other id the update endpoint.
     */
    private fun sendMomentRequest(moment: SendMomentBean) {
        if (moment.isForQA) {
            val categoryIds = mutableListOf<Int>()
            moment.category?.forEach {
                categoryIds.add(it.id)
            }
            sendQARequest(
                SendQABean(moment.id, moment.content, categoryIds, moment.images, moment.videos)
            )
            return
        }

        val json = JsonUtils.toJson(moment) ?: ""
        val url = ApiEndpoints.communityUrl(if (moment.id == 0) "api/posts/create" else "api/posts/update")
        HttpManager.getInstance().post(url, json, ResponseParser.STRING_PARSER, object : HttpCallback<String>() {
            override fun onFailure(msg: String, code: Int) {
                dismissLoading()
                Logger.error(TAG, "send failed ---> $code : msg --> $msg")
                submitResult.postValue(Pair(false, msg))
                onPublishFailed(msg)
            }

            // On success this refreshes the user zone, removes the saved draft and clears the
            // global submitting flag.
            override fun onSuccess(result: HttpResult<String>) {
                LiveEventBus.get("REFRESH_USER_ZONE").post("")
                deleteDraft()
                NetworkManager.getInstance().submitting = false
            }
        })
    }

    /**
     * If the Image already has a URL (an uploaded video), the post is sent at once with the stored
     * size and with tempPath as the cover. Otherwise the compressed file is uploaded when
     * isCompressed is set, else the original path, as a VIDEO upload.
     */
    private fun handleSingleMedia(tag: String, media: Image, momentId: Int, topicIds: MutableList<Int>,
        groupId: Int, isForQA: Boolean, categoryList: MutableList<CategoryInfo>) {
        if (!media.url.isNullOrEmpty()) {
            val videos = mutableListOf(VideoBean(media.url, media.width, media.height, media.tempPath))
            val message = SendMomentBean(
                momentId, groupId, tag,
                images = null, videos = videos, topic_ids = topicIds, isForQA = isForQA, category = categoryList
            )
            sendMomentRequest(message)
        } else {
            MediaUploader.upload(
                if (media.isCompressed) media.compressPath else media.path,
                object : UploadCallback {
                    // Code "99999" is logged as a client-side error and any other code as a server
                    // error. The failure is then reported to submitResult, the loading dialog and
                    // onPublishFailed; a null message becomes an empty string.
                    override fun onFailure(code: String?, message: String?) {
                        if (code != null) {
                            if ("99999" == code) {
                                Logger.info(TAG, "client exception msg is $message")
                            } else {
                                Logger.info(TAG, "server exception msg is:$message, error is $code")
                            }
                        }
                        Logger.info(TAG, "upload failed ---> $code -- $message")
                        submitResult.postValue(Pair(false, message))
                        dismissLoading()
                        onPublishFailed(message ?: "")
                    }

                    // Compression fills the first half of the bar: startPublish set progressTotal
                    // to 200, so currentProgress = value / 200 * 100. Example: progress 0.5 gives
                    // value 50, which gives 25.
                    override fun onCompressProgress(progress: Float, total: Long) {
                        val value = (progress * 100).toInt()
                        if (Logger.isDebug()) {
                            Logger.info(TAG, "onCompressProgress： ---> $value -- , total：$value")
                        }
                        if (value < 200) {
                            val currentProgress = ((value / 1.0f / progressTotal) * 100f)
                            Logger.info(TAG, "onCompressProgress： ---> $currentProgress -- , total：$progressTotal")
                            ProgressController.setProgress(progressState, currentProgress.toInt())
                        }
                    }

                    // Example: current 30 of total 60 gives 50 + 0.5 * 100 / 2 = 75.
                    override fun onUploadProgress(current: Long, total: Long) {
                        // the upload fills the second half of the progress bar
                        val value = (50 + current / 1.0f / total * 100 / 2).toFloat()
                        if (Logger.isDebug()) {
                            Logger.info(TAG, "upload progress： ---> $value -- , total：${value.toInt()}")
                        }
                        ProgressController.setProgress(progressState, value.toInt())
                    }

                    // Records the compressed file on the Image the caller passed in, so the Image
                    // keeps that path.
                    override fun onCompressed(resultPath: String, width: Int, height: Int) {
                        media.compressPath = resultPath
                    }

                    // Storing the URL on the Image means a later publish of the same Image takes
                    // the direct path above. Width and height are read from the local file at
                    // media.path. The cover is tempPath, which holds the uploaded cover URL or an
                    // empty string.
                    override fun onSuccess(url: String) {
                        Logger.info(TAG, "upload ----> success !!!! --> $url")
                        media.url = url
                        val video = VideoBean(url).updateLocalVideoSize(media.path).apply {
                            coverImage = media.tempPath
                        }
                        media.width = video.width
                        media.height = video.height
                        val medias = mutableListOf(video)
                        val message = SendMomentBean(
                            momentId, groupId, tag,
                            images = null, videos = medias, topic_ids = topicIds, isForQA = isForQA, category = categoryList
                        )
                        sendMomentRequest(message)
                    }
                },
                UploadType.VIDEO
            )
        }
    }

    /**
     * A message containing UnknownHostException is replaced by a localized string, and any other
     * message containing "Exception" becomes empty. The error is shown before the progress is
     * hidden. The submitting flag is cleared, the current post is kept as a draft, and the failure
     * is broadcast on key_silent_publish_failed.
     */
    private fun onPublishFailed(message: String) {
        var msg = message
        if (msg.isNotEmpty() && msg.contains("UnknownHostException")) {
            msg = getString(R.string.A2_1_Title_08_10)
        } else if (msg.isNotEmpty() && msg.contains("Exception")) {
            msg = ""
        }

        ProgressController.error(progressState, msg)

        NetworkManager.getInstance().submitting = false

        publishBean?.let {
            saveDraft(it)
        }

        LiveEventBus.get("key_silent_publish_failed").post(msg)

        ProgressController.hide(progressState)
    }

    /**
     * Handles images[0] on each call, so images must not be empty; startPublish calls this only
     * with at least one image. images is a working copy consumed from the front, imageList
     * collects ImageBeans in order, and tempList is the caller's list that gets the new URLs.
     * Example: with three images where the second already has a URL, the first uploads, the second
     * is added directly, the third uploads, and then one request carries three ImageBeans.
     */
    private fun uploadImages(tag: String, tempList: MutableList<Image>, images: MutableList<Image>,
        imageList: MutableList<ImageBean>, momentId: Int, topicIds: MutableList<Int>,
        groupId: Int, isForQA: Boolean, categoryList: MutableList<CategoryInfo>) {
        val media = images[0]
        if (!media.url.isNullOrEmpty()) {
            Logger.info(
                TAG,
                "edit ----> image !!!! --> ${media.url} image: ${media.width} * ${media.height}"
            )
            val its = ImageBean(media.url ?: "", media.width, media.height)
            imageList.add(its)
            images.removeAt(0)
            if (images.isEmpty()) {
                sendMomentRequest(
                    SendMomentBean(
                        momentId,
                        groupId,
                        tag,
                        images = imageList,
                        videos = null,
                        topic_ids = topicIds,
                        isForQA = isForQA,
                        category = categoryList,
                    )
                )
            } else {
                uploadImages(tag, tempList, images, imageList, momentId, topicIds, groupId, isForQA, categoryList)
            }
            return
        }
        // Images are uploaded from media.path; the compressed path is not used here.
        MediaUploader.upload(media.path, object : UploadCallback {
            // A failure stops the chain, so the remaining images are not uploaded, and the post
            // goes to the draft flow.
            override fun onFailure(code: String?, message: String?) {
                if (code != null) {
                    if (code == "99999") {
                        Logger.info(TAG, "client exception msg is $message")
                    } else {
                        Logger.info(TAG, "server exception msg is:$message, error is $code")
                    }
                }
                dismissLoading()
                onPublishFailed(message ?: "")
            }

            override fun onCompressProgress(progress: Float, total: Long) {}

            // With one image the bar follows the bytes sent. With several it moves per finished
            // image, as uploadedCount / progressTotal. Example: 1 of 4 done gives 25.
            override fun onUploadProgress(current: Long, total: Long) {
                if (progressTotal == 1) {
                    val value = (current / 1.0f / total * 100)
                    Logger.info(TAG, "upload progress： ---> $value -- , total：${value.toInt()}")
                    ProgressController.setProgress(progressState, value.toInt())
                } else if (uploadedCount < progressTotal) {
                    val value = (uploadedCount / 1.0f / progressTotal * 100)
                    ProgressController.setProgress(progressState, value.toInt())
                }
            }

            override fun onCompressed(resultPath: String, width: Int, height: Int) {}

            // The removed head is looked up in tempList with indexOf, which compares by equality.
            // When it is found, that entry gets the URL as well. Then the next image is handled,
            // or the post is sent when none are left.
            override fun onSuccess(url: String) {
                uploadedCount += 1
                media.url = url
                Logger.info(
                    TAG, "upload ----> success !!!! --> $url image: ${media.width} * ${media.height}")
                val its = ImageBean(url, media.width, media.height)
                imageList.add(its)
                val image = images.removeAt(0)
                val index = tempList.indexOf(image)
                if (index != -1) {
                    tempList[index].url = url
                }
                if (images.isEmpty()) {
                    val publish = SendMomentBean(
                        momentId,
                        groupId,
                        tag,
                        images = imageList,
                        videos = null,
                        topic_ids = topicIds,
                        isForQA = isForQA,
                        category = categoryList,
                    )
                    sendMomentRequest(publish)
                } else {
                    uploadImages(tag, tempList, images, imageList, momentId, topicIds, groupId, isForQA, categoryList)
                }
            }
        }, type = UploadType.IMAGE)
    }

    /**
     * A non-empty tempPath means the cover needs no upload. Otherwise coverPath is uploaded as an
     * IMAGE, and the video continues in both outcomes.
     */
    private fun prepareVideo(tag: String, media: Image, momentId: Int, topicIds: MutableList<Int>,
        groupId: Int, isForQA: Boolean, categoryList: MutableList<CategoryInfo>) {
        if(!media.tempPath.isNullOrEmpty()) {
            handleSingleMedia(tag,media, momentId, topicIds, groupId, isForQA, categoryList)
            return
        }
        MediaUploader.upload(
            media.coverPath,
            object : UploadCallback {
                // A failed cover upload does not stop the publish: tempPath is set to empty and
                // the video is sent without a cover.
                override fun onFailure(code: String?, message: String?) {
                    if (code != null) {
                        if (code == "99999") {
                            Logger.info(TAG, "client exception msg is $message")
                        } else {
                            Logger.info(TAG, "server exception msg is:$message, error is $code")
                        }
                    }
                    Logger.info(TAG, "upload failed ---> $code -- $message")
                    media.tempPath = ""
                    handleSingleMedia(tag,media, momentId, topicIds, groupId, isForQA, categoryList)
                }

                override fun onCompressProgress(progress: Float, total: Long) {}

                override fun onUploadProgress(current: Long, total: Long) {}

                override fun onCompressed(resultPath: String, width: Int, height: Int) {}

                // tempPath now holds the cover URL, which handleSingleMedia uses as the cover of
                // the video.
                override fun onSuccess(url: String) {
                    Logger.info(TAG, "upload video cover ----> success !!!! --> $url")
                    media.tempPath = url
                    handleSingleMedia(tag,media, momentId, topicIds, groupId, isForQA, categoryList)
                }
            },
            type = UploadType.IMAGE
        )
    }

    /**
     * Shows progress and marks the app as submitting before any work. Only the first item decides
     * between video and images, and for a video only images[0] is sent. A momentId of 0 means a
     * new post.
     */
    private fun startPublish(tag: String, images: MutableList<Image>, momentId: Int = 0,
                             groupId: Int = 0, topicIds: MutableList<Int>, isForQA: Boolean,
                             categoryList: MutableList<CategoryInfo>) {
        ProgressController.show(progressState)
        NetworkManager.getInstance().submitting = true
        if (images.isNotEmpty()) {
            uploadedCount = 0
            if (images[0].isVideo) {
                // 视频
                progressTotal = 200
                prepareVideo(tag, images[0], momentId, topicIds, groupId, isForQA, categoryList)
            } else {
                //图片
                val tempList = images
                imageCount = images.size
                progressTotal = images.size
                val tempImages = mutableListOf<Image>().apply {
                    addAll(images)
                }
                uploadImages(tag, tempList, tempImages, mutableListOf(), momentId, topicIds, groupId, isForQA, categoryList)
            }
        } else {
            // Without media, a text-only post is sent at once.
            val moment = SendMomentBean(
                momentId,
                groupId,
                tag,
                images = null,
                videos = null,
                topic_ids = topicIds,
                isForQA = isForQA,
                category = categoryList,
            )
            sendMomentRequest(moment)
        }
    }

    /**
     * Works like the moment request, with the Q&A create endpoint for id 0 and the edit endpoint
     * otherwise.
     */
    private fun sendQARequest(qa: SendQABean) {
        val json = JsonUtils.toJson(qa) ?: ""
        val url = ApiEndpoints.communityUrl(if (qa.id == 0) "api/qa/create" else "api/qa/edit")
        HttpManager.getInstance().post(url, json, ResponseParser.STRING_PARSER,
            object : HttpCallback<String>() {
                override fun onFailure(msg: String, code: Int) {
                    dismissLoading()
                    Logger.error(TAG, "send failed ---> $code : msg --> $msg")
                    submitResult.postValue(Pair(false, msg))
                    onPublishFailed(msg)
                }

                override fun onSuccess(result: HttpResult<String>) {
                    LiveEventBus.get("REFRESH_USER_ZONE").post("")
                    deleteDraft()
                    NetworkManager.getInstance().submitting = false
                }
            }
        )
    }

    /**
     * Forgets the current post, so the next publish will not reuse its draft id.
     */
    fun reset() {
        publishBean = null
        NetworkManager.getInstance().submitting = false
    }

    /**
     * Does nothing when there is no current post or its id is 0. The statistic is reported before
     * the deletion runs in the scope coroutine. publishBean is cleared only after the delete
     * succeeds, and errors are only logged.
     */
    fun deleteDraft() {
        publishBean?.let {
            if(it.id == 0L) {
                return
            }
            StatisticTracker.reportDraftDeleted(it.id, 2, 2)
            scope.launch {
                try {
                    draftDao.deleteById(it.id)
                    publishBean = null
                    Logger.debug(TAG, "删除草稿成功")
                    Logger.debug(TAG, "删除草稿操作成功")
                } catch (e: Throwable) {
                    Logger.debug(TAG, "删除草稿操作失败：${e.message}")
                }
            }
        }
    }


    fun getImageCount(): Int {
        return imageCount
    }


    fun getUploadedCount(): Int {
        return uploadedCount
    }


    fun getProgressTotal(): Int {
        return progressTotal
    }


    /**
     * The id is taken from publishBean, not from the publish argument. With no id, publish is
     * inserted and the new row id is written into publishBean; when publishBean is null, the row
     * is inserted but its id is not kept. With an id, publish gets that id, the row is updated,
     * and publish becomes the current post. Example: a first failure inserts row 7, and a second
     * failure updates row 7.
     */
    fun saveDraft(publish: PublishBean) {
        scope.launch {
            try {
                val id = publishBean?.id
                if (id == null || id == 0L) {
                    val draftId = draftDao.insert(publish)
                    publishBean?.id = draftId
                    Logger.debug(TAG, "插入草稿成功：$draftId")
                } else {
                    publish.id = id
                    draftDao.update(publish)
                    publishBean = publish
                    Logger.verbose(TAG, "更新草稿成功：$id")
                }
                Logger.debug(TAG, "插入或更新草稿操作成功")
            } catch (e: Throwable) {
                Logger.debug(TAG, "插入或更新草稿操作失败：${e.message}")
            }
        }
    }


    /**
     * An incoming bean with id 0 inherits the id of the previous post, so republishing after a
     * failure updates the same draft instead of adding one. The lists are copied with
     * toMutableList, and a null categoryList becomes an empty list. artDetId is used as the post
     * id.
     */
    fun publish(publishBean: PublishBean) {
        showLoadingWithText(getString(R.string.E_336_L), true)
        if (publishBean.id == 0L) {
            publishBean.id = this.publishBean?.id ?: 0L
        }
        this.publishBean = publishBean
        startPublish(publishBean.content, publishBean.medias.toMutableList(), publishBean.artDetId, publishBean.group_id, publishBean.topicIds.toMutableList(), publishBean.isForQA, publishBean.categoryList?.toMutableList() ?: mutableListOf())
    }

    fun setUploadedCount(count: Int) {
        uploadedCount = count
    }

    fun setImageCount(count: Int) {
        imageCount = count
    }

    /**
     * A null topic throws at the !! operator. Removing a topic that is not in the list changes
     * nothing, but the value is still reassigned, so observers are notified.
     */
    fun removeTopic(topic: TopicBean?) {
        topicList.value?.apply {
            remove(topic!!)
            topicList.value = this
        }
    }

    /**
     * A single topic is put at the front without a duplicate check. From a batch, topics are
     * appended only if not already present by equality. Example: the list [A] plus the batch [A,
     * B] becomes [A, B].
     */
    fun addTopics(topicBeans: MutableList<TopicBean>) {
        topicList.value?.apply {
            if (topicBeans.size == 1) {
                addAll(0, topicBeans)
            } else {
                topicBeans.forEach {
                    if (!contains(it)) {
                        add(it)
                    }
                }
            }
            topicList.value = this
        }
    }

    fun setProgressTotal(total: Int) {
        progressTotal = total
    }

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
    }

}
