/*
 * Edits one temperature-control appointment for the device whose serial arrives as the "sn" extra,
 * then submits it through CarManager or deletes it. initViews either builds a default appointment
 * or takes one from the intent, keeps a backup of an existing one, and fills every row from
 * mOptionAppointmentBean. The lazy pickers, the sub-activity results and the time listener each
 * write one field back into that shared bean and then call updateSaveButtonState. Save turns
 * dayTime plus executeTime into seconds and sends the bean. A successful save or delete returns
 * RESULT_OK to the caller and closes the page.
 */
package com.vallaren.cloud.modules.tempCtl

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TempCtlAppointmentActivityBinding
import com.vallaren.cloud.dialog.ItemPickerDialog2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlAppointmentBean
import com.vallaren.cloud.modules.tempCtl.bean.TempCtlBean
import com.vallaren.cloud.modules.tempCtl.view.TempCtlDatePicker
import com.vallaren.cloud.modules.tempCtl.view.TempCtlTimePicker
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import app.common.LanguageManager
import app.shape.ShapeDrawableFactory
import api.ApiResult
import picker.DatePickerOptions
import picker.PickerOptions
import toast.ToastUtils
import java.util.Calendar
import java.util.Date

/**
 * Acts as the click listener for all of its own rows, so onClick dispatches on the view id.
 */
class TempCtlAppointmentActivity : BaseActivityNew(), View.OnClickListener {

