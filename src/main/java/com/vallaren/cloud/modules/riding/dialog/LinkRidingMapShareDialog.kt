/*
 * Bottom sheet that takes a destination from clipboard text or from a navigation bundle, shows its
 * name, and on the action button opens route planning for a valid destination or a keyword search
 * otherwise. Both entry points call resetState, then fill the shared destination, route start,
 * name and address fields and update the labels. Clipboard parsing, and the reverse geocode in
 * showNavi, fill fields asynchronously and post label updates to the activity's UI thread. onClick
 * reads those fields; when a LinkRidingActivity is on the stack it finishes the listed activities
 * and launches from that activity. It then records a search history entry, dismisses, and runs the
 * optional callback.
 */
package com.vallaren.cloud.modules.riding.dialog

import com.vallaren.cloud.bean.GeoCodeInfo
import geo.GeoCodeCallback
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.NiuPoi
import com.vallaren.cloud.carwifi.util.MapShareUtil
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.LinkRidingMapShareDialogBinding
import com.vallaren.cloud.dialog.BaseBottomDialogNew
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.modules.cycling.CyclingShareActivity
import com.vallaren.cloud.modules.cycling.CarTrackListActivity as HistoryTrackRecordActivity
import com.vallaren.cloud.modules.riding.LinkRidingActivity
import com.vallaren.cloud.modules.riding.RidingFavoritesActivity
import com.vallaren.cloud.modules.riding.RidingMapRouteActivity
import com.vallaren.cloud.modules.riding.RidingMapSearchActivity
import com.vallaren.cloud.modules.riding.bean.RidingPoiSearchHistoryBean
import com.vallaren.cloud.modules.riding.util.RidingSearchPoiUtil
import com.vallaren.cloud.modules.servicestore.ServiceStoreDetailActivity
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.view.ViewUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.GeoUtil
import config.ThemeManager

/**
 * 骑行地图分享
 *
 */
