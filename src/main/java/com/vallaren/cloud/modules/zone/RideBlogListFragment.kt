/*
 * Shows one user's ride blogs in a paged RecyclerView and fetches each page from RideBlogManager,
 * using the id of the last loaded item as the cursor. initData loads the first page, the adapter's
 * load-more callback asks for the following pages, and refreshIfNeeded starts again from an empty
 * cursor. Replies are ignored once the fragment is detached, and also when the cursor has changed
 * since the request was sent. The total blog count lives in blogCount and is mirrored onto
 * ZoneMainActivity's tab 3. handleBlogEvent keeps rows and that count in step with praise, status
 * and deletion events raised elsewhere.
 */
package com.vallaren.cloud.modules.zone

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.log.NiuLog as Logger
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseViewPagerFragment
import config.ThemeManager
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.cloud.modules.zone.adapter.RideBlogItemListener
import com.vallaren.cloud.modules.zone.adapter.RideBlogListAdapter
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.stats.Analytics
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.view.refresh.SwipeRefreshLayout

/**
 * 骑行记页面里骑行记列表
 */
class RideBlogListFragment @JvmOverloads constructor(uid: String = UserManager.getInstance().uid) : BaseViewPagerFragment(), OnLoadMoreListener,
        RideBlogItemListener {
    private val logTag = "RideBlogListFragment"

    private var refreshLayout: SwipeRefreshLayout? = null

    private val adapter: RideBlogListAdapter = RideBlogListAdapter(ThemeManager.getInstance().isDark())
    /**
     * The user whose blogs are listed; it is sent with every page request.
     */
    private var userId: String = uid
    /**
     * True only when a non-empty uid equals the logged-in uid, so an empty uid is never treated as
     * self, even when the current uid is empty too.
     */
    private var isSelf = false
    /**
     * Paging cursor; an empty value means the next successful reply replaces the list instead of
     * appending to it.
     */
    private var lastId: String = ""
    /**
     * -1 means no count has arrived yet, so the first reply, even one with count 0, differs and
     * updates the tab.
     */
    private var blogCount = -1

    init {
        isSelf = uid.isNotEmpty() && UserManager.getInstance().uid == userId
    }

    override fun getLayoutId(): Int = R.layout.zone_ride_blog_list_fragment

    override fun unbindListeners() {
        super.unbindListeners()
        // Clears both listeners that initListeners sets, so late adapter callbacks no longer reach
        // this fragment.
        adapter.setListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        Logger.i(logTag, "initViews mSelf=$isSelf")
        adapter.setSelfMode(isSelf)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // 刷新
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.freshLayout)?.apply {
            // Pull-to-refresh is disabled, but replies still call stopRefresh on this layout when
            // refresh is true.
            setCanRefresh(false)
        }
    }

    /** The first page loads once the view is made. */
    override fun initData() {
        super.initData()
        refresh()
    }

    private fun refresh() {
        Logger.i(logTag, "refresh")
        // Clearing the cursor makes the reply go through setRideBlogs and the empty-placeholder
        // branch.
        lastId = ""
        loadRideBlogs(true)
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
    }

    override fun onItemClick(rideBlogBean: RideBlogBean) {
        Navigator.openRideBlogDetail(applicationContext, rideBlogBean.id, true)
    }

    override fun onPublishClick() {
        RideBlogManager.startPublish(applicationContext)
    }

    override fun onPraise(rideBlogBean: RideBlogBean, position: Int) {
        showLoadingDialog()
        RideBlogManager.praise(rideBlogBean.id, object: ResponseCallback<String>() {
            override fun onSuccess(result: ApiResult<String>) {
                // Runs only while the fragment is added; otherwise the view and adapter are left
                // alone.
                if (!isAdded) return

                dismissLoading()

                // The reply is a JSON map in which "islike" equal to "1" means praised; likecount
                // is applied only when it parses as an Int, and any other type keeps the old
                // count.
                val map = JsonUtils.parseMap(result.data)
                if (map != null && !map.isEmpty()) {
                    val like = map["islike"] ?: ""
                    rideBlogBean.isIspraised = "1" == like.toString()
                    val count = map["likecount"]
                    if (count is Int) {
                        rideBlogBean.praisecount = count
                    }
                    Analytics.updatePraised(rideBlogBean.id, rideBlogBean.isIspraised)
                    adapter.notifyItemChanged(position)
                }
            }

            override fun onError(msg: String, errCode: Int) {
                if (!isAdded) return

                dismissLoading()
                ToastUtils.show(msg)
            }
        })
    }

    /**
     * 从头重新加载列表
     */
    fun refreshIfNeeded() {
        if (!isAdded) {
            return
        }
        Logger.d(logTag, "needRefresh")
        lastId = ""
        // Unlike refresh, this passes false, so the reply finishes the load-more module instead of
        // stopping refreshLayout, and errors show no toast.
        loadRideBlogs(false)
    }

    override fun onLoadMore() {
        loadRideBlogs(false)
    }

    private fun loadRideBlogs(refresh: Boolean) {
        // The cursor is captured at send time and compared with lastId when the reply comes back.
        val requestId = lastId
        RideBlogManager.getRideBlogList(userId, requestId, object : ResponseCallback<String>() {
            override fun onSuccess(result: ApiResult<String>) {
                if (!isAdded) {
                    return
                }
                Logger.i(logTag, "getRideBlogList success, $lastId")

                // The refresh or load-more indicator is settled before the stale check, so it also
                // stops for replies that are then discarded.
                if (refresh) {
                    refreshLayout?.stopRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }

                // A reply for a cursor that was reset meanwhile belongs to the old list.
                if (requestId != lastId) {
                    return
                }

                val data = result.data
                val list: MutableList<RideBlogBean> = ArrayList()
                if (!TextUtils.isEmpty(data)) {
                    val rideBlogs = JsonUtils.parseList(data, "items", RideBlogBean::class.java)
                    val count = JsonUtils.parseInt(data, "count", 0)
                    // The tab text is only touched when the server count differs from the stored
                    // one.
                    if (count != blogCount) {
                        setBlogCount(count)
                        (activity as? ZoneMainActivity)?.updateTabText(3, count)
                    }
                    if (rideBlogs != null) {
                        list.addAll(rideBlogs)
                    }
                }

                if (list.isEmpty()) {
                    // An empty first page shows a single placeholder bean with invalidate set
                    // instead of a bare list; updateScore redraws this row at index 0.
                    if (lastId == "") {
                        adapter.setRideBlogs(mutableListOf(RideBlogBean().apply { invalidate = true }))
                    }

                    adapter.loadMoreModule.isEnableLoadMore = false
                } else {
                    Logger.i(logTag, "getRideBlogList success, list.size = " + list.size)
                    // A short page ends paging: 7 items turns load-more off, while 10 or more
                    // keeps it on.
                    adapter.loadMoreModule.isEnableLoadMore = list.size >= 10
                    if (lastId == "") {
                        adapter.setRideBlogs(list)
                    } else {
                        adapter.appendRideBlogs(list)
                    }
                    // The next onLoadMore sends the id of this page's last item as its cursor.
                    lastId = list[list.size - 1].id
                }
            }

            override fun onError(msg: String, errCode: Int) {
                if (!isAdded) {
                    return
                }

                Logger.e(logTag, "getRideBlogList onError $msg")

                if (refresh) {
                    ToastUtils.show(msg)
                }

                if (refresh) {
                    refreshLayout?.stopRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }

    /**
     * 更新骑行指数
     * @param score
     */
    fun updateScore(score: String) {
        adapter.setScore(score)
        // 显示/隐藏骑行指数
        if (adapter.data.size > 0 && adapter.data[0].invalidate) {
            adapter.notifyItemChanged(0)
        }
    }

    /**
     * 处理事件
     * @param event
     * @return true 表示有更新
     */
    fun handleBlogEvent(event: ArticlePropEvent): Boolean {
        if (!isAdded) {
            return false
        }
        var finding: RideBlogBean? = null
        var idx: Int = -1
        val id = event.articleId
        val articles = adapter.data
        // Linear search by article id; the first match wins, and an unknown id returns false.
        for ((i, target) in articles.withIndex()) {
            if (target.id == id) {
                idx = i
                finding = target
                break
            }
        }
        if (finding == null) {
            return false
        }
        if (event.propType == 1) {
            // 点赞
            finding.isIspraised = true
            // Praise and unpraise set the flag; the count changes only when the event carries an
            // Int.
            if (event.data is Int) {
                val count = event.data
                finding.praisecount = count
            }
            adapter.notifyItemChanged(idx)
            return true
        } else if (event.propType == 2) {
            // 取消点赞
            finding.isIspraised = false
            if (event.data is Int) {
                val count = event.data
                finding.praisecount = count
            }
            adapter.notifyItemChanged(idx)
            return true
        } else if (event.propType == 3) {
            // 文章状态变化
            if (event.data is Int) {
                // The status changes without notifyItemChanged, so the row redraws only on a later
                // bind.
                finding.status = event.data
            }
            return true
        } else if (event.propType == 6) {
            // Removes the item directly from the adapter's list; if none remain, the cursor resets
            // and the placeholder row replaces the list.
            articles.remove(finding)
            if (articles.isEmpty()) {
                lastId = ""
                adapter.setRideBlogs(mutableListOf(RideBlogBean().apply { invalidate = true }))
            } else {
                adapter.notifyItemRemoved(idx)
            }
            // The count drops by one per removal, for example 5 to 4, and is then pushed to tab 3
            // and to onArticleCountChanged.
            blogCount--
            (activity as? ZoneMainActivity)?.apply {
                updateTabText(3, blogCount)
                onArticleCountChanged()
            }
            return true
        } // 其它的不处理
        // Any other propType leaves everything unchanged and reports no update.
        return false
    }

    fun getBlogCount(): Int {
        return blogCount
    }

    /**
     * 骑行记总数
     * @param count
     */
    fun setBlogCount(count: Int) {
        blogCount = count
    }

}
