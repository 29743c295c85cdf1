/*
 * A ConstraintLayout title bar that binds its child views once inflated, colors them for a light
 * or dark theme, and shows or hides them depending on whether any car is bound, whether the login
 * token is in experience mode, and whether the network is up. Every other method touches the
 * lateinit fields, so they may only run after onFinishInflate. initLayout grows the bar under the
 * status bar and sets its top padding, and setEffect later uses that padding as the scroll
 * threshold for fading in the background and divider. The car name view's tag caches its last end
 * drawable.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.view.ViewUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.RuntimeHelper
import app.shape.ShapeDrawableFactory

class NiuStateTitleBarLayout : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getBleStateView below.
     */
    @get:JvmName("bleStateViewProperty")
    lateinit var bleStateView: CarBleStateView
    private lateinit var carMessageCountIv: AppCompatImageView
    private lateinit var niuStateTitleBarBg: View
    private lateinit var deviceManagerIcon: AppCompatImageView
    private lateinit var carNameTextView: TextView
    private lateinit var centerTitle: TextView
    private lateinit var titleBarLine: View

    fun getBleStateView(): CarBleStateView {
        return bleStateView
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        niuStateTitleBarBg = findViewById(R.id.niuStateTitleBarBg)
        centerTitle = findViewById(R.id.centerTitle)
        bleStateView = findViewById(R.id.bleStateView)
        carNameTextView = findViewById(R.id.carNameTextView)
        carMessageCountIv = findViewById(R.id.carMessageCountIv)
        deviceManagerIcon = findViewById(R.id.deviceManagerIcon)
        titleBarLine = findViewById(R.id.titleBarLine)
        // Applies the current theme right after binding, since setColorMode dereferences the
        // fields assigned above.
        val themeIsLight = ThemeManager.getInstance().isLight()
        setColorMode(themeIsLight)
        //增加阴影
        val dpToPxFloat: Float = DensityUtils.dpToPxFloat(context, 3f)
        // The same 3dp elevation goes on the five foreground children but not on the background or
        // divider, so those children draw above the scroll background.
        centerTitle.setElevation(dpToPxFloat)
        bleStateView.setElevation(dpToPxFloat)
        carNameTextView.setElevation(dpToPxFloat)
        carMessageCountIv.setElevation(dpToPxFloat)
        deviceManagerIcon.setElevation(dpToPxFloat)
    }

    /**
     * Can be called again on a theme switch; it sets a 10dp-radius solid background on the center
     * title and text, tint, background and divider colors for the chosen mode.
     */
    fun setColorMode(light: Boolean) {
        val radius: Float = DensityUtils.dpToPxFloat(context, 10f)
        val colorUtils = ColorUtils
        centerTitle.setBackground(
            ShapeDrawableFactory.createSolidDrawable(
                radius, colorUtils.getColor(
                    if (light) R.color.app_bg_light else R.color.app_bg_dark
                )
            )
        )
        if (light) {
            carNameTextView.setTextColor(colorUtils.getColor(R.color.light_text_color))
            // Filters are cleared only when present. In dark mode a tint is added only when none
            // exists, so an icon that already has a filter keeps it.
            if (deviceManagerIcon.getColorFilter() != null) {
                deviceManagerIcon.clearColorFilter()
            }
            if (carMessageCountIv.getColorFilter() != null) {
                carMessageCountIv.clearColorFilter()
            }
            niuStateTitleBarBg.setBackgroundColor(
                Color.parseColor("#FFD9E7FA")
            )
            titleBarLine.setBackgroundColor(AppInfo.getColor(context, R.color.color_1A3D628F))
        } else {
            carNameTextView.setTextColor(Color.WHITE)
            if (carMessageCountIv.getColorFilter() == null) {
                carMessageCountIv.setColorFilter(ViewUtils.createTintFilter(Color.WHITE))
            }
            if (deviceManagerIcon.getColorFilter() == null) {
                deviceManagerIcon.setColorFilter(ViewUtils.createTintFilter(Color.WHITE))
            }
            niuStateTitleBarBg.setBackgroundColor(
                Color.parseColor("#FF0F141C")
            )
            titleBarLine.setBackgroundColor(AppInfo.getColor(context, R.color.line_dark2))
        }
    }

    /**
     * Three states: no car bound, experience-mode token, or a normal account. Each state splits on
     * network availability. Offline, the center title always shows PN_68. productType is read only
     * on the normal online path.
     */
    fun updateForProductType(productType: String) {
        val carManager = CarManager.getInstance()
        val hasCar = carManager.hasCars()

        if (!hasCar) {
            //如果没有绑定车辆
            AppInfo.setVisibilityIfChanged(bleStateView, View.GONE)
            // INVISIBLE rather than GONE keeps the name's space in the constraint layout.
            AppInfo.setVisibilityIfChanged(carNameTextView, View.INVISIBLE)

            if (RuntimeHelper.getInstance().isNetworkAvailable()) {
                AppInfo.setVisibilityIfChanged(centerTitle, View.GONE)
            } else {
                AppInfo.setVisibilityIfChanged(centerTitle, View.VISIBLE)
                centerTitle.setText(R.string.PN_68)
            }
            AppInfo.setVisibilityIfChanged(carMessageCountIv, View.GONE)
            AppInfo.setVisibilityIfChanged(deviceManagerIcon, View.GONE)
        } else {
            if (LoginStore.getInstance().isTokenExperienceMode()) {
                AppInfo.setVisibilityIfChanged(centerTitle, View.VISIBLE)
                if (RuntimeHelper.getInstance().isNetworkAvailable()) {
                    centerTitle.setText(R.string.B_110_C_24)
                    AppInfo.setVisibilityIfChanged(carNameTextView, View.VISIBLE)
                    if (ThemeManager.getInstance().isLight()) {
                        // Passing an empty string clears the car name, so hasCarName returns false
                        // in experience mode.
                        setCarNameAndIcon(R.drawable.ic_niu_state_experience_close_light, "")
                    } else {
                        setCarNameAndIcon(R.drawable.ic_niu_state_experience_close_dark, "")
                    }
                    AppInfo.setVisibilityIfChanged(carMessageCountIv, View.VISIBLE)
                    AppInfo.setVisibilityIfChanged(deviceManagerIcon, View.GONE)
                } else {
                    centerTitle.setText(R.string.PN_68)
                    AppInfo.setVisibilityIfChanged(carNameTextView, View.INVISIBLE)
                    AppInfo.setVisibilityIfChanged(carMessageCountIv, View.GONE)
                    AppInfo.setVisibilityIfChanged(deviceManagerIcon, View.GONE)

                }

            } else {
                if (RuntimeHelper.getInstance().isNetworkAvailable()) {
                    AppInfo.setVisibilityIfChanged(centerTitle, View.GONE)
                    AppInfo.setVisibilityIfChanged(carNameTextView, View.VISIBLE)
                    if (ThemeManager.getInstance().isLight()) {
                        // No text argument, so the existing device name stays and only the end
                        // icon is swapped.
                        setCarNameAndIcon(R.drawable.ic_niu_state_device_name_arrow_light)
                    } else {
                        setCarNameAndIcon(R.drawable.ic_niu_state_device_name_arrow_dark)
                    }
                    // The message icon shows only for powered or kick-scooter product types;
                    // elsewhere this path hides it.
                    setSupportMessage(
                        (DeviceType.isPowered(productType)
                                || DeviceType.isKickScooter(productType))
                    )
                    AppInfo.setVisibilityIfChanged(deviceManagerIcon, View.VISIBLE)
                } else {
                    AppInfo.setVisibilityIfChanged(centerTitle, View.VISIBLE)
                    centerTitle.setText(R.string.PN_68)
                    AppInfo.setVisibilityIfChanged(carNameTextView, View.INVISIBLE)
                    AppInfo.setVisibilityIfChanged(carMessageCountIv, View.GONE)
                    AppInfo.setVisibilityIfChanged(deviceManagerIcon, View.GONE)
                }
            }
        }
    }


    /**
     * The text is applied before the tag check, so it updates even when the icon is unchanged. The
     * tag holds the last drawable id, and a repeat id returns early without reloading. An id of 0
     * removes the end drawable.
     */
    private fun setCarNameAndIcon(drawableRes: Int, text: String? = null) {
        if (text != null) {
            carNameTextView.setText(text)
        }
        val old = carNameTextView.getTag()
        if (old is Int && drawableRes == old) {
            return
        }
        carNameTextView.setTag(drawableRes)
        val drawable = if (drawableRes == 0) {
            null
        } else {
            AppInfo.getDrawable(context, drawableRes)
        }

        carNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    /**
     * 适配状态栏，并限制设备名称的最大宽度
     */
    fun adjustForStatusBar() {
        val params = getLayoutParams()
        // shift is 2dp in pixels plus the status bar height. For example, density 3 with a 72px
        // status bar gives 6 + 72 = 78. It is added to the current height, so each call grows the
        // bar again.
        val shift: Int = (AppEnvironment.screenDensity * 2).toInt() + AppEnvironment.statusBarHeight
        params.height += shift
        setLayoutParams(params)
        // The top padding equal to shift pushes the content below the status bar, and setEffect
        // reads it back as its threshold.
        setPadding(getPaddingLeft(), shift, getPaddingRight(), getPaddingBottom())
        //更新设备名称的最大宽度
        carNameTextView.setMaxWidth(
            resources.getDisplayMetrics().widthPixels - (170 * AppEnvironment.screenDensity).toInt()
        )
        // The background extends 6px above the bar's new top. With shift 78 and a new height of
        // 134, it gets height 140 and topMargin -84.
        val bgParams = niuStateTitleBarBg.getLayoutParams() as MarginLayoutParams
        val shiftBarHeight = params.height
        //设置背景的高度，并向上多延伸6px
        bgParams.height = shiftBarHeight + 6
        bgParams.topMargin = -shift - 6
        // When the BLE state view shows or hides, the car name's left margin becomes 56dp or 20dp,
        // which is 168px or 60px at density 3. Params are reassigned only when the value differs,
        // avoiding extra layout passes. A null visibility value throws on the !! unwrap.
        bleStateView.setVisibleChangeCallback(ValueCallback2<Boolean> { visible ->
            val show = visible!!
            val textParams = carNameTextView.getLayoutParams() as MarginLayoutParams
            val marginLeft = (AppEnvironment.screenDensity * (if (show) 56f else 20f)).toInt()

            if (textParams.leftMargin != marginLeft) {
                textParams.leftMargin = marginLeft
                carNameTextView.setLayoutParams(textParams)
            }
        })
    }

    /**
     * Lays the bar out under the status bar (once, when the page is made).
     */
    fun initLayout() {
        adjustForStatusBar()
    }

    /**
     * True whenever the name view holds any text, including text set through setDeviceName.
     */
    fun hasCarName(): Boolean {
        val title = carNameTextView.getText()
        return !title.isEmpty()
    }

    /**
     * Scrolls at or below the top padding hide the background and divider. Beyond that, their
     * alpha ramps linearly over 80px and then stays at 255. With minY 78 and offsetY 118, alpha is
     * (40 / 80) × 255 = 127.
     */
    fun setEffect(offsetY: Int) {
        val minY = getPaddingTop()
        if (offsetY <= minY) {
            AppInfo.setVisibilityIfChanged(niuStateTitleBarBg, View.GONE)
            AppInfo.setVisibilityIfChanged(titleBarLine, View.GONE)
        } else {
            AppInfo.setVisibilityIfChanged(niuStateTitleBarBg, View.VISIBLE)
            AppInfo.setVisibilityIfChanged(titleBarLine, View.VISIBLE)
            val maxY = minY + 80
            if (offsetY > maxY) {
                niuStateTitleBarBg.getBackground()?.setAlpha(255)
                titleBarLine.getBackground()?.setAlpha(255)
            } else {
                val alpha = (((offsetY - minY) / 80f) * 255).toInt()
                niuStateTitleBarBg.getBackground()?.setAlpha(alpha)
                titleBarLine.getBackground()?.setAlpha(alpha)
            }
        }
    }

    /**
     * The same listener goes to the bar and three children, so a tap on any of them reaches the
     * caller, who can tell them apart by the view passed in.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        carNameTextView.setOnClickListener(l)
        carMessageCountIv.setOnClickListener(l)
        deviceManagerIcon.setOnClickListener(l)
    }

    fun setDeviceName(deviceName: String) {
        carNameTextView.setText(deviceName)
    }

    /**
     * Only the message icon's visibility changes; its tint comes from setColorMode.
     */
    fun setSupportMessage(support: Boolean) {
        AppInfo.setVisibilityIfChanged(carMessageCountIv, if (support) View.VISIBLE else View.GONE)
    }
}
