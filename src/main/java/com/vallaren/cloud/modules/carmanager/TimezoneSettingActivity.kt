/*
 * Shows a vehicle's timezone city and an auto-set switch, with the vehicle identified by the "sn"
 * argument. loadTimezone reads the current state through CarManager.getTimezone. Toggling the
 * switch sends setAutoTimezone and puts the switch back if the request fails. Tapping the city row
 * opens TimezoneSelectActivity with request code 10, and onActivityResult takes the chosen city.
 * Whatever city ends up in selectedCity is handed back to the caller as the "data" extra in
 * onBackAction, while refreshAutoState keeps the switch, the row's enabled state and the arrow in
 * line with autoSetEnabled.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TimezoneSettingsActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.SetTimezoneBean
import com.vallaren.cloud.modules.carmanager.bean.TimezoneListBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.HttpCallback
import config.ThemeManager
import api.ApiResult
import toast.ToastUtils as ToastEvents
import kotlin.math.max

/**
 * 时区设置页面
 *
 */
class TimezoneSettingActivity : BaseActivityNew(), View.OnClickListener {
    private val binding: TimezoneSettingsActivityBinding by lazy { TimezoneSettingsActivityBinding.inflate(layoutInflater) }

    /**
     * Filled from the "sn" argument; when it is empty the page shows an error and finishes.
     */
    private var serialNumber: String = ""
    /**
     * City reported by the server at load time; a picked city equal to it is not treated as a
     * change.
     */
    private var originalCity: String = ""
    /**
     * Null means there is nothing to report back; it is set by a picker result or by a successful
     * auto-set response.
     */
    private var selectedCity: String? = null
    /**
     * Read once when the activity is constructed, so a theme change while the page is open is not
     * picked up.
     */
    private val lightMode: Boolean = ThemeManager.getInstance().isLight
    /**
     * Flipped as soon as the switch is tapped, before the server answers, and restored if the
     * request fails.
     */
    private var autoSetEnabled = true

    override fun parseIntentArgs(bundle: Bundle) {
        serialNumber = bundle.getString("sn") ?: ""
        // The elvis fallback means a missing key and a null value both end up here as an empty
        // string.
        if (TextUtils.isEmpty(serialNumber)) {
            ToastEvents.showError(R.string.N_247_L)
            finish()
        }
    }

    override fun loadTimezone() {
        if (isFinishing) return
        showLoadingDialog()
        CarManager.getTimezone(serialNumber, object : HttpCallback<SetTimezoneBean>() {
            override fun onResult(result: ApiResult<SetTimezoneBean>) {
                // The response can arrive after the page has started closing; returning early
                // keeps it from touching the views.
                if (isFinishing) return

                if (result.data != null) {
                    autoSetEnabled = result.data!!.isOpened
                    refreshAutoState(autoSetEnabled)

                    originalCity = result.data!!.timezoneCity
                    // An empty city is shown as a placeholder, which onClick maps back to an empty
                    // string before opening the picker.
                    binding.timeZoneCity.text = CommonUtils.emptyToDash(result.data!!.timezoneCity)
                } else {
                    // A response with no data counts as a failure and shows the same message as a
                    // missing serial number.
                    ToastEvents.showError(R.string.N_247_L)
                }
                dismissLoading()
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                ToastEvents.showErrorText(msg)
                dismissLoading()
            }
        })
    }

    override fun bindListeners() {
        binding.timeZoneSettingsMenu.setOnClickListener(this)
        binding.autoSetTimeZone.setOnClickListener(this)
    }

