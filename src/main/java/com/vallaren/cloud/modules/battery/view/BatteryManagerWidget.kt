/*
 * Shows one battery as a card: the item id, the bms id with a copy icon, a type name, the capacity
 * and first and last use dates, plus a delete area that a swipe reveals. The (Context, Boolean)
 * constructor inflates the layout and styles it for controller or normal mode. bindData then fills
 * the card for each item, storing itemId and bmsId for onClick. onClick sends taps on the delete
 * area and the sn text to the registered BatteryInfoClickCallBack. resetSeekBar returns the swipe
 * menu to its initial state.
 */
package com.vallaren.cloud.modules.battery.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.BatteryDetailsManagerWidgetBinding
import com.vallaren.cloud.modules.battery.bean.BatteryManagerInfoBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory

/**
 * 管理页电池管理
 */
class BatteryManagerWidget : FrameLayout, View.OnClickListener {

    /**
     * Unit passed with the capacity text; the sku string itself becomes the shown value.
     */
    private val capacityUnit: String = "Ah"
    /**
     * Set by bindData and read by onClick; while empty, the matching click is not forwarded.
     */
    private var itemId: String = ""
    private var bmsId: String = ""
    /**
     * Top margin from the layout for the last-use label, kept so bindData can restore it after
     * moving the label.
     */
    private var lastUseDateTopMargin: Int = 0
    private var callBack: BatteryInfoClickCallBack? = null
    /**
     * Only the (Context, Boolean) constructor assigns this, and bindData, resetSeekBar and
     * onDetachedFromWindow all need it set.
     */
    lateinit var binding: BatteryDetailsManagerWidgetBinding

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * controller picks the other background, white text and white icon tints; both modes get the
     * rounded delete background, the copy icon and the two click listeners.
     */
    constructor(context: Context, controller: Boolean) : super(context) {
        val inflater = LayoutInflater.from(context)
        binding = BatteryDetailsManagerWidgetBinding.inflate(inflater, this)
        // Read before any bind changes the margin, so it holds the layout's own value.
        lastUseDateTopMargin = (binding.lastUseDateLabel.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        binding.root.background = CommonUtils.getDrawable(
            context,
            if (controller) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10
        )
        val radius = DensityUtils.dpToPxFloat(context, 10F)
        binding.delLayout.background = ShapeDrawableFactory
            .createCornerDrawable(0f, radius, 0f, radius, ColorUtils.getColor(R.color.color_DF001F))
        if (controller) {
            val nameColor = ColorUtils.getColor(R.color.i_white)
            binding.name.setTextColor(nameColor)
            binding.sn.setTextColor(nameColor)
            binding.electricCurrentValue.setTextColor(nameColor)
            //图标设置
            CommonUtils.getDrawable(context, R.drawable.ic_battery_logo)?.run {
                val filter = TextStyleUtils.createTintFilter(nameColor)
                colorFilter = filter
                binding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null)
            }
        }
        //复制按钮图标
        CommonUtils.getDrawable(context, R.drawable.ic_copy)?.run {
            // The copy icon sits at the end of the sn text, tinted to suit the mode.
            val filter = TextStyleUtils
                .createTintFilter(ColorUtils.getColor(if (controller) R.color.i_white else R.color.light_text_color))
            colorFilter = filter
            binding.sn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, this, null)
        }
        // Both clicks go to onClick, which tells them apart by view id.
        binding.delLayout.setOnClickListener(this)
        binding.sn.setOnClickListener(this)
    }

    /**
     * @param controller 遥控配对的电池标题栏固定
     * @param swipeEnable 是否允许侧滑
     */
    private fun updateTitles(controller: Boolean, swipeEnable: Boolean) {
        // Only controller with swipe disabled uses the first strings and END-aligned dates; every
        // other combination gets the second strings with START alignment. bindData uses the same
        // test to choose its date sources.
        if (controller && !swipeEnable) {
            binding.firstUseDateLabel.text = context.getString(R.string.Text_3188_L)
            binding.firstUseDateTv.gravity = Gravity.END
            binding.lastUseDateLabel.text = context.getString(R.string.Text_3189_L)
            binding.lastUseDateTv.gravity = Gravity.END
        } else {
            binding.firstUseDateLabel.text = context.getString(R.string.C8_3_Title_05_20)
            binding.firstUseDateTv.gravity = Gravity.START
            binding.lastUseDateLabel.text = context.getString(R.string.C8_3_Title_06_20)
            binding.lastUseDateTv.gravity = Gravity.START
        }
    }


    /**
     * 恢复滑动菜单初始状态
     */
    fun resetSeekBar() {
        binding.managerSwipeMenuLayout.resetState()
    }

    /**
     * 绑定数据
     */
    fun bindData(data: BatteryManagerInfoBean.Item, swipeEnable: Boolean, controller: Boolean = false) {
        //id
        itemId = ""
        // Cleared first so a view bound earlier does not keep the previous item's ids or sn text
        // when this item has none.
        bmsId = ""
        binding.sn.text = ""
        if (!TextUtils.isEmpty(data.id)) {
            itemId = data.id
        }
        //bmsId
        data.bmsId?.run {
            if (!TextUtils.isEmpty(this)) {
                bmsId = this
                binding.sn.text = bmsId
            }
        }
        // Only batteryType "1" gets a name; other types get empty text, and the name view's
        // visibility stays as it was.
        if ("1" == data.batteryType) {
            CommonUtils.setVisibilityIfChanged(binding.name, View.VISIBLE)
            binding.name.text = context.getString(R.string.J1_8_Title_02_16)
        } else {
            binding.name.text = ""
        }
        //容量
        val sku = data.sku
        // TextUtils.isEmpty is true for null too, so in the else branch sku is non-null and sku!!
        // cannot throw.
        if (TextUtils.isEmpty(sku)) {
            CommonUtils.setVisibilityIfChanged(binding.electricCurrentValue, View.GONE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.electricCurrentValue, View.VISIBLE)
            binding.electricCurrentValue.setUnitAndTextSize(capacityUnit, 14f)
            binding.electricCurrentValue.setDataValue(sku!!)
        }
        updateTitles(controller, swipeEnable)
        // All four date views are shown and the label margin is restored before the branches below
        // hide or move them, so each bind starts from the same layout.
        CommonUtils.setVisibilityIfChanged(binding.firstUseDateTv, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.firstUseDateLabel, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.lastUseDateTv, View.VISIBLE)
        CommonUtils.setVisibilityIfChanged(binding.lastUseDateLabel, View.VISIBLE)
        val lastUseDateLayoutParams = binding.lastUseDateLabel.layoutParams as ViewGroup.MarginLayoutParams
        lastUseDateLayoutParams.topMargin = lastUseDateTopMargin
        binding.lastUseDateLabel.layoutParams = lastUseDateLayoutParams
        // Controller without swipe: the first date comes from firstUsedTime as date only, the end
        // from productTime as the raw string. Example: firstUsedTime 0 with a non-empty
        // productTime hides the first-use row and lifts the last-use label to the 32 margin, into
        // the freed space.
        if (controller && !swipeEnable) {
            //上机时间
            val firstUseTimeLong = data.firstUsedTime
            //结束时间
            val endUseTime = data.productTime
            // A value of 0 means no first-use time, and that row is hidden.
            if (firstUseTimeLong != 0L) {
                binding.firstUseDateTv.text = DateUtils.formatDateOrDash(
                    firstUseTimeLong,
                    resources.getString(R.string.date_pattern_yyyyMd)
                )
            } else {
                CommonUtils.setVisibilityIfChanged(binding.firstUseDateTv, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.firstUseDateLabel, View.GONE)
                //结束时间，调整一下位置
                if (!TextUtils.isEmpty(endUseTime)) {
                    val endUseDateLayoutParams = binding.lastUseDateLabel.layoutParams as ViewGroup.MarginLayoutParams
                    endUseDateLayoutParams.topMargin = DensityUtils.dpToPx(context, 32f)
                    binding.lastUseDateLabel.layoutParams = endUseDateLayoutParams
                }
            }
            if (!TextUtils.isEmpty(endUseTime)) {
                binding.lastUseDateTv.text = endUseTime
            } else {
                CommonUtils.setVisibilityIfChanged(binding.lastUseDateTv, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.lastUseDateLabel, View.GONE)
            }
        } else {
            //上机时间
            val firstTime = data.firstUsedTime
            //下机时间
            val endTime = data.endUsedTime
            // Both times here are numbers shown with date and time; 0 hides the row, and the same
            // 32 margin applies when only the end time exists.
            val dateFormat = resources.getString(R.string.date_pattern_yyyyMdHHmm)
            if (firstTime != 0L) {
                binding.firstUseDateTv.text = DateUtils.formatDateOrDash(firstTime, dateFormat)
            } else {
                CommonUtils.setVisibilityIfChanged(binding.firstUseDateTv, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.firstUseDateLabel, View.GONE)
                //结束时间，调整一下位置
                if (endTime != 0L) {
                    val endUseDateLayoutParams = binding.lastUseDateLabel.layoutParams as ViewGroup.MarginLayoutParams
                    endUseDateLayoutParams.topMargin = DensityUtils.dpToPx(context, 32f)
                    binding.lastUseDateLabel.layoutParams = endUseDateLayoutParams
                }
            }
            if (endTime != 0L) {
                binding.lastUseDateTv.text = DateUtils.formatDateOrDash(endTime, dateFormat)
            } else {
                CommonUtils.setVisibilityIfChanged(binding.lastUseDateTv, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.lastUseDateLabel, View.GONE)
            }
            // Swiping is only turned on here; a false swipeEnable leaves the swipe layout's
            // current setting.
            if (swipeEnable) {
                binding.managerSwipeMenuLayout.setSwipeEnable(true)
            }
        }
    }

    override fun onClick(v: View?) {
        // When CommonUtils.isTablet() is true, neither click is forwarded.
        if (CommonUtils.isTablet()) return
        when (v?.id) {
            R.id.batteryDelLayout -> {
                // An empty id gives nothing to report, so the callback is skipped.
                if (itemId.isNotEmpty()) {
                    callBack?.onItemIdClick(itemId)
                }
            }

            R.id.batterySn -> {
                if (bmsId.isNotEmpty()) {
                    callBack?.onBmsIdClick(bmsId)
                }
            }
        }
    }

    /**
     * Releases the two click listeners the constructor registered.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.delLayout.setOnClickListener(null)
        binding.sn.setOnClickListener(null)
    }


    /**
     * 设置回调
     * @param callBack
     */
    fun setOnBatteryInfoClickCallBack(callBack: BatteryInfoClickCallBack) {
        // Only one callback is kept; a later call replaces the earlier one.
        this.callBack = callBack
    }

    /**
     * onItemIdClick gets the stored itemId from the delete area, onBmsIdClick the stored bmsId
     * from the sn text.
     */
    interface BatteryInfoClickCallBack {
        /**
         * Both have empty defaults, so a listener handles only the clicks it needs.
         */
        fun onItemIdClick(dataId: String) {
        }

        fun onBmsIdClick(dataId: String) {
        }
    }


}
