/*
 * Runs a guided beginner course for a skate device identified by a serial number, and lets the
 * user leave only once the course finishes or the device reports it was finished before. launch
 * packs the serial number and a step flag into a nested bundle that readArguments unpacks.
 * loadInitialData then reads a device status field over BLE and asks the view model for course
 * data, which observeViewModel pushes into the course view. The course view reports skip changes
 * and completion through CourseViewListener, which swaps in the success panel. Every exit runs
 * through exitCourse, and BLE connection changes show or dismiss the dialog held in
 * disconnectDialog.
 */
package com.vallaren.cloud.modules.skate.binding

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.vallaren.blesdk.ble.BleConnectState
import com.vallaren.blesdk.ble.BleConnectStateListener
import com.vallaren.blesdk.ble.request.BleRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.AppActivityTracker
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.databinding.NoviceCourseActivityBinding
import com.vallaren.cloud.modules.carble.CarBleServiceManager
import com.vallaren.cloud.modules.skate.ble.SkateBleCommands
import com.vallaren.cloud.modules.skate.ble.SkateFieldKeys
import com.vallaren.cloud.modules.skate.binding.helper.DialogHelper
import com.vallaren.cloud.modules.skate.binding.helper.ThemeColors
import com.vallaren.cloud.modules.skate.binding.model.NoviceCourseViewModel
import com.vallaren.cloud.modules.skate.binding.widget.NoviceCourseView
import com.vallaren.cloud.modules.skate.dialog.CourseTipDialog
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.BitUtils

class NoviceCourseActivity : BaseMVVMActivity<NoviceCourseActivityBinding, NoviceCourseViewModel>(), BleConnectStateListener {
    private var showStep = false
    private var courseSuccess = false
    /**
     * Set only when the device status read reports the course as completed before. It keeps the
     * skip button visible and is saved on exit.
     */
    private var enableQuitNovice = false
    private var disconnectDialog: Dialog? = null
    /**
     * Stays empty until readArguments runs, and an absent "sn" extra leaves it empty.
     */
    private var sn = ""

    companion object {
        fun launch(showStep: Boolean, sn: String, context: Context) {
            val bundle = Bundle()
            // readArguments reads these two keys from the bundle stored under "bundle", so the key
            // names must match on both sides.
            bundle.putBoolean("flag", showStep)
            bundle.putString("sn", sn)
            val intent = Intent(context, NoviceCourseActivity::class.java)
            intent.putExtra("bundle", bundle)
            context.startActivity(intent)
        }
    }

    /**
     * 成功回调监听器
     */
    private class CourseViewListener(private val activity: NoviceCourseActivity) : NoviceCourseView.CourseEventListener {
        override fun onSkipToggled(enable: Boolean) {
            activity.updateSkipButton(enable)
        }

        /**
         * Success is marked first because onBackPressed and the delayed tip in exitCourse both
         * check courseSuccess.
         */
        override fun onComplete() {
            activity.courseSuccess = true
            activity.viewModel.submitCourseComplete(activity.sn)

            activity.binding.noviceCourseTitleView.setSkipVisible(false)
            ViewUtils.setVisibility(activity.binding.noviceCourseView, View.GONE)
            ViewUtils.setVisibility(activity.binding.noviceCourseSuccess.root, View.VISIBLE)

            // Replaces the title view's finish handler so that leaving from the success screen
            // also goes through exitCourse.
            activity.binding.noviceCourseTitleView.setOnFinishClickListener { activity.exitCourse() }
        }
    }

    internal fun exitCourse() {
        // Detaching first stops onConnectStateChanged from opening a disconnect dialog on an
        // activity that is finishing.
        CarBleServiceManager.getInstance().removeConnectStateListener(this)
        finish()
        SkateBleCommands.saveNoviceQuitFlag(enableQuitNovice)
        if (courseSuccess && enableQuitNovice) {
            val courseManager: CarBleServiceManager = CarBleServiceManager.getInstance()
            if (courseManager.isConnected()) {
                // The tip appears 500 ms later through DialogRunnable, on whichever activity is
                // then on top, because this one is already finishing. Example: with courseSuccess
                // true and enableQuitNovice false, the flag is saved as false and no tip is shown.
                binding.noviceCourseTitleView.postDelayed(DialogRunnable, 500L)
            }
        }
    }

    /**
     * A singleton object that holds no reference to this activity. It shows nothing when there is
     * no top activity or when that activity is finishing.
     */
    private object DialogRunnable : Runnable {
        override fun run() {
            val activity = AppActivityTracker.getTopActivity()
            if (activity != null && !activity.isFinishing()) {
                CourseTipDialog(activity).show()
            }
        }
    }

