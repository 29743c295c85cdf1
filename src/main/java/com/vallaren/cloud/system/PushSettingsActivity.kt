/*
 * Shows the push notification settings as switches and keeps them in step with the view model.
 * loadData asks the view model to load the settings, and the observer set up in initViews writes
 * every switch's checked state from each emission of settingsLiveData. Touches never flip a switch
 * directly: the shared touch listener sends a type code and the opposite of the current checked
 * state to changePushStatus, and the switch changes only when new data is observed. Turning the
 * main switch off goes through a confirmation dialog first.
 */
package com.vallaren.cloud.system

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.databinding.PushSettingActivityBinding
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.dialog.CommonDialog
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.system.model.PushSettingViewModel

/**
 * 推送设置界面
 */
class PushSettingsActivity :
    BaseMVVMActivity<PushSettingActivityBinding, PushSettingViewModel>() {

    // Each switch sends its push type code and the toggled state; the touch is always consumed
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Only the final up event of a touch requests a change; the other events are consumed.
            if (event.actionMasked != MotionEvent.ACTION_UP) {
                return true
            }
            // When ViewUtils.isFastClick reports a rapid repeat, the up event is consumed without
            // sending any request.
            if (ViewUtils.isFastClick()) {
                return true
            }
            // Each branch sends the negation of the current checked state. For example, if the
            // fault switch is checked (true), the request is changePushStatus(1, false). The
            // switch itself keeps its look until the observer applies new data.
            when (v.id) {
                R.id.push_switch_main -> {
                    // Turning the main switch off asks for confirmation first
                    if (binding.pushSwitchMain.isChecked) {
                        showMainSwitchDialog()
                    } else {
                        // The main switch is currently off, so this sends code 8 with true, and no
                        // dialog is shown.
                        viewModel.changePushStatus(
                            8,
                            !binding.pushSwitchMain.isChecked
                        )
                    }
                }

                R.id.push_switch_fault -> {
                    viewModel.changePushStatus(
                        1,
                        !binding.pushSwitchFault.isChecked
                    )
                }

                R.id.push_switch_service -> {
                    viewModel.changePushStatus(
                        3,
                        !binding.pushSwitchService.isChecked
                    )
                }

                R.id.push_switch_notic -> {
                    viewModel.changePushStatus(
                        4,
                        !binding.pushSwitchNotic.isChecked
                    )
                }

                R.id.push_switch_progress -> {
                    viewModel.changePushStatus(
                        5,
                        !binding.pushSwitchProgress.isChecked
                    )
                }

                R.id.push_switch_activity -> {
                    viewModel.changePushStatus(
                        7,
                        !binding.pushSwitchActivity.isChecked
                    )
                }

                R.id.push_switch_feedback -> {
                    viewModel.changePushStatus(
                        6,
                        !binding.pushSwitchFeedback.isChecked
                    )
                }
            }
            // Returning true for every event stops the switch from handling the touch itself. Its
            // shown state therefore comes only from settingsLiveData.
            return true
        }
    }

    private fun showMainSwitchDialog() {
        // The dialog is built on the first call and reused afterwards. Its listener reads the
        // switch state at click time, not at build time.
        if (dialog == null) {
            dialog = CommonDialog(this).apply {
                setTitle(R.string.B18_Text_01_32)
                setMessage(R.string.E5_7_Text_01_64)
                setLeftButtonText(R.string.BT_01)
                setRightButtonText(R.string.BT_02)
                setButtonListener(object : BaseDialog.OnButtonClickListener {
                    override fun onLeftClick(leftBtn: View?) {
                        // The main switch is checked while this dialog is open, so this sends code
                        // 8 with false. The left button confirms the change, while the right
                        // button only closes the dialog.
                        viewModel.changePushStatus(
                            8,
                            !binding.pushSwitchMain.isChecked
                        )
                        dismiss()
                    }

                    override fun onRightClick(rightBtn: View?) {
                        dismiss()
                    }
                })
            }
        }
        dialog?.show()
    }

    override fun getPageTitle(): String {
        return getString(R.string.E5_1_Title_01_24)
    }

    /**
     * Stays null until the first attempt to turn the main switch off, when showMainSwitchDialog
     * creates it.
     */
    private var dialog: CommonDialog? = null

    override fun getViewModelClass(): Class<PushSettingViewModel> {
        return PushSettingViewModel::class.java
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val appBg: Int
        val subColor: Int
        // Views are recolored only if dark mode is on when the views are set up; otherwise they
        // keep the colors they already have.
        if (AppConfig.getInstance().isDarkMode()) {
            binding.rootContentView.setBackgroundColor(ViewUtils.getColor(this, R.color.app_bg_dark))
            subColor = ViewUtils.getColor(this, R.color.i_white_alpha80)
            appBg = ViewUtils.getColor(this, R.color.line_dark)

            binding.pushMainBg.setBackgroundResource(R.drawable.push_setting_item_bg_dark)
            binding.pushMainRecvMsgTv.setTextColor(Color.WHITE)

            binding.pushCarText.setTextColor(subColor)
            binding.pushCarBg.setBackgroundResource(R.drawable.push_setting_item_bg_dark)
            binding.pushFaultText.setTextColor(Color.WHITE)
            binding.pushFaultLine.setBackgroundColor(appBg)
            binding.pushServiceText.setTextColor(Color.WHITE)

            binding.pushSystemBg.setBackgroundResource(R.drawable.push_setting_item_bg_dark)
            binding.pushSystemText.setTextColor(subColor)
            binding.pushNoticeText.setTextColor(Color.WHITE)
            binding.pushSystemLine1.setBackgroundColor(appBg)
            binding.pushProgressText.setTextColor(Color.WHITE)
            binding.pushSystemLine2.setBackgroundColor(appBg)
            binding.pushFeedbackText.setTextColor(Color.WHITE)

            binding.pushActivityBg.setBackgroundResource(R.drawable.push_setting_item_bg_dark)
            binding.pushActivityText.setTextColor(subColor)
            binding.pushEventInfo.setTextColor(Color.WHITE)
        }
        // Each emission overwrites all seven switches, so the view model's data alone decides what
        // the switches show.
        viewModel.settingsLiveData.observe(this) { bean ->
            binding.pushSwitchMain.setCheckedImmediately(bean.mainSwitch)
            binding.pushSwitchFault.setCheckedImmediately(bean.fault)
            binding.pushSwitchService.setCheckedImmediately(bean.concern)
            binding.pushSwitchNotic.setCheckedImmediately(bean.genericNotification)
            binding.pushSwitchProgress.setCheckedImmediately(bean.serviceProgress)
            binding.pushSwitchActivity.setCheckedImmediately(bean.activity)
            binding.pushSwitchFeedback.setCheckedImmediately(bean.feedback)

            // The six type switches follow the main switch. While it is off, they are disabled and
            // get the disabled thumb, but their own checked values are still shown.
            binding.pushSwitchFault.isEnabled = bean.mainSwitch
            binding.pushSwitchService.isEnabled = bean.mainSwitch
            binding.pushSwitchNotic.isEnabled = bean.mainSwitch
            binding.pushSwitchProgress.isEnabled = bean.mainSwitch
            binding.pushSwitchActivity.isEnabled = bean.mainSwitch
            binding.pushSwitchFeedback.isEnabled = bean.mainSwitch

            val drawableId =
                if (bean.mainSwitch) R.drawable.switch_btn_thumb else R.drawable.switch_btn_thumb_disable
            binding.pushSwitchFault.setThumbDrawableRes(drawableId)
            binding.pushSwitchService.setThumbDrawableRes(drawableId)
            binding.pushSwitchNotic.setThumbDrawableRes(drawableId)
            binding.pushSwitchProgress.setThumbDrawableRes(drawableId)
            binding.pushSwitchActivity.setThumbDrawableRes(drawableId)
            binding.pushSwitchFeedback.setThumbDrawableRes(drawableId)
        }
    }

    override fun createViewBinding(): PushSettingActivityBinding {
        // beforeSetContentView runs before the layout is inflated, so whatever it prepares is
        // already in place during inflation.
        beforeSetContentView()
        return PushSettingActivityBinding.inflate(getLayoutInflater())
    }

    override fun loadData() {
        viewModel.loadSettings()
    }

    /**
     * All seven switches share one listener, which tells them apart by view id. A switch left out
     * here would toggle on its own and send no request.
     */
    override fun bindListeners() {
        binding.pushSwitchFault.setOnTouchListener(touchListener)
        binding.pushSwitchService.setOnTouchListener(touchListener)
        binding.pushSwitchNotic.setOnTouchListener(touchListener)
        binding.pushSwitchProgress.setOnTouchListener(touchListener)
        binding.pushSwitchActivity.setOnTouchListener(touchListener)
        binding.pushSwitchFeedback.setOnTouchListener(touchListener)
        binding.pushSwitchMain.setOnTouchListener(touchListener)
    }
}
