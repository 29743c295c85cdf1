/*
 * Builds the recommend feed as one mixed list of header rows, articles, albums, topic albums and
 * topics, and pages more articles into it on demand. loadRecommendPage combines five repository
 * flows, rebuilds the whole list and publishes it through listLiveData. loadArticles fetches the
 * next page and hands it to appendPendingItems, which publishes only the new rows through
 * loadMoreLiveData. Albums and topics wait in pending lists until the list is long enough to reach
 * their index, and are removed once placed. loadedCount and headerOffset carry the position of the
 * rows already shown from the full load into paging.
 */
package com.vallaren.cloud.modules.community.recommend

import android.app.Application
import androidx.lifecycle.MutableLiveData
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.AlbumBean
import com.vallaren.cloud.modules.community.bbs.bean.ArticleBean
import com.vallaren.cloud.modules.community.bbs.bean.TopicAlbumBean
import com.vallaren.cloud.modules.community.bean.TopicListBean
import com.vallaren.cloud.modules.community.recommend.bean.RecommendTitleBean
import com.vallaren.cloud.modules.community.recommend.bean.ShortcutBean
import com.vallaren.cloud.modules.community.topic.TopicRepository
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.log.NiuLog as Logger
import repository.ArticleRepository
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import network.NetworkManager

class RecommendViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    private val tag = RecommendViewModel::class.java.simpleName
    /**
     * Articles of the current load; replaced on each combine emission and appended to by each
     * later page.
     */
    private val articles = ArrayList<ArticleBean>()
    val listLiveData = MutableLiveData<List<Any>>()
    val loadMoreLiveData = MutableLiveData<List<Any>>()
    val topSearchEvent = SingleLiveEvent<String>()
    /**
     * Pending albums; with the two lists below, each item's index is a content position counted
     * after the header rows, and it stays pending until the list reaches that position.
     */
    private val albums = ArrayList<AlbumBean>()
    private val topicAlbums = ArrayList<TopicAlbumBean>()
    private val topicLists = ArrayList<TopicListBean>()
    private var page = 1
    private val pageSize: Int = 10
    /**
     * Server version from the latest article response, sent back as a string with the next page
     * request; refresh resets it to 0.
     */
    private var version: Int = 0
    /**
     * Number of header rows (shortcut, banner list) ahead of the content, from 0 to 2; pending
     * indices are shifted by it.
     */
    private var headerOffset = 0
    /**
     * Total rows published so far, including headers and inserted items; set by a full load and
     * grown by each page.
     */
    private var loadedCount = 0

    private var titleBean: RecommendTitleBean? = null
    /**
     * Kept across emissions: it is only replaced when both card banner fields arrive, otherwise
     * the previous one is shown again.
     */
    private var shortcut: ShortcutBean? = null
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Places each pending album at albumIndex + headerOffset, where an index equal to list.size
     * appends. With two header rows and 12 rows, an album at index 5 goes to position 7, while one
     * at index 11 (position 13) stays pending.
     */
    private fun insertAlbums(list: MutableList<Any>) {
        val tempAlbums: MutableList<AlbumBean> = java.util.ArrayList()
        for (albumBean in albums) {
            // Each insert grows the list, so a later album in the same pass can fit after an
            // earlier one is placed.
            if (list.size >= albumBean.albumIndex + headerOffset) {
                list.add(albumBean.albumIndex + headerOffset, albumBean)
                tempAlbums.add(albumBean)
            }
        }
        // Placed items are removed only after the loop, because removing from albums while
        // iterating it would throw ConcurrentModificationException.
        if (tempAlbums.isNotEmpty()) {
            albums.removeAll(tempAlbums)
        }
    }

    /**
     * Same placement rule as insertAlbums, keyed by the topic album's index.
     */
    private fun insertTopicAlbums(list: MutableList<Any>) {
        val tempAlbums: MutableList<TopicAlbumBean> = java.util.ArrayList()
        for (topicAlbum in topicAlbums) {
            if (list.size >= topicAlbum.index + headerOffset) {
                list.add(topicAlbum.index + headerOffset, topicAlbum)
                tempAlbums.add(topicAlbum)
            }
        }
        //去除已添加的专辑
        if (tempAlbums.isNotEmpty()) {
            topicAlbums.removeAll(tempAlbums)
        }
    }

    /**
     * 话题详情列表
     */
    private fun insertTopics(list: MutableList<Any>) {
        // Same placement rule again, keyed by topic_index.
        val tempAlbums: MutableList<TopicListBean> = java.util.ArrayList()
        for (topicAlbum in topicLists) {
            if (list.size >= topicAlbum.topic_index + headerOffset) {
                list.add(topicAlbum.topic_index + headerOffset, topicAlbum)
                tempAlbums.add(topicAlbum)
            }
        }
        //去除已添加的话题
        if (tempAlbums.isNotEmpty()) {
            topicLists.removeAll(tempAlbums)
        }
    }

    /**
     * 把头部、列表、专辑、推荐文章等等的内容添加到list中
     */
    private fun buildList() {
        val list: MutableList<Any> = ArrayList()
        if (titleBean != null && !titleBean!!.bannerItems.isNullOrEmpty()) {
            list.add(0, titleBean!!.bannerItems!!)
            headerOffset = 1
        }
        if (shortcut != null && shortcut!!.items.isNotEmpty()) {
            if (list.size > 0 && list[0] is MutableList<*>) {
                list.add(1, shortcut!!)
                headerOffset = 2
            } else {
                list.add(0, shortcut!!)
                headerOffset = 1
            }
        }
        list.addAll(albums)
        insertAlbums(list)
        insertTopicAlbums(list)
        listLiveData.postValue(list)
    }

    /**
     * 把加载之后的内容，结合缓存的内容，如专辑、推荐文章等等，一起刷新出来
     */
    private fun appendPendingItems(list: MutableList<Any>) {
        // An empty page inserts nothing and leaves loadedCount unchanged, but the empty list is
        // still posted.
        if (list.isNotEmpty()) {
            // Content rows shown before this page. With loadedCount 15 and two header rows this is
            // 13, so an album at index 20 lands at position 7 of the new page once the page size
            // plus 13 reaches 20.
            val offset = loadedCount - headerOffset
            do {
                // The pass repeats until nothing more is inserted, since each insert lengthens the
                // page and may bring further pending items within reach.
                val size = list.size
                //插入专辑
                val tempAlbums: MutableList<AlbumBean> = java.util.ArrayList()
                for (albumBean in albums) {
                    if (list.size + offset >= albumBean.albumIndex) {
                        list.add(albumBean.albumIndex - offset, albumBean)
                        tempAlbums.add(albumBean)
                    }
                }
                //去除已添加的专辑
                if (tempAlbums.isNotEmpty()) {
                    albums.removeAll(tempAlbums.toSet())
                }
                //插入话题
                val tempTopicLists: MutableList<TopicListBean> = java.util.ArrayList()
                for (topic in topicLists) {
                    if (list.size + offset >= topic.topic_index) {
                        list.add(topic.topic_index - offset, topic)
                        tempTopicLists.add(topic)
                    }
                }
                //去除已添加的话题
                if (tempTopicLists.isNotEmpty()) {
                    topicLists.removeAll(tempTopicLists)
                }

                //插入专辑
                val tempTopicAlbums: MutableList<TopicAlbumBean> = java.util.ArrayList()
                for (album in topicAlbums) {
                    if (list.size + offset >= album.index) {
                        list.add(album.index - offset, album)
                        tempTopicAlbums.add(album)
                    }
                }
                //去除已添加的专辑
                if (tempTopicAlbums.isNotEmpty()) {
                    topicAlbums.removeAll(tempTopicAlbums)
                }//循环遍历

            } while (list.size != size)
            // Inserted items are counted too, so the next page's offset matches the list already
            // shown.
            loadedCount += list.size
        }
        loadMoreLiveData.postValue(list)
    }

    /**
     * 是否使用静默加载模式，静默加载时，不显示loading弹窗
     */
    fun loadRecommendPage(silently: Boolean = false) {

        // Without a network, a toast is shown and an event is posted under key_recommend_net_error
        // so the page can end its loading or refresh state; no request is made.
        if (!NetworkManager.getInstance().isNetworkAvailable()) { //没有网络显示提示，并且自己消化，或者通知页面传递加载结果
            ToastUtils.showToast(R.string.A2_1_Title_09_20)
            LiveEventBus.get<String>("key_recommend_net_error").post("")
            return
        }


        // Silent loads, as from refresh, skip the loading dialog.
        if (!silently) {
            showLoading()
        }

        //请求推荐页信息列表
        val titleFlow = ArticleRepository.getRecommendTitle()
        val articleFlow = ArticleRepository.getArticles(page, pageSize, version.toString())
        val albumFlow = ArticleRepository.getAlbums()
        //话题相关
        val recommendTopicFlow = TopicRepository.getRecommendTopics()
        val topicAlbumFlow = TopicRepository.getTopicAlbums()

        // combine first emits once all five flows have emitted, then again whenever any of them
        // emits, each time rebuilding the whole list from the latest values.
        combine(
            titleFlow,
            articleFlow,
            albumFlow,
            recommendTopicFlow,
            topicAlbumFlow
        ) { recommendTitleBean, articleListBean, albumListBean, recommendTopic, topicAlbumList ->
            headerOffset = 0
            val list: MutableList<Any> = ArrayList()
            // A null title adds no header rows, so headerOffset stays 0.
            recommendTitleBean?.let { bean ->
                topSearchEvent.postValue(bean.topSearch)
                titleBean = bean
                if (bean.cardBannerTitle != null && bean.cardBannerItems != null) {
                    shortcut = ShortcutBean(bean.cardBannerTitle!!, bean.cardBannerItems!!)
                }
                if (shortcut != null && shortcut!!.items.isNotEmpty()) {
                    list.add(shortcut!!)
                    // headerOffset is incremented rather than set; it is reset to 0 at the start
                    // of each emission.
                    headerOffset++
                }
                if (titleBean != null && !titleBean!!.bannerItems.isNullOrEmpty()) {
                    list.add(titleBean!!.bannerItems!!)
                    headerOffset++
                }
            }
            // A non-null response replaces the articles and advances page, so the next
            // loadArticles asks for the following page.
            if (articleListBean != null) {
                articles.clear()
                this.version = articleListBean.version
                articles.addAll(articleListBean.items ?: arrayListOf())
                page++
            }
            list.addAll(articles)

            // Albums are replaced only when the response has items; otherwise earlier pending
            // albums stay.
            albumListBean?.items?.let {
                albums.clear()
                albums.addAll(it)
            }

            // 话题相关
            this.topicAlbums.clear()
            // Topic albums and topics are replaced on every emission, with a null result leaving
            // them empty.
            this.topicAlbums.addAll(topicAlbumList ?: arrayListOf())

            topicLists.clear()
            topicLists.addAll(recommendTopic ?: arrayListOf())
            // Repeats until a full pass inserts nothing; items beyond the end stay pending for
            // later pages.
            do {
                //循环遍历
                val size = list.size
                insertAlbums(list)
                insertTopicAlbums(list)
                insertTopics(list)
            } while (list.size != size)

            list
        }.map {
            listLiveData.value = it
            // Paging offsets start from the full list size, header rows included.
            loadedCount = it.size
        }.catch {
            ToastUtils.showText(it.message)
            loadingLiveData.postValue(false)
        }.onCompletion {
            // Runs after both success and failure.
            dismissLoading()//请求结束
        }.launchIn(getScope())

    }

    /**
     * 下拉刷新添加到list中
     */
    fun refresh() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) { //没有网络显示提示，并且自己消化，或者通知页面传递加载结果
            ToastUtils.showToast(R.string.A2_1_Title_09_20)
            LiveEventBus.get<String>("key_recommend_net_error").post("")
            return
        }
        // Resetting page and version makes the combined load fetch the first page again and
        // replace the articles.
        version = 0
        page = 1
        headerOffset = 0
        loadRecommendPage(silently = true)
    }

    fun loadArticles() {
        if (!NetworkManager.getInstance().isNetworkAvailable()) { //没有网络显示提示，并且自己消化，或者通知页面传递加载结果
            ToastUtils.showToast(R.string.A2_1_Title_09_20)
            LiveEventBus.get<String>("key_recommend_net_error").post("")
            return
        }
        //分页加载推荐文章列表
        val articleFlow = ArticleRepository.getArticles(page, pageSize, version.toString())
        // Each page result goes through appendPendingItems, which posts to loadMoreLiveData rather
        // than listLiveData.
        articleFlow.map { articleListBean ->
            Logger.log(tag, "load article ----> Success")
            if (articleListBean != null) {
                version = articleListBean.version
                articles.addAll(articleListBean.items ?: arrayListOf())
                // page advances only on a non-empty page, so an empty result requests the same
                // page next time.
                if (!articleListBean.items.isNullOrEmpty()) {
                    page++
                }
                // The pending albums and topics are inserted into a copy of this page's items, so
                // articles holds only article rows.
                appendPendingItems(articleListBean.items?.toMutableList<Any>() ?: arrayListOf())
            }
        }.catch {
            Logger.log(tag, "load article ----> Error $it !!!")
            ToastUtils.showToast(R.string.B44_Text_01)
            // An empty list is posted on failure so the observer can end its load-more state.
            loadMoreLiveData.value = arrayListOf()
        }.launchIn(getScope())

    }
}