    /**
     * The course view may ask to hide skip, but once enableQuitNovice is true the button stays
     * visible whatever it asks.
     */
    internal fun updateSkipButton(showSkip: Boolean) {
        val visible = enableQuitNovice || showSkip //已完成过可直接退出
        binding.noviceCourseTitleView.setSkipVisible(visible) {
            exitCourse()
        }
    }

    override fun unregisterListener() {
        super.unregisterListener()
        CarBleServiceManager.getInstance().removeConnectStateListener(this)
    }

    override fun getViewModelClass(): Class<NoviceCourseViewModel> {
        return NoviceCourseViewModel::class.java
    }

    override fun setupTheme() {
        binding.noviceCourseTitleView.updateTheme()
        binding.noviceCourseView.updateTheme()
        binding.root.setBackgroundColor(ThemeColors.getBackgroundColor(this))
        binding.noviceCourseSuccess.noviceCourseSuccessBtn.setTextColor(ThemeColors.getTextColor(this))
        binding.noviceCourseSuccess.noviceCourseSuccessTitle.setTextColor(ThemeColors.getTextColor(this))
    }

    override fun loadInitialData(savedInstanceState: Bundle?) {
        val courseManager: CarBleServiceManager = CarBleServiceManager.getInstance()
        // Without a connection only the disconnect dialog is shown. Neither the status read nor
        // the course request runs, so the screen gets no course data.
        if (!courseManager.isConnected()) {
            disconnectDialog = DialogHelper.showDisconnectDialog(this)
            return
        }

        //检测新手教程是否完成过
        SkateBleCommands.read("read.foc_k_function_status1", SkateFieldKeys.getField("foc_k_function_status1"), object : BleRequest.ResponseCallback {
            override fun onSuccess(responseData: String) {
                val obj = JsonUtils.parseObject(responseData)
                // Quitting is enabled only when the parsed value has the 0x4000 bit set. A failed
                // parse or a read error leaves the course mandatory.
                if (obj != null && BitUtils.hasFlag(obj.getIntValue("foc_k_function_status1"), 0x4000)) {
                    enableQuitNovice = true
                    updateSkipButton(true)
                }
            }

            override fun onError(e: NiuBleException) {
            }
        })

        viewModel.requestCourse(this, sn)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        binding.noviceCourseTitleView.setShowStep(showStep)
        // Each emitted course bean refills both the course view and the texts of the success
        // panel.
        viewModel.getCourseData().observe(this, Observer { courseBean ->
            binding.noviceCourseView.setCourseData(courseBean, courseBean.getVersion(), courseBean.getSkuName())
            binding.noviceCourseSuccess.noviceCourseSuccessTitle.setText(courseBean.getCompletedTitle())
            binding.noviceCourseSuccess.noviceCourseSuccessDesc.setText(courseBean.getCompletedDesc())
        })
    }

    override fun createViewBinding(): NoviceCourseActivityBinding {
        // The theme is applied before inflation so the inflated views take the configured mode.
        applyThemeMode(AppConfig.getInstance().themeMode)
        return NoviceCourseActivityBinding.inflate(getLayoutInflater())
    }

    override fun readArguments(bundle: Bundle) {
        sn = bundle.getString("sn", "")
        showStep = bundle.getBoolean("flag")
    }

    override fun setupListeners() {
        CarBleServiceManager.getInstance().addConnectStateListener(this)
        binding.noviceCourseView.setOnNoviceCourseSuccess(CourseViewListener(this))
        binding.noviceCourseSuccess.noviceCourseSuccessBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                exitCourse()
            }
        })
    }

    /**
     * Back is swallowed until the course completes, and after that it acts like the finish button.
     */
    override fun onBackPressed() {
        if (!courseSuccess) {
            //未完成引导，不退出
            return
        }
        exitCourse()
    }

    override fun onConnectStateChanged(mac: String, state: Short, oldState: Short, byUser: Boolean) {
        // Only state 6 counts as a drop, and only when the user did not start it and the previous
        // state was connected. If a dialog is already showing, it is kept and no second one is
        // stacked.
        if (6.toShort() == state) {
            if (!byUser && BleConnectState.isConnected(oldState)) {
                //不是主动，且刚开始断开
                if (disconnectDialog != null && disconnectDialog!!.isShowing()) {
                    return
                }
                disconnectDialog = DialogHelper.showDisconnectDialog(this)
            }
        } else if (BleConnectState.isConnected(state)) {
            // The dismiss listener is cleared first, so closing the dialog on reconnect does not
            // trigger its dismiss handler.
            if (disconnectDialog != null) {
                disconnectDialog!!.setOnDismissListener(null)
            }
            if (disconnectDialog != null) {
                disconnectDialog!!.dismiss()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The course view is paused and resumed together with the activity.
        binding.noviceCourseView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.noviceCourseView.resume()
    }

    override fun onConnectErrorStateCallback(mac: String, errorState: Short) {
    }
}
