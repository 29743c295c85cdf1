/*
 * Renders one track history row inside a swipe-to-delete menu and sends delete taps to a
 * caller-supplied Action. onFinishInflate creates the view binding, so bind, setCanDelete,
 * getContentView and the icon updates only work after inflation. The showCarName, canSwipe,
 * deviceType, selectedMode and isDark setters only store flags, and bind reads them, so they must
 * be set before bind is called. bind keeps the item so that updateAlpha can later dim or restore
 * the select icon from its isSelected flag.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.CyclingCarTrackItemViewBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.bean.CarTrackDetailsBean
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.SpeedUnitUtils
import com.vallaren.cloud.view.SwipeMenuLayout
import com.vallaren.image.ImageLoader
import com.vallaren.utils.CommonUtils
import config.AppEnvironment
import geometry.Size2

/**
 * 历史行程列表Item UI
 * Layout for the history track list item
 * Presents the name, start timestamp, duration, distance, average speed and battery usage
 */
class CarTrackItemLayout : FrameLayout, View.OnClickListener {

    /**
     * Assigned in onFinishInflate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: CyclingCarTrackItemViewBinding
    /**
     * Last item passed to bind. While it is null, updateAlpha treats the row as unselected.
     */
    private var itemData: CarTrackDetailsBean? = null

    private var deleteClickListener: Action? = null

    /**
     * 编辑模式：默认为false
     */
    private var selectedMode = false

    private var canDelete = false

    /**
     * 设备类型：默认false，为true时不显示电量
     */
    private var deviceType = false

    /**
     * 是否使用英制单位
     */
    private val isImperial: Boolean = AppSettings.isBit8Set()

    /**
     * 是否为黑暗:true-表示是黑暗模式
     */
    private var isDark = false

    /**
     * 是否显示车名称
     */
    private var showCarName = false
    /**
     * When false, bind turns swiping off whatever canDelete it receives.
     */
    private var canSwipe = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Like the other flag setters, this has no visible effect until the next bind call.
     */
    fun setShowCarName(show: Boolean) {
        showCarName = show
    }

    fun setCanSwipe(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }

    fun setDeviceType(isMoto: Boolean) {
        this.deviceType = isMoto
    }

    fun setSelectedMode(selectedMode: Boolean) {
        this.selectedMode = selectedMode
    }

    fun setIsDark(isDark: Boolean) {
        this.isDark = isDark
    }

    fun getContentView(): View {
        return viewBinding.contentView
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds to children that already exist, because inflation of this view's XML has finished
        // by this point.
        viewBinding = CyclingCarTrackItemViewBinding.bind(this)

        // 初始化删除事件控制
        viewBinding.swipeMenuLayout.setContentViewIndex(0)
        // The tap is handled in onClick, which matches on the delLayout id.
        viewBinding.delLayout.setOnClickListener(this)
    }

    /**
     * 应用暗黑模式颜色
     */
    private fun applyDarkTheme() {
        // Dark colours are applied only when isDark is set. Otherwise the colours defined in the
        // layout stay as they are.
        if (isDark) {
            val white = AppInfo.getColor(context, R.color.i_white)
            viewBinding.mileageTv.setTextColor(white)
            viewBinding.brushPastTv.setTextColor(white)
            val drawable = AppInfo.getDrawable(context, R.mipmap.car_track_list_brush_past_drak)
            viewBinding.brushPastTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            viewBinding.divider.setBackgroundColor(AppInfo.getColor(context, R.color.black_20))
            setBackgroundColor(AppInfo.getColor(context, R.color.status_bar_dark))
        }
    }

    fun setCanDelete(canDelete: Boolean) {
        // Switches the swipe menu on or off directly. It does not write the canDelete field.
        viewBinding.swipeMenuLayout.setSwipeEnable(canDelete)
    }

    /**
     * 更新选中的图标
     *
     */
    fun updateSelectIcon(isSelect: Boolean) {
        viewBinding.selectIcon.setImageResource(if (isSelect) R.mipmap.track_selected else R.mipmap.track_un_selected)
    }

    /**
     * 更新透明度
     *
     */
    fun updateAlpha(isSelectAll: Boolean) {
        // In normal mode the icon is opaque only for a selected item: a selected row gets 1, an
        // unselected one 0.4. In select-all mode every row gets 1.
        if (!isSelectAll) {
            if (itemData?.isSelected == true) {
                viewBinding.selectIcon.alpha = 1f
            } else {
                viewBinding.selectIcon.alpha = 0.4f
            }
        } else {
            viewBinding.selectIcon.alpha = 1f
        }
    }

