/*
 * Builds a card from an inflated layout with three areas: the car location area, a share-location
 * button and a settings button. Child views are resolved once in init. After that, updateCarState
 * feeds the GPS/GSM indicator, updateCarLocation fills in the distance, refresh time and address,
 * and setLightColor applies a light or dark palette. The fields latitude, longitude,
 * locationTimestamp and locationAddress hold the last car point and its address.
 * updateDistanceToCar reuses them, and updateCarLocation uses them to skip duplicate address
 * lookups. Reverse geocoding is asynchronous, so its callback checks that the stored point still
 * matches the request before touching the UI.
 */
package com.vallaren.cloud.modules.riding.widget

import com.vallaren.cloud.bean.GeoCodeInfo
import geo.GeoCodeCallback
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.main.niustatus.view.CarStateGpsGsmView2
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.modules.riding.util.NavigationState
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.riding.view.RefreshLocationBtn
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.CommonUtils as FormatUtils
import com.vallaren.utils.GeoUtil
import com.vallaren.utils.NumberUtils

/**
 * 无卡片式骑行布局的小组件
 */
class RidingNonCardWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CardView(context, attrs) {

    private val logTag = "RidingNonCardWidget"

    private val carLocationLayout: View
    private val carLocationContentLayout: View
    private val navToCarLocationIcon: AppCompatImageView
    private val carLocationDistanceTv: TextView
    private val carLocationValueTv: TextView
    private val carLocationRefreshTimeTv: TextView
    private val gpsGsmView: CarStateGpsGsmView2
    private val refreshLocationBtn: RefreshLocationBtn

    private val shareCarLocationBtn: View
    private val shareCarLocationLabel: TextView
    private val shareCarLocationIcon: AppCompatImageView

    private val settingsBtn: View
    private val settingsBtnLabel: TextView
    private val settingsBtnIcon: AppCompatImageView

    /**
     * Views are looked up inside their own sub-containers, so IDs only need to be unique within
     * each area.
     */
    init {
        val root = LayoutInflater.from(context).inflate(R.layout.link_riding_non_card_widget, this)
        // 车辆位置
        carLocationLayout = root.findViewById(R.id.ridingCarLocationLayout)
        carLocationContentLayout =
            carLocationLayout.findViewById(R.id.ridingCarLocationContentLayout)
        navToCarLocationIcon = carLocationContentLayout.findViewById(R.id.ridingNavToCarLocation)
        carLocationDistanceTv = carLocationContentLayout.findViewById(R.id.ridingCarLocationDistanceTv)
        carLocationValueTv = carLocationContentLayout.findViewById(R.id.ridingCarLocationValueTv)
        carLocationRefreshTimeTv =
            carLocationContentLayout.findViewById(R.id.ridingCarLocationRefreshTimeTv)
        gpsGsmView = carLocationContentLayout.findViewById(R.id.ridingCarStateGpsGsmView)
        refreshLocationBtn = carLocationContentLayout.findViewById(R.id.ridingRefreshLocationBtn)
        gpsGsmView.setGpsGsmInterval(
            DensityUtil.dpToPx(
                context,
                8f
            )
        )


        // 共享位置
        shareCarLocationBtn = root.findViewById(R.id.ridingShareCarLocationBtn)
        shareCarLocationLabel = shareCarLocationBtn.findViewById(R.id.ridingShareCarLocationLabel)
        shareCarLocationIcon = shareCarLocationBtn.findViewById(R.id.ridingShareCarLocationIcon)

        // 设置
        settingsBtn = root.findViewById(R.id.ridingSettingsBtn)
        settingsBtnLabel = settingsBtn.findViewById(R.id.ridingSettingsBtnLabel)
        settingsBtnIcon = settingsBtn.findViewById(R.id.ridingSettingsBtnIcon)
    }

    /**
     * Exposes the refresh button so callers can drive its state. Its clicks go through
     * setOnClickListener below.
     */
    fun getRidingRefreshLocationBtn(): RefreshLocationBtn = refreshLocationBtn

    /**
     * 调整外部布局高度
     */
    fun setLayoutHeight(height: Int) {
        // Requires layout params to be set, meaning the widget has already been added to a parent.
        val curLp = layoutParams
        // Skips requestLayout when the height is unchanged, which avoids a layout pass on repeated
        // calls.
        if (curLp.height == height) return
        curLp.height = height
        requestLayout()//请求重新布局
    }

