/*
 * Shows a device's family-add history split across four lists, one RecyclerView each. The serial
 * comes from the "sn" extra and is passed to loadHistory. The view model then publishes an empty
 * flag and four separate list LiveData values. Each list emission replaces that RecyclerView's
 * adapter with a new one. A "key_add_his_refresh" event on LiveEventBus reloads the history for
 * the same serial, and tapping any row opens the detail screen for that entry.
 */
package com.vallaren.cloud.modules.family

import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.FamilyAddHisActivityBinding
import com.vallaren.cloud.modules.family.adapter.FamilyAddHisAdapter
import com.vallaren.cloud.modules.family.bean.AddHisInfo
import com.vallaren.cloud.modules.family.model.FamilyAddHisViewModel
import com.vallaren.liveeventbus.LiveEventBus
import com.vallaren.utils.ColorUtils
import config.ThemeManager

class FamilyAddHisActivity : BaseMVVMActivity<FamilyAddHisActivityBinding, FamilyAddHisViewModel>() {

    /**
     * Read once when the activity is constructed; setDarkMode and every adapter use this snapshot,
     * so a theme change while the screen is open is not picked up.
     */
    private val darkMode: Boolean = ThemeManager.getInstance().isDark
    private var serialNumber: String = ""

    private fun observeViewModel() {
        viewModel.emptyState.observe(this) { empty ->
            if (empty) showEmptyView(R.drawable.ic_no_data, resources.getString(R.string.Text_1844_L))
            else hideEmptyView()
        }
        viewModel.waitingList.observe(this) { list -> bindFirstList(list) }
        viewModel.acceptedList.observe(this) { list -> bindSecondList(list) }
        viewModel.rejectedList.observe(this) { list -> bindThirdList(list) }
        viewModel.expiredList.observe(this) { list -> bindFourthList(list) }
        // Reloads with the serialNumber field, which is assigned after observation starts; an
        // event arriving before that would load with "".
        LiveEventBus.get("key_add_his_refresh").observe(this) {
            viewModel.loadHistory(serialNumber)
        }
    }

    override fun createViewBinding(): FamilyAddHisActivityBinding {
        return FamilyAddHisActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<FamilyAddHisViewModel> {
        return FamilyAddHisViewModel::class.java
    }

    override fun getContentView(): View {
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_2377_L)
    }

    /**
     * Sets only container backgrounds; row styling is dark-aware through the darkMode flag handed
     * to each adapter.
     */
    override fun applyDarkMode() {
        with(binding) {
            root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
            rvBeCheck.setBackgroundResource(R.drawable.rect_303133_r10)
            rvAdded.setBackgroundResource(R.drawable.rect_303133_r10)
            rvTimeout.setBackgroundResource(R.drawable.rect_303133_r10)
            rvRefuse.setBackgroundResource(R.drawable.rect_303133_r10)
        }
    }

    override fun initViews() {
        super.initViews()
        initBaseViews()
        setDarkMode(darkMode)
        // Observers are attached before loadHistory so the first results are not missed.
        observeViewModel()
        serialNumber = intent.getStringExtra("sn") ?: ""
        viewModel.loadHistory(serialNumber)
    }

    /**
     * Lists map to views as waiting to rvBeCheck, accepted to rvAdded, rejected to rvRefuse and
     * expired to rvTimeout.
     */
    private fun bindFirstList(allData: List<AddHisInfo>) {
        binding.rvBeCheck.adapter = createAdapter(allData)
    }

    private fun bindSecondList(allData: List<AddHisInfo>) {
        binding.rvAdded.adapter = createAdapter(allData)
    }

    private fun bindThirdList(allData: List<AddHisInfo>) {
        binding.rvRefuse.adapter = createAdapter(allData)
    }

    private fun bindFourthList(allData: List<AddHisInfo>) {
        binding.rvTimeout.adapter = createAdapter(allData)
    }

    /**
     * Builds a fresh adapter over a mutable copy of the list on every emission, so each one starts
     * from the view model's latest data.
     */
    private fun createAdapter(list: List<AddHisInfo>): FamilyAddHisAdapter {
        val adapter = FamilyAddHisAdapter(list.toMutableList(), darkMode)
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val addHisInfo = (clickedAdapter as FamilyAddHisAdapter).data[position] as AddHisInfo
            FamilyAddHisDetailActivity.start(this@FamilyAddHisActivity, addHisInfo)
        }
        return adapter
    }

    companion object {

        fun start(context: Context, sn: String) {
            val intent = Intent(context, FamilyAddHisActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }

    }
}
