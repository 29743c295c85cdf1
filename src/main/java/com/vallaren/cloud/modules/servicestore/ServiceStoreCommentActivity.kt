/*
 * Shows a paged list of comments for the id passed in the intent, fetched 20 at a time from
 * ServiceApi.getStoreComments with a sort order and a filter flag. The first load, a sort choice
 * from the popup, or a change to the filter checkbox requests page 1 in refresh mode and replaces
 * the list. Scrolling to the bottom calls performLoadmore, whose onLoadMore callback requests the
 * next page in load-more mode. Each response goes through bindComments and then bindData, which
 * either replaces the adapter's items or buffers the page and posts message 100 so that
 * handleMessage appends it a second later. page, loadMode, orderType, filterFlag and the two item
 * lists are shared by all these steps, and an empty buffered page is what turns load-more off.
 */
package com.vallaren.cloud.modules.servicestore

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.ServiceStoreCommentActivityBinding
import com.vallaren.cloud.manager.ServiceApi
import com.vallaren.cloud.modules.servicestore.adapter.StoreCommentAdapter
import com.vallaren.cloud.modules.servicestore.bean.BranchesCommentsListBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.ViewColorHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.exception.NiuException
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import com.vallaren.cloud.view.pulltorefresh.view.PageListScrollView
import com.vallaren.utils.DensityUtils
import app.common.RuntimeHelper
import toast.ToastUtils
import config.ThemeManager

/**
 * Acts as the refresh/load-more listener of the pull layout and the bottom-reached listener of the
 * scroll view, so both paging triggers arrive here.
 */
class ServiceStoreCommentActivity : BaseActivityNew(), PullToRefreshLayout.OnRefreshListener, PageListScrollView.OnScrollToBottomListener {

    /**
     * Assigned in createContentView; any access before that throws, because the property is
     * lateinit.
     */
    private lateinit var mDataBinding: ServiceStoreCommentActivityBinding

    /**
     * Looked up in initViews. bindComments treats a non-null parent as "not yet inflated", since a
     * ViewStub leaves its parent when it is inflated.
     */
    private lateinit var blankView: ViewStub
    /**
     * MODE_REFRESH (the initial 0) replaces the shown list, and MODE_LOAD_MORE appends to it.
     * onLoadMore sets load-more mode, and only a request with isResetData switches back to
     * refresh.
     */
    private var loadMode = 0
    /**
     * The list handed to the adapter. It is replaced on refresh and grown in place by
     * handleMessage.
     */
    private var comments: MutableList<BranchesCommentsListBean.Item>? = null
    /**
     * Holds the latest load-more page until message 100 consumes it. It is cleared on every reset.
     */
    var mLoadMoreComments: MutableList<BranchesCommentsListBean.Item>? = null
    private var commentAdapter: StoreCommentAdapter? = null
    private val isDarkMode = ThemeManager.getInstance().isDark


    /**
     * Store id from the "id" intent extra, or empty when the extra is absent.
     */
    var id = ""
    /**
     * Next page to request. It starts at 1, is reset to 1 on a reset request, and is incremented
     * only by bindComments after a page with items.
     */
    var page = 1
    /**
     * One of the TYPE_ORDER_* values. It is reused by load-more and filter changes so that later
     * pages keep the chosen sort.
     */
    private var orderType = TYPE_ORDER_NEWEST
    /**
     * Sent as the type argument of the request. onFilterChecked sets it to "0" when the box is
     * checked and "1" when it is not.
     */
    private var filterFlag = "0"


    override fun getTitleText(): String {
        return getString(R.string.BT_24)
    }

    /**
     * Reads the activity's own intent rather than the bundle parameter.
     */
    override fun readIntentExtras(intent: Bundle?) {
        id = getIntent().getStringExtra("id") ?: ""
    }

