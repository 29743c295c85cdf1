/*
 * Lists a circle's activities in a refreshable, paged list and lets the user start a new activity
 * post. Pull-to-refresh and load-more change page and call loadCircleActivities. Its callback
 * fills or extends the adapter and rolls the page back when a later page fails. The launch button
 * opens the editor only after the agreement is accepted, either through the checkbox or through
 * the dialog's confirm button, both of which set isAgreed. Bus events reload the first page or
 * show a removal notice.
 */
package com.vallaren.cloud.modules.community.circleactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View

import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BbsCircleActiviesActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.community.article.ArticleEditActivity
import com.vallaren.cloud.modules.community.bbs.BbsFeedItemDecoration
import com.vallaren.cloud.modules.community.bbs.circle.bean.CityWideBean
import com.vallaren.cloud.modules.community.circle.bean.CircleDetailsListBean
import com.vallaren.cloud.modules.community.circleactivity.adapter.CircleActivitedAdapter
import com.vallaren.cloud.modules.community.common.ArticleViewModel
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.ColorUtils as ResourceUtils
import com.vallaren.utils.spanny.ClickSpan

import api.ActivityApi

import http.HttpResult

import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as g_2

import toast.ToastUtils

import com.vallaren.cloud.statistic.StatisticsPage

class CircleActivity : BaseMVVMActivity<BbsCircleActiviesActivityBinding, ArticleViewModel>(), View.OnClickListener, g_2, e_2, StatisticsPage {
    /**
     * Read from the intent extras that start() writes; 0 when the extra is missing.
     */
    private var groupId: Int = 0
    private var groupType: Int = 0
    /**
     * Shared by the checkbox toggle and the dialog; starts false for each new activity instance.
     */
    private var isAgreed = false
    private var groupTitle: String = ""
    private val adapter = CircleActivitedAdapter()

    /**
     * 1-based page number; it is changed before each request and read when that request's
     * parameters are built.
     */
    private var page = 1
    private var pageSize = 10
    override  fun onClick(view: View?) {
        when (view?.id) {
            R.id.search_back -> {
                finish()
            }
            // For any group type other than 1 the checkbox is hidden, so agreement can only come
            // from the dialog's confirm button.
            R.id.launch_event_bt -> {
                if (isAgreed) {
                    ArticleEditActivity.startWithActivityType(this, groupId, 3)
                } else {
                    showAgreementDialog()
                }
            }
            R.id.circle_bottom_box -> {
                // Toggling can also withdraw agreement, so a second tap sends the launch button
                // back to the dialog.
                isAgreed = !isAgreed
                binding.bottomLayout.circleBottomBox.setImageResource(getCheckboxIcon(isAgreed))
            }
        }

    }

    override fun onLoadMore(refreshLayout: f_2) {
        // page is advanced before the request; the response uses the page it requested.
        page++
        loadCircleActivities(false)
    }

    /**
     * Resets to the first page; the true argument also shows the loading dialog, which load-more
     * never does.
     */
    override fun onRefresh(refreshLayout: f_2) {
        page = 1
        loadCircleActivities(true)
    }

    /**
     * Each listener set here is cleared in removeEventListener, so the two lists have to stay in
     * step.
     */
    override fun setEventListener() {
        binding.bottomLayout.launchEventButton.setOnClickListener(this)
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setOnLoadMoreListener(this)
        binding.searchBack.setOnClickListener(this)
        binding.bottomLayout.circleBottomBox.setOnClickListener(this)
    }

    override fun removeEventListener() {
        binding.bottomLayout.launchEventButton.setOnClickListener(null)
        binding.refreshLayout.setOnRefreshListener(null)
        binding.refreshLayout.setOnLoadMoreListener(null)
        binding.searchBack.setOnClickListener(null)
        binding.bottomLayout.circleBottomBox.setOnClickListener(null)
    }

