/*
 * Shows a vehicle's riding modes: the standard one, with value "0", is read-only, and the custom
 * one, with value "1", has an editable name, config toggles and curve. The chosen mode is written
 * over Bluetooth when a connection is active, or to the cloud otherwise. initArgs asks the view
 * model for the mode list. The list observer keeps only values "0" and "1", and applyModeList
 * picks the bean to display. It then requests a read whose bean arrives through drivingMode at
 * updateModeFromBean. refreshSaveState compares currentBean with its snapshot originalBean to show
 * the save bar. Write results flow back through onWriteResult or onCloudResult into saveMode, and
 * exitPending decides whether the screen closes afterward.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.CarLinkSettingModeRidingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.adapter.CarLinkSettingDrivingModeAdapter
import com.vallaren.cloud.modules.carmanager.adapter.CarLinkSettingDrivingModeConfigAdapter
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingModeViewModel
import com.vallaren.cloud.modules.carmanager.view.EffectChartView
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.FloatLayout
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import toast.ToastUtils

/**
 * 编辑骑行模式页
 * 分为标准模式（模式0，只读展示）和自定义模式（模式1，可编辑名称、配置和曲线）。
 *
 * - 列表中仅保留 modeValue=0 和 modeValue=1 的模式，其它值一律忽略
 */
class CarLinkSettingModeRidingActivity : BaseMVVMActivity<CarLinkSettingModeRidingActivityBinding, CarLinkSettingModeViewModel>(), View.OnClickListener {

    private var modeAdapter: CarLinkSettingDrivingModeAdapter? = null
    private var configAdapter: CarLinkSettingDrivingModeConfigAdapter? = null
    private var confirmDialog: TwoButtonDialog? = null
    /**
     * Set by the chart change callback and cleared only after a successful write. While true,
     * currentCmdStates reads live chart points and refreshSaveState keeps the save bar visible.
     */
    private var chartEdited = false
    /**
     * Read from the "sup_abs" extra and used only to show or hide the ABS hint in the custom
     * layout.
     */
    private var supportAbs = false
    /**
     * Set by a back press and cleared by the save button. When true, a finished save or a failed
     * write closes the screen.
     */
    private var exitPending = false

    /**
     * 暂存的自定义模式，保存标准模式时用于恢复列表
     */
    private var customModeBean: DrivingModeBean? = null

    /**
     * 自定义模式图表编辑后的控制点
     */
    private var auxiliaryCurve: String? = null

    /**
     * 自定义模式图表编辑后的目标点
     */
    private var targetPointsOverride: List<Int>? = null