    /**
     * Themes the list with a 0.5dp divider, shows the filter checkbox with 5dp of extra left
     * padding, and enables load-more while disabling pull-to-refresh on both the list and the
     * layout.
     */
    override fun initViews() {
        initTitleBar()
        setDarkMode(isDarkMode)
        mDataBinding.layoutComments.layoutParent.setBackgroundResource(if (isDarkMode) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10)
        val divider = if (isDarkMode) {
            CommonUtils.getDrawable(this, R.drawable.listview_divider_dark)
        } else {
            CommonUtils.getDrawable(this, R.drawable.listview_divider_light)
        }
        mDataBinding.layoutComments.plCommentListview.setDivider(divider)
        mDataBinding.layoutComments.plCommentListview.dividerHeight = DensityUtils.dpToPx(this, 0.5f)
        // An empty footer with footer dividers off. updateFooterState turns those dividers on when
        // it shows the no-more text.
        mDataBinding.layoutComments.plCommentListview.addFooterView(View(this))
        mDataBinding.layoutComments.plCommentListview.setFooterDividersEnabled(false)
        if (isDarkMode) {
            ViewColorHelper.applyColors(
                mDataBinding.root, *arrayOf<View>(
                    mDataBinding.layoutComments.storeCommentSubtitle, mDataBinding.layoutComments.storeCommentScore, mDataBinding.layoutComments.storeCommentOrder
                )
            )
            findViewById<View>(R.id.view_separation).setBackgroundColor(CommonUtils.getColor(this, R.color.color_3a3a3a))
        }

        mDataBinding.layoutComments.btnStoreCommentMore.visibility = View.GONE
        mDataBinding.layoutComments.cbStoreCommentValid.visibility = View.VISIBLE
        var paddingLeft = mDataBinding.layoutComments.cbStoreCommentValid.paddingLeft
        // For example, an existing left padding of 20px becomes 20px plus 5dp converted to pixels,
        // and the other three sides are kept.
        paddingLeft = paddingLeft + DensityUtils.dpToPx(this, 5f)
        mDataBinding.layoutComments.cbStoreCommentValid.setPadding(
            paddingLeft, mDataBinding.layoutComments.cbStoreCommentValid.paddingTop, mDataBinding.layoutComments.cbStoreCommentValid.paddingRight, mDataBinding.layoutComments.cbStoreCommentValid.paddingBottom
        )
        mDataBinding.layoutComments.plCommentListview.setLoadmoreControl(true)
        mDataBinding.layoutComments.plCommentLayout.setLoadmoreControl(true)
        // Refresh stays disabled on both views, which is why onRefresh does nothing.
        mDataBinding.layoutComments.plCommentListview.setRefreshControl(false)
        mDataBinding.layoutComments.plCommentLayout.setRefreshControl(false)
        blankView = findViewById(R.id.layout_comments_blank)
    }

    override fun loadData() {
        // Passes isResetData = false and relies on the initial state: loadMode is MODE_REFRESH and
        // page is 1, so this request still replaces the list.
        requestComments(TYPE_ORDER_NEWEST, false, filterFlag)
    }

