/*
 * Shows the OTA update history for one device serial. launch() packs the serial and an optional
 * device type into a Bundle, restoreState() reads them back, and loadInitialData() asks
 * CarManageApi.getOtaLogs for that serial's logs. The callback filters the logs by the requested
 * type and maps each one into an OTAUpdateHistoryBean holding version, description and date. It
 * hands that list to the adapter that initViews() attached to the RecyclerView, then shows either
 * the list or an empty state; request errors also end in the empty state. saveState() writes the
 * same keys, so a recreated screen fetches the same history.
 */
package com.vallaren.cloud.modules.skate

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.SkateOtaHistoryActivityBinding
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.modules.ota.adapter.OTAUpdateHistoryAdapter
import com.vallaren.cloud.modules.ota.bean.OTAUpdateHistoryBean
import com.vallaren.cloud.modules.skate.bean.SkateOtaLog
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.utils.DensityUtil
import com.view.decoration.CommonDecoration
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils

/**
 * 滑板-OTA历史记录页面
 *
 * 从云端拉取 OTA 日志，支持按设备类型过滤展示
 */
class SkateOtaHistoryActivity : BaseActivityNew() {

    /**
     * Serial passed to getOtaLogs; it stays empty when the starting bundle has no "sn" key,
     * because the current value is the fallback.
     */
    private var sn: String = ""
    /**
     * Empty means every log is shown; any other value selects one of the matching rules in
     * onResult.
     */
    private var targetType: String = ""
    /**
     * Read once at construction; the adapter and the root background in initViews() use this
     * snapshot, while showEmptyState() queries the theme again.
     */
    private val darkMode = ThemeManager.getInstance().isDark
    private val adapter = OTAUpdateHistoryAdapter(darkMode)
    /**
     * Assigned in createContentView(); every later binding access depends on that having run
     * first.
     */
    private lateinit var binding : SkateOtaHistoryActivityBinding

    companion object {
        /**
         * 启动 OTA 历史记录页面
         * @param targetType 目标设备类型，如 HUB_RCU、HUB_ILG、HUB_HM 等（传空则显示全部）
         */
        fun launch(ctx: Context, sn: String, targetType: String = "") {
            val bundle = Bundle()
            bundle.putString("sn", sn)
            // An empty type is not stored, so restoreState() falls back to "" and the unfiltered
            // list is shown.
            if (targetType.isNotEmpty()) bundle.putString("type", targetType)
            ctx.startActivity(AppNavigator.createIntent(ctx, SkateOtaHistoryActivity::class.java, bundle))
        }
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        sn = bundle.getString("sn", sn)
        targetType = bundle.getString("type", "")
    }

    override fun loadInitialData() {
        super.loadInitialData()
        showLoadingDialog()
        CarManageApi.getOtaLogs(sn, object : ResponseCallback<List<SkateOtaLog>>() {
            override fun onError(msg: String, errorCode: Int) {
                // Both callbacks return early once the activity is finishing, so a late reply does
                // no UI work on a closing screen.
                if (this@SkateOtaHistoryActivity.isFinishing) return
                dismissLoading()
                ToastUtils.showError(msg)
                showEmptyState()
            }

            override fun onResult(result: ApiResult<List<SkateOtaLog>>) {
                if (this@SkateOtaHistoryActivity.isFinishing) return
                dismissLoading()
                @Suppress("UNCHECKED_CAST")
                val logs = result.data as? MutableList<SkateOtaLog>
                if (logs != null) {
                    // 根据传入类型过滤日志
                    val filtered = if (targetType.isEmpty()) {
                        logs
                    } else {
                        val result = ArrayList<SkateOtaLog>()
                        // Example: targetType "HUB_ILG" keeps entries whose devicetype is
                        // "HUB_ILG" or "HUB_ILG_BT"; a type outside the three grouped ones, say
                        // "X", keeps only entries whose devicetype is exactly "X".
                        when (targetType) {
                            "HUB_ILG" -> logs.forEach { if (it.devicetype == "HUB_ILG" || it.devicetype == "HUB_ILG_BT") result.add(it) }
                            "HUB_RCU" -> logs.forEach { if (it.devicetype == "HUB_RCU" || it.devicetype == "HUB_RCU_BT") result.add(it) }
                            "HUB_HM" -> logs.forEach { if (it.devicetype == "HUB_HM" || it.devicetype == "HUB_HM_BT") result.add(it) }
                            else -> logs.forEach { if (it.devicetype == targetType) result.add(it) }
                        }
                        result
                    }
                    // Only version, description and date are copied into the beans; other log
                    // fields are not displayed.
                    val list = ArrayList<OTAUpdateHistoryBean>(filtered.size)
                    for (entry in filtered) {
                        val bean = OTAUpdateHistoryBean()
                        bean.updateSoftVersion = entry.soft_version
                        bean.desc = entry.desc
                        bean.timestamp = entry.date
                        list.add(bean)
                    }
                    adapter.setList(list)
                }
                // Checking the adapter instead of the filtered list also covers the branch where
                // no data arrived.
                if (adapter.itemCount == 0) {
                    showEmptyState()
                } else {
                    binding.recyclerView.visibility = View.VISIBLE
                    hideStateView()
                }
            }
        })
    }

    private fun showEmptyState() {
        binding.recyclerView.visibility = View.GONE
        showEmptyView(R.mipmap.icon_empty_grey, resources.getString(R.string.B4_13_Title_01_36))
        // If the base class provides no state view, the dark text colour is skipped.
        val tvMsg = stateViewHelper.stateView?.findViewById<TextView>(R.id.stateEmptyMsg) ?: return
        if (ThemeManager.getInstance().isDark) {
            tvMsg.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        }
    }

    override fun createContentView(): View? {
        // The binding is inflated here; getContentRootView() and initViews() read it and so must
        // run after this method.
        applyWindowStyle()
        binding = SkateOtaHistoryActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getContentRootView(): View? {
        return binding.rootLayout
    }

    override fun getTitleText(): String {
        return getString(R.string.PN_124)
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        bundle.putString("sn", sn)
        // Mirrors launch(): the type key is only written when non-empty.
        if (targetType.isNotEmpty()) bundle.putString("type", targetType)
    }

    override fun initViews() {
        super.initViews()
        initToolbar()
        setupStatusBar()
        applyDarkMode(darkMode)
        val dpMargin: Int = DensityUtil.dpToPx(applicationContext, 16f)
        // Every item gets 16 dp below it, and the listener adds 20 dp above the first item only;
        // for example, position 0 gets top 20 dp and bottom 16 dp, while position 3 gets only
        // bottom 16 dp.
        val rect = Rect(0, 0, 0, dpMargin)
        val decoration = CommonDecoration(rect)
        val applicationContext: Context = applicationContext
        decoration.setOffsetListener(object : CommonDecoration.ItemOffsetListener {
            override fun onItemOffset(outRect: Rect, position: Int) {
                // outRect is reset from rect on every call, so only position 0 receives the extra
                // top offset.
                outRect.set(rect)
                // 首项额外的顶部间距
                if (position == 0) {
                    outRect.top = DensityUtil.dpToPx(applicationContext, 20f)
                }
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.adapter = adapter
        if (darkMode) {
            binding.rootLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        }
    }
}
