/*
 * Shows a pull-to-refresh, load-more list of ZoneDynamicBean entries fetched from
 * DynamicRepository, and lets the user change an entry's follow state, delete an entry or open the
 * related user's home page. initData shows the loading dialog and starts a refresh. Refresh and
 * load-more both go through loadFansPage, which sends the lastId cursor and replaces or appends
 * adapter data when the response arrives. lastId and pageIndex are shared paging state between
 * requests and their callbacks. Listeners are attached in setEventListener and cleared in
 * removeEventListener.
 */
package com.vallaren.cloud.modules.message

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener as k
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.manager.DynamicRepository
import com.vallaren.cloud.manager.StatisticsReporter
import com.vallaren.cloud.modules.message.adapter.MessageNewFansAdapter
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.view.refresh.SwipeRefreshLayout
import java.text.MessageFormat

class MessageNewFansActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener, k {


    private lateinit var freshLayout: SwipeRefreshLayout

    /**
     * The adapter is built once with the theme mode read at construction, so a later theme change
     * does not reach it.
     */
    private val adapter = MessageNewFansAdapter(ThemeManager.getInstance().isLightMode())
    /**
     * Paging cursor: the id of the last item loaded, sent with the next request; it is cleared on
     * refresh so the first page is fetched again.
     */
    private var lastId = ""
    /**
     * Used only as a flag: 0 means refresh (replace the list) and 1 means load more (append to
     * it).
     */
    private var pageIndex = 0

    override fun getContentViewResId(): Int {
        // Runs before the base class inflates the returned layout.
        beforeSetContentView()
        return R.layout.message_new_fans_activity
    }

