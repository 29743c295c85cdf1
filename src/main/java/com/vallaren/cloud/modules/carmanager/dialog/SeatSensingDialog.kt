/*
 * Shows a full-screen dialog for choosing between two seat sensing states, A and P, and puts a
 * check icon on the selected one. The constructor flag sets the colour theme, and setSensingMode
 * sets the starting selection. Only Confirm reports the choice to the callback, as a string, while
 * the close icon dismisses without reporting.
 */
package com.vallaren.cloud.modules.carmanager.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkSeatSensingDialogBinding
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.utils.DensityUtils

class SeatSensingDialog(context: Context, darMode: Boolean) : BaseDialog(context), View.OnClickListener {
    private val binding: CarLinkSeatSensingDialogBinding = CarLinkSeatSensingDialogBinding.inflate(LayoutInflater.from(this.context))
    private var callback: ValueCallback2<String>? = null
    private var darkMode = false
    //是否处于个性化模式
    private var personalized = false

    init {
        // The window covers the full screen width and display height, and setCancelable(false)
        // stops back presses and outside touches from closing it.
        setContentView(binding.root, ViewGroup.LayoutParams(DensityUtils.getScreenWidth(context), DensityUtils.getDisplayHeight(context)))
        setCancelable(false)
        setDarkModel(darMode)
        binding.tvConfirm.setOnClickListener(this)
        binding.tvStateA.setOnClickListener(this)
        binding.tvStateP.setOnClickListener(this)
        binding.ivTitleClose.setOnClickListener(this)
    }

    /**
     * Applies dark or light colours, backgrounds and the close icon, then redraws the current
     * selection so the check icon stays in place.
     */
    private fun setDarkModel(darkModel: Boolean) {
        setDarkMode(darkModel)
        darkMode = darkModel
        val textColor: Int = AppInfo.getColor(context, if (darkMode) R.color.white else R.color.l_black)
        val dialogBg: Int = if (darkMode) R.drawable.dialog_bottom_window_bg_dark_15 else R.drawable.dialog_bottom_window_bg
        val stateBg: Int = if (darkMode) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10
        val closeIcon: Int = if (darkMode) R.mipmap.icon_close_white else R.mipmap.icon_close_grey2
        binding.ivTitleClose.setImageResource(closeIcon)
        binding.contentLayout.setBackgroundResource(dialogBg)
        binding.tvTitle.setTextColor(textColor)
        binding.tvStateA.setTextColor(textColor)
        binding.tvStateA.setBackgroundResource(stateBg)
        binding.tvStateP.setTextColor(textColor)
        binding.tvStateP.setBackgroundResource(stateBg)
        // At construction personalized is still false, so state A starts checked until
        // setSensingMode changes it.
        updatePersonalized(personalized)
    }

    /**
     * The check icon is drawn on the right of only one state: P when personalized, A otherwise.
     */
    private fun updatePersonalized(personalized: Boolean) {
        this.personalized = personalized
        val icon = AppInfo.getDrawable(context, R.mipmap.car_link_setting_sound_personalized_check_multi)
        if (personalized) {
            binding.tvStateA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            binding.tvStateP.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
        } else {
            binding.tvStateA.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
            binding.tvStateP.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    fun setCallback(callback: ValueCallback2<String>? = null) {
        this.callback = callback
    }

    /**
     * Mode "1" selects A, which is not personalized; any other value selects P.
     */
    fun setSensingMode(mode: String) {
        personalized = mode != "1"
        updatePersonalized(personalized)
    }

    override fun onClick(view: View?) {
        when (view?.id ?: return) {
            R.id.tvStateA -> {
                updatePersonalized(false)
            }
            R.id.tvStateP -> {
                updatePersonalized(true)
            }
            R.id.tvConfirm -> {
                // The dialog dismisses before reporting. The callback gets "0" when P is selected
                // and "1" for A, the same mapping that setSensingMode reads.
                dismiss()
                callback?.accept(if (personalized) "0" else "1")
            }
            R.id.ivTitleClose -> {
                dismiss()
            }
        }
    }
}
