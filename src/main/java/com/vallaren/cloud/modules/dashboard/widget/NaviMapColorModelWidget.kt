/*
 * Provides a small pop-up for picking the map colour mode (auto, light or night). Tapping the mode
 * icon grows or shrinks the option panel by animating its scale between 0 and 1 over 150 ms.
 * Choosing an option closes the panel and ticks one check mark. It also sets the icon, reports a
 * daylight flag to the change listener, and recolours the panel text and background through
 * applyTheme. Auto mode works out daylight from the current latitude and longitude each time it is
 * chosen. The stored mode is applied in init, before any listener can be set, so that first
 * selection reaches no listener.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.NaviMapColorModeWidgetBinding
import config.ThemeManager
import com.vallaren.cloud.modules.skate.binding.color.ColorThemeHelper
import com.vallaren.cloud.manager.LocationManager
import com.vallaren.cloud.utils.UnitConverter
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
class NaviMapColorModelWidget : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val binding = NaviMapColorModeWidgetBinding.bind(LayoutInflater.from(context)
        .inflate(R.layout.navi_map_color_mode_widget, this, true))

    init {
        // Sets the icon from the account theme first. If the stored colour mode matches none of
        // the three codes, this icon stays, because selectColorMode then only collapses the panel.
        if (ThemeManager.account().isLight) {
            binding.dashboardMapMode.setImageResource(R.mipmap.switch_color_mode_img_light)
        } else {
            binding.dashboardMapMode.setImageResource(R.mipmap.switch_color_mode_img_night)
        }
        // color mode codes: "0" auto, "1" light, "2" night
        val colorMode = ThemeManager.account().colorMode
        // For example, a stored "2" sets only night to true, so the night branch runs.
        selectColorMode(auto = colorMode == "0", light = colorMode == "1", night = colorMode == "2")
    }

    /**
     * The flags are checked in the order auto, light, night, and the first true one wins. Each
     * branch returns early if its own check mark is already visible. Choosing the current mode
     * again therefore only closes the panel, with no listener call and no theme change. At
     * construction, the same test depends on how the layout sets the checks' initial visibility.
     */
    private fun selectColorMode(auto: Boolean? = false, light: Boolean? = false, night: Boolean? = false) {
        // This runs before the early return, so every selection, repeats included, closes the
        // panel and reports false to the show listener.
        collapse()
        if (auto == true) {
            if (binding.dashboardMapModeAutoCheck.visibility == View.VISIBLE) {
                return
            }
            binding.dashboardMapModeAutoCheck.visibility = View.VISIBLE
            binding.dashboardMapModeLightCheck.visibility = View.INVISIBLE
            binding.dashboardMapModeNightCheck.visibility = View.INVISIBLE
            // Daylight is worked out only here, at selection time, from the location manager's
            // current coordinates. Because of the early return above, choosing auto again while
            // auto is ticked does not work it out again.
            val dayLight = UnitConverter.isLightNow("0", LocationManager.getInstance().lat, LocationManager.getInstance().lng)
            if (dayLight) {
                binding.dashboardMapMode.setImageResource(R.mipmap.switch_color_mode_img_light)
            } else {
                binding.dashboardMapMode.setImageResource(R.mipmap.switch_color_mode_img_night)
            }
            onColorModelChangeListener?.invoke(dayLight)
            applyTheme(dayLight)
        } else if (light == true) {
            if (binding.dashboardMapModeLightCheck.visibility == View.VISIBLE) {
                return
            }
            binding.dashboardMapModeLightCheck.visibility = View.VISIBLE
            binding.dashboardMapModeAutoCheck.visibility = View.INVISIBLE
            binding.dashboardMapModeNightCheck.visibility = View.INVISIBLE
            binding.dashboardMapMode.setImageResource(R.mipmap.switch_color_mode_img_light)
            onColorModelChangeListener?.invoke(true)
            applyTheme(true)
        } else if (night == true) {
            if (binding.dashboardMapModeNightCheck.visibility == View.VISIBLE) {
                return
            }
            binding.dashboardMapModeNightCheck.visibility = View.VISIBLE
            binding.dashboardMapModeAutoCheck.visibility = View.INVISIBLE
            binding.dashboardMapModeLightCheck.visibility = View.INVISIBLE
            binding.dashboardMapMode.setImageResource(R.mipmap.switch_color_mode_img_night)
            onColorModelChangeListener?.invoke(false)
            applyTheme(false)
        }
    }

    /**
     * A daylight value of true gives light text on a white panel, and false gives dark text on a
     * color_292929 panel. Both use a 5 dp corner radius, and each call replaces the panel
     * background with a new drawable.
     */
    private fun applyTheme(dayLight: Boolean) {
        if (dayLight) {
            binding.dashboardMapModeAutoText.setTextColor(ColorThemeHelper.getTextColorLight(context))
            binding.dashboardMapModeLightText.setTextColor(ColorThemeHelper.getTextColorLight(context))
            binding.dashboardMapModeNightText.setTextColor(ColorThemeHelper.getTextColorLight(context))
            val radius = DensityUtils.dpToPx(context, 5f)
            binding.dashboardMapModeBg.background = ShapeDrawables.createRoundedDrawable(radius, ViewUtils.getColor(context, R.color.white))
        } else {
            binding.dashboardMapModeAutoText.setTextColor(ColorThemeHelper.getTextColorDark(context))
            binding.dashboardMapModeLightText.setTextColor(ColorThemeHelper.getTextColorDark(context))
            binding.dashboardMapModeNightText.setTextColor(ColorThemeHelper.getTextColorDark(context))
            val radius = DensityUtils.dpToPx(context, 5f)
            binding.dashboardMapModeBg.background = ShapeDrawables.createRoundedDrawable(radius, ViewUtils.getColor(context, R.color.color_292929))
        }
    }

    fun collapse() {
        // Always animates from scale 1 to 0, whatever the current scale. It reports false to the
        // show listener even if the panel was already closed.
        val collapseX = ObjectAnimator.ofFloat(binding.dashboardMapModeBg, "scaleX", 1f, 0f)
        val collapseY = ObjectAnimator.ofFloat(binding.dashboardMapModeBg, "scaleY", 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(collapseX, collapseY)
        animatorSet.duration = 150
        animatorSet.start()
        onColorModeShowListener?.invoke(false)
    }

    private fun expand() {
        // The reverse of collapse: it always goes from 0 to 1 and reports true to the show
        // listener.
        val collapseX = ObjectAnimator.ofFloat(binding.dashboardMapModeBg, "scaleX", 0f, 1f)
        val collapseY = ObjectAnimator.ofFloat(binding.dashboardMapModeBg, "scaleY", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(collapseX, collapseY)
        animatorSet.duration = 150
        animatorSet.start()
        onColorModeShowListener?.invoke(true)
    }

    private var onColorModeShowListener: ((show: Boolean) -> Unit)? = null

    fun setOnColorModeShowListener(l: ((show: Boolean) -> Unit)?) {
        onColorModeShowListener = l
    }

    private var onColorModelChangeListener: ((dayLight: Boolean) -> Unit)? = null

    fun setOnColorModelChangeListener(l: ((dayLight: Boolean) -> Unit)?) {
        onColorModelChangeListener = l
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Click handlers are set on attach, so the options are not clickable before the widget is
        // attached. Attaching again replaces the handlers.
        binding.dashboardMapMode.setOnClickListener {
            // The panel counts as closed only at an exact scale of 0. A tap during an animation,
            // when the scale is in between, calls collapse.
            if (binding.dashboardMapModeBg.scaleX == 0f) {
                expand()
            } else {
                collapse()
            }
        }
        binding.dashboardMapModeAutoText.setOnClickListener {
            selectColorMode(auto = true)
        }
        binding.dashboardMapModeLightText.setOnClickListener {
            selectColorMode(light = true)
        }
        binding.dashboardMapModeNightText.setOnClickListener {
            selectColorMode(night = true)
        }
    }
}
