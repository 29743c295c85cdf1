package com.vallaren.cloud.modules.battery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BatteryTipActivityBinding
import com.vallaren.cloud.modules.battery.adapter.BatteryTipAdapter
import com.vallaren.cloud.modules.battery.model.BatteryTipViewModel
import com.vallaren.cloud.view.recyclerview.SpaceItemDecoration
import kotlin.jvm.JvmStatic

/**
 * The list adapter is created in initContent() and filled from the view model's tip data in
 * initData().
 */
class BatteryTipActivity :
    BaseMVVMActivity<BatteryTipActivityBinding, BatteryTipViewModel>() {
    private lateinit var batteryTipAdapter: BatteryTipAdapter

    companion object {
        @JvmStatic
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, BatteryTipActivity::class.java))
        }
    }

    override fun getViewModelClass(): Class<BatteryTipViewModel> {
        return BatteryTipViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.B_3_C_32)
    }

    override fun initContent() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        getBinding().tipRecyclerview.layoutManager = layoutManager
        // The observer in initData() calls batteryTipAdapter, so this assignment has to run before the
        // first tip list arrives, or the lateinit access throws.
        batteryTipAdapter = BatteryTipAdapter()
        getBinding().tipRecyclerview.addItemDecoration(SpaceItemDecoration(30, 0))
        getBinding().tipRecyclerview.adapter = batteryTipAdapter
    }

    override fun createViewBinding(): BatteryTipActivityBinding {
        return BatteryTipActivityBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) = with(getViewModel()) {
        // Tips are requested before observing, and the latest value still reaches the observer
        // once it registers.
        loadTips()
        tips.observe(this@BatteryTipActivity) {
            batteryTipAdapter.setList(it)
        }
    }

}
