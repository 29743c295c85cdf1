/*
 * Shows one user's zone articles of a single content type in a paged list, loading each page from
 * RideBlogManager with the id of the last loaded article as the cursor. readArguments fills uid,
 * contentType and isOwnArticles; initViews builds the adapter; initListeners attaches the
 * callbacks; initData calls refresh to load the first page, and onLoadMore fetches later ones. A
 * tap on an item's like or more button stores that item in articleBean, and the menu actions
 * (share, copy, delete, report, edit) then work on it. Server replies and outside
 * ArticlePropEvents change items in place, switch to the empty layout, and push the article total
 * to the host ZoneMainActivity's tabs.
 */
package com.vallaren.cloud.modules.zone

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.base.BaseViewPagerFragment
import config.ThemeManager
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.rideblog.RideBlogConfirmDialog
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.zone.adapter.ZoneArticleAdapter
import com.vallaren.cloud.modules.zone.bean.ZoneArticleBean
import com.vallaren.cloud.modules.zone.event.ArticlePropEvent
import com.vallaren.cloud.modules.zone.view.article.ZoneArticleBaseItem
import com.vallaren.cloud.user.UserManager
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.PayManager
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.utils.ClipboardUtils
import toast.ToastUtils
/**
 * Implements OnLoadMoreListener so that the adapter's load-more module calls onLoadMore when the
 * list end is reached; the fragment registers itself in initListeners.
 */
class ZoneArticleFragment : BaseViewPagerFragment(), OnLoadMoreListener {

    /**
     * Created in initViews. initListeners, releaseListeners and every network callback use it, so
     * none of them may run before initViews.
     */
    private lateinit var adapter: ZoneArticleAdapter
    private var recyclerView: RecyclerView? = null

    // 空布局
    private var emptyView: View? = null
    /**
     * Found in initViews and inflated at most once by showEmptyViewContent; once emptyView is set,
     * the stub is not touched again.
     */
    private var emptyStub: ViewStub? = null
    private var emptyTitleTv: TextView? = null
    private var emptyDescTv: TextView? = null
    /**
     * Set only when the empty layout is first inflated for the user's own articles; otherwise it
     * stays null and the safe-call text updates skip it.
     */
    private var createBlogTv: TextView? = null

    // 用户id
    private var uid = ""

    // 内容类型
    private var contentType = ""

    /**
     * -1 means no total has been received yet, so even a first reply with count 0 differs and
     * updates the tab.
     */
    private var articleCount = -1

    // 是否是自己查看自己的
    private var isOwnArticles = false

    /**
     * Used both as the request size and as the full-page threshold: a reply with fewer items turns
     * load-more off.
     */
    private val pageSize = 10
    /**
     * Paging cursor. An empty value means the next reply replaces the list; otherwise the reply is
     * appended. It is set to the id of the last item of each non-empty page.
     */
    private var lastArticleId = ""
    /**
     * The item last tapped through like or more. Menu actions, delete and report all read it, so
     * they act on whichever item was tapped most recently.
     */
    private var articleBean: ZoneArticleBean? = null
    /**
     * Created on the first menu open and reused afterwards.
     */
    private var moreDialog: ShareMenuDialog? = null

    companion object ZoneArticleFragmentFactory {
        /**
         * The "id" and "contentType" keys must match those read in readArguments and written in
         * saveExtraState.
         */
        fun newInstance(uid: String, articleType: String): ZoneArticleFragment {
            val fragment = ZoneArticleFragment()
            val arguments = Bundle()
            arguments.putString("id", uid)
            arguments.putString("contentType", articleType)
            fragment.arguments = arguments
            return fragment
        }
    }

    private val articleItemListener: ZoneArticleBaseItem.ArticleItemCallback =
        object : ZoneArticleBaseItem.ArticleItemCallback {
            // Stored before the menu opens because every menu listener reads articleBean, not a
            // parameter.
            override fun onMoreClick(articleData: ZoneArticleBean) {
                articleBean = articleData
                showMoreMenu()
            }

