/*
 * Lists the user's partner coupons with pull-to-refresh, opens a coupon's details on tap, and lets
 * the user confirm and use a coupon. Loads come from initData, from a pull gesture, and from any
 * CouponUsedEvent received while registered. Each goes through loadPartnerCouponList, whose reply
 * updates the adapter and the empty view. Using a coupon goes from useNiuCoupon to a confirmation
 * dialog, then to CouponApi.usePartnerCoupon with a CouponUseCallback, which posts the event and
 * also reloads after a delay. The EventBus registration in addListeners is undone in
 * removeListeners, so events reach the activity only between those two calls.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketPartnercouponListActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.event.CouponUsedEvent
import com.vallaren.cloud.manager.NiuCouponApi as CouponApi
import com.vallaren.cloud.modules.pocket.adapter.PartnerCouponAdapter
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean
import com.vallaren.cloud.modules.pocket.view.CouponUseListener
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.utils.Navigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.HttpCallback as RequestCallback
import api.ApiResult as ResultData
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import toast.ToastUtils as ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartnerCouponListActivity : BaseActivityNew(), PullToRefreshLayout.OnPullRefreshListener,
        AdapterView.OnItemClickListener, View.OnClickListener, CouponUseListener {
    /**
     * Not private, because CouponUseCallback logs under this same tag.
     */
    val tag = "PartnerCouponListActivityTAG"

    private val adapter = PartnerCouponAdapter(this, this)

    /**
     * The dialog is built on first use and the same instance serves every coupon, so useNiuCoupon
     * sets its title, content and listener again each time.
     */
    private val dialogHelperLazy = lazy { ConfirmDialog(this) }
    private val dialogHelper by dialogHelperLazy

    private val bindingLazy = lazy { PocketPartnercouponListActivityBinding.inflate(layoutInflater) }
    /**
     * Internal so that CouponUseCallback can post its delayed reload on toClaimMoreBtn.
     */
    internal val binding by bindingLazy

    override fun getTitleBarText(): String {
        return  resources.getString(R.string.E_22_C_24)
    }

    override fun getRightTitle(): String {
        return  resources.getString(R.string.PN_124)
    }

    override fun initViews() {
        super.initViews()
        setupTitleBar()

        val titleHeight:Int = getStatusBarHeight() + CommonUtils.getDimensionPixelSize(applicationContext, R.dimen.title_height)
        val layoutParams1 = binding.emptyContentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams1.topMargin = titleHeight

        val layoutParams2 = binding.pullToRefreshLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams2.topMargin = titleHeight

        binding.pullableListView.adapter = adapter
        binding.pullableListView.addFooterView(ViewStub(applicationContext))
        binding.pullableListView.setLoadmoreControl(false)

        binding.pullToRefreshLayout.setOnRefreshListener(this)
        binding.pullToRefreshLayout.setRefreshControl(true)
        binding.pullToRefreshLayout.setLoadmoreControl(false)
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.debug(tag, "onRefresh")
        loadPartnerCouponList()
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.debug(tag, "onLoadMore")
    }


    override fun addListeners() {
        super.addListeners()
        // Paired with EventBus.getDefault().unregister(this) in removeListeners. Keep the two calls together when
        // moving either.
        EventBus.getDefault().register(this)
        binding.toClaimMoreBtn.setOnClickListener(this)
        binding.pullableListView.onItemClickListener = this
    }

    override fun initData() {
        showLoadingDialog()
        loadPartnerCouponList()
    }


    override fun removeListeners() {
        super.removeListeners()
        EventBus.getDefault().unregister(this)
        binding.toClaimMoreBtn.setOnClickListener(null)
        binding.pullableListView.onItemClickListener = null
        binding.pullToRefreshLayout.setOnRefreshListener(null)
    }

    override fun getEmptyView(): View? {
        return binding.emptyContentView
    }

    override fun createContentView(): View? {
        prepareContentView()
        return binding.root
    }

    override fun onRightTitleClick(rightTitle: TextView?) {
        startActivity(Intent(applicationContext, PartnerCouponHistoryActivity::class.java))
    }

    override fun onClick(v: View?) {
        // When isFastClick returns true, the tap is dropped.
        if (CommonUtils.isFastClick()) {
            return
        }

        when (v) {
            binding.toClaimMoreBtn -> {
                // Opens the claim page for the current sn taken from CurrentCarManager.
                Navigator.toClaimMorePage(applicationContext, CurrentCarManager.getInstance().getCurrentSn())
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val item = adapter.getItem(position)
        val intent = Intent(applicationContext, PartnerCouponDetailsActivity::class.java)
        // The details screen receives the coupon id under the extra key "id".
        intent.putExtra("id", item.couponId)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread, so the reload and its UI updates start there; updateItem is
     * only logged, and every event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPartnerCouponUpdatedEvent(event: CouponUsedEvent) {
        Logger.debug(tag, "onPartnerCouponUpdatedEvent, updateItem = ${event.updateItem}")
        loadPartnerCouponList()
    }

    internal fun loadPartnerCouponList() {
        Logger.debug(tag, "getPartnerCouponList")
        // Passes false here, whereas the history screen passes true to the same call.
        CouponApi.getPartnerCouponList(false, object : RequestCallback<Any>() {
            override fun onError(msg: String, status: Int) {
                Logger.error(tag, "getPartnerCouponList, onError: $msg")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                // A failed reload leaves the current rows in place; the empty view with the E_33_L
                // text shows only when the adapter has no items.
                if (adapter.count > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.E_33_L))
                }
                ToastUtil.showToast(msg)
            }

            override fun onSuccess(result: ResultData<Any>) {
                Logger.debug(tag, "getPartnerCouponList, onSuccess")
                if (isFinishing) {
                    return
                }
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                // A null payload is treated as an empty list, which clears the adapter.
                val list = result.data as MutableList<PartnerCouponBean>? ?: mutableListOf()
                adapter.setDataList(list)
                if (adapter.count > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.E_33_L))
                }
            }
        })
    }

    override fun useNiuCoupon(couponBean: Any) {
        // Any other type is ignored, which also guarantees that the cast in CouponUseCallback
        // succeeds.
        if (couponBean !is PartnerCouponBean) {
            return
        }

        dialogHelper.setTitle(R.string.E_90_C)
        dialogHelper.setContent(R.string.E_91_L)
        dialogHelper.setButtonListener(object : BaseDialog2.DialogButtonListener {

            // The left button confirms: the loading indicator is shown and the use request is sent
            // with this coupon's id, and CouponUseCallback dismisses the indicator when the reply
            // arrives unless the activity is finishing.
            override fun onLeftClick(leftBtn: View?) {
                showLoadingDialog()
                CouponApi.usePartnerCoupon(couponBean.couponId, CouponUseCallback(this@PartnerCouponListActivity, couponBean))
            }


            override fun onRightClick(rightBtn: View?) {

            }

        })
        dialogHelper.show()
    }
}
