/*
 * Shows one past ride track on a map, with an info panel below it. restoreState reads the track
 * id, car serial, a cache key for the details and the source screen; initData turns the key back
 * into details with RuntimeHelper.takeCached and hands them to the ViewModel to draw. The
 * ViewModel answers through detailsEvent, which draws markers, path and meets or closes the page
 * when null, and through mapDetailsEvent, which only refreshes the panel. saveState caches the
 * details again under "data", and finish clears the map first.
 */
package com.vallaren.cloud.modules.cycling

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.PositionBean
import com.vallaren.cloud.databinding.CyclingCarTrackDetailsActivityV2Binding
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.vm.HistoryTrackViewModel
import com.vallaren.cloud.modules.cycling.vm.PageLoadState
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.utils.DensityUtils
import app.common.RuntimeHelper
import config.ThemeManager
import toast.ToastUtils as ToastHelper
/**
 *  骑行轨迹详情
 */
class HistoryTrackActivity : BaseMVVMActivity<CyclingCarTrackDetailsActivityV2Binding, HistoryTrackViewModel>() {

    private var carSn: String = ""
    private var trackId: String = ""
    /**
     * Key for RuntimeHelper's cache; when empty, initData leaves trackDetails null.
     */
    private var detailsJson: String = ""
    private var fromSource: String? = null
    /**
     * True only when the source equals "Riding" exactly, case-sensitively.
     */
    private var fromRiding = false
    /**
     * Starts from isLight, and applyTheme switches to dark colors when it is false; restoreState
     * may replace it for riding sources.
     */
    private var isDarkTheme = ThemeManager.getInstance().isLight

    private var trackDetails: CarTrackDetailsBean? = null
    private var trackDate: String = "" // 日期
    private var trackTypeText: String = "" // 轨迹类型
    /**
     * Kept apart from trackDetails so the meet switch can redraw meets after the map has been
     * reset.
     */
    private var meetList: List<CarTrackBrushPastBean>? = null

    /**
     * Runs after initViews has set light defaults, so it only needs to override them when the flag
     * is false; the status bar style gets the negated flag.
     */
    override fun applyTheme() {
        StatusBarHelper.applyStatusBarStyleByFlag(this, binding.titleBar, !isDarkTheme)
        binding.trackInfoView.applyTheme(isDarkTheme, true)
        if (!isDarkTheme) {
            getContentRootView()?.setBackgroundResource(R.color.app_bg_dark)
            setTitleBarTitleColor(CommonUtils.getColor(this, R.color.white))
            binding.rootContentView.setBackgroundResource(R.color.color_222222)
            binding.trackTipView.setBackgroundResource(R.drawable.rect_8d99ad_r10)
        }
    }

    private fun findMaxSpeed(trackItems: List<PositionBean>?): String {
        if (trackItems.isNullOrEmpty()) {
            return ""
        }

        var maxSpeed = 0f
        trackItems.forEach {
            if (it.speed > maxSpeed) {
                maxSpeed = it.speed
            }
        }
        if (maxSpeed == 0f) {
            return ""
        }
        return maxSpeed.toString()
    }

    private fun bindTrackDetails(trackDetails: CarTrackDetailsBean) {
        // 移动地图到新的中心点
        val center = mViewModel.resolveCenterPoint(trackDetails.startPoint, trackDetails.lastPoint)
        // Moves the map to the center point the ViewModel derives from the start and last points.
        mViewModel.moveMapTo(center.component1(), center.component2())

        // 绘制轨迹
        trackDetails.run {
            val pathPoints = trackItems
            // Only a non-empty path is drawn; with 3 points, the markers go on index 0 and index
            // 2.
            if (!pathPoints.isNullOrEmpty()) {
                val startPoint = pathPoints[0]
                val endPoint = pathPoints[pathPoints.size - 1]

                // 绘制起点和终点Marker
                mViewModel.drawStartEndMarkers(startPoint, endPoint)

                // 绘制骑行轨迹
                mViewModel.drawTrackPath(pathPoints)
                binding.trackTipView.visibility = View.VISIBLE
            }

            // 绘制相遇
            meetList?.run {
                this@HistoryTrackActivity.meetList = this
                if (ShareSwitchStore.getInstance().isBit16384) {
                    mViewModel.drawTrackMeets(this)
                }
            }
        }

        // Kept for the share screen and for saveState.
        this@HistoryTrackActivity.trackDetails = trackDetails
        trackDate = trackDetails.date ?: ""

        // Overrides the visibility set above: the tip is shown only when hasTrack() is false.
        binding.trackTipView.visibility = if (trackDetails.hasTrack()) View.GONE else View.VISIBLE
        binding.trackInfoView.bind(carSn, trackDetails)
    }

