/*
 * Loads the list from getBlockUserList 20 rows at a time into BlockUserAdapter. Pull-to-refresh
 * reloads from page 1, and load-more fetches the next page. The page field is the next page to
 * request; loadBlockUsers snapshots it, and the callback uses that snapshot to choose between
 * ending the refresh or the load-more footer, and between replacing or appending rows. Responses
 * whose page no longer matches are dropped, and page advances only after an accepted success.
 * freshLayout is assigned in initViews, so initViews must run before listener registration or any
 * callback.
 */
package com.vallaren.cloud.modules.community.myself

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import toast.ToastUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.modules.community.myself.adapter.BlockUserAdapter
import com.vallaren.cloud.modules.community.myself.bean.BlockNewUserBean
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.view.refresh.SwipeRefreshLayout
import http.HttpResult
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import api.ActivitiesApi
import config.AppConfig

/**
 * 屏蔽用户页面
 */
class BlockUserActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener,
    StatisticsPage {

    private lateinit var freshLayout: SwipeRefreshLayout
    /**
     * Next page to request; for example, after page 1 succeeds it becomes 2, and a refresh resets
     * it to 1.
     */
    private var page = FIRST_PAGE
    private val pageSize = 20
    private val darkMode = AppConfig.getInstance().isDarkMode()

    /**
     * Built during field initialization, so darkMode above must already be set.
     */
    private val adapter = BlockUserAdapter(darkMode)

    override fun getLayoutId(): Int {
        return R.layout.bbs_block_user_activity
    }

    override fun getLoadingView(): View? {
        return findViewById(R.id.freshLayout)
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1115_L)
    }

    /**
     * Requests whatever page the last accepted success left in page, so a failed page is requested
     * again.
     */
    override fun onLoadMore() {
        loadBlockUsers()
    }

    override fun onSwipeRefresh() {
        // Reset first so the response counts as page 1 and replaces the rows instead of appending
        // to them.
        page = FIRST_PAGE
        loadBlockUsers()
    }

    /**
     * 初始化view
     */
    override fun initViews() {
        super.initViews()
        val rootView = findViewById<View>(R.id.rootContentView)
        freshLayout = rootView.findViewById(R.id.freshLayout)
        val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        if (darkMode) {
            rootView.setBackgroundColor(ColorUtils.getColor(applicationContext, R.color.app_bg_dark))
        }

        // The position indexes adapter.data directly to find the tapped user.
        adapter.setOnItemClickListener { _, v, position ->
            val item = adapter.data[position]
            IntentUtils.startUserPage(v.getContext(), item.user_id)
        }
    }

    /**
     * 页面事件监听
     */
    override fun registerListeners() {
        super.registerListeners()
        freshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
        // Cleared so refresh and load-more events stop calling into this activity.
        freshLayout.setOnRefreshListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
    }


    override fun onLeftClick(v: View?) {
        onBackPressed()
    }

    /**
     *
     * 进入页面加载数据
     */
    override fun loadFirstPage() {
        super.loadFirstPage()
        showLoadingDialog()
        onSwipeRefresh()
    }

    companion object {
        private const val FIRST_PAGE = 1
        fun start(context: Context) {
            context.startActivity(
                IntentUtils.createIntent(context, BlockUserActivity::class.java)
            )
        }
    }

    /**
     * 加载屏蔽用户
     */
    private fun loadBlockUsers() {
        // Snapshot compared with page when the response arrives, since a refresh may reset page in
        // the meantime.
        val requestPage = page
        ActivitiesApi.getInstance().getBlockUserList(
            requestPage, pageSize,
            object : HttpCallback<BlockNewUserBean>() {
                override fun onFailure(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    if (isLoadingDialogShowing) {
                        dismissLoading()
                    }
                    // Stops whichever indicator started this request: the pull-to-refresh for page
                    // 1, the load-more footer otherwise.
                    if (requestPage == FIRST_PAGE) {
                        freshLayout.finishRefresh()
                    } else {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                    // Rows already loaded stay visible after a failure; the empty view appears
                    // only when there are none.
                    if (adapter.data.size > 0) {
                        hideEmptyView()
                    } else {
                        showEmptyState()
                    }
                    ToastUtils.showToast(msg)
                }

                override fun onSuccess(result: HttpResult<BlockNewUserBean>) {
                    if (isFinishing) {
                        return
                    }
                    if (isLoadingDialogShowing) {
                        dismissLoading()
                    }
                    // A response for a page other than the one now expected is out of date.
                    if (requestPage != page) {
                        // Ends the footer without touching the rows or page.
                        adapter.loadMoreModule.loadMoreComplete()
                        return
                    }
                    val data = result.getData()
                    if (requestPage == FIRST_PAGE) {
                        freshLayout.finishRefresh()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    if (data == null) {
                        // With no data, the rows are left as they are and load-more is switched
                        // off.
                        adapter.loadMoreModule.isEnableLoadMore = false
                    } else {
                        if (requestPage == FIRST_PAGE) {
                            adapter.setData(data.items)
                        } else {
                            adapter.addData(data.items)
                        }
                        // For example, with count 45, load-more stays enabled after pages 1 and 2
                        // (20 and 40 rows) and is disabled once page 3 brings the total to 45.
                        adapter.loadMoreModule.isEnableLoadMore = adapter.data.size < data.count
                    }
                    if (adapter.data.size > 0) {
                        hideEmptyView()
                    } else {
                        showEmptyState()
                    }
                    // Derived from requestPage, which equals page here because of the stale check
                    // above.
                    page = requestPage + 1
                }
            })
    }

    /**
     * 显示空界面
     */
    private fun showEmptyState() {
        showEmptyView(
            R.mipmap.ic_search_empty,
            getString(R.string.PN_143)
        )
        if (darkMode) {
            // In dark mode the empty text is recolored; nothing happens if emptyTextView is null.
            emptyTextView?.setTextColor(ColorUtils.getColor(applicationContext, R.color.d_gray_100))
        }
    }

}