    override fun initViews() {
        super.initViews()
        // These extra names must match those written by start(); missing extras give group 0, an
        // empty title and type 0.
        groupId = intent.getIntExtra("circle_activity_group_id", 0)
        this.groupTitle = intent.getStringExtra("circle_activity_group_title") ?: ""
        groupType = intent.getIntExtra("circle_activity_group_type", 0)

        binding.recyclerView.apply {
            this.adapter = this@CircleActivity.adapter
            addItemDecoration(BbsFeedItemDecoration(20))
        }
        binding.bottomLayout.circleBottomBox.setImageResource(getCheckboxIcon(isAgreed))
        val header = View.inflate(this, R.layout.empty_search_result, null)
        adapter.setEmptyView(header)
        // Only type 1 shows the agreement checkbox and the management specification text.
        if (groupType == 1) {
            binding.bottomLayout.circleBottomBox.visibility = View.VISIBLE
            binding.bottomLayout.managementSpecification.visibility = View.VISIBLE
        } else {
            binding.bottomLayout.circleBottomBox.visibility = View.GONE
            binding.bottomLayout.managementSpecification.visibility = View.GONE
        }
        val template: String = getString(R.string.Text_2204_L)
        val linkText: String = getString(R.string.Text_2217_L)
        val formatted: String = String.format(template, linkText)
        // The link covers the first place where linkText appears in the formatted text; if the
        // template never inserts it, no link is added.
        val start: Int = formatted.indexOf(linkText)
        val spannable = SpannableString(formatted)
        if (start != -1) {
            spannable.setSpan(ClickSpan(onClick = {
                onEmptyLinkClick(it)
            }, normalColor = ResourceUtils.getColor(R.color.i_blue)), start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.bottomLayout.managementSpecification.text = spannable
        // Without LinkMovementMethod the ClickSpan would not receive taps.
        binding.bottomLayout.managementSpecification.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        observeMessage()
        setTitleBarVisible(false)
        // The first load shows the loading dialog, which loadCircleActivities dismisses when
        // either callback runs.
        loadCircleActivities(true)
    }

    private fun onEmptyLinkClick(view: View?) {
        IntentUtils.openAgreement(this)
    }


    /**
     * Resets to page 1 and reloads without the loading dialog, so the list is replaced by the
     * first page when it arrives.
     */
    private fun reloadFirstPage(refresh: Boolean) {
        page = 1
        loadCircleActivities(false)
    }

    private fun observeMessage() {
        // "REMOVE_CONTENT" only shows a notice and does not reload the list, while
        // "refreshactivities" reloads the first page.
        LiveEventBus.get<Boolean>("REMOVE_CONTENT").observe(this) { reported: Boolean ->
            onMessageRemoved(reported)
        }
        LiveEventBus.get<Boolean>("refreshactivities").observe(this) { reported: Boolean ->
           reloadFirstPage(reported)
        }
    }

    private fun showAgreementDialog() {
        val dialog = TwoButtonMsgDialog(this)
        dialog.getMessageView().movementMethod = LinkMovementMethod.getInstance()
        dialog.setTitle(getString(R.string.Text_1998_L))

        // Builds the link the same way as initViews but with a different template; here the link
        // opens the agreement through onPolicyLinkClick.
        val template: String = getString(R.string.Text_2108_L)
        val linkText: String = getString(R.string.Text_2217_L)
        val formatted: String = String.format(template, linkText)
        val start: Int = formatted.indexOf(linkText)
        val spannable = SpannableString(formatted)
        if (start != -1) {
            spannable.setSpan(ClickSpan(onClick = {
                onPolicyLinkClick(it)
            }, normalColor = ResourceUtils.getColor(R.color.i_blue)), start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        dialog.setMessage(spannable)
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.A_169_C_12)
        // Auto dismiss is off, so each button dismisses the dialog itself.
        dialog.setAutoDismiss(false)
        dialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                dialog.dismiss()
            }

            // Confirming counts as agreement: the checkbox is set checked and the editor opens
            // with type 3, the same as an agreed tap on the launch button.
            override fun onRightClick(v: View?) {
                isAgreed = true
                binding.bottomLayout.circleBottomBox.setImageResource(R.mipmap.checkbox_select)
                dialog.dismiss()
                ArticleEditActivity.startWithActivityType(this@CircleActivity, groupId, 3)
            }
        })
        dialog.show()
    }

    private fun onPolicyLinkClick(view: View?) {
        com.vallaren.cloud.utils.IntentUtils.openAgreement(this)
    }

    private fun getCheckboxIcon(isChecked: Boolean): Int {
        return if (isChecked) {
            R.mipmap.checkbox_select
        } else {
            R.mipmap.rect_unchecked
        }
    }

    private fun loadCircleActivities(showLoading: Boolean) {
        // Captures the page this request asks for, since page may change before the response comes
        // back.
        val requestPage = page
        val callback: HttpCallback<CircleDetailsListBean> = object : HttpCallback<CircleDetailsListBean>() {
            override fun onError(error: String, errorCode: Int) {
                // Rolls back only a failed later page that is still current. If loading page 3
                // fails, page returns to 2 and the next load-more asks for 3 again. A failure of
                // page 1, or of a page whose value a refresh has since reset, leaves page alone.
                if (requestPage > 1 && page == requestPage) {
                    page--
                }
                dismissLoading()
                // Both finish calls run on every outcome, so whichever indicator the request
                // started stops.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                ToastUtils.show(error)
            }

            override fun onSuccess(result: HttpResult<CircleDetailsListBean>) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                dismissLoading()
                // The requested page decides the path; on page 1 missing data becomes an empty
                // list.
                if (requestPage == 1) {
                    val items: List<CityWideBean> = result.data?.items ?: mutableListOf()
                    adapter.setList(items)
                } else {
                    // On a later page an empty or missing list ends paging through the
                    // no-more-data state. Otherwise the check above guarantees that data and items
                    // are non-null for the !! access.
                    if (!result.data?.items.isNullOrEmpty()) {
                        adapter.apply {
                            addData(result.data!!.items!!)
                        }
                    } else {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }
        val params = hashMapOf<String, Any>()
        params += "group_id" to groupId
        params += "page" to page
        params += "page_size" to pageSize
        ActivityApi.getActivityList(
            params,
            callback
        )
        // The dialog is shown after the call is issued; both callbacks dismiss it.
        if (showLoading) {
            showLoadingDialog()
        }
    }

    /**
     * 文章被移除
     */
    private fun onMessageRemoved(refresh: Boolean) {
        ToastUtils.show(getString(R.string.E_366_L))
    }


    override fun getViewModelClass(): Class<ArticleViewModel> {
        return ArticleViewModel::class.java
    }

    override fun createViewBinding(): BbsCircleActiviesActivityBinding {
        return BbsCircleActiviesActivityBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Writes the three extras that initViews reads back under the same keys.
         */
        fun start(context: Context, groupId: Int, title: String,groupType:Int) {
            val intent = Intent(context, CircleActivity::class.java)
            intent.putExtra("circle_activity_group_id", groupId)
            intent.putExtra("circle_activity_group_title", title)
            intent.putExtra("circle_activity_group_type", groupType)
            context.startActivity(intent)
        }
    }
}