    override fun unbindListeners() {
        binding.timeZoneSettingsMenu.setOnClickListener(null)
        binding.autoSetTimeZone.setOnClickListener(null)
    }

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.E_207_C_20)
    }

    override fun saveInstanceArgs(bundle: Bundle) {
        bundle.putString("sn", serialNumber)
    }

    override fun onLeftClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * A result is set only when a new city was picked or returned by auto-set; otherwise the
     * caller receives no result data.
     */
    override fun onBackAction(): Boolean {
        if (selectedCity != null) {
            val intent = Intent()
            intent.putExtra("data", selectedCity)
            setResult(RESULT_OK, intent)
        }
        return super.onBackAction()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10 matches the one passed to startActivityForResult in onClick.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            val timezone =
                data.getSerializableExtra("data") as TimezoneListBean.TimezoneBean? ?: return
            val city = timezone.cityName
            // Empty names and re-picking the loaded city are ignored, so selectedCity stays null
            // and nothing is returned on back.
            if (!TextUtils.isEmpty(city) && city != originalCity) {
                binding.timeZoneCity.text = city
                selectedCity = city
            }
        }
    }

    override fun onClick(view: View?) {
        // isTablet() is the app's fast-click check (FastClickUtil.isFastClick): a repeated tap is
        // ignored.
        if (CommonUtils.isTablet()) return
        val id = view!!.id
        if (id == R.id.autoSetTimeZone) {
            autoSetEnabled = !autoSetEnabled
            refreshAutoState(autoSetEnabled)
            updateAutoTimezone(autoSetEnabled)
        } else if (id == R.id.timeZoneSettingsMenu) {
            var city = binding.timeZoneCity.text.toString()
            // The dash placeholder becomes an empty string, so the picker gets no preselected
            // city.
            if (city == "-") {
                city = ""
            }
            val intent = Intent(this, TimezoneSelectActivity::class.java)
            val bundle = Bundle()
            bundle.putString("sn", serialNumber)
            bundle.putString("data", city)
            intent.putExtra("bundle", bundle)
            startActivityForResult(intent, 10)
        }
    }

    private fun updateAutoTimezone(checked: Boolean) {
        showLoadingDialog(resources.getString(R.string.PN_108), false)

        val startTime = System.currentTimeMillis()
        CarManager.setAutoTimezone(
            serialNumber,
            checked,
            object : HttpCallback<SetTimezoneBean>() {
                override fun onResult(result: ApiResult<SetTimezoneBean>) {
                    if (isFinishing) return

                    // 保证加载框至少显示 1 秒
                    val delay = max(1000 - (System.currentTimeMillis() - startTime), 0L)
                    binding.timeZoneSettingsMenu.postDelayed({
                        if (isFinishing) return@postDelayed
                        dismissLoading()

                        if (result.data != null) {
                            // The server's city is kept as the selection even when it equals
                            // originalCity, so it is passed back on exit.
                            selectedCity = result.data!!.timezoneCity
                            binding.timeZoneCity.text = CommonUtils.emptyToDash(result.data!!.timezoneCity)

                            refreshAutoState(checked)
                            if (checked) {
                                // The title bar's right action is disabled only when auto-set is
                                // turned on and is not re-enabled anywhere on this page.
                                setTitleBarRightEnabled(false)
                            }

                            showResultToast(true)
                        } else {
                            // The switch is put back to its state before the tap.
                            autoSetEnabled = !checked
                            refreshAutoState(autoSetEnabled)

                            showResultToast(false)
                        }
                    }, delay)
                }

                override fun onError(msg: String, code: Int) {
                    if (isFinishing) return

                    // Unlike onResult, the switch is reverted at once, while the loading dialog
                    // stays up until the one-second minimum has passed.
                    autoSetEnabled = !checked
                    refreshAutoState(autoSetEnabled)

                    val delay = max(1000 - (System.currentTimeMillis() - startTime), 0L)
                    binding.timeZoneSettingsMenu.postDelayed({
                        if (isFinishing) return@postDelayed
                        dismissLoading()

                        showResultToast(false)
                    }, delay)
                }
            })
    }

    private fun refreshAutoState(checked: Boolean) {
        binding.autoSetTimeZone.setCheckedImmediately(checked)

        // While auto-set is on, the manual row cannot be tapped, and INVISIBLE hides the arrow but
        // keeps its layout space.
        if (checked) {
            binding.timeZoneSettingsMenu.setEnabled(false)
            CommonUtils.setVisibilityIfChanged(binding.timeZoneArrow, View.INVISIBLE)
        } else {
            binding.timeZoneSettingsMenu.setEnabled(true)
            CommonUtils.setVisibilityIfChanged(binding.timeZoneArrow, View.VISIBLE)
        }
    }

    private fun showResultToast(success: Boolean) {
        if (success) {
            ToastEvents.showSuccess(R.string.PN_109)
        } else {
            ToastEvents.showFailure(R.string.PN_110)
        }
    }

    override fun onInitViews() {
        super.onInitViews()

        // The page starts in the auto state, so the manual row stays locked until the loaded data
        // says otherwise.
        refreshAutoState(true)
        applyDarkTheme()
    }

    private fun applyDarkTheme() {
        // 亮色主题时不处理，否则切换为暗色配色
        if (lightMode) {
            return
        }

        binding.contentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        val formBgColor = CommonUtils.getColor(this, R.color.color_292929)
        binding.autoSetTimeZoneLayout.setBackgroundColor(formBgColor)
        binding.timeZoneSettingsMenu.setBackgroundColor(formBgColor)
        binding.timeZoneArrow.setImageResource(R.drawable.ic_arrow_right_dark)

        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
        binding.autoSetTimeZoneLabel.setTextColor(textColor)
        binding.timeZoneSettingsLabel.setTextColor(textColor)
        binding.divider.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
    }
}
