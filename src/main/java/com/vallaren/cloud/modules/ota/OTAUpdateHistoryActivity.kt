/*
 * Shows a paged list of OTA upgrade records for one vehicle, chosen by the serial number and
 * product type passed in through the start bundle. Pull-to-refresh resets pageIndex to 1 and
 * load-more raises it; both then call loadHistory, which asks CarManager for the records of a
 * product-specific set of device types. When the response arrives, the records are filtered again
 * by device type, then either replace the adapter list (page 1) or are appended to it. pageIndex
 * is the only paging state, and it is stepped back when a later page fails. Load-more stays
 * enabled only while a filtered page holds at least pageSize entries.
 */
package com.vallaren.cloud.modules.ota

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.common.DeviceType

import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.OtaUpdateHistoryActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.ota.adapter.OTAUpdateHistoryAdapter
import com.vallaren.cloud.modules.ota.bean.OTAUpdateHistoryBean
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import com.view.refresh.SwipeRefreshLayout
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils as ToastHelper
import com.chad.library.adapter.base.listener.OnLoadMoreListener
class OTAUpdateHistoryActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener {
    companion object {

        /***
         *
         * @param sn 电车序列号
         * @param productType 电车产品类型
         */
        fun start(ctx: Context, sn: String, productType: String) {
            // The keys "sn" and "ProductType" must match the ones that readBundle and saveBundle
            // use, or the screen opens with empty values.
            val bundles = Bundle()
            bundles.putString("sn", sn)
            bundles.putString("ProductType", productType)
            ctx.startActivity(IntentUtils.createIntent(ctx, OTAUpdateHistoryActivity::class.java, bundles))
        }
    }

    private val TAG: String = "OTAUpdateHistoryActivity"
    private lateinit var binding: OtaUpdateHistoryActivityBinding

    private var sn: String = ""
    private var productType: String = ""
    /**
     * Read once when the activity is created and passed to the adapter, so a theme change made
     * while the screen is open is not picked up here.
     */
    private val darkMode: Boolean = ThemeManager.getInstance().isDark()
    private val adapter: OTAUpdateHistoryAdapter =
        OTAUpdateHistoryAdapter(darkMode)
    /**
     * Page numbers start at 1 and are shared by refresh and load-more; the callbacks read this
     * field when the response arrives, not when the request was sent.
     */
    private var pageIndex:Int=1
    private var pageSize:Int=20

    override fun readBundle(bundle: Bundle) {
        super.readBundle(bundle)
        // Passing the current field as the default leaves an empty string when the key is missing,
        // instead of null.
        sn = bundle.getString("sn", sn)
        productType = bundle.getString("ProductType", productType)
    }

    override fun initData() {
        super.initData()
        // Puts the refresh layout into its refreshing state so the first page is requested as the
        // screen opens.
        binding.freshLayout.setRefresh(true)
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.freshLayout.setOnRefreshListener(null)
        // Clears both listeners so later swipe or scroll events no longer reach this activity.
        adapter.loadMoreModule.setOnLoadMoreListener(null)
    }

    override fun createContentView(): View? {
        binding = OtaUpdateHistoryActivityBinding.inflate(layoutInflater)
        return binding.getRoot()
    }


    override fun getContentRootView(): View? {
        return binding.contentRootView
    }