    /**
     * 设置数据和修改外观
     */
    fun bind(item: CarTrackDetailsBean, been: Boolean, canDelete: Boolean) {
        itemData = item
        this.canDelete = canDelete
        if (canSwipe) {
            // isSelected here is this view's own selected state, not item.isSelected. A riding
            // item can never be swiped, even when canDelete is true.
            setCanDelete(!isSelected && !item.isRiding() && canDelete)
        } else {
            setCanDelete(false)
        }
        //初始化暗黑颜色
        applyDarkTheme()
        //控制选择按钮
        if (selectedMode) {
            AppInfo.setVisibilityIfChanged(viewBinding.selectIcon, View.VISIBLE)
            updateSelectIcon(item.isSelected)
        } else {
            AppInfo.setVisibilityIfChanged(viewBinding.selectIcon, View.GONE)
        }
        //控制分割线
        if (been) {
            // INVISIBLE rather than GONE keeps the divider's space, so the row height stays the
            // same either way.
            AppInfo.setVisibilityIfChanged(viewBinding.divider, View.VISIBLE)
        } else {
            AppInfo.setVisibilityIfChanged(viewBinding.divider, View.INVISIBLE)
        }
        //更新封面图
        if (item.isRiding()) {
            AppInfo.setVisibilityIfChanged(viewBinding.statusView, View.GONE)
            var coverId: Int = R.mipmap.cycling_track_default_icon
            if (isDark) {
                coverId = R.mipmap.cycling_track_default_icon_dark
            }
            viewBinding.trackThumbIv.setImageResource(coverId)
            if (selectedMode) {
                viewBinding.selectIcon.alpha = 0.4f
            }
        } else {
            AppInfo.setVisibilityIfChanged(viewBinding.statusView, View.GONE)
            // The same default cover serves as both placeholder and error image. A null trackThumb
            // is passed as an empty string, and the requested size comes from the layoutParams
            // values, not the measured size.
            val coverId: Int
            if (isDark) {
                coverId = R.mipmap.cycling_track_default_icon_dark
            } else {
                coverId = R.mipmap.cycling_track_default_icon
            }
            // 按控件尺寸加载轨迹缩略图
            ImageLoader.getInstance().loadWithSizeOnly(context, item.trackThumb?: "", viewBinding.trackThumbIv, coverId, coverId, Size2(viewBinding.trackThumbIv.layoutParams.width,viewBinding.trackThumbIv.layoutParams.height))
        }
        //车辆名称 or 日期时间
        var dateTime = DateUtils.formatTimeRangeAuto(item.startTime, item.endTime)
        // The suffix is used only when sn is non-empty. If CarManager finds no car, or the car's
        // name is empty, carType is shown instead, giving for example "<time range> | <carType>".
        if (showCarName && !TextUtils.isEmpty(item.sn)) {
            val sb = StringBuilder(dateTime).append(" | ")
            val carBean = CarManager.getInstance().getCarBySn(item.sn)
            val carName = carBean?.name ?: ""
            if (TextUtils.isEmpty(carName)) {
                sb.append(item.carType)
            } else {
                sb.append(carName)
            }
            dateTime = sb.toString()
        } else {
            // Produces the same string as the initial assignment above.
            dateTime = DateUtils.formatTimeRangeAuto(item.startTime, item.endTime)
        }
        viewBinding.dateTimeTv.text = dateTime
        // Metric distance is divided by 1000, so 12345 becomes 12.345 and is shown to one decimal.
        // For imperial users, both values first pass through SpeedUnitUtils.roundValue.
        var mileage = item.distance / 1000f //公制单位
        var speed = item.avespeed //公制单位
        if (isImperial) {
            mileage = SpeedUnitUtils.roundValue(mileage)
            speed = SpeedUnitUtils.roundValue(speed)
        }
        // The unit symbol is chosen by passing !isImperial, so the metric flag is true when
        // imperial is off.
        viewBinding.mileageTv.text = CommonUtils.formatFloatOneDecimal(mileage) + ""+ " " + SpeedUnitUtils.getUnitSymbol("mileage", !isImperial)
        viewBinding.speedTv.text = CommonUtils.formatFloatOneDecimal(speed) + "" + " " + SpeedUnitUtils.getUnitSymbol("speed", !isImperial)
        // ridingtime is treated as seconds and converted to Long for formatting.
        viewBinding.ridingTimeTv.text = DateUtils.formatSecondsDuration(item.ridingtime.toLong())

        // The battery is hidden for the deviceType flag or when the item reports it invisible.
        // INVISIBLE keeps its slot in the row.
        if (deviceType || item.batteryInvisible()) {
            AppInfo.setVisibilityIfChanged(viewBinding.batteryTv, View.INVISIBLE)
        }else{
            AppInfo.setVisibilityIfChanged(viewBinding.batteryTv, View.VISIBLE)
            viewBinding.batteryTv.text = item.battery.toString() + "%"
        }
        // Overseas builds always hide the count. Otherwise 0 hides it, 7 shows "7", and anything
        // above 10, such as 12, shows "10+".
        if (AppEnvironment.IS_OVERSEAS) {
            AppInfo.setVisibilityIfChanged(viewBinding.brushPastTv, View.INVISIBLE)
        } else {
            if (item.brushPast == 0) {
                AppInfo.setVisibilityIfChanged(viewBinding.brushPastTv, View.INVISIBLE)
            } else {
                AppInfo.setVisibilityIfChanged(viewBinding.brushPastTv, View.VISIBLE)
                viewBinding.brushPastTv.text =
                    if (item.brushPast > 10) "10+" else item.brushPast.toString()
            }
        }
    }

    /**
     * Only delLayout is handled. Any open swipe menu is closed first, then the listener runs. With
     * no listener, the tap just closes the menu.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.delLayout -> {
                SwipeMenuLayout.closeOpenedMenu()
                deleteClickListener?.run()
            }
        }
    }

    /**
     * The listener is read at click time, so it can be replaced at any point after binding.
     */
    fun setDeleteClickListener(deleteClickListener: Action?) {
        this.deleteClickListener = deleteClickListener
    }
}
