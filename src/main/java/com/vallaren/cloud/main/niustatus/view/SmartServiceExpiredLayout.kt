/*
 * Shows a banner saying the smart service has expired, with the cached deadline, a close button
 * and a buy button. Child views are looked up only in onFinishInflate, so until then
 * updateExpiredDate, setColorMode and setOnClickListener have nothing to act on. The view's tag
 * serves as the user-closed flag, written by setCloseByUser and read by isCloseByUser.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DateUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.LanguageManager
import java.util.Locale

/**
 * 智能服务过期提示
 */
class SmartServiceExpiredLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Stores the flag as tag "1". Passing false clears only that value, so a tag set to anything
     * else is left untouched.
     */
    fun setCloseByUser(close: Boolean) {
        if (close) {
            if (tag == "1") return // 关闭过就不操作了
            tag = "1"
        } else {
            if (tag == "1") {
                tag = ""
            }
        }
    }

    fun isCloseByUser(): Boolean {
        return tag == "1"
    }

    private var titleText: TextView? = null
    private var dateText: TextView? = null
    private var closeTipsBtn: TextView? = null
    private var toBuyBtn: TextView? = null

    /**
     * Reads the deadline from the cache and writes it into the date text. Overseas and domestic
     * builds use different format strings, but both insert the same formatted deadline.
     */
    fun updateExpiredDate() {
        val deadLineTime = AppInfo.parseDeadLine(CacheManager.getSmartServiceDeadline())

        if (AppEnvironment.IS_OVERSEAS) {
            dateText?.apply {
                text = String.format(Locale.ENGLISH, resources.getString(R.string.Text_2096_L), AppInfo.formatDateTime(deadLineTime))
            }
        } else {
            // The day count goes only into the debug log below, not into the displayed text.
            val days = DateUtils.daysBetweenOptionalTime(System.currentTimeMillis(), deadLineTime, true)
            NiuLog.debug("SmartServiceExpiredLayout", "${CacheManager.getSmartServiceDeadline()}  $days")
            dateText?.apply {
                text = String.format(Locale.ENGLISH, resources.getString(R.string.Text_2302_L), AppInfo.formatDateTime(deadLineTime))
            }
        }
    }

    /**
     * The findViewById lookups here are the only place the view fields are assigned.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        titleText = findViewById(R.id.smartServiceExpiredTitleTv)
        dateText = findViewById(R.id.smartServiceExpiredDateTv)
        closeTipsBtn = findViewById(R.id.closeTipsBtn)
        toBuyBtn = findViewById(R.id.toBuySmartServiceBtn)

        // 增加左右边距
        if (!LanguageManager.isCjkLanguage()) {
            // Non-CJK languages get 10dp of horizontal padding. The zero vertical arguments
            // replace any vertical padding set in the layout.
            val padding = DensityUtils.dpToPx(context, 10f)
            closeTipsBtn?.setPadding(padding, 0, padding, 0)
            toBuyBtn?.setPadding(padding, 0, padding, 0)
        }

        // Overseas builds turn on auto-sized date text, passing bounds 10 and 15 to the helper.
        if (AppEnvironment.IS_OVERSEAS) {
            dateText?.apply {
                TextStyleUtils.instance.setAutoSizeText(this, 10, 15)
            }
        }

        toBuyBtn?.background = ShapeDrawableFactory.instance.createSolidDrawable(
            DensityUtils.dpToPxF(context, 30f),
            AppInfo.getColor(context, R.color.main_color_v2_red)
        )

        closeTipsBtn?.background = ShapeDrawableFactory.instance.createSolidDrawable(
            DensityUtils.dpToPxF(context, 30f),
            AppInfo.getColor(context, R.color.niu_dark_btn_color)
        )

        // Applies the theme in effect at inflation time, so a later theme change needs another
        // setColorMode call.
        setColorMode(ThemeManager.getInstance().isLight())

        titleText?.apply {
            text = String.format(Locale.ENGLISH, context.getString(R.string.Text_1442_L), context.getString(R.string.PN_202))
        }
    }

    /**
     * Only the title colour changes: the label colour in light mode and white otherwise. The date
     * and buttons keep their colours.
     */
    fun setColorMode(isLightMode: Boolean) {
        if (isLightMode) {
            val color = AppInfo.getColor(context, R.color.main_color_v2_label)
            titleText?.apply {
                titleText?.setTextColor(color)
            }
        } else {
            val color = AppInfo.getColor(context, R.color.i_white)
            titleText?.apply {
                titleText?.setTextColor(color)
            }
        }
    }

    /**
     * Passes the listener to both buttons and not to this layout, so a shared listener must tell
     * them apart by the clicked view. If this is called before inflation finishes, both buttons
     * are still null and the listener is dropped.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        closeTipsBtn?.setOnClickListener(listener)
        toBuyBtn?.setOnClickListener(listener)
    }
}
