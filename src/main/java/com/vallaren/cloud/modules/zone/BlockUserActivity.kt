/*
 * Lists blocked users page by page with pull-to-refresh and load-more, and opens a user's zone
 * when a row is tapped. Paging uses lastId as a cursor: onSwipeRefresh resets it to an empty
 * string, and loadBlockUsers sends it along with pageSize. When a response arrives, an empty
 * lastId marks the call as a refresh, so its items replace the list and the refresh indicator
 * stops. Otherwise the items are appended and the load-more footer is completed. loadInitialData
 * shows a loading dialog and triggers the first refresh, and whichever callback runs dismisses it.
 */
package com.vallaren.cloud.modules.zone

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.imageurl.StatisticsReporter
import com.vallaren.cloud.modules.zone.adapter.BlockUserAdapter
import com.vallaren.cloud.modules.zone.bean.BlockUserBean
import com.vallaren.cloud.util.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.view.refresh.SwipeRefreshLayout

class BlockUserActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private val adapter: BlockUserAdapter
    private val pageSize = 10
    private var lastId = ""
    /**
     * Assigned in initViews. addListeners, releaseListeners and the response callbacks all touch
     * it, so they must run after initViews, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Read once when the activity object is created; the adapter and all later styling use this
     * value, so a theme change while the page exists is not applied.
     */
    private val darkMode: Boolean

    init {
        this.darkMode = ThemeManager.getInstance().isDarkMode()
        this.adapter = BlockUserAdapter(darkMode)
    }

    private fun loadBlockUsers() {
        StatisticsReporter.getBlockUserList(
            this.lastId,
            this.pageSize,
            object : ResponseCallback<List<BlockUserBean>>() {
                override fun onError(msg: String, status: Int) {
                    // Skips all view work once the activity is finishing.
                    if (this@BlockUserActivity.isFinishing()) {
                        return
                    }
                    if (this@BlockUserActivity.isLoadingDialogShowing()) {
                        this@BlockUserActivity.dismissLoading()
                    }
                    // A still-empty cursor means this request was a refresh, so the
                    // pull-to-refresh indicator stops; otherwise the load-more footer is marked as
                    // failed.
                    if (lastId == "") {
                        refreshLayout.stopRefresh()
                    } else {
                        adapter.loadMoreModule.loadMoreFail()
                    }
                    // Chooses the content or empty view from the data already in the adapter, so
                    // earlier pages stay visible after a failed load-more.
                    if (adapter.data.size > 0) {
                        showContentView()
                    } else {
                        showEmptyState()
                    }
                    ToastUtils.showToast(msg)
                }

                override fun onSuccess(result: ApiResult<List<BlockUserBean>>) {
                    if (this@BlockUserActivity.isFinishing()) {
                        return
                    }
                    if (this@BlockUserActivity.isLoadingDialogShowing()) {
                        this@BlockUserActivity.dismissLoading()
                    }
                    val items = result.getData()
                    if (lastId == "") {
                        refreshLayout.stopRefresh()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    // A null or empty page turns load-more off and leaves the adapter's data
                    // unchanged.
                    if (items == null || items.isEmpty()) {
                        adapter.loadMoreModule.isEnableLoadMore = false
                    } else {
                        if (lastId == "") {
                            adapter.setItems(items)
                        } else {
                            adapter.addItems(items)
                        }
                        // The last item's id becomes the cursor for the next page. Load-more stays
                        // on only after a full page: 10 items keep it on, while 7 turn it off.
                        lastId = items[items.size - 1]!!.id
                        adapter.loadMoreModule.isEnableLoadMore = items.size >= pageSize
                    }
                    if (adapter.data.size > 0) {
                        showContentView()
                    } else {
                        showEmptyState()
                    }
                }
            })
    }

    private fun onBlockUserItemClick(
        activity: BlockUserActivity,
        baseAdapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        // position indexes adapter.data directly.
        val user = activity.adapter.data[position]
        val userId = user.userId
        Navigator.startUserZone(view.context, userId)
    }

    private fun showEmptyState() {
        // In dark mode the empty message is recolored, but only when the base class provides an
        // empty text view.
        showEmptyView(R.mipmap.icon_no_device, getString(R.string.PN_143))
        if (darkMode) {
            val emptyText = this.emptyTextView
            emptyText?.setTextColor(ViewUtils.getColor(this.getApplicationContext(), R.color.d_gray_100))
        }
    }

    protected override fun releaseListeners() {
        super.releaseListeners()
        this.refreshLayout.setOnRefreshListener(null)
        this.adapter.loadMoreModule.setOnLoadMoreListener(null)
    }

    protected override fun getLayoutId(): Int {
        this.beforeSetContentView()
        return R.layout.block_user_activity
    }

    protected override fun getStateTargetView(): View? {
        return this.findViewById(R.id.freshLayout)
    }

    protected override fun getTitleText(): String {
        return getString(R.string.Text_1115_L)
    }

    protected override fun initViews() {
        super.initViews()
        val rootView = this.findViewById<View>(R.id.rootContentView)
        this.refreshLayout = rootView.findViewById(R.id.freshLayout)
        val recycleView: RecyclerView = rootView.findViewById(R.id.recyclerView)
        recycleView.setLayoutManager(LinearLayoutManager(this))
        recycleView.setHasFixedSize(true)
        recycleView.setAdapter(adapter)
        if (this.darkMode) {
            rootView.setBackgroundColor(
                ViewUtils.getColor(
                    this.getApplicationContext(),
                    R.color.app_bg_dark
                )
            )
        }

        adapter.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>?, baseAdapterView: View?, position: Int ->
            this@BlockUserActivity.onBlockUserItemClick(
                this@BlockUserActivity, baseAdapter, baseAdapterView!!, position
            )
        }
    }

    protected override fun onLeftIconClick(leftIcon: View?) {
        onBackPressed()
    }

    protected override fun loadInitialData() {
        super.loadInitialData()
        // The dialog opened here is closed by whichever response callback finds it showing.
        this.showLoadingDialog()
        this.onSwipeRefresh()
    }

    protected override fun addListeners() {
        super.addListeners()
        this.refreshLayout.setOnRefreshListener(this)
        this.adapter.loadMoreModule.setOnLoadMoreListener(this)
    }

    override fun onLoadMore() {
        loadBlockUsers()
    }

    override fun onSwipeRefresh() {
        // Resetting the cursor makes the next request fetch the first page and replace the list.
        this.lastId = ""
        loadBlockUsers()
    }

    companion object {
        /**
         * 打开屏蔽用户列表页
         *
         * @param activity 当前页面
         */
        fun start(activity: Activity) {
            val intent = Intent(
                activity, BlockUserActivity::class.java
            )
            activity.startActivity(intent)
        }
    }
}
