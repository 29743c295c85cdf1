/*
 * Builds a settings-style card by inflating card_switch_layout into itself and holding its title,
 * subtitle, content, sub-content, left icon, right arrow and SwitchButton. When created from XML,
 * initView reads the CardSwitchLayout styleable once and passes each value through the same public
 * setters callers use later. XML and code therefore share one path, including the -1 "leave
 * unchanged" rule for colours and resource ids. Children are exposed through getters so callers
 * can attach listeners or style them further.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.view.SwitchButton

/**
 * 自定义卡片布局
 */
class CardSwitchLayout :ConstraintLayout{
    /**
     * Assigned in initView, which every constructor calls before returning, so these are set
     * before any setter can run.
     */
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var contentView: TextView
    private lateinit var subContentView: TextView
    private lateinit var switchButton: SwitchButton
    private lateinit var iconView: ImageView
    private lateinit var rightIconView: AppCompatImageView

    /**
     * Built from code: no attributes are read, so the children keep whatever the inflated layout
     * defines.
     */
    constructor(context: Context): super(context) {
        initView(null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?){
        // Inflating with this as parent attaches the layout's children to this view and returns
        // this, so the lookups below search this view's children.
        val view = LayoutInflater.from(context).inflate(R.layout.card_switch_layout, this)
        rootLayout = view.findViewById(R.id.clRoot)
        titleView = view.findViewById(R.id.tvTitle)
        subTitleView = view.findViewById(R.id.tvSubTitle)
        contentView = view.findViewById(R.id.tvContent)
        subContentView = view.findViewById(R.id.tvSubContent)
        iconView = view.findViewById(R.id.ivIcon)
        switchButton = view.findViewById(R.id.sbBtn)
        rightIconView = view.findViewById(R.id.ivRightIcon)
        attrs?.let {
            // Values are fetched by raw position in the CardSwitchLayout styleable, so every index
            // below must match the order of the attributes declared there.
            val array = context.obtainStyledAttributes(it, R.styleable.CardSwitchLayout)
            val titleText =  array.getString(4)
            val titleColor = array.getColor(5, CommonUtils.getColor(context, R.color.light_text_color))
            // getDimension returns pixels, and the fallback of 20 goes through
            // DensityUtil.dpToPxFloat, so setTitleSize receives a pixel value either way.
            val titleSize =  array.getDimension(6, DensityUtil.dpToPxFloat(context,20f))
            val titleBold = array.getBoolean(7, false)
            titleView.run {
                if (titleBold) {
                    this.typeface = Typeface.DEFAULT_BOLD
                }
            }
            // A missing title leaves the layout file's text in place.
            titleText?.let {
                setTitleText(it)
            }
            setTitleColor(titleColor)
            titleSize?.let {
                setTitleSize(titleSize)
            }

            val globalGraySubColor = CommonUtils.getColor(context, R.color.l_gray)

            val subTitleText =  array.getString(18)
            val subTitleColor = array.getColor(19, globalGraySubColor)
            val subTitleSize =  array.getDimension(20, DensityUtil.dpToPxFloat(context,15f))
            // The subtitle stays hidden unless this attribute turns it on, even when subtitle text
            // is given.
            val subTitleVisible  =  array.getBoolean(11, false)
            setSubTitleText(subTitleText)
            setSubTitleColor(subTitleColor)
            setSubTitleSize(subTitleSize)
            setSubTitleVisible(subTitleVisible)

            val switchShow =  array.getBoolean(12, true)
            setSwitchVisible(switchShow)

            // Runs before setRightIcon, and any right icon id other than -1 makes the arrow
            // visible again, so the icon attribute alone shows it even when this flag is false.
            val rightIconShow =  array.getBoolean(10, false)
            setRightIconVisible(rightIconShow)

            val rightIcon =  array.getResourceId(23, -1)
            setRightIcon(rightIcon)

            val contentText =  array.getString(1)
            val contentColor = array.getColor(2, globalGraySubColor)
            val contentSize =  array.getDimension(3, DensityUtil.dpToPxFloat(context,16f))
            // Unlike title and subtitle, a missing content string clears the text to empty instead
            // of keeping the layout's text.
            setContentText(contentText ?: "")
            setContentColor(contentColor)
            setContentSize(contentSize)

            val subContentText =  array.getString(15)
            val subContentColor = array.getColor(16, globalGraySubColor)
            val subContentSize =  array.getDimension(17, DensityUtil.dpToPxFloat(context,14f))
            val subContentShow =  array.getBoolean(14, false)
            setSubContentText(subContentText)
            setSubContentColor(subContentColor)
            setSubContentSize(subContentSize)
            setSubContentVisible(subContentShow)

            val contentIconRes =  array.getResourceId(9, -1)
            // getResourceId returns the fallback -1 when the attribute is absent, which setIcon
            // and setCardBg treat as keeping the current drawable.
            val bgRes =  array.getResourceId(0, -1)
            setIcon(contentIconRes)
            setCardBg(bgRes)
            // Released only after every value has been read; a TypedArray must not be accessed
            // after recycle.
            array.recycle()
        }
    }
    /** Same as setDarkTheme. */
    fun setDarkMode(dark: Boolean) {
        setDarkTheme(dark)
    }

    /**
     * Only true has an effect: it swaps the card background, title colour and arrow drawable for
     * dark variants. Passing false changes nothing, so this method never restores light styling.
     */
    fun setDarkTheme(darkTheme :Boolean){
        if (darkTheme){
            val titleColor = CommonUtils.getColor(context, R.color.i_white)
            rootLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            titleView.setTextColor(titleColor)
            rightIconView.setImageResource(R.drawable.ic_arrow_right_dark)
        }
    }

    /**
     * 右边向右箭头图标是否显示
     */
    fun setRightIconVisible(show:Boolean){
        // GONE rather than INVISIBLE, so the hidden arrow takes no space in the layout.
        rightIconView.visibility = if (show)View.VISIBLE else View.GONE
    }

    /**
     * 副标题是否显示
     */
    fun setSubTitleVisible(show:Boolean){
        subTitleView.visibility = if (show)View.VISIBLE else View.GONE
    }

    /**
     * 滑块选项是否显示
     */
    fun setSwitchVisible(show:Boolean){
        switchButton.visibility = if (show)View.VISIBLE else View.GONE
    }

    /**
     * 获取内容文本View
     */
    fun getContentTextView():TextView{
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
    fun getTitleTextView():TextView{
        return titleView
    }


    /**
     * 副内容是否显示
     */
    fun setSubContentVisible(show :Boolean){
        subContentView.visibility = if (show)View.VISIBLE else View.GONE
    }

    /**
     * 设置背景
     */
    fun setCardBg(bgRes:Int){
        // -1 is the "no resource" marker from initView, so the layout's own background stays when
        // no attribute was given.
        if (bgRes != -1) {
            rootLayout.setBackgroundResource(bgRes)
        }
    }

    //设置内容文字颜色
    fun setContentColor(color: Int){
        // A colour of -1 is skipped and the current colour kept.
        if (color != -1) contentView.setTextColor(color)
    }

    //设置内容文字大小(px)
    fun setContentSize(size: Float){
       // The size is taken as raw pixels, so callers holding dp must convert first; for example,
       // 16dp at density 2 is passed as 32f.
       contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    //设置内容文本
    fun setContentText(content: String){
        contentView.text = content
    }

    //设置图标
    fun setIcon(icon: Int){
        if (icon != -1) iconView.setImageResource(icon)
    }

    /**设置标志图标*/
    fun setRightIcon(right: Int){
        // A valid id also forces the arrow visible, overriding an earlier
        // setRightIconVisible(false); -1 leaves both image and visibility untouched.
        if (right != -1) {
            rightIconView.visibility = View.VISIBLE
            rightIconView.setImageResource(right)
        }
    }

    //设置副内容文字颜色
    fun setSubContentColor(color: Int){
        if (color != -1) subContentView.setTextColor(color)
    }

    //设置副内容文字大小(px)
    fun setSubContentSize(size: Float){
       subContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    //设置副内容文本
    fun setSubContentText(title: String?){
        // null keeps the current text, while an empty string clears it.
        title?.let {
            subContentView.text = title
        }
    }

    //设置副标题文字颜色
    fun setSubTitleColor(color: Int){
        if (color != -1) subTitleView.setTextColor(color)
    }

    fun setSubTitleGravity(gravity: Int){
       subTitleView.gravity = gravity
    }

    //设置副标题文字大小(px)
    fun setSubTitleSize(size: Float){
       subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    //设置副标题文本
    fun setSubTitleText(title: String?){
        title?.let {
            subTitleView.text = title
        }
    }

    //设置标题文字颜色
    fun setTitleColor(color: Int){
        if (color != -1) titleView.setTextColor(color)
    }

    //设置标题文字大小(px)
    fun setTitleSize(size: Float){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    //设置标题文本
    fun setTitleText(title: String?){
        title?.let {
            titleView.text = title
        }
    }


    /**
     * This replaces the typeface outright, so it also undoes the bold typeface set from the bold
     * attribute in initView.
     */
    fun setTitleTypeface(typeface:Typeface) {
        titleView.typeface = typeface
    }
}
