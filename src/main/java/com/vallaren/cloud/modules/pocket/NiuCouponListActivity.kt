/*
 * Shows the user's coupons in a pull-to-refresh list that reloads from CouponApi.getUserCouponList
 * on first load, on every pull-down and whenever a CouponEvent arrives on the EventBus. initViews
 * creates the adapter, registers with the bus and turns on pull-down refresh only; bindListeners
 * wires the two buttons and row taps, and clearListeners detaches them along with the adapter's
 * use callback. A row tap opens the coupon's details, and the adapter's use callback asks the
 * server which cars can take the coupon before opening a reservation screen.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketNiucouponListActivityBinding
import com.vallaren.cloud.dialog.MessageDialog
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.manager.NiuCouponApi as CouponApi
import com.vallaren.cloud.modules.niucare.NiuCareReservationActivity
import com.vallaren.cloud.modules.pocket.adapter.CouponListAdapter
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.cloud.modules.pocket.view.CouponUseListener
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>描述：福利券列表</p>
 */
class NiuCouponListActivity : BaseActivityNew(), PullToRefreshLayout.OnPullRefreshListener, AdapterView.OnItemClickListener,
    View.OnClickListener, CouponUseListener {

    private val logTag = "NiuCouponListActivityTAG"
    /**
     * Inflated on first access; createContentView hands its root to the base class, and every
     * later view lookup goes through this same instance.
     */
    private val binding by lazy { PocketNiucouponListActivityBinding.inflate(layoutInflater) }

    /**
     * Assigned in initViews; clearListeners, onItemClick and the network callbacks all dereference
     * it, so they assume initViews has already run.
     */
    private lateinit var couponListAdapter: CouponListAdapter

    /**
     * Reverses bindListeners and the listener setup in initViews, including the adapter's
     * use-coupon callback, so none of these views keeps a listener that points back at this
     * activity.
     */
    override fun clearListeners() {
        super.clearListeners()
        couponListAdapter.setCouponUseListener(null)
        binding.pullToRefreshLayout.setOnRefreshListener(null)
        binding.toExchangeBtn.setOnClickListener(null)
        binding.toBuyBtn.setOnClickListener(null)
        binding.pullableListView.setOnItemClickListener(null)
    }

    override fun createContentView(): View? {
        initStatusBar()
        return binding.root
    }

    override fun getEmptyView(): View? {
        return binding.emptyContentView
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.PN_124)
    }

    override fun getRightTitle(): String {
        return resources.getString(R.string.E_21_C_24)
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        couponListAdapter = CouponListAdapter(this, CouponListAdapter.defaultMode())
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; onNiuCouponUpdatedEvent only fires
        // between the two.
        EventBus.getDefault().register(this)
        binding.pullableListView.adapter = couponListAdapter
        couponListAdapter.setCouponUseListener(this)
        binding.pullableListView.addFooterView(ViewStub(applicationContext))
        // Only pull-down refresh is enabled; load-more is switched off on both the list and the
        // layout, which is why onLoadMore only logs.
        binding.pullableListView.setLoadmoreControl(false)
        binding.pullToRefreshLayout.setOnRefreshListener(this)
        binding.pullToRefreshLayout.setRefreshControl(true)
        binding.pullToRefreshLayout.setLoadmoreControl(false)
    }

    override fun onRightTitleClick(rightTitle: TextView?) {
        //跳转优惠券记录
        val intent = Intent(applicationContext, NiuCouponHistoryActivity::class.java)
        startActivity(intent)
    }

    /**
     * Only the first load shows the blocking loading dialog; pull-down refreshes call
     * loadCouponList directly and rely on the refresh header.
     */
    override fun loadData() {
        showLoadingDialog()
        loadCouponList()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.toExchangeBtn.setOnClickListener(this)
        binding.toBuyBtn.setOnClickListener(this)
        binding.pullableListView.setOnItemClickListener(this)
    }

    override fun onClick(v: View?) {
        // Returns early when ViewUtils.isFastClick reports a rapid repeat tap, so a double tap
        // does not open the target screen twice.
        if(ViewUtils.isFastClick()) return
        when (v?.id) {
            R.id.toExchangeBtn -> {
                //跳转兑换码兑换优惠券
                val intent = Intent(applicationContext, ExchangeCouponActivity::class.java)
                startActivity(intent)
            }

            R.id.toBuyBtn -> {
                //跳转兑换商城
                val intent = Intent(applicationContext, NiuCareCouponShopActivity::class.java)
                startActivity(intent)
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only after super.onDestroy, so events posted while the activity is being
        // torn down can still reach the subscriber.
        EventBus.getDefault().unregister(this)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The row is cast to NiuCouponBean, and its couponId is passed to the details screen under
        // the extra key "id".
        val bean = couponListAdapter.getItem(position) as NiuCouponBean
        //当前这里只有查看详情功能
        val intent = Intent(applicationContext, NiuCouponDetailsActivity::class.java)
        intent.putExtra("id", bean.couponId)
        startActivity(intent)
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.d(logTag, "onLoadMore")
    }

    /**
     * Runs on the main thread because it touches views. The event's updateItem is only logged; the
     * whole list is reloaded through autoRefresh, whose refresh listener is this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuCouponUpdatedEvent(event: CouponEvent) {
        Logger.d(logTag, "onNiuCouponUpdatedEvent, updateItem = ${event.updateItem}")
        binding.pullToRefreshLayout.autoRefresh()
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.d(logTag, "onRefresh")
        loadCouponList()
    }

    /**
     * Reached from the adapter through CouponUseListener, and arguments that are not NiuCouponBean
     * are ignored. A non-empty server string opens the reservation screen, but only for feature
     * "niu_care", so other features get no reaction. A null or empty string shows the message
     * dialog instead.
     */
    override fun useNiuCoupon(couponBean: Any) {
        Logger.i(logTag, "toUseNiuCoupon")
        if (couponBean is NiuCouponBean) {
            showLoadingDialog()
            CouponApi.getCarSuitableForCoupon(couponBean.couponId, object : ResponseCallback<String>() {
                override fun onSuccess(result: ApiResult<String>) {
                    Logger.d(logTag, "getCarSuitableForNiuCoupon, onSuccess")
                    // The reply can arrive after the screen has begun closing, so nothing is
                    // dismissed or shown in that case.
                    if (isFinishing) return
                    dismissLoading()
                    if (result.data != null && result.data?.isNotEmpty() == true) {
                        if (couponBean.feature == "niu_care") {
                            NiuCareReservationActivity.startWithCoupon(this@NiuCouponListActivity, result.data, couponBean.couponId)
                        }
                    } else {
                        val dialog = MessageDialog(this@NiuCouponListActivity)
                        dialog.setMessageRes(R.string.E_25_L)
                        dialog.show()
                    }
                }

                override fun onError(msg: String, status: Int) {
                    Logger.e(logTag, "getCarSuitableForNiuCoupon, onError: $msg")
                    if (isFinishing) return
                    dismissLoading()
                    ToastUtils.showText(msg)
                }
            })
        }
    }

    /**
     * Shared by loadData and onRefresh. Both outcomes close the loading dialog and end the refresh
     * animation, then pick the empty view from the adapter count. On error the old rows stay: if
     * three coupons were loaded earlier they remain visible with a toast, while an empty list
     * shows the empty view.
     */
    private fun loadCouponList() {
        Logger.d(logTag, "getNiuCouponList")
        CouponApi.getUserCouponList(false, object : ResponseCallback<Any>() {
            override fun onSuccess(result: ApiResult<Any>) {
                Logger.d(logTag, "getUserNiuCouponList, onSuccess")
                if (isFinishing) return
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                // A null payload becomes an empty list, which clears the adapter so that count 0
                // selects the empty view.
                couponListAdapter.setData(result.data as List<NiuCouponBean?>? ?: ArrayList<NiuCouponBean?>())
                if (couponListAdapter.count > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.E_24_L))
                }
            }

            override fun onError(msg: String, status: Int) {
                Logger.e(logTag, "getUserNiuCouponList, onError: $msg")
                if (isFinishing) return
                dismissLoading()
                toLoadFinish(binding.pullToRefreshLayout)
                if (couponListAdapter.count > 0) {
                    hideEmptyView()
                } else {
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.E_24_L))
                }
                ToastUtils.showText(msg)
            }
        })
    }

}
