/*
 * Shows a bottom sheet holding a single save button, with the base dialog's title area hidden and
 * colours chosen from the theme once at creation. A click on the button and each dismiss are
 * reported to the Callback2, which showWithCallback sets only after the dialog is shown.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkSaveViewBinding
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.utils.CommonUtils
import config.ThemeManager

class CarLinkSaveDialog(context: Context) : BaseBottomDialog(context) {
    interface Callback2 {
        fun onSave()
        fun onDismiss()
    }

    /**
     * The theme is read once per dialog, so a theme change after creation does not restyle a
     * dialog that is already open.
     */
    private val darkModeLazy: Boolean by lazy {
        ThemeManager.getInstance().isDark()
    }
    /**
     * This is declared before init so the binding exists when init attaches it as content, because
     * property initializers and init blocks run in source order.
     */
    val binding: CarLinkSaveViewBinding = CarLinkSaveViewBinding.inflate(LayoutInflater.from(getContext()))
    var callBack: Callback2? = null
    private var canceledOnTouchOutside = true

    init {
        titleLayout.visibility = View.GONE
        subTitleView.visibility = View.GONE
        titleLine.visibility = View.GONE
        setContent(binding.root)
        setTouchOutsideCancelable(canceledOnTouchOutside)

        applyTheme()

        binding.saveButton.setOnClickListener {
            callBack?.onSave()
        }
    }

    private fun applyTheme() {
        if (isDarkMode2()) {
            rootView.setBackgroundColor(CommonUtils.getColor(context, R.color.app_bg_dark))
            binding.bodyLayout.setBackgroundColor(CommonUtils.getColor(context, R.color.app_bg_dark))
            binding.saveButton.setBackgroundResource(R.drawable.rect_303133_r10)
        } else {
            rootView.setBackgroundColor(CommonUtils.getColor(context, R.color.app_bg_light))
        }
    }

    /**
     * 判断是否为暗黑模式
     */
    private fun isDarkMode2(): Boolean {
        return darkModeLazy
    }

    /**
     * onDismiss fires after the base dismiss, and only when a callback has been set.
     */
    override fun dismiss() {
        super.dismiss()
        callBack?.onDismiss()
    }


    fun setTouchOutsideCancelable(value: Boolean) {
        canceledOnTouchOutside = value
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }

    fun showWithCallback(callBack: Callback2) {
        super.show()
        this.callBack = callBack
    }

}