class LinkRidingMapShareDialog(activity: Activity) : BaseBottomDialogNew(activity),
    View.OnClickListener {
    private val binding: LinkRidingMapShareDialogBinding = LinkRidingMapShareDialogBinding.inflate(
        LayoutInflater.from(this.context)
    )
    /**
     * Cleared to 0.0 by resetState. Whether the pair counts as a destination is decided only by
     * GeoUtil.isValidCoordinate, both when setting labels and in onClick.
     */
    private var destLat: Double = 0.0
    private var destLng: Double = 0.0
    /**
     * Set only by showNavi from the "slat"/"slon" extras. A valid pair makes onClick request route
     * data in the launch.
     */
    private var routeStartLat: Double = 0.0
    private var routeStartLng: Double = 0.0
    private var listener: Action? = null
    private var darkMode: Boolean = ThemeManager.getInstance().isDark()
    /**
     * Nullable because the bundle extra and the geocoded AOI name may both be absent. Every label
     * falls back to a default string when it is empty.
     */
    private var poiName: String? = ""
    private var poiAddress: String? = ""
    /**
     * Affects only the title chosen in showNavi.
     */
    private var fromSource: String = ""

    init {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, AppInfo.getDimenPixels(
                this.context, R.dimen.car_link_guide_dialog_height
            )
        )
        binding.getRoot().setLayoutParams(params)
        setContent(binding.getRoot())
        applyTheme(darkMode)
        // Both views share this listener; onClick dispatches by view id.
        binding.K0.setOnClickListener(this)
        binding.k0.setOnClickListener(this)
    }

    /**
     * Asks ActivityStack to finish each listed activity class. This is called only when a
     * LinkRidingActivity exists, just before launching a new screen from it.
     */
    private fun registerExcludedActivities() {
        val stack = ActivityStack.getInstance()
        stack.finishClass<ServiceStoreDetailActivity?>(ServiceStoreDetailActivity::class.java)
        stack.finishClass<RidingMapRouteActivity?>(RidingMapRouteActivity::class.java)
        stack.finishClass<RidingMapSearchActivity?>(RidingMapSearchActivity::class.java)
        stack.finishClass<RidingFavoritesActivity?>(RidingFavoritesActivity::class.java)
        stack.finishClass<HistoryTrackRecordActivity?>(HistoryTrackRecordActivity::class.java)
        stack.finishClass<CyclingShareActivity?>(CyclingShareActivity::class.java)
    }

    private fun buildPoi(): NiuPoi {
        val poi = NiuPoi()
        poi.setLng(destLng)
        poi.setLat(destLat)
        poi.setRouteStartLat(routeStartLat)
        poi.setRouteStartLng(routeStartLng)
        poi.setName(poiName)
        // An empty address falls back to the name. For example, address "" and name "Park" give
        // address "Park".
        val address = if (TextUtils.isEmpty(poiAddress)) poiName else poiAddress
        poi.setAddress(address)
        return poi
    }

    private fun isWeixinShare(source: String?): Boolean {
        // A null or empty source is false; otherwise only the exact string "weixin_share" matches.
        if (TextUtils.isEmpty(source)) return false
        return "weixin_share" == source
    }

    /**
     * Coordinates and poiAddress are cleared. poiName and fromSource keep earlier values until
     * overwritten.
     */
    private fun resetState() {
        destLat = 0.0
        destLng = 0.0
        routeStartLat = 0.0
        routeStartLng = 0.0
        poiAddress = ""
    }

    /**
     * Both button paths end here, so the callback runs after every close triggered from this
     * dialog's buttons.
     */
    fun dismissAndNotify() {
        this.dismiss()
        listener?.run()
    }

    fun setCallback(listener: Action? = null) {
        this.listener = listener
    }

    fun applyTheme(darkMode: Boolean) {
        this.darkMode = darkMode
        // In light mode the same color also tints the image view below.
        val color = getContext().getColor(if (darkMode) R.color.dark_text_color else R.color.light_text_color)
        binding.a1.setTextColor(color)
        if (darkMode) {
            this.contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg_dark_15)
            binding.k0.setColorFilter(null)
            binding.X0.setImageResource(R.mipmap.icon_screen_map_share_dark)
        } else {
            this.contentContainer.setBackgroundResource(R.drawable.dialog_bottom_window_bg)
            binding.k0.setColorFilter(ViewUtils.getInstance().createTintFilter(color))
            binding.X0.setImageResource(R.mipmap.icon_screen_map_share)
        }
    }

    fun showClipAddress(clipAddress: String) {
        // State is reset and the labels are set to defaults before parsing, so the button shows
        // the non-route label until a result arrives.
        resetState()
        super.show()
        NiuLog.info(TAG, "clipAddress=" + clipAddress)
        binding.a1.setText(getContext().getString(R.string.Text_3118_L))
        binding.Z0.setText(getContext().getString(R.string.Text_3119_L))
        binding.K0.setText(getContext().getString(R.string.Text_3071_L))
        // The result may arrive off the main thread, so the fields are written here and the labels
        // are posted to the UI thread.
        MapShareUtil.parseClipboard(
            getContext(),
            clipAddress,
            object : ValueCallback2<MapShareUtil.LocationInfo> {
                override fun accept(t: MapShareUtil.LocationInfo?) {
                    NiuLog.info(TAG, "t=$t")
                    // A null result leaves the coordinates at 0.0 and poiName at whatever value it
                    // held before, so the button keeps the search label.
                    if (t != null) {
                        destLng = t.lon
                        destLat = t.lat
                        poiName = t.name
                    }
                    val activity = getActivity()
                    // With no activity the fields are still updated but the labels are not.
                    if (activity != null) {
                        activity.runOnUiThread(Runnable {
                            binding.Z0.setText(
                                if (!TextUtils.isEmpty(poiName)) poiName else getContext().getString(R.string.Text_3119_L)
                            )
                            // The button label mirrors onClick: a valid coordinate gives the route
                            // label, otherwise the search label.
                            val validator: Boolean = GeoUtil.isValidCoordinate(destLat, destLng)
                            binding.K0.setText(getContext().getString(if (validator) R.string.Q_11_C_16 else R.string.Text_3071_L))
                        })
                    }
                }
            })
    }

    fun showNavi(bundle: Bundle) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "showNavi bundle=$bundle")
        }
        resetState()
        // Missing extras read as 0.0 or null through the Bundle defaults.
        val dLat = bundle.getDouble("dlat")
        val dLng = bundle.getDouble("dlon")
        val dName = bundle.getString("dname")
        val dAddress = bundle.getString("daddress")
        routeStartLat = bundle.getDouble("slat")
        routeStartLng = bundle.getDouble("slon")
        // Route start and source are stored before validation, so they survive even when the
        // method returns early below.
        fromSource = bundle.getString("from") ?: ""
        // With an invalid destination the dialog is not shown at all, and destLat and destLng stay
        // at 0.0.
        if (!GeoUtil.isValidCoordinate(dLat, dLng)) {
            NiuLog.info(TAG, "showNavi 目的地不合法")
            return
        }
        destLng = dLng
        destLat = dLat
        poiName = dName
        poiAddress = dAddress
        if (isWeixinShare(fromSource)) {
            binding.a1.setText(getContext().getString(R.string.Text_3118_L))
        } else {
            binding.a1.setText(getContext().getString(R.string.Q_2_C_12))
        }
        binding.Z0.setText(if (!TextUtils.isEmpty(poiName)) poiName else getContext().getString(R.string.Text_3119_L))
        binding.K0.setText(getContext().getString(R.string.Q_11_C_16))
        if (TextUtils.isEmpty(poiName)) {
            // Reverse geocoding runs only when the bundle gave no name. Its AOI name may still be
            // null, in which case the default label stays.
            GeoPlaces.geocode(dLat, dLng, object : GeoCodeCallback {
            override fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {
                val it = geoCodeInfo
                poiName = it?.getAoiName()
                val activity = getActivity()
                if (activity != null) {
                    activity.runOnUiThread(Runnable {
                        NiuLog.info(TAG, "geoCodeInfo=$it")
                        binding.Z0.setText(
                            if (!TextUtils.isEmpty(poiName)) poiName else getContext().getString(R.string.Text_3119_L)
                        )
                    })
                }
            }
        })
        }
        // Shown only after the labels hold their synchronous values; the geocoded name may replace
        // the name label later.
        super.show()
    }

    override fun onClick(v: View?) {
        // On tablets neither button reacts, so the dialog does not close through them.
        if (AppInfo.isTablet()) return
        val keyId = v?.getId()
        when (keyId) {
            R.id.carlinkGuideOperBtn -> {
                val stack = ActivityStack.getInstance()
                if (GeoUtil.isValidCoordinate(destLat, destLng)) {
                    // True only when showNavi received a valid start point. Clipboard destinations
                    // always launch without route data, because resetState cleared the start.
                    val withRouteData = GeoUtil.isValidCoordinate(routeStartLat, routeStartLng)
                    if (stack.hasActivity<LinkRidingActivity?>(LinkRidingActivity::class.java)) {
                        registerExcludedActivities()
                        val linkRidingActivity: Activity? = stack.getActivityOf<LinkRidingActivity?>(LinkRidingActivity::class.java)
                        // Launches from the existing LinkRidingActivity, not from the dialog's own
                        // activity.
                        RidingMapRouteActivity.launchFromPoi(linkRidingActivity!!, buildPoi(), withRouteData)
                    } else {
                        RidingMapRouteActivity.launchFromPoi(getActivity()!!, buildPoi(), withRouteData)
                    }
                    val poi = RidingPoiSearchHistoryBean()
                    poi.setName(poiName)
                    val address = if (TextUtils.isEmpty(poiAddress)) poiName else poiAddress
                    poi.setAddress(address)
                    poi.setLat(destLat)
                    poi.setLng(destLng)
                    // The id is built from the coordinates; for example lat 31.2 and lng 121.5
                    // give "31.2-121.5".
                    poi.setPoiId("$destLat-$destLng")
                    RidingSearchPoiUtil.saveSearchPoi(poi)
                } else {
                    // Without a valid destination the name, or "" when it is null, becomes the
                    // search keyword.
                    if (stack.hasActivity<LinkRidingActivity?>(LinkRidingActivity::class.java)) {
                        registerExcludedActivities()
                        val linkRidingActivity: Activity? = stack.getActivityOf<LinkRidingActivity?>(LinkRidingActivity::class.java)
                        // 该页面跳转传入的建筑物名称不可为空
                        RidingMapSearchActivity.start(linkRidingActivity!!, keyword = poiName ?: "")
                    } else {
                        // 该页面跳转传入的建筑物名称不可为空
                        RidingMapSearchActivity.start(getActivity()!!, keyword = poiName ?: "")
                    }
                }
                // Runs after either branch, so the dialog closes and the callback fires whether a
                // route or a search was opened.
                dismissAndNotify()
            }

            R.id.carlinkGuideCloseIv -> dismissAndNotify()
            else -> {}
        }
    }

    companion object {
        private const val TAG = "LinkRidingMapShareDialog"
    }
}
