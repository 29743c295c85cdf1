/*
 * Shows a notice page whose layout is inflated through view binding and whose colours are chosen
 * once, from the theme that is current when the views are set up.
 */
package com.vallaren.cloud.modules.tempCtl

import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlSystemNotificationActivityBinding
import com.vallaren.utils.ColorUtils
import config.ThemeManager

class TempCtlSystemNotificationActivity : BaseActivityNew() {

    private lateinit var binding : TempCtlSystemNotificationActivityBinding

    override fun createContentView(): View? {
        // initViews reads the lateinit binding, so it relies on this assignment having happened
        // first.
        TempCtlSystemNotificationActivityBinding.inflate(layoutInflater).also {
            binding = it
            return it.root
        }
    }

    override fun initViews() {
        prepareWindow()
        val isLight = ThemeManager.getInstance().isLight
        // 非浅色模式，默认为深色模式
        setDarkMode(!isLight)
        // The theme is read only once, at setup; in light mode the subtitle keeps its layout
        // colour, and only dark mode overrides it to white.
        if (isLight) {
            // 背景颜色
            binding.root.setBackgroundResource(R.color.app_bg_light)
            // 文字描述icon背景
            binding.descLayout.setBackgroundResource(R.drawable.rect_e6eaef_r10)

        } else {
            // 背景颜色
            binding.root.setBackgroundResource(R.color.app_bg_dark);
            // subtitle文字颜色
            binding.subtitle.setTextColor(ColorUtils.getColor(R.color.i_white))
            // 文字描述icon背景
            binding.descLayout.setBackgroundResource(R.drawable.rect_131313_r10);
        }

    }

}