    companion object {
        private const val LOG_TAG = "ModeRidingActivity"
        /**
         * Mode values are compared as strings against DrivingModeBean.modeValue, and items with
         * any other value are dropped by the list observer.
         */
        private const val MODE_VALUE_STANDARD = "0"
        private const val MODE_VALUE_CUSTOM = "1"
        private const val EXTRA_SUP_ABS = "sup_abs"

        /**
         * 启动 CarLinkSettingModeRidingActivity
         *
         * @param activity           调起方 Activity
         * @param requestCode        请求码
         * @param sn                 车辆 SN
         * @param currentModeValue   当前模式值
         * @param supAbs             是否支持 ABS
         */
        fun launch(
            activity: Activity,
            requestCode: Int,
            sn: String,
            currentModeValue: String,
            supAbs: Boolean = false
        ) {
            // These extra keys are read back in initArgs. "data" becomes rawData and "sup_abs"
            // becomes supportAbs.
            val intent = Intent(activity, CarLinkSettingModeRidingActivity::class.java).apply {
                putExtra("sn", sn)
                putExtra("data", currentModeValue)
                putExtra(EXTRA_SUP_ABS, supAbs)
            }
            // The caller receives RESULT_OK with a "modeName" extra, which saveMode sets after
            // each successful save.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun createViewBinding(): CarLinkSettingModeRidingActivityBinding {
        return CarLinkSettingModeRidingActivityBinding.inflate(layoutInflater)
    }

    /**
     * Read once when the activity is constructed, then shared by both adapters, the dialog and
     * trans.
     */
    private val darkTheme = ThemeManager.getInstance().isDark

    /**
     * Packs the custom config rows into one number. Regen is added as is, TCS is shifted left by 1
     * and Launch_mode is shifted left by 3. Types that are absent stay 0, and with duplicate types
     * the last row wins. A null or empty adapter yields 0.
     */
    private fun getModeCfgCode(): Int {
        var regen = 0
        var tcs = 0
        var launchMode = 0
        configAdapter?.data?.forEach { item ->
            val value = item.value
            when (item.type) {
                "Regen" -> regen = value
                "TCS" -> tcs = value
                "Launch_mode" -> launchMode = value
            }
        }
        // Example: Regen=1, TCS=1, Launch_mode=2 gives 1 + 2 + 16 = 19. The result is sent as a
        // string by both write paths.
        return regen + (tcs shl 1) + (launchMode shl 3)
    }

    private fun currentCmdStates(): List<Int> {
        // Until the chart is edited again, the last chart edit or else the bean's stored points
        // are sent. A null list becomes empty.
        return if (chartEdited) {
            // Live chart points are used when the chart has been touched since the last successful
            // write.
            binding.layoutMode2.ecvModeCure.getTargetPointList()
        } else {
            targetPointsOverride ?: currentBean.cmdStateList ?: ArrayList()
        }
    }

    private fun currentControlPointStr(): String {
        return binding.layoutMode2.ecvModeCure.getControlPointStr()
    }

    /**
     * Measures display width for the name filter. A character whose code is above 255 counts 2,
     * and any other counts 1, so "中a" measures 3 and the limit of 10 allows five CJK or ten Latin
     * characters.
     */
    private fun countWidth(s: String): Int {
        var length = 0
        for (i in s.indices) {
            length += if (s[i].code > 255) 2 else 1
        }
        return length
    }

    private fun applyModeList(list: List<DrivingModeBean>) {
        // An empty list returns before anything is selected, so no read is requested and the
        // previous state stays.
        if (list.isEmpty()) return
        var showMode0 = true
        var showMode1 = true
        // After filtering, every non-custom item is the standard mode. If a value repeats, its
        // last isShowFlag decides.
        list.forEach { item ->
            if (item.modeValue == MODE_VALUE_CUSTOM) showMode1 = item.isShowFlag
            else showMode0 = item.isShowFlag
        }
        updateModeVisibility(showMode0, showMode1)
        // 两种模式都显示时选中已启用的模式，否则选中唯一显示的模式
        list.forEach { item ->
            when {
                // With both modes shown, the item flagged isEnable becomes current. If several are
                // enabled, the last one wins. If none is enabled, currentBean keeps its previous
                // value.
                showMode1 && showMode0 -> {
                    if (item.isEnable) {
                        currentBean = item
                        // originalBean is a separate copy, so later edits to currentBean register
                        // as changes in refreshSaveState.
                        originalBean = DrivingModeBean.copy(item)
                        showModeDetail(item)
                    }
                }
                showMode0 -> {
                    if (item.modeValue == MODE_VALUE_STANDARD) {
                        currentBean = item
                        originalBean = DrivingModeBean.copy(item)
                        showModeDetail(item)
                    }
                }
                else -> {
                    if (item.modeValue == MODE_VALUE_CUSTOM) {
                        currentBean = item
                        originalBean = DrivingModeBean.copy(item)
                        showModeDetail(item)
                    }
                }
            }
            if (item.modeValue == MODE_VALUE_CUSTOM) {
                // Stashes the custom mode as loaded, so restoreCustomMode can put it back after
                // the standard mode is saved.
                customModeBean = DrivingModeBean.copy(item)
            }
        }
        // The cast holds because the observer always passes an ArrayList.
        modeAdapter?.setList(list as MutableList<DrivingModeBean>)
        // The read is requested only after the adapter has data, because updateModeFromBean walks
        // the adapter list to merge the result.
        viewModel.readDrivingModeFromBle(bleEnabled)
    }

    /**
     * Merges a bean delivered by drivingMode into the adapter list. When the mode selector or the
     * custom layout is visible, the custom item takes the bean's name, its cmdStateList and the
     * config values whose type matches. Config rows the bean lacks keep their value. The item
     * whose modeValue equals the bean's is then selected or, if only the custom layout shows,
     * redisplayed.
     */
    private fun updateModeFromBean(bean: DrivingModeBean) {
        modeAdapter?.run {
            data.forEachIndexed { index, item ->
                val mode2Visible = binding.llMode.visibility == View.VISIBLE ||
                        binding.layoutMode2.root.visibility == View.VISIBLE
                // Visibility is re-read for each item, because selectMode on an earlier item can
                // change which layout shows.
                val needApply = item.modeValue == MODE_VALUE_CUSTOM && mode2Visible
                if (needApply) {
                    item.name = bean.name
                    item.cfgBeanList.forEach { cfg ->
                        bean.cfgBeanList.forEach { upCfg ->
                            if (cfg.type == upCfg.type) {
                                cfg.value = upCfg.value
                            }
                        }
                    }
                    item.cmdStateList = bean.cmdStateList
                }
                if (bean.modeValue == item.modeValue) {
                    if (binding.llMode.visibility == View.VISIBLE) {
                        selectMode(index)
                    } else if (binding.layoutMode2.root.visibility == View.VISIBLE) {
                        if (bean.modeValue == MODE_VALUE_CUSTOM) {
                            showModeDetail(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Finalises a successful write. The toast shows first. For the custom mode, the typed name
     * goes into the adapter and currentBean, and the stash is refreshed with any chart overrides.
     * Saving the standard mode instead puts the stashed custom bean back and drops unsaved chart
     * edits. Finally originalBean is re-copied so the save bar hides.
     */
    private fun saveMode() {
        ToastUtils.show(getString(R.string.Text_1176_L))
        var modeName = currentBean.name
        if (currentBean.modeValue == MODE_VALUE_CUSTOM) {
            modeName = binding.layoutMode2.etModeNameValue.text.toString()
            this.modeAdapter?.updateModeName(MODE_VALUE_CUSTOM, modeName)
            currentBean.name = modeName
            customModeBean = DrivingModeBean.copy(currentBean)
            // An empty string here means no chart edit, so the bean's own control points are kept.
            if (!TextUtils.isEmpty(auxiliaryCurve)) {
                customModeBean?.auxiliaryCurve = auxiliaryCurve
            }
            targetPointsOverride?.let {
                customModeBean?.cmdStateList = it
            }
        } else {
            restoreCustomMode()
            auxiliaryCurve = ""
            // Clearing the override makes showModeDetail fall back to the bean's stored points
            // when the custom mode is shown again.
            targetPointsOverride = null
        }
        setResult(RESULT_OK, Intent().apply {
            putExtra("modeName", modeName)
        })
        // Resetting the baseline makes dataChange report no difference, so refreshSaveState hides
        // the save bar.
        originalBean = DrivingModeBean.copy(currentBean)
        refreshSaveState()
        if (exitPending) {
            exitPending = false
            finish()
        }
    }

    private fun onWriteResult(success: Boolean) {
        if (success) {
            // After a successful write, the same settings are also written to the cloud with
            // bNoSave set to true, and saveMode runs here rather than through onCloudResult.
            writeModeByHttp(true)
            chartEdited = false
            saveMode()
        } else if (exitPending) {
            exitPending = false
            finish()
        }
    }

    /**
     * Result of writeModeByHttp. It mirrors onWriteResult but issues no further write.
     */
    private fun onCloudResult(success: Boolean) {
        if (success) {
            chartEdited = false
            saveMode()
        } else if (exitPending) {
            exitPending = false
            finish()
        }
    }

    private fun initModeAdapter() {
        modeAdapter = CarLinkSettingDrivingModeAdapter(darkTheme)
        // Two columns, one cell per mode. A tap goes through selectMode, which moves the isEnable
        // flag.
        binding.rvMode.layoutManager = GridLayoutManager(this, 2)
        binding.rvMode.adapter = modeAdapter
        modeAdapter?.setOnItemClickListener { _, _, i ->
            selectMode(i)
        }
    }

    private fun initConfigAdapter() {
        configAdapter = CarLinkSettingDrivingModeConfigAdapter(darkTheme)
        binding.layoutMode2.rvModeConfig.layoutManager = LinearLayoutManager(this)
        binding.layoutMode2.rvModeConfig.adapter = configAdapter
        configAdapter?.setCallback(object : CarLinkSettingDrivingModeConfigAdapter.OnTabSelectedCallback {
            override fun onSelected() {
                // Each toggle change re-evaluates whether the save bar should appear.
                refreshSaveState()
            }
        })
        binding.layoutMode2.rvModeConfig.isFocusable = false
    }

    private fun observeViewModel() {
        viewModel.drivingModeList.observe(this) { list ->
            val filtered = ArrayList<DrivingModeBean>()
            list.forEach {
                // Only the standard and custom values pass, so applyModeList and writeModeByHttp
                // see "0" or "1" from this list.
                if (it.modeValue == MODE_VALUE_CUSTOM || it.modeValue == MODE_VALUE_STANDARD) {
                    filtered.add(it)
                }
            }
            applyModeList(filtered)
        }
        viewModel.cloudResult.observe(this) { success -> onCloudResult(success) }
        viewModel.drivingMode.observe(this) { bean -> updateModeFromBean(bean) }
        viewModel.writeResult.observe(this) { success -> onWriteResult(success) }
    }

    /**
     * Shown on back press when unsaved changes exist. Left discards and closes. Right saves, and
     * because exitPending is still true, saveMode or a failed write then closes the screen.
     */
    private fun initDialog() {
        confirmDialog = TwoButtonDialog(this).apply {
            setTitle(getString(R.string.Text_1915_L))
            setLeftText(getString(R.string.Text_1204_L))
            setRightText(getString(R.string.BT_25))
            setDarkMode(darkTheme)
            setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
                override fun onLeftClick(v: View) {
                    super.onLeftClick(v)
                    finish()
                }

                override fun onRightClick(v: View) {
                    super.onRightClick(v)
                    saveClick()
                }
            })
        }
    }

    /**
     * Makes one item the only enabled mode, then displays it. A null adapter returns early, and
     * the position must be within the adapter list.
     */
    private fun selectMode(position: Int) {
        val modeList = modeAdapter?.data ?: return
        val bean = modeList[position]
        for (item in modeList) {
            item.isEnable = false
        }
        bean.isEnable = true
        showModeDetail(bean)
    }

    /**
     * The bean on display. It is the adapter's own item, not a copy, and writes and
     * refreshSaveState read from it.
     */
    private var currentBean: DrivingModeBean = DrivingModeBean()
    /**
     * Snapshot taken at load and after each save. refreshSaveState compares currentBean against
     * it.
     */
    private var originalBean: DrivingModeBean = DrivingModeBean()

    /**
     * Switches between the read-only standard layout and the editable custom layout, then makes
     * the bean current. For the custom mode, chart overrides from an earlier edit take priority
     * over the bean's stored points and control string. They persist across mode switches until
     * saving the standard mode clears them.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun showModeDetail(bean: DrivingModeBean) {
        if (bean.modeValue == MODE_VALUE_STANDARD) {
            // 标准模式：展示各项等级、配置和曲线
            binding.layoutMode1.root.visibility = View.VISIBLE
            binding.layoutMode2.root.visibility = View.GONE
            binding.layoutMode1.elvLevel1.setLevel(bean.acceleratedSensation)
            binding.layoutMode1.elvLevel2.setLevel(bean.flexibleResponse)
            binding.layoutMode1.elvLevel3.setLevel(bean.comfort)
            binding.layoutMode1.elvLevel4.setLevel(bean.endurance)
            showConfigItems(bean.cfgBeanList)
            binding.layoutMode1.ecvCure.setPointYList(bean.cmdStateList)
        } else {
            // 自定义模式：用户可编辑
            binding.layoutMode1.root.visibility = View.GONE
            binding.layoutMode2.root.visibility = View.VISIBLE
            // The next filter call lets the programmatic name through unchanged, so a stored name
            // is not cut or rejected by the typing rules.
            skipNextFilter = true
            binding.layoutMode2.etModeNameValue.setText(bean.name)
            configAdapter?.setList(bean.cfgBeanList)
            // With no config rows, the list is hidden rather than left empty.
            binding.layoutMode2.rvModeConfig.visibility = if (bean.cfgBeanList.isNotEmpty()) View.VISIBLE else View.GONE
            NiuLog.info(LOG_TAG, "cure change refresh $auxiliaryCurve $targetPointsOverride")
            if (targetPointsOverride == null) {
                binding.layoutMode2.ecvModeCure.setPointYList(bean.cmdStateList)
            } else {
                binding.layoutMode2.ecvModeCure.setPointYList(targetPointsOverride)
            }
            if (TextUtils.isEmpty(auxiliaryCurve)) {
                binding.layoutMode2.ecvModeCure.setControlPointList(bean.auxiliaryCurve)
            } else {
                binding.layoutMode2.ecvModeCure.setControlPointList(auxiliaryCurve!!)
            }
        }
        // Redraws the mode cells so the isEnable highlight follows the selection.
        modeAdapter?.notifyDataSetChanged()
        currentBean = bean
        refreshSaveState()
    }

    /**
     * Shows only config rows whose value is not 0, and hides the label when none remain. Value 1
     * is drawn in red with the uncheck icon and value 2 in blue with the check icon. Other values
     * get only their name here.
     */
    private fun showConfigItems(list: List<DrivingModeBean.CfgBean>?) {
        val showList = ArrayList<DrivingModeBean.CfgBean>()
        list?.forEach {
            if (it.value != 0) {
                showList.add(it)
            }
        }
        binding.layoutMode1.tvConfigLabel.visibility = if (showList.isEmpty()) View.GONE else View.VISIBLE
        binding.layoutMode1.flConfig.setFloatData(object : FloatLayout.Adapter() {
            override fun getCount(): Int {
                return showList.size
            }

            override fun getLayoutId(): Int {
                return R.layout.car_link_setting_driving_mode_config
            }

            override fun bindItem(v: View, i: Int) {
                val item = v.findViewById<TextView>(R.id.tvConfigLabel)
                val name = showList[i].name
                val value = showList[i].value
                item.text = name
                when (value) {
                    1 -> {
                        item.setTextColor(AppInfo.getColor(v.context, R.color.color_DF001F))
                        item.setCompoundDrawablesWithIntrinsicBounds(null, null, AppInfo.getDrawable(v.context, R.mipmap.revise_mode_scene_config_uncheck), null)
                    }
                    2 -> {
                        item.setTextColor(AppInfo.getColor(v.context, R.color.i_blue))
                        item.setCompoundDrawablesWithIntrinsicBounds(null, null, AppInfo.getDrawable(v.context, R.mipmap.revise_mode_scene_config_check), null)
                    }
                }
            }
        })
    }

    /**
     * Both modes shown: the selector appears, and showModeDetail later picks the layout. Only
     * standard: its read-only layout shows. Any other case, including neither flag, shows the
     * custom layout.
     */
    private fun updateModeVisibility(showMode0: Boolean = true, showMode1: Boolean = true) {
        if (showMode0 && showMode1) {
            binding.llMode.visibility = View.VISIBLE
            return
        }
        if (showMode0) {
            binding.llMode.visibility = View.GONE
            binding.layoutMode1.root.visibility = View.VISIBLE
            binding.layoutMode2.root.visibility = View.GONE
            return
        }
        binding.llMode.visibility = View.GONE
        binding.layoutMode1.root.visibility = View.GONE
        binding.layoutMode2.root.visibility = View.VISIBLE
    }

    /**
     * 用暂存的自定义模式替换列表中的模式1
     */
    private fun restoreCustomMode() {
        // The name field is cleared first, so no edited name lingers after switching away.
        binding.layoutMode2.etModeNameValue.setText("")
        if (customModeBean != null) {
            val list = ArrayList<DrivingModeBean>()
            modeAdapter?.data?.forEach { item ->
                if (item.modeValue == MODE_VALUE_CUSTOM) {
                    if (TextUtils.isEmpty(item.name)) {
                        item.name = rawData
                    }
                    list.add(customModeBean!!)
                    configAdapter?.setList(customModeBean?.cfgBeanList)
                } else {
                    list.add(item)
                }
            }
            modeAdapter?.setList(list)
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        binding.carLinkSaveTv.setOnClickListener(this)
        binding.layoutMode2.etModeNameValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the field has text. Each edit also re-evaluates
                // the save bar.
                binding.layoutMode2.ivModeNameValueClear.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                refreshSaveState()
            }
        })
        binding.layoutMode2.ivModeNameValueClear.setOnClickListener {
            binding.layoutMode2.etModeNameValue.setText("")
        }
        // Name filter. Each inserted chunk must consist only of digits, Latin letters or CJK
        // ideographs in U+4E00 to U+9FA5, or the whole chunk is dropped. A deletion passes an
        // empty source, which fails the pattern, and the returned empty string still lets it
        // delete.
        binding.layoutMode2.etModeNameValue.filters = arrayOf(InputFilter { source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
            if (skipNextFilter) {
                skipNextFilter = false
                return@InputFilter source
            }
            // 名字规则(1至5个汉字或1至10个英文字符)
            // 数字、英文字母或汉字
            var getNum: String = source.toString()
            if (!Regex("^[0-9a-zA-Z\\u4e00-\\u9fa5]+\$").matches(getNum)) {
                return@InputFilter ""
            }
            // Over the 10-unit limit, the chunk is cut by character count. With existing width w,
            // it keeps 5 minus w/2 characters when w is even, or 5 minus (w/2 + 1) when w is odd.
            // Example: "ab" (w = 2) plus "你好世界吧" keeps 4 characters. An existing text already at
            // 10 rejects all input.
            if (countWidth(dest.toString()) + countWidth(source.toString()) > 10) {
                if (countWidth(dest.toString()) >= 10) {
                    return@InputFilter ""
                } else if (countWidth(dest.toString()) == 0) {
                    return@InputFilter source.toString()
                        .substring(0, 5)
                } else if (countWidth(dest.toString()) % 2 == 0) {
                    return@InputFilter source.toString()
                        .substring(0, 5 - countWidth(dest.toString()) / 2)
                } else {
                    return@InputFilter source.toString()
                        .substring(0, 5 - (countWidth(dest.toString()) / 2 + 1))
                }
            }
            // Null accepts the chunk as typed.
            null
        })
        // A chart edit records both the control string and the target points as overrides. These
        // outlive mode switches until the standard mode is saved.
        binding.layoutMode2.ecvModeCure.setChangeCallBack(object : EffectChartView.ChangeCallback {
            override fun onChanged() {
                chartEdited = true
                auxiliaryCurve = binding.layoutMode2.ecvModeCure.getControlPointStr()
                targetPointsOverride = binding.layoutMode2.ecvModeCure.getTargetPointList()
                NiuLog.info(LOG_TAG, "cure change $auxiliaryCurve $targetPointsOverride")
                refreshSaveState()
            }
        })
    }

    override fun unbindEvents() {
        super.unbindEvents()
        binding.carLinkSaveTv.setOnClickListener(null)
    }

    override fun getViewModelClass(): Class<CarLinkSettingModeViewModel> {
        return CarLinkSettingModeViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_2763_L)
    }

    /**
     * Without an "sn" extra, the screen closes before any query. bleEnabled is sampled once here
     * and passed to every view model read and write.
     */
    override fun initArgs(savedInstanceState: Bundle?) {
        super.initArgs(savedInstanceState)
        sn = intent.getStringExtra("sn") ?: ""
        rawData = intent.getStringExtra("data") ?: ""
        bleEnabled = BleManager2.getInstance().isBleEnabledStatus()
        if (TextUtils.isEmpty(sn)) {
            finish()
            return
        }
        supportAbs = intent.getBooleanExtra(EXTRA_SUP_ABS, false)
        binding.layoutMode2.tvModeAbsHint.visibility = if (supportAbs) View.VISIBLE else View.GONE
        // This query starts the load, which reaches applyModeList through the list observer.
        viewModel.queryDrivingModeList(sn)
    }

    override fun initViews() {
        beforeInitViews()
        super.initViews()
        initTitleBar()
        trans()
        observeViewModel()
        initModeAdapter()
        initConfigAdapter()
        initDialog()
    }

    /**
     * Dark theme recolors the title, backgrounds, level views, charts and inputs. Light theme only
     * sets the root and title colors and the back icon.
     */
    private fun trans() {
        applyStatusBarTheme(darkTheme)
        if (darkTheme) {
            val bg = AppInfo.getColor(this, R.color.app_bg_dark)
            val black = AppInfo.getColor(this, R.color.i_white)
            binding.rootView.setBackgroundColor(bg)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bg)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(black)
            binding.llMode.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.layoutMode1.elvLevel1.setColorMode(true)
            binding.layoutMode1.elvLevel2.setColorMode(true)
            binding.layoutMode1.elvLevel3.setColorMode(true)
            binding.layoutMode1.elvLevel4.setColorMode(true)
            binding.layoutMode1.ecvCure.setDarkMode(true)
            binding.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.carLinkSaveRl.setCardBackgroundColor(bg)
            binding.layoutMode2.rlModeNameValue.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.layoutMode2.llModeCure.setBackgroundResource(R.drawable.rect_stroke_101e29_r10)
            binding.layoutMode2.tvModeCureLabel.setTextColor(black)
            binding.layoutMode2.etModeNameValue.setTextColor(black)
            binding.layoutMode2.llModeConfig.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.layoutMode2.tvModeConfigLabel.setTextColor(black)
            binding.layoutMode2.rvModeConfig.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.layoutMode2.tvModeNameLabel.setTextColor(black)
            binding.layoutMode2.ecvModeCure.setDarkMode(true)
            binding.layoutMode2.ivModeNameValueClear.setImageResource(R.drawable.ic_input_clear_dark)
        } else {
            val bg = AppInfo.getColor(this, R.color.app_bg_light)
            val black = AppInfo.getColor(this, R.color.l_black)
            binding.rootView.setBackgroundColor(bg)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bg)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(black)
        }
    }

    /**
     * Shows the save bar when currentBean differs from originalBean. For the custom mode, it also
     * checks the typed name against the bean name, config row count and per-index values against
     * the snapshot, and whether the chart was edited. The 94dp bottom padding keeps content clear
     * of the bar.
     */
    private fun refreshSaveState() {
        var showView = currentBean.dataChange(originalBean)
        if (currentBean.modeValue == MODE_VALUE_CUSTOM) {
            val nameChange = binding.layoutMode2.etModeNameValue.text.toString() != currentBean.name
            var configChange = originalBean.cfgBeanList?.size != configAdapter?.data
                ?.size
            if (!configChange) {
                originalBean.cfgBeanList?.forEachIndexed { i, item ->
                    val list = configAdapter?.data
                    // A null adapter list also counts as a change.
                    if (list == null || list[i]?.value != item.value) {
                        configChange = true
                    }
                }
            }
            showView = showView || nameChange || configChange || chartEdited
        }
        binding.carLinkSaveRl.visibility =
            if (showView) View.VISIBLE else View.GONE
        binding.nsvLayout.setPadding(0, 0, 0, if (showView) DensityUtils.dpToPx(this, 94f) else 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.carLinkSaveTv -> {
                // An explicit save keeps the screen open after success.
                exitPending = false
                saveClick()
            }
        }
    }

    override fun onBackPressedHandled(): Boolean {
        // When the save bar is hidden, nothing is unsaved and the screen closes. Otherwise the
        // dialog asks, and exitPending makes a save close the screen. Returning true consumes the
        // back event.
        exitPending = true
        if (binding.carLinkSaveRl.visibility == View.GONE) {
            finish()
        } else {
            confirmDialog?.show()
        }
        return true
    }

    override fun onBackClick(v: View?) {
        // The toolbar back button is routed through the dispatcher, so it follows the same
        // unsaved-changes check.
        onBackPressedDispatcher.onBackPressed()
    }

    private var sn: String = ""
    /**
     * Mode value passed in through the "data" extra.
     */
    private var rawData: String = ""
    private var bleEnabled = false
    /**
     * One-shot flag: set before a programmatic setText and consumed by the next name filter call.
     */
    private var skipNextFilter = false

    /**
     * 通过蓝牙
     */
    private fun writeModeByBle() {
        val modeName = binding.layoutMode2.etModeNameValue.text.toString()
        val modeCfg = getModeCfgCode()
        NiuLog.info(
            LOG_TAG,
            "setDrivingModeByBle name=$modeName currentBean=$currentBean modeCfg=$modeCfg"
        )
        if (currentBean.modeValue == MODE_VALUE_STANDARD) {
            viewModel.writeDrivingModeToBle(
                currentBean.modeValue,
                null,
                null,
                null,
                bleEnabled
            )
        } else {
            viewModel.writeDrivingModeToBle(
                currentBean.modeValue,
                modeName,
                currentCmdStates(),
                modeCfg.toString(),
                bleEnabled
            )
        }
    }

    /**
     * 写入模式操作（网络）
     */
    private fun writeModeByHttp(bNoSave: Boolean = false) {
        val modeName = binding.layoutMode2.etModeNameValue.text.toString()
        val modeCfg = getModeCfgCode()
        NiuLog.info(
            LOG_TAG,
            "setDrivingModeByHttp name=$modeName currentBean=$currentBean modeCfg=$modeCfg"
        )
        if (currentBean.modeValue == MODE_VALUE_STANDARD) {
            viewModel.writeDrivingModeToCloud(
                sn, currentBean.modeValue.toInt(), null,
                null, null, null, bNoSave
            )
        } else {
            viewModel.writeDrivingModeToCloud(
                sn, currentBean.modeValue.toInt(), modeName,
                currentCmdStates().toIntArray(), modeCfg.toString(), currentControlPointStr(), bNoSave
            )
        }
    }

    /**
     * An active Bluetooth connection takes priority. Otherwise the write goes straight to the
     * cloud.
     */
    private fun saveClick() {
        if (BleManager2.getInstance().isConnectionActive()) {
            writeModeByBle()
        } else {
            writeModeByHttp(false)
        }
    }
}
