/*
 * Shows the current and historical battery records for one vehicle, identified by sn. setupViews
 * takes sn from the intent extra, or else from VehicleStore, and finishes the activity if neither
 * has one; it then looks up the car and whether it is any kick scooter type. initData calls
 * loadBatteryInfo, whose callback passes the result to showBatteryInfo, which rebuilds two
 * containers of BatteryManagerWidget rows. A history row can be deleted through ConfirmDialog,
 * which calls deleteBattery; a successful delete removes the row and shows the empty state once
 * nothing is left. The title bar's right button opens BatteryRecognitionActivity with request code
 * 10, and a RESULT_OK result reloads the list.
 */
package com.vallaren.cloud.modules.battery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.BatteryDetailsManagerActivityBinding
import com.vallaren.cloud.dialog.BaseBottomDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.battery.bean.BatteryManagerInfoBean
import com.vallaren.cloud.modules.battery.view.BatteryManagerWidget
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import app.common.DeviceType
import app.shape.ShapeDrawableFactory
import toast.ToastUtils
import app.url.ApiEndpoints

class BatteryDetailManagerActivity : BaseActivityNew() {

    private lateinit var binding : BatteryDetailsManagerActivityBinding
    private var car: CarManageBean? = null
    /**
     * One lazily created dialog is shared by every history row; each delete tap replaces its
     * callback before showing it.
     */
    private val confirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }
    /**
     * Read once when the activity is constructed and passed to every widget; later theme changes
     * are not picked up here.
     */
    private val isDarkTheme: Boolean = ThemeManager.getInstance().isDark
    /**
     * Set in setupViews and passed only to current-battery widgets.
     */
    private var isSpecialProduct = false
    private var sn: String = ""

    /**
     * A bottom dialog with its title area and title line hidden, whose content is a single red
     * confirm button.
     */
    private class ConfirmDialog(context: Context) : BaseBottomDialog(context) {
        private var callback: Action? = null
        private lateinit var confirmButton: TextView

        init {
            autoUpdateTheme = false
            // The background follows the dialog's isSystemDarkMode, not the activity's
            // isDarkTheme.
            rootView.setBackgroundColor(ColorUtils.getColor(if (isSystemDarkMode) R.color.app_bg_dark else R.color.i_white))
            CommonUtils.setVisibilityIfChanged(titleLayout, View.GONE)
            CommonUtils.setVisibilityIfChanged(titleLine, View.GONE)
            confirmButton = createConfirmButton()
            setContent(confirmButton)
        }

        private fun createConfirmButton(): TextView {
            return TextView(context).apply {
                text = context.getString(R.string.BT_19)
                background = ShapeDrawableFactory.createSolidDrawable(
                    DensityUtils.dpToPxFloat(context, 10f),
                    ColorUtils.getColor(R.color.niu_red)
                )
                setTextAppearance(context, R.style.textTitle)
                gravity = Gravity.CENTER
                setTextColor(ColorUtils.getColor(R.color.i_white))
                // The button fills the width, is 60dp tall, and has 16dp side margins and a 38dp
                // bottom margin.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(context, 60f)
                ).apply {
                    setMargins(
                        DensityUtils.dpToPx(context, 16f),
                        0,
                        DensityUtils.dpToPx(context, 16f),
                        DensityUtils.dpToPx(context, 38f)
                    )
                }
            }
        }

        fun setCallback(callBack: Action) {
            this.callback = callBack
        }

        /**
         * The click listener is set only while the dialog is attached and is cleared again in
         * onDetachedFromWindow.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            confirmButton.setOnClickListener { 
                // The callback runs before dismiss; with no callback set, the tap only dismisses
                // the dialog.
                callback?.run()
                dismiss()
            }
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            confirmButton.setOnClickListener(null)
        }
    }

    override fun getContentRootView(): View {
        return binding.root
    }

    override fun createContentView(): View {
        binding = BatteryDetailsManagerActivityBinding.inflate(
            layoutInflater
        )
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_98_C_24)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 10 matches the one used in onTitleBarRightClick, so only a successful
        // return from the recognition screen triggers a reload.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            loadBatteryInfo()
        }
    }

    override fun applyDarkMode() {
        binding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
        val titleColor = ColorUtils.getColor(R.color.i_white)
        binding.batteryManagerCurrentLabel.setTextColor(titleColor)
        binding.batteryManagerHistoryLabel.setTextColor(titleColor)
        binding.batteryManagerSeparatorLine.setBackgroundColor(ColorUtils.getColor(R.color.status_bar_dark))
    }

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        // Looks up the car with the current value of sn, which is assigned in setupViews, so the
        // result depends on which of the two the base class calls first.
        if (CarManager.getInstance().getCarBySn(sn) == null) {
            showErrorView(resources.getString(R.string.B44_Text_01))
        }
    }

    override fun setupViews() {
        // The intent extra takes precedence, and VehicleStore's sn is used only when the extra is
        // missing or empty.
        sn = intent.getStringExtra("sn") ?: ""
        if (sn.isEmpty()) {
            sn = VehicleStore.getInstance().sn
        }
        // With no sn at all, the activity finishes and returns before the status bar, title bar
        // and super.setupViews are set up.
        if (sn.isEmpty()) {
            finish()
            ToastUtils.showTextRes(R.string.B44_Text_01)
            return
        }
        initStatusBar()
        initTitleBar()
        setDarkMode(isDarkTheme)
        super.setupViews()

        car = CarManager.getInstance().getCarBySn(sn)
        // A missing car passes a null productType to isKickScooterAny.
        isSpecialProduct = DeviceType.isKickScooterAny(car?.productType)
    }

    override fun initData() {
        // Skips loading when setupViews has already called finish for a missing sn.
        if (isFinishing) return
        loadBatteryInfo()
    }

    override fun onTitleBarRightClick(view: View?) {
        val url = ApiEndpoints.getBatteryRecognitionUrl(sn)
        BatteryRecognitionActivity.start(this, url, 10)
    }

    private fun loadBatteryInfo() {
        CarManager.queryBatteryManageInfo(sn, object : HttpCallback<BatteryManagerInfoBean>(){
            // Each callback checks isFinishing first, so a response that arrives after the
            // activity closes changes nothing.
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()

                showEmptyView(R.drawable.ic_no_data, resources.getString(R.string.Text_1844_L))
                ToastUtils.showText(msg)
            }

            override fun onResult(result: ApiResult<BatteryManagerInfoBean>) {
                if (isFinishing) return
                dismissLoading()

                // A successful call with null data is shown the same way as an error, but without
                // a toast.
                val data = result.data
                if (data != null) {
                    showBatteryInfo(data)
                } else {
                    showEmptyView(R.drawable.ic_no_data, resources.getString(R.string.Text_1844_L))
                }

            }

        })
    }

    private fun showBatteryInfo(data: BatteryManagerInfoBean) {
        val currentList = data.currentList
        val historyList = data.historyList
        // Both containers are cleared first, so a reload after recognition replaces the rows
        // instead of appending to them.
        binding.batteryManagerCurrentLayout.removeAllViews()
        binding.batteryManagerHistoryLayout.removeAllViews()
        // When both lists are null or empty, both sections are hidden and the empty view is shown;
        // root visibility is left unchanged.
        if ((currentList == null || currentList.isEmpty()) && (historyList == null || historyList.isEmpty())) {
            //所在列表都为空的时候，全部隐藏
            hideCurrentSection()
            hideHistorySection()
            showEmptyView(R.drawable.ic_no_data, resources.getString(R.string.Text_1844_L))
            return
        }

        if (currentList == null || currentList.isEmpty()) {
            hideCurrentSection()
        } else {
            CommonUtils.setVisibilityIfChanged(binding.batteryManagerCurrentLabel, View.VISIBLE)
            for (info in currentList) {
                // Null entries in the list are skipped.
                if (info != null) addCurrentWidget(info)
            }
        }

        if (historyList == null || historyList.isEmpty()) {
            hideHistorySection()
        } else {
            CommonUtils.setVisibilityIfChanged(binding.batteryManagerHistoryLabel, View.VISIBLE)
            for (info in historyList) {
                if (info != null) addHistoryWidget(info)
            }
        }
        // Makes root visible again, which matters after deleteBattery has hidden it and a later
        // reload brings back data.
        CommonUtils.setVisibilityIfChanged(binding.root, View.VISIBLE)
    }

    private fun addCurrentWidget(item: BatteryManagerInfoBean.Item) {
        val widget = BatteryManagerWidget(this, isDarkTheme)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 0, 0, DensityUtils.dpToPx(this@BatteryDetailManagerActivity, 16f))
        }
        widget.layoutParams = layoutParams
        // Re-shows the container on every add, because an earlier load may have hidden it with
        // hideCurrentSection.
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerCurrentLayout, View.VISIBLE)
        binding.batteryManagerCurrentLayout.addView(widget)
        // Current rows are bound with false and the product flag, and only the BMS id click is
        // overridden, so the delete click keeps the callback's default handling.
        widget.bindData(item, false, isSpecialProduct)
        // The delete click keeps the interface's default handling for current batteries
        widget.setOnBatteryInfoClickCallBack(object :
            BatteryManagerWidget.BatteryInfoClickCallBack {
            override fun onBmsIdClick(bmsId: String) {
                ClipboardUtils.copyToClipboard(bmsId, this@BatteryDetailManagerActivity)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }
        })
    }

    /**
     * Builds a history row whose item-id click asks for confirmation and then deletes that record.
     */
    private fun addHistoryWidget(item: BatteryManagerInfoBean.Item) {
        val widget = BatteryManagerWidget(this, isDarkTheme)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 0, 0, DensityUtils.dpToPx(this@BatteryDetailManagerActivity, 16f))
        }
        widget.layoutParams = layoutParams
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerHistoryLayout, View.VISIBLE)
        binding.batteryManagerHistoryLayout.addView(widget)
        widget.setOnBatteryInfoClickCallBack(object :
            BatteryManagerWidget.BatteryInfoClickCallBack {
            override fun onBmsIdClick(bmsId: String) {
                ClipboardUtils.copyToClipboard(bmsId, this@BatteryDetailManagerActivity)
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            }

            override fun onItemIdClick(dataId: String) {
                confirmDialog.setCallback(object : Action {
                    override fun run() {
                        // The index is computed when the user confirms, not when the row is
                        // created. For example, with rows A, B, C, deleting A first leaves B at
                        // index 0, so B's delete then removes index 0.
                        widget.resetSeekBar()
                        deleteBattery(dataId, binding.batteryManagerHistoryLayout.indexOfChild(widget))
                    }

                })
                confirmDialog.show()
            }
        })
        // Data is bound only after the click callbacks are set, with true and without the product
        // flag.
        widget.bindData(item, true)
    }

    private fun hideCurrentSection() {
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerCurrentLabel, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerCurrentLayout, View.GONE)
        // Hiding either section also hides the separator line.
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerSeparatorLine, View.GONE)
    }

    private fun hideHistorySection() {
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerHistoryLabel, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerHistoryLayout, View.GONE)
        CommonUtils.setVisibilityIfChanged(binding.batteryManagerSeparatorLine, View.GONE)
    }

    /** 删除电池信息 */
    internal fun deleteBattery(dataId: String, position: Int) {
        // Returns early only when both conditions hold: there are no history rows and sn is empty.
        if (binding.batteryManagerHistoryLayout.childCount <= 0 && sn.isEmpty()) return
        // The loading dialog is dismissed in both the error and the success callbacks.
        showLoadingDialog()
        CarManager.deleteBatteryInfo(sn, dataId, object : HttpCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.showText(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                dismissLoading()

                // position was taken before the request was sent, so the row is removed at that
                // index once the server confirms.
                binding.batteryManagerHistoryLayout.removeViewAt(position)
                // Once the last history row is gone, the history section is hidden; if the current
                // container has no rows either, root is hidden and the empty view is shown.
                if (binding.batteryManagerHistoryLayout.childCount <= 0) {
                    hideHistorySection()
                    //历史和当前都没有信息，显示空布局
                    if (binding.batteryManagerCurrentLayout.childCount <= 0) {
                        CommonUtils.setVisibilityIfChanged(binding.root, View.GONE)
                        showEmptyView(R.drawable.ic_no_data, resources.getString(R.string.Text_1844_L))
                    }
                }
            }

        })
    }

    companion object {

        /**
         * The sn extra is added only when sn is non-empty; otherwise setupViews falls back to
         * VehicleStore's sn.
         */
        fun start(context: Context, sn: String) {
            val intent = IntentUtils.createIntent(context, BatteryDetailManagerActivity::class.java)
            if (!TextUtils.isEmpty(sn)) {
                intent.putExtra("sn", sn)
            }
            context.startActivity(intent)
        }

    }

}
