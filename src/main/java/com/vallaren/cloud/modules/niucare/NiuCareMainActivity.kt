/*
 * An Android screen that lists care service records still in process 1, 2 or 5, shows a coupon
 * count and supports pull-to-refresh. initViews adjusts the layout, registers with EventBus and
 * adds a touch listener that starts a refresh when the user drags down at the top. loadData sends
 * two independent requests. Both outcomes of the record request post message 100 to the handler,
 * which ends the refresh. EventBus events reload data or patch one record in place, and onDestroy
 * undoes the registration made in initViews.
 */
package com.vallaren.cloud.modules.niucare

import android.content.Intent
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.manager.NiuCouponApi as CareServiceApi
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.common.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.config.UrlConfig
import com.vallaren.cloud.databinding.NiucareMainActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.event.CouponEvent
import com.vallaren.cloud.event.OrderChangedEvent
import com.vallaren.cloud.event.ServiceOrderChangedEvent
import com.vallaren.cloud.modules.niucare.adapter.MaintainRecordAdapter
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainRecordBean
import com.vallaren.cloud.modules.pocket.ExchangeCouponActivity
import com.vallaren.cloud.modules.pocket.NiuCareCouponShopActivity
import com.vallaren.cloud.modules.pocket.bean.NiuCareMaintainCouponBean
import com.vallaren.cloud.stats.Analytics
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import com.vallaren.utils.NetworkUtils
import toast.ToastUtils
import java.text.MessageFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The adapter is given this activity, so its record callbacks (report, item click, update,
 * evaluate) come back to the overrides below.
 */
class NiuCareMainActivity : BaseActivityNew(), View.OnClickListener, PullToRefreshLayout.OnPullRefreshListener, MaintainRecordAdapter.OnRecordActionListener {
    private val tag = "NiuCareMainActivityTAG"
    /**
     * The binding is inflated on first access, which happens in createContentView, so the views
     * exist before initViews runs.
     */
    private val bindingLazy = lazy { NiucareMainActivityBinding.inflate(layoutInflater) }
    /**
     * One dialog instance is created on first use and then reused, so each showReservationDialog
     * call replaces its texts and listener.
     */
    private val dialogLazy = lazy { ConfirmDialog(this) }
    private lateinit var adapter: MaintainRecordAdapter
    /**
     * With a threshold of 0, any downward drag longer than zero pixels that ends at the top counts
     * as a pull.
     */
    private var scrollThreshold = 0
    /**
     * The start point is taken from the first MOVE of a gesture instead of DOWN, and ACTION_UP
     * sets this back to true for the next gesture.
     */
    private var touchStartPending = true
    private var touchStartY = 0f

    private val binding: NiucareMainActivityBinding
        get() = bindingLazy.value

    private val dialog: ConfirmDialog
        get() = dialogLazy.value

    override fun createContentView(): View? {
        applyImmersiveStyle()
        return binding.root
    }

    override fun getPageTitle(): String {
        return resources.getString(R.string.C_92_C_12)
    }

    override fun initViews() {
        //注册订单状态更新事件
        EventBus.getDefault().register(this)
        //根据状态栏高度调整布局
        val statusBarHeight = getStatusBarHeight()
        // On KITKAT and above, the top padding pushes content below the status bar and the title
        // bar grows by the same height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            binding.topLayout.setPadding(0, statusBarHeight, 0, 0)
            binding.titleLayout.layoutParams.height += statusBarHeight
        }
        (binding.emptyLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin += binding.titleLayout.layoutParams.height
        // The params are assigned back to the view so the changed margin takes effect.
        binding.emptyLayout.layoutParams = binding.emptyLayout.layoutParams
        hideTitleBar()

        // 设置下拉刷新，关闭上拉加载
        binding.refreshLayout.also {
            // Only pull-down refresh is enabled, which is why onLoadMore is empty.
            it.setRefreshControl(true)
            it.setLoadmoreControl(false)
            it.setOnRefreshListener(this)
            it.pullDownEnabled = true
        }

        adapter = MaintainRecordAdapter(this)
        // 设置 listview 的适配器
        val list = binding.listView
        list.adapter = adapter

        // 在顶部下拉时触发刷新
        binding.scrollView.also {
            // The listener returns false so the scroll view still handles the gesture itself.
            it.setOnTouchListener { view, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_MOVE -> {
                        if (touchStartPending) {
                            touchStartY = event.y
                            touchStartPending = false
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        touchStartPending = true
                        Logger.debug(tag, "y: ${event.y},preY:$touchStartY,getScrollY: ${binding.scrollView.scrollY}")
                        // For example, a drag starting at y=300 and released at y=420 gives 120 >
                        // 0, and with scrollY 0 it starts the refresh.
                        if (event.y - touchStartY > scrollThreshold && binding.scrollView.scrollY == 0) {
                            binding.refreshLayout.autoRefresh()
                        }
                    }
                    else -> {}
                }
                false
            }
        }
        // The adapter holds no records yet, so the empty layout shows until getMaintainRecord
        // fills it.
        setListVisible(!adapter.isEmpty)

        // After 200 ms the scroll view moves back to the top.
        binding.scrollView.postDelayed({
            binding.scrollView.smoothScrollTo(0, 0)
        }, 200)
    }

