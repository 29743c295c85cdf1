/*
 * Shows one track's summary in a banner: the date and time range, start and end addresses looked
 * up by reverse geocoding, mileage, duration and battery, a speed and acceleration card,
 * encountered riders, and road segments. Callers create it, may call applyTheme,
 * setMoreClickListener and setMeetSwitchChange, then call bind with a serial number and the track
 * details. bind picks either the has-track or the no-track container and calls the private bind
 * helpers in a fixed order. Those helpers show or hide cards, and bind then sizes the detail card
 * from the result. Pass-card views are looked up only when AppEnvironment.IS_DOMESTIC is set, and
 * the code that uses them runs only behind that same flag.
 */
package com.vallaren.cloud.modules.cycling.view

import com.vallaren.cloud.bean.GeoCodeInfo
import geo.GeoCodeCallback
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarPoint
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.GeoPlaces
import com.vallaren.cloud.modules.cycling.adapter.BrushPastNewAdapter
import com.vallaren.cloud.modules.cycling.adapter.SegmentAdapter
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.modules.cycling.bean.SegmentBean
import com.vallaren.cloud.modules.cycling.dialog.SegmentMoreDialog
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import app.common.DeviceType
import kotlin.math.roundToInt

class TrackBottomBannerLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    /**
     * The superclass constructor runs first, then the property initializers (including both
     * adapters), then this body. That order is why passerAdapter and segmentAdapter already exist
     * when initPasserRv and initSegmentRv attach them. Every lateinit view must be assigned here
     * before bind or applyTheme is called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_track_bottom_banner, this)
        // 时间告诉取值
        dateText = findViewById(R.id.dateTv)
        timeText = findViewById(R.id.startAndEndTimeTv)

        // 行程内容
        trackHasContainer = findViewById(R.id.lTrackHas)
        noTrackInfo = findViewById(R.id.lTrackNo)

        // 车行程
        detailCard = findViewById(R.id.car_track_detail_card)
        addressGroup = findViewById(R.id.address_group)
        startAddressText = findViewById(R.id.startAddress)
        endAddressText = findViewById(R.id.endAddress)
        startEndLocationView = findViewById(R.id.startAndEndView)
        // Tapping an address only flips its selected state; nothing in this class reads that state
        // back.
        startAddressText.setOnClickListener {
            startAddressText.setSelected(!startAddressText.isSelected())
        }
        endAddressText.setOnClickListener {
            endAddressText.setSelected(!endAddressText.isSelected())
        }

        accelerationCard = findViewById(R.id.acceleration_card)
        accelerationText = findViewById(R.id.accelerationTv)
        accelerationLabel = findViewById(R.id.accelerationLabel)
        accelerationTarget = findViewById(R.id.accelerationTarget)
        avgSpeedText = findViewById(R.id.aveSpeedTv)
        maxSpeedText = findViewById(R.id.maxSpeedTv)
        accelerationGroup = findViewById(R.id.accelerationGroup)
        speedWarnText = findViewById(R.id.speedWarnTv)

        trackInfo = findViewById(R.id.trackHas)

        // 邂逅
        passCard = findViewById(R.id.passCard)
        // The pass card starts hidden; bind decides per car whether it appears.
        CommonUtils.setVisibilityIfChanged(passCard, View.GONE)

        // Outside domestic builds these lateinit fields are never assigned, so reading them on any
        // other path would throw UninitializedPropertyAccessException.
        if (AppEnvironment.IS_DOMESTIC) {
            passLabel = findViewById(R.id.passLabel)
            openPassGroup = findViewById(R.id.openPassGroup)
            openPassBtn = findViewById(R.id.openPassBtn)
            noPassGroup = findViewById(R.id.noPassGroup)
            passerRv = findViewById(R.id.passRv)
            meetShowBtn = findViewById(R.id.meetShowBtn)
            // Forwards to whatever setMoreClickListener stored; with no listener the tap does
            // nothing.
            openPassBtn.setOnClickListener {
                moreClickAction?.invoke()
            }
            meetShowBtn.setOnClickListener {
                // On tablets the meet toggle ignores taps, so the stored share switch cannot
                // change from here.
                if (CommonUtils.isTablet()) {
                    return@setOnClickListener
                }
                toggleMeetShow()
            }
            initPasserRv()
        }

        // 路段
        segmentContainer = findViewById(R.id.segmentCl)
        segmentLabel = findViewById(R.id.segmentLabel)
        segmentMore = findViewById(R.id.segmentMore)
        segmentRv = findViewById(R.id.segmentRv)
        // The dialog gets the full segmentList, while the inline list shows at most three rows.
        // The list is null until a bind with segments has happened.
        segmentMore.setOnClickListener {
            SegmentMoreDialog(context, lightTheme, segmentList, newStandard).show()
        }

        initSegmentRv()
    }

    /**
     * Receives the new share state after each toggle made in toggleMeetShow.
     */
    private var meetSwitchCallback: ValueCallback2<Boolean>? = null

    /**
     * Copied from the details on every bind and passed on to the segment dialog.
     */
    private var newStandard = false

    private lateinit var dateText: TextView
    private lateinit var timeText: TextView
    private lateinit var trackHasContainer: View
    private lateinit var noTrackInfo: TrackCoreInfoLayout
    private lateinit var detailCard: View
    private lateinit var addressGroup: Group
    private lateinit var startAddressText: TextView
    private lateinit var endAddressText: TextView
    private lateinit var startEndLocationView: TrackStartEndLocationView
    private lateinit var accelerationCard: View
    private lateinit var accelerationText: TextView
    private lateinit var accelerationLabel: TextView
    private lateinit var accelerationTarget: TrackThumbnailView
    private lateinit var avgSpeedText: TextView
    private lateinit var maxSpeedText: TextView
    private lateinit var accelerationGroup: Group
    private lateinit var speedWarnText: TextView
    private lateinit var trackInfo: TrackCoreInfoLayout

    private lateinit var passCard: View
    private lateinit var passLabel: TextView
    private lateinit var openPassGroup: Group
    private lateinit var openPassBtn: Button
    private lateinit var noPassGroup: Group
    private lateinit var passerRv: RecyclerView
    private lateinit var meetShowBtn: AppCompatImageView
    /**
     * Holds the last non-empty segment list. A later bind with no segments hides the container but
     * leaves this value as it was.
     */
    private var segmentList: List<SegmentBean>? = null

    private var moreClickAction: (() -> Unit)? = null
    private val passerAdapter = BrushPastNewAdapter()

    private lateinit var segmentContainer: ConstraintLayout
    private lateinit var segmentLabel: TextView
    private lateinit var segmentMore: TextView
    private lateinit var segmentRv: RecyclerView
    private val segmentAdapter = SegmentAdapter(false)

    private var lightTheme = true
    private var hasTrack = true
    /**
     * Reset to true on every bind and cleared only for NctGova-family cars that report no battery
     * display support.
     */
    private var showBattery = true
    /**
     * Read once when the view is built, so a later settings change affects only new instances.
     */
    private val metricUnits = AppSettingsStore.isBit8Set()

    private fun initPasserRv() {
        val context = passerRv.context
        // A horizontal list with scrolling disabled, so only the items that fit are visible;
        // bindPassers caps the list at ten entries.
        passerRv.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean = false
        }
        passerRv.adapter = passerAdapter
    }

    private fun initSegmentRv() {
        segmentRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        segmentRv.adapter = segmentAdapter
    }

    /**
     * In domestic builds a track counts as empty when either speed parses to zero or below.
     * Elsewhere all three checks must hold: average speed empty or exactly "0", max speed empty or
     * exactly "0", and either no track items or zero acceleration. A null trackItems fails the
     * isEmpty test, which leaves only the acceleration check. For example, "0.0" is not equal to
     * "0", so it counts as non-empty.
     */
    private fun isEmptyTrack(carTrackDetails: CarTrackDetailsBean): Boolean {
        if (AppEnvironment.IS_DOMESTIC) {
            return NumberUtils.parseFloat(carTrackDetails.avgSpeed) <= 0f
                    || NumberUtils.parseFloat(carTrackDetails.maxSpeed) <= 0f
        }
        return (TextUtils.isEmpty(carTrackDetails.avgSpeed) || carTrackDetails.avgSpeed == "0")
                && (TextUtils.isEmpty(carTrackDetails.maxSpeed) || carTrackDetails.maxSpeed == "0")
                && (carTrackDetails.trackItems?.isEmpty() == true || carTrackDetails.accelerationValue() == 0f)
    }

    private fun loadStartAddress(lat: Double, lng: Double) {
        loadAddress(startAddressText, lat, lng)
    }

    private fun loadEndAddress(lat: Double, lng: Double) {
        loadAddress(endAddressText, lat, lng)
    }

    /**
     * The view tag stores "lat,lng" and serves two purposes. It skips a repeat lookup for the same
     * coordinates, and it drops stale results. If a bind at one point is followed by a bind at
     * another, the first callback finds the newer tag and returns without touching the text. Until
     * a result arrives, the previous address stays visible.
     */
    private fun loadAddress(view: TextView, lat: Double, lng: Double) {
        val tag = "$lat,$lng"
        if (view.tag == tag) {
            return
        }
        view.tag = tag
        GeoPlaces.geocode(lat, lng, object : GeoCodeCallback {
            override fun onAddressResolved(geoCodeInfo: GeoCodeInfo?) {
                if (view.tag != tag) {
                    return
                }
                val info = geoCodeInfo
            // A missing result or an empty visible label both fall back to the same placeholder
            // string.
            if (null == info) {
                view.text = context.getText(R.string.B33_Title_02_44)
            } else {
                val visibleAddress = info.visibleLabel
                if (TextUtils.isEmpty(visibleAddress)) {
                    view.text = context.getText(R.string.B33_Title_02_44)
                } else {
                    view.text = visibleAddress
                }
            }
        }
        })
    }

    /**
     * Flips the share bit kept in ShareSwitchStore, which bindPassers also reads for the icon. It
     * then updates the icon and notifies meetSwitchCallback with the new value.
     */
    private fun toggleMeetShow() {
        val shareSwitch = ShareSwitchStore.getInstance()
        val isOpenLocationShare = shareSwitch.isBit16384()
        val openLocationShare = !isOpenLocationShare
        shareSwitch.setBit16384(openLocationShare)
        meetShowBtn.setImageResource(
            if (openLocationShare) R.drawable.ic_meet_show else R.drawable.ic_meet_hide
        )
        meetSwitchCallback?.accept(openLocationShare)
    }

    private fun bindSegments(carTrackDetails: CarTrackDetailsBean) {
        val segments = carTrackDetails.getSegments()
        // Null or empty segments hide the container and return early, which leaves segmentList
        // unchanged.
        if (null == segments || segments.isEmpty()) {
            CommonUtils.setVisibilityIfChanged(segmentContainer, View.GONE)
            return
        }
        CommonUtils.setVisibilityIfChanged(segmentContainer, View.VISIBLE)
        segmentList = segments
        // Row indices are shown only when the first segment's index is 0.
        segmentAdapter.setShowIndex(segmentList?.get(0)?.index == 0)
        // Only the first three segments are shown inline; with five segments, rows 0 to 2 appear
        // and the dialog receives all five.
        if ((segmentList?.size ?: 0) > 3) {
            segmentAdapter.setNewInstance(segmentList?.subList(0, 3)?.toMutableList())
        } else {
            segmentAdapter.setNewInstance(segmentList?.toMutableList())
        }
    }

    private fun bindLocations(carTrackDetails: CarTrackDetailsBean) {
        val startPoint: CarPoint? = carTrackDetails.startPoint
        val lastPoint: CarPoint? = carTrackDetails.lastPoint

        // Each endpoint is looked up only when present; a missing point keeps the previous text.
        if (startPoint != null) {
            loadStartAddress(startPoint.lat, startPoint.lng)
        }
        if (lastPoint != null) {
            loadEndAddress(lastPoint.lat, lastPoint.lng)
        }
        // Mileage goes into trackInfo here; bind uses noTrackInfo instead when there is no track.
        bindMileageInfo(carTrackDetails, trackInfo)
    }

    private fun bindPassers(carTrackDetails: CarTrackDetailsBean) {
        // bind has already overwritten this flag with the car's meet feature status, so it
        // reflects the car and not the original payload.
        val isOpenLocationShare = carTrackDetails.isOpenLocationShare
        if (isOpenLocationShare) {
            // With sharing on but no encounters, the whole pass card is hidden, and bind's width
            // check sees it as gone.
            if (carTrackDetails.meetList.isNullOrEmpty()) {
                CommonUtils.setVisibilityIfChanged(passCard, View.GONE)
                return
            }
            val meetList = carTrackDetails.meetList ?: ArrayList()
            // More than ten encounters shows "10+" and the first ten entries. Fourteen gives "10+"
            // with ten items, while exactly ten gives "10" with all of them.
            val count = if (meetList.size > 10) "10+" else meetList.size
            passLabel.text = String.format(context.getString(R.string.Text_1785_L), count)

            if (meetList.size > 10) {
                passerAdapter.setNewInstance(meetList.take(10).toMutableList())
            } else {
                passerAdapter.setNewInstance(carTrackDetails.meetList)
            }

            CommonUtils.setVisibilityIfChanged(openPassGroup, View.GONE)
            CommonUtils.setVisibilityIfChanged(noPassGroup, View.GONE)
            CommonUtils.setVisibilityIfChanged(passerRv, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(meetShowBtn, View.VISIBLE)
            // The icon follows the stored ShareSwitchStore bit, not the details object.
            meetShowBtn.setImageResource(
                if (ShareSwitchStore.getInstance().isBit16384()) R.drawable.ic_meet_show
                else R.drawable.ic_meet_hide
            )

        } else {
            // With sharing off, the prompt group with the open button is shown instead of the list
            // and the toggle.
            passLabel.text = context.getString(R.string.Text_1778_L)
            CommonUtils.setVisibilityIfChanged(openPassGroup, View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(noPassGroup, View.GONE)
            CommonUtils.setVisibilityIfChanged(passerRv, View.GONE)
            CommonUtils.setVisibilityIfChanged(meetShowBtn, View.GONE)
        }
    }

    private fun bindSpeedAndAcceleration(carTrackDetails: CarTrackDetailsBean) {

        // An empty track hides the card and skips everything below, including the speed warning.
        if (isEmptyTrack(carTrackDetails)) {
            CommonUtils.setVisibilityIfChanged(accelerationCard, View.GONE)
            return
        }

        CommonUtils.setVisibilityIfChanged(accelerationCard, View.VISIBLE)

        val speedSuffix = MetricUtils.getUnitSymbol("speed", !metricUnits)

        val avgSpeed = carTrackDetails.avgSpeed
        if (!TextUtils.isEmpty(avgSpeed)) {
            try {
                // The warning appears when the raw average speed is above 25 and is hidden when
                // the string does not parse.
                if (avgSpeed.toFloat() > 25) {
                    CommonUtils.setVisibilityIfChanged(speedWarnText, View.VISIBLE)
                } else {
                    CommonUtils.setVisibilityIfChanged(speedWarnText, View.GONE)
                }
            } catch (e: NumberFormatException) {
                CommonUtils.setVisibilityIfChanged(speedWarnText, View.GONE)
                e.printStackTrace()
            }
            // The raw string plus the suffix stays as the fallback if either formatting branch
            // throws.
            var avgSpeedValue = avgSpeed + speedSuffix
            // For metric units the value goes through MetricUtils.roundValue before being
            // formatted to one decimal; otherwise it is formatted to one decimal directly.
            if (metricUnits) {
                try {
                    avgSpeedValue = NumberUtils.formatFloatOneDecimal(
                        MetricUtils.roundValue(carTrackDetails.avgSpeed.toFloat())
                    ) + speedSuffix
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    avgSpeedValue = NumberUtils.formatFloatOneDecimal(carTrackDetails.avgSpeed.toFloat()) + speedSuffix
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            avgSpeedText.text = highlightSuffix(avgSpeedValue, speedSuffix)
        }

        var maxSpeed = carTrackDetails.maxSpeed
        if (!TextUtils.isEmpty(maxSpeed)) {
            try {
                // Max speed is shown as a whole number, for example "38.6" becomes 39 through
                // roundToInt. The metric branch recomputes it from the original string after
                // roundValue.
                maxSpeed = maxSpeed.toFloat().roundToInt().toString()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            var maxSpeedValue = maxSpeed + speedSuffix
            if (metricUnits) {
                try {
                    maxSpeedValue =
                        MetricUtils.roundValue(carTrackDetails.maxSpeed.toFloat()).roundToInt().toString() + speedSuffix
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            maxSpeedText.text = highlightSuffix(maxSpeedValue, speedSuffix)
        }

        // The acceleration section needs both non-empty track items and a positive acceleration.
        // The chart points come from each item's accelerX and accelerY.
        if (!carTrackDetails.trackItems.isNullOrEmpty() && carTrackDetails.accelerationValue() > 0f) {
            resizeSpeedCards(true)
            CommonUtils.setVisibilityIfChanged(accelerationGroup, View.VISIBLE)
            val accelerationValue = carTrackDetails.accelerationValue()
            carTrackDetails.trackItems?.let {
                if(it.isNotEmpty()) {
                    accelerationTarget.setPoints(
                        Array(it.size) { i -> it[i].accelerX },
                        Array(it.size) { i -> it[i].accelerY },
                    )
                }
            }
            val acceleartionSuffix = MetricUtils.getMetricUnitSymbol("acceleration")
            val acceleartionValue = concat(
                NumberUtils.formatFloatTwoDecimals(accelerationValue),
                acceleartionSuffix
            )
            accelerationText.text = highlightSuffix(acceleartionValue, acceleartionSuffix)
        } else {
            // Without acceleration the card width depends on whether the speed warning ended up
            // visible.
            resizeSpeedCards(false, speedWarnText.visibility == View.VISIBLE)
            CommonUtils.setVisibilityIfChanged(accelerationGroup, View.GONE)
        }
    }

    /**
     * Widths are 300dp with acceleration, 220dp with a speed warning and 200dp otherwise. The
     * casts require a LinearLayout parent for the card and a ConstraintLayout parent for the max
     * speed text, or they throw ClassCastException. Only a false call moves the max speed text to
     * the parent's right and end; a true call leaves whatever constraints it already has.
     */
    private fun resizeSpeedCards(acceleration: Boolean, speedWarn: Boolean = false) {
        val cardLayout = accelerationCard.layoutParams as LinearLayout.LayoutParams
        cardLayout.width = DensityUtil.dpToPx(context, when {
            acceleration -> 300f
            speedWarn -> 220f
            else -> 200f
        })
        accelerationCard.layoutParams = cardLayout

        val maxSpeedLayout = maxSpeedText.layoutParams as ConstraintLayout.LayoutParams
        if (!acceleration) {
            maxSpeedLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            maxSpeedLayout.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            maxSpeedLayout.leftToRight = ConstraintLayout.LayoutParams.UNSET
        }
        maxSpeedText.layoutParams = maxSpeedLayout
    }

    /**
     * 后缀单位处理
     */
    private fun highlightSuffix(target: String, suffix: String, textSize: Int = 0): SpannableString {
        val startIndex = target.indexOf(suffix);
        val span = SpannableString(target)
        if (startIndex == -1) {
            return SpannableString(target)
        }
         span.setSpan(
            AbsoluteSizeSpan(12, true),
            startIndex + textSize,
            target.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return span
    }

    private fun concat(a: String?, b: String): String {
        // A null first part becomes an empty string, so only the suffix remains.
        return (a ?: "") + b
    }

    private fun bindMileageInfo(carTrackDetails: CarTrackDetailsBean, trackInfo: TrackCoreInfoLayout) {
        var mileage = carTrackDetails.mileage
        // Metric mileage is rounded through MetricUtils before being formatted to one decimal.
        if (metricUnits) {
            mileage = MetricUtils.roundValue(mileage)
        }
        var mileageValue = NumberUtils.formatFloatOneDecimal(mileage)
        val mileageSuffix = MetricUtils.getUnitSymbol("mileage", !metricUnits)
        mileageValue = concat(mileageValue, mileageSuffix)

        val timeConsumeValue = DateTimeUtils.formatTrackTime(carTrackDetails.duration.toLong())
        // The battery row is hidden when the car disallows it or the details mark the battery as
        // invisible.
        val hideBatteryConsume = !showBattery || carTrackDetails.batteryInvisible()
        val batteryValue = concat(carTrackDetails.battery.toString(), "%")
        // Plain texts are set first, then replaced by spannable versions with smaller suffixes.
        // The time suffix starts one character after the first apostrophe.
        trackInfo.setValueTexts(mileageValue, timeConsumeValue, batteryValue)

        val mileageSuffix2 = MetricUtils.getUnitSymbol("mileage", !metricUnits)
        trackInfo.setValueSpannables(
            highlightSuffix(mileageValue,mileageSuffix2), highlightSuffix(timeConsumeValue, "'",1), highlightSuffix(batteryValue, "%")
        )
        // setBatteryConsumeVisible takes a "gone" flag: true hides the battery row.
        trackInfo.setBatteryConsumeVisible(hideBatteryConsume)
        // A formatted mileage longer than four characters, such as "123.4", shrinks the value text
        // to 20dp. No branch here restores a larger size on later binds.
        if (NumberUtils.formatFloatOneDecimal(mileage).length > 4) {
            trackInfo.setValueTextSize(DensityUtil.dpToPx(context, 20f).toFloat())
        }
        // The time row is shown only for new-standard tracks.
        trackInfo.setTimeConsumeVisible(carTrackDetails.isNewStandard)
    }

    fun bind(sn: String, carTrackDetails: CarTrackDetailsBean) {
        newStandard = carTrackDetails.isNewStandard

        // A car that is not found hides the pass card, marks sharing off and keeps the battery
        // shown.
        val bean = CarManageApi.getInstance().getCarBySn(sn)
        val meetOn = AppEnvironment.IS_DOMESTIC && bean?.meetFeature?.isSupport == true
        CommonUtils.setVisibilityIfChanged(passCard, if (meetOn) View.VISIBLE else View.GONE)
        // This mutates the caller's details object, and bindPassers relies on the value written
        // here.
        carTrackDetails.isOpenLocationShare = bean?.meetFeature?.isStatusOn ?: false
        showBattery = true
        if (DeviceType.isNctGovaFamily(bean?.productType) && bean != null && !bean.isSupportShowBattery) {
            showBattery = false
        }
        hasTrack = carTrackDetails.hasTrack()
        trackHasContainer.visibility = if (hasTrack) View.VISIBLE else View.GONE
        noTrackInfo.visibility = if (hasTrack) View.GONE else View.VISIBLE
        // 秒级时间戳转为毫秒
        val startTime =
            if (carTrackDetails.startTime.toString().length < 13) carTrackDetails.startTime * 1000 else carTrackDetails.startTime
        val endTime =
            if (carTrackDetails.endTime.toString().length < 13) carTrackDetails.endTime * 1000 else carTrackDetails.endTime

        // 时间告诉取值
        if (carTrackDetails.startTime <= 0L) {
            dateText.text = "-"
        } else {
            dateText.text = DateTimeUtils.formatRelativeDay(context, startTime)
        }
        // New-standard tracks show only the start clock time and ignore the end time.
        if (newStandard) {
            timeText.text = DateTimeUtils.formatClockTime(startTime)
        } else if (carTrackDetails.endTime <= 0L) {
            timeText.text = "-"
        } else {
            timeText.text = DateTimeUtils.formatTimeRangeAuto(startTime, endTime)
        }
        if (hasTrack) {
            bindLocations(carTrackDetails)
            bindSpeedAndAcceleration(carTrackDetails)
            if (AppEnvironment.IS_DOMESTIC) bindPassers(carTrackDetails)
            bindSegments(carTrackDetails)
            // This check must come after the binders, because it reads the visibility they set.
            // With all three side cards hidden, the detail card spans the screen width minus 32dp;
            // otherwise it is fixed at 260dp.
            if (accelerationCard.visibility == View.GONE && passCard.visibility == View.GONE && segmentContainer.visibility == View.GONE) {
                detailCard.layoutParams.width =
                    DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 32f)
            } else {
                detailCard.layoutParams.width = DensityUtil.dpToPx(context, 260f)
            }
        } else {
            // With no track, only the mileage, duration and battery values are filled, into the
            // no-track layout.
            bindMileageInfo(carTrackDetails, noTrackInfo)
        }
    }

    fun applyTheme(light: Boolean, changeBg: Boolean = true) {
        // The early return happens only when the theme is unchanged and changeBg is false. With
        // changeBg true, everything is always repainted.
        if (lightTheme == light && !changeBg) {
            return
        }
        lightTheme = light
        if (changeBg) setBackgroundResource(if (lightTheme) R.drawable.bg_track_banner_light else R.drawable.bg_track_banner_dark)
        val textColor =
            if (lightTheme) CommonUtils.getColor(context, R.color.l_black) else CommonUtils.getColor(
                context,
                R.color.i_white
            )
        // One card background drawable is shared by every card for the chosen theme.
        val cardBg = if (lightTheme) R.drawable.rect_fff_r10 else R.drawable.rect_303133_r10

        detailCard.setBackgroundResource(cardBg)
        accelerationCard.setBackgroundResource(cardBg)
        noTrackInfo.setBackgroundResource(cardBg)
        noTrackInfo.setValueTextColor(textColor)
        trackInfo.setBackgroundResource(cardBg)
        trackInfo.setValueTextColor(textColor)

        dateText.setTextColor(textColor)
        timeText.setTextColor(textColor)
        startAddressText.setTextColor(textColor)
        endAddressText.setTextColor(textColor)
        startEndLocationView.setDarkTheme(!lightTheme)
        accelerationLabel.setTextColor(textColor)
        accelerationText.setTextColor(textColor)
        accelerationTarget.setDark(!lightTheme)
        maxSpeedText.setTextColor(textColor)
        avgSpeedText.setTextColor(textColor)
        if (AppEnvironment.IS_DOMESTIC) {
            passCard.setBackgroundResource(cardBg)
            passLabel.setTextColor(textColor)
            // The adapters receive lightTheme as their dark-text flag, so a light theme gives dark
            // text.
            passerAdapter.setUseDarkText(lightTheme)
        }
        segmentContainer.setBackgroundResource(cardBg)
        segmentLabel.setTextColor(textColor)
        segmentAdapter.setDarkText(lightTheme)
    }

    fun setMoreClickListener(listener: (() -> Unit)?): TrackBottomBannerLayout {
        moreClickAction = listener
        // Returns this so the call can be chained.
        return this
    }

    fun getHorizontalScrollViewChild(): View? {
        // Assumes the has-track container is a ViewGroup and returns its first child, or null when
        // it has none.
        return (trackHasContainer as ViewGroup).getChildAt(0)
    }

    fun setMeetSwitchChange(meetSwitchChangeCallback: ValueCallback2<Boolean>) {
        // The stored callback is invoked from toggleMeetShow after each tap.
        meetSwitchCallback = meetSwitchChangeCallback
    }
}
