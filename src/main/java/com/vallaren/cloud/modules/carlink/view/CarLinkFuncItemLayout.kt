/*
 * Shows one feature row made of an icon and a text. Both constructors apply 14dp padding and a
 * 60dp minimum height. The XML constructor also reads the text and icon from attributes, and the
 * public setters can replace either value later from code.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkFuncItemViewBinding
import com.vallaren.utils.DensityUtil

/**
 * Carlink功能点：图标+文字
 */
class CarLinkFuncItemLayout : LinearLayout {
    /**
     * This initializer runs after the super constructor and before either constructor body, so the
     * binding already exists in applyAttributes. The layout is attached directly to this view.
     */
    private val binding = CarLinkFuncItemViewBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.car_link_func_item_view,this)
    )

    constructor(context: Context) : super(context) {
        val padding = DensityUtil.dpToPx(context,14f)
        setPadding(padding,padding,padding,padding)
        setMinimumHeight(DensityUtil.dpToPx(context,60f))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val padding = DensityUtil.dpToPx(context,14f)
        setPadding(padding,padding,padding,padding)
        setMinimumHeight(DensityUtil.dpToPx(context,60f))
        applyAttributes(attrs)
    }

    /**
     * Index 0 is the text and index 1 is the icon, by position in the styleable array. Missing
     * text becomes empty, and a missing icon (id 0) keeps the layout's default image.
     */
    private fun applyAttributes(attrs: AttributeSet?){
        if(attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CarLinkFuncItemLayout)
            // 0: 文字, 1: 图标
            val txt = ta.getString(0)?:""
            binding.funcText.text = txt
            val iconRes = ta.getResourceId(1,0)
            if(iconRes != 0){
                binding.funcIcon.setImageResource(iconRes)
            }
            ta.recycle()
        }
    }

    fun setIcon(@DrawableRes iconRes:Int){
        binding.funcIcon.setImageResource(iconRes)
    }

    fun setText(@StringRes textRes:Int){
        binding.funcText.setText(textRes)
    }

    fun setTextColor(@ColorInt textColor:Int){
        binding.funcText.setTextColor(textColor)
    }

    /**
     * Takes an already-built CharSequence, such as a formatted string with arguments filled in.
     */
    fun setText(text:CharSequence){
        binding.funcText.text = text
    }
}
