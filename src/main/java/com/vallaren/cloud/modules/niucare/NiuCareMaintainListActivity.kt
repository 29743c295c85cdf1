/*
 * Shows the user's maintenance records in a pull-to-refresh list and routes record actions to
 * other screens. A refresh calls onRefresh, which calls getMaintainRecord. Its callbacks either
 * fill the adapter or show the empty view. Both callbacks then send message 100 to
 * customizeHandler, and handleMessage answers it by ending the loading state. Updating an order
 * first asks the server, and status 1348 makes the user confirm before the reservation screen
 * opens. EventBus is registered in initViews and unregistered in onDestroy, and while registered
 * it delivers order events that reload the list or patch one record in place.
 */
package com.vallaren.cloud.modules.niucare

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.NiucareMaintainListActivityBinding
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.event.OrderChangedEvent
import com.vallaren.cloud.event.ServiceOrderChangedEvent
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.niucare.adapter.MaintainRecordAdapter
import com.vallaren.cloud.modules.niucare.bean.NiuCareMaintainRecordBean
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>
 * Description: 我的保养
 */
class NiuCareMaintainListActivity : BaseActivityNew(), PullToRefreshLayout.OnPullRefreshListener,
    MaintainRecordAdapter.OnRecordActionListener {
    private val TAG = "NiuCareMaintainListActi"

    private val bindingLazy = lazy { NiucareMaintainListActivityBinding.inflate(this.layoutInflater) }
    private val binding by bindingLazy

    /**
     * Created on first use in showConfirmDialog and then reused, so each call replaces the
     * previous button listener.
     */
    private val dialogLazy = lazy { ConfirmDialog(this) }
    private val dialog by dialogLazy

    /**
     * Assigned in initViews; the network callbacks and event handlers read it, so they must not
     * run before initViews.
     */
    lateinit var adapter: MaintainRecordAdapter

    override fun getRootView() = binding.root

    override fun getStateTargetView(): View = binding.contentLayout

    override fun getPageTitle() = getString(R.string.C_131_C_24)

    override fun initViews() {
        // Must stay paired with the unregister in onDestroy so the subscriber methods below stop
        // firing after the activity is gone.
        EventBus.getDefault().register(this)
        // The list only supports pull-down refresh; onLoadMore is left empty because load-more is
        // switched off here.
        binding.pullToRefreshLayout.run {
            setRefreshControl(true)
            setLoadmoreControl(false)
            setOnRefreshListener(this@NiuCareMaintainListActivity)
        }
        binding.maintainListView.run {
            setRefreshControl(true)
            setLoadmoreControl(false)
        }
        adapter = MaintainRecordAdapter(this)
        binding.maintainListView.setAdapter(adapter)
    }

    override fun refreshData() {
        // This activity is the layout's refresh listener, so the refresh goes through onRefresh
        // and getMaintainRecord.
        binding.pullToRefreshLayout.autoRefresh()
    }

    fun getMaintainRecord(){
        NiuCouponApi.getNiuCareMaintainRecords(object : ResponseCallback<Any>(){
            override fun onError(msg: String, status: Int) {
                // The response can arrive after the activity has started finishing, and then its
                // views and toasts are skipped.
                if (isFinishing) return
                ToastUtils.show(msg)
                // Message 100 is sent on error as well as success, so the loading indicator and
                // pull state are always cleared.
                customizeHandler.sendEmptyMessage(100)
            }

            override fun onSuccess(result: ApiResult<Any>) {
                if (isFinishing) return
                if (result.getData() != null){
                    // The response is typed as Any, so the payload is cast to the record list
                    // here.
                    val data: List<NiuCareMaintainRecordBean> = result.getData() as List<NiuCareMaintainRecordBean>
                    // A null payload and an empty list both show the same empty view.
                    if (data.size > 0){
                        adapter.setItems(data!!)
                    }else{
                        showEmptyView(R.mipmap.icon_record, resources.getString(R.string.C_133_L))
                    }

                }else{
                    showEmptyView(R.mipmap.icon_record, resources.getString(R.string.C_133_L))
                }
                customizeHandler.sendEmptyMessage(100)
            }
        })
    }

    override fun handleMessage(msg: Message) {
        // 100 is the only code handled, and both branches of getMaintainRecord send it.
        if (msg.what == 100){
            dismissLoading();
            if (binding.pullToRefreshLayout == null) {
                return;
            }
            // Passes the layout to toLoadFinish once the fetch has completed.
            toLoadFinish(binding.pullToRefreshLayout)
        }
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout?) {
        getMaintainRecord()
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout?) {
    }

    /**
     * Evaluating a record opens the same detail screen as onItemClick, with the same id and
     * station extras.
     */
    override fun onEvaluate(maintainRecordBean: NiuCareMaintainRecordBean) {
        val intent = Intent(applicationContext, NiuCareServiceOrderDetailActivity::class.java)
        intent.putExtra("id", maintainRecordBean.id)
        intent.putExtra("serviceStationId", maintainRecordBean.serviceStationId)
        startActivity(intent)
    }

    override fun onCheckReport(maintainRecordBean: NiuCareMaintainRecordBean) {
        val intent = Intent(applicationContext, NiuCareMaintainReportActivity::class.java)
        intent.putExtra("id", maintainRecordBean.id)
        startActivity(intent)
    }

    override fun onItemClick(record: NiuCareMaintainRecordBean) {
        val intent = Intent(applicationContext, NiuCareServiceOrderDetailActivity::class.java)
        intent.putExtra("id", record.id)
        intent.putExtra("serviceStationId", record.serviceStationId)
        startActivity(intent)
    }

    override fun onUpdateNiuCareOrder(record: NiuCareMaintainRecordBean) {
        showLoadingDialog("", false)
        // On success the order may be changed right away, so the reservation screen opens in
        // update mode.
        NiuCouponApi.updateNiuCareOrder(record.id, object : ResponseCallback<String>() {
            override fun onError(msg: String, status: Int) {
                if (isFinishing) return
                dismissLoading()
                // 1348: the order needs confirmation before it can be changed
                if (status == 1348) {
                    showConfirmDialog(record)
                } else {
                    ToastUtils.show(msg)
                }
            }

            override fun onSuccess(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()
                openReservation(record)
            }
        })
    }

    private fun openReservation(record: NiuCareMaintainRecordBean) {
        // Passes the record's id, sn and service station so the reservation screen can edit the
        // existing order.
        NiuCareReservationActivity.startUpdateOrder(this, record.id, record.sn, record.serviceStationId,
            record.serviceStation)
    }

    private fun showConfirmDialog(preOrder: NiuCareMaintainRecordBean) {
        dialog.setTitle(getString(R.string.C_191_C))
        dialog.setMessage(getString(R.string.C_192_L))
        // Only the left button continues to the reservation; the right button adds no action of
        // its own.
        dialog.setDialogButtonListener(object : BaseDialog2.DialogButtonListener {
            override fun onLeftButtonClick(leftBtn: View?) {
                openReservation(preOrder)
            }

            override fun onRightButtonClick(rightBtn: View?) {
            }
        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this)
    }

    /**
     * 服务订单状态刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNiuCareServiceOrderStatusUpdateEvent(event: OrderChangedEvent) {
        Logger.d("NiuCareMaintainListActivity", "--onNiuCareServiceOrderStatusUpdateEvent--")
        if (isFinishing) return

        // Any order change reloads the whole list from the server through the refresh path.
        refreshData()
    }

    /**
     * 服务订单状态修改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServiceOrderChangedEvent(event: ServiceOrderChangedEvent) {
        Logger.i(TAG, "工单状态变化")
        // Events without a service order id cannot be matched to a record and are ignored.
        if (isFinishing || TextUtils.isEmpty(event.serviceOrderId)) return
        val data: List<NiuCareMaintainRecordBean> = adapter.getItems() ?: return
        // Only the first record whose serviceOrderId matches is checked. Its process is copied and
        // the list redrawn only when the value actually changed, which avoids reloading from the
        // server.
        for (record in data) {
            if (event.serviceOrderId == record.serviceOrderId) {
                if (record.process != event.process) {
                    record.process = event.process
                    adapter.notifyDataSetChanged();
                }
                break
            }
        }
    }
}