    /**
     * 车辆状态（信号强度）
     */
    fun updateCarState(carState: NavigationState) {
        // When muted, only the GPS state is set, and it is forced to true. Otherwise both levels
        // come from MetricUtils mappings of the state.
        if (carState.isMuted) {
            gpsGsmView.setGpsState(true, carState.isNavigating)
        } else {
            val gsmSignalLevel = MetricUtils.getLevel(carState.remainingDistance)
            val gpsSignalLevel = MetricUtils.getGrade(carState.segmentIndex)
            gpsGsmView.updateSignal(
                gsmSignalLevel,
                gpsSignalLevel,
                carState.isNavigating
            )
        }
    }

    /**
     * 更新车辆位置地址及与车的距离
     */
    fun updateDistanceToCar(
        userLatitude: Double,
        userLongitude: Double
    ) {
        // Recomputes distance against the stored car point and timestamp, so the car's own
        // position is not needed. Before any car update these are still 0.
        updateCarLocation(latitude, longitude, locationTimestamp, userLatitude, userLongitude)
    }


    /**
     * Wall-clock time when the refresh-time text was last rewritten. It limits how often that text
     * changes.
     */
    var mRefreshGpsTimestamp: Long = 0L
    /**
     * latitude and longitude hold the point whose address is shown or being looked up. The pair
     * 0.0/0.0 means none has been stored yet.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Car timestamp of the refresh-time text currently shown. 0 means nothing has been shown yet.
     */
    private var locationTimestamp = 0L
    /**
     * Address last resolved for latitude and longitude. It is reused when a new point is the same
     * or close enough.
     */
    private var locationAddress: String = ""

