/*
 * Lets the user pick one of three exclusive modes for a vehicle identified by serial number (off,
 * energy recovery while coasting, or reverse-throttle grip braking) and a level for the last two,
 * then sends the choice to the vehicle. Each pick edits currentBean and goes through submitChange.
 * When the controller reports an active connection and its BLE-enabled status is false, the levels
 * and flags are written with writeEbsInfo; otherwise a save bar appears, and its button sends the
 * bean over HTTP. savedBean, savedFlags and savedState hold the last confirmed values, which
 * revertChanges restores after a failure or timeout. HTTP saves are confirmed by polling machine
 * info through the handler until a reply matches or a 15-second timeout fires.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkSettingReverseHBrakeActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingReverseHandleViewModel
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.CommonUtils as ParseUtils
import config.ThemeManager
import app.vehicle.setting.FeatureSetting
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils
class CarLinkSettingReverseHBrakeActivity :
    BaseCarSettingsActivity<CarLinkSettingReverseHBrakeActivityBinding, CarLinkSettingReverseHandleViewModel>(),
    View.OnClickListener {

  /**
   * Shown on back press while the save bar is visible; built once in initViews.
   */
  private var confirmDialog: TwoButtonDialog? = null
  /**
   * Last progress reported while the brake bar is dragged; it becomes a level string only when the
   * drag ends.
   */
  private var brakeLevelIndex = 0

  /**
   * Last progress reported while the energy recovery bar is dragged; it is read at drag end.
   */
  private var energyRecoveryIndex = 0

  private var isSupported = false

  /**
   * True while a back press waits for an HTTP save, so handleSetResult finishes the page instead
   * of polling; the save button clears it.
   */
  private var exitPending = false

  /**
   * The values the UI edits; every mode tap and seek bar release writes into it before anything is
   * sent.
   */
  private var currentBean = MachineAlignBean()

  /**
   * The last confirmed values; revertChanges copies them back, and saveAndFinish reports and
   * stores them.
   */
  private var savedBean = MachineAlignBean()

  /**
   * Flag word sent by writeEbsInfo. At 1 or below, submitChange first reads the flags from the
   * device, so bits that sendSettings does not change come from the vehicle.
   */
  private var settingFlags = 1L

  /**
   * Flags as last confirmed; revertChanges restores them.
   */
  private var savedFlags = 1L

  /**
   * Lets the first machine info reply through handleMachineInfo without the match check.
   */
  private var firstLoad = true

  /**
   * One of the three STATE_ constants; changeLayout compares it with savedState to decide whether
   * there are unsaved edits.
   */
  private var currentState = STATE_BRAKE

  private var savedState = STATE_BRAKE

  /**
   * Seek bar position i of the energy recovery bar stands for level energyRecoveryLevels[i].
   */
  private val energyRecoveryLevels: MutableList<String> = mutableListOf("3", "5", "7", "10")

  /**
   * Brake bar positions 0 to 2; findBrakeLevelIndex also maps a stored "3" to position 0.
   */
  private val brakeLevels: MutableList<String> = mutableListOf("4", "7", "10")

  /**
   * The feature counts as on in every state except STATE_CLOSE.
   */
  private fun postFocEbsState() {
    EventBus.getDefault().post(FeatureSetting("foc_ebs", currentState != STATE_CLOSE))
    SoundSettings.setBleSyncing(true)
  }

  /**
   * Returns the saved switch values to the caller and stores savedBean, so any unconfirmed edits
   * in currentBean are dropped.
   */
  private fun saveAndFinish() {
    val intent = Intent()
    intent.putExtra("energyRecoverySwitch", savedBean.energyRecoverySwitch)
    intent.putExtra("reverseThrottleGripBrakeSwitch", savedBean.reverseThrottleGripBrakeSwitch)
    setResult(RESULT_OK, intent)
    SoundSettings.updateCarSettingInfo(mSn, savedBean)
    postFocEbsState()
    finish()
  }

  /**
   * Falls back to position 1 when nothing matches. For example, "10" gives 2, "3" gives 0, and an
   * empty or unknown level gives 1.
   */
  private fun findBrakeLevelIndex(): Int {
    var index = 1
    brakeLevels.forEachIndexed { i, s ->
      if (currentBean.reverseThrottleGripBrakeLevel == s) index = i
      if (currentBean.reverseThrottleGripBrakeLevel == "3") index = 0
    }
    return index
  }

  /**
   * Falls back to position 1 ("5") when nothing matches. For example, "3" gives 0 and "10" gives
   * 3.
   */
  private fun findEnergyLevelIndex(): Int {
    var index = 1
    energyRecoveryLevels.forEachIndexed { i, s ->
      if (currentBean.energyRecoveryLevel == s) index = i
    }
    return index
  }

  /**
   * Handles every machine info reply, both the first load and the polls after an HTTP save.
   */
  private fun handleMachineInfo(machineAlign: MachineAlignBean?) {
    machineAlign ?: return
    val match = machineAlign.isMatch(savedBean, currentBean)
    NiuLog.i(TAG, "handleMachineInfoByHttp isFirst=$firstLoad isMatch=$match")
    // A reply after the first load that does not match is polled again after 1 s. The loop ends on
    // a match or when MSG_SET_TIMEOUT fires.
    if ((firstLoad || match).not()) {
      handler.sendEmptyMessageDelayed(MSG_QUERY_MACHINE, 1000)
      return
    }
    firstLoad = false
    dismissLoading()
    // A reply that has been accepted cancels the pending timeout and poll, so neither can later
    // revert or re-query.
    if (handler.hasMessages(MSG_SET_TIMEOUT)) {
      handler.removeMessages(MSG_SET_TIMEOUT)
    }
    if (handler.hasMessages(MSG_QUERY_MACHINE)) {
      handler.removeMessages(MSG_QUERY_MACHINE)
    }
    currentBean = machineAlign
    // A copy keeps later edits to currentBean from changing the confirmed values.
    savedBean = MachineAlignBean.copy(machineAlign)
    // When sensing is enabled, the device readout then overwrites the levels and the brake switch
    // through machineInfoCallback.
    if (SoundSettings.isSensingEnabledFor(mSn)) {
      viewModel.readEbsInfo(machineInfoCallback)
    }
    refreshViews()
  }

  /**
   * Receives HTTP save results. On success it finishes if a back press is pending; otherwise it
   * polls until the server reflects the change. On failure it only hides the loading dialog.
   */
  private fun handleSetResult(isSuccess: Boolean?) {
    if (isSuccess == true) {
      if (exitPending) {
        exitPending = false
        savedBean = MachineAlignBean.copy(currentBean)
        saveAndFinish()
      } else {
        viewModel.getMachineInfoByHttp(mSn)
        // If no matching reply arrives within 15 s, MSG_SET_TIMEOUT reverts the edits.
        handler.sendEmptyMessageDelayed(MSG_SET_TIMEOUT, 15 * 1000)
        NiuLog.i(TAG, "handleMachineSetByHttp timeout start")
      }
    } else {
      dismissLoading()
    }
  }

  private fun initConfirmDialog() {

    // The left button leaves with savedBean, discarding edits. The right button saves over HTTP,
    // and because exitPending is true, success finishes the page.
    confirmDialog = TwoButtonDialog(this).apply {
      setTitle(getString(R.string.Text_1915_L))
      setLeftText(getString(R.string.Text_1204_L))
      setRightText(getString(R.string.BT_25))
      setDarkMode(darkModel)
      setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
        override fun onLeftClick(dialog: View) {
          super.onLeftClick(dialog)
          saveAndFinish()
        }

        override fun onRightClick(dialog: View) {
          super.onRightClick(dialog)
          syncMachineSettings(true)
        }
      })
    }
  }

  /**
   * The first value is the flag word and the second is the readout. Three fields go into both
   * beans so that the device's values count as confirmed; energyRecoverySwitch is left unchanged.
   */
  private fun applyMachineInfo(pair: Pair<Long, MachineAlignBean>) {
    settingFlags = pair.first
    savedFlags = settingFlags
    val info = pair.second
    currentBean.energyRecoveryLevel = info.energyRecoveryLevel
    currentBean.reverseThrottleGripBrakeLevel = info.reverseThrottleGripBrakeLevel
    currentBean.reverseThrottleGripBrakeSwitch = info.reverseThrottleGripBrakeSwitch
    savedBean.energyRecoveryLevel = info.energyRecoveryLevel
    savedBean.reverseThrottleGripBrakeLevel = info.reverseThrottleGripBrakeLevel
    savedBean.reverseThrottleGripBrakeSwitch = info.reverseThrottleGripBrakeSwitch
  }

  /**
   * Derives the mode from the switches, and the brake switch wins: if both are "1", the mode is
   * STATE_BRAKE. savedState is reset to match, so the shown mode counts as confirmed.
   */
  private fun refreshViews() {
    val reverseActive = currentBean.reverseThrottleGripBrakeSwitch == "1"
    val recoveryActive = currentBean.energyRecoverySwitch == "1"
    currentState = if (reverseActive) STATE_BRAKE else if (recoveryActive) STATE_SLIDE else STATE_CLOSE
    savedState = currentState
    updateStateView()
    // The seek bar progress and the layout's index are both set from the same lookup to keep them
    // in step.
    binding.rsblSlide.seekBar.progress = findEnergyLevelIndex()
    binding.rsblSlide.setCurrentIndex(findEnergyLevelIndex())
    binding.rsblBrake.seekBar.progress = findBrakeLevelIndex()
    binding.rsblBrake.setCurrentIndex(findBrakeLevelIndex())
  }

  /**
   * Restores every confirmed value and redraws, undoing an edit that failed to save or timed out.
   */
  private fun revertChanges() {
    settingFlags = savedFlags
    currentState = savedState
    currentBean = MachineAlignBean.copy(savedBean)
    refreshViews()
  }

  private fun applyPageTheme() {
    setStatusBarDark(darkModel)
    // Only dark mode restyles the option rows and save button; light mode resets just the root and
    // title bar.
    if (darkModel) {
      val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
      val textColor = CommonUtils.getColor(this, R.color.i_white)
      val backDrawable = CommonUtils.getDrawable(this, R.drawable.ic_arrow_right_dark)
      backDrawable?.setBounds(0, 0, backDrawable.minimumWidth, backDrawable.minimumHeight)
      binding.rootView.setBackgroundColor(bgColor)
      binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
      binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
      binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
      binding.carLinkSaveTv.setBackgroundResource(R.drawable.rect_303133_r10)
      binding.carLinkSaveRl.setCardBackgroundColor(bgColor)
      binding.tvClose.setBackgroundResource(R.drawable.rect_303133_r10)
      binding.tvClose.setTextColor(textColor)
      binding.llSlide.setBackgroundResource(R.drawable.rect_303133_r10)
      binding.tvSlide.setTextColor(textColor)
      binding.llBrake.setBackgroundResource(R.drawable.rect_303133_r10)
      binding.tvBrake.setTextColor(textColor)
    } else {
      val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
      val textColor = CommonUtils.getColor(this, R.color.l_black)
      binding.rootView.setBackgroundColor(bgColor)
      binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
      binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
      binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
    }
  }

  /**
   * Sends the edit straight to the vehicle when a connection is usable; otherwise it only updates
   * the save bar.
   */
  private fun submitChange() {
    val bleActive = BleManager2.getInstance().isBleEnabledStatus
    if (BleManager2.getInstance().isConnectionActive && bleActive.not()) {
      // Flags not yet loaded (still 1 or below) are read first, and their values are merged in
      // before writing.
      if (settingFlags <= 1L) {
        viewModel.readEbsInfo(object : ValueCallback2<Pair<Long, MachineAlignBean>> {
          override fun accept(t: Pair<Long, MachineAlignBean>) {
            applyMachineInfo(t)
            sendSettings()
          }
        })
      } else {
        sendSettings()
      }
    } else {
      // Without a usable connection, the save bar shows only if currentBean or the mode differs
      // from the saved values.
      changeLayout(true)
    }
  }

  private fun sendSettings() {
    val reverseActive = currentBean.reverseThrottleGripBrakeSwitch == "1"
    val recoveryActive = currentBean.energyRecoverySwitch == "1"
    // brake level in the high nibble, energy recovery level in the low nibble
    val packedLevels = (ParseUtils.parseInt(currentBean.reverseThrottleGripBrakeLevel) shl 4) + ParseUtils.parseInt(currentBean.energyRecoveryLevel)
    // The mask 512 shl 10 equals 524288, a single bit 19, tied to the brake switch. The next call
    // uses mask 1, bit 0, for energy recovery.
    settingFlags = NumberUtils.changeLongFlag(settingFlags, 512 shl 10, reverseActive)
    settingFlags = NumberUtils.changeLongFlag(settingFlags, 1, recoveryActive)
    // When both switches are off, an empty level string is sent with the flags.
    val levelsValue = if (reverseActive || recoveryActive) packedLevels.toString() else ""
    viewModel.writeEbsInfo(levelsValue, settingFlags.toString(), switchCallback)
  }

  /**
   *http和基础设置
   */
  private fun syncMachineSettings(isSave: Boolean) {
    // With no network, an explicit save posts MSG_MACHINE_ERROR (toast and revert), and a
    // background sync is skipped silently.
    if (NetworkUtils.isNetworkAvailable(this).not()) {
      if (isSave) {
        handler?.sendEmptyMessage(MSG_MACHINE_ERROR)
      }
      return
    }
    if (isSave) {
      showLoadingDialog()
      // The loading dialog is later dismissed by handleSetResult on failure, by an accepted reply
      // in handleMachineInfo, or by the timeout.
      viewModel.setMachineByHttp(true, mSn, currentBean, savedBean)
    } else {
      // Background sync after a successful device write: no dialog and no polling, and the sent
      // values count as saved at once.
      viewModel.setMachineByHttp(false, mSn, currentBean, savedBean)
      savedBean = MachineAlignBean.copy(currentBean)
    }
  }

  private fun updateStateView() {
    when (currentState) {
      STATE_SLIDE -> highlightSelected(binding.tvSlide, binding.rsblSlide)
      // Closing has no seek bar, so tvClose is passed twice and gets its full alpha back.
      STATE_CLOSE -> highlightSelected(binding.tvClose, binding.tvClose)
      STATE_BRAKE -> highlightSelected(binding.tvBrake, binding.rsblBrake)
    }
    binding.rsblSlide.setSeekBarEnable(currentState == STATE_SLIDE)
    binding.rsblBrake.setSeekBarEnable(currentState == STATE_BRAKE)
  }

  /**
   * Resets all three rows to unselected and 50% alpha, then marks the chosen text and restores
   * full alpha on the chosen view.
   */
  private fun highlightSelected(view: TextView, seekbar: View) {
    val checkSelected = CommonUtils.getDrawable(this, R.mipmap.check_selected2)
    val checkUnselected = CommonUtils.getDrawable(this, R.mipmap.check_unselect2)
    binding.tvClose.setCompoundDrawablesWithIntrinsicBounds(null, null, checkUnselected, null)
    binding.tvClose.alpha = 0.5F
    binding.tvSlide.setCompoundDrawablesWithIntrinsicBounds(null, null, checkUnselected, null)
    binding.rsblSlide.alpha = 0.5F
    binding.tvBrake.setCompoundDrawablesWithIntrinsicBounds(null, null, checkUnselected, null)
    binding.rsblBrake.alpha = 0.5F
    view.setCompoundDrawablesWithIntrinsicBounds(null, null, checkSelected, null)
    seekbar.alpha = 1F
  }

  /**
   * With the default false, the bar hides. With true, it shows only when there are unsaved edits.
   * The 94 dp bottom padding keeps the content scrollable above the bar.
   */
  private fun changeLayout(isChanged: Boolean = false) {
    var show = isChanged
    if (show) {
      show = currentBean.isChanged(savedBean) || currentState != savedState
    }
    binding.carLinkSaveRl.visibility = if (show) View.VISIBLE else View.GONE
    val s = if (show) DensityUtil.dp2px(this, 44f + 25f + 25f) else 0
    binding.reviseSv.setPadding(0, 0, 0, s)
  }

  override fun getTitleBarText(): String {
    return resources.getString(R.string.Text_3636_L)
  }

  override fun createViewBinding(): CarLinkSettingReverseHBrakeActivityBinding {
    return CarLinkSettingReverseHBrakeActivityBinding.inflate(layoutInflater)
  }

  override fun getViewModelClass(): Class<CarLinkSettingReverseHandleViewModel> {
    return CarLinkSettingReverseHandleViewModel::class.java
  }

  /**
   * A missing serial finishes at once with the default result. Otherwise the car is looked up and
   * the first info request starts; replies arrive through machineAlignEvent.
   */
  override fun initData(bundle: Bundle?) {
    super.initData(bundle)
    mSn = intent.getStringExtra("sn") ?: ""
    if (TextUtils.isEmpty(mSn)) {
      saveAndFinish()
      return
    }
    mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
    viewModel.getMachineInfoByHttp(mSn, true)
    isSupported = SoundSettings.isBusProtocolSupported(mCarManageBean)
  }

  override fun initViews() {
    beforeInitViews()
    super.initViews()
    afterInitViews()
    applyPageTheme()
    initConfirmDialog()
  }

  override fun initListener() {
    super.initListener()
    binding.tvClose.setOnClickListener(this)
    binding.tvSlide.setOnClickListener(this)
    binding.tvBrake.setOnClickListener(this)
    binding.carLinkSaveTv.setOnClickListener(this)
    // Two titles label positions 0 and 3, the two ends of the four-position energy bar.
    val energyTitles: MutableList<String> = mutableListOf(getString(R.string.Text_3640_L), getString(R.string.Text_1891_L))
    val energyTitleIndexes: MutableList<Int> = mutableListOf(0, 3)
    binding.rsblSlide.configure(energyTitles, energyTitleIndexes, 3, 3, ThemeManager.getInstance().isDark,
      object : RectSeekBarLayout.SeekListener {
        override fun onSeekBarChange(seekBar: SeekBar?, progress: Int, isUser: Boolean, options: RectSeekBarLayout.SeekPhase) {
          NiuLog.i(TAG, "rsblSlide: $progress barState=$options")
          // Dragging only records the position; the level is stored and sent on release.
          if (options == RectSeekBarLayout.SeekPhase.SEEKING) {
            energyRecoveryIndex = progress
          } else if (options == RectSeekBarLayout.SeekPhase.END) {
            currentBean.energyRecoveryLevel = energyRecoveryLevels[energyRecoveryIndex]
            submitChange()
          }
        }
      }
    )

    val brakeTitles: MutableList<String> = mutableListOf(getString(R.string.Text_3640_L), getString(R.string.Text_1499_C), getString(R.string.Text_1891_L))
    binding.rsblBrake.setup(brakeTitles, isDarkTheme = ThemeManager.getInstance().isDark, listener = object : RectSeekBarLayout.SeekListener {
      override fun onSeekBarChange(seekBar: SeekBar?, progress: Int, isUser: Boolean, options: RectSeekBarLayout.SeekPhase) {
        NiuLog.i(TAG, "rsblBrake: $progress barState=$options")
        if (options == RectSeekBarLayout.SeekPhase.SEEKING) {
          brakeLevelIndex = progress
        } else if (options == RectSeekBarLayout.SeekPhase.END) {
          currentBean.reverseThrottleGripBrakeLevel = brakeLevels[brakeLevelIndex]
          submitChange()
        }
      }

    })
    // Info replies go to handleMachineInfo and save results go to handleSetResult.
    viewModel.machineAlignEvent.observe(this) { machineAlign ->
      handleMachineInfo(machineAlign)
    }
    viewModel.machineSetEvent.observe(this) { isSuccess ->
      handleSetResult(isSuccess)
    }
  }

  override fun removeListener() {
    super.removeListener()
    binding.tvClose.setOnClickListener(null)
    binding.tvSlide.setOnClickListener(null)
    binding.tvBrake.setOnClickListener(null)
    binding.carLinkSaveTv.setOnClickListener(null)
  }


  override fun onClick(v: View?) {
    when (v?.id) {
      // Explicit save over HTTP without exiting; the bar hides right after the request starts.
      R.id.carLinkSaveTv -> {
        exitPending = false
        syncMachineSettings(true)
        changeLayout(false)
      }
      R.id.tvClose -> {
        currentState = STATE_CLOSE
        updateStateView()
        currentBean.reverseThrottleGripBrakeSwitch = "0"
        currentBean.energyRecoverySwitch = "0"
        submitChange()
      }
      R.id.tvSlide -> {
        currentState = STATE_SLIDE
        updateStateView()
        // Switching to recovery with no stored level, or a level of "0", picks "5".
        if (TextUtils.isEmpty(currentBean.energyRecoveryLevel) || currentBean.energyRecoveryLevel == "0") {
          currentBean.energyRecoveryLevel = energyRecoveryLevels[1]
        }
        currentBean.reverseThrottleGripBrakeSwitch = "0"
        currentBean.energyRecoverySwitch = "1"
        submitChange()
      }
      R.id.tvBrake -> {
        currentState = STATE_BRAKE
        updateStateView()
        // Switching to brake with no stored level, or a level of "0", picks "7".
        if (TextUtils.isEmpty(currentBean.reverseThrottleGripBrakeLevel) || currentBean.reverseThrottleGripBrakeLevel == "0") {
          currentBean.reverseThrottleGripBrakeLevel = brakeLevels[1]
        }
        currentBean.reverseThrottleGripBrakeSwitch = "1"
        currentBean.energyRecoverySwitch = "0"
        submitChange()
      }
    }
  }

  /**
   * Marks an exit as pending. A hidden save bar means nothing is unsaved, so the page leaves
   * directly; otherwise the dialog asks. The back press is always consumed.
   */
  override fun handleBackPressed(): Boolean {
    exitPending = true
    if (binding.carLinkSaveRl.visibility == View.GONE) {
      saveAndFinish()
    } else {
      confirmDialog?.show()
    }
    return true
  }

  override fun handleMessage(msg: Message) {
    super.handleMessage(msg)
    when (msg.what) {
      // The save could not start without a network, so edits are reverted.
      MSG_MACHINE_ERROR -> {
        NiuLog.trace(TAG, getString(R.string.A2_1_Title_09_20))
        ToastUtils.show(R.string.PN_110)
        revertChanges()
      }
      MSG_QUERY_MACHINE -> {
        requestMachineInfo()
      }
      // No matching reply arrived in time after an HTTP save, so the edits are reverted and
      // polling stops.
      MSG_SET_TIMEOUT -> {
        //设置超时
        dismissLoading()
        ToastUtils.show(R.string.PN_110)
        revertChanges()
        NiuLog.i(TAG, "OPT_TIMEOUT")
        if (handler.hasMessages(MSG_QUERY_MACHINE)) {
          handler.removeMessages(MSG_QUERY_MACHINE)
        }
      }
      MSG_RETRY_QUERY -> {
        dismissLoading()
        requestMachineInfo()
      }
    }
  }

  /**
   * Device readouts replace the levels and flags, and the views are redrawn to show them.
   */
  private val machineInfoCallback: ValueCallback2<Pair<Long, MachineAlignBean>> =
    object : ValueCallback2<Pair<Long, MachineAlignBean>> {
      override fun accept(t: Pair<Long, MachineAlignBean>) {
        applyMachineInfo(t)
        refreshViews()
      }
    }

  override fun onTitleBackClick(view: View?) {
    onBackPressedDispatcher.onBackPressed()
  }

  /**
   * Polls the device when sensing is enabled for this serial, and the server otherwise.
   */
  private fun requestMachineInfo() {
    if (SoundSettings.isSensingEnabledFor(mSn)) {
      viewModel.readEbsInfo(machineInfoCallback)
    } else {
      viewModel.getMachineInfoByHttp(mSn)
    }
  }

  /**
   * Result of writeEbsInfo. On success the values are mirrored to the server and become confirmed;
   * on failure they are reverted.
   */
  private val switchCallback: ValueCallback2<Boolean> = object : ValueCallback2<Boolean> {
    override fun accept(isSuccess: Boolean) {
      if (isSuccess) {
        syncMachineSettings(false)
        savedFlags = settingFlags
        savedBean = MachineAlignBean.copy(currentBean)
      } else {
        revertChanges()
      }
    }
  }

  companion object {
    private const val TAG = "CarLinkSettingReverseHBrakeActivity"
    /**
     * The caller receives the result that saveAndFinish sets.
     */
    fun start(activity: Activity, sn: String, requestCode: Int) {
      val intent = IntentUtils.newIntent(activity, CarLinkSettingReverseHBrakeActivity::class.java)
      intent.putExtra("sn", sn)
      activity.startActivityForResult(intent, requestCode)
    }

    private const val MSG_MACHINE_ERROR = 1001
    private const val MSG_QUERY_MACHINE = 1002
    private const val MSG_RETRY_QUERY = 1003;
    private const val MSG_SET_TIMEOUT = 1004;
    private const val STATE_CLOSE = "STATE_CLOSE"
    private const val STATE_SLIDE = "STATE_SLIDE"
    private const val STATE_BRAKE = "STATE_BRAKE"
    private const val ON_VALUE = "1"
    private const val OFF_VALUE = "0"
  }
}