    override fun initViews() {
        super.initViews()
        val rootContentView = findViewById<View>(R.id.rootContentView)
        freshLayout = rootContentView.findViewById(R.id.freshLayout)
        val recyclerView = freshLayout.findViewById<RecyclerView>(R.id.loadMoreRcv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        rootContentView.setBackgroundColor(if (ThemeManager.getInstance().isLightMode()) ViewUtils.getColor(this, R.color.app_bg_light) else ViewUtils.getColor(this, R.color.app_bg_dark))
    }

    override fun getRootContentView(): View? {
        return findViewById(R.id.rootContentView)
    }

    override fun setEventListener() {
        super.setEventListener()
        freshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setOnFansItemClickListener(adapterListener)
    }

    override fun removeEventListener() {
        super.removeEventListener()
        freshLayout.setOnRefreshListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        adapter.setOnFansItemClickListener(null)
    }

    override fun initData() {
        super.initData()
        // The dialog is closed by the loadFansPage callbacks on both success and error.
        showLoadingDialog()
        onSwipeRefresh()
    }

    override fun getTitleBarText() = getString(R.string.Text_1025_L)

    override fun onSwipeRefresh() {
        lastId = ""
        pageIndex = 0
        loadFansPage()
    }

    override fun onLoadMore() {
        // lastId is kept here, so the request continues after the last item already shown.
        pageIndex = 1
        loadFansPage()
    }

    override fun showEmptyView(emptyIcon: Int, emptyMsg: String?) {
        super.showEmptyView(emptyIcon, emptyMsg)
        if (ThemeManager.getInstance().isDarkMode()) {
            emptyTextView?.setTextColor(ViewUtils.getColor(applicationContext, R.color.d_gray_100))
        }
    }


    /**
     * 获取数据
     */
    private fun loadFansPage() {
        // The mode is copied when the request is sent, so the callback still knows whether to stop
        // the refresh spinner or end load-more even if pageIndex changes while the request is
        // running.
        val page = pageIndex
        val callback = object : ResponseCallback<List<ZoneDynamicBean>>() {
            override fun onError(msg: String, status: Int) {
                // Skips UI work if the activity is closing by the time the response arrives.
                if (isFinishing) return
                dismissLoading()
                if (page == 0) freshLayout.stopRefresh() else adapter.loadMoreModule.loadMoreFail()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<List<ZoneDynamicBean>>) {
                if (isFinishing) return
                dismissLoading()
                val list = result.data
                if (page == 0) freshLayout.stopRefresh() else adapter.loadMoreModule.loadMoreComplete()
                if (list != null) {
                    if (page == 0) {
                        adapter.replaceItems(list)
                    } else {
                        adapter.appendItems(list)
                    }
                    // A full page of 20 items enables load-more; for example, a reply of 13 items
                    // disables it because the end has been reached.
                    adapter.loadMoreModule.isEnableLoadMore = list.size >= 20
                    if (list.isNotEmpty()) {
                        // Moves the cursor forward only when items arrived; an empty page keeps
                        // the previous lastId.
                        lastId = list[list.size - 1].id
                    }
                } else {
                    adapter.loadMoreModule.isEnableLoadMore = false
                }
                // Checks the adapter's whole data after merging, so an empty load-more page does
                // not hide items that are already shown.
                if (adapter.data.isEmpty()) showEmptyView(R.mipmap.icon_no_device, getString(R.string.PN_143)) else hideEmptyView()
            }
        }
        // Asks for 20 items after lastId, matching the page-size check in onSuccess.
        DynamicRepository.getDynamicList(lastId, 20, 3, callback)
    }

    /**
     * The new follow state comes from the server result, not from the follow argument.
     */
    private fun followUser(dynamic: ZoneDynamicBean, follow: Boolean) {
        showLoadingDialog()
        StatisticsReporter.changeFollowState(dynamic.opuserid, object : ResponseCallback<Int>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                ToastUtils.show(msg)
                dismissLoading()
            }

            override fun onSuccess(result: ApiResult<Int>) {
                if (isFinishing) return
                dismissLoading()
                val followState = result.data
                if (followState != null && (followState >= 0 || followState <= 2)) {
                    dynamic.isfollow = followState
                    // The item is found by indexOf on the current data, because the list may have
                    // changed since the click; if it is no longer there, nothing is redrawn.
                    val pos = adapter.data.indexOf(dynamic)
                    if (pos >= 0) adapter.notifyItemChanged(pos)
                }
            }
        })
    }

    /**
     * 删除某条动态
     */
    private fun deleteDynamic(dynamic: ZoneDynamicBean) {
        showLoadingDialog()
        DynamicRepository.deleteDynamic(dynamic.id, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                // After removal, an empty list shows the empty view; otherwise the current view is
                // left as it is.
                adapter.remove(dynamic)
                if (adapter.data.size == 0) {
                    showEmptyView(R.mipmap.icon_no_device, getString(R.string.PN_143))
                }
            }
        })
    }


    private fun showDeleteConfirm(dynamic: ZoneDynamicBean) {
        val deleteDialog = ConfirmDialog(this)
        deleteDialog.setTitleVisibility(View.GONE)
        // Uses a fallback string in the message when the entry has no user name.
        val msgStr = MessageFormat.format(getString(R.string.E_317_L), if (TextUtils.isEmpty(dynamic.opusername)) resources.getString(R.string.B26_Title_02_36) else dynamic.opusername)
        deleteDialog.setMessage(msgStr)
        deleteDialog.setLeftButtonText(R.string.BT_01)
        deleteDialog.setRightButtonText(R.string.BT_02)
        deleteDialog.setCancelableByUser(false)
        deleteDialog.setButtonListener(object : BaseDialog2.DialogButtonListener {
            override fun onRightButtonClick(rightBtn: View?) {
            }

            override fun onLeftButtonClick(leftBtn: View?) {
                // Only the left button acts; the right button closes the dialog and changes
                // nothing.
                followUser(dynamic, false)
            }
        })
        deleteDialog.show()
    }

    private var adapterListener = object : MessageNewFansAdapter.OnFansItemClickListener {
        /**
         * 点击关注图标的回调
         * @param position 位置
         */
        override fun onFollowClick(position: Int) {
            if (ViewUtils.isFastClick()) return
            if (isFinishing) return
            // This handler, like onFollowTextClick and onHeadClick, reads adapter.data[position]
            // without a range check, unlike onDeleteClick.
            val dynamic = adapter.data[position]
            followUser(dynamic, true)
        }

        override fun onFollowTextClick(position: Int) {
            if (ViewUtils.isFastClick()) return
            if (isFinishing) return
            val dynamic = adapter.data[position]
            showDeleteConfirm(dynamic)
        }

        /**
         * 点击删除图标的回调
         */
        override fun onDeleteClick(position: Int) {
            if (ViewUtils.isFastClick()) return
            // Drops a position that is out of range, for example a stale position after the list
            // has changed.
            if (position < 0 || position >= adapter.data.size) {
                return
            }
            val dynamic = adapter.data[position]
            deleteDynamic(dynamic)
        }

        override fun onHeadClick(position: Int) {
            if (ViewUtils.isFastClick()) return
            if (isFinishing) return
            val dynamic = adapter.data[position]
            Navigator.toUserHomePage(this@MessageNewFansActivity, dynamic.opuserid)
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Navigator.createIntent(context, MessageNewFansActivity::class.java))
        }
    }

}