    companion object {
        private val TAG: String = TempCtlAppointmentActivity::class.java.simpleName

        /**
         * Request codes for the method, device and repeat sub-screens; onActivityResult uses them
         * to decide which bean field the returned "index" extra updates.
         */
        const val REQUEST_CODE_METHOD = 0
        const val REQUEST_CODE_DEVICE = 1
        const val REQUEST_CODE_REPEAT = 2

        /**
         * 打开预约页面
         */
        fun start(activity: Activity, sn: String, deviceBean: TempCtlBean?, appointmentBean: TempCtlAppointmentBean?) {
            // The three extras are read back by name in initViews; an absent appointmentBean means
            // a new appointment is being created.
            val intent = AppNavigator.createIntent(activity, TempCtlAppointmentActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", deviceBean)
            intent.putExtra("appointmentBean", appointmentBean)
            // The caller starts this page with request code 10 and gets RESULT_OK only after a
            // successful save or delete.
            activity.startActivityForResult(intent, 10)
        }
    }

    /**
     * Internal so that the nested TimeListener and the picker callbacks, which receive the
     * activity as a parameter, can update the row labels.
     */
    internal lateinit var binding: TempCtlAppointmentActivityBinding

    /**
     * Only applyDarkMode sets this. The lazy pickers read it when they are first built, so each
     * one keeps the theme that was in effect at its first show.
     */
    private var isDarkMode = false

    private var sn: String = ""

    /**
     * 设备信息bean
     */
    private var deviceBean: TempCtlBean? = null

    /**
     * 预约参数bean
     */
    internal lateinit var mOptionAppointmentBean: TempCtlAppointmentBean

    // 原始预约Bean，用于判断是否有变化
    private var originalAppointmentBean: TempCtlAppointmentBean? = null

    /**
     * These are built on first use, which comes after initViews has assigned
     * mOptionAppointmentBean, so their builders can read the bean safely.
     */
    private val datePicker by lazy { createDatePicker(this) }
    private val timePicker by lazy { createTimePicker(this) }
    private val temperatureDialog by lazy { createTemperatureDialog(this) }

    override fun createContentView(): View? {
        binding = TempCtlAppointmentActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        // finish() only asks for the page to close, so the rest of initViews still runs with an
        // empty sn after the toast.
        sn = intent.getStringExtra("sn") ?: ""
        if (sn.isEmpty()) {
            ToastUtils.showToast(R.string.N_247_L)
            finish()
        }
        deviceBean = intent.getSerializableExtra("data") as TempCtlBean?
        //预约参数bean. 没值说明是新增预约
        val optionAppointmentBean = intent.getSerializableExtra("appointmentBean") as TempCtlAppointmentBean?
        if (optionAppointmentBean == null) { //新增预约
            // New appointment defaults: operate type 1, operate name 2, 7:00, today's date, and an
            // empty repeat array that still passes the non-null weekdays check.
            this.mOptionAppointmentBean = TempCtlAppointmentBean().apply {
                this.deviceOperateType = 1
                this.deviceOperateName = 2
                val currentDateMillis = System.currentTimeMillis()
                // Stored in seconds. For example, 1700000000123 ms becomes 1700000000, and
                // saveAppointment later overwrites it with the parsed date and time.
                this.taskTimeTmp = currentDateMillis / 1000
                this.executeTime = "7:00" //默认7点
                this.dayTime = DateTimeUtils.formatFullDate(Date()) //当前日期
                this.weekdays = IntArray(0) //重复时间
            }
        } else { //更新预约
            this.mOptionAppointmentBean = optionAppointmentBean
            // Rewrites dayTime in the same locale pattern that saveAppointment parses in Chinese,
            // so an untouched date parses back to the stored day.
            this.mOptionAppointmentBean.dayTime =
                DateTimeUtils.formatTime(this.mOptionAppointmentBean.taskTimeTmpMillisecond, if (LanguageManager.isChinese()) "yyyy年MM月dd日" else "MMM d, yyyy")
            // 备份原始预约Bean
            backupAppointmentBean(optionAppointmentBean)
        }

        super.initViews()

        applyThemeMode(isDarkMode)

        initTitleBar()

        // The method row appears only when both heating features are supported. The device row
        // becomes clickable only with isSupportHeatedHand, which is why setEventListeners does not
        // register it.
        deviceBean?.apply {
            if (this.isSupportHeatedCushion && this.isSupportHeatedHand) {
                CommonUtils.setVisible(binding.tempCtlAppointmentMethodLayout, true)
            }
            if (this.isSupportHeatedHand) {
                CommonUtils.setVisible(binding.tempCtlAppointmentDeviceArrow, true)
                binding.tempCtlAppointmentDeviceLayout.setOnClickListener(this@TempCtlAppointmentActivity)
            }
        }
        // Each label below is rendered from the bean through TempCtlHelper, so the screen shows
        // the edited appointment or the new defaults.
        val deviceOperateType = this.mOptionAppointmentBean.deviceOperateType
        binding.tempCtlAppointmentMethodValue.text = TempCtlHelper.getSeatHeatText(this, deviceOperateType)

        binding.tempCtlAppointmentDeviceValue.text = TempCtlHelper.getSeatVentText(this, this.mOptionAppointmentBean.deviceOperateName)

        binding.tempCtlAppointmentTemperatureTitle.text = TempCtlHelper.getHandWarmText(this, deviceOperateType)

        binding.tempCtlAppointmentTemperatureValue.text = TempCtlHelper.getTemperatureText(this, this.mOptionAppointmentBean.temperatureLimit)

        binding.tempCtlAppointmentDateValue.text =
            DateTimeUtils.formatTime(this.mOptionAppointmentBean.taskTimeTmpMillisecond, if (LanguageManager.isChinese()) "yyyy年MM月dd日" else "MMM d, yyyy")

        binding.tempCtlAppointmentTimeValue.text = this.mOptionAppointmentBean.executeTime

        val weekdays = this.mOptionAppointmentBean.weekdays
        // weekdays are turned into slot flags for display. The repeat row's click uses the same
        // conversion, and REQUEST_CODE_REPEAT turns the result back into weekdays.
        val slotFlags = TempCtlHelper.toSlotFlags(weekdays)
        binding.tempCtlAppointmentRepeatValue.text = TempCtlHelper.getSeatStatusText(this, slotFlags)

        TempCtlHelper.getTemperatureWithUnit(15, true)
        // The tip text is built from the temperature 5 converted to the display unit, together
        // with the literal "3".
        val minTemp = TempCtlHelper.getTemperatureWithUnit(5, true)
        binding.tempCtlAppointmentTemperatureTip.text = String.format(getString(R.string.Text_3922_L), minTemp, "3")

        // 初始化保存按钮状态
        updateSaveButtonState()

        TextStyleUtils.instance.setRoundOutline(binding.tempCtlAppointmentSaveLayout, isDarkMode, DensityUtil.dpToPx(this, 1f))
    }

    /**
     * The device row's listener is missing here because initViews adds it only when the device
     * supports heated hands; removeEventListeners clears it either way.
     */
    override fun setEventListeners() {
        binding.tempCtlAppointmentMethodLayout.setOnClickListener(this)
        binding.tempCtlAppointmentTemperatureLayout.setOnClickListener(this)
        binding.tempCtlAppointmentTimeLayout.setOnClickListener(this)
        binding.tempCtlAppointmentRepeatLayout.setOnClickListener(this)
        binding.tempCtlAppointmentSaveTv.setOnClickListener(this)
        binding.tempCtlAppointmentDeleteTv.setOnClickListener(this)
        binding.tempCtlAppointmentDateValue.setOnClickListener(this)
        binding.tempCtlAppointmentTimeValue.setOnClickListener(this)
    }

    override fun removeEventListeners() {
        binding.tempCtlAppointmentMethodLayout.setOnClickListener(null)
        binding.tempCtlAppointmentDeviceLayout.setOnClickListener(null)
        binding.tempCtlAppointmentTemperatureLayout.setOnClickListener(null)
        binding.tempCtlAppointmentTimeLayout.setOnClickListener(null)
        binding.tempCtlAppointmentRepeatLayout.setOnClickListener(null)
        binding.tempCtlAppointmentSaveTv.setOnClickListener(null)
        binding.tempCtlAppointmentDeleteTv.setOnClickListener(null)
        binding.tempCtlAppointmentDateValue.setOnClickListener(null)
        binding.tempCtlAppointmentTimeValue.setOnClickListener(null)
    }

    /**
     * 创建温度列表
     */
    private fun createTemperatureDialog(activity: TempCtlAppointmentActivity): ItemPickerDialog2<String> {
        // There are 61 temperatures from -40 to 20 inclusive. Index 0 of items is the clear entry,
        // so item index i maps to temperatures[i - 1].
        val temperatures = (-40..20).toList()
        val items = buildList {
            add(activity.getString(R.string.Text_3944_L))
            addAll(temperatures.map { TempCtlHelper.getTemperatureWithUnit(it, true) })
        }

        val options = PickerOptions().apply {
            visibleCount = 5
            // The dialog is built lazily on first show, so it uses temperatureLowLimit as it is at
            // that moment. A value that is not in the list selects the clear item.
            selectedIndex = intArrayOf(activity.mOptionAppointmentBean.temperatureLowLimit?.toIntOrNull()?.let { temperatures.indexOf(it) + 1 } ?: 0)
            // A selection outside items is ignored, and the label and bean then stay unchanged.
            onSelected = { selections ->
                if (selections != null && selections.isNotEmpty() && items.isNotEmpty() && selections[0] < items.size) {
                    val selectedItem = items[selections[0]]
                    val minTemp = activity.mOptionAppointmentBean.temperatureLowLimit
                    val maxTemp = activity.mOptionAppointmentBean.temperatureHighLimit
                    NiuLog.debug(TAG, "set appointmentBean temperature ${minTemp}, $maxTemp")
                    // The label shows the picked text at once. The bean receives only
                    // temperatureLimit, not the low or high limit that isFormValid also checks.
                    activity.binding.tempCtlAppointmentTemperatureValue.text = selectedItem

                    // 第一项清空温度限制，其余项对应温度列表
                    if (selections[0] == 0) {
                        activity.mOptionAppointmentBean.temperatureLimit = ""
                    } else {
                        // 减去第一项
                        val adjustedIndex = selections[0] - 1
                        // For example, item 41 gives adjustedIndex 40, so temperatures[40] = 0 and
                        // temperatureLimit becomes "0".
                        if (adjustedIndex >= 0 && adjustedIndex < temperatures.size) {
                            activity.mOptionAppointmentBean.temperatureLimit = temperatures[adjustedIndex].toString()
                        }
                    }

                    // 更新保存按钮状态
                    activity.updateSaveButtonState()
                }
            }
        }

        val dialog = ItemPickerDialog2<String>(activity)

        dialog.setPickerOptions(options)
        dialog.setItems(items)
        dialog.applyTheme(activity.isDarkMode)

        return dialog
    }

    /**
     * Allows dates from now up to the same calendar day one year ahead. Each pick updates both the
     * date label and dayTime.
     */
    private fun createDatePicker(activity: TempCtlAppointmentActivity): TempCtlDatePicker {
        val datePicker = TempCtlDatePicker(activity)
        val options = DatePickerOptions().apply {
            // Set start date to current date
            val currentDate = Calendar.getInstance()
            startDate = currentDate

            // Set end date to one year from now
            val endDate = Calendar.getInstance()
            // Only year, month and day are set, so endDate keeps the current time of day from
            // getInstance.
            endDate.set(
                currentDate.get(Calendar.YEAR) + 1,
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH)
            )
            this.endDate = endDate

            textColor = ColorUtils.instance.getColor(if (activity.isDarkMode) R.color.i_white else R.color.light_text_color)
            dividerColor = Color.TRANSPARENT
            title = activity.getString(R.string.Text_2489_L)
            confirmText = activity.getString(R.string.BT_28)
            cancelText = activity.getString(R.string.PN_148)

            // The picker always opens on today, even when the edited appointment holds another
            // date.
            selectedDate = currentDate
            this.onDatePicked = { date, _ ->
                val text = DateTimeUtils.formatFullDate(date)
                if (!TextUtils.isEmpty(text)) {
                    // The text from formatFullDate goes into dayTime unchanged, and
                    // saveAppointment later parses that same text.
                    NiuLog.verbose(TAG, "onDatePicker ${text}")
                    activity.binding.tempCtlAppointmentDateValue.text = text
                    activity.mOptionAppointmentBean.dayTime = text

                    // 更新保存按钮状态
                    activity.updateSaveButtonState()
                }
            }
        }
        datePicker.setOptions(options)
        return datePicker
    }

