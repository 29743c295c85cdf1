/*
 * Renders one ride record as a swipeable, rounded-corner list row that can show a selection icon
 * and a delete menu. The host calls the setters (dark mode, car name, device type, selection mode,
 * swipe) and then `bind`, which reads those flags once to fill every field from a
 * `CarTrackDetailsBean`. `bind` and the other view methods use the binding created in
 * `onFinishInflate`, so they work only after inflation. `onSizeChanged` rebuilds a rounded path
 * that `dispatchDraw` uses to clip the children, and a tap on the delete area closes the open
 * swipe menu before running the delete listener.
 */
package com.vallaren.cloud.modules.cycling.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.CyclingCarTrackItemViewV2Binding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.view.SwipeMenuLayout
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.NumberUtils

import geometry.Size2

import config.AppEnvironment

/**
 * Acts as its own click listener, and only the delete area is registered with it.
 */
class TrackRecordItemLayout : FrameLayout, View.OnClickListener{

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Created in `onFinishInflate`; reading it before inflation throws because it is lateinit.
     */
    private lateinit var viewBinding: CyclingCarTrackItemViewV2Binding
    //是否可选中
    private var selectedMode:Boolean = false
    //实体数据
    private var trackDetails:CarTrackDetailsBean? = null
    //是否允许删除
    private var checkable:Boolean = false
    //是否黑暗模式
    private var isDark = false
    //删除按钮监听
    private var deleteClickListener: Action? = null
    /**
     * When true, battery fields are hidden regardless of the record's own battery data.
     */
    private var deviceType = false
    //是否为英制单位
    private val isImperial = AppSettingsStore.isBit8Set()

    //是否显示车辆名称
    private var showCarName = false

    //是否可滑动
    private var swipeEnabled = true


    /**
     * Dims the select icon only outside selection mode: a selected record stays at full opacity
     * and an unselected one drops to 0.4; in selection mode it is always fully opaque.
     */
    fun updateSelectAlpha(isSelectedMode: Boolean) {
        if (!isSelectedMode) {
            //非选择模式
            if (trackDetails != null && trackDetails!!.isSelected) {
                //实体数据已选中, 透明度直接置为1
                viewBinding.trackSelectIv.alpha = 1f
            } else {
                //实体数据未选中, 透明度置为0.4
                viewBinding.trackSelectIv.alpha = 0.4f
            }
            return
        }
        viewBinding.trackSelectIv.alpha = 1f
    }

    /**
     * Shrinks text from the first match of `target` plus `offset` to the end to 12dp; e.g. "45%"
     * with "%" and 0 starts at index 2, so only "%" is small. If `target` is missing, an unstyled
     * copy is returned.
     */
    private fun buildSizedSpan(value: String, target: String, offset: Int): SpannableString {
        val start = value.indexOf(target)
        val span = SpannableString(value)
        if (start == -1) return SpannableString(value)
        val spanLength = value.length
        span.setSpan(
            AbsoluteSizeSpan(12, true),
            start + offset,
            spanLength,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return span
    }

    /**
     * Uses a zero start margin only when the field is hidden and the record is new-standard,
     * otherwise 16dp; top, end and bottom margins are reset to 0, and non-ConstraintLayout params
     * are left unchanged.
     */
    private fun applyStartMargin(target: TextView, isHidden: Boolean, isNew: Boolean) {
        val params = target.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            val startMargin =
                if (isHidden && isNew) 0 else DensityUtils.dpToPx(context, 16f)
            params.setMargins(startMargin, 0, 0, 0)
            target.layoutParams = params
        }
    }

    /**
     * Only switches colors toward dark; when `isDark` is false nothing is restored, so the light
     * look comes from the layout itself.
     */
    private fun applyDarkTheme() {
        if (!isDark) {
            return
        }
        val textColor = CommonUtils.getColor(context, R.color.i_white)
        setBackgroundResource(R.drawable.rect_303133_r10)
        viewBinding.trackMileageTv.setTextColor(textColor)
        viewBinding.trackDivider.setBackgroundColor(
            CommonUtils.getColor(
                context,
                R.color.black_20
            )
        )
        viewBinding.trackBgView.setBackgroundColor(
            CommonUtils.getColor(
                context,
                R.color.color_10001866
            )
        )
    }

    /**
     * Swaps only the image; visibility and alpha are handled by `bind` and `updateSelectAlpha`.
     */
    fun updateSelectIcon(isSelected: Boolean) {
        viewBinding.trackSelectIv.setImageResource(if (isSelected) R.mipmap.track_selected else R.mipmap.track_un_selected)
    }

