/*
 * Shows a paged list of one user's dynamics, using the uid taken from the "id" argument. Pages
 * come from RideBlogManager.getDynamicList, which takes lastId as a cursor and a page size of 10.
 * The first page replaces the adapter data and later pages are appended to it. An empty view is
 * inflated from a stub the first time it is needed. When the uid is the current user's, items get
 * an operate callback that opens OperatorDialog, which deletes the item through RideBlogManager or
 * shares it through the host ZoneMainActivity.
 */
package com.vallaren.cloud.modules.zone

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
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
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.event.MessageEvent
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.rideblog.RideBlogManager
import com.vallaren.cloud.modules.zone.adapter.ZoneDynamicAdapter
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.modules.zone.view.dynamic.ZoneBaseDynamicItem
import com.vallaren.cloud.user.UserManager
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class ZoneDynamicFragment : BaseViewPagerFragment(), OnLoadMoreListener {
    private var emptyView: View? = null
    private var emptyTitleTv: TextView? = null
    private var emptyDescTv: TextView? = null
    private var createBlogTv: TextView? = null
    /**
     * Whose dynamics are listed. It is read from the "id" argument, written back in
     * saveExtraState, and empty when that argument is missing.
     */
    private var uid: String = ""
    private lateinit var adapter: ZoneDynamicAdapter
    private var lastId: String = ""//记录当前加载的数据最后一条的id
    private var isOwner = false
    /**
     * Created on first use in showOperatorDialog and reused after that.
     */
    private var operatorDialog: OperatorDialog? = null
    private val pageSize = 10
    override fun getLayoutResId(): Int {
        return R.layout.zone_dynamic_fragment
    }

    override fun initListeners() {
        super.initListeners()
        // Passes this fragment, the OnLoadMoreListener, to adapter.loadMoreModule. unbindListeners passes
        // null to undo it.
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        // itemListener is given to the adapter only for the owner, and unbindListeners clears it
        // under the same condition.
        if (isOwner) {
            adapter.setOperateCallback(itemListener)
        }
    }

    override fun unbindListeners() {
        super.unbindListeners()
        adapter.loadMoreModule.setOnLoadMoreListener(null)
        if (isOwner) {
            adapter.setOperateCallback(null)
        }
    }

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        uid = bundle.getString("id", "")
        // isOwner must be set before initViews, because initViews passes it to the adapter and
        // initListeners reads it.
        isOwner = uid == UserManager.getInstance().uid
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // The adapter is lateinit and created here. initListeners and unbindListeners must not run
        // before initViews.
        adapter = ZoneDynamicAdapter(ThemeManager.getInstance().isDarkMode(), isOwner)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    override fun saveExtraState(bundle: Bundle) {
        super.saveExtraState(bundle)
        // Uses the same "id" key that readArguments and newInstance use, so a restored fragment
        // keeps its user.
        bundle.putString("id", uid)
    }

    /** The first page loads once the view is made. */
    override fun initData() {
        super.initData()
        loadData()
    }

    /**
     * Clearing lastId makes the next response count as a first page, so it replaces the list. Both
     * the first load and refresh go through here.
     */
    private fun loadData() {
        lastId = ""
        loadDynamics()
    }

    /**
     * lastId is kept here, so the request asks for the items after the last one already loaded.
     */
    override fun onLoadMore() {
        loadDynamics()
    }

    fun refresh() {
        loadData()
    }

    private fun loadDynamics() {
        RideBlogManager.getDynamicList(uid, lastId, pageSize, object : ResponseCallback<List<ZoneDynamicBean>>() {
            override fun onError(msg: String, status: Int) {
                // Responses that arrive after the fragment is detached are dropped before they
                // touch the adapter or views.
                if (!isAdded) {
                    return
                }
                ToastUtils.show(msg)
                adapter.loadMoreModule.loadMoreFail()
            }

            override fun onSuccess(result: ApiResult<List<ZoneDynamicBean>>) {
                if (!isAdded) {
                    return
                }
                val beanList = result.getData()
                // Only a full page allows more loading. For example, 10 items give true, while 7
                // items, an empty list or null give false.
                val hasMore = !beanList.isNullOrEmpty() && beanList.size >= pageSize
                adapter.loadMoreModule.isEnableLoadMore = hasMore

                // An empty lastId marks the first page, which replaces the data. Otherwise the
                // load-more is completed and the page is appended.
                if (TextUtils.isEmpty(lastId)) {
                    adapter.replaceData(beanList ?: ArrayList())
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                    adapter.addData(beanList ?: ArrayList())
                }
                // The cursor moves to the id of the last item only when the page has items, so an
                // empty page leaves lastId as it was.
                if (!beanList.isNullOrEmpty()) {
                    lastId = beanList[beanList.size - 1].id
                }
                // The check uses all the adapter's data, so an empty later page does not hide
                // items that are already shown.
                if (adapter.data.isEmpty()) {
                    showEmptyView()
                } else {
                    if (emptyView != null && emptyView!!.visibility == View.VISIBLE) {
                        hideEmptyView()
                    }
                }
            }
        })
    }

    private fun showOperatorDialog(dynamicBean: ZoneDynamicBean) {
        // Nothing is shown while the fragment has no activity.
        val activity = activity ?: return
        if (operatorDialog == null) {
            operatorDialog = OperatorDialog(activity)
        }
        // The bean is set before each show, so the reused dialog acts on the item tapped most
        // recently.
        operatorDialog!!.setDynamicBean(dynamicBean)
        operatorDialog!!.show()
    }

    private fun onDeleteDynamic(dynamicBean: ZoneDynamicBean) {
        // A bean with no id is skipped, and no loading dialog is shown for it.
        val id = dynamicBean.id ?: return
        showLoadingDialog()
        RideBlogManager.deleteDynamic(id, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (!isAdded) {
                    return
                }
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (!isAdded) {
                    return
                }
                dismissLoading()
                // On success the item is removed from the adapter without reloading. lastId stays
                // the same.
                adapter.remove(dynamicBean)
                if (adapter.data.size == 0) {
                    showEmptyView()
                }
            }
        })
    }

    private fun showEmptyView() {
        if (!isAdded) {
            return
        }
        // The stub is inflated only once, because a ViewStub can be inflated a single time. Later
        // calls only make the view visible.
        if (emptyView == null) {
            val view = requireView().findViewById<ViewStub>(R.id.emptyStub).inflate()
            emptyView = view
            emptyTitleTv = view.findViewById(R.id.adapterEmptyTitleTv)
            emptyDescTv = view.findViewById(R.id.adapterEmptyDescTv)
            // The owner gets a create-blog prompt with the score text hidden and the description
            // shown. Others get the description set to INVISIBLE, so it still takes up its space.
            if (isOwner) {
                val createView = (view.findViewById<View>(R.id.adapterCreateRideBlogViewStub) as ViewStub).inflate()
                createBlogTv = createView.findViewById(R.id.createRideBlogTv)
                (createView.findViewById(R.id.createRideBlogScoreTv) as TextView).visibility = View.GONE
                emptyDescTv?.visibility = View.VISIBLE
                emptyDescTv?.text = getString(R.string.Text_1034_L)
                createBlogTv?.text = getString(R.string.Text_1035_L)
                createView.setOnClickListener { onBlogClick(it) }
            } else {
                if (emptyDescTv != null) {
                    emptyDescTv!!.visibility = View.INVISIBLE
                }
            }
            emptyTitleTv?.text = getString(R.string.Text_1033_L)
        }
        emptyView?.visibility = View.VISIBLE
    }
    private fun hideEmptyView() {
        if (emptyView != null) {
            emptyView!!.visibility = View.GONE
        }
    }

    /**
     * Posts "eventToNY" on the default EventBus and then finishes the host activity. The clicked
     * view is not used.
     */
    private fun onBlogClick(view: View) {
        EventBus.getDefault().post(MessageEvent("eventToNY"))
        activity?.finish()
    }

    private val itemListener = object : ZoneBaseDynamicItem.OperateCallback {
        override fun onOperate(dynamicBean: ZoneDynamicBean) {
            showOperatorDialog(dynamicBean)
        }
    }

    /**
     * An inner class, so its clicks can call the fragment's onDeleteDynamic and read its activity
     * and isAdded.
     */
    private inner class OperatorDialog(context: Context) : BaseDialog(context), View.OnClickListener {
        private val deleteTv: TextView
        private val shareTv: TextView
        private var dynamicBean: ZoneDynamicBean? = null

        /**
         * Click listeners are added on show and removed on dismiss, so the two actions respond
         * only while the dialog is shown.
         */
        override fun show() {
            super.show()
            deleteTv.setOnClickListener(this)
            shareTv.setOnClickListener(this)
        }

        override fun dismiss() {
            super.dismiss()
            deleteTv.setOnClickListener(null)
            shareTv.setOnClickListener(null)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                // The dialog is dismissed whether or not a bean was set.
                R.id.deleteTv -> {
                    if (dynamicBean != null) {
                        onDeleteDynamic(dynamicBean!!)
                    }
                    dismiss()
                }

                R.id.shareTv -> {
                    // Sharing needs a bean, an attached fragment and a ZoneMainActivity host. If
                    // any is missing, the dialog just closes and nothing is tracked.
                    if (dynamicBean != null && isAdded && this@ZoneDynamicFragment.activity is ZoneMainActivity) {
                        val shareBean = dynamicBean!!
                        // type "4" is a ride blog, shared with its content image and no article link
                        if (shareBean.articleType != "4") {
                            var articleImg = shareBean.articleImg
                            if (!TextUtils.isEmpty(articleImg)) {
                                // addOssProcess is applied with 60 only when the URL has no
                                // "x-oss-process=image" yet, so an image URL that already has it
                                // is left as it is.
                                if (!articleImg!!.contains("x-oss-process=image")) {
                                    articleImg = ImageUrlUtils.addOssProcess(articleImg, 60)
                                }
                            }
                            (this@ZoneDynamicFragment.activity as ZoneMainActivity).showShareZoneDialog(
                                shareBean.id,
                                shareBean.articleContent,
                                articleImg,
                                shareBean.articleContent,
                                RideBlogManager.getArticleUrl(shareBean.articleId)
                            )
                        } else {
                            // This path uses the same image processing rule for the ride blog
                            // content image and passes an empty string as the link.
                            var rideBlogContentImg = shareBean.rideBlogContentImg
                            if (!TextUtils.isEmpty(rideBlogContentImg)
                                && !rideBlogContentImg!!.contains("x-oss-process=image")
                            ) {
                                rideBlogContentImg = ImageUrlUtils.addOssProcess(rideBlogContentImg, 60)
                            }
                            (this@ZoneDynamicFragment.activity as ZoneMainActivity).showShareZoneDialog(
                                shareBean.id,
                                shareBean.articleContent,
                                rideBlogContentImg,
                                shareBean.articleContent,
                                ""
                            )
                        }
                        // Both share branches record the share with the item's id and articleType.
                        Analytics.trackZoneShare(shareBean.id, shareBean.articleType)
                    }
                    dismiss()
                }
            }
        }

        fun setDynamicBean(dynamicBean: ZoneDynamicBean?) {
            this.dynamicBean = dynamicBean
        }

        init {
            setTitle(R.string.PN_100)
            // The actions come from the content view's deleteTv and shareTv.
            val view = LayoutInflater.from(context).inflate(R.layout.zone_dynamic_operator_dialog, null)
            deleteTv = view.findViewById(R.id.deleteTv)
            shareTv = view.findViewById(R.id.shareTv)
            setContentView(view)
        }
    }

    companion object {
        /**
         * Puts the uid under the "id" key, which readArguments reads back.
         */
        fun newInstance(uid: String): ZoneDynamicFragment {
            val fragment = ZoneDynamicFragment()
            val bundle = Bundle()
            bundle.putString("id", uid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
