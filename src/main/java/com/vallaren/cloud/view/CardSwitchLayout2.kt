/*
 * Builds a card with a title, content text, left icon, top divider line and a trailing control
 * that is either a SwitchButton or, in single-check mode, a CheckBox. initView reads the shared
 * CardSwitchLayout styleable through the public setters and applies text sizes only when they are
 * given and positive. initView calls setSingleCheck after setSwitchVisible, so single-check mode
 * wins over the switch-visibility attribute.
 */
package com.vallaren.cloud.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.view.SwitchButton

/**
 * 自定义卡片布局
 */
class CardSwitchLayout2 : ConstraintLayout {
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var topLine: View
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var checkBox: CheckBox
    private lateinit var switchButton: SwitchButton
    private lateinit var iconView: ImageView

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(attrs)
    }

    @SuppressLint("UseKtx", "CustomViewStyleable")
    private fun initView(attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.card_switch_layout2, this)
        rootLayout = view.findViewById(R.id.clRoot)
        topLine = view.findViewById(R.id.vTopLine)
        iconView = view.findViewById(R.id.ivIcon)
        titleView = view.findViewById(R.id.tvTitle)
        switchButton = view.findViewById(R.id.sbBtn)
        contentView = view.findViewById(R.id.tvContent)
        checkBox = view.findViewById(R.id.cbCheck)
        attrs?.let {
            // Indices are positions in the CardSwitchLayout styleable, which CardSwitchLayout also
            // uses, so they must follow its declared attribute order.
            val array = context.obtainStyledAttributes(it, R.styleable.CardSwitchLayout)

            setTopLineVisible(array.getBoolean(13, true))
            val titleText = array.getString(4)
            val titleColor = array.getColor(
                5,
                CommonUtils.getColor(context, R.color.light_text_color)
            )
            // A fallback of 0 marks the attribute as unset; the size is applied only when
            // positive, so the text size from card_switch_layout2 otherwise stays.
            val titleSize =
                array.getDimension(
                    6,
                    DensityUtil.dpToPxFloat(context, 0f)
                )
            titleText?.let {
                setTitleText(it)
            }
            setTitleColor(titleColor)
            if (titleSize > 0.0F) {
                setTitleSize(titleSize)
            }

            val globalGraySubColor = CommonUtils.getColor(context, R.color.l_gray)

            setSwitchVisible(array.getBoolean(12, true))

            val contentText = array.getString(1)
            val contentColor = array.getColor(
                2,
                globalGraySubColor
            )
            val contentSize =
                array.getDimension(
                    3,
                    DensityUtil.dpToPxFloat(
                        context,
                        0f
                    )
                )
            // A missing content string clears the text to empty rather than keeping the layout's
            // text.
            setContentText(contentText ?: "")
            if (contentSize > 0) {
                setContentSize(contentSize)
            }
            setContentColor(contentColor)

            val contentIconRes = array.getResourceId(9, -1)
            val bgRes = array.getResourceId(0, -1)
            setIcon(contentIconRes)
            setCardBg(bgRes)

            // getDrawable returns null when the attribute is absent, and in that case the switch
            // keeps its own back drawable.
            array.getDrawable(22)
                ?.let { switchButton.setBackDrawable(it) }

            // Index 8 is read as the initial checked state only when the flag at 21 is true. For
            // example, 21 true with 8 absent gives a visible, unchecked box and a hidden switch.
            if (array.getBoolean(21, false)) {
                setSingleCheck(array.getBoolean(8, false))
            }

            array.recycle()
        }
    }

    /** Same as setDarkTheme. */
    fun setDarkMode(dark: Boolean) {
        setDarkTheme(dark)
    }

    /**
     * Only true has an effect. It passes defaultBg = false, so unlike CardSwitchLayout the card
     * background is left as is.
     */
    fun setDarkTheme(darkTheme: Boolean) {
        if (darkTheme) {
            applyDarkTheme(true, false)
        }
    }

    /**
     * With defaultBg true the card background is also replaced by the dark drawable; with false, a
     * background set by setCardBg or the layout is kept. The title colour and top line colour
     * change either way.
     */
    fun applyDarkTheme(darkTheme: Boolean, defaultBg: Boolean = true) {
        if (darkTheme) {
            val titleColor = CommonUtils.getColor(context, R.color.i_white)
            if (defaultBg) {
                rootLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            }
            titleView.setTextColor(titleColor)
            topLine.setBackgroundResource(R.color.line_dark2)
        }
    }

    /**
     * 滑块选项是否显示
     */
    fun setSwitchVisible(show: Boolean) {
        switchButton.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 获取选项控件
     */
    fun getCbCheck(): CheckBox {
        return checkBox
    }

    /** The check box (same as getCbCheck()). */
    @get:JvmName("cbCheckValue")
    val cbCheck: CheckBox
        get() = checkBox

    /**
     * 获取内容文本View
     */
    fun getContentTextView(): TextView {
        return contentView
    }

    /**
     * 获取滑块控件
     */
    fun getSbBtn(): SwitchButton {
        return switchButton
    }

    /** The switch (same as getSbBtn()). */
    @get:JvmName("sbBtnValue")
    val sbBtn: SwitchButton
        get() = switchButton

    /**
     * 获取标题View
     */
    fun getTitleTextView(): TextView {
        return titleView
    }


    /**
     * 设置顶部线是否显示
     */
    fun setTopLineVisible(show: Boolean) {
        topLine.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置背景
     */
    fun setCardBg(bgRes: Int) {
        if (bgRes != -1) {
            rootLayout.setBackgroundResource(bgRes)
        }
    }

    //设置内容文字颜色
    fun setContentColor(color: Int) {
        if (color != -1) contentView.setTextColor(color)
    }

    //设置内容文字大小(px)
    fun setContentSize(size: Float) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    //设置内容文本
    fun setContentText(content: String) {
        contentView.text = content
    }

    //设置图标
    fun setIcon(icon: Int) {
        if (icon != -1) iconView.setImageResource(icon)
    }

    //设置标题文字颜色
    fun setTitleColor(color: Int) {
        if (color != -1) titleView.setTextColor(color)
    }

    //设置标题文字大小(px)
    fun setTitleSize(size: Float) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    //设置标题文本
    fun setTitleText(title: String?) {
        title?.let {
            titleView.text = title
        }
    }

    fun setTitleTypeface(typeface: Typeface) {
        titleView.typeface = typeface
    }

    /**
     * Touches both controls, but setSwitchVisible changes only the switch, so calling
     * setSwitchVisible(true) afterwards shows the switch and the check box together.
     */
    fun setSingleCheck(check: Boolean) {
        switchButton.visibility = View.GONE
        checkBox.visibility = View.VISIBLE
        checkBox.isChecked = check
    }
}