    override fun bindListeners() {
        // Both handlers pass the activity explicitly to the private helpers, which then work
        // through that reference.
        mDataBinding.layoutComments.cbStoreCommentValid.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean -> onFilterChecked(this@ServiceStoreCommentActivity, buttonView, isChecked) }
        mDataBinding.layoutComments.storeCommentOrder.setOnClickListener { v: View? -> onSortClick(this@ServiceStoreCommentActivity, v) }
        mDataBinding.layoutComments.plCommentLayout.setOnRefreshListener(this)
        mDataBinding.pageScrollView.setOnScrollToBottomListener(this)
    }

    override fun createContentView(): View {
        // The binding is created here, before the base class's other hooks use mDataBinding.
        prepareWindow()
        mDataBinding = ServiceStoreCommentActivityBinding.inflate(layoutInflater)
        return mDataBinding.root
    }

    override fun onRefresh(refreshView: PullToRefreshLayout?) {}
    /**
     * Requests the next page with the current order and filter without resetting, so bindData
     * buffers the result for a delayed append.
     */
    override fun onLoadMore(loadmoreView: PullToRefreshLayout?) {
        loadMode = MODE_LOAD_MORE
        requestComments(orderType, false, filterFlag)
    }

    private fun onSortClick(activity: ServiceStoreCommentActivity, v: View?) {
        activity.showOrderPopup()
    }

    /**
     * Builds a new popup on each tap. Being focusable and outside-touchable, it closes when the
     * user touches outside it, and each option reloads the list before dismissing.
     */
    private fun showOrderPopup() {
        val popupWindow = PopupWindow()
        val contentView = LayoutInflater.from(this).inflate(R.layout.layout_store_comment_orders_pop_window, null)
        val worstPriceTV: TextView = contentView.findViewById(R.id.tv_order_worst)
        val qualityTV: TextView = contentView.findViewById(R.id.tv_order_quality)
        val newestTV: TextView = contentView.findViewById(R.id.tv_order_newest)
        if (isDarkMode) {
            ViewColorHelper.applyColors(
                null, *arrayOf<View>(newestTV, qualityTV, worstPriceTV)
            )
            contentView.findViewById<LinearLayout>(R.id.layout_top).setBackgroundResource(R.drawable.rect_292929_r4)
        }
        worstPriceTV.setOnClickListener { view -> selectWorstOrder(this@ServiceStoreCommentActivity, popupWindow, view) }
        qualityTV.setOnClickListener { view -> selectQualityOrder(this@ServiceStoreCommentActivity, popupWindow, view) }
        newestTV.setOnClickListener { view -> selectNewestOrder(this@ServiceStoreCommentActivity, popupWindow, view) }
        popupWindow.contentView = contentView
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(null)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // Anchored under the order label, shifted 14dp down.
        popupWindow.showAsDropDown(mDataBinding.layoutComments.storeCommentOrder, 0, DensityUtils.dpToPx(this, 14f))
        // Dims the whole activity window to alpha 0.7 while the popup is open. The same
        // LayoutParams object is handed to resetWindowAlpha on dismiss.
        val layoutParams = window.attributes
        layoutParams.alpha = 0.7f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = layoutParams
        popupWindow.setOnDismissListener { resetWindowAlpha(layoutParams, this@ServiceStoreCommentActivity) }
    }

    /**
     * Puts the window back to full opacity and removes the dim flag. It runs on every popup
     * dismissal, including the ones triggered by choosing an option.
     */
    private fun resetWindowAlpha(layoutParams: WindowManager.LayoutParams, activity: ServiceStoreCommentActivity) {
        layoutParams.alpha = 1f
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = layoutParams
    }

    private fun selectWorstOrder(activity: ServiceStoreCommentActivity, popupWindow: PopupWindow, view: View) {
        activity.mDataBinding.layoutComments.storeCommentOrder.setText(activity.getString(R.string.Text_1585_L))
        // Stored before the request so that later load-more and filter requests keep this order.
        activity.orderType = TYPE_ORDER_WORST
        // Reloads from page 1, which cancels any pending append of a page fetched in the previous
        // order.
        activity.requestComments(TYPE_ORDER_WORST, true, activity.filterFlag)
        popupWindow.dismiss()
    }

    private fun selectQualityOrder(activity: ServiceStoreCommentActivity, popupWindow: PopupWindow, view: View) {
        activity.mDataBinding.layoutComments.storeCommentOrder.setText(activity.getString(R.string.Text_1584_L))
        activity.orderType = TYPE_ORDER_QUALITY
        activity.requestComments(TYPE_ORDER_QUALITY, true, activity.filterFlag)
        popupWindow.dismiss()
    }

    private fun selectNewestOrder(activity: ServiceStoreCommentActivity, popupWindow: PopupWindow, view: View) {
        activity.mDataBinding.layoutComments.storeCommentOrder.setText(activity.getString(R.string.Text_1582_L))
        activity.orderType = TYPE_ORDER_NEWEST
        activity.requestComments(TYPE_ORDER_NEWEST, true, activity.filterFlag)
        popupWindow.dismiss()
    }

    /**
     * Starts a load-more only when the bottom is reached, the pull layout is in a state other than
     * 4, and the no-more label is hidden. Once updateFooterState(false) has run, scrolling no
     * longer fetches pages until a reset.
     */
    override fun onScrollBottomListener(isBottom: Boolean) {
        if (isBottom) {
            if (mDataBinding.layoutComments.plCommentLayout.getState() != 4) {
                if (mDataBinding.layoutComments.tvOrdersNoMore.visibility == View.GONE) {
                    mDataBinding.layoutComments.plCommentLayout.performLoadmore()
                }
            }
        }
    }

    /**
     * Checking the box sends filter "0", unchecking sends "1". Each change re-enables load-more
     * and reloads from page 1 in the currently selected order.
     */
    private fun onFilterChecked(activity: ServiceStoreCommentActivity, buttonView: CompoundButton, isChecked: Boolean) {
        activity.updateFooterState(enable = true)
        activity.filterFlag = if (isChecked) "0" else "1"
        activity.requestComments(activity.orderType, true, activity.filterFlag)
    }

    /**
     * When offline, it shows the network error and a toast, and ends a pending load-more indicator
     * when this was a load-more. It returns without touching page, so a later attempt asks for the
     * same page.
     */
    private fun requestComments(orderType: Int, isResetData: Boolean, type: String) {
        if (!RuntimeHelper.getInstance().isNetworkAvailable) {
            showNetWorkError()
            ToastUtils.showToast(R.string.E1_2_Text_03)
            if (!isResetData && loadMode == MODE_LOAD_MORE) {
                mDataBinding.layoutComments.plCommentLayout.finishLoadmore()
            }
            return
        }
        // A reset starts again at page 1. It drops a pending message 100 so that a page from the
        // old order or filter is not appended to the new list, re-enables load-more, and switches
        // to refresh mode.
        if (isResetData) {
            page = 1
            handler.removeMessages(100)
            updateFooterState(enable = true)
            if (mLoadMoreComments != null) {
                mLoadMoreComments?.clear()
            }
            loadMode = MODE_REFRESH
        }
        showLoadingDialog()
        // Page size is fixed at 20. orderType and the filter flag are passed through as given.
        ServiceApi.getStoreComments(id, page, 20, orderType, type, object : HttpCallback<BranchesCommentsListBean?>() {
            // Does nothing if the activity is finishing. bindComments(null) shows the blank view
            // in refresh mode, and in load-more mode it ends the indicator without advancing page.
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.showToast(msg)
                bindComments(null)
                dismissLoading()
            }

            override fun onResult(result: ApiResult<BranchesCommentsListBean?>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // Any exception thrown while binding is logged through EventTracker instead of
                // propagating, and the loading dialog is dismissed again in finally.
                try {
                    bindComments(result.getData())
                } catch (e: Exception) {
                    EventTracker.logError(NiuException(ServiceStoreCommentActivity::class.java.toString(), e))
                } finally {
                    dismissLoading()
                }
            }
        })
    }

    private fun bindComments(bean: BranchesCommentsListBean?) {
        // The scroll view is made visible on every response, including errors.
        CommonUtils.setVisibilityIfChanged(mDataBinding.pageScrollView, View.VISIBLE)
        if (loadMode == MODE_REFRESH) {
            // A missing body or a non-positive count shows the blank view with the "0" count text
            // and hides the list. It returns before the score header is updated.
            if (bean == null || bean.count <= 0) {
                // The first time, the stub is inflated and themed. Afterwards, setting the stub's
                // visibility applies to the layout it inflated.
                if (blankView.parent != null) {
                    val contentView = blankView.inflate()
                    val replyTextTv = contentView.findViewById<TextView>(R.id.tv_comment_blank_hint)
                    val commentTextTv = contentView.findViewById<TextView>(R.id.tv_comment_blank)
                    commentTextTv.text = getString(R.string.Text_1591_L).format("0")
                    if (isDarkMode) {
                        ViewColorHelper.applyColors(null, *arrayOf<View>(commentTextTv, replyTextTv))
                    }
                    contentView.findViewById<FrameLayout>(R.id.layout_top).setBackgroundResource(if (isDarkMode) R.drawable.rect_292929_r4 else R.drawable.rect_fff_r4)
                } else {
                    blankView.visibility = View.VISIBLE
                }
                mDataBinding.layoutComments.plCommentLayout.visibility = View.GONE
                return
            }
            val items = bean.item
            // A positive count with no items shows the blank view without the count text and with
            // a different background. Unlike the branch above, it still fills the score header
            // below.
            if (items == null || items.isEmpty()) {
                if (blankView.parent != null) {
                    val contentView = blankView.inflate()
                    val commentTextTv = contentView.findViewById<TextView>(R.id.tv_comment_blank)
                    commentTextTv.text = getString(R.string.Text_1591_L).format("0")
                    commentTextTv.visibility = View.GONE
                    contentView.findViewById<FrameLayout>(R.id.layout_top).setBackgroundResource(if (isDarkMode) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10)
                } else {
                    blankView.visibility = View.VISIBLE
                }
                mDataBinding.layoutComments.plCommentLayout.visibility = View.GONE
            } else {
                if (blankView.parent == null) {
                    blankView.visibility = View.GONE
                }
                mDataBinding.layoutComments.plCommentLayout.visibility = View.VISIBLE
                // Advanced only when items arrived. For example, page 1 returning 20 items makes
                // the next load-more ask for page 2.
                page++
                bindData(items)
            }
            // The header is refreshed on every refresh-mode response that has a body with a
            // positive count.
            mDataBinding.layoutComments.storeCommentSubtitle.text = getString(R.string.Text_1591_L).format(bean.score.number.toInt())
            mDataBinding.layoutComments.storeCommentScore.text = bean.score.aveStarShow
            if (bean.score.star != null) {
                showStarBars(mDataBinding.layoutComments.layoutStoreCommentStars, bean.score.star)
            }
        } else {
            // In load-more mode, a page with count > 0 advances page even when its item list is
            // empty. bindData then buffers that empty list, and handleMessage reads it as the end
            // of the list.
            if (bean != null && bean.count > 0) {
                page++
                bean.item?.let { bindData(it) }
            }
            // These cases never reach bindData, so the load-more indicator is ended here. page is
            // not advanced, so the next load-more repeats the same request.
            if (bean == null || bean.count <= 0 || bean.item == null) {
                mDataBinding.layoutComments.plCommentLayout.finishLoadmore()
            }
        }
    }

    /**
     * Enables or disables load-more on both views together. Disabling also shows tvOrdersNoMore,
     * which blocks onScrollBottomListener, with text chosen by filterFlag: Text_1596_L when it is
     * "0", otherwise B26_Title_05_40.
     */
    private fun updateFooterState(enable: Boolean) {
        mDataBinding.layoutComments.plCommentListview.setLoadmoreControl(enable)
        mDataBinding.layoutComments.plCommentLayout.setLoadmoreControl(enable)
        mDataBinding.layoutComments.tvOrdersNoMore.visibility = if (!enable) View.VISIBLE else View.GONE
        if (!enable) {
            mDataBinding.layoutComments.tvOrdersNoMore.visibility = View.VISIBLE
            mDataBinding.layoutComments.tvOrdersNoMore.text = getString(if (filterFlag == "0") R.string.Text_1596_L else R.string.B26_Title_05_40)
            mDataBinding.layoutComments.plCommentListview.setFooterDividersEnabled(true)
        } else {
            mDataBinding.layoutComments.tvOrdersNoMore.visibility = View.GONE
            mDataBinding.layoutComments.plCommentListview.setFooterDividersEnabled(false)
        }
    }

    /**
     * Creates and attaches the adapter on first use. The flow: a refresh gives the adapter a fresh
     * copy of the page, while a load-more ends the indicator and buffers the page for message 100.
     */
    private fun bindData(list: List<BranchesCommentsListBean.Item>) {
        if (commentAdapter == null) {
            commentAdapter = StoreCommentAdapter(true)
            mDataBinding.layoutComments.plCommentListview.setAdapter(commentAdapter)
        }
        if (loadMode == MODE_LOAD_MORE) {
            mDataBinding.layoutComments.plCommentLayout.finishLoadmore()
            // The page is buffered only after a refresh has filled comments, and the append
            // happens 1000 ms later in handleMessage. A reset in the meantime cancels it.
            if (comments != null) {
                mLoadMoreComments?.clear()
                mLoadMoreComments = list.toMutableList()
                handler.sendEmptyMessageDelayed(100, 1000)
            }
        } else {
            if (comments == null) {
                comments = list.toMutableList()
            } else {
                comments?.clear()
            }
            // Whichever branch ran above, comments ends as a new copy of this page, so the
            // adapter's earlier items are replaced rather than extended.
            comments = list.toMutableList()
            commentAdapter?.setItems(comments)
        }
    }


    // Message 100 appends the page fetched by a load-more request to the shown list
    override fun handleMessage(msg: Message) {
        if (msg.what == 100) {
            // An empty buffered page is the end-of-list signal. It turns load-more off and shows
            // the no-more text instead of appending.
            if (mLoadMoreComments != null && mLoadMoreComments?.size == 0) {
                updateFooterState(enable = false)
                return
            }
            if (comments != null) {
                if (mLoadMoreComments != null) {
                    // Appends a copy of the buffered page to comments in place and hands the same
                    // list to the adapter again. For example, 20 shown plus 20 buffered gives 40.
                    comments?.addAll(mLoadMoreComments!!.toMutableList())
                }
                commentAdapter?.setItems(comments)
            }
        }
    }

    /**
     * For each star level from 5 down to 1, it takes the first entry whose star value equals that
     * level and sums their counts. Levels with no entry get no row, and later duplicates or
     * entries outside 1–5 are ignored.
     */
    private fun showStarBars(container: LinearLayout, starList: List<BranchesCommentsListBean.Star>) {
        container.removeAllViews()
        val tmp: MutableList<BranchesCommentsListBean.Star> = ArrayList()
        var countSum = 0.0
        for (i in 5 downTo 1) {
            for (star in starList) {
                if (star.star.toInt() == i) {
                    countSum += star.count.toDouble()
                    tmp.add(star)
                    break
                }
            }
        }
        for (s in tmp) {
            val itemView = LayoutInflater.from(this).inflate(R.layout.layout_store_comment_star_score, null)
            // The row's RatingBar shows as many stars as the entry's level.
            itemView.findViewById<RatingBar>(R.id.store_comment_star).numStars = s.star.toInt()
            val progressBar = itemView.findViewById<ProgressBar>(R.id.store_comment_star_progress)
            if (isDarkMode) {
                progressBar.progressDrawable = CommonUtils.getDrawable(this, R.drawable.store_progress_bg_dark)
            }
            // Each row's share of the summed count, truncated. For example, counts 6, 3 and 1 give
            // a sum of 10 and progress values 60, 30 and 10. When every count is 0, the double
            // division yields NaN, which toInt turns into 0.
            progressBar.progress = (s.count / countSum * 100).toInt()
            // Zero height with weight 1, so the rows split the container's height equally.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
            layoutParams.weight = 1f
            itemView.layoutParams = layoutParams
            container.addView(itemView)
        }
    }


    /**
     * The TYPE_ORDER_* values are sent as the request's order argument. The MODE_* values only
     * drive how responses are bound.
     */
    companion object {
        const val TYPE_ORDER_NEWEST = 1
        const val TYPE_ORDER_QUALITY = 2
        const val TYPE_ORDER_WORST = 3
        private const val MODE_REFRESH = 0
        private const val MODE_LOAD_MORE = 1
    }
}
