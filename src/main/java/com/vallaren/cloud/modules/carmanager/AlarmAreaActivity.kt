/*
 * Shows and edits the alert-area settings of the item identified by the `date` extra. On first
 * load it fetches the settings from CarManager and fills in the alarm switch, the alert level
 * selector and the phone reminder switch. After that, each switch or level change is sent to the
 * server at once through saveCarSetting as a key and string value pair, with no batching and no
 * rollback. onResume checks whether the app may post notifications and shows a prompt to open
 * system settings when it may not. On back, the alarm switch state goes back to the caller as the
 * boolean extra "flag".
 */
package com.vallaren.cloud.modules.carmanager

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.core.app.NotificationManagerCompat
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.databinding.AlarmAreaActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.CarSettingsInoBean
import com.vallaren.cloud.modules.user.UpdateAccountActivity
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class AlarmAreaActivity : BaseActivityNew(), View.OnClickListener {

    private val TAG = "AlarmAreaActivity"

    /**
     * Identifier read from the intent and passed unchanged to every CarManager call here; it is an
     * empty string when the extra is missing.
     */
    private var date = ""


    private val binding by lazy {
        AlarmAreaActivityBinding.inflate(layoutInflater)
    }

    override fun getTitleText(): String {

        return getString(R.string.B_9_C_32)
    }


    override fun createContentView(): View? {
        return binding.root
    }

    override fun readIntentData(savedInstanceState: Bundle?) {

        date = intent.getStringExtra("date") ?: ""

    }

    override fun initView() {
        // When the config hides phone features, the phone reminder row, its texts and its bottom
        // divider are removed from the layout before any data arrives.
        if (AppConfig.hidePhoneFeatures) {
            binding.rlPhoneNotification.visibility = View.GONE
            binding.textAlarmPhoneInfo.visibility = View.GONE
            binding.textAlarmPhoneTip.visibility = View.GONE
            binding.textAlarmNophoneModify.visibility = View.GONE
            binding.viewPhonoeBottomLine.visibility = View.GONE
        }
        // Each toggle goes to a handler that saves the new state to the server right away.
        binding.switchAlarmNotification.setOnCheckedChangeListener { buttonView, isChecked -> onAlarmSwitchChanged(buttonView, isChecked) }
        binding.switchPhoneNotification.setOnCheckedChangeListener { buttonView, isChecked ->  onPhoneSwitchChanged(buttonView, isChecked)}

    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        loadCarSettings()
    }


    override fun initListener() {
        binding.btnAlarmOpenNotification.setOnClickListener(this)
        binding.textAlarmNophoneModify.setOnClickListener(this)
        binding.switchMode.setOnModeChangedListener { mode -> onAlertLevelChanged(mode) }

    }

    /**
     * Server alert level codes kept as strings; they map to selector modes 3, 2 and 1, and the
     * same numbers are sent back when the user picks a mode.
     */
    private val levelHigh = "3"
    private val levelMiddle = "2"
    private val levelLow = "1"
    private fun loadCarSettings() {
        // Both callbacks dismiss this dialog, unless the activity is already finishing, in which
        // case they return before touching any view.
        showLoadingDialog()
        CarManager.getCarSettings(date, object : ResponseCallback<CarSettingsInoBean>() {
            override fun onSuccess(t: ApiResult<CarSettingsInoBean>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val bean = t.getData()
                bean?.let {
                    if (bean.isAlertAreaSwitch) {
                        binding.switchAlarmNotification.setCheckedImmediately(true)
                        binding.rlAlarmArea.visibility = View.VISIBLE
                        // For example, an alert level of "2" sets mode 2; any value other than
                        // "1", "2" or "3" leaves the selector unchanged.
                        if (levelHigh.equals(bean.getAlertAreaLevel())) {
                            binding.switchMode.mode = 3
                        } else if (levelMiddle.equals(bean.getAlertAreaLevel())) {
                            binding.switchMode.mode = 2
                        } else if (levelLow.equals(bean.getAlertAreaLevel())) {
                            binding.switchMode.mode = 1
                        }


                        //电话提醒
                        if (bean.isCallReminder) {
                            binding.switchPhoneNotification.setEnabled(true)
                            binding.switchPhoneNotification.setCheckedImmediately(true)
                        } else {
                            binding.switchPhoneNotification.setEnabled(true)
                            binding.switchPhoneNotification.setCheckedImmediately(false)
                        }
                        // This check runs after the reminder state is applied, so it decides the
                        // switch's final enabled state. Without call-reminder support, the switch
                        // keeps its checked value but is disabled, and the tip with the link to
                        // edit the account is shown.
                        if (bean.isSupportCallReminder) {
                            binding.textAlarmPhoneTip.visibility = View.GONE
                            binding.textAlarmNophoneModify.visibility = View.GONE
                            binding.switchPhoneNotification.setEnabled(true)
                        } else {
                            binding.textAlarmPhoneTip.visibility = View.VISIBLE
                            binding.textAlarmNophoneModify.visibility = View.VISIBLE
                            binding.switchPhoneNotification.setEnabled(false)
                        }
                    } else {
                        // With the alert area off, only the level area is hidden and the switch
                        // unchecked; the phone reminder controls are left as they are, and a null
                        // payload changes nothing at all.
                        binding.rlAlarmArea.visibility = View.GONE
                        binding.switchAlarmNotification.setCheckedImmediately(false)
                    }

                }
            }

            override fun onError(errorMsg: String, errorType: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                // Load failures are only logged; the user sees no message and the controls keep
                // their layout defaults.
                Logger.error(TAG, "getCarSetting fail $errorMsg")
            }
        })
    }


    override fun onBackPressed() {
        val intent = Intent()
        // Returns RESULT_OK with the current alarm switch state on every back press, whether or
        // not any save succeeded.
        intent.putExtra("flag", binding.switchAlarmNotification.isChecked)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.text_alarm_nophone_modify -> {
                val intent = Intent(applicationContext, UpdateAccountActivity::class.java)
                intent.putExtra("from", "person_phone_register")
                startActivity(intent)
            }

            R.id.btn_alarm_open_notification -> {
                val intent = Intent()
                intent.action = Settings.ACTION_SETTINGS
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // If starting the settings screen fails, it is tried once more with the same
                // intent, and any exception from that second attempt is swallowed, so the click
                // ends without a crash.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    intent.action = Settings.ACTION_SETTINGS
                    try {
                        startActivity(intent)
                    } catch (e2: java.lang.Exception) {
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so after the user returns from system settings the prompt
        // disappears once notifications are allowed; if the check throws, the prompt is hidden.
        try {
            val notification = NotificationManagerCompat.from(applicationContext)
            if (!notification.areNotificationsEnabled()) {
                binding.rlAlarmAreaOpen.setVisibility(View.VISIBLE)
                binding.rlAlarmAreaOpen.isClickable = true
            } else {
                binding.rlAlarmAreaOpen.setVisibility(View.GONE)
            }
        } catch (e: java.lang.Exception) {
            binding.rlAlarmAreaOpen.setVisibility(View.GONE)
        }
    }

    /**
     *  告警模式变化
     */
    private fun onAlertLevelChanged(level: Int) {
        // Values outside 1 to 3 leave the label unchanged but are still saved in their string
        // form.
        when (level) {
            3 -> {
                updateModeText(3)
            }
            2 -> {
                updateModeText(2)
            }
            1 -> {
                updateModeText(1)
            }
        }
        // For example, mode 3 is saved as alertAreaLevel "3".
        setAlertAreaLevel(level.toString() + "")
    }

    /**
     * 更新告警模式布局的文字
     */
    private fun updateModeText(mode: Int) {
        when (mode) {
            1 -> {
                binding.textAlarmAreaMode.text = getString(R.string.B_86_L)
            }
            2 -> {
                binding.textAlarmAreaMode.text = getString(R.string.B_12_L)
            }
            3 -> {
                binding.textAlarmAreaMode.text = getString(R.string.B_85_L)
            }
        }
    }

    /**
     * 告警通知设置改变
     */
    private fun onAlarmSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        Logger.debug(TAG, "alarm: $isChecked")
        // The level area is shown or hidden as soon as the switch moves, before the server
        // answers; the new state is then saved as "true" or "false".
        if (!isChecked) {
            binding.rlAlarmArea.visibility = View.GONE
        } else {
            binding.rlAlarmArea.visibility = View.VISIBLE
        }
        setAlertAreaSwitch(isChecked.toString() + "")
    }

    private fun onPhoneSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        Logger.debug(TAG, "phone: $isChecked")
        setCallReminder(isChecked.toString() + "")
    }


    private fun setCallReminder(value: String?) {
        saveCarSetting("callReminder", value)
    }


    private fun setAlertAreaSwitch(value: String?) {
        saveCarSetting("alertAreaSwitch", value)

    }

    private fun setAlertAreaLevel(value: String?) {
        saveCarSetting("alertAreaLevel", value)
    }

    private fun saveCarSetting(type: String?, value: String?) {
        // The save is fire-and-forget: no dialog is shown, the outcome is only logged, and a
        // failed save does not revert the control that triggered it.
        CarManager.setDeviceSetting(date, type, value, object : ResponseCallback<String?>() {
            override fun onSuccess(t: ApiResult<String?>) {
                Logger.debug(TAG, "setCarSetting success")
            }

            override fun onError(errorMsg: String, errorType: Int) {
                Logger.error(TAG, "setCarSetting fail $errorMsg")
            }

        })

    }


}
