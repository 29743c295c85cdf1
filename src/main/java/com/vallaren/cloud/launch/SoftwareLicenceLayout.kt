/*
 * Builds a horizontal row of a tappable check box and a licence text whose two URL substrings
 * carry ColorLinkSpan links, made clickable through LinkMovementMethod. The checked state lives in
 * one flag that only the box's click listener flips. That listener is attached in
 * onAttachedToWindow and removed on detach, so taps and checkAgreement change the state only while
 * the view is attached. Each flip reports the new value to the optional callback, then swaps the
 * icon.
 */
package com.vallaren.cloud.launch

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.LanguageManager

/**
 * 软件许可协议
 */
class SoftwareLicenceLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : LinearLayout(context, attr) {

    /**
     * One dp in pixels, used as an integer multiplier: density * 6 gives the 6dp paddings and
     * density * 28 the box size.
     */
    private val density = DensityUtils.dpToPx(context, 1f)
    private var checked:Boolean = false                             //是否勾选
    val isChecked get() = checked
    private val licenceText:TextView                               //文本view
    private val checkBox:ImageView                                 //复选框
    private var checkedListener:ValueCallback2<Boolean>? = null     //选中状态监听

    init {
        licenceText = TextView(context).apply {
            // LinkMovementMethod routes taps to the spans; the transparent highlight hides the
            // selection color on tap.
            val lMotionMethod = LinkMovementMethod.getInstance()
            movementMethod = lMotionMethod
            setHighlightColor(CommonUtils.getColor(context, R.color.transparent))
            text = getSoftwareSpanString()
            textSize = 13f
        }

        checkBox = ImageView(context).apply {
            // checked is still false here, so the box starts with the unchecked icon.
            setImageResource(getCheckedIconRes(checked))
            setPadding(0, density * 6, density * 6, density * 6)
        }

        licenceText.layoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        licenceText.setPadding(0, density * 6, 0, 0)
        checkBox.layoutParams = LayoutParams(density * 28, density * 28)
        addView(checkBox)
        addView(licenceText)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The flag flips first, then the callback gets the new value, then the icon is swapped.
        checkBox.setOnClickListener {
            checked = !checked
            val isChecked = checked
            checkedListener?.accept(isChecked)
            checkBox.setImageResource(getCheckedIconRes(isChecked))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        checkBox.setOnClickListener(null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When the app language code starts with "fr", the view's own height is set to 50dp before
        // measuring; other languages keep the given height.
        val code = LanguageManager.getAppDefaultLanguage()
        if (code.startsWith("fr")) {
            val params = this.layoutParams
            if (params != null) {
                params.height = 50 * density
                setLayoutParams(params)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 未勾选时勾选协议
     *
     */
    fun checkAgreement() {
        // Goes through performClick so the callback and icon update run as for a real tap; while
        // detached no listener exists, so nothing changes.
        if (!checked) {
            checkBox.performClick()
        }
    }

    /**
     * 获取选中图标
     *
     */
    private fun getCheckedIconRes(checked:Boolean): Int {
        // The checked icon follows the light theme check; the unchecked icon is the same for all
        // themes.
        if (checked) {
            return if (ThemeManager.getInstance().isLight()) R.drawable.ic_rect_checked_l else R.drawable.ic_rect_checked
        } else {
            return R.mipmap.rect_unchecked
        }
    }

    private fun getSoftwareSpanString(): SpannableString {
        // Fills the template's two placeholders with the URLs, then spans each URL where indexOf
        // first finds it; a URL absent from the result gets no span, and if both URLs are equal
        // both spans land on the same first match.
        val text = context.getString(R.string.Text_1992_L)
        val zhURL: String = if(AppEnvironment.IS_DOMESTIC) {
            context.getString(R.string.A_176_C)
        } else {
            context.getString(R.string.E_97_C_48)
        }
        val enURL: String = context.getString(R.string.A_177_C)
        val key1 = zhURL
        val key2 = enURL
        val content = String.format(text, zhURL, enURL)
        val key1Start = content.indexOf(key1)
        val key2Start = content.indexOf(key2)
        val spannableString = SpannableString(content)
        if (key1Start != -1) {
            spannableString.setSpan(
                ColorLinkSpan(true),
                key1Start,
                key1Start + key1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (key2Start != -1) {
            spannableString.setSpan(
                ColorLinkSpan(false),
                key2Start,
                key2Start + key2.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun resetLinkColor(darkMode:Boolean) {
        licenceText.setTextColor(CommonUtils.getColor(context, R.color.main_grey_txt_color))
    }

    /**
     * 选择状态监听
     *
     */
    fun setCheckedListener(listener:ValueCallback2<Boolean>?) {
        checkedListener = listener
    }

    /**
     * 文案color
     *
     * @param color
     */
    fun setTextColor(color:Int) {
        licenceText.setTextColor(color)
    }
}
