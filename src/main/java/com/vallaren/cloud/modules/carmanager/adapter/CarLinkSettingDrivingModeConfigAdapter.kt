/*
 * Shows each driving-mode config as a labelled TabLayout row whose selected tab index is stored in
 * the bean's value field. convert sets the label, rebuilds the tabs through bindTabs and applies
 * dark colours. bindTabs builds three tabs, or two when the bean's type is "Regen". It restores
 * the tab at bean.value and only then attaches a listener. The listener writes the tapped index
 * back into bean.value and fires the optional callback. updateTabStyle recolours a tab's title and
 * swaps its icon by comparing the title text with the same string resources the tabs were built
 * from.
 */
package com.vallaren.cloud.modules.carmanager.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog

class CarLinkSettingDrivingModeConfigAdapter(val darkTheme: Boolean) : BaseQuickAdapter<DrivingModeBean.CfgBean, BaseViewHolder>(R.layout.car_link_setting_driving_mode_config3, null) {
    companion object {
        private const val logTag = "ModeConfigAdapter"
        /**
         * Compared exactly with bean.type. Any other type, including null, gets the full three-tab
         * list.
         */
        private const val regenType = "Regen"
    }
    /**
     * onSelected carries no argument; the new choice is only in the bean's value field, which the
     * listener sets before the call.
     */
    interface OnTabSelectedCallback {
        fun onSelected()
    }
    private var callback: OnTabSelectedCallback? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: DrivingModeBean.CfgBean) {
        val tvConfigLine = holder.getView<View>(R.id.tvConfigLine)
        val tvConfigLabel = holder.getView<TextView>(R.id.tvConfigLabel)
        val tlMode = holder.getView<TabLayout>(R.id.tlMode)
        tvConfigLabel.text = item.name
        // 动态设置 Tabs
        bindTabs(tlMode, item)
        applyTheme(darkTheme, tvConfigLine, tvConfigLabel, tlMode)
    }

    private fun bindTabs(tabLayout: TabLayout, bean: DrivingModeBean.CfgBean) {
        // Tab order defines the meaning of bean.value: index 0 is the first title, and its icon is
        // hidden.
        var titles =  mutableListOf(context.getString(R.string.Text_2672_L),context.getString(R.string.Text_2791_L),context.getString(R.string.Text_2792_L))
        if (regenType == bean.type) {
            titles =  mutableListOf(context.getString(R.string.Text_2672_L),context.getString(R.string.Text_2791_L))
        }
        // Listeners from a previous bind of this view would otherwise overwrite the old bean's value
        tabLayout.clearOnTabSelectedListeners()
        // Holders are reused, so tabs from the previous bind are removed before this bean's tabs
        // are added.
        tabLayout.removeAllTabs()
        titles.forEachIndexed { index, title ->
            val tab = tabLayout.newTab()
            val cusView = LayoutInflater.from(context).inflate(R.layout.car_link_setting_driving_mode_config2,null)
            cusView.findViewById<TextView>(R.id.tvTabName).text = title
            cusView.findViewById<ImageView>(R.id.ivTabIcon).visibility = if(index == 0) View.GONE else View.VISIBLE
            tab.customView = cusView
            // The title in the tag is how a selected tab is mapped back to its index in titles.
            tab.tag = title
            tab.updateTabStyle(false)
            tabLayout.addTab(tab)
        }

        // 恢复上次状态
        val initialTab = tabLayout.getTabAt(bean.value)
        initialTab?.select()
        // select() runs while no listener is attached, so the selected style has to be applied by
        // hand.
        initialTab?.updateTabStyle(true)
        // Attached after the restore, so restoring bean.value neither rewrites it nor fires the
        // callback.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.updateTabStyle(true)
                val tabTitle = tab?.tag
                if (tabTitle is String) {
                    // Example: on a Regen row, tapping the second tab finds its title at index 1,
                    // so bean.value becomes 1.
                    bean.value = titles.indexOf(tabTitle)
                    NiuLog.info(logTag,"onTabSelected  indexOf=${bean.value} bean=${bean.toString()}")
                }
                // Fires even if the tag was not a String and bean.value was left unchanged.
                callback?.onSelected()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.updateTabStyle(false)
                NiuLog.info(logTag,"onTabUnselected bean=${bean.toString()}")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Selected titles are white in dark mode and l_black in light mode. Unselected titles are
     * l_gray in both. Only the second and third titles have icon pairs; the first is left alone
     * because its icon is hidden.
     */
    fun TabLayout.Tab.updateTabStyle(selected: Boolean) {
        customView?.let { view ->
            val tvName = view.findViewById<TextView>(R.id.tvTabName)
            val ivIcon = view.findViewById<ImageView>(R.id.ivTabIcon)
            tvName.setTextColor(
                if (selected) {
                    if (darkTheme)
                        CommonUtils.getColor(view.context, R.color.white)
                    else
                        CommonUtils.getColor(view.context, R.color.l_black)
                } else {
                    CommonUtils.getColor(view.context, R.color.l_gray)
                }
            )
            if(tvName.text.toString()== context.getString(R.string.Text_2791_L)){
                ivIcon.setImageResource(if (selected) R.mipmap.revise_mode_scene_config_uncheck else R.mipmap.revise_mode_scene_config_uncheck_gray)

            }else if (tvName.text.toString()== context.getString(R.string.Text_2792_L)){
                ivIcon.setImageResource(if (selected) R.mipmap.revise_mode_scene_config_check else R.mipmap.revise_mode_scene_config_check_gray)

            }
        }
    }


    /**
     * Only dark mode changes anything. In light mode the line, label and tab bar keep the colours
     * from the layout.
     */
    private fun applyTheme(
        isDark: Boolean,
        line: View,
        label: TextView,
        tab: TabLayout
    ) {
        val lineColor = CommonUtils.getColor(context, R.color.line_dark2)
        val clrIndicator = CommonUtils.getColor(context, R.color.color_303133)
        val clrTxt = CommonUtils.getColor(context, R.color.i_white)

        if (isDark) {
            line.setBackgroundColor(lineColor)
            label.setTextColor(clrTxt)
            tab.setBackgroundResource(R.drawable.shape_tab_bg_dark)
            tab.setSelectedTabIndicator(R.drawable.shape_tab_indicator_dark)
            tab.setSelectedTabIndicatorColor(clrIndicator)
        }
    }

    /**
     * Replaces any earlier callback. Tabs already bound read the field when a tab is selected, so
     * they use the new one.
     */
    fun setCallback(callBack: OnTabSelectedCallback) {
        this.callback = callBack
    }
}
