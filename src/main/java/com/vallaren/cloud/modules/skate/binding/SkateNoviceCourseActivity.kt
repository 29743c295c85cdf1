/*
 * Shows a riding course for one vehicle and keeps it in step with the BLE connection. The start
 * helper packs flag, sn and product type into a bundle that readArguments unpacks. loadData then
 * either loads the course through the view model at once or, with no active connection, shows a
 * dialog and waits. onConnectStateChanged closes that loop: state 6 with a connected extra shows
 * the dialog, and state 8 dismisses it and loads or refreshes the course. Leaving goes through
 * exitCourse, from the complete button, the close button, the skip action, or back once the course
 * is complete.
 */
package com.vallaren.cloud.modules.skate.binding

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.NoviceCourseActivityBinding
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.skate.binding.model.NoviceCourseViewModel
import com.vallaren.cloud.modules.skate.binding.utils.SkateColors
import com.vallaren.cloud.modules.skate.binding.utils.SkateDialogs
import com.vallaren.cloud.modules.skate.binding.widget.NoviceCourseView
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import config.ThemeManager

class SkateNoviceCourseActivity :
    BaseMVVMActivity<NoviceCourseActivityBinding, NoviceCourseViewModel>(), ConnectStateListener {

    /**
     * Read from the "flag" extra and only passed to the title view as its uploading state.
     */
    private var flag = false
    /**
     * Set by the completion listener; until it is true, handleBackPressed swallows back presses
     * without leaving.
     */
    private var courseCompleted = false
    /**
     * Given to SkateBleHelper.requestStatus on exit and ORed with the resource's skip flag to
     * decide whether the right title button shows.
     */
    private var skipStart = false
    /**
     * Shown by loadData when not connected or by state 6; state 8 treats a non-null value as the
     * signal to load or refresh the course.
     */
    private var loadingDialog: Dialog? = null
    private var sn = ""
    private var productType = ""

    companion object {
        /**
         * 跳转到骑行课程界面
         *
         * @param sn            车辆SN
         * @param produceType   车辆型号
         * @param context       上下文
         */
        fun start(
            flag: Boolean,
            sn: String,
            produceType: String,
            context: Context
        ) {
            // The keys "flag", "sn" and "ProductType" must match the ones readArguments reads back
            // from the "bundle" extra.
            val b = Bundle()
            b.putBoolean("flag", flag)
            b.putString("sn", sn)
            b.putString("ProductType", produceType)

            val intent = Intent(context, SkateNoviceCourseActivity::class.java)
            intent.putExtra("bundle", b)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    override fun readArguments(bundle: Bundle) {
        // Missing extras fall back to an empty sn and product type.
        sn = bundle.getString("sn", "")
        productType = bundle.getString("ProductType", "")
        flag = bundle.getBoolean("flag")
    }

    override fun bindListeners() {
        // The listener is removed both in exitCourse and in unbindListeners, so every way out of
        // the screen unregisters it.
        BleManager2.getInstance().addConnectListener(this)

        binding.courseView.setOnNoviceCourseSuccess(object :NoviceCourseView.CourseCompleteListener{
            override fun onComplete() {
                // Marking completion first lets back presses exit; the course is then cleared by
                // sn, the skip button hidden, the course view swapped for the completion layout,
                // and the close button wired to exit.
                courseCompleted = true
                viewModel.clearCourse(sn)
                binding.titleView.setRightButton(false)
                CommonUtils.setVisibilityIfChanged(binding.courseView, View.GONE)
                CommonUtils.setVisibilityIfChanged(binding.completeLayout.root, View.VISIBLE)
                binding.titleView.setCloseButton {
                    exitCourse()
                }
            }
        })

        binding.completeLayout.btnComplete.setOnClickListener { exitCourse() }
    }

    private fun exitCourse() {
        // Unregistering before finish keeps connection callbacks from reaching a screen that is
        // closing; the status request is then sent with skipStart, and navigation continues
        // through afterFinish.
        BleManager2.getInstance().removeConnectListener(this)
        finish()
        SkateBleHelper.requestStatus(skipStart)
        AppNavigator.afterFinish(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        BleManager2.getInstance().removeConnectListener(this)
    }

    override fun getViewModelClass(): Class<NoviceCourseViewModel> = NoviceCourseViewModel::class.java

    /**
     * Always returns true, so back is consumed; before completion it does nothing at all.
     */
    override fun handleBackPressed(): Boolean {
        if (courseCompleted) { exitCourse() }
        return true
    }

    override fun onConnectErrorStateCallback(
        mac: String,
        state: Short,
        error: NiuBleException?,
        errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
    }

    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        prevState: Short,
        extra: ConnectStateListener.ConnectStateInfo
    ) {
        // 状态 6 时弹出提示框，状态 8 时关闭提示框并刷新课程
        when (state.toInt()) {
            // The dialog opens only when extra reports connected and no dialog is already showing,
            // so repeated state 6 events do not stack dialogs.
            6 -> {
                if (extra.connected) {
                    if (loadingDialog != null && loadingDialog!!.isShowing) { return }
                    loadingDialog = SkateDialogs.showOneButtonDialog(this)
                }
            }
            8 -> {
                // Clearing the dismiss listener first keeps any listener set on the dialog from
                // running for this dismissal.
                loadingDialog?.setOnDismissListener(null)
                loadingDialog?.dismiss()
                // loadingDialog is never reset to null, so once a dialog has been shown, every
                // later state 8 loads the course if it is not loaded yet, or refreshes it.
                if (loadingDialog != null) {
                    if (viewModel.courseLiveData.value == null) {
                        viewModel.loadCourse(this, sn)
                    } else {
                        binding.courseView.refresh()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded so the course view follows the activity lifecycle.
        binding.courseView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.courseView.resume()
    }

    override fun applyTheme() {
        binding.titleView.setDarkTheme()
        binding.courseView.applyTextColors()
        val context = applicationContext
        // The background, the complete button and the completed title all take their colors from
        // SkateColors for the application context.
        val backgroundColor = SkateColors.getColor222222(context)
        val textColor = SkateColors.getDarkTextColor(context)
        binding.root.setBackgroundColor(backgroundColor)
        binding.completeLayout.btnComplete.setTextColor(textColor)
        binding.completeLayout.tvCompletedTitle.setTextColor(textColor)
    }

    override fun loadData(arguments: Bundle?) {
        // Not connected: the dialog is shown and loading waits for state 8. Connected: the course
        // loads immediately.
        val isConnected = BleManager2.getInstance().isConnectionActive
        if (!isConnected) {
            loadingDialog = SkateDialogs.showOneButtonDialog(this)
        } else {
            viewModel.loadCourse(this, sn)
        }
    }

    override fun setupViews() {
        super.setupViews()
        binding.titleView.setDeviceType(productType)
        binding.titleView.setUploadingState(flag)

        // Each emission rebinds the course view with the resource's version and SKU name, fills
        // the completion texts, refreshes the view and resets the title button.
        viewModel.courseLiveData.observe(this) { resource ->
            binding.courseView.bind(resource!!, resource.version, resource.skuName)
            binding.completeLayout.tvCompletedTitle.text = resource.completedTitle
            binding.completeLayout.tvCompletedDesc.text = resource.completedDesc
            binding.courseView.refresh()
            setupTitleView(resource.isSkipStartResource)
        }
    }

    /**
     * 初始化标题栏右侧按钮，设置跳过或完成回调
     */
    private fun setupTitleView(skipFlag: Boolean) {
        // Example: skipStart false and isSkipStartResource true gives true, so the skip button
        // shows.
        val rightVisible = skipStart || skipFlag
        binding.titleView.setRightButton(rightVisible, object: Action {
            override fun run() {
                // The skip action marks the course finished, exits, and only then clears the
                // stored course for sn.
                binding.courseView.markFinished()
                exitCourse()
                viewModel.clearCourse(sn)
            }
        })
    }

    override fun createViewBinding(): NoviceCourseActivityBinding {
        val isDark = ThemeManager.getInstance().isDark
        // Dark mode follows ThemeManager and is set before the layout is inflated.
        setDarkMode(isDark)
        return NoviceCourseActivityBinding.inflate(layoutInflater)
    }

}