            override fun onLikeClick(articleData: ZoneArticleBean) {
                articleBean = articleData
                requestLikeState(articleData)
            }

            override fun onItemClick(articleData: ZoneArticleBean) {
                if (!isAdded) {
                    return
                }
                // contentType "1" opens the video detail screen; every other value, including the
                // default "2", opens the normal article detail.
                if (contentType == "1") {
                    // 跳转到视频文章详情
                    Navigator.openVideoArticleDetail(activity, articleData.getId(), true)
                } else {
                    // 跳转到图文文章详情
                    Navigator.openArticleDetail(activity, articleData.getId(), true)
                }
            }
        }

    /**
     * 更多弹窗点击事件处理
     */
    private val moreMenuListener: ShareMenuDialog.ShareMenuListener = object : ShareMenuDialog.ShareMenuListener {
        override fun onShareClick() {
            // The share dialog belongs to ZoneMainActivity, so nothing happens under any other
            // host.
            if (isAdded && activity is ZoneMainActivity) {
                articleBean?.let {
                    var shareImage: String
                    // For type "1" the share image is picked in order: videoImg as it is, else the
                    // first image resized with addOssProcess(url, 60), else the processed
                    // coverImg. For example, with videoImg empty and imgs[0].url "a.jpg", the
                    // result is addOssProcess("a.jpg", 60). Other types pass the raw coverImg and
                    // an empty content.
                    if (it.type == "1") {
                        shareImage = if (!it.videoImg.isNullOrEmpty()) {
                            // 优先使用视频第一帧作为分享图
                            it.videoImg
                        } else if (!it.getImgs().isNullOrEmpty()) {
                            // 优先使用内容里的封面图
                            val img = it.getImgs()[0]
                            if (img.url.isNullOrEmpty()) {
                                ""
                            } else {
                                ImageUrlUtils.addOssProcess(img.url, 60)
                            }
                        } else {
                            ""
                        }

                        // Also reached when the first image exists but has an empty url, so the
                        // cover image is the last fallback.
                        if (shareImage.isNullOrEmpty()) {
                            // 使用视频封面图
                            shareImage = if (it.coverImg.isNullOrEmpty()) {
                                ""
                            } else {
                                ImageUrlUtils.addOssProcess(it.coverImg, 60)
                            }
                        }

                        (activity as ZoneMainActivity).showShareZoneDialog(
                            it.id,
                            it.title,
                            shareImage,
                            it.content,
                            RideBlogManager.getShareUrl(it.id)
                        )
                    } else {
                        (activity as ZoneMainActivity).showShareZoneDialog(
                            it.id,
                            it.title,
                            it.coverImg,
                            "",
                            RideBlogManager.getShareUrl(it.id)
                        )
                    }

                    // Tracked once per share tap whenever an article is selected, whichever branch
                    // built the dialog.
                    Analytics.trackArticleShare(it.id, it.type)
                }
            }
        }

        override fun onShieldClick() {
            if (activity != null && activity is ZoneMainActivity) {
                (activity as ZoneMainActivity).onShieldClick()
            }
        }

        // Opens the page of this fragment's uid, the owner of the list, rather than reading any
        // author field from articleBean.
        override fun onUserClick() {
            activity?.let {
                PayManager.getInstance().openUserHomePage(it, uid)
            }
        }

        override fun onCopyLink() {
            // With no article selected, the share url is built from an empty id.
            ClipboardUtils.copyText(RideBlogManager.getShareUrl(articleBean?.id?:""), requireContext())
            ToastUtils.showShort(R.string.C_3_L)
        }

        override fun delete() {
            activity?.let {
                val dialog = ConfirmDialog(it)
                dialog.setTitleVisibility(0)
                // The title depends on contentType; any value other than "1", "2" or "3" keeps the
                // dialog's own title.
                if (contentType == "1") {
                    dialog.setTitle(R.string.Text_1073_L)
                } else if (contentType == "3") {
                    dialog.setTitle(R.string.Text_1074_L)
                } else if (contentType == "2") {
                    dialog.setTitle(R.string.Text_1059_L)
                }
                dialog.setMessage(R.string.Text_1058_L)
                dialog.setLeftButtonText(R.string.N_29_C)
                dialog.setRightButtonText(R.string.BT_02)
                dialog.setOnButtonClickListener(object : ConfirmDialog.OnButtonClickListener {
                    // Only the left button triggers the delete request; the right button's handler
                    // does nothing here.
                    override fun onLeftClick(view: View) {
                        requestDeleteArticle()
                    }

                    override fun onRightClick(view: View) {
                    }
                })
                dialog.show()
            }
        }

        override fun onReportClick() {
            if (!isAdded || activity == null) {
                return
            }
            // The reason picked in the dialog goes to submitReport, which reports the current
            // articleBean.
            val dialog = RideBlogConfirmDialog(activity!!)
            dialog.setOnReasonSelectedListener(object : RideBlogConfirmDialog.OnReasonSelectedListener {
                override fun onReasonSelected(reason: String) {
                    submitReport(reason)
                }
            })
            dialog.show()
        }

        override fun onFollowClick() {
            if (activity != null && activity is ZoneMainActivity) {
                (activity as ZoneMainActivity).updateFollowState()
            }
        }

        // Branches on the articleType argument, not on contentType; any value other than "1" or
        // "2" does nothing.
        override fun onEditClick(articleType: String) {
            if (!isAdded || activity == null) {
                return
            }
            articleBean?.let {
                if (articleType == "1") {
                    Navigator.openVideoEditor(activity, it.id)
                } else if (articleType == "2") {
                    Navigator.openArticleEditor(activity, it.id)
                }
            }
        }
    }

