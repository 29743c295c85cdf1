/*
 * Shows a paged list of OTA update records for one device, chosen by serial number and product
 * type. The start helper, onSaveState and restoreState share the "sn" and "ProductType" keys. A
 * swipe refresh resets to page 1 and a load-more request moves to the next page. Both call
 * loadHistory, which maps the product type to the device types sent with the request. It then
 * keeps only the matching records, and either replaces the list (page 1) or appends to it. After
 * that it turns load-more on or off and shows an empty state when nothing is listed.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.OtaUpdateHistoryActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.adapter.OTAUpdateHistoryAdapter
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateHistoryBean
import com.vallaren.cloud.modules.skate.util.SkateDeviceUtil
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.view.decoration.CommonDecoration
import com.view.refresh.SwipeRefreshLayout
import toast.ToastUtils
import http.HttpResult
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import config.AppConfig
import com.vallaren.cloud.product.TextHelper

//升级版本历史记录
class OTAUpdateHistoryActivity : BaseActivityNew(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    private val logTag = "OTAUpdateHistoryActivity"
    /**
     * Stays empty until restoreState fills it; an empty product type matches no branch, so no
     * device-type filter is applied.
     */
    private var serialNumber = ""
    private var productType = ""
    private lateinit var binding: OtaUpdateHistoryActivityBinding
    /**
     * Read once when the activity is built and passed to the adapter; showEmptyState reads the
     * mode again instead of using this field.
     */
    private val isDarkTheme = AppConfig.getInstance().isDarkMode()
    private val adapter = OTAUpdateHistoryAdapter(isDarkTheme)

    /**
     * Pages start at 1; a value of 1 means results replace the list, any higher value means they
     * are appended.
     */
    private var pageIndex = 1
    /**
     * Also used as the threshold for load-more: a page with fewer kept records than this ends
     * paging.
     */
    private var pageSize = 20

    companion object {
        /**
         * The bundle keys must match the ones used in onSaveState and restoreState, or the
         * activity starts with empty values.
         */
        fun start(ctx: Context, sn: String, productType: String) {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putString("ProductType", productType)
            ctx.startActivity(
                IntentUtils.buildIntent(
                    ctx,
                    OTAUpdateHistoryActivity::class.java,
                    bundle
                )
            )
        }
    }

    /**
     * Every item gets the shared rect's offsets (16dp bottom, set in initViews), and the first
     * item also gets a 20dp top gap.
     */
    class FirstItemTopOffset(
        private val rect: Rect,
        private val activity: OTAUpdateHistoryActivity
    ) : CommonDecoration.OnItemOffsetsListener {

        override fun getItemOffsets(outRect: Rect, position: Int) {
            // set copies the coordinates, so the top change below affects only this call's outRect
            // and not the shared rect.
            outRect.set(rect)
            if (position == 0) {
                outRect.top = DensityUtils.dp2px(activity.applicationContext, 20f)
            }
        }
    }


    private fun loadHistory() {
        // Product types not listed below leave this empty, and the success branch then keeps every
        // returned record.
        var careDeviceType = ""
        if (productType == "HUB_ILG") {
            careDeviceType = "HUB_ILG,HUB_ILG_BT"
        } else if (productType == "HUB_ADR") {
            careDeviceType = "HUB_ADR"
        } else if (productType == "HUB_RCU") {
            careDeviceType = "HUB_RCU,HUB_RCU_BT"
        } else if (productType == "HUB_HM") {
            careDeviceType = "HUB_HM,HUB_HM_BT"
        } else if (TextHelper.isBleKickScooter(productType)) {
            careDeviceType = "ECU_BT,DB,FOC,BMS"
        } else if (TextHelper.isBleKickScooterV2(productType)) {
            // The second kick-scooter generation asks for the same device types plus LCU.
            careDeviceType = "ECU_BT,DB,FOC,BMS,LCU"
        }
        Logger.debug(logTag, "productType=$productType")
        Logger.debug(logTag, "careDeviceType=$careDeviceType")
        CarManager.getOtaUpdateHistory(serialNumber, pageIndex, pageSize, careDeviceType, object : HttpCallback {
            override fun onError(msg: String, code: Int) {
                // The callback can arrive after the activity is closing, so it returns before
                // touching views.
                if (isFinishing) return
                // Page 1 came from a refresh, so the refresh spinner is stopped; later pages stop
                // the load-more footer instead.
                if (pageIndex == 1) {
                    binding.refreshLayout.stopRefresh()
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete()
                }
                ToastUtils.show(msg)
            }

            override fun onSuccess(result: HttpResult) {
                if (isFinishing) return
                val models = ArrayList<OTAUpdateHistoryBean>()
                // A null data payload leaves models empty, which still ends the spinner and may
                // show the empty state.
                val beans = result.getData() as List<OTAUpdateHistoryBean>?
                if (beans != null) {
                    // The filter repeats the device-type mapping above, so only records of the
                    // requested types reach the list.
                    if (productType == "HUB_ILG") {
                        for (bean in beans) {
                            if (bean.deviceType == "HUB_ILG" || bean.deviceType == "HUB_ILG_BT") models.add(
                                bean
                            )
                        }
                    } else if (productType == "HUB_ADR") {
                        for (bean in beans) {
                            if (bean.deviceType == "HUB_ADR") models.add(
                                bean
                            )
                        }
                    } else if (productType == "HUB_RCU") {
                        for (bean in beans) {
                            if (bean.deviceType == "HUB_RCU" || bean.deviceType == "HUB_RCU_BT") models.add(
                                bean
                            )
                        }
                    } else if (productType == "HUB_HM") {
                        for (bean in beans) {
                            if (bean.deviceType == "HUB_HM" || bean.deviceType == "HUB_HM_BT") models.add(
                                bean
                            )
                        }
                    } else if (TextHelper.isBleKickScooter(productType)) {
                        for (bean in beans) {
                            // Kick-scooter records are matched through SkateDeviceUtil against the
                            // product's type key, not against the literal list sent in the
                            // request.
                            if (SkateDeviceUtil.matchesDeviceType(
                                    bean.deviceType,
                                    TextHelper.bleKickScooter.typeKey
                                )
                            ) models.add(bean)
                        }
                    } else if (TextHelper.isBleKickScooterV2(productType)) {
                        for (bean in beans) {
                            if (SkateDeviceUtil.matchesDeviceType(
                                    bean.deviceType,
                                    TextHelper.bleKickScooterV2.typeKey
                                )
                            ) models.add(bean)
                        }
                    } else {
                        models.addAll(beans)
                    }
                }
                if (pageIndex == 1) {
                    adapter.setList(models)
                    binding.refreshLayout.stopRefresh()
                } else {
                    adapter.addData(models)
                    adapter.getLoadMoreModule().loadMoreComplete()
                }
                // Checks the whole adapter, not this page, so an empty later page does not hide
                // rows already loaded.
                if (adapter.getData().size == 0) {
                    showEmptyState()
                }
                // Uses the filtered count. For example, if the server returns 20 records and the
                // filter keeps 15, then 15 < 20 disables load-more even if more pages exist.
                adapter.getLoadMoreModule().setEnableLoadMore(models.size >= pageSize)
            }
        })
    }

    override fun onSwipeRefresh() {
        // A refresh always restarts from the first page so that setList replaces stale rows.
        pageIndex = 1
        loadHistory()
    }

    override fun onLoadMore() {
        // The index is raised before the request, so loadHistory fetches the next page.
        pageIndex++
        loadHistory()
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_124)
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putString("sn", serialNumber)
        outState.putString("ProductType", productType)
    }

    override fun restoreState(inState: Bundle) {
        super.restoreState(inState)
        // The current value is the default, so a bundle without the key leaves the field
        // unchanged.
        serialNumber = inState.getString("sn", serialNumber)
        productType = inState.getString("ProductType", productType)
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        initStatusBar()
        setDarkTheme(isDarkTheme)
        // This 16dp bottom gap is shared by the decoration and FirstItemTopOffset.
        val rect = Rect(0, 0, 0, DensityUtils.dp2px(applicationContext, 16f))
        val decoration = CommonDecoration(rect)
        decoration.setOnItemOffsetsListener(FirstItemTopOffset(rect, this@OTAUpdateHistoryActivity))
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(decoration)
            adapter = this@OTAUpdateHistoryActivity.adapter
            if (isDarkTheme) {
                // In dark mode the background is set on contentLayout, the same view used as the
                // state view.
                this@OTAUpdateHistoryActivity.binding.contentLayout.setBackgroundColor(
                    ColorUtils.getColor(
                        this@OTAUpdateHistoryActivity,
                        R.color.app_bg_dark
                    )
                )
            }
        }
    }

    override fun startRefresh() {
        super.startRefresh()
        binding.refreshLayout.setRefresh(true)
    }

    override fun addListeners() {
        super.addListeners()
        // These listeners are registered here and cleared in removeListeners, so calls into the
        // activity stop once it is detached.
        binding.refreshLayout.setOnRefreshListener(this)
        adapter.getLoadMoreModule().setOnLoadMoreListener(this)
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.refreshLayout.setOnRefreshListener(null)
        adapter.getLoadMoreModule().setOnLoadMoreListener(null)
    }

    override fun getStateView(): View? {
        // The empty view from showEmptyState is shown in this layout.
        return binding.contentLayout
    }

    private fun showEmptyState() {
        // The list is hidden so that only the empty view stays visible.
        binding.recyclerView.visibility = View.GONE
        showEmptyView(
            R.mipmap.icon_empty_grey,
            resources.getString(R.string.B4_13_Title_01_36)
        )
        val tvEmptyMsg = stateViewManager.getEmptyView().findViewById<TextView>(R.id.stateEmptyMsg)
        if (AppConfig.getInstance().isDarkMode()) {
            tvEmptyMsg.setTextColor(ColorUtils.getColor(this, R.color.i_white))
        }
    }

    override fun createContentView(): View? {
        // binding is lateinit and assigned only here, so other methods must not use it before
        // createContentView runs.
        binding = OtaUpdateHistoryActivityBinding.inflate(layoutInflater)
        return binding.root
    }


}
