/*
 * Shows a two-row list for choosing a mileage unit and saves the choice from the title bar's right
 * button. initData builds both rows from AppSettings.isBit8Set(), marks the current one and keeps
 * it as initialItem. The list's click listener updates selectedItem and the row flags, and enables
 * the button only when the pick differs from initialItem. Saving writes the unit id, posts a
 * DataUnitChangedEvent and updates a connected kick scooter.
 */
package com.vallaren.cloud.system

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.base.BaseListAdapter
import com.vallaren.cloud.databinding.SettingsMileageUnitActivityBinding
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.skate.model.SkateSpeedUnitModel
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager
import event.DataUnitChangedEvent
import org.greenrobot.eventbus.EventBus

class MileageUnitSettingActivity : BaseActivityNew() {

    /**
     * Holds exactly the two rows built in initData: index 0 has unitId 0 and index 1 has unitId 1,
     * which the click listener relies on.
     */
    private val items = ArrayList<MileageUnitItem>()
    private val adapter = UnitAdapter()
    /**
     * Both fields point at instances in items, and MileageUnitItem is not a data class, so ==
     * between them compares identity.
     */
    private var initialItem: MileageUnitItem? = null
    private var selectedItem: MileageUnitItem? = null
    private var darkMode = ThemeManager.getInstance().isDark()
    private lateinit var binding: SettingsMileageUnitActivityBinding

    override fun createContentView(): View {
        binding = SettingsMileageUnitActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_2080_L)
    }

    override fun onTitleBarRightClick(item: TextView?) {
        // If there has been no tap yet, or the tap was back onto the starting row, nothing is
        // written and the screen just closes.
        if (selectedItem == null || selectedItem == initialItem) {
            finish()
            return
        }
        val newValue = selectedItem!!.unitId
        AppSettings.setBit8Flag(newValue)
        setResult(Activity.RESULT_OK, Intent())
        // finish() only schedules the close, so the event and the device update below still run.
        finish()
        EventBus.getDefault().post(DataUnitChangedEvent(1))
        val sn = VehicleStore.getInstance().sn
        val productType = VehicleStore.getInstance().productType
        // The device is updated only for a kick scooter product that is connected to the stored
        // serial number. The value sent is read back from AppSettings after the write above.
        if (DeviceType.isKickScooter(productType) && BleManager2.getInstance().isConnectedTo(sn)) {
            SkateSpeedUnitModel.sendSpeedUnit(sn!!, AppSettings.isBit8Clear())
        }
    }

    override fun initData() {
        super.initData()
        showTitleBarRight()
        // the caller may force the dark style
        darkMode = intent.getBooleanExtra("_mode", darkMode)
        // This must be set before the adapter creates rows, because the adapter applies the text
        // colour only when it inflates a new view.
        adapter.darkText = darkMode
        setTitleBarRightText(resources.getString(R.string.BT_25))
        // The button stays disabled until the click listener sees a row different from
        // initialItem.
        setTitleBarRightEnabled(false)
        if (AppEnvironment.IS_OVERSEAS) {
            val language = LanguageManager.getAppDefaultLanguage()
            if (language.startsWith("fr") || language.startsWith("de")) {
                setTitleBarRightTextScale(0.9f) // French and German texts are scaled down
            }
        }
        if (darkMode) {
            binding.containerLayout.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.color_222222))
            binding.listView.setBackgroundColor(CommonUtils.getColor(applicationContext, R.color.l_black))
            val color = Color.parseColor("#202020")
            binding.listView.setDivider(ColorDrawable(color))
            binding.listView.dividerHeight = 1
            binding.topDivider.setBackgroundColor(color)
            binding.bottomDivider.setBackgroundColor(color)
        }
        // Example: when isBit8Set() returns true, item2 (unitId 1) starts selected and becomes
        // initialItem. Tapping the first row then enables saving, and saving calls setBit8Flag(0).
        val isKmUnit = AppSettings.isBit8Set()
        val item1 = MileageUnitItem(resources.getString(R.string.Text_2098_L), 0, isKmUnit == false)
        items.add(item1)
        val item2 = MileageUnitItem(resources.getString(R.string.Text_2099_L), 1, isKmUnit)
        items.add(item2)
        initialItem = if (isKmUnit) item2 else item1 //保存初始化的值
        binding.listView.adapter = adapter
        adapter.items = items
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.listView.setOnItemClickListener{ parent, view, position, id ->
            selectedItem = adapter.getItem(position)
            // With only two rows, setting one flag and clearing the other keeps exactly one row
            // marked.
            if (selectedItem == items[0]) {
                items[0].selected = true
                items[1].selected = false
            } else if (selectedItem == items[1]) {
                items[0].selected = false
                items[1].selected = true
            }
            adapter.notifyDataSetChanged()
            // Tapping back onto the starting row disables the button again.
            setTitleBarRightEnabled(initialItem != selectedItem)
        }
    }

    private class UnitAdapter : BaseListAdapter<MileageUnitItem>() {

        var darkText = false

        /**
         * Reuses convertView when one is given. The ViewHolder stored in its tag avoids repeated
         * findViewById calls.
         */
        override fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View {
            lateinit var holder: ViewHolder
            val view: View
            if (convertView == null) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.language_settings_item, null)
                holder = ViewHolder()
                holder.nameView = view.findViewById(R.id.language)
                holder.selectedIcon = view.findViewById(R.id.language_selected) as ImageView
                holder.selectedIcon?.setImageResource(R.mipmap.icon_choose_small_blue)
                if (darkText) {
                    holder.nameView?.setTextColor(CommonUtils.getColor(parent.context, R.color.dark_text_color))
                }
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            val item = getItem(position)
            holder.nameView!!.text = item!!.name
            if (item.selected) {
                holder.selectedIcon!!.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row text stays aligned
                // whether or not the row is selected.
                holder.selectedIcon!!.visibility = View.INVISIBLE
            }
            return view
        }
    }

    /**
     * selected is the only mutable state per row, and it decides whether UnitAdapter shows the
     * icon.
     */
    private class MileageUnitItem(val name: String, val unitId: Int, var selected: Boolean)


    private class ViewHolder {
        var nameView: TextView? = null
        var selectedIcon: ImageView? = null
    }
}