    /**
     * The two requests are not ordered, so their responses may arrive in either order.
     */
    override fun loadData() {
        //请求保养券数量
        loadCouponCount()
        //获取工单记录
        getMaintainRecord()
    }

    override fun bindListeners() {
        binding.imgMaintainRecordsBack.setOnClickListener(this)
        binding.txtRecordsBuy.setOnClickListener(this)
        binding.txtRecordsExchange.setOnClickListener(this)
        binding.btnMaintainRecordsOrder.setOnClickListener(this)
        binding.textNiucareMainMore.setOnClickListener(this)
        binding.textNiucareMainMore2.setOnClickListener(this)
        binding.txtMaintainRecordsInfo.setOnClickListener(this)
        binding.textNiucareMainServiceStore.setOnClickListener(this)
        binding.textNiucareMainServiceStore2.setOnClickListener(this)
        Analytics.trackCareMainPage(applicationContext)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Message 100 comes from both callbacks of getMaintainRecord, so the spinner stops and
            // pull-down is re-enabled whether or not the request succeeded.
            100 -> {
                if (binding.refreshLayout == null) {
                    return
                }
                binding.refreshLayout.pullDownEnabled = true
                binding.refreshLayout.refreshFinish()
            }
            else -> {}
        }
    }

    override fun onCheckReport(t: NiuCareMaintainRecordBean) {
        val intent = Intent(applicationContext, NiuCareMaintainReportActivity::class.java)
        intent.putExtra("id", t.id)
        startActivity(intent)
    }

    override fun onClick(view: View?) {
        // The fast-click check runs first. When offline, every button, back included, shows a
        // toast and does nothing.
        if (ViewUtils.isFastClick()) return
        if (!NetworkUtils.isNetworkConnected(applicationContext)) {
            ToastUtils.show(getString(R.string.A2_1_Title_09_20))
            return
        }
        when (view?.id) {
            R.id.img_maintain_records_back -> finish()
            R.id.btn_maintain_records_order -> {
                NiuCareReservationActivity.start(this)
            }
            R.id.txt_maintain_records_info -> {
                val intent = Intent(applicationContext, NiuCareMaintainListActivity::class.java)
                startActivity(intent)
            }
            R.id.txt_records_buy -> {
                val intent = Intent(applicationContext, NiuCareCouponShopActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            R.id.txt_records_exchange -> {
                val intent = Intent(applicationContext, ExchangeCouponActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            R.id.text_niucare_main_more, R.id.text_niucare_main_more2 -> {
                Navigator.openWebView(applicationContext, UrlConfig.getMoreInfoUrl())
            }
            R.id.text_niucare_main_service_store, R.id.text_niucare_main_service_store2 -> {
                Navigator.openServiceStoreList(applicationContext, false, 0, "niu_care")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the subscription made in initViews, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onItemClick(t: NiuCareMaintainRecordBean) {
        val intent = Intent(applicationContext, NiuCareServiceOrderDetailActivity::class.java)
        intent.putExtra("id", t.id)
        intent.putExtra("serviceStationId", t.serviceStationId)
        startActivity(intent)
    }

    /**
     * An order change reloads both the coupon count and the record list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuCareServiceOrderStatusUpdateEvent(event: OrderChangedEvent) {
        Logger.debug(tag, "--onNiuCareServiceOrderStatusUpdateEvent--")
        if (isFinishing) return
        loadData()
    }

    /**
     * A coupon change reloads only the count, not the records.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuCouponUpdatedEvent(event: CouponEvent) {
        Logger.debug(tag, "onNiuCouponUpdatedEvent, updateItem = ${event.updateItem}")
        if (isFinishing) {
            return
        }
        loadCouponCount()
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout?) {
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout?) {
        getMaintainRecord()
    }

    /**
     * This patches the first record whose serviceOrderId matches, with no network call. The list
     * redraws only if the process value actually changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceOrderChangedEvent(event: ServiceOrderChangedEvent) {
        Logger.info(tag, "工单状态变化")
        if (isFinishing) {
            return
        }
        if (TextUtils.isEmpty(event.serviceOrderId)) {
            return
        }
        // A record moved to a process outside 1, 2 and 5 stays listed until the next full load
        // filters it out.
        val list = adapter.getItems() ?: return
        for (bean in list) {
            if (event.serviceOrderId == bean.serviceOrderId) {
                val process = bean.process
                val newProcess = event.process
                if (process != newProcess) {
                    bean.process = newProcess
                    adapter.notifyDataSetChanged()
                }
                break
            }
        }
    }

    /**
     * On success the loading dialog closes and the reservation screen opens in update mode for
     * this record.
     */
    override fun onUpdateNiuCareOrder(t: NiuCareMaintainRecordBean) {
        showLoadingDialog("", false)
        CareServiceApi.updateOrder(t.id, object : ResponseCallback<String>() {
            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                openReservation(t)

            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()

                // Only code 1348 gets the confirm dialog, whose left button still opens the
                // reservation. Any other error shows the server message.
                if (code == 1348) {
                    showReservationDialog(t)
                } else {
                    ToastUtils.show(msg)
                }
            }
        })
    }

    /**
     * Exactly one of the empty layout and the scroll view is visible. INVISIBLE is used rather
     * than GONE, so the hidden view keeps its layout space.
     */
    private fun setListVisible(visible: Boolean) {
        if (visible) {
            binding.emptyLayout.visibility = View.INVISIBLE
            binding.scrollView.visibility = View.VISIBLE
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.scrollView.visibility = View.INVISIBLE
        }
    }

    /**
     * Evaluation from the list does nothing on this screen.
     */
    override fun onEvaluate(t: NiuCareMaintainRecordBean) {

    }

    private fun getMaintainRecord() {
        CareServiceApi.getMaintainRecords(object : ResponseCallback<List<NiuCareMaintainRecordBean>>() {
            override fun onSuccess(result: ApiResult<List<NiuCareMaintainRecordBean>>) {
                if (isFinishing) return
                // A null or empty result empties the list, so records no longer pending leave the
                // screen and the empty layout shows.
                // 仅保留 process 为 1、2、5 的记录
                adapter.setItems(result.data?.filter { it.process == 1 || it.process == 2 || it.process == 5 })
                setListVisible(!adapter.isEmpty)
                handler.sendEmptyMessage(100)
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                ToastUtils.show(msg)
                // On error the previous records stay, so visibility follows what the adapter
                // already holds.
                setListVisible(!adapter.isEmpty)
                handler.sendEmptyMessage(100)
            }
        })
    }

    private fun loadCouponCount() {
        CareServiceApi.getMaintainCoupon("", object : ResponseCallback<NiuCareMaintainCouponBean>() {
            override fun onSuccess(result: ApiResult<NiuCareMaintainCouponBean>) {
                if (isFinishing) {
                    return
                }
                // When data is null the count text is left as it was.
                if (result.data != null) {
                    val bean = result.data!!
                    // A positive count is put into the format string's {0} argument. Zero or less
                    // shows the same text as a failed request.
                    if (bean.couponCount > 0) {
                        binding.txtCouponCount.text = MessageFormat.format(
                            getString(R.string.C_100_C_30),
                            bean.couponCount
                        )
                    } else {
                        binding.txtCouponCount.setText(R.string.C_94_C_30)
                    }
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                binding.txtCouponCount.setText(R.string.C_94_C_30)
            }
        })
    }

    private fun openReservation(record: NiuCareMaintainRecordBean) {
        // The record's id, sn and station id and name go to the update flow.
        NiuCareReservationActivity.startUpdateOrder(this, record.id, record.sn, record.serviceStationId, record.serviceStation)
    }

    /**
     * The listener is replaced on every call, so the left button always opens the record that
     * produced this error. The right button does nothing here.
     */
    private fun showReservationDialog(record: NiuCareMaintainRecordBean) {
        dialog.setTitle(getString(R.string.C_191_C))
        dialog.setMessage(getString(R.string.C_192_L))
        dialog.setButtonListener(object : BaseDialog2.DialogButtonListener {
            override fun onLeftClick(leftBtn: View?) {
                openReservation(record)
            }

            override fun onRightClick(rightBtn: View?) {

            }

        })
        dialog.show()
    }
}
