/*
 * Collects a vehicle name from the user and, when the confirm button is tapped, passes it to the
 * OnNextStepListener through uploadName. Everything goes through the binding, which is created in
 * onFinishInflate, so setSkuInfo, applyTheme and the handlers work only after inflation. A text
 * watcher keeps the confirm button clickable and the clear icon visible only while the field holds
 * text. If setOnNextStep was never called, or the listener keeps the default empty uploadName, the
 * confirmed name goes nowhere.
 */
package com.vallaren.cloud.modules.skate.binding.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.SkateNameViewBinding
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.lib.image.ImageLoaderFacade
import config.ThemeManager

/**
 * 滑板车名字设置视图
 */
class SkateNameView : ConstraintLayout {
    /**
     * Assigned in onFinishInflate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SkateNameViewBinding

    /** 视图切换监听 */
    private var onNextStepListener: OnNextStepListener? = null

    /**
     * 确认按钮点击事件
     */
    private fun onConfirmClick(view: View?) {
        // The text is sent untrimmed, so a name of "  " (two spaces) reaches the listener
        // unchanged.
        val carName = binding.skateNameEdit.text.toString()
        // 上报给callback
        onNextStepListener?.uploadName(carName)

    }

    /**
     * 清除按钮点击事件
     */
    private fun onClearClick(view: View?) {
        // Setting empty text fires the watcher below, which makes confirm unclickable and hides
        // this clear icon again.
        binding.skateNameEdit.setText("")
    }

    /**
     * 显示车型信息
     */
    fun setSkuInfo(skuName: String, carImg: String) {
        // 加载车型图片
        ImageLoaderFacade.loadImageSimple(context, carImg, binding.skateNameCar)
        // 显示车型名称
        binding.skateNameText.text = skuName

        // INVISIBLE rather than GONE, so the underline keeps its space in the layout.
        AppInfo.setVisibilityIfChanged(binding.skateNameEditLine, INVISIBLE)
    }

    /**
     * 应用主题到视图元素
     */
    fun applyTheme() {
        // 如果处于亮色模式，不需要额外处理
        if (ThemeManager.getInstance().isLight) return

        // Runs only when the theme is not light; this one colour is reused for the hint label,
        // input text, model name, next button and title.
        val darkTextColor = SkateColors.getDarkTextColor(context)

        // 设置提示文字颜色
        binding.skateNameCarHint1.setTextColor(darkTextColor)
        // The hint gets its own half-transparent white resource instead of darkTextColor.
        binding.skateNameEdit.setHintTextColor(AppInfo.getColor(context, R.color.i_white_alpha50))
        binding.skateNameEdit.setTextColor(darkTextColor)
        binding.skateNameEdit.background = AppInfo.getDrawable(context, R.drawable.rect_303133_r10)

        // 设置车型名称文字颜色
        binding.skateNameText.setTextColor(darkTextColor)

        // 设置下一步按钮主题
        binding.skateNameNext.setTextColor(darkTextColor)
        binding.skateNameNext.background = AppInfo.getDrawable(context, R.drawable.rect_303133_r10)

        // 设置标题文字颜色
        binding.tvTitleOwner.setTextColor(darkTextColor)
    }

    /**
     * Creates the binding first because every listener below reads views through it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // 绑定视图
        binding = SkateNameViewBinding.bind(this)

        // 设置点击监听
        binding.skateNameNext.setOnClickListener { v: View? -> onConfirmClick(v) }

        // 监听输入变化更新下一步按钮状态
        binding.skateNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only length is checked: a single space counts as text and enables confirm.
                if (s?.toString().isNullOrEmpty()) {
                    // Only clickability and alpha change; the button's enabled state is left
                    // alone.
                    binding.skateNameNext.isClickable = false
                    binding.skateNameNext.alpha = 0.5f
                    AppInfo.setVisibilityIfChanged(binding.ivCarNameDel, GONE)
                } else {
                    binding.skateNameNext.isClickable = true
                    binding.skateNameNext.alpha = 1.0f
                    AppInfo.setVisibilityIfChanged(binding.ivCarNameDel, VISIBLE)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 设置清除按钮点击事件
        binding.ivCarNameDel.setOnClickListener { onClearClick(it) }
    }

    /**
     * 设置视图切换回调
     */
    fun setOnNextStep(nextStep: OnNextStepListener) {
        this.onNextStepListener = nextStep
    }

    /**
     * All four constructors just forward to ConstraintLayout; setup happens in onFinishInflate.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
}