    /**
     * 更新车位置地址
     */
    fun updateCarLocation(
        carLatitude: Double,
        carLongitude: Double,
        carLocationTimestamp: Long,
        userLatitude: Double,
        userLongitude: Double
    ) {
        //有效页面没有收起
        if (latitude != 0.0 || longitude != 0.0) {
            // Once a point is stored, updates are dropped while the widget or its host page is
            // hidden. The first call always runs so the widget gets initial content.
            if (visibility != VISIBLE) {
                NiuLog.warn(logTag, "updateLocation view hide")
                return
            }
            // The page-visibility check only applies when the host is a BaseActivityNew.
            if (context is BaseActivityNew && !(context as BaseActivityNew).isPageVisible) {
                NiuLog.warn(logTag, "updateLocation page hide")
                return
            }
        }
        // Car validity controls both the distance views here and the address branch further down.
        val carLocationValid = GeoUtil.isValidCoordinate(carLatitude, carLongitude)
        if (carLocationValid) {
            CommonUtils.setVisible(carLocationDistanceTv, true)
            CommonUtils.setVisible(navToCarLocationIcon, true)
            // An invalid user position blanks the distance text but leaves the distance view
            // visible.
            if (GeoUtil.isValidCoordinate(userLatitude, userLongitude)) {
                val carToMeDistance: Float = GeoUtil.distanceMeters(
                    carLatitude, carLongitude, userLatitude, userLongitude
                ).toFloat()
                val distanceValue: String
                // Metric when the setting bit is clear. Example: 850 m shows as "850" with the
                // distance unit. 2345 m becomes 2.345, which is shown to one decimal with the
                // mileage unit.
                if (!AppSettingsStore.isBit8Set()) {
                    if (carToMeDistance < 1000) {
                        distanceValue =
                            carToMeDistance
                                .toInt()
                                .toString() + MetricUtils.getUnitSymbol("distance", true)
                    } else {
                        val kilometers = carToMeDistance / 1000
                        distanceValue =
                            FormatUtils.formatFloatOneDecimal(kilometers) + MetricUtils.getUnitSymbol(
                                "mileage",
                                true
                            )
                    }
                } else {
                    val feet: Float = NumberUtils.metersToFeet(carToMeDistance)
                    // 5280 feet make a mile. Example: 1000 m is about 3281 ft, which stays in
                    // feet. 10000 m is about 32808 ft, about 6.2 mi.
                    if (feet < 5280) {
                        distanceValue =
                            feet.toInt().toString() + MetricUtils.getUnitSymbol("distance", false)
                    } else {
                        val mil = feet / 5280
                        distanceValue = FormatUtils.formatFloatOneDecimal(mil) +
                            MetricUtils.getUnitSymbol("mileage", false)
                    }
                }
                // The value is inserted into a localized template string.
                carLocationDistanceTv.text =
                    String.format(context.getString(R.string.Text_2849_L), distanceValue)
            } else {
                carLocationDistanceTv.text = ""
            }
        } else {
            CommonUtils.setVisible(carLocationDistanceTv, false)
            CommonUtils.setVisible(navToCarLocationIcon, false)
        }
        // A zero car timestamp clears the refresh-time text.
        if (carLocationTimestamp == 0L) {
            carLocationRefreshTimeTv.text = ""
        } else {
            val now = System.currentTimeMillis()
            // The text is rewritten on any of four conditions: first display, more than 60 s since
            // the last rewrite, car data older than 60 s, or a timestamp at least 20 s newer than
            // the one shown. Example: shown at T, new timestamp T+15 s, last rewrite 30 s ago,
            // data 10 s old, so the text is kept.
            if (locationTimestamp == 0L || (now - mRefreshGpsTimestamp > 1000 * 60) ||
                (now - carLocationTimestamp > 1000 * 60) ||
                (carLocationTimestamp - locationTimestamp) > 1000 * 20
            ) {
                locationTimestamp = carLocationTimestamp
                mRefreshGpsTimestamp = now
                carLocationRefreshTimeTv.text =
                    DateTimeUtils.formatDurationMinutes(carLocationTimestamp, now, context)
            }
        }
        //地址显示
        if (carLocationValid) {
            // The same exact point means a lookup is already pending or its result is already
            // shown, so nothing more is done.
            if (latitude == carLatitude && longitude == carLongitude) {
                // 如果已经在做查询，等待当前的结果；如果已经有查询结果，复用当前的结果
                NiuLog.warn(logTag, "searchLocationAddress, 有同点已在做查询")
                return
            }

            // 导航重算时按速度放宽可复用地址的距离
            val navigationState: NavigationState = RidingDataHandler.getInstance().getCarState()
            // Distance in metres within which the stored address is reused for a new point.
            var distanceThreshold: Int = 10
            if (navigationState.isNavigating && navigationState.isRerouting) {
                val currentPoint = RidingDataHandler.getInstance().getCurrentPoint()
                // While navigating and rerouting, the threshold steps on currentPoint.v: 36 or
                // more gives 30 m, 25 up to 36 gives 20 m, and below 25 gives 15 m.
                distanceThreshold = if (currentPoint.v >= 36) {
                    30
                } else if (currentPoint.v >= 25) {
                    20
                } else {
                    15
                }
            }

            // The previous point is kept so a failed lookup can restore it.
            val prevLatitude = latitude
            val prevLongitude = longitude
            var newAddress = ""

            // 如果点发生变化，检查是否在一定范围内可以复用
            if (latitude != carLatitude || longitude != carLongitude) {
                // A stored point with either coordinate at zero counts as none. Example: a move of
                // 8 m with a 10 m threshold reuses the address. A move of 12 m stores the new
                // point and goes on to a lookup.
                if (latitude != 0.0 && longitude != 0.0 &&
                    GeoUtil.distanceMeters(
                        carLatitude, carLongitude,
                        latitude, longitude
                    ) <= distanceThreshold
                ) {
                    NiuLog.warn(logTag, "searchLocationAddress, 复用")
                    newAddress = locationAddress
                } else {
                    latitude = carLatitude
                    longitude = carLongitude
                }
            } else {
                // 相同点的情况复用上次结果
                NiuLog.warn(logTag, "searchLocationAddress, 复用")
                newAddress = locationAddress
            }
            // The reuse path adopts the new point and shows the cached address without a lookup.
            if (!TextUtils.isEmpty(newAddress)) {
                latitude = carLatitude
                longitude = carLongitude
                locationAddress = newAddress
                carLocationValueTv.text = newAddress
                return
            }
            val geoOptions: GeoPlaces.GeoOptions = GeoPlaces.GeoOptions(
                carLatitude, carLongitude
            )
            // The flag is true only while navigating and rerouting.
            geoOptions.setUseFlag(
                (false
                    || navigationState.isNavigating
                    && navigationState.isRerouting
                )
            )
            GeoPlaces.geocodeWithOptions(geoOptions, object : GeoCodeCallback {
            override fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {
                val info = geoCodeInfo
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(
                        logTag, "searchLocationAddress. onAddress, info=$info"
                    )
                }
                // 只有查询成功才更新UI文本
                val poiName: String = info?.visibleLabel ?: ""
                // A reply for a point that is no longer the stored one is outdated.
                if (this@RidingNonCardWidget.latitude != carLatitude ||
                    this@RidingNonCardWidget.longitude != carLongitude
                ) {
                    return
                }
                // On success, the tag is set to aoiOrPoiName, which getLocationName reads back.
                if (!TextUtils.isEmpty(poiName)) {
                    this@RidingNonCardWidget.latitude = carLatitude
                    this@RidingNonCardWidget.longitude = carLongitude
                    this@RidingNonCardWidget.locationAddress = poiName
                    carLocationValueTv.text = poiName
                    carLocationValueTv.tag = info?.aoiOrPoiName
                } else {
                    // Restoring the earlier point lets a later update look this one up again.
                    this@RidingNonCardWidget.latitude = prevLatitude
                    this@RidingNonCardWidget.longitude = prevLongitude
                }
            }
        })
        } else if (!GeoUtil.isValidCoordinate(latitude, longitude)) {
            // When the car point is invalid and no valid point is stored, a fallback string is
            // shown. Otherwise the last address stays.
            carLocationValueTv.text = context.getString(R.string.Text_2979_L)
        }
    }

    /**
     * Returns whatever is displayed. This can be the fallback string or an address reused from a
     * nearby point.
     */
    fun getLocationAddress(): String {
        return carLocationValueTv.text?.toString() ?: ""
    }

    /**
     * The tag is only set on a successful lookup, so this is empty until one succeeds.
     */
    fun getLocationName(): String {
        return carLocationValueTv.getTag()?.toString() ?: ""
    }


    /**
     * The settings and share buttons are given the same Drawable instance as their background.
     */
    fun setLightColor(light: Boolean) {
        val colorAttr: Int
        val drawableId: Drawable?
        if (light) {
            colorAttr =
                CommonUtils.getColor(context, R.color.light_text_color)
            drawableId =
                CommonUtils.getDrawable(context, R.drawable.rect_e6eaef_r10)
            carLocationContentLayout.setBackgroundResource(R.drawable.rect_fff_r10)
            settingsBtnIcon.colorFilter = null
            shareCarLocationIcon.colorFilter = null
        } else {
            colorAttr =
                CommonUtils.getColor(context, R.color.dark_text_color)
            drawableId =
                CommonUtils.getDrawable(context, R.drawable.rect_303133_r10)
            carLocationContentLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            settingsBtnIcon.setColorFilter(Color.WHITE)
            shareCarLocationIcon.setColorFilter(Color.WHITE)
        }
        // The card colour follows the same light or dark choice as the inner views.
        setCardBackgroundColor(
            CommonUtils.getColor(
                context,
                if (light) R.color.app_bg_light else R.color.app_bg_dark
            )
        )
        navToCarLocationIcon.setColorFilter(
            TextStyleUtils.createTintFilter(colorAttr)
        )
        carLocationDistanceTv.setTextColor(colorAttr)
        carLocationValueTv.setTextColor(colorAttr)
        settingsBtn.background = drawableId
        shareCarLocationBtn.background = drawableId
        settingsBtnLabel.setTextColor(colorAttr)
        shareCarLocationLabel.setTextColor(colorAttr)
        gpsGsmView.setColor(light)
    }

    /**
     * The one listener is passed to four child views. The card itself gets none, so the handler
     * receives the clicked child.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        settingsBtn.setOnClickListener(l)
        shareCarLocationBtn.setOnClickListener(l)
        navToCarLocationIcon.setOnClickListener(l)
        refreshLocationBtn.setOnClickListener(l)
    }

    /**
     * 是否显示车位置区域
     */
    fun setShowCarLocation(visible: Boolean) {
        // GONE removes the area from layout entirely, so the card's content shrinks.
        carLocationLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 是否支持分享车位置
     */
    fun setSupportShareCarLocation(visible: Boolean) {
        // With the button GONE, the remaining buttons take up its space.
        shareCarLocationBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }


}
