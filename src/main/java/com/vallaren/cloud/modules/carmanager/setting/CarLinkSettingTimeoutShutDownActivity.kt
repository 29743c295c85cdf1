/*
 * Lets the user pick an automatic shutdown timeout for the vehicle whose serial arrives in the
 * intent, and applies the choice to that vehicle. initData loads the setting bean, from the intent
 * or by fetching it, and only then builds the confirm dialog and the option list. A tap on an
 * option goes to saveTimeoutValue. With an active BLE link it writes the value at once. Without
 * one it shows a save card, and pressing save sends the value and then polls once a second,
 * through customizeHandler, until the fetched value matches or a 15 second timeout puts the last
 * confirmed value back.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.CarLinkSettingTimeoutShutDownActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.adapter.CarLinkSettingTimeoutSDAdapter
import com.vallaren.cloud.modules.carmanager.bean.AutoCloseSettingSafetyBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingSafetyViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NetworkUtils
import event.SettingChangedEvent
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

class CarLinkSettingTimeoutShutDownActivity :
    BaseCarSettingsActivity<CarLinkSettingTimeoutShutDownActivityBinding, CarLinkSettingSafetyViewModel>() {

    private var timeAdapter: CarLinkSettingTimeoutSDAdapter? = null
    private var confirmDialog: TwoButtonDialog? = null

    /**
     * Holds the setting whose list supplies the options shown in the recycler view.
     */
    private var mBean: AutoCloseSettingSafetyBean? = null
    /**
     * Last value known to be applied on the vehicle; restoreSavedTimeout returns to it and
     * changeLayout compares against it.
     */
    private var mBeanOld = 0
    /**
     * Currently selected timeout, which may not be confirmed yet.
     */
    private var mValue = 0
    /**
     * Set when back is intercepted, so that a confirmation arriving later also closes the page.
     */
    private var isBackPress = false

    override fun createViewBinding(): CarLinkSettingTimeoutShutDownActivityBinding {
        return CarLinkSettingTimeoutShutDownActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CarLinkSettingSafetyViewModel> {
        return CarLinkSettingSafetyViewModel::class.java
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_2911_L)
    }

    override fun initData() {
        super.initData()
        initViews()
        initStatusBar()
        applyPageTheme()

        mSn = intent.getStringExtra("sn") ?: ""
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        if (TextUtils.isEmpty(mSn) || null == mCarManageBean) {
            //车辆数据不存在
            finish()
            return
        }

        // The cast gives null when the extra is missing or has another type, which sends the page
        // down the fetch path.
        mBean = intent.getSerializableExtra("data") as? AutoCloseSettingSafetyBean
        if (null == mBean) {
            // Dialog and list are built only inside this callback, once a bean exists to fill
            // them.
            viewModel.fetchAutoCloseSetting(mSn, true, object : ValueCallback2<AutoCloseSettingSafetyBean> {
                    override fun accept(bean: AutoCloseSettingSafetyBean) {
                        if (bean == null) {
                            ToastUtils.showText(getString(R.string.N_247_L))
                            finish()
                        }
                        mBean = bean
                        // A missing value becomes 0; mBeanOld gets the same value, so the save
                        // card starts hidden.
                        mValue = mBean?.autoOffTimeValue?.toInt() ?: 0
                        mBeanOld = mValue
                        initDialog()
                        initList()
                    }
                })
        } else {
            mValue = mBean?.autoOffTimeValue?.toInt() ?: 0
            mBeanOld = mValue
            initDialog()
            initList()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.saveBtn.setOnClickListener{
            // Cleared so that a confirmation after an explicit save keeps the page open.
            isBackPress = false
            changeLayout(false); sendAutoOffTime(true, mValue)
        }

    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.saveBtn.setOnClickListener(null)
    }

    fun changeLayout(showTips: Boolean = false) {
        // The card shows only when asked for and the selection differs from the confirmed value,
        // e.g. mBeanOld 10, mValue 30 and showTips true make it visible, with 94dp of bottom
        // padding so it does not cover the list.
        val isShowTipsBtn = showTips && mBeanOld != mValue
        binding.saveCard.setVisibility(if (isShowTipsBtn) View.VISIBLE else View.GONE)
        val p = if (isShowTipsBtn) DensityUtil.dpToPx(this, 94F) else 0
        binding.contentLayout.setPadding(0, 0, 0, p)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initList() {
        binding.timeRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        timeAdapter = CarLinkSettingTimeoutSDAdapter(darkModel).also {
            binding.timeRecyclerView.adapter = it
        }
        // Every item whose value equals the clicked item's value is checked and all others are
        // cleared, then the clicked value is saved.
        timeAdapter?.setOnItemClickListener { _, _, position ->
            val click = timeAdapter?.data?.get(position)
            timeAdapter?.data?.forEach {
                it.isCheck = false
                if (click != null && it.value == click.value) {
                    it.isCheck = true
                }
            }
            timeAdapter?.notifyDataSetChanged()

            // A null item saves 0.
            saveTimeoutValue(click?.value ?: 0)
        }
        refreshList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshList() {
        mBean?.list?.forEach {
            it.isCheck = it.value == mValue
        }
        timeAdapter?.setNewData(mBean?.list)
        timeAdapter?.notifyDataSetChanged()
    }

    /**
     * Shown when back is intercepted while the save card is visible: the left button drops the
     * change and closes, the right button saves like the save button and, since isBackPress stays
     * true, closes after confirmation.
     */
    private fun initDialog() {
        confirmDialog = TwoButtonDialog(this)
        confirmDialog?.setTitle(getString(R.string.Text_1915_L))
        confirmDialog?.setLeftText(getString(R.string.Text_1204_L))
        confirmDialog?.setRightText(getString(R.string.BT_25))
        confirmDialog?.setDarkMode(darkModel)
        confirmDialog?.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                super.onLeftClick(view)
                finish()
            }

            override fun onRightClick(view: View?) {
                super.onRightClick(view)
                changeLayout(false); sendAutoOffTime(true, mValue)
            }
        })
    }

    /**
     * With single true this is a user save that waits for confirmation; with single false it only
     * mirrors a BLE write already done and nothing further happens with the result.
     */
    private fun sendAutoOffTime(single: Boolean, what: Int) {
        viewModel.setSafetyFlag(single, mSn, what, object : ValueCallback2<Boolean> {
            override fun accept(isOk: Boolean) {
                // Results that arrive while the activity is finishing are ignored.
                if (isFinishing) {
                    return
                }
                val connectStatus = (isOk == true)
                if (single) {
                    // Success here only means the request went out; the first refresh is queued
                    // after 1 s and the timeout after 15 s.
                    if (connectStatus) {
                        showLoadingDialog()
                        customizeHandler?.sendEmptyMessageDelayed(MSG_REFRESH, 1000L)
                        customizeHandler?.sendEmptyMessageDelayed(MSG_TIMEOUT, 15 * 1000L)
                    } else {
                        // A failed send reverts the selection to the confirmed value.
                        restoreSavedTimeout()
                    }
                }
            }
        })
    }

    /**
     * Each fetch either confirms a matching value or queues another fetch 1 s later, but only
     * while the timeout message is still pending, so polling stops once the timeout has fired or
     * been removed.
     */
    private fun requestSettingData() {
        viewModel.fetchAutoCloseSetting(mSn, true, object : ValueCallback2<AutoCloseSettingSafetyBean> {
            override fun accept(bean: AutoCloseSettingSafetyBean) {
                if (bean != null && bean.autoOffTimeValue.toInt() == mValue) {
                    onTimeoutConfirmed()
                } else if (customizeHandler?.hasMessages(MSG_TIMEOUT) == true) {
                    customizeHandler?.sendEmptyMessageDelayed(MSG_REFRESH, 1000L)
                }
            }
        })
    }

    private fun saveTimeoutValue(value: Int) {
        // mValue is set before sending so callbacks and changeLayout see the new choice.
        mValue = value
        if (CarBleController.getInstance().isConnectionActive()) {
            viewModel.setAutoCloseSettingByBle(value, object : ValueCallback2<Boolean> {
                override fun accept(isOk: Boolean) {
                    val isConnected = (isOk == true)
                    if (isFinishing) {
                        return
                    }
                    // A failed BLE write reverts the list and leaves mBeanOld untouched.
                    if (!isConnected) {
                        restoreSavedTimeout()
                        return
                    }
                    // The BLE success is treated as confirmed, and the network send below uses
                    // single false, so it shows no loading and starts no polling.
                    mBeanOld = mValue
                    EventBus.getDefault().post(SettingChangedEvent(value))
                    if (NetworkUtils.isNetworkAvailable(this@CarLinkSettingTimeoutShutDownActivity)) {
                        sendAutoOffTime(false, value)
                    }
                }
            })
        } else {
            // Without BLE nothing is sent yet; only the save card is shown when the choice differs
            // from the confirmed value.
            changeLayout(mValue != mBeanOld)
        }
    }

    /**
     * Back is always consumed; a hidden save card means there is no unsaved change, so the page
     * closes right away.
     */
    override fun onBackPressIntercepted(): Boolean {
        isBackPress = true
        if (binding.saveCard.getVisibility() == View.GONE) {
            finish()
        } else {
            confirmDialog?.show()
        }
        return true
    }

    override fun onBackClick(view: View?) {
        // Goes through the dispatcher so the toolbar back icon reaches the same interception as
        // the system back.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_REFRESH -> {
                requestSettingData()
                NiuLog.i(TAG, "OPT_REFRESH")
            }

            MSG_TIMEOUT -> {
                // Confirmation never came: the loading is dismissed, the selection reverts, and
                // any pending refresh is removed so polling ends.
                dismissLoading()
                ToastUtils.showToast(R.string.PN_110)
                restoreSavedTimeout()
                NiuLog.i(TAG, "OPT_TIMEOUT")
                if (customizeHandler.hasMessages(MSG_REFRESH)) {
                    customizeHandler.removeMessages(MSG_REFRESH)
                }
            }
        }
    }

    /**
     * Only the value and the list change here; the save card visibility stays as it is.
     */
    private fun restoreSavedTimeout() {
        mValue = mBeanOld
        refreshList()
    }

    private fun onTimeoutConfirmed() {
        // The pending timeout is removed so that it cannot later revert a value that is now
        // confirmed.
        if (customizeHandler.hasMessages(MSG_TIMEOUT)) {
            customizeHandler.removeMessages(MSG_TIMEOUT)
        }
        dismissLoading()
        mBeanOld = mValue
        EventBus.getDefault().post(SettingChangedEvent(mValue))
        // Closes the page only when the save was started from the back dialog.
        if (isBackPress) {
            isBackPress = false
            finish()
        }
    }

    /**
     * Only the dark branch restyles the save button and card; the light branch leaves them as the
     * layout defines them.
     */
    private fun applyPageTheme() {
        applyStatusBarTheme(darkModel)
        if (darkModel) {
            val background = CommonUtils.getColor(this, R.color.app_bg_dark)
            val foreground = CommonUtils.getColor(this, R.color.i_white)
            binding.rootLayout.setBackgroundColor(background)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(background)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBar.baseTitleTxtView.setTextColor(foreground)
            binding.saveBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.saveCard.setCardBackgroundColor(background)
        } else {
            val background = CommonUtils.getColor(this, R.color.app_bg_light)
            val foreground = CommonUtils.getColor(this, R.color.l_black)
            binding.rootLayout.setBackgroundColor(background)
            binding.titleBar.baseTitleBarLayout.setBackgroundColor(background)
            binding.titleBar.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBar.baseTitleTxtView.setTextColor(foreground)
        }
    }

    companion object {
        private val TAG = CarLinkSettingTimeoutShutDownActivity::class.java.simpleName

        /**
         * Message codes handled in handleMessage for polling and timeout.
         */
        private const val MSG_REFRESH = 1
        private const val MSG_TIMEOUT = 2

        fun getTag(): String = TAG

        /**
         * The bean is optional; passing null makes the page fetch the setting itself.
         */
        fun start(context: Context, sn: String, bean: AutoCloseSettingSafetyBean? = null) {
            val intent = AppNavigator.createIntent(context, CarLinkSettingTimeoutShutDownActivity::class.java)
            intent.putExtra("sn", sn)
            intent.putExtra("data", bean)
            context.startActivity(intent)
        }
    }
}