    override fun onTitleBarRightClick(view: TextView?) {
        // Unlike fromRiding, this flag compares the source to "Riding" ignoring case.
        IntentUtils.startTrackShareActivity(this, trackId, trackDate, trackTypeText, carSn, trackDetails, "Riding".equals(fromSource, ignoreCase = true))
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        savedInstanceState.let {
            trackId = it.getString("id") ?: ""
            carSn = it.getString("sn") ?: ""
            detailsJson = it.getString("data") ?: ""
            // May be null when the caller passed no source.
            fromSource = it.getString("from")
            fromRiding = TextUtils.equals(fromSource, "Riding")
            if (fromRiding) {
                // isAutoDarkActive is true for the riding day (light) palette, and this field holds
                // the light flag (it starts as isLight).
                isDarkTheme = ThemeManager.getInstance().isAutoDarkActive
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Loading progress and result for this request come back through uiStateEvent.
        binding.trackInfoView.setMoreClickListener {
            mViewModel.loadCarFeatures(carSn)
        }

        binding.trackInfoView.setMeetSwitchChange(object : ValueCallback2<Boolean> {
            override fun accept(flag: Boolean) {
                // On redraws the stored meets, if any; off clears them via resetTrackMap.
                if (flag) {
                    meetList?.run {
                        mViewModel.drawTrackMeets(this)
                    }
                } else {
                    mViewModel.resetTrackMap()
                }
            }
        })

        // 监听状态
        mViewModel.uiStateEvent.observe(this) {
            when (it) {
                PageLoadState.SHOW_LOADING -> showLoadingDialog()
                // Success also sets RESULT_OK so the calling screen sees the change.
                PageLoadState.COMMON_SUCCESS -> {
                    dismissLoading()
                    setResult(RESULT_OK)
                }
                else -> {
                    dismissLoading()
                }
            }
        }
    }

    override fun getViewModelClass(): Class<HistoryTrackViewModel> = HistoryTrackViewModel::class.java

    override fun finish() {
        // Runs on every finish, including the one triggered by a null detail.
        mViewModel.clearTrackMap()
        super.finish()
    }

    override fun getTitleText(): String = getString(R.string.PN_17)

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        // The id is not written; initData recovers it from the cached details instead.
        outState.run {
            putString("sn", carSn)
            putString("data", RuntimeHelper.cacheData(trackDetails))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Map state goes into the same bundle that initData later passes to showTrackHistory.
        mViewModel.saveMapState(outState)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mViewModel.initMapPresenter()
        if (fromRiding) {
            // Only the riding source asks for a refresh once the map is ready.
            mViewModel.setRefreshOnMapReady(true)
        }

        if (detailsJson.isNotEmpty()) {
            // Without cached details, trackType is null and trackTypeText stays empty.
            trackDetails = RuntimeHelper.takeCached(detailsJson) as CarTrackDetailsBean?
            trackDate = trackDetails?.date ?: ""
            trackId = trackDetails?.trackId ?: ""
            trackTypeText = trackDetails?.trackType?.toString() ?: ""
        }

        // 解析恢复数据
        mViewModel.showTrackHistory(binding.rootContentView, savedInstanceState, trackDetails, carSn, isDarkTheme)

        mViewModel.detailsEvent.observe(this@HistoryTrackActivity) { detail: CarTrackDetailsBean? ->
            if (detail == null) {
                ToastHelper.showToast(R.string.B44_Text_01)
                finish()
            } else {
                bindTrackDetails(detail)
            }
        }
        mViewModel.mapDetailsEvent.observe(this@HistoryTrackActivity) {
            // Only the panel and the stored details are refreshed; nothing is redrawn on the map.
            if(it != null){
                trackDetails = it
                trackDate = it?.date ?: ""
                binding.trackInfoView.bind(carSn, it)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Light defaults first; applyTheme below may replace them.
        getContentRootView()?.setBackgroundResource(R.color.app_bg_light)
        setTitleBarTitleColor(CommonUtils.getColor(this, R.color.color_2c2d2e))
        setTitleBarLeftIcon(R.mipmap.icon_back_gray)
        setTitleBarRightText(getString(R.string.BT_40))
        setTitleBarRightTextColor(R.color.i_blue)

        applyTheme()

        // 16 dp is converted to pixels and used as top and bottom padding.
        val paddingVertical = DensityUtils.dpToPx(this, 16f)
        binding.trackInfoView.setPadding(0, paddingVertical, 0, paddingVertical)
    }

    override fun createViewBinding(): CyclingCarTrackDetailsActivityV2Binding {
        // Immersive mode is set before the layout is inflated.
        setImmersiveMode()
        return CyclingCarTrackDetailsActivityV2Binding.inflate(layoutInflater)
    }
}