    /**
     * 上传状态到服务器
     */
    private fun requestLikeState(articleBean: ZoneArticleBean) {
        // The loading dialog shown here is dismissed by either callback, unless the fragment has
        // been detached by then and the callback returns first.
        showLoadingDialog()
        RideBlogManager.likeArticle(articleBean.id, object : ResponseCallback<String>() {
            override fun onFailure(msg: String, status: Int) {
                if (!isAdded) {
                    return
                }
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (!isAdded) {
                    return
                }
                dismissLoading()
                var isLike = ""
                val likeCount: Int
                // The reply is parsed as a map: "islike" is stored through toString, and
                // "likecount" is applied only when it parses as an Int, so any other numeric type
                // leaves likeCount unchanged. An empty or unparsable map leaves the bean
                // untouched.
                val resultMap = JsonUtils.parseMap(result.getData())
                if (null != resultMap && !resultMap.isEmpty()) {
                    val isLikeObj = resultMap["islike"]
                    if (isLikeObj != null) {
                        isLike = isLikeObj.toString()
                    }
                    val countObj = resultMap["likecount"]
                    if (countObj is Int) {
                        likeCount = countObj
                        articleBean.likeCount = likeCount
                    }
                    // When the map has entries but no "islike" key, isLike becomes the empty
                    // string.
                    articleBean.isLike = isLike
                }

                val list = adapter.data
                // Looked up with equals; if the bean is no longer in the list, the whole list is
                // redrawn instead of a single row.
                val index = list.indexOf(articleBean)
                if (index != -1) {
                    adapter.notifyItemChanged(index)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun requestDeleteArticle() {
        articleBean?.let {
            showLoadingDialog()
            // The lambda captures the article as it was when the delete started, so a later tap
            // that changes articleBean does not change which row is removed.
            RideBlogManager.deleteArticle(it.id, object : ResponseCallback<String>() {
                override fun onFailure(msg: String, status: Int) {
                    if (!isAdded) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showText(msg)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (!isAdded) {
                        return
                    }
                    dismissLoading()

                    val list = adapter.data
                    val index = list.indexOf(it)
                    if (index != -1) {
                        list.removeAt(index)
                        adapter.notifyItemRemoved(index)
                        // The count drops by one only when the host is ZoneMainActivity, since
                        // updateTabCount casts the activity to it.
                        if (activity is ZoneMainActivity) {
                            setArticleCountValue(getArticleCount() - 1)
                            updateTabCount(getArticleCount())
                        }
                    }

                    // Checked even when the item was not found, so an already empty list still
                    // shows the empty layout.
                    if (list.size == 0) {
                        showEmptyViewContent()
                    }
                }
            })
        }
    }

    /**
     * 更新Tab页数量
     */
    private fun updateTabCount(count: Int) {
        // contentType "2" updates tab 1 and any other value updates tab 2. The cast requires the
        // host to be ZoneMainActivity.
        val position = if (contentType == "2") 1 else 2
        (activity as ZoneMainActivity).updateTabText(position, count)
    }

    private fun loadArticles() {
        // refresh and onLoadMore both end up here; the current lastArticleId decides which page
        // comes back.
        RideBlogManager.getArticleList(uid, lastArticleId, pageSize, contentType, object : ResponseCallback<String>() {
            override fun onFailure(msg: String, status: Int) {
                if (!isAdded) {
                    return
                }
                ToastUtils.showText(msg)
                // Marks the load-more footer as failed so that it can be retried; on a failed
                // first page the list stays as it was.
                adapter.loadMoreModule
                    .loadMoreFail()
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (!isAdded) {
                    return
                }

                // The data is JSON with an "items" array and a "count" total; empty data is
                // treated as an empty page.
                val resultStr = result.getData()
                val beans: ArrayList<ZoneArticleBean> = ArrayList()
                if (!TextUtils.isEmpty(resultStr)) {
                    val items = JsonUtils.parseList(
                        resultStr,
                        "items",
                        ZoneArticleBean::class.java
                    )
                    // 更新总文章数
                    val articleCount = JsonUtils.getInt(resultStr, "count", 0)
                    // The tab text changes only when the total differs, for example from the
                    // initial -1 to 7.
                    if (articleCount != getArticleCount()) {
                        setArticleCountValue(articleCount)
                        updateTabCount(articleCount)
                    }
                    if (items != null) {
                        beans.addAll(items)
                    }
                }

                // For example, 10 items keep load-more on and 9 turn it off; a final page of
                // exactly 10 leads to one more request that returns nothing.
                adapter.loadMoreModule.isEnableLoadMore = beans.size >= pageSize

                // An empty cursor means a first page that replaces the list; otherwise the footer
                // is finished before the new items are appended.
                if (TextUtils.isEmpty(lastArticleId)) {
                    adapter.setItems(beans)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    adapter.addItems(beans)
                }
                if (beans.isNotEmpty()) {
                    lastArticleId = beans[beans.size - 1].id
                }
                // The empty state is judged on the whole adapter list, and the content is switched
                // back only if the empty layout is currently visible.
                if (adapter.data.isEmpty()) {
                    // 显示空数据布局
                    showEmptyViewContent()
                } else if (emptyView != null && emptyView!!.visibility == View.VISIBLE) {
                    // 显示内容
                    showContent()
                }
            }
        })
    }

    /*** 创建文章 */
    private fun openCreateBlog() {
        // An empty id opens the editor for a new video or article, following the same contentType
        // split as onItemClick.
        activity?.let {
            if (contentType == "1") {
                Navigator.openVideoEditor(it, "")
            } else {
                Navigator.openArticleEditor(it, "")
            }
        }
    }

    /**举报*/
    private fun submitReport(reason: String) {
        articleBean?.let {
            // The loading text is shown before the request, and both callbacks close it again
            // unless the fragment has been detached.
            showLoading(resources.getString(R.string.E_373_L), true)
            RideBlogManager.reportArticle(it.id, reason, object : ResponseCallback<String>() {
                override fun onFailure(msg: String, status: Int) {
                    if (!isAdded) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showFailure(R.string.E_375_L)
                }

                override fun onSuccess(result: ApiResult<String>) {
                    if (!isAdded) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showSuccess(R.string.E_374_L)
                }
            })
        }
    }

    /**
     * 显示空布局
     */
    private fun showEmptyViewContent() {
        if (!isAdded) {
            return
        }

        if (recyclerView != null) {
            // The list is hidden so that the empty layout replaces it rather than sitting beside
            // it.
            recyclerView!!.visibility = View.GONE
        }

        // Inflation and text setup happen once only, so isOwnArticles and contentType at that
        // first call decide the content; later calls only make it visible.
        if (emptyView == null && emptyStub != null) {
            // 加载空布局
            emptyView = emptyStub!!.inflate()
            emptyTitleTv = emptyView!!.findViewById(R.id.adapterEmptyTitleTv)
            emptyDescTv = emptyView!!.findViewById(R.id.adapterEmptyDescTv)
            // For the user's own list, the description is shown and a create button is inflated
            // from a nested stub with its score text hidden. For other users, the description is
            // made INVISIBLE, which keeps its space.
            if (isOwnArticles) {
                // 显示自己的文章
                if (emptyDescTv != null) {
                    emptyDescTv!!.visibility = View.VISIBLE
                }
                // The !! requires the empty layout to contain this nested stub.
                val emptyBtnStub: ViewStub? = emptyView!!.findViewById(R.id.adapterCreateRideBlogViewStub)
                val emptyBtnView: View = emptyBtnStub!!.inflate()
                createBlogTv = emptyBtnView.findViewById(R.id.createRideBlogTv)
                val scoreTv = emptyBtnView.findViewById<TextView>(R.id.createRideBlogScoreTv)
                scoreTv.visibility = View.GONE
                emptyBtnView.setOnClickListener { openCreateBlog() }
            } else if (emptyDescTv != null) {
                emptyDescTv!!.visibility = View.INVISIBLE
            }
            if (contentType == "1") {
                emptyTitleTv?.text = getString(R.string.Text_1029_L)
                emptyDescTv?.text =  getString(R.string.Text_1030_L)
                createBlogTv?.text =  getString(R.string.Text_1013_L)
            } else {
                emptyTitleTv?.text =  getString(R.string.Text_1031_L)
                emptyDescTv?.text =   getString(R.string.Text_1032_L)
                createBlogTv?.text =  getString(R.string.Text_1014_L)
            }
        }
        if (emptyView != null) {
            emptyView!!.visibility = View.VISIBLE
        }
    }

    /**
     * 先弹出更多菜单弹窗
     */
    private fun showMoreMenu() {
        if (!isAdded) {
            return
        }
        if (null == articleBean) {
            return
        }

        // Built with requireActivity, which is why isAdded is checked first.
        if (moreDialog == null) {
            moreDialog = ShareMenuDialog(requireActivity())
        }
        moreDialog?.also {
            val activity = activity
            // The listener, article info, block state and follow state are all reapplied on every
            // open, but the menu shows only under ZoneMainActivity.
            if (activity is ZoneMainActivity) {
                val userInfo = (activity as ZoneMainActivity).getUserInfo()
                it.setArticleInfo(contentType, isOwnArticles, "")
                it.setBlockState(userInfo?.isBlock == true, userInfo?.isBlock == true)
                it.setShareMenuListener(moreMenuListener)
                // 获取关注的状态
                it.setFollowState((activity as ZoneMainActivity).getFollowState())
                it.show()
            }
        }
    }

    fun getArticleCount(): Int {
        return articleCount
    }

    /**
     * Also called from the delete path, where the new value is the old count minus one.
     */
    fun setArticleCountValue(newArticleCount: Int) {
        articleCount = newArticleCount
    }

    /**
     * Undoes what initListeners attaches.
     */
    override fun releaseListeners() {
        // Detaching both listeners stops the adapter from calling back into this fragment after
        // release.
        super.releaseListeners()
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        adapter.setItemCallBack(null)
    }

    private fun showContent() {
        if (emptyView != null) {
            emptyView!!.visibility = View.GONE
        }
        if (recyclerView != null) {
            recyclerView!!.visibility = View.VISIBLE
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // Reads contentType to tell the adapter whether the list holds videos, so contentType must
        // already be set when this runs.
        adapter = ZoneArticleAdapter(ThemeManager.getInstance().isDarkMode(), contentType == "1")

        recyclerView = view.findViewById(R.id.recyclerView)
        emptyStub = view.findViewById(R.id.emptyStub)

        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = adapter
    }

    /**
     * Finds the first item whose id matches the event and returns true if the event changed the
     * list. propType 1 sets isLike "1" and adds one like, for example 4 to 5; propType 2 sets "0"
     * and subtracts one; propType 6 or 8 removes the item. Other types, or an unknown id, return
     * false.
     */
    fun onArticleEvent(event: ArticlePropEvent): Boolean {
        if (!isAdded) {
            return false
        }

        var index = -1
        val id = event.articleId
        var itemBean: ZoneArticleBean? = null
        val list = adapter.data
        for (i in list.indices) {
            // The cast requires every adapter item to be a ZoneArticleBean.
            val bean = list[i] as ZoneArticleBean
            if (bean.id == id) {
                itemBean = bean
                index = i
                break
            }
        }

        if (itemBean == null) {
            return false
        }

        if (event.propType == 1) {
            // 点赞
            itemBean.isLike = "1"
            itemBean.likeCount = itemBean.likeCount + 1

            adapter.notifyItemChanged(index)
            return true
        } else if (event.propType == 2) {
            // 取消点赞
            itemBean.isLike = "0"
            itemBean.likeCount = itemBean.likeCount - 1

            adapter.notifyItemChanged(index)

            return true
        } else if (event.propType == 6 || event.propType == 8) {
            // 删除
            list.remove(itemBean)
            adapter.notifyItemRemoved(index)

            if (list.size == 0) {
                showEmptyViewContent()
            }

            // The local total always drops by one, but the tab and the host's total refresh only
            // under ZoneMainActivity.
            articleCount--
            if (activity is ZoneMainActivity) {
                updateTabCount(articleCount)

                // 所有文章刷新总文章数
                (activity as ZoneMainActivity).onArticleCountChanged()
            }
            return true
        }
        return false
    }

    /**
     * 刷新视频和文章内容
     */
    fun refreshArticles() {
        // Public entry point for the host to reload from the first page.
        refresh()
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // 获取用户id
        uid = arguments.getString("id", "")!!

        // 内容类型
        contentType = arguments.getString("contentType", "2")!!

        // The list counts as the user's own when uid equals the signed-in user's id; this decides
        // the empty-layout button and the menu options.
        isOwnArticles = uid == UserManager.getInstance().getUserId()
    }

    /** The first page loads once the view is made. */
    override fun initData() {
        super.initData()
        refresh()
    }

    private fun refresh() {

        // Clearing the cursor makes loadArticles replace the list instead of appending to it.
        lastArticleId = ""

        loadArticles()
    }

    override fun initListeners() {
        super.initListeners()
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setItemCallBack(articleItemListener)
    }

    /**
     * Saves the same keys that newInstance puts into the arguments.
     */
    override fun saveExtraState(outState: Bundle) {
        super.saveExtraState(outState)
        outState.putString("id", uid)
        outState.putString("contentType", contentType)
    }

    override fun getLayoutId(): Int {
        return R.layout.zone_article_fragment
    }

    override fun onLoadMore() {
        // Continues from the current lastArticleId, so each call asks for the page after the last
        // loaded item.
        loadArticles()
    }
}
