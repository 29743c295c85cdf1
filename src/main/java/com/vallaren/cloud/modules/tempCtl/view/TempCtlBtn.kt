/*
 * Round, raised image button that shows the on/off and intensity state of one temperature control.
 * Its icon comes from the pair of state and type, and its background from state, type and the
 * theme. Callers set state and type through setState and setType, and each setter redraws at once.
 * The constructors only apply shape, elevation and shadow, so nothing is drawn until a setter
 * runs. State 3, the high setting, has no named constant and is matched by its literal value.
 */
package com.vallaren.cloud.modules.tempCtl.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager

/**
 * 温控控制按钮
 */
class TempCtlBtn : ImageFilterView {

    companion object {
        private val TAG = TempCtlBtn::class.java.simpleName

        // 关闭
        const val STATE_CLOSE = 0

        // 低度
        const val STATE_LOW = 1

        // 中度
        const val STATE_MEDIUM = 2
    }

    // 当前使用的主题
    private val isLightMode = ThemeManager.getInstance().isLight

    // 当前状态：0 关闭，1 低，2 中，3 高
    private var state = 0

    // 当前类型：0 暖手，1 座椅加热，其他 座椅通风
    private var type =  0

    /**
     * Property initializers run after the super call and before this body, so isLightMode is
     * already set when the shadow colour is picked; the theme is captured once per view and is not
     * read again.
     */
    constructor(context: Context) : super(context) {
        // A roundPercent of 1 rounds the corners fully, giving a circular outline.
        roundPercent = 1f
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        elevation = DensityUtils.dpToPxFloat(getContext(), 6.0f)
        TextStyleUtils.setShadowColor(this, TextStyleUtils.pickBlackShade(isLightMode))
    }

    /**
     * Same setup as the single-argument constructor; the two must be changed together.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        roundPercent = 1f
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        elevation = DensityUtils.dpToPxFloat(getContext(), 6.0f)
        TextStyleUtils.setShadowColor(this, TextStyleUtils.pickBlackShade(isLightMode))
    }

    private fun refreshView() {
        when(state) {
            STATE_CLOSE -> {
                when(type) {
                    0 -> {
                        // 关 - 暖手
                        setImageResource(R.drawable.ic_temp_ctl_hand_warm_close)
                    }
                    1 -> {
                        // 关 - 座椅
                        setImageResource(R.drawable.ic_temp_ctl_seat_warm_close)
                    }
                    else -> {
                        // 关 - 座椅 - 通风
                        setImageResource(R.drawable.ic_temp_ctl_seat_ventilate_close)
                    }
                }
                // A closed button uses a neutral background that follows the theme, while active
                // states use a colour chosen by type.
                setBackgroundColor(ColorUtils.getColor(if (isLightMode) R.color.i_white else R.color.app_bg_dark_on_darkbg))
            }
            STATE_LOW -> {
                when(type) {
                    0 -> {
                        // 低 - 暖手
                        setImageResource(R.drawable.ic_temp_ctl_hand_warm_low)
                    }
                    1 -> {
                        // 低 - 座椅
                        setImageResource(R.drawable.ic_temp_ctl_seat_warm_low)
                    }
                    else -> {
                        // 低 -  座椅 - 通风
                        setImageResource(R.drawable.ic_temp_ctl_seat_ventilate_low)
                    }
                }
                // Types 0 and 1 get the orange background and every other type gets the blue one;
                // low, medium and high all use this rule.
                setBackgroundColor(ColorUtils.getColor(if (type == 0 || type == 1) R.color.color_FF6A00 else R.color.i_blue))
            }
            STATE_MEDIUM -> {
                when(type) {
                    0 -> {
                        // 中 - 暖手
                        setImageResource(R.drawable.ic_temp_ctl_hand_warm_medium)
                    }
                    1 -> {
                        // 中 - 座椅
                        setImageResource(R.drawable.ic_temp_ctl_seat_warm_medium)
                    }
                    else -> {
                        // 中 - 座椅 - 通风
                        setImageResource(R.drawable.ic_temp_ctl_seat_ventilate_medium)
                    }
                }
                setBackgroundColor(ColorUtils.getColor(if (type == 0 || type == 1) R.color.color_FF6A00 else R.color.i_blue))
            }
            3 -> {
                when(type) {
                    0 -> {
                        // 高 - 暖手
                        setImageResource(R.drawable.ic_temp_ctl_hand_warm_high)
                    }
                    1 -> {
                        // 高 - 座椅
                        setImageResource(R.drawable.ic_temp_ctl_seat_warm_high)
                    }
                    else -> {
                        // 高 - 座椅 - 通风
                        setImageResource(R.drawable.ic_temp_ctl_seat_ventilate_high)
                    }
                }
                setBackgroundColor(ColorUtils.getColor(if (type == 0 || type == 1) R.color.color_FF6A00 else R.color.i_blue))
            }
            else -> {
                // An unknown state leaves the previous icon and background in place.
                NiuLog.e(TAG, "refresh: error state $state")
            }
        }

    }

    /**
     * setState and setType each redraw, so setting both redraws twice; the first redraw pairs the
     * new value with the old value of the other field.
     */
    fun setState(state: Int) {
        this.state = state
        // 刷新布局
        refreshView()
    }

    fun setType(type: Int) {
        this.type = type
        // 刷新布局
        refreshView()
    }

}