    /**
     * Time changes arrive through TimeListener instead of an options callback, and each one
     * updates both the label and executeTime.
     */
    private fun createTimePicker(activity: TempCtlAppointmentActivity): TempCtlTimePicker {
        val tp = TempCtlTimePicker(activity)
        tp.setTimeListener(TimeListener(activity))
        return tp
    }

    private class TimeListener(private val activity: TempCtlAppointmentActivity) : TempCtlTimePicker.TimeChangeListener {
        override fun onTimeChanged(t: String) {
            NiuLog.verbose(TAG, "onTimePicker ${t}")
            activity.binding.tempCtlAppointmentTimeValue.text = t
            // executeTime holds the picker's string as given. saveAppointment appends it to
            // dayTime and parses it with HH:mm.
            activity.mOptionAppointmentBean.executeTime = t
            // 更新保存按钮状态
            activity.updateSaveButtonState()
        }
    }

    override fun applyDarkMode() {
        // Set before any lazy picker is built, so createDatePicker and createTemperatureDialog
        // pick the dark colours from it.
        isDarkMode = true

        binding.root.setBackgroundResource(R.color.app_bg_dark)

        val colorUtils = ColorUtils.instance
        val color = colorUtils.getColor(R.color.i_white)
        binding.tempCtlAppointmentPageTitle.setTextColor(color)
        binding.tempCtlAppointmentMethodLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.tempCtlAppointmentMethodTitle.setTextColor(color)
        binding.tempCtlAppointmentMethodArrow.setImageResource(R.drawable.ic_arrow_right_dark)

        binding.tempCtlAppointmentDeviceLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.tempCtlAppointmentDeviceTitle.setTextColor(color)
        binding.tempCtlAppointmentDeviceArrow.setImageResource(R.drawable.ic_arrow_right_dark)

        binding.tempCtlAppointmentTemperatureLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.tempCtlAppointmentTemperatureTitle.setTextColor(color)
        binding.tempCtlAppointmentTemperatureArrow.setImageResource(R.drawable.ic_arrow_right_dark)

        binding.tempCtlAppointmentTimeLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.tempCtlAppointmentTimeTitle.setTextColor(color)

        // The date and time values get solid rounded backgrounds with a 24 dp radius instead of a
        // resource drawable.
        val radius = DensityUtil.dpToPxFloat(this, 24f)
        val f = ShapeDrawableFactory.instance
        binding.tempCtlAppointmentDateValue.background = f.createSolidDrawable(radius, colorUtils.getColor(R.color.color_131313))
        binding.tempCtlAppointmentTimeValue.background = f.createSolidDrawable(radius, colorUtils.getColor(R.color.color_131313))

        binding.tempCtlAppointmentRepeatLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.tempCtlAppointmentRepeatTitle.setTextColor(color)
        binding.tempCtlAppointmentRepeatArrow.setImageResource(R.drawable.ic_arrow_right_dark)

        binding.tempCtlAppointmentSaveLayout.setBackgroundResource(R.color.app_bg_dark)
        binding.tempCtlAppointmentSaveTv.setTextColor(color)
        binding.tempCtlAppointmentSaveTv.setBackgroundResource(R.drawable.rect_303133_r10) // Dark button background

        // Update delete button for dark theme
        binding.tempCtlAppointmentDeleteTv.setBackgroundResource(R.drawable.rect_303133_r10) // Dark button background
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored, and the bean keeps its previous
        // values.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_REPEAT -> {
                    // The repeat screen returns its choices under "index". The label is built from
                    // the raw choices, while weekdays stores the indices that getSelectedIndices
                    // derives from them.
                    val seatStatus = data.getSerializableExtra("index") as ArrayList<Int>?
                    val choices = seatStatus?.toIntArray()
                    binding.tempCtlAppointmentRepeatValue.text = TempCtlHelper.getSeatStatusText(this, choices)
                    mOptionAppointmentBean.weekdays = TempCtlHelper.getSelectedIndices(choices)
                }