    /**
     * 初始化
     */
    @SuppressLint("SetTextI18n")
    fun bind(itemData: CarTrackDetailsBean, isAfterSevenDays: Boolean, isSelectedMode: Boolean) {
        this.trackDetails = itemData
        this.checkable = isSelectedMode
        // Swipe-to-delete needs all of: swiping allowed, the `isSelectedMode` argument true, this
        // view itself not in the selected state, and the record not being ridden.
        if (swipeEnabled) {
            val canDeleted = if (!isSelected) {
                //非选中状态, 骑行中不可删除
                isSelectedMode && !(itemData.isRiding)
            } else {
                //选中状态, 禁止删除
                false
            }
            setCanDelete(canDeleted)
        } else {
            setCanDelete(false)
        }

        val isNewStandard = itemData.isNewStandard
        applyDarkTheme()

        // 选中模式
        if (selectedMode) {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackSelectIv, VISIBLE)
            updateSelectIcon(itemData.isSelected)
        } else {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackSelectIv, GONE)
        }

        // 分割线
        if (isAfterSevenDays) {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackDivider, VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackDivider, INVISIBLE)
        }

        // 是否骑行中
        if (itemData.isRiding) {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackStateView, GONE)
            viewBinding.trackThumbIv.setImageResource(R.mipmap.cycling_track_default_icon)
            if (selectedMode) {
                viewBinding.trackSelectIv.alpha = 0.4f
            }
        } else {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackStateView, GONE)

            // 默认占位图
            var defaultResId = R.mipmap.cycling_track_default_icon
            if (isDark) {
                defaultResId = R.mipmap.cycling_track_default_icon_dark
            }

            // The same placeholder serves for loading and for failure, and the requested size
            // comes from the thumbnail's layout params.
            ImageLoader.getInstance().loadWithSizeOnly(
                context,
                itemData.trackThumb ?: "",
                viewBinding.trackThumbIv,
                defaultResId,
                defaultResId,
                Size2(viewBinding.trackThumbIv.layoutParams.width, viewBinding.trackThumbIv.layoutParams.height)
            )
        }

        // 开始时间
        val timeText =
            if (isNewStandard)
                DateTimeUtils.formatClockTime(itemData.startTime)
            else
                DateTimeUtils.formatTimeRangeAuto(itemData.startTime, itemData.endTime)
        val textBuilder = StringBuilder()
        textBuilder.append(timeText)
        // Appends " | " and the car's name looked up by serial number, falling back to `carType`
        // when no car or an empty name is found.
        if (showCarName && !TextUtils.isEmpty(itemData.sn)) {
            textBuilder.append(" | ")

            val carName = CarManager.getInstance().getCarBySn(itemData.sn)?.name
            var tempName = ""
            if (carName != null) {
                tempName = carName
            }
            if (TextUtils.isEmpty(tempName)) {
                textBuilder.append(itemData.carType)
            }else {
                textBuilder.append(tempName)
            }
        }

        viewBinding.trackTimeTv.setText(textBuilder.toString())

        // 距离
        var distanceValue = itemData.distance / 1000f
        if (isImperial) {
            distanceValue = MetricUtils.roundValue(distanceValue)
        }
        viewBinding.trackMileageTv.setUnitAndTextSize(MetricUtils.getRidingDataUnit("mileage", !isImperial), 16f)
        viewBinding.trackMileageTv.setDataValue(NumberUtils.float2Str(distanceValue))

        // 时长
        val ridingTimeText = DateTimeUtils.formatTrackTime(itemData.ridingtime.toLong())
        // Shrinks everything after the first apostrophe of the formatted duration.
        viewBinding.trackRidingTimeTv.text = buildSizedSpan(ridingTimeText, "'", 1)

        // New-standard records hide riding time, so the battery field moves to the start with no
        // margin.
        if (isNewStandard) {
            viewBinding.trackRidingTimeTv.visibility = GONE
            viewBinding.trackRidingTimeLabel.visibility = GONE
            applyStartMargin(viewBinding.trackBatteryTv, true, true)
        } else {
            viewBinding.trackRidingTimeTv.visibility = VISIBLE
            viewBinding.trackRidingTimeLabel.visibility = VISIBLE
            applyStartMargin(viewBinding.trackBatteryTv, false, false)
        }

        // 电池信息
        val batteryInvisible = deviceType || itemData.batteryInvisible()
        applyStartMargin(viewBinding.trackAveSpeedTv, batteryInvisible, isNewStandard)
        if (batteryInvisible) {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBatteryTv, GONE)
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBatteryLabel, GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBatteryTv, VISIBLE)
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBatteryLabel, VISIBLE)
            viewBinding.trackBatteryTv.text = buildSizedSpan("${itemData.battery}%", "%", 0)
        }

        // 平均速度
        var avespeed = itemData.avespeed
        if (isNewStandard) {
            // 车型是国标车型, 平均速度取低值, 即小于25km/h时用平均速度, 大于25km/h, 显示25km/h
            avespeed = avespeed.coerceAtMost(25f)
        }

        // Only domestic builds hide a zero or negative speed; elsewhere the speed is always shown,
        // even as 0.
        val avespeedInvisible =
            if (AppEnvironment.IS_DOMESTIC) {
                avespeed <= 0
            } else {
                false
            }
        // The brush-count field follows the speed, so its margin depends on whether the speed is
        // hidden.
        applyStartMargin(viewBinding.trackBrushPastTv, avespeedInvisible, isNewStandard)
        if (avespeedInvisible) {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackAveSpeedLabel, GONE)
            CommonUtils.setVisibilityIfChanged(viewBinding.trackAveSpeedTv, GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackAveSpeedLabel, VISIBLE)
            CommonUtils.setVisibilityIfChanged(viewBinding.trackAveSpeedTv, VISIBLE)
            val unit = MetricUtils.getRidingDataUnit("speed", !isImperial)
            var text = NumberUtils.float2Str(avespeed) + unit
            // Imperial text is rebuilt from the rounded value, and the unit suffix is shrunk in
            // both cases.
            if (isImperial) {
                text = NumberUtils.float2Str(MetricUtils.roundValue(avespeed)) + unit
            }
            viewBinding.trackAveSpeedTv.text = buildSizedSpan(text, unit, 0)
        }

        // 刷机次数
        if (AppEnvironment.IS_OVERSEAS) {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBrushPastTv, INVISIBLE)
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBrushPastLabel, INVISIBLE)
        } else if (itemData.brushPast == 0) {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBrushPastTv, INVISIBLE)
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBrushPastLabel, INVISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBrushPastTv, VISIBLE)
            CommonUtils.setVisibilityIfChanged(viewBinding.trackBrushPastLabel, VISIBLE)
            val brushText = when {
                // Counts above 10 are capped: 11 shows "10+", with "+" shrunk, while 10 shows
                // "10".
                itemData.brushPast > 10 -> buildSizedSpan("10+", "+", 0)
                else -> itemData.brushPast.toString()
            }
            viewBinding.trackBrushPastTv.text = brushText
        }
        // Visibility is set in both branches so a recycled row never keeps the tag from an earlier
        // record.
        if (trackDetails?.isGoTrack == true){
            CommonUtils.setVisibilityIfChanged(viewBinding.goTrackTag,VISIBLE)
        }else {
            CommonUtils.setVisibilityIfChanged(viewBinding.goTrackTag,GONE)
        }
    }

    fun getContentView(): View {
        return viewBinding.contentView
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds to views already inflated under this layout, then marks child 0 of the swipe
        // layout as its content.
        viewBinding = CyclingCarTrackItemViewV2Binding.bind(this)
        viewBinding.swipeMenuLayout.setContentViewIndex(0)
        viewBinding.delLayout.setOnClickListener(this)
    }

    fun setShowCarName(isShow: Boolean) {
        this.showCarName = isShow
    }

    fun setSwipeEnabled(enabled: Boolean) {
        this.swipeEnabled = enabled
    }

    //路径, 裁剪圆角
    private val clipPath = Path()

    /**
     * Rebuilds the clip shape for every new size so the 10dp corners follow the current bounds.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f),
            DensityUtils.dpToPx(context, 10f) * 1.0f,
            DensityUtils.dpToPx(context, 10f) * 1.0f,
            Path.Direction.CW
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // From Android 9 only intersect and difference clip ops are accepted for apps targeting
        // it, so the default intersect form is used there and REPLACE only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //Android9
            canvas.clipPath(clipPath)
        } else {
            canvas.clipPath(
                clipPath, Region.Op.REPLACE
            )
        }
        // Clipping happens before the children draw, so child content is cut to the rounded
        // corners while the view's own background is not clipped here.
        super.dispatchDraw(canvas)
    }

    fun setCanDelete(delete: Boolean) {
        viewBinding.swipeMenuLayout.setSwipeEnable(delete)
    }

    fun setDeleteClickListener(l: Action?) {
        deleteClickListener = l
    }

    /**
     * Closes any opened swipe menu before running the delete callback.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.delLayout) {
            SwipeMenuLayout.closeOpenedMenu()
            deleteClickListener?.run()
        }
    }

    /**
     * Read only in `bind`, so it must be set before binding to take effect.
     */
    fun setIsDark(isDark: Boolean) {
        this.isDark = isDark
    }

    fun setDeviceType(deviceType: Boolean) {
        this.deviceType = deviceType
    }

    fun setSelectedMode(selectedMode: Boolean) {
        this.selectedMode = selectedMode
    }
}
