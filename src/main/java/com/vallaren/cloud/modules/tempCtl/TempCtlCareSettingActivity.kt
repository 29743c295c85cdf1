/*
 * Edits a device's care settings: care device, start day, duration, interval and low temperature
 * limit. The starting config comes either from a serialized bean in the intent or, when the "from"
 * flag is set, from a server request. That config is kept as originalBean, and all edits go to a
 * separate copy, settingBean. The pickers and the device result write into settingBean and then
 * call updateSaveButton, which allows saving only when the copy differs from the original and is
 * complete. Saving converts the start day to seconds and posts the bean, then either closes the
 * page or copies the edits into originalBean; on back, the page returns whether any save
 * succeeded.
 */
package com.vallaren.cloud.modules.tempCtl

import picker.DatePickerOptions
import picker.PickerOptions
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.OnClickListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlCareSettingActivityBinding
import com.vallaren.cloud.dialog.ItemPickerDialog2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlPersonalityCfgBean
import com.vallaren.cloud.modules.tempCtl.view.TempCtlDatePicker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import app.common.LanguageManager
import api.ApiResult
import toast.ToastUtils
import java.util.Calendar
import java.util.Date

/**
 * 温控智能养护系统设置
 */
class TempCtlCareSettingActivity : BaseActivityNew(), OnClickListener {