                REQUEST_CODE_METHOD -> {
                    // A missing extra falls back to method 1.
                    val methodIndex = data.getIntExtra("index", 1)
                    NiuLog.verbose(TAG, "methodIndex $methodIndex")
                    // Runs before deviceOperateType is updated. For method 0 it forces operate
                    // name 2 and hides the device arrow.
                    updateMethodState(methodIndex)

                    binding.tempCtlAppointmentMethodValue.text = TempCtlHelper.getSeatHeatText(this, methodIndex)
                    binding.tempCtlAppointmentTemperatureTitle.text = TempCtlHelper.getHandWarmText(this, methodIndex)
                    this.mOptionAppointmentBean.deviceOperateType = methodIndex

                    // 更新温度显示
                    val temperatureLimit = this.mOptionAppointmentBean.temperatureLimit
                    // The temperature title depends on the method, so the value label is rendered
                    // again from the current temperatureLimit; a null limit shows as "".
                    this.binding.tempCtlAppointmentTemperatureValue.text = TempCtlHelper.getTemperatureText(this, temperatureLimit ?: "")
                }

                REQUEST_CODE_DEVICE -> {
                    // A missing extra falls back to device 0.
                    val deviceIndex = data.getIntExtra("index", 0)
                    updateDeviceOperateName(deviceIndex)
                }
            }
        }
    }

    private fun updateMethodState(methodIndex: Int) {
        // onClick also ignores the device row while deviceOperateType is 0, so hiding the arrow
        // matches a row that cannot be changed.
        if (methodIndex == 0) {
            updateDeviceOperateName(device_hot = 2)
            CommonUtils.setVisible(binding.tempCtlAppointmentDeviceArrow, false)
        } else {
            CommonUtils.setVisible(binding.tempCtlAppointmentDeviceArrow, true)
        }
    }

    private fun updateDeviceOperateName(device_hot: Int) {
        NiuLog.verbose(TAG, "updateAppointDevice ${device_hot}")
        // The label and the bean field are always updated together, so the screen and the saved
        // value stay in step.
        binding.tempCtlAppointmentDeviceValue.text = TempCtlHelper.getSeatVentText(this, device_hot)
        mOptionAppointmentBean.deviceOperateName = device_hot
    }


    /**
     * 备份预约Bean
     */
    private fun backupAppointmentBean(appointmentBean: TempCtlAppointmentBean) {
        // Only these seven fields are copied. Fields such as temperatureLimit,
        // temperatureHighLimit and reserveName keep the defaults of a new TempCtlAppointmentBean
        // in the backup.
        originalAppointmentBean = TempCtlAppointmentBean().apply {
            deviceOperateType = appointmentBean.deviceOperateType
            deviceOperateName = appointmentBean.deviceOperateName
            taskTimeTmp = appointmentBean.taskTimeTmp
            executeTime = appointmentBean.executeTime
            dayTime = appointmentBean.dayTime
            weekdays = appointmentBean.weekdays
            temperatureLowLimit = appointmentBean.temperatureLowLimit
        }
    }

    /**
     * 检查是否有变化
     */
    private fun hasChanges(): Boolean {
        // 如果原始Bean为null，说明是新建预约，有变化
        if (originalAppointmentBean == null) return true

        // Compares the two beans with !=, which calls the bean's equals, so what counts as a
        // change depends on how TempCtlAppointmentBean defines equality.
        return mOptionAppointmentBean != originalAppointmentBean!!
    }

    /**
     * 更新保存按钮状态
     */
    internal fun updateSaveButtonState() {
        // The button stays visible but is dimmed to 0.4 alpha and disabled whenever any rule in
        // isFormValid fails.
        val isEnabled = isFormValid()
        binding.tempCtlAppointmentSaveTv.alpha = if (isEnabled) 1.0f else 0.4f
        binding.tempCtlAppointmentSaveTv.isEnabled = isEnabled
    }

    /**
     * 检查表单是否有效
     */
    private fun isFormValid(): Boolean {
        // 检查必要字段是否已填写（日期和时间不能为空）
        if (TextUtils.isEmpty(mOptionAppointmentBean.dayTime)) return false
        // The checks run in order and the first failure returns false. Date, time and
        // temperatureLimit must be non-empty, and weekdays must be non-null, though an empty array
        // passes.
        if (TextUtils.isEmpty(mOptionAppointmentBean.executeTime)) return false

        // 检查温度限制
        if (TextUtils.isEmpty(mOptionAppointmentBean.temperatureLimit)) return false

        // 检查重复时间
        if (mOptionAppointmentBean.weekdays == null) return false

        // 检查温度
        return if (mOptionAppointmentBean.deviceOperateType == 1) {
            // Type 1 needs temperatureLowLimit and every other type needs temperatureHighLimit.
            // The temperature dialog writes neither of these fields.
            !TextUtils.isEmpty(mOptionAppointmentBean.temperatureLowLimit)
        } else {
            !TextUtils.isEmpty(mOptionAppointmentBean.temperatureHighLimit)
        }
    }

    /**
     * 保存预约
     */
    private fun saveAppointment() {
        // 检查是否有变化，如果没有变化就不执行保存操作
        if (!hasChanges()) {
            // Editing without changes only shows a toast; no request is sent and the page stays
            // open.
            ToastUtils.showToast(R.string.Text_3983_L)
            return
        }

        val tm = mOptionAppointmentBean.executeTime
        // For example, a Chinese dayTime followed by " 7:00" is parsed as yyyy年MM月dd日 HH:mm.
        // Otherwise the English form of yyyy-MM-dd HH:mm is used.
        val milliseconds = DateTimeUtils.parseMillis(
            mOptionAppointmentBean.dayTime + " " + tm, if (LanguageManager.isChinese()) "yyyy年MM月dd日 HH:mm" else DateTimeUtils.toEnglishPattern("yyyy-MM-dd HH:mm")
        )
        // A result of -1 leaves taskTimeTmp unchanged, so the request carries the earlier seconds
        // value, such as the creation time for a new appointment.
        if (milliseconds != -1L) {
            mOptionAppointmentBean.taskTimeTmp = milliseconds / 1000
        }

        // Every saved appointment is sent with enable set to true.
        mOptionAppointmentBean.setEnable(true)
        showLoadingDialog()

        CarManager.setTemperatureReservation(sn, mOptionAppointmentBean, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                // A page that is already closing ignores the reply and does not touch its views or
                // the loading dialog.
                if (isFinishing) return

                dismissLoading()

                //设置成功
                ToastUtils.showToast(R.string.Text_3655_L)

                // RESULT_OK tells the page that started this one, with request code 10, that the
                // appointment changed.
                setResult(RESULT_OK)

                finish() //关闭页面
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return

                dismissLoading()

                // On error the page stays open with the edited bean intact, so the user can save
                // again.
                ToastUtils.showMessage(msg)
            }
        })
    }

    /**
     * 删除预约
     */
    private fun deleteAppointment() {
        val reserveName = mOptionAppointmentBean.reserveName
        // Without a reserveName there is nothing on the server to delete. The page closes after
        // the same toast as a successful delete, but without RESULT_OK and without any request.
        if (TextUtils.isEmpty(reserveName)) {
            ToastUtils.showToast(R.string.Text_3970_L)
            finish()
            return
        }
        showLoadingDialog()

        CarManager.deleteTemperatureCtrlCfg(sn, reserveName, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return

                dismissLoading()
                ToastUtils.showToast(R.string.Text_3970_L)
                // As with a save, RESULT_OK is set only once the server call has succeeded.
                setResult(RESULT_OK)

                finish() //关闭页面
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return

                dismissLoading()

                // The error is shown as a hint and the page stays open.
                ToastUtils.showHint(msg)
            }
        })
    }

    override fun onClick(view: View?) {
        view ?: return
        // On tablets every click on this page is ignored, so none of the pickers or sub-screens
        // open.
        if (CommonUtils.isTablet()) {
            return
        }
        when (view.id) {
            R.id.tempCtlAppointmentMethodLayout -> { //方式
                val methodType = mOptionAppointmentBean.deviceOperateType
                // Sends the current method so the sub-screen can mark it. The choice comes back
                // under REQUEST_CODE_METHOD as the "index" extra.
                TempCtlAppointmentMethodActivity.start(this, methodType, REQUEST_CODE_METHOD)
            }

            R.id.tempCtlAppointmentDeviceLayout -> { //设备
                if (mOptionAppointmentBean.deviceOperateType != 0) {
                    val deviceOperateName = mOptionAppointmentBean.deviceOperateName
                    TempCtlAppointmentDeviceActivity.start(this, deviceOperateName, REQUEST_CODE_DEVICE)
                }
            }
            R.id.tempCtlAppointmentDateValue -> { //选择日期
                datePicker.show()
            }

            R.id.tempCtlAppointmentTimeValue -> { //选择时间
                timePicker.show()
            }

            R.id.tempCtlAppointmentTemperatureLayout -> { //温度
                temperatureDialog.show()
            }

            R.id.tempCtlAppointmentRepeatLayout -> {    //重复
                val set = TempCtlHelper.toSlotFlags(mOptionAppointmentBean.weekdays)
                // Sends the current slot flags as a list. The repeat screen returns its selection
                // under REQUEST_CODE_REPEAT, where it is turned back into weekdays.
                TempCtlAppointmentRepeatActivity.start(this, set.toList() as ArrayList<Int>, REQUEST_CODE_REPEAT)
            }

            R.id.tempCtlAppointmentDeleteTv -> { //删除
                deleteAppointment()
            }

            R.id.tempCtlAppointmentSaveTv -> { //保存
                saveAppointment()
            }
        }
    }
}
