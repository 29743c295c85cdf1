/*
 * Lets the user pick one coupon and returns its id to the launching screen as the activity result
 * under the "data" extra. The "from" intent extra chooses between two coupon sources: wash-car
 * booking or NIU Care booking. It also sets the title and whether the buy button shows. initData
 * reads the extras, initViews builds the adapter and registers for EventBus, and loadData sends
 * the request to the matching loader. Each loader fills the adapter and toggles the empty view. A
 * pull-to-refresh or a CouponEvent re-runs loadData, and tapping a usable coupon sets the result
 * and finishes.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.TextView
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PocketNiucouponListActivityBinding
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.pocket.adapter.CouponListAdapter
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PickNiuCouponActivity : BaseActivityNew(),
    PullToRefreshLayout.OnPullRefreshListener,
    AdapterView.OnItemClickListener,
    View.OnClickListener {

    /**
     * Values of the "from" extra; any value other than FROM_WASH_CAR_BOOKING takes the else
     * branches in initData and loadData, so it behaves like FROM_NIU_CARE_BOOKING.
     */
    companion object {
        const val FROM_NIU_CARE_BOOKING = 0
        const val FROM_WASH_CAR_BOOKING = 1
    }

    private val logTag = "PickNiuCouponActivityTag"
    private val binding by lazy { PocketNiucouponListActivityBinding.inflate(layoutInflater) }
    private lateinit var couponAdapter: CouponListAdapter
    private var serialNumber = ""
    /**
     * Filled only in wash-car mode from the "id" extra; in NIU Care mode it stays empty and is
     * never sent.
     */
    private var recordId = ""
    private var fromType = FROM_NIU_CARE_BOOKING //默认从NIU Care预约进入
    /**
     * Points at the coupon currently marked isChecked, so a tap on a different coupon can uncheck
     * it; set either by a load (default-use coupons) or by onItemClick.
     */
    private var selectedCoupon: NiuCouponBean? = null//被选中的coupon记录

    /**
     * 请求卡券列表时是否显示loading框
     */
    private var showLoading = true

    /**
     * Undoes what initViews and bindListeners attached, including the refresh listener set in
     * initViews.
     */
    override fun removeListeners() {
        super.removeListeners()
        binding.pullableListView.onItemClickListener = null
        binding.pullToRefreshLayout.setOnRefreshListener(null)
        binding.toExchangeBtn.setOnClickListener(null)
        binding.toBuyBtn.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        initTitleBar()
        return binding.root
    }

    override fun getEmptyView(): View? {
        return binding.emptyContentView
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.C_119_C_20)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Missing extras fall back: no "from" means NIU Care mode, no "sn" means an empty serial
        // number is sent.
        fromType = intent.getIntExtra("from", FROM_NIU_CARE_BOOKING)
        serialNumber = intent.getStringExtra("sn") ?: ""
        // Wash-car mode hides the buy button and the title-bar right action, so onRightTitleClick
        // is only reachable in NIU Care mode.
        if (fromType == FROM_WASH_CAR_BOOKING) {
            binding.toBuyBtn.visibility = View.GONE
            recordId = intent.getStringExtra("id") ?: ""
            setTitleBarRightVisibility(View.GONE)
            setTitleText(resources.getString(R.string.E_255_C_12))
        } else {
            binding.toBuyBtn.visibility = View.VISIBLE
            setTitleText(resources.getString(R.string.C_110_C_20))
        }
    }

    override fun initViews() {
        super.initViews()
        // couponAdapter is lateinit, so touching it before this line throws
        // UninitializedPropertyAccessException.
        couponAdapter = CouponListAdapter(this, CouponListAdapter.pickMode())
        // Paired with the unregister in onDestroy; without it, CouponEvent would never trigger a
        // refresh here.
        EventBus.getDefault().register(this)
        binding.pullableListView.apply {
            setAdapter(couponAdapter)
            addFooterView(ViewStub(applicationContext))
            // Load-more is off on both the list and the layout, which is why onLoadMore only logs.
            setLoadmoreControl(false)
        }
        binding.pullToRefreshLayout.apply {
            setOnRefreshListener(this@PickNiuCouponActivity)
            setRefreshControl(true)
            setLoadmoreControl(false)
        }
    }

    /**
     * Returns RESULT_OK with an empty string as "data", so the caller receives no coupon id rather
     * than a cancelled result.
     */
    override fun onRightTitleClick(tvRight: TextView?) {
        val intent = Intent().apply {
            putExtra("data", "")
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun loadData() {
        if (fromType == FROM_WASH_CAR_BOOKING) {
            loadWashCarCoupons()
        } else {
            loadNiuCareCoupons()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.pullableListView.onItemClickListener = this
        binding.toExchangeBtn.setOnClickListener(this)
        binding.toBuyBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Drops rapid repeated taps so one double tap cannot open the exchange or shop screen
        // twice.
        if (ViewUtils.isFastDoubleClick()) return
        when (v?.id) {
            R.id.toExchangeBtn -> {
                startActivity(Intent(applicationContext, ExchangeCouponActivity::class.java))
            }
            R.id.toBuyBtn -> {
                startActivity(Intent(applicationContext, NiuCareCouponShopActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val coupon = couponAdapter.getItem(position) as NiuCouponBean
        Logger.i(logTag, "onNiuCouponClicked: ${coupon.getName()}")
        // Tapping an unusable coupon does nothing: no result is set and the screen stays open.
        if (!coupon.isCanUse()) {
            return
        }
        selectedCoupon?.also {
            // Tapping the coupon that is already selected skips the uncheck, so it stays checked.
            if (it != coupon) { //切换了coupon时取消之前的选中态
                it.isChecked = false
            }
        }
        coupon.isChecked = true //选中新的coupon
        selectedCoupon = coupon
        // Redraws the list so the new check state is applied before the screen closes.
        couponAdapter.notifyDataSetChanged()
        // 选中优惠券后直接带回预约界面使用
        val intent = Intent().apply {
            // The caller reads the chosen coupon id from the "data" extra.
            putExtra("data", coupon.getCouponId())
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.d(logTag, "onLoadMore")
    }

    /**
     * Delivered on the main thread so startRefresh can touch the views; the refresh goes through
     * the layout, which calls onRefresh and so loadData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuCouponUpdatedEvent(event: CouponEvent) {
        Logger.d(logTag, "onNiuCouponUpdatedEvent, updateItem = ${event.updateItem}")
        binding.pullToRefreshLayout.startRefresh()
    }

    /**
     * Reloads with the current fromType, so a refresh never switches the coupon source.
     */
    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        Logger.d(logTag, "onRefresh")
        loadData()
    }

    /**
     * 拉取NIU Care预约可用的卡券
     */
    private fun loadNiuCareCoupons() {
        Logger.d(logTag, "getNiuCareCouponList")
        if (showLoading) {
            showLoadingDialog()
        }
        NiuCouponApi.getNiuCareCoupons(serialNumber,
            object : ResponseCallback<List<NiuCouponBean>>() {
                override fun onSuccess(data: ApiResult<List<NiuCouponBean>>) {
                    Logger.d(logTag, "getNiuCareCouponList, onSuccess")
                    // Once the activity is finishing, the response is ignored entirely, including
                    // the loading dialog and list update.
                    if (isFinishing) return
                    dismissLoading()
                    // Ends the refresh state started by a pull or by startRefresh.
                    toLoadFinish(binding.pullToRefreshLayout)
                    // A null payload is treated as an empty list, which leads to the empty view
                    // below.
                    val couponList = data.data ?: arrayListOf()
                    if (couponList.isNotEmpty()) {
                        for (coupon in couponList) {
                            // Every default-use coupon is checked, but selectedCoupon keeps only
                            // the last: for [A default, B, C default], A and C show checked and
                            // selectedCoupon is C.
                            if (coupon.isDefaultUse()) {
                                coupon.isChecked = true
                                selectedCoupon = coupon
                            }
                        }
                    }
                    couponAdapter.setData(couponList)
                    // The state view follows the adapter's item count after setData, not the raw
                    // response.
                    if (couponAdapter.count > 0) {
                        hideStateView()
                    } else {
                        showEmptyView(
                            R.mipmap.icon_record,
                            resources.getString(R.string.C_94_C_30)
                        )
                    }
                }

                override fun onError(msg: String, status: Int) {
                    Logger.e(logTag, "getNiuCareCouponList, onError: $msg")
                    if (isFinishing) return
                    dismissLoading()
                    toLoadFinish(binding.pullToRefreshLayout)
                    Logger.i(logTag, "request failed")
                    // A failed request keeps whatever the adapter already holds: if a refresh
                    // fails after a successful load, the old coupons stay visible and only the
                    // toast reports the error.
                    if (couponAdapter.count > 0) {
                        hideStateView()
                    } else {
                        showEmptyView(
                            R.mipmap.icon_record,
                            resources.getString(R.string.C_94_C_30)
                        )
                    }
                    ToastUtils.showToast(msg)
                }
            }
        )
    }

    /**
     * 拉取洗车预约可用的卡券
     */
    private fun loadWashCarCoupons() {
        if (showLoading) {
            showLoadingDialog()
        }
        // Same handling as loadNiuCareCoupons, except that the request also carries recordId.
        CardApi.getWashCarCoupons(recordId, serialNumber,
            object : ResponseCallback<List<NiuCouponBean>>() {
                override fun onSuccess(data: ApiResult<List<NiuCouponBean>>) {
                    Logger.d(logTag, "getNiuCareCouponList, onSuccess")
                    if (isFinishing) return
                    dismissLoading()
                    toLoadFinish(binding.pullToRefreshLayout)
                    val couponList = data.data ?: arrayListOf()
                    if (couponList.isNotEmpty()) {
                        for (coupon in couponList) {
                            if (coupon.isDefaultUse()) {
                                coupon.isChecked = true
                                selectedCoupon = coupon
                            }
                        }
                    }
                    couponAdapter.setData(couponList)
                    if (couponAdapter.count > 0) {
                        hideStateView()
                    } else {
                        showEmptyView(
                            R.mipmap.icon_record,
                            resources.getString(R.string.C_94_C_30)
                        )
                    }
                }

                override fun onError(msg: String, status: Int) {
                    Logger.e(logTag, "getNiuCareCouponList, onError: $msg")
                    if (isFinishing) return
                    dismissLoading()
                    toLoadFinish(binding.pullToRefreshLayout)
                    Logger.i(logTag, "request failed")
                    if (couponAdapter.count > 0) {
                        hideStateView()
                    } else {
                        showEmptyView(
                            R.mipmap.icon_record,
                            resources.getString(R.string.C_94_C_30)
                        )
                    }
                    // The server's error message is shown as is.
                    ToastUtils.showToast(msg)
                }
            }
        )
    }

}