    companion object {
        private val TAG = TempCtlCareSettingActivity::class.java.simpleName

        /**
         * Request code that onActivityResult matches for the care device choice; the result's
         * "index" extra becomes the device value in settingBean.
         */
        const val REQUEST_CODE_CARE_METHOD = 0x00

        /**
         * Passes the caller's config under "data" and sets no "from" flag, so initData uses this
         * bean instead of loading from the server.
         */
        fun launchForResult(
            context: Activity,
            sn: String,
            bean: TempCtlPersonalityCfgBean?
        ) {
            val intent = IntentUtils.createIntent(context, TempCtlCareSettingActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", bean)
            context.startActivityForResult(intent, 10)
        }

        /**
         * Sends only the sn with "from" set to true, so initData fetches the config from the
         * server; no result is awaited.
         */
        fun launch(context: Context, sn: String) {
            val intent = IntentUtils.createIntent(context, TempCtlCareSettingActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("from", true)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: TempCtlCareSettingActivityBinding
    /**
     * Set by applyTheme. The pickers read it only when they are first built, so each picker keeps
     * the theme it had at first use.
     */
    private var isDarkTheme: Boolean = false

    /**
     * 服务返回的配置项
     */
    private var originalBean: TempCtlPersonalityCfgBean? = null

    /**
     * Original bean的变化Bean
     */
    private var settingBean: TempCtlPersonalityCfgBean = TempCtlPersonalityCfgBean()

    // --- 页面状态 ---

    /**
     * 本页面是否成功保存过设置
     */
    private var settingChanged = false

    /**
     * Original bean不完整时，保存成功后直接返回上一页面
     */
    private var isSetupRequired = false

    /**
     * Stays empty until initData accepts a non-empty "sn" extra; both server calls send this
     * value.
     */
    private var deviceSn: String = "" // 设备sn

    /**
     * The four pickers are built on first show, not in initData. Each reads settingBean once at
     * that moment to pick its initial selection. Their callbacks go through activity.settingBean,
     * so they always write to whatever bean is current.
     */
    private val datePickerLazy by lazy { createDatePicker(this) }

    private val durationPickerLazy by lazy { createDurationPicker(this) }

    private val periodPickerLazy by lazy { createPeriodPicker(this) }

    private val temperaturePickerLazy by lazy { createTemperaturePicker(this) }

    /**
     * Index i in items pairs with value i in values. Index 0 is the "none" entry with value 0, and
     * indexes 1 to 20 are that many days, so 5 days sits at index 5.
     */
    private fun createDurationPicker(activity: TempCtlCareSettingActivity): ItemPickerDialog2<String> {
        val dialog = ItemPickerDialog2<String>(activity)

        val items = ArrayList<String>()
        val values = ArrayList<Int>()
        items.add(activity.getString(R.string.Text_3944_L))
        values.add(0)
        // 01-20天
        for (i in 1..20) {
            items.add("$i ${activity.getString(R.string.BT_26)}")
            values.add(i)
        }

        dialog.setItems(items)

        val options = PickerOptions()
        options.layoutStyle = 5
        // Writes the picked day count into settingBean and shows the same label. Choosing index 0
        // stores 0, which refreshViews also renders as the "none" text.
        options.onSelected = { ints ->
            if (ints != null) {
                val index = ints[0]
                binding.tempCtlCareDurationTv.text = items[index]
                activity.settingBean.setCareTimeLength(values[index])
                updateSaveButton()
            }
        }
        // A stored 0 preselects the "none" row; any other value is looked up in values, so 7 days
        // gives index 7.
        val careTimeLength = activity.settingBean.getCareTimeLength()
        if (careTimeLength == 0) {
            options.selectedIndexes = intArrayOf(0)
        } else {
            options.selectedIndexes = intArrayOf(values.indexOf(careTimeLength))
        }
        dialog.setPickerOptions(options)
        dialog.applyTheme(activity.isDarkTheme)
        return dialog
    }

    /**
     * Same layout as the duration picker, but the values after the "none" entry run from 10 to 90.
     * A value v therefore sits at index v - 9, so 30 days is index 21.
     */
    private fun createPeriodPicker(activity: TempCtlCareSettingActivity): ItemPickerDialog2<String> {
        val dialog = ItemPickerDialog2<String>(activity)

        val items = ArrayList<String>()
        val values = ArrayList<Int>()
        items.add(activity.getString(R.string.Text_3944_L))
        values.add(0)

        // 10-90天
        for (i in 10..90) {
            items.add("$i ${activity.getString(R.string.BT_26)}")
            values.add(i)
        }

        dialog.setItems(items)

        val options = PickerOptions()
        options.layoutStyle = 5
        options.onSelected = { ints ->
            if (ints != null) {
                val index = ints[0]
                binding.tempCtlCarePeriodTv.text = items[index]
                activity.settingBean.setCareIntervalPeriod(values[index])
                updateSaveButton()
            }
        }
        val careIntervalPeriod = activity.settingBean.getCareIntervalPeriod()
        if (careIntervalPeriod == 0) {
            options.selectedIndexes = intArrayOf(0)
        } else {
            options.selectedIndexes = intArrayOf(values.indexOf(careIntervalPeriod))
        }
        dialog.setPickerOptions(options)
        dialog.applyTheme(activity.isDarkTheme)
        return dialog
    }

    /**
     * Limits selection to the past year. startDate is today's month and day one year earlier,
     * while endDate and the initial date are now.
     */
    private fun createDatePicker(activity: TempCtlCareSettingActivity): TempCtlDatePicker {
        val picker = TempCtlDatePicker(activity)
        val options = DatePickerOptions()
        val endDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Kotlin's indexed set maps to Calendar.set(year, month, day), so only the year moves back
        // by one.
        startDate[endDate[Calendar.YEAR] - 1, endDate[Calendar.MONTH]] =
            endDate[Calendar.DAY_OF_MONTH]
        options.startDate = startDate
        options.endDate = endDate
        options.titleText = activity.getString(R.string.Text_2489_L)
        options.confirmText = activity.getString(R.string.BT_28)
        options.cancelText = activity.getString(R.string.PN_148)
        options.textColor =
            ColorUtils.instance.getColor(if (activity.isDarkTheme) R.color.i_white else R.color.light_text_color)
        options.backgroundColor = Color.TRANSPARENT
        options.date = endDate
        options.timeSelectListener = { date: Date, view: View? ->
            // the day in the pattern that refreshViews shows and saveSettings reads back
            val dateStr = DateUtils.formatDateLocale(date, startDayPattern())
            if (!TextUtils.isEmpty(dateStr)) {
                NiuLog.verbose(TAG, "onDatePicker $dateStr")
                binding.tempCtlCareStartTimeTv.text = dateStr
                // careStartTimeTmp is not touched here; it keeps its old seconds value until
                // saveSettings parses this string.
                settingBean.setCareStartTime(dateStr)
                updateSaveButton()
            }
        }
        picker.setOptions(options)
        return picker
    }

    /**
     * 创建温度低限选项弹框
     */
    private fun createTemperaturePicker(activity: TempCtlCareSettingActivity): ItemPickerDialog2<String> {
        // 低限温度范围：-40~20
        val temperatures = (-40..20).toList()
        // 显示项
        val showItems =
            listOf(activity.getString(R.string.Text_3944_L)) + temperatures.map {
                // Labels are built with the same helper and flag as the lookup below, so matching
                // by label text finds the right row. With the leading entry there are 62 rows: -40
                // is row 1 and 20 is row 61.
                TempCtlHelper.getTemperatureWithUnit(it, true)
            }
        val options = PickerOptions()
        options.layoutStyle = 5
        // An empty or non-numeric stored limit makes toInt throw, so the picker starts on row 0,
        // the "none" entry. A limit of "-10" matches row 31: 30 steps above -40, plus the leading
        // entry.
        val checkedIndex = try {
            val temperatureLowLimit =
                activity.settingBean.getTemperatureLowLimit()
            val temperature = temperatureLowLimit.toInt()
            showItems.indexOf(
                TempCtlHelper.getTemperatureWithUnit(
                    temperature, true
                )
            )
        } catch (ex: NumberFormatException) {
            NiuLog.printStackTrace(ex)
            0
        }
        options.selectedIndexes = intArrayOf(checkedIndex)
        // Row 0 clears the limit to an empty string. Any other row is shifted down by one to index
        // temperatures, so row 41 stores "0".
        options.onSelected = select@{ ints ->
            if (ints != null) {
                if (ints.size == 0) {
                    return@select
                }
                var index = ints[0]
                // Rows outside showItems are ignored, and the save button state is left as it was.
                if (showItems.isNotEmpty() && index < showItems.size) {
                    val text: String = showItems[index]
                    binding.tempCtlCareTemperatureTv.text = text
                    if (index == 0) {
                        activity.settingBean.setTemperatureLowLimit("")
                    } else {
                        index--
                        if (index >= 0 && index < temperatures.size) {
                            val temperature: Int = temperatures[index]
                            activity.settingBean.setTemperatureLowLimit(temperature.toString())
                        }
                    }
                    updateSaveButton()
                }
            }
        }

        val dialog = ItemPickerDialog2<String>(activity)
        dialog.setPickerOptions(options)
        dialog.setItems(showItems)
        dialog.applyTheme(activity.isDarkTheme)
        return dialog
    }

    /**
     * Builds the notification tip and makes part of it a link to
     * TempCtlSystemNotificationActivity, drawn in blue without underline.
     */
    private fun setupTipText() {
        val tipTextSrc = getString(R.string.Text_3964_L)
        val tipText = String.format(tipTextSrc, "8")
        val spannable = SpannableString(tipText)
        var start = 0
        var end = 0
        // 中文高亮末尾4个字符，英文高亮前12个字符
        if (LanguageManager.isChinese() && tipText.length >= 4) {
            start = tipText.length - 4
            end = tipText.length
        } else {
            val language =
                LanguageManager.getAppDefaultLanguage()
            if (language.startsWith("en") && tipText.length >= 12) {
                end = 12
            }
        }
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(
                    this@TempCtlCareSettingActivity,
                    TempCtlSystemNotificationActivity::class.java
                )
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ColorUtils.instance.getColor(R.color.i_blue)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
        // renders but onClick never fires.
        binding.tempCtlCareTipTv.movementMethod = LinkMovementMethod.getInstance()
        binding.tempCtlCareTipTv.text = spannable
    }

    /**
     * 起始时间的格式：中文使用年月日格式 (the pattern the page shows, the picker writes and the save reads back)
     */
    private fun startDayPattern(): String =
        if (LanguageManager.isChinese()) "yyyy年MM月dd日" else DateUtils.localizePattern("yyyy-MM-dd")

    /**
     * 刷新视图展示
     */
    private fun refreshViews() {
        // Rendering is driven only by settingBean. Fields left at 0 show the shared "none" text;
        // the temperature row works differently.
        showCareDeviceName(settingBean.getCareDeviceOperateName())
        // careStartTimeTmp is in seconds and 0 means no start day. Any other value is multiplied
        // by 1000 before formatting, so 86,400 seconds becomes 86,400,000 ms.
        val careStartTimeTmp = settingBean.getCareStartTimeTmp()
        var timeStr: String = if (careStartTimeTmp == 0L) {
            getString(R.string.Text_3944_L)
        } else {
            DateUtils.formatTime(careStartTimeTmp * 1000, startDayPattern())
        }
        binding.tempCtlCareStartTimeTv.text = timeStr
        // 养护时长：天
        val careTimeLength = settingBean.getCareTimeLength()
        timeStr = if (careTimeLength == 0) {
            getString(R.string.Text_3944_L)
        } else {
            careTimeLength.toString() + " " + getString(R.string.BT_26)
        }
        binding.tempCtlCareDurationTv.text = timeStr
        // 养护周期：天
        val careIntervalPeriod = settingBean.getCareIntervalPeriod()
        timeStr = if (careIntervalPeriod == 0) {
            getString(R.string.Text_3944_L)
        } else {
            careIntervalPeriod.toString() + " " + getString(R.string.BT_26)
        }
        binding.tempCtlCarePeriodTv.text = timeStr
        // 最低温度：XXX, XXX为无单位数值例如-40
        val temperatureLowLimit = settingBean.getTemperatureLowLimit()
        // An empty limit leaves the temperature text as it was instead of writing "none". A
        // non-numeric limit is logged and also leaves the text unchanged.
        if (!TextUtils.isEmpty(temperatureLowLimit)) {
            try {
                val temperature = temperatureLowLimit.toInt()
                binding.tempCtlCareTemperatureTv.text = TempCtlHelper.getTemperatureWithUnit(temperature, true)
            } catch (ex: NumberFormatException) {
                NiuLog.printStackTrace(ex)
            }
        }
    }

    /**
     * 展示养护装置名
     *
     * @param careDeviceNameV 养护装置值：1、2、3，其它值显示为空
     */
    private fun showCareDeviceName(careDeviceNameV: Int) {
        // Values 1, 2 and 3 each select a string. Any other value shows an empty label, including
        // the 0 that onActivityResult passes when the "index" extra is missing.
        val deierName = when (careDeviceNameV) {
            1 -> {
                getString(R.string.Text_3931_L)
            }
            2 -> {
                getString(R.string.Text_3930_L)
            }
            3 -> {
                getString(R.string.Text_3932_L)
            }
            else -> {
                ""
            }
        }
        binding.tempCtlCareDeviceTv.text = deierName
    }

    /**
     * 保存设置
     */
    private fun saveSettings() {
        // Works on settingBean directly, so the converted seconds value stays in it even if the
        // request fails.
        val bean = settingBean
        showLoadingDialog()
        // 起始时间需要转为秒级时间戳
        // parseTime returns milliseconds, or -1 on failure. On failure careStartTimeTmp keeps its
        // previous value.
        val time = DateUtils.parseTime(bean.getCareStartTime(), startDayPattern())
        // Dividing by 1000 drops the milliseconds: 86,400,500 ms is stored as 86,400 seconds.
        if (time != -1L) {
            bean.setCareStartTimeTmp(time / 1000)
        }
        // Both callbacks return early once the activity is finishing, so no dismiss, toast or
        // state change happens on a closing page.
        CarManager.setFemaleCare(
            deviceSn,
            true,
            bean,
            object : HttpCallback<String>() {
                public override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showMessage(msg)
                }

                public override fun onResult(result: ApiResult<String>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.showMessageRes(R.string.PN_109)
                    // Records that at least one save succeeded; handleBackPressed returns this
                    // flag to the caller.
                    settingChanged = true

                    // isSetupRequired is set only on the intent path in initData, when the
                    // passed-in config was incomplete; on the server path it stays false.
                    if (isSetupRequired) {
                        // 原设置不完整时，保存后直接返回上一页面
                        onBackPressedDispatcher.onBackPressed()
                    } else { // 否则将修改同步到原始数据
                        // After the copy, originalBean holds the saved values, so later
                        // isSettingChanged calls compare against them.
                        commitToOriginal()
                    }
                }
            })
    }

    /**
     * 提交修改到Original bean
     */
    private fun commitToOriginal() {
        // When originalBean is null, nothing is copied. This copies the same seven fields as
        // copyBean, so a new config field must be added to both methods or it will not carry over
        // between the two beans.
        val ob = originalBean ?: return
        val sb = settingBean
        ob.setCareDeviceOperateName(sb.getCareDeviceOperateName())
        ob.setCareStartTime(sb.getCareStartTime())
        ob.setCareStartTimeTmp(sb.getCareStartTimeTmp())
        ob.setCareNextTimeTmp(sb.getCareNextTimeTmp())
        ob.setCareTimeLength(sb.getCareTimeLength())
        ob.setCareIntervalPeriod(sb.getCareIntervalPeriod())
        ob.setTemperatureLowLimit(sb.getTemperatureLowLimit())
    }

    /**
     * Only dims the button; it stays clickable. onClick re-checks isSettingChanged and shows a
     * toast when saving is not allowed.
     */
    private fun updateSaveButton() {
        val setChanged = isSettingChanged()
        if (!setChanged) {
            binding.tempCtlCareSaveTv.alpha = 0.4f
        } else {
            binding.tempCtlCareSaveTv.alpha = 1.0f
        }
    }

    /**
     * 获取一份快照bean
     */
    private fun copyBean(): TempCtlPersonalityCfgBean {
        // Gives settingBean its own object, so picker edits do not reach originalBean until
        // commitToOriginal. With no original, it returns a fresh default bean.
        val ob = originalBean ?: return TempCtlPersonalityCfgBean()
        val bean = TempCtlPersonalityCfgBean()
        bean.setCareDeviceOperateName(ob.getCareDeviceOperateName())
        bean.setCareStartTime(ob.getCareStartTime())
        bean.setCareStartTimeTmp(ob.getCareStartTimeTmp())
        bean.setCareNextTimeTmp(ob.getCareNextTimeTmp())
        bean.setCareTimeLength(ob.getCareTimeLength())
        bean.setCareIntervalPeriod(ob.getCareIntervalPeriod())
        bean.setTemperatureLowLimit(ob.getTemperatureLowLimit())
        return bean
    }

    /**
     * These getters return the lazily built pickers; the first call to each one builds it.
     */
    private fun getDurationDialog(): ItemPickerDialog2<String> {
        return durationPickerLazy
    }

    private fun getPeriodDialog(): ItemPickerDialog2<String> {
        return periodPickerLazy
    }

    private fun getDatePicker(): TempCtlDatePicker {
        return datePickerLazy
    }

    private fun getTemperatureDialog(): ItemPickerDialog2<String> {
        return temperaturePickerLazy
    }

    /**
     * Shows loading and requests the config from the server. On success, the response becomes
     * originalBean and settingBean is copied from it, so both start with equal field values.
     */
    private fun loadSettingFromServer() {
        showLoadingDialog()
        CarManager.getTempCtlPersonalityCfg(
            deviceSn,
            object : HttpCallback<TempCtlPersonalityCfgBean>() {
                public override fun onError(msg: String, code: Int) {
                    if (this@TempCtlCareSettingActivity.isFinishing) {
                        return
                    }
                    dismissLoading()
                    // On this path originalBean has not been set yet, so after a failed request
                    // settingBean becomes a default bean and the views show the empty state.
                    settingBean =
                        copyBean()
                    refreshViews()
                }

                public override fun onResult(result: ApiResult<TempCtlPersonalityCfgBean>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    val data: TempCtlPersonalityCfgBean? = result.getData()
                    // A successful response with no data leaves the current beans and views as
                    // they are.
                    if (data != null) {
                        originalBean = data
                        settingBean = copyBean()
                        refreshViews()
                    }
                }
            })
    }

    /**
     * 检查设置是否发生变化且可保存
     */
    private fun isSettingChanged(): Boolean {
        // Compares using the bean's own equals, and the copy starts equal to the original, so with
        // no edits there is nothing to save. A bean that differs is savable only when
        // isCareSettingComplete returns true; the double negation below equals that call.
        val bean = settingBean
        if (bean == originalBean) {
            // 与原始数据相等时，判定为未发生变化
            return false
        }
        // 设置完整才可点击保存按钮
        return !(!bean.isCareSettingComplete())
    }

    /**
     * Every row and the save text route to onClick; unbindListeners clears the same six views.
     */
    override fun bindListeners() {
        binding.tempCtlCareDeviceLayout.setOnClickListener(this)
        binding.tempCtlCareStartTimeLayout.setOnClickListener(this)
        binding.tempCtlCareDurationLayout.setOnClickListener(this)
        binding.tempCtlCarePeriodLayout.setOnClickListener(this)
        binding.tempCtlCareTemperatureLayout.setOnClickListener(this)
        binding.tempCtlCareSaveTv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        binding.tempCtlCareDeviceLayout.setOnClickListener(null)
        binding.tempCtlCareStartTimeLayout.setOnClickListener(null)
        binding.tempCtlCareDurationLayout.setOnClickListener(null)
        binding.tempCtlCarePeriodLayout.setOnClickListener(null)
        binding.tempCtlCareTemperatureLayout.setOnClickListener(null)
        binding.tempCtlCareSaveTv.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        binding = TempCtlCareSettingActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getContentRootView(): View =
        binding.root

    /**
     * Returns RESULT_OK with settingChanged under the "data" key of this page's own launch intent.
     * The same key carried the config bean in, so callers read a boolean back under "data".
     */
    override fun handleBackPressed(): Boolean {
        this.intent.putExtra("data", settingChanged)
        setResult(RESULT_OK, this.intent)
        return super.handleBackPressed()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results without an Intent, are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            // The chosen device index updates both the label and settingBean. A missing "index"
            // extra reads as 0, which shows an empty name.
            REQUEST_CODE_CARE_METHOD -> {
                val deviceIndex =
                    data.getIntExtra("index", 0)
                NiuLog.verbose(TAG, "deviceIndex $deviceIndex")
                showCareDeviceName(deviceIndex)
                settingBean.setCareDeviceOperateName(deviceIndex)
                updateSaveButton()
            }
            else -> {}
        }
    }

    /**
     * On tablets every click here does nothing, so no picker or save can be reached from this page
     * there.
     */
    override fun onClick(v: View?) {
        val view: View = v ?: return
        if (CommonUtils.isTablet()) {
            return
        }
        when (view.id) {
            R.id.tempCtlCareDeviceLayout -> {
                // Opens the device choice page, passing the current device value, only when the
                // bean reports multi-device support.
                if (settingBean.isSupMultiDevice()) {
                    val careDeviceNameV: Int =
                        settingBean.getCareDeviceOperateName()
                    TempCtlAppointmentDeviceActivity.start(
                        this,
                        careDeviceNameV,
                        0,
                        true
                    )
                }
            }
            R.id.tempCtlCareStartTimeLayout -> {
                getDatePicker().show()
            }
            R.id.tempCtlCareDurationLayout -> {
                getDurationDialog().show()
            }
            R.id.tempCtlCarePeriodLayout -> {
                getPeriodDialog().show()
            }
            R.id.tempCtlCareTemperatureLayout -> {
                getTemperatureDialog().show()
            }
            R.id.tempCtlCareSaveTv -> {
                // Refuses the save with a toast when nothing changed or the settings are
                // incomplete.
                if (!isSettingChanged()) {
                    ToastUtils.showMessageRes(R.string.Text_3983_L)
                    return
                }
                saveSettings()
            }
            else -> {}
        }
    }

    /**
     * Always switches to the dark palette and sets isDarkTheme to true; pickers built afterwards
     * use the dark colors.
     */
    override fun applyTheme() {
        isDarkTheme = true
        binding.root.setBackgroundResource(R.color.app_bg_dark)

        binding.tempCtlCareDeviceLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.tempCtlCareSettingLayout.setBackgroundResource(R.drawable.rect_303133_r10)

        val textColor33_dark = ColorUtils.instance.getColor(R.color.i_white)
        binding.tempCtlCareSettingTitle.setTextColor(textColor33_dark)
        binding.tempCtlCareDeviceTitle.setTextColor(textColor33_dark)
        binding.tempCtlCareStartTimeTitle.setTextColor(textColor33_dark)
        binding.tempCtlCareDurationTitle.setTextColor(textColor33_dark)
        binding.tempCtlCarePeriodTitle.setTextColor(textColor33_dark)
        binding.tempCtlCareTemperatureTitle.setTextColor(textColor33_dark)

        binding.tempCtlCareDeviceArrow.setImageResource(R.drawable.ic_arrow_right_dark)
        binding.tempCtlCareStartTimeArrow.setImageResource(R.drawable.ic_arrow_right_dark)
        binding.tempCtlCareDurationArrow.setImageResource(R.drawable.ic_arrow_right_dark)
        binding.tempCtlCarePeriodArrow.setImageResource(R.drawable.ic_arrow_right_dark)
        binding.tempCtlCareTemperatureArrow.setImageResource(R.drawable.ic_arrow_right_dark)

        val dividerColor = ColorUtils.instance.getColor(R.color.color_A6545458)
        binding.tempCtlCareStartTimeLine.setBackgroundColor(dividerColor)
        binding.tempCtlCareDurationLine.setBackgroundColor(dividerColor)
        binding.tempCtlCarePeriodLine.setBackgroundColor(dividerColor)

        binding.tempCtlCareSaveLayout.setBackgroundResource(R.color.app_bg_dark)
        binding.tempCtlCareSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.tempCtlCareSaveTv.setTextColor(textColor33_dark)
    }

    /**
     * A missing or empty sn shows a toast and finishes the page before super.initData runs, so the
     * title bar setup and data loading are skipped.
     */
    override fun initData() {
        val sn: String = this.intent.getStringExtra("sn") ?: ""
        if (sn.isEmpty()) {
            ToastUtils.showMessageRes(R.string.N_247_L)
            finish()
            return
        }
        super.initData()
        setTitleBarDarkMode(this.isDarkTheme)
        initTitleBar()
        deviceSn = sn

        // The "from" flag is set by launch and not by launchForResult; it selects a server load
        // instead of reading the "data" extra.
        val serverDataRequired =
            this.intent.getBooleanExtra("from", false)
        if (serverDataRequired) {
            loadSettingFromServer()
        } else {
            // A missing extra gives a null originalBean, so settingBean becomes a default bean,
            // and isSetupRequired then depends on whether that bean counts as complete.
            originalBean =
                this.intent.getSerializableExtra("data") as TempCtlPersonalityCfgBean?
            settingBean = copyBean()
            refreshViews()
            // 设置是否完整
            isSetupRequired = !this.settingBean.isCareSettingComplete()
        }
        setupTipText()

        TextStyleUtils.instance.setRoundOutline(
            binding.tempCtlCareSaveLayout,
            this.isDarkTheme, DensityUtils.dpToPx(this, 1f)
        )
    }

    /**
     * The title bar back arrow goes through the back dispatcher, the same path as the system back
     * key.
     */
    override fun onNavBackClick(nav: View?) {
        this.onBackPressedDispatcher.onBackPressed()
    }
}
