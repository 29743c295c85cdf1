/*
 * Lets the user choose between two mileage units, held as option values 1 and 2, and submits the
 * choice for the item given by the "sn" extra. The initial selection comes from
 * AppEnvironment.isImperialUnit(). UnitOptionAdapter renders the shared options list, and the
 * click handler updates the isSelected flags of that same list. The title bar's right button is
 * enabled only while the clicked option differs from the initial one, and pressing it sends the
 * value through CarManager.setMileageUnit. On success the chosen value is returned as the "unit"
 * extra and the screen closes after one second.
 */
package com.vallaren.cloud.modules.carmanager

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
import config.ThemeManager
import com.vallaren.cloud.databinding.SettingsMileageUnitActivityBinding
import com.vallaren.cloud.config.AppEnvironment
import com.vallaren.cloud.manager.CarManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
/**
 * 车辆里程单位设置页面
 *
 */
class CarMileageUnitSettingActivity : BaseActivityNew() {

    private lateinit var binding: SettingsMileageUnitActivityBinding

    /**初始值*/
    private var initialOption: MileageUnitOption? = null

    /**当前选中的选项*/
    private var selectedOption: MileageUnitOption? = null

    private val options = ArrayList<MileageUnitOption>()
    private val adapter = UnitOptionAdapter()

    /**
     * Dark styling flag; it defaults to the theme's dark mode and is replaced by the "extra_mode"
     * intent extra when that extra is present.
     */
    private var extraMode = ThemeManager.getInstance().isDarkMode()
    private var sn: String = ""

    override fun createContentView(): View? {
        setupWindowStyle()
        binding = SettingsMileageUnitActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.E_217_C_24)
    }

    override fun initView() {
        super.initView()
        showTitleBarRight()
        extraMode = intent.getBooleanExtra("extra_mode", extraMode)
        // Set before the adapter gets data, because the adapter applies the text color only when a
        // row view is first inflated.
        adapter.useDarkText = extraMode
        setTitleBarRightText(resources.getString(R.string.BT_25))
        setTitleBarRightEnabled(false)
        sn = intent.getStringExtra("sn") ?: ""
        if (extraMode) {
            binding.contentLayout.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_222222))
            binding.unitListView.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.light_text_color))
            val colorDivider = Color.parseColor("#202020")
            binding.unitListView.setDivider(ColorDrawable(colorDivider))
            binding.unitListView.dividerHeight = 1
            binding.topLineView.setBackgroundColor(colorDivider)
            binding.bottomLineView.setBackgroundColor(colorDivider)
        }
        binding.tipText.visibility = View.VISIBLE
        val useImperial = AppEnvironment.isImperialUnit()
        // Index 0 is always the metric option with value 1 and index 1 the imperial option with
        // value 2; the click handler relies on this order.
        val optionMetric = MileageUnitOption(resources.getString(R.string.E_218_C_28), 1, !useImperial)
        options.add(optionMetric)
        val optionImperial = MileageUnitOption(resources.getString(R.string.E_219_C_28), 2, useImperial)
        options.add(optionImperial)
        initialOption = if (useImperial) {
            optionImperial
        } else {
            optionMetric
        }
        binding.unitListView.adapter = adapter
        adapter.setData(options as List<MileageUnitOption?>)
    }

    override fun initListener() {
        super.initListener()
        binding.unitListView.setOnItemClickListener { parent, _, position, _ ->
            selectedOption = adapter.getItem(position)
            // Selection is exclusive: tapping a row marks it and clears the other, then the list
            // redraws. For example, opening in metric and tapping imperial enables the right
            // button, and tapping metric again disables it.
            if (selectedOption == options[0]) {
                options[0].isSelected = true
                options[1].isSelected = false
            } else if (selectedOption == options[1]) {
                options[0].isSelected = false
                options[1].isSelected = true
            }
            adapter.notifyDataSetChanged()
            setTitleBarRightEnabled(initialOption != selectedOption)
        }
    }

    override fun onRightTitleClick(rightTitle: TextView?) {
        selectedOption?.run {
            submitUnit(this)
        }
    }

    private fun submitUnit(option: MileageUnitOption) {
        showLoadingDialog(getString(R.string.PN_108), false)
        CarManager.setMileageUnit(sn, option.value.toString(), object : ResponseCallback<String>() {
            override fun onSuccess(t: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                val data = Intent()
                data.putExtra("unit", option.value)
                setResult(RESULT_OK, data)
                dismissLoading()
                ToastUtils.showSuccess(getString(R.string.PN_109))
                // The screen closes 1000 ms after the success toast is shown; the helper skips
                // finish if the activity is already closing by then.
                binding.tipText.postDelayed(Runnable { finishActivity(this@CarMileageUnitSettingActivity) }, 1000)
            }

            override fun onError(errorMsg: String, errorType: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // On failure the server message is shown and the page stays open with the
                // selection unchanged, so the right button can be pressed again.
                ToastUtils.showError(errorMsg)
            }

            private fun finishActivity(activity: CarMileageUnitSettingActivity) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        })
    }

    private class MileageUnitOption(val name: String, val value: Int, isSelected: Boolean) {
        var isSelected: Boolean = isSelected
    }

    private class UnitOptionAdapter : BaseListAdapter<MileageUnitOption>() {

        var useDarkText = false

        override fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view: View
            var holder: ViewHolder
            // Row recycling: a new row is inflated with a holder stored in its tag, and a reused
            // row gets its holder back from the tag.
            if (convertView == null) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.language_settings_item, null)
                holder = ViewHolder()
                holder.textView = view.findViewById(R.id.language) as TextView?
                holder.iconView = view.findViewById(R.id.language_selected) as ImageView?
                holder.iconView?.setImageResource(R.mipmap.icon_choose_small_blue)
                if (useDarkText)
                    holder.textView?.setTextColor(ViewUtils.getColor(parent.context, R.color.dark_text_color))
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }
            val item = getItem(position)
            holder.textView!!.text = item!!.name
            // Unselected rows use INVISIBLE rather than GONE, so the check icon keeps its space
            // and the row text does not shift.
            if (item.isSelected) {
                holder.iconView!!.visibility = View.VISIBLE
            } else {
                holder.iconView!!.visibility = View.INVISIBLE
            }
            return view
        }
    }

    private class ViewHolder {
        var textView: TextView? = null
        var iconView: ImageView? = null
    }

}
