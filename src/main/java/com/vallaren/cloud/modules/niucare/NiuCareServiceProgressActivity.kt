/*
 * Lists the progress steps of one order. initData reads the "id" and "from" extras, loadData picks
 * one of three APIs by fromType, and one shared callback hands the returned list to the adapter.
 * FROM_WASH_CAR has no branch of its own and is served by the else branch.
 */
package com.vallaren.cloud.modules.niucare

import android.os.Bundle
import android.view.View

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.NiucareServiceProgressActivityBinding
import com.vallaren.cloud.manager.CardApi
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.niucare.adapter.ServiceProgressAdapter
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
/**
 * 服务进度列表页面
 */
class NiuCareServiceProgressActivity : BaseActivityNew(){
    companion object {
        // 等于0，牛卡服务的服务进度，默认等于0
        const val FROM_NIU_CARE = 0
        // 等于1，牛卡洗车预约的服务进度
        const val FROM_WASH_CAR = 1
        // 等于2，车辆维修的服务进度
        const val FROM_REPAIR = 2
    }

    private val binding: NiucareServiceProgressActivityBinding by lazy {
        NiucareServiceProgressActivityBinding.inflate(layoutInflater)
    }

    private var orderId = ""

    private var fromType = 0

    /**
     * Set in initViews and read by the callback's onSuccess, so a response must not arrive before
     * initViews has run.
     */
    lateinit var adapter: ServiceProgressAdapter

    override fun createContentView(): View? {
        prepareContentView()
        return binding.root
    }

    override fun getPageTitle(): String {
        return resources.getString(R.string.PN_87)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The extras are read before super.initData because the base's data step runs loadData,
        // which needs orderId and fromType; a missing id is sent as an empty string.
        orderId = intent.getStringExtra("id") ?: ""
        fromType = intent.getIntExtra("from", 0)
        // the base's data step then loads the progress (loadData)
        super.initData(savedInstanceState)
    }

    override fun initViews() {
        adapter = ServiceProgressAdapter(this)
        binding.progressList.adapter = adapter
    }

    override fun loadData() {
        showLoadingDialog()
        // Example: a "from" of 1, or an unlisted value such as 7, falls to the else branch and
        // requests wash-car progress.
        when(fromType){
            FROM_NIU_CARE -> {
                NiuCouponApi.getNiuCareProgress(orderId, callback)
            }

            FROM_REPAIR -> {
                CardApi.getRepairProgress(callback, orderId)
            }

            else -> {
                CardApi.getWashCarProgress(orderId,callback)
            }
        }
    }

    /**
     * It is initialised when the activity is built, before loadData can run, and it is typed as
     * MutableList<*> so that all three APIs can share it.
     */
    private val callback : ResponseCallback<MutableList<*>> = object : ResponseCallback<MutableList<*>>() {
        override fun onError(msg: String, status: Int) {
            if (isFinishing) {
                return
            }
            dismissLoading()
            ToastUtils.showError(msg)
        }

        override fun onSuccess(result: ApiResult<MutableList<*>>) {
            if (isFinishing) {
                return
            }
            dismissLoading()
            // Null data leaves the list as it was, but the loading dialog is still dismissed.
            result.data?.let { adapter.setItems(it) }
        }
    }
}