    override fun addListeners() {
        super.addListeners()
        binding.freshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_124)
    }

    override fun saveBundle(bundle: Bundle) {
        super.saveBundle(bundle)
        bundle.putString("sn", sn)
        bundle.putString("ProductType", productType)
    }



    /**
     * A refresh always restarts from the first page; the response then replaces the whole list
     * instead of appending to it.
     */
    override fun onSwipeRefresh() {
        pageIndex=1
        loadHistory()
    }

    /**
     * 加载ota升级历史记录
     */
    private fun loadHistory(){
        val careDeviceType: String
        // The four exact type strings are checked before the two DeviceType tests, so the first
        // matching branch decides the list; for example "HUB_RCU" sends "HUB_RCU,HUB_RCU_BT". Any
        // other type sends an empty string.
        careDeviceType=if (productType == "HUB_ILG"){
            "HUB_ILG,HUB_ILG_BT"
        }else if (productType == "HUB_ADR"){
            "HUB_ADR"
        }else if (productType == "HUB_RCU"){
            "HUB_RCU,HUB_RCU_BT"
        }else if (productType == "HUB_HM"){
            "HUB_HM,HUB_HM_BT"
        }else if (DeviceType.isBleKickScooterOrEBike(productType)){
            "ECU_BT,DB,FOC,BMS"
        }else if (DeviceType.isBleKickScooterV2(productType)){
            "ECU_BT,DB,FOC,BMS,LCU"
        }else{
            ""
        }
        NiuLog.debug(TAG,"productType="+productType)
        NiuLog.debug(TAG,"careDeviceType="+careDeviceType)
        // The result is filtered again inside the callback, so records whose device type does not
        // belong to this product are dropped even if the server returns them.
        CarManager.queryOtaLogs(sn,pageIndex,pageSize,careDeviceType,object :HttpCallback<List<OTAUpdateHistoryBean>>(){

            override fun onError(msg: String, code: Int) {
                // Both callbacks return early once the activity is finishing, so they do not touch
                // views that are being torn down.
                if (isFinishing) {
                    return;
                }

                if (pageIndex==1) {
                    binding.freshLayout.stopRefreshing()
                } else {
                    // Rolls back the increment made in onLoadMore; for example, if page 3 fails,
                    // pageIndex returns to 2 and the next load-more asks for page 3 again.
                    pageIndex-=1
                    adapter.loadMoreModule.loadMoreComplete()
                }
                ToastHelper.show(msg)

            }

            override fun onResult(result: ApiResult<List<OTAUpdateHistoryBean>>) {
                if (isFinishing) {
                    return;
                }

                val cacheList=ArrayList<OTAUpdateHistoryBean>()
                val list:List<OTAUpdateHistoryBean>? = result.data
                // Null data is handled like an empty page: nothing is added, and the paging and
                // empty-state steps below still run.
                if (list!=null) {
                    // The filter branches follow the same order and product types as the request
                    // mapping above. The two BLE scooter families ask SkateBleHelper whether each
                    // record's device type is supported for that family's typeKey.
                    if (productType == "HUB_ILG"){
                        for (bean in list){
                            if (bean.deviceType=="HUB_ILG" || bean.deviceType=="HUB_ILG_BT"){
                                cacheList.add(bean)
                            }
                        }
                    }else if (productType == "HUB_ADR"){
                        for (bean in list){
                            if (bean.deviceType=="HUB_ADR"){
                                cacheList.add(bean)
                            }
                        }
                    }else if (productType == "HUB_RCU"){
                        for (bean in list){
                            if (bean.deviceType=="HUB_RCU" || bean.deviceType=="HUB_RCU_BT"){
                                cacheList.add(bean)
                            }
                        }
                    }else if (productType == "HUB_HM"){
                        for (bean in list){
                            if (bean.deviceType=="HUB_HM" || bean.deviceType=="HUB_HM_BT"){
                                cacheList.add(bean)
                            }
                        }
                    }else if (DeviceType.isBleKickScooterOrEBike(productType)){
                        for (bean in list){
                            if (SkateBleHelper.isOtaDeviceSupported(bean.deviceType,DeviceType.bleKickScooter.typeKey)){
                                cacheList.add(bean)
                            }
                        }
                    }else if (DeviceType.isBleKickScooterV2(productType)){
                        for (bean in list){
                            if (SkateBleHelper.isOtaDeviceSupported(bean.deviceType,DeviceType.bleKickScooterV2.typeKey)){
                                cacheList.add(bean)
                            }
                        }
                    }else{
                        // Product types not matched above keep every returned record.
                        cacheList.addAll(list)
                    }
                }

                // Page 1 replaces the list and stops the refresh spinner; later pages append and
                // finish the load-more footer.
                if (pageIndex==1) {
                    adapter.setList(cacheList)
                    binding.freshLayout.stopRefreshing()
                } else {
                    adapter.addData(cacheList)
                    adapter.loadMoreModule.loadMoreComplete()
                }

                // 处理显示空状态
                if (adapter.data.size == 0) {
                    // The check uses the adapter's whole list, so an empty later page leaves
                    // earlier rows visible; only an empty total shows the empty state.
                    showEmptyState()
                } else {
                    hideEmptyView()
                    binding.recyclerView.visibility = View.VISIBLE
                }
                // 是否加载更多
                adapter.loadMoreModule.isEnableLoadMore = cacheList.size >= pageSize
            }

        })

    }

    /**
     * 显示空状态
     */
    private fun showEmptyState() {
        binding.recyclerView.visibility = View.GONE
        showEmptyView(R.mipmap.icon_empty_grey, resources.getString(R.string.B4_13_Title_01_36))
        // Returns quietly if the helper has no empty view or it lacks the message view; in dark
        // mode the message text is switched to white.
        val tv_msg: TextView = stateViewHelper.emptyView?.findViewById(R.id.stateEmptyMsg) ?: return
        if (ThemeManager.getInstance().isDark()) {
            tv_msg.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        }
    }

    override fun initViews() {
        super.initViews()
        initStatusBar()
        showBackButton()
        setDarkMode(darkMode)
        // Every item gets 16dp of bottom spacing. The listener below also gives the first row 20dp
        // of top spacing.
        val rect = Rect(0, 0, 0, DensityUtils.dpToPx(applicationContext, 16f))
        val decoration = CommonDecoration(rect)
        decoration.setOffsetListener(object : CommonDecoration.ItemOffsetListener {
            override fun onItemOffset(outRect: Rect, pos: Int) {
                // Resetting outRect to the shared rect on each call keeps the 20dp top from
                // carrying over to rows other than position 0.
                outRect.set(rect)
                if (pos == 0) {
                    outRect.top = DensityUtils.dpToPx(applicationContext, 20f)
                }
            }
        })
        binding.recyclerView.setLayoutManager(LinearLayoutManager(binding.recyclerView.getContext()))
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.setAdapter(adapter)
        // the base page runs initData (which starts the first refresh) before addListeners
        binding.freshLayout.setOnRefreshListener(this)
        if (darkMode) {
            binding.contentRootView.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        }

    }

    /**
     * Raises the page before the request. The callbacks then treat any pageIndex above 1 as an
     * append, and on failure they undo this step.
     */
    override fun onLoadMore() {
        pageIndex+=1
        loadHistory()
    }

}
