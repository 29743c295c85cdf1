/*
 * Shows one kind of message feed (praise, comment or system), chosen by the "from" string that
 * start() puts in the launch bundle and that is saved and restored under the same key. Items load
 * in pages keyed by the id of the last item shown. Swipe-refresh clears that cursor to fetch the
 * first page again, and load-more reuses it to append. Together, lastId and loadedId let a failed
 * or empty load leave the cursor where the shown list ends. Deleting an item calls the repository
 * behind a loading dialog and drops the item from the adapter on success.
 */
package com.vallaren.cloud.modules.message

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.DeleteCallback
import config.ThemeManager
import com.vallaren.cloud.databinding.MessageDynamicActivityBinding
import com.vallaren.cloud.manager.DynamicRepository
import com.vallaren.cloud.modules.message.adapter.MessageDynamicAdapter
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
import com.view.refresh.SwipeRefreshLayout

class MessageDynamicActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener {

    companion object {
        const val fromComment = "comment"
        const val fromPraise = "praise"
        const val fromSystem = "system"
        fun start(context: Context, from: String) {
            val bundle = Bundle()
            bundle.putString("from", from)
            context.startActivity(
                Navigator.buildIntent(context, MessageDynamicActivity::class.java, bundle)
            )
        }
    }

    private lateinit var viewBinding: MessageDynamicActivityBinding
    /**
     * Read once when the activity is constructed; the adapter, setupRecyclerView and showEmptyView
     * all use this value.
     */
    private val darkMode = ThemeManager.getInstance().isDarkMode
    private val adapter = MessageDynamicAdapter(darkMode)
    private var lastId = ""//上一个帖子的id
    /** Cursor that matches the pages shown; restored when a load brings no items. */
    private var loadedId = ""
    /**
     * A page of at least this many items keeps load-more enabled; a shorter page marks the end of
     * the feed.
     */
    private val pageSize = 20
    private var fromType: String = ""

    override fun createContentView(): View {
        onPreCreateContentView()
        viewBinding = MessageDynamicActivityBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("from", fromType)
    }

    override fun getStateTargetView(): View {
        return viewBinding.refreshLayout
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setSource(fromType)
        viewBinding.recyclerView.adapter = adapter

        if (darkMode) {
            viewBinding.contentViewLayout.setBackgroundColor(
                ViewUtils.getColor(
                    this,
                    R.color.app_bg_dark
                )
            )
        }
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        fromType = bundle.getString("from", "")
    }

    /**
     * An unknown or empty fromType yields an empty title.
     */
    override fun getTitleText(): String {
        when (fromType) {
            fromPraise -> {
                return getString(R.string.Text_1023_L)
            }
            fromComment -> {
                return getString(R.string.Text_1024_L)
            }
            fromSystem -> {
                return getString(R.string.Text_1026_L)
            }
            else -> {
                return ""
            }
        }
    }

    override fun startRefreshing() {
        super.startRefreshing()
        viewBinding.refreshLayout.setRefresh(true)
    }

    override fun bindListeners() {
        super.bindListeners()
        viewBinding.refreshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setDeleteListener(object : DeleteCallback<ZoneDynamicBean> {
            override fun onResult(data: ZoneDynamicBean) {
                // When ViewUtils.isFastClick() reports true, the tap is ignored and no delete
                // request is sent.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                deleteDynamic(data)
            }
        })
    }

    override fun onSwipeRefresh() {
        // Clearing the cursor makes the next load treat its response as the first page, so the
        // list is replaced rather than appended to.
        lastId = ""
        loadDynamics()
    }

    override fun onLoadMore() {
        loadDynamics()
    }

    override fun unbindListeners() {
        super.unbindListeners()
        viewBinding.refreshLayout.setOnRefreshListener(null)
        adapter.setDeleteListener(null)
        adapter.loadMoreModule.setOnLoadMoreListener(null)
    }

    /**
     * 加载帖子数据
     */
    private fun loadDynamics() {
        // Read when the request starts, so a refresh started meanwhile cannot turn this page into one.
        val isFirstPage = lastId == ""
        val callBack = object : ResponseCallback<Any>() {
            override fun onFailure(message: String, state: Int) {
                if (isFinishing) {
                    return
                }
                // Only the indicator that belongs to this request is stopped: the refresh spinner
                // for a first page, the load-more footer otherwise.
                if (isFirstPage) {
                    viewBinding.refreshLayout.stopRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // Rolls the cursor back to the last page actually shown, so the next load-more
                // asks for the same page again.
                lastId = loadedId
                ToastUtils.showToast(message)
            }

            override fun onSuccess(result: ApiResult<Any>) {
                if (isFinishing) {
                    return
                }
                if (isFirstPage) {
                    viewBinding.refreshLayout.stopRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                val list = result.data as List<ZoneDynamicBean>?
                if (list != null && list.isNotEmpty()) {
                    if (isFirstPage) {
                        adapter.setData(list);
                    } else {
                        adapter.addData(list)
                    }
                    lastId = list[list.size - 1].id
                    loadedId = lastId
                }
                // After a null or empty list this restores the cursor; after a non-empty list the
                // two are already equal.
                lastId = loadedId
                // The empty view depends on the whole adapter, not on this response, so an empty
                // later page keeps the existing items visible.
                if (adapter.data.isEmpty()) {
                    val description: String = getString(R.string.PN_143)
                    showEmptyView(R.mipmap.icon_no_device, description)
                } else {
                    hideEmptyView()
                }
                adapter.loadMoreModule.isEnableLoadMore = list != null && list.size >= pageSize
            }
        }

        // Maps the source to the server's message type id; an unrecognized source is requested as
        // praise (1).
        val typeId = when (fromType) {
            fromPraise -> {
                //收到的赞
                1
            }
            fromComment -> {
                //收到的评论
                2
            }
            fromSystem -> {
                //系统
                4
            }
            else -> {
                1
            }
        }

        // The count sent here is the literal 20, the same number pageSize holds for the load-more
        // check.
        DynamicRepository.getMessageDynamics(lastId, 20, typeId, callBack)
    }

    /**
     * 删除帖子
     */
    private fun deleteDynamic(data: ZoneDynamicBean) {
        showLoadingDialog()
        DynamicRepository.deleteDynamic(data.id, object : ResponseCallback<String>() {
            override fun onFailure(message: String, state: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()

                ToastUtils.showToast(message)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // Only the deleted item leaves the list and nothing is reloaded, so lastId and
                // loadedId keep their values.
                adapter.remove(data)
                if (adapter.data.size == 0) {
                    val description: String = getString(R.string.PN_143)
                    showEmptyView(R.mipmap.icon_no_device, description)
                }
            }
        })
    }


    override fun showEmptyView(emptyIcon: Int, emptyMsg: String?) {
        super.showEmptyView(emptyIcon, emptyMsg)

        // Runs after the base implementation, so in dark mode the empty text gets the dark gray
        // color; in light mode the base styling is left untouched.
        if (darkMode) {
            if (emptyTextView != null) {
                emptyTextView?.setTextColor(
                    ViewUtils.getColor(
                        applicationContext,
                        R.color.d_gray_100
                    )
                );
            }
        }
    }
}
