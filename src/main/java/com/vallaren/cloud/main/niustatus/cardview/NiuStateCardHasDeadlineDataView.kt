/*
 * Shows how far away a deadline date is, using one of three text styles: an expired message, a day
 * countdown up to 30, or the date itself with a small bold label. showDeadline caches the date
 * string. It records the last style in displayState, so fonts, sizes, padding and colors are reset
 * only when the style changes. applyTheme clears that record and redraws from the cached date, so
 * the next render picks up the new theme colors. bindCar drops the cached date after a successful
 * base binding.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.config.Dimens
import config.ThemeManager
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import java.util.Date

/**
 * 显示截止日期的卡片
 */
class NiuStateCardHasDeadlineDataView(context: Context, cardId: String) :
    NiuStateCardChildCardView(context, cardId) {

    /**
     * 0 means no style applied yet, 1 expired, 2 within 30 days, 3 later; it only skips restyling
     * and never changes the text.
     */
    private var displayState = 0
    /**
     * Raw text last passed to showDeadline, kept even when it fails to parse; an empty value means
     * nothing to show.
     */
    private var deadlineDate = ""

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.niu_state_card_child_simple_layout, this)
        bindViews(view)
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)

        //视图前一次展示状态置空
        displayState = 0

        // Because displayState was just reset, showDeadline reapplies colors for the new theme; an
        // empty cache only blanks the message.
        if (deadlineDate.isEmpty()) {
            setDescMessage("")
        } else {
            showDeadline(deadlineDate)
        }
    }

    override fun onCardClick(v: View) {
        // Only the card with id CARD_0006 responds to taps; other ids reuse this view without
        // click handling.
        if ("CARD_0006" == mCardId) {
            if (Dimens.CARD_CLICK_DISABLED) {
                return
            }
            // The deadline page opens only when openCardUrl returns false; the analytics event is
            // sent either way, unless the disabled flag returned earlier.
            if (!openCardUrl()) {
                Navigator.openDeadlinePage(context.applicationContext, CurrentCarManager.getInstance().sn, true)
            }
            Analytics.deadlineCardClick(
                CurrentCarManager.getInstance().skuName,
                CurrentCarManager.getInstance().sn
            )
        }
    }

    override fun bindCar(carManageBean: CarManageBean?): Boolean {
        if (super.bindCar(carManageBean)) {
            // The new car's deadline must come from a fresh showDeadline call.
            deadlineDate = ""
        }
        // Always reports false to the caller, whatever the base binding returned.
        return false
    }

    fun showDeadline(deadlineDate: String) {
        this.deadlineDate = deadlineDate
        val descTv = requireMessageTv()
        val deadline = com.vallaren.utils.DateUtils.parseDate(deadlineDate, "yyyy-MM-dd")
        // A parse result of -1 blanks the text but keeps the stored string.
        if (deadline == -1L) {
            descTv.text = ""
            return
        }
        // Today is formatted and then parsed with the same pattern as the deadline, so both values
        // are measured the same way.
        val nowDateStr = DateUtils.formatDate(Date())
        val nowDateMillis = com.vallaren.utils.DateUtils.parseDate(nowDateStr, "yyyy-MM-dd")

        // The count is daysBetween plus one. Only counts below zero take the expired branch, so a
        // count of 0 still falls in the countdown branch.
        val separateDayNum = com.vallaren.utils.DateUtils.daysBetween(nowDateMillis, deadline) + 1

        if (separateDayNum < 0) {
            //当前卡片的状态为已到期
            if (displayState != 1) {
                displayState = 1
                descTv.setTypeface(Typeface.DEFAULT_BOLD)
                descTv.setTextSize(15f)
                descTv.setPadding(0, DensityUtils.dp2px(context, 2f), 0, 0)
                val colorId: Int
                if (ThemeManager.getInstance().isLightMode()) {
                    colorId = R.color.i_theme
                } else {
                    colorId = R.color.d_theme
                }
                descTv.setTextColor(ViewUtils.getColor(context, colorId))

            }
            descTv.text = resources.getString(R.string.PN_93)
        } else if (separateDayNum <= 30) {
            //当前卡片的状态为30天内
            if (displayState != 2) {
                displayState = 2
                descTv.setTypeface(Typeface.DEFAULT_BOLD)
                descTv.setTextSize(16f)
                descTv.setPadding(0, 0, 0, 0)
                val colorId = if (ThemeManager.getInstance().isLightMode()) {
                    R.color.light_text_color
                } else {
                    R.color.i_white
                }
                descTv.setTextColor(ViewUtils.getColor(context, colorId))
            }
            //手动修改字符串
            val descStr = resources.getString(R.string.PN_90)
            // left is where the placeholder starts. The replacement " N " is two characters longer
            // than the digits, so for 5 days the custom font covers " 5 ", three characters
            // starting at left.
            val left = descStr.indexOf("{0}")
            val str = descStr.replace("{0}", " $separateDayNum ")
            //设置显示格式
            val spannableString = SpannableString(str)
            spannableString.setSpan(
                CustomTypefaceSpan(
                    ResourcesCompat.getFont(
                        context,
                        R.font.avenir_next_lt_pro_demi_it
                    )
                ), left, left + separateDayNum.toString().length +
                        2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            descTv.text = spannableString
        } else {
            //当前卡片的状态为30天后
            if (displayState != 3) {
                displayState = 3
                descTv.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_next_lt_pro_demi_it))
                descTv.setTextSize(16f)
                descTv.setPadding(0, 0, 0, 0)
                val colorId = if (ThemeManager.getInstance().isLightMode()) {
                    R.color.light_text_color
                } else {
                    R.color.i_white
                }
                descTv.setTextColor(ViewUtils.getColor(context, colorId))
            }
            // The label is drawn bold at 10/16 of the 16sp text, while the date keeps the custom
            // font set on the view above.
            val label = resources.getString(R.string.C_130_C_24)
            val descStr = label + " " + deadlineDate
            //设置显示格式
            val spannableString = SpannableString(descStr)
            spannableString.setSpan(
                RelativeSizeSpan(10f / 16f),
                0,
                label.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                CustomTypefaceSpan(Typeface.DEFAULT_BOLD), 0,
                label.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            descTv.text = spannableString
        }
    }
}
