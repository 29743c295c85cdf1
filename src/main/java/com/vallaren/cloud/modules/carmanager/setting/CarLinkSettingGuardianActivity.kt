/*
 * Shows and edits one vehicle's guardian driving settings (speed limit level, acceleration level
 * and, when opened with the "from" flag, guardian or normal mode), fetching them by serial number
 * and then reconciling them with values read through the view model's vehicle link. Two
 * DrivingModeBean objects are kept: drivingMode holds the confirmed values and defaultDrivingMode
 * holds the user's pending picks, copied across in either direction after a fetch, a read or a
 * successful write. When canSyncSettings is true, each pick is written at once; otherwise picks
 * wait behind a save button and a back press with unsaved picks asks whether to send or discard
 * them.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar

import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarLinkSettingReverseGuardianActivityBinding
import com.vallaren.cloud.databinding.CarLinkSettingReverseGuardianLayoutBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.DrivingModeBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingReverseGuardianViewModel
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import toast.ToastUtils
import api.ApiResult

class CarLinkSettingGuardianActivity : BaseCarSettingsActivity<CarLinkSettingReverseGuardianActivityBinding, CarLinkSettingReverseGuardianViewModel>() {

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = CarLinkSettingGuardianActivity::class.simpleName
        /**
         * Mode codes compared against DrivingModeBean.modeValue; any other value, including null,
         * selects the normal-mode look in updateSelectModeUI.
         */
        private val MODE_NORMAL = "1"
        private val MODE_GUARDIAN = "2"

        /**
         * Puts the serial number under "sn" and the mode-layout flag under "from", which initData
         * reads back with the same keys.
         */
        fun start(activity: Activity , sn:String, from: Boolean = false) {
            val intent = AppNavigator.createIntent(activity, CarLinkSettingGuardianActivity::class.java)
            intent.putExtra("sn",sn)
            intent.putExtra("from",from)
            activity.startActivity(intent)
        }
    }

    /**
     * Set to true only by applyDarkTheme; the seek bars, the guardian layout and
     * updateSelectModeUI read it to choose colours.
     */
    private var isDarkMode = false
    /**
     * Mirrors the "from" extra; when false the mode values read or fetched are not applied to the
     * mode selector.
     */
    private var fromIntent = false
    /**
     * Stays null unless the "from" extra was true, in which case updateSelectModeUI does nothing.
     */
    private var layoutBinding: CarLinkSettingReverseGuardianLayoutBinding? = null
    /**
     * Filled in initData before initSeekBars uses it; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var accelerationListLabel: List<String>
    /**
     * Positions line up with speedLimitLabels, so seek index 2 stores "2" and is labelled "80%".
     */
    private val speedLimitValues = mutableListOf("0" , "1" , "2" , "3")
    private val speedLimitLabels = mutableListOf("40%" , "60%" , "80%" , "100%")
    /**
     * Three acceleration codes matching the three labels built in initData.
     */
    private val accelerationValues = mutableListOf("0" , "1" , "2")
    /**
     * Confirmed settings from the fetch; null when the fetch failed, which makes hasPendingChanges
     * false and the copy helpers no-ops.
     */
    private var drivingMode: DrivingModeBean? = null
    /**
     * Pending picks written by the seek bars and mode taps and sent by both save paths; starts
     * empty.
     */
    private val defaultDrivingMode by lazy {
        createDrivingModeBean()
    }

    /**
     * True while the exit dialog's flow is in progress, so a finished send also closes the screen.
     */
    private var exitPending = false
    private val exitDialog by lazy {
        createExitDialog(this)
    }

    override fun createViewBinding(): CarLinkSettingReverseGuardianActivityBinding {
        return CarLinkSettingReverseGuardianActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CarLinkSettingReverseGuardianViewModel> {
        return CarLinkSettingReverseGuardianViewModel::class.java
    }

    /**
     * The selected option's layout gets a rounded background for the current theme and the other
     * layout's background is cleared; the selected check icon becomes the checked circle and the
     * other shows a plain oval.
     */
    private fun updateSelectModeUI(isGuardianMode : Boolean){
        NiuLog.verbose(TAG,"changeSelectModeUI isGuardianMode=$isGuardianMode")
        // No-op when the guardian layout was never inflated.
        val guardianBinding = layoutBinding?:return
        if(isGuardianMode) {
            if (isDarkMode) {
                guardianBinding.guardianModeLayout.setBackgroundResource(R.drawable.rect_131313_r10)
                guardianBinding.materModeCheckIcon.setImageResource(R.drawable.bg_oval_131313)
            } else {
                guardianBinding.guardianModeLayout.setBackgroundResource(R.drawable.rect_e6eaef_r10)
                guardianBinding.materModeCheckIcon.setImageResource(R.drawable.bg_oval_app_light2)
            }
            guardianBinding.guardianModeCheckIcon.setImageResource(R.drawable.ic_checked_circle2)

            guardianBinding.materModeLayout.setBackgroundResource(0)
        }else{
            if (isDarkMode) {
                guardianBinding.materModeLayout.setBackgroundResource(R.drawable.rect_131313_r10)
                guardianBinding.guardianModeCheckIcon.setImageResource(R.drawable.bg_oval_131313)
            } else {
                guardianBinding.materModeLayout.setBackgroundResource(R.drawable.rect_e6eaef_r10)
                guardianBinding.guardianModeCheckIcon.setImageResource(R.drawable.bg_oval_app_light2)
            }
            guardianBinding.materModeCheckIcon.setImageResource(R.drawable.ic_checked_circle2)

            guardianBinding.guardianModeLayout.setBackgroundResource(0)
        }

    }


    private fun observeDrivingMode(){
        // Vehicle values are only read when canSyncSettings allows it.
        if (!canSyncSettings()) return
        viewModel.readGuardianMode {
           drivingMode?.run {
               var isRefresh = false
               // A differing mode is applied only for the "from" screen, and a mode change alone
               // does not set isRefresh, so it is not resubmitted.
               if(fromIntent && it.modeValue != modeValue){
                   modeValue  = it.modeValue
                   updateSelectModeUI(modeValue == MODE_GUARDIAN)
               }
                // Example: confirmed acceleration "1", vehicle reports "2": the confirmed bean
                // takes "2", the UI and pending picks follow, and the bean is submitted with the
                // true flag.
                if(it.acceleration != acceleration){
                    isRefresh = true
                    acceleration = it.acceleration
                }
                if(it.speedLimit != speedLimit){
                    isRefresh = true
                    speedLimit = it.speedLimit
                }
                if(isRefresh){
                    refreshGuardianInfo(this)
                    copyBeanToDrivingMode()
                    viewModel.submitDrivingMode(mSn, this , true, null)
                }
            }?:run{
                // The bean read from the vehicle is only shown, not kept as the current mode
                val readMode = DrivingModeBean().apply {
                    acceleration = it.acceleration
                    speedLimit = it.speedLimit
                    if(fromIntent){
                        modeValue = it.modeValue
                        updateSelectModeUI(modeValue == MODE_GUARDIAN)
                    }
                }
                refreshGuardianInfo(readMode)
                // drivingMode is null on this branch, so this copy returns without changing the
                // pending picks.
                copyBeanToDrivingMode()
            }
        }
    }

    /**
     * Inflates binding.modesLayout and binds the guardian layout to it; it is called at most once,
     * from initData.
     */
    private fun bindGuardianLayout() {
        val guardBinding = CarLinkSettingReverseGuardianLayoutBinding
            .bind(binding.modesLayout.inflate())
        layoutBinding = guardBinding
        if (isDarkMode) {
            guardBinding.root.setBackgroundResource(R.drawable.rect_303133_r10)
            val textColor = ColorUtils.getColor(R.color.i_white)
            guardBinding.guardianModeBtn.setTextColor(textColor)
            guardBinding.guardianModeCheckIcon.setBackgroundResource(R.drawable.bg_oval_131313)
            guardBinding.masterModeBtn.setTextColor(textColor)
            guardBinding.materModeCheckIcon.setBackgroundResource(R.drawable.bg_oval_131313)
        } else {
            guardBinding.root.setBackgroundResource(R.drawable.rect_fff_r10)
        }
        // Both icons get 32dp square bounds because setCompoundDrawables draws using the bounds
        // already set on the drawable.
        val iconSize = DensityUtil.dpToPx(this, 32f)
        CommonUtils.getDrawable(this, R.mipmap.car_link_setting_revise_guardian)?.let {
            it.setBounds(0, 0, iconSize, iconSize)
            guardBinding.guardianModeBtn.setCompoundDrawables(null, it, null, null)
        }
        CommonUtils.getDrawable(this, R.mipmap.car_link_setting_revise_master)?.let {
            it.setBounds(0, 0, iconSize, iconSize)
            guardBinding.masterModeBtn.setCompoundDrawables(null, it, null, null)
        }
            guardBinding.guardianModeLayout.setOnClickListener {
                // Taps on tablets are ignored, and the same guard applies to the other mode and to
                // the save button.
                if(CommonUtils.isTablet()) return@setOnClickListener
                updateSelectModeUI(true)
                defaultDrivingMode.modeValue = MODE_GUARDIAN
                // With sync allowed the pick is written straight away; otherwise the save button
                // is shown or hidden by comparing pending and confirmed values.
                if (canSyncSettings()) {
                    saveDrivingMode()
                }else{
                    updateSaveButtonVisibility()
                }
            }
            guardBinding.materModeLayout.setOnClickListener {
                if(CommonUtils.isTablet()) return@setOnClickListener
                updateSelectModeUI(false)
                defaultDrivingMode.modeValue = MODE_NORMAL
                if (canSyncSettings()) {
                    saveDrivingMode()
                }else{
                    updateSaveButtonVisibility()
                }
            }
    }

    /**
     * Each empty field leaves its control unchanged, and a value missing from its list is skipped
     * too; for example speedLimit "3" moves the speed bar to index 3, labelled "100%". The index
     * is set on both the layout and its SeekBar so label and thumb agree.
     */
    private fun refreshGuardianInfo(data: DrivingModeBean) {
        NiuLog.verbose(TAG,"refreshGuardianInfo")
        val modeV = data.modeValue
        if (!modeV.isNullOrEmpty()) {
            updateSelectModeUI(modeV == MODE_GUARDIAN)
        }
        val speedV = data.speedLimit
        if (!speedV.isNullOrEmpty()) {
            speedLimitValues.indexOf(speedV).takeIf { it != -1 }?.let {
                binding.speedLimitLevel.setCurrentIndex(it)
                binding.speedLimitLevel.seekBar.progress = it
            }
        }
        val accelV = data.acceleration
        if (!accelV.isNullOrEmpty()) {
            accelerationValues.indexOf(accelV).takeIf { it != -1 }?.let {
                binding.accelerationLevel.setCurrentIndex(it)
                binding.accelerationLevel.seekBar.progress = it
            }
        }
        val curSpeed = data.curSpeed
        updateCurrentSpeedText(curSpeed)
    }

    /**
     * Restores the controls from the confirmed bean after a failed write or send.
     */
    private fun refreshFromCurrentBean() {
        drivingMode?.let {
            refreshGuardianInfo(it)
            if(fromIntent){
                val guard = it.modeValue == MODE_GUARDIAN
                updateSelectModeUI(guard)
            }
        }
    }

    /**
     * Returns true only when the controller reports an active connection and isBleEnabledStatus is
     * false.
     */
    private fun canSyncSettings(): Boolean {
        val disableBle = CarBleController.getInstance()
        return disableBle.isConnectionActive && !disableBle.isBleEnabledStatus
    }

    /**
     * TextUtils.equals treats two nulls as equal, so fields that are unset on both beans count as
     * unchanged.
     */
    private fun hasPendingChanges(): Boolean {
        val current = drivingMode ?: return false
        val default = defaultDrivingMode
        if (!TextUtils.equals(default.speedLimit, current.speedLimit)) return true
        if (!TextUtils.equals(default.acceleration, current.acceleration)) return true
        return !TextUtils.equals(default.modeValue, current.modeValue)
    }

    /**
     * The read from the vehicle runs after both success and failure; on failure drivingMode stays
     * null and the vehicle values are only displayed.
     */
    override fun onLoadData() {
        showLoadingDialog()
        viewModel.fetchGuardianMode(mSn) { data, errMsg ->
            if (isFinishing) return@fetchGuardianMode
            dismissLoading()
            if (data != null) {
                refreshGuardianInfo(data)
                // Assigned before copyBeanToDrivingMode, which returns early while drivingMode is
                // null.
                drivingMode = data
                copyBeanToDrivingMode()
                observeDrivingMode()
            } else {
                ToastUtils.showErrorToast(errMsg)
                observeDrivingMode()
            }
        }
    }

    /**
     * Listeners act only at the END phase, so dragging sends nothing until release.
     */
    private fun initSeekBars() {
        binding.speedLimitLevel.setup(speedLimitLabels, isDarkTheme = isDarkMode, listener = object :
            RectSeekBarLayout.SeekListener {
            override fun onSeekBarChange(seekBar: SeekBar?, progress: Int, fromUser: Boolean, state: RectSeekBarLayout.SeekPhase) {
                if (state == RectSeekBarLayout.SeekPhase.END) {
                    // A null SeekBar falls back to index 0, the first speed level.
                    val index = seekBar?.progress?:0
                    if (index in speedLimitValues.indices) {
                        defaultDrivingMode.speedLimit = speedLimitValues[index]
                        if (canSyncSettings()) {
                            saveDrivingMode()
                        }else{
                            updateSaveButtonVisibility()
                        }
                    }
                }
            }
        })
        binding.accelerationLevel.setup(accelerationListLabel, isDarkTheme = isDarkMode, listener = object :
            RectSeekBarLayout.SeekListener {
            override fun onSeekBarChange(seekBar: SeekBar?, progress: Int, fromUser: Boolean, state: RectSeekBarLayout.SeekPhase) {
                // The acceleration listener ignores a null SeekBar instead of defaulting to index
                // 0.
                if (state == RectSeekBarLayout.SeekPhase.END && seekBar != null) {
                    val index = seekBar.progress
                    NiuLog.verbose(TAG,"acceleration index $index")
                    if (index in accelerationValues.indices) {
                        defaultDrivingMode.acceleration = accelerationValues[index]
                        if (canSyncSettings()) {
                            saveDrivingMode()
                        }else{
                            updateSaveButtonVisibility()
                        }
                    }
                }
            }
        })

        binding.saveTv.setOnClickListener {
            if(CommonUtils.isTablet()) return@setOnClickListener
            // Clears any exit flow so a manual save keeps the screen open.
            exitPending = false
            sendGuardianSettings()
        }
    }

    /**
     * Sends the pending picks with the false flag. On success they become confirmed and the save
     * button is updated; on error the controls revert to the confirmed bean. In both cases the
     * screen closes if the exit dialog started the send.
     */
    fun sendGuardianSettings(){
        // On the exit path the dialog is closed before the loading dialog appears.
        if (exitPending) {
            exitDialog.dismiss()
        }
        showLoadingDialog()
        this.viewModel.submitDrivingMode(mSn,defaultDrivingMode , false,object:HttpCallback<String>(){
            override fun onResult(result: ApiResult<String>) {
                // Results that arrive after the activity began finishing are dropped without
                // touching views.
                if(isFinishing) return
                dismissLoading()
                ToastUtils.showSuccessToast(getString(R.string.Text_1176_L))
                commitPendingSelections()
                updateSaveButtonVisibility()
                finishIfExitPending()
            }

            override fun onError(msg: String, code: Int) {
                if(isFinishing) return
                dismissLoading()
                ToastUtils.showErrorToast(msg)
                refreshFromCurrentBean()
                finishIfExitPending()
            }
        })
    }

    /**
     * Writes pending picks through writeGuardianMode first and only after success submits them
     * with the true flag and no callback; a failed write shows the error and restores the
     * confirmed values.
     */
    private fun saveDrivingMode() {
        showLoadingDialog()
        viewModel.writeGuardianMode(defaultDrivingMode) { success, errMsg ->
            if (isFinishing) return@writeGuardianMode
            dismissLoading()
            if (success) {
                commitPendingSelections()
                viewModel.submitDrivingMode(mSn,defaultDrivingMode , true, null)
                updateSaveButtonVisibility()
            } else {
                ToastUtils.showErrorToast(errMsg)
                refreshFromCurrentBean()
            }
        }
    }

    override fun initData() {
        // A missing or empty serial number shows a toast and stops before super.initData, leaving
        // the screen without data or listeners.
        val sn = intent.getStringExtra("sn")?:""
        if(TextUtils.isEmpty(sn)) {
            ToastUtils.showToastRes(R.string.N_247_L)
            return
        }
        mSn = sn
        // The dark theme goes on before any layout below reads isDarkMode.
        if (darkModel) {
            applyDarkTheme()
        }
        // Called after mSn is set and the dark theme is applied, and before the seek bars and
        // guardian layout are built.
        super.initData()
        setDarkMode(isDarkMode)
        val from = intent.getBooleanExtra("from",false)
        if(from){
            // With the "from" flag the modeIv view is hidden and the guardian/normal selector is
            // inflated in its place.
            val switchMode = binding.modeIv
            switchMode.visibility = View.GONE
            bindGuardianLayout()
        }
        fromIntent = from

        // One drawable instance with 20dp bounds is set on both labels.
        CommonUtils.getDrawable(this,R.drawable.ic_checked_circle)?.let {
            val padding = DensityUtil.dpToPx(this ,20f)
            it.setBounds(0,0,padding,padding)
            binding.tcsLabel.setCompoundDrawables(null,null,it,null)
            binding.hillControlLabel.setCompoundDrawables(null,null,it,null)
        }
        // Must be filled before initSeekBars, which passes it to the acceleration bar.
        accelerationListLabel = mutableListOf(getString(R.string.Text_3683_L), getString(R.string.Text_2611_L), getString(R.string.Text_1499_C))
        initSeekBars()

    }

    /**
     * Only the save button's listener is cleared here.
     */
    override fun clearListeners() {
        binding.saveTv.setOnClickListener(null)
    }

    override fun getTitleText(): String = getString(R.string.Text_3678_L)

    /**
     * The dialog is shown only when picks cannot be written at once and differ from the confirmed
     * bean; the back press is then consumed.
     */
    override fun handleBackPressed(): Boolean {
        if (!canSyncSettings() && hasPendingChanges()) {
            exitPending = true
            exitDialog.show()
            return true
        }
        return super.handleBackPressed()
    }

    /**
     * Returns a bean with all fields at their defaults; copyBeanToDrivingMode later fills it from
     * the confirmed bean.
     */
    private fun createDrivingModeBean(): DrivingModeBean {
        return DrivingModeBean().apply {
        }
    }

    /**
     * The left button discards and finishes, the right button sends and then finishes through
     * finishIfExitPending.
     */
    private fun createExitDialog(activity: CarLinkSettingGuardianActivity): TwoButtonDialog {
        return TwoButtonDialog(activity).apply {
            setTitle(getString(R.string.Text_1915_L))
            setLeftText(getString(R.string.Text_1204_L))
            setRightText(getString(R.string.BT_25))
            setDarkMode(darkModel)
            hideContent()
            setOnButtonClickListener(ButtonListener(activity))
        }
    }

    /**
     * Holds the activity so the dialog buttons can finish it or start the send.
     */
    private class ButtonListener(val activity: CarLinkSettingGuardianActivity) :
        TwoButtonDialog.OnButtonClickListener{

        override fun onLeftClick(dialog: View?) {
            super.onLeftClick(dialog)
            // 直接退出
            activity.finish()
        }

        /**
         * exitPending is still true from handleBackPressed, so sendGuardianSettings dismisses this
         * dialog and finishes once the send completes.
         */
        override fun onRightClick(dialog: View?) {
            // 发送后退出
            activity.sendGuardianSettings()
        }
    }



    /**
     * Resets the flag before finishing so a later result cannot finish twice.
     */
    private fun finishIfExitPending() {
        if (exitPending) {
            exitPending = false
            finish()
        }
    }

    /**
     * Must run before bindGuardianLayout and initSeekBars because they read isDarkMode.
     */
    private fun applyDarkTheme() {
        isDarkMode = true
        val textColor = ColorUtils.getColor(R.color.i_white)
        binding.root.setBackgroundResource(R.color.app_bg_dark)
        binding.speedLimitLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.speedLimitLabel.setTextColor(textColor)
        binding.speedLimitLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.enableLabel.setTextColor(textColor)
        binding.speedLimitValue.setTextColor(textColor)
        binding.accelerationLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.accelerationLabel.setTextColor(textColor)
        binding.saveRl.setBackgroundResource(R.color.app_bg_dark)
        binding.saveTv.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.saveTv.setTextColor(textColor)
    }

    private fun updateSaveButtonVisibility() {
        // Visible only when pending picks differ from a confirmed bean; with no confirmed bean it
        // stays hidden.
        binding.saveRl.visibility =  (if (hasPendingChanges()) View.VISIBLE else View.GONE)
    }

    /**
     * Shown only for an electric motorcycle with a parsable non-zero value; empty, unparsable and
     * "0" text hide the view while keeping its space (INVISIBLE).
     */
    private fun updateCurrentSpeedText(speedText: String) {
        if (TextUtils.isEmpty(speedText)) {
            CommonUtils.setVisibilityIfChanged(binding.speedLimitValue, View.INVISIBLE)
            return
        }
        val speedValue = try {
            speedText.toFloat()
        } catch (e: NumberFormatException) {
            NiuLog.printStackTrace(e)
            CommonUtils.setVisibilityIfChanged(binding.speedLimitValue, View.INVISIBLE)
            return
        }
        if (speedValue == 0f) {
            CommonUtils.setVisibilityIfChanged(binding.speedLimitValue, View.INVISIBLE)
            return
        }
        val car = CarManager.getInstance().getCarBySn(mSn)
        if (car?.isElectricMoto == true) {
            // The same flag picks both the number format and the unit symbol: when true the raw
            // text is kept, otherwise the value passes through MetricUtils.roundValue and
            // one-decimal formatting.
            val self = AppSettingsStore.isBit8Clear()
            val formatted = if (self) {
                speedText
            } else {
                NumberUtils.formatFloatOneDecimal(MetricUtils.roundValue(speedValue))!!
            }
            binding.speedLimitValue.text = formatted + MetricUtils.getUnitSymbol("speed", self)
            CommonUtils.setVisibilityIfChanged(binding.speedLimitValue, View.VISIBLE)
        } else {
            CommonUtils.setVisibilityIfChanged(binding.speedLimitValue, View.INVISIBLE)
        }
    }
    /**
     * Only a non-empty speed limit, acceleration and mode value are copied. A null or empty pick
     * leaves the confirmed value.
     */
    private fun commitPendingSelections() {
        val current = drivingMode ?: return
        val default = defaultDrivingMode
        default.speedLimit?.takeIf { it.isNotEmpty() }?.let { current.speedLimit = it }
        default.acceleration?.takeIf { it.isNotEmpty() }?.let { current.acceleration = it }
        default.modeValue?.takeIf { it.isNotEmpty() }?.let { current.modeValue = it }
    }

    /**
     * Overwrites every pending field, nulls included, so hasPendingChanges reads false until the
     * user changes something.
     */
    private fun copyBeanToDrivingMode() {
        val current = drivingMode ?: return
        defaultDrivingMode.apply {
            speedLimit = current.speedLimit
            acceleration = current.acceleration
            modeValue = current.modeValue
        }
    }

    /**
     * Sends the toolbar back click through the activity's back dispatcher, the path a system back
     * press also takes.
     */
    override fun onBackClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

}
